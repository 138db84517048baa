/*
 * Defines an Apache Thrift struct that carries one required feature string and two optional nested
 * structs, a FacePosition and a FaceExtraInfo. Each field counts as present when it is non-null,
 * so null doubles as the unset flag, and the isSet, unset and setXxxIsSet methods all act on the
 * reference itself. The read method pulls fields off a TProtocol by numeric id and write emits
 * them in id order; both call validate, so an instance without the feature string cannot be fully
 * read or written. Static metadata and the nested _Fields enum map ids and names to fields for
 * generic access through getFieldValue, setFieldValue and isSet.
 */
package com.xiaomi.micloud.thrift.gallery.face;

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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Equality, ordering, printing and the wire format all walk the three fields in the same id order:
 * 1, 2, 3.
 */
public class FaceInfo implements Serializable, Cloneable, TBase<FaceInfo, FaceInfo._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("FaceInfo");
    /**
     * Type code 11 is Thrift's STRING and 12 its STRUCT; the short is the field id written on the
     * wire, so these ids must match the ones handled in read and in _Fields.
     */
    private static final TField FACE_FEATURE_FIELD_DESC = new TField("faceFeature", (byte) 11, (short) 1);
    private static final TField FACE_POS_FIELD_DESC = new TField("facePos", (byte) 12, (short) 2);
    private static final TField FACE_EXTRA_INFO_FIELD_DESC = new TField("faceExtraInfo", (byte) 12, (short) 3);
    /**
     * Required by validate; null here means the field is unset.
     */
    private String faceFeature;
    /**
     * Optional; null means absent, and write then leaves it out of the output.
     */
    private FacePosition facePos;
    private FaceExtraInfo faceExtraInfo;
    /**
     * Filled once in the static block below and registered with FieldMetaData, so generic Thrift
     * tooling can look up FaceInfo fields by class.
     */
    public static final Map<FaceInfo._Fields, FieldMetaData> metaDataMap;

    public FaceInfo() {
    }

    /**
     * Sets only the required field; the two nested structs stay null, that is, unset.
     */
    public FaceInfo(String faceFeature) {
        this();
        this.faceFeature = faceFeature;
    }

    /**
     * The feature string is shared because String is immutable; the nested structs are passed to
     * their own copy constructors rather than shared, and fields unset in other stay null here.
     */
    public FaceInfo(FaceInfo other) {
        if (other.isSetFaceFeature()) {
            this.faceFeature = other.faceFeature;
        }

        if (other.isSetFacePos()) {
            this.facePos = new FacePosition(other.facePos);
        }

        if (other.isSetFaceExtraInfo()) {
            this.faceExtraInfo = new FaceExtraInfo(other.faceExtraInfo);
        }

    }

    /**
     * Follows the same copying rules as the copy constructor.
     */
    public FaceInfo deepCopy() {
        return new FaceInfo(this);
    }

    public void clear() {
        this.faceFeature = null;
        this.facePos = null;
        this.faceExtraInfo = null;
    }

    public String getFaceFeature() {
        return this.faceFeature;
    }

    /**
     * Returns this so setters can be chained, for example new
     * FaceInfo().setFaceFeature(f).setFacePos(p).
     */
    public FaceInfo setFaceFeature(String faceFeature) {
        this.faceFeature = faceFeature;
        return this;
    }

    public void unsetFaceFeature() {
        this.faceFeature = null;
    }

    public boolean isSetFaceFeature() {
        return this.faceFeature != null;
    }

    /**
     * Passing true does nothing, since a field counts as set only once it holds a non-null value;
     * passing false clears it.
     */
    public void setFaceFeatureIsSet(boolean value) {
        if (!value) {
            this.faceFeature = null;
        }

    }

    public FacePosition getFacePos() {
        return this.facePos;
    }

    public FaceInfo setFacePos(FacePosition facePos) {
        this.facePos = facePos;
        return this;
    }

    public void unsetFacePos() {
        this.facePos = null;
    }

    public boolean isSetFacePos() {
        return this.facePos != null;
    }

    public void setFacePosIsSet(boolean value) {
        if (!value) {
            this.facePos = null;
        }

    }

    public FaceExtraInfo getFaceExtraInfo() {
        return this.faceExtraInfo;
    }

    public FaceInfo setFaceExtraInfo(FaceExtraInfo faceExtraInfo) {
        this.faceExtraInfo = faceExtraInfo;
        return this;
    }

    public void unsetFaceExtraInfo() {
        this.faceExtraInfo = null;
    }

    public boolean isSetFaceExtraInfo() {
        return this.faceExtraInfo != null;
    }

    public void setFaceExtraInfoIsSet(boolean value) {
        if (!value) {
            this.faceExtraInfo = null;
        }

    }

    /**
     * A null value unsets the field; a non-null value is cast to that field's type, so a value of
     * the wrong type throws ClassCastException.
     */
    public void setFieldValue(FaceInfo._Fields field, Object value) {
        switch (field) {
            case FACE_FEATURE:
                if (value == null) {
                    this.unsetFaceFeature();
                } else {
                    this.setFaceFeature((String) value);
                }
                break;
            case FACE_POS:
                if (value == null) {
                    this.unsetFacePos();
                } else {
                    this.setFacePos((FacePosition) value);
                }
                break;
            case FACE_EXTRA_INFO:
                if (value == null) {
                    this.unsetFaceExtraInfo();
                } else {
                    this.setFaceExtraInfo((FaceExtraInfo) value);
                }
        }

    }

    /**
     * A null field makes the switch throw NullPointerException; the default branch is reached only
     * by a constant outside the three handled here.
     */
    public Object getFieldValue(FaceInfo._Fields field) {
        switch (field) {
            case FACE_FEATURE:
                return this.getFaceFeature();
            case FACE_POS:
                return this.getFacePos();
            case FACE_EXTRA_INFO:
                return this.getFaceExtraInfo();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, this rejects a null field up front with IllegalArgumentException.
     */
    public boolean isSet(FaceInfo._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            boolean fieldIsSet;
            switch (field) {
                case FACE_FEATURE:
                    fieldIsSet = this.isSetFaceFeature();
                    break;
                case FACE_POS:
                    fieldIsSet = this.isSetFacePos();
                    break;
                case FACE_EXTRA_INFO:
                    fieldIsSet = this.isSetFaceExtraInfo();
                    break;
                default:
                    throw new IllegalStateException();
            }

            return fieldIsSet;
        }
    }

    public boolean equals(Object that) {
        return that != null && that instanceof FaceInfo ? this.equals((FaceInfo) that) : false;
    }

    /**
     * Two unset fields count as equal, while a field set on only one side makes the result false.
     * For example, two instances with feature "a" and no position are equal, but giving one of
     * them a position breaks equality.
     */
    public boolean equals(FaceInfo that) {
        boolean result = false;
        if (that != null) {
            boolean this_present_faceFeature = this.isSetFaceFeature();
            boolean that_present_faceFeature = that.isSetFaceFeature();
            if (this_present_faceFeature || that_present_faceFeature) {
                if (!this_present_faceFeature || !that_present_faceFeature) {
                    return false;
                }

                if (!this.faceFeature.equals(that.faceFeature)) {
                    return false;
                }
            }

            boolean this_present_facePos = this.isSetFacePos();
            boolean that_present_facePos = that.isSetFacePos();
            if (this_present_facePos || that_present_facePos) {
                if (!this_present_facePos || !that_present_facePos) {
                    return false;
                }

                if (!this.facePos.equals(that.facePos)) {
                    return false;
                }
            }

            boolean this_present_faceExtraInfo = this.isSetFaceExtraInfo();
            boolean that_present_faceExtraInfo = that.isSetFaceExtraInfo();
            if (this_present_faceExtraInfo || that_present_faceExtraInfo) {
                if (!this_present_faceExtraInfo || !that_present_faceExtraInfo) {
                    return false;
                }

                if (!this.faceExtraInfo.equals(that.faceExtraInfo)) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Instances of different classes are ordered by class name. Otherwise each field, in id order,
     * is compared first by presence and then by value through TBaseHelper, and the first nonzero
     * result wins. Boolean ordering puts an unset field before a set one: if this has a facePos
     * and other does not, true compared with false gives 1, so this sorts after.
     */
    public int compareTo(FaceInfo other) {
        int lastComparison;
        FaceInfo typedOther;
        if (!this.getClass().equals(other.getClass())) {
            lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
            return lastComparison;
        } else {
            typedOther = other;
            lastComparison = Boolean.valueOf(this.isSetFaceFeature()).compareTo(Boolean.valueOf(typedOther.isSetFaceFeature()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetFaceFeature()) {
                    lastComparison = TBaseHelper.compareTo(this.faceFeature, typedOther.faceFeature);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetFacePos()).compareTo(Boolean.valueOf(typedOther.isSetFacePos()));
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetFacePos()) {
                        lastComparison = TBaseHelper.compareTo(this.facePos, typedOther.facePos);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetFaceExtraInfo()).compareTo(Boolean.valueOf(typedOther.isSetFaceExtraInfo()));
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetFaceExtraInfo()) {
                            lastComparison = TBaseHelper.compareTo(this.faceExtraInfo, typedOther.faceExtraInfo);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = 0;
                        return lastComparison;
                    }
                }
            }
        }
    }

    /**
     * Returns null for any id outside 1 to 3.
     */
    public FaceInfo._Fields fieldForId(int fieldId) {
        return FaceInfo._Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the STOP marker (type 0) and then checks that the required feature is
     * present. Fields that do not appear in the stream keep whatever value this instance already
     * held.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        TField field;
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                this.validate();
                return;
            }

            // An id that arrives with an unexpected type is skipped just like an unknown id, so
            // peers can exchange structs that have extra or changed fields.
            switch (field.id) {
                case 1:
                    if (field.type == 11) {
                        this.faceFeature = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 12) {
                        // A fresh nested struct is created before each read, so the previous
                        // nested object is never reused.
                        this.facePos = new FacePosition();
                        this.facePos.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 12) {
                        this.faceExtraInfo = new FaceExtraInfo();
                        this.faceExtraInfo.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }

            iprot.readFieldEnd();
        }
    }

    public void write(TProtocol oprot) throws TException {
        // Validation runs before anything is written, so a missing feature string throws without
        // emitting a partial struct.
        this.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.faceFeature != null) {
            oprot.writeFieldBegin(FACE_FEATURE_FIELD_DESC);
            oprot.writeString(this.faceFeature);
            oprot.writeFieldEnd();
        }

        // Optional structs are written only when present, so an unset position is simply absent on
        // the wire rather than encoded as an empty struct.
        if (this.facePos != null && this.isSetFacePos()) {
            oprot.writeFieldBegin(FACE_POS_FIELD_DESC);
            this.facePos.write(oprot);
            oprot.writeFieldEnd();
        }

        if (this.faceExtraInfo != null && this.isSetFaceExtraInfo()) {
            oprot.writeFieldBegin(FACE_EXTRA_INFO_FIELD_DESC);
            this.faceExtraInfo.write(oprot);
            oprot.writeFieldEnd();
        }

        // The stop marker tells readers such as read above where the field list ends.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * The feature is always printed, even when null, while each optional struct appears only when
     * it is set.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceInfo(");
        boolean first = true;
        sb.append("faceFeature:");
        if (this.faceFeature == null) {
            sb.append("null");
        } else {
            sb.append(this.faceFeature);
        }

        // Because the feature is always appended first, every later field needs a leading comma
        // separator.
        first = false;
        if (this.isSetFacePos()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("facePos:");
            if (this.facePos == null) {
                sb.append("null");
            } else {
                sb.append(this.facePos);
            }

            first = false;
        }

        if (this.isSetFaceExtraInfo()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("faceExtraInfo:");
            if (this.faceExtraInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.faceExtraInfo);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only the feature string is required; either nested struct may be absent.
     */
    public void validate() throws TException {
        if (this.faceFeature == null) {
            throw new TProtocolException("Required field 'faceFeature' was not present! Struct: " + this.toString());
        }
    }

    static {
        Map<FaceInfo._Fields, FieldMetaData> tmpMap = new EnumMap<>(FaceInfo._Fields.class);
        // Requirement byte 1 marks the field as required and 2 as optional, which matches validate
        // checking only the feature.
        tmpMap.put(FaceInfo._Fields.FACE_FEATURE, new FieldMetaData("faceFeature", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(FaceInfo._Fields.FACE_POS, new FieldMetaData("facePos", (byte) 2, new StructMetaData((byte) 12, FacePosition.class)));
        tmpMap.put(FaceInfo._Fields.FACE_EXTRA_INFO, new FieldMetaData("faceExtraInfo", (byte) 2, new StructMetaData((byte) 12, FaceExtraInfo.class)));
        // Wrapped as unmodifiable so callers cannot alter the shared metadata.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceInfo.class, metaDataMap);
    }

    public static enum _Fields implements TFieldIdEnum {
        FACE_FEATURE((short) 1, "faceFeature"),
        FACE_POS((short) 2, "facePos"),
        FACE_EXTRA_INFO((short) 3, "faceExtraInfo");

        /**
         * Filled by the enum's static block, which runs after all constants exist; findByName
         * returns null for an unknown name.
         */
        private static final Map<String, FaceInfo._Fields> byName = new HashMap<>();
        private final short _thriftId;
        private final String _fieldName;

        public static FaceInfo._Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return FACE_FEATURE;
                case 2:
                    return FACE_POS;
                case 3:
                    return FACE_EXTRA_INFO;
                default:
                    return null;
            }
        }

        /**
         * For example, id 4 is not mapped, so this throws with the message "Field 4 doesn't
         * exist!".
         */
        public static FaceInfo._Fields findByThriftIdOrThrow(int fieldId) {
            FaceInfo._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static FaceInfo._Fields findByName(String name) {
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

        static {
            // Keys are the wire names, such as "faceFeature", not the constant names.
            for (FaceInfo._Fields field : EnumSet.allOf(FaceInfo._Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
