/*
 * Models one queued share of photos to a circle, stored as a database row through BaseRecord's
 * @CursorColumn mapping. Plain fields map straight to columns. The members and sendinfo columns
 * are decoded by hand in onColumnDataAssign and encoded in toContentValues: members as a
 * comma-joined id list, sendinfo as Gson JSON bytes. The static builders stamp the current time,
 * take the creator from the account name and fill a SendInfo with the photos for each kind of
 * share. Errors live in errMsg as a small JSON object whose errCode decides isSucceed.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingShareRecord extends BaseRecord {
    private static final String TAG = "PendingShareRecord";
    
    /**
     * Record kinds stored in the type column. needShareAck treats 0x01, 0x02 and 0x09 apart from
     * the rest, and buildOwnedImageRecord maps share types onto 0x03 through 0x08.
     */
    public static final int TYPE_LOCAL_FILE = 0x01;
    public static final int TYPE_EVENTS = 0x02;
    public static final int TYPE_OLD_DAYS = 0x03;
    public static final int TYPE_NEW_PHOTO = 0x04;
    public static final int TYPE_GROUP_NEW_PHOTO = 0x05;
    public static final int TYPE_ACT_SEND = 0x06;
    public static final int TYPE_FACE = 0x07;
    public static final int TYPE_ACTIVE = 0x08;
    public static final int TYPE_AUTO_SEND_LOCAL_FILE = 0x09;

    /**
     * Stages kept in the status column; setStatus stores any int without checking it against
     * these.
     */
    public static final int STATUS_PENDING = 0x01;
    public static final int STATUS_STARTED = 0x02;
    public static final int STATUS_FINISHED = 0x03;

    /**
     * Codes stored inside errMsg as {"errCode": n}. ERR_NONE is also what getErrCode returns for
     * empty, unparsable or key-less text, so isSucceed is true in those cases too.
     */
    public static final int ERR_NONE = 0;
    public static final int ERR_TIMEOUT = 1;
    public static final int ERR_DB_DO_NOT_MATCH = 2;
    public static final int ERR_DB_INSERT = 3;
    public static final int ERR_CANCLED = 4;
    public static final int ERR_REQUEST_FAILED = 5;
    public static final int ERR_NO_WIFI = 6;
    public static final int ERR_CUSTOM = 100;

    /**
     * -1 means the row has not been inserted yet; toContentValues drops _id while it is negative
     * so the database assigns one.
     */
    @CursorColumn("_id")
    long dbId = -1;
    @CursorColumn("circleId")
    long circleId;
    @CursorColumn("shareId")
    long shareId;
    @CursorColumn("creator")
    long creator;
    @CursorColumn("createTime")
    long createTime;
    @CursorColumn("retryTime")
    long retryTime;
    @CursorColumn("type")
    int type;
    @CursorColumn("status")
    int status;
    @CursorColumn("errMsg")
    String errMsg;
    @CursorColumn("circleName")
    String circleName;
    @CursorColumn("is_real_record")
    boolean isRealRecord;
    /**
     * Receiver ids, kept out of the annotated mapping because the column holds them as one
     * comma-separated string, e.g. [12, 34] as "12,34".
     */
    ArrayList<Long> members;
    /**
     * Photo payload, stored in the sendinfo column as the bytes of its Gson JSON.
     */
    SendInfo sendInfo;

    // Not save to db, only used when do sending stuff.
    JSONObject sendResult;
    /**
     * The builders set this to their build time in milliseconds; the no-arg constructor sets -1.
     * It has no column annotation.
     */
    long recId;

    private PendingShareRecord(long recId) {
        this.recId = recId;
    }

    PendingShareRecord() {
        this(-1);
    }

    /**
     * Decodes the two columns that need custom handling and returns true for them, and false for
     * any other column. A null or empty members string leaves members unset. A non-numeric entry
     * makes Long.parseLong throw NumberFormatException.
     */
    @Override
    protected boolean onColumnDataAssign(String colName, Object value) {
        if ("members".equals(colName)) {
            String tmp = (String) value;
            if (!TextUtils.isEmpty(tmp)) {
                String[] strs = tmp.split(",");
                members = new ArrayList<>();
                for (String mid : strs) {
                    members.add(Long.parseLong(mid));
                }
            }

            return true;
        } else if ("sendinfo".equals(colName)) {
            if (value != null) {
                // The blob is read as UTF-8 and parsed by Gson; a null blob leaves sendInfo unset.
                String tmp = new String((byte[]) value, StandardCharsets.UTF_8);
                sendInfo = SendInfo.createSendInfo(tmp);
            }

            return true;
        }

        return false;
    }

    /**
     * Starts from the base class's values, then replaces members and sendinfo with their encoded
     * forms so they can be read back by onColumnDataAssign.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();

        // Override members column
        cv.put("members", TextUtils.join(",", members));

        // Override sendinfo column
        cv.put("sendinfo", sendInfo.toJsonString().getBytes());

        // Do not insert negative id
        if (dbId < 0) {
            cv.remove("_id");
        }

        return cv;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getDbId() {
        return dbId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getShareId() {
        return this.shareId;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public long getCreator() {
        return this.creator;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setRetryTime(long time) {
        this.retryTime = time;
    }

    public void setCircleName(String name) {
        circleName = name;
    }

    public String getCircleName() {
        return this.circleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMembers(ArrayList<Long> members) {
        this.members = members;
    }

    public ArrayList<Long> getMembers() {
        return this.members;
    }

    public SendInfo getSendInfo() {
        return sendInfo;
    }

    /**
     * Wraps the code as JSON, so setError(ERR_TIMEOUT) stores {"errCode":1} in errMsg.
     */
    public void setError(int errCode) {
        errMsg = getErrorJson(errCode).toString();
    }

    /**
     * A JSONException here is only logged, and the empty object is still returned.
     */
    public static JSONObject getErrorJson(int errCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", errCode);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
        }

        return json;
    }

    /**
     * Inverse of getErrorJson: "{\"errCode\":5}" gives ERR_REQUEST_FAILED, while "", "oops" or
     * "{}" all give ERR_NONE because parse errors are swallowed.
     */
    public static int getErrCode(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return ERR_NONE;
        }

        JSONObject json;
        try {
            json = new JSONObject(errMsg);
            if (json.has("errCode")) {
                return json.getInt("errCode");
            }
        } catch (JSONException e) {
        }

        return ERR_NONE;
    }

    /**
     * Stores the text as given; only an errCode key in it affects getErrCode and isSucceed.
     */
    public void setError(String json) {
        errMsg = json;
    }

    public boolean isSucceed() {
        return getErrCode() == PendingShareRecord.ERR_NONE;
    }

    public void setSendResult(JSONObject json) {
        this.sendResult = json;
    }

    public int getErrCode() {
        return getErrCode(errMsg);
    }

    /**
     * Sets the persisted is_real_record flag; nothing else in this class reads it besides
     * isRealRecord.
     */
    public void shareRecordSent() {
        isRealRecord = true;
    }

    public boolean isRealRecord() {
        return isRealRecord;
    }

    /**
     * Equality looks only at type, circleId and shareId, so two records differing in dbId, members
     * or photos still compare equal.
     */
    @Override
    public boolean equals(Object rec) {
        if (rec instanceof PendingShareRecord) {
            PendingShareRecord peRecord = (PendingShareRecord) rec;
            return type == peRecord.type
               && circleId == peRecord.circleId && shareId == peRecord.shareId;
        }

        return false;
    }

    /**
     * One PhotoRecord per path with only localFilePath set; eventId and collectId keep their -1
     * defaults.
     */
    private static SendInfo createLocalImageSendInfo(ArrayList<String> imgPaths) {
        SendInfo info = new SendInfo();
        info.photos = new ArrayList<PhotoRecord>();

        for (String path : imgPaths) {
            PhotoRecord pr = new PhotoRecord();
            pr.localFilePath = path;
            info.photos.add(pr);
        }

        return info;
    }

    /**
     * Same photo list as a local share, plus the event's id and tag name.
     */
    private static SendInfo createEventSendInfo(long eventId, ArrayList<String> imgPaths,
            String tagName) {
        SendInfo info = new SendInfo();
        info.photos = new ArrayList<PhotoRecord>();

        for (String path : imgPaths) {
            PhotoRecord pr = new PhotoRecord();
            pr.localFilePath = path;
            info.photos.add(pr);
        }

        info.tagName = tagName;
        info.eventId = eventId;

        return info;
    }

    /**
     * Same photo list as a local share, plus the collect id; eventId stays -1.
     */
    private static SendInfo createCollectSendInfo(long collectId, ArrayList<String> imgPaths) {
        SendInfo info = new SendInfo();
        info.photos = new ArrayList<PhotoRecord>();

        for (String path : imgPaths) {
            PhotoRecord pr = new PhotoRecord();
            pr.localFilePath = path;
            info.photos.add(pr);
        }
        info.collectId = collectId;

        return info;
    }

    /**
     * Only shares flagged isToSend become PhotoRecords, copying imgId, size and orientation. The
     * three image strings are built by FaceShareHelper from the whole list, including unselected
     * shares.
     */
    private static SendInfo createOwnedSendInfo(ArrayList<SharePhotoInfo> shares) {
        SendInfo info = new SendInfo();
        info.photos = new ArrayList<PhotoRecord>();

        for(SharePhotoInfo share : shares) {
            if (!share.isToSend) {
                continue;
            }
            PhotoRecord pr = new PhotoRecord();
            pr.imgId = share.photo.imgId;
            pr.width = share.photo.width;
            pr.height = share.photo.height;
            pr.orientation = share.photo.orientation;
            info.photos.add(pr);
        }

        StringBuilder imagesToSend = new StringBuilder();
        StringBuilder imagesToIgnore = new StringBuilder();
        StringBuilder imagesWithoutPeople = new StringBuilder();
        FaceShareHelper.createShareV2ImageParam(imagesToSend, imagesToIgnore,
                imagesWithoutPeople, shares);

        info.imagesToSend = imagesToSend.toString();
        info.imagesToIgnore = imagesToIgnore.toString();
        info.imagesWithoutPeople = imagesWithoutPeople.toString();
        return info;
    }

    public static class SendInfo {
        @SerializedName(value = "imagesToSend")
        String imagesToSend;
        @SerializedName(value = "imagesToIgnore")
        String imagesToIgnore;
        @SerializedName(value = "imagesWithoutPeople")
        String imagesWithoutPeople;
        @SerializedName(value = "photos")
        ArrayList<PhotoRecord> photos;
        /**
         * -1 unless set by createEventSendInfo.
         */
        @SerializedName(value = "eventId")
        long eventId = -1;
        /**
         * -1 unless set by createCollectSendInfo.
         */
        @SerializedName(value = "collectId")
        long collectId = -1;
        @SerializedName(value = "tagName")
        String tagName;

        public ArrayList<PhotoRecord> getPhotos() {
            return photos;
        }

        /**
         * Private, but callable from the enclosing record, which uses these two methods to write
         * and read the sendinfo column.
         */
        private String toJsonString() {
            return new Gson().toJson(this);
        }

        private static SendInfo createSendInfo(String jsonStr) {
            return new Gson().fromJson(jsonStr, SendInfo.class);
        }

        public long getEventId() {
            return eventId;
        }

        public long getCollectId() {
            return collectId;
        }

        public String getImagesToSend() {
            return imagesToSend;
        }

        public String getImagesToIgnore() {
            return imagesToIgnore;
        }

        public String getImagesWithoutPeople() {
            return imagesWithoutPeople;
        }
    }

    /**
     * Pairs a photo with whether the user chose to send it and a people id; createOwnedSendInfo
     * reads photo and isToSend directly.
     */
    public static class SharePhotoInfo {
        private PhotoRecord photo;
        private boolean isToSend;
        private String peopleId;

        public SharePhotoInfo(PhotoRecord photo, boolean isToSend, String peopleId) {
            this.photo = photo;
            this.isToSend = isToSend;
            this.peopleId = peopleId;
        }

        public PhotoRecord getPhoto() {
            return photo;
        }

        public boolean isToSend() {
            return isToSend;
        }

        public String getPeopleId() {
            return this.peopleId;
        }
    }

    /**
     * The same timestamp becomes recId, createTime and shareId. The creator is the current account
     * name parsed as a long, so a non-numeric name throws NumberFormatException. The caller's
     * members list and type are stored as given.
     */
    public static PendingShareRecord buildLocalImageRecord(
            long circleId, ArrayList<Long> members, String circelName,
            ArrayList<String> imgPaths, int type) {
        long now = System.currentTimeMillis();
        PendingShareRecord record = new PendingShareRecord(now);

        record.circleId = circleId;
        record.members = members;
        record.creator = Long.parseLong(BrandUtils.getXiaomiAccount().name);
        record.createTime = now;
        record.type = type;
        record.circleName = circelName;
        record.sendInfo = createLocalImageSendInfo(imgPaths);
        record.shareId = now;

        return record;
    }

    /**
     * members holds only the creator, and eventName is used both as circleName and as the
     * payload's tagName.
     */
    public static PendingShareRecord buildEventImageRecord(
            long circleId, long eventId, String eventName, ArrayList<String> imgPaths) {
        long now = System.currentTimeMillis();
        long creator = Long.parseLong(BrandUtils.getXiaomiAccount().name);
        ArrayList<Long> members = new ArrayList<Long>();
        members.add(creator);
        PendingShareRecord record = new PendingShareRecord(now);
        
        record.circleId = circleId;
        record.members = members;
        record.creator = creator;
        record.createTime = now;
        record.type = TYPE_EVENTS;
        record.circleName = eventName;
        record.sendInfo = createEventSendInfo(eventId, imgPaths, eventName);
        record.shareId = now;

        return record;
    }

    /**
     * Like buildLocalImageRecord, but the payload also carries collectId.
     */
    public static PendingShareRecord buildCollectImageRecord(long circleId,
            ArrayList<Long> members, String circelName,
            ArrayList<String> imgPaths, int type, long collectId) {
        long now = System.currentTimeMillis();
        PendingShareRecord record = new PendingShareRecord(now);

        record.circleId = circleId;
        record.members = members;
        record.creator = Long.parseLong(BrandUtils.getXiaomiAccount().name);
        record.createTime = now;
        record.type = type;
        record.circleName = circelName;
        record.sendInfo = createCollectSendInfo(collectId, imgPaths);
        record.shareId = now;

        return record;
    }

    /**
     * shareId is -1 here rather than the timestamp.
     */
    public static PendingShareRecord buildOwnedImageRecord(
            long circleId, String circleName, ArrayList<Long> maybeReceivers,
            ArrayList<SharePhotoInfo> shares, int shareType) {
        long now = System.currentTimeMillis();
        long creator = Long.parseLong(BrandUtils.getXiaomiAccount().name);
        // A non-empty receiver list is cloned, so later changes to the caller's list do not reach
        // the record.
        ArrayList<Long> receivers = (maybeReceivers != null
                && maybeReceivers.size() > 0) 
                ? ((ArrayList<Long>)maybeReceivers.clone())
                : new ArrayList<Long>();

        // No explicit receivers: the creator is the only member
        if (receivers.size() <= 0) {
            receivers.add(creator);
        }

        PendingShareRecord record = new PendingShareRecord(now);

        record.circleId = circleId;
        record.members = receivers;
        record.creator = creator;
        record.createTime = now;
        record.circleName = circleName;
        record.shareId = -1L;
        record.sendInfo = createOwnedSendInfo(shares);

        // Map the share type onto the pending record type
        switch (shareType) {
            case 2:
                record.type = PendingShareRecord.TYPE_FACE;
                break;

            case 4:
                record.type = PendingShareRecord.TYPE_ACTIVE;
                break;

            case 6:
                record.type = PendingShareRecord.TYPE_ACT_SEND;
                break;

            case 7:
                record.type = PendingShareRecord.TYPE_OLD_DAYS;
                break;

            case 8:
                record.type = PendingShareRecord.TYPE_NEW_PHOTO;
                break;
                
            case 9:
                record.type = PendingShareRecord.TYPE_GROUP_NEW_PHOTO;
                break;

            // Any other shareType leaves type at 0, which matches no TYPE_ constant.
            default:
                break;
        }

        return record;
    }

    /**
     * True for every type except local-file, event and auto-send local-file shares: TYPE_FACE
     * gives true and TYPE_EVENTS false. A type of 0 also gives true.
     */
    public boolean needShareAck() {
        return type != TYPE_LOCAL_FILE
                && type != TYPE_EVENTS
                && type != TYPE_AUTO_SEND_LOCAL_FILE;
    }
}
