/*
 * Spaces the photo cells of a four-column section grid so that neighbouring cells sit padding
 * apart while every cell keeps the same width. It finds each cell's column from its distance to
 * the section start stored on the item. Only content rows with a photoRecord get offsets.
 */
package com.prironor.photopicker.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class NewPhotoItemDecoration extends RecyclerView.ItemDecoration {
	private List<NewPhotoDetailAdapter.ViewItem> mItems;
	private int change;
	private int padding;
	private final int columnCount = 4;

	public NewPhotoItemDecoration(List<NewPhotoDetailAdapter.ViewItem> items, int padding) {
		mItems = items;
		this.padding = padding;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mItems != null) {
			// Computed once, from the first width seen, as how much each cell must shrink to fit
			// three gaps of padding. A width of 1080 and padding 12 give a cell of 261 and a
			// change of 9.
			if (change == 0) {
				int itemWidth2 = (int) ((parent.getWidth() - 3 * padding * 1.0f) / columnCount);
				change = parent.getWidth() / columnCount - itemWidth2;
			}

			int position = parent.getChildAdapterPosition(view);
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			NewPhotoDetailAdapter.ViewItem item = mItems.get(position);

			if (item.type == NewPhotoDetailAdapter.ViewHolder.VIEW_TYPE_CONTENT) {
				if (item.photoRecord != null) {
					// Column 1 is the first cell after the section start. With change 9 and
					// padding 12 the columns get right 9; left 3 and right 6; left 6 and right 3;
					// left 9. Every cell loses 9, and the gaps are 9+3, 6+6 and 3+9, each 12.
					if ((position - item.firstPosition) % columnCount == 1) {
						outRect.right = change;
					} else if ((position - item.firstPosition) % columnCount == 2) {
						outRect.left = padding - change;
						outRect.right = change * 2 - padding;
					} else if ((position - item.firstPosition) % columnCount == 3) {
						outRect.left = padding * 2 - change * 2;
						outRect.right = change * 3 - padding * 2;
					} else if ((position - item.firstPosition) % columnCount == 0) {
						outRect.left = change;
					}

					// rows after the first get top spacing
					if ((position - item.firstPosition - 1) / columnCount > 0)
						outRect.top = padding;
				}
			}
		}
	}
}
