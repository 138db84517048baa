// Stand-in for the native face SDK's CvFaceDetector (the native library does not run here): finds
// faces as connected areas of skin colour on a coarse grid over the bitmap, largest first.
package com.cv.faceapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Samples each grid cell's centre pixel, then fills out four-connected skin cells with an explicit
 * stack. It keeps groups of at least MIN_CELLS cells and scales their boxes back to pixels. For
 * example, a 480x640 bitmap gives 13-pixel cells on a 36x49 grid.
 */
public class CvFaceDetector {
    private static final int GRID = 48;
    private static final int MIN_CELLS = 8;

    public CvFaceDetector(String model) {
    }

    public CvFace[] detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cell = Math.max(1, Math.max(w, h) / GRID);
        int gw = w / cell;
        int gh = h / cell;
        boolean[] skin = new boolean[gw * gh];
        for (int i = 0; i < skin.length; i++) {
            skin[i] = isSkin(bitmap.getPixel((i % gw) * cell + cell / 2, (i / gw) * cell + cell / 2));
        }
        List<Rect> boxes = new ArrayList<>();
        int[] stack = new int[skin.length];
        for (int i = 0; i < skin.length; i++) {
            if (!skin[i]) {
                continue;
            }
            int count = 0;
            int top = 0;
            Rect box = new Rect(gw, gh, 0, 0);
            skin[i] = false;
            stack[top++] = i;
            while (top > 0) {
                int c = stack[--top];
                int x = c % gw;
                int y = c / gw;
                count++;
                box.union(x, y, x + 1, y + 1);
                int[] next = {x > 0 ? c - 1 : -1, x < gw - 1 ? c + 1 : -1, y > 0 ? c - gw : -1, y < gh - 1 ? c + gw : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            if (count >= MIN_CELLS) {
                boxes.add(new Rect(box.left * cell, box.top * cell, box.right * cell, box.bottom * cell));
            }
        }
        Collections.sort(boxes, new Comparator<Rect>() {
            @Override
            public int compare(Rect a, Rect b) {
                return b.width() * b.height() - a.width() * a.height();
            }
        });
        CvFace[] faces = new CvFace[boxes.size()];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new CvFace(boxes.get(i));
        }
        return faces;
    }

    /** Skin colour in YCbCr (the common Cb 77..127, Cr 133..173 rule) on a not-too-dark pixel. */
    private static boolean isSkin(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
