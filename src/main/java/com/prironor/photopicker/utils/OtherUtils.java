/*
 * Reads the display metrics for the screen size in pixels, and converts dp to px rounded to the
 * nearest pixel.
 */
package com.prironor.photopicker.utils;

import android.content.Context;

public class OtherUtils {
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        // 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
