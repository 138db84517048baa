/*
 * Holds one face-recognition record as an Apache Thrift struct of seven numbered fields and
 * converts it to and from any TProtocol. The two String fields count as present when non-null,
 * while the five primitive fields record presence in a BitSet that their setters, unset methods
 * and the read path update. read fills fields from the stream, then requires the createTag bit and
 * calls validate, which requires stoIdKey; write calls validate before emitting anything and
 * writes optional fields only when present. The _Fields enum and metaDataMap let generic Thrift
 * code address fields by id or name through setFieldValue, getFieldValue and isSet.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Implements TBase so Thrift transports, sorting and reflection can handle it generically; for the
 * optional fields, equals, compareTo, toString and write all consult presence rather than raw
 * values.
 */
public class FaceContent implements Serializable, Cloneable, TBase<FaceContent, FaceContent._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("FaceContent");

  /**
   * Wire descriptors pairing each field name with its Thrift type code and field id; the type
   * codes match the TType.STRING, TType.I64 and TType.BOOL checks in read, so changing an id here
   * must be matched in read's cases and in _Fields.
   */
  private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", (byte)11, (short)1);
  private static final TField CREATE_TAG_FIELD_DESC = new TField("createTag", (byte)10, (short)2);
  private static final TField IS_CLIENT_OP_FIELD_DESC = new TField("isClientOp", (byte)2, (short)3);
  private static final TField IS_UPDATE_CREATE_TAG_FIELD_DESC = new TField("isUpdateCreateTag", (byte)2, (short)4);
  private static final TField CLIENT_OP_TYPE_FIELD_DESC = new TField("clientOpType", (byte)10, (short)5);
  private static final TField DATE_TAKEN_FIELD_DESC = new TField("dateTaken", (byte)10, (short)6);
  private static final TField SHA1_BASE64_FIELD_DESC = new TField("sha1Base64", (byte)11, (short)7);

  private String stoIdKey;
  private long createTag;
  private boolean isClientOp;
  private boolean isUpdateCreateTag;
  private long clientOpType;
  private long dateTaken;
  private String sha1Base64;

  /**
   * Delegates to _Fields.findByThriftId, so an unknown id yields null rather than an exception.
   */
  public _Fields fieldForId(final int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * One bit per primitive field, indexed by the constants below; a primitive cannot be null, so
   * this bit is the only record that createTag, isClientOp, isUpdateCreateTag, clientOpType or
   * dateTaken was assigned.
   */
  private BitSet __isset_bit_vector = new BitSet(5);
  private static final int __CREATETAG_ISSET_ID = 0;
  private static final int __ISCLIENTOP_ISSET_ID = 1;
  private static final int __ISUPDATECREATETAG_ISSET_ID = 2;
  private static final int __CLIENTOPTYPE_ISSET_ID = 3;
  private static final int __DATETAKEN_ISSET_ID = 4;

  public FaceContent() {
  }

  /**
   * Sets both required fields; the createTag bit is raised explicitly because assigning the field
   * alone would leave isSetCreateTag false, and compareTo would then treat createTag as absent.
   */
  public FaceContent(
    final String stoIdKey,
    final long createTag)
  {
    this();
    this.stoIdKey = stoIdKey;
    this.createTag = createTag;
    setCreateTagIsSet(true);
  }

  /**
   * Copies the presence bits by clearing and OR-ing, then copies every primitive regardless of its
   * bit, so unset values carry over too; the Strings share the same instances, which cannot change
   * because String is immutable.
   */
  public FaceContent(final FaceContent other) {
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetStoIdKey()) {
      this.stoIdKey = other.stoIdKey;
    }
    this.createTag = other.createTag;
    this.isClientOp = other.isClientOp;
    this.isUpdateCreateTag = other.isUpdateCreateTag;
    this.clientOpType = other.clientOpType;
    this.dateTaken = other.dateTaken;
    if (other.isSetSha1Base64()) {
      this.sha1Base64 = other.sha1Base64;
    }
  }

  /**
   * Goes through the copy constructor, so presence bits travel with the values.
   */
  public FaceContent deepCopy() {
    return new FaceContent(this);
  }

  /**
   * Returns the object to the state of the no-argument constructor: both Strings null, all five
   * bits cleared and primitives zeroed. Afterwards validate and write throw until stoIdKey is set
   * again.
   */
  public void clear() {
    this.stoIdKey = null;
    setCreateTagIsSet(false);
    this.createTag = 0;
    setIsClientOpIsSet(false);
    this.isClientOp = false;
    setIsUpdateCreateTagIsSet(false);
    this.isUpdateCreateTag = false;
    setClientOpTypeIsSet(false);
    this.clientOpType = 0;
    setDateTakenIsSet(false);
    this.dateTaken = 0;
    this.sha1Base64 = null;
  }

  public String getStoIdKey() {
    return this.stoIdKey;
  }

  public FaceContent setStoIdKey(final String stoIdKey) {
    this.stoIdKey = stoIdKey;
    return this;
  }

  /**
   * Presence of stoIdKey is defined by non-null, so unsetting is the same as storing null.
   */
  public void unsetStoIdKey() {
    this.stoIdKey = null;
  }

  public boolean isSetStoIdKey() {
    return this.stoIdKey != null;
  }

  /**
   * Passing true does nothing, because a String's presence comes only from being non-null; only
   * false has an effect, by clearing the value.
   */
  public void setStoIdKeyIsSet(final boolean __value) {
    if (!__value) {
      this.stoIdKey = null;
    }
  }

  public long getCreateTag() {
    return this.createTag;
  }

  /**
   * Setting a value always raises the bit, even for 0, so a createTag of 0 assigned here is still
   * reported as present.
   */
  public FaceContent setCreateTag(final long createTag) {
    this.createTag = createTag;
    setCreateTagIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the stored number stays, so getCreateTag still returns the old
   * value after this call.
   */
  public void unsetCreateTag() {
    __isset_bit_vector.clear(__CREATETAG_ISSET_ID);
  }

  public boolean isSetCreateTag() {
    return __isset_bit_vector.get(__CREATETAG_ISSET_ID);
  }

  public void setCreateTagIsSet(final boolean __value) {
    __isset_bit_vector.set(__CREATETAG_ISSET_ID, __value);
  }

  public boolean isIsClientOp() {
    return this.isClientOp;
  }

  public FaceContent setIsClientOp(final boolean isClientOp) {
    this.isClientOp = isClientOp;
    setIsClientOpIsSet(true);
    return this;
  }

  public void unsetIsClientOp() {
    __isset_bit_vector.clear(__ISCLIENTOP_ISSET_ID);
  }

  public boolean isSetIsClientOp() {
    return __isset_bit_vector.get(__ISCLIENTOP_ISSET_ID);
  }

  public void setIsClientOpIsSet(final boolean __value) {
    __isset_bit_vector.set(__ISCLIENTOP_ISSET_ID, __value);
  }

  public boolean isIsUpdateCreateTag() {
    return this.isUpdateCreateTag;
  }

  public FaceContent setIsUpdateCreateTag(final boolean isUpdateCreateTag) {
    this.isUpdateCreateTag = isUpdateCreateTag;
    setIsUpdateCreateTagIsSet(true);
    return this;
  }

  public void unsetIsUpdateCreateTag() {
    __isset_bit_vector.clear(__ISUPDATECREATETAG_ISSET_ID);
  }

  public boolean isSetIsUpdateCreateTag() {
    return __isset_bit_vector.get(__ISUPDATECREATETAG_ISSET_ID);
  }

  public void setIsUpdateCreateTagIsSet(final boolean __value) {
    __isset_bit_vector.set(__ISUPDATECREATETAG_ISSET_ID, __value);
  }

  public long getClientOpType() {
    return this.clientOpType;
  }

  public FaceContent setClientOpType(final long clientOpType) {
    this.clientOpType = clientOpType;
    setClientOpTypeIsSet(true);
    return this;
  }

  public void unsetClientOpType() {
    __isset_bit_vector.clear(__CLIENTOPTYPE_ISSET_ID);
  }

  public boolean isSetClientOpType() {
    return __isset_bit_vector.get(__CLIENTOPTYPE_ISSET_ID);
  }

  public void setClientOpTypeIsSet(final boolean __value) {
    __isset_bit_vector.set(__CLIENTOPTYPE_ISSET_ID, __value);
  }

  public long getDateTaken() {
    return this.dateTaken;
  }

  public FaceContent setDateTaken(final long dateTaken) {
    this.dateTaken = dateTaken;
    setDateTakenIsSet(true);
    return this;
  }

  public void unsetDateTaken() {
    __isset_bit_vector.clear(__DATETAKEN_ISSET_ID);
  }

  public boolean isSetDateTaken() {
    return __isset_bit_vector.get(__DATETAKEN_ISSET_ID);
  }

  public void setDateTakenIsSet(final boolean __value) {
    __isset_bit_vector.set(__DATETAKEN_ISSET_ID, __value);
  }

  public String getSha1Base64() {
    return this.sha1Base64;
  }

  public FaceContent setSha1Base64(final String sha1Base64) {
    this.sha1Base64 = sha1Base64;
    return this;
  }

  public void unsetSha1Base64() {
    this.sha1Base64 = null;
  }

  public boolean isSetSha1Base64() {
    return this.sha1Base64 != null;
  }

  /**
   * Same rule as setStoIdKeyIsSet: true is a no-op, false nulls sha1Base64.
   */
  public void setSha1Base64IsSet(final boolean __value) {
    if (!__value) {
      this.sha1Base64 = null;
    }
  }

/**
 * Generic setter for reflection-style Thrift code: null routes to the matching unset method,
 * otherwise the value is cast and unboxed, so passing an Integer for a long field throws
 * ClassCastException.
 */
public void setFieldValue(final _Fields field, final Object __value) {
    switch (field) {
    case STO_ID_KEY:
      if (__value == null) {
        unsetStoIdKey();
      } else {
        setStoIdKey((String)__value);
      }
      break;

    case CREATE_TAG:
      if (__value == null) {
        unsetCreateTag();
      } else {
        setCreateTag((Long)__value);
      }
      break;

    case IS_CLIENT_OP:
      if (__value == null) {
        unsetIsClientOp();
      } else {
        setIsClientOp((Boolean)__value);
      }
      break;

    case IS_UPDATE_CREATE_TAG:
      if (__value == null) {
        unsetIsUpdateCreateTag();
      } else {
        setIsUpdateCreateTag((Boolean)__value);
      }
      break;

    case CLIENT_OP_TYPE:
      if (__value == null) {
        unsetClientOpType();
      } else {
        setClientOpType((Long)__value);
      }
      break;

    case DATE_TAKEN:
      if (__value == null) {
        unsetDateTaken();
      } else {
        setDateTaken((Long)__value);
      }
      break;

    case SHA1_BASE64:
      if (__value == null) {
        unsetSha1Base64();
      } else {
        setSha1Base64((String)__value);
      }
      break;

    }
  }

  /**
   * Boxes primitive fields without checking their bits, so an unset dateTaken comes back as 0L,
   * not null; callers that need presence must use isSet. A null field fails at the switch with
   * NullPointerException before the IllegalStateException is reached.
   */
  public Object getFieldValue(final _Fields field) {
    switch (field) {
    case STO_ID_KEY:
      return getStoIdKey();

    case CREATE_TAG:
      return new Long(getCreateTag());

    case IS_CLIENT_OP:
      return new Boolean(isIsClientOp());

    case IS_UPDATE_CREATE_TAG:
      return new Boolean(isIsUpdateCreateTag());

    case CLIENT_OP_TYPE:
      return new Long(getClientOpType());

    case DATE_TAKEN:
      return new Long(getDateTaken());

    case SHA1_BASE64:
      return getSha1Base64();

    }
    throw new IllegalStateException();
  }

  /**
   * Unlike getFieldValue, rejects a null field explicitly with IllegalArgumentException.
   */
  public boolean isSet(final _Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case STO_ID_KEY:
      return isSetStoIdKey();
    case CREATE_TAG:
      return isSetCreateTag();
    case IS_CLIENT_OP:
      return isSetIsClientOp();
    case IS_UPDATE_CREATE_TAG:
      return isSetIsUpdateCreateTag();
    case CLIENT_OP_TYPE:
      return isSetClientOpType();
    case DATE_TAKEN:
      return isSetDateTaken();
    case SHA1_BASE64:
      return isSetSha1Base64();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null)
      return false;
    if (that instanceof FaceContent)
      return this.equals((FaceContent)that);
    return false;
  }

  /**
   * Compares field by field in id order and returns at the first difference. For each optional
   * field, a mismatch in presence makes the objects unequal, and values are compared only when
   * both are present; two null stoIdKey values count as equal. createTag is compared by value
   * alone, so an object whose createTag bit is clear and one with createTag explicitly set to 0
   * are equal.
   */
  public boolean equals(final FaceContent that) {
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

    boolean this_present_createTag = true;
    boolean that_present_createTag = true;
    if (this_present_createTag || that_present_createTag) {
      if (!(this_present_createTag && that_present_createTag))
        return false;
      if (this.createTag != that.createTag)
        return false;
    }

    boolean this_present_isClientOp = true && this.isSetIsClientOp();
    boolean that_present_isClientOp = true && that.isSetIsClientOp();
    if (this_present_isClientOp || that_present_isClientOp) {
      if (!(this_present_isClientOp && that_present_isClientOp))
        return false;
      if (this.isClientOp != that.isClientOp)
        return false;
    }

    boolean this_present_isUpdateCreateTag = true && this.isSetIsUpdateCreateTag();
    boolean that_present_isUpdateCreateTag = true && that.isSetIsUpdateCreateTag();
    if (this_present_isUpdateCreateTag || that_present_isUpdateCreateTag) {
      if (!(this_present_isUpdateCreateTag && that_present_isUpdateCreateTag))
        return false;
      if (this.isUpdateCreateTag != that.isUpdateCreateTag)
        return false;
    }

    boolean this_present_clientOpType = true && this.isSetClientOpType();
    boolean that_present_clientOpType = true && that.isSetClientOpType();
    if (this_present_clientOpType || that_present_clientOpType) {
      if (!(this_present_clientOpType && that_present_clientOpType))
        return false;
      if (this.clientOpType != that.clientOpType)
        return false;
    }

    boolean this_present_dateTaken = true && this.isSetDateTaken();
    boolean that_present_dateTaken = true && that.isSetDateTaken();
    if (this_present_dateTaken || that_present_dateTaken) {
      if (!(this_present_dateTaken && that_present_dateTaken))
        return false;
      if (this.dateTaken != that.dateTaken)
        return false;
    }

    boolean this_present_sha1Base64 = true && this.isSetSha1Base64();
    boolean that_present_sha1Base64 = true && that.isSetSha1Base64();
    if (this_present_sha1Base64 || that_present_sha1Base64) {
      if (!(this_present_sha1Base64 && that_present_sha1Base64))
        return false;
      if (!this.sha1Base64.equals(that.sha1Base64))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Returns the same value for every instance, which stays consistent with equals whatever the
    // field values are.
    return 0;
  }

  /**
   * Orders first by class name when the classes differ, then field by field in id order. For each
   * field, Boolean ordering puts unset before set, and values are compared only when both sides
   * are present. Unlike equals, createTag also goes through its presence bit here.
   */
  @Override
  public int compareTo(final FaceContent other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FaceContent typedOther = (FaceContent)other;

    // Example: this has no stoIdKey and other has "a"; false.compareTo(true) is -1, so this sorts
    // first without looking at later fields.
    lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(typedOther.isSetStoIdKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStoIdKey()) {
      lastComparison = TBaseHelper.compareTo(stoIdKey, typedOther.stoIdKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCreateTag()).compareTo(typedOther.isSetCreateTag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreateTag()) {
      lastComparison = TBaseHelper.compareTo(createTag, typedOther.createTag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsClientOp()).compareTo(typedOther.isSetIsClientOp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsClientOp()) {
      lastComparison = TBaseHelper.compareTo(isClientOp, typedOther.isClientOp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsUpdateCreateTag()).compareTo(typedOther.isSetIsUpdateCreateTag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsUpdateCreateTag()) {
      lastComparison = TBaseHelper.compareTo(isUpdateCreateTag, typedOther.isUpdateCreateTag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientOpType()).compareTo(typedOther.isSetClientOpType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientOpType()) {
      lastComparison = TBaseHelper.compareTo(clientOpType, typedOther.clientOpType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDateTaken()).compareTo(typedOther.isSetDateTaken());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDateTaken()) {
      lastComparison = TBaseHelper.compareTo(dateTaken, typedOther.dateTaken);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSha1Base64()).compareTo(typedOther.isSetSha1Base64());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSha1Base64()) {
      lastComparison = TBaseHelper.compareTo(sha1Base64, typedOther.sha1Base64);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Reads fields in whatever order the stream gives them until a STOP marker. Fields absent from
   * the stream keep whatever values and bits this object already had, so a reused object retains
   * earlier data unless clear is called first.
   */
  @Override
  public void read(final TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
        case 1:
          // A known id arriving with an unexpected wire type is skipped rather than rejected,
          // leaving that field unchanged.
          if (field.type == TType.STRING) {
            this.stoIdKey = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.I64) {
            this.createTag = iprot.readI64();
            setCreateTagIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.BOOL) {
            this.isClientOp = iprot.readBool();
            setIsClientOpIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4:
          if (field.type == TType.BOOL) {
            this.isUpdateCreateTag = iprot.readBool();
            setIsUpdateCreateTagIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5:
          if (field.type == TType.I64) {
            this.clientOpType = iprot.readI64();
            setClientOpTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6:
          if (field.type == TType.I64) {
            this.dateTaken = iprot.readI64();
            setDateTakenIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 7:
          if (field.type == TType.STRING) {
            this.sha1Base64 = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Unknown ids are skipped whole via TProtocolUtil, so data carrying extra fields still
        // reads.
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Only createTag's bit is checked here because a primitive cannot signal absence by null; a
    // missing stoIdKey is caught by validate just after.
    if (!isSetCreateTag()) {
      throw new TProtocolException("Required field 'createTag' was not found in serialized data! Struct: " + toString());
    }

    validate();
  }

  /**
   * validate runs before writeStructBegin, so a missing stoIdKey throws before any bytes reach the
   * protocol.
   */
  public void write(final TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.stoIdKey != null) {
      oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
      oprot.writeString(this.stoIdKey);
      oprot.writeFieldEnd();
    }
    // createTag is written unconditionally, even when its bit is clear, so an unset value goes out
    // as 0 and a reader then sees it as present.
    oprot.writeFieldBegin(CREATE_TAG_FIELD_DESC);
    oprot.writeI64(this.createTag);
    oprot.writeFieldEnd();
    // Optional primitives go out only when their bit is set; a value assigned and later unset is
    // omitted.
    if (isSetIsClientOp()) {
      oprot.writeFieldBegin(IS_CLIENT_OP_FIELD_DESC);
      oprot.writeBool(this.isClientOp);
      oprot.writeFieldEnd();
    }
    if (isSetIsUpdateCreateTag()) {
      oprot.writeFieldBegin(IS_UPDATE_CREATE_TAG_FIELD_DESC);
      oprot.writeBool(this.isUpdateCreateTag);
      oprot.writeFieldEnd();
    }
    if (isSetClientOpType()) {
      oprot.writeFieldBegin(CLIENT_OP_TYPE_FIELD_DESC);
      oprot.writeI64(this.clientOpType);
      oprot.writeFieldEnd();
    }
    if (isSetDateTaken()) {
      oprot.writeFieldBegin(DATE_TAKEN_FIELD_DESC);
      oprot.writeI64(this.dateTaken);
      oprot.writeFieldEnd();
    }
    // The null check and isSetSha1Base64 test the same condition, so the field is written exactly
    // when it is non-null.
    if (this.sha1Base64 != null) {
      if (isSetSha1Base64()) {
        oprot.writeFieldBegin(SHA1_BASE64_FIELD_DESC);
        oprot.writeString(this.sha1Base64);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Always prints stoIdKey (as null when absent) and createTag, then only the optional fields
   * whose presence check passes; first is already false by then, so each optional part gets a
   * leading comma. Example: stoIdKey "k", createTag 5 and dateTaken 9 give FaceContent(stoIdKey:k,
   * createTag:5, dateTaken:9).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FaceContent(");
    boolean first = true;

    sb.append("stoIdKey:");
    if (this.stoIdKey == null) {
      sb.append("null");
    } else {
      sb.append(this.stoIdKey);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("createTag:");
    sb.append(this.createTag);
    first = false;
    if (isSetIsClientOp()) {
      if (!first) sb.append(", ");
      sb.append("isClientOp:");
      sb.append(this.isClientOp);
      first = false;
    }
    if (isSetIsUpdateCreateTag()) {
      if (!first) sb.append(", ");
      sb.append("isUpdateCreateTag:");
      sb.append(this.isUpdateCreateTag);
      first = false;
    }
    if (isSetClientOpType()) {
      if (!first) sb.append(", ");
      sb.append("clientOpType:");
      sb.append(this.clientOpType);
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
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks stoIdKey only; it runs at the end of read and at the start of write, and its message
   * embeds toString so the offending content is visible.
   */
  public void validate() throws TException {
    if (this.stoIdKey == null) {
      throw new TProtocolException("Required field 'stoIdKey' was not present! Struct: " + toString());
    }
  }


  /**
   * Maps each field's Thrift id and name to a constant; the ids must agree with the TField
   * descriptors and the case labels in read.
   */
  public enum _Fields implements TFieldIdEnum {
    STO_ID_KEY((short)1, "stoIdKey"),
    CREATE_TAG((short)2, "createTag"),
    IS_CLIENT_OP((short)3, "isClientOp"),
    IS_UPDATE_CREATE_TAG((short)4, "isUpdateCreateTag"),
    CLIENT_OP_TYPE((short)5, "clientOpType"),
    DATE_TAKEN((short)6, "dateTaken"),
    SHA1_BASE64((short)7, "sha1Base64");

    /**
     * Filled once in the static block from each constant's field name, so findByName returns null
     * for any name not listed here.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for an unknown id; fieldForId passes that null on, and findByThriftIdOrThrow
     * turns it into an exception.
     */
    public static _Fields findByThriftId(final int fieldId) {
      switch(fieldId) {
        case 1:
          return STO_ID_KEY;
        case 2:
          return CREATE_TAG;
        case 3:
          return IS_CLIENT_OP;
        case 4:
          return IS_UPDATE_CREATE_TAG;
        case 5:
          return CLIENT_OP_TYPE;
        case 6:
          return DATE_TAKEN;
        case 7:
          return SHA1_BASE64;
        default:
          return null;
      }
    }

    public static _Fields findByThriftIdOrThrow(final int fieldId) {
      final _Fields field = findByThriftId(fieldId);
      if (field == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return field;
    }

    public static _Fields findByName(final String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(final short thriftId, String fieldName) {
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
   * Built as an EnumMap, wrapped unmodifiable and registered with FieldMetaData under
   * FaceContent.class so generic Thrift code can look up each field's requirement and type; the
   * REQUIRED entries correspond to the checks in read and validate.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    final Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.CREATE_TAG, new FieldMetaData("createTag", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.IS_CLIENT_OP, new FieldMetaData("isClientOp", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.IS_UPDATE_CREATE_TAG, new FieldMetaData("isUpdateCreateTag", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.CLIENT_OP_TYPE, new FieldMetaData("clientOpType", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.DATE_TAKEN, new FieldMetaData("dateTaken", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SHA1_BASE64, new FieldMetaData("sha1Base64", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(FaceContent.class, metaDataMap);
  }

}
