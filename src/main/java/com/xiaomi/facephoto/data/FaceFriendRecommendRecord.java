/*
 * Stores whether a detected face should prompt a friend recommendation, with a status value, a
 * sent flag and an insert time. The record can be built by the field constructor or by the factory
 * from face and friend records, and both form recordId as faceId-friendId. toContentValues writes
 * sent as 1 or 0, which onColumnDataAssign reads back as a boolean.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

public final class FaceFriendRecommendRecord extends BaseRecord {

	// 0 无提醒
	// 1 需要提醒
	// 2 已忽略
	public final static int STATUS_NOT_RECOMMEND = 0;
	public final static int STATUS_NEED_RECOMMEND = 1;
	public final static int STATUS_IGNORED = 2;

	private static final String TAG = "FaceFriendRecommendRecord";
	@CursorColumn("_id")
	public long dbId = -1;
	@CursorColumn("face_id")
	long faceId;
	@CursorColumn("friend_id")
	long friendId;
	@CursorColumn("record_id")
	String recordId;
	@CursorColumn("sha1")
	String sha1;
	@CursorColumn("sent")
	boolean sent;
	@CursorColumn("recommend_type")
	int recommendType;
	@CursorColumn("insertToDbTime")
	long insertToDbTime;

	/**
	 * Unlike the factory, this constructor leaves insertToDbTime at 0 and dbId at -1.
	 */
	public FaceFriendRecommendRecord(long faceId, long friendId, String sha1,
			int recommendType, boolean isSent) {
		this.faceId = faceId;
		this.friendId = friendId;
		this.sha1 = sha1;
		this.recommendType = recommendType;
		this.sent = isSent;
		this.recordId = String.valueOf(faceId) + "-" + String.valueOf(friendId);
	}

	public FaceFriendRecommendRecord() {
	}

	public boolean isSent() {
		return sent;
	}

	public long getInsertToDbTime() {
		return insertToDbTime;
	}

	public long getFaceId() {
		return faceId;
	}

	public long getFriendId() {
		return friendId;
	}

	@Override
	protected boolean onColumnDataAssign(String key, Object value) {
		if ("sent".equals(key)) {
			// Any stored value above zero reads as sent.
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
		if (dbId < 0)
			contentValues.remove("_id");
		return contentValues;
	}

	/**
	 * Returns null for a null face record, and a null friend gives friend id 0. recommend is
	 * stored without being checked.
	 */
	public static FaceFriendRecommendRecord createFaceFriendRecommendRecord(FriendsInfoRecord friendsInfoRecord,
			FaceFeatureRecord faceFeatureRecord, int recommend, boolean isSent) {
		if (faceFeatureRecord == null)
			return null;
		FaceFriendRecommendRecord record = new FaceFriendRecommendRecord();
		record.faceId = faceFeatureRecord.dbId;
		record.friendId = friendsInfoRecord == null ? 0 : friendsInfoRecord.userId;
		record.recordId = record.faceId + "-" + record.friendId;
		record.sha1 = faceFeatureRecord.photo.sha1;
		record.recommendType = recommend;
		record.sent = isSent;
		record.insertToDbTime = System.currentTimeMillis();
		return record;
	}
}
