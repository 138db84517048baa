/*
 * Builds the requests and reads the responses for uploading an image into a circle and for asking
 * for its download, as a MiCloudRequestorRef over KetaSyncItem. The request step sends the image's
 * EXIF fields, file facts and the kss block from the RequestUploadParameter. The commit step sends
 * the CommitParameter together with info.imgId and info.circleId. The response handlers write the
 * server's image id back into info.imgId, which carries it from one step to the next. A nonzero
 * result code goes to handleErrorResponse, which turns it into a retriable or an unretriable
 * exception.
 */
package com.xiaomi.facephoto.brand.sybedor;

import android.content.Context;
import android.media.ExifInterface;
import android.util.Log;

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

public class ImageBackupDownloadUploadRequestor extends MiCloudRequestorRef<KetaSyncItem> {

    public ImageBackupDownloadUploadRequestor(Context context) {
        super(context);
    }

    @Override
    protected String getRequestUploadURL(KetaSyncItem info, RequestUploadParameter parameter) {
        // Each URL builder checks for a signed-in Xiaomi account first and returns null without
        // one.
        if (BrandUtils.getXiaomiAccount() == null)
            return null;
        return String.format("https://photoapi.example/mic/keta/v1/user/create",
                BrandUtils.getXiaomiAccount().name);
    }

    @Override
    protected Map<String, String> getRequestUploadParams(KetaSyncItem info, RequestUploadParameter parameter)
            throws JSONException {
        Map<String, String> params = null;

        // Returns null rather than an empty map when no account is signed in, because creatorId
        // below needs the account.
        if (BrandUtils.getXiaomiAccount() == null)
            return null;
        params = new HashMap<String, String>();
        JSONObject data = new JSONObject();

        // Requires info.exif and info.file to be non-null. Android's JSONObject.put removes the
        // key when the value is null, so EXIF tags the image lacks are left out of exifInfo
        // instead of being sent as null.
        JSONObject exifInfo = new JSONObject();
        exifInfo.put("model", info.exif.getAttribute(ExifInterface.TAG_MODEL));
        exifInfo.put("make", info.exif.getAttribute(ExifInterface.TAG_MAKE));
        exifInfo.put("dateTime", info.exif.getAttribute(ExifInterface.TAG_DATETIME));
        // Width and height come from BrandUtils.getImageSize on the file, not from EXIF tags.
        UiUtils.Size size = BrandUtils.getImageSize(info.file);
        exifInfo.put("imageLength", size.height);
        exifInfo.put("imageWidth", size.width);
        // Orientation falls back to 0 when the tag is absent or unreadable, so this key is always
        // present, unlike the string tags around it.
        exifInfo.put("orientation", info.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        exifInfo.put("focalLength", info.exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        // Flash, white balance and altitude reference go through the helper so they are sent as
        // integers, not strings.
        putIntTypeExifToJSON(exifInfo, "flash", info.exif, ExifInterface.TAG_FLASH);
        exifInfo.put("exposureTime", info.exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        exifInfo.put("ISOSpeedRatings", info.exif.getAttribute(ExifInterface.TAG_ISO));
        exifInfo.put("GPSProcessingMethod", info.exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        exifInfo.put("GPSDateStamp", info.exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        exifInfo.put("GPSTimeStamp", info.exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
        exifInfo.put("GPSLongitude", info.exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        exifInfo.put("GPSLongitudeRef", info.exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        exifInfo.put("GPSLatitude", info.exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        exifInfo.put("GPSLatitudeRef", info.exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        exifInfo.put("GPSAltitude", info.exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        putIntTypeExifToJSON(exifInfo, "whiteBalance", info.exif, ExifInterface.TAG_WHITE_BALANCE);
        putIntTypeExifToJSON(exifInfo, "GPSAltitudeRef", info.exif, ExifInterface.TAG_GPS_ALTITUDE_REF);
        exifInfo.put("FNumber", info.exif.getAttribute(ExifInterface.TAG_F_NUMBER));

        // fileName, title and description all reuse the file's name. sha1 is copied from info and
        // is dropped if it is null.
        JSONObject storage = new JSONObject();
        storage.put("exifInfo", exifInfo);
        storage.put("dateModified", info.file.lastModified());
        storage.put("dateTaken", BrandUtils.parseDateTimeFromExif(info.exif.getAttribute(ExifInterface.TAG_DATETIME)));
        storage.put("description", info.file.getName());
        storage.put("fileName", info.file.getName());
        storage.put("groupId", 1);
        storage.put("mimeType", "image");
        storage.put("sha1", info.sha1);
        storage.put("size", info.file.length());
        storage.put("status", "custom");
        storage.put("title", info.file.getName());
        storage.put("type", "image");

        // creator info
        JSONObject creatorInfo = new JSONObject();
        creatorInfo.put("creatorId", BrandUtils.getXiaomiAccount().name);
        storage.put("creatorInfo", creatorInfo);

        // Copies storage by reparsing its JSON text before kss is added, so content is an
        // independent deep copy without kss while storage gets it. Moving this line below the kss
        // put would send kss in both.
        JSONObject contentJsonObject = new JSONObject(storage.toString());

        // add kss info to storage info
        storage.put("kss", parameter.toJsonObject().getJSONObject("kss"));

        data.put("storage", storage);
        data.put("content", contentJsonObject);

        // The whole payload travels as one JSON string in the data field, next to circleId.
        params.put("data", data.toString());
        params.put("circleId", info.circleId);

        return params;
    }

    /**
     * Puts an EXIF tag as an Integer. A missing tag adds nothing, and a value that is not a plain
     * integer, such as "72/1", is logged and skipped instead of failing the request.
     */
    private void putIntTypeExifToJSON(JSONObject json, String jsonKey, ExifInterface exif,
            String exifKey) throws JSONException {
        String value = exif.getAttribute(exifKey);
        if (value != null) {
            try {
                json.put(jsonKey, Integer.valueOf(value));
            } catch (NumberFormatException e) {
                Log.e("ImageBackupDownloadUploadRequestor", "exif is not int type:" + exifKey, e);
            }
        }
    }

    /**
     * On code 0 both branches store data.info.id in info.imgId. They differ only in what they
     * return: a fresh empty KetaSyncItem when data.exists is true, and null otherwise. Missing
     * keys raise JSONException, which is wrapped as an UnretriableException.
     */
    @Override
    protected KetaSyncItem handleRequestUploadResultJson(KetaSyncItem info, JSONObject json)
            throws UnretriableException, RetriableException, AuthenticationException {
        try {
            int code = json.getInt("code");
            if (code == 0) {
                if (json.getJSONObject("data").getBoolean("exists")) {
                    info.imgId = json.getJSONObject("data").getJSONObject("info").getString("id");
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
        return String.format("https://photoapi.example/mic/keta/v1/user/commit",
                BrandUtils.getXiaomiAccount().name);
    }

    /**
     * imageId is whatever info.imgId holds at commit time, which handleRequestUploadResultJson
     * sets from the request response.
     */
    @Override
    protected Map<String, String> getCommitUploadParams(KetaSyncItem info, CommitParameter parameter)
            throws JSONException {
        Map<String, String> params = new HashMap<String, String>();

        params.put("storage", parameter.toJsonObject().toString());
        params.put("imageId", info.imgId);
        params.put("circleId", info.circleId);

        return params;
    }

    /**
     * On success this replaces info.imgId with data.content.id from the commit response and
     * returns the same info object.
     */
    @Override
    protected KetaSyncItem handleCommitUploadResult(KetaSyncItem info, JSONObject json)
            throws UnretriableException, RetriableException, AuthenticationException {
        try {
            int code = json.getInt("code");
            if (code == 0) {
                info.imgId = json.getJSONObject("data").getJSONObject("content").getString("id");
            } else {
                return handleErrorResponse(code, json);
            }
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
        return info;
    }

    @Override
    protected String getRequestDownloadURL(KetaSyncItem info) {
        if (BrandUtils.getXiaomiAccount() == null)
            return null;
        return String.format(
                "https://photoapi.example/mic/keta/v1/user/circle/image/storage",
                BrandUtils.getXiaomiAccount().name);
    }

    /**
     * The download request names the image by circleId and imgId, so both must be set. retry is
     * always sent as "0".
     */
    @Override
    protected Map<String, String> getRequestDownloadParams(KetaSyncItem info)
            throws JSONException {
        Map<String, String> params = new HashMap<String, String>();

        params.put("circleId", info.circleId);
        params.put("imageId", info.imgId);
        params.put("retry", String.valueOf(0));
        
        return params;
    }

    /**
     * Returns true only for code 0. Other codes throw from handleErrorResponse, so the false
     * branch is never reached by a normal return.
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
     * Always throws. Code 50010 becomes a RetriableException whose delay is data.retryAfter, or
     * 300000 when data or the key is missing or zero, since optInt yields 0 then. For example,
     * {"code":50010,"data":{"retryAfter":30}} gives 30 and {"code":50010} gives 300000. Any other
     * code becomes an UnretriableException listing code, result, reason and description, with
     * optString giving empty text for missing keys.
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
