/*
 * Shows the device's photos grouped by date as candidate events in a sectioned RecyclerView. Once
 * the view exists, initUI binds the list and its layout manager. loadData then queries the photos
 * in the background while a loading image is shown. On success the adapter, item spacing and a
 * scroll listener are attached; otherwise the same image view switches to an empty-state picture.
 * The scroll listener asks the adapter for more items whenever scrolling stops with the last item
 * fully visible.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.adapters.EventItemDecoration;
import com.prironor.photopicker.adapters.EventPhotoAdapter;
import com.prironor.photopicker.beans.PhotoDateFolder;
import com.prironor.photopicker.utils.PhotoUtils;
import com.tonicartos.superslim.LayoutManager;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.List;

public class EventPhotoRequestFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private EventPhotoAdapter mAdapter;
    private ImageView mEventEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply the XML root's layout params.
        return inflater.inflate(2130968711, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // initUI must run first, because the callbacks in loadData use mRecyclerView and
        // mEventEmptyView.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        final Context context = getActivity();
        new SimpleTask<Pair<List<PhotoDateFolder>, Long>>() {
            @Override
            protected void onPreExecute() {
                // The empty-view ImageView doubles as the loading indicator while the query runs.
                mEventEmptyView.setImageResource(2130838063);
                mEventEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            protected Pair<List<PhotoDateFolder>, Long> doInBackground() {
                return PhotoUtils.getCertainPhotosGroupByDate(context, 10, -1);
            }

            @Override
            protected void onPostExecute(Pair<List<PhotoDateFolder>, Long> result) {
                mEventEmptyView.setVisibility(View.GONE);
                // A null result, a null list or an empty list all fall through to the empty-state
                // branch.
                if (result != null && result.first != null && result.first.size() > 0) {
                    mAdapter = new EventPhotoAdapter(context, result.first, result.second);
                    KetaStatSdkHelper.recordEvent("GET_EVENT", "HAS_EVENT");
                    mEventEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The spacing is 13.3dp converted to pixels, and the decoration is given the
                    // adapter's item list.
                    mRecyclerView.addItemDecoration(new EventItemDecoration(mAdapter.getItems(), BrandUtils.dp2px(context, 13.3f)));
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            LayoutManager manager = (LayoutManager) recyclerView.getLayoutManager();
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Fires only after scrolling has settled with the final adapter
                                // position fully on screen. For example, with 40 items, position
                                // 39 must be completely visible.
                                if (manager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                                    mAdapter.loadMoreItems();
                                }
                            }
                        }
                    });
                } else {
                    mEventEmptyView.setVisibility(View.VISIBLE);
                    mEventEmptyView.setImageResource(2130837759);
                }
            }
        }.execute();
    }

    private void initUI(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_event_photo_album);
        mEventEmptyView = (ImageView) v.findViewById(R.id.no_event_view);
        // This is the superslim LayoutManager, which the scroll listener casts back to in order to
        // call findLastCompletelyVisibleItemPosition.
        mRecyclerView.setLayoutManager(new LayoutManager(getActivity()));
    }
}
