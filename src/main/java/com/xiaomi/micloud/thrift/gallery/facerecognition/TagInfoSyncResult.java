/*
 * Holds one page of a face-recognition tag sync response as an Apache Thrift struct: a list of
 * ImageTagInfoRecord entries, a long watermark, an extraInfo string and a hasMore flag. read and
 * write move it through a TProtocol by numeric field id, and equals, compareTo and toString follow
 * the same per-field rules. Whether a field is present is tracked two ways that every method
 * shares: the list and the string count as set when non-null, while the two primitives use bits in
 * __isset_bit_vector. Field ids 1 to 4 in the descriptors, the _Fields enum, read and write must
 * stay in step, because the wire format identifies fields only by id and type code.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class TagInfoSyncResult implements Serializable, Cloneable, TBase<TagInfoSyncResult, TagInfoSyncResult._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TagInfoSyncResult");
    /**
     * Type codes are Thrift TType values: 15 is LIST, 10 is I64, 11 is STRING, 2 is BOOL; the
     * short is the field id written on the wire.
     */
    private static final TField IMAGE_TAG_INFO_RECORDS_FIELD_DESC = new TField("imageTagInfoRecords", (byte) 15, (short) 1);
    private static final TField WATERMARK_FIELD_DESC = new TField("watermark", (byte) 10, (short) 2);
    private static final TField EXTRA_INFO_FIELD_DESC = new TField("extraInfo", (byte) 11, (short) 3);
    private static final TField HAS_MORE_FIELD_DESC = new TField("hasMore", (byte) 2, (short) 4);
    /**
     * Bit positions in __isset_bit_vector; the accessors below use the literals 0 and 1 directly,
     * so these must keep those values.
     */
    private static final int __WATERMARK_ISSET_ID = 0;
    private static final int __HASMORE_ISSET_ID = 1;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Needed only for the primitive fields, since a long or boolean cannot be null to signal
     * absence; two bits cover watermark and hasMore.
     */
    private BitSet __isset_bit_vector = new BitSet(2);
    private List<ImageTagInfoRecord> imageTagInfoRecords;
    private String extraInfo;
    private boolean hasMore;
    private long watermark;

    /**
     * Maps each field to its wire id and its name, for the generic setFieldValue, getFieldValue
     * and isSet calls and for metadata lookups.
     */
    public enum _Fields implements TFieldIdEnum {
        IMAGE_TAG_INFO_RECORDS((short) 1, "imageTagInfoRecords"),
        WATERMARK((short) 2, "watermark"),
        EXTRA_INFO((short) 3, "extraInfo"),
        HAS_MORE((short) 4, "hasMore");
        
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Fills the name index once at class load so findByName is a single map lookup.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an unknown id rather than throwing; read does not use this lookup and
         * skips unknown ids itself.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return IMAGE_TAG_INFO_RECORDS;
                case 2:
                    return WATERMARK;
                case 3:
                    return EXTRA_INFO;
                case 4:
                    return HAS_MORE;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        /**
         * Case-sensitive lookup on the names given in the constants; returns null for unknown
         * names.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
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
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // The byte 2 passed to each FieldMetaData is TFieldRequirementType.OPTIONAL, so all four
        // fields are optional and validate checks nothing.
        tmpMap.put(_Fields.IMAGE_TAG_INFO_RECORDS, new FieldMetaData("imageTagInfoRecords", (byte) 2, new ListMetaData((byte) 15, new StructMetaData((byte) 12, ImageTagInfoRecord.class))));
        tmpMap.put(_Fields.WATERMARK, new FieldMetaData("watermark", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.EXTRA_INFO, new FieldMetaData("extraInfo", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.HAS_MORE, new FieldMetaData("hasMore", (byte) 2, new FieldValueMetaData((byte) 2)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map with Thrift's global metadata registry under this class, where
        // reflection-based tools look it up.
        FieldMetaData.addStructMetaDataMap(TagInfoSyncResult.class, metaDataMap);
    }

    public TagInfoSyncResult() {
    }

    /**
     * Deep copy: the set bits are copied by clearing and then OR-ing, and each list element is
     * rebuilt with ImageTagInfoRecord's copy constructor, so changing a copied record does not
     * touch the source. The String is shared, which is harmless because strings are immutable;
     * primitives are copied even when unset, so their bits carry the meaning.
     */
    public TagInfoSyncResult(TagInfoSyncResult other) {
        this.__isset_bit_vector.clear();
        this.__isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetImageTagInfoRecords()) {
            List<ImageTagInfoRecord> __this__imageTagInfoRecords = new ArrayList<>();
            for (ImageTagInfoRecord other_element : other.imageTagInfoRecords) {
                __this__imageTagInfoRecords.add(new ImageTagInfoRecord(other_element));
            }
            this.imageTagInfoRecords = __this__imageTagInfoRecords;
        }
        this.watermark = other.watermark;
        if (other.isSetExtraInfo()) {
            this.extraInfo = other.extraInfo;
        }
        this.hasMore = other.hasMore;
    }

    public TagInfoSyncResult deepCopy() {
        return new TagInfoSyncResult(this);
    }

    /**
     * Returns the struct to its just-constructed state: null references, cleared bits, and zero or
     * false primitives.
     */
    public void clear() {
        this.imageTagInfoRecords = null;
        setWatermarkIsSet(false);
        this.watermark = 0L;
        this.extraInfo = null;
        setHasMoreIsSet(false);
        this.hasMore = false;
    }

    public int getImageTagInfoRecordsSize() {
        if (this.imageTagInfoRecords == null) {
            return 0;
        }
        return this.imageTagInfoRecords.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, so callers must check before
     * iterating.
     */
    public Iterator<ImageTagInfoRecord> getImageTagInfoRecordsIterator() {
        if (this.imageTagInfoRecords == null) {
            return null;
        }
        return this.imageTagInfoRecords.iterator();
    }

    /**
     * Creates the list lazily on first add, which also marks the field as set.
     */
    public void addToImageTagInfoRecords(ImageTagInfoRecord elem) {
        if (this.imageTagInfoRecords == null) {
            this.imageTagInfoRecords = new ArrayList();
        }
        this.imageTagInfoRecords.add(elem);
    }

    public List<ImageTagInfoRecord> getImageTagInfoRecords() {
        return this.imageTagInfoRecords;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here;
     * passing null unsets the field.
     */
    public TagInfoSyncResult setImageTagInfoRecords(List<ImageTagInfoRecord> imageTagInfoRecords) {
        this.imageTagInfoRecords = imageTagInfoRecords;
        return this;
    }

    public void unsetImageTagInfoRecords() {
        this.imageTagInfoRecords = null;
    }

    public boolean isSetImageTagInfoRecords() {
        return this.imageTagInfoRecords != null;
    }

    /**
     * Passing true does nothing, because presence of the list depends only on a non-null value.
     */
    public void setImageTagInfoRecordsIsSet(boolean value) {
        if (!value) {
            this.imageTagInfoRecords = null;
        }
    }

    public long getWatermark() {
        return this.watermark;
    }

    /**
     * Setting the value also sets bit 0; assigning the field directly would leave it counted as
     * absent for write and equals.
     */
    public TagInfoSyncResult setWatermark(long watermark) {
        this.watermark = watermark;
        setWatermarkIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit and keeps the stored number, which getWatermark still returns.
     */
    public void unsetWatermark() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetWatermark() {
        return this.__isset_bit_vector.get(0);
    }

    public void setWatermarkIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public TagInfoSyncResult setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public void unsetExtraInfo() {
        this.extraInfo = null;
    }

    public boolean isSetExtraInfo() {
        return this.extraInfo != null;
    }

    public void setExtraInfoIsSet(boolean value) {
        if (!value) {
            this.extraInfo = null;
        }
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * As with watermark, the value write sends only when bit 1 is set.
     */
    public TagInfoSyncResult setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        setHasMoreIsSet(true);
        return this;
    }

    public void unsetHasMore() {
        this.__isset_bit_vector.clear(1);
    }

    public boolean isSetHasMore() {
        return this.__isset_bit_vector.get(1);
    }

    public void setHasMoreIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    /**
     * Generic setter keyed by enum: null unsets the field, and any other value is cast to the
     * field's Java type, so a wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case IMAGE_TAG_INFO_RECORDS:
                if (value == null) {
                    unsetImageTagInfoRecords();
                    return;
                } else {
                    setImageTagInfoRecords((List) value);
                    return;
                }
            case WATERMARK:
                if (value == null) {
                    unsetWatermark();
                    return;
                } else {
                    setWatermark(((Long) value).longValue());
                    return;
                }
            case EXTRA_INFO:
                if (value == null) {
                    unsetExtraInfo();
                    return;
                } else {
                    setExtraInfo((String) value);
                    return;
                }
            case HAS_MORE:
                if (value == null) {
                    unsetHasMore();
                    return;
                } else {
                    setHasMore(((Boolean) value).booleanValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Primitives come back boxed even when unset, so an unset watermark reads as 0 and an unset
     * hasMore as false; call isSet to tell absence from a stored value.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case IMAGE_TAG_INFO_RECORDS:
                return getImageTagInfoRecords();
            case WATERMARK:
                return new Long(getWatermark());
            case EXTRA_INFO:
                return getExtraInfo();
            case HAS_MORE:
                return new Boolean(isHasMore());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field gives IllegalArgumentException; the default branch cannot be reached with the
     * four current constants.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case IMAGE_TAG_INFO_RECORDS:
                    return isSetImageTagInfoRecords();
                case WATERMARK:
                    return isSetWatermark();
                case EXTRA_INFO:
                    return isSetExtraInfo();
                case HAS_MORE:
                    return isSetHasMore();
                default:
                    throw new IllegalStateException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof TagInfoSyncResult)) {
            return false;
        }
        return equals((TagInfoSyncResult) that);
    }

    /**
     * Each field takes part only when set on at least one side. If only one side has it the
     * objects differ, and if neither has it the stored values are ignored. For example, two
     * instances with unset watermarks 5 and 9 still compare equal. The list uses List.equals, so
     * order and each record's equals decide.
     */
    public boolean equals(TagInfoSyncResult that) {
        if (that == null) {
            return false;
        }
        boolean this_present_imageTagInfoRecords = isSetImageTagInfoRecords();
        boolean that_present_imageTagInfoRecords = that.isSetImageTagInfoRecords();
        if ((this_present_imageTagInfoRecords || that_present_imageTagInfoRecords) && (!this_present_imageTagInfoRecords || !that_present_imageTagInfoRecords || !this.imageTagInfoRecords.equals(that.imageTagInfoRecords))) {
            return false;
        }
        boolean this_present_watermark = isSetWatermark();
        boolean that_present_watermark = that.isSetWatermark();
        if ((this_present_watermark || that_present_watermark) && (!this_present_watermark || !that_present_watermark || this.watermark != that.watermark)) {
            return false;
        }
        boolean this_present_extraInfo = isSetExtraInfo();
        boolean that_present_extraInfo = that.isSetExtraInfo();
        if ((this_present_extraInfo || that_present_extraInfo) && (!this_present_extraInfo || !that_present_extraInfo || !this.extraInfo.equals(that.extraInfo))) {
            return false;
        }
        boolean this_present_hasMore = isSetHasMore();
        boolean that_present_hasMore = that.isSetHasMore();
        if ((this_present_hasMore || that_present_hasMore) && (!this_present_hasMore || !that_present_hasMore || this.hasMore != that.hasMore)) {
            return false;
        }
        return true;
    }

    /**
     * Every instance hashes to 0, which keeps hashCode consistent with equals whatever fields are
     * set, but all instances collide in hash-based collections.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders field by field in id order; for each field, absence sorts before presence because
     * Boolean false compares below true, and values are compared only when both sides have the
     * field. A null other throws NullPointerException at getClass.
     */
    public int compareTo(TagInfoSyncResult other) {
        int lastComparison;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        TagInfoSyncResult typedOther = other;
        int lastComparison2 = Boolean.valueOf(isSetImageTagInfoRecords()).compareTo(Boolean.valueOf(typedOther.isSetImageTagInfoRecords()));
        if (lastComparison2 != 0) {
            return lastComparison2;
        }
        // TBaseHelper.compareTo on lists compares sizes first, then elements in order.
        if (isSetImageTagInfoRecords() && (lastComparison = TBaseHelper.compareTo(this.imageTagInfoRecords, typedOther.imageTagInfoRecords)) != 0) {
            return lastComparison;
        }
        int lastComparison3 = Boolean.valueOf(isSetWatermark()).compareTo(Boolean.valueOf(typedOther.isSetWatermark()));
        if (lastComparison3 != 0) {
            return lastComparison3;
        }
        if (isSetWatermark() && (lastComparison = TBaseHelper.compareTo(this.watermark, typedOther.watermark)) != 0) {
            return lastComparison;
        }
        int lastComparison4 = Boolean.valueOf(isSetExtraInfo()).compareTo(Boolean.valueOf(typedOther.isSetExtraInfo()));
        if (lastComparison4 != 0) {
            return lastComparison4;
        }
        if (isSetExtraInfo() && (lastComparison = TBaseHelper.compareTo(this.extraInfo, typedOther.extraInfo)) != 0) {
            return lastComparison;
        }
        int lastComparison5 = Boolean.valueOf(isSetHasMore()).compareTo(Boolean.valueOf(typedOther.isSetHasMore()));
        if (lastComparison5 != 0) {
            return lastComparison5;
        }
        // Last field: returns 0 when hasMore is unset on both sides or equal, and otherwise the
        // boolean comparison, where false sorts before true.
        if (!isSetHasMore() || (lastComparison = TBaseHelper.compareTo(this.hasMore, typedOther.hasMore)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads field headers until a STOP header (type 0), then checks with validate. Fields missing
     * from the stream keep whatever value this object already held, since nothing is cleared
     * first, and a repeated id overwrites the earlier value.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (schemeField.id) {
                case 1:
                    // A known id with an unexpected type code is skipped instead of failing, so a
                    // reader passes over such fields.
                    if (schemeField.type != 15) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        TList _list152 = iprot.readListBegin();
                        // The list is always replaced, not appended to, and is presized from the
                        // header's count.
                        this.imageTagInfoRecords = new ArrayList(_list152.size);
                        for (int _i153 = 0; _i153 < _list152.size; _i153++) {
                            ImageTagInfoRecord _elem154 = new ImageTagInfoRecord();
                            // Each element parses its own nested struct from the same protocol, so
                            // the stream stays aligned for the next field.
                            _elem154.read(iprot);
                            this.imageTagInfoRecords.add(_elem154);
                        }
                        iprot.readListEnd();
                        break;
                    }
                case 2:
                    if (schemeField.type != 10) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.watermark = iprot.readI64();
                        // Without this the value just read would count as absent for write, equals
                        // and compareTo.
                        setWatermarkIsSet(true);
                        break;
                    }
                case 3:
                    if (schemeField.type != 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        // No bit to set: a non-null string is itself the presence marker.
                        this.extraInfo = iprot.readString();
                        break;
                    }
                case 4:
                    if (schemeField.type != 2) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.hasMore = iprot.readBool();
                        setHasMoreIsSet(true);
                        break;
                    }
                default:
                    // Unknown ids are consumed by type so the next field header is read from the
                    // right position.
                    TProtocolUtil.skip(iprot, schemeField.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes only fields that are set, in ascending id order, then a STOP marker, which the read
     * loop above needs to end.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // The null check and isSetImageTagInfoRecords test the same condition; either alone would
        // skip an unset list.
        if (this.imageTagInfoRecords != null && isSetImageTagInfoRecords()) {
            oprot.writeFieldBegin(IMAGE_TAG_INFO_RECORDS_FIELD_DESC);
            // Element type 12 is STRUCT; the size is taken from the list at this moment, so the
            // list must not change while it is written.
            oprot.writeListBegin(new TList((byte) 12, this.imageTagInfoRecords.size()));
            for (ImageTagInfoRecord _iter155 : this.imageTagInfoRecords) {
                _iter155.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (isSetWatermark()) {
            oprot.writeFieldBegin(WATERMARK_FIELD_DESC);
            oprot.writeI64(this.watermark);
            oprot.writeFieldEnd();
        }
        if (this.extraInfo != null && isSetExtraInfo()) {
            oprot.writeFieldBegin(EXTRA_INFO_FIELD_DESC);
            oprot.writeString(this.extraInfo);
            oprot.writeFieldEnd();
        }
        if (isSetHasMore()) {
            oprot.writeFieldBegin(HAS_MORE_FIELD_DESC);
            oprot.writeBool(this.hasMore);
            oprot.writeFieldEnd();
        }
        // Without the STOP field, a reader would keep consuming bytes past the end of this struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only set fields, separated by ", "; for example watermark 7 and hasMore true with the
     * other two unset gives TagInfoSyncResult(watermark:7, hasMore:true).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TagInfoSyncResult(");
        // Tracks whether a field has been printed yet so no comma comes before the first one.
        boolean first = true;
        if (isSetImageTagInfoRecords()) {
            sb.append("imageTagInfoRecords:");
            // Cannot be null here, since set means non-null, but the branch prints null if it ever
            // were.
            if (this.imageTagInfoRecords == null) {
                sb.append("null");
            } else {
                sb.append(this.imageTagInfoRecords);
            }
            first = false;
        }
        if (isSetWatermark()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("watermark:");
            sb.append(this.watermark);
            first = false;
        }
        if (isSetExtraInfo()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("extraInfo:");
            if (this.extraInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.extraInfo);
            }
            first = false;
        }
        if (isSetHasMore()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("hasMore:");
            // No first = false after the last field, because nothing is appended after it but the
            // closing bracket.
            sb.append(this.hasMore);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty because all four fields are optional; read calls it after parsing and write calls it
     * before output.
     */
    public void validate() throws TException {
    }
}
