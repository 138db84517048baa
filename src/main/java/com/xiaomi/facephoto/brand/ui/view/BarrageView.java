/*
 * Scrolls short text labels from right to left across a FrameLayout, in the manner of on-screen
 * comment barrages. setBarrageItems stores the list and starts a loop on the view's Handler. Every
 * 330 ms, one item is taken in round-robin order and shown as a styled TextView on a randomly
 * chosen horizontal line. Each label slides from the screen's right edge until it is fully off the
 * left edge in 2000 ms, and then it is removed. The line height is computed once, on the first
 * shot, from the laid-out height. clearAllBarrage removes the labels, hides the view and cancels
 * the loop.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.util.List;
import java.util.Random;

public class BarrageView extends FrameLayout {
    private Context mContext;
    private Handler mHandler;
    private int mScreenWidth;
    /**
     * getDuration reads only the first entry, so every label takes 2000 ms.
     */
    private long[] mDuration = new long[]{2000L};
    private Runnable mRunnable;
    private List<BarrageItem> mBarrageItems;
    private Random mRandom;
    private int mMaxLines = 6;
    private int mHeightPerLine;
    /**
     * Remembers the last line used; it starts at -1 so the first pick is unrestricted.
     */
    private int mLastLine = -1;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The Handler binds to the looper of the thread that creates the view, so all shooting
        // runs on that thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                startShootBarrage();
            }
        };
        mRandom = new Random();
        mScreenWidth = BrandUtils.getScreenWidth();
    }

    public void setBarrageItems(final List<BarrageItem> barrageItemList) {
        if (OTAHelper.isDailyBuild(mContext)) {
            Log.d("BarrageView", "setBarrageItems() size:" + barrageItemList.size() + barrageItemList);
        }
        // Pending shots from an earlier list are cancelled first, so two loops never run at once.
        // The list is stored as given, not copied, and getBarrageItem rotates it in place, so it
        // must be mutable.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBarrageItems = barrageItemList;
                startShootBarrage();
            }
        });
    }

    public void setMaxLines(int maxLines) {
        Log.d("BarrageView", "setMaxLines()" + maxLines);
        // Non-positive values are ignored, which keeps the line-height division in
        // computeHeightPerLine from dividing by zero. Once the line height has been computed, this
        // changes only the range of random lines.
        if (maxLines > 0) {
            this.mMaxLines = maxLines;
        }
    }

    public void clearAllBarrage() {
        Log.d("BarrageView", "clearAllBarrage()");
        // Only views and pending callbacks are cleared. mBarrageItems keeps its items and their
        // rotated order.
        removeAllViews();
        setVisibility(GONE);
        mHandler.removeCallbacksAndMessages(null);
    }

    
    private synchronized BarrageItem getBarrageItem() {
        // Items are rotated: the head is moved to the tail and returned, so [A, B, C] yields A and
        // becomes [B, C, A], and the items cycle forever.
        if (mBarrageItems.size() > 0) {
            BarrageItem item = mBarrageItems.remove(0);
            mBarrageItems.add(item);
            return item;
        }
        return null;
    }

    private void startShootBarrage() {
        Log.d("BarrageView", "startShootBarrage()");
        // An empty list ends the loop, because nothing is reposted.
        if (mBarrageItems.size() > 0) {
            createAndShootBarrage();
            mHandler.postDelayed(mRunnable, 330);
        }
    }
    private void createAndShootBarrage() {
        Log.d("BarrageView", "createAndShootBarrage()");
        final BarrageItem barrageItem = getBarrageItem();
        if (barrageItem != null) {
            final TextView textView = getTextView();
            textView.setText(barrageItem.text);
            // The line height is computed lazily, so the view has usually been laid out and
            // getHeight() is meaningful by the first shot.
            if (mHeightPerLine == 0) {
                computeHeightPerLine();
            }
            final FrameLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getRandomTopMargin();
            addView(textView, layoutParams);
            // The X offset goes from the absolute screen width to minus the label's own width, so
            // each label enters at the right screen edge and leaves fully past the left edge. Y
            // stays unchanged.
            final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, mScreenWidth, Animation.RELATIVE_TO_SELF, -1f,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            translateAnimation.setDuration(getDuration());
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing each label when its animation ends keeps finished labels from
                    // piling up in the layout.
                    removeView(textView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textView.setAnimation(translateAnimation);
        }
    }

    private void computeHeightPerLine() {
        int minHeight = BrandUtils.dp2px(mContext, 25);
        // For example, 600 px of content over 6 lines gives 100 px per line. If the result falls
        // below 25dp, the minimum is used and the line count shrinks to fit: at 120 px with a 50
        // px minimum, the height becomes 50 and mMaxLines becomes 120 / 50 = 2. With zero height,
        // mMaxLines becomes 0.
        mHeightPerLine = (getHeight() - getPaddingTop() - getPaddingBottom()) / mMaxLines;
        if (mHeightPerLine < minHeight) {
            mHeightPerLine = minHeight;
            mMaxLines = getHeight() / mHeightPerLine;
            Log.d("BarrageView", "computeHeightPerLine() fixedMaxLine:" + mMaxLines);
        }
    }

    private TextView getTextView() {
        final TextView textView = new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        final int paddingH = BrandUtils.dp2px(mContext, 10);
        final int paddingV = BrandUtils.dp2px(mContext, 5);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setBackgroundResource(R.drawable.barrage_text_view_bg);
        return textView;
    }

    private int getRandomTopMargin() {
        int line;
        // Never repeats the previous line when there is more than one, so consecutive texts don't overlap.
        do {
            line = mRandom.nextInt(Math.max(mMaxLines, 1));
        } while (line == mLastLine && mMaxLines > 1);
        mLastLine = line;
        Log.d("BarrageView", "getRandomTopMargin():" + mLastLine);
        return mLastLine * mHeightPerLine;
    }

    private long getDuration() {
        return mDuration[0];
    }

    public static class BarrageItem {
        String text;
        public BarrageItem(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "BarrageItem{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }
}
