package com.xiaomi.facephoto.brand.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list in which runs of pictures (item type -254) of the same group are laid out in
 * justified rows by their original width and height, and every other item takes a full row. The
 * header (type -255) of the group at the top of the screen stays pinned there until the next
 * header pushes it up. The adapter must be a {@link PicAdapter} that calls relayoutPicItems()
 * before notifying a data change.
 */
public class PicLayoutManager extends RecyclerView.LayoutManager {
    private static final int TYPE_HEADER = -255;
    private static final int TYPE_PIC = -254;
    // A full picture row holds pictures whose width/height ratios sum to at least this.
    private static final float ROW_ASPECT = 3f;

    public interface DataChangeListener {
        void onDataChanged(PicAdapter adapter);
    }

    public abstract static class PicAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private final PicLayoutManager mLayoutManager;

        public PicAdapter(PicLayoutManager layoutManager) {
            mLayoutManager = layoutManager;
        }

        public abstract int getOriWidth(int position);

        public abstract int getOriHeight(int position);

        public abstract int getPicGroupId(int position);

        public abstract int getHeaderIndex(int position);

        public abstract int getItemType(int position);

        /**
         * Recomputes the rows from the adapter's current items; call before notifyDataSetChanged.
         */
        public void relayoutPicItems() {
            mLayoutManager.buildRows(this);
            if (mLayoutManager.mDataChangeListener != null) {
                mLayoutManager.mDataChangeListener.onDataChanged(this);
            }
        }
    }

    /**
     * Spaces pictures apart: a gap right of every picture but the last of its row, and below
     * every picture.
     */
    public static class PicDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public PicDecoration(int spacePx) {
            mSpace = spacePx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos >= 0 && parent.getLayoutManager() instanceof PicLayoutManager) {
                PicLayoutManager lm = (PicLayoutManager) parent.getLayoutManager();
                if (lm.isPicture(pos)) {
                    outRect.set(0, 0, lm.isRowEnd(pos) ? 0 : mSpace, mSpace);
                }
            }
        }
    }

    private PicAdapter mAdapter;
    private DataChangeListener mDataChangeListener;
    // Each row is {first position, end position (exclusive), 1 if a picture row else 0}.
    private final List<int[]> mRows = new ArrayList<int[]>();
    private int[] mRowOfPosition = new int[0];
    private float[] mAspects = new float[0];
    private final SparseIntArray mMeasuredRowHeights = new SparseIntArray();
    private int mAnchorRow;
    // Top of the anchor row relative to the top padding (0 or negative).
    private int mAnchorOffset;
    private boolean mKeepPosOnce;

    public void setDataChangeListener(DataChangeListener listener) {
        mDataChangeListener = listener;
    }

    /**
     * The next data change keeps the item at the top of the screen in place instead of returning
     * to the top of the list.
     */
    public void keepCurrentPosAfterDataChangedOnlyOnce() {
        mKeepPosOnce = true;
    }

    private void buildRows(PicAdapter adapter) {
        int keepPos = mKeepPosOnce && mAnchorRow < mRows.size() ? mRows.get(mAnchorRow)[0] : -1;
        mKeepPosOnce = false;
        mAdapter = adapter;
        mRows.clear();
        mMeasuredRowHeights.clear();
        int count = adapter.getItemCount();
        mRowOfPosition = new int[count];
        mAspects = new float[count];
        int i = 0;
        while (i < count) {
            int start = i;
            if (adapter.getItemType(i) != TYPE_PIC) {
                mRowOfPosition[i++] = mRows.size();
                mRows.add(new int[]{start, i, 0});
                continue;
            }
            int group = adapter.getPicGroupId(i);
            float sum = 0;
            while (i < count && sum < ROW_ASPECT && adapter.getItemType(i) == TYPE_PIC && adapter.getPicGroupId(i) == group) {
                int w = adapter.getOriWidth(i);
                int h = adapter.getOriHeight(i);
                mAspects[i] = w > 0 && h > 0 ? (float) w / h : 1f;
                sum += mAspects[i];
                mRowOfPosition[i++] = mRows.size();
            }
            mRows.add(new int[]{start, i, 1});
        }
        if (keepPos >= 0 && count > 0) {
            mAnchorRow = mRowOfPosition[Math.min(keepPos, count - 1)];
        } else {
            mAnchorRow = 0;
            mAnchorOffset = 0;
        }
    }

    private boolean isPicture(int position) {
        return position < mAspects.length && mAspects[position] > 0;
    }

    private boolean isRowEnd(int position) {
        return mRows.get(mRowOfPosition[position])[1] == position + 1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        mAdapter = newAdapter instanceof PicAdapter ? (PicAdapter) newAdapter : null;
        mRows.clear();
        // Forces onLayoutChildren to rebuild the rows for the new adapter.
        mRowOfPosition = new int[0];
        mAnchorRow = 0;
        mAnchorOffset = 0;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < mRowOfPosition.length) {
            mAnchorRow = mRowOfPosition[position];
            mAnchorOffset = 0;
            requestLayout();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mAdapter == null || state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (mRowOfPosition.length != state.getItemCount()) {
            buildRows(mAdapter);
        }
        mAnchorRow = Math.min(mAnchorRow, mRows.size() - 1);
        detachAndScrapAttachedViews(recycler);
        // Moves up as far as needed so the last row does not end above the bottom of the screen.
        int bottom = mAnchorOffset;
        for (int row = mAnchorRow; row < mRows.size() && bottom < visibleHeight(); row++) {
            bottom += rowHeight(row, recycler);
        }
        if (bottom < visibleHeight()) {
            mAnchorOffset += visibleHeight() - bottom;
            normalizeAnchor(recycler);
        }
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int consumed;
        if (dy > 0) {
            int bottom = mAnchorOffset;
            for (int row = mAnchorRow; row < mRows.size() && bottom < visibleHeight() + dy; row++) {
                bottom += rowHeight(row, recycler);
            }
            consumed = Math.min(dy, Math.max(0, bottom - visibleHeight()));
        } else {
            int above = -mAnchorOffset;
            for (int row = mAnchorRow - 1; row >= 0 && above < -dy; row--) {
                above += rowHeight(row, recycler);
            }
            consumed = Math.max(dy, -above);
        }
        mAnchorOffset -= consumed;
        normalizeAnchor(recycler);
        fill(recycler);
        return consumed;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Makes the anchor the first row that reaches below the top of the screen, and never leaves
     * a gap above the first row.
     */
    private void normalizeAnchor(RecyclerView.Recycler recycler) {
        while (mAnchorOffset > 0 && mAnchorRow > 0) {
            mAnchorOffset -= rowHeight(--mAnchorRow, recycler);
        }
        if (mAnchorRow == 0 && mAnchorOffset > 0) {
            mAnchorOffset = 0;
        }
        while (mAnchorRow < mRows.size() - 1 && mAnchorOffset + rowHeight(mAnchorRow, recycler) <= 0) {
            mAnchorOffset += rowHeight(mAnchorRow++, recycler);
        }
    }

    private float rowAspect(int[] row) {
        float sum = 0;
        for (int i = row[0]; i < row[1]; i++) {
            sum += mAspects[i];
        }
        return sum;
    }

    private int picRowHeight(int[] row) {
        return (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) / Math.max(rowAspect(row), ROW_ASPECT));
    }

    private int rowHeight(int row, RecyclerView.Recycler recycler) {
        int[] r = mRows.get(row);
        if (r[2] == 1) {
            return picRowHeight(r);
        }
        int height = mMeasuredRowHeights.get(row, -1);
        if (height < 0) {
            View v = recycler.getViewForPosition(r[0]);
            height = measureFullWidth(v);
            mMeasuredRowHeights.put(row, height);
            recycler.recycleView(v);
        }
        return height;
    }

    private int measureFullWidth(View v) {
        measureChildWithMargins(v, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int y = getPaddingTop() + mAnchorOffset;
        for (int row = mAnchorRow; row < mRows.size() && y < getHeight() - getPaddingBottom(); row++) {
            y += layoutRow(row, y, recycler);
        }
        pinHeader(recycler);
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int layoutRow(int row, int top, RecyclerView.Recycler recycler) {
        int[] r = mRows.get(row);
        int left = getPaddingLeft();
        if (r[2] == 0) {
            View v = recycler.getViewForPosition(r[0]);
            addView(v);
            int height = measureFullWidth(v);
            mMeasuredRowHeights.put(row, height);
            layoutDecoratedWithMargins(v, left, top, getWidth() - getPaddingRight(), top + height);
            return height;
        }
        int height = picRowHeight(r);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean full = rowAspect(r) >= ROW_ASPECT;
        Rect insets = new Rect();
        int x = left;
        for (int i = r[0]; i < r[1]; i++) {
            // The last picture of a full row takes what is left, so rounding leaves no gap.
            int w = full && i == r[1] - 1 ? left + width - x : Math.round(mAspects[i] * height);
            View v = recycler.getViewForPosition(i);
            addView(v);
            calculateItemDecorationsForChild(v, insets);
            v.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, w - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(v, x, top, x + w, top + height);
            x += w;
        }
        return height;
    }

    /**
     * Keeps the header of the group at the top of the screen drawn at the top, pushed up by the
     * next header when that one reaches it.
     */
    private void pinHeader(RecyclerView.Recycler recycler) {
        if (getChildCount() == 0) {
            return;
        }
        int first = getPosition(getChildAt(0));
        int headerPos = mAdapter.getItemType(first) == TYPE_HEADER ? first : mAdapter.getHeaderIndex(first);
        if (headerPos < 0 || headerPos >= mAdapter.getItemCount() || mAdapter.getItemType(headerPos) != TYPE_HEADER) {
            return;
        }
        View header = findViewByPosition(headerPos);
        if (header != null && getDecoratedTop(header) >= getPaddingTop()) {
            return;
        }
        if (header == null) {
            header = recycler.getViewForPosition(headerPos);
            addView(header);
        } else {
            // Re-attached last, so it is drawn above the rows it covers.
            detachView(header);
            attachView(header);
        }
        int height = measureFullWidth(header);
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            if (pos > headerPos && mAdapter.getItemType(pos) == TYPE_HEADER) {
                top = Math.min(top, getDecoratedTop(child) - height);
                break;
            }
        }
        layoutDecoratedWithMargins(header, getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
    }
}
