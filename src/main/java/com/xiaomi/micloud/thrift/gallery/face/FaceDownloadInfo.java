/*
 * Holds a Thrift struct of seven optional fields (a string key, three string-keyed maps whose
 * values are strings, FacePosition structs and BabyBaseInfo structs, a binary buffer, a long id
 * and a string) and moves it to and from a Thrift protocol. read walks incoming fields until STOP
 * and fills the ids it recognises, while write emits only the fields that are present, in id order
 * 1 to 7. Reference fields count as present when non-null; the one primitive, mappingId, keeps its
 * presence in a bit of issetBitVector that the setters, clear, read and the copy constructor keep
 * in step. The _Fields enum and metaDataMap let generic Thrift code reach each field by id or name
 * through setFieldValue, getFieldValue and isSet.
 */
package com.xiaomi.micloud.thrift.gallery.face;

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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Instances are mutable, and the map getters hand out the stored maps themselves, so changes made
 * through them alter this struct; deepCopy gives an instance that shares no maps, value structs or
 * buffer with the source.
 */
public class FaceDownloadInfo implements Serializable, Cloneable, TBase<FaceDownloadInfo, FaceDownloadInfo._Fields> {

	/**
	 * Struct name passed to writeStructBegin at the start of write.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("FaceDownloadInfo");

	/**
	 * Each descriptor carries the wire name, wire type and field id; the ids must match the cases
	 * in read and in findByThriftId, or data written here would be read back into a different
	 * field or skipped.
	 */
	private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", TType.STRING, (short) 1);
	private static final TField FACE_ID2_GROUP_ID_FIELD_DESC = new TField("faceId2GroupId", TType.MAP, (short) 2);
	private static final TField FACE_ID2_POSITION_FIELD_DESC = new TField("faceId2Position", TType.MAP, (short) 3);
	/**
	 * Binary data travels under the STRING wire type, so read checks for TType.STRING before
	 * calling readBinary for id 4.
	 */
	private static final TField IMAGE_DOWNLOAD_INFO_FIELD_DESC = new TField("imageDownloadInfo", TType.STRING, (short) 4);
	private static final TField MAPPING_ID_FIELD_DESC = new TField("mappingId", TType.I64, (short) 5);
	private static final TField GROUP_ID2_BABY_INFO_FIELD_DESC = new TField("GroupId2BabyInfo", TType.MAP, (short) 6);
	private static final TField DATE_TIME_FIELD_DESC = new TField("dateTime", TType.STRING, (short) 7);

	private String stoIdKey;
	private Map<String, String> faceId2GroupId;
	private Map<String, FacePosition> faceId2Position;
	private ByteBuffer imageDownloadInfo;
	/**
	 * A primitive long cannot be null, so its zero default cannot mark absence; presence is
	 * tracked by bit MAPPING_ID_ISSET_ID of issetBitVector instead.
	 */
	private long mappingId;
	private Map<String, BabyBaseInfo> GroupId2BabyInfo;
	private String dateTime;

	// isSet id assignments
	private static final int MAPPING_ID_ISSET_ID = 0;
	/**
	 * One bit suffices because mappingId is the only primitive field; the other six use null for
	 * "unset".
	 */
	private BitSet issetBitVector = new BitSet(1);

	/**
	 * Links each field's Thrift id to its wire name, so generic code can address fields without
	 * knowing the Java accessors.
	 */
	public enum _Fields implements TFieldIdEnum {
		STO_ID_KEY((short) 1, "stoIdKey"), FACE_ID2_GROUP_ID((short) 2, "faceId2GroupId"), FACE_ID2_POSITION((short) 3, "faceId2Position"), IMAGE_DOWNLOAD_INFO((short) 4, "imageDownloadInfo"), MAPPING_ID(
				(short) 5, "mappingId"), GROUP_ID2_BABY_INFO((short) 6, "GroupId2BabyInfo"), DATE_TIME((short) 7, "dateTime"), ;

		/**
		 * Filled once by the static block below from getFieldName, so findByName expects the exact
		 * wire names, case-sensitive, such as "GroupId2BabyInfo" with a capital G.
		 */
		private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Returns null for any id outside 1 to 7, for example 8, which lets callers treat the
		 * field as unknown rather than fail.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
				case 1:
					return STO_ID_KEY;
				case 2:
					return FACE_ID2_GROUP_ID;
				case 3:
					return FACE_ID2_POSITION;
				case 4:
					return IMAGE_DOWNLOAD_INFO;
				case 5:
					return MAPPING_ID;
				case 6:
					return GROUP_ID2_BABY_INFO;
				case 7:
					return DATE_TIME;
				default:
					return null;
			}
		}

		/**
		 * Same lookup, but an unknown id such as 8 raises IllegalArgumentException naming the id
		 * instead of returning null.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			return fields;
		}

		/**
		 * Returns null when no field carries that wire name.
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

		public short getThriftFieldId() {
			return _thriftId;
		}

		public String getFieldName() {
			return _fieldName;
		}
	}

	/**
	 * Describes every field as OPTIONAL with its wire type, including key and value types for the
	 * three maps; wrapped unmodifiable so the shared static copy cannot be altered.
	 */
	public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;

	static {
		Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(
				_Fields.class);
		tmpMap.put(_Fields.STO_ID_KEY, new org.apache.thrift.meta_data.FieldMetaData("stoIdKey",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(
						TType.STRING)));
		tmpMap.put(_Fields.FACE_ID2_GROUP_ID, new org.apache.thrift.meta_data.FieldMetaData("faceId2GroupId",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.MapMetaData(
						TType.MAP, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING),
						new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING))));
		tmpMap.put(_Fields.FACE_ID2_POSITION, new org.apache.thrift.meta_data.FieldMetaData("faceId2Position",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.MapMetaData(
						TType.MAP, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING),
						new org.apache.thrift.meta_data.StructMetaData(TType.STRUCT, FacePosition.class))));
		tmpMap.put(_Fields.IMAGE_DOWNLOAD_INFO, new org.apache.thrift.meta_data.FieldMetaData("imageDownloadInfo",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(
						TType.STRING)));
		tmpMap.put(_Fields.MAPPING_ID, new org.apache.thrift.meta_data.FieldMetaData("mappingId",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(
						TType.I64)));
		tmpMap.put(_Fields.GROUP_ID2_BABY_INFO, new org.apache.thrift.meta_data.FieldMetaData("GroupId2BabyInfo",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.MapMetaData(
						TType.MAP, new org.apache.thrift.meta_data.FieldValueMetaData(TType.STRING),
						new org.apache.thrift.meta_data.StructMetaData(TType.STRUCT, BabyBaseInfo.class))));
		tmpMap.put(_Fields.DATE_TIME, new org.apache.thrift.meta_data.FieldMetaData("dateTime",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new org.apache.thrift.meta_data.FieldValueMetaData(
						TType.STRING)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the map against this class during class initialisation, so Thrift's generic
		// metadata lookup can find these field descriptions once the class is loaded.
		org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(FaceDownloadInfo.class, metaDataMap);
	}

	/**
	 * Starts with every field unset: references null, mappingId 0 with its bit clear.
	 */
	public FaceDownloadInfo() {
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public FaceDownloadInfo(FaceDownloadInfo other) {
		// The bit vector is copied before the fields so that mappingId's presence in the copy
		// matches the source, even though the value itself is copied unconditionally below.
		issetBitVector.clear();
		issetBitVector.or(other.issetBitVector);
		if (other.isSetStoIdKey()) {
			// Strings are immutable, so sharing the reference is enough for a deep copy.
			this.stoIdKey = other.stoIdKey;
		}
		if (other.isSetFaceId2GroupId()) {
			// A fresh HashMap means later puts or removes on either instance leave the other
			// untouched; the String keys and values themselves can be shared.
			Map<String, String> __this__faceId2GroupId = new HashMap<String, String>();
			for (Map.Entry<String, String> other_element : other.faceId2GroupId.entrySet()) {

				String other_element_key = other_element.getKey();
				String other_element_value = other_element.getValue();

				String __this__faceId2GroupId_copy_key = other_element_key;

				String __this__faceId2GroupId_copy_value = other_element_value;

				__this__faceId2GroupId.put(__this__faceId2GroupId_copy_key, __this__faceId2GroupId_copy_value);
			}
			this.faceId2GroupId = __this__faceId2GroupId;
		}
		if (other.isSetFaceId2Position()) {
			Map<String, FacePosition> __this__faceId2Position = new HashMap<String, FacePosition>();
			for (Map.Entry<String, FacePosition> other_element : other.faceId2Position.entrySet()) {

				String other_element_key = other_element.getKey();
				FacePosition other_element_value = other_element.getValue();

				String __this__faceId2Position_copy_key = other_element_key;

				// Each value goes through FacePosition's one-argument constructor, so the copy's
				// map holds its own FacePosition objects rather than the source's.
				FacePosition __this__faceId2Position_copy_value = new FacePosition(other_element_value);

				__this__faceId2Position.put(__this__faceId2Position_copy_key, __this__faceId2Position_copy_value);
			}
			this.faceId2Position = __this__faceId2Position;
		}
		if (other.isSetImageDownloadInfo()) {
			// TBaseHelper.copyBinary gives the copy its own buffer, so the two instances do not
			// share backing bytes.
			this.imageDownloadInfo = TBaseHelper.copyBinary(other.imageDownloadInfo);
		}
		// Copied whether or not it is set; the bit copied above decides whether the value counts.
		this.mappingId = other.mappingId;
		if (other.isSetGroupId2BabyInfo()) {
			Map<String, BabyBaseInfo> __this__GroupId2BabyInfo = new HashMap<String, BabyBaseInfo>();
			for (Map.Entry<String, BabyBaseInfo> other_element : other.GroupId2BabyInfo.entrySet()) {

				String other_element_key = other_element.getKey();
				BabyBaseInfo other_element_value = other_element.getValue();

				String __this__GroupId2BabyInfo_copy_key = other_element_key;

				// Like the positions map, each BabyBaseInfo goes through its one-argument
				// constructor so the copy owns its own value structs.
				BabyBaseInfo __this__GroupId2BabyInfo_copy_value = new BabyBaseInfo(other_element_value);

				__this__GroupId2BabyInfo.put(__this__GroupId2BabyInfo_copy_key, __this__GroupId2BabyInfo_copy_value);
			}
			this.GroupId2BabyInfo = __this__GroupId2BabyInfo;
		}
		if (other.isSetDateTime()) {
			this.dateTime = other.dateTime;
		}
	}

	/**
	 * Returns an independent instance via the copy constructor above.
	 */
	public FaceDownloadInfo deepCopy() {
		return new FaceDownloadInfo(this);
	}

	@Override
	public void clear() {
		this.stoIdKey = null;
		this.faceId2GroupId = null;
		this.faceId2Position = null;
		this.imageDownloadInfo = null;
		// Clearing the bit is what marks mappingId absent; zeroing the value afterwards only
		// resets the leftover number. After clear, isSet is false for all seven fields.
		setMappingIdIsSet(false);
		this.mappingId = 0;
		this.GroupId2BabyInfo = null;
		this.dateTime = null;
	}

	public String getStoIdKey() {
		return this.stoIdKey;
	}

	public FaceDownloadInfo setStoIdKey(String stoIdKey) {
		this.stoIdKey = stoIdKey;
		return this;
	}

	public void unsetStoIdKey() {
		this.stoIdKey = null;
	}

	/** Returns true if field stoIdKey is set (has been assigned a value) and false otherwise */
	public boolean isSetStoIdKey() {
		return this.stoIdKey != null;
	}

	/**
	 * Passing true does nothing here, because presence of a reference field means non-null; the
	 * only way to make it present is to assign a value.
	 */
	public void setStoIdKeyIsSet(boolean value) {
		if (!value) {
			this.stoIdKey = null;
		}
	}

	public int getFaceId2GroupIdSize() {
		// Gives 0 both for a null map and for an empty one; isSetFaceId2GroupId tells those cases
		// apart.
		return (this.faceId2GroupId == null) ? 0 : this.faceId2GroupId.size();
	}

	/**
	 * Creates the map on first use, so the field becomes present; a duplicate key replaces the
	 * earlier value.
	 */
	public void putToFaceId2GroupId(String key, String val) {
		if (this.faceId2GroupId == null) {
			this.faceId2GroupId = new HashMap<String, String>();
		}
		this.faceId2GroupId.put(key, val);
	}

	public Map<String, String> getFaceId2GroupId() {
		return this.faceId2GroupId;
	}

	/**
	 * Stores the caller's map itself, not a copy, so later changes to that map show here; passing
	 * null makes the field absent.
	 */
	public FaceDownloadInfo setFaceId2GroupId(Map<String, String> faceId2GroupId) {
		this.faceId2GroupId = faceId2GroupId;
		return this;
	}

	public void unsetFaceId2GroupId() {
		this.faceId2GroupId = null;
	}

	/** Returns true if field faceId2GroupId is set (has been assigned a value) and false otherwise */
	public boolean isSetFaceId2GroupId() {
		return this.faceId2GroupId != null;
	}

	public void setFaceId2GroupIdIsSet(boolean value) {
		if (!value) {
			this.faceId2GroupId = null;
		}
	}

	/**
	 * As with the group map, 0 does not distinguish a null map from an empty one.
	 */
	public int getFaceId2PositionSize() {
		return (this.faceId2Position == null) ? 0 : this.faceId2Position.size();
	}

	/**
	 * Creates the map on first use; a duplicate face key replaces the earlier FacePosition.
	 */
	public void putToFaceId2Position(String key, FacePosition val) {
		if (this.faceId2Position == null) {
			this.faceId2Position = new HashMap<String, FacePosition>();
		}
		this.faceId2Position.put(key, val);
	}

	public Map<String, FacePosition> getFaceId2Position() {
		return this.faceId2Position;
	}

	public FaceDownloadInfo setFaceId2Position(Map<String, FacePosition> faceId2Position) {
		this.faceId2Position = faceId2Position;
		return this;
	}

	public void unsetFaceId2Position() {
		this.faceId2Position = null;
	}

	/** Returns true if field faceId2Position is set (has been assigned a value) and false otherwise */
	public boolean isSetFaceId2Position() {
		return this.faceId2Position != null;
	}

	public void setFaceId2PositionIsSet(boolean value) {
		if (!value) {
			this.faceId2Position = null;
		}
	}

	/**
	 * TBaseHelper.rightSize swaps the stored buffer for one whose backing array holds exactly the
	 * remaining bytes, and that array is returned. For example, a buffer at position 2 with limit
	 * 10 over a 10-byte array is replaced by one over a new 8-byte array. Calling this getter can
	 * therefore replace the field object, and writing into the returned array changes the stored
	 * bytes.
	 */
	public byte[] getImageDownloadInfo() {
		setImageDownloadInfo(org.apache.thrift.TBaseHelper.rightSize(imageDownloadInfo));
		return imageDownloadInfo == null ? null : imageDownloadInfo.array();
	}

	/**
	 * Returns the stored buffer as it is, without right-sizing, so its position and limit are
	 * whatever the last setter or read left.
	 */
	public ByteBuffer BufferForImageDownloadInfo() {
		return imageDownloadInfo;
	}

	public FaceDownloadInfo setImageDownloadInfo(byte[] imageDownloadInfo) {
		// ByteBuffer.wrap does not copy, so later changes to the caller's array show up in this
		// field.
		setImageDownloadInfo(ByteBuffer.wrap(imageDownloadInfo));
		return this;
	}

	public FaceDownloadInfo setImageDownloadInfo(ByteBuffer imageDownloadInfo) {
		this.imageDownloadInfo = imageDownloadInfo;
		return this;
	}

	public void unsetImageDownloadInfo() {
		this.imageDownloadInfo = null;
	}

	/** Returns true if field imageDownloadInfo is set (has been assigned a value) and false otherwise */
	public boolean isSetImageDownloadInfo() {
		return this.imageDownloadInfo != null;
	}

	public void setImageDownloadInfoIsSet(boolean value) {
		if (!value) {
			this.imageDownloadInfo = null;
		}
	}

	/**
	 * Returns the stored number even when the field is unset, for instance the old value after
	 * unsetMappingId; check isSetMappingId first.
	 */
	public long getMappingId() {
		return this.mappingId;
	}

	public FaceDownloadInfo setMappingId(long mappingId) {
		this.mappingId = mappingId;
		// Marks the field present, so write will emit it and equals and compareTo will compare it.
		setMappingIdIsSet(true);
		return this;
	}

	public void unsetMappingId() {
		// Only the presence bit is cleared; the old value stays in the field but write, equals,
		// compareTo and toString all ignore it.
		issetBitVector.clear(MAPPING_ID_ISSET_ID);
	}

	/** Returns true if field mappingId is set (has been assigned a value) and false otherwise */
	public boolean isSetMappingId() {
		return issetBitVector.get(MAPPING_ID_ISSET_ID);
	}

	public void setMappingIdIsSet(boolean value) {
		issetBitVector.set(MAPPING_ID_ISSET_ID, value);
	}

	public int getGroupId2BabyInfoSize() {
		return (this.GroupId2BabyInfo == null) ? 0 : this.GroupId2BabyInfo.size();
	}

	/**
	 * Creates the map on first use; a duplicate group key replaces the earlier BabyBaseInfo.
	 */
	public void putToGroupId2BabyInfo(String key, BabyBaseInfo val) {
		if (this.GroupId2BabyInfo == null) {
			this.GroupId2BabyInfo = new HashMap<String, BabyBaseInfo>();
		}
		this.GroupId2BabyInfo.put(key, val);
	}

	public Map<String, BabyBaseInfo> getGroupId2BabyInfo() {
		return this.GroupId2BabyInfo;
	}

	/**
	 * Keeps the caller's map by reference, so changes to that map show here; null makes the field
	 * absent.
	 */
	public FaceDownloadInfo setGroupId2BabyInfo(Map<String, BabyBaseInfo> GroupId2BabyInfo) {
		this.GroupId2BabyInfo = GroupId2BabyInfo;
		return this;
	}

	public void unsetGroupId2BabyInfo() {
		this.GroupId2BabyInfo = null;
	}

	/** Returns true if field GroupId2BabyInfo is set (has been assigned a value) and false otherwise */
	public boolean isSetGroupId2BabyInfo() {
		return this.GroupId2BabyInfo != null;
	}

	public void setGroupId2BabyInfoIsSet(boolean value) {
		if (!value) {
			this.GroupId2BabyInfo = null;
		}
	}

	public String getDateTime() {
		return this.dateTime;
	}

	public FaceDownloadInfo setDateTime(String dateTime) {
		this.dateTime = dateTime;
		return this;
	}

	public void unsetDateTime() {
		this.dateTime = null;
	}

	/** Returns true if field dateTime is set (has been assigned a value) and false otherwise */
	public boolean isSetDateTime() {
		return this.dateTime != null;
	}

	public void setDateTimeIsSet(boolean value) {
		if (!value) {
			this.dateTime = null;
		}
	}

	/**
	 * A null value unsets the field; any other value is cast without checking, so a value of the
	 * wrong type throws ClassCastException.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
			case STO_ID_KEY:
				if (value == null) {
					unsetStoIdKey();
				} else {
					setStoIdKey((String) value);
				}
				break;

			case FACE_ID2_GROUP_ID:
				if (value == null) {
					unsetFaceId2GroupId();
				} else {
					setFaceId2GroupId((Map<String, String>) value);
				}
				break;

			case FACE_ID2_POSITION:
				if (value == null) {
					unsetFaceId2Position();
				} else {
					setFaceId2Position((Map<String, FacePosition>) value);
				}
				break;

			case IMAGE_DOWNLOAD_INFO:
				if (value == null) {
					unsetImageDownloadInfo();
				} else {
					// Expects a ByteBuffer here, unlike the byte[] that getFieldValue returns for
					// the same field.
					setImageDownloadInfo((ByteBuffer) value);
				}
				break;

			case MAPPING_ID:
				if (value == null) {
					unsetMappingId();
				} else {
					// Needs a Long, which is unboxed into the primitive and marks the field set;
					// an Integer would fail the cast.
					setMappingId((Long) value);
				}
				break;

			case GROUP_ID2_BABY_INFO:
				if (value == null) {
					unsetGroupId2BabyInfo();
				} else {
					setGroupId2BabyInfo((Map<String, BabyBaseInfo>) value);
				}
				break;

			case DATE_TIME:
				if (value == null) {
					unsetDateTime();
				} else {
					setDateTime((String) value);
				}
				break;

		}
	}

	/**
	 * Each case delegates to the field's getter, so the binary field comes back as a byte[] after
	 * right-sizing, and mappingId is boxed from whatever is stored, set or not.
	 */
	public Object getFieldValue(_Fields field) {
		switch (field) {
			case STO_ID_KEY:
				return getStoIdKey();

			case FACE_ID2_GROUP_ID:
				return getFaceId2GroupId();

			case FACE_ID2_POSITION:
				return getFaceId2Position();

			case IMAGE_DOWNLOAD_INFO:
				return getImageDownloadInfo();

			case MAPPING_ID:
				return new Long(getMappingId());

			case GROUP_ID2_BABY_INFO:
				return getGroupId2BabyInfo();

			case DATE_TIME:
				return getDateTime();

		}
		// Reached only if the switch matches none of the seven constants.
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	public boolean isSet(_Fields field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
			case STO_ID_KEY:
				return isSetStoIdKey();
			case FACE_ID2_GROUP_ID:
				return isSetFaceId2GroupId();
			case FACE_ID2_POSITION:
				return isSetFaceId2Position();
			case IMAGE_DOWNLOAD_INFO:
				return isSetImageDownloadInfo();
			case MAPPING_ID:
				return isSetMappingId();
			case GROUP_ID2_BABY_INFO:
				return isSetGroupId2BabyInfo();
			case DATE_TIME:
				return isSetDateTime();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// Only another FaceDownloadInfo can be equal; any other type, or null, gives false.
		if (that == null)
			return false;
		if (that instanceof FaceDownloadInfo)
			return this.equals((FaceDownloadInfo) that);
		return false;
	}

	/**
	 * For each field, absent on both sides counts as equal, present on only one side gives false,
	 * and present on both compares the values. Maps are compared with Map.equals, so entry order
	 * does not matter and struct values are compared with their own equals.
	 */
	public boolean equals(FaceDownloadInfo that) {
		if (that == null)
			return false;

		boolean this_present_stoIdKey = true && this.isSetStoIdKey();
		boolean that_present_stoIdKey = true && that.isSetStoIdKey();
		if (this_present_stoIdKey || that_present_stoIdKey) {
			if (!(this_present_stoIdKey && that_present_stoIdKey))
				return false;
			if (!this.stoIdKey.equals(that.stoIdKey))
				return false;
		}

		boolean this_present_faceId2GroupId = true && this.isSetFaceId2GroupId();
		boolean that_present_faceId2GroupId = true && that.isSetFaceId2GroupId();
		if (this_present_faceId2GroupId || that_present_faceId2GroupId) {
			if (!(this_present_faceId2GroupId && that_present_faceId2GroupId))
				return false;
			if (!this.faceId2GroupId.equals(that.faceId2GroupId))
				return false;
		}

		boolean this_present_faceId2Position = true && this.isSetFaceId2Position();
		boolean that_present_faceId2Position = true && that.isSetFaceId2Position();
		if (this_present_faceId2Position || that_present_faceId2Position) {
			if (!(this_present_faceId2Position && that_present_faceId2Position))
				return false;
			if (!this.faceId2Position.equals(that.faceId2Position))
				return false;
		}

		boolean this_present_imageDownloadInfo = true && this.isSetImageDownloadInfo();
		boolean that_present_imageDownloadInfo = true && that.isSetImageDownloadInfo();
		if (this_present_imageDownloadInfo || that_present_imageDownloadInfo) {
			if (!(this_present_imageDownloadInfo && that_present_imageDownloadInfo))
				return false;
			// ByteBuffer.equals compares the remaining bytes, so two buffers over different arrays
			// holding the same three bytes are equal.
			if (!this.imageDownloadInfo.equals(that.imageDownloadInfo))
				return false;
		}

		boolean this_present_mappingId = true && this.isSetMappingId();
		boolean that_present_mappingId = true && that.isSetMappingId();
		if (this_present_mappingId || that_present_mappingId) {
			if (!(this_present_mappingId && that_present_mappingId))
				return false;
			// Values are compared only when both are set, so two instances whose mappingId is
			// unset are equal even if their leftover numbers differ.
			if (this.mappingId != that.mappingId)
				return false;
		}

		boolean this_present_GroupId2BabyInfo = true && this.isSetGroupId2BabyInfo();
		boolean that_present_GroupId2BabyInfo = true && that.isSetGroupId2BabyInfo();
		if (this_present_GroupId2BabyInfo || that_present_GroupId2BabyInfo) {
			if (!(this_present_GroupId2BabyInfo && that_present_GroupId2BabyInfo))
				return false;
			if (!this.GroupId2BabyInfo.equals(that.GroupId2BabyInfo))
				return false;
		}

		boolean this_present_dateTime = true && this.isSetDateTime();
		boolean that_present_dateTime = true && that.isSetDateTime();
		if (this_present_dateTime || that_present_dateTime) {
			if (!(this_present_dateTime && that_present_dateTime))
				return false;
			if (!this.dateTime.equals(that.dateTime))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Compares by class name first when classes differ, then field by field in id order: presence
	 * first, then value, and the first non-zero result decides. Because Boolean false sorts before
	 * true, an unset field sorts first; if this lacks stoIdKey and other has it, the result is
	 * negative before any later field is looked at.
	 */
	public int compareTo(FaceDownloadInfo other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;
		FaceDownloadInfo typedOther = other;

		lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(typedOther.isSetStoIdKey());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetStoIdKey()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.stoIdKey, typedOther.stoIdKey);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFaceId2GroupId()).compareTo(typedOther.isSetFaceId2GroupId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFaceId2GroupId()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.faceId2GroupId, typedOther.faceId2GroupId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFaceId2Position()).compareTo(typedOther.isSetFaceId2Position());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFaceId2Position()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.faceId2Position, typedOther.faceId2Position);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetImageDownloadInfo()).compareTo(typedOther.isSetImageDownloadInfo());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetImageDownloadInfo()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.imageDownloadInfo,
					typedOther.imageDownloadInfo);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMappingId()).compareTo(typedOther.isSetMappingId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMappingId()) {
			// Only reached when both sides have the bit set, since a presence mismatch already
			// returned above.
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.mappingId, typedOther.mappingId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetGroupId2BabyInfo()).compareTo(typedOther.isSetGroupId2BabyInfo());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetGroupId2BabyInfo()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.GroupId2BabyInfo, typedOther.GroupId2BabyInfo);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetDateTime()).compareTo(typedOther.isSetDateTime());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetDateTime()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.dateTime, typedOther.dateTime);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	/**
	 * Returns null for an unknown id, as findByThriftId does.
	 */
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	/**
	 * Fields may arrive in any order; a recognised id with the expected wire type overwrites the
	 * field, while a wrong type or unknown id is skipped, so input carrying extra fields still
	 * reads. Fields missing from the input keep their previous values, so reusing an instance
	 * needs clear first.
	 */
	public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
		org.apache.thrift.protocol.TField field;
		iprot.readStructBegin();
		while (true) {
			field = iprot.readFieldBegin();
			// The loop has no field count; only a STOP marker ends the struct.
			if (field.type == org.apache.thrift.protocol.TType.STOP) {
				break;
			}
			switch (field.id) {
				case 1:
					if (field.type == org.apache.thrift.protocol.TType.STRING) {
						this.stoIdKey = iprot.readString();
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == org.apache.thrift.protocol.TType.MAP) {
						{
							org.apache.thrift.protocol.TMap _map94 = iprot.readMapBegin();
							// Capacity of twice the entry count keeps the map under HashMap's
							// default 0.75 load factor: for 10 entries, capacity 20 gives a
							// threshold of 15, so no resize happens while filling.
							this.faceId2GroupId = new HashMap<String, String>(2 * _map94.size);
							for (int _i95 = 0; _i95 < _map94.size; ++_i95) {

								String _key96;
								String _val97;
								_key96 = iprot.readString();
								_val97 = iprot.readString();
								// If the input repeats a key, the later value replaces the earlier
								// one.
								this.faceId2GroupId.put(_key96, _val97);
							}
							iprot.readMapEnd();
						}
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == org.apache.thrift.protocol.TType.MAP) {
						{
							org.apache.thrift.protocol.TMap _map98 = iprot.readMapBegin();
							this.faceId2Position = new HashMap<String, FacePosition>(2 * _map98.size);
							for (int _i99 = 0; _i99 < _map98.size; ++_i99) {

								String _key100;
								FacePosition _val101;
								_key100 = iprot.readString();
								// Each value struct reads itself from the same protocol, consuming
								// its bytes before the next key is read.
								_val101 = new FacePosition();
								_val101.read(iprot);
								this.faceId2Position.put(_key100, _val101);
							}
							iprot.readMapEnd();
						}
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 4:
					if (field.type == org.apache.thrift.protocol.TType.STRING) {
						this.imageDownloadInfo = iprot.readBinary();
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 5:
					if (field.type == org.apache.thrift.protocol.TType.I64) {
						this.mappingId = iprot.readI64();
						// The bit is set only after a successful read, so a field 5 with the wrong
						// wire type leaves mappingId's presence as it was.
						setMappingIdIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 6:
					if (field.type == org.apache.thrift.protocol.TType.MAP) {
						{
							org.apache.thrift.protocol.TMap _map102 = iprot.readMapBegin();
							this.GroupId2BabyInfo = new HashMap<String, BabyBaseInfo>(2 * _map102.size);
							for (int _i103 = 0; _i103 < _map102.size; ++_i103) {

								String _key104;
								BabyBaseInfo _val105;
								_key104 = iprot.readString();
								_val105 = new BabyBaseInfo();
								_val105.read(iprot);
								this.GroupId2BabyInfo.put(_key104, _val105);
							}
							iprot.readMapEnd();
						}
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 7:
					if (field.type == org.apache.thrift.protocol.TType.STRING) {
						this.dateTime = iprot.readString();
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					// Unknown ids are skipped by type, which advances past their whole value,
					// nested maps and structs included.
					org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
			}
			// Called after every field, including skipped ones, to keep protocol framing balanced.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();

		// Runs after the whole struct is consumed; it checks nothing here, since no field is
		// required.
		validate();
	}

	public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
		// Checked before any bytes go out; with no required fields it never throws.
		validate();

		oprot.writeStructBegin(STRUCT_DESC);
		if (this.stoIdKey != null) {
			if (isSetStoIdKey()) {
				oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
				oprot.writeString(this.stoIdKey);
				oprot.writeFieldEnd();
			}
		}
		if (this.faceId2GroupId != null) {
			if (isSetFaceId2GroupId()) {
				oprot.writeFieldBegin(FACE_ID2_GROUP_ID_FIELD_DESC);
				// The map header records key type, value type and entry count before the entries,
				// so the count from size() must match the entries written in the loop.
				oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING,
						org.apache.thrift.protocol.TType.STRING, this.faceId2GroupId.size()));
				// Entries follow HashMap iteration order, so equal instances can produce different
				// byte orders on the wire.
				for (Map.Entry<String, String> _iter106 : this.faceId2GroupId.entrySet()) {
					oprot.writeString(_iter106.getKey());
					oprot.writeString(_iter106.getValue());
				}
				oprot.writeMapEnd();
				oprot.writeFieldEnd();
			}
		}
		if (this.faceId2Position != null) {
			if (isSetFaceId2Position()) {
				oprot.writeFieldBegin(FACE_ID2_POSITION_FIELD_DESC);
				oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING,
						org.apache.thrift.protocol.TType.STRUCT, this.faceId2Position.size()));
				for (Map.Entry<String, FacePosition> _iter107 : this.faceId2Position.entrySet()) {
					oprot.writeString(_iter107.getKey());
					// Each FacePosition writes itself as a nested struct right after its key.
					_iter107.getValue().write(oprot);
				}
				oprot.writeMapEnd();
				oprot.writeFieldEnd();
			}
		}
		if (this.imageDownloadInfo != null) {
			if (isSetImageDownloadInfo()) {
				oprot.writeFieldBegin(IMAGE_DOWNLOAD_INFO_FIELD_DESC);
				oprot.writeBinary(this.imageDownloadInfo);
				oprot.writeFieldEnd();
			}
		}
		// Written only when the presence bit is set, regardless of whether the stored value is
		// zero.
		if (isSetMappingId()) {
			oprot.writeFieldBegin(MAPPING_ID_FIELD_DESC);
			oprot.writeI64(this.mappingId);
			oprot.writeFieldEnd();
		}
		if (this.GroupId2BabyInfo != null) {
			if (isSetGroupId2BabyInfo()) {
				oprot.writeFieldBegin(GROUP_ID2_BABY_INFO_FIELD_DESC);
				oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING,
						org.apache.thrift.protocol.TType.STRUCT, this.GroupId2BabyInfo.size()));
				for (Map.Entry<String, BabyBaseInfo> _iter108 : this.GroupId2BabyInfo.entrySet()) {
					oprot.writeString(_iter108.getKey());
					_iter108.getValue().write(oprot);
				}
				oprot.writeMapEnd();
				oprot.writeFieldEnd();
			}
		}
		if (this.dateTime != null) {
			if (isSetDateTime()) {
				oprot.writeFieldBegin(DATE_TIME_FIELD_DESC);
				oprot.writeString(this.dateTime);
				oprot.writeFieldEnd();
			}
		}
		// The stop marker is what ends read's loop on the receiving side.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	@Override
	public String toString() {
		// Lists only the fields that are present, separated by ", "; an instance with only
		// mappingId 7 set prints "FaceDownloadInfo(mappingId:7)", and an empty one prints
		// "FaceDownloadInfo()".
		StringBuilder sb = new StringBuilder("FaceDownloadInfo(");
		boolean first = true;

		if (isSetStoIdKey()) {
			sb.append("stoIdKey:");
			if (this.stoIdKey == null) {
				sb.append("null");
			} else {
				sb.append(this.stoIdKey);
			}
			first = false;
		}
		if (isSetFaceId2GroupId()) {
			if (!first)
				sb.append(", ");
			sb.append("faceId2GroupId:");
			if (this.faceId2GroupId == null) {
				sb.append("null");
			} else {
				sb.append(this.faceId2GroupId);
			}
			first = false;
		}
		if (isSetFaceId2Position()) {
			if (!first)
				sb.append(", ");
			sb.append("faceId2Position:");
			if (this.faceId2Position == null) {
				sb.append("null");
			} else {
				sb.append(this.faceId2Position);
			}
			first = false;
		}
		if (isSetImageDownloadInfo()) {
			if (!first)
				sb.append(", ");
			sb.append("imageDownloadInfo:");
			if (this.imageDownloadInfo == null) {
				sb.append("null");
			} else {
				// Binary content is rendered by TBaseHelper.toString as hex byte values instead of
				// the buffer's own description.
				org.apache.thrift.TBaseHelper.toString(this.imageDownloadInfo, sb);
			}
			first = false;
		}
		if (isSetMappingId()) {
			if (!first)
				sb.append(", ");
			sb.append("mappingId:");
			sb.append(this.mappingId);
			first = false;
		}
		if (isSetGroupId2BabyInfo()) {
			if (!first)
				sb.append(", ");
			sb.append("GroupId2BabyInfo:");
			if (this.GroupId2BabyInfo == null) {
				sb.append("null");
			} else {
				sb.append(this.GroupId2BabyInfo);
			}
			first = false;
		}
		if (isSetDateTime()) {
			if (!first)
				sb.append(", ");
			sb.append("dateTime:");
			if (this.dateTime == null) {
				sb.append("null");
			} else {
				sb.append(this.dateTime);
			}
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Called by both read and write; every field is optional, so there is nothing to check and it
	 * returns without error.
	 */
	public void validate() throws TException {
	}

}
