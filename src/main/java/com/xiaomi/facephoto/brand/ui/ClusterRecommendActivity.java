/*
 * Shows a list of recommended photo groups, one row per recognized person or stranger, while a
 * photo scan runs in the background. onCreate starts the scan through PhotoScanObserver, and its
 * callback updates a progress bar and triggers reloads; onResume also reloads. Each load runs
 * NewPhotoRecordLoader, which reads display records and user cards off the main thread, stores the
 * cards in mUserInfos and then hands the records to NewPhotoAdapter. The adapter folds runs of
 * sent records into one collapsed header that expands on tap, and binds the other records with
 * avatar, name, date and thumbnails. Starting a new load cancels the previous one, so at most one
 * loader is tracked in mLoader.
 */
package com.xiaomi.facephoto.brand.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.DebugUtils;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.facecluster.PhotoScanObserver;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class ClusterRecommendActivity extends BaseActivity {
    /**
     * User cards keyed by the user id as a string; NewPhotoItem reads it in its constructor, so it
     * must be filled before the adapter builds items.
     */
    private Map<String, FaceShareManager.UserCard> mUserInfos;
    private RecyclerView mRcvList;
    private NewPhotoAdapter mAdapter;
    /**
     * Non-null while a load is in flight; it is cleared only after a load that was not cancelled
     * has been delivered, which lets the scan callback skip reloads while one is pending.
     */
    private NewPhotoRecordLoader mLoader;
    private ViewGroup mLytEmpty;
    private LinearLayout mLytClustering;
    private TextView mTxvTitle;
    private TextView mTxvClustering;
    private TextView mTxvClusterDone;
    /**
     * The activity's own title, passed to the loading-status helper at both the start and the end
     * of a load.
     */
    private String mTitle;
    private PhotoScanObserver mPhotoScanObserver;
    /**
     * Counts scan notifications since the last forced reload; it wraps back to 0 after reaching
     * 10.
     */
    private int mCntNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cluster_recommend_layout);

        // The scan started here is stopped in onDestroy.
        mPhotoScanObserver = new PhotoScanObserver(this);
        mPhotoScanObserver.setCallback(mPhotoScanCallback);
        mPhotoScanObserver.startScan();

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in other screens; a load still in
        // progress is cancelled by loadData.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoader != null) {
            mLoader.cancel(true);
        }
        // Pairs with startScan in onCreate so scan callbacks stop touching views after the
        // activity is gone.
        mPhotoScanObserver.stopScan();
    }

    private void initUI() {
        mLytEmpty = (ViewGroup) findViewById(R.id.lyt_empty);
        mRcvList = (RecyclerView) findViewById(R.id.rcv_new_photo_list);
        mTxvTitle = getTitleView();
        mLytClustering = (LinearLayout) findViewById(R.id.lyt_clustering);
        mTxvClustering = (TextView) findViewById(R.id.txv_clustering);
        mTxvClusterDone = (TextView) findViewById(R.id.txv_cluster_done);

        mAdapter = new NewPhotoAdapter();
        mRcvList.setLayoutManager(new LinearLayoutManager(this));
        mRcvList.setAdapter(mAdapter);
        mTitle = String.valueOf(getTitle());

        // The clustering bar is hidden at start once the first scan has completed; onScan makes it
        // visible again if a later scan reports remaining pictures.
        if (PhotoScanObserver.isFirstScaningDone(this)) {
            mLytClustering.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view is shown only when the list has no rows, the first scan has finished and
     * clustering is idle, so an empty list during scanning does not look like a final result.
     */
    private void updateUI() {
        if (mAdapter.getItemCount() > 0 || !PhotoScanObserver.isFirstScaningDone(this) ||
                PhotoScanObserver.isClusterWorking()) {
            mLytEmpty.setVisibility(View.GONE);
        } else {
            mLytEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Cancelling first means a stale result from an older load cannot overwrite a newer one.
        if (mLoader != null) {
            mLoader.cancel(true);
        }
        mLoader = new NewPhotoRecordLoader();
        mLoader.execute();
    }

    private class NewPhotoRecordLoader extends AsyncTask<Object, NewPhotoRecordLoader.DataResult, NewPhotoRecordLoader.DataResult> {

        @Override
        protected void onPreExecute() {
            BrandUtils.setLoadingStatusTitle(true, mTxvTitle, mTitle, null);
        }

        @Override
        protected DataResult doInBackground(Object... params) {
            DataResult result = null;
            Context context = ClusterRecommendActivity.this;
            if (!isCancelled()) {
                ArrayList<NewPhotoRecord.DisplayRecord> records = FaceShareHelper.getNewPhotoRecordsFromDB(context, true);
                if (!isCancelled()) {
                    Map<String, FaceShareManager.UserCard> userInfos = getUserInfos(context, records);
                    if (!isCancelled()) {
                        result = new DataResult(userInfos, records);
                    }
                }
            }
            return result;
        }

        /**
         * Collects the ids of every non-stranger record and queries their cards in one call; with
         * a null record list the query still runs with an empty id list.
         */
        private Map<String, FaceShareManager.UserCard> getUserInfos(Context context, ArrayList<NewPhotoRecord.DisplayRecord> records) {
            ArrayList<Long> userIds = new ArrayList<Long>();
            if (records != null) {
                for (NewPhotoRecord.DisplayRecord record : records) {
                    if (!record.isStranger()) {
                        userIds.add(record.getUserId());
                    }
                }
            }
            return isCancelled() ? null : FaceShareManager.queryUserInfo(context, userIds, false);
        }

        @Override
        protected void onPostExecute(DataResult result) {
            // mUserInfos is assigned before updateData because building each NewPhotoItem looks up
            // its card in that map.
            if (!isCancelled()) {
                mUserInfos = result.userInfos;
                mAdapter.updateData(result.newPhotoRecords);
                updateUI();
                BrandUtils.setLoadingStatusTitle(false, mTxvTitle, mTitle, null);
                // Clearing the reference marks the loader as finished, which re-enables reloads
                // from the scan callback.
                mLoader = null;
            }
        }

        /**
         * Carries both query results from the background thread to onPostExecute in a single
         * object.
         */
        class DataResult {
            Map<String, FaceShareManager.UserCard> userInfos;

            ArrayList<NewPhotoRecord.DisplayRecord> newPhotoRecords;

            DataResult(Map<String, FaceShareManager.UserCard> userInfos,
                       ArrayList<NewPhotoRecord.DisplayRecord> newPhotoRecords) {
                this.userInfos = userInfos;
                this.newPhotoRecords = newPhotoRecords;
            }
        }
    }

    private PhotoScanObserver.PhotoScanHelperCallback mPhotoScanCallback = new PhotoScanObserver.PhotoScanHelperCallback() {

        @Override
        public void onScan(int cntRemain, ArrayList<String> paths) {
            // A non-zero count means clustering is still in progress, so the bar is shown with the
            // remaining count; zero means only the final result is still pending.
            if (cntRemain != 0) {
                mLytClustering.setVisibility(View.VISIBLE);
                mTxvClustering.setText(getString(R.string.clustering_remain_pics, cntRemain));
            } else {
                mTxvClustering.setText(getString(R.string.clustering_getting_result));
            }
            mCntNotify++;
            // Reload when the list is empty or after every 10 scan notifications
            if ((mAdapter == null) || (mAdapter.getItemCount() == 0) || (mCntNotify >= 10)) {
                if (mLoader == null) {
                    loadData();
                }
            }
            // Resetting after the 10th call gives a forced reload on notifications 10, 20, 30 and
            // so on; for example, with a non-empty list, notifications 1 to 9 reload nothing and
            // notification 10 reloads if no load is pending.
            if (mCntNotify >= 10) mCntNotify = 0;
        }

        @Override
        public void onFinished() {
            // The finish tip is shown only if the progress bar was visible, so a scan that
            // finishes unseen does not flash the tip.
            if (mLytClustering.getVisibility() == View.VISIBLE) {
                mLytClustering.setVisibility(View.GONE);
                mTxvClusterDone.setVisibility(View.VISIBLE);
                AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(ClusterRecommendActivity.this,
                        R.animator.anim_hide_tip);
                set.setTarget(mTxvClusterDone);
                set.start();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The tip is hidden when the fade animation ends, so it does not remain
                        // visible after the animation.
                        mTxvClusterDone.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            // Always reloads when the scan finishes, even if a load is running, so the final
            // clustering result replaces whatever was loaded earlier.
            loadData();
        }
    };

    private class NewPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<NewPhotoItem> mItems = new ArrayList<NewPhotoItem>();

        /**
         * Consecutive sent records are folded into one group. The first record of a run gets
         * hiddenCount equal to the run length, and the rest keep 0. A record with no available
         * photos is dropped and does not end the run. For example, sent, sent, unsent
         * with 0 photos, sent gives one header with hiddenCount 3. A null list keeps the current
         * items.
         */
        void updateData(ArrayList<NewPhotoRecord.DisplayRecord> newPhotoRecords) {
            if (newPhotoRecords != null) {
                mItems.clear();
                NewPhotoItem lastHiddenItem = null;
                for (NewPhotoRecord.DisplayRecord record : newPhotoRecords) {
                    if (record.isSent() && record.getAvailablePhotoCount() > 0) {
                        // Consecutive sent records are grouped; the first one carries the group size
                        NewPhotoItem item = new NewPhotoItem(record);
                        item.isHidden = true;
                        if (lastHiddenItem == null) {
                            lastHiddenItem = item;
                        }
                        lastHiddenItem.hiddenCount++;
                        mItems.add(item);
                    } else {
                        if (record.getAvailablePhotoCount() > 0) {
                            lastHiddenItem = null;
                            mItems.add(new NewPhotoItem(record));
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cluster_recommend_item, parent, false), false);
                    break;
                case 2:
                    viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.hidden_recommend_item, parent, false), true);
                    break;
                case 3:
                    viewHolder = new ViewHolder(new View(parent.getContext()), null);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int pos) {
            final NewPhotoItem item = mItems.get(pos);
            if (item.isHidden) {
                if (item.hiddenCount > 0) {
                    vh.txvHiddenInfo.setText(getString(R.string.cluster_reminder_hidden, item.hiddenCount));
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expanding unhides the header and the next hiddenCount - 1 rows,
                            // bounded by the list size; for example, a header with hiddenCount 3
                            // at position 4 unhides positions 4, 5 and 6. After the full refresh
                            // they are re-bound as normal rows.
                            item.isHidden = false;
                            if (item.hiddenCount > 1) {
                                for (int i = 1; i < item.hiddenCount; i++) {
                                    if (pos + i < getItemCount()) {
                                        mItems.get(pos + i).isHidden = false;
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                Context context = ClusterRecommendActivity.this;
                // Each row except the first gets a 10dp top gap. The margin is set on every bind
                // because recycled views keep the value from their previous position.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
                if (pos == 0) {
                    params.topMargin = 0;
                } else {
                    params.topMargin = UiUtils.dp2px(context, 10f);
                }
                // Strangers have no user card, so their avatar is cropped from the first photo
                // using its face info, which is the newest photo after the sort in NewPhotoItem.
                if (item.isStranger) {
                    NewPhotoRecord.NewPhotoInfo photoInfo = item.photoInfos.get(0);
                    KetaImageLoader.loadLocalFile(vh.civAvatar, photoInfo.getPhotoRecord().getLocalFilePath(), null, photoInfo.getFaceInfo());
                    vh.imvFriend.setVisibility(View.GONE);
                    vh.txvName.setText(getString(R.string.stranger_name));
                } else {
                    // The user card is keyed by a numeric string here, so the id is parsed back to
                    // a long for the avatar loader.
                    KetaImageLoader.loadProfileAvatarImage(vh.civAvatar, Long.parseLong(item.userCard.getUserId()));
                    vh.imvFriend.setVisibility(View.VISIBLE);
                    vh.txvName.setText(item.userCard.getMiliaoNick() + getString(R.string.cluster_name_wanpai_friend));
                }
                long date = item.displayRecord.getDate();
                int flag = DateUtils.FORMAT_SHOW_DATE;
                // The year is added only for dates outside the current year.
                if (!KetaDateUtils.isSameYear(date, System.currentTimeMillis())) {
                    flag |= DateUtils.FORMAT_SHOW_YEAR;
                }
                vh.txvPhotoDesc.setText(getString(R.string.cluster_recommend_message, item.photoInfos.size()));
                vh.txvPhotoTime.setText(DateUtils.formatDateTime(context, date, flag));
                vh.imvNew.setVisibility( item.isItemUnread ? View.VISIBLE : View.GONE);
                ArrayList<ImageView> sivs = getAllImageViewsInViewGroup(vh.lytPhotos);
                // Fills the thumbnail slots in the order the views were found and hides the unused
                // ones, so a row with fewer photos than slots shows only as many images as it has
                // photos.
                for (int i = 0; i < sivs.size(); i++) {
                    ImageView imageView = sivs.get(i);
                    if (i < item.photoInfos.size()) {
                        imageView.setVisibility(View.VISIBLE);
                        KetaImageLoader.loadLocalFile(sivs.get(i), item.photoInfos.get(i).getPhotoRecord().getLocalFilePath());
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                // With more photos than slots the mask shows the overflow count plus one; for
                // example, 6 photos and 4 slots gives diffCount 2 and the text "3".
                int diffCount = item.photoInfos.size() - sivs.size();
                if (diffCount > 0) {
                    vh.lytMask.setVisibility(View.VISIBLE);
                    vh.txvMore.setText(String.valueOf(diffCount + 1));
                } else {
                    vh.lytMask.setVisibility(View.GONE);
                }

                vh.lytContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KetaStatSdkHelper.recordPhotoRecommendDetailClick();
                        startNewPhotoDetailActivity(item);
                    }
                });
                // In debug mode the row shows the ids of its first underlying record; the text
                // view is made visible here but never hidden again on rebind.
                if (DebugUtils.isDebugOn()) {
                    ArrayList<NewPhotoRecord> records = item.displayRecord.getNewPhotoRecords();
                    if (records.size() > 0) {
                        TextView debugV = (TextView) vh.itemView.findViewById(R.id.txv_debug_info);
                        String debugStr = "dbId:" + records.get(0).getDbId()
                                + "\npeopleId:" + records.get(0).getPeopleId()
                                + "\nrecordId:" + records.get(0).getRecordId();
                        debugV.setText(debugStr);
                        debugV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * The user name stays null for strangers, which have no user card.
         */
        private void startNewPhotoDetailActivity(NewPhotoItem item) {
            String userName = null;
            if (item.userCard != null) {
                userName = item.userCard.getMiliaoNick();
            }
            NewPhotoDetailActivity.startActivity(ClusterRecommendActivity.this,
                    item.displayRecord.getUserId(), item.displayRecord.getDBId(), userName, true);
        }

        /**
         * Walks the tree depth first, descending only into LinearLayout and FrameLayout children,
         * so thumbnails come back in layout order. Returns null, not an empty list, when no
         * ImageView is found.
         */
        private ArrayList<ImageView> getAllImageViewsInViewGroup(ViewGroup group) {
            ArrayList<ImageView> views = null;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ImageView) {
                    if (views == null) {
                        views = new ArrayList<ImageView>();
                    }
                    views.add((ImageView) child);
                } else if (child instanceof LinearLayout || child instanceof FrameLayout) {
                    ArrayList<ImageView> subViews = getAllImageViewsInViewGroup((ViewGroup) child);
                    if (subViews != null) {
                        if (views == null) {
                            views = new ArrayList<ImageView>();
                        }
                        views.addAll(subViews);
                    }
                }
            }
            return views;
        }

        @Override
        public int getItemCount() {
            // Reports 0 when the item list is null.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 1: normal item, 2: hidden group header, 3: other hidden item (empty view)
            int type = 0;
            // Positions outside the list keep type 0, which onCreateViewHolder does not handle.
            if (position < getItemCount()) {
                NewPhotoItem item = mItems.get(position);
                type = item.isHidden ? (item.hiddenCount > 0 ? 2 : 3) : 1;
            }
            return type;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView txvHiddenInfo;
        CircularImageView civAvatar;
        ImageView imvFriend;
        TextView txvName;
        TextView txvPhotoDesc;
        TextView txvPhotoTime;
        TextView txvMore;
        ViewGroup lytMask;
        ViewGroup lytContent;
        ViewGroup lytPhotos;
        View imvNew;

        /**
         * The Boolean is a three-way switch: null for the empty placeholder, true for the
         * collapsed header and false for a full row, and only the matching views are looked up.
         */
        public ViewHolder(View itemView, Boolean isHidden) {
            super(itemView);
            if (isHidden != null) {
                if (isHidden) {
                    txvHiddenInfo = (TextView) itemView.findViewById(R.id.txv_hidden_info);
                } else {
                    civAvatar = (CircularImageView) itemView.findViewById(R.id.civ_avatar);
                    imvFriend = (ImageView) itemView.findViewById(R.id.imv_miliao_friends_tips);
                    txvName = (TextView) itemView.findViewById(R.id.txv_name);
                    txvPhotoDesc = (TextView) itemView.findViewById(R.id.txv_photo_desc);
                    txvPhotoTime = (TextView) itemView.findViewById(R.id.txv_photo_time);
                    lytPhotos = (ViewGroup) itemView.findViewById(R.id.lyt_new_photos);
                    txvMore = (TextView) itemView.findViewById(R.id.txv_more);
                    lytMask = (ViewGroup) itemView.findViewById(R.id.lyt_mask);
                    imvNew = itemView.findViewById(R.id.imv_item_new);
                    lytContent = (ViewGroup) itemView.findViewById(R.id.lyt_cluster_recommend_item);
                }
            }
        }
    }

    /**
     * One adapter row built from a display record. isHidden and hiddenCount are set by updateData,
     * and isHidden is later cleared by a header tap.
     */
    private class NewPhotoItem {
        NewPhotoRecord.DisplayRecord displayRecord;

        ArrayList<NewPhotoRecord.NewPhotoInfo> photoInfos;

        FaceShareManager.UserCard userCard;
        boolean isItemUnread;
        boolean isHidden;
        /**
         * Non-zero only on the first record of a sent run, where it holds the run length; that row
         * is the one drawn as the header.
         */
        int hiddenCount;
        boolean isStranger;

        NewPhotoItem(NewPhotoRecord.DisplayRecord record) {
            displayRecord = record;
            photoInfos = record.getAvailablePhotos();
            // Requires mUserInfos to be set already; strangers and users without a card get a null
            // userCard here.
            userCard = mUserInfos.get(String.valueOf(record.getUserId()));
            isStranger = record.isStranger();
            isItemUnread = displayRecord.isUnRead();
            // Newest photos first
            Collections.sort(photoInfos, new Comparator<NewPhotoRecord.NewPhotoInfo>() {
                @Override
                public int compare(NewPhotoRecord.NewPhotoInfo lhs, NewPhotoRecord.NewPhotoInfo rhs) {
                    long ld = lhs.getDateTaken();
                    long rd = rhs.getDateTaken();
                    if (ld > rd) {
                        return -1;
                    } else if (ld < rd) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }
}
