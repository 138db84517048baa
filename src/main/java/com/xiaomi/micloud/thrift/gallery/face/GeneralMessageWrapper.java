/*
 * Represents a Thrift struct that carries an opaque binary payload, a 64-bit processing start time
 * and an optional nested DetectTraceInfo, and moves them to and from a TProtocol stream. The
 * _Fields enum and metaDataMap describe the field ids, names and types. read fills fields by
 * numeric id and skips unknown or mistyped ones before checking required fields, while write
 * validates first and then emits fields in id order. Presence of the two object fields is simply
 * non-null, but the primitive time records presence in a bit of __isset_bit_vector, so every path
 * that assigns it also sets that bit.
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class GeneralMessageWrapper implements Serializable, Cloneable, TBase<GeneralMessageWrapper, GeneralMessageWrapper._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GeneralMessageWrapper");
    /**
     * Wire descriptors: the short ids 1, 2 and 3 must stay in step with the cases in read and in
     * _Fields.findByThriftId, or a field written by one side is skipped by the other.
     */
    private static final TField ORIGIN_INFO_FIELD_DESC = new TField("originInfo", TType.STRING, (short)1);
    private static final TField START_PROCESS_TIME_FIELD_DESC = new TField("startProcessTime", TType.I64, (short)2);
    private static final TField DETECT_TRACE_INFO_FIELD_DESC = new TField("detectTraceInfo", TType.STRUCT, (short)3);

    /**
     * May be a view into a larger array with its own position and limit; getOriginInfo trims it
     * before exposing the backing array.
     */
    private ByteBuffer originInfo; // required
    /**
     * A long cannot be null and 0 is a legal value, so whether this was assigned is kept in
     * __isset_bit_vector rather than in the value itself.
     */
    private long startProcessTime; // required
    private DetectTraceInfo detectTraceInfo; // optional

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        ORIGIN_INFO((short)1, "originInfo"),
        START_PROCESS_TIME((short)2, "startProcessTime"),
        DETECT_TRACE_INFO((short)3, "detectTraceInfo");

        /**
         * Filled once by the static block below from every constant, keyed by wire name, and used
         * by findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /** Find the _Fields constant that matches fieldId, or null if its not found. */
        public static _Fields findByThriftId(int fieldId) {
            // Ids arrive from the wire, so an unknown one yields null instead of failing;
            // fieldForId passes that null on to its caller.
            switch(fieldId) {
            case 1: // ORIGIN_INFO
                return ORIGIN_INFO;
            case 2: // START_PROCESS_TIME
                return START_PROCESS_TIME;
            case 3: // DETECT_TRACE_INFO
                return DETECT_TRACE_INFO;
            default:
                return null;
            }
        }

        /** Find the _Fields constant that matches fieldId, throwing an exception if it is not found. */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            // For example, id 4 has no constant here, so this throws with "Field 4 doesn't
            // exist!".
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /** Find the _Fields constant that matches name, or null if its not found. */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    // isset id assignments
    private static final int __STARTPROCESSTIME_ISSET_ID = 0;
    /**
     * Single bit at index __STARTPROCESSTIME_ISSET_ID (0), meaning startProcessTime holds an
     * assigned value.
     */
    private BitSet __isset_bit_vector = new BitSet(1);

    /**
     * Read-only after class init; it is also registered with FieldMetaData so generic Thrift code
     * can find this class's field types.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.ORIGIN_INFO, new FieldMetaData("originInfo", TFieldRequirementType.REQUIRED,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.START_PROCESS_TIME, new FieldMetaData("startProcessTime", TFieldRequirementType.REQUIRED,
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.DETECT_TRACE_INFO, new FieldMetaData("detectTraceInfo", TFieldRequirementType.OPTIONAL,
            new StructMetaData(TType.STRUCT, DetectTraceInfo.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(GeneralMessageWrapper.class, metaDataMap);
    }

    public GeneralMessageWrapper() {
    }

    public GeneralMessageWrapper(
      ByteBuffer originInfo,
      long startProcessTime)
    {
        this();
        this.originInfo = originInfo;
        this.startProcessTime = startProcessTime;
        // Any long passed here, including 0, counts as an explicit value, so the bit is set.
        setStartProcessTimeIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public GeneralMessageWrapper(GeneralMessageWrapper other) {
        // The bits are copied wholesale, so the time's set or unset state follows other exactly,
        // even when other's bit is clear.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetOriginInfo()) {
            // copyBinary gives this copy its own bytes, so later changes to other's buffer do not
            // show through; the nested struct is copied through its own copy constructor.
            this.originInfo = TBaseHelper.copyBinary(other.originInfo);
        }
        this.startProcessTime = other.startProcessTime;
        if (other.isSetDetectTraceInfo()) {
            this.detectTraceInfo = new DetectTraceInfo(other.detectTraceInfo);
        }
    }

    public GeneralMessageWrapper deepCopy() {
        return new GeneralMessageWrapper(this);
    }

    public void clear() {
        this.originInfo = null;
        // Clears both the bit and the value, so a cleared struct fails the required-time check if
        // it goes through read's logic.
        setStartProcessTimeIsSet(false);
        this.startProcessTime = 0;
        this.detectTraceInfo = null;
    }

    public byte[] getOriginInfo() {
        // rightSize yields a buffer whose backing array holds exactly the remaining bytes and it
        // is stored back, so array() returns only the payload rather than a larger shared array; a
        // getter call therefore can replace the stored buffer.
        setOriginInfo(TBaseHelper.rightSize(originInfo));
        return originInfo == null ? null : originInfo.array();
    }

    /**
     * Returns the buffer as stored, untrimmed, with whatever position and limit it has.
     */
    public ByteBuffer BufferForOriginInfo() {
        return originInfo;
    }

    public GeneralMessageWrapper setOriginInfo(byte[] originInfo) {
        // ByteBuffer.wrap shares the caller's array without copying, so later edits to that array
        // change this struct; a null array throws NullPointerException.
        this.setOriginInfo(ByteBuffer.wrap(originInfo));
        return this;
    }

    public GeneralMessageWrapper setOriginInfo(ByteBuffer originInfo) {
        this.originInfo = originInfo;
        return this;
    }

    public void unsetOriginInfo() {
        this.originInfo = null;
    }

    /** Returns true if field originInfo is set (has been assigned a value) and false otherwise */
    public boolean isSetOriginInfo() {
        return this.originInfo != null;
    }

    public void setOriginInfoIsSet(boolean value) {
        // Passing true does nothing: presence only comes from assigning a buffer.
        if (!value) {
            this.originInfo = null;
        }
    }

    public long getStartProcessTime() {
        return this.startProcessTime;
    }

    public GeneralMessageWrapper setStartProcessTime(long startProcessTime) {
        this.startProcessTime = startProcessTime;
        setStartProcessTimeIsSet(true);
        return this;
    }

    public void unsetStartProcessTime() {
        // Only the bit is cleared; the old value stays and write still emits it.
        __isset_bit_vector.clear(__STARTPROCESSTIME_ISSET_ID);
    }

    /** Returns true if field startProcessTime is set (has been assigned a value) and false otherwise */
    public boolean isSetStartProcessTime() {
        return __isset_bit_vector.get(__STARTPROCESSTIME_ISSET_ID);
    }

    public void setStartProcessTimeIsSet(boolean value) {
        __isset_bit_vector.set(__STARTPROCESSTIME_ISSET_ID, value);
    }

    public DetectTraceInfo getDetectTraceInfo() {
        return this.detectTraceInfo;
    }

    public GeneralMessageWrapper setDetectTraceInfo(DetectTraceInfo detectTraceInfo) {
        this.detectTraceInfo = detectTraceInfo;
        return this;
    }

    public void unsetDetectTraceInfo() {
        this.detectTraceInfo = null;
    }

    /** Returns true if field detectTraceInfo is set (has been assigned a value) and false otherwise */
    public boolean isSetDetectTraceInfo() {
        return this.detectTraceInfo != null;
    }

    public void setDetectTraceInfoIsSet(boolean value) {
        if (!value) {
            this.detectTraceInfo = null;
        }
    }

    /**
     * A null value unsets the field; any other value is cast to the field's type, so a wrong type
     * throws ClassCastException. ORIGIN_INFO takes a ByteBuffer here even though getFieldValue
     * returns byte[].
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case ORIGIN_INFO:
            if (value == null) {
                unsetOriginInfo();
            } else {
                setOriginInfo((ByteBuffer)value);
            }
            break;

        case START_PROCESS_TIME:
            if (value == null) {
                unsetStartProcessTime();
            } else {
                setStartProcessTime((Long)value);
            }
            break;

        case DETECT_TRACE_INFO:
            if (value == null) {
                unsetDetectTraceInfo();
            } else {
                setDetectTraceInfo((DetectTraceInfo)value);
            }
            break;

        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
        case ORIGIN_INFO:
            // Goes through getOriginInfo, so this returns a byte[] and may replace the stored
            // buffer with a trimmed one.
            return getOriginInfo();

        case START_PROCESS_TIME:
            return new Long(getStartProcessTime());

        case DETECT_TRACE_INFO:
            return getDetectTraceInfo();

        }
        // Reached only if a _Fields constant has no case above.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        if (field == null) {
            // Rejected up front, since switching on a null enum would throw NullPointerException
            // instead.
            throw new IllegalArgumentException();
        }

        switch (field) {
        case ORIGIN_INFO:
            return isSetOriginInfo();
        case START_PROCESS_TIME:
            return isSetStartProcessTime();
        case DETECT_TRACE_INFO:
            return isSetDetectTraceInfo();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof GeneralMessageWrapper)
            return this.equals((GeneralMessageWrapper)that);
        return false;
    }

    public boolean equals(GeneralMessageWrapper that) {
        if (that == null)
            return false;

        // An object field matches when absent on both sides, or present on both and equal;
        // presence on one side only gives false. ByteBuffer.equals compares the remaining bytes,
        // not the backing arrays.
        boolean this_present_originInfo = true && this.isSetOriginInfo();
        boolean that_present_originInfo = true && that.isSetOriginInfo();
        if (this_present_originInfo || that_present_originInfo) {
            if (!(this_present_originInfo && that_present_originInfo))
                return false;
            if (!this.originInfo.equals(that.originInfo))
                return false;
        }

        // The time is treated as always present and compared by value alone, whatever the bit
        // says.
        boolean this_present_startProcessTime = true;
        boolean that_present_startProcessTime = true;
        if (this_present_startProcessTime || that_present_startProcessTime) {
            if (!(this_present_startProcessTime && that_present_startProcessTime))
                return false;
            if (this.startProcessTime != that.startProcessTime)
                return false;
        }

        boolean this_present_detectTraceInfo = true && this.isSetDetectTraceInfo();
        boolean that_present_detectTraceInfo = true && that.isSetDetectTraceInfo();
        if (this_present_detectTraceInfo || that_present_detectTraceInfo) {
            if (!(this_present_detectTraceInfo && that_present_detectTraceInfo))
                return false;
            if (!this.detectTraceInfo.equals(that.detectTraceInfo))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order: for each, unset sorts before set because Boolean false is
     * less than true, and then values decide. For example, if this has originInfo and other does
     * not, TRUE.compareTo(false) is 1, so this sorts after.
     */
    public int compareTo(GeneralMessageWrapper other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        GeneralMessageWrapper typedOther = (GeneralMessageWrapper)other;

        lastComparison = Boolean.valueOf(isSetOriginInfo()).compareTo(typedOther.isSetOriginInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOriginInfo()) {                lastComparison = TBaseHelper.compareTo(this.originInfo, typedOther.originInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStartProcessTime()).compareTo(typedOther.isSetStartProcessTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Both bits are equal by this point, so the values are compared only when both sides are
        // set.
        if (isSetStartProcessTime()) {                lastComparison = TBaseHelper.compareTo(this.startProcessTime, typedOther.startProcessTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDetectTraceInfo()).compareTo(typedOther.isSetDetectTraceInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDetectTraceInfo()) {                lastComparison = TBaseHelper.compareTo(this.detectTraceInfo, typedOther.detectTraceInfo);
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
     * Assigns fields as they arrive until a STOP field; a field with a known id but the wrong wire
     * type is skipped and keeps its prior value, as with any unknown id.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) { 
                break;
            }
            switch (field.id) {
                case 1: // ORIGIN_INFO
                    if (field.type == TType.STRING) {
                        // This field is null-checked, so no bit is needed; its presence is checked
                        // later by validate.
                        this.originInfo = iprot.readBinary();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // START_PROCESS_TIME
                    if (field.type == TType.I64) {
                        this.startProcessTime = iprot.readI64();
                        // Marking the bit here is what lets the required-field check after the
                        // loop pass.
                        setStartProcessTimeIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // DETECT_TRACE_INFO
                    if (field.type == TType.STRUCT) {
                        // A fresh instance is made so no values from an earlier nested struct
                        // carry over.
                        this.detectTraceInfo = new DetectTraceInfo();
                        this.detectTraceInfo.read(iprot);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Unknown ids are skipped whole, so data with extra fields still parses.
                    TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();


        // check for required fields of primitive type, which can't be checked in the validate method
        if (!isSetStartProcessTime()) {
            // Only the bit shows whether the time arrived, since any long, 0 included, is a valid
            // value.
            throw new TProtocolException("Required field 'startProcessTime' was not found in serialized data! Struct: " + toString());
        }
        // Runs after the stream is consumed, so a missing originInfo fails only once the whole
        // struct has been read.
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // Validation comes before any output, so a missing originInfo throws without writing a
        // partial struct.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.originInfo != null) {
            oprot.writeFieldBegin(ORIGIN_INFO_FIELD_DESC);
            oprot.writeBinary(this.originInfo);
            oprot.writeFieldEnd();
        }
        // The time is written unconditionally, even when its bit is clear.
        oprot.writeFieldBegin(START_PROCESS_TIME_FIELD_DESC);
        oprot.writeI64(this.startProcessTime);
        oprot.writeFieldEnd();
        // The optional nested struct is left out when null, so a reader keeps its own field null.
        if (this.detectTraceInfo != null) {
            if (isSetDetectTraceInfo()) {
                oprot.writeFieldBegin(DETECT_TRACE_INFO_FIELD_DESC);
                this.detectTraceInfo.write(oprot);
                oprot.writeFieldEnd();
            }
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Prints originInfo and startProcessTime every time, and detectTraceInfo only when it is
        // set.
        StringBuilder sb = new StringBuilder("GeneralMessageWrapper(");
        boolean first = true;

        sb.append("originInfo:");
        if (this.originInfo == null) {
            sb.append("null");
        } else {
            // Binary contents are rendered by TBaseHelper rather than through the buffer's own
            // toString.
            TBaseHelper.toString(this.originInfo, sb);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("startProcessTime:");
        sb.append(this.startProcessTime);
        first = false;
        if (isSetDetectTraceInfo()) {
            if (!first) sb.append(", ");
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
     * Only originInfo is checked here because it can be null; the required time is checked in
     * read, where the bit is known.
     */
    public void validate() throws TException {
        // check for required fields
        if (originInfo == null) {
            throw new TProtocolException("Required field 'originInfo' was not present! Struct: " + toString());
        }
    }

}
