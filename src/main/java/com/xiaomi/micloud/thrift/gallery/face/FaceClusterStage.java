/*
 * Holds a Thrift struct of three optional 64-bit integers, mappingId, startFeedbackTag and
 * endFeedbackTag, each paired with a bit in a shared BitSet that records whether it has been
 * assigned. Setters store the value and raise the bit, while unset methods only clear the bit.
 * Equality, ordering, printing and serialization consult the bits rather than the raw values, so a
 * field holding zero but unset counts as absent. read fills fields from a protocol stream until
 * the stop marker, and write emits only set fields, so a round trip keeps which fields are
 * present. The _Fields enum maps Thrift ids and names to fields for generic access through
 * setFieldValue, getFieldValue and isSet.
 */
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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class FaceClusterStage implements Serializable, Cloneable, TBase<FaceClusterStage, FaceClusterStage._Fields> {

    /**
     * Bit positions in __isset_bit_vector; the accessors below use the literal indices 0, 1 and 2,
     * which must stay in step with these constants.
     */
    private static final int __ENDFEEDBACKTAG_ISSET_ID = 2;
    private static final int __MAPPINGID_ISSET_ID = 0;
    private static final int __STARTFEEDBACKTAG_ISSET_ID = 1;
    /**
     * Wire descriptors: type code 10 is Thrift's i64 type, and the short is the field id written
     * to the stream; read switches on these same ids 1 to 3.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceClusterStage");
    private static final TField MAPPING_ID_FIELD_DESC = new TField("mappingId", (byte) 10, (short) 1);
    private static final TField START_FEEDBACK_TAG_FIELD_DESC = new TField("startFeedbackTag", (byte) 10, (short) 2);
    private static final TField END_FEEDBACK_TAG_FIELD_DESC = new TField("endFeedbackTag", (byte) 10, (short) 3);
    /**
     * Filled once in the static block below and registered with FieldMetaData so generic Thrift
     * code can look up this struct's fields; the map is unmodifiable.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Presence flags for the three long fields, since a primitive cannot hold null; bit 0 is
     * mappingId, 1 is startFeedbackTag, 2 is endFeedbackTag.
     */
    private BitSet __isset_bit_vector = new BitSet(3);
    private long endFeedbackTag;
    private long mappingId;
    private long startFeedbackTag;

    /**
     * Identifies each field by Thrift id and by name, for callers that address fields generically.
     */
    public enum _Fields implements TFieldIdEnum {
        MAPPING_ID((short) 1, "mappingId"),
        START_FEEDBACK_TAG((short) 2, "startFeedbackTag"),
        END_FEEDBACK_TAG((short) 3, "endFeedbackTag");
        
        private static final Map<String, _Fields> byName;
        private final String _fieldName;
        private final short _thriftId;

        /**
         * Returns null for an unknown id rather than throwing, which read and fieldForId depend
         * on; for example id 4 yields null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return MAPPING_ID;
                case 2:
                    return START_FEEDBACK_TAG;
                case 3:
                    return END_FEEDBACK_TAG;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id becomes an IllegalArgumentException
         * naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Looks up by wire name such as "mappingId"; an unknown or differently cased name returns
         * null.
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

        static {
            // Built from every constant's field name when the enum class initialises, so it is
            // complete before findByName can run.
            byName = new HashMap();
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }
    }

    static {
        // Requirement type 2 marks each field optional in Thrift's metadata and value type 10 is
        // i64; EnumMap keeps entries in declaration order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.MAPPING_ID, new FieldMetaData("mappingId", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.START_FEEDBACK_TAG, new FieldMetaData("startFeedbackTag", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.END_FEEDBACK_TAG, new FieldMetaData("endFeedbackTag", (byte) 2, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceClusterStage.class, metaDataMap);
    }

    /**
     * Leaves all three fields at zero with no presence bits set.
     */
    public FaceClusterStage() {
    }

    public FaceClusterStage(FaceClusterStage other) {
        // Clearing and then OR-ing copies the other's bits into this instance's own BitSet instead
        // of sharing one, so later set or unset calls on either side stay separate.
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        this.mappingId = other.mappingId;
        this.startFeedbackTag = other.startFeedbackTag;
        this.endFeedbackTag = other.endFeedbackTag;
    }

    public FaceClusterStage deepCopy() {
        return new FaceClusterStage(this);
    }

    /**
     * Resets each field to zero and clears its bit, giving the same state as the no-argument
     * constructor.
     */
    public void clear() {
        setMappingIdIsSet(false);
        this.mappingId = 0;
        setStartFeedbackTagIsSet(false);
        this.startFeedbackTag = 0;
        setEndFeedbackTagIsSet(false);
        this.endFeedbackTag = 0;
    }

    public long getMappingId() {
        return this.mappingId;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * FaceClusterStage().setMappingId(5).setEndFeedbackTag(9).
     */
    public FaceClusterStage setMappingId(long mappingId) {
        this.mappingId = mappingId;
        setMappingIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; getMappingId still returns the old value, but equals,
     * compareTo, toString and write then treat the field as absent.
     */
    public void unsetMappingId() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetMappingId() {
        return this.__isset_bit_vector.get(0);
    }

    public void setMappingIdIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public long getStartFeedbackTag() {
        return this.startFeedbackTag;
    }

    public FaceClusterStage setStartFeedbackTag(long startFeedbackTag) {
        this.startFeedbackTag = startFeedbackTag;
        setStartFeedbackTagIsSet(true);
        return this;
    }

    public void unsetStartFeedbackTag() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetStartFeedbackTag() {
        return this.__isset_bit_vector.get(1);
    }

    public void setStartFeedbackTagIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    public long getEndFeedbackTag() {
        return this.endFeedbackTag;
    }

    public FaceClusterStage setEndFeedbackTag(long endFeedbackTag) {
        this.endFeedbackTag = endFeedbackTag;
        setEndFeedbackTagIsSet(true);
        return this;
    }

    public void unsetEndFeedbackTag() {
        this.__isset_bit_vector.clear(2);
    }

    public boolean isSetEndFeedbackTag() {
        return this.__isset_bit_vector.get(2);
    }

    public void setEndFeedbackTagIsSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    /**
     * A null value unsets the field; any other value must be a Long, or the cast throws
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MAPPING_ID:
                if (value == null) {
                    unsetMappingId();
                    return;
                } else {
                    setMappingId(((Long) value).longValue());
                    return;
                }
            case START_FEEDBACK_TAG:
                if (value == null) {
                    unsetStartFeedbackTag();
                    return;
                } else {
                    setStartFeedbackTag(((Long) value).longValue());
                    return;
                }
            case END_FEEDBACK_TAG:
                if (value == null) {
                    unsetEndFeedbackTag();
                    return;
                } else {
                    setEndFeedbackTag(((Long) value).longValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Boxes the stored value whether or not the field is set, so an unset field reports whatever
     * it holds, zero on a fresh instance.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MAPPING_ID:
                return new Long(getMappingId());
            case START_FEEDBACK_TAG:
                return new Long(getStartFeedbackTag());
            case END_FEEDBACK_TAG:
                return new Long(getEndFeedbackTag());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MAPPING_ID:
                return isSetMappingId();
            case START_FEEDBACK_TAG:
                return isSetStartFeedbackTag();
            case END_FEEDBACK_TAG:
                return isSetEndFeedbackTag();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Routes FaceClusterStage instances to the typed overload; null or any other type is unequal.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof FaceClusterStage)) {
            return false;
        }
        return equals((FaceClusterStage) that);
    }

    /**
     * Fields compare in turn: if either side has a field set, both must have it set with the same
     * value; if neither does, stored values are ignored. For example, an instance with only
     * mappingId 7 set differs from one with mappingId 7 and endFeedbackTag 0 set.
     */
    public boolean equals(FaceClusterStage that) {
        if (that == null) {
            return false;
        }
        boolean this_present_mappingId = isSetMappingId();
        boolean that_present_mappingId = that.isSetMappingId();
        if (this_present_mappingId || that_present_mappingId) {
            if (!(this_present_mappingId && that_present_mappingId)) {
                return false;
            }
            if (this.mappingId != that.mappingId) {
                return false;
            }
        }
        boolean this_present_startFeedbackTag = isSetStartFeedbackTag();
        boolean that_present_startFeedbackTag = that.isSetStartFeedbackTag();
        if (this_present_startFeedbackTag || that_present_startFeedbackTag) {
            if (!(this_present_startFeedbackTag && that_present_startFeedbackTag)) {
                return false;
            }
            if (this.startFeedbackTag != that.startFeedbackTag) {
                return false;
            }
        }
        boolean this_present_endFeedbackTag = isSetEndFeedbackTag();
        boolean that_present_endFeedbackTag = that.isSetEndFeedbackTag();
        if (this_present_endFeedbackTag || that_present_endFeedbackTag) {
            if (!(this_present_endFeedbackTag && that_present_endFeedbackTag)) {
                return false;
            }
            if (this.endFeedbackTag != that.endFeedbackTag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives every instance the same value, so it agrees with equals for any pair.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by mappingId, then startFeedbackTag, then endFeedbackTag. For each field presence is
     * compared first, an unset field sorting before a set one because false sorts before true, and
     * values are compared only when both are set. Instances of different runtime classes are
     * ordered by class name.
     */
    public int compareTo(FaceClusterStage other) {
        if (getClass().equals(other.getClass())) {
            int lastComparison = Boolean.valueOf(isSetMappingId()).compareTo(Boolean.valueOf(other.isSetMappingId()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetMappingId()) {
                lastComparison = TBaseHelper.compareTo(this.mappingId, other.mappingId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetStartFeedbackTag()).compareTo(Boolean.valueOf(other.isSetStartFeedbackTag()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetStartFeedbackTag()) {
                lastComparison = TBaseHelper.compareTo(this.startFeedbackTag, other.startFeedbackTag);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetEndFeedbackTag()).compareTo(Boolean.valueOf(other.isSetEndFeedbackTag()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            // When neither side has endFeedbackTag set, all three fields have tied, so the
            // instances compare equal.
            if (!isSetEndFeedbackTag()) {
                return 0;
            }
            lastComparison = TBaseHelper.compareTo(this.endFeedbackTag, other.endFeedbackTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
            return 0;
        }
        return getClass().getName().compareTo(other.getClass().getName());
    }

    /**
     * Returns null for ids other than 1, 2 and 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields in whatever order they arrive until one of type 0, the stop marker. Only fields
     * present in the stream are overwritten, so an absent field keeps its prior value and bit.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (schemeField.id) {
                case 1:
                    // A known id arriving with a type other than i64 is skipped instead of
                    // failing, leaving that field unchanged.
                    if (schemeField.type != (byte) 10) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.mappingId = iprot.readI64();
                        setMappingIdIsSet(true);
                        break;
                    }
                case 2:
                    if (schemeField.type != (byte) 10) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.startFeedbackTag = iprot.readI64();
                        setStartFeedbackTagIsSet(true);
                        break;
                    }
                case 3:
                    if (schemeField.type != (byte) 10) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.endFeedbackTag = iprot.readI64();
                        setEndFeedbackTagIsSet(true);
                        break;
                    }
                // Unknown ids are skipped, so data written with extra fields can still be read.
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                    break;
            }
            // Runs after every field, skipped ones included, to close it before the next
            // readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes only fields whose bit is set, in id order, and ends with the stop marker that read
     * looks for.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (isSetMappingId()) {
            oprot.writeFieldBegin(MAPPING_ID_FIELD_DESC);
            oprot.writeI64(this.mappingId);
            oprot.writeFieldEnd();
        }
        if (isSetStartFeedbackTag()) {
            oprot.writeFieldBegin(START_FEEDBACK_TAG_FIELD_DESC);
            oprot.writeI64(this.startFeedbackTag);
            oprot.writeFieldEnd();
        }
        if (isSetEndFeedbackTag()) {
            oprot.writeFieldBegin(END_FEEDBACK_TAG_FIELD_DESC);
            oprot.writeI64(this.endFeedbackTag);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only set fields: with mappingId 3 and endFeedbackTag 8 set it gives
     * FaceClusterStage(mappingId:3, endFeedbackTag:8), and with none set it gives
     * FaceClusterStage().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceClusterStage(");
        // Starts true and becomes false once any field has been appended; a separator goes before
        // a later field only when it is false.
        boolean needComma = true;
        if (isSetMappingId()) {
            sb.append("mappingId:");
            sb.append(this.mappingId);
            needComma = false;
        }
        if (isSetStartFeedbackTag()) {
            if (!needComma) {
                sb.append(", ");
            }
            sb.append("startFeedbackTag:");
            sb.append(this.startFeedbackTag);
            needComma = false;
        }
        if (isSetEndFeedbackTag()) {
            if (!needComma) {
                sb.append(", ");
            }
            sb.append("endFeedbackTag:");
            sb.append(this.endFeedbackTag);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so a struct with no fields set reads and writes without error; read
     * calls it after the stop marker and write calls it before emitting anything.
     */
    public void validate() throws TException {
    }
}
