/*
 * Shows recommended photos in three grouped sections (must-be, maybe and perhaps people) as a
 * four-column sectioned grid, lets the user tick photos, and shares the ticked ones. The caller
 * hands the data over through a static one-shot holder that the activity consumes in onCreate or
 * onNewIntent. ImageAdapter flattens the groups into a precomputed ItemInfo array that drives view
 * types, section layout and item decoration, and every checkbox writes straight into the groups'
 * shared selected lists. The share button runs a background send, then opens the send screen,
 * while results from the image review screen and a WeChat share event feed back into the same
 * state.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import com.litesuits.android.async.SimpleTask;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.data.EventBus.WXShareSuccessEvent;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.ItemDecorationAlbumColumns;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.passport.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActSendRecommendDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        EventBusListener<WXShareSuccessEvent> {
    private static final String TAG = "ActSendRecommend";
    /**
     * Consumed from sParamPasser; its selected lists are the single source of selection state that
     * the adapter and the share task both read and write.
     */
    private FaceShareManager.ActSendRecommendImageListInfo mImageListInfo;
    /**
     * Passed to the adapter as the maybe-section groups; onCreate replaces it with a fresh empty
     * list before the adapter is built.
     */
    private List<FaceShareHelper.RecommendImageListInfo> mFaceMaybeListInfo = new ArrayList<>();
    private Toolbar mToolbar;
    private Button mShare;
    private TextView mTitleBarTv;
    private RecyclerView mRecyclerView;
    private ImageAdapter mDataAdapter;
    private ItemDecorationAlbumColumns mItemDecorationAlbumColumns;
    /**
     * Carries the argument object from the static startActivity to the new instance, because that
     * object is not placed in the Intent.
     */
    private static class ParamPasser {
        FaceShareManager.ActSendRecommendImageListInfo actSendRecommendImageListInfo;
    }
    /**
     * Non-null only between startActivity and the moment an instance consumes it; all access is
     * guarded by the ParamPasser class lock.
     */
    private static ParamPasser sParamPasser = null;
    /**
     * Takes the pending argument and clears the holder, so each startActivity call feeds exactly
     * one instance; returns false when nothing is pending, and callers then finish.
     */
    private boolean initParams() {
        synchronized (ParamPasser.class) {
            if (sParamPasser == null) {
                Log.e(TAG, "Param invalid");
                return false;
            } else {
                mImageListInfo = sParamPasser.actSendRecommendImageListInfo;
                // The perhaps list is made non-null here, so later loops and the adapter can
                // iterate it without null checks.
                if (mImageListInfo.perhapsRecommendImageListInfo == null) {
                    mImageListInfo.perhapsRecommendImageListInfo = new ArrayList<>();
                }
                Log.d(TAG, "set sParamPasser = null");
                // Clearing the holder is what allows the next startActivity call through its busy
                // check.
                sParamPasser = null;
                return true;
            }
        }
    }

    /**
     * Publishes the argument under the lock before launching, so the check-and-set cannot
     * interleave with initParams.
     */
    public static void startActivity(Context context, FaceShareManager.ActSendRecommendImageListInfo info) {
        synchronized (ParamPasser.class) {
            // A holder that is still pending means an earlier launch has not yet been consumed;
            // this call is then dropped and only logged.
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
                return;
            }
            sParamPasser = new ParamPasser();
            sParamPasser.actSendRecommendImageListInfo = info;
            context.startActivity(new Intent(context, ActSendRecommendDetailActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-delivery to an existing instance consumes a newly published holder; if none is
        // pending, the activity closes instead.
        if (!initParams()) {
            finish();
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before any early finish, and onDestroy always unregisters, so the
        // two stay paired even when initParams fails.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (!initParams()) {
            finish();
        } else {
            setContentView(R.layout.activity_act_send_recommend_detail);
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_detail);
            mToolbar = (Toolbar) findViewById(R.id.widget_toolbar);
            mToolbar.setNavigationIcon(R.drawable.ab_back);
            mTitleBarTv = (TextView) findViewById(R.id.widget_title);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mShare = (Button) findViewById(R.id.popup_flip_right_btn);
            // The decoration must exist before the adapter is constructed, because the adapter's
            // constructor hands its ItemInfo array to this object and re-adds it to the
            // RecyclerView.
            mItemDecorationAlbumColumns = new ItemDecorationAlbumColumns(BrandUtils.dp2px(this, 1.33f), 4);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LayoutManager(this));
            mFaceMaybeListInfo = new ArrayList<FaceShareHelper.RecommendImageListInfo>();
            // Every perhaps photo starts unselected, so nothing from a hidden group is shared
            // unless the user ticks it.
            if (mImageListInfo.perhapsRecommendImageListInfo != null) {
                for (FaceShareHelper.RecommendImageListInfo faceInfo : mImageListInfo.perhapsRecommendImageListInfo) {
                    for (int i = 0; i < faceInfo.selected.size(); i++) {
                        faceInfo.selected.set(i, false);
                    }
                }
            }
            String titleText = getString(R.string.orignal_photos_title);
            mTitleBarTv.setText(titleText);
            mShare.setOnClickListener(this);
            // All three constructor arguments are the same list objects the share task later
            // reads, so ticks made in the grid are exactly what gets sent.
            mDataAdapter = new ImageAdapter(mImageListInfo.mustAndMaybeRecommendImageListInfo,
                    mFaceMaybeListInfo, mImageListInfo.perhapsRecommendImageListInfo);
            mRecyclerView.setAdapter(mDataAdapter);
            // Sets the initial button state from the must-be selections, since the maybe and
            // perhaps groups were reset or empty above.
            setShareButtonEnableState();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Overwrites every entry of the group's selected list in place; the header's select-all toggle
     * relies on this shared list.
     */
    private static void selectOrUnSelectAll(FaceShareHelper.RecommendImageListInfo faceSentListInfo, boolean isSelect) {
        for (int i = 0; i < faceSentListInfo.selected.size(); i++) {
            faceSentListInfo.selected.set(i, isSelect);
        }
    }

    /**
     * Enables sharing when at least one photo in any group is selected; it returns early when
     * onCreate stopped before the button was found.
     */
    private void setShareButtonEnableState() {
        if (mShare == null) {
            return;
        }
        boolean enable = false;
        if (mImageListInfo.mustAndMaybeRecommendImageListInfo != null) {
            for (boolean select : mImageListInfo.mustAndMaybeRecommendImageListInfo.selected) {
                if (select) {
                    enable = true;
                    // This break leaves only the inner loop; the remaining groups are still
                    // scanned, but enable is already true so the result cannot change.
                    break;
                }
            }
        }
        if (mFaceMaybeListInfo != null) {
            for (FaceShareHelper.RecommendImageListInfo info : mFaceMaybeListInfo) {
                for (boolean select : info.selected) {
                    if (select) {
                        enable = true;
                        break;
                    }
                }
            }
        }
        if (mImageListInfo.perhapsRecommendImageListInfo != null) {
            for (FaceShareHelper.RecommendImageListInfo info : mImageListInfo.perhapsRecommendImageListInfo) {
                for (boolean select : info.selected) {
                    if (select) {
                        enable = true;
                        break;
                    }
                }
            }
        }
        if (enable) {
            mShare.setEnabled(true);
        } else {
            mShare.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The current account name is the only recipient id passed on, and the photo list is
        // filled off the main thread before a blocking send.
        if (v.getId() == R.id.popup_flip_right_btn) {
            final KetaProgressDialog progressDialog = KetaProgressDialog.create(this, R.string.in_merge_person);
            final ArrayList<String> selectUserIds = new ArrayList<>();
            selectUserIds.add(BrandUtils.getXiaomiAccount().name);
            final ArrayList<PendingShareRecord.SharePhotoInfo> sharePhotoInfos = new ArrayList<>();
            SimpleTask<Pair<Long, Long>> task = new SimpleTask<Pair<Long, Long> >() {
                @Override
                protected void onPreExecute() {
                    progressDialog.show();
                }

                @Override
                protected Pair<Long, Long> doInBackground() {
                    Pair<Long, Long> retPair;
                    // Builds sharePhotoInfos from the three groups' selections; the same list is
                    // read again in onPostExecute to collect the ids of photos to send.
                    FaceShareHelper.fillAllSharePhotoInfo(sharePhotoInfos,
                            mImageListInfo.mustAndMaybeRecommendImageListInfo,
                            mFaceMaybeListInfo,
                            mImageListInfo.perhapsRecommendImageListInfo);
                    ShareSendManager shareSendManager = ShareSendManager.getInstance();
                    PendingShareRecord pendingShareRecord = shareSendManager.sendOwnedImageBlocked(null,
                            sharePhotoInfos, 6);
                    // On success, pending act-send records are deleted and the new circle and
                    // share ids are returned; on failure, (0, 0) signals the error to
                    // onPostExecute.
                    if (pendingShareRecord.isSucceed()) {
                        FaceShareHelper.deleteAllActSendRecord(ActSendRecommendDetailActivity.this);
                        retPair = Pair.create(pendingShareRecord.getCircleId(), pendingShareRecord.getShareId());
                    } else {
                        retPair = Pair.create(0L, 0L);
                    }
                    return retPair;
                }

                @Override
                protected void onPostExecute(Pair<Long, Long> result) {
                    progressDialog.dismiss();
                    long circleId = result.first;
                    long shareId = result.second;
                    // Both ids must be positive; the (0, 0) failure pair falls through to the
                    // error toast.
                    if (circleId > 0 && shareId > 0) {
                        ActSendRecommendDetailActivity.this.finish();
                        BrandUtils.startMainActivityNoHistory(ActSendRecommendDetailActivity.this);
                        // Only photos flagged to send are passed on, as decimal strings of their
                        // image ids, together with the ids from the send.
                        ArrayList<String> allSelectImageIds = new ArrayList<>();
                        for (PendingShareRecord.SharePhotoInfo sharePhotoInfo : sharePhotoInfos) {
                            if (sharePhotoInfo.isToSend()) {
                                allSelectImageIds.add(String.valueOf(sharePhotoInfo.getPhoto().getImgId()));
                            }
                        }
                        SendShareActivity.startActivityForActSend(ActSendRecommendDetailActivity.this,
                                allSelectImageIds, selectUserIds, circleId, shareId, null, 0);
                    } else {
                        KetaToast.makeText(ActSendRecommendDetailActivity.this, R.string.create_share_fail).show();
                    }
                }
            };
            task.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 is the code the content item's click passes to ImageReviewActivity,
            // so this branch carries the review screen's selection back.
            case 1:
                ArrayList<Integer> result = data.getIntegerArrayListExtra("result_key_selected_indexes");
                // The adapter changes selection state only; the grid is redrawn in onResume, which
                // Android calls after onActivityResult when the activity returns to the front.
                mDataAdapter.updateReviewSelected(result);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding refreshes checkboxes and masks from the selected lists, which the review
        // result may have changed; the adapter is null when onCreate finished early.
        if (mDataAdapter != null) {
            mDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(final WXShareSuccessEvent event) {
        Log.d(TAG, "event:" + event);
        // Only share-success events tagged "scan_face_share" act here: the pending act-send
        // records are cleared in the background, then the screen closes and main opens.
        if ((event != null) && "scan_face_share".equals(event.tag)) {
            submit(new SimpleTask() {
                @Override
                protected Object doInBackground() {
                    FaceShareHelper.deleteAllActSendRecord(ActSendRecommendDetailActivity.this);
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    ActSendRecommendDetailActivity.this.finish();
                    BrandUtils.startMainActivityNoHistory(ActSendRecommendDetailActivity.this);
                }
            });
        }
    }

    /**
     * Holds no cached views from its constructor; onBindViewHolder looks up the fields again on
     * each bind.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView pic;
        TextView imageCount;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps adapter positions to groups through mItemInfoArray, which must be rebuilt by
     * initListPositionInfo whenever getItemCount's inputs change, as on revealing perhaps.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        /**
         * Adapter position of the content item whose review screen was last opened;
         * updateReviewSelected uses it to find the group to update.
         */
        private int mReviewItemPos;
        private final List<FaceShareHelper.RecommendImageListInfo> mFacePerhapsListInfoInAdapter;
        private final FaceShareHelper.RecommendImageListInfo mFaceMustBeListInfoInAdapter;
        private final List<FaceShareHelper.RecommendImageListInfo> mFaceMaybeListInfoInAdapter;
        /**
         * False until the divider is tapped; while false, the perhaps groups contribute no items
         * and only appear as avatars on the divider.
         */
        private volatile boolean mShowPerhaps = false;
        private ItemInfo[] mItemInfoArray;

        /**
         * Ties one adapter position to its source: mMustBeIndex for must-be content,
         * mMaybeAndPerhapsPage for maybe or perhaps groups, and mSubPosition for the photo within
         * that group; unused fields hold -1.
         */
        public class ItemInfo extends ItemDecorationAlbumColumns.ItemInfoBase {
            public int mMustBeIndex;
            public int mMaybeAndPerhapsPage;
            public int mSectionFirstPosition;

            /**
             * mSectionFirstPosition is the position of the section header, or of the divider
             * itself, which GridSLM uses to group items into sections.
             */
            public ItemInfo(int type, int mustBeIndex, int maybeAndPerhapsPage,
                            int maybeAndPerhapsPageSubIndex, int sectionFirstPosition) {
                mType = type;
                mMustBeIndex = mustBeIndex;
                mMaybeAndPerhapsPage = maybeAndPerhapsPage;
                mSubPosition = maybeAndPerhapsPageSubIndex;
                mSectionFirstPosition = sectionFirstPosition;
            }
        }

        public ImageAdapter(FaceShareHelper.RecommendImageListInfo faceMustBeListInfo,
                            List<FaceShareHelper.RecommendImageListInfo> faceMaybeListInfos,
                            List<FaceShareHelper.RecommendImageListInfo> facePerhapsListInfos) {
            mFaceMustBeListInfoInAdapter = faceMustBeListInfo;
            mFaceMaybeListInfoInAdapter = faceMaybeListInfos;
            mFacePerhapsListInfoInAdapter = facePerhapsListInfos;
            initListPositionInfo();
        }

        /**
         * Returns a fresh empty list while perhaps is hidden, so getItemCount and the position
         * table leave those groups out.
         */
        private List<FaceShareHelper.RecommendImageListInfo> getPerhapListConsideringHide() {
            return mShowPerhaps ? mFacePerhapsListInfoInAdapter : new ArrayList<FaceShareHelper.RecommendImageListInfo>();
        }

        /**
         * Fills one ItemInfo per position in the order must-be, maybe, perhaps, divider. For
         * example, 3 must-be photos, no maybe groups and hidden perhaps give 5 items: header 0,
         * content 1–3, divider 4. Showing perhaps groups of 2 and 1 photos gives 10 items: headers
         * at 4 and 7, content at 5, 6 and 8, divider at 9.
         */
        private void initListPositionInfo() {
            int totalSize = getItemCount();
            mItemInfoArray = new ItemInfo[totalSize];
            // CHECKSTYLE:OFF MagicNumber
            int currentPosition = 0;

            // item types: 254 divider, 255/256 must-be header/content,
            // 257/258 maybe header/content, 259/260 perhaps header/content
            mItemInfoArray[0] = new ItemInfo(255, -1, -1, -1, 0);
            // Must-be content shares section start 0, the must-be header.
            for (int i = 0; i < mFaceMustBeListInfoInAdapter.imageServerIds.size(); i++) {
                ++currentPosition;
                mItemInfoArray[currentPosition] = new ItemInfo(256,
                        i, -1, -1, 0);
            }
            // Each call returns the last filled position, so the next block continues one past it.
            currentPosition = handleAddListAndGetCount(currentPosition, mItemInfoArray,
                    mFaceMaybeListInfoInAdapter, 257, 258);
            List<FaceShareHelper.RecommendImageListInfo> perhapListConsideringHide = getPerhapListConsideringHide();
            currentPosition = handleAddListAndGetCount(currentPosition, mItemInfoArray,
                    perhapListConsideringHide, 259, 260);
            // The divider always takes the final slot, which getItemCount counts as its trailing
            // 1.
            currentPosition += 1;
            mItemInfoArray[currentPosition] = new ItemInfo(254, -1, -1, -1, currentPosition);
            // The decoration is removed and re-added around swapping in the new array, so spacing
            // follows the rebuilt layout.
            mRecyclerView.removeItemDecoration(mItemDecorationAlbumColumns);
            mItemDecorationAlbumColumns.mItemInfoArray = mItemInfoArray;
            mRecyclerView.addItemDecoration(mItemDecorationAlbumColumns);
            // CHECKSTYLE:ON
        }

        /**
         * Writes a header and then one entry per photo for each group, all pointing to the
         * header's position as section start; a null list adds nothing.
         */
        private int handleAddListAndGetCount(int currentPosition, ItemInfo[] itemInfos, List<FaceShareHelper.RecommendImageListInfo> recommendImageListInfos, int addHeaderType, int addItemType) {
            if (recommendImageListInfos != null) {
                for (int i = 0; i < recommendImageListInfos.size(); i++) {
                    FaceShareHelper.RecommendImageListInfo infos = recommendImageListInfos.get(i);
                    ++currentPosition;
                    final int sectionFirstPos = currentPosition;
                    itemInfos[currentPosition] = new ItemInfo(addHeaderType, -1, i, -1, sectionFirstPos);
                    for (int j = 0; j < infos.imageServerIds.size(); j++) {
                        ++currentPosition;
                        itemInfos[currentPosition] = new ItemInfo(addItemType, -1, i, j, sectionFirstPos);
                    }
                }
            }
            return currentPosition;
        }

        /**
         * Counts a header plus the photos for each group; for groups of 2 and 1 photos this gives
         * 5, and null gives 0.
         */
        private int getItemsCountIncludingHeader(final List<FaceShareHelper.RecommendImageListInfo> lists) {
            int count = 0;
            if (lists == null) {
                return count;
            }
            for (FaceShareHelper.RecommendImageListInfo list : lists) {
                count += list.imageServerIds.size() + 1; // add one for header
            }
            return count;
        }

        @Override
        public int getItemCount() {
            // CHECKSTYLE:OFF MagicNumber
            return 1 + mFaceMustBeListInfoInAdapter.imageServerIds.size()
                    + getItemsCountIncludingHeader(mFaceMaybeListInfoInAdapter)
                    + getItemsCountIncludingHeader(getPerhapListConsideringHide())
                    + 1;
            // CHECKSTYLE:ON
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the precomputed table, so the table must already match the current item count.
            ItemInfo info = mItemInfoArray[position];
            // view types: 0 header, 1 content, 2 divider
            int viewType;
            switch (info.mType) {
                case 254:
                    viewType = 2;
                    break;
                case 255:
                case 257:
                case 259:
                    viewType = 0;
                    break;
                case 256:
                case 258:
                case 260:
                    viewType = 1;
                    break;
                default:
                    // -1 is returned for types outside the table; onCreateViewHolder inflates no
                    // view for it.
                    viewType = -1;
                    break;
            }
            return viewType;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // CHECKSTYLE:OFF MagicNumber
            View itemView = null;
            if (viewType == 0) {
                itemView = inflater.inflate(R.layout.recommend_image_grid_item, parent, false);
            } else if (viewType == 1) {
                itemView = inflater.inflate(R.layout.recommend_image_grid_content, parent, false);
            } else if (viewType == 2) {
                itemView = inflater.inflate(R.layout.layout_perhaps_divider, parent, false);
            }
            // CHECKSTYLE:ON
            return new ImageViewHolder(itemView);
        }

        /**
         * Resolves the group an item belongs to; maybe and perhaps items index their list by page
         * number, and perhaps items go through the hidden-aware accessor.
         */
        private FaceShareHelper.RecommendImageListInfo getListByItemInfo(ItemInfo itemInfo) {
            FaceShareHelper.RecommendImageListInfo list;
            switch (itemInfo.mType) {
                case 255:
                case 256:
                    list = mFaceMustBeListInfoInAdapter;
                    break;
                case 257:
                case 258:
                    list = mFaceMaybeListInfoInAdapter.get(itemInfo.mMaybeAndPerhapsPage);
                    break;
                case 259:
                case 260:
                    list = getPerhapListConsideringHide().get(itemInfo.mMaybeAndPerhapsPage);
                    break;
                default:
                    list = null;
            }
            return list;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int outerPosition) {
            // Each item joins a four-column grid section that starts at its header's position.
            final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
            lp.setSlm(GridSLM.ID);
            // CHECKSTYLE:OFF MagicNumber
            lp.setNumColumns(4);
            // CHECKSTYLE:ON
            final ItemInfo itemInfo = mItemInfoArray[outerPosition];
            lp.setFirstPosition(itemInfo.mSectionFirstPosition);
            holder.itemView.setLayoutParams(lp);
            int currentViewType = getItemViewType(outerPosition);
            if (currentViewType == 1) {
                final boolean isMustBeSection = (itemInfo.mType == 256);
                holder.pic = (ImageView) holder.itemView.findViewById(R.id.image_grid_item);
                holder.checkBox = (CheckBox) holder.itemView.findViewById(R.id.check_toggle);
                holder.imageCount = null;
                final FaceShareHelper.RecommendImageListInfo list = getListByItemInfo(itemInfo);
                final int position = isMustBeSection ? itemInfo.mMustBeIndex:itemInfo.mSubPosition;
                // Because this listener is attached before setChecked below, any state change
                // while binding also applies the dim mask and updates the share button; when the
                // state is unchanged, the listener only writes the same value back.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The position is the must-be index or the index within the group, so the
                        // write goes to that group's selected entry.
                        list.selected.set(position, buttonView.isChecked());
                        if (buttonView.isChecked()) {
                            Log.d(TAG, "checked, set mask");
                            // CHECKSTYLE:OFF MagicNumber
                            holder.pic.setColorFilter(Color.parseColor("#4D000000"));
                            // CHECKSTYLE:ON
                        } else {
                            holder.pic.setColorFilter(null);
                        }
                        setShareButtonEnableState();
                    }
                });
                CheckBox checkBox = holder.checkBox;
                final View itemRoot = (View) checkBox.getParent();
                // Tapping the photo outside the checkbox opens review on every photo of the group,
                // starting at this one, with the group's current selections; request code 1 routes
                // the result back.
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<PhotoRecord> records = new ArrayList<>();
                        ArrayList<Integer> selectes = new ArrayList<>();
                        for (int i = 0; i < list.imageServerIds.size(); i++) {
                            PhotoRecord p = list.getPhotoRecordAtIndex(i);
                            records.add(p);
                            if (list.selected.get(i)) {
                                selectes.add(i);
                            }
                        }
                        ImageReviewActivity.startActivity(ActSendRecommendDetailActivity.this, records, position,
                                selectes, 1);
                        mReviewItemPos = outerPosition;
                    }
                });
                // Posted so that it runs after layout, when the checkbox hit rect has its size; it
                // extends the touch area 50 px up and to the left.
                itemRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        // CHECKSTYLE:OFF MagicNumber
                        checkBox.getHitRect(rect);
                        rect.top -= 50;
                        rect.left -= 50;
                        itemRoot.setTouchDelegate(new TouchDelegate(rect, checkBox));
                        // CHECKSTYLE:ON
                    }
                });
                holder.checkBox.setChecked(list.selected.get(position));
                displayImage(list, position, holder.pic);
            } else if (currentViewType == 0) {
                // Every header except the must-be one is tagged true.
                if (itemInfo.mType != 255) {
                    holder.itemView.setTag(true);
                }

                TextView similarity = (TextView) holder.itemView.findViewById(R.id.tag_similarity);
                CircularImageView headerAvatar = (CircularImageView) holder.itemView.findViewById(R.id.people_avatar_image);
                TextView tv = (TextView) holder.itemView.findViewById(R.id.select_all_desc);
                final FaceShareHelper.RecommendImageListInfo list = getListByItemInfo(itemInfo);

                if (list.peopleInfo != null) {
                    similarity.setText(list.peopleInfo.similarityTag);
                }
                switch (itemInfo.mType) {
                    case 255:
                        similarity.setBackgroundResource(R.drawable.similarity_orange_bg);
                        break;
                    case 257:
                        similarity.setBackgroundResource(R.drawable.similarity_gray_bg);
                        break;
                    case 259:
                        similarity.setBackgroundResource(R.drawable.similarity_lilac_bg);
                        break;
                    default:
                }
                tv.setText(R.string.select_all_recommended);
                // A group with no photos hides its avatar, toggle and header row; for the must-be
                // group, the tips view is shown instead and gets wrap-content height, while other
                // headers keep it at height 0.
                boolean currentHasFace = list.imageServerIds.size() > 0;
                headerAvatar.setVisibility(currentHasFace ? View.VISIBLE: View.GONE);
                if (currentHasFace) {
                    loadFaceBySizeInfo(headerAvatar, 0, list);
                }
                View checkUnHead = holder.itemView.findViewById(R.id.lay_group_header);
                View groupTips = holder.itemView.findViewById(R.id.group_tips);
                checkUnHead.setVisibility(View.VISIBLE);
                groupTips.setVisibility(View.GONE);
                groupTips.getLayoutParams().height = (itemInfo.mType == 255 && !currentHasFace)
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                if (itemInfo.mType == 255) {
                    groupTips.setVisibility(currentHasFace ? View.GONE: View.VISIBLE);
                    checkUnHead.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                } else {
                    checkUnHead.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                }
                CheckBox toggle = (CheckBox) holder.itemView.findViewById(R.id.check_unchecke_all);
                toggle.setVisibility(currentHasFace ? View.VISIBLE : View.GONE);
                // The listener is cleared first so that setting the toggle while binding does not
                // select or clear the whole group.
                toggle.setOnCheckedChangeListener(null);
                // The toggle is checked when no photo is unselected; an empty group counts as all
                // selected but is hidden above.
                toggle.setChecked(!list.selected.contains(false));
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        selectOrUnSelectAll(list, isChecked);
                        setShareButtonEnableState();
                        // A full rebind is needed so every content checkbox and mask in the group
                        // reflects the bulk change.
                        mDataAdapter.notifyDataSetChanged();
                    }
                });
                if (itemInfo.mType == 255) {
                    // don't set margin for must be group
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    marginLayoutParams.topMargin = 0;
                }
            } else if (currentViewType == 2) {
                final View belowIsPerhaps = holder.itemView.findViewById(R.id.lay_below_is_perhaps);
                belowIsPerhaps.setVisibility(View.GONE);
                // While perhaps is hidden, the divider previews up to the first three perhaps
                // groups as avatars with their similarity tags, with separator lines between the
                // visible ones.
                if (!mShowPerhaps) {
                    belowIsPerhaps.setVisibility(View.VISIBLE);
                    //below is perhaps people area
                    ViewGroup first = (ViewGroup) holder.itemView.findViewById(R.id.iamge_group);
                    ImageView image1 = (ImageView) holder.itemView.findViewById(R.id.inchild_people_avatar_image);
                    TextView similarity1 = (TextView) holder.itemView.findViewById(R.id.inchild_tag_similarity);
                    View line1 = holder.itemView.findViewById(R.id.line1);

                    ViewGroup second = (ViewGroup) holder.itemView.findViewById(R.id.iamge_group_second);
                    ImageView image2 = (ImageView) holder.itemView.findViewById(R.id.inchild_people_avatar_image_second);
                    TextView similarity2 = (TextView) holder.itemView.findViewById(R.id.inchild_tag_similarity_second);
                    View line2 = holder.itemView.findViewById(R.id.line2);

                    ViewGroup third = (ViewGroup) holder.itemView.findViewById(R.id.iamge_group_third);
                    ImageView image3 = (ImageView) holder.itemView.findViewById(R.id.inchild_people_avatar_image_third);
                    TextView similarity3 = (TextView) holder.itemView.findViewById(R.id.inchild_tag_similarity_third);
                    first.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    third.setVisibility(View.GONE);

                    int perhapsCount = mFacePerhapsListInfoInAdapter.size();
                    // With no perhaps groups, the preview area is collapsed to zero height, so the
                    // divider takes no space.
                    if (perhapsCount == 0) {
                        // handle gone
                        belowIsPerhaps.setVisibility(View.GONE);
                        belowIsPerhaps.getLayoutParams().height = 0;
                    }
                    if (perhapsCount >= 1) {
                        first.setVisibility(View.VISIBLE);
                        FaceShareHelper.RecommendImageListInfo list = mFacePerhapsListInfoInAdapter.get(0);
                        loadFaceBySizeInfo(image1, 0, list);
                        similarity1.setText(list.peopleInfo.similarityTag);
                    }
                    if (perhapsCount >= 2) {
                        second.setVisibility(View.VISIBLE);
                        FaceShareHelper.RecommendImageListInfo list = mFacePerhapsListInfoInAdapter.get(1);
                        loadFaceBySizeInfo(image2, 0, list);
                        similarity2.setText(list.peopleInfo.similarityTag);
                        line1.setVisibility(View.VISIBLE);
                    }
                    if (perhapsCount >= 3) {
                        third.setVisibility(View.VISIBLE);
                        FaceShareHelper.RecommendImageListInfo list = mFacePerhapsListInfoInAdapter.get(2);
                        loadFaceBySizeInfo(image3, 0, list);
                        similarity3.setText(list.peopleInfo.similarityTag);
                        line2.setVisibility(View.VISIBLE);
                    }
                }
                // Revealing perhaps must rebuild the position table before notifying, because
                // getItemCount now includes the perhaps groups and positions past the must-be
                // section shift.
                belowIsPerhaps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShowPerhaps = true;
                        belowIsPerhaps.setVisibility(View.GONE);
                        initListPositionInfo();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Replaces the selection of the group opened for review: every entry is cleared, then the
         * returned indexes are set; indexes at or past the group's size are logged and skipped.
         */
        public void updateReviewSelected(ArrayList<Integer> selectes) {
            if (mItemInfoArray == null || mReviewItemPos >= mItemInfoArray.length) {
                Log.e(TAG, "Invalid review item position");
                return;
            }
            ItemInfo item = mItemInfoArray[mReviewItemPos];
            FaceShareHelper.RecommendImageListInfo listInfo = getListByItemInfo(item);
            int listSize = listInfo.selected.size();

            for (int i = 0; i < listSize; i++) {
                listInfo.selected.set(i, false);
            }
            for (Integer index : selectes) {
                if (index < listSize) {
                    listInfo.selected.set(index, true);
                } else {
                    Log.e(TAG, "Invalid size, index could not greater than listSize");
                }
            }
        }

        /**
         * Loads the photo at bestOneIndex cropped around its face position, sized to the screen
         * width, as a larger thumbnail only on Wi-Fi.
         */
        private void loadFaceBySizeInfo(ImageView imageView, int bestOneIndex, FaceShareHelper.RecommendImageListInfo list) {
            long imgId = Long.parseLong(list.imageServerIds.get(bestOneIndex));
            FacePosition facePosition = list.facePositions.get(bestOneIndex);
            int size = UiUtils.getScreenSize(ActSendRecommendDetailActivity.this).width;
            boolean loadBigThumbnail = BrandUtils.isWifiConnected(ActSendRecommendDetailActivity.this);
            KetaImageLoader.loadOwnedImage(imageView, imgId, 0, size, size, loadBigThumbnail, 0, facePosition, null);
        }

        /**
         * A quarter of the screen width fits the four-column grid, and the photo's own orientation
         * is passed as its rotation.
         */
        private void displayImage(FaceShareHelper.RecommendImageListInfo list, int pos, ImageView imageView) {
            PhotoRecord photoRecord = list.getPhotoRecordAtIndex(pos);
            long photoId = photoRecord.getImgId();
            int rotation = photoRecord.getOrientation();
            // CHECKSTYLE:OFF MagicNumber
            int size = UiUtils.getScreenSize(ActSendRecommendDetailActivity.this).width / 4;
            // CHECKSTYLE:ON
            KetaImageLoader.loadOwnedImage(imageView, photoId, rotation, size, size, false);
        }

    }
}
