/*
 * Item decoration for grid-managed lists that splits a horizontal gap evenly between columns and
 * puts a vertical gap under every row except the last one; under any other layout manager only the
 * base offsets apply.
 */
package com.xiaomi.facephoto.brand.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDecoration extends RecyclerView.ItemDecoration {
    private int mSpaceH;
    private int mSpaceV;

    public GridDecoration(int spaceH, int spaceV) {
        this.mSpaceH = spaceH;
        this.mSpaceV = spaceV;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager lm = parent.getLayoutManager();

        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = glm.getSpanCount();

            int itemCount = state.getItemCount();
            int pos = parent.getChildLayoutPosition(view);

            outRect.bottom = mSpaceV;
            outRect.left = mSpaceH;
            float l = 0, r;
            int p = pos % spanCount;

            // Each column's left plus right totals mSpaceH*(spanCount-1)/spanCount, and the loop
            // shifts that share so adjacent columns sum to mSpaceH: with 3 spans and 30px, columns
            // get (0,20), (10,10) and (20,0).
            r = (float) mSpaceH * (spanCount - 1) / spanCount;

            for (int i = 0; i < p; ++i) {
                l = mSpaceH - r;
                r = (float) mSpaceH * (spanCount - 1) / spanCount - l;
            }

            outRect.left = (int) l;
            outRect.right = (int) r;

            // Finds where the last row starts: 7 items in 3 spans gives 6, so only position 6
            // loses its bottom gap; 6 items gives 6-3=3, so positions 3 to 5 do.
            int offsetCount = 0;
            if (itemCount % spanCount == 0) {
                offsetCount = spanCount;
            }

            if (pos >= itemCount / spanCount * spanCount - offsetCount) {
                outRect.bottom = 0;
            }
        }
    }
}
