/*
 * Database row for a face collected into a circle, written through the content resolver. autoSend
 * is tri-state and stored as 1, 0 or -1. firstTimeRecommend is stored as 1 or 0, and the
 * faceFeatures JSON array text is parsed into floats only when the column is read back. Records
 * are made with the static factory and persisted by save.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class CircleCollectFacesRecord extends BaseRecord {
    private static final String TAG = "CircleCollectFacesRecord";

    @CursorColumn("_id")
    public long dbId = -1;

    @CursorColumn("imageId")
    long imageId;

    @CursorColumn("circleId")
    long circleId;

    @CursorColumn("collectId")
    long collectId;

    @CursorColumn("creatorId")
    long creatorId;

    /**
     * Boxed so that null can mean undefined; null is stored as -1.
     */
    @CursorColumn("autoSend")
    Boolean autoSend;

    @CursorColumn("faceFeatures")
    String faceFeatures;

    @CursorColumn("firstTimeRecommend")
    boolean firstTimeRecommend;

    /**
     * Not a column. It is filled only when faceFeatures is assigned from the database, so a record
     * built by the factory returns null from getFaceFeatures.
     */
    private float[] faceFeaturesFloatArray;

    @CursorColumn("orientation")
    int orientation;

    public boolean isFirstTimeRecommend() {
        return firstTimeRecommend;
    }

    public long getCircleId() {
        return circleId;
    }

    public long getImageId() {
        return imageId;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getCollectId() {
        return collectId;
    }

    public long getCreatorId() {
        return creatorId;
    }

    /**
     * Expects the account name to be the numeric user id; a non-numeric name makes Long.parseLong
     * throw.
     */
    public boolean isCreator() {
        return creatorId == Long.parseLong(BrandUtils.getXiaomiAccount().name);
    }

    public boolean isAutoSend() {
        return autoSend != null && autoSend;
    }

    public boolean isAutoSendUndefined() {
        return autoSend == null;
    }

    public void setAutoSend(Boolean autoSend) {
        this.autoSend = autoSend;
    }

    public float[] getFaceFeatures() {
        return faceFeaturesFloatArray;
    }

    public long getDbId() {
        return dbId;
    }

    @Override
    protected boolean onColumnDataAssign(String colName, Object colValue) {
        if ("autoSend".equals(colName)) {
            // Decodes the stored integer: greater than 0 gives true, 0 gives false, and negative
            // gives null. For example, the -1 written by toContentValues reads back as undefined.
            long dbSendColValue = (long)colValue;
            if (dbSendColValue > 0) {
                autoSend = true;
            } else if (dbSendColValue == 0) {
                autoSend = false;
            } else {
                autoSend = null;
            }
            return true;
        } else if ("firstTimeRecommend".equals(colName)) {
            long dbFirstTimeRecommend = (long) colValue;
            // Any positive value counts as true.
            if (dbFirstTimeRecommend > 0) {
                firstTimeRecommend = true;
            } else {
                firstTimeRecommend = false;
            }
            return true;
        } else if ("faceFeatures".equals(colName)) {
            faceFeatures = (String)colValue;
            try {
                JSONArray floatArrayJson = new JSONArray(faceFeatures);

                // Expects at most 128 values; fewer leave the remaining entries at 0. If the text
                // is not a JSON array, the constructor throws before allocation and the float
                // array is left unchanged.
                faceFeaturesFloatArray = new float[128];
                for (int i = 0; i < floatArrayJson.length(); i++) {
                    faceFeaturesFloatArray[i] = (float)floatArrayJson.getDouble(i);
                }
            } catch (JSONException e) {
                Log.e(TAG, "onColumnDataAssign", e);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues ret = super.toContentValues();
        // Replaces the annotation-derived values with the integer encodings that
        // onColumnDataAssign decodes.
        ret.put("autoSend", autoSend == null ? -1 : (autoSend ? 1 : 0));
        ret.put("firstTimeRecommend", firstTimeRecommend ? 1 : 0);

        if (dbId < 0) {
            ret.remove("_id");
        }
        return ret;
    }

    /**
     * Each call inserts a row; _id is included only when dbId has been set.
     */
    public void save(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues cv = toContentValues();
        contentResolver.insert(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, cv);
    }

    /**
     * New records start with firstTimeRecommend true and dbId -1, and the float feature array is
     * not filled.
     */
    public static CircleCollectFacesRecord createCircleCollectFacesRecord(long imageId, long circleId, long collectId, long creatorId, String faceFeatures, Boolean autoSend, int orientation) {
        CircleCollectFacesRecord ccfRecord = new CircleCollectFacesRecord();
        ccfRecord.imageId = imageId;
        ccfRecord.circleId = circleId;
        ccfRecord.collectId = collectId;
        ccfRecord.creatorId = creatorId;
        ccfRecord.faceFeatures = faceFeatures;
        ccfRecord.autoSend = autoSend;
        ccfRecord.orientation = orientation;
        ccfRecord.firstTimeRecommend = true;
        return ccfRecord;
    }
}
