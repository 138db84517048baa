/*
 * Shows a scrolling list of share circles, read from the local store page by page and optionally
 * refreshed from the network, with outgoing shares still pending in ShareSendManager merged in.
 * Every adapter rebuild puts the photo-recommendation row first, then one row per circle, then an
 * optional load-more row. The view model owns the background tasks and the paging state
 * (mLocalQueryLimit, mAllLoaded). The adapter owns per-row tasks and the scan-progress state fed
 * by a PhotoScanObserver. Call setTitleTextView, setNoCircleImage and initListView before
 * loadCircleRecord or refreshOnline, because their results use the title view, the empty image and
 * the activity. Binding the load-more row calls loadCircleRecord again with a larger limit, which
 * rebuilds the whole list.
 */
package com.xiaomi.facephoto.brand.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.view.AvatarMultiImageView;
import com.xiaomi.facephoto.brand.ui.view.MultiImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.BrandUtils.CircleItem;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.facecluster.PhotoScanObserver;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.passport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import miui.cloud.common.XWrapper;

public class FaceShareRelationViewModel {

    /**
     * Number of local rows the next query asks for. A full page raises it by PAGE_SIZE and a short
     * page sets it to the real count. For example, 10 rows returned for a limit of 10 shows
     * load-more and moves the limit to 20; 14 rows returned for 20 sets it to 14 and marks
     * everything loaded. It is read and written on the background thread of the local fetch.
     */
    private int mLocalQueryLimit = PAGE_SIZE;

    /**
     * Hands the sorted records and the load-more decision from the local fetch's background step
     * to its UI step.
     */
    private static class CircleRecordResult {
        public ArrayList<CircleRecord> circleRecords;
        public boolean showLoadMore;
    }

    /**
     * The current local fetch. loadCircleRecord cancels it before replacing it, and onDestroy
     * cancels it if it is still running.
     */
    private SimpleTask<CircleRecordResult> mFetchLocalRecordAsyncTask;
    /**
     * The network fetch. The pair holds circle IDs to badge as new in first and the sorted records
     * in second.
     */
    private SimpleTask<Pair<ArrayList<String>,ArrayList<CircleRecord>>> mFetchOnlineRecordAsyncTask;


    /**
     * Host activity, used as the Context, to run every SimpleTask through submit, and to read
     * strings. Set by initListView or setContext.
     */
    private BaseFragmentActivity mActivity;
    /**
     * The records last pushed to the adapter. The same list is changed in place by
     * appendPendingRecord during updateData.
     */
    private ArrayList<CircleRecord> mCircleRecords = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CircleRecordListAdapter dataAdapter;
    /**
     * Created and started in initListView. The adapter hangs its scan callback on it when binding
     * the recommendation row, and it is stopped once the scan finishes or in onDestroy.
     */
    private PhotoScanObserver mPhotoScanHelper;

    private static final String TAG = "FaceShareRelation";

    /**
     * One holder type serves all three row kinds, and only the fields for the row's kind are
     * filled. The click handler reads circleItem, which onBindViewHolder sets for load-more and
     * recommend rows, and for circle rows while an account is signed in.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView relation_from_who;
        TextView discription;
        View divider;
        TextView time;
        AvatarMultiImageView avatar;
        MultiImageView pics;
        ImageView mSentFailOrWaitIcon;
        /**
         * Item this holder was last bound to. The click listener reads it, so a recycled holder
         * opens whatever it now shows.
         */
        CircleItem circleItem;
        /**
         * Loads member user info for a circle row. It is cancelled before the holder is rebound so
         * that an older task does not fill a reused row.
         */
        SimpleTask<Object> asyncTask;
        ImageView mCircleNewBadge;

        ImageView clusterView;
        TextView clusterTitle;
        TextView clusterDesc;
        /**
         * Builds the recommendation preview and text. It is cancelled and replaced on each
         * showLatestRecommend call for this holder.
         */
        SimpleTask<Pair<String, SpannableString>> recommendTask;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder. Rows of type 1 fall through the switch, so
            // tapping the load-more row does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    switch(circleItem.type) {
                        case 0: // circle
                            // Hides the badge at once and drops the circle ID from the stored
                            // new-circle set, so later binds, which check that set, keep it
                            // hidden.
                            mCircleNewBadge.setVisibility(View.GONE);
                            FaceShareManager.removeCircleNew(mActivity, String.valueOf(circleItem.circleRecord.getCircleId()));
                            ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(
                                    circleItem.circleRecord.getCircleId());

                            ShareRecordDetailActivity.startActivity(context, b, 0);
                            break;
                        case 2: // cluster recommend
                            Intent intent = new Intent(context, ClusterRecommendActivity.class);
                            context.startActivity(intent);
                            KetaStatSdkHelper.recordPhotoRecommendClick();
                            break;
                    }
                }
            });
        }
    }

    /**
     * The list starts with a type 2 recommendation row, then type 0 circle rows, then a type 1
     * load-more row when showLoadMore was passed. The scan fields below are shared by every
     * recommendation holder and are written from PhotoScanObserver callbacks.
     */
    public class CircleRecordListAdapter extends RecyclerView.Adapter<ViewHolder> {
        private LayoutInflater mInflater;
        private List<CircleItem> mCircleItems;
        private String mCurScanPath;
        /**
         * Files still left to scan, as reported by the last onScan call.
         */
        private int mCntScanRemain;
        private boolean mIsScanFinished;
        /**
         * True while the loading-style title is on the recommendation row, so it is switched on
         * once and off once.
         */
        private boolean mIsShowLoadingTitle;

        public CircleRecordListAdapter(Context context, ArrayList<CircleItem> circleItems) {
            this.mInflater = LayoutInflater.from(context);
            updateData(circleItems, false);
            // If the first scan is already done, updateScanProgress goes straight to the latest
            // recommendation instead of showing progress.
            mIsScanFinished = PhotoScanObserver.isFirstScaningDone(mActivity);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder viewHolder = null;
            // viewType is the CircleItem type: 0 is a circle, 1 is load more, 2 is the
            // recommendation. Any other value yields a null holder.
            switch (viewType) {
                case 0: // circle
                    viewHolder = getViewHolder(viewGroup, viewType);
                    break;
                case 1: // load more
                    // The load-more row only needs its root view, so none of the holder's view
                    // fields are filled.
                    viewHolder = new ViewHolder(mInflater.inflate(2130968743, viewGroup, false));
                    break;
                case 2: // cluster recommend
                    viewHolder = getViewHolder(viewGroup, viewType);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // The constructor's updateData always creates the list, so in practice this returns
            // the item's own type.
            return mCircleItems == null ? Integer.MIN_VALUE : mCircleItems.get(position).type;
        }

        /**
         * Inflates the layout for a circle row or a recommendation row and caches its child views.
         * Other types get a null holder.
         */
        private ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    v = mInflater.inflate(2130968661, viewGroup, false);
                    holder = new ViewHolder(v);
                    holder.relation_from_who = (TextView) v.findViewById(R.id.relation_from_who);
                    holder.discription = (TextView) v.findViewById(R.id.discription);
                    holder.divider = v.findViewById(R.id.divider);
                    holder.time = (TextView) v.findViewById(R.id.time);
                    holder.pics = (MultiImageView) v.findViewById(R.id.pics);
                    holder.avatar = (AvatarMultiImageView) v.findViewById(R.id.head);
                    holder.mCircleNewBadge = (ImageView) v.findViewById(R.id.circle_new_badge);
                    holder.mSentFailOrWaitIcon = (ImageView)v.findViewById(R.id.status);
                    break;
                case 2:
                    v = mInflater.inflate(2130968640, viewGroup, false);
                    holder = new ViewHolder(v);
                    holder.clusterView = (ImageView) v.findViewById(R.id.icon);
                    holder.clusterTitle = (TextView) v.findViewById(R.id.title);
                    holder.clusterDesc = (TextView) v.findViewById(R.id.name);
                    break;
            }
            return holder;
        }

        public CircleItem getItem(int position) {
            return mCircleItems.get(position);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final CircleItem circleItem = getItem(position);
            switch (circleItem.type) {
                // Binding the load-more row means the user scrolled to the end, so the next local
                // page is fetched. The limit was already raised when this row was added.
                case 1:
                    holder.circleItem = circleItem;
                    loadCircleRecord(false);
                    break;
                case 2:
                    holder.circleItem = mCircleItems.get(position);
                    // While a scan observer exists, the row shows scan progress and registers a
                    // callback that redraws this holder on every scan step and when the scan ends.
                    if (mPhotoScanHelper != null) {
                        updateScanProgress(holder);
                        mPhotoScanHelper.setCallback(new PhotoScanObserver.PhotoScanHelperCallback() {
                            @Override
                            public void onScan(int cntRemain, ArrayList<String> paths) {
                                // Keeps only the first path as the preview image. An empty or null
                                // path list clears the preview, so a placeholder is shown.
                                CircleRecordListAdapter.this.mCntScanRemain = cntRemain;
                                CircleRecordListAdapter.this.mIsScanFinished = false;
                                if (paths != null && paths.size() > 0) {
                                    CircleRecordListAdapter.this.mCurScanPath = paths.get(0);
                                } else {
                                    CircleRecordListAdapter.this.mCurScanPath = null;
                                }
                                updateScanProgress(holder);
                            }

                            @Override
                            public void onFinished() {
                                // With the flag set, updateScanProgress stops the scan and
                                // switches the row to the latest recommendation.
                                CircleRecordListAdapter.this.mIsScanFinished = true;
                                updateScanProgress(holder);
                            }
                        });
                    } else {
                        // Without an observer there is no progress to show, so the recommendation
                        // is loaded directly.
                        showLatestRecommend(holder);
                    }
                    break;
                case 0:
                    // Circle rows are only filled while an account is signed in. Otherwise the
                    // holder keeps whatever it showed before.
                    if (BrandUtils.getXiaomiAccount() != null) {

                        if (holder.asyncTask != null) {
                            holder.asyncTask.cancel(true);
                        }

                        holder.circleItem = mCircleItems.get(position);
                        holder.circleItem.position = position;

                        // The badge shows when the circle ID, as a string, is in the stored
                        // new-circle set. refreshOnline adds to that set and a click removes from
                        // it.
                        boolean haveCircleNew = FaceShareManager.getCircleNewSet(mActivity).contains(String.valueOf(holder.circleItem.circleRecord.getCircleId()));
                        Log.d("circleNew","circleId: "+ holder.circleItem.circleRecord.getCircleId()+"have? " + haveCircleNew);
                        if(haveCircleNew) {
                            holder.mCircleNewBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCircleNewBadge.setVisibility(View.GONE);
                        }

                        // The "fail" and "waiting_wifi" states may come from appendPendingRecord,
                        // which sets them from pending-share error codes. Any other status hides
                        // the icon.
                        if ("fail".equals(holder.circleItem.circleRecord.getStatus())) {
                            holder.mSentFailOrWaitIcon.setVisibility(View.VISIBLE);
                            holder.mSentFailOrWaitIcon.setImageResource(2130838004);
                        } else if ("waiting_wifi".equals(holder.circleItem.circleRecord.getStatus())) {
                            holder.mSentFailOrWaitIcon.setVisibility(View.VISIBLE);
                            holder.mSentFailOrWaitIcon.setImageResource(2130837606);
                        } else {
                            holder.mSentFailOrWaitIcon.setVisibility(View.GONE);
                        }

                        // The body sets asyncTask to null, so this loop runs at most once.
                        while (holder.asyncTask != null && holder.asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                            Log.d(TAG, "asynctask status: " + holder.asyncTask.getStatus() + " position: " + position + "");
                            holder.asyncTask.cancel(true);
                            holder.asyncTask = null;
                        }

                        // The background step queries user cards for every member and passes the
                        // cancel flag along. It then picks the row title: the stored circle name,
                        // unless it is empty or the literal text "null", in which case it uses a
                        // member string built without the signed-in account.
                        holder.asyncTask = new SimpleTask<Object>(){
                            @Override
                            protected Object doInBackground() {
                                Log.d(TAG, "doInBackground: not find avatar cache" + position + "");
                                List<String> memberUserIds = holder.circleItem.circleRecord.getMembers().getMembers();
                                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(mActivity, memberUserIds, isCancelled());

                                holder.circleItem.userCardMap = userCardMap;
                                String members = BrandUtils.getMemberString(userCardMap, holder.circleItem.circleRecord, BrandUtils.getXiaomiAccount().name);
                                String circleNameInDB = holder.circleItem.circleRecord.getCircleName();
                                if (TextUtils.isEmpty(circleNameInDB) || circleNameInDB.equals("null")) {
                                    holder.circleItem.circleName = members;
                                } else {
                                    holder.circleItem.circleName = holder.circleItem.circleRecord.getCircleName();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object s) {
                                if(holder.circleItem.circleRecord.getLatestShareRecord() != null)
                                    holder.pics.setList(
                                            holder.circleItem.circleRecord.getLatestShareRecord(),
                                            holder.circleItem.circleRecord.getCircleId(),
                                            holder.circleItem.circleRecord.getLatestShareRecord().getShareStatus());
                                holder.relation_from_who.setText(holder.circleItem.circleName);
                                if (holder.circleItem.circleRecord.getLatestShareRecord() == null)
                                    return;
                                // 有可能查询不到头像
                                FaceShareManager.UserCard fromUserCard =
                                        holder.circleItem.userCardMap.get(holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId());
                                holder.time.setText(holder.circleItem.circleRecord.getReadableDate());
                                // Circles of type "dialog" show the avatar of the first member who
                                // is not the signed-in account, or a default image if there is
                                // none. Other circles show every member's avatar.
                                if("dialog".equals(holder.circleItem.circleRecord.getType()))
                                {
                                    // For a deleted share the description comes from a format
                                    // string taking either a fixed string (when the sender is the
                                    // signed-in account) or the sender's display name, and the
                                    // time and divider are hidden. Otherwise both are shown again,
                                    // because a recycled row may have hidden them.
                                    if("deleted".equals(holder.circleItem.circleRecord.getLatestShareRecord().getShareStatus()))
                                    {
                                        holder.discription.setText(mActivity.getString(2131231278,
                                                        BrandUtils.getXiaomiAccount().name.equals(holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId())?
                                                                mActivity.getString(2131231169) : BrandUtils.getDisplayMiliaoName(fromUserCard, holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId())
                                                )
                                        );
                                        holder.time.setVisibility(View.GONE);
                                        holder.divider.setVisibility(View.GONE);
                                    } else {
                                        holder.divider.setVisibility(View.VISIBLE);
                                        holder.time.setVisibility(View.VISIBLE);
                                        // Compares the account name with the sender's user ID to
                                        // choose the first-person sentence, which also includes
                                        // the share's image count.
                                        if(BrandUtils.getXiaomiAccount().name.equals(holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId()))
                                            holder.discription.setText("我分享了" + holder.circleItem.circleRecord.getLatestShareRecord().imageCount + "张照片");
                                        else
                                            holder.discription.setText(BrandUtils.getDisplayMiliaoName(fromUserCard, holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId()) + "分享了" +
                                                    holder.circleItem.circleRecord.getLatestShareRecord().imageCount + "张照片");
                                    }
                                    boolean find = false;
                                    // Checks for cancellation on each pass, so a task whose row
                                    // was rebound stops before it sets avatars.
                                    for (int i = 0; i < holder.circleItem.circleRecord.getMembers().getMembers().size(); ++i) {
                                        if (isCancelled()) return;
                                        if (holder.circleItem.circleRecord.getMembers().getMembers().get(i).equals(BrandUtils.getXiaomiAccount().name))
                                            continue;
                                        ArrayList<String> userIds = new ArrayList<>();
                                        userIds.add(holder.circleItem.circleRecord.getMembers().getMembers().get(i));
                                        holder.avatar.setList(mActivity, userIds);
                                        find = true;
                                        break;
                                    }
                                    if (!find) {
                                        holder.avatar.setDefaultImg(2130837748);
                                    }
                                } else {
                                    if("deleted".equals(holder.circleItem.circleRecord.getLatestShareRecord().getShareStatus())) {
                                        holder.discription.setText(mActivity.getString(2131231278,
                                                BrandUtils.getXiaomiAccount().name.equals(holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId())?
                                                        mActivity.getString(2131231169) : BrandUtils.getDisplayMiliaoName(fromUserCard, holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId())
                                                )
                                        );
                                        holder.time.setVisibility(View.GONE);
                                        holder.divider.setVisibility(View.GONE);
                                    } else {
                                        holder.divider.setVisibility(View.VISIBLE);
                                        holder.time.setVisibility(View.VISIBLE);
                                        if (BrandUtils.getXiaomiAccount().name.equals(holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId()))
                                            holder.discription.setText("我分享了" + holder.circleItem.circleRecord.getLatestShareRecord().imageCount + "张照片");
                                        else
                                            holder.discription.setText(BrandUtils.getDisplayMiliaoName(fromUserCard, holder.circleItem.circleRecord.getLatestShareRecord().getFromUser().getUserId()) + "分享了" +
                                                    holder.circleItem.circleRecord.getLatestShareRecord().imageCount + "张照片");
                                    }
                                    holder.avatar.setList(mActivity, holder.circleItem.circleRecord.getMembers().getMembers());

                                }
                            }
                        };

                        // Runs the task through the activity's submit, as every task in this file
                        // does.
                        mActivity.submit(holder.asyncTask);
                    }
                    break;
            }
        }

        /**
         * When the scan is finished, it stops the observer and shows the recommendation. Otherwise
         * it shows the file being scanned, or a placeholder if there is no path, plus the
         * remaining count, and switches the title to its loading look once.
         */
        private void updateScanProgress(final ViewHolder holder) {
            if (mIsScanFinished) {
                mPhotoScanHelper.stopScan();
                showLatestRecommend(holder);
            } else {
                if (TextUtils.isEmpty(mCurScanPath)) {
                    holder.clusterView.setImageResource(2130837733);
                    holder.clusterDesc.setText(2131231297);
                } else {
                    KetaImageLoader.loadSmallLocalFile(holder.clusterView, mCurScanPath, false, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Image loading ends later than it starts, so the scan may have
                            // finished in between. The flag is checked again so the recommendation
                            // text is not overwritten.
                            if (!mIsScanFinished) {
                                if (mCntScanRemain == 0) {
                                    holder.clusterDesc.setText(2131231297);
                                } else {
                                    String tmp = mActivity.getString(2131231308, mCntScanRemain);
                                    SpannableString ss = new SpannableString(tmp);
                                    // Colours only the number. For a count of 37 the span covers
                                    // the two characters of the first "37" in the formatted text.
                                    int start = tmp.indexOf(String.valueOf(mCntScanRemain));
                                    ss.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(2131558443)), start, start + String.valueOf(mCntScanRemain).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    holder.clusterDesc.setText(ss);
                                }
                            }
                        }
                    });
                }

                // The flag keeps the loading title from being set again on every scan step.
                // showLatestRecommend clears it.
                if (!mIsShowLoadingTitle) {
                    BrandUtils.setLoadingStatusTitle(true, holder.clusterTitle, mActivity.getString(2131231309),
                            mActivity.getString(2131231312), null);

                    mIsShowLoadingTitle = true;
                }
            }

        }

        /**
         * Cancels any pending preview load so that a late scan image cannot replace the
         * recommendation photo. It then restores the normal title and starts a fresh recommend
         * task.
         */
        private void showLatestRecommend(final ViewHolder holder) {
            KetaImageLoader.cancelDisplayTask(holder.clusterView);
            if (mIsShowLoadingTitle) {
                BrandUtils.setLoadingStatusTitle(false, holder.clusterTitle, mActivity.getString(2131231309),
                        mActivity.getString(2131231312), null);
                mIsShowLoadingTitle = false;
            } else {
                holder.clusterTitle.setText(2131231312);
            }

            if (holder.recommendTask != null) {
                holder.recommendTask.cancel(true);
            }

            holder.recommendTask = new SimpleTask<Pair<String, SpannableString>>() {
                @Override
                protected Pair<String, SpannableString> doInBackground() {
                    String recommendPhotoPath = null;
                    boolean hasOne = false;
                    boolean hasMore = false;
                    boolean isUnread = false;
                    String recommendName = null;

                    ArrayList<NewPhotoRecord.DisplayRecord> displayRecords = FaceShareHelper
                            .getNewPhotoRecordsFromDB(mActivity, true);
                    for (NewPhotoRecord.DisplayRecord displayRecord : displayRecords) {
                        if (!displayRecord.isSent()) {
                            int cnt = displayRecord.getAvailablePhotoCount();
                            if (cnt > 0) {

                                if (!hasOne) {
                                    isUnread = displayRecord.isUnRead();
                                    ArrayList<NewPhotoRecord.NewPhotoInfo> newPhotoInfoList = displayRecord.getAvailablePhotos();

                                    // 重新对newPhotoInfoList普通人脸照片按时间排序，取出最新的
                                    Collections.sort(newPhotoInfoList, new Comparator<NewPhotoRecord.NewPhotoInfo>() {
                                        @Override
                                        public int compare(NewPhotoRecord.NewPhotoInfo lhs, NewPhotoRecord.NewPhotoInfo rhs) {
                                            // Compares explicitly instead of subtracting, so the
                                            // long times cannot overflow an int result. With ld 5
                                            // and rd 9 it returns 1, so the newer rhs sorts first
                                            // and index 0 ends up as the newest photo.
                                            long ld = lhs.getDateTaken();
                                            long rd = rhs.getDateTaken();
                                            return ld > rd ? -1 : (ld < rd ? 1 : 0);
                                        }
                                    });

                                    String path = newPhotoInfoList.get(0).getPhotoRecord().getLocalFilePath();
                                    recommendPhotoPath = path;
                                    // Strangers get a fixed string as their name. For others the
                                    // nickname is looked up by user ID, and a missing map or card
                                    // leaves the name null, so no description is built.
                                    if (displayRecord.isStranger()) {
                                        recommendName = mActivity.getString(2131231310);
                                    } else {
                                        List<String> userIdList = new ArrayList<>();
                                        userIdList.add(String.valueOf(displayRecord.getUserId()));
                                        Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(mActivity, userIdList, false);
                                        if (userCardMap != null) {
                                            FaceShareManager.UserCard userCard = userCardMap.get(String.valueOf(displayRecord.getUserId()));
                                            if (userCard != null) {
                                                recommendName = userCard.getMiliaoNick();
                                            }
                                        }
                                    }
                                    hasOne = true;
                                } else {
                                    hasMore = true;
                                    break;
                                }
                            }// end for check availablePhotos cnt
                        }// end for check sent
                    }// end for displayRecords


                    SpannableString recommendDesc = null;
                    // The template depends on the unread flag, and a further string is added when
                    // more than one person has photos waiting.
                    if (!TextUtils.isEmpty(recommendName)) {
                        String template;
                        if (isUnread) {
                            template = mActivity.getString(2131231304, recommendName);
                        } else {
                            template = mActivity.getString(2131231303, recommendName);
                        }

                        if (hasMore) {
                            template += mActivity.getString(2131231302);
                        }
                        recommendDesc = new SpannableString(template);
                        // Bolds from the first occurrence of the name to three characters past its
                        // end. For the name "Ann" at index 4 the span is 4 to 10.
                        recommendDesc.setSpan(new StyleSpan(Typeface.BOLD), template.indexOf(recommendName),
                                template.indexOf(recommendName) + recommendName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    return Pair.create(recommendPhotoPath, recommendDesc);
                }

                @Override
                protected void onPostExecute(Pair<String, SpannableString> result) {
                    // A missing photo path shows the placeholder icon, and a missing description
                    // shows a default string.
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.first)) {
                            KetaImageLoader.loadSmallLocalFile(holder.clusterView, result.first, true, null);
                        } else {
                            holder.clusterView.setImageResource(2130837733);
                        }

                        if (!TextUtils.isEmpty(result.second)) {
                            holder.clusterDesc.setText(result.second);
                        } else {
                            holder.clusterDesc.setText(2131231305);
                        }
                    }
                }
            };

            mActivity.submit(holder.recommendTask);
        }

        @Override
        public int getItemCount() {
            // At least 1, since updateData always adds the recommendation row.
            return mCircleItems.size();
        }

        /**
         * Rebuilds the item list in place on each call and redraws every row. Positions and types
         * come only from this method.
         */
        public void updateData(List<CircleItem> circleItems, boolean showLoadMore) {
            if (mCircleItems == null) {
                mCircleItems = new ArrayList<>();
            } else {
                mCircleItems.clear();
            }

            CircleItem clusterRecommend = new CircleItem();
            clusterRecommend.type = 2;
            mCircleItems.add(clusterRecommend);

            if (circleItems != null) {
                mCircleItems.addAll(circleItems);
            }
            if (showLoadMore) {
                CircleItem loadMore = new CircleItem();
                loadMore.type = 1;
                mCircleItems.add(loadMore);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Static, so it is shared by every instance. setTitleTextView fills it, and setLoading passes
     * it when switching the title view's loading look on or off.
     */
    private static String TITLE_TEXT ;

    /**
     * Passed to BrandUtils.setLoadingStatusTitle alongside the title view on every setLoading
     * call.
     */
    private XWrapper<Runnable> mRunnableWrapper = new XWrapper<>();
    /**
     * Once true, a full local page no longer adds a load-more row. It becomes true when a page
     * comes back short or after refreshOnline, and no code in this class sets it back to false.
     */
    private boolean mAllLoaded = false;
    private TextView mTitleTextView;

    private void setLoading(boolean isLoading) {
        BrandUtils.setLoadingStatusTitle(isLoading, mTitleTextView, TITLE_TEXT,mRunnableWrapper);

    }

    public FaceShareRelationViewModel() {
    }

    /**
     * The cast requires a BaseFragmentActivity and throws ClassCastException otherwise. The
     * adapter starts with an empty list, so only the recommendation row shows until a load
     * finishes. The scan starts here, and its callbacks drive that row.
     */
    public void initListView(Activity activity, RecyclerView recyclerView) {
        mActivity = (BaseFragmentActivity) activity;
        this.mRecyclerView = recyclerView;
        dataAdapter = new CircleRecordListAdapter(activity, new ArrayList<CircleItem>());
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        recyclerView.setAdapter(dataAdapter);

        mPhotoScanHelper = new PhotoScanObserver(mActivity);
        mPhotoScanHelper.startScan();
    }

    public void onPause() {

    }

    /**
     * Cancels only fetch tasks whose status is RUNNING, then stops the photo scan.
     */
    public void onDestroy() {
        if (mFetchLocalRecordAsyncTask != null && mFetchLocalRecordAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mFetchLocalRecordAsyncTask.cancel(true);
        }

        if (mFetchOnlineRecordAsyncTask != null && mFetchOnlineRecordAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mFetchOnlineRecordAsyncTask.cancel(true);
        }

        if (mPhotoScanHelper != null) {
            mPhotoScanHelper.stopScan();
        }
    }

    private Account mAccount;

    private ImageView mCircleEmptyImage;

    /**
     * Cancels the previous local fetch, then reads up to mLocalQueryLimit circles, sorts them
     * newest first and merges pending shares in updateData. With loadCloud set, refreshOnline
     * starts only after the local list is shown, so the network result replaces it afterwards.
     * Nothing happens when no account is signed in.
     */
    public void loadCircleRecord(final boolean loadCloud) {

        if (BrandUtils.getXiaomiAccount() != null) {

            mAccount = BrandUtils.getXiaomiAccount();
            if(mAccount==null)
            {
                return;
            }

            if (mFetchLocalRecordAsyncTask != null) {
                mFetchLocalRecordAsyncTask.cancel(true);
            }

            mFetchLocalRecordAsyncTask = new SimpleTask<CircleRecordResult>() {
                @Override
                protected CircleRecordResult doInBackground() {
                    CircleRecordResult result = new CircleRecordResult();
                    if (isCancelled()) {
                        result = null;
                    } else {
                        // A limit of 0 is left after an empty page or an empty network list. It
                        // goes back to PAGE_SIZE, so an empty query is never issued.
                        if (mLocalQueryLimit == 0) {
                            mLocalQueryLimit = PAGE_SIZE;
                        }
                        ArrayList<CircleRecord> circleRecords = FaceShareHelper.getCircleRecords(null,
                                mLocalQueryLimit);
                        // A page that comes back exactly full may have more behind it, so the
                        // load-more row is added and the next limit grows by PAGE_SIZE.
                        if (circleRecords.size() == mLocalQueryLimit && !mAllLoaded) {
                            result.showLoadMore = true;
                            mLocalQueryLimit = mLocalQueryLimit + PAGE_SIZE;
                        } else {
                            mAllLoaded = true;
                            mLocalQueryLimit = circleRecords.size();
                        }
                        Log.d(TAG,"loadCircleRecord mLocalQueryLimit: "+mLocalQueryLimit);
                        if (isCancelled()) {
                            result = null;
                        } else {
                            result.circleRecords = getAllCircleRecords(circleRecords);
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(CircleRecordResult result) {
                    // An empty result leaves the adapter as it was and only shows the empty-list
                    // image.
                    if(result.circleRecords != null && result.circleRecords.size() > 0) {
                        mCircleRecords = result.circleRecords;
                        updateData(dataAdapter, result.circleRecords, result.showLoadMore);
                    }

                    mCircleEmptyImage.setVisibility((result.circleRecords == null || result.circleRecords.size() <= 0) ? View.VISIBLE : View.GONE);

                    if(loadCloud)
                        refreshOnline();
                }
            };

            mActivity.submit(mFetchLocalRecordAsyncTask);
        }
    }

    /**
     * Returns a sorted copy, so the caller's list keeps its order. Higher modify times come first:
     * lhs 200 and rhs 100 give -1, so lhs sorts first.
     */
    private ArrayList<CircleRecord> getAllCircleRecords(ArrayList<CircleRecord> circleRecords) {
        ArrayList<CircleRecord> allCircleRecords = new ArrayList<>();
        allCircleRecords.addAll(circleRecords);
        Collections.sort(allCircleRecords, new Comparator<CircleRecord>() {
            @Override
            public int compare(CircleRecord lhs, CircleRecord rhs) {
                int result = -1;
                if(rhs != null) {
                    long temp = lhs.getModifyTime() - rhs.getModifyTime();
                    if(temp > 0) {
                        result = -1;
                    } else {
                        result = (temp == 0) ? 0 : 1;
                    }
                }
                return result;
            }
        });
        return allCircleRecords;
    }

    /**
     * Does nothing when offline. Otherwise the title shows loading until the server's circles
     * arrive. The circles are then sorted and replace the list, any circle IDs the server reports
     * are badged as new, and paging is reset to the fetched size.
     */
    public void refreshOnline() {

        if (BrandUtils.isOnline(mActivity)) {

            setLoading(true);

            mFetchOnlineRecordAsyncTask = new SimpleTask<Pair<ArrayList<String>,ArrayList<CircleRecord>>>() {

                @Override
                protected Pair<ArrayList<String>,ArrayList<CircleRecord>> doInBackground() {
                    Pair<ArrayList<String>,ArrayList<CircleRecord>> circleRecordsPair = FaceShareManager.getCircles(mActivity);
                    ArrayList<CircleRecord> circleRecords = circleRecordsPair.second;
                    ArrayList<CircleRecord> allCircleRecords = getAllCircleRecords(circleRecords);
                    return Pair.create(circleRecordsPair.first,allCircleRecords);
                }

                @Override
                protected void onPostExecute(Pair<ArrayList<String>,ArrayList<CircleRecord>> circleRecords) {
                    setLoading(false);
                    // Only a non-null ID list counts as a successful refresh. The records are not
                    // applied without it.
                    if (circleRecords.first!=null) {
                        Log.d(TAG, "refresh firstPage");
                        for(String newBadgeCircleId : circleRecords.first) {
                            XLogger.log("markCircleNew circleId: ",newBadgeCircleId);
                            FaceShareManager.markCircleNew(mActivity,newBadgeCircleId);
                        }

                        mCircleRecords = circleRecords.second;
                        // Later local loads then ask for the same number of rows, and mAllLoaded
                        // keeps the load-more row away.
                        mLocalQueryLimit = mCircleRecords.size();
                        mAllLoaded = true;
                        Log.d(TAG,"refreshOnline mLocalQueryLimit: "+mLocalQueryLimit);
                        updateData(dataAdapter, circleRecords.second, false);
                    }

                    mCircleEmptyImage.setVisibility((circleRecords == null || circleRecords.second.size() <= 0) ? View.VISIBLE : View.GONE);
                }
            };
            mActivity.submit(mFetchOnlineRecordAsyncTask);
        }
    }

    /**
     * Merges pending shares into the passed list itself, then wraps each record in a CircleItem
     * and rebuilds the adapter. The list is mCircleRecords, so the merge persists there.
     */
    private void updateData(CircleRecordListAdapter dataAdapter, ArrayList<CircleRecord> circleRecords, boolean showLoadMore) {
        appendPendingRecord(circleRecords);
        ArrayList<CircleItem> circleItems = new ArrayList<>();
        for (CircleRecord cr : circleRecords) {
            CircleItem ci = new CircleItem();
            ci.circleRecord = cr;
            circleItems.add(ci);
        }
        dataAdapter.updateData(circleItems, showLoadMore);
    }

    /**
     * Works on a shallow clone of the pending list, so removals here leave ShareSendManager's list
     * alone. Both loops run backwards so that removing by index does not skip elements. Records
     * updated by a newer pending share, and pending shares with no matching circle, are put back
     * in modify-time order.
     */
    private void appendPendingRecord(ArrayList<CircleRecord> circleRecords) {
        //check pendings
        ShareSendManager ssm = ShareSendManager.getInstance();
        ArrayList<PendingShareRecord> pendingRecords = (ArrayList<PendingShareRecord>) ssm.getAllPendingShareRecords().clone();
        ArrayList<CircleRecord> modifiedList = new ArrayList<>();
        for (int i = circleRecords.size() - 1; i >= 0; i--) {
            CircleRecord cr = circleRecords.get(i);
            for (int j = pendingRecords.size() - 1; j >= 0; j--) {
                PendingShareRecord pr = pendingRecords.get(j);
                if (cr.getCircleId() == pr.getCircleId()) {
                    // Only a pending share created after the circle's last change updates it. For
                    // example, a pending time of 1500 against a modify time of 1200 moves the
                    // record's time to 1500 and makes the pending share its latest record.
                    if (pr.getCreateTime() > cr.getModifyTime()) {//更新记录
                        cr.setModifyTime(pr.getCreateTime());
                        cr.setLatestShareRecord(ShareRecord.createFromPendingRecord(pr));
                        // error code 6: waiting for wifi
                        if (!"fail".equals(cr.getStatus()) && pr.getErrCode() != 0 && pr.getErrCode() != 6)
                            cr.setStatus("fail");
                        // With the check above, error code 6 sets waiting_wifi, any other non-zero
                        // code sets fail, and 0 keeps the stored status.
                        if (!"waiting_wifi".equals(cr.getStatus()) && pr.getErrCode() == 6)
                            cr.setStatus("waiting_wifi");
                        circleRecords.remove(i);//移到后面
                        modifiedList.add(cr);
                    }
                    // A matched pending share is dropped whether it was newer or not, so it is
                    // never turned into an extra circle below.
                    pendingRecords.remove(j);
                }
            }
        }
        for (CircleRecord mr : modifiedList) {//插入到合适的位置
            boolean insered = false;
            // Inserts before the first older record, which keeps the list newest first. With times
            // 900, 700 and 400, a record at 800 lands at index 1, and one older than all of them
            // is appended.
            for (int i = 0; i < circleRecords.size(); i++) {
                CircleRecord r = circleRecords.get(i);
                if (r.getModifyTime() < mr.getModifyTime()) {
                    circleRecords.add(i, mr);
                    insered = true;
                    break;
                }
            }
            if (insered == false)
                circleRecords.add(mr);
        }
        for (PendingShareRecord pr : pendingRecords) {
            // A pending share for a circle not in the list becomes a record of its own and is
            // placed by the same newest-first rule.
            CircleRecord fakeRecord = CircleRecord.createFromPendingRecord(pr);
            boolean insered = false;
            for (int i = 0; i < circleRecords.size(); i++) {
                CircleRecord r = circleRecords.get(i);
                if (r.getModifyTime() < fakeRecord.getModifyTime()) {
                    circleRecords.add(i, fakeRecord);
                    insered = true;
                    break;
                }
            }
            if (insered == false)
                circleRecords.add(fakeRecord);
        }

    }

    /**
     * Page size and starting query limit. It is a compile-time constant, so mLocalQueryLimit can
     * use it even though it is declared further up.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Shown when a load returns no circles. It must be set before any load completes, because both
     * fetches use it.
     */
    public void setNoCircleImage(ImageView imageView) {
        this.mCircleEmptyImage = imageView;
    }

    /**
     * The circle ID must be a decimal long. Long.parseLong throws NumberFormatException otherwise.
     */
    public static void openFaceShareRelationDetailActivity(Context context, String circleId) {
        ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(
                Long.parseLong(circleId));

        ShareRecordDetailActivity.startActivity(context, b, 0);

    }

    /**
     * Used by the row click handler as the Context to start activities from.
     */
    public BaseFragmentActivity getContext() {
        return mActivity;
    }

    public void setContext(BaseFragmentActivity context) {
        this.mActivity = context;
    }

    /**
     * Saves the view's current text as the title that setLoading passes on each loading change.
     * Call it before refreshOnline.
     */
    public void setTitleTextView(TextView textView) {
        this.mTitleTextView = textView;
        TITLE_TEXT = textView.getText().toString();
    }
}
