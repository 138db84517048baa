/*
 * Holds one face record of 23 optional numeric values (eight int positions and sizes, seven short
 * attributes and eight double scale values) and moves it to and from the Apache Thrift wire
 * format. Each value is paired with a bit in a shared BitSet that records whether it is present.
 * Setters turn that bit on, while the unset methods and clear turn it off. write, equals,
 * compareTo and toString look at those bits, not at the raw numbers. read fills the object from a
 * TProtocol field by field until the stop marker. The nested _Fields enum maps numeric ids and
 * names onto the generic setFieldValue, getFieldValue and isSet dispatchers.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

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

/**
 * The type parameter _Fields ties the generic TBase field-access methods to the nested enum at the
 * bottom of the class, so library code can address any field through one constant.
 */
public class FaceInfo implements Serializable, Cloneable, TBase<FaceInfo, FaceInfo._Fields>{
    /**
     * Header passed to writeStructBegin in write. read ignores the struct header it gets back, so
     * incoming data is matched by field id alone.
     */
    private static final TStruct STRUCT_DESC = new TStruct("FaceInfo");

    /**
     * Descriptors used by write, each giving the field name, the Thrift type code and the field
     * id. Type code 8 is Thrift's I32, which matches the readI32 call that read accepts for ids 1
     * to 8.
     */
    private static final TField FACE_X_FIELD_DESC = new TField("faceX", (byte)8, (short)1);
    private static final TField FACE_Y_FIELD_DESC = new TField("faceY", (byte)8, (short)2);
    private static final TField FACE_W_FIELD_DESC = new TField("faceW", (byte)8, (short)3);
    private static final TField FACE_H_FIELD_DESC = new TField("faceH", (byte)8, (short)4);
    private static final TField EYE_LEFT_X_FIELD_DESC = new TField("eyeLeftX", (byte)8, (short)5);
    private static final TField EYE_LEFT_Y_FIELD_DESC = new TField("eyeLeftY", (byte)8, (short)6);
    private static final TField EYE_RIGHT_X_FIELD_DESC = new TField("eyeRightX", (byte)8, (short)7);
    private static final TField EYE_RIGHT_Y_FIELD_DESC = new TField("eyeRightY", (byte)8, (short)8);
    /**
     * Ids 9 to 15 use type code 6, Thrift's I16, matching readI16 in read and writeI16 in write.
     * The setters take short, so a caller must narrow wider values before they reach these fields.
     */
    private static final TField GENDER_RESULT_FIELD_DESC = new TField("genderResult", (byte)6, (short)9);
    private static final TField GENDER_SCORE_FIELD_DESC = new TField("genderScore", (byte)6, (short)10);
    private static final TField AGE_FIELD_DESC = new TField("age", (byte)6, (short)11);
    private static final TField WITH_GLASSES_FIELD_DESC = new TField("withGlasses", (byte)6, (short)12);
    private static final TField POSE_YAW_FIELD_DESC = new TField("poseYaw", (byte)6, (short)13);
    private static final TField POSE_PITCH_FIELD_DESC = new TField("posePitch", (byte)6, (short)14);
    private static final TField POSE_ROLL_FIELD_DESC = new TField("poseRoll", (byte)6, (short)15);
    /**
     * Ids 16 to 23 use type code 4, Thrift's DOUBLE. The ids run without gaps from 1 to 23 and
     * read dispatches on these numbers, so renumbering any field breaks exchange with data written
     * under the old id.
     */
    private static final TField FACE_XSCALE_FIELD_DESC = new TField("faceXScale", (byte)4, (short)16);
    private static final TField FACE_YSCALE_FIELD_DESC = new TField("faceYScale", (byte)4, (short)17);
    private static final TField FACE_WSCALE_FIELD_DESC = new TField("faceWScale", (byte)4, (short)18);
    private static final TField FACE_HSCALE_FIELD_DESC = new TField("faceHScale", (byte)4, (short)19);
    private static final TField EYE_LEFT_XSCALE_FIELD_DESC = new TField("eyeLeftXScale", (byte)4, (short)20);
    private static final TField EYE_LEFT_YSCALE_FIELD_DESC = new TField("eyeLeftYScale", (byte)4, (short)21);
    private static final TField EYE_RIGHT_XSCALE_FIELD_DESC = new TField("eyeRightXScale", (byte)4, (short)22);
    private static final TField EYE_RIGHT_YSCALE_FIELD_DESC = new TField("eyeRightYScale", (byte)4, (short)23);

    /**
     * Raw values. A value counts only while its bit in __isset_bit_vector is on, because the unset
     * methods leave the stored number in place.
     */
    private int faceX;
    private int faceY;
    private int faceW;
    private int faceH;
    private int eyeLeftX;
    private int eyeLeftY;
    private int eyeRightX;
    private int eyeRightY;
    /**
     * Sixteen-bit values that travel as Thrift I16; they are boxed as Short by getFieldValue.
     */
    private short genderResult;
    private short genderScore;
    private short age;
    private short withGlasses;
    private short poseYaw;
    private short posePitch;
    private short poseRoll;
    /**
     * Double values that travel as Thrift DOUBLE; a new instance holds 0.0 in each with its bit
     * off.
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
     * Read-only metadata keyed by _Fields and filled once in the static block near the end of the
     * class. Each entry records the field name, requirement code 2 (Thrift's OPTIONAL) and the
     * value type code.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Bit positions in __isset_bit_vector, one per field in id order. The bit index is the field
     * id minus one, so faceX (id 1) uses bit 0 and eyeRightYScale (id 23) uses bit 22. The
     * accessors below repeat the same numbers as literals, so any renumbering has to change both
     * places.
     */
    private static final int __FACEX_ISSET_ID = 0;
    private static final int __FACEY_ISSET_ID = 1;
    private static final int __FACEW_ISSET_ID = 2;
    private static final int __FACEH_ISSET_ID = 3;
    private static final int __EYELEFTX_ISSET_ID = 4;
    private static final int __EYELEFTY_ISSET_ID = 5;
    private static final int __EYERIGHTX_ISSET_ID = 6;
    private static final int __EYERIGHTY_ISSET_ID = 7;
    private static final int __GENDERRESULT_ISSET_ID = 8;
    private static final int __GENDERSCORE_ISSET_ID = 9;
    private static final int __AGE_ISSET_ID = 10;
    private static final int __WITHGLASSES_ISSET_ID = 11;
    private static final int __POSEYAW_ISSET_ID = 12;
    private static final int __POSEPITCH_ISSET_ID = 13;
    private static final int __POSEROLL_ISSET_ID = 14;
    private static final int __FACEXSCALE_ISSET_ID = 15;
    private static final int __FACEYSCALE_ISSET_ID = 16;
    private static final int __FACEWSCALE_ISSET_ID = 17;
    private static final int __FACEHSCALE_ISSET_ID = 18;
    private static final int __EYELEFTXSCALE_ISSET_ID = 19;
    private static final int __EYELEFTYSCALE_ISSET_ID = 20;
    private static final int __EYERIGHTXSCALE_ISSET_ID = 21;
    private static final int __EYERIGHTYSCALE_ISSET_ID = 22;
    /**
     * One presence bit per field. A new instance has all 23 bits off, so write emits no fields and
     * equals treats every field as absent until a setter or read turns bits on.
     */
    private BitSet __isset_bit_vector = new BitSet(23);

    /**
     * Leaves every value at its Java default of zero with all presence bits off.
     */
    public FaceInfo() {
    }

    /**
     * Copies the presence bits first, then all 23 primitive values, including ones whose bits are
     * off, so stale numbers travel with the copy too. A null other throws NullPointerException at
     * the first dereference.
     */
    public FaceInfo(FaceInfo other) {
        // Clearing and then OR-ing in other's bits leaves this vector bit-for-bit equal to
        // other's, whatever it held before.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        this.faceX = other.faceX;
        this.faceY = other.faceY;
        this.faceW = other.faceW;
        this.faceH = other.faceH;
        this.eyeLeftX = other.eyeLeftX;
        this.eyeLeftY = other.eyeLeftY;
        this.eyeRightX = other.eyeRightX;
        this.eyeRightY = other.eyeRightY;
        this.genderResult = other.genderResult;
        this.genderScore = other.genderScore;
        this.age = other.age;
        this.withGlasses = other.withGlasses;
        this.poseYaw = other.poseYaw;
        this.posePitch = other.posePitch;
        this.poseRoll = other.poseRoll;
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
     * Returns an independent copy. Every field is primitive and the copy keeps its own BitSet, so
     * later changes to either object leave the other untouched.
     */
    public FaceInfo deepCopy() {
        return new FaceInfo(this);
    }

    /**
     * Returns the object to its freshly constructed state: each bit is cleared and each value is
     * zeroed. Afterwards the getters return 0 and write emits only the struct header and the stop
     * marker.
     */
    public void clear() {
        setFaceXIsSet(false); this.faceX = 0;
        setFaceYIsSet(false); this.faceY = 0;
        setFaceWIsSet(false); this.faceW = 0;
        setFaceHIsSet(false); this.faceH = 0;
        setEyeLeftXIsSet(false); this.eyeLeftX = 0;
        setEyeLeftYIsSet(false); this.eyeLeftY = 0;
        setEyeRightXIsSet(false); this.eyeRightX = 0;
        setEyeRightYIsSet(false); this.eyeRightY = 0;
        setGenderResultIsSet(false); this.genderResult = 0;
        setGenderScoreIsSet(false); this.genderScore = 0;
        setAgeIsSet(false); this.age = 0;
        setWithGlassesIsSet(false); this.withGlasses = 0;
        setPoseYawIsSet(false); this.poseYaw = 0;
        setPosePitchIsSet(false); this.posePitch = 0;
        setPoseRollIsSet(false); this.poseRoll = 0;
        setFaceXScaleIsSet(false); this.faceXScale = 0.0D;
        setFaceYScaleIsSet(false); this.faceYScale = 0.0D;
        setFaceWScaleIsSet(false); this.faceWScale = 0.0D;
        setFaceHScaleIsSet(false); this.faceHScale = 0.0D;
        setEyeLeftXScaleIsSet(false); this.eyeLeftXScale = 0.0D;
        setEyeLeftYScaleIsSet(false); this.eyeLeftYScale = 0.0D;
        setEyeRightXScaleIsSet(false); this.eyeRightXScale = 0.0D;
        setEyeRightYScaleIsSet(false); this.eyeRightYScale = 0.0D;
    }

    /**
     * Returns the stored value even when isSetFaceX is false, so a caller that must tell absent
     * from zero has to check the bit first.
     */
    public int getFaceX() { return this.faceX; }

    /**
     * Stores the value and marks it present. Returning this allows chains such as new
     * FaceInfo().setFaceX(10).setFaceY(20). Every typed setter below follows the same pattern with
     * its own bit.
     */
    public FaceInfo setFaceX(int faceX) {
        this.faceX = faceX;
        setFaceXIsSet(true);
        return this;
    }

    /**
     * Clears bit 0 only; the old number stays in faceX. After setFaceX(5) followed by
     * unsetFaceX(), getFaceX() still returns 5, while write, equals, compareTo and toString treat
     * the field as absent.
     */
    public void unsetFaceX() { this.__isset_bit_vector.clear(0); }

    public boolean isSetFaceX() { return this.__isset_bit_vector.get(0); }

    /**
     * Sets or clears bit 0 without touching faceX. read, clear and setFaceX all route presence
     * changes through this method.
     */
    public void setFaceXIsSet(boolean value) { this.__isset_bit_vector.set(0, value); }

    public int getFaceY() { return this.faceY; }

    public FaceInfo setFaceY(int faceY) {
      this.faceY = faceY;
      setFaceYIsSet(true);
      return this;
    }

    /**
     * Clears bit 1, keeping faceY's number as it was.
     */
    public void unsetFaceY() { this.__isset_bit_vector.clear(1); }

    public boolean isSetFaceY() { return this.__isset_bit_vector.get(1); }

    public void setFaceYIsSet(boolean value) { this.__isset_bit_vector.set(1, value); }

    public int getFaceW() { return this.faceW; }

    public FaceInfo setFaceW(int faceW) {
      this.faceW = faceW;
      setFaceWIsSet(true);
      return this;
    }

    public void unsetFaceW() { this.__isset_bit_vector.clear(2); }

    public boolean isSetFaceW() { return this.__isset_bit_vector.get(2); }

    public void setFaceWIsSet(boolean value) { this.__isset_bit_vector.set(2, value); }

    public int getFaceH() { return this.faceH; }

    public FaceInfo setFaceH(int faceH) {
      this.faceH = faceH;
      setFaceHIsSet(true);
      return this;
    }

    public void unsetFaceH() { this.__isset_bit_vector.clear(3); }

    public boolean isSetFaceH() { return this.__isset_bit_vector.get(3); }

    public void setFaceHIsSet(boolean value) { this.__isset_bit_vector.set(3, value); }

    public int getEyeLeftX() { return this.eyeLeftX; }

    public FaceInfo setEyeLeftX(int eyeLeftX) {
      this.eyeLeftX = eyeLeftX;
      setEyeLeftXIsSet(true);
      return this;
    }

    public void unsetEyeLeftX() { this.__isset_bit_vector.clear(4); }

    public boolean isSetEyeLeftX() { return this.__isset_bit_vector.get(4); }

    public void setEyeLeftXIsSet(boolean value) { this.__isset_bit_vector.set(4, value); }

    public int getEyeLeftY() { return this.eyeLeftY; }

    public FaceInfo setEyeLeftY(int eyeLeftY) {
      this.eyeLeftY = eyeLeftY;
      setEyeLeftYIsSet(true);
      return this;
    }

    public void unsetEyeLeftY() { this.__isset_bit_vector.clear(5); }

    public boolean isSetEyeLeftY() { return this.__isset_bit_vector.get(5); }

    public void setEyeLeftYIsSet(boolean value) { this.__isset_bit_vector.set(5, value); }

    public int getEyeRightX() { return this.eyeRightX; }

    public FaceInfo setEyeRightX(int eyeRightX) {
      this.eyeRightX = eyeRightX;
      setEyeRightXIsSet(true);
      return this;
    }

    public void unsetEyeRightX() { this.__isset_bit_vector.clear(6); }

    public boolean isSetEyeRightX() { return this.__isset_bit_vector.get(6); }

    public void setEyeRightXIsSet(boolean value) { this.__isset_bit_vector.set(6, value); }

    public int getEyeRightY() { return this.eyeRightY; }

    public FaceInfo setEyeRightY(int eyeRightY) {
      this.eyeRightY = eyeRightY;
      setEyeRightYIsSet(true);
      return this;
    }

    public void unsetEyeRightY() { this.__isset_bit_vector.clear(7); }

    public boolean isSetEyeRightY() { return this.__isset_bit_vector.get(7); }

    public void setEyeRightYIsSet(boolean value) { this.__isset_bit_vector.set(7, value); }

    /**
     * Returns the 16-bit value as stored; bit 8 tells whether it is present.
     */
    public short getGenderResult() { return this.genderResult; }

    public FaceInfo setGenderResult(short genderResult) {
      this.genderResult = genderResult;
      setGenderResultIsSet(true);
      return this;
    }

    public void unsetGenderResult() { this.__isset_bit_vector.clear(8); }

    public boolean isSetGenderResult() { return this.__isset_bit_vector.get(8); }

    public void setGenderResultIsSet(boolean value) { this.__isset_bit_vector.set(8, value); }

    public short getGenderScore() { return this.genderScore; }

    public FaceInfo setGenderScore(short genderScore) {
      this.genderScore = genderScore;
      setGenderScoreIsSet(true);
      return this;
    }

    public void unsetGenderScore() { this.__isset_bit_vector.clear(9); }

    public boolean isSetGenderScore() { return this.__isset_bit_vector.get(9); }

    public void setGenderScoreIsSet(boolean value) { this.__isset_bit_vector.set(9, value); }

    /**
     * age shares the int-free short path: bit 10, wire id 11, type I16.
     */
    public short getAge() { return this.age; }

    public FaceInfo setAge(short age) {
      this.age = age;
      setAgeIsSet(true);
      return this;
    }

    public void unsetAge() { this.__isset_bit_vector.clear(10); }

    public boolean isSetAge() { return this.__isset_bit_vector.get(10); }

    public void setAgeIsSet(boolean value) { this.__isset_bit_vector.set(10, value); }

    public short getWithGlasses() { return this.withGlasses; }

    public FaceInfo setWithGlasses(short withGlasses) {
      this.withGlasses = withGlasses;
      setWithGlassesIsSet(true);
      return this;
    }

    public void unsetWithGlasses() { this.__isset_bit_vector.clear(11); }

    public boolean isSetWithGlasses() { return this.__isset_bit_vector.get(11); }

    public void setWithGlassesIsSet(boolean value) { this.__isset_bit_vector.set(11, value); }

    public short getPoseYaw() { return this.poseYaw; }

    public FaceInfo setPoseYaw(short poseYaw) {
      this.poseYaw = poseYaw;
      setPoseYawIsSet(true);
      return this;
    }

    public void unsetPoseYaw() { this.__isset_bit_vector.clear(12); }

    public boolean isSetPoseYaw() { return this.__isset_bit_vector.get(12); }

    public void setPoseYawIsSet(boolean value) { this.__isset_bit_vector.set(12, value); }

    public short getPosePitch() { return this.posePitch; }

    public FaceInfo setPosePitch(short posePitch) {
      this.posePitch = posePitch;
      setPosePitchIsSet(true);
      return this;
    }

    public void unsetPosePitch() { this.__isset_bit_vector.clear(13); }

    public boolean isSetPosePitch() { return this.__isset_bit_vector.get(13); }

    public void setPosePitchIsSet(boolean value) { this.__isset_bit_vector.set(13, value); }

    public short getPoseRoll() { return this.poseRoll; }

    public FaceInfo setPoseRoll(short poseRoll) {
      this.poseRoll = poseRoll;
      setPoseRollIsSet(true);
      return this;
    }

    public void unsetPoseRoll() { this.__isset_bit_vector.clear(14); }

    public boolean isSetPoseRoll() { return this.__isset_bit_vector.get(14); }

    public void setPoseRollIsSet(boolean value) { this.__isset_bit_vector.set(14, value); }

    /**
     * The scale accessors use bits 15 to 22, continuing the field-id-minus-one numbering.
     */
    public double getFaceXScale() { return this.faceXScale; }

    public FaceInfo setFaceXScale(double faceXScale) {
      this.faceXScale = faceXScale;
      setFaceXScaleIsSet(true);
      return this;
    }

    public void unsetFaceXScale() { this.__isset_bit_vector.clear(15); }

    public boolean isSetFaceXScale() { return this.__isset_bit_vector.get(15); }

    public void setFaceXScaleIsSet(boolean value) { this.__isset_bit_vector.set(15, value); }

    public double getFaceYScale() { return this.faceYScale; }

    public FaceInfo setFaceYScale(double faceYScale) {
      // The two statements share one line but run in the same order as the other setters: value
      // first, then the presence bit.
      this.faceYScale = faceYScale; setFaceYScaleIsSet(true);
      return this;
    }

    public void unsetFaceYScale() { this.__isset_bit_vector.clear(16); }

    public boolean isSetFaceYScale() { return this.__isset_bit_vector.get(16); }

    public void setFaceYScaleIsSet(boolean value) { this.__isset_bit_vector.set(16, value); }

    public double getFaceWScale() { return this.faceWScale; }

    public FaceInfo setFaceWScale(double faceWScale) {
      this.faceWScale = faceWScale;
      setFaceWScaleIsSet(true);
      return this;
    }

    public void unsetFaceWScale() { this.__isset_bit_vector.clear(17); }

    public boolean isSetFaceWScale() { return this.__isset_bit_vector.get(17); }

    public void setFaceWScaleIsSet(boolean value) { this.__isset_bit_vector.set(17, value); }

    public double getFaceHScale() { return this.faceHScale; }

    public FaceInfo setFaceHScale(double faceHScale) {
      this.faceHScale = faceHScale;
      setFaceHScaleIsSet(true);
      return this;
    }

    public void unsetFaceHScale() { this.__isset_bit_vector.clear(18); }

    public boolean isSetFaceHScale() { return this.__isset_bit_vector.get(18); }

    public void setFaceHScaleIsSet(boolean value) { this.__isset_bit_vector.set(18, value); }

    public double getEyeLeftXScale() { return this.eyeLeftXScale; }

    public FaceInfo setEyeLeftXScale(double eyeLeftXScale) {
      this.eyeLeftXScale = eyeLeftXScale;
      setEyeLeftXScaleIsSet(true);
      return this;
    }

    public void unsetEyeLeftXScale() { this.__isset_bit_vector.clear(19); }

    public boolean isSetEyeLeftXScale() { return this.__isset_bit_vector.get(19); }

    public void setEyeLeftXScaleIsSet(boolean value) { this.__isset_bit_vector.set(19, value); }

    public double getEyeLeftYScale() { return this.eyeLeftYScale; }

    public FaceInfo setEyeLeftYScale(double eyeLeftYScale) {
      this.eyeLeftYScale = eyeLeftYScale;
      setEyeLeftYScaleIsSet(true);
      return this;
    }

    public void unsetEyeLeftYScale() { this.__isset_bit_vector.clear(20); }

    public boolean isSetEyeLeftYScale() { return this.__isset_bit_vector.get(20); }

    public void setEyeLeftYScaleIsSet(boolean value) { this.__isset_bit_vector.set(20, value); }

    public double getEyeRightXScale() { return this.eyeRightXScale; }

    public FaceInfo setEyeRightXScale(double eyeRightXScale) {
      this.eyeRightXScale = eyeRightXScale;
      setEyeRightXScaleIsSet(true);
      return this;
    }

    public void unsetEyeRightXScale() { this.__isset_bit_vector.clear(21); }

    public boolean isSetEyeRightXScale() { return this.__isset_bit_vector.get(21); }

    public void setEyeRightXScaleIsSet(boolean value) { this.__isset_bit_vector.set(21, value); }

    public double getEyeRightYScale() { return this.eyeRightYScale; }

    public FaceInfo setEyeRightYScale(double eyeRightYScale) {
      this.eyeRightYScale = eyeRightYScale;
      setEyeRightYScaleIsSet(true);
      return this;
    }

    public void unsetEyeRightYScale() { this.__isset_bit_vector.clear(22); }

    public boolean isSetEyeRightYScale() { return this.__isset_bit_vector.get(22); }

    /**
     * Bit 22 is the highest index in use, the last of the 23 bits the vector was sized for.
     */
    public void setEyeRightYScaleIsSet(boolean value) { this.__isset_bit_vector.set(22, value); }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field; any other value is unboxed
     * and passed to the typed setter, which also marks it set. The value must be the matching box
     * type (Integer for ids 1 to 8, Short for 9 to 15, Double for 16 to 23) or the cast throws
     * ClassCastException. A null field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case FACE_X:
              // Null means removal here, because a null box cannot be unboxed into the int field.
              if (value == null) {
                unsetFaceX(); break;
              }
              setFaceX(((Integer)value).intValue());
              break;
            case FACE_Y:
              if (value == null) {
                unsetFaceY(); break;
              }
              setFaceY(((Integer)value).intValue());
              break;
            case FACE_W:
              if (value == null) {
                unsetFaceW(); break;
              }
              setFaceW(((Integer)value).intValue());
              break;
            case FACE_H:
              if (value == null) {
                unsetFaceH(); break;
              }
              setFaceH(((Integer)value).intValue());
              break;
            case EYE_LEFT_X:
              if (value == null) {
                unsetEyeLeftX(); break;
              }
              setEyeLeftX(((Integer)value).intValue());
              break;
            case EYE_LEFT_Y:
              if (value == null) {
                unsetEyeLeftY(); break;
              }
              setEyeLeftY(((Integer)value).intValue());
              break;
            case EYE_RIGHT_X:
              if (value == null) {
                unsetEyeRightX(); break;
              }
              setEyeRightX(((Integer)value).intValue());
              break;
            case EYE_RIGHT_Y:
              if (value == null) {
                unsetEyeRightY(); break;
              }
              setEyeRightY(((Integer)value).intValue());
              break;
            case GENDER_RESULT:
              if (value == null) {
                unsetGenderResult(); break;
              }
              // The cast is to Short rather than Number, so only Short boxes are accepted for the
              // 16-bit fields. An Integer 30 passed for AGE fails here instead of being narrowed.
              setGenderResult(((Short)value).shortValue());
              break;
            case GENDER_SCORE:
              if (value == null) {
                unsetGenderScore(); break;
              }
              setGenderScore(((Short)value).shortValue());
              break;
            case AGE:
              if (value == null) {
                unsetAge(); break;
              }
              setAge(((Short)value).shortValue());
              break;
            case WITH_GLASSES:
              if (value == null) {
                unsetWithGlasses(); break;
              }
              setWithGlasses(((Short)value).shortValue());
              break;
            case POSE_YAW:
              if (value == null) {
                unsetPoseYaw(); break;
              }
              setPoseYaw(((Short)value).shortValue());
              break;
            case POSE_PITCH:
              if (value == null) {
                unsetPosePitch(); break;
              }
              setPosePitch(((Short)value).shortValue());
              break;
            case POSE_ROLL:
              if (value == null) {
                unsetPoseRoll(); break;
              }
              setPoseRoll(((Short)value).shortValue());
              break;
            case FACE_XSCALE:
              if (value == null) {
                unsetFaceXScale(); break;
              }
              // The double fields likewise need a Double box. An Integer such as 1 fails the cast
              // instead of becoming 1.0.
              setFaceXScale(((Double)value).doubleValue());
              break;
            case FACE_YSCALE:
              if (value == null) {
                unsetFaceYScale(); break;
              }
              setFaceYScale(((Double)value).doubleValue());
              break;
            case FACE_WSCALE:
              if (value == null) {
                unsetFaceWScale(); break;
              }
              setFaceWScale(((Double)value).doubleValue());
              break;
            case FACE_HSCALE:
              if (value == null) {
                unsetFaceHScale(); break;
              }
              setFaceHScale(((Double)value).doubleValue());
              break;
            case EYE_LEFT_XSCALE:
              if (value == null) {
                unsetEyeLeftXScale(); break;
              }
              setEyeLeftXScale(((Double)value).doubleValue());
              break;
            case EYE_LEFT_YSCALE:
              if (value == null) {
                unsetEyeLeftYScale(); break;
              }
              setEyeLeftYScale(((Double)value).doubleValue());
              break;
            case EYE_RIGHT_XSCALE:
              if (value == null) {
                unsetEyeRightXScale(); break;
              }
              setEyeRightXScale(((Double)value).doubleValue());
              break;
            case EYE_RIGHT_YSCALE:
              if (value == null) {
                unsetEyeRightYScale();
                break;
              }
              setEyeRightYScale(((Double)value).doubleValue());
              break;
        }
    }

    /**
     * Returns the current value boxed to match its wire type, whatever the presence bit says, so
     * an unset field reads back as 0 or 0.0. Pair this with isSet to tell absence from zero. Each
     * call creates a new box.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case FACE_X:
                return new Integer(getFaceX());
            case FACE_Y:
                return new Integer(getFaceY());
            case FACE_W:
                return new Integer(getFaceW());
            case FACE_H:
                return new Integer(getFaceH());
            case EYE_LEFT_X:
                return new Integer(getEyeLeftX());
            case EYE_LEFT_Y:
                return new Integer(getEyeLeftY());
            case EYE_RIGHT_X:
                return new Integer(getEyeRightX());
            case EYE_RIGHT_Y:
                return new Integer(getEyeRightY());
            case GENDER_RESULT:
                return new Short(getGenderResult());
            case GENDER_SCORE:
                return new Short(getGenderScore());
            case AGE:
                return new Short(getAge());
            case WITH_GLASSES:
                return new Short(getWithGlasses());
            case POSE_YAW:
                return new Short(getPoseYaw());
            case POSE_PITCH:
                return new Short(getPosePitch());
            case POSE_ROLL:
                return new Short(getPoseRoll());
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
        // Reached only for a constant with no case above. Every constant in _Fields has one, so a
        // newly added field needs a case here as well. A null field throws NullPointerException at
        // the switch before reaching this line.
        throw new IllegalStateException();
    }

    /**
     * Reports the presence bit for the given field by dispatching to that field's isSet method.
     */
    public boolean isSet(_Fields field) {
        // Rejects null explicitly, so callers get IllegalArgumentException rather than the
        // NullPointerException a switch on null would raise.
        if (field == null) {
          throw new IllegalArgumentException();
        }
        switch (field) {
            case FACE_X:
                return isSetFaceX();
            case FACE_Y:
                return isSetFaceY();
            case FACE_W:
                return isSetFaceW();
            case FACE_H:
                return isSetFaceH();
            case EYE_LEFT_X:
                return isSetEyeLeftX();
            case EYE_LEFT_Y:
                return isSetEyeLeftY();
            case EYE_RIGHT_X:
                return isSetEyeRightX();
            case EYE_RIGHT_Y:
                return isSetEyeRightY();
            case GENDER_RESULT:
                return isSetGenderResult();
            case GENDER_SCORE:
                return isSetGenderScore();
            case AGE:
                return isSetAge();
            case WITH_GLASSES:
                return isSetWithGlasses();
            case POSE_YAW:
                return isSetPoseYaw();
            case POSE_PITCH:
                return isSetPosePitch();
            case POSE_ROLL:
                return isSetPoseRoll();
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
     * Accepts any Object. Null and non-FaceInfo values are unequal, and FaceInfo values go on to
     * the typed overload.
     */
    public boolean equals(Object that) {
        if (that == null)
          return false;
        if ((that instanceof FaceInfo))
          return equals((FaceInfo)that);
        return false;
      }

      /**
       * Compares field by field in id order and returns false at the first mismatch. A field
       * matches when both sides have it unset, whatever numbers are stored, or when both have it
       * set with equal values. For example, a with faceX set to 0 and b with faceX unset differ,
       * even though both getFaceX calls return 0.
       */
      public boolean equals(FaceInfo that) {
        if (that == null)
          return false;

        // Presence is checked before value, so stale numbers left behind by the unset methods
        // never affect the result.
        boolean this_present_faceX = isSetFaceX();
        boolean that_present_faceX = that.isSetFaceX();
        if ((this_present_faceX) || (that_present_faceX))
        {
          // Reached when at least one side is set; if only one is, the presence differs and the
          // objects are unequal.
          if ((!this_present_faceX) || (!that_present_faceX))
            return false;
          if (this.faceX != that.faceX)
            return false;
        }

        boolean this_present_faceY = isSetFaceY();
        boolean that_present_faceY = that.isSetFaceY();
        if ((this_present_faceY) || (that_present_faceY))
        {
          if ((!this_present_faceY) || (!that_present_faceY))
            return false;
          if (this.faceY != that.faceY)
            return false;
        }

        boolean this_present_faceW = isSetFaceW();
        boolean that_present_faceW = that.isSetFaceW();
        if ((this_present_faceW) || (that_present_faceW))
        {
          if ((!this_present_faceW) || (!that_present_faceW))
            return false;
          if (this.faceW != that.faceW)
            return false;
        }

        boolean this_present_faceH = isSetFaceH();
        boolean that_present_faceH = that.isSetFaceH();
        if ((this_present_faceH) || (that_present_faceH))
        {
          if ((!this_present_faceH) || (!that_present_faceH))
            return false;
          if (this.faceH != that.faceH)
            return false;
        }

        boolean this_present_eyeLeftX = isSetEyeLeftX();
        boolean that_present_eyeLeftX = that.isSetEyeLeftX();
        if ((this_present_eyeLeftX) || (that_present_eyeLeftX))
        {
          if ((!this_present_eyeLeftX) || (!that_present_eyeLeftX))
            return false;
          if (this.eyeLeftX != that.eyeLeftX)
            return false;
        }

        boolean this_present_eyeLeftY = isSetEyeLeftY();
        boolean that_present_eyeLeftY = that.isSetEyeLeftY();
        if ((this_present_eyeLeftY) || (that_present_eyeLeftY))
        {
          if ((!this_present_eyeLeftY) || (!that_present_eyeLeftY))
            return false;
          if (this.eyeLeftY != that.eyeLeftY)
            return false;
        }

        boolean this_present_eyeRightX = isSetEyeRightX();
        boolean that_present_eyeRightX = that.isSetEyeRightX();
        if ((this_present_eyeRightX) || (that_present_eyeRightX))
        {
          if ((!this_present_eyeRightX) || (!that_present_eyeRightX))
            return false;
          if (this.eyeRightX != that.eyeRightX)
            return false;
        }

        boolean this_present_eyeRightY = isSetEyeRightY();
        boolean that_present_eyeRightY = that.isSetEyeRightY();
        if ((this_present_eyeRightY) || (that_present_eyeRightY))
        {
          if ((!this_present_eyeRightY) || (!that_present_eyeRightY))
            return false;
          if (this.eyeRightY != that.eyeRightY)
            return false;
        }

        boolean this_present_genderResult = isSetGenderResult();
        boolean that_present_genderResult = that.isSetGenderResult();
        if ((this_present_genderResult) || (that_present_genderResult))
        {
          if ((!this_present_genderResult) || (!that_present_genderResult))
            return false;
          if (this.genderResult != that.genderResult)
            return false;
        }

        boolean this_present_genderScore = isSetGenderScore();
        boolean that_present_genderScore = that.isSetGenderScore();
        if ((this_present_genderScore) || (that_present_genderScore))
        {
          if ((!this_present_genderScore) || (!that_present_genderScore))
            return false;
          if (this.genderScore != that.genderScore)
            return false;
        }

        boolean this_present_age = isSetAge();
        boolean that_present_age = that.isSetAge();
        if ((this_present_age) || (that_present_age))
        {
          if ((!this_present_age) || (!that_present_age))
            return false;
          if (this.age != that.age)
            return false;
        }

        boolean this_present_withGlasses = isSetWithGlasses();
        boolean that_present_withGlasses = that.isSetWithGlasses();
        if ((this_present_withGlasses) || (that_present_withGlasses))
        {
          if ((!this_present_withGlasses) || (!that_present_withGlasses))
            return false;
          if (this.withGlasses != that.withGlasses)
            return false;
        }

        boolean this_present_poseYaw = isSetPoseYaw();
        boolean that_present_poseYaw = that.isSetPoseYaw();
        if ((this_present_poseYaw) || (that_present_poseYaw))
        {
          if ((!this_present_poseYaw) || (!that_present_poseYaw))
            return false;
          if (this.poseYaw != that.poseYaw)
            return false;
        }

        boolean this_present_posePitch = isSetPosePitch();
        boolean that_present_posePitch = that.isSetPosePitch();
        if ((this_present_posePitch) || (that_present_posePitch))
        {
          if ((!this_present_posePitch) || (!that_present_posePitch))
            return false;
          if (this.posePitch != that.posePitch)
            return false;
        }

        boolean this_present_poseRoll = isSetPoseRoll();
        boolean that_present_poseRoll = that.isSetPoseRoll();
        if ((this_present_poseRoll) || (that_present_poseRoll))
        {
          if ((!this_present_poseRoll) || (!that_present_poseRoll))
            return false;
          if (this.poseRoll != that.poseRoll)
            return false;
        }

        // The scale fields are compared with primitive !=, so 0.0 and -0.0 count as equal here.
        boolean this_present_faceXScale = isSetFaceXScale();
        boolean that_present_faceXScale = that.isSetFaceXScale();
        if ((this_present_faceXScale) || (that_present_faceXScale))
        {
          if ((!this_present_faceXScale) || (!that_present_faceXScale))
            return false;
          if (this.faceXScale != that.faceXScale)
            return false;
        }

        boolean this_present_faceYScale = isSetFaceYScale();
        boolean that_present_faceYScale = that.isSetFaceYScale();
        if ((this_present_faceYScale) || (that_present_faceYScale))
        {
          if ((!this_present_faceYScale) || (!that_present_faceYScale))
            return false;
          if (this.faceYScale != that.faceYScale)
            return false;
        }

        boolean this_present_faceWScale = isSetFaceWScale();
        boolean that_present_faceWScale = that.isSetFaceWScale();
        if ((this_present_faceWScale) || (that_present_faceWScale))
        {
          if ((!this_present_faceWScale) || (!that_present_faceWScale))
            return false;
          if (this.faceWScale != that.faceWScale)
            return false;
        }

        boolean this_present_faceHScale = isSetFaceHScale();
        boolean that_present_faceHScale = that.isSetFaceHScale();
        if ((this_present_faceHScale) || (that_present_faceHScale))
        {
          if ((!this_present_faceHScale) || (!that_present_faceHScale))
            return false;
          if (this.faceHScale != that.faceHScale)
            return false;
        }

        boolean this_present_eyeLeftXScale = isSetEyeLeftXScale();
        boolean that_present_eyeLeftXScale = that.isSetEyeLeftXScale();
        if ((this_present_eyeLeftXScale) || (that_present_eyeLeftXScale))
        {
          if ((!this_present_eyeLeftXScale) || (!that_present_eyeLeftXScale))
            return false;
          if (this.eyeLeftXScale != that.eyeLeftXScale)
            return false;
        }

        boolean this_present_eyeLeftYScale = isSetEyeLeftYScale();
        boolean that_present_eyeLeftYScale = that.isSetEyeLeftYScale();
        if ((this_present_eyeLeftYScale) || (that_present_eyeLeftYScale))
        {
          if ((!this_present_eyeLeftYScale) || (!that_present_eyeLeftYScale))
            return false;
          if (this.eyeLeftYScale != that.eyeLeftYScale)
            return false;
        }

        boolean this_present_eyeRightXScale = isSetEyeRightXScale();
        boolean that_present_eyeRightXScale = that.isSetEyeRightXScale();
        if ((this_present_eyeRightXScale) || (that_present_eyeRightXScale))
        {
          if ((!this_present_eyeRightXScale) || (!that_present_eyeRightXScale))
            return false;
          if (this.eyeRightXScale != that.eyeRightXScale)
            return false;
        }

        boolean this_present_eyeRightYScale = isSetEyeRightYScale();
        boolean that_present_eyeRightYScale = that.isSetEyeRightYScale();
        if ((this_present_eyeRightYScale) || (that_present_eyeRightYScale))
        {
          if ((!this_present_eyeRightYScale) || (!that_present_eyeRightYScale))
            return false;
          if (this.eyeRightYScale != that.eyeRightYScale)
            return false;
        }

        // Every field either matched or was absent on both sides.
        return true;
      }

      public int hashCode() {
        return 0;
      }

      /**
       * Walks the fields in the same id order as equals. For each field, unset sorts before set,
       * and two set values are then compared numerically; the first nonzero result decides. For
       * example, a with faceX unset against b with faceX 3 returns a negative number without
       * looking at later fields. A null other throws NullPointerException at other.getClass().
       */
      public int compareTo(FaceInfo other) {
        int lastComparison = 0;

        // Instances of different runtime classes, such as a subclass, are ordered by class name
        // before any field is read.
        if (!getClass().equals(other.getClass())) {
          return getClass().getName().compareTo(other.getClass().getName());
        }

        // Boolean.compareTo puts false before true, which is what makes an absent field sort
        // first.
        lastComparison = Boolean.valueOf(isSetFaceX()).compareTo(Boolean.valueOf(other.isSetFaceX()));
        if (lastComparison != 0)
          return lastComparison;
        // Values are compared only when both are set. The previous step already returned if the
        // presence bits differed, so checking this side's bit is enough.
        if (isSetFaceX()) {
          lastComparison = TBaseHelper.compareTo(this.faceX, other.faceX);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceY()).compareTo(Boolean.valueOf(other.isSetFaceY()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceY()) {
          lastComparison = TBaseHelper.compareTo(this.faceY, other.faceY);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceW()).compareTo(Boolean.valueOf(other.isSetFaceW()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceW()) {
          lastComparison = TBaseHelper.compareTo(this.faceW, other.faceW);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceH()).compareTo(Boolean.valueOf(other.isSetFaceH()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceH()) {
          lastComparison = TBaseHelper.compareTo(this.faceH, other.faceH);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeLeftX()).compareTo(Boolean.valueOf(other.isSetEyeLeftX()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeLeftX()) {
          lastComparison = TBaseHelper.compareTo(this.eyeLeftX, other.eyeLeftX);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeLeftY()).compareTo(Boolean.valueOf(other.isSetEyeLeftY()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeLeftY()) {
          lastComparison = TBaseHelper.compareTo(this.eyeLeftY, other.eyeLeftY);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeRightX()).compareTo(Boolean.valueOf(other.isSetEyeRightX()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeRightX()) {
          lastComparison = TBaseHelper.compareTo(this.eyeRightX, other.eyeRightX);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeRightY()).compareTo(Boolean.valueOf(other.isSetEyeRightY()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeRightY()) {
          lastComparison = TBaseHelper.compareTo(this.eyeRightY, other.eyeRightY);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetGenderResult()).compareTo(Boolean.valueOf(other.isSetGenderResult()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetGenderResult()) {
          lastComparison = TBaseHelper.compareTo(this.genderResult, other.genderResult);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetGenderScore()).compareTo(Boolean.valueOf(other.isSetGenderScore()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetGenderScore()) {
          lastComparison = TBaseHelper.compareTo(this.genderScore, other.genderScore);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetAge()).compareTo(Boolean.valueOf(other.isSetAge()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetAge()) {
          lastComparison = TBaseHelper.compareTo(this.age, other.age);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetWithGlasses()).compareTo(Boolean.valueOf(other.isSetWithGlasses()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetWithGlasses()) {
          lastComparison = TBaseHelper.compareTo(this.withGlasses, other.withGlasses);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetPoseYaw()).compareTo(Boolean.valueOf(other.isSetPoseYaw()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetPoseYaw()) {
          lastComparison = TBaseHelper.compareTo(this.poseYaw, other.poseYaw);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetPosePitch()).compareTo(Boolean.valueOf(other.isSetPosePitch()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetPosePitch()) {
          lastComparison = TBaseHelper.compareTo(this.posePitch, other.posePitch);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetPoseRoll()).compareTo(Boolean.valueOf(other.isSetPoseRoll()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetPoseRoll()) {
          lastComparison = TBaseHelper.compareTo(this.poseRoll, other.poseRoll);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceXScale()).compareTo(Boolean.valueOf(other.isSetFaceXScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceXScale()) {
          lastComparison = TBaseHelper.compareTo(this.faceXScale, other.faceXScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceYScale()).compareTo(Boolean.valueOf(other.isSetFaceYScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceYScale()) {
          lastComparison = TBaseHelper.compareTo(this.faceYScale, other.faceYScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceWScale()).compareTo(Boolean.valueOf(other.isSetFaceWScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceWScale()) {
          lastComparison = TBaseHelper.compareTo(this.faceWScale, other.faceWScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetFaceHScale()).compareTo(Boolean.valueOf(other.isSetFaceHScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetFaceHScale()) {
          lastComparison = TBaseHelper.compareTo(this.faceHScale, other.faceHScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeLeftXScale()).compareTo(Boolean.valueOf(other.isSetEyeLeftXScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeLeftXScale()) {
          lastComparison = TBaseHelper.compareTo(this.eyeLeftXScale, other.eyeLeftXScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeLeftYScale()).compareTo(Boolean.valueOf(other.isSetEyeLeftYScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeLeftYScale()) {
          lastComparison = TBaseHelper.compareTo(this.eyeLeftYScale, other.eyeLeftYScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeRightXScale()).compareTo(Boolean.valueOf(other.isSetEyeRightXScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeRightXScale()) {
          lastComparison = TBaseHelper.compareTo(this.eyeRightXScale, other.eyeRightXScale);
          if (lastComparison != 0)
            return lastComparison;
        }

        lastComparison = Boolean.valueOf(isSetEyeRightYScale()).compareTo(Boolean.valueOf(other.isSetEyeRightYScale()));
        if (lastComparison != 0)
          return lastComparison;
        if (isSetEyeRightYScale()) {
          lastComparison = TBaseHelper.compareTo(this.eyeRightYScale, other.eyeRightYScale);
          if (lastComparison != 0) {
            return lastComparison;
          }
        }
        // Every field tied in both presence and value.
        return 0;
      }
    /**
     * Maps a wire id to its constant. Unknown ids give null rather than an exception.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Fills this object from the protocol one field at a time until the stop marker. Fields
     * missing from the input keep the value and presence bit the object already had, so reading
     * into a reused instance mixes old and new data unless clear is called first. If the same id
     * appears twice, the later value wins.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type code 0 is Thrift's STOP, the marker write emits through writeFieldStop. It ends
            // the loop before readFieldEnd is called.
            if (field.type == 0) {
                break;
            }
            // Dispatches on the numeric id, not the name, so a renamed field still reads correctly
            // as long as its id keeps its number.
            switch (field.id) {
            case 1:
                // The wire type must be the declared I32. A field with this id but another type is
                // skipped, leaving faceX and its bit as they were.
                if (field.type == 8) {
                    // The value is stored directly and the bit set by hand, which has the same
                    // effect as calling setFaceX.
                    this.faceX = iprot.readI32();
                    setFaceXIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 2:
                if (field.type == 8) {
                    this.faceY = iprot.readI32();
                    setFaceYIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 3:
                if (field.type == 8) {
                    this.faceW = iprot.readI32();
                    setFaceWIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 4:
                if (field.type == 8) {
                    this.faceH = iprot.readI32();
                    setFaceHIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 5:
                if (field.type == 8) {
                    this.eyeLeftX = iprot.readI32();
                    setEyeLeftXIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 6:
                if (field.type == 8) {
                    this.eyeLeftY = iprot.readI32();
                    setEyeLeftYIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 7:
                if (field.type == 8) {
                    this.eyeRightX = iprot.readI32();
                    setEyeRightXIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 8:
                if (field.type == 8) {
                    this.eyeRightY = iprot.readI32();
                    setEyeRightYIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 9:
                // Ids 9 to 15 expect I16, type 6; any other type under these ids is skipped.
                if (field.type == 6) {
                    this.genderResult = iprot.readI16();
                    setGenderResultIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 10:
                if (field.type == 6) {
                    this.genderScore = iprot.readI16();
                    setGenderScoreIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 11:
                if (field.type == 6) {
                    this.age = iprot.readI16();
                    setAgeIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 12:
                if (field.type == 6) {
                    this.withGlasses = iprot.readI16();
                    setWithGlassesIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 13:
                if (field.type == 6) {
                    this.poseYaw = iprot.readI16();
                    setPoseYawIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 14:
                if (field.type == 6) {
                    this.posePitch = iprot.readI16();
                    setPosePitchIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 15:
                if (field.type == 6) {
                    this.poseRoll = iprot.readI16();
                    setPoseRollIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 16:
                // Ids 16 to 23 expect DOUBLE, type 4; any other type under these ids is skipped.
                if (field.type == 4) {
                    this.faceXScale = iprot.readDouble();
                    setFaceXScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 17:
                if (field.type == 4) {
                    this.faceYScale = iprot.readDouble();
                    setFaceYScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 18:
                if (field.type == 4) {
                    this.faceWScale = iprot.readDouble();
                    setFaceWScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 19:
                if (field.type == 4) {
                    this.faceHScale = iprot.readDouble();
                    setFaceHScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 20:
                if (field.type == 4) {
                    this.eyeLeftXScale = iprot.readDouble();
                    setEyeLeftXScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 21:
                if (field.type == 4) {
                    this.eyeLeftYScale = iprot.readDouble();
                    setEyeLeftYScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 22:
                if (field.type == 4) {
                    this.eyeRightXScale = iprot.readDouble();
                    setEyeRightXScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 23:
                if (field.type == 4) {
                    this.eyeRightYScale = iprot.readDouble();
                    setEyeRightYScaleIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            // Ids this struct does not define are skipped as a whole value, so data carrying extra
            // fields can still be read.
            default:
                TProtocolUtil.skip(iprot, field.type);
            }

            // Closes every field, including skipped ones, so the protocol is positioned at the
            // next field header.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    /**
     * Serializes only the fields whose bits are on, in ascending id order from 1 to 23, then
     * writes the stop marker that read looks for. Unset fields are left out entirely rather than
     * written as zero, so a new instance produces only the struct header and the stop.
     */
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Each block follows the same pattern: a header from the matching descriptor, the value
        // written with the call for its type, then writeFieldEnd.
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
        if (isSetFaceW()) {
            oprot.writeFieldBegin(FACE_W_FIELD_DESC);
            oprot.writeI32(this.faceW);
            oprot.writeFieldEnd();
        }
        if (isSetFaceH()) {
            oprot.writeFieldBegin(FACE_H_FIELD_DESC);
            oprot.writeI32(this.faceH);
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
        // The short fields go out through writeI16, matching type code 6 in their descriptors.
        if (isSetGenderResult()) {
            oprot.writeFieldBegin(GENDER_RESULT_FIELD_DESC);
            oprot.writeI16(this.genderResult);
            oprot.writeFieldEnd();
        }
        if (isSetGenderScore()) {
            oprot.writeFieldBegin(GENDER_SCORE_FIELD_DESC);
            oprot.writeI16(this.genderScore);
            oprot.writeFieldEnd();
        }
        if (isSetAge()) {
            oprot.writeFieldBegin(AGE_FIELD_DESC);
            oprot.writeI16(this.age);
            oprot.writeFieldEnd();
        }
        if (isSetWithGlasses()) {
            oprot.writeFieldBegin(WITH_GLASSES_FIELD_DESC);
            oprot.writeI16(this.withGlasses);
            oprot.writeFieldEnd();
        }
        if (isSetPoseYaw()) {
            oprot.writeFieldBegin(POSE_YAW_FIELD_DESC);
            oprot.writeI16(this.poseYaw);
            oprot.writeFieldEnd();
        }
        if (isSetPosePitch()) {
            oprot.writeFieldBegin(POSE_PITCH_FIELD_DESC);
            oprot.writeI16(this.posePitch);
            oprot.writeFieldEnd();
        }
        if (isSetPoseRoll()) {
            oprot.writeFieldBegin(POSE_ROLL_FIELD_DESC);
            oprot.writeI16(this.poseRoll);
            oprot.writeFieldEnd();
        }
        // The scale fields go out through writeDouble, matching type code 4 in their descriptors.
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
        // The stop marker is needed because read loops until it sees type 0 and otherwise keeps
        // consuming input.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Builds a readable summary that lists only the set fields, in id order, separated by a comma
     * and a space. For example, faceX 10 and age 30 set give FaceInfo(faceX:10, age:30), and an
     * instance with nothing set gives FaceInfo().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceInfo(");
        // Tracks whether any entry has been appended yet, so the separator goes only between
        // entries and never before the first.
        boolean first = true;
        if (isSetFaceX()) {
          sb.append("faceX:");
          sb.append(this.faceX);
          first = false;
        }
        // From here on, each block adds the separator first whenever an earlier field was printed.
        if (isSetFaceY()) {
            if (!first) sb.append(", ");
            sb.append("faceY:");
            sb.append(this.faceY);
            first = false;
          }
          if (isSetFaceW()) {
            if (!first) sb.append(", ");
            sb.append("faceW:");
            sb.append(this.faceW);
            first = false;
          }
          if (isSetFaceH()) {
            if (!first) sb.append(", ");
            sb.append("faceH:");
            sb.append(this.faceH);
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
          if (isSetGenderResult()) {
            if (!first) sb.append(", ");
            sb.append("genderResult:");
            sb.append(this.genderResult);
            first = false;
          }
          if (isSetGenderScore()) {
            if (!first) sb.append(", ");
            sb.append("genderScore:");
            sb.append(this.genderScore);
            first = false;
          }
          if (isSetAge()) {
            if (!first) sb.append(", ");
            sb.append("age:");
            sb.append(this.age);
            first = false;
          }
          if (isSetWithGlasses()) {
            if (!first) sb.append(", ");
            sb.append("withGlasses:");
            sb.append(this.withGlasses);
            first = false;
          }
          if (isSetPoseYaw()) {
            if (!first) sb.append(", ");
            sb.append("poseYaw:");
            sb.append(this.poseYaw);
            first = false;
          }
          if (isSetPosePitch()) {
            if (!first) sb.append(", ");
            sb.append("posePitch:");
            sb.append(this.posePitch);
            first = false;
          }
          if (isSetPoseRoll()) {
            if (!first) sb.append(", ");
            sb.append("poseRoll:");
            sb.append(this.poseRoll);
            first = false;
          }
          if (isSetFaceXScale()) {
            if (!first) sb.append(", ");
            sb.append("faceXScale:");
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
          // Last field: first is not updated because nothing is appended after it except the
          // closing parenthesis.
          if (isSetEyeRightYScale()) {
            if (!first) sb.append(", ");
            sb.append("eyeRightYScale:");
            sb.append(this.eyeRightYScale);
          }
          sb.append(")");
          return sb.toString();
        }

        public void validate() throws TException {
        }

        static {
          // EnumMap keeps its entries in _Fields declaration order, which is also id order.
          Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
          // The arguments are the field name, requirement code 2 (Thrift's OPTIONAL) and the value
          // type code, using the same 8, 6 and 4 as the wire descriptors.
          tmpMap.put(_Fields.FACE_X, new FieldMetaData("faceX", (byte)2, new FieldValueMetaData((byte)8)));

          tmpMap.put(_Fields.FACE_Y, new FieldMetaData("faceY", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.FACE_W, new FieldMetaData("faceW", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.FACE_H, new FieldMetaData("faceH", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.EYE_LEFT_X, new FieldMetaData("eyeLeftX", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.EYE_LEFT_Y, new FieldMetaData("eyeLeftY", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.EYE_RIGHT_X, new FieldMetaData("eyeRightX", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.EYE_RIGHT_Y, new FieldMetaData("eyeRightY", (byte)2, new FieldValueMetaData((byte)8)));
          tmpMap.put(_Fields.GENDER_RESULT, new FieldMetaData("genderResult", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.GENDER_SCORE, new FieldMetaData("genderScore", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.AGE, new FieldMetaData("age", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.WITH_GLASSES, new FieldMetaData("withGlasses", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.POSE_YAW, new FieldMetaData("poseYaw", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.POSE_PITCH, new FieldMetaData("posePitch", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.POSE_ROLL, new FieldMetaData("poseRoll", (byte)2, new FieldValueMetaData((byte)6)));
          tmpMap.put(_Fields.FACE_XSCALE, new FieldMetaData("faceXScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.FACE_YSCALE, new FieldMetaData("faceYScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.FACE_WSCALE, new FieldMetaData("faceWScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.FACE_HSCALE, new FieldMetaData("faceHScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.EYE_LEFT_XSCALE, new FieldMetaData("eyeLeftXScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.EYE_LEFT_YSCALE, new FieldMetaData("eyeLeftYScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.EYE_RIGHT_XSCALE, new FieldMetaData("eyeRightXScale", (byte)2, new FieldValueMetaData((byte)4)));
          tmpMap.put(_Fields.EYE_RIGHT_YSCALE, new FieldMetaData("eyeRightYScale", (byte)2, new FieldValueMetaData((byte)4)));
          // Wrapped read-only before it is assigned, so nobody can change the map through the
          // public metaDataMap field.
          metaDataMap = Collections.unmodifiableMap(tmpMap);
          // Registers the map in Thrift's global metadata registry under FaceInfo.class, so
          // library code can look up this struct's fields by class.
          FieldMetaData.addStructMetaDataMap(FaceInfo.class, metaDataMap);
        }

        /**
         * Names each wire field with its numeric id and its name. TBase uses it as the key type
         * for generic access, and its declaration order matches id order.
         */
        public static enum _Fields
          implements TFieldIdEnum
        {
          /**
           * These ids must stay equal to the descriptor ids at the top of the class and to the
           * case labels in read and findByThriftId.
           */
          FACE_X((short)1, "faceX"),
          FACE_Y((short)2, "faceY"),
          FACE_W((short)3, "faceW"),
          FACE_H((short)4, "faceH"),
          EYE_LEFT_X((short)5, "eyeLeftX"),
          EYE_LEFT_Y((short)6, "eyeLeftY"),
          EYE_RIGHT_X((short)7, "eyeRightX"),
          EYE_RIGHT_Y((short)8, "eyeRightY"),
          GENDER_RESULT((short)9, "genderResult"),
          GENDER_SCORE((short)10, "genderScore"),
          AGE((short)11, "age"),
          WITH_GLASSES((short)12, "withGlasses"),
          POSE_YAW((short)13, "poseYaw"),
          POSE_PITCH((short)14, "posePitch"),
          POSE_ROLL((short)15, "poseRoll"),
          FACE_XSCALE((short)16, "faceXScale"),
          FACE_YSCALE((short)17, "faceYScale"),
          FACE_WSCALE((short)18, "faceWScale"),
          FACE_HSCALE((short)19, "faceHScale"),
          EYE_LEFT_XSCALE((short)20, "eyeLeftXScale"),
          EYE_LEFT_YSCALE((short)21, "eyeLeftYScale"),
          EYE_RIGHT_XSCALE((short)22, "eyeRightXScale"),
          EYE_RIGHT_YSCALE((short)23, "eyeRightYScale");

          /**
           * Lookup table from field name to constant, filled by the static block at the end of the
           * enum.
           */
          private static final Map<String, _Fields> byName = new HashMap<>();
          private final short _thriftId;
          private final String _fieldName;

          /**
           * Switch-based lookup from wire id to constant. It returns null for any id outside 1 to
           * 23, and fieldForId passes that null on to its callers.
           */
          public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
            case 1:
              return FACE_X;
            case 2:
              return FACE_Y;
            case 3:
              return FACE_W;
            case 4:
              return FACE_H;
            case 5:
              return EYE_LEFT_X;
            case 6:
              return EYE_LEFT_Y;
            case 7:
              return EYE_RIGHT_X;
            case 8:
              return EYE_RIGHT_Y;
            case 9:
              return GENDER_RESULT;
            case 10:
              return GENDER_SCORE;
            case 11:
              return AGE;
            case 12:
              return WITH_GLASSES;
            case 13:
              return POSE_YAW;
            case 14:
              return POSE_PITCH;
            case 15:
              return POSE_ROLL;
            case 16:
              return FACE_XSCALE;
            case 17:
              return FACE_YSCALE;
            case 18:
              return FACE_WSCALE;
            case 19:
              return FACE_HSCALE;
            case 20:
              return EYE_LEFT_XSCALE;
            case 21:
              return EYE_LEFT_YSCALE;
            case 22:
              return EYE_RIGHT_XSCALE;
            case 23:
              return EYE_RIGHT_YSCALE;
            }
            return null;
          }

          /**
           * For callers that treat an unknown id as an error. findByThriftIdOrThrow(24) throws
           * IllegalArgumentException with the message Field 24 doesn't exist!
           */
          public static _Fields findByThriftIdOrThrow(int fieldId)
          {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
              throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
          }

          /**
           * Exact, case-sensitive lookup by field name, such as faceXScale. Unknown names return
           * null, and so does a null name, since HashMap allows null keys.
           */
          public static _Fields findByName(String name) {
            return (_Fields)byName.get(name);
          }

          /**
           * Only stores the id and name. byName is still unassigned while the constants are being
           * built, so registration happens in the static block instead.
           */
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

          /**
           * Must stay after the byName declaration, because static initializers run in textual
           * order and byName has to exist before anything is put into it.
           */
          static
          {
            // Each constant is stored under its field name, so findByName("age") returns AGE.
            for (_Fields field : EnumSet.allOf(_Fields.class))
              byName.put(field.getFieldName(), field);
          }
        }
    }
