/*
 * Takes a photo from the embedded face-scan fragment, asks the cloud to find faces in it and
 * passes the chosen face on to ActSendWaitingResultActivity. initUI mounts the fragment. When the
 * fragment delivers a photo, its listener removes it, shows the photo under a loading overlay and
 * submits AnalyzeTask, which clips each detected face out of the decoded bitmap in the background.
 * onAnalyzeFinish then opens a face grid for several faces, forwards a single face directly, or
 * shows a retry dialog when there are no faces or the request failed; retry runs initUI again.
 * mPath, mBitmap and mResult are each set by one step and read by the next.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.sybedor.ScanFaceUploadMaster;
import com.xiaomi.facephoto.data.ActSendRecord;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.facescan.fragment.FaceScanFragment;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;

import java.io.File;
import java.util.ArrayList;

public class ActSendAnalyzeActivity extends BaseActivity {
    private GridView mGrvList;
    private ImageView mImvPhoto;
    private ImageView mImvMask;
    private ImageButton mBtnCancel;
    private RelativeLayout mLytResult;
    private LinearLayout mLytLoading;
    /**
     * The retry dialog currently shown, kept so that onDestroy can dismiss it.
     */
    private Dialog mDialog;

    private Bitmap mBitmap;
    private String mPath;
    private FaceAdapter mFaceAdapter;
    /**
     * Cloud result for the current photo, written by AnalyzeTask; its selectedFaceIndex is set
     * just before it is forwarded.
     */
    private ActSendRecord mResult;
    private FaceScanFragment mFragment;

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActSendAnalyzeActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.face_scanner);
        setContentView(R.layout.act_send_analyze_layout);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KetaStatSdkHelper.recordActSendUseScanFace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a retry dialog from staying attached to a destroyed activity's
        // window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * The retry buttons also call this to start a new scan, so it has to cope with running again.
     * Any fragment already in the container, whether restored after recreation or left from an
     * earlier run, is removed before a fresh one is added, and the photo, mask and loading views
     * are hidden again.
     */
    private void initUI() {
        mFragment = new FaceScanFragment();
        mFragment.setFaceScanListener(mFaceScanListener);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container_layout);
        if (restored != null) {
            ft.remove(restored);
        }
        ft.add(R.id.container_layout, mFragment);
        ft.commit();

        mImvPhoto = (ImageView) findViewById(R.id.imv_photo);
        mImvMask = (ImageView) findViewById(R.id.imv_mask);
        mLytLoading = (LinearLayout) findViewById(R.id.list_loading_bar_holder);
        mGrvList = (GridView) findViewById(R.id.grv_list);
        mLytResult = (RelativeLayout) findViewById(R.id.pnl_result);
        mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);

        mImvPhoto.setVisibility(View.GONE);
        mImvMask.setVisibility(View.GONE);
        mLytLoading.setVisibility(View.GONE);

        mGrvList.setOnItemClickListener(mOnItemClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
    }

    private void doAnalyze() {
        submit(new AnalyzeTask());
    }

    /**
     * faceList is null only when the cloud call failed or threw; an empty list means the call
     * returned no face positions. For example, three faces open the grid, one face goes straight
     * on with index 0, and zero faces show the no-face dialog.
     */
    private void onAnalyzeFinish(ArrayList<FaceItem> faceList) {
        if (faceList != null) {
            int cntFaces = faceList.size();
            if (cntFaces > 1) {
                mLytResult.setVisibility(View.VISIBLE);

                mFaceAdapter = new FaceAdapter(faceList);
                mGrvList.setAdapter(mFaceAdapter);

                mLytLoading.setVisibility(View.GONE);
                getLeftActionView().setEnabled(false);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
                mLytResult.startAnimation(anim);
            } else if (cntFaces == 1) {
                mResult.selectedFaceIndex = 0;
                ActSendWaitingResultActivity.startActivityFromScanningFace(
                        ActSendAnalyzeActivity.this, mResult, faceList.get(0).faceBmp);
                finish();
            } else {

                // Both retry dialogs are built as not cancelable, so the user has to choose retry
                // or cancel.
                BaseDialog dialog = new BaseDialog.DialogBuilder(this)
                        .setMessage(R.string.act_send_analyze_no_face)
                        .setPositiveButton(R.string.retry, new BaseDialog.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(BaseDialog baseDialog) {
                                initUI();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new BaseDialog.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(BaseDialog baseDialog) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .build();
                dialog.show();
                mDialog = dialog;
            }
            // The face count is recorded for every call that succeeded, including a count of zero.
            KetaStatSdkHelper.recordActSendAnalyzeFaceCount(cntFaces);
        } else {
            KetaStatSdkHelper.recordActSendAnalyzeError();
            BaseDialog dialog = new BaseDialog.DialogBuilder(this)
                    .setMessage(R.string.act_send_analyze_fail)
                    .setPositiveButton(R.string.retry, new BaseDialog.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog) {
                            initUI();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new BaseDialog.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .build();
            dialog.show();
            mDialog = dialog;
        }
    }

    private FaceScanFragment.FaceScanListener mFaceScanListener = new FaceScanFragment.FaceScanListener() {
        @Override
        public void onPhotoPathResult(String pathString) {
            // The scanner is removed once it has delivered a path; on retry, initUI adds a fresh
            // one.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mFragment);
            ft.commit();
            mFragment = null;

            mPath = pathString;
            File f = new File(pathString);
            if (f.exists()) {
                // The full bitmap decoded here is kept in mBitmap because AnalyzeTask clips the
                // faces out of it.
                mBitmap = BitmapFactory.decodeFile(mPath);
                mImvPhoto.setImageBitmap(mBitmap);
                mImvMask.setVisibility(View.VISIBLE);
                mImvPhoto.setVisibility(View.VISIBLE);
                mLytLoading.setVisibility(View.VISIBLE);
                setTitle("");
                doAnalyze();
            } else {
                // If the file is missing, the screen ends without any analysis.
                finish();
            }
        }
    };

    private class AnalyzeTask extends SimpleTask<ArrayList<FaceItem>>    {

        @Override
        protected ArrayList<FaceItem> doInBackground() {
            // Any exception from the cloud call is logged and leaves result null, which
            // onAnalyzeFinish treats as a failure rather than as finding no faces.
            ActSendRecord result = null;
            try {
                result = ScanFaceUploadMaster.getFacesFromCloud(ActSendAnalyzeActivity.this,
                        new File(mPath), null);
            } catch (Exception e) {
                Log.e("ActSendAnalyzeActivity", "Exception", e);
            }
            ArrayList<FaceItem> list = null;
            if (result != null) {
                list = new ArrayList<FaceItem>();
                // Each item records its position in facePositions, and that position becomes
                // selectedFaceIndex when the face is chosen; for example, the third face gets
                // index 2.
                if (result.facePositions != null) {
                    for (int i = 0; i < result.facePositions.length; i++) {
                        FacePosition pos = result.facePositions[i];
                        Bitmap clipped = UiUtils.clipFaceBitmap(pos, mBitmap);
                        FaceItem item = new FaceItem();
                        item.faceBmp = clipped;
                        item.index = i;
                        list.add(item);
                    }
                }
            }
            // Assigned on the background thread before onPostExecute runs, so onAnalyzeFinish and
            // the item click both see it.
            mResult = result;
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<FaceItem> list) {
            onAnalyzeFinish(list);
        }
    }

    private class FaceAdapter extends BaseAdapter {
        private ArrayList<FaceItem> mItems;

        FaceAdapter(ArrayList<FaceItem> list) {
            mItems = list;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public FaceItem getItem(int favoriteIndex) {
            return mItems.get(favoriteIndex);
        }

        @Override
        public long getItemId(int favoriteIndex) {
            return favoriteIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is supplied; the holder kept on the tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                ViewHolder vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.scan_face_list_item_layout, null);
                vh.imvFace = (ImageView) convertView.findViewById(R.id.face_preview);
                convertView.setTag(vh);
            }
            FaceItem item = mItems.get(position);

            ViewHolder vh = (ViewHolder) convertView.getTag();
            vh.imvFace.setImageBitmap(item.faceBmp);

            return convertView;
        }

        private class ViewHolder {
            ImageView imvFace;
        }
    }

    private class FaceItem {
        Bitmap faceBmp;
        int index;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            FaceItem item = mFaceAdapter.getItem(position);
            // item.index is stored rather than the grid position, which ties the choice to the
            // face's position in the cloud result.
            mResult.selectedFaceIndex = item.index;
            ActSendWaitingResultActivity.startActivityFromScanningFace(
                    ActSendAnalyzeActivity.this, mResult, item.faceBmp);
            finish();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the cancel button is handled here, and it closes the screen.
            switch (view.getId()) {
                case R.id.btn_cancel:
                    finish();
                    break;
            }
        }
    };
}
