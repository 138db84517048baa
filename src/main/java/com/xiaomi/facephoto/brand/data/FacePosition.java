/*
 * Holds a face rectangle as four floats read by Gson: the x, y, width and height scale values.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class FacePosition {
    @SerializedName("faceXScale")
    public float faceXScale;
    @SerializedName("faceYScale")
    public float faceYScale;
    @SerializedName("faceWScale")
    public float faceWScale;
    @SerializedName("faceHScale")
    public float faceHScale;
}
