package com.xiaomi.micloud.thrift.gallery.face;

import com.xiaomi.micloud.thrift.gallery.UnreadStruct;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class CompressFaceInfo extends UnreadStruct<CompressFaceInfo> {
    static {
        FieldMetaData.addStructMetaDataMap(CompressFaceInfo.class, NO_FIELDS);
    }

    public CompressFaceInfo() {
    }

    public CompressFaceInfo(CompressFaceInfo other) {
    }

    public CompressFaceInfo deepCopy() {
        return new CompressFaceInfo(this);
    }
}
