/*
 * Gson target for a response whose top-level "result" object holds the POI data.
 */
package com.xiaomi.facephoto.brand.data.poi;

import com.google.gson.annotations.SerializedName;

public class PoiResponse {
    @SerializedName("result")
    public PoiResult result;
}
