/*
 * Holds one image's compressed face data as a Thrift struct and moves it to and from a TProtocol.
 * The struct has a string flag, three ints and a list of CompressFaceInfo entries. The string and
 * the list count as set when they are non-null, while the three ints record presence in a shared
 * BitSet. For that reason equals, compareTo, toString and write look only at fields that are set.
 * read fills fields by Thrift id and skips ids it does not know; write emits only set fields and
 * then a stop marker; the _Fields enum and metaDataMap give generic access by id or name.
 */
package com.xiaomi.micloud.thrift.gallery.face;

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

public class CompressImageInfo implements Serializable, Cloneable, TBase<CompressImageInfo, CompressImageInfo._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("CompressImageInfo");
  /**
   * Each descriptor pairs a field name with its Thrift type code (11 string, 8 i32, 15 list) and
   * its field id 1 to 5. read switches on the same ids and type codes, so any change here must be
   * matched there.
   */
  private static final TField IMAGE_FLAG_FIELD_DESC = new TField("imageFlag", (byte)11, (short)1);
  private static final TField FACE_VERSION_FIELD_DESC = new TField("faceVersion", (byte)8, (short)2);
  private static final TField FACE_NUM_FIELD_DESC = new TField("faceNum", (byte)8, (short)3);
  private static final TField FEATURE_INFO_FIELD_DESC = new TField("featureInfo", (byte)15, (short)4);
  private static final TField ALGO_VERSION_FIELD_DESC = new TField("algoVersion", (byte)8, (short)5);
  private String imageFlag;
  private int faceVersion;
  private int faceNum;
  private List<CompressFaceInfo> featureInfo;
  private int algoVersion;
  /**
   * Bit positions in __isset_bit_vector for the three int fields, which cannot use null to mark
   * absence. The accessors below use the literal indexes 0, 1 and 2, not these constants, so
   * renumbering means changing both.
   */
  private static final int __FACEVERSION_ISSET_ID = 0;
  private static final int __FACENUM_ISSET_ID = 1;
  private static final int __ALGOVERSION_ISSET_ID = 2;
  private BitSet __isset_bit_vector = new BitSet(3);
  /**
   * Filled once in the static block below, then wrapped read-only and registered with
   * FieldMetaData under this class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  /**
   * TBase bridge methods that forward to the typed deepCopy_2 and fieldForId_2.
   */
  public TBase deepCopy() {
    return this.deepCopy_2();
  }

  public _Fields fieldForId(int fieldId) {
    return this.fieldForId_2(fieldId);
  }

  public CompressImageInfo() {
  }

  /**
   * Copies the presence bits first by clearing and OR-ing, then copies the values. The ints are
   * copied even when unset, so the bits alone decide presence. Each featureInfo element goes
   * through the CompressFaceInfo copy constructor into a new list, so adding or removing entries
   * in one list does not affect the other.
   */
  public CompressImageInfo(CompressImageInfo other) {
    this.__isset_bit_vector.clear();
    this.__isset_bit_vector.or(other.__isset_bit_vector);
    if(other.isSetImageFlag()) {
      this.imageFlag = other.imageFlag;
    }

    this.faceVersion = other.faceVersion;
    this.faceNum = other.faceNum;
    if(other.isSetFeatureInfo()) {
      ArrayList __this__featureInfo = new ArrayList();
      Iterator otherIterator = other.featureInfo.iterator();

      while(otherIterator.hasNext()) {
        CompressFaceInfo other_element = (CompressFaceInfo)otherIterator.next();
        __this__featureInfo.add(new CompressFaceInfo(other_element));
      }

      this.featureInfo = __this__featureInfo;
    }

    this.algoVersion = other.algoVersion;
  }

  public CompressImageInfo deepCopy_2() {
    return new CompressImageInfo(this);
  }

  /**
   * Returns every field to its unset state: null for the string and the list, and for each int a
   * cleared bit plus a value of zero, so the getters then return 0.
   */
  public void clear() {
    this.imageFlag = null;
    this.setFaceVersionIsSet(false);
    this.faceVersion = 0;
    this.setFaceNumIsSet(false);
    this.faceNum = 0;
    this.featureInfo = null;
    this.setAlgoVersionIsSet(false);
    this.algoVersion = 0;
  }

  public String getImageFlag() {
    return this.imageFlag;
  }

  /**
   * Passing null here is the same as unsetting, because imageFlag counts as present exactly when
   * it is non-null.
   */
  public CompressImageInfo setImageFlag(String imageFlag) {
    this.imageFlag = imageFlag;
    return this;
  }

  public void unsetImageFlag() {
    this.imageFlag = null;
  }

  public boolean isSetImageFlag() {
    return this.imageFlag != null;
  }

  /**
   * Only false has an effect, which drops the value; true cannot mark a null string as present.
   */
  public void setImageFlagIsSet(boolean value) {
    if(!value) {
      this.imageFlag = null;
    }

  }

  /**
   * Returns the stored number whether or not it is set; use isSetFaceVersion to tell a real 0 from
   * an absent field.
   */
  public int getFaceVersion() {
    return this.faceVersion;
  }

  /**
   * Also sets bit 0, so setFaceVersion(0) counts as present and is written by write.
   */
  public CompressImageInfo setFaceVersion(int faceVersion) {
    this.faceVersion = faceVersion;
    this.setFaceVersionIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the old number stays in faceVersion and getFaceVersion still returns it.
   */
  public void unsetFaceVersion() {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetFaceVersion() {
    return this.__isset_bit_vector.get(0);
  }

  public void setFaceVersionIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }

  public int getFaceNum() {
    return this.faceNum;
  }

  /**
   * Same pattern as faceVersion, using bit 1.
   */
  public CompressImageInfo setFaceNum(int faceNum) {
    this.faceNum = faceNum;
    this.setFaceNumIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 only; faceNum keeps its last value.
   */
  public void unsetFaceNum() {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetFaceNum() {
    return this.__isset_bit_vector.get(1);
  }

  public void setFaceNumIsSet(boolean value) {
    this.__isset_bit_vector.set(1, value);
  }

  /**
   * Treats a null list as size 0, but getFeatureInfoIterator returns null in that case, so code
   * that iterates must check for null.
   */
  public int getFeatureInfoSize() {
    return this.featureInfo == null?0:this.featureInfo.size();
  }

  public Iterator<CompressFaceInfo> getFeatureInfoIterator() {
    return this.featureInfo == null?null:this.featureInfo.iterator();
  }

  /**
   * Creates the list on the first add, which also makes the field count as set.
   */
  public void addToFeatureInfo(CompressFaceInfo elem) {
    if(this.featureInfo == null) {
      this.featureInfo = new ArrayList();
    }

    this.featureInfo.add(elem);
  }

  public List<CompressFaceInfo> getFeatureInfo() {
    return this.featureInfo;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up here; passing null
   * unsets the field.
   */
  public CompressImageInfo setFeatureInfo(List<CompressFaceInfo> featureInfo) {
    this.featureInfo = featureInfo;
    return this;
  }

  public void unsetFeatureInfo() {
    this.featureInfo = null;
  }

  public boolean isSetFeatureInfo() {
    return this.featureInfo != null;
  }

  public void setFeatureInfoIsSet(boolean value) {
    if(!value) {
      this.featureInfo = null;
    }

  }

  public int getAlgoVersion() {
    return this.algoVersion;
  }

  /**
   * Same pattern as faceVersion, using bit 2.
   */
  public CompressImageInfo setAlgoVersion(int algoVersion) {
    this.algoVersion = algoVersion;
    this.setAlgoVersionIsSet(true);
    return this;
  }

  /**
   * Clears bit 2 only; algoVersion keeps its last value.
   */
  public void unsetAlgoVersion() {
    this.__isset_bit_vector.clear(2);
  }

  public boolean isSetAlgoVersion() {
    return this.__isset_bit_vector.get(2);
  }

  public void setAlgoVersionIsSet(boolean value) {
    this.__isset_bit_vector.set(2, value);
  }

  /**
   * Generic setter. A null value unsets the field; otherwise the value is cast to String, Integer
   * or List depending on the field, so a value of the wrong type throws ClassCastException. A null
   * field throws NullPointerException at the switch.
   */
  public void setFieldValue(CompressImageInfo._Fields field, Object value) {
    switch(field) {
    case IMAGE_FLAG:
      if(value == null) {
        this.unsetImageFlag();
      } else {
        this.setImageFlag((String)value);
      }
      break;
    case FACE_VERSION:
      if(value == null) {
        this.unsetFaceVersion();
      } else {
        this.setFaceVersion(((Integer)value).intValue());
      }
      break;
    case FACE_NUM:
      if(value == null) {
        this.unsetFaceNum();
      } else {
        this.setFaceNum(((Integer)value).intValue());
      }
      break;
    case FEATURE_INFO:
      if(value == null) {
        this.unsetFeatureInfo();
      } else {
        this.setFeatureInfo((List)value);
      }
      break;
    case ALGO_VERSION:
      if(value == null) {
        this.unsetAlgoVersion();
      } else {
        this.setAlgoVersion(((Integer)value).intValue());
      }
    }

  }

  /**
   * Boxes the ints into new Integer objects and returns whatever number is stored, even when the
   * field is unset. The string and the list come back as null when unset.
   */
  public Object getFieldValue(CompressImageInfo._Fields field) {
    switch(field) {
    case IMAGE_FLAG:
      return this.getImageFlag();
    case FACE_VERSION:
      return new Integer(this.getFaceVersion());
    case FACE_NUM:
      return new Integer(this.getFaceNum());
    case FEATURE_INFO:
      return this.getFeatureInfo();
    case ALGO_VERSION:
      return new Integer(this.getAlgoVersion());
    default:
      throw new IllegalStateException();
    }
  }

  /**
   * Unlike the two methods above, a null field throws IllegalArgumentException here.
   */
  public boolean isSet(CompressImageInfo._Fields field) {
    if(field == null) {
      throw new IllegalArgumentException();
    } else {
      switch(field) {
      case IMAGE_FLAG:
        return this.isSetImageFlag();
      case FACE_VERSION:
        return this.isSetFaceVersion();
      case FACE_NUM:
        return this.isSetFaceNum();
      case FEATURE_INFO:
        return this.isSetFeatureInfo();
      case ALGO_VERSION:
        return this.isSetAlgoVersion();
      default:
        throw new IllegalStateException();
      }
    }
  }

  /**
   * Only another CompressImageInfo can be equal; null or any other type gives false.
   */
  public boolean equals(Object that) {
    return that == null?false:(that instanceof CompressImageInfo?this.equals((CompressImageInfo)that):false);
  }

  /**
   * Compares the fields in id order and returns false at the first mismatch. Two fields match when
   * both are unset, or both are set with equal values, so two unset ints match whatever numbers
   * they hold. featureInfo uses List.equals, so element order matters.
   */
  public boolean equals(CompressImageInfo that) {
    if(that == null) {
      return false;
    } else {
      boolean this_present_imageFlag = this.isSetImageFlag();
      boolean that_present_imageFlag = that.isSetImageFlag();
      if(!this_present_imageFlag && !that_present_imageFlag || this_present_imageFlag && that_present_imageFlag && this.imageFlag.equals(that.imageFlag)) {
        boolean this_present_faceVersion = this.isSetFaceVersion();
        boolean that_present_faceVersion = that.isSetFaceVersion();
        if(!this_present_faceVersion && !that_present_faceVersion || this_present_faceVersion && that_present_faceVersion && this.faceVersion == that.faceVersion) {
          boolean this_present_faceNum = this.isSetFaceNum();
          boolean that_present_faceNum = that.isSetFaceNum();
          if(!this_present_faceNum && !that_present_faceNum || this_present_faceNum && that_present_faceNum && this.faceNum == that.faceNum) {
            boolean this_present_featureInfo = this.isSetFeatureInfo();
            boolean that_present_featureInfo = that.isSetFeatureInfo();
            if(!this_present_featureInfo && !that_present_featureInfo || this_present_featureInfo && that_present_featureInfo && this.featureInfo.equals(that.featureInfo)) {
              boolean this_present_algoVersion = this.isSetAlgoVersion();
              boolean that_present_algoVersion = that.isSetAlgoVersion();
              return !this_present_algoVersion && !that_present_algoVersion || this_present_algoVersion && that_present_algoVersion && this.algoVersion == that.algoVersion;
            } else {
              return false;
            }
          } else {
            return false;
          }
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
  }

  public int hashCode() {
    return 0;
  }

  /**
   * Walks the fields in id order. For each field it first compares whether the field is set: unset
   * sorts before set, because false compares below true. If both are set, it then compares the
   * values, and the first nonzero result is returned. Example: with equal imageFlag, if this has
   * faceVersion unset and other has it set to 3, the result is negative and faceNum is never
   * examined. A null other throws NullPointerException.
   */
  public int compareTo(CompressImageInfo other) {
    int lastComparison;
    // Objects of different classes, possible with subclasses, are ordered by class name.
    if(!this.getClass().equals(other.getClass())) {
      lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
    } else {
      CompressImageInfo typedOther = (CompressImageInfo)other;
      lastComparison = Boolean.valueOf(this.isSetImageFlag()).compareTo(Boolean.valueOf(typedOther.isSetImageFlag()));
      if(lastComparison != 0) {
        return lastComparison;
      } else {
        if(this.isSetImageFlag()) {
          lastComparison = TBaseHelper.compareTo(this.imageFlag, typedOther.imageFlag);
          if(lastComparison != 0) {
            return lastComparison;
          }
        }

        lastComparison = Boolean.valueOf(this.isSetFaceVersion()).compareTo(Boolean.valueOf(typedOther.isSetFaceVersion()));
        if(lastComparison != 0) {
          return lastComparison;
        } else {
          if(this.isSetFaceVersion()) {
            lastComparison = TBaseHelper.compareTo(this.faceVersion, typedOther.faceVersion);
            if(lastComparison != 0) {
              return lastComparison;
            }
          }

          lastComparison = Boolean.valueOf(this.isSetFaceNum()).compareTo(Boolean.valueOf(typedOther.isSetFaceNum()));
          if(lastComparison != 0) {
            return lastComparison;
          } else {
            if(this.isSetFaceNum()) {
              lastComparison = TBaseHelper.compareTo(this.faceNum, typedOther.faceNum);
              if(lastComparison != 0) {
                return lastComparison;
              }
            }

            lastComparison = Boolean.valueOf(this.isSetFeatureInfo()).compareTo(Boolean.valueOf(typedOther.isSetFeatureInfo()));
            if(lastComparison != 0) {
              return lastComparison;
            } else {
              if(this.isSetFeatureInfo()) {
                lastComparison = TBaseHelper.compareTo(this.featureInfo, typedOther.featureInfo);
                if(lastComparison != 0) {
                  return lastComparison;
                }
              }

              lastComparison = Boolean.valueOf(this.isSetAlgoVersion()).compareTo(Boolean.valueOf(typedOther.isSetAlgoVersion()));
              if(lastComparison != 0) {
                return lastComparison;
              } else {
                if(this.isSetAlgoVersion()) {
                  lastComparison = TBaseHelper.compareTo(this.algoVersion, typedOther.algoVersion);
                  if(lastComparison != 0) {
                    return lastComparison;
                  }
                }

                return 0;
              }
            }
          }
        }
      }
    }

    // Reached only from the class-name branch; every same-class path returns above.
    return lastComparison;
  }

  public CompressImageInfo._Fields fieldForId_2(int fieldId) {
    return CompressImageInfo._Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until a stop field (type 0) arrives, then calls validate. Each known id is
   * accepted only with its expected type code, and anything else is skipped, as are ids not listed
   * here. Fields missing from the input keep whatever this object already held, so call clear
   * before reusing an instance.
   */
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();

    while(true) {
      TField field = iprot.readFieldBegin();
      if(field.type == 0) {
        iprot.readStructEnd();
        this.validate();
        return;
      }

      switch(field.id) {
      case 1:
        if(field.type == 11) {
          this.imageFlag = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if(field.type == 8) {
          this.faceVersion = iprot.readI32();
          // The bit is set right after the read, so a 0 from the wire still counts as present.
          this.setFaceVersionIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if(field.type == 8) {
          this.faceNum = iprot.readI32();
          this.setFaceNumIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if(field.type == 15) {
          TList _list0 = iprot.readListBegin();
          // Replaces any existing list, presized with the count read from the wire. Each element
          // is a fresh CompressFaceInfo that reads itself from the same protocol.
          this.featureInfo = new ArrayList(_list0.size);

          for(int _i1 = 0; _i1 < _list0.size; ++_i1) {
            CompressFaceInfo _elem2 = new CompressFaceInfo();
            _elem2.read(iprot);
            this.featureInfo.add(_elem2);
          }

          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 5:
        if(field.type == 8) {
          this.algoVersion = iprot.readI32();
          this.setAlgoVersionIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }
  }

  /**
   * Writes the fields in id order, each only if set, so unset fields are left out instead of being
   * written as defaults. It ends with writeFieldStop, which read needs in order to finish.
   */
  public void write(TProtocol oprot) throws TException {
    this.validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if(this.imageFlag != null && this.isSetImageFlag()) {
      oprot.writeFieldBegin(IMAGE_FLAG_FIELD_DESC);
      oprot.writeString(this.imageFlag);
      oprot.writeFieldEnd();
    }

    if(this.isSetFaceVersion()) {
      oprot.writeFieldBegin(FACE_VERSION_FIELD_DESC);
      oprot.writeI32(this.faceVersion);
      oprot.writeFieldEnd();
    }

    if(this.isSetFaceNum()) {
      oprot.writeFieldBegin(FACE_NUM_FIELD_DESC);
      oprot.writeI32(this.faceNum);
      oprot.writeFieldEnd();
    }

    if(this.featureInfo != null && this.isSetFeatureInfo()) {
      oprot.writeFieldBegin(FEATURE_INFO_FIELD_DESC);
      // The header declares element type 12 (struct) and the current size. The loop must write
      // exactly that many elements, so the list must not change during the write.
      oprot.writeListBegin(new TList((byte)12, this.featureInfo.size()));
      Iterator featureInfoIterator = this.featureInfo.iterator();

      while(featureInfoIterator.hasNext()) {
        CompressFaceInfo _iter3 = (CompressFaceInfo)featureInfoIterator.next();
        _iter3.write(oprot);
      }

      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }

    if(this.isSetAlgoVersion()) {
      oprot.writeFieldBegin(ALGO_VERSION_FIELD_DESC);
      oprot.writeI32(this.algoVersion);
      oprot.writeFieldEnd();
    }

    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists only the set fields, comma-separated. For example, imageFlag "a" and faceNum 2 give
   * CompressImageInfo(imageFlag:a, faceNum:2); featureInfo prints through List.toString.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("CompressImageInfo(");
    boolean first = true;
    if(this.isSetImageFlag()) {
      sb.append("imageFlag:");
      if(this.imageFlag == null) {
        sb.append("null");
      } else {
        sb.append(this.imageFlag);
      }

      first = false;
    }

    if(this.isSetFaceVersion()) {
      if(!first) {
        sb.append(", ");
      }

      sb.append("faceVersion:");
      sb.append(this.faceVersion);
      first = false;
    }

    if(this.isSetFaceNum()) {
      if(!first) {
        sb.append(", ");
      }

      sb.append("faceNum:");
      sb.append(this.faceNum);
      first = false;
    }

    if(this.isSetFeatureInfo()) {
      if(!first) {
        sb.append(", ");
      }

      sb.append("featureInfo:");
      if(this.featureInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.featureInfo);
      }

      first = false;
    }

    if(this.isSetAlgoVersion()) {
      if(!first) {
        sb.append(", ");
      }

      sb.append("algoVersion:");
      sb.append(this.algoVersion);
    }

    sb.append(")");
    return sb.toString();
  }

  /**
   * Holds no checks, so read and write, which both call it, accept any mix of set and unset
   * fields.
   */
  public void validate() throws TException {
  }

  static {
    // Builds metadata for each field in id order. The list entry describes its elements as
    // CompressFaceInfo structs (type 12).
    EnumMap tmpMap = new EnumMap(CompressImageInfo._Fields.class);
    tmpMap.put(CompressImageInfo._Fields.IMAGE_FLAG, new FieldMetaData("imageFlag", (byte)2, new FieldValueMetaData((byte)11)));
    tmpMap.put(CompressImageInfo._Fields.FACE_VERSION, new FieldMetaData("faceVersion", (byte)2, new FieldValueMetaData((byte)8)));
    tmpMap.put(CompressImageInfo._Fields.FACE_NUM, new FieldMetaData("faceNum", (byte)2, new FieldValueMetaData((byte)8)));
    tmpMap.put(CompressImageInfo._Fields.FEATURE_INFO, new FieldMetaData("featureInfo", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, CompressFaceInfo.class))));
    tmpMap.put(CompressImageInfo._Fields.ALGO_VERSION, new FieldMetaData("algoVersion", (byte)2, new FieldValueMetaData((byte)8)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(CompressImageInfo.class, metaDataMap);
  }

  /**
   * Ties each field to its Thrift id and name. findByThriftId returns null for an unknown id,
   * findByThriftIdOrThrow throws instead, and findByName looks the name up in byName.
   */
  public static enum _Fields implements TFieldIdEnum {
    IMAGE_FLAG((short)1, "imageFlag"),
    FACE_VERSION((short)2, "faceVersion"),
    FACE_NUM((short)3, "faceNum"),
    FEATURE_INFO((short)4, "featureInfo"),
    ALGO_VERSION((short)5, "algoVersion");

    /**
     * Filled once by the static block at the end of the enum; findByName returns null for any name
     * not in it.
     */
    private static final Map<String, CompressImageInfo._Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    public static CompressImageInfo._Fields findByThriftId(int fieldId) {
      switch(fieldId) {
      case 1:
        return IMAGE_FLAG;
      case 2:
        return FACE_VERSION;
      case 3:
        return FACE_NUM;
      case 4:
        return FEATURE_INFO;
      case 5:
        return ALGO_VERSION;
      default:
        return null;
      }
    }

    /**
     * Example: id 6 throws IllegalArgumentException with the message "Field 6 doesn't exist!".
     */
    public static CompressImageInfo._Fields findByThriftIdOrThrow(int fieldId) {
      CompressImageInfo._Fields fields = findByThriftId(fieldId);
      if(fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
      } else {
        return fields;
      }
    }

    public static CompressImageInfo._Fields findByName(String name) {
      return (CompressImageInfo._Fields)byName.get(name);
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

    static {
      // Runs after all constants are built, so every constant's name gets registered in byName.
      CompressImageInfo._Fields[] allFields = (CompressImageInfo._Fields[])EnumSet.allOf(CompressImageInfo._Fields.class).toArray(new CompressImageInfo._Fields[0]);
      int count = allFields.length;

      for(int index = 0; index < count; ++index) {
        CompressImageInfo._Fields field = allFields[index];
        byName.put(field.getFieldName(), field);
      }

    }
  }
}
