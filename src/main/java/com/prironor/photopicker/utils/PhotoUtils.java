package com.prironor.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Pair;

import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.beans.PhotoDateFolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads the device's photos (MediaStore images) by the time they were taken, newest first.
 */
public class PhotoUtils {
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
    private static final String ORDER = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    /**
     * The photos taken on the local calendar day that contains the given time.
     */
    public static ArrayList<PhotoDate> getPhotosThisDayByTimeInMills(Context context, long timeMills) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMills);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<PhotoDate> photos = new ArrayList<PhotoDate>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.DATE_TAKEN + " >= ? AND " + MediaStore.Images.Media.DATE_TAKEN + " < ?",
                new String[]{String.valueOf(start), String.valueOf(c.getTimeInMillis())}, ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(new PhotoDate(cursor.getLong(1), cursor.getString(0)));
            }
            cursor.close();
        }
        return photos;
    }

    /**
     * Groups photos by day, newest day first, for at most maxGroups days, starting with the
     * photos taken at or before startDateTaken (all photos when it is not positive). The second
     * value is the start for the next page: the time of the newest photo of the first day left
     * out, or -1 when no photos are left.
     */
    public static Pair<List<PhotoDateFolder>, Long> getCertainPhotosGroupByDate(Context context, int maxGroups, long startDateTaken) {
        List<PhotoDateFolder> folders = new ArrayList<PhotoDateFolder>();
        long next = -1;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                startDateTaken > 0 ? MediaStore.Images.Media.DATE_TAKEN + " <= ?" : null,
                startDateTaken > 0 ? new String[]{String.valueOf(startDateTaken)} : null, ORDER);
        if (cursor != null) {
            PhotoDateFolder folder = null;
            Calendar c = Calendar.getInstance();
            while (cursor.moveToNext()) {
                long taken = cursor.getLong(1);
                c.setTimeInMillis(taken);
                int day = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
                if (folder == null || folder.getTimeIdentification() != day) {
                    if (folders.size() == maxGroups) {
                        next = taken;
                        break;
                    }
                    folder = new PhotoDateFolder(day);
                    folders.add(folder);
                }
                folder.getPhotoList().add(new PhotoDate(taken, cursor.getString(0)));
            }
            cursor.close();
        }
        return new Pair<List<PhotoDateFolder>, Long>(folders, next);
    }
}
