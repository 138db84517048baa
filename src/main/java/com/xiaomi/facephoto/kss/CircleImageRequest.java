/*
 * Uploads one circle image, either as the original file, as a thumbnail scaled from it with 240,
 * 240 bounds, or as a replacement of an existing image in a share. The request prepares the
 * optional temp thumbnail, builds a CircleImageKssItem and hands it to BaseMaster through its
 * private Master, whose Requester supplies the URLs, parameters and result handling for the
 * request-upload and commit calls. The item carries state between those steps: the request-upload
 * handler stores imgId on it and the commit parameters send it back. Temp thumbnails are created
 * and deleted while holding a lock on the class.
 */
package com.xiaomi.facephoto.kss;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import cn.sybedor.android.utils.FileUtils;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.util.BitmapUtils;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.micloudsdk.sybedor.MiCloudFileMasterRef;
import com.xiaomi.micloudsdk.sybedor.MiCloudRequestorRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.CommitParameter;
import com.xiaomi.opensdk.file.model.RequestUploadParameter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleImageRequest extends UploadRequest {
    /**
     * Shared temp directory for thumbnails under the app's external cache; every request uses the
     * same one, which is why name generation and deletion lock on the class.
     */
    private static final File CACHE_DIR;

    static {
        CACHE_DIR = new File(GalleryAppImpl.sGetAndroidContext().getExternalCacheDir(),"circleImgThumb");
        // Passed to FileUtils.deleteChildren once, when the class is initialized, so later name
        // generation starts from the directory's state after that call.
        FileUtils.deleteChildren(CACHE_DIR);
    }

    /**
     * Thumbnail mode and replacement mode (positive replaceImageId and shareId) are set through
     * the two setters below, and each setter turns the other mode off.
     */
    private boolean isUploadThumbnail = false;
    private String tmpThumbnailPath;
    private long circleId;
    private long timeStamp;
    /**
     * -1 means no replacement; isUseToReplaceThumbnail needs both replaceImageId and shareId above
     * 0.
     */
    private long replaceImageId = -1;
    private long shareId;

    public CircleImageRequest(long circleId, long timeStamp, String path) {
        super(path);
        this.circleId = circleId;
        this.timeStamp = timeStamp;
    }

    /**
     * Picks the first free name of the form name(n) in CACHE_DIR: for source b.jpg it tries
     * b.jpg(0), then b.jpg(1) if that exists, and so on. A name stays free only until written, so
     * the caller holds the class lock until the bitmap is saved.
     */
    private String generatTempThumbnailPath() {
        String tempName = new File(path).getName();
        if (!CACHE_DIR.exists()) {
            CACHE_DIR.mkdirs();
        }
        int suffix = 0;
        File file;
        do {
            String fileName = tempName + "(" + suffix + ")";
            file = new File(CACHE_DIR, fileName);
            suffix++;
        } while(file.exists());
        return file.getAbsolutePath();
    }

    /**
     * In thumbnail mode BaseMaster uploads the temp thumbnail instead of the original, so this
     * only gives a usable path after prepareUpload has set tmpThumbnailPath.
     */
    @Override
    public String getPath() {
        return isUploadThumbnail ? tmpThumbnailPath : super.getPath();
    }

    /**
     * Returns a nonzero base result unchanged, 8 when the scaled bitmap can't be made, 9 when
     * saving it fails, and 0 otherwise.
     */
    @Override
    public int prepareUpload() {
        int prepareResult = super.prepareUpload();
        if (prepareResult == 0) {
            if (isUploadThumbnail) {
                // Generation and save share one lock so two requests for the same source can't
                // both claim the same free name before either file exists.
                synchronized (CircleImageRequest.class) {
                    tmpThumbnailPath = generatTempThumbnailPath();
                    Bitmap bitmap = BitmapUtils.createScaledBitmap(path, 240, 240);
                    if (bitmap == null) {
                        return 8;
                    }

                    boolean success = BitmapUtils.saveBmpToSdcard(tmpThumbnailPath, bitmap);
                    if (!success) {
                        return 9;
                    }
                }
            }
            prepareResult = 0;
        }
        return prepareResult;
    }

    /**
     * Deletes the temp thumbnail whenever a path was generated, regardless of the current mode;
     * BaseMaster calls this only after a prepare that returned 0.
     */
    @Override
    public int finishUpload() {
        int finishUpload = super.finishUpload();
        if (tmpThumbnailPath != null) {
            synchronized (CircleImageRequest.class) {
                File tmpFile = new File(tmpThumbnailPath);
                tmpFile.delete();
            }
        }
        return finishUpload;
    }

    /**
     * Reached from UploadRequest.equals after the paths match; two circle requests then count as
     * the same when circleId and timeStamp also match, whatever their mode.
     */
    @Override
    public boolean isEqual(UploadRequest other) {
        if (other instanceof CircleImageRequest) {
            CircleImageRequest circleImageRequest = (CircleImageRequest) other;
            return (this.circleId == circleImageRequest.circleId) && (this.timeStamp == circleImageRequest.timeStamp);
        }
        return  false;
    }

    /**
     * Builds a fresh item on each call from the request's current fields; in thumbnail mode
     * tmpThumbnailPath must already be set, since new File(null) throws NullPointerException.
     */
    @Override
    public CircleImageKssItem getKetaUploadItem() {
        File orgFile = new File(path);
        CircleImageKssItem fileKssItem = new CircleImageKssItem();
        fileKssItem.file = orgFile;
        if (isUploadThumbnail) {
            fileKssItem.tmpThumbnailFile = new File(tmpThumbnailPath);
        }
        fileKssItem.circleId = circleId;
        fileKssItem.isThumbnail = isUploadThumbnail;
        fileKssItem.replaceImageId = replaceImageId;
        fileKssItem.shareId = shareId;
        return fileKssItem;
    }

    /**
     * A new Master per call; BaseMaster.upload then asks it once for a new file master with its
     * own Requester.
     */
    @Override
    public Master getUploadMaster() {
        return new Master();
    }

    /**
     * Switching to thumbnail mode clears the replacement id; shareId is kept but has no effect,
     * since isUseToReplaceThumbnail also needs replaceImageId above 0.
     */
    public void setUploadThumbnail(boolean isUploadThumbnail) {
        this.isUploadThumbnail = isUploadThumbnail;
        this.replaceImageId = -1;
    }

    /**
     * Replacement mode sends the full original file, so thumbnail mode is switched off.
     */
    public void setReplaceImageId(long shareId, long replaceImageId) {
        this.replaceImageId = replaceImageId;
        this.shareId = shareId;
        this.isUploadThumbnail = false;
    }

    private class Master extends BaseMaster<CircleImageKssItem> {
        MiCloudFileMasterRef<CircleImageKssItem> getUploadMaster() {
            Context context = GalleryAppImpl.sGetAndroidContext();
            return new MiCloudFileMasterRef<CircleImageKssItem>(context, new Requester(context));
        }
    }

    /**
     * An inner class, bound to the request that created it.
     */
    private class Requester extends MiCloudRequestorRef<CircleImageKssItem> {
        public Requester(Context context) {
            super(context);
        }

        /**
         * Each upload-side step here first checks for a signed-in account: without one it sets
         * errCode 6 on the item and returns null instead of a URL or parameters. Replacement
         * uploads use the images update endpoint, all others the create endpoint.
         */
        @Override
        protected String getRequestUploadURL(CircleImageKssItem remoteInfo, RequestUploadParameter requestUploadParameter) {
            if (BrandUtils.getXiaomiAccount() == null) {
                remoteInfo.errCode = 6;
                return null;
            }
            if (remoteInfo.isUseToReplaceThumbnail()) {
                return String.format("https://api.cloud.example/mic/keta/v1/user/circle/images/update",
                        BrandUtils.getXiaomiAccount().name);
            }
            return String.format("https://api.cloud.example/mic/keta/v1/user/create",
                    BrandUtils.getXiaomiAccount().name);
        }

        /**
         * Builds the request-upload form: data holds JSON with content (file metadata, EXIF
         * fields, creator) and storage (the same content plus the kss block of
         * requestUploadParameter), while circleId and an optional type, imageId and shareId are
         * sent as separate fields.
         */
        @Override
        protected Map<String, String> getRequestUploadParams(CircleImageKssItem remoteInfo, RequestUploadParameter requestUploadParameter) throws JSONException {
            if (BrandUtils.getXiaomiAccount() == null) {
                remoteInfo.errCode = 6;
                return null;
            }
            File orgFile = remoteInfo.file;
            File thumbnail = remoteInfo.tmpThumbnailFile;
            boolean isThumbNail = remoteInfo.isThumbnail;
            ExifInterface exif = null;

            try {
                exif = new ExifInterface(orgFile.getAbsolutePath());
            } catch (IOException e) {
                // ignore
            }

            // exif is null only when the constructor threw IOException; the step then fails with
            // errCode 5 and null.
            if (exif == null) {
                remoteInfo.errCode = 5;
                return null;
            }

            Map<String, String> data = new HashMap<String, String> ();
            JSONObject dataJson = new JSONObject();
            JSONObject contentJson = new JSONObject();
            JSONObject exifInfoJson = new JSONObject();
            exifInfoJson.put("model", exif.getAttribute(ExifInterface.TAG_MODEL));
            exifInfoJson.put("make", exif.getAttribute(ExifInterface.TAG_MAKE));
            exifInfoJson.put("dateTime", exif.getAttribute(ExifInterface.TAG_DATETIME));
            // Dimensions come from BrandUtils.getImageSize on the original file, not from EXIF
            // tags.
            UiUtils.Size imageSize = BrandUtils.getImageSize(orgFile);
            exifInfoJson.put("imageLength", imageSize.height);
            exifInfoJson.put("imageWidth", imageSize.width);
            exifInfoJson.put("orientation", exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED));
            exifInfoJson.put("focalLength", exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
            // Integer tags go through putIntTypeExifToJSON so they are sent as numbers or left
            // out; string tags are put raw, and a null value leaves the key absent.
            putIntTypeExifToJSON(exifInfoJson, "flash", exif, ExifInterface.TAG_FLASH);
            exifInfoJson.put("exposureTime", exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
            exifInfoJson.put("ISOSpeedRatings", exif.getAttribute(ExifInterface.TAG_ISO));
            exifInfoJson.put("GPSProcessingMethod", exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
            exifInfoJson.put("GPSDateStamp", exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
            exifInfoJson.put("GPSTimeStamp", exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
            exifInfoJson.put("GPSLongitude", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            exifInfoJson.put("GPSLongitudeRef", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            exifInfoJson.put("GPSLatitude", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            exifInfoJson.put("GPSLatitudeRef", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            exifInfoJson.put("GPSAltitude", exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
            putIntTypeExifToJSON(exifInfoJson, "whiteBalance", exif, ExifInterface.TAG_WHITE_BALANCE);
            putIntTypeExifToJSON(exifInfoJson, "GPSAltitudeRef", exif, ExifInterface.TAG_GPS_ALTITUDE_REF);
            exifInfoJson.put("FNumber", exif.getAttribute(ExifInterface.TAG_F_NUMBER));

            contentJson.put("exifInfo", exifInfoJson);
            contentJson.put("dateModified", orgFile.lastModified());
            contentJson.put("dateTaken", BrandUtils.parseDateTimeFromExif(
                    exif.getAttribute(ExifInterface.TAG_DATETIME)));
            contentJson.put("description", orgFile.getName());
            contentJson.put("fileName", orgFile.getName());
            contentJson.put("groupId", 1);
            contentJson.put("mimeType", "image");
            // In thumbnail mode sha1 and size describe the temp thumbnail, which is the file
            // actually sent.
            contentJson.put("sha1", isThumbNail ? CloudUtils.getSha1(thumbnail) :
                    CloudUtils.getSha1(orgFile));
            contentJson.put("size", isThumbNail ? thumbnail.length() : orgFile.length());
            contentJson.put("status", "custom");
            contentJson.put("title", orgFile.getName());
            contentJson.put("type", "image");

            JSONObject creatorInfoJson = new JSONObject();
            creatorInfoJson.put("creatorId", BrandUtils.getXiaomiAccount().name);
            contentJson.put("creatorInfo", creatorInfoJson);

            // storage is a separate copy made through toString, so the sha1 change below affects
            // only content: for a thumbnail upload storage keeps the thumbnail's hash while
            // content gets the original's.
            JSONObject storageJson = new JSONObject(contentJson.toString());
            storageJson.put("kss", requestUploadParameter.toJsonObject().getJSONObject("kss"));
            dataJson.put("storage", storageJson);

            if (isThumbNail) {
                contentJson.put("sha1", CloudUtils.getSha1(orgFile));
            }
            dataJson.put("content", contentJson);

            data.put("data", dataJson.toString());
            data.put("circleId", String.valueOf(remoteInfo.circleId));
            // type is thumbnail in thumbnail mode; replacement mode overwrites it with normal,
            // though the setters keep the two modes apart.
            if (remoteInfo.isThumbnail) {
                data.put("type", "thumbnail");
            }
            if (remoteInfo.isUseToReplaceThumbnail()) {
                data.put("type", "normal");
                data.put("imageId", String.valueOf(remoteInfo.replaceImageId));
                data.put("shareId", String.valueOf(remoteInfo.shareId));
            }
            return data;
        }

        /**
         * Example: a flash value of "16" is put as the number 16, while a missing value or one
         * that Integer.valueOf rejects leaves the key out.
         */
        private void putIntTypeExifToJSON(JSONObject jsonObject, String jsonKey, ExifInterface exifInterface, String exifKey) throws JSONException {
            String jsonValue = exifInterface.getAttribute(exifKey);
            if (jsonValue != null) {
                try {
                    jsonObject.put(jsonKey, Integer.valueOf(jsonValue));
                } catch (NumberFormatException exception) {
                    // ignore
                }
            }
        }

        /**
         * On code 0 the id from data.info is stored on remoteInfo in both branches, so the commit
         * step can send it; exists true returns a copy of the item, false returns null. Missing or
         * mistyped JSON fields become an UnretriableException.
         */
        @Override
        protected CircleImageKssItem handleRequestUploadResultJson(CircleImageKssItem remoteInfo, JSONObject json) throws UnretriableException, RetriableException, AuthenticationException {
            try {
                if (json.getInt("code") == 0) {
                    boolean exists = json.getJSONObject("data").getBoolean("exists");
                    if (exists) {
                        remoteInfo.imgId = json.getJSONObject("data").getJSONObject("info").getLong("id");
                        return new CircleImageKssItem(remoteInfo);
                    } else {
                        remoteInfo.imgId = json.getJSONObject("data").getJSONObject("info").getLong("id");
                        return null;
                    }
                } else {
                    return handleErrorResponse(json.getInt("code"), json);
                }
            } catch (JSONException e) {
                throw new UnretriableException(e);
            }
        }

        /**
         * The download hooks are not supported by this requester and return null or false.
         */
        @Override
        protected String getRequestDownloadURL(CircleImageKssItem remoteInfo) {
            return null;
        }

        @Override
        protected Map<String, String> getRequestDownloadParams(CircleImageKssItem remoteInfo) throws JSONException {
            return null;
        }

        @Override
        protected boolean handleRequestDownloadResultJson(CircleImageKssItem remoteInfo, JSONObject json) throws UnretriableException, RetriableException, AuthenticationException {
            return false;
        }

        /**
         * Replacement uploads commit to the images update commit endpoint, all others to the plain
         * commit endpoint.
         */
        @Override
        protected String getCommitUploadURL(CircleImageKssItem remoteInfo, CommitParameter commitParameter) {
            if (BrandUtils.getXiaomiAccount() == null) {
                remoteInfo.errCode = 6;
                return null;
            }
            return remoteInfo.isUseToReplaceThumbnail() ? String.format("https://api.cloud.example/mic/keta/v1/user/circle/images/update/commit",
                    BrandUtils.getXiaomiAccount().name) : String.format("https://api.cloud.example/mic/keta/v1/user/commit",
                    BrandUtils.getXiaomiAccount().name);
        }

        /**
         * No account check here; imgId comes from handleRequestUploadResultJson, and if it was
         * never set the default 0 is sent.
         */
        @Override
        protected Map<String, String> getCommitUploadParams(CircleImageKssItem remoteInfo, CommitParameter commitParameter) throws JSONException {
            Map<String, String> map = new HashMap<String, String>();
            map.put("storage", commitParameter.toJsonObject().toString());
            map.put("imageId", String.valueOf(remoteInfo.imgId));
            map.put("circleId", String.valueOf(remoteInfo.circleId));
            if (remoteInfo.isUseToReplaceThumbnail()) {
                map.put("shareId", String.valueOf(remoteInfo.shareId));
            }
            return map;
        }

        /**
         * On success the committed id from data.content replaces imgId and a copy is returned; the
         * copy constructor keeps errCode, imgId, file and circleId but leaves the thumbnail and
         * replacement fields at their defaults.
         */
        @Override
        protected CircleImageKssItem handleCommitUploadResult(CircleImageKssItem remoteInfo, JSONObject json) throws UnretriableException, RetriableException, AuthenticationException {
            try {
                int errorCode = json.getInt("code");
                if (errorCode == 0) {
                    remoteInfo.imgId = json.getJSONObject("data").getJSONObject("content").getLong("id");
                    return new CircleImageKssItem(remoteInfo);
                } else {
                    return  handleErrorResponse(errorCode, json);
                }
            } catch (JSONException e) {
                throw new UnretriableException(e);
            }
        }

        /**
         * Always throws, so the return type only lets callers write return
         * handleErrorResponse(...). For 50010 the retry value comes from data.retryAfter, with
         * 300000 used when it is 0 or absent, since optInt yields 0 for a missing key; any other
         * code becomes an UnretriableException carrying result, reason and description, each empty
         * when absent.
         */
        private CircleImageKssItem handleErrorResponse(int errorCode, JSONObject json) throws UnretriableException, RetriableException {
            switch (errorCode) {
                case 50010: {
                    JSONObject data = json.optJSONObject("data");
                    int retryAfter = 0;
                    if (data != null) {
                        retryAfter = data.optInt("retryAfter");
                    }
                    throw new RetriableException("Retry After Seconds", (retryAfter == 0 ? 300000 : retryAfter));
                }
                default: {
                    String result = json.optString("result");
                    String reason = json.optString("reason");
                    String description = json.optString("description");
                    throw new UnretriableException("code:" + errorCode
                            + " result:" + result
                            + " reason:" + reason
                            + " description:" + description);
                }
            }
        }
    }

    /**
     * Per-upload state shared by BaseMaster, the Requester steps and the caller: inputs copied
     * from the request, imgId filled in by the request-upload and commit handlers, and errCode
     * from the base class.
     */
    public static class CircleImageKssItem extends BaseKssItem {
        File file;
        long circleId;
        long imgId;
        boolean isThumbnail;
        long replaceImageId;
        File tmpThumbnailFile;
        long shareId;

        public long getImageId() {
            return imgId;
        }

        /**
         * Both ids must be positive, so the request's defaults (-1 and 0) mean a normal or
         * thumbnail upload.
         */
        public boolean isUseToReplaceThumbnail() {
            return (replaceImageId > 0) && (shareId > 0);
        }

        public CircleImageKssItem() {
        }

        CircleImageKssItem(CircleImageKssItem circleImageKssItem) {
            super(circleImageKssItem);
            imgId = circleImageKssItem.imgId;
            file = circleImageKssItem.file;
            circleId = circleImageKssItem.circleId;
        }
    }
}
