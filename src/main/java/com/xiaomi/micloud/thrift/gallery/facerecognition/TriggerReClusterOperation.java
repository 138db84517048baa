/*
 * Carries one optional string, peopleId, as a Thrift struct with field id 1, and converts it to
 * and from any TProtocol. A null peopleId means the field is unset, and the accessors, equals,
 * compareTo, toString and write all rely on that null check, so clearing the value and unsetting
 * the field are the same act. read fills the field from a stream, write emits it only when it is
 * set, and the static block registers the field metadata with the Thrift library when the class
 * loads.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class TriggerReClusterOperation
  implements Serializable, Cloneable, TBase<TriggerReClusterOperation, TriggerReClusterOperation._Fields>
{
  private static final TStruct STRUCT_DESC = new TStruct("TriggerReClusterOperation");

  /**
   * Type 11 is the Thrift string type and 1 is the field id; read matches incoming fields against
   * these same two numbers, so both must change together.
   */
  private static final TField PEOPLE_ID_FIELD_DESC = new TField("peopleId", (byte)11, (short)1);
  private String peopleId;
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public TriggerReClusterOperation()
  {
  }

  /**
   * Takes the other instance's String only when it is set; an unset source leaves this field null
   * as well.
   */
  public TriggerReClusterOperation(TriggerReClusterOperation other)
  {
    if (other.isSetPeopleId())
      this.peopleId = other.peopleId;
  }

  public TriggerReClusterOperation deepCopy()
  {
    return new TriggerReClusterOperation(this); }

  public void clear() {
    this.peopleId = null;
  }

  public String getPeopleId() {
    return this.peopleId;
  }

  public TriggerReClusterOperation setPeopleId(String peopleId)
  {
    this.peopleId = peopleId;
    return this;
  }

  public void unsetPeopleId() {
    this.peopleId = null;
  }

  public boolean isSetPeopleId()
  {
    return this.peopleId != null;
  }

  /**
   * Passing true does nothing, because being set follows from a non-null value; only false has an
   * effect, which is to clear it.
   */
  public void setPeopleIdIsSet(boolean value) {
    if (!value)
      this.peopleId = null;
  }

  /**
   * A null value unsets the field; any other value must be a String, or the cast throws
   * ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case PEOPLE_ID:
      if (value == null)
        unsetPeopleId();
      else
        setPeopleId((String)value);
    }
  }

  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case PEOPLE_ID:
      return getPeopleId();
    }

    throw new IllegalStateException();
  }

  /**
   * A null field raises IllegalArgumentException here instead of failing inside the switch.
   */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case PEOPLE_ID:
      return isSetPeopleId();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    return (that != null) && ((that instanceof TriggerReClusterOperation)) ? equals((TriggerReClusterOperation)that) : false;
  }

  /**
   * Two instances are equal when both lack peopleId, or when both hold equal strings; one set and
   * one unset are unequal.
   */
  public boolean equals(TriggerReClusterOperation that)
  {
    if (that == null)
    {
      return false;
    }
    boolean this_present_peopleId = isSetPeopleId();
    boolean that_present_peopleId = that.isSetPeopleId();
    return (!this_present_peopleId) && (!that_present_peopleId) || ((this_present_peopleId) && (that_present_peopleId) && (this.peopleId.equals(that.peopleId)));
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Orders by class name when the classes differ, then puts unset before set (Boolean false sorts
   * below true), then compares the strings. Example: this unset and other set gives -1.
   */
  public int compareTo(TriggerReClusterOperation other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TriggerReClusterOperation typedOther = other;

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
    return 0;
  }

  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until the protocol returns the stop marker, whose type is 0. Field 1 with the
   * string type fills peopleId; a wrong type or any other id is skipped without error. Fields
   * absent from the stream keep their prior values, because nothing is cleared first.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while ((field = iprot.readFieldBegin()).type != 0) {
      switch (field.id)
      {
      case 1:
        if (field.type == 11) {
          this.peopleId = iprot.readString();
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
   * Emits peopleId only when it is non-null, then writes the stop marker that read relies on to
   * end its loop.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if ((this.peopleId != null) && (isSetPeopleId())) {
      oprot.writeFieldBegin(PEOPLE_ID_FIELD_DESC);
      oprot.writeString(this.peopleId);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder("TriggerReClusterOperation(");

    if (isSetPeopleId()) {
      sb.append("peopleId:");
      if (this.peopleId == null)
        sb.append("null");
      else {
        sb.append(this.peopleId);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, so read and write accept the struct with or without peopleId.
   */
  public void validate()
    throws TException
  {
  }

  static {
    // Records peopleId as optional (requirement 2) with a string value type, then registers the
    // read-only map under this class so library code can look up the field layout.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
    tmpMap.put(_Fields.PEOPLE_ID, new FieldMetaData("peopleId", (byte)2, new FieldValueMetaData((byte)11)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TriggerReClusterOperation.class, metaDataMap);
  }

  /**
   * Maps field id 1 and the name peopleId to the one constant; findByThriftId returns null for any
   * other id, and findByThriftIdOrThrow turns that null into IllegalArgumentException.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    PEOPLE_ID((short)1, "peopleId");

    private static final Map<String, _Fields> byName = new HashMap<>();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return PEOPLE_ID;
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
      // Fills byName once the constants exist, so findByName resolves "peopleId" and returns null
      // for any other name.
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
