/*
 * Holds a list of UserOpInfo entries, a 64-bit sequence value and a boolean page flag, and moves
 * them to and from a Thrift protocol. The two primitive fields record whether they were assigned
 * in bits 0 and 1 of a BitSet, while the list counts as assigned whenever it is non-null. read
 * fills the fields from the stream, then demands both primitive bits and a non-null list. write
 * runs the same list check before emitting fields 1 to 3 and a stop marker. The _Fields enum maps
 * wire ids and names to constants that drive the generic getFieldValue, setFieldValue and isSet
 * accessors.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class SyncUserOpResult implements Serializable, Cloneable, TBase<SyncUserOpResult, SyncUserOpResult._Fields> {
    /**
     * Bit indices into __isset_bit_vector; the accessors below pass 0 and 1 as literals, so these
     * constants and those literals must agree.
     */
    private static final int __ISLASTPAGE_ISSET_ID = 1;
    private static final int __LATESTOPSEQ_ISSET_ID = 0;
    private static final TField IS_LAST_PAGE_FIELD_DESC;
    private static final TField LATEST_OP_SEQ_FIELD_DESC;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private static final TField OPERATIONS_FIELD_DESC;
    private static final TStruct STRUCT_DESC;
    /**
     * Tracks assignment only for the two primitives, because a long or boolean has no null to mark
     * absence; the list uses null instead.
     */
    private BitSet __isset_bit_vector;
    private boolean isLastPage;
    private long latestOpSeq;
    private List<UserOpInfo> operations;

    /**
     * Links each field's Thrift id (1, 2, 3) to its name; the ids must match the TField
     * descriptors and the case labels in read.
     */
    public enum _Fields implements TFieldIdEnum {
        OPERATIONS((short) 1, "operations"),
        LATEST_OP_SEQ((short) 2, "latestOpSeq"),
        IS_LAST_PAGE((short) 3, "isLastPage");
        
        /**
         * Filled once by the static block from every constant, so findByName returns null for any
         * name not among the three.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final String _fieldName;
        private final short _thriftId;

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an unknown id rather than throwing, so fieldForId yields null for ids
         * this struct does not define.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return OPERATIONS;
                case 2:
                    return LATEST_OP_SEQ;
                case 3:
                    return IS_LAST_PAGE;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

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

    static {
        STRUCT_DESC = new TStruct("SyncUserOpResult");
        // Type codes follow Thrift's TType values: 15 is a list, 10 an i64, 2 a bool, and 12 in
        // the metadata marks the list's struct elements.
        OPERATIONS_FIELD_DESC = new TField("operations", (byte) 15, (short) 1);
        LATEST_OP_SEQ_FIELD_DESC = new TField("latestOpSeq", (byte) 10, (short) 2);
        IS_LAST_PAGE_FIELD_DESC = new TField("isLastPage", (byte) 2, (short) 3);
        // Requirement code 1 marks each field as required, matching the checks in read and
        // validate.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.OPERATIONS, new FieldMetaData("operations", (byte) 1, new ListMetaData((byte) 15, new StructMetaData((byte) 12, UserOpInfo.class))));
        tmpMap.put(_Fields.LATEST_OP_SEQ, new FieldMetaData("latestOpSeq", (byte) 1, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.IS_LAST_PAGE, new FieldMetaData("isLastPage", (byte) 1, new FieldValueMetaData((byte) 2)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift's metadata lookup can find this struct's field
        // descriptions by class.
        FieldMetaData.addStructMetaDataMap(SyncUserOpResult.class, metaDataMap);
    }

    public SyncUserOpResult() {
        // Starts with both bits clear, so a fresh instance reports neither primitive as set even
        // though they hold 0 and false.
        this.__isset_bit_vector = new BitSet(2);
    }

    /**
     * Stores the given list reference as is; later changes to that list are visible through this
     * object.
     */
    public SyncUserOpResult(List<UserOpInfo> operations, long latestOpSeq, boolean isLastPage) {
        this();
        // Passing null here leaves operations unset, and write would then throw from validate.
        this.operations = operations;
        this.latestOpSeq = latestOpSeq;
        setLatestOpSeqIsSet(true);
        this.isLastPage = isLastPage;
        setIsLastPageIsSet(true);
    }

    /**
     * Deep copy: each UserOpInfo is rebuilt through its own copy constructor, so the two lists
     * share no elements.
     */
    public SyncUserOpResult(SyncUserOpResult other) {
        this.__isset_bit_vector = new BitSet(2);
        this.__isset_bit_vector.clear();
        // OR into a cleared set copies the other object's flags exactly, including a primitive
        // that holds a value but is marked unset.
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetOperations()) {
            List<UserOpInfo> __this__operations = new ArrayList();
            for (UserOpInfo other_element : other.operations) {
                __this__operations.add(new UserOpInfo(other_element));
            }
            this.operations = __this__operations;
        }
        this.latestOpSeq = other.latestOpSeq;
        this.isLastPage = other.isLastPage;
    }

    public SyncUserOpResult deepCopy() {
        return new SyncUserOpResult(this);
    }

    /**
     * Returns every field to the state of the no-argument constructor: null list, both bits clear,
     * primitives at 0 and false.
     */
    public void clear() {
        this.operations = null;
        setLatestOpSeqIsSet(false);
        this.latestOpSeq = 0;
        setIsLastPageIsSet(false);
        this.isLastPage = false;
    }

    public int getOperationsSize() {
        return this.operations == null ? 0 : this.operations.size();
    }

    /**
     * Unlike getOperationsSize, which yields 0, this returns null when the list is absent, so
     * callers must check before iterating.
     */
    public Iterator<UserOpInfo> getOperationsIterator() {
        return this.operations == null ? null : this.operations.iterator();
    }

    /**
     * Creates the list lazily on first add, which also makes operations count as set from then on.
     */
    public void addToOperations(UserOpInfo elem) {
        if (this.operations == null) {
            this.operations = new ArrayList();
        }
        this.operations.add(elem);
    }

    public List<UserOpInfo> getOperations() {
        return this.operations;
    }

    public SyncUserOpResult setOperations(List<UserOpInfo> operations) {
        this.operations = operations;
        return this;
    }

    public void unsetOperations() {
        this.operations = null;
    }

    public boolean isSetOperations() {
        return this.operations != null;
    }

    /**
     * Passing true does nothing; the list becomes set only by assigning a non-null value.
     */
    public void setOperationsIsSet(boolean value) {
        if (!value) {
            this.operations = null;
        }
    }

    public long getLatestOpSeq() {
        return this.latestOpSeq;
    }

    /**
     * Assigning any value, including 0, marks the field as set; only unsetLatestOpSeq or clear
     * removes the mark.
     */
    public SyncUserOpResult setLatestOpSeq(long latestOpSeq) {
        this.latestOpSeq = latestOpSeq;
        setLatestOpSeqIsSet(true);
        return this;
    }

    /**
     * Clears the flag but keeps the stored number, so getLatestOpSeq still returns the old value
     * afterwards.
     */
    public void unsetLatestOpSeq() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetLatestOpSeq() {
        return this.__isset_bit_vector.get(0);
    }

    public void setLatestOpSeqIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public boolean isIsLastPage() {
        return this.isLastPage;
    }

    public SyncUserOpResult setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        setIsLastPageIsSet(true);
        return this;
    }

    public void unsetIsLastPage() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetIsLastPage() {
        return this.__isset_bit_vector.get(1);
    }

    public void setIsLastPageIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * A null value unsets the field; otherwise the value is cast to List, Long or Boolean, so a
     * wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case OPERATIONS:
                if (value == null) {
                    unsetOperations();
                    return;
                } else {
                    setOperations((List)value);
                    return;
                }
            case LATEST_OP_SEQ:
                if (value == null) {
                    unsetLatestOpSeq();
                    return;
                } else {
                    setLatestOpSeq(((Long)value).longValue());
                    return;
                }
            case IS_LAST_PAGE:
                if (value == null) {
                    unsetIsLastPage();
                    return;
                } else {
                    setIsLastPage(((Boolean)value).booleanValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Primitives come back boxed, and they are returned even when their bit is clear, so a caller
     * cannot tell 0 from absent here.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case OPERATIONS:
                return getOperations();
            case LATEST_OP_SEQ:
                return new Long(getLatestOpSeq());
            case IS_LAST_PAGE:
                return new Boolean(isIsLastPage());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected up front, before the switch would dereference the field.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case OPERATIONS:
                return isSetOperations();
            case LATEST_OP_SEQ:
                return isSetLatestOpSeq();
            case IS_LAST_PAGE:
                return isSetIsLastPage();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof SyncUserOpResult)) {
            return false;
        }
        return equals((SyncUserOpResult) that);
    }

    public boolean equals(SyncUserOpResult that) {
        if (that == null) {
            return false;
        }
        // Lists are equal only if both are absent, or both present and equal element by element.
        boolean this_present_operations = isSetOperations();
        boolean that_present_operations = that.isSetOperations();
        if ((this_present_operations || that_present_operations) && (!this_present_operations || !that_present_operations || !this.operations.equals(that.operations))) {
            return false;
        }
        // Both presence flags are fixed at true, so the sequence value and the flag are compared
        // by value alone and their isset bits play no part in equality.
        boolean this_present_latestOpSeq = true;
        boolean that_present_latestOpSeq = true;
        if ((this_present_latestOpSeq || that_present_latestOpSeq) && (!this_present_latestOpSeq || !that_present_latestOpSeq || this.latestOpSeq != that.latestOpSeq)) {
            return false;
        }
        boolean this_present_isLastPage = true;
        boolean that_present_isLastPage = true;
        if ((this_present_isLastPage || that_present_isLastPage) && (!this_present_isLastPage || !that_present_isLastPage || this.isLastPage != that.isLastPage)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Compares field by field in id order: for each field, presence first, where unset sorts
     * before set since false is less than true, then the value if both are set. For example, if
     * this has operations and the other does not, the result is 1 and later fields are never
     * examined.
     */
    public int compareTo(SyncUserOpResult typedOther) {
        int lastComparison = 0;
        if (getClass().equals(typedOther.getClass())) {
            lastComparison = Boolean.valueOf(isSetOperations()).compareTo(Boolean.valueOf(typedOther.isSetOperations()));
            if (lastComparison == 0) {
                if (isSetOperations()) {
                    lastComparison = TBaseHelper.compareTo(this.operations, typedOther.operations);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(isSetLatestOpSeq()).compareTo(Boolean.valueOf(typedOther.isSetLatestOpSeq()));
                if (lastComparison == 0) {
                    if (isSetLatestOpSeq()) {
                        lastComparison = TBaseHelper.compareTo(this.latestOpSeq, typedOther.latestOpSeq);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }
                    lastComparison = Boolean.valueOf(isSetIsLastPage()).compareTo(Boolean.valueOf(typedOther.isSetIsLastPage()));
                    if (lastComparison == 0) {
                        if (isSetIsLastPage()) {
                            lastComparison = TBaseHelper.compareTo(this.isLastPage, typedOther.isLastPage);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }
                        return 0;
                    }
                }
            }
        } else {
            // Objects of different runtime classes are ordered by their class names.
            return getClass().getName().compareTo(typedOther.getClass().getName());
        }
        // Reached when a presence comparison differs, returning that nonzero result.
        return lastComparison;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the STOP marker (type 0). Fields absent from the stream keep whatever
     * value this object already held, so reusing an instance should follow clear.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                // The primitive fields are checked here through their bits, because after reading
                // their values alone cannot show that they arrived; validate then checks the list.
                if (!isSetLatestOpSeq()) {
                    throw new TProtocolException("Required field 'latestOpSeq' was not found in serialized data! Struct: " + toString());
                } else if (isSetIsLastPage()) {
                    validate();
                    return;
                } else {
                    throw new TProtocolException("Required field 'isLastPage' was not found in serialized data! Struct: " + toString());
                }
            }
            switch (field.id) {
                case 1:
                    // A known id arriving with an unexpected wire type is skipped rather than
                    // rejected, so the field stays unset and may trip the required checks at the
                    // end.
                    if (field.type != (byte) 15) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    TList _list114 = iprot.readListBegin();
                    // Pre-sizes the list from the count in the list header; each element is then
                    // read as a full nested struct.
                    this.operations = new ArrayList(_list114.size);
                    for (int _i115 = 0; _i115 < _list114.size; _i115++) {
                        UserOpInfo _elem116 = new UserOpInfo();
                        _elem116.read(iprot);
                        this.operations.add(_elem116);
                    }
                    iprot.readListEnd();
                    break;
                case 2:
                    if (field.type != (byte) 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.latestOpSeq = iprot.readI64();
                    setLatestOpSeqIsSet(true);
                    break;
                case 3:
                    if (field.type != (byte) 2) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.isLastPage = iprot.readBool();
                    setIsLastPageIsSet(true);
                    break;
                // Unknown field ids are skipped, so data carrying extra fields still reads.
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    public void write(TProtocol oprot) throws TException {
        // Validating first means a null list throws before any bytes are written, so no partial
        // struct reaches the output.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.operations != null) {
            oprot.writeFieldBegin(OPERATIONS_FIELD_DESC);
            // The element type is 12 (struct), and the count is taken from the list's current
            // size.
            oprot.writeListBegin(new TList((byte) 12, this.operations.size()));
            for (UserOpInfo _iter117 : this.operations) {
                _iter117.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // Both primitives are always written, even when their bits are clear, so an unset field
        // goes out as 0 or false.
        oprot.writeFieldBegin(LATEST_OP_SEQ_FIELD_DESC);
        oprot.writeI64(this.latestOpSeq);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(IS_LAST_PAGE_FIELD_DESC);
        oprot.writeBool(this.isLastPage);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Produces text such as SyncUserOpResult(operations:[...], latestOpSeq:5, isLastPage:true);
     * first is always false, so both separators are always added.
     */
    public String toString() {
        boolean first;
        StringBuilder sb = new StringBuilder("SyncUserOpResult(");
        sb.append("operations:");
        if (this.operations == null) {
            sb.append("null");
        } else {
            sb.append(this.operations);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("latestOpSeq:");
        sb.append(this.latestOpSeq);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("isLastPage:");
        sb.append(this.isLastPage);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the list; the two primitive required fields are enforced by read through their
     * bits, not here.
     */
    public void validate() throws TException {
        if (this.operations == null) {
            throw new TProtocolException("Required field 'operations' was not present! Struct: " + toString());
        }
    }
}
