/*
 * Holds a people id and the name to give it, and moves the pair to and from a Thrift protocol as a
 * struct with string fields 1 and 2. The _Fields enum and the static metaDataMap let generic
 * Thrift code find each field by id or by name. setFieldValue, getFieldValue and isSet send those
 * generic lookups to the typed accessors. A field counts as set exactly when its reference is
 * non-null, so there are no separate flag bits. read and write both run validate, which demands
 * both strings, so an instance missing either cannot be written and cannot come out of a
 * successful read.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class SetPeopleNameOperation implements Serializable, Cloneable, TBase<SetPeopleNameOperation, SetPeopleNameOperation._Fields> {
    /**
     * Type code 11 is Thrift's string type, and the shorts 1 and 2 are the field ids that read
     * matches in its switch. Changing an id here without changing read and findByThriftId breaks
     * round trips.
     */
    private static final TStruct STRUCT_DESC = new TStruct("SetPeopleNameOperation");
    private static final TField PEOPLE_ID_FIELD_DESC = new TField("peopleId", (byte) 11, (short) 1);
    private static final TField PEOPLE_NAME_FIELD_DESC = new TField("peopleName", (byte) 11, (short) 2);
    private String peopleId;
    private String peopleName;
    /**
     * Filled once in the static block below, keyed by _Fields, and wrapped unmodifiable so callers
     * cannot alter it.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        PEOPLE_ID((short) 1, "peopleId"),
        PEOPLE_NAME((short) 2, "peopleName");

        /**
         * Name-to-constant index that the static loop below builds from each constant's
         * getFieldName. For example, findByName("peopleName") returns PEOPLE_NAME, and an unknown
         * name yields null.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Ids are matched by hand, so this switch must stay in step with the constants and the
            // TField descriptors. Any id other than 1 or 2 gives null.
            _Fields fields;
            switch (fieldId) {
                case 1:
                    fields = PEOPLE_ID;
                    break;
                case 2:
                    fields = PEOPLE_NAME;
                    break;
                default:
                    fields = null;
                    break;
            }
            return fields;
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            return (_Fields) byName.get(name);
        }

        private final String _fieldName;
        private final short _thriftId;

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
    }

    static {
        // Requirement byte 1 is Thrift's REQUIRED marker and value type 11 is string. The map is
        // registered in FieldMetaData's global registry under this class so reflective Thrift
        // tools can look it up.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.PEOPLE_ID, new FieldMetaData("peopleId", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.PEOPLE_NAME, new FieldMetaData("peopleName", (byte) 1, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SetPeopleNameOperation.class, metaDataMap);
    }

    public SetPeopleNameOperation() {
    }

    /**
     * Stores both references as given; passing null leaves that field unset, which validate later
     * rejects.
     */
    public SetPeopleNameOperation(String peopleId, String peopleName) {
        this();
        this.peopleId = peopleId;
        this.peopleName = peopleName;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SetPeopleNameOperation(SetPeopleNameOperation other) {
        // Strings are immutable, so sharing the references still gives an independent copy; a
        // field unset in other stays null here.
        if (other.isSetPeopleId()) {
            this.peopleId = other.peopleId;
        }
        if (other.isSetPeopleName()) {
            this.peopleName = other.peopleName;
        }
    }

    public SetPeopleNameOperation deepCopy() {
        return new SetPeopleNameOperation(this);
    }

    @Override
    public void clear() {
        this.peopleId = null;
        this.peopleName = null;
    }

    public String getPeopleId() {
        return this.peopleId;
    }

    public SetPeopleNameOperation setPeopleId(String peopleId) {
        this.peopleId = peopleId;
        return this;
    }

    public void unsetPeopleId() {
        this.peopleId = null;
    }

    public boolean isSetPeopleId() {
        return this.peopleId != null;
    }

    /**
     * Being set is the same as being non-null, so false clears the field while true changes
     * nothing.
     */
    public void setPeopleIdIsSet(boolean value) {
        if (!value) {
            this.peopleId = null;
        }
    }

    public String getPeopleName() {
        return this.peopleName;
    }

    public SetPeopleNameOperation setPeopleName(String peopleName) {
        this.peopleName = peopleName;
        return this;
    }

    public void unsetPeopleName() {
        this.peopleName = null;
    }

    public boolean isSetPeopleName() {
        return this.peopleName != null;
    }

    public void setPeopleNameIsSet(boolean value) {
        if (!value) {
            this.peopleName = null;
        }
    }

    /**
     * A null value unsets the field, and any other value is cast to String, so a non-String
     * argument throws ClassCastException. A null field throws NullPointerException from the enum
     * switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PEOPLE_ID:
                if (value == null) {
                    unsetPeopleId();
                    return;
                } else {
                    setPeopleId((String) value);
                    return;
                }
            case PEOPLE_NAME:
                if (value == null) {
                    unsetPeopleName();
                    return;
                } else {
                    setPeopleName((String) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the raw value, which is null when the field is unset; a null field throws
     * NullPointerException from the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PEOPLE_ID:
                return getPeopleId();
            case PEOPLE_NAME:
                return getPeopleName();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case PEOPLE_ID:
                    return isSetPeopleId();
                case PEOPLE_NAME:
                    return isSetPeopleName();
                default:
                    throw new IllegalStateException();
            }
        }
        throw new IllegalArgumentException();
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof SetPeopleNameOperation)) {
            return false;
        }
        return equals((SetPeopleNameOperation) that);
    }

    /**
     * Two unset fields count as equal, a set field against an unset one does not, and two set
     * fields compare with String.equals. For example, ("p1", null) equals ("p1", null) but not
     * ("p1", "a").
     */
    public boolean equals(SetPeopleNameOperation that) {
        if (that == null) {
            return false;
        }
        boolean this_present_peopleId = isSetPeopleId();
        boolean that_present_peopleId = that.isSetPeopleId();
        if (this_present_peopleId || that_present_peopleId) {
            if (!this_present_peopleId || !that_present_peopleId || !this.peopleId.equals(that.peopleId)) {
                return false;
            }
        }
        boolean this_present_peopleName = isSetPeopleName();
        boolean that_present_peopleName = that.isSetPeopleName();
        if (this_present_peopleName || that_present_peopleName) {
            if (!this_present_peopleName || !that_present_peopleName || !this.peopleName.equals(that.peopleName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the constant 0 for every instance, which keeps equal objects at equal hashes but
     * places all instances in the same hash bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field, first by whether each is set, then by the string values through
     * TBaseHelper, and the first nonzero result wins. Boolean false sorts before true, so an unset
     * field sorts first. A null other throws NullPointerException from getClass.
     */
    public int compareTo(SetPeopleNameOperation other) {
        if (getClass().equals(other.getClass())) {
            int lastComparison = Boolean.valueOf(isSetPeopleId()).compareTo(Boolean.valueOf(other.isSetPeopleId()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetPeopleId()) {
                lastComparison = TBaseHelper.compareTo(this.peopleId, other.peopleId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetPeopleName()).compareTo(Boolean.valueOf(other.isSetPeopleName()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetPeopleName()) {
                lastComparison = TBaseHelper.compareTo(this.peopleName, other.peopleName);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(other.getClass().getName());
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fields already in this object are not cleared first, so a field absent from the input keeps
     * its earlier value when validate runs.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type 0 is Thrift's STOP marker, which ends the struct. Only then is validate run,
            // and it throws if either string is still null.
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    // A known id with an unexpected type is skipped rather than failing, as is any
                    // unknown id in the default branch.
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.peopleId = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.peopleName = iprot.readString();
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    public void write(TProtocol oprot) throws TException {
        // Because validate runs first, an incomplete object throws TProtocolException before
        // anything is written to oprot.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.peopleId != null) {
            oprot.writeFieldBegin(PEOPLE_ID_FIELD_DESC);
            oprot.writeString(this.peopleId);
            oprot.writeFieldEnd();
        }
        if (this.peopleName != null) {
            oprot.writeFieldBegin(PEOPLE_NAME_FIELD_DESC);
            oprot.writeString(this.peopleName);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("SetPeopleNameOperation(");
        sb.append("peopleId:");
        if (this.peopleId == null) {
            sb.append("null");
        } else {
            sb.append(this.peopleId);
        }
        // first is false here, so the separator is always appended and both fields always appear,
        // for example SetPeopleNameOperation(peopleId:p1, peopleName:null).
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("peopleName:");
        if (this.peopleName == null) {
            sb.append("null");
        } else {
            sb.append(this.peopleName);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * peopleId is checked before peopleName, so when both are missing only the peopleId error is
     * reported; the message embeds the toString output.
     */
    public void validate() throws TException {
        if (this.peopleId == null) {
            throw new TProtocolException("Required field 'peopleId' was not present! Struct: " + toString());
        } else if (this.peopleName == null) {
            throw new TProtocolException("Required field 'peopleName' was not present! Struct: " + toString());
        }
    }
}
