/*
 * Full-screen pager for a list of PhotoRecord images, in one of three review modes set by
 * whichever static startActivity overload launched it. Each launcher fills the single static
 * ParamPasser while holding the ParamPasser.class lock, then starts the activity; onCreate's
 * initParams reads that slot and clears it, so a second launch made while one is still pending is
 * dropped. TouchImageAdapter loads each page from a local file or from remote ids, and
 * onPageSelected sends each page change to updateListPickerUI or updateCloudImageReviewUI. In
 * group-detail mode, BigImageDownloadManager callbacks are posted to mHandler, which refreshes the
 * download buttons and loads the finished file into the current page. onBackPressed returns either
 * the selected indexes or the current position, plus the shown image's size when an enter
 * animation was requested.
 */
package com.xiaomi.facephoto.brand.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.android.utils.FileUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;
import com.xiaomi.facephoto.brand.ui.view.ExtendedViewPager;
import com.xiaomi.facephoto.brand.ui.view.TouchImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.Loading3dAnimation;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Overrides BaseActivity's left and right title-action hooks and uses its getRightActionView and
 * setRightActionDrawable to drive the title bar.
 */
public class ImageReviewActivity extends BaseActivity {

    private static final String TAG = "ImageReviewActivity";
    /**
     * Review modes. initParams rejects any other value. The Context/Rect/Bitmap overload (and the
     * three-argument one that delegates to it) sets 1, the picker overload sets 2 and the
     * wildcard-list overload sets 3.
     */
    private static final int REVIEW_TYPE_GROUP_DETAIL = 1;
    private static final int REVIEW_TYPE_LIST_PICKER = 2;
    private static final int REVIEW_TYPE_LIST_TWO_WAY = 3;

    /**
     * Message.what values for mHandler. Every listener callback first removes all queued
     * DOWNLOADING messages, so only the newest pending progress update is handled, while
     * DOWNLOADED messages are never removed.
     */
    private static final int DOWNLOAD_MSG_DOWNLOADING = 1;
    private static final int DOWNLOAD_MSG_DOWNLOADED = 2;

    /**
     * Handoff slot between a static launcher and the new instance. Non-null means a launch is
     * pending. It is cleared by initParams, or by a launcher that could not start the activity.
     */
    private static ParamPasser sParamPasser;
    /**
     * Enter-animation inputs copied from the slot. mOriginalRect is the source rectangle on screen
     * and mBitmap the image shown while the pager page scales up from it.
     */
    private boolean mNeedAnimate;
    private Rect mOriginalRect;
    private int mReviewType;
    private Bitmap mBitmap;

    /**
     * Toggled by taps on a page image. updateFullScreen reads it to hide or show the action bar,
     * mask and bottom bar.
     */
    private boolean mIsFullScreen;
    private ArrayList<PhotoRecord> mImageList;
    /**
     * Only assigned in list-picker mode. In the other modes it stays null, and only picker-mode
     * code reads it.
     */
    private ArrayList<Integer> mSelectedIndexes;

    /**
     * Page shown first. initUI applies it once.
     */
    private int mPosition;

    private ImageButton mBtnDownload;
    private ImageView mImvComplete;
    private TextView mBtnOriDownload;
    private FrameLayout mLytBottomBar;
    private View mViewMask;
    private View mBtnRightAction;

    private ExtendedViewPager mViewPager;
    private TouchImageAdapter mPagerAdapter;

    private ActionBar mActionBar;
    private BigImageDownloadManager mDownloadManager;

    /**
     * Set when back is pressed so that failure toasts from local-file loads that finish during
     * exit are suppressed.
     */
    private boolean mIsFinishing;

    /**
     * Picker-mode launcher. The lists are shallow-copied with ArrayList.clone, so later changes to
     * the caller's lists do not reach this screen, but the PhotoRecord objects are shared. A
     * positive requestCode starts the activity for a result through an Activity or a support
     * Fragment. Otherwise actionSource must be a Context, so a Fragment with requestCode 0 is
     * rejected.
     */
    public static void startActivity(Object actionSource, ArrayList<PhotoRecord> imageList, int position,
                                     ArrayList<Integer> selectedIndexes, int requestCode) {
        // The same monitor guards initParams, so the slot cannot be read while it is being filled.
        synchronized (ParamPasser.class) {
            // A launch is still pending. This call does nothing, and its caller will get no result
            // from it.
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
                return;
            }

            sParamPasser = new ParamPasser();
            sParamPasser.imageList = (ArrayList<PhotoRecord>) imageList.clone();
            // A null selection becomes an empty list, so contains and add in picker mode always
            // have a list to work on.
            sParamPasser.selectedIndexes = selectedIndexes == null ? new ArrayList<Integer>()
                    : (ArrayList<Integer>) selectedIndexes.clone();
            sParamPasser.position = position;
            sParamPasser.reviewType = ImageReviewActivity.REVIEW_TYPE_LIST_PICKER;

            if (requestCode > 0) {
                if (actionSource instanceof Activity) {
                    ((Activity) actionSource).startActivityForResult(new Intent((Context)actionSource, ImageReviewActivity.class),
                            requestCode);
                } else if (actionSource instanceof Fragment) {
                    ((Fragment) actionSource).startActivityForResult(new Intent(((Fragment) actionSource).getActivity(),
                            ImageReviewActivity.class), requestCode);
                } else {
                    // No launch happened, so the slot is cleared here. Otherwise every later
                    // launch would be refused by the pending check.
                    Log.e(TAG, "Could not start activity for result");
                    sParamPasser = null;
                }
            } else {
                if (actionSource instanceof Context) {
                    ((Context) actionSource).startActivity(new Intent((Context)actionSource, ImageReviewActivity.class));
                } else {
                    Log.e(TAG, "Could not start activity for result");
                    sParamPasser = null;
                }
            }
        }
    }

    /**
     * Plain group-detail launch with no result and no enter animation. A requestCode of -1 selects
     * startActivity in the delegate.
     */
    public static void startActivity(Context context, ArrayList<PhotoRecord> imageList, int position) {
        startActivity(context, imageList, position, -1, false, null, null);
    }

    /**
     * Group-detail launcher. The Rect and Bitmap are stored by reference for the enter animation,
     * and selectedIndexes stays null. A result is requested only when requestCode is not -1 and
     * the context is an Activity. Any other context gets a plain start, even if it passed a
     * requestCode.
     */
    public static void startActivity(Context context, ArrayList<PhotoRecord> imageList, int position, int requestCode, boolean needAnimate, Rect originalRect, Bitmap bitmap) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
                return;
            }

            sParamPasser = new ParamPasser();
            sParamPasser.imageList = (ArrayList<PhotoRecord>) imageList.clone();
            sParamPasser.position = position;
            sParamPasser.reviewType = ImageReviewActivity.REVIEW_TYPE_GROUP_DETAIL;

            sParamPasser.needAnimate = needAnimate;
            sParamPasser.originalRect = originalRect;
            sParamPasser.bitMap = bitmap;

            if (requestCode != -1 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(context, ImageReviewActivity.class), requestCode);
            } else {
                context.startActivity(new Intent(context, ImageReviewActivity.class));
            }
        }
    }

    /**
     * Two-way launcher. No animation fields are set, so needAnimate stays false and the current
     * position is returned on back.
     */
    public static void startActivity(Context context, ArrayList<? extends PhotoRecord> imageList, int position, int requestCode) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
                return;
            }

            sParamPasser = new ParamPasser();
            sParamPasser.imageList = (ArrayList<PhotoRecord>) imageList.clone();
            sParamPasser.position = position;
            sParamPasser.reviewType = ImageReviewActivity.REVIEW_TYPE_LIST_TWO_WAY;

            if (requestCode != -1 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(context, ImageReviewActivity.class), requestCode);
            } else {
                context.startActivity(new Intent(context, ImageReviewActivity.class));
            }
        }
    }

    /**
     * Scales the first page from the source rectangle's width up to the pager's width, and moves
     * it from the rectangle's centre to the screen centre, all over 300 ms. For example, a 270 px
     * wide rectangle in a 1080 px pager starts at scale 0.25. A rectangle centred at x = 200 on a
     * 1080 px screen starts at translationX 200 - 540 = -340.
     */
    public void runEnterAnimation(ImageView imageView) {
        // 计算比例
        float scaleRatio = (float) mOriginalRect.width() / mViewPager.getMeasuredWidth();
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(imageView, "scaleX", scaleRatio, 1).setDuration(300);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(imageView, "scaleY", scaleRatio, 1).setDuration(300);

        // 计算位移
        ObjectAnimator transAnimX = ObjectAnimator.ofFloat(imageView, "translationX", mOriginalRect.centerX() - BrandUtils.getScreenWidth() / 2, 0).setDuration(300);
        ObjectAnimator transAnimY = ObjectAnimator.ofFloat(imageView, "translationY", mOriginalRect.centerY() - BrandUtils.getScreenHeight() / 2, 0).setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimX, scaleAnimY, transAnimX, transAnimY);
        // The next step nulls mOriginalRect, and instantiateItem requires it to be non-null, so
        // later pages built by the adapter do not replay this animation.
        animatorSet.start();

        // 开场动画执行一次后，将原始Rect置空。防止反复进入动画
        mOriginalRect = null;
    }


    /**
     * initParams must run before setContentView and initUI, which read the review type, list and
     * position. If it fails, the activity finishes before the download listener is registered,
     * which is why onDestroy checks mDownloadManager for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initParams()) {
            finish();
            return;
        }
        mIsFinishing = false;

        // Disables the window transition so the enter animation from the source rectangle is the
        // only motion shown. onPause does the same on exit.
        if (mNeedAnimate) {
            overridePendingTransition(0, 0);
        }
        setContentView(R.layout.activity_image_review);


        // The listener is registered for the life of the activity and removed in onDestroy. Its
        // callbacks only post to mHandler.
        mDownloadManager = BigImageDownloadManager.getInstance(this);
        mDownloadManager.addDownloadListener(mDownloadListener);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the current full-screen flags without animation, since the system UI
        // visibility can change while the activity is in the background.
        updateFullScreen(false);
    }

    /**
     * Builds the result before finishing: the selected indexes in picker mode, or the current page
     * in the other two modes. When an enter animation was requested, it also adds the on-screen
     * size and margins of the current image, so the caller can animate back to it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        mIsFinishing = true;
        if (mReviewType == REVIEW_TYPE_LIST_PICKER) {
            synchronized (ImageReviewActivity.ParamPasser.class) {
                intent.putIntegerArrayListExtra("result_key_selected_indexes", mSelectedIndexes);
            }
        } else if (mReviewType == REVIEW_TYPE_GROUP_DETAIL || mReviewType == REVIEW_TYPE_LIST_TWO_WAY) {
            synchronized (ImageReviewActivity.ParamPasser.class) {
                intent.putExtra("result_key_current_position", mViewPager.getCurrentItem());
            }
        }

        if (mNeedAnimate) {
            // findViewWithTag matches the TouchImageView, which the adapter tagged with its
            // Integer position (the page root carries the PhotoRecord instead). findViewById
            // called on that view returns the view itself.
            TouchImageView touchImageView = (TouchImageView) mViewPager.findViewWithTag(mViewPager.getCurrentItem()).findViewById(R.id.imv);
            if (touchImageView.getDrawable() != null) {
                // Entries 0 and 4 of the 3x3 matrix values are the X and Y scale factors. For
                // example, a 1000x750 drawable at scale 1.08 gives 1080x810.
                Matrix matrix = touchImageView.getImageMatrix();
                float[] values = new float[9];
                matrix.getValues(values);

                int imageHeight = touchImageView.getDrawable().getIntrinsicHeight();
                int imageWidth = touchImageView.getDrawable().getIntrinsicWidth();

                int realWidth = (int)(imageWidth*values[0]);
                int realHeight = (int)(imageHeight*values[4]);

                synchronized (ImageReviewActivity.ParamPasser.class) {
                    intent.putExtra("result_key_image_height", realHeight);
                    intent.putExtra("result_key_image_width", realWidth);
                    // Top margin centres the image vertically: a 1920 px screen with an 810 px
                    // image gives (1920 - 810) / 2 = 555. The left margin is always reported as 0.
                    intent.putExtra("result_key_image_top_margin", (BrandUtils.getScreenHeight() - realHeight) / 2);
                    intent.putExtra("result_key_image_left_margin", 0);
                }
            }
        }

        // RESULT_OK is set on every exit path, including when the selection or position did not
        // change.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here. It takes the same path as back, so the result is
        // set the same way.
        boolean wasHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                wasHandled = false;
                break;
        }
        return (wasHandled || super.onOptionsItemSelected(item));
    }

    @Override
    protected void onPause() {
        // Suppresses the exit transition when an enter animation was used, matching onCreate.
        if (mNeedAnimate) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed only if onCreate got far enough to fetch the manager.
        super.onDestroy();

        if (mDownloadManager != null) {
            mDownloadManager.removeDownloadListener(mDownloadListener);
        }
    }

    @Override
    protected void onLeftActionClick() {
        onBackPressed();
    }

    /**
     * Only picker mode reacts. The check button's selected state is the source of truth, and the
     * list follows it.
     */
    @Override
    protected void onRightActionClick() {
        if (mReviewType == REVIEW_TYPE_LIST_PICKER) {
            //need checkable cell
            int pos = mViewPager.getCurrentItem();
            if (mBtnRightAction.isSelected()) {
                // The cast to Integer makes this remove the value pos, not the element at index
                // pos.
                mSelectedIndexes.remove((Integer)pos);
                mBtnRightAction.setSelected(false);
            } else {
                mBtnRightAction.setSelected(true);
                // The contains check keeps the list free of duplicates if the button state and the
                // list ever disagree.
                if (!mSelectedIndexes.contains(pos)) {
                    mSelectedIndexes.add(pos);
                }
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131755450:
                    onBackPressed();
                    break;

                // Original-image download, group-detail mode only. On Wi-Fi it starts at once, but
                // only when the type-3 state is 0. Online without Wi-Fi, it asks for confirmation
                // first. With no network, it only shows a toast.
                case R.id.btn_original_image:
                    if (mReviewType == ImageReviewActivity.REVIEW_TYPE_GROUP_DETAIL) {
                        if (BrandUtils.isWifiConnected(ImageReviewActivity.this)) {
                            PhotoRecord photoRecord = mPagerAdapter.getPhotoItem(mViewPager.getCurrentItem());
                            int downloadState = mDownloadManager.getDownloadState(photoRecord.getImgId(), photoRecord.getCircleId(),
                                    3);
                            if (downloadState == 0) {
                                mDownloadManager.startDownloadWhenNoWifi(photoRecord.getImgId(), photoRecord.getCircleId());
                            }
                        } else {
                            if (BrandUtils.isOnline(ImageReviewActivity.this)) {
                                BaseDialog confirmDialog = new BaseDialog.DialogBuilder(ImageReviewActivity.this)
                                        .setMessage(R.string.photo_download_hint
                                        )
                                        .setPositiveButton(R.string.ok,
                                                new BaseDialog.OnBtnClickListener() {

                                                    @Override
                                                    public void onBtnClick(BaseDialog baseDialog) {
                                                        // The current page is read again when the button is
                                                        // pressed, so if the user swiped while the dialog
                                                        // was open, the page now shown is downloaded.
                                                        PhotoRecord photoRecord = mPagerAdapter.getPhotoItem(mViewPager.getCurrentItem());
                                                        mDownloadManager.startDownloadWhenNoWifi(photoRecord.getImgId(), photoRecord.getCircleId());
                                                    }
                                                })
                                        .setNegativeButton(R.string.cancel, null)
                                        .build();
                                confirmDialog.show();
                            } else {
                                KetaToast.makeText(ImageReviewActivity.this, R.string.weibrand_no_network).show();
                            }
                        }
                    }
                    break;

                // Saves the best cached copy to the download location. Caches are tried in order:
                // type 3, then 2, then 1. A type-3 cache file is deleted after a successful copy,
                // while type 2 and type 1 caches are kept. A missing cache, a null target path or
                // a failed copy all end in the same failure toast.
                case R.id.btn_download:
                    if (mReviewType == ImageReviewActivity.REVIEW_TYPE_GROUP_DETAIL) {
                        PhotoRecord photoRecord = mPagerAdapter.getPhotoItem(mViewPager.getCurrentItem());
                        int tempDownloadType = 3;
                        File tempFile = BigImageDownloadManager.getCachedFile(photoRecord.getImgId(), photoRecord.getCircleId(),
                                tempDownloadType);
                        // fall back to the other cached download types
                        if (tempFile == null || !tempFile.exists()) {
                            tempDownloadType = 2;
                            tempFile = BigImageDownloadManager.getCachedFile(photoRecord.getImgId(), photoRecord.getCircleId(),
                                    tempDownloadType);
                        }
                        if (tempFile == null || !tempFile.exists()) {
                            tempDownloadType = 1;
                            tempFile = BigImageDownloadManager.getCachedFile(photoRecord.getImgId(), photoRecord.getCircleId(),
                                    tempDownloadType);
                        }

                        boolean copySuccess = false;
                        String filePath = null;
                        if (tempFile != null && tempFile.exists()) {
                            filePath = BigImageDownloadManager.generateDownloadFilePath(photoRecord.getImgId(),
                                    photoRecord.getCircleId(), tempDownloadType);
                            if (null != filePath) {
                                if (tempDownloadType == 3) {
                                    copySuccess = FileUtils.copyFiles(tempFile, new File(filePath));
                                    if (copySuccess) {
                                        tempFile.delete();
                                    }
                                } else {
                                    copySuccess = FileUtils.copyFiles(tempFile, new File(filePath));
                                }
                            }
                        }
                        if (copySuccess) {
                            // Refreshes the buttons from the manager's state for the now-saved
                            // copy, before the toast reports the path.
                            updateCloudImageReviewUI(mViewPager.getCurrentItem());
                            KetaToast.makeText(ImageReviewActivity.this,
                                    getString(R.string.brand_photo_has_downloaded, filePath)).show();
                        } else {
                            KetaToast.makeText(ImageReviewActivity.this,
                                    R.string.brand_photo_has_failed_downloaded).show();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows a spinning loading image from construction until the loader reports completion,
     * cancellation or failure, so it must be created just before the load call.
     */
    private class BigThumbnailLoadingListener extends SimpleImageLoadingListener {

        int mOrientation;
        ImageView mLoadingPic;

        public BigThumbnailLoadingListener(int orientation, ImageView pic) {
            super();
            mOrientation = orientation;
            mLoadingPic = pic;
            doLoadingAnimation(mLoadingPic);
        }

        @Override
        public void onLoadingComplete(String imgUri, View imgView,
                                      Bitmap bitmap) {
            stopLoadingAnimation(mLoadingPic);

            // Refreshes the current page rather than the loaded one. A neighbour finishing its
            // preload therefore still triggers a refresh of the visible page's buttons and title.
            if (mReviewType == REVIEW_TYPE_GROUP_DETAIL) {
                updateCloudImageReviewUI(mViewPager.getCurrentItem());
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            stopLoadingAnimation(mLoadingPic);
        }

        @Override
        public void onLoadingFailed(String imgUri, View imgView,
                                    FailReason failReason) {
            stopLoadingAnimation(mLoadingPic);
            Log.d(TAG, "failReason: " + failReason.getType() + "imageUri: " + imgUri);
            // The tag is the Integer position set in instantiateItem. The toast appears only when
            // the failing page is the one on screen, so failed preloads of neighbouring pages stay
            // silent.
            if (null != imgView && imgView.getTag() != null) {
                int tag = (Integer) imgView.getTag();
                if (mViewPager.getCurrentItem() == tag) {
                    KetaToast.makeText(ImageReviewActivity.this, R.string.weibrand_no_network).show();
                }
            }
        }

        /**
         * The 3D spin pivots on the centre of the loading image's drawable, so the view must
         * already have a drawable. It runs for 1500 ms and repeats indefinitely until
         * stopLoadingAnimation clears it.
         */
        private void doLoadingAnimation(final ImageView imv) {
            // This is Activity.isFinishing, not mIsFinishing, so the animation is skipped only
            // once the activity is actually finishing.
            if (!isFinishing()) {
                if (imv != null) {
                    final float centerX = imv.getDrawable().getIntrinsicWidth() / 2.0f;
                    final float centerY = imv.getDrawable().getIntrinsicHeight() / 2.0f;
                    if (OTAHelper.isDailyBuild(ImageReviewActivity.this)) {
                        Log.d("Rotation3D", "centerX: " + centerX + " centerY: " + centerY);
                    }
                    Loading3dAnimation loading3dAnimation = new Loading3dAnimation(ImageReviewActivity.this, centerX, centerY);
                    imv.setVisibility(View.VISIBLE);
                    loading3dAnimation.setDuration(1500);
                    loading3dAnimation.setRepeatCount(Animation.INFINITE);
                    loading3dAnimation.setInterpolator(new DecelerateInterpolator());
                    imv.startAnimation(loading3dAnimation);
                }
            }
        }

        private void stopLoadingAnimation(final ImageView imv) {
            if (!isFinishing()) {
                if (imv != null) {
                    imv.clearAnimation();
                    imv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds one page view per list position. The root is tagged with its PhotoRecord (mHandler
     * matches on this), and the image view is tagged with its Integer position (onBackPressed and
     * the failure listeners use this).
     */
    class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.view_single_image, container, false);
            TouchImageView imv = (TouchImageView) viewGroup.findViewById(R.id.imv);
            imv.setTag(position);
            ImageView loadingPic = (ImageView)viewGroup.findViewById(R.id.loading_pic);
            imv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        toggleFullScreen();
                }
            });

            // Load order: an existing local file first. Otherwise, when both imgId and circleId
            // are positive, a circle image, fetched as cloud unless storageType is 1. Otherwise,
            // when only imgId is positive, an owned image. With no usable id, a default image is
            // shown, plus a toast if this page is the current one.
            PhotoRecord item = mImageList.get(position);
            boolean loadLocalFile = false;
            if (null != item.getLocalFilePath()) {
                File imgFile = new File(item.getLocalFilePath());
                if (imgFile.exists()) {
                    loadLocalFile = true;
                    loadLocalFilePhoto(item.getLocalFilePath(), imv, item.getOrientation(), true);
                }
            }

            if (!loadLocalFile) {
                if (item.getImgId() > 0 && item.getCircleId() > 0) {
                    BigThumbnailLoadingListener loadingListener = new BigThumbnailLoadingListener(item.getOrientation(), loadingPic);
                    UiUtils.Size screenSize = UiUtils.getScreenSize(ImageReviewActivity.this);

                    boolean isCloud = true;
                    if (item.getStorageType() == 1){
                        isCloud = false;
                    }

                    KetaImageLoader.loadImageInCircle(imv, item.getImgId(), item.getCircleId(), item.getOrientation(),
                            screenSize.width, screenSize.height, isCloud, 0, 0, loadingListener);
                } else if (item.getImgId() > 0) {
                    BigThumbnailLoadingListener loadingListener = new BigThumbnailLoadingListener(item.getOrientation(), loadingPic);
                    UiUtils.Size screenSize = UiUtils.getScreenSize(ImageReviewActivity.this);
                    KetaImageLoader.loadOwnedImage(imv, item.getImgId(), item.getOrientation(), screenSize.width, screenSize.height, true,0, loadingListener);
                } else {
                    Log.e(TAG, "Could not load image in share " + item.getShareRecordId());
                    BrandUtils.setDefaultLoadingImg(imv);
                    if (position == mViewPager.getCurrentItem()) {
                        KetaToast.makeText(ImageReviewActivity.this, R.string.weibrand_no_network).show();
                    }
                }
            }

            container.addView(viewGroup);
            // Tagging the root with the same PhotoRecord object lets mHandler find the page by
            // reference when a download finishes.
            viewGroup.setTag(item);

            // The supplied bitmap replaces whatever was set above for the animated page. Because
            // runEnterAnimation nulls mOriginalRect, this happens only for the first page built.
            if (mNeedAnimate && mOriginalRect != null && mBitmap != null) {
                imv.setImageBitmap(mBitmap);
                runEnterAnimation(imv);
            }

            return viewGroup;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "remove image: " + position);
            // The pager keeps only nearby pages, so a page view removed here is rebuilt by
            // instantiateItem, and its image reloaded, when the user swipes back to it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        public PhotoRecord getPhotoItem(int pos) {
            return mImageList.get(pos);
        }
    }

    /**
     * Copies the slot into fields and clears it, including when the type is invalid, so a bad
     * launch cannot block later ones. If onCreate runs with no pending launch, for example on a
     * recreation after the slot was already consumed, this returns false and the activity
     * finishes.
     */
    private boolean initParams() {
        boolean result = false;
        synchronized (ImageReviewActivity.ParamPasser.class) {
            if (sParamPasser == null) {
                Log.e(TAG, "Param invalid");
            } else {
                boolean typeValid = true;
                int reviewType = sParamPasser.reviewType;
                switch (reviewType) {
                    case REVIEW_TYPE_LIST_PICKER:
                        mSelectedIndexes = sParamPasser.selectedIndexes;
                        break;
                    case REVIEW_TYPE_LIST_TWO_WAY:
                    case REVIEW_TYPE_GROUP_DETAIL:
                        break;
                    default:
                        typeValid = false;
                        break;
                }

                mPosition = sParamPasser.position;
                mImageList = sParamPasser.imageList;
                mReviewType = sParamPasser.reviewType;
                mNeedAnimate = sParamPasser.needAnimate;
                mOriginalRect = sParamPasser.originalRect;
                mBitmap = sParamPasser.bitMap;

                sParamPasser = null;

                if (!typeValid) {
                    Log.e(TAG, "Type: " + reviewType + " is invalid");
                } else {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * The adapter and page listener must be in place before the position is set. onPageSelected is
     * then called directly so the title and buttons are set up even when mPosition is 0, because
     * setCurrentItem reports no page change in that case.
     */
    private void initUI() {
        mActionBar = getSupportActionBar();
        mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        mLytBottomBar = (FrameLayout) findViewById(R.id.bottom_images);
        mBtnDownload = (ImageButton)findViewById(R.id.btn_download);
        mImvComplete = (ImageView) findViewById(R.id.imv_download_complete);
        // The view is cast as a Button but stored as a TextView, since only setText, visibility
        // and animation calls are made on it.
        mBtnOriDownload = (Button)findViewById(R.id.btn_original_image);
        mViewMask = findViewById(R.id.view_mask);

        mBtnRightAction = getRightActionView();

        mBtnDownload.setOnClickListener(mOnClickListener);
        mBtnOriDownload.setOnClickListener(mOnClickListener);

        mPagerAdapter = new TouchImageAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(mPosition);
        mOnPageChangeListener.onPageSelected(mPosition);

        mIsFullScreen = false;

        // Only group-detail mode shows the bottom bar with the download controls.
        if(showBottomBar()){
            mLytBottomBar.setVisibility(View.VISIBLE);
        } else {
            mLytBottomBar.setVisibility(View.GONE);
        }
    }


    private boolean showBottomBar() {
        return mReviewType == REVIEW_TYPE_GROUP_DETAIL;
    }

    private void toggleFullScreen() {
        mIsFullScreen = !mIsFullScreen;
        updateFullScreen(true);
    }

    /**
     * Applies mIsFullScreen. Normal mode shows the action bar and the mask, while keeping stable
     * layout flags so the content does not jump when the bars come back. Full-screen mode uses
     * sticky immersive flags and hides the mask. The bottom bar follows only in group-detail mode.
     * Animations run only for taps, not for onResume.
     */
    private void updateFullScreen(boolean isAnimation) {
        if (!mIsFullScreen) {
            mActionBar.show();
            mViewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mViewMask.setVisibility(View.VISIBLE);
            if (isAnimation) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.systemui_enter);
                mViewMask.startAnimation(animation);
            }
            if (showBottomBar()) {
                mLytBottomBar.setVisibility(View.VISIBLE);
                if (isAnimation) {
                    mLytBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_enter));
                }
            }
        } else {
            mActionBar.hide();

            mViewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    // We use the sticky immersive full screen mode
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // The navigation Bar and status bar are hidden
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            mViewMask.setVisibility(View.GONE);
            if (isAnimation) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.systemui_exit);
                mViewMask.startAnimation(animation);
            }
            if (showBottomBar()) {
                mLytBottomBar.setVisibility(View.GONE);
                if (isAnimation) {
                    mLytBottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_exit));
                }
            }
        }
    }

    /**
     * Loads a file from disk. A failure toast is shown only while the activity is not exiting and
     * only for the page on screen. mHandler passes false for showImageOnLoading because that page
     * already shows an image.
     */
    private void loadLocalFilePhoto(String filePath, ImageView imv, int orientation, boolean showImageOnLoading) {
        SimpleImageLoadingListener localFileLoadingListener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason){
                if (!mIsFinishing) {
                    if (null != view && view.getTag() != null) {
                        int tag = (Integer) view.getTag();
                        if (mViewPager.getCurrentItem() == tag) {
                            KetaToast.makeText(ImageReviewActivity.this, R.string.brand_photo_has_failed_load).show();
                        }
                    }
                }
            }
        };
        KetaImageLoader.loadOriginLocalFile(imv, filePath, orientation, localFileLoadingListener, showImageOnLoading);
    }

    /**
     * Picker title counts from 1, so page index 2 of 10 reads "3/10". The check button mirrors
     * whether the index is in mSelectedIndexes.
     */
    private void updateListPickerUI(int pos) {
        mLytBottomBar.setVisibility(View.GONE);

        // Title area
        setRightActionDrawable(R.drawable.photos3_cachecell_multiselect_checked, true);
        setTitle(String.valueOf(pos + 1) + "/" + String.valueOf(mPagerAdapter.getCount()));

        mBtnRightAction.setSelected(mSelectedIndexes.contains(pos));
    }

    /**
     * The original-file state (type 3) decides the original button. When it is 4 or 5, the
     * matching downloaded or cached file becomes the record's local path, so later page rebuilds
     * load it from disk. The download button uses type 3, then 2, then 1, until one reports 4 or
     * 5. For example, type 3 at 0 and type 2 at 5 shows the complete icon, while the original
     * button still offers a download.
     */
    private void updateCloudImageReviewUI(int pos) {
        if (!mIsFullScreen) {
            mLytBottomBar.setVisibility(View.VISIBLE);
        }
        setRightActionDrawable(0, false);

        PhotoRecord photoRecord = mPagerAdapter.getPhotoItem(pos);
        int downloadState = mDownloadManager.getDownloadState(photoRecord.getImgId(), photoRecord.getCircleId(),
                3);
        if (downloadState == 4) {
            File originalFile = BigImageDownloadManager.getDownloadFile(photoRecord.getImgId(), photoRecord.getCircleId(),
                    3);
            if (originalFile != null && originalFile.exists()) {
                // The record is shared by reference with the caller's list, because the launcher
                // only cloned the list, not its records.
                photoRecord.setLocalFilePath(originalFile.getAbsolutePath());
            }
        } else if (downloadState == 5) {
            File originalFile = BigImageDownloadManager.getCachedFile(photoRecord.getImgId(), photoRecord.getCircleId(),
                    3);
            if (originalFile != null && originalFile.exists()) {
                photoRecord.setLocalFilePath(originalFile.getAbsolutePath());
            }
        }

        int btnShowState = downloadState;

        if (downloadState != 5 && downloadState != 4) {
            downloadState = mDownloadManager.getDownloadState(photoRecord.getImgId(), photoRecord.getCircleId(),
                    2);
        }

        if (downloadState != 5 && downloadState != 4) {
            downloadState = mDownloadManager.getDownloadState(photoRecord.getImgId(), photoRecord.getCircleId(),
                    1);
        }

        updateDownloadingState(downloadState);

        // Storage types 1 and 100 never offer an original download. Every other type shows the
        // button according to the type-3 state.
        if (photoRecord.getStorageType() == 1 || photoRecord.getStorageType() == 100) {
            mBtnOriDownload.setVisibility(View.GONE);
        } else {
            updateOriDowloadProgress(btnShowState, 0);
        }

        // Title priority: the photo's own description, then the owner's nickname from the user
        // cache, then an empty title.
        String optionalTitle = photoRecord.getDescriptionTitle();
        if (TextUtils.isEmpty(optionalTitle)) {
            FaceShareManager.UserCard userInfo = FaceShareManager.getUserInfoFromCache(String.valueOf(photoRecord.getOwnerUserId()));
            if (userInfo != null) {
                setTitle(getString(R.string.per_photo_title, userInfo.getMiliaoNick()));
            } else {
                setTitle("");
            }
        } else {
            setTitle(optionalTitle);
        }
    }

    /**
     * Clears any completion fade first, so a new state always shows at full opacity. States 1 to 3
     * show the percentage text, states 4 and 5 hide the button, and unknown values leave it
     * unchanged.
     */
    private void updateOriDowloadProgress(int downloadState, int percent) {
        mBtnOriDownload.clearAnimation();
        switch (downloadState) {
            case 0:
                mBtnOriDownload.setVisibility(View.VISIBLE);
                mBtnOriDownload.setText(R.string.original_image);
                break;
            case 1:
            case 2:
            case 3:
                mBtnOriDownload.setVisibility(View.VISIBLE);
                mBtnOriDownload.setText(getString(R.string.brand_downloading_ori_progress, percent));
                break;
            case 4: {
                mBtnOriDownload.setVisibility(View.GONE);
                break;
            }
            case 5: {
                mBtnOriDownload.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps a state to the download button and the complete icon. Only state 0 shows the button
     * disabled, and only state 5 shows the complete icon. State 3 leaves the enabled flag as it
     * was. Unknown values change nothing.
     */
    private void updateDownloadingState(int state) {
        switch (state) {
            case 0:
                mBtnDownload.setEnabled(false);
                mBtnDownload.setVisibility(View.VISIBLE);
                mImvComplete.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                mBtnDownload.setEnabled(true);
                mBtnDownload.setVisibility(View.GONE);
                mImvComplete.setVisibility(View.GONE);
                break;
            case 3:
                mBtnDownload.setVisibility(View.GONE);
                mImvComplete.setVisibility(View.GONE);
                break;
            case 4: {
                mBtnDownload.setEnabled(true);
                mBtnDownload.setVisibility(View.VISIBLE);
                mImvComplete.setVisibility(View.GONE);
                break;
            }
            case 5: {
                mBtnDownload.setEnabled(true);
                mBtnDownload.setVisibility(View.GONE);
                mImvComplete.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Only page selection matters. Two-way mode has no per-page UI, so it falls through to
     * default.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            switch (mReviewType) {
                case REVIEW_TYPE_GROUP_DETAIL: {
                    updateCloudImageReviewUI(pos);
                    break;
                }
                case REVIEW_TYPE_LIST_PICKER: {
                    updateListPickerUI(pos);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Plain holder for one launch's arguments. Lists, Rect and Bitmap are held by reference until
     * initParams moves them into the activity.
     */
    private static class ParamPasser{
        ArrayList<PhotoRecord> imageList;
        ArrayList<Integer> selectedIndexes;
        int position;
        int reviewType;

        Rect originalRect;
        Bitmap bitMap;
        boolean needAnimate;
    }

    /**
     * Immutable snapshot of one download event, carried in Message.obj from the listener to
     * mHandler.
     */
    private static class DownloadMsg {
        int state;
        int progress;
        long imgId;
        long circleId;
        String path;

        private DownloadMsg(int state, long imgId, long circleId, int progress, String path) {
            this.state = state;
            this.imgId = imgId;
            this.circleId = circleId;
            this.progress = progress;
            this.path = path;
        }
    }

    /**
     * Every callback wraps its event in a DownloadMsg and posts it, so all UI changes happen in
     * mHandler.handleMessage. Removing queued DOWNLOADING messages first, whichever image they
     * belong to, means at most one pending progress update is ever queued.
     */
    private BigImageDownloadManager.BigImageDownloadListener mDownloadListener
            = new BigImageDownloadManager.BigImageDownloadListener() {


        @Override
        public void onDownloadPending(long imageId, long mergeId) {
            DownloadMsg msg = new DownloadMsg(1,
                    imageId, mergeId, 0, null);
            mHandler.removeMessages(DOWNLOAD_MSG_DOWNLOADING);
            mHandler.obtainMessage(DOWNLOAD_MSG_DOWNLOADING, msg).sendToTarget();
        }

        @Override
        public void onDownloadStart(long imageId, long mergeId) {
            DownloadMsg msg = new DownloadMsg(2,
                    imageId, mergeId, 0, null);
            mHandler.removeMessages(DOWNLOAD_MSG_DOWNLOADING);
            mHandler.obtainMessage(DOWNLOAD_MSG_DOWNLOADING, msg).sendToTarget();
        }

        @Override
        public void onDownloadRetry(long imageId, long mergeId, int retryCount) {

        }

        @Override
        public void onDataReceived(long imageId, long mergeId, long pos, long total) {
            // Float division keeps fractions that integer division would drop. For example, 512 of
            // 2048 bytes gives 0.25 * 100 = 25.
            int percent = (int)((float)pos/total * 100);
            DownloadMsg msg = new DownloadMsg(2,
                    imageId, mergeId, percent, null);
            mHandler.removeMessages(DOWNLOAD_MSG_DOWNLOADING);
            mHandler.obtainMessage(DOWNLOAD_MSG_DOWNLOADING, msg).sendToTarget();
        }

        @Override
        public void onDownloadFinished(long imageId, long mergeId, String file) {
            // Finished downloads carry the file path with state 4. Because pending progress is
            // removed first, no stale progress update can be handled after this one.
            DownloadMsg msg = new DownloadMsg(4,
                    imageId, mergeId, 0, file);
            mHandler.removeMessages(DOWNLOAD_MSG_DOWNLOADING);
            mHandler.obtainMessage(DOWNLOAD_MSG_DOWNLOADED, msg).sendToTarget();
        }

        @Override
        public void onDownloadFailed(long imageId, long mergeId, int errCode) {
            // Error code 3 maps to state 3 with progress -1, and every other code maps to state 0.
            // Both are sent as DOWNLOADED with a state other than 4, so the handler shows the
            // no-network toast.
            if (errCode != 3) {
                DownloadMsg msg = new DownloadMsg(0,
                        imageId, mergeId, 0, null);
                mHandler.removeMessages(DOWNLOAD_MSG_DOWNLOADING);
                mHandler.obtainMessage(DOWNLOAD_MSG_DOWNLOADED, msg).sendToTarget();
            } else {
                DownloadMsg msg = new DownloadMsg(3,
                        imageId, mergeId, -1, null);
                mHandler.removeMessages(DOWNLOAD_MSG_DOWNLOADING);
                mHandler.obtainMessage(DOWNLOAD_MSG_DOWNLOADED, msg).sendToTarget();
            }
        }
    };

    /**
     * Created with the no-argument constructor during field initialisation, so it runs on the
     * looper of the thread that builds the activity. Events are applied only in group-detail mode,
     * and only when they match both ids of the current page.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_MSG_DOWNLOADING:
                case DOWNLOAD_MSG_DOWNLOADED: {
                    DownloadMsg image = (DownloadMsg) msg.obj;

                    // Events for other images are dropped here. Those pages catch up later,
                    // because updateCloudImageReviewUI queries the manager whenever they are
                    // selected.
                    PhotoRecord photoRecord = mPagerAdapter.getPhotoItem(mViewPager.getCurrentItem());
                    if (mReviewType == REVIEW_TYPE_GROUP_DETAIL && photoRecord.getImgId() == image.imgId
                            && photoRecord.getCircleId() == image.circleId) {
                        updateOriDowloadProgress(image.state, image.progress);

                        if (image.state == 4) {
                            photoRecord.setLocalFilePath(image.path);
                            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                                View view = mViewPager.getChildAt(i);
                                PhotoRecord photo = (PhotoRecord) view.getTag();
                                // Reference comparison finds every attached page built for this
                                // exact record, and reloads it from the downloaded file.
                                if (photo == photoRecord) {

                                    loadLocalFilePhoto(image.path,
                                            (ImageView) view.findViewById(R.id.imv), photoRecord.getOrientation(), false);
                                }
                            }
                        }
                        // Only final messages change the download button or show a toast. Progress
                        // messages update just the original button's text above.
                        if (msg.what == DOWNLOAD_MSG_DOWNLOADED) {
                            if (image.state == 4) {
                                updateDownloadingState(image.state);
                                mBtnOriDownload.setText(R.string.brand_download_ori_complete);
                                Animation animation = AnimationUtils.loadAnimation(ImageReviewActivity.this, R.anim.alpha_0_128);
                                mBtnOriDownload.startAnimation(animation);
                            } else {
                                KetaToast.makeText(ImageReviewActivity.this, R.string.weibrand_no_network).show();
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }

    };
}
