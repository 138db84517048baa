/*
 * Holds one storage result as a Thrift struct with an optional string key (id 1) and an optional
 * binary payload (id 2), and moves it to and from any TProtocol. read() and write() stream the two
 * fields by id, while the getters, setters, copy constructor, equals and compareTo all treat a
 * null field as unset. The static metaDataMap and the _Fields enum give Thrift's reflective
 * helpers a lookup from field id or name to each field.
 */
package com.xiaomi.micloud.thrift.gallery.storm;

import java.io.Serializable;
import java.nio.ByteBuffer;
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

public class CommonStoreResult implements Serializable, Cloneable, TBase<CommonStoreResult, CommonStoreResult._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("CommonStoreResult");
  /**
   * Type byte 11 is Thrift's STRING wire type, which Thrift also uses for binary, so both
   * descriptors share it and differ only by field id.
   */
  private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", (byte) 11, (short) 1);
  private static final TField STORE_DATA_FIELD_DESC = new TField("storeData", (byte) 11, (short) 2);
  private String stoIdKey;
  private ByteBuffer storeData;
  /**
   * Filled once in the static block below and wrapped as unmodifiable, so callers can read it but
   * never change it.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public CommonStoreResult deepCopy() {
    return deepCopy_2();
  }

  public _Fields fieldForId(int fieldId) {
    return fieldForId_2(fieldId);
  }

  public CommonStoreResult() {
  }

  /**
   * The key string is shared, while the payload goes through copyBinary so the new object does not
   * keep the other object's buffer.
   */
  public CommonStoreResult(CommonStoreResult other) {
    if (other.isSetStoIdKey()) {
      this.stoIdKey = other.stoIdKey;
    }
    if (other.isSetStoreData()) {
      this.storeData = TBaseHelper.copyBinary(other.storeData);
    }
  }

  public CommonStoreResult deepCopy_2() {
    return new CommonStoreResult(this);
  }

  public void clear() {
    this.stoIdKey = null;
    this.storeData = null;
  }

  public String getStoIdKey() {
    return this.stoIdKey;
  }

  public CommonStoreResult setStoIdKey(String stoIdKey) {
    this.stoIdKey = stoIdKey;
    return this;
  }

  public void unsetStoIdKey() {
    this.stoIdKey = null;
  }

  public boolean isSetStoIdKey() {
    return this.stoIdKey != null;
  }

  public void setStoIdKeyIsSet(boolean value) {
    if (!value) {
      this.stoIdKey = null;
    }
  }

  public byte[] getStoreData() {
    // rightSize trims the buffer to exactly its remaining bytes and stores the trimmed buffer back
    // in the field. This makes array() hold only the payload, for example a 3-byte slice of a
    // larger backing array instead of the whole array.
    setStoreData(TBaseHelper.rightSize(this.storeData));
    return this.storeData == null ? null : this.storeData.array();
  }

  public ByteBuffer BufferForStoreData() {
    return this.storeData;
  }

  public CommonStoreResult setStoreData(byte[] storeData) {
    setStoreData(ByteBuffer.wrap(storeData));
    return this;
  }

  public CommonStoreResult setStoreData(ByteBuffer storeData) {
    this.storeData = storeData;
    return this;
  }

  public void unsetStoreData() {
    this.storeData = null;
  }

  public boolean isSetStoreData() {
    return this.storeData != null;
  }

  public void setStoreDataIsSet(boolean value) {
    if (!value) {
      this.storeData = null;
    }
  }

  /**
   * A null value unsets the field. For STORE_DATA the value must be a ByteBuffer, although
   * getFieldValue returns a byte[]; passing a byte[] here throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case STO_ID_KEY:
      if (value == null) {
        unsetStoIdKey();
      } else {
        setStoIdKey((String)value);
      }
      break;
    case STORE_DATA:
      if (value == null) {
        unsetStoreData();
      } else {
        setStoreData((ByteBuffer)value);
      }
      break;
    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case STO_ID_KEY:
      return getStoIdKey();
    case STORE_DATA:
      return getStoreData();
    }
    // Reached only when field is null, because every enum constant is handled above.
    throw new IllegalStateException();
  }

  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case STO_ID_KEY:
      return isSetStoIdKey();
    case STORE_DATA:
      return isSetStoreData();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof CommonStoreResult)
      return equals((CommonStoreResult)that);
    return false;
  }

  public boolean equals(CommonStoreResult that) {
    if (that == null)
      return false;

    boolean this_present_stoIdKey = isSetStoIdKey();
    boolean that_present_stoIdKey = that.isSetStoIdKey();
    // A field matches when both sides leave it unset, or both set it to equal values. For example,
    // one side having "a" and the other null gives false. ByteBuffer equality compares the
    // remaining bytes, not the buffer position.
    if ((this_present_stoIdKey || that_present_stoIdKey) && (!this_present_stoIdKey || !that_present_stoIdKey || !this.stoIdKey.equals(that.stoIdKey)))
      return false;

    boolean this_present_storeData = isSetStoreData();
    boolean that_present_storeData = that.isSetStoreData();
    if ((this_present_storeData || that_present_storeData) && (!this_present_storeData || !that_present_storeData || !this.storeData.equals(that.storeData)))
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders first by class name, then field by field in id order. An unset field sorts before a set
   * one because false compares below true.
   */
  public int compareTo(CommonStoreResult other) {
    int lastComparison = 0;
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    // If this key is unset and the other is set, this gives -1 and the values are never compared.
    lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(Boolean.valueOf(other.isSetStoIdKey()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStoIdKey()) {
      lastComparison = TBaseHelper.compareTo(stoIdKey, other.stoIdKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStoreData()).compareTo(Boolean.valueOf(other.isSetStoreData()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStoreData()) {
      lastComparison = TBaseHelper.compareTo(storeData, other.storeData);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId_2(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until the STOP marker. A known id with the wrong wire type, or an unknown id, is
   * skipped, so the stream stays aligned and the field keeps its previous value.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      // Type 0 is Thrift's STOP marker, which ends the struct.
      if (field.type == (byte) 0) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == (byte) 11) {
          this.stoIdKey = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == (byte) 11) {
          this.storeData = iprot.readBinary();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    // Runs only after the whole struct has been consumed, so it sees the final state of both
    // fields.
    validate();
  }

  /**
   * Writes only the fields that are set. A null field is left out entirely rather than written as
   * an empty value, so read() on the other side leaves it unset.
   */
  public void write(TProtocol oprot) throws TException {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.stoIdKey != null && isSetStoIdKey()) {
      oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
      oprot.writeString(this.stoIdKey);
      oprot.writeFieldEnd();
    }
    if (this.storeData != null && isSetStoreData()) {
      oprot.writeFieldBegin(STORE_DATA_FIELD_DESC);
      oprot.writeBinary(this.storeData);
      oprot.writeFieldEnd();
    }
    // The STOP marker is required even when both fields are unset, because read() loops until it
    // sees type 0.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("CommonStoreResult(");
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
    if (isSetStoreData()) {
      // Adds the separator only when the key was printed before the payload.
      if (!first) {
        sb.append(", ");
      }
      sb.append("storeData:");
      if (this.storeData == null) {
        sb.append("null");
      } else {
        TBaseHelper.toString(this.storeData, sb);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
    // Requirement type 2 marks each field as optional in Thrift's metadata, which matches the
    // null-means-unset handling above.
    tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", (byte) 2, new FieldValueMetaData((byte) 11)));
    tmpMap.put(_Fields.STORE_DATA, new FieldMetaData("storeData", (byte) 2, new FieldValueMetaData((byte) 11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally under this class, so generic Thrift code can find the field
    // metadata from the class alone.
    FieldMetaData.addStructMetaDataMap(CommonStoreResult.class, metaDataMap);
  }

  /**
   * Links each field's wire id to its name. The ids must match the TField descriptors and the case
   * labels in read().
   */
  public enum _Fields implements TFieldIdEnum {
    STO_ID_KEY((short) 1, "stoIdKey"),
    STORE_DATA((short) 2, "storeData");

    /**
     * Built in the enum's static block after all constants exist, so findByName finds both names.
     */
    private static final Map<String, _Fields> byName = new HashMap<>();
    private final short _thriftId;
    private final String _fieldName;

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for any id other than 1 or 2; fieldForId passes that null straight on to its
     * caller.
     */
    public static _Fields findByThriftId(int fieldId) {
      _Fields fields;
      switch (fieldId) {
      case 1:
        fields = STO_ID_KEY;
        break;
      case 2:
        fields = STORE_DATA;
        break;
      default:
        fields = null;
        break;
      }
      return fields;
    }

    /**
     * Use this variant when an unknown id should be an error rather than a null result.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields != null) {
        return fields;
      }
      throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
    }

    /**
     * Matches the exact field name, such as "stoIdKey", and returns null for any other string.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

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
}
