/*
 * onCreate reads the launch extras, sizes the grid and starts the first page load. loadPage runs
 * the MediaStore query off the main thread through submit, then appends the returned days to
 * mCells as a date cell, the photo cells and blank padding. PhotoAdapter draws straight from
 * mCells, and a grid position is an index into it. Taps toggle paths in mSelected, which drives
 * the selection masks and the done button. The camera path creates a MediaStore entry, keeps its
 * Uri across recreation and turns it into a file path in onActivityResult.
 */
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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.beans.PhotoDateFolder;
import com.prironor.photopicker.utils.ImageLoader;
import com.prironor.photopicker.utils.OtherUtils;
import com.prironor.photopicker.utils.PhotoUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks local photos from the device's MediaStore images, grouped by the day they were taken,
 * newest day first: in a 4-column grid each day starts a new row with a date cell, followed by
 * that day's photos. Older days load page by page (10 days at a time) while scrolling.
 * Extras: "is_show_camera" (a first cell that takes a new photo, which is returned at once),
 * "select_mode" (0 single: a tap returns that photo; 1 multi: taps toggle, the done button
 * returns) and "max_num" (most photos in multi mode). The result (RESULT_OK) holds the file paths
 * in the String list "picker_result".
 */
public class PhotoPickerActivity extends BaseFragmentActivity {
    private static final String EXTRA_RESULT = "picker_result";
    private static final int REQUEST_CAMERA = 1;
    /**
     * Sets both the grid's column count and the cell size. For example, a 1080 px wide screen
     * gives 1080 / 4 = 270 px square cells. It also sets the scroll trigger of 2 * 4 = 8 cells
     * from the end.
     */
    private static final int COLUMNS = 4;
    private static final int DAYS_PER_PAGE = 10;

    /**
     * These values double as the adapter's view types, so they must stay within 0..3 to match
     * getViewTypeCount.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_DATE = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_BLANK = 3;

    /**
     * One grid position. path is set only for photo cells. firstPhoto is set only for date cells,
     * where it supplies the month and day label.
     */
    private static class Cell {
        final int type;
        final String path;
        final PhotoDate firstPhoto;

        Cell(int type, String path, PhotoDate firstPhoto) {
            this.type = type;
            this.path = path;
            this.firstPhoto = firstPhoto;
        }
    }

    private boolean mShowCamera;
    private boolean mMultiSelect;
    private int mMaxNum;
    /**
     * Only ever appended to, never cleared or reordered, so a position handed to the click
     * listener keeps pointing at the same cell.
     */
    private final ArrayList<Cell> mCells = new ArrayList<Cell>();
    /**
     * Paths in the order they were tapped. A tap on a path that is already here removes it, so the
     * list never holds duplicates. The done button returns this list itself.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    // Start of the next page (see PhotoUtils.getCertainPhotosGroupByDate); -1 when all are loaded.
    private long mNextStart = -1;
    /**
     * onScroll fires many times while the end is in view. This flag lets only one page query run
     * at a time.
     */
    private boolean mLoading;
    private GridView mGrid;
    private Button mBtnDone;
    private PhotoAdapter mAdapter;
    private int mCellSize;
    /**
     * The MediaStore entry that the camera app is writing to. It is saved in instance state
     * because this activity can be recreated while the camera app is in front.
     */
    private Uri mCameraUri;

    /**
     * The chosen paths come back to the caller's onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, boolean showCamera, int selectMode, int maxNum, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, showCamera, selectMode, maxNum), requestCode);
    }

    /**
     * Uses the fragment's activity as the Intent context, so the fragment must be attached when
     * this is called.
     */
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
        if (savedInstanceState != null) {
            // Restores the pending camera entry so that a capture finishing after recreation can
            // still be resolved.
            mCameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        setContentView(R.layout.activity_photo_picker);
        mShowCamera = getIntent().getBooleanExtra("is_show_camera", false);
        mMultiSelect = getIntent().getIntExtra("select_mode", 0) == 1;
        // The default of 1 matters only in multi mode, because single mode returns on the first
        // tap.
        mMaxNum = getIntent().getIntExtra("max_num", 1);
        mCellSize = OtherUtils.getWidthInPx(this) / COLUMNS;
        mGrid = (GridView) findViewById(R.id.photo_grid);
        mGrid.setNumColumns(COLUMNS);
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
        // The camera cell gets a row to itself. padRow adds 3 blanks, so the first date starts on
        // the second row.
        if (mShowCamera) {
            mCells.add(new Cell(TYPE_CAMERA, null, null));
            padRow();
        }
        mAdapter = new PhotoAdapter();
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(mOnItemClickListener);
        mGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next days when the last two rows come into view.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 * COLUMNS && mNextStart > 0) {
                    // mNextStart is -1 both before the first page arrives and after the last one,
                    // so the check blocks both cases. With 40 cells, a load starts once the last
                    // visible index reaches 32.
                    loadPage(mNextStart);
                }
            }
        });
        // Starts the button at a count of 0 and disabled.
        updateDoneButton();
        // A start of -1 queries from the newest photo with no date bound.
        loadPage(-1);
    }

    private void loadPage(final long start) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        submit(new SimpleTask<Pair<List<PhotoDateFolder>, Long>>() {
            @Override
            protected Pair<List<PhotoDateFolder>, Long> doInBackground() {
                return PhotoUtils.getCertainPhotosGroupByDate(PhotoPickerActivity.this, DAYS_PER_PAGE, start);
            }

            @Override
            protected void onPostExecute(Pair<List<PhotoDateFolder>, Long> page) {
                // Clears the flag before appending so the next scroll can request the following
                // page.
                mLoading = false;
                // This is the newest photo time of the first day left out. The next query uses <=,
                // so that day is read in full on the next page.
                mNextStart = page.second;
                for (PhotoDateFolder folder : page.first) {
                    List<PhotoDate> photos = folder.getPhotoList();
                    // A day folder is created only when its first photo is added, so photos is
                    // never empty. Under the newest-first order, index 0 is the day's newest
                    // photo.
                    mCells.add(new Cell(TYPE_DATE, null, photos.get(0)));
                    for (PhotoDate photo : photos) {
                        mCells.add(new Cell(TYPE_PHOTO, photo.getPath(), null));
                    }
                    // Example: after the 4-cell camera row, a day with 5 photos takes positions
                    // 4..9. padRow then adds 2 blanks to reach 12.
                    padRow();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the current row with blank cells, so the next day starts a new row.
     */
    private void padRow() {
        // Adds nothing when the size is already a multiple of 4, including 0.
        while (mCells.size() % COLUMNS != 0) {
            mCells.add(new Cell(TYPE_BLANK, null, null));
        }
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter mirrors mCells, so position indexes it directly.
            Cell cell = mCells.get(position);
            if (cell.type == TYPE_CAMERA) {
                openCamera();
                return;
            }
            // Date and blank cells are already disabled by isEnabled; this check keeps a stray
            // click from being treated as a photo.
            if (cell.type != TYPE_PHOTO) {
                return;
            }
            // Single mode ignores mSelected and returns the tapped path at once.
            if (!mMultiSelect) {
                ArrayList<String> result = new ArrayList<String>();
                result.add(cell.path);
                finishWithResult(result);
                return;
            }
            // remove returns true when the path was selected, which turns a second tap into a
            // deselect.
            if (mSelected.remove(cell.path)) {
                updateDoneButton();
            } else if (mSelected.size() < mMaxNum) {
                mSelected.add(cell.path);
                updateDoneButton();
            } else {
                Toast.makeText(PhotoPickerActivity.this, getString(R.string.photo_picker_max_num, mMaxNum), Toast.LENGTH_SHORT).show();
            }
            // Redraws so the masks and select icons reflect the new mSelected.
            mAdapter.notifyDataSetChanged();
        }
    };

    private void updateDoneButton() {
        // Keeps the button disabled at zero, so the button can never return an empty result.
        mBtnDone.setText(getString(R.string.photo_picker_done, mSelected.size()));
        mBtnDone.setEnabled(!mSelected.isEmpty());
    }

    /**
     * The camera writes into a new MediaStore entry, so the photo gets a file path without a
     * file provider.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        // Stamps the entry with the current time, so the new photo sorts into today under the
        // date-taken order.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // EXTRA_OUTPUT makes the camera app write the picture into that entry instead of returning
        // a thumbnail.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri), REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", mCameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and results that arrive with no prepared entry.
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // On cancel or failure, deletes the entry so no image row is left without a picture.
            getContentResolver().delete(mCameraUri, null, null);
            return;
        }
        // The DATA column holds the file path. The camera result is a single path whatever the
        // select mode is.
        Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ArrayList<String> result = new ArrayList<String>();
                // If the query finds no row, nothing is returned and the picker stays open.
                result.add(cursor.getString(0));
                finishWithResult(result);
            }
            cursor.close();
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        // The single-tap, done-button and camera paths all return through this same extra.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Cell getItem(int position) {
            return mCells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return mCells.get(position).type;
        }

        /**
         * Only camera and photo cells respond to taps or show press highlighting.
         */
        @Override
        public boolean isEnabled(int position) {
            int type = mCells.get(position).type;
            return type == TYPE_CAMERA || type == TYPE_PHOTO;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = mCells.get(position);
            LayoutInflater inflater = LayoutInflater.from(PhotoPickerActivity.this);
            // Because getItemViewType returns the cell type, a recycled view always matches this
            // cell's type. Inflation is therefore needed only when there is none.
            if (convertView == null) {
                if (cell.type == TYPE_CAMERA) {
                    convertView = inflater.inflate(R.layout.item_camera, parent, false);
                } else if (cell.type == TYPE_DATE) {
                    convertView = inflater.inflate(R.layout.photo_recyclerview_header, parent, false);
                } else if (cell.type == TYPE_PHOTO) {
                    convertView = inflater.inflate(R.layout.item_photo_picker, parent, false);
                    // Forces the image and its mask to the cell height so the photo fills a
                    // square.
                    setHeight(convertView.findViewById(R.id.iv_photo));
                    setHeight(convertView.findViewById(R.id.photo_mask));
                } else {
                    convertView = new View(PhotoPickerActivity.this);
                }
                // Every cell, blanks included, is forced to one square size so all rows line up.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
            }
            if (cell.type == TYPE_DATE) {
                ((TextView) convertView.findViewById(R.id.month_text)).setText(
                        getString(R.string.xiaomi_m_d, String.valueOf(cell.firstPhoto.getMonth()), String.valueOf(cell.firstPhoto.getDay())));
                ((TextView) convertView.findViewById(R.id.day_text)).setText("");
            } else if (cell.type == TYPE_PHOTO) {
                ImageView imv = (ImageView) convertView.findViewById(R.id.iv_photo);
                // Display is keyed by path and size, so a recycled view shows only its newest
                // request.
                ImageLoader.getInstance().display(cell.path, imv, mCellSize, mCellSize);
                boolean selected = mSelected.contains(cell.path);
                convertView.findViewById(R.id.photo_mask).setVisibility(selected ? View.VISIBLE : View.GONE);
                convertView.findViewById(R.id.iv_photo_select).setSelected(selected);
                // The select icon is shown only in multi mode, though its selected state is
                // updated in both modes.
                convertView.findViewById(R.id.iv_photo_select).setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        private void setHeight(View v) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = mCellSize;
            // Writes back the height on the existing layout params of the inflated view.
            v.setLayoutParams(lp);
        }
    }
}
