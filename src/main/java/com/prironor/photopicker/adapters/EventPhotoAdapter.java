/*
 * Flattens date-grouped photo folders into one list of header, photo, footer, divider and loader
 * rows for a sectioned four-column grid, and pages in older folders in the background. At
 * construction and on each append, the folders are sorted newest time identification first and
 * mItems is rebuilt from scratch. Each row's firstPosition names the start of its section for the
 * grid layout and the item decorations. Taps on a photo or a footer open the event-creation screen
 * for that folder's photos.
 */
package com.prironor.photopicker.adapters;

import android.content.Context;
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

import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.beans.PhotoDateFolder;
import com.prironor.photopicker.utils.PhotoUtils;
import com.tonicartos.superslim.GridSLM;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.EventPhotoCreateActivity;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 事件相册列表
 */

public class EventPhotoAdapter extends RecyclerView.Adapter<EventPhotoAdapter.ViewHolder> {
	/**
	 * The flat row list is rebuilt in place and never reassigned, so anyone holding it from
	 * getItems sees each rebuild.
	 */
	private List<Item> mItems;
	private Context mContext;
	/**
	 * Position of the current section's first row; the add methods set it and copy it into each
	 * row they add.
	 */
	private int mSectionFirstPosition;
	private List<PhotoDateFolder> mPhotoDateFolderList;
	/**
	 * Date-taken cursor for the next page; when it is zero or below, no loader row is added and
	 * loadMoreItems does nothing.
	 */
	private long mNextStartDateTaken;
	/**
	 * Start of the last page requested; loadMoreItems runs only while the cursor is below it, so
	 * the same start is not requested again.
	 */
	private long mLastQueryDateTaken;

	static final int HEADER = 1;
    static final int CONTENT = 2;
	static final int FOOTER = 3;
    final static int DIVIDER = 4;
	final static int LOADER = 5;

	/**
	 * One grid row; which fields matter depends on type. Header rows carry month and day text.
	 * Photo rows carry a path (null for padding cells), moreNum and the folder's time
	 * identification.
	 */
	static class Item {
		int type;
		int firstPosition;
		String headerMonth;
		String headerDay;
		String path;
		int moreNum;
		int timeIdentification;
	}

	public EventPhotoAdapter(Context context, List<PhotoDateFolder> photoDateFolderList, long nextStartDateTaken) {
		this.mContext = context;
		this.mPhotoDateFolderList = photoDateFolderList;
		this.mNextStartDateTaken = nextStartDateTaken;
		// Set one above the cursor so the first loadMoreItems call passes its check.
		this.mLastQueryDateTaken = mNextStartDateTaken + 1;

		this.mItems = new ArrayList<>();
		loadItems();
	}

	public void loadMoreItems() {
		Log.d("EventPhotoAdapter", "loadMoreItems()");
		if (mNextStartDateTaken > 0 && mNextStartDateTaken < mLastQueryDateTaken) {
			Log.d("EventPhotoAdapter", "loadMoreItems() begin.");
			final long startDateTaken = mNextStartDateTaken;
			// Recorded before the task starts, so repeated calls with the same cursor return at
			// once while the page is loading.
			mLastQueryDateTaken = startDateTaken;
			new SimpleTask<Pair<List<PhotoDateFolder>, Long>>() {
				@Override
				protected Pair<List<PhotoDateFolder>, Long> doInBackground() {
					Log.d("EventPhotoAdapter", "loadMoreItems() execute.");
					return PhotoUtils.getCertainPhotosGroupByDate(mContext, 10, startDateTaken);
				}

				@Override
				protected void onPostExecute(Pair<List<PhotoDateFolder>, Long> result) {
					if (result != null) {
						Log.d("EventPhotoAdapter", "loadMoreItems success.");
						// The second value becomes the new cursor; if it is zero or below, paging
						// ends and the rebuild drops the loader row.
						mNextStartDateTaken = result.second;
						appendItems(result.first);
					} else {
						// On failure the guard is reopened so the same page can be requested
						// again.
						mLastQueryDateTaken = mNextStartDateTaken + 1;
						KetaToast.makeText(mContext, "加载失败").show();
					}
				}
			}.execute();
		}
	}

	public List<Item> getItems() {
		return mItems;
	}

	private void appendItems(List<PhotoDateFolder> photoDateFolderList) {
		// The new folders are merged into the folder list and the whole row list is rebuilt,
		// because sorting decides where each section lands.
		this.mPhotoDateFolderList.addAll(photoDateFolderList);
		sortPhotoDateFolderList();

		mItems.clear();
		loadItems();
		notifyDataSetChanged();
	}

	private void loadItems() {
		sortPhotoDateFolderList();

		for (PhotoDateFolder photoDateList : mPhotoDateFolderList) {
			// Folders with two or fewer photos get no section. Each folder that is shown becomes a
			// header, eight photo cells, a footer and a divider.
			if (photoDateList.getSize() > 2) {
				addHeader(photoDateList);
				addContent(photoDateList);
				addFooter(photoDateList);
				addDivider();
			}
		}
		addLoader();
	}

	private void addHeader(PhotoDateFolder photoDateFolder) {
		mSectionFirstPosition = mItems.size();
		Item item = new Item();
		item.type = HEADER;
		item.firstPosition = mSectionFirstPosition;

		fillHeaderText(photoDateFolder, item);

		mItems.add(item);
	}

	private void fillHeaderText(PhotoDateFolder photoDateFolder, Item item) {
		// The header date comes from the folder's first photo.
		PhotoDate photoDate = photoDateFolder.getPhotoList().get(0);

		item.headerMonth = String.valueOf(photoDate.getMonth());

		// pad single-digit months with a leading zero
		if (item.headerMonth.length() == 1)
			item.headerMonth = "0" + item.headerMonth;
		item.headerMonth += "月";

		item.headerDay = String.valueOf(photoDate.getDay());
	}

	private void addContent(PhotoDateFolder photoDateFolder) {
		int num = 0;
		for (PhotoDate photoDate : photoDateFolder.getPhotoList()) {
			Item item = new Item();
			item.type = CONTENT;
			item.firstPosition = mSectionFirstPosition;

			item.path = photoDate.getPath();

			item.timeIdentification = photoDateFolder.getTimeIdentification();

			mItems.add(item);

			++num;
			// At the eighth cell it stores the photos not shown plus this one, e.g. 12 photos give
			// 12 - 8 + 1 = 5. The loop then stops, so a section never has more than eight photo
			// rows.
			if (num == 8) {
				item.moreNum = photoDateFolder.getSize() - 8 + 1;
				break;
			}
		}

		// fill up to 8 cells with empty items
		int lessNum = 8 - photoDateFolder.getSize();
		// A folder of 5 photos gets 3 blank cells, so every section has exactly eight photo rows.
		if (lessNum > 0) {
			for (int i = 0; i < lessNum; i++) {
				Item item = new Item();
				item.type = CONTENT;
				item.firstPosition = mSectionFirstPosition;

				item.timeIdentification = photoDateFolder.getTimeIdentification();

				mItems.add(item);
			}
		}
	}

	private void addFooter(PhotoDateFolder photoDateFolder) {
		Item item = new Item();
		item.type = FOOTER;
		// The footer starts its own section, so its firstPosition is its own position.
		mSectionFirstPosition = mItems.size();
		item.firstPosition = mSectionFirstPosition;

		item.timeIdentification = photoDateFolder.getTimeIdentification();

		mItems.add(item);
	}

	private void addDivider() {
		Item item = new Item();
		item.type = DIVIDER;
		mSectionFirstPosition = mItems.size();
		item.firstPosition = mSectionFirstPosition;

		mItems.add(item);
	}

	private void addLoader() {
		// The loader row is added only while more pages remain.
		if (mNextStartDateTaken > 0) {
			Item item = new Item();
			item.type = LOADER;
			mSectionFirstPosition = mItems.size();
			item.firstPosition = mSectionFirstPosition;

			mItems.add(item);
		}
	}

	private void sortPhotoDateFolderList() {
		Collections.sort(mPhotoDateFolderList, new Comparator<PhotoDateFolder>() {
			@Override
			public int compare(PhotoDateFolder lhs, PhotoDateFolder rhs) {
				// Orders folders by time identification, descending.
				return rhs.getTimeIdentification() - lhs.getTimeIdentification();
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		View view = null;

		if (viewType == HEADER) {
			view = inflater.inflate(R.layout.brand_current_drawer_event_photo_item_header, parent, false);
		} else if (viewType == CONTENT) {
			view = inflater.inflate(R.layout.brand_current_drawer_event_photo_item_content, parent, false);
		} else if (viewType == FOOTER) {
			view = inflater.inflate(R.layout.brand_current_drawer_event_photo_item_footer, parent, false);
		} else if (viewType == DIVIDER) {
			view = inflater.inflate(R.layout.brand_current_drawer_event_photo_item_divider, parent, false);
		} else if (viewType == LOADER) {
			view = inflater.inflate(R.layout.brand_current_drawer_event_photo_item_load, parent, false);
		}

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Item item = mItems.get(position);

		// Each row is tagged for the GridSLM layout with four columns and its section's first
		// position; rows that share a firstPosition form one section.
		GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
		lp.setSlm(GridSLM.ID);
		lp.setNumColumns(4);
		lp.setFirstPosition(item.firstPosition);
		holder.itemView.setLayoutParams(lp);

		if (item.type == HEADER) {
			holder.headerTextMonth = (TextView) holder.itemView.findViewById(R.id.tv_month);
			holder.headerTextDay = (TextView) holder.itemView.findViewById(R.id.tv_day);

			holder.headerTextMonth.setText(item.headerMonth);
			holder.headerTextDay.setText(item.headerDay);
		} else if (item.type == CONTENT) {
			// Child views are looked up on every bind because the holder is built without them.
			holder.contentImageView = (ImageView) holder.itemView.findViewById(R.id.iv_content);
			holder.contentMaskView = (LinearLayout) holder.itemView.findViewById(R.id.ll_mask);
			holder.contentMaskText = (TextView) holder.itemView.findViewById(R.id.tv_more_num);

			if (!TextUtils.isEmpty(item.path)) {
				holder.contentImageView.setVisibility(View.VISIBLE);
				KetaImageLoader.loadLocalFile(holder.contentImageView, item.path);

				holder.contentImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpToEventCreateActivity(item.timeIdentification);
					}
				});
			} else {
				// Blank padding cells hide the image and cancel any pending load, so a reused
				// holder does not show an earlier photo.
				holder.contentImageView.setVisibility(View.GONE);
				KetaImageLoader.cancelDisplayTask(holder.contentImageView);
			}

			// The mask shows only when moreNum exceeds 1, so a folder of exactly 8 photos (moreNum
			// 1) shows none while 9 photos show 2.
			if (item.moreNum > 1) {
				holder.contentMaskView.setVisibility(View.VISIBLE);
				holder.contentMaskText.setText(String.valueOf(item.moreNum));
			} else
				holder.contentMaskView.setVisibility(View.GONE);
		} else if (item.type == FOOTER) {
			holder.footerTextView = (TextView) holder.itemView.findViewById(R.id.tv_more);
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
		Item item = mItems.get(position);

		return item.type;
	}

	private void jumpToEventCreateActivity(int timeIdentification) {
		// Finds the folder by indexOf using a folder built from the time identification; if none
		// matches, nothing opens. The photo list is cast to ArrayList, so it must be one.
		int position = mPhotoDateFolderList.indexOf(new PhotoDateFolder(timeIdentification));

		if (position > -1) {
			EventPhotoCreateActivity.startActivity(mContext, timeIdentification,
					(ArrayList<PhotoDate>) mPhotoDateFolderList.get(position).getPhotoList());
		}
	}

	/**
	 * Caches child views for each row type; fields stay null for types that do not use them.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		private TextView headerTextMonth;
		private TextView headerTextDay;

		private ImageView contentImageView;
		private LinearLayout contentMaskView;
		private TextView contentMaskText;

		private TextView footerTextView;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
