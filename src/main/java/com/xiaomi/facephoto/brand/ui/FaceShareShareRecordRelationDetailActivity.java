/*
 * Shows one sharing circle as a sectioned, four-column photo grid: an optional banner for the
 * first unread event, then, for each share record, a header row followed by one cell per image.
 * Each onResume runs loadData, which reads events, comments and records from local storage, and
 * then refreshWhenOnline, which replaces them with server data when a network is available. Both
 * paths end in setUI, which hands the record list to ImageAdapter. The adapter flattens the
 * records into an ItemInfo array that drives view types, grid sections, scrolling and the column
 * decoration. A one-permit semaphore keeps loads, push-triggered refreshes and comment-count saves
 * from overlapping, and hand-picked images are stored locally and uploaded one by one, with each
 * image's progress read back from its target-user entry.
 */
package com.xiaomi.facephoto.brand.ui;

import android.accounts.Account;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.PhotoPickerUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.app.GalleryApplicationDelegate;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.FaceShareManager.UserCard;
import com.xiaomi.facephoto.brand.data.CircleRecord;
import com.xiaomi.facephoto.brand.data.CommentResult;
import com.xiaomi.facephoto.brand.data.ShareRecord;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.task.LocalImageUploadTask;
import com.xiaomi.facephoto.brand.ui.view.RoundImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.ItemDecorationAlbumColumns;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener so that onClick can serve the manual-upload view registered in
 * onCreate.
 */
public class FaceShareShareRecordRelationDetailActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "RelationDetailActivity";

    /**
     * View types returned by getItemViewType and stored as ItemInfo.mType. The event bar, when
     * present, is written at adapter position 0.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_IMAGE = 1;
    private static final int ITEM_DETAIL_EVENT_BAR = 2;

    // upload states stored as the user id of a target user
    private static final int FILE_UPLOAD_PENDING = -1;
    /**
     * onBindViewHolder reads any other value as follows: an id above 100 means the image is
     * uploaded, and anything else is shown as the donut's progress value.
     */
    private static final int FILE_UPLOAD_TOO_LARGE = -2;

    /**
     * Created on the first local load result and reused afterwards; updateData swaps its contents.
     */
    ImageAdapter mAdapter;

    /**
     * Loaded from local storage first, then replaced by server data in refreshWhenOnline. Its type
     * decides whether the manage-circle button appears.
     */
    private CircleRecord mCircleRecord;
    /**
     * Per-share comment lists; getCommentNum scans this list to count the comments for a share id.
     */
    ArrayList<CommentResult> mCommentResults;
    /**
     * Local upload records come first, then stored or fetched records. The adapter copies this
     * list into its own, and setUI scans this one for mShareId.
     */
    List<ShareRecord> mShareRecords;
    private List<ShareRecord> mLocalUploadRecords;
    /**
     * Events from the local load, in reversed load order. Entry 0 feeds the event bar, and the
     * bar's row disappears once the list is empty.
     */
    List<PhotoEventRecord> mUnReadEventRecords;
    /**
     * User cards for event creators, read by the event bar to build its title.
     */
    Map<String, UserCard> mUserInfoMap;
    private Account mAccount;
    private String mMemberString;
    private String mCircleId;
    private View mManuallyUpload;
    /**
     * When true, the header binding does not auto-open the comments for mShareId.
     */
    private boolean mEnterByEvent;
    /**
     * One PhotoRecord per image in grid order, so an image's mPicPos is its index here when
     * ImageReviewActivity is opened.
     */
    private ArrayList<PhotoRecord> mPhotoRecords;
    /**
     * Request codes matched in onActivityResult for the comment page and the image review.
     */
    private int mStartCommentActivityRequestCode = 17;
    private int mStartReviewActivityRequestCode = 18;

    /**
     * Counts title clicks toward the fifth, which clears the unread events and resets the count to
     * zero.
     */
    private volatile int mTitleClickTimes = 0;
    /**
     * Share id from the launching intent. setUI scrolls to its section, and the header binding
     * opens its comments once and then clears it.
     */
    private String mShareId;

    private SimpleTask<List<ShareRecord>> mFetchLocalRecordAsyncTask;
    /**
     * Single permit, held from loadData's start until the online refresh or the offline path
     * releases it; saveCurrentComment and push refreshes also take it.
     */
    private final Semaphore mSemaphore = new Semaphore(1);
    private SimpleTask<List<ShareRecord>> mFetchOnlineRecordAsyncTask;

    /**
     * Share whose comment page was last opened and how many comments the user added there.
     * isHasNewComment uses both values to keep the user's own comments from showing as new.
     */
    private long mSelftCommentShareId;
    private int mSelfCommentNum;
    /**
     * Stores, under a circleId_shareId key, the comment count last seen, which isHasNewComment
     * compares against.
     */
    private SharedPreferences mCommentNumSharedPreferences;
    /**
     * Shared by every ImageAdapter rebuild; initListPositionInfo re-adds it with the new ItemInfo
     * array.
     */
    ItemDecorationAlbumColumns itemDecorationAlbumColumns;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if user not have mi account, we will not init activity
        if (BrandUtils.getXiaomiAccount() == null) {
            return;
        }
        setContentView(R.layout.activity_faceshare_share_detail);
        // Set only after the account check passes, so onResume can tell whether setup finished;
        // setMemberString passes its name on.
        mAccount = BrandUtils.getXiaomiAccount();
        mManuallyUpload = findViewById(R.id.manually_upload);
        mManuallyUpload.setOnClickListener(this);
        setRightActionDrawable(0, false);
        mRecyclerView = (RecyclerView) findViewById(R.id.faceshare_recyclerview);
        // SuperSLM layout manager; the GridSLM params set in onBindViewHolder split the items into
        // sections.
        mRecyclerView.setLayoutManager(new LayoutManager(this));
        // Spacing of 1.33 dp converted to pixels, for 4 columns to match setNumColumns(4) in
        // onBindViewHolder.
        itemDecorationAlbumColumns = new ItemDecorationAlbumColumns(BrandUtils.dp2px(this, 1.33f), 4);

        mCircleId = getIntent().getStringExtra("circleId");
        mShareId = getIntent().getStringExtra("shareId");
        Log.d(TAG, "mShareId: " + mShareId);
        // Entry from an event is logged once as a stat, and the flag also stops the header from
        // auto-opening comments.
        mEnterByEvent = getIntent().getBooleanExtra("enterByEvent", false);
        if (mEnterByEvent) {
            KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CLICK_PUSH");
        }
        // Private store for the last-seen comment counts.
        mCommentNumSharedPreferences = getSharedPreferences("comment_num", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate leaves the screen unset without an account.
        if (mAccount == null) {
            return;
        }
        // Runs on every resume, so returning from the picker, the comments page or the review
        // reloads the grid. A loadData already started by onActivityResult makes this one wait on
        // the semaphore.
        loadData();
        // The push refresh hook is installed only while resumed; onPause removes it.
        initRefreshRunnable();
    }

    /**
     * Starts a plain thread because acquiring the semaphore can block. The thread only waits and
     * submits the local task, whose onPostExecute builds the adapter and chains to
     * refreshWhenOnline.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadData() begin.");
                try {
                    // One load at a time. The permit is held across the local task and the online
                    // refresh it starts, and is released in the online task's onPostExecute
                    // (or at once when offline).
                    mSemaphore.acquire();
                } catch (InterruptedException e) {
                    Log.e(TAG, "loadData()", e);
                    return;
                }
                mFetchLocalRecordAsyncTask = new SimpleTask<List<ShareRecord>>() {
                    // Kept inside the task so that the events become mUnReadEventRecords only on
                    // the UI thread, in onPostExecute.
                    private List<PhotoEventRecord> mLoadedEventRecords;

                    @Override
                    protected List<ShareRecord> doInBackground() {
                        // Loads events on the task's background thread before anything touches the
                        // UI.
                        mLoadedEventRecords = FaceShareManager.getAllEventsInCircle(FaceShareShareRecordRelationDetailActivity.this, mCircleId);
                        List<String> userIds = new ArrayList<>();
                        if (mLoadedEventRecords != null) {
                            // Reversed in place before both the stat logging and the display, so
                            // the event bar shows entry 0 of the reversed list.
                            Collections.reverse(mLoadedEventRecords);
                            for (PhotoEventRecord eventRecord : mLoadedEventRecords) {
                                final String fromUserId = String.valueOf(eventRecord.getCreator());
                                // When KetaDateUtils.getFirstDays gives under 7 days, the stat
                                // carries the creator, event id and day count; otherwise it is
                                // logged without parameters.
                                long days = KetaDateUtils.getFirstDays(FaceShareShareRecordRelationDetailActivity.this);
                                if (days < 7) {
                                    KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_SHOW_IN_CIRCLE_DETAIL_ACTIVITY",
                                            Pair.create("creator", fromUserId),
                                            Pair.create("eventId", String.valueOf(eventRecord.getEventId())),
                                            Pair.create("days", String.valueOf(days))
                                    );
                                } else {
                                    KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_SHOW_IN_CIRCLE_DETAIL_ACTIVITY");
                                }

                                // Keeps creator ids unique so queryUserInfo is asked for each user
                                // once; for example, creators 5, 7, 5 yield [5, 7].
                                if (!userIds.contains(fromUserId)) {
                                    userIds.add(fromUserId);
                                }
                            }
                        }
                        // Runs even when no events loaded, with an empty id list.
                        mUserInfoMap = FaceShareManager.queryUserInfo(FaceShareShareRecordRelationDetailActivity.this, userIds, false);
                        mCommentResults = FaceShareManager.getAllShareComments(FaceShareShareRecordRelationDetailActivity.this, mCircleId, true);
                        // Checked only after the event and comment queries. With an empty id the
                        // activity finishes and null reaches onPostExecute, so setUI then sets
                        // only the title.
                        if (TextUtils.isEmpty(mCircleId)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FaceShareShareRecordRelationDetailActivity.this, "圈子id为空", Toast.LENGTH_LONG).show();
                                }
                            });
                            finish();
                            return null;
                        }
                        // get circle record
                        mCircleRecord = FaceShareHelper.getCircleRecord(mCircleId);
                        // Passes the task's cancel flag on to queryUserInfo.
                        setMemberString(isCancelled());
                        mCommentResults = FaceShareManager.getAllShareComments(FaceShareShareRecordRelationDetailActivity.this, mCircleId, true);
                        // get local shared record
                        mShareRecords = FaceShareHelper.getShareRecords(Long.valueOf(mCircleId));
                        // Local upload records are prepended so that pending uploads lead the
                        // grid.
                        mLocalUploadRecords = FaceShareHelper.getLocalShareRecords(Long.valueOf(mCircleId));
                        mShareRecords.addAll(0, mLocalUploadRecords);
                        return mShareRecords;
                    }

                    @Override
                    protected void onPostExecute(List<ShareRecord> shareRecordList) {
                        // The adapter starts with its own empty list, which updateData in setUI
                        // fills.
                        if (mAdapter == null) {
                            mAdapter = new ImageAdapter(new ArrayList<ShareRecord>());
                            mRecyclerView.setAdapter(mAdapter);
                        }
                        if (shareRecordList != null) {
                            // Events are adopted only with a non-null record list, so a load that
                            // returned null keeps the previous banner state.
                            mUnReadEventRecords = mLoadedEventRecords;
                        }
                        setUI(shareRecordList);
                        // Chaining here keeps the semaphore permit held through the online
                        // refresh.
                        refreshWhenOnline();
                    }
                };
                submit(mFetchLocalRecordAsyncTask);

                Log.d(TAG, "loadData() end.");
            }
        }).start();
    }

    /**
     * Builds the title: the stored circle name unless it is empty or the literal text "null",
     * otherwise BrandUtils.getMemberString over the members' user cards and the account name.
     * Without a circle record it returns early and the previous title stays.
     */
    void setMemberString(boolean isCancelled) {
        if (mCircleRecord == null) {
            return;
        }
        List<String> memberUserIds = mCircleRecord.getMembers().getMembers();
        Map<String, UserCard> userCardMap = FaceShareManager.queryUserInfo(FaceShareShareRecordRelationDetailActivity.this, memberUserIds, isCancelled);
        String members = BrandUtils.getMemberString(userCardMap, mCircleRecord, mAccount.name);
        String circleNameInDB = mCircleRecord.getCircleName();
        if (!TextUtils.isEmpty(circleNameInDB) && !circleNameInDB.equals("null")) {
            mMemberString = mCircleRecord.getCircleName();
        } else {
            mMemberString = members;
        }
    }

    /**
     * Fetches server comments, records and circle info in the background and reloads the grid. It
     * must be entered with the semaphore permit held, since each of its paths releases the permit
     * once.
     */
    private void refreshWhenOnline() {
        // When offline or without a circle id, only local data is shown.
        if (TextUtils.isEmpty(mCircleId) || !BrandUtils.isOnline(GalleryAppImpl.sGetAndroidContext())) {
            XLogger.log("don't satisfy condition");
            // Releases the permit taken by loadData or a push handler, since no task will run to
            // release it.
            mSemaphore.release();
            return;
        }
        mFetchOnlineRecordAsyncTask = new SimpleTask<List<ShareRecord>>() {

            @Override
            protected void onPreExecute() {
                Log.d(TAG, "online refresh begin.");
            }

            @Override
            protected List<ShareRecord> doInBackground() {
                // Stays null unless the server returns a non-empty list, in which case setUI
                // updates only the title.
                List<ShareRecord> result = null;
                mCommentResults = FaceShareManager.getAllShareComments(FaceShareShareRecordRelationDetailActivity.this, mCircleId, false);
                // get all record
                List<ShareRecord> list = FaceShareManager.getShareRecordsByCircleIdOrderByShareId(FaceShareShareRecordRelationDetailActivity.this,
                        Long.valueOf(mCircleId), isCancelled());
                Set<Long> userIds;
                // Up to three attempts to read the circle info. After each miss, getCircles is
                // called and the thread sleeps one second, the third miss included, so a missing
                // circle costs about three seconds.
                for (int i = 0; i < 3; i++) {
                    mCircleRecord = FaceShareManager.getCircleInfo(FaceShareShareRecordRelationDetailActivity.this, mCircleId);
                    if (mCircleRecord != null) {
                        break;
                    } else {
                        try {
                            FaceShareManager.getCircles(FaceShareShareRecordRelationDetailActivity.this);
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If every attempt failed, mCircleRecord is null and the title keeps its earlier
                // value.
                setMemberString(isCancelled());
                if (list != null) {
                    mShareRecords = list;
                    // Local records are re-read and put first again, because the server list
                    // replaced the previous one.
                    mLocalUploadRecords = FaceShareHelper.getLocalShareRecords(Long.valueOf(mCircleId));
                    mShareRecords.addAll(0, mLocalUploadRecords);
                    if (mShareRecords != null && mShareRecords.size() > 0) {
                        userIds = new HashSet<>();
                        for (ShareRecord shareRecord : mShareRecords) {
                            userIds.add(Long.parseLong(shareRecord.getFromUser().getUserId()));
                        }
                        userIds.remove(null);
                        result = mShareRecords;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<ShareRecord> shareRecordList) {
                Log.d(TAG, "online refresh end.");
                // The permit taken in loadData is given back here (or in refreshWhenOnline when
                // offline), so a later loadData or saveCurrentComment waits until this online
                // refresh has delivered its result.
                mSemaphore.release();
                // setUI runs after the release: the permit guards the data loading, not the
                // adapter update on the UI thread.
                setUI(shareRecordList);
            }
        };
        submit(mFetchOnlineRecordAsyncTask);
    }

    /**
     * Runs on the UI thread after each load. It sets the title from mMemberString and, with a
     * non-null list, refills the adapter, scrolls to mShareId's section and shows the
     * manage-circle button for circle-type records.
     */
    private void setUI(List<ShareRecord> shareRecordList) {
        setTitle(mMemberString);
        if (shareRecordList != null) {
            Log.d(TAG, "refresh list");
            mAdapter.updateData(shareRecordList);
            // Index i is a record index, which matches the ItemInfo.mSectionPosition that scrollTo
            // compares.
            for (int i = 0; i < mShareRecords.size(); i++) {
                if (!TextUtils.isEmpty(mShareId) && mShareRecords.get(i).getShareId() == Long.valueOf(mShareId)) {
                    Log.d(TAG, "scroll to position: " + i);
                    mAdapter.scrollTo(i);
                }
            }
            if (mCircleRecord != null && "circle".equals(mCircleRecord.getType())) {
                setRightActionDrawable(R.drawable.icon_manage_circle, true);
                Button rightActionButton = getRightActionView();
                // Text size 0 keeps any button text from showing beside the drawable.
                rightActionButton.setTextSize(0);
                rightActionButton.setOnClickListener(mManageCircleListener);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightActionButton.getLayoutParams();
                // Gives the icon button a 10 dp right margin.
                layoutParams.rightMargin = BrandUtils.dp2px(FaceShareShareRecordRelationDetailActivity.this, 10);
                rightActionButton.setLayoutParams(layoutParams);
            }
        }
    }

    private View.OnClickListener mManageCircleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BrandUtils.startActivity(FaceShareShareRecordRelationDetailActivity.this,
                    ManageCircleActivity.class,
                    new BasicNameValuePair("key_circle_id", mCircleId));
        }
    };

    /**
     * Flattens share records into grid rows. mItemInfoArray maps each adapter position to its
     * type, record index, image index and section start, and must be rebuilt whenever the records
     * or the unread events change.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        /**
         * Shadows the activity's mShareRecords, so inside the adapter this name means the
         * adapter's own list.
         */
        private List<ShareRecord> mShareRecords;

        public ImageAdapter(List<ShareRecord> shareRecords) {
            mShareRecords = shareRecords;
            initListPositionInfo();
        }

        /**
         * Copies into the existing list rather than keeping the caller's. A caller passing this
         * adapter's own list must pass a copy, as the event-bar handlers do, or clear would empty
         * the source first.
         */
        public void updateData(List<ShareRecord> shareRecordList) {
            if (mShareRecords != null) {
                //notify viewpager that data has changed
                mShareRecords.clear();
                mShareRecords.addAll(shareRecordList);
            } else {
                mShareRecords = shareRecordList;
            }
            // Positions are rebuilt before notifyDataSetChanged so that binding reads the new
            // array.
            initListPositionInfo();
            notifyDataSetChanged();
        }

        private void initListPositionInfo() {
            // getItemCount gives one slot for the event bar, one per header and one per image, so
            // the array fits exactly.
            int totalSize = getItemCount();
            mItemInfoArray = new ItemInfo[totalSize];
            handleAddListAndGetCount(mItemInfoArray, mShareRecords);
            // The decoration is removed and re-added around the swap to the new array.
            mRecyclerView.removeItemDecoration(itemDecorationAlbumColumns);
            itemDecorationAlbumColumns.mItemInfoArray = mItemInfoArray;
            mRecyclerView.addItemDecoration(itemDecorationAlbumColumns);
            initPhotoRecords();
        }

        /**
         * Fills the array in adapter order and returns the last index written, or -1 when nothing
         * was written. Example: with an event bar and records of 3 and 2 images, index 0 is the
         * bar and 1 is the header of record 0. Indices 2-4 are its images, with section start 1
         * and picPos 0-2. Index 5 is the header of record 1, and 6-7 are its images, with section
         * start 5 and picPos 3-4. The method returns 7.
         */
        private int handleAddListAndGetCount(ItemInfo[] itemInfoArray, List<ShareRecord> shareRecords) {
            int i = -1;
            // add event bar when there are unread events
            if (mUnReadEventRecords != null && mUnReadEventRecords.size() > 0) {
                // Event bar: section 0, first position 0 and picPos -1, so scrollToPicPos treats
                // it like a header.
                itemInfoArray[++i] = new ItemInfo(ITEM_DETAIL_EVENT_BAR, 0, -1, 0, 1, -1);
            }
            int picPos = -1;
            for (int j = 0; j < shareRecords.size(); j++) {
                ShareRecord shareRecord = shareRecords.get(j);
                itemInfoArray[++i] = new ItemInfo(ITEM_TYPE_HEADER, j, -1, i, 1, -1);
                int shareRecordSize = shareRecord.getImageIds().getImageIds().size();
                for (int k = 0; k < shareRecordSize; k++) {
                    // i - k - 1 points back at this record's header, because image k sits k+1
                    // slots after it. picPos counts images across all records.
                    itemInfoArray[++i] = new ItemInfo(ITEM_TYPE_IMAGE, j, k, i - k - 1, shareRecordSize, ++picPos);
                }
            }
            return i;
        }

        private ItemInfo[] mItemInfoArray;

        /**
         * Scrolls to each position whose section index equals sectionPosition; the event bar also
         * carries section 0.
         */
        public void scrollTo(int sectionPosition) {
            for (int i = 0; i < mItemInfoArray.length; i++) {
                if (mItemInfoArray[i].mSectionPosition == sectionPosition) {
                    mRecyclerView.smoothScrollToPosition(i);
                }
            }
        }

        /**
         * Walks the positions, remembering the last entry with picPos -1 (a header or the event
         * bar), and on reaching picPos scrolls to that entry. For example, picPos 3 in the example
         * above scrolls to position 5. An unknown picPos scrolls nowhere.
         */
        public void scrollToPicPos(int picPos) {
            Log.d(TAG, "scrollToPicPos():" + picPos);
            int headerPos = 0;
            for (int i = 0; i < mItemInfoArray.length; i++) {
                if (mItemInfoArray[i].mPicPos == -1) {
                    headerPos = i;
                } else if (mItemInfoArray[i].mPicPos == picPos) {
                    mRecyclerView.scrollToPosition(headerPos);
                    break;
                }
            }
        }

        /**
         * mSectionFirstPosition is the adapter position of the section's header, passed to
         * GridSLM. mPicPos is the image's index in mPhotoRecords, and -1 for headers and the event
         * bar.
         */
        public class ItemInfo extends ItemDecorationAlbumColumns.ItemInfoBase {
            public int mSectionPosition;
            public int mSectionFirstPosition;
            public int mPicPos;

            public ItemInfo(int type, int sectionPosition, int subPosition, int sectionFirstPosition, int sectionCount, int picPos) {
                this.mType = type;
                this.mSectionPosition = sectionPosition;
                this.mSubPosition = subPosition;
                this.mSectionFirstPosition = sectionFirstPosition;
                this.mSectionCount = sectionCount;
                this.mPicPos = picPos;
            }
        }

        /**
         * One holder class serves all three layouts; the fields a row needs are looked up in
         * onBindViewHolder.
         */
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = null;
            if (viewType == ITEM_TYPE_HEADER) {
                view = inflater.inflate(R.layout.item_faceshare_share_detail_header_item, parent, false);
            } else if (viewType == ITEM_TYPE_IMAGE) {
                view = inflater.inflate(R.layout.item_faceshare_share_detail_image_item, parent, false);
            } else if (viewType == ITEM_DETAIL_EVENT_BAR) {
                view = inflater.inflate(R.layout.item_faceshare_share_detail_event_bar, parent, false);
            }
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int outerPosition) {
            // Every item, headers included, gets GridSLM params with 4 columns and its section's
            // header position.
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
            lp.setSlm(GridSLM.ID);
            lp.setNumColumns(4);
            ItemInfo itemInfo = mItemInfoArray[outerPosition];
            lp.setFirstPosition(itemInfo.mSectionFirstPosition);
            holder.itemView.setLayoutParams(lp);
            int currentViewType = getItemViewType(outerPosition);
            if (currentViewType == ITEM_TYPE_IMAGE) {
                holder.picNum = (TextView) holder.itemView.findViewById(R.id.fs_detailimage_pic_num);
                holder.picMask = holder.itemView.findViewById(R.id.fs_detailimage_pic_mask);
                holder.pic = (ImageView) holder.itemView.findViewById(R.id.fs_detailimage_pic);
                holder.donutProgress = (DonutProgress) holder.itemView.findViewById(R.id.upload_image_progress);
                // Reset because holders are recycled; only the too-large state shows it again.
                holder.picNum.setVisibility(View.INVISIBLE);

                // mSubPosition is the image index within the record, used alike for the image id,
                // the orientation and the upload state.
                final int position = itemInfo.mSubPosition;
                final ShareRecord shareRecord = mShareRecords.get(itemInfo.mSectionPosition);
                // For local records this value is a file path; for the others it is a server image
                // id.
                String serverImageId = String.valueOf(shareRecord.getImageIds().getImageIds().get(position));
                if (shareRecord.getShareStatus().equals("local")) {
                    // local picture, get picture from local gallery
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .showImageForEmptyUri(R.drawable.ic_photo_loading_fail)
                            .build();
                    KetaImageLoader.displayImage(Uri.fromFile(new File(serverImageId)).toString(), holder.pic, shareRecord.tryGetOrientationByIndex(position), options, null);

                    // shared pictures
                    if (Long.valueOf(shareRecord.getTargetUsers().getTargetUsers().get(position).getUserId()) > 100) {
                        // A target-user id above 100 counts as uploaded. The task entry keyed
                        // shareId_path is dropped, the overlays are hidden and, once every image
                        // in the record is above 100, the local record is deleted.
                        CloudTaskManager.getInstance().removeLocalImageUploadTask(shareRecord.getShareId() + "_" + shareRecord.getImageIds().getImageIds().get(position));
                        //picture upload success
                        holder.donutProgress.setVisibility(View.INVISIBLE);
                        holder.picMask.setVisibility(View.INVISIBLE);
                        holder.picNum.setVisibility(View.INVISIBLE);
                        holder.donutProgress.setVisibility(View.INVISIBLE);
                        // delete local record only all image has been uploaded success
                        boolean isFinishUploadAll = true;
                        for (int index = 0; index < shareRecord.getImageIds().getImageIds().size(); index++) {
                            if (Long.valueOf(shareRecord.getTargetUsers().getTargetUsers().get(index).getUserId()) <= 100) {
                                isFinishUploadAll = false;
                                break;
                            }
                        }
                        if (isFinishUploadAll) {
                            // Deletion happens during binding, so it runs when an uploaded image
                            // of a fully uploaded record is drawn.
                            FaceShareHelper.deleteLocalShareRecord(shareRecord.getShareId());
                        }
                    } else {
                        // Async Upload do not finish
                        LocalImageUploadTask task = CloudTaskManager.getInstance()
                                .getImageUploadTask(shareRecord.getShareId() + "_" + shareRecord.getImageIds().getImageIds().get(position));
                        // With no task yet for this image, the mask is shown and a task is
                        // started. It gets the record's shared path, orientation and state lists,
                        // plus this image index and adapter position.
                        if (task == null) {
                            Log.d(TAG, "add new Task" + position);
                            holder.picMask.setVisibility(View.VISIBLE);
                            List<String> paths = shareRecord.getImageIds().getImageIds();
                            List<Integer> orientations = shareRecord.getImageIds().orientationsList;
                            List<User> uploadStates = shareRecord.getTargetUsers().getTargetUsers();
                            CloudTaskManager.getInstance().addImageUploadTask(
                                    shareRecord.getShareId() + "_" + shareRecord.getImageIds().getImageIds().get(position),
                                    new LocalImageUploadTask(mRecyclerView, shareRecord, Long.valueOf(mCircleId), paths, orientations, uploadStates, position, outerPosition));
                        } else if (task.getStatus() == AsyncTask.Status.FINISHED) {
                            // A finished task whose image is not yet above 100 is only removed;
                            // the next bind, finding no task, starts a new one.
                            CloudTaskManager.getInstance().removeLocalImageUploadTask(shareRecord.getShareId() + "_" + shareRecord.getImageIds().getImageIds().get(position));
                        } else {
                            // Re-attaches the running task to this activity's RecyclerView.
                            task.setRecyclerView(mRecyclerView);
                            if (shareRecord.getTargetUsers().getTargetUsers().get(position).getUserId().equals(String.valueOf(FILE_UPLOAD_PENDING))) {
                                holder.picMask.setVisibility(View.VISIBLE);
                                holder.donutProgress.setVisibility(View.INVISIBLE);
                            } else if (shareRecord.getTargetUsers().getTargetUsers().get(position).getUserId().equals(String.valueOf(FILE_UPLOAD_TOO_LARGE))) {
                                holder.picNum.setVisibility(View.VISIBLE);
                                holder.picMask.setVisibility(View.VISIBLE);
                            } else {
                                holder.picNum.setVisibility(View.INVISIBLE);
                                holder.donutProgress.setVisibility(View.VISIBLE);
                                // Any other state is parsed as the progress value; a non-numeric
                                // state hides the donut instead.
                                try {
                                    holder.donutProgress.setProgress(Integer.valueOf(shareRecord.getTargetUsers().getTargetUsers().get(position).getUserId()));
                                } catch (Exception e) {
                                    holder.donutProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    //set null to pic num
                    holder.picNum.setText("");
                    // Server images have no upload overlay.
                    holder.picMask.setVisibility(View.INVISIBLE);
                    holder.donutProgress.setVisibility(View.INVISIBLE);
                    BrandUtils.loadImage(serverImageId,
                            holder.pic,
                            Long.valueOf(mCircleId),
                            shareRecord.tryGetOrientationByIndex(position),
                            null,
                            true,
                            null,
                            null,
                            null, true);
                }
                // mPicPos lets a click open ImageReviewActivity at this image's index in
                // mPhotoRecords.
                setOnClick(itemInfo.mPicPos, holder);

            } else if (currentViewType == ITEM_TYPE_HEADER) {

                final int position = itemInfo.mSectionPosition;
                final ShareRecord shareRecord = mShareRecords.get(position);
                // The sender name comes from the shared user-card cache, with the user id passed
                // as the fallback argument.
                final String fromWho = BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(shareRecord.getFromUser().getUserId()), String.valueOf(shareRecord.getFromUser().getUserId()));
                final String content = "分享了" + shareRecord.getImageIds().getImageIds().size() + "张照片";
                final String updateTime = (String) DateUtils.getRelativeTimeSpanString(
                        shareRecord.getModifyTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

                holder.avatar = (ImageView) holder.itemView.findViewById(R.id.fs_detailhead_avatar);
                holder.fromWho = (TextView) holder.itemView.findViewById(R.id.fs_detailhead_fromwho);
                holder.content = (TextView) holder.itemView.findViewById(R.id.fs_detailhead_content);
                holder.updateTime = (TextView) holder.itemView.findViewById(R.id.fs_detailhead_update_time);
                holder.eventTagLayout = (LinearLayout) holder.itemView.findViewById(R.id.event_tag_layout);
                holder.eventTagDivider = holder.itemView.findViewById(R.id.event_tag_divider);
                holder.eventTagButton = (RelativeLayout) holder.itemView.findViewById(R.id.event_tag_button);
                holder.eventTagTv = (TextView) holder.itemView.findViewById(R.id.event_tag_button_tv);
                // The tag button opens the event review for the record's extra id and tag name.
                holder.eventTagButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventPhotoReviewActivity.startActivity(FaceShareShareRecordRelationDetailActivity.this,
                                mCircleId, String.valueOf(shareRecord.getExtraId()), shareRecord.getTagName());
                    }
                });

                holder.commentZanLayout = (RelativeLayout) holder.itemView.findViewById(R.id.comment_zan_layout);
                holder.commentBtn = (ImageView) holder.itemView.findViewById(R.id.share_comment_zan_icon);
                holder.commentNew = (ImageView) holder.itemView.findViewById(R.id.share_comment_new);
                holder.commentNumber = (TextView) holder.itemView.findViewById(R.id.share_comment_text);
                // Fills in the count, which may then be replaced by a +N new-comment badge.
                refreshCommentButtonNum(shareRecord.getShareId(), holder.commentNew, holder.commentNumber);
                holder.commentZanLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset before opening the comments so that onActivityResult's
                        // key_new_add_num is the only self count isHasNewComment subtracts.
                        mSelfCommentNum = 0;
                        mSelftCommentShareId = shareRecord.getShareId();
                        Intent i = new Intent(FaceShareShareRecordRelationDetailActivity.this, ShareCommentLikeActivity.class);
                        i.putExtra("key_circle_id", Long.parseLong(mCircleId));
                        i.putExtra("key_user_id", shareRecord.getFromUser().getUserId());
                        i.putExtra("key_share_id", mSelftCommentShareId);
                        i.putExtra("key_title", fromWho + content);
                        i.putExtra("key_time", updateTime);
                        startActivityForResult(i, mStartCommentActivityRequestCode);
                        // Stores the current count as this share's baseline, after waiting for any
                        // load that holds the semaphore.
                        saveCurrentComment(mSelftCommentShareId);
                    }
                });
                // open comment page when enter from intents
                if (!mEnterByEvent &&
                        !TextUtils.isEmpty(mShareId) &&
                        shareRecord.getShareId() == Long.valueOf(mShareId)) {
                    // Cleared before performClick so that rebinding this header does not open the
                    // comments a second time.
                    mShareId = "";
                    holder.commentZanLayout.performClick();
                }


                // Local records have no server share to comment on, so the comment area is
                // removed.
                if (shareRecord.getShareStatus().equals("local")) {
                    holder.commentZanLayout.setVisibility(View.GONE);
                } else {
                    holder.commentZanLayout.setVisibility(View.VISIBLE);
                }

                holder.updateTime.setText(updateTime);
                holder.content.setText(content);
                holder.fromWho.setText(fromWho);
                // The tag button and its divider show only when the record has a tag name.
                if (!TextUtils.isEmpty(shareRecord.getTagName())) {
                    holder.eventTagButton.setVisibility(View.VISIBLE);
                    holder.eventTagDivider.setVisibility(View.VISIBLE);
                    holder.eventTagTv.setText(shareRecord.getTagName());
                } else {
                    holder.eventTagButton.setVisibility(View.GONE);
                    holder.eventTagDivider.setVisibility(View.GONE);
                }

                final UserCard fromListUserCard = FaceShareManager.getUserCardMapCache().get(shareRecord.getFromUser().getUserId());
                // Without a cached card no avatar load is started for this bind.
                if(fromListUserCard != null){
                    BrandUtils.loadProfileAvatarImage(holder.avatar, fromListUserCard.getUserId());
                }
                holder.avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter list at click time, using the captured record index.
                        BrandUtils.startProfileActivity(FaceShareShareRecordRelationDetailActivity.this,
                                mShareRecords.get(position).getFromUser().getUserId());
                    }
                });
                Log.d(TAG, "getHeaderView: " + position);
            } else if (currentViewType == ITEM_DETAIL_EVENT_BAR) {
                holder.eventBar = (RelativeLayout) holder.itemView.findViewById(R.id.event_bar);
                holder.eventBarAvatar = (RoundImageView) holder.itemView.findViewById(R.id.event_bar_avatar);
                holder.eventBarTitle = (TextView) holder.itemView.findViewById(R.id.event_bar_title);
                holder.eventBarSubTitle = (TextView) holder.itemView.findViewById(R.id.event_bar_sub_title);
                // Only the first unread event is shown; the bar's row exists only while this list
                // is non-empty.
                if (mUnReadEventRecords != null && mUnReadEventRecords.size() > 0) {
                    final PhotoEventRecord record = mUnReadEventRecords.get(0);
                    BrandUtils.loadProfileAvatarImage(holder.eventBarAvatar, record.getCreator());

                    // The creator's card comes from mUserInfoMap, filled in the local load.
                    UserCard userCard = mUserInfoMap.get(String.valueOf(record.getCreator()));
                    String title = String.format(getString(R.string.event_reminder_title_text), userCard.getMiliaoNick(), record.getEventName());
                    holder.eventBarTitle.setText(Html.fromHtml(title));
                    if (!TextUtils.isEmpty(record.getDescription())) {
                        holder.eventBarSubTitle.setText(String.format(getString(R.string.event_reminder_sub_title_text), record.getDescription()));
                    }
                    holder.closeEventBar = (ImageView) holder.itemView.findViewById(R.id.event_bar_close);
                    holder.closeEventBar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the event, marking it read and rebuilding from a copy
                            // either shows the next unread event or drops the bar row once none
                            // remain.
                            if (mUnReadEventRecords != null && mUnReadEventRecords.size() > 0) {
                                PhotoEventRecord record = mUnReadEventRecords.remove(0);
                                FaceShareManager.markEventsHasBeenRead(FaceShareShareRecordRelationDetailActivity.this, String.valueOf(record.getEventId()));
                                // A copy is needed because updateData clears its own list before
                                // adding.
                                ArrayList<ShareRecord> shareRecords = new ArrayList<>(mShareRecords);
                                updateData(shareRecords);
                            }
                        }
                    });
                    holder.gotoEventGroup = (TextView) holder.itemView.findViewById(R.id.event_bar_goto_group);
                    holder.gotoEventGroup.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mUnReadEventRecords != null && mUnReadEventRecords.size() > 0) {
                                KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CLICK_IN_CIRCLE_DETAIL_ACTIVITY");
                                PhotoEventRecord record = mUnReadEventRecords.remove(0);
                                FaceShareManager.markEventsHasBeenRead(FaceShareShareRecordRelationDetailActivity.this, String.valueOf(record.getEventId()));
                                ArrayList<ShareRecord> shareRecords = new ArrayList<>(mShareRecords);
                                updateData(shareRecords);

                                // Opens the review for the event just removed, using its id and
                                // name.
                                EventPhotoReviewActivity.startActivity(FaceShareShareRecordRelationDetailActivity.this,
                                        mCircleId, String.valueOf(record.getEventId()), record.getEventName());
                            }
                        }
                    });
                }
            }
        }

        /**
         * position is the image's mPicPos, an index into mPhotoRecords.
         */
        private void setOnClick(final int position, ImageViewHolder holder) {
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageReviewActivity.startActivity(FaceShareShareRecordRelationDetailActivity.this,
                            mPhotoRecords, position, mStartReviewActivityRequestCode);
                }
            });
        }

        /**
         * Rebuilt together with the positions, in the same record and image order as mPicPos, so
         * index n here is image n in the grid.
         */
        private void initPhotoRecords() {
            mPhotoRecords = new ArrayList<>();
            for (ShareRecord shareRecord : mShareRecords) {
                for (int imageIndex = 0; imageIndex < shareRecord.getImageIds().getImageIds().size(); imageIndex++) {
                    File downloadFile = BrandUtils.getDownloadImageFile(shareRecord.getImageIds().getImageIds().get(imageIndex));
                    PhotoRecord imageInfo = new PhotoRecord();
                    imageInfo.setOrientation(shareRecord.getImageIds().orientationsList.get(imageIndex));
                    imageInfo.setOwnerUserId(Long.parseLong(shareRecord.getFromUser().getUserId()));
                    imageInfo.setCircleId(shareRecord.circleId);
                    imageInfo.setShareRecordId(shareRecord.getShareId());
                    // Local images keep their source path; server images get their id and the path
                    // BrandUtils.getDownloadImageFile returns for that id.
                    if (shareRecord.getShareStatus().equals("local")) {
                        imageInfo.setLocalFilePath(shareRecord.getImageIds().getImageIds().get(imageIndex));
                    } else {
                        imageInfo.setImgId(Long.parseLong(shareRecord.getImageIds().getImageIds().get(imageIndex)));
                        imageInfo.setLocalFilePath(downloadFile.getAbsolutePath());
                    }
                    mPhotoRecords.add(imageInfo);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Must agree with handleAddListAndGetCount, which writes exactly this many entries.
            int totalNum = 0;
            if (mUnReadEventRecords != null && mUnReadEventRecords.size() > 0) {
                totalNum++;
            }
            for (ShareRecord shareRecord : mShareRecords) {
                totalNum += 1 + shareRecord.getImageIds().getImageIds().size();
            }
            return totalNum;
        }

        @Override
        public int getItemViewType(int position) {
            // Passes the stored type through unchanged; an unknown type gives -1.
            ItemInfo info = mItemInfoArray[position];
            switch (info.mType) {
                case ITEM_TYPE_HEADER:
                    return ITEM_TYPE_HEADER;
                case ITEM_TYPE_IMAGE:
                    return ITEM_TYPE_IMAGE;
                case ITEM_DETAIL_EVENT_BAR:
                    return ITEM_DETAIL_EVENT_BAR;
                default:
                    return -1;
            }
        }

    }

    public static class ItemInfoBase {
        public int mSectionCount;
        public int mType;
        public int mSubPosition;
    }

    /**
     * Holds views for all three row kinds; only the fields for the kind being bound are set.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView pic;
        public View picMask;
        public TextView picNum;
        public DonutProgress donutProgress;

        ImageView commentBtn;
        TextView fromWho;
        TextView content;
        TextView updateTime;
        ImageView avatar;
        ImageView commentNew;
        TextView commentNumber;
        LinearLayout eventTagLayout;
        RelativeLayout eventTagButton;
        View eventTagDivider;
        TextView eventTagTv;
        RelativeLayout commentZanLayout;

        RelativeLayout eventBar;
        ImageView eventBarAvatar;
        TextView eventBarTitle;
        TextView eventBarSubTitle;
        ImageView closeEventBar;
        TextView gotoEventGroup;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 returning OK passes OK on to this activity's caller and closes the screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Log.d(TAG, "onActivityResult, resultCode: " + resultCode);
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 51966) {
            // add picked pictures to local db
            if (resultCode == RESULT_OK) {
                // The picked paths are stored as a local record with pending uploads and then
                // reloaded.
                ArrayList<String> path = data.getStringArrayListExtra("picker_result");
                insertRecordToCircle(path, mCircleId);
                loadData();
            }
        } else if (requestCode == mStartCommentActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                // Count of comments the user added, which isHasNewComment uses to keep them out of
                // the new-comment badge.
                mSelfCommentNum = data.getIntExtra("key_new_add_num", 0);
            }
        } else if (requestCode == mStartReviewActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                int currentPosition = data.getIntExtra("result_key_current_position", 0);
                // The review returns the image index it ended on, and the grid scrolls to that
                // image's header.
                mAdapter.scrollToPicPos(currentPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two separate switches on the view id; only manually_upload starts the picker.
        switch (v.getId()) {
            case R.id.actionbar_title:
                handle5TimesClickTitle();
                break;
            default:
                break;
        }

        switch (v.getId()) {
            case R.id.manually_upload:
                PhotoPickerUtils.startPickForResult(this);
                break;
            default:
                break;
        }
    }

    /**
     * Shorthand for a share with no event: event id -1 and a null tag name.
     */
    public static void insertRecordToCircle(final ArrayList<String> path, final String circleId) {
        insertRecordToCircle(path, circleId, -1, null);
    }

    /**
     * Builds per-image orientation and pending-state lists in path order and stores them as one
     * local share record. A null or empty path stores nothing.
     */
    public static void insertRecordToCircle(final ArrayList<String> path, final String circleId, final long eventId, final String tagName) {
        ArrayList<Integer> orientations = new ArrayList<>();
        ArrayList<User> uploadStateArray = new ArrayList<>();
        if (path != null && path.size() > 0) {
            for (int i = 0; i < path.size(); i++) {
                ExifInterface exifInterface = null;
                try {
                    // A file whose EXIF cannot be read gets orientation 0.
                    exifInterface = new ExifInterface(path.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (exifInterface != null) {
                    String orientationString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    // images without an orientation tag fall back to 0
                    orientations.add(orientationString != null ? Integer.valueOf(orientationString) : 0);
                } else {
                    orientations.add(0);
                }
                User uploadStateUser = new User();
                // Every image starts pending, the state in which onBindViewHolder starts an upload
                // task for it.
                uploadStateUser.setUserId(String.valueOf(FILE_UPLOAD_PENDING));
                uploadStateArray.add(uploadStateUser);
            }
            // insertServerSideRecord
            final long fakeShareId = System.currentTimeMillis();
            // The share id is the current time in milliseconds.
            FaceShareManager.insertLocalShareRecord(fakeShareId, Long.valueOf(circleId), path, orientations, uploadStateArray, eventId, tagName);
        }
    }

    /**
     * used to refresh single comment item
     */
    private void refreshCommentButtonNum(long shareId, ImageView commentImage, TextView commentText) {
        // Sets the count, blank at zero, before isHasNewComment may overwrite it with +N.
        int commentNum = getCommentNum(shareId);
        Log.d(TAG, String.format("shareId:%s commentNum:%d", shareId, commentNum));
        if (commentNum != 0) {
            commentText.setText(String.valueOf(commentNum));
        } else {
            commentText.setText("");
        }
        // The new-comment icon shows only when isHasNewComment reports growth.
        if (isHasNewComment(shareId, commentNum, commentText)) {
            commentText.setTextColor(Color.parseColor("#adb7b6"));
            commentImage.setVisibility(View.VISIBLE);
        } else {
            commentText.setTextColor(Color.parseColor("#adb7b6"));
            commentImage.setVisibility(View.GONE);
        }
    }

    /**
     * get number of comments
     *
     * @return comment num
     */
    private int getCommentNum(long shareId) {
        // The first CommentResult whose piece id equals the share id supplies the count; no match
        // gives 0.
        for (CommentResult commentResult : mCommentResults) {
            if (shareId == commentResult.getPieceId()) {
                return commentResult.getPiece().getComments().size();
            }
        }
        return 0;
    }

    /**
     * Compares the count with the last one stored under circleId_shareId. Example: stored 3, now
     * 5. If the user just added 2 on this share, 5 equals 3 + 2, so 5 is stored, the self values
     * are cleared and no badge shows. Otherwise the text becomes +2, true is returned and 3 stays
     * stored until the comments page is opened. With no stored key, a stored -1 or no growth, the
     * current count is simply stored.
     */
    private boolean isHasNewComment(long shareId, int commentNumNow, TextView commentText) {
        String key = mCircleId + "_" + shareId;
        if (mCommentNumSharedPreferences.contains(key)) {
            int commentPrevious = mCommentNumSharedPreferences.getInt(key, -1);
            if (commentPrevious != -1 && commentNumNow > commentPrevious) {
                if (mSelftCommentShareId == shareId && commentNumNow == commentPrevious + mSelfCommentNum) {
                    mCommentNumSharedPreferences.edit().putInt(key, commentNumNow).commit();
                    mSelfCommentNum = 0;
                    mSelftCommentShareId = 0;
                    return false;
                } else {
                    commentText.setText("+" + (commentNumNow - commentPrevious));
                    return true;
                }
            }
        }
        mCommentNumSharedPreferences.edit().putInt(key, commentNumNow).commit();
        return false;
    }

    /**
     * Runs on its own thread because the semaphore wait can block until a load in progress ends;
     * the count read after that wait is stored as the seen baseline.
     */
    private void saveCurrentComment(final long shareId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "saveCurrentComment() begin.");
                try {
                    mSemaphore.acquire();
                } catch (InterruptedException e) {
                    Log.e(TAG, "saveCurrentComment()", e);
                }
                int commentNumNow = getCommentNum(shareId);
                Log.d(TAG, String.format("shareId:%s commentNum:%d", shareId, commentNumNow));
                // save comment num
                String key = mCircleId + "_" + shareId;
                mCommentNumSharedPreferences.edit().putInt(key, commentNumNow).commit();
                mSemaphore.release();
                Log.d(TAG, "saveCurrentComment() end.");
            }
        }).start();
    }

    /**
     * Synchronized, with a volatile counter; the fifth click resets the count to zero.
     */
    private synchronized void handle5TimesClickTitle() {
        mTitleClickTimes++;
        if (mTitleClickTimes >= 5) {
            mTitleClickTimes = 0;
            // The clear runs in onPostExecute, so the list and the adapter change on the UI
            // thread. Only the in-memory list is cleared, and no event is marked read.
            submit(new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (mUnReadEventRecords != null) {
                        mUnReadEventRecords.clear();
                        ArrayList<ShareRecord> shareRecords = new ArrayList<>(mShareRecords);
                        mAdapter.updateData(shareRecords);
                    }
                    Toast.makeText(FaceShareShareRecordRelationDetailActivity.this, "clear success", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes the push hook so that pushes no longer refresh this screen while it is paused.
        clearRefreshRunnable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    /**
     * Installs an application-wide push handler that takes the semaphore on a new thread and then
     * calls refreshWhenOnline, which releases it on both of its paths.
     */
    private void initRefreshRunnable() {
        GalleryAppImpl.sApplicationDelegate.sRefreshPageContentRunnable = new GalleryApplicationDelegate.RefreshOnPush() {
            @Override
            public void handle(String eventMessage) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mSemaphore.acquire();
                        } catch (InterruptedException e) {
                            Log.e(TAG, "handle()", e);
                            return;
                        }
                        refreshWhenOnline();
                    }
                }).start();
            }
        };
    }

    private void clearRefreshRunnable() {
        // Leaves no handler installed in the application delegate.
        GalleryAppImpl.sApplicationDelegate.sRefreshPageContentRunnable = null;
    }
}
