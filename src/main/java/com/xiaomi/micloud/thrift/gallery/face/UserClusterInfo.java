/*
 * Holds one Thrift record of three optional fields (a 64-bit mappingId, a list of ClusterNodeInfo
 * structs and a 64-bit updateTime) and converts it to and from a TProtocol stream. Presence of the
 * two long fields is tracked in a two-bit BitSet, while the list counts as present whenever it is
 * non-null. read fills fields from the stream, skipping unknown ids and wrongly typed values, and
 * write emits only present fields. equals, compareTo and toString all check presence before
 * comparing or printing a value. A static block registers the field metadata with the Thrift
 * metadata registry when the class loads.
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

public class UserClusterInfo implements Serializable, Cloneable, TBase<UserClusterInfo, UserClusterInfo._Fields> {
    /**
     * Bit positions in __isset_bit_vector; the accessors below use the matching literal indices 0
     * and 1 instead of these constants.
     */
    private static final int __MAPPINGID_ISSET_ID = 0;
    private static final int __UPDATETIME_ISSET_ID = 1;
    private static final TStruct STRUCT_DESC = new TStruct("UserClusterInfo");
    /**
     * Wire descriptors: type code 10 is Thrift I64 and 15 is LIST, and the short is the field id
     * that read switches on.
     */
    private static final TField MAPPING_ID_FIELD_DESC = new TField("mappingId", (byte) 10, (short) 1);
    private static final TField CLUSTERS_FIELD_DESC = new TField("clusters", (byte) 15, (short) 2);
    private static final TField UPDATE_TIME_FIELD_DESC = new TField("updateTime", (byte) 10, (short) 3);
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Bit 0 marks mappingId as present and bit 1 marks updateTime, because a primitive long cannot
     * be null to show absence.
     */
    private BitSet __isset_bit_vector = new BitSet(2);
    private long mappingId;
    private List<ClusterNodeInfo> clusters;
    private long updateTime;

    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // Requirement code 2 is Thrift's OPTIONAL, which matches write skipping any field that is
        // not present.
        tmpMap.put(_Fields.MAPPING_ID, new FieldMetaData("mappingId", (byte) 2,
                new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.CLUSTERS, new FieldMetaData("clusters", (byte) 2,
                new ListMetaData((byte) 15,
                        new StructMetaData((byte) 12, ClusterNodeInfo.class))));
        tmpMap.put(_Fields.UPDATE_TIME, new FieldMetaData("updateTime", (byte) 2,
                new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map so generic Thrift code can look up this struct's fields by class.
        FieldMetaData.addStructMetaDataMap(UserClusterInfo.class, metaDataMap);
    }

    /**
     * Returns a deep copy produced by the copy constructor through deepCopy_2.
     */
    public TBase deepCopy() {
        return deepCopy_2();
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return fieldForId_2(fieldId);
    }

    public UserClusterInfo() {
    }

    /**
     * Copies the presence bits as they stand, so an unset long stays unset in the copy even though
     * its stored value is copied too.
     */
    public UserClusterInfo(UserClusterInfo other) {
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        this.mappingId = other.mappingId;
        // A null source list stays null; otherwise each element is copied with the ClusterNodeInfo
        // copy constructor, so the copy shares neither the list nor its elements with the source.
        if (other.isSetClusters()) {
            List<ClusterNodeInfo> __this__clusters = new ArrayList<>();
            for (ClusterNodeInfo other_element : other.clusters) {
                __this__clusters.add(new ClusterNodeInfo(other_element));
            }
            this.clusters = __this__clusters;
        }
        this.updateTime = other.updateTime;
    }

    public UserClusterInfo deepCopy_2() {
        return new UserClusterInfo(this);
    }

    /**
     * Resets every field to absent: both presence bits are cleared, the longs go to 0 and the list
     * to null.
     */
    public void clear() {
        setMappingIdIsSet(false);
        this.mappingId = 0;
        this.clusters = null;
        setUpdateTimeIsSet(false);
        this.updateTime = 0;
    }

    public long getMappingId() {
        return this.mappingId;
    }

    /**
     * Sets the bit with the value and returns this, so calls can be chained.
     */
    public UserClusterInfo setMappingId(long mappingId) {
        this.mappingId = mappingId;
        setMappingIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; getMappingId still returns the old stored value.
     */
    public void unsetMappingId() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetMappingId() {
        return this.__isset_bit_vector.get(0);
    }

    public void setMappingIdIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public int getClustersSize() {
        return this.clusters == null ? 0 : this.clusters.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is absent, so callers must check
     * for null.
     */
    public Iterator<ClusterNodeInfo> getClustersIterator() {
        return this.clusters == null ? null : this.clusters.iterator();
    }

    /**
     * Creates the list lazily, so adding an element also marks clusters as present.
     */
    public void addToClusters(ClusterNodeInfo elem) {
        if (this.clusters == null) {
            this.clusters = new ArrayList<>();
        }
        this.clusters.add(elem);
    }

    public List<ClusterNodeInfo> getClusters() {
        return this.clusters;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here; passing
     * null marks the field absent.
     */
    public UserClusterInfo setClusters(List<ClusterNodeInfo> clusters) {
        this.clusters = clusters;
        return this;
    }

    public void unsetClusters() {
        this.clusters = null;
    }

    public boolean isSetClusters() {
        return this.clusters != null;
    }

    /**
     * Passing true has no effect, because presence of the list follows from it being non-null.
     */
    public void setClustersIsSet(boolean value) {
        if (!value) {
            this.clusters = null;
        }
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public UserClusterInfo setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        setUpdateTimeIsSet(true);
        return this;
    }

    public void unsetUpdateTime() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetUpdateTime() {
        return this.__isset_bit_vector.get(1);
    }

    public void setUpdateTimeIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * A null value unsets the field; any other value is cast, so a wrong type throws
     * ClassCastException, and unknown enum constants are ignored.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case MAPPING_ID:
                if (value == null) {
                    unsetMappingId();
                    return;
                } else {
                    setMappingId(((Long) value).longValue());
                    return;
                }
            case CLUSTERS:
                if (value == null) {
                    unsetClusters();
                    return;
                } else {
                    setClusters((List) value);
                    return;
                }
            case UPDATE_TIME:
                if (value == null) {
                    unsetUpdateTime();
                    return;
                } else {
                    setUpdateTime(((Long) value).longValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Long fields come back boxed and are returned even when unset, for example 0 after clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case MAPPING_ID:
                return new Long(getMappingId());
            case CLUSTERS:
                return getClusters();
            case UPDATE_TIME:
                return new Long(getUpdateTime());
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case MAPPING_ID:
                return isSetMappingId();
            case CLUSTERS:
                return isSetClusters();
            case UPDATE_TIME:
                return isSetUpdateTime();
            default:
                throw new IllegalStateException();
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object that) {
        return that != null && (that instanceof UserClusterInfo) && equals((UserClusterInfo) that);
    }

    /**
     * A field matches when both sides lack it, or both have it with equal values; mappingId 5 set
     * on one side and unset on the other is unequal even if the other stores 5.
     */
    public boolean equals(UserClusterInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_mappingId = isSetMappingId();
        boolean that_present_mappingId = that.isSetMappingId();
        if ((this_present_mappingId || that_present_mappingId) && !(this_present_mappingId && that_present_mappingId && this.mappingId == that.mappingId)) {
            return false;
        }
        boolean this_present_clusters = isSetClusters();
        boolean that_present_clusters = that.isSetClusters();
        if ((this_present_clusters || that_present_clusters) && !(this_present_clusters && that_present_clusters && this.clusters.equals(that.clusters))) {
            return false;
        }
        boolean this_present_updateTime = isSetUpdateTime();
        boolean that_present_updateTime = that.isSetUpdateTime();
        if ((this_present_updateTime || that_present_updateTime) && (!this_present_updateTime || !that_present_updateTime || this.updateTime != that.updateTime)) {
            return false;
        }
        return true;
    }

    /**
     * Every instance hashes to 0, which keeps hashCode consistent with equals.
     */
    @Override // java.lang.Object
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by class name first, then field by field in id order, comparing presence before
     * value; because false sorts before true, an unset field orders before a set one.
     */
    public int compareTo(UserClusterInfo other) {
        int lastComparison;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        lastComparison = Boolean.valueOf(isSetMappingId()).compareTo(Boolean.valueOf(other.isSetMappingId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides have the field, which the presence check above
        // guarantees.
        if (isSetMappingId() && (lastComparison = TBaseHelper.compareTo(this.mappingId, other.mappingId)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetClusters()).compareTo(Boolean.valueOf(other.isSetClusters()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClusters()) {
            lastComparison = TBaseHelper.compareTo(this.clusters, other.clusters);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUpdateTime()).compareTo(Boolean.valueOf(other.isSetUpdateTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (!isSetUpdateTime()) {
            return 0;
        }
        lastComparison = TBaseHelper.compareTo(this.updateTime, other.updateTime);
        if (lastComparison != 0) {
            return lastComparison;
        }
        return 0;
    }

    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the STOP marker (type 0). Each known id whose type code matches is
     * stored, and anything else is skipped, so unknown or mistyped fields are dropped without
     * failing.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            boolean typeMatches = true;
            if (field.type != 0) {
                switch (field.id) {
                    case 1:
                        if (field.type != 10) {
                            typeMatches = false;
                        }
                        if (!typeMatches) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.mappingId = iprot.readI64();
                            setMappingIdIsSet(true);
                            break;
                        }
                    case 2:
                        if (field.type != 15) {
                            typeMatches = false;
                        }
                        if (!typeMatches) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            TList _list = iprot.readListBegin();
                            // Replaces any existing list, presized to the declared count, and
                            // fills it by letting each new ClusterNodeInfo read itself from the
                            // stream.
                            this.clusters = new ArrayList(_list.size);
                            for (int _i = 0; _i < _list.size; _i++) {
                                ClusterNodeInfo _elem = new ClusterNodeInfo();
                                _elem.read(iprot);
                                this.clusters.add(_elem);
                            }
                            iprot.readListEnd();
                            break;
                        }
                    case 3:
                        if (field.type != 10) {
                            typeMatches = false;
                        }
                        if (!typeMatches) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.updateTime = iprot.readI64();
                            setUpdateTimeIsSet(true);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            } else {
                iprot.readStructEnd();
                // Runs validate once the whole struct has been consumed.
                validate();
                return;
            }
        }
    }

    /**
     * Runs validate, then writes the present fields in id order (1, 2, 3) and ends with the STOP
     * marker that ends the reader's loop.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (isSetMappingId()) {
            oprot.writeFieldBegin(MAPPING_ID_FIELD_DESC);
            oprot.writeI64(this.mappingId);
            oprot.writeFieldEnd();
        }
        if (this.clusters != null && isSetClusters()) {
            oprot.writeFieldBegin(CLUSTERS_FIELD_DESC);
            // The list header carries the element type (12, STRUCT) and the count before the
            // elements are written.
            oprot.writeListBegin(new TList((byte) 12, this.clusters.size()));
            for (ClusterNodeInfo _iter : this.clusters) {
                _iter.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (isSetUpdateTime()) {
            oprot.writeFieldBegin(UPDATE_TIME_FIELD_DESC);
            oprot.writeI64(this.updateTime);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints only present fields, with a comma between them; for example mappingId 7 and
        // updateTime 100 with no list give "UserClusterInfo(mappingId:7, updateTime:100)".
        StringBuilder sb = new StringBuilder("UserClusterInfo(");
        boolean first = true;
        if (isSetMappingId()) {
            sb.append("mappingId:");
            sb.append(this.mappingId);
            first = false;
        }
        if (isSetClusters()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("clusters:");
            if (this.clusters == null) {
                sb.append("null");
            } else {
                sb.append(this.clusters);
            }
            first = false;
        }
        if (isSetUpdateTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("updateTime:");
            sb.append(this.updateTime);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so read and write never reject a struct here.
     */
    public void validate() throws TException {
    }

    /**
     * Maps each field to its Thrift id and name, for lookup by id during deserialization or by
     * name.
     */
    public enum _Fields implements TFieldIdEnum {
        MAPPING_ID((short) 1, "mappingId"),
        CLUSTERS((short) 2, "clusters"),
        UPDATE_TIME((short) 3, "updateTime");
        
        /**
         * Filled once by the static block below, keyed by each constant's field name.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1, 2 or 3; for example, 4 yields null.
         */
        public static _Fields findByThriftId(int fieldId) {
            if (fieldId == 1) {
                return MAPPING_ID;
            }
            if (fieldId == 2) {
                return CLUSTERS;
            }
            if (fieldId != 3) {
                return null;
            }
            return UPDATE_TIME;
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException instead of returning
         * null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public short getThriftFieldId() {
            return this._thriftId;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public String getFieldName() {
            return this._fieldName;
        }
    }
}
