// Stand-in for SuperSLiM's LayoutManager (not served by any registry): a sectioned grid on the support
// library's GridLayoutManager. The row that starts a section (its GridSLM first position is its own
// position) spans the full width; the other rows fill the section's columns.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;

public class LayoutManager extends GridLayoutManager {
    private static final int DEFAULT_COLUMNS = 4;
    private final SparseIntArray mTypeSpans = new SparseIntArray();
    private RecyclerView mRecyclerView;

    public LayoutManager(Context context) {
        super(context, DEFAULT_COLUMNS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanOf(position);
            }
        });
    }

    /**
     * The span of each view type is learnt once by binding a spare holder, because spans are asked
     * for before the rows are bound; the holder then goes to the recycled pool.
     */
    private int spanOf(int position) {
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        if (adapter == null) {
            return getSpanCount();
        }
        int type = adapter.getItemViewType(position);
        int span = mTypeSpans.get(type);
        if (span > 0) {
            return span;
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mRecyclerView, type);
        adapter.bindViewHolder(holder, position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        span = getSpanCount();
        if (lp instanceof GridSLM.LayoutParams) {
            GridSLM.LayoutParams params = (GridSLM.LayoutParams) lp;
            if (params.firstPosition != position && params.numColumns > 0) {
                span = Math.max(1, getSpanCount() / params.numColumns);
            }
        }
        mRecyclerView.getRecycledViewPool().putRecycledView(holder);
        mTypeSpans.put(type, span);
        return span;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        mTypeSpans.clear();
    }
}
