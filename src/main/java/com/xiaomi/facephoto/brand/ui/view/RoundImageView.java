/*
 * Crops whatever ImageView draws to a circle centred in the padded content area. onDraw renders
 * the image into an offscreen layer, then erases everything outside the circle. The protected
 * circle getters are shared with subclasses that draw on top.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its content area.
 */
public class RoundImageView extends ImageView {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // With even-odd filling, the rectangle plus the circle fills only the area outside the
        // circle.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
    }

    protected float getCircleRadius() {
        // Half the shorter content side. A 100 x 80 view with 10 px padding all round gives
        // min(80, 60) / 2 = 30, centred at (50, 40).
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    protected float getCircleX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    protected float getCircleY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The offscreen layer lets DST_OUT erase only the image's own pixels, not whatever lies
        // beneath the view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Everything outside the circle is erased from the layer.
        mMaskPath.reset();
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMaskPath.addCircle(getCircleX(), getCircleY(), getCircleRadius(), Path.Direction.CW);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(saved);
    }
}
