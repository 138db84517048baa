package com.xiaomi.micloud.thrift.gallery;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class FaceTraceInfo extends UnreadStruct<FaceTraceInfo> {
    static {
        FieldMetaData.addStructMetaDataMap(FaceTraceInfo.class, NO_FIELDS);
    }

    public FaceTraceInfo() {
    }

    public FaceTraceInfo(FaceTraceInfo other) {
    }

    public FaceTraceInfo deepCopy() {
        return new FaceTraceInfo(this);
    }
}
