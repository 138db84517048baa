/*
 * Carries three required string values and moves them to and from a Thrift protocol stream as a
 * struct whose fields have ids 1 to 3. Callers fill it through the constructors, the chained
 * setters or setFieldValue keyed by the nested _Fields enum, and a null value means the field is
 * unset. read fills fields from the wire and skips unknown ids or mismatched types. write emits
 * the set fields. Both end or begin with validate, which rejects the struct unless all three
 * values are non-null. equals and compareTo walk the fields in id order and check presence before
 * value.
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

@SuppressWarnings("all") public class MoveFaceOperation implements Serializable, Cloneable, TBase<MoveFaceOperation,MoveFaceOperation._Fields> {

  private static final TStruct STRUCT_DESC = new TStruct("MoveFaceOperation");
  /**
   * Each descriptor pairs the wire name with type STRING and the field id that read switches on,
   * so the ids here must match the cases in read and in _Fields.findByThriftId.
   */
  private static final TField SRC_PEOPLE_ID_FIELD_DESC = new TField("srcPeopleId", TType.STRING, (short)1);
  private static final TField FACE_ID_FIELD_DESC = new TField("faceId", TType.STRING, (short)2);
  private static final TField DEST_PEOPLE_ID_FIELD_DESC = new TField("destPeopleId", TType.STRING, (short)3);

  /**
   * A null field counts as unset; the isSet methods, write and validate all rely on that
   * convention.
   */
  private String srcPeopleId; // required
  private String faceId; // required
  private String destPeopleId; // required

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The short ids and names must stay in step with the TField descriptors above, because lookups
     * by id and by name both resolve through these constants.
     */
    SRC_PEOPLE_ID((short)1, "srcPeopleId"),
    FACE_ID((short)2, "faceId"),
    DEST_PEOPLE_ID((short)3, "destPeopleId");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Fills the name index once at class load, keyed by wire name such as "faceId" rather than
      // by constant name such as FACE_ID.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: // SRC_PEOPLE_ID
          return SRC_PEOPLE_ID;
        case 2: // FACE_ID
          return FACE_ID;
        case 3: // DEST_PEOPLE_ID
          return DEST_PEOPLE_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // For example, id 4 finds no constant and produces the message "Field 4 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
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
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps the entries in declaration order, which is field-id order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.SRC_PEOPLE_ID, new FieldMetaData("srcPeopleId", TFieldRequirementType.REQUIRED,
            new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FACE_ID, new FieldMetaData("faceId", TFieldRequirementType.REQUIRED, 
            new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DEST_PEOPLE_ID, new FieldMetaData("destPeopleId", TFieldRequirementType.REQUIRED, 
            new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the read-only map globally under this class, so that FieldMetaData lookups by
    // class can find these descriptions.
    FieldMetaData.addStructMetaDataMap(MoveFaceOperation.class, metaDataMap);
  }

  public MoveFaceOperation() {
  }

  public MoveFaceOperation(
    String srcPeopleId,
    String faceId,
    String destPeopleId)
  {
    this();
    this.srcPeopleId = srcPeopleId;
    this.faceId = faceId;
    this.destPeopleId = destPeopleId;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public MoveFaceOperation(MoveFaceOperation other) {
    if (other.isSetSrcPeopleId()) {
      this.srcPeopleId = other.srcPeopleId;
    }
    if (other.isSetFaceId()) {
      this.faceId = other.faceId;
    }
    if (other.isSetDestPeopleId()) {
      this.destPeopleId = other.destPeopleId;
    }
  }

  public MoveFaceOperation deepCopy() {
    return new MoveFaceOperation(this);
  }

  @Override
  public void clear() {
    // After clear, validate fails until all three fields are set again.
    this.srcPeopleId = null;
    this.faceId = null;
    this.destPeopleId = null;
  }

  public String getSrcPeopleId() {
    return this.srcPeopleId;
  }

  public MoveFaceOperation setSrcPeopleId(String srcPeopleId) {
    this.srcPeopleId = srcPeopleId;
    return this;
  }

  public void unsetSrcPeopleId() {
    this.srcPeopleId = null;
  }

  /** Returns true if field srcPeopleId is set (has been assigned a value) and false otherwise */
  public boolean isSetSrcPeopleId() {
    return this.srcPeopleId != null;
  }

  /**
   * Passing true changes nothing, since a field only counts as set once it holds a non-null
   * string.
   */
  public void setSrcPeopleIdIsSet(boolean value) {
    if (!value) {
      this.srcPeopleId = null;
    }
  }

  public String getFaceId() {
    return this.faceId;
  }

  public MoveFaceOperation setFaceId(String faceId) {
    this.faceId = faceId;
    return this;
  }

  public void unsetFaceId() {
    this.faceId = null;
  }

  /** Returns true if field faceId is set (has been assigned a value) and false otherwise */
  public boolean isSetFaceId() {
    return this.faceId != null;
  }

  public void setFaceIdIsSet(boolean value) {
    if (!value) {
      this.faceId = null;
    }
  }

  public String getDestPeopleId() {
    return this.destPeopleId;
  }

  public MoveFaceOperation setDestPeopleId(String destPeopleId) {
    this.destPeopleId = destPeopleId;
    return this;
  }

  public void unsetDestPeopleId() {
    this.destPeopleId = null;
  }

  /** Returns true if field destPeopleId is set (has been assigned a value) and false otherwise */
  public boolean isSetDestPeopleId() {
    return this.destPeopleId != null;
  }

  public void setDestPeopleIdIsSet(boolean value) {
    if (!value) {
      this.destPeopleId = null;
    }
  }

  /**
   * A null value unsets the field. Any non-null value must be a String, or the cast throws
   * ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SRC_PEOPLE_ID:
      if (value == null) {
        unsetSrcPeopleId();
      } else {
        setSrcPeopleId((String)value);
      }
      break;

    case FACE_ID:
      if (value == null) {
        unsetFaceId();
      } else {
        setFaceId((String)value);
      }
      break;

    case DEST_PEOPLE_ID:
      if (value == null) {
        unsetDestPeopleId();
      } else {
        setDestPeopleId((String)value);
      }
      break;

    }
  }

  /**
   * Returns null for an unset field. A null argument makes the switch throw NullPointerException
   * before the trailing IllegalStateException can be reached.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SRC_PEOPLE_ID:
      return getSrcPeopleId();

    case FACE_ID:
      return getFaceId();

    case DEST_PEOPLE_ID:
      return getDestPeopleId();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null argument here is reported explicitly as
    // IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case SRC_PEOPLE_ID:
      return isSetSrcPeopleId();
    case FACE_ID:
      return isSetFaceId();
    case DEST_PEOPLE_ID:
      return isSetDestPeopleId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof MoveFaceOperation)
      return this.equals((MoveFaceOperation)that);
    return false;
  }

  /**
   * Two fields match when both are unset, or when both are set and equal as strings; a field set
   * on only one side ends the comparison with false. For example, (a, b, null) equals (a, b, null)
   * but not (a, b, c).
   */
  public boolean equals(MoveFaceOperation that) {
    if (that == null)
      return false;

    boolean this_present_srcPeopleId = true && this.isSetSrcPeopleId();
    boolean that_present_srcPeopleId = true && that.isSetSrcPeopleId();
    if (this_present_srcPeopleId || that_present_srcPeopleId) {
      if (!(this_present_srcPeopleId && that_present_srcPeopleId))
        return false;
      if (!this.srcPeopleId.equals(that.srcPeopleId))
        return false;
    }

    boolean this_present_faceId = true && this.isSetFaceId();
    boolean that_present_faceId = true && that.isSetFaceId();
    if (this_present_faceId || that_present_faceId) {
      if (!(this_present_faceId && that_present_faceId))
        return false;
      if (!this.faceId.equals(that.faceId))
        return false;
    }

    boolean this_present_destPeopleId = true && this.isSetDestPeopleId();
    boolean that_present_destPeopleId = true && that.isSetDestPeopleId();
    if (this_present_destPeopleId || that_present_destPeopleId) {
      if (!(this_present_destPeopleId && that_present_destPeopleId))
        return false;
      if (!this.destPeopleId.equals(that.destPeopleId))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(MoveFaceOperation other) {
    // An object of a subclass is ordered by class name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    MoveFaceOperation typedOther = (MoveFaceOperation)other;

    // Boolean ordering puts unset (false) before set (true), so an instance missing srcPeopleId
    // sorts before one that has it, whatever the values.
    lastComparison = Boolean.valueOf(isSetSrcPeopleId()).compareTo(typedOther.isSetSrcPeopleId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSrcPeopleId()) {
      // Reached only when both sides are set, because the presence comparison above returned
      // unless presence matched.
      lastComparison = TBaseHelper.compareTo(this.srcPeopleId, typedOther.srcPeopleId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFaceId()).compareTo(typedOther.isSetFaceId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFaceId()) {
      lastComparison = TBaseHelper.compareTo(this.faceId, typedOther.faceId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDestPeopleId()).compareTo(typedOther.isSetDestPeopleId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDestPeopleId()) {
      lastComparison = TBaseHelper.compareTo(this.destPeopleId, typedOther.destPeopleId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Fields are assigned as they arrive and nothing is cleared first, so a field absent from the
   * stream keeps its earlier value.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      // A STOP marker ends the field list; every other field is consumed in full before the loop
      // continues, so the stream stays aligned.
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // SRC_PEOPLE_ID
          if (field.type == TType.STRING) {
            this.srcPeopleId = iprot.readString();
          } else {
            // A known id with the wrong wire type is skipped rather than rejected. For example, id
            // 2 sent as I32 leaves faceId unchanged, and validate then throws if faceId is still
            // null.
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // FACE_ID
          if (field.type == TType.STRING) {
            this.faceId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // DEST_PEOPLE_ID
          if (field.type == TType.STRING) {
            this.destPeopleId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown ids are skipped, so a sender with extra fields can still be read.
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs only after the whole struct is consumed, so a missing field is reported without leaving
    // the protocol in the middle of the struct.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Validation comes before any output, so an incomplete struct writes nothing to the stream.
    // Once it passes, the null checks below are all true.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.srcPeopleId != null) {
      oprot.writeFieldBegin(SRC_PEOPLE_ID_FIELD_DESC);
      oprot.writeString(this.srcPeopleId);
      oprot.writeFieldEnd();
    }
    if (this.faceId != null) {
      oprot.writeFieldBegin(FACE_ID_FIELD_DESC);
      oprot.writeString(this.faceId);
      oprot.writeFieldEnd();
    }
    if (this.destPeopleId != null) {
      oprot.writeFieldBegin(DEST_PEOPLE_ID_FIELD_DESC);
      oprot.writeString(this.destPeopleId);
      oprot.writeFieldEnd();
    }
    // The stop marker is what ends the loop in read on the receiving side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("MoveFaceOperation(");
    // Every field is always printed, so after the first label each later one is preceded by a
    // comma; unset fields print as null.
    boolean first = true;

    sb.append("srcPeopleId:");
    if (this.srcPeopleId == null) {
      sb.append("null");
    } else {
      sb.append(this.srcPeopleId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("faceId:");
    if (this.faceId == null) {
      sb.append("null");
    } else {
      sb.append(this.faceId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("destPeopleId:");
    if (this.destPeopleId == null) {
      sb.append("null");
    } else {
      sb.append(this.destPeopleId);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks the fields in id order and reports only the first missing one. The message embeds
   * toString, which shows every field, including the others that are null.
   */
  public void validate() throws TException {
    // check for required fields
    if (srcPeopleId == null) {
      throw new TProtocolException("Required field 'srcPeopleId' was not present! Struct: " + toString());
    }
    if (faceId == null) {
      throw new TProtocolException("Required field 'faceId' was not present! Struct: " + toString());
    }
    if (destPeopleId == null) {
      throw new TProtocolException("Required field 'destPeopleId' was not present! Struct: " + toString());
    }
  }

}
