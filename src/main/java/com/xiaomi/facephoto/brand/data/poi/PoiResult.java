/*
 * Gson target for the "result" object: the formatted address string and the "pois" array.
 */
package com.xiaomi.facephoto.brand.data.poi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PoiResult {
    @SerializedName("formatted_address")
    public String formattedAddress;
    @SerializedName("pois")
    public ArrayList<Poi> pois;
}
