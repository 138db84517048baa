/*
 * Holds one face-cluster recommendation and moves it to and from a Thrift protocol. It has a
 * required double score, an optional string id and an optional list of string face entries. read
 * fills the fields from an incoming field stream, skips unknown or mistyped ids, and fails if the
 * score never arrived; write always emits the score and emits the other two only when they are
 * non-null. Because a primitive double cannot be null, bit 0 of a BitSet records whether the score
 * is present, while the id and the list count as present exactly when they are non-null. The
 * _Fields enum and metaDataMap let generic Thrift code reach each field by id or name through
 * setFieldValue, getFieldValue and isSet.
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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

// 专门用于面部聚类推荐的数据结构
public class ClusterNodeRecommendation implements Serializable, Cloneable, TBase<ClusterNodeRecommendation, ClusterNodeRecommendation._Fields> {
    /**
     * Index of the score's presence bit; the score accessors use the literal 0 rather than this
     * constant, so the two must stay in step.
     */
    private static final int __SIMILARITYSCORE_ISSET_ID = 0;

    private static final TStruct STRUCT_DESC = new TStruct("ClusterNodeRecommendation");

    /**
     * The type bytes follow Thrift's TType codes (4 double, 11 string, 15 list), and the short is
     * the field id that read switches on.
     */
    private static final TField SIMILARITY_SCORE_FIELD_DESC = new TField("similarityScore", (byte) 4, (short) 1);
    private static final TField CLUSTER_ID_FIELD_DESC = new TField("clusterId", (byte) 11, (short) 2);
    private static final TField RECOMMEND_FACES_FIELD_DESC = new TField("recommendFaces", (byte) 15, (short) 3);
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // In FieldMetaData the requirement byte 1 marks the score as required and 2 marks the id
        // and the list as optional; the list entry also records its element type as string.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.SIMILARITY_SCORE,
                new FieldMetaData("similarityScore", (byte) 1, new FieldValueMetaData((byte)4)));
        tmpMap.put(_Fields.CLUSTER_ID,
                new FieldMetaData("clusterId", (byte) 2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.RECOMMEND_FACES,
                new FieldMetaData("recommendFaces", (byte) 2,
                new ListMetaData((byte)15,
                new FieldValueMetaData((byte)11))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registering the map globally lets Thrift's metadata lookups find this struct's field
        // descriptions by class.
        FieldMetaData.addStructMetaDataMap(ClusterNodeRecommendation.class, metaDataMap);
    }

    private double similarityScore;
    private String clusterId;
    private List<String> recommendFaces;

    public enum _Fields
            implements TFieldIdEnum
    {
        SIMILARITY_SCORE((short) 1, "similarityScore"),
        CLUSTER_ID((short) 2, "clusterId"),
        RECOMMEND_FACES((short) 3, "recommendFaces");

        /**
         * Filled once by the static block at the end of the enum, after every constant exists, so
         * findByName works for exactly the three field names.
         */
        private static final Map<String, _Fields> byName = new HashMap();

        private final short _thriftId;
        private final String _fieldName;

        /**
         * Maps a wire id to its constant, for example 3 to RECOMMEND_FACES, and returns null for
         * any other id, such as 4.
         */
        public static _Fields findByThriftId(int fieldId)
        {
            switch (fieldId)
            {
                case 1:
                    return SIMILARITY_SCORE;
                case 2:
                    return CLUSTER_ID;
                case 3:
                    return RECOMMEND_FACES;
            }
            return null;
        }

        /**
         * Same lookup, but an unknown id raises IllegalArgumentException instead of returning
         * null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId)
        {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        public static _Fields findByName(String name)
        {
            return (_Fields)byName.get(name);
        }

        private _Fields(short thriftId, String fieldName)
        {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static
        {
            for (_Fields field : EnumSet.allOf(_Fields.class))
                byName.put(field.getFieldName(), field);
        }
    }

    /**
     * Only one bit is needed, since only the score is a primitive; a fresh object therefore starts
     * with the score unset at 0.0.
     */
    private BitSet __isset_bit_vector = new BitSet(1);

    public ClusterNodeRecommendation()
    {
    }

    /**
     * Sets the score and marks it present, and leaves the id and the list null, so the result
     * already passes read's required-field rule.
     */
    public ClusterNodeRecommendation(double similarityScore)
    {
        this();
        this.similarityScore = similarityScore;
        setSimilarityScoreIsSet(true);
    }

    /**
     * clear followed by or copies the presence bits exactly. The list is rebuilt into a new
     * ArrayList so later adds on either object do not affect the other, while the strings
     * themselves are shared. A null list in the source stays null here.
     */
    public ClusterNodeRecommendation(ClusterNodeRecommendation other)
    {
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        this.similarityScore = other.similarityScore;
        if (other.isSetClusterId()) {
            this.clusterId = other.clusterId;
        }
        if (other.isSetRecommendFaces()) {
            List __this__recommendFaces = new ArrayList();
            for (String other_element : other.recommendFaces) {
                String other_element_copy = other_element;

                __this__recommendFaces.add(other_element_copy);
            }
            this.recommendFaces = __this__recommendFaces;
        }
    }

    public ClusterNodeRecommendation deepCopy()
    {
        return new ClusterNodeRecommendation(this);
    }

    /**
     * Returns the object to the no-argument state: score 0.0 and unset, id and list absent.
     */
    public void clear()
    {
        setSimilarityScoreIsSet(false);
        this.similarityScore = 0.0D;
        this.clusterId = null;

        this.recommendFaces = null;
    }

    public double getSimilarityScore() {
        return this.similarityScore;
    }

    public ClusterNodeRecommendation setSimilarityScore(double similarityScore) {
        this.similarityScore = similarityScore;
        setSimilarityScoreIsSet(true);
        return this;
    }

    /**
     * Only clears the presence bit; the old number stays in the field, so getSimilarityScore and
     * write still use it.
     */
    public void unsetSimilarityScore() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetSimilarityScore()
    {
        return this.__isset_bit_vector.get(0);
    }

    public void setSimilarityScoreIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public String getClusterId() {
        return this.clusterId;
    }

    public ClusterNodeRecommendation setClusterId(String clusterId)
    {
        this.clusterId = clusterId;
        return this;
    }

    public void unsetClusterId()
    {
        this.clusterId = null;
    }

    public boolean isSetClusterId()
    {
        return this.clusterId != null;
    }

    /**
     * Passing true has no effect, because the id counts as present only when it is non-null.
     */
    public void setClusterIdIsSet(boolean value)
    {
        if (!value)
            this.clusterId = null;
    }

    /**
     * Yields 0 both for an absent list and for an empty one; isSetRecommendFaces tells the two
     * apart.
     */
    public int getRecommendFacesSize() {
        return this.recommendFaces == null ? 0 : this.recommendFaces.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is absent, so callers must check before
     * iterating.
     */
    public Iterator<String> getRecommendFacesIterator() {
        return this.recommendFaces == null ? null : this.recommendFaces.iterator();
    }

    /**
     * Creates the list on first use. Duplicates and null elements are appended as given.
     */
    public void addToRecommendFaces(String elem) {
        if (this.recommendFaces == null) {
            this.recommendFaces = new ArrayList();
        }
        this.recommendFaces.add(elem);
    }

    public List<String> getRecommendFaces() {
        return this.recommendFaces;
    }

    /**
     * Stores the caller's list reference itself, and getRecommendFaces returns that same
     * reference, so changes made through either one show up in this object.
     */
    public ClusterNodeRecommendation setRecommendFaces(List<String> recommendFaces)
    {
        this.recommendFaces = recommendFaces;
        return this;
    }

    public void unsetRecommendFaces()
    {
        this.recommendFaces = null;
    }

    public boolean isSetRecommendFaces()
    {
        return this.recommendFaces != null;
    }

    public void setRecommendFacesIsSet(boolean value)
    {
        if (!value)
            this.recommendFaces = null;
    }

    /**
     * A null value unsets the field. A non-null value of the wrong type fails the cast with
     * ClassCastException, for example an Integer for SIMILARITY_SCORE.
     */
    public void setFieldValue(_Fields field, Object value)
    {
        switch (field) {
            case SIMILARITY_SCORE:
                if (value == null)
                    unsetSimilarityScore();
                else
                    setSimilarityScore(((Double)value).doubleValue());
                break;
            case CLUSTER_ID:
                if (value == null)
                    unsetClusterId();
                else {
                    setClusterId((String)value);
                }
                break;
            case RECOMMEND_FACES:
                if (value == null)
                    unsetRecommendFaces();
                else
                    setRecommendFaces((List)value);
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case SIMILARITY_SCORE:
                // The score is boxed whether or not its presence bit is set, so an unset score
                // reads back as its stored number.
                return Double.valueOf(getSimilarityScore());
            case CLUSTER_ID:
                return getClusterId();
            case RECOMMEND_FACES:
                return getRecommendFaces();
        }
        throw new IllegalStateException();
    }

    /**
     * A null field is rejected up front, before the switch would dereference it.
     */
    public boolean isSet(_Fields field)
    {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case SIMILARITY_SCORE:
                return isSetSimilarityScore();
            case CLUSTER_ID:
                return isSetClusterId();
            case RECOMMEND_FACES:
                return isSetRecommendFaces();
        }
        throw new IllegalStateException();
    }

    public boolean equals(Object that)
    {
        if ((that == null) || (!(that instanceof ClusterNodeRecommendation))) {
            return false;
        }
        return equals((ClusterNodeRecommendation)that);
    }

    /**
     * Both presence flags for the score are fixed to true, so scores are compared by value even
     * when unset; an unset 0.0 equals a set 0.0. The id and the list must be both absent, or both
     * present and equal by String.equals and List.equals.
     */
    public boolean equals(ClusterNodeRecommendation that) {
        if (that == null) {
            return false;
        }

        boolean this_present_similarityScore = true;
        boolean that_present_similarityScore = true;
        if ((this_present_similarityScore) || (that_present_similarityScore)) {
            if ((!this_present_similarityScore) || (!that_present_similarityScore)) {
                return false;
            }
            if (this.similarityScore != that.similarityScore) {
                return false;
            }
        }

        boolean this_present_clusterId = isSetClusterId();
        boolean that_present_clusterId = that.isSetClusterId();
        if ((this_present_clusterId) || (that_present_clusterId)) {
            if ((!this_present_clusterId) || (!that_present_clusterId)) {
                return false;
            }
            if (!this.clusterId.equals(that.clusterId)) {
                return false;
            }

        }

        boolean this_present_recommendFaces = isSetRecommendFaces();
        boolean that_present_recommendFaces = that.isSetRecommendFaces();
        if ((this_present_recommendFaces) || (that_present_recommendFaces)) {
            if ((!this_present_recommendFaces) || (!that_present_recommendFaces)) {
                return false;
            }
            if (!this.recommendFaces.equals(that.recommendFaces)) {
                return false;
            }

        }

        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Orders by score, then id, then list. For each field an unset value sorts before a set one,
     * because Boolean false is less than true. For example, if this object lacks an id and the
     * other has one, the result is -1 even when the scores match.
     */
    public int compareTo(ClusterNodeRecommendation other)
    {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        ClusterNodeRecommendation typedOther = (ClusterNodeRecommendation)other;

        lastComparison = Boolean.valueOf(isSetSimilarityScore()).compareTo(Boolean.valueOf(typedOther.isSetSimilarityScore()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSimilarityScore()) {
            lastComparison = TBaseHelper.compareTo(this.similarityScore, typedOther.similarityScore);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetClusterId()).compareTo(Boolean.valueOf(typedOther.isSetClusterId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClusterId()) {
            lastComparison = TBaseHelper.compareTo(this.clusterId, typedOther.clusterId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRecommendFaces()).compareTo(Boolean.valueOf(typedOther.isSetRecommendFaces()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRecommendFaces()) {
            lastComparison = TBaseHelper.compareTo(this.recommendFaces, typedOther.recommendFaces);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId)
    {
        return _Fields.findByThriftId(fieldId); } 
    /**
     * Reads fields until one arrives with type 0, Thrift's stop marker. Nothing is reset first, so
     * a field missing from the stream keeps whatever value this object already held.
     */
    public void read(TProtocol iprot) throws TException {
        TField __field;
        iprot.readStructBegin();
        while (true)
        {
            __field = iprot.readFieldBegin();
            if (__field.type == 0) {
                break;
            }
            switch (__field.id) {
                case 1:
                    // A known id whose wire type does not match the expected type is skipped, not
                    // rejected, so that field keeps its previous value.
                    if (__field.type == 4) {
                        this.similarityScore = iprot.readDouble();
                        setSimilarityScoreIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 2:
                    if (__field.type == 11) {
                        this.clusterId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                case 3:
                    if (__field.type == 15) {
                        TList _list0 = iprot.readListBegin();
                        // The ArrayList is sized from the declared element count, and exactly that
                        // many strings are then read.
                        this.recommendFaces = new ArrayList(_list0.size);
                        for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                            String _elem2;
                            _elem2 = iprot.readString();
                            this.recommendFaces.add(_elem2);
                        }
                        iprot.readListEnd();
                    } else {
                        TProtocolUtil.skip(iprot, __field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, __field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // The required check runs after readStructEnd, so the whole struct has been consumed
        // before the exception is thrown.
        if (!isSetSimilarityScore()) {
            throw new TProtocolException("Required field 'similarityScore' was not found in serialized data! Struct: " + toString());
        }
        validate();
    }

    public void write(TProtocol oprot)
            throws TException
    {
        // validate does nothing, so write never refuses. The score is written unconditionally,
        // even when its presence bit is clear, so after clear the value 0.0 goes out.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(SIMILARITY_SCORE_FIELD_DESC);
        oprot.writeDouble(this.similarityScore);
        oprot.writeFieldEnd();
        if ((this.clusterId != null) && (isSetClusterId())) {
            oprot.writeFieldBegin(CLUSTER_ID_FIELD_DESC);
            oprot.writeString(this.clusterId);
            oprot.writeFieldEnd();
        }
        if ((this.recommendFaces != null) && (isSetRecommendFaces())) {
            oprot.writeFieldBegin(RECOMMEND_FACES_FIELD_DESC);
            // The list header carries element type 11 (string) and the current size, followed by
            // that many strings.
            oprot.writeListBegin(new TList((byte) 11, this.recommendFaces.size()));
            for (String _iter3 : this.recommendFaces) {
                oprot.writeString(_iter3);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The stop field ends the struct on the wire; read relies on it to leave its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * The score is always printed, even when unset. The id and the list appear only when they are
     * present, each preceded by a comma separator.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("ClusterNodeRecommendation(");
        boolean first = true;

        sb.append("similarityScore:");
        sb.append(this.similarityScore);
        first = false;
        if (isSetClusterId()) {
            if (!first) sb.append(", ");
            sb.append("clusterId:");
            if (this.clusterId == null)
                sb.append("null");
            else {
                sb.append(this.clusterId);
            }
            first = false;
        }
        if (isSetRecommendFaces()) {
            if (!first) sb.append(", ");
            sb.append("recommendFaces:");
            if (this.recommendFaces == null)
                sb.append("null");
            else {
                sb.append(this.recommendFaces);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException
    {
    }
}
