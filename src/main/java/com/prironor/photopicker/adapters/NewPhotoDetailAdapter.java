/*
 * Feeds a sectioned, four-column RecyclerView grid laid out by SuperSLiM's GridSLM. The grid shows
 * new photos under one date and, optionally, today's photos, more photos and photos of possibly
 * matching people, and the user picks which ones to send. setNewPhotoList and
 * setNewPhotoDetailData store sorted photo lists and call loadItems. loadItems flattens those
 * lists into mViewItems, one row per header, photo, padding cell or footer, and into
 * mAllPhotoList, the selectable photos in display order. Selection is kept as positions in
 * mAllPhotoList, so loadItems must run before any selection is applied. getSelectResult and
 * getAllIgnoreResult turn that selection into share records, and the callback reports selection
 * counts and group-photo people choices.
 */
package com.prironor.photopicker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.superslim.GridSLM;
import com.xiaomi.facephoto.brand.ui.ImageReviewActivity;
import com.xiaomi.facephoto.brand.ui.view.GroupPhotoBubbleLayout;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.passport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each adapter position maps to the entry at the same index in mViewItems; getItemCount and
 * getItemViewType read only that list.
 */
public class NewPhotoDetailAdapter extends RecyclerView.Adapter<NewPhotoDetailAdapter.ViewHolder> {

    /**
     * Fixed at four. It sets the grid column count, the padding of each section to whole rows and
     * the thumbnail edge length.
     */
    private final int mColumnCount;
    private Context mContext;

    /**
     * Flat row model rebuilt by loadItems; a row's index here is its adapter position.
     */
    private List<ViewItem> mViewItems;
    /**
     * Date shown in the new photos header, formatted with the year only when it falls in a year
     * other than the current one.
     */
    private long mDate;
    /**
     * Inserted into the perhaps header title, where part of the text is made bold.
     */
    private String mUserName;

    /**
     * Every selectable photo in section order: new, today, more, then expanded perhaps photos.
     * mSelectIndexList stores positions in this list, so its order must stay in step with
     * loadItems.
     */
    private ArrayList<NewPhotoRecordItem> mAllPhotoList;
    /**
     * Positions in mAllPhotoList held as Integer values; the adapter's own add paths check
     * contains first, so they add no duplicates.
     */
    private ArrayList<Integer> mSelectIndexList;
    private List<NewPhotoRecordItem> mNewPhotoList;
    /**
     * Mirrors the new photos header icon; recomputed whenever the selection is reset or a single
     * photo is toggled.
     */
    private boolean mIsNewPhotoAllSelected;
    private List<NewPhotoRecordItem> mMorePhotoList;
    private boolean mIsMorePhotoAllSelected;
    /**
     * Today's photos get a header but no select-all toggle, so they are only selected one at a
     * time.
     */
    private List<NewPhotoRecordItem> mTodayPhotoList;
    /**
     * Kept in the order it was given and not sorted, because loadItems groups adjacent photos that
     * share a people id.
     */
    private List<NewPhotoRecordItem> mPerhapsPhotoList;
    // 点击可能的人面板（默认最多显示三人）后展开显示全部照片
    private boolean mIsExpandPerhaps;

    /**
     * Ids shown as bubbles in the group photo row; the bubble layout callback can replace this
     * list with a new one.
     */
    private ArrayList<Long> mGroupPhotoUserIds;
    /**
     * When set, loadItems puts the group friends row first, at adapter position 0.
     */
    private boolean mIsGroupPhoto;

    /**
     * May be null; every call site checks before calling it.
     */
    private NewPhotoDetailAdapterCallback mCallback;

    /**
     * The photo lists stay null until the setters run; loadItems, sortPhotoList and
     * isListSelectAll treat a null list as an absent section.
     */
    public NewPhotoDetailAdapter(Context context) {
        mColumnCount = 4;
        mContext = context;

        mAllPhotoList = new ArrayList<>();
        mSelectIndexList = new ArrayList<>();
        mViewItems = new ArrayList<ViewItem>();
    }

    /**
     * Turns each record's photos into items tagged with that record's people id. It takes every
     * photo once the display record is sent and only normal-status photos otherwise, then sorts
     * them newest first and rebuilds the rows.
     */
    public void setNewPhotoList(NewPhotoRecord.DisplayRecord displayRecord, String userName) {
        mDate = displayRecord.getDate();
        mUserName = userName;
        mNewPhotoList = new ArrayList<NewPhotoRecordItem>();
        for (NewPhotoRecord newPhotoRecord : displayRecord.getNewPhotoRecords()) {
            String peopleId = newPhotoRecord.getPeopleId();
            List<NewPhotoRecord.NewPhotoInfo> photos = displayRecord.isSent()
                    ? newPhotoRecord.getAllPhotos() : newPhotoRecord.getNormalStatusPhotos();
            for (NewPhotoRecord.NewPhotoInfo photo : photos) {
                NewPhotoRecordItem item = new NewPhotoRecordItem(photo.getPhotoRecord(), peopleId);
                mNewPhotoList.add(item);
            }
        }
        sortPhotoList(mNewPhotoList);
        mIsGroupPhoto = displayRecord.isGroupPhoto();
        mGroupPhotoUserIds = displayRecord.getGroupPhotoUserIds();

        // loadItems must come before setListSelection, because selecting looks up each photo's
        // position in the mAllPhotoList that loadItems fills.
        loadItems();

        // New photos start fully selected; setListSelection also reports the count to the callback
        // and refreshes every row.
        mIsNewPhotoAllSelected = true;
        setListSelection(mNewPhotoList, mIsNewPhotoAllSelected);
    }

    public void setNewPhotoDetailData(NewPhotoDetailData newPhotoDetailData) {
        // Data whose three lists are all null is ignored entirely. Otherwise the lists replace the
        // previous ones even when some of them are null.
        if (!newPhotoDetailData.isEmpty()) {
            mTodayPhotoList = newPhotoDetailData.todayPhotoList;
            sortPhotoList(mTodayPhotoList);
            mMorePhotoList = newPhotoDetailData.morePhotoList;
            sortPhotoList(mMorePhotoList);
            // The statistic is recorded only when a more photos section exists.
            if (mMorePhotoList != null) {
                KetaStatSdkHelper.recordFriendNewPhotoDetailShowMorePhoto();
            }
            mPerhapsPhotoList = newPhotoDetailData.perhapsPhotoList;

            // Rebuilds before preselecting, for the same reason as in setNewPhotoList. The new
            // photos keep their leading positions, so their existing selection stays valid.
            loadItems();

            if (mMorePhotoList != null) {
                mIsMorePhotoAllSelected = true;
                setListSelection(mMorePhotoList, mIsMorePhotoAllSelected);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * loadItems adds the group friends row before anything else, so position 0 is that row
     * whenever mIsGroupPhoto is set.
     */
    public void reloadGroupPhotoPeopleBubbles() {
        if (mIsGroupPhoto) {
            notifyItemChanged(0);
        }
    }

    public ArrayList<Long> getGroupPhotoPeopleIds() {
        // Returns the field itself rather than a copy. A later replacement from the bubble
        // callback assigns a new list and does not change the one already returned.
        return mGroupPhotoUserIds;
    }

    private void sortPhotoList(List<NewPhotoRecordItem> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<NewPhotoRecordItem>() {
                @Override
                public int compare(NewPhotoRecordItem lhs, NewPhotoRecordItem rhs) {
                    long ld = lhs.mPhotoRecord.getDateTaken();
                    long rd = rhs.mPhotoRecord.getDateTaken();

                    // Newest first: a later dateTaken sorts earlier. Comparing with < and > avoids
                    // casting a long difference to int.
                    return ld > rd ? -1 : (ld < rd) ? 1 : 0;
                }
            });
        }
    }

    public void setCallback(NewPhotoDetailAdapterCallback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the whole selection, reports the new count and rebinds every row.
     */
    public void resetItemSelect(ArrayList<Integer> selectIndexList) {
        // ArrayList.clone gives the adapter its own list, so later toggles here do not change the
        // caller's list and the caller's edits do not change this one.
        mSelectIndexList = (ArrayList<Integer>) selectIndexList.clone();
        if (mCallback != null) {
            mCallback.onSelectChange(mSelectIndexList.size());
        }
        // Recomputed so that both header icons match the new selection.
        mIsNewPhotoAllSelected = isListSelectAll(mNewPhotoList);
        mIsMorePhotoAllSelected = isListSelectAll(mMorePhotoList);
        notifyDataSetChanged();
    }

    public List<ViewItem> getItems() {
        return mViewItems;
    }

    /**
     * Yields one record per photo in mAllPhotoList, in that order, marked to send when its
     * position is selected. For example, three photos with selection [0, 2] give send, not send,
     * send.
     */
    public ArrayList<PendingShareRecord.SharePhotoInfo> getSelectResult() {
        ArrayList<PendingShareRecord.SharePhotoInfo> shares = new ArrayList<PendingShareRecord.SharePhotoInfo>();
        for (int index = 0; index < mAllPhotoList.size(); index++) {
            NewPhotoRecordItem item = mAllPhotoList.get(index);
            String peopleId = item.mPeopleId;
            boolean isSend = mSelectIndexList.contains(index);
            shares.add(new PendingShareRecord.SharePhotoInfo(item.mPhotoRecord, isSend, peopleId));
        }

        return shares;
    }

    /**
     * Same records as getSelectResult, but every photo is marked not to send, whatever is
     * selected.
     */
    public ArrayList<PendingShareRecord.SharePhotoInfo> getAllIgnoreResult() {
        ArrayList<PendingShareRecord.SharePhotoInfo> shares = new ArrayList<PendingShareRecord.SharePhotoInfo>();
        for (NewPhotoRecordItem newPhotoRecordItem : mAllPhotoList) {
            String peopleId = newPhotoRecordItem.mPeopleId;
            shares.add(new PendingShareRecord.SharePhotoInfo(newPhotoRecordItem.mPhotoRecord, false, peopleId));
        }

        return shares;
    }

    /**
     * Rebuilds mAllPhotoList and mViewItems in a fixed order: the group friends row, new photos,
     * today, more (a divider, then a header), perhaps photos or their summary panel, then one
     * footer. Every row's firstPosition is the adapter position of its section's header, which
     * GridSLM uses to group rows into sections.
     */
    private void loadItems() {
        mAllPhotoList.clear();
        mViewItems.clear();
        int sectionFirstPosition = 0;
        if (mIsGroupPhoto) {
            ViewItem groupPhotoFriends = new ViewItem();
            groupPhotoFriends.type = ViewHolder.VIEW_TYPE_GROUP_PHOTO_FRIENDS;
            // The list was just cleared, so this row's firstPosition is 0.
            sectionFirstPosition = mViewItems.size();
            groupPhotoFriends.firstPosition = sectionFirstPosition;

            mViewItems.add(groupPhotoFriends);
        }
        if (mNewPhotoList != null && mNewPhotoList.size() > 0) {
            mAllPhotoList.addAll(mNewPhotoList);
            sectionFirstPosition = mViewItems.size();
            ViewItem newPhotoTag = new ViewItem();
            newPhotoTag.type = ViewHolder.VIEW_TYPE_NEW_PHOTO_TAG;
            newPhotoTag.firstPosition = sectionFirstPosition;
            mViewItems.add(newPhotoTag);

            for (int index = 0; index < mNewPhotoList.size(); index++) {
                NewPhotoRecordItem photoRecord = mNewPhotoList.get(index);
                ViewItem content = new ViewItem();
                content.type = ViewHolder.VIEW_TYPE_CONTENT;
                content.firstPosition = sectionFirstPosition;
                content.photoRecord = photoRecord;
                mViewItems.add(content);
            }
            // Pads the section to whole rows with empty cells. Six photos give 4 - 6 % 4 = 2
            // blanks and fill 8 cells. Eight photos give 4 - 0 = 4, which equals the column count,
            // so no blanks are added.
            int emptyItemCount = mColumnCount - mNewPhotoList.size() % mColumnCount;
            if (emptyItemCount != mColumnCount) {
                for (int i = 0; i < emptyItemCount; i++) {
                    ViewItem content = new ViewItem();
                    content.type = ViewHolder.VIEW_TYPE_CONTENT;
                    content.firstPosition = sectionFirstPosition;
                    mViewItems.add(content);
                }
            }
        }

        if (mTodayPhotoList != null && mTodayPhotoList.size() > 0) {
            mAllPhotoList.addAll(mTodayPhotoList);
            sectionFirstPosition = mViewItems.size();
            ViewItem todayPhotoTag = new ViewItem();
            todayPhotoTag.type = ViewHolder.VIEW_TYPE_TODAY_PHOTO_TAG;
            todayPhotoTag.firstPosition = sectionFirstPosition;
            mViewItems.add(todayPhotoTag);

            for (int index = 0; index < mTodayPhotoList.size(); index++) {
                NewPhotoRecordItem photoRecord = mTodayPhotoList.get(index);
                ViewItem content = new ViewItem();
                content.type = ViewHolder.VIEW_TYPE_CONTENT;
                content.firstPosition = sectionFirstPosition;
                content.photoRecord = photoRecord;
                mViewItems.add(content);
            }
            // Same padding rule as for the new photos section.
            int emptyItemCount = mColumnCount - mTodayPhotoList.size() % mColumnCount;
            if (emptyItemCount != mColumnCount) {
                for (int i = 0; i < emptyItemCount; i++) {
                    ViewItem content = new ViewItem();
                    content.type = ViewHolder.VIEW_TYPE_CONTENT;
                    content.firstPosition = sectionFirstPosition;
                    mViewItems.add(content);
                }
            }
        }

        if (mMorePhotoList != null && mMorePhotoList.size() > 0) {
            mAllPhotoList.addAll(mMorePhotoList);
            // The divider is a one-row section of its own; the more header then starts the section
            // that the photos and padding below point to.
            sectionFirstPosition = mViewItems.size();
            ViewItem morePhotoDivider = new ViewItem();
            morePhotoDivider.type = ViewHolder.VIEW_TYPE_MORE_PHOTO_DIVIDER;
            morePhotoDivider.firstPosition = sectionFirstPosition;
            mViewItems.add(morePhotoDivider);

            sectionFirstPosition = mViewItems.size();
            ViewItem morePhotoTag = new ViewItem();
            morePhotoTag.type = ViewHolder.VIEW_TYPE_MORE_PHOTO_TAG;
            morePhotoTag.firstPosition = sectionFirstPosition;
            mViewItems.add(morePhotoTag);
            for (NewPhotoRecordItem photoRecord : mMorePhotoList) {
                ViewItem content = new ViewItem();
                content.type = ViewHolder.VIEW_TYPE_CONTENT;
                content.firstPosition = sectionFirstPosition;
                content.photoRecord = photoRecord;
                mViewItems.add(content);
            }
            int emptyItemCount = mColumnCount - mMorePhotoList.size() % mColumnCount;
            if (emptyItemCount != mColumnCount) {
                for (int i = 0; i < emptyItemCount; i++) {
                    ViewItem content = new ViewItem();
                    content.type = ViewHolder.VIEW_TYPE_CONTENT;
                    content.firstPosition = sectionFirstPosition;
                    mViewItems.add(content);
                }
            }
        }

        if (mPerhapsPhotoList != null && mPerhapsPhotoList.size() > 0) {
            // Starts a new header and section each time a photo's people id differs from the last
            // kept photo's, so one person's photos form a single section only when they are
            // adjacent. Photos with an empty people id are skipped and never become selectable.
            // This section is not padded.
            if (mIsExpandPerhaps) {
                String lastPeopleId = "";
                for (NewPhotoRecordItem perhapsPhoto : mPerhapsPhotoList) {
                    if (!TextUtils.isEmpty(perhapsPhoto.mPeopleId)) {
                        if (!lastPeopleId.equals(perhapsPhoto.mPeopleId)) {
                            lastPeopleId = perhapsPhoto.mPeopleId;
                            sectionFirstPosition = mViewItems.size();
                            ViewItem perhapsTag = new ViewItem();
                            perhapsTag.type = ViewHolder.VIEW_TYPE_PERHAPS_PHOTO_TAG;
                            perhapsTag.firstPosition = sectionFirstPosition;
                            mViewItems.add(perhapsTag);
                        }

                        ViewItem content = new ViewItem();
                        content.type = ViewHolder.VIEW_TYPE_CONTENT;
                        content.firstPosition = sectionFirstPosition;
                        content.photoRecord = perhapsPhoto;
                        mViewItems.add(content);

                        // Appended after all earlier sections, so expanding leaves the existing
                        // selection positions unchanged.
                        mAllPhotoList.add(perhapsPhoto);
                    }
                }
            } else {
                // While collapsed, a single panel row forms its own section and its photos are not
                // in mAllPhotoList.
                ViewItem perhapsPanel = new ViewItem();
                perhapsPanel.type = ViewHolder.VIEW_TYPE_PHOTO_PERHAPS_PEOPLE_PANEL;
                perhapsPanel.firstPosition = mViewItems.size();
                mViewItems.add(perhapsPanel);
            }
        }

        // The footer is added only when some other row exists, so with no data the adapter has
        // zero rows.
        if (mViewItems.size() > 0) {
            ViewItem footer = new ViewItem();
            footer.type = ViewHolder.VIEW_TYPE_FOOTER;
            footer.firstPosition = mViewItems.size();
            mViewItems.add(footer);
        }
    }

    @Override
    public NewPhotoDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = null;
        // New and more headers share one header layout. Footer, divider and panel rows keep no
        // view references in ViewHolder.
        if (viewType == ViewHolder.VIEW_TYPE_NEW_PHOTO_TAG || viewType == ViewHolder.VIEW_TYPE_MORE_PHOTO_TAG) {
            view = inflater.inflate(R.layout.photo_grid_view_header, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_CONTENT) {
            view = inflater.inflate(R.layout.photo_grid_view_item, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_FOOTER) {
            view = inflater.inflate(R.layout.photo_grid_view_footer, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_TODAY_PHOTO_TAG) {
            view = inflater.inflate(R.layout.new_photo_detail_today_item, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_MORE_PHOTO_DIVIDER) {
            view = inflater.inflate(R.layout.new_photo_detail_more_divider_item, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_GROUP_PHOTO_FRIENDS) {
            view = inflater.inflate(R.layout.new_photo_detail_group_photo_friends_item, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_PHOTO_PERHAPS_PEOPLE_PANEL) {
            view = inflater.inflate(R.layout.new_photo_detail_perhaps_people_item, parent, false);
        } else if (viewType == ViewHolder.VIEW_TYPE_PERHAPS_PHOTO_TAG) {
            view = inflater.inflate(R.layout.new_photo_detail_perhaps_photo_item, parent, false);
        }

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ViewItem viewItem = mViewItems.get(position);

        // Every row gets GridSLM params first: the grid layout, the column count and its section
        // header's position. This resets a recycled view before its content is bound.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(mColumnCount);
        lp.setFirstPosition(viewItem.firstPosition);
        holder.itemView.setLayoutParams(lp);

        if (viewItem.type == ViewHolder.VIEW_TYPE_NEW_PHOTO_TAG) {
            int formatFlag = DateUtils.FORMAT_SHOW_DATE;
            if (!KetaDateUtils.isSameYear(mDate, System.currentTimeMillis())) {
                formatFlag = formatFlag | DateUtils.FORMAT_SHOW_YEAR;
            }
            String date = DateUtils.formatDateTime(mContext,
                    mDate, formatFlag);
            holder.tagText.setText(date);

            setSelectViewBackground(holder.tagSelectAllView, mIsNewPhotoAllSelected);
            // The listener is set again on each bind so it captures this holder. A click flips the
            // flag and icon, then adds or removes every new photo's position; setListSelection
            // rebinds all rows so the checkboxes follow.
            holder.tagSelectAllView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mIsNewPhotoAllSelected = !mIsNewPhotoAllSelected;
                    setSelectViewBackground(holder.tagSelectAllView, mIsNewPhotoAllSelected);
                    setListSelection(mNewPhotoList, mIsNewPhotoAllSelected);
                }
            });
        } else if (viewItem.type == ViewHolder.VIEW_TYPE_TODAY_PHOTO_TAG) {
            // This layout has no select-all view; ViewHolder looks up only its text for this type.
            holder.tagText.setText(mContext.getString(R.string.today));
        } else if (viewItem.type == ViewHolder.VIEW_TYPE_MORE_PHOTO_TAG) {
            holder.tagText.setText(mContext.getString(R.string.more_photo));
            setSelectViewBackground(holder.tagSelectAllView, mIsMorePhotoAllSelected);
            holder.tagSelectAllView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mIsMorePhotoAllSelected = !mIsMorePhotoAllSelected;
                    setSelectViewBackground(holder.tagSelectAllView, mIsMorePhotoAllSelected);
                    setListSelection(mMorePhotoList, mIsMorePhotoAllSelected);
                }
            });
        } else if (viewItem.type == ViewHolder.VIEW_TYPE_CONTENT) {
            // A null photoRecord marks a padding cell, which is hidden.
            if (viewItem.photoRecord != null) {
                holder.contentImageView.setVisibility(View.VISIBLE);
                holder.contentCheckbox.setVisibility(View.VISIBLE);
                // Captured at bind time for the checkbox listener. Rows are rebound through
                // notifyDataSetChanged after every rebuild.
                final int listPosition = mAllPhotoList.indexOf(viewItem.photoRecord);
                boolean isChecked = mSelectIndexList.contains(listPosition);
                holder.contentCheckbox.setChecked(isChecked);
                // Selected photos get a color filter. Unselected ones clear it, because a recycled
                // view may still carry the previous filter.
                if (isChecked) {
                    holder.contentImageView.setColorFilter(Color.parseColor("#4D000000"));
                } else {
                    holder.contentImageView.setColorFilter(null);
                }
                holder.contentCheckbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean isChecked = mSelectIndexList.contains(listPosition);
                        if (isChecked) {
                            // indexOf finds where the Integer sits so that remove(int) drops that
                            // entry. Passing listPosition directly would be read as an index into
                            // mSelectIndexList.
                            mSelectIndexList.remove(mSelectIndexList.indexOf(listPosition));
                            holder.contentImageView.setColorFilter(null);
                        } else {
                            mSelectIndexList.add(listPosition);
                            holder.contentImageView.setColorFilter(Color.parseColor("#4D000000"));
                        }
                        if (mCallback != null) {
                            mCallback.onSelectChange(mSelectIndexList.size());
                        }
                        // Toggling one photo can complete or break a whole section, so the header
                        // icons may need updating.
                        changeListAllSelection();
                    }
                });
                holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up again at click time. The review screen gets every photo as a
                        // PhotoRecord, the clicked position and the live selection list.
                        int position = mAllPhotoList.indexOf(viewItem.photoRecord);
                        ImageReviewActivity.startActivity(mContext, convertNewItemsToPhotoRecordItems(mAllPhotoList),
                                position, mSelectIndexList, 4097);
                    }
                });
                PhotoRecord r = viewItem.photoRecord.mPhotoRecord;
                // Square thumbnail one column wide; for example, a screen width of 1080 gives 270.
                int size = UiUtils.getScreenSize(mContext).width / mColumnCount;
                // A non-empty local path is loaded directly; otherwise the image is loaded by its
                // id, with its orientation, at the square size.
                if (!TextUtils.isEmpty(r.getLocalFilePath())) {
                    KetaImageLoader.loadLocalFile(holder.contentImageView, r.getLocalFilePath());
                } else {
                    KetaImageLoader.loadOwnedImage(holder.contentImageView, r.getImgId(), r.getOrientation(),
                            size, size, false);
                }
            } else {
                holder.contentImageView.setVisibility(View.GONE);
                holder.contentCheckbox.setVisibility(View.GONE);
            }
        } else if (viewItem.type == ViewHolder.VIEW_TYPE_GROUP_PHOTO_FRIENDS) {
            // Shows the number of chosen people, or hides the text at zero. When the count differs
            // from the stored ids, the reported list replaces them and row 0 is rebound, which
            // loads bubbles from the new list. The size comparison stops an unchanged count from
            // rebinding again.
            holder.peopleBubbleLayout.setCallback(new GroupPhotoBubbleLayout.BubbleLayoutCallback() {
                @Override
                public void onSizeChanged(ArrayList<Long> userIdList) {
                    int size = userIdList.size();
                    if (size == 0) {
                        holder.peopleInfoTextView.setVisibility(View.GONE);
                    } else {
                        holder.peopleInfoTextView.setVisibility(View.VISIBLE);
                        holder.peopleInfoTextView.setText(mContext.getString(R.string.people_selected, size));
                    }
                    if (mGroupPhotoUserIds.size() != userIdList.size()) {
                        mGroupPhotoUserIds = userIdList;
                        notifyItemChanged(0);
                    }
                }
            });
            holder.peopleBubbleLayout.loadBubbles(mGroupPhotoUserIds);
            holder.addPeopleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // Hands the current ids to the callback, which chooses the people for the
                        // group photo.
                        mCallback.onSelectPeopleToGroupPhoto(mGroupPhotoUserIds);
                    }
                }
            });
        } else if (viewItem.type == ViewHolder.VIEW_TYPE_PHOTO_PERHAPS_PEOPLE_PANEL) {
            // Looked up on every bind because ViewHolder stores no views for the panel type.
            ViewGroup container1 = (ViewGroup) holder.itemView.findViewById(R.id.people_container1);
            ImageView avatar1 = (ImageView) holder.itemView.findViewById(R.id.people_avatar1);
            TextView similarity1 = (TextView) holder.itemView.findViewById(R.id.people_similarity1);
            View line1 = holder.itemView.findViewById(R.id.line1);
            ViewGroup container2 = (ViewGroup) holder.itemView.findViewById(R.id.people_container2);
            ImageView avatar2 = (ImageView) holder.itemView.findViewById(R.id.people_avatar2);
            TextView similarity2 = (TextView) holder.itemView.findViewById(R.id.people_similarity2);
            View line2 = holder.itemView.findViewById(R.id.line2);
            ViewGroup container3 = (ViewGroup) holder.itemView.findViewById(R.id.people_container3);
            ImageView avatar3 = (ImageView) holder.itemView.findViewById(R.id.people_avatar3);
            TextView similarity3 = (TextView) holder.itemView.findViewById(R.id.people_similarity3);

            // Everything is hidden first, since a recycled panel may show slots from an earlier
            // bind.
            container1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            container3.setVisibility(View.GONE);
            int perhapsCount = 0;
            String lastPeopleId = "";
            for (NewPhotoRecordItem perhapsItem : mPerhapsPhotoList) {
                // Counts a new person each time a non-empty people id differs from the last
                // counted one. The first three people fill the three slots with their first
                // photo's face crop and score. line1 and line2 appear only when the slot after
                // them is used.
                if (!TextUtils.isEmpty(perhapsItem.mPeopleId) && !TextUtils.equals(lastPeopleId, perhapsItem.mPeopleId)) {
                    lastPeopleId = perhapsItem.mPeopleId;
                    perhapsCount++;
                    String percentageString = getPerhapsPercentageString(perhapsItem.mPerhapsScore);
                    if (perhapsCount == 1) {
                        container1.setVisibility(View.VISIBLE);
                        KetaImageLoader.loadLocalFile(avatar1, perhapsItem.mPhotoRecord.getLocalFilePath(), null,
                                perhapsItem.mFacePosition);
                        similarity1.setText(percentageString);
                    }
                    if (perhapsCount == 2) {
                        container2.setVisibility(View.VISIBLE);
                        KetaImageLoader.loadLocalFile(avatar2, perhapsItem.mPhotoRecord.getLocalFilePath(), null,
                                perhapsItem.mFacePosition);
                        similarity2.setText(percentageString);
                        line1.setVisibility(View.VISIBLE);
                    }
                    if (perhapsCount == 3) {
                        container3.setVisibility(View.VISIBLE);
                        KetaImageLoader.loadLocalFile(avatar3, perhapsItem.mPhotoRecord.getLocalFilePath(), null,
                                perhapsItem.mFacePosition);
                        similarity3.setText(percentageString);
                        line2.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Tapping the panel expands it for good, since nothing here resets the flag. The
            // rebuild replaces the panel with one header and section per person, and their photos
            // become selectable.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsExpandPerhaps = true;
                    loadItems();
                    notifyDataSetChanged();
                }
            });
        } else if (viewItem.type == ViewHolder.VIEW_TYPE_PERHAPS_PHOTO_TAG) {
            // loadItems always adds a content row directly after each perhaps header, so position
            // + 1 holds that person's first photo, whose face crop and score the header shows.
            NewPhotoRecordItem perhapsItem = mViewItems.get(position + 1).photoRecord;
            KetaImageLoader.loadLocalFile(holder.perhapsAvatar, perhapsItem.mPhotoRecord.getLocalFilePath(), null,
                    perhapsItem.mFacePosition);
            SpannableString similarityString = new SpannableString(mContext.getString(R.string.people_bubble_describe,
                    mUserName));
            // Bolds mUserName.length() characters starting at index 1 of the formatted title.
            similarityString.setSpan(new StyleSpan(Typeface.BOLD), 1, mUserName.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tagText.setText(similarityString);
            holder.perhapsSimilarity.setText(getPerhapsPercentageString(perhapsItem.mPerhapsScore));
        }
    }

    /**
     * Looks up only the fields its view type uses and leaves the rest null, so binding must match
     * the type the holder was created with.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;
        private ImageView tagSelectAllView;

        private ImageView contentImageView;
        private CheckBox contentCheckbox;

        private TextView peopleInfoTextView;
        private GroupPhotoBubbleLayout peopleBubbleLayout;
        private ImageView addPeopleImageView;

        private ImageView perhapsAvatar;
        private TextView perhapsSimilarity;

        /**
         * Returned from getItemViewType and stored in ViewItem.type; each value picks a layout in
         * onCreateViewHolder.
         */
        public static final int VIEW_TYPE_NEW_PHOTO_TAG = 1;
        public static final int VIEW_TYPE_MORE_PHOTO_TAG = 2;
        public static final int VIEW_TYPE_CONTENT = 3;
        public static final int VIEW_TYPE_FOOTER = 4;
        public static final int VIEW_TYPE_TODAY_PHOTO_TAG = 5;
        public static final int VIEW_TYPE_MORE_PHOTO_DIVIDER = 6;
        public static final int VIEW_TYPE_GROUP_PHOTO_FRIENDS = 7;
        public static final int VIEW_TYPE_PHOTO_PERHAPS_PEOPLE_PANEL = 8;
        public static final int VIEW_TYPE_PERHAPS_PHOTO_TAG = 9;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // tagText points at a different view id for each header type, and the shared binding
            // code sets its text.
            switch (viewType) {
                case VIEW_TYPE_NEW_PHOTO_TAG:
                case VIEW_TYPE_MORE_PHOTO_TAG:
                    tagText = (TextView) itemView.findViewById(R.id.tagText);
                    tagSelectAllView = (ImageView) itemView.findViewById(R.id.tagSelectAllView);
                    break;
                case VIEW_TYPE_TODAY_PHOTO_TAG:
                    tagText = (TextView) itemView.findViewById(R.id.day);
                    break;
                case VIEW_TYPE_CONTENT:
                    contentImageView = (ImageView) itemView.findViewById(R.id.contentImageView);
                    contentCheckbox = (CheckBox) itemView.findViewById(R.id.contentCheckbox);
                    break;
                case VIEW_TYPE_GROUP_PHOTO_FRIENDS:
                    peopleInfoTextView = (TextView) itemView.findViewById(R.id.people_info_text_view);
                    peopleBubbleLayout = (GroupPhotoBubbleLayout) itemView.findViewById(R.id.people_bubble_layout);
                    addPeopleImageView = (ImageView) itemView.findViewById(R.id.add_people_image_view);
                    break;
                case VIEW_TYPE_PERHAPS_PHOTO_TAG:
                    tagText = (TextView) itemView.findViewById(R.id.title);
                    perhapsAvatar = (ImageView) itemView.findViewById(R.id.avatar);
                    perhapsSimilarity = (TextView) itemView.findViewById(R.id.similarity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the filled icon when the whole section is selected and the plain icon otherwise.
     */
    private void setSelectViewBackground(ImageView imageView, boolean isAllSelected) {
        if (isAllSelected) {
            imageView.setImageResource(R.drawable.icon_select_list_all);
        } else {
            imageView.setImageResource(R.drawable.icon_select_list);
        }
    }

    /**
     * Adds or removes the mAllPhotoList position of each photo, skipping photos already in the
     * wanted state, then reports the count and rebinds every row. Each caller passes a list that
     * is known to be non-null.
     */
    private void setListSelection(List<NewPhotoRecordItem> photoRecordList, boolean isSelect) {
        for (NewPhotoRecordItem photoRecord : photoRecordList) {
            int index = mAllPhotoList.indexOf(photoRecord);
            if (isSelect && !mSelectIndexList.contains(index)) {
                mSelectIndexList.add(index);
            } else if (!isSelect && mSelectIndexList.contains(index)) {
                mSelectIndexList.remove(mSelectIndexList.indexOf(index));
            }
        }
        if (mCallback != null) {
            mCallback.onSelectChange(mSelectIndexList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes both select-all flags and rebinds when one of them changed. The more flag is
     * checked only when the new flag did not change.
     */
    private void changeListAllSelection() {
        boolean isNewPhotoListAllSelect = isListSelectAll(mNewPhotoList);
        boolean isMorePhotoAllSelect = isListSelectAll(mMorePhotoList);
        if (mIsNewPhotoAllSelected != isNewPhotoListAllSelect) {
            mIsNewPhotoAllSelected = isNewPhotoListAllSelect;
            notifyDataSetChanged();
        } else if (mIsMorePhotoAllSelected != isMorePhotoAllSelect) {
            mIsMorePhotoAllSelected = isMorePhotoAllSelect;
            notifyDataSetChanged();
        }
    }

    /**
     * A null list counts as not all selected. An empty list counts as all selected, because the
     * loop never returns false.
     */
    private boolean isListSelectAll(List<NewPhotoRecordItem> photoRecordList) {
        if (photoRecordList != null) {
            for (NewPhotoRecordItem photoRecord : photoRecordList) {
                int index = mAllPhotoList.indexOf(photoRecord);
                if (!mSelectIndexList.contains(index)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public int getItemCount() {
        return mViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        ViewItem viewItem = mViewItems.get(position);
        return viewItem.type;
    }

    /**
     * Keeps the order of items, so a position in mAllPhotoList is the same position in the result.
     */
    private ArrayList<PhotoRecord> convertNewItemsToPhotoRecordItems(List<NewPhotoRecordItem> items) {
        ArrayList<PhotoRecord> result = new ArrayList<>();
        for (NewPhotoRecordItem item : items) {
            result.add(item.mPhotoRecord);
        }

        return result;
    }

    /**
     * Maps a score to a coarse bucket: above 0.6 gives 70%, above 0.55 gives 60%, above 0.5 gives
     * 50%, and anything else gives 40%. For example, 0.58 gives 60%, and exactly 0.6 also gives
     * 60%.
     */
    private String getPerhapsPercentageString(float perhapsScore) {
        int percentage = 40;
        if (perhapsScore > 0.6) {
            percentage = 70;
        } else if (perhapsScore > 0.55) {
            percentage = 60;
        } else if (perhapsScore > 0.5) {
            percentage = 50;
        }
        return percentage + "%";
    }

    /**
     * onSelectChange receives the total count of selected positions after each change.
     */
    public static interface NewPhotoDetailAdapterCallback {
        public void onSelectChange(int selectCount);

        public void onSelectPeopleToGroupPhoto(ArrayList<Long> selectedUserIds);
    }

    /**
     * One adapter row: its view type, its photo (null for headers, padding, divider, panel and
     * footer) and the adapter position of its section header.
     */
    static class ViewItem {
        int type;
        NewPhotoRecordItem photoRecord;
        int firstPosition;
    }

    /**
     * Has no equals override, so the indexOf lookups in mAllPhotoList match items by reference.
     */
    static class NewPhotoRecordItem {

        public PhotoRecord mPhotoRecord;
        public FacePosition mFacePosition;
        public String mPeopleId;
        public float mPerhapsScore;

        /**
         * Used for new, today and more photos; the face position stays null and the score stays 0.
         */
        public NewPhotoRecordItem(PhotoRecord photoRecord, String peopleId) {
            mPhotoRecord = photoRecord;
            mPeopleId = peopleId;
        }

        /**
         * Used for perhaps photos, whose face crop is the avatar and whose score becomes the shown
         * percentage.
         */
        public NewPhotoRecordItem(PhotoRecord photoRecord, FacePosition facePosition, String peopleId, float perhapsScore) {
            mPhotoRecord = photoRecord;
            mFacePosition = facePosition;
            mPeopleId = peopleId;
            mPerhapsScore = perhapsScore;
        }
    }

    /**
     * Filled by the append methods. Each list is created on its first append, so a null list means
     * that section has no photos, which isEmpty and the adapter's null checks depend on.
     */
    public static class NewPhotoDetailData {
        private List<NewPhotoRecordItem> todayPhotoList;
        private List<NewPhotoRecordItem> morePhotoList;
        private List<NewPhotoRecordItem> perhapsPhotoList;

        public boolean isEmpty() {
            return todayPhotoList == null && morePhotoList == null && perhapsPhotoList == null;
        }

        public void appendTodayPhoto(PhotoRecord photoRecord) {
            if (todayPhotoList == null) {
                todayPhotoList = new ArrayList<NewPhotoRecordItem>();
            }
            // Today photos carry a null people id.
            todayPhotoList.add(new NewPhotoRecordItem(photoRecord, null));
        }

        public void appendMorePhoto(PhotoRecord photoRecord, String peopleId) {
            if (morePhotoList == null) {
                morePhotoList = new ArrayList<NewPhotoRecordItem>();
            }
            morePhotoList.add(new NewPhotoRecordItem(photoRecord, peopleId));
        }

        public void appendPerhapsPhotos(PhotoRecord photoRecord, FacePosition facePosition, String peopleId, float perhapsScore) {
            if (perhapsPhotoList == null) {
                perhapsPhotoList = new ArrayList<NewPhotoRecordItem>();
            }
            perhapsPhotoList.add(new NewPhotoRecordItem(photoRecord, facePosition, peopleId, perhapsScore));
        }
    }
}
