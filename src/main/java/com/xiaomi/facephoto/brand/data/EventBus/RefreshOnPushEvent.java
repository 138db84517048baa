/*
 * Carries a push type and its JSON payload as an event; only the payload is readable after
 * construction.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

import org.json.JSONObject;

public class RefreshOnPushEvent {

    private String mPushType;
    private JSONObject mData;

    public RefreshOnPushEvent(String type, JSONObject data) {
        mPushType = type;
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }
}
