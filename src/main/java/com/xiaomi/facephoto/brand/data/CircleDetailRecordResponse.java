/*
 * Wraps the data object of a circle gallery reply so Gson can parse the outer JSON envelope.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class CircleDetailRecordResponse {
    @SerializedName("data")
    private CircleDetailRecordData mData;

    public CircleDetailRecordData getData() {
        return mData;
    }
}
