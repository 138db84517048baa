/*
 * Defines the SQLite schema behind a content provider as constant holder classes, one per table,
 * each with its table name, a content URI, column names, and SQL for creating, dropping, migrating
 * and querying that table, including joins against the face features table. It also has reflection
 * helpers that move data between BaseRecord subclasses and the database. Outgoing data goes from a
 * record through its toContentValues into ContentResolver inserts, which bulkInsert wraps in a
 * transaction on the GalleryDBHelper database. Incoming cursor rows go through getColumnData, then
 * through the record's own onColumnDataAssign hook, and any column it does not take is matched to
 * a field by its CursorColumn annotation.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.util.GalleryDBHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members, so it is used without creating an instance; the nested constants and
 * the helpers share no mutable state.
 */
public class DatabaseHelper {
    /**
     * Log tag for the reflection helpers; bulkInsert passes the same text as a literal to
     * android.util.Log instead.
     */
    private static final String TAG = "DatabaseHelper";
    /**
     * Provider authority placed before every table path below, so a change here moves every
     * CONTENT_URI at once.
     */
    public static final String AUTHORITY = "com.xiaomi.facephoto.data.FacePhotoProvider";

    /**
     * Each nested holder pairs a table name with a content URI, a Columns class of column names
     * and a Sqls class whose statements are built from those same constants, so renaming a column
     * constant changes the DDL and the queries together.
     */
    public static class Tables {
        public static class FaceFeatures {
            public static final String TABLE_NAME = "faceFeatures";
            public static final String URI_PATH = TABLE_NAME;
            /**
             * URI_PATH equals TABLE_NAME, so this URI ends in "/faceFeatures"; every other table
             * builds its URI the same way, one path segment per table.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            /**
             * Implementing BaseColumns inherits _ID ("_id"), which CREATE_TABLE uses as the
             * autoincrement key and which the join queries below match against face_id.
             */
            public static final class Columns implements BaseColumns {
                public static final String SHA1 = "sha1";
                public static final String RECORD_ID = "record_id";
                public static final String FACE_FEATURE = "face_feature";
                public static final String FACE_INDEX = "face_index";
                public static final String CLUSTER_ID = "cluster_id";
                public static final String FACE_W = "face_w";
                public static final String FACE_H = "face_h";
                public static final String FACE_X = "face_x";
                public static final String FACE_Y = "face_y";
            }

            public static final class Sqls {
                /**
                 * record_id is UNIQUE NOT NULL, so a second insert with the same record_id fails
                 * on the constraint; cluster_id is the only column here that may be null, and
                 * face_feature is stored as a BLOB.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Columns.RECORD_ID + " TEXT UNIQUE NOT NULL,"
                        + Columns.FACE_INDEX + " INTEGER NOT NULL,"
                        + Columns.SHA1 + " TEXT NOT NULL,"
                        + Columns.FACE_FEATURE + " BLOB NOT NULL,"
                        + Columns.FACE_W + " INTEGER NOT NULL,"
                        + Columns.FACE_H + " INTEGER NOT NULL,"
                        + Columns.FACE_X + " INTEGER NOT NULL,"
                        + Columns.FACE_Y + " INTEGER NOT NULL,"
                        + Columns.CLUSTER_ID + " TEXT"
                        + ")";

                /**
                 * IF EXISTS makes this statement succeed even when the table has never been
                 * created.
                 */
                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
            }
        }

        /**
         * Rows keyed by a unique text cluster_id, with create and update times stored as integers.
         */
        public static class Cluster {
            public static final String TABLE_NAME = "Cluster";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String CLUSTER_ID = "cluster_id";
                public static final String UPDATE_TIME = "update_time";
                public static final String CREATE_TIME = "create_time";
                public static final String PARENT = "parent";
            }

            public static final class Sqls {
                /**
                 * cluster_id is UNIQUE NOT NULL, while parent is the only nullable column in this
                 * table.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Columns.CLUSTER_ID + " TEXT UNIQUE NOT NULL,"
                        + Columns.CREATE_TIME + " INTEGER NOT NULL,"
                        + Columns.UPDATE_TIME + " INTEGER NOT NULL,"
                        + Columns.PARENT + " INTEGER"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
            }
        }

        /**
         * Links a face row (face_id, matched to faceFeatures._id) to a friend id, with a recommend
         * type, a sent flag and an insert time that the queries below filter on.
         */
        public static class FaceFriendRecommend {
            public static final String TABLE_NAME = "FaceFriendRecommend";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String RECORD_ID = "record_id";
                public static final String FACE_ID = "face_id";
                public static final String FRIEND_ID = "friend_id";
                public static final String SHA1 = "sha1";
                public static final String RECOMMEND_TYPE = "recommend_type";
                public static final String SENT = "sent";
                public static final String INSERT_TO_DB_TIME = "insertToDbTime";
            }

            public static final class Sqls {
                /**
                 * record_id is the uniqueness key, and sent is stored as an INTEGER that the
                 * queries compare with 1 and 0.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Columns.RECORD_ID + " TEXT UNIQUE NOT NULL,"
                        + Columns.FACE_ID + " INTEGER NOT NULL,"
                        + Columns.FRIEND_ID + " INTEGER NOT NULL,"
                        + Columns.SHA1 + " TEXT NOT NULL,"
                        + Columns.RECOMMEND_TYPE + " INTEGER NOT NULL,"
                        + Columns.SENT + " INTEGER NOT NULL,"
                        + Columns.INSERT_TO_DB_TIME + " INTEGER NOT NULL"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

                /**
                 * Returns each distinct (friend_id, cluster_id) pair: rows are joined to their
                 * face by face_id = faceFeatures._id, then grouped on both columns. For example,
                 * three recommendations for friend 5 whose faces sit in clusters "a", "a" and "b"
                 * give two rows, (5, "a") and (5, "b"). A recommendation whose face_id has no
                 * faceFeatures row is dropped by the inner join.
                 */
                public final static String QUERY_FRIEND_CLUSTER = "select "
                        + FaceFriendRecommend.TABLE_NAME + "."
                        + FaceFriendRecommend.Columns.FRIEND_ID + ", "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "."
                        + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID
                        + " from "
                        + FaceFriendRecommend.TABLE_NAME + " inner join "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + " on "
                        + FaceFriendRecommend.TABLE_NAME + "." + FaceFriendRecommend.Columns.FACE_ID
                        + " = "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + " group by " + FaceFriendRecommend.TABLE_NAME + "." + FaceFriendRecommend.Columns.FRIEND_ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID;

                /**
                 * Takes one bound argument, the friend id, and returns only rows with
                 * recommend_type greater than 0. _id and sha1 are qualified with the faceFeatures
                 * table because both joined tables have those columns; aliasing them back to "_id"
                 * and "sha1" keeps the cursor column names that the record mapping matches. The
                 * where clause ends the string, so the variants below can append further "and"
                 * conditions.
                 */
                public final static String QUERY_CLUSTERS_FACES_FOR_FRIEND = "select " + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID + " as " + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns.SHA1 + " as sha1"
                        + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_W + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_H
                        + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_X + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_Y
                        + " from "
                        + FaceFriendRecommend.TABLE_NAME + " inner join "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + " on "
                        + FaceFriendRecommend.TABLE_NAME + "." + FaceFriendRecommend.Columns.FACE_ID
                        + " =" + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + " where recommend_type > 0 and friend_id = ?" ;
                /**
                 * Same single friend-id argument as the base query, narrowed to rows whose sent
                 * column equals 1.
                 */
                public final static String QUERY_CLUSTERS_FACES_FOR_FRIEND_SENT = QUERY_CLUSTERS_FACES_FOR_FRIEND + " and sent = 1";
                /**
                 * Same single argument, narrowed to rows whose sent column equals 0.
                 */
                public final static String QUERY_CLUSTERS_FACES_FOR_FRIEND_NOT_SENT = QUERY_CLUSTERS_FACES_FOR_FRIEND + " and sent = 0";
                /**
                 * Needs two bound arguments in order, the friend id and then an insertToDbTime
                 * threshold, and returns rows strictly newer than that threshold, oldest first.
                 * With threshold 100, rows inserted at 100, 150 and 120 give 120 then 150. Because
                 * it ends with ORDER BY, no further condition can be appended to this string.
                 */
                public final static String QUERY_CLUSTERS_FACES_FOR_FRIEND_NOT_SENT_WITH_INSERT_DB_TIME = QUERY_CLUSTERS_FACES_FOR_FRIEND_NOT_SENT + " and insertToDbTime > ? order by insertToDbTime";

                /**
                 * Deletes every row with friend_id 0 whose face_id also appears in some row with
                 * friend_id greater than 0. For example, if face 7 has rows for friend 0 and
                 * friend 42, the friend 0 row is removed; a face 8 that only has a friend 0 row is
                 * kept.
                 */
                public final static String DELETE_NOT_STRANGER_RECOMMEND = "delete from "
                        + FaceFriendRecommend.TABLE_NAME + " where "
                        + FaceFriendRecommend.Columns.FRIEND_ID + " = 0" + " and "
                        + FaceFriendRecommend.Columns.FACE_ID + " in " + "(select " + FaceFriendRecommend.Columns.FACE_ID
                        + " from " + FaceFriendRecommend.TABLE_NAME + " where " + FaceFriendRecommend.Columns.FRIEND_ID + " > 0 "
                        + " group by " + FaceFriendRecommend.Columns.FACE_ID + ")";
            }

        }

        /**
         * Same shape as FaceFriendRecommend, but it holds a score and has no recommend type or
         * sent flag.
         */
        public static class FaceFriendPerhaps {
            public static final String TABLE_NAME = "FaceFriendPerhaps";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String RECORD_ID = "record_id";
                public static final String FACE_ID = "face_id";
                public static final String FRIEND_ID = "friend_id";
                public static final String SHA1 = "sha1";
                public static final String SCORE = "score";
                public static final String INSERT_TO_DB_TIME = "insertToDbTime";
            }

            public static final class Sqls {
                /**
                 * record_id is the unique key here as well, and score is stored as an INTEGER.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Columns.RECORD_ID + " TEXT UNIQUE NOT NULL,"
                        + Columns.FACE_ID + " INTEGER NOT NULL,"
                        + Columns.FRIEND_ID + " INTEGER NOT NULL,"
                        + Columns.SHA1 + " TEXT NOT NULL,"
                        + Columns.SCORE + " INTEGER NOT NULL,"
                        + Columns.INSERT_TO_DB_TIME + " INTEGER NOT NULL"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
                /**
                 * Gives distinct (friend_id, cluster_id) pairs for this table, built the same way
                 * as the FaceFriendRecommend version: an inner join on face_id, then grouping on
                 * both columns.
                 */
                public final static String QUERY_FRIEND_CLUSTER = "select "
                        + FaceFriendPerhaps.TABLE_NAME + "."
                        + FaceFriendPerhaps.Columns.FRIEND_ID + ", "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "."
                        + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID
                        + " from "
                        + FaceFriendPerhaps.TABLE_NAME + " inner join "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + " on "
                        + FaceFriendPerhaps.TABLE_NAME + "." + FaceFriendPerhaps.Columns.FACE_ID
                        + " = "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + " group by " + FaceFriendPerhaps.TABLE_NAME + "." + FaceFriendPerhaps.Columns.FRIEND_ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID;
                /**
                 * Takes one bound friend-id argument and has no recommend_type or sent filter, so
                 * every joined row for that friend is returned; _id and sha1 are qualified and
                 * then aliased, as in the FaceFriendRecommend query.
                 */
                public static final String QUERY_CLUSTERS_PERHAPS_FACES_FOR_FRIEND = "select " + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID + " as " + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns.SHA1 + " as sha1"
                        + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_W + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_H
                        + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_X + ", " + DatabaseHelper.Tables.FaceFeatures.Columns.FACE_Y
                        + " from "
                        + FaceFriendPerhaps.TABLE_NAME + " inner join "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + " on "
                        + FaceFriendPerhaps.TABLE_NAME + "." + FaceFriendPerhaps.Columns.FACE_ID
                        + " =" + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + " where friend_id = ?";
            }
        }

        /**
         * Links a face row to a circle and a collect id, with its own sent flag and insert time.
         */
        public static class FaceCircleRecommend {
            public static final String TABLE_NAME = "FaceCircleRecommend";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String RECORD_ID = "record_id";
                public static final String FACE_ID = "face_id";
                public static final String CIRCLE_ID = "circle_id";
                public static final String COLLECT_ID = "collect_id";
                public static final String SHA1 = "sha1";
                public static final String SENT = "sent";
                public static final String INSERT_TO_DB_TIME = "insertToDbTime";
            }

            public static final class Sqls {
                /**
                 * Declares collect_id before circle_id; inserts go by column name, so this order
                 * only affects the physical layout.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + FaceCircleRecommend.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + FaceCircleRecommend.Columns.RECORD_ID + " TEXT UNIQUE NOT NULL,"
                        + FaceCircleRecommend.Columns.FACE_ID + " INTEGER NOT NULL,"
                        + FaceCircleRecommend.Columns.COLLECT_ID + " INTEGER NOT NULL,"
                        + FaceCircleRecommend.Columns.CIRCLE_ID + " INTEGER NOT NULL,"
                        + FaceCircleRecommend.Columns.SHA1 + " TEXT NOT NULL,"
                        + FaceCircleRecommend.Columns.SENT + " INTEGER NOT NULL,"
                        + FaceCircleRecommend.Columns.INSERT_TO_DB_TIME + " INTEGER NOT NULL"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

                /**
                 * Gives distinct (collect_id, cluster_id) pairs: an inner join to faceFeatures on
                 * face_id, then grouping on both columns; circle_id plays no part in the grouping.
                 */
                public final static String QUERY_CIRCLE_COLLECT_CLUSTER = "select "
                        + FaceCircleRecommend.TABLE_NAME + "."
                        + FaceCircleRecommend.Columns.COLLECT_ID + ", "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "."
                        + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID
                        + " from "
                        + FaceCircleRecommend.TABLE_NAME + " inner join "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + " on "
                        + FaceCircleRecommend.TABLE_NAME + "." + FaceCircleRecommend.Columns.FACE_ID
                        + " = "
                        + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns._ID
                        + " group by " + FaceCircleRecommend.TABLE_NAME + "." + FaceCircleRecommend.Columns.COLLECT_ID
                        + ", " + DatabaseHelper.Tables.FaceFeatures.TABLE_NAME + "." + DatabaseHelper.Tables.FaceFeatures.Columns.CLUSTER_ID;
            }
        }

        /**
         * Keyed by a unique imageId, each row stores circle, collect and creator ids together with
         * face features as text and two integer flags.
         */
        public static class CircleCollectFaces {
            public static final String TABLE_NAME = "CircleCollectFaces";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String IMAGE_ID = "imageId";
                public static final String CIRCLE_ID = "circleId";
                public static final String COLLECT_ID = "collectId";
                public static final String CREATOR_ID = "creatorId";
                public static final String FACE_FEATURES = "faceFeatures";
                public static final String ORIENTATION = "orientation";
                public static final String AUTO_SEND = "autoSend";
                public static final String FIRST_TIME_RECOMMEND = "firstTimeRecommend";
            }

            public static final class Sqls {
                /**
                 * imageId is INTEGER UNIQUE NOT NULL, so inserting a second row for the same image
                 * fails on the constraint; every other column is NOT NULL as well.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + CircleCollectFaces.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + CircleCollectFaces.Columns.IMAGE_ID + " INTEGER UNIQUE NOT NULL,"
                        + CircleCollectFaces.Columns.CIRCLE_ID + " INTEGER NOT NULL,"
                        + CircleCollectFaces.Columns.COLLECT_ID + " INTEGER NOT NULL,"
                        + CircleCollectFaces.Columns.CREATOR_ID + " INTEGER NOT NULL,"
                        + CircleCollectFaces.Columns.FACE_FEATURES + " TEXT NOT NULL,"
                        + CircleCollectFaces.Columns.ORIENTATION + " INTEGER NOT NULL,"
                        + CircleCollectFaces.Columns.AUTO_SEND + " INTEGER NOT NULL,"
                        + CircleCollectFaces.Columns.FIRST_TIME_RECOMMEND + " INTEGER NOT NULL"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
            }
        }

        /**
         * Photo metadata table; column names here are camelCase, unlike the snake_case names in
         * the face tables.
         */
        public static class Photos {
            public static final String TABLE_NAME = "photos";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String IMG_ID = "imgId";
                /**
                 * Redeclares _ID with the same "_id" text, hiding the constant inherited from
                 * BaseColumns; code that uses Photos.Columns._ID gets this one, with the same
                 * value.
                 */
                public static final String _ID = "_id";
                public static final String LOCAL_FILE_PATH = "localFilePath";
                public static final String SIZE = "size";
                public static final String WIDTH = "width";
                public static final String HEIGHT = "height";
                public static final String ORIENTATION = "orientation";
                public static final String MODIFY_TIME = "modifyTime";
                public static final String DATE_TAKEN = "dateTaken";
                public static final String SHA1 = "sha1";
                public static final String CIRCLEID = "circleId";
                public static final String SHARE_RECORD_ID = "shareRecordId";
                public static final String OWNER_USER_ID = "ownerUserId";
                public static final String SYNC_TIME = "syncTime";
                public static final String INSERT_TO_DB_TIME = "insertToDbTime";
            }

            public static final class Sqls {
                /**
                 * Only syncTime and insertToDbTime are NOT NULL; imgId and sha1 carry no UNIQUE
                 * constraint, so the same image can appear in more than one row.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + DatabaseHelper.Tables.Photos.TABLE_NAME + "("
                        + DatabaseHelper.Tables.Photos.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + DatabaseHelper.Tables.Photos.Columns.LOCAL_FILE_PATH + " TEXT,"
                        + DatabaseHelper.Tables.Photos.Columns.IMG_ID + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.SIZE + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.WIDTH + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.HEIGHT + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.ORIENTATION + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.MODIFY_TIME + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.DATE_TAKEN + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.SHA1 + " TEXT,"
                        + DatabaseHelper.Tables.Photos.Columns.CIRCLEID + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.SHARE_RECORD_ID + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.OWNER_USER_ID + " INTEGER,"
                        + DatabaseHelper.Tables.Photos.Columns.SYNC_TIME + " INTEGER NOT NULL,"
                        + DatabaseHelper.Tables.Photos.Columns.INSERT_TO_DB_TIME + " INTEGER NOT NULL"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + DatabaseHelper.Tables.Photos.TABLE_NAME;
            }
        }

        /**
         * Column names mix camelCase and snake_case, and the per-image columns (ids, statuses,
         * orientations and so on) are each stored in a single TEXT or BLOB value per row.
         */
        public static class NewPhotos {
            public static final String TABLE_NAME = "NewPhotos";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String RECORD_ID = "recordId";
                public static final String PEOPLE_ID = "peopleId";
                public static final String E_TAG = "eTag";
                public static final String RECORD_TYPE = "record_type";
                public static final String LAST_UPDATE_DATE = "last_update_date";
                public static final String USERID = "userId";
                public static final String SIMILARITY = "similarity";
                public static final String UNREAD = "unread";
                public static final String IMAGE_IDS = "imageIds";
                public static final String IMAGE_STATUSES = "imageStatuses";
                public static final String IMAGE_ORIENTATIONS = "imageOrientations";
                public static final String IMAGE_DATETAKENS = "imageDateTakens";
                public static final String IMAGE_FACEINFOS = "imageFaceInfos";
                public static final String IMAGE_HEIGHTS = "image_heights";
                public static final String IMAGE_WIDTHS = "image_widths";
                public static final String IMAGE_PHOTO_USERIDS = "groupPhoto_userIds";
                public static final String IS_LOCAL = "is_local";
                public static final String LOCAL_PATHS = "local_paths";
            }

            public static final class Sqls {
                public static final String DROP_TABLE = "DROP TABLE IF EXISTS  " + TABLE_NAME;
                /**
                 * In a freshly created table, is_local and local_paths are NOT NULL and recordId
                 * is UNIQUE.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + NewPhotos.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + NewPhotos.Columns.RECORD_ID + " TEXT UNIQUE NOT NULL,"
                        + NewPhotos.Columns.PEOPLE_ID + " TEXT NOT NULL,"
                        + NewPhotos.Columns.E_TAG + " TEXT NOT NULL, "
                        + NewPhotos.Columns.RECORD_TYPE + " TEXT NOT NULL, "
                        + NewPhotos.Columns.LAST_UPDATE_DATE + " INTEGER NOT NULL,"
                        + NewPhotos.Columns.USERID + " INTEGER,"
                        + NewPhotos.Columns.SIMILARITY + " INTEGER NOT NULL,"
                        + NewPhotos.Columns.UNREAD + " INTEGER NOT NULL,"
                        + NewPhotos.Columns.IMAGE_IDS + " TEXT NOT NULL,"
                        + NewPhotos.Columns.IMAGE_STATUSES + " TEXT NOT NULL,"
                        + NewPhotos.Columns.IMAGE_ORIENTATIONS + " TEXT NOT NULL,"
                        + NewPhotos.Columns.IMAGE_DATETAKENS + " TEXT NOT NULL,"
                        + NewPhotos.Columns.IMAGE_HEIGHTS + " TEXT,"
                        + NewPhotos.Columns.IMAGE_WIDTHS + " TEXT,"
                        + NewPhotos.Columns.IMAGE_FACEINFOS + " BLOB,"
                        + NewPhotos.Columns.IMAGE_PHOTO_USERIDS + " BLOB,"
                        + NewPhotos.Columns.IS_LOCAL + " INTEGER NOT NULL,"
                        + NewPhotos.Columns.LOCAL_PATHS + " TEXT NOT NULL"
                        + ")";
                /**
                 * Adds is_local as a plain nullable INTEGER, so in a table upgraded through this
                 * statement the column may hold null, while CREATE_TABLE requires a value.
                 */
                public static final String ADD_IS_LOCAL_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + NewPhotos.Columns.IS_LOCAL + " INTEGER";
                /**
                 * Adds local_paths as nullable TEXT; existing rows get null here, unlike a fresh
                 * table, where the column is NOT NULL.
                 */
                public static final String ADD_LOCAL_PATHS_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + NewPhotos.Columns.LOCAL_PATHS + " TEXT";
                /**
                 * Removes every row but keeps the table and its schema, unlike DROP_TABLE.
                 */
                public static final String DELETE_TABLE = "DELETE FROM " + TABLE_NAME;
                /**
                 * Adds the group-photo user-ids column as a BLOB, the same type that CREATE_TABLE
                 * gives it.
                 */
                public static final String ADD_GROUP_PHOTO_USERIDS_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + NewPhotos.Columns.IMAGE_PHOTO_USERIDS + " BLOB";
            }
        }

        /**
         * Per-friend state keyed by userId, with counts, flags, a dialog id, optional face
         * features and an auto-send setting.
         */
        public static class FriendsInfo {
            public static final String TABLE_NAME = "friendsinfo";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String USER_ID = "userId";
                public static final String TYPE = "type";
                public static final String NEW_IMAGE_COUNT = "newImgCount";
                public static final String MODIFY_TIME = "modifyTime";
                public static final String STATUS = "status";
                public static final String ETAG = "eTag";
                public static final String KNOWN_BY_FRIEND = "knownByFriend";
                public static final String KNOWN_FRIEND = "knowFriend";
                public static final String DIALOG_ID = "dialogId";
                public static final String FACE_FEATURES = "face_features";
                public static final String AUTO_SEND = "auto_send";
            }

            public static final class Sqls {
                /**
                 * userId itself is the INTEGER PRIMARY KEY AUTOINCREMENT, so this table has no _id
                 * column, and a row inserted without userId gets one assigned by SQLite; auto_send
                 * is declared INT, which SQLite treats as an integer.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + FriendsInfo.TABLE_NAME + "(" + FriendsInfo.Columns.USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + FriendsInfo.Columns.TYPE + " TEXT NOT NULL,"
                        + FriendsInfo.Columns.NEW_IMAGE_COUNT + " INTEGER,"
                        + FriendsInfo.Columns.MODIFY_TIME + " INTEGER,"
                        + FriendsInfo.Columns.STATUS + " TEXT NOT NULL,"
                        + FriendsInfo.Columns.ETAG + " TEXT NOT NULL,"
                        + FriendsInfo.Columns.KNOWN_BY_FRIEND + " INTEGER,"
                        + FriendsInfo.Columns.KNOWN_FRIEND + " INTEGER,"
                        + FriendsInfo.Columns.DIALOG_ID + " INTEGER NOT NULL,"
                        + FriendsInfo.Columns.FACE_FEATURES + " BLOB,"
                        + FriendsInfo.Columns.AUTO_SEND + " INT"
                        + ")";

                /**
                 * Has no IF EXISTS, so running it when the table is absent raises an SQLite error.
                 */
                public static final String DROP_TABLE = "DROP TABLE " + FriendsInfo.TABLE_NAME;
                /**
                 * Adds the nullable face_features BLOB to a table created before CREATE_TABLE
                 * included it.
                 */
                public static final String ADD_FACE_FEATURES_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.FACE_FEATURES + " BLOB";
                /**
                 * Adds auto_send with the same INT type that CREATE_TABLE uses.
                 */
                public static final String ADD_AUTO_SEND_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.AUTO_SEND + " INT";
            }
        }

        /**
         * Event rows are keyed by eventId rather than the inherited _ID.
         */
        public static class PhotoEvents {
            public static final String TABLE_NAME = "photoEvents";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String EVENT_ID = "eventId";
                public static final String EVENT_NAME = "event_name";
                public static final String CREATOR = "creator";
                public static final String CIRCLE_ID = "circleId";
                public static final String DESCRIPTION = "description";
                public static final String CREATE_TIME = "createTime";
                public static final String LAST_MODIFY_TIME = "lastModifyTime";
                public static final String EVENT_TIME = "eventTime";
            }

            public static final class Sqls {
                /**
                 * eventId is the autoincrement key; description is the only nullable column.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + PhotoEvents.TABLE_NAME + "(" + PhotoEvents.Columns.EVENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + PhotoEvents.Columns.EVENT_NAME + " TEXT NOT NULL,"
                        + PhotoEvents.Columns.CREATOR + " INTEGER NOT NULL,"
                        + PhotoEvents.Columns.CIRCLE_ID + " INTEGER NOT NULL,"
                        + PhotoEvents.Columns.DESCRIPTION + " TEXT,"
                        + PhotoEvents.Columns.CREATE_TIME + " INTEGER NOT NULL,"
                        + PhotoEvents.Columns.LAST_MODIFY_TIME + " INTEGER NOT NULL,"
                        + PhotoEvents.Columns.EVENT_TIME + " INTEGER NOT NULL"
                        + ")";

                /**
                 * No IF EXISTS here either, so the statement fails if the table does not exist.
                 */
                public static final String DROP_TABLE = "DROP TABLE " + PhotoEvents.TABLE_NAME;
            }
        }

        /**
         * Share records keyed by shareId; list-like fields such as target users, image ids and
         * sizes are each stored in one TEXT column.
         */
        public static class ShareRecords {
            public static final String TABLE_NAME = "shareRecord";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String SHARE_ID = "shareId";
                public static final String CREATE_TIME = "createTime";
                public static final String MODIFY_TIME = "modifyTime";
                public static final String SHARE_STATUS = "shareStatus";
                public static final String FROM_USER = "fromUser";
                public static final String TARGET_USERS = "targetUsers";
                public static final String IMAGE_IDS = "imageIds";
                public static final String CIRCLE_ID = "circleId";
                public static final String ORIENTATION = "orientation";
                public static final String SHARE_TYPE = "shareType";
                public static final String EXTRA_ID = "extraId";
                public static final String TAG_NAME = "tagName";
                public static final String IMAGE_HEIGHTS = "image_heights";
                public static final String IMAGE_WIDTHS = "image_widths";
                public static final String DATE_TAKENS = "date_takens";
                public static final String STORAGE_TYPES = "storage_types";
                public static final String IS_LOCAL_RECORD = "is_local_record";
                public static final String SORT_TIME = "sortTime";
                public static final String TYPE = "type";
            }

            public static final class Sqls {
                /**
                 * shareId is the autoincrement key and every other column is nullable, so a row
                 * can be inserted with only some values set.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + ShareRecords.Columns.SHARE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + ShareRecords.Columns.CREATE_TIME + " INTEGER,"
                        + ShareRecords.Columns.MODIFY_TIME + " INTEGER,"
                        + ShareRecords.Columns.SHARE_STATUS + " TEXT,"
                        + ShareRecords.Columns.FROM_USER + " INTEGER,"
                        + ShareRecords.Columns.TARGET_USERS + " TEXT,"
                        + ShareRecords.Columns.IMAGE_IDS + " TEXT,"
                        + ShareRecords.Columns.CIRCLE_ID + " INTEGER,"
                        + ShareRecords.Columns.ORIENTATION + " TEXT,"
                        + ShareRecords.Columns.SHARE_TYPE + " INTEGER,"
                        + ShareRecords.Columns.EXTRA_ID + " INTEGER,"
                        + ShareRecords.Columns.TAG_NAME + " TEXT,"
                        + ShareRecords.Columns.IMAGE_HEIGHTS + " TEXT,"
                        + ShareRecords.Columns.IMAGE_WIDTHS + " TEXT,"
                        + ShareRecords.Columns.DATE_TAKENS + " TEXT,"
                        + ShareRecords.Columns.STORAGE_TYPES + " TEXT,"
                        + ShareRecords.Columns.IS_LOCAL_RECORD + " INTEGER,"
                        + ShareRecords.Columns.SORT_TIME + " INTEGER,"
                        + ShareRecords.Columns.TYPE + " TEXT"
                        + ")";

                /**
                 * Fails when the table is missing, because there is no IF EXISTS.
                 */
                public static final String DROP_TABLE = "DROP TABLE " + ShareRecords.TABLE_NAME;
                /**
                 * Adds storage_types as nullable TEXT;
                 * UPDATE_SORT_TIME_AND_TYPE_AND_STORAGE_TYPES_DEFAULT_VALUE fills it for existing
                 * rows.
                 */
                public static final String ADD_STORAGE_TYPES = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ShareRecords.Columns.STORAGE_TYPES + " TEXT";
                /**
                 * Adds sortTime as nullable INTEGER; existing rows hold null until the update
                 * statement below copies modifyTime into it.
                 */
                public static final String ADD_SORT_TIME_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ShareRecords.Columns.SORT_TIME + " INTEGER";
                /**
                 * Adds the nullable type column, which the update statement below sets to 'image'.
                 */
                public static final String ADD_TYPE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + ShareRecords.Columns.TYPE + " TEXT";
                /**
                 * Has no where clause, so it rewrites every row: sortTime becomes that row's
                 * modifyTime, type becomes 'image' and storage_types becomes 2. For example, a row
                 * with modifyTime 1000 ends with sortTime 1000. The ALTER statements above must
                 * run first, or the columns it sets do not exist.
                 */
                public static final String UPDATE_SORT_TIME_AND_TYPE_AND_STORAGE_TYPES_DEFAULT_VALUE = "update " + TABLE_NAME + " set " + ShareRecords.Columns.SORT_TIME +
                        " = " + ShareRecords.Columns.MODIFY_TIME + "," + ShareRecords.Columns.TYPE + " = 'image' , " + ShareRecords.Columns.STORAGE_TYPES +
                        " = 2";
                /**
                 * Changes only rows whose shareStatus is 'copied', setting them to 'normal'; all
                 * other statuses stay as they are.
                 */
                public static final String UPDATE_SHARE_STATUS_DEFAULT_VALUE = "update " + TABLE_NAME + " set " + ShareRecords.Columns.SHARE_STATUS +
                        " = 'normal' where " + ShareRecords.Columns.SHARE_STATUS + " = 'copied'";
            }
        }

        /**
         * Queue of shares waiting to be sent, with retry time, status, error message, member list
         * and a send-info BLOB.
         */
        public static class PendingShares {
            public static final String TABLE_NAME = "PendingShares";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String CIRCLE_ID = "circleId";
                public static final String SHARE_ID = "shareId";
                public static final String CREATOR = "creator";
                public static final String CREATETIME = "createTime";
                public static final String RETRYTIME = "retryTime";
                public static final String CIRCLENAME = "circleName";
                public static final String STATUS = "status";
                public static final String ERRMSG = "errMsg";
                public static final String TYPE = "type";
                public static final String MEMBERS = "members";
                public static final String SENDINFO = "sendinfo";
                public static final String IS_REAL_RECORD = "is_real_record";
            }

            public static final class Sqls {
                /**
                 * is_real_record has DEFAULT 0, the only default in this schema, so inserts may
                 * leave it out; shareId, circleName and errMsg may be null.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + PendingShares.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + PendingShares.Columns.CIRCLE_ID + " INTEGER NOT NULL,"
                        + PendingShares.Columns.SHARE_ID + " INTEGER,"
                        + PendingShares.Columns.CREATOR + " INTEGER NOT NULL,"
                        + PendingShares.Columns.CREATETIME + " INTEGER NOT NULL,"
                        + PendingShares.Columns.RETRYTIME + " INTEGER NOT NULL,"
                        + PendingShares.Columns.CIRCLENAME + " TEXT,"
                        + PendingShares.Columns.STATUS + " INTEGER NOT NULL,"
                        + PendingShares.Columns.ERRMSG + " TEXT,"
                        + PendingShares.Columns.TYPE + " INTEGER NOT NULL,"
                        + PendingShares.Columns.MEMBERS + " TEXT NOT NULL, "
                        + PendingShares.Columns.SENDINFO + " BLOB NOT NULL, "
                        + PendingShares.Columns.IS_REAL_RECORD + " INTEGER NOT NULL DEFAULT 0"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + PendingShares.TABLE_NAME;
            }
        }

        /**
         * Comment rows tied to a circle and a share, with author, reply target, type and read
         * flag.
         */
        public static class Comment {
            public static final String TABLE_NAME = "Comment";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String CIRCLE_ID = "circleId";
                public static final String SHARE_ID = "shareId";
                public static final String CONTENT = "content";
                public static final String TIME = "time";
                public static final String COMMENTOR = "commentor";
                public static final String REPLY_TO = "replyTo";
                public static final String TYPE = "type";
                public static final String READ = "read";
            }

            public static final class Sqls {
                /**
                 * Every column other than _id is NOT NULL, so each insert must supply all eight
                 * values, replyTo and read included.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + Comment.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Comment.Columns.CIRCLE_ID + " INTEGER NOT NULL,"
                        + Comment.Columns.SHARE_ID + " INTEGER NOT NULL,"
                        + Comment.Columns.CONTENT + " TEXT NOT NULL,"
                        + Comment.Columns.TIME + " INTEGER NOT NULL,"
                        + Comment.Columns.COMMENTOR + " INTEGER NOT NULL,"
                        + Comment.Columns.REPLY_TO + " INTEGER NOT NULL,"
                        + Comment.Columns.TYPE + " INTEGER NOT NULL,"
                        + Comment.Columns.READ + " INTEGER NOT NULL"
                        + ")";

                /**
                 * Unlike the IF EXISTS drops elsewhere, this one errors when the table is absent.
                 */
                public static final String DROP_TABLE = "DROP TABLE " + Comment.TABLE_NAME;
            }
        }

        /**
         * Maps a face id to a cluster id with an integer priority, one row per unique record_id.
         */
        public static class AffiliatedFaces {
            public static final String TABLE_NAME = "AffiliatedFaces";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String RECORD_ID = "record_id";
                public static final String FACE_ID = "face_id";
                public static final String CLUSTER_ID = "cluster_id";
                public static final String PRI = "pri";
            }

            public static final class Sqls {
                /**
                 * cluster_id is TEXT NOT NULL here, whereas the same column in faceFeatures may be
                 * null.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "(" + Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Columns.RECORD_ID + " TEXT UNIQUE NOT NULL,"
                        + Columns.FACE_ID + " INTEGER NOT NULL,"
                        + Columns.CLUSTER_ID + " TEXT NOT NULL,"
                        + Columns.PRI + " INTEGER NOT NULL"
                        + ")";

                public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
            }
        }

        /**
         * Rows keyed by recordId that hold face data, a selected face index, a status and matched
         * image ids.
         */
        public static class ActSend {
            public static final String TABLE_NAME = "ActSend";
            public static final String URI_PATH = TABLE_NAME;
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
                    + URI_PATH);

            public static final class Columns implements BaseColumns {
                public static final String RECORD_ID = "recordId";
                public static final String MATCHED_IMAGE_IDS = "matchedImageIds";
                public static final String CREATE_TIME = "createTime";
                public static final String STATUS = "status";
                public static final String FACE_DATA = "faceData";
                public static final String SELECTED_FACE_INDEX = "selectedFaceIndex";
            }

            public static final class Sqls {
                /**
                 * recordId replaces _id as the autoincrement key; matchedImageIds is the only
                 * nullable column and is stored as a BLOB.
                 */
                public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME + "("
                        + Columns.RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Columns.CREATE_TIME + " INTEGER NOT NULL,"
                        + Columns.STATUS + " TEXT NOT NULL,"
                        + Columns.FACE_DATA + " TEXT NOT NULL,"
                        + Columns.SELECTED_FACE_INDEX + " INTEGER NOT NULL,"
                        + Columns.MATCHED_IMAGE_IDS + " BLOB"
                        + ")";

                /**
                 * No IF EXISTS, so it fails if ActSend has not been created.
                 */
                public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
            }
        }
    }

    /**
     * Builds ContentValues by reflection, taking one entry per field that carries a CursorColumn
     * annotation and keying it by the annotation value. Fields without the annotation are skipped,
     * and a field whose value cannot be stored is logged and left out rather than stopping the
     * call, so the result may hold fewer columns than the record has annotated fields.
     */
    static ContentValues createContentValuesAnnotated(BaseRecord instance) {
        ContentValues ret = new ContentValues();

        Class recordClass = instance.getClass();
        // getDeclaredFields returns only the fields declared on the runtime class itself, so
        // annotated fields inherited from a superclass are not included.
        Field fields[] = recordClass.getDeclaredFields();
        Object dataVal;
        for (Field f : fields) {
            CursorColumn annotation = f.getAnnotation(CursorColumn.class);
            if (annotation == null)
                continue;
            String colName = annotation.value();
            boolean dataValid = true;
            dataVal = null;
            try {
                dataVal = f.get(instance);
                // A null field value is kept as an explicit null entry rather than left out, so an
                // insert or update writes NULL to that column.
                if (dataVal == null) {
                    ret.putNull(colName);
                } else if (dataVal instanceof Integer) {
                    ret.put(colName, (Integer) dataVal);
                } else if (dataVal instanceof String) {
                    ret.put(colName, (String) dataVal);
                } else if (dataVal instanceof Boolean) {
                    ret.put(colName, (Boolean) dataVal);
                } else if (dataVal instanceof Byte) {
                    ret.put(colName, (Byte) dataVal);
                } else if (dataVal instanceof byte[]) {
                    ret.put(colName, (byte[]) dataVal);
                } else if (dataVal instanceof Double) {
                    ret.put(colName, (Double) dataVal);
                } else if (dataVal instanceof Float) {
                    ret.put(colName, (Float) dataVal);
                } else if (dataVal instanceof Long) {
                    ret.put(colName, (Long) dataVal);
                } else if (dataVal instanceof Short) {
                    ret.put(colName, (Short) dataVal);
                } else {
                    // Types outside the boxed primitives, String and byte[] (for example a
                    // Character or a List) are not stored; the flag makes the log below report
                    // them.
                    dataValid = false;
                }
            } catch (Exception e) {
                // Any exception while reading the field, such as an access failure, is logged, and
                // the column is left out while the loop goes on to the next field.
                dataValid = false;
                Log.e(TAG, "", e);
            }

            // One log line per skipped column, carrying the column name and whatever value was
            // read, which is null when the read itself failed.
            if (!dataValid) {
                Log.e(TAG, "colName: " + colName + " has an invalid data: " + dataVal);
            }
        }
        // Returns the values map even when it is empty, for example for a record with no annotated
        // fields.
        return ret;
    }

    /**
     * Inserts each record through the ContentResolver at the given URI, between beginTransaction
     * and endTransaction on the GalleryDBHelper writable database. It returns true only if every
     * insert returned a non-null URI and no exception was thrown. A null or empty list returns
     * true without starting a transaction.
     */
    public static <T extends BaseRecord> boolean bulkInsert(Context context, Uri uri, List<T> datas) {
        // The database is opened before the null or empty check, so even a call that inserts
        // nothing still obtains it.
        SQLiteDatabase db = GalleryDBHelper.getInstance(context).getWritableDatabase();
        boolean inserted = true;
        // Skips the transaction entirely for null or empty input, so inserted keeps its initial
        // true.
        if (datas != null && datas.size() > 0) {
            try {
                // Once beginTransaction has run, the finally block always calls endTransaction,
                // keeping begin and end paired on this database.
                db.beginTransaction();


                for (T t : datas) {
                    // Each record is converted with its own toContentValues, not the reflective
                    // createContentValuesAnnotated.
                    Uri resultUri = context.getContentResolver().insert(uri, t.toContentValues());
                    // A null result URI sets the flag to false but does not stop the loop, so
                    // later records are still inserted; with three records where only the second
                    // returns null, all three are attempted and the method returns false.
                    inserted = inserted && resultUri != null;
                }

                // Reached whenever no exception was thrown, even if some inserts returned null, so
                // the transaction is still marked successful in that case.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // An exception stops the loop. It is logged, the transaction ends without being
                // marked successful, and the method returns false.
                inserted = false;
                android.util.Log.e("DatabaseHelper", "bulkInsert: ", e);
            } finally {
                // Ends the transaction on both paths; it commits only when
                // setTransactionSuccessful was reached.
                db.endTransaction();
            }
        }
        // False if any insert returned null or an exception was caught, otherwise true.
        return inserted;
    }

    /**
     * Delegates entirely to the record's toContentValues, the same conversion bulkInsert uses,
     * without the reflective mapping.
     */
    public static ContentValues createContentValues(BaseRecord instance) {
        return instance.toContentValues();
    }

    /**
     * Builds one record from the cursor's current row without moving the cursor, so the caller
     * must position it first. Each column is first offered to the record's onColumnDataAssign; any
     * column it declines is matched to a field whose CursorColumn value equals the column name.
     * Columns that match nothing are logged and skipped, while any exception, including a type
     * mismatch on assignment, is rethrown as a RuntimeException.
     */
    public static <T extends BaseRecord> T createFromCursor(Cursor cursor, Class<T> recordClass) {
        T ret;
        try {
            // newInstance needs an accessible no-argument constructor; without one the call throws
            // and the method fails with the RuntimeException below.
            ret = recordClass.newInstance();
            // The field map is built lazily, only when a column is declined by the hook, and is
            // rebuilt on every call because it is a local variable.
            HashMap<String, Field> fieldsHashMap = null;
            Object columnData;
            int colIndex = 0;
            for (; colIndex < cursor.getColumnCount(); colIndex++) {
                // Values arrive as Long, Float, String, byte[] or null, according to the SQLite
                // storage type of the current row's value.
                columnData = getColumnData(cursor, colIndex);
                String colName = cursor.getColumnName(colIndex);
                // The record's hook gets first chance at each column; returning true bypasses the
                // annotation lookup for that column entirely.
                boolean assigned = ret.onColumnDataAssign(colName,
                        columnData);
                if (!assigned) {
                    // Like createContentValuesAnnotated, this scans only fields declared on
                    // recordClass itself; if two fields share an annotation value, the later one
                    // in the array replaces the earlier in the map.
                    if (fieldsHashMap == null) {
                        Field[] fields = recordClass.getDeclaredFields();
                        fieldsHashMap = new HashMap<String, Field>();
                        for (Field field : fields) {
                            CursorColumn ca = field.getAnnotation(CursorColumn.class);
                            if (ca != null) {
                                fieldsHashMap.put(ca.value(), field);
                            }
                        }
                    }
                    // Lookup is by the exact cursor column name, so a query alias such as "_id" or
                    // "sha1" must match the annotation value.
                    Field pairedField = fieldsHashMap.get(colName);
                    if (pairedField != null) {
                        String className = pairedField.getType().getName();
                        // int and Integer fields need an explicit narrowing, since SQLite integers
                        // arrive as Long; the casts assume the value is a Long, so a null or text
                        // value in such a column throws and ends the call with the
                        // RuntimeException.
                        if (int.class.getName().equals(className) || Integer.class.getName().equals(className)) {
                            // Narrowing keeps only the low 32 bits: 7L becomes 7, and 4294967297L
                            // (2^32 + 1) becomes 1.
                            columnData = (int) (long) (Long) columnData;
                        } else if (boolean.class.getName().equals(className) || Boolean.class.getName().equals(className)) {
                            // Any non-zero integer becomes true, so 1 and 2 both map to true and 0
                            // maps to false.
                            columnData = (long) (Long) columnData != 0;
                        }
                        // Every other field type gets the raw value as read, so a long field takes
                        // the Long, a String field the String and a byte[] field the blob; a value
                        // Field.set cannot convert throws and is wrapped below.
                        pairedField.set(ret, columnData);
                        assigned = true;
                    }
                }
                // A column matched by neither the hook nor an annotated field is only logged, so
                // extra query columns do not stop the record from being built.
                if (!assigned) {
                    Log.e(TAG, "column: " + colName + " not assigned to any field for: " + recordClass);
                }
            }
        } catch (Exception e) {
            // The original exception is kept as the cause, so its type and stack trace stay
            // available to the caller.
            throw new RuntimeException("Could not create record", e);
        }
        return ret;
    }

    /**
     * Reads one cell according to its runtime storage type rather than the declared column type,
     * so the same column can return different Java types in different rows.
     */
    private static Object getColumnData(Cursor c, int columnIndex) {
        Object ret = null;
        // getType reports the storage class of the value in the current row, as defined by the
        // Android Cursor API.
        int type = c.getType(columnIndex);
        switch (type) {
            case Cursor.FIELD_TYPE_BLOB:
                ret = c.getBlob(columnIndex);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                // Floating-point values are read as float, so a REAL stored with double precision
                // loses precision here.
                ret = c.getFloat(columnIndex);
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                // Every SQLite integer is returned as a Long, which is what the int and boolean
                // conversions in createFromCursor expect.
                ret = c.getLong(columnIndex);
                break;
            case Cursor.FIELD_TYPE_STRING:
                ret = c.getString(columnIndex);
                break;
            // NULL cells and any unrecognised type both leave ret null, so the caller sees the
            // same null for both.
            case Cursor.FIELD_TYPE_NULL:
                break;
            default:
                break;
        }
        return ret;
    }

}
