package com.xiaomi.opensdk.file.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the MiCloud open SDK's RequestUploadParameter: {"kss":{"sha1","size"}} of the file to upload. */
public class RequestUploadParameter {
    private final String mSha1;
    private final long mSize;

    RequestUploadParameter(String sha1, long size) {
        mSha1 = sha1;
        mSize = size;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("kss", new JSONObject().put("sha1", mSha1).put("size", mSize));
    }
}
