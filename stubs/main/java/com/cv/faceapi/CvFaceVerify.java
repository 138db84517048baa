// Stand-in for the native face SDK's CvFaceVerify (the native library does not run here): a face's
// feature is its box scaled to 8x16 grey levels, centred and L2-normalised (128 floats, little-endian);
// two features compare by their cosine, floored at 0.
package com.cv.faceapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * getFeature returns null when the face box lies wholly outside the bitmap, and gives all zeros
 * when the norm is zero; compareFeature needs at least 512 bytes per feature, or toFloats throws.
 */
public class CvFaceVerify {
    static final int FEATURE_LENGTH = 128;

    public byte[] getFeature(Bitmap bitmap, CvFace face) {
        Rect r = new Rect(face.getRect());
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap crop = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        Bitmap small = Bitmap.createScaledBitmap(crop, 8, FEATURE_LENGTH / 8, true);
        float[] f = new float[FEATURE_LENGTH];
        float mean = 0;
        for (int i = 0; i < FEATURE_LENGTH; i++) {
            int c = small.getPixel(i % 8, i / 8);
            f[i] = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
            mean += f[i] / FEATURE_LENGTH;
        }
        float norm = 0;
        for (int i = 0; i < FEATURE_LENGTH; i++) {
            f[i] -= mean;
            norm += f[i] * f[i];
        }
        norm = (float) Math.sqrt(norm);
        ByteBuffer out = ByteBuffer.allocate(4 * FEATURE_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : f) {
            out.putFloat(norm > 0 ? v / norm : 0);
        }
        return out.array();
    }

    public float compareFeature(byte[] feature1, byte[] feature2) {
        float[] a = toFloats(feature1);
        float[] b = toFloats(feature2);
        float dot = 0;
        for (int i = 0; i < FEATURE_LENGTH; i++) {
            dot += a[i] * b[i];
        }
        return Math.max(0, Math.min(1, dot));
    }

    static float[] toFloats(byte[] feature) {
        float[] f = new float[FEATURE_LENGTH];
        ByteBuffer.wrap(feature).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(f);
        return f;
    }
}
