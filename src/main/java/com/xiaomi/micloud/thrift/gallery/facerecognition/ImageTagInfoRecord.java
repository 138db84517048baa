/*
 * Holds six optional Thrift fields (tagInfos, imageIds, sha1Base16, eTag, stoIdKey and versions)
 * and moves them to and from any TProtocol. Five fields count as set whenever their reference is
 * non-null. The primitive eTag instead tracks presence in a one-bit BitSet, which setETag,
 * unsetETag, clear, read and the copy constructor keep in step with the value. read fills fields
 * by numeric id, write emits only set fields in id order, and equals, compareTo and toString walk
 * the fields in that same order. The nested _Fields enum maps ids and names to fields for the
 * generic getFieldValue, setFieldValue and isSet accessors.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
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

public class ImageTagInfoRecord
  implements Serializable, Cloneable, TBase<ImageTagInfoRecord, ImageTagInfoRecord._Fields>
{
  private static final int __ETAG_ISSET_ID = 0;
  /**
   * One bit per primitive field: bit 0 records whether eTag was assigned, because a long cannot be
   * null and 0 is a legal value.
   */
  private BitSet __isset_bit_vector = new BitSet(1);
  /**
   * Struct name written by write at the start of each serialized record.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ImageTagInfoRecord");
  /**
   * Each descriptor pairs a wire name with its Thrift type code (15 list, 14 set, 11 string, 10
   * i64) and a field id from 1 to 6; read's switch cases and write must use these same ids and
   * types.
   */
  private static final TField TAG_INFOS_FIELD_DESC = new TField("tagInfos", (byte)15, (short)1);
  private static final TField IMAGE_IDS_FIELD_DESC = new TField("imageIds", (byte)14, (short)2);
  private static final TField SHA1_BASE16_FIELD_DESC = new TField("sha1Base16", (byte)11, (short)3);
  private static final TField E_TAG_FIELD_DESC = new TField("eTag", (byte)10, (short)4);
  private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", (byte)11, (short)5);
  private static final TField VERSIONS_FIELD_DESC = new TField("versions", (byte)14, (short)6);
  private List<TagInfo> tagInfos;
  private Set<Long> imageIds;
  private String sha1Base16;
  private long eTag;
  private String stoIdKey;
  private Set<String> versions;
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  /**
   * Builds metadata that marks all six fields optional (requirement code 2) and describes element
   * types, then registers it with FieldMetaData so generic Thrift code can look up this class's
   * fields.
   */
  static
  {
    Map tmpMap = new EnumMap(_Fields.class);
    tmpMap.put(_Fields.TAG_INFOS, new FieldMetaData("tagInfos", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, TagInfo.class))));

    tmpMap.put(_Fields.IMAGE_IDS, new FieldMetaData("imageIds", (byte)2, new SetMetaData((byte)14, new FieldValueMetaData((byte)10))));

    tmpMap.put(_Fields.SHA1_BASE16, new FieldMetaData("sha1Base16", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.E_TAG, new FieldMetaData("eTag", (byte)2, new FieldValueMetaData((byte)10)));

    tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.VERSIONS, new FieldMetaData("versions", (byte)2, new SetMetaData((byte)14, new FieldValueMetaData((byte)11))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ImageTagInfoRecord.class, metaDataMap);
  }

  /**
   * Returns false for null or any other class, otherwise defers to the typed equals below.
   */
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof ImageTagInfoRecord))) {
      return false;
    }
    return equals((ImageTagInfoRecord)that);
  }

  /**
   * Leaves every field unset; eTag needs both its bit cleared and its value zeroed so a later
   * getETag returns 0.
   */
  public void clear()
  {
    this.tagInfos = null;
    this.imageIds = null;
    this.sha1Base16 = null;

    setETagIsSet(false);
    this.eTag = 0L;
    this.stoIdKey = null;

    this.versions = null;
  }

  public ImageTagInfoRecord()
  {
  }

  /**
   * Copies the bit vector first so eTag presence carries over, then rebuilds each set collection:
   * tagInfos elements go through the TagInfo copy constructor, while Long and String elements are
   * immutable, so only their containers are new.
   */
  public ImageTagInfoRecord(ImageTagInfoRecord other)
  {
    this.__isset_bit_vector.clear();
    this.__isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetTagInfos()) {
      List __this__tagInfos = new ArrayList();
      for (TagInfo other_element : other.tagInfos) {
        __this__tagInfos.add(new TagInfo(other_element));
      }
      this.tagInfos = __this__tagInfos;
    }
    if (other.isSetImageIds()) {
      Set __this__imageIds = new HashSet();
      for (Long other_element : other.imageIds) {
        __this__imageIds.add(other_element);
      }
      this.imageIds = __this__imageIds;
    }
    if (other.isSetSha1Base16()) {
      this.sha1Base16 = other.sha1Base16;
    }

    // Copied unconditionally; whether it counts as set comes from the bit vector copied above.
    this.eTag = other.eTag;
    if (other.isSetStoIdKey()) {
      this.stoIdKey = other.stoIdKey;
    }
    if (other.isSetVersions()) {
      Set __this__versions = new HashSet();
      for (String other_element : other.versions) {
        __this__versions.add(other_element);
      }
      this.versions = __this__versions;
    }
  }

  /**
   * Same as the copy constructor: mutating the copy's collections does not touch this record's.
   */
  public ImageTagInfoRecord deepCopy()
  {
    return new ImageTagInfoRecord(this);
  }

  /**
   * Returns 0 for an unset list too, so a 0 does not tell unset from empty.
   */
  public int getTagInfosSize()
  {
    return this.tagInfos == null ? 0 : this.tagInfos.size();
  }

  /**
   * Returns null, not an empty iterator, when the list is unset, so callers must check.
   */
  public Iterator<TagInfo> getTagInfosIterator() {
    return this.tagInfos == null ? null : this.tagInfos.iterator();
  }

  /**
   * Creates the list lazily, so the first add also makes tagInfos count as set.
   */
  public void addToTagInfos(TagInfo elem) {
    if (this.tagInfos == null) {
      this.tagInfos = new ArrayList();
    }
    this.tagInfos.add(elem);
  }

  public List<TagInfo> getTagInfos() {
    return this.tagInfos;
  }

  /**
   * Stores the caller's list reference without copying, so later changes to that list show here;
   * passing null unsets the field.
   */
  public ImageTagInfoRecord setTagInfos(List<TagInfo> tagInfos) {
    this.tagInfos = tagInfos;
    return this;
  }

  public void unsetTagInfos() {
    this.tagInfos = null;
  }

  public boolean isSetTagInfos()
  {
    return this.tagInfos != null;
  }

  /**
   * Passing true does nothing; only false has an effect, by nulling the list.
   */
  public void setTagInfosIsSet(boolean value) {
    if (!value)
      this.tagInfos = null;
  }

  public int getImageIdsSize()
  {
    return this.imageIds == null ? 0 : this.imageIds.size();
  }

  public Iterator<Long> getImageIdsIterator() {
    return this.imageIds == null ? null : this.imageIds.iterator();
  }

  /**
   * Boxes the value into a HashSet, so adding the same id twice leaves one entry.
   */
  public void addToImageIds(long elem) {
    if (this.imageIds == null) {
      this.imageIds = new HashSet();
    }
    this.imageIds.add(Long.valueOf(elem));
  }

  public Set<Long> getImageIds() {
    return this.imageIds;
  }

  /**
   * Keeps the caller's set by reference; null unsets the field.
   */
  public ImageTagInfoRecord setImageIds(Set<Long> imageIds) {
    this.imageIds = imageIds;
    return this;
  }

  public void unsetImageIds() {
    this.imageIds = null;
  }

  public boolean isSetImageIds()
  {
    return this.imageIds != null;
  }

  public void setImageIdsIsSet(boolean value) {
    if (!value)
      this.imageIds = null;
  }

  public String getSha1Base16()
  {
    return this.sha1Base16;
  }

  public ImageTagInfoRecord setSha1Base16(String sha1Base16) {
    this.sha1Base16 = sha1Base16;
    return this;
  }

  public void unsetSha1Base16() {
    this.sha1Base16 = null;
  }

  public boolean isSetSha1Base16()
  {
    return this.sha1Base16 != null;
  }

  public void setSha1Base16IsSet(boolean value) {
    if (!value)
      this.sha1Base16 = null;
  }

  /**
   * Returns 0 when unset; use isSetETag to tell that apart from a stored 0.
   */
  public long getETag()
  {
    return this.eTag;
  }

  /**
   * Stores the value and marks it present in one step.
   */
  public ImageTagInfoRecord setETag(long eTag) {
    this.eTag = eTag;
    setETagIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the old number stays in eTag, but write, equals, compareTo and
   * toString skip it because they test the bit first.
   */
  public void unsetETag() {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetETag()
  {
    return this.__isset_bit_vector.get(0);
  }

  public void setETagIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }

  public String getStoIdKey()
  {
    return this.stoIdKey;
  }

  /**
   * A null argument unsets stoIdKey, since presence is the reference being non-null.
   */
  public ImageTagInfoRecord setStoIdKey(String stoIdKey) {
    this.stoIdKey = stoIdKey;
    return this;
  }

  public void unsetStoIdKey() {
    this.stoIdKey = null;
  }

  public boolean isSetStoIdKey()
  {
    return this.stoIdKey != null;
  }

  public void setStoIdKeyIsSet(boolean value) {
    if (!value)
      this.stoIdKey = null;
  }

  public int getVersionsSize()
  {
    return this.versions == null ? 0 : this.versions.size();
  }

  public Iterator<String> getVersionsIterator() {
    return this.versions == null ? null : this.versions.iterator();
  }

  /**
   * Creates the set lazily; duplicate strings collapse to one entry.
   */
  public void addToVersions(String elem) {
    if (this.versions == null) {
      this.versions = new HashSet();
    }
    this.versions.add(elem);
  }

  public Set<String> getVersions() {
    return this.versions;
  }

  public ImageTagInfoRecord setVersions(Set<String> versions) {
    this.versions = versions;
    return this;
  }

  public void unsetVersions() {
    this.versions = null;
  }

  public boolean isSetVersions()
  {
    return this.versions != null;
  }

  public void setVersionsIsSet(boolean value) {
    if (!value)
      this.versions = null;
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's type, so a wrong
   * type throws ClassCastException, and E_TAG expects a Long that is unboxed into setETag.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case TAG_INFOS:
      if (value == null)
        unsetTagInfos();
      else
        setTagInfos((List)value);
      break;
    case IMAGE_IDS:
      if (value == null)
        unsetImageIds();
      else
        setImageIds((Set)value);
      break;
    case SHA1_BASE16:
      if (value == null)
        unsetSha1Base16();
      else
        setSha1Base16((String)value);
      break;
    case E_TAG:
      if (value == null)
        unsetETag();
      else
        setETag(((Long)value).longValue());
      break;
    case STO_ID_KEY:
      if (value == null)
        unsetStoIdKey();
      else
        setStoIdKey((String)value);
      break;
    case VERSIONS:
      if (value == null)
        unsetVersions();
      else
        setVersions((Set)value); 
      break;
    }
  }

  /**
   * E_TAG is boxed even when unset, giving 0; a null field throws NullPointerException from the
   * switch on the enum.
   */
  public Object getFieldValue(_Fields field) {
      switch (field) {
      case TAG_INFOS:
        return getTagInfos();

      case IMAGE_IDS:
        return getImageIds();

      case SHA1_BASE16:
        return getSha1Base16();

      case E_TAG:
        return new Long(getETag());

      case STO_ID_KEY:
        return getStoIdKey();

      case VERSIONS:
        return getVersions();
      }

      throw new IllegalStateException();
  }

  /**
   * Unlike getFieldValue, a null field is rejected here with an explicit IllegalArgumentException.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case TAG_INFOS:
      return isSetTagInfos();
    case IMAGE_IDS:
      return isSetImageIds();
    case SHA1_BASE16:
      return isSetSha1Base16();
    case E_TAG:
      return isSetETag();
    case STO_ID_KEY:
      return isSetStoIdKey();
    case VERSIONS:
      return isSetVersions();
    }
    throw new IllegalStateException();
  }

  /**
   * For each field, both unset is a match and only one set is a mismatch; both set compares
   * values, where list order matters and set order does not. An empty tagInfos list therefore
   * differs from an unset one, because an empty list is non-null and counts as set.
   */
  public boolean equals(ImageTagInfoRecord that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_tagInfos = isSetTagInfos();
    boolean that_present_tagInfos = that.isSetTagInfos();
    if ((this_present_tagInfos) || (that_present_tagInfos)) {
      if ((!this_present_tagInfos) || (!that_present_tagInfos)) {
        return false;
      }
      if (!this.tagInfos.equals(that.tagInfos)) {
        return false;
      }
    }
    boolean this_present_imageIds = isSetImageIds();
    boolean that_present_imageIds = that.isSetImageIds();
    if ((this_present_imageIds) || (that_present_imageIds)) {
      if ((!this_present_imageIds) || (!that_present_imageIds)) {
        return false;
      }
      if (!this.imageIds.equals(that.imageIds)) {
        return false;
      }
    }
    boolean this_present_sha1Base16 = isSetSha1Base16();
    boolean that_present_sha1Base16 = that.isSetSha1Base16();
    if ((this_present_sha1Base16) || (that_present_sha1Base16)) {
      if ((!this_present_sha1Base16) || (!that_present_sha1Base16)) {
        return false;
      }
      if (!this.sha1Base16.equals(that.sha1Base16)) {
        return false;
      }
    }
    boolean this_present_eTag = isSetETag();
    boolean that_present_eTag = that.isSetETag();
    if ((this_present_eTag) || (that_present_eTag)) {
      if ((!this_present_eTag) || (!that_present_eTag)) {
        return false;
      }
      if (this.eTag != that.eTag) {
        return false;
      }
    }
    boolean this_present_stoIdKey = isSetStoIdKey();
    boolean that_present_stoIdKey = that.isSetStoIdKey();
    if ((this_present_stoIdKey) || (that_present_stoIdKey)) {
      if ((!this_present_stoIdKey) || (!that_present_stoIdKey)) {
        return false;
      }
      if (!this.stoIdKey.equals(that.stoIdKey)) {
        return false;
      }
    }
    boolean this_present_versions = isSetVersions();
    boolean that_present_versions = that.isSetVersions();
    if ((this_present_versions) || (that_present_versions)) {
      if ((!this_present_versions) || (!that_present_versions)) {
        return false;
      }
      if (!this.versions.equals(that.versions)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Compares presence before value for each field, and Boolean ordering puts unset (false) before
   * set. Example: two records with only eTag set, to 5 and 7, tie on every presence check and on
   * the earlier fields, then return negative at eTag because 5 < 7.
   */
  public int compareTo(ImageTagInfoRecord other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetTagInfos()).compareTo(Boolean.valueOf(other.isSetTagInfos()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTagInfos()) {
      lastComparison = TBaseHelper.compareTo(this.tagInfos, other.tagInfos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImageIds()).compareTo(Boolean.valueOf(other.isSetImageIds()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImageIds()) {
      lastComparison = TBaseHelper.compareTo(this.imageIds, other.imageIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSha1Base16()).compareTo(Boolean.valueOf(other.isSetSha1Base16()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSha1Base16()) {
      lastComparison = TBaseHelper.compareTo(this.sha1Base16, other.sha1Base16);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetETag()).compareTo(Boolean.valueOf(other.isSetETag()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetETag()) {
      lastComparison = TBaseHelper.compareTo(this.eTag, other.eTag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(Boolean.valueOf(other.isSetStoIdKey()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStoIdKey()) {
      lastComparison = TBaseHelper.compareTo(this.stoIdKey, other.stoIdKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersions()).compareTo(Boolean.valueOf(other.isSetVersions()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersions()) {
      lastComparison = TBaseHelper.compareTo(this.versions, other.versions);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id outside 1 to 6.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads fields until the stop marker (type 0). A known id with the expected type is decoded; an
   * unknown id or a type mismatch is skipped, so records with extra or changed fields still parse.
   * Fields missing from the input keep whatever value this object already held, because nothing is
   * cleared first.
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
        if (field.type == 15) {
          TList _list140 = iprot.readListBegin();
          // Sizes the list to the element count announced in the list header.
          this.tagInfos = new ArrayList(_list140.size);
          for (int _i141 = 0; _i141 < _list140.size; _i141++) {
            TagInfo _elem142 = new TagInfo();
            _elem142.read(iprot);
            this.tagInfos.add(_elem142);
          }
          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == 14) {
          TSet _set143 = iprot.readSetBegin();
          // Capacity of twice the announced size keeps the default 0.75 load factor from forcing a
          // rehash while filling; for example, 10 ids request 20, which rounds up to 32 with a
          // threshold of 24.
          this.imageIds = new HashSet(2 * _set143.size);
          for (int _i144 = 0; _i144 < _set143.size; _i144++) {
            long _elem145 = iprot.readI64();
            this.imageIds.add(Long.valueOf(_elem145));
          }
          iprot.readSetEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == 11) {
          this.sha1Base16 = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == 10) {
          this.eTag = iprot.readI64();
          // The bit must be set here because reading the number alone would leave eTag looking
          // unset.
          setETagIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 5:
        if (field.type == 11) {
          this.stoIdKey = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 6:
        if (field.type == 14) {
          TSet _set146 = iprot.readSetBegin();
          this.versions = new HashSet(2 * _set146.size);
          for (int _i147 = 0; _i147 < _set146.size; _i147++) {
            String _elem148 = iprot.readString();
            this.versions.add(_elem148);
          }
          iprot.readSetEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }
      // Called for skipped and unknown fields too, keeping the protocol's field framing balanced.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs only after the whole struct, including its end marker, has been consumed.
    validate();
  }

  public void validate() throws TException {
  }

  /**
   * Emits only set fields in ascending id order, testing eTag by its bit alone, then ends with the
   * field stop marker that read's loop stops on.
   */
  public void write(TProtocol oprot) throws TException { validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if ((this.tagInfos != null) && (isSetTagInfos())) {
      oprot.writeFieldBegin(TAG_INFOS_FIELD_DESC);
      // The list header records the element type (12, struct) and count; each TagInfo then
      // serializes itself.
      oprot.writeListBegin(new TList((byte)12, this.tagInfos.size()));
      for (TagInfo _iter149 : this.tagInfos) {
        _iter149.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if ((this.imageIds != null) && (isSetImageIds())) {
      oprot.writeFieldBegin(IMAGE_IDS_FIELD_DESC);
      oprot.writeSetBegin(new TSet((byte)10, this.imageIds.size()));
      // Each Long is unboxed, so a null element placed in a caller-supplied set throws
      // NullPointerException here.
      for (long _iter150 : this.imageIds) {
        oprot.writeI64(_iter150);
      }
      oprot.writeSetEnd();
      oprot.writeFieldEnd();
    }
    if ((this.sha1Base16 != null) && (isSetSha1Base16())) {
      oprot.writeFieldBegin(SHA1_BASE16_FIELD_DESC);
      oprot.writeString(this.sha1Base16);
      oprot.writeFieldEnd();
    }
    if (isSetETag()) {
      oprot.writeFieldBegin(E_TAG_FIELD_DESC);
      oprot.writeI64(this.eTag);
      oprot.writeFieldEnd();
    }
    if ((this.stoIdKey != null) && (isSetStoIdKey())) {
      oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
      oprot.writeString(this.stoIdKey);
      oprot.writeFieldEnd();
    }
    if ((this.versions != null) && (isSetVersions())) {
      oprot.writeFieldBegin(VERSIONS_FIELD_DESC);
      // The header count is taken from versions.size() before the strings are written, so the set
      // must not change during the call.
      oprot.writeSetBegin(new TSet((byte)11, this.versions.size()));
      for (String _iter151 : this.versions) {
        oprot.writeString(_iter151);
      }
      oprot.writeSetEnd();
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists only the set fields, comma-separated, with first suppressing the leading separator.
   * Example: with only sha1Base16 "ab" and eTag 3 set, the result is
   * ImageTagInfoRecord(sha1Base16:ab, eTag:3).
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("ImageTagInfoRecord(");
    boolean first = true;

    if (isSetTagInfos()) {
      sb.append("tagInfos:");
      if (this.tagInfos == null) {
        sb.append("null");
      }
      else {
        sb.append(this.tagInfos);
      }
      first = false;
    }
    if (isSetImageIds()) {
      if (!first) sb.append(", ");
      sb.append("imageIds:");
      if (this.imageIds == null) {
        sb.append("null");
      }
      else {
        sb.append(this.imageIds);
      }
      first = false;
    }
    if (isSetSha1Base16()) {
      if (!first) sb.append(", ");
      sb.append("sha1Base16:");
      if (this.sha1Base16 == null) {
        sb.append("null");
      }
      else {
        sb.append(this.sha1Base16);
      }
      first = false;
    }
    if (isSetETag()) {
      if (!first) sb.append(", ");
      sb.append("eTag:");

      sb.append(this.eTag);
      first = false;
    }
    if (isSetStoIdKey()) {
      if (!first) sb.append(", ");
      sb.append("stoIdKey:");
      if (this.stoIdKey == null) {
        sb.append("null");
      }
      else {
        sb.append(this.stoIdKey);
      }
      first = false;
    }
    if (isSetVersions()) {
      if (!first) sb.append(", ");
      sb.append("versions:");
      if (this.versions == null) {
        sb.append("null");
      }
      else {
        sb.append(this.versions);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Each constant carries the wire id and field name used by the descriptors above; the lookups
   * below resolve from either.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    TAG_INFOS((short)1, "tagInfos"), 
    IMAGE_IDS((short)2, "imageIds"), 
    SHA1_BASE16((short)3, "sha1Base16"), 
    E_TAG((short)4, "eTag"), 
    STO_ID_KEY((short)5, "stoIdKey"), 
    VERSIONS((short)6, "versions");

    /**
     * Filled once by the static block at the end of the enum, after every constant exists.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return TAG_INFOS;
      case 2:
        return IMAGE_IDS;
      case 3:
        return SHA1_BASE16;
      case 4:
        return E_TAG;
      case 5:
        return STO_ID_KEY;
      case 6:
        return VERSIONS;
      }
      return null;
    }

    /**
     * Same lookup as findByThriftId, but an unknown id throws IllegalArgumentException with the id
     * in the message instead of returning null.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException(new StringBuilder().append("Field ").append(fieldId).append(" doesn't exist!").toString());
      return fields;
    }

    /**
     * Requires an exact, case-sensitive name match and returns null otherwise.
     */
    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }

    /**
     * Enum constants are constructed before this block runs, so EnumSet.allOf sees all six.
     */
    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
