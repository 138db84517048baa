/*
 * Shows a friend's recommended photos grouped by date in a four-column sectioned grid, lets the
 * user tick which ones to send, and then either sends them or, through the cancel dialog, submits
 * them all to be dropped. onCreate starts a background task that resolves the friend's display
 * name and loads the date groups, attaching each group's per-date list as todayImages. Its
 * onPostExecute then wires the buttons and installs ImageAdapter. ImageAdapter flattens the groups
 * into an ItemInfo array, which the sectioned layout and the shared item decoration both read by
 * position. Selection lives in the selected flags of each RecommendImageListInfo: check boxes and
 * the review result write them, while handleSend and setShareButtonEnableState read them back.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareHelper.RecommendImageListInfo;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.FaceShareManager.UserCard;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.ui.view.BaseDialog;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.ui.view.QuitCircleDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.ItemDecorationAlbumColumns;
import com.xiaomi.facephoto.brand.util.NewPhotoRecommendListItemDecorationAlbumColumns;
import com.xiaomi.facephoto.data.PhotoRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the back view and both buttons. As a dismiss
 * listener, it refreshes the grid one second after a dialog closes.
 */
public class FaceShareNewRecommendDetailActivity2 extends BaseFragmentActivity implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Date groups, left null until the load task finds a non-empty list; each entry already has
     * its todayImages attached when this is set.
     */
    private List<FaceShareHelper.RecommendImageListInfo> mImagesByDateListInfo;
    private RecyclerView mRecyclerView;
    private TextView mTitleTextView;
    /**
     * Taken from the "userId" intent extra and used both to look up the display name and as the
     * recipient in the cancel path.
     */
    private String mUserId;
    /**
     * Written on the background thread in doInBackground and read afterwards on the main thread
     * for the title, the send button and each header.
     */
    private String mUserName;
    private LoadingDialog mLoadingDialog;
    private Button mShare;
    private Button mCancel;
    /**
     * Kept so onDestroy can cancel it while it is still running.
     */
    private SimpleTask<Integer> mLoadRecommend;
    private ImageAdapter mDataAdapter;
    /**
     * Time of the last accepted send click, used to drop repeated taps within 500 ms.
     */
    private long mLastClickTime;
    private View mBackView;
    /**
     * Set to 4 when the "isActiveShare" extra is true and to 2 otherwise; passed unchanged to both
     * send calls.
     */
    private int mShareType;
    /**
     * Shared spacing decoration whose mItemInfoArray is swapped every time the adapter rebuilds
     * its positions.
     */
    private NewPhotoRecommendListItemDecorationAlbumColumns mItemDecorationAlbumColumns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_share_new_recommend_detail2);
        this.mUserId = getIntent().getStringExtra("userId");
        boolean isActiveShare = getIntent().getBooleanExtra("isActiveShare", false);
        mShareType = isActiveShare ? 4 : 2;
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.new_recommend_recycler_view_grid);
        this.mTitleTextView = (TextView) this.findViewById(R.id.title_text);
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setLayoutManager(new LayoutManager(this));
        // 1.33 dp converted to pixels for the gap, with four columns to match setNumColumns(4) in
        // onBindViewHolder.
        mItemDecorationAlbumColumns = new NewPhotoRecommendListItemDecorationAlbumColumns(BrandUtils.dp2px(this, 1.33f), 4);
        mLoadRecommend = new SimpleTask<Integer>() {
            // Creates the loading dialog once, then shows it unless the activity is finishing or
            // it is already visible.
            protected void onPreExecute() {
                if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(FaceShareNewRecommendDetailActivity2.this);
                mLoadingDialog.dismiss();
                if (!isFinishing() && !mLoadingDialog.isShowing()) mLoadingDialog.show();
            }

            @Override
            protected Integer doInBackground() {
                final List<RecommendImageListInfo> imagesByDate;
                {
                    List<String> list = new ArrayList<>();
                    list.add(mUserId);
                    // The card may be absent from the map, so both the card and the raw id are
                    // handed to the display-name helper.
                    Map<String, UserCard> map = FaceShareManager.queryUserInfo(FaceShareNewRecommendDetailActivity2.this, list, false);
                    final UserCard card = map.get(mUserId);
                    mUserName = BrandUtils.getDisplayMiliaoName(card, mUserId);
                    // The groups are fetched for the id held in the application delegate's
                    // sDirectlySendToUserId, the same field handleSend later reads and clears.
                    imagesByDate = FaceShareManager.getAskerImagesGroupByDate(FaceShareNewRecommendDetailActivity2.this, GalleryAppImpl.sApplicationDelegate.sDirectlySendToUserId);
                    // A null result finishes quietly, while an empty list also refreshes friend
                    // info and shows a toast first. Both run on the main looper because the toast
                    // and finish are UI work. mImagesByDateListInfo then stays null, so
                    // onPostExecute also calls finish.
                    if (imagesByDate == null || imagesByDate.size() == 0) {
                        if (imagesByDate != null)
                            FaceShareManager.refreshFriendsInfo(FaceShareNewRecommendDetailActivity2.this, mUserId);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (imagesByDate != null)
                                    Toast.makeText(GalleryAppImpl.sGetAndroidContext(), "没有照片可以发送", Toast.LENGTH_LONG).show();
                                FaceShareNewRecommendDetailActivity2.this.finish();
                            }

                        });
                    } else {
                        // The adapter reads todayImages of every group without a null check, so
                        // each group gets its per-date list, looked up by its date, before the
                        // list is published.
                        for(RecommendImageListInfo info : imagesByDate)
                        {
                            RecommendImageListInfo todayList = FaceShareManager.getAskerImagesByGivenDate(getApplicationContext(), info.date, info);
                            info.todayImages = todayList;
                        }
                        // Published only after every group is enriched, so the main thread never
                        // sees a half-filled list.
                        mImagesByDateListInfo = imagesByDate;
                    }
                    List<String> userId = new ArrayList<>();
                    userId.add(mUserId);
                    mUserInfoMap = FaceShareManager.queryUserInfo(FaceShareNewRecommendDetailActivity2.this, userId, this.isCancelled());
                }
                return null;
            }
            public Map<String, UserCard> mUserInfoMap;

            @Override
            protected void onPostExecute(Integer integer) {
                FaceShareNewRecommendDetailActivity2.this.mTitleTextView.setText(mUserName + "的新照片");
                mLoadingDialog.dismiss();
                // The buttons are looked up only here, so until the task finishes mShare is null;
                // setShareButtonEnableState skips a null button.
                mShare = (Button) findViewById(R.id.btn_new_recommend_get_shared);
                mCancel = (Button) findViewById(R.id.btn_new_recommend_get_cancel);
                mBackView = findViewById(R.id.fans_tab_back_view);
                mBackView.setOnClickListener(FaceShareNewRecommendDetailActivity2.this);
                mShare.setText("发送给" + mUserName);
                mShare.setOnClickListener(FaceShareNewRecommendDetailActivity2.this);
                mCancel.setOnClickListener(FaceShareNewRecommendDetailActivity2.this);
                // Null here means the load found no groups, so the screen closes instead of
                // showing an empty grid.
                if (mImagesByDateListInfo != null) {
                    mDataAdapter = new ImageAdapter(FaceShareNewRecommendDetailActivity2.this, mImagesByDateListInfo, mShare);
                    mRecyclerView.setAdapter(mDataAdapter);
                    // Sets the initial enabled state from whatever flags arrive already set.
                    setShareButtonEnableState(mImagesByDateListInfo, mShare);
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
        // Cancels only a task that is still running; a finished or pending one is left alone.
        if (mLoadRecommend != null && mLoadRecommend.getStatus() == AsyncTask.Status.RUNNING) mLoadRecommend.cancel(true);
    }

    /**
     * Enables the button when any selected flag is true, checking each group's own flags and then
     * its todayImages flags. The inner break leaves only the inner loop, so the outer loop breaks
     * separately once a hit is found. Example: group flags [false, false] with today flags [true]
     * enables it; all false disables it.
     */
    private static void setShareButtonEnableState(List<RecommendImageListInfo> mImagesByDateListInfo, Button mShare) {
        if (mShare != null) {
            boolean hasSelected = false;
            if (mImagesByDateListInfo != null)
                for (RecommendImageListInfo inputInfo : mImagesByDateListInfo) {
                    for (boolean select : inputInfo.selected)
                        if (select) {
                            hasSelected = true;
                            break;
                        }
                    if (inputInfo.todayImages != null)
                        for (boolean select : inputInfo.todayImages.selected)
                            if (select) {
                                hasSelected = true;
                                break;
                            }
                    if (hasSelected) break;
                }
            if (hasSelected) mShare.setEnabled(true);
            else mShare.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // These checks are independent ifs rather than an else chain, so each click is tested
        // against all three targets.
        if (v == this.mBackView) this.onBackPressed();
        if (v.getId() == R.id.btn_new_recommend_get_shared) {
            // Debounce: with an accepted click at 1000 ms, a click at 1300 ms is ignored and one
            // at 1600 ms is accepted.
            if (System.currentTimeMillis() - this.mLastClickTime > 500) {
                this.mLastClickTime = System.currentTimeMillis();
                this.handleSend();
            }
        }
        if (v.getId() == R.id.btn_new_recommend_get_cancel) {
            final QuitCircleDialog dialog = new QuitCircleDialog(this) {
                @Override
                protected String getTitleString() {
                    return "不想将这些照片发送给好友？\n如果您确认，脸图也会将这些照片从推荐发送的列表中去除";
                }
            };
            // On confirm, a background task builds one JSON array covering every group and its
            // per-date list regardless of selection. It sends that array as the second string
            // argument, with an empty JSON array as the first, for the single user mUserId. It
            // then finishes on the main thread.
            dialog.setOnConfirmClick(new BaseDialog.OnConfirmClickHandler() {
                @Override
                public void confirm(Object... args) {
                    FaceShareNewRecommendDetailActivity2.this.submit(new SimpleTask() {
                        @Override
                        protected Object doInBackground() {
                            JSONArray result = new JSONArray();
                            if (mImagesByDateListInfo != null)
                                for (FaceShareHelper.RecommendImageListInfo info : mImagesByDateListInfo) {
                                    addPeopleAndServerIdsIntoJson(result, info);
                                    addPeopleAndServerIdsIntoJson(result, info.todayImages);
                                }
                            User user = new User();
                            user.setUserId(mUserId);
                            ArrayList<User> users = new ArrayList<>();
                            users.add(user);
                            FaceShareManager.sendShareOrIgnoreV2(getApplicationContext(), "[]", result.toString(), users, null, null, mShareType);
                            GalleryAppImpl.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                            return null;
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Appends up to two kinds of entries for one list. If peopleInfo is set, it adds one object
     * pairing its serverId with all imageServerIds. If peopleIds is set and is not longer than
     * imageServerIds, it also adds one object per index pairing peopleIds[i] with
     * imageServerIds[i]. Example: peopleIds [p1, p2] with images [a, b, c] yields {p1,[a]} and
     * {p2,[b]}, and c gets no pair. With four people ids and three images, the pairing step adds
     * nothing.
     */
    private static void addPeopleAndServerIdsIntoJson(JSONArray result, RecommendImageListInfo info) {
        if (info.peopleInfo != null) {
            String peopleId = info.peopleInfo.serverId;
            ArrayList<String> imageIds = info.imageServerIds;
            JSONObject obj = new JSONObject();
            try {
                obj.put("peopleId", peopleId);
                JSONArray imageIdsJson = new JSONArray();
                if (imageIds != null)
                    for (String id : imageIds)
                        imageIdsJson.put(id);
                obj.put("imageIds", imageIdsJson);
                result.put(obj);
            } catch (JSONException e) {
                // A JSON failure is printed and that one object is left out of the result.
                e.printStackTrace();
            }
        }
        if (info.peopleIds == null) return;
        if (info.peopleIds.size() > info.imageServerIds.size()) return;
        for (int i = 0; i < info.peopleIds.size(); ++i) {
            String peopleId = info.peopleIds.get(i);
            String imageId = info.imageServerIds.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("peopleId", peopleId);
                JSONArray imageIdsJson = new JSONArray();
                imageIdsJson.put(imageId);
                obj.put("imageIds", imageIdsJson);
                result.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers the selected ids from every group and its per-date list into one list. If the
     * application delegate holds a direct recipient id, it sends to that user straight away.
     * Otherwise it opens the friend picker with request code 0, which onActivityResult handles.
     */
    private void handleSend() {
        ArrayList<String> imageIdsToSend = new ArrayList<>();
        if (mImagesByDateListInfo != null)
            for (RecommendImageListInfo item : mImagesByDateListInfo) {
                FaceShareHelper.RecommendImageListInfo.addSelectedImagesFromList(imageIdsToSend, item);
                FaceShareHelper.RecommendImageListInfo.addSelectedImagesFromList(imageIdsToSend, item.todayImages);
            }
        if (!TextUtils.isEmpty(GalleryAppImpl.sApplicationDelegate.sDirectlySendToUserId)) {
            String userId = GalleryAppImpl.sApplicationDelegate.sDirectlySendToUserId;
            // Cleared before sending, so the next send goes through the friend picker unless the
            // field is set again.
            GalleryAppImpl.sApplicationDelegate.sDirectlySendToUserId = null;
            User user = new User();
            user.setUserId(userId);
            ArrayList<User> users = new ArrayList<>();
            users.add(user);
            FaceShareHelper.sendFaceNewWithUserId(this, users, null, imageIdsToSend, null, null, true, false, mShareType, null);
        } else {
            Intent intent = new Intent(this, SelectFriendsActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Friend picker done: passes OK to this activity's caller, resets the delegate's
                // shared recommend info to a fresh empty instance, and closes.
                case 0:
                    setResult(RESULT_OK);
                    GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo = new FaceShareHelper.RecommendImageListInfo();
                    finish();
                    break;
                // Request code 1 is the value given as the last argument when the review screen is
                // started from an image cell.
                case 1:
                    ArrayList<Integer> result = data.getIntegerArrayListExtra("result_key_selected_indexes");
                    mDataAdapter.updateReviewSelected(result);
                    break;
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the flattened positions on every resume, because the per-date selected flags
        // decide which per-date cells exist. On the first resume the adapter is still null since
        // the load task has not finished.
        if (mDataAdapter != null) {
            mDataAdapter.initListPositionInfo();
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Views are looked up again in each bind rather than in the constructor, since one holder
     * class serves all four layouts.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView imageCount;
        SimpleTask<Object> loadImageAsyncTask;
        CheckBox checkBox;

        public ImageViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Inner class: it uses the activity's mRecyclerView and decoration directly, and its own
     * mImagesByDateListInfo holds the same list the activity loaded.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private FaceShareNewRecommendDetailActivity2 mActivity;
        private final List<RecommendImageListInfo> mImagesByDateListInfo;
        private final Button mShareButton;

        public ImageAdapter(FaceShareNewRecommendDetailActivity2 activity,
                            List<RecommendImageListInfo> list,
                            Button shareButton) {
            this.mActivity = activity;
            this.mImagesByDateListInfo = list;
            this.mShareButton = shareButton;
            initListPositionInfo();
        }

        /**
         * Flattens the groups, then appends a footer of type -1 that starts its own section. The
         * decoration is removed and re-added around the array swap so it picks up the new
         * positions. Example: one group with 2 images and 3 per-date images, only the second
         * selected, gives 0 header, 1–2 images, 3 per-date cell, 4 more bar, 5 footer.
         */
        private void initListPositionInfo() {
            ArrayList<ItemInfo> itemInfoList = new ArrayList<>();
            handleAddListAndGetCount(itemInfoList, mImagesByDateListInfo, 0, 1, 2, 3);
            int currentPosition = itemInfoList.size();
            itemInfoList.add(new ItemInfo(-1, -1, -1, -1, currentPosition));
            mItemInfoArray = itemInfoList.toArray(new ItemInfo[itemInfoList.size()]);
            mRecyclerView.removeItemDecoration(mItemDecorationAlbumColumns);
            mItemDecorationAlbumColumns.mItemInfoArray = mItemInfoArray;
            mRecyclerView.addItemDecoration(mItemDecorationAlbumColumns);
        }

        /**
         * The four type arguments become mType for the header, group image, per-date image and
         * more bar. Positions continue from the list's current size, so each group's header
         * position is the section start shared by its image cells.
         */
        private void handleAddListAndGetCount(ArrayList<ItemInfo> itemInfoList,
                                             List<RecommendImageListInfo> mImagesByDateListInfo, int type, int type1,
                                             int type2, int type3) {
            int currentPosition = itemInfoList.size() - 1;
            for (int i = 0; i < mImagesByDateListInfo.size(); ++i) {
                RecommendImageListInfo item = mImagesByDateListInfo.get(i);

                int firstPos = ++currentPosition;
                itemInfoList.add(new ItemInfo(type, -1, i, -1, firstPos));

                // mSubIndex is j, an index into the group's own lists for type1 and into
                // todayImages' lists for type2, so it can skip numbers.
                for (int j = 0; j < item.imageServerIds.size(); ++j) {
                    ++currentPosition;
                    itemInfoList.add(new ItemInfo(type1, -1, i, j, firstPos));
                }
                // Only per-date images whose flag is set get a cell here; unselected ones produce
                // no grid item.
                for (int j = 0; j < item.todayImages.imageServerIds.size(); ++j)
                    if(item.todayImages.selected.get(j)) {
                        ++currentPosition;
                        itemInfoList.add(new ItemInfo(type2, -1, i, j, firstPos));
                    }
                // the "more" bar starts its own section
                itemInfoList.add(new ItemInfo(type3, -1, i, -1, ++currentPosition));
            }
        }

        /**
         * Position-to-cell table; getItemCount and every bind read it, and only
         * initListPositionInfo replaces it.
         */
        private ItemInfo[] mItemInfoArray;
        /**
         * Adapter position of the cell last opened for review, later used by updateReviewSelected;
         * it is 0 until a cell is clicked.
         */
        private int mReviewItemPos;

        @Override
        public int getItemCount() {
            return mItemInfoArray.length;
        }


        /**
         * Both image kinds (mType 1 and 2) share view type 1 and one layout. The more bar (3) maps
         * to 2 and the footer (-1) to 3.
         */
        @Override
        public int getItemViewType(int position) {
            ItemInfo info = mItemInfoArray[position];
            switch (info.mType) {
                case -1:
                    return 3;
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 1;
                case 3:
                    return 2;
                default:
                    return -1;
            }
        }


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = null;

            if (type == 0)
                v = layoutInflater.inflate(R.layout.face_share_new_recommend_detail_gridview_item_header, parent, false);
            else if (type == 1)
                v = layoutInflater.inflate(R.layout.face_share_new_recommend_1_item, parent, false);
            else if (type == 2)
                v = layoutInflater.inflate(R.layout.face_share_new_recommend_detail_gridview_item_more, parent, false);
            else if (type == 3)
                v = layoutInflater.inflate(R.layout.face_share_new_recommend_detail_gridview_item_footer, parent, false);

            return new ImageViewHolder(v);
        }

        /**
         * mPage is the group index; the footer's -1 never reaches here because footers bind
         * nothing beyond layout params.
         */
        private RecommendImageListInfo getListByItemInfo(ItemInfo itemInfo) {
            return mImagesByDateListInfo.get(itemInfo.mPage);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int outerPosition) {
            // Every item gets GridSLM params with four columns and its section's first position,
            // which is how headers, more bars and the footer start new sections.
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
            lp.setSlm(GridSLM.ID);
            lp.setNumColumns(4);
            final ItemInfo itemInfo = mItemInfoArray[outerPosition];
            lp.setFirstPosition(itemInfo.mSectionFirstPosition);
            holder.itemView.setLayoutParams(lp);
            int currentViewType = this.getItemViewType(outerPosition);
            if (currentViewType == 1) {
                holder.pic = (ImageView) holder.itemView.findViewById(R.id.inner_new_recommend_activity_pager_item_image);
                holder.checkBox = (CheckBox) holder.itemView.findViewById(R.id.new_photo_share_checkbox);
                holder.imageCount = null;
                final RecommendImageListInfo listOuter = getListByItemInfo(itemInfo);
                RecommendImageListInfo tempList;
                // A per-date cell reads ids and flags from the group's todayImages, and position
                // then indexes that list.
                if (itemInfo.mType == 2)
                    tempList = listOuter.todayImages;
                else
                    tempList = listOuter;
                final int position = itemInfo.mSubIndex;
                final RecommendImageListInfo list = tempList;

                // Set before setChecked below, so a recycled holder's old listener never writes
                // into another item's flags. The setChecked call itself fires this listener, which
                // reapplies the dimming and refreshes the button.
                holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton vw, boolean isChecked) {
                        list.selected.set(position, vw.isChecked());
                        if (vw.isChecked())
                            holder.pic.setColorFilter(Color.parseColor("#4D000000"));
                        else
                            holder.pic.setColorFilter(null);
                        setShareButtonEnableState(mImagesByDateListInfo, mShareButton);
                    }
                });

                final CheckBox checkBox = holder.checkBox;
                // The whole cell opens the review screen, while the check box keeps its own
                // toggle.
                final View itemRoot = (View) checkBox.getParent();
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // start image review
                        RecommendImageListInfo mergedListInfo = new RecommendImageListInfo();
                        for (int i = 0; i < listOuter.imageServerIds.size(); ++i) {
                            appendImageInfo(mergedListInfo, listOuter, i);
                        }
                        for (int i = 0; i < listOuter.todayImages.imageServerIds.size(); ++i)
                            if (listOuter.todayImages.selected.get(i))
                                appendImageInfo(mergedListInfo, listOuter.todayImages, i);

                        ArrayList<PhotoRecord> records = new ArrayList<>();
                        ArrayList<Integer> selectedPositions = new ArrayList<>();
                        for (int i = 0; i < mergedListInfo.imageServerIds.size(); ++i) {
                            addRecord(records, selectedPositions, mergedListInfo, i);
                        }
                        String serverImageId = list.imageServerIds.get(position);
                        // The clicked image is located by server id in the merged list; if the
                        // same id appears twice, the first occurrence is used.
                        int clickedPosition = mergedListInfo.imageServerIds.indexOf(serverImageId);
                        ImageReviewActivity.startActivity(mActivity, records, clickedPosition,
                                selectedPositions, 1);
                        // Stored so the selection coming back under request code 1 can be applied
                        // to this cell's group.
                        mReviewItemPos = outerPosition;
                    }

                    // Copies id, orientation and flag at the same index, so the three parallel
                    // lists of the merged info stay aligned.
                    public void appendImageInfo(RecommendImageListInfo mergedListInfo, RecommendImageListInfo list, int i) {
                        mergedListInfo.imageServerIds.add(list.imageServerIds.get(i));
                        mergedListInfo.exifOrientation.add(list.exifOrientation.get(i));
                        mergedListInfo.selected.add(list.selected.get(i));
                    }

                    public void addRecord(ArrayList<PhotoRecord> records, ArrayList<Integer> selectedPositions,
                                          RecommendImageListInfo list, int i) {
                        PhotoRecord record = new PhotoRecord();
                        // Server image ids must be decimal numbers here, or parseLong throws.
                        record.setImgId(Long.parseLong(list.imageServerIds.get(i)));
                        record.setOrientation(list.tryGetOrientationByIndex(i));
                        records.add(record);
                        // selectedPositions are indexes in the merged list, not in either source
                        // list.
                        if (list.selected.get(i))
                            selectedPositions.add(i);
                    }
                });
                // Posted so the check box has been laid out before its hit rect is read; the touch
                // area then grows 50 px up and to the left. The rect is in itemRoot's coordinates,
                // which the TouchDelegate expects.
                itemRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        checkBox.getHitRect(rect);
                        rect.top -= 50;
                        rect.left -= 50;
                        itemRoot.setTouchDelegate(new TouchDelegate(rect, checkBox));
                    }
                });
                // Stops any image load still tied to a recycled holder before it is rebound.
                if (holder.loadImageAsyncTask != null) holder.loadImageAsyncTask.cancel(true);
                holder.checkBox.setChecked(list.selected.get(position));
                displayImage(list, position, holder.pic);
            } else if (currentViewType == 0) {
                final TextView tv = (TextView) holder.itemView.findViewById(R.id.face_share_new_recommend_detail_album_header_text);
                final RecommendImageListInfo list = getListByItemInfo(itemInfo);
                if (list.date != null)
                    setDateTexts(holder.itemView, list.date);
                // htmlEncode keeps characters such as < or & in the name from being read as markup
                // before the name is bolded.
                String htmlText = String.format("<b>%s</b>" + "的照片", TextUtils.htmlEncode(String.valueOf(mActivity.mUserName)));
                tv.setText(Html.fromHtml(htmlText));
                boolean currentHasFace = false;
                // The header strip is shown only when the group has images of its own.
                if (list.imageServerIds.size() > 0) currentHasFace = true;
                View header = holder.itemView.findViewById(R.id.new_recommend_grid_header);
                header.setVisibility(View.VISIBLE);
                if (itemInfo.mType == 0)
                    header.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                else
                    header.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
            } else if (currentViewType == 2) {
                final RecommendImageListInfo list = getListByItemInfo(itemInfo);
                // The bar shows only for a non-null, non-empty per-date list. When hidden, its
                // height is also set to 0 so it takes no grid space, and WRAP_CONTENT is restored
                // because holders are recycled between groups.
                boolean visible = list.todayImages != null && list.todayImages.imageServerIds != null && list.todayImages.imageServerIds.size() > 0;
                holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible)
                    holder.itemView.getLayoutParams().height = 0;
                else
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                TextView count = (TextView) holder.itemView.findViewById(R.id.new_people_recommend_activity_pager_item_count);
                View mask = (View) holder.itemView.findViewById(R.id.new_people_recommend_activity_pager_item_mask_image);
                mask.setVisibility(View.GONE);
                count.setVisibility(View.GONE);
                if (visible) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The group is handed to the next screen through the application
                            // delegate field, and the user id goes as the "userId" extra.
                            GalleryAppImpl.sApplicationDelegate.sMoreTodayListInfo = list;
                            BrandUtils.startActivity(mActivity, KetaFriendNewPhotoSelectActivity.class, new BasicNameValuePair("userId", mActivity.mUserId));
                        }
                    });
                    ViewGroup layout = (ViewGroup) holder.itemView.findViewById(R.id.new_concern_recommend_item_sub_items);
                    int[] ids = new int[]{R.id.new_concern_recommend_item_sub_item_0, R.id.new_concern_recommend_item_sub_item_1,
                            R.id.new_concern_recommend_item_sub_item_2, R.id.new_concern_recommend_item_sub_item_3,
                            R.id.new_concern_recommend_item_sub_item_4, R.id.new_concern_recommend_item_sub_item_5};
                    // Example: 9 per-date images fill all six slots and show "9" over the mask; 4
                    // images fill slots 0–3 and hide slots 4–5, with no count.
                    int minCount = Math.min(list.todayImages.imageServerIds.size(), ids.length);
                    for (int i = 0; i < ids.length; ++i) {
                        int id = ids[i];
                        ImageView image = (ImageView) layout.findViewById(id);
                        if (i < minCount) {
                            image.setVisibility(View.VISIBLE);
                            String serverId = list.todayImages.imageServerIds.get(i);
                            BrandUtils.loadOwnImage(serverId, image, 0);
                        } else {
                            image.setVisibility(View.GONE);
                        }
                    }
                    if (list.todayImages.imageServerIds.size() > ids.length) {
                        count.setText("" + list.todayImages.imageServerIds.size());
                        mask.setVisibility(View.VISIBLE);
                        count.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Clears every flag of the group behind the reviewed cell, then sets the flags at the
         * returned indexes. Example: with three flags and result [0, 2, 5], the flags become
         * [true, false, true] and 5 is logged and dropped.
         */
        private void updateReviewSelected(ArrayList<Integer> selectes) {
            if (mItemInfoArray != null && mReviewItemPos < mItemInfoArray.length) {
                ItemInfo itemInfo = mItemInfoArray[mReviewItemPos];
                RecommendImageListInfo listInfo = getListByItemInfo(itemInfo);
                int listSize = listInfo.selected.size();
                for (int i = 0; i < listSize; ++i) {
                    listInfo.selected.set(i, false);
                }
                for (Integer index : selectes) {
                    if (index < listSize)
                        listInfo.selected.set(index, true);
                    else
                        Log.e("NewRecommendDetail2", "Invalid size, index could not greater than listSize");
                }
            } else {
                Log.e("NewRecommendDetail2", "Invalid review item position");
            }
        }

        /**
         * Loads the thumbnail with its stored orientation, looked up by index in the given list.
         */
        private void displayImage(RecommendImageListInfo info, final int position, final ImageView pic) {
            String serverImageId = info.imageServerIds.get(position);
            int orientation = info.tryGetOrientationByIndex(position);
            BrandUtils.loadOwnImage(serverImageId, pic, orientation, true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Waits one second off the main thread, then refreshes the grid on the main thread.
        submit(new SimpleTask() {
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
     * When the date cannot be parsed, the month and day views keep whatever text they already had.
     */
    private static void setDateTexts(View itemView, String date) {
        final Pair<String, String> monthDay = parseTimeGetMonthDayPair(date);
        if (monthDay != null) {
            final TextView monthTv = (TextView) itemView.findViewById(R.id.face_share_new_recommend_detail_month);
            final TextView dayTv = (TextView) itemView.findViewById(R.id.face_share_new_recommend_detail_day);
            monthTv.setText(monthDay.first + "月");
            dayTv.setText(monthDay.second);
        }
    }

    /**
     * Accepts only an 8-character string shaped like yyyyMMdd, returning characters 4–5 as month
     * and 6–7 as day with leading zeros kept; null or any other length gives null.
     */
    static Pair<String, String> parseTimeGetMonthDayPair(String time) {
        if (time == null) {
            return null;
        }
        if (time.length() != 8) {
            return null;
        }
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        return Pair.create(month, day);
    }

    /**
     * One flattened grid cell. mType is -1 footer, 0 header, 1 group image, 2 per-date image or 3
     * more bar. mPage is the group index and mSubIndex the index into the group's or per-date
     * list, both -1 where they do not apply. Every constructor call here passes -1 for
     * mMustBeIndex.
     */
    public static class ItemInfo extends ItemDecorationAlbumColumns.ItemInfoBase {
        public int mType;
        public int mMustBeIndex;
        public int mPage;
        public int mSubIndex;
        public int mSectionFirstPosition;

        public ItemInfo(int type, int mustBeIndex, int maybeAndPerhapsPage, int maybeAndPerhapsPageSubIndex, int sectionFirstPosition) {
            mType = type;
            mMustBeIndex = mustBeIndex;
            mPage = maybeAndPerhapsPage;
            mSubIndex = maybeAndPerhapsPageSubIndex;
            mSectionFirstPosition = sectionFirstPosition;
        }
    }
}
