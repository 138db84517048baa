package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.UnreadStruct;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class FailedFaceRecord extends UnreadStruct<FailedFaceRecord> {
    static {
        FieldMetaData.addStructMetaDataMap(FailedFaceRecord.class, NO_FIELDS);
    }

    public FailedFaceRecord() {
    }

    public FailedFaceRecord(FailedFaceRecord other) {
    }

    public FailedFaceRecord deepCopy() {
        return new FailedFaceRecord(this);
    }
}
