/*
 * Draws 28 labels in equal-height rows spanning the view's height and maps a touch's y position to
 * the row under it. mChoose holds the highlighted row, or -1 for none. It changes only when the
 * finger enters a different valid row, so the listener and the overlay fire once per row rather
 * than on every move event. Lifting or cancelling clears it and hides the overlay.
 */
package com.xiaomi.facephoto.brand.ui.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical letter index ("*", A to Z, "#"). Touching or sliding over it reports the letter
 * under the finger and shows it in the given overlay TextView until the finger lifts.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private int mChoose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels are converted with scaledDensity, so the user's font size setting also
        // scales the labels.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
            // Each row is the view height divided evenly. Subtracting half of ascent plus descent
            // centres the glyph vertically in its row, since ascent is negative.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with height 560 and y 100: 100 / 560 * 28 = 5, the row of "E". An index
        // outside 0 to 27 is ignored below, and ACTION_DOWN is handled like a move.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        // Redraws after every event and returns true, so the view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }
}
