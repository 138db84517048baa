/*
 * Shows the photos shared into one event of a circle as a four-column grid with an extra trailing
 * "add" cell, under a header with the event's details, and, for users other than the creator who
 * haven't sent photos yet, a strip of local photos taken on the event's day. onCreate reads the
 * circle id, event id and event name from the intent and wires the views. Every onResume submits
 * DataLoader, which publishes cached share records first, then refreshes the event and its share
 * records from the cloud and delivers the final list, and also runs the recommend check. Photos
 * chosen through the add screen or the picker come back in onActivityResult and go to
 * ShareSendManager, after which the event is marked as sent and the screen closes. The adapter
 * stores its list in the activity field mItems, which the click handlers and the invite dialog
 * also read.
 */
package com.xiaomi.facephoto.brand.ui;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.utils.OtherUtils;
import com.prironor.photopicker.utils.PhotoUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForDiskPathListener;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.ImageIds;
import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;
import com.xiaomi.facephoto.brand.ui.view.BaseDialog;
import com.xiaomi.facephoto.brand.ui.widget.GridDecoration;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.passport.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ids arrive as decimal strings in the intent and are parsed with Long.parseLong right before the
 * send, link and cloud calls, so a non-numeric id throws at that point rather than in onCreate.
 */
public class EventPhotoReviewActivity extends BaseFragmentActivity {
    private RecyclerView mRcvList;
    private PhotoAdapter mGrvAdapter;
    /**
     * Photo list currently shown in the grid, newest first. Only PhotoAdapter.updatePhotoItems
     * assigns it, and it stays null until DataLoader first delivers a list.
     */
    private ArrayList<PhotoRecord> mItems;
    private String mCircleId;
    private String mEventId;
    private ImageView mImvTitlePage;
    private TextView mTxvTitle;
    private TextView mTxvDescription;
    private TextView mTxvCreator;
    private TextView mTxvCreateTime;
    private TextView mBtnPickPhotoThisDay;
    private FaceShareManager.UserCard mUserCard;
    private LinearLayout mLytRecommend;
    private LinearLayout mLytRecommendPhotos;
    private String mEventName;
    /**
     * Invite link, fetched lazily by requestShareUrl on the dialog's background task; once set,
     * later dialogs reuse it.
     */
    private String mUrl;
    private ImageView mBtnBack;
    private TextView mInviteMoreFriendsToEvent;
    private TextView mTxvPickThisDay;

    /**
     * Loaded from the local database in initUI and replaced on DataLoader's background thread
     * whenever the cloud returns a record; while null, the header details and the recommend strip
     * are skipped.
     */
    private PhotoEventRecord mPhotoEventRecord;

    private TextView mTxvPhotoCollected;
    private AppBarLayout mAppBarLayout;

    /**
     * The three extras written here are the only inputs onCreate reads, so their keys must match
     * the ones used there.
     */
    public static void startActivity(Context ctx, String circleId, String eventId, String eventName) {
        Intent i = new Intent(ctx, EventPhotoReviewActivity.class);
        i.putExtra("extra_circleid", circleId);
        i.putExtra("extra_eventid", eventId);
        i.putExtra("extra_event_name", eventName);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar starts in its non-light mode to match the expanded header; the offset
        // listener in initUI toggles it as the bar collapses.
        UiUtils.setWindowLightStatusBar(getWindow(), false);
        setContentView(R.layout.activity_event_photo_review);
        Intent i = getIntent();
        mCircleId = i.getStringExtra("extra_circleid");
        mEventId = i.getStringExtra("extra_eventid");
        mEventName = i.getStringExtra("extra_event_name");
        initUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up photos sent from the add screens. The recommend check
        // runs here against the database record and again in DataLoader after the cloud refresh.
        submit(new DataLoader());
        loadRecommendIfNeed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the EventPhotoAddActivity launched by the pick-this-day
        // button, and 2 from PhotoPickerActivity opened by the grid's add cell; each returns its
        // paths under a different extra key.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            ArrayList<String> results;
            if (requestCode == 2) {
                results = data == null ? null : data.getStringArrayListExtra("picker_result");
            } else {
                results = data == null ? null : data.getStringArrayListExtra("result_data_photo_paths");
            }
            // A cancelled or empty selection leaves the screen open. Otherwise the upload is
            // queued, the event is flagged as sent for this account so the recommend strip won't
            // come back, and the activity closes.
            if (results != null && results.size() > 0) {
                KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_RECOMMEND_SUCCESS_UPLOAD");
                ShareSendManager ssm = ShareSendManager.getInstance();
                ssm.sendEventImage(Long.parseLong(mCircleId), Long.parseLong(mEventId), mEventName, results);
                PreferenceHelper.EventPreferenceHelper.setEventPhotoSent(EventPhotoReviewActivity.this, BrandUtils.getXiaomiAccount().name, mEventId, true);
                finish();
            }
        }
    }

    private void initUI() {
        mBtnPickPhotoThisDay = (TextView) findViewById(R.id.btn_pick_photo_today);
        mTxvTitle = (TextView) findViewById(R.id.txv_title);
        mLytRecommend = (LinearLayout) findViewById(R.id.lyt_recommend);
        mLytRecommendPhotos = (LinearLayout) findViewById(R.id.lyt_recommend_photos);
        mTxvPickThisDay = (TextView) findViewById(R.id.txv_pick_photo_this_day);
        mTxvPhotoCollected = (TextView) findViewById(R.id.txv_photo_collected);
        mImvTitlePage = (ImageView) findViewById(R.id.imv_title);
        mTxvDescription = (TextView) findViewById(R.id.txv_description);
        mTxvCreator = (TextView) findViewById(R.id.txv_creator);
        mTxvCreateTime = (TextView) findViewById(R.id.txv_create_time);
        mRcvList = (RecyclerView) findViewById(R.id.rcv_photos);
        mGrvAdapter = new PhotoAdapter(this);
        // Four columns, matching the quarter-width ITEM_WIDTH computed in PhotoAdapter.
        mRcvList.setLayoutManager(new GridLayoutManager(this, 4));
        mRcvList.setAdapter(mGrvAdapter);
        Resources res = getResources();
        mRcvList.addItemDecoration(new GridDecoration(res.getDimensionPixelSize(R.dimen.grid_space_width), res.getDimensionPixelSize(R.dimen.grid_space_height)));
        mGrvAdapter.setOnItemClickListener(mOnItemClickListener);


        mBtnPickPhotoThisDay.setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_close_recommend).setOnClickListener(mOnClickListener);
        mInviteMoreFriendsToEvent = (TextView) findViewById(R.id.btn_invite_more_friends);
        mInviteMoreFriendsToEvent.setOnClickListener(mOnClickListener);
        // The local record is read synchronously so the header and the recommend check in onResume
        // have data before the cloud call returns.
        mPhotoEventRecord = FaceShareHelper.getPhotoEventRecordFromDB(this, mEventId);
        mTxvTitle.setText(mEventName);
        // Hidden until RecommendPhotoLoader finds photos from the event's day.
        mLytRecommend.setVisibility(View.GONE);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_lyt);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("tag_scroll", "recycler_view current offset: " + verticalOffset);
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. Past 200 px (e.g. -250), the title, the invite text and the back icon
                // switch to their dimmed and dark variants, and the status bar switches to light
                // mode.
                if (verticalOffset < -200) {
                    mTxvTitle.setTextColor(getResources().getColor(R.color.white_50_alpha));
                    mInviteMoreFriendsToEvent.setTextColor(getResources().getColor(R.color.white_50_alpha));
                    mBtnBack.setImageResource(R.drawable.back_button_dark);
                    UiUtils.setWindowLightStatusBar(getWindow(), true);
                } else {
                    mTxvTitle.setTextColor(getResources().getColor(R.color.white_100_alpha));
                    mInviteMoreFriendsToEvent.setTextColor(getResources().getColor(R.color.white_100_alpha));
                    mBtnBack.setImageResource(R.drawable.back_button);
                    UiUtils.setWindowLightStatusBar(getWindow(), false);
                }
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pick_photo_today:
                    KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CLICK_RECOMMEND");
                    EventPhotoAddActivity.startActivity(EventPhotoReviewActivity.this, mPhotoEventRecord, 1);
                    break;
                case R.id.btn_close_recommend:
                    mLytRecommend.setVisibility(View.GONE);
                    // Dismissing the strip stores the same sent flag as a real upload, so
                    // loadRecommendIfNeed stops showing the strip for this event and account.
                    PreferenceHelper.EventPreferenceHelper.setEventPhotoSent(EventPhotoReviewActivity.this, BrandUtils.getXiaomiAccount().name, mEventId, true);
                    break;
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_invite_more_friends:
                    // The dialog uses the first, newest photo as its thumbnail; nothing opens
                    // until DataLoader has set mItems.
                    if (mItems != null) {
                        PhotoRecord firstPhoto = mItems.get(0);
                        BaseDialog dialog = new InviteMoreIntoEvent(EventPhotoReviewActivity.this, mEventName, firstPhoto);
                        dialog.show();
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions below the photo count are photos and open the full-screen viewer at that
            // index. The only position past them is the trailing add cell, which opens
            // PhotoPickerActivity with request code 2, handled in onActivityResult.
            if (position < mGrvAdapter.getPhotoCount()) {
                ImageReviewActivity.startActivity(EventPhotoReviewActivity.this, mGrvAdapter.getImages(), position);
            } else {
                PhotoPickerActivity.startActivity(EventPhotoReviewActivity.this,
                        false,
                        1,
                        Integer.MAX_VALUE, 2);
            }
        }
    };

    /**
     * Refreshes the header from the current event record and the adapter. It runs after each
     * DataLoader delivery, so a null record or an empty grid just skips the matching part.
     */
    private void updateUI() {
        if (mPhotoEventRecord != null) {
            mTxvTitle.setText(mPhotoEventRecord.getEventName());
            String dateString = DateUtils.formatDateTime(this, mPhotoEventRecord.getEventTime(), DateUtils.FORMAT_SHOW_DATE);
            mTxvPickThisDay.setText(getString(R.string.text_pick_photo_this_day, dateString));
            if (mUserCard == null) {
                // Creator info comes only from the in-memory cache and is looked up once; if
                // nothing is cached, the creator line keeps its layout text.
                mUserCard = FaceShareManager.getUserInfoFromCache(String.valueOf(mPhotoEventRecord.getCreator()));
            }
            if (TextUtils.isEmpty(mPhotoEventRecord.getDescription())) {
                mTxvDescription.setVisibility(View.GONE);
            } else {
                mTxvDescription.setVisibility(View.VISIBLE);
                // The description is shown wrapped in curly quotation marks.
                mTxvDescription.setText("“" + mPhotoEventRecord.getDescription() + "”");
            }
            mTxvCreateTime.setText(DateUtils.formatDateTime(this, mPhotoEventRecord.getEventTime(), DateUtils.FORMAT_SHOW_DATE));
        }
        if (mUserCard != null) {
            mTxvCreator.setText(getString(R.string.text_eventcard_creator, mUserCard.getMiliaoNick()));
        }

        // The header image is the newest photo, requested as a square one third of the screen
        // width; on a 1080 px wide screen, for example, that is 360 x 360.
        if (mGrvAdapter != null && mGrvAdapter.getPhotoCount() > 0) {
            mTxvPhotoCollected.setText(getString(R.string.text_event_photo_collected, String.valueOf(mGrvAdapter.getPhotoCount())));
            PhotoRecord firstImg = mGrvAdapter.getItem(0);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int displayWidth = dm.widthPixels;
            KetaImageLoader.loadImageInCircle(mImvTitlePage,
                    firstImg.getImgId(),
                    firstImg.getCircleId(),
                    firstImg.getOrientation(),
                    displayWidth / 3,
                    displayWidth / 3,
                    false, 30, 0, null);
        }
    }

    /**
     * The strip is shown only when the event record is known, the signed-in account isn't the
     * creator (its name is parsed as the numeric user id compared with getCreator), and no sent
     * flag is stored for this account and event.
     */
    private void loadRecommendIfNeed() {
        if (mPhotoEventRecord == null) {
            return;
        }
        Account a = BrandUtils.getXiaomiAccount();
        if (mPhotoEventRecord.getCreator() == Long.parseLong(a.name) ||
                PreferenceHelper.EventPreferenceHelper.getEventPhotoSent(EventPhotoReviewActivity.this, a.name, mEventId)) {
            return;
        }
        // The queued task reads local photos off the main thread and fills the strip in its
        // onPostExecute.
        submit(new RecommendPhotoLoader());
    }

    /**
     * The progress value and the result both carry the converted photo list, so the grid can show
     * cached data at once and then the refreshed data.
     */
    private class DataLoader extends AsyncTask<Object, ArrayList<PhotoRecord>, ArrayList<PhotoRecord>> {

        @Override
        protected ArrayList<PhotoRecord> doInBackground(Object... params) {
            // First pass: the share records the local database already holds.
            publishProgress(convertShareRecordToPhotoRecord(FaceShareHelper.getEventShareRecordsFromDB(EventPhotoReviewActivity.this, mCircleId, mEventId)));
            // Assigned on the background thread; updateUI and loadRecommendIfNeed read the new
            // value later, on the main thread, in onPostExecute.
            PhotoEventRecord pe = FaceShareHelper.getPhotoEventRecordFromCloud(EventPhotoReviewActivity.this, mCircleId, mEventId);
            if (pe != null) {
                mPhotoEventRecord = pe;
            }
            // Its return value is ignored, and the list is read from the database again afterwards
            // for the final result.
            FaceShareManager.getShareRecordsFromCloud(EventPhotoReviewActivity.this, Long.valueOf(mCircleId));
            return convertShareRecordToPhotoRecord(FaceShareHelper.getEventShareRecordsFromDB(EventPhotoReviewActivity.this, mCircleId, mEventId));
        }

        @Override
        protected void onProgressUpdate(ArrayList<PhotoRecord>... values) {
            // A null or empty list is skipped here. onPostExecute decides after the cloud refresh.
            if (values[0] == null || values[0].size() == 0) {
                return;
            }
            if (mGrvAdapter != null) {
                mGrvAdapter.updatePhotoItems(values[0]);
            }
            updateUI();
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoRecord> photoRecords) {
            // An event that still has no photos after the refresh closes the screen.
            if (photoRecords == null || photoRecords.size() == 0) {
                finish();
            }
            if (mGrvAdapter != null) {
                mGrvAdapter.updatePhotoItems(photoRecords);
            }
            updateUI();
            loadRecommendIfNeed(); // mPhotoEventRecord may have been refreshed from the cloud.
        }

        /**
         * Flattens each share record's image id list into one PhotoRecord per image, skipping
         * records whose status is "deleted" and records without ids. The orientation is taken at
         * the same index as the id, while the date taken is optional.
         */
        private ArrayList<PhotoRecord> convertShareRecordToPhotoRecord(List<ShareRecord> list) {
            ArrayList<PhotoRecord> records = new ArrayList<>();
            if (list != null) {
                for (ShareRecord sr : list) {
                    if("deleted".equals(sr.getShareStatus())){
                        continue;
                    }
                    ImageIds imageIds = sr.getImageIds();
                    if (imageIds == null || imageIds.getImageIds() == null) {
                        continue;
                    }
                    for (int i = 0; i < imageIds.getImageIds().size(); i++) {
                        PhotoRecord record = new PhotoRecord();
                        // Ids are decimal strings; parseLong throws on a non-numeric one.
                        record.setImgId(Long.parseLong(imageIds.getImageIds().get(i)));
                        record.setOrientation(imageIds.orientationsList.get(i));
                        record.setOwnerUserId(Long.parseLong(sr.getFromUser().getUserId()));
                        record.setCircleId(sr.circleId);
                        record.setShareRecordId(sr.getShareId());
                        // If a downloaded copy of this image already exists on disk, its absolute
                        // path is attached to the record.
                        File downloadedImageFile = BigImageDownloadManager.getDownloadFile(Long.parseLong(imageIds.getImageIds().get(i)), 0, 3);
                        if (downloadedImageFile != null && downloadedImageFile.exists()) {
                            record.setLocalFilePath(downloadedImageFile.getAbsolutePath());
                        }
                        // The dateTakens list may be shorter than the id list; for example, with
                        // three ids and two dates the third record keeps its default date.
                        if (i < imageIds.dateTakens.size()) {
                            long dateTaken = imageIds.dateTakens.get(i);
                            record.setDateTaken(dateTaken);
                        }
                        records.add(record);
                    }
                }
            }
            // newest photos first
            Collections.sort(records, new Comparator<PhotoRecord>() {
                @Override
                public int compare(PhotoRecord lhs, PhotoRecord rhs) {
                    int ret = 0;
                    // The sign of the difference is mapped to -1, 0 or 1 and then negated, which
                    // sorts by descending dateTaken without casting a long difference to int. For
                    // example, lhs 2000 and rhs 1000 give delta 1000, so ret is 1 and the method
                    // returns -1, putting lhs first.
                    long delta = (lhs.getDateTaken() - rhs.getDateTaken());
                    if (delta > 0) {
                        ret = 1;
                    } else if (delta == 0) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                    return ret * -1;
                }
            });
            return records;
        }
    }

    /**
     * Renders mItems plus one trailing add cell. The list itself lives in the activity field, so
     * the other handlers see the same data.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;
        private AdapterView.OnItemClickListener mOnItemClickListener;
        private final int ITEM_WIDTH;

        PhotoAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Cell side is the screen width minus 4 dp, split four ways; for example, 1080 px at
            // 3x density gives (1080 - 12) / 4 = 267 px.
            ITEM_WIDTH = (OtherUtils.getWidthInPx(EventPhotoReviewActivity.this) - OtherUtils.dip2px(EventPhotoReviewActivity.this, 4)) / 4;
        }

        public void updatePhotoItems(ArrayList<PhotoRecord> items) {
            // Replaces the list by reference and redraws every cell; there is no diffing.
            mItems = items;
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing for positions at or past the end, which includes the
         * add cell.
         */
        public PhotoRecord getItem(int position) {
                if (mItems != null && position < mItems.size()) {
                    return mItems.get(position);
                } else {
                    return null;
                }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.grid_item_photo, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {
            // position == mItems.size() is the add cell, the only extra item getItemCount adds.
            if (position < mItems.size()) {
                PhotoRecord item = mItems.get(position);
                KetaImageLoader.loadImageInCircle(vh.imvPhoto,
                        item.getImgId(),
                        item.getCircleId(),
                        item.getOrientation(),
                        ITEM_WIDTH,
                        ITEM_WIDTH,
                        false,
                        0, 0,
                        null);
            } else {
                // trailing "add photo" cell
                vh.imvPhoto.setImageResource(R.drawable.ic_add_photo);
            }
            // Clicks are forwarded through an AdapterView-style listener with a null parent and id
            // -1; the activity's listener uses only the position.
            vh.imvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, v, position, -1);
                    }
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // One more than the photo count so the add cell appears: 5 photos give 6 cells. With
            // no data yet the count is 0, so there is no add cell either.
            return mItems == null ? 0 : mItems.size() + 1;
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
            mOnItemClickListener = l;
        }

        private int getPhotoCount() {
            return mItems.size();
        }


        /**
         * Builds a new list from a clone of each record, so the viewer doesn't hold the adapter's
         * list object.
         */
        private ArrayList<PhotoRecord> getImages() {
            ArrayList<PhotoRecord>infos = new ArrayList();
            for (PhotoRecord item : mItems) {
                infos.add(item.clone());
            }
            return infos;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            imvPhoto = (ImageView) itemView.findViewById(2131755280);
        }
    }

    /**
     * Queries local photos taken on the event's day and lays them into the fixed child views of
     * the recommend row.
     */
    private class RecommendPhotoLoader extends SimpleTask<ArrayList<PhotoDate>> {
        @Override
        protected ArrayList<PhotoDate> doInBackground() {
            // Only submitted after loadRecommendIfNeed has checked that mPhotoEventRecord is
            // non-null.
            return PhotoUtils.getPhotosThisDayByTimeInMills(EventPhotoReviewActivity.this, mPhotoEventRecord.getEventTime());
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoDate> photoDates) {
            KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_QUERY_RECOMMEND");
            if (photoDates != null && photoDates.size() > 0) {
                KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_SHOW_THIS_DAY_RECOMMEND");
                mLytRecommend.setVisibility(View.VISIBLE);
                int i = 0;
                // Fills as many children as there are photos, up to the row's child count; plain
                // ImageView children show the photo directly.
                for (; i < mLytRecommendPhotos.getChildCount() && i < photoDates.size(); i++) {
                    View v = mLytRecommendPhotos.getChildAt(i);
                    PhotoDate p = photoDates.get(i);
                    v.setVisibility(View.VISIBLE);
                    if (v instanceof ImageView) {
                        KetaImageLoader.loadLocalFile((ImageView) v, p.getPath());
                    } else if (v instanceof FrameLayout) {
                        ImageView imv = (ImageView) v.findViewById(R.id.imv_content);
                        KetaImageLoader.loadLocalFile(imv, p.getPath());

                        // A FrameLayout child also carries a count overlay. For example, with 4
                        // children and 7 photos, cntLeft is 3 and the label reads 4; when every
                        // photo fits, the overlay is hidden.
                        int cntLeft = photoDates.size() - mLytRecommendPhotos.getChildCount();
                        if (cntLeft > 0) {
                            v.findViewById(R.id.ll_gridview_forground).setVisibility(View.VISIBLE);
                            ((TextView) v.findViewById(R.id.tv_count_number)).setText(String.valueOf(cntLeft + 1));
                        } else {
                            v.findViewById(R.id.ll_gridview_forground).setVisibility(View.GONE);
                        }
                    }
                }
                // Leftover children are set to INVISIBLE rather than GONE, so they still take up
                // their space in the row.
                for (; i < mLytRecommendPhotos.getChildCount(); i++) {
                    mLytRecommendPhotos.getChildAt(i).setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Dialog showing the event name and the first photo; its two share buttons get their actions
     * only after the invite link is available.
     */
    public class InviteMoreIntoEvent extends BaseDialog {
        private final PhotoRecord mFirstPhotoItem;

        public InviteMoreIntoEvent(Context context, String eventName, PhotoRecord firstPhotoItem) {
            super(context, R.layout.invite_dialog_layout);
            mFirstPhotoItem = firstPhotoItem;

            ((TextView) this.findViewById(R.id.notice)).setTextColor(Color.BLACK);
            ((TextView) this.findViewById(R.id.circles_list_number)).setTextColor(Color.BLACK);
            ((TextView) this.findViewById(R.id.totalphoto)).setText(eventName);
            ImageView image = (ImageView) findViewById(R.id.image);
            KetaImageLoader.loadImageInCircle(image,
                    firstPhotoItem.getImgId(),
                    firstPhotoItem.getCircleId(),
                    firstPhotoItem.getOrientation());
            // The buttons have no listeners until the link task below finishes.
            resetShareButtonActions();
        }

        private void resetShareButtonActions() {
            final View shareByWeixin = findViewById(R.id.share_wx);

            final View shareByMore = findViewById(R.id.btn_other_invite);

            submit(new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objs) {
                    // The link is fetched once per activity; later dialogs skip the network call.
                    if (mUrl == null) {
                        requestShareUrl();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // The photo count is captured when the link arrives and used in both share
                    // texts.
                    final int size = mItems.size();
                    shareByWeixin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            KetaStatSdkHelper
                                    .recordEvent(
                                            "GET_EVENT",
                                            "EVENT_SUCCESS_INVITE_WEIXIN");

                            // The progress dialog covers the disk load of the thumbnail;
                            // asyncShare dismisses it on both success and failure.
                            final KetaProgressDialog loadingImageDialog = KetaProgressDialog.create(
                                    EventPhotoReviewActivity.this, R.string.loading_string);
                            LoadForDiskPathListener l = new LoadForDiskPathListener() {
                                @Override
                                public void onLoadingStarted(String uri) {
                                }

                                @Override
                                public void onLoadingComplete(String uri, String diskPath) {
                                    asyncShare(diskPath);

                                }

                                @Override
                                public void onLoadingFailed(String uri, FailReason failReason) {
                                    // On failure the share still goes out, just without an image
                                    // path.
                                    asyncShare(null);

                                }

                                private void asyncShare(String diskPath) {
                                    loadingImageDialog.dismiss();
                                    WXShare share = new WXShare(EventPhotoReviewActivity.this);
                                    String title = getString(R.string.wx_sharecontent_title,
                                            mEventName);
                                    String description = getString(R.string.wx_sharecontent_desc,
                                            size);
                                    share.send(EventPhotoReviewActivity.this, mUrl, diskPath, null,
                                            false, 3, null, null, title,
                                            description);
                                }

                            };
                            loadingImageDialog.show();
                            KetaImageLoader.loadImageInCircleForDiskPath(mFirstPhotoItem.getImgId(),
                                    mFirstPhotoItem.getCircleId(), false, l);
                        }
                    });

                    shareByMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Building the text and starting the system share run in a SimpleTask;
                            // the text includes the event name, the photo count and the link.
                            new SimpleTask() {

                                @Override
                                protected Object doInBackground() {
                                    String defaultInviteTextContent = getString(
                                            R.string.event_invite_text_content, mEventName,
                                            size,
                                            mUrl);
                                    KetaStatSdkHelper
                                            .recordEvent(
                                                    "GET_EVENT",
                                                    "EVENT_SUCCESS_INVITE_OTHER");
                                    FaceShareHelper.sendAskPhotoText(EventPhotoReviewActivity.this,
                                            mUrl, FaceShareHelper.ShareType.SHARE_BY_ANDROID_SYSTEM,
                                            FaceShareHelper.ShareSource.CUSTOM, defaultInviteTextContent);

                                    return null;
                                }
                            }.execute();
                        }
                    });
                }
            });
        }

        /**
         * No confirm action; sharing happens only through the two buttons.
         */
        @Override
        protected void handleConfirmClick() {

        }

        @Override
        protected String getTitleString() {
            return null;
        }
    }

    /**
     * Called only from the dialog task's doInBackground, so the link lookup runs off the main
     * thread.
     */
    private void requestShareUrl() {
        mUrl = FaceShareManager.getEventJoinCircleLink(this, Long.parseLong(mCircleId),
                Long.parseLong(mEventId));
    }

}
