package com.xiaomi.micloud.thrift.gallery.face;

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
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * A Thrift struct with three i64 fields. mappingId and maxImageTag are required, and
 * trigerClusterTime is optional. A long cannot be null, so each field's presence is kept as a bit
 * in __isset_bit_vector.
 */
public class FaceClusterMessage implements Serializable, Cloneable, TBase<FaceClusterMessage, FaceClusterMessage._Fields> {

    /**
     * The enum Fields.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * mapping id fields.
         */
        MAPPING_ID((short) 1, "mappingId"),
        /**
         * max image tag fields.
         */
        MAX_IMAGE_TAG((short) 2, "maxImageTag"),
        /**
         * triger cluster time fields.
         */
        TRIGER_CLUSTER_TIME((short) 3, "trigerClusterTime");

        /**
         * The lookup is built once from every constant. Its keys are the wire field names, such as
         * "maxImageTag", not the enum constant names.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         *
         * @param fieldId
         *            the fieldId
         * @return _Fields fields
         */
        public static _Fields findByThriftId(int fieldId) {
            // Ids must match the field ids in the TField descriptors and in read(). An id not
            // listed yields null, so callers can skip unknown fields.
            switch (fieldId) {
            case 1:
                return MAPPING_ID;
            case 2:
                return MAX_IMAGE_TAG;
            case 3:
                return TRIGER_CLUSTER_TIME;
            default:
                return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
         *
         * @param fieldId
         *            the fieldId
         * @return _Fields fields
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if it is not found.
         *
         * @param name
         *            the name
         * @return _Fields fields
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return _thriftId;
        }

        @Override
        public String getFieldName() {
            return _fieldName;
        }
    }

    /**
     * The Constant metaDataMap.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    // isset id assignments
    private static final int __MAPPINGID_ISSET_ID = 0;
    private static final int __MAXIMAGETAG_ISSET_ID = 1;
    private static final int __TRIGERCLUSTERTIME_ISSET_ID = 2;
    /**
     * Bit indexes 0 to 2 come from the *_ISSET_ID constants. A clear bit means the field is absent
     * even if its long holds a value.
     */
    private BitSet __isset_bit_vector = new BitSet(3);
    private static final TStruct STRUCT_DESC = new TStruct("FaceClusterMessage");
    /**
     * Type byte 10 is TType.I64. Ids 1 to 3 must stay in step with _Fields and with the cases in
     * read().
     */
    private static final TField MAPPING_ID_FIELD_DESC = new TField("mappingId", (byte) 10, (short) 1);
    private static final TField MAX_IMAGE_TAG_FIELD_DESC = new TField("maxImageTag", (byte) 10, (short) 2);
    private static final TField TRIGER_CLUSTER_TIME_FIELD_DESC = new TField("trigerClusterTime", (byte) 10, (short) 3);
    static {
        Map<_Fields, FieldMetaData> tmpMap =
                new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 1 marks a field required and 2 optional. This matches the checks in
        // read() and the conditional write of trigerClusterTime.
        tmpMap.put(_Fields.MAPPING_ID, new FieldMetaData("mappingId", (byte) 1,
                new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.MAX_IMAGE_TAG, new FieldMetaData("maxImageTag", (byte) 1,
                new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.TRIGER_CLUSTER_TIME, new FieldMetaData("trigerClusterTime", (byte) 2,
                new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceClusterMessage.class, metaDataMap);
    }

    /**
     * The mapping id.
     */
    private long mappingId;
    /**
     * The max image tag.
     */
    private long maxImageTag;
    /**
     * The triger cluster time.
     */
    private long trigerClusterTime;

    /**
     * Instantiates a new face cluster message.
     */
    public FaceClusterMessage() {
    }

    /**
     * Instantiates a new face cluster message.
     *
     * @param mappingId
     *            the mapping id
     * @param maxImageTag
     *            the max image tag
     */
    public FaceClusterMessage(long mappingId, long maxImageTag) {
        // Sets both required fields and their bits. trigerClusterTime stays unset, so write()
        // omits it.
        this();
        this.mappingId = mappingId;
        setMappingIdIsSet(true);
        this.maxImageTag = maxImageTag;
        setMaxImageTagIsSet(true);
    }

    /**
     * Performs a deep copy on {@code other}.
     *
     * @param other
     *            the other
     */
    public FaceClusterMessage(FaceClusterMessage other) {
        // Copying the bits keeps unset fields unset in the copy. The longs are plain values, so
        // nothing else needs a deeper copy.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        this.mappingId = other.mappingId;
        this.maxImageTag = other.maxImageTag;
        this.trigerClusterTime = other.trigerClusterTime;
    }

    @Override
    public FaceClusterMessage deepCopy() {
        return new FaceClusterMessage(this);
    }

    @Override
    public void clear() {
        // Resets both value and bit, so isSet reports false for all three afterwards. write()
        // still emits the two required fields as 0.
        setMappingIdIsSet(false);
        this.mappingId = 0;
        setMaxImageTagIsSet(false);
        this.maxImageTag = 0;
        setTrigerClusterTimeIsSet(false);
        this.trigerClusterTime = 0;
    }

    /**
     * Gets the mapping id.
     *
     * @return long mapping id
     */
    public long getMappingId() {
        return this.mappingId;
    }

    /**
     * Sets mapping id.
     *
     * @param mappingId
     *            the mapping id
     * @return face cluster message
     */
    public FaceClusterMessage setMappingId(long mappingId) {
        this.mappingId = mappingId;
        setMappingIdIsSet(true);
        return this;
    }

    /**
     * Unset mapping id.
     */
    public void unsetMappingId() {
        // Only the bit is cleared. getMappingId() still returns the old value, and write() still
        // sends it.
        __isset_bit_vector.clear(__MAPPINGID_ISSET_ID);
    }

    /**
     * Returns true if field mapping id is set (has been assigned a value) and false otherwise.
     *
     * @return true, if is set mapping id
     */
    public boolean isSetMappingId() {
        return __isset_bit_vector.get(__MAPPINGID_ISSET_ID);
    }

    /**
     * Sets mapping id is set.
     *
     * @param value
     *            the new mapping id is set
     */
    public void setMappingIdIsSet(boolean value) {
        __isset_bit_vector.set(__MAPPINGID_ISSET_ID, value);
    }

    /**
     * Gets the max image tag.
     *
     * @return long max image tag
     */
    public long getMaxImageTag() {
        return this.maxImageTag;
    }

    /**
     * Sets max image tag.
     *
     * @param maxImageTag
     *            the max image tag
     * @return face cluster message
     */
    public FaceClusterMessage setMaxImageTag(long maxImageTag) {
        this.maxImageTag = maxImageTag;
        setMaxImageTagIsSet(true);
        return this;
    }

    /**
     * Unset max image tag.
     */
    public void unsetMaxImageTag() {
        __isset_bit_vector.clear(__MAXIMAGETAG_ISSET_ID);
    }

    /**
     * Returns true if field max image tag is set (has been assigned a value) and false otherwise.
     *
     * @return true, if is set max image tag
     */
    public boolean isSetMaxImageTag() {
        return __isset_bit_vector.get(__MAXIMAGETAG_ISSET_ID);
    }

    /**
     * Sets max image tag is set.
     *
     * @param value
     *            the new max image tag is set
     */
    public void setMaxImageTagIsSet(boolean value) {
        __isset_bit_vector.set(__MAXIMAGETAG_ISSET_ID, value);
    }

    /**
     * Gets the triger cluster time.
     *
     * @return long triger cluster time
     */
    public long getTrigerClusterTime() {
        return this.trigerClusterTime;
    }

    /**
     * Sets triger cluster time.
     *
     * @param trigerClusterTime
     *            the triger cluster time
     * @return face cluster message
     */
    public FaceClusterMessage setTrigerClusterTime(long trigerClusterTime) {
        this.trigerClusterTime = trigerClusterTime;
        setTrigerClusterTimeIsSet(true);
        return this;
    }

    /**
     * Unset triger cluster time.
     */
    public void unsetTrigerClusterTime() {
        __isset_bit_vector.clear(__TRIGERCLUSTERTIME_ISSET_ID);
    }

    /**
     * Returns true if field triger cluster time is set (has been assigned a value) and false otherwise.
     *
     * @return true, if is set triger cluster time
     */
    public boolean isSetTrigerClusterTime() {
        return __isset_bit_vector.get(__TRIGERCLUSTERTIME_ISSET_ID);
    }

    /**
     * Sets triger cluster time is set.
     *
     * @param value
     *            the new triger cluster time is set
     */
    public void setTrigerClusterTimeIsSet(boolean value) {
        __isset_bit_vector.set(__TRIGERCLUSTERTIME_ISSET_ID, value);
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case MAPPING_ID:
            // A null value unsets the field. Any non-null value must be a Long, or the cast throws
            // ClassCastException.
            if (value == null) {
                unsetMappingId();
            } else {
                setMappingId(((Long) value).longValue());
            }
            break;

        case MAX_IMAGE_TAG:
            if (value == null) {
                unsetMaxImageTag();
            } else {
                setMaxImageTag(((Long) value).longValue());
            }
            break;

        case TRIGER_CLUSTER_TIME:
            if (value == null) {
                unsetTrigerClusterTime();
            } else {
                setTrigerClusterTime(((Long) value).longValue());
            }
            break;

        default:
            break;
        }
    }

    @Override
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case MAPPING_ID:
            // Always boxes the current value, even when the field is unset, so an unset field
            // reads back as its last value or 0.
            return new Long(getMappingId());

        case MAX_IMAGE_TAG:
            return new Long(getMaxImageTag());

        case TRIGER_CLUSTER_TIME:
            return new Long(getTrigerClusterTime());

        default:
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case MAPPING_ID:
            return isSetMappingId();
        case MAX_IMAGE_TAG:
            return isSetMaxImageTag();
        case TRIGER_CLUSTER_TIME:
            return isSetTrigerClusterTime();
        default:
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof FaceClusterMessage) {
            return this.equals((FaceClusterMessage) that);
        }
        return false;
    }

    public boolean equals(FaceClusterMessage that) {
        if (that == null) {
            return false;
        }

        // Required fields are compared by value alone and their isset bits are ignored. Two
        // messages with equal longs match even if one never had mappingId set.
        boolean this_present_mappingId = true;
        boolean that_present_mappingId = true;
        if (this_present_mappingId || that_present_mappingId) {
            if (!(this_present_mappingId && that_present_mappingId)) {
                return false;
            }
            if (this.mappingId != that.mappingId) {
                return false;
            }
        }

        boolean this_present_maxImageTag = true;
        boolean that_present_maxImageTag = true;
        if (this_present_maxImageTag || that_present_maxImageTag) {
            if (!(this_present_maxImageTag && that_present_maxImageTag)) {
                return false;
            }
            if (this.maxImageTag != that.maxImageTag) {
                return false;
            }
        }

        // The optional field counts only when set. Both unset is equal, and one set with one unset
        // is unequal. The values are compared only when both are set.
        boolean this_present_trigerClusterTime = true && this.isSetTrigerClusterTime();
        boolean that_present_trigerClusterTime = true && that.isSetTrigerClusterTime();
        if (this_present_trigerClusterTime || that_present_trigerClusterTime) {
            if (!(this_present_trigerClusterTime && that_present_trigerClusterTime)) {
                return false;
            }
            if (this.trigerClusterTime != that.trigerClusterTime) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which keeps the equals and hashCode contract whatever equals
        // returns.
        return 0;
    }

    @Override
    public int compareTo(FaceClusterMessage other) {
        // Instances of different classes are ordered by class name before any field is compared.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        FaceClusterMessage typedOther = (FaceClusterMessage) other;

        // Field order decides precedence: mappingId first, then maxImageTag, then
        // trigerClusterTime. An unset field sorts before a set one because Boolean false is less
        // than true.
        lastComparison = Boolean.valueOf(isSetMappingId()).compareTo(Boolean.valueOf(typedOther.isSetMappingId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMappingId()) {
            lastComparison = TBaseHelper.compareTo(this.mappingId, typedOther.mappingId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMaxImageTag()).compareTo(Boolean.valueOf(typedOther.isSetMaxImageTag()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMaxImageTag()) {
            lastComparison = TBaseHelper.compareTo(this.maxImageTag, typedOther.maxImageTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTrigerClusterTime())
                .compareTo(Boolean.valueOf(typedOther.isSetTrigerClusterTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTrigerClusterTime()) {
            lastComparison = TBaseHelper.compareTo(this.trigerClusterTime, typedOther.trigerClusterTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        // Fields are read in any order until STOP. A repeated id overwrites the earlier value.
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
            case 1:
                // A known id with the wrong wire type is skipped rather than rejected, which
                // leaves that field unset.
                if (field.type == TType.I64) {
                    this.mappingId = iprot.readI64();
                    setMappingIdIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 2:
                if (field.type == TType.I64) {
                    this.maxImageTag = iprot.readI64();
                    setMaxImageTagIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 3:
                if (field.type == TType.I64) {
                    this.trigerClusterTime = iprot.readI64();
                    setTrigerClusterTimeIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            default:
                // Unknown ids are skipped, so data from a struct with extra fields still parses.
                TProtocolUtil.skip(iprot, field.type);
                break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        if (!isSetMappingId()) {
            throw new TProtocolException(
                    "Required field 'mappingId' was not found in serialized data! Struct: " + toString());
        }
        if (!isSetMaxImageTag()) {
            throw new TProtocolException(
                    "Required field 'maxImageTag' was not found in serialized data! Struct: " + toString());
        }
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Required fields are written whether or not their bits are set, so an unset one goes out
        // as its current value, 0 by default.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(MAPPING_ID_FIELD_DESC);
        oprot.writeI64(this.mappingId);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(MAX_IMAGE_TAG_FIELD_DESC);
        oprot.writeI64(this.maxImageTag);
        oprot.writeFieldEnd();
        // The optional field is written only when set, so a reader sees it absent rather than 0.
        if (isSetTrigerClusterTime()) {
            oprot.writeFieldBegin(TRIGER_CLUSTER_TIME_FIELD_DESC);
            oprot.writeI64(this.trigerClusterTime);
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the field list, and read() loops until it sees it.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Required fields always appear, and trigerClusterTime only when set. For example, with
        // trigerClusterTime unset the result is FaceClusterMessage(mappingId:5, maxImageTag:9).
        StringBuilder sb = new StringBuilder("FaceClusterMessage(");
        boolean first = true;

        sb.append("mappingId:");
        sb.append(this.mappingId);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("maxImageTag:");
        sb.append(this.maxImageTag);
        first = false;
        if (isSetTrigerClusterTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("trigerClusterTime:");
            sb.append(this.trigerClusterTime);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Validate.
     *
     * @throws TException
     *             the t exception
     */
    public void validate() throws TException {
    }

}
