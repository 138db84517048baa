/*
 * Gson-mapped model of a share circle or dialog: its members, status, creator and timestamps, plus
 * local fields for the latest share record, user card, thumbnails and local/fake flags.
 * createFromPendingRecord synthesizes a circle from a pending share, mapping the send outcome to a
 * status string. setMembers moves the creator to the front of the member list when the creator is
 * present.
 */
package com.xiaomi.facephoto.data;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.Members;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CircleRecord implements Cloneable {
    public static final String CIRCLE_TYPE_CIRCLE = "circle";
    public static final String CIRCLE_TYPE_DIALOG = "dialog";

    @SerializedName("eTag")
    private long mETag;

    @SerializedName("createTime")
    private long mCreateTime;

    @SerializedName("modifyTime")
    private long mModifyTime;

    @SerializedName("members")
    private Members mMembers;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("creator")
    private long mCreator;

    @SerializedName("circleId")
    private long circleId;

    @SerializedName("circleName")
    private String circleName;

    @SerializedName("type")
    private String type;

    private ShareRecord mlatestShareRecord;

    private FaceShareManager.UserCard mUserCard;

    private List<String> mThumbnailLinks = new ArrayList<>();
    /**
     * Set to true only by createFromPendingRecord; the class has no setter for it.
     */
    private boolean isFakeCircle;

    private boolean isLocalRecord;

    /**
     * Each new instance starts with the badge on.
     */
    public boolean newBadge = true;

    public boolean isLocalRecord() {
        return isLocalRecord;
    }

    public void setLocalRecord(boolean localRecord) {
        isLocalRecord = localRecord;
    }

    private static String getReadableTime(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        return df.format(date);
    }

    public long getETag() {
        return mETag;
    }

    public void setETag(long eTag) {
        mETag = eTag;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public String getReadableCreateTime() {
        return getReadableTime(mCreateTime);
    }

    public String getReadableModifyTime() {
        return getReadableTime(getModifyTime());
    }

    public CharSequence getReadableDate() {

        // A modify time later than now is clamped to now, so the relative span never describes a
        // future moment.
        long currentTime = System.currentTimeMillis();
        long modifyTime = getModifyTime();
        if (modifyTime > currentTime) {
            modifyTime = currentTime;
        }

        return DateUtils.getRelativeTimeSpanString(
                modifyTime, currentTime, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public Members getMembers() {
        return mMembers;
    }

    public void setMembers(Members members) {
        // Reorders only when the list is non-empty and its first entry is not the creator's id
        // string. The first matching entry is then moved to index 0; for example, creator 7 with
        // ["3","7","9"] becomes ["7","3","9"]. The list is changed in place, and a creator not in
        // the list leaves it unchanged.
        if (members != null && members.getMembers() != null && !members.getMembers().isEmpty()
                && members.getMembers().get(0) != null
                && !members.getMembers().get(0).equals(String.valueOf(getCreator()))) {

            for ( String userId : members.getMembers()) {
                if (userId.equals(String.valueOf(getCreator()))) {
                    members.getMembers().remove(userId);
                    members.getMembers().add(0, String.valueOf(getCreator()));
                    // Stopping right after the list is modified keeps the for-each from advancing
                    // its iterator over a changed list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        mMembers = members;
    }

    public FaceShareManager.UserCard getUserCard() {
        return mUserCard;
    }

    public void setUserCard(FaceShareManager.UserCard userCard) {
        mUserCard = userCard;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String shareStatus) {
        this.mStatus = shareStatus;
    }

    public List<String> getThumbnailLinks() {
        return mThumbnailLinks;
    }

    public long getCreator() {
        return mCreator;
    }

    public void setCreator(long creator) {
        mCreator = creator;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(long modifyTime) {
        mModifyTime = modifyTime;
    }

    /**
     * Shallow copy: the clone shares mMembers, mThumbnailLinks, the share record and the user card
     * with the original.
     */
    @Override
    public CircleRecord clone() {
        CircleRecord circleRecord = null;
        try {
            circleRecord = (CircleRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return circleRecord;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public ShareRecord getLatestShareRecord() {
        return mlatestShareRecord;
    }

    public void setLatestShareRecord(ShareRecord latestShareRecord) {
        mlatestShareRecord = latestShareRecord;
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

    public boolean isFakeCircle() {
        return isFakeCircle;
    }

    /**
     * Returns null for null input. A finished pending record maps to "normal" on success,
     * "waiting_wifi" for ERR_NO_WIFI, and "fail" otherwise; an unfinished one maps to "sending".
     * The modify time is copied from the create time.
     */
    public static final CircleRecord createFromPendingRecord(PendingShareRecord pr) {
        if (pr == null) {
            return null;
        }

        CircleRecord circleRecord = new CircleRecord();
        circleRecord.setCircleId(pr.getCircleId());
        circleRecord.setCreator(pr.getCreator());
        circleRecord.setCreateTime(pr.getCreateTime());
        circleRecord.setModifyTime(pr.getCreateTime());
        circleRecord.setType(CIRCLE_TYPE_CIRCLE);
        if (pr.status == PendingShareRecord.STATUS_FINISHED) {
            if (pr.isSucceed()) {
                circleRecord.setStatus("normal");
            } else if (pr.getErrCode() == PendingShareRecord.ERR_NO_WIFI) {
                circleRecord.setStatus("waiting_wifi");
            } else {
                circleRecord.setStatus("fail");
            }
        } else {
            circleRecord.setStatus("sending");
        }

        // set members
        Members members = new Members();
        ArrayList<String> memList = new ArrayList<>();
        for (Long l : pr.getMembers()) {
            memList.add(String.valueOf(l));
        }
        members.setMembers(memList);
        circleRecord.setCircleName(pr.getCircleName());
        // The creator must be set before this call, because setMembers reads getCreator to put the
        // creator first.
        circleRecord.setMembers(members);


        ShareRecord sr = ShareRecord.createFromPendingRecord(pr);
        circleRecord.setLatestShareRecord(sr);

        circleRecord.isFakeCircle = true;
        return circleRecord;
    }
}
