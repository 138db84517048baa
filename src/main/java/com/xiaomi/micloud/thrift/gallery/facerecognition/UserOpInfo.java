/*
 * Holds a record of two 64-bit numbers, one 32-bit number and a binary payload, and moves it to
 * and from a Thrift protocol. read fills the fields from the wire and marks each primitive present
 * in a bit set, then throws if any of the four is missing. write runs validate first and then
 * emits the fields in id order. The three primitives keep their presence in __isset_bit_vector,
 * while the payload counts as present whenever its buffer is non-null. The _Fields enum and
 * metaDataMap let generic Thrift code find, get and set fields by id or name.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class UserOpInfo implements Serializable, Cloneable, TBase<UserOpInfo, UserOpInfo._Fields> {
  /**
   * write passes this name to writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("UserOpInfo");

  /**
   * Each descriptor pairs a name with a wire type code and a field id; the ids match the cases
   * that read switches on, and the type codes match the ones read checks before calling readI64,
   * readI32 or readBinary.
   */
  private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte)10, (short)1);
  private static final TField OP_SEQ_FIELD_DESC = new TField("opSeq", (byte)10, (short)2);
  private static final TField OP_TYPE_FIELD_DESC = new TField("opType", (byte)8, (short)3);
  private static final TField OP_CONTENT_FIELD_DESC = new TField("opContent", (byte)11, (short)4);

  /**
   * Primitives cannot be null, so their presence lives in the bit vector; opContent's presence is
   * taken from whether it is null.
   */
  private long userId;
  private long opSeq;
  private int opType;
  private ByteBuffer opContent;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public static enum _Fields implements TFieldIdEnum {
    USER_ID((short)1, "userId"),
    OP_SEQ((short)2, "opSeq"),
    OP_TYPE((short)3, "opType"),
    OP_CONTENT((short)4, "opContent");

    /**
     * Filled once from every constant in the static block below; findByName returns null for a
     * name that is not in it.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }

    /**
     * Unknown ids return null rather than throwing; findByThriftIdOrThrow wraps this for callers
     * that need a constant.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
        case 1: return USER_ID;
        case 2: return OP_SEQ;
        case 3: return OP_TYPE;
        case 4: return OP_CONTENT;
        default: return null;
      }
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
   * Built in the static block: all four fields are marked with requirement code 1 and their wire
   * value types. The map is wrapped unmodifiable and registered with FieldMetaData under this
   * class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  /**
   * The accessors below use the literals 0, 1 and 2 directly rather than these constants, so
   * renumbering here alone would not move them.
   */
  private static final int __USERID_ISSET_ID = 0;
  private static final int __OPSEQ_ISSET_ID = 1;
  private static final int __OPTYPE_ISSET_ID = 2;
  /**
   * Three bits, one per primitive; opContent has no bit.
   */
  private BitSet __isset_bit_vector = new BitSet(3);

  static
  {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", (byte)1, new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.OP_SEQ, new FieldMetaData("opSeq", (byte)1, new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.OP_TYPE, new FieldMetaData("opType", (byte)1, new FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.OP_CONTENT, new FieldMetaData("opContent", (byte)1, new FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(UserOpInfo.class, metaDataMap);
  }

  public UserOpInfo() {
  }

  /**
   * Marks all three primitives present. opContent is stored as given, so passing null leaves it
   * unset and a later write throws from validate.
   */
  public UserOpInfo(long userId, long opSeq, int opType, ByteBuffer opContent)
  {
    this();
    this.userId = userId;
    setUserIdIsSet(true);
    this.opSeq = opSeq;
    setOpSeqIsSet(true);
    this.opType = opType;
    setOpTypeIsSet(true);
    this.opContent = opContent;
  }

  /**
   * Copies the presence bits with clear-then-or, so this instance keeps its own BitSet. The
   * payload goes through TBaseHelper.copyBinary only when present; a null payload stays null.
   */
  public UserOpInfo(UserOpInfo other)
  {
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    this.userId = other.userId;

    this.opSeq = other.opSeq;

    this.opType = other.opType;

    if (other.isSetOpContent()) {
      this.opContent = TBaseHelper.copyBinary(other.opContent);
    }
  }

  public UserOpInfo deepCopy()
  {
    return new UserOpInfo(this);
  }

  /**
   * Zeroes the primitives and drops their bits, so isSet reports false for all four afterwards.
   */
  public void clear()
  {
    setUserIdIsSet(false);
    this.userId = 0L;

    setOpSeqIsSet(false);
    this.opSeq = 0L;

    setOpTypeIsSet(false);
    this.opType = 0;

    this.opContent = null;
  }

  public long getUserId()
  {
    return this.userId;
  }

  public UserOpInfo setUserId(long userId)
  {
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  public void unsetUserId()
  {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetUserId()
  {
    return this.__isset_bit_vector.get(0);
  }

  public void setUserIdIsSet(boolean value)
  {
    this.__isset_bit_vector.set(0, value);
  }

  public long getOpSeq()
  {
    return this.opSeq;
  }

  public UserOpInfo setOpSeq(long opSeq)
  {
    this.opSeq = opSeq;
    setOpSeqIsSet(true);
    return this;
  }

  public void unsetOpSeq()
  {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetOpSeq()
  {
    return this.__isset_bit_vector.get(1);
  }

  public void setOpSeqIsSet(boolean value)
  {
    this.__isset_bit_vector.set(1, value);
  }

  public int getOpType()
  {
    return this.opType;
  }

  public UserOpInfo setOpType(int opType)
  {
    this.opType = opType;
    setOpTypeIsSet(true);
    return this;
  }

  public void unsetOpType()
  {
    this.__isset_bit_vector.clear(2);
  }

  public boolean isSetOpType()
  {
    return this.__isset_bit_vector.get(2);
  }

  public void setOpTypeIsSet(boolean value)
  {
    this.__isset_bit_vector.set(2, value);
  }

  /**
   * First passes the buffer through TBaseHelper.rightSize and stores the result, so a getter call
   * can replace the stored buffer; array() is then taken from that stored buffer. A null buffer
   * yields null.
   */
  public byte[] getOpContent()
  {
    setOpContent(TBaseHelper.rightSize(this.opContent));
    return this.opContent == null ? null : this.opContent.array();
  }

  /**
   * Returns the stored buffer as is, with no resizing, so callers must respect its position and
   * limit.
   */
  public ByteBuffer BufferForOpContent()
  {
    return this.opContent;
  }

  /**
   * ByteBuffer.wrap shares the caller's array, so later writes to that array show through; a null
   * array throws NullPointerException.
   */
  public UserOpInfo setOpContent(byte[] opContent)
  {
    setOpContent(ByteBuffer.wrap(opContent));
    return this;
  }

  public UserOpInfo setOpContent(ByteBuffer opContent)
  {
    this.opContent = opContent;
    return this;
  }

  public void unsetOpContent()
  {
    this.opContent = null;
  }

  public boolean isSetOpContent()
  {
    return this.opContent != null;
  }

  /**
   * Passing true does nothing, since presence follows from a non-null buffer; only false has an
   * effect.
   */
  public void setOpContentIsSet(boolean value)
  {
    if (!value)
      this.opContent = null;
  }

  /**
   * A null value unsets the field; otherwise the value is cast to Long, Integer or ByteBuffer, and
   * a mismatched type throws ClassCastException. OP_CONTENT takes a ByteBuffer here, while
   * getFieldValue returns a byte[] for it, so that value must be wrapped before it is passed back.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case USER_ID:
      if (value == null) unsetUserId(); else {
        setUserId(((Long)value).longValue());
      }break;
    case OP_SEQ:
      if (value == null) unsetOpSeq(); else {
        setOpSeq(((Long)value).longValue());
      }break;
    case OP_TYPE:
      if (value == null) unsetOpType(); else {
        setOpType(((Integer)value).intValue());
      }break;
    case OP_CONTENT:
      if (value == null) unsetOpContent(); else {
        setOpContent((ByteBuffer)value);
      }
      break;
    }
  }

  /**
   * Primitives are boxed; OP_CONTENT goes through getOpContent and so may replace the stored
   * buffer.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case USER_ID:
      return new Long(getUserId());
    case OP_SEQ:
      return new Long(getOpSeq());
    case OP_TYPE:
      return new Integer(getOpType());
    case OP_CONTENT:
      return getOpContent();
    }
    throw new IllegalStateException();
  }

  /**
   * A null field is rejected before the switch.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case USER_ID:
      return isSetUserId();
    case OP_SEQ:
      return isSetOpSeq();
    case OP_TYPE:
      return isSetOpType();
    case OP_CONTENT:
      return isSetOpContent();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof UserOpInfo)))
      return false;
    return equals((UserOpInfo)that);
  }

  /**
   * The three primitives are compared by value whatever their bits say. For example, an instance
   * whose userId is unset at 0 equals one that set userId to 0. Payloads are compared only when at
   * least one side has one, and two absent payloads count as equal.
   */
  public boolean equals(UserOpInfo that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_userId = true;
    boolean that_present_userId = true;
    if ((this_present_userId) || (that_present_userId)) {
      if ((!this_present_userId) || (!that_present_userId))
        return false;
      if (this.userId != that.userId) {
        return false;
      }
    }
    boolean this_present_opSeq = true;
    boolean that_present_opSeq = true;
    if ((this_present_opSeq) || (that_present_opSeq)) {
      if ((!this_present_opSeq) || (!that_present_opSeq))
        return false;
      if (this.opSeq != that.opSeq) {
        return false;
      }
    }
    boolean this_present_opType = true;
    boolean that_present_opType = true;
    if ((this_present_opType) || (that_present_opType)) {
      if ((!this_present_opType) || (!that_present_opType))
        return false;
      if (this.opType != that.opType) {
        return false;
      }
    }
    boolean this_present_opContent = isSetOpContent();
    boolean that_present_opContent = that.isSetOpContent();
    if ((this_present_opContent) || (that_present_opContent)) {
      if ((!this_present_opContent) || (!that_present_opContent))
        return false;
      if (!this.opContent.equals(that.opContent)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    return 0;
  }

  /**
   * Fields are taken in id order. For each one, an unset side sorts before a set side (false
   * before true), and values are compared only when both sides are set; the first nonzero result
   * decides. Example: if only this has opSeq set, the opSeq step returns a positive value.
   */
  public int compareTo(UserOpInfo other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    UserOpInfo typedOther = other;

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
    lastComparison = Boolean.valueOf(isSetOpSeq()).compareTo(Boolean.valueOf(typedOther.isSetOpSeq()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOpSeq()) {
      lastComparison = TBaseHelper.compareTo(this.opSeq, typedOther.opSeq);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOpType()).compareTo(Boolean.valueOf(typedOther.isSetOpType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOpType()) {
      lastComparison = TBaseHelper.compareTo(this.opType, typedOther.opType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOpContent()).compareTo(Boolean.valueOf(typedOther.isSetOpContent()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOpContent()) {
      lastComparison = TBaseHelper.compareTo(this.opContent, typedOther.opContent);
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
   * Reads fields until a field of type 0 ends the struct. Unknown ids, and known ids arriving with
   * an unexpected type, are skipped rather than failing. read does not clear first, so a field
   * absent from the wire keeps whatever value and bit it already had.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == 10) {
          this.userId = iprot.readI64();
          setUserIdIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == 10) {
          this.opSeq = iprot.readI64();
          setOpSeqIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == 8) {
          this.opType = iprot.readI32();
          setOpTypeIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == 11) {
          // No bit is set here; the non-null buffer itself marks opContent present.
          this.opContent = iprot.readBinary();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // The checks run userId, opSeq, opType, and then opContent through validate. Each message
    // embeds toString, which copes with a null payload.
    if (!isSetUserId()) {
      throw new TProtocolException("Required field 'userId' was not found in serialized data! Struct: " + toString());
    }
    if (!isSetOpSeq()) {
      throw new TProtocolException("Required field 'opSeq' was not found in serialized data! Struct: " + toString());
    }
    if (!isSetOpType())
      throw new TProtocolException("Required field 'opType' was not found in serialized data! Struct: " + toString());
    validate();
  }

  /**
   * validate runs before writeStructBegin, so nothing is written when opContent is null. The
   * primitives are written without checking their bits, so unset ones go out as their current
   * values, 0 after clear.
   */
  public void write(TProtocol oprot) throws TException
  {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(USER_ID_FIELD_DESC);
    oprot.writeI64(this.userId);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(OP_SEQ_FIELD_DESC);
    oprot.writeI64(this.opSeq);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(OP_TYPE_FIELD_DESC);
    oprot.writeI32(this.opType);
    oprot.writeFieldEnd();
    if (this.opContent != null) {
      oprot.writeFieldBegin(OP_CONTENT_FIELD_DESC);
      oprot.writeBinary(this.opContent);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Prints the fields in id order; the payload goes through TBaseHelper.toString. A record with no
   * payload prints as UserOpInfo(userId:1, opSeq:2, opType:3, opContent:null).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("UserOpInfo(");
    boolean first = true;

    sb.append("userId:");
    sb.append(this.userId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("opSeq:");
    sb.append(this.opSeq);
    first = false;
    if (!first) sb.append(", ");
    sb.append("opType:");
    sb.append(this.opType);
    first = false;
    if (!first) sb.append(", ");
    sb.append("opContent:");
    if (this.opContent == null)
      sb.append("null");
    else {
      TBaseHelper.toString(this.opContent, sb);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only opContent; read checks the primitives' presence itself before calling this.
   */
  public void validate()
    throws TException
  {
    if (this.opContent == null)
      throw new TProtocolException("Required field 'opContent' was not present! Struct: " + toString());
  }
}
