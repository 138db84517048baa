/*
 * Records a similarity score between one detected face and a friend, together with the photo hash
 * and an insert time. The factory keys the record as faceId-friendId, and toContentValues omits
 * _id for unsaved records.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

/**
 * 相似度表
 *
 */
public class FaceFriendPerhapsRecord extends BaseRecord{

	@CursorColumn("_id")
	public long dbId = -1;

	@CursorColumn("record_id")
	String recordId;

	@CursorColumn("face_id")
	long faceId;

	@CursorColumn("friend_id")
	long friendId;

	@CursorColumn("sha1")
	String sha1;

	@CursorColumn("score")
	float score;

	@CursorColumn("insertToDbTime")
	long insertToDbTime;

	public float getScore() {
		return score;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		if (dbId < 0)
			contentValues.remove("_id");
		return contentValues;
	}

	/**
	 * Returns null for a null face record. A null friend becomes friend id 0, so face 12 gives
	 * recordId 12-0. The face record's photo must be set, since its sha1 is copied.
	 */
	public static FaceFriendPerhapsRecord createFaceFriendPerhapsRecord(FriendsInfoRecord friendsInfoRecord,
			FaceFeatureRecord faceFeatureRecord, float score) {
		if (faceFeatureRecord == null)
			return null;
		FaceFriendPerhapsRecord record = new FaceFriendPerhapsRecord();
		record.faceId = faceFeatureRecord.dbId;
		record.friendId = friendsInfoRecord == null ? 0 : friendsInfoRecord.userId;
		record.recordId = record.faceId + "-" + record.friendId;
		record.sha1 = faceFeatureRecord.photo.sha1;
		record.score = score;
		record.insertToDbTime = System.currentTimeMillis();
		return record;
	}
}
