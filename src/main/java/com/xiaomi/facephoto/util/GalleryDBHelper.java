/*
 * Owns the app's single SQLite database, gallery.db. It defines every table's schema, creates the
 * tables on first open, migrates older files step by step up to version 121, and wipes and
 * rebuilds everything when the file is newer. getInstance builds one shared helper. Its
 * constructor fills the static column lists and only then opens the database, because opening can
 * run onCreate or onUpgrade right away, and both read those lists through createTable and
 * addColumn. onUpgrade calls numbered upgradeToN steps in ascending order, each guarded by the old
 * version, so a file several versions behind replays every step in between. Several table
 * definitions are literal SQL repeated in onCreate and in the upgrade steps.
 */
package com.xiaomi.facephoto.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.common.Log;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the platform picks onCreate, onUpgrade or onDowngrade by comparing
 * the file's stored version with 121. It does this the first time getWritableDatabase is called,
 * which in this class happens from openDB inside the constructor.
 */
public class GalleryDBHelper extends SQLiteOpenHelper {
    /**
     * Writable handle opened once in the constructor. It stays null when opening, or a create,
     * upgrade or downgrade step, threw an exception; isDbOpened then reports the database as not
     * open.
     */
    private final SQLiteDatabase mSqliteDatabase;
    /**
     * Version the file had when onUpgrade or onDowngrade last ran. onUpgrade's guards read either
     * this field or its oldVersion parameter, and the two always hold the same value there.
     */
    private int mOldVersion;
    /**
     * Context from the first getInstance call. Upgrade steps use it to reach PreferenceHelper,
     * MiAccountManager and FaceShareHelper while the database is being opened.
     */
    private Context mContext;
    /**
     * The one shared helper. Either getInstance overload creates it lazily under the class lock,
     * and the shown code never resets it.
     */
    private static GalleryDBHelper sDBHelper;

    /**
     * Table built from mKetaUserInfoColumns; onCreate and upgradeTo83 both go through createTable
     * with this name.
     */
    private static final String USERINFO_TABLE = "ketauserInfo";
    /**
     * These lists are static, yet the private constructor fills them, so they stay empty until the
     * first getInstance call. The singleton guard runs the constructor once, so they are filled
     * once. createTable uses list position, not the TableColumn's first argument, to set column
     * order, and addColumn takes a list position as its index.
     */
    public static final ArrayList<TableColumn> mKetaUserInfoColumns = new ArrayList<TableColumn>();

    private static final String PEOPLE_RECOMMEND_TABLE = "peopleRecommend";
    public static final ArrayList<TableColumn> mPeopleRecommendColumns = new ArrayList<TableColumn>();

    private static final String NOTIFICATION_CENTER_TABLE = "notificationCenter";
    public static final ArrayList<TableColumn> mNotificationCenterColumns = new ArrayList<TableColumn>();

    private static final String CIRCLE_RECORD_TABLE = "circlerecord";
    public static final ArrayList<TableColumn> mCircleRecordColumns = new ArrayList<TableColumn>();

    private static final String CIRCLE_DETAIL_TABLE = "circledetailrecord";
    public static final ArrayList<TableColumn> mCircleDetailRecordColumns = new ArrayList<TableColumn>();

    private static final String CONTACT_TABLE = "contact";
    public static final ArrayList<TableColumn> mContactColumns = new ArrayList<TableColumn>();

    private GalleryDBHelper(Context context) {
        // 121 is the target of onUpgrade's chain, which is itself wrapped in an oldVersion below
        // 121 check. Raising this number needs a matching guarded step there, or files upgraded to
        // the new version get no schema change. The null factory means default cursors.
        super(context, "gallery.db", null, 121);
        mContext = context;

        // Position 0 becomes the primary key in createTable. Because user_id is declared integer,
        // SQLite treats it as an alias of the rowid, and an insert that omits it receives a fresh
        // value.
        mKetaUserInfoColumns.add(new TableColumn(0, "user_id", "integer"));
        mKetaUserInfoColumns.add(new TableColumn(1, "date_modified", "integer"));
        mKetaUserInfoColumns.add(new TableColumn(2, "alias_nick", "text"));
        mKetaUserInfoColumns.add(new TableColumn(3, "miliao_nick", "text"));
        mKetaUserInfoColumns.add(new TableColumn(4, "miliao_icon_url", "text"));
        mKetaUserInfoColumns.add(new TableColumn(5, "profile_icon_url", "text"));

        // _id sits at position 0, so it is this table's integer primary key; the JSON payload
        // columns after it are plain text.
        mPeopleRecommendColumns.add(new TableColumn(0, "_id", "integer"));
        mPeopleRecommendColumns.add(new TableColumn(1, "peopleServerId", "text"));
        mPeopleRecommendColumns.add(new TableColumn(2, "recommendPeoplesJson", "text"));
        mPeopleRecommendColumns.add(new TableColumn(3, "recommendHistoryJson", "text"));
        mPeopleRecommendColumns.add(new TableColumn(4, "lastUpdateFromServerTime", "integer"));

        mNotificationCenterColumns.add(new TableColumn(0, "push_id", "integer"));
        mNotificationCenterColumns.add(new TableColumn(1, "type", "integer"));
        mNotificationCenterColumns.add(new TableColumn(2, "time", "integer"));
        mNotificationCenterColumns.add(new TableColumn(3, "from_user_id", "integer"));
        mNotificationCenterColumns.add(new TableColumn(4, "to_user_id", "integer"));
        mNotificationCenterColumns.add(new TableColumn(5, "circle_id", "integer"));
        mNotificationCenterColumns.add(new TableColumn(6, "share_id", "integer"));
        mNotificationCenterColumns.add(new TableColumn(7, "title", "text"));
        mNotificationCenterColumns.add(new TableColumn(8, "status", "integer"));
        mNotificationCenterColumns.add(new TableColumn(9, "jsonData", "text"));

        // upgrade steps read this list by position: addColumn takes position 15 (circleType) in
        // upgradeTo96, 16 (isLocalRecord) in upgradeTo110 and 17 (lastShareRecordStatus) in
        // upgradeTo119. New columns must therefore be appended at the end; inserting one in the
        // middle would make those steps add the wrong column. fakecirclerecord is built from this
        // same list.
        mCircleRecordColumns.add(new TableColumn(0, "circleId", "integer"));
        mCircleRecordColumns.add(new TableColumn(1, "eTag", "integer"));
        mCircleRecordColumns.add(new TableColumn(2, "createTime", "integer"));
        mCircleRecordColumns.add(new TableColumn(3, "modifyTime", "integer"));
        mCircleRecordColumns.add(new TableColumn(4, "status", "text"));
        mCircleRecordColumns.add(new TableColumn(5, "creator", "integer"));
        mCircleRecordColumns.add(new TableColumn(6, "members", "text"));
        mCircleRecordColumns.add(new TableColumn(7, "latestImgId", "text"));
        mCircleRecordColumns.add(new TableColumn(8, "latestShareRecordFromUser", "text"));
        mCircleRecordColumns.add(new TableColumn(9, "latestShareRecordImageCount", "integer"));
        mCircleRecordColumns.add(new TableColumn(10, "latestGalleryInfoOrientation", "integer"));
        mCircleRecordColumns.add(new TableColumn(11, "latestShareRecordImageIDs", "text"));
        mCircleRecordColumns.add(new TableColumn(12, "latestShareRecordImageOrientations", "text"));
        mCircleRecordColumns.add(new TableColumn(13, "circleName", "text"));
        mCircleRecordColumns.add(new TableColumn(14, "sortModifyTime", "integer"));
        mCircleRecordColumns.add(new TableColumn(15, "circleType", "text"));
        mCircleRecordColumns.add(new TableColumn(16, "isLocalRecord", "integer"));
        mCircleRecordColumns.add(new TableColumn(17, "lastShareRecordStatus", "text"));

        // The first argument starts at 1 here, but createTable never reads it. _Id, at list
        // position 0, is still the primary key and an alias of the rowid.
        mCircleDetailRecordColumns.add(new TableColumn(1, "_Id", "integer"));//no need Auto increase
        mCircleDetailRecordColumns.add(new TableColumn(2, "imageId", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn(3, "circleId", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn(4, "sha1", "text"));
        mCircleDetailRecordColumns.add(new TableColumn( 5, "size", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn( 6, "creatorId", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn( 7, "gpsLatitude", "text"));
        mCircleDetailRecordColumns.add(new TableColumn(8, "gpsLatitudeRef", "text"));
        mCircleDetailRecordColumns.add(new TableColumn(9, "gpsLongitude", "text"));
        mCircleDetailRecordColumns.add(new TableColumn(10, "gpsLongitudeRef", "text"));
        mCircleDetailRecordColumns.add(new TableColumn(11, "orientation", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn(12, "dateTaken", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn(13, "recommendType", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn(14, "shareId", "integer"));
        mCircleDetailRecordColumns.add(new TableColumn(15, "modifyTime", "integer"));

        // id, at position 0, becomes an integer primary key. Only onCreate and upgradeTo87 create
        // this table.
        mContactColumns.add(new TableColumn(1, "id", "integer"));//no need Auto increase
        mContactColumns.add(new TableColumn(2, "phone", "text"));
        mContactColumns.add(new TableColumn( 3, "name", "text"));
        mContactColumns.add(new TableColumn( 4, "status", "text"));

        // Opened last because getWritableDatabase may run onCreate or onUpgrade right here, and
        // those read the lists filled above and mContext.
        mSqliteDatabase = openDB();
    }

    /**
     * The context matters only on the first call; later calls return the existing helper whatever
     * context they pass. synchronized keeps two threads from building two helpers, which would
     * also fill the static lists twice.
     */
    public static synchronized GalleryDBHelper getInstance(Context context) {
        if (sDBHelper == null) {
            sDBHelper = new GalleryDBHelper(context);
        }
        return sDBHelper;
    }

    /**
     * Same as the overload above, except that on first use it takes the context from
     * GalleryAppImpl.sGetAndroidContext().
     */
    public static synchronized GalleryDBHelper getInstance() {
        if (sDBHelper == null) {
            sDBHelper = new GalleryDBHelper(GalleryAppImpl.sGetAndroidContext());
        }
        return sDBHelper;
    }

    /**
     * Runs one statement and turns any exception into a warning log and a false result. A failing
     * statement, such as adding a column that already exists, therefore does not abort the
     * surrounding create or upgrade.
     */
    private static boolean safeExecSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            Log.w("GalleryDBHelper", "fail to execSQL: " + sql + ", detail:" + e.toString());
            return false;
        }
    }

    /**
     * Adds the column at list position columnIndex to TableName. For example, position 16 of
     * mCircleRecordColumns gives "ALTER TABLE circlerecord ADD COLUMN isLocalRecord integer". The
     * boolean from safeExecSQL is ignored, so a duplicate column or a missing table only leaves a
     * warning in the log.
     */
    private static void addColumn(SQLiteDatabase db, String TableName, ArrayList<TableColumn> tableColumns, int columnIndex) {
        String sqlAddColumnString = String.format("ALTER TABLE %s ADD COLUMN %s %s",
                TableName, tableColumns.get(columnIndex).mName, tableColumns.get(columnIndex).mColumType);
        safeExecSQL(db, sqlAddColumnString);
    }

    /**
     * Reads a column as text and maps SQL NULL to the empty string, so onDowngrade can compare
     * type and name with TextUtils.equals without null checks.
     */
    public static String getCursorString(Cursor cursor, int columnIndex) {
        String result = cursor.getString(columnIndex);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * False when openDB returned null or the handle has since been closed; true only for a
     * non-null, open handle.
     */
    public boolean isDbOpened() {
        return ((mSqliteDatabase == null) || !mSqliteDatabase.isOpen()) ? false : true;
    }

    /**
     * Runs when the file has no schema version yet, and again at the end of onDowngrade. The first
     * six tables come from the column lists; the rest are literal SQL repeated word for word in
     * the upgrade steps. A schema change must be made in both places, or fresh installs and
     * upgraded installs end up with different tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, USERINFO_TABLE, mKetaUserInfoColumns);
        createTable(db, PEOPLE_RECOMMEND_TABLE, mPeopleRecommendColumns);
        createTable(db, NOTIFICATION_CENTER_TABLE, mNotificationCenterColumns);
        createTable(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
        createTable(db, CONTACT_TABLE, mContactColumns);

        // AUTOINCREMENT makes SQLite keep its internal sqlite_sequence table, so ids are never
        // reused after deletes. That internal table also appears in sqlite_master, where
        // onDowngrade meets it.
        db.execSQL("CREATE TABLE IF NOT EXISTS photoEvents("
                + "eventId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_name TEXT NOT NULL,"
                + "creator INTEGER NOT NULL,"
                + "circleId INTEGER NOT NULL,"
                + "description TEXT,"
                + "createTime INTEGER NOT NULL,"
                + "lastModifyTime INTEGER NOT NULL,"
                + "eventTime INTEGER NOT NULL" + ")");

        // userId is an AUTOINCREMENT primary key, so a supplied id is stored as given and only an
        // omitted one is generated.
        db.execSQL("CREATE TABLE IF NOT EXISTS friendsinfo("
                + "userId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type TEXT NOT NULL,"
                + "newImgCount INTEGER,"
                + "modifyTime INTEGER,"
                + "status TEXT NOT NULL,"
                + "eTag TEXT NOT NULL,"
                + "knownByFriend INTEGER,"
                + "knowFriend INTEGER,"
                + "dialogId INTEGER NOT NULL,"
                + "face_features BLOB,"
                + "auto_send INT" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS ActSend("
                + "recordId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER NOT NULL,"
                + "status TEXT NOT NULL,"
                + "faceData TEXT NOT NULL,"
                + "selectedFaceIndex INTEGER NOT NULL,"
                + "matchedImageIds BLOB" + ")");

        // The same shareRecord definition appears in upgradeTo100, 102, 104, 106 and 115. Each of
        // those drops the table first, so any upgrade that passes one of those versions discards
        // the stored share records.
        db.execSQL("CREATE TABLE IF NOT EXISTS shareRecord("
                + "shareId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER,"
                + "modifyTime INTEGER,"
                + "shareStatus TEXT,"
                + "fromUser INTEGER,"
                + "targetUsers TEXT,"
                + "imageIds TEXT,"
                + "circleId INTEGER,"
                + "orientation TEXT,"
                + "shareType INTEGER,"
                + "extraId INTEGER,"
                + "tagName TEXT,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "date_takens TEXT,"
                + "storage_types TEXT,"
                + "is_local_record INTEGER,"
                + "sortTime INTEGER,"
                + "type TEXT" + ")");

        // recordId is UNIQUE, so a second insert with the same recordId fails unless the insert
        // uses a replace or ignore conflict mode. Most columns are NOT NULL with no default and
        // must be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS NewPhotos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "recordId TEXT UNIQUE NOT NULL,"
                + "peopleId TEXT NOT NULL,"
                + "eTag TEXT NOT NULL, "
                + "record_type TEXT NOT NULL, "
                + "last_update_date INTEGER NOT NULL,"
                + "userId INTEGER,"
                + "similarity INTEGER NOT NULL,"
                + "unread INTEGER NOT NULL,"
                + "imageIds TEXT NOT NULL,"
                + "imageStatuses TEXT NOT NULL,"
                + "imageOrientations TEXT NOT NULL,"
                + "imageDateTakens TEXT NOT NULL,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "imageFaceInfos BLOB,"
                + "groupPhoto_userIds BLOB,"
                + "is_local INTEGER NOT NULL,"
                + "local_paths TEXT NOT NULL" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS Comment("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "circleId INTEGER NOT NULL,"
                + "shareId INTEGER NOT NULL,"
                + "content TEXT NOT NULL,"
                + "time INTEGER NOT NULL,"
                + "commentor INTEGER NOT NULL,"
                + "replyTo INTEGER NOT NULL,"
                + "type INTEGER NOT NULL,"
                + "read INTEGER NOT NULL" + ")");

        // is_real_record defaults to 0, so an insert may leave it out; every other NOT NULL column
        // here has no default and must be given a value.
        db.execSQL("CREATE TABLE IF NOT EXISTS PendingShares("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "circleId INTEGER NOT NULL,"
                + "shareId INTEGER,"
                + "creator INTEGER NOT NULL,"
                + "createTime INTEGER NOT NULL,"
                + "retryTime INTEGER NOT NULL,"
                + "circleName TEXT,"
                + "status INTEGER NOT NULL,"
                + "errMsg TEXT,"
                + "type INTEGER NOT NULL,"
                + "members TEXT NOT NULL, sendinfo BLOB NOT NULL, "
                + "is_real_record INTEGER NOT NULL DEFAULT 0" + ")");

        // syncTime and insertToDbTime are the only NOT NULL columns besides the generated _id, so
        // an insert must supply both.
        db.execSQL("CREATE TABLE IF NOT EXISTS photos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "localFilePath TEXT,"
                + "imgId INTEGER,"
                + "size INTEGER,"
                + "width INTEGER,"
                + "height INTEGER,"
                + "orientation INTEGER,"
                + "modifyTime INTEGER,"
                + "dateTaken INTEGER,"
                + "sha1 TEXT,"
                + "circleId INTEGER,"
                + "shareRecordId INTEGER,"
                + "ownerUserId INTEGER,"
                + "syncTime INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");

        // features -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS faceFeatures("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_index INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "face_feature BLOB NOT NULL,"
                + "face_w INTEGER NOT NULL,"
                + "face_h INTEGER NOT NULL,"
                + "face_x INTEGER NOT NULL,"
                + "face_y INTEGER NOT NULL,"
                + "cluster_id TEXT" + ")");

        // Cluster -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS Cluster("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cluster_id TEXT UNIQUE NOT NULL,"
                + "create_time INTEGER NOT NULL,"
                + "update_time INTEGER NOT NULL,"
                + "parent INTEGER" + ")");


        // Face USER -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS FaceFriendRecommend("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "friend_id INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "recommend_type INTEGER NOT NULL,"
                + "sent INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");

        // CLUSTER -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS AffiliatedFaces("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "cluster_id TEXT NOT NULL,"
                + "pri INTEGER NOT NULL" + ")");

        // record_id is UNIQUE, and every other column except _id is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS FaceCircleRecommend("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "collect_id INTEGER NOT NULL,"
                + "circle_id INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "sent INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS CircleCollectFaces("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "imageId INTEGER UNIQUE NOT NULL,"
                + "circleId INTEGER NOT NULL,"
                + "collectId INTEGER NOT NULL,"
                + "creatorId INTEGER NOT NULL,"
                + "faceFeatures TEXT NOT NULL,"
                + "orientation INTEGER NOT NULL,"
                + "autoSend INTEGER NOT NULL,"
                + "firstTimeRecommend INTEGER NOT NULL" + ")");

        // Face USER -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS FaceFriendPerhaps("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "friend_id INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "score INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");

    }

    /**
     * Builds a CREATE TABLE IF NOT EXISTS statement from the list in order and marks position 0 as
     * PRIMARY KEY. For mContactColumns it yields, whitespace aside, "CREATE TABLE IF NOT EXISTS
     * contact ( id integer PRIMARY KEY , phone text , name text , status text)". An existing table
     * keeps its old columns unless it is dropped first, as most upgrade steps do. Unlike
     * safeExecSQL, errors here propagate; an empty list gives "()", which SQLite rejects.
     */
    private void createTable(SQLiteDatabase db, String tableName, ArrayList<TableColumn> tableColumns) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tableColumns.size(); i++) {
            builder.append(String.format(" %s %s", tableColumns.get(i).mName, tableColumns.get(i).mColumType));
            if (i == 0) {
                builder.append(" PRIMARY KEY ");
            }
            // The separator goes after every column except the last, so a one-column list gives a
            // single column with no trailing comma.
            if (i < tableColumns.size() - 1) {
                builder.append(" , ");
            }
        }
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", tableName, builder.toString()));
    }

    /**
     * SQLiteOpenHelper calls this when the file's version is below 121. Every guard compares
     * against the original version, so a file at version 90 runs each step from upgradeTo91
     * through upgradeTo121 in order. Later steps depend on earlier ones: upgradeTo95 needs the
     * photoEvents table that upgradeTo93 creates for files below 93.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mOldVersion = oldVersion;
        // Rejects a same or lower version. The exception propagates out of getWritableDatabase,
        // and openDB catches it, leaving the helper without a database.
        if (mOldVersion >= newVersion) {
            throw new IllegalStateException("database cannot be downgraded");
        }

        if (mOldVersion < 121) {
            if (mOldVersion < 74) {
                upgradeTo74(db);
            }

            if (mOldVersion < 75) {
                upgradeTo75(db);
            }

            if (mOldVersion < 76) {
                upgradeTo76(db);
            }

            if (mOldVersion < 77) {
                upgradeTo77(db);
            }

            if (mOldVersion < 78) {
                upgradeTo78(db);
            }

            if (mOldVersion < 79) {
            }

            if (mOldVersion < 80) {
                upgradeTo80(db);
            }

            if (mOldVersion < 81) {
                upgradeTo81(db);
            }

            if (mOldVersion < 82) {
            }

            if (mOldVersion < 83) {
                upgradeTo83(db);
            }

            if (mOldVersion < 84) {
                upgradeTo84(db);
            }

            if (mOldVersion < 85) {
                upgradeTo85(db);
            }

            if (mOldVersion < 86) {
                upgradeTo86(db);
            }

            if (mOldVersion < 87) {
                upgradeTo87(db);
            }

            if (mOldVersion < 88) {
                upgradeTo88(db);
            }

            if (mOldVersion < 89) {
                upgradeTo89(db);
            }

            if (mOldVersion < 90) {
                upgradeTo90(db);
            }

            if (mOldVersion < 91) {
                upgradeTo91(db);
            }

            if (mOldVersion < 92) {
            }

            // No step exists for 94, 99, 109, 117 or 118, so a file at one of those versions
            // simply starts at the next guard. A file at 93 skips upgradeTo93 but still runs
            // upgradeTo95 and everything after it.
            if (oldVersion < 93) {
                // add photoEvents table.
                upgradeTo93(db);
            }

            if (oldVersion < 95) {
                //fix event table
                upgradeTo95(db);
            }

            if (oldVersion < 96) {
                // add column (circleType) for table circlerecord
                upgradeTo96(db);
            }

            if (oldVersion < 97) {
                upgradeTo97(db);
            }

            if(oldVersion < 98) {
                //add ActSend table
                upgradeTo98(db);
            }

            if(oldVersion < 100) {
                upgradeTo100(db);
            }

            if(oldVersion < 101) {
                upgradeTo101(db);
            }

            if(oldVersion < 102) {
                // re-do upgrade 100
                upgradeTo102(db);
            }

            if(oldVersion < 103) {
                upgradeTo103(db);
            }

            if(oldVersion < 104) {
                // re-do upgrade 100
                upgradeTo104(db);
            }

            // re-do upgrade 104
            if (oldVersion < 105) {
                // A file below 104 passes both this check and the one above, so it drops and
                // rebuilds shareRecord twice and runs the purge twice. A file at exactly 104 gets
                // only this second run.
                upgradeTo104(db);
            }

            if(oldVersion < 106) {
                // add fakecirclerecord
                upgradeTo106(db);
            }

            if(oldVersion < 107) {
                // add column groupPhoto_userIds
                upgradeTo107(db);
            }

            if(oldVersion < 108) {
                // add comment table
                upgradeTo108(db);
            }

            if(oldVersion<110){
                upgradeTo110(db);
            }

            if (oldVersion < 111) {
                upgradeTo111(db);
            }

            if (oldVersion < 112) {
                upgradeTo112(db);
            }
            if (oldVersion < 113) {
                upgradeTo113(db);
            }
            if (oldVersion < 114) {
                upgradeTo114(db);
            }
            if (oldVersion < 115) {
                upgradeTo115(db);
            }
            if (oldVersion < 116) {
                upgradeTo116(db);
            }
            if (oldVersion < 119) {
                upgradeTo119(db);
            }
            if (oldVersion < 120) {
                upgradeTo120(db);
            }
            if (oldVersion < 121) {
                upgradeTo121(db);
            }
        }
    }

    /**
     * Creates both circle tables from the current column lists. IF NOT EXISTS makes this a no-op
     * for a table that is already present.
     */
    private void upgradeTo74(SQLiteDatabase db) {
        createTable(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
    }

    /**
     * Dropping and recreating loses every row and gives the table the full current column list.
     * upgradeTo76, 77, 78 and 81 repeat the same rebuild, so a file below 75 rebuilds
     * circledetailrecord five times in one upgrade.
     */
    private void upgradeTo75(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_DETAIL_TABLE);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
    }

    private void upgradeTo76(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_DETAIL_TABLE);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
    }

    private void upgradeTo77(SQLiteDatabase db) {
        // recreate the table
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_DETAIL_TABLE);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
    }

    private void upgradeTo78(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_DETAIL_TABLE);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
    }

    /**
     * Rebuilds circlerecord from the current list and discards all stored circles; upgradeTo84, 88
     * and 89 do the same.
     */
    private void upgradeTo80(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_RECORD_TABLE);
        createTable(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns);
    }

    private void upgradeTo81(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_DETAIL_TABLE);
        createTable(db, CIRCLE_DETAIL_TABLE, mCircleDetailRecordColumns);
    }

    /**
     * Drops and recreates ketauserInfo, discarding the cached user rows.
     */
    private void upgradeTo83(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + USERINFO_TABLE);
        createTable(db, USERINFO_TABLE, mKetaUserInfoColumns);
    }

    private void upgradeTo84(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_RECORD_TABLE);
        createTable(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns);
    }

    /**
     * notificationCenter is rebuilt here, and again in upgradeTo86 and upgradeTo91, each time
     * losing its rows.
     */
    private void upgradeTo85(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_CENTER_TABLE);
        createTable(db, NOTIFICATION_CENTER_TABLE, mNotificationCenterColumns);
    }

    private void upgradeTo86(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_CENTER_TABLE);
        createTable(db, NOTIFICATION_CENTER_TABLE, mNotificationCenterColumns);
    }

    /**
     * Creates contact only when it is missing; the rows of an existing contact table are kept.
     */
    private void upgradeTo87(SQLiteDatabase db) {
        createTable(db, CONTACT_TABLE, mContactColumns);
    }

    private void upgradeTo88(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_RECORD_TABLE);
        createTable(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns);
    }

    private void upgradeTo89(SQLiteDatabase db) {
        // Sets the current account's circle sync tag to an empty string before circlerecord is
        // rebuilt. The account name comes from MiAccountManager, and upgradeTo96, 119 and 121 make
        // the same call.
        PreferenceHelper.SyncCirclesPreferenceHelper.setCircleSyncTag(mContext, MiAccountManager.get(mContext).getXiaomiAccount().name, "");
        db.execSQL("DROP TABLE IF EXISTS " + CIRCLE_RECORD_TABLE);
        createTable(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns);
    }

    private void upgradeTo90(SQLiteDatabase db) {
    }

    private void upgradeTo91(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_CENTER_TABLE);
        createTable(db, NOTIFICATION_CENTER_TABLE, mNotificationCenterColumns);
    }

    /**
     * add photoEvents table.
     *
     * @param db
     */
    private void upgradeTo93(SQLiteDatabase db) {
        // Same definition as in onCreate; IF NOT EXISTS leaves an existing photoEvents table
        // untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS photoEvents("
                + "eventId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_name TEXT NOT NULL,"
                + "creator INTEGER NOT NULL,"
                + "circleId INTEGER NOT NULL,"
                + "description TEXT,"
                + "createTime INTEGER NOT NULL,"
                + "lastModifyTime INTEGER NOT NULL,"
                + "eventTime INTEGER NOT NULL" + ")");
    }

    /**
     * recreate the event table
     *
     * @param db
     */
    private void upgradeTo95(SQLiteDatabase db) {
        // A plain DROP TABLE throws when photoEvents is missing, and that would stop the whole
        // upgrade. upgradeTo93 runs just before this step for files below 93, which ensures the
        // table exists.
        db.execSQL("DROP TABLE photoEvents");
        db.execSQL("CREATE TABLE IF NOT EXISTS photoEvents("
                + "eventId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_name TEXT NOT NULL,"
                + "creator INTEGER NOT NULL,"
                + "circleId INTEGER NOT NULL,"
                + "description TEXT,"
                + "createTime INTEGER NOT NULL,"
                + "lastModifyTime INTEGER NOT NULL,"
                + "eventTime INTEGER NOT NULL" + ")");
    }

    /**
     * add column (circleType) for table circlerecord
     *
     * @param db
     */
    private void upgradeTo96(SQLiteDatabase db) {
        // Resets the sync tag as upgradeTo89 does, then adds list position 15, circleType. If an
        // earlier step in the same upgrade rebuilt circlerecord, the column already exists and the
        // failed ALTER is only logged.
        PreferenceHelper.SyncCirclesPreferenceHelper.setCircleSyncTag(mContext,
                MiAccountManager.get(mContext).getXiaomiAccount().name, "");
        addColumn(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns, 15);
    }

    /**
     * add friends info table
     *
     * @param db
     */
    private void upgradeTo97(SQLiteDatabase db) {
        // This definition already includes face_features and auto_send. For files that get
        // friendsinfo from this step, the later ALTERs in upgradeTo113 and upgradeTo116 fail, and
        // their catch blocks swallow the error.
        db.execSQL("CREATE TABLE IF NOT EXISTS friendsinfo("
                + "userId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type TEXT NOT NULL,"
                + "newImgCount INTEGER,"
                + "modifyTime INTEGER,"
                + "status TEXT NOT NULL,"
                + "eTag TEXT NOT NULL,"
                + "knownByFriend INTEGER,"
                + "knowFriend INTEGER,"
                + "dialogId INTEGER NOT NULL,"
                + "face_features BLOB,"
                + "auto_send INT" + ")");
    }

    /**
     * add ActSend table
     * @param db
     */
    private void upgradeTo98(SQLiteDatabase db) {
        // Creates ActSend if it is missing; upgradeTo101 drops and recreates it with the same
        // definition.
        db.execSQL("CREATE TABLE IF NOT EXISTS ActSend("
                + "recordId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER NOT NULL,"
                + "status TEXT NOT NULL,"
                + "faceData TEXT NOT NULL,"
                + "selectedFaceIndex INTEGER NOT NULL,"
                + "matchedImageIds BLOB" + ")");
    }

    /**
     * recreate the shareRecord table
     *
     * @param db
     */
    private void upgradeTo100(SQLiteDatabase db) {
        // A plain DROP TABLE: shareRecord must already exist, or the statement throws and the
        // upgrade stops.
        db.execSQL("DROP TABLE shareRecord");
        db.execSQL("CREATE TABLE IF NOT EXISTS shareRecord("
                + "shareId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER,"
                + "modifyTime INTEGER,"
                + "shareStatus TEXT,"
                + "fromUser INTEGER,"
                + "targetUsers TEXT,"
                + "imageIds TEXT,"
                + "circleId INTEGER,"
                + "orientation TEXT,"
                + "shareType INTEGER,"
                + "extraId INTEGER,"
                + "tagName TEXT,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "date_takens TEXT,"
                + "storage_types TEXT,"
                + "is_local_record INTEGER,"
                + "sortTime INTEGER,"
                + "type TEXT" + ")");
    }

    /**
     * recreate the ActSend table
     *
     * @param db
     */
    private void upgradeTo101(SQLiteDatabase db) {
        // Depends on ActSend existing, which upgradeTo98 ensures for files below 98.
        db.execSQL("DROP TABLE ActSend");
        db.execSQL("CREATE TABLE IF NOT EXISTS ActSend("
                + "recordId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER NOT NULL,"
                + "status TEXT NOT NULL,"
                + "faceData TEXT NOT NULL,"
                + "selectedFaceIndex INTEGER NOT NULL,"
                + "matchedImageIds BLOB" + ")");
    }

    private void upgradeTo102(SQLiteDatabase db) {
        db.execSQL("DROP TABLE shareRecord");
        db.execSQL("CREATE TABLE IF NOT EXISTS shareRecord("
                + "shareId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER,"
                + "modifyTime INTEGER,"
                + "shareStatus TEXT,"
                + "fromUser INTEGER,"
                + "targetUsers TEXT,"
                + "imageIds TEXT,"
                + "circleId INTEGER,"
                + "orientation TEXT,"
                + "shareType INTEGER,"
                + "extraId INTEGER,"
                + "tagName TEXT,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "date_takens TEXT,"
                + "storage_types TEXT,"
                + "is_local_record INTEGER,"
                + "sortTime INTEGER,"
                + "type TEXT" + ")");

        // Runs only after the DROP and CREATE above succeed; if either throws, the purge is
        // skipped along with the rest of the upgrade.
        FaceShareHelper.purgeShareRecordPerf(mContext);
    }

    /**
     * add new NewPhotos table
     *
     * @param db
     */
    private void upgradeTo103(SQLiteDatabase db) {
        // Creates NewPhotos with groupPhoto_userIds, is_local and local_paths already present, so
        // the ALTERs in upgradeTo107 and upgradeTo114 fail on it and are swallowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS NewPhotos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "recordId TEXT UNIQUE NOT NULL,"
                + "peopleId TEXT NOT NULL,"
                + "eTag TEXT NOT NULL, "
                + "record_type TEXT NOT NULL, "
                + "last_update_date INTEGER NOT NULL,"
                + "userId INTEGER,"
                + "similarity INTEGER NOT NULL,"
                + "unread INTEGER NOT NULL,"
                + "imageIds TEXT NOT NULL,"
                + "imageStatuses TEXT NOT NULL,"
                + "imageOrientations TEXT NOT NULL,"
                + "imageDateTakens TEXT NOT NULL,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "imageFaceInfos BLOB,"
                + "groupPhoto_userIds BLOB,"
                + "is_local INTEGER NOT NULL,"
                + "local_paths TEXT NOT NULL" + ")");
    }

    /**
     * onUpgrade calls this twice for files below 104, under the guards below 104 and below 105.
     * Each call drops shareRecord again and repeats the purge.
     */
    private void upgradeTo104(SQLiteDatabase db) {
        db.execSQL("DROP TABLE shareRecord");
        db.execSQL("CREATE TABLE IF NOT EXISTS shareRecord("
                + "shareId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER,"
                + "modifyTime INTEGER,"
                + "shareStatus TEXT,"
                + "fromUser INTEGER,"
                + "targetUsers TEXT,"
                + "imageIds TEXT,"
                + "circleId INTEGER,"
                + "orientation TEXT,"
                + "shareType INTEGER,"
                + "extraId INTEGER,"
                + "tagName TEXT,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "date_takens TEXT,"
                + "storage_types TEXT,"
                + "is_local_record INTEGER,"
                + "sortTime INTEGER,"
                + "type TEXT" + ")");

        FaceShareHelper.purgeShareRecordPerf(mContext);
    }

    /**
     * fakecirclerecord reuses mCircleRecordColumns, so it has the same columns as circlerecord,
     * including those later steps add by position. upgradeTo115 drops it again.
     */
    private void upgradeTo106(SQLiteDatabase db) {
        //add fakecirclerecord table
        db.execSQL("DROP TABLE IF EXISTS fakecirclerecord");
        createTable(db, "fakecirclerecord", mCircleRecordColumns);

        //recreate the newphoto, clean up shareRecord
        db.execSQL("DROP TABLE shareRecord");
        db.execSQL("CREATE TABLE IF NOT EXISTS shareRecord("
                + "shareId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER,"
                + "modifyTime INTEGER,"
                + "shareStatus TEXT,"
                + "fromUser INTEGER,"
                + "targetUsers TEXT,"
                + "imageIds TEXT,"
                + "circleId INTEGER,"
                + "orientation TEXT,"
                + "shareType INTEGER,"
                + "extraId INTEGER,"
                + "tagName TEXT,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "date_takens TEXT,"
                + "storage_types TEXT,"
                + "is_local_record INTEGER,"
                + "sortTime INTEGER,"
                + "type TEXT" + ")");


        // This DROP uses IF EXISTS, so unlike the shareRecord drop above it tolerates a missing
        // NewPhotos table.
        db.execSQL("DROP TABLE IF EXISTS  NewPhotos");
        db.execSQL("CREATE TABLE IF NOT EXISTS NewPhotos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "recordId TEXT UNIQUE NOT NULL,"
                + "peopleId TEXT NOT NULL,"
                + "eTag TEXT NOT NULL, "
                + "record_type TEXT NOT NULL, "
                + "last_update_date INTEGER NOT NULL,"
                + "userId INTEGER,"
                + "similarity INTEGER NOT NULL,"
                + "unread INTEGER NOT NULL,"
                + "imageIds TEXT NOT NULL,"
                + "imageStatuses TEXT NOT NULL,"
                + "imageOrientations TEXT NOT NULL,"
                + "imageDateTakens TEXT NOT NULL,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "imageFaceInfos BLOB,"
                + "groupPhoto_userIds BLOB,"
                + "is_local INTEGER NOT NULL,"
                + "local_paths TEXT NOT NULL" + ")");

        // Both preference resets run only after all three tables are rebuilt, so a failing
        // statement above skips them.
        FaceShareHelper.purgeShareRecordPerf(mContext);
        PreferenceHelper.NewPhotosPreferenceHelper.clearSyncToken(mContext);

    }

    /**
     * add column "groupPhoto_userIds" for table NewPhotos
     *
     * @param db
     */
    private void upgradeTo107(SQLiteDatabase db) {
        // The exception from adding a column that is already present is swallowed. A NewPhotos
        // table rebuilt by upgradeTo106 in the same upgrade, which already has the column,
        // therefore passes through.
        try {
            db.execSQL("ALTER TABLE NewPhotos ADD COLUMN groupPhoto_userIds BLOB");
        } catch (Exception e) {
        }
    }

    private void upgradeTo108(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Comment("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "circleId INTEGER NOT NULL,"
                + "shareId INTEGER NOT NULL,"
                + "content TEXT NOT NULL,"
                + "time INTEGER NOT NULL,"
                + "commentor INTEGER NOT NULL,"
                + "replyTo INTEGER NOT NULL,"
                + "type INTEGER NOT NULL,"
                + "read INTEGER NOT NULL" + ")");
    }


    /**
     * Adds position 16, isLocalRecord, to circlerecord and fakecirclerecord. A missing table or an
     * existing column only produces a warning through safeExecSQL.
     */
    private void upgradeTo110(SQLiteDatabase db) {
        addColumn(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns, 16);
        addColumn(db, "fakecirclerecord", mCircleRecordColumns, 16);
    }

    /**
     * Creates PendingShares only if it is missing; upgradeTo119 later drops and recreates it.
     */
    private void upgradeTo111(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PendingShares("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "circleId INTEGER NOT NULL,"
                + "shareId INTEGER,"
                + "creator INTEGER NOT NULL,"
                + "createTime INTEGER NOT NULL,"
                + "retryTime INTEGER NOT NULL,"
                + "circleName TEXT,"
                + "status INTEGER NOT NULL,"
                + "errMsg TEXT,"
                + "type INTEGER NOT NULL,"
                + "members TEXT NOT NULL, sendinfo BLOB NOT NULL, "
                + "is_real_record INTEGER NOT NULL DEFAULT 0" + ")");
    }

    /**
     * Creates photos, faceFeatures and Cluster if they are missing; upgradeTo116 later drops and
     * recreates all three.
     */
    private void upgradeTo112(SQLiteDatabase db) {
        //add feature db
        db.execSQL("CREATE TABLE IF NOT EXISTS photos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "localFilePath TEXT,"
                + "imgId INTEGER,"
                + "size INTEGER,"
                + "width INTEGER,"
                + "height INTEGER,"
                + "orientation INTEGER,"
                + "modifyTime INTEGER,"
                + "dateTaken INTEGER,"
                + "sha1 TEXT,"
                + "circleId INTEGER,"
                + "shareRecordId INTEGER,"
                + "ownerUserId INTEGER,"
                + "syncTime INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");


        db.execSQL("CREATE TABLE IF NOT EXISTS faceFeatures("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_index INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "face_feature BLOB NOT NULL,"
                + "face_w INTEGER NOT NULL,"
                + "face_h INTEGER NOT NULL,"
                + "face_x INTEGER NOT NULL,"
                + "face_y INTEGER NOT NULL,"
                + "cluster_id TEXT" + ")");

        // Cluster -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS Cluster("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cluster_id TEXT UNIQUE NOT NULL,"
                + "create_time INTEGER NOT NULL,"
                + "update_time INTEGER NOT NULL,"
                + "parent INTEGER" + ")");
    }

    /**
     * The catch swallows the failure when friendsinfo already has face_features or does not exist.
     */
    private void upgradeTo113(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE friendsinfo ADD COLUMN face_features BLOB");
        } catch (Exception e) {
        }
    }

    /**
     * Each column gets its own try, so a failure on is_local does not stop local_paths. Columns
     * added this way carry no NOT NULL constraint, unlike the NewPhotos definition in onCreate and
     * upgradeTo116.
     */
    private void upgradeTo114(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE NewPhotos ADD COLUMN is_local INTEGER");
        } catch (Exception e) {
        }
        try {
            db.execSQL("ALTER TABLE NewPhotos ADD COLUMN local_paths TEXT");
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds shareRecord again and then drops fakecirclerecord, so the table created in
     * upgradeTo106 does not survive an upgrade that passes 115.
     */
    private void upgradeTo115(SQLiteDatabase db) {
        db.execSQL("DROP TABLE shareRecord");
        db.execSQL("CREATE TABLE IF NOT EXISTS shareRecord("
                + "shareId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "createTime INTEGER,"
                + "modifyTime INTEGER,"
                + "shareStatus TEXT,"
                + "fromUser INTEGER,"
                + "targetUsers TEXT,"
                + "imageIds TEXT,"
                + "circleId INTEGER,"
                + "orientation TEXT,"
                + "shareType INTEGER,"
                + "extraId INTEGER,"
                + "tagName TEXT,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "date_takens TEXT,"
                + "storage_types TEXT,"
                + "is_local_record INTEGER,"
                + "sortTime INTEGER,"
                + "type TEXT" + ")");
        db.execSQL("DROP TABLE IF EXISTS fakecirclerecord");
    }

    /**
     * Drops and recreates NewPhotos, photos, faceFeatures, Cluster, FaceFriendRecommend and
     * AffiliatedFaces, losing their rows, then tries to add auto_send to friendsinfo. Each drop
     * uses IF EXISTS, so FaceFriendRecommend and AffiliatedFaces, which no earlier step creates,
     * simply appear here.
     */
    private void upgradeTo116(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS  NewPhotos");
        db.execSQL("CREATE TABLE IF NOT EXISTS NewPhotos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "recordId TEXT UNIQUE NOT NULL,"
                + "peopleId TEXT NOT NULL,"
                + "eTag TEXT NOT NULL, "
                + "record_type TEXT NOT NULL, "
                + "last_update_date INTEGER NOT NULL,"
                + "userId INTEGER,"
                + "similarity INTEGER NOT NULL,"
                + "unread INTEGER NOT NULL,"
                + "imageIds TEXT NOT NULL,"
                + "imageStatuses TEXT NOT NULL,"
                + "imageOrientations TEXT NOT NULL,"
                + "imageDateTakens TEXT NOT NULL,"
                + "image_heights TEXT,"
                + "image_widths TEXT,"
                + "imageFaceInfos BLOB,"
                + "groupPhoto_userIds BLOB,"
                + "is_local INTEGER NOT NULL,"
                + "local_paths TEXT NOT NULL" + ")");


        db.execSQL("DROP TABLE IF EXISTS photos");
        //add feature db
        db.execSQL("CREATE TABLE IF NOT EXISTS photos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "localFilePath TEXT,"
                + "imgId INTEGER,"
                + "size INTEGER,"
                + "width INTEGER,"
                + "height INTEGER,"
                + "orientation INTEGER,"
                + "modifyTime INTEGER,"
                + "dateTaken INTEGER,"
                + "sha1 TEXT,"
                + "circleId INTEGER,"
                + "shareRecordId INTEGER,"
                + "ownerUserId INTEGER,"
                + "syncTime INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");


        db.execSQL("DROP TABLE IF EXISTS faceFeatures");
        db.execSQL("CREATE TABLE IF NOT EXISTS faceFeatures("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_index INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "face_feature BLOB NOT NULL,"
                + "face_w INTEGER NOT NULL,"
                + "face_h INTEGER NOT NULL,"
                + "face_x INTEGER NOT NULL,"
                + "face_y INTEGER NOT NULL,"
                + "cluster_id TEXT" + ")");


        db.execSQL("DROP TABLE IF EXISTS Cluster");
        // Cluster -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS Cluster("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cluster_id TEXT UNIQUE NOT NULL,"
                + "create_time INTEGER NOT NULL,"
                + "update_time INTEGER NOT NULL,"
                + "parent INTEGER" + ")");


        db.execSQL("DROP TABLE IF EXISTS FaceFriendRecommend");
        // Face USER -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS FaceFriendRecommend("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "friend_id INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "recommend_type INTEGER NOT NULL,"
                + "sent INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");

        db.execSQL("DROP TABLE IF EXISTS AffiliatedFaces");
        // CLUSTER -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS AffiliatedFaces("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "cluster_id TEXT NOT NULL,"
                + "pri INTEGER NOT NULL" + ")");

        // Swallowed when friendsinfo already has auto_send, as it does when upgradeTo97 created
        // the table in the same upgrade.
        try {
            db.execSQL("ALTER TABLE friendsinfo ADD COLUMN auto_send INT");
        } catch (Exception e) {
        }
    }

    // add column lastShareRecordStatus for table circlerecord
    private void upgradeTo119(SQLiteDatabase db) {
        //recreate PendingShares table
        db.execSQL("DROP TABLE IF EXISTS PendingShares");
        // Recreated with the same definition as in upgradeTo111 and onCreate; the DROP above
        // discards any pending shares.
        db.execSQL("CREATE TABLE IF NOT EXISTS PendingShares("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "circleId INTEGER NOT NULL,"
                + "shareId INTEGER,"
                + "creator INTEGER NOT NULL,"
                + "createTime INTEGER NOT NULL,"
                + "retryTime INTEGER NOT NULL,"
                + "circleName TEXT,"
                + "status INTEGER NOT NULL,"
                + "errMsg TEXT,"
                + "type INTEGER NOT NULL,"
                + "members TEXT NOT NULL, sendinfo BLOB NOT NULL, "
                + "is_real_record INTEGER NOT NULL DEFAULT 0" + ")");

        //reset the circle sync tag
        PreferenceHelper.SyncCirclesPreferenceHelper.setCircleSyncTag(mContext, MiAccountManager.get(mContext).getXiaomiAccount().name, "");


        // add column for table circlerecord
        addColumn(db, CIRCLE_RECORD_TABLE, mCircleRecordColumns, 17);

        //add columns for table shareRecord
        try {
            // The three columns must exist before the UPDATE below, which names them. When
            // upgradeTo115 rebuilt shareRecord in the same upgrade they are already there, so each
            // ALTER throws and the catch lets the step continue.
            db.execSQL("ALTER TABLE shareRecord ADD COLUMN sortTime INTEGER");
        } catch (Exception e) {
        }

        try {
            db.execSQL("ALTER TABLE shareRecord ADD COLUMN type TEXT");
        } catch (Exception e) {
        }

        try {
            db.execSQL("ALTER TABLE shareRecord ADD COLUMN storage_types TEXT");
        } catch (Exception e) {
        }

        //init sortTime,type and storage_types for shareRecord with default values
        final String UPDATE_SHARERECORD_TIME_TYPE_SQL="update shareRecord set sortTime = modifyTime,type = 'image' , storage_types = 2";
        // Fills the new columns for every existing row; for example, a share with modifyTime 1500
        // gets sortTime 1500, type 'image' and storage_types 2. storage_types is declared TEXT, so
        // SQLite's type affinity stores that 2 as the text '2'.
        db.execSQL(UPDATE_SHARERECORD_TIME_TYPE_SQL);
        //turn copied shareRecord status into normal
        final String UPDATE_SHARERECORD_STATUS_DEFAULT_VALUE="update shareRecord set shareStatus = 'normal' where shareStatus = 'copied'";
        // Only rows whose shareStatus is exactly 'copied' change; every other status is left as it
        // is.
        db.execSQL(UPDATE_SHARERECORD_STATUS_DEFAULT_VALUE);
        //init value for circlerecord normal
        final String UPDATE_LAST_SHARE_RECORD_STATUS_DEFAULT_VALUE="update circlerecord set lastShareRecordStatus = 'normal'";
        // Depends on the lastShareRecordStatus column that addColumn added above. With no WHERE
        // clause, every circle row is set to 'normal'.
        db.execSQL(UPDATE_LAST_SHARE_RECORD_STATUS_DEFAULT_VALUE);
    }

    /**
     * Creates FaceFriendPerhaps if it is missing. No earlier upgrade step creates it, so upgraded
     * files first get the table here.
     */
    private void upgradeTo120(SQLiteDatabase db) {
        // Face USER -->DB
        db.execSQL("CREATE TABLE IF NOT EXISTS FaceFriendPerhaps("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "friend_id INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "score INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");
    }

    /**
     * Resets the circle sync tag once more, then creates FaceCircleRecommend and
     * CircleCollectFaces if they are missing. CircleCollectFaces.imageId is UNIQUE, so each image
     * can have only one row there.
     */
    private void upgradeTo121(SQLiteDatabase db) {
        PreferenceHelper.SyncCirclesPreferenceHelper.setCircleSyncTag(mContext,
                MiAccountManager.get(mContext).getXiaomiAccount().name, "");
        db.execSQL("CREATE TABLE IF NOT EXISTS FaceCircleRecommend("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT UNIQUE NOT NULL,"
                + "face_id INTEGER NOT NULL,"
                + "collect_id INTEGER NOT NULL,"
                + "circle_id INTEGER NOT NULL,"
                + "sha1 TEXT NOT NULL,"
                + "sent INTEGER NOT NULL,"
                + "insertToDbTime INTEGER NOT NULL" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS CircleCollectFaces("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "imageId INTEGER UNIQUE NOT NULL,"
                + "circleId INTEGER NOT NULL,"
                + "collectId INTEGER NOT NULL,"
                + "creatorId INTEGER NOT NULL,"
                + "faceFeatures TEXT NOT NULL,"
                + "orientation INTEGER NOT NULL,"
                + "autoSend INTEGER NOT NULL,"
                + "firstTimeRecommend INTEGER NOT NULL" + ")");
    }

    /**
     * SQLiteOpenHelper calls this when the file's version is above 121. Every table and view
     * listed in sqlite_master is dropped, then onCreate rebuilds the current schema, so all stored
     * data is lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mOldVersion = oldVersion;

        Log.e("GalleryDBHelper", "down grade, delete all tables and views");
        String type, name;
        Cursor cursor = null;
        try {
            // sqlite_master rows begin with the columns type and name, which the loop reads at
            // positions 0 and 1. Entries of other types, such as indexes, match neither branch;
            // SQLite removes a table's indexes when the table is dropped.
            cursor = db.query("sqlite_master", new String[] {" * "}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    type = getCursorString(cursor, 0);
                    name = getCursorString(cursor, 1);
                    // Each drop is tried on its own. An entry SQLite refuses to drop, such as its
                    // internal sqlite_sequence table, only logs an SQLException, and the loop
                    // moves on.
                    try {
                        if (TextUtils.equals(type, "table")) {
                            db.execSQL("DROP TABLE " + name);
                            continue;
                        }

                        if (TextUtils.equals(type, "view")) {
                            db.execSQL("DROP VIEW " + name);
                        }
                    } catch (SQLException e) {
                        Log.d("GalleryDBHelper", "onDowngrade catch SQLException.", e);
                    }
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when something other than an
            // SQLException escapes the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed and recreates every table at the current schema on the
        // emptied file.
        onCreate(db);
    }


    /**
     * Returns the writable handle, or null. Any exception thrown while the platform runs onCreate,
     * onUpgrade or onDowngrade lands here: it is printed, and mSqliteDatabase stays null. The
     * platform runs those callbacks inside a transaction, so a failed upgrade is rolled back and
     * the file keeps its old version.
     */
    private SQLiteDatabase openDB() {
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sqliteDatabase;
    }
}
