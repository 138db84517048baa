/*
 * Shows face clusters from the local database as a grouped photo grid, where each non-empty
 * cluster becomes a round avatar header cropped to one face, followed by the photos of its faces.
 * onCreate builds the RecyclerView with a PicLayoutManager and a FaceAdapter, then loadData reads
 * clusters on a background task and passes a clusterId-to-faces map to FaceAdapter.loadData. The
 * adapter flattens that map into one list of AdapterItem, where each photo's header and group
 * fields hold the list position of its header. The layout is recomputed before the list is
 * refreshed.
 */
package com.xiaomi.facephoto.facecluster;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.BaseActivity;
import com.xiaomi.facephoto.brand.ui.widget.PicLayoutManager;
import com.xiaomi.facephoto.data.ClusterRecord;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ClusterActivity extends BaseActivity {
    private RecyclerView mRcvList;
    private PicLayoutManager mPicLayoutManager;
    private FaceAdapter mAdapter;
    private ArrayList<ClusterRecord> mClusters;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_list);
        initUI();
        // initUI has to run first, because the task's onPostExecute calls mAdapter.loadData, and
        // mAdapter is only created in initUI.
        loadData();
    }

    private void initUI(){
        mRcvList = (RecyclerView) findViewById(R.id.cluster_rcv);
        mPicLayoutManager = new PicLayoutManager();
        mRcvList.setLayoutManager(mPicLayoutManager);
        mAdapter = new FaceAdapter(mPicLayoutManager);
        mRcvList.setAdapter(mAdapter);

    }

    private void loadData(){
        new SimpleTask<HashMap<String, ArrayList<FaceFeatureRecord>>>(){

            @Override
            protected HashMap<String, ArrayList<FaceFeatureRecord>> doInBackground() {
                Context ctx = ClusterActivity.this;
                mClusters = ClusterDBHelper.getClustersFromDB(ctx);
                HashMap<String, ArrayList<FaceFeatureRecord>> result= new HashMap<String, ArrayList<FaceFeatureRecord>>();
                for(ClusterRecord cr : mClusters){
                    // The face set is copied into a list so the adapter can address faces by
                    // index. Keys are cluster ids, so a later cluster with an equal id would
                    // replace an earlier one in the map.
                    result.put(cr.clusterId, new ArrayList<>(cr.getFaceSet()));
                }
                return result;
            }

            @Override
            protected void onPostExecute(HashMap<String, ArrayList<FaceFeatureRecord>> result) {
                // The adapter rebuilds its whole item list from the map here, after doInBackground
                // has returned it.
                mAdapter.loadData(result);
            }
        }.execute();
    }
    private class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView imvPhoto;
        ImageView avatar;

        /**
         * viewType decides which child view is looked up, and the other field stays null. A holder
         * can therefore only be bound to an item of the type it was created for.
         */
        public ViewHolder(int viewType, View itemView) {
            super(itemView);
            switch(viewType){
                case FaceAdapter.FACE_HEADER_ITEM:
                    this.avatar = (ImageView) itemView.findViewById(R.id.rounded_iv);
                    break;
                case FaceAdapter.IMAGE_ITEM:
                    this.imvPhoto = (ImageView) itemView.findViewById(R.id.imv_photo);
                    break;
            }
        }
    }

    /**
     * For image items, group and header both hold the list position of the header the image sits
     * under. Header items set both to -1.
     */
    private static class AdapterItem{

        int group;
        int type;
        int header;
        String path;

        AdapterItem(int type){
            this.type = type;
        }
    }

    private class FaceAdapter extends PicLayoutManager.PicAdapter<ViewHolder>{

        /**
         * These negative values serve as RecyclerView view types, as AdapterItem.type, and as the
         * result of getItemType.
         */
        private static final int FACE_HEADER_ITEM = -255;
        private static final int IMAGE_ITEM = -254;

        private ArrayList<AdapterItem> mItems;

        public FaceAdapter(PicLayoutManager plm){
            super(plm);
        }

        @Override
        public int getOriWidth(int position) {
            return 0;
        }

        @Override
        public int getOriHeight(int position) {
            return 0;
        }

        @Override
        public int getPicGroupId(int position) {
            // Before loadData has run, mItems is null and every position reports no group (-1).
            return mItems == null ? -1 : mItems.get(position).group;
        }

        @Override
        public int getHeaderIndex(int position) {
            return mItems == null ? -1 : mItems.get(position).header;
        }

        @Override
        public int getItemType(int position) {
            return mItems == null ? 0: mItems.get(position).type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = null;
            switch(viewType){

                case FACE_HEADER_ITEM:
                    v = inflater.inflate(R.layout.face_group_header_item, parent, false);
                    break;
                case IMAGE_ITEM:
                    v = inflater.inflate(R.layout.photo_item, parent, false);
                    break;
            }
            if(v != null){
                vh = new ViewHolder(viewType, v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemType(position);
            switch(type){
                case FACE_HEADER_ITEM:
                    bindHeaderItem(holder, (FaceHeaderItem) mItems.get(position));
                    break;
                case IMAGE_ITEM:
                    bindImageItem(holder, (ImageItem) mItems.get(position));
                    break;
            }
        }

        private void bindHeaderItem(ViewHolder vh, FaceHeaderItem item){

            KetaImageLoader.loadLocalFile(vh.avatar, item.path, null, item.facePos);
        }

        private void bindImageItem(ViewHolder vh, ImageItem item){

            KetaImageLoader.loadLocalFile(vh.imvPhoto, item.path);
        }

        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        /**
         * Each cluster adds one header followed by its photos. For example, clusters of 2 and 3
         * faces give: header at 0, images at 1 and 2 with header/group 0, header at 3, and images
         * at 4, 5 and 6 with header/group 3.
         */
        private void loadData(HashMap<String, ArrayList<FaceFeatureRecord>> data) {
            mItems = new ArrayList<AdapterItem>();

            // Groups appear in HashMap key order, not in the order the database returned the
            // clusters.
            for(String key : data.keySet()){
                // Skipping empty clusters guarantees that index + 1 holds an image when the header
                // is filled in below.
                if(data.get(key).isEmpty()){
                    continue;
                }
                int index = mItems.size();
                FaceHeaderItem header = new FaceHeaderItem();
                header.header = -1;
                header.group = -1;
                mItems.add(header);
                for(FaceFeatureRecord ffr : data.get(key)){
                    ImageItem item = new ImageItem();
                    mItems.add(item);
                    item.path = ffr.photo.getLocalFilePath();
                    item.header = index;
                    item.group = index;
                    item.ffr = ffr;
                }
                // The header shows the cluster's first photo, cropped to that face's box (facex,
                // facey, facew, faceh).
                header.path = mItems.get(index + 1).path;
                FaceFeatureRecord ffr = ((ImageItem)mItems.get(index + 1)).ffr;
                header.facePos = new FacePosition(ffr.facex, ffr.facey, ffr.facew, ffr.faceh);
            }
            // The inherited relayoutPicItems works on the new item list before the RecyclerView is
            // told to rebind all rows.
            relayoutPicItems();
            notifyDataSetChanged();
        }
    }

    private class FaceHeaderItem extends AdapterItem{

        FacePosition facePos;
        FaceHeaderItem() {
            super(FaceAdapter.FACE_HEADER_ITEM);
        }
    }

    private class ImageItem extends AdapterItem{

        FaceFeatureRecord ffr;
        ImageItem(){
            super(FaceAdapter.IMAGE_ITEM);
        }
    }

}
