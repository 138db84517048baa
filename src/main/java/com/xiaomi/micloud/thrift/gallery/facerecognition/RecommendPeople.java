/*
 * Holds one record made of a string id, a double score and two optional maps from string keys to
 * int values, and moves it to and from a Thrift protocol. read fills the fields from a TProtocol
 * one by one, sets the score's presence bit, and then checks the required fields. write validates
 * first and then emits the id, the score and whichever maps are non-null. Object fields count as
 * set when they are non-null, but the primitive score keeps its own bit in a BitSet because a
 * double cannot be null. The _Fields enum and metaDataMap tie each field to its wire id, name and
 * requirement, so generic code can reach fields through setFieldValue, getFieldValue and isSet.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/** 
 * 推荐聚类使用的结构体
 */
@SuppressWarnings("all") public class RecommendPeople implements Serializable, Cloneable, TBase<RecommendPeople,RecommendPeople._Fields> {
  /**
   * Struct name passed to writeStructBegin; it only labels the struct for protocols that use
   * names.
   */
  private static final TStruct STRUCT_DESC = new TStruct("RecommendPeople");

  /**
   * Each descriptor pairs a field name with its wire type and id. The ids 1 to 4 must match the
   * cases in read and findByThriftId, or written fields would be skipped when read back.
   */
  private static final TField PEOPLE_ID_FIELD_DESC = new TField("peopleId", TType.STRING, (short)1);
  private static final TField SIMILARITY_SCORE_FIELD_DESC = new TField("similarityScore", TType.DOUBLE, (short)2);
  private static final TField CORE_FACE_FIELD_DESC = new TField("coreFace", TType.MAP, (short)3);
  private static final TField AFFILIATED_FACE_FIELD_DESC = new TField("affiliatedFace", TType.MAP, (short)4);

  /**
   * Required: validate rejects null here, and both read and write call validate, so a null id
   * makes either call throw.
   */
  private String peopleId; // required
  /**
   * Whether this was assigned is held in bit 0 of __isset_bit_vector, not in the value, so 0.0 is
   * a legitimate score.
   */
  private double similarityScore; // required
  /**
   * Null means absent, and write then leaves the field out of the output.
   */
  private Map<String,Integer> coreFace; // optional
  private Map<String,Integer> affiliatedFace; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    PEOPLE_ID((short)1, "peopleId"),
    SIMILARITY_SCORE((short)2, "similarityScore"),
    CORE_FACE((short)3, "coreFace"),
    AFFILIATED_FACE((short)4, "affiliatedFace");

    /**
     * Filled once by the static block below from every constant, keyed by wire name, so findByName
     * is a single hash lookup.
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
      // Wire ids outside 1..4 return null; fieldForId passes that null on to its caller.
      switch(fieldId) {
        case 1: // PEOPLE_ID
          return PEOPLE_ID;
        case 2: // SIMILARITY_SCORE
          return SIMILARITY_SCORE;
        case 3: // CORE_FACE
          return CORE_FACE;
        case 4: // AFFILIATED_FACE
          return AFFILIATED_FACE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      // For example, findByThriftIdOrThrow(5) throws IllegalArgumentException with the message
      // "Field 5 doesn't exist!".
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

  // isset id assignments
  private static final int __SIMILARITYSCORE_ISSET_ID = 0;
  /**
   * One flag, at index __SIMILARITYSCORE_ISSET_ID, for the only primitive field; the object fields
   * need no bit because null marks them unset.
   */
  private BitSet __isset_bit_vector = new BitSet(1);

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keyed by _Fields keeps the entries in declaration order. Wrapping it as unmodifiable
    // stops callers from changing it, and the registration makes it available to Thrift helpers by
    // class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.PEOPLE_ID, new FieldMetaData("peopleId", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SIMILARITY_SCORE, new FieldMetaData("similarityScore", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.DOUBLE)));
    // Both maps are described as string keys with i32 values, the same types that read and write
    // use on the wire.
    tmpMap.put(_Fields.CORE_FACE, new FieldMetaData("coreFace", TFieldRequirementType.OPTIONAL, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new FieldValueMetaData(TType.I32))));
    tmpMap.put(_Fields.AFFILIATED_FACE, new FieldMetaData("affiliatedFace", TFieldRequirementType.OPTIONAL, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new FieldValueMetaData(TType.I32))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(RecommendPeople.class, metaDataMap);
  }

  public RecommendPeople() {
  }

  public RecommendPeople(
    String peopleId,
    double similarityScore)
  {
    // Passing a score explicitly counts as assigning it, so the presence bit is set. Both maps
    // stay null, that is unset.
    this();
    this.peopleId = peopleId;
    this.similarityScore = similarityScore;
    setSimilarityScoreIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RecommendPeople(RecommendPeople other) {
    // Presence bits are copied first so the score's set state mirrors other's. Keys and values are
    // String and Integer, which are immutable, so sharing them is enough; only the maps themselves
    // are rebuilt, so later puts on either object do not affect the other.
    __isset_bit_vector.clear();
    __isset_bit_vector.or(other.__isset_bit_vector);
    if (other.isSetPeopleId()) {
      this.peopleId = other.peopleId;
    }
    // Copied whether or not the bit is set, so an unset score still carries its value over.
    this.similarityScore = other.similarityScore;
    if (other.isSetCoreFace()) {
      Map<String,Integer> __this__coreFace = new HashMap<String,Integer>();
      for (Map.Entry<String, Integer> other_element : other.coreFace.entrySet()) {

        String other_element_key = other_element.getKey();
        Integer other_element_value = other_element.getValue();

        String __this__coreFace_copy_key = other_element_key;

        Integer __this__coreFace_copy_value = other_element_value;

        __this__coreFace.put(__this__coreFace_copy_key, __this__coreFace_copy_value);
      }
      this.coreFace = __this__coreFace;
    }
    if (other.isSetAffiliatedFace()) {
      Map<String,Integer> __this__affiliatedFace = new HashMap<String,Integer>();
      for (Map.Entry<String, Integer> other_element : other.affiliatedFace.entrySet()) {

        String other_element_key = other_element.getKey();
        Integer other_element_value = other_element.getValue();

        String __this__affiliatedFace_copy_key = other_element_key;

        Integer __this__affiliatedFace_copy_value = other_element_value;

        __this__affiliatedFace.put(__this__affiliatedFace_copy_key, __this__affiliatedFace_copy_value);
      }
      this.affiliatedFace = __this__affiliatedFace;
    }
  }

  public RecommendPeople deepCopy() {
    return new RecommendPeople(this);
  }

  @Override
  public void clear() {
    // After clear the id is null and the score bit is off, so validate and write would throw until
    // setPeopleId is called again.
    this.peopleId = null;
    setSimilarityScoreIsSet(false);
    this.similarityScore = 0.0;
    this.coreFace = null;
    this.affiliatedFace = null;
  }

  /**
   * 人脸聚类对应的标签
   */
  public String getPeopleId() {
    return this.peopleId;
  }

  /**
   * 人脸聚类对应的标签
   */
  public RecommendPeople setPeopleId(String peopleId) {
    this.peopleId = peopleId;
    return this;
  }

  public void unsetPeopleId() {
    this.peopleId = null;
  }

  /** Returns true if field peopleId is set (has been assigned a value) and false otherwise */
  public boolean isSetPeopleId() {
    return this.peopleId != null;
  }

  /**
   * Passing true does nothing, since presence comes only from a non-null value; only false changes
   * state, by nulling the id.
   */
  public void setPeopleIdIsSet(boolean value) {
    if (!value) {
      this.peopleId = null;
    }
  }

  /**
   * 人脸聚类对应的评分
   */
  public double getSimilarityScore() {
    return this.similarityScore;
  }

  /**
   * 人脸聚类对应的评分
   */
  public RecommendPeople setSimilarityScore(double similarityScore) {
    // Setting the value always turns the presence bit on, even for 0.0.
    this.similarityScore = similarityScore;
    setSimilarityScoreIsSet(true);
    return this;
  }

  public void unsetSimilarityScore() {
    // Only the bit is cleared and the old value stays in the field. write still emits that value
    // and equals still compares it.
    __isset_bit_vector.clear(__SIMILARITYSCORE_ISSET_ID);
  }

  /** Returns true if field similarityScore is set (has been assigned a value) and false otherwise */
  public boolean isSetSimilarityScore() {
    return __isset_bit_vector.get(__SIMILARITYSCORE_ISSET_ID);
  }

  public void setSimilarityScoreIsSet(boolean value) {
    __isset_bit_vector.set(__SIMILARITYSCORE_ISSET_ID, value);
  }

  public int getCoreFaceSize() {
    return (this.coreFace == null) ? 0 : this.coreFace.size();
  }

  /**
   * The map is created on the first put, so that put also turns coreFace from unset to set. A
   * repeated key replaces the earlier value.
   */
  public void putToCoreFace(String key, int val) {
    if (this.coreFace == null) {
      this.coreFace = new HashMap<String,Integer>();
    }
    this.coreFace.put(key, val);
  }

  /**
   * 人脸聚类对应的核心作用人物
   */
  public Map<String,Integer> getCoreFace() {
    return this.coreFace;
  }

  /**
   * 人脸聚类对应的核心作用人物
   */
  public RecommendPeople setCoreFace(Map<String,Integer> coreFace) {
    // Stores the caller's map itself, so later changes the caller makes to it show up in this
    // object and in what write sends.
    this.coreFace = coreFace;
    return this;
  }

  public void unsetCoreFace() {
    this.coreFace = null;
  }

  /** Returns true if field coreFace is set (has been assigned a value) and false otherwise */
  public boolean isSetCoreFace() {
    return this.coreFace != null;
  }

  public void setCoreFaceIsSet(boolean value) {
    if (!value) {
      this.coreFace = null;
    }
  }

  public int getAffiliatedFaceSize() {
    return (this.affiliatedFace == null) ? 0 : this.affiliatedFace.size();
  }

  /**
   * Same lazy creation as putToCoreFace: the first put makes affiliatedFace count as set.
   */
  public void putToAffiliatedFace(String key, int val) {
    if (this.affiliatedFace == null) {
      this.affiliatedFace = new HashMap<String,Integer>();
    }
    this.affiliatedFace.put(key, val);
  }

  /**
   * 人脸聚类对应的辅助作用人物
   */
  public Map<String,Integer> getAffiliatedFace() {
    return this.affiliatedFace;
  }

  /**
   * 人脸聚类对应的辅助作用人物
   */
  public RecommendPeople setAffiliatedFace(Map<String,Integer> affiliatedFace) {
    this.affiliatedFace = affiliatedFace;
    return this;
  }

  public void unsetAffiliatedFace() {
    this.affiliatedFace = null;
  }

  /** Returns true if field affiliatedFace is set (has been assigned a value) and false otherwise */
  public boolean isSetAffiliatedFace() {
    return this.affiliatedFace != null;
  }

  public void setAffiliatedFaceIsSet(boolean value) {
    if (!value) {
      this.affiliatedFace = null;
    }
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's type, so a wrong
   * type throws ClassCastException. SIMILARITY_SCORE expects a Double, which is unboxed and sets
   * the presence bit.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case PEOPLE_ID:
      if (value == null) {
        unsetPeopleId();
      } else {
        setPeopleId((String)value);
      }
      break;

    case SIMILARITY_SCORE:
      if (value == null) {
        unsetSimilarityScore();
      } else {
        setSimilarityScore((Double)value);
      }
      break;

    case CORE_FACE:
      if (value == null) {
        unsetCoreFace();
      } else {
        setCoreFace((Map<String,Integer>)value);
      }
      break;

    case AFFILIATED_FACE:
      if (value == null) {
        unsetAffiliatedFace();
      } else {
        setAffiliatedFace((Map<String,Integer>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case PEOPLE_ID:
      return getPeopleId();

    case SIMILARITY_SCORE:
      // Boxes the current value, which is returned even when the presence bit is off.
      return new Double(getSimilarityScore());

    case CORE_FACE:
      return getCoreFace();

    case AFFILIATED_FACE:
      return getAffiliatedFace();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field up front; otherwise the switch on a null enum would fail with a less
    // clear exception.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case PEOPLE_ID:
      return isSetPeopleId();
    case SIMILARITY_SCORE:
      return isSetSimilarityScore();
    case CORE_FACE:
      return isSetCoreFace();
    case AFFILIATED_FACE:
      return isSetAffiliatedFace();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RecommendPeople)
      return this.equals((RecommendPeople)that);
    return false;
  }

  /**
   * Each object field must be present on both sides or on neither, and then values are compared
   * with equals. The score is compared with != no matter what its presence bit says, so an unset
   * 0.0 equals a set 0.0.
   */
  public boolean equals(RecommendPeople that) {
    if (that == null)
      return false;

    boolean this_present_peopleId = true && this.isSetPeopleId();
    boolean that_present_peopleId = true && that.isSetPeopleId();
    if (this_present_peopleId || that_present_peopleId) {
      if (!(this_present_peopleId && that_present_peopleId))
        return false;
      if (!this.peopleId.equals(that.peopleId))
        return false;
    }

    boolean this_present_similarityScore = true;
    boolean that_present_similarityScore = true;
    if (this_present_similarityScore || that_present_similarityScore) {
      if (!(this_present_similarityScore && that_present_similarityScore))
        return false;
      if (this.similarityScore != that.similarityScore)
        return false;
    }

    boolean this_present_coreFace = true && this.isSetCoreFace();
    boolean that_present_coreFace = true && that.isSetCoreFace();
    if (this_present_coreFace || that_present_coreFace) {
      if (!(this_present_coreFace && that_present_coreFace))
        return false;
      if (!this.coreFace.equals(that.coreFace))
        return false;
    }

    boolean this_present_affiliatedFace = true && this.isSetAffiliatedFace();
    boolean that_present_affiliatedFace = true && that.isSetAffiliatedFace();
    if (this_present_affiliatedFace || that_present_affiliatedFace) {
      if (!(this_present_affiliatedFace && that_present_affiliatedFace))
        return false;
      if (!this.affiliatedFace.equals(that.affiliatedFace))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in wire-id order, and the first difference decides. For each field an
   * unset value sorts before a set one (Boolean false < true), then the values are compared. For
   * example, if only other has coreFace, the result is negative. Unlike equals, this does consult
   * the score's presence bit.
   */
  public int compareTo(RecommendPeople other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    RecommendPeople typedOther = (RecommendPeople)other;

    lastComparison = Boolean.valueOf(isSetPeopleId()).compareTo(typedOther.isSetPeopleId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPeopleId()) {
      lastComparison = TBaseHelper.compareTo(this.peopleId, typedOther.peopleId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSimilarityScore()).compareTo(typedOther.isSetSimilarityScore());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSimilarityScore()) {
      lastComparison = TBaseHelper.compareTo(this.similarityScore, typedOther.similarityScore);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCoreFace()).compareTo(typedOther.isSetCoreFace());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCoreFace()) {
      lastComparison = TBaseHelper.compareTo(this.coreFace, typedOther.coreFace);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAffiliatedFace()).compareTo(typedOther.isSetAffiliatedFace());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAffiliatedFace()) {
      lastComparison = TBaseHelper.compareTo(this.affiliatedFace, typedOther.affiliatedFace);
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
   * Reads field headers until STOP. A known id is decoded only if its wire type matches, otherwise
   * it is skipped, and unknown ids are skipped too, so extra fields from peers are tolerated. If
   * an id appears twice, the later value overwrites the earlier one.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id) {
        case 1: // PEOPLE_ID
          if (field.type == TType.STRING) {
            this.peopleId = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // SIMILARITY_SCORE
          if (field.type == TType.DOUBLE) {
            this.similarityScore = iprot.readDouble();
            setSimilarityScoreIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // CORE_FACE
          if (field.type == TType.MAP) {
            {
              TMap _map0 = iprot.readMapBegin();
              // The capacity of twice the entry count keeps the load below HashMap's default 0.75,
              // so filling it never triggers a rehash; for example 10 entries give a requested
              // capacity of 20, rounded up to 32.
              this.coreFace = new HashMap<String,Integer>(2*_map0.size);
              for (int _i1 = 0; _i1 < _map0.size; ++_i1)
              {
                String _key2;
                int _val3;
                _key2 = iprot.readString();
                _val3 = iprot.readI32();
                // The int is autoboxed, and a repeated key in the stream keeps the last value
                // read.
                this.coreFace.put(_key2, _val3);
              }
              iprot.readMapEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // AFFILIATED_FACE
          if (field.type == TType.MAP) {
            {
              TMap _map4 = iprot.readMapBegin();
              // Same sizing as coreFace: twice the announced count, so the fill does not rehash.
              this.affiliatedFace = new HashMap<String,Integer>(2*_map4.size);
              for (int _i5 = 0; _i5 < _map4.size; ++_i5)
              {
                String _key6;
                int _val7;
                _key6 = iprot.readString();
                _val7 = iprot.readI32();
                this.affiliatedFace.put(_key6, _val7);
              }
              iprot.readMapEnd();
            }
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

    // check for required fields of primitive type, which can't be checked in the validate method
    if (!isSetSimilarityScore()) {
      throw new TProtocolException("Required field 'similarityScore' was not found in serialized data! Struct: " + toString());
    }
    // Runs last, so a missing peopleId is reported only after the whole struct has been consumed
    // from the stream.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // Validation runs before any bytes are written, so a null peopleId throws without leaving a
    // partial struct in the output.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.peopleId != null) {
      oprot.writeFieldBegin(PEOPLE_ID_FIELD_DESC);
      oprot.writeString(this.peopleId);
      oprot.writeFieldEnd();
    }
    // The score is written every time, whatever its presence bit says, because it is required on
    // the wire.
    oprot.writeFieldBegin(SIMILARITY_SCORE_FIELD_DESC);
    oprot.writeDouble(this.similarityScore);
    oprot.writeFieldEnd();
    // Both checks test for non-null, so an empty map is still written as a map with size 0.
    if (this.coreFace != null) {
      if (isSetCoreFace()) {
        oprot.writeFieldBegin(CORE_FACE_FIELD_DESC);
        {
          // The header announces the entry count, which read relies on to know how many key and
          // value pairs follow.
          oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, this.coreFace.size()));
          for (Map.Entry<String, Integer> _iter8 : this.coreFace.entrySet())
          {
            oprot.writeString(_iter8.getKey());
            oprot.writeI32(_iter8.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (this.affiliatedFace != null) {
      if (isSetAffiliatedFace()) {
        oprot.writeFieldBegin(AFFILIATED_FACE_FIELD_DESC);
        {
          oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, this.affiliatedFace.size()));
          for (Map.Entry<String, Integer> _iter9 : this.affiliatedFace.entrySet())
          {
            oprot.writeString(_iter9.getKey());
            oprot.writeI32(_iter9.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    // The STOP marker is what ends read's loop on the receiving side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // The id and score are always printed and the maps only when set; for example, an object with
    // id "p1" and score 0.5 and no maps gives RecommendPeople(peopleId:p1, similarityScore:0.5).
    // read and validate put this text into their exception messages.
    StringBuilder sb = new StringBuilder("RecommendPeople(");
    boolean first = true;

    sb.append("peopleId:");
    if (this.peopleId == null) {
      sb.append("null");
    } else {
      sb.append(this.peopleId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("similarityScore:");
    sb.append(this.similarityScore);
    first = false;
    if (isSetCoreFace()) {
      if (!first) sb.append(", ");
      sb.append("coreFace:");
      if (this.coreFace == null) {
        sb.append("null");
      } else {
        sb.append(this.coreFace);
      }
      first = false;
    }
    if (isSetAffiliatedFace()) {
      if (!first) sb.append(", ");
      sb.append("affiliatedFace:");
      if (this.affiliatedFace == null) {
        sb.append("null");
      } else {
        sb.append(this.affiliatedFace);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only peopleId can be checked from its value; the score's requirement is enforced in read
   * through the presence bit.
   */
  public void validate() throws TException {
    // check for required fields
    if (peopleId == null) {
      throw new TProtocolException("Required field 'peopleId' was not present! Struct: " + toString());
    }
  }

}
