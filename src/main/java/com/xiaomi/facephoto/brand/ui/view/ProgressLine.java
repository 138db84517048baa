/*
 * Draws a 10px horizontal line at the view's top edge: blue from the left up to a fraction of the
 * width, and translucent gray for the rest. setPercentage stores the fraction and requests a
 * redraw.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressLine extends View{
    private Paint mPaintBlue;
    private Paint mPaintGray;
    private float mPercentage;
    private int mWidth;

    public ProgressLine(Context context){
        this(context, null);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintBlue = new Paint();

        mPaintBlue.setStrokeWidth(10);
        mPaintBlue.setColor(Color.argb(0xff, 0x15, 0x9c, 0xf0));

        mPaintGray = new Paint();

        mPaintGray.setStrokeWidth(10);
        mPaintGray.setColor(Color.argb(0x4D, 0x00, 0x00, 0x00));

        setPercentage(.0f);
    }

    public void setPercentage(float percentage) {
        mPercentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outside the range 0 to 1 nothing is drawn at all, not even the gray track.
        if (mPercentage < .0f || mPercentage > 1.0f) {
            return;
        }

        int pos = getPos();

        canvas.drawLine(0, 0f, pos, 0.0f, mPaintBlue);
        canvas.drawLine(pos, 0f, mWidth, 0.0f, mPaintGray);
    }

    private int getPos() {
        // The width is cached once it is non-zero, so later size changes are not picked up. At
        // 600px and 0.25 the split falls at 150px; the cast truncates any fraction.
        if (mWidth == 0) {
            mWidth = getWidth();
        }
        return (int)(mWidth * mPercentage);
    }
}
