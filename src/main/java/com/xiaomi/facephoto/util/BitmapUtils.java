/*
 * Bitmap helpers: one rounds the corners of a bitmap with a mask, one decodes a file down to about
 * a target size in two stages, and one writes a JPEG after creating its folders.
 */
package com.xiaomi.facephoto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Draws a rounded rectangle into a new ARGB_8888 bitmap of the same size, then draws the
     * source with SRC_IN, so only pixels inside the rectangle remain; the source is not recycled.
     */
    public static Bitmap getRoundCornerBitmap(int radius, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Decodes the file scaled down, keeping its aspect, until one side meets the requested size
     * and both still cover it; a smaller image is left as it is. Null when it cannot be decoded.
     */
    public static Bitmap createScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while a further halving still leaves both sides at or above the
        // target. For example, 4000x3000 to 500x500 gives sample 4 (1000x750), since 8 would give
        // 375 rows.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Taking the larger ratio keeps both sides covering the target: 1000x750 to 500x500 gives
        // 0.667, so 667x500.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // createScaledBitmap can return the same object, so the decoded bitmap is recycled only
        // when a new one was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Writes the bitmap as a JPEG, creating the parent folders.
     */
    public static boolean saveBmpToSdcard(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If a missing parent folder cannot be created, the save fails before the file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBmpToSdcard " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close " + path, e);
                }
            }
        }
    }
}
