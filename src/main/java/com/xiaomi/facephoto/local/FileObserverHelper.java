/*
 * Wraps content-provider reads and writes on the photos table behind
 * DatabaseHelper.Tables.Photos.CONTENT_URI, turning rows into PhotoRecord objects through
 * DatabaseHelper.createFromCursor. Two read methods select rows whose insertToDbTime is later than
 * the last detect time kept in PreferenceHelper, and two more look up a single record by file path
 * or by sha1. The two write methods insert a record or update its syncTime keyed by localFilePath.
 * Every query closes its cursor in a finally block, while the write methods catch any exception,
 * log it and return false instead of throwing.
 */
package com.xiaomi.facephoto.local;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class FileObserverHelper {

    /**
     * Counts rows added after the stored last detect time by projecting count(*), read from the
     * first column of the first row; a cursor with no rows leaves the result at 0.
     */
    public static int getUndetectedPhotoRecordsCount(Context context) {

        int cnt = 0;

        long lastDetectTime = PreferenceHelper.UnDetectedPhotoHelper.getLastDetectTime(context);
        String[] projection = new String[] {
                "count(*)"
        };
        // The comparison is strict, so a row stamped exactly at the stored time is not counted.
        String selection = "insertToDbTime > ?";
        String[] selectionArgs = new String[] {
                String.valueOf(lastDetectTime)
        };
        String sortOrder = "insertToDbTime";

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DatabaseHelper.Tables.Photos.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                cnt = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cnt;
    }

    /**
     * Loads the same rows the count method counts, oldest insertToDbTime first, each turned into a
     * PhotoRecord; a cntRecords of zero or less applies no limit.
     */
    public static List<PhotoRecord> getUndetectedPhotoRecords(Context context, int cntRecords) {

        List<PhotoRecord> photoRecords = new ArrayList<>();

        long lastDetectTime = PreferenceHelper.UnDetectedPhotoHelper.getLastDetectTime(context);
        String selection = "insertToDbTime > ?";
        String[] selectionArgs = new String[] {
                String.valueOf(lastDetectTime)
        };
        String sortOrder = "insertToDbTime";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // The row limit is passed through the sort order clause
        if(cntRecords > 0) {
            // For example, cntRecords 50 makes the sort order insertToDbTime LIMIT 50, which asks
            // for at most the 50 oldest matching rows.
            sortOrder = sortOrder + " LIMIT " + cntRecords;
        }
        try {
            cursor = contentResolver.query(DatabaseHelper.Tables.Photos.CONTENT_URI, null, selection, selectionArgs, sortOrder);
            // Puts the cursor before the first row so that the moveToNext loop visits every row,
            // starting from the first.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                PhotoRecord photoRecord = DatabaseHelper.createFromCursor(cursor, PhotoRecord.class);
                photoRecords.add(photoRecord);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photoRecords;
    }

    /**
     * Returns the record whose localFilePath equals path, or null when none matches; if several
     * rows match, the dateTaken DESC order returns the one taken latest.
     */
    public static PhotoRecord getPhotoByPathFromDB(Context context, String path) {

        PhotoRecord photoRecord = null;

        String selection = "localFilePath=?";
        String[] selectionArgs = new String[]{ path };
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = "dateTaken DESC";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DatabaseHelper.Tables.Photos.CONTENT_URI, null, selection, selectionArgs, sortOrder);
            cursor.moveToPosition(-1);
            if (cursor.moveToNext()) {
                photoRecord = DatabaseHelper.createFromCursor(cursor, PhotoRecord.class);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return photoRecord;
    }

    /**
     * Same lookup keyed by sha1; both scans in the service use its null result to choose between
     * an insert and a syncTime update.
     */
    public static PhotoRecord getPhotoBySha1FromDB(Context context, String sha1) {

        PhotoRecord photoRecord = null;

        String selection = "sha1=?";
        String[] selectionArgs = new String[]{ sha1 };
        ContentResolver contentResolver = context.getContentResolver();
        String sortOrder = "dateTaken DESC";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DatabaseHelper.Tables.Photos.CONTENT_URI, null, selection, selectionArgs, sortOrder);
            cursor.moveToPosition(-1);
            if (cursor.moveToNext()) {
                photoRecord = DatabaseHelper.createFromCursor(cursor, PhotoRecord.class);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return photoRecord;
    }

    /**
     * Stores every value produced by toContentValues as a new row, returning true when insert
     * completes without an exception.
     */
    public static boolean insertPhoto(Context context, PhotoRecord photoRecord) {
        boolean suc = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = photoRecord.toContentValues();
            contentResolver.insert(DatabaseHelper.Tables.Photos.CONTENT_URI, values);
            suc = true;
        } catch (Exception e) {
            Log.e("FileObserver", "", e);
        }
        return suc;
    }

    /**
     * Writes only the syncTime column to every row sharing the record's localFilePath, and returns
     * true whenever update does not throw, including when no row matches.
     */
    public static boolean updatePhotoSyncTime(Context context, PhotoRecord photoRecord) {
        boolean suc = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            String whereClause = "localFilePath=?";
            String[] whereArgs = new String[]{
                    photoRecord.getLocalFilePath()
            };

            ContentValues values = new ContentValues();
            values.put("syncTime", photoRecord.getSyncTime());
            contentResolver.update(DatabaseHelper.Tables.Photos.CONTENT_URI, values, whereClause, whereArgs);
            suc = true;
        } catch (Exception e) {
            Log.e("FileObserver", "", e);
        }
        return suc;
    }


}
