/*
 * Carries seven optional values (three primitives, an enum, a string, a set of longs and a
 * string-keyed map of ClusterFaceInfo structs) and serializes them with Apache Thrift. Presence is
 * tracked two ways: a bit vector for the primitive fields and non-null references for the object
 * fields. equals, compareTo, write and toString all decide by that presence, not by raw stored
 * values. read fills fields by numeric id from a TProtocol and skips unknown ids or mismatched
 * wire types. write emits only present fields in id order, then a stop marker, and the _Fields
 * enum with the static metaDataMap lets generic Thrift code reach fields by id or name.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.face.AlgorithmType;
import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class FaceFeatureOperationParam implements Serializable, Cloneable, TBase<FaceFeatureOperationParam, FaceFeatureOperationParam._Fields> {
    /**
     * Struct name handed to writeStructBegin. Not every protocol puts it on the wire.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceFeatureOperationParam");

    /**
     * Each descriptor pairs a field name, wire type and numeric id. The ids 1 to 7 must match the
     * case labels in read and the constants in _Fields, or fields would be read into the wrong
     * slot or skipped.
     */
    private static final TField VERSION_FIELD_DESC = new TField("version", TType.I32, (short)1);
    private static final TField ALGORITHM_TYPE_FIELD_DESC = new TField("algorithmType", TType.I32, (short)2);
    private static final TField STO_ID_KEY_FIELD_DESC = new TField("stoIdKey", TType.STRING, (short)3);
    private static final TField IMAGE_TAG_FIELD_DESC = new TField("imageTag", TType.I64, (short)4);
    private static final TField IMG_IDS_FIELD_DESC = new TField("imgIds", TType.SET, (short)5);
    private static final TField FACE_ID_TO_FEATURE_FIELD_DESC = new TField("faceIdToFeature", TType.MAP, (short)6);
    private static final TField FORCE_UPDATE_TAG_FIELD_DESC = new TField("forceUpdateTag", TType.BOOL, (short)7);

    // isset id assignments
    private static final int __VERSION_ISSET_ID = 0;
    /**
     * Bit positions in __isset_bit_vector. Version uses 0, imageTag 1 and forceUpdateTag 2, and
     * each index must stay unique.
     */
    private static final int __IMAGETAG_ISSET_ID = 1;
    private static final int __FORCEUPDATETAG_ISSET_ID = 2;
    /**
     * Primitive fields cannot be null, so their presence lives here, sized for the three bits
     * above. Object fields do not use this vector.
     */
    private BitSet __isset_bit_vector = new BitSet(3);

    /**
     * Its presence is bit 0. unsetVersion clears only the bit, so the old number stays stored and
     * getVersion still returns it.
     */
    private int version; // optional
    /**
     * @see com.xiaomi.micloud.thrift.gallery.face.AlgorithmType
     */
    private AlgorithmType algorithmType; // optional
    /**
     * Present exactly when non-null, so assigning null through the setter is the same as unsetting
     * it.
     */
    private String stoIdKey; // optional
    /**
     * Presence is bit 1, independent of the stored long. An unset tag may still hold a previous
     * value.
     */
    private long imageTag; // optional
    /**
     * Present when non-null. An empty set still counts as present and is written as a zero-length
     * set.
     */
    private Set<Long> imgIds; // optional
    /**
     * Present when non-null. Values are ClusterFaceInfo structs, which read, write and the copy
     * constructor handle through that class's own methods.
     */
    private Map<String,ClusterFaceInfo> faceIdToFeature; // optional
    /**
     * Presence is bit 2. Setting it to false through the setter still marks it present, so false
     * is written on the wire.
     */
    private boolean forceUpdateTag; // optional

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant carries the wire id and the field name used by findByThriftId and
         * findByName.
         */
        VERSION((short)1, "version"),
        /**
         * 
         * @see AlgorithmType
         */
        ALGORITHM_TYPE((short)2, "algorithmType"),
        STO_ID_KEY((short)3, "stoIdKey"),
        IMAGE_TAG((short)4, "imageTag"),
        IMG_IDS((short)5, "imgIds"),
        FACE_ID_TO_FEATURE((short)6, "faceIdToFeature"),
        FORCE_UPDATE_TAG((short)7, "forceUpdateTag");

        /**
         * Name-to-constant index, filled once when the enum class initializes.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Registers every constant under its field name. Since names are unique, no entry
            // overwrites another.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps wire ids to constants. Any id outside 1 to 7 gives null, which read never
            // consults because it switches on raw ids itself.
            switch(fieldId) {
                case 1: // VERSION
                    return VERSION;
                case 2: // ALGORITHM_TYPE
                    return ALGORITHM_TYPE;
                case 3: // STO_ID_KEY
                    return STO_ID_KEY;
                case 4: // IMAGE_TAG
                    return IMAGE_TAG;
                case 5: // IMG_IDS
                    return IMG_IDS;
                case 6: // FACE_ID_TO_FEATURE
                    return FACE_ID_TO_FEATURE;
                case 7: // FORCE_UPDATE_TAG
                    return FORCE_UPDATE_TAG;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Same lookup as findByThriftId, but an unknown id such as 9 raises
            // IllegalArgumentException with the id in the message.
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Plain HashMap lookup, so a misspelled name or a null name yields null rather than an
            // exception.
            return byName.get(name);
        }

        /**
         * Wire id and name are fixed per constant and only exposed through the two getters below.
         */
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

    /**
     * Read-only metadata for each field: name, requirement level and value type, including element
     * types of the set and map.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // EnumMap keeps entries in _Fields declaration order, which is also wire-id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.VERSION, new FieldMetaData("version", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.ALGORITHM_TYPE, new FieldMetaData("algorithmType", TFieldRequirementType.OPTIONAL, 
            new EnumMetaData(TType.ENUM, AlgorithmType.class)));
        tmpMap.put(_Fields.STO_ID_KEY, new FieldMetaData("stoIdKey", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.IMAGE_TAG, new FieldMetaData("imageTag", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.IMG_IDS, new FieldMetaData("imgIds", TFieldRequirementType.OPTIONAL, 
            new SetMetaData(TType.SET, 
                new FieldValueMetaData(TType.I64))));
        tmpMap.put(_Fields.FACE_ID_TO_FEATURE, new FieldMetaData("faceIdToFeature", TFieldRequirementType.OPTIONAL, 
            new MapMetaData(TType.MAP, 
                new FieldValueMetaData(TType.STRING), 
                new StructMetaData(TType.STRUCT, ClusterFaceInfo.class))));
        tmpMap.put(_Fields.FORCE_UPDATE_TAG, new FieldMetaData("forceUpdateTag", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.BOOL)));
        // Wrapping makes the published map read-only, so callers cannot alter field metadata.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata with the Thrift library under this class, so reflective code can
        // find it without an instance.
        FieldMetaData.addStructMetaDataMap(FaceFeatureOperationParam.class, metaDataMap);
    }

    /**
     * Every field starts unset: the bit vector is empty and all references are null.
     */
    public FaceFeatureOperationParam() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public FaceFeatureOperationParam(FaceFeatureOperationParam other) {
        // Copies the three presence bits, so the copy reports the same primitive fields as set.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        // Primitive values are copied whether or not they are set, which keeps an unset-but-stored
        // value identical in the copy.
        this.version = other.version;
        if (other.isSetAlgorithmType()) {
            // Enum constants are shared instances, so copying the reference is enough.
            this.algorithmType = other.algorithmType;
        }
        if (other.isSetStoIdKey()) {
            // Strings are immutable, so sharing the reference cannot leak changes between the two
            // objects.
            this.stoIdKey = other.stoIdKey;
        }
        this.imageTag = other.imageTag;
        if (other.isSetImgIds()) {
            // A fresh HashSet means later adds or removes on either object do not affect the
            // other. The Long elements themselves are immutable.
            Set<Long> __this__imgIds = new HashSet<Long>();
            for (Long other_element : other.imgIds) {
                __this__imgIds.add(other_element);
            }
            this.imgIds = __this__imgIds;
        }
        if (other.isSetFaceIdToFeature()) {
            Map<String,ClusterFaceInfo> __this__faceIdToFeature = new HashMap<String,ClusterFaceInfo>();
            for (Map.Entry<String, ClusterFaceInfo> other_element : other.faceIdToFeature.entrySet()) {

                String other_element_key = other_element.getKey();
                ClusterFaceInfo other_element_value = other_element.getValue();

                String __this__faceIdToFeature_copy_key = other_element_key;

                // Each map value goes through ClusterFaceInfo's copy constructor instead of being
                // shared, while keys are reused as immutable strings.
                ClusterFaceInfo __this__faceIdToFeature_copy_value = new ClusterFaceInfo(other_element_value);

                __this__faceIdToFeature.put(__this__faceIdToFeature_copy_key, __this__faceIdToFeature_copy_value);
            }
            this.faceIdToFeature = __this__faceIdToFeature;
        }
        // Copied like the other primitives, with presence already carried over by the bit vector.
        this.forceUpdateTag = other.forceUpdateTag;
    }

    /**
     * Same result as the copy constructor: a new object with its own set and map containers.
     */
    public FaceFeatureOperationParam deepCopy() {
        return new FaceFeatureOperationParam(this);
    }

    /**
     * Resets both presence and values, unlike the unset methods, which leave primitive values in
     * place.
     */
    public void clear() {
        setVersionIsSet(false);
        this.version = 0;
        this.algorithmType = null;
        this.stoIdKey = null;
        setImageTagIsSet(false);
        this.imageTag = 0;
        this.imgIds = null;
        this.faceIdToFeature = null;
        setForceUpdateTagIsSet(false);
        this.forceUpdateTag = false;
    }

    /**
     * Returns the stored number even when isSetVersion is false, so check presence first when the
     * distinction matters.
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * Assigns and marks present together and returns this so calls can be chained.
     */
    public FaceFeatureOperationParam setVersion(int version) {
        this.version = version;
        setVersionIsSet(true);
        return this;
    }

    /**
     * Only clears the presence bit. The stored number survives and reappears if the bit is set
     * again without a new value.
     */
    public void unsetVersion() {
        __isset_bit_vector.clear(__VERSION_ISSET_ID);
    }

    /** Returns true if field version is set (has been assigned a value) and false otherwise */
    public boolean isSetVersion() {
        return __isset_bit_vector.get(__VERSION_ISSET_ID);
    }

    /**
     * Passing true marks the field present with whatever value is currently stored, 0 on a fresh
     * object.
     */
    public void setVersionIsSet(boolean value) {
        __isset_bit_vector.set(__VERSION_ISSET_ID, value);
    }

    /**
     * @see com.xiaomi.micloud.thrift.gallery.face.AlgorithmType
     */
    public AlgorithmType getAlgorithmType() {
        return this.algorithmType;
    }

    /**
     * @see com.xiaomi.micloud.thrift.gallery.face.AlgorithmType
     */
    public FaceFeatureOperationParam setAlgorithmType(AlgorithmType algorithmType) {
        // Passing null is equivalent to unsetAlgorithmType, since presence is the null check
        // below.
        this.algorithmType = algorithmType;
        return this;
    }

    public void unsetAlgorithmType() {
        this.algorithmType = null;
    }

    /** Returns true if field algorithmType is set (has been assigned a value) and false otherwise */
    public boolean isSetAlgorithmType() {
        return this.algorithmType != null;
    }

    /**
     * Only false has an effect. True cannot invent a value for a null reference, so the field
     * stays unset.
     */
    public void setAlgorithmTypeIsSet(boolean value) {
        if (!value) {
            this.algorithmType = null;
        }
    }

    public String getStoIdKey() {
        return this.stoIdKey;
    }

    /**
     * Stores the reference as given, and null unsets the field.
     */
    public FaceFeatureOperationParam setStoIdKey(String stoIdKey) {
        this.stoIdKey = stoIdKey;
        return this;
    }

    public void unsetStoIdKey() {
        this.stoIdKey = null;
    }

    /** Returns true if field stoIdKey is set (has been assigned a value) and false otherwise */
    public boolean isSetStoIdKey() {
        return this.stoIdKey != null;
    }

    /**
     * Like the other reference fields, true is a no-op and false nulls the value.
     */
    public void setStoIdKeyIsSet(boolean value) {
        if (!value) {
            this.stoIdKey = null;
        }
    }

    public long getImageTag() {
        return this.imageTag;
    }

    /**
     * Marks bit 1 as well as storing the value, so even 0 is written once set.
     */
    public FaceFeatureOperationParam setImageTag(long imageTag) {
        this.imageTag = imageTag;
        setImageTagIsSet(true);
        return this;
    }

    /**
     * Leaves the stored long untouched and only drops its presence.
     */
    public void unsetImageTag() {
        __isset_bit_vector.clear(__IMAGETAG_ISSET_ID);
    }

    /** Returns true if field imageTag is set (has been assigned a value) and false otherwise */
    public boolean isSetImageTag() {
        return __isset_bit_vector.get(__IMAGETAG_ISSET_ID);
    }

    public void setImageTagIsSet(boolean value) {
        __isset_bit_vector.set(__IMAGETAG_ISSET_ID, value);
    }

    /**
     * Returns 0 both for an unset field and for a present but empty set.
     */
    public int getImgIdsSize() {
        return (this.imgIds == null) ? 0 : this.imgIds.size();
    }

    /**
     * Returns null rather than an empty iterator when the set is unset, so callers must check
     * before looping.
     */
    public Iterator<Long> getImgIdsIterator() {
        return (this.imgIds == null) ? null : this.imgIds.iterator();
    }

    /**
     * Creates the set on first use, which also makes the field present. Adding an id already held
     * leaves the set unchanged.
     */
    public void addToImgIds(long elem) {
        if (this.imgIds == null) {
            this.imgIds = new HashSet<Long>();
        }
        this.imgIds.add(elem);
    }

    /**
     * Returns the live set, not a copy, so changes made through it are seen by write, equals and
     * toString.
     */
    public Set<Long> getImgIds() {
        return this.imgIds;
    }

    /**
     * Keeps the caller's set by reference. Later changes by the caller show up here, and null
     * unsets the field.
     */
    public FaceFeatureOperationParam setImgIds(Set<Long> imgIds) {
        this.imgIds = imgIds;
        return this;
    }

    public void unsetImgIds() {
        this.imgIds = null;
    }

    /** Returns true if field imgIds is set (has been assigned a value) and false otherwise */
    public boolean isSetImgIds() {
        return this.imgIds != null;
    }

    public void setImgIdsIsSet(boolean value) {
        if (!value) {
            this.imgIds = null;
        }
    }

    /**
     * Returns 0 for both an unset map and an empty one.
     */
    public int getFaceIdToFeatureSize() {
        return (this.faceIdToFeature == null) ? 0 : this.faceIdToFeature.size();
    }

    /**
     * Creates the map lazily, so the first put makes the field present. A repeated key replaces
     * the earlier ClusterFaceInfo.
     */
    public void putToFaceIdToFeature(String key, ClusterFaceInfo val) {
        if (this.faceIdToFeature == null) {
            this.faceIdToFeature = new HashMap<String,ClusterFaceInfo>();
        }
        this.faceIdToFeature.put(key, val);
    }

    /**
     * Returns the live map, so callers can modify entries in place.
     */
    public Map<String,ClusterFaceInfo> getFaceIdToFeature() {
        return this.faceIdToFeature;
    }

    /**
     * Stores the caller's map by reference, and null unsets the field.
     */
    public FaceFeatureOperationParam setFaceIdToFeature(Map<String,ClusterFaceInfo> faceIdToFeature) {
        this.faceIdToFeature = faceIdToFeature;
        return this;
    }

    public void unsetFaceIdToFeature() {
        this.faceIdToFeature = null;
    }

    /** Returns true if field faceIdToFeature is set (has been assigned a value) and false otherwise */
    public boolean isSetFaceIdToFeature() {
        return this.faceIdToFeature != null;
    }

    /**
     * True leaves the map untouched, and false drops it.
     */
    public void setFaceIdToFeatureIsSet(boolean value) {
        if (!value) {
            this.faceIdToFeature = null;
        }
    }

    /**
     * Returns false for an unset flag too, so isSetForceUpdateTag is the only way to tell unset
     * from false.
     */
    public boolean isForceUpdateTag() {
        return this.forceUpdateTag;
    }

    /**
     * Marks bit 2 even for false, so an explicit false is serialized and compares as present.
     */
    public FaceFeatureOperationParam setForceUpdateTag(boolean forceUpdateTag) {
        this.forceUpdateTag = forceUpdateTag;
        setForceUpdateTagIsSet(true);
        return this;
    }

    /**
     * Clears only presence, and the stored boolean is kept.
     */
    public void unsetForceUpdateTag() {
        __isset_bit_vector.clear(__FORCEUPDATETAG_ISSET_ID);
    }

    /** Returns true if field forceUpdateTag is set (has been assigned a value) and false otherwise */
    public boolean isSetForceUpdateTag() {
        return __isset_bit_vector.get(__FORCEUPDATETAG_ISSET_ID);
    }

    /**
     * True marks present with the current stored boolean.
     */
    public void setForceUpdateTagIsSet(boolean value) {
        __isset_bit_vector.set(__FORCEUPDATETAG_ISSET_ID, value);
    }

    /**
     * Generic setter used by reflective callers. Null unsets the chosen field, and any other value
     * must be of the field's boxed type or a ClassCastException follows.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case VERSION:
            if (value == null) {
                unsetVersion();
            } else {
                // The Integer cast unboxes into setVersion, which also sets the presence bit.
                setVersion((Integer)value);
            }
            break;

        case ALGORITHM_TYPE:
            if (value == null) {
                unsetAlgorithmType();
            } else {
                setAlgorithmType((AlgorithmType)value);
            }
            break;

        case STO_ID_KEY:
            if (value == null) {
                unsetStoIdKey();
            } else {
                setStoIdKey((String)value);
            }
            break;

        case IMAGE_TAG:
            if (value == null) {
                unsetImageTag();
            } else {
                setImageTag((Long)value);
            }
            break;

        case IMG_IDS:
            if (value == null) {
                unsetImgIds();
            } else {
                // The cast cannot check element types, so a set holding non-Long elements is
                // accepted here and only fails later when elements are read as longs.
                setImgIds((Set<Long>)value);
            }
            break;

        case FACE_ID_TO_FEATURE:
            if (value == null) {
                unsetFaceIdToFeature();
            } else {
                setFaceIdToFeature((Map<String,ClusterFaceInfo>)value);
            }
            break;

        case FORCE_UPDATE_TAG:
            if (value == null) {
                unsetForceUpdateTag();
            } else {
                setForceUpdateTag((Boolean)value);
            }
            break;

        }
    }

    /**
     * Generic getter. A null field makes the enum switch throw NullPointerException before any
     * case is reached.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case VERSION:
            // Primitive values come back boxed even when unset, for example 0 for a never-set
            // version, so pair this with isSet.
            return new Integer(getVersion());

        case ALGORITHM_TYPE:
            return getAlgorithmType();

        case STO_ID_KEY:
            return getStoIdKey();

        case IMAGE_TAG:
            return new Long(getImageTag());

        case IMG_IDS:
            return getImgIds();

        case FACE_ID_TO_FEATURE:
            return getFaceIdToFeature();

        case FORCE_UPDATE_TAG:
            return new Boolean(isForceUpdateTag());

        }
        // Reached only if a _Fields constant has no case above.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Rejects null explicitly, unlike getFieldValue, where null fails inside the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case VERSION:
            return isSetVersion();
        case ALGORITHM_TYPE:
            return isSetAlgorithmType();
        case STO_ID_KEY:
            return isSetStoIdKey();
        case IMAGE_TAG:
            return isSetImageTag();
        case IMG_IDS:
            return isSetImgIds();
        case FACE_ID_TO_FEATURE:
            return isSetFaceIdToFeature();
        case FORCE_UPDATE_TAG:
            return isSetForceUpdateTag();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof FaceFeatureOperationParam)
            return this.equals((FaceFeatureOperationParam)that);
        return false;
    }

    /**
     * Compares field by field. A field unset on both sides is ignored even if the stored
     * primitives differ, so an unset version of 5 equals an unset version of 0.
     */
    public boolean equals(FaceFeatureOperationParam that) {
        if (that == null)
            return false;

        // true && x is just x. Each pair of flags records whether the field is present on either
        // side.
        boolean this_present_version = true && this.isSetVersion();
        boolean that_present_version = true && that.isSetVersion();
        // If only one side has the field, the objects differ. If both have it, the values decide.
        if (this_present_version || that_present_version) {
            if (!(this_present_version && that_present_version))
                return false;
            if (this.version != that.version)
                return false;
        }

        boolean this_present_algorithmType = true && this.isSetAlgorithmType();
        boolean that_present_algorithmType = true && that.isSetAlgorithmType();
        if (this_present_algorithmType || that_present_algorithmType) {
            if (!(this_present_algorithmType && that_present_algorithmType))
                return false;
            // Enum constants compare by identity, so equals here matches only the same constant.
            if (!this.algorithmType.equals(that.algorithmType))
                return false;
        }

        boolean this_present_stoIdKey = true && this.isSetStoIdKey();
        boolean that_present_stoIdKey = true && that.isSetStoIdKey();
        if (this_present_stoIdKey || that_present_stoIdKey) {
            if (!(this_present_stoIdKey && that_present_stoIdKey))
                return false;
            if (!this.stoIdKey.equals(that.stoIdKey))
                return false;
        }

        boolean this_present_imageTag = true && this.isSetImageTag();
        boolean that_present_imageTag = true && that.isSetImageTag();
        if (this_present_imageTag || that_present_imageTag) {
            if (!(this_present_imageTag && that_present_imageTag))
                return false;
            if (this.imageTag != that.imageTag)
                return false;
        }

        boolean this_present_imgIds = true && this.isSetImgIds();
        boolean that_present_imgIds = true && that.isSetImgIds();
        if (this_present_imgIds || that_present_imgIds) {
            if (!(this_present_imgIds && that_present_imgIds))
                return false;
            // Set equality ignores iteration order, so {1, 2} equals {2, 1}.
            if (!this.imgIds.equals(that.imgIds))
                return false;
        }

        boolean this_present_faceIdToFeature = true && this.isSetFaceIdToFeature();
        boolean that_present_faceIdToFeature = true && that.isSetFaceIdToFeature();
        if (this_present_faceIdToFeature || that_present_faceIdToFeature) {
            if (!(this_present_faceIdToFeature && that_present_faceIdToFeature))
                return false;
            // Map equality compares keys and delegates value comparison to ClusterFaceInfo.equals.
            if (!this.faceIdToFeature.equals(that.faceIdToFeature))
                return false;
        }

        boolean this_present_forceUpdateTag = true && this.isSetForceUpdateTag();
        boolean that_present_forceUpdateTag = true && that.isSetForceUpdateTag();
        if (this_present_forceUpdateTag || that_present_forceUpdateTag) {
            if (!(this_present_forceUpdateTag && that_present_forceUpdateTag))
                return false;
            if (this.forceUpdateTag != that.forceUpdateTag)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Returns the same value for every instance, which stays consistent with equals because
        // equal objects always share a hash.
        return 0;
    }

    /**
     * Orders first by class name when the runtime classes differ, then field by field in id order.
     * The first difference decides.
     */
    public int compareTo(FaceFeatureOperationParam other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        // The cast always succeeds, since the parameter is already this type.
        FaceFeatureOperationParam typedOther = (FaceFeatureOperationParam)other;

        // Boolean ordering puts false before true, so an object missing a field sorts before one
        // that has it, with no value compared. For example, unset version versus set version gives
        // a negative result.
        lastComparison = Boolean.valueOf(isSetVersion()).compareTo(typedOther.isSetVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVersion()) {
            // Values are compared only when both sides hold the field, since the presence check
            // above already returned otherwise.
            lastComparison = TBaseHelper.compareTo(this.version, typedOther.version);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAlgorithmType()).compareTo(typedOther.isSetAlgorithmType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAlgorithmType()) {
            // Enums compare through TBaseHelper, which orders them by their natural enum order.
            lastComparison = TBaseHelper.compareTo(this.algorithmType, typedOther.algorithmType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStoIdKey()).compareTo(typedOther.isSetStoIdKey());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStoIdKey()) {
            lastComparison = TBaseHelper.compareTo(this.stoIdKey, typedOther.stoIdKey);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetImageTag()).compareTo(typedOther.isSetImageTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetImageTag()) {
            lastComparison = TBaseHelper.compareTo(this.imageTag, typedOther.imageTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetImgIds()).compareTo(typedOther.isSetImgIds());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetImgIds()) {
            // Set and map comparisons are delegated to TBaseHelper and only reached when both
            // sides are present.
            lastComparison = TBaseHelper.compareTo(this.imgIds, typedOther.imgIds);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceIdToFeature()).compareTo(typedOther.isSetFaceIdToFeature());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceIdToFeature()) {
            lastComparison = TBaseHelper.compareTo(this.faceIdToFeature, typedOther.faceIdToFeature);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetForceUpdateTag()).compareTo(typedOther.isSetForceUpdateTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetForceUpdateTag()) {
            lastComparison = TBaseHelper.compareTo(this.forceUpdateTag, typedOther.forceUpdateTag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Thin wrapper over _Fields.findByThriftId, returning null for unknown ids.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this object from the protocol without clearing it first. Fields absent from the input
     * keep whatever they held before the call.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true)
        {
            // Each iteration reads one field header, and the loop ends only at the STOP marker
            // that write emits last.
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) { 
                break;
            }
            // Switches on the raw numeric id. A repeated id simply overwrites the earlier value
            // with the later one.
            switch (field.id) {
                case 1: // VERSION
                    // Only an I32 header is accepted for id 1. Any other wire type is skipped so
                    // the stream stays aligned and the field stays unset.
                    if (field.type == TType.I32) {
                        this.version = iprot.readI32();
                        setVersionIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2: // ALGORITHM_TYPE
                    if (field.type == TType.I32) {
                        // The number is converted through AlgorithmType.findByValue. If that
                        // yields null, the field counts as unset because presence here is a null
                        // check.
                        this.algorithmType = AlgorithmType.findByValue(iprot.readI32());
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3: // STO_ID_KEY
                    if (field.type == TType.STRING) {
                        this.stoIdKey = iprot.readString();
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4: // IMAGE_TAG
                    if (field.type == TType.I64) {
                        this.imageTag = iprot.readI64();
                        setImageTagIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5: // IMG_IDS
                    if (field.type == TType.SET) {
                        {
                            TSet _set156 = iprot.readSetBegin();
                            // Sizes the HashSet at twice the declared count. For example, 10
                            // elements give an initial capacity of 20, which holds 15 entries at
                            // the default load factor without resizing.
                            this.imgIds = new HashSet<Long>(2*_set156.size);
                            for (int _i157 = 0; _i157 < _set156.size; ++_i157) {
                                long _elem158;
                                _elem158 = iprot.readI64();
                                // Duplicate ids in the stream collapse into one entry, so
                                // getImgIdsSize can be smaller than the declared count.
                                this.imgIds.add(_elem158);
                            }
                            iprot.readSetEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6: // FACE_ID_TO_FEATURE
                    if (field.type == TType.MAP) {
                        {
                            TMap _map159 = iprot.readMapBegin();
                            // Same doubling as for the set, so the map is sized from the count in
                            // the map header.
                            this.faceIdToFeature = new HashMap<String,ClusterFaceInfo>(2*_map159.size);
                            for (int _i160 = 0; _i160 < _map159.size; ++_i160) {
                                String _key161;
                                ClusterFaceInfo _val162;
                                _key161 = iprot.readString();
                                // Each value is a fresh struct that parses itself from the same
                                // protocol, consuming its fields up to its own stop marker.
                                _val162 = new ClusterFaceInfo();
                                _val162.read(iprot);
                                // A key repeated in the stream keeps only its last value.
                                this.faceIdToFeature.put(_key161, _val162);
                            }
                            iprot.readMapEnd();
                        }
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7: // FORCE_UPDATE_TAG
                    if (field.type == TType.BOOL) {
                        this.forceUpdateTag = iprot.readBool();
                        setForceUpdateTagIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Unknown ids are skipped by wire type rather than rejected, so input with
                    // extra fields still parses.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Ends the current field before the loop reads the next header. This ordering matters
            // for protocols that track nesting.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Runs after all fields are read, and has nothing to reject since every field is optional.
        validate();
    }

    /**
     * Emits only present fields, in ascending id order from 1 to 7, then the stop marker that read
     * waits for.
     */
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Primitive fields are written only when their bit is set, so a stored but unset value
        // never reaches the wire.
        if (isSetVersion()) {
            oprot.writeFieldBegin(VERSION_FIELD_DESC);
            oprot.writeI32(this.version);
            oprot.writeFieldEnd();
        }
        // For reference fields, the non-null test and the isSet test check the same condition.
        if (this.algorithmType != null) {
            if (isSetAlgorithmType()) {
                oprot.writeFieldBegin(ALGORITHM_TYPE_FIELD_DESC);
                oprot.writeI32(this.algorithmType.getValue());
                oprot.writeFieldEnd();
            }
        }
        if (this.stoIdKey != null) {
            if (isSetStoIdKey()) {
                oprot.writeFieldBegin(STO_ID_KEY_FIELD_DESC);
                oprot.writeString(this.stoIdKey);
                oprot.writeFieldEnd();
            }
        }
        if (isSetImageTag()) {
            oprot.writeFieldBegin(IMAGE_TAG_FIELD_DESC);
            oprot.writeI64(this.imageTag);
            oprot.writeFieldEnd();
        }
        if (this.imgIds != null) {
            if (isSetImgIds()) {
                oprot.writeFieldBegin(IMG_IDS_FIELD_DESC);
                {
                    // The set header declares I64 elements and the current size, and read relies
                    // on that count to know how many longs follow.
                    oprot.writeSetBegin(new TSet(TType.I64, this.imgIds.size()));
                    for (long _iter163 : this.imgIds) {
                        oprot.writeI64(_iter163);
                    }
                    oprot.writeSetEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (this.faceIdToFeature != null) {
            if (isSetFaceIdToFeature()) {
                oprot.writeFieldBegin(FACE_ID_TO_FEATURE_FIELD_DESC);
                {
                    // The map header declares string keys, struct values and the entry count. Each
                    // entry is then written as key followed by value.
                    oprot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, this.faceIdToFeature.size()));
                    for (Map.Entry<String, ClusterFaceInfo> _iter164 : this.faceIdToFeature.entrySet()) {
                        oprot.writeString(_iter164.getKey());
                        // Each value writes itself into the stream. A null value in the map makes
                        // this call throw NullPointerException.
                        _iter164.getValue().write(oprot);
                    }
                    oprot.writeMapEnd();
                }
                oprot.writeFieldEnd();
            }
        }
        if (isSetForceUpdateTag()) {
            oprot.writeFieldBegin(FORCE_UPDATE_TAG_FIELD_DESC);
            oprot.writeBool(this.forceUpdateTag);
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the struct, and without it read would keep consuming field headers.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Lists only present fields, comma-separated in id order. For example, version 3 plus
        // forceUpdateTag true prints FaceFeatureOperationParam(version:3, forceUpdateTag:true).
        StringBuilder sb = new StringBuilder("FaceFeatureOperationParam(");
        // Tracks whether a separator is needed, so the first printed field has no leading comma.
        boolean first = true;

        if (isSetVersion()) {
            sb.append("version:");
            sb.append(this.version);
            first = false;
        }
        if (isSetAlgorithmType()) {
            // The separator is added only after an earlier field has been printed.
            if (!first) sb.append(", ");
            sb.append("algorithmType:");
            // Present means non-null here, so this null branch is not reached.
            if (this.algorithmType == null) {
                sb.append("null");
            } else {
                sb.append(this.algorithmType);
            }
            first = false;
        }
        if (isSetStoIdKey()) {
            if (!first) sb.append(", ");
            sb.append("stoIdKey:");
            if (this.stoIdKey == null) {
                sb.append("null");
            } else {
                sb.append(this.stoIdKey);
            }
            first = false;
        }
        if (isSetImageTag()) {
            if (!first) sb.append(", ");
            sb.append("imageTag:");
            sb.append(this.imageTag);
            first = false;
        }
        if (isSetImgIds()) {
            if (!first) sb.append(", ");
            sb.append("imgIds:");
            if (this.imgIds == null) {
                sb.append("null");
            } else {
                // Uses the set's own toString, so element order follows HashSet iteration.
                sb.append(this.imgIds);
            }
            first = false;
        }
        if (isSetFaceIdToFeature()) {
            if (!first) sb.append(", ");
            sb.append("faceIdToFeature:");
            if (this.faceIdToFeature == null) {
                sb.append("null");
            } else {
                // Uses the map's own toString, which calls ClusterFaceInfo.toString for each
                // value.
                sb.append(this.faceIdToFeature);
            }
            first = false;
        }
        if (isSetForceUpdateTag()) {
            if (!first) sb.append(", ");
            sb.append("forceUpdateTag:");
            sb.append(this.forceUpdateTag);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Metadata marks every field OPTIONAL, so there is no required field to check. read calls this
     * after parsing and write calls it before emitting.
     */
    public void validate() throws TException {
    }
}
