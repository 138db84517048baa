/*
 * Shifts the left and right insets of photo cells in a four-column grid according to their column.
 * It finds each cell's column from its distance to the section start stored on the item. Header,
 * footer and other rows get no offsets.
 */
package com.prironor.photopicker.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Event Photo List 对不足4张图列表的ItemView进行支持
 */

public class EventItemDecoration extends RecyclerView.ItemDecoration {
    private List<EventPhotoAdapter.Item> mItems;
    private int margin;
    private int change;
    private final int columnCount = 4;

    public EventItemDecoration(List<EventPhotoAdapter.Item> items, int margin) {
        mItems = items;
        this.margin = margin;
        // change is half the margin by integer division, so a margin of 9 gives 4.
        this.change = margin / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views that are being removed have no adapter position and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        EventPhotoAdapter.Item item = mItems.get(position);

        // Columns count from the section's header row, so the first photo is column 1 and the
        // fourth is column 0. With margin 8 and change 4: column 1 gets left 8 and right -4,
        // column 2 left 4, column 3 right 4, and column 0 left -4 and right 8.
        if (item.type == EventPhotoAdapter.CONTENT) {
            if ((position - item.firstPosition) % columnCount == 1) {
                outRect.left = margin;
                outRect.right = change - margin;
            } else if ((position - item.firstPosition) % columnCount == 2) {
                outRect.left = margin - change;
            } else if ((position - item.firstPosition) % columnCount == 3) {
                outRect.right = margin - change;
            } else if ((position - item.firstPosition) % columnCount == 0) {
                outRect.left = change - margin;
                outRect.right = margin;
            }
        }
    }
}
