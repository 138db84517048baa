package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that lets a zoomed TouchImageView pan to its edge before a swipe turns the page.
 */
public class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context) {
        this(context, null);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
