/*
 * Holds one optional record of face-recognition data and converts it to and from the Apache Thrift
 * wire format: a single status, a face payload, a people payload, a list of statuses, a set of
 * version strings and a set of image ids. Every field counts as present exactly when its reference
 * is non-null; the accessors, equals, compareTo, toString, read and write all rely on that one
 * rule. read fills fields from a TProtocol stream, and write emits only the present ones, so a
 * struct written and then read back keeps the same presence. The _Fields enum and metaDataMap let
 * Thrift library code address fields by numeric id or by name.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;

public class CustomField implements Serializable, Cloneable, TBase<CustomField, CustomField._Fields> {
  /**
   * Descriptors used only by write; each TField pairs a field name with its Thrift type code and
   * field id, and the ids must match the cases in read and in _Fields.findByThriftId.
   */
  private static final TStruct STRUCT_DESC = new TStruct("CustomField");
  
  /**
   * Type code 8 is I32, because the enum travels as its integer value. The face and people fields
   * use 12, which is STRUCT.
   */
  private static final TField CUSTOM_STATUS_FIELD_DESC = new TField("customStatus", (byte)8, (short)1);
  
  private static final TField FACE_CONTENT_FIELD_DESC = new TField("faceContent", (byte)12, (short)2);
  
  private static final TField PEOPLE_CONTENT_FIELD_DESC = new TField("peopleContent", (byte)12, (short)3);
  
  /**
   * Type code 15 is LIST and 14 is SET. Field id 4 is not defined, so a stream carrying id 4 falls
   * into the default skip case in read.
   */
  private static final TField CUSTOM_STATUSES_FIELD_DESC = new TField("customStatuses", (byte)15, (short)5);
  
  private static final TField VERSIONS_FIELD_DESC = new TField("versions", (byte)14, (short)6);
  
  private static final TField IMAGE_IDS_FIELD_DESC = new TField("imageIds", (byte)14, (short)7);
  
  /**
   * No primitive fields and no isset bit vector: a null reference is the only marker of an absent
   * value.
   */
  private CustomStatus customStatus;
  
  private FaceContent faceContent;
  
  private PeopleContent peopleContent;
  
  private List<CustomStatus> customStatuses;
  
  private Set<String> versions;
  
  private Set<Long> imageIds;
  
  /**
   * Maps each field to its Thrift id and name, so the library can resolve fields from either a
   * numeric id or a string.
   */
  public enum _Fields implements TFieldIdEnum {
    CUSTOM_STATUS((short)1, "customStatus"),
    FACE_CONTENT((short)2, "faceContent"),
    PEOPLE_CONTENT((short)3, "peopleContent"),
    CUSTOM_STATUSES((short)5, "customStatuses"),
    VERSIONS((short)6, "versions"),
    IMAGE_IDS((short)7, "imageIds");
    
    /**
     * Filled once in the static block below, from all six constants, so findByName needs no scan.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    
    static {
      for (_Fields field : EnumSet.<_Fields>allOf(_Fields.class))
        byName.put(field.getFieldName(), field); 
    }
    
    private final short _thriftId;
    
    private final String _fieldName;
    
    /**
     * Returns null for any id outside 1, 2, 3, 5, 6 and 7, including 4 and negative numbers.
     * Callers that need a result use findByThriftIdOrThrow.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch (fieldId) {
        case 1:
          return CUSTOM_STATUS;
        case 2:
          return FACE_CONTENT;
        case 3:
          return PEOPLE_CONTENT;
        case 5:
          return CUSTOM_STATUSES;
        case 6:
          return VERSIONS;
        case 7:
          return IMAGE_IDS;
      } 
      return null;
    }
    
    /**
     * Same lookup as findByThriftId, but an unknown id such as 4 raises IllegalArgumentException
     * instead of returning null.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null)
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!"); 
      return fields;
    }
    
    public static _Fields findByName(String name) {
      return byName.get(name);
    }
    
    _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }
    
    public short getThriftFieldId() {
      return this._thriftId;
    }
    
    public String getFieldName() {
      return this._fieldName;
    }
  }
  
  /**
   * Describes each field for the Thrift library. Requirement code 2 means OPTIONAL, and the nested
   * metadata gives element types: 16 ENUM, 11 STRING, 10 I64. The anonymous EnumMap fills itself
   * in an instance initializer and is then wrapped so callers cannot change it.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {
        private static final long serialVersionUID = 1L;
        
        {
          put(CustomField._Fields.CUSTOM_STATUS, new FieldMetaData("customStatus", (byte)2, new EnumMetaData((byte)16, CustomStatus.class)));
          put(CustomField._Fields.FACE_CONTENT, new FieldMetaData("faceContent", (byte)2, new StructMetaData((byte)12, FaceContent.class)));
          put(CustomField._Fields.PEOPLE_CONTENT, new FieldMetaData("peopleContent", (byte)2, new StructMetaData((byte)12, PeopleContent.class)));
          put(CustomField._Fields.CUSTOM_STATUSES, new FieldMetaData("customStatuses", (byte)2, new ListMetaData((byte)15, new EnumMetaData((byte)16, CustomStatus.class))));
          put(CustomField._Fields.VERSIONS, new FieldMetaData("versions", (byte)2, new SetMetaData((byte)14, new FieldValueMetaData((byte)11))));
          put(CustomField._Fields.IMAGE_IDS, new FieldMetaData("imageIds", (byte)2, new SetMetaData((byte)14, new FieldValueMetaData((byte)10))));
        }
      });
  
  static {
    // Registers the map under this class so library code that looks up metadata by class finds
    // these entries.
    FieldMetaData.addStructMetaDataMap(CustomField.class, metaDataMap);
  }
  
  public CustomField() {}
  
  /**
   * Copies only the fields present in other, so absent fields stay null. The two struct fields go
   * through their own copy constructors. The collections get new containers, but their elements
   * are shared; these elements are enums, Strings and Longs, which are immutable.
   */
  public CustomField(CustomField other) {
    if (other.isSetCustomStatus())
      this.customStatus = other.customStatus; 
    if (other.isSetFaceContent())
      this.faceContent = new FaceContent(other.faceContent); 
    if (other.isSetPeopleContent())
      this.peopleContent = new PeopleContent(other.peopleContent); 
    if (other.isSetCustomStatuses()) {
      // A fresh ArrayList keeps the order of other's list, so the order-sensitive list equality in
      // equals still holds between the two objects.
      List<CustomStatus> __this__customStatuses = new ArrayList<CustomStatus>();
      for (CustomStatus other_element : other.customStatuses)
        __this__customStatuses.add(other_element); 
      this.customStatuses = __this__customStatuses;
    } 
    if (other.isSetVersions()) {
      Set<String> __this__versions = new HashSet<String>();
      for (String other_element : other.versions)
        __this__versions.add(other_element); 
      this.versions = __this__versions;
    } 
    if (other.isSetImageIds()) {
      Set<Long> __this__imageIds = new HashSet<Long>();
      for (Long other_element : other.imageIds)
        __this__imageIds.add(other_element); 
      this.imageIds = __this__imageIds;
    } 
  }
  
  /**
   * Returns a new object built by the copy constructor, so later adds to this object's collections
   * do not show up in the copy.
   */
  public CustomField deepCopy() {
    return new CustomField(this);
  }
  
  /**
   * Resets every field to null, which makes all six absent; a write after clear emits an empty
   * struct.
   */
  public void clear() {
    this.customStatus = null;
    this.faceContent = null;
    this.peopleContent = null;
    this.customStatuses = null;
    this.versions = null;
    this.imageIds = null;
  }
  
  public CustomStatus getCustomStatus() {
    return this.customStatus;
  }
  
  /**
   * Stores the given reference without copying, and passing null is the same as unsetCustomStatus.
   * Returns this so setters can be chained.
   */
  public CustomField setCustomStatus(CustomStatus customStatus) {
    this.customStatus = customStatus;
    return this;
  }
  
  public void unsetCustomStatus() {
    this.customStatus = null;
  }
  
  public boolean isSetCustomStatus() {
    return (this.customStatus != null);
  }
  
  /**
   * Only false has an effect, and it clears the value. Passing true cannot mark the field present
   * without a value, because presence is just non-null. The other IsSet setters follow the same
   * rule.
   */
  public void setCustomStatusIsSet(boolean value) {
    if (!value)
      this.customStatus = null; 
  }
  
  public FaceContent getFaceContent() {
    return this.faceContent;
  }
  
  public CustomField setFaceContent(FaceContent faceContent) {
    this.faceContent = faceContent;
    return this;
  }
  
  public void unsetFaceContent() {
    this.faceContent = null;
  }
  
  public boolean isSetFaceContent() {
    return (this.faceContent != null);
  }
  
  public void setFaceContentIsSet(boolean value) {
    if (!value)
      this.faceContent = null; 
  }
  
  public PeopleContent getPeopleContent() {
    return this.peopleContent;
  }
  
  public CustomField setPeopleContent(PeopleContent peopleContent) {
    this.peopleContent = peopleContent;
    return this;
  }
  
  public void unsetPeopleContent() {
    this.peopleContent = null;
  }
  
  public boolean isSetPeopleContent() {
    return (this.peopleContent != null);
  }
  
  public void setPeopleContentIsSet(boolean value) {
    if (!value)
      this.peopleContent = null; 
  }
  
  /**
   * Returns 0 both when the list is absent and when it is present but empty; use
   * isSetCustomStatuses to tell the two apart.
   */
  public int getCustomStatusesSize() {
    return (this.customStatuses == null) ? 0 : this.customStatuses.size();
  }
  
  /**
   * Returns null, not an empty iterator, when the list is absent, so callers must check before
   * iterating.
   */
  public Iterator<CustomStatus> getCustomStatusesIterator() {
    return (this.customStatuses == null) ? null : this.customStatuses.iterator();
  }
  
  /**
   * Creates the list on first use, so adding one element also makes the field present.
   */
  public void addToCustomStatuses(CustomStatus elem) {
    if (this.customStatuses == null)
      this.customStatuses = new ArrayList<CustomStatus>(); 
    this.customStatuses.add(elem);
  }
  
  /**
   * Returns the live list, not a copy; changes made through it change this struct and what write
   * emits.
   */
  public List<CustomStatus> getCustomStatuses() {
    return this.customStatuses;
  }
  
  public CustomField setCustomStatuses(List<CustomStatus> customStatuses) {
    this.customStatuses = customStatuses;
    return this;
  }
  
  public void unsetCustomStatuses() {
    this.customStatuses = null;
  }
  
  public boolean isSetCustomStatuses() {
    return (this.customStatuses != null);
  }
  
  public void setCustomStatusesIsSet(boolean value) {
    if (!value)
      this.customStatuses = null; 
  }
  
  public int getVersionsSize() {
    return (this.versions == null) ? 0 : this.versions.size();
  }
  
  public Iterator<String> getVersionsIterator() {
    return (this.versions == null) ? null : this.versions.iterator();
  }
  
  public void addToVersions(String elem) {
    if (this.versions == null)
      this.versions = new HashSet<String>(); 
    this.versions.add(elem);
  }
  
  public Set<String> getVersions() {
    return this.versions;
  }
  
  public CustomField setVersions(Set<String> versions) {
    this.versions = versions;
    return this;
  }
  
  public void unsetVersions() {
    this.versions = null;
  }
  
  public boolean isSetVersions() {
    return (this.versions != null);
  }
  
  public void setVersionsIsSet(boolean value) {
    if (!value)
      this.versions = null; 
  }
  
  public int getImageIdsSize() {
    return (this.imageIds == null) ? 0 : this.imageIds.size();
  }
  
  public Iterator<Long> getImageIdsIterator() {
    return (this.imageIds == null) ? null : this.imageIds.iterator();
  }
  
  /**
   * Boxes the primitive id before adding; a repeated id is dropped by the set, so adding 42 twice
   * leaves a size of 1.
   */
  public void addToImageIds(long elem) {
    if (this.imageIds == null)
      this.imageIds = new HashSet<Long>(); 
    this.imageIds.add(Long.valueOf(elem));
  }
  
  public Set<Long> getImageIds() {
    return this.imageIds;
  }
  
  public CustomField setImageIds(Set<Long> imageIds) {
    this.imageIds = imageIds;
    return this;
  }
  
  public void unsetImageIds() {
    this.imageIds = null;
  }
  
  public boolean isSetImageIds() {
    return (this.imageIds != null);
  }
  
  public void setImageIdsIsSet(boolean value) {
    if (!value)
      this.imageIds = null; 
  }
  
  /**
   * Generic setter used by library code. A null value unsets the field, so setFieldValue(VERSIONS,
   * null) leaves isSetVersions false. A value of the wrong type fails with ClassCastException at
   * the cast.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case CUSTOM_STATUS:
        if (value == null) {
          unsetCustomStatus();
          break;
        } 
        setCustomStatus((CustomStatus)value);
        break;
      case FACE_CONTENT:
        if (value == null) {
          unsetFaceContent();
          break;
        } 
        setFaceContent((FaceContent)value);
        break;
      case PEOPLE_CONTENT:
        if (value == null) {
          unsetPeopleContent();
          break;
        } 
        setPeopleContent((PeopleContent)value);
        break;
      case CUSTOM_STATUSES:
        if (value == null) {
          unsetCustomStatuses();
          break;
        } 
        // The cast is unchecked, so element types are not verified here; a list holding other
        // objects only fails later, when write iterates it.
        setCustomStatuses((List)value);
        break;
      case VERSIONS:
        if (value == null) {
          unsetVersions();
          break;
        } 
        setVersions((Set)value);
        break;
      case IMAGE_IDS:
        if (value == null) {
          unsetImageIds();
          break;
        } 
        setImageIds((Set)value);
        break;
    } 
  }
  
  /**
   * Returns null for an absent field. A null field argument fails in the switch with
   * NullPointerException before the IllegalStateException line is reached.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case CUSTOM_STATUS:
        return getCustomStatus();
      case FACE_CONTENT:
        return getFaceContent();
      case PEOPLE_CONTENT:
        return getPeopleContent();
      case CUSTOM_STATUSES:
        return getCustomStatuses();
      case VERSIONS:
        return getVersions();
      case IMAGE_IDS:
        return getImageIds();
    } 
    throw new IllegalStateException();
  }
  
  /**
   * Unlike getFieldValue, rejects a null field explicitly with IllegalArgumentException.
   */
  public boolean isSet(_Fields field) {
    if (field == null)
      throw new IllegalArgumentException(); 
    switch (field) {
      case CUSTOM_STATUS:
        return isSetCustomStatus();
      case FACE_CONTENT:
        return isSetFaceContent();
      case PEOPLE_CONTENT:
        return isSetPeopleContent();
      case CUSTOM_STATUSES:
        return isSetCustomStatuses();
      case VERSIONS:
        return isSetVersions();
      case IMAGE_IDS:
        return isSetImageIds();
    } 
    throw new IllegalStateException();
  }
  
  public boolean equals(Object that) {
    if (that == null)
      return false; 
    if (that instanceof CustomField)
      return equals((CustomField)that); 
    return false;
  }
  
  /**
   * Two structs are equal when each field is either absent in both or present in both with equal
   * values. Two freshly constructed objects are therefore equal.
   */
  public boolean equals(CustomField that) {
    if (that == null)
      return false; 
    boolean this_present_customStatus = isSetCustomStatus();
    boolean that_present_customStatus = that.isSetCustomStatus();
    // If exactly one side has the field, the structs differ, even when the other side's value
    // would be empty.
    if (this_present_customStatus || that_present_customStatus) {
      if (!this_present_customStatus || !that_present_customStatus)
        return false; 
      if (!this.customStatus.equals(that.customStatus))
        return false; 
    } 
    boolean this_present_faceContent = isSetFaceContent();
    boolean that_present_faceContent = that.isSetFaceContent();
    if (this_present_faceContent || that_present_faceContent) {
      if (!this_present_faceContent || !that_present_faceContent)
        return false; 
      if (!this.faceContent.equals(that.faceContent))
        return false; 
    } 
    boolean this_present_peopleContent = isSetPeopleContent();
    boolean that_present_peopleContent = that.isSetPeopleContent();
    if (this_present_peopleContent || that_present_peopleContent) {
      if (!this_present_peopleContent || !that_present_peopleContent)
        return false; 
      if (!this.peopleContent.equals(that.peopleContent))
        return false; 
    } 
    boolean this_present_customStatuses = isSetCustomStatuses();
    boolean that_present_customStatuses = that.isSetCustomStatuses();
    if (this_present_customStatuses || that_present_customStatuses) {
      if (!this_present_customStatuses || !that_present_customStatuses)
        return false; 
      // List equality depends on element order, while the set comparisons below ignore order, so
      // statuses [A, B] and [B, A] differ but version sets {x, y} and {y, x} match.
      if (!this.customStatuses.equals(that.customStatuses))
        return false; 
    } 
    boolean this_present_versions = isSetVersions();
    boolean that_present_versions = that.isSetVersions();
    if (this_present_versions || that_present_versions) {
      if (!this_present_versions || !that_present_versions)
        return false; 
      if (!this.versions.equals(that.versions))
        return false; 
    } 
    boolean this_present_imageIds = isSetImageIds();
    boolean that_present_imageIds = that.isSetImageIds();
    if (this_present_imageIds || that_present_imageIds) {
      if (!this_present_imageIds || !that_present_imageIds)
        return false; 
      if (!this.imageIds.equals(that.imageIds))
        return false; 
    } 
    return true;
  }
  
  public int hashCode() {
    return 0;
  }
  
  /**
   * Orders field by field in id order. At each field, presence is compared first, because Boolean
   * false sorts before true, so an absent field sorts first. Only when both sides have the field
   * are the values compared. The first difference decides the result.
   */
  public int compareTo(CustomField other) {
    int lastComparison = 0;
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName()); 
    // Example: if this has no customStatus and other has one, false.compareTo(true) is -1, so this
    // sorts first and no later field is examined.
    lastComparison = Boolean.valueOf(isSetCustomStatus()).compareTo(Boolean.valueOf(other.isSetCustomStatus()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetCustomStatus()) {
      lastComparison = TBaseHelper.compareTo(this.customStatus, other.customStatus);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    Boolean isSetFaceContent = Boolean.valueOf(isSetFaceContent());
    lastComparison = isSetFaceContent.compareTo(Boolean.valueOf(other.isSetFaceContent()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetFaceContent()) {
      lastComparison = TBaseHelper.compareTo(this.faceContent, other.faceContent);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    Boolean isSetPeopleContent = Boolean.valueOf(isSetPeopleContent());
    lastComparison = isSetPeopleContent.compareTo(Boolean.valueOf(other.isSetPeopleContent()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetPeopleContent()) {
      lastComparison = TBaseHelper.compareTo(this.peopleContent, other.peopleContent);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    Boolean isSetCustomStatuses = Boolean.valueOf(isSetCustomStatuses());
    lastComparison = isSetCustomStatuses.compareTo(Boolean.valueOf(other.isSetCustomStatuses()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetCustomStatuses()) {
      lastComparison = TBaseHelper.compareTo(this.customStatuses, other.customStatuses);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    Boolean isSetVersions = Boolean.valueOf(isSetVersions());
    lastComparison = isSetVersions.compareTo(Boolean.valueOf(other.isSetVersions()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetVersions()) {
      lastComparison = TBaseHelper.compareTo(this.versions, other.versions);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    Boolean isSetImageIds = Boolean.valueOf(isSetImageIds());
    lastComparison = isSetImageIds.compareTo(Boolean.valueOf(other.isSetImageIds()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetImageIds()) {
      lastComparison = TBaseHelper.compareTo(this.imageIds, other.imageIds);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    return (lastComparison = 0);
  }
  
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }
  
  /**
   * Reads fields in whatever order the stream gives them until the STOP marker, assigning each
   * recognized field by id. Fields absent from the stream keep their previous values, so reading
   * into a reused object can mix old and new data unless clear is called first.
   */
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
    while (true) {
      TField field = iprot.readFieldBegin();
      // Type 0 is STOP, which ends the struct. Any other type means another field header follows.
      if (field.type != 0) {
        // Unknown ids go to default and are skipped, so data from a sender with extra fields still
        // parses.
        switch (field.id) {
          case 1:
            if (field.type == 8) {
              // The wire carries an integer. CustomStatus.findByValue turns it back into the enum.
              this.customStatus = CustomStatus.findByValue(iprot.readI32());
              break;
            } 
            // A known id with an unexpected type code is skipped rather than misread, leaving that
            // field unchanged.
            TProtocolUtil.skip(iprot, field.type);
            break;
          case 2:
            if (field.type == 12) {
              this.faceContent = new FaceContent();
              this.faceContent.read(iprot);
              break;
            } 
            TProtocolUtil.skip(iprot, field.type);
            break;
          case 3:
            if (field.type == 12) {
              this.peopleContent = new PeopleContent();
              this.peopleContent.read(iprot);
              break;
            } 
            TProtocolUtil.skip(iprot, field.type);
            break;
          case 5:
            if (field.type == 15) {
              TList _list20 = iprot.readListBegin();
              // Sized from the list header so the ArrayList does not need to grow while the
              // elements are read.
              this.customStatuses = new ArrayList<CustomStatus>(_list20.size);
              int _i22 = 0;
              for (; _i22 < _list20.size; _i22++) {
                CustomStatus _elem23 = CustomStatus.findByValue(iprot.readI32());
                this.customStatuses.add(_elem23);
              } 
              iprot.readListEnd();
              break;
            } 
            TProtocolUtil.skip(iprot, field.type);
            break;
          case 6:
            if (field.type == 14) {
              TSet _set22 = iprot.readSetBegin();
              // A capacity of twice the declared size keeps the set under its load factor. For 3
              // strings the capacity is 6, and 6 × 0.75 = 4.5 is above 3, so no rehash happens
              // during the loop.
              this.versions = new HashSet<String>(2 * _set22.size);
              int _i24 = 0;
              for (; _i24 < _set22.size; _i24++) {
                String _elem25 = iprot.readString();
                this.versions.add(_elem25);
              } 
              iprot.readSetEnd();
              break;
            } 
            TProtocolUtil.skip(iprot, field.type);
            break;
          case 7:
            if (field.type == 14) {
              TSet _set26 = iprot.readSetBegin();
              this.imageIds = new HashSet<Long>(2 * _set26.size);
              int _i28 = 0;
              for (; _i28 < _set26.size; _i28++) {
                long _elem29 = iprot.readI64();
                this.imageIds.add(Long.valueOf(_elem29));
              } 
              iprot.readSetEnd();
              break;
            } 
            TProtocolUtil.skip(iprot, field.type);
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        } 
        iprot.readFieldEnd();
        continue;
      } 
      break;
    } 
    iprot.readStructEnd();
    // Runs after the whole struct is consumed. Its body is empty, so any combination of present
    // fields is accepted.
    validate();
  }
  
  /**
   * Writes present fields in id order, followed by the STOP marker. Absent fields produce no
   * bytes, which is how the reader later sees them as absent.
   */
  public void write(TProtocol oprot) throws TException {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    // The null test and isSetCustomStatus check the same condition; both guard against writing a
    // header with no value.
    if (this.customStatus != null && 
      isSetCustomStatus()) {
      oprot.writeFieldBegin(CUSTOM_STATUS_FIELD_DESC);
      oprot.writeI32(this.customStatus.getValue());
      oprot.writeFieldEnd();
    } 
    if (this.faceContent != null && 
      isSetFaceContent()) {
      oprot.writeFieldBegin(FACE_CONTENT_FIELD_DESC);
      this.faceContent.write(oprot);
      oprot.writeFieldEnd();
    } 
    if (this.peopleContent != null && 
      isSetPeopleContent()) {
      oprot.writeFieldBegin(PEOPLE_CONTENT_FIELD_DESC);
      this.peopleContent.write(oprot);
      oprot.writeFieldEnd();
    } 
    if (this.customStatuses != null && 
      isSetCustomStatuses()) {
      oprot.writeFieldBegin(CUSTOM_STATUSES_FIELD_DESC);
      // The list header declares element type 8 (I32) and the current size, so the reader can
      // preallocate. The elements must then follow one per entry.
      oprot.writeListBegin(new TList((byte)8, this.customStatuses.size()));
      for (CustomStatus _iter30 : this.customStatuses)
        oprot.writeI32(_iter30.getValue()); 
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    } 
    if (this.versions != null && 
      isSetVersions()) {
      oprot.writeFieldBegin(VERSIONS_FIELD_DESC);
      oprot.writeSetBegin(new TSet((byte)11, this.versions.size()));
      for (String _iter31 : this.versions)
        oprot.writeString(_iter31); 
      oprot.writeSetEnd();
      oprot.writeFieldEnd();
    } 
    if (this.imageIds != null && 
      isSetImageIds()) {
      oprot.writeFieldBegin(IMAGE_IDS_FIELD_DESC);
      oprot.writeSetBegin(new TSet((byte)10, this.imageIds.size()));
      for (Long _iter32 : this.imageIds)
        oprot.writeI64(_iter32.longValue()); 
      oprot.writeSetEnd();
      oprot.writeFieldEnd();
    } 
    // The STOP marker is what ends the loop in read; without it the reader would treat following
    // bytes as another field header.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
  
  /**
   * Lists only present fields, in id order, as name:value pairs inside "CustomField(...)". For
   * example, a struct holding just a version set prints CustomField(versions:[...]).
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("CustomField(");
    boolean first = true;
    if (isSetCustomStatus()) {
      sb.append("customStatus:");
      if (this.customStatus == null) {
        sb.append("null");
      } else {
        sb.append(this.customStatus);
      } 
      first = false;
    } 
    if (isSetFaceContent()) {
      // The first flag places a comma before every entry except the first one printed, whichever
      // field that turns out to be.
      if (!first)
        sb.append(", "); 
      sb.append("faceContent:");
      if (this.faceContent == null) {
        sb.append("null");
      } else {
        sb.append(this.faceContent);
      } 
      first = false;
    } 
    if (isSetPeopleContent()) {
      if (!first)
        sb.append(", "); 
      sb.append("peopleContent:");
      if (this.peopleContent == null) {
        sb.append("null");
      } else {
        sb.append(this.peopleContent);
      } 
      first = false;
    } 
    if (isSetCustomStatuses()) {
      if (!first)
        sb.append(", "); 
      sb.append("customStatuses:");
      if (this.customStatuses == null) {
        sb.append("null");
      } else {
        sb.append(this.customStatuses);
      } 
      first = false;
    } 
    if (isSetVersions()) {
      if (!first)
        sb.append(", "); 
      sb.append("versions:");
      if (this.versions == null) {
        sb.append("null");
      } else {
        sb.append(this.versions);
      } 
      first = false;
    } 
    if (isSetImageIds()) {
      if (!first)
        sb.append(", "); 
      sb.append("imageIds:");
      if (this.imageIds == null) {
        sb.append("null");
      } else {
        sb.append(this.imageIds);
      } 
    } 
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Called by both read and write. Its body is empty, so no field is required.
   */
  public void validate() throws TException {}
}
