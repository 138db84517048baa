/*
 * Stores a link between a detected face and a circle, keyed by the face id and the collect id,
 * with a sent flag and an insert time. createFaceCircleRecommendRecord builds the record from a
 * face feature record. toContentValues writes sent as 1 or 0, and onColumnDataAssign turns that
 * stored number back into a boolean, so the two must stay in step.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

public final class FaceCircleRecommendRecord extends BaseRecord {
	private static final String TAG = "FaceCircleRecommendRecord";
	@CursorColumn("_id")
	public long dbId = -1;
	@CursorColumn("circle_id")
	long circleId;
	@CursorColumn("face_id")
	long faceId;
	@CursorColumn("collect_id")
	long collectId;
	@CursorColumn("record_id")
	String recordId;
	@CursorColumn("sha1")
	String sha1;
	@CursorColumn("sent")
	boolean sent;
	@CursorColumn("insertToDbTime")
	long insertToDbTime;
	
	public long getCollectId(){
		return collectId;
	}
	
	public boolean isSent() {
		return sent;
	}
	
	public long getInsertToDbTime() {
		return insertToDbTime;
	}
	
	public long getFaceId(){
		return faceId;
	}

	public long getCircleId() {
		return circleId;
	}

	@Override
	protected boolean onColumnDataAssign(String key, Object value) {
		if ("sent".equals(key)) {
			// The stored value arrives as a Long; any value above zero, such as 1, reads as sent.
			sent = ((Long) value > 0);
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		contentValues.put("sent", sent ? 1 : 0);
		if(dbId < 0)
			contentValues.remove("_id");
		return contentValues;
	}
	
	/**
	 * Returns null for a null face record; otherwise that record's photo must be set, since its
	 * sha1 is copied. A face id of 12 and a collect id of 7 give recordId 12-7.
	 */
	public static FaceCircleRecommendRecord createFaceCircleRecommendRecord(long collectId, long circleId, FaceFeatureRecord faceFeatureRecord, boolean isSent){
		if(faceFeatureRecord == null)
			return null;
		FaceCircleRecommendRecord record = new FaceCircleRecommendRecord();
		record.faceId = faceFeatureRecord.dbId;
		record.collectId = collectId;
		record.circleId = circleId;
		record.recordId = record.faceId + "-" + collectId;
		record.sha1 = faceFeatureRecord.photo.sha1;
		record.sent = isSent;
		record.insertToDbTime = System.currentTimeMillis();
		return record;
	}
}
