/*
 * Describes one image as parsed from JSON: its date taken, size, SHA-1 string, creator info and
 * EXIF info. It can be copied with clone.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class ImageContent implements Cloneable {
    /**
     * Shallow copy via Object.clone: the copy shares the same CreatorInfo and ExifInfo objects, so
     * changing them through the copy also changes the original. Null comes back only if that call
     * throws.
     */
    @Override
    public ImageContent clone() {
        ImageContent result = null;
        try {
            result = (ImageContent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The hash has only a getter, so within this class only Gson parsing of the sha1 key fills it.
     */
    public String getSha1() {
        return mSha1;
    }

    public ExifInfo getExifInfo() {
        return mExifInfo;
    }

    public void setExifInfo(ExifInfo exifInfo) {
        this.mExifInfo = exifInfo;
    }

    public long getDateTaken() {
        return mDateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.mDateTaken = dateTaken;
    }

    public CreatorInfo getCreatorInfo() {
        return mCreatorInfo;
    }

    public void setCreatorInfo(CreatorInfo creatorInfo) {
        this.mCreatorInfo = creatorInfo;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @SerializedName("dateTaken")
    private long mDateTaken;

    @SerializedName("size")
    private long size;

    @SerializedName("creatorInfo")
    private CreatorInfo mCreatorInfo;

    @SerializedName("sha1")
    private String mSha1;

    @SerializedName("exifInfo")
    private ExifInfo mExifInfo;
}
