/*
 * Holds one face-cluster record as a Thrift struct: a name, an id and a type string, an int
 * gender, two string-to-string face maps, two string-to-int face maps, a list of
 * ClusterNodeRecommendation and a set of ClusterFaceInfo, all optional. Reference fields count as
 * set when non-null, while gender is a primitive and keeps its presence in a one-bit BitSet that
 * setGender, unsetGender, clear, read and the copy constructor keep in step with the value. read
 * consumes fields from a TProtocol by numeric id until a STOP marker, and write emits only the set
 * fields in id order 1 to 10 and then a stop marker, so the ids in _Fields, in the TField
 * descriptors and in read's case labels must stay matched. setFieldValue, getFieldValue and isSet
 * switch on _Fields and hand off to the typed accessors, and equals and compareTo both treat an
 * unset field as different from any set value.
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Binds TBase to this class and its _Fields enum, so Thrift code that works on any struct can look
 * up fields by id or name and read their types from metaDataMap.
 */
public class ClusterNodeInfo implements Serializable, Cloneable, TBase<ClusterNodeInfo, ClusterNodeInfo._Fields>{
    private String clusterName; // optional
    private String clusterId; // optional
    /**
     * The capitalised name is also the wire name used in the TField descriptor and in _Fields, so
     * renaming the Java field alone leaves the serialized name unchanged.
     */
    private Map<String,String> IncludeFace; // optional
    private Map<String,String> RejectFace; // optional
    private List<ClusterNodeRecommendation> clusterRecommendations; // optional
    private Map<String,Integer> coreFace; // optional
    private Map<String,Integer> affiliatedFace; // optional
    private String clusterType; // optional
    /**
     * A primitive int cannot be null, so its presence is kept in __isset_bit_vector rather than by
     * a null check. Its value can therefore be 0 and still be set.
     */
    private int gender; // optional
    /**
     * A HashSet, so membership and duplicate removal depend on ClusterFaceInfo's equals and
     * hashCode.
     */
    private Set<ClusterFaceInfo> coreFaceFeatureSet; // optional
    /**
     * Maps each _Fields constant to its requirement type and value type. It is filled once in the
     * static block below and is read-only afterwards.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Written by writeStructBegin. Only its name is carried, and the field descriptors below give
     * the field layout.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ClusterNodeInfo");

    /**
     * Each descriptor pairs a wire name, a wire type and a field id. write uses the id and type,
     * and read only accepts a field whose incoming type equals the one declared here, so changing
     * a type here without changing read makes that field get skipped on input.
     */
    private static final TField CLUSTER_NAME_FIELD_DESC = new TField("clusterName", TType.STRING, (short)1);
    private static final TField CLUSTER_ID_FIELD_DESC = new TField("clusterId", TType.STRING, (short)2);
    private static final TField INCLUDE_FACE_FIELD_DESC = new TField("IncludeFace", TType.MAP, (short)3);
    private static final TField REJECT_FACE_FIELD_DESC = new TField("RejectFace", TType.MAP, (short)4);
    private static final TField CLUSTER_RECOMMENDATIONS_FIELD_DESC = new TField("clusterRecommendations", TType.LIST, (short)5);
    private static final TField CORE_FACE_FIELD_DESC = new TField("coreFace", TType.MAP, (short)6);
    private static final TField AFFILIATED_FACE_FIELD_DESC = new TField("affiliatedFace", TType.MAP, (short)7);
    private static final TField CLUSTER_TYPE_FIELD_DESC = new TField("clusterType", TType.STRING, (short)8);
    private static final TField GENDER_FIELD_DESC = new TField("gender", TType.I32, (short)9);
    private static final TField CORE_FACE_FEATURE_SET_FIELD_DESC = new TField("coreFaceFeatureSet", TType.SET, (short)10);

    /**
     * Index of gender's flag in __isset_bit_vector. Gender is the only primitive field, so 0 is
     * the only index in use.
     */
    private static final int __GENDER_ISSET_ID = 0;
    /**
     * Sized for one bit because only gender needs a presence flag. Every reference field uses null
     * to mean unset instead.
     */
    private BitSet __isset_bit_vector = new BitSet(1);

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        CLUSTER_NAME((short)1, "clusterName"),
        CLUSTER_ID((short)2, "clusterId"),
        INCLUDE_FACE((short)3, "IncludeFace"),
        REJECT_FACE((short)4, "RejectFace"),
        CLUSTER_RECOMMENDATIONS((short)5, "clusterRecommendations"),
        CORE_FACE((short)6, "coreFace"),
        AFFILIATED_FACE((short)7, "affiliatedFace"),
        CLUSTER_TYPE((short)8, "clusterType"),
        GENDER((short)9, "gender"),
        CORE_FACE_FEATURE_SET((short)10, "coreFaceFeatureSet");

        /**
         * Lookup table from wire name to constant for findByName. It is filled by the static block
         * below once all constants exist.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Registers every constant under its wire name. EnumSet.allOf covers all ten
            // constants, so a constant added to the enum is picked up here without any other
            // change.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps the numeric ids 1 to 10 straight to constants. Any other id, such as 0 or 11,
            // gives null, which read and fieldForId treat as an unknown field.
            switch(fieldId) {
                case 1: // CLUSTER_NAME
                    return CLUSTER_NAME;
                case 2: // CLUSTER_ID
                    return CLUSTER_ID;
                case 3: // INCLUDE_FACE
                    return INCLUDE_FACE;
                case 4: // REJECT_FACE
                    return REJECT_FACE;
                case 5: // CLUSTER_RECOMMENDATIONS
                    return CLUSTER_RECOMMENDATIONS;
                case 6: // CORE_FACE
                    return CORE_FACE;
                case 7: // AFFILIATED_FACE
                    return AFFILIATED_FACE;
                case 8: // CLUSTER_TYPE
                    return CLUSTER_TYPE;
                case 9: // GENDER
                    return GENDER;
                case 10: // CORE_FACE_FEATURE_SET
                    return CORE_FACE_FEATURE_SET;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Uses the same lookup as findByThriftId but turns the null for an unknown id into an
            // IllegalArgumentException, so a caller never gets a null constant back.
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // The lookup is an exact, case-sensitive match on the wire name, so "includeFace"
            // finds nothing because the wire name is "IncludeFace". An unknown name gives null.
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        /**
         * Keeps the numeric id and wire name that getThriftFieldId and getFieldName return. These
         * must match the values in the TField descriptors.
         */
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

    static {
        // Builds the metadata in an EnumMap keyed by _Fields, then wraps it read-only. All ten
        // fields are declared OPTIONAL, which matches validate performing no required-field
        // checks.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CLUSTER_NAME, new FieldMetaData("clusterName", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.CLUSTER_ID, new FieldMetaData("clusterId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.INCLUDE_FACE, new FieldMetaData("IncludeFace", TFieldRequirementType.OPTIONAL,
                new MapMetaData(TType.MAP,
                        new FieldValueMetaData(TType.STRING), 
                        new FieldValueMetaData(TType.STRING))));
        tmpMap.put(_Fields.REJECT_FACE, new FieldMetaData("RejectFace", TFieldRequirementType.OPTIONAL,
                new MapMetaData(TType.MAP,
                        new FieldValueMetaData(TType.STRING), 
                        new FieldValueMetaData(TType.STRING))));
        tmpMap.put(_Fields.CLUSTER_RECOMMENDATIONS, new FieldMetaData("clusterRecommendations", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new StructMetaData(TType.STRUCT, ClusterNodeRecommendation.class))));
        tmpMap.put(_Fields.CORE_FACE, new FieldMetaData("coreFace", TFieldRequirementType.OPTIONAL,
                new MapMetaData(TType.MAP,
                        new FieldValueMetaData(TType.STRING), 
                        new FieldValueMetaData(TType.I32))));
        tmpMap.put(_Fields.AFFILIATED_FACE, new FieldMetaData("affiliatedFace", TFieldRequirementType.OPTIONAL,
                new MapMetaData(TType.MAP,
                        new FieldValueMetaData(TType.STRING), 
                        new FieldValueMetaData(TType.I32))));
        tmpMap.put(_Fields.CLUSTER_TYPE, new FieldMetaData("clusterType", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.GENDER, new FieldMetaData("gender", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.CORE_FACE_FEATURE_SET, new FieldMetaData("coreFaceFeatureSet", TFieldRequirementType.OPTIONAL, 
            new SetMetaData(TType.SET, 
                new StructMetaData(TType.STRUCT, ClusterFaceInfo.class))));
        // The unmodifiable wrapper means callers holding the public metaDataMap cannot add or
        // remove entries.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this class's field metadata with Thrift's global FieldMetaData registry, so it
        // can be looked up by class as well as through the static field.
        FieldMetaData.addStructMetaDataMap(ClusterNodeInfo.class, metaDataMap);
    }

    /**
     * Leaves every reference field null and the gender bit clear, so a new instance has no field
     * set and write emits an empty struct.
     */
    public ClusterNodeInfo() {
    }

    /**
     * Copies the other struct field by field. Strings and Integers are shared because they are
     * immutable, each map, list and set gets a new container, and each nested struct element is
     * passed through its class's copy constructor. Unset reference fields stay null here.
     */
    public ClusterNodeInfo(
            ClusterNodeInfo other) {
        // Copies gender's presence bit first, so the unconditional copy of the gender value
        // further down keeps the other instance's set or unset state.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetClusterName()) {
            this.clusterName = other.clusterName;
        }
        if (other.isSetClusterId()) {
            this.clusterId = other.clusterId;
        }
        // Builds a new HashMap so that later puts on either instance do not show up in the other.
        // Keys and values are Strings and are shared as they are.
        if (other.isSetIncludeFace()) {
            Map<String,String> __this__IncludeFace = new HashMap<String,String>();
            for (Map.Entry<String, String> other_element : other.IncludeFace.entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__IncludeFace_copy_key = other_element_key;

                String __this__IncludeFace_copy_value = other_element_value;

                __this__IncludeFace.put(__this__IncludeFace_copy_key, __this__IncludeFace_copy_value);
            }
            this.IncludeFace = __this__IncludeFace;
        }
        if (other.isSetRejectFace()) {
            Map<String,String> __this__RejectFace = new HashMap<String,String>();
            for (Map.Entry<String, String> other_element : other.RejectFace.entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__RejectFace_copy_key = other_element_key;

                String __this__RejectFace_copy_value = other_element_value;

                __this__RejectFace.put(__this__RejectFace_copy_key, __this__RejectFace_copy_value);
            }
            this.RejectFace = __this__RejectFace;
        }
        if (other.isSetClusterRecommendations()) {
            // The new list keeps the source order. Each element is passed through the
            // ClusterNodeRecommendation copy constructor, so the two lists do not share element
            // references.
            List<ClusterNodeRecommendation> __this__clusterRecommendations = new ArrayList<ClusterNodeRecommendation>();
            for (ClusterNodeRecommendation other_element : other.clusterRecommendations) {
                __this__clusterRecommendations.add(new ClusterNodeRecommendation(other_element));
            }
            this.clusterRecommendations = __this__clusterRecommendations;
        }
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
        if (other.isSetClusterType()) {
            this.clusterType = other.clusterType;
        }
        // Copied even when unset. The presence bit copied above decides whether the value counts,
        // so an unset gender keeps its stale value and its unset state.
        this.gender = other.gender;
        if (other.isSetCoreFaceFeatureSet()) {
          // Each ClusterFaceInfo goes through its copy constructor before being added to a new
          // HashSet. If two copies compare equal, the set holds only one of them.
          Set<ClusterFaceInfo> __this__coreFaceFeatureSet = new HashSet<ClusterFaceInfo>();
          for (ClusterFaceInfo other_element : other.coreFaceFeatureSet) {
            __this__coreFaceFeatureSet.add(new ClusterFaceInfo(other_element));
          }
          this.coreFaceFeatureSet = __this__coreFaceFeatureSet;
        }
    }

    /**
     * Returns new ClusterNodeInfo(this), so it copies exactly what the copy constructor copies.
     */
    public ClusterNodeInfo deepCopy() {
        return new ClusterNodeInfo(this);
    }

    @Override
    public void clear() {
        this.clusterName = null;
        this.clusterId = null;
        this.IncludeFace = null;
        this.RejectFace = null;
        this.clusterRecommendations = null;
        this.coreFace = null;
        this.affiliatedFace = null;
        this.clusterType = null;
        setGenderIsSet(false);
        this.gender = 0;
        this.coreFaceFeatureSet = null;
    }

    public String getClusterName() {
        return this.clusterName;
    }

    /**
     * Returns this so that calls can be chained. Passing null has the same effect as
     * unsetClusterName.
     */
    public ClusterNodeInfo setClusterName(String clusterName) {
        this.clusterName = clusterName;
        return this;
    }

    public void unsetClusterName() {
        this.clusterName = null;
    }

    /** Returns true if field clusterName is set (has been assigned a value) and false otherwise */
    public boolean isSetClusterName() {
        return this.clusterName != null;
    }

    /**
     * Only false has an effect, because a string field counts as set simply by being non-null.
     * Passing true does not set the field; use setClusterName for that.
     */
    public void setClusterNameIsSet(boolean value) {
        if (!value) {
            this.clusterName = null;
        }
    }

    public String getClusterId() {
        return this.clusterId;
    }

    public ClusterNodeInfo setClusterId(String clusterId) {
        this.clusterId = clusterId;
        return this;
    }

    public void unsetClusterId() {
        this.clusterId = null;
    }

    /** Returns true if field clusterId is set (has been assigned a value) and false otherwise */
    public boolean isSetClusterId() {
        return this.clusterId != null;
    }

    public void setClusterIdIsSet(boolean value) {
        if (!value) {
            this.clusterId = null;
        }
    }

    /**
     * Returns 0 both when the map is unset and when it is set but empty, so use isSetIncludeFace
     * to tell the two apart.
     */
    public int getIncludeFaceSize() {
        return (this.IncludeFace == null) ? 0 : this.IncludeFace.size();
    }

    /**
     * Creates the map on first use, so calling this on an unset field makes it set. A repeated key
     * replaces the earlier value, as HashMap.put does.
     */
    public void putToIncludeFace(String key, String val) {
        if (this.IncludeFace == null) {
            this.IncludeFace = new HashMap<String,String>();
        }
        this.IncludeFace.put(key, val);
    }

    public Map<String,String> getIncludeFace() {
        return this.IncludeFace;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes to that map
     * appear in this struct and in what write emits.
     */
    public ClusterNodeInfo setIncludeFace(Map<String,String> IncludeFace) {
        this.IncludeFace = IncludeFace;
        return this;
    }

    public void unsetIncludeFace() {
        this.IncludeFace = null;
    }

    /** Returns true if field IncludeFace is set (has been assigned a value) and false otherwise */
    public boolean isSetIncludeFace() {
        return this.IncludeFace != null;
    }

    /**
     * As with the other reference fields, true is a no-op and false clears the map to null.
     */
    public void setIncludeFaceIsSet(boolean value) {
        if (!value) {
            this.IncludeFace = null;
        }
    }

    public int getRejectFaceSize() {
        return (this.RejectFace == null) ? 0 : this.RejectFace.size();
    }

    /**
     * Creates the map lazily, the same way putToIncludeFace does. A duplicate key overwrites the
     * earlier value.
     */
    public void putToRejectFace(String key, String val) {
        if (this.RejectFace == null) {
            this.RejectFace = new HashMap<String,String>();
        }
        this.RejectFace.put(key, val);
    }

    public Map<String,String> getRejectFace() {
        return this.RejectFace;
    }

    /**
     * Keeps a reference to the caller's map. Passing null unsets the field.
     */
    public ClusterNodeInfo setRejectFace(Map<String,String> RejectFace) {
        this.RejectFace = RejectFace;
        return this;
    }

    public void unsetRejectFace() {
        this.RejectFace = null;
    }

    /** Returns true if field RejectFace is set (has been assigned a value) and false otherwise */
    public boolean isSetRejectFace() {
        return this.RejectFace != null;
    }

    public void setRejectFaceIsSet(boolean value) {
        if (!value) {
            this.RejectFace = null;
        }
    }

    public int getClusterRecommendationsSize() {
        return (this.clusterRecommendations == null) ? 0 : this.clusterRecommendations.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, so callers must check for null
     * before iterating.
     */
    public Iterator<ClusterNodeRecommendation> getClusterRecommendationsIterator() {
        return (this.clusterRecommendations == null) ? null : this.clusterRecommendations.iterator();
    }

    /**
     * Creates an ArrayList on first use and appends, so insertion order is kept and duplicates are
     * allowed.
     */
    public void addToClusterRecommendations(ClusterNodeRecommendation elem) {
        if (this.clusterRecommendations == null) {
            this.clusterRecommendations = new ArrayList<ClusterNodeRecommendation>();
        }
        this.clusterRecommendations.add(elem);
    }

    public List<ClusterNodeRecommendation> getClusterRecommendations() {
        return this.clusterRecommendations;
    }

    /**
     * Keeps a reference to the caller's list. write later sends the elements in that list's own
     * order.
     */
    public ClusterNodeInfo setClusterRecommendations(List<ClusterNodeRecommendation> clusterRecommendations) {
        this.clusterRecommendations = clusterRecommendations;
        return this;
    }

    public void unsetClusterRecommendations() {
        this.clusterRecommendations = null;
    }

    /** Returns true if field clusterRecommendations is set (has been assigned a value) and false otherwise */
    public boolean isSetClusterRecommendations() {
        return this.clusterRecommendations != null;
    }

    public void setClusterRecommendationsIsSet(boolean value) {
        if (!value) {
            this.clusterRecommendations = null;
        }
    }

    public int getCoreFaceSize() {
        return (this.coreFace == null) ? 0 : this.coreFace.size();
    }

    /**
     * The int is boxed into an Integer for storage. The map is created on first use, and a
     * repeated key replaces its earlier count.
     */
    public void putToCoreFace(String key, int val) {
        if (this.coreFace == null) {
            this.coreFace = new HashMap<String,Integer>();
        }
        this.coreFace.put(key, val);
    }

    public Map<String,Integer> getCoreFace() {
        return this.coreFace;
    }

    public ClusterNodeInfo setCoreFace(Map<String,Integer> coreFace) {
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
     * Same lazy creation and replace-on-duplicate behaviour as putToCoreFace, applied to the
     * affiliatedFace map.
     */
    public void putToAffiliatedFace(String key, int val) {
        if (this.affiliatedFace == null) {
            this.affiliatedFace = new HashMap<String,Integer>();
        }
        this.affiliatedFace.put(key, val);
    }

    public Map<String,Integer> getAffiliatedFace() {
        return this.affiliatedFace;
    }

    public ClusterNodeInfo setAffiliatedFace(Map<String,Integer> affiliatedFace) {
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

    public String getClusterType() {
        return this.clusterType;
    }

    /**
     * Returns this for chaining. A null argument leaves the field unset.
     */
    public ClusterNodeInfo setClusterType(String clusterType) {
        this.clusterType = clusterType;
        return this;
    }

    public void unsetClusterType() {
        this.clusterType = null;
    }

    /** Returns true if field clusterType is set (has been assigned a value) and false otherwise */
    public boolean isSetClusterType() {
        return this.clusterType != null;
    }

    public void setClusterTypeIsSet(boolean value) {
        if (!value) {
            this.clusterType = null;
        }
    }

    /**
     * Returns the stored int whether or not the field is set. After unsetGender it still returns
     * the last value, so check isSetGender first.
     */
    public int getGender() {
        return this.gender;
    }

    /**
     * Stores the value and raises the presence bit together. For example, setGender(0) counts as
     * set, and write will send 0.
     */
    public ClusterNodeInfo setGender(int gender) {
        this.gender = gender;
        setGenderIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit and keeps the value. After setGender(2) and then unsetGender(),
     * getGender() still returns 2, but write omits the field and equals and compareTo ignore it.
     */
    public void unsetGender() {
        __isset_bit_vector.clear(__GENDER_ISSET_ID);
    }

    /** Returns true if field gender is set (has been assigned a value) and false otherwise */
    public boolean isSetGender() {
        return __isset_bit_vector.get(__GENDER_ISSET_ID);
    }

    /**
     * Unlike the reference fields' IsSet methods, true here does mark gender as present, whatever
     * value the field currently holds.
     */
    public void setGenderIsSet(boolean value) {
        __isset_bit_vector.set(__GENDER_ISSET_ID, value);
    }

    public int getCoreFaceFeatureSetSize() {
	    return (this.coreFaceFeatureSet == null) ? 0 : this.coreFaceFeatureSet.size();
    }

    /**
     * Returns null when the set is unset. The iteration order is whatever order the HashSet uses.
     */
    public Iterator<ClusterFaceInfo> getCoreFaceFeatureSetIterator() {
	    return (this.coreFaceFeatureSet == null) ? null : this.coreFaceFeatureSet.iterator();
    }

    /**
     * Creates a HashSet on first use. An element equal to one already in the set is not added
     * again, so the size may not grow.
     */
    public void addToCoreFaceFeatureSet(ClusterFaceInfo elem) {
	    if (this.coreFaceFeatureSet == null) {
	      this.coreFaceFeatureSet = new HashSet<ClusterFaceInfo>();
	    }
	    this.coreFaceFeatureSet.add(elem);
    }

    public Set<ClusterFaceInfo> getCoreFaceFeatureSet() {
        return this.coreFaceFeatureSet;
    }

    /**
     * Stores the caller's set directly. Passing null unsets the field.
     */
    public ClusterNodeInfo setCoreFaceFeatureSet(Set<ClusterFaceInfo> coreFaceFeatureSet) {
        this.coreFaceFeatureSet = coreFaceFeatureSet;
        return this;
    }

    public void unsetCoreFaceFeatureSet() {
        this.coreFaceFeatureSet = null;
    }

    /** Returns true if field coreFaceFeatureSet is set (has been assigned a value) and false otherwise */
    public boolean isSetCoreFaceFeatureSet() {
        return this.coreFaceFeatureSet != null;
    }

    public void setCoreFaceFeatureSetIsSet(boolean value) {
        if (!value) {
            this.coreFaceFeatureSet = null;
        }
    }

    /**
     * Generic setter used through _Fields. A null value unsets the field, and any other value is
     * cast to the field's declared type, so a value of the wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CLUSTER_NAME:
                if (value == null) {
                    unsetClusterName();
                } else {
                    setClusterName((String)value);
                }
                break;

            case CLUSTER_ID:
                if (value == null) {
                    unsetClusterId();
                } else {
                    setClusterId((String)value);
                }
                break;

            case INCLUDE_FACE:
                if (value == null) {
                    unsetIncludeFace();
                } else {
                    setIncludeFace((Map<String,String>)value);
                }
                break;

            case REJECT_FACE:
                if (value == null) {
                    unsetRejectFace();
                } else {
                    setRejectFace((Map<String,String>)value);
                }
                break;

            case CLUSTER_RECOMMENDATIONS:
                if (value == null) {
                    unsetClusterRecommendations();
                } else {
                    setClusterRecommendations((List<ClusterNodeRecommendation>)value);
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

            case CLUSTER_TYPE:
                if (value == null) {
                    unsetClusterType();
                } else {
                    setClusterType((String)value);
                }
                break;

            case GENDER:
                if (value == null) {
                    unsetGender();
                } else {
                    // The Integer is unboxed into setGender, which also raises the presence bit.
                    setGender((Integer)value);
                }
                break;

            case CORE_FACE_FEATURE_SET:
                if (value == null) {
                unsetCoreFaceFeatureSet();
                } else {
                setCoreFaceFeatureSet((Set<ClusterFaceInfo>)value);
                }
                break;

        }
    }

    /**
     * Generic getter that hands off to the typed getters. Unset reference fields come back as
     * null, but gender always comes back boxed.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CLUSTER_NAME:
                return getClusterName();

            case CLUSTER_ID:
                return getClusterId();

            case INCLUDE_FACE:
                return getIncludeFace();

            case REJECT_FACE:
                return getRejectFace();

            case CLUSTER_RECOMMENDATIONS:
                return getClusterRecommendations();

            case CORE_FACE:
                return getCoreFace();

            case AFFILIATED_FACE:
                return getAffiliatedFace();

            case CLUSTER_TYPE:
                return getClusterType();

            case GENDER:
                // Boxed even when the gender bit is clear, so a caller gets 0 or a stale value
                // rather than null. Use isSet(GENDER) to check presence.
                return new Integer(getGender());

            case CORE_FACE_FEATURE_SET:
            	return getCoreFaceFeatureSet();

        }
        // Reached only if the switch matches no case. Every current constant returns above, so a
        // new _Fields constant without a case here ends up at this throw.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Rejects null before the switch, so a null field gives IllegalArgumentException rather
        // than a NullPointerException from switching on null.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case CLUSTER_NAME:
                return isSetClusterName();
            case CLUSTER_ID:
                return isSetClusterId();
            case INCLUDE_FACE:
                return isSetIncludeFace();
            case REJECT_FACE:
                return isSetRejectFace();
            case CLUSTER_RECOMMENDATIONS:
                return isSetClusterRecommendations();
            case CORE_FACE:
                return isSetCoreFace();
            case AFFILIATED_FACE:
                return isSetAffiliatedFace();
            case CLUSTER_TYPE:
                return isSetClusterType();
            case GENDER:
                return isSetGender();
            case CORE_FACE_FEATURE_SET:
            	return isSetCoreFaceFeatureSet();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof ClusterNodeInfo)
            return this.equals((ClusterNodeInfo)that);
        return false;
    }

    /**
     * Compares the fields in id order. A field set on one side only makes the two unequal, and a
     * field unset on both sides counts as equal whatever its value.
     */
    public boolean equals(ClusterNodeInfo that) {
        if (that == null)
            return false;

        // The true && prefix does not change the result. The presence checks that follow decide
        // whether the values are compared at all.
        boolean this_present_clusterName = true && this.isSetClusterName();
        boolean that_present_clusterName = true && that.isSetClusterName();
        if (this_present_clusterName || that_present_clusterName) {
            if (!(this_present_clusterName && that_present_clusterName))
                return false;
            if (!this.clusterName.equals(that.clusterName))
                return false;
        }

        boolean this_present_clusterId = true && this.isSetClusterId();
        boolean that_present_clusterId = true && that.isSetClusterId();
        if (this_present_clusterId || that_present_clusterId) {
            if (!(this_present_clusterId && that_present_clusterId))
                return false;
            if (!this.clusterId.equals(that.clusterId))
                return false;
        }

        boolean this_present_IncludeFace = true && this.isSetIncludeFace();
        boolean that_present_IncludeFace = true && that.isSetIncludeFace();
        if (this_present_IncludeFace || that_present_IncludeFace) {
            if (!(this_present_IncludeFace && that_present_IncludeFace))
                return false;
            if (!this.IncludeFace.equals(that.IncludeFace))
                return false;
        }

        boolean this_present_RejectFace = true && this.isSetRejectFace();
        boolean that_present_RejectFace = true && that.isSetRejectFace();
        if (this_present_RejectFace || that_present_RejectFace) {
            if (!(this_present_RejectFace && that_present_RejectFace))
                return false;
            if (!this.RejectFace.equals(that.RejectFace))
                return false;
        }

        boolean this_present_clusterRecommendations = true && this.isSetClusterRecommendations();
        boolean that_present_clusterRecommendations = true && that.isSetClusterRecommendations();
        if (this_present_clusterRecommendations || that_present_clusterRecommendations) {
            if (!(this_present_clusterRecommendations && that_present_clusterRecommendations))
                return false;
            if (!this.clusterRecommendations.equals(that.clusterRecommendations))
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

        boolean this_present_clusterType = true && this.isSetClusterType();
        boolean that_present_clusterType = true && that.isSetClusterType();
        if (this_present_clusterType || that_present_clusterType) {
            if (!(this_present_clusterType && that_present_clusterType))
                return false;
            if (!this.clusterType.equals(that.clusterType))
                return false;
        }

        // Values are compared only when both bits are set. Two instances with gender bits clear
        // but stored values 1 and 2 still count as equal here.
        boolean this_present_gender = true && this.isSetGender();
        boolean that_present_gender = true && that.isSetGender();
        if (this_present_gender || that_present_gender) {
            if (!(this_present_gender && that_present_gender))
                return false;
            if (this.gender != that.gender)
                return false;
        }

        // Uses Set.equals, so two sets holding equal ClusterFaceInfo elements in different
        // iteration orders count as equal.
        boolean this_present_coreFaceFeatureSet = true && this.isSetCoreFaceFeatureSet();
        boolean that_present_coreFaceFeatureSet = true && that.isSetCoreFaceFeatureSet();
        if (this_present_coreFaceFeatureSet || that_present_coreFaceFeatureSet) {
        	if (!(this_present_coreFaceFeatureSet && that_present_coreFaceFeatureSet))
        		return false;
	        if (!this.coreFaceFeatureSet.equals(that.coreFaceFeatureSet))
	        	return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order and stops at the first difference. For each field, an
     * unset value sorts before a set one. Values are compared only when both are set.
     */
    public int compareTo(ClusterNodeInfo other) {
        // Instances of different runtime classes are ordered by class name, so this method never
        // compares their fields.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Boolean ordering puts false before true. For example, this with no clusterName against
        // other with one gives -1, and this sorts first.
        lastComparison = Boolean.valueOf(isSetClusterName()).compareTo(other.isSetClusterName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClusterName()) {
            lastComparison = TBaseHelper.compareTo(this.clusterName, other.clusterName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetClusterId()).compareTo(other.isSetClusterId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClusterId()) {
            lastComparison = TBaseHelper.compareTo(this.clusterId, other.clusterId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIncludeFace()).compareTo(other.isSetIncludeFace());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIncludeFace()) {
            lastComparison = TBaseHelper.compareTo(this.IncludeFace, other.IncludeFace);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRejectFace()).compareTo(other.isSetRejectFace());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRejectFace()) {
            lastComparison = TBaseHelper.compareTo(this.RejectFace, other.RejectFace);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetClusterRecommendations()).compareTo(other.isSetClusterRecommendations());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClusterRecommendations()) {
            lastComparison = TBaseHelper.compareTo(this.clusterRecommendations, other.clusterRecommendations);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCoreFace()).compareTo(other.isSetCoreFace());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCoreFace()) {
            lastComparison = TBaseHelper.compareTo(this.coreFace, other.coreFace);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAffiliatedFace()).compareTo(other.isSetAffiliatedFace());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAffiliatedFace()) {
            lastComparison = TBaseHelper.compareTo(this.affiliatedFace, other.affiliatedFace);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetClusterType()).compareTo(other.isSetClusterType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClusterType()) {
            lastComparison = TBaseHelper.compareTo(this.clusterType, other.clusterType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGender()).compareTo(other.isSetGender());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGender()) {
            // Compares the ints numerically once both presence bits are set, so the stale value of
            // an unset gender never affects the order.
            lastComparison = TBaseHelper.compareTo(this.gender, other.gender);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCoreFaceFeatureSet()).compareTo(other.isSetCoreFaceFeatureSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCoreFaceFeatureSet()) {
            // Both sets are known to be non-null here, because the presence comparison above
            // already returned if only one side was set.
            lastComparison = TBaseHelper.compareTo(this.coreFaceFeatureSet, other.coreFaceFeatureSet);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids outside 1 to 10, since it uses the same lookup as
     * _Fields.findByThriftId.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this instance from the protocol. It assigns only the fields found in the input, so
     * fields the stream does not contain keep whatever values or gender bit they had before; call
     * clear first for a fresh read.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            // Each loop pass reads one field header. The STOP type marks the end of the struct,
            // which write produces with writeFieldStop.
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // Dispatches on the numeric id, not the name, so the wire names in the input have no
            // effect on which field gets filled.
            switch (field.id) {
                case 1: // CLUSTER_NAME
                    if (field.type == TType.STRING) {
                        this.clusterName = iprot.readString();
                    } else {
                        // A known id arriving with an unexpected wire type is skipped whole, which
                        // keeps the stream in position for the next field and leaves this field's
                        // earlier value as it was.
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // CLUSTER_ID
                    if (field.type == TType.STRING) {
                        this.clusterId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // INCLUDE_FACE
                    if (field.type == TType.MAP) {
                        {
                            TMap _map12 = iprot.readMapBegin();
                            // The capacity is twice the announced entry count, which stays under
                            // HashMap's default load factor so that filling the map does not
                            // resize it.
                            this.IncludeFace = new HashMap<String,String>(2*_map12.size);
                            for (int _i13 = 0; _i13 < _map12.size; ++_i13)
                            {
                                String _key14;
                                String _val15;
                                _key14 = iprot.readString();
                                _val15 = iprot.readString();
                                // A repeated key in the input replaces the earlier entry, so the
                                // map can end up with fewer entries than the announced count.
                                this.IncludeFace.put(_key14, _val15);
                            }
                            iprot.readMapEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // REJECT_FACE
                    if (field.type == TType.MAP) {
                        {
                            TMap _map16 = iprot.readMapBegin();
                            this.RejectFace = new HashMap<String,String>(2*_map16.size);
                            for (int _i17 = 0; _i17 < _map16.size; ++_i17)
                            {
                                String _key18;
                                String _val19;
                                _key18 = iprot.readString();
                                _val19 = iprot.readString();
                                this.RejectFace.put(_key18, _val19);
                            }
                            iprot.readMapEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5: // CLUSTER_RECOMMENDATIONS
                    if (field.type == TType.LIST) {
                        {
                            TList _list20 = iprot.readListBegin();
                            // The list is sized exactly to the announced element count, and
                            // elements are appended in stream order.
                            this.clusterRecommendations = new ArrayList<ClusterNodeRecommendation>(_list20.size);
                            for (int _i21 = 0; _i21 < _list20.size; ++_i21)
                            {
                                ClusterNodeRecommendation _elem22;
                                _elem22 = new ClusterNodeRecommendation();
                                // Each element reads its own struct, including its own stop
                                // marker, before the next element begins.
                                _elem22.read(iprot);
                                this.clusterRecommendations.add(_elem22);
                            }
                            iprot.readListEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // CORE_FACE
                    if (field.type == TType.MAP) {
                        {
                            TMap _map23 = iprot.readMapBegin();
                            this.coreFace = new HashMap<String,Integer>(2*_map23.size);
                            for (int _i24 = 0; _i24 < _map23.size; ++_i24)
                            {
                                String _key25;
                                int _val26;
                                _key25 = iprot.readString();
                                _val26 = iprot.readI32();
                                this.coreFace.put(_key25, _val26);
                            }
                            iprot.readMapEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7: // AFFILIATED_FACE
                    if (field.type == TType.MAP) {
                        {
                            TMap _map27 = iprot.readMapBegin();
                            this.affiliatedFace = new HashMap<String,Integer>(2*_map27.size);
                            for (int _i28 = 0; _i28 < _map27.size; ++_i28)
                            {
                                String _key29;
                                int _val30;
                                _key29 = iprot.readString();
                                _val30 = iprot.readI32();
                                this.affiliatedFace.put(_key29, _val30);
                            }
                            iprot.readMapEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8: // CLUSTER_TYPE
                    if (field.type == TType.STRING) {
                        this.clusterType = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 9: // GENDER
                    if (field.type == TType.I32) {
                        // The value and its presence bit are set together, so a gender of 0 read
                        // from the stream counts as set.
                        this.gender = iprot.readI32();
                        setGenderIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 10: // CORE_FACE_FEATURE_SET
                    if (field.type == TType.SET) {
                        {
                        TSet _set31 = iprot.readSetBegin();
                        // Like the maps, the set is sized to twice the announced count. Elements
                        // that compare equal collapse into one entry.
                        this.coreFaceFeatureSet = new HashSet<ClusterFaceInfo>(2*_set31.size);
                        for (int _i32 = 0; _i32 < _set31.size; ++_i32)
                        {
                            ClusterFaceInfo _elem33;
                            _elem33 = new ClusterFaceInfo();
                            _elem33.read(iprot);
                            this.coreFaceFeatureSet.add(_elem33);
                        }
                            iprot.readSetEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Ids this class does not know are skipped by their wire type rather than
                    // rejected, so input with extra fields still reads.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Closes the field just handled, whether it was read or skipped, before the next
            // header is read.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // validate runs after the whole struct is consumed, and since it performs no checks, any
        // mix of present and missing fields is accepted.
        validate();
    }

    /**
     * Writes the set fields in id order and then a stop marker. Unset reference fields and a
     * gender with a clear bit are left out of the output entirely.
     */
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.clusterName != null) {
            if (isSetClusterName()) {
                oprot.writeFieldBegin(CLUSTER_NAME_FIELD_DESC);
                oprot.writeString(this.clusterName);
                oprot.writeFieldEnd();
            }
        }
        if (this.clusterId != null) {
            if (isSetClusterId()) {
                oprot.writeFieldBegin(CLUSTER_ID_FIELD_DESC);
                oprot.writeString(this.clusterId);
                oprot.writeFieldEnd();
            }
        }
        if (this.IncludeFace != null) {
            if (isSetIncludeFace()) {
                oprot.writeFieldBegin(INCLUDE_FACE_FIELD_DESC);
                {
                    // The header announces the entry count from size(), then each key and value is
                    // written as a string pair in the map's iteration order.
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.IncludeFace.size()));
                    for (Map.Entry<String, String> _iter34 : this.IncludeFace.entrySet())
                    {
                        oprot.writeString(_iter34.getKey());
                        oprot.writeString(_iter34.getValue());
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.RejectFace != null) {
            if (isSetRejectFace()) {
                oprot.writeFieldBegin(REJECT_FACE_FIELD_DESC);
                {
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.RejectFace.size()));
                    for (Map.Entry<String, String> _iter35 : this.RejectFace.entrySet())
                    {
                        oprot.writeString(_iter35.getKey());
                        oprot.writeString(_iter35.getValue());
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.clusterRecommendations != null) {
            if (isSetClusterRecommendations()) {
                oprot.writeFieldBegin(CLUSTER_RECOMMENDATIONS_FIELD_DESC);
                {
                    // Announces a list of struct elements with the current size. Each element then
                    // writes its own fields and stop marker.
                    oprot.writeListBegin(new TList(TType.STRUCT, this.clusterRecommendations.size()));
                    for (ClusterNodeRecommendation _iter36 : this.clusterRecommendations)
                    {
                        _iter36.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.coreFace != null) {
            if (isSetCoreFace()) {
                oprot.writeFieldBegin(CORE_FACE_FIELD_DESC);
                {
                    // Each Integer value is unboxed for writeI32. The header gives the key type as
                    // string and the value type as i32.
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, this.coreFace.size()));
                    for (Map.Entry<String, Integer> _iter37 : this.coreFace.entrySet())
                    {
                        oprot.writeString(_iter37.getKey());
                        oprot.writeI32(_iter37.getValue());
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
                    for (Map.Entry<String, Integer> _iter38 : this.affiliatedFace.entrySet())
                    {
                        oprot.writeString(_iter38.getKey());
                        oprot.writeI32(_iter38.getValue());
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.clusterType != null) {
            if (isSetClusterType()) {
                oprot.writeFieldBegin(CLUSTER_TYPE_FIELD_DESC);
                oprot.writeString(this.clusterType);
                oprot.writeFieldEnd();
            }
        }
        // Gender goes out only when its bit is set. A value left behind by unsetGender is never
        // written.
        if (isSetGender()) {
            oprot.writeFieldBegin(GENDER_FIELD_DESC);
            oprot.writeI32(this.gender);
            oprot.writeFieldEnd();
        }
        if (this.coreFaceFeatureSet != null) {
            if (isSetCoreFaceFeatureSet()) {
              oprot.writeFieldBegin(CORE_FACE_FEATURE_SET_FIELD_DESC);
              {
                // The element count is taken from the HashSet, and elements go out in its
                // iteration order, so that order can differ between two equal sets.
                oprot.writeSetBegin(new TSet(TType.STRUCT, this.coreFaceFeatureSet.size()));
                for (ClusterFaceInfo _iter39 : this.coreFaceFeatureSet)
                {
                  _iter39.write(oprot);
                }
                oprot.writeSetEnd();
              }
              oprot.writeFieldEnd();
            }
        }
        // The stop marker ends the struct. It is what makes read's loop, and other Thrift readers,
        // leave this struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only the set fields in id order as name:value pairs inside ClusterNodeInfo( ). Maps,
     * lists and sets are shown through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ClusterNodeInfo(");
        // Tracks whether a field has already been added, so ", " goes before every field except
        // the first one printed.
        boolean first = true;

        if (isSetClusterName()) {
            sb.append("clusterName:");
            if (this.clusterName == null) {
                sb.append("null");
            } else {
                sb.append(this.clusterName);
            }
            first = false;
        }
        if (isSetClusterId()) {
            if (!first) sb.append(", ");
            sb.append("clusterId:");
            if (this.clusterId == null) {
                sb.append("null");
            } else {
                sb.append(this.clusterId);
            }
            first = false;
        }
        if (isSetIncludeFace()) {
            if (!first) sb.append(", ");
            sb.append("IncludeFace:");
            if (this.IncludeFace == null) {
                sb.append("null");
            } else {
                sb.append(this.IncludeFace);
            }
            first = false;
        }
        if (isSetRejectFace()) {
            if (!first) sb.append(", ");
            sb.append("RejectFace:");
            if (this.RejectFace == null) {
                sb.append("null");
            } else {
                sb.append(this.RejectFace);
            }
            first = false;
        }
        if (isSetClusterRecommendations()) {
            if (!first) sb.append(", ");
            sb.append("clusterRecommendations:");
            if (this.clusterRecommendations == null) {
                sb.append("null");
            } else {
                sb.append(this.clusterRecommendations);
            }
            first = false;
        }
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
        if (isSetClusterType()) {
            if (!first) sb.append(", ");
            sb.append("clusterType:");
            if (this.clusterType == null) {
                sb.append("null");
            } else {
                sb.append(this.clusterType);
            }
            first = false;
        }
        // Printed as a plain int and only when its bit is set, so a value left by unsetGender does
        // not appear.
        if (isSetGender()) {
            if (!first) sb.append(", ");
            sb.append("gender:");
            sb.append(this.gender);
            first = false;
        }
        if (isSetCoreFaceFeatureSet()) {
            if (!first) sb.append(", ");
            sb.append("coreFaceFeatureSet:");
            if (this.coreFaceFeatureSet == null) {
                sb.append("null");
            } else {
                sb.append(this.coreFaceFeatureSet);
            }
        }
        // With no field set the result is just the class name and empty parentheses.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has an empty body, so every combination of set and unset fields passes, both before write
     * and after read.
     */
    public void validate() throws TException {
    }

}
