/*
 * Builds a field of floating, clickable bubbles in a FrameLayout, one per person plus a trailing
 * "discover more" bubble that opens the add-friend screen. updateDataToFrameLayout clears the
 * frame, has generateBubbles lay out positioned bubbles from the BUBBLES slot table, then binds
 * each person to the bubble at the same child index through a view tag. Each bubble drifts
 * endlessly via resetAnimator for as long as it stays attached. A click on a person either sends a
 * photo request in the background and then redraws from the saved source list, or opens a share
 * screen placed at the bubble's screen position.
 */
package com.xiaomi.facephoto.brand.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.collect.Lists;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BubbleViewHelper implements View.OnClickListener {

    /**
     * Account names that get the five-fold duplicated person list, but only on a daily build.
     */
    private static final List<String> UID_WHITE_LIST = Lists.newArrayList(
            "10000001", "10000002", "10000003", "10000004", "10000005");
    private final BaseActivity mActivity;
    private final FrameLayout mFrame;
    /**
     * Each row holds x, y and size in units that generateBubbles divides by 3 to get dp, then a
     * background drawable, a placeholder label and a sequence number. The 21 rows equal START_POS
     * + INTERVAL, so every direct index stays in range.
     */
    public static final Object[][] BUBBLES = {
            {55, 647, 300, R.drawable.bubble_2_nolaace, "阿南", 1},
            {46, 962, 230, R.drawable.bubble_7_xiaochuan, "阿山", 2},
            {185, 1155, 300, R.drawable.bubble_8_robin, "Milo", 3},
            {363, 585, 230, R.drawable.bubble_1_kong, "恐龙", 4},
            {328, 845, 300, R.drawable.bubble_5_malu, "叶青", 5},
            {513, 1163, 230, R.drawable.bubble_3_dabear, "大熊", 6},
            {612, 479, 300, R.drawable.bubble_7_xiaochuan, "阿Z", 7},
            {649, 797, 230, R.drawable.bubble_8_robin, "阿木", 8},
            {736, 1013, 300, R.drawable.bubble_1_kong, "阿禾", 9},
            {736, 1340, 230, R.drawable.bubble_5_malu, "乐乐", 10},
            {908, 630, 230, R.drawable.bubble_6_dongsanqu, "豆豆", 11},
            {988, 1227, 230, R.drawable.bubble_7_xiaochuan, "东方不败", 12},
            {1022, 845, 300, R.drawable.bubble_5_malu, "星辰", 13},
            {1172, 560, 300, R.drawable.bubble_7_xiaochuan, "叶青", 14},
            {1226, 1110, 300, R.drawable.bubble_2_nolaace, "阿南", 15},
            {1365, 880, 230, R.drawable.bubble_8_robin, "恐龙", 16},
            {1492, 1313, 230, R.drawable.bubble_3_dabear, "大熊", 17},
            {1491, 609, 300, R.drawable.bubble_6_dongsanqu, "Milo", 18},
            {1560, 1000, 300, R.drawable.bubble_1_kong, "Milo", 19},
            {1768, 488, 230, R.drawable.bubble_1_kong, "东方不败", 20},
            {1811, 1225, 230, R.drawable.bubble_5_malu, "阿山", 21},
    };

    private List<FaceShareManager.Askee> mPersons;
    /**
     * Keeps the list as passed in, before duplication, so the click handler can rebuild the frame
     * from it after a request succeeds.
     */
    private List<FaceShareManager.Askee> mSourcePersons;

    public BubbleViewHelper(BaseActivity activity, FrameLayout frame) {
        mActivity = activity;
        mFrame = frame;
    }

    private static BubbleView findBubbleView(ViewGroup frame, int index) {
        return (BubbleView) frame.getChildAt(index);
    }

    /**
     * Bubble i must match person i, so the frame is emptied first and one extra bubble is
     * generated past the last person. With an empty list only that extra bubble exists, and it
     * takes index 0.
     */
    public synchronized void updateDataToFrameLayout(List<FaceShareManager.Askee> persons) {
        mSourcePersons = persons;
        if (OTAHelper.isDailyBuild(mActivity) && UID_WHITE_LIST.contains(BrandUtils.getXiaomiAccount().name)) {
            persons = duplicatePersons(persons);
        }
        mPersons = persons;
        mFrame.removeAllViews();
        int count = mPersons.size();
        generateBubbles(mActivity, count);
        for (int i = 0; i < count; i++) {
            BubbleView bubble = findBubbleView(mFrame, i);
            FaceShareManager.Askee person = mPersons.get(i);
            // onClick reads the person back from this tag.
            bubble.setTag(R.id.bubble_main, person);
            TextView nameTv = bubble.getInnerTextView();
            nameTv.setText(person.name);
            if (person.askeeImgUpdated) {
                bubble.showBubbleNewPhoto();
            } else if (person.newContactAdded) {
                bubble.showBubbleNewContact();
            }
            if (!person.visible) {
                // A person already asked is drawn in the requested style with faded text, at 0x66
                // alpha, about 40 percent black.
                bubble.setInnerBackgroundRes(R.drawable.bubble_4_xuehua);
                TextView tv = bubble.getInnerTextView();
                tv.setText("已向" + person.name + "请求");
                tv.setTextColor(0x66000000);
            }
            // An invisible friend or app user gets no listener, so a request already sent cannot
            // be repeated from its bubble.
            if (person.visible || !person.isFriendOrKetaUser()) {
                bubble.setOnClickListener(this);
            }
        }
        // The last child is always the extra bubble at index count, which generateBubbles turned
        // into the "more" bubble.
        BubbleView lastBubble = findBubbleView(mFrame, mFrame.getChildCount() - 1);
        lastBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, KetaAddFriendActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * nCopies repeats the same list reference, so the result holds each Askee object five times.
     * Setting a flag on one entry therefore shows on all five of its bubbles.
     */
    private static List<FaceShareManager.Askee> duplicatePersons(List<FaceShareManager.Askee> persons) {
        List<List<FaceShareManager.Askee>> copies = Collections.nCopies(5, persons);
        ArrayList<FaceShareManager.Askee> result = new ArrayList<>();
        for (List<FaceShareManager.Askee> l : copies) {
            result.addAll(l);
        }
        return result;
    }

    private Random mRandom = new Random();
    private final int START_POS = 12;
    private final int INTERVAL = 9;
    private final float OFFSET_X_IN_DP = 288.66666f;

    /**
     * Creates count + 1 bubbles, where the last has index i == count. For example, i = 25 gives
     * index 12 + (13 % 9) = 16 and times 13 / 9 = 1, so slot 16 is reused 288.67 dp further right.
     */
    private synchronized void generateBubbles(Context context, int count) {
        for (int i = 0; i < count + 1; i++) {
            int index, times;
            // Past the predefined slots, the last INTERVAL slots repeat, shifted right each round
            if (i < START_POS + INTERVAL) {
                index = i;
                times = 0;
            } else {
                index = START_POS + ((i - START_POS) % INTERVAL);
                times = (i - START_POS) / INTERVAL;
            }
            float offsetXInDp = times * OFFSET_X_IN_DP;
            Object[] info = BUBBLES[index];
            // The first row {55, 647, 300} gives a left of 18.3 dp, a top of 215.7 - 150 = 65.7 dp
            // and a size of 100 dp.
            int marginLeft = BrandUtils.dp2px(context, (((int) info[0])/3f+offsetXInDp));
            int marginTop = BrandUtils.dp2px(context, (((int) info[1]) / 3f -150));
            int size = BrandUtils.dp2px(context, (((int) info[2]) / 3f));
            int resId = (int) info[3];
            BubbleView bubble = new BubbleView(context);
            bubble.getInnerTextView().setText((String) info[4]);
            // The drawable id is saved so the share screen can receive the bubble's default
            // background, even after the background is replaced.
            bubble.setTag(R.id.default_pic_res, resId);
            bubble.setInnerBackgroundRes(resId);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
            bubble.setLayoutParams(lp);
            // Animation starts before the bubble is added to the frame. The end listener only
            // checks attachment when a cycle finishes.
            resetAnimator(context, mRandom, bubble);
            mFrame.addView(bubble);
            if (i == count) {
                bubble.setInnerBackgroundRes(R.drawable.bubble_more_bg);
                TextView tv = bubble.getInnerTextView();
                tv.setText("发现更多");
                tv.setTextColor(0xFF159CF0);
                tv.setSingleLine(false);
            }
        }
    }

    /**
     * Each cycle moves the view from 0 out to a random offset in [-10 dp, 10 dp) on each axis and
     * back to 0, over 3000 to 4999 ms. At the end it schedules a fresh cycle with new random
     * values, and stops once the view has no parent, for example after removeAllViews.
     */
    private static void resetAnimator(Context context, Random mRandom, View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        final int MIN_DELTA = BrandUtils.dp2px(context, -10);
        final int MAX_DELTA = BrandUtils.dp2px(context, 10);
        final int toX = mRandom.nextInt(MAX_DELTA - MIN_DELTA) + MIN_DELTA;
        final int toY = mRandom.nextInt(MAX_DELTA - MIN_DELTA) + MIN_DELTA;
        ValueAnimator xAnimator = ValueAnimator.ofInt(0, toX, 0);
        ValueAnimator yAnimator = ValueAnimator.ofInt(0, toY, 0);
        animatorSet.playTogether(xAnimator, yAnimator);
        int duration = mRandom.nextInt(2000) + 3000;
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getParent() != null) {
                    resetAnimator(context, mRandom, view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((int) animation.getAnimatedValue());
            }
        });
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((int) animation.getAnimatedValue());
            }
        });
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        final BubbleView container = (BubbleView) v;
        final FaceShareManager.Askee person = (FaceShareManager.Askee) container.getTag(R.id.bubble_main);
        if (person.requesting) {
            return;
        }
        person.requesting = true;
        KetaStatSdkHelper.recordEvent("USER_ACTION", "CLICK_BUBBLE");
        mActivity.submit(new SimpleTask() {
            @Override
            protected Object doInBackground() {
                if (person.isFriendOrKetaUser()) {
                    // For users in their first three days, the event also records the account name
                    // and the day count.
                    long firstDays = KetaDateUtils.getFirstDays(mActivity);
                    if (firstDays < 3) {
                        KetaStatSdkHelper.recordEvent("USER_ACTION",
                                "CLICK_BUBBLE_TO_KETA_USER",
                                Pair.create("userId", BrandUtils.getXiaomiAccount().name),
                                Pair.create("days", String.valueOf(firstDays))
                        );
                    } else {
                        KetaStatSdkHelper.recordEvent("USER_ACTION",
                                "CLICK_BUBBLE_TO_KETA_USER"
                        );
                    }
                    String url = FaceShareManager.sendInviteAndAskPhotoRequest(mActivity, person.id);
                    // The flags and the redraw run on the main looper because
                    // updateDataToFrameLayout changes views. Redrawing from mSourcePersons shows
                    // the now-invisible person in the requested style.
                    if (!TextUtils.isEmpty(url)) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, "已发送求照片请求", Toast.LENGTH_LONG).show();
                                person.requesting = false;
                                person.visible = false;
                                updateDataToFrameLayout(mSourcePersons);
                            }
                        });
                    } else {
                        // An empty URL just clears the flag, so the bubble can be tapped again.
                        person.requesting = false;
                    }
                } else {
                    person.requesting = false;
                    TextView tv = container.getInnerTextView();
                    String name = tv.getText().toString();
                    // Quote marks are stripped from the label before it is passed to the share
                    // screen.
                    name = removeChineseQuote(name);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    Rect rect = new Rect();
                    container.getLocalVisibleRect(rect);
                    int[] loc = new int[2];
                    container.getLocationOnScreen(loc);
                    int x = loc[0];
                    int y = loc[1];

                    Intent intent = new Intent(mActivity, BubbleShareActivity.class);
                    intent.putExtra("personUserId", person.id);
                    intent.putExtra("name", name);
                    intent.putExtra("x", x);
                    intent.putExtra("y", y);
                    // The layout width is the bubble's px size, because generateBubbles creates
                    // square layout params.
                    intent.putExtra("size", lp.width);
                    Integer backgroundResId = (Integer) container.getTag(R.id.default_pic_res);
                    intent.putExtra("color", backgroundResId);
                    mActivity.startActivity(intent);
                }
                return null;
            }
        });
    }

    private static String removeChineseQuote(String name) {
        return name.replace("“", "").replace("”", "");
    }

}
