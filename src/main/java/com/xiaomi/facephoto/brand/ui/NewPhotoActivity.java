/*
 * Shows a list of pending new-photo records, one card per known user, stranger record or
 * group-photo date, and lets the user open or dismiss each card. Each onResume starts a background
 * loader that reads the records from the local database and fetches user cards for non-stranger
 * records. The result sets mUserInfos and then feeds the adapter, which wraps each record that
 * still has photos into a NewPhotoItem. Binding fills the header according to the record kind,
 * loads as many thumbnails as the row layout has slots for, and wires the close, send and content
 * buttons. The empty-state layout is toggled from the adapter count after every data change.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.FaceShareManager.UserCard;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.SquareImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class NewPhotoActivity extends BaseActivity {

    /**
     * Empty-state layout, made visible by updateUI only while the adapter has no items.
     */
    private ViewGroup mLytEmpty;
    private TextView mTxvTitle;
    private RecyclerView mRcvList;

    private NewPhotoAdapter mAdapter;
    /**
     * Title text captured once in initUI and passed back to setLoadingStatusTitle both when a load
     * starts and when it finishes.
     */
    private String mTitle;
    /**
     * User cards keyed by the decimal string of a user id. Each finished load replaces this map,
     * and the NewPhotoItem constructor reads it, so it has to be set before the adapter is
     * refilled.
     */
    private Map<String, UserCard> mUserInfos;
    /**
     * Most recently started loader; loadData cancels the previous one before replacing this
     * reference.
     */
    private NewPhotoRecordLoader mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_photo);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KetaStatSdkHelper.recordEnterNewPhotoActivity();
        // Reloading here rebuilds the list every time the screen returns to the foreground, for
        // example after the detail screen closes.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoader.cancel(true);
    }

    private void initUI() {
        mLytEmpty = (ViewGroup) findViewById(R.id.lyt_empty);
        mRcvList = (RecyclerView) findViewById(R.id.rcv_new_photo_list);
        mTxvTitle = getTitleView();
        mAdapter = new NewPhotoAdapter();
        mRcvList.setLayoutManager(new LinearLayoutManager(this));
        mRcvList.addItemDecoration(new NewPhotoDecoration());
        mRcvList.setAdapter(mAdapter);

        mTitle = String.valueOf(getTitle());
    }

    /**
     * Adds 10dp of space below every row except the last, so rows are separated without a gap
     * after the final one.
     */
    private class NewPhotoDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildLayoutPosition(view);
            int count = parent.getLayoutManager().getItemCount();
            // With 3 items, positions 0 and 1 get the bottom gap and position 2 does not.
            if (pos < count - 1) {
                outRect.bottom = BrandUtils.dp2px(NewPhotoActivity.this, 10);
            }
        }
    }

    private void updateUI() {
        if (mAdapter.getItemCount() > 0) {
            mLytEmpty.setVisibility(View.GONE);
        } else {
            mLytEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Cancels a loader still running from an earlier resume before a new one is created and
        // started.
        if (mLoader != null) {
            mLoader.cancel(true);
        }
        mLoader = new NewPhotoRecordLoader();
        mLoader.execute();
    }

    private class NewPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<NewPhotoItem> mItems = new ArrayList<>();

        NewPhotoAdapter() {
        }

        /**
         * A null list leaves the current items in place. Otherwise the list is rebuilt and records
         * with no available photos are dropped, so a record whose photos are all gone shows no
         * card.
         */
        void updateData(ArrayList<NewPhotoRecord.DisplayRecord> records) {
            if (records != null) {
                mItems.clear();
                for (NewPhotoRecord.DisplayRecord record : records) {
                    if (record.getAvailablePhotoCount() > 0) {
                        mItems.add(new NewPhotoItem(record));
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_photo,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, int pos) {
            final NewPhotoItem item = mItems.get(pos);
            // The header depends on the record kind, checked in this order: group photo, then
            // stranger, then a known user.
            if (item.isGroupPhoto) {
                int formatFlag = DateUtils.FORMAT_SHOW_DATE;
                // The year is added only when the record date falls in a different calendar year
                // than now; a date from this year shows the date alone.
                if (!KetaDateUtils.isSameYear(item.displayRecord.getDate(),
                        System.currentTimeMillis())) {
                    formatFlag |= DateUtils.FORMAT_SHOW_YEAR;
                }
                String txDate = DateUtils.formatDateTime(NewPhotoActivity.this,
                        item.displayRecord.getDate(), formatFlag);
                vh.txvNewPhoto.setVisibility(View.GONE);
                vh.txvName.setText(getString(R.string.group_photo_album_name_fmt, txDate));
                vh.civAvatar.setImageResource(R.drawable.ic_default_group_photo);
                vh.imvFriend.setVisibility(View.GONE);
            } else if (item.isStranger) {
                // Stranger cards use the first photo after sorting, which is the newest one, as
                // the avatar source.
                final NewPhotoRecord.NewPhotoInfo photoInfo = item.photoInfos.get(0);
                // The load size divides the avatar dimension by the face width fraction, e.g. a
                // 100px avatar and a face 0.25 of the photo width give 400px.
                int size = (int)(getResources().getDimensionPixelSize(R.dimen.new_photo_avatar_size) / photoInfo
                        .getFaceInfo().getWidth());
                boolean loadBigThumbnail = BrandUtils.isWifiConnected(NewPhotoActivity.this);
                // Photos with a local file are decoded from disk and cropped around the face in
                // the listener below; the others go through KetaImageLoader together with the face
                // info.
                if (!TextUtils.isEmpty(photoInfo.getPhotoRecord().getLocalFilePath())) {
                    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                            .showImageOnLoading(R.drawable.ic_album_loading)
                            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_album_retry)
                            .considerExifParams(true)
                            .build();
                    ImageLoader.getInstance().displayImage(Uri.fromFile(
                            new File(photoInfo.getPhotoRecord().getLocalFilePath())).toString(),
                            new ImageViewAware(vh.civAvatar),
                            defaultOptions, new ImageSize(1000, 1000), new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Crops a box twice the face size, centred on the face, and shrinks it
                            // symmetrically wherever it would cross an image edge. Example: width
                            // 1000, face x 0.05 and face width 0.2 give cx 150 and scaledW 400;
                            // 150 - 200 is below 0, so scaledW becomes 300 and x becomes 0.
                            int height = loadedImage.getHeight();
                            int width = loadedImage.getWidth();
                            double cx = width * photoInfo.getFaceInfo().getX()
                                    + width * photoInfo.getFaceInfo().getWidth() / 2;
                            double cy = height * photoInfo.getFaceInfo().getY()
                                    + height * photoInfo.getFaceInfo().getHeight() / 2;
                            double scaledW = width * photoInfo.getFaceInfo().getWidth() * 2;
                            double scaledH = height * photoInfo.getFaceInfo().getHeight() * 2;
                            if (cx - scaledW / 2 < 0) scaledW = cx * 2; // left
                            if (scaledW / 2 + cx > width) scaledW = (width - cx) * 2; // right
                            if (cy - scaledH / 2 < 0) scaledH = cy * 2; // top
                            if (scaledH / 2 + cy > height) scaledH = (height - cy) * 2; // bottom
                            // Truncation to int can still push the box one pixel past an edge, so
                            // x, y and the draw sizes are clamped again before cropping.
                            int x = (int) (cx - scaledW / 2);
                            if (x < 0) x = 0;
                            int y = (int) (cy - scaledH / 2);
                            if (y < 0) y = 0;
                            int drawWidth = (int) scaledW;
                            if (x + drawWidth > width) drawWidth = width - x; // right
                            int drawHeight = (int) scaledH;
                            if (y + drawHeight > height) drawHeight = height - y; //bottom
                            // A zero-size box, e.g. when cx is 0 because the face touches the left
                            // edge, falls back to the loading drawable, since createBitmap rejects
                            // a zero width or height.
                            if (drawWidth > 0 && drawHeight > 0) {
                                Bitmap croppedBitmap = Bitmap.createBitmap(loadedImage, x, y, drawWidth, drawHeight);
                                vh.civAvatar.setImageBitmap(croppedBitmap);
                            } else {
                                vh.civAvatar.setImageResource(R.drawable.ic_album_loading);
                            }
                        }
                    }, null);
                } else {
                    KetaImageLoader.loadOwnedImage(vh.civAvatar, photoInfo.getImageId(),
                            photoInfo.getOrientation(), size, size, loadBigThumbnail, 0,
                            photoInfo.getFaceInfo(), null);
                }
                vh.txvName.setText(R.string.stranger_album_name);
                vh.imvFriend.setVisibility(View.GONE);
                // When the first photo has a local file, the label is prefixed with a fixed
                // literal; known-user cards below follow the same rule.
                if (!TextUtils.isEmpty(photoInfo.getPhotoRecord().getLocalFilePath())) {
                    vh.txvNewPhoto.setText("本地"+getString(R.string.item_new_photo));
                } else {
                    vh.txvNewPhoto.setText(R.string.item_new_photo);
                }
                vh.txvNewPhoto.setVisibility(View.VISIBLE);
            } else {
                // String.valueOf turns a null nickname into the text null instead of throwing.
                vh.txvName.setText(String.valueOf(item.userCard.getMiliaoNick()));
                // The user id string must be numeric, because Long.parseLong throws otherwise.
                KetaImageLoader.loadProfileAvatarImage(vh.civAvatar,
                        Long.parseLong(item.userCard.getUserId()));
                vh.imvFriend.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.photoInfos.get(0).getPhotoRecord().getLocalFilePath())) {
                    vh.txvNewPhoto.setText("本地"+getString(R.string.item_new_photo));
                } else {
                    vh.txvNewPhoto.setText(R.string.item_new_photo);
                }
                vh.txvNewPhoto.setVisibility(View.VISIBLE);
            }
            vh.txvPhotoCount.setText(getString(R.string.item_photo_count, item.photoInfos.size()));
            vh.imvNew.setVisibility(item.isItemUnread ? View.VISIBLE : View.GONE);

            // Thumbnails loaded by id are requested as squares a quarter of the screen width on
            // each side.
            int size = UiUtils.getScreenSize(NewPhotoActivity.this).width / 4;
            // Collects the row's image slots in layout order; only the first min(slots, photos) of
            // them are filled.
            ArrayList<SquareImageView> sivs = getAllImageViewsInViewGroup(vh.lytPhotos);
            for (int i = 0; i < sivs.size() && i < item.photoInfos.size(); i++) {
                NewPhotoRecord.NewPhotoInfo photoInfo = item.photoInfos.get(i);
                if (!TextUtils.isEmpty(photoInfo.getPhotoRecord().getLocalFilePath())) {
                    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                            .showImageOnLoading(KetaImageLoader.getDefaultLoadingDrawable())
                            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_album_retry)
                            .considerExifParams(true).build();
                    ImageLoader.getInstance().displayImage(Uri.fromFile(
                            new File(photoInfo.getPhotoRecord().getLocalFilePath())).toString(),
                            sivs.get(i), defaultOptions);
                } else {
                    KetaImageLoader.loadOwnedImage(sivs.get(i), photoInfo.getImageId(),
                            photoInfo.getOrientation(), size, size, false);
                }
            }
            // A positive diffCount means there are more photos than slots. In that case the mask
            // is shown with diffCount + 1, e.g. 6 photos in 4 slots give 2 and the text 3.
            int diffCount = item.photoInfos.size() - sivs.size();
            if (diffCount == 0) {
                vh.lytMask.setVisibility(View.GONE);
            } else if (diffCount > 0) {
                vh.lytMask.setVisibility(View.VISIBLE);
                vh.txvMore.setText(String.valueOf(diffCount + 1));
            }
            // Visibility is set on the ancestor of each slot that is a direct child of lytPhotos,
            // found by comparing parent ids, so the whole cell is affected. When there are fewer
            // photos than slots, the extra slots become INVISIBLE and keep their space.
            for (int i = 0; i < sivs.size(); i++) {
                View v = sivs.get(i);
                while (((View)v.getParent()).getId() != vh.lytPhotos.getId()) {
                    v = (View) v.getParent();
                }
                v.setVisibility(i < item.photoInfos.size() ? View.VISIBLE
                        : diffCount < 0 ? View.INVISIBLE : View.VISIBLE);
            }

            // Dismissing removes the card at once. The cloud close runs in a background task,
            // while the database delete, list removal and empty-state refresh run on the UI thread
            // without waiting for it.
            vh.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KetaStatSdkHelper.recordNewPhotoActivityClickClose();
                    Context context = NewPhotoActivity.this;
                    new SimpleTask<Object>() {
                        @Override
                        protected Object doInBackground() {
                            FaceShareHelper.closeNewPhotoRecordFromCloud(context, item.displayRecord);
                            return null;
                        }
                    }.execute();
                    FaceShareHelper.deleteNewPhotoRecordFromDB(context, item.displayRecord);
                    mItems.remove(pos);
                    notifyDataSetChanged();
                    updateUI();
                }
            });
            vh.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewPhotoDetailActivity(item);
                }
            });
            vh.lytContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KetaStatSdkHelper.recordNewPhotoActivityClickShowDetail();
                    startNewPhotoDetailActivity(item);
                }
            });
        }

        /**
         * Stranger records and records without a user card pass a null name. The record's user id
         * and database id are passed along with it.
         */
        private void startNewPhotoDetailActivity(NewPhotoItem item) {
            String userName = null;
            if (item.userCard != null) {
                userName = item.userCard.getMiliaoNick();
            }
            NewPhotoDetailActivity.startActivity(NewPhotoActivity.this,
                    item.displayRecord.getUserId(),
                    item.displayRecord.getDBId(),
                    userName,
                    false);
        }

        /**
         * Depth-first search of the row layout for SquareImageView children, recursing into nested
         * groups and keeping child order. It returns null, not an empty list, when none are found.
         */
        private ArrayList<SquareImageView> getAllImageViewsInViewGroup(ViewGroup v) {
            ArrayList<SquareImageView> views = null;
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                if (child instanceof SquareImageView) {
                    if (views == null) {
                        views = new ArrayList<>();
                    }
                    views.add((SquareImageView)child);
                } else if (child instanceof ViewGroup) {
                    ArrayList<SquareImageView> subViews = getAllImageViewsInViewGroup((ViewGroup) child);
                    if (subViews != null) {
                        if (views == null) {
                            views = new ArrayList<>();
                        }
                        views.addAll(subViews);
                    }
                }
            }
            return views;
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }
    }

    /**
     * Row model built from one record. It reads mUserInfos at construction time, so the user cards
     * must be assigned before items are created.
     */
    private class NewPhotoItem {
        NewPhotoRecord.DisplayRecord displayRecord;
        ArrayList<NewPhotoRecord.NewPhotoInfo> photoInfos;
        boolean isGroupPhoto;
        boolean isStranger;
        boolean isItemUnread;
        UserCard userCard;

        NewPhotoItem(NewPhotoRecord.DisplayRecord record) {
            displayRecord = record;
            // The record's available-photo list is sorted in place below.
            photoInfos = record.getAvailablePhotos();
            userCard = mUserInfos.get(String.valueOf(record.getUserId()));
            isStranger = record.isStranger();
            isItemUnread = displayRecord.isUnRead();
            isGroupPhoto = displayRecord.isGroupPhoto();
            // Sorts newest first by date taken. Comparing the values instead of subtracting them
            // avoids a long difference overflowing into an int of the wrong sign.
            Collections.sort(photoInfos, new Comparator<NewPhotoRecord.NewPhotoInfo>() {
                @Override
                public int compare(NewPhotoRecord.NewPhotoInfo lhs, NewPhotoRecord.NewPhotoInfo rhs) {
                    long ld = lhs.getDateTaken();
                    long rd = rhs.getDateTaken();
                    return ld > rd ? -1 : (ld < rd ? 1 : 0);
                }
            });
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * view tree each time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        View btnClose;
        TextView txvName;
        TextView txvNewPhoto;
        View imvNew;
        ImageView imvFriend;
        CircularImageView civAvatar;
        TextView txvPhotoCount;
        ViewGroup lytPhotos;
        ViewGroup lytMask;
        TextView txvMore;
        Button btnSend;
        ViewGroup lytContent;

        public ViewHolder(View itemView) {
            super(itemView);
            txvName = (TextView) itemView.findViewById(R.id.txv_name);
            lytPhotos = (ViewGroup) itemView.findViewById(R.id.lyt_photos);
            civAvatar = (CircularImageView) itemView.findViewById(R.id.civ_avatar);
            btnClose = itemView.findViewById(R.id.imv_close);
            btnSend = (Button) itemView.findViewById(R.id.btn_send);
            txvMore = (TextView) itemView.findViewById(R.id.txv_more);
            lytMask = (ViewGroup) itemView.findViewById(R.id.lyt_mask);
            imvFriend = (ImageView) itemView.findViewById(R.id.imv_friend);
            imvNew = itemView.findViewById(R.id.imv_new);
            lytContent = (ViewGroup) itemView.findViewById(R.id.lyt_content);
            txvPhotoCount = (TextView) itemView.findViewById(R.id.txv_photo_count);
            // txvNewPhoto points at the description view that carries the new-photo label during
            // binding.
            txvNewPhoto = (TextView) itemView.findViewById(R.id.txv_description);
        }
    }

    /**
     * Reads records and user cards off the UI thread and hands them over together, so each adapter
     * update pairs the records with the user map fetched for them.
     */
    private class NewPhotoRecordLoader
            extends AsyncTask<Object,NewPhotoRecordLoader.DataResult, NewPhotoRecordLoader.DataResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Switches the title to its loading state before the background work starts;
            // onPostExecute switches it back.
            BrandUtils.setLoadingStatusTitle(true, mTxvTitle, mTitle, null);
        }

        @Override
        protected DataResult doInBackground(Object... params) {
            Context context = NewPhotoActivity.this;
            ArrayList<NewPhotoRecord.DisplayRecord> records = FaceShareHelper.getNewPhotoRecordsFromDB(context, true);
            Map<String, UserCard> userInfos = getUserInfos(context, records);
            return new DataResult(userInfos, records);
        }

        /**
         * Strangers are skipped because the adapter does not look up cards for them. The id list
         * can be empty, for example when records is null or every record is a stranger.
         */
        private Map<String, UserCard> getUserInfos(Context context, ArrayList<NewPhotoRecord.DisplayRecord> records) {
            ArrayList<Long> userIds = new ArrayList<>();
            if (records != null) {
                for (NewPhotoRecord.DisplayRecord record : records) {
                    if (record.isStranger()) continue;
                    userIds.add(record.getUserId());
                }
            }
            return FaceShareManager.queryUserInfo(context, userIds, false);
        }

        /**
         * Applies an intermediate result the same way as the final one but leaves the loading
         * title on.
         */
        @Override
        protected void onProgressUpdate(DataResult... values) {
            NewPhotoRecordLoader.DataResult result = values[0];
            mUserInfos = result.userInfos;
            mAdapter.updateData(result.newPhotoRecords);
            updateUI();
        }

        @Override
        protected void onPostExecute(DataResult result) {
            // mUserInfos is assigned before updateData because NewPhotoItem reads it while
            // wrapping each record.
            mUserInfos = result.userInfos;
            mAdapter.updateData(result.newPhotoRecords);
            updateUI();
            BrandUtils.setLoadingStatusTitle(false, mTxvTitle, mTitle, null);
        }

        /**
         * Pairs the user map with the records it was fetched for, so both reach the UI thread in
         * one object.
         */
        class DataResult {
            Map<String, UserCard> userInfos;
            ArrayList<NewPhotoRecord.DisplayRecord> newPhotoRecords;
            DataResult(Map<String, UserCard> userInfos, ArrayList<NewPhotoRecord.DisplayRecord> newPhotoRecords) {
                this.userInfos = userInfos;
                this.newPhotoRecords = newPhotoRecords;
            }
        }
    }
}
