/*
 * Holds EXIF data of an image as Gson fills it from JSON. GPS latitude and longitude, with their
 * reference fields, stay strings as received, and orientation is a number.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class ExifInfo implements Cloneable {
    @SerializedName("GPSLatitudeRef")
    private String mGPSLatitudeRef;

    @SerializedName("GPSLatitude")
    private String mGPSLatitude;

    @SerializedName("GPSLongitudeRef")
    private String mGPSLongitudeRef;

    @SerializedName("GPSLongitude")
    private String mGPSLongitude;

    /**
     * This stays 0 when the JSON has no orientation key.
     */
    @SerializedName("orientation")
    private int mOrientation;

    public String getGPSLatitudeRef() {
        return mGPSLatitudeRef;
    }

    public void setGPSLatitudeRef(String GPSLatitudeRef) {
        this.mGPSLatitudeRef = GPSLatitudeRef;
    }

    /**
     * Returns a shallow copy via Object.clone. Every field is a String or an int, so the copy
     * shares no changeable state with the original. Null comes back only if that call throws.
     */
    @Override
    public ExifInfo clone() {
        ExifInfo result = null;
        try {
            result = (ExifInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getGPSLatitude() {
        return mGPSLatitude;
    }

    public void setGPSLatitude(String GPSLatitude) {
        this.mGPSLatitude = GPSLatitude;
    }

    public String getGPSLongitudeRef() {
        return mGPSLongitudeRef;
    }

    public void setGPSLongitudeRef(String GPSLongitudeRef) {
        this.mGPSLongitudeRef = GPSLongitudeRef;
    }

    public String getGPSLongitude() {
        return mGPSLongitude;
    }

    public void setGPSLongitude(String GPSLongitude) {
        this.mGPSLongitude = GPSLongitude;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }
}
