/*
 * Carries an optional long dateTaken and an optional string sha1Base64 as a Thrift struct that is
 * read from and written to a TProtocol. Because dateTaken is a primitive, its presence lives in
 * bit 0 of __isset_bit_vector: setDateTaken, read and the copy constructor set that bit, while
 * unsetDateTaken and clear clear it. sha1Base64 uses null as its unset marker instead. equals,
 * compareTo, write and toString all go by presence rather than by raw values, so an unset
 * dateTaken is ignored whatever number it holds. validate checks nothing, so either field may be
 * absent on the wire.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.BitSet;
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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * The ids 1 and 2, with type codes 10 (i64) and 11 (string), in the descriptors must match the
 * cases in read.
 */
public class FaceImageBaseData implements Serializable, Cloneable, TBase<FaceImageBaseData, FaceImageBaseData._Fields> {
    private static final int __DATETAKEN_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("FaceImageBaseData");
    private static final TField DATE_TAKEN_FIELD_DESC = new TField("dateTaken", (byte) 10, (short) 1);
    private static final TField SHA1_BASE64_FIELD_DESC = new TField("sha1Base64", (byte) 11, (short) 2);
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Bit 0 records whether dateTaken has been set, because a long has no null value to mark
     * absence.
     */
    private BitSet __isset_bit_vector = new BitSet(1);
    private long dateTaken;
    private String sha1Base64;

    /**
     * Maps the wire ids 1 and 2 and the names dateTaken and sha1Base64 to the enum constants.
     */
    public enum _Fields implements TFieldIdEnum {
        DATE_TAKEN((short) 1, "dateTaken"),
        SHA1_BASE64((short) 2, "sha1Base64");
        
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Built from each constant's own field name, so findByName("sha1Base64") returns
            // SHA1_BASE64 and any other string returns null.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2, and fieldForId passes that null on unchanged.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DATE_TAKEN;
                case 2:
                    return SHA1_BASE64;
                default:
                    return null;
            }
        }

        /**
         * Use this when an unknown id is an error: id 7, for example, throws
         * IllegalArgumentException with the message "Field 7 doesn't exist!".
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

    public TBase deepCopy() {
        return deepCopy_2();
    }

    public _Fields fieldForId(int i) {
        return fieldForId_2(i);
    }

    public FaceImageBaseData() {
    }

    /**
     * Copies the presence bits by clearing this vector and OR-ing in the other one. dateTaken is
     * then copied unconditionally, since its set state is carried by the bit rather than by the
     * value.
     */
    public FaceImageBaseData(FaceImageBaseData other) {
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        this.dateTaken = other.dateTaken;
        if (other.isSetSha1Base64()) {
            this.sha1Base64 = other.sha1Base64;
        }
    }

    public FaceImageBaseData deepCopy_2() {
        return new FaceImageBaseData(this);
    }

    /**
     * Resets dateTaken to 0 and clears its bit, so a cleared instance compares equal to a freshly
     * constructed one.
     */
    public void clear() {
        setDateTakenIsSet(false);
        this.dateTaken = 0;
        this.sha1Base64 = null;
    }

    public long getDateTaken() {
        return this.dateTaken;
    }

    /**
     * Storing the value also sets bit 0; assigning the field directly would leave the bit clear,
     * and write would then skip the field.
     */
    public FaceImageBaseData setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
        setDateTakenIsSet(true);
        return this;
    }

    /**
     * Only the bit is cleared: getDateTaken still returns the old number, but equals, compareTo,
     * write and toString ignore it.
     */
    public void unsetDateTaken() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetDateTaken() {
        return this.__isset_bit_vector.get(0);
    }

    public void setDateTakenIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public String getSha1Base64() {
        return this.sha1Base64;
    }

    public FaceImageBaseData setSha1Base64(String sha1Base64) {
        this.sha1Base64 = sha1Base64;
        return this;
    }

    public void unsetSha1Base64() {
        this.sha1Base64 = null;
    }

    public boolean isSetSha1Base64() {
        return this.sha1Base64 != null;
    }

    /**
     * Passing true has no effect, because presence means non-null; false clears the string.
     */
    public void setSha1Base64IsSet(boolean value) {
        if (!value) {
            this.sha1Base64 = null;
        }
    }

    /**
     * A null value unsets the field. Otherwise DATE_TAKEN expects a Long, which is unboxed here,
     * so passing an Integer throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DATE_TAKEN:
                if (value == null) {
                    unsetDateTaken();
                    return;
                } else {
                    setDateTaken(((Long) value).longValue());
                    return;
                }
            case SHA1_BASE64:
                if (value == null) {
                    unsetSha1Base64();
                    return;
                } else {
                    setSha1Base64((String) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * dateTaken is boxed even when unset, so this returns 0 or a stale number rather than null;
     * call isSet first to tell the cases apart.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DATE_TAKEN:
                return Long.valueOf(getDateTaken());
            case SHA1_BASE64:
                return getSha1Base64();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case DATE_TAKEN:
                    return isSetDateTaken();
                case SHA1_BASE64:
                    return isSetSha1Base64();
                default:
                    throw new IllegalStateException();
            }
        }
        throw new IllegalArgumentException();
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof FaceImageBaseData)) {
            return false;
        }
        return equals((FaceImageBaseData) that);
    }

    /**
     * For example, if both dateTaken values are 0 but only one side has its bit set, the first
     * check returns false; two unset dateTaken values pass regardless of the numbers they hold.
     */
    public boolean equals(FaceImageBaseData that) {
        if (that == null) {
            return false;
        }
        boolean this_present_dateTaken = isSetDateTaken();
        boolean that_present_dateTaken = that.isSetDateTaken();
        if ((this_present_dateTaken || that_present_dateTaken) && (!this_present_dateTaken || !that_present_dateTaken || this.dateTaken != that.dateTaken)) {
            return false;
        }
        boolean this_present_sha1Base64 = isSetSha1Base64();
        boolean that_present_sha1Base64 = that.isSetSha1Base64();
        if ((this_present_sha1Base64 || that_present_sha1Base64) && (!this_present_sha1Base64 || !that_present_sha1Base64 || !this.sha1Base64.equals(that.sha1Base64))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Instances of different classes are ordered by class name. Otherwise an unset field sorts
     * before a set one, set dateTaken values compare numerically, and set sha1Base64 values
     * compare as strings; the first non-zero step decides the result.
     */
    public int compareTo(FaceImageBaseData other) {
        if (getClass().equals(other.getClass())) {
            FaceImageBaseData typedOther = other;
            int lastComparison = Boolean.valueOf(isSetDateTaken()).compareTo(Boolean.valueOf(typedOther.isSetDateTaken()));
            if (lastComparison == 0) {
                if (isSetDateTaken()) {
                    lastComparison = TBaseHelper.compareTo(this.dateTaken, typedOther.dateTaken);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(isSetSha1Base64()).compareTo(Boolean.valueOf(typedOther.isSetSha1Base64()));
                if (lastComparison == 0) {
                    if (!isSetSha1Base64()) {
                        return 0;
                    }
                    lastComparison = TBaseHelper.compareTo(this.sha1Base64, typedOther.sha1Base64);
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
     * Reads fields until the type-0 stop marker; mismatched types and unknown ids are skipped so
     * the stream stays aligned.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                // validate checks nothing here, so a struct with neither field reads successfully,
                // leaving dateTaken unset and sha1Base64 null.
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type != (byte) 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.dateTaken = iprot.readI64();
                        // The bit must be set together with the value; without it, the value just
                        // read would count as absent.
                        setDateTakenIsSet(true);
                        break;
                    }
                case 2:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.sha1Base64 = iprot.readString();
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
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Only present fields are written, so an unset dateTaken never reaches the wire and a
        // reader treats it as absent.
        if (isSetDateTaken()) {
            oprot.writeFieldBegin(DATE_TAKEN_FIELD_DESC);
            oprot.writeI64(this.dateTaken);
            oprot.writeFieldEnd();
        }
        if (this.sha1Base64 != null && isSetSha1Base64()) {
            oprot.writeFieldBegin(SHA1_BASE64_FIELD_DESC);
            oprot.writeString(this.sha1Base64);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only the set fields, with a comma between them: for example
     * FaceImageBaseData(dateTaken:5, sha1Base64:abc), or FaceImageBaseData() when neither field is
     * set.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceImageBaseData(");
        boolean first = true;
        if (isSetDateTaken()) {
            sb.append("dateTaken:");
            sb.append(this.dateTaken);
            first = false;
        }
        if (isSetSha1Base64()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("sha1Base64:");
            if (this.sha1Base64 == null) {
                sb.append("null");
            } else {
                sb.append(this.sha1Base64);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    static {
        // Requirement code 2 marks both fields as optional, consistent with the empty validate;
        // registering the map lets FieldMetaData find these descriptions by class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.DATE_TAKEN, new FieldMetaData("dateTaken", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.SHA1_BASE64, new FieldMetaData("sha1Base64", (byte) 2, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceImageBaseData.class, metaDataMap);
    }
}
