/*
 * Gives every field-less struct one shared implementation. A subclass registers NO_FIELDS for
 * itself in a static block and adds only constructors and deepCopy. All TBase methods here act on
 * no state.
 */
package com.xiaomi.micloud.thrift.gallery;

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
 * Base of the thrift structs whose fields this app never reads, so they declare none: read skips
 * every field of the incoming struct and write sends an empty one.
 */
public abstract class UnreadStruct<T extends UnreadStruct<T>> implements Serializable, Cloneable,
        TBase<T, UnreadStruct.NoFields> {
    /**
     * One read-only empty map, shared by all subclasses, each registering it under its own class.
     */
    protected static final Map<NoFields, FieldMetaData> NO_FIELDS =
            Collections.unmodifiableMap(new EnumMap<NoFields, FieldMetaData>(NoFields.class));

    public enum NoFields implements TFieldIdEnum {
        /**
         * No constants are declared, so null is the only NoFields value a caller can pass.
         */
        ;

        public short getThriftFieldId() {
            throw new IllegalStateException();
        }

        public String getFieldName() {
            throw new IllegalStateException();
        }
    }

    public void clear() {
    }

    public void setFieldValue(NoFields field, Object value) {
        // Every field-access call throws, and the message names null as the field.
        throw new IllegalArgumentException("No field " + field);
    }

    public Object getFieldValue(NoFields field) {
        throw new IllegalArgumentException("No field " + field);
    }

    public boolean isSet(NoFields field) {
        throw new IllegalArgumentException("No field " + field);
    }

    public NoFields fieldForId(int fieldId) {
        return null;
    }

    /**
     * With no state, all instances of one concrete class are equal, and a hashCode of 0 stays
     * consistent with that.
     */
    public boolean equals(Object that) {
        return that != null && that.getClass() == getClass();
    }

    public int hashCode() {
        return 0;
    }

    public int compareTo(T other) {
        // Different concrete classes are ordered by fully qualified name, so a BabyBaseInfo sorts
        // before a FaceExtraInfo.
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
            // skip consumes the whole value, nested structs and lists included, so the next
            // readFieldBegin starts on a field boundary.
            TProtocolUtil.skip(iprot, __field.type);
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        // The struct name written is the subclass's simple name, for example "BabyBaseInfo".
        oprot.writeStructBegin(new TStruct(getClass().getSimpleName()));
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return getClass().getSimpleName() + "()";
    }
}
