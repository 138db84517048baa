/*
 * Shows a circle that animates in from a point given by the caller and offers two ways to send an
 * invitation link to the person named in the intent: one through WXShare and one through the
 * system share sheet. Both paths fetch the link lazily on a background task and record a stat
 * event first. The activity stays registered with EventBus for its whole life. When a
 * WXShareSuccessEvent carrying this screen's tag arrives, it sends the invite request for
 * mPersonId, clears the app-wide refresh flag and closes without an exit animation.
 */
package com.xiaomi.facephoto.brand.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.EventBus.WXShareSuccessEvent;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import de.greenrobot.event.EventBus;

public class BubbleShareActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View mRoundCircleContainer;
    private TextView mInviteTv;
    private int mX;
    private int mY;
    private int mSize;
    private View mShareWeixin;
    private View mShareMore;
    private View mRootView;

    private String mName;
    private String mPersonId;
    private String mUrl;
    /**
     * Volatile because it is created lazily inside background tasks started from click handlers.
     */
    private volatile WXShare mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any share can start, so a success event from a share begun on this
        // screen reaches onEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_bubble_share);
        mName = getIntent().getStringExtra("name");
        mPersonId = getIntent().getStringExtra("personUserId");

        mX = getIntent().getIntExtra("x", -1);
        mY = getIntent().getIntExtra("y", -1);
        mSize = getIntent().getIntExtra("size", -1);
        // getIntExtra returns a primitive int that is boxed here, so the null check below always
        // passes. -1 marks a missing extra, and any other value is used as a background resource
        // id.
        Integer dominantColor = getIntent().getIntExtra("color", -1);
        mRoundCircleContainer = findViewById(R.id.round_circle_container);
        if (dominantColor != null && dominantColor != -1) {
            mRoundCircleContainer.setBackgroundResource(dominantColor);
        }
        mInviteTv = (TextView) findViewById(R.id.invite_text_tv);
        mInviteTv.setText(mName
                + "那有你的照片，邀请他马上发给你。");
        mShareWeixin = findViewById(R.id.share_weixin);
        mShareWeixin.setOnClickListener(this);
        mShareMore = findViewById(R.id.share_more);
        mShareMore.setOnClickListener(this);
        mRootView = findViewById(R.id.tuwa);
        mRootView.setOnClickListener(this);
        mRoundCircleContainer.setOnClickListener(this);
        setAnimations();
    }

    /**
     * Starts the circle offset by the distance from the screen centre to the given point, then
     * moves it back to its laid-out position while growing from 80% to full size around its own
     * centre. On a 1080 by 1920 display with mX 300 and mY 400, deltaX is 300 - 540 = -240 and
     * deltaY is 400 - 960 = -560, so the circle begins 240 px left of and 560 px above where it
     * ends.
     */
    private void setAnimations() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int finalMarginX = size.x / 2;
        int finalMarginY = size.y / 2;

        int deltaX = mX - finalMarginX;
        int deltaY = mY - finalMarginY;
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(deltaX, 0, deltaY, 0);
        mRoundCircleContainer.setAnimation(animationSet);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        // The duration set on the AnimationSet applies to both child animations. With tension 1.0
        // the interpolator pulls back slightly at the start and overshoots slightly before
        // settling.
        animationSet.setDuration(250);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        animationSet.start();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestShareUrl() {
        // Runs inside a background task, and the result is cached in mUrl so later clicks reuse it
        // instead of asking again.
        mUrl = FaceShareManager.getAskImageShareLink(BubbleShareActivity.this, false);
    }

    private boolean sendSuccessfullyAsked() {
        // Counts a non-null text from FaceShareManager as success. Its only caller ignores the
        // returned value.
        String text = FaceShareManager.sendInviteAndAskPhotoRequest(BubbleShareActivity.this, this.mPersonId);
        return text != null;
    }

    private void sendWeixinShare(String url) {
        if (mShare == null) {
            mShare = new WXShare(BubbleShareActivity.this);
        }
        // Tags the send with BUBBLE_SHARE_ASKEE_TAG so onEvent can tell a successful share from
        // this screen apart from others.
        mShare.send(BubbleShareActivity.this, url, null, null, false, 1, BUBBLE_SHARE_ASKEE_TAG, mPersonId, null, null);
    }

    /**
     * Handles three views. mRoundCircleContainer also has this listener but matches no branch, so
     * taps on the circle are consumed and never reach the root view's close branch.
     */
    @Override
    public void onClick(View v) {
        if (v == mShareWeixin) {
            submit(new SimpleTask() {

                @Override
                protected Object doInBackground() {
                    if (mUrl == null) {
                        requestShareUrl();
                    }
                    // Users within their first 3 days are logged with account name and day count.
                    // For example, days = 2 adds both pairs, while from day 3 only the bare event
                    // is recorded.
                    long days = KetaDateUtils.getFirstDays(BubbleShareActivity.this);
                    if (days < 3) {
                        KetaStatSdkHelper.recordEvent("USER_ACTION", "CLICK_BUBBLE_SHARE_WEIXIN",
                                Pair.create("userId", BrandUtils.getXiaomiAccount().name), Pair.create("days", String.valueOf(days)));
                    } else {
                        KetaStatSdkHelper.recordEvent("USER_ACTION", "CLICK_BUBBLE_SHARE_WEIXIN");
                    }

                    sendWeixinShare(mUrl);
                    return null;
                }

            });
        }
        if (v == mShareMore) {
            submit(new SimpleTask() {

                @Override
                protected Object doInBackground() {
                    if (mUrl == null) {
                        requestShareUrl();
                    }
                    long days = KetaDateUtils.getFirstDays(BubbleShareActivity.this);
                    if (days < 3) {
                        KetaStatSdkHelper.recordEvent("USER_ACTION", "CLICK_BUBBLE_SHARE_OTHER",
                                Pair.create("userId", BrandUtils.getXiaomiAccount().name), Pair.create("days", String.valueOf(days)));
                    } else {
                        KetaStatSdkHelper.recordEvent("USER_ACTION", "CLICK_BUBBLE_SHARE_OTHER");
                    }
                    // Sends the same cached link as plain text through the system share sheet,
                    // using the normal share source.
                    FaceShareHelper.sendAskPhotoText(BubbleShareActivity.this, mUrl, FaceShareHelper.ShareType.SHARE_BY_ANDROID_SYSTEM,
                            FaceShareHelper.ShareSource.NORMAL, null);

                    return null;
                }

            });
        }
        if (v == mRootView) {
            finishWithoutAnimation();
            // Marks for the app-wide delegate that this dismissal should not refresh the bubble
            // page. The success path in onEvent sets the flag to false instead.
            GalleryAppImpl.sApplicationDelegate.returnFromBubbleShareDontRefreshBubblePage = true;
        }
    }

    private void finishWithoutAnimation() {
        BubbleShareActivity.this.finish();
        // Called right after finish so the activity closes with no transition animation.
        BubbleShareActivity.this.overridePendingTransition(0, 0);
    }

    private final static String BUBBLE_SHARE_ASKEE_TAG = "bubble_share_askee_id";

    /**
     * greenrobot EventBus delivers events to methods named onEvent by parameter type. Success
     * events whose tag does not match this screen's tag are ignored.
     */
    public void onEvent(WXShareSuccessEvent event) {
        String data = event.data;
        Log.d("BubbleShareActivity", "event:" + data);
        if (event != null && BUBBLE_SHARE_ASKEE_TAG.equals(event.tag)) {
            submit(new SimpleTask() {
                @Override
                protected Object doInBackground() {

                    sendSuccessfullyAsked();

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    GalleryAppImpl.sApplicationDelegate.returnFromBubbleShareDontRefreshBubblePage = false;
                    finishWithoutAnimation();
                }
            });


        }
    }

}
