/*
 * Adds a stroked ring on top of RoundImageView's circle crop, drawn after the cropped image using
 * the parent's circle centre and radius.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A circle-cropped image with an optional border ring drawn inside the circle's edge.
 */
public class CircularImageView extends RoundImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderWidth > 0) {
            // The stroke is centred on the path, so shrinking the radius by half the width keeps
            // the ring inside the circle. Radius 50 and width 4 draw at 48, covering 46 to 50.
            canvas.drawCircle(getCircleX(), getCircleY(), getCircleRadius() - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
