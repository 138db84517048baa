/*
 * Defines a Thrift struct holding an integer type code and four double scale values, with a
 * presence bit for each field so that "never set" can be told apart from zero. Setters store a
 * value and raise its bit, unset methods lower the bit, and equals, compareTo, toString and write
 * all consult those bits rather than the raw values. read fills fields from a protocol stream and
 * write emits only the fields whose bits are raised, ending with a stop marker. The nested enum
 * maps Thrift field ids and names to fields for generic, reflection-style access through
 * setFieldValue, getFieldValue and isSet.
 */
package com.xiaomi.micloud.thrift.gallery.pet;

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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class PetInfo implements Serializable, Cloneable, TBase<PetInfo, PetInfo._Fields> {
    /**
     * Bit positions in the presence BitSet, one per field in declaration order: type 0, xScale 1,
     * yScale 2, wScale 3, hScale 4, even though the constants are listed out of that order.
     */
    private static final int __TYPE_ISSET_ID = 0;
    private static final int __WSCALE_ISSET_ID = 3;
    private static final int __XSCALE_ISSET_ID = 1;
    private static final int __YSCALE_ISSET_ID = 2;
    private static final int __HSCALE_ISSET_ID = 4;
    /**
     * Wire descriptors for write: each pairs the field name with its Thrift type byte (8 for a
     * 32-bit int, 4 for a double) and its field id, which must match the ids read() switches on.
     */
    private static final TField H_SCALE_FIELD_DESC = new TField("hScale", (byte) 4, (short) 5);
    private static final TStruct STRUCT_DESC = new TStruct("PetInfo");
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 1);
    private static final TField W_SCALE_FIELD_DESC = new TField("wScale", (byte) 4, (short) 4);
    private static final TField X_SCALE_FIELD_DESC = new TField("xScale", (byte) 4, (short) 2);
    private static final TField Y_SCALE_FIELD_DESC = new TField("yScale", (byte) 4, (short) 3);
    /**
     * Per-field metadata keyed by enum constant; requirement byte 2 marks every field as optional,
     * and the value type byte repeats the wire type used by read and write.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap(_Fields.class) {
        {
            put(_Fields.TYPE, new FieldMetaData("type", (byte) 2, new FieldValueMetaData((byte) 8)));
            put(_Fields.X_SCALE, new FieldMetaData("xScale", (byte) 2, new FieldValueMetaData((byte) 4)));
            put(_Fields.Y_SCALE, new FieldMetaData("yScale", (byte) 2, new FieldValueMetaData((byte) 4)));
            put(_Fields.W_SCALE, new FieldMetaData("wScale", (byte) 2, new FieldValueMetaData((byte) 4)));
            put(_Fields.H_SCALE, new FieldMetaData("hScale", (byte) 2, new FieldValueMetaData((byte) 4)));
        }
    });

    static {
        // Registers the metadata map with Thrift under this class, so generic code can find field
        // descriptions from the class alone.
        FieldMetaData.addStructMetaDataMap(PetInfo.class, metaDataMap);
    }

    /**
     * Presence flags, one bit per field at the positions above; a primitive field's value only
     * counts when its bit is set.
     */
    private BitSet __isset_bit_vector;
    private double hScale;
    private int type;
    private double wScale;
    private double xScale;
    private double yScale;

    /**
     * Identifies each field by its Thrift id and wire name, used for generic field access and by
     * fieldForId during decoding.
     */
    public enum _Fields implements TFieldIdEnum {
        TYPE((short) 1, "type"),
        X_SCALE((short) 2, "xScale"),
        Y_SCALE((short) 3, "yScale"),
        W_SCALE((short) 4, "wScale"),
        H_SCALE((short) 5, "hScale");
        
        /**
         * Name-to-constant index filled once in the static block below, so findByName is a single
         * map lookup.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Maps a wire id to its constant; ids outside 1 to 5, such as 6, return null rather than
         * throwing.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TYPE;
                case 2:
                    return X_SCALE;
                case 3:
                    return Y_SCALE;
                case 4:
                    return W_SCALE;
                case 5:
                    return H_SCALE;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId but turns an unknown id into an IllegalArgumentException
         * naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Returns null for names not in the index; matching is exact and case-sensitive, so
         * "xscale" does not find X_SCALE.
         */
        public static _Fields findByName(String name) {
            return (_Fields) byName.get(name);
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
    }

    /**
     * Starts with all five presence bits cleared, so a new instance reports every field as unset
     * while the primitives hold their defaults.
     */
    public PetInfo() {
        this.__isset_bit_vector = new BitSet(5);
    }

    /**
     * Copy constructor: OR-ing the other's bits into an empty set copies its presence flags, then
     * the primitive values are copied directly, so the copy shares no mutable state with the
     * source.
     */
    public PetInfo(PetInfo other) {
        this.__isset_bit_vector = new BitSet(5);
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        this.type = other.type;
        this.xScale = other.xScale;
        this.yScale = other.yScale;
        this.wScale = other.wScale;
        this.hScale = other.hScale;
    }

    public PetInfo deepCopy() {
        return new PetInfo(this);
    }

    /**
     * Lowers every presence bit and resets each value to zero, returning the object to the same
     * state a new instance has.
     */
    public void clear() {
        setTypeIsSet(false);
        this.type = 0;
        setXScaleIsSet(false);
        this.xScale = 0.0d;
        setYScaleIsSet(false);
        this.yScale = 0.0d;
        setWScaleIsSet(false);
        this.wScale = 0.0d;
        setHScaleIsSet(false);
        this.hScale = 0.0d;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns this so setters can be chained, for example new PetInfo().setType(2).setXScale(0.5).
     */
    public PetInfo setType(int type) {
        this.type = type;
        setTypeIsSet(true);
        return this;
    }

    /**
     * Only lowers the presence bit; the stored int keeps its old value, so getType still returns
     * it even though isSetType is false.
     */
    public void unsetType() {
        this.__isset_bit_vector.clear(__TYPE_ISSET_ID);
    }

    public boolean isSetType() {
        return this.__isset_bit_vector.get(__TYPE_ISSET_ID);
    }

    public void setTypeIsSet(boolean value) {
        this.__isset_bit_vector.set(__TYPE_ISSET_ID, value);
    }

    public double getXScale() {
        return this.xScale;
    }

    public PetInfo setXScale(double xScale) {
        this.xScale = xScale;
        setXScaleIsSet(true);
        return this;
    }

    public void unsetXScale() {
        this.__isset_bit_vector.clear(__XSCALE_ISSET_ID);
    }

    public boolean isSetXScale() {
        return this.__isset_bit_vector.get(__XSCALE_ISSET_ID);
    }

    public void setXScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(__XSCALE_ISSET_ID, value);
    }

    public double getYScale() {
        return this.yScale;
    }

    public PetInfo setYScale(double yScale) {
        this.yScale = yScale;
        setYScaleIsSet(true);
        return this;
    }

    public void unsetYScale() {
        this.__isset_bit_vector.clear(__YSCALE_ISSET_ID);
    }

    public boolean isSetYScale() {
        return this.__isset_bit_vector.get(__YSCALE_ISSET_ID);
    }

    public void setYScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(__YSCALE_ISSET_ID, value);
    }

    public double getWScale() {
        return this.wScale;
    }

    public PetInfo setWScale(double wScale) {
        this.wScale = wScale;
        setWScaleIsSet(true);
        return this;
    }

    public void unsetWScale() {
        this.__isset_bit_vector.clear(__WSCALE_ISSET_ID);
    }

    public boolean isSetWScale() {
        return this.__isset_bit_vector.get(__WSCALE_ISSET_ID);
    }

    public void setWScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(__WSCALE_ISSET_ID, value);
    }

    public double getHScale() {
        return this.hScale;
    }

    public PetInfo setHScale(double hScale) {
        this.hScale = hScale;
        setHScaleIsSet(true);
        return this;
    }

    public void unsetHScale() {
        this.__isset_bit_vector.clear(__HSCALE_ISSET_ID);
    }

    public boolean isSetHScale() {
        return this.__isset_bit_vector.get(__HSCALE_ISSET_ID);
    }

    public void setHScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(__HSCALE_ISSET_ID, value);
    }

    /**
     * Generic setter: a null value unsets the field, otherwise the value is unboxed, so TYPE needs
     * an Integer and the scale fields need a Double or the cast throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TYPE:
                if (value == null) {
                    unsetType();
                    return;
                } else {
                    setType(((Integer) value).intValue());
                    return;
                }
            case X_SCALE:
                if (value == null) {
                    unsetXScale();
                    return;
                } else {
                    setXScale(((Double) value).doubleValue());
                    return;
                }
            case Y_SCALE:
                if (value == null) {
                    unsetYScale();
                    return;
                } else {
                    setYScale(((Double) value).doubleValue());
                    return;
                }
            case W_SCALE:
                if (value == null) {
                    unsetWScale();
                    return;
                } else {
                    setWScale(((Double) value).doubleValue());
                    return;
                }
            case H_SCALE:
                if (value == null) {
                    unsetHScale();
                    return;
                } else {
                    setHScale(((Double) value).doubleValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the current value boxed, whether or not the field is set, so an unset field reads as
     * its stored primitive, zero for a fresh instance.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TYPE:
                return new Integer(getType());
            case X_SCALE:
                return new Double(getXScale());
            case Y_SCALE:
                return new Double(getYScale());
            case W_SCALE:
                return new Double(getWScale());
            case H_SCALE:
                return new Double(getHScale());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch, which would
     * otherwise throw a NullPointerException when switching on the enum.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TYPE:
                return isSetType();
            case X_SCALE:
                return isSetXScale();
            case Y_SCALE:
                return isSetYScale();
            case W_SCALE:
                return isSetWScale();
            case H_SCALE:
                return isSetHScale();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects null and other types here, then delegates to the typed overload for the
     * field-by-field check.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof PetInfo)) {
            return false;
        }
        return equals((PetInfo) that);
    }

    /**
     * Two instances are equal only if, for each field, both leave it unset or both set it to the
     * same value; one set and one unset makes them differ even when the stored values match.
     */
    public boolean equals(PetInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_type = isSetType();
        boolean that_present_type = that.isSetType();
        // Fails when at least one side has the field and it is not the case that both have it with
        // equal values.
        if ((this_present_type || that_present_type) && !(this_present_type && that_present_type && this.type == that.type)) {
            return false;
        }
        boolean this_present_xScale = isSetXScale();
        boolean that_present_xScale = that.isSetXScale();
        // Doubles are compared with ==, so 0.0 and -0.0 count as equal while two NaN values count
        // as different.
        if ((this_present_xScale || that_present_xScale) && !(this_present_xScale && that_present_xScale && this.xScale == that.xScale)) {
            return false;
        }
        boolean this_present_yScale = isSetYScale();
        boolean that_present_yScale = that.isSetYScale();
        if ((this_present_yScale || that_present_yScale) && !(this_present_yScale && that_present_yScale && this.yScale == that.yScale)) {
            return false;
        }
        boolean this_present_wScale = isSetWScale();
        boolean that_present_wScale = that.isSetWScale();
        if ((this_present_wScale || that_present_wScale) && !(this_present_wScale && that_present_wScale && this.wScale == that.wScale)) {
            return false;
        }
        boolean this_present_hScale = isSetHScale();
        boolean that_present_hScale = that.isSetHScale();
        // Same rule as the fields above, written as two separate checks: presence on both sides
        // first, then value equality.
        if (this_present_hScale || that_present_hScale) {
            if (!this_present_hScale || !that_present_hScale) {
                return false;
            }
            if (this.hScale != that.hScale) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns zero for every instance, which keeps equal objects at equal hash codes, the only
     * thing the equals contract demands of hashCode.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order: for each field, an unset field sorts before a set one,
     * and only when both are set are the values compared; the first difference decides. For
     * example, an instance without type sorts before one with type 1 regardless of the scales.
     */
    public int compareTo(PetInfo other) {
        // Different runtime classes are ordered by class name instead, which matters only when a
        // subclass is compared.
        if (getClass().equals(other.getClass())) {
            int lastComparison = Boolean.valueOf(isSetType()).compareTo(Boolean.valueOf(other.isSetType()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetType()) {
                lastComparison = TBaseHelper.compareTo(this.type, other.type);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetXScale()).compareTo(Boolean.valueOf(other.isSetXScale()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetXScale()) {
                lastComparison = TBaseHelper.compareTo(this.xScale, other.xScale);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetYScale()).compareTo(Boolean.valueOf(other.isSetYScale()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetYScale()) {
                lastComparison = TBaseHelper.compareTo(this.yScale, other.yScale);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetWScale()).compareTo(Boolean.valueOf(other.isSetWScale()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetWScale()) {
                lastComparison = TBaseHelper.compareTo(this.wScale, other.wScale);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetHScale()).compareTo(Boolean.valueOf(other.isSetHScale()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetHScale()) {
                lastComparison = TBaseHelper.compareTo(this.hScale, other.hScale);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(other.getClass().getName());
    }

    /**
     * Resolves a wire id through the enum; unknown ids give null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until the stop marker, which has type byte 0, then validates; fields absent
     * from the stream keep whatever value and presence bit this object already had, so decoding
     * into a reused instance does not reset it.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            // Dispatches on field id; a known id arriving with an unexpected wire type, or an
            // unknown id, is skipped with TProtocolUtil.skip so the rest of the struct still
            // decodes.
            switch (field.id) {
                case 1:
                    // Type byte 8 is a 32-bit integer; anything else for id 1 is skipped rather
                    // than misread.
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.type = iprot.readI32();
                    setTypeIsSet(true);
                    break;
                case 2:
                    // Type byte 4 is a double, the only type accepted for ids 2 through 5.
                    if (field.type != (byte) 4) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.xScale = iprot.readDouble();
                    setXScaleIsSet(true);
                    break;
                case 3:
                    if (field.type != (byte) 4) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.yScale = iprot.readDouble();
                    setYScaleIsSet(true);
                    break;
                case 4:
                    if (field.type != (byte) 4) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.wScale = iprot.readDouble();
                    setWScaleIsSet(true);
                    break;
                case 5:
                    if (field.type != (byte) 4) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.hScale = iprot.readDouble();
                    setHScaleIsSet(true);
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Each field, whether read or skipped, must be closed before the next readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * Validates, then writes only fields whose presence bit is set, in id order, so an unset field
     * is omitted rather than sent as zero; the stop marker must come before writeStructEnd for a
     * reader to find the end.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (isSetType()) {
            oprot.writeFieldBegin(TYPE_FIELD_DESC);
            oprot.writeI32(this.type);
            oprot.writeFieldEnd();
        }
        if (isSetXScale()) {
            oprot.writeFieldBegin(X_SCALE_FIELD_DESC);
            oprot.writeDouble(this.xScale);
            oprot.writeFieldEnd();
        }
        if (isSetYScale()) {
            oprot.writeFieldBegin(Y_SCALE_FIELD_DESC);
            oprot.writeDouble(this.yScale);
            oprot.writeFieldEnd();
        }
        if (isSetWScale()) {
            oprot.writeFieldBegin(W_SCALE_FIELD_DESC);
            oprot.writeDouble(this.wScale);
            oprot.writeFieldEnd();
        }
        if (isSetHScale()) {
            oprot.writeFieldBegin(H_SCALE_FIELD_DESC);
            oprot.writeDouble(this.hScale);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only set fields, in id order; the first flag adds a comma before every entry but the
     * first, so type 3 with hScale 0.5 gives "PetInfo(type:3, hScale:0.5)" and an empty instance
     * gives "PetInfo()".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("PetInfo(");
        boolean first = true;
        if (isSetType()) {
            sb.append("type:");
            sb.append(this.type);
            first = false;
        }
        if (isSetXScale()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("xScale:");
            sb.append(this.xScale);
            first = false;
        }
        if (isSetYScale()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("yScale:");
            sb.append(this.yScale);
            first = false;
        }
        if (isSetWScale()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("wScale:");
            sb.append(this.wScale);
            first = false;
        }
        // Last field, so first is not updated after appending.
        if (isSetHScale()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("hScale:");
            sb.append(this.hScale);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called at the end of read and at the start of write; with every field optional it checks
     * nothing and never throws.
     */
    public void validate() throws TException {
    }
}
