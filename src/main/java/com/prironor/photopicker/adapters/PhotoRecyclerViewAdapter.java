/*
 * Flattens date-grouped photo folders into one list of items: for each folder, a header, eight
 * photo cells, a footer and a divider, with a loader at the end of the list. A SuperSLIM grid
 * renders these items in four-column sections. Folders are sorted newest first, and each item's
 * firstPosition marks where its section starts. loadMoreItems fetches older folders on a
 * background task, merges them, rebuilds the whole item list and refreshes the view. Tapping a
 * photo or a footer opens the event creation screen with that folder's photos.
 */
package com.prironor.photopicker.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.beans.PhotoDateFolder;
import com.prironor.photopicker.utils.ImageLoader;
import com.prironor.photopicker.utils.OtherUtils;
import com.prironor.photopicker.utils.PhotoUtils;
import com.tonicartos.superslim.GridSLM;
import com.xiaomi.facephoto.brand.R;
import com.xiaomi.facephoto.brand.ui.BaseActivity;
import com.xiaomi.facephoto.brand.ui.EventPhotoCreateActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片列表适配器
 */
public class PhotoRecyclerViewAdapter extends RecyclerView.Adapter<PhotoRecyclerViewAdapter.ViewHolder> {
    private final String TAG = PhotoRecyclerViewAdapter.class.getSimpleName();

    /**
     * Item.type also serves as the view type: 1 header, 2 photo cell, 3 footer, 4 divider, 5
     * loader. firstPosition is the index of the item that starts its section. moreNum is set only
     * on a section's eighth cell.
     */
    static class Item {
        int firstPosition;
        int type;
        int moreNum;
        String path;
        String headerMonth;
        String headerDay;
        int timeIdentification;
    }

    private BaseActivity mActivity;
    private List<PhotoDateFolder> mPhotoDateFolderList;
    /**
     * Holds the start index of the section being built, shared by addHeader and addContent while
     * loadItems runs.
     */
    private int mSectionFirstPosition;
    private List<Item> mItems;
    private int mWidth;
    private TextDrawable mDefaultImage;
    private long mNextStartDateTaken;
    private long mLastQueryDateTaken;

    // Constructor
    public PhotoRecyclerViewAdapter(BaseActivity activity, List<PhotoDateFolder> photoDateFolderList, long nextStartDateTaken) {
        mActivity = activity;
        mPhotoDateFolderList = photoDateFolderList;
        // Cell edge length in pixels: screen width minus 32dp, split over four columns. For
        // example, 1080px at density 3 gives (1080 - 96) / 4 = 246.
        mWidth = (OtherUtils.getWidthInPx(mActivity) - OtherUtils.dip2px(mActivity, 32f)) / 4;
        mNextStartDateTaken = nextStartDateTaken;
        // Starting one above the next start lets the first loadMoreItems call pass its guard.
        mLastQueryDateTaken = mNextStartDateTaken + 1;
        mItems = new ArrayList<Item>();
        mDefaultImage = TextDrawable.builder()
                .beginConfig()
                .textColor(0xFF929292)
                .endConfig()
                .buildRect("脸图", Color.LTGRAY);

        loadItems();
    }

    public void loadMoreItems() {
        Log.d(TAG, "loadMoreItems()");
        // 仅当还有更早的数据且不是重复查询同一起点时才加载
        if (mNextStartDateTaken <= 0 || mNextStartDateTaken >= mLastQueryDateTaken) {
            return;
        }

        Log.d(TAG, "loadMoreItems() begin.");
        mLastQueryDateTaken = mNextStartDateTaken;
        final long startDateTaken = mNextStartDateTaken;
        mActivity.submit(new SimpleTask<Object>() {
            @Override
            protected Object doInBackground() {
                Log.d(TAG, "loadMoreItems() execute.");
                return PhotoUtils.getCertainPhotosGroupByDate(mActivity, 10, startDateTaken);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d(TAG, "loadMoreItems success.");
                    Pair<List<PhotoDateFolder>, Long> pair = (Pair<List<PhotoDateFolder>, Long>) result;
                    // The new start becomes the cursor for the next page; if it is 0 or less, no
                    // loader item is added and later calls return early.
                    mNextStartDateTaken = pair.second;
                    appendItems(pair.first);
                } else {
                    // Allow the same start to be queried again.
                    mLastQueryDateTaken = mNextStartDateTaken + 1;
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public List<Item> getItems() {
        return mItems;
    }

    /**
     * The whole list is rebuilt because sorting can place new folders anywhere, which shifts every
     * later position and firstPosition. mItems is cleared first because loadItems only appends.
     */
    private void appendItems(List<PhotoDateFolder> list) {
        mPhotoDateFolderList.addAll(list);
        sortPhotoDateFolderList();
        mItems.clear();
        loadItems();
        notifyDataSetChanged();
    }

    private void loadItems() {
        sortPhotoDateFolderList();

        for (PhotoDateFolder photoDateList : mPhotoDateFolderList) {
            // Folders with two or fewer photos get no section at all, which also keeps the get(0)
            // in fillHeaderText in range.
            if (photoDateList.getSize() > 2) {
                //添加列表头
                addHeader(photoDateList);
                //添加内容
                addContent(photoDateList);
                //添加列表尾
                addFooter(photoDateList);
                //添加分割
                addDivider();
            }
        }

        //添加加载指示器
        addLoader();
    }

    // Add header item to item list
    private void addHeader(PhotoDateFolder photoDateFolder) {
        // The header opens a new section; its index is kept so that the content cells added next
        // share it as firstPosition.
        mSectionFirstPosition = mItems.size();
        Item item = new Item();
        item.type = 1;
        item.firstPosition = mSectionFirstPosition;
        fillHeaderText(photoDateFolder, item);

        mItems.add(item);
    }

    private void fillHeaderText(PhotoDateFolder photoDateFolder, Item item) {
        PhotoDate photoDate = photoDateFolder.getPhotoList().get(0);

        item.headerMonth = String.valueOf(photoDate.getMonth());
        // Pads single-digit months, so month 3 becomes "03月"; the day is not padded.
        if (item.headerMonth.length() == 1) {
            item.headerMonth = "0" + item.headerMonth;
        }
        item.headerMonth += "月";
        item.headerDay = String.valueOf(photoDate.getDay());
    }

    // 添加最多8个照片项，不足8个时补空位
    private void addContent(PhotoDateFolder photoDateFolder) {
        int num = 0;
        for (PhotoDate photoDate : photoDateFolder.getPhotoList()) {
            Item item = new Item();
            item.type = 2;
            item.firstPosition = mSectionFirstPosition;
            item.path = photoDate.getPath();
            item.timeIdentification = photoDateFolder.getTimeIdentification();
            mItems.add(item);

            num++;
            if (num == 8) {
                // The eighth cell carries the count of hidden photos plus itself. For example, 12
                // photos give 12 - 8 + 1 = 5. Exactly 8 give 1, which onBindViewHolder treats as
                // no mask.
                item.moreNum = photoDateFolder.getSize() - 8 + 1;
                break;
            }
        }

        // Pads the section to eight cells (two rows of four) with pathless blanks; for example, 5
        // photos get 3 blanks.
        int diffNum = 8 - photoDateFolder.getSize();
        if (diffNum > 0) {
            for (int i = 0; i < diffNum; i++) {
                Item item = new Item();
                item.type = 2;
                item.firstPosition = mSectionFirstPosition;
                item.timeIdentification = photoDateFolder.getTimeIdentification();
                mItems.add(item);
            }
        }
    }

    private void addFooter(PhotoDateFolder photoDateFolder) {
        Item item = new Item();
        item.type = 3;
        // The footer begins its own section at its own index, as do the divider and loader below,
        // so none of them join the photo grid.
        mSectionFirstPosition = mItems.size();
        item.firstPosition = mSectionFirstPosition;
        item.timeIdentification = photoDateFolder.getTimeIdentification();
        mItems.add(item);
    }

    private void addDivider() {
        Item item = new Item();
        item.type = 4;
        mSectionFirstPosition = mItems.size();
        item.firstPosition = mSectionFirstPosition;
        mItems.add(item);
    }

    private void addLoader() {
        // The loader is shown only while an older start exists.
        if (mNextStartDateTaken > 0) {
            Item loader = new Item();
            loader.type = 5;
            mSectionFirstPosition = mItems.size();
            loader.firstPosition = mSectionFirstPosition;
            mItems.add(loader);
        }
    }

    private void sortPhotoDateFolderList() {
        Collections.sort(mPhotoDateFolderList, new Comparator<PhotoDateFolder>() {
            @Override
            public int compare(PhotoDateFolder lhs, PhotoDateFolder rhs) {
                // Subtracting left from right sorts larger timeIdentification values, the newer
                // ones, to the front.
                return rhs.getTimeIdentification() - lhs.getTimeIdentification();  // 从大到小 降序排列
            }
        });
    }

    /**
     * ViewHolder for list items.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are looked up with findViewById on every bind rather than in the
         * constructor.
         */
        private ImageView contentImageView;
        private LinearLayout contentMaskView;
        private TextView contentMaskText;
        private TextView headerTextMonth;
        private TextView headerTextDay;
        private TextView footerTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        // Item types are only ever 1 to 5, so each created view matches one of these layouts.
        View view = null;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.photo_recyclerview_header, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.photo_recyclerview_content, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.photo_recyclerview_footer, parent, false);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.photo_recyclerview_content_divider, parent, false);
        } else if (viewType == 5) {
            view = inflater.inflate(R.layout.photo_recyclerview_loader, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Item item = mItems.get(position);

        // Every item, headers included, gets GridSLM params with four columns; firstPosition is
        // what groups items into sections.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(4);
        lp.setFirstPosition(item.firstPosition);
        holder.itemView.setLayoutParams(lp);

        if (item.type == 1) {
            holder.headerTextMonth = (TextView) holder.itemView.findViewById(R.id.month_text);
            holder.headerTextDay = (TextView) holder.itemView.findViewById(R.id.day_text);
            holder.headerTextMonth.setText(item.headerMonth);
            holder.headerTextDay.setText(item.headerDay);

        } else if (item.type == 2) {
            holder.contentImageView = (ImageView) holder.itemView.findViewById(R.id.content_image);
            holder.contentMaskView = (LinearLayout) holder.itemView.findViewById(R.id.content_image_mask_layout);
            holder.contentMaskText = (TextView) holder.itemView.findViewById(R.id.content_image_mask_text);

            if (!TextUtils.isEmpty(item.path)) {
                // The placeholder is set before ImageLoader is asked to show the path at mWidth by
                // mWidth.
                holder.contentImageView.setImageDrawable(mDefaultImage);
                ImageLoader.getInstance().display(item.path, holder.contentImageView, mWidth, mWidth);
                holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToEventCreateActivity(item.timeIdentification);
                    }
                });
            } else {
                // A recycled holder may come from a photo cell, so blank padding cells clear both
                // the image and the click listener.
                holder.contentImageView.setImageDrawable(null);
                holder.contentImageView.setOnClickListener(null);
            }

            // The mask with a count appears only on an eighth cell that has hidden photos.
            if (item.moreNum > 1) {
                holder.contentMaskView.setVisibility(View.VISIBLE);
                holder.contentMaskText.setText(String.valueOf(item.moreNum));
            } else {
                holder.contentMaskView.setVisibility(View.GONE);
            }
        } else if (item.type == 3) {
            holder.footerTextView = (TextView) holder.itemView.findViewById(R.id.footer_text);
            // The footer opens the same screen as the section's photos, keyed by the folder's
            // timeIdentification.
            holder.footerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToEventCreateActivity(item.timeIdentification);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Item item = mItems.get(position);

        // The view type is the item type, which onCreateViewHolder uses to pick a layout.
        return item.type;
    }

    private void jumpToEventCreateActivity(int timeIdentification) {
        // Finds the folder by comparing, through indexOf, against a folder built from
        // timeIdentification. If none matches, the index is -1 and nothing opens.
        int index = mPhotoDateFolderList.indexOf(new PhotoDateFolder(timeIdentification));
        if (index > -1) {
            EventPhotoCreateActivity.startActivity(mActivity, timeIdentification, (ArrayList<PhotoDate>) mPhotoDateFolderList.get(index).getPhotoList());
        }
    }
}
