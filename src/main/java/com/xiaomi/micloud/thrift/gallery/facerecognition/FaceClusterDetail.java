/*
 * Holds four optional numeric statistics for a face cluster (a total media count, a cluster media
 * count, a cluster time and a count of cluster media with faces) and moves them to and from a
 * Thrift protocol stream. Each value sits in a primitive field. A bit in a shared BitSet records
 * whether that value has been set, and the accessors, equals, compareTo, toString and write all
 * consult that bit rather than the value. read fills fields and bits from the stream, and write
 * emits only the set ones. The nested _Fields enum maps Thrift field ids and names onto the
 * generic setFieldValue, getFieldValue and isSet accessors.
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

public class FaceClusterDetail implements Serializable, Cloneable, TBase<FaceClusterDetail, FaceClusterDetail._Fields> {
    /**
     * Struct and field descriptors used by write; each TField pairs a name with a Thrift type code
     * (8 is I32, 10 is I64) and the field id that read matches on.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceClusterDetail");
    private static final TField TOTAL_MEDIA_COUNT_FIELD_DESC = new TField("totalMediaCount", (byte) 8, (short) 1);
    private static final TField CLUSTER_MEDIA_COUNT_FIELD_DESC = new TField("clusterMediaCount", (byte) 8, (short) 2);
    private static final TField CLUSTER_TIME_FIELD_DESC = new TField("clusterTime", (byte) 10, (short) 3);
    private static final TField CLUSTER_MEDIA_WITH_FACE_COUNT_FIELD_DESC = new TField("clusterMediaWithFaceCount", (byte) 8, (short) 4);
    /**
     * Bit positions in __isset_bit_vector for each field; the accessors below use the literal
     * indices 0 to 3, which must stay in step with these constants.
     */
    private static final int __TOTALMEDIACOUNT_ISSET_ID = 0;
    private static final int __CLUSTERMEDIACOUNT_ISSET_ID = 1;
    private static final int __CLUSTERTIME_ISSET_ID = 2;
    private static final int __CLUSTERMEDIAWITHFACECOUNT_ISSET_ID = 3;
    /**
     * Per-field metadata keyed by _Fields, filled once in the static block and read-only
     * afterwards.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * One bit per field, set once a value is assigned by a setter or by read; a primitive cannot
     * be null, so this bit is the only way to tell an unset 0 from a set 0.
     */
    private BitSet __isset_bit_vector;
    private int totalMediaCount;
    private int clusterMediaCount;
    private long clusterTime;
    private int clusterMediaWithFaceCount;

    /**
     * Both generic entry points delegate to the typed versions below, so the behaviour lives in
     * deepCopy_2 and fieldForId_2.
     */
    public TBase deepCopy() {
        return deepCopy_2();
    }

    public _Fields fieldForId(int fieldId) {
        return fieldForId_2(fieldId);
    }

    /**
     * Starts with every bit clear, so all four fields count as unset while holding 0.
     */
    public FaceClusterDetail() {
        this.__isset_bit_vector = new BitSet(4);
    }

    /**
     * Clearing and then OR-ing gives this object its own BitSet with the same bits, so later set
     * or unset calls on the copy leave the original alone; the four primitives are copied by
     * value.
     */
    public FaceClusterDetail(FaceClusterDetail other) {
        this.__isset_bit_vector = new BitSet(4);
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        this.totalMediaCount = other.totalMediaCount;
        this.clusterMediaCount = other.clusterMediaCount;
        this.clusterTime = other.clusterTime;
        this.clusterMediaWithFaceCount = other.clusterMediaWithFaceCount;
    }

    public FaceClusterDetail deepCopy_2() {
        return new FaceClusterDetail(this);
    }

    /**
     * Resets both the flag and the value of every field, unlike the unset methods, which leave the
     * old value in place.
     */
    public void clear() {
        setTotalMediaCountIsSet(false);
        this.totalMediaCount = 0;
        setClusterMediaCountIsSet(false);
        this.clusterMediaCount = 0;
        setClusterTimeIsSet(false);
        this.clusterTime = 0;
        setClusterMediaWithFaceCountIsSet(false);
        this.clusterMediaWithFaceCount = 0;
    }

    public int getTotalMediaCount() {
        return this.totalMediaCount;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * FaceClusterDetail().setTotalMediaCount(5).setClusterTime(t), and each one marks its field as
     * set.
     */
    public FaceClusterDetail setTotalMediaCount(int totalMediaCount) {
        this.totalMediaCount = totalMediaCount;
        setTotalMediaCountIsSet(true);
        return this;
    }

    /**
     * Only clears the flag; getTotalMediaCount still returns the last value, but write, equals,
     * compareTo and toString then treat the field as absent. The other unset methods behave the
     * same way for their bits.
     */
    public void unsetTotalMediaCount() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetTotalMediaCount() {
        return this.__isset_bit_vector.get(0);
    }

    public void setTotalMediaCountIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public int getClusterMediaCount() {
        return this.clusterMediaCount;
    }

    public FaceClusterDetail setClusterMediaCount(int clusterMediaCount) {
        this.clusterMediaCount = clusterMediaCount;
        setClusterMediaCountIsSet(true);
        return this;
    }

    public void unsetClusterMediaCount() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetClusterMediaCount() {
        return this.__isset_bit_vector.get(1);
    }

    public void setClusterMediaCountIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    public long getClusterTime() {
        return this.clusterTime;
    }

    public FaceClusterDetail setClusterTime(long clusterTime) {
        this.clusterTime = clusterTime;
        setClusterTimeIsSet(true);
        return this;
    }

    public void unsetClusterTime() {
        this.__isset_bit_vector.clear(2);
    }

    public boolean isSetClusterTime() {
        return this.__isset_bit_vector.get(2);
    }

    public void setClusterTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    public int getClusterMediaWithFaceCount() {
        return this.clusterMediaWithFaceCount;
    }

    public FaceClusterDetail setClusterMediaWithFaceCount(int clusterMediaWithFaceCount) {
        this.clusterMediaWithFaceCount = clusterMediaWithFaceCount;
        setClusterMediaWithFaceCountIsSet(true);
        return this;
    }

    public void unsetClusterMediaWithFaceCount() {
        this.__isset_bit_vector.clear(3);
    }

    public boolean isSetClusterMediaWithFaceCount() {
        return this.__isset_bit_vector.get(3);
    }

    public void setClusterMediaWithFaceCountIsSet(boolean value) {
        this.__isset_bit_vector.set(3, value);
    }

    /**
     * Returns null for any id other than 1 to 4.
     */
    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * A null value unsets the field and keeps its stored number. A non-null value must be the
     * matching box type, an Integer for the counts and a Long for clusterTime, or the cast throws
     * ClassCastException. A null field makes the enum switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TOTAL_MEDIA_COUNT:
                if (value == null) {
                    unsetTotalMediaCount();
                    return;
                } else {
                    setTotalMediaCount((Integer) value);
                    return;
                }
            case CLUSTER_MEDIA_COUNT:
                if (value == null) {
                    unsetClusterMediaCount();
                    return;
                } else {
                    setClusterMediaCount((Integer) value);
                    return;
                }
            case CLUSTER_TIME:
                if (value == null) {
                    unsetClusterTime();
                    return;
                } else {
                    setClusterTime((Long) value);
                    return;
                }
            case CLUSTER_MEDIA_WITH_FACE_COUNT:
                if (value == null) {
                    unsetClusterMediaWithFaceCount();
                    return;
                } else {
                    setClusterMediaWithFaceCount((Integer) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the stored number boxed, whether or not the field is set; an unset field yields 0
     * after construction or clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TOTAL_MEDIA_COUNT:
                return new Integer(getTotalMediaCount());
            case CLUSTER_MEDIA_COUNT:
                return new Integer(getClusterMediaCount());
            case CLUSTER_TIME:
                return new Long(getClusterTime());
            case CLUSTER_MEDIA_WITH_FACE_COUNT:
                return new Integer(getClusterMediaWithFaceCount());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike setFieldValue, a null field is rejected with IllegalArgumentException before the
     * switch.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case TOTAL_MEDIA_COUNT:
                    return isSetTotalMediaCount();
                case CLUSTER_MEDIA_COUNT:
                    return isSetClusterMediaCount();
                case CLUSTER_TIME:
                    return isSetClusterTime();
                case CLUSTER_MEDIA_WITH_FACE_COUNT:
                    return isSetClusterMediaWithFaceCount();
                default:
                    throw new IllegalStateException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Any argument that is not a FaceClusterDetail, including null, is unequal; otherwise the
     * typed overload decides.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof FaceClusterDetail)) {
            return false;
        }
        return equals((FaceClusterDetail) that);
    }

    /**
     * Fields are compared in id order, and a pair matches when both are unset or both are set with
     * equal values. An object with totalMediaCount set to 0 is therefore not equal to one where it
     * is unset, although both hold 0. Two objects with all fields unset are equal whatever numbers
     * they store.
     */
    public boolean equals(FaceClusterDetail that) {
        if (that == null) {
            return false;
        }
        boolean this_present_totalMediaCount = isSetTotalMediaCount();
        boolean that_present_totalMediaCount = that.isSetTotalMediaCount();
        // Each nested test passes only when this field matches, and any mismatch falls through to
        // the final return false.
        if (!(this_present_totalMediaCount || that_present_totalMediaCount) || (this_present_totalMediaCount && that_present_totalMediaCount && this.totalMediaCount == that.totalMediaCount)) {
            boolean this_present_clusterMediaCount = isSetClusterMediaCount();
            boolean that_present_clusterMediaCount = that.isSetClusterMediaCount();
            if (!(this_present_clusterMediaCount || that_present_clusterMediaCount) || (this_present_clusterMediaCount && that_present_clusterMediaCount && this.clusterMediaCount == that.clusterMediaCount)) {
                boolean this_present_clusterTime = isSetClusterTime();
                boolean that_present_clusterTime = that.isSetClusterTime();
                if (!(this_present_clusterTime || that_present_clusterTime) || (this_present_clusterTime && that_present_clusterTime && this.clusterTime == that.clusterTime)) {
                    boolean this_present_clusterMediaWithFaceCount = isSetClusterMediaWithFaceCount();
                    boolean that_present_clusterMediaWithFaceCount = that.isSetClusterMediaWithFaceCount();
                    // The last field is tested in negated form: it fails when either side is set
                    // and the two are not both set with equal values.
                    if ((this_present_clusterMediaWithFaceCount || that_present_clusterMediaWithFaceCount) && (!this_present_clusterMediaWithFaceCount || !that_present_clusterMediaWithFaceCount || this.clusterMediaWithFaceCount != that.clusterMediaWithFaceCount)) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order, first by the set flag and then, when both are set, by
     * value. Boolean false sorts before true, so an object lacking totalMediaCount comes before
     * one that has it. With both set, 3 against 7 gives a negative result and the later fields are
     * not examined. Objects of different runtime classes are ordered by class name, and a null
     * argument throws NullPointerException at getClass.
     */
    public int compareTo(FaceClusterDetail other) {
        int lastComparison;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        FaceClusterDetail typedOther = other;
        int lastComparison2 = Boolean.valueOf(isSetTotalMediaCount()).compareTo(Boolean.valueOf(typedOther.isSetTotalMediaCount()));
        if (lastComparison2 != 0) {
            return lastComparison2;
        }
        if (isSetTotalMediaCount()) {
            lastComparison2 = TBaseHelper.compareTo(this.totalMediaCount, typedOther.totalMediaCount);
            if (lastComparison2 != 0) {
                return lastComparison2;
            }
        }
        int lastComparison3 = Boolean.valueOf(isSetClusterMediaCount()).compareTo(Boolean.valueOf(typedOther.isSetClusterMediaCount()));
        if (lastComparison3 != 0) {
            return lastComparison3;
        }
        if (isSetClusterMediaCount()) {
            lastComparison3 = TBaseHelper.compareTo(this.clusterMediaCount, typedOther.clusterMediaCount);
            if (lastComparison3 != 0) {
                return lastComparison3;
            }
        }
        int lastComparison4 = Boolean.valueOf(isSetClusterTime()).compareTo(Boolean.valueOf(typedOther.isSetClusterTime()));
        if (lastComparison4 != 0) {
            return lastComparison4;
        }
        if (isSetClusterTime()) {
            lastComparison4 = TBaseHelper.compareTo(this.clusterTime, typedOther.clusterTime);
            if (lastComparison4 != 0) {
                return lastComparison4;
            }
        }
        int lastComparison5 = Boolean.valueOf(isSetClusterMediaWithFaceCount()).compareTo(Boolean.valueOf(typedOther.isSetClusterMediaWithFaceCount()));
        if (lastComparison5 != 0) {
            return lastComparison5;
        }
        if (isSetClusterMediaWithFaceCount() && (lastComparison = TBaseHelper.compareTo(this.clusterMediaWithFaceCount, typedOther.clusterMediaWithFaceCount)) != 0) {
            return lastComparison;
        }
        return 0;
    }

    /**
     * Reads fields until the stop marker (type 0) and then calls validate. Nothing is cleared
     * first, so fields already set on this object and absent from the stream keep their values and
     * flags.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            // An id outside 1 to 4, or a known id arriving with an unexpected type, is skipped
            // rather than failing, so streams carrying extra or differently typed fields still
            // parse.
            switch (field.id) {
                case 1:
                    if (field.type == 8) {
                        // Value and flag are stored together, so a field read here counts as set
                        // for write, equals and toString.
                        this.totalMediaCount = iprot.readI32();
                        setTotalMediaCountIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 2:
                    if (field.type == 8) {
                        this.clusterMediaCount = iprot.readI32();
                        setClusterMediaCountIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 3:
                    if (field.type == 10) {
                        this.clusterTime = iprot.readI64();
                        setClusterTimeIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 4:
                    if (field.type == 8) {
                        this.clusterMediaWithFaceCount = iprot.readI32();
                        setClusterMediaWithFaceCountIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Called after every field, skipped ones included, to keep the protocol's field
            // framing balanced.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes only set fields, in id order, and then the stop marker that read looks for; an object
     * with no field set produces an empty struct.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (isSetTotalMediaCount()) {
            oprot.writeFieldBegin(TOTAL_MEDIA_COUNT_FIELD_DESC);
            oprot.writeI32(this.totalMediaCount);
            oprot.writeFieldEnd();
        }
        if (isSetClusterMediaCount()) {
            oprot.writeFieldBegin(CLUSTER_MEDIA_COUNT_FIELD_DESC);
            oprot.writeI32(this.clusterMediaCount);
            oprot.writeFieldEnd();
        }
        if (isSetClusterTime()) {
            oprot.writeFieldBegin(CLUSTER_TIME_FIELD_DESC);
            oprot.writeI64(this.clusterTime);
            oprot.writeFieldEnd();
        }
        if (isSetClusterMediaWithFaceCount()) {
            oprot.writeFieldBegin(CLUSTER_MEDIA_WITH_FACE_COUNT_FIELD_DESC);
            oprot.writeI32(this.clusterMediaWithFaceCount);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists set fields only, separated by commas, e.g. FaceClusterDetail(totalMediaCount:12,
     * clusterTime:34); with none set it yields FaceClusterDetail().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceClusterDetail(");
        // first stays true until a field is appended, so the separator goes only between entries.
        boolean first = true;
        if (isSetTotalMediaCount()) {
            sb.append("totalMediaCount:");
            sb.append(this.totalMediaCount);
            first = false;
        }
        if (isSetClusterMediaCount()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("clusterMediaCount:");
            sb.append(this.clusterMediaCount);
            first = false;
        }
        if (isSetClusterTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("clusterTime:");
            sb.append(this.clusterTime);
            first = false;
        }
        if (isSetClusterMediaWithFaceCount()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("clusterMediaWithFaceCount:");
            sb.append(this.clusterMediaWithFaceCount);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any mix of set and unset fields.
     */
    public void validate() throws TException {
    }

    static {
        // Requirement code 2 marks each field optional in Thrift's field requirement codes, which
        // matches the isset handling. The finished map is registered with FieldMetaData so the
        // library can look it up by class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.TOTAL_MEDIA_COUNT, new FieldMetaData("totalMediaCount", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.CLUSTER_MEDIA_COUNT, new FieldMetaData("clusterMediaCount", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.CLUSTER_TIME, new FieldMetaData("clusterTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.CLUSTER_MEDIA_WITH_FACE_COUNT, new FieldMetaData("clusterMediaWithFaceCount", (byte) 2, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceClusterDetail.class, metaDataMap);
    }

    /**
     * Each constant carries its Thrift field id and the name used in the field descriptors and in
     * toString.
     */
    public enum _Fields implements TFieldIdEnum {
        TOTAL_MEDIA_COUNT((short) 1, "totalMediaCount"),
        CLUSTER_MEDIA_COUNT((short) 2, "clusterMediaCount"),
        CLUSTER_TIME((short) 3, "clusterTime"),
        CLUSTER_MEDIA_WITH_FACE_COUNT((short) 4, "clusterMediaWithFaceCount");

        /**
         * Filled by the static block at the end of the enum, which runs after all constants exist.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();

        private final String _fieldName;
        private final short _thriftId;

        /**
         * Switches on the numeric id; unknown ids give null, which fieldForId_2 passes through to
         * its caller.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TOTAL_MEDIA_COUNT;
                case 2:
                    return CLUSTER_MEDIA_COUNT;
                case 3:
                    return CLUSTER_TIME;
                case 4:
                    return CLUSTER_MEDIA_WITH_FACE_COUNT;
                default:
                    return null;
            }
        }

        /**
         * Throwing variant for callers that treat an unknown id as an error, e.g. id 9 gives
         * "Field 9 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Exact, case-sensitive match on the field name; unknown names give null.
         */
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

        static {
            // Indexes every constant by its field name for findByName.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }
    }
}
