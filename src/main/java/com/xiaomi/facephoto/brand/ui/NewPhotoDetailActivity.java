/*
 * Shows one new-photo recommendation, either for a single person (friend or stranger) or for a
 * group of photos from one day, and lets the user send, share onward or ignore the selected
 * photos. onCreate reads the intent, builds the list and starts an AsyncTask. That task publishes
 * the DisplayRecord first so the title and buttons can be set up early, then gathers today's,
 * earlier and "perhaps" photos for the adapter. mNewPhotoDisplayRecord is set on the UI thread in
 * onProgressUpdate, and the send, menu and ignore paths all read it afterward. The adapter's
 * selection drives which buttons are enabled.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.prironor.photopicker.adapters.NewPhotoDetailAdapter;
import com.prironor.photopicker.adapters.NewPhotoItemDecoration;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.utils.PhotoUtils;
import com.tonicartos.superslim.LayoutManager;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.NewPhotoSendHelper;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.facecluster.RecommendHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewPhotoDetailActivity extends BaseActivity {
    /**
     * Intent extra keys shared by startActivity, which writes them, and parseIntent, which reads
     * them; the two must use the same keys.
     */
    private static final String EXTRA_KEY_USER_ID = "EXTRA_KEY_USER_ID";
    private static final String EXTRA_KEY_DB_ID = "EXTRA_KEY_DB_ID";
    private static final String EXTRA_KEY_USER_NAME = "EXTRA_KEY_USER_NAME";
    private static final String EXTRA_KEY_IS_LOCAL = "EXTRA_KEY_IS_LOCAL";

    private static final String TAG = "NewPhotoDetailActivity";
    private long mUserId;
    private long mDbId;
    private String mUserName;
    /**
     * Passed to the user-id lookup to pick local or server records; it does not affect lookups by
     * database id.
     */
    private boolean mIsLocal;
    /**
     * Kept so onDestroy can cancel the load if the activity goes away first.
     */
    private AsyncTask mLoadDataTask;
    private AsyncTask mIgnoreTask;

    private RecyclerView mRecyclerView;
    private NewPhotoDetailAdapter mRecyclerViewAdapter;
    private Button mMenuButton;
    private LinearLayout mSendView;
    private LinearLayout mSendOtherView;
    private TextView mSendViewInnerText;
    private ImageView mSendViewInnerImage;
    private TextView mSendOtherViewInnerText;
    /**
     * Null until the load task publishes progress. After that, the send paths, the menu and the
     * ignore task all read it.
     */
    private NewPhotoRecord.DisplayRecord mNewPhotoDisplayRecord;

    /**
     * One listener serves both send buttons and the right action view, so each branch keys on the
     * clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_other_btn:
                    sendLocalImages(true);
                    break;

                case R.id.send_btn:
                    sendLocalImages(false);
                    break;

                case R.id.base_right_action:
                    showPopupMenu();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Item ids 0 and 1 here must match the ids that showPopupMenu gives to addMenuItem.
     */
    private KetaPopupMenu.OnMenuItemClickListener mOnSendMenuClickListener = new KetaPopupMenu.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(KetaPopupMenu.MenuItem menuItem) {
            switch (menuItem.id) {
                // Share to friends of friends: an empty target list with shareToOthers false makes
                // sendImagesDirectly set isShowSendActivity, because a non-group record with no
                // targets always shows the send screen.
                case 0: {
                    ArrayList<Long> targetUserIds = new ArrayList<Long>();
                    sendImagesDirectly(targetUserIds, false);
                    break;
                }
                case 1:
                    showIgnoreDialog();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Chooses targets by record kind. For a group it copies the adapter's chosen people ids. For a
     * stranger it sends an empty list, so the send screen is shown. For a friend it targets the
     * record's own user id. shareToOthers=true is the "send to others" button; it also picks which
     * stat event is logged.
     */
    private void sendLocalImages(boolean shareToOthers) {
        ArrayList<Long> targetUserIds = new ArrayList<Long>();
        // 群编辑照片
        if (mNewPhotoDisplayRecord.isGroupPhoto()) {
            // Copied element by element into a new list because sendImagesDirectly may clear
            // targetUserIds when shareToOthers is true.
            ArrayList<Long> groupPhotoTargetUserIdList = mRecyclerViewAdapter.getGroupPhotoPeopleIds();
            for (Long id : groupPhotoTargetUserIdList) {
                targetUserIds.add(id);
            }
            sendImagesDirectly(targetUserIds, shareToOthers);
        }
        else if (mNewPhotoDisplayRecord.isStranger()) {
            sendImagesDirectly(targetUserIds, shareToOthers);
            if (shareToOthers) {
                KetaStatSdkHelper.recordPhotoRecommendStrangerCollect();
            } else {
                KetaStatSdkHelper.recordPhotoRecommendStrangerSend();
            }
        } else {
            if (shareToOthers) {
                KetaStatSdkHelper.recordPhotoRecommendFriendCollect();
            } else {
                KetaStatSdkHelper.recordPhotoRecommendFriendSend();
            }
            targetUserIds.add(mNewPhotoDisplayRecord.getUserId());
            sendImagesDirectly(targetUserIds, shareToOthers);
        }
    }

    /**
     * Entry point for other screens. At least one of userId or dbId must be positive, or
     * parseIntent closes the activity at once.
     */
    public static void startActivity(Context context, long userId, long dbId, String userName, boolean isLocal) {
        Intent intent = new Intent(context, NewPhotoDetailActivity.class);
        intent.putExtra(EXTRA_KEY_USER_ID, userId);
        intent.putExtra(EXTRA_KEY_USER_NAME, userName);
        intent.putExtra(EXTRA_KEY_DB_ID, dbId);
        intent.putExtra(EXTRA_KEY_IS_LOCAL, isLocal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. parseIntent sets the ids that loadData reads, and initView creates
        // the adapter and views that the task callbacks use.
        setContentView(R.layout.photo_picker_fragment_image_grid);

        parseIntent();
        initView();
        loadData();
    }

    private void parseIntent() {
        mUserId = getIntent().getLongExtra(EXTRA_KEY_USER_ID, 0);
        mDbId = getIntent().getLongExtra(EXTRA_KEY_DB_ID, 0);
        mUserName = getIntent().getStringExtra(EXTRA_KEY_USER_NAME);
        mIsLocal = getIntent().getBooleanExtra(EXTRA_KEY_IS_LOCAL, false);
        // dbId takes precedence in loadData; userId is used only when dbId is not positive.
        // finish() only schedules the close, so onCreate still goes on to initView and loadData.
        if (mDbId <= 0 && mUserId <= 0) {
            KetaToast.makeText(this, R.string.cant_get_photo_from_server).show();
            finish();
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The superslim LayoutManager lays out the adapter's sectioned items. With a null item
        // animator, selection changes redraw without change animations.
        mRecyclerView.setLayoutManager(new LayoutManager(this));
        mRecyclerView.setItemAnimator(null);

        mRecyclerViewAdapter = new NewPhotoDetailAdapter(this);
        mRecyclerViewAdapter.setCallback(new NewPhotoDetailAdapter.NewPhotoDetailAdapterCallback() {
            @Override
            public void onSelectChange(int count) {
                // The adapter reports the number of selected items. Any selection above zero
                // enables both send buttons and the menu button. mMenuButton stays null until the
                // load finishes and menu items exist, which is why it is null-checked.
                if (count > 0) {
                    // 使发送按钮可用
                    mSendView.setEnabled(true);
                    mSendOtherView.setEnabled(true);
                    if (mMenuButton != null) {
                        mMenuButton.setEnabled(true);
                    }
                    mSendOtherViewInnerText.setTextColor(getResources().getColor(R.color.unselected_text_color));
                } else {
                    // 使发送按钮不可用
                    mSendView.setEnabled(false);
                    mSendOtherView.setEnabled(false);
                    if (mMenuButton != null) {
                        mMenuButton.setEnabled(false);
                    }
                    mSendOtherViewInnerText.setTextColor(getResources().getColor(R.color.device_default_light_disabled));
                }
            }

            @Override
            public void onSelectPeopleToGroupPhoto(ArrayList<Long> groupPhotoTargetUserIdList) {
                // Current group ids are passed as strings to the friend picker. Request code
                // 0x1236 has to match the branch in onActivityResult that reads the picked ids
                // back.
                ArrayList<String> oldUserIdStrList = new ArrayList<String>();
                for (Long id : groupPhotoTargetUserIdList) {
                    oldUserIdStrList.add(String.valueOf(id));
                }
                SelectFriendActivity.startActivity(NewPhotoDetailActivity.this, oldUserIdStrList, 0x1236);
            }

        });
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // The decoration is given the adapter's item list and a 2dp spacing converted to pixels.
        mRecyclerView.addItemDecoration(new NewPhotoItemDecoration(mRecyclerViewAdapter.getItems(), BrandUtils.dp2px(this, 2)));
        mSendView = (LinearLayout) findViewById(R.id.send_btn);
        mSendView.setOnClickListener(mOnClickListener);
        mSendOtherView = (LinearLayout) findViewById(R.id.send_other_btn);
        mSendOtherView.setOnClickListener(mOnClickListener);
        mSendViewInnerText = (TextView) findViewById(R.id.send_btn_inner_text);
        mSendOtherViewInnerText = (TextView) findViewById(R.id.send_other_btn_inner_text);
        mSendViewInnerImage = (ImageView) findViewById(R.id.send_btn_inner_image);
    }

    /**
     * Background load. It publishes the DisplayRecord as progress, then returns a
     * NewPhotoDetailData, or null when no record was found.
     */
    private void loadData() {
        mLoadDataTask = new AsyncTask<Object, NewPhotoRecord.DisplayRecord, NewPhotoDetailAdapter.NewPhotoDetailData>() {

            @Override
            protected NewPhotoDetailAdapter.NewPhotoDetailData doInBackground(Object... params) {
                Context context = NewPhotoDetailActivity.this;
                NewPhotoDetailAdapter.NewPhotoDetailData result = new NewPhotoDetailAdapter.NewPhotoDetailData();
                NewPhotoRecord.DisplayRecord record = null;
                // Picks the lookup by which id is valid. If both are zero or negative, record
                // stays null, result becomes null, and onPostExecute finishes the activity.
                if (mDbId > 0) {
                    record = FaceShareHelper.getNewPhotoRecordFromDB(context, mDbId);
                } else if (mUserId > 0) {
                    record = FaceShareHelper.getNewPhotoRecordFromDBByUserId(context, mUserId, mIsLocal);
                } else {
                    Log.e(TAG, "Both dbId and userId are invalid, " + mDbId + " " + mUserId);
                }
                if (record != null) {
                    // Published before the slower queries so onProgressUpdate can set the title,
                    // the button labels and the recommended photos first.
                    publishProgress(record);
                    // Holds keys of photos already in the recommendation: file paths for local
                    // records and server image ids as strings for remote ones. It keeps those
                    // photos out of the today and earlier lists built below.
                    Set<String> recommendImageIdentifySet = new HashSet<String>();
                    for (NewPhotoRecord.NewPhotoInfo newPhotoInfo : record.getAvailablePhotos()) {
                        if (record.isLocal()) {
                            recommendImageIdentifySet.add(newPhotoInfo.getPhotoRecord().getLocalFilePath());
                        } else {
                            recommendImageIdentifySet.add(String.valueOf(newPhotoInfo.getPhotoRecord().getImgId()));
                        }
                    }

                    if (record.isLocal()) {
                        // Local case: gallery photos from the record's day whose path is not
                        // already recommended become bare PhotoRecords that carry only a file
                        // path.
                        ArrayList<PhotoDate> todayPhotoDateArrayList = PhotoUtils.getPhotosThisDayByTimeInMills(context, record.getDate());
                        if (todayPhotoDateArrayList != null) {
                            for (PhotoDate photoDate : todayPhotoDateArrayList) {
                                if (!recommendImageIdentifySet.contains(photoDate.getPath())) {
                                    PhotoRecord photoRecord = new PhotoRecord();
                                    photoRecord.setLocalFilePath(photoDate.getPath());
                                    result.appendTodayPhoto(photoRecord);
                                }
                            }
                        }
                    } else {
                        // Remote case: the record's millisecond date is formatted as a four-digit
                        // year plus two-digit month and day. It is sent together with the
                        // recommended ids, and the returned ids are then resolved to display
                        // records.
                        List<String> todayImageIdList = FaceShareManager.getAskerImagesByGivenDate(
                            context,
                            new SimpleDateFormat("yyyyMMdd").format(new Date(record.getDate())),
                            recommendImageIdentifySet
                        );
                        if (todayImageIdList != null) {
                            List<PhotoRecord> todayImagePhotoRecordList = FaceShareManager.getDisplayInfo(context, todayImageIdList);
                            if (todayImagePhotoRecordList != null) {
                                for (PhotoRecord photoRecord : todayImagePhotoRecordList) {
                                    result.appendTodayPhoto(photoRecord);
                                }
                            }
                        }
                    }
                    // Set only on the stranger branch. It is reused at the end to decide how the
                    // record is marked read.
                    NewPhotoRecord strangerNewPhotoRecord = null;
                    if (!record.isGroupPhoto()) {
                        if (record.isStranger()) {
                            // The stranger's original record is looked up with mDbId, not mUserId.
                            strangerNewPhotoRecord = FaceShareHelper.getOriginNewPhotoRecordFromDB(context, mDbId);
                            if (strangerNewPhotoRecord != null) {
                                // Only photos with dateTaken strictly below this value from
                                // KetaDateUtils.getDayMillis, for the record's date, go into the
                                // earlier-photos list.
                                long lastDate = KetaDateUtils.getDayMillis(record.getDate());
                                String peopleId = strangerNewPhotoRecord.getPeopleId();
                                for (NewPhotoRecord.NewPhotoInfo newPhotoInfo : strangerNewPhotoRecord.getPeopleMorePhotos()) {
                                    // For local records, a photo whose file is gone or whose path
                                    // is empty is skipped before the date check.
                                    if (record.isLocal() && !isLocalFileExist(newPhotoInfo.getPhotoRecord().getLocalFilePath())) {
                                        continue;
                                    }
                                    if (newPhotoInfo.getDateTaken() < lastDate) {
                                        result.appendMorePhoto(newPhotoInfo.getPhotoRecord(), peopleId);
                                    }
                                }
                            }
                        } else {
                            if (record.isLocal()) {
                                ArrayList<NewPhotoRecord> newPhotoRecords;
                                // Collects earlier local photos from all of this user's local
                                // records, each tagged with its own record's people id.
                                newPhotoRecords = FaceShareHelper.getNewPhotoRecordListFromDBByUserId(context, record.getUserId(), true);
                                if (newPhotoRecords != null) {
                                    long lastDate = KetaDateUtils.getDayMillis(record.getDate());
                                    for (NewPhotoRecord newPhotoRecord : newPhotoRecords) {
                                        for (NewPhotoRecord.NewPhotoInfo newPhotoInfo : newPhotoRecord.getPeopleMorePhotos()) {
                                            if (record.isLocal() && !isLocalFileExist(newPhotoInfo.getPhotoRecord().getLocalFilePath())) {
                                                continue;
                                            }
                                            if (newPhotoInfo.getDateTaken() < lastDate) {
                                                result.appendMorePhoto(newPhotoInfo.getPhotoRecord(), newPhotoRecord.getPeopleId());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Server results come as parallel lists per date group. Index i in
                                // imageServerIds lines up with the same index in exifOrientation,
                                // dateModified, widths and heights, so each of those must be at
                                // least as long as imageServerIds.
                                List<FaceShareHelper.RecommendImageListInfo> recommendImageListInfos = FaceShareManager.getAskerImagesGroupByDate(context, String.valueOf(record.getUserId()));
                                if (recommendImageListInfos != null) {
                                    for (FaceShareHelper.RecommendImageListInfo recommendImageListInfo : recommendImageListInfos) {
                                        for (int i = 0; i < recommendImageListInfo.imageServerIds.size(); i++) {
                                            String imgId = recommendImageListInfo.imageServerIds.get(i);
                                            if (!recommendImageIdentifySet.contains(imgId)) {
                                                PhotoRecord photoRecord = new PhotoRecord();
                                                // Server ids are numeric strings here; a non-numeric
                                                // id would make Long.parseLong throw inside the
                                                // task.
                                                photoRecord.setImgId(Long.parseLong(imgId));
                                                photoRecord.setOrientation(recommendImageListInfo.exifOrientation.get(i));
                                                photoRecord.setDateTaken(recommendImageListInfo.dateModified.get(i));
                                                photoRecord.setWidth(recommendImageListInfo.widths.get(i));
                                                photoRecord.setHeight(recommendImageListInfo.heights.get(i));
                                                result.appendMorePhoto(
                                                    photoRecord,
                                                    recommendImageListInfo.getPeopleIdAtIndex(i)
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 读取当天可能的好友列表
                    if (record.isLocal() && !record.isStranger()) {
                        ArrayList<NewPhotoRecord> perhapsPhotoRecords = FaceShareHelper.getLocalPerhapsNewPhotoRecordsFromDB(
                            context, record.getUserId()
                        );
                        if (perhapsPhotoRecords.size() > 0) {
                            final Map<String, Float> map = new HashMap<String, Float>();
                            for (NewPhotoRecord newPhotoRecord : perhapsPhotoRecords) {
                                // Each candidate is scored from its user id and the local path of
                                // its first photo, so every candidate record needs at least one
                                // photo. Scores are keyed by people id; if two records share a
                                // people id, the later score replaces the earlier one.
                                float score = RecommendHelper.getFriendPerhapsScore(
                                    context,
                                    newPhotoRecord.getUserId(),
                                    newPhotoRecord.getAllPhotos().get(0).getPhotoRecord().getLocalFilePath()
                                );
                                map.put(newPhotoRecord.getPeopleId(), score);
                            }
                            // The comparison is reversed, so candidates sort by descending score.
                            // For example, scores 0.3 for A and 0.8 for B give the order B, A.
                            Collections.sort(perhapsPhotoRecords, new Comparator<NewPhotoRecord>() {
                                @Override
                                public int compare(NewPhotoRecord lhs, NewPhotoRecord rhs) {
                                    return map.get(rhs.getPeopleId()).compareTo(map.get(lhs.getPeopleId()));
                                }
                            });

                            for (NewPhotoRecord newPhotoRecord : perhapsPhotoRecords) {
                                // Within each candidate, photos are sorted newest first by
                                // dateTaken, then appended with the candidate's score.
                                Collections.sort(newPhotoRecord.getAllPhotos(), new Comparator<NewPhotoRecord.NewPhotoInfo>() {
                                    @Override
                                    public int compare(NewPhotoRecord.NewPhotoInfo lhs, NewPhotoRecord.NewPhotoInfo rhs) {
                                        return Long.valueOf(rhs.getDateTaken()).compareTo(lhs.getDateTaken());
                                    }
                                });
                                for (NewPhotoRecord.NewPhotoInfo newPhotoInfo : newPhotoRecord.getAllPhotos()) {
                                    result.appendPerhapsPhotos(
                                        newPhotoInfo.getPhotoRecord(),
                                        newPhotoInfo.getFaceInfo(),
                                        newPhotoRecord.getPeopleId(),
                                        map.get(newPhotoRecord.getPeopleId())
                                    );
                                }
                            }
                        }
                    }

                    // Clears the new marker. A stranger with an original record is marked read
                    // through that record and saved. Every other case, including a stranger
                    // without one, goes through setDisplayPhotoRecordRead on the display record.
                    if (record.isStranger() && strangerNewPhotoRecord != null) {
                        strangerNewPhotoRecord.setRead();
                        FaceShareHelper.saveNewPhotoRecordToDB(context, strangerNewPhotoRecord);
                    } else {
                        //去掉新的提示点
                        FaceShareHelper.setDisplayPhotoRecordRead(context, record);
                    }
                } else {
                    result = null;
                }
                return result;
            }

            // Returns false for a null or empty path, so the callers skip such photos rather than
            // building a File from them.
            private boolean isLocalFileExist(String path) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    return file.exists();
                }
                return false;
            }

            @Override
            protected void onProgressUpdate(NewPhotoRecord.DisplayRecord... values) {
                // Runs on the UI thread. It stores the record that the click handlers and
                // sendImagesDirectly depend on.
                mNewPhotoDisplayRecord = values[0];
                if (mNewPhotoDisplayRecord.isGroupPhoto()) {
                    String dateString = KetaDateUtils.formatDate(NewPhotoDetailActivity.this, mNewPhotoDisplayRecord.getDate());
                    setTitle(NewPhotoDetailActivity.this.getString(R.string.photo_of_day_format_str, dateString));
                    mSendViewInnerText.setText(getString(R.string.send_to_others));
                } else {
                    if (mNewPhotoDisplayRecord.isStranger()) {
                        // For strangers the display name is replaced, so both the title and the
                        // adapter show the stranger label instead of the intent's user name.
                        mUserName = getString(R.string.stranger);
                        KetaStatSdkHelper.recordEnterStrangerNewPhotoDetail();
                        mSendViewInnerText.setText(getString(R.string.send_to_strangers));
                        mSendViewInnerImage.setVisibility(View.VISIBLE);
                    } else {
                        KetaStatSdkHelper.recordEnterFriendNewPhotoDetail();
                        mSendViewInnerText.setText(getString(R.string.send_to_fof));
                    }
                    setTitle(NewPhotoDetailActivity.this.getString(R.string.photo_of_given_person_format_str, mUserName));
                }
                mRecyclerViewAdapter.setNewPhotoList(mNewPhotoDisplayRecord, mUserName);
            }

            @Override
            protected void onPostExecute(NewPhotoDetailAdapter.NewPhotoDetailData result) {
                // mNewPhotoDisplayRecord is still null only when no record was published, which
                // matches result being null.
                if (mNewPhotoDisplayRecord == null) {
                    KetaToast.makeText(NewPhotoDetailActivity.this, R.string.cant_be_shown).show();
                    finish();
                } else {
                    // The menu button is created once, and only if getMenuItemCount finds
                    // something to show. Otherwise mMenuButton stays null and onSelectChange skips
                    // it.
                    if (mMenuButton == null && getMenuItemCount() > 0) {
                        setRightActionDrawable(R.drawable.photo_picker_actionbar_more, true);
                        mMenuButton = getRightActionView();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMenuButton.getLayoutParams();
                        lp.rightMargin = BrandUtils.dp2px(NewPhotoDetailActivity.this, 19);
                        mMenuButton.setOnClickListener(mOnClickListener);

                        int padding = BrandUtils.dp2px(NewPhotoDetailActivity.this, 10);
                        // Grows the button's touch area by 10dp on every side without changing how
                        // it looks.
                        UiUtils.expandViewTouchDelegate(mMenuButton, padding, padding, padding, padding);
                    }
                    mRecyclerViewAdapter.setNewPhotoDetailData(result);
                }
            }
        };
        mLoadDataTask.execute();
    }

    /**
     * Works out whether the send screen is shown and what notification text goes with it, then
     * passes everything to NewPhotoSendHelper. For example, a friend record sent with one target
     * id and shareToOthers false goes straight out without the send screen. A stranger record (no
     * targets), or any non-group share to others, shows the screen.
     */
    private void sendImagesDirectly(ArrayList<Long> targetUserIds, boolean shareToOthers) {
        String dateString;
        boolean isShowSendActivity = false;
        String textToNotify = null;
        // Group records never show the send screen from here; they get a day-based notification
        // text instead.
        if (mNewPhotoDisplayRecord.isGroupPhoto()) {
            dateString = KetaDateUtils.formatDate(NewPhotoDetailActivity.this, mNewPhotoDisplayRecord.getDate());
            textToNotify = getString(R.string.photo_of_day_format_str, dateString);
        } else {
            if (targetUserIds.size() == 0 || shareToOthers) {
                isShowSendActivity = true;
            }
        }
        // Sharing onward uses a message built from the current account's display name from the
        // user card cache. It replaces any group text set above.
        if (shareToOthers) {
            String myUserId = BrandUtils.getXiaomiAccount().name;
            FaceShareManager.UserCard me = FaceShareManager.getUserCardMapCache().get(myUserId);
            String username = BrandUtils.getDisplayMiliaoName(me, myUserId);
            textToNotify = getString(R.string.share_friends_photo_to_other_friends, username);
        }

        String userId = null;
        // For local records the first NewPhotoRecord's people id is passed along; for remote
        // records it stays null.
        if (mNewPhotoDisplayRecord.isLocal()) {
            final NewPhotoRecord newPhotoRecord = mNewPhotoDisplayRecord.getNewPhotoRecords().get(0);
            userId = newPhotoRecord.getPeopleId();
        }
        if (shareToOthers) {
            // Sharing onward drops every chosen target, including the group ids gathered by
            // sendLocalImages, so the helper receives an empty list.
            targetUserIds.clear();
        }
        NewPhotoSendHelper.shareToUsers(
            NewPhotoDetailActivity.this,
            targetUserIds,
            mRecyclerViewAdapter.getSelectResult(),
            mNewPhotoDisplayRecord,
            mNewPhotoDisplayRecord.isGroupPhoto(),
            isShowSendActivity,
            textToNotify,
            userId,
            shareToOthers
        );
    }

    /**
     * Item 0 (share to friends of friends) appears only for single-friend records. Item 1 (ignore)
     * appears only for records that are not local.
     */
    private void showPopupMenu() {
        KetaPopupMenu ketaPopupMenu = new KetaPopupMenu(this);
        if (!mNewPhotoDisplayRecord.isGroupPhoto() && !mNewPhotoDisplayRecord.isStranger()) {
            ketaPopupMenu.addMenuItem(0, getString(R.string.photo_detail_sharefof), null);
        }
        if (!mNewPhotoDisplayRecord.isLocal()) {
            ketaPopupMenu.addMenuItem(1, getString(R.string.photo_detail_ignore), null);
        }
        ketaPopupMenu.setOnMenuItemClickListener(mOnSendMenuClickListener);
        ketaPopupMenu.show(mMenuButton);
    }

    /**
     * Must use the same conditions as showPopupMenu. onPostExecute uses this count (0 to 2) to
     * decide whether the menu button exists at all.
     */
    private int getMenuItemCount() {
        int count = 0;
        if (!mNewPhotoDisplayRecord.isGroupPhoto() && !mNewPhotoDisplayRecord.isStranger()) {
            count++;
        }
        if (!mNewPhotoDisplayRecord.isLocal()) {
            count++;
        }
        return count;
    }

    private void showIgnoreDialog() {
        final NewPhotoDetailActivity activity = this;
        BaseDialog dialog = new BaseDialog.DialogBuilder(this)
                .setMessage(R.string.photo_detail_ask_ignore)
                .setPositiveButton(android.R.string.ok, new BaseDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog dialog) {
                        mIgnoreTask = new AsyncTask<Object, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(Object... params) {
                                boolean success = true;
                                ArrayList<PendingShareRecord.SharePhotoInfo> ignorePhotoList = mRecyclerViewAdapter.getAllIgnoreResult();
                                if ( !mNewPhotoDisplayRecord.isGroupPhoto() && !mNewPhotoDisplayRecord.isStranger()) {
                                    long dialogId = BrandUtils.getFriendsDialogId(activity, mNewPhotoDisplayRecord.getUserId());
                                    success = FaceShareManager.ignorePhotoRecommendRecords(
                                        activity,
                                        ignorePhotoList,
                                        dialogId,
                                        8
                                    );
                                }
                                if (success && FaceShareManager.updateNewPhotoRecordStatus(activity, mNewPhotoDisplayRecord, ignorePhotoList)) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                                // The record is changed in memory and deleted from the database
                                // only after both steps have succeeded.
                                if (success) {
                                    mNewPhotoDisplayRecord.setAllPhotosIgnore();
                                    FaceShareHelper.deleteNewPhotoRecordFromDB(activity, mNewPhotoDisplayRecord);
                                }
                                return success;
                            }

                            @Override
                            protected void onPostExecute(Boolean success) {
                                if (success) {
                                    KetaToast.makeText(NewPhotoDetailActivity.this, R.string.ignore_success).show();
                                    // A successful ignore closes the screen, since its record has
                                    // been deleted. On failure the screen stays open.
                                    finish();
                                } else {
                                    KetaToast.makeText(NewPhotoDetailActivity.this, R.string.ignore_failed).show();
                                }
                            }
                        };
                        mIgnoreTask.execute();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .build();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 4097 carry the indexes that were selected elsewhere, and these
        // replace the adapter's current selection.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            ArrayList<Integer> newSelectedIndexArrayList = data.getIntegerArrayListExtra("result_key_selected_indexes");
            mRecyclerViewAdapter.resetItemSelect(newSelectedIndexArrayList);
        }
        if (resultCode == RESULT_OK && requestCode == 0x1236) {
            // 群编辑照片添加好友之后更新封面的人物列表
            ArrayList<String> idStringList = data.getStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS");
            ArrayList<Long> groupPhotoTargetUserIdList = mRecyclerViewAdapter.getGroupPhotoPeopleIds();
            // Each picked id is inserted at index 0, so the picked ids end up ahead of the
            // existing ones in reverse order. For example, picking "5" then "7" gives 7, 5, then
            // the earlier ids.
            for (String x : idStringList) {
                groupPhotoTargetUserIdList.add(0, Long.valueOf(x));
            }
            mRecyclerViewAdapter.reloadGroupPhotoPeopleBubbles();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled with interruption allowed, so that a load or ignore still
        // running does not deliver its result to a destroyed activity.
        if (mLoadDataTask != null) {
            mLoadDataTask.cancel(true);
        }
        if (mIgnoreTask != null) {
            mIgnoreTask.cancel(true);
        }
    }
}
