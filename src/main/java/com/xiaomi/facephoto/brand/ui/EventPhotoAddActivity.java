/*
 * Lets the user pick photos taken on a PhotoEventRecord's day and returns the chosen paths to the
 * caller. startActivity passes the record through the static sParamPasser under a lock on
 * ParamPasser.class. initParams takes the record and clears that slot, or after a configuration
 * change recovers it from the retained non-configuration instance. PhotoLoader then fetches the
 * photos off the UI thread and hands them to a PhotoPickerFragment. updateUI keeps the select-all
 * and send buttons in step with the fragment's counts after each selection, after loading, and on
 * resume.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.utils.PhotoUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.data.PhotoEventRecord;

import java.util.ArrayList;

public class EventPhotoAddActivity extends BaseFragmentActivity {
    private TextView mTxvTitle;
    private Button mBtnSelectAll;
    private Button mBtnSend;
    private PhotoEventRecord mRecord;
    private PhotoPickerFragment mFragment;
    /**
     * Holds at most one pending record. A non-null value means a launch has not yet been picked up
     * by onCreate.
     */
    private static ParamPasser sParamPasser = null;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                case R.id.btn_select_all:
                    if (mFragment != null) {
                        // Toggles the selection: if every photo is selected, all are unselected,
                        // otherwise all are selected.
                        boolean selectAll = !mFragment.isAllSelected();
                        mFragment.selectOrUnselectAll(selectAll);
                        updateUI();
                    }
                    break;

                case R.id.btn_send:
                    Intent data = new Intent();
                    // The caller reads the selected paths under "result_data_photo_paths".
                    data.putStringArrayListExtra("result_data_photo_paths", mFragment.getSelectedPhotos());
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    };

    /**
     * Needs an Activity context for startActivityForResult. Any other context clears the slot and
     * logs. A second call while a record is still pending is refused with a log.
     */
    public static void startActivity(Context context, PhotoEventRecord record, int requestCode) {
        synchronized(ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e("EventPhotoAddActivity", "Activity is starting");
            }
            else {
                sParamPasser = new ParamPasser();
                sParamPasser.record = record;
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(new Intent(context, EventPhotoAddActivity.class), requestCode);
                }
                else {
                    sParamPasser = null;
                    Log.e("EventPhotoAddActivity", "Could not start activity, invalid context");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        // Without a record, from the slot or retained across recreation, the screen closes before
        // any layout is set.
        if (mRecord == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_event_add_photo);
        initUI();
        submit(new PhotoLoader());
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    private void initParams() {
        synchronized(ParamPasser.class) {
            if (sParamPasser == null) {
                // After a configuration change the slot is empty, so the record comes back from
                // onRetainCustomNonConfigurationInstance.
                mRecord = (PhotoEventRecord) getLastCustomNonConfigurationInstance();
                return;
            }
            mRecord = sParamPasser.record;
            sParamPasser = null;
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mRecord;
    }

    private void initUI() {
        mFragment = new PhotoPickerFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On recreation the framework may restore the old fragment into the container. It is
        // removed so only the new mFragment is shown.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored != null) {
            ft.remove(restored);
        }
        ft.add(R.id.fragment_container, mFragment);
        ft.commit();

        mBtnSend = (Button)findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(mOnClickListener);
        mTxvTitle = (TextView)findViewById(R.id.title_text);
        mBtnSelectAll = (Button)findViewById(R.id.btn_select_all);
        mBtnSelectAll.setOnClickListener(mOnClickListener);
        findViewById(R.id.back).setOnClickListener(mOnClickListener);
        mTxvTitle.setText(mRecord.getEventName());
        // Hidden until photos arrive. updateUI shows it once the fragment reports at least one
        // photo.
        mBtnSelectAll.setVisibility(View.GONE);
        updateUI();
    }

    private void updateUI() {
        // With no fragment or no photos, select-all is hidden and send is disabled.
        if (mFragment != null && mFragment.getAllPhotoCount() > 0) {
            mBtnSelectAll.setVisibility(View.VISIBLE);
            if (mFragment.isAllSelected()) {
                mBtnSelectAll.setText(R.string.cancel_select_all);
            } else {
                mBtnSelectAll.setText(R.string.select_all);
            }
            // Send is enabled only with at least one photo selected, and its label switches from
            // notify_send to send.
            if (mFragment.getSelectedPhotoCount() == 0) {
                mBtnSend.setEnabled(false);
                mBtnSend.setText(R.string.notify_send);
            } else {
                mBtnSend.setEnabled(true);
                mBtnSend.setText(R.string.send);
            }
        } else {
            mBtnSelectAll.setVisibility(View.GONE);
            mBtnSend.setEnabled(false);
            mBtnSend.setText(R.string.notify_send);
        }
    }


    private static class ParamPasser {
        PhotoEventRecord record;
    }

    /**
     * Every select or unselect refreshes the buttons.
     */
    private PhotoPickerFragment.PhotoAdapter.PhotoSelectListener mSelectListener = new PhotoPickerFragment.PhotoAdapter.PhotoSelectListener() {
        @Override
        public void onPhotoSelecteed(int pos, boolean selected) {
            updateUI();
        }
    };

    private class PhotoLoader extends SimpleTask<ArrayList<PhotoDate>> {

        @Override
        protected ArrayList<PhotoDate> doInBackground() {
            // Passes the event's time in milliseconds to PhotoUtils and returns the PhotoDate
            // groups it finds.
            return PhotoUtils.getPhotosThisDayByTimeInMills(EventPhotoAddActivity.this, mRecord.getEventTime());
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoDate> photoDates) {
            mFragment.setPhotoDates(photoDates);
            // The selection listener is set only after the photos are delivered, then the buttons
            // are refreshed for the new counts.
            mFragment.setPhotoSelectListener(mSelectListener);
            updateUI();
        }
    }
}
