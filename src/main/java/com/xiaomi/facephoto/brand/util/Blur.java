package com.xiaomi.facephoto.brand.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three box-blur passes in each direction, close to a Gaussian blur.
 */
public class Blur {

    /** With canReuseInBitmap the source is blurred in place when it is mutable. */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, r, 1, w);
            boxBlur(tmp, pix, h, w, r, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each line of length len over [i-r, i+r]; step walks a line, lineStep between lines. */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int c = 0; c < 4; c++) {
                int shift = c * 8;
                int sum = 0;
                for (int i = -r; i <= r; i++) {
                    sum += (src[base + clamp(i, len) * step] >>> shift) & 0xff;
                }
                for (int i = 0; i < len; i++) {
                    int idx = base + i * step;
                    int value = sum / (2 * r + 1);
                    dst[idx] = (c == 0 ? 0 : dst[idx] & ~(0xff << shift)) | (value << shift);
                    sum += ((src[base + clamp(i + r + 1, len) * step] >>> shift) & 0xff)
                            - ((src[base + clamp(i - r, len) * step] >>> shift) & 0xff);
                }
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
