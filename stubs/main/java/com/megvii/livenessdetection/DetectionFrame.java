// Stand-in for the liveness SDK's DetectionFrame (the native library does not run here): one NV21
// camera frame. The face is the spread (mean +/- 2 sd) of the skin-coloured cells on a coarse grid
// over the frame; blur comes from the brightness gradients inside it and yaw from the brightness
// difference of its two halves; images are JPEG, turned upright by the frame's rotation.
package com.megvii.livenessdetection;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;

public class DetectionFrame {
    private static final int GRID = 32;
    private static final float MIN_SKIN_SHARE = 0.03f;

    private final byte[] mData;
    private final int mWidth;
    private final int mHeight;
    private final int mRotation;
    private final Rect mFace;
    private FaceInfo mFaceInfo;

    DetectionFrame(byte[] nv21, int width, int height, int rotation) {
        mData = nv21;
        mWidth = width;
        mHeight = height;
        mRotation = ((rotation % 360) + 360) % 360;
        mFace = findFace();
        if (mFace != null) {
            measureFace();
        }
    }

    public boolean hasFace() {
        return mFace != null;
    }

    /** The face box as fractions of the upright frame. */
    public RectF getFacePos() {
        float l = (float) mFace.left / mWidth;
        float t = (float) mFace.top / mHeight;
        float r = (float) mFace.right / mWidth;
        float b = (float) mFace.bottom / mHeight;
        switch (mRotation) {
            case 90:
                return new RectF(1 - b, l, 1 - t, r);
            case 180:
                return new RectF(1 - r, 1 - b, 1 - l, 1 - t);
            case 270:
                return new RectF(t, 1 - r, b, 1 - l);
            default:
                return new RectF(l, t, r, b);
        }
    }

    public FaceInfo getFaceInfo() {
        return mFaceInfo;
    }

    public byte[] getCroppedFaceImageData() {
        return mFace == null ? null : getImageData(mFace, false, 90, Integer.MAX_VALUE, false, false, 0);
    }

    /**
     * JPEG of rect (the whole frame when null), mirrored if asked, no larger than maxSize on its
     * longer side, turned by the frame's rotation plus extraRotation. The two flags in the middle are
     * accepted and have no effect here.
     */
    public byte[] getImageData(Rect rect, boolean mirror, int quality, int maxSize, boolean flagA, boolean flagB,
                               int extraRotation) {
        Rect r = rect == null ? new Rect(0, 0, mWidth, mHeight) : new Rect(rect);
        if (!r.intersect(0, 0, mWidth, mHeight)) {
            return null;
        }
        int[] argb = new int[r.width() * r.height()];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int uv = mWidth * mHeight + (y >> 1) * mWidth + (x & ~1);
                int luma = luma(x, y);
                int v = (mData[uv] & 0xff) - 128;
                int u = (mData[uv + 1] & 0xff) - 128;
                argb[(y - r.top) * r.width() + x - r.left] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, r.width(), r.height(), Bitmap.Config.ARGB_8888);
        float scale = Math.min(1f, (float) maxSize / Math.max(r.width(), r.height()));
        Matrix matrix = new Matrix();
        matrix.postScale(mirror ? -scale : scale, scale);
        matrix.postRotate(mRotation + extraRotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** Mean brightness of the band of the face where the eyes are (a fifth to under half way down). */
    float eyeBandBrightness() {
        boolean upright = mRotation % 180 == 0;
        int across = upright ? mFace.height() : mFace.width();
        int from = across / 5;
        int to = across * 9 / 20;
        boolean flipped = mRotation == 180 || mRotation == 270;
        long sum = 0;
        int n = 0;
        for (int y = mFace.top; y < mFace.bottom; y++) {
            for (int x = mFace.left; x < mFace.right; x++) {
                int d = upright ? y - mFace.top : x - mFace.left;
                if (flipped) {
                    d = across - 1 - d;
                }
                if (d >= from && d < to) {
                    sum += luma(x, y);
                    n++;
                }
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }

    private Rect findFace() {
        int cell = Math.max(2, Math.max(mWidth, mHeight) / GRID);
        int n = 0;
        double sx = 0, sy = 0, sxx = 0, syy = 0;
        for (int y = cell / 2; y < mHeight; y += cell) {
            for (int x = cell / 2; x < mWidth; x += cell) {
                int uv = mWidth * mHeight + (y >> 1) * mWidth + (x & ~1);
                int cr = mData[uv] & 0xff;
                int cb = mData[uv + 1] & 0xff;
                if (luma(x, y) > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                    n++;
                    sx += x;
                    sy += y;
                    sxx += (double) x * x;
                    syy += (double) y * y;
                }
            }
        }
        int cells = (mWidth / cell) * (mHeight / cell);
        if (n < 2 || n < MIN_SKIN_SHARE * cells) {
            return null;
        }
        double mx = sx / n;
        double my = sy / n;
        double dx = 2 * Math.sqrt(Math.max(0, sxx / n - mx * mx));
        double dy = 2 * Math.sqrt(Math.max(0, syy / n - my * my));
        Rect face = new Rect((int) (mx - dx), (int) (my - dy), (int) (mx + dx), (int) (my + dy));
        return face.intersect(0, 0, mWidth, mHeight) && face.width() > 1 && face.height() > 1 ? face : null;
    }

    private void measureFace() {
        int step = Math.max(1, Math.max(mFace.width(), mFace.height()) / 64);
        double gx = 0, gy = 0, firstHalf = 0, secondHalf = 0;
        int n = 0;
        boolean splitX = mRotation % 180 == 0;
        int middle = splitX ? mFace.centerX() : mFace.centerY();
        for (int y = mFace.top; y + step < mFace.bottom; y += step) {
            for (int x = mFace.left; x + step < mFace.right; x += step) {
                int l = luma(x, y);
                gx += Math.abs(luma(x + step, y) - l);
                gy += Math.abs(luma(x, y + step) - l);
                if ((splitX ? x : y) < middle) {
                    firstHalf += l;
                } else {
                    secondHalf += l;
                }
                n++;
            }
        }
        mFaceInfo = new FaceInfo();
        if (n == 0) {
            mFaceInfo.motionBlur = 1;
            mFaceInfo.gaussianBlur = 1;
            return;
        }
        gx /= n;
        gy /= n;
        mFaceInfo.gaussianBlur = (float) (1 / (1 + (gx + gy) / 2));
        mFaceInfo.motionBlur = (float) (1 / (1 + Math.min(gx, gy)));
        mFaceInfo.yaw = (float) ((secondHalf - firstHalf) / (secondHalf + firstHalf + 1));
    }

    private int luma(int x, int y) {
        return mData[y * mWidth + x] & 0xff;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
