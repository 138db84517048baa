/*
 * Implements TBase directly for a struct with no fields, doing itself what UnreadStruct does for
 * its subclasses. It registers an empty metadata map when the class loads, its field accessors
 * throw on every call, and all instances compare as equal.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Thrift struct whose fields this app never reads, so it declares none: read skips every field of
 * the incoming struct and write sends an empty one.
 */
public class TagInfo implements Serializable, Cloneable, TBase<TagInfo, TagInfo._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TagInfo");
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // The map is empty and read-only; registering it still gives FieldMetaData an entry for
        // this class.
        metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class));
        FieldMetaData.addStructMetaDataMap(TagInfo.class, metaDataMap);
    }

    public enum _Fields implements TFieldIdEnum {
        /**
         * With no constants, the constructor and getters below never run, and null is the only
         * _Fields value there is.
         */
        ;

        private final short _thriftId;
        private final String _fieldName;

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

    public TagInfo() {
    }

    public TagInfo(TagInfo other) {
    }

    public TagInfo deepCopy() {
        return new TagInfo(this);
    }

    public void clear() {
    }

    /**
     * Any call throws, since there is no field to set, read or test.
     */
    public void setFieldValue(_Fields field, Object value) {
        throw new IllegalArgumentException("No field " + field);
    }

    public Object getFieldValue(_Fields field) {
        throw new IllegalArgumentException("No field " + field);
    }

    public boolean isSet(_Fields field) {
        throw new IllegalArgumentException("No field " + field);
    }

    /**
     * Every id is unknown here, so the answer is always null.
     */
    public _Fields fieldForId(int fieldId) {
        return null;
    }

    public boolean equals(Object that) {
        // Any TagInfo, subclass instances included, equals any other, since there is no state to
        // differ.
        return that instanceof TagInfo;
    }

    public int hashCode() {
        return 0;
    }

    public int compareTo(TagInfo other) {
        // The classes differ only when a subclass is involved, and then class names decide;
        // otherwise the result is 0.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        TField __field;
        iprot.readStructBegin();
        while (true) {
            __field = iprot.readFieldBegin();
            if (__field.type == 0) {
                break;
            }
            // Each incoming field is skipped whole, until the stop marker (type 0) ends the loop.
            TProtocolUtil.skip(iprot, __field.type);
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        // Only the stop marker is written between the struct's begin and end, so a reader sees an
        // empty TagInfo.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "TagInfo()";
    }
}
