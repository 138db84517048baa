/*
 * Holds one contact's friendship state and sync data, and derives the relationship from two flags.
 * onColumnDataAssign converts the stored values for the two flags and for auto_send.
 * toContentValues writes auto_send from the held UserConfig, so that config travels through the
 * auto_send column rather than through a field of its own.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;

import com.xiaomi.facephoto.brand.ui.ContactsViewModel;

public final class FriendsInfoRecord extends BaseRecord {

	final public static long FACE_PHOTO_TEAM_USER_ID = 1072293283;

	@CursorColumn("userId")
	public long userId;
	@CursorColumn("type")
	public String type;
	@CursorColumn("status")
	public String status;
	@CursorColumn("knownByFriend")
	public boolean knownByFriend;
	@CursorColumn("knowFriend")
	public boolean knowFriend;
	@CursorColumn("modifyTime")
	public long modifyTime;
	@CursorColumn("eTag")
	public String eTag;
	@CursorColumn("newImgCount")
	public int newImgCount;
	@CursorColumn("face_features")
	public byte[] faceFeatures;

	@CursorColumn("dialogId")
	public long dialogId;

	public ContactsViewModel.Contact contact;

	private UserConfig mUserConfig = new UserConfig();

	/**
	 * True only when knowFriend alone is set. With both flags set isFriend holds instead, and with
	 * neither flag set all three checks are false.
	 */
	public boolean isSent() {
		return knowFriend && !knownByFriend;
	}

	public boolean isReceived() {
		return knownByFriend && !knowFriend;
	}

	public boolean isFriend() {
		return knowFriend && knownByFriend;
	}

	@Override
	protected boolean onColumnDataAssign(String key, Object value) {
		if ("knownByFriend".equals(key)) {
			// Values are parsed from their text form, so an Integer or a Long holding 1 both read
			// as true.
			knownByFriend = Integer.parseInt(value.toString()) > 0;
			return true;
		} else if ("knowFriend".equals(key)) {
			knowFriend = Integer.parseInt(value.toString()) > 0;
			return true;
		} else if ("auto_send".equals(key)) {
			// A null auto_send defaults to true.
			if (value == null){
				mUserConfig.setAutoSend(true);
			}else{
				mUserConfig.setAutoSend(Integer.parseInt(value.toString()) > 0);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		contentValues.put("auto_send", mUserConfig.isAutoSend() ? 1 : 0);
		return contentValues;
	}

	public UserConfig getUserConfig() {
		return mUserConfig;
	}

	public void setUserConfig(UserConfig config) {
		mUserConfig = config;
	}
}
