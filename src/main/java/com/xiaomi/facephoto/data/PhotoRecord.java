package com.xiaomi.facephoto.data;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row of the photos table: a local photo found on the device, or a photo of a share (then
 * imgId, circleId, shareRecordId and ownerUserId come from the server record).
 */
public class PhotoRecord extends BaseRecord implements Cloneable {
    private static final String TAG = "PhotoRecord";

    /**
     * Last insertToDbTime handed out; ClusterService pages on insertToDbTime, so no two records
     * made in this process may share one.
     */
    private static long sLastInsertToDbTime;

    @CursorColumn("_id")
    public long dbId = -1;

    @CursorColumn("localFilePath")
    public String localFilePath;

    @CursorColumn("imgId")
    public long imgId;

    @CursorColumn("size")
    public long size;

    @CursorColumn("width")
    public int width;

    @CursorColumn("height")
    public int height;

    /**
     * EXIF orientation code, not degrees.
     */
    @CursorColumn("orientation")
    public int orientation;

    @CursorColumn("modifyTime")
    public long modifyTime;

    @CursorColumn("dateTaken")
    public long dateTaken;

    @CursorColumn("sha1")
    public String sha1;

    @CursorColumn("circleId")
    public long circleId;

    @CursorColumn("shareRecordId")
    public long shareRecordId;

    @CursorColumn("ownerUserId")
    public long ownerUserId;

    @CursorColumn("syncTime")
    public long syncTime;

    @CursorColumn("insertToDbTime")
    public long insertToDbTime;

    /**
     * Not stored: 1 thumbnail only, 2 normal, 100 still pending on this device.
     */
    public int storageType;

    /**
     * Builds the record of a local file. With readExif the orientation and the date taken come
     * from the file's EXIF; the date falls back to the file's modification time.
     */
    public static PhotoRecord createPhotoRecord(String path, String sha1, boolean readExif) {
        PhotoRecord record = new PhotoRecord();
        File file = new File(path);
        record.localFilePath = path;
        record.sha1 = sha1;
        record.size = file.length();
        record.modifyTime = file.lastModified();
        record.dateTaken = record.modifyTime;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        record.width = options.outWidth;
        record.height = options.outHeight;
        if (readExif) {
            try {
                ExifInterface exif = new ExifInterface(path);
                record.orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (!TextUtils.isEmpty(dateTime)) {
                    Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime);
                    record.dateTaken = date.getTime();
                }
            } catch (IOException | ParseException e) {
                Log.w(TAG, "no exif for " + path + ": " + e);
            }
        }
        synchronized (PhotoRecord.class) {
            sLastInsertToDbTime = Math.max(System.currentTimeMillis(), sLastInsertToDbTime + 1);
            record.insertToDbTime = sLastInsertToDbTime;
        }
        return record;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        if (dbId < 0)
            contentValues.remove("_id");
        return contentValues;
    }

    @Override
    public PhotoRecord clone() {
        try {
            return (PhotoRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The file name of a photo of this device (no owner), which is what an upload sends as its
     * description; null for photos of others.
     */
    public String getDescriptionTitle() {
        if (ownerUserId > 0 || TextUtils.isEmpty(localFilePath))
            return null;
        return new File(localFilePath).getName();
    }

    public long getImgId() {
        return imgId;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getSha1() {
        return sha1;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public long getShareRecordId() {
        return shareRecordId;
    }

    public void setShareRecordId(long shareRecordId) {
        this.shareRecordId = shareRecordId;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public long getInsertToDbTime() {
        return insertToDbTime;
    }

    public int getStorageType() {
        return storageType;
    }
}
