/*
 * Models one circle as Gson reads it from JSON: its id, members, status, creator, times, name and
 * type, plus the latest gallery entry, share record and image id. Callers can sort records by
 * modify time with compareTo, show that time as relative text, and copy a record with clone.
 * setMembers reorders the member list so the creator's id comes first, so the creator must be set
 * before the members.
 */
package com.xiaomi.facephoto.brand.data;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.facephoto.data.ShareRecord;

import java.util.ArrayList;
import java.util.List;

public class CircleRecord implements Cloneable, Comparable<CircleRecord> {
    @SerializedName("circleId")
    private long circleId;

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    /**
     * Shallow copy via Object.clone: members, the thumbnail list and the latest records stay
     * shared with the original. Null comes back only if that call throws.
     */
    @Override
    public CircleRecord clone() {
        CircleRecord result = null;
        try {
            result = (CircleRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SerializedName("members")
    private Members mMembers;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("createTime")
    private long mCreateTime;

    @SerializedName("eTag")
    private long mETag;

    public long getCreator() {
        return mCreator;
    }

    public void setCreator(long creator) {
        this.mCreator = creator;
    }

    @SerializedName("creator")
    private long mCreator;

    @SerializedName("modifyTime")
    private long mModifyTime;

    /**
     * This field has no SerializedName, so Gson matches it by its own field name; the constructor
     * starts it as an empty list.
     */
    private List<String> mThumbnailLinks;

    /**
     * Gson uses this no-args constructor, so a parsed record starts with newBadge true and an
     * empty thumbnail list unless the JSON sets those fields.
     */
    public CircleRecord() {
        newBadge = true;
        mThumbnailLinks = new ArrayList<>();
    }

    public CircleDetailRecord getCircleDetailRecord() {
        return mCircleDetailRecord;
    }

    public void setCircleDetailRecord(CircleDetailRecord circleDetailRecord) {
        this.mCircleDetailRecord = circleDetailRecord;
    }

    @SerializedName("latestGalleryInfo")
    private CircleDetailRecord mCircleDetailRecord;

    @SerializedName("latestShareRecord")
    private ShareRecord mLatestShareRecord;

    @SerializedName("latestImgId")
    private String mLatestImgId;

    @SerializedName("circleName")
    private String circleName;

    @SerializedName("type")
    private String type;

    public boolean newBadge;

    public long getETag() {
        return mETag;
    }

    public void setETag(long eTag) {
        this.mETag = eTag;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * Formats the modify time relative to now, in abbreviated form, with 1000 ms as the smallest
     * unit. A time later than now is clamped to now, so the text never points into the future.
     */
    public CharSequence getReadableDate() {
        long now = System.currentTimeMillis();
        long then = getModifyTime();
        then = (then > now) ? now : then;
        return DateUtils.getRelativeTimeSpanString(then, now, 1000, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public Members getMembers() {
        return mMembers;
    }

    /**
     * Moves the creator's id to index 0 before storing the members. The creator is compared as a
     * decimal string, so setCreator must run first; with creator 42 and members [7, 42, 9], the
     * list becomes [42, 7, 9]. Members are stored unchanged when they are null, the list is null
     * or empty, the first entry is null, or the creator is already first; if the creator is
     * absent, the order stays as it is.
     */
    public void setMembers(Members members) {
        // make sure creator's user id must be the first!!!
        if (members != null
                && !(members.getMembers() == null)
                && !members.getMembers().isEmpty()
                && members.getMembers().get(0) != null
                && !(members.getMembers().get(0).equals(String.valueOf(getCreator())))) {
            for (String userId : members.getMembers()) {
                if (userId.equals(String.valueOf(getCreator()))) {
                    members.getMembers().remove(userId);
                    members.getMembers().add(0, String.valueOf(getCreator()));
                    // The break leaves the loop right after the list changes, so the for-each
                    // iterator is never advanced over the modified list.
                    break;
                }
            }
        }
        this.mMembers = members;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String shareStatus) {
        this.mStatus = shareStatus;
    }

    /**
     * Orders records by modify time, oldest first: 5 against 3 gives 1, 3 against 5 gives -1 and
     * equal times give 0. Any record compares greater than null.
     */
    @Override
    public int compareTo(CircleRecord another) {
        return (another == null) ? 1 : getModifyTime() - another.getModifyTime() > 0 ? 1
                : getModifyTime() - another.getModifyTime() < 0 ? -1 : 0;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.mModifyTime = modifyTime;
    }

    public ShareRecord getLatestShareRecord() {
        return mLatestShareRecord;
    }

    public void setLatestShareRecord(ShareRecord shareRecord) {
        this.mLatestShareRecord = shareRecord;
    }

    public String getLatestImgId() {
        return mLatestImgId;
    }

    public void setLatestImgId(String latestImgId) {
        this.mLatestImgId = latestImgId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
