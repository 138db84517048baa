/*
 * Holds one face record (an id string, a FaceInfo struct, a list of image ids, an optional feature
 * vector of doubles and optional image EXIF data) and converts it to and from a Thrift protocol
 * stream. Presence of each field is tracked by null alone, so the set, unset and isSet methods
 * just assign or test null. read fills fields from a stream and write emits them, and both go
 * through validate, which rejects a record missing faceId, faceInfo or imageIds. The _Fields enum
 * maps field ids and names to constants, and metaDataMap describes each field's requirement and
 * type for generic Thrift code.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.storm.ImageExifInfo;

import java.io.Serializable;
import java.util.ArrayList;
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
import org.apache.thrift.TFieldRequirementType;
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
import org.apache.thrift.protocol.TType;

/**
 * This struct is used to record face info
 */
public class FaceInfoRecord implements
    Serializable,
    Cloneable,
    TBase<FaceInfoRecord, FaceInfoRecord._Fields> {
  /**
   * No separate presence bits are kept: a null field means unset, so a field cannot hold null and
   * still count as present.
   */
  private String faceId;
  private FaceInfo faceInfo;
  /**
   * Required along with faceId and faceInfo; validate rejects a record where any of the three is
   * null.
   */
  private List<Long> imageIds;
  /**
   * Optional; write emits it only when non-null, and toString prints it only when set.
   */
  private List<Double> feature;
  private ImageExifInfo exifInfo;

  /**
   * Each descriptor pairs a field name with the type byte and field id that write puts before the
   * value; the ids must match the cases in read and the constants in _Fields, or a reader will
   * skip the field as unknown.
   */
  private static final TStruct STRUCT_DESC = new TStruct("FaceInfoRecord");
  private static final TField FACE_ID_FIELD_DESC = new TField("faceId", (byte) 11, (short) 1);
  private static final TField FACE_INFO_FIELD_DESC = new TField("faceInfo", (byte) 12, (short) 2);
  private static final TField IMAGE_IDS_FIELD_DESC = new TField("imageIds", (byte) 15, (short) 3);
  private static final TField FEATURE_FIELD_DESC = new TField("feature", (byte) 15, (short) 4);
  private static final TField EXIF_INFO_FIELD_DESC = new TField("exifInfo", (byte) 12, (short) 5);

  public FaceInfoRecord() {
  }

  /**
   * Sets the three required fields and stores the given list by reference, so later changes to the
   * caller's list show up in this record; feature and exifInfo stay unset.
   */
  public FaceInfoRecord(
      String faceId,
      FaceInfo faceInfo,
      List<Long> imageIds)
  {
    this();
    this.faceId = faceId;
    this.faceInfo = faceInfo;
    this.imageIds = imageIds;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FaceInfoRecord(FaceInfoRecord other) {
    // other must be non-null, or this throws NullPointerException. faceId is shared because
    // strings are immutable, while faceInfo and exifInfo are copied through their own copy
    // constructors.
    if (other.isSetFaceId()) {
      this.faceId = other.faceId;
    }
    if (other.isSetFaceInfo()) {
      this.faceInfo = new FaceInfo(other.faceInfo);
    }
    if (other.isSetImageIds()) {
      // Builds a fresh list so the copy and the source never share one; the elements are immutable
      // boxed values, so copying their references is enough.
      List<Long> __this__imageIds = new ArrayList<Long>();
      for (Long other_element : other.imageIds) {
        __this__imageIds.add(other_element);
      }
      this.imageIds = __this__imageIds;
    }
    if (other.isSetFeature()) {
      List<Double> __this__feature = new ArrayList<Double>();
      for (Double other_element : other.feature) {
        __this__feature.add(other_element);
      }
      this.feature = __this__feature;
    }
    if (other.isSetExifInfo()) {
      this.exifInfo = new ImageExifInfo(other.exifInfo);
    }
  }

  /**
   * Same result as the copy constructor: nested structs and lists are new objects, while strings
   * and boxed numbers are shared.
   */
  public FaceInfoRecord deepCopy() {
    return new FaceInfoRecord(this);
  }

  /**
   * Resets all five fields to unset; the record then fails validate, and so write, until the
   * required fields are set again.
   */
  public void clear() {
    this.faceId = null;
    this.faceInfo = null;
    this.imageIds = null;
    this.feature = null;
    this.exifInfo = null;
  }

  
  public String getFaceId() {
    return this.faceId;
  }
  
  public FaceInfoRecord setFaceId(String faceId) {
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

  /**
   * Passing true does nothing, since presence comes only from a non-null value; only false clears
   * the field.
   */
  public void setFaceIdIsSet(boolean value) {
    if (!value) {
      this.faceId = null;
    }
  }

  
  public FaceInfo getFaceInfo() {
    return this.faceInfo;
  }
  
  public FaceInfoRecord setFaceInfo(FaceInfo faceInfo) {
    this.faceInfo = faceInfo;
    return this;
  }

  public void unsetFaceInfo() {
    this.faceInfo = null;
  }

  /** Returns true if field faceInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetFaceInfo() {
    return this.faceInfo != null;
  }

  public void setFaceInfoIsSet(boolean value) {
    if (!value) {
      this.faceInfo = null;
    }
  }

  /**
   * Returns 0 both for an unset list and for an empty one, so use isSetImageIds to tell the two
   * apart.
   */
  public int getImageIdsSize() {
    return (this.imageIds == null) ? 0 : this.imageIds.size();
  }
  
  public Iterator<Long> getImageIdsIterator() {
    // Returns null rather than an empty iterator while the list is unset, so callers must check
    // before iterating.
    return (this.imageIds == null) ? null : this.imageIds.iterator();
  }
  
  public void addToImageIds(long elem) {
    // Creates the list on first add, so adding to an unset field makes it set; each long is boxed
    // to a Long.
    if (this.imageIds == null) {
      this.imageIds = new ArrayList<Long>();
    }
    this.imageIds.add(elem);
  }
  
  public List<Long> getImageIds() {
    return this.imageIds;
  }
  
  /**
   * Stores the list as given without copying; passing null unsets the field.
   */
  public FaceInfoRecord setImageIds(List<Long> imageIds) {
    this.imageIds = imageIds;
    return this;
  }

  public void unsetImageIds() {
    this.imageIds = null;
  }

  /** Returns true if field imageIds is set (has been assigned a value) and false otherwise */
  public boolean isSetImageIds() {
    return this.imageIds != null;
  }

  public void setImageIdsIsSet(boolean value) {
    if (!value) {
      this.imageIds = null;
    }
  }

  public int getFeatureSize() {
    return (this.feature == null) ? 0 : this.feature.size();
  }
  
  public Iterator<Double> getFeatureIterator() {
    // As with getImageIdsIterator, this yields null, not an empty iterator, while feature is
    // unset.
    return (this.feature == null) ? null : this.feature.iterator();
  }
  
  public void addToFeature(double elem) {
    if (this.feature == null) {
      this.feature = new ArrayList<Double>();
    }
    this.feature.add(elem);
  }
  
  public List<Double> getFeature() {
    return this.feature;
  }
  
  public FaceInfoRecord setFeature(List<Double> feature) {
    this.feature = feature;
    return this;
  }

  public void unsetFeature() {
    this.feature = null;
  }

  /** Returns true if field feature is set (has been assigned a value) and false otherwise */
  public boolean isSetFeature() {
    return this.feature != null;
  }

  public void setFeatureIsSet(boolean value) {
    if (!value) {
      this.feature = null;
    }
  }

  
  public ImageExifInfo getExifInfo() {
    return this.exifInfo;
  }
  
  public FaceInfoRecord setExifInfo(ImageExifInfo exifInfo) {
    this.exifInfo = exifInfo;
    return this;
  }

  public void unsetExifInfo() {
    this.exifInfo = null;
  }

  /** Returns true if field exifInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetExifInfo() {
    return this.exifInfo != null;
  }

  public void setExifInfoIsSet(boolean value) {
    if (!value) {
      this.exifInfo = null;
    }
  }

  public void setFieldValue(_Fields field, Object __value) {
    // A null value unsets the field; any other value is cast to the field's type, so a value of
    // the wrong type fails with ClassCastException. A null field makes the switch itself throw
    // NullPointerException.
    switch (field) {
    case FACE_ID:
      if (__value == null) {
        unsetFaceId();
      } else {
        setFaceId((String)__value);
      }
      break;

    case FACE_INFO:
      if (__value == null) {
        unsetFaceInfo();
      } else {
        setFaceInfo((FaceInfo)__value);
      }
      break;

    case IMAGE_IDS:
      if (__value == null) {
        unsetImageIds();
      } else {
        setImageIds((List<Long>)__value);
      }
      break;

    case FEATURE:
      if (__value == null) {
        unsetFeature();
      } else {
        setFeature((List<Double>)__value);
      }
      break;

    case EXIF_INFO:
      if (__value == null) {
        unsetExifInfo();
      } else {
        setExifInfo((ImageExifInfo)__value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case FACE_ID:
      return getFaceId();

    case FACE_INFO:
      return getFaceInfo();

    case IMAGE_IDS:
      return getImageIds();

    case FEATURE:
      return getFeature();

    case EXIF_INFO:
      return getExifInfo();

    }
    // Reached only if a _Fields constant has no case above; a null field fails earlier at the
    // switch with NullPointerException.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike setFieldValue and getFieldValue, a null field is rejected here with
    // IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case FACE_ID:
      return isSetFaceId();
    case FACE_INFO:
      return isSetFaceInfo();
    case IMAGE_IDS:
      return isSetImageIds();
    case FEATURE:
      return isSetFeature();
    case EXIF_INFO:
      return isSetExifInfo();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any object that is not a FaceInfoRecord is unequal, and null was already rejected above.
    if (that instanceof FaceInfoRecord)
      return this.equals((FaceInfoRecord)that);
    return false;
  }

  public boolean equals(FaceInfoRecord that) {
    if (that == null)
      return false;

    // For each field, two unset values count as equal, set against unset is unequal, and two set
    // values are compared with their own equals. The lists compare element by element in order, so
    // [1, 2] and [2, 1] differ.
    boolean this_present_faceId = true && this.isSetFaceId();
    boolean that_present_faceId = true && that.isSetFaceId();
    if (this_present_faceId || that_present_faceId) {
      if (!(this_present_faceId && that_present_faceId))
        return false;
      if (!this.faceId.equals(that.faceId))
        return false;
    }

    boolean this_present_faceInfo = true && this.isSetFaceInfo();
    boolean that_present_faceInfo = true && that.isSetFaceInfo();
    if (this_present_faceInfo || that_present_faceInfo) {
      if (!(this_present_faceInfo && that_present_faceInfo))
        return false;
      if (!this.faceInfo.equals(that.faceInfo))
        return false;
    }

    boolean this_present_imageIds = true && this.isSetImageIds();
    boolean that_present_imageIds = true && that.isSetImageIds();
    if (this_present_imageIds || that_present_imageIds) {
      if (!(this_present_imageIds && that_present_imageIds))
        return false;
      if (!this.imageIds.equals(that.imageIds))
        return false;
    }

    boolean this_present_feature = true && this.isSetFeature();
    boolean that_present_feature = true && that.isSetFeature();
    if (this_present_feature || that_present_feature) {
      if (!(this_present_feature && that_present_feature))
        return false;
      if (!this.feature.equals(that.feature))
        return false;
    }

    boolean this_present_exifInfo = true && this.isSetExifInfo();
    boolean that_present_exifInfo = true && that.isSetExifInfo();
    if (this_present_exifInfo || that_present_exifInfo) {
      if (!(this_present_exifInfo && that_present_exifInfo))
        return false;
      if (!this.exifInfo.equals(that.exifInfo))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every record hashes to 0, which keeps hashCode consistent with equals for any pair, since
    // equal records must share a hash.
    return 0;
  }

  public int compareTo(FaceInfoRecord other) {
    // Records of different runtime classes are ordered by class name before any field is compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FaceInfoRecord typedOther = other;

    // Fields are compared in id order, and for each one presence comes first: Boolean false sorts
    // before true, so a record with faceId unset sorts before one with it set (result -1) whatever
    // the later fields hold. Values are compared only when both sides are set, and the first
    // nonzero result is returned.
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
    lastComparison = Boolean.valueOf(isSetFaceInfo()).compareTo(typedOther.isSetFaceInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFaceInfo()) {
      lastComparison = TBaseHelper.compareTo(this.faceInfo, typedOther.faceInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImageIds()).compareTo(typedOther.isSetImageIds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImageIds()) {
      lastComparison = TBaseHelper.compareTo(this.imageIds, typedOther.imageIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFeature()).compareTo(typedOther.isSetFeature());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFeature()) {
      lastComparison = TBaseHelper.compareTo(this.feature, typedOther.feature);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExifInfo()).compareTo(typedOther.isSetExifInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExifInfo()) {
      lastComparison = TBaseHelper.compareTo(this.exifInfo, typedOther.exifInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an unknown id rather than throwing; findByThriftIdOrThrow is the throwing
   * form.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    TField field;
    // Fields absent from the stream keep whatever value this object already had, since nothing is
    // cleared before reading, so reading into a reused record mixes old and new values unless it
    // was cleared first.
    iprot.readStructBegin();
    while (true)
    {
      // Loops until the STOP marker that write emits last; fields are matched by id, not position,
      // so they may arrive in any order.
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
        case 1: // FACE_ID
          // A known id with an unexpected type is skipped rather than rejected, leaving that field
          // as it was.
          if (field.type == TType.STRING) {
            this.faceId = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // FACE_INFO
          if (field.type == TType.STRUCT) {
            this.faceInfo = new FaceInfo();
            this.faceInfo.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // IMAGE_IDS
          if (field.type == TType.LIST) {
            {
              // The declared size pre-sizes the list, and each element is read as an i64 and
              // boxed. An empty list still yields a set, empty imageIds, which passes validate.
              TList _list63 = iprot.readListBegin();
              this.imageIds = new ArrayList<Long>(_list63.size);
              for (int _i64 = 0; _i64 < _list63.size; ++_i64)
              {
                long _elem65;
                _elem65 = iprot.readI64();
                this.imageIds.add(_elem65);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // FEATURE
          if (field.type == TType.LIST) {
            {
              TList _list66 = iprot.readListBegin();
              this.feature = new ArrayList<Double>(_list66.size);
              for (int _i67 = 0; _i67 < _list66.size; ++_i67)
              {
                double _elem68;
                _elem68 = iprot.readDouble();
                this.feature.add(_elem68);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // EXIF_INFO
          if (field.type == TType.STRUCT) {
            this.exifInfo = new ImageExifInfo();
            this.exifInfo.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown field ids are skipped whole, so the remaining fields of the struct still read
          // correctly.
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // required fields must have been read
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Checks the required fields before anything is written, so a record missing one throws
    // without emitting a partial struct.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Each field is written only when non-null, in id order, and the struct ends with a STOP
    // marker that ends the loop in read.
    if (this.faceId != null) {
      oprot.writeFieldBegin(FACE_ID_FIELD_DESC);
      oprot.writeString(this.faceId);
      oprot.writeFieldEnd();
    }
    if (this.faceInfo != null) {
      oprot.writeFieldBegin(FACE_INFO_FIELD_DESC);
      this.faceInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.imageIds != null) {
      oprot.writeFieldBegin(IMAGE_IDS_FIELD_DESC);
      {
        // The list header carries the element type and count, which read uses to know how many i64
        // values follow.
        oprot.writeListBegin(new TList(TType.I64, this.imageIds.size()));
        for (long _iter69 : this.imageIds)
        {
          oprot.writeI64(_iter69);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // feature and exifInfo are optional, so a record without them writes neither field and still
    // passes validate.
    if (this.feature != null) {
      if (isSetFeature()) {
        oprot.writeFieldBegin(FEATURE_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.DOUBLE, this.feature.size()));
          for (double _iter70 : this.feature)
          {
            oprot.writeDouble(_iter70);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.exifInfo != null) {
      if (isSetExifInfo()) {
        oprot.writeFieldBegin(EXIF_INFO_FIELD_DESC);
        this.exifInfo.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FaceInfoRecord(");
    // first is false after faceId, so every later field gets a leading comma. The required fields
    // always print (as null if missing), while feature and exifInfo print only when set, so a
    // record with just the required fields prints as FaceInfoRecord(faceId:..., faceInfo:...,
    // imageIds:[...]) with no feature entry.
    boolean first = true;

    sb.append("faceId:");
    if (this.faceId == null) {
      sb.append("null");
    } else {
      sb.append(this.faceId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("faceInfo:");
    if (this.faceInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.faceInfo);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("imageIds:");
    if (this.imageIds == null) {
      sb.append("null");
    } else {
      sb.append(this.imageIds);
    }
    first = false;
    if (isSetFeature()) {
      if (!first) sb.append(", ");
      sb.append("feature:");
      if (this.feature == null) {
        sb.append("null");
      } else {
        sb.append(this.feature);
      }
      first = false;
    }
    if (isSetExifInfo()) {
      if (!first) sb.append(", ");
      sb.append("exifInfo:");
      if (this.exifInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.exifInfo);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // Checks only presence, not contents: an empty faceId string or an empty imageIds list passes.
    // The error message embeds toString, which also calls toString on faceInfo.
    if (faceId == null) {
      throw new TProtocolException("Required field 'faceId' was not present! Struct: " + toString());
    }
    if (faceInfo == null) {
      throw new TProtocolException("Required field 'faceInfo' was not present! Struct: " + toString());
    }
    if (imageIds == null) {
      throw new TProtocolException("Required field 'imageIds' was not present! Struct: " + toString());
    }
  }

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant pairs the wire id with the field name; findByThriftId, the read switch and the
     * descriptors above all rely on these ids.
     */
    FACE_ID((short)1, "faceId"),
    FACE_INFO((short)2, "faceInfo"),
    IMAGE_IDS((short)3, "imageIds"),
    FEATURE((short)4, "feature"),
    EXIF_INFO((short)5, "exifInfo");

    /**
     * Filled once in the static block below from every constant, keyed by field name, for
     * findByName.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids outside 1 to 5 give null, which fieldForId passes on to its caller.
      switch(fieldId) {
        case 1: // FACE_ID
          return FACE_ID;
        case 2: // FACE_INFO
          return FACE_INFO;
        case 3: // IMAGE_IDS
          return IMAGE_IDS;
        case 4: // FEATURE
          return FEATURE;
        case 5: // EXIF_INFO
          return EXIF_INFO;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Wraps findByThriftId for callers that treat an unknown id as an error; for example, id 6
      // throws IllegalArgumentException naming field 6.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Lookup is exact and case-sensitive: "faceId" finds FACE_ID, while "FaceId" gives null.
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
    // Built as an EnumMap keyed by _Fields and then wrapped read-only; the requirement types here
    // match the three fields validate checks and the two it leaves optional.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.FACE_ID, new FieldMetaData("faceId", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.FACE_INFO, new FieldMetaData("faceInfo", TFieldRequirementType.REQUIRED, 
        new StructMetaData(TType.STRUCT, FaceInfo.class)));
    tmpMap.put(_Fields.IMAGE_IDS, new FieldMetaData("imageIds", TFieldRequirementType.REQUIRED, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I64))));
    tmpMap.put(_Fields.FEATURE, new FieldMetaData("feature", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.DOUBLE))));
    tmpMap.put(_Fields.EXIF_INFO, new FieldMetaData("exifInfo", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, ImageExifInfo.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in the Thrift metadata registry, so generic code can look
    // up the field descriptions by class.
    FieldMetaData.addStructMetaDataMap(FaceInfoRecord.class, metaDataMap);
  }

}
