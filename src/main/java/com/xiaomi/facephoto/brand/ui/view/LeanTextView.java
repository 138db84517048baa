/*
 * Draws the text turned 10 degrees counter-clockwise around the view's centre, while measuring and
 * layout stay unchanged.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn tilted about the view's centre.
 */
public class LeanTextView extends TextView {
    private static final float LEAN_DEGREES = -10f;

    public LeanTextView(Context context) {
        this(context, null);
    }

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keep the rotation from leaking into anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.rotate(LEAN_DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
