/*
 * Holds a storage key string, a set of long image ids, a list of ClusterFaceInfo records, a long
 * image tag and an int version, all of them optional and moved to and from a Thrift TProtocol. The
 * three reference fields count as present when non-null, while the two primitives record presence
 * in a two-bit BitSet, since a long or int cannot be null. read fills fields by wire id and type,
 * write emits only present fields in id order, and equals, compareTo and toString all weigh
 * presence before value. A static block publishes per-field metadata under the class.
 */
package com.xiaomi.micloud.thrift.gallery.face;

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

public class FaceFeatureContainer implements Serializable, Cloneable, TBase<FaceFeatureContainer, FaceFeatureContainer._Fields> {
  /**
   * Bit positions in __isset_bit_vector; the accessors below use the literals 0 and 1, so these
   * must stay in step with them.
   */
  private static final int __IMAGETAG_ISSET_ID = 0;
  private static final int __VERSION_ISSET_ID = 1;
  /**
   * Bit 0 marks imageTag present and bit 1 marks version present; a primitive holding 0 with its
   * bit clear is treated as absent everywhere.
   */
  private BitSet __isset_bit_vector = new BitSet(2);

  private String stoIdKey;
  private Set<Long> imgIds;
  private List<ClusterFaceInfo> clusterFaceInfos;
  private long imageTag;
  private int version;

  private static final TStruct STRUCT_DESC = new TStruct("FaceFeatureContainer");

  private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", (byte)11, (short)1);
  private static final TField IMG_IDS_FIELD_DESC = new TField("imgIds", (byte)14, (short)2);
  private static final TField CLUSTER_FACE_INFOS_FIELD_DESC = new TField("clusterFaceInfos", (byte)15, (short)3);
  private static final TField IMAGE_TAG_FIELD_DESC = new TField("imageTag", (byte)10, (short)4);
  private static final TField VERSION_FIELD_DESC = new TField("version", (byte)8, (short)5);

  public enum _Fields
    implements TFieldIdEnum
  {
    STO_ID_KEY((short)1, "stoIdKey"),
    IMG_IDS((short)2, "imgIds"),
    CLUSTER_FACE_INFOS((short)3, "clusterFaceInfos"),
    IMAGE_TAG((short)4, "imageTag"),
    VERSION((short)5, "version");

    /**
     * Filled by the enum's static block after all constants exist, so findByName works only once
     * the enum class is initialised.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Returns null for any id outside 1 to 5; read relies on its own switch instead, and callers
     * wanting an error use findByThriftIdOrThrow.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch (fieldId) {
      case 1:
        return STO_ID_KEY;
      case 2:
        return IMG_IDS;
      case 3:
        return CLUSTER_FACE_INFOS;
      case 4:
        return IMAGE_TAG;
      case 5:
        return VERSION;
      }
      return null;
    }

    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Exact, case-sensitive match on the wire name such as "imgIds"; an unknown name yields null.
     */
    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) { this._thriftId = thriftId;
      this._fieldName = fieldName; }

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
      for(_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }

  }

  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public FaceFeatureContainer()
  {
  }

  /**
   * Copies the presence bits first, so imageTag and version keep their set or unset state even
   * though their values are copied unconditionally below. The image id set is rebuilt as a new
   * HashSet and each ClusterFaceInfo is copied through its own copy constructor, so later changes
   * to either collection in other do not reach this copy; the String is shared as is. A null other
   * throws NullPointerException.
   */
  public FaceFeatureContainer(FaceFeatureContainer other)
  {
    this.__isset_bit_vector.clear();
    this.__isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetStoIdKey()) {
      this.stoIdKey = other.stoIdKey;
    }
    if (other.isSetImgIds()) {
      Set __this__imgIds = new HashSet();
      for (Iterator it = other.imgIds.iterator(); it.hasNext(); ) { long other_element = ((Long)it.next()).longValue();

        __this__imgIds.add(Long.valueOf(other_element));
      }
      this.imgIds = __this__imgIds;
    }
    if (other.isSetClusterFaceInfos()) {
      List __this__clusterFaceInfos = new ArrayList();
      for (Iterator it = other.clusterFaceInfos.iterator(); it.hasNext(); ) { ClusterFaceInfo other_element = (ClusterFaceInfo)it.next();
        __this__clusterFaceInfos.add(new ClusterFaceInfo(other_element));
      }
      this.clusterFaceInfos = __this__clusterFaceInfos;
    }
    this.imageTag = other.imageTag;
    this.version = other.version;
  }

  public FaceFeatureContainer deepCopy()
  {
    return new FaceFeatureContainer(this);
  }

  /**
   * Returns every field to absent: references become null and the primitives are zeroed with their
   * presence bits cleared.
   */
  public void clear()
  {
    this.stoIdKey = null;
    this.imgIds = null;
    this.clusterFaceInfos = null;
    setImageTagIsSet(false);
    this.imageTag = 0L;
    setVersionIsSet(false);
    this.version = 0;
  }

  public String getStoIdKey()
  {
    return this.stoIdKey;
  }

  public FaceFeatureContainer setStoIdKey(String stoIdKey) {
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

  /**
   * Passing true does nothing here; a reference field becomes present only by assigning a non-null
   * value.
   */
  public void setStoIdKeyIsSet(boolean value) {
    if (!value) {
      this.stoIdKey = null;
    }
  }

  public int getImgIdsSize()
  {
    return this.imgIds == null ? 0 : this.imgIds.size();
  }

  /**
   * Returns null rather than an empty iterator when no set is held, unlike getImgIdsSize which
   * reports 0.
   */
  public Iterator<Long> getImgIdsIterator() {
    return this.imgIds == null ? null : this.imgIds.iterator();
  }

  /**
   * Creates the set lazily on first add; adding an id already held leaves the set unchanged.
   */
  public void addToImgIds(long elem) {
    if (this.imgIds == null) {
      this.imgIds = new HashSet();
    }
    this.imgIds.add(Long.valueOf(elem));
  }

  /**
   * Hands out the live set, so changes made by the caller alter this struct directly.
   */
  public Set<Long> getImgIds() {
    return this.imgIds;
  }

  /**
   * Stores the caller's set reference; passing null makes the field absent.
   */
  public FaceFeatureContainer setImgIds(Set<Long> imgIds) {
    this.imgIds = imgIds;
    return this;
  }

  public void unsetImgIds() {
    this.imgIds = null;
  }

  public boolean isSetImgIds() {
    return this.imgIds != null;
  }

  public void setImgIdsIsSet(boolean value) {
    if (!value)
      this.imgIds = null;
  }

  public int getClusterFaceInfosSize()
  {
    return this.clusterFaceInfos == null ? 0 : this.clusterFaceInfos.size();
  }

  public Iterator<ClusterFaceInfo> getClusterFaceInfosIterator() {
    return this.clusterFaceInfos == null ? null : this.clusterFaceInfos.iterator();
  }

  /**
   * Creates the list lazily; duplicates and null elements are kept, and a null element would fail
   * later in write.
   */
  public void addToClusterFaceInfos(ClusterFaceInfo elem) {
    if (this.clusterFaceInfos == null) {
      this.clusterFaceInfos = new ArrayList();
    }
    this.clusterFaceInfos.add(elem);
  }

  public List<ClusterFaceInfo> getClusterFaceInfos() {
    return this.clusterFaceInfos;
  }

  public FaceFeatureContainer setClusterFaceInfos(List<ClusterFaceInfo> clusterFaceInfos) {
    this.clusterFaceInfos = clusterFaceInfos;
    return this;
  }

  public void unsetClusterFaceInfos() {
    this.clusterFaceInfos = null;
  }

  public boolean isSetClusterFaceInfos() {
    return this.clusterFaceInfos != null;
  }

  public void setClusterFaceInfosIsSet(boolean value) {
    if (!value)
      this.clusterFaceInfos = null;
  }

  public long getImageTag()
  {
    return this.imageTag;
  }

  /**
   * Sets the value and marks it present in one step, so setImageTag(0) is distinguishable from
   * never having set it.
   */
  public FaceFeatureContainer setImageTag(long imageTag) {
    this.imageTag = imageTag;
    setImageTagIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the stored value stays until overwritten, but nothing reads it
   * while absent.
   */
  public void unsetImageTag() {
    this.__isset_bit_vector.clear(0);
  }

  public boolean isSetImageTag()
  {
    return this.__isset_bit_vector.get(0);
  }

  public void setImageTagIsSet(boolean value) {
    this.__isset_bit_vector.set(0, value);
  }

  public int getVersion()
  {
    return this.version;
  }

  public FaceFeatureContainer setVersion(int version) {
    this.version = version;
    setVersionIsSet(true);
    return this;
  }

  public void unsetVersion() {
    this.__isset_bit_vector.clear(1);
  }

  public boolean isSetVersion()
  {
    return this.__isset_bit_vector.get(1);
  }

  public void setVersionIsSet(boolean value) {
    this.__isset_bit_vector.set(1, value);
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's type, so a wrong
   * type throws ClassCastException. For example setFieldValue(IMAGE_TAG, 5L) stores 5 and sets bit
   * 0, and setFieldValue(IMAGE_TAG, null) clears bit 0.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case STO_ID_KEY:
      if (value == null)
        unsetStoIdKey();
      else {
        setStoIdKey((String)value);
      }
      break;

    case IMG_IDS:
      if (value == null)
        unsetImgIds();
      else {
        setImgIds((Set)value);
      }
      break;

    case CLUSTER_FACE_INFOS:
      if (value == null)
        unsetClusterFaceInfos();
      else
        setClusterFaceInfos((List)value);
      break;
    case IMAGE_TAG:
      if (value == null)
        unsetImageTag();
      else {
        setImageTag(((Long)value).longValue());
      }
      break;

    case VERSION:
      if (value == null)
        unsetVersion();
      else
        setVersion(((Integer)value).intValue());
      break;
    }
  }

  /**
   * Primitives are boxed whether present or not, so an unset imageTag still comes back as a Long
   * holding its stored value, 0 after clear.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case STO_ID_KEY:
      return getStoIdKey();
    case IMG_IDS:
      return getImgIds();
    case CLUSTER_FACE_INFOS:
      return getClusterFaceInfos();
    case IMAGE_TAG:
      return new Long(getImageTag());
    case VERSION:
      return new Integer(getVersion());
    }

    throw new IllegalStateException();
  }

  public boolean isSet(_Fields field)
  {
    // A null field is rejected before the switch with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case STO_ID_KEY:
      return isSetStoIdKey();
    case IMG_IDS:
      return isSetImgIds();
    case CLUSTER_FACE_INFOS:
      return isSetClusterFaceInfos();
    case IMAGE_TAG:
      return isSetImageTag();
    case VERSION:
      return isSetVersion();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof FaceFeatureContainer))) {
      return false;
    }
    return equals((FaceFeatureContainer)that);
  }

  /**
   * Each field is compared only when present on at least one side; present on just one side means
   * unequal. So a struct with version set to 0 differs from one with version unset, although both
   * hold 0.
   */
  public boolean equals(FaceFeatureContainer that) {
    if (that == null) {
      return false;
    }
    boolean this_present_stoIdKey = isSetStoIdKey();
    boolean that_present_stoIdKey = that.isSetStoIdKey();
    if ((this_present_stoIdKey) || (that_present_stoIdKey)) {
      if ((!this_present_stoIdKey) || (!that_present_stoIdKey))
        return false;
      if (!this.stoIdKey.equals(that.stoIdKey)) {
        return false;
      }
    }

    boolean this_present_imgIds = isSetImgIds();
    boolean that_present_imgIds = that.isSetImgIds();
    if ((this_present_imgIds) || (that_present_imgIds)) {
      if ((!this_present_imgIds) || (!that_present_imgIds))
        return false;
      if (!this.imgIds.equals(that.imgIds)) {
        return false;
      }
    }

    boolean this_present_clusterFaceInfos = isSetClusterFaceInfos();
    boolean that_present_clusterFaceInfos = that.isSetClusterFaceInfos();
    if ((this_present_clusterFaceInfos) || (that_present_clusterFaceInfos)) {
      if ((!this_present_clusterFaceInfos) || (!that_present_clusterFaceInfos))
        return false;
      if (!this.clusterFaceInfos.equals(that.clusterFaceInfos)) {
        return false;
      }
    }

    boolean this_present_imageTag = isSetImageTag();
    boolean that_present_imageTag = that.isSetImageTag();
    if ((this_present_imageTag) || (that_present_imageTag)) {
      if ((!this_present_imageTag) || (!that_present_imageTag))
        return false;
      if (this.imageTag != that.imageTag) {
        return false;
      }
    }

    boolean this_present_version = isSetVersion();
    boolean that_present_version = that.isSetVersion();
    if ((this_present_version) || (that_present_version)) {
      if ((!this_present_version) || (!that_present_version))
        return false;
      if (this.version != that.version) {
        return false;
      }
    }
    return true;
  }

  /**
   * Every instance hashes to the same value, which keeps equal objects on equal hash codes.
   */
  public int hashCode()
  {
    return 0;
  }

  /**
   * Objects of different runtime classes order by class name. Otherwise fields are checked in id
   * order: an absent field sorts before a present one, because Boolean false is less than true,
   * and the first field whose presence or value differs decides the result.
   */
  public int compareTo(FaceFeatureContainer other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    FaceFeatureContainer typedOther = other;

    lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(Boolean.valueOf(typedOther.isSetStoIdKey()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStoIdKey()) {
      lastComparison = TBaseHelper.compareTo(this.stoIdKey, typedOther.stoIdKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImgIds()).compareTo(Boolean.valueOf(typedOther.isSetImgIds()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImgIds()) {
      lastComparison = TBaseHelper.compareTo(this.imgIds, typedOther.imgIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClusterFaceInfos()).compareTo(Boolean.valueOf(typedOther.isSetClusterFaceInfos()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClusterFaceInfos()) {
      lastComparison = TBaseHelper.compareTo(this.clusterFaceInfos, typedOther.clusterFaceInfos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImageTag()).compareTo(Boolean.valueOf(typedOther.isSetImageTag()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImageTag()) {
      lastComparison = TBaseHelper.compareTo(this.imageTag, typedOther.imageTag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersion()).compareTo(Boolean.valueOf(typedOther.isSetVersion()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersion()) {
      lastComparison = TBaseHelper.compareTo(this.version, typedOther.version);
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
   * Reads fields until the stop marker, whose type is 0, and dispatches on the wire id. A field
   * whose type differs from the one in its descriptor, or whose id is not 1 to 5, is skipped
   * whole, so input carrying extra fields still parses. Fields missing from the input keep
   * whatever value this object already held, so reuse an object only after clear.
   */
  public void read(TProtocol iprot) throws TException {
    TField field = null;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == 11) {
          this.stoIdKey = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;

      case 2:
        if (field.type == 14) {
          TSet _set71 = iprot.readSetBegin();
          // Capacity is twice the announced element count; repeated ids in the input collapse to
          // one entry.
          this.imgIds = new HashSet(2 * _set71.size);
          for (int _i72 = 0; _i72 < _set71.size; _i72++) {
            long _elem73 = iprot.readI64();
            this.imgIds.add(Long.valueOf(_elem73));
          }
          iprot.readSetEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;

      case 3:
        if (field.type == 15) {
          TList _list74 = iprot.readListBegin();
          this.clusterFaceInfos = new ArrayList(_list74.size);
          for (int _i75 = 0; _i75 < _list74.size; _i75++) {
            // Each element is a fresh ClusterFaceInfo that consumes its own struct from the same
            // protocol, so the stream stays aligned for the next element.
            ClusterFaceInfo _elem76 = new ClusterFaceInfo();
            _elem76.read(iprot);
            this.clusterFaceInfos.add(_elem76);
          }
          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;

      case 4:
        if (field.type == 10) {
          this.imageTag = iprot.readI64();
          // The presence bit is set only after a successful read, leaving it clear when the field
          // is skipped.
          setImageTagIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;

      case 5:
        if (field.type == 8) {
          this.version = iprot.readI32();
          setVersionIsSet(true);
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

    validate();
  }

  /**
   * Writes present fields in ascending id order and ends with a stop marker, which read's loop
   * needs in order to terminate; absent fields produce no bytes at all.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if ((this.stoIdKey != null) && (isSetStoIdKey())) {
      oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
      oprot.writeString(this.stoIdKey);
      oprot.writeFieldEnd();
    }
    if ((this.imgIds != null) && (isSetImgIds())) {
      oprot.writeFieldBegin(IMG_IDS_FIELD_DESC);
      // The element type written here, 10, matches the element type declared for imgIds in the
      // metadata block, and the count comes from the set's current size, so the set must not
      // change while it is being written.
      oprot.writeSetBegin(new TSet((byte)10, this.imgIds.size()));
      for (long _iter77 : this.imgIds)
        oprot.writeI64(_iter77);
      oprot.writeSetEnd();
      oprot.writeFieldEnd();
    }
    if ((this.clusterFaceInfos != null) && (isSetClusterFaceInfos())) {
      oprot.writeFieldBegin(CLUSTER_FACE_INFOS_FIELD_DESC);
      // Elements are written with type 12, the struct type recorded for this list in metadata,
      // each through ClusterFaceInfo.write.
      oprot.writeListBegin(new TList((byte)12, this.clusterFaceInfos.size()));
      for (ClusterFaceInfo _iter78 : this.clusterFaceInfos)
        _iter78.write(oprot);
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (isSetImageTag()) {
      oprot.writeFieldBegin(IMAGE_TAG_FIELD_DESC);
      oprot.writeI64(this.imageTag);
      oprot.writeFieldEnd();
    }
    if (isSetVersion()) {
      oprot.writeFieldBegin(VERSION_FIELD_DESC);
      oprot.writeI32(this.version);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists only present fields, separating them with ", " once one has been written. With only
   * version set to 3 the result is "FaceFeatureContainer(version:3)", and with nothing set it is
   * "FaceFeatureContainer()".
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("FaceFeatureContainer(");
    boolean first = true;
    if (isSetStoIdKey()) {
      sb.append("stoIdKey:");
      if (this.stoIdKey == null)
        sb.append("null");
      else {
        sb.append(this.stoIdKey);
      }
      first = false;
    }
    if (isSetImgIds()) {
      if (!first) sb.append(", ");
      sb.append("imgIds:");
      if (this.imgIds == null)
        sb.append("null");
      else {
        sb.append(this.imgIds);
      }
      first = false;
    }
    if (isSetClusterFaceInfos()) {
      if (!first) sb.append(", ");
      sb.append("clusterFaceInfos:");
      if (this.clusterFaceInfos == null)
        sb.append("null");
      else {
        sb.append(this.clusterFaceInfos);
      }
      first = false;
    }
    if (isSetImageTag()) {
      if (!first) sb.append(", ");
      sb.append("imageTag:");
      sb.append(this.imageTag);
      first = false;
    }
    if (isSetVersion()) {
      if (!first) sb.append(", ");
      sb.append("version:");
      sb.append(this.version);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Called at the end of read and the start of write; its body is empty, so neither step rejects
   * any combination of present or absent fields.
   */
  public void validate() throws TException
  {
  }

  static
  {
    // An EnumMap keyed by _Fields keeps entries in declaration order, which is also wire-id order.
    Map tmpMap = new EnumMap(_Fields.class);
    // All five fields carry the same requirement code 2, matching how the rest of the class treats
    // every field as optional.
    tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", (byte)2, new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.IMG_IDS, new FieldMetaData("imgIds", (byte)2, new SetMetaData((byte)14, new FieldValueMetaData((byte)10))));

    tmpMap.put(_Fields.CLUSTER_FACE_INFOS, new FieldMetaData("clusterFaceInfos", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, ClusterFaceInfo.class))));

    tmpMap.put(_Fields.IMAGE_TAG, new FieldMetaData("imageTag", (byte)2, new FieldValueMetaData((byte)10)));

    tmpMap.put(_Fields.VERSION, new FieldMetaData("version", (byte)2, new FieldValueMetaData((byte)8)));

    // The map is exposed read-only and registered under this class so that code working from
    // metadata can find the field descriptions by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(FaceFeatureContainer.class, metaDataMap);
  }
}
