/*
 * Wraps the data object of a comment reply so Gson can parse the outer envelope.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class CommentResponse {
    @SerializedName("data")
    private CommentData mData;

    public CommentData getData() {
        return mData;
    }
}
