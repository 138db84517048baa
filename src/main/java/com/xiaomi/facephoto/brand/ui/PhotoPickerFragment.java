/*
 * Shows local photos in a four-column grid with one extra cell at the end, and tracks which photos
 * are selected by their file paths. setPhotoDates has to run after onCreateView, because
 * updatePhotoData reads the grid's column count and builds the adapter; until then mAdapter is
 * null. Tapping a photo opens a review screen (request 1), and the selected indexes it returns
 * replace the selection. Tapping the last cell opens a picker (request 2), and each path it
 * returns is either marked selected or appended. Every new data set starts fully selected.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.utils.OtherUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.util.ArrayList;

public class PhotoPickerFragment extends BaseFragment {
	private GridView mRrvGrid;
	private PhotoAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_picker, null);
		initUI(v);
		return v;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The review screen returns indexes into the adapter's photo list, and these replace the
		// whole selection.
		if(requestCode == 1){
			ArrayList<Integer> result = data.getIntegerArrayListExtra("result_key_selected_indexes");
			mAdapter.setPhotoSelectedIndexes(result);
		}else if(requestCode == 2){
			// Each returned path is matched to an existing photo by exact string equality. A match
			// is selected; a miss is appended and selected, so a path is never added twice. E.g.
			// existing [a, b] with returned [b, c] selects b and adds c at index 2.
			ArrayList<String> result = data == null ? null : data.getStringArrayListExtra("picker_result");
			if(result != null){
				for (String path : result) {
					int foundIndex = -1;
					for(int i = 0; i < mAdapter.getPhotoItemCount(); i++){
						Photo p = mAdapter.getPhotoItem(i);
						if(p.getPath().equals(path)){
							foundIndex = i;
							break;
						}
					}
					if(foundIndex != -1){
						mAdapter.setPhotoItemSelected(foundIndex, true);
					}else{
						mAdapter.addPhotoItem(path, true);
					}
					
				}
				// The individual setters don't refresh the grid, so one refresh after the loop
				// covers every change.
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	private void initUI(View root){
		mRrvGrid = (GridView) root.findViewById(R.id.rrv_grid);
		mRrvGrid.setOnItemClickListener(mOnItemClickListener);
		// updatePhotoData later reads this value back to size each cell.
		mRrvGrid.setNumColumns(4);
	}
	
	/**
	 * Positions 0 to size-1 map onto mDatas, and one extra last position holds the camera cell.
	 * Selection is kept as paths, so the index-based setters translate through mDatas.
	 */
	public static class PhotoAdapter extends BaseAdapter {
		private ArrayList<Photo> mDatas;
		private ArrayList<String> mSelectedPhotos;
		protected Context mContext;
		private int mWidth;
		public PhotoAdapter(Context context,ArrayList<Photo> datas,int cntColumn){
			mDatas = datas;
			mContext = context;
			// Side of a square cell, e.g. 1080 px / 4 columns = 270 px; the shown code applies it
			// only to the camera cell.
			mWidth = OtherUtils.getWidthInPx(mContext) / cntColumn;
			mSelectedPhotos = new ArrayList<String>();
		}
		@Override
		public int getCount() {
			// The +1 is the trailing camera cell, so an empty list still yields a count of 1.
			return mDatas.size() + 1;
		}
		@Override
		public Photo getItem(int position) {
			// The camera cell has no photo and returns null.
			return getItemViewType(position) == 0 ? null : mDatas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(getItemViewType(position) == 0){
				// The camera cell is inflated anew on every call rather than reusing convertView;
				// its null tag keeps it apart from photo holders.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_camera, null);
				convertView.setTag(null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mWidth, mWidth);
				convertView.setLayoutParams(lp);
				((ImageView)convertView).setImageResource(R.drawable.ic_launcher);
			}else{
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_picker, null);
					holder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_photo);
					holder.selectView = (ImageView) convertView.findViewById(R.id.iv_photo_select);
					holder.maskView = (View)convertView.findViewById(R.id.photo_mask);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The placeholder is reset before the load so a recycled view doesn't briefly show
				// its previous photo.
				holder.photoImageView.setImageResource(R.drawable.img_loading_photo);
				final Photo photo = getItem(position);
				final String path = photo.getPath();
				final ViewHolder selectHolder = holder;
				// Rebound on every bind so it captures this cell's path and holder. It toggles the
				// path in the selection and updates the mask and marker directly without a grid
				// refresh, then reports the position and new state.
				holder.selectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mSelectedPhotos.contains(path)){
							selectHolder.maskView.setVisibility(View.GONE);
							selectHolder.selectView.setSelected(false);
							mSelectedPhotos.remove(path);
						}else{
							mSelectedPhotos.add(path);
							selectHolder.maskView.setVisibility(View.VISIBLE);
							selectHolder.selectView.setSelected(true);
						}
						if(mPhotoSelectListener != null){
							mPhotoSelectListener.onPhotoSelecteed(position, mSelectedPhotos.contains(path));
						}
					}
				});
				holder.selectView.setVisibility(View.VISIBLE);
				// Rebuilds the marker and mask state from the selection, since a recycled holder
				// may carry another photo's state.
				if (mSelectedPhotos != null && mSelectedPhotos.contains(photo.getPath())) {
					holder.selectView.setSelected(true);
					holder.maskView.setVisibility(View.VISIBLE);
				} else {
					holder.selectView.setSelected(false);
					holder.maskView.setVisibility(View.GONE);
				}
				

				KetaImageLoader.loadLocalFile(holder.photoImageView, photo.getPath());
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The last position is type 0, the camera cell. E.g. with 3 photos the count is 4 and
			// position 3 is the camera cell.
			return position == (getCount() - 1) ? 0 : 1;
		}
		
		/**
		 * Clears the selection first, then selects each index; indexes at or beyond the list size
		 * are skipped by setPhotoItemSelected.
		 */
		public void setPhotoSelectedIndexes(ArrayList<Integer> indexes){
			mSelectedPhotos.clear();
			for(int i : indexes){
				setPhotoItemSelected(i, true);
			}
			notifyDataSetChanged();
		}
		/**
		 * Adds the path only if absent and removes it only if present; the grid is not refreshed
		 * here.
		 */
		public void setPhotoItemSelected(int photoIndex,boolean select){
			if (mDatas != null && photoIndex < mDatas.size()) {
				Photo p = mDatas.get(photoIndex);
				int index = mSelectedPhotos.indexOf(p.getPath());
				if(select){
					if(index == -1 ){
						mSelectedPhotos.add(p.getPath());
					}
				}else{
					if(index != -1){
						mSelectedPhotos.remove(index);
					}
				}
			}
		}
		
		/**
		 * Does no duplicate check and doesn't refresh; onActivityResult checks for an existing
		 * path before calling this.
		 */
		public void addPhotoItem(String path,boolean select){
			mDatas.add(new Photo(path));
			if(select)
				mSelectedPhotos.add(path);
		}
		
		public ArrayList<String> getSelectedPhotos(){
			// Returns the adapter's own list, so changes by callers alter the selection.
			return mSelectedPhotos;
		}
		
		public Photo getPhotoItem(int photoIndex){
			return mDatas.get(photoIndex);
		}
		public int getPhotoItemCount(){
			return mDatas.size();
		}
		
		/**
		 * Builds one record per photo in grid order, carrying only the local path, for the review
		 * screen.
		 */
		public ArrayList<PhotoRecord> getPhotoDatas(){
			ArrayList<PhotoRecord> photos = new ArrayList<PhotoRecord>();
			for(Photo item : mDatas){
				PhotoRecord p = new PhotoRecord();
				p.setLocalFilePath(item.getPath());
				photos.add(p);
			}
			return photos;
		}
		
		/**
		 * Indexes come out in list order, not in the order the photos were selected.
		 */
		public ArrayList<Integer> getPhotoSelectedIndexes(){
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			if(mSelectedPhotos != null){
				for(int i = 0; i< mDatas.size();i++){
					if(mSelectedPhotos.contains(mDatas.get(i).getPath())){
						indexes.add(i);
					}
				}
			}
			return indexes;
		}
		/**
		 * Replaces the selection entirely; nothing happens when mDatas is null.
		 */
		public void seletOrUnSelectAll(boolean selectAll) {
			if (mDatas != null) {
				mSelectedPhotos.clear();
				if (selectAll) {
					for (Photo p : mDatas) {
						mSelectedPhotos.add(p.getPath());
					}
				}
				notifyDataSetChanged();
			}
		}
		
		private PhotoSelectListener mPhotoSelectListener;
	    
	    /**
	     * 图片选择事件监听接口
	     */
	    public interface PhotoSelectListener {
	        void onPhotoSelecteed(int position, boolean isChecked); 
	    }
	    
	    public void setPhotoSelectListener(PhotoSelectListener photoSelectListener) {
	    	this.mPhotoSelectListener = photoSelectListener;
	    }

		private class ViewHolder {
			private ImageView photoImageView;
			private ImageView selectView;
			private View maskView;
		}
	}
	
	
	/**
	 * The last cell opens the picker under request code 2. Any other cell opens the review screen
	 * at that position, which equals the data index because the camera cell comes last.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if(mAdapter.getItemViewType(position) == 0){
				com.prironor.photopicker.PhotoPickerActivity.startActivity(PhotoPickerFragment.this,false, 1, Integer.MAX_VALUE, 2);
			}else{
				ImageReviewActivity.startActivity(PhotoPickerFragment.this, mAdapter.getPhotoDatas(), position, mAdapter.getPhotoSelectedIndexes(), 1);
			}
		}
	};
	
	/**
	 * Needs the adapter to exist, and updatePhotoData replaces the adapter, so call this after
	 * setPhotoDates or the listener is dropped.
	 */
	public void setPhotoSelectListener(PhotoAdapter.PhotoSelectListener selectListener){
		mAdapter.setPhotoSelectListener(selectListener);
	}
	
	public void setPhotoDates(ArrayList<PhotoDate> datas){
		ArrayList<Photo> items = new ArrayList<Photo>();
		for (PhotoDate d : datas) {
			items.add(new Photo(d.getPath()));
		}
		updatePhotoData(items);
	}
	
	private void updatePhotoData(ArrayList<Photo> items){
		// A fresh adapter on each call discards the previous selection and listener.
		mAdapter = new PhotoAdapter(getActivity(), items, mRrvGrid.getNumColumns());
		mAdapter.seletOrUnSelectAll(true);
		mRrvGrid.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	public int getAllPhotoCount(){
		return mAdapter == null ? 0 : mAdapter.getPhotoItemCount();
	}
	public int getSelectedPhotoCount(){
		return mAdapter == null ? 0 : mAdapter.getSelectedPhotos().size();
	}
	
	public boolean isAllSelected(){
		// With an adapter but no photos, 0 == 0 makes this true.
		return mAdapter != null && getSelectedPhotoCount() == getAllPhotoCount();
	}
	
	public void selectOrUnselectAll(boolean select){
		mAdapter.seletOrUnSelectAll(select);
	}
	
	public ArrayList<String> getSelectedPhotos(){
		return mAdapter.getSelectedPhotos();
	}
	
	
}
