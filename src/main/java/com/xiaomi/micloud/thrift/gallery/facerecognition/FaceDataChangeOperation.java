/*
 * Holds three optional string fields, numbered 1 to 3, and moves them to and from a Thrift
 * protocol stream. A field counts as set only when its reference is non-null, and setters, unset
 * methods, equals, compareTo, toString and write all share that one rule. write emits only set
 * fields in id order, and read fills fields by id while skipping anything it does not recognise.
 * The static block publishes field metadata keyed by the nested _Fields enum. That enum also maps
 * wire ids and names to fields for the generic TBase accessors.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Implements TBase so generic Thrift code can read, write, copy and compare it through the _Fields
 * keys.
 */
public class FaceDataChangeOperation implements Serializable, Cloneable, TBase<FaceDataChangeOperation, FaceDataChangeOperation._Fields> {
    /**
     * Descriptors used only by write: the struct name and, for each field, its name, Thrift type
     * 11 (string) and field id. These ids must match the ids read switches on and the _Fields
     * constants.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceDataChangeOperation");
    private static final TField FACE_ID_FIELD_DESC = new TField("faceId", (byte)11, (short)1);
    private static final TField SRC_PEOPLE_ID_FIELD_DESC = new TField("srcPeopleId", (byte)11, (short)2);
    private static final TField DEST_PEOPLE_ID_FIELD_DESC = new TField("destPeopleId", (byte)11, (short)3);
    /**
     * Each field is unset while null and there are no separate isset flags, so storing null
     * through a setter is the same as unsetting.
     */
    private String faceId;
    private String srcPeopleId;
    private String destPeopleId;
    /**
     * Filled once in the static block below and unmodifiable afterwards.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public FaceDataChangeOperation() {
    }

    /**
     * Copies only set fields, since unset ones are already null in the new object. Sharing the
     * String references is enough because strings are immutable. Throws NullPointerException if
     * other is null.
     */
    public FaceDataChangeOperation(FaceDataChangeOperation other) {
        if (other.isSetFaceId()) {
            this.faceId = other.faceId;
        }

        if (other.isSetSrcPeopleId()) {
            this.srcPeopleId = other.srcPeopleId;
        }

        if (other.isSetDestPeopleId()) {
            this.destPeopleId = other.destPeopleId;
        }

    }

    public FaceDataChangeOperation deepCopy() {
        return new FaceDataChangeOperation(this);
    }

    /**
     * Returns every field to unset; nothing else is held, so the object afterwards equals a
     * freshly built one.
     */
    public void clear() {
        this.faceId = null;
        this.srcPeopleId = null;
        this.destPeopleId = null;
    }

    public String getFaceId() {
        return this.faceId;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * FaceDataChangeOperation().setFaceId(a).setSrcPeopleId(b).
     */
    public FaceDataChangeOperation setFaceId(String faceId) {
        this.faceId = faceId;
        return this;
    }

    public void unsetFaceId() {
        this.faceId = null;
    }

    public boolean isSetFaceId() {
        return this.faceId != null;
    }

    /**
     * Passing true has no effect because presence is derived from the value; only false clears the
     * field.
     */
    public void setFaceIdIsSet(boolean value) {
        if (!value) {
            this.faceId = null;
        }

    }

    public String getSrcPeopleId() {
        return this.srcPeopleId;
    }

    public FaceDataChangeOperation setSrcPeopleId(String srcPeopleId) {
        this.srcPeopleId = srcPeopleId;
        return this;
    }

    public void unsetSrcPeopleId() {
        this.srcPeopleId = null;
    }

    public boolean isSetSrcPeopleId() {
        return this.srcPeopleId != null;
    }

    public void setSrcPeopleIdIsSet(boolean value) {
        if (!value) {
            this.srcPeopleId = null;
        }

    }

    public String getDestPeopleId() {
        return this.destPeopleId;
    }

    public FaceDataChangeOperation setDestPeopleId(String destPeopleId) {
        this.destPeopleId = destPeopleId;
        return this;
    }

    public void unsetDestPeopleId() {
        this.destPeopleId = null;
    }

    public boolean isSetDestPeopleId() {
        return this.destPeopleId != null;
    }

    public void setDestPeopleIdIsSet(boolean value) {
        if (!value) {
            this.destPeopleId = null;
        }

    }

    /**
     * Generic setter keyed by _Fields: null unsets, and anything else is cast to String, so a
     * non-String value throws ClassCastException. The switch has no default branch, and a null
     * field throws NullPointerException when switched on.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case FACE_ID:
                if (value == null) {
                    this.unsetFaceId();
                } else {
                    this.setFaceId((String)value);
                }
                break;
            case SRC_PEOPLE_ID:
                if (value == null) {
                    this.unsetSrcPeopleId();
                } else {
                    this.setSrcPeopleId((String)value);
                }
                break;
            case DEST_PEOPLE_ID:
                if (value == null) {
                    this.unsetDestPeopleId();
                } else {
                    this.setDestPeopleId((String)value);
                }
        }

    }

    /**
     * Returns the raw field, which is null when unset; a null field throws NullPointerException
     * from the switch before the default branch can run.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
            case FACE_ID:
                return this.getFaceId();
            case SRC_PEOPLE_ID:
                return this.getSrcPeopleId();
            case DEST_PEOPLE_ID:
                return this.getDestPeopleId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, rejects a null field with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case FACE_ID:
                    return this.isSetFaceId();
                case SRC_PEOPLE_ID:
                    return this.isSetSrcPeopleId();
                case DEST_PEOPLE_ID:
                    return this.isSetDestPeopleId();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        return that != null && that instanceof FaceDataChangeOperation ? this.equals((FaceDataChangeOperation)that) : false;
    }

    /**
     * Compares field by field. Unset on both sides counts as a match, set on only one side returns
     * false, and set on both compares the strings with String.equals. E.g. faceId "a" with
     * srcPeopleId unset equals another faceId "a" with srcPeopleId unset, but not faceId "a" with
     * srcPeopleId "b".
     */
    public boolean equals(FaceDataChangeOperation that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_faceId = this.isSetFaceId();
            boolean that_present_faceId = that.isSetFaceId();
            if (this_present_faceId || that_present_faceId) {
                if (!(this_present_faceId && that_present_faceId) || !this.faceId.equals(that.faceId)) {
                    return false;
                }
            }

            boolean this_present_srcPeopleId = this.isSetSrcPeopleId();
            boolean that_present_srcPeopleId = that.isSetSrcPeopleId();
            if (this_present_srcPeopleId || that_present_srcPeopleId) {
                if (!(this_present_srcPeopleId && that_present_srcPeopleId) || !this.srcPeopleId.equals(that.srcPeopleId)) {
                    return false;
                }
            }

            boolean this_present_destPeopleId = this.isSetDestPeopleId();
            boolean that_present_destPeopleId = that.isSetDestPeopleId();
            if (this_present_destPeopleId || that_present_destPeopleId) {
                if (!(this_present_destPeopleId && that_present_destPeopleId) || !this.destPeopleId.equals(that.destPeopleId)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Every instance gets the same hash, which keeps it consistent with equals whatever the field
     * values are.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by field id and returns the first non-zero result. For each field an unset value
     * sorts before a set one (false before true in Boolean.compareTo), and two set values are
     * compared by TBaseHelper.compareTo on the strings. E.g. faceId unset versus faceId "x"
     * returns a negative number without looking at the other fields. Throws NullPointerException
     * if other is null.
     */
    public int compareTo(FaceDataChangeOperation other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            FaceDataChangeOperation typedOther = (FaceDataChangeOperation)other;
            lastComparison = Boolean.valueOf(this.isSetFaceId()).compareTo(typedOther.isSetFaceId());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetFaceId()) {
                    lastComparison = TBaseHelper.compareTo(this.faceId, typedOther.faceId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetSrcPeopleId()).compareTo(typedOther.isSetSrcPeopleId());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetSrcPeopleId()) {
                        lastComparison = TBaseHelper.compareTo(this.srcPeopleId, typedOther.srcPeopleId);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetDestPeopleId()).compareTo(typedOther.isSetDestPeopleId());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetDestPeopleId()) {
                            lastComparison = TBaseHelper.compareTo(this.destPeopleId, typedOther.destPeopleId);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Used by generic Thrift code to turn a wire id into a field key; returns null for ids other
     * than 1 to 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the stop marker (type 0), in whatever order they arrive. A field is
     * stored only when its id is known and its type is 11 (string); mismatched types and unknown
     * ids are skipped, so data from a writer with extra fields still reads. Fields absent from the
     * stream keep the values this object already held, because nothing is cleared first.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        TField schemeField;
        while(true) {
            schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
                iprot.readStructEnd();
                // Runs after readStructEnd, so the struct has been fully consumed before
                // validation; here validate checks nothing.
                this.validate();
                return;
            }

            switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 11) {
                        this.faceId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 11) {
                        this.srcPeopleId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 11) {
                        this.destPeopleId = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
        }
    }

    /**
     * Writes set fields in id order 1, 2, 3 and then the stop marker that read waits for. Unset
     * fields are left out entirely, so a reader sees them as absent rather than as empty strings.
     */
    public void write(TProtocol oprot) throws TException {
        this.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.faceId != null && this.isSetFaceId()) {
            oprot.writeFieldBegin(FACE_ID_FIELD_DESC);
            oprot.writeString(this.faceId);
            oprot.writeFieldEnd();
        }

        if (this.srcPeopleId != null && this.isSetSrcPeopleId()) {
            oprot.writeFieldBegin(SRC_PEOPLE_ID_FIELD_DESC);
            oprot.writeString(this.srcPeopleId);
            oprot.writeFieldEnd();
        }

        if (this.destPeopleId != null && this.isSetDestPeopleId()) {
            oprot.writeFieldBegin(DEST_PEOPLE_ID_FIELD_DESC);
            oprot.writeString(this.destPeopleId);
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only set fields, joined by ", ". E.g. faceId "f1" and destPeopleId "p2" give
     * FaceDataChangeOperation(faceId:f1, destPeopleId:p2).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceDataChangeOperation(");
        // Tracks whether a separator is needed before the next field.
        boolean first = true;
        if (this.isSetFaceId()) {
            sb.append("faceId:");
            if (this.faceId == null) {
                sb.append("null");
            } else {
                sb.append(this.faceId);
            }

            first = false;
        }

        if (this.isSetSrcPeopleId()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("srcPeopleId:");
            if (this.srcPeopleId == null) {
                sb.append("null");
            } else {
                sb.append(this.srcPeopleId);
            }

            first = false;
        }

        if (this.isSetDestPeopleId()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("destPeopleId:");
            if (this.destPeopleId == null) {
                sb.append("null");
            } else {
                sb.append(this.destPeopleId);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any mix of set and unset fields.
     */
    public void validate() throws TException {
    }

    static {
        // Builds the metadata for all three fields, each with requirement type 2 (optional) and
        // value type 11 (string). It then freezes the map and registers it with FieldMetaData so
        // the metadata can be looked up by class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(FaceDataChangeOperation._Fields.FACE_ID, new FieldMetaData("faceId", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(FaceDataChangeOperation._Fields.SRC_PEOPLE_ID, new FieldMetaData("srcPeopleId", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(FaceDataChangeOperation._Fields.DEST_PEOPLE_ID, new FieldMetaData("destPeopleId", (byte)2, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FaceDataChangeOperation.class, metaDataMap);
    }

    /**
     * Keys for the three fields; each constant pairs the wire id used by read and write with the
     * field name.
     */
    public static enum _Fields implements TFieldIdEnum {
        FACE_ID((short)1, "faceId"),
        SRC_PEOPLE_ID((short)2, "srcPeopleId"),
        DEST_PEOPLE_ID((short)3, "destPeopleId");

        /**
         * Name lookup table, filled by the static block at the end of the enum once all constants
         * exist.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for unknown ids rather than throwing; use findByThriftIdOrThrow when an
         * unknown id is an error.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return FACE_ID;
                case 2:
                    return SRC_PEOPLE_ID;
                case 3:
                    return DEST_PEOPLE_ID;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Exact, case-sensitive match on names such as "faceId"; returns null when there is none.
         */
        public static _Fields findByName(String name) {
            return (_Fields)byName.get(name);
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
            // Registers every constant under its field name.
            Iterator fieldIterator = EnumSet.allOf(_Fields.class).iterator();

            while(fieldIterator.hasNext()) {
                _Fields field = (_Fields)fieldIterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
