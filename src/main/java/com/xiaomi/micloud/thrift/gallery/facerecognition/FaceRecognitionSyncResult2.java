/*
 * Holds one face-recognition sync response and moves it to and from the Thrift wire format: a list
 * of record structs, a required text field, a 64-bit watermark, a hasMore flag and an optional
 * string-to-string map. Object fields count as present when non-null, while the two primitives
 * track presence in a two-bit BitSet. read fills the fields from a protocol, then insists that
 * watermark and hasMore arrived and calls validate, which requires extraInfo. write calls validate
 * before emitting anything, and the _Fields enum lets generic Thrift code reach each field by id
 * or name.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class FaceRecognitionSyncResult2 implements Serializable, Cloneable,
        TBase<FaceRecognitionSyncResult2, FaceRecognitionSyncResult2._Fields> {
    /**
     * Bit index for hasMore in __isset_bit_vector; the accessors below use the literal 1 rather
     * than this constant.
     */
    private static final int __HASMORE_ISSET_ID = 1;
    /**
     * Bit index for watermark in __isset_bit_vector; the accessors below use the literal 0.
     */
    private static final int __WATERMARK_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("FaceRecognitionSyncResult2");
    /**
     * Each descriptor pairs a field name with its Thrift wire type and field id (here list type
     * 15, id 1), and write emits them as field headers.
     */
    private static final TField RECORDS_FIELD_DESC = new TField("records", (byte) 15, (short) 1);
    private static final TField EXTRA_INFO_FIELD_DESC = new TField("extraInfo", (byte) 11, (short) 2);
    private static final TField WATERMARK_FIELD_DESC = new TField("watermark", (byte) 10, (short) 3);
    private static final TField HAS_MORE_FIELD_DESC = new TField("hasMore", (byte) 2, (short) 4);
    private static final TField NEW_FACE_INFOS_FIELD_DESC = new TField("newFaceInfos", (byte) 13, (short) 5);
    /**
     * Per-field metadata keyed by _Fields, built once in the static block and exposed read-only.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Primitives cannot be null, so one bit per primitive field records whether it was set; bit 0
     * is watermark and bit 1 is hasMore.
     */
    private BitSet __isset_bit_vector = new BitSet(2);
    private List<FaceRecognitionRecord> records;
    private String extraInfo;
    private long watermark;
    private boolean hasMore;
    private Map<String, String> newFaceInfos;

    static {
        // In each FieldMetaData the second argument is the Thrift requirement type: 1 is required
        // and 2 is optional. So records and newFaceInfos are optional, and the other three are
        // required.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        tmpMap.put(_Fields.RECORDS, new FieldMetaData("records", (byte) 2, new ListMetaData((byte) 15, new StructMetaData((byte) 12, FaceRecognitionRecord.class))));
        tmpMap.put(_Fields.EXTRA_INFO, new FieldMetaData("extraInfo", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.WATERMARK, new FieldMetaData("watermark", (byte) 1, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.HAS_MORE, new FieldMetaData("hasMore", (byte) 1, new FieldValueMetaData((byte) 2)));
        tmpMap.put(_Fields.NEW_FACE_INFOS, new FieldMetaData("newFaceInfos", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class so Thrift code can find the metadata from the class
        // alone.
        FieldMetaData.addStructMetaDataMap(FaceRecognitionSyncResult2.class, metaDataMap);
    }

    public TBase deepCopy() {
        return deepCopy_2();
    }

    public _Fields fieldForId(int i) {
        return fieldForId_2(i);
    }

    public FaceRecognitionSyncResult2() {
    }

    /**
     * The copy constructor copies each record through FaceRecognitionRecord's own copy
     * constructor. Strings are shared because they are immutable, and the map is rebuilt as a new
     * HashMap with the same entries. Unset object fields stay null.
     */
    public FaceRecognitionSyncResult2(FaceRecognitionSyncResult2 other) {
        // Clearing and then OR-ing copies the other object's presence bits exactly, so an unset
        // watermark stays unset in the copy.
        __isset_bit_vector.clear();
        __isset_bit_vector.or(other.__isset_bit_vector);
        if (other.isSetRecords()) {
            List<FaceRecognitionRecord> __this__records = new ArrayList();
            for (FaceRecognitionRecord other_element : other.records) {
                __this__records.add(new FaceRecognitionRecord(other_element));
            }
            this.records = __this__records;
        }
        if (other.isSetExtraInfo()) {
            this.extraInfo = other.extraInfo;
        }
        // The primitives are copied whether or not they are set; their presence comes from the
        // bits copied above.
        this.watermark = other.watermark;
        this.hasMore = other.hasMore;
        if (other.isSetNewFaceInfos()) {
            Map<String, String> __this__newFaceInfos = new HashMap();
            for (Map.Entry<String, String> other_element : other.newFaceInfos.entrySet()) {
                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();
                String __this__newFaceInfos_copy_key = other_element_key;
                String __this__newFaceInfos_copy_value = other_element_value;
                __this__newFaceInfos.put(__this__newFaceInfos_copy_key, __this__newFaceInfos_copy_value);
            }
            this.newFaceInfos = __this__newFaceInfos;
        }
    }

    /**
     * Sets the three required fields and marks both primitives as set; records and newFaceInfos
     * stay null and so count as unset.
     */
    public FaceRecognitionSyncResult2(String extraInfo, long watermark, boolean hasMore) {
        this();
        this.extraInfo = extraInfo;
        this.watermark = watermark;
        setWatermarkIsSet(true);
        this.hasMore = hasMore;
        setHasMoreIsSet(true);
    }

    /**
     * Typed copy that deepCopy delegates to; it returns a fully independent struct built by the
     * copy constructor.
     */
    public FaceRecognitionSyncResult2 deepCopy_2() {
        return new FaceRecognitionSyncResult2(this);
    }

    /**
     * Returns the object to the state of a fresh instance: object fields null, primitives 0 or
     * false, and both presence bits cleared.
     */
    public void clear() {
        this.records = null;
        this.extraInfo = null;
        setWatermarkIsSet(false);
        this.watermark = 0;
        setHasMoreIsSet(false);
        this.hasMore = false;
        this.newFaceInfos = null;
    }

    public int getRecordsSize() {
        return this.records == null ? 0 : this.records.size();
    }

    public Iterator<FaceRecognitionRecord> getRecordsIterator() {
        // Returns null rather than an empty iterator when records is unset, so callers must check
        // before iterating.
        return this.records == null ? null : this.records.iterator();
    }

    /**
     * Creates the list on first use, so adding one element also makes records count as set.
     */
    public void addToRecords(FaceRecognitionRecord elem) {
        if (this.records == null) {
            this.records = new ArrayList();
        }
        this.records.add(elem);
    }

    public List<FaceRecognitionRecord> getRecords() {
        return this.records;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here;
     * passing null unsets the field.
     */
    public FaceRecognitionSyncResult2 setRecords(List<FaceRecognitionRecord> records) {
        this.records = records;
        return this;
    }

    public void unsetRecords() {
        this.records = null;
    }

    public boolean isSetRecords() {
        return this.records != null;
    }

    /**
     * Passing true does nothing, because presence for this field is simply a non-null list.
     */
    public void setRecordsIsSet(boolean value) {
        if (!value) {
            this.records = null;
        }
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public FaceRecognitionSyncResult2 setExtraInfo(String extraInfo) {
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

    public long getWatermark() {
        return this.watermark;
    }

    public FaceRecognitionSyncResult2 setWatermark(long watermark) {
        this.watermark = watermark;
        setWatermarkIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit and leaves the stored value in place; write and equals still
     * use that value.
     */
    public void unsetWatermark() {
        this.__isset_bit_vector.clear(0);
    }

    public boolean isSetWatermark() {
        return this.__isset_bit_vector.get(0);
    }

    /**
     * Sets or clears bit 0 without touching the watermark value itself.
     */
    public void setWatermarkIsSet(boolean value) {
        this.__isset_bit_vector.set(0, value);
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public FaceRecognitionSyncResult2 setHasMore(boolean hasMore) {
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

    /**
     * Sets or clears bit 1 without touching the hasMore value itself.
     */
    public void setHasMoreIsSet(boolean value) {
        this.__isset_bit_vector.set(1, value);
    }

    public int getNewFaceInfosSize() {
        return this.newFaceInfos == null ? 0 : this.newFaceInfos.size();
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier value, as HashMap.put
     * does.
     */
    public void putToNewFaceInfos(String key, String val) {
        if (this.newFaceInfos == null) {
            this.newFaceInfos = new HashMap();
        }
        this.newFaceInfos.put(key, val);
    }

    public Map<String, String> getNewFaceInfos() {
        return this.newFaceInfos;
    }

    public FaceRecognitionSyncResult2 setNewFaceInfos(Map<String, String> newFaceInfos) {
        this.newFaceInfos = newFaceInfos;
        return this;
    }

    public void unsetNewFaceInfos() {
        this.newFaceInfos = null;
    }

    public boolean isSetNewFaceInfos() {
        return this.newFaceInfos != null;
    }

    public void setNewFaceInfosIsSet(boolean value) {
        if (!value) {
            this.newFaceInfos = null;
        }
    }

    /**
     * Generic setter used through _Fields: null unsets the field, and any other value is cast to
     * the field's type. WATERMARK expects a Long and HAS_MORE a Boolean, so a value of another
     * type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case RECORDS:
                if (value == null) {
                    unsetRecords();
                    return;
                } else {
                    setRecords((List<FaceRecognitionRecord>) value);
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
            case WATERMARK:
                if (value == null) {
                    unsetWatermark();
                    return;
                } else {
                    setWatermark(((Long) value).longValue());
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
            case NEW_FACE_INFOS:
                if (value == null) {
                    unsetNewFaceInfos();
                    return;
                } else {
                    setNewFaceInfos((Map<String, String>) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Boxes the primitives and returns the current values even when they are unset, for example 0
     * for a watermark that was never set.
     */
    public Object getFieldValue(_Fields field) {
        Object value;
        switch (field) {
            case RECORDS:
                value = getRecords();
                break;
            case EXTRA_INFO:
                value = getExtraInfo();
                break;
            case WATERMARK:
                value = new Long(getWatermark());
                break;
            case HAS_MORE:
                value = new Boolean(isHasMore());
                break;
            case NEW_FACE_INFOS:
                value = getNewFaceInfos();
                break;
            default:
                throw new IllegalStateException();
        }
        return value;
    }

    /**
     * A null field is rejected with IllegalArgumentException; otherwise the call dispatches to the
     * matching isSetX method.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        boolean isSet;
        switch (field) {
            case RECORDS:
                isSet = isSetRecords();
                break;
            case EXTRA_INFO:
                isSet = isSetExtraInfo();
                break;
            case WATERMARK:
                isSet = isSetWatermark();
                break;
            case HAS_MORE:
                isSet = isSetHasMore();
                break;
            case NEW_FACE_INFOS:
                isSet = isSetNewFaceInfos();
                break;
            default:
                throw new IllegalStateException();
        }
        return isSet;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof FaceRecognitionSyncResult2)) {
            return false;
        }
        return equals((FaceRecognitionSyncResult2) that);
    }

    /**
     * Object fields match when both are unset, or when both are set and equal. watermark and
     * hasMore are compared by value alone, and their presence bits play no part.
     */
    public boolean equals(FaceRecognitionSyncResult2 that) {
        if (that == null) {
            return false;
        }
        boolean this_present_records = isSetRecords();
        boolean that_present_records = that.isSetRecords();
        // Returns false when exactly one side has records, or when both have records but the lists
        // differ; when neither side has records, the check passes.
        if ((this_present_records || that_present_records) && (!this_present_records || !that_present_records || !this.records.equals(that.records))) {
            return false;
        }
        boolean this_present_extraInfo = isSetExtraInfo();
        boolean that_present_extraInfo = that.isSetExtraInfo();
        if ((this_present_extraInfo || that_present_extraInfo) && (!this_present_extraInfo || !that_present_extraInfo || !this.extraInfo.equals(that.extraInfo))) {
            return false;
        }
        boolean this_present_watermark = true;
        boolean that_present_watermark = true;
        if ((this_present_watermark || that_present_watermark) && (!this_present_watermark || !that_present_watermark || this.watermark != that.watermark)) {
            return false;
        }
        boolean this_present_hasMore = true;
        boolean that_present_hasMore = true;
        // With both presence flags fixed to true, this branch is taken exactly when the two
        // hasMore values match, and the map comparison then decides the result.
        if ((!this_present_hasMore && !that_present_hasMore) || (this_present_hasMore && that_present_hasMore && this.hasMore == that.hasMore)) {
            boolean this_present_newFaceInfos = isSetNewFaceInfos();
            boolean that_present_newFaceInfos = that.isSetNewFaceInfos();
            return ((this_present_newFaceInfos || that_present_newFaceInfos) && (!this_present_newFaceInfos || !that_present_newFaceInfos || !this.newFaceInfos.equals(that.newFaceInfos))) ? false : true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(FaceRecognitionSyncResult2 other) {
        int lastComparison_2;
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = Boolean.valueOf(isSetRecords()).compareTo(Boolean.valueOf(other.isSetRecords()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // TBaseHelper compares the two lists; a nonzero result decides the order before later
        // fields are looked at.
        if (isSetRecords() && (lastComparison_2 = TBaseHelper.compareTo(this.records, other.records)) != 0) {
            return lastComparison_2;
        }
        int lastComparison3 = Boolean.valueOf(isSetExtraInfo()).compareTo(Boolean.valueOf(other.isSetExtraInfo()));
        if (lastComparison3 != 0) {
            return lastComparison3;
        }
        if (isSetExtraInfo() && (lastComparison_2 = TBaseHelper.compareTo(this.extraInfo, other.extraInfo)) != 0) {
            return lastComparison_2;
        }
        int lastComparison4 = Boolean.valueOf(isSetWatermark()).compareTo(Boolean.valueOf(other.isSetWatermark()));
        if (lastComparison4 != 0) {
            return lastComparison4;
        }
        if (isSetWatermark() && (lastComparison_2 = TBaseHelper.compareTo(this.watermark, other.watermark)) != 0) {
            return lastComparison_2;
        }
        int lastComparison5 = Boolean.valueOf(isSetHasMore()).compareTo(Boolean.valueOf(other.isSetHasMore()));
        if (lastComparison5 != 0) {
            return lastComparison5;
        }
        if (isSetHasMore() && (lastComparison_2 = TBaseHelper.compareTo(this.hasMore, other.hasMore)) != 0) {
            return lastComparison_2;
        }
        int lastComparison6 = Boolean.valueOf(isSetNewFaceInfos()).compareTo(Boolean.valueOf(other.isSetNewFaceInfos()));
        if (lastComparison6 != 0) {
            return lastComparison6;
        }
        // When neither side has newFaceInfos, or the maps compare equal, the objects tie at 0.
        if (!isSetNewFaceInfos() || (lastComparison_2 = TBaseHelper.compareTo(this.newFaceInfos, other.newFaceInfos)) == 0) {
            return 0;
        }
        return lastComparison_2;
    }

    /**
     * Maps a wire field id to its enum constant, returning null for ids this struct does not
     * define.
     */
    public _Fields fieldForId_2(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                // Presence of the two primitives can only be confirmed from their bits, so it is
                // checked here after the whole struct is read; validate then covers extraInfo.
                if (!isSetWatermark()) {
                    throw new TProtocolException("Required field 'watermark' was not found in serialized data! Struct: " + toString());
                } else if (!isSetHasMore()) {
                    throw new TProtocolException("Required field 'hasMore' was not found in serialized data! Struct: " + toString());
                } else {
                    validate();
                    return;
                }
            } else {
                switch (field.id) {
                    case 1:
                        if (field.type == 15) {
                            TList _list50 = iprot.readListBegin();
                            // Sizes the list from the count in the list header, then reads each
                            // element as a full nested struct.
                            this.records = new ArrayList(_list50.size);
                            for (int _i51 = 0; _i51 < _list50.size; _i51++) {
                                FaceRecognitionRecord _elem52 = new FaceRecognitionRecord();
                                _elem52.read(iprot);
                                this.records.add(_elem52);
                            }
                            iprot.readListEnd();
                            break;
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        }
                    case 2:
                        if (field.type == 11) {
                            this.extraInfo = iprot.readString();
                            break;
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        }
                    case 3:
                        if (field.type == 10) {
                            this.watermark = iprot.readI64();
                            // Marks the primitive as present, so the required-field check after
                            // the stop marker passes.
                            setWatermarkIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        }
                    case 4:
                        if (field.type == 2) {
                            this.hasMore = iprot.readBool();
                            setHasMoreIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        }
                    case 5:
                        if (field.type == 13) {
                            TMap _map53 = iprot.readMapBegin();
                            // Starts the HashMap at twice the entry count from the map header;
                            // each entry is read as a key string followed by a value string.
                            this.newFaceInfos = new HashMap(_map53.size * 2);
                            for (int _i54 = 0; _i54 < _map53.size; _i54++) {
                                String _key55 = iprot.readString();
                                String _val56 = iprot.readString();
                                this.newFaceInfos.put(_key55, _val56);
                            }
                            iprot.readMapEnd();
                            break;
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                // Closes every field, including skipped ones, before the next header is read.
                iprot.readFieldEnd();
            }
        }
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validation runs before any bytes are written, so a missing extraInfo fails without
        // leaving a partly written struct.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.records != null && isSetRecords()) {
            oprot.writeFieldBegin(RECORDS_FIELD_DESC);
            oprot.writeListBegin(new TList((byte) 12, this.records.size()));
            for (FaceRecognitionRecord _iter57 : this.records) {
                _iter57.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (this.extraInfo != null) {
            oprot.writeFieldBegin(EXTRA_INFO_FIELD_DESC);
            oprot.writeString(this.extraInfo);
            oprot.writeFieldEnd();
        }
        // watermark and hasMore are always written, even when their presence bits are clear.
        oprot.writeFieldBegin(WATERMARK_FIELD_DESC);
        oprot.writeI64(this.watermark);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(HAS_MORE_FIELD_DESC);
        oprot.writeBool(this.hasMore);
        oprot.writeFieldEnd();
        if (this.newFaceInfos != null && isSetNewFaceInfos()) {
            oprot.writeFieldBegin(NEW_FACE_INFOS_FIELD_DESC);
            // The map header declares string keys and string values (type 11) and the entry count,
            // and is followed by each key and value in order.
            oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, this.newFaceInfos.size()));
            for (Map.Entry<String, String> _iter58 : this.newFaceInfos.entrySet()) {
                oprot.writeString(_iter58.getKey());
                oprot.writeString(_iter58.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        // The stop marker ends the struct; read depends on it to leave its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FaceRecognitionSyncResult2(");
        boolean first = true;
        if (isSetRecords()) {
            sb.append("records:");
            if (this.records == null) {
                sb.append("null");
            } else {
                sb.append(this.records);
            }
            first = false;
        }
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
        if (!first) {
            sb.append(", ");
        }
        sb.append("watermark:");
        sb.append(this.watermark);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("hasMore:");
        sb.append(this.hasMore);
        first = false;
        if (isSetNewFaceInfos()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("newFaceInfos:");
            if (this.newFaceInfos == null) {
                sb.append("null");
            } else {
                sb.append(this.newFaceInfos);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only extraInfo; the two primitives are checked for presence in read, since write
     * emits them unconditionally.
     */
    public void validate() throws TException {
        if (this.extraInfo == null) {
            throw new TProtocolException("Required field 'extraInfo' was not present! Struct: " + toString());
        }
    }

    /**
     * Links each field's Thrift id and name to a constant, so generic code can reach fields
     * through getFieldValue, setFieldValue and isSet.
     */
    public enum _Fields implements TFieldIdEnum {
        RECORDS((short) 1, "records"),
        EXTRA_INFO((short) 2, "extraInfo"),
        WATERMARK((short) 3, "watermark"),
        HAS_MORE((short) 4, "hasMore"),
        NEW_FACE_INFOS((short) 5, "newFaceInfos");
        
        /**
         * Name lookup table filled once from all constants in the static block below.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids return null instead of throwing; findByThriftIdOrThrow is the throwing form.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return RECORDS;
                case 2:
                    return EXTRA_INFO;
                case 3:
                    return WATERMARK;
                case 4:
                    return HAS_MORE;
                case 5:
                    return NEW_FACE_INFOS;
                default:
                    return null;
            }
        }

        /**
         * Wraps findByThriftId and turns a null result into an IllegalArgumentException that names
         * the missing id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for a name that matches no field, such as a misspelled one.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public short getThriftFieldId() {
            return this._thriftId;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public String getFieldName() {
            return this._fieldName;
        }
    }
}
