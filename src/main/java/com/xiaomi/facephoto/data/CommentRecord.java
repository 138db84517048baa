/*
 * Holds one comment on a shared item within a circle, with each field mapped to a database column
 * through CursorColumn. Comments come in two ways: parsed from a JSON array by buildFromJSONArray,
 * or written locally through the public buildNewComment. Both paths end in the private factory
 * that fills the fields. The record is then written out through toContentValues, which drops _id
 * while dbId still holds the unsaved default of -1.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRecord extends BaseRecord {
	private static final String TAG = "CommentRecord";
	/**
	 * -1 marks a record that has not been stored yet; toContentValues relies on a negative value
	 * to leave _id out.
	 */
	@CursorColumn(value = "_id")
	long dbId = -1;
	@CursorColumn(value = "circleId")
	long circleId;
	@CursorColumn(value = "shareId")
	long shareId;
	@CursorColumn(value = "content")
	String content;
	@CursorColumn(value = "commentor")
	long commentor;
	@CursorColumn(value = "replyTo")
	long replyTo;
	@CursorColumn(value = "time")
	long time;
	@CursorColumn(value = "type")
	long commentType;
	@CursorColumn(value = "read")
	boolean read;
	
	public static final int TYPE_COMMENT = 1;

	/**
	 * A null array gives an empty list. Each element needs commentor, content, time, replyTo and a
	 * nested type object holding an int value. An element missing any of these throws; it is
	 * logged and skipped while the others are still added, so an array of three with one bad
	 * element yields two records.
	 */
	public static List<CommentRecord> buildFromJSONArray(long circleId, long shareId, JSONArray commentJSONArray) {
		List<CommentRecord> list = new ArrayList<CommentRecord>();
		if(commentJSONArray != null){
			for (int i = 0; i < commentJSONArray.length(); i++) {
				try {
					JSONObject commentJSONObject = commentJSONArray.getJSONObject(i);
					long commentor = commentJSONObject.getLong("commentor");
					String content = commentJSONObject.getString("content");
					long time = commentJSONObject.getLong("time");
					long replyTo = commentJSONObject.getLong("replyTo");
					JSONObject type = commentJSONObject.getJSONObject("type");
					int commentType = type.getInt("value");
					CommentRecord newCommentRecord = buildNewComment(circleId, shareId, content, time, commentor, replyTo, commentType);
					list.add(newCommentRecord);
				} catch (JSONException e) {
					 Log.e(TAG, "JSONException", e);
				}
			}
		}
		return list;
	}

	/**
	 * Stamps the current time and takes the commentor from the account name, which must parse as a
	 * long or Long.parseLong throws.
	 */
	public static CommentRecord buildNewComment(long circleId, long shareId, String content, long replyTo, int commentType){
		return buildNewComment(circleId, shareId, content, System.currentTimeMillis(), Long.parseLong(BrandUtils.getXiaomiAccount().name), replyTo, commentType);
	}
	
	private static CommentRecord buildNewComment(long circleId, long shareId, String content, long time, long commentor, long replyTo, int commentType){
		CommentRecord commentRecord = new CommentRecord();
		commentRecord.circleId = circleId;
		commentRecord.shareId = shareId;
		commentRecord.content = content;
		commentRecord.replyTo = replyTo;
		commentRecord.time = time;
		commentRecord.commentor = commentor;
		commentRecord.commentType = commentType;
		return commentRecord;
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		// A negative dbId means the row is new, so _id is removed from the values.
		if(dbId < 0)
			contentValues.remove("_id");
		return contentValues;
	}
	
	public long getDbId() {
		return dbId;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
	
	public long getReplyTo() {
		return replyTo;
	}
	
	public long getCommentor() {
		return commentor;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead() {
		this.read = true;
	}

	public long getCircleId() {
		return circleId;
	}

	public long getShareId() {
		return shareId;
	}


}
