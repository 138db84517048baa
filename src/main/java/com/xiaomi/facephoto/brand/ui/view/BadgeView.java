/*
 * Draws an 8 dp red circle into the target view's overlay and keeps it at a chosen corner, inset
 * by a margin. Every setter, and each layout change of the target, reruns placeDot, which
 * recomputes the bounds from the target's current size and redraws. show attaches both the dot and
 * the layout listener; hide detaches both.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

/**
 * A small red dot drawn over a corner of a target view (in the target's overlay, so the target
 * needs no wrapping parent).
 */
public class BadgeView {
    // Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;

    private final View mTarget;
    private final ShapeDrawable mDot = new ShapeDrawable(new OvalShape());
    private final float mDensity;
    private final int mSize;
    /**
     * Any value other than 1, 2 or 3 lands at the bottom right, since placeDot then finds neither
     * left nor top.
     */
    private int mPosition = POSITION_TOP_RIGHT;
    private int mMargin;

    private final View.OnLayoutChangeListener mOnTargetLayout = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            placeDot();
        }
    };

    public BadgeView(Context context, View target) {
        mTarget = target;
        mDensity = context.getResources().getDisplayMetrics().density;
        mSize = Math.round(8 * mDensity);
        mDot.getPaint().setColor(Color.RED);
    }

    public void setBadgePosition(int position) {
        mPosition = position;
        placeDot();
    }

    public void setBadgeMarginInDip(int marginDip) {
        mMargin = Math.round(marginDip * mDensity);
        placeDot();
    }

    public void show() {
        // Bounds set before the target is laid out use a width and height of 0; the layout
        // listener added next moves the dot once the size is known.
        placeDot();
        mTarget.getOverlay().add(mDot);
        mTarget.addOnLayoutChangeListener(mOnTargetLayout);
    }

    public void hide() {
        mTarget.removeOnLayoutChangeListener(mOnTargetLayout);
        mTarget.getOverlay().remove(mDot);
    }

    private void placeDot() {
        boolean left = mPosition == POSITION_TOP_LEFT || mPosition == POSITION_BOTTOM_LEFT;
        boolean top = mPosition == POSITION_TOP_LEFT || mPosition == POSITION_TOP_RIGHT;
        // Example: at density 2 the dot is 16 px and a 4 dip margin is 8 px, so a 100 px wide
        // target at top right gives x = 100 - 8 - 16 = 76 and y = 8.
        int x = left ? mMargin : mTarget.getWidth() - mMargin - mSize;
        int y = top ? mMargin : mTarget.getHeight() - mMargin - mSize;
        mDot.setBounds(x, y, x + mSize, y + mSize);
        mTarget.invalidate();
    }
}
