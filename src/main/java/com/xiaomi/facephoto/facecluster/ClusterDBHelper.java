/*
 * Static reads and writes of face-clustering data through the app's ContentResolver, covering face
 * feature rows, cluster rows, affiliated-face rows and face-friend recommendation rows. Every
 * query method follows one pattern: query a table's content URI, map each cursor row to a record
 * with DatabaseHelper.createFromCursor, and close the cursor in a finally block. Most face queries
 * also attach the PhotoRecord found by the face's sha1. getClustersFromDB joins three reads in
 * memory, hanging clustered faces and affiliated-face priorities on each cluster row by cluster
 * id. Writers insert single rows or bulk lists, and updaters report whether any row changed.
 */
package com.xiaomi.facephoto.facecluster;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.HashMultimap;
import com.xiaomi.facephoto.data.AffiliatedFaceRecord;
import com.xiaomi.facephoto.data.ClusterRecord;
import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.DatabaseHelper.Tables;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.local.FileObserverHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClusterDBHelper {

    /**
     * Returns only faces that already carry a cluster id. A photo lookup by sha1 is made for every
     * row.
     */
    private static List<FaceFeatureRecord> getClusteredFaceFromDB(Context context) {
        List<FaceFeatureRecord> faceFeatureRecords = new ArrayList<>();
        String selection = "cluster_id is not null";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Tables.FaceFeatures.CONTENT_URI, null, selection, null, null);
            // Placing the cursor before the first row lets the while loop visit every row through
            // moveToNext, including the first.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                FaceFeatureRecord faceFeatureRecord = DatabaseHelper.createFromCursor(cursor, FaceFeatureRecord.class);
                faceFeatureRecord.photo = FileObserverHelper.getPhotoBySha1FromDB(context, faceFeatureRecord.sha1);
                faceFeatureRecords.add(faceFeatureRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceFeatureRecords;
    }

    /**
     * Cluster rows come back with no faces or affiliated faces attached. getClustersFromDB fills
     * those in afterwards.
     */
    private static ArrayList<ClusterRecord> getClustersFromDBWithoutFace(Context context) {
        ArrayList<ClusterRecord> records = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Tables.Cluster.CONTENT_URI, null, null, null, null);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                ClusterRecord record = DatabaseHelper.createFromCursor(cursor, ClusterRecord.class);
                records.add(record);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return records;
    }

    /**
     * Builds clusterId → (faceId → pri) from every affiliated-face row. If one cluster has two
     * rows for the same faceId, the later row's pri wins.
     */
    public static HashMap<String, HashMap<Long, Integer>> getClusterAffiliatedFaces(Context context) {
        HashMap<String, HashMap<Long, Integer>> clusterAffi = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(Tables.AffiliatedFaces.CONTENT_URI, null, null, null, null);
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                AffiliatedFaceRecord r = DatabaseHelper.createFromCursor(c, AffiliatedFaceRecord.class);
                // Each cluster's inner map is created on first sight of its id and reused for that
                // cluster's later rows.
                HashMap<Long, Integer> map = clusterAffi.get(r.clusterId);
                if (map == null) {
                    map = new HashMap<>();
                    clusterAffi.put(r.clusterId, map);

                }
                map.put(r.faceId, r.pri);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return clusterAffi;
    }

    /**
     * Joins three separate reads. Clustered faces are grouped by cluster id, every cluster row is
     * loaded, and the affiliated-face map is fetched. Each cluster then receives its group of
     * faces and its own priority map.
     */
    public static ArrayList<ClusterRecord> getClustersFromDB(Context context) {
        List<FaceFeatureRecord> faceFeatureRecords = getClusteredFaceFromDB(context);
        // A HashMultimap keeps a set per key, so faces that are equal under
        // FaceFeatureRecord.equals collapse into one entry within a cluster.
        HashMultimap<String, FaceFeatureRecord> faceMultimap = HashMultimap.create();
        for (FaceFeatureRecord face : faceFeatureRecords) {
            assert face.clusterId != null;
            faceMultimap.put(face.clusterId, face);
        }

        ArrayList<ClusterRecord> clusters = getClustersFromDBWithoutFace(context);
        HashMap<String, HashMap<Long, Integer>> clusterAffi = getClusterAffiliatedFaces(context);

        for (ClusterRecord cluster : clusters) {
            // Guava's HashMultimap.get returns an empty set for an unknown key. A cluster row with
            // no clustered faces therefore gets an empty set and the warning below.
            Set<FaceFeatureRecord> facesInCluster = faceMultimap.get(cluster.clusterId);
            if(facesInCluster == null || facesInCluster.isEmpty()){
                Log.w("ClusterDBHelper", "cluster face is empty, clusterId: " + cluster.clusterId);
            }
            cluster.setFaceSet(facesInCluster);
            // Clusters without affiliated-face rows receive null here, because HashMap.get has no
            // default.
            cluster.setAffiliatedFaces(clusterAffi.get(cluster.clusterId));
        }
        return clusters;
    }

    /**
     * Returns faces not yet assigned to a cluster, each with its photo attached. The result is a
     * set, so rows that compare equal are kept once.
     */
    public static HashSet<FaceFeatureRecord> getNotClusteredFaces(Context context) {
        HashSet<FaceFeatureRecord> faceFeatureRecords = new HashSet<>();
        String selection = "cluster_id is null";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Tables.FaceFeatures.CONTENT_URI, null, selection, null, null);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                FaceFeatureRecord faceFeatureRecord = DatabaseHelper.createFromCursor(cursor, FaceFeatureRecord.class);

                // fill photo data in faceFeatureRecord
                PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, faceFeatureRecord.sha1);
                faceFeatureRecord.photo = photoRecord;

                faceFeatureRecords.add(faceFeatureRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceFeatureRecords;
    }

    /**
     * Returns every face found on one photo (matched by sha1), in any cluster or none, with the
     * photo record attached to each.
     */
    public static HashSet<FaceFeatureRecord> getFaceFeatureRecordsBySha1(final Context context, final String sha1) {
        HashSet<FaceFeatureRecord> faceFeatureRecords = new HashSet<>();
        String selection = "sha1 = ?";
        String[] selectionArgs = new String[]{sha1};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Tables.FaceFeatures.CONTENT_URI, null, selection, selectionArgs, null);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                FaceFeatureRecord faceFeatureRecord = DatabaseHelper.createFromCursor(cursor, FaceFeatureRecord.class);

                // fill photo data in faceFeatureRecord
                PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, faceFeatureRecord.sha1);
                faceFeatureRecord.photo = photoRecord;

                faceFeatureRecords.add(faceFeatureRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceFeatureRecords;
    }

    /**
     * A null selection reads the whole face feature table, clustered and unclustered alike, into a
     * list in cursor order.
     */
    public static ArrayList<FaceFeatureRecord> getAllFaceFeatureRecords(final Context context){
        ArrayList<FaceFeatureRecord> faceFeatureRecords = new ArrayList<>();
        String selection = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Tables.FaceFeatures.CONTENT_URI, null, selection, null, null);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                FaceFeatureRecord faceFeatureRecord = DatabaseHelper.createFromCursor(cursor, FaceFeatureRecord.class);

                // fill photo data in faceFeatureRecord
                PhotoRecord photoRecord = FileObserverHelper.getPhotoBySha1FromDB(context, faceFeatureRecord.sha1);
                faceFeatureRecord.photo = photoRecord;

                faceFeatureRecords.add(faceFeatureRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceFeatureRecords;
    }

    /**
     * Returns only the first row matching both sha1 and cluster id, or null when none matches.
     * Unlike the other face queries, it does not attach the photo record.
     */
    public static FaceFeatureRecord getFaceFeatureRecord(final Context context, final String sha1, final String clusterId) {
        FaceFeatureRecord faceFeatureRecord = null;
        String selection = "sha1 = ? AND cluster_id = ?";
        // String.valueOf turns a null argument into the text "null", so the query would then
        // compare against that literal text.
        String[] selectionArgs = new String[]{String.valueOf(sha1), String.valueOf(clusterId)};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Tables.FaceFeatures.CONTENT_URI, null, selection, selectionArgs, null);
            cursor.moveToPosition(-1);
            if (!cursor.moveToNext()) {
                return faceFeatureRecord;
            }
            faceFeatureRecord = DatabaseHelper.createFromCursor(cursor, FaceFeatureRecord.class);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceFeatureRecord;
    }

    /**
     * If the insert breaks a table constraint, such as a duplicate key, the exception is logged
     * and dropped. The caller gets no signal.
     */
    public static void saveFaceFeature(final Context context, FaceFeatureRecord face) {
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.insert(Tables.FaceFeatures.CONTENT_URI, face.toContentValues());
        } catch (SQLiteConstraintException e){
            Log.w("ClusterDBHelper", e);
        }
    }

    /**
     * The whole list goes through DatabaseHelper.bulkInsert in one call against the
     * affiliated-faces table.
     */
    public static void saveAffiliatedFaceRecords(final Context context,
                                                 ArrayList<AffiliatedFaceRecord> afrs) {
        DatabaseHelper.bulkInsert(context, Tables.AffiliatedFaces.CONTENT_URI, afrs);
    }

    public static void saveClusters(final Context context, ArrayList<ClusterRecord> clusters) {
        DatabaseHelper.bulkInsert(context, Tables.Cluster.CONTENT_URI, clusters);
    }

    /**
     * Sets cluster_id on every face row whose _id is in faceDbIds. Returns true when at least one
     * row changed.
     */
    public static boolean updateClusterIdIntoFaceRecords(final Context context,
                                                         final Set<String> faceDbIds,
                                                         final String clusterId) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("cluster_id", clusterId);
        // The ids are joined straight into the clause. For example, {"3", "7"} gives "_id IN (
        // 3,7)".
        String where = "_id IN ( " + TextUtils.join(",", faceDbIds) + ")";
        int count = resolver.update(Tables.FaceFeatures.CONTENT_URI,
                values,
                where,
                null);
        return count > 0;
    }

    /**
     * Updates the recommendation type and sent flag for rows matching both friend id and photo
     * sha1. Returns true if any row changed.
     */
    public static boolean updateFaceFriendRecommendRecords(final Context context,
                                                           final long friendId,
                                                           final String sha1,
                                                           final int recommendType,
                                                           final boolean sent) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("recommend_type", recommendType);
        values.put("sent", sent);
        String where = "friend_id=? AND " +
                "sha1=?";
        int count = resolver.update(Tables.FaceFriendRecommend.CONTENT_URI,
                values,
                where,
                new String[]{String.valueOf(friendId), sha1});
        return count > 0;
    }


    /**
     * Same update as updateFaceFriendRecommendRecords, but rows are matched by face_id instead of
     * friend_id.
     */
    public static boolean updateFaceFriendRecommendRecordsByFaceId(final Context context,
                                                                   final long faceId,
                                                                   final String sha1,
                                                                   final int recommendType,
                                                                   final boolean sent) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("recommend_type", recommendType);
        values.put("sent", sent);
        String where = "face_id=? AND " +
                "sha1=?";
        int count = resolver.update(Tables.FaceFriendRecommend.CONTENT_URI,
                values,
                where,
                new String[]{String.valueOf(faceId), sha1});
        return count > 0;
    }
}
