/*
 * Holds one gallery entry of a circle as Gson parses it from JSON. It pairs public index, time,
 * share and circle id fields with an id, image content and a recommend type, and it can be copied
 * with clone.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class CircleDetailRecord implements Cloneable {
    public long index;
    public long modifyTime;
    public long shareId;
    public long circleId;

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }
    /**
     * Returns a shallow copy via Object.clone, so the copy shares the same ImageContent object as
     * the original. Null comes back only if that call throws.
     */
    @Override
    public CircleDetailRecord clone() {
        CircleDetailRecord result = null;
        try {
            result = (CircleDetailRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    @SerializedName("id")
    private long mId;

    public ImageContent getImageContent() {
        return mImageContent;
    }

    public void setImageContent(ImageContent imageContent) {
        this.mImageContent = imageContent;
    }

    @SerializedName("imageContent")
    private ImageContent mImageContent;

    public int getRecommendType() {
        return mRecommendType;
    }

    public void setRecommendType(int recommendType) {
        this.mRecommendType = recommendType;
    }

    /**
     * This field has no SerializedName, so Gson matches it under its own field name,
     * mRecommendType.
     */
    private int mRecommendType;
}
