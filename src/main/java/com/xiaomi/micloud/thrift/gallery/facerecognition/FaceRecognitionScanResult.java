/*
 * A Thrift struct with no fields. UnreadStruct does all protocol work and comparison, so this
 * class only registers empty metadata and makes copies.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.UnreadStruct;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class FaceRecognitionScanResult extends UnreadStruct<FaceRecognitionScanResult> {
    static {
        FieldMetaData.addStructMetaDataMap(FaceRecognitionScanResult.class, NO_FIELDS);
    }

    /**
     * Holding no state, each instance is equal to every other, so deepCopy just returns a fresh
     * one.
     */
    public FaceRecognitionScanResult() {
    }

    public FaceRecognitionScanResult(FaceRecognitionScanResult other) {
    }

    public FaceRecognitionScanResult deepCopy() {
        return new FaceRecognitionScanResult(this);
    }
}
