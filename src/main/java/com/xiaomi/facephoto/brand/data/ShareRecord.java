/*
 * Holds one share record parsed from JSON, where each annotated field takes the key named in its
 * @SerializedName, alongside public fields that callers fill in directly. Records sort by modify
 * time through compareTo and can be copied with clone.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShareRecord implements Cloneable, Comparable<ShareRecord> {
    @SerializedName("createTime")
    private long mCreateTime;

    @SerializedName("fromUser")
    private User mFromUser;

    @SerializedName("imageIds")
    private ImageIds mImageIds;

    @SerializedName("modifyTime")
    private long mModifyTime;

    @SerializedName("shareId")
    private long mShareId;

    @SerializedName("shareStatus")
    private String mShareStatus;

    @SerializedName("targetUsers")
    private TargetUsers mTargetUsers;

    private List<String> mThumbnailLinks = new ArrayList<>();
    public long mExtraId;
    public int mShareType;
    public long mDateTaken;
    public String mTagName;
    public int imageCount;
    public long circleId;

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }

    public long getExtraId() {
        return mExtraId;
    }

    public void setExtraId(long extraId) {
        this.mExtraId = extraId;
    }

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int shareType) {
        this.mShareType = shareType;
    }

    public long getDateTaken() {
        return mDateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.mDateTaken = dateTaken;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public User getFromUser() {
        return mFromUser;
    }

    public void setFromUser(User fromUser) {
        mFromUser = fromUser;
    }

    public ImageIds getImageIds() {
        return mImageIds;
    }

    public void setImageIds(ImageIds imageIds) {
        mImageIds = imageIds;
    }

    public TargetUsers getTargetUsers() {
        return mTargetUsers;
    }

    public void setTargetUsers(TargetUsers targetUsers) {
        mTargetUsers = targetUsers;
    }

    public String getShareStatus() {
        return mShareStatus;
    }

    public void setShareStatus(String shareStatus) {
        mShareStatus = shareStatus;
    }

    public long getShareId() {
        return mShareId;
    }

    public void setShareId(long shareId) {
        mShareId = shareId;
    }

    /**
     * Sorts ascending by modify time. With 100 here and 250 in another, sub is -150 and the result
     * is -1. Equal times give 0. A null argument yields 1, so this record ranks after null.
     */
    public int compareTo(ShareRecord another) {
        if (another != null) {
            long sub = this.getModifyTime() - another.getModifyTime();
            // Maps the sign of the long difference to -1, 0 or 1, because compareTo must return an
            // int.
            return sub <= 0 ? sub == 0 ? 0 : -1 : 1;
        }

        return 1;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.mModifyTime = modifyTime;
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same User, ImageIds,
     * TargetUsers and thumbnail list objects with this record. If CloneNotSupportedException is
     * thrown, the trace is printed and null is returned.
     */
    public ShareRecord clone() {
        ShareRecord o = null;
        try {
            o = (ShareRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns null when the orientation list is null or empty. Otherwise it reads entry i
     * directly, so mImageIds must be set and i must lie within the list's size.
     */
    public Integer tryGetOrientationByIndex(int i) {
        if (mImageIds.orientationsList != null && mImageIds.orientationsList.size() > 0) {
            return mImageIds.orientationsList.get(i);
        }
        return null;
    }


}
