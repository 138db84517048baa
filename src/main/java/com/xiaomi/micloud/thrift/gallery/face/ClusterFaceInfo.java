/*
 * Carries one face for clustering as a Thrift struct of three fields: faceId and imgStoId as
 * strings, and feature as a list of doubles. The static descriptors, _Fields, read and write must
 * all agree on ids 1, 2 and 3 and their wire types. A field counts as set exactly when it is
 * non-null, so write leaves it out, isSet reports false and compareTo sorts it first. deepCopy
 * shares the strings but not the feature list.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * One face handed to clustering: its id, the id of the image it is in, and its feature vector.
 */
public class ClusterFaceInfo implements Serializable, Cloneable, TBase<ClusterFaceInfo, ClusterFaceInfo._Fields> {
    /**
     * This name is written at the start of every struct; read ignores whatever name it gets.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ClusterFaceInfo");

    /**
     * These descriptors are used only by write, and each pairs a name with a wire type and an id.
     * The string fields carry type 11, which read checks before readString, and feature carries
     * 15, which read checks before readListBegin.
     */
    private static final TField FACE_ID_FIELD_DESC = new TField("faceId", (byte) 11, (short) 1);
    private static final TField IMG_STO_ID_FIELD_DESC = new TField("imgStoId", (byte) 11, (short) 2);
    private static final TField FEATURE_FIELD_DESC = new TField("feature", (byte) 15, (short) 3);
    /**
     * Field metadata keyed by _Fields, built once in the static block below and then made
     * read-only.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // An EnumMap iterates in declaration order, which here is id order 1, 2, 3.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.FACE_ID, new FieldMetaData("faceId", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.IMG_STO_ID, new FieldMetaData("imgStoId", (byte) 2, new FieldValueMetaData((byte) 11)));
        // The feature entry describes a list whose elements have type 4, the same element type
        // that write puts into the list header.
        tmpMap.put(_Fields.FEATURE, new FieldMetaData("feature", (byte) 2,
                new ListMetaData((byte) 15, new FieldValueMetaData((byte) 4))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class when the class is first initialised, so FieldMetaData
        // can look it up by class.
        FieldMetaData.addStructMetaDataMap(ClusterFaceInfo.class, metaDataMap);
    }

    /**
     * Each of these three fields counts as set when it is non-null; nothing else records presence.
     */
    private String faceId;
    private String imgStoId;
    private List<Double> feature;

    /**
     * Each constant holds its field's wire id and name; findByThriftId does the reverse lookup
     * from id.
     */
    public enum _Fields implements TFieldIdEnum {
        FACE_ID((short) 1, "faceId"),
        IMG_STO_ID((short) 2, "imgStoId"),
        FEATURE((short) 3, "feature");

        private final short _thriftId;
        private final String _fieldName;

        /**
         * An id other than 1, 2 or 3 (for example 7) falls through the switch to the null below.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return FACE_ID;
                case 2:
                    return IMG_STO_ID;
                case 3:
                    return FEATURE;
            }
            return null;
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

    public ClusterFaceInfo() {
    }

    /**
     * The feature list is copied; its Double elements are immutable and shared.
     */
    public ClusterFaceInfo(ClusterFaceInfo other) {
        // Strings are immutable, so sharing them with other still gives an independent copy.
        this.faceId = other.faceId;
        this.imgStoId = other.imgStoId;
        // A null feature is left null, so a field unset in other stays unset in the copy.
        if (other.isSetFeature()) {
            this.feature = new ArrayList<Double>(other.feature);
        }
    }

    public ClusterFaceInfo deepCopy() {
        return new ClusterFaceInfo(this);
    }

    /**
     * Puts the struct back into the state of a new instance, with all three fields unset.
     */
    public void clear() {
        this.faceId = null;
        this.imgStoId = null;
        this.feature = null;
    }

    public String getFaceId() {
        return this.faceId;
    }

    /**
     * The setters return this so calls can chain, and passing null unsets the field.
     */
    public ClusterFaceInfo setFaceId(String faceId) {
        this.faceId = faceId;
        return this;
    }

    public boolean isSetFaceId() {
        return this.faceId != null;
    }

    public String getImgStoId() {
        return this.imgStoId;
    }

    public ClusterFaceInfo setImgStoId(String imgStoId) {
        this.imgStoId = imgStoId;
        return this;
    }

    public boolean isSetImgStoId() {
        return this.imgStoId != null;
    }

    /**
     * Returns the list held inside, not a copy, so changes made through it change this struct.
     */
    public List<Double> getFeature() {
        return this.feature;
    }

    /**
     * Keeps the caller's list itself.
     */
    public ClusterFaceInfo setFeature(List<Double> feature) {
        this.feature = feature;
        return this;
    }

    public boolean isSetFeature() {
        return this.feature != null;
    }

    /**
     * A null value unsets the field; otherwise the value must be of the field's type.
     */
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case FACE_ID:
                setFaceId((String) value);
                break;
            case IMG_STO_ID:
                setImgStoId((String) value);
                break;
            case FEATURE:
                setFeature((List<Double>) value);
                break;
        }
    }

    /**
     * Returns what the matching getter gives: null for an unset field, and the feature list
     * uncopied.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case FACE_ID:
                return getFaceId();
            case IMG_STO_ID:
                return getImgStoId();
            case FEATURE:
                return getFeature();
        }
        // Every current constant returns above, so this is reached only for a _Fields constant
        // that has no case here.
        throw new IllegalStateException();
    }

    public boolean isSet(_Fields field) {
        // Unlike the switches in the other field methods, a null field is rejected here up front.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case FACE_ID:
                return isSetFaceId();
            case IMG_STO_ID:
                return isSetImgStoId();
            case FEATURE:
                return isSetFeature();
        }
        throw new IllegalStateException();
    }

    /**
     * Delegates to findByThriftId, so an unknown id gives null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean equals(Object that) {
        if (!(that instanceof ClusterFaceInfo)) {
            return false;
        }
        ClusterFaceInfo other = (ClusterFaceInfo) that;
        // Null equals only null here. Two features are equal when List.equals finds the same
        // Doubles in the same order. Because the test is instanceof, an instance of a subclass can
        // equal a ClusterFaceInfo.
        return (faceId == null ? other.faceId == null : faceId.equals(other.faceId))
                && (imgStoId == null ? other.imgStoId == null : imgStoId.equals(other.imgStoId))
                && (feature == null ? other.feature == null : feature.equals(other.feature));
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Field by field in id order; an unset field sorts before a set one.
     */
    public int compareTo(ClusterFaceInfo other) {
        // Objects of different classes are ordered by class name before any field is looked at;
        // other must be non-null, since its class is read first.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        // In Boolean order false comes before true. So if this faceId is null and other's is "a",
        // the result is -1.
        int lastComparison = Boolean.valueOf(isSetFaceId()).compareTo(other.isSetFaceId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceId()) {
            // Both values are set at this point, so the strings themselves decide, and a nonzero
            // result ends the comparison.
            lastComparison = TBaseHelper.compareTo(this.faceId, other.faceId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetImgStoId()).compareTo(other.isSetImgStoId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetImgStoId()) {
            lastComparison = TBaseHelper.compareTo(this.imgStoId, other.imgStoId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFeature()).compareTo(other.isSetFeature());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFeature()) {
            // feature is the last field, so its list comparison is returned as it is.
            return TBaseHelper.compareTo(this.feature, other.feature);
        }
        // Reached only when all three fields compare equal, including the case where each is unset
        // on both sides.
        return 0;
    }

    /**
     * Fills this struct from the protocol field by field, stopping at the stop marker. Fields
     * absent from the input keep whatever this object held before the call.
     */
    public void read(TProtocol iprot) throws TException {
        TField __field;
        iprot.readStructBegin();
        while (true) {
            __field = iprot.readFieldBegin();
            // Type 0 is the stop marker that ends the struct's field list.
            if (__field.type == 0) {
                break;
            }
            // Fields are matched by id, not by position, so they may arrive in any order.
            switch (__field.id) {
                case 1:
                    // A field with a known id but an unexpected wire type is skipped, and the
                    // field keeps its earlier value.
                    if (__field.type == 11) {
                        this.faceId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 2:
                    if (__field.type == 11) {
                        this.imgStoId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 3:
                    if (__field.type == 15) {
                        // The list header's count both sizes the ArrayList and bounds the loop. A
                        // count of 0 yields an empty feature list that is still set, not null.
                        TList _list0 = iprot.readListBegin();
                        this.feature = new ArrayList<Double>(_list0.size);
                        for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                            this.feature.add(iprot.readDouble());
                        }
                        iprot.readListEnd();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                default:
                    // An unknown id, for example 4, is skipped whole, nested values included, so
                    // the next field starts at the right place.
                    TProtocolUtil.skip(iprot, __field.type);
            }
            // Every field, whether read or skipped, is closed before the next readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    /**
     * Writes the set fields in id order, leaves out the null ones, and ends with the stop marker
     * that read looks for.
     */
    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.faceId != null) {
            oprot.writeFieldBegin(FACE_ID_FIELD_DESC);
            oprot.writeString(this.faceId);
            oprot.writeFieldEnd();
        }
        if (this.imgStoId != null) {
            oprot.writeFieldBegin(IMG_STO_ID_FIELD_DESC);
            oprot.writeString(this.imgStoId);
            oprot.writeFieldEnd();
        }
        if (this.feature != null) {
            oprot.writeFieldBegin(FEATURE_FIELD_DESC);
            // The header carries element type 4 and the size; for example, a 128-value feature
            // writes a header of 128 followed by 128 doubles.
            oprot.writeListBegin(new TList((byte) 4, this.feature.size()));
            // Each Double is unboxed here, so a null element in the list throws
            // NullPointerException partway through the write.
            for (double _iter2 : this.feature) {
                oprot.writeDouble(_iter2);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Unset fields print as null and feature prints through List.toString, for example
     * ClusterFaceInfo(faceId:f1, imgStoId:null, feature:[0.5, 1.0]).
     */
    public String toString() {
        return "ClusterFaceInfo(faceId:" + this.faceId + ", imgStoId:" + this.imgStoId
                + ", feature:" + this.feature + ")";
    }
}
