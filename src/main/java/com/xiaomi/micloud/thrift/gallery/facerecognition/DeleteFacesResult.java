/*
 * Holds the outcome of a face deletion as a Thrift struct: a required boolean flag and two
 * optional lists, one of FaceRecognitionPutResult entries and one of FailedFaceRecord entries. A
 * bit in __isset_bit_vector tracks whether the boolean is present, while each list counts as
 * present only when it is non-null. read fills the fields from a TProtocol, skips unknown or
 * mistyped fields, and rejects input that lacks the flag. write always emits the flag and emits
 * each list only when it is present. setFieldValue, getFieldValue and isSet dispatch on the
 * _Fields enum, whose metadata map is registered with FieldMetaData when the class loads.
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

/**
 * Implements TBase so Thrift protocols and helpers can read, write, copy and compare it through
 * its _Fields enum.
 */
public class DeleteFacesResult implements Serializable, Cloneable, TBase<DeleteFacesResult, DeleteFacesResult._Fields>
{
    /**
     * Index of the isTotalSuccess bit in __isset_bit_vector. It is the only bit used, because the
     * lists mark absence with null instead.
     */
    private static final int __ISTOTALSUCCESS_ISSET_ID = 0;
    /**
     * A primitive boolean cannot be null, so this bit is what tells an unset flag apart from one
     * that was explicitly set to false.
     */
    private BitSet __isset_bit_vector;
    private static final TStruct STRUCT_DESC = new TStruct("DeleteFacesResult");
    /**
     * Descriptors written ahead of each value. Type code 2 is a Thrift boolean and 15 is a list,
     * and the short is the field id that read matches on.
     */
    private static final TField IS_TOTAL_SUCCESS_FIELD_DESC = new TField("isTotalSuccess", (byte)2, (short)1);
    private static final TField SUCCESS_RESULTS_FIELD_DESC = new TField("successResults", (byte)15, (short)2);
    private static final TField FAILED_RECORDS_FIELD_DESC = new TField("failedRecords", (byte)15, (short)3);
    private boolean isTotalSuccess;
    private List<FaceRecognitionPutResult> successResults;
    private List<FailedFaceRecord> failedRecords;
    
    /**
     * Filled once in the static block below and wrapped as unmodifiable, so callers can look up
     * field metadata but cannot change it.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * TBase-facing copy that delegates to deepCopy_2, which returns the concrete type.
     */
    public TBase deepCopy() {
        return deepCopy_2();
    }

    /**
     * Delegates to _Fields.findByThriftId, so an unknown id yields null rather than an exception.
     */
    public _Fields fieldForId(int fieldId) {
        return fieldForId_2(fieldId);
    }

    public DeleteFacesResult() {
        // Sized for the single flag bit. A new object starts with the flag unset and both lists
        // null.
        __isset_bit_vector = new BitSet(1);
    }

    public DeleteFacesResult(DeleteFacesResult other) {
        // Copies the presence bit from other, so a flag that was never set also stays unset in the
        // copy.
        __isset_bit_vector = new BitSet(1);
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        isTotalSuccess = other.isTotalSuccess;
        if (other.isSetSuccessResults()) {
            // Each element is copied through its own copy constructor, so the new list shares no
            // element objects with other. A null list in other stays null here.
            List<FaceRecognitionPutResult> __this__successResults = new ArrayList<>();
            for (FaceRecognitionPutResult other_element : other.successResults) {
                __this__successResults.add(new FaceRecognitionPutResult(other_element));
            }
            this.successResults = __this__successResults;
        }
        if (other.isSetFailedRecords()) {
            List<FailedFaceRecord> __this__failedRecords = new ArrayList<>();
            for (FailedFaceRecord other_element : other.failedRecords) {
                __this__failedRecords.add(new FailedFaceRecord(other_element));
            }
            this.failedRecords = __this__failedRecords;
        }
    }

    /**
     * Constructor for the required field. It marks the flag as set, so isSet and compareTo report
     * it as present.
     */
    public DeleteFacesResult(boolean isTotalSuccess) {
        this();
        this.isTotalSuccess = isTotalSuccess;
        setIsTotalSuccessIsSet(true);
    }

    public DeleteFacesResult deepCopy_2() {
        return new DeleteFacesResult(this);
    }

    /**
     * Returns the object to its freshly constructed state: the flag is unset and false, and both
     * lists are absent.
     */
    public void clear() {
        setIsTotalSuccessIsSet(false);
        isTotalSuccess = false;
        successResults = null;
        failedRecords = null;
    }

    public boolean isIsTotalSuccess() {
        return isTotalSuccess;
    }

    /**
     * Storing a value always sets the presence bit as well, so setIsTotalSuccess(false) still
     * counts as set.
     */
    public DeleteFacesResult setIsTotalSuccess(boolean isTotalSuccess) {
        this.isTotalSuccess = isTotalSuccess;
        setIsTotalSuccessIsSet(true);
        return this;
    }

    /**
     * Only clears the presence bit. The stored boolean keeps its last value, which write and
     * equals still use.
     */
    public void unsetIsTotalSuccess() {
        __isset_bit_vector.clear(__ISTOTALSUCCESS_ISSET_ID);
    }

    public boolean isSetIsTotalSuccess() {
        return __isset_bit_vector.get(__ISTOTALSUCCESS_ISSET_ID);
    }

    public void setIsTotalSuccessIsSet(boolean value) {
        __isset_bit_vector.set(__ISTOTALSUCCESS_ISSET_ID, value);
    }

    public int getSuccessResultsSize() {
        // An absent list reports size 0, so size alone cannot tell unset from empty;
        // isSetSuccessResults makes that distinction.
        return ((this.successResults == null) ? 0 : this.successResults.size());
    }

    public Iterator<FaceRecognitionPutResult> getSuccessResultsIterator() {
        // Returns null, not an empty iterator, when the list is unset, so callers must check
        // before iterating.
        return (this.successResults == null) ? null : this.successResults.iterator();
    }

    /**
     * Creates the list on the first add, and that also makes the field count as set.
     */
    public void addToSuccessResults(FaceRecognitionPutResult elem) {
        if (this.successResults == null) {
            this.successResults = new ArrayList<>();
        }
        this.successResults.add(elem);
    }

    public List<FaceRecognitionPutResult> getSuccessResults() {
        return this.successResults;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here. Passing null
     * unsets the field.
     */
    public DeleteFacesResult setSuccessResults(List<FaceRecognitionPutResult> successResults) {
        this.successResults = successResults;
        return this;
    }

    public void unsetSuccessResults() {
        this.successResults = null;
    }

    public boolean isSetSuccessResults() {
        return this.successResults != null;
    }

    /**
     * Passing true does nothing, because a list is present simply by being non-null.
     */
    public void setSuccessResultsIsSet(boolean value) {
        if (!value) {
            this.successResults = null;
        }
    }

    public int getFailedRecordsSize() {
        // Same size rule as successResults: an unset list reports 0.
        return ((this.failedRecords == null) ? 0 : this.failedRecords.size());
    }

    public Iterator<FailedFaceRecord> getFailedRecordsIterator() {
        // Returns null when failedRecords is unset.
        return (this.failedRecords == null) ? null : this.failedRecords.iterator();
    }

    public void addToFailedRecords(FailedFaceRecord elem) {
        // Creates the list on the first add, which marks the field as set.
        if (this.failedRecords == null) {
            this.failedRecords = new ArrayList<>();
        }
        this.failedRecords.add(elem);
    }

    public List<FailedFaceRecord> getFailedRecords() {
        return this.failedRecords;
    }

    /**
     * Keeps a reference to the given list rather than a copy. Null unsets the field.
     */
    public DeleteFacesResult setFailedRecords(List<FailedFaceRecord> failedRecords) {
        this.failedRecords = failedRecords;
        return this;
    }

    public void unsetFailedRecords() {
        this.failedRecords = null;
    }

    public boolean isSetFailedRecords() {
        return this.failedRecords != null;
    }

    /**
     * As with successResults, only false has an effect, and it drops the list.
     */
    public void setFailedRecordsIsSet(boolean value) {
        if (!value) {
            this.failedRecords = null;
        }
    }

    /**
     * A null field makes the switch throw NullPointerException. A null value unsets the chosen
     * field, and a value of the wrong type fails the cast with ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case IS_TOTAL_SUCCESS:
                if (value == null) {
                    unsetIsTotalSuccess();
                } else {
                    // Unboxes a Boolean, so any other object type throws here.
                    setIsTotalSuccess((boolean) value);
                }
                break;

            case SUCCESS_RESULTS:
                if (value == null) {
                    unsetSuccessResults();
                } else {
                    setSuccessResults((List<FaceRecognitionPutResult>) value);
                }
                break;

            case FAILED_RECORDS:
                if (value == null) {
                    unsetFailedRecords();
                } else {
                    setFailedRecords((List<FailedFaceRecord>) value);
                }
                break;
        }
    }

    /**
     * The flag comes back boxed even when its bit is clear. The list fields come back as the
     * stored list, which may be null.
     */
    public Object getFieldValue(_Fields field) {
        Object value;
        switch (field) {
            case IS_TOTAL_SUCCESS:
                value = isIsTotalSuccess();
                break;
            case SUCCESS_RESULTS:
                value = getSuccessResults();
                break;
            case FAILED_RECORDS:
                value = getFailedRecords();
                break;
            default:
                // Unreachable for the three current constants. It guards against any constant not
                // listed in the cases.
                throw new IllegalStateException();
        }
        return value;
    }

    public boolean isSet(_Fields field) {
        // Checked explicitly because a switch on a null enum would otherwise throw
        // NullPointerException instead of IllegalArgumentException.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        boolean result;
        switch (field) {
            case IS_TOTAL_SUCCESS:
                result = isSetIsTotalSuccess();
                break;
            case SUCCESS_RESULTS:
                result = isSetSuccessResults();
                break;
            case FAILED_RECORDS:
                result = isSetFailedRecords();
                break;
            default:
                throw new IllegalStateException();
        }
        return result;
    }

    public boolean equals(Object that) {
        return that != null && that instanceof DeleteFacesResult && this.equals((DeleteFacesResult)that);
    }

    public boolean equals(DeleteFacesResult that) {
        boolean result = false;
        if (that != null) {
            // Both sides treat the flag as present whatever their isset bits say, so they are
            // equal on it whenever the stored booleans match.
            boolean this_present_isTotalSuccess = true;
            boolean that_present_isTotalSuccess = true;
            if ((!this_present_isTotalSuccess && !that_present_isTotalSuccess) || (this_present_isTotalSuccess && that_present_isTotalSuccess && this.isTotalSuccess == that.isTotalSuccess)) {
                boolean this_present_successResults = this.isSetSuccessResults();
                boolean that_present_successResults = that.isSetSuccessResults();
                // Lists match when both are absent, or both are present and equal by List.equals,
                // which compares elements in order. An empty list and a null list therefore
                // differ.
                if ((!this_present_successResults && !that_present_successResults) || (this_present_successResults && that_present_successResults && this.successResults.equals(that.successResults))) {
                    boolean this_present_failedRecords = this.isSetFailedRecords();
                    boolean that_present_failedRecords = that.isSetFailedRecords();
                    if ((!this_present_failedRecords && !that_present_failedRecords) || (this_present_failedRecords && that_present_failedRecords && this.failedRecords.equals(that.failedRecords))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The constant hash is consistent with equals, since equal objects always share it.
     */
    public int hashCode() {
        return 0;
    }

    public int compareTo(DeleteFacesResult other) {
        // Only matters when other is a subclass; ordering then falls back to comparing class
        // names.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison=0;
        DeleteFacesResult typedOther = other;

        // Each field compares presence first, and an unset field sorts before a set one because
        // Boolean false orders below true. For example, if this has successResults null and other
        // has a list, the second step returns -1.
        lastComparison = Boolean.valueOf(isSetIsTotalSuccess()).compareTo(typedOther.isSetIsTotalSuccess());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are set, which the presence comparison has just
        // ensured.
        if (isSetIsTotalSuccess()) {
            lastComparison = TBaseHelper.compareTo(isTotalSuccess, typedOther.isTotalSuccess);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSuccessResults()).compareTo(typedOther.isSetSuccessResults());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSuccessResults()) {
            lastComparison = TBaseHelper.compareTo(successResults, typedOther.successResults);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFailedRecords()).compareTo(typedOther.isSetFailedRecords());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFailedRecords()) {
            lastComparison = TBaseHelper.compareTo(failedRecords, typedOther.failedRecords);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields in whatever order the stream gives them until the stop marker, matching each
     * one by id and expected wire type.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is Thrift's STOP marker, which ends the struct.
            if (schemeField.type == 0) {
                break;
            }
            switch (schemeField.id) {
                case 1:
                    // A field with the right id but a different wire type is skipped rather than
                    // misread.
                    if (schemeField.type == 2) {
                        this.isTotalSuccess = iprot.readBool();
                        setIsTotalSuccessIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 2:
                    if (schemeField.type == 15) {
                        TList _list102 = iprot.readListBegin();
                        // Preallocates with the announced element count. Any existing list is
                        // replaced, not appended to.
                        this.successResults = new ArrayList<>(_list102.size);
                        for (int _i103 = 0; _i103 < _list102.size; ++_i103) {
                            // Each element parses itself from the same protocol and consumes its
                            // nested struct before the next element begins.
                            FaceRecognitionPutResult _elem104 = new FaceRecognitionPutResult();
                            _elem104.read(iprot);
                            this.successResults.add(_elem104);
                        }
                        iprot.readListEnd();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 3:
                    if (schemeField.type == 15) {
                        TList _list105 = iprot.readListBegin();
                        // Same list handling as successResults, here filling failedRecords.
                        this.failedRecords = new ArrayList<>(_list105.size);
                        for (int _i106 = 0; _i106 < _list105.size; ++_i106) {
                            FailedFaceRecord _elem107 = new FailedFaceRecord();
                            _elem107.read(iprot);
                            this.failedRecords.add(_elem107);
                        }
                        iprot.readListEnd();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                // Unknown ids are skipped, so fields this reader does not know are ignored rather
                // than rejected.
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // isTotalSuccess is the one required field. A stream without it is rejected only after the
        // whole struct has been consumed.
        if (!isSetIsTotalSuccess()) {
            throw new TProtocolException("Required field 'isTotalSuccess' was not found in serialized data! Struct: " + this.toString());
        }
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // The boolean is written unconditionally, even when its presence bit is clear, so readers
        // always receive it.
        validate();
        oprot.writeStructBegin(DeleteFacesResult.STRUCT_DESC);
        oprot.writeFieldBegin(DeleteFacesResult.IS_TOTAL_SUCCESS_FIELD_DESC);
        oprot.writeBool(this.isTotalSuccess);
        oprot.writeFieldEnd();
        // Lists are written only when non-null. An empty non-null list goes out as a zero-length
        // list and reads back as present.
        if (this.successResults != null && isSetSuccessResults()) {
            oprot.writeFieldBegin(DeleteFacesResult.SUCCESS_RESULTS_FIELD_DESC);
            // Element type 12 is Thrift's struct code, matching the element-by-element reads in
            // read.
            oprot.writeListBegin(new TList((byte)12, this.successResults.size()));
            for (FaceRecognitionPutResult _iter108 : this.successResults) {
                _iter108.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (this.failedRecords != null && isSetFailedRecords()) {
            oprot.writeFieldBegin(DeleteFacesResult.FAILED_RECORDS_FIELD_DESC);
            oprot.writeListBegin(new TList((byte)12, this.failedRecords.size()));
            for (FailedFaceRecord _iter109 : this.failedRecords) {
                _iter109.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // This stop marker is what ends the field loop in read on the receiving side.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Always prints the flag, then each list that is set, separated by commas. For example, with
     * the flag true and only failedRecords set, the output is
     * DeleteFacesResult(isTotalSuccess:true, failedRecords:[...]).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("DeleteFacesResult(");
        sb.append("isTotalSuccess:");
        sb.append(this.isTotalSuccess);
        boolean first = false;
        if (isSetSuccessResults()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("successResults:");
            if (this.successResults == null) {
                sb.append("null");
            } else {
                sb.append(this.successResults);
            }
            first = false;
        }
        if (isSetFailedRecords()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("failedRecords:");
            if (this.failedRecords == null) {
                sb.append("null");
            } else {
                sb.append(this.failedRecords);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has an empty body, so the required-field check in read is the only validation. write calls
     * it too before writing anything.
     */
    public void validate() throws TException {
    }

    static {
        Map<_Fields, FieldMetaData> tmpMap;
        tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 1 marks isTotalSuccess as required, and 2 marks both lists as optional.
        // List entries are described as structs of the named classes.
        tmpMap.put(_Fields.IS_TOTAL_SUCCESS, new FieldMetaData("isTotalSuccess", (byte)1, new FieldValueMetaData((byte)2)));
        tmpMap.put(_Fields.SUCCESS_RESULTS, new FieldMetaData("successResults", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, FaceRecognitionPutResult.class))));
        tmpMap.put(_Fields.FAILED_RECORDS, new FieldMetaData("failedRecords", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, FailedFaceRecord.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally so Thrift utilities can find this class's field metadata by
        // class.
        FieldMetaData.addStructMetaDataMap(DeleteFacesResult.class, metaDataMap);
    }
    
    /**
     * Maps between wire field ids, field names and enum constants for the generic accessors and
     * for read.
     */
    public enum _Fields implements TFieldIdEnum {
        IS_TOTAL_SUCCESS((short) 1, "isTotalSuccess"),
        SUCCESS_RESULTS((short) 2, "successResults"),
        FAILED_RECORDS((short) 3, "failedRecords");

        private final short _thriftId;
        private final String _fieldName;
        private static final Map<String, _Fields> byName;
        
        /**
         * Returns null for any id outside 1 to 3. fieldForId passes that null on to its callers.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return IS_TOTAL_SUCCESS;
                case 2:
                    return SUCCESS_RESULTS;
                case 3:
                    return FAILED_RECORDS;
                default:
                    return null;
            }
        }
        
        /**
         * For callers that treat an unknown id as an error rather than something to skip.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }
        
        /**
         * Exact, case-sensitive lookup by the wire field name. Unknown names give null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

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
        
        static {
            // Filled in the enum's static block because the constants are constructed before this
            // block runs. The constructor could not have added each constant to the map.
            byName = new HashMap<>();
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }
    }
}
