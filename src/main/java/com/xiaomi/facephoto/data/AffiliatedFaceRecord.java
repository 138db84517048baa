/*
 * Database row tying one face id to a cluster at a priority level; its record id is composed from
 * the two ids, and the row lets the database assign _id when none is known.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

public class AffiliatedFaceRecord extends BaseRecord {
    @CursorColumn("cluster_id")
    public String clusterId;

    @CursorColumn("face_id")
    public long faceId;

    @CursorColumn("pri")
    public int pri;

    @CursorColumn("record_id")
    public String recordId;

    @CursorColumn("_id")
    public long dbId = -1;

    public static AffiliatedFaceRecord createAffiliatedFace(long faceId, String clusterId, int pri) {
        AffiliatedFaceRecord faceRecord = new AffiliatedFaceRecord();
        faceRecord.faceId = faceId;
        faceRecord.clusterId = clusterId;
        faceRecord.pri = pri;
        // For example, cluster "c1" and face 42 give the record id "c1-42"; dbId is left at -1.
        faceRecord.recordId = clusterId + "-" + String.valueOf(faceId);
        return faceRecord;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues ret = super.toContentValues();
        // A dbId still at its default of -1 means the row is unsaved, so _id is dropped and not
        // written.
        if (dbId < 0) {
            ret.remove("_id");
        }
        return ret;
    }
}
