/*
 * Holds the result of a face recognition sync as a Thrift struct with three fields: a nested scan
 * result, an extra-info string, and an optional string-to-string map of new face infos. read
 * decodes the fields from a TProtocol one by one, skipping unknown ids or mismatched wire types,
 * then calls validate. write calls validate first, then emits each present field in id order and
 * ends with a stop marker. The _Fields enum ties wire ids and names to the fields, and metaDataMap
 * gives the Thrift runtime their types and whether each is required. A field counts as absent
 * exactly when it is null, so every isSet checks for non-null and every unset assigns null.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class FaceRecognitionSyncResult implements Serializable, Cloneable, TBase<FaceRecognitionSyncResult, FaceRecognitionSyncResult._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("FaceRecognitionSyncResult");
  /**
   * The byte codes are Thrift wire types (12 struct, 11 string, 13 map), and the shorts are the
   * field ids that read switches on.
   */
  private static final TField SCAN_RESULT_FIELD_DESC = new TField("scanResult", (byte) 12, (short) 1);
  private static final TField EXTRA_INFO_FIELD_DESC = new TField("extraInfo", (byte) 11, (short) 2);
  private static final TField NEW_FACE_INFOS_FIELD_DESC = new TField("newFaceInfos", (byte) 13, (short) 3);
  /**
   * Filled once in the static block at the end of the class and made unmodifiable, so callers can
   * read it but cannot change it.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  private FaceRecognitionScanResult scanResult;
  private String extraInfo;
  /**
   * Keys and values are both strings on the wire. The map stays null until it is set, decoded, or
   * first filled through putToNewFaceInfos.
   */
  private Map<String, String> newFaceInfos;

  @Override
  public TBase deepCopy() {
    // Satisfies TBase by handing off to deepCopy_2, which runs the copy constructor.
    return deepCopy_2();
  }

  @Override
  public _Fields fieldForId(int i) {
    return fieldForId_2(i);
  }

  /**
   * Links each field to its wire id and its name, so generic TBase code such as setFieldValue,
   * getFieldValue and isSet can reach fields without reflection.
   */
  public static enum _Fields implements TFieldIdEnum {
    SCAN_RESULT((short) 1, "scanResult"),
    EXTRA_INFO((short) 2, "extraInfo"),
    NEW_FACE_INFOS((short) 3, "newFaceInfos");
    /**
     * Name lookup table used by findByName. It is filled in the static block below, which runs
     * after all three constants exist.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    static {
      Iterator fieldIterator = EnumSet.allOf(_Fields.class).iterator();

      while (fieldIterator.hasNext()) {
        _Fields field = (_Fields) fieldIterator.next();
        byName.put(field.getFieldName(), field);
      }

    }

    /**
     * Returns null for an id this struct does not know, for example 4. read does not use this
     * lookup; it skips such ids directly.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch (fieldId) {
        case 1:
          return SCAN_RESULT;
        case 2:
          return EXTRA_INFO;
        case 3:
          return NEW_FACE_INFOS;
        default:
          return null;
      }
    }

    /**
     * Same lookup, but an unknown id such as 7 throws IllegalArgumentException("Field 7 doesn't
     * exist!") instead of returning null.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      } else {
        return fields;
      }
    }

    /**
     * Matches the Thrift field name exactly, for example "newFaceInfos". Any other string gives
     * null.
     */
    public static _Fields findByName(String name) {
      return (_Fields) byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId() {
      return this._thriftId;
    }

    @Override
    public String getFieldName() {
      return this._fieldName;
    }
  }

  public FaceRecognitionSyncResult() {
  }

  /**
   * Sets only the two fields that validate requires; newFaceInfos stays null, so it is not set.
   */
  public FaceRecognitionSyncResult(FaceRecognitionScanResult scanResult, String extraInfo) {
    this();
    this.scanResult = scanResult;
    this.extraInfo = extraInfo;
  }

  /**
   * The scan result is copied through FaceRecognitionScanResult's own copy constructor, and the
   * map is rebuilt into a new HashMap. Later changes to the source map therefore do not show up in
   * the copy. String keys and values are shared because strings are immutable.
   */
  public FaceRecognitionSyncResult(FaceRecognitionSyncResult other) {
    if (other.isSetScanResult()) {
      this.scanResult = new FaceRecognitionScanResult(other.scanResult);
    }

    if (other.isSetExtraInfo()) {
      this.extraInfo = other.extraInfo;
    }

    if (other.isSetNewFaceInfos()) {
      Map<String, String> __this__newFaceInfos = new HashMap();
      Iterator entryIterator = other.newFaceInfos.entrySet().iterator();

      while (entryIterator.hasNext()) {
        Map.Entry<String, String> other_element = (Map.Entry) entryIterator.next();
        String other_element_key = (String) other_element.getKey();
        String other_element_value = (String) other_element.getValue();
        String __this__newFaceInfos_copy_key = other_element_key;
        String __this__newFaceInfos_copy_value = other_element_value;
        __this__newFaceInfos.put(__this__newFaceInfos_copy_key, __this__newFaceInfos_copy_value);
      }

      this.newFaceInfos = __this__newFaceInfos;
    }

  }

  /**
   * Gives an independent struct built by the copy constructor above.
   */
  public FaceRecognitionSyncResult deepCopy_2() {
    return new FaceRecognitionSyncResult(this);
  }

  /**
   * Leaves every field unset, so validate will throw until scanResult and extraInfo are set again.
   */
  public void clear() {
    this.scanResult = null;
    this.extraInfo = null;
    this.newFaceInfos = null;
  }

  public FaceRecognitionScanResult getScanResult() {
    return this.scanResult;
  }

  public FaceRecognitionSyncResult setScanResult(FaceRecognitionScanResult scanResult) {
    this.scanResult = scanResult;
    return this;
  }

  public void unsetScanResult() {
    this.scanResult = null;
  }

  public boolean isSetScanResult() {
    return this.scanResult != null;
  }

  /**
   * Passing true does nothing, because being set depends only on the value being non-null. Passing
   * false clears the field.
   */
  public void setScanResultIsSet(boolean value) {
    if (!value) {
      this.scanResult = null;
    }

  }

  public String getExtraInfo() {
    return this.extraInfo;
  }

  public FaceRecognitionSyncResult setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
    return this;
  }

  public void unsetExtraInfo() {
    this.extraInfo = null;
  }

  public boolean isSetExtraInfo() {
    return this.extraInfo != null;
  }

  public void setExtraInfoIsSet(boolean value) {
    if (!value) {
      this.extraInfo = null;
    }

  }

  /**
   * Reports 0 both when the map is unset and when it is set but empty, so use isSetNewFaceInfos to
   * tell those cases apart.
   */
  public int getNewFaceInfosSize() {
    return this.newFaceInfos == null ? 0 : this.newFaceInfos.size();
  }

  /**
   * Creates the map lazily on first use, so after one put the field counts as set. A repeated key
   * replaces its earlier value.
   */
  public void putToNewFaceInfos(String key, String val) {
    if (this.newFaceInfos == null) {
      this.newFaceInfos = new HashMap();
    }

    this.newFaceInfos.put(key, val);
  }

  /**
   * Returns the stored map itself and not a copy, so changes made through it change this struct.
   */
  public Map<String, String> getNewFaceInfos() {
    return this.newFaceInfos;
  }

  /**
   * Stores the caller's map by reference and does not copy it. Passing null unsets the field.
   */
  public FaceRecognitionSyncResult setNewFaceInfos(Map<String, String> newFaceInfos) {
    this.newFaceInfos = newFaceInfos;
    return this;
  }

  public void unsetNewFaceInfos() {
    this.newFaceInfos = null;
  }

  public boolean isSetNewFaceInfos() {
    return this.newFaceInfos != null;
  }

  public void setNewFaceInfosIsSet(boolean value) {
    if (!value) {
      this.newFaceInfos = null;
    }

  }

  /**
   * A null value unsets the field. A non-null value is cast to that field's type, so a value of
   * the wrong type fails with ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case SCAN_RESULT:
        if (value == null) {
          this.unsetScanResult();
        } else {
          this.setScanResult((FaceRecognitionScanResult) value);
        }
        break;
      case EXTRA_INFO:
        if (value == null) {
          this.unsetExtraInfo();
        } else {
          this.setExtraInfo((String) value);
        }
        break;
      case NEW_FACE_INFOS:
        if (value == null) {
          this.unsetNewFaceInfos();
        } else {
          this.setNewFaceInfos((Map) value);
        }
    }

  }

  /**
   * Returns null for a field that is not set, the same as the getters.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case SCAN_RESULT:
        return this.getScanResult();
      case EXTRA_INFO:
        return this.getExtraInfo();
      case NEW_FACE_INFOS:
        return this.getNewFaceInfos();
      default:
        throw new IllegalStateException();
    }
  }

  /**
   * A null field is rejected here with IllegalArgumentException before the switch runs.
   */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    } else {
      switch (field) {
        case SCAN_RESULT:
          return this.isSetScanResult();
        case EXTRA_INFO:
          return this.isSetExtraInfo();
        case NEW_FACE_INFOS:
          return this.isSetNewFaceInfos();
        default:
          throw new IllegalStateException();
      }
    }
  }

  public boolean equals(Object that) {
    return that != null && that instanceof FaceRecognitionSyncResult ? this.equals((FaceRecognitionSyncResult) that) : false;
  }

  /**
   * Compares the fields in id order and returns false at the first difference. Two unset fields
   * match, while a set field against an unset one does not.
   */
  public boolean equals(FaceRecognitionSyncResult that) {
    if (that == null) {
      return false;
    } else {
      boolean this_present_scanResult = this.isSetScanResult();
      boolean that_present_scanResult = that.isSetScanResult();
      // Both absent counts as equal for this field, so the comparison moves on to the next field.
      if (!this_present_scanResult && !that_present_scanResult) {
        ;
      } else {
        if (!this_present_scanResult || !that_present_scanResult) {
          return false;
        }

        if (!this.scanResult.equals(that.scanResult)) {
          return false;
        }
      }

      boolean this_present_extraInfo = this.isSetExtraInfo();
      boolean that_present_extraInfo = that.isSetExtraInfo();
      if (!this_present_extraInfo && !that_present_extraInfo) {
        ;
      } else {
        if (!this_present_extraInfo || !that_present_extraInfo) {
          return false;
        }

        if (!this.extraInfo.equals(that.extraInfo)) {
          return false;
        }
      }

      boolean this_present_newFaceInfos = this.isSetNewFaceInfos();
      boolean that_present_newFaceInfos = that.isSetNewFaceInfos();
      if (!this_present_newFaceInfos && !that_present_newFaceInfos) {
        ;
      } else {
        if (!this_present_newFaceInfos || !that_present_newFaceInfos) {
          return false;
        }

        if (!this.newFaceInfos.equals(that.newFaceInfos)) {
          return false;
        }
      }

      return true;
    }
  }

  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order. For each field, its presence is compared first, then its
   * value only if both sides have it set.
   */
  public int compareTo(FaceRecognitionSyncResult other) {
    if (!this.getClass().equals(other.getClass())) {
      return this.getClass().getName().compareTo(other.getClass().getName());
    } else {
      int lastComparison = 0;
      FaceRecognitionSyncResult typedOther = other;
      // Boolean false orders before true, so a struct without a scan result sorts before one that
      // has it, whatever the other fields hold.
      lastComparison = Boolean.valueOf(this.isSetScanResult()).compareTo(Boolean.valueOf(typedOther.isSetScanResult()));
      if (lastComparison != 0) {
        return lastComparison;
      } else {
        if (this.isSetScanResult()) {
          lastComparison = TBaseHelper.compareTo(this.scanResult, typedOther.scanResult);
          if (lastComparison != 0) {
            return lastComparison;
          }
        }

        lastComparison = Boolean.valueOf(this.isSetExtraInfo()).compareTo(Boolean.valueOf(typedOther.isSetExtraInfo()));
        if (lastComparison != 0) {
          return lastComparison;
        } else {
          if (this.isSetExtraInfo()) {
            lastComparison = TBaseHelper.compareTo(this.extraInfo, typedOther.extraInfo);
            if (lastComparison != 0) {
              return lastComparison;
            }
          }

          lastComparison = Boolean.valueOf(this.isSetNewFaceInfos()).compareTo(Boolean.valueOf(typedOther.isSetNewFaceInfos()));
          if (lastComparison != 0) {
            return lastComparison;
          } else {
            if (this.isSetNewFaceInfos()) {
              lastComparison = TBaseHelper.compareTo(this.newFaceInfos, typedOther.newFaceInfos);
              if (lastComparison != 0) {
                return lastComparison;
              }
            }

            return 0;
          }
        }
      }
    }
  }

  /**
   * Resolves a wire id through _Fields.findByThriftId, so an unknown id gives null.
   */
  public _Fields fieldForId_2(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Fields missing from the input keep whatever this object already held, because read never
   * clears fields before decoding.
   */
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();

    while (true) {
      TField __field = iprot.readFieldBegin();
      // Wire type 0 is the Thrift stop marker that ends the struct's field list.
      if (__field.type == 0) {
        break;
      }

      switch (__field.id) {
        case 1:
          // A known id arriving with an unexpected wire type is skipped, not decoded, and the
          // field keeps its earlier value.
          if (__field.type == 12) {
            this.scanResult = new FaceRecognitionScanResult();
            this.scanResult.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 2:
          if (__field.type == 11) {
            this.extraInfo = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        case 3:
          if (__field.type == 13) {
            TMap _map0 = iprot.readMapBegin();
            // Capacity is twice the announced entry count, so a map of 3 entries starts with
            // capacity 6. Each pair is read as key then value, and a later duplicate key
            // overwrites an earlier one.
            this.newFaceInfos = new HashMap(2 * _map0.size);
            int _i2 = 0;

            while (true) {
              if (_i2 >= _map0.size) {
                iprot.readMapEnd();
                break;
              }

              String _key5 = iprot.readString();
              String _val6 = iprot.readString();
              this.newFaceInfos.put(_key5, _val6);
              ++_i2;
            }
          } else {
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        // Skipping unknown ids lets this struct read data that carries fields it does not define.
        default:
          TProtocolUtil.skip(iprot, __field.type);
      }

      iprot.readFieldEnd();
    }

    iprot.readStructEnd();
    // Runs after the whole struct is consumed. Input without scanResult or extraInfo throws
    // TProtocolException even though the bytes were fully read.
    this.validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Checks before anything is written, so a struct that fails validation writes no bytes.
    this.validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.scanResult != null) {
      oprot.writeFieldBegin(SCAN_RESULT_FIELD_DESC);
      this.scanResult.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.extraInfo != null) {
      oprot.writeFieldBegin(EXTRA_INFO_FIELD_DESC);
      oprot.writeString(this.extraInfo);
      oprot.writeFieldEnd();
    }

    if (this.newFaceInfos != null && this.isSetNewFaceInfos()) {
      oprot.writeFieldBegin(NEW_FACE_INFOS_FIELD_DESC);
      // The map header gives key type 11, value type 11 and the entry count. Entries then follow
      // as alternating key and value strings, which is the order read expects.
      oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, this.newFaceInfos.size()));
      Iterator entryIterator = this.newFaceInfos.entrySet().iterator();

      while (entryIterator.hasNext()) {
        Map.Entry<String, String> _iter7 = (Map.Entry) entryIterator.next();
        oprot.writeString((String) _iter7.getKey());
        oprot.writeString((String) _iter7.getValue());
      }

      oprot.writeMapEnd();
      oprot.writeFieldEnd();
    }

    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * scanResult and extraInfo are always printed, as "null" when absent, while newFaceInfos appears
   * only when set. With no map the output looks like FaceRecognitionSyncResult(scanResult:...,
   * extraInfo:abc).
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("FaceRecognitionSyncResult(");
    sb.append("scanResult:");
    if (this.scanResult == null) {
      sb.append("null");
    } else {
      sb.append(this.scanResult);
    }

    boolean first = false;

    sb.append(", ");
    first = false;
    sb.append("extraInfo:");
    if (this.extraInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.extraInfo);
    }

    first = false;
    if (this.isSetNewFaceInfos()) {
      if (!first) {
        sb.append(", ");
      }

      sb.append("newFaceInfos:");
      if (this.newFaceInfos == null) {
        sb.append("null");
      } else {
        sb.append(this.newFaceInfos);
      }

      first = false;
    }

    sb.append(")");
    return sb.toString();
  }

  /**
   * Only scanResult and extraInfo are checked, with scanResult first. When both are missing, the
   * message names scanResult.
   */
  public void validate() throws TException {
    if (this.scanResult == null) {
      throw new TProtocolException("Required field 'scanResult' was not present! Struct: " + this.toString());
    } else if (this.extraInfo == null) {
      throw new TProtocolException("Required field 'extraInfo' was not present! Struct: " + this.toString());
    }
  }

  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
    // Requirement code 1 marks a field as required and 2 as optional, which matches validate
    // checking only the first two fields.
    tmpMap.put(FaceRecognitionSyncResult._Fields.SCAN_RESULT, new FieldMetaData("scanResult", (byte) 1, new StructMetaData((byte) 12, FaceRecognitionScanResult.class)));
    tmpMap.put(FaceRecognitionSyncResult._Fields.EXTRA_INFO, new FieldMetaData("extraInfo", (byte) 1, new FieldValueMetaData((byte) 11)));
    tmpMap.put(FaceRecognitionSyncResult._Fields.NEW_FACE_INFOS, new FieldMetaData("newFaceInfos", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers this struct's metadata with Thrift's global registry, keyed by the class, so
    // generic tools can look it up.
    FieldMetaData.addStructMetaDataMap(FaceRecognitionSyncResult.class, metaDataMap);
  }
}
