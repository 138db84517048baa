/*
 * A serializable Thrift struct with seven optional fields numbered 1 to 7: two nested
 * UserClusterInfo results, four 64-bit tag values and a 32-bit version. The two struct fields
 * count as present when they are non-null, while the five primitive fields are present only when
 * their bit is set in a shared BitSet. Every setter, unsetter, clear, the copy constructor, read
 * and write keeps that presence state current. Equality, ordering, toString and write read it, so
 * an unset field is skipped whatever raw value it holds. The nested _Fields enum maps wire ids and
 * names to fields for the generic setFieldValue, getFieldValue and isSet accessors.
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Implements TBase over itself, so compareTo, deepCopy and the field accessors all work with this
 * type and its own _Fields enum.
 */
public class FaceClusterContainer implements Serializable, Cloneable, TBase<FaceClusterContainer, FaceClusterContainer._Fields> {
    /**
     * Struct descriptor that write passes to writeStructBegin; only its name goes into the struct
     * header.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceClusterContainer");
    /**
     * Each descriptor carries the field name, wire type and id that write emits; the ids 1 to 7
     * must match the _Fields constants and the case labels in read, or written data will not read
     * back into the same field.
     */
    private static final TField CURRENT_RESULT_FIELD_DESC = new TField("currentResult", TType.STRUCT, (short) 1);
    private static final TField NEXT_RESULT_FIELD_DESC = new TField("nextResult", TType.STRUCT, (short) 2);
    private static final TField CUR_FEEDBACK_TAG_FIELD_DESC = new TField("curFeedbackTag", TType.I64, (short) 3);
    private static final TField NEXT_FEEDBACK_TAG_FIELD_DESC = new TField("nextFeedbackTag", TType.I64, (short) 4);
    private static final TField CUR_MAX_IMAGE_TAG_FIELD_DESC = new TField("curMaxImageTag", TType.I64, (short) 5);
    private static final TField NEXT_MAX_IMAGE_TAG_FIELD_DESC = new TField("nextMaxImageTag", TType.I64, (short) 6);
    private static final TField VERSION_FIELD_DESC = new TField("version", TType.I32, (short) 7);

    /**
     * Presence of the two struct fields is the reference itself: null means unset, and no bit in
     * the BitSet tracks them.
     */
    private UserClusterInfo currentResult;
    private UserClusterInfo nextResult;
    /**
     * The primitive fields can't be null, and 0 is a legal value, so their presence lives in
     * separate bits of __isset_bit_vector; the raw value alone can't tell unset from zero.
     */
    private long curFeedbackTag;
    private long nextFeedbackTag;
    private long curMaxImageTag;
    private long nextMaxImageTag;
    private int version;

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant pairs the wire id with the field name used in descriptors and in the
         * by-name lookup.
         */
        CURRENT_RESULT((short) 1, "currentResult"),
        NEXT_RESULT((short) 2, "nextResult"),
        CUR_FEEDBACK_TAG((short) 3, "curFeedbackTag"),
        NEXT_FEEDBACK_TAG((short) 4, "nextFeedbackTag"),
        CUR_MAX_IMAGE_TAG((short) 5, "curMaxImageTag"),
        NEXT_MAX_IMAGE_TAG((short) 6, "nextMaxImageTag"),
        VERSION((short) 7, "version");

        /**
         * Name-to-constant index, filled once when the enum class loads and only read afterwards.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Keys come from getFieldName, so the lookup uses the names given in the constants,
            // such as "curFeedbackTag", not the constant names such as CUR_FEEDBACK_TAG.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // A fixed switch over ids 1 to 7; any other id, including 0 or a negative value,
            // returns null so read and fieldForId can skip unknown fields.
            switch (fieldId) {
                case 1: // CURRENT_RESULT
                    return CURRENT_RESULT;
                case 2: // NEXT_RESULT
                    return NEXT_RESULT;
                case 3: // CUR_FEEDBACK_TAG
                    return CUR_FEEDBACK_TAG;
                case 4: // NEXT_FEEDBACK_TAG
                    return NEXT_FEEDBACK_TAG;
                case 5: // CUR_MAX_IMAGE_TAG
                    return CUR_MAX_IMAGE_TAG;
                case 6: // NEXT_MAX_IMAGE_TAG
                    return NEXT_MAX_IMAGE_TAG;
                case 7: // VERSION
                    return VERSION;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Same lookup as findByThriftId, but an unknown id such as 8 throws
            // IllegalArgumentException with "Field 8 doesn't exist!" instead of returning null.
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Exact, case-sensitive match on the field name; an unknown name or a null name
            // returns null because a HashMap lookup finds no entry.
            return byName.get(name);
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    // isset id assignments
    private static final int __CURFEEDBACKTAG_ISSET_ID = 0;
    /**
     * Bit indices into __isset_bit_vector, one per primitive field, from 0 for curFeedbackTag up
     * to 4 for version; each index must stay unique or two fields would share one presence flag.
     */
    private static final int __NEXTFEEDBACKTAG_ISSET_ID = 1;
    private static final int __CURMAXIMAGETAG_ISSET_ID = 2;
    private static final int __NEXTMAXIMAGETAG_ISSET_ID = 3;
    private static final int __VERSION_ISSET_ID = 4;
    /**
     * Sized for five bits, one per index 0 to 4; all bits start cleared, so a new instance has
     * every primitive field unset.
     */
    private BitSet __isset_bit_vector = new BitSet(5);

    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // EnumMap keeps entries in _Fields declaration order, so iterating the metadata visits
        // fields by ascending id.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CURRENT_RESULT, new FieldMetaData("currentResult", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, UserClusterInfo.class)));
        tmpMap.put(_Fields.NEXT_RESULT, new FieldMetaData("nextResult", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, UserClusterInfo.class)));
        tmpMap.put(_Fields.CUR_FEEDBACK_TAG, new FieldMetaData("curFeedbackTag", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.NEXT_FEEDBACK_TAG, new FieldMetaData("nextFeedbackTag", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.CUR_MAX_IMAGE_TAG, new FieldMetaData("curMaxImageTag", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.NEXT_MAX_IMAGE_TAG, new FieldMetaData("nextMaxImageTag", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.VERSION, new FieldMetaData("version", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        // Wrapped as unmodifiable before it is published, so callers of metaDataMap can't change
        // the field descriptions.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this struct's field metadata with Thrift under this class, so code that looks
        // up metadata by class can find it.
        FieldMetaData.addStructMetaDataMap(FaceClusterContainer.class, metaDataMap);
    }

    /**
     * Leaves both struct references null and every bit cleared, so all seven fields start unset.
     */
    public FaceClusterContainer() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public FaceClusterContainer(FaceClusterContainer other) {
        // Clearing and then OR-ing copies the other instance's presence bits exactly, so each
        // primitive field is set in the copy only when it was set in the source.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        // Nested results are copied through UserClusterInfo's copy constructor rather than shared,
        // and a null source field stays null here.
        if (other.isSetCurrentResult()) {
            this.currentResult = new UserClusterInfo(other.currentResult);
        }
        if (other.isSetNextResult()) {
            this.nextResult = new UserClusterInfo(other.nextResult);
        }
        // Raw primitive values are copied whether or not their bit is set, so an unset field keeps
        // its stale value in the copy too.
        this.curFeedbackTag = other.curFeedbackTag;
        this.nextFeedbackTag = other.nextFeedbackTag;
        this.curMaxImageTag = other.curMaxImageTag;
        this.nextMaxImageTag = other.nextMaxImageTag;
        this.version = other.version;
    }

    public FaceClusterContainer deepCopy() {
        return new FaceClusterContainer(this);
    }

    @Override
    public void clear() {
        // Nulls both results, then clears each presence bit and zeros the matching value, so after
        // this every field reads as unset and every getter returns null or 0.
        this.currentResult = null;
        this.nextResult = null;
        setCurFeedbackTagIsSet(false);
        this.curFeedbackTag = 0L;
        setNextFeedbackTagIsSet(false);
        this.nextFeedbackTag = 0L;
        setCurMaxImageTagIsSet(false);
        this.curMaxImageTag = 0L;
        setNextMaxImageTagIsSet(false);
        this.nextMaxImageTag = 0L;
        setVersionIsSet(false);
        this.version = 0;
    }

    public UserClusterInfo getCurrentResult() {
        return this.currentResult;
    }

    /**
     * Passing null has the same effect as unsetCurrentResult, since presence is only the null
     * check; returns this so calls can be chained.
     */
    public FaceClusterContainer setCurrentResult(UserClusterInfo currentResult) {
        this.currentResult = currentResult;
        return this;
    }

    public void unsetCurrentResult() {
        this.currentResult = null;
    }

    /**
     * Returns true if field currentResult is set (has been assigned a value) and false otherwise
     */
    public boolean isSetCurrentResult() {
        return this.currentResult != null;
    }

    /**
     * Passing true does nothing, because a struct field can only become set by assigning a
     * non-null value; false drops the reference.
     */
    @SuppressWarnings("unused")
    public void setCurrentResultIsSet(boolean value) {
        if (!value) {
            this.currentResult = null;
        }
    }

    public UserClusterInfo getNextResult() {
        return this.nextResult;
    }

    public FaceClusterContainer setNextResult(UserClusterInfo nextResult) {
        this.nextResult = nextResult;
        return this;
    }

    public void unsetNextResult() {
        this.nextResult = null;
    }

    /**
     * Returns true if field nextResult is set (has been assigned a value) and false otherwise
     */
    public boolean isSetNextResult() {
        return this.nextResult != null;
    }

    @SuppressWarnings("unused")
    public void setNextResultIsSet(boolean value) {
        if (!value) {
            this.nextResult = null;
        }
    }

    public long getCurFeedbackTag() {
        return this.curFeedbackTag;
    }

    /**
     * Stores the value and sets its presence bit together, so even setCurFeedbackTag(0) counts as
     * set and will be written.
     */
    public FaceClusterContainer setCurFeedbackTag(long curFeedbackTag) {
        this.curFeedbackTag = curFeedbackTag;
        setCurFeedbackTagIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the old value stays in the field and getCurFeedbackTag still
     * returns it, but equals, compareTo, toString and write ignore it.
     */
    public void unsetCurFeedbackTag() {
        __isset_bit_vector.clear(__CURFEEDBACKTAG_ISSET_ID);
    }

    /**
     * Returns true if field curFeedbackTag is set (has been assigned a value) and false otherwise
     */
    public boolean isSetCurFeedbackTag() {
        return __isset_bit_vector.get(__CURFEEDBACKTAG_ISSET_ID);
    }

    public void setCurFeedbackTagIsSet(boolean value) {
        __isset_bit_vector.set(__CURFEEDBACKTAG_ISSET_ID, value);
    }

    public long getNextFeedbackTag() {
        return this.nextFeedbackTag;
    }

    public FaceClusterContainer setNextFeedbackTag(long nextFeedbackTag) {
        this.nextFeedbackTag = nextFeedbackTag;
        setNextFeedbackTagIsSet(true);
        return this;
    }

    public void unsetNextFeedbackTag() {
        __isset_bit_vector.clear(__NEXTFEEDBACKTAG_ISSET_ID);
    }

    /**
     * Returns true if field nextFeedbackTag is set (has been assigned a value) and false otherwise
     */
    public boolean isSetNextFeedbackTag() {
        return __isset_bit_vector.get(__NEXTFEEDBACKTAG_ISSET_ID);
    }

    public void setNextFeedbackTagIsSet(boolean value) {
        __isset_bit_vector.set(__NEXTFEEDBACKTAG_ISSET_ID, value);
    }

    public long getCurMaxImageTag() {
        return this.curMaxImageTag;
    }

    public FaceClusterContainer setCurMaxImageTag(long curMaxImageTag) {
        this.curMaxImageTag = curMaxImageTag;
        setCurMaxImageTagIsSet(true);
        return this;
    }

    public void unsetCurMaxImageTag() {
        __isset_bit_vector.clear(__CURMAXIMAGETAG_ISSET_ID);
    }

    /**
     * Returns true if field curMaxImageTag is set (has been assigned a value) and false otherwise
     */
    public boolean isSetCurMaxImageTag() {
        return __isset_bit_vector.get(__CURMAXIMAGETAG_ISSET_ID);
    }

    public void setCurMaxImageTagIsSet(boolean value) {
        __isset_bit_vector.set(__CURMAXIMAGETAG_ISSET_ID, value);
    }

    public long getNextMaxImageTag() {
        return this.nextMaxImageTag;
    }

    public FaceClusterContainer setNextMaxImageTag(long nextMaxImageTag) {
        this.nextMaxImageTag = nextMaxImageTag;
        setNextMaxImageTagIsSet(true);
        return this;
    }

    public void unsetNextMaxImageTag() {
        __isset_bit_vector.clear(__NEXTMAXIMAGETAG_ISSET_ID);
    }

    /**
     * Returns true if field nextMaxImageTag is set (has been assigned a value) and false otherwise
     */
    public boolean isSetNextMaxImageTag() {
        return __isset_bit_vector.get(__NEXTMAXIMAGETAG_ISSET_ID);
    }

    public void setNextMaxImageTagIsSet(boolean value) {
        __isset_bit_vector.set(__NEXTMAXIMAGETAG_ISSET_ID, value);
    }

    public int getVersion() {
        return this.version;
    }

    public FaceClusterContainer setVersion(int version) {
        this.version = version;
        setVersionIsSet(true);
        return this;
    }

    public void unsetVersion() {
        __isset_bit_vector.clear(__VERSION_ISSET_ID);
    }

    /**
     * Returns true if field version is set (has been assigned a value) and false otherwise
     */
    public boolean isSetVersion() {
        return __isset_bit_vector.get(__VERSION_ISSET_ID);
    }

    public void setVersionIsSet(boolean value) {
        __isset_bit_vector.set(__VERSION_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields: a null value unsets the field, any other value goes through
     * the typed setter and so also sets its presence bit; a null field makes the switch throw
     * NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CURRENT_RESULT:
                if (value == null) {
                    unsetCurrentResult();
                } else {
                    setCurrentResult((UserClusterInfo) value);
                }
                break;

            case NEXT_RESULT:
                if (value == null) {
                    unsetNextResult();
                } else {
                    setNextResult((UserClusterInfo) value);
                }
                break;

            case CUR_FEEDBACK_TAG:
                if (value == null) {
                    unsetCurFeedbackTag();
                } else {
                    // The value must be a Long for the four tag fields and an Integer for version;
                    // a different boxed type, such as an Integer for a tag, fails the cast with
                    // ClassCastException.
                    setCurFeedbackTag((Long) value);
                }
                break;

            case NEXT_FEEDBACK_TAG:
                if (value == null) {
                    unsetNextFeedbackTag();
                } else {
                    setNextFeedbackTag((Long) value);
                }
                break;

            case CUR_MAX_IMAGE_TAG:
                if (value == null) {
                    unsetCurMaxImageTag();
                } else {
                    setCurMaxImageTag((Long) value);
                }
                break;

            case NEXT_MAX_IMAGE_TAG:
                if (value == null) {
                    unsetNextMaxImageTag();
                } else {
                    setNextMaxImageTag((Long) value);
                }
                break;

            case VERSION:
                if (value == null) {
                    unsetVersion();
                } else {
                    setVersion((Integer) value);
                }
                break;

        }
    }

    /**
     * Returns the raw value whether or not it is set, boxing primitives, so an unset tag comes
     * back as 0 or its stale value; use isSet to tell the cases apart.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CURRENT_RESULT:
                return getCurrentResult();

            case NEXT_RESULT:
                return getNextResult();

            case CUR_FEEDBACK_TAG:
                return Long.valueOf(getCurFeedbackTag());

            case NEXT_FEEDBACK_TAG:
                return Long.valueOf(getNextFeedbackTag());

            case CUR_MAX_IMAGE_TAG:
                return Long.valueOf(getCurMaxImageTag());

            case NEXT_MAX_IMAGE_TAG:
                return Long.valueOf(getNextMaxImageTag());

            case VERSION:
                return Integer.valueOf(getVersion());

        }
        // Only reached if a _Fields constant has no case above; a null field throws
        // NullPointerException at the switch instead.
        throw new IllegalStateException();
    }

    /**
     * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
     */
    public boolean isSet(_Fields field) {
        // A null field is rejected here with IllegalArgumentException before the switch could
        // throw NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case CURRENT_RESULT:
                return isSetCurrentResult();
            case NEXT_RESULT:
                return isSetNextResult();
            case CUR_FEEDBACK_TAG:
                return isSetCurFeedbackTag();
            case NEXT_FEEDBACK_TAG:
                return isSetNextFeedbackTag();
            case CUR_MAX_IMAGE_TAG:
                return isSetCurMaxImageTag();
            case NEXT_MAX_IMAGE_TAG:
                return isSetNextMaxImageTag();
            case VERSION:
                return isSetVersion();
        }
        throw new IllegalStateException();
    }

    /**
     * Any object that is not a FaceClusterContainer, or null, is unequal; otherwise the typed
     * overload below decides.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof FaceClusterContainer)
            return this.equals((FaceClusterContainer) that);
        return false;
    }

    /**
     * For each field, the values are compared only when it is set on either side: set on one side
     * only means unequal, unset on both means equal whatever raw values remain.
     */
    public boolean equals(FaceClusterContainer that) {
        if (that == null)
            return false;

        boolean this_present_currentResult = true && this.isSetCurrentResult();
        boolean that_present_currentResult = true && that.isSetCurrentResult();
        if (this_present_currentResult || that_present_currentResult) {
            if (!(this_present_currentResult && that_present_currentResult))
                return false;
            // Nested results are compared with UserClusterInfo's own equals, so equality is by
            // content, not by reference.
            if (!this.currentResult.equals(that.currentResult))
                return false;
        }

        boolean this_present_nextResult = true && this.isSetNextResult();
        boolean that_present_nextResult = true && that.isSetNextResult();
        if (this_present_nextResult || that_present_nextResult) {
            if (!(this_present_nextResult && that_present_nextResult))
                return false;
            if (!this.nextResult.equals(that.nextResult))
                return false;
        }

        // Example: if both instances have curFeedbackTag unset but hold raw values 3 and 7, this
        // block is skipped and they can still be equal; if only one has it set, they are unequal.
        boolean this_present_curFeedbackTag = true && this.isSetCurFeedbackTag();
        boolean that_present_curFeedbackTag = true && that.isSetCurFeedbackTag();
        if (this_present_curFeedbackTag || that_present_curFeedbackTag) {
            if (!(this_present_curFeedbackTag && that_present_curFeedbackTag))
                return false;
            if (this.curFeedbackTag != that.curFeedbackTag)
                return false;
        }

        boolean this_present_nextFeedbackTag = true && this.isSetNextFeedbackTag();
        boolean that_present_nextFeedbackTag = true && that.isSetNextFeedbackTag();
        if (this_present_nextFeedbackTag || that_present_nextFeedbackTag) {
            if (!(this_present_nextFeedbackTag && that_present_nextFeedbackTag))
                return false;
            if (this.nextFeedbackTag != that.nextFeedbackTag)
                return false;
        }

        boolean this_present_curMaxImageTag = true && this.isSetCurMaxImageTag();
        boolean that_present_curMaxImageTag = true && that.isSetCurMaxImageTag();
        if (this_present_curMaxImageTag || that_present_curMaxImageTag) {
            if (!(this_present_curMaxImageTag && that_present_curMaxImageTag))
                return false;
            if (this.curMaxImageTag != that.curMaxImageTag)
                return false;
        }

        boolean this_present_nextMaxImageTag = true && this.isSetNextMaxImageTag();
        boolean that_present_nextMaxImageTag = true && that.isSetNextMaxImageTag();
        if (this_present_nextMaxImageTag || that_present_nextMaxImageTag) {
            if (!(this_present_nextMaxImageTag && that_present_nextMaxImageTag))
                return false;
            if (this.nextMaxImageTag != that.nextMaxImageTag)
                return false;
        }

        boolean this_present_version = true && this.isSetVersion();
        boolean that_present_version = true && that.isSetVersion();
        if (this_present_version || that_present_version) {
            if (!(this_present_version && that_present_version))
                return false;
            if (this.version != that.version)
                return false;
        }

        return true;
    }

    /**
     * Returns the same value for every instance, which stays consistent with equals whatever
     * fields are set.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(FaceClusterContainer other) {
        // Orders instances of different runtime classes by class name, so fields are compared only
        // between instances of the same class.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        FaceClusterContainer typedOther = (FaceClusterContainer) other;

        // Presence is compared first using Boolean ordering, where false sorts before true, so an
        // instance with currentResult unset sorts before one that has it set.
        lastComparison = Boolean.valueOf(isSetCurrentResult()).compareTo(typedOther.isSetCurrentResult());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCurrentResult()) {
            // Values are compared only when both sides have the field set; the first field that
            // differs decides the result, in id order from currentResult to version.
            lastComparison = TBaseHelper.compareTo(this.currentResult, typedOther.currentResult);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetNextResult()).compareTo(typedOther.isSetNextResult());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNextResult()) {
            lastComparison = TBaseHelper.compareTo(this.nextResult, typedOther.nextResult);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCurFeedbackTag()).compareTo(typedOther.isSetCurFeedbackTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCurFeedbackTag()) {
            // Example: curFeedbackTag 5 against 9 gives a negative result here, and the later
            // fields are never looked at.
            lastComparison = TBaseHelper.compareTo(this.curFeedbackTag, typedOther.curFeedbackTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetNextFeedbackTag()).compareTo(typedOther.isSetNextFeedbackTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNextFeedbackTag()) {
            lastComparison = TBaseHelper.compareTo(this.nextFeedbackTag, typedOther.nextFeedbackTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCurMaxImageTag()).compareTo(typedOther.isSetCurMaxImageTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCurMaxImageTag()) {
            lastComparison = TBaseHelper.compareTo(this.curMaxImageTag, typedOther.curMaxImageTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetNextMaxImageTag()).compareTo(typedOther.isSetNextMaxImageTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNextMaxImageTag()) {
            lastComparison = TBaseHelper.compareTo(this.nextMaxImageTag, typedOther.nextMaxImageTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVersion()).compareTo(typedOther.isSetVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVersion()) {
            lastComparison = TBaseHelper.compareTo(this.version, typedOther.version);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Thin wrapper over _Fields.findByThriftId, so unknown ids give null here as well.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the STOP marker and assigns each one it recognises; fields missing from
     * the input keep whatever this instance already held, since nothing is cleared first.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // Dispatch uses the wire id; the wire type must also match the expected type,
            // otherwise the value is skipped rather than misread.
            switch (field.id) {
                case 1: // CURRENT_RESULT
                    if (field.type == TType.STRUCT) {
                        // A fresh UserClusterInfo replaces any existing result before its nested
                        // read, so data from an earlier read is not merged into it.
                        this.currentResult = new UserClusterInfo();
                        this.currentResult.read(iprot);
                    } else {
                        // Skipping consumes the whole value of the mismatched type, which keeps
                        // the protocol aligned on the next field header.
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // NEXT_RESULT
                    if (field.type == TType.STRUCT) {
                        this.nextResult = new UserClusterInfo();
                        this.nextResult.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // CUR_FEEDBACK_TAG
                    if (field.type == TType.I64) {
                        this.curFeedbackTag = iprot.readI64();
                        // The presence bit is set only after readI64 returns, so a read that
                        // throws leaves this field marked unset.
                        setCurFeedbackTagIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // NEXT_FEEDBACK_TAG
                    if (field.type == TType.I64) {
                        this.nextFeedbackTag = iprot.readI64();
                        setNextFeedbackTagIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5: // CUR_MAX_IMAGE_TAG
                    if (field.type == TType.I64) {
                        this.curMaxImageTag = iprot.readI64();
                        setCurMaxImageTagIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // NEXT_MAX_IMAGE_TAG
                    if (field.type == TType.I64) {
                        this.nextMaxImageTag = iprot.readI64();
                        setNextMaxImageTagIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7: // VERSION
                    if (field.type == TType.I32) {
                        this.version = iprot.readI32();
                        setVersionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Unknown field ids are skipped, so data written with extra fields can still be
                // read here.
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Called after the whole struct is read; validate has no required fields to check, so it
        // always succeeds.
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // Checked before any bytes go out; with no required fields this never throws.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Struct fields are written only when non-null, so an unset result leaves no field header
        // at all.
        if (this.currentResult != null) {
            if (isSetCurrentResult()) {
                oprot.writeFieldBegin(CURRENT_RESULT_FIELD_DESC);
                this.currentResult.write(oprot);
                oprot.writeFieldEnd();
            }
        }
        if (this.nextResult != null) {
            if (isSetNextResult()) {
                oprot.writeFieldBegin(NEXT_RESULT_FIELD_DESC);
                this.nextResult.write(oprot);
                oprot.writeFieldEnd();
            }
        }
        // Primitive fields are written only when their presence bit is set, so a tag holding a
        // stale value after unset is not sent.
        if (isSetCurFeedbackTag()) {
            oprot.writeFieldBegin(CUR_FEEDBACK_TAG_FIELD_DESC);
            oprot.writeI64(this.curFeedbackTag);
            oprot.writeFieldEnd();
        }
        if (isSetNextFeedbackTag()) {
            oprot.writeFieldBegin(NEXT_FEEDBACK_TAG_FIELD_DESC);
            oprot.writeI64(this.nextFeedbackTag);
            oprot.writeFieldEnd();
        }
        if (isSetCurMaxImageTag()) {
            oprot.writeFieldBegin(CUR_MAX_IMAGE_TAG_FIELD_DESC);
            oprot.writeI64(this.curMaxImageTag);
            oprot.writeFieldEnd();
        }
        if (isSetNextMaxImageTag()) {
            oprot.writeFieldBegin(NEXT_MAX_IMAGE_TAG_FIELD_DESC);
            oprot.writeI64(this.nextMaxImageTag);
            oprot.writeFieldEnd();
        }
        if (isSetVersion()) {
            oprot.writeFieldBegin(VERSION_FIELD_DESC);
            oprot.writeI32(this.version);
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the field list; read's loop depends on it to know where this struct
        // stops.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Lists only set fields, in id order, separated by ", ".
        StringBuilder sb = new StringBuilder("FaceClusterContainer(");
        boolean first = true;

        // Example: with only curFeedbackTag 5 and version 2 set, the result is
        // "FaceClusterContainer(curFeedbackTag:5, version:2)".
        if (isSetCurrentResult()) {
            sb.append("currentResult:");
            if (this.currentResult == null) {
                sb.append("null");
            } else {
                sb.append(this.currentResult);
            }
            first = false;
        }
        if (isSetNextResult()) {
            // The first flag adds the separator only before fields after the first printed one, so
            // no leading comma appears.
            if (!first) sb.append(", ");
            sb.append("nextResult:");
            if (this.nextResult == null) {
                sb.append("null");
            } else {
                sb.append(this.nextResult);
            }
            first = false;
        }
        if (isSetCurFeedbackTag()) {
            if (!first) sb.append(", ");
            sb.append("curFeedbackTag:");
            sb.append(this.curFeedbackTag);
            first = false;
        }
        if (isSetNextFeedbackTag()) {
            if (!first) sb.append(", ");
            sb.append("nextFeedbackTag:");
            sb.append(this.nextFeedbackTag);
            first = false;
        }
        if (isSetCurMaxImageTag()) {
            if (!first) sb.append(", ");
            sb.append("curMaxImageTag:");
            sb.append(this.curMaxImageTag);
            first = false;
        }
        if (isSetNextMaxImageTag()) {
            if (!first) sb.append(", ");
            sb.append("nextMaxImageTag:");
            sb.append(this.nextMaxImageTag);
            first = false;
        }
        if (isSetVersion()) {
            if (!first) sb.append(", ");
            sb.append("version:");
            // Version is the last field, so first is not updated after it; nothing follows that
            // would need the separator.
            sb.append(this.version);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called by both read and write; it checks nothing, because every field of this struct is
     * optional.
     */
    public void validate() throws TException {
        // no required fields
    }

}
