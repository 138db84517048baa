package com.xiaomi.micloud.thrift.gallery.face;

import com.xiaomi.micloud.thrift.gallery.UnreadStruct;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class FaceExtraInfo extends UnreadStruct<FaceExtraInfo> {
    static {
        FieldMetaData.addStructMetaDataMap(FaceExtraInfo.class, NO_FIELDS);
    }

    public FaceExtraInfo() {
    }

    public FaceExtraInfo(FaceExtraInfo other) {
    }

    public FaceExtraInfo deepCopy() {
        return new FaceExtraInfo(this);
    }
}
