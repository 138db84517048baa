/*
 * Carries a record of eight optional fields as a Thrift struct: three strings (peopleName,
 * peopleId, peopleType), an int (gender), three string-keyed maps and a set of FaceInfoRecord
 * structs. The seven object fields count as present when they are non-null. The int gender counts
 * as present when one bit in __isset_bit_vector is set. Accessors, equals, compareTo, toString and
 * write all go by that presence, not by raw values. read() fills fields from a TProtocol by
 * numeric field id and skips unknown ids or wrong types; write() emits present fields in id order
 * and ends with a stop marker. The _Fields enum and metaDataMap tie ids, names and types together
 * for the generic access done by setFieldValue, getFieldValue and isSet.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Instances are compared field by field, copied deeply through the copy constructor, and moved
 * over the wire by read and write. Java serialization also carries __isset_bit_vector, so gender's
 * presence survives it.
 */
public class PeopleFaceInfo implements Serializable, Cloneable, TBase<PeopleFaceInfo, PeopleFaceInfo._Fields> {
    /**
     * Struct descriptor handed to writeStructBegin; only its name is carried.
     */
    private static final TStruct STRUCT_DESC = new TStruct("PeopleFaceInfo");

    /**
     * Each descriptor pairs a field name with a wire type code and the field id, and write() hands
     * it to writeFieldBegin. The ids must stay equal to the _Fields ids and to the case labels in
     * read(), or a written field is read back into the wrong slot or skipped.
     */
    private static final TField PEOPLE_NAME_FIELD_DESC = new TField("peopleName", (byte)11, (short)1);
    private static final TField PEOPLE_ID_FIELD_DESC = new TField("peopleId", (byte)11, (short)2);
    private static final TField FACES_FIELD_DESC = new TField("faces", (byte)13, (short)3);
    private static final TField CORE_FACES_FIELD_DESC = new TField("coreFaces", (byte)13, (short)4);
    private static final TField CORE_FACE_INFO_SET_FIELD_DESC = new TField("coreFaceInfoSet", (byte)14, (short)5);
    private static final TField AFFILIATED_FACES_FIELD_DESC = new TField("affiliatedFaces", (byte)13, (short)6);
    private static final TField PEOPLE_TYPE_FIELD_DESC = new TField("peopleType", (byte)11, (short)7);
    private static final TField GENDER_FIELD_DESC = new TField("gender", (byte)8, (short)8);

    /**
     * Each of the object fields below is present exactly when non-null, so assigning null to one
     * is the same as unsetting it.
     */
    private String peopleName;
    private String peopleId;
    /**
     * Setters store the caller's own collection instance and do not copy it, so later changes the
     * caller makes to that map or set show through this object.
     */
    private Map<String, String> faces;
    private Map<String, Integer> coreFaces;
    private Set<FaceInfoRecord> coreFaceInfoSet;
    private Map<String, Integer> affiliatedFaces;
    private String peopleType;
    /**
     * gender is a primitive and can't be null. Its presence lives in bit __GENDER_ISSET_ID of
     * __isset_bit_vector, and the int keeps its last value even after unsetGender.
     */
    private int gender;
    /**
     * Index of gender's presence bit; it is the only bit this class uses, so the BitSet is sized
     * 1.
     */
    private static final int __GENDER_ISSET_ID = 0;
    private BitSet __isset_bit_vector = new BitSet(1);

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        /**
         * The short ids are the wire ids; findByThriftId, read() and the field descriptors must
         * all agree with them.
         */
        PEOPLE_NAME((short)1, "peopleName"),
        PEOPLE_ID((short)2, "peopleId"),
        FACES((short)3, "faces"),
        CORE_FACES((short)4, "coreFaces"),
        CORE_FACE_INFO_SET((short)5, "coreFaceInfoSet"),
        AFFILIATED_FACES((short)6, "affiliatedFaces"),
        PEOPLE_TYPE((short)7, "peopleType"),
        GENDER((short)8, "gender");

        /**
         * Filled once by the static block from every constant, keyed by wire name, for findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class))
                byName.put(field.getFieldName(), field);
        }

        /** Find the _Fields constant that matches fieldId, or null if its not found. */
        public static _Fields findByThriftId(int fieldId) {
            // Example: findByThriftId(5) gives CORE_FACE_INFO_SET, while 0 or 9 fall to default
            // and give null rather than throwing.
            switch (fieldId) {
                case 1:
                    return PEOPLE_NAME;

                case 2:
                    return PEOPLE_ID;

                case 3:
                    return FACES;

                case 4:
                    return CORE_FACES;

                case 5:
                    return CORE_FACE_INFO_SET;

                case 6:
                    return AFFILIATED_FACES;

                case 7:
                    return PEOPLE_TYPE;

                case 8:
                    return GENDER;

                default:
                    return null;
            }
        }

        /** Find the _Fields constant that matches fieldId, throwing an exception if it is not found. */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Same lookup as findByThriftId, but a null result becomes an IllegalArgumentException
            // naming the id, e.g. "Field 9 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /** Find the _Fields constant that matches name, or null if its not found. */
        public static _Fields findByName(String name) {
            // Unknown names give null, as does a null name, since no null key is ever stored in
            // byName.
            return byName.get(name);
        }

        /**
         * Wire id returned by getThriftFieldId; it is fixed per constant at declaration.
         */
        private final short _thriftId;

        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return _thriftId;
        }

        @Override
        public String getFieldName() {
            return _fieldName;
        }

    }

    /**
     * Read-only map from each field to its name, requirement and value type, including key, value
     * and element types for the maps and the set. Every field here is OPTIONAL.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // EnumMap keeps entries in _Fields declaration order, which here is id order 1 to 8.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.PEOPLE_NAME, new FieldMetaData("peopleName", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.PEOPLE_ID, new FieldMetaData("peopleId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.FACES, new FieldMetaData("faces", TFieldRequirementType.OPTIONAL, 
            new MapMetaData(TType.MAP, 
                new FieldValueMetaData(TType.STRING), 
                new FieldValueMetaData(TType.STRING))));
        tmpMap.put(_Fields.CORE_FACES, new FieldMetaData("coreFaces", TFieldRequirementType.OPTIONAL, 
            new MapMetaData(TType.MAP, 
                new FieldValueMetaData(TType.STRING), 
                new FieldValueMetaData(TType.I32))));
        tmpMap.put(_Fields.CORE_FACE_INFO_SET, new FieldMetaData("coreFaceInfoSet", TFieldRequirementType.OPTIONAL, 
            new SetMetaData(TType.SET, 
                new StructMetaData(TType.STRUCT, FaceInfoRecord.class))));
        tmpMap.put(_Fields.AFFILIATED_FACES, new FieldMetaData("affiliatedFaces", TFieldRequirementType.OPTIONAL, 
            new MapMetaData(TType.MAP, 
                new FieldValueMetaData(TType.STRING), 
                new FieldValueMetaData(TType.I32))));
        tmpMap.put(_Fields.PEOPLE_TYPE, new FieldMetaData("peopleType", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.GENDER, new FieldMetaData("gender", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I32)));
        // Wrapping makes metaDataMap read-only; any put on it throws
        // UnsupportedOperationException.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under PeopleFaceInfo.class with FieldMetaData, so code that holds only
        // the class can look up its fields.
        FieldMetaData.addStructMetaDataMap(PeopleFaceInfo.class, metaDataMap);
    }

    /**
     * Starts with every field unset: object fields are null, and gender is 0 with its bit clear.
     */
    public PeopleFaceInfo() {
    }

    /** Performs a deep copy on <i>other</i>. */
    public PeopleFaceInfo(PeopleFaceInfo other) {
        // Presence bits are copied first so that gender keeps its set or unset state, even though
        // its value is copied below without a check.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetPeopleName()) {
            this.peopleName = other.peopleName;
        }
        if (other.isSetPeopleId()) {
            this.peopleId = other.peopleId;
        }
        if (other.isSetFaces()) {
            // A fresh HashMap means puts or removes on the copy leave other's map untouched. The
            // String keys and values themselves are shared, which is harmless because String is
            // immutable.
            Map<String, String> __this__faces = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.faces.entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__faces_copy_key = other_element_key;

                String __this__faces_copy_value = other_element_value;

                __this__faces.put(__this__faces_copy_key, __this__faces_copy_value);
            }
            this.faces = __this__faces;
        }
        if (other.isSetCoreFaces()) {
            // Same fresh-map copy; the Integer values are shared instances, which are immutable
            // too.
            Map<String, Integer> __this__coreFaces = new HashMap<String, Integer>();
            for (Map.Entry<String, Integer> other_element : other.coreFaces.entrySet()) {

                String other_element_key = other_element.getKey();
                Integer other_element_value = other_element.getValue();

                String __this__coreFaces_copy_key = other_element_key;

                Integer __this__coreFaces_copy_value = other_element_value;

                __this__coreFaces.put(__this__coreFaces_copy_key, __this__coreFaces_copy_value);
            }
            this.coreFaces = __this__coreFaces;
        }
        if (other.isSetCoreFaceInfoSet()) {
            // Each element enters the new set as a new FaceInfoRecord built from the original, so
            // the copy does not hold other's element objects.
            Set<FaceInfoRecord> __this__coreFaceInfoSet = new HashSet<FaceInfoRecord>();
            for (FaceInfoRecord other_element : other.coreFaceInfoSet) {
                __this__coreFaceInfoSet.add(new FaceInfoRecord(other_element));
            }
            this.coreFaceInfoSet = __this__coreFaceInfoSet;
        }
        if (other.isSetAffiliatedFaces()) {
            // Same fresh-map copy as coreFaces, so the two objects never share the affiliatedFaces
            // map.
            Map<String, Integer> __this__affiliatedFaces = new HashMap<String, Integer>();
            for (Map.Entry<String, Integer> other_element : other.affiliatedFaces.entrySet()) {

                String other_element_key = other_element.getKey();
                Integer other_element_value = other_element.getValue();

                String __this__affiliatedFaces_copy_key = other_element_key;

                Integer __this__affiliatedFaces_copy_value = other_element_value;

                __this__affiliatedFaces.put(__this__affiliatedFaces_copy_key, __this__affiliatedFaces_copy_value);
            }
            this.affiliatedFaces = __this__affiliatedFaces;
        }
        if (other.isSetPeopleType()) {
            this.peopleType = other.peopleType;
        }
        // gender is copied whether or not it is set; isSetGender on the copy follows the bits
        // copied above.
        this.gender = other.gender;
    }

    /**
     * Gives the same result as the copy constructor; collection changes made on the copy don't
     * reach this object.
     */
    public PeopleFaceInfo deepCopy() {
        return new PeopleFaceInfo(this);
    }

    @Override
    public void clear() {
        // Returns the object to the state the no-argument constructor gives.
        this.peopleName = null;
        this.peopleId = null;
        this.faces = null;
        this.coreFaces = null;
        this.coreFaceInfoSet = null;
        this.affiliatedFaces = null;
        this.peopleType = null;
        // Clearing the bit is what makes gender absent; resetting the int to 0 only matches a new
        // instance.
        setGenderIsSet(false);
        this.gender = 0;
    }

    public String getPeopleName() {
        return this.peopleName;
    }

    /**
     * Passing null here unsets the field, the same as unsetPeopleName; returning this lets setters
     * be chained.
     */
    public PeopleFaceInfo setPeopleName(String peopleName) {
        this.peopleName = peopleName;
        return this;
    }

    public void unsetPeopleName() {
        this.peopleName = null;
    }

    /** Returns true if field peopleName is set (has been assigned a value) and false otherwise */
    public boolean isSetPeopleName() {
        return this.peopleName != null;
    }

    /**
     * Only false has an effect. true can't make a string present without a value, so it leaves the
     * field as it is.
     */
    public void setPeopleNameIsSet(boolean value) {
        if (!value) {
            this.peopleName = null;
        }
    }

    public String getPeopleId() {
        return this.peopleId;
    }

    public PeopleFaceInfo setPeopleId(String peopleId) {
        this.peopleId = peopleId;
        return this;
    }

    public void unsetPeopleId() {
        this.peopleId = null;
    }

    /** Returns true if field peopleId is set (has been assigned a value) and false otherwise */
    public boolean isSetPeopleId() {
        return this.peopleId != null;
    }

    public void setPeopleIdIsSet(boolean value) {
        if (!value) {
            this.peopleId = null;
        }
    }

    /**
     * An unset map reports size 0, so 0 does not tell an empty map from an absent one; isSetFaces
     * does.
     */
    public int getFacesSize() {
        return (this.faces == null) ? 0 : this.faces.size();
    }

    /**
     * Creates the map on first use, so the first put makes the field present. A repeated key
     * replaces its old value.
     */
    public void putToFaces(String key, String val) {
        if (this.faces == null) {
            this.faces = new HashMap<String, String>();
        }
        this.faces.put(key, val);
    }

    public Map<String, String> getFaces() {
        return this.faces;
    }

    public PeopleFaceInfo setFaces(Map<String, String> faces) {
        this.faces = faces;
        return this;
    }

    public void unsetFaces() {
        this.faces = null;
    }

    /** Returns true if field faces is set (has been assigned a value) and false otherwise */
    public boolean isSetFaces() {
        return this.faces != null;
    }

    public void setFacesIsSet(boolean value) {
        if (!value) {
            this.faces = null;
        }
    }

    public int getCoreFacesSize() {
        return (this.coreFaces == null) ? 0 : this.coreFaces.size();
    }

    /**
     * The int is boxed into the map's Integer value; the map is created on first use as with
     * putToFaces.
     */
    public void putToCoreFaces(String key, int val) {
        if (this.coreFaces == null) {
            this.coreFaces = new HashMap<String, Integer>();
        }
        this.coreFaces.put(key, val);
    }

    public Map<String, Integer> getCoreFaces() {
        return this.coreFaces;
    }

    public PeopleFaceInfo setCoreFaces(Map<String, Integer> coreFaces) {
        this.coreFaces = coreFaces;
        return this;
    }

    public void unsetCoreFaces() {
        this.coreFaces = null;
    }

    /** Returns true if field coreFaces is set (has been assigned a value) and false otherwise */
    public boolean isSetCoreFaces() {
        return this.coreFaces != null;
    }

    public void setCoreFacesIsSet(boolean value) {
        if (!value) {
            this.coreFaces = null;
        }
    }

    public int getCoreFaceInfoSetSize() {
        return (this.coreFaceInfoSet == null) ? 0 : this.coreFaceInfoSet.size();
    }

    /**
     * Returns null, not an empty iterator, when the set is unset, so callers must check before
     * iterating.
     */
    public Iterator<FaceInfoRecord> getCoreFaceInfoSetIterator() {
        return (this.coreFaceInfoSet == null) ? null : this.coreFaceInfoSet.iterator();
    }

    /**
     * HashSet rules apply: an element equal to one already held, by FaceInfoRecord's equals and
     * hashCode, is not added again.
     */
    public void addToCoreFaceInfoSet(FaceInfoRecord elem) {
        if (this.coreFaceInfoSet == null) {
            this.coreFaceInfoSet = new HashSet<FaceInfoRecord>();
        }
        this.coreFaceInfoSet.add(elem);
    }

    public Set<FaceInfoRecord> getCoreFaceInfoSet() {
        return this.coreFaceInfoSet;
    }

    public PeopleFaceInfo setCoreFaceInfoSet(Set<FaceInfoRecord> coreFaceInfoSet) {
        this.coreFaceInfoSet = coreFaceInfoSet;
        return this;
    }

    public void unsetCoreFaceInfoSet() {
        this.coreFaceInfoSet = null;
    }

    /** Returns true if field coreFaceInfoSet is set (has been assigned a value) and false otherwise */
    public boolean isSetCoreFaceInfoSet() {
        return this.coreFaceInfoSet != null;
    }

    public void setCoreFaceInfoSetIsSet(boolean value) {
        if (!value) {
            this.coreFaceInfoSet = null;
        }
    }

    public int getAffiliatedFacesSize() {
        return (this.affiliatedFaces == null) ? 0 : this.affiliatedFaces.size();
    }

    /**
     * Same lazy creation and replace-on-repeated-key behaviour as putToCoreFaces.
     */
    public void putToAffiliatedFaces(String key, int val) {
        if (this.affiliatedFaces == null) {
            this.affiliatedFaces = new HashMap<String, Integer>();
        }
        this.affiliatedFaces.put(key, val);
    }

    public Map<String, Integer> getAffiliatedFaces() {
        return this.affiliatedFaces;
    }

    public PeopleFaceInfo setAffiliatedFaces(Map<String, Integer> affiliatedFaces) {
        this.affiliatedFaces = affiliatedFaces;
        return this;
    }

    public void unsetAffiliatedFaces() {
        this.affiliatedFaces = null;
    }

    /** Returns true if field affiliatedFaces is set (has been assigned a value) and false otherwise */
    public boolean isSetAffiliatedFaces() {
        return this.affiliatedFaces != null;
    }

    public void setAffiliatedFacesIsSet(boolean value) {
        if (!value) {
            this.affiliatedFaces = null;
        }
    }

    public String getPeopleType() {
        return this.peopleType;
    }

    public PeopleFaceInfo setPeopleType(String peopleType) {
        this.peopleType = peopleType;
        return this;
    }

    public void unsetPeopleType() {
        this.peopleType = null;
    }

    /** Returns true if field peopleType is set (has been assigned a value) and false otherwise */
    public boolean isSetPeopleType() {
        return this.peopleType != null;
    }

    public void setPeopleTypeIsSet(boolean value) {
        if (!value) {
            this.peopleType = null;
        }
    }

    /**
     * Returns the stored int whether or not the field is set, so a new or cleared instance returns
     * 0 with isSetGender false.
     */
    public int getGender() {
        return this.gender;
    }

    /**
     * Stores the value and raises the presence bit. setGender(0) therefore makes gender present
     * with value 0, which differs from the unset default 0.
     */
    public PeopleFaceInfo setGender(int gender) {
        this.gender = gender;
        setGenderIsSet(true);
        return this;
    }

    /**
     * Drops only the bit; getGender keeps returning the old value.
     */
    public void unsetGender() {
        __isset_bit_vector.clear(__GENDER_ISSET_ID);
    }

    /** Returns true if field gender is set (has been assigned a value) and false otherwise */
    public boolean isSetGender() {
        return __isset_bit_vector.get(__GENDER_ISSET_ID);
    }

    /**
     * Flips the bit without touching the value. For example, passing true on a fresh instance
     * makes write() emit gender as 0.
     */
    public void setGenderIsSet(boolean value) {
        __isset_bit_vector.set(__GENDER_ISSET_ID, value);
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        // null unsets the field. A non-null value is cast to the field's Java type, so a value of
        // the wrong type raises ClassCastException.
        switch (field) {
            case PEOPLE_NAME:
                if (value == null) {
                    unsetPeopleName();
                } else {
                    setPeopleName((String)value);
                }
                break;

            case PEOPLE_ID:
                if (value == null) {
                    unsetPeopleId();
                } else {
                    setPeopleId((String)value);
                }
                break;

            case FACES:
                if (value == null) {
                    unsetFaces();
                } else {
                    setFaces((Map<String, String>)value);
                }
                break;

            case CORE_FACES:
                if (value == null) {
                    unsetCoreFaces();
                } else {
                    setCoreFaces((Map<String, Integer>)value);
                }
                break;

            case CORE_FACE_INFO_SET:
                if (value == null) {
                    unsetCoreFaceInfoSet();
                } else {
                    setCoreFaceInfoSet((Set<FaceInfoRecord>)value);
                }
                break;

            case AFFILIATED_FACES:
                if (value == null) {
                    unsetAffiliatedFaces();
                } else {
                    setAffiliatedFaces((Map<String, Integer>)value);
                }
                break;

            case PEOPLE_TYPE:
                if (value == null) {
                    unsetPeopleType();
                } else {
                    setPeopleType((String)value);
                }
                break;

            case GENDER:
                if (value == null) {
                    unsetGender();
                } else {
                    // Unboxes the Integer; null was handled just above, so this line sees only
                    // non-null values.
                    setGender((Integer)value);
                }
                break;

        }
    }

    @Override
    public Object getFieldValue(_Fields field) {
        // Returns the raw value without checking presence, so unset object fields give null.
        switch (field) {
            case PEOPLE_NAME:
                return getPeopleName();

            case PEOPLE_ID:
                return getPeopleId();

            case FACES:
                return getFaces();

            case CORE_FACES:
                return getCoreFaces();

            case CORE_FACE_INFO_SET:
                return getCoreFaceInfoSet();

            case AFFILIATED_FACES:
                return getAffiliatedFaces();

            case PEOPLE_TYPE:
                return getPeopleType();

            // Boxes gender even when it is unset, so a caller sees 0 rather than null; isSet tells
            // the two apart.
            case GENDER:
                return Integer.valueOf(getGender());

        }
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    @Override
    public boolean isSet(_Fields field) {
        // Rejects null explicitly before the switch, so the caller gets IllegalArgumentException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case PEOPLE_NAME:
                return isSetPeopleName();
            case PEOPLE_ID:
                return isSetPeopleId();
            case FACES:
                return isSetFaces();
            case CORE_FACES:
                return isSetCoreFaces();
            case CORE_FACE_INFO_SET:
                return isSetCoreFaceInfoSet();
            case AFFILIATED_FACES:
                return isSetAffiliatedFaces();
            case PEOPLE_TYPE:
                return isSetPeopleType();
            case GENDER:
                return isSetGender();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Anything that isn't a PeopleFaceInfo, including null, is unequal; otherwise the typed
        // overload decides.
        if (that == null)
            return false;
        if (that instanceof PeopleFaceInfo)
            return this.equals((PeopleFaceInfo)that);
        return false;
    }

    /**
     * Fields are compared in id order. For each field, equal means both are absent, or both are
     * present with equal values. Example: peopleName "a" on one side and unset on the other
     * returns false at the first check.
     */
    public boolean equals(PeopleFaceInfo that) {
        if (that == null)
            return false;

        // The leading true has no effect; the flag is just the presence test.
        boolean this_present_peopleName = true && this.isSetPeopleName();
        boolean that_present_peopleName = true && that.isSetPeopleName();
        if (this_present_peopleName || that_present_peopleName) {
            if (!(this_present_peopleName && that_present_peopleName))
                return false;
            if (!this.peopleName.equals(that.peopleName))
                return false;
        }

        boolean this_present_peopleId = true && this.isSetPeopleId();
        boolean that_present_peopleId = true && that.isSetPeopleId();
        if (this_present_peopleId || that_present_peopleId) {
            if (!(this_present_peopleId && that_present_peopleId))
                return false;
            if (!this.peopleId.equals(that.peopleId))
                return false;
        }

        boolean this_present_faces = true && this.isSetFaces();
        boolean that_present_faces = true && that.isSetFaces();
        if (this_present_faces || that_present_faces) {
            if (!(this_present_faces && that_present_faces))
                return false;
            // Map equality is HashMap's entry-by-entry comparison, so insertion order doesn't
            // matter.
            if (!this.faces.equals(that.faces))
                return false;
        }

        boolean this_present_coreFaces = true && this.isSetCoreFaces();
        boolean that_present_coreFaces = true && that.isSetCoreFaces();
        if (this_present_coreFaces || that_present_coreFaces) {
            if (!(this_present_coreFaces && that_present_coreFaces))
                return false;
            if (!this.coreFaces.equals(that.coreFaces))
                return false;
        }

        boolean this_present_coreFaceInfoSet = true && this.isSetCoreFaceInfoSet();
        boolean that_present_coreFaceInfoSet = true && that.isSetCoreFaceInfoSet();
        if (this_present_coreFaceInfoSet || that_present_coreFaceInfoSet) {
            if (!(this_present_coreFaceInfoSet && that_present_coreFaceInfoSet))
                return false;
            if (!this.coreFaceInfoSet.equals(that.coreFaceInfoSet))
                return false;
        }

        boolean this_present_affiliatedFaces = true && this.isSetAffiliatedFaces();
        boolean that_present_affiliatedFaces = true && that.isSetAffiliatedFaces();
        if (this_present_affiliatedFaces || that_present_affiliatedFaces) {
            if (!(this_present_affiliatedFaces && that_present_affiliatedFaces))
                return false;
            if (!this.affiliatedFaces.equals(that.affiliatedFaces))
                return false;
        }

        boolean this_present_peopleType = true && this.isSetPeopleType();
        boolean that_present_peopleType = true && that.isSetPeopleType();
        if (this_present_peopleType || that_present_peopleType) {
            if (!(this_present_peopleType && that_present_peopleType))
                return false;
            if (!this.peopleType.equals(that.peopleType))
                return false;
        }

        // gender is checked by presence bit first, so instances holding 5 and 7 still count as
        // equal when both bits are clear.
        boolean this_present_gender = true && this.isSetGender();
        boolean that_present_gender = true && that.isSetGender();
        if (this_present_gender || that_present_gender) {
            if (!(this_present_gender && that_present_gender))
                return false;
            if (this.gender != that.gender)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(PeopleFaceInfo other) {
        // Instances of different runtime classes are ordered by class name before any field is
        // examined.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        PeopleFaceInfo typedOther = other;

        // Boolean ordering puts false before true, so an instance missing peopleName sorts first:
        // false.compareTo(true) is negative and is returned at once.
        lastComparison = Boolean.valueOf(isSetPeopleName()).compareTo(Boolean.valueOf(typedOther.isSetPeopleName()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are present, because the presence comparison
        // above has already returned unless presence matches.
        if (isSetPeopleName()) {
            lastComparison = TBaseHelper.compareTo(this.peopleName, typedOther.peopleName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPeopleId()).compareTo(Boolean.valueOf(typedOther.isSetPeopleId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPeopleId()) {
            lastComparison = TBaseHelper.compareTo(this.peopleId, typedOther.peopleId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaces()).compareTo(Boolean.valueOf(typedOther.isSetFaces()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaces()) {
            lastComparison = TBaseHelper.compareTo(this.faces, typedOther.faces);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCoreFaces()).compareTo(Boolean.valueOf(typedOther.isSetCoreFaces()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCoreFaces()) {
            lastComparison = TBaseHelper.compareTo(this.coreFaces, typedOther.coreFaces);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCoreFaceInfoSet()).compareTo(Boolean.valueOf(typedOther.isSetCoreFaceInfoSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCoreFaceInfoSet()) {
            lastComparison = TBaseHelper.compareTo(this.coreFaceInfoSet, typedOther.coreFaceInfoSet);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAffiliatedFaces()).compareTo(Boolean.valueOf(typedOther.isSetAffiliatedFaces()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAffiliatedFaces()) {
            lastComparison = TBaseHelper.compareTo(this.affiliatedFaces, typedOther.affiliatedFaces);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPeopleType()).compareTo(Boolean.valueOf(typedOther.isSetPeopleType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPeopleType()) {
            lastComparison = TBaseHelper.compareTo(this.peopleType, typedOther.peopleType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // gender follows the same rule, going by its bit rather than by whether the int is
        // non-zero.
        lastComparison = Boolean.valueOf(isSetGender()).compareTo(Boolean.valueOf(typedOther.isSetGender()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGender()) {
            // The stored ints count only when both bits are set. With both bits clear, the method
            // falls through toward 0 whatever values are stored.
            lastComparison = TBaseHelper.compareTo(this.gender, typedOther.gender);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        // Delegates to findByThriftId, so unknown ids yield null.
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TField field;
        // Reads field headers until the stop type. Nothing is cleared first, so fields already set
        // on this object and missing from the input keep their values.
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // The stop header ends the struct; its id is not examined.
            if (field.type == TType.STOP) { 
                break;
            }
            // Each case checks the wire type before reading. A known id with an unexpected type is
            // skipped like an unknown id, leaving that field as it was.
            switch (field.id) {
                case 1: // PEOPLE_NAME
                    if (field.type == TType.STRING) {
                        this.peopleName = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // PEOPLE_ID
                    if (field.type == TType.STRING) {
                        this.peopleId = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // FACES
                    if (field.type == TType.MAP) {
                        {
                            TMap _map71 = iprot.readMapBegin();
                            // Replaces any earlier map with a new one, sized at twice the declared
                            // entry count (three entries give capacity 6). If a key repeats in the
                            // input, its last value wins.
                            this.faces = new HashMap<String, String>(2 * _map71.size);
                            for (int _i72 = 0; _i72 < _map71.size; ++_i72) {
                                String _key73;
                                String _val74;
                                _key73 = iprot.readString();
                                _val74 = iprot.readString();
                                this.faces.put(_key73, _val74);
                            }
                            iprot.readMapEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // CORE_FACES
                    if (field.type == TType.MAP) {
                        {
                            TMap _map75 = iprot.readMapBegin();
                            // Same pattern as faces, with each value read as an i32 and boxed into
                            // the map.
                            this.coreFaces = new HashMap<String, Integer>(2 * _map75.size);
                            for (int _i76 = 0; _i76 < _map75.size; ++_i76) {
                                String _key77;
                                int _val78;
                                _key77 = iprot.readString();
                                _val78 = iprot.readI32();
                                this.coreFaces.put(_key77, _val78);
                            }
                            iprot.readMapEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5: // CORE_FACE_INFO_SET
                    if (field.type == TType.SET) {
                        {
                            TSet _set79 = iprot.readSetBegin();
                            // If equal elements arrive, they collapse into one, so the set can end
                            // up smaller than the declared size.
                            this.coreFaceInfoSet = new HashSet<FaceInfoRecord>(2 * _set79.size);
                            for (int _i80 = 0; _i80 < _set79.size; ++_i80) {
                                // Each element's read consumes its nested struct from the same
                                // protocol before the next element begins.
                                FaceInfoRecord _elem81 = new FaceInfoRecord();
                                _elem81.read(iprot);
                                this.coreFaceInfoSet.add(_elem81);
                            }
                            iprot.readSetEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // AFFILIATED_FACES
                    if (field.type == TType.MAP) {
                        {
                            TMap _map82 = iprot.readMapBegin();
                            // Replaces any earlier affiliatedFaces map, as for the other two maps.
                            this.affiliatedFaces = new HashMap<String, Integer>(2 * _map82.size);
                            for (int _i83 = 0; _i83 < _map82.size; ++_i83) {
                                String _key84;
                                int _val85;
                                _key84 = iprot.readString();
                                _val85 = iprot.readI32();
                                this.affiliatedFaces.put(_key84, _val85);
                            }
                            iprot.readMapEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7: // PEOPLE_TYPE
                    if (field.type == TType.STRING) {
                        this.peopleType = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8: // GENDER
                    if (field.type == TType.I32) {
                        // Raising the bit makes a 0 read from the wire count as present, unlike
                        // the default.
                        this.gender = iprot.readI32();
                        setGenderIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Unknown ids are skipped whole, so data that carries extra fields still parses.
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }
            // Each field, whether read or skipped, is closed before the next header is read.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // check for required fields of primitive type, which can't be checked in the validate method
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // validate runs first but checks nothing, so missing fields never stop a write.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Object fields are written when non-null; isSetPeopleName is the same test, so the inner
        // check always agrees.
        if (this.peopleName != null) {
            if (isSetPeopleName()) {
                oprot.writeFieldBegin(PEOPLE_NAME_FIELD_DESC);
                oprot.writeString(this.peopleName);
                oprot.writeFieldEnd();
            }
        }
        if (this.peopleId != null) {
            if (isSetPeopleId()) {
                oprot.writeFieldBegin(PEOPLE_ID_FIELD_DESC);
                oprot.writeString(this.peopleId);
                oprot.writeFieldEnd();
            }
        }
        if (this.faces != null) {
            if (isSetFaces()) {
                oprot.writeFieldBegin(FACES_FIELD_DESC);
                {
                    // The map header gives key type, value type and entry count ahead of the
                    // entries. Entry order follows HashMap iteration, which is unspecified.
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.faces.size()));
                    for (Map.Entry<String, String> _iter86 : this.faces.entrySet()) {
                        oprot.writeString(_iter86.getKey());
                        oprot.writeString(_iter86.getValue());
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.coreFaces != null) {
            if (isSetCoreFaces()) {
                oprot.writeFieldBegin(CORE_FACES_FIELD_DESC);
                {
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, this.coreFaces.size()));
                    for (Map.Entry<String, Integer> _iter87 : this.coreFaces.entrySet()) {
                        oprot.writeString(_iter87.getKey());
                        // Values in coreFaces must be non-null, because each one is unboxed for
                        // writeI32.
                        oprot.writeI32(_iter87.getValue());
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.coreFaceInfoSet != null) {
            if (isSetCoreFaceInfoSet()) {
                oprot.writeFieldBegin(CORE_FACE_INFO_SET_FIELD_DESC);
                {
                    // After the set header, each element writes itself as a nested struct.
                    oprot.writeSetBegin(new TSet(TType.STRUCT, this.coreFaceInfoSet.size()));
                    for (FaceInfoRecord _iter88 : this.coreFaceInfoSet) {
                        _iter88.write(oprot);
                    }
                    oprot.writeSetEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.affiliatedFaces != null) {
            if (isSetAffiliatedFaces()) {
                oprot.writeFieldBegin(AFFILIATED_FACES_FIELD_DESC);
                {
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, this.affiliatedFaces.size()));
                    for (Map.Entry<String, Integer> _iter89 : this.affiliatedFaces.entrySet()) {
                        oprot.writeString(_iter89.getKey());
                        // As with coreFaces, each Integer value is unboxed here, so entries need
                        // non-null values.
                        oprot.writeI32(_iter89.getValue());
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.peopleType != null) {
            if (isSetPeopleType()) {
                oprot.writeFieldBegin(PEOPLE_TYPE_FIELD_DESC);
                oprot.writeString(this.peopleType);
                oprot.writeFieldEnd();
            }
        }
        // gender is written according to its bit, not its value, so a set 0 is written and an
        // unset value is not.
        if (isSetGender()) {
            oprot.writeFieldBegin(GENDER_FIELD_DESC);
            oprot.writeI32(this.gender);
            oprot.writeFieldEnd();
        }
        // The stop marker closes the field list; read() relies on it to end its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Lists only present fields, in id order. Example: with only peopleId "p1" and gender 2
        // set, the result is PeopleFaceInfo(peopleId:p1, gender:2).
        StringBuilder sb = new StringBuilder("PeopleFaceInfo(");
        // first suppresses the separator before whichever field is printed first.
        boolean first = true;

        if (isSetPeopleName()) {
            sb.append("peopleName:");
            if (this.peopleName == null) {
                sb.append("null");
            } else {
                sb.append(this.peopleName);
            }
            first = false;
        }
        if (isSetPeopleId()) {
            // Every field after the first follows this pattern, adding ", " only when something
            // has already been printed.
            if (!first) sb.append(", ");
            sb.append("peopleId:");
            if (this.peopleId == null) {
                sb.append("null");
            } else {
                sb.append(this.peopleId);
            }
            first = false;
        }
        if (isSetFaces()) {
            if (!first) sb.append(", ");
            sb.append("faces:");
            if (this.faces == null) {
                sb.append("null");
            } else {
                sb.append(this.faces);
            }
            first = false;
        }
        if (isSetCoreFaces()) {
            if (!first) sb.append(", ");
            sb.append("coreFaces:");
            if (this.coreFaces == null) {
                sb.append("null");
            } else {
                sb.append(this.coreFaces);
            }
            first = false;
        }
        if (isSetCoreFaceInfoSet()) {
            if (!first) sb.append(", ");
            sb.append("coreFaceInfoSet:");
            if (this.coreFaceInfoSet == null) {
                sb.append("null");
            } else {
                sb.append(this.coreFaceInfoSet);
            }
            first = false;
        }
        if (isSetAffiliatedFaces()) {
            if (!first) sb.append(", ");
            sb.append("affiliatedFaces:");
            if (this.affiliatedFaces == null) {
                sb.append("null");
            } else {
                sb.append(this.affiliatedFaces);
            }
            first = false;
        }
        if (isSetPeopleType()) {
            if (!first) sb.append(", ");
            sb.append("peopleType:");
            if (this.peopleType == null) {
                sb.append("null");
            } else {
                sb.append(this.peopleType);
            }
            first = false;
        }
        if (isSetGender()) {
            if (!first) sb.append(", ");
            sb.append("gender:");
            // gender is appended as its int without a null check, because a primitive can't be
            // null.
            sb.append(this.gender);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so every state passes; read() and write() still call this method.
     */
    public void validate() throws TException {
        // check for required fields
    }

}
