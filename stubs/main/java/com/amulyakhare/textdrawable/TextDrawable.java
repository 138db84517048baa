// Stand-in for the TextDrawable library (not served by any registry): a rectangle of one colour with a
// line of text centred on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fills the bounds with the shape colour, then draws the text at a quarter of the shorter side,
 * with its baseline moved so the glyphs sit centred vertically; beginConfig and endConfig just
 * return the builder.
 */
public class TextDrawable extends Drawable {
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;

    private TextDrawable(String text, int color, int textColor) {
        mText = text;
        mShapePaint.setColor(color);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, mShapePaint);
        mTextPaint.setTextSize(Math.min(r.width(), r.height()) / 4f);
        float baseline = r.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, r.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShapePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mShapePaint.setColorFilter(cf);
        mTextPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int mTextColor = 0xFFFFFFFF;

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(text, color, mTextColor);
        }
    }
}
