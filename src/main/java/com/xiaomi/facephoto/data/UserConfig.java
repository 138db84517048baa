/*
 * Holds a user's auto-send setting and converts it to and from a JSON object with a single
 * autoSend key.
 */
package com.xiaomi.facephoto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfig implements Cloneable {
    private static final String J_AUTO_SEND = "autoSend";

    private boolean mAutoSend = true;

    public boolean isAutoSend() {
        return mAutoSend;
    }

    public void setAutoSend(boolean autoSend) {
        this.mAutoSend = autoSend;
    }

    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(J_AUTO_SEND, mAutoSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    public static UserConfig fromJson(JSONObject jsonObj) {
        UserConfig uc = new UserConfig();
        // A missing or unusable autoSend value falls back to true, the same as the field's
        // default.
        uc.mAutoSend = jsonObj.optBoolean(J_AUTO_SEND, true);
        return uc;
    }

    /**
     * The clone copies only the boolean field, so it is fully independent of the original.
     */
    public UserConfig clone() {
        UserConfig o = null;
        try {
            o = (UserConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
