package com.xiaomi.facephoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;

import com.xiaomi.facephoto.data.FacePosition;

public class UiUtils {

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static void setWindowLightStatusBar(Window window) {
        setWindowLightStatusBar(window, true);
    }

    /**
     * Light status bar means dark icons on it.
     */
    public static void setWindowLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Widens the touch area of view by the given pixels on each side, through its parent.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
            final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Cuts the face out of bitmap; the position holds fractions of the bitmap's size. The crop is
     * kept inside the bitmap, and a crop of the whole bitmap returns bitmap itself.
     */
    public static Bitmap clipFaceBitmap(FacePosition position, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = Math.max(0, Math.min(w - 1, (int) (position.getX() * w)));
        int top = Math.max(0, Math.min(h - 1, (int) (position.getY() * h)));
        int width = Math.max(1, Math.min(w - left, (int) (position.getWidth() * w)));
        int height = Math.max(1, Math.min(h - top, (int) (position.getHeight() * h)));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
