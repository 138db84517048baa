/*
 * Holds up to six optional values for a detection trace, five long timestamps and a TraceInfoType,
 * and moves them to and from a Thrift protocol. Each long's presence is tracked by one bit in a
 * shared BitSet, while the enum counts as present whenever it is non-null. Setters and read mark
 * presence, and equals, compareTo, write and toString test it rather than the raw values. read
 * fills fields by wire id and then calls validate, while write calls validate first and emits only
 * present fields. The nested _Fields enum maps wire ids and names to fields for the generic
 * setFieldValue, getFieldValue and isSet accessors.
 */
package com.xiaomi.micloud.thrift.gallery.storm;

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
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Implements TBase, so Thrift serializers and containers can call read, write, deepCopy,
 * fieldForId and the generic field accessors, and can order instances through compareTo.
 */
public class DetectTraceInfo implements Serializable, Cloneable, TBase<DetectTraceInfo, DetectTraceInfo._Fields> {
    /**
     * Each descriptor holds the wire name, the Thrift type code and the field id. Types 10 and 8
     * are TType.I64 and TType.I32, and ids 1 to 6 must agree with the _Fields constants and with
     * the case labels in read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("DetectTraceInfo");
    private static final TField TRIGER_TIME_FIELD_DESC = new TField("trigerTime", (byte) 10, (short) 1);
    private static final TField FEATURE_START_TIME_FIELD_DESC = new TField("featureStartTime", (byte) 10, (short) 2);
    private static final TField FEATURE_END_TIME_FIELD_DESC = new TField("featureEndTime", (byte) 10, (short) 3);
    private static final TField STORE_START_TIME_FIELD_DESC = new TField("storeStartTime", (byte) 10, (short) 4);
    private static final TField STORE_END_TIME_FIELD_DESC = new TField("storeEndTime", (byte) 10, (short) 5);
    private static final TField TRACE_INFO_TYPE_FIELD_DESC = new TField("traceInfoType", (byte) 8, (short) 6);
    /**
     * Bit positions in __isset_bit_vector for the five long fields. The accessors below use the
     * literal indices 0 to 4, which equal these constants, so a change to one must be matched in
     * the other.
     */
    private static final int __TRIGERTIME_ISSET_ID = 0;
    private static final int __FEATURESTARTTIME_ISSET_ID = 1;
    private static final int __FEATUREENDTIME_ISSET_ID = 2;
    private static final int __STORESTARTTIME_ISSET_ID = 3;
    private static final int __STOREENDTIME_ISSET_ID = 4;
    /**
     * Unmodifiable map from each _Fields constant to its metadata, filled once in the static block
     * below.
     */
    public static final Map<DetectTraceInfo._Fields, FieldMetaData> metaDataMap;
    /**
     * Sized for five bits because only the long fields need a flag. traceInfoType signals presence
     * by being non-null.
     */
    private BitSet __isset_bit_vector = new BitSet(5);
    /**
     * Primitive longs start at 0, so without the matching bit a stored 0 cannot be told apart from
     * a value that was never set.
     */
    private long trigerTime;
    private long featureStartTime;
    private long featureEndTime;
    private long storeStartTime;
    private long storeEndTime;
    private TraceInfoType traceInfoType;

    static {
        // Byte 2 is TFieldRequirementType.OPTIONAL, so every field is optional. Type 16 is
        // TType.ENUM, and it is linked to TraceInfoType so generic tools can resolve the enum
        // class.
        Map<DetectTraceInfo._Fields, FieldMetaData> tmpMap = new EnumMap(DetectTraceInfo._Fields.class);
        tmpMap.put(DetectTraceInfo._Fields.TRIGER_TIME, new FieldMetaData("trigerTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(DetectTraceInfo._Fields.FEATURE_START_TIME, new FieldMetaData("featureStartTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(DetectTraceInfo._Fields.FEATURE_END_TIME, new FieldMetaData("featureEndTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(DetectTraceInfo._Fields.STORE_START_TIME, new FieldMetaData("storeStartTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(DetectTraceInfo._Fields.STORE_END_TIME, new FieldMetaData("storeEndTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(DetectTraceInfo._Fields.TRACE_INFO_TYPE,
                new FieldMetaData("traceInfoType",
                        (byte) 2,
                        new EnumMetaData((byte) 16, TraceInfoType.class)));

        // The map is wrapped read-only and then registered, so
        // FieldMetaData.getStructMetaDataMap(DetectTraceInfo.class) returns this same map.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(DetectTraceInfo.class, metaDataMap);
    }

    /**
     * Leaves every bit clear, every long at 0 and the enum null, so all six fields start unset.
     */
    public DetectTraceInfo() {}

    /**
     * Copies the presence bits by clearing and then OR-ing, so this instance ends with exactly the
     * other's bits. The longs are copied whether or not their bits are set, so an unset field
     * keeps whatever value it held.
     */
    public DetectTraceInfo(DetectTraceInfo other) {
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        this.trigerTime = other.trigerTime;
        this.featureStartTime = other.featureStartTime;
        this.featureEndTime = other.featureEndTime;
        this.storeStartTime = other.storeStartTime;
        this.storeEndTime = other.storeEndTime;
        // When the other enum is null, this field stays at its initial null, so it is unset here
        // too. Enum constants are singletons, so sharing the reference shares no mutable state.
        if (other.isSetTraceInfoType()) {
            this.traceInfoType = other.traceInfoType;
        }
    }

    /**
     * Delegates to deepCopy_2, which goes through the copy constructor. The state is primitives, a
     * freshly built BitSet and an enum reference, so the copy and the source cannot affect each
     * other.
     */
    public DetectTraceInfo deepCopy() {
        return deepCopy_2();
    }

    public DetectTraceInfo deepCopy_2() {
        return new DetectTraceInfo(this);
    }

    /**
     * Each long is reset both in its bit and in its value, and the enum is nulled, which also
     * unsets it. Afterwards the instance equals a freshly constructed one, and toString gives
     * "DetectTraceInfo()".
     */
    public void clear() {
        setTrigerTimeIsSet(false);
        this.trigerTime = 0L;
        setFeatureStartTimeIsSet(false);
        this.featureStartTime = 0L;

        setFeatureEndTimeIsSet(false);
        this.featureEndTime = 0L;

        setStoreStartTimeIsSet(false);
        this.storeStartTime = 0L;

        setStoreEndTimeIsSet(false);
        this.storeEndTime = 0L;

        this.traceInfoType = null;
    }

    public long getTrigerTime() {
        return this.trigerTime;
    }

    /**
     * Stores the value and sets bit 0, then returns this so calls can chain. For example, new
     * DetectTraceInfo().setTrigerTime(5).setStoreEndTime(9) leaves only bits 0 and 4 set.
     */
    public DetectTraceInfo setTrigerTime(long trigerTime) {
        this.trigerTime = trigerTime;
        setTrigerTimeIsSet(true);
        return this;
    }

    /**
     * Clears only the bit, and the old number stays in the field. getTrigerTime still returns it,
     * but equals, compareTo, write and toString skip it.
     */
    public void unsetTrigerTime() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetTrigerTime() {
        return this.__isset_bit_vector.get(0);
    }

    /**
     * Passing true marks the current value as present without changing it. After clear, for
     * example, it turns trigerTime into a present 0 that write will emit.
     */
    public void setTrigerTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    /**
     * featureStartTime follows the same pattern as trigerTime, using bit 1.
     */
    public long getFeatureStartTime() {
        return this.featureStartTime;
    }

    public DetectTraceInfo setFeatureStartTime(long featureStartTime) {
        this.featureStartTime = featureStartTime;
        setFeatureStartTimeIsSet(true);
        return this;
    }

    public void unsetFeatureStartTime() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetFeatureStartTime() {
        return this.__isset_bit_vector.get(1);
    }

    public void setFeatureStartTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * featureEndTime follows the same pattern, using bit 2.
     */
    public long getFeatureEndTime() {
        return this.featureEndTime;
    }

    public DetectTraceInfo setFeatureEndTime(long featureEndTime) {
        this.featureEndTime = featureEndTime;
        setFeatureEndTimeIsSet(true);
        return this;
    }

    public void unsetFeatureEndTime() {
        this.__isset_bit_vector.clear(2);
    }

    public boolean isSetFeatureEndTime() {
        return this.__isset_bit_vector.get(2);
    }

    public void setFeatureEndTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    /**
     * storeStartTime follows the same pattern, using bit 3.
     */
    public long getStoreStartTime() {
        return this.storeStartTime;
    }

    public DetectTraceInfo setStoreStartTime(long storeStartTime) {
        this.storeStartTime = storeStartTime;
        setStoreStartTimeIsSet(true);
        return this;
    }

    public void unsetStoreStartTime() {
        this.__isset_bit_vector.clear(3);
    }

    public boolean isSetStoreStartTime() {
        return this.__isset_bit_vector.get(3);
    }

    public void setStoreStartTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(3, value);
    }

    /**
     * storeEndTime follows the same pattern, using bit 4.
     */
    public long getStoreEndTime() {
        return this.storeEndTime;
    }

    public DetectTraceInfo setStoreEndTime(long storeEndTime) {
        this.storeEndTime = storeEndTime;
        setStoreEndTimeIsSet(true);
        return this;
    }

    public void unsetStoreEndTime() {
        this.__isset_bit_vector.clear(4);
    }

    public boolean isSetStoreEndTime() {
        return this.__isset_bit_vector.get(4);
    }

    public void setStoreEndTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(4, value);
    }

    public TraceInfoType getTraceInfoType() {
        return this.traceInfoType;
    }

    /**
     * Because presence is nullness, passing null here unsets the field.
     */
    public DetectTraceInfo setTraceInfoType(TraceInfoType traceInfoType) {
        this.traceInfoType = traceInfoType;
        return this;
    }

    public void unsetTraceInfoType() {
        this.traceInfoType = null;
    }

    public boolean isSetTraceInfoType() {
        return this.traceInfoType != null;
    }

    /**
     * Passing true has no effect, since presence follows the reference. Passing false drops the
     * value itself, unlike the long fields, where the number is kept and only the bit changes.
     */
    public void setTraceInfoTypeIsSet(boolean value) {
        if (!value) {
            this.traceInfoType = null;
        }
    }

    /**
     * A null value unsets the chosen field. Otherwise the long fields require a Long, and any
     * other type fails the cast with ClassCastException, while TRACE_INFO_TYPE requires a
     * TraceInfoType. A null field fails in the enum switch with NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TRIGER_TIME:
                if (value == null) {
                    unsetTrigerTime();
                } else {
                    setTrigerTime(((Long) value).longValue());
                }
                break;
            case FEATURE_START_TIME:
                if (value == null) {
                    unsetFeatureStartTime();
                } else {
                    setFeatureStartTime(((Long) value).longValue());
                }
                break;
            case FEATURE_END_TIME:
                if (value == null) {
                    unsetFeatureEndTime();
                } else {
                    setFeatureEndTime(((Long) value).longValue());
                }
                break;
            case STORE_START_TIME:
                if (value == null) {
                    unsetStoreStartTime();
                } else {
                    setStoreStartTime(((Long) value).longValue());
                }
                break;
            case STORE_END_TIME:
                if (value == null) {
                    unsetStoreEndTime();
                } else {
                    setStoreEndTime(((Long) value).longValue());
                }
                break;
            case TRACE_INFO_TYPE:
                if (value == null) {
                    unsetTraceInfoType();
                } else {
                    setTraceInfoType((TraceInfoType) value);
                }
                break;
        }

    }

    /**
     * Returns the current value boxed, whether or not it is set. After clear, TRIGER_TIME yields
     * 0L rather than null, while TRACE_INFO_TYPE yields null when unset.
     */
    public Object getFieldValue(_Fields field) {
        Object value;
        switch (field) {
            case TRIGER_TIME:
                value = new Long(getTrigerTime());
                break;
            case FEATURE_START_TIME:
                value = new Long(getFeatureStartTime());
                break;
            case FEATURE_END_TIME:
                value = new Long(getFeatureEndTime());
                break;
            case STORE_START_TIME:
                value = new Long(getStoreStartTime());
                break;
            case STORE_END_TIME:
                value = new Long(getStoreEndTime());
                break;
            case TRACE_INFO_TYPE:
                value = getTraceInfoType();
                break;
            default:
                throw new IllegalStateException();
        }
        return value;
    }

    /**
     * Rejects a null field explicitly with IllegalArgumentException before the switch, then
     * reports the same presence that the per-field isSet methods give.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        boolean isSetField;
        switch (field) {
            case TRIGER_TIME:
                isSetField = isSetTrigerTime();
                break;
            case FEATURE_START_TIME:
                isSetField = isSetFeatureStartTime();
                break;
            case FEATURE_END_TIME:
                isSetField = isSetFeatureEndTime();
                break;
            case STORE_START_TIME:
                isSetField = isSetStoreStartTime();
                break;
            case STORE_END_TIME:
                isSetField = isSetStoreEndTime();
                break;
            case TRACE_INFO_TYPE:
                isSetField = isSetTraceInfoType();
                break;
            default:
                throw new IllegalStateException();
        }
        return isSetField;
    }

    /**
     * Returns false for null and for other types, and passes any DetectTraceInfo to the typed
     * overload.
     */
    public boolean equals(Object that) {
        if ((that == null) || (!(that instanceof DetectTraceInfo))) {
            return false;
        }
        return equals((DetectTraceInfo) that);
    }

    /**
     * For each field in id order, presence must match and values are compared only when both sides
     * are present. For example, if a has trigerTime 7 set and b has it unset, the result is false.
     * If both have it unset while holding 7 and 0, the field is ignored.
     */
    public boolean equals(DetectTraceInfo that) {
        if (that == null) {
            return false;
        }

        boolean this_present_trigerTime = isSetTrigerTime();
        boolean that_present_trigerTime = that.isSetTrigerTime();
        if ((this_present_trigerTime) || (that_present_trigerTime)) {
            if ((!this_present_trigerTime) || (!that_present_trigerTime)) {
                return false;
            }
            if (this.trigerTime != that.trigerTime) {
                return false;
            }
        }

        boolean this_present_featureStartTime = isSetFeatureStartTime();
        boolean that_present_featureStartTime = that.isSetFeatureStartTime();
        if ((this_present_featureStartTime) || (that_present_featureStartTime)) {
            if ((!this_present_featureStartTime) || (!that_present_featureStartTime)) {
                return false;
            }
            if (this.featureStartTime != that.featureStartTime) {
                return false;
            }
        }

        boolean this_present_featureEndTime = isSetFeatureEndTime();
        boolean that_present_featureEndTime = that.isSetFeatureEndTime();
        if ((this_present_featureEndTime) || (that_present_featureEndTime)) {
            if ((!this_present_featureEndTime) || (!that_present_featureEndTime)) {
                return false;
            }
            if (this.featureEndTime != that.featureEndTime) {
                return false;
            }
        }

        boolean this_present_storeStartTime = isSetStoreStartTime();
        boolean that_present_storeStartTime = that.isSetStoreStartTime();
        if ((this_present_storeStartTime) || (that_present_storeStartTime)) {
            if ((!this_present_storeStartTime) || (!that_present_storeStartTime)) {
                return false;
            }
            if (this.storeStartTime != that.storeStartTime) {
                return false;
            }
        }

        boolean this_present_storeEndTime = isSetStoreEndTime();
        boolean that_present_storeEndTime = that.isSetStoreEndTime();
        if ((this_present_storeEndTime) || (that_present_storeEndTime)) {
            if ((!this_present_storeEndTime) || (!that_present_storeEndTime)) {
                return false;
            }
            if (this.storeEndTime != that.storeEndTime) {
                return false;
            }
        }

        boolean this_present_traceInfoType = isSetTraceInfoType();
        boolean that_present_traceInfoType = that.isSetTraceInfoType();
        if ((this_present_traceInfoType) || (that_present_traceInfoType)) {
            if ((!this_present_traceInfoType) || (!that_present_traceInfoType)) {
                return false;
            }
            // Reached only when both enums are non-null, so calling equals here cannot dereference
            // null.
            if (!this.traceInfoType.equals(that.traceInfoType)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a constant, so instances that are equal always share a hash code. Hash-based
     * collections therefore place every instance in the same bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Compares fields in id order and stops at the first difference. An unset field sorts before a
     * set one, because Boolean false orders before true. For example, trigerTime unset against set
     * gives a negative result, and both set with 5 against 9 is also negative. A null argument
     * throws NullPointerException from getClass.
     */
    public int compareTo(DetectTraceInfo other) {
        // When the runtime classes differ, as with a subclass, the order falls back to comparing
        // class names.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        DetectTraceInfo typedOther = other;

        lastComparison = Boolean.valueOf(isSetTrigerTime()).compareTo(Boolean.valueOf(typedOther.isSetTrigerTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTrigerTime()) {
            lastComparison = TBaseHelper.compareTo(this.trigerTime, typedOther.trigerTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFeatureStartTime()).compareTo(Boolean.valueOf(typedOther.isSetFeatureStartTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFeatureStartTime()) {
            lastComparison = TBaseHelper.compareTo(this.featureStartTime, typedOther.featureStartTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFeatureEndTime()).compareTo(Boolean.valueOf(typedOther.isSetFeatureEndTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFeatureEndTime()) {
            lastComparison = TBaseHelper.compareTo(this.featureEndTime, typedOther.featureEndTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStoreStartTime()).compareTo(Boolean.valueOf(typedOther.isSetStoreStartTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStoreStartTime()) {
            lastComparison = TBaseHelper.compareTo(this.storeStartTime, typedOther.storeStartTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStoreEndTime()).compareTo(Boolean.valueOf(typedOther.isSetStoreEndTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStoreEndTime()) {
            lastComparison = TBaseHelper.compareTo(this.storeEndTime, typedOther.storeEndTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTraceInfoType()).compareTo(Boolean.valueOf(typedOther.isSetTraceInfoType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTraceInfoType()) {
            // Enums are compared through Comparable, which orders them by declaration position
            // within TraceInfoType.
            lastComparison = TBaseHelper.compareTo(this.traceInfoType, typedOther.traceInfoType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Delegates to _Fields.findByThriftId, so an unknown id yields null rather than an exception.
     */
    public _Fields fieldForId(int fieldId) {
        return fieldForId_2(fieldId);
    }

    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the stop marker, whose type is 0. It does not clear first, so a field
     * missing from the stream keeps its previous value and bit. For example, reading into an
     * instance whose storeEndTime is set, from a stream without id 5, leaves storeEndTime set.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // A known id arriving with an unexpected type, or an unknown id, is skipped whole by
            // TProtocolUtil.skip. The stream stays aligned, and newer or older writers can still
            // be read.
            switch (field.id) {
                case 1:
                    if (field.type == 10) {
                        this.trigerTime = iprot.readI64();
                        setTrigerTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 10) {
                        this.featureStartTime = iprot.readI64();
                        setFeatureStartTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 10) {
                        this.featureEndTime = iprot.readI64();
                        setFeatureEndTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 10) {
                        this.storeStartTime = iprot.readI64();
                        setStoreStartTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 10) {
                        this.storeEndTime = iprot.readI64();
                        setStoreEndTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == 8) {
                        // The enum travels as an i32. If findByValue returns null for the number
                        // read, the field ends up null and therefore unset.
                        this.traceInfoType = TraceInfoType.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }

            // Must pair with each readFieldBegin, so that protocols that keep nesting state stay
            // balanced.
            iprot.readFieldEnd();
        }

        iprot.readStructEnd();

        // Runs after the whole struct has been consumed. Since validate checks nothing, no
        // combination of fields is rejected.
        validate();
    }

    /**
     * Writes only present fields, in ascending id order, each framed by writeFieldBegin and
     * writeFieldEnd. The final writeFieldStop is what ends read's loop on the receiving side.
     */
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);

        if (isSetTrigerTime()) {
            oprot.writeFieldBegin(TRIGER_TIME_FIELD_DESC);
            oprot.writeI64(this.trigerTime);
            oprot.writeFieldEnd();
        }
        if (isSetFeatureStartTime()) {
            oprot.writeFieldBegin(FEATURE_START_TIME_FIELD_DESC);
            oprot.writeI64(this.featureStartTime);
            oprot.writeFieldEnd();
        }
        if (isSetFeatureEndTime()) {
            oprot.writeFieldBegin(FEATURE_END_TIME_FIELD_DESC);
            oprot.writeI64(this.featureEndTime);
            oprot.writeFieldEnd();
        }
        if (isSetStoreStartTime()) {
            oprot.writeFieldBegin(STORE_START_TIME_FIELD_DESC);
            oprot.writeI64(this.storeStartTime);
            oprot.writeFieldEnd();
        }
        if (isSetStoreEndTime()) {
            oprot.writeFieldBegin(STORE_END_TIME_FIELD_DESC);
            oprot.writeI64(this.storeEndTime);
            oprot.writeFieldEnd();
        }
        if ((this.traceInfoType != null) && (isSetTraceInfoType())) {
            oprot.writeFieldBegin(TRACE_INFO_TYPE_FIELD_DESC);
            // Writes the enum's integer from getValue, which read turns back into a constant
            // through TraceInfoType.findByValue.
            oprot.writeI32(this.traceInfoType.getValue());
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only present fields as name:value, with the first flag adding ", " before every entry
     * except the first. For example, trigerTime 5 and storeEndTime 9 give
     * "DetectTraceInfo(trigerTime:5, storeEndTime:9)".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("DetectTraceInfo(");
        boolean first = true;

        if (isSetTrigerTime()) {
            sb.append("trigerTime:");
            sb.append(this.trigerTime);
            first = false;
        }
        if (isSetFeatureStartTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("featureStartTime:");
            sb.append(this.featureStartTime);
            first = false;
        }
        if (isSetFeatureEndTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("featureEndTime:");
            sb.append(this.featureEndTime);
            first = false;
        }
        if (isSetStoreStartTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("storeStartTime:");
            sb.append(this.storeStartTime);
            first = false;
        }
        if (isSetStoreEndTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("storeEndTime:");
            sb.append(this.storeEndTime);
            first = false;
        }
        if (isSetTraceInfoType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("traceInfoType:");
            if (this.traceInfoType == null) {
                sb.append("null");
            } else {
                sb.append(this.traceInfoType);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any mix of present and absent fields.
     */
    public void validate() throws TException {}

    /**
     * Pairs each field's wire id with its name. fieldForId, setFieldValue, getFieldValue, isSet
     * and metaDataMap all use these constants as keys.
     */
    public static enum _Fields
            implements TFieldIdEnum {
        TRIGER_TIME((short) 1, "trigerTime"),
        FEATURE_START_TIME((short) 2, "featureStartTime"),
        FEATURE_END_TIME((short) 3, "featureEndTime"),
        STORE_START_TIME((short) 4, "storeStartTime"),
        STORE_END_TIME((short) 5, "storeEndTime"),

        TRACE_INFO_TYPE((short) 6, "traceInfoType");

        /**
         * Filled by the static block once every constant exists, so findByName can resolve any of
         * the six names.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        static {
            for (_Fields field : EnumSet.<_Fields>allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Maps ids 1 to 6 to their constants. Any other id, such as 7 or 0, gives null.
         */
        public static _Fields findByThriftId(int fieldId) {
            _Fields fields;
            switch (fieldId) {
                case 1:
                    fields = TRIGER_TIME;
                    break;
                case 2:
                    fields = FEATURE_START_TIME;
                    break;
                case 3:
                    fields = FEATURE_END_TIME;
                    break;
                case 4:
                    fields = STORE_START_TIME;
                    break;
                case 5:
                    fields = STORE_END_TIME;
                    break;
                case 6:
                    fields = TRACE_INFO_TYPE;
                    break;
                default:
                    fields = null;
                    break;
            }
            return fields;
        }

        /**
         * Turns the null from findByThriftId into an exception. For example, id 7 throws
         * IllegalArgumentException with the message "Field 7 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Matches the exact, case-sensitive wire name, such as "storeEndTime", and returns null
         * for an unknown name.
         */
        public static _Fields findByName(String name) {
            return (_Fields) byName.get(name);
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
}
