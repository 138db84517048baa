package com.xiaomi.facephoto.brand.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the picture cells of a sectioned grid evenly; the screen keeps mItemInfoArray in step
 * with its adapter positions. Headers and other full-width rows get no spacing.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    public ItemInfoBase[] mItemInfoArray;
    protected final int mSpacing;
    protected final int mColumns;

    public ItemDecorationAlbumColumns(int spacingPx, int columns) {
        mSpacing = spacingPx;
        mColumns = columns;
    }

    public static class ItemInfoBase {
        public int mType;
        /** Index of the picture in its section, -1 for rows that are not pictures. */
        public int mSubPosition;
        public int mSectionCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = mItemInfoArray == null || position < 0 || position >= mItemInfoArray.length
                ? -1 : getColumn(position);
        if (column < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.left = mSpacing * column / mColumns;
        outRect.right = mSpacing - mSpacing * (column + 1) / mColumns;
        outRect.bottom = mSpacing;
    }

    /**
     * The grid column of the item, or -1 for a full-width row. Pictures without a sub position
     * are told by runs of rows of the same type.
     */
    protected int getColumn(int position) {
        ItemInfoBase info = mItemInfoArray[position];
        if (info.mSubPosition >= 0) {
            return info.mSubPosition % mColumns;
        }
        int run = 0;
        while (position - run > 0 && mItemInfoArray[position - run - 1].mType == info.mType) {
            run++;
        }
        boolean nextSame = position + 1 < mItemInfoArray.length && mItemInfoArray[position + 1].mType == info.mType;
        return run > 0 || nextSame ? run % mColumns : -1;
    }
}
