/*
 * A field-less Thrift struct: UnreadStruct supplies reading, writing, equality and ordering, and
 * this class adds only its metadata registration and copying.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import com.xiaomi.micloud.thrift.gallery.UnreadStruct;

import org.apache.thrift.meta_data.FieldMetaData;

/** Thrift struct whose fields this app never reads: see {@link UnreadStruct}. */
public class FaceRecognitionPutResult extends UnreadStruct<FaceRecognitionPutResult> {
    static {
        // Registering when the class loads gives FieldMetaData an entry for this class, even
        // though the entry is empty.
        FieldMetaData.addStructMetaDataMap(FaceRecognitionPutResult.class, NO_FIELDS);
    }

    public FaceRecognitionPutResult() {
    }

    public FaceRecognitionPutResult(FaceRecognitionPutResult other) {
    }

    public FaceRecognitionPutResult deepCopy() {
        return new FaceRecognitionPutResult(this);
    }
}
