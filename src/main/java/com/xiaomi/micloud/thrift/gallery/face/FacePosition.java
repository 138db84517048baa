/*
 * Holds a face box and two eye points, each as an int with a double counterpart, and moves them
 * through the Thrift TBase contract. Sixteen private fields carry the values, and one BitSet
 * records which of them have been assigned. The accessors, equals, compareTo, toString and write
 * all consult that BitSet rather than the raw value. read fills fields from a TProtocol by numeric
 * id, write emits only the flagged fields in id order, and the nested _Fields enum maps ids and
 * names to fields for the generic setFieldValue, getFieldValue and isSet paths. A value of zero
 * and an absent value differ only through the flags.
 */
package com.xiaomi.micloud.thrift.gallery.face;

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
import org.apache.thrift.protocol.TType;

/**
 * Instances are mutable and use no locking, so an object shared across threads needs outside
 * synchronization. Copies are made with the copy constructor or deepCopy.
 */
public class FacePosition implements Serializable, Cloneable, TBase<FacePosition, FacePosition._Fields> {
    /**
     * Struct header passed to writeStructBegin at the start of write.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FacePosition");

    /**
     * Each descriptor pairs a field name, its wire type and its numeric id. write hands these to
     * writeFieldBegin, and read's switch must use the same ids, or values land in the wrong field
     * or get skipped. Ids 1 to 8 here are I32.
     */
    private static final TField FACE_X_FIELD_DESC =
            new TField("faceX", TType.I32, (short) 1);
    private static final TField FACE_Y_FIELD_DESC =
            new TField("faceY", TType.I32, (short) 2);
    private static final TField FACE_H_FIELD_DESC =
            new TField("faceH", TType.I32, (short) 3);
    private static final TField FACE_W_FIELD_DESC =
            new TField("faceW", TType.I32, (short) 4);
    private static final TField EYE_LEFT_X_FIELD_DESC =
            new TField("eyeLeftX", TType.I32, (short) 5);
    private static final TField EYE_LEFT_Y_FIELD_DESC =
            new TField("eyeLeftY", TType.I32, (short) 6);
    private static final TField EYE_RIGHT_X_FIELD_DESC =
            new TField("eyeRightX", TType.I32, (short) 7);
    private static final TField EYE_RIGHT_Y_FIELD_DESC =
            new TField("eyeRightY", TType.I32, (short) 8);
    /**
     * Ids 9 to 16 carry doubles. The W scale takes id 11 and the H scale id 12, the reverse of
     * faceH at 3 and faceW at 4. Any reordering must keep ids, enum constants, read cases and bit
     * indices in step.
     */
    private static final TField FACE_XSCALE_FIELD_DESC =
            new TField("faceXScale", TType.DOUBLE, (short) 9);
    private static final TField FACE_YSCALE_FIELD_DESC =
            new TField("faceYScale", TType.DOUBLE, (short) 10);
    private static final TField FACE_WSCALE_FIELD_DESC =
            new TField("faceWScale", TType.DOUBLE, (short) 11);
    private static final TField FACE_HSCALE_FIELD_DESC =
            new TField("faceHScale", TType.DOUBLE, (short) 12);
    private static final TField EYE_LEFT_XSCALE_FIELD_DESC =
            new TField("eyeLeftXScale", TType.DOUBLE, (short) 13);
    private static final TField EYE_LEFT_YSCALE_FIELD_DESC =
            new TField("eyeLeftYScale", TType.DOUBLE, (short) 14);
    private static final TField EYE_RIGHT_XSCALE_FIELD_DESC =
            new TField("eyeRightXScale", TType.DOUBLE, (short) 15);
    private static final TField EYE_RIGHT_YSCALE_FIELD_DESC =
            new TField("eyeRightYScale", TType.DOUBLE, (short) 16);

    /**
     * Raw values. An int field reads 0 until assigned, and only the matching bit in
     * __isset_bit_vector tells a real 0 from an unassigned one.
     */
    private int faceX;
    private int faceY;
    private int faceH;
    private int faceW;
    private int eyeLeftX;
    private int eyeLeftY;
    private int eyeRightX;
    private int eyeRightY;
    /**
     * Double counterparts of the eight ints. They default to 0.0 and follow the same presence rule
     * through bits 8 to 15.
     */
    private double faceXScale;
    private double faceYScale;
    private double faceWScale;
    private double faceHScale;
    private double eyeLeftXScale;
    private double eyeLeftYScale;
    private double eyeRightXScale;
    private double eyeRightYScale;

    /**
     * Bit positions in __isset_bit_vector, one per field, equal to the field id minus one. For
     * example, id 3 faceH is bit 2 and id 12 faceHScale is bit 11. The accessors below write the
     * same numbers as literals, so changing one place means changing the other.
     */
    private static final int __FACEX_ISSET_ID = 0;
    private static final int __FACEY_ISSET_ID = 1;
    private static final int __FACEH_ISSET_ID = 2;
    private static final int __FACEW_ISSET_ID = 3;
    private static final int __EYELEFTX_ISSET_ID = 4;
    private static final int __EYELEFTY_ISSET_ID = 5;
    private static final int __EYERIGHTX_ISSET_ID = 6;
    private static final int __EYERIGHTY_ISSET_ID = 7;
    private static final int __FACEXSCALE_ISSET_ID = 8;
    private static final int __FACEYSCALE_ISSET_ID = 9;
    private static final int __FACEWSCALE_ISSET_ID = 10;
    private static final int __FACEHSCALE_ISSET_ID = 11;
    private static final int __EYELEFTXSCALE_ISSET_ID = 12;
    private static final int __EYELEFTYSCALE_ISSET_ID = 13;
    private static final int __EYERIGHTXSCALE_ISSET_ID = 14;
    private static final int __EYERIGHTYSCALE_ISSET_ID = 15;
    /**
     * Presence flags for all sixteen fields. Setters set a bit, unset methods and clear() reset
     * it, and read sets it for each field it decodes. The vector starts all clear, so a fresh
     * object reports every field unset.
     */
    private BitSet __isset_bit_vector = new BitSet(16);

    /**
     * Read-only description of every field keyed by _Fields, filled once when the class loads.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // EnumMap keeps entries in enum declaration order, which is the id order 1 to 16.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // Each entry records the wire name, a requirement byte that is the same for all sixteen
        // fields, and the value type that read and write must match.
        tmpMap.put(_Fields.FACE_X, new FieldMetaData("faceX", (byte) 2,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FACE_Y, new FieldMetaData("faceY", (byte) 2,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FACE_H, new FieldMetaData("faceH", (byte) 2,
                new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FACE_W, new FieldMetaData("faceW", (byte) 2,
                new FieldValueMetaData(TType.I32)));
        // The four eye coordinates are described exactly like the face box ints, all as I32.
        tmpMap.put(_Fields.EYE_LEFT_X, new FieldMetaData("eyeLeftX", (byte) 2, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.EYE_LEFT_Y, new FieldMetaData("eyeLeftY", (byte) 2, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.EYE_RIGHT_X, new FieldMetaData("eyeRightX", (byte) 2, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.EYE_RIGHT_Y, new FieldMetaData("eyeRightY", (byte) 2, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FACE_XSCALE,
                new FieldMetaData("faceXScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.FACE_YSCALE,
                new FieldMetaData("faceYScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.FACE_WSCALE,
                new FieldMetaData("faceWScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.FACE_HSCALE,
                new FieldMetaData("faceHScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.EYE_LEFT_XSCALE,
                new FieldMetaData("eyeLeftXScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.EYE_LEFT_YSCALE,
                new FieldMetaData("eyeLeftYScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.EYE_RIGHT_XSCALE,
                new FieldMetaData("eyeRightXScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        tmpMap.put(_Fields.EYE_RIGHT_YSCALE,
                new FieldMetaData("eyeRightYScale", (byte) 2, new FieldValueMetaData(TType.DOUBLE)));
        // Wrapped so callers cannot alter the shared map; any put on metaDataMap throws
        // UnsupportedOperationException.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in FieldMetaData's global registry under this class, so library code
        // can look up the struct's fields by class.
        FieldMetaData.addStructMetaDataMap(FacePosition.class, metaDataMap);
    }

    /**
     * Leaves every field at 0 or 0.0 with all presence bits clear.
     */
    public FacePosition() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public FacePosition(FacePosition other) {
        // The bit vector already exists from its initializer, so clearing and OR-ing copies
        // other's flags exactly. Every value below is a primitive, so the new object shares no
        // state with other. A null other throws NullPointerException here.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        this.faceX = other.faceX;
        this.faceY = other.faceY;
        this.faceH = other.faceH;
        this.faceW = other.faceW;
        this.eyeLeftX = other.eyeLeftX;
        this.eyeLeftY = other.eyeLeftY;
        this.eyeRightX = other.eyeRightX;
        this.eyeRightY = other.eyeRightY;
        this.faceXScale = other.faceXScale;
        this.faceYScale = other.faceYScale;
        this.faceWScale = other.faceWScale;
        this.faceHScale = other.faceHScale;
        this.eyeLeftXScale = other.eyeLeftXScale;
        this.eyeLeftYScale = other.eyeLeftYScale;
        this.eyeRightXScale = other.eyeRightXScale;
        this.eyeRightYScale = other.eyeRightYScale;
    }

    /**
     * Returns an independent copy through the copy constructor, so later changes to either object
     * do not reach the other.
     */
    public FacePosition deepCopy() {
        return new FacePosition(this);
    }

    /**
     * Resets the object to its freshly constructed state by clearing each field's flag and zeroing
     * its value. The unset methods, by contrast, clear only the flag.
     */
    public void clear() {
        setFaceXIsSet(false);
        this.faceX = 0;
        setFaceYIsSet(false);
        this.faceY = 0;
        setFaceHIsSet(false);
        this.faceH = 0;
        setFaceWIsSet(false);
        this.faceW = 0;
        setEyeLeftXIsSet(false);
        this.eyeLeftX = 0;
        setEyeLeftYIsSet(false);
        this.eyeLeftY = 0;
        setEyeRightXIsSet(false);
        this.eyeRightX = 0;
        setEyeRightYIsSet(false);
        this.eyeRightY = 0;
        setFaceXScaleIsSet(false);
        this.faceXScale = 0.0D;
        setFaceYScaleIsSet(false);
        this.faceYScale = 0.0D;
        setFaceWScaleIsSet(false);
        this.faceWScale = 0.0D;
        setFaceHScaleIsSet(false);
        this.faceHScale = 0.0D;
        setEyeLeftXScaleIsSet(false);
        this.eyeLeftXScale = 0.0D;
        setEyeLeftYScaleIsSet(false);
        this.eyeLeftYScale = 0.0D;
        setEyeRightXScaleIsSet(false);
        this.eyeRightXScale = 0.0D;
        setEyeRightYScaleIsSet(false);
        this.eyeRightYScale = 0.0D;
    }

    /**
     * Returns the stored value whether or not the field is set. After unsetFaceX it still returns
     * the last value assigned, so check isSetFaceX first when absence matters.
     */
    public int getFaceX() {
        return this.faceX;
    }

    /**
     * Stores the value, marks it present and returns this so calls chain, as in new
     * FacePosition().setFaceX(10).setFaceY(20).
     */
    public FacePosition setFaceX(int faceX) {
        this.faceX = faceX;
        setFaceXIsSet(true);
        return this;
    }

    /**
     * Clears only presence bit 0. faceX keeps its number, but write, equals, compareTo and
     * toString treat the field as absent.
     */
    public void unsetFaceX() {
        this.__isset_bit_vector.clear(0);
    }

    /**
     * Presence comes from the flag, not the value, so a faceX explicitly set to 0 reports true.
     */
    public boolean isSetFaceX() {
        return this.__isset_bit_vector.get(0);
    }

    /**
     * Sets or clears bit 0 without touching faceX. read and clear() use this to manage the flag
     * around their own assignments.
     */
    public void setFaceXIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public int getFaceY() {
        return this.faceY;
    }

    public FacePosition setFaceY(int faceY) {
        this.faceY = faceY;
        setFaceYIsSet(true);
        return this;
    }

    public void unsetFaceY() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetFaceY() {
        return this.__isset_bit_vector.get(1);
    }

    public void setFaceYIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * faceH uses bit 2 and faceW uses bit 3, matching ids 3 and 4.
     */
    public int getFaceH() {
        return this.faceH;
    }

    public FacePosition setFaceH(int faceH) {
        this.faceH = faceH;
        setFaceHIsSet(true);
        return this;
    }

    public void unsetFaceH() {
        this.__isset_bit_vector.clear(2);
    }

    public boolean isSetFaceH() {
        return this.__isset_bit_vector.get(2);
    }

    public void setFaceHIsSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    public int getFaceW() {
        return this.faceW;
    }

    public FacePosition setFaceW(int faceW) {
        this.faceW = faceW;
        setFaceWIsSet(true);
        return this;
    }

    public void unsetFaceW() {
        this.__isset_bit_vector.clear(3);
    }

    public boolean isSetFaceW() {
        return this.__isset_bit_vector.get(3);
    }

    public void setFaceWIsSet(boolean value) {
        this.__isset_bit_vector.set(3, value);
    }

    public int getEyeLeftX() {
        return this.eyeLeftX;
    }

    public FacePosition setEyeLeftX(int eyeLeftX) {
        this.eyeLeftX = eyeLeftX;
        setEyeLeftXIsSet(true);
        return this;
    }

    public void unsetEyeLeftX() {
        this.__isset_bit_vector.clear(4);
    }

    public boolean isSetEyeLeftX() {
        return this.__isset_bit_vector.get(4);
    }

    public void setEyeLeftXIsSet(boolean value) {
        this.__isset_bit_vector.set(4, value);
    }

    public int getEyeLeftY() {
        return this.eyeLeftY;
    }

    public FacePosition setEyeLeftY(int eyeLeftY) {
        this.eyeLeftY = eyeLeftY;
        setEyeLeftYIsSet(true);
        return this;
    }

    public void unsetEyeLeftY() {
        this.__isset_bit_vector.clear(5);
    }

    public boolean isSetEyeLeftY() {
        return this.__isset_bit_vector.get(5);
    }

    public void setEyeLeftYIsSet(boolean value) {
        this.__isset_bit_vector.set(5, value);
    }

    public int getEyeRightX() {
        return this.eyeRightX;
    }

    public FacePosition setEyeRightX(int eyeRightX) {
        this.eyeRightX = eyeRightX;
        setEyeRightXIsSet(true);
        return this;
    }

    public void unsetEyeRightX() {
        this.__isset_bit_vector.clear(6);
    }

    public boolean isSetEyeRightX() {
        return this.__isset_bit_vector.get(6);
    }

    public void setEyeRightXIsSet(boolean value) {
        this.__isset_bit_vector.set(6, value);
    }

    public int getEyeRightY() {
        return this.eyeRightY;
    }

    public FacePosition setEyeRightY(int eyeRightY) {
        this.eyeRightY = eyeRightY;
        setEyeRightYIsSet(true);
        return this;
    }

    public void unsetEyeRightY() {
        this.__isset_bit_vector.clear(7);
    }

    public boolean isSetEyeRightY() {
        return this.__isset_bit_vector.get(7);
    }

    public void setEyeRightYIsSet(boolean value) {
        this.__isset_bit_vector.set(7, value);
    }

    /**
     * The double accessors follow the same pattern as the int ones, starting with faceXScale on
     * bit 8.
     */
    public double getFaceXScale() {
        return this.faceXScale;
    }

    public FacePosition setFaceXScale(double faceXScale) {
        this.faceXScale = faceXScale;
        setFaceXScaleIsSet(true);
        return this;
    }

    public void unsetFaceXScale() {
        this.__isset_bit_vector.clear(8);
    }

    public boolean isSetFaceXScale() {
        return this.__isset_bit_vector.get(8);
    }

    public void setFaceXScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(8, value);
    }

    public double getFaceYScale() {
        return this.faceYScale;
    }

    public FacePosition setFaceYScale(double faceYScale) {
        this.faceYScale = faceYScale;
        setFaceYScaleIsSet(true);
        return this;
    }

    public void unsetFaceYScale() {
        this.__isset_bit_vector.clear(9);
    }

    public boolean isSetFaceYScale() {
        return this.__isset_bit_vector.get(9);
    }

    public void setFaceYScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(9, value);
    }

    /**
     * faceWScale sits on bit 10 and faceHScale on bit 11, matching ids 11 and 12.
     */
    public double getFaceWScale() {
        return this.faceWScale;
    }

    public FacePosition setFaceWScale(double faceWScale) {
        this.faceWScale = faceWScale;
        setFaceWScaleIsSet(true);
        return this;
    }

    public void unsetFaceWScale() {
        this.__isset_bit_vector.clear(10);
    }

    public boolean isSetFaceWScale() {
        return this.__isset_bit_vector.get(10);
    }

    public void setFaceWScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(10, value);
    }

    public double getFaceHScale() {
        return this.faceHScale;
    }

    public FacePosition setFaceHScale(double faceHScale) {
        this.faceHScale = faceHScale;
        setFaceHScaleIsSet(true);
        return this;
    }

    public void unsetFaceHScale() {
        this.__isset_bit_vector.clear(11);
    }

    public boolean isSetFaceHScale() {
        return this.__isset_bit_vector.get(11);
    }

    public void setFaceHScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(11, value);
    }

    public double getEyeLeftXScale() {
        return this.eyeLeftXScale;
    }

    public FacePosition setEyeLeftXScale(double eyeLeftXScale) {
        this.eyeLeftXScale = eyeLeftXScale;
        setEyeLeftXScaleIsSet(true);
        return this;
    }

    public void unsetEyeLeftXScale() {
        this.__isset_bit_vector.clear(12);
    }

    public boolean isSetEyeLeftXScale() {
        return this.__isset_bit_vector.get(12);
    }

    public void setEyeLeftXScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(12, value);
    }

    public double getEyeLeftYScale() {
        return this.eyeLeftYScale;
    }

    public FacePosition setEyeLeftYScale(double eyeLeftYScale) {
        this.eyeLeftYScale = eyeLeftYScale;
        setEyeLeftYScaleIsSet(true);
        return this;
    }

    public void unsetEyeLeftYScale() {
        this.__isset_bit_vector.clear(13);
    }

    public boolean isSetEyeLeftYScale() {
        return this.__isset_bit_vector.get(13);
    }

    public void setEyeLeftYScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(13, value);
    }

    public double getEyeRightXScale() {
        return this.eyeRightXScale;
    }

    public FacePosition setEyeRightXScale(double eyeRightXScale) {
        this.eyeRightXScale = eyeRightXScale;
        setEyeRightXScaleIsSet(true);
        return this;
    }

    public void unsetEyeRightXScale() {
        this.__isset_bit_vector.clear(14);
    }

    public boolean isSetEyeRightXScale() {
        return this.__isset_bit_vector.get(14);
    }

    public void setEyeRightXScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(14, value);
    }

    public double getEyeRightYScale() {
        return this.eyeRightYScale;
    }

    public FacePosition setEyeRightYScale(double eyeRightYScale) {
        this.eyeRightYScale = eyeRightYScale;
        setEyeRightYScaleIsSet(true);
        return this;
    }

    public void unsetEyeRightYScale() {
        this.__isset_bit_vector.clear(15);
    }

    public boolean isSetEyeRightYScale() {
        return this.__isset_bit_vector.get(15);
    }

    public void setEyeRightYScaleIsSet(boolean value) {
        this.__isset_bit_vector.set(15, value);
    }

    /**
     * Generic setter driven by _Fields. A non-null value goes through the typed setter and marks
     * the field present, while null unsets it. The value must be an Integer for the eight int
     * fields and a Double for the eight scale fields, or the cast throws ClassCastException. A
     * null field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case FACE_X:
                // Null means absent here. The flag is cleared but the old number stays in the
                // field.
                if (value == null) {
                    unsetFaceX();
                } else {
                    // Unboxes the Integer. A Long or Short fails the cast even when its number
                    // would fit in an int.
                    setFaceX((Integer) value);
                }
                break;

            case FACE_Y:
                if (value == null) {
                    unsetFaceY();
                } else {
                    setFaceY((Integer) value);
                }
                break;

            case FACE_H:
                if (value == null) {
                    unsetFaceH();
                } else {
                    setFaceH((Integer) value);
                }
                break;

            case FACE_W:
                if (value == null) {
                    unsetFaceW();
                } else {
                    setFaceW((Integer) value);
                }
                break;

            case EYE_LEFT_X:
                if (value == null) {
                    unsetEyeLeftX();
                } else {
                    setEyeLeftX((Integer) value);
                }
                break;

            case EYE_LEFT_Y:
                if (value == null) {
                    unsetEyeLeftY();
                } else {
                    setEyeLeftY((Integer) value);
                }
                break;

            case EYE_RIGHT_X:
                if (value == null) {
                    unsetEyeRightX();
                } else {
                    setEyeRightX((Integer) value);
                }
                break;

            case EYE_RIGHT_Y:
                if (value == null) {
                    unsetEyeRightY();
                } else {
                    setEyeRightY((Integer) value);
                }
                break;

            case FACE_XSCALE:
                if (value == null) {
                    unsetFaceXScale();
                } else {
                    // Scale fields need a Double. An Integer such as 1 is rejected by the cast
                    // rather than widened.
                    setFaceXScale((Double) value);
                }
                break;

            case FACE_YSCALE:
                if (value == null) {
                    unsetFaceYScale();
                } else {
                    setFaceYScale((Double) value);
                }
                break;

            case FACE_WSCALE:
                if (value == null) {
                    unsetFaceWScale();
                } else {
                    setFaceWScale((Double) value);
                }
                break;

            case FACE_HSCALE:
                if (value == null) {
                    unsetFaceHScale();
                } else {
                    setFaceHScale((Double) value);
                }
                break;

            case EYE_LEFT_XSCALE:
                if (value == null) {
                    unsetEyeLeftXScale();
                } else {
                    setEyeLeftXScale((Double) value);
                }
                break;

            case EYE_LEFT_YSCALE:
                if (value == null) {
                    unsetEyeLeftYScale();
                } else {
                    setEyeLeftYScale((Double) value);
                }
                break;

            case EYE_RIGHT_XSCALE:
                if (value == null) {
                    unsetEyeRightXScale();
                } else {
                    setEyeRightXScale((Double) value);
                }
                break;

            case EYE_RIGHT_YSCALE:
                if (value == null) {
                    unsetEyeRightYScale();
                } else {
                    setEyeRightYScale((Double) value);
                }
                break;
        }
    }

    /**
     * Returns the current value boxed, even when the field is unset, so an unset faceX yields 0 or
     * whatever it last held. Callers that need presence should ask isSet first.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case FACE_X:
                // Boxes with new Integer, so each call yields a separate object; compare results
                // with equals, not ==.
                return new Integer(getFaceX());

            case FACE_Y:
                return new Integer(getFaceY());

            case FACE_H:
                return new Integer(getFaceH());

            case FACE_W:
                return new Integer(getFaceW());

            case EYE_LEFT_X:
                return new Integer(getEyeLeftX());

            case EYE_LEFT_Y:
                return new Integer(getEyeLeftY());

            case EYE_RIGHT_X:
                return new Integer(getEyeRightX());

            case EYE_RIGHT_Y:
                return new Integer(getEyeRightY());

            // Scale fields come back as Double objects, so callers must cast to Double, not
            // Integer.
            case FACE_XSCALE:
                return new Double(getFaceXScale());

            case FACE_YSCALE:
                return new Double(getFaceYScale());

            case FACE_WSCALE:
                return new Double(getFaceWScale());

            case FACE_HSCALE:
                return new Double(getFaceHScale());

            case EYE_LEFT_XSCALE:
                return new Double(getEyeLeftXScale());

            case EYE_LEFT_YSCALE:
                return new Double(getEyeLeftYScale());

            case EYE_RIGHT_XSCALE:
                return new Double(getEyeRightXScale());

            case EYE_RIGHT_YSCALE:
                return new Double(getEyeRightYScale());
        }
        // Each of the sixteen constants returns inside the switch, so only a value outside those
        // cases reaches this throw.
        throw new IllegalStateException();
    }


    /**
     * Reports presence for one field by delegating to its own isSet method. Unlike the other
     * generic methods, it rejects null explicitly with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case FACE_X:
                return isSetFaceX();
            case FACE_Y:
                return isSetFaceY();
            case FACE_H:
                return isSetFaceH();
            case FACE_W:
                return isSetFaceW();
            case EYE_LEFT_X:
                return isSetEyeLeftX();
            case EYE_LEFT_Y:
                return isSetEyeLeftY();
            case EYE_RIGHT_X:
                return isSetEyeRightX();
            case EYE_RIGHT_Y:
                return isSetEyeRightY();
            case FACE_XSCALE:
                return isSetFaceXScale();
            case FACE_YSCALE:
                return isSetFaceYScale();
            case FACE_WSCALE:
                return isSetFaceWScale();
            case FACE_HSCALE:
                return isSetFaceHScale();
            case EYE_LEFT_XSCALE:
                return isSetEyeLeftXScale();
            case EYE_LEFT_YSCALE:
                return isSetEyeLeftYScale();
            case EYE_RIGHT_XSCALE:
                return isSetEyeRightXScale();
            case EYE_RIGHT_YSCALE:
                return isSetEyeRightYScale();
        }
        throw new IllegalStateException();
    }

    /**
     * Accepts any object. Null and non-FacePosition values compare unequal, and FacePosition
     * instances go to the typed overload.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof FacePosition) {
            return equals((FacePosition) that);
        }
        return false;
    }

    /**
     * Two instances are equal when every field is either unset in both or set in both with the
     * same value. Presence counts: an object with faceX set to 0 differs from one where faceX is
     * unset, even though both getters return 0.
     */
    public boolean equals(FacePosition that) {
        boolean this_present_faceX;
        boolean that_present_faceX;
        boolean this_present_faceY;
        boolean that_present_faceY;
        boolean this_present_faceH;
        boolean that_present_faceH;
        boolean this_present_faceW;
        boolean that_present_faceW;
        boolean this_present_eyeLeftX;
        boolean that_present_eyeLeftX;
        boolean this_present_eyeLeftY;
        boolean that_present_eyeLeftY;
        boolean this_present_eyeRightX;
        boolean that_present_eyeRightX;
        boolean this_present_eyeRightY;
        boolean that_present_eyeRightY;
        boolean this_present_faceXScale;
        boolean that_present_faceXScale;
        boolean this_present_faceYScale;
        boolean that_present_faceYScale;
        boolean this_present_faceWScale;
        boolean that_present_faceWScale;
        boolean this_present_faceHScale;
        boolean that_present_faceHScale;
        boolean this_present_eyeLeftXScale;
        boolean that_present_eyeLeftXScale;
        boolean this_present_eyeLeftYScale;
        boolean that_present_eyeLeftYScale;
        boolean this_present_eyeRightXScale;
        boolean that_present_eyeRightXScale;
        boolean this_present_eyeRightYScale;
        boolean that_present_eyeRightYScale;
        // A null argument is simply unequal, with no exception.
        if (that == null) {
            return false;
        }

        // The leading true has no effect; presence comes from the flag alone.
        this_present_faceX = true && isSetFaceX();
        that_present_faceX = true && that.isSetFaceX();
        // Compares only when at least one side has the field. If both lack it, the stored values
        // are ignored, so leftovers from unset methods never affect the result.
        if (this_present_faceX || that_present_faceX) {
            // Exactly one side has the field set, which is enough to make the objects unequal.
            if (!(this_present_faceX && that_present_faceX)) {
                return false;
            }
            // Both sides have the field, so the plain values decide.
            if (this.faceX != that.faceX) {
                return false;
            }
        }

        this_present_faceY = true && isSetFaceY();
        that_present_faceY = true && that.isSetFaceY();
        if (this_present_faceY || that_present_faceY) {
            if (!(this_present_faceY && that_present_faceY)) {
                return false;
            }
            if (this.faceY != that.faceY) {
                return false;
            }
        }

        this_present_faceH = true && isSetFaceH();
        that_present_faceH = true && that.isSetFaceH();
        if (this_present_faceH || that_present_faceH) {
            if (!(this_present_faceH && that_present_faceH)) {
                return false;
            }
            if (this.faceH != that.faceH) {
                return false;
            }
        }

        this_present_faceW = true && isSetFaceW();
        that_present_faceW = true && that.isSetFaceW();
        if (this_present_faceW || that_present_faceW) {
            if (!(this_present_faceW && that_present_faceW)) {
                return false;
            }
            if (this.faceW != that.faceW) {
                return false;
            }
        }

        this_present_eyeLeftX = true && isSetEyeLeftX();
        that_present_eyeLeftX = true && that.isSetEyeLeftX();
        if (this_present_eyeLeftX || that_present_eyeLeftX) {
            if (!(this_present_eyeLeftX && that_present_eyeLeftX)) {
                return false;
            }
            if (this.eyeLeftX != that.eyeLeftX) {
                return false;
            }
        }

        this_present_eyeLeftY = true && isSetEyeLeftY();
        that_present_eyeLeftY = true && that.isSetEyeLeftY();
        if (this_present_eyeLeftY || that_present_eyeLeftY) {
            if (!(this_present_eyeLeftY && that_present_eyeLeftY)) {
                return false;
            }
            if (this.eyeLeftY != that.eyeLeftY) {
                return false;
            }
        }

        this_present_eyeRightX = true && isSetEyeRightX();
        that_present_eyeRightX = true && that.isSetEyeRightX();
        if (this_present_eyeRightX || that_present_eyeRightX) {
            if (!(this_present_eyeRightX && that_present_eyeRightX)) {
                return false;
            }
            if (this.eyeRightX != that.eyeRightX) {
                return false;
            }
        }

        this_present_eyeRightY = true && isSetEyeRightY();
        that_present_eyeRightY = true && that.isSetEyeRightY();
        if (this_present_eyeRightY || that_present_eyeRightY) {
            if (!(this_present_eyeRightY && that_present_eyeRightY)) {
                return false;
            }
            if (this.eyeRightY != that.eyeRightY) {
                return false;
            }
        }

        this_present_faceXScale = true && isSetFaceXScale();
        that_present_faceXScale = true && that.isSetFaceXScale();
        if (this_present_faceXScale || that_present_faceXScale) {
            if (!(this_present_faceXScale && that_present_faceXScale)) {
                return false;
            }
            // Doubles are compared with !=, so NaN in both objects still makes them unequal, while
            // 0.0 and -0.0 count as equal.
            if (this.faceXScale != that.faceXScale) {
                return false;
            }
        }

        this_present_faceYScale = true && isSetFaceYScale();
        that_present_faceYScale = true && that.isSetFaceYScale();
        if (this_present_faceYScale || that_present_faceYScale) {
            if (!(this_present_faceYScale && that_present_faceYScale)) {
                return false;
            }
            if (this.faceYScale != that.faceYScale) {
                return false;
            }
        }

        this_present_faceWScale = true && isSetFaceWScale();
        that_present_faceWScale = true && that.isSetFaceWScale();
        if (this_present_faceWScale || that_present_faceWScale) {
            if (!(this_present_faceWScale && that_present_faceWScale)) {
                return false;
            }
            if (this.faceWScale != that.faceWScale) {
                return false;
            }
        }

        this_present_faceHScale = true && isSetFaceHScale();
        that_present_faceHScale = true && that.isSetFaceHScale();
        if (this_present_faceHScale || that_present_faceHScale) {
            if (!(this_present_faceHScale && that_present_faceHScale)) {
                return false;
            }
            if (this.faceHScale != that.faceHScale) {
                return false;
            }
        }

        this_present_eyeLeftXScale = true && isSetEyeLeftXScale();
        that_present_eyeLeftXScale = true && that.isSetEyeLeftXScale();
        if (this_present_eyeLeftXScale || that_present_eyeLeftXScale) {
            if (!(this_present_eyeLeftXScale && that_present_eyeLeftXScale)) {
                return false;
            }
            if (this.eyeLeftXScale != that.eyeLeftXScale) {
                return false;
            }
        }

        this_present_eyeLeftYScale = true && isSetEyeLeftYScale();
        that_present_eyeLeftYScale = true && that.isSetEyeLeftYScale();
        if (this_present_eyeLeftYScale || that_present_eyeLeftYScale) {
            if (!(this_present_eyeLeftYScale && that_present_eyeLeftYScale)) {
                return false;
            }
            if (this.eyeLeftYScale != that.eyeLeftYScale) {
                return false;
            }
        }

        this_present_eyeRightXScale = true && isSetEyeRightXScale();
        that_present_eyeRightXScale = true && that.isSetEyeRightXScale();
        if (this_present_eyeRightXScale || that_present_eyeRightXScale) {
            if (!(this_present_eyeRightXScale && that_present_eyeRightXScale)) {
                return false;
            }
            if (this.eyeRightXScale != that.eyeRightXScale) {
                return false;
            }
        }

        this_present_eyeRightYScale = true && isSetEyeRightYScale();
        that_present_eyeRightYScale = true && that.isSetEyeRightYScale();
        if (this_present_eyeRightYScale || that_present_eyeRightYScale) {
            if (!(this_present_eyeRightYScale && that_present_eyeRightYScale)) {
                return false;
            }
            if (this.eyeRightYScale != that.eyeRightYScale) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every instance hashes to 0, which stays consistent with equals whatever the field values
     * are.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders two instances field by field in id order and stops at the first difference. For each
     * field, presence is compared first, then the value if both sides have it. A null other throws
     * NullPointerException from getClass.
     */
    public int compareTo(FacePosition other) {
        int lastComparison;
        // When the runtime classes differ, the order falls back to class names, so only same-class
        // objects reach the field comparisons.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        FacePosition typedOther = other;

        // Boolean ordering puts false before true, so an object with faceX unset sorts before one
        // with faceX set, whatever the value. Unset versus faceX=-5, for example, gives a negative
        // result.
        lastComparison = Boolean.valueOf(isSetFaceX()).compareTo(Boolean.valueOf(typedOther.isSetFaceX()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Both sides agree on presence at this point, so checking this side alone decides whether
        // the values are compared.
        if (isSetFaceX()) {
            // Compares the two ints numerically. faceX 3 versus 7 returns a negative number and
            // ends the comparison, leaving later fields unexamined.
            lastComparison = TBaseHelper.compareTo(this.faceX, typedOther.faceX);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceY()).compareTo(Boolean.valueOf(typedOther.isSetFaceY()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceY()) {
            lastComparison = TBaseHelper.compareTo(this.faceY, typedOther.faceY);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceH()).compareTo(Boolean.valueOf(typedOther.isSetFaceH()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceH()) {
            lastComparison = TBaseHelper.compareTo(this.faceH, typedOther.faceH);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceW()).compareTo(Boolean.valueOf(typedOther.isSetFaceW()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceW()) {
            lastComparison = TBaseHelper.compareTo(this.faceW, typedOther.faceW);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeLeftX()).compareTo(Boolean.valueOf(typedOther.isSetEyeLeftX()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeLeftX()) {
            lastComparison = TBaseHelper.compareTo(this.eyeLeftX, typedOther.eyeLeftX);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeLeftY()).compareTo(Boolean.valueOf(typedOther.isSetEyeLeftY()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeLeftY()) {
            lastComparison = TBaseHelper.compareTo(this.eyeLeftY, typedOther.eyeLeftY);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeRightX()).compareTo(Boolean.valueOf(typedOther.isSetEyeRightX()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeRightX()) {
            lastComparison = TBaseHelper.compareTo(this.eyeRightX, typedOther.eyeRightX);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeRightY()).compareTo(Boolean.valueOf(typedOther.isSetEyeRightY()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeRightY()) {
            lastComparison = TBaseHelper.compareTo(this.eyeRightY, typedOther.eyeRightY);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Scale fields come after all eight ints, so two objects that differ in both faceX and
        // faceXScale are ordered by faceX alone.
        lastComparison = Boolean.valueOf(isSetFaceXScale()).compareTo(Boolean.valueOf(typedOther.isSetFaceXScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceXScale()) {
            // Scale values are compared as doubles only once both sides have them set.
            lastComparison = TBaseHelper.compareTo(this.faceXScale, typedOther.faceXScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceYScale()).compareTo(Boolean.valueOf(typedOther.isSetFaceYScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceYScale()) {
            lastComparison = TBaseHelper.compareTo(this.faceYScale, typedOther.faceYScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceWScale()).compareTo(Boolean.valueOf(typedOther.isSetFaceWScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceWScale()) {
            lastComparison = TBaseHelper.compareTo(this.faceWScale, typedOther.faceWScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFaceHScale()).compareTo(Boolean.valueOf(typedOther.isSetFaceHScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFaceHScale()) {
            lastComparison = TBaseHelper.compareTo(this.faceHScale, typedOther.faceHScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeLeftXScale()).compareTo(Boolean.valueOf(typedOther.isSetEyeLeftXScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeLeftXScale()) {
            lastComparison = TBaseHelper.compareTo(this.eyeLeftXScale, typedOther.eyeLeftXScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeLeftYScale()).compareTo(Boolean.valueOf(typedOther.isSetEyeLeftYScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeLeftYScale()) {
            lastComparison = TBaseHelper.compareTo(this.eyeLeftYScale, typedOther.eyeLeftYScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeRightXScale()).compareTo(Boolean.valueOf(typedOther.isSetEyeRightXScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeRightXScale()) {
            lastComparison = TBaseHelper.compareTo(this.eyeRightXScale, typedOther.eyeRightXScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEyeRightYScale()).compareTo(Boolean.valueOf(typedOther.isSetEyeRightYScale()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEyeRightYScale()) {
            lastComparison = TBaseHelper.compareTo(this.eyeRightYScale, typedOther.eyeRightYScale);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // All sixteen fields matched in presence and value.
        return 0;
    }

    /**
     * Maps a numeric id to its _Fields constant, returning null for ids outside 1 to 16.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Opens the struct before the field loop; the matching readStructEnd runs only once the
        // stop field arrives.
        iprot.readStructBegin();
        while (true) {
            // Each pass of the loop reads one field header holding its type and id.
            TField field = iprot.readFieldBegin();
            // Type 0 is TType.STOP and marks the end of the struct. The reader then closes the
            // struct and runs validate before returning.
            if (field.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            // Dispatches on the field id. Each case accepts the value only when the wire type
            // matches the declared one.
            switch (field.id) {
                case 1:
                    // Type 8 is TType.I32. A matching header reads the int and marks it present.
                    if (field.type == 8) {
                        this.faceX = iprot.readI32();
                        setFaceXIsSet(true);
                        break;
                    }

                    // A known id with an unexpected type is skipped whole, leaving the field and
                    // its flag unchanged rather than failing the read.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    if (field.type == 8) {
                        this.faceY = iprot.readI32();
                        setFaceYIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 3:
                    if (field.type == 8) {
                        this.faceH = iprot.readI32();
                        setFaceHIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 4:
                    if (field.type == 8) {
                        this.faceW = iprot.readI32();
                        setFaceWIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 5:
                    if (field.type == 8) {
                        this.eyeLeftX = iprot.readI32();
                        setEyeLeftXIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 6:
                    if (field.type == 8) {
                        this.eyeLeftY = iprot.readI32();
                        setEyeLeftYIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 7:
                    if (field.type == 8) {
                        this.eyeRightX = iprot.readI32();
                        setEyeRightXIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 8:
                    if (field.type == 8) {
                        this.eyeRightY = iprot.readI32();
                        setEyeRightYIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 9:
                    // Type 4 is TType.DOUBLE, the type of ids 9 to 16.
                    if (field.type == 4) {
                        this.faceXScale = iprot.readDouble();
                        setFaceXScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 10:
                    if (field.type == 4) {
                        this.faceYScale = iprot.readDouble();
                        setFaceYScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 11:
                    if (field.type == 4) {
                        this.faceWScale = iprot.readDouble();
                        setFaceWScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 12:
                    if (field.type == 4) {
                        this.faceHScale = iprot.readDouble();
                        setFaceHScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 13:
                    if (field.type == 4) {
                        this.eyeLeftXScale = iprot.readDouble();
                        setEyeLeftXScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 14:
                    if (field.type == 4) {
                        this.eyeLeftYScale = iprot.readDouble();
                        setEyeLeftYScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 15:
                    if (field.type == 4) {
                        this.eyeRightXScale = iprot.readDouble();
                        setEyeRightXScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 16:
                    if (field.type == 4) {
                        this.eyeRightYScale = iprot.readDouble();
                        setEyeRightYScaleIsSet(true);
                        break;
                    }

                    TProtocolUtil.skip(iprot, field.type);
                    break;
                // Ids outside 1 to 16 are skipped, so input carrying extra fields still decodes.
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Closes every field, including skipped ones, before the next header is read.
            iprot.readFieldEnd();
        }
    }

    /**
     * Serializes the flagged fields in ascending id order between struct begin and end. Unset
     * fields are omitted, so a reader sees them as absent, while a field set to 0 is written and
     * read back as present.
     */
    public void write(TProtocol oprot) throws TException {
        // Runs validate before any bytes go out. Its body here is empty, so it never stops a
        // write.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);

        // Each block writes the header, value and field end only when the flag is set.
        if (isSetFaceX()) {
            oprot.writeFieldBegin(FACE_X_FIELD_DESC);
            oprot.writeI32(this.faceX);
            oprot.writeFieldEnd();
        }

        if (isSetFaceY()) {
            oprot.writeFieldBegin(FACE_Y_FIELD_DESC);
            oprot.writeI32(this.faceY);
            oprot.writeFieldEnd();
        }

        if (isSetFaceH()) {
            oprot.writeFieldBegin(FACE_H_FIELD_DESC);
            oprot.writeI32(this.faceH);
            oprot.writeFieldEnd();
        }

        if (isSetFaceW()) {
            oprot.writeFieldBegin(FACE_W_FIELD_DESC);
            oprot.writeI32(this.faceW);
            oprot.writeFieldEnd();
        }

        if (isSetEyeLeftX()) {
            oprot.writeFieldBegin(EYE_LEFT_X_FIELD_DESC);
            oprot.writeI32(this.eyeLeftX);
            oprot.writeFieldEnd();
        }

        if (isSetEyeLeftY()) {
            oprot.writeFieldBegin(EYE_LEFT_Y_FIELD_DESC);
            oprot.writeI32(this.eyeLeftY);
            oprot.writeFieldEnd();
        }

        if (isSetEyeRightX()) {
            oprot.writeFieldBegin(EYE_RIGHT_X_FIELD_DESC);
            oprot.writeI32(this.eyeRightX);
            oprot.writeFieldEnd();
        }

        if (isSetEyeRightY()) {
            oprot.writeFieldBegin(EYE_RIGHT_Y_FIELD_DESC);
            oprot.writeI32(this.eyeRightY);
            oprot.writeFieldEnd();
        }

        // From here on values go out with writeDouble, matching the DOUBLE type in their
        // descriptors.
        if (isSetFaceXScale()) {
            oprot.writeFieldBegin(FACE_XSCALE_FIELD_DESC);
            oprot.writeDouble(this.faceXScale);
            oprot.writeFieldEnd();
        }

        if (isSetFaceYScale()) {
            oprot.writeFieldBegin(FACE_YSCALE_FIELD_DESC);
            oprot.writeDouble(this.faceYScale);
            oprot.writeFieldEnd();
        }

        if (isSetFaceWScale()) {
            oprot.writeFieldBegin(FACE_WSCALE_FIELD_DESC);
            oprot.writeDouble(this.faceWScale);
            oprot.writeFieldEnd();
        }

        if (isSetFaceHScale()) {
            oprot.writeFieldBegin(FACE_HSCALE_FIELD_DESC);
            oprot.writeDouble(this.faceHScale);
            oprot.writeFieldEnd();
        }

        if (isSetEyeLeftXScale()) {
            oprot.writeFieldBegin(EYE_LEFT_XSCALE_FIELD_DESC);
            oprot.writeDouble(this.eyeLeftXScale);
            oprot.writeFieldEnd();
        }

        if (isSetEyeLeftYScale()) {
            oprot.writeFieldBegin(EYE_LEFT_YSCALE_FIELD_DESC);
            oprot.writeDouble(this.eyeLeftYScale);
            oprot.writeFieldEnd();
        }

        if (isSetEyeRightXScale()) {
            oprot.writeFieldBegin(EYE_RIGHT_XSCALE_FIELD_DESC);
            oprot.writeDouble(this.eyeRightXScale);
            oprot.writeFieldEnd();
        }

        if (isSetEyeRightYScale()) {
            oprot.writeFieldBegin(EYE_RIGHT_YSCALE_FIELD_DESC);
            oprot.writeDouble(this.eyeRightYScale);
            oprot.writeFieldEnd();
        }

        // The stop marker tells read where the struct's fields end; without it a reader would keep
        // consuming headers past the struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only set fields as name:value in id order, separated by commas. With faceX=10 and
     * faceW=20 set, the result is FacePosition(faceX:10, faceW:20); with nothing set it is
     * FacePosition().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FacePosition(");
        // Tracks whether any field has been appended yet, so a separator precedes every entry
        // except the first one written.
        boolean first = true;

        if (isSetFaceX()) {
            sb.append("faceX:");
            sb.append(this.faceX);
            first = false;
        }
        if (isSetFaceY()) {
            // The separator depends on an earlier field having been written, not on this being the
            // second field. With only faceY set, no comma appears.
            if (!first) sb.append(", ");
            sb.append("faceY:");
            sb.append(this.faceY);
            first = false;
        }
        if (isSetFaceH()) {
            if (!first) sb.append(", ");
            sb.append("faceH:");
            sb.append(this.faceH);
            first = false;
        }
        if (isSetFaceW()) {
            if (!first) sb.append(", ");
            sb.append("faceW:");
            sb.append(this.faceW);
            first = false;
        }
        if (isSetEyeLeftX()) {
            if (!first) sb.append(", ");
            sb.append("eyeLeftX:");
            sb.append(this.eyeLeftX);
            first = false;
        }
        if (isSetEyeLeftY()) {
            if (!first) sb.append(", ");
            sb.append("eyeLeftY:");
            sb.append(this.eyeLeftY);
            first = false;
        }
        if (isSetEyeRightX()) {
            if (!first) sb.append(", ");
            sb.append("eyeRightX:");
            sb.append(this.eyeRightX);
            first = false;
        }
        if (isSetEyeRightY()) {
            if (!first) sb.append(", ");
            sb.append("eyeRightY:");
            sb.append(this.eyeRightY);
            first = false;
        }
        if (isSetFaceXScale()) {
            if (!first) sb.append(", ");
            sb.append("faceXScale:");
            // Doubles use StringBuilder's decimal form, so 0.5 prints as 0.5 and positive infinity
            // as Infinity.
            sb.append(this.faceXScale);
            first = false;
        }
        if (isSetFaceYScale()) {
            if (!first) sb.append(", ");
            sb.append("faceYScale:");
            sb.append(this.faceYScale);
            first = false;
        }
        if (isSetFaceWScale()) {
            if (!first) sb.append(", ");
            sb.append("faceWScale:");
            sb.append(this.faceWScale);
            first = false;
        }
        if (isSetFaceHScale()) {
            if (!first) sb.append(", ");
            sb.append("faceHScale:");
            sb.append(this.faceHScale);
            first = false;
        }
        if (isSetEyeLeftXScale()) {
            if (!first) sb.append(", ");
            sb.append("eyeLeftXScale:");
            sb.append(this.eyeLeftXScale);
            first = false;
        }
        if (isSetEyeLeftYScale()) {
            if (!first) sb.append(", ");
            sb.append("eyeLeftYScale:");
            sb.append(this.eyeLeftYScale);
            first = false;
        }
        if (isSetEyeRightXScale()) {
            if (!first) sb.append(", ");
            sb.append("eyeRightXScale:");
            sb.append(this.eyeRightXScale);
            first = false;
        }
        if (isSetEyeRightYScale()) {
            if (!first) sb.append(", ");
            sb.append("eyeRightYScale:");
            sb.append(this.eyeRightYScale);
            first = false;
        }
        // The closing parenthesis is always appended, even when no field was set.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called at the end of read and the start of write. It checks nothing, so both always proceed.
     */
    public void validate()
            throws TException {
    }

    /**
     * Identifies each field by numeric id and wire name. read, write and the generic accessors
     * agree on these ids, and the constants are declared in id order 1 to 16.
     */
    public enum _Fields implements TFieldIdEnum {
        FACE_X((short) 1, "faceX"),
        FACE_Y((short) 2, "faceY"),
        FACE_H((short) 3, "faceH"),
        FACE_W((short) 4, "faceW"),
        EYE_LEFT_X((short) 5, "eyeLeftX"),
        EYE_LEFT_Y((short) 6, "eyeLeftY"),
        EYE_RIGHT_X((short) 7, "eyeRightX"),
        EYE_RIGHT_Y((short) 8, "eyeRightY"),
        /**
         * Ids 9 to 16 are the double fields. The enum lists W before H here too, matching ids 11
         * and 12.
         */
        FACE_XSCALE((short) 9, "faceXScale"),
        FACE_YSCALE((short) 10, "faceYScale"),
        FACE_WSCALE((short) 11, "faceWScale"),
        FACE_HSCALE((short) 12, "faceHScale"),
        EYE_LEFT_XSCALE((short) 13, "eyeLeftXScale"),
        EYE_LEFT_YSCALE((short) 14, "eyeLeftYScale"),
        EYE_RIGHT_XSCALE((short) 15, "eyeRightXScale"),
        EYE_RIGHT_YSCALE((short) 16, "eyeRightYScale");

        /**
         * Name-to-constant lookup, filled once in the static block below.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final short _thriftId;
        private final String _fieldName;

        static {
            // Indexes every constant by its wire name. The names are distinct, so no entry
            // overwrites another.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Switches on the id rather than using a table. Any id outside 1 to 16, such as 0 or 17,
         * returns null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return FACE_X;
                case 2:
                    return FACE_Y;
                case 3:
                    return FACE_H;
                case 4:
                    return FACE_W;
                case 5:
                    return EYE_LEFT_X;
                case 6:
                    return EYE_LEFT_Y;
                case 7:
                    return EYE_RIGHT_X;
                case 8:
                    return EYE_RIGHT_Y;
                case 9:
                    return FACE_XSCALE;
                case 10:
                    return FACE_YSCALE;
                case 11:
                    return FACE_WSCALE;
                case 12:
                    return FACE_HSCALE;
                case 13:
                    return EYE_LEFT_XSCALE;
                case 14:
                    return EYE_LEFT_YSCALE;
                case 15:
                    return EYE_RIGHT_XSCALE;
                case 16:
                    return EYE_RIGHT_YSCALE;
            }
            return null;
        }

        /**
         * Same lookup, but unknown ids throw IllegalArgumentException; for id 17 the message is
         * Field 17 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Matches the exact wire name, case-sensitively: faceX finds FACE_X, but FACE_X, facex or
         * null returns null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Stores the id and name given in the constant list.
         */
        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns the numeric id, the same one used in the field descriptors and in read's switch.
         */
        public short getThriftFieldId() {
            return _thriftId;
        }

        /**
         * Returns the wire name, which is also the key byName uses.
         */
        public String getFieldName() {
            return _fieldName;
        }
    }
}
