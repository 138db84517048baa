/*
 * Holds a Thrift struct with four optional fields (a string, an int, a binary buffer and a list of
 * PetInfo structs) and moves it to and from any TProtocol. Presence is tracked by null for the
 * three reference fields and by one bit in a BitSet for the int, since an int cannot be null.
 * Every setter, copy, equality, ordering, serialization and string path consults those same
 * presence checks, so a field counts only when its isSet method says so. read fills fields from
 * the wire and write emits only the set fields, both in field-id order and both calling validate.
 */
package com.xiaomi.micloud.thrift.gallery.pet;

import java.io.Serializable;
import java.nio.ByteBuffer;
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ImageInfoWithPet implements Serializable, Cloneable, TBase<ImageInfoWithPet, ImageInfoWithPet._Fields> {

    // Wire descriptors: the name, Thrift type and field id that write puts before each value; the
    // ids must match the cases in read and in _Fields.findByThriftId.
    private static final TStruct STRUCT_DESC = new TStruct(
            "ImageInfoWithPet");
    private static final TField VERSION_FIELD_DESC = new TField("version",
            TType.STRING, (short) 1);
    private static final TField PET_NUM_FIELD_DESC = new TField("petNum",
            TType.I32, (short) 2);
    private static final TField IMAGE_FEATURE_FIELD_DESC = new TField(
            "imageFeature", TType.STRING, (short) 3);
    private static final TField PET_INFOS_FIELD_DESC = new TField("petInfos",
            TType.LIST, (short) 4);

    // Bit index in __isset_bit_vector that records whether petNum was assigned; the petNum
    // accessors use the literal 0 for the same bit.
    private static final int __PETNUM_ISSET_ID = 0;
    // One bit is enough because petNum is the only primitive field; the other three fields use
    // null to mean unset.
    private BitSet __isset_bit_vector = new BitSet(1);

    // Per-field metadata registered with Thrift's FieldMetaData in the static block below; all
    // four fields are marked OPTIONAL, and petInfos is described as a list of PetInfo structs.
    @SuppressWarnings({ "serial", "unchecked" })
    public static final Map<_Fields, FieldMetaData> metaDataMap = Collections
            .unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {
                {
                    put(ImageInfoWithPet._Fields.VERSION, new FieldMetaData(
                            "version", TFieldRequirementType.OPTIONAL,
                            new FieldValueMetaData(TType.STRING)));
                    put(ImageInfoWithPet._Fields.PET_NUM, new FieldMetaData(
                            "petNum", TFieldRequirementType.OPTIONAL,
                            new FieldValueMetaData(TType.I32)));
                    put(ImageInfoWithPet._Fields.IMAGE_FEATURE,
                            new FieldMetaData("imageFeature",
                                    TFieldRequirementType.OPTIONAL,
                                    new FieldValueMetaData(TType.STRING)));
                    put(ImageInfoWithPet._Fields.PET_INFOS, new FieldMetaData(
                            "petInfos", TFieldRequirementType.OPTIONAL,
                            new ListMetaData(TType.LIST,
                                    new StructMetaData(TType.STRUCT,
                                            PetInfo.class))));
                }
            });

    private String version;
    private int petNum;
    private ByteBuffer imageFeature;
    private List<PetInfo> petInfos;

    // Maps each field to its Thrift id and name; fieldForId, setFieldValue, getFieldValue and
    // isSet all switch on these constants.
    public enum _Fields implements TFieldIdEnum {
        VERSION((short) 1, "version"), PET_NUM((short) 2, "petNum"), IMAGE_FEATURE(
                (short) 3, "imageFeature"), PET_INFOS((short) 4, "petInfos");

        /**
         * Filled once, at class load, with every constant keyed by its field name, so findByName
         * returns null for any unknown name.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        static {
            Iterator localIterator = EnumSet.allOf(_Fields.class).iterator();
            while (localIterator.hasNext()) {
                _Fields field = (_Fields) localIterator.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 to 4; read does not use this and instead switches
         * on the raw id itself.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
            case 1:
                return VERSION;
            case 2:
                return PET_NUM;
            case 3:
                return IMAGE_FEATURE;
            case 4:
                return PET_INFOS;
            }
            return null;
        }

        /**
         * Same lookup as findByThriftId but turns an unknown id, for example 7, into an
         * IllegalArgumentException naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId
                        + " doesn't exist!");
            }
            return fields;
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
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
        // Registers this class's metadata with the global FieldMetaData registry when the class is
        // first loaded.
        FieldMetaData.addStructMetaDataMap(ImageInfoWithPet.class, metaDataMap);
    }

    public ImageInfoWithPet() {
    }

    // Deep copy: the string is shared, the binary buffer is copied by TBaseHelper.copyBinary, and
    // every PetInfo is rebuilt with its own copy constructor, so later edits to the list or its
    // elements do not reach the source.
    public ImageInfoWithPet(ImageInfoWithPet other) {
        // The presence bit is copied first, so the copy reports petNum as set exactly when the
        // source does.
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetVersion()) {
            this.version = other.version;
        }
        // Copied without a presence check; if the source's bit is clear the value is simply
        // carried along unused.
        this.petNum = other.petNum;
        if (other.isSetImageFeature()) {
            this.imageFeature = TBaseHelper.copyBinary(other.imageFeature);
        }
        if (other.isSetPetInfos()) {
            List<PetInfo> __this__petInfos = new ArrayList();
            for (PetInfo other_element : other.petInfos) {
                __this__petInfos.add(new PetInfo(other_element));
            }
            this.petInfos = __this__petInfos;
        }
    }

    @Override
    public ImageInfoWithPet deepCopy() {
        return new ImageInfoWithPet(this);
    }

    // Returns every field to unset; petNum is also reset to 0 so a later setPetNumIsSet(true)
    // cannot expose a stale count.
    @Override
    public void clear() {
        this.version = null;
        setPetNumIsSet(false);
        this.petNum = 0;
        this.imageFeature = null;
        this.petInfos = null;
    }

    public String getVersion() {
        return this.version;
    }

    public ImageInfoWithPet setVersion(String version) {
        this.version = version;
        return this;
    }

    public void unsetVersion() {
        this.version = null;
    }

    /** Returns true if field version is set (has been assigned a value) and false otherwise */
    public boolean isSetVersion() {
        return this.version != null;
    }

    // Passing true has no effect here; only assigning a non-null string marks version as set.
    public void setVersionIsSet(boolean value) {
        if (!value) {
            this.version = null;
        }
    }

    public int getPetNum() {
        return this.petNum;
    }

    // Unlike the reference-field setters, this one must set the presence bit explicitly, because 0
    // is a legal count and cannot signal absence.
    public ImageInfoWithPet setPetNum(int petNum) {
        this.petNum = petNum;
        setPetNumIsSet(true);
        return this;
    }

    // Clears only the presence bit; the stored number stays in place and is ignored by write,
    // equals, compareTo and toString.
    public void unsetPetNum() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetPetNum() {
        return this.__isset_bit_vector.get(0);
    }

    public void setPetNumIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    // Trims the stored buffer through TBaseHelper.rightSize and stores the result back before
    // calling array(), so the returned array is meant to hold just the feature bytes; this getter
    // therefore may replace the stored buffer.
    public byte[] getImageFeature() {
        setImageFeature(TBaseHelper.rightSize(this.imageFeature));
        return this.imageFeature == null ? null : this.imageFeature.array();
    }

    // Returns the stored buffer as is, without the resizing that getImageFeature performs.
    public ByteBuffer BufferForImageFeature() {
        return this.imageFeature;
    }

    // Wraps the array without copying, so later writes to the caller's array show through this
    // field.
    public ImageInfoWithPet setImageFeature(byte[] imageFeature) {
        setImageFeature(ByteBuffer.wrap(imageFeature));
        return this;
    }

    public ImageInfoWithPet setImageFeature(ByteBuffer imageFeature) {
        this.imageFeature = imageFeature;
        return this;
    }

    public void unsetImageFeature() {
        this.imageFeature = null;
    }

    /** Returns true if field imageFeature is set (has been assigned a value) and false otherwise */
    public boolean isSetImageFeature() {
        return this.imageFeature != null;
    }

    public void setImageFeatureIsSet(boolean value) {
        if (!value) {
            this.imageFeature = null;
        }
    }

    // Counts an unset list as zero elements, so callers need no null check.
    public int getPetInfosSize() {
        return this.petInfos == null ? 0 : this.petInfos.size();
    }

    // Unlike getPetInfosSize, this returns null rather than an empty iterator when the list is
    // unset.
    public Iterator<PetInfo> getPetInfosIterator() {
        return this.petInfos == null ? null : this.petInfos.iterator();
    }

    // Creates the list lazily, so the first add also makes petInfos count as set.
    public void addToPetInfos(PetInfo elem) {
        if (this.petInfos == null) {
            this.petInfos = new ArrayList();
        }
        this.petInfos.add(elem);
    }

    public List<PetInfo> getPetInfos() {
        return this.petInfos;
    }

    // Stores the caller's list itself, so later changes to it show in this struct and in what
    // write sends.
    public ImageInfoWithPet setPetInfos(List<PetInfo> petInfos) {
        this.petInfos = petInfos;
        return this;
    }

    public void unsetPetInfos() {
        this.petInfos = null;
    }

    /** Returns true if field petInfos is set (has been assigned a value) and false otherwise */
    public boolean isSetPetInfos() {
        return this.petInfos != null;
    }

    public void setPetInfosIsSet(boolean value) {
        if (!value) {
            this.petInfos = null;
        }
    }

    // Generic setter keyed by field: a null value unsets the field, any other value is cast to the
    // field's type, so a mismatched type throws ClassCastException.
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case VERSION:
            if (value == null) {
                unsetVersion();
            } else {
                setVersion((String) value);
            }
            break;

        case PET_NUM:
            if (value == null) {
                unsetPetNum();
            } else {
                // The value must be an Integer; setPetNum then also sets the presence bit.
                setPetNum(((Integer) value).intValue());
            }
            break;

        case IMAGE_FEATURE:
            if (value == null) {
                unsetImageFeature();
            } else {
                // Expects a ByteBuffer here, while getFieldValue returns a byte[] for the same
                // field.
                setImageFeature((ByteBuffer) value);
            }
            break;

        case PET_INFOS:
            if (value == null) {
                unsetPetInfos();
            } else {
                setPetInfos((List) value);
            }
            break;
        }
    }

    // Returns the current value even when the field is unset: null for the reference fields, the
    // stored number for petNum.
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case VERSION:
            return getVersion();

        case PET_NUM:
            return new Integer(getPetNum());

        case IMAGE_FEATURE:
            // Goes through getImageFeature, so the stored buffer may be replaced by its
            // right-sized form as a side effect.
            return getImageFeature();

        case PET_INFOS:
            return getPetInfos();
        }

        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case VERSION:
            return isSetVersion();

        case PET_NUM:
            return isSetPetNum();

        case IMAGE_FEATURE:
            return isSetImageFeature();

        case PET_INFOS:
            return isSetPetInfos();
        }

        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if ((that == null) || (!(that instanceof ImageInfoWithPet)))
            return false;
        return equals((ImageInfoWithPet) that);
    }

    // Compares field by field in id order: two objects are equal only when each field is set on
    // both or on neither, and every field set on both holds equal values.
    public boolean equals(ImageInfoWithPet that) {
        if (that == null) {
            return false;
        }

        boolean this_present_version = isSetVersion();
        boolean that_present_version = that.isSetVersion();
        // True when exactly one side has version set; for example this set and that unset gives
        // (true || false) && (false || true), which returns false.
        if ((this_present_version || that_present_version)
                && (!this_present_version || !that_present_version)) {
            return false;
        }
        if ((this_present_version)
                && (!this.version.equals(that.version))) {
            return false;
        }

        boolean this_present_petNum = isSetPetNum();
        boolean that_present_petNum = that.isSetPetNum();
        if ((this_present_petNum || that_present_petNum)
                && (!this_present_petNum || !that_present_petNum)) {
            return false;
        }
        // An unset petNum is never compared, so two objects with both bits clear stay equal
        // whatever numbers they store.
        if ((this_present_petNum)
                && (this.petNum != that.petNum)) {
            return false;
        }

        boolean this_present_imageFeature = isSetImageFeature();
        boolean that_present_imageFeature = that.isSetImageFeature();
        if ((this_present_imageFeature || that_present_imageFeature)
                && (!this_present_imageFeature || !that_present_imageFeature)) {
            return false;
        }
        // ByteBuffer equality compares the remaining bytes from each buffer's position to its
        // limit, not whole backing arrays.
        if ((this_present_imageFeature)
                && (!this.imageFeature.equals(that.imageFeature))) {
            return false;
        }

        boolean this_present_petInfos = isSetPetInfos();
        boolean that_present_petInfos = that.isSetPetInfos();
        if ((this_present_petInfos || that_present_petInfos)
                && (!this_present_petInfos || !that_present_petInfos)) {
            return false;
        }
        // List equality checks size and order and relies on PetInfo.equals for each element.
        if ((this_present_petInfos)
                && (!this.petInfos.equals(that.petInfos))) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        return 0;
    }

    // Orders field by field in id order; for each field presence is compared first, so unset sorts
    // before set (Boolean false precedes true), and values are compared only when both sides have
    // the field.
    public int compareTo(ImageInfoWithPet other) {

        // Defensive class check that falls back to ordering by class name when other is a
        // subclass.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName()
                    .compareTo(other.getClass().getName());
        }

        ImageInfoWithPet typedOther = (ImageInfoWithPet) other;

        // For example, this with version unset and other with it set gives false compared to true,
        // which is -1, and the method returns at once.
        int lastComparison = Boolean.valueOf(isSetVersion())
                .compareTo(Boolean.valueOf(typedOther.isSetVersion()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVersion()) {
            lastComparison = TBaseHelper.compareTo(this.version,
                    typedOther.version);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPetNum()).compareTo(
                Boolean.valueOf(typedOther.isSetPetNum()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPetNum()) {
            lastComparison = TBaseHelper.compareTo(this.petNum,
                    typedOther.petNum);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetImageFeature()).compareTo(
                Boolean.valueOf(typedOther.isSetImageFeature()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetImageFeature()) {
            lastComparison = TBaseHelper.compareTo(this.imageFeature,
                    typedOther.imageFeature);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPetInfos()).compareTo(
                Boolean.valueOf(typedOther.isSetPetInfos()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPetInfos()) {
            lastComparison = TBaseHelper.compareTo(this.petInfos,
                    typedOther.petInfos);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    // Reads fields until the STOP marker; a field whose id is unknown or whose wire type does not
    // match the expected one is skipped, so such input still parses and leaves that field as it
    // was.
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // Type code 0 is TType.STOP, which ends the struct.
            if (field.type == 0) {
                break;
            }
            switch (field.id) {
            case 1:
                // 11 is TType.STRING, the wire type that Thrift also uses for binary values such
                // as imageFeature.
                if (field.type == 11) {
                    this.version = iprot.readString();
                } else {
                    // Skipping consumes the value of the unexpected type so the next
                    // readFieldBegin starts at the following field.
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 2:
                // 8 is TType.I32; the presence bit must be set here because assigning the field
                // directly bypasses setPetNum.
                if (field.type == 8) {
                    this.petNum = iprot.readI32();
                    setPetNumIsSet(true);
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 3:
                if (field.type == 11) {
                    this.imageFeature = iprot.readBinary();
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            case 4:
                if (field.type == 15) {
                    TList _list0 = iprot.readListBegin();
                    // 15 is TType.LIST; a new list replaces any earlier one, is sized from the
                    // declared count, and each element decodes itself through PetInfo.read.
                    this.petInfos = new ArrayList(_list0.size);
                    for (int _i1 = 0; _i1 < _list0.size; ++_i1) {
                        PetInfo _elem2;
                        _elem2 = new PetInfo();
                        _elem2.read(iprot);
                        this.petInfos.add(_elem2);
                    }
                    iprot.readListEnd();
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
                break;
            // Ids other than 1 to 4 are skipped whatever their type.
            default:
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Runs only after the whole struct has been consumed.
        validate();
    }

    // Writes fields in id order, each only when set, then a STOP marker; an unset field is left
    // out entirely rather than written as a default.
    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // The null check repeats isSetVersion, so only a non-null string is written.
        if ((this.version != null) && (isSetVersion())) {
            oprot.writeFieldBegin(VERSION_FIELD_DESC);
            oprot.writeString(this.version);
            oprot.writeFieldEnd();
        }
        if (isSetPetNum()) {
            oprot.writeFieldBegin(PET_NUM_FIELD_DESC);
            oprot.writeI32(this.petNum);
            oprot.writeFieldEnd();
        }
        if ((this.imageFeature != null) && (isSetImageFeature())) {
            oprot.writeFieldBegin(IMAGE_FEATURE_FIELD_DESC);
            oprot.writeBinary(this.imageFeature);
            oprot.writeFieldEnd();
        }
        if ((this.petInfos != null) && (isSetPetInfos())) {
            oprot.writeFieldBegin(PET_INFOS_FIELD_DESC);
            // 12 is TType.STRUCT; the header carries the element count read uses to presize its
            // list, so the list must not change size while this loop runs.
            oprot.writeListBegin(
                    new TList((byte) 12, this.petInfos.size()));
            for (PetInfo _iter3 : this.petInfos) {
                _iter3.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The STOP marker is what ends the loop in read on the receiving side.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        // Lists only set fields, separated by ", ", for example ImageInfoWithPet(version:v1,
        // petNum:2) when the other two are unset.
        StringBuilder sb = new StringBuilder("ImageInfoWithPet(");
        boolean first = true;
        if (isSetVersion()) {
            sb.append("version:");
            if (this.version == null) {
                sb.append("null");
            } else {
                sb.append(this.version);
            }
            first = false;
        }
        // The flag first places the separator correctly whichever fields are missing; petInfos is
        // last, so it does not update the flag.
        if (isSetPetNum()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("petNum:");
            sb.append(this.petNum);
            first = false;
        }
        if (isSetImageFeature()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("imageFeature:");
            if (this.imageFeature == null) {
                sb.append("null");
            } else {
                // Binary content is rendered by TBaseHelper.toString rather than by the buffer's
                // own toString.
                TBaseHelper.toString(this.imageFeature, sb);
            }
            first = false;
        }
        if (isSetPetInfos()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("petInfos:");
            if (this.petInfos == null) {
                sb.append("null");
            } else {
                sb.append(this.petInfos);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }
}
