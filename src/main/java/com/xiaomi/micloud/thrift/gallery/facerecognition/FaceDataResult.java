/*
 * Wraps one optional list of FaceFeatureContainer structs as a Thrift struct with a single field,
 * id 1, and moves it to and from a Thrift protocol stream. The list counts as set whenever its
 * reference is non-null, even if it is empty, and equals, compareTo, toString and write all follow
 * that rule. read builds a fresh ArrayList from the list header and lets each element read itself,
 * while write emits the header and lets each element write itself. The static block and the nested
 * _Fields enum supply the metadata and id and name lookups that generic TBase code uses.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.face.FaceFeatureContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class FaceDataResult implements Serializable, Cloneable, TBase<FaceDataResult, FaceDataResult._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("FaceDataResult");
    /**
     * Field 1 with Thrift type 15 (list); it must stay in step with the id read switches on and
     * with _Fields.
     */
    private static final TField FACE_FEATURE_CONTAINER_LIST_FIELD_DESC = new TField("faceFeatureContainerList", (byte)15, (short)1);
    /**
     * Null means unset; an empty list is still set and is written as a list of zero elements.
     */
    private List<FaceFeatureContainer> faceFeatureContainerList;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public FaceDataResult() {
    }

    /**
     * Builds a new ArrayList and passes each element through FaceFeatureContainer's copy
     * constructor, so adding to or removing from either list later does not affect the other. An
     * unset list stays null rather than becoming empty.
     */
    public FaceDataResult(FaceDataResult other) {
        if (other.isSetFaceFeatureContainerList()) {
            List<FaceFeatureContainer> __this__faceFeatureContainerList = new ArrayList();
            for (FaceFeatureContainer other_element : other.faceFeatureContainerList) {
                __this__faceFeatureContainerList.add(new FaceFeatureContainer(other_element));
            }

            this.faceFeatureContainerList = __this__faceFeatureContainerList;
        }

    }

    public FaceDataResult deepCopy() {
        return new FaceDataResult(this);
    }

    public void clear() {
        this.faceFeatureContainerList = null;
    }

    /**
     * Returns 0 both when the list is unset and when it is empty; use
     * isSetFaceFeatureContainerList to tell the two apart.
     */
    public int getFaceFeatureContainerListSize() {
        return this.faceFeatureContainerList == null ? 0 : this.faceFeatureContainerList.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, so callers must check before
     * iterating.
     */
    public Iterator<FaceFeatureContainer> getFaceFeatureContainerListIterator() {
        return this.faceFeatureContainerList == null ? null : this.faceFeatureContainerList.iterator();
    }

    /**
     * Creates the list on first use, which also marks the field as set.
     */
    public void addToFaceFeatureContainerList(FaceFeatureContainer elem) {
        if (this.faceFeatureContainerList == null) {
            this.faceFeatureContainerList = new ArrayList();
        }

        this.faceFeatureContainerList.add(elem);
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<FaceFeatureContainer> getFaceFeatureContainerList() {
        return this.faceFeatureContainerList;
    }

    /**
     * Keeps the given reference; passing null unsets the field.
     */
    public FaceDataResult setFaceFeatureContainerList(List<FaceFeatureContainer> faceFeatureContainerList) {
        this.faceFeatureContainerList = faceFeatureContainerList;
        return this;
    }

    public void unsetFaceFeatureContainerList() {
        this.faceFeatureContainerList = null;
    }

    public boolean isSetFaceFeatureContainerList() {
        return this.faceFeatureContainerList != null;
    }

    public void setFaceFeatureContainerListIsSet(boolean value) {
        if (!value) {
            this.faceFeatureContainerList = null;
        }

    }

    /**
     * Casts any non-null value to List without checking element types. A wrong element type only
     * fails later, when write casts each element to FaceFeatureContainer.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case FACE_FEATURE_CONTAINER_LIST:
                if (value == null) {
                    this.unsetFaceFeatureContainerList();
                } else {
                    this.setFaceFeatureContainerList((List)value);
                }
        }

    }

    public Object getFieldValue(_Fields field) {
        switch(field) {
            case FACE_FEATURE_CONTAINER_LIST:
                return this.getFaceFeatureContainerList();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case FACE_FEATURE_CONTAINER_LIST:
                    return this.isSetFaceFeatureContainerList();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        return that != null && that instanceof FaceDataResult ? this.equals((FaceDataResult)that) : false;
    }

    /**
     * Unset on both sides is equal and set on one side only is not. When both are set, List.equals
     * compares sizes and then elements in order, so the same containers in a different order are
     * unequal.
     */
    public boolean equals(FaceDataResult that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_faceFeatureContainerList = this.isSetFaceFeatureContainerList();
            boolean that_present_faceFeatureContainerList = that.isSetFaceFeatureContainerList();
            if (!this_present_faceFeatureContainerList && !that_present_faceFeatureContainerList) {
                return true;
            } else if (this_present_faceFeatureContainerList && that_present_faceFeatureContainerList) {
                return this.faceFeatureContainerList.equals(that.faceFeatureContainerList);
            } else {
                return false;
            }
        }
    }

    /**
     * Every instance gets the same hash, which stays consistent with equals.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * An unset list sorts before a set one; two set lists are compared by TBaseHelper.compareTo,
     * and a non-zero result is returned as is.
     */
    public int compareTo(FaceDataResult other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            FaceDataResult typedOther = (FaceDataResult)other;
            lastComparison = Boolean.valueOf(this.isSetFaceFeatureContainerList()).compareTo(typedOther.isSetFaceFeatureContainerList());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetFaceFeatureContainerList()) {
                    lastComparison = TBaseHelper.compareTo(this.faceFeatureContainerList, typedOther.faceFeatureContainerList);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                return 0;
            }
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads until the stop marker. Field 1 is accepted only with type 15: its header size presizes
     * a new ArrayList that replaces any previous list, and each element is read by a new
     * FaceFeatureContainer in stream order. Other ids or types are skipped, and an absent field 1
     * leaves the current list untouched.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        TField schemeField;
        while(true) {
            schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
                iprot.readStructEnd();
                this.validate();
                return;
            }

            TList _list169;
            FaceFeatureContainer _elem171;
            switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 15) {
                        _list169 = iprot.readListBegin();
                        this.faceFeatureContainerList = new ArrayList(_list169.size);

                        for(int _i170 = 0; _i170 < _list169.size; ++_i170) {
                            _elem171 = new FaceFeatureContainer();
                            _elem171.read(iprot);
                            this.faceFeatureContainerList.add(_elem171);
                        }

                        iprot.readListEnd();
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
        }
    }

    /**
     * The list header declares element type 12 (struct) and the current size, and then each
     * element writes itself in list order, which is the order read restores. An unset list is
     * omitted, and an empty one is written with size 0.
     */
    public void write(TProtocol oprot) throws TException {
        this.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.faceFeatureContainerList != null && this.isSetFaceFeatureContainerList()) {
            oprot.writeFieldBegin(FACE_FEATURE_CONTAINER_LIST_FIELD_DESC);
            oprot.writeListBegin(new TList((byte)12, this.faceFeatureContainerList.size()));
            Iterator containerIterator = this.faceFeatureContainerList.iterator();

            while(containerIterator.hasNext()) {
                FaceFeatureContainer _iter172 = (FaceFeatureContainer)containerIterator.next();
                _iter172.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Shows the list through List.toString, which relies on each element's toString; an unset list
     * gives FaceDataResult().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceDataResult(");
        if (this.isSetFaceFeatureContainerList()) {
            sb.append("faceFeatureContainerList:");
            if (this.faceFeatureContainerList == null) {
                sb.append("null");
            } else {
                sb.append(this.faceFeatureContainerList);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept the list whether set or unset.
     */
    public void validate() throws TException {
    }

    static {
        // Records the field with requirement type 2 (optional) as a list (type 15) of structs
        // (type 12) of FaceFeatureContainer. It then freezes the map and registers it by class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(FaceDataResult._Fields.FACE_FEATURE_CONTAINER_LIST, new FieldMetaData("faceFeatureContainerList", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, FaceFeatureContainer.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceDataResult.class, metaDataMap);
    }

    /**
     * Single key, pairing wire id 1 with the field name.
     */
    public static enum _Fields implements TFieldIdEnum {
        FACE_FEATURE_CONTAINER_LIST((short)1, "faceFeatureContainerList");

        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for any id but 1.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return FACE_FEATURE_CONTAINER_LIST;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static _Fields findByName(String name) {
            return (_Fields)byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Fills byName once all constants exist.
            Iterator fieldIterator = EnumSet.allOf(_Fields.class).iterator();

            while(fieldIterator.hasNext()) {
                _Fields field = (_Fields)fieldIterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
