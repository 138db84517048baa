/*
 * Holds one message with a required string key, optional binary feature bytes, an optional 64-bit
 * start time and an optional nested DetectTraceInfo, and moves it to and from any Thrift
 * TProtocol. Reference fields count as set when they are non-null. The primitive start time needs
 * its own flag in a bit vector instead. Accessors, equals, compareTo, toString and write all check
 * those set states. read fills fields from a stream and write sends only set fields; both call
 * validate, so a message whose key is null can be neither received nor sent.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import com.xiaomi.micloud.thrift.gallery.storm.DetectTraceInfo;

import java.io.Serializable;
import java.nio.ByteBuffer;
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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The nested _Fields enum maps numeric field ids and names to fields, which lets callers use the
 * generic setFieldValue, getFieldValue and isSet methods without naming a concrete accessor.
 */
public class FaceStoreMessage implements Serializable, Cloneable, TBase<FaceStoreMessage, FaceStoreMessage._Fields> {
    /**
     * Holds each field's name, requirement and type. The static block registers it with
     * FieldMetaData, so Thrift tooling can look up this struct's layout by class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private static final TStruct STRUCT_DESC = new TStruct("FaceStoreMessage");
    /**
     * These ids and wire types must match the ids that read switches on and the ids in _Fields.
     * Type 11 is Thrift string or binary, 10 is i64 and 12 is struct.
     */
    private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", (byte) 11, (short) 1);
    private static final TField FEATURE_DATA_FIELD_DESC = new TField("featureData", (byte) 11, (short) 2);
    private static final TField START_PROCESS_TIME_FIELD_DESC = new TField("startProcessTime", (byte) 10, (short) 3);
    private static final TField DETECT_TRACE_INFO_FIELD_DESC = new TField("detectTraceInfo", (byte) 12, (short) 4);
    /**
     * Index of the bit in __isset_bit_vector that records whether startProcessTime was assigned,
     * since a long cannot be null.
     */
    private static final int START_PROCESS_TIME_ISSET_ID = 0;

    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // Requirement code 1 marks stoIdKey as required and code 2 marks the other three as
        // optional. This matches validate, which checks only stoIdKey.
        tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.FEATURE_DATA, new FieldMetaData("featureData", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.START_PROCESS_TIME, new FieldMetaData("startProcessTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.DETECT_TRACE_INFO, new FieldMetaData("detectTraceInfo", (byte) 2, new StructMetaData((byte) 12, DetectTraceInfo.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceStoreMessage.class, metaDataMap);
    }

    /**
     * A non-null value means the field is set; read builds a fresh instance each time field 4
     * arrives.
     */
    private DetectTraceInfo detectTraceInfo;
    /**
     * 数据标识符
     */
    private String stoIdKey;
    /**
     * Feature数据
     */
    private ByteBuffer featureData;
    /**
     * 开始处理时间
     */
    private long startProcessTime;
    // isset id assignments
    private BitSet __isset_bit_vector;

    /**
     * Starts with every field unset; the one-bit vector holds only the startProcessTime flag.
     */
    public FaceStoreMessage() {
        this.__isset_bit_vector = new BitSet(1);
    }

    /**
     * Sets only the required key, so the result passes validate while every optional field stays
     * unset.
     */
    public FaceStoreMessage(String stoIdKey) {
        this();
        this.stoIdKey = stoIdKey;
    }

    /**
     * The key string is shared, the feature bytes are copied through TBaseHelper.copyBinary and
     * the nested struct is copied through its own copy constructor, so changing the copy's buffer
     * or trace info leaves other untouched. The set flags are OR-ed from other into a cleared
     * vector so startProcessTime keeps its set state. Its value is copied unconditionally, because
     * an unset flag makes the value ignored anyway.
     */
    public FaceStoreMessage(FaceStoreMessage other) {
        this.__isset_bit_vector = new BitSet(1);
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetStoIdKey()) {
            this.stoIdKey = other.stoIdKey;
        }
        if (other.isSetFeatureData()) {
            this.featureData = TBaseHelper.copyBinary(other.featureData);
        }
        this.startProcessTime = other.startProcessTime;
        if (other.isSetDetectTraceInfo()) {
            this.detectTraceInfo = new DetectTraceInfo(other.detectTraceInfo);
        }
    }

    public FaceStoreMessage deepCopy() {
        return new FaceStoreMessage(this);
    }

    /**
     * Returns every field to unset. Afterwards stoIdKey is null, so write and validate throw until
     * a key is set again.
     */
    public void clear() {
        this.stoIdKey = null;
        this.featureData = null;
        setStartProcessTimeIsSet(false);
        this.startProcessTime = 0;
        this.detectTraceInfo = null;
    }

    public String getStoIdKey() {
        return this.stoIdKey;
    }

    public FaceStoreMessage setStoIdKey(String stoIdKey) {
        this.stoIdKey = stoIdKey;
        return this;
    }

    public void unsetStoIdKey() {
        this.stoIdKey = null;
    }

    /**
     * Returns true if field stoIdKey is set (has been assigned a value) and false otherwise
     */
    public boolean isSetStoIdKey() {
        return this.stoIdKey != null;
    }

    /**
     * Passing true does nothing, because a reference field only counts as set once a non-null
     * value is assigned to it.
     */
    public void setStoIdKeyIsSet(boolean value) {
        if (!value) {
            this.stoIdKey = null;
        }
    }

    /**
     * rightSize trims the buffer to exactly its remaining bytes, and the trimmed buffer replaces
     * the stored one. As a result array() returns just the feature bytes, not a larger backing
     * array. Unlike BufferForFeatureData, this call can change the stored buffer.
     */
    public byte[] getFeatureData() {
        setFeatureData(TBaseHelper.rightSize(this.featureData));
        return this.featureData == null ? null : this.featureData.array();
    }

    public ByteBuffer BufferForFeatureData() {
        return this.featureData;
    }

    /**
     * ByteBuffer.wrap shares the given array without copying, so later edits to that array show
     * through this message. A null array makes wrap throw NullPointerException, so use
     * unsetFeatureData to clear the field.
     */
    public FaceStoreMessage setFeatureData(byte[] featureData) {
        setFeatureData(ByteBuffer.wrap(featureData));
        return this;
    }

    /**
     * Stores the caller's buffer itself rather than a copy, so later changes to its contents or
     * position are seen through this message.
     */
    public FaceStoreMessage setFeatureData(ByteBuffer featureData) {
        this.featureData = featureData;
        return this;
    }

    public void unsetFeatureData() {
        this.featureData = null;
    }

    /**
     * Returns true if field featureData is set (has been assigned a value) and false otherwise
     */
    public boolean isSetFeatureData() {
        return this.featureData != null;
    }

    public void setFeatureDataIsSet(boolean value) {
        if (!value) {
            this.featureData = null;
        }
    }

    public long getStartProcessTime() {
        return this.startProcessTime;
    }

    /**
     * Also raises the set flag, so a value of 0 assigned here is still sent by write, unlike the
     * untouched default 0.
     */
    public FaceStoreMessage setStartProcessTime(long startProcessTime) {
        this.startProcessTime = startProcessTime;
        setStartProcessTimeIsSet(true);
        return this;
    }

    /**
     * Only lowers the flag. The old value stays in startProcessTime and getStartProcessTime still
     * returns it, but write, equals and compareTo ignore it.
     */
    public void unsetStartProcessTime() {
        this.__isset_bit_vector.clear(START_PROCESS_TIME_ISSET_ID);
    }

    /**
     * Returns true if field startProcessTime is set (has been assigned a value) and false otherwise
     */
    public boolean isSetStartProcessTime() {
        return this.__isset_bit_vector.get(START_PROCESS_TIME_ISSET_ID);
    }

    /**
     * Sets or clears only the flag and leaves the stored value alone.
     */
    public void setStartProcessTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(START_PROCESS_TIME_ISSET_ID, value);
    }

    public DetectTraceInfo getDetectTraceInfo() {
        return this.detectTraceInfo;
    }

    public FaceStoreMessage setDetectTraceInfo(DetectTraceInfo detectTraceInfo) {
        this.detectTraceInfo = detectTraceInfo;
        return this;
    }

    public void unsetDetectTraceInfo() {
        this.detectTraceInfo = null;
    }

    /**
     * Returns true if field detectTraceInfo is set (has been assigned a value) and false otherwise
     */
    public boolean isSetDetectTraceInfo() {
        return this.detectTraceInfo != null;
    }

    public void setDetectTraceInfoIsSet(boolean value) {
        if (!value) {
            this.detectTraceInfo = null;
        }
    }

    /**
     * A null value unsets the field. Otherwise the value is cast to the field's Java type, so
     * FEATURE_DATA needs a ByteBuffer (not the byte[] that getFieldValue returns) and
     * START_PROCESS_TIME needs a Long. A value of the wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case STO_ID_KEY:
                if (value == null) {
                    unsetStoIdKey();
                    return;
                } else {
                    setStoIdKey((String) value);
                    return;
                }
            case FEATURE_DATA:
                if (value == null) {
                    unsetFeatureData();
                    return;
                } else {
                    setFeatureData((ByteBuffer) value);
                    return;
                }
            case START_PROCESS_TIME:
                if (value == null) {
                    unsetStartProcessTime();
                    return;
                } else {
                    setStartProcessTime(((Long) value).longValue());
                    return;
                }
            case DETECT_TRACE_INFO:
                if (value == null) {
                    unsetDetectTraceInfo();
                    return;
                } else {
                    setDetectTraceInfo((DetectTraceInfo) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the current value even when the field is unset, so START_PROCESS_TIME gives a boxed
     * 0 for a fresh message. FEATURE_DATA goes through getFeatureData and so may trim the stored
     * buffer.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case STO_ID_KEY:
                return getStoIdKey();
            case FEATURE_DATA:
                return getFeatureData();
            case START_PROCESS_TIME:
                return new Long(getStartProcessTime());
            case DETECT_TRACE_INFO:
                return getDetectTraceInfo();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case STO_ID_KEY:
                return isSetStoIdKey();
            case FEATURE_DATA:
                return isSetFeatureData();
            case START_PROCESS_TIME:
                return isSetStartProcessTime();
            case DETECT_TRACE_INFO:
                return isSetDetectTraceInfo();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof FaceStoreMessage)) {
            return false;
        }
        return equals((FaceStoreMessage) that);
    }

    /**
     * A field matches when it is unset on both sides, or set on both sides with equal values. For
     * example, two messages with the same key are unequal when only one has startProcessTime set
     * to 5, even if the other holds 5 with its flag cleared. ByteBuffer.equals compares only the
     * remaining bytes, so buffers with different positions but the same remaining content match.
     */
    public boolean equals(FaceStoreMessage that) {
        if (that == null) {
            return false;
        }

        boolean this_present_stoIdKey = isSetStoIdKey();
        boolean that_present_stoIdKey = that.isSetStoIdKey();
        if ((this_present_stoIdKey || that_present_stoIdKey) && (!this_present_stoIdKey || !that_present_stoIdKey || !this.stoIdKey.equals(that.stoIdKey))) {
            return false;
        }
        boolean this_present_featureData = isSetFeatureData();
        boolean that_present_featureData = that.isSetFeatureData();
        if ((this_present_featureData || that_present_featureData) && (!this_present_featureData || !that_present_featureData || !this.featureData.equals(that.featureData))) {
            return false;
        }
        boolean this_present_startProcessTime = isSetStartProcessTime();
        boolean that_present_startProcessTime = that.isSetStartProcessTime();
        if ((this_present_startProcessTime || that_present_startProcessTime) && (!this_present_startProcessTime || !that_present_startProcessTime || this.startProcessTime != that.startProcessTime)) {
            return false;
        }
        boolean this_present_detectTraceInfo = isSetDetectTraceInfo();
        boolean that_present_detectTraceInfo = that.isSetDetectTraceInfo();
        return (!this_present_detectTraceInfo && !that_present_detectTraceInfo) || (this_present_detectTraceInfo && that_present_detectTraceInfo && this.detectTraceInfo.equals(that.detectTraceInfo));
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Compares field by field in id order and stops at the first difference. Within a field, an
     * unset value sorts before a set one because Boolean false compares below true. Example: if
     * this has a key and other does not, Boolean.TRUE.compareTo(false) gives 1 and this sorts
     * after other without looking at later fields. A null other throws NullPointerException at
     * getClass.
     */
    public int compareTo(FaceStoreMessage other) {
        int lastComparison;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        FaceStoreMessage typedOther = other;

        lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(typedOther.isSetStoIdKey());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStoIdKey()) {
            lastComparison = TBaseHelper.compareTo(this.stoIdKey, typedOther.stoIdKey);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFeatureData()).compareTo(typedOther.isSetFeatureData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFeatureData()) {
            lastComparison = TBaseHelper.compareTo(this.featureData, typedOther.featureData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStartProcessTime()).compareTo(typedOther.isSetStartProcessTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStartProcessTime()) {
            lastComparison = TBaseHelper.compareTo(this.startProcessTime, typedOther.startProcessTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDetectTraceInfo()).compareTo(typedOther.isSetDetectTraceInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDetectTraceInfo()) {
            lastComparison = TBaseHelper.compareTo(this.detectTraceInfo, typedOther.detectTraceInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads field headers until the stop marker, whose type is 0. A known id with an unexpected
     * wire type, or an unknown id, is skipped, so messages with added or changed fields still
     * parse. Fields absent from the stream keep whatever this instance already held, so clear a
     * reused instance first. validate runs last and throws if no key arrived.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            switch (field.id) {
                case 1:
                    if (field.type != TType.STRING) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.stoIdKey = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != TType.STRING) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.featureData = iprot.readBinary();
                        break;
                    }
                case 3:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.startProcessTime = iprot.readI64();
                        // Marks the time as set, since the long value alone cannot show whether
                        // the field arrived.
                        setStartProcessTimeIsSet(true);
                        break;
                    }
                case 4:
                    if (field.type != TType.STRUCT) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // Builds a fresh nested struct and lets it read its own fields from the
                        // same protocol, up to its own stop marker.
                        this.detectTraceInfo = new DetectTraceInfo();
                        this.detectTraceInfo.read(iprot);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // Validating before writeStructBegin means a message without a key throws before any bytes
        // are written for it.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Fields go out in id order and only when set, so unset optional fields are left off the
        // wire rather than sent as defaults.
        if (this.stoIdKey != null) {
            oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
            oprot.writeString(this.stoIdKey);
            oprot.writeFieldEnd();
        }
        if (this.featureData != null && isSetFeatureData()) {
            oprot.writeFieldBegin(FEATURE_DATA_FIELD_DESC);
            oprot.writeBinary(this.featureData);
            oprot.writeFieldEnd();
        }
        if (isSetStartProcessTime()) {
            oprot.writeFieldBegin(START_PROCESS_TIME_FIELD_DESC);
            oprot.writeI64(this.startProcessTime);
            oprot.writeFieldEnd();
        }
        if (this.detectTraceInfo != null && isSetDetectTraceInfo()) {
            oprot.writeFieldBegin(DETECT_TRACE_INFO_FIELD_DESC);
            this.detectTraceInfo.write(oprot);
            oprot.writeFieldEnd();
        }
        // The stop marker ends the struct; read looks for this type-0 header to leave its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * The key is always printed, null included, while optional fields appear only when set, each
     * after a comma separator. Feature bytes are rendered by TBaseHelper.toString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceStoreMessage(");
        sb.append("stoIdKey:");
        if (this.stoIdKey == null) {
            sb.append("null");
        } else {
            sb.append(this.stoIdKey);
        }
        boolean first = false;
        if (isSetFeatureData()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("featureData:");
            if (this.featureData == null) {
                sb.append("null");
            } else {
                TBaseHelper.toString(this.featureData, sb);
            }
            first = false;
        }
        if (isSetStartProcessTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("startProcessTime:");
            sb.append(this.startProcessTime);
            first = false;
        }
        if (isSetDetectTraceInfo()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("detectTraceInfo:");
            if (this.detectTraceInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.detectTraceInfo);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the required key; the optional fields may be unset in any combination.
     */
    public void validate() throws TException {
        if (this.stoIdKey == null) {
            throw new TProtocolException("Required field 'stoIdKey' was not present! Struct: " + toString());
        }
    }

    /**
     * Links each field's numeric wire id to its name. The static block fills byName once from all
     * constants, so findByName needs no scan.
     */
    public enum _Fields implements TFieldIdEnum {
        STO_ID_KEY((short) 1, "stoIdKey"),
        FEATURE_DATA((short) 2, "featureData"),
        START_PROCESS_TIME((short) 3, "startProcessTime"),
        DETECT_TRACE_INFO((short) 4, "detectTraceInfo");

        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns null for an id outside 1 to 4, and fieldForId passes that null on to callers.
         * findByThriftIdOrThrow turns the same case into an IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return STO_ID_KEY;
                case 2:
                    return FEATURE_DATA;
                case 3:
                    return START_PROCESS_TIME;
                case 4:
                    return DETECT_TRACE_INFO;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for a name that matches no field. Names are case-sensitive; for example,
         * "stoIdKey" finds STO_ID_KEY.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }
}
