/*
 * Models one photo share and converts it between server JSON (two layouts), database rows, a
 * stored circle summary and a pending upload. Per-image data lives in ImageIds as parallel lists
 * indexed like the id list, and getPhotoRecord reads one index of those lists back into a
 * PhotoRecord. Database rows arrive column by column through onColumnDataAssign, which splits the
 * comma-joined strings that toContentValues writes. Records order by sort time alone. The nested
 * ShareComment holds one share's comments and counts the unread ones.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.brand.data.ImageIds;
import com.xiaomi.facephoto.brand.data.TargetUsers;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloning goes through Object.clone, which is shallow, so a clone shares its User, ImageIds,
 * TargetUsers and ShareComment objects with the original.
 */
public class ShareRecord extends BaseRecord implements Cloneable, Comparable<ShareRecord> {
    private static final String TAG = "ShareRecord";

    /**
     * Fake types are chosen only by createFromPendingRecord, for pending uploads that have not
     * finished successfully; the default value 0 (normal) stays whenever no builder sets a type.
     */
    public static final int SHARE_TYPE_NORMAL = 0;
    public static final int SHARE_TYPE_EVENT = 1;
    public static final int SHARE_TYPE_SERVER_FAKE = 2;
    public static final int SHARE_TYPE_LOCAL_FAKE = 3;
    public static final int SHARE_TYPE_EVENT_FAKE = 4;    // 本地虚拟的事件分享记录

    public static final String SERVER_SHARE_TYPE_IMAGE = "image";
    public static final String SERVER_SHARE_TYPE_VIDEO = "video";

    /**
     * The server's status field is stored as-is; createFromPendingRecord picks among sent,
     * waiting_wifi, sending and fail.
     */
    public static final String SHARE_STATUS_SENT = "normal";
    public static final String SHARE_STATUS_WAITING_WIFI = "waiting_wifi"; // 等待wifi
    public static final String SHARE_STATUS_SENDING = "sending"; // uploading
    public static final String SHARE_STATUS_FAIL = "fail";
    public static final String SHARE_STATUS_DELETED = "deleted";

    @CursorColumn("shareId")
    long mShareId;
    /**
     * compareTo orders by this value alone, so records with equal sort times compare equal
     * whatever their other fields hold.
     */
    @CursorColumn("sortTime")
    long mSortTime; // for sort, maybe modifyTime or createTime
    @CursorColumn("createTime")
    long mCreateTime;
    @CursorColumn("modifyTime")
    long mModifyTime;
    @CursorColumn("extraId")
    long mExtraId; // e.g. event record id
    @CursorColumn("shareType")
    public int mShareType;
    @CursorColumn("tagName")
    String mTagName; // e.g. event name
    @CursorColumn("type")
    String mType;
    @CursorColumn("shareStatus")
    String mShareStatus;

    /**
     * These untagged fields are filled from their columns in onColumnDataAssign and written by
     * toContentValues.
     */
    User mFromUser;
    /**
     * Index i of each per-image list in ImageIds (orientation, width, height, date taken, storage
     * type, local path) describes the i-th id.
     */
    ImageIds mImageIds;
    TargetUsers mTargetUsers;

    /**
     * The JSON builders take this from their circleId argument rather than from the JSON.
     */
    @CursorColumn("circleId")
    public long circleId; // circle id
    /**
     * Set to true only by createFromPendingRecord.
     */
    private boolean isFakeRecord;
    /**
     * Filled only by buildFromCircleDB and createFromPendingRecord; the other builders leave it 0.
     */
    public int imageCount;

    private ShareComment mShareComment;

    public long getSortTime() {
        return mSortTime;
    }

    public String getType() {
        return mType;
    }

    public String getTagName() {
        return mTagName;
    }

    public long getExtraId() {
        return mExtraId;
    }

    public int getShareType() {
        return mShareType;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public User getFromUser() {
        return mFromUser;
    }

    public void setFromUser(User fromUser) {
        this.mFromUser = fromUser;
    }

    public ImageIds getImageIds() {
        return mImageIds;
    }

    public void setImageIds(ImageIds imageIds) {
        this.mImageIds = imageIds;
    }

    public TargetUsers getTargetUsers() {
        return mTargetUsers;
    }

    public String getShareStatus() {
        return mShareStatus;
    }

    public long getShareId() {
        return mShareId;
    }

    public ShareComment getShareComment() {
        return mShareComment;
    }

    public void setShareComment(ShareComment shareComment) {
        this.mShareComment = shareComment;
    }

    public boolean isFakeRecord() {
        return isFakeRecord;
    }

    /**
     * Written to the is_local_record column: 1 when the share type is SHARE_TYPE_LOCAL_FAKE, 0 for
     * any other type.
     */
    private static final long SERVER_RECORD = 0;
    private static final long LOCAL_RECORD = 1;

    @Override
    public int compareTo(ShareRecord another) {
        // A null argument sorts before this record.
        if (another == null) {
            return 1;
        } else {
            // Example: sort times 500 and 300 give l = 200, so the result is 1.
            long l = getSortTime() - another.getSortTime();

            if (l > 0) {
                return 1;
            } else if (l == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    public ShareRecord clone() {
        ShareRecord o = null;
        try {
            o = (ShareRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    protected boolean onColumnDataAssign(String columnName, Object columnValue) {
        if ("fromUser".equals(columnName)) {
            // The cast unboxes, so the column value must arrive as a Long; any other type throws
            // ClassCastException.
            long fromUserId = (long) columnValue;

            mFromUser = new User();
            mFromUser.setUserId(String.valueOf(fromUserId));
        } else if ("targetUsers".equals(columnName)) {
            String targetUsers = (String)columnValue;

            if (!TextUtils.isEmpty(targetUsers)) {
                ArrayList<User> userList = new ArrayList<>();
                mTargetUsers = new TargetUsers();
                // Example: "12,34" yields two Users with ids "12" and "34". Pieces are neither
                // trimmed nor deduplicated.
                String[] userIds = targetUsers.split(",");
                for (String id : userIds){
                    User user = new User();
                    user.setUserId(id);
                    userList.add(user);
                }
                mTargetUsers.setTargetUsers(userList);
            }
        } else if ("imageIds".equals(columnName)) {
            String imageIds = (String)columnValue;

            if (!TextUtils.isEmpty(imageIds)) {
                String[] imageIdsArray = imageIds.split(",");
                // Arrays.asList gives a fixed-size list backed by the array, so later add or
                // remove calls on these ids throw UnsupportedOperationException.
                List<String> imageIdsList = Arrays.asList(imageIdsArray);
                // Reuses an ImageIds that the orientation column may already have created, keeping
                // lists already set on it.
                if (mImageIds == null) {
                    mImageIds = new ImageIds();
                }
                mImageIds.setImageIds(imageIdsList);
            }
        } else if ("orientation".equals(columnName)) {
            String orientationString = (String)columnValue;

            if (!TextUtils.isEmpty(orientationString)) {
                String[] orientationsArray = orientationString.split(",");
                List<Integer> orientationsList = new ArrayList<>();
                for (String orientation : orientationsArray) {
                    // Integer.parseInt throws NumberFormatException on any non-numeric piece.
                    orientationsList.add(Integer.parseInt(orientation));
                }

                if (mImageIds == null) {
                    mImageIds = new ImageIds();
                }
                mImageIds.orientationsList = orientationsList;
            }
        } else if ("image_heights".equals(columnName)) {
            String heightString = (String) columnValue;
            if (!TextUtils.isEmpty(heightString)) {
                String[] heightArray = heightString.split(",");
                List<Integer> heightList = new ArrayList<>();
                for (String s : heightArray) {
                    heightList.add(Integer.parseInt(s));
                }

                // Unlike ids and orientations, the height, width, date and storage columns assume
                // mImageIds already exists. They rely on imageIds or orientation having been
                // assigned earlier for the same row.
                mImageIds.heights = heightList;
            }
        } else if ("image_widths".equals(columnName)) {
            String widthString = (String) columnValue;
            if (!TextUtils.isEmpty(widthString)) {
                String[] widthArray = widthString.split(",");
                List<Integer> widthList = new ArrayList<>();
                for (String s : widthArray) {
                    widthList.add(Integer.parseInt(s));
                }

                mImageIds.widths = widthList;
            }
        } else if ("date_takens".equals(columnName)) {
            String takenString = (String) columnValue;
            if (!TextUtils.isEmpty(takenString)) {
                String[] takenArray = takenString.split(",");
                List<Long> takenList = new ArrayList<>();
                for (String s : takenArray) {
                    takenList.add(Long.parseLong(s));
                }

                mImageIds.dateTakens = takenList;
            }
        } else if ("storage_types".equals(columnName)) {
            String type = (String) columnValue;
            if (!TextUtils.isEmpty(type)) {
                String[] typeArray = type.split(",");
                List<Integer> types = new ArrayList<>();
                for (String s : typeArray) {
                    types.add(Integer.parseInt(s));
                }
                mImageIds.storageTypes = types;
            }
        } else if ("is_local_record".equals(columnName)) {
            // Consumed but not stored, since toContentValues derives this flag from mShareType.
            return true;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base class values, then adds the object-backed columns as comma-joined
        // strings that onColumnDataAssign splits back apart.
        ContentValues values = super.toContentValues();

        // mFromUser and mImageIds must be set here. The id is written as its string, while the
        // reader casts the stored value to long.
        values.put("fromUser", mFromUser.getUserId());
        // A null TargetUsers stores a null column, which the reader skips as empty.
        values.put("targetUsers", mTargetUsers == null ? null : mTargetUsers.getStates());
        values.put("imageIds", TextUtils.join(",", mImageIds.getImageIds()));
        values.put("orientation", TextUtils.join(",", mImageIds.orientationsList));
        values.put("image_heights", TextUtils.join(",", mImageIds.heights));
        values.put("image_widths", TextUtils.join(",", mImageIds.widths));
        values.put("date_takens", TextUtils.join(",", mImageIds.dateTakens));
        values.put("storage_types", TextUtils.join(",", mImageIds.storageTypes));
        values.put("is_local_record",
                mShareType == SHARE_TYPE_LOCAL_FAKE ? LOCAL_RECORD : SERVER_RECORD);

        return values;
    }

    public PhotoRecord getPhotoRecord(int idx) {
        // Returns null for a negative or too-large index, or when there are no ids.
        if (idx < 0 || mImageIds == null || mImageIds.getImageIds() == null || idx >= mImageIds.getImageIds().size()) {
            return null;
        }

        PhotoRecord photoRecord = new PhotoRecord();
        photoRecord.shareRecordId = mShareId;
        photoRecord.circleId = circleId;
        // The sender id must be numeric, or Long.parseLong throws.
        photoRecord.ownerUserId = Long.parseLong(mFromUser.getUserId());
        // Each parallel list is checked separately. A null or short list falls back to 0 for
        // width, height and orientation, and to 2 for storage type.
        photoRecord.width = (mImageIds.widths != null && mImageIds.widths.size() > idx) ? mImageIds.widths.get(idx) : 0;
        photoRecord.height = (mImageIds.heights != null && mImageIds.heights.size() > idx) ? mImageIds.heights.get(idx) : 0;
        photoRecord.storageType = (mImageIds.storageTypes != null && mImageIds.storageTypes.size() > idx) ? mImageIds.storageTypes.get(idx) : 2;
        photoRecord.orientation = (mImageIds.orientationsList != null && mImageIds.orientationsList.size() > idx) ? mImageIds.orientationsList.get(idx) : 0;
        // Ids of fake records may not be numbers. If parsing or the local-path lookup throws, the
        // id string itself becomes the file path. If parsing succeeded but the path lookup failed,
        // imgId keeps the parsed value.
        if (mShareType == SHARE_TYPE_LOCAL_FAKE || mShareType == SHARE_TYPE_EVENT_FAKE) {
            try {
                photoRecord.imgId = Long.parseLong(mImageIds.getImageIds().get(idx));
                photoRecord.localFilePath = mImageIds.mLocalPaths.get(idx);
            } catch (Exception e) {
                photoRecord.localFilePath = mImageIds.getImageIds().get(idx);
            }
        } else {
            // No catch on this branch, so a non-numeric id throws NumberFormatException. Date
            // taken is read only for non-fake types.
            photoRecord.imgId = Long.parseLong(mImageIds.getImageIds().get(idx));
            photoRecord.dateTaken = (mImageIds.dateTakens != null && mImageIds.dateTakens.size() > idx) ? mImageIds.dateTakens.get(idx) : 0;
        }
        return photoRecord;
    }

    /**
     * Parses the layout in which image data sits in a nested contentJson string. Returns null for
     * a null object, or when contentJson is missing or not valid JSON; optString gives "" for a
     * missing key, and "" fails to parse too.
     */
    public static ShareRecord buildFromJson(JSONObject jsonObject, long circleId) {
        if (jsonObject == null) {
            return null;
        }

        List<String> imageIdsList = new ArrayList<>();
        List<Integer> orientationsList = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        List<Integer> heights = new ArrayList<>();
        List<Long> takenList = new ArrayList<>();
        List<Integer> storageTypes = new ArrayList<>();
        ShareRecord sRecord = new ShareRecord();
        sRecord.mType = jsonObject.optString("type");
        // This layout carries the share id under id, while buildFromCircleJson reads shareId.
        sRecord.mShareId = jsonObject.optLong("id");
        sRecord.mShareStatus = jsonObject.optString("status");

        try {
            JSONObject contentJson = new JSONObject(jsonObject.optString("contentJson"));

            if (contentJson != null) {
                User fromUser = new User();
                fromUser.setUserId(contentJson.optString("fromUser"));
                sRecord.mFromUser = fromUser;

                sRecord.mCreateTime = contentJson.optLong("createTime");
                sRecord.mModifyTime = contentJson.optLong("modifyTime");
                sRecord.mSortTime = contentJson.optLong("sortTime");

                // imageIds json
                JSONArray imageIdsJsonArray = contentJson.optJSONArray("imageIds");
                if (imageIdsJsonArray != null) {
                    for (int i = 0; i < imageIdsJsonArray.length(); i++) {
                        JSONObject imageInfoJson = imageIdsJsonArray.optJSONObject(i);
                        if (imageInfoJson != null) {
                            // Each image object appends to all six lists together, keeping them
                            // aligned by index, while non-object entries are skipped. Height is
                            // read from the length key.
                            imageIdsList.add(imageInfoJson.optString("id"));
                            orientationsList.add(imageInfoJson.optInt("orientation"));
                            widths.add(imageInfoJson.optInt("width"));
                            heights.add(imageInfoJson.optInt("length"));
                            takenList.add(imageInfoJson.optLong("dateTaken"));
                            // thumbnail maps to storage type 1; any other value, or a missing key,
                            // maps to 2.
                            if (imageInfoJson.has("storageType")) {
                                String type = imageInfoJson.optString("storageType");
                                if ("thumbnail".equals(type)) {
                                    storageTypes.add(1);
                                } else {
                                    storageTypes.add(2);
                                }
                            } else {
                                storageTypes.add(2);
                            }
                        }
                    }
                }

                long eventId = contentJson.optLong("eventId");
                // A positive eventId makes this an event share carrying the event id and name.
                // Otherwise mShareType keeps its default 0, SHARE_TYPE_NORMAL.
                if (eventId > 0) {
                    String eventName = contentJson.optString("eventName");

                    sRecord.mExtraId = eventId;
                    sRecord.mTagName = eventName;
                    sRecord.mShareType = ShareRecord.SHARE_TYPE_EVENT;
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, "ShareRecord buildFromJson JSONException", e);
            return null;
        }

        // The lists are attached even when empty, so a record returned here has non-null ImageIds
        // and lists.
        ImageIds imageIds = new ImageIds();
        imageIds.setImageIds(imageIdsList);
        sRecord.mImageIds = imageIds;
        sRecord.getImageIds().orientationsList = orientationsList;
        sRecord.getImageIds().heights = heights;
        sRecord.getImageIds().widths = widths;
        sRecord.getImageIds().dateTakens = takenList;
        sRecord.getImageIds().storageTypes = storageTypes;
        sRecord.circleId = circleId;

        return sRecord;
    }

    /**
     * Parses the circle layout: ids come from an ordered array, and per-image info is looked up by
     * id in the imageIdToInfo object. Returns a record for any non-null input. Type, times and
     * event fields stay at their defaults.
     */
    public static ShareRecord buildFromCircleJson(JSONObject jsonObject, long circleId) {

        if (jsonObject == null) {
            return null;
        }

        List<String> imageIdsList = new ArrayList<>();
        List<Integer> orientationsList = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        List<Integer> heights = new ArrayList<>();
        List<Long> takenList = new ArrayList<>();
        List<Integer> storageTypes = new ArrayList<>();
        ShareRecord sRecord = new ShareRecord();
        sRecord.mShareId = jsonObject.optLong("shareId");
        sRecord.mShareStatus = jsonObject.optString("status");

        User fromUser = new User();
        // The sender id is taken as a string here; getPhotoRecord later needs it to be numeric.
        fromUser.setUserId(jsonObject.optString("fromUser"));
        sRecord.mFromUser = fromUser;

        JSONObject imageIdsJson = jsonObject.optJSONObject("imageIds");
        if (imageIdsJson != null) {
            JSONArray imageIds = imageIdsJson.optJSONArray("imageIds");
            JSONObject imageIdToInfo = imageIdsJson.optJSONObject("imageIdToInfo");
            if (imageIds != null) {
                for (int i = 0; i < imageIds.length(); i++) {
                    // imageIds array
                    String imageId = imageIds.optString(i);
                    imageIdsList.add(imageId);
                    // imageIdToInfo json
                    if (imageIdToInfo != null) {
                        // Only ids with an info object add entries to the other lists, so those
                        // lists can be shorter than the id list. getPhotoRecord's size checks then
                        // fall back to defaults past their end.
                        JSONObject imageInfoJson = imageIdToInfo.optJSONObject(imageId);
                        if (imageInfoJson != null) {
                            orientationsList.add(imageInfoJson.optInt("orientation"));
                            widths.add(imageInfoJson.optInt("width"));
                            heights.add(imageInfoJson.optInt("length"));
                            takenList.add(imageInfoJson.optLong("dateTaken"));
                            if (imageInfoJson.has("storageType")) {
                                String type = imageInfoJson.optString("storageType");
                                if ("thumbnail".equals(type)) {
                                    storageTypes.add(1);
                                } else {
                                    storageTypes.add(2);
                                }
                            } else {
                                storageTypes.add(2);
                            }
                        }
                    }
                }
            }
        }

        ImageIds imageIds = new ImageIds();
        imageIds.setImageIds(imageIdsList);
        sRecord.mImageIds = imageIds;
        sRecord.getImageIds().orientationsList = orientationsList;
        sRecord.getImageIds().heights = heights;
        sRecord.getImageIds().widths = widths;
        sRecord.getImageIds().dateTakens = takenList;
        sRecord.getImageIds().storageTypes = storageTypes;
        sRecord.circleId = circleId;

        return sRecord;
    }

    /**
     * Builds a minimal record from stored values for a circle's latest share. Sets only the
     * sender, image count, status, ids and orientations; circleId, shareId and the times stay 0.
     */
    public static ShareRecord buildFromCircleDB(String latestShareRecordFromUser,
                                                int latestShareRecordImageCount,
                                                String shareStatus,
                                                String imageIdsString,
                                                String orientationsString) {
        User fromUser = new User();
        fromUser.setUserId(latestShareRecordFromUser);

        ShareRecord sShareRecord = new ShareRecord();
        sShareRecord.mFromUser = fromUser;
        sShareRecord.imageCount = latestShareRecordImageCount;
        sShareRecord.mShareStatus = shareStatus;

        // imageIds
        if (!TextUtils.isEmpty(imageIdsString)) {
            // Copied into an ArrayList so the id list stays growable, unlike the bare fixed-size
            // list from Arrays.asList.
            List<String> imgIdsList = new ArrayList<>(Arrays.asList(imageIdsString.split(",")));
            ImageIds imageIds = new ImageIds();
            imageIds.setImageIds(imgIdsList);
            sShareRecord.mImageIds = imageIds;
        }

        // orientationsString
        if (!TextUtils.isEmpty(orientationsString)) {
            String[] orientationsArray = orientationsString.split(",");
            List<Integer> orientationsList = new ArrayList<>();
            for (String orientation : orientationsArray) {
                orientationsList.add(Integer.parseInt(orientation));
            }
            // Goes through getImageIds(), so a non-empty orientation string needs a non-empty id
            // string to have created the ImageIds first.
            sShareRecord.getImageIds().orientationsList = orientationsList;
        }

        return sShareRecord;
    }

    /**
     * Builds a display record for an upload in the pending queue, reusing the pending share id and
     * circle. createTime fills all three time fields.
     */
    public static ShareRecord createFromPendingRecord(PendingShareRecord psr) {
        if (psr == null)
            return null;

        ShareRecord r = new ShareRecord();
        r.mShareId = psr.shareId;
        r.circleId = psr.circleId;
        r.mCreateTime = psr.createTime;
        r.mModifyTime = psr.createTime;
        r.mSortTime = psr.createTime;
        r.mImageIds = new ImageIds();
        r.isFakeRecord = true;

        // status 3: sending finished; error code 6: waiting for wifi
        if (psr.status == PendingShareRecord.STATUS_FINISHED) {
            if (psr.isSucceed()) {
                r.mShareStatus = ShareRecord.SHARE_STATUS_SENT;
            } else {
                if (psr.getErrCode() == PendingShareRecord.ERR_NO_WIFI)
                    r.mShareStatus = ShareRecord.SHARE_STATUS_WAITING_WIFI;
                else
                    r.mShareStatus = ShareRecord.SHARE_STATUS_FAIL;
            }
        } else {
            r.mShareStatus = ShareRecord.SHARE_STATUS_SENDING;
        }

        List<String> imgIds = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        List<Integer> oris = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        List<Integer> heights = new ArrayList<>();
        List<Integer> storageType = new ArrayList<>();
        // Photos are copied in order into aligned lists, including the local paths that
        // getPhotoRecord reads for fake types. Every storage type is set to 100 here, and no
        // date-taken list is set.
        for (PhotoRecord p : psr.sendInfo.photos) {
            imgIds.add(String.valueOf(p.getImgId()));
            paths.add(p.getLocalFilePath());
            oris.add(p.getOrientation());
            widths.add(p.getWidth());
            heights.add(p.getHeight());
            storageType.add(100);
        }
        r.mImageIds.setImageIds(imgIds);
        r.mImageIds.mLocalPaths = paths;
        r.mImageIds.orientationsList = oris;
        r.mImageIds.widths = widths;
        r.mImageIds.heights = heights;
        r.mImageIds.storageTypes = storageType;

        r.mFromUser = new User();
        // The creator id is stored as its decimal string, so getPhotoRecord can parse it back.
        r.mFromUser.setUserId(String.valueOf(psr.creator));

        r.imageCount = imgIds.size();

        // A finished, successful upload takes its real type, normal or event. Otherwise local-file
        // types become LOCAL_FAKE, events EVENT_FAKE and the other listed types SERVER_FAKE. An
        // unlisted type leaves mShareType at 0.
        switch (psr.type) {
            case PendingShareRecord.TYPE_LOCAL_FILE:
            case PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE:
                // check if share success
                if (psr.getStatus() == PendingShareRecord.STATUS_FINISHED && psr.isSucceed()) {
                    r.mShareType = ShareRecord.SHARE_TYPE_NORMAL;
                } else {
                    r.mShareType = ShareRecord.SHARE_TYPE_LOCAL_FAKE;
                }
                break;
            case PendingShareRecord.TYPE_EVENTS:
                // The event name and id come from sendInfo whatever the outcome.
                r.mTagName = psr.sendInfo.tagName;
                r.mExtraId = psr.sendInfo.eventId;
                if (psr.getStatus() == PendingShareRecord.STATUS_FINISHED && psr.isSucceed()) {
                    r.mShareType = ShareRecord.SHARE_TYPE_EVENT;
                } else {
                    r.mShareType = ShareRecord.SHARE_TYPE_EVENT_FAKE;
                }
                break;
            case PendingShareRecord.TYPE_OLD_DAYS:
            case PendingShareRecord.TYPE_NEW_PHOTO:
            case PendingShareRecord.TYPE_GROUP_NEW_PHOTO:
            case PendingShareRecord.TYPE_ACT_SEND:
            case PendingShareRecord.TYPE_FACE:
            case PendingShareRecord.TYPE_ACTIVE:
                // check if share success
                if (psr.getStatus() == PendingShareRecord.STATUS_FINISHED && psr.isSucceed()) {
                    r.mShareType = ShareRecord.SHARE_TYPE_NORMAL;
                } else {
                    r.mShareType = ShareRecord.SHARE_TYPE_SERVER_FAKE;
                }
                break;
            default:
                break;
        }

        return r;
    }

    /**
     * Holds the comments of one share and counts unread comments relative to the signed-in
     * account.
     */
    public static class ShareComment {
        private static final String TAG = "ShareComment";

        private List<CommentRecord> mCommentRecords;
        private long mSelfUserId;
        private long mShareId;
        private long mCircleId;

        public ShareComment(long circleId, long shareId, List<CommentRecord> commentRecordList) {
            this.mCircleId = circleId;
            this.mShareId = shareId;
            this.mCommentRecords = commentRecordList;
            // The current account's name from BrandUtils is parsed as the user id, so it must be
            // numeric. Comments by that id never count as unread.
            this.mSelfUserId = Long.parseLong(BrandUtils.getXiaomiAccount().name);
        }

        public static List<ShareComment> buildFromJson(long circleId, JSONObject jsonObject) {
            // Expects result to be an array of objects, each with pieceId and comments.comments. A
            // null object gives an empty list. The strict get calls throw on a missing key; the
            // catch then returns the entries built so far, so the list can be partial.
            List<ShareComment> shareCommentList = new ArrayList<>();

            if (jsonObject != null) {
                try {
                    JSONArray resultJSONArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < resultJSONArray.length(); i++) {
                        JSONObject resultJSON = resultJSONArray.getJSONObject(i);
                        long pieceId = resultJSON.getLong("pieceId");
                        JSONArray commentsArray = resultJSON.getJSONObject("comments").getJSONArray("comments");
                        // initialize ShareComment
                        ShareComment shareComment = new ShareComment(circleId, pieceId,
                                CommentRecord.buildFromJSONArray(circleId, pieceId, commentsArray));
                        shareCommentList.add(shareComment);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException", e);
                }
            }

            return shareCommentList;
        }

        public int getUnreadCount() {
            // Example: an unread comment by self, a read one by another user and an unread one by
            // another user give a count of 1.
            int count = 0;
            for (CommentRecord commentRecord : mCommentRecords) {
                if (!commentRecord.isRead() && commentRecord.getCommentor() != mSelfUserId) {
                    count += 1;
                }
            }
            return count;
        }

        public int getTotalCount() {
            return mCommentRecords.size();
        }

        public long getCircleId() {
            return mCircleId;
        }

        public long getShareId() {
            return mShareId;
        }

        public List<CommentRecord> getAllComments() {
            // Returns the stored list itself, so changes made through it alter both counts.
            return mCommentRecords;
        }

        public void appendComment(CommentRecord commentRecord) {
            // A null record is ignored; a new one goes at the end of the stored list.
            if (commentRecord != null) {
                mCommentRecords.add(commentRecord);
            }
        }

        public void setAllRead() {
            // Marks every comment read, including the user's own, which the unread count skips
            // anyway.
            for (CommentRecord commentRecord : mCommentRecords) {
                commentRecord.setRead();
            }
        }

        public void setReadCount(int readCount) {
            // Marks the first readCount comments in list order and leaves the rest unchanged.
            // Example: 2 on four comments marks the first two. A count above the size marks all,
            // and a negative count never reaches zero, so it also marks all.
            for (CommentRecord commentRecord : mCommentRecords) {
                if (readCount == 0) {
                    break;
                }
                readCount--;
                commentRecord.setRead();
            }
        }
    }
}
