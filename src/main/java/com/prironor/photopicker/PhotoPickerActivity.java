package com.prironor.photopicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.utils.ImageLoader;
import com.prironor.photopicker.utils.OtherUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * Picks local photos from a grid of all device photos, newest first. Extras: "is_show_camera"
 * (a first cell that takes a new photo, which is returned at once), "select_mode" (0 single: a
 * tap returns that photo; 1 multi: taps toggle, the done button returns) and "max_num" (most
 * photos in multi mode). The result (RESULT_OK) holds the paths in the String list "picker_result".
 */
public class PhotoPickerActivity extends BaseFragmentActivity {
    private static final int REQUEST_CAMERA = 1;

    private boolean mShowCamera;
    private boolean mMultiSelect;
    private int mMaxNum;
    private final ArrayList<String> mPhotos = new ArrayList<String>();
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private GridView mGrid;
    private Button mBtnDone;
    private PhotoAdapter mAdapter;
    private Uri mCameraUri;

    public static void startActivity(Activity activity, boolean showCamera, int selectMode, int maxNum, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, showCamera, selectMode, maxNum), requestCode);
    }

    public static void startActivity(Fragment fragment, boolean showCamera, int selectMode, int maxNum, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), showCamera, selectMode, maxNum), requestCode);
    }

    private static Intent buildIntent(Context context, boolean showCamera, int selectMode, int maxNum) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", showCamera);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("max_num", maxNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        mShowCamera = getIntent().getBooleanExtra("is_show_camera", false);
        mMultiSelect = getIntent().getIntExtra("select_mode", 0) == 1;
        mMaxNum = getIntent().getIntExtra("max_num", 1);
        mGrid = (GridView) findViewById(R.id.photo_grid);
        mBtnDone = (Button) findViewById(R.id.btn_done);
        mBtnDone.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(mSelected);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter = new PhotoAdapter();
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(mOnItemClickListener);
        updateDoneButton();
        new SimpleTask<ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground() {
                return queryAllPhotos();
            }

            @Override
            protected void onPostExecute(ArrayList<String> photos) {
                mPhotos.addAll(photos);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private ArrayList<String> queryAllPhotos() {
        ArrayList<String> photos = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
        return photos;
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mShowCamera && position == 0) {
                openCamera();
                return;
            }
            String path = mAdapter.getItem(position);
            if (!mMultiSelect) {
                ArrayList<String> result = new ArrayList<String>();
                result.add(path);
                finishWithResult(result);
            } else if (mSelected.remove(path)) {
                updateDoneButton();
            } else if (mSelected.size() < mMaxNum) {
                mSelected.add(path);
                updateDoneButton();
            } else {
                Toast.makeText(PhotoPickerActivity.this, getString(R.string.photo_picker_max_num, mMaxNum), Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    private void updateDoneButton() {
        mBtnDone.setText(getString(R.string.photo_picker_done, mSelected.size(), mMaxNum));
        mBtnDone.setEnabled(!mSelected.isEmpty());
    }

    /**
     * The camera writes into a new MediaStore entry, so the photo gets a file path without a
     * file provider.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(mCameraUri, null, null);
            return;
        }
        Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ArrayList<String> result = new ArrayList<String>();
                result.add(cursor.getString(0));
                finishWithResult(result);
            }
            cursor.close();
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            return mPhotos.get(mShowCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mShowCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.item_photo_picker, parent, false);
            }
            ImageView imv = (ImageView) convertView.findViewById(R.id.imv_photo);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            if (getItemViewType(position) == 0) {
                imv.setScaleType(ImageView.ScaleType.CENTER);
                imv.setImageResource(android.R.drawable.ic_menu_camera);
                checkBox.setVisibility(View.GONE);
            } else {
                int size = OtherUtils.getWidthInPx(PhotoPickerActivity.this) / mGrid.getNumColumns();
                ImageLoader.getInstance().display(getItem(position), imv, size, size);
                checkBox.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
                checkBox.setChecked(mSelected.contains(getItem(position)));
            }
            return convertView;
        }
    }
}
