package com.xiaomi.micloud.thrift.gallery.face;

import com.xiaomi.micloud.thrift.gallery.UnreadStruct;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class BabyBaseInfo extends UnreadStruct<BabyBaseInfo> {
    static {
        FieldMetaData.addStructMetaDataMap(BabyBaseInfo.class, NO_FIELDS);
    }

    public BabyBaseInfo() {
    }

    public BabyBaseInfo(BabyBaseInfo other) {
    }

    public BabyBaseInfo deepCopy() {
        return new BabyBaseInfo(this);
    }
}
