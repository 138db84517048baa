/*
 * Shows shared circle photos as a grid that is split into sticky-header groups, with each header
 * showing a place and a relative capture time. initImageCollection runs two background phases in
 * order. It first builds the items from locally stored circle detail records. Then, if the device
 * is online, it fetches every circle again and rebuilds the same lists, while a loading title and
 * dialog are shown. The group list in mAllRelationImageListInfo is shared by the header callbacks
 * and the click handler, so it must match the items in the adapter. Badge counts arrive through
 * EventBus, but only while the activity is started; onResume reads the sticky event to pick up a
 * count posted while it was stopped.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareHelper.RecommendImageListInfo;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.CircleDetailRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateNotifiCenterWithoutAskPhotoEvent;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.PhotoRecord;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.cloud.common.XWrapper;

public class FaceShareMemoryActivity extends BaseFragmentActivity implements View.OnClickListener , EventBusListener<UpdateNotifiCenterWithoutAskPhotoEvent>{
    private StickyGridHeadersGridView mGridView;
    private ImageView mEmptyView;
    private ImageAdapter mAdapter;
    /**
     * Kept in fields so that onDestroy can cancel them. The online task is only created from
     * inside the local task's onPostExecute.
     */
    private SimpleTask<List<RecommendImageListInfo>> mFetchLocalRecordAsyncTask;
    private SimpleTask<List<RecommendImageListInfo>> mFetchOnlineRecordAsyncTask;
    /**
     * The same wrapper is passed to every setLoadingStatusTitle call, so the true and false calls
     * of setLoading work on shared state.
     */
    private XWrapper<Runnable> mRunnableWrapper = new XWrapper<Runnable>();
    /**
     * This holds one entry per header group. getNumHeaders, getCountForHeader, getHeaderView and
     * the click handler all index into it. It is first assigned on the background thread of the
     * local fetch, and later replaced on the UI thread by the online fetch.
     */
    private List<RecommendImageListInfo> mAllRelationImageListInfo;
    private Button mBack;
    private TextView mTitleTextView;
    /**
     * Holds the plain title text that setLoading restores. It is static, so every instance shares
     * the value last read in onCreate.
     */
    private static String TITLE_TEXT;
    /**
     * Created lazily by the online task's onPreExecute and then reused on later runs.
     */
    private LoadingDialog asyncDialog;

    /**
     * Each flat list item shows the first image of one RecommendImageListInfo. The header layout
     * is taken from mAllRelationImageListInfo, not from the list passed to the constructor.
     */
    public class ImageAdapter extends ArrayAdapter<RecommendImageListInfo> implements StickyGridHeadersBaseAdapter {
        private class ViewHolder {
            ImageView pic;
            TextView picNum;
            View picMask;
            SimpleTask<Object> asyncTask;
        }

        /**
         * getView and getHeaderView inflate through this field, so it must be assigned before the
         * adapter is attached to the grid. Both creation sites assign it straight after
         * construction.
         */
        public Activity mActivity;

        public ImageAdapter(Context context, List<RecommendImageListInfo> faceRecommendList) {
            super(context, 0, faceRecommendList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its ViewHolder as a tag, so findViewById runs
            // once per inflated row only.
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.discovery_memory_item, parent, false);
                holder = new ViewHolder();

                holder.picNum = (TextView) convertView.findViewById(R.id.pic_num);
                holder.picMask = convertView.findViewById(R.id.pic_mask);
                holder.pic = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                Log.d("FaceShareMemoryActivity", "here");
                holder = (ViewHolder) convertView.getTag();
            }

            if(holder.asyncTask != null){
                holder.asyncTask.cancel(true);
                ImageLoader.getInstance().cancelDisplayTask(holder.pic);
            }

            // Index 0 is read from imageServerIds and circleIds without any check, so every item
            // must hold at least one image and one circle id.
            String serverImageId = getItem(position).imageServerIds.get(0);
                    BrandUtils.loadImage(serverImageId, holder.pic, getItem(position).circleIds.get(0),
                            getItem(position).tryGetOrientationByIndex(0));

            // The listener is bound again on every bind so that it captures this position;
            // otherwise a recycled view would open the item it showed before.
            setOnClick(holder, position);
            return convertView;
        }

        private void setOnClick(ViewHolder holder, final int position) {
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's parentPosition selects its group. The group is sorted by date
                    // modified in place before its records are built, so the index passed below
                    // refers to the sorted order.
                    RecommendImageListInfo recommendImageListInfo = mAllRelationImageListInfo.get(getItem(position).parentPosition);
                    FaceShareHelper.sortImageInfobyDateModified(recommendImageListInfo);
                    // count the images of all groups before this one to get the index inside the group
                    int parentPosition = 0;
                    for (int i = 0; i < getItem(position).parentPosition; i++) {
                        parentPosition += mAllRelationImageListInfo.get(i).imageServerIds.size();
                    }
                    // Example: the groups hold 3 and 5 images, and the tapped item is at position
                    // 4 with parentPosition 1. The loop adds up 3, which gives index 1, the second
                    // image of group 1.
                    int index = position - parentPosition;
                    ArrayList<PhotoRecord> imageInfos = new ArrayList<PhotoRecord>();
                    // circleIds, creatorUserIdList and the orientations are read with the same
                    // index i, so they must be at least as long as imageServerIds.
                    for (int i = 0; i < recommendImageListInfo.imageServerIds.size(); i++) {
                        String id = recommendImageListInfo.imageServerIds.get(i);
                        int orientaion = recommendImageListInfo.tryGetOrientationByIndex(i);
                        long circleId = recommendImageListInfo.circleIds.get(i);
                        long ownerUserId = recommendImageListInfo.creatorUserIdList.get(i);

                        File f = BrandUtils.getDownloadImageFile(id);

                        PhotoRecord info = new PhotoRecord();
                        // The server image id must be a decimal number, because Long.parseLong
                        // throws NumberFormatException on anything else.
                        info.setImgId(Long.parseLong(id));
                        info.setOrientation(orientaion);
                        info.setCircleId(circleId);
                        info.setOwnerUserId(ownerUserId);

                        // A local path is set only when the downloaded file exists. Records
                        // without a path carry only ids and orientation.
                        if (f != null && f.exists()) {
                            info.setLocalFilePath(f.getAbsolutePath());
                        }
                        imageInfos.add(info);
                    }
                    // The viewer gets every image of the group and opens at the tapped one.
                    ImageReviewActivity.startActivity(FaceShareMemoryActivity.this, imageInfos, index);
                }
            });
        }

        @Override
        public int getCountForHeader(int header) {
            // A group's header spans as many cells as that group has image ids.
            return mAllRelationImageListInfo.get(header).imageServerIds.size();
        }

        @Override
        public int getNumHeaders() {
            return mAllRelationImageListInfo.size();
        }

        @Override
        public View getHeaderView(final int position, View convertView, ViewGroup parent) {
            HeadViewHolder holder;
            if (convertView == null) {
                holder = new HeadViewHolder();
                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.discovery_memory_item_header, parent, false);
                holder.location = (TextView) convertView.findViewById(R.id.location);
                holder.captureTime = (TextView) convertView.findViewById(R.id.capture_time);
                convertView.setTag(holder);
            } else {
                holder = (HeadViewHolder) convertView.getTag();
            }
            final HeadViewHolder finalHolder = holder;
            // A recycled header may still have a lookup in flight for its previous group.
            // Cancelling that lookup stops it from writing a stale place into this header.
            if(holder.asyncTask != null){
                holder.asyncTask.cancel(true);
            }
            holder.asyncTask = new SimpleTask<Object>(){

                @Override
                protected Object doInBackground() {
                    return FaceShareHelper.getLocationSmart(mAllRelationImageListInfo
                            .get(position).geoHash);
                }

                @Override
                protected void onPostExecute(Object object) {
                    // Views are not touched once the activity is finishing.
                    if(!isFinishing()) {
                        String address = (String)object;
                        // An empty or null address hides the location line, although the text is
                        // still set from the format string.
                        finalHolder.location.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
                        finalHolder.location.setText(String.format(getString(R.string.capture_location), address));
                    }
                }

            };
            submit(holder.asyncTask);

            // The capture time is shown relative to now, with seconds as the smallest unit, so it
            // reads like "5 minutes ago".
            holder.captureTime.setText(DateUtils.getRelativeTimeSpanString(
                    mAllRelationImageListInfo.get(position).recentTimeMillis,
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
            return convertView;
        }
    }

    /**
     * asyncTask stays with the recycled header view so that the next bind can cancel it.
     */
    public static class HeadViewHolder {
        TextView location;
        TextView captureTime;
        SimpleTask<Object> asyncTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_memory_grid);

        mBack = (Button) findViewById(R.id.back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.face_share_memory);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.grid);
        mEmptyView = (ImageView) findViewById(R.id.empty);
        // Image loading is paused while the grid is scrolled or flung, and resumes when scrolling
        // stops.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        mTitleTextView = (TextView) findViewById(R.id.title);
        // This is read after the title was set from face_share_memory, so setLoading restores that
        // string.
        TITLE_TEXT = mTitleTextView.getText().toString();
        initImageCollection(this, mGridView);
    }

    /**
     * The local result is shown first, and the online refresh then replaces it. When detail
     * records are null, an empty item list is returned and the group list is left as it was.
     */
    public void initImageCollection(final Activity activity, final GridView gridView) {
        mFetchLocalRecordAsyncTask = new SimpleTask<List<RecommendImageListInfo>>() {
            @Override
            protected List<RecommendImageListInfo> doInBackground() {
                List<RecommendImageListInfo> recommendImageListInfos;
                List<CircleDetailRecord> detailRecords = FaceShareHelper.getAllCircleDetailRecords();
                if (detailRecords != null) {
                    mAllRelationImageListInfo = FaceShareHelper.getRelationDetailTimeLocationInfo(detailRecords);
                    recommendImageListInfos = new ArrayList<RecommendImageListInfo>();
                    for (int i = 0; i < mAllRelationImageListInfo.size(); i++) {
                        // The group index i is passed along with each group. Groups that give null
                        // or no items add nothing.
                        List<RecommendImageListInfo> info = FaceShareHelper.getMemoryTimeLocationInfo(mAllRelationImageListInfo.get(i), i);
                        if (info != null && info.size() > 0) {
                            recommendImageListInfos.addAll(info);
                        }
                    }
                } else {
                    recommendImageListInfos = new ArrayList<RecommendImageListInfo>();
                }
                return recommendImageListInfos;
            }

            @Override
            protected void onPostExecute(List<RecommendImageListInfo> result) {
                // The adapter is built on the UI thread, after the background step has assigned
                // mAllRelationImageListInfo.
                mAdapter = new ImageAdapter(activity, result);
                mAdapter.mActivity = activity;
                gridView.setAdapter(mAdapter);

                // The empty image is shown only when there are zero items.
                mEmptyView.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);

                // Without a network, the grid keeps the local result and no loading state is
                // shown.
                if (BrandUtils.isOnline(FaceShareMemoryActivity.this)) {
                    setLoading(true);
                    // This task repeats the local build after fetching each circle from the
                    // server. It keeps its groups in a field so that onPostExecute can publish
                    // them on the UI thread.
                    mFetchOnlineRecordAsyncTask = new SimpleTask<List<RecommendImageListInfo>>() {
                        private List<RecommendImageListInfo> groups;

                        @Override
                        protected List<RecommendImageListInfo> doInBackground() {
                            List<RecommendImageListInfo> recommendImageListInfos;
                            List<CircleRecord> circleRecords = FaceShareHelper.getCircleRecords();
                            for(CircleRecord record: circleRecords) {
                                // isCancelled() is evaluated once per call, so a cancel that
                                // happens during a fetch only shows up in the next call.
                                FaceShareManager.getCircle(GalleryAppImpl.sGetAndroidContext(), record.getCircleId(), isCancelled());
                            }
                            List<CircleDetailRecord> detailRecords = FaceShareHelper.getAllCircleDetailRecords();
                            if (detailRecords != null) {
                                // This is left null when no detail records exist, which keeps the
                                // previous group list in onPostExecute.
                                groups = FaceShareHelper.getRelationDetailTimeLocationInfo(detailRecords);
                                recommendImageListInfos = new ArrayList<RecommendImageListInfo>();
                                for (int i = 0; i < groups.size(); i++) {
                                    List<RecommendImageListInfo> info = FaceShareHelper.getMemoryTimeLocationInfo(groups.get(i), i);
                                    if (info != null && info.size() > 0) {
                                        recommendImageListInfos.addAll(info);
                                    }
                                }
                            } else {
                                recommendImageListInfos = new ArrayList<RecommendImageListInfo>();
                            }
                            return recommendImageListInfos;
                        }

                        @Override
                        protected void onPreExecute() {
                            if (asyncDialog == null) {
                                asyncDialog = new LoadingDialog(FaceShareMemoryActivity.this);
                            }
                            asyncDialog.show();
                        }

                        @Override
                        protected void onPostExecute(List<RecommendImageListInfo> result) {
                            setLoading(false);
                            asyncDialog.dismiss();
                            if (groups != null) {
                                mAllRelationImageListInfo = groups;
                            }
                            // The existing adapter is refilled rather than replaced, so the grid
                            // keeps the same adapter instance.
                            if (mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.addAll(result);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new ImageAdapter(activity, result);
                                mAdapter.mActivity = activity;
                                gridView.setAdapter(mAdapter);
                            }

                            mEmptyView.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    };
                    // The online task is submitted only after the local result has been shown.
                    submit(mFetchOnlineRecordAsyncTask);
                }

            }
        };
        // The local task is submitted here; this is the start of the whole load.
        submit(mFetchLocalRecordAsyncTask);
    }

    private void setLoading(boolean isLoading) {
        BrandUtils.setLoadingStatusTitle(isLoading, mTitleTextView, TITLE_TEXT, mRunnableWrapper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task in the RUNNING state is cancelled. A PENDING or FINISHED task is left alone.
        if (mFetchLocalRecordAsyncTask != null && mFetchLocalRecordAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mFetchLocalRecordAsyncTask.cancel(true);
        }
        if (mFetchOnlineRecordAsyncTask != null && mFetchOnlineRecordAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mFetchOnlineRecordAsyncTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Events posted while the activity was stopped and unregistered are missed. The sticky
        // copy brings back the latest count.
        UpdateNotifiCenterWithoutAskPhotoEvent sticky = EventBus.getDefault().getStickyEvent(UpdateNotifiCenterWithoutAskPhotoEvent.class);
        if(sticky != null) {
            XLogger.log("onResume: " + sticky.notificationNumber);
            setBadge(sticky.notificationNumber);
        }
    }

    @Override
    public void onEvent(UpdateNotifiCenterWithoutAskPhotoEvent event) {
        XLogger.log("onEvent: "  +  event.notificationNumber);
        setBadge(event.notificationNumber);
    }
	
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onEvent is called only between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that has this activity as its click listener.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public void setBadge(int number) {}
}
