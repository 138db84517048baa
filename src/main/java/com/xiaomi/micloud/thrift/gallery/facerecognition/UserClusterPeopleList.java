/*
 * Holds a user id, a list of PeopleFaceInfo records and an update time as a Thrift struct, and
 * moves them to and from a TProtocol. A primitive cannot be null, so the two long fields track
 * whether they are set in a two-bit BitSet: bit 0 for userId and bit 1 for updateTime. The list
 * counts as set whenever it is non-null. read and write handle the fields in id order 1, 2, 3 and
 * pass each list element to PeopleFaceInfo's own read or write, while equals, compareTo and
 * toString look only at fields that are set.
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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class UserClusterPeopleList
  implements Serializable, Cloneable, TBase<UserClusterPeopleList, UserClusterPeopleList._Fields>
{
  private static final TStruct STRUCT_DESC = new TStruct("UserClusterPeopleList");

  /**
   * Types 10 and 15 are the Thrift i64 and list types; the ids 1, 2 and 3 here must match the
   * cases in read and the _Fields constants.
   */
  private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte)10, (short)1);
  private static final TField PEOPLE_INFOS_FIELD_DESC = new TField("peopleInfos", (byte)15, (short)2);
  private static final TField UPDATE_TIME_FIELD_DESC = new TField("updateTime", (byte)10, (short)3);
  private long userId;
  private List<PeopleFaceInfo> peopleInfos;
  private long updateTime;
  private static final int __USERID_ISSET_ID = 0;
  private static final int __UPDATETIME_ISSET_ID = 1;
  /**
   * Bit 0 marks userId as set and bit 1 marks updateTime as set. The stored longs keep their
   * values when a bit is cleared, so the bits, not the values, decide whether a field is present.
   */
  private BitSet __isset_bit_vector = new BitSet(2);
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public UserClusterPeopleList()
  {
  }

  /**
   * Copies the set bits and both longs as they are, including stale values behind cleared bits.
   * The list is rebuilt as a new ArrayList by passing each element to new PeopleFaceInfo(element),
   * so adding or removing entries in the copy leaves the source list unchanged.
   */
  public UserClusterPeopleList(UserClusterPeopleList other)
  {
    this.__isset_bit_vector.clear();
    this.__isset_bit_vector.or(other.__isset_bit_vector);
    this.userId = other.userId;
    if (other.isSetPeopleInfos()) {
      List<PeopleFaceInfo> __this__peopleInfos = new ArrayList<>();
      for (PeopleFaceInfo other_element : other.peopleInfos) {
        __this__peopleInfos.add(new PeopleFaceInfo(other_element));
      }
      this.peopleInfos = __this__peopleInfos;
    }
    this.updateTime = other.updateTime;
  }

  public UserClusterPeopleList deepCopy()
  {
    return new UserClusterPeopleList(this); }

  /**
   * Unlike unsetUserId and unsetUpdateTime, this also zeroes the stored longs and drops the list.
   */
  public void clear() {
    setUserIdIsSet(false);
    this.userId = 0L;
    this.peopleInfos = null;
    setUpdateTimeIsSet(false);
    this.updateTime = 0L;
  }

  public long getUserId() {
    return this.userId;
  }

  public UserClusterPeopleList setUserId(long userId) {
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; getUserId still returns the old number afterwards.
   */
  public void unsetUserId() {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetUserId()
  {
    return this.__isset_bit_vector.get(0);
  }

  public void setUserIdIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }

  /**
   * Returns 0 for an unset list as well as for an empty one.
   */
  public int getPeopleInfosSize() {
    return this.peopleInfos == null ? 0 : this.peopleInfos.size();
  }

  /**
   * Returns null, not an empty iterator, when the list is unset, so callers must check before
   * iterating.
   */
  public Iterator<PeopleFaceInfo> getPeopleInfosIterator() {
    return this.peopleInfos == null ? null : this.peopleInfos.iterator();
  }

  /**
   * Creates the list on first use, which also makes the field count as set.
   */
  public void addToPeopleInfos(PeopleFaceInfo elem) {
    if (this.peopleInfos == null) {
      this.peopleInfos = new ArrayList<>();
    }
    this.peopleInfos.add(elem);
  }

  public List<PeopleFaceInfo> getPeopleInfos() {
    return this.peopleInfos;
  }

  /**
   * Stores the given list itself, so later changes by the caller show up in this struct; passing
   * null unsets the field.
   */
  public UserClusterPeopleList setPeopleInfos(List<PeopleFaceInfo> peopleInfos)
  {
    this.peopleInfos = peopleInfos;
    return this;
  }

  public void unsetPeopleInfos() {
    this.peopleInfos = null;
  }

  public boolean isSetPeopleInfos()
  {
    return this.peopleInfos != null;
  }

  public void setPeopleInfosIsSet(boolean value) {
    if (!value)
      this.peopleInfos = null;
  }

  public long getUpdateTime()
  {
    return this.updateTime;
  }

  public UserClusterPeopleList setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
    setUpdateTimeIsSet(true);
    return this;
  }

  public void unsetUpdateTime() {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetUpdateTime()
  {
    return this.__isset_bit_vector.get(1);
  }

  public void setUpdateTimeIsSet(boolean value) {
    this.__isset_bit_vector.set(1, value);
  }

  /**
   * Null unsets the chosen field. Otherwise userId and updateTime need a Long and peopleInfos
   * needs a List, or the cast throws ClassCastException; the list's elements are not checked here.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case USER_ID:
      if (value == null)
        unsetUserId();
      else
        setUserId(((Long)value).longValue());
      break;
    case PEOPLE_INFOS:
      if (value == null)
        unsetPeopleInfos();
      else
        setPeopleInfos((List)value);
      break;
    case UPDATE_TIME:
      if (value == null)
        unsetUpdateTime();
      else
        setUpdateTime(((Long)value).longValue());
      break;
    }
  }

  /**
   * Boxes the longs, so an unset userId or updateTime still comes back as its stored number, which
   * is 0 unless it was set before.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case USER_ID:
      return new Long(getUserId());
    case PEOPLE_INFOS:
      return getPeopleInfos();
    case UPDATE_TIME:
      return new Long(getUpdateTime());
    }

    throw new IllegalStateException();
  }

  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case USER_ID:
      return isSetUserId();
    case PEOPLE_INFOS:
      return isSetPeopleInfos();
    case UPDATE_TIME:
      return isSetUpdateTime();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    return (that != null) && ((that instanceof UserClusterPeopleList)) ? equals((UserClusterPeopleList)that) : false;
  }

  /**
   * Checks each field in turn: both unset counts as a match, one set and one unset is a mismatch,
   * and values are compared only when both are set. Lists are compared with List.equals, element
   * by element in order. Example: two instances whose userIds were set to 5 and 9 and then unset
   * are equal, since the stored numbers are never read.
   */
  public boolean equals(UserClusterPeopleList that)
  {
    if (that == null)
    {
      return false;
    }
    boolean this_present_userId = isSetUserId();
    boolean that_present_userId = that.isSetUserId();
    if (((this_present_userId) || (that_present_userId)) && (
      (!this_present_userId) || (!that_present_userId) || (this.userId != that.userId)))
    {
      return false;
    }

    boolean this_present_peopleInfos = isSetPeopleInfos();
    boolean that_present_peopleInfos = that.isSetPeopleInfos();
    if (((this_present_peopleInfos) || (that_present_peopleInfos)) && (
      (!this_present_peopleInfos) || (!that_present_peopleInfos) || (!this.peopleInfos.equals(that.peopleInfos))))
    {
      return false;
    }

    boolean this_present_updateTime = isSetUpdateTime();
    boolean that_present_updateTime = that.isSetUpdateTime();
    if (((this_present_updateTime) || (that_present_updateTime)) && (
      (!this_present_updateTime) || (!that_present_updateTime) || (this.updateTime != that.updateTime)))
    {
      return false;
    }

    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Compares field by field in id order and returns at the first difference. An unset field sorts
   * before a set one; set values then compare numerically, or through TBaseHelper for the list.
   * Example: equal userIds, this list unset and the other list set gives -1 without looking at
   * updateTime.
   */
  public int compareTo(UserClusterPeopleList other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    UserClusterPeopleList typedOther = other;

    lastComparison = Boolean.valueOf(isSetUserId()).compareTo(Boolean.valueOf(typedOther.isSetUserId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserId()) {
      lastComparison = TBaseHelper.compareTo(this.userId, typedOther.userId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPeopleInfos()).compareTo(Boolean.valueOf(typedOther.isSetPeopleInfos()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPeopleInfos()) {
      lastComparison = TBaseHelper.compareTo(this.peopleInfos, typedOther.peopleInfos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUpdateTime()).compareTo(Boolean.valueOf(typedOther.isSetUpdateTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUpdateTime()) {
      lastComparison = TBaseHelper.compareTo(this.updateTime, typedOther.updateTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Loops until a field of type 0, the stop marker, arrives. Each known id is taken only with its
   * expected type; a mismatch or an unknown id is passed over with TProtocolUtil.skip. Fields
   * absent from the stream keep whatever this instance held before.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while ((field = iprot.readFieldBegin()).type != 0) {
      switch (field.id)
      {
      case 1:
        if (field.type == 10) {
          this.userId = iprot.readI64();
          // The bit is set alongside the value so that write, equals and toString see the field.
          setUserIdIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }break;
      // A list field replaces any existing list. Its size comes from the list header, and each
      // element is a fresh PeopleFaceInfo that reads itself from the same protocol, so the stream
      // must hold exactly that many structs before the list end.
      case 2:
        if (field.type == 15) {
          TList _list90 = iprot.readListBegin();
          this.peopleInfos = new ArrayList<>(_list90.size);
          for (int _i91 = 0; _i91 < _list90.size; _i91++) {
            PeopleFaceInfo _elem92 = new PeopleFaceInfo();
            _elem92.read(iprot);
            this.peopleInfos.add(_elem92);
          }
          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }break;
      case 3:
        if (field.type == 10) {
          this.updateTime = iprot.readI64();
          setUpdateTimeIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }

    iprot.readStructEnd();

    validate();
  }

  /**
   * Writes only set fields, in id order, and always ends with the stop marker that read waits for.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (isSetUserId()) {
      oprot.writeFieldBegin(USER_ID_FIELD_DESC);
      oprot.writeI64(this.userId);
      oprot.writeFieldEnd();
    }
    if ((this.peopleInfos != null) && (isSetPeopleInfos())) {
      oprot.writeFieldBegin(PEOPLE_INFOS_FIELD_DESC);
      // Element type 12 is the Thrift struct type. The count is taken from the list at this point,
      // so the list must not change while its elements are written.
      oprot.writeListBegin(new TList((byte)12, this.peopleInfos.size()));
      for (PeopleFaceInfo _iter93 : this.peopleInfos) {
        _iter93.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (isSetUpdateTime()) {
      oprot.writeFieldBegin(UPDATE_TIME_FIELD_DESC);
      oprot.writeI64(this.updateTime);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists only set fields, with the first flag deciding where a comma goes. Example: with only
   * updateTime 5 set, the result is UserClusterPeopleList(updateTime:5).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("UserClusterPeopleList(");
    boolean first = true;

    if (isSetUserId()) {
      sb.append("userId:");
      sb.append(this.userId);
      first = false;
    }
    if (isSetPeopleInfos()) {
      if (!first) sb.append(", ");
      sb.append("peopleInfos:");
      if (this.peopleInfos == null)
        sb.append("null");
      else {
        sb.append(this.peopleInfos);
      }
      first = false;
    }
    if (isSetUpdateTime()) {
      if (!first) sb.append(", ");
      sb.append("updateTime:");
      sb.append(this.updateTime);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, so any mix of set and unset fields can be read or written.
   */
  public void validate()
    throws TException
  {
  }

  static
  {
    // Marks all three fields optional (requirement 2) with their value types, including
    // PeopleFaceInfo as the list's struct element type, then registers the read-only map under
    // this class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", (byte)2, new FieldValueMetaData((byte)10)));

    tmpMap.put(_Fields.PEOPLE_INFOS, new FieldMetaData("peopleInfos", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, PeopleFaceInfo.class))));

    tmpMap.put(_Fields.UPDATE_TIME, new FieldMetaData("updateTime", (byte)2, new FieldValueMetaData((byte)10)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(UserClusterPeopleList.class, metaDataMap);
  }

  /**
   * Maps ids 1 to 3 and the names userId, peopleInfos and updateTime to constants. findByThriftId
   * returns null for any other id, and fieldForId passes that null on, while findByThriftIdOrThrow
   * raises IllegalArgumentException instead.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    USER_ID((short)1, "userId"), 
    PEOPLE_INFOS((short)2, "peopleInfos"), 
    UPDATE_TIME((short)3, "updateTime");

    private static final Map<String, _Fields> byName = new HashMap<>();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return USER_ID;
      case 2:
        return PEOPLE_INFOS;
      case 3:
        return UPDATE_TIME;
      }
      return null;
    }

    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static _Fields findByName(String name)
    {
      return byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }

    static
    {
      // Runs once the constants exist and fills byName, so findByName resolves the three field
      // names and returns null for any other name.
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
