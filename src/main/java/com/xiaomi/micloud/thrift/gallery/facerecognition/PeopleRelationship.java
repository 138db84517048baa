/*
 * Carries an optional relation value and an optional free-text relation label as a Thrift struct,
 * and serializes it to and from a Thrift protocol. Field 1 travels as the relation's 32-bit
 * integer value and field 2 as a string. read matches fields by these ids and types, write emits
 * only non-null fields in id order, and both call the empty validate. A field is set exactly when
 * its reference is non-null, and every accessor, equals, compareTo and toString relies on that
 * single test. The nested _Fields enum links ids and names to fields for the generic get, set and
 * isSet methods and for the static metadata map.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.Relation;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class PeopleRelationship implements Serializable, Cloneable, TBase<PeopleRelationship, PeopleRelationship._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("PeopleRelationship");
    /**
     * These are the descriptors write uses. Type code 8 is Thrift's 32-bit integer and 11 its
     * string type; the shorts are the ids read dispatches on.
     */
    private static final TField RELATION_FIELD_DESC = new TField("relation", (byte)8, (short)1);
    private static final TField RELATION_TEXT_FIELD_DESC = new TField("relationText", (byte)11, (short)2);
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private Relation relation;
    /**
     * Null means unset. An empty string counts as set and is written and compared like any other
     * value.
     */
    private String relationText;

    public PeopleRelationship() {
    }

    /**
     * Copies set fields by reference; relationText can be shared because Java strings are
     * immutable.
     */
    public PeopleRelationship(PeopleRelationship other) {
        if(other.isSetRelation()) {
            this.relation = other.relation;
        }

        if(other.isSetRelationText()) {
            this.relationText = other.relationText;
        }

    }

    public PeopleRelationship deepCopy() {
        return new PeopleRelationship(this);
    }

    public void clear() {
        this.relation = null;
        this.relationText = null;
    }

    public Relation getRelation() {
        return this.relation;
    }

    public PeopleRelationship setRelation(Relation relation) {
        this.relation = relation;
        return this;
    }

    public void unsetRelation() {
        this.relation = null;
    }

    public boolean isSetRelation() {
        return this.relation != null;
    }

    public void setRelationIsSet(boolean value) {
        if(!value) {
            this.relation = null;
        }

    }

    public String getRelationText() {
        return this.relationText;
    }

    public PeopleRelationship setRelationText(String relationText) {
        this.relationText = relationText;
        return this;
    }

    public void unsetRelationText() {
        this.relationText = null;
    }

    public boolean isSetRelationText() {
        return this.relationText != null;
    }

    /**
     * Passing true does nothing because set-ness follows from non-null; only false clears the
     * text.
     */
    public void setRelationTextIsSet(boolean value) {
        if(!value) {
            this.relationText = null;
        }

    }

    /**
     * A null value unsets the field. A non-null value is cast to Relation or String, so a
     * mismatched type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
        case RELATION:
            if(value == null) {
                this.unsetRelation();
            } else {
                this.setRelation((Relation)value);
            }
            break;
        case RELATION_TEXT:
            if(value == null) {
                this.unsetRelationText();
            } else {
                this.setRelationText((String)value);
            }
        }

    }

    /**
     * Switching on a null field throws NullPointerException before the default branch is reached.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
        case RELATION:
            return this.getRelation();
        case RELATION_TEXT:
            return this.getRelationText();
        default:
            throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
            case RELATION:
                return this.isSetRelation();
            case RELATION_TEXT:
                return this.isSetRelationText();
            default:
                throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        return that == null?false:(that instanceof PeopleRelationship?this.equals((PeopleRelationship)that):false);
    }

    /**
     * Fields are checked in id order: both unset, or both set and equal, passes, while set on only
     * one side fails. relationText uses String.equals, so the comparison is case-sensitive.
     */
    public boolean equals(PeopleRelationship that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_relation = this.isSetRelation();
            boolean that_present_relation = that.isSetRelation();
            if(this_present_relation || that_present_relation) {
                if(!this_present_relation || !that_present_relation) {
                    return false;
                }

                if(!this.relation.equals(that.relation)) {
                    return false;
                }
            }

            boolean this_present_relationText = this.isSetRelationText();
            boolean that_present_relationText = that.isSetRelationText();
            if(!this_present_relationText && !that_present_relationText) {
                return true;
            } else if(this_present_relationText && that_present_relationText) {
                return this.relationText.equals(that.relationText);
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Differing classes order by class name. Otherwise each field compares presence first, unset
     * before set, and then its value. Strings compare lexicographically by character code, so
     * "Aunt" sorts before "aunt" because 'A' (65) is below 'a' (97).
     */
    public int compareTo(PeopleRelationship other) {
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            PeopleRelationship typedOther = other;
            lastComparison = Boolean.valueOf(this.isSetRelation()).compareTo(Boolean.valueOf(typedOther.isSetRelation()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetRelation()) {
                    lastComparison = TBaseHelper.compareTo(this.relation, typedOther.relation);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetRelationText()).compareTo(Boolean.valueOf(typedOther.isSetRelationText()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetRelationText()) {
                        lastComparison = TBaseHelper.compareTo(this.relationText, typedOther.relationText);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Loops until the stop marker. A field with an unknown id, or one whose type is not the
     * expected 8 or 11, is skipped through TProtocolUtil.skip. Members missing from the stream are
     * left as they were, so reading into a populated object keeps their old values.
     */
    public void read(TProtocol iprot) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while(true) {
            schemeField = iprot.readFieldBegin();
            if(schemeField.type == 0) {
                iprot.readStructEnd();
                this.validate();
                return;
            }

            switch(schemeField.id) {
            case 1:
                if(schemeField.type == 8) {
                    // The decoded integer goes through Relation.findByValue, and a null result
                    // leaves relation unset.
                    this.relation = Relation.findByValue(iprot.readI32());
                } else {
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                break;
            case 2:
                if(schemeField.type == 11) {
                    // The string is stored exactly as read, empty strings included.
                    this.relationText = iprot.readString();
                } else {
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                break;
            default:
                TProtocolUtil.skip(iprot, schemeField.type);
            }

            // Closes each handled or skipped field before the next readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes only non-null fields, relation as its getValue integer and relationText as a string,
     * then the stop marker read waits for. An instance with both fields unset writes just the stop
     * marker.
     */
    public void write(TProtocol oprot) throws TException {
        this.validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if(this.relation != null && this.isSetRelation()) {
            oprot.writeFieldBegin(RELATION_FIELD_DESC);
            oprot.writeI32(this.relation.getValue());
            oprot.writeFieldEnd();
        }

        if(this.relationText != null && this.isSetRelationText()) {
            oprot.writeFieldBegin(RELATION_TEXT_FIELD_DESC);
            oprot.writeString(this.relationText);
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Prints only set fields, joined by a comma when both are present; with relation unset and
     * text "friend", the result is PeopleRelationship(relationText:friend).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("PeopleRelationship(");
        boolean first = true;
        if(this.isSetRelation()) {
            sb.append("relation:");
            if(this.relation == null) {
                sb.append("null");
            } else {
                sb.append(this.relation);
            }

            first = false;
        }

        if(this.isSetRelationText()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("relationText:");
            if(this.relationText == null) {
                sb.append("null");
            } else {
                sb.append(this.relationText);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    static {
        // The map is raw, but its keys are _Fields constants. relation is an optional enum field,
        // and relationText an optional plain string field (type 11).
        Map tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.RELATION, new FieldMetaData("relation", (byte)2, new EnumMetaData((byte)16, Relation.class)));
        tmpMap.put(_Fields.RELATION_TEXT, new FieldMetaData("relationText", (byte)2, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(PeopleRelationship.class, metaDataMap);
    }

    public static enum _Fields implements TFieldIdEnum {
        RELATION((short)1, "relation"),
        RELATION_TEXT((short)2, "relationText");

        /**
         * Filled from every constant's field name by the enum's trailing static block; a name not
         * present makes findByName return null.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Maps 1 and 2 to fields and any other id to null; the last case needs no break because
         * nothing follows it.
         */
        public static _Fields findByThriftId(int fieldId) {
            _Fields fields = null;
            switch(fieldId) {
            case 1:
                fields = RELATION;
                break;
            case 2:
                fields = RELATION_TEXT;
            }

            return fields;
        }

        /**
         * For callers that require a field: it turns the null from findByThriftId into an
         * IllegalArgumentException naming the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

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
            _Fields[] allFields = values();
            int count = allFields.length;

            for(int i = 0; i < count; ++i) {
                _Fields field = allFields[i];
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
