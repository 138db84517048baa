/*
 * Holds one Thrift struct and moves it to and from any TProtocol. The struct has two required
 * booleans (isSetPeopleName, isVisible), two optional strings, two optional nested structs and an
 * optional list of strings. read walks field headers until the stop marker, dispatching on id and
 * checking each wire type, then rejects data missing either required boolean; write emits both
 * booleans unconditionally and each optional member only when non-null. The object members count
 * as present exactly when non-null, while the two primitives keep presence in a shared BitSet that
 * the setters, clear, read and the copy constructor all update. The nested _Fields enum maps ids
 * and names to fields so the generic setFieldValue, getFieldValue and isSet accessors can switch
 * on it, and the static block publishes per-field metadata to Thrift's registry.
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

public class PeopleContent
  implements Serializable, Cloneable, TBase<PeopleContent, PeopleContent._Fields>
{
  /**
   * Struct and field descriptors give write the name, wire type and id of each field; the type
   * bytes are Thrift TType codes: 2 for bool, 11 for string, 12 for struct and 15 for list.
   */
  private static final TStruct STRUCT_DESC = new TStruct("PeopleContent");
  private static final TField IS_SET_PEOPLE_NAME_FIELD_DESC = new TField("isSetPeopleName", (byte)2, (short)1);

  private static final TField PEOPLE_NAME_FIELD_DESC = new TField("peopleName", (byte)11, (short)2);

  private static final TField COVER_ID_FIELD_DESC = new TField("coverId", (byte)11, (short)3);

  private static final TField IS_VISIBLE_FIELD_DESC = new TField("isVisible", (byte)2, (short)4);

  private static final TField CONTACT_FIELD_DESC = new TField("contact", (byte)12, (short)5);

  private static final TField PEOPLE_INFO_FIELD_DESC = new TField(
    "peopleInfo", 
    (byte)12, 
    (short)6);

  /**
   * Id 8 is used and no id 7 is declared, so read and findByThriftId treat 7 like any other
   * unknown id.
   */
  private static final TField REJECT_PEOPLE_IDS_FIELD_DESC = new TField(
    "rejectPeopleIds", 
    (byte)15, 
    (short)8);
  /**
   * Bit indexes into __isset_bit_vector; the accessors below pass the literals 0 and 1 directly,
   * so changing these constants alone changes nothing.
   */
  private static final int __ISSETPEOPLENAME_ISSET_ID = 0;
  private static final int __ISVISIBLE_ISSET_ID = 1;
  // Tracks whether the primitive fields have been assigned (bit 0: isSetPeopleName, bit 1: isVisible).
  private BitSet __isset_bit_vector = new BitSet(2);
  /**
   * Only the two booleans rely on the bit vector for presence; every other field counts as set
   * exactly when it is non-null.
   */
  private boolean isSetPeopleName;
  private String peopleName;
  private String coverId;
  private boolean isVisible;
  private PeopleContact contact;
  private PeopleInfo peopleInfo;
  private List<String> rejectPeopleIds;
  /**
   * Filled once by the static initializer, wrapped unmodifiable and keyed by every _Fields
   * constant.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public PeopleContent()
  {
  }

  /**
   * Copies presence bits by clearing and then OR-ing, so this ends with exactly other's bits.
   * Strings are shared references, contact and peopleInfo are rebuilt through their own copy
   * constructors, and the list is a new ArrayList holding the same String elements, so later edits
   * to other's list do not reach this copy.
   */
  public PeopleContent(PeopleContent other)
  {
    this.__isset_bit_vector.clear();
    this.__isset_bit_vector.or(other.__isset_bit_vector);
    // The primitives are copied whatever their bits say; the bits already carried over decide
    // whether they count as set.
    this.isSetPeopleName = other.isSetPeopleName;
    if (other.isSetPeopleName()) {
      this.peopleName = other.peopleName;
    }
    if (other.isSetCoverId()) {
      this.coverId = other.coverId;
    }
    this.isVisible = other.isVisible;
    if (other.isSetContact()) {
      this.contact = new PeopleContact(other.contact);
    }
    if (other.isSetPeopleInfo()) {
      this.peopleInfo = new PeopleInfo(other.peopleInfo);
    }
    if (other.isSetRejectPeopleIds()) {
      List<String> __this__rejectPeopleIds = new ArrayList<String>();
      for (String other_element : other.rejectPeopleIds)
      {
        __this__rejectPeopleIds.add(other_element);
      }
      this.rejectPeopleIds = __this__rejectPeopleIds;
    }
  }

  /**
   * Fills both required booleans and marks both bits; every optional member stays null.
   */
  public PeopleContent(boolean isSetPeopleName, boolean isVisible)
  {
    this();
    this.isSetPeopleName = isSetPeopleName;
    setIsSetPeopleNameIsSet(true);
    this.isVisible = isVisible;
    setIsVisibleIsSet(true);
  }

  /**
   * Delegates to the copy constructor, with the same sharing of strings described there.
   */
  public PeopleContent deepCopy()
  {
    return new PeopleContent(this);
  }

  /**
   * Returns the instance to the state the no-argument constructor gives: both bits cleared, both
   * primitives false, every reference null.
   */
  public void clear()
  {
    setIsSetPeopleNameIsSet(false);
    this.isSetPeopleName = false;
    this.peopleName = null;
    this.coverId = null;
    setIsVisibleIsSet(false);
    this.isVisible = false;
    this.contact = null;
    this.peopleInfo = null;
    this.rejectPeopleIds = null;
  }

  public boolean isIsSetPeopleName()
  {
    return this.isSetPeopleName;
  }

  public PeopleContent setIsSetPeopleName(boolean isSetPeopleName)
  {
    this.isSetPeopleName = isSetPeopleName;
    setIsSetPeopleNameIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the boolean keeps its last value, and write still sends it because write
   * ignores the bit.
   */
  public void unsetIsSetPeopleName()
  {
    this.__isset_bit_vector.clear(0);
  }

  /**
   * Reports bit 0 for the boolean field, unlike isSetPeopleName(), which tests the peopleName
   * string for null.
   */
  public boolean isSetIsSetPeopleName() {
    return this.__isset_bit_vector.get(0);
  }

  public void setIsSetPeopleNameIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }

  public String getPeopleName()
  {
    return this.peopleName;
  }

  public PeopleContent setPeopleName(String peopleName)
  {
    this.peopleName = peopleName;
    return this;
  }

  public void unsetPeopleName()
  {
    this.peopleName = null;
  }

  /**
   * Presence of peopleName is its non-null state; write, equals, compareTo and toString use this
   * check for field 2.
   */
  public boolean isSetPeopleName() {
    return this.peopleName != null;
  }

  /**
   * Passing true does nothing; only false has an effect, clearing the value, since presence of an
   * object field cannot be forced without a value. The other object fields follow the same
   * pattern.
   */
  public void setPeopleNameIsSet(boolean value) {
    if (!value)
      this.peopleName = null;
  }

  public String getCoverId()
  {
    return this.coverId;
  }

  public PeopleContent setCoverId(String coverId)
  {
    this.coverId = coverId;
    return this;
  }

  public void unsetCoverId()
  {
    this.coverId = null;
  }

  public boolean isSetCoverId() {
    return this.coverId != null;
  }

  public void setCoverIdIsSet(boolean value) {
    if (!value)
      this.coverId = null;
  }

  public boolean isIsVisible()
  {
    return this.isVisible;
  }

  public PeopleContent setIsVisible(boolean isVisible)
  {
    this.isVisible = isVisible;
    setIsVisibleIsSet(true);
    return this;
  }

  public void unsetIsVisible()
  {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetIsVisible() {
    return this.__isset_bit_vector.get(1);
  }

  public void setIsVisibleIsSet(boolean value) {
    this.__isset_bit_vector.set(1, value);
  }

  public PeopleContact getContact()
  {
    return this.contact;
  }

  public PeopleContent setContact(PeopleContact contact)
  {
    this.contact = contact;
    return this;
  }

  public void unsetContact()
  {
    this.contact = null;
  }

  public boolean isSetContact()
  {
    return this.contact != null;
  }

  public void setContactIsSet(boolean value) {
    if (!value)
      this.contact = null;
  }

  public PeopleInfo getPeopleInfo()
  {
    return this.peopleInfo;
  }

  public PeopleContent setPeopleInfo(PeopleInfo peopleInfo)
  {
    this.peopleInfo = peopleInfo;
    return this;
  }

  public void unsetPeopleInfo()
  {
    this.peopleInfo = null;
  }

  public boolean isSetPeopleInfo()
  {
    return this.peopleInfo != null;
  }

  public void setPeopleInfoIsSet(boolean value) {
    if (!value)
      this.peopleInfo = null;
  }

  /**
   * Returns 0 both when the list is unset and when it is empty, so use isSetRejectPeopleIds to
   * tell those apart.
   */
  public int getRejectPeopleIdsSize()
  {
    return this.rejectPeopleIds == null ? 0 : this.rejectPeopleIds.size();
  }

  /**
   * Unlike the size accessor, returns null rather than an empty iterator when the list is unset.
   */
  public Iterator<String> getRejectPeopleIdsIterator()
  {
    return this.rejectPeopleIds == null ? null : this.rejectPeopleIds.iterator();
  }

  /**
   * Creates the list on the first add, which also makes isSetRejectPeopleIds true; elements,
   * including null, are stored as given.
   */
  public void addToRejectPeopleIds(String elem)
  {
    if (this.rejectPeopleIds == null) {
      this.rejectPeopleIds = new ArrayList<String>();
    }
    this.rejectPeopleIds.add(elem);
  }

  public List<String> getRejectPeopleIds()
  {
    return this.rejectPeopleIds;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes through either reference are
   * shared; passing null unsets the field.
   */
  public PeopleContent setRejectPeopleIds(List<String> rejectPeopleIds)
  {
    this.rejectPeopleIds = rejectPeopleIds;
    return this;
  }

  public void unsetRejectPeopleIds()
  {
    this.rejectPeopleIds = null;
  }

  public boolean isSetRejectPeopleIds()
  {
    return this.rejectPeopleIds != null;
  }

  public void setRejectPeopleIdsIsSet(boolean value) {
    if (!value)
      this.rejectPeopleIds = null;
  }

  /**
   * Generic setter keyed by _Fields: a null value unsets the field, otherwise the value is cast to
   * the field's type, so a wrong type fails with ClassCastException. For the booleans, null clears
   * only the presence bit and leaves the stored value; a null field makes the switch throw
   * NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case IS_SET_PEOPLE_NAME:
      if (value == null)
        unsetIsSetPeopleName();
      else {
        setIsSetPeopleName(((Boolean)value).booleanValue());
      }
      break;
    case PEOPLE_NAME:
      if (value == null)
        unsetPeopleName();
      else {
        setPeopleName((String)value);
      }
      break;
    case COVER_ID:
      if (value == null)
        unsetCoverId();
      else {
        setCoverId((String)value);
      }
      break;
    case IS_VISIBLE:
      if (value == null)
        unsetIsVisible();
      else {
        setIsVisible(((Boolean)value).booleanValue());
      }
      break;
    case CONTACT:
      if (value == null)
        unsetContact();
      else {
        setContact((PeopleContact)value);
      }
      break;
    case PEOPLE_INFO:
      if (value == null)
        unsetPeopleInfo();
      else {
        setPeopleInfo((PeopleInfo)value);
      }
      break;
    case REJECT_PEOPLE_IDS:
      if (value == null)
        unsetRejectPeopleIds();
      else
        setRejectPeopleIds((List)value);
      break;
    default:
      break;
    }
  }

  /**
   * Booleans come back boxed even when their bit is clear, so this never returns null for them;
   * object fields return null when unset.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case IS_SET_PEOPLE_NAME:
      return new Boolean(isIsSetPeopleName());
    case PEOPLE_NAME:
      return getPeopleName();
    case COVER_ID:
      return getCoverId();
    case IS_VISIBLE:
      return new Boolean(isIsVisible());
    case CONTACT:
      return getContact();
    case PEOPLE_INFO:
      return getPeopleInfo();
    case REJECT_PEOPLE_IDS:
      return getRejectPeopleIds();
    default:
      break;
    }
    // Every current constant has a case above, so this runs only for a constant added without one.
    throw new IllegalStateException();
  }

  /**
   * Unlike getFieldValue, rejects a null field with IllegalArgumentException before reaching the
   * switch.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case IS_SET_PEOPLE_NAME:
      return isSetIsSetPeopleName();
    case PEOPLE_NAME:
      return isSetPeopleName();
    case COVER_ID:
      return isSetCoverId();
    case IS_VISIBLE:
      return isSetIsVisible();
    case CONTACT:
      return isSetContact();
    case PEOPLE_INFO:
      return isSetPeopleInfo();
    case REJECT_PEOPLE_IDS:
      return isSetRejectPeopleIds();
    default:
      break;
    }
    throw new IllegalStateException();
  }

  /**
   * Routes any PeopleContent to the typed overload; null and other types are unequal.
   */
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof PeopleContent)) {
      return equals((PeopleContent)that);
    }
    return false;
  }

  /**
   * Compares field by field and stops at the first difference. Optional members must agree on
   * presence and then on value, while both booleans are treated as always present, so only their
   * values are compared and their bits are ignored; two instances differing only in a cleared bit
   * are equal here yet unequal under compareTo.
   */
  public boolean equals(PeopleContent that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_isSetPeopleName = true;
    boolean that_present_isSetPeopleName = true;
    if ((this_present_isSetPeopleName) || (that_present_isSetPeopleName)) {
      if ((!this_present_isSetPeopleName) || (!that_present_isSetPeopleName)) {
        return false;
      }
      if (this.isSetPeopleName != that.isSetPeopleName) {
        return false;
      }
    }
    boolean this_present_peopleName = isSetPeopleName();
    boolean that_present_peopleName = that.isSetPeopleName();
    if ((this_present_peopleName) || (that_present_peopleName)) {
      if ((!this_present_peopleName) || (!that_present_peopleName)) {
        return false;
      }
      if (!this.peopleName.equals(that.peopleName)) {
        return false;
      }
    }
    boolean this_present_coverId = isSetCoverId();
    boolean that_present_coverId = that.isSetCoverId();
    if ((this_present_coverId) || (that_present_coverId)) {
      if ((!this_present_coverId) || (!that_present_coverId)) {
        return false;
      }
      if (!this.coverId.equals(that.coverId)) {
        return false;
      }
    }
    boolean this_present_isVisible = true;
    boolean that_present_isVisible = true;
    if ((this_present_isVisible) || (that_present_isVisible)) {
      if ((!this_present_isVisible) || (!that_present_isVisible)) {
        return false;
      }
      if (this.isVisible != that.isVisible) {
        return false;
      }
    }
    boolean this_present_contact = isSetContact();
    boolean that_present_contact = that.isSetContact();
    if ((this_present_contact) || (that_present_contact)) {
      if ((!this_present_contact) || (!that_present_contact)) {
        return false;
      }
      if (!this.contact.equals(that.contact)) {
        return false;
      }
    }
    boolean this_present_peopleInfo = isSetPeopleInfo();
    boolean that_present_peopleInfo = that.isSetPeopleInfo();
    if ((this_present_peopleInfo) || (that_present_peopleInfo)) {
      if ((!this_present_peopleInfo) || (!that_present_peopleInfo)) {
        return false;
      }
      if (!this.peopleInfo.equals(that.peopleInfo)) {
        return false;
      }
    }
    boolean this_present_rejectPeopleIds = isSetRejectPeopleIds();
    boolean that_present_rejectPeopleIds = that.isSetRejectPeopleIds();
    if ((this_present_rejectPeopleIds) || (that_present_rejectPeopleIds)) {
      if ((!this_present_rejectPeopleIds) || (!that_present_rejectPeopleIds)) {
        return false;
      }
      // List equality is order-sensitive, so ids [a, b] and [b, a] make two instances unequal.
      if (!this.rejectPeopleIds.equals(that.rejectPeopleIds)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Every instance returns 0, which keeps the hash consistent with equals because equal objects
   * always share a hash.
   */
  public int hashCode() {
    return 0;
  }

  /**
   * Orders by field in id order: for each field an unset value sorts before a set one, and only
   * when both are set are the values compared through TBaseHelper. Example: if this has coverId
   * unset and other has it set, Boolean false compared to true gives a negative result before any
   * later field is looked at. A null other throws NullPointerException from its getClass call.
   */
  public int compareTo(PeopleContent other)
  {
    // Instances of different runtime classes are ordered by class name instead of by field.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    PeopleContent typedOther = other;

    lastComparison = Boolean.valueOf(isSetIsSetPeopleName()).compareTo(Boolean.valueOf(typedOther.isSetIsSetPeopleName()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsSetPeopleName()) {
      lastComparison = TBaseHelper.compareTo(this.isSetPeopleName, typedOther.isSetPeopleName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPeopleName()).compareTo(Boolean.valueOf(typedOther.isSetPeopleName()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPeopleName()) {
      lastComparison = TBaseHelper.compareTo(this.peopleName, typedOther.peopleName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCoverId()).compareTo(Boolean.valueOf(typedOther.isSetCoverId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCoverId()) {
      lastComparison = TBaseHelper.compareTo(this.coverId, typedOther.coverId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsVisible()).compareTo(Boolean.valueOf(typedOther.isSetIsVisible()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsVisible()) {
      lastComparison = TBaseHelper.compareTo(this.isVisible, typedOther.isVisible);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContact()).compareTo(Boolean.valueOf(typedOther.isSetContact()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContact()) {
      lastComparison = TBaseHelper.compareTo(this.contact, typedOther.contact);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPeopleInfo()).compareTo(Boolean.valueOf(typedOther.isSetPeopleInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPeopleInfo()) {
      lastComparison = TBaseHelper.compareTo(this.peopleInfo, typedOther.peopleInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRejectPeopleIds()).compareTo(Boolean.valueOf(typedOther.isSetRejectPeopleIds()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRejectPeopleIds()) {
      lastComparison = TBaseHelper.compareTo(this.rejectPeopleIds, typedOther.rejectPeopleIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids that are not declared, such as 7.
   */
  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields in whatever order the stream gives them until a STOP header (type 0). Each known
   * id is accepted only with its expected wire type; a mismatched type or an unknown id is
   * skipped, so extra fields do not break parsing. Fields absent from the stream keep whatever the
   * instance already held, including old presence bits when an instance is reused.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    iprot.readStructBegin();
    while (true)
    {
      TField field = iprot.readFieldBegin();
      if (field.type == 0) {
        break;
      }
      switch (field.id)
      {
      case 1:
        // Setting the bit here is what lets the required-field check after the loop pass.
        if (field.type == 2) {
          this.isSetPeopleName = iprot.readBool();
          setIsSetPeopleNameIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == 11) {
          this.peopleName = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == 11) {
          this.coverId = iprot.readString();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == 2) {
          this.isVisible = iprot.readBool();
          setIsVisibleIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 5:
        if (field.type == 12) {
          // A fresh nested struct is created and reads its own fields from the same protocol,
          // leaving the stream at the end of this field.
          this.contact = new PeopleContact();
          this.contact.read(iprot);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 6:
        if (field.type == 12) {
          this.peopleInfo = new PeopleInfo();
          this.peopleInfo.read(iprot);
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 8:
        if (field.type == 15) {
          // Presizes the list from the header count and reads exactly that many strings; a count
          // of 0 yields an empty but set list.
          TList _list17 = iprot.readListBegin();
          this.rejectPeopleIds = new ArrayList<String>(_list17.size);
          for (int _i18 = 0; _i18 < _list17.size; _i18++)
          {
            String _elem19 = iprot.readString();
            this.rejectPeopleIds.add(_elem19);
          }
          iprot.readListEnd();
        }
        else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Required fields are checked only after the whole struct is consumed, so the stream is
    // already past it when this throws; the message includes toString of what was read.
    if (!isSetIsSetPeopleName()) {
      throw new TProtocolException("Required field 'isSetPeopleName' was not found in serialized data! Struct: " + toString());
    }

    if (!isSetIsVisible()) {
      throw new TProtocolException("Required field 'isVisible' was not found in serialized data! Struct: " + toString());
    }

    validate();
  }

  /**
   * Writes fields in id order. Both booleans go out whatever their bits say, so the output always
   * has ids 1 and 4; each optional member is written only when non-null. The list is written with
   * element type 11 and its current size, followed by each string.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(IS_SET_PEOPLE_NAME_FIELD_DESC);
    oprot.writeBool(this.isSetPeopleName);
    oprot.writeFieldEnd();
    if ((this.peopleName != null) && (isSetPeopleName())) {
      oprot.writeFieldBegin(PEOPLE_NAME_FIELD_DESC);
      oprot.writeString(this.peopleName);
      oprot.writeFieldEnd();
    }
    if ((this.coverId != null) && (isSetCoverId())) {
      oprot.writeFieldBegin(COVER_ID_FIELD_DESC);
      oprot.writeString(this.coverId);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(IS_VISIBLE_FIELD_DESC);
    oprot.writeBool(this.isVisible);
    oprot.writeFieldEnd();
    if ((this.contact != null) && (isSetContact())) {
      oprot.writeFieldBegin(CONTACT_FIELD_DESC);
      this.contact.write(oprot);
      oprot.writeFieldEnd();
    }
    if ((this.peopleInfo != null) && (isSetPeopleInfo())) {
      oprot.writeFieldBegin(PEOPLE_INFO_FIELD_DESC);
      this.peopleInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    if ((this.rejectPeopleIds != null) && (isSetRejectPeopleIds())) {
      oprot.writeFieldBegin(REJECT_PEOPLE_IDS_FIELD_DESC);
      oprot.writeListBegin(new TList((byte)11, this.rejectPeopleIds.size()));
      for (String _iter20 : this.rejectPeopleIds)
      {
        oprot.writeString(_iter20);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    // The stop marker ends the field list; read's loop breaks when it sees it.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Always prints both booleans; optional members appear only when set. Because first becomes
   * false right after isSetPeopleName, every later entry gets a leading comma, e.g.
   * PeopleContent(isSetPeopleName:true, coverId:c1, isVisible:false) when only coverId is set.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("PeopleContent(");
    boolean first = true;

    sb.append("isSetPeopleName:");
    sb.append(this.isSetPeopleName);
    first = false;
    if (isSetPeopleName()) {
      if (!first) sb.append(", ");
      sb.append("peopleName:");
      if (this.peopleName == null)
        sb.append("null");
      else {
        sb.append(this.peopleName);
      }
      first = false;
    }
    if (isSetCoverId()) {
      if (!first) sb.append(", ");
      sb.append("coverId:");
      if (this.coverId == null)
        sb.append("null");
      else {
        sb.append(this.coverId);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("isVisible:");
    sb.append(this.isVisible);
    first = false;
    if (isSetContact()) {
      if (!first) sb.append(", ");
      sb.append("contact:");
      if (this.contact == null)
        sb.append("null");
      else {
        sb.append(this.contact);
      }
      first = false;
    }
    if (isSetPeopleInfo()) {
      if (!first) sb.append(", ");
      sb.append("peopleInfo:");
      if (this.peopleInfo == null)
        sb.append("null");
      else {
        sb.append(this.peopleInfo);
      }
      first = false;
    }
    if (isSetRejectPeopleIds()) {
      if (!first) sb.append(", ");
      sb.append("rejectPeopleIds:");
      if (this.rejectPeopleIds == null)
        sb.append("null");
      else {
        sb.append(this.rejectPeopleIds);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException
  {
  }

  static {
    // EnumMap keeps entries in _Fields declaration order. The second FieldMetaData argument is the
    // requirement type, 1 for required and 2 for optional, matching the two booleans that read
    // insists on.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.IS_SET_PEOPLE_NAME, new FieldMetaData("isSetPeopleName", (byte)1, new FieldValueMetaData((byte)2)));

    tmpMap.put(_Fields.PEOPLE_NAME, new FieldMetaData("peopleName", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.COVER_ID, new FieldMetaData("coverId", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.IS_VISIBLE, new FieldMetaData("isVisible", (byte)1, new FieldValueMetaData((byte)2)));

    tmpMap.put(_Fields.CONTACT, new FieldMetaData("contact", (byte)2, new StructMetaData((byte)12, PeopleContact.class)));

    tmpMap.put(_Fields.PEOPLE_INFO, new FieldMetaData("peopleInfo", (byte)2, new StructMetaData((byte)12, PeopleInfo.class)));

    tmpMap.put(_Fields.REJECT_PEOPLE_IDS, new FieldMetaData("rejectPeopleIds", (byte)2, new ListMetaData((byte)15, new FieldValueMetaData((byte)11))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map with Thrift's global registry so that generic code can look up this
    // struct's fields by class.
    FieldMetaData.addStructMetaDataMap(PeopleContent.class, metaDataMap);
  }

  /**
   * Binds each field to its wire id and name; read, setFieldValue, getFieldValue, isSet and the
   * metadata map all switch on these constants.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    IS_SET_PEOPLE_NAME((short)1, "isSetPeopleName"), 
    PEOPLE_NAME((short)2, "peopleName"), 
    COVER_ID((short)3, "coverId"), 
    IS_VISIBLE((short)4, "isVisible"), 
    CONTACT((short)5, "contact"), 
    PEOPLE_INFO((short)6, "peopleInfo"), 
    REJECT_PEOPLE_IDS((short)8, "rejectPeopleIds");

    /**
     * Name lookup table filled by the static block below, once all constants exist.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return IS_SET_PEOPLE_NAME;
      case 2:
        return PEOPLE_NAME;
      case 3:
        return COVER_ID;
      case 4:
        return IS_VISIBLE;
      case 5:
        return CONTACT;
      case 6:
        return PEOPLE_INFO;
      case 8:
        return REJECT_PEOPLE_IDS;
      }
      return null;
    }

    /**
     * Throws IllegalArgumentException naming the id whenever findByThriftId returns null, e.g. for
     * 7 or 9.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Returns null for unknown names; matching is an exact, case-sensitive HashMap lookup on the
     * wire names.
     */
    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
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

    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }
  }
}
