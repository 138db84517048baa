/*
 * Holds one image's face-recognition record (a string flag, face and algo version numbers, a face
 * count and a list of FaceInfo records) and moves it over Thrift protocols. Presence is tracked
 * two ways: object fields count as set when non-null, and the three int fields count as set
 * through bits in __isset_bit_vector. read fills fields from the stream until a stop marker, and
 * write emits only set fields followed by a stop marker. equals, compareTo and toString all look
 * only at set fields. The copy constructor and deepCopy duplicate the FaceInfo list element by
 * element.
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

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Every field is optional. write emits only the fields that report set. read never clears the
 * instance first, so a field absent from the stream keeps whatever value the instance already
 * held, and reusing one instance for a second read can mix old and new data.
 */
public class ImageInfo implements Serializable, Cloneable, org.apache.thrift.TBase<ImageInfo, ImageInfo._Fields> {
    /**
     * These are the bit positions in __isset_bit_vector for the three int fields, which cannot use
     * null to mark absence. The accessors below use the same indices 0, 1 and 2 as literals, so
     * the two must stay in step.
     */
    private static final int __ALGOVERSION_ISSET_ID = 2;
    private static final int __FACENUM_ISSET_ID = 1;
    private static final int __FACEVERSION_ISSET_ID = 0;
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ImageInfo");
    /**
     * These are the descriptors used by write, each pairing the wire name, Thrift type code and
     * field id. read matches on the id, not the name, so ids must stay fixed once data exists.
     */
    private static final org.apache.thrift.protocol.TField ALGO_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("algoVersion", (byte) 8, (short) 5);
    private static final org.apache.thrift.protocol.TField FACE_INFOS_FIELD_DESC = new org.apache.thrift.protocol.TField("faceInfos", (byte) 15, (short) 4);
    private static final org.apache.thrift.protocol.TField FACE_NUM_FIELD_DESC = new org.apache.thrift.protocol.TField("faceNum", (byte) 8, (short) 3);
    private static final org.apache.thrift.protocol.TField FACE_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("faceVersion", (byte) 8, (short) 2);
    private static final org.apache.thrift.protocol.TField IMAGE_FLAG_FIELD_DESC = new org.apache.thrift.protocol.TField("imageFlag", (byte) 11, (short) 1);
    /**
     * Filled once in the static block below and wrapped as unmodifiable, so callers can read it
     * but not alter it.
     */
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    private int algoVersion;
    private List<FaceInfo> faceInfos;
    private int faceNum;
    private int faceVersion;
    private String imageFlag;
    /**
     * Holds one bit per int field. An int whose bit is clear is treated as absent by equals,
     * compareTo, toString and write, even though it still holds a number.
     */
    private BitSet __isset_bit_vector = new BitSet(3);

    /**
     * Links each wire id and field name to a constant, so the generic TBase accessors such as
     * getFieldValue and isSet can address fields without reflection.
     */
    public enum _Fields implements TFieldIdEnum {
        IMAGE_FLAG((short) 1, "imageFlag"),
        FACE_VERSION((short) 2, "faceVersion"),
        FACE_NUM((short) 3, "faceNum"),
        FACE_INFOS((short) 4, "faceInfos"),
        ALGO_VERSION((short) 5, "algoVersion");

        private static final Map<String, _Fields> byName;
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Built once from every constant, so findByName is a single hash lookup; an unknown or
            // null name yields null.
            byName = new HashMap();
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * fieldForId delegates here. Any id outside 1 to 5, such as 6, returns null, and callers
         * must handle that.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return IMAGE_FLAG;
                case 2:
                    return FACE_VERSION;
                case 3:
                    return FACE_NUM;
                case 4:
                    return FACE_INFOS;
                case 5:
                    return ALGO_VERSION;
                default:
                    return null;
            }
        }

        /**
         * For callers that treat an unknown id as an error: id 9 throws IllegalArgumentException
         * with the text "Field 9 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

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

    static {
        // Each entry records the field name, requirement type 2 (Thrift's optional) and value
        // type. faceInfos is described as a list of FaceInfo structs, so metadata-driven tools can
        // walk into the nested records.
        Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.IMAGE_FLAG, new org.apache.thrift.meta_data.FieldMetaData("imageFlag", (byte) 2, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.FACE_VERSION, new org.apache.thrift.meta_data.FieldMetaData("faceVersion", (byte) 2, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.FACE_NUM, new org.apache.thrift.meta_data.FieldMetaData("faceNum", (byte) 2, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.FACE_INFOS, new org.apache.thrift.meta_data.FieldMetaData("faceInfos", (byte) 2, new org.apache.thrift.meta_data.ListMetaData((byte) 15, new org.apache.thrift.meta_data.StructMetaData((byte) 12, FaceInfo.class))));
        tmpMap.put(_Fields.ALGO_VERSION, new org.apache.thrift.meta_data.FieldMetaData("algoVersion", (byte) 2, new org.apache.thrift.meta_data.FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under ImageInfo.class, so Thrift's metadata lookup can find this
        // struct's fields by class.
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(ImageInfo.class, metaDataMap);
    }

    public ImageInfo() {
    }

    /**
     * Copies the presence bits first, so each int field keeps its set or unset state. The int
     * values are then copied whether set or not, which is harmless because the bits decide
     * presence.
     */
    public ImageInfo(ImageInfo other) {
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetImageFlag()) {
            this.imageFlag = other.imageFlag;
        }
        this.faceVersion = other.faceVersion;
        this.faceNum = other.faceNum;
        if (other.isSetFaceInfos()) {
            // Each FaceInfo goes through its own copy constructor, so edits to the copy's elements
            // do not reach the source. The String flag is shared as-is because strings are
            // immutable.
            List<FaceInfo> __this__faceInfos = new ArrayList();
            for (FaceInfo other_element : other.faceInfos) {
                __this__faceInfos.add(new FaceInfo(other_element));
            }
            this.faceInfos = __this__faceInfos;
        }
        this.algoVersion = other.algoVersion;
    }

    public ImageInfo deepCopy() {
        return new ImageInfo(this);
    }

    /**
     * Returns every field to absent by nulling the object fields and clearing all three bits. The
     * ints are also zeroed, so no stale number survives for getFaceVersion and the like to return.
     */
    public void clear() {
        this.imageFlag = null;
        setFaceVersionIsSet(false);
        this.faceVersion = 0;
        setFaceNumIsSet(false);
        this.faceNum = 0;
        this.faceInfos = null;
        setAlgoVersionIsSet(false);
        this.algoVersion = 0;
    }

    public String getImageFlag() {
        return this.imageFlag;
    }

    /**
     * Presence of imageFlag is simply non-null, so passing null here has the same effect as
     * unsetImageFlag.
     */
    public ImageInfo setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
        return this;
    }

    public void unsetImageFlag() {
        this.imageFlag = null;
    }

    public boolean isSetImageFlag() {
        return this.imageFlag != null;
    }

    /**
     * Only false has an effect. True cannot supply a value, so it leaves the field as it is.
     */
    public void setImageFlagIsSet(boolean value) {
        if (!value) {
            this.imageFlag = null;
        }
    }

    public int getFaceVersion() {
        return this.faceVersion;
    }

    /**
     * Setting the value also raises bit 0. Assigning the field without the bit would leave the
     * value invisible to write, equals and toString.
     */
    public ImageInfo setFaceVersion(int faceVersion) {
        this.faceVersion = faceVersion;
        setFaceVersionIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The old number stays in the field and is still returned by
     * getFaceVersion.
     */
    public void unsetFaceVersion() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetFaceVersion() {
        return this.__isset_bit_vector.get(0);
    }

    public void setFaceVersionIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public int getFaceNum() {
        return this.faceNum;
    }

    public ImageInfo setFaceNum(int faceNum) {
        this.faceNum = faceNum;
        setFaceNumIsSet(true);
        return this;
    }

    public void unsetFaceNum() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetFaceNum() {
        return this.__isset_bit_vector.get(1);
    }

    public void setFaceNumIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * Returns 0 both when the list is absent and when it is empty; use isSetFaceInfos to tell the
     * two apart.
     */
    public int getFaceInfosSize() {
        return this.faceInfos == null ? 0 : this.faceInfos.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is absent, so callers must check
     * before iterating.
     */
    public Iterator<FaceInfo> getFaceInfosIterator() {
        return this.faceInfos == null ? null : this.faceInfos.iterator();
    }

    /**
     * Creates the list on the first add, so a single add also makes faceInfos count as set.
     */
    public void addToFaceInfos(FaceInfo elem) {
        if (this.faceInfos == null) {
            this.faceInfos = new ArrayList();
        }
        this.faceInfos.add(elem);
    }

    /**
     * Returns the live list, so adding or removing through it changes this struct directly.
     */
    public List<FaceInfo> getFaceInfos() {
        return this.faceInfos;
    }

    /**
     * Keeps the caller's list by reference, so later edits by either side are seen by both.
     */
    public ImageInfo setFaceInfos(List<FaceInfo> faceInfos) {
        this.faceInfos = faceInfos;
        return this;
    }

    public void unsetFaceInfos() {
        this.faceInfos = null;
    }

    public boolean isSetFaceInfos() {
        return this.faceInfos != null;
    }

    public void setFaceInfosIsSet(boolean value) {
        if (!value) {
            this.faceInfos = null;
        }
    }

    public int getAlgoVersion() {
        return this.algoVersion;
    }

    public ImageInfo setAlgoVersion(int algoVersion) {
        this.algoVersion = algoVersion;
        setAlgoVersionIsSet(true);
        return this;
    }

    public void unsetAlgoVersion() {
        this.__isset_bit_vector.clear(2);
    }

    public boolean isSetAlgoVersion() {
        return this.__isset_bit_vector.get(2);
    }

    public void setAlgoVersionIsSet(boolean value) {
        this.__isset_bit_vector.set(2, value);
    }

    /**
     * A generic setter keyed by _Fields. A null value unsets the field; any other value is cast to
     * the field's type, so a wrong type such as a Long for FACE_NUM throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case IMAGE_FLAG:
                if (value == null) {
                    unsetImageFlag();
                    return;
                } else {
                    setImageFlag((String) value);
                    return;
                }
            case FACE_VERSION:
                if (value == null) {
                    unsetFaceVersion();
                    return;
                } else {
                    setFaceVersion(((Integer) value).intValue());
                    return;
                }
            case FACE_NUM:
                if (value == null) {
                    unsetFaceNum();
                    return;
                } else {
                    setFaceNum(((Integer) value).intValue());
                    return;
                }
            case FACE_INFOS:
                if (value == null) {
                    unsetFaceInfos();
                    return;
                } else {
                    setFaceInfos((List) value);
                    return;
                }
            case ALGO_VERSION:
                if (value == null) {
                    unsetAlgoVersion();
                    return;
                } else {
                    setAlgoVersion(((Integer) value).intValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The int fields come back boxed even when unset, holding 0 or a stale number, so pair this
     * with isSet to know whether the value counts.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case IMAGE_FLAG:
                return getImageFlag();
            case FACE_VERSION:
                return new Integer(getFaceVersion());
            case FACE_NUM:
                return new Integer(getFaceNum());
            case FACE_INFOS:
                return getFaceInfos();
            case ALGO_VERSION:
                return new Integer(getAlgoVersion());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case IMAGE_FLAG:
                return isSetImageFlag();
            case FACE_VERSION:
                return isSetFaceVersion();
            case FACE_NUM:
                return isSetFaceNum();
            case FACE_INFOS:
                return isSetFaceInfos();
            case ALGO_VERSION:
                return isSetAlgoVersion();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Any argument that is not an ImageInfo, including null, is unequal before the typed overload
     * runs.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof ImageInfo)) {
            return false;
        }
        return equals((ImageInfo) that);
    }

    /**
     * Compares fields in id order and returns false at the first mismatch.
     */
    public boolean equals(ImageInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_imageFlag = isSetImageFlag();
        boolean that_present_imageFlag = that.isSetImageFlag();
        // A field matters only if it is set on at least one side. Unset on both sides passes, set
        // on only one side fails, and set on both sides compares the values.
        if ((this_present_imageFlag || that_present_imageFlag) && (!this_present_imageFlag || !that_present_imageFlag || !this.imageFlag.equals(that.imageFlag))) {
            return false;
        }
        boolean this_present_faceVersion = isSetFaceVersion();
        boolean that_present_faceVersion = that.isSetFaceVersion();
        if ((this_present_faceVersion || that_present_faceVersion) && (!this_present_faceVersion || !that_present_faceVersion || this.faceVersion != that.faceVersion)) {
            return false;
        }
        boolean this_present_faceNum = isSetFaceNum();
        boolean that_present_faceNum = that.isSetFaceNum();
        // For example, an instance given faceNum 3 and then unsetFaceNum equals a fresh instance,
        // because both bits are clear even though the stored numbers are 3 and 0.
        if ((this_present_faceNum || that_present_faceNum) && (!this_present_faceNum || !that_present_faceNum || this.faceNum != that.faceNum)) {
            return false;
        }
        boolean this_present_faceInfos = isSetFaceInfos();
        boolean that_present_faceInfos = that.isSetFaceInfos();
        if ((this_present_faceInfos || that_present_faceInfos) && (!this_present_faceInfos || !that_present_faceInfos || !this.faceInfos.equals(that.faceInfos))) {
            return false;
        }
        boolean this_present_algoVersion = isSetAlgoVersion();
        boolean that_present_algoVersion = that.isSetAlgoVersion();
        if ((this_present_algoVersion || that_present_algoVersion) && (!this_present_algoVersion || !that_present_algoVersion || this.algoVersion != that.algoVersion)) {
            return false;
        }
        return true;
    }

    /**
     * The constant result stays consistent with equals whatever the fields hold, including stale
     * unset ints that equals ignores.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by field id. For each field an unset one sorts before a set one (false before true),
     * and values are compared only when both are set. For example, this with imageFlag set against
     * other without it returns 1 at once. other must be non-null, since getClass is called on it.
     */
    public int compareTo(ImageInfo other) {
        int lastComparison;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        ImageInfo typedOther = other;
        // Each nested level returns the presence comparison if it differs and otherwise moves on
        // to the next field, so 0 comes back only when every field matches in both presence and
        // value.
        lastComparison = Boolean.valueOf(isSetImageFlag()).compareTo(Boolean.valueOf(typedOther.isSetImageFlag()));
        if (lastComparison == 0) {
            if (isSetImageFlag()) {
                lastComparison = TBaseHelper.compareTo(this.imageFlag, typedOther.imageFlag);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetFaceVersion()).compareTo(Boolean.valueOf(typedOther.isSetFaceVersion()));
            if (lastComparison == 0) {
                if (isSetFaceVersion()) {
                    lastComparison = TBaseHelper.compareTo(this.faceVersion, typedOther.faceVersion);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(isSetFaceNum()).compareTo(Boolean.valueOf(typedOther.isSetFaceNum()));
                if (lastComparison == 0) {
                    if (isSetFaceNum()) {
                        lastComparison = TBaseHelper.compareTo(this.faceNum, typedOther.faceNum);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }
                    lastComparison = Boolean.valueOf(isSetFaceInfos()).compareTo(Boolean.valueOf(typedOther.isSetFaceInfos()));
                    if (lastComparison == 0) {
                        if (isSetFaceInfos()) {
                            lastComparison = TBaseHelper.compareTo(this.faceInfos, typedOther.faceInfos);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }
                        lastComparison = Boolean.valueOf(isSetAlgoVersion()).compareTo(Boolean.valueOf(typedOther.isSetAlgoVersion()));
                        if (lastComparison == 0) {
                            if (isSetAlgoVersion()) {
                                lastComparison = TBaseHelper.compareTo(this.algoVersion, typedOther.algoVersion);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }
                            return 0;
                        }
                        return lastComparison;
                    }
                    return lastComparison;
                }
                return lastComparison;
            }
            return lastComparison;
        }
        return lastComparison;
    }

    /**
     * Unknown ids give null, as findByThriftId does.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Loops over fields until the stop marker, type 0. Only fields the stream supplies are
     * overwritten; the rest keep their current values and presence.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        TField field;
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type != (byte) 0) {
                switch (field.id) {
                    case (short) 1:
                        // A field whose wire type differs from the expected one (11, string) is
                        // skipped rather than failing, so a peer using a different type for this
                        // id does not break decoding.
                        if (field.type != (byte) 11) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.imageFlag = iprot.readString();
                            break;
                        }
                    case (short) 2:
                        if (field.type != (byte) 8) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            // Reading an int also raises its bit, since the number alone cannot
                            // show it was present.
                            this.faceVersion = iprot.readI32();
                            setFaceVersionIsSet(true);
                            break;
                        }
                    case (short) 3:
                        if (field.type != (byte) 8) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.faceNum = iprot.readI32();
                            setFaceNumIsSet(true);
                            break;
                        }
                    case (short) 4:
                        if (field.type != (byte) 15) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            // The list header carries the element count, which is used to presize
                            // the list. Each FaceInfo then reads itself from the same protocol in
                            // order. Any earlier list is replaced, not appended to.
                            TList _list0 = iprot.readListBegin();
                            this.faceInfos = new ArrayList(_list0.size);
                            for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                                FaceInfo _elem2 = new FaceInfo();
                                _elem2.read(iprot);
                                this.faceInfos.add(_elem2);
                            }
                            iprot.readListEnd();
                            break;
                        }
                    case (short) 5:
                        if (field.type != (byte) 8) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.algoVersion = iprot.readI32();
                            setAlgoVersionIsSet(true);
                            break;
                        }
                    // Unknown ids are skipped whole, which keeps the stream positioned at the next
                    // field header.
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            } else {
                iprot.readStructEnd();
                // Runs only after the whole struct is consumed. It checks nothing here, because no
                // field is required.
                validate();
                return;
            }
        }
    }

    /**
     * Validates first, then writes the set fields in id order and ends with a stop marker, which
     * is what ends read's loop on the other side.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // An unset flag writes nothing at all, so a reader decoding into a reused instance keeps
        // its own earlier value.
        if (this.imageFlag != null && isSetImageFlag()) {
            oprot.writeFieldBegin(IMAGE_FLAG_FIELD_DESC);
            oprot.writeString(this.imageFlag);
            oprot.writeFieldEnd();
        }
        if (isSetFaceVersion()) {
            oprot.writeFieldBegin(FACE_VERSION_FIELD_DESC);
            oprot.writeI32(this.faceVersion);
            oprot.writeFieldEnd();
        }
        if (isSetFaceNum()) {
            oprot.writeFieldBegin(FACE_NUM_FIELD_DESC);
            oprot.writeI32(this.faceNum);
            oprot.writeFieldEnd();
        }
        if (this.faceInfos != null && isSetFaceInfos()) {
            oprot.writeFieldBegin(FACE_INFOS_FIELD_DESC);
            // The list header names element type 12 (struct) and the size taken at this moment, so
            // the list must not change while it is being written.
            oprot.writeListBegin(new TList((byte) 12, this.faceInfos.size()));
            for (FaceInfo _iter3 : this.faceInfos) {
                _iter3.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (isSetAlgoVersion()) {
            oprot.writeFieldBegin(ALGO_VERSION_FIELD_DESC);
            oprot.writeI32(this.algoVersion);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Prints only the set fields, comma-separated, with first preventing a leading comma. For
     * example, faceNum 2 and algoVersion 1 set prints ImageInfo(faceNum:2, algoVersion:1).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("ImageInfo(");
        boolean first = true;
        if (isSetImageFlag()) {
            sb.append("imageFlag:");
            if (this.imageFlag == null) {
                sb.append("null");
            } else {
                sb.append(this.imageFlag);
            }
            first = false;
        }
        if (isSetFaceVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("faceVersion:");
            sb.append(this.faceVersion);
            first = false;
        }
        if (isSetFaceNum()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("faceNum:");
            sb.append(this.faceNum);
            first = false;
        }
        if (isSetFaceInfos()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("faceInfos:");
            if (this.faceInfos == null) {
                sb.append("null");
            } else {
                // The list prints through its own toString, which renders each FaceInfo through
                // that element's toString.
                sb.append(this.faceInfos);
            }
            first = false;
        }
        if (isSetAlgoVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("algoVersion:");
            sb.append(this.algoVersion);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty because every field is optional, so read and write accept any mix of set and unset
     * fields.
     */
    public void validate() throws TException {
    }
}
