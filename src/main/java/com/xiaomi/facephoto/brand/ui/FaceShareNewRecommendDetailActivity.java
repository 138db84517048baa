/*
 * Shows the photos recommended for sharing with one user, lets the user tick them in a sectioned
 * four-column grid, and then sends or ignores them. Launch parameters travel through a static
 * ParamPasser: startActivity fills it under a class lock, and initParams reads it once and clears
 * it. onCreate runs a background task that fetches the user's name and the recommendation lists,
 * then builds ImageAdapter. The adapter flattens the must-be, maybe and perhaps sections into an
 * ItemInfo array that drives view types, grid layout and item decoration. Checkbox changes write
 * into the shared selected lists, which the share-button check and handleSend both read.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.view.BaseDialog;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.ui.view.QuitCircleDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.ItemDecorationAlbumColumns;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.passport.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Activity fields are filled from ParamPasser in initParams, so every later step relies on
 * initParams having returned true first. The activity also acts as click listener for the back,
 * share and cancel views and as a dialog dismiss listener.
 */
public class FaceShareNewRecommendDetailActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    // used to start activity
    private static ParamPasser sParamPasser;
    private static final String TAG = "NewRecommendDetail";
    /**
     * Time of the last accepted tap on the share button, compared with the current time to drop
     * taps that arrive within 500 ms of it.
     */
    private long mLastClickTime;
    /**
     * Filled only from the string id list returned for request code 4660 in onActivityResult; each
     * entry is parsed to a long before sending.
     */
    private ArrayList<String> mSelectUserIds;

    /*
     * 启动当前Activity的参数封装
     */
    private static class ParamPasser {
        /**
         * Copied one field at a time into the activity's matching m-fields by initParams.
         */
        String userId;
        boolean isLaunchByProfile;
        boolean isLaunchBySimilar;
        boolean isPerhapsAskNeedSendReceipt;
        boolean isActiveShare;
    }

    /*
     * 初始化参数，如果参数有误，则返回false
     */
    private boolean initParams() {
        // Same lock as startActivity, so a launch request can't be written while it is being read
        // and cleared here.
        synchronized (ParamPasser.class) {
            // Null when the activity was started some other way or the pending parameters were
            // already taken; the caller then finishes the activity.
            if (sParamPasser == null) {
                Log.e(TAG, "Param invalid");
                return false;
            }

            mUserId = sParamPasser.userId;
            mIsLaunchByProfile = sParamPasser.isLaunchByProfile;
            mIsLaunchBySimilar = sParamPasser.isLaunchBySimilar;
            mIsPerhapsAskNeedSendReceipt = sParamPasser.isPerhapsAskNeedSendReceipt;
            mIsActiveShare = sParamPasser.isActiveShare;

            Log.d(TAG, "set sParamPasser = null");
            // Clearing lets the next startActivity call through. Because the parameters are
            // consumed here, any later onCreate or onNewIntent without a fresh startActivity finds
            // null and finishes.
            sParamPasser = null;
            return true;
        }
    }

    /**
     * Parameters are held in a static slot instead of Intent extras, so only one launch can be
     * pending; a second call made before the first is consumed is logged and dropped without
     * starting anything.
     */
    public static void startActivity(Context context, String userId, boolean isLaunchByProfile, boolean isLaunchBySimilar, boolean isPerhapsAskNeedSendReceipt, boolean isActiveShare) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                // 当前Activity正在启动，不接受新的启动请求
                Log.e(TAG, "Activity is starting");
                return;
            }

            sParamPasser = new ParamPasser();
            sParamPasser.userId = userId;
            sParamPasser.isLaunchByProfile = isLaunchByProfile;
            sParamPasser.isLaunchBySimilar = isLaunchBySimilar;
            sParamPasser.isPerhapsAskNeedSendReceipt = isPerhapsAskNeedSendReceipt;
            sParamPasser.isActiveShare = isActiveShare;

            context.startActivity(new Intent(context, FaceShareNewRecommendDetailActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the pending parameters into the fields; with none pending the activity closes.
        // The recommendation load is not run again here.
        if (!initParams()) {
            finish();
            return ;
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView, so an activity with no parameters finishes without
        // inflating its layout or starting the load task.
        if (!initParams()) {
            finish();
            return ;
        }

        setContentView(R.layout.activity_new_recomend_detail);

        // Starts as null so that, if the background load fills nothing, the null check in
        // onPostExecute finishes the activity.
        mFaceSentListInfo = null;
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTitleBarTv = (TextView) findViewById(R.id.tv_title);
        mShare = (Button) findViewById(R.id.bt_share);
        mCancel = (Button) findViewById(R.id.bt_cancel);
        // Active share hides the cancel button. Otherwise the receipt flag relabels it here,
        // though onPostExecute later relabels any visible cancel button to the ignore text.
        if (mIsActiveShare) {
            mCancel.setVisibility(View.GONE);
        } else {
            if (mIsPerhapsAskNeedSendReceipt) {
                mCancel.setText(R.string.do_not_send_msg_next_time);
            }
        }
        // 1.33 dp spacing converted to pixels, for a four-column grid that matches
        // setNumColumns(4) in onBindViewHolder; the decoration gets its ItemInfo array later, in
        // initListPositionInfo.
        mItemDecorationAlbumColumns = new ItemDecorationAlbumColumns(BrandUtils.dp2px(this, 1.33f), 4);
        // onBindViewHolder tags every maybe and perhaps section header with true. Once any such
        // header is attached, mMaybeSectionShown becomes true, which the share click uses to
        // decide whether to warn before sending.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Object tagObj = view.getTag();
                if (tagObj instanceof Boolean) {
                    boolean tag = (Boolean) tagObj;
                    if (tag) {
                        mMaybeSectionShown = true;
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        mRecyclerView.setHasFixedSize(true);
        // This LayoutManager lays out sections from the GridSLM layout params set on each item in
        // onBindViewHolder.
        mRecyclerView.setLayoutManager(new LayoutManager(this));

        mLoadRecommend = new SimpleTask<Integer>() {
            public Map<String, FaceShareManager.UserCard> mUserInfoMap;

            @Override
            protected void onPreExecute() {
                // The dialog is created lazily once and reused; the dismiss before show resets any
                // earlier showing, and no show happens while the activity is finishing.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(FaceShareNewRecommendDetailActivity.this);
                }
                mLoadingDialog.dismiss();
                if (!isFinishing() && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }

            @Override
            protected Integer doInBackground() {
                // The user card is looked up only to build the display name used in the title and
                // the section headers.
                List<String> userIds = new ArrayList<>();
                userIds.add(mUserId);
                Map<String, FaceShareManager.UserCard> userInfos = FaceShareManager.queryUserInfo(FaceShareNewRecommendDetailActivity.this, userIds,
                        false);
                FaceShareManager.UserCard userCard = userInfos.get(mUserId);
                mUserName = BrandUtils.getDisplayMiliaoName(userCard, mUserId);
                FaceShareManager.AskImageRecommendResult recommendResult = FaceShareManager.fetchAskImageRecommends(FaceShareNewRecommendDetailActivity.this,
                        mUserId, mIsActiveShare);
                // The fetch result's first list is the must-be set and its second the maybe set; a
                // null result leaves both null.
                final List<FaceShareHelper.RecommendImageListInfo> mustBeList = (null != recommendResult) ? recommendResult.first
                        : null;
                final List<FaceShareHelper.RecommendImageListInfo> maybeList = (null != recommendResult) ? recommendResult.second : null;
                final List<FaceShareHelper.RecommendImageListInfo> perhapsList = FaceShareManager.fetchAskImagePerhaps(FaceShareNewRecommendDetailActivity.this, mUserId);

                boolean hasImage = false;
                // True when at least one of the three lists exists and has at least one entry.
                if ((mustBeList != null && mustBeList.size() != 0) || (maybeList != null && maybeList.size() != 0) || (perhapsList != null && perhapsList.size() != 0)) {
                    hasImage = true;
                }

                // Nothing to show and not launched from a similar-faces entry: friend info is
                // refreshed only when both fetched lists exist, then the main thread opens the
                // gallery picker (profile launch) or shows a toast, and finishes. The fields stay
                // null, so onPostExecute also takes its finish branch.
                if (!hasImage && !mIsLaunchBySimilar) {
                    if (null != mustBeList && null != maybeList) {
                        FaceShareManager.refreshFriendsInfo(FaceShareNewRecommendDetailActivity.this, mUserId);
                    }
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {

                        @Override
                        public void run() {
                            if (mIsLaunchByProfile) {
                                // Passes the target user id plus the perhaps-list size as a
                                // string, for example "3", or "0" when the perhaps fetch returned
                                // null.
                                BrandUtils.startActivity(FaceShareNewRecommendDetailActivity.this, SelectFromGalleryActivity.class,
                                        new BasicNameValuePair(FaceShareNewRecommendDetailActivity.KEY_TARGET_USER_ID, mUserId),
                                        new BasicNameValuePair(FaceShareNewRecommendDetailActivity.KEY_HAVE_SIMILAR, String
                                                .valueOf(perhapsList != null ? perhapsList.size()
                                                        : 0)));
                            } else {
                                KetaToast.makeText(GalleryAppImpl.sGetAndroidContext(), R.string.no_face_share_sent_tip).show();
                            }
                            finish();
                        }
                    });
                } else {
                    // The must-be lists are merged into one object, which is why the adapter shows
                    // a single must-be section.
                    mFaceSentListInfo = BrandUtils.mergeRecommendImageListIntoOne(mustBeList);
                    mFaceMaybeListInfo = maybeList;
                    mFacePerhapsListInfo = perhapsList;
                    // Maybe and perhaps items start unticked; must-be selections are kept as
                    // returned by the fetch.
                    if (mFaceMaybeListInfo != null) {
                        for (FaceShareHelper.RecommendImageListInfo thisListInfo : mFaceMaybeListInfo) {
                            for (int i = 0; i < thisListInfo.selected.size(); i++) {
                                // 默认不选择
                                thisListInfo.selected.set(i, false);
                            }
                        }
                    }
                    if (mFacePerhapsListInfo != null) {
                        for (FaceShareHelper.RecommendImageListInfo thisListInfo : mFacePerhapsListInfo) {
                            for (int i = 0; i < thisListInfo.selected.size(); i++) {
                                // 默认全都不选择
                                thisListInfo.selected.set(i, false);
                            }
                        }
                    }
                }

                List<String> userIds1 = new ArrayList<>();
                userIds1.add(mUserId);
                // Second user lookup, passing the task's cancelled state as the third argument.
                mUserInfoMap = FaceShareManager.queryUserInfo(FaceShareNewRecommendDetailActivity.this, userIds1, isCancelled());
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Active share titles the screen with the plain name; otherwise the name is placed
                // into the recommend-photo string.
                String text = mIsActiveShare ? mUserName : getString(R.string.recommend_photo_to_user, mUserName);
                mTitleBarTv.setText(text);
                mLoadingDialog.dismiss();
                mShare.setText(R.string.done);
                // Back, share and cancel listeners are attached only here, so those views ignore
                // taps until the load finishes.
                mBackView = findViewById(R.id.v_back);
                mBackView.setOnClickListener(FaceShareNewRecommendDetailActivity.this);
                mShare.setOnClickListener(FaceShareNewRecommendDetailActivity.this);
                if (mCancel.getVisibility() == View.VISIBLE) {
                    mCancel.setText(R.string.ignore);
                    mCancel.setOnClickListener(FaceShareNewRecommendDetailActivity.this);
                }

                // The adapter needs all three lists; if any is null, for instance a failed perhaps
                // fetch, the screen finishes even when must-be photos exist.
                if (mFaceSentListInfo != null && mFaceMaybeListInfo != null && mFacePerhapsListInfo != null) {
                    mDataAdapter = new ImageAdapter(FaceShareNewRecommendDetailActivity.this, mFaceSentListInfo, mFaceMaybeListInfo, mFacePerhapsListInfo, mShare);
                    mRecyclerView.setAdapter(mDataAdapter);
                    // Sets the initial enabled state from the selections as loaded, before any
                    // tap.
                    setShareButtonEnableState(mFaceSentListInfo, mFaceMaybeListInfo, mFacePerhapsListInfo, mShare);
                } else {
                    finish();
                }
            }
        };
        submit(mLoadRecommend);
    }

    /**
     * Writes the same value into every selected flag of one section, for use by the select-all
     * toggle in the section header.
     */
    private static void selectOrUnSelectAll(FaceShareHelper.RecommendImageListInfo mustBeListInfo, boolean select) {
        for (int i = 0; i < mustBeListInfo.selected.size(); i++) {
            mustBeListInfo.selected.set(i, select);
        }
    }

    private static final String KEY_TARGET_USER_ID = "key_target_user_id";
    private static final String KEY_HAVE_SIMILAR = "key_have_similar";

    /**
     * Request code used when opening ImageReviewActivity, matched in onActivityResult to apply the
     * returned selection.
     */
    private static final int REQUEST_CODE_IMAGE_REVIEW = 1;

    private String mUserId;
    private boolean mIsLaunchByProfile;
    private boolean mIsLaunchBySimilar;
    private boolean mIsPerhapsAskNeedSendReceipt;

    private RecyclerView mRecyclerView;
    private TextView mTitleBarTv;
    private Button mShare;
    private Button mCancel;
    private View mBackView;
    private LoadingDialog mLoadingDialog;
    private FaceShareHelper.RecommendImageListInfo mFaceSentListInfo;
    private List<FaceShareHelper.RecommendImageListInfo> mFaceMaybeListInfo;
    private List<FaceShareHelper.RecommendImageListInfo> mFacePerhapsListInfo;
    private ItemDecorationAlbumColumns mItemDecorationAlbumColumns;
    private SimpleTask<Integer> mLoadRecommend;
    private ImageAdapter mDataAdapter;
    private String mUserName;
    /**
     * Set by the child attach listener when any maybe or perhaps header has been on screen; read
     * only by the share click.
     */
    private boolean mMaybeSectionShown;
    private boolean mIsActiveShare;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any launch still pending so a later startActivity is not refused, and drops the
        // app-level maybe list reference.
        sParamPasser = null;
        GalleryAppImpl.sApplicationDelegate.sFaceMaybeListInfos = null;
        if (mLoadRecommend != null) {
            // Only a task still running is cancelled; a finished one is left alone.
            if (mLoadRecommend.getStatus() == AsyncTask.Status.RUNNING) {
                mLoadRecommend.cancel(true);
            }
        }
    }

    /**
     * Enables the button if any flag is true in the must-be list, any maybe list or any perhaps
     * list. The labelled break leaves both nested loops at the first true. Example: must-be
     * [false,false], maybe lists [[false],[true]] gives enabled after the second maybe list.
     */
    private static void setShareButtonEnableState(FaceShareHelper.RecommendImageListInfo mustBeListInfo, List<FaceShareHelper.RecommendImageListInfo> maybeListInfoList, List<FaceShareHelper.RecommendImageListInfo> perhapsListInfo, Button shareButton) {
        if (shareButton == null) return;
        boolean enable = false;
        if (mustBeListInfo != null) {
            // 检查是否有图片被选中
            for (boolean b : mustBeListInfo.selected) {
                if (b) {
                    enable = true;
                    break;
                }
            }
        }
        if (maybeListInfoList != null) {
            // 检查是否有图片被选中
            O:
            for (FaceShareHelper.RecommendImageListInfo info : maybeListInfoList) {
                for (boolean b : info.selected) {
                    if (b) {
                        enable = true;
                        break O;
                    }
                }
            }
        }
        if (maybeListInfoList != null) {
            // 检查是否有图片被选中
            O:
            for (FaceShareHelper.RecommendImageListInfo info : perhapsListInfo) {
                for (boolean b : info.selected) {
                    if (b) {
                        enable = true;
                        break O;
                    }
                }
            }
        }
        if (enable) {
            shareButton.setEnabled(true);
        } else {
            shareButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_back) {
            onBackPressed();
        } else if (v.getId() == R.id.bt_share) {
            // 防抖动
            if (System.currentTimeMillis() - mLastClickTime > 500) {
                mLastClickTime = System.currentTimeMillis();

                final ArrayList<Long> selectUserIds = new ArrayList<>();
                // The single target is the user this screen was opened for; a non-numeric id would
                // make parseLong throw.
                selectUserIds.add(Long.parseLong(mUserId));
                // If maybe sections exist but none of their headers was ever attached, the user is
                // warned first: the negative button sends anyway, and the positive button has no
                // listener so it only closes the dialog.
                if (!mMaybeSectionShown && mFaceMaybeListInfo.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.maybe_face_not_shown_remaind);
                    builder.setNegativeButton(R.string.send_directly, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleSend(selectUserIds);
                        }
                    });
                    builder.setPositiveButton(R.string.i_have_choosed_well, null);
                    builder.show();
                } else {
                    handleSend(selectUserIds);
                }
            }
        } else if (v.getId() == R.id.bt_cancel) {
            // With the receipt flag, the cancel button asks the server to send next time and
            // closes the screen only when that call returns true.
            if (mIsPerhapsAskNeedSendReceipt) {
                FaceShareNewRecommendDetailActivity.this.submit(new SimpleTask<Boolean>() {
                    @Override
                    protected Boolean doInBackground() {
                        return FaceShareManager.sendAskPerhapsWillSendNextTime(FaceShareNewRecommendDetailActivity.this, mUserId);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            finish();
                        }
                    }
                });
            } else {
                // Collects every must-be and maybe photo regardless of its ticked state; perhaps
                // photos are not included.
                final ArrayList<PendingShareRecord.SharePhotoInfo> shares = new ArrayList<>();
                if (mFaceSentListInfo != null) {
                    addSharePhotoInfos(shares, mFaceSentListInfo);
                }
                if (mFaceMaybeListInfo != null) {
                    for (FaceShareHelper.RecommendImageListInfo info : mFaceMaybeListInfo) {
                        addSharePhotoInfos(shares, info);
                    }
                }

                // With nothing to ignore the screen just closes; otherwise the ignore call runs
                // only after the user confirms in the dialog.
                if (shares.size() > 0) {
                    QuitCircleDialog d = new QuitCircleDialog(this) {
                        @Override
                        protected String getTitleString() {
                            return getString(R.string.ignore_all_share_image_prompt);
                        }
                    };
                    d.setOnConfirmClick(new BaseDialog.OnConfirmClickHandler() {
                        @Override
                        public void confirm(Object... param) {
                            FaceShareNewRecommendDetailActivity.this.submit(new SimpleTask<Boolean>() {
                                @Override
                                protected Boolean doInBackground() {

                                    Context context = FaceShareNewRecommendDetailActivity.this;
                                    long circleId = BrandUtils.getFriendsDialogId(context, Long.parseLong(mUserId));
                                    // Share type follows the same active-share choice as in
                                    // handleSend; the circle id is the friend dialog for this
                                    // user.
                                    int shareType = mIsActiveShare ? 4 : 2;
                                    return FaceShareManager.ignorePhotoRecommendRecords(context, shares, circleId, shareType);
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    // Success toasts and closes the screen; failure toasts and
                                    // keeps it open so the user can retry.
                                    if (result) {
                                        KetaToast.makeText(FaceShareNewRecommendDetailActivity.this, R.string.ignore_all_share_image_prompt_success).show();
                                        finish();
                                    } else {
                                        KetaToast.makeText(FaceShareNewRecommendDetailActivity.this, R.string.ignore_all_share_image_prompt_fail).show();
                                    }
                                }
                            });
                        }
                    });
                    d.show();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Adds one entry per image index, pairing the index's photo record with its people id and a
     * false flag; a null section adds nothing.
     */
    private static void addSharePhotoInfos(ArrayList<PendingShareRecord.SharePhotoInfo> outShares, FaceShareHelper.RecommendImageListInfo mFaceSentListInfo) {
        if (mFaceSentListInfo == null) {
            return ;
        }
        for (int i = 0; i < mFaceSentListInfo.imageServerIds.size(); i++) {
            String peopleId = mFaceSentListInfo.getPeopleIdAtIndex(i);
            PhotoRecord photoRecord = mFaceSentListInfo.getPhotoRecordAtIndex(i);
            outShares.add(new PendingShareRecord.SharePhotoInfo(photoRecord, false, peopleId));
        }
    }

    /**
     * Sends the photos to the given users in the background with a progress dialog. A circle id is
     * looked up only for exactly one target; with several targets it stays -1. On success the main
     * screen is started without history, then the share detail for the returned circle, and this
     * screen finishes.
     */
    private void handleSend(ArrayList<Long> selectUserIds) {
        final KetaProgressDialog progressDialog = KetaProgressDialog.create(this, R.string.msg_sending);
        final ArrayList<PendingShareRecord.SharePhotoInfo> shares = new ArrayList<PendingShareRecord.SharePhotoInfo>();
        final int shareType = mIsActiveShare ? 4 : 2;
        SimpleTask<PendingShareRecord> task = new SimpleTask<PendingShareRecord>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected PendingShareRecord doInBackground() {
                // Share entries are built from the three lists at send time, so any selection
                // changes made up to the tap are seen.
                FaceShareHelper.fillAllSharePhotoInfo(shares, mFaceSentListInfo, mFaceMaybeListInfo, mFacePerhapsListInfo);
                ShareSendManager sendManager = ShareSendManager.getInstance();
                final long INVALID_CIRCLE_ID = -1;
                long recodeCircleId = INVALID_CIRCLE_ID;
                if (selectUserIds.size() == 1) {
                    recodeCircleId = BrandUtils.getFriendsDialogId(FaceShareNewRecommendDetailActivity.this, selectUserIds.get(0));
                }
                return sendManager.sendOwnedImageBlocked(recodeCircleId, null, selectUserIds, shares, shareType);
            }

            @Override
            protected void onPostExecute(PendingShareRecord pendingShareRecord) {
                progressDialog.dismiss();
                // On failure the progress dialog closes and a toast is shown, leaving the screen
                // and the selections as they were.
                if (pendingShareRecord.isSucceed()) {
                    BrandUtils.startMainActivityNoHistory(FaceShareNewRecommendDetailActivity.this);
                    // go to share detail
                    long circleId = pendingShareRecord.getCircleId();
                    ShareRecordDetailActivity.StartParamBuilder b =  new ShareRecordDetailActivity.StartParamBuilder(circleId);
                    ShareRecordDetailActivity.startActivity(FaceShareNewRecommendDetailActivity.this, b, 0);
                    finish();
                } else {
                    KetaToast.makeText(FaceShareNewRecommendDetailActivity.this, R.string.send_share_failed).show();
                }
            }
        };
        // Runs through execute() directly rather than through the activity's submit used by the
        // other tasks.
        task.execute();
    }

    /**
     * Inner class, so it reads the activity's mIsLaunchBySimilar, mRecyclerView and
     * mItemDecorationAlbumColumns directly. It holds the same list objects as the activity, so
     * ticks made here are what handleSend later reads.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        private FaceShareNewRecommendDetailActivity mActivity;
        private final FaceShareHelper.RecommendImageListInfo mFaceMustBeListInfo;
        private final List<FaceShareHelper.RecommendImageListInfo> mFaceMaybeListInfo;
        private final List<FaceShareHelper.RecommendImageListInfo> mFacePerhapsListInfo;
        private final Button mShareButton;
        /**
         * One ItemInfo per adapter position; rebuilt whenever the perhaps sections are shown so
         * that positions, view types and decoration stay in step.
         */
        private ItemInfo[] mItemInfoArray;
        /**
         * Perhaps sections start visible only when launched from a similar-faces entry; the footer
         * tap turns them on.
         */
        private volatile boolean mShowPerhaps = mIsLaunchBySimilar;
        /**
         * Adapter position of the image last opened for review, used by updateReviewSelected to
         * find its section.
         */
        private int mReviewItemPos;

        public ImageAdapter(FaceShareNewRecommendDetailActivity activity, FaceShareHelper.RecommendImageListInfo faceMustBeListInfo, List<FaceShareHelper.RecommendImageListInfo> faceMaybeListInfos, List<FaceShareHelper.RecommendImageListInfo> perhapsListInfos, Button shareButton) {
            mActivity = activity;
            mFaceMustBeListInfo = faceMustBeListInfo;
            mFaceMaybeListInfo = faceMaybeListInfos;
            mFacePerhapsListInfo = perhapsListInfos;
            mShareButton = shareButton;
            initListPositionInfo();
        }

        /**
         * Hiding is done by returning an empty list, so both the item count and the position array
         * drop every perhaps row.
         */
        private List<FaceShareHelper.RecommendImageListInfo> getPerhapListConsideringHide() {
            return mShowPerhaps ? mFacePerhapsListInfo : (new ArrayList<FaceShareHelper.RecommendImageListInfo>());
        }

        // Item types: 254 below-perhaps footer, 255/256 must-be header/image,
        // 257/258 maybe header/image, 259/260 perhaps header/image
        private void initListPositionInfo() {
            // Example with three must-be images, one maybe list of two and perhaps hidden: size
            // 1+3+3+0+1 = 8; header at 0, images 1–3, maybe header 4, images 5–6, footer at 7.
            // handleAddListAndGetCount returns the last filled index 6, hence the +1 for the
            // footer slot.
            int totalSize = getItemCount();
            mItemInfoArray = new ItemInfo[totalSize];
            int currentPosition = 0;
            mItemInfoArray[currentPosition] = new ItemInfo(255, -1, -1, -1, currentPosition);
            for (int i = 0; i < mFaceMustBeListInfo.imageServerIds.size(); i++) {
                currentPosition++;
                // Must-be images use section start 0, which is the position of the must-be header
                // written just above.
                mItemInfoArray[currentPosition] = new ItemInfo(256, i, -1, -1, 0);
            }
            currentPosition = handleAddListAndGetCount(currentPosition, mItemInfoArray, mFaceMaybeListInfo, 257, 258);
            // 尚未显示的中间占位
            currentPosition = (handleAddListAndGetCount(currentPosition, mItemInfoArray, getPerhapListConsideringHide(), 259, 260) + 1);
            mItemInfoArray[currentPosition] = new ItemInfo(254, -1, -1, -1, currentPosition);

            // Removed and re-added so the RecyclerView lays out again with the decoration using
            // the new array.
            mRecyclerView.removeItemDecoration(mItemDecorationAlbumColumns);
            mItemDecorationAlbumColumns.mItemInfoArray = mItemInfoArray;
            mRecyclerView.addItemDecoration(mItemDecorationAlbumColumns);
        }

        /**
         * currentPosition is the last filled index on entry and on return. Each list adds a header
         * followed by its images, all sharing the header's position as section start; a null or
         * empty outer list leaves the position unchanged.
         */
        private int handleAddListAndGetCount(int currentPosition, ItemInfo[] mItemInfoArray, List<FaceShareHelper.RecommendImageListInfo> list, int headerType, int contentType) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    FaceShareHelper.RecommendImageListInfo imageListInfo = list.get(i);
                    currentPosition++;
                    int sectionFirstPos = currentPosition;
                    mItemInfoArray[currentPosition] = new ItemInfo(headerType, -1, i, -1, sectionFirstPos);
                    for (int j = 0; j < imageListInfo.imageServerIds.size(); j++) {
                        currentPosition++;
                        mItemInfoArray[currentPosition] = new ItemInfo(contentType, -1, i, j, sectionFirstPos);
                    }
                }
            }
            return currentPosition;
        }

        /**
         * Each section adds one header plus its images. Example: lists of 2 and 5 images give 3 +
         * 6 = 9; a null list gives 0.
         */
        private int getItemsCountIncludingHeader(List<FaceShareHelper.RecommendImageListInfo> list) {
            int perhapsExtraCount = 0;
            if (list != null) {
                for (FaceShareHelper.RecommendImageListInfo info : list) {
                    perhapsExtraCount += 1 + info.imageServerIds.size();
                }
            }
            return perhapsExtraCount;
        }

        @Override
        public int getItemCount() {
            // Must-be header, must-be images, maybe sections, visible perhaps sections and the
            // footer; this sum must match what initListPositionInfo writes, or array indexing goes
            // out of range.
            return 1 + mFaceMustBeListInfo.imageServerIds.size() + getItemsCountIncludingHeader(mFaceMaybeListInfo) + getItemsCountIncludingHeader(getPerhapListConsideringHide()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            ItemInfo itemInfo = mItemInfoArray[position];
            switch (itemInfo.mType) {
                case 255:
                case 257:
                case 259:
                    return 0;
                case 256:
                case 258:
                case 260:
                    return 1;
                case 254:
                    return 2;
            }
            return -1;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemRoot = null;
            if (viewType == 0) {
                itemRoot = inflater.inflate(R.layout.recommend_item_section, parent, false);
            } else if (viewType == 1) {
                itemRoot = inflater.inflate(R.layout.recommend_item, parent, false);
            } else if (viewType == 2) {
                itemRoot = inflater.inflate(R.layout.recommend_below_perhaps, parent, false);
            }

            return new ImageViewHolder(itemRoot);
        }

        /**
         * Maybe and perhaps rows use their page index to pick the section; the footer type matches
         * no case and gets null.
         */
        private FaceShareHelper.RecommendImageListInfo getListByItemInfo(ItemInfo itemInfo) {
            switch (itemInfo.mType) {
                case 255:
                case 256:
                    return mFaceMustBeListInfo;

                case 257:
                case 258:
                    return mFaceMaybeListInfo.get(itemInfo.mMaybeAndPerhapsPage);

                case 259:
                case 260:
                    return getPerhapListConsideringHide().get(itemInfo.mMaybeAndPerhapsPage);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int outerPosition) {
            // Every item gets four-column grid params whose first position is its section's
            // header, so the layout manager groups a header with its images; the footer's start is
            // its own position.
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
            lp.setSlm(GridSLM.ID);
            lp.setNumColumns(4);
            ItemInfo itemInfo = mItemInfoArray[outerPosition];
            lp.setFirstPosition(itemInfo.mSectionFirstPosition);
            holder.itemView.setLayoutParams(lp);

            int currentViewType = getItemViewType(outerPosition);
            if (currentViewType == 1) {
                final boolean isMustBeSection = itemInfo.mType == 256;

                holder.pic = (ImageView) holder.itemView.findViewById(R.id.iv_pic);
                holder.checkBox = (CheckBox) holder.itemView.findViewById(R.id.cb_select);
                holder.imageCount = null;
                final FaceShareHelper.RecommendImageListInfo list = getListByItemInfo(itemInfo);

                // Must-be rows index the merged list by mMustBeIndex; maybe and perhaps rows use
                // their index within the section.
                final int position = isMustBeSection ? itemInfo.mMustBeIndex : itemInfo.mSubPosition;

                // Installed before setChecked at the end of binding, so a state change there
                // writes into this item's list and position rather than those of the view's
                // earlier binding.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                        // Writes into the list shared with the activity, then refreshes the share
                        // button from all three sections.
                        list.selected.set(position, view.isChecked());
                        if (view.isChecked()) {
                            Log.d(TAG, "checked, set mask");
                            holder.pic.setColorFilter(Color.parseColor("#4D000000"));
                        } else {
                            holder.pic.setColorFilter(null);
                        }
                        setShareButtonEnableState(mFaceMustBeListInfo, mFaceMaybeListInfo, mFacePerhapsListInfo, mShareButton);
                    }
                });
                // 扩大选择框的范围
                final CheckBox checkBox = holder.checkBox;
                // Tapping anywhere on the cell opens the review screen with every photo of this
                // section, the tapped index and the indexes ticked now; its result comes back
                // under REQUEST_CODE_IMAGE_REVIEW.
                final View itemRoot = (View) checkBox.getParent();
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<PhotoRecord> records = list.getAllPhotoRecords();
                        ArrayList<Integer> selects = new ArrayList<Integer>();
                        for (int i = 0; i < list.selected.size(); i++) {
                            if (list.selected.get(i)) {
                                selects.add(i);
                            }
                        }
                        ImageReviewActivity.startActivity(mActivity, records, position, selects, REQUEST_CODE_IMAGE_REVIEW);
                        // Stored so onActivityResult can apply the returned selection to this same
                        // section.
                        mReviewItemPos = outerPosition;
                    }
                });
                // Posted so the checkbox's hit rect is read after layout; touches inside the
                // enlarged rect go to the checkbox, others still reach the cell's click listener.
                itemRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        checkBox.getHitRect(rect);
                        rect.top = rect.top - 50;    // increase top hit area
                        rect.left = rect.left - 50; // increase left hit area
                        itemRoot.setTouchDelegate( new TouchDelegate( rect , checkBox));
                    }
                });

                if (holder.loadImageAsyncTask != null) {
                   holder.loadImageAsyncTask.cancel(true);
                }
                // A recycled checkbox is set to this position's stored flag before the image is
                // loaded.
                holder.checkBox.setChecked(list.selected.get(position));
                displayImage(list, position, holder.pic);
            } else if (currentViewType == 0) {
                // The must-be header is never tagged, so only maybe or perhaps headers count as
                // shown for the send warning.
                if (itemInfo.mType != 255) {
                    holder.itemView.setTag(true);
                }
                TextView similarity = (TextView) holder.itemView.findViewById(R.id.tv_similarity);
                CircularImageView headerAvatar = (CircularImageView) holder.itemView.findViewById(R.id.iv_header);
                TextView tv = (TextView) holder.itemView.findViewById(R.id.tv);
                FaceShareHelper.RecommendImageListInfo list = getListByItemInfo(itemInfo);

                // The similarity label is set only when people info exists for the section.
                if (list.peopleInfo != null) {
                    similarity.setText(list.peopleInfo.similarityTag);
                }
                String htmlText = "";
                // All three header types use the same text; only the similarity background differs
                // between must-be, maybe and perhaps.
                switch (itemInfo.mType) {
                    case 255:
                        htmlText = String.format("与<b>%s</b>的相似度", mActivity.mUserName);
                        similarity.setBackgroundResource(R.drawable.color_similar);
                        break;
                    case 257:
                        htmlText = String.format("与<b>%s</b>的相似度", mActivity.mUserName);
                        similarity.setBackgroundResource(R.drawable.maybe_similar);
                        break;
                    case 259:
                        htmlText = String.format("与<b>%s</b>的相似度", mActivity.mUserName);
                        similarity.setBackgroundResource(R.drawable.perhaps_similar);
                        break;
                }
                tv.setText(Html.fromHtml(htmlText));

                // An empty section hides its avatar, header row and select-all toggle; for the
                // must-be header the tips text is shown in their place.
                boolean currentHasFace = list.imageServerIds.size() > 0;
                headerAvatar.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                if (currentHasFace) {
                    loadFaceBySizeInfo(headerAvatar, 0, list);
                }

                View header = holder.itemView.findViewById(R.id.card_header_root);
                View findTextView = holder.itemView.findViewById(R.id.tv_recommend_tips);
                header.setVisibility(View.VISIBLE);
                findTextView.setVisibility(View.GONE);
                // Height is zeroed so the hidden tips take no space; it is restored to wrap
                // content only for an empty must-be section.
                findTextView.getLayoutParams().height = 0;

                if (itemInfo.mType == 255) {
                    if (!currentHasFace) {
                        findTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    findTextView.setVisibility(currentHasFace ? View.GONE : View.VISIBLE);
                    header.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                } else {
                    header.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                }

                CheckBox toggle = (CheckBox) holder.itemView.findViewById(R.id.cb_select_all);
                toggle.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                // Ticking select-all overwrites every flag in the section, updates the button and
                // rebinds all rows so the image checkboxes show the new state.
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        selectOrUnSelectAll(list, isChecked);
                        setShareButtonEnableState(mFaceMustBeListInfo, mFaceMaybeListInfo, mFacePerhapsListInfo, mShareButton);
                        mActivity.mDataAdapter.notifyDataSetChanged();
                    }
                });

                if (itemInfo.mType == 255) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    // Only the must-be header, the first item, has its top margin removed.
                    mlp.topMargin = 0;
                }
            } else if (currentViewType == 2) {
                final View belowIsPerhaps = holder.itemView.findViewById(R.id.root_below_is_perhaps);
                belowIsPerhaps.setVisibility(View.GONE);
                // While perhaps sections are hidden, the footer previews up to three perhaps
                // people; separators appear only between shown entries. With no perhaps lists at
                // all the footer collapses to zero height.
                if (!mShowPerhaps) {
                    belowIsPerhaps.setVisibility(View.VISIBLE);
                    ViewGroup container1 = (ViewGroup) holder.itemView.findViewById(R.id.container_below_perhaps_1);
                    ImageView avatar1 = (ImageView) holder.itemView.findViewById(R.id.iv_below_perhaps_avatar_1);
                    TextView similarity1 = (TextView) holder.itemView.findViewById(R.id.tv_below_perhaps_similarity_1);
                    View line1 = holder.itemView.findViewById(R.id.line1);

                    ViewGroup container2 = (ViewGroup) holder.itemView.findViewById(R.id.container_below_perhaps_2);
                    ImageView avatar2 = (ImageView) holder.itemView.findViewById(R.id.iv_below_perhaps_avatar_2);
                    TextView similarity2 = (TextView) holder.itemView.findViewById(R.id.tv_below_perhaps_similarity_2);
                    View line2 = holder.itemView.findViewById(R.id.line2);

                    ViewGroup container3 = (ViewGroup) holder.itemView.findViewById(R.id.container_below_perhaps_3);
                    ImageView avatar3 = (ImageView) holder.itemView.findViewById(R.id.iv_below_perhaps_avatar_3);
                    TextView similarity3 = (TextView) holder.itemView.findViewById(R.id.tv_below_perhaps_similarity_3);

                    container1.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    container2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    container3.setVisibility(View.GONE);

                    int perhapsCount = mFacePerhapsListInfo.size();
                    if (perhapsCount == 0) {
                        belowIsPerhaps.setVisibility(View.GONE);
                        belowIsPerhaps.getLayoutParams().height = 0;
                    }

                    if (perhapsCount >= 1) {
                        container1.setVisibility(View.VISIBLE);
                        FaceShareHelper.RecommendImageListInfo list = mFacePerhapsListInfo.get(0);
                        loadFaceBySizeInfo(avatar1, 0, list);
                        // The footer reads peopleInfo without a null check, unlike the section
                        // header.
                        similarity1.setText(list.peopleInfo.similarityTag);
                    }

                    if (perhapsCount >= 2) {
                        container2.setVisibility(View.VISIBLE);
                        FaceShareHelper.RecommendImageListInfo list = mFacePerhapsListInfo.get(1);
                        loadFaceBySizeInfo(avatar2, 0, list);
                        similarity2.setText(list.peopleInfo.similarityTag);
                        line1.setVisibility(View.VISIBLE);
                    }

                    if (perhapsCount >= 3) {
                        container3.setVisibility(View.VISIBLE);
                        FaceShareHelper.RecommendImageListInfo list = mFacePerhapsListInfo.get(2);
                        loadFaceBySizeInfo(avatar3, 0, list);
                        similarity3.setText(list.peopleInfo.similarityTag);
                        line2.setVisibility(View.VISIBLE);
                    }
                }

                belowIsPerhaps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Showing perhaps sections rebuilds the position array and rebinds
                        // everything; the footer stays hidden afterwards because binding hides it
                        // and only re-shows it while mShowPerhaps is false.
                        mShowPerhaps = true;
                        belowIsPerhaps.setVisibility(View.GONE);
                        initListPositionInfo();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Replaces the selection of the reviewed section with the returned indexes. Example: a
         * section of four and result [0,2,5] gives [true,false,true,false], with 5 logged and
         * skipped. The views refresh when onResume rebinds the adapter.
         */
        public void updateReviewSelected(ArrayList<Integer> selectes) {
            // Guards against the array having shrunk or never being built since the review screen
            // opened.
            if (mItemInfoArray == null || mReviewItemPos >= mItemInfoArray.length) {
                Log.e(TAG, "Invalid review item position");
                return ;
            }
            ItemInfo itemInfo = mItemInfoArray[mReviewItemPos];
            FaceShareHelper.RecommendImageListInfo listInfo = getListByItemInfo(itemInfo);
            int listSize = listInfo.selected.size();
            for (int i = 0; i < listSize; i++) {
                listInfo.selected.set(i, false);
            }

            for (Integer index : selectes) {
                if (index < listSize) {
                    listInfo.selected.set(index, true);
                } else {
                    Log.e(TAG, "Invalid size, index could not greater than listSize");
                }
            }
        }

        /**
         * Loads one image of the section, cropped to its face position, at screen-width size; a
         * large thumbnail is requested only on Wi-Fi.
         */
        private void loadFaceBySizeInfo(ImageView imageView, int bestOneIndex, FaceShareHelper.RecommendImageListInfo list) {
            long imgId = Long.parseLong(list.imageServerIds.get(bestOneIndex));
            int size = UiUtils.getScreenSize(mActivity).width;
            boolean loadBigThumbnail = BrandUtils.isWifiConnected(mActivity);
            KetaImageLoader.loadOwnedImage(imageView, imgId,
                    0,
                    size, size, loadBigThumbnail,  0, list.facePositions.get(bestOneIndex), null);
        }

        private void displayImage(FaceShareHelper.RecommendImageListInfo info, int position, ImageView pic) {
            PhotoRecord photoRecord = info.getPhotoRecordAtIndex(position);
            long imgId = photoRecord.getImgId();
            int orientation = photoRecord.getOrientation();
            // Quarter screen width matches the four-column grid, so each cell requests an image
            // about its own size.
            int size = UiUtils.getScreenSize(FaceShareNewRecommendDetailActivity.this).width / 4;
            KetaImageLoader.loadOwnedImage(pic, imgId, orientation, size, size, false);
        }

        /**
         * Describes one adapter position; indexes that don't apply to the type are -1, and mType
         * and mSubPosition are fields of the base class the decoration reads.
         */
        public class ItemInfo extends ItemDecorationAlbumColumns.ItemInfoBase {
            public int mMustBeIndex;
            public int mMaybeAndPerhapsPage;
            public int mSectionFirstPosition;

            public ItemInfo(int type, int mustBeIndex, int maybeAndPerhapsPage, int maybeAndPerhapsPageSubIndex, int sectionFirstPosition) {
                mType = type;
                mMustBeIndex = mustBeIndex;
                mMaybeAndPerhapsPage = maybeAndPerhapsPage;
                mSubPosition = maybeAndPerhapsPageSubIndex;
                mSectionFirstPosition = sectionFirstPosition;
            }
        }
    }

    /**
     * Views are looked up in onBindViewHolder, not here; the holder only keeps them for the
     * listeners of its current binding.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        CheckBox checkBox;
        TextView imageCount;
        SimpleTask<Object> loadImageAsyncTask;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; anything else is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request code 0 is the one handleSend passes when opening the share detail
                    // screen; its OK result resets the shared recommend info and closes this
                    // screen.
                    setResult(RESULT_OK);
                    GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo = new FaceShareHelper.RecommendImageListInfo();
                    finish();
                    break;
                case REQUEST_CODE_IMAGE_REVIEW:
                    // The review screen returns the ticked indexes under this extra key, applied
                    // to the section last opened.
                    ArrayList<Integer> result = data.getIntegerArrayListExtra("result_key_selected_indexes");
                    mDataAdapter.updateReviewSelected(result);
                    break;
                // Returns user ids as strings, which are parsed to longs and sent to; with more
                // than one id handleSend uses -1 as the circle id.
                case 4660:
                    if (data != null) {
                        mSelectUserIds = data.getStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS");
                        ArrayList<Long> targetUserIds = new ArrayList<>();
                        for (String selectUserId : mSelectUserIds) {
                            targetUserIds.add(Long.parseLong(selectUserId));
                        }
                        handleSend(targetUserIds);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDataAdapter != null) {
            // Rebinding on resume shows selection changes made while another screen was in front,
            // including those applied in onActivityResult just before.
            mDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Waits one second on a background thread and then rebinds all rows on the main thread
        // after a dialog reports its dismissal to this activity.
        FaceShareNewRecommendDetailActivity.this.submit(new SimpleTask() {
            @Override
            protected Object doInBackground() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GalleryAppImpl.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataAdapter.notifyDataSetChanged();
                    }
                });
                return null;
            }
        });
    }
}
