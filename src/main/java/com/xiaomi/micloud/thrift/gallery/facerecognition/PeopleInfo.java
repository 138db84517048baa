/*
 * Holds an optional people type and an optional gender as a Thrift struct, and moves them to and
 * from a Thrift protocol. A field counts as set exactly when its reference is non-null. So unset,
 * clear, setXIsSet(false) and a null passed to setFieldValue all come down to assigning null, and
 * equals, compareTo, toString and write all branch on that same test. read fills fields by Thrift
 * ids 1 and 2 from 32-bit integers, write emits only the set ones in id order, and both run
 * validate, which checks nothing. The nested _Fields enum maps ids and names to fields for the
 * generic accessors and for the static metadata table.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class PeopleInfo implements Serializable, Cloneable, TBase<PeopleInfo, PeopleInfo._Fields> {
    /**
     * These are the struct and field descriptors that write emits. Type code 8 is Thrift's 32-bit
     * integer type, because each enum travels as its integer value, and the short is the field id
     * that read switches on.
     */
    private static final TStruct STRUCT_DESC = new TStruct("PeopleInfo");
    private static final TField PEOPLE_TYPE_FIELD_DESC = new TField("peopleType", (byte) 8, (short) 1);
    private static final TField GENDER_FIELD_DESC = new TField("gender", (byte) 8, (short) 2);
    /**
     * Per-field metadata is built in the static block below and is read-only after class
     * initialization. It is also registered with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Either field may be null, and null is the only way this class records that a field is unset.
     */
    private PeopleType peopleType;
    private Gender gender;

    public PeopleInfo() {
    }

    /**
     * Copies only the set fields, sharing references, which is enough for peopleType because it
     * holds an enum constant.
     */
    public PeopleInfo(PeopleInfo other) {
        if (other.isSetPeopleType()) {
            this.peopleType = other.peopleType;
        }

        if (other.isSetGender()) {
            this.gender = other.gender;
        }

    }

    public PeopleInfo deepCopy() {
        return new PeopleInfo(this);
    }

    public void clear() {
        this.peopleType = null;
        this.gender = null;
    }

    public PeopleType getPeopleType() {
        return this.peopleType;
    }

    public PeopleInfo setPeopleType(PeopleType peopleType) {
        this.peopleType = peopleType;
        return this;
    }

    public void unsetPeopleType() {
        this.peopleType = null;
    }

    public boolean isSetPeopleType() {
        return this.peopleType != null;
    }

    /**
     * Set-ness is derived from non-null, so passing true cannot mark the field set and does
     * nothing; only false has an effect, clearing the value.
     */
    public void setPeopleTypeIsSet(boolean value) {
        if (!value) {
            this.peopleType = null;
        }

    }

    public Gender getGender() {
        return this.gender;
    }

    public PeopleInfo setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public void unsetGender() {
        this.gender = null;
    }

    public boolean isSetGender() {
        return this.gender != null;
    }

    public void setGenderIsSet(boolean value) {
        if (!value) {
            this.gender = null;
        }

    }

    /**
     * A null value unsets the field; any other value is cast, so a value of the wrong type fails
     * with ClassCastException. A null field fails at the switch itself with NullPointerException.
     */
    public void setFieldValue(PeopleInfo._Fields field, Object value) {
        switch (field) {
            case PEOPLE_TYPE:
                if (value == null) {
                    this.unsetPeopleType();
                } else {
                    this.setPeopleType((PeopleType) value);
                }
                break;
            case GENDER:
                if (value == null) {
                    this.unsetGender();
                } else {
                    this.setGender((Gender) value);
                }
        }

    }

    public Object getFieldValue(PeopleInfo._Fields field) {
        switch (field) {
            case PEOPLE_TYPE:
                return this.getPeopleType();
            case GENDER:
                return this.getGender();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, this rejects a null field explicitly with IllegalArgumentException.
     */
    public boolean isSet(PeopleInfo._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case PEOPLE_TYPE:
                    return this.isSetPeopleType();
                case GENDER:
                    return this.isSetGender();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        return that == null ? false : (that instanceof PeopleInfo ? this.equals((PeopleInfo) that) : false);
    }

    /**
     * Two instances are equal when each field is either unset on both sides or set and equal on
     * both; a field set on only one side makes them unequal.
     */
    public boolean equals(PeopleInfo that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_peopleType = this.isSetPeopleType();
            boolean that_present_peopleType = that.isSetPeopleType();
            if (this_present_peopleType || that_present_peopleType) {
                if (!this_present_peopleType || !that_present_peopleType) {
                    return false;
                }

                if (!this.peopleType.equals(that.peopleType)) {
                    return false;
                }
            }

            boolean this_present_gender = this.isSetGender();
            boolean that_present_gender = that.isSetGender();
            // Gender is the last field, so once peopleType has matched, its outcome is the overall
            // result.
            if (!this_present_gender && !that_present_gender) {
                return true;
            } else if (this_present_gender && that_present_gender) {
                return this.gender.equals(that.gender);
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Differing classes order by class name; otherwise fields compare in id order. Within a field,
     * unset sorts before set because Boolean false is below true: this with no peopleType against
     * other with ADULT gives false.compareTo(true) = -1. Values are compared only when both are
     * set, and PeopleType compares by declaration order, so BABY sorts before ADULT.
     */
    public int compareTo(PeopleInfo other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            PeopleInfo typedOther = other;
            lastComparison = Boolean.valueOf(this.isSetPeopleType()).compareTo(Boolean.valueOf(typedOther.isSetPeopleType()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetPeopleType()) {
                    lastComparison = TBaseHelper.compareTo(this.peopleType, typedOther.peopleType);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetGender()).compareTo(Boolean.valueOf(typedOther.isSetGender()));
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetGender()) {
                        lastComparison = TBaseHelper.compareTo(this.gender, typedOther.gender);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    public PeopleInfo._Fields fieldForId(int fieldId) {
        return PeopleInfo._Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the stop marker (type 0), matching each by id and expected wire type. An
     * unknown id or an unexpected type is skipped rather than failing. Fields absent from the
     * stream keep whatever value this object already held.
     */
    public void read(TProtocol iprot) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
            schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
                iprot.readStructEnd();
                this.validate();
                return;
            }

            switch (schemeField.id) {
                case 1:
                    if (schemeField.type == 8) {
                        // PeopleType.findByValue returns null for any integer other than 0 or 1,
                        // so a wire value of 7, for example, leaves peopleType unset instead of
                        // raising an error.
                        this.peopleType = PeopleType.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 8) {
                        this.gender = Gender.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
            }

            // Every non-stop field, whether handled or skipped, must be closed before the next
            // readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes the set fields in id order, each enum as its getValue integer, and omits unset ones.
     * It ends with the stop marker that read uses to leave its loop.
     */
    public void write(TProtocol oprot) throws TException {
        this.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.peopleType != null && this.isSetPeopleType()) {
            oprot.writeFieldBegin(PEOPLE_TYPE_FIELD_DESC);
            oprot.writeI32(this.peopleType.getValue());
            oprot.writeFieldEnd();
        }

        if (this.gender != null && this.isSetGender()) {
            oprot.writeFieldBegin(GENDER_FIELD_DESC);
            oprot.writeI32(this.gender.getValue());
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Only set fields are listed, and first controls the separator, so the output reads
     * PeopleInfo(peopleType:ADULT) when gender is unset.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("PeopleInfo(");
        boolean first = true;
        if (this.isSetPeopleType()) {
            sb.append("peopleType:");
            if (this.peopleType == null) {
                sb.append("null");
            } else {
                sb.append(this.peopleType);
            }

            first = false;
        }

        if (this.isSetGender()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("gender:");
            if (this.gender == null) {
                sb.append("null");
            } else {
                sb.append(this.gender);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    static {
        // Both entries are optional fields (requirement code 2) of enum type (16), each naming the
        // enum class used to decode it.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.PEOPLE_TYPE, new FieldMetaData("peopleType", (byte) 2, new EnumMetaData((byte) 16, PeopleType.class)));
        tmpMap.put(_Fields.GENDER, new FieldMetaData("gender", (byte) 2, new EnumMetaData((byte) 16, Gender.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(PeopleInfo.class, metaDataMap);
    }

    public static enum _Fields implements TFieldIdEnum {
        PEOPLE_TYPE((short) 1, "peopleType"),
        GENDER((short) 2, "gender");

        /**
         * Filled from every constant in the enum's trailing static block and keyed by the wire
         * field name; findByName returns null for any name not in it.
         */
        private static final Map<String, PeopleInfo._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for ids other than 1 and 2. fieldForId passes that null through, while
         * findByThriftIdOrThrow turns it into an exception.
         */
        public static PeopleInfo._Fields findByThriftId(int fieldId) {
            PeopleInfo._Fields fields = null;
            switch (fieldId) {
                case 1:
                    fields = PEOPLE_TYPE;
                    break;
                case 2:
                    fields = GENDER;
                    break;
            }

            return fields;
        }

        public static PeopleInfo._Fields findByThriftIdOrThrow(int fieldId) {
            PeopleInfo._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static PeopleInfo._Fields findByName(String name) {
            return (PeopleInfo._Fields) byName.get(name);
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
            PeopleInfo._Fields[] allFields = values();
            int count = allFields.length;

            for (int i = 0; i < count; ++i) {
                PeopleInfo._Fields field = allFields[i];
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
