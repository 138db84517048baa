/*
 * Models one batch of newly found photos: either photos of one person with a similarity level, or
 * group photos naming the users in each shot. A record is stored as a single database row, with
 * per-photo data packed into parallel comma-joined columns. toContentValues packs those columns,
 * and onColumnDataAssign with buildPhotoInfos unpacks them in any column order. Records are built
 * from server JSON (buildFromJson) or from local face recommendations (buildFromRecommend,
 * buildFromPerhaps). DisplayRecord.mergeFromNewPhotoRecords then groups records per user for
 * display, trimming stale photos and deleting stale non-local rows.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.facecluster.RecommendHelper;
import com.xiaomi.facephoto.local.FileObserverHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPhotoRecord extends BaseRecord {
    private static final String TAG = "NewPhotoRecord";

    /**
     * Similarity levels map one-to-one to the SIMILARITY_STR_* names in buildFromJson and
     * getSimilarityString. Any name that does not match, including the missing one on group
     * records, becomes UNKNOWN.
     */
    public static final int SIMILARITY_UNKNOWN = -1;
    public static final int SIMILARITY_MUSTBE = 0;
    public static final int SIMILARITY_MAYBE = 1;
    public static final int SIMILARITY_PERHAPS = 2;
    public static final int SIMILARITY_STRANGER = 3;

    /**
     * The only record types buildFromJson accepts; any other type makes it return null.
     */
    public static final String TYPE_SINGLE_FACE = "face";
    public static final String TYPE_GROUP_PHOTO = "groupphoto";

    private static final String SIMILARITY_STR_MUST_BE = "MustBe";
    private static final String SIMILARITY_STR_MAYBE = "MayBe";
    private static final String SIMILARITY_STR_PERHAPS = "Perhaps";
    private static final String SIMILARITY_STR_STRANGER = "Stranger";
    private static final String SIMILARITY_STR_UNKNOWN = "Unknown";

    /**
     * Per-photo state: NORMAL is still pending, while SENT and IGNORED both count as handled when
     * isSent checks the record.
     */
    public static final int PHOTO_STATUS_NORMAL = 0;
    public static final int PHOTO_STATUS_SENT = 1;
    public static final int PHOTO_STATUS_IGNORED = 2;

    //****************** Table columns **********//
    @CursorColumn("_id")
    long dbId = -1;

    @CursorColumn("eTag")
    String eTag;

    @CursorColumn("userId")
    long userId;

    /**
     * Locally built records use peopleId-userId, with a "-perhaps" suffix for buildFromPerhaps.
     * Both paths look up the cached row by this id.
     */
    @CursorColumn("recordId")
    String recordId;

    @CursorColumn("peopleId")
    String peopleId = "";

    @CursorColumn("record_type")
    String recordType;

    /**
     * In buildFromJson this is raised to the newest kept image's dateTaken.
     * KetaDateUtils.getDayMillis of it gives the cutoff below which photos are dropped.
     */
    @CursorColumn("last_update_date")
    long date;

    @CursorColumn("similarity")
    int similarity;

    @CursorColumn("unread")
    boolean isUnRead;

    /**
     * True only for records built by the local build* methods. Their photos are checked on disk
     * during merge, and they are never deleted from the database there.
     */
    @CursorColumn("is_local")
    boolean isLocal;

    /**
     * Index i here matches entry i of every packed list column.
     */
    ArrayList<NewPhotoInfo> photos;

    /**
     * Pending list-column strings are held here until imageIds has created the photos list.
     * buildPhotoInfos applies each one and then clears it.
     */
    private String tmpStatuses;

    private String tmpFaceInfos;
    private String tmpOrientations;
    private String tmpLocalPaths;
    private String tmpDateTakens;
    private String tmpGroupPhotoUsers;
    private String tmpImageWidths;
    private String tmpImageHeights;

    public boolean isLocal() { return isLocal;}

    /**
     * Requires photos to be non-null. Each list column is the comma join of one value per photo,
     * in photo order. For example, two photos with ids 10 and 11 give imageIds "10,11", and entry
     * i of every other column belongs to the same photo.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();

        String[] imageIds = new String[photos.size()];
        String[] local_paths = new String[photos.size()];
        String[] imageStatuses = new String[photos.size()];
        String[] imageOrientations = new String[photos.size()];
        String[] imageDateTakens = new String[photos.size()];
        String[] imageWidths = new String[photos.size()];
        String[] imageHeights = new String[photos.size()];

        FacePosition[] faces = new FacePosition[photos.size()];

        for (int i = 0; i < photos.size(); i++) {
            NewPhotoInfo info = photos.get(i);
            imageIds[i] = String.valueOf(info.getImageId());
            // A null path becomes the text "null" here; setLocalPath turns it back into an empty
            // path when the row is read.
            local_paths[i] = String.valueOf(info.getPhotoRecord().getLocalFilePath());
            imageStatuses[i] = String.valueOf(info.getPhotoStatus());
            imageOrientations[i] = String.valueOf(info.getOrientation());
            imageDateTakens[i] = String.valueOf(info.getDateTaken());
            imageWidths[i] = String.valueOf(info.getWidth());
            imageHeights[i] = String.valueOf(info.getHeight());
            faces[i] = info.getFaceInfo();
        }

        cv.put("imageIds", TextUtils.join(",", imageIds));
        cv.put("local_paths", TextUtils.join(",", local_paths));
        cv.put("imageStatuses", TextUtils.join(",", imageStatuses));
        cv.put("imageOrientations", TextUtils.join(",", imageOrientations));
        cv.put("imageDateTakens", TextUtils.join(",", imageDateTakens));
        cv.put("image_widths", TextUtils.join(",", imageWidths));
        cv.put("image_heights", TextUtils.join(",", imageHeights));
        // Face positions and group users are written as byte blobs. onColumnDataAssign decodes
        // them as UTF-8.
        cv.put("imageFaceInfos", FacePosition.toNewPhotosDBJson(faces).getBytes());

        // Writes one JSON string per photo so indexes stay aligned, using "" for a photo with no
        // users. For example, photo 0 with users 5 and 7 and photo 1 with none give ["5,7",""].
        if(isGroupPhoto()) {
            JSONArray groupUsers = new JSONArray();
            for(NewPhotoInfo info : photos){
                if(info.groupPhotoUserIds == null) {
                    groupUsers.put("");
                }else{
                    String[] ids = new String[info.groupPhotoUserIds.size()];
                    for(int i = 0; i < ids.length; i++) {
                        ids[i] = String.valueOf(info.groupPhotoUserIds.get(i));
                    }
                    groupUsers.put(TextUtils.join(",", ids));
                }
            }
            cv.put("groupPhoto_userIds", groupUsers.toString().getBytes());
        }

        // dbId stays -1 until a stored row's id is known, and then no _id value is written.
        if(dbId<0)
            cv.remove("_id");

        cv.put("is_local", isLocal?1:0);

        return cv;
    }

    /**
     * Handles the packed list columns and is_local, and returns false for every other key. After
     * each list value is stored, buildPhotoInfos runs so the values are applied whichever column
     * arrives first.
     */
    @Override
    protected boolean onColumnDataAssign(String key, Object value) {
        boolean handled = true;
        if ("imageIds".equals(key)) {
            String ids = (String) value;
            // An empty imageIds leaves photos as it was, so the pending columns remain buffered.
            if(!TextUtils.isEmpty(ids)) {
                photos = new ArrayList<NewPhotoInfo>();
                String[] idarr = ids.split(",");
                for (String strid : idarr) {
                    NewPhotoInfo info = new NewPhotoInfo();
                    info.photoRecord = new PhotoRecord();
                    // Each id becomes a bare PhotoRecord; the other fields are filled in from the
                    // sibling columns by buildPhotoInfos.
                    info.photoRecord.imgId = Long.parseLong(strid);
                    photos.add(info);
                }
            }
            buildPhotoInfos();
        }else if ("local_paths".equals(key)) {
            tmpLocalPaths = (String) value;
            buildPhotoInfos();
        }else if ("imageStatuses".equals(key)) {
            tmpStatuses = (String) value;
            buildPhotoInfos();
        }else if ("imageOrientations".equals(key)) {
            tmpOrientations = (String) value;
            buildPhotoInfos();
        }else if ("imageDateTakens".equals(key)) {
            tmpDateTakens = (String) value;
            buildPhotoInfos();
        }else if ("imageFaceInfos".equals(key)) {
            tmpFaceInfos = new String((byte[])value, StandardCharsets.UTF_8);
            buildPhotoInfos();
        }else if ("image_widths".equals(key)) {
            tmpImageWidths = (String) value;
            buildPhotoInfos();
        }else if ("image_heights".equals(key)) {
            tmpImageHeights = (String) value;
            buildPhotoInfos();
        }else if("groupPhoto_userIds".equals(key)){
            // Only group records write this column, so a null value is skipped.
            if(value != null) {
                tmpGroupPhotoUsers = new String((byte[]) value, StandardCharsets.UTF_8);
                buildPhotoInfos();
            }
        }else if("is_local".equals(key)){
            if(value!=null){
                // The flag is read back as a Long, and any positive value means local.
                isLocal = (Long)value>0;
            }
        }else{
            handled = false;
        }
        return handled;
    }

    /**
     * Does nothing until photos exists. It then applies each pending column to photos.get(i) by
     * index and nulls the buffer so it is not applied twice. Every column must have no more
     * entries than there are photos.
     */
    private void buildPhotoInfos(){
        if(photos==null)
            return;

        if(tmpStatuses != null) {
            // An empty column string is consumed without changing any photo.
            if(!TextUtils.isEmpty(tmpStatuses)) {
                String[] status = tmpStatuses.split(",");
                for (int i = 0; i < status.length; i++) {
                    photos.get(i).photoStatus = Integer.valueOf(status[i]);
                }
            }
            tmpStatuses = null;
        }

        if(tmpLocalPaths != null) {
            if(!TextUtils.isEmpty(tmpLocalPaths)) {
                String[] paths = tmpLocalPaths.split(",");
                for (int i = 0; i < paths.length; i++) {
                    // Goes through setLocalPath so that the stored text "null" becomes an empty
                    // path.
                    photos.get(i).setLocalPath(paths[i]);
                }
            }
            tmpLocalPaths = null;
        }

        if(tmpOrientations != null) {
            if(!TextUtils.isEmpty(tmpOrientations)) {
                String[] orientations = tmpOrientations.split(",");
                for (int i = 0; i < orientations.length; i++) {
                    photos.get(i).photoRecord.orientation = Integer.parseInt(orientations[i]);
                }
            }
            tmpOrientations = null;
        }

        if(tmpImageWidths != null) {
            if(!TextUtils.isEmpty(tmpImageWidths)) {
                String[] widths = tmpImageWidths.split(",");
                for (int i = 0; i < widths.length; i++) {
                    photos.get(i).photoRecord.width = Integer.parseInt(widths[i]);
                }
            }
            tmpImageWidths = null;
        }

        if(tmpImageHeights != null) {
            if(!TextUtils.isEmpty(tmpImageHeights)) {
                String[] heights = tmpImageHeights.split(",");
                for (int i = 0; i < heights.length; i++) {
                    photos.get(i).photoRecord.height = Integer.parseInt(heights[i]);
                }
            }
            tmpImageHeights = null;
        }

        if(tmpDateTakens != null) {
            if(!TextUtils.isEmpty(tmpDateTakens)) {
                String[] dateTakens = tmpDateTakens.split(",");
                for (int i = 0; i < dateTakens.length; i++) {
                    photos.get(i).photoRecord.dateTaken = Long.parseLong(dateTakens[i]);
                }
            }
            tmpDateTakens = null;
        }

        if(tmpFaceInfos != null) {
            if(!TextUtils.isEmpty(tmpFaceInfos)) {
                // The face-info blob is parsed as a whole, and entry i is assigned to photo i.
                FacePosition[] facePositions = FacePosition.fromNewPhotosDBJson(tmpFaceInfos);
                for (int i = 0; i < facePositions.length; i++) {
                    photos.get(i).facePosition = facePositions[i];
                }
            }
            tmpFaceInfos = null;
        }

        // Each array entry is a comma-joined id string for the photo at the same index. For
        // example, ["5,7",""] gives photo 0 the list [5, 7] and leaves photo 1 with null.
        // Malformed JSON is only logged.
        if(tmpGroupPhotoUsers != null){
            try {
                JSONArray groupUsers = new JSONArray(tmpGroupPhotoUsers);
                for(int i = 0; i < groupUsers.length(); i++){
                    String users = groupUsers.getString(i);
                    if(!TextUtils.isEmpty(users)){
                        photos.get(i).groupPhotoUserIds = new ArrayList<>();
                        String[] strUsers = users.split(",");
                        for(int j = 0; j < strUsers.length; j++){
                            photos.get(i).groupPhotoUserIds.add(Long.parseLong(strUsers[j]));
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    public long getDbId() {
        return dbId;
    }

    public long getDate() {
        return date;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isStranger() {
        return similarity == SIMILARITY_STRANGER;
    }

    public boolean isGroupPhoto() {
        return TYPE_GROUP_PHOTO.equals(recordType);
    }

    public boolean isSingleFace() {
        return TYPE_SINGLE_FACE.equals(recordType);
    }

    /**
     * Inverse of the name mapping in buildFromJson; UNKNOWN and any unlisted value give "Unknown".
     */
    public String getSimilarityString() {
        String str;
        switch (similarity) {
            case SIMILARITY_STRANGER:
                str = SIMILARITY_STR_STRANGER;
                break;
            case SIMILARITY_MAYBE:
                str = SIMILARITY_STR_MAYBE;
                break;
            case SIMILARITY_MUSTBE:
                str = SIMILARITY_STR_MUST_BE;
                break;
            case SIMILARITY_PERHAPS:
                str = SIMILARITY_STR_PERHAPS;
                break;
            default:
                str = SIMILARITY_STR_UNKNOWN;
        }
        return str;
    }

    /**
     * Only clears the in-memory flag.
     */
    public void setRead() {
        isUnRead = false;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getPeopleId() {
        return peopleId;
    }

    public String getRecordType() {
        return recordType;
    }

    /**
     * Requires photos to be non-null.
     */
    public void setAllPhotosIgnore(){
        for(NewPhotoInfo info : photos){
            info.setPhotoIgnored();
        }
    }

    public ArrayList<NewPhotoInfo> getAllPhotos(){
        return photos;
    }

    /**
     * Returns a new list holding the photos that are neither sent nor ignored.
     */
    public ArrayList<NewPhotoInfo> getNormalStatusPhotos(){
        ArrayList<NewPhotoInfo> availableList = new ArrayList<NewPhotoInfo>();
        for(NewPhotoInfo info : photos){
            if(info.photoStatus==PHOTO_STATUS_NORMAL){
                availableList.add(info);
            }
        }
        return availableList;
    }

    /**
     * Returns NORMAL and IGNORED photos, so only sent photos are left out.
     */
    public ArrayList<NewPhotoInfo> getPeopleMorePhotos(){
        ArrayList<NewPhotoInfo> morePhotoList = new ArrayList<NewPhotoInfo>();
        for(NewPhotoInfo info : photos){
            if(info.photoStatus==PHOTO_STATUS_NORMAL||info.photoStatus==PHOTO_STATUS_IGNORED){
                morePhotoList.add(info);
            }
        }
        return morePhotoList;
    }

    /**
     * True when no photo is NORMAL, so a record whose photos are all ignored counts as sent. An
     * empty list also gives true.
     */
    public boolean isSent(){
        boolean isSent = true;
        for(NewPhotoInfo info : getAllPhotos()){
            if(info.getPhotoStatus() == PHOTO_STATUS_NORMAL){
                isSent = false;
                break;
            }
        }
        return isSent;
    }

    /**
     * One photo inside a record. Fields are package-private and set directly by the parsing code.
     * The getters delegate to photoRecord, so it must be set before they are called.
     */
    public static class NewPhotoInfo {
        PhotoRecord photoRecord;
        FacePosition facePosition;
        int photoStatus;
        /**
         * Null for single-face photos and for group photos with no friend ids.
         */
        ArrayList<Long> groupPhotoUserIds;

        public void setPhotoRecord(PhotoRecord photoRecord) {
            this.photoRecord = photoRecord;
        }

        public long getImageId() {
            return photoRecord.getImgId();
        }

        public int getOrientation() {
            return photoRecord.getOrientation();
        }

        public int getWidth() {
            return photoRecord.getWidth();
        }

        public int getHeight() {
            return photoRecord.getHeight();
        }

        public long getDateTaken() {
            return photoRecord.getDateTaken();
        }

        public FacePosition getFaceInfo() {
            return facePosition;
        }

        public int getPhotoStatus() {
            return photoStatus;
        }

        public PhotoRecord getPhotoRecord() {
            return photoRecord;
        }

        /**
         * Turns the text "null" written by toContentValues back into an empty path.
         */
        public void setLocalPath(String localPath) {
            if("null".equals(localPath)){
                photoRecord.setLocalFilePath("");
            }else{
                photoRecord.setLocalFilePath(localPath);
            }
        }

        public void setPhotoIgnored() {
            photoStatus = PHOTO_STATUS_IGNORED;
        }

        public void setPhotoSent() {
            photoStatus = PHOTO_STATUS_SENT;
        }
    }

    /**
     * One display row, holding one or more records of the same user, or exactly one stranger or
     * group record. Its fields are filled in by mergeFromNewPhotoRecords.
     */
    public static class DisplayRecord {
        long userId;
        ArrayList<NewPhotoRecord> newPhotoRecords;
        long date;
        boolean isStranger;
        boolean isGroupPhoto;
        boolean isUnRead;
        boolean isLocal;

        public DisplayRecord() {
        }

        public void setAllPhotosIgnore() {
            for(NewPhotoRecord record : newPhotoRecords){
                record.setAllPhotosIgnore();
            }
        }

        /**
         * Marks every photo in every record as SENT.
         */
        public void setAllPhotosSent() {
            for (NewPhotoRecord record : newPhotoRecords) {
                for (NewPhotoInfo info : record.photos) {
                    info.setPhotoSent();
                }
            }
        }

        /**
         * Takes the union of user ids across all photos, without duplicates. The order comes from
         * a HashSet and is not defined.
         */
        public ArrayList<Long> getGroupPhotoUserIds(){
            ArrayList<Long> ids = new ArrayList<>();
            Set<Long> users = new HashSet<>();
            for(NewPhotoRecord record : newPhotoRecords){
                for(NewPhotoInfo info : record.photos){
                    if(info.groupPhotoUserIds!=null) {
                        for (Long userId : info.groupPhotoUserIds) {
                            users.add(userId);
                        }
                    }
                }
            }
            ids.addAll(users);
            return ids;
        }

        public boolean isGroupPhoto(){
            return isGroupPhoto;
        }

        public boolean isLocal(){
            return isLocal;
        }

        public boolean isStranger() {
            return isStranger;
        }

        /**
         * Strangers report user 0 rather than the stored id.
         */
        public long getUserId() {
            return isStranger ? 0 : userId;
        }

        /**
         * Gives a database id only for a row holding exactly one stranger or group record. Merged
         * per-user rows give -1.
         */
        public long getDBId() {
            return (newPhotoRecords != null && newPhotoRecords.size() == 1 && (isStranger || isGroupPhoto)) ? newPhotoRecords.get(0).getDbId() : -1;
        }

        public long getDate() {
            return date;
        }

        /**
         * If every record is sent, all photos are returned; otherwise only NORMAL photos are. For
         * example, with record A fully sent and record B holding one NORMAL photo, isSent is
         * false, so A contributes nothing and B contributes that one photo.
         */
        public ArrayList<NewPhotoInfo> getAvailablePhotos() {
            boolean isSent = isSent();
            ArrayList<NewPhotoInfo> availableList = new ArrayList<NewPhotoInfo>();
            for(NewPhotoRecord curRecord:newPhotoRecords){
                availableList.addAll(isSent? curRecord.getAllPhotos() : curRecord.getNormalStatusPhotos());
            }
            return availableList;
        }

        public int getAvailablePhotoCount() {
            ArrayList<NewPhotoRecord.NewPhotoInfo> photos = getAvailablePhotos();
            return photos.size();
        }

        /**
         * True only when every record is sent; an empty list gives true.
         */
        public boolean isSent(){
            boolean isSent = true;
            for(NewPhotoRecord curRecord:newPhotoRecords){
                if(!curRecord.isSent()){
                    isSent = false;
                    break;
                }
            }
            return isSent;
        }

        public boolean isUnRead() {
            return isUnRead;
        }

        public ArrayList<NewPhotoRecord> getNewPhotoRecords() {
            return newPhotoRecords;
        }

        /**
         * Mutates the input records by removing photos, and may delete rows through
         * FaceShareHelper. Returns null for null input. Rows come back in the order their first
         * record was seen.
         */
        public static ArrayList<DisplayRecord> mergeFromNewPhotoRecords(Context context, ArrayList<NewPhotoRecord> oldDatas) {
            if(oldDatas == null)
                return null;
            HashMap<Long, DisplayRecord> map = new HashMap<Long, DisplayRecord>();
            ArrayList<DisplayRecord> result = new ArrayList<>();
            for (NewPhotoRecord curRecord : oldDatas) {
                if (curRecord == null || curRecord.photos == null) {
                    continue;
                }

                // The cutoff is derived from the record's own date. Photos taken before it are
                // removed.
                long lastDate = KetaDateUtils.getDayMillis(curRecord.date);
                // Walks backwards so that removing by index does not skip the next photo.
                for(int i = curRecord.photos.size()-1; i >= 0; i--){
                    if(curRecord.photos.get(i).getDateTaken() < lastDate){
                        curRecord.photos.remove(i);
                    }else{
                        // Local records also lose photos whose file no longer exists. A photo with
                        // an empty path is kept.
                        if(curRecord.isLocal()){
                            String path = curRecord.photos.get(i).getPhotoRecord().getLocalFilePath();
                            if(!TextUtils.isEmpty(path)){
                                File file = new File(path);
                                if(!file.exists()){
                                    curRecord.photos.remove(i);
                                }
                            }
                        }
                    }
                }

                // A record with no photos left produces no row.
                if(curRecord.photos.size() <= 0){
                    continue;
                }
                DisplayRecord findRecord = map.get(curRecord.userId);

                // Regular single-face records of a user join that user's existing row. A stranger
                // or group record always starts a new row, and map.put then points the user id at
                // it, so later regular records of that user join this newest row.
                if (findRecord != null && !curRecord.isStranger() && !curRecord.isGroupPhoto()) {
                    findRecord.newPhotoRecords.add(curRecord);
                } else {
                    findRecord = new DisplayRecord();
                    findRecord.userId = curRecord.userId;
                    findRecord.newPhotoRecords = new ArrayList<NewPhotoRecord>();
                    findRecord.newPhotoRecords.add(curRecord);
                    findRecord.date = curRecord.date;
                    map.put(curRecord.userId, findRecord);
                    result.add(findRecord);
                }
                // isStranger and isLocal take the value of the last record merged, unread and
                // group flags are ORed, and date keeps the maximum.
                findRecord.isStranger = curRecord.isStranger();
                findRecord.isUnRead |= curRecord.isUnRead;
                findRecord.date = findRecord.date > curRecord.date ? findRecord.date : curRecord.date;
                findRecord.isGroupPhoto |= TYPE_GROUP_PHOTO.equals(curRecord.recordType);
                findRecord.isLocal = curRecord.isLocal;
            }

            // Second pass: the cutoff now comes from the row's newest date. Records older than
            // that leave the row, and unread is recomputed from the records that remain.
            for(DisplayRecord record : result){
                long lastDate = KetaDateUtils.getDayMillis(record.date);
                boolean isRemove = false;
                for(int i = record.newPhotoRecords.size() - 1; i >= 0; i--){
                    NewPhotoRecord curRecord = record.newPhotoRecords.get(i);
                    if(curRecord.date < lastDate){
                        isRemove = true;
                        record.newPhotoRecords.remove(i);
                        // Only non-local records are deleted from the database.
                        if(!curRecord.isLocal) {
                            FaceShareHelper.deleteNewPhotoRecordFromDB(context, curRecord);
                        }
                    }
                }
                if(isRemove){
                    record.isUnRead = false;
                    for(NewPhotoRecord curRecord:record.newPhotoRecords){
                        record.isUnRead |= curRecord.isUnRead;
                    }
                }
            }
            return result;
        }


    }

    /**
     * Builds a local single-face record from face features. Each face's photo is looked up by
     * sha1, and faces with no stored photo are skipped. date is the newest dateTaken among the
     * photos found. Returns null on null input or when no photo is found.
     */
    public static NewPhotoRecord buildFromRecommend(Context context, String peopleId, long userId, ArrayList<FaceFeatureRecord> recommendArray) {
        if (peopleId == null || recommendArray == null)
            return null;
        NewPhotoRecord record = new NewPhotoRecord();
        record.isLocal = true;
        record.eTag = "fakeETAG";
        // For example, peopleId "p1" with userId 42 gives "p1-42".
        record.recordId = peopleId + "-" + userId;
        record.peopleId = peopleId;
        record.recordType = TYPE_SINGLE_FACE;
        long lastDate = 0;

        ArrayList<NewPhotoRecord.NewPhotoInfo> photoInfos = new ArrayList<>();

        for (FaceFeatureRecord face : recommendArray) {
            PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, face.sha1);
            if (photoRecord != null) {
                NewPhotoRecord.NewPhotoInfo newPhotoInfo = new NewPhotoRecord.NewPhotoInfo();
                newPhotoInfo.photoRecord = photoRecord;
                newPhotoInfo.facePosition = new FacePosition(face.facex, face.facey, face.facew, face.faceh);
                FaceFriendRecommendRecord recommendRecord = RecommendHelper.getFaceFriendRecommendRecord(context, face.dbId, userId);
                // A recommendation record of type 2 starts the photo as IGNORED; otherwise the
                // photo stays NORMAL.
                if (recommendRecord != null && 2 == recommendRecord.recommendType) {
                    newPhotoInfo.photoStatus = PHOTO_STATUS_IGNORED;
                }
                photoInfos.add(newPhotoInfo);
                if (photoRecord.getDateTaken() > lastDate) {
                    lastDate = photoRecord.getDateTaken();
                }
            }
        }
        record.date = lastDate;

        if (!photoInfos.isEmpty()) {
            record.photos = photoInfos;
            record.userId = userId;
            // A positive userId means a known match; 0 or below marks the record as a stranger.
            if (userId > 0) {
                record.similarity = SIMILARITY_MUSTBE;
            } else {
                record.similarity = SIMILARITY_STRANGER;
            }
            record.isUnRead = true;

            // Reuses the cached row's dbId so toContentValues keeps its _id.
            NewPhotoRecord cacheRecord = FaceShareHelper.getNewPhotoRecordFromDB(context, record.recordId);
            if (cacheRecord != null) {
                // An unsent cached record passes on its read state. A fully sent one does not, so
                // the rebuilt record stays unread.
                if(!cacheRecord.isSent()){
                    record.isUnRead = cacheRecord.isUnRead;
                }
                record.dbId = cacheRecord.getDbId();
            }

            return record;
        }

        return null;
    }

    /**
     * Like buildFromRecommend, but with no recommendation status, no date (it stays 0), no cache
     * lookup and no unread flag, and with similarity PERHAPS. The "-perhaps" suffix keeps its id
     * apart from the buildFromRecommend id for the same person and user.
     */
    public static NewPhotoRecord buildFromPerhaps(Context context, String peopleId, long userId, ArrayList<FaceFeatureRecord> recommendArray) {
        if (peopleId == null || recommendArray == null)
            return null;
        NewPhotoRecord record = new NewPhotoRecord();
        record.isLocal = true;
        record.eTag = "fakeETAG";
        record.recordId = peopleId + "-" + userId + "-perhaps";
        record.peopleId = peopleId;
        record.recordType = TYPE_SINGLE_FACE;

        ArrayList<NewPhotoRecord.NewPhotoInfo> photoInfos = new ArrayList<>();

        for (FaceFeatureRecord face : recommendArray) {
            PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, face.sha1);
            if (photoRecord != null) {
                NewPhotoRecord.NewPhotoInfo newPhotoInfo = new NewPhotoRecord.NewPhotoInfo();
                newPhotoInfo.photoRecord = photoRecord;
                newPhotoInfo.facePosition = new FacePosition(face.facex, face.facey, face.facew, face.faceh);
                photoInfos.add(newPhotoInfo);
            }
        }

        if (!photoInfos.isEmpty()) {
            record.photos = photoInfos;
            record.userId = userId;
            record.similarity = SIMILARITY_PERHAPS;

            return record;
        }

        return null;
    }

    /**
     * Parses one server item. Returns null for null input, a status other than "normal", a missing
     * contentJson, an unknown type or any JSON error.
     */
    public static NewPhotoRecord buildFromJson(Context context, JSONObject obj) {
        if (obj == null) {
            return null;
        }
        NewPhotoRecord record = null;
        try {
            String status = obj.getString("status");
            if (!"normal".equals(status)) {
                return null; // Skip records that are not normal
            }

            if (obj.has("contentJson")) {
                record = new NewPhotoRecord();
                record.eTag = obj.getString("eTag");
                record.recordId = obj.getString("id");
                record.recordType = obj.getString("type");
                if(!TYPE_SINGLE_FACE.equals(record.recordType)
                        && !TYPE_GROUP_PHOTO.equals(record.recordType)){
                    Log.e(TAG, "build new photo record error, unknown type: " + record.recordType);
                    return null;
                }

                String contentStr = obj.getString("contentJson");
                JSONObject content;

                content = new JSONObject(contentStr);
                // The content's dateTaken is the starting date and sets the first cutoff for
                // images.
                record.date = content.getLong("dateTaken");
                long lastdate = KetaDateUtils.getDayMillis(record.date);

                String similarityName = null;
                // Group records read no peopleId, user or similarity, so they end up UNKNOWN.
                if(record.isSingleFace()) {
                    record.peopleId = content.getString("peopleId");
                    if(content.has("similarUser"))
                        record.userId = content.getLong("similarUser");
                    similarityName = content.getString("similarity");
                }

                if (SIMILARITY_STR_MUST_BE.equals(similarityName)) {
                    record.similarity = SIMILARITY_MUSTBE;
                } else if (SIMILARITY_STR_MAYBE.equals(similarityName)) {
                    record.similarity = SIMILARITY_MAYBE;
                } else if (SIMILARITY_STR_PERHAPS.equals(similarityName)) {
                    record.similarity = SIMILARITY_PERHAPS;
                } else if (SIMILARITY_STR_STRANGER.equals(similarityName)) {
                    record.similarity = SIMILARITY_STRANGER;
                } else {
                    record.similarity = SIMILARITY_UNKNOWN;
                }

                // Keeps the cached row's id so the stored row is reused.
                NewPhotoRecord cacheRecord = FaceShareHelper.getNewPhotoRecordFromDB(context, record.recordId);
                if (cacheRecord != null) {
                    record.dbId = cacheRecord.dbId;
                }

                // Marked unread when the record is new, still unread in the cache, or newer than
                // the cached copy; otherwise the flag stays false.
                if (cacheRecord == null || cacheRecord.isUnRead || record.date > cacheRecord.date) {
                    record.isUnRead = true;
                }

                record.photos = new ArrayList<NewPhotoRecord.NewPhotoInfo>();
                JSONArray images = null;
                if(content.has("images")) {
                    images = content.getJSONArray("images");
                }else if(content.has("groupPhotos")){
                    images = content.getJSONArray("groupPhotos");
                }

                if(images != null) {
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        NewPhotoRecord.NewPhotoInfo info = new NewPhotoRecord.NewPhotoInfo();
                        long d = image.getLong("dateTaken");
                        // && binds tighter than ||, so single-face strangers keep every image and
                        // all other records keep only images at or after the cutoff. A newer image
                        // raises the date and the cutoff, which can leave images kept earlier
                        // below it.
                        if(record.isSingleFace() && record.isStranger() || d>=lastdate) {
                            if(d>record.date){
                                record.date = d;
                                lastdate = KetaDateUtils.getDayMillis(record.date);
                            }
                            info.photoRecord = new PhotoRecord();
                            info.photoRecord.imgId = image.getLong("imgId");
                            info.photoRecord.dateTaken = d;

                            JSONObject displayInfo = image.optJSONObject("displayInfo");
                            if(displayInfo != null){
                                // Orientation is read from the image object rather than
                                // displayInfo, and only when displayInfo exists. Height comes from
                                // the "length" key.
                                info.photoRecord.orientation = image.optInt("orientation");
                                info.photoRecord.width = displayInfo.optInt("width");
                                info.photoRecord.height = displayInfo.optInt("length");
                            }
                            if(record.isSingleFace()) {
                                info.facePosition = FacePosition.fromJson(image);
                            }else if(record.isGroupPhoto()){
                                JSONArray friendIds = image.optJSONArray("friendIds");
                                if(friendIds != null) {
                                    // Friend ids are de-duplicated through a set, and a photo with
                                    // no ids keeps a null list.
                                    Set<Long> users = new HashSet<>();
                                    for(int j = 0; j < friendIds.length(); j++){
                                        users.add(friendIds.getLong(j));
                                    }
                                    if(users.size()>0) {
                                        info.groupPhotoUserIds = new ArrayList<>();
                                        for (Long id : users) {
                                            info.groupPhotoUserIds.add(id);
                                        }
                                    }
                                }
                            }
                            info.photoStatus = PHOTO_STATUS_NORMAL;
                            record.photos.add(info);
                        }
                    }

                    // Re-applies the final cutoff to non-strangers. For example, if an image at t1
                    // passes cutoff c1 and a later image raises the cutoff to c2 > t1, the first
                    // image is removed here.
                    if(record.similarity != SIMILARITY_STRANGER) {
                        Iterator<NewPhotoInfo> iterator = record.photos.iterator();
                        while (iterator.hasNext()) {
                            NewPhotoInfo info = iterator.next();
                            if (info.getDateTaken() < lastdate) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error discards the whole record.
            Log.e(TAG, "JSONException", e);
            record = null;
        }

        return record;
    }


}
