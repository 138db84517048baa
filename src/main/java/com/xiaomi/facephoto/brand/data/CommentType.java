/*
 * Wraps the numeric value of a comment's type; Gson fills mType from the JSON key value.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class CommentType {
    @SerializedName("value")
    private long mType;

    public void setType(long type) {
        this.mType = type;
    }
}
