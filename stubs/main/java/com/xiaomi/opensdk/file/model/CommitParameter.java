package com.xiaomi.opensdk.file.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the MiCloud open SDK's CommitParameter: {"kss":{"uploadId","commitMeta","sha1","size"}} of a finished upload. */
public class CommitParameter {
    private final UploadContext mContext;

    CommitParameter(UploadContext context) {
        mContext = context;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject kss = new JSONObject().put("sha1", mContext.sha1).put("size", mContext.size)
                .put("commitMeta", mContext.commitMeta);
        if (mContext.uploadParam != null) {
            kss.put("uploadId", mContext.uploadParam.uploadId);
        }
        return new JSONObject().put("kss", kss);
    }
}
