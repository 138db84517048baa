/*
 * Hosts a two-page pager holding a share timeline and a contacts list, and also receives incoming
 * image shares and links that carry a share code. On create it starts password, push, update and
 * profile work, then parses the launching intent; onNewIntent parses each later intent the same
 * way. Each resume fetches push notifications and recomputes one unread badge, which EventBus
 * friend events also drive between onStart and onStop. While the compute status reports RUNNING, a
 * background poll spins a loading circle beside the ask-photo button, and onPause cancels that
 * poll. Shared images become a list of file paths, which are passed to the upload helper when the
 * result with request code 4660 arrives.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.KetaUnitTests;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateFriendEvent;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateNotifiCenterAskPhotoEvent;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateNotifiCenterWithoutAskPhotoEvent;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.facecluster.CvFaceManager;
import com.xiaomi.facephoto.widget.KetaToast;

import de.greenrobot.event.EventBus;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity
        implements View.OnClickListener, EventBusListener<UpdateFriendEvent> {

    /**
     * Tab icons indexed by pager position; onPageSelected moves the selected state between them.
     */
    private ImageView[] mImageButtons;
    /**
     * Pager position of the visible page, starting at 0; onActivityResult uses it to send results
     * to the matching fragment.
     */
    private int currentTabIndex;
    private TextView mUnreadBadge;
    private TextView mQiuzhaopianNew;
    private ViewPager mViewPager;
    private View mAskPhotoButton;
    /**
     * The last back-press hint toast and the time of the press that showed it, both used by
     * onBackPressed for its two-second exit window.
     */
    private volatile Toast mCurrentToast;
    private volatile long mBackPressedTime;
    private FaceShareManager.UserProfile mProfile;

    private ContactsFragment mContactsFragment;
    private ShareTimelineFragment mShareTimelineFragment;

    /**
     * Spins a full turn around the view's center; initView sets it to repeat forever at 700 ms per
     * turn.
     */
    private RotateAnimation anim = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private SimpleTask<Void> mFetchPushTask;

    private ImageView mLoadingCircle;
    /**
     * Kept so onPause can cancel the compute-status poll.
     */
    private SimpleTask<List<FaceShareManager.Askee>> mTask;

    /**
     * Badge state for notifications: 0 before the first count, 1 when none are unread, 2 when some
     * are unread. The contacts field below uses the same codes from UpdateFriendEvent, and the
     * badge is hidden only when both fields are 1.
     */
    private int mUnreadNoticeState = 0;
    private int mUnreadContactState = 0;

    /**
     * Local file paths of images from the last share intent; each share intent replaces the list,
     * and the upload in onActivityResult reads it.
     */
    private ArrayList<String> mShareImagePathList = new ArrayList<>();
    /**
     * Filled from the friend-picker result and reset by startPickFriend before each pick.
     */
    private long mCircleId;
    private ArrayList<String> mSelectUserIds;


    /**
     * Order matters here: the layout must be set before setFirstTimeGuide, initView and
     * initTabView look up views, and parseIntent may open the friend picker at once. Push
     * registration is posted to the main thread four seconds after creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryAppImpl.sApplicationDelegate.sMainActivityEntered = true;
        AcceptPasswordActivity.checkAndStart(this);

        GalleryAppImpl.runOnMainThreadPostDelay(new Runnable() {
            @Override
            public void run() {
                BrandUtils.registerPush(MainActivity.this);
            }
        }, 4000);

        // start OTA checking
        OTAHelper.checkUpdateAsync(this);

        setContentView(R.layout.activity_main);
        setFirstTimeGuide();


        parseIntent();

        initView();
        initTabView();

        // Loads the profile off the main thread; onPostExecute reads the field written here only
        // after the background work has finished.
        submit(new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // query user profile
                mProfile = FaceShareManager.getProfile(MainActivity.this);

                if (OTAHelper.isDailyBuild(MainActivity.this)) {
                    KetaUnitTests.startBackgroundTests();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                // run some background task
                if (mProfile != null && mProfile.meta.shualianAvatarId > 0
                        && (!TextUtils.isEmpty(mProfile.meta.userName))) {
                    CloudTaskManager.getInstance().addContactTaskIfNotExist();
                }
            }
        });
    }

    /**
     * Shows the guide overlay on first launch only. The preference is written as soon as the
     * overlay is inflated, so it stays hidden on later launches even if it is never tapped. The
     * tap handler refreshes the timeline top bar, so it needs initView to have created that
     * fragment.
     */
    public void setFirstTimeGuide(){
        final ViewStub stub = (ViewStub) findViewById(R.id.layout_main_guide);
        boolean hasShown = PreferenceHelper.FirstStartHelper
                .getIsShowLocalRecommendUserGuide(this);
        if (!hasShown) {
            stub.inflate();
            PreferenceHelper.FirstStartHelper.setShowLocalRecommendUserGuide(this);
            View localRecommendStub = findViewById(R.id.guide_local_recommend_layout);
            localRecommendStub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MainActivity", "onStubClick");
                    // After inflation, ViewStub visibility applies to the inflated layout, so this
                    // hides the guide.
                    stub.setVisibility(View.GONE);
                    mShareTimelineFragment.refreshTopBar();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because parseIntent reads getIntent and would otherwise see
        // the original launch intent.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Routes by action. A single or multiple share whose MIME type starts with image/ goes to the
     * share handlers. A VIEW intent passes its shareCode query parameter on. Any other action, and
     * any share with a null or non-image type, is ignored.
     */
    private void parseIntent() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent);
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            final Uri dataUri = intent.getData();
            if (dataUri != null) {
                // code is null when the URI has no shareCode parameter, and it is passed on
                // unchanged.
                String code = dataUri.getQueryParameter("shareCode");
                AcceptPasswordActivity.checkAndStartWithCode(this, code);
            }
        }
    }

    /**
     * Delivered only between onStart and onStop. A visible event marks contacts unread and shows
     * the badge. A hidden event marks contacts read but hides the badge only if notifications are
     * read too; for example, contact state 1 with notice state 2 keeps the dot shown.
     */
    @Override
    public void onEvent(UpdateFriendEvent event) {
        if (event.visible) {
            mUnreadContactState = 2;
            mUnreadBadge.setVisibility(View.VISIBLE);
        } else {
            mUnreadContactState = 1;
            if (mUnreadNoticeState == 1)
                mUnreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void dump(String indent, FileDescriptor fd, PrintWriter writer, String[] args) {
        CloudTaskManager.getInstance().dump(writer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onClick hides this button when it is tapped, so each resume shows it again.
        mAskPhotoButton.setVisibility(View.VISIBLE);
        CvFaceManager.startUpdateServerLicenseTask(this);

        // A new fetch task is built on every resume; setBadge runs on the main thread once the
        // notifications have been fetched.
        mFetchPushTask = new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                FaceShareManager.connect(MainActivity.this);
                FaceShareManager.fetchPushNotifications(GalleryAppImpl.sGetAndroidContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                setBadge();
            }
        };
        submit(mFetchPushTask);

        // The status poll runs only when this avatar check passes; onPause cancels it, and the
        // next resume starts a new one.
        if (FaceShareManager.haveShualianAvatar()) {
            loadDataAsync();
        }
    }


    /**
     * Polls the compute status once a second until the status is no longer RUNNING, the device is
     * offline, or the task is cancelled. While the status is RUNNING the loading circle is shown
     * and spun. On the first other status the circle is hidden and the new marker shown, but only
     * if the circle was visible, so a status that was never RUNNING changes nothing. Being offline
     * returns at once without touching the views.
     */
    private void loadDataAsync() {
        mTask = new SimpleTask<List<FaceShareManager.Askee>>() {
            public FaceShareManager.ComputeStatus mStatus;
            int count = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<FaceShareManager.Askee> doInBackground() {
                while (!isCancelled()) {
                    if (!BrandUtils.isOnline(MainActivity.this)) {
                        mStatus = FaceShareManager.ComputeStatus.NO_NETWORK;
                        return null;
                    } else {
                        mStatus = FaceShareManager.getComputeStatus(MainActivity.this);
                    }

                    if ((mStatus != null) && (mStatus == FaceShareManager.ComputeStatus.RUNNING)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The visibility check keeps repeated RUNNING polls from
                                // restarting the animation every second.
                                if (mLoadingCircle.getVisibility() != View.VISIBLE) {
                                    mLoadingCircle.setVisibility(View.VISIBLE);
                                    RotateAnimation anim = new RotateAnimation(0f, 360f,
                                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setRepeatCount(Animation.INFINITE);
                                    anim.setDuration(700);
                                    mLoadingCircle.startAnimation(anim);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isFinishing keeps the views of a closing activity from being
                                // changed.
                                if (!isFinishing() && mLoadingCircle.getVisibility() == View.VISIBLE) {
                                    mQiuzhaopianNew.setVisibility(View.VISIBLE);
                                    mLoadingCircle.setVisibility(View.INVISIBLE);
                                    mLoadingCircle.clearAnimation();
                                }
                            }
                        });

                        return null;
                    }

                    try {
                        Thread.sleep(1000);
                        count++;
                        XLogger.log("Bubble sleep 1s: " + count);
                    } catch (InterruptedException e) {
                        Log.d("MainActivity", "InterruptedException main");
                        if (!isCancelled()) {
                            loadDataAsync();
                        }
                        return null;
                    }
                }
                Log.d("MainActivity", "cancelled");
                return null;
            }
        };
        submit(mTask);

    }

    /**
     * Counts unread items in both notification lists and posts each count over EventBus. If both
     * lists are null, it returns before posting anything. Any unread count shows the badge and
     * sets notice state 2. Two zero counts set state 1 and hide the badge only when the contact
     * state is also 1. For example, counts 0 and 3 give state 2 and a visible badge.
     */
    public void setBadge() {
        List<FaceShareHelper.KetaNotification> notificationsWithoutQiuzhaopian = FaceShareHelper.getNotificationsWithoutQiuzhaopian();
        List<FaceShareHelper.KetaNotification> notificationsQiuzhaopian = FaceShareHelper.getQiuzhaopianNotifications();
        if (notificationsWithoutQiuzhaopian == null && notificationsQiuzhaopian == null) {
            return;
        }
        int countWithoutQiuzhaopian = FaceShareHelper.KetaNotification.getUnreadCount(notificationsWithoutQiuzhaopian);
        int countQiuzhaopian = FaceShareHelper.KetaNotification.getUnreadCount(notificationsQiuzhaopian);
        if (countWithoutQiuzhaopian > 0 || countQiuzhaopian > 0) {
            mUnreadBadge.setVisibility(View.VISIBLE);
            mUnreadNoticeState = 2;
        } else if (countWithoutQiuzhaopian == 0 && countQiuzhaopian == 0) {
            mUnreadNoticeState = 1;
            if (mUnreadContactState == 1)
                mUnreadBadge.setVisibility(View.GONE);
        }

        // Both counts are posted even when they are zero, so listeners can clear their own
        // markers.
        EventBus.getDefault().post(new UpdateNotifiCenterWithoutAskPhotoEvent(countWithoutQiuzhaopian));
        EventBus.getDefault().post(new UpdateNotifiCenterAskPhotoEvent(countQiuzhaopian));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onEvent only fires while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Creates both fragments once and gives them to a fixed two-page adapter. getItem therefore
     * returns the same instances that the activity later calls directly for refreshTopBar and
     * onActivityResult.
     */
    private void initView() {
        mShareTimelineFragment = new ShareTimelineFragment();
        mContactsFragment = new ContactsFragment();

        mLoadingCircle = (ImageView) findViewById(R.id.qiuzhaopian_loading);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(700);

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mAskPhotoButton = findViewById(R.id.qiuzhaopian);
        mAskPhotoButton.setOnClickListener(this);
        mQiuzhaopianNew = (TextView) findViewById(R.id.qiuzhaopian_new);

        mViewPager
                .setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public int getCount() {
                        return 2;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        Fragment fragment = null;
                        switch (position) {
                            case 0:
                                fragment = mShareTimelineFragment;
                                break;
                            case 1:
                                fragment = mContactsFragment;
                                break;
                        }
                        return fragment;
                    }

                });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mImageButtons[currentTabIndex].setSelected(false);
                mImageButtons[position].setSelected(true);
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Marks the first tab selected to match the pager's initial page 0.
     */
    private void initTabView() {
        mImageButtons = new ImageView[3];
        mImageButtons[0] = (ImageView) findViewById(R.id.tab_photo_btn);
        mImageButtons[1] = (ImageView) findViewById(R.id.tab_contacts_btn);
        mImageButtons[0].setSelected(true);
        mUnreadBadge = (TextView) findViewById(R.id.unread_dot_friends);
    }

    @Override
    public void onBackPressed() {
        final long pressTime = System.currentTimeMillis();
        if (pressTime > mBackPressedTime + 2000) {
            mBackPressedTime = pressTime;
            // Cancels any earlier hint so toasts do not queue up.
            if (mCurrentToast != null) {
                mCurrentToast.cancel();
            }
            mCurrentToast = KetaToast.makeText(this, "再按一次退出程序");
            mCurrentToast.show();
        } else {
            if (mCurrentToast != null) {
                mCurrentToast.cancel();
            }
            super.onBackPressed();
        }
    }

    /**
     * Switches pages without a scroll animation; the page-change listener then updates the tab
     * icons.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case 2131755729:
                mViewPager.setCurrentItem(0, false);
                break;
            case 2131755733:
                mViewPager.setCurrentItem(1, false);
                break;
            case 2131755736:
                mViewPager.setCurrentItem(2, false);
                break;
        }

    }


    @Override
    protected void onPause() {
        // Only a running poll is cancelled, with interruption so that its one-second sleep ends
        // early.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
            mTask = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a fetch that is still running so its onPostExecute does not call setBadge after
        // destruction.
        if (mFetchPushTask != null&&mFetchPushTask.getStatus() == AsyncTask.Status.RUNNING){
            mFetchPushTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4660) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mSelectUserIds = data.getStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS");
                // The circle id defaults to 0 when the extra is missing.
                mCircleId = data.getLongExtra("INTENT_EXTRA_KEY_CIRCLE_ID", 0L);

                BrandUtils.processManuallyUpload(this, mSelectUserIds, mCircleId, mShareImagePathList);
            }
        } else {
            if (currentTabIndex == 1) { //contacts fragment
                XLogger.log("onActivityResult in friends tab");
                mContactsFragment.onActivityResult(requestCode, resultCode, data);
            } else if(currentTabIndex == 0) {  //timeline fragment
                mShareTimelineFragment.onActivityResult(requestCode, resultCode, data);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Hides the button and its new marker, then opens BubbleActivity; onResume shows the
        // button again.
        if (v == mAskPhotoButton) {
            mAskPhotoButton.setVisibility(View.GONE);
            mQiuzhaopianNew.setVisibility(View.GONE);
            Intent intent = new Intent(MainActivity.this,BubbleActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Resets the path list, resolves the single stream URI to a file path and opens the friend
     * picker; a missing stream shows a toast instead.
     */
    private void handleSendImage(Intent intent) {
        final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        mShareImagePathList = new ArrayList<>();
        if (imageUri != null) {
            parseShareUri(imageUri);
            startShareSelectFriend();
        } else {
            KetaToast.makeText(this, "未获得分享数据").show();
        }
    }

    /**
     * Works like handleSendImage for a list of URIs: parseShareUri skips null entries, and a list
     * that ends up empty gets the toast from startShareSelectFriend.
     */
    private void handleSendMultipleImages(Intent intent) {
        final ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        mShareImagePathList = new ArrayList<>();
        if (imageUris != null) {
            for (Uri uri : imageUris) {
                parseShareUri(uri);
            }
            startShareSelectFriend();
        } else {
            KetaToast.makeText(this, "未获得分享数据").show();
        }

    }

    private void parseShareUri(Uri uri) {
        if (uri != null) {
            mShareImagePathList.add(BrandUtils.getRealFilePath(this, uri));
        }
    }

    /**
     * The picker opens only when at least one path was collected.
     */
    private void startShareSelectFriend() {
        if (mShareImagePathList.size() > 0) {
            startPickFriend();
        } else {
            KetaToast.makeText(this, "未获得分享数据").show();
        }

    }

    //选择要分享到的朋友圈
    private void startPickFriend() {
        // Clears the previous selection before the picker opens, so onActivityResult stores a
        // fresh one.
        mSelectUserIds = null;
        mCircleId = 0;
        SelectFriendsActivity.startActivity(this);
    }

}
