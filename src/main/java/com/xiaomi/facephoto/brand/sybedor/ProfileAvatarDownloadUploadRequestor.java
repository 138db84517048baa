/*
 * Builds the requests and reads the responses for uploading a profile avatar, as a
 * MiCloudRequestorRef over KetaSyncItem. The request step sends one storage JSON describing the
 * file, including several fixed values, the upload parameter's kss block and the client IP. The
 * commit step sends the CommitParameter JSON, the file name and the image id the request step
 * stored in info.imgId. Downloads are not set up here: the download URL is empty and its
 * parameters are an empty map. Error codes follow the same handleErrorResponse logic as the image
 * requestor, copied into this class.
 */
package com.xiaomi.facephoto.brand.sybedor;

import android.content.Context;

import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.micloudsdk.sybedor.MiCloudRequestorRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.CommitParameter;
import com.xiaomi.opensdk.file.model.RequestUploadParameter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileAvatarDownloadUploadRequestor extends MiCloudRequestorRef<KetaSyncItem> {

    public ProfileAvatarDownloadUploadRequestor(Context context) {
        super(context);
    }

    @Override
    protected String getRequestUploadURL(KetaSyncItem info, RequestUploadParameter parameter) {
        if (BrandUtils.getXiaomiAccount() == null)
            return null;
        return String.format("https://photoapi.example/mic/keta/v1/user/profile/avatar",
                BrandUtils.getXiaomiAccount().name);
    }

    @Override
    protected Map<String, String> getRequestUploadParams(KetaSyncItem info, RequestUploadParameter parameter)
            throws JSONException {
        // Unlike the image requestor, this does not check for an account and returns a map even
        // when none is signed in. info.file must be non-null.
        Map<String, String> params = new HashMap<String, String>();

        // exif info
        JSONObject exifInfo = new JSONObject();
        // The GPS values, id and tag are fixed numbers, not read from the image; only the size
        // comes from the file.
        exifInfo.put("GPSLongitude", 296);
        exifInfo.put("GPSLatitude", 200);
        UiUtils.Size size = BrandUtils.getImageSize(info.file);
        exifInfo.put("imageLength", size.height);
        exifInfo.put("imageWidth", size.width);

        JSONObject contentJsonObject = new JSONObject();
        contentJsonObject.put("exifInfo", exifInfo);
        contentJsonObject.put("dateModified", info.file.lastModified());
        // dateTaken is also the file's last-modified time, as no EXIF is read here.
        contentJsonObject.put("dateTaken", info.file.lastModified());
        contentJsonObject.put("description", info.file.getName());
        // The key is spelled filename here, whereas the image requestor sends fileName.
        contentJsonObject.put("filename", info.file.getName());
        contentJsonObject.put("groupId", 1);
        contentJsonObject.put("id", 123456);
        contentJsonObject.put("mimeType", "image");
        contentJsonObject.put("sha1", info.sha1);
        contentJsonObject.put("size", info.file.length());
        contentJsonObject.put("status", "custom");
        contentJsonObject.put("tag", 456556);
        contentJsonObject.put("title", info.file.getName());
        contentJsonObject.put("type", "image");

        // add kss info to storage info
        contentJsonObject.put("kss", parameter.toJsonObject().getJSONObject("kss"));

        // kss travels inside the single storage object, with no separate copy made without it.
        // clientIP comes from BrandUtils.getIPAddress(true).
        params.put("storage", contentJsonObject.toString());
        params.put("clientIP", BrandUtils.getIPAddress(true));

        return params;
    }

    /**
     * When data.exists is true, this returns a fresh empty KetaSyncItem and leaves info.imgId at
     * its earlier value. Otherwise it stores data.info.id and returns null.
     */
    @Override
    protected KetaSyncItem handleRequestUploadResultJson(KetaSyncItem info, JSONObject json)
            throws UnretriableException, RetriableException, AuthenticationException {
        try {
            int code = json.getInt("code");
            if (code == 0) {
                if (json.getJSONObject("data").getBoolean("exists")) {
                    return new KetaSyncItem();
                } else {
                    info.imgId = json.getJSONObject("data").getJSONObject("info").getString("id");
                    return null;
                }
            } else {
                return handleErrorResponse(code, json);
            }
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
    }

    @Override
    protected String getCommitUploadURL(KetaSyncItem info, CommitParameter parameter) {
        if (BrandUtils.getXiaomiAccount() == null)
            return null;
        return String.format("https://photoapi.example/mic/keta/v1/user/profile/avatar/commit",
                BrandUtils.getXiaomiAccount().name);
    }

    @Override
    protected Map<String, String> getCommitUploadParams(KetaSyncItem info, CommitParameter parameter)
            throws JSONException {
        Map<String, String> params = new HashMap<String, String>();

        params.put("storage", parameter.toJsonObject().toString());
        // fileName is read from info.file, so the commit also requires a non-null file.
        params.put("fileName", info.file.getName());
        params.put("imageId", info.imgId);

        return params;
    }

    /**
     * Success returns info unchanged; the commit response is not read beyond its code.
     */
    @Override
    protected KetaSyncItem handleCommitUploadResult(KetaSyncItem info, JSONObject json)
            throws UnretriableException, RetriableException, AuthenticationException {
        try {
            int code = json.getInt("code");
            if (code == 0) {
                // no-op
            } else {
                return handleErrorResponse(code, json);
            }
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
        return info;
    }

    /**
     * Returns an empty URL rather than null, and the parameters below are always empty.
     */
    @Override
    protected String getRequestDownloadURL(KetaSyncItem info) {
        return "";
    }

    @Override
    protected Map<String, String> getRequestDownloadParams(KetaSyncItem info)
            throws JSONException {
        Map<String, String> params = new HashMap<String, String>();

        return params;
    }

    /**
     * Returns true for code 0; for other codes handleErrorResponse throws.
     */
    @Override
    protected boolean handleRequestDownloadResultJson(KetaSyncItem info, JSONObject json)
            throws UnretriableException, RetriableException, AuthenticationException {
        try {
            int code = json.getInt("code");
            if (code == 0) {
                return true;
            } else {
                handleErrorResponse(code, json);
                return false;
            }
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
    }

    /**
     * Always throws. Code 50010 gives a RetriableException with data.retryAfter, or 300000 when
     * that is absent or zero. Any other code gives an UnretriableException listing code, result,
     * reason and description, each empty if missing. Any change here should be matched in the
     * image requestor's copy.
     */
    private KetaSyncItem handleErrorResponse(int code, JSONObject json) throws UnretriableException, RetriableException {
        // 50010: server busy, retry later
        if (code == 50010) {
            int seconds = 0;
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                seconds = data.optInt("retryAfter");
            }
            if (seconds == 0) {
                seconds = 300000;
            }
            throw new RetriableException("Retry After Seconds", seconds);
        }
        String result = json.optString("result");
        String reason = json.optString("reason");
        String description = json.optString("description");
        throw new UnretriableException("code:" + code + " result:" + result + " reason:"
                + reason + " description:" + description);
    }
}
