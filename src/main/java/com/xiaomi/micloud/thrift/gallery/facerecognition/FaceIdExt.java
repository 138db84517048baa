/*
 * Holds two strings, faceId and stoIdKey, as a Thrift struct and converts it to and from any
 * TProtocol. Null marks a field as unset, and the isSet, unset, setXIsSet and setFieldValue
 * methods all work through that single null check, so there is no separate presence flag. read
 * decodes fields by id until the stop marker and then calls validate. write calls validate before
 * emitting anything, so both fields must be non-null for a struct to be read or written. The
 * _Fields enum and the static metaDataMap describe the two fields, so generic Thrift code can
 * reach them by id or by name.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * The field ids 1 and 2 and the Thrift type code 11 (string) in the descriptors below must match
 * the cases in read; otherwise incoming fields are skipped instead of stored.
 */
public class FaceIdExt implements Serializable, Cloneable, TBase<FaceIdExt, FaceIdExt._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("FaceIdExt");
    private static final TField FACE_ID_FIELD_DESC = new TField("faceId", (byte) 11, (short) 1);
    private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", (byte) 11, (short) 2);
    /**
     * Filled once by the static block at the end of the class and wrapped as unmodifiable.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private String faceId;
    private String stoIdKey;

    /**
     * Maps between the wire ids 1 and 2, the field names and the enum constants.
     */
    public enum _Fields implements TFieldIdEnum {
        FACE_ID((short) 1, "faceId"),
        STO_ID_KEY((short) 2, "stoIdKey");
        
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Built from each constant's own field name, so findByName("faceId") returns FACE_ID
            // and an unknown name returns null.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2, and fieldForId passes that null straight on
         * to its caller.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return FACE_ID;
                case 2:
                    return STO_ID_KEY;
                default:
                    return null;
            }
        }

        /**
         * Use this variant when an unknown id is an error: id 3, for example, raises
         * IllegalArgumentException with the message "Field 3 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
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
    }

    /**
     * Both copy methods go through the copy constructor; strings are immutable, so sharing the
     * references still gives an independent copy.
     */
    public TBase deepCopy() {
        return deepCopy_2();
    }

    public _Fields fieldForId(int i) {
        return fieldForId_2(i);
    }

    public FaceIdExt() {
    }

    public FaceIdExt(String faceId, String stoIdKey) {
        this();
        this.faceId = faceId;
        this.stoIdKey = stoIdKey;
    }

    /**
     * Only non-null fields are carried over, and a null in other stays null here because the
     * fields start out null.
     */
    public FaceIdExt(FaceIdExt other) {
        if (other.isSetFaceId()) {
            this.faceId = other.faceId;
        }
        if (other.isSetStoIdKey()) {
            this.stoIdKey = other.stoIdKey;
        }
    }

    public FaceIdExt deepCopy_2() {
        return new FaceIdExt(this);
    }

    public void clear() {
        this.faceId = null;
        this.stoIdKey = null;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public FaceIdExt setFaceId(String faceId) {
        this.faceId = faceId;
        return this;
    }

    public void unsetFaceId() {
        this.faceId = null;
    }

    public boolean isSetFaceId() {
        return this.faceId != null;
    }

    /**
     * Passing true does nothing, because presence is defined only by a non-null value; only false
     * has an effect, and it clears the field.
     */
    public void setFaceIdIsSet(boolean value) {
        if (!value) {
            this.faceId = null;
        }
    }

    public String getStoIdKey() {
        return this.stoIdKey;
    }

    public FaceIdExt setStoIdKey(String stoIdKey) {
        this.stoIdKey = stoIdKey;
        return this;
    }

    public void unsetStoIdKey() {
        this.stoIdKey = null;
    }

    public boolean isSetStoIdKey() {
        return this.stoIdKey != null;
    }

    public void setStoIdKeyIsSet(boolean value) {
        if (!value) {
            this.stoIdKey = null;
        }
    }

    /**
     * A null value unsets the field; any other value is cast to String, so a non-String throws
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case FACE_ID:
                if (value == null) {
                    unsetFaceId();
                    return;
                } else {
                    setFaceId((String) value);
                    return;
                }
            case STO_ID_KEY:
                if (value == null) {
                    unsetStoIdKey();
                    return;
                } else {
                    setStoIdKey((String) value);
                    return;
                }
            default:
                return;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case FACE_ID:
                return getFaceId();
            case STO_ID_KEY:
                return getStoIdKey();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field argument throws IllegalArgumentException rather than returning false.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case FACE_ID:
                    return isSetFaceId();
                case STO_ID_KEY:
                    return isSetStoIdKey();
                default:
                    throw new IllegalStateException();
            }
        }
        throw new IllegalArgumentException();
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof FaceIdExt)) {
            return false;
        }
        return equals((FaceIdExt) that);
    }

    /**
     * Each field matches when both sides are unset, or when both are set with equal strings; for
     * example, faceId "a" against a null faceId returns false, while two null stoIdKey values
     * pass.
     */
    public boolean equals(FaceIdExt that) {
        if (that == null) {
            return false;
        }
        boolean this_present_faceId = isSetFaceId();
        boolean that_present_faceId = that.isSetFaceId();
        if ((this_present_faceId || that_present_faceId) && (!this_present_faceId || !that_present_faceId || !this.faceId.equals(that.faceId))) {
            return false;
        }
        boolean this_present_stoIdKey = isSetStoIdKey();
        boolean that_present_stoIdKey = that.isSetStoIdKey();
        if ((this_present_stoIdKey || that_present_stoIdKey) && (!this_present_stoIdKey || !that_present_stoIdKey || !this.stoIdKey.equals(that.stoIdKey))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Instances of different classes are ordered by class name. Otherwise fields are compared in
     * id order: an unset field sorts before a set one (Boolean false before true), and two set
     * fields compare by string value. For example, faceId null against "a" gives a negative result
     * before stoIdKey is looked at.
     */
    public int compareTo(FaceIdExt other) {
        if (getClass().equals(other.getClass())) {
            FaceIdExt typedOther = other;
            int lastComparison = Boolean.valueOf(isSetFaceId()).compareTo(Boolean.valueOf(typedOther.isSetFaceId()));
            if (lastComparison == 0) {
                if (isSetFaceId()) {
                    lastComparison = TBaseHelper.compareTo(this.faceId, typedOther.faceId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(Boolean.valueOf(typedOther.isSetStoIdKey()));
                if (lastComparison == 0) {
                    if (!isSetStoIdKey()) {
                        return 0;
                    }
                    lastComparison = TBaseHelper.compareTo(this.stoIdKey, typedOther.stoIdKey);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                return lastComparison;
            }
            return lastComparison;
        }
        return getClass().getName().compareTo(other.getClass().getName());
    }

    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the type-0 stop marker; a known id with a non-string type, or an unknown
     * id, is skipped so that the stream stays aligned.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                // Runs only after readStructEnd, so when a field is missing the TProtocolException
                // is thrown with the protocol already positioned past the struct.
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.faceId = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.stoIdKey = iprot.readString();
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    public void write(TProtocol oprot) throws TException {
        // Validation comes first, so an instance missing either string writes nothing at all and
        // throws instead.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.faceId != null) {
            oprot.writeFieldBegin(FACE_ID_FIELD_DESC);
            oprot.writeString(this.faceId);
            oprot.writeFieldEnd();
        }
        if (this.stoIdKey != null) {
            oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
            oprot.writeString(this.stoIdKey);
            oprot.writeFieldEnd();
        }
        // The stop marker ends the field list; read relies on it to leave its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Produces, for example, FaceIdExt(faceId:a, stoIdKey:null): both fields are printed even when
     * unset, and the ", " separator is always added.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceIdExt(");
        sb.append("faceId:");
        if (this.faceId == null) {
            sb.append("null");
        } else {
            sb.append(this.faceId);
        }
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("stoIdKey:");
        if (this.stoIdKey == null) {
            sb.append("null");
        } else {
            sb.append(this.stoIdKey);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * faceId is checked first, so when both fields are null only the faceId message is reported;
     * the message embeds the toString output.
     */
    public void validate() throws TException {
        if (this.faceId == null) {
            throw new TProtocolException("Required field 'faceId' was not present! Struct: " + toString());
        } else if (this.stoIdKey == null) {
            throw new TProtocolException("Required field 'stoIdKey' was not present! Struct: " + toString());
        }
    }

    static {
        // Requirement code 1 marks both fields as required, which matches validate; registering
        // the map lets FieldMetaData look up this struct's fields by class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.FACE_ID, new FieldMetaData("faceId", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", (byte) 1, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceIdExt.class, metaDataMap);
    }
}
