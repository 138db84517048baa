/*
 * Spaces grid items evenly in a RecyclerView using a GridLayoutManager, and leaves other layout
 * managers at the default offsets. Every cell gets the same total horizontal inset, and every row
 * but the last gets mSpaceV below it.
 */
package com.xiaomi.facephoto.brand.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDecoration extends RecyclerView.ItemDecoration {
    private int mSpaceH;
    private int mSpaceV;

    public GridDecoration(int spaceH, int spaceV) {
        mSpaceH = spaceH;
        mSpaceV = spaceV;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            int itemCount = state.getItemCount();
            int pos = parent.getChildLayoutPosition(view);
            outRect.bottom = mSpaceV;
            outRect.left = mSpaceH;
            // Each column's left plus right equals mSpaceH * (n - 1) / n. With n = 3 and mSpaceH =
            // 30, columns get (0, 20), (10, 10) and (20, 0).
            float l = 0, r = (float) mSpaceH * (spanCount - 1) / spanCount;
            int p = pos % spanCount;
            for (int i = 0; i < p; i++) {
                l = mSpaceH - r;
                r = (float) mSpaceH * (spanCount - 1) / spanCount - l;
            }
            outRect.left = (int) l;
            outRect.right = (int) r;
            // With 7 items and 3 spans the last row starts at 6, and with 6 items at 3. Items from
            // there on get no bottom space.
            int offsetCount = itemCount % spanCount == 0 ? spanCount : 0;
            if (pos >= (itemCount / spanCount) * spanCount - offsetCount) {
                outRect.bottom = 0;
            }
        }
    }
}
