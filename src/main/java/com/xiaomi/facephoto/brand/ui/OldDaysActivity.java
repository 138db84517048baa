/*
 * Shows one "old days" record as a photo grid on a RecyclerView laid out by PicLayoutManager, with
 * a rotating header image, a row of face thumbnails and a select-and-share mode. The record
 * arrives either through the static ParamPasser or from FaceShareManager on a background task,
 * keyed by the intent's old-days key. ImageAdapter flattens it into a header row, one row per
 * photo and, when no person filter is set, a persona card. mIsSelectState drives checkbox
 * visibility, the photo masks, the title and the share bar. Sharing posts the selected photos to
 * the server as a new circle before handing off to SendShareActivity. The header rotation is a
 * Handler loop that alternates image loads with crossfades.
 */
package com.xiaomi.facephoto.brand.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.OldDaysRecord;
import com.xiaomi.facephoto.brand.ui.widget.PicLayoutManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.DisplayPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class OldDaysActivity extends BaseActivity {

    private static final String TAG = "OldDaysActivity";

    /**
     * Request code for ImageReviewActivity; onActivityResult only acts on results that carry this
     * code.
     */
    private final int REVIEW_ACTIVITY_REQUEST_CODE = 0x12;

    /**
     * Holds a record and person id between the static startActivity call and the next onCreate, so
     * the record never goes into the intent; initFromParamPasser reads it and sets it back to
     * null.
     */
    private static ParamPasser sParamPasser;

    /**
     * mOldDaysKey always comes from the intent; mPeopleId, when not empty, limits the grid to
     * photos of that one person.
     */
    private String mOldDaysKey, mPeopleId;

    /**
     * Null until it is passed in or fetched in loadData; the adapter draws nothing while it is
     * null.
     */
    private OldDaysRecord mOldDaysRecord;

    /**
     * True while the user is picking photos; every bind and mask refresh reads it, so change it
     * only together with refreshSelectState.
     */
    private volatile boolean mIsSelectState = false;

    private RecyclerView mRecyclerView;

    private View mShareContainer;

    private View mShareButton;

    /**
     * Header image views bound in onBindViewHolder; m2ndImageSwitch is faded out over mImageSwitch
     * during each switch.
     */
    private ImageView mImageSwitch;

    private ImageView m2ndImageSwitch;

    private PicLayoutManager mLayoutManager;

    private Button mRightButton;

    private ImageAdapter mAdapter;

    private BigThumbnailLoadingListener mLoadingListener = new BigThumbnailLoadingListener();

    /**
     * Builds the share list from the current selection on a background task, then opens
     * SendShareActivity with the new circle and share ids, or shows a toast if the send fails.
     */
    private View.OnClickListener mOnShareButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mPeopleId)) {
                KetaStatSdkHelper.recordOldDaysChoosePeopleAndShare();
            } else {
                KetaStatSdkHelper.recordOldDaysStartShare();
            }

            final KetaProgressDialog progressDialog = KetaProgressDialog.create(OldDaysActivity.this,
                    R.string.image_upload_progress_dialog_message);

            final ArrayList<String> selectUserIds = new ArrayList<>();
            // The only user id passed on is the signed-in account's name; onCreate stops early
            // when there is no account, so the share bar is never set up in that case.
            selectUserIds.add(BrandUtils.getXiaomiAccount().name);
            // The circle name uses the record date without the year, so records from different
            // years on the same day get the same name.
            final String date = DateUtils.formatDateTime(OldDaysActivity.this,
                    mOldDaysRecord.recordDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            final String circleName = getString(R.string.old_days_send_circle_name, date);

            SimpleTask<Pair<Long, Long>> task = new SimpleTask<Pair<Long, Long>>() {
                @Override
                protected void onPreExecute() {
                    progressDialog.show();
                }

                @Override
                protected Pair<Long, Long> doInBackground() {
                    ArrayList<PendingShareRecord.SharePhotoInfo> shares = new ArrayList<>();
                    // Find registered faces to add to shares
                    List<String> withoutPeopleImageIdList = (ArrayList<String>) getSelectedImageIds().clone();
                    if (mOldDaysRecord.getPeopleContentList() != null) {
                        for (OldDaysRecord.PeopleContent peopleContent : mOldDaysRecord.getPeopleContentList()) {
                            for (OldDaysRecord.PeopleContent.PeopleDetail peopleDetail : peopleContent.peopleDetail) {
                                String imageId = String.valueOf(peopleDetail.galleryId);
                                // Taking the id out of the list means each photo is shared once,
                                // tagged with the first person found on it; later people on the
                                // same photo are skipped.
                                if (withoutPeopleImageIdList.contains(imageId)) {
                                    withoutPeopleImageIdList.remove(imageId);
                                    PendingShareRecord.SharePhotoInfo share
                                            = new PendingShareRecord.SharePhotoInfo(peopleDetail.photoReference,
                                            true, peopleContent.peopleId);
                                    shares.add(share);
                                }
                            }
                        }
                    }
                    // Find unregistered faces to add to shares
                    for (String idStr : withoutPeopleImageIdList) {
                        PhotoRecord r = null;
                        for (DisplayPhotoRecord dr : mAdapter.mPhotoRecords) {
                            if (idStr.equals(String.valueOf(dr.getImgId()))) {
                                r = dr;
                                break;
                            }
                        }
                        if (r != null) {
                            PendingShareRecord.SharePhotoInfo share
                                    = new PendingShareRecord.SharePhotoInfo(r, true, null);
                            shares.add(share);
                        }
                    }
                    // Post the share to server
                    ShareSendManager ssm = ShareSendManager.getInstance();
                    // Blocks until the server answers, which is why it runs in doInBackground.
                    PendingShareRecord psr = ssm.sendOwnedImageBlocked(circleName, shares, 7);
                    // A failed send is folded into (0, 0) so onPostExecute can test both ids for a
                    // positive value.
                    return psr.isSucceed() ?
                            Pair.create(psr.getCircleId(), psr.getShareId()) :
                            Pair.create(0L, 0L);
                }

                @Override
                protected void onPostExecute(Pair<Long, Long> result) {
                    progressDialog.dismiss();
                    long circleId = result.first, shareId = result.second;
                    if (circleId > 0 && shareId > 0) {
                        SendShareActivity.startActivityForOldDays(OldDaysActivity.this,
                                getSelectedImageIds(), selectUserIds, circleId, shareId,
                                mOldDaysRecord.recordDate, circleName, 0);
                        // Finishing here means returning from SendShareActivity does not land back
                        // on this grid.
                        OldDaysActivity.this.finish();
                    } else {
                        KetaToast.makeText(OldDaysActivity.this, R.string.toast_share_failed).show();
                    }

                }
            };
            task.execute();
        }
    };

    /**
     * Switches select mode on or off. On leaving select mode every photo is marked selected again,
     * so the next entry starts with everything picked.
     */
    private View.OnClickListener mOnRightActionButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIsSelectState = !mIsSelectState;
            if (!mIsSelectState && mAdapter != null && mAdapter.mPhotoRecords != null) {
                selectAll(mAdapter.mPhotoRecords);
            }
            mRightButton.setText(mIsSelectState ? R.string.button_cancel : R.string.button_select_all);
            refreshSelectState();
        }
    };

    /**
     * Collects the ids of the selected photos as strings, in adapter order; the list is empty when
     * the adapter or its data is missing.
     */
    private ArrayList<String> getSelectedImageIds() {
        ArrayList<String> selectedImageServerIds = new ArrayList<>();
        if (mAdapter != null && mAdapter.mPhotoRecords != null) {
            for (DisplayPhotoRecord photo : mAdapter.mPhotoRecords) {
                if (photo.isSelected()) {
                    selectedImageServerIds.add(String.valueOf(photo.getImgId()));
                }
            }
        }
        return selectedImageServerIds;
    }

    /**
     * One holder type serves all three row kinds; each field is filled only in onBindViewHolder
     * for the kind that uses it, and the others stay null.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
        public ImageView pic;
        public TextView txvMonthDay;
        public TextView txvYear;

        CheckBox checkBox;
    }

    /**
     * Adapter for the flattened row list in mItems. mPhotoRecords is the filtered photo list that
     * the rows, the review screen and the header rotation all index into.
     */
    public final class ImageAdapter extends PicLayoutManager.PicAdapter<ImageViewHolder> {
        private static final int VIEW_TYPE_HEADER = 1;
        private static final int VIEW_TYPE_CARD = 2;
        private static final int VIEW_TYPE_ITEM = -254;
        private static final int NORMAL_HEADER_GROUP = -1;
        /**
         * Translucent black drawn over a photo while it is checked in select mode.
         */
        private static final String MASK_COLOR = "#4D000000";

        private List<ListItem> mItems = new ArrayList<>();
        private ArrayList<DisplayPhotoRecord> mPhotoRecords;

        public ImageAdapter(PicLayoutManager pm) {
            super(pm);
        }

        /**
         * Rebuilds the rows and the layout only once a record with an image list exists; otherwise
         * the grid keeps its current rows.
         */
        public void updateData() {
            if (mOldDaysRecord != null && mOldDaysRecord.getImageList() != null) {
                refreshItems(mOldDaysRecord);
                relayoutPicItems();
                notifyDataSetChanged();
            }
        }

        /**
         * Filters the record's photos down to those of mPeopleId when that person is found, then
         * lays out the rows. With 5 photos and no filter there are 7 rows (header, 5 photos,
         * card); with a person on 2 of them there are 3 rows and no card.
         */
        private void refreshItems(OldDaysRecord item) {
            // Get the selected persona if present
            OldDaysRecord.PeopleContent people = null;
            if (!TextUtils.isEmpty(mPeopleId)) {
                List<OldDaysRecord.PeopleContent> contentList
                        = item.getPeopleContentList();
                for (OldDaysRecord.PeopleContent p : contentList) {
                    if (mPeopleId.equals(p.peopleId)) {
                        people = p;
                        break;
                    }
                }
            }
            // Let the owned photo to be displayed
            HashSet<Long> ownedPhoto = null;
            if (people != null) {
                ownedPhoto = new HashSet<>();
                for (OldDaysRecord.PeopleContent.PeopleDetail d : people.peopleDetail) {
                    ownedPhoto.add(d.galleryId);
                }
            }
            // Filter photo list based on the ownership if required
            mPhotoRecords = (ArrayList<DisplayPhotoRecord>) item.getImageList().clone();
            if (people != null) {
                // Walks backwards so removing an element does not shift the indexes still to be
                // visited.
                for (int i = mPhotoRecords.size() - 1; i >= 0; --i) {
                    PhotoRecord r = mPhotoRecords.get(i);
                    if (!ownedPhoto.contains(r.getImgId())) {
                        mPhotoRecords.remove(i);
                    }
                }
            }

            // Refresh items
            mItems.clear();
            mItems.add(new ListItem(VIEW_TYPE_HEADER, NORMAL_HEADER_GROUP, null));
            int sectionCount = mPhotoRecords.size();
            for (int i = 0; i < sectionCount; i++) {
                // Each photo row keeps its index in mPhotoRecords as mPicPos, the position used
                // for the review screen and scrollToPicPos.
                mItems.add(new ListItem(VIEW_TYPE_ITEM, i, mPhotoRecords.get(i)));
            }
            // The persona card is only added when no persona is selected
            if (people == null) {
                mItems.add(new ListItem(VIEW_TYPE_CARD, NORMAL_HEADER_GROUP, null));
            }
        }

        /**
         * Turns a photo index from mPhotoRecords into an adapter position and scrolls there only
         * if that row is not laid out yet. A value of -1 means no position was returned, and
         * nothing happens.
         */
        public void scrollToPicPos(int picPos) {
            Log.d(TAG, "scrollToPicPos():" + picPos);
            if (picPos != NORMAL_HEADER_GROUP) {
                // cntPic starts at -1 so that the first photo row counts as photo 0. For picPos 2
                // with rows header, p0, p1, p2, the loop stops at curPos 3 with cntPic 2.
                int curPos = 0, cntPic = NORMAL_HEADER_GROUP;
                while (curPos < getItemCount() && cntPic < picPos) {
                    if (getItemType(curPos) == VIEW_TYPE_ITEM) {
                        cntPic++;
                    }
                    if (cntPic == picPos) {
                        break;
                    }
                    curPos++;
                }

                // 如果跳出循环, 表示在[0,getItemCount())找到了目标item
                boolean foundView = false;
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    View view = mRecyclerView.getChildAt(i);
                    int pos = mRecyclerView.getChildLayoutPosition(view);
                    if (pos == curPos) {
                        foundView = true;
                        break;
                    }
                }
                // 如果跳出循环, 也不代表在RecyclerView中一定查找到了合适的view
                // cntPic可以验证目标view是否找到
                if (!foundView && cntPic == picPos) {
                    // When the row is already among the laid-out children no scroll is done, so a
                    // visible photo does not jump.
                    mRecyclerView.scrollToPosition(curPos);
                }
            }
        }

        /**
         * Photo and header rows only inflate their layout here. The persona card builds its face
         * thumbnails now, once per holder, from the record as it is when the holder is created.
         */
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = null;
            if (viewType == VIEW_TYPE_ITEM) {
                view = inflater.inflate(R.layout.item_olddays_list, parent, false);
            } else if (viewType == VIEW_TYPE_HEADER) {
                view = inflater.inflate(R.layout.item_old_days_header_view, parent, false);
            } else if (viewType == VIEW_TYPE_CARD) {
                view = inflater.inflate(R.layout.old_days_persona_view, parent, false);
                final ViewGroup vg = (ViewGroup)view.findViewById(R.id.list_persona);
                vg.removeAllViews();
                if (mOldDaysRecord != null && mOldDaysRecord.getPeopleContentList() != null) {
                    List<OldDaysRecord.PeopleContent> record = mOldDaysRecord.getPeopleContentList();
                    for (OldDaysRecord.PeopleContent peopleContent : record) {
                        // People with no face details get no thumbnail, which also keeps
                        // getMaxScaledFace from running on an empty list.
                        if (peopleContent.peopleDetail != null && !peopleContent.peopleDetail.isEmpty()) {
                            final String peopleId = peopleContent.peopleId;
                            final OldDaysRecord.PeopleContent.PeopleDetail peopleDetail = getMaxScaledFace(peopleContent.peopleDetail);
                            final ImageView item = (ImageView)getLayoutInflater().inflate(R.layout.faceshare_persona_item, vg, false);
                            // The large thumbnail is requested only on Wi-Fi; other networks get
                            // the smaller one.
                            boolean loadBigThumbnail = BrandUtils.isWifiConnected(OldDaysActivity.this);
                            KetaImageLoader.loadOwnedImage(item, peopleDetail.galleryId, 0,
                                    1080, 1080,
                                    loadBigThumbnail, 0,
                                    peopleDetail, null);
                            vg.addView(item);
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    KetaStatSdkHelper.recordOldDaysChoosePeople();
                                    // Opens a new screen for the same record filtered to this
                                    // person, going through ParamPasser rather than refetching.
                                    startActivity(OldDaysActivity.this, mOldDaysRecord,
                                            peopleId, mOldDaysKey);
                                }
                            });
                        }
                    }
                }
            }
            return new ImageViewHolder(view);
        }

        /**
         * Views are looked up on every bind because the holder is created with no fields set.
         */
        @Override
        public void onBindViewHolder(final ImageViewHolder holder, int position) {
            final ListItem listItem = mItems.get(position);
            int currentViewType = getItemViewType(position);
            if (currentViewType == VIEW_TYPE_ITEM) {
                holder.pic = (ImageView)holder.itemView.findViewById(R.id.pic);
                holder.checkBox = (CheckBox)holder.itemView.findViewById(R.id.check_box);
                holder.checkBox.setVisibility(mIsSelectState ? View.VISIBLE : View.GONE);
                // The new listener is set before setChecked so that a recycled checkbox changing
                // state writes to this row's photo, not to the photo it showed before.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton vw, boolean isChecked) {
                        listItem.mPhotoRecord.setSelected(vw.isChecked());
                        refreshPicMask(holder);
                        refreshShareButtonAndTitleText();
                    }
                });
                holder.checkBox.setChecked(listItem.mPhotoRecord.isSelected());
                refreshPicMask(holder);
                final CheckBox checkBox = holder.checkBox;
                final View itemRoot = (View)checkBox.getParent();
                // Posted so the checkbox has been laid out and its hit rect is real; the touch
                // area then grows 50 px up and to the left.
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
                // update the image
                String serverImageId = String.valueOf(listItem.mPhotoRecord.getImgId());
                // The tag holds the server id last loaded into this view, so rebinds from
                // notifyDataSetChanged, such as a select-mode toggle, do not reload the same
                // image.
                if (!serverImageId.equals(holder.pic.getTag(R.id.pic))) {
                    UiUtils.Size size = UiUtils.getScreenSize(OldDaysActivity.this);
                    boolean loadBigThumbnail = BrandUtils.isWifiConnected(OldDaysActivity.this);
                    PhotoRecord p = listItem.mPhotoRecord;
                    // Both bounds are the screen width, so the requested size is a square as wide
                    // as the screen.
                    KetaImageLoader.loadOwnedImage(holder.pic, p.getImgId(),
                            p.getOrientation(), size.width, size.width, loadBigThumbnail);
                }
                holder.pic.setTag(R.id.pic, serverImageId);
                setOnClick(listItem.mPicPos, holder);
            } else if (currentViewType == VIEW_TYPE_HEADER) {
                mImageSwitch = (ImageView)holder.itemView.findViewById(R.id.image_switch);
                m2ndImageSwitch = (ImageView)holder.itemView.findViewById(R.id.image_switch_2nd);
                holder.txvMonthDay = (TextView)holder.itemView.findViewById(R.id.txv_month_day);
                holder.txvYear = (TextView)holder.itemView.findViewById(R.id.txv_year);

                // Starts the header rotation only when there are photos and no switch message is
                // already pending, so rebinding the header does not start a second loop.
                if(mPhotoRecords != null && mPhotoRecords.size() > 0 &&
                        mImageSwitchHandler != null && !mImageSwitchHandler.hasMessages(0)){
                    loadHeaderImage();
                }
                Calendar calendar = Calendar.getInstance();
                // A record date of 0 or less leaves the date texts as inflated.
                if (mOldDaysRecord.recordDate > 0) {
                    calendar.setTimeInMillis(mOldDaysRecord.recordDate);
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so January becomes 1 here.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    holder.txvMonthDay.setText(getString(R.string.xiaomi_m_d,
                            String.valueOf(month), String.valueOf(day)));
                    holder.txvYear.setText(getString(R.string.xiaomi_y_notice, year));
                }
            } else if (currentViewType == VIEW_TYPE_CARD) {
                // The persona card hides in select mode so it cannot be tapped while picking
                // photos.
                holder.itemView.setVisibility(mIsSelectState ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * The mask shows only when the box is checked and select mode is on; leaving select mode
         * clears it even for checked photos.
         */
        private void refreshPicMask(ImageViewHolder holder) {
            if (holder.checkBox.isChecked() && mIsSelectState) {
                Log.d(TAG, "checked, set mask");
                holder.pic.setColorFilter(Color.parseColor(MASK_COLOR));
            } else {
                holder.pic.setColorFilter(null);
            }
        }

        /**
         * Returns the face with the largest width, taking the first one on ties. The list must not
         * be empty.
         */
        private OldDaysRecord.PeopleContent.PeopleDetail getMaxScaledFace(
                List<OldDaysRecord.PeopleContent.PeopleDetail> peopleDetail) {
            int maxScaledIndex = 0;
            for (int i = 0; i < peopleDetail.size(); ++i) {
                OldDaysRecord.PeopleContent.PeopleDetail item = peopleDetail.get(i);
                OldDaysRecord.PeopleContent.PeopleDetail maxItem = peopleDetail.get(maxScaledIndex);
                if (item.getWidth() > maxItem.getWidth()) {
                    maxScaledIndex = i;
                }
            }
            return peopleDetail.get(maxScaledIndex);
        }

        /**
         * Reads size from the row's photo record, which is null for header and card rows, so this
         * only holds for photo rows.
         */
        @Override
        public int getOriWidth(int position) {
            ListItem item = mItems.get(position);
            return item.mPhotoRecord.getWidth();
        }

        @Override
        public int getOriHeight(int position) {
            ListItem item = mItems.get(position);
            return item.mPhotoRecord.getHeight();
        }

        /**
         * Every row is in the single group NORMAL_HEADER_GROUP, so the layout manager treats the
         * grid as one section.
         */
        @Override
        public int getPicGroupId(int position) {
            return getHeaderIndex(position);
        }

        @Override
        public int getHeaderIndex(int position) {
            return NORMAL_HEADER_GROUP;
        }

        @Override
        public int getItemType(int position) {
            return getItemViewType(position);
        }

        /**
         * In select mode a tap on the photo flips its checkbox, which runs the checked listener.
         * Otherwise it opens the review screen at this photo's index in mPhotoRecords.
         */
        private void setOnClick(final int position, final ImageViewHolder holder) {
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!mIsSelectState) {
                        ImageReviewActivity.startActivity(OldDaysActivity.this,
                                mPhotoRecords, position, REVIEW_ACTIVITY_REQUEST_CODE);
                    } else {
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            ListItem item = mItems.get(position);
            return item.mType;
        }

        /**
         * One row of the grid. mPicPos is the photo index for photo rows and NORMAL_HEADER_GROUP
         * for the header and card; mPhotoRecord is null for those two.
         */
        public class ListItem {
            public int mType;
            public int mPicPos;
            public DisplayPhotoRecord mPhotoRecord;

            public ListItem(int type, int pos, DisplayPhotoRecord item) {
                mType = type;
                mPicPos = pos;
                mPhotoRecord = item;
            }
        }
    }

    /**
     * Marks every record in the list as selected; used after a fetch and when leaving select mode.
     */
    private static void selectAll(ArrayList<DisplayPhotoRecord> list) {
        for (DisplayPhotoRecord record : list) {
            record.setSelected(true);
        }
    }

    /**
     * The share bar shows only in select mode with at least one photo picked, and the title then
     * reads the count, for example 3 selected out of 5.
     */
    private void refreshShareButtonAndTitleText() {
        int selectedCount = getSelectedImageIds().size();
        boolean showShare = mIsSelectState && (selectedCount > 0);
        mShareContainer.setVisibility(showShare ? View.VISIBLE : View.GONE);
        if (mIsSelectState) {
            setTitle(getString(R.string.selected_xxx_photos, String.valueOf(selectedCount)));
        } else {
            setTitle("");
        }
    }

    /**
     * Entry point that passes only the key; onCreate then finds no ParamPasser and loadData
     * fetches the record.
     */
    public static void startActivity(Context context, String oldDaysKey, String from) {
        BrandUtils.startActivityWithExtra(context, OldDaysActivity.class,
                Pair.create("extra_olddays_key", oldDaysKey),
                Pair.create("extra_from", from));
    }

    /**
     * Entry point for an already loaded record. While an earlier launch has not yet been consumed
     * in onCreate, further calls are logged and dropped.
     */
    public static void startActivity(Context context, OldDaysRecord oldDaysRecord,
                                     String peopleId, String oldDaysKey) {
        if (sParamPasser != null) {
            Log.e(TAG, "Activity is starting");
        } else {
            sParamPasser = new ParamPasser();
            sParamPasser.oldDaysRecord = oldDaysRecord;
            sParamPasser.peopleId = peopleId;
            BrandUtils.startActivityWithExtra(context, OldDaysActivity.class,
                    Pair.create("extra_olddays_key", oldDaysKey));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The owner could be null if user has not signed in
        if (BrandUtils.getXiaomiAccount() == null) {
            return;
        }

        // Runs before the saved state is read, so a person id restored after recreation wins over
        // the one handed in.
        initFromParamPasser();
        if (savedInstanceState != null) {
            mPeopleId = savedInstanceState.getString("extra_people_id");
        }

        mOldDaysKey = getIntent().getStringExtra("extra_olddays_key");
        // The key is required even when a record was handed in, because onCreate finishes without
        // it.
        if (TextUtils.isEmpty(mOldDaysKey)) {
            KetaToast.makeText(this, R.string.toast_onday_record_not_available).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_olddays);
        mRightButton = getRightActionView();
        mRightButton.setBackgroundColor(0);
        mRightButton.setVisibility(View.VISIBLE);
        float textSizeSp = 13.0f;
        mRightButton.setTextColor(getResources().getColor(R.color.album_text_color));
        mRightButton.setText(R.string.button_select_all);
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRightButton.getLayoutParams();
        lp.height = UiUtils.dp2px(this, 30.0f);
        mRightButton.setMinWidth(UiUtils.dp2px(this, 52.0f));
        mRightButton.setGravity(Gravity.CENTER);
        lp.rightMargin = UiUtils.dp2px(this, 6.67f);
        mRightButton.setOnClickListener(mOnRightActionButtonClicked);

        mShareContainer = findViewById(R.id.share_container);
        // Called before the adapter exists; refreshSelectState skips the adapter when it is null
        // and only sets the share bar and the title.
        refreshSelectState();

        mShareButton = findViewById(R.id.share_btn);
        mShareButton.setOnClickListener(mOnShareButtonClicked);

        mLayoutManager = new PicLayoutManager();

        mRecyclerView = (RecyclerView)findViewById(R.id.list);

        mRecyclerView.setLayoutManager(mLayoutManager);
        int decorationWidth = UiUtils.dp2px(this, 2.0f);
        PicLayoutManager.PicDecoration picDecoration = new PicLayoutManager.PicDecoration(decorationWidth);
        mRecyclerView.addItemDecoration(picDecoration);

        mAdapter = new ImageAdapter(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Must come after the adapter is set, because both of its paths call mAdapter.updateData.
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the person id is kept. The record is not saved, so after recreation loadData
        // fetches it again by key.
        outState.putString("extra_people_id", mPeopleId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if ("from_notification_center".equals(
                getIntent().getStringExtra("extra_from"))) {
            KetaStatSdkHelper.recordOldDaysFromNotificationCenter();
        } else {
            KetaStatSdkHelper.recordOldDaysClickPush();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending header switch so the loop stops with the activity.
        super.onDestroy();
        if (mImageSwitchHandler != null) {
            mImageSwitchHandler.removeCallbacksAndMessages(null);
        }
    }

    private void refreshSelectState() {
        refreshShareButtonAndTitleText();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the handed-in record and person id once and clears the static slot so the next launch
     * can use it.
     */
    private void initFromParamPasser() {
        if (sParamPasser != null) {
            mOldDaysRecord = sParamPasser.oldDaysRecord;
            mPeopleId = sParamPasser.peopleId;
            sParamPasser = null;
        }
    }

    /**
     * Uses the handed-in record when there is one. Otherwise it fetches online, or shows a network
     * toast and leaves the grid empty when offline.
     */
    private void loadData() {
        if (mOldDaysRecord == null) {
            if (BrandUtils.isOnline(GalleryAppImpl.sGetAndroidContext())) {
                new SimpleTask<Void>() {
                    @Override
                    protected void onPreExecute() {
                        Log.d(TAG, "online refresh begin.");
                    }

                    @Override
                    protected Void doInBackground() {
                        // Runs off the main thread; the photos are all marked selected before the
                        // adapter first sees them.
                        mOldDaysRecord = FaceShareManager.getDayOfLastYearRecords(OldDaysActivity.this, mOldDaysKey);
                        if (mOldDaysRecord != null && mOldDaysRecord.getImageList() != null) {
                            ArrayList<DisplayPhotoRecord> list = mOldDaysRecord.getImageList();
                            selectAll(list);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void obj) {
                        Log.d(TAG, "online refresh end.");
                        // updateData runs on the main thread once the fetch ends, and does nothing
                        // if the fetch returned no record or no images.
                        mAdapter.updateData();
                    }
                }.execute();
            } else {
                KetaToast.makeText(this, R.string.wrong_on_network_error_tip).show();
                XLogger.log("don't satisfy condition");
            }
        } else {
            mAdapter.updateData();
        }
    }

    private static class ParamPasser {
        OldDaysRecord oldDaysRecord;
        String        peopleId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the review screen moves the grid; a missing position extra
        // yields -1, which scrollToPicPos ignores.
        if (RESULT_OK == resultCode && REVIEW_ACTIVITY_REQUEST_CODE == requestCode) {
            mAdapter.scrollToPicPos(data.getIntExtra("result_key_current_position", -1));
        }
    }

    /**
     * IMAGE_CHANGED is the only message what used by the header loop. Each switch waits 4000 ms
     * from the start of a 2000 ms fade, so a new image holds still for about 2 s after its fade
     * ends.
     */
    private static final int IMAGE_CHANGED = 0;
    private static final long EVERY_THUMBNAIL_DISPLAY_TIME = 4000;
    private static final long SWITCH_DURATION = 2000;
    /**
     * Index in mAdapter.mPhotoRecords of the photo the header loads next.
     */
    private int mPosition;

    /**
     * Loads the photo at mPosition into mImageSwitch; the result, success or failure, goes to
     * mLoadingListener, which drives the next switch.
     */
    private void loadHeaderImage() {
        UiUtils.Size size = UiUtils.getScreenSize(this);
        KetaImageLoader.loadOwnedImage(mImageSwitch, mAdapter.mPhotoRecords.get(mPosition).getImgId(), mAdapter.mPhotoRecords.get(mPosition).getOrientation(), size.width, size.width, true, 5, mLoadingListener);
    }

    /**
     * Runs each timed switch, but only while the activity is not finishing and adapter position 0,
     * the header, is laid out. If the header is scrolled away the loop stops until the header is
     * bound again and restarts it.
     */
    private Handler mImageSwitchHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mImageSwitch != null) {
                Log.d(TAG, "mRecyclerView.getLayoutManager().findViewByPosition(0) in handle message: " + mRecyclerView.getLayoutManager().findViewByPosition(0) + " mPosition: " + mPosition);
            }
                if (!OldDaysActivity.this.isFinishing()
                        && mImageSwitch != null
                        && mRecyclerView.getLayoutManager().findViewByPosition(0) != null) {
                    switch (msg.what) {
                        case IMAGE_CHANGED:
                            loadHeaderImage();
                            break;
                    }
                }
        }
    };

    /**
     * A failed load still calls switchAnimation, so a bad image is skipped and the loop moves on
     * to the next photo.
     */
    private final class BigThumbnailLoadingListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            switchAnimation(null);
            Log.d(TAG, "failReason: " + failReason.getType() + "imageUri: " + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            switchAnimation(loadedImage);
        }
    }

    /**
     * Puts the new bitmap on mImageSwitch and fades m2ndImageSwitch, which still shows the
     * previous image, from full to zero alpha. When the fade ends it takes mImageSwitch's drawable
     * and returns to full alpha, so both views match before the next switch. Nothing happens until
     * the header has been bound.
     */
    private void switchAnimation(Bitmap bitmap) {
        if (m2ndImageSwitch != null) {
            if (bitmap != null) {
                mImageSwitch.setImageBitmap(bitmap);
            }
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(m2ndImageSwitch, "alpha", 1f, 0f);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    m2ndImageSwitch.setImageDrawable(mImageSwitch.getDrawable());
                    m2ndImageSwitch.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.setDuration(SWITCH_DURATION);
            objectAnimator.start();
            // Clears any pending switch first so only one timed message exists at a time.
            mImageSwitchHandler.removeCallbacksAndMessages(null);
            Message messeage = Message.obtain();
            // Wraps around the photo list: with 3 photos, index 2 becomes (2 + 1) % 3 = 0.
            mPosition = ++mPosition % mAdapter.mPhotoRecords.size();
            messeage.what = IMAGE_CHANGED;
            mImageSwitchHandler.sendMessageDelayed(messeage, EVERY_THUMBNAIL_DISPLAY_TIME);
        }
    }
}
