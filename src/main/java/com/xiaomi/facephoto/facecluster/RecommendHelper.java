/*
 * Reads and writes face recommendation rows that link detected faces to friends
 * (FaceFriendRecommend), to circle collections (FaceCircleRecommend) and to possible friends
 * (FaceFriendPerhaps), and turns them into maps keyed by friend id, collect id or cluster id.
 * Queries that join tables, plus the stranger cleanup delete, run on the SQLiteDatabase from
 * GalleryDBHelper; other table access goes through the content provider URIs in
 * DatabaseHelper.Tables. Many readers turn each row into a FaceFeatureRecord and attach the
 * PhotoRecord found by the face's sha1. Stranger recommendations are the rows with friend_id 0.
 * The auto-send readers pick unsent rows, and the update methods set the sent flag on rows matched
 * by friend or collect id and face ids. The last two methods read and set the server-side config
 * key autoSendGuide.
 */
package com.xiaomi.facephoto.facecluster;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.FaceCircleRecommendRecord;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.FaceFriendPerhapsRecord;
import com.xiaomi.facephoto.data.FaceFriendRecommendRecord;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.local.FileObserverHelper;
import com.xiaomi.facephoto.util.GalleryDBHelper;
import com.xiaomi.facephoto.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every method is static and the class keeps no state, so each call reads the tables as they are
 * at that moment and builds new collections for its caller.
 */
public class RecommendHelper {
    /**
     * Maps each friend id to the cluster ids of the faces recommended to that friend, by joining
     * each FaceFriendRecommend row to its faceFeatures row. GROUP BY returns each (friend,
     * cluster) pair once. For example, rows for friend 4 on faces in clusters "a", "a" and "b"
     * give {4 -> {a, b}}. A recommend row whose face has no faceFeatures row is dropped by the
     * inner join.
     */
    public static HashMap<Long, HashSet<String>> getRecommendFriendClusterMap(Context context) {
        HashMap<Long, HashSet<String>> friendClusterMap = new HashMap<Long, HashSet<String>>();
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getReadableDatabase();
        
        String sql = "select FaceFriendRecommend.friend_id, faceFeatures.cluster_id from FaceFriendRecommend inner join faceFeatures on FaceFriendRecommend.face_id = faceFeatures._id group by FaceFriendRecommend.friend_id, faceFeatures.cluster_id";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            // Places the cursor before the first row so that the loop's first moveToNext lands on
            // row 0.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                Long friendId = c.getLong(c.getColumnIndex("friend_id"));
                String clusterId = c.getString(c.getColumnIndex("cluster_id"));
                // The set is created the first time a friend id appears, and later rows for that
                // friend add to the same set.
                HashSet<String> clusterSet = friendClusterMap.get(friendId);
                if (clusterSet == null) {
                    clusterSet = new HashSet<String>();
                    friendClusterMap.put(friendId, clusterSet);
                }
                clusterSet.add(clusterId);
            }
        }
        finally {
            // Closing in finally releases the cursor even when the query or a column read throws.
            if (c != null) {
                c.close();
            }
        }
        return friendClusterMap;
    }
    
    /**
     * Same shape as getRecommendFriendClusterMap, but keyed by collect_id from
     * FaceCircleRecommend, so the map gives the clusters each circle collection has recommended
     * faces from.
     */
    public static HashMap<Long, HashSet<String>> getRecommendCircleCollectClusterMap(Context context) {
        HashMap<Long, HashSet<String>> circleCollectClusterMap = new HashMap<Long, HashSet<String>>();
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getReadableDatabase();
        
        String sql = "select FaceCircleRecommend.collect_id, faceFeatures.cluster_id from FaceCircleRecommend inner join faceFeatures on FaceCircleRecommend.face_id = faceFeatures._id group by FaceCircleRecommend.collect_id, faceFeatures.cluster_id";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                Long collectId = c.getLong(c.getColumnIndex("collect_id"));
                String clusterId = c.getString(c.getColumnIndex("cluster_id"));
                HashSet<String> clusterSet = circleCollectClusterMap.get(collectId);
                if (clusterSet == null) {
                    clusterSet = new HashSet<String>();
                    circleCollectClusterMap.put(collectId, clusterSet);
                }
                clusterSet.add(clusterId);
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return circleCollectClusterMap;
    }
    
    /**
     * Same grouping over FaceFriendPerhaps, giving each friend id the cluster ids of its
     * FaceFriendPerhaps faces.
     */
    public static HashMap<Long, HashSet<String>> getPerhapsFriendClusterMap(Context context) {
        HashMap<Long, HashSet<String>> friendClusterMap = new HashMap<Long, HashSet<String>>();
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getReadableDatabase();
        
        String sql = "select FaceFriendPerhaps.friend_id, faceFeatures.cluster_id from FaceFriendPerhaps inner join faceFeatures on FaceFriendPerhaps.face_id = faceFeatures._id group by FaceFriendPerhaps.friend_id, faceFeatures.cluster_id";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                Long friendId = c.getLong(c.getColumnIndex("friend_id"));
                String clusterId = c.getString(c.getColumnIndex("cluster_id"));
                HashSet<String> clusterSet = friendClusterMap.get(friendId);
                if (clusterSet == null) {
                    clusterSet = new HashSet<String>();
                    friendClusterMap.put(friendId, clusterSet);
                }
                clusterSet.add(clusterId);
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return friendClusterMap;
    }
    
    /**
     * Maps each friend id to the face ids recommended to it, read from FaceFriendRecommend through
     * the content provider with no join, so face ids stay in the map even without a matching
     * faceFeatures row. The HashSet absorbs repeated (friend, face) rows. Stranger rows appear
     * under key 0.
     */
    public static HashMap<Long, HashSet<Long>> getRecommendFriendFaceMap(Context context) {
        HashMap<Long, HashSet<Long>> friendFaceMap = new HashMap<Long, HashSet<Long>>();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = new String[] {
                "friend_id",
                "face_id" };
        Cursor c = null;
        try {
            c = resolver.query(DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, columns, null, null, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                Long friendId = c.getLong(c.getColumnIndex("friend_id"));
                Long faceId = c.getLong(c.getColumnIndex("face_id"));
                HashSet<Long> faceIds = friendFaceMap.get(friendId);
                if (faceIds == null) {
                    faceIds = new HashSet<Long>();
                    friendFaceMap.put(friendId, faceIds);
                }
                faceIds.add(faceId);
            }
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return friendFaceMap;
    }
    
    /**
     * Circle counterpart of getRecommendFriendFaceMap, keyed by collect_id. Unlike the other
     * readers it catches any exception, so a caller cannot tell a partial map from a complete one.
     */
    public static HashMap<Long, HashSet<Long>> getRecommendCircleCollectFaceMap(Context context) {
        HashMap<Long, HashSet<Long>> circleCollectFaceMap = new HashMap<Long, HashSet<Long>>();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = new String[] {
                "collect_id",
                "face_id" };
        Cursor c = null;
        try {
            c = resolver.query(DatabaseHelper.Tables.FaceCircleRecommend.CONTENT_URI, columns, null, null, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                Long collectId = c.getLong(c.getColumnIndex("collect_id"));
                Long faceId = c.getLong(c.getColumnIndex("face_id"));
                HashSet<Long> faceIds = circleCollectFaceMap.get(collectId);
                if (faceIds == null) {
                    faceIds = new HashSet<Long>();
                    circleCollectFaceMap.put(collectId, faceIds);
                }
                faceIds.add(faceId);
            }
        } catch (Exception e) {
            // on failure, return whatever was collected so far
            return circleCollectFaceMap;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return circleCollectFaceMap;
    }
    
    /**
     * Returns every face row whose id appears in no FaceFriendRecommend row for any friend id,
     * each with its PhotoRecord attached by sha1. A face recommended only as a stranger (friend id
     * 0) still counts as recommended and is left out.
     */
    public static ArrayList<FaceFeatureRecord> getNotRecommendFaces(Context context) {
        ArrayList<FaceFeatureRecord> faces = new ArrayList<FaceFeatureRecord>();
        ContentResolver resolver = context.getContentResolver();
        String selection = "_id not in (select "
                + "face_id from "
                + "FaceFriendRecommend group by "
                + "face_id)";
        Cursor c = null;
        try {
            c = resolver.query(DatabaseHelper.Tables.FaceFeatures.CONTENT_URI, null, selection, null, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceFeatureRecord r = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                // This is one extra lookup per face, and r.photo holds whatever that sha1 lookup
                // returns.
                PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, r.sha1);
                r.photo = photoRecord;
                faces.add(r);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return faces;
    }
    
    /**
     * Same as getNotRecommendFaces but tested against FaceCircleRecommend, so a face recommended
     * to a friend but to no circle collection is still returned.
     */
    public static ArrayList<FaceFeatureRecord> getNotRecommendCircleCollectFaces(Context context) {
        ArrayList<FaceFeatureRecord> faces = new ArrayList<FaceFeatureRecord>();
        ContentResolver resolver = context.getContentResolver();
        String selection = "_id not in (select "
                + "face_id from "
                + "FaceCircleRecommend group by "
                + "face_id)";
        Cursor c = null;
        try {
            c = resolver.query(DatabaseHelper.Tables.FaceFeatures.CONTENT_URI, null, selection, null, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceFeatureRecord r = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, r.sha1);
                r.photo = photoRecord;
                faces.add(r);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return faces;
    }
    
    /**
     * Deletes stranger rows (friend_id 0) for faces that also have a row with a positive friend
     * id, and returns the number of rows deleted. For example, face 7 with rows for friend 0 and
     * friend 42 loses the friend 0 row and keeps the friend 42 row, while face 8 with only a
     * friend 0 row is left alone.
     */
    public static int deleteNotStrangerRecommend(Context context) {
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getWritableDatabase();
        String selection = "friend_id = 0 and " +
                "face_id in (select face_id" + 
                " from FaceFriendRecommend where " +
                "friend_id > 0 " + " group by " +
                "face_id)";
        
        return db.delete("FaceFriendRecommend", selection, null);
    }
    
    /**
     * This saver and the two below each pass the whole list to one DatabaseHelper.bulkInsert call
     * on their table's URI and return its boolean result unchanged.
     */
    public static boolean saveFaceFriendRecommendRecordsToDB(Context context, ArrayList<FaceFriendRecommendRecord> values) {
        return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, values);
    }
    
    public static boolean saveFaceCircleRecommendRecordsToDB(Context context, ArrayList<FaceCircleRecommendRecord> values) {
        return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.FaceCircleRecommend.CONTENT_URI, values);
    }
    
    public static boolean saveFaceFriendPerhapsRecordsToDB(Context context, ArrayList<FaceFriendPerhapsRecord> values) {
        return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.FaceFriendPerhaps.CONTENT_URI, values);
    }
    
    /**
     * A stranger is the friend id 0 case: passing null makes getFriendRecommendFaces query
     * friend_id = 0 without the sent filter.
     */
    public static HashMap<String, ArrayList<FaceFeatureRecord>> getStrangerRecommendFaces(Context context) {
        return getFriendRecommendFaces(context, null);
    }
    
    /**
     * Groups one friend's recommended faces (recommend_type > 0) by cluster id. A null record
     * gives friend id 0 and reads every such row. For a friend whose user config has auto-send on,
     * only rows with sent = 1 are read. The returned records hold the face's id, sha1 and box
     * columns but no photo.
     */
    public static HashMap<String, ArrayList<FaceFeatureRecord>> getFriendRecommendFaces(Context context, FriendsInfoRecord friendsInfoRecord) {
        long userId = friendsInfoRecord == null ? 0L : friendsInfoRecord.userId;
        // getUserConfig is reached only for a non-null record, because of the null check in the
        // same expression.
        boolean isQueryOnlySendRecommend = friendsInfoRecord == null ? false : friendsInfoRecord.getUserConfig().isAutoSend();
        HashMap<String, ArrayList<FaceFeatureRecord>> clusterFaces = new HashMap<String, ArrayList<FaceFeatureRecord>>();
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getReadableDatabase();
        // The friend id is bound as a query argument rather than written into the SQL text.
        String selectionArgs[] = {String.valueOf(userId)};
        String sql;
        if (isQueryOnlySendRecommend) {
            // Selecting faceFeatures._id and faceFeatures.sha1 under the plain names _id and sha1
            // lets createFromCursor fill the record's id and sha1 from the face side of the join.
            sql = "select cluster_id, faceFeatures._id as _id, faceFeatures.sha1 as sha1, face_w, face_h, face_x, face_y from FaceFriendRecommend inner join faceFeatures on FaceFriendRecommend.face_id = " +
                    "faceFeatures._id where recommend_type > 0 and friend_id = ? and " +
                    "sent = 1";
        }else {
            sql = "select cluster_id, faceFeatures._id as _id, faceFeatures.sha1 as sha1, face_w, face_h, face_x, face_y from FaceFriendRecommend inner join faceFeatures on FaceFriendRecommend.face_id = " +
                    "faceFeatures._id where recommend_type > 0 and friend_id = ?";
        }
        Cursor c = null;
        try {
            c = db.rawQuery(sql, selectionArgs);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceFeatureRecord face = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                String clusterId = c.getString(c.getColumnIndex("cluster_id"));
                ArrayList<FaceFeatureRecord> faces = clusterFaces.get(clusterId);
                if (faces == null) {
                    faces = new ArrayList<FaceFeatureRecord>();
                    clusterFaces.put(clusterId, faces);
                }
                faces.add(face);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return clusterFaces;
    }
    
    /**
     * Groups one friend's FaceFriendPerhaps faces by cluster id, with no recommend_type or sent
     * filter. The records hold only the id, sha1 and box columns and carry no photo.
     */
    public static HashMap<String, ArrayList<FaceFeatureRecord>> getFriendPerhapsFaces(Context context, long userId) {
        HashMap<String, ArrayList<FaceFeatureRecord>> clusterFaces = new HashMap<String, ArrayList<FaceFeatureRecord>>();
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getReadableDatabase();
        String selectionArgs[] = {String.valueOf(userId)};
        String sql = "select cluster_id, faceFeatures._id as _id, faceFeatures.sha1 as sha1, face_w, face_h, face_x, face_y from FaceFriendPerhaps inner join faceFeatures on FaceFriendPerhaps.face_id = " +
                "faceFeatures._id where friend_id = ?";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, selectionArgs);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceFeatureRecord face = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                String clusterId = c.getString(c.getColumnIndex("cluster_id"));
                ArrayList<FaceFeatureRecord> faces = clusterFaces.get(clusterId);
                if (faces == null) {
                    faces = new ArrayList<FaceFeatureRecord>();
                    clusterFaces.put(clusterId, faces);
                }
                faces.add(face);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return clusterFaces;
    }
    
    /**
     * Finds the photo stored for filePath, then returns the score of the first FaceFriendPerhaps
     * row that matches this friend and the photo's sha1. It returns 0 when the path has no photo
     * record or no row matches, so a caller cannot tell a missing row from a stored score of 0.
     * When several rows match, only the first non-null record's score is used.
     */
    public static float getFriendPerhapsScore(Context context, long userId, String filePath) {
        PhotoRecord photoRecord = FileObserverHelper.getPhotoByPathFromDB(context, filePath);
        if (photoRecord != null) {
            String selection = "friend_id=? AND sha1=?";
            String selectionArgs[] = {
                    String.valueOf(userId),
                    photoRecord.getSha1() };
            Cursor c = null;
            try {
                c = context.getContentResolver()
                        .query(DatabaseHelper.Tables.FaceFriendPerhaps.CONTENT_URI, null, selection, selectionArgs, null);
    
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    FaceFriendPerhapsRecord r = DatabaseHelper.createFromCursor(c, FaceFriendPerhapsRecord.class);
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed on this path too.
                    if (r != null) {
                        return r.getScore();
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Collects unsent stranger recommendations (friend_id 0, recommend_type > 0, sent = 0) added
     * after lastRecommendTime, grouped by cluster with photos attached. Rows arrive in ascending
     * insertToDbTime order, so each cluster's list runs oldest first, while the HashMap keeps no
     * order between clusters. For example, lastRecommendTime 1000 with rows at 900, 1200 and 1500
     * yields only the 1200 and 1500 faces.
     */
    public static HashMap<String, ArrayList<FaceFeatureRecord>> getShouldNotificationStrangerRecommendFaces(Context context, long lastRecommendTime) {
        HashMap<String, ArrayList<FaceFeatureRecord>> clusterFaces = new HashMap<String, ArrayList<FaceFeatureRecord>>();
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getReadableDatabase();
        // Both values are bound as strings, and the first one, 0, selects stranger rows.
        String selectionArgs[] = {String.valueOf(0), String.valueOf(lastRecommendTime)};
        String sql = "select cluster_id, faceFeatures._id as _id, faceFeatures.sha1 as sha1, face_w, face_h, face_x, face_y from FaceFriendRecommend inner join faceFeatures on FaceFriendRecommend.face_id = " +
                "faceFeatures._id where recommend_type > 0 and friend_id = ? and " +
                "sent = 0 and insertToDbTime > ? order by insertToDbTime";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, selectionArgs);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceFeatureRecord face = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, face.sha1);
                face.photo = photoRecord;
                String clusterId = c.getString(c.getColumnIndex("cluster_id"));
                ArrayList<FaceFeatureRecord> faces = clusterFaces.get(clusterId);
                if (faces == null) {
                    faces = new ArrayList<FaceFeatureRecord>();
                    clusterFaces.put(clusterId, faces);
                }
                faces.add(face);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return clusterFaces;
    }
    
    /**
     * Builds, for each friend, the faces waiting to be auto-sent: rows with recommend_type exactly
     * 1, sent 0 and a non-zero friend id. The work runs in two passes. The first pass reads all
     * matching recommend records and closes its cursor. The second queries each face by id and
     * attaches its photo, so only one cursor is open at a time.
     */
    public static HashMap<Long, ArrayList<FaceFeatureRecord>> getRecommendFacesNeedAutoSend(Context context) {
        HashMap<Long, ArrayList<FaceFeatureRecord>> friendFacesMap = new HashMap<Long, ArrayList<FaceFeatureRecord>>();
        ArrayList<FaceFriendRecommendRecord> recommends = new ArrayList<FaceFriendRecommendRecord>();
        ContentResolver resolver = context.getContentResolver();
        String selection = "recommend_type = ? AND "
                + "sent = ? AND "
                + "friend_id != ?";
        String selectionArgs[] = { String.valueOf(1),
                String.valueOf(0),
                String.valueOf(0) };
        
        Cursor c = null;
        try {
            c = resolver.query(DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, null,
                    selection, selectionArgs, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceFriendRecommendRecord r = DatabaseHelper.createFromCursor(c, FaceFriendRecommendRecord.class);
                recommends.add(r);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        

        // Each recommend row costs one face query. A row whose face id has no faceFeatures entry
        // adds nothing, and a friend gets a map key only once at least one of its faces is found.
        // Two recommend rows for the same friend and face add that face twice.
        for(FaceFriendRecommendRecord recommend: recommends) {
            // The first cursor is already closed in the finally above, so c can be reused for each
            // per-face query.
            c = null;
            try {
                selection = "_id = ?";
                String selectionArgs1[] = { String.valueOf(recommend.getFaceId()) };
                c = resolver.query(DatabaseHelper.Tables.FaceFeatures.CONTENT_URI, null,
                        selection, selectionArgs1, null);
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    FaceFeatureRecord face = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                    PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, face.sha1);
                    face.photo = photoRecord;
                    ArrayList<FaceFeatureRecord> faces = friendFacesMap.get(recommend.getFriendId());
                    if (faces == null) {
                        faces = new ArrayList<FaceFeatureRecord>();
                        friendFacesMap.put(recommend.getFriendId(), faces);
                    }
                    faces.add(face);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return friendFacesMap;
    }
    
    /**
     * Circle counterpart of getRecommendFacesNeedAutoSend. It takes every FaceCircleRecommend row
     * with sent = 0, with no recommend_type or id filter. It then groups those rows' faces, with
     * photos, by collect id using the same two-pass query.
     */
    public static HashMap<Long, ArrayList<FaceFeatureRecord>> getRecommendFacesNeedAutoSendToCircle(Context context) {
        HashMap<Long, ArrayList<FaceFeatureRecord>> circleCollectFacesMap = new HashMap<Long, ArrayList<FaceFeatureRecord>>();
        ArrayList<FaceCircleRecommendRecord> recommends = new ArrayList<FaceCircleRecommendRecord>();
        ContentResolver resolver = context.getContentResolver();
        String selection = "sent = ?";
        String selectionArgs[] = { String.valueOf(0) };
        Cursor c = null;
        try {
            c = resolver.query(DatabaseHelper.Tables.FaceCircleRecommend.CONTENT_URI, null,
                    selection, selectionArgs, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                FaceCircleRecommendRecord r = DatabaseHelper.createFromCursor(c, FaceCircleRecommendRecord.class);
                recommends.add(r);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        

        for(FaceCircleRecommendRecord recommend: recommends) {
            c = null;
            try {
                selection = "_id = ?";
                String selectionArgs1[] = { String.valueOf(recommend.getFaceId()) };
                c = resolver.query(DatabaseHelper.Tables.FaceFeatures.CONTENT_URI, null,
                        selection, selectionArgs1, null);
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    FaceFeatureRecord face = DatabaseHelper.createFromCursor(c, FaceFeatureRecord.class);
                    PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, face.sha1);
                    face.photo = photoRecord;
                    ArrayList<FaceFeatureRecord> faces = circleCollectFacesMap.get(recommend.getCollectId());
                    if (faces == null) {
                        faces = new ArrayList<FaceFeatureRecord>();
                        circleCollectFacesMap.put(recommend.getCollectId(), faces);
                    }
                    faces.add(face);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return circleCollectFacesMap;
    }
    
    /**
     * Sets recommend_type and sent on this friend's rows whose face ids match the given faces, and
     * returns true when at least one row changed. Face ids pass through a HashSet, so duplicates
     * collapse. For example, friend 5 with faces whose dbIds are 3, 3 and 9 gives friend_id=5 AND
     * face_id IN ( 3,9), with the ids in HashSet order.
     */
    public static boolean updateFaceFriendRecommendRecords(Context context, long friendId,
            ArrayList<FaceFeatureRecord> faces, boolean recommend, boolean sent) {
        HashSet<Long> faceIds = new HashSet<Long>();
        for (FaceFeatureRecord face : faces) {
            faceIds.add(face.dbId);
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("recommend_type", recommend);
        values.put("sent", sent);
        // The ids are numbers written into the WHERE text, so no selection arguments are passed to
        // update.
        String where = "friend_id=" + friendId + " AND "
                + "face_id IN ( "
                + TextUtils.join(",", faceIds) + ")";
        int count = resolver.update(DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, values,
                where, null);
        return count > 0;
    }
    
    /**
     * Circle counterpart that sets only sent, matching rows by collect_id and the faces' ids. It
     * returns true when at least one row was updated.
     */
    public static boolean updateFaceCircleCollectRecommendRecords(Context context, long collectId,
            ArrayList<FaceFeatureRecord> faces, boolean sent) {
        HashSet<Long> faceIds = new HashSet<Long>();
        for (FaceFeatureRecord face : faces) {
            faceIds.add(face.dbId);
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("sent", sent);
        String where = "collect_id=" + collectId + " AND "
                + "face_id IN ( "
                + TextUtils.join(",", faceIds) + ")";
        int count = resolver.update(DatabaseHelper.Tables.FaceCircleRecommend.CONTENT_URI, values,
                where, null);
        return count > 0;
    }
    
    /**
     * Returns the newest stranger recommendation (friend_id 0, recommend_type > 0) by
     * insertToDbTime, or null when there is none. The loop stops after the first row of the
     * descending order.
     */
    public static FaceFriendRecommendRecord getLastStrangerFaceFriendRecommendRecord(Context context) {
        FaceFriendRecommendRecord faceFriendRecommend = null;

        String selection = "recommend_type > 0 AND friend_id = 0";
        String order = "insertToDbTime DESC";

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try{
            cursor = resolver
                    .query(DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, null, selection, null, order);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                faceFriendRecommend = DatabaseHelper.createFromCursor(cursor,
                        FaceFriendRecommendRecord.class);
                break;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return faceFriendRecommend;
    }
    
    /**
     * Clears every row of FaceFriendRecommend only; the circle and perhaps tables are not touched.
     */
    public static void deleteAllRecommendRecord(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, null, null);
    }   
    
    /**
     * Fetches the recommend row for one face and friend pair. It returns null unless exactly one
     * row matches, so both zero rows and duplicate rows give null.
     */
    public static FaceFriendRecommendRecord getFaceFriendRecommendRecord(Context context, long faceId, long friendId) {
        ContentResolver resolver = context.getContentResolver();
        String where = "face_id=? AND "
                + "friend_id=?";
        String[] args = { String.valueOf(faceId), String.valueOf(friendId) };
        Cursor cursor = null;
        try {
            cursor = resolver.query(DatabaseHelper.Tables.FaceFriendRecommend.CONTENT_URI, null, where, args, null);
    
            if (cursor.getCount() != 1) {
                return null;
            }
    
            // The count check above means a first row exists here.
            cursor.moveToFirst();
            return DatabaseHelper
                    .createFromCursor(cursor, FaceFriendRecommendRecord.class);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the server's config endpoint through RequestUtils and blocks until the response
     * returns. The result has three states: true when the returned data lacks the autoSendGuide
     * key, false when the key is there, and null when the request did not succeed.
     */
    public static Boolean isSelfNewKetaUser(Context context) {
        final String SUB_URL = "config";
        JSONObject json = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        RequestResult result = RequestResult.create(json);
        if (result.isSuccessful()){
            return !result.getData().has("autoSendGuide");
        }
        return null;
    }

    /**
     * Posts autoSendGuide = "true" to the same config endpoint, which is the key isSelfNewKetaUser
     * checks for. It posts without first reading the current value, and returns true only when
     * RequestResult.create gives a non-null result that reports success.
     */
    public static boolean setSelfNewKetaUserIfNeed(Context context){
        final String SUB_URL = "config";
        Map<String, String> params = new HashMap<>();
        params.put("key", "autoSendGuide");
        params.put("value", "true");
        JSONObject json = RequestUtils.postToXiaomi(context, SUB_URL, params);
        RequestResult result = RequestResult.create(json);
        return result != null && result.isSuccessful();
    }
}
