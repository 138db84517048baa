/*
 * Shows one friend's photos from a single day in a four-column sectioned grid and lets the user
 * tick them. onCreate takes the shared RecommendImageListInfo from the application delegate,
 * titles the screen with its date, and submits a background task that looks up the friend's
 * display name. Only in that task's onPostExecute are the select-all checkbox, the back and add
 * buttons, and the ImageAdapter set up. The adapter flattens the list into an ItemInfo array of
 * header, photo and placeholder entries, shares that array with the item decoration, and writes
 * every checkbox change straight into the list's selected flags. Tapping a photo opens
 * ImageReviewActivity with request code 1, and onActivityResult copies the indexes it returns back
 * into those flags.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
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
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper.RecommendImageListInfo;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.ItemDecorationAlbumColumns;
import com.xiaomi.facephoto.brand.util.NewPhotoSelectItemDecorationAlbumColumns;
import com.xiaomi.facephoto.data.PhotoRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the back and add buttons itself, and as a dialog dismiss listener it refreshes
 * the grid after a delay.
 */
public class KetaFriendNewPhotoSelectActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ImageAdapter mDataAdapter;
    private CheckBox mSelectCheckBox;
    private View mBackView;
    private Button mShare;
    /**
     * Time in milliseconds of the last add-button click that was acted on; onClick ignores clicks
     * that come within 500 ms of it.
     */
    private long mLastClickTime;
    /**
     * Written on the worker thread by mLoadRecommend and read by the adapter when it binds a
     * type-0 header, which only happens after onPostExecute has created the adapter.
     */
    private String mUserName;
    private String mUserId;
    private SimpleTask<Integer> mLoadRecommend;
    /**
     * The same object the application delegate holds, so the select-all box, the photo checkboxes
     * and the review result all change its selected flags in place.
     */
    private RecommendImageListInfo mMoreTodayListInfo;
    private LoadingDialog mLoadingDialog;
    /**
     * Created in onCreate before any adapter exists, because initListPositionInfo removes it and
     * registers it again with each new item array.
     */
    NewPhotoSelectItemDecorationAlbumColumns itemDecorationAlbumColumns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_photo_select_layout);
        // With no list there is nothing to show, so the activity closes, and the return skips all
        // further view setup.
        mMoreTodayListInfo = GalleryAppImpl.sApplicationDelegate.sMoreTodayListInfo;
        if (mMoreTodayListInfo == null) {
            finish();
            return;
        }

        TextView title = (TextView) findViewById(R.id.title);
        // The date is split by character position, e.g. "20160523" gives month "05" and day "23"
        // for the title.
        Pair<String, String> monthDay = parseTimeGetMonthDayPair(mMoreTodayListInfo.date);
        title.setText(String.format("%s月%s日拍摄的照片", monthDay.first, monthDay.second));

        // Id of the friend whose name the background task looks up.
        mUserId = getIntent().getStringExtra("userId");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LayoutManager(this));
        itemDecorationAlbumColumns = new NewPhotoSelectItemDecorationAlbumColumns(BrandUtils.dp2px(this, 1.33f), 4);
        mLoadRecommend = new SimpleTask<Integer>() {

            public Map<String, FaceShareManager.UserCard> mUserInfoMap;

            @Override
            protected void onPreExecute() {
                // The dialog is built once and reused; it is shown only when the activity is not
                // finishing and the dialog is not already showing.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(KetaFriendNewPhotoSelectActivity.this);
                }
                mLoadingDialog.dismiss();
                if (!isFinishing() && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }

            @Override
            protected Integer doInBackground() {

                List<String> userIds = new ArrayList<String>();
                userIds.add(mUserId);
                Map<String, FaceShareManager.UserCard> map = FaceShareManager.queryUserInfo(KetaFriendNewPhotoSelectActivity.this, userIds, false);
                FaceShareManager.UserCard card = map.get(mUserId);
                // Turns the queried card and the id into the name shown in headers.
                mUserName = BrandUtils.getDisplayMiliaoName(card, mUserId);
                ArrayList<String> userId = new ArrayList<String>();
                userId.add(mUserId);
                mUserInfoMap = FaceShareManager.queryUserInfo(KetaFriendNewPhotoSelectActivity.this, userId, isCancelled());

                // onPostExecute ignores this value; the task's results are the fields it sets.
                return null;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // The controls are wired here rather than in onCreate, so select-all and the add
                // button only work once the name is loaded, and the select-all listener can rely
                // on mDataAdapter, which is created further down in this method.
                mLoadingDialog.dismiss();

                mShare = (Button) findViewById(R.id.create_album);
                mSelectCheckBox = (CheckBox) findViewById(R.id.check_box);
                mSelectCheckBox.setVisibility(View.VISIBLE);
                // Unchecked before the listener is attached, so this reset does not clear any
                // flags.
                mSelectCheckBox.setChecked(false);
                mSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean select = isChecked;
                        // Sets every flag in the outer list and in todayImages to the box's state,
                        // then rebuilds the item array and rebinds every cell so each checkbox
                        // shows the new value.
                        for (int i = 0; i < mMoreTodayListInfo.imageServerIds.size(); i++) {
                            mMoreTodayListInfo.selected.set(i, select);
                        }
                        if (mMoreTodayListInfo.todayImages != null) {
                            for (int i = 0; i < mMoreTodayListInfo.todayImages.imageServerIds.size(); i++) {
                                mMoreTodayListInfo.todayImages.selected.set(i, select);
                            }
                        }
                        mDataAdapter.initListPositionInfo();
                        mDataAdapter.notifyDataSetChanged();
                    }
                });
                mBackView = findViewById(R.id.back);
                mBackView.setOnClickListener(KetaFriendNewPhotoSelectActivity.this);
                mShare.setText("添加选中照片");
                mShare.setOnClickListener(KetaFriendNewPhotoSelectActivity.this);
                // If the list is present the adapter is built on it and attached; otherwise the
                // activity closes.
                if (mMoreTodayListInfo != null) {
                    mDataAdapter = new ImageAdapter(KetaFriendNewPhotoSelectActivity.this, mMoreTodayListInfo);
                    mRecyclerView.setAdapter(mDataAdapter);
                } else {
                    finish();
                }

            }
        };
        submit(mLoadRecommend);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the activity is destroyed is cancelled.
        if (mLoadRecommend != null && mLoadRecommend.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadRecommend.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
        if (v.getId() == R.id.create_album) {
            // Debounce: a tap at t=1000 ms is accepted, and a second tap at t=1300 ms gives 300,
            // which is not over 500, so it is dropped.
            if ((System.currentTimeMillis() - mLastClickTime) > 500) {
                mLastClickTime = System.currentTimeMillis();
                handleSend();
            }
        }
    }

    /**
     * Only closes the screen; the choices are already stored in the shared list's selected flags.
     */
    private void handleSend() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 replaces the delegate's sImageRecommendListInfo with a fresh
                // object and closes with RESULT_OK.
                case 0:
                    setResult(RESULT_OK);
                    GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo = new RecommendImageListInfo();
                    finish();
                    break;
                // Request code 1 is the one used when a photo is opened for review in the
                // adapter's click handler; the returned indexes become that list's new selection.
                case 1:
                    ArrayList<Integer> result = data.getIntegerArrayListExtra("result_key_selected_indexes");
                    mDataAdapter.updateReviewSelected(result);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until the load finishes; otherwise a rebind shows flags that
        // onActivityResult, which Android calls before onResume, may have just changed.
        if (mDataAdapter != null) {
            mDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Waits one second on a worker thread, then posts the refresh to the main thread, since
        // the adapter must only be touched there.
        submit(new SimpleTask<Object>() {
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

    /**
     * Returns month and day taken from characters 4–6 and 6–8 of an 8-character string, e.g.
     * "20160523" gives ("05", "23"); any other length or null gives null.
     */
    private Pair<String, String> parseTimeGetMonthDayPair(String date) {
        Pair<String, String> monthDay = null;
        if (date != null && date.length() == 8) {
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            monthDay = Pair.create(month, day);
        }
        return monthDay;
    }

    /**
     * Maps flat adapter positions to ItemInfo entries and binds headers, photo cells with
     * checkboxes, and a trailing placeholder.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private final RecommendImageListInfo mMoreTodayListInfo;
        private ItemInfo[] mItemInfoArray;
        private KetaFriendNewPhotoSelectActivity mActivity;
        /**
         * Adapter position of the photo last opened for review; updateReviewSelected uses it to
         * pick which list receives the returned selection.
         */
        private int mReviewItemPos;

        public ImageAdapter(KetaFriendNewPhotoSelectActivity activity, RecommendImageListInfo moreTodayListInfo) {
            this.mActivity = activity;
            this.mMoreTodayListInfo = moreTodayListInfo;
            initListPositionInfo();
        }

        /**
         * With three images in todayImages the array is header(1,-1,0), three photos (3,j,1) for j
         * = 0..2, and placeholder(-1,-1,4), five items in all; with todayImages null it holds only
         * placeholder(-1,-1,0). The outer list's own ids get no entries.
         */
        private void initListPositionInfo() {
            ArrayList<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
            int currentPosition = -1;
            int size;
            if (mMoreTodayListInfo.todayImages != null) {
                int sectionPos;
                itemInfoList.add(new ItemInfo(1, -1, ++currentPosition));

                sectionPos = currentPosition + 1;
                for (int j = 0; j < mMoreTodayListInfo.todayImages.imageServerIds.size(); ++j) {
                    itemInfoList.add(new ItemInfo(3, j, sectionPos));
                }
            }

            size = itemInfoList.size();
            itemInfoList.add(new ItemInfo(-1, -1, size));
            mItemInfoArray = itemInfoList.toArray(new ItemInfo[itemInfoList.size()]);
            // Removing first keeps the decoration from being added twice and lets it read the new
            // array.
            mRecyclerView.removeItemDecoration(itemDecorationAlbumColumns);
            itemDecorationAlbumColumns.mItemInfoArray = mItemInfoArray;
            mRecyclerView.addItemDecoration(itemDecorationAlbumColumns);
        }

        @Override
        public int getItemCount() {
            return mItemInfoArray.length;
        }


        @Override
        public int getItemViewType(int position) {
            ItemInfo info = mItemInfoArray[position];
            switch (info.mType) {
                case 1:
                    return 0;
                case 3:
                    return 1;
                case -1:
                    return 2;
                default:
                    return -1;
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = null;
            if (viewType == 0) {
                view = inflater.inflate(R.layout.view_todays_picture_item_title, parent, false);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.view_recommend_picture_item, parent, false);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.view_grid_section_placeholder, parent, false);
            }
            return new ImageViewHolder(view);
        }

        /**
         * Returns the outer list whatever entry is passed.
         */
        private RecommendImageListInfo getListByItemInfo(ItemInfo itemInfo) {
            return mMoreTodayListInfo;
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int outerPosition) {
            // Each item gets grid layout params with four columns and its section's first
            // position, which the SuperSLIM layout manager uses to group items into sections.
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
            lp.setSlm(GridSLM.ID);
            lp.setNumColumns(4);
            ItemInfo itemInfo = mItemInfoArray[outerPosition];
            lp.setFirstPosition(itemInfo.mSectionFirstPosition);
            holder.itemView.setLayoutParams(lp);
            int currentViewType = getItemViewType(outerPosition);
            if (currentViewType == 1) {
                holder.pic = (ImageView) holder.itemView.findViewById(R.id.pic);
                holder.checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
                holder.imageCount = null;
                final RecommendImageListInfo list =
                        itemInfo.mType == 2 ? mMoreTodayListInfo : mMoreTodayListInfo.todayImages;

                final int position = itemInfo.mIndex;
                // The listener is set before the setChecked call below, so restoring a recycled
                // cell's state also sets or clears the dark mask.
                holder.checkBox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton vw, boolean isChecked) {
                                // The flag is kept in the list, not the view, so it survives
                                // recycling and is what select-all and the review screen read.
                                list.selected.set(position, vw.isChecked());
                                if (vw.isChecked()) {
                                    Log.d("FriendNewPhotoSelect", "checked, set mask");
                                    holder.pic.setColorFilter(Color.parseColor("#4D000000"));
                                } else {
                                    holder.pic.setColorFilter(null);
                                }
                            }
                        });
                final CheckBox checkBox = holder.checkBox;
                final View itemRoot = (View) checkBox.getParent();
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds one PhotoRecord per image id in the list and the indexes of those
                        // currently selected, then opens the review screen at the tapped index
                        // with request code 1.
                        ArrayList<PhotoRecord> records = new ArrayList<>();
                        ArrayList<Integer> selectes = new ArrayList<>();
                        for (int i = 0; i < list.imageServerIds.size(); ++i) {
                            PhotoRecord p = new PhotoRecord();
                            p.setImgId(Long.parseLong(list.imageServerIds.get(i)));
                            p.setOrientation(list.tryGetOrientationByIndex(i));
                            records.add(p);
                            if (list.selected.get(i)) {
                                selectes.add(i);
                            }
                        }
                        ImageReviewActivity.startActivity(mActivity, records, position, selectes, 1);
                        mReviewItemPos = outerPosition;
                    }
                });

                // Expand CheckBox Clicked Region.
                itemRoot.post(new Runnable() {
                    // Posted so it runs after layout, when getHitRect returns real bounds; the
                    // touch area is then grown 50 pixels up and to the left of the checkbox.
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        checkBox.getHitRect(rect);
                        rect.top -= 50;
                        rect.left -= 50;
                        itemRoot.setTouchDelegate(new TouchDelegate(rect, checkBox));
                    }
                });
                // Cancels any image task still attached to the recycled holder before binding new
                // content.
                if (holder.loadImageAsyncTask != null) {
                    holder.loadImageAsyncTask.cancel(true);
                }
                holder.checkBox.setChecked(list.selected.get(position));
                displayImage(list, position, holder.pic);
            } else if (currentViewType == 0) {
                // A header entry of type 0 shows the friend's name in bold; any other type shows
                // fixed text, and initListPositionInfo only builds type-1 headers.
                TextView tv = (TextView) holder.itemView.findViewById(R.id.text);
                RecommendImageListInfo list = getListByItemInfo(itemInfo);
                View attendClockView = holder.itemView.findViewById(R.id.face_detecting);
                attendClockView.setVisibility(View.GONE);

                String htmlText;
                if (itemInfo.mType == 0) {
                    htmlText = String.format("可能是<b>%s</b>", mActivity.mUserName);
                } else {
                    htmlText = "当天其他照片";
                }
                tv.setText(Html.fromHtml(htmlText));
                // The list here is always the outer list, and both branches show the header only
                // when it has at least one image id.
                boolean currentHasFace = list.imageServerIds.size() > 0;

                View header = holder.itemView.findViewById(R.id.header);
                header.setVisibility(View.VISIBLE);
                if (itemInfo.mType == 1) {
                    header.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                } else {
                    header.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                }
            }
        }


        /**
         * Clears every flag and then sets the returned indexes; with four images and result [0, 2,
         * 5] the flags become true, false, true, false and index 5 is logged and skipped.
         */
        public void updateReviewSelected(ArrayList<Integer> selectes) {
            // Guards against an array that is missing or shorter than the saved review position.
            if (mItemInfoArray == null || mReviewItemPos >= mItemInfoArray.length) {
                Log.e("FriendNewPhotoSelect", "Invalid review item position");
                return;
            }
            ItemInfo itemInfo = mItemInfoArray[mReviewItemPos];
            RecommendImageListInfo listInfo = itemInfo.mType == 2 ? mMoreTodayListInfo : mMoreTodayListInfo.todayImages;
            int listSize = listInfo.selected.size();
            for (int i = 0; i < listSize; ++i) {
                listInfo.selected.set(i, false);
            }
            for (Integer index : selectes) {
                if (index < listSize) {
                    listInfo.selected.set(index, true);
                } else {
                    Log.e("FriendNewPhotoSelect", "Invalid size, index could not greater than listSize");
                }
            }
        }


        /**
         * Loads the image by its server id at the index, with the list's orientation for that
         * index.
         */
        private void displayImage(RecommendImageListInfo info, int position, ImageView pic) {
            final String serverImageId = info.imageServerIds.get(position);
            final int orientation = info.tryGetOrientationByIndex(position);
            BrandUtils.loadOwnImage(serverImageId, pic, orientation, true);
        }

        /**
         * mType picks the view type, mIndex is the image index within its list (-1 for headers and
         * the placeholder), and mSectionFirstPosition is the adapter position where the entry's
         * section starts.
         */
        public class ItemInfo extends ItemDecorationAlbumColumns.ItemInfoBase {

            public int mType;
            public int mIndex;
            public int mSectionFirstPosition;

            public ItemInfo(int type, int index, int firstPosForSection) {
                this.mType = type;
                this.mIndex = index;
                this.mSectionFirstPosition = firstPosForSection;
            }
        }
    }

    /**
     * The view fields are looked up in onBindViewHolder, not in the constructor, and only for
     * photo cells.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView pic;
        TextView imageCount;
        SimpleTask<Object> loadImageAsyncTask;

        public ImageViewHolder(final View itemView) {
            super(itemView);
        }
    }

}
