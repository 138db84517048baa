/*
 * Shows the shared-photo timeline of one circle. The launching intent supplies a circle id, plus
 * an optional share to scroll to and a flag to open its comments. On every resume, two background
 * tasks run. One loads the circle record for the title and members. The other loads share records,
 * first from the local database and then from the cloud, merges pending uploads from
 * ShareSendManager into the list, and hands the result to ShareRecordAdapter. Event-bus pushes and
 * pending-share callbacks restart these loads, while mLocalQueryLimit and mAllLoaded page the
 * local query in steps of 10 between the DB and cloud paths.
 */
package com.xiaomi.facephoto.brand.ui;

import android.accounts.Account;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.AsyncTask;
import com.prironor.photopicker.PhotoPickerActivity;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.FaceShareManager.UserCard;
import com.xiaomi.facephoto.brand.data.EventBus.CommonPushEvent;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.ui.view.ZommAnimationImageView;
import com.xiaomi.facephoto.brand.ui.widget.PicLayoutManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.data.ShareRecord.ShareComment;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.cloud.common.XWrapper;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a positive circle id in its intent. initParams shows a toast and calls finish when the id
 * is missing or not positive.
 */
public class ShareRecordDetailActivity extends BaseActivity {
    private static final String TAG = "ShareRecordDetail";

    /*启动参数*/
    public static final String EXTRA_CIRCLE_ID = "extra_circle_id";
    /**
     * Optional. A value above 0 makes onDataChanged scroll to that share once it appears. It also
     * lets getDataResultFromDB size the first DB page so that the share is included.
     */
    public static final String EXTRA_SCROLL_TO_SHARE_ID = "extra_scroll_to_share_id";
    /**
     * Only acted on while a scroll target is set, because onDataChanged checks this flag inside
     * its mScrollToShareId != -1 branch.
     */
    public static final String EXTRA_SHOW_COMMENT_ON_SHARE_RECORD = "extra_show_comment_on_share_record";

    /**
     * Request codes that onActivityResult uses to tell the image review result from the photo
     * picker result.
     */
    private static final int REQUEST_CODE_IMAGE_REVIEW = 1;
    private static final int REQUEST_CODE_PHOTO_PICKER = 2;

    private RecyclerView mRcvList;
    private View mBtnUpload;

    /**
     * Each loader cancels its previous task before starting a new one, and both are cancelled in
     * onPause, so at most one task of each kind is kept.
     */
    private AsyncTask mLoadShareRecordTask;
    private AsyncTask mLoadCircleRecordTask;

    //圈子ID
    private long mCircleId;
    //消息ID
    private long mScrollToShareId;
    //是否在打开后立即跳转到comment activity
    private boolean mNeedShowCommentOnShareRecord;

    private ShareRecordAdapter mAdapter;

    private Account mAccount;

    //圈子标题和圈子信息
    private CircleRecord mCircleRecord;
    private Map<String, UserCard> mCircleUserCardsMap;
    private String mTitleString;

    private ShareSendManager mShareSendManager;
    /**
     * Keyed by share id and written by appendPendingRecord on the task's background thread. The
     * retry handler reads it on the UI thread, so both sides lock on the map. A later pending
     * record with the same id replaces the earlier one.
     */
    private HashMap<Long, PendingShareRecord> mPendingRecords = new HashMap<>();

    //用于本地查询限制
    private int mLocalQueryLimit;
    //是否已加载全部记录
    private boolean mAllLoaded;

    //打开大图浏览的时候的效果
    private ZommAnimationImageView mFakeImageView;

    /**
     * Only runs between onResume and onPause, the span in which it is registered. An
     * uploadFinished push reloads from both DB and cloud. Image, comment and askImages pushes for
     * this circle reload from the cloud only. So does a pdcUpdate of type circledetail whose
     * extraJson names this circle. Any other push is only logged.
     */
    private EventBusListener<CommonPushEvent> mRefreshListener = new EventBusListener<CommonPushEvent>() {
        @Override
        public void onEvent(CommonPushEvent event) {
            if (event != null) {
                if ("uploadFinished".equals(event.getPushType())) {
                    loadShareRecord();
                }else{
                    JSONObject data = event.getData();
                    if (data != null) {
                        Log.d(TAG, "CommonPushEvent: " + data.toString());
                        if (event.getPushType().equals("imgFromFriend") || event.getPushType().equals("comment") || event.getPushType().equals("askImages")) {
                            // optLong yields 0 when circleId is absent, which does not match the
                            // positive id this screen requires, so the push is ignored.
                            long msgCircleId = data.optLong("circleId");
                            if (mCircleId == msgCircleId) {
                                // Called before the reload so the layout manager's keep-position
                                // request applies to the next data change only.
                                mLayoutManager.keepCurrentPosAfterDataChangedOnlyOnce();
                                loadShareRecordFromCloud();
                            }
                        }else{
                            JSONObject pdcUpdate = data.optJSONObject("pdcUpdate");
                            if (pdcUpdate != null) {
                                String updateStr = pdcUpdate.optString("type");
                                if ("circledetail".equals(updateStr)) {
                                    try {
                                        // extraJson arrives as a string holding JSON, so it is
                                        // parsed on its own. Malformed text lands in the catch
                                        // below and only gets logged.
                                        String extraJsonString = data.optString("extraJson");
                                        if (!TextUtils.isEmpty(extraJsonString)) {
                                            JSONObject extraJsonObject = new JSONObject(extraJsonString);
                                            if (extraJsonObject != null) {
                                                long circleId = extraJsonObject.optLong("circleId");
                                                if (mCircleId == circleId) {
                                                    mLayoutManager.keepCurrentPosAfterDataChangedOnlyOnce();
                                                    loadShareRecordFromCloud();
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "ShareRecordDetailActivity onEvent: ", e);
                                    }
                                }
                            }
                        }                      
                    }
                }
            }
        }
    };

    /**
     * Passed on every setLoading call to BrandUtils.setLoadingStatusTitle together with the title
     * view.
     */
    private XWrapper<Runnable> mRunnableWrapper = new XWrapper<>();
    /**
     * Kept so that a new cloud-error toast cancels the one still showing instead of queuing behind
     * it.
     */
    private Toast mToast;
    private PicLayoutManager mLayoutManager;

    private ShareRecordAdapter.ItemClickListener mPicItemClickListener = new ShareRecordAdapter.ItemClickListener() {
        @Override
        public void onPicItemClick(View view, int shareType, int picIndex, ArrayList<PhotoRecord> allPhotos) {
            // The tile's global visible rect and its bitmap are forwarded to ImageReviewActivity.
            // The bitmap stays null when the drawable is not a BitmapDrawable.
            Rect r = new Rect();
            ImageView imageView = (ImageView) view;
            view.getGlobalVisibleRect(r);
            Bitmap bitmap = null;
            if (imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            }

            // ArrayList.clone is shallow: the list is new, but the PhotoRecord objects are the
            // adapter's own. Zeroing their ids below therefore also changes the records the
            // adapter holds.
            ArrayList<PhotoRecord> reviewPhotoRecords = (ArrayList<PhotoRecord>) allPhotos.clone();
            // For share type 2, each record's circle id and share id are set to 0 before review.
            if (2 == shareType) {
                for (PhotoRecord photoRecord : reviewPhotoRecords) {
                    photoRecord.setCircleId(0);
                    photoRecord.setShareRecordId(0);
                }
            }

            ImageReviewActivity.startActivity(ShareRecordDetailActivity.this, reviewPhotoRecords,
                    picIndex, REQUEST_CODE_IMAGE_REVIEW, true, r, bitmap);
        }

        @Override
        public void onCommentClick(int pos, ShareRecord shareRecord) {
            startCommentActivity(shareRecord);
        }

        @Override
        public void onRetryClick(ShareRecord shareRecord) {
            // Only shares recorded as pending by the last appendPendingRecord pass can be resent.
            // An id missing from the map makes the retry do nothing.
            PendingShareRecord pendingShareRecord;
            synchronized (mPendingRecords) {
                pendingShareRecord = mPendingRecords.get(Long.valueOf(shareRecord.getShareId()));
            }
            if (null != pendingShareRecord) {
                mShareSendManager.sendRequest(pendingShareRecord);
            }
        }
    };

    private ShareRecordAdapter.ActivityCallBack mActivityCallBack = new ShareRecordAdapter.ActivityCallBack() {
        @Override
        public void loadMore() {
            loadShareRecordFromDB();
        }

        @Override
        public void loadCloud() {
            // Full reload from DB and cloud that asks the layout manager to hold its position
            // once.
            mLayoutManager.keepCurrentPosAfterDataChangedOnlyOnce();
            loadShareRecord();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_upload:
                    KetaStatSdkHelper.recordShareRecordDetailAddPhotoClick();
                    // The picked paths come back under REQUEST_CODE_PHOTO_PICKER and are sent to
                    // this circle in onActivityResult.
                    PhotoPickerActivity.startActivity(ShareRecordDetailActivity.this, false,
                            1, 20,
                            REQUEST_CODE_PHOTO_PICKER);
                    break;
                default:

            }
        }
    };

    /**
     * Runs after every adapter data change. It keeps retrying the scroll target until
     * scrollToShareRecord reports success. A share missing from the first DB page can therefore
     * still be reached after a later cloud load or load-more.
     */
    private PicLayoutManager.DataChangeListener mDataChangeListener = new PicLayoutManager.DataChangeListener() {
        @Override
        public void onDataChanged(PicLayoutManager.PicAdapter adapter) {

            if (mScrollToShareId != -1) {
                boolean suc = mAdapter.scrollToShareRecord(mScrollToShareId);
                // The comment screen opens at most once. The flag clears as soon as the record is
                // found, even when the scroll on this pass failed and will be retried.
                if (mNeedShowCommentOnShareRecord) {
                    ShareRecord shareRecord = ((ShareRecordAdapter) adapter).getShareRecord(mScrollToShareId);
                    // 有可能在share record数据回来之前，就调用到这个函数了，所以需要额外判断一下
                    if (shareRecord != null) {
                        startCommentActivity(shareRecord);
                        mNeedShowCommentOnShareRecord = false;
                    }
                }
                if (suc) {
                    // -1 stops further scroll attempts on later data changes.
                    mScrollToShareId = -1;
                }
            }
        }
    };

    /**
     * Registered for the whole activity lifetime, so these callbacks also arrive while paused.
     * Only events for this circle are handled.
     */
    private ShareSendManager.PendingShareListener mPendingShareListener = new ShareSendManager.PendingShareListener() {

        @Override
        public void onPendingShareStart(PendingShareRecord pendingShareRecord) {
            if (pendingShareRecord != null && pendingShareRecord.getCircleId() == mCircleId) {
                // A share starting to upload needs only a DB reload, which brings it in through
                // appendPendingRecord.
                loadShareRecordFromDB();
            }
        }

        @Override
        public void onPendingShareFinished(PendingShareRecord pendingShareRecord) {
            if (pendingShareRecord != null && pendingShareRecord.getCircleId() == mCircleId) {
                // A finished upload triggers a DB and cloud load, so the entry is rebuilt from
                // whatever the DB and cloud return plus any shares still pending.
                loadShareRecord();
            }
        }
    };

    /**
     * Opens the circle with no scroll target, no comment flag and no intent flags.
     */
    public static void startActivity(Context from, long circleId) {
        ShareRecordDetailActivity.startActivity(from,
                new StartParamBuilder(circleId),
                0);
    }

    /**
     * Scroll target and comment flag are put in the intent only when set on the builder. Otherwise
     * initParams reads its defaults of -1 and false.
     */
    public static void startActivity(Context from, StartParamBuilder builder, int flags) {
        Intent intent = new Intent(from, ShareRecordDetailActivity.class);
        intent.setFlags(flags);
        intent.putExtra(EXTRA_CIRCLE_ID, builder.mCircleId);


        if (builder.mScrollToShareId != null) {
            intent.putExtra(EXTRA_SCROLL_TO_SHARE_ID, builder.mScrollToShareId);
        }
        if (builder.mShowCommentOnShareRecord != null) {
            intent.putExtra(EXTRA_SHOW_COMMENT_ON_SHARE_RECORD, builder.mShowCommentOnShareRecord);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else so that mCircleId and the scroll fields are set before
        // onResume starts the loaders.
        initParams(getIntent());
        setContentView(R.layout.activity_circle_detail);

        mShareSendManager = ShareSendManager.getInstance();
        // Paired with the unregister in onDestroy, unlike the event-bus listener, which is tied to
        // resume and pause.
        mShareSendManager.registerPendingListener(mPendingShareListener);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loaders restart on each resume. Coming back from the picker, review, comment or
        // manage screens therefore refreshes the title and the list.
        loadCircleRecord();
        loadShareRecord();
        EventBus.getDefault().register(mRefreshListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the push listener and cancels both tasks while another screen is in front.
        EventBus.getDefault().unregister(mRefreshListener);
        if (mLoadCircleRecordTask != null) {
            mLoadCircleRecordTask.cancel(true);
        }
        if (mLoadShareRecordTask != null) {
            mLoadShareRecordTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShareSendManager.unregisterPendingListener(mPendingShareListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only refreshes the fields here. The loads that use them run in the onResume that follows
        // a new intent.
        initParams(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_REVIEW:
                if (resultCode == RESULT_OK) {
                    // ImageReviewActivity reports the picture index it ended on. A value of -1
                    // skips both the scroll and the return animation.
                    final int curIndex = data.getIntExtra("result_key_current_position", -1);
                    if (curIndex != -1) {
                        mAdapter.scrollToPicItemIndex(curIndex);
                        doAnimationIfNeed(data, curIndex);
                    }
                }
                break;
            case REQUEST_CODE_PHOTO_PICKER:
                // Stays 0 when the picker was cancelled or returned nothing, and that 0 is still
                // recorded as the stats count.
                int cntPhoto = 0;
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = data == null ? null :
                            data.getStringArrayListExtra("picker_result");
                    if(pathList != null && pathList.size() > 0) {
                        cntPhoto = pathList.size();
                        ShareSendManager shareSendManager = ShareSendManager.getInstance();
                        // Member ids are stored as strings and parsed to long for the send. A
                        // non-numeric id throws NumberFormatException.
                        ArrayList<String> memberIdList = mCircleRecord.getMembers().getMembers();
                        ArrayList<Long> members = new ArrayList<Long>();
                        for (String s: memberIdList) {
                            members.add(Long.parseLong(s));
                        }
                        // Sends the picked paths to every member of this circle under its name.
                        shareSendManager.sendLocalImage(mCircleId, members, mCircleRecord.getCircleName(), pathList);
                    }
                }
                KetaStatSdkHelper.recordShareRecordDetailAddPhotoCount(cntPhoto);
                break;
        }
    }

    /**
     * Animates only when the review screen returned a positive width and height. The 10 ms post
     * gives the list a moment after scrollToPicItemIndex before views are looked up.
     */
    private void doAnimationIfNeed(Intent data, final int curIndex) {
        // 延迟一小会再恢复动画，如果尺寸有效就做动画
        final int height = data.getIntExtra("result_key_image_height", -1);
        final int width = data.getIntExtra("result_key_image_width", -1);
        final int leftMargin = data.getIntExtra("result_key_image_left_margin", -1);
        final int topMargin = data.getIntExtra("result_key_image_top_margin", -1);
        if(height > 0 && width > 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The review index is mapped to an adapter position. Both that row and its
                    // header row must currently be laid out, otherwise findViewByPosition returns
                    // null and no animation runs.
                    int picItemIndex = mAdapter.findPicItemIndex(curIndex);
                    View view = mLayoutManager.findViewByPosition(picItemIndex);
                    ShareRecordAdapter.ShareRecordItem item = (ShareRecordAdapter.ShareRecordItem) mAdapter.getItem(picItemIndex);
                    if (item != null) {
                        View header = mLayoutManager.findViewByPosition(item.headerIndex);
                        if (view != null && header != null) {
                            // Start rect, from the review screen's reported image position shifted
                            // up by the header height. Example: left 0, top 300, 1080x720, header
                            // 120 gives (0, 180, 1080, 900).
                            final Rect originalRect = new Rect(leftMargin,
                                    topMargin - header.getHeight(),
                                    leftMargin + width,
                                    topMargin - header.getHeight() + height);

                            ImageView imageView = (ImageView) view.findViewById(R.id.imv_photo);
                            if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) {
                                Rect rect = new Rect();
                                view.getGlobalVisibleRect(rect);
                                // The end rect is shifted up by the same header height as the
                                // start rect, so both rects are measured from the same origin.
                                rect.top = rect.top - header.getHeight();
                                rect.bottom = rect.bottom - header.getHeight();
                                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                mFakeImageView.setImageBitmap(bitmap);
                                mFakeImageView.setVisibility(View.VISIBLE);
                                runExitAnimation(rect, originalRect);
                            }
                        }
                    }
                }
            }, 10);
        }
    }

    /**
     * Places the fake image view's content box at originalRect, then animates width, height, x and
     * y together over 300 ms to rect. The view is hidden when the set ends.
     */
    public void runExitAnimation(Rect rect, Rect originalRect) {
        mFakeImageView.setContentWidth(originalRect.width());
        mFakeImageView.setContentHeight(originalRect.height());
        mFakeImageView.setContentX(originalRect.left);
        mFakeImageView.setContentY(originalRect.top);

        // ObjectAnimator finds setContentWidth and the other setters by these property names, so
        // the strings must match the view's setter names.
        ObjectAnimator animWidth = ObjectAnimator.ofInt(mFakeImageView, "contentWidth", rect.width()).setDuration(300);
        ObjectAnimator animHeigth = ObjectAnimator.ofInt(mFakeImageView, "contentHeight", rect.height()).setDuration(300);
        ObjectAnimator animX = ObjectAnimator.ofInt(mFakeImageView,"contentX", rect.left).setDuration(300);
        ObjectAnimator animY = ObjectAnimator.ofInt(mFakeImageView, "contentY", rect.top).setDuration(300);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animWidth, animHeigth, animX, animY);
        animSet.start();

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFakeImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Two phases. The DB copy is published as progress so the title can show early, then the copy
     * re-read after the cloud refresh is the final result. Each phase falls back to a record built
     * from a pending share when the DB has no circle.
     */
    private void loadCircleRecord() {
        if (mLoadCircleRecordTask != null) {
            mLoadCircleRecordTask.cancel(true);
        }
        mLoadCircleRecordTask = new AsyncTask<Object, CircleRecordResult, CircleRecordResult>() {

            @Override
            protected CircleRecordResult doInBackground(Object... params) {
                if (isCancelled()) {
                    return null;
                }
                CircleRecordResult outCircleRecordResult = getCircleRecordResultFromDB();
                if (outCircleRecordResult == null) {
                    outCircleRecordResult = getPenddingRecord();
                }
                publishProgress(outCircleRecordResult);

                if (isCancelled()) {
                    return null;
                }
                outCircleRecordResult = getCircleRecordResultFromCloud();
                if (outCircleRecordResult == null) {
                    outCircleRecordResult = getPenddingRecord();
                }
                return outCircleRecordResult;
            }

            // Uses the first pending share whose circle id matches. Returns null when there are no
            // pending shares or none belong to this circle.
            CircleRecordResult getPenddingRecord() {
                ArrayList<PendingShareRecord> pendingShareRecords = ShareSendManager.getInstance().getAllPendingShareRecords();
                if (null == pendingShareRecords || 0 == pendingShareRecords.size()) {
                    return null;
                }
                PendingShareRecord pendingRecord = null;
                for (PendingShareRecord r : pendingShareRecords) {
                    if (r.getCircleId() == mCircleId) {
                        pendingRecord = r;
                        break;
                    }
                }

                CircleRecordResult r = null;
                if (pendingRecord != null) {
                    r = new CircleRecordResult();
                    r.circleRecord = CircleRecord.createFromPendingRecord(pendingRecord);
                    List<String> memberUserIds = r.circleRecord.getMembers().getMembers();
                    r.userCardMap = FaceShareManager.queryUserInfo(ShareRecordDetailActivity.this, memberUserIds, false);
                }
                return r;
            }

            @Override
            protected void onProgressUpdate(CircleRecordResult... values) {
                // A null progress value, meaning neither source knew the circle, leaves the
                // current title untouched.
                CircleRecordResult r = values[0];
                if (r != null) {
                    mCircleRecord = r.circleRecord;
                    mCircleUserCardsMap = r.userCardMap;
                    updateTitle();
                }
            }

            @Override
            protected void onPostExecute(CircleRecordResult r) {
                if (r != null) {
                    mCircleRecord = r.circleRecord;
                    mCircleUserCardsMap = r.userCardMap;
                    updateTitle();
                }else{
                    // Hidden when neither the DB nor a pending share yields the circle. The picker
                    // result handler reads members and name from mCircleRecord.
                    mBtnUpload.setVisibility(View.GONE);
                }

            }

            private CircleRecordResult getCircleRecordResultFromDB() {
                CircleRecordResult r = new CircleRecordResult();
                r.circleRecord = FaceShareHelper.getCircleRecordFromDB(String.valueOf(mCircleId));
                if (null == r.circleRecord) {
                    return null;
                }
                List<String> memberUserIds = r.circleRecord.getMembers().getMembers();
                r.userCardMap = FaceShareManager.queryUserInfo(ShareRecordDetailActivity.this, memberUserIds, false);
                return r;
            }

            private CircleRecordResult getCircleRecordResultFromCloud() {
                CircleRecordResult r = new CircleRecordResult();
                // 这里会同时刷新数据库中的circle record
                FaceShareManager.getCirclesV2Pdc(ShareRecordDetailActivity.this);
                // The circle is read back from the DB after the cloud call instead of taking it
                // from that call's result.
                r.circleRecord = FaceShareHelper.getCircleRecordFromDB(String.valueOf(mCircleId));
                if (null == r.circleRecord) {
                    return null;
                }
                List<String> memberUserIds = r.circleRecord.getMembers().getMembers();
                r.userCardMap = FaceShareManager.queryUserInfo(ShareRecordDetailActivity.this, memberUserIds, false);
                return r;
            }
        };
        mLoadCircleRecordTask.execute();
    }

    /**
     * Does nothing until the title view exists. It passes mTitleString, which stays null until
     * updateTitle has run once.
     */
    private void setLoading(boolean loading) {

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if(titleView != null){
            BrandUtils.setLoadingStatusTitle(loading, titleView,
                    mTitleString, mRunnableWrapper);
        }
    }

    private void loadShareRecordFromCloud() {
        // Cloud only, used by push events so no DB result is published first.
        loadShareRecord(true, false);
    }

    private void loadShareRecordFromDB() {
        // DB only. The task then returns null, so onPostExecute just clears the loading state and
        // shows no toast.
        loadShareRecord(false, true);
    }

    private void loadShareRecord() {
        // DB page published as progress, then the cloud result as the final value.
        loadShareRecord(true, true);
    }

    /**
     * loadDB publishes the DB result through onProgressUpdate, and loadCloud makes the cloud
     * result the task's final value. A null final value means a failure only when loadCloud was
     * requested.
     */
    private void loadShareRecord(final boolean loadCloud, final boolean loadDB) {
        if (mLoadShareRecordTask != null) {
            mLoadShareRecordTask.cancel(true);
        }
        mLoadShareRecordTask = new AsyncTask<Object, ShareRecordDataResult, ShareRecordDataResult>() {
            @Override
            protected void onPreExecute() {
                setLoading(true);
            }

            @Override
            protected ShareRecordDataResult doInBackground(Object... params) {
                if (isCancelled()) {
                    return null;
                }
                if (loadDB) {
                    // Pending shares are merged into the DB list too, so unsent uploads show
                    // before the cloud answers.
                    ShareRecordDataResult outCircleRecordResult = getDataResultFromDB();
                    appendPendingRecord(outCircleRecordResult);
                    publishProgress(outCircleRecordResult);
                }

                if (isCancelled()) {
                    return null;
                }

                if (loadCloud) {
                    ShareRecordDataResult outCircleRecordResult = getDataResultFromCloud();
                    appendPendingRecord(outCircleRecordResult);
                    return outCircleRecordResult;
                }
                return null;
            }

            // Registers each pending share of this circle in mPendingRecords and merges it into a
            // list ordered newest sortTime first. A record with the same share id is replaced.
            // Otherwise the share goes before the first older record, or is appended when none is
            // older. Example: sort times [50, 30, 10] with a pending share at 40 gives [50, 40,
            // 30, 10].
            private void appendPendingRecord(ShareRecordDataResult outResult) {
                if (outResult != null) {
                    List<ShareRecord> outShareRecords = outResult.shareRecords;

                    ArrayList<PendingShareRecord> pendings = mShareSendManager.getPendingShareRecordsInCicle(mCircleId);
                    for (PendingShareRecord r : pendings) {
                        synchronized (mPendingRecords) {
                            mPendingRecords.put(Long.valueOf(r.getShareId()), r);
                        }
                        ShareRecord shareRecord = ShareRecord.createFromPendingRecord(r);

                        boolean inserted = false;
                        for (int i = 0; i < outShareRecords.size(); i++) {
                            ShareRecord shareRecord2 = outShareRecords.get(i);
                            if (shareRecord2.getShareId() == shareRecord.getShareId()) {
                                // 有显示相同sid的，用本地的替换
                                outShareRecords.set(i, shareRecord);
                                inserted = true;
                                break;
                            }
                        }

                        if (!inserted) {
                            for (int i = 0; i < outShareRecords.size(); i++) {
                                ShareRecord shareRecord2 = outShareRecords.get(i);
                                if (shareRecord2.getSortTime() < shareRecord.getSortTime()) {
                                    outShareRecords.add(i, shareRecord);
                                    inserted = true;
                                    break;
                                }
                            }
                        }

                        if (!inserted) {
                            outShareRecords.add(shareRecord);
                        }
                    }
                }
            }

            @Override
            protected void onProgressUpdate(ShareRecordDataResult... values) {
                // Never null here, since getDataResultFromDB always builds a result.
                ShareRecordDataResult r = values[0];
                mAdapter.updateData(r.photoEventRecords,
                        r.userInfoMap,
                        r.shareRecords, r.circleCollectFacesRecords, r.showLoadMore);
            }

            @Override
            protected void onPostExecute(ShareRecordDataResult r) {
                ShareRecordDetailActivity.this.setLoading(false);
                // With loadCloud set, null means the events or share records fetch returned null,
                // and the previous toast is replaced by the error toast.
                if (r == null) {
                    if (loadCloud) {
                        if (mToast != null) {
                            mToast.cancel();
                        }
                        mToast = KetaToast.makeText(ShareRecordDetailActivity.this, R.string.load_cloud_error);
                        mToast.show();
                    }
                }else{
                    if (r.photoEventRecords != null) {
                        for (PhotoEventRecord item : r.photoEventRecords) {
                            String creator = String.valueOf(item.getCreator());
                            long days = KetaDateUtils.getFirstDays(ShareRecordDetailActivity.this);
                            // Creator, event id and day count are attached only while getFirstDays
                            // returns less than 7. After that just the event name is recorded.
                            if (days < 7) {
                                KetaStatSdkHelper.recordEvent(
                                        "GET_EVENT",
                                        "EVENT_SHOW_IN_CIRCLE_DETAIL_ACTIVITY",
                                        Pair.create("creator", creator),
                                        Pair.create("eventId", String.valueOf(item.getEventId())),
                                        Pair.create("days", String.valueOf(days)));
                            }else{
                                KetaStatSdkHelper.recordEvent(
                                        "GET_EVENT",
                                        "EVENT_SHOW_IN_CIRCLE_DETAIL_ACTIVITY");
                            }
                        }
                    }
                    mAdapter.updateData(r.photoEventRecords,
                            r.userInfoMap,
                            r.shareRecords, r.circleCollectFacesRecords, r.showLoadMore);
                }
            }

            // Returns null if either the events fetch or the share records fetch returns null. On
            // success, the DB page limit is set to the cloud list size and mAllLoaded to true, so
            // later DB loads read the same number of rows and stop offering load-more.
            private ShareRecordDataResult getDataResultFromCloud() {
                ShareRecordDataResult r = new ShareRecordDataResult();
                Context context = ShareRecordDetailActivity.this;
                r.photoEventRecords = FaceShareManager.getEventsInCircleFromCloud(context, String.valueOf(mCircleId));
                if (r.photoEventRecords == null) {
                    return null;
                }
                List<ShareComment> shareComments = FaceShareManager
                        .getShareCommentsFromCloud(context, mCircleId);
                r.shareRecords = FaceShareManager.getShareRecordsFromCloud(context, mCircleId);
                if (r.shareRecords == null) {
                    return null;
                }
                mLocalQueryLimit = r.shareRecords.size();
                mAllLoaded = true;

                Iterator<PhotoEventRecord> iterator = r.photoEventRecords.iterator();
                while (iterator.hasNext()) {
                    PhotoEventRecord photoEventRecord = iterator.next();
                    // Drops events that have no undeleted share in this circle, checked one event
                    // at a time against the DB.
                    boolean hasShareRecord = FaceShareHelper.haveNotDeletedShareRecordwithEvent(context, mCircleId, photoEventRecord.getEventId());
                    if (!hasShareRecord) {
                        iterator.remove();
                    }
                }

                r.userInfoMap = generateUserInfoMap(r.photoEventRecords);
                fillShareCommentsIntoShareRecords(r.shareRecords, shareComments);
                // getCirclesV2Pdc is called before the collect-face records are read from the DB.
                FaceShareManager.getCirclesV2Pdc(context);
                r.circleCollectFacesRecords =
                        FaceShareHelper.getCircleCollectFacesRecordFromDB(context, mCircleId);
                return r;
            }
        };
        mLoadShareRecordTask.execute();
    }

    /**
     * Runs on the loader's background thread. It reads events, one page of share records and their
     * comments, and moves the paging state for the next call.
     */
    private ShareRecordDataResult getDataResultFromDB() {
        ShareRecordDataResult r = new ShareRecordDataResult();
        r.photoEventRecords = FaceShareManager
                .getEventsInCircleFromDB(ShareRecordDetailActivity.this, String.valueOf(mCircleId));
        r.userInfoMap = generateUserInfoMap(r.photoEventRecords);

        //获取上次记录所有条目个数
        if (mLocalQueryLimit == 0 && mScrollToShareId > 0) {
            mLocalQueryLimit = FaceShareHelper.getShareRecordsCountFromDBByCircleId(ShareRecordDetailActivity.this
                    , mCircleId, mScrollToShareId) + 10;
            Log.d(TAG, "mLocalQueryLimit: " + mLocalQueryLimit);
        }
        r.shareRecords = FaceShareHelper
                .getShareRecordsFromDBByCircleId(ShareRecordDetailActivity.this, mCircleId, mLocalQueryLimit);
        // Comments are fetched with the same limit as the share records they are matched to.
        List<ShareComment> shareComments = FaceShareManager.getShareCommentsFromDB(ShareRecordDetailActivity.this,
                mCircleId, mLocalQueryLimit);
        // A full page while not all are loaded means more may exist, so load-more is shown and the
        // limit grows by 10. A short page marks everything loaded and pins the limit to the rows
        // seen. Example: limit 10 with 10 rows gives limit 20; a later 14 rows gives limit 14 and
        // mAllLoaded.
        if (r.shareRecords.size() == mLocalQueryLimit && !mAllLoaded) {
            r.showLoadMore = true;
            mLocalQueryLimit += 10;
        } else {
            mAllLoaded = true;
            mLocalQueryLimit = r.shareRecords.size();
        }

        Iterator<PhotoEventRecord> iterator = r.photoEventRecords.iterator();
        while (iterator.hasNext()) {
            PhotoEventRecord photoEventRecord = iterator.next();
            boolean hasShareRecord = FaceShareHelper.haveNotDeletedShareRecordwithEvent(ShareRecordDetailActivity.this, mCircleId, photoEventRecord.getEventId());
            if (!hasShareRecord) {
                iterator.remove();
            }

        }

        fillShareCommentsIntoShareRecords(r.shareRecords, shareComments);
        r.circleCollectFacesRecords =
                FaceShareHelper.getCircleCollectFacesRecordFromDB(ShareRecordDetailActivity.this, mCircleId);
        return r;
    }

    /**
     * Nested scan over every record and comment. When several comments share one share id, the
     * last one in the list wins.
     */
    private void fillShareCommentsIntoShareRecords(List<ShareRecord> shareRecords,
                                                   List<ShareComment> shareComments) {
        for (ShareRecord shareRecord : shareRecords) {
            for (ShareComment shareComment : shareComments) {
                if (shareRecord.getShareId() == shareComment.getShareId()) {
                    shareRecord.setShareComment(shareComment);
                }
            }
        }
    }

    /**
     * Collects distinct creator ids in first-seen order. A null list gives an empty id list to
     * queryUserInfo.
     */
    private Map<String, UserCard> generateUserInfoMap(List<PhotoEventRecord> eventRecordList) {
        ArrayList<String> userIds = new ArrayList<>();
        if (eventRecordList != null) {
            for (PhotoEventRecord item : eventRecordList) {
                String creator = String.valueOf(item.getCreator());
                if (!userIds.contains(creator)) {
                    userIds.add(creator);
                }
            }
        }
        return FaceShareManager.queryUserInfo(this, userIds, false);
    }

    private void initUI() {
        mRcvList = (RecyclerView) findViewById(R.id.rcv_list);

        mBtnUpload = findViewById(R.id.btn_upload);

        mLayoutManager = new PicLayoutManager();
        // The data-change listener is attached before the adapter, so the scroll target check sees
        // the first data update.
        mLayoutManager.setDataChangeListener(mDataChangeListener);
        mAdapter = new ShareRecordAdapter(this, mLayoutManager);
        mAdapter.setOnClickListener(mPicItemClickListener);
        mAdapter.setActivityCallback(mActivityCallBack);

        mRcvList.setLayoutManager(mLayoutManager);
        mRcvList.setAdapter(mAdapter);
        // Item decoration built from 2 dp converted to pixels for this screen.
        mRcvList.addItemDecoration(new PicLayoutManager.PicDecoration(BrandUtils.dp2px(this, 2)));

        mBtnUpload.setOnClickListener(mOnClickListener);
        mFakeImageView = (ZommAnimationImageView)findViewById(R.id.fake_image_view);
    }

    private void updateTitle() {
        if (mCircleRecord != null) {
            // The members string is built from the user cards and the current account name, and is
            // used as a fallback title.
            String members =  BrandUtils.getMemberString(mCircleUserCardsMap, mCircleRecord, mAccount.name);
            String title = mCircleRecord.getCircleName();
            // An empty name or the literal text "null" falls back to the members string. The
            // result is kept in mTitleString for setLoading.
            if(!TextUtils.isEmpty(title) && !title.equals("null")){
                title = mCircleRecord.getCircleName();
            }else{
                title = members;
            }
            mTitleString = title;
            setTitle(title);
            // The settings action appears only for records of type circle that are not fake
            // circles. It is pushed 10 dp from the right edge and opens ManageCircleActivity
            // through onRightActionClick.
            if ("circle".equals(mCircleRecord.getType()) && !mCircleRecord.isFakeCircle()) {
                setRightActionDrawable(R.drawable.ic_header_setting, true);
                Button rightActionButton = getRightActionView();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightActionButton.getLayoutParams();
                layoutParams.rightMargin = BrandUtils.dp2px(this, 10);
                rightActionButton.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onRightActionClick() {
        BrandUtils.startActivity(this, ManageCircleActivity.class,
                new BasicNameValuePair("key_circle_id",
                        String.valueOf(mCircleId)));
    }

    private void initParams(Intent intent) {
        mAccount = BrandUtils.getXiaomiAccount();
        // A missing extra defaults to -1, so it falls under the check below together with 0 and
        // negative ids.
        mCircleId = intent.getLongExtra(EXTRA_CIRCLE_ID, -1L);
        if (mCircleId <= 0) {
            KetaToast.makeText(ShareRecordDetailActivity.this, getString(R.string.invalid_params)).show();
            finish();
        }
        mScrollToShareId = intent.getLongExtra(EXTRA_SCROLL_TO_SHARE_ID, -1L);
        mNeedShowCommentOnShareRecord = intent.getBooleanExtra(EXTRA_SHOW_COMMENT_ON_SHARE_RECORD, false);

        // Without a scroll target the DB page starts at 10. With one, the limit is left alone so
        // getDataResultFromDB can size it from the target's position.
        if (mScrollToShareId <= 0) {
            mLocalQueryLimit = 10;
        }
    }

    /**
     * The title is the sharer's display name, taken from the cached user card or the raw user id,
     * followed by the share's image count. The time is the share's sort time relative to now. Both
     * are passed with the circle and share ids to ShareCommentLikeActivity.
     */
    private void startCommentActivity(ShareRecord shareRecord) {
        String from = shareRecord.getFromUser().getUserId();
        UserCard userCard = FaceShareManager.getUserCardMapCache().get(from);
        String sharer = BrandUtils.getDisplayMiliaoName(userCard, String.valueOf(from));
        String rightText = getString(R.string.share_record_item_title, String.valueOf(shareRecord.getImageIds().getImageIds().size()));
        String timeString = (String)DateUtils.getRelativeTimeSpanString(shareRecord.getSortTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        Intent commentIntent = new Intent(ShareRecordDetailActivity.this, ShareCommentLikeActivity.class);
        commentIntent.putExtra("key_circle_id", mCircleId);
        commentIntent.putExtra("key_user_id", from);
        commentIntent.putExtra("key_share_id", shareRecord.getShareId());
        commentIntent.putExtra("key_title", sharer + rightText);
        commentIntent.putExtra("key_time", timeString);
        startActivity(commentIntent);
    }

    /**
     * Holds the outputs of one circle load phase, handed from the background thread to the UI
     * callbacks.
     */
    private class CircleRecordResult {
        CircleRecord circleRecord;
        Map<String, UserCard> userCardMap;
    }

    /**
     * Holds the outputs of one share load. showLoadMore is only ever set by the DB path.
     */
    private class ShareRecordDataResult {
        List<PhotoEventRecord> photoEventRecords;
        List<CircleCollectFacesRecord> circleCollectFacesRecords;
        Map<String, UserCard> userInfoMap;
        List<ShareRecord> shareRecords;
        boolean showLoadMore;
    }

    /**
     * Null fields mean "not set", so startActivity leaves those extras out of the intent.
     */
    public static class StartParamBuilder {
        private Long mScrollToShareId;
        private Boolean mShowCommentOnShareRecord;
        private long mCircleId;

        public StartParamBuilder(long circleId) {
            mCircleId = circleId;
            mScrollToShareId = null;
            mShowCommentOnShareRecord = null;
        }

        public StartParamBuilder setScrollToShareId(long scrollToShareId) {
            this.mScrollToShareId = scrollToShareId;
            return this;
        }

        public StartParamBuilder setShowCommentOnShareRecord(boolean showCommentOnShareRecord) {
            this.mShowCommentOnShareRecord = showCommentOnShareRecord;
            return this;
        }
    }
}
