/*
 * Holds one record as a Thrift struct: an id, a RecordType, a status string and an eTag are
 * required, and the rest are optional. The optional fields are a parent id, create, modify and
 * taken times, a unique key, nested FaceContent and PeopleContent structs, a CustomStatus, a list
 * of CustomStatus values and a sha1Base64 string. Object-valued fields count as set when non-null,
 * while the four long fields keep a separate presence flag in a BitSet that their setters raise
 * and their unset methods clear. read() fills fields from a TProtocol by field id, then demands
 * eTag and calls validate(); write() calls validate() first and emits fields in id order, leaving
 * out unset optionals. The _Fields enum and metaDataMap tie each field id to its wire name and
 * type, and setFieldValue, getFieldValue and isSet use them for access by field rather than by
 * named accessor.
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
import org.apache.thrift.meta_data.EnumMetaData;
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
 * Implementing TBase lets any TProtocol serialize instances and makes them Comparable; the copy
 * constructor and deepCopy() are the copy path shown here.
 */
public class FaceRecognitionRecord implements Serializable, Cloneable, TBase<FaceRecognitionRecord, FaceRecognitionRecord._Fields> {
    /**
     * Struct name handed to writeStructBegin in write(); read() consumes the struct header without
     * checking this name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceRecognitionRecord");

    /**
     * Each descriptor pairs a wire name, a type byte and a field id, and write() passes it to
     * writeFieldBegin. The type byte of each is the same TType that read() checks for that id; for
     * example, id 1 is read only when the incoming type is STRING.
     */
    private static final TField ID_FIELD_DESC = new TField("id", (byte) 11, (short) 1);
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 2);
    private static final TField STATUS_FIELD_DESC = new TField("status", (byte) 11, (short) 3);
    private static final TField E_TAG_FIELD_DESC = new TField("eTag", (byte) 10, (short) 4);
    private static final TField PARENT_ID_FIELD_DESC = new TField("parentId", (byte) 11, (short) 5);
    private static final TField CREATE_TIME_FIELD_DESC = new TField("createTime", (byte) 10, (short) 6);
    private static final TField MODIFY_TIME_FIELD_DESC = new TField("modifyTime", (byte) 10, (short) 7);
    private static final TField UNIQUE_KEY_FIELD_DESC = new TField("uniqueKey", (byte) 11, (short) 8);
    private static final TField FACE_CONTENT_FIELD_DESC = new TField("faceContent", (byte) 12, (short) 9);
    private static final TField PEOPLE_CONTENT_FIELD_DESC = new TField("peopleContent", (byte) 12, (short) 10);
    private static final TField CUSTOM_STATUS_FIELD_DESC = new TField("customStatus", (byte) 8, (short) 11);
    /**
     * Field ids run 1 to 11 and then 13 to 15, so no field uses 12; an incoming field 12 falls to
     * the default branch in read() and is skipped like any other unknown id.
     */
    private static final TField CUSTOM_STATUSES_FIELD_DESC = new TField("customStatuses", (byte) 15, (short) 13);
    private static final TField DATE_TAKEN_FIELD_DESC = new TField("dateTaken", (byte) 10, (short) 14);
    private static final TField SHA1_BASE64_FIELD_DESC = new TField("sha1Base64", (byte) 11, (short) 15);

    /**
     * Bit positions in __isset_bit_vector for the four long fields, which cannot use null to mean
     * unset. They are 0 to 3, matching the size hint of 4 below; another primitive field would
     * take index 4.
     */
    private static final int __ETAG_ISSET_ID = 0;
    private static final int __CREATETIME_ISSET_ID = 1;
    private static final int __MODIFYTIME_ISSET_ID = 2;
    private static final int __DATETAKEN_ISSET_ID = 3;
    /**
     * Presence flags for eTag, createTime, modifyTime and dateTaken only. The copy constructor
     * copies the whole set, and clear() lowers each bit. The 4 passed to BitSet is an initial
     * size, not a limit.
     */
    private BitSet __isset_bit_vector = new BitSet(4);

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant carries the wire field id and the wire name; findByThriftId maps from the
         * first, and findByName maps from the second.
         */
        ID((short) 1, "id"),

        TYPE((short) 2, "type"),

        STATUS((short) 3, "status"),

        E_TAG((short) 4, "eTag"),

        PARENT_ID((short) 5, "parentId"),

        CREATE_TIME((short) 6, "createTime"),

        MODIFY_TIME((short) 7, "modifyTime"),

        UNIQUE_KEY((short) 8, "uniqueKey"),

        FACE_CONTENT((short) 9, "faceContent"),

        PEOPLE_CONTENT((short) 10, "peopleContent"),

        CUSTOM_STATUS((short) 11, "customStatus"),

        CUSTOM_STATUSES((short) 13, "customStatuses"),

        DATE_TAKEN((short) 14, "dateTaken"),

        SHA1_BASE64((short) 15, "sha1Base64");

        /**
         * Filled once by the static block below from every constant and keyed by wire name, so
         * findByName("eTag") returns E_TAG while findByName("E_TAG") returns null.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        private final short _thriftId;
        private final String _fieldName;

        static {
            // Runs when the enum class initializes, before any lookup, so byName is complete by
            // the time findByName can be called.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps a wire id to its constant and returns null for any id without a case, such as
            // 12 or 16; fieldForId passes that null straight to its caller.
            switch (fieldId) {
                case 1: // ID
                    return ID;
                case 2: // TYPE
                    return TYPE;
                case 3: // STATUS
                    return STATUS;
                case 4: // E_TAG
                    return E_TAG;
                case 5: // PARENT_ID
                    return PARENT_ID;
                case 6: // CREATE_TIME
                    return CREATE_TIME;
                case 7: // MODIFY_TIME
                    return MODIFY_TIME;
                case 8: // UNIQUE_KEY
                    return UNIQUE_KEY;
                case 9: // FACE_CONTENT
                    return FACE_CONTENT;
                case 10: // PEOPLE_CONTENT
                    return PEOPLE_CONTENT;
                case 11: // CUSTOM_STATUS
                    return CUSTOM_STATUS;
                case 13: // CUSTOM_STATUSES
                    return CUSTOM_STATUSES;
                case 14: // DATE_TAKEN
                    return DATE_TAKEN;
                case 15: // SHA1_BASE64
                    return SHA1_BASE64;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Turns the null from findByThriftId into an exception; for example, fieldId 12 raises
            // IllegalArgumentException with the message "Field 12 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Exact, case-sensitive lookup by wire name. HashMap allows a null key, so
            // findByName(null) returns null instead of throwing.
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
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
     * Read-only description of every field, keyed by _Fields; the static block below builds it and
     * registers it under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // EnumMap keeps entries in _Fields declaration order. id, type, status and eTag are marked
        // REQUIRED and the rest OPTIONAL; those same four are the ones read() and validate()
        // enforce.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.ID, new FieldMetaData("id", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.REQUIRED,
                new EnumMetaData(TType.ENUM, RecordType.class)));
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.E_TAG, new FieldMetaData("eTag", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.PARENT_ID, new FieldMetaData("parentId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.CREATE_TIME, new FieldMetaData("createTime", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.MODIFY_TIME, new FieldMetaData("modifyTime", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.UNIQUE_KEY, new FieldMetaData("uniqueKey", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.FACE_CONTENT, new FieldMetaData("faceContent", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, FaceContent.class)));
        tmpMap.put(_Fields.PEOPLE_CONTENT, new FieldMetaData("peopleContent", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, PeopleContent.class)));
        tmpMap.put(_Fields.CUSTOM_STATUS, new FieldMetaData("customStatus", TFieldRequirementType.OPTIONAL,
                new EnumMetaData(TType.ENUM, CustomStatus.class)));
        // Describes customStatuses as a list whose elements are CustomStatus enum values; write()
        // sends each element as an I32 via getValue().
        tmpMap.put(_Fields.CUSTOM_STATUSES, new FieldMetaData("customStatuses", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new EnumMetaData(TType.ENUM, CustomStatus.class))));
        tmpMap.put(_Fields.DATE_TAKEN, new FieldMetaData("dateTaken", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.SHA1_BASE64, new FieldMetaData("sha1Base64", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        // Wraps the map before publishing it, so callers that try to put into metaDataMap get
        // UnsupportedOperationException.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under FaceRecognitionRecord.class so Thrift's metadata helpers can
        // look up this struct's fields by class.
        FieldMetaData.addStructMetaDataMap(FaceRecognitionRecord.class, metaDataMap);
    }

    /**
     * Required; null means unset, and write() or validate() throws while it stays null.
     */
    private String id;

    private RecordType type;

    private String status;

    /**
     * Required long whose presence lives in bit 0 of __isset_bit_vector; it reads as 0 when never
     * set, and only the flag tells 0 from unset.
     */
    private long eTag;

    private String parentId;

    private long createTime;

    private long modifyTime;

    private String uniqueKey;

    /**
     * Optional nested struct. read() builds a new instance for it, and the copy constructor builds
     * a separate FaceContent from the source's.
     */
    private FaceContent faceContent;

    private PeopleContent peopleContent;

    private CustomStatus customStatus;

    /**
     * Optional list kept by reference: setCustomStatuses stores the caller's list and
     * getCustomStatuses returns it, so changes made through either reference show up in this
     * record.
     */
    private List<CustomStatus> customStatuses;

    private long dateTaken;

    private String sha1Base64;

    /**
     * Leaves every field unset and every flag clear; write() fails validate() until id, type and
     * status are given.
     */
    public FaceRecognitionRecord() {
    }

    /**
     * Fills all four required fields and raises the eTag flag. Null for id, type or status is
     * accepted here and only rejected later by validate().
     */
    public FaceRecognitionRecord(
            String id,
            RecordType type,
            String status,
            long eTag) {
        this();
        this.id = id;
        this.type = type;
        this.status = status;
        this.eTag = eTag;
        setETagIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public FaceRecognitionRecord(FaceRecognitionRecord other) {
        // Clearing and then OR-ing copies the four presence bits exactly. The long values are
        // copied below without a check, so the copy gets the same numbers and the same flags.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetId()) {
            // Strings and enum constants are immutable, so sharing the reference cannot let one
            // record change the other's value.
            this.id = other.id;
        }
        if (other.isSetType()) {
            this.type = other.type;
        }
        if (other.isSetStatus()) {
            this.status = other.status;
        }
        this.eTag = other.eTag;
        if (other.isSetParentId()) {
            this.parentId = other.parentId;
        }
        this.createTime = other.createTime;
        this.modifyTime = other.modifyTime;
        if (other.isSetUniqueKey()) {
            this.uniqueKey = other.uniqueKey;
        }
        if (other.isSetFaceContent()) {
            // Builds a new FaceContent from the other's rather than sharing the reference; how
            // deep that copy goes is decided by FaceContent's own copy constructor.
            this.faceContent = new FaceContent(other.faceContent);
        }
        if (other.isSetPeopleContent()) {
            this.peopleContent = new PeopleContent(other.peopleContent);
        }
        if (other.isSetCustomStatus()) {
            this.customStatus = other.customStatus;
        }
        if (other.isSetCustomStatuses()) {
            // Makes a new ArrayList with the same enum elements, so adding to or removing from one
            // record's list leaves the other's untouched.
            List<CustomStatus> __this__customStatuses = new ArrayList<>();
            for (CustomStatus other_element : other.customStatuses) {
                __this__customStatuses.add(other_element);
            }
            this.customStatuses = __this__customStatuses;
        }
        this.dateTaken = other.dateTaken;
        if (other.isSetSha1Base64()) {
            this.sha1Base64 = other.sha1Base64;
        }
    }

    /**
     * Delegates to the copy constructor, so the result has the same field values and presence
     * flags as this record.
     */
    public FaceRecognitionRecord deepCopy() {
        return new FaceRecognitionRecord(this);
    }

    @Override
    public void clear() {
        this.id = null;
        this.type = null;
        this.status = null;
        setETagIsSet(false);
        this.eTag = 0;
        this.parentId = null;
        setCreateTimeIsSet(false);
        this.createTime = 0;
        setModifyTimeIsSet(false);
        this.modifyTime = 0;
        this.uniqueKey = null;
        this.faceContent = null;
        this.peopleContent = null;
        this.customStatus = null;
        this.customStatuses = null;
        setDateTakenIsSet(false);
        this.dateTaken = 0;
        this.sha1Base64 = null;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns this so setters can be chained; setId(null) has the same effect as unsetId().
     */
    public FaceRecognitionRecord setId(String id) {
        this.id = id;
        return this;
    }

    public void unsetId() {
        this.id = null;
    }

    /** Returns true if field id is set (has been assigned a value) and false otherwise */
    public boolean isSetId() {
        return this.id != null;
    }

    /**
     * For object fields, passing true does nothing, because presence is just non-null; only false
     * changes state, by nulling the field. The same holds for each IsSet setter of a String, enum,
     * struct or list field below.
     */
    public void setIdIsSet(boolean value) {
        if (!value) {
            this.id = null;
        }
    }

    public RecordType getType() {
        return this.type;
    }

    public FaceRecognitionRecord setType(RecordType type) {
        this.type = type;
        return this;
    }

    public void unsetType() {
        this.type = null;
    }

    /** Returns true if field type is set (has been assigned a value) and false otherwise */
    public boolean isSetType() {
        return this.type != null;
    }

    public void setTypeIsSet(boolean value) {
        if (!value) {
            this.type = null;
        }
    }

    public String getStatus() {
        return this.status;
    }

    public FaceRecognitionRecord setStatus(String status) {
        this.status = status;
        return this;
    }

    public void unsetStatus() {
        this.status = null;
    }

    /** Returns true if field status is set (has been assigned a value) and false otherwise */
    public boolean isSetStatus() {
        return this.status != null;
    }

    public void setStatusIsSet(boolean value) {
        if (!value) {
            this.status = null;
        }
    }

    /**
     * Returns the stored number whether or not the flag is raised; a fresh or cleared record gives
     * 0, so check isSetETag() to tell absence from zero.
     */
    public long getETag() {
        return this.eTag;
    }

    /**
     * Stores the value and raises bit 0 together, so a later write() or compareTo treats eTag as
     * present.
     */
    public FaceRecognitionRecord setETag(long eTag) {
        this.eTag = eTag;
        setETagIsSet(true);
        return this;
    }

    /**
     * Lowers only the flag and leaves the stored number in place, so getETag() still returns it
     * and equals() still compares it.
     */
    public void unsetETag() {
        __isset_bit_vector.clear(__ETAG_ISSET_ID);
    }

    /** Returns true if field eTag is set (has been assigned a value) and false otherwise */
    public boolean isSetETag() {
        return __isset_bit_vector.get(__ETAG_ISSET_ID);
    }

    /**
     * Unlike the object fields, true raises the flag without touching the value; calling
     * setETagIsSet(true) on a new record marks its 0 as present.
     */
    public void setETagIsSet(boolean value) {
        __isset_bit_vector.set(__ETAG_ISSET_ID, value);
    }

    public String getParentId() {
        return this.parentId;
    }

    public FaceRecognitionRecord setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public void unsetParentId() {
        this.parentId = null;
    }

    /** Returns true if field parentId is set (has been assigned a value) and false otherwise */
    public boolean isSetParentId() {
        return this.parentId != null;
    }

    public void setParentIdIsSet(boolean value) {
        if (!value) {
            this.parentId = null;
        }
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Same pattern as setETag, using bit 1 for createTime.
     */
    public FaceRecognitionRecord setCreateTime(long createTime) {
        this.createTime = createTime;
        setCreateTimeIsSet(true);
        return this;
    }

    /**
     * Lowers bit 1 only; the stored createTime stays readable through getCreateTime().
     */
    public void unsetCreateTime() {
        __isset_bit_vector.clear(__CREATETIME_ISSET_ID);
    }

    /** Returns true if field createTime is set (has been assigned a value) and false otherwise */
    public boolean isSetCreateTime() {
        return __isset_bit_vector.get(__CREATETIME_ISSET_ID);
    }

    public void setCreateTimeIsSet(boolean value) {
        __isset_bit_vector.set(__CREATETIME_ISSET_ID, value);
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    /**
     * Same pattern as setETag, using bit 2 for modifyTime.
     */
    public FaceRecognitionRecord setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
        setModifyTimeIsSet(true);
        return this;
    }

    /**
     * Lowers bit 2 only; write() then omits modifyTime even though the number remains stored.
     */
    public void unsetModifyTime() {
        __isset_bit_vector.clear(__MODIFYTIME_ISSET_ID);
    }

    /** Returns true if field modifyTime is set (has been assigned a value) and false otherwise */
    public boolean isSetModifyTime() {
        return __isset_bit_vector.get(__MODIFYTIME_ISSET_ID);
    }

    public void setModifyTimeIsSet(boolean value) {
        __isset_bit_vector.set(__MODIFYTIME_ISSET_ID, value);
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public FaceRecognitionRecord setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    public void unsetUniqueKey() {
        this.uniqueKey = null;
    }

    /** Returns true if field uniqueKey is set (has been assigned a value) and false otherwise */
    public boolean isSetUniqueKey() {
        return this.uniqueKey != null;
    }

    public void setUniqueKeyIsSet(boolean value) {
        if (!value) {
            this.uniqueKey = null;
        }
    }

    public FaceContent getFaceContent() {
        return this.faceContent;
    }

    public FaceRecognitionRecord setFaceContent(FaceContent faceContent) {
        this.faceContent = faceContent;
        return this;
    }

    public void unsetFaceContent() {
        this.faceContent = null;
    }

    /** Returns true if field faceContent is set (has been assigned a value) and false otherwise */
    public boolean isSetFaceContent() {
        return this.faceContent != null;
    }

    public void setFaceContentIsSet(boolean value) {
        if (!value) {
            this.faceContent = null;
        }
    }

    public PeopleContent getPeopleContent() {
        return this.peopleContent;
    }

    public FaceRecognitionRecord setPeopleContent(PeopleContent peopleContent) {
        this.peopleContent = peopleContent;
        return this;
    }

    public void unsetPeopleContent() {
        this.peopleContent = null;
    }

    /** Returns true if field peopleContent is set (has been assigned a value) and false otherwise */
    public boolean isSetPeopleContent() {
        return this.peopleContent != null;
    }

    public void setPeopleContentIsSet(boolean value) {
        if (!value) {
            this.peopleContent = null;
        }
    }

    public CustomStatus getCustomStatus() {
        return this.customStatus;
    }

    public FaceRecognitionRecord setCustomStatus(CustomStatus customStatus) {
        this.customStatus = customStatus;
        return this;
    }

    public void unsetCustomStatus() {
        this.customStatus = null;
    }

    /** Returns true if field customStatus is set (has been assigned a value) and false otherwise */
    public boolean isSetCustomStatus() {
        return this.customStatus != null;
    }

    public void setCustomStatusIsSet(boolean value) {
        if (!value) {
            this.customStatus = null;
        }
    }

    /**
     * Returns 0 both when the list is null and when it is empty, so use isSetCustomStatuses() to
     * tell unset from empty.
     */
    public int getCustomStatusesSize() {
        return (this.customStatuses == null) ? 0 : this.customStatuses.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is unset, so callers must check
     * before iterating.
     */
    public Iterator<CustomStatus> getCustomStatusesIterator() {
        return (this.customStatuses == null) ? null : this.customStatuses.iterator();
    }

    /**
     * Creates the ArrayList on first use, so the first add also makes isSetCustomStatuses() true.
     * A list given through setCustomStatuses is added to in place and must accept additions. A
     * null element is stored as is, and write() calls getValue() on each element.
     */
    public void addToCustomStatuses(CustomStatus elem) {
        if (this.customStatuses == null) {
            this.customStatuses = new ArrayList<>();
        }
        this.customStatuses.add(elem);
    }

    public List<CustomStatus> getCustomStatuses() {
        return this.customStatuses;
    }

    /**
     * Stores the caller's list without copying; passing null has the same effect as
     * unsetCustomStatuses().
     */
    public FaceRecognitionRecord setCustomStatuses(List<CustomStatus> customStatuses) {
        this.customStatuses = customStatuses;
        return this;
    }

    public void unsetCustomStatuses() {
        this.customStatuses = null;
    }

    /** Returns true if field customStatuses is set (has been assigned a value) and false otherwise */
    public boolean isSetCustomStatuses() {
        return this.customStatuses != null;
    }

    public void setCustomStatusesIsSet(boolean value) {
        if (!value) {
            this.customStatuses = null;
        }
    }

    public long getDateTaken() {
        return this.dateTaken;
    }

    /**
     * Same pattern as setETag, using bit 3 for dateTaken.
     */
    public FaceRecognitionRecord setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
        setDateTakenIsSet(true);
        return this;
    }

    /**
     * Lowers bit 3 only; toString() and write() then leave dateTaken out.
     */
    public void unsetDateTaken() {
        __isset_bit_vector.clear(__DATETAKEN_ISSET_ID);
    }

    /** Returns true if field dateTaken is set (has been assigned a value) and false otherwise */
    public boolean isSetDateTaken() {
        return __isset_bit_vector.get(__DATETAKEN_ISSET_ID);
    }

    public void setDateTakenIsSet(boolean value) {
        __isset_bit_vector.set(__DATETAKEN_ISSET_ID, value);
    }

    public String getSha1Base64() {
        return this.sha1Base64;
    }

    public FaceRecognitionRecord setSha1Base64(String sha1Base64) {
        this.sha1Base64 = sha1Base64;
        return this;
    }

    public void unsetSha1Base64() {
        this.sha1Base64 = null;
    }

    /** Returns true if field sha1Base64 is set (has been assigned a value) and false otherwise */
    public boolean isSetSha1Base64() {
        return this.sha1Base64 != null;
    }

    public void setSha1Base64IsSet(boolean value) {
        if (!value) {
            this.sha1Base64 = null;
        }
    }

    /**
     * A null value unsets the field; any other value is cast to the field's Java type, so a value
     * of the wrong type throws ClassCastException. The long fields need a Long; for example, an
     * Integer 5 for E_TAG fails the cast. A null field makes the switch throw
     * NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ID:
                if (value == null) {
                    unsetId();
                } else {
                    setId((String) value);
                }
                break;

            case TYPE:
                if (value == null) {
                    unsetType();
                } else {
                    setType((RecordType) value);
                }
                break;

            case STATUS:
                if (value == null) {
                    unsetStatus();
                } else {
                    setStatus((String) value);
                }
                break;

            case E_TAG:
                if (value == null) {
                    unsetETag();
                } else {
                    setETag((Long) value);
                }
                break;

            case PARENT_ID:
                if (value == null) {
                    unsetParentId();
                } else {
                    setParentId((String) value);
                }
                break;

            case CREATE_TIME:
                if (value == null) {
                    unsetCreateTime();
                } else {
                    setCreateTime((Long) value);
                }
                break;

            case MODIFY_TIME:
                if (value == null) {
                    unsetModifyTime();
                } else {
                    setModifyTime((Long) value);
                }
                break;

            case UNIQUE_KEY:
                if (value == null) {
                    unsetUniqueKey();
                } else {
                    setUniqueKey((String) value);
                }
                break;

            case FACE_CONTENT:
                if (value == null) {
                    unsetFaceContent();
                } else {
                    setFaceContent((FaceContent) value);
                }
                break;

            case PEOPLE_CONTENT:
                if (value == null) {
                    unsetPeopleContent();
                } else {
                    setPeopleContent((PeopleContent) value);
                }
                break;

            case CUSTOM_STATUS:
                if (value == null) {
                    unsetCustomStatus();
                } else {
                    setCustomStatus((CustomStatus) value);
                }
                break;

            case CUSTOM_STATUSES:
                if (value == null) {
                    unsetCustomStatuses();
                } else {
                    // The cast cannot check element types at run time, so a list holding other
                    // objects is stored here and only fails later, when code such as write()
                    // treats each element as a CustomStatus.
                    setCustomStatuses((List<CustomStatus>) value);
                }
                break;

            case DATE_TAKEN:
                if (value == null) {
                    unsetDateTaken();
                } else {
                    setDateTaken((Long) value);
                }
                break;

            case SHA1_BASE64:
                if (value == null) {
                    unsetSha1Base64();
                } else {
                    setSha1Base64((String) value);
                }
                break;

        }
    }

    /**
     * Object fields come back as stored, null when unset. The long fields are boxed even when
     * their flag is clear, so E_TAG on a fresh record gives 0L rather than null; pair this with
     * isSet() to detect absence.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                return getId();

            case TYPE:
                return getType();

            case STATUS:
                return getStatus();

            case E_TAG:
                return Long.valueOf(getETag());

            case PARENT_ID:
                return getParentId();

            case CREATE_TIME:
                return Long.valueOf(getCreateTime());

            case MODIFY_TIME:
                return Long.valueOf(getModifyTime());

            case UNIQUE_KEY:
                return getUniqueKey();

            case FACE_CONTENT:
                return getFaceContent();

            case PEOPLE_CONTENT:
                return getPeopleContent();

            case CUSTOM_STATUS:
                return getCustomStatus();

            case CUSTOM_STATUSES:
                return getCustomStatuses();

            case DATE_TAKEN:
                return Long.valueOf(getDateTaken());

            case SHA1_BASE64:
                return getSha1Base64();

        }
        // Reached only by a constant with no case above; every current constant returns earlier.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Checks null before the switch, so a null field gives IllegalArgumentException here
        // instead of the switch's NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case ID:
                return isSetId();
            case TYPE:
                return isSetType();
            case STATUS:
                return isSetStatus();
            case E_TAG:
                return isSetETag();
            case PARENT_ID:
                return isSetParentId();
            case CREATE_TIME:
                return isSetCreateTime();
            case MODIFY_TIME:
                return isSetModifyTime();
            case UNIQUE_KEY:
                return isSetUniqueKey();
            case FACE_CONTENT:
                return isSetFaceContent();
            case PEOPLE_CONTENT:
                return isSetPeopleContent();
            case CUSTOM_STATUS:
                return isSetCustomStatus();
            case CUSTOM_STATUSES:
                return isSetCustomStatuses();
            case DATE_TAKEN:
                return isSetDateTaken();
            case SHA1_BASE64:
                return isSetSha1Base64();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Uses instanceof, so a subclass instance can compare equal; the typed overload below does
        // the field checks.
        if (that == null) return false;
        if (that instanceof FaceRecognitionRecord) return this.equals((FaceRecognitionRecord) that);
        return false;
    }

    /**
     * Each field follows one rule: both unset means that field matches, exactly one set means not
     * equal, and both set means the values are compared. Fields are checked in id order, and the
     * method returns false at the first difference.
     */
    public boolean equals(FaceRecognitionRecord that) {
        if (that == null) return false;

        boolean this_present_id = true && this.isSetId();
        boolean that_present_id = true && that.isSetId();
        if (this_present_id || that_present_id) {
            if (!(this_present_id && that_present_id)) return false;
            if (!this.id.equals(that.id)) return false;
        }

        boolean this_present_type = true && this.isSetType();
        boolean that_present_type = true && that.isSetType();
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) return false;
            if (!this.type.equals(that.type)) return false;
        }

        boolean this_present_status = true && this.isSetStatus();
        boolean that_present_status = true && that.isSetStatus();
        if (this_present_status || that_present_status) {
            if (!(this_present_status && that_present_status)) return false;
            if (!this.status.equals(that.status)) return false;
        }

        // eTag is treated as always present on both sides, so the stored numbers are compared even
        // when both flags are clear, and the flags themselves are never compared. For example,
        // eTag 7 with its flag lowered still differs from eTag 0, and eTag 5 flagged equals eTag 5
        // unflagged.
        boolean this_present_eTag = true;
        boolean that_present_eTag = true;
        if (this_present_eTag || that_present_eTag) {
            if (!(this_present_eTag && that_present_eTag)) return false;
            if (this.eTag != that.eTag) return false;
        }

        boolean this_present_parentId = true && this.isSetParentId();
        boolean that_present_parentId = true && that.isSetParentId();
        if (this_present_parentId || that_present_parentId) {
            if (!(this_present_parentId && that_present_parentId)) return false;
            if (!this.parentId.equals(that.parentId)) return false;
        }

        boolean this_present_createTime = true && this.isSetCreateTime();
        boolean that_present_createTime = true && that.isSetCreateTime();
        if (this_present_createTime || that_present_createTime) {
            if (!(this_present_createTime && that_present_createTime)) return false;
            if (this.createTime != that.createTime) return false;
        }

        boolean this_present_modifyTime = true && this.isSetModifyTime();
        boolean that_present_modifyTime = true && that.isSetModifyTime();
        if (this_present_modifyTime || that_present_modifyTime) {
            if (!(this_present_modifyTime && that_present_modifyTime)) return false;
            if (this.modifyTime != that.modifyTime) return false;
        }

        boolean this_present_uniqueKey = true && this.isSetUniqueKey();
        boolean that_present_uniqueKey = true && that.isSetUniqueKey();
        if (this_present_uniqueKey || that_present_uniqueKey) {
            if (!(this_present_uniqueKey && that_present_uniqueKey)) return false;
            if (!this.uniqueKey.equals(that.uniqueKey)) return false;
        }

        boolean this_present_faceContent = true && this.isSetFaceContent();
        boolean that_present_faceContent = true && that.isSetFaceContent();
        if (this_present_faceContent || that_present_faceContent) {
            if (!(this_present_faceContent && that_present_faceContent)) return false;
            // Delegates to FaceContent.equals, so what counts as equal content is decided there.
            if (!this.faceContent.equals(that.faceContent)) return false;
        }

        boolean this_present_peopleContent = true && this.isSetPeopleContent();
        boolean that_present_peopleContent = true && that.isSetPeopleContent();
        if (this_present_peopleContent || that_present_peopleContent) {
            if (!(this_present_peopleContent && that_present_peopleContent)) return false;
            if (!this.peopleContent.equals(that.peopleContent)) return false;
        }

        boolean this_present_customStatus = true && this.isSetCustomStatus();
        boolean that_present_customStatus = true && that.isSetCustomStatus();
        if (this_present_customStatus || that_present_customStatus) {
            if (!(this_present_customStatus && that_present_customStatus)) return false;
            if (!this.customStatus.equals(that.customStatus)) return false;
        }

        boolean this_present_customStatuses = true && this.isSetCustomStatuses();
        boolean that_present_customStatuses = true && that.isSetCustomStatuses();
        if (this_present_customStatuses || that_present_customStatuses) {
            if (!(this_present_customStatuses && that_present_customStatuses)) return false;
            // List.equals requires the same size and the same elements in the same order, so [A,
            // B] is not equal to [B, A].
            if (!this.customStatuses.equals(that.customStatuses)) return false;
        }

        boolean this_present_dateTaken = true && this.isSetDateTaken();
        boolean that_present_dateTaken = true && that.isSetDateTaken();
        if (this_present_dateTaken || that_present_dateTaken) {
            if (!(this_present_dateTaken && that_present_dateTaken)) return false;
            if (this.dateTaken != that.dateTaken) return false;
        }

        boolean this_present_sha1Base64 = true && this.isSetSha1Base64();
        boolean that_present_sha1Base64 = true && that.isSetSha1Base64();
        if (this_present_sha1Base64 || that_present_sha1Base64) {
            if (!(this_present_sha1Base64 && that_present_sha1Base64)) return false;
            if (!this.sha1Base64.equals(that.sha1Base64)) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Constant 0 for every instance, so records that equals() reports equal always share a
        // hash code, whatever fields they hold.
        return 0;
    }

    @Override
    public int compareTo(FaceRecognitionRecord other) {
        // Compares class names only when other is a different class; a null other throws
        // NullPointerException from getClass().
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        FaceRecognitionRecord typedOther = other;

        // For each field, presence is compared first under Boolean order, false before true, so a
        // record missing the field sorts first. For example, if this has id "a" and other has no
        // id, TRUE.compareTo(FALSE) is 1 and this sorts after other.
        lastComparison = Boolean.valueOf(isSetId()).compareTo(typedOther.isSetId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetId()) {
            lastComparison = TBaseHelper.compareTo(this.id, typedOther.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetType()).compareTo(typedOther.isSetType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            // TBaseHelper.compareTo on two Comparables defers to the enum's compareTo, which
            // orders RecordType constants by declaration order.
            lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(typedOther.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            lastComparison = TBaseHelper.compareTo(this.status, typedOther.status);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Unlike equals(), this step honours the eTag flag, so two records with eTag 5 and only
        // one flag raised compare non-zero even though equals() returns true for them.
        lastComparison = Boolean.valueOf(isSetETag()).compareTo(typedOther.isSetETag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetETag()) {
            lastComparison = TBaseHelper.compareTo(this.eTag, typedOther.eTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetParentId()).compareTo(typedOther.isSetParentId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetParentId()) {
            lastComparison = TBaseHelper.compareTo(this.parentId, typedOther.parentId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCreateTime()).compareTo(typedOther.isSetCreateTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCreateTime()) {
            lastComparison = TBaseHelper.compareTo(this.createTime, typedOther.createTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetModifyTime()).compareTo(typedOther.isSetModifyTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetModifyTime()) {
            lastComparison = TBaseHelper.compareTo(this.modifyTime, typedOther.modifyTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUniqueKey()).compareTo(typedOther.isSetUniqueKey());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUniqueKey()) {
            lastComparison = TBaseHelper.compareTo(this.uniqueKey, typedOther.uniqueKey);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceContent()).compareTo(typedOther.isSetFaceContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceContent()) {
            // FaceContent is compared as a Comparable, so its own compareTo decides the ordering
            // of nested content.
            lastComparison = TBaseHelper.compareTo(this.faceContent, typedOther.faceContent);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPeopleContent()).compareTo(typedOther.isSetPeopleContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPeopleContent()) {
            lastComparison = TBaseHelper.compareTo(this.peopleContent, typedOther.peopleContent);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCustomStatus()).compareTo(typedOther.isSetCustomStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCustomStatus()) {
            lastComparison = TBaseHelper.compareTo(this.customStatus, typedOther.customStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCustomStatuses()).compareTo(typedOther.isSetCustomStatuses());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCustomStatuses()) {
            // TBaseHelper compares lists by size first and then element by element, so a
            // one-element list sorts before any two-element list.
            lastComparison = TBaseHelper.compareTo(this.customStatuses, typedOther.customStatuses);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDateTaken()).compareTo(typedOther.isSetDateTaken());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDateTaken()) {
            lastComparison = TBaseHelper.compareTo(this.dateTaken, typedOther.dateTaken);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSha1Base64()).compareTo(typedOther.isSetSha1Base64());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSha1Base64()) {
            lastComparison = TBaseHelper.compareTo(this.sha1Base64, typedOther.sha1Base64);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero only when every field has the same presence, and every present field compares
        // equal.
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        // Returns null for an unknown id such as 12, as findByThriftId does.
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Does not clear the record first, so fields missing from the input keep their current values
     * and flags. For example, reading a payload without field 5 into a record whose parentId is
     * "p" leaves "p" in place.
     */
    public void read(TProtocol iprot) throws TException {
        TField __field;
        iprot.readStructBegin();
        while (true) {
            __field = iprot.readFieldBegin();
            // A STOP field marks the end of the struct's fields, matching the writeFieldStop call
            // in write().
            if (__field.type == TType.STOP) {
                break;
            }
            switch (__field.id) {
                case 1: // ID
                    // A field is read only when its wire type matches the expected one; otherwise
                    // skip consumes its bytes so the stream stays aligned for the next field.
                    if (__field.type == TType.STRING) {
                        this.id = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 2: // TYPE
                    if (__field.type == TType.I32) {
                        // Maps the wire I32 to a RecordType through findByValue; what a number
                        // RecordType does not define turns into is decided by that method.
                        this.type = RecordType.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 3: // STATUS
                    if (__field.type == TType.STRING) {
                        this.status = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 4: // E_TAG
                    if (__field.type == TType.I64) {
                        // The flag is raised right after the value is read; the required-field
                        // check after the loop depends on it.
                        this.eTag = iprot.readI64();
                        setETagIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 5: // PARENT_ID
                    if (__field.type == TType.STRING) {
                        this.parentId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 6: // CREATE_TIME
                    if (__field.type == TType.I64) {
                        this.createTime = iprot.readI64();
                        setCreateTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 7: // MODIFY_TIME
                    if (__field.type == TType.I64) {
                        this.modifyTime = iprot.readI64();
                        setModifyTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 8: // UNIQUE_KEY
                    if (__field.type == TType.STRING) {
                        this.uniqueKey = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 9: // FACE_CONTENT
                    if (__field.type == TType.STRUCT) {
                        // A new FaceContent is built for each occurrence, so nested values from an
                        // earlier read are replaced, not merged.
                        this.faceContent = new FaceContent();
                        this.faceContent.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 10: // PEOPLE_CONTENT
                    if (__field.type == TType.STRUCT) {
                        this.peopleContent = new PeopleContent();
                        this.peopleContent.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 11: // CUSTOM_STATUS
                    if (__field.type == TType.I32) {
                        this.customStatus = CustomStatus.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 13: // CUSTOM_STATUSES
                    if (__field.type == TType.LIST) {
                        {
                            // The list header gives the element count, which also sizes the
                            // ArrayList; each of that many elements is read as an I32 and mapped
                            // through CustomStatus.findByValue. Any list already held is replaced,
                            // not appended to.
                            TList _list33 = iprot.readListBegin();
                            this.customStatuses = new ArrayList<>(_list33.size);
                            for (int _i34 = 0; _i34 < _list33.size; ++_i34) {
                                CustomStatus _elem35;
                                _elem35 = CustomStatus.findByValue(iprot.readI32());
                                this.customStatuses.add(_elem35);
                            }
                            iprot.readListEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 14: // DATE_TAKEN
                    if (__field.type == TType.I64) {
                        this.dateTaken = iprot.readI64();
                        setDateTakenIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 15: // SHA1_BASE64
                    if (__field.type == TType.STRING) {
                        this.sha1Base64 = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                default:
                    // Unknown ids, including 12, are skipped instead of failing, so input carrying
                    // extra fields can still be read.
                    TProtocolUtil.skip(iprot, __field.type);
                    break;
            }
            // Called after every field, whether it was read or skipped, to pair with
            // readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        if (!isSetETag()) {
            // The message appends toString() of the partly read record. A payload with id, type
            // and status but no field 4 fails here before validate() runs.
            throw new TProtocolException("Required field 'eTag' was not found in serialized data! Struct: " + toString());
        }
        // Checks the required object fields after the whole struct is consumed, so a record
        // missing id fails here even if every other field was read.
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        // Validates before writeStructBegin, so nothing reaches the protocol when id, type or
        // status is null.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.id != null) {
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeString(this.id);
            oprot.writeFieldEnd();
        }
        if (this.type != null) {
            oprot.writeFieldBegin(TYPE_FIELD_DESC);
            oprot.writeI32(this.type.getValue());
            oprot.writeFieldEnd();
        }
        if (this.status != null) {
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            oprot.writeString(this.status);
            oprot.writeFieldEnd();
        }
        // eTag is written unconditionally with its stored number, even when its flag is clear, so
        // a fresh record sends 0 and comes back from read() with the flag raised.
        oprot.writeFieldBegin(E_TAG_FIELD_DESC);
        oprot.writeI64(this.eTag);
        oprot.writeFieldEnd();
        if (this.parentId != null) {
            // isSetParentId() is the same non-null test as the line above, so this field is
            // written exactly when parentId is non-null; the other object optionals below follow
            // the same pattern.
            if (isSetParentId()) {
                oprot.writeFieldBegin(PARENT_ID_FIELD_DESC);
                oprot.writeString(this.parentId);
                oprot.writeFieldEnd();
            }
        }
        // Long optionals are written according to the flag, not the number. For example,
        // createTime 0 with the flag raised is written, while createTime 99 with the flag lowered
        // is not.
        if (isSetCreateTime()) {
            oprot.writeFieldBegin(CREATE_TIME_FIELD_DESC);
            oprot.writeI64(this.createTime);
            oprot.writeFieldEnd();
        }
        if (isSetModifyTime()) {
            oprot.writeFieldBegin(MODIFY_TIME_FIELD_DESC);
            oprot.writeI64(this.modifyTime);
            oprot.writeFieldEnd();
        }
        if (this.uniqueKey != null) {
            if (isSetUniqueKey()) {
                oprot.writeFieldBegin(UNIQUE_KEY_FIELD_DESC);
                oprot.writeString(this.uniqueKey);
                oprot.writeFieldEnd();
            }
        }
        if (this.faceContent != null) {
            if (isSetFaceContent()) {
                oprot.writeFieldBegin(FACE_CONTENT_FIELD_DESC);
                this.faceContent.write(oprot);
                oprot.writeFieldEnd();
            }
        }
        if (this.peopleContent != null) {
            if (isSetPeopleContent()) {
                oprot.writeFieldBegin(PEOPLE_CONTENT_FIELD_DESC);
                this.peopleContent.write(oprot);
                oprot.writeFieldEnd();
            }
        }
        if (this.customStatus != null) {
            if (isSetCustomStatus()) {
                oprot.writeFieldBegin(CUSTOM_STATUS_FIELD_DESC);
                oprot.writeI32(this.customStatus.getValue());
                oprot.writeFieldEnd();
            }
        }
        if (this.customStatuses != null) {
            if (isSetCustomStatuses()) {
                oprot.writeFieldBegin(CUSTOM_STATUSES_FIELD_DESC);
                {
                    // The list header carries the I32 element type and the current size, followed
                    // by each element's getValue(), which read() maps back through findByValue.
                    oprot.writeListBegin(new TList(TType.I32, this.customStatuses.size()));
                    for (CustomStatus _iter36 : this.customStatuses) {
                        oprot.writeI32(_iter36.getValue());
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (isSetDateTaken()) {
            oprot.writeFieldBegin(DATE_TAKEN_FIELD_DESC);
            oprot.writeI64(this.dateTaken);
            oprot.writeFieldEnd();
        }
        if (this.sha1Base64 != null) {
            if (isSetSha1Base64()) {
                oprot.writeFieldBegin(SHA1_BASE64_FIELD_DESC);
                oprot.writeString(this.sha1Base64);
                oprot.writeFieldEnd();
            }
        }
        // The stop marker ends the field list; read() leaves its loop on it.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // id, type, status and eTag always appear, and each optional field appears only when set.
        // For example, a record with only createTime 5 among its optionals prints
        // "FaceRecognitionRecord(id:a, type:…, status:s, eTag:0, createTime:5)", with type shown
        // by the enum's toString().
        StringBuilder sb = new StringBuilder("FaceRecognitionRecord(");
        boolean first = true;

        sb.append("id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            sb.append(this.id);
        }
        // first becomes false after id is written and never becomes true again, so every later
        // field that appears gets a ", " prefix.
        first = false;
        if (!first) sb.append(", ");
        sb.append("type:");
        if (this.type == null) {
            sb.append("null");
        } else {
            sb.append(this.type);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("status:");
        if (this.status == null) {
            sb.append("null");
        } else {
            sb.append(this.status);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("eTag:");
        // eTag is printed from the stored number even when its flag is clear, matching write(),
        // which also always sends it.
        sb.append(this.eTag);
        first = false;
        // The null branch inside each optional block cannot be reached for object fields, since
        // isSet already means non-null; only the long optionals depend on the bit flags.
        if (isSetParentId()) {
            if (!first) sb.append(", ");
            sb.append("parentId:");
            if (this.parentId == null) {
                sb.append("null");
            } else {
                sb.append(this.parentId);
            }
            first = false;
        }
        if (isSetCreateTime()) {
            if (!first) sb.append(", ");
            sb.append("createTime:");
            sb.append(this.createTime);
            first = false;
        }
        if (isSetModifyTime()) {
            if (!first) sb.append(", ");
            sb.append("modifyTime:");
            sb.append(this.modifyTime);
            first = false;
        }
        if (isSetUniqueKey()) {
            if (!first) sb.append(", ");
            sb.append("uniqueKey:");
            if (this.uniqueKey == null) {
                sb.append("null");
            } else {
                sb.append(this.uniqueKey);
            }
            first = false;
        }
        if (isSetFaceContent()) {
            if (!first) sb.append(", ");
            sb.append("faceContent:");
            if (this.faceContent == null) {
                sb.append("null");
            } else {
                sb.append(this.faceContent);
            }
            first = false;
        }
        if (isSetPeopleContent()) {
            if (!first) sb.append(", ");
            sb.append("peopleContent:");
            if (this.peopleContent == null) {
                sb.append("null");
            } else {
                sb.append(this.peopleContent);
            }
            first = false;
        }
        if (isSetCustomStatus()) {
            if (!first) sb.append(", ");
            sb.append("customStatus:");
            if (this.customStatus == null) {
                sb.append("null");
            } else {
                sb.append(this.customStatus);
            }
            first = false;
        }
        if (isSetCustomStatuses()) {
            if (!first) sb.append(", ");
            sb.append("customStatuses:");
            if (this.customStatuses == null) {
                sb.append("null");
            } else {
                sb.append(this.customStatuses);
            }
            first = false;
        }
        if (isSetDateTaken()) {
            if (!first) sb.append(", ");
            sb.append("dateTaken:");
            sb.append(this.dateTaken);
            first = false;
        }
        if (isSetSha1Base64()) {
            if (!first) sb.append(", ");
            sb.append("sha1Base64:");
            if (this.sha1Base64 == null) {
                sb.append("null");
            } else {
                sb.append(this.sha1Base64);
            }
        }
        // Closes the text in every case; if no optional is set, the output ends right after the
        // eTag number.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks id, type and status in that order and throws on the first that is null; for example,
     * a record missing both type and status reports only type. eTag is not checked here because
     * its presence is a bit flag; read() checks it before calling this, while write() sends it
     * regardless. Both read() and write() call this method.
     */
    public void validate() throws TException {
        // check for required fields
        if (id == null) {
            throw new TProtocolException("Required field 'id' was not present! Struct: " + toString());
        }
        if (type == null) {
            throw new TProtocolException("Required field 'type' was not present! Struct: " + toString());
        }
        if (status == null) {
            throw new TProtocolException("Required field 'status' was not present! Struct: " + toString());
        }
    }
}
