/*
 * Represents a contact record as a Thrift struct with eight optional fields: three string lists, a
 * string-to-string map, a birthday string, two long identifiers and a nested PeopleRelationship.
 * read fills the fields from a TProtocol stream one field header at a time, and write emits only
 * the fields that are present. Presence therefore drives everything: object fields count as
 * present when non-null, while the two primitive long fields keep presence in a two-bit BitSet.
 * The _Fields enum maps wire ids and names to fields, and a static metadata map registers each
 * field's type with the Thrift runtime. Copying, equality, ordering and toString all check
 * presence before they compare or print values.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Instances are mutable and no method synchronizes, so sharing one across threads needs outside
 * locking. Setters return this, so calls can be chained, as in new
 * PeopleContact().setContactId(5).setBirthday(b).
 */
public class PeopleContact implements Serializable, Cloneable, TBase<PeopleContact, PeopleContact._Fields> {
    /**
     * Struct name passed to writeStructBegin; read never checks it against the incoming name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("PeopleContact");
    /**
     * Each descriptor holds the field name, Thrift wire type and field id that write puts in the
     * field header. In Thrift's TType codes, 15 is LIST, 13 is MAP, 11 is STRING, 10 is I64 and 12
     * is STRUCT, and read checks incoming headers against these same codes.
     */
    private static final TField PHONE_NUMBERS_FIELD_DESC = new TField("phoneNumbers", (byte) 15, (short) 1);
    private static final TField EMAILS_FIELD_DESC = new TField("emails", (byte) 15, (short) 2);
    private static final TField SOCIAL_NETWORK_ADDRS_FIELD_DESC = new TField("socialNetworkAddrs", (byte) 13, (short) 3);
    private static final TField BIRTHDAY_FIELD_DESC = new TField("birthday", (byte) 11, (short) 4);
    private static final TField CONTACT_ADDRS_FIELD_DESC = new TField("contactAddrs", (byte) 15, (short) 5);
    private static final TField CONTACT_ID_FIELD_DESC = new TField("contactId", (byte) 10, (short) 6);
    private static final TField MI_USER_ID_FIELD_DESC = new TField("miUserId", (byte) 10, (short) 7);
    private static final TField RELATIONSHIP_FIELD_DESC = new TField("relationship", (byte) 12, (short) 8);
    /**
     * Unmodifiable per-field metadata, filled once in the static block below and shared by all
     * instances.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Bit positions in __isset_bit_vector: bit 0 tracks contactId and bit 1 tracks miUserId. The
     * accessors below use the literals 0 and 1 directly, so the two must stay in step.
     */
    private static final int __CONTACTID_ISSET_ID = 0;
    private static final int __MIUSERID_ISSET_ID = 1;
    /**
     * Primitive longs cannot be null, so this BitSet records whether contactId and miUserId hold a
     * real value; it is the only presence state that is not simply a null check.
     */
    private BitSet __isset_bit_vector = new BitSet(2);
    /**
     * Null means absent; an empty list counts as present and is written as a zero-length list.
     */
    private List<String> phoneNumbers;
    private List<String> emails;
    /**
     * Null means absent. HashMap keys are unique, so a repeated key replaces the earlier value.
     */
    private Map<String, String> socialNetworkAddrs;
    private String birthday;
    private List<String> contactAddrs;
    /**
     * Holds 0 until set. Its presence is bit 0 of __isset_bit_vector, not the value, so an
     * explicit 0 still counts as set.
     */
    private long contactId;
    private long miUserId;
    private PeopleRelationship relationship;

    /**
     * Satisfies the raw TBase deepCopy signature by delegating to deepCopy_2, which returns the
     * concrete type.
     */
    public TBase deepCopy() {
        return deepCopy_2();
    }

    /**
     * TBase entry point. It delegates to fieldForId_2, so an unknown id gives null rather than an
     * exception.
     */
    public _Fields fieldForId(int fieldId) {
        return fieldForId_2(fieldId);
    }

    /**
     * Each constant pairs the Thrift field id used on the wire with the field name used in
     * metadata and toString. Ids must match the *_FIELD_DESC constants and the case labels in
     * read.
     */
    public enum _Fields implements TFieldIdEnum {
        PHONE_NUMBERS((short) 1, "phoneNumbers"),
        EMAILS((short) 2, "emails"),
        SOCIAL_NETWORK_ADDRS((short) 3, "socialNetworkAddrs"),
        BIRTHDAY((short) 4, "birthday"),
        CONTACT_ADDRS((short) 5, "contactAddrs"),
        CONTACT_ID((short) 6, "contactId"),
        MI_USER_ID((short) 7, "miUserId"),
        RELATIONSHIP((short) 8, "relationship");

        /**
         * Name-to-constant index, filled once when the enum class initializes.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Registers every constant under its field name so findByName can do a single hash
            // lookup.
            Iterator fieldIterator = EnumSet.allOf(_Fields.class).iterator();
            while (fieldIterator.hasNext()) {
                _Fields field = (_Fields) fieldIterator.next();
                byName.put(field.getFieldName(), field);
            }
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Maps a wire id to its constant. Unknown ids, including 0 and negatives, return null, so
         * callers must handle absence.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PHONE_NUMBERS;
                case 2:
                    return EMAILS;
                case 3:
                    return SOCIAL_NETWORK_ADDRS;
                case 4:
                    return BIRTHDAY;
                case 5:
                    return CONTACT_ADDRS;
                case 6:
                    return CONTACT_ID;
                case 7:
                    return MI_USER_ID;
                case 8:
                    return RELATIONSHIP;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException naming the id, e.g. 9
         * gives "Field 9 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Exact, case-sensitive match on the Thrift field name, e.g. "miUserId" gives MI_USER_ID.
         * Any other string, or null, returns null.
         */
        public static _Fields findByName(String name) {
            return (_Fields) byName.get(name);
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    static {
        // EnumMap keeps entries in declaration order. The second FieldMetaData argument is the
        // Thrift requirement type, and 2 is OPTIONAL, so every field here is optional.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.PHONE_NUMBERS, new FieldMetaData("phoneNumbers", (byte) 2, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.EMAILS, new FieldMetaData("emails", (byte) 2, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.SOCIAL_NETWORK_ADDRS, new FieldMetaData("socialNetworkAddrs", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.BIRTHDAY, new FieldMetaData("birthday", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.CONTACT_ADDRS, new FieldMetaData("contactAddrs", (byte) 2, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.CONTACT_ID, new FieldMetaData("contactId", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.MI_USER_ID, new FieldMetaData("miUserId", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.RELATIONSHIP, new FieldMetaData("relationship", (byte) 2, new StructMetaData((byte) 12, PeopleRelationship.class)));
        // Wrapped so callers of the public metaDataMap cannot alter field descriptions.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this metadata globally under PeopleContact.class so Thrift utilities can look
        // up the struct's fields by class.
        FieldMetaData.addStructMetaDataMap(PeopleContact.class, metaDataMap);
    }

    /**
     * Starts with every field absent: object fields null, both longs 0 with their bits clear.
     */
    public PeopleContact() {
    }

    /**
     * Builds an independent copy: collections get fresh containers so adding to one object's list
     * or map never shows in the other. Absent fields stay null.
     */
    public PeopleContact(PeopleContact other) {
        // Clearing and then OR-ing copies the other object's two presence bits exactly, whatever
        // this BitSet held before.
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetPhoneNumbers()) {
            // String elements are immutable, so copying references yields a fully separate list.
            List<String> __this__phoneNumbers = new ArrayList();
            for (String other_element : other.phoneNumbers) {
                __this__phoneNumbers.add(other_element);
            }
            this.phoneNumbers = __this__phoneNumbers;
        }
        if (other.isSetEmails()) {
            List<String> __this__emails = new ArrayList();
            for (String other_element : other.emails) {
                __this__emails.add(other_element);
            }
            this.emails = __this__emails;
        }
        if (other.isSetSocialNetworkAddrs()) {
            // Entries go into a new HashMap, so the copy's map is independent even when the source
            // was a different Map type.
            Map<String, String> __this__socialNetworkAddrs = new HashMap();
            for (Map.Entry<String, String> other_element : other.socialNetworkAddrs.entrySet()) {
                String __this__socialNetworkAddrs_copy_key = other_element.getKey();
                String __this__socialNetworkAddrs_copy_value = other_element.getValue();
                __this__socialNetworkAddrs.put(__this__socialNetworkAddrs_copy_key, __this__socialNetworkAddrs_copy_value);
            }
            this.socialNetworkAddrs = __this__socialNetworkAddrs;
        }
        if (other.isSetBirthday()) {
            this.birthday = other.birthday;
        }
        if (other.isSetContactAddrs()) {
            List<String> __this__contactAddrs = new ArrayList();
            for (String other_element : other.contactAddrs) {
                __this__contactAddrs.add(other_element);
            }
            this.contactAddrs = __this__contactAddrs;
        }
        // Long values are copied whether set or not, so even a value left behind after unset
        // carries over. The presence bits were already copied above.
        this.contactId = other.contactId;
        this.miUserId = other.miUserId;
        if (other.isSetRelationship()) {
            // Delegates to PeopleRelationship's copy constructor rather than sharing the nested
            // object.
            this.relationship = new PeopleRelationship(other.relationship);
        }
    }

    /**
     * Returns the concrete type; deepCopy forwards here.
     */
    public PeopleContact deepCopy_2() {
        return new PeopleContact(this);
    }

    /**
     * Returns the object to its freshly constructed state. The longs are zeroed as well as marked
     * unset, so getters report 0 afterwards.
     */
    public void clear() {
        this.phoneNumbers = null;
        this.emails = null;
        this.socialNetworkAddrs = null;
        this.birthday = null;
        this.contactAddrs = null;
        setContactIdIsSet(false);
        this.contactId = 0;
        setMiUserIdIsSet(false);
        this.miUserId = 0;
        this.relationship = null;
    }

    /**
     * Returns 0 for an absent list, so it cannot tell absent from empty; use isSetPhoneNumbers for
     * that.
     */
    public int getPhoneNumbersSize() {
        return this.phoneNumbers == null ? 0 : this.phoneNumbers.size();
    }

    /**
     * Unlike the size method, this returns null when the list is absent, so callers must check
     * before iterating.
     */
    public Iterator<String> getPhoneNumbersIterator() {
        if (this.phoneNumbers == null) {
            return null;
        }
        return this.phoneNumbers.iterator();
    }

    /**
     * Creates the list on first use, which makes the field present from then on.
     */
    public void addToPhoneNumbers(String elem) {
        if (this.phoneNumbers == null) {
            this.phoneNumbers = new ArrayList();
        }
        this.phoneNumbers.add(elem);
    }

    public List<String> getPhoneNumbers() {
        return this.phoneNumbers;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     * Passing null makes the field absent.
     */
    public PeopleContact setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        return this;
    }

    public void unsetPhoneNumbers() {
        this.phoneNumbers = null;
    }

    /**
     * Presence is just non-nullness, so setting an empty list still counts as set.
     */
    public boolean isSetPhoneNumbers() {
        return this.phoneNumbers != null;
    }

    /**
     * Only false has an effect, clearing the list. Passing true cannot make a null field present.
     */
    public void setPhoneNumbersIsSet(boolean value) {
        if (!value) {
            this.phoneNumbers = null;
        }
    }

    /**
     * Returns 0 when emails is absent, the same as for an empty list.
     */
    public int getEmailsSize() {
        return this.emails == null ? 0 : this.emails.size();
    }

    /**
     * Null when absent, not an empty iterator.
     */
    public Iterator<String> getEmailsIterator() {
        if (this.emails == null) {
            return null;
        }
        return this.emails.iterator();
    }

    /**
     * Lazily creates the list, so the first add makes the field present.
     */
    public void addToEmails(String elem) {
        if (this.emails == null) {
            this.emails = new ArrayList();
        }
        this.emails.add(elem);
    }

    public List<String> getEmails() {
        return this.emails;
    }

    /**
     * Keeps the caller's reference; null makes the field absent.
     */
    public PeopleContact setEmails(List<String> emails) {
        this.emails = emails;
        return this;
    }

    public void unsetEmails() {
        this.emails = null;
    }

    public boolean isSetEmails() {
        return this.emails != null;
    }

    /**
     * true does nothing, because presence for an object field follows the reference.
     */
    public void setEmailsIsSet(boolean value) {
        if (!value) {
            this.emails = null;
        }
    }

    /**
     * 0 for an absent map as well as an empty one.
     */
    public int getSocialNetworkAddrsSize() {
        return this.socialNetworkAddrs == null ? 0 : this.socialNetworkAddrs.size();
    }

    /**
     * Creates the map on first use. A repeated key overwrites, e.g. putting the same key twice
     * leaves size 1 holding the second value.
     */
    public void putToSocialNetworkAddrs(String key, String val) {
        if (this.socialNetworkAddrs == null) {
            this.socialNetworkAddrs = new HashMap();
        }
        this.socialNetworkAddrs.put(key, val);
    }

    public Map<String, String> getSocialNetworkAddrs() {
        return this.socialNetworkAddrs;
    }

    /**
     * Any Map implementation is kept as given. Its iteration order later decides the order entries
     * are written.
     */
    public PeopleContact setSocialNetworkAddrs(Map<String, String> socialNetworkAddrs) {
        this.socialNetworkAddrs = socialNetworkAddrs;
        return this;
    }

    public void unsetSocialNetworkAddrs() {
        this.socialNetworkAddrs = null;
    }

    public boolean isSetSocialNetworkAddrs() {
        return this.socialNetworkAddrs != null;
    }

    /**
     * Only false has an effect; it drops the map reference.
     */
    public void setSocialNetworkAddrsIsSet(boolean value) {
        if (!value) {
            this.socialNetworkAddrs = null;
        }
    }

    public String getBirthday() {
        return this.birthday;
    }

    /**
     * Null makes the field absent. Any string is accepted, since no format check exists here.
     */
    public PeopleContact setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public void unsetBirthday() {
        this.birthday = null;
    }

    public boolean isSetBirthday() {
        return this.birthday != null;
    }

    /**
     * Clearing presence and nulling the value are the same action for object fields.
     */
    public void setBirthdayIsSet(boolean value) {
        if (!value) {
            this.birthday = null;
        }
    }

    /**
     * Same null-as-zero rule as the other list sizes.
     */
    public int getContactAddrsSize() {
        return this.contactAddrs == null ? 0 : this.contactAddrs.size();
    }

    /**
     * Null when absent, as with the other list iterators.
     */
    public Iterator<String> getContactAddrsIterator() {
        if (this.contactAddrs == null) {
            return null;
        }
        return this.contactAddrs.iterator();
    }

    /**
     * First add creates the list and makes the field present.
     */
    public void addToContactAddrs(String elem) {
        if (this.contactAddrs == null) {
            this.contactAddrs = new ArrayList();
        }
        this.contactAddrs.add(elem);
    }

    public List<String> getContactAddrs() {
        return this.contactAddrs;
    }

    /**
     * Stores the caller's list reference directly.
     */
    public PeopleContact setContactAddrs(List<String> contactAddrs) {
        this.contactAddrs = contactAddrs;
        return this;
    }

    public void unsetContactAddrs() {
        this.contactAddrs = null;
    }

    public boolean isSetContactAddrs() {
        return this.contactAddrs != null;
    }

    /**
     * true has no effect; false nulls the list.
     */
    public void setContactAddrsIsSet(boolean value) {
        if (!value) {
            this.contactAddrs = null;
        }
    }

    /**
     * Returns the stored value even when the field is unset: 0 after clear, but the old value
     * after unsetContactId. Check isSetContactId first.
     */
    public long getContactId() {
        return this.contactId;
    }

    /**
     * Sets the value and the presence bit together, so setContactId(0) is written on the wire
     * while a never-set field is not.
     */
    public PeopleContact setContactId(long contactId) {
        this.contactId = contactId;
        setContactIdIsSet(true);
        return this;
    }

    /**
     * Clears only bit 0. The old value stays in the field and getContactId still returns it, but
     * write, equals and toString treat it as absent.
     */
    public void unsetContactId() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetContactId() {
        return this.__isset_bit_vector.get(0);
    }

    /**
     * Flips only the presence bit and leaves the stored value alone.
     */
    public void setContactIdIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    /**
     * Like getContactId, this reports the stored value whether or not bit 1 is set.
     */
    public long getMiUserId() {
        return this.miUserId;
    }

    /**
     * Records the value and marks bit 1 so the field is serialized, even when the value is 0.
     */
    public PeopleContact setMiUserId(long miUserId) {
        this.miUserId = miUserId;
        setMiUserIdIsSet(true);
        return this;
    }

    /**
     * Clears bit 1 without zeroing the value.
     */
    public void unsetMiUserId() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetMiUserId() {
        return this.__isset_bit_vector.get(1);
    }

    /**
     * Sets or clears bit 1 only.
     */
    public void setMiUserIdIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    public PeopleRelationship getRelationship() {
        return this.relationship;
    }

    /**
     * Keeps the given reference, so changes to that PeopleRelationship show up here. Null makes
     * the field absent.
     */
    public PeopleContact setRelationship(PeopleRelationship relationship) {
        this.relationship = relationship;
        return this;
    }

    public void unsetRelationship() {
        this.relationship = null;
    }

    public boolean isSetRelationship() {
        return this.relationship != null;
    }

    /**
     * Only false does anything: it drops the nested struct.
     */
    public void setRelationshipIsSet(boolean value) {
        if (!value) {
            this.relationship = null;
        }
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field; otherwise the value is cast
     * to the field's type. The List and Map casts are unchecked, so element types are not
     * verified, while a wrong outer type, or an Integer for a long field, throws
     * ClassCastException. A null field throws NullPointerException from the enum switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PHONE_NUMBERS:
                if (value == null) {
                    unsetPhoneNumbers();
                    return;
                } else {
                    setPhoneNumbers((List) value);
                    return;
                }
            case EMAILS:
                if (value == null) {
                    unsetEmails();
                    return;
                } else {
                    setEmails((List) value);
                    return;
                }
            case SOCIAL_NETWORK_ADDRS:
                if (value == null) {
                    unsetSocialNetworkAddrs();
                    return;
                } else {
                    setSocialNetworkAddrs((Map) value);
                    return;
                }
            case BIRTHDAY:
                if (value == null) {
                    unsetBirthday();
                    return;
                } else {
                    setBirthday((String) value);
                    return;
                }
            case CONTACT_ADDRS:
                if (value == null) {
                    unsetContactAddrs();
                    return;
                } else {
                    setContactAddrs((List) value);
                    return;
                }
            case CONTACT_ID:
                if (value == null) {
                    unsetContactId();
                    return;
                } else {
                    setContactId(((Long) value).longValue());
                    return;
                }
            case MI_USER_ID:
                if (value == null) {
                    unsetMiUserId();
                    return;
                } else {
                    setMiUserId(((Long) value).longValue());
                    return;
                }
            case RELATIONSHIP:
                if (value == null) {
                    unsetRelationship();
                    return;
                } else {
                    setRelationship((PeopleRelationship) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Generic getter. The longs come back boxed even when unset, so a result of 0 does not mean
     * the field was set. Object fields return null when absent, and a null field throws
     * NullPointerException from the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PHONE_NUMBERS:
                return getPhoneNumbers();
            case EMAILS:
                return getEmails();
            case SOCIAL_NETWORK_ADDRS:
                return getSocialNetworkAddrs();
            case BIRTHDAY:
                return getBirthday();
            case CONTACT_ADDRS:
                return getContactAddrs();
            case CONTACT_ID:
                return new Long(getContactId());
            case MI_USER_ID:
                return new Long(getMiUserId());
            case RELATIONSHIP:
                return getRelationship();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Dispatches to the per-field presence check. A null field is rejected with
     * IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case PHONE_NUMBERS:
                    return isSetPhoneNumbers();
                case EMAILS:
                    return isSetEmails();
                case SOCIAL_NETWORK_ADDRS:
                    return isSetSocialNetworkAddrs();
                case BIRTHDAY:
                    return isSetBirthday();
                case CONTACT_ADDRS:
                    return isSetContactAddrs();
                case CONTACT_ID:
                    return isSetContactId();
                case MI_USER_ID:
                    return isSetMiUserId();
                case RELATIONSHIP:
                    return isSetRelationship();
                default:
                    throw new IllegalStateException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Anything that is not a PeopleContact, including null, is unequal. The cast then routes to
     * the typed overload.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof PeopleContact)) {
            return false;
        }
        return equals((PeopleContact) that);
    }

    /**
     * For each field: if both sides are absent it matches, if only one is present the objects
     * differ, and otherwise values are compared. For example, emails set to an empty list on one
     * side and null on the other is unequal. Two objects whose contactId bits are both clear still
     * match even if their stale long values differ.
     */
    public boolean equals(PeopleContact that) {
        if (that == null) {
            return false;
        }
        boolean this_present_phoneNumbers = isSetPhoneNumbers();
        boolean that_present_phoneNumbers = that.isSetPhoneNumbers();
        // Skips the comparison only when both sides lack the field.
        if (this_present_phoneNumbers || that_present_phoneNumbers) {
            if (!this_present_phoneNumbers || !that_present_phoneNumbers) {
                return false;
            }
            if (!this.phoneNumbers.equals(that.phoneNumbers)) {
                return false;
            }
        }
        boolean this_present_emails = isSetEmails();
        boolean that_present_emails = that.isSetEmails();
        if (this_present_emails || that_present_emails) {
            if (!this_present_emails || !that_present_emails) {
                return false;
            }
            if (!this.emails.equals(that.emails)) {
                return false;
            }
        }
        boolean this_present_socialNetworkAddrs = isSetSocialNetworkAddrs();
        boolean that_present_socialNetworkAddrs = that.isSetSocialNetworkAddrs();
        if (this_present_socialNetworkAddrs || that_present_socialNetworkAddrs) {
            if (!this_present_socialNetworkAddrs || !that_present_socialNetworkAddrs) {
                return false;
            }
            if (!this.socialNetworkAddrs.equals(that.socialNetworkAddrs)) {
                return false;
            }
        }
        boolean this_present_birthday = isSetBirthday();
        boolean that_present_birthday = that.isSetBirthday();
        if (this_present_birthday || that_present_birthday) {
            if (!this_present_birthday || !that_present_birthday) {
                return false;
            }
            if (!this.birthday.equals(that.birthday)) {
                return false;
            }
        }
        boolean this_present_contactAddrs = isSetContactAddrs();
        boolean that_present_contactAddrs = that.isSetContactAddrs();
        if (this_present_contactAddrs || that_present_contactAddrs) {
            if (!this_present_contactAddrs || !that_present_contactAddrs) {
                return false;
            }
            if (!this.contactAddrs.equals(that.contactAddrs)) {
                return false;
            }
        }
        // The long fields compare presence bits first, so an unset 7 and a set 7 are unequal.
        boolean this_present_contactId = isSetContactId();
        boolean that_present_contactId = that.isSetContactId();
        if (this_present_contactId || that_present_contactId) {
            if (!this_present_contactId || !that_present_contactId) {
                return false;
            }
            if (this.contactId != that.contactId) {
                return false;
            }
        }
        boolean this_present_miUserId = isSetMiUserId();
        boolean that_present_miUserId = that.isSetMiUserId();
        if (this_present_miUserId || that_present_miUserId) {
            if (!this_present_miUserId || !that_present_miUserId) {
                return false;
            }
            if (this.miUserId != that.miUserId) {
                return false;
            }
        }
        boolean this_present_relationship = isSetRelationship();
        boolean that_present_relationship = that.isSetRelationship();
        if (this_present_relationship || that_present_relationship) {
            if (!this_present_relationship || !that_present_relationship) {
                return false;
            }
            // Nested equality is delegated to PeopleRelationship.equals.
            if (!this.relationship.equals(that.relationship)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every instance hashes to 0. That stays consistent with equals, which can match objects whose
     * stale unset long values differ.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders objects field by field in id order, stopping at the first difference. For each field,
     * presence is compared first, and Boolean false sorts below true, so an object lacking
     * phoneNumbers comes before one that has them. Values are compared only when both are present.
     * A null other throws NullPointerException at getClass.
     */
    public int compareTo(PeopleContact other) {
        int lastComparison;
        // Objects of different runtime classes are ordered by class name string rather than by
        // field values.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison2 = Boolean.valueOf(isSetPhoneNumbers()).compareTo(Boolean.valueOf(other.isSetPhoneNumbers()));
        if (lastComparison2 != 0) {
            return lastComparison2;
        }
        // Reached only when both sides agree on presence, so checking this side alone is enough to
        // know both lists exist.
        if (isSetPhoneNumbers() && (lastComparison = TBaseHelper.compareTo(this.phoneNumbers, other.phoneNumbers)) != 0) {
            return lastComparison;
        }
        int lastComparison3 = Boolean.valueOf(isSetEmails()).compareTo(Boolean.valueOf(other.isSetEmails()));
        if (lastComparison3 != 0) {
            return lastComparison3;
        }
        if (isSetEmails() && (lastComparison = TBaseHelper.compareTo(this.emails, other.emails)) != 0) {
            return lastComparison;
        }
        int lastComparison4 = Boolean.valueOf(isSetSocialNetworkAddrs()).compareTo(Boolean.valueOf(other.isSetSocialNetworkAddrs()));
        if (lastComparison4 != 0) {
            return lastComparison4;
        }
        // TBaseHelper.compareTo decides how the two maps are ordered against each other.
        if (isSetSocialNetworkAddrs() && (lastComparison = TBaseHelper.compareTo(this.socialNetworkAddrs, other.socialNetworkAddrs)) != 0) {
            return lastComparison;
        }
        int lastComparison5 = Boolean.valueOf(isSetBirthday()).compareTo(Boolean.valueOf(other.isSetBirthday()));
        if (lastComparison5 != 0) {
            return lastComparison5;
        }
        if (isSetBirthday() && (lastComparison = TBaseHelper.compareTo(this.birthday, other.birthday)) != 0) {
            return lastComparison;
        }
        int lastComparison6 = Boolean.valueOf(isSetContactAddrs()).compareTo(Boolean.valueOf(other.isSetContactAddrs()));
        if (lastComparison6 != 0) {
            return lastComparison6;
        }
        if (isSetContactAddrs() && (lastComparison = TBaseHelper.compareTo(this.contactAddrs, other.contactAddrs)) != 0) {
            return lastComparison;
        }
        int lastComparison7 = Boolean.valueOf(isSetContactId()).compareTo(Boolean.valueOf(other.isSetContactId()));
        if (lastComparison7 != 0) {
            return lastComparison7;
        }
        // Both longs are known set here, so the stored values are compared as numbers.
        if (isSetContactId() && (lastComparison = TBaseHelper.compareTo(this.contactId, other.contactId)) != 0) {
            return lastComparison;
        }
        int lastComparison8 = Boolean.valueOf(isSetMiUserId()).compareTo(Boolean.valueOf(other.isSetMiUserId()));
        if (lastComparison8 != 0) {
            return lastComparison8;
        }
        if (isSetMiUserId() && (lastComparison = TBaseHelper.compareTo(this.miUserId, other.miUserId)) != 0) {
            return lastComparison;
        }
        int lastComparison9 = Boolean.valueOf(isSetRelationship()).compareTo(Boolean.valueOf(other.isSetRelationship()));
        if (lastComparison9 != 0) {
            return lastComparison9;
        }
        // Last field: the result is 0 when relationship is absent on both sides or the nested
        // structs compare equal; otherwise their comparison result is returned.
        if (!isSetRelationship() || (lastComparison = TBaseHelper.compareTo(this.relationship, other.relationship)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    /**
     * Lookup by wire id, returning null for ids this struct does not define.
     */
    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads field headers until the stop marker and fills each recognized field. It never calls
     * clear, so any field missing from the stream keeps whatever value this object already had.
     * Reusing an instance can therefore mix old and new data.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is Thrift's STOP marker, which write emits after the last field. Reaching it
            // ends the struct, and validate runs before returning.
            if (schemeField.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            // Dispatches on the field id. Each case accepts only its declared wire type.
            switch (schemeField.id) {
                case 1:
                    // A matching id with a different wire type is skipped, not failed, so the
                    // field keeps its previous value.
                    if (schemeField.type == 15) {
                        TList _list0 = iprot.readListBegin();
                        // Presizes to the element count from the list header, then reads exactly
                        // that many strings.
                        this.phoneNumbers = new ArrayList(_list0.size);
                        for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                            this.phoneNumbers.add(iprot.readString());
                        }
                        iprot.readListEnd();
                        break;
                    } else {
                        // TProtocolUtil.skip consumes the whole value of the given type, keeping
                        // the stream aligned for the next header.
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 2:
                    if (schemeField.type == 15) {
                        TList _list2 = iprot.readListBegin();
                        this.emails = new ArrayList(_list2.size);
                        for (int _i3 = 0; _i3 < _list2.size; _i3++) {
                            this.emails.add(iprot.readString());
                        }
                        iprot.readListEnd();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 3:
                    if (schemeField.type == 13) {
                        TMap _map4 = iprot.readMapBegin();
                        // Capacity of twice the entry count keeps the map under HashMap's default
                        // 0.75 load factor: 6 entries give capacity 12, rounded to 16 with
                        // threshold 12, so no resize happens while filling.
                        this.socialNetworkAddrs = new HashMap(_map4.size * 2);
                        for (int _i5 = 0; _i5 < _map4.size; _i5++) {
                            // Java evaluates arguments left to right, so the key string is read
                            // before the value, matching the key-then-value order write uses.
                            this.socialNetworkAddrs.put(iprot.readString(), iprot.readString());
                        }
                        iprot.readMapEnd();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 4:
                    if (schemeField.type == 11) {
                        this.birthday = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 5:
                    if (schemeField.type == 15) {
                        TList _list6 = iprot.readListBegin();
                        this.contactAddrs = new ArrayList(_list6.size);
                        for (int _i7 = 0; _i7 < _list6.size; _i7++) {
                            this.contactAddrs.add(iprot.readString());
                        }
                        iprot.readListEnd();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 6:
                    if (schemeField.type == 10) {
                        // The presence bit is set only after a successful I64 read, so a type
                        // mismatch leaves contactId unset as before.
                        this.contactId = iprot.readI64();
                        setContactIdIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 7:
                    if (schemeField.type == 10) {
                        // As with contactId, bit 1 is marked only when an I64 actually arrives.
                        this.miUserId = iprot.readI64();
                        setMiUserIdIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                case 8:
                    if (schemeField.type == 12) {
                        // A fresh nested object is created each time, replacing any existing
                        // reference, and it reads its own fields through its own read.
                        this.relationship = new PeopleRelationship();
                        this.relationship.read(iprot);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                default:
                    // Unknown field ids are skipped, so data written with extra fields still
                    // parses.
                    TProtocolUtil.skip(iprot, schemeField.type);
                    break;
            }
            // Each handled or skipped field is closed before the next header is read.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes the struct header, then each present field in ascending id order, then the stop
     * marker that read's loop waits for. validate runs first.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // For object fields the null check and isSet are the same test, so absent fields are
        // simply omitted.
        if (this.phoneNumbers != null && isSetPhoneNumbers()) {
            oprot.writeFieldBegin(PHONE_NUMBERS_FIELD_DESC);
            // The list header gives element type 11 (STRING) and the current size. The loop must
            // then write exactly that many strings.
            oprot.writeListBegin(new TList((byte) 11, this.phoneNumbers.size()));
            for (String _iter8 : this.phoneNumbers) {
                oprot.writeString(_iter8);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (this.emails != null && isSetEmails()) {
            oprot.writeFieldBegin(EMAILS_FIELD_DESC);
            oprot.writeListBegin(new TList((byte) 11, this.emails.size()));
            for (String _iter9 : this.emails) {
                oprot.writeString(_iter9);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (this.socialNetworkAddrs != null && isSetSocialNetworkAddrs()) {
            oprot.writeFieldBegin(SOCIAL_NETWORK_ADDRS_FIELD_DESC);
            // Key and value types are both STRING. Entries are written in the map's own iteration
            // order, so a HashMap gives no fixed order.
            oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, this.socialNetworkAddrs.size()));
            for (Map.Entry<String, String> _iter10 : this.socialNetworkAddrs.entrySet()) {
                oprot.writeString(_iter10.getKey());
                oprot.writeString(_iter10.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        // Written as a plain Thrift string with no formatting applied.
        if (this.birthday != null && isSetBirthday()) {
            oprot.writeFieldBegin(BIRTHDAY_FIELD_DESC);
            oprot.writeString(this.birthday);
            oprot.writeFieldEnd();
        }
        if (this.contactAddrs != null && isSetContactAddrs()) {
            oprot.writeFieldBegin(CONTACT_ADDRS_FIELD_DESC);
            oprot.writeListBegin(new TList((byte) 11, this.contactAddrs.size()));
            for (String _iter11 : this.contactAddrs) {
                oprot.writeString(_iter11);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // Longs are written only when their presence bit is set, so an explicit 0 is sent while an
        // unset field is left out.
        if (isSetContactId()) {
            oprot.writeFieldBegin(CONTACT_ID_FIELD_DESC);
            oprot.writeI64(this.contactId);
            oprot.writeFieldEnd();
        }
        if (isSetMiUserId()) {
            oprot.writeFieldBegin(MI_USER_ID_FIELD_DESC);
            oprot.writeI64(this.miUserId);
            oprot.writeFieldEnd();
        }
        if (this.relationship != null && isSetRelationship()) {
            oprot.writeFieldBegin(RELATIONSHIP_FIELD_DESC);
            // The nested struct writes its own header, fields and stop marker inside this field.
            this.relationship.write(oprot);
            oprot.writeFieldEnd();
        }
        // The stop marker ends the field list. Without it a reader would keep looking for more
        // field headers.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only present fields, separated by ", ". For example, birthday "b" with contactId 5
     * gives "PeopleContact(birthday:b, contactId:5)", and an object with nothing set gives
     * "PeopleContact()".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("PeopleContact(");
        boolean first = true;
        if (isSetPhoneNumbers()) {
            sb.append("phoneNumbers:");
            if (this.phoneNumbers == null) {
                sb.append("null");
            } else {
                sb.append(this.phoneNumbers);
            }
            // After the first printed field, every later field is preceded by a separator.
            first = false;
        }
        if (isSetEmails()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("emails:");
            if (this.emails == null) {
                sb.append("null");
            } else {
                sb.append(this.emails);
            }
            first = false;
        }
        if (isSetSocialNetworkAddrs()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("socialNetworkAddrs:");
            if (this.socialNetworkAddrs == null) {
                sb.append("null");
            } else {
                sb.append(this.socialNetworkAddrs);
            }
            first = false;
        }
        if (isSetBirthday()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("birthday:");
            if (this.birthday == null) {
                sb.append("null");
            } else {
                sb.append(this.birthday);
            }
            first = false;
        }
        if (isSetContactAddrs()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("contactAddrs:");
            if (this.contactAddrs == null) {
                sb.append("null");
            } else {
                sb.append(this.contactAddrs);
            }
            first = false;
        }
        if (isSetContactId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("contactId:");
            // Printed only when bit 0 is set, so a value left behind after unsetContactId does not
            // appear.
            sb.append(this.contactId);
            first = false;
        }
        if (isSetMiUserId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("miUserId:");
            sb.append(this.miUserId);
            first = false;
        }
        if (isSetRelationship()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("relationship:");
            if (this.relationship == null) {
                sb.append("null");
            } else {
                // Uses PeopleRelationship's own toString for the nested part.
                sb.append(this.relationship);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, since no field is marked required, so read and write accept any combination
     * of present fields.
     */
    public void validate() throws TException {
    }
}
