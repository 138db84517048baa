/*
 * Carries one target people id and a list of people ids to reject against it. It moves them to and
 * from a Thrift protocol as a struct with a string field 1 and a list-of-strings field 2. The
 * _Fields enum and the static metaDataMap expose the two fields by id and name, and setFieldValue,
 * getFieldValue and isSet send generic access to the typed accessors. A field counts as set
 * exactly when its reference is non-null. Both fields are marked optional and validate checks
 * nothing, so read and write accept an object with either or both fields missing, and write emits
 * only what is present.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.ArrayList;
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
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class SetRejectPeopleOperation implements Serializable, Cloneable, TBase<SetRejectPeopleOperation, SetRejectPeopleOperation._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("SetRejectPeopleOperation");
    /**
     * Type code 11 is Thrift's string type and 15 is its list type. Ids 1 and 2 must match read's
     * switch and findByThriftId.
     */
    private static final TField TARGET_PEOPLE_ID_FIELD_DESC = new TField("targetPeopleId", (byte) 11, (short) 1);
    private static final TField REJECT_PEOPLE_IDS_FIELD_DESC = new TField("rejectPeopleIds", (byte) 15, (short) 2);
    private String targetPeopleId;
    /**
     * Null means unset, which differs from an empty list: an empty list is set and is written with
     * a size-0 header.
     */
    private List<String> rejectPeopleIds;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        TARGET_PEOPLE_ID((short) 1, "targetPeopleId"),
        REJECT_PEOPLE_IDS((short) 2, "rejectPeopleIds");

        /**
         * Filled by the static loop below, so findByName("rejectPeopleIds") returns
         * REJECT_PEOPLE_IDS and an unknown name yields null.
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
            // Any id other than 1 or 2 gives null, which fieldForId passes on to its caller.
            _Fields fields;
            switch (fieldId) {
                case 1:
                    fields = TARGET_PEOPLE_ID;
                    break;
                case 2:
                    fields = REJECT_PEOPLE_IDS;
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
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // Requirement byte 2 is Thrift's OPTIONAL marker. The list entry nests a string element
        // type inside a list type so reflective tools can see the element type.
        tmpMap.put(_Fields.TARGET_PEOPLE_ID, new FieldMetaData("targetPeopleId", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.REJECT_PEOPLE_IDS, new FieldMetaData("rejectPeopleIds", (byte) 2, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 11))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SetRejectPeopleOperation.class, metaDataMap);
    }

    public SetRejectPeopleOperation() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SetRejectPeopleOperation(SetRejectPeopleOperation other) {
        // The target id string is shared, which is enough for an immutable String. The list is
        // rebuilt element by element into a new ArrayList, so later changes to either list do not
        // reach the other.
        if (other.isSetTargetPeopleId()) {
            this.targetPeopleId = other.targetPeopleId;
        }
        if (other.isSetRejectPeopleIds()) {
            List<String> __this__rejectPeopleIds = new ArrayList();
            for (String other_element : other.rejectPeopleIds) {
                __this__rejectPeopleIds.add(other_element);
            }
            this.rejectPeopleIds = __this__rejectPeopleIds;
        }
    }

    public SetRejectPeopleOperation deepCopy() {
        return new SetRejectPeopleOperation(this);
    }

    @Override
    public void clear() {
        this.targetPeopleId = null;
        this.rejectPeopleIds = null;
    }

    public String getTargetPeopleId() {
        return this.targetPeopleId;
    }

    public SetRejectPeopleOperation setTargetPeopleId(String targetPeopleId) {
        this.targetPeopleId = targetPeopleId;
        return this;
    }

    public void unsetTargetPeopleId() {
        this.targetPeopleId = null;
    }

    public boolean isSetTargetPeopleId() {
        return this.targetPeopleId != null;
    }

    public void setTargetPeopleIdIsSet(boolean value) {
        if (!value) {
            this.targetPeopleId = null;
        }
    }

    /**
     * Treats an unset list as size 0, while the iterator getter below returns null instead of an
     * empty iterator in that case.
     */
    public int getRejectPeopleIdsSize() {
        return this.rejectPeopleIds == null ? 0 : this.rejectPeopleIds.size();
    }

    public Iterator<String> getRejectPeopleIdsIterator() {
        return this.rejectPeopleIds == null ? null : this.rejectPeopleIds.iterator();
    }

    /**
     * Creates the list on the first add, so adding to an unset object makes the field set. After
     * setRejectPeopleIds, the element goes into the caller's own list.
     */
    public void addToRejectPeopleIds(String elem) {
        if (this.rejectPeopleIds == null) {
            this.rejectPeopleIds = new ArrayList();
        }
        this.rejectPeopleIds.add(elem);
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<String> getRejectPeopleIds() {
        return this.rejectPeopleIds;
    }

    /**
     * Keeps the reference without copying; passing null makes the field unset.
     */
    public SetRejectPeopleOperation setRejectPeopleIds(List<String> rejectPeopleIds) {
        this.rejectPeopleIds = rejectPeopleIds;
        return this;
    }

    public void unsetRejectPeopleIds() {
        this.rejectPeopleIds = null;
    }

    public boolean isSetRejectPeopleIds() {
        return this.rejectPeopleIds != null;
    }

    /**
     * Being set is tied to non-null, so false clears the list and true has no effect.
     */
    public void setRejectPeopleIdsIsSet(boolean value) {
        if (!value) {
            this.rejectPeopleIds = null;
        }
    }

    /**
     * A null value unsets the field; otherwise the value is cast unchecked to List. A list holding
     * non-strings is therefore accepted here and fails only later, for example with
     * ClassCastException in write's String loop.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TARGET_PEOPLE_ID:
                if (value == null) {
                    unsetTargetPeopleId();
                    return;
                } else {
                    setTargetPeopleId((String) value);
                    return;
                }
            case REJECT_PEOPLE_IDS:
                if (value == null) {
                    unsetRejectPeopleIds();
                    return;
                } else {
                    setRejectPeopleIds((List) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the live list or string, null when unset; a null field throws NullPointerException
     * from the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TARGET_PEOPLE_ID:
                return getTargetPeopleId();
            case REJECT_PEOPLE_IDS:
                return getRejectPeopleIds();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before any switch.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case TARGET_PEOPLE_ID:
                    return isSetTargetPeopleId();
                case REJECT_PEOPLE_IDS:
                    return isSetRejectPeopleIds();
                default:
                    throw new IllegalStateException();
            }
        }
        throw new IllegalArgumentException();
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof SetRejectPeopleOperation)) {
            return false;
        }
        return equals((SetRejectPeopleOperation) that);
    }

    /**
     * Unset fields match each other, set against unset does not, and two set lists compare with
     * List.equals, element by element in order. So ["a","b"] differs from ["b","a"], and an empty
     * list differs from an unset one.
     */
    public boolean equals(SetRejectPeopleOperation that) {
        if (that == null) {
            return false;
        }
        boolean this_present_targetPeopleId = isSetTargetPeopleId();
        boolean that_present_targetPeopleId = that.isSetTargetPeopleId();
        if ((this_present_targetPeopleId || that_present_targetPeopleId) && (!this_present_targetPeopleId || !that_present_targetPeopleId || !this.targetPeopleId.equals(that.targetPeopleId))) {
            return false;
        }
        boolean this_present_rejectPeopleIds = isSetRejectPeopleIds();
        boolean that_present_rejectPeopleIds = that.isSetRejectPeopleIds();
        if (this_present_rejectPeopleIds || that_present_rejectPeopleIds) {
            if (!this_present_rejectPeopleIds || !that_present_rejectPeopleIds || !this.rejectPeopleIds.equals(that.rejectPeopleIds)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for every instance, so equal objects share a hash but all instances land in the
     * same bucket of a hash-based collection.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * For each field in turn, unset sorts before set. Then the target ids compare as strings and
     * the lists through TBaseHelper's list comparison, and the first nonzero step decides. Objects
     * of different classes order by class name.
     */
    public int compareTo(SetRejectPeopleOperation other) {
        if (getClass().equals(other.getClass())) {
            int lastComparison = Boolean.valueOf(isSetTargetPeopleId()).compareTo(Boolean.valueOf(other.isSetTargetPeopleId()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetTargetPeopleId()) {
                lastComparison = TBaseHelper.compareTo(this.targetPeopleId, other.targetPeopleId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetRejectPeopleIds()).compareTo(Boolean.valueOf(other.isSetRejectPeopleIds()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetRejectPeopleIds()) {
                lastComparison = TBaseHelper.compareTo(this.rejectPeopleIds, other.rejectPeopleIds);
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
     * Existing field values are not cleared first, so fields missing from the input keep their
     * previous values.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type 0 is Thrift's STOP marker; it ends the loop and the struct, and validate then
            // accepts whatever was read.
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    // A known id carrying the wrong type is skipped instead of failing the read,
                    // as is any unknown id in the default branch.
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.targetPeopleId = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != (byte) 15) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // The list header gives the element count, the ArrayList is sized to it,
                        // and exactly that many strings are read. Any earlier list is replaced, so
                        // a header of size 2 yields a fresh two-element list.
                        TList _list132 = iprot.readListBegin();
                        this.rejectPeopleIds = new ArrayList(_list132.size);
                        for (int _i133 = 0; _i133 < _list132.size; _i133++) {
                            this.rejectPeopleIds.add(iprot.readString());
                        }
                        iprot.readListEnd();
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
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Each field is emitted only when non-null, so an empty object writes just the STOP
        // marker.
        if (!(this.targetPeopleId == null || !isSetTargetPeopleId() || this.targetPeopleId == null)) {
            oprot.writeFieldBegin(TARGET_PEOPLE_ID_FIELD_DESC);
            oprot.writeString(this.targetPeopleId);
            oprot.writeFieldEnd();
        }
        if (!(this.rejectPeopleIds == null || !isSetRejectPeopleIds() || this.rejectPeopleIds == null)) {
            oprot.writeFieldBegin(REJECT_PEOPLE_IDS_FIELD_DESC);
            // The count is taken before the loop, so the header and the strings written below
            // agree only if the list is not changed in between.
            oprot.writeListBegin(new TList((byte) 11, this.rejectPeopleIds.size()));
            for (String _iter135 : this.rejectPeopleIds) {
                oprot.writeString(_iter135);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Only set fields appear, and first records whether a separator is needed. An empty object
     * prints SetRejectPeopleOperation(), and a full one prints like
     * SetRejectPeopleOperation(targetPeopleId:t, rejectPeopleIds:[x, y]).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("SetRejectPeopleOperation(");
        boolean first = true;
        if (isSetTargetPeopleId()) {
            sb.append("targetPeopleId:");
            if (this.targetPeopleId == null) {
                sb.append("null");
            } else {
                sb.append(this.targetPeopleId);
            }
            first = false;
        }
        if (isSetRejectPeopleIds()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("rejectPeopleIds:");
            if (this.rejectPeopleIds == null) {
                sb.append("null");
            } else {
                sb.append(this.rejectPeopleIds);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }
}
