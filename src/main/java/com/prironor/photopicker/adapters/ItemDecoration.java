/*
 * Adds horizontal spacing around photo cells (items of type 2) in the photo grid, choosing each
 * cell's left and right offsets by its column within its section. The column comes from the item's
 * distance to its section's firstPosition, so the list given here must match the adapter's item
 * positions.
 */
package com.prironor.photopicker.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 图片网格的分隔空间大小
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private int change;

    private int columnCount;
    private List<PhotoRecyclerViewAdapter.Item> mItems;

    public ItemDecoration(List<PhotoRecyclerViewAdapter.Item> items, int count, int margin) {
        this.mItems = items;
        this.columnCount = count;
        this.margin = margin;
        // Half the margin, used to pull neighbouring cells together; for example, margin 8 gives
        // change 4.
        this.change = margin / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        PhotoRecyclerViewAdapter.Item item = mItems.get(position);
        // Headers, footers, dividers and the loader get no offsets.
        if (item.type != 2) {
            return;
        }
        // The header sits at firstPosition, so the first photo gives remainder 1. With four
        // columns, remainders 1, 2, 3 and 0 are columns one to four; with margin 8, they get
        // left/right offsets of 8/-4, 4/0, 0/4 and -4/8.
        if ((position - item.firstPosition) % columnCount == 1) { // left spacing
            outRect.left = margin;
            outRect.right = change - margin;
        } else if ((position - item.firstPosition) % columnCount == 2) {
            outRect.left = margin - change;
        } else if ((position - item.firstPosition) % columnCount == 3) {
            outRect.right = margin - change;
        } else if ((position - item.firstPosition) % columnCount == 0) { // right spacing
            outRect.left = change - margin;
            outRect.right = margin;
        }
    }
}
