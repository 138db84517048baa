/*
 * Pairs a push type string with its JSON payload; both are set once in the constructor and only
 * read afterwards.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

import org.json.JSONObject;

public class CommonPushEvent {
    private String mPushType;
    private JSONObject mData;

    public CommonPushEvent(String pushType, JSONObject data) {
        this.mPushType = pushType;
        this.mData = data;
    }

    public String getPushType() {
        return mPushType;
    }

    public JSONObject getData() {
        return mData;
    }

}
