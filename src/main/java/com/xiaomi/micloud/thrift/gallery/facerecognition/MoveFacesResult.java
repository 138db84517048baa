/*
 * Holds the outcome of a batch operation as a Thrift struct: a required boolean saying whether
 * every item succeeded, plus optional lists of FaceRecognitionPutResult and FailedFaceRecord
 * entries. The boolean's presence is tracked in a one-bit BitSet because a primitive cannot be
 * null, while each list counts as set exactly when it is non-null. read() fills the fields from a
 * TProtocol by field id and skips unknown ids or mismatched types, then rejects input that lacks
 * field 1. write() always emits field 1, emits each list only when it is non-null, and ends with a
 * stop marker. The _Fields enum and metaDataMap let generic Thrift code address fields by id or
 * name.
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
import org.apache.thrift.TFieldRequirementType;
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
import org.apache.thrift.protocol.TType;

/**
 * 批量移动人脸返回结果
 */
@SuppressWarnings("all")
public class MoveFacesResult implements Serializable, Cloneable, TBase<MoveFacesResult, MoveFacesResult._Fields> {

	/**
	 * The byte codes are the Thrift TType values for BOOL and LIST, and ids 1 to 3 must stay in
	 * step with the cases in read() and findByThriftId().
	 */
	private static final TStruct STRUCT_DESC = new TStruct("MoveFacesResult");
	private static final TField IS_TOTAL_SUCCESS_FIELD_DESC = new TField("isTotalSuccess", (byte) 2, (short) 1);
	private static final TField SUCCESS_RESULTS_FIELD_DESC = new TField("successResults", (byte) 15, (short) 2);
	private static final TField FAILED_RECORDS_FIELD_DESC = new TField("failedRecords", (byte) 15, (short) 3);

	/**
	 * Bit index of isTotalSuccess inside __isset_bit_vector.
	 */
	private static final int __ISTOTALSUCCESS_ISSET_ID = 0;
	/**
	 * Needs one bit per primitive field, and isTotalSuccess is the only primitive, so one bit is
	 * enough.
	 */
	private BitSet __isset_bit_vector = new BitSet(1);

	/**
	 * 是否传递的人脸信息全部操作成功
	 * 
	 */
	private boolean isTotalSuccess; // required

	/**
	 * The lists have no isset bit: null means unset, and an empty list still counts as set.
	 */
	private List<FaceRecognitionPutResult> successResults; // optional
	private List<FailedFaceRecord> failedRecords; // optional

	/**
	 * Delegates to deepCopy_2(), so the result is a full MoveFacesResult copy returned under the
	 * raw TBase type.
	 */
	public TBase deepCopy() {
		return deepCopy_2();
	}

	public _Fields fieldForId(int fieldId) {
		return fieldForId_2(fieldId);
	}


	/**
	 * Leaves isTotalSuccess false with its bit clear, so isSetIsTotalSuccess() reports false until
	 * a setter or read() runs.
	 */
	public MoveFacesResult() {
	}

	/**
	 * Sets the bit as well as the value, so the required field counts as present right away.
	 */
	public MoveFacesResult(
		boolean isTotalSuccess) {
		this();
		this.isTotalSuccess = isTotalSuccess;
		setIsTotalSuccessIsSet(true);
	}

	public MoveFacesResult(MoveFacesResult other) {
		// Clearing and then OR-ing copies the other object's isset bits exactly.
		__isset_bit_vector.clear();
		__isset_bit_vector.or(other.__isset_bit_vector);
		this.isTotalSuccess = other.isTotalSuccess;
		if (other.isSetSuccessResults()) {
			// Each element is copied through its own copy constructor, so changing the copy's
			// lists or elements leaves the source untouched; an unset source list stays null here.
			List<FaceRecognitionPutResult> __this__successResults = new ArrayList<FaceRecognitionPutResult>();
			for (FaceRecognitionPutResult other_element : other.successResults) {
				__this__successResults.add(new FaceRecognitionPutResult(other_element));
			}
			this.successResults = __this__successResults;
		}
		if (other.isSetFailedRecords()) {
			List<FailedFaceRecord> __this__failedRecords = new ArrayList<FailedFaceRecord>();
			for (FailedFaceRecord other_element : other.failedRecords) {
				__this__failedRecords.add(new FailedFaceRecord(other_element));
			}
			this.failedRecords = __this__failedRecords;
		}
	}

	public MoveFacesResult deepCopy_2() {
		return new MoveFacesResult(this);
	}

	/**
	 * Clears the bit as well as the value, so afterwards read() or isSet() treat isTotalSuccess as
	 * absent.
	 */
	public void clear() {
		setIsTotalSuccessIsSet(false);
		this.isTotalSuccess = false;
		this.successResults = null;
		this.failedRecords = null;
	}

	/**
	 * 是否传递的人脸信息全部操作成功
	 * 
	 */
	public boolean isIsTotalSuccess() {
		return this.isTotalSuccess;
	}

	/**
	 * 是否传递的人脸信息全部操作成功
	 * 
	 * @param isTotalSuccess
	 */
	public MoveFacesResult setIsTotalSuccess(boolean isTotalSuccess) {
		this.isTotalSuccess = isTotalSuccess;
		setIsTotalSuccessIsSet(true);
		return this;
	}

	public void unsetIsTotalSuccess() {
		// Only the bit is cleared; the stored boolean keeps its old value, and write() and
		// getFieldValue() still use it.
		__isset_bit_vector.clear(__ISTOTALSUCCESS_ISSET_ID);
	}

	/** Returns true if field isTotalSuccess is set (has been assigned a value) and false otherwise */
	public boolean isSetIsTotalSuccess() {
		return __isset_bit_vector.get(__ISTOTALSUCCESS_ISSET_ID);
	}

	public void setIsTotalSuccessIsSet(boolean value) {
		__isset_bit_vector.set(__ISTOTALSUCCESS_ISSET_ID, value);
	}

	public int getSuccessResultsSize() {
		// Returns 0 both for an unset list and for an empty one, so the size alone cannot tell
		// them apart.
		return (this.successResults == null) ? 0 : this.successResults.size();
	}

	public Iterator<FaceRecognitionPutResult> getSuccessResultsIterator() {
		// Returns null rather than an empty iterator when the list is unset, so callers must check
		// for null.
		return (this.successResults == null) ? null : this.successResults.iterator();
	}

	public void addToSuccessResults(FaceRecognitionPutResult elem) {
		// Creates the list on first add, which also makes the field count as set.
		if (this.successResults == null) {
			this.successResults = new ArrayList<FaceRecognitionPutResult>();
		}
		this.successResults.add(elem);
	}

	public List<FaceRecognitionPutResult> getSuccessResults() {
		// Returns the stored list itself, so changes made through it change this struct.
		return this.successResults;
	}

	/**
	 * @param successResults
	 */
	public MoveFacesResult setSuccessResults(List<FaceRecognitionPutResult> successResults) {
		// Stores the caller's reference without copying; passing null unsets the field.
		this.successResults = successResults;
		return this;
	}

	public void unsetSuccessResults() {
		this.successResults = null;
	}

	/** Returns true if field successResults is set (has been assigned a value) and false otherwise */
	public boolean isSetSuccessResults() {
		return this.successResults != null;
	}

	public void setSuccessResultsIsSet(boolean value) {
		// Only false has an effect: setSuccessResultsIsSet(true) on a null list leaves it null and
		// still unset.
		if (!value) {
			this.successResults = null;
		}
	}

	public int getFailedRecordsSize() {
		// Same null-means-zero rule as getSuccessResultsSize().
		return (this.failedRecords == null) ? 0 : this.failedRecords.size();
	}

	public Iterator<FailedFaceRecord> getFailedRecordsIterator() {
		return (this.failedRecords == null) ? null : this.failedRecords.iterator();
	}

	public void addToFailedRecords(FailedFaceRecord elem) {
		// Lazily creates the list, as addToSuccessResults() does.
		if (this.failedRecords == null) {
			this.failedRecords = new ArrayList<FailedFaceRecord>();
		}
		this.failedRecords.add(elem);
	}

	public List<FailedFaceRecord> getFailedRecords() {
		return this.failedRecords;
	}

	/**
	 * @param failedRecords
	 */
	public MoveFacesResult setFailedRecords(List<FailedFaceRecord> failedRecords) {
		this.failedRecords = failedRecords;
		return this;
	}

	public void unsetFailedRecords() {
		this.failedRecords = null;
	}

	/** Returns true if field failedRecords is set (has been assigned a value) and false otherwise */
	public boolean isSetFailedRecords() {
		return this.failedRecords != null;
	}

	public void setFailedRecordsIsSet(boolean value) {
		if (!value) {
			this.failedRecords = null;
		}
	}

	/**
	 * A null value unsets the field; otherwise the value is cast, so a value of the wrong type
	 * throws ClassCastException and a Boolean is unboxed for field 1.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case IS_TOTAL_SUCCESS:
			if (value == null) {
				unsetIsTotalSuccess();
			} else {
				setIsTotalSuccess((Boolean) value);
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
	 * Field 1 is boxed and returned even when its bit is clear, in which case it reads as the
	 * stored value, false after clear().
	 */
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case IS_TOTAL_SUCCESS:
			return Boolean.valueOf(isIsTotalSuccess());

		case SUCCESS_RESULTS:
			return getSuccessResults();

		case FAILED_RECORDS:
			return getFailedRecords();

		}
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	public boolean isSet(_Fields field) {
		// Rejects null before the switch; for any non-null constant one case returns, so the final
		// throw is reached only if a constant without a case exists.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case IS_TOTAL_SUCCESS:
			return isSetIsTotalSuccess();
		case SUCCESS_RESULTS:
			return isSetSuccessResults();
		case FAILED_RECORDS:
			return isSetFailedRecords();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof MoveFacesResult)
			return this.equals((MoveFacesResult) that);
		return false;
	}

	public boolean equals(MoveFacesResult that) {
		if (that == null)
			return false;

		// Both presence flags are fixed true, so the booleans are compared regardless of isset
		// bits; a cleared object equals a freshly built one.
		boolean this_present_isTotalSuccess = true;
		boolean that_present_isTotalSuccess = true;
		if (this_present_isTotalSuccess || that_present_isTotalSuccess) {
			if (!(this_present_isTotalSuccess && that_present_isTotalSuccess))
				return false;
			if (this.isTotalSuccess != that.isTotalSuccess)
				return false;
		}

		// Presence means non-null, so an object with a null list and one with an empty list are
		// not equal.
		boolean this_present_successResults = true && this.isSetSuccessResults();
		boolean that_present_successResults = true && that.isSetSuccessResults();
		if (this_present_successResults || that_present_successResults) {
			if (!(this_present_successResults && that_present_successResults))
				return false;
			if (!this.successResults.equals(that.successResults))
				return false;
		}

		boolean this_present_failedRecords = true && this.isSetFailedRecords();
		boolean that_present_failedRecords = true && that.isSetFailedRecords();
		if (this_present_failedRecords || that_present_failedRecords) {
			if (!(this_present_failedRecords && that_present_failedRecords))
				return false;
			if (!this.failedRecords.equals(that.failedRecords))
				return false;
		}

		return true;
	}

	/**
	 * Every instance hashes to 0, which keeps equal objects on equal hash codes whatever their
	 * fields hold.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public int compareTo(MoveFacesResult other) {
		// Objects of different runtime classes are ordered by class name before any field is
		// examined.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		MoveFacesResult typedOther = (MoveFacesResult) other;

		// For each field the isset flags are compared first, with unset ordered before set because
		// false sorts below true; values are compared only when both are set.
		lastComparison = Boolean.valueOf(isSetIsTotalSuccess()).compareTo(typedOther.isSetIsTotalSuccess());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetIsTotalSuccess()) {
			lastComparison = TBaseHelper.compareTo(this.isTotalSuccess, typedOther.isTotalSuccess);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// Example: if this has successResults null and the other has an empty list, the flag
		// comparison yields a negative result and the lists are never compared.
		lastComparison = Boolean.valueOf(isSetSuccessResults()).compareTo(typedOther.isSetSuccessResults());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSuccessResults()) {
			lastComparison = TBaseHelper.compareTo(this.successResults, typedOther.successResults);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFailedRecords()).compareTo(typedOther.isSetFailedRecords());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFailedRecords()) {
			lastComparison = TBaseHelper.compareTo(this.failedRecords, typedOther.failedRecords);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	public _Fields fieldForId_2(int fieldId) {
		// Returns null for an id outside 1 to 3.
		return _Fields.findByThriftId(fieldId);
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		// Reads fields in whatever order they arrive until the STOP marker.
		while (true) {
			field = iprot.readFieldBegin();
			if (field.type == TType.STOP) {
				break;
			}
			switch (field.id) {
			case 1: // IS_TOTAL_SUCCESS
				// A field whose wire type does not match is skipped, so the current value and
				// isset bit stay as they were.
				if (field.type == TType.BOOL) {
					this.isTotalSuccess = iprot.readBool();
					setIsTotalSuccessIsSet(true);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2: // SUCCESS_RESULTS
				if (field.type == TType.LIST) {
					{
						TList _list94 = iprot.readListBegin();
						// Pre-sizes the list with the count from the list header, then reads each
						// element with that element's own read().
						this.successResults = new ArrayList<FaceRecognitionPutResult>(_list94.size);
						for (int _i95 = 0; _i95 < _list94.size; ++_i95) {
							FaceRecognitionPutResult _elem96;
							_elem96 = new FaceRecognitionPutResult();
							_elem96.read(iprot);
							this.successResults.add(_elem96);
						}
						iprot.readListEnd();
					}
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3: // FAILED_RECORDS
				if (field.type == TType.LIST) {
					{
						TList _list97 = iprot.readListBegin();
						this.failedRecords = new ArrayList<FailedFaceRecord>(_list97.size);
						for (int _i98 = 0; _i98 < _list97.size; ++_i98) {
							FailedFaceRecord _elem99;
							_elem99 = new FailedFaceRecord();
							_elem99.read(iprot);
							this.failedRecords.add(_elem99);
						}
						iprot.readListEnd();
					}
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			default:
				// Ids other than 1 to 3 are skipped, so data carrying extra fields still parses.
				TProtocolUtil.skip(iprot, field.type);
			}
			// Each field must be closed before the next readFieldBegin().
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();

		// check for required fields of primitive type, which can't be checked in the validate method
		if (!isSetIsTotalSuccess()) {
			throw new TProtocolException(
				"Required field 'isTotalSuccess' was not found in serialized data! Struct: " + toString());
		}
		// Runs after the required-field check, so an input lacking field 1 throws before
		// validate() is reached.
		validate();
	}

	public void write(TProtocol oprot) throws TException {
		// validate() has an empty body, so write() proceeds even when isTotalSuccess has never
		// been set and writes its current value.
		validate();

		oprot.writeStructBegin(STRUCT_DESC);
		// Field 1 is written unconditionally, so every output carries it and read() on that output
		// passes its required check.
		oprot.writeFieldBegin(IS_TOTAL_SUCCESS_FIELD_DESC);
		oprot.writeBool(this.isTotalSuccess);
		oprot.writeFieldEnd();
		// The list header declares STRUCT elements and the current size, which read() uses to know
		// how many elements follow.
		if (this.successResults != null && isSetSuccessResults()) {
			oprot.writeFieldBegin(SUCCESS_RESULTS_FIELD_DESC);
			{
				oprot.writeListBegin(new TList(TType.STRUCT, this.successResults.size()));
				for (FaceRecognitionPutResult _iter100 : this.successResults) {
					_iter100.write(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
		}
		if (this.failedRecords != null && isSetFailedRecords()) {
			oprot.writeFieldBegin(FAILED_RECORDS_FIELD_DESC);
			{
				oprot.writeListBegin(new TList(TType.STRUCT, this.failedRecords.size()));
				for (FailedFaceRecord _iter101 : this.failedRecords) {
					_iter101.write(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
		}
		// The stop field is what ends read()'s loop on the receiving side.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		// isTotalSuccess is always printed, and each list only when set; first controls whether a
		// ", " separator goes before the next entry.
		StringBuilder sb = new StringBuilder("MoveFacesResult(");
		boolean first = true;

		sb.append("isTotalSuccess:");
		sb.append(this.isTotalSuccess);
		first = false;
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
			first = false;
		}
		sb.append(")");
		return sb.toString();
	}

	public void validate() throws TException {
	}

	/**
	 * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
	 */
	public static enum _Fields implements TFieldIdEnum {
		/**
		 * 是否传递的人脸信息全部操作成功
		 * 
		 */
		IS_TOTAL_SUCCESS((short) 1, "isTotalSuccess"),
		SUCCESS_RESULTS((short) 2, "successResults"),
		FAILED_RECORDS((short) 3, "failedRecords");

		/**
		 * Filled once from every constant's field name, which is what findByName() looks up.
		 */
		private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, or null if its not found.
		 */
		public static _Fields findByThriftId(int fieldId) {
			// Maps wire ids to constants; any other id gives null.
			switch (fieldId) {
			case 1: // IS_TOTAL_SUCCESS
				return IS_TOTAL_SUCCESS;
			case 2: // SUCCESS_RESULTS
				return SUCCESS_RESULTS;
			case 3: // FAILED_RECORDS
				return FAILED_RECORDS;
			default:
				return null;
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			// Same lookup as findByThriftId() but an unknown id throws IllegalArgumentException
			// naming the id.
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			return fields;
		}

		/**
		 * Find the _Fields constant that matches name, or null if its not found.
		 */
		public static _Fields findByName(String name) {
			// Returns null for a name not among the three field names; the match is exact and
			// case-sensitive.
			return byName.get(name);
		}

		private final short _thriftId;
		private final String _fieldName;

		/**
		 * Each constant keeps its wire id and its field name, matching the descriptors at the top
		 * of the class.
		 */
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

	/**
	 * Describes each field's requirement and value type; only field 1 is REQUIRED.
	 */
	public static final Map<_Fields, FieldMetaData> metaDataMap;
	static {
		// An EnumMap keyed by _Fields keeps entries in declaration order.
		Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
		tmpMap.put(_Fields.IS_TOTAL_SUCCESS,
			new FieldMetaData("isTotalSuccess", TFieldRequirementType.REQUIRED,
				new FieldValueMetaData(TType.BOOL)));
		tmpMap.put(_Fields.SUCCESS_RESULTS,
			new FieldMetaData("successResults", TFieldRequirementType.OPTIONAL,
				new ListMetaData(TType.LIST,
					new StructMetaData(TType.STRUCT, FaceRecognitionPutResult.class))));
		tmpMap.put(_Fields.FAILED_RECORDS,
			new FieldMetaData("failedRecords", TFieldRequirementType.OPTIONAL,
				new ListMetaData(TType.LIST,
					new StructMetaData(TType.STRUCT, FailedFaceRecord.class))));
		// Wrapped read-only so callers cannot alter the shared metadata.
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the metadata under this class in FieldMetaData's registry, where generic
		// Thrift code can look it up by class.
		FieldMetaData.addStructMetaDataMap(MoveFacesResult.class, metaDataMap);
	}

}
