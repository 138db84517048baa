/*
 * Lets the user pick photos from a single day and turn them into a shared event. The launcher
 * packs a yyyymmdd day value and the photo list into the intent. onCreate reads the day, builds
 * the default title, attaches a PhotoPickerFragment and feeds it the photo list through
 * PhotoLoader. updateUI keeps the select-all and next buttons in step with the fragment's
 * selection and runs after every change. Pressing next creates a circle for the current account,
 * renames it to the event title, creates the event, queues the selected photos with
 * ShareSendManager and opens SendShareActivity.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.beans.PhotoDate;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class EventPhotoCreateActivity extends BaseActivity {
    /**
     * timeIdentification is a day packed as yyyymmdd, for example 20150307. onCreate reads it back
     * with -1 as the default when the extra is absent.
     */
    public static void startActivity(Context context, long timeIdentification, ArrayList<PhotoDate> photoDates) {
        Intent i = new Intent(context, EventPhotoCreateActivity.class);
        i.putExtra("extra_time_identification", timeIdentification);
        i.putParcelableArrayListExtra("extra_photo_dates", photoDates);
        context.startActivity(i);
    }

    private PhotoPickerFragment mFragment;
    private Button mBtnNext;
    private Button mBtnSelectAll;
    private EditText mEdtTitle;
    private EditText mEdtDescription;
    private long mTimeIdentification;

    /**
     * Runs circle and event creation off the main thread, with a progress dialog shown until
     * doInBackground returns. A non-empty selectUserIds creates a new circle renamed to eventName;
     * otherwise a circleId above zero is used as is. If there is no usable circle, or the event id
     * is not positive, nothing is uploaded and an error is logged.
     */
    private void createEventAndManuallyUpload(final BaseActivity activity, final ArrayList<String> selectUserIds, final long circleId,
                                              final ArrayList<String> photoPathList, final String eventName, final String description, final long eventTime) {

        final Context context = activity;
        new SimpleTask<Void>() {

            private KetaProgressDialog mProgressDialog;

            @Override
            protected void onPreExecute() {
                mProgressDialog = KetaProgressDialog.create(context, 2131231483);
                mProgressDialog.show();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            protected Void doInBackground() {
                Long finalCircleId = null;
                // A non-empty user list takes precedence over circleId, so the 0L passed from the
                // next button is ignored whenever the list has an entry.
                if (selectUserIds != null && selectUserIds.size() > 0) {
                    String circleId = FaceShareManager.createCircle(activity, selectUserIds, null);
                    if (!TextUtils.isEmpty(circleId)) {
                        FaceShareManager.renameCircle(activity, circleId, eventName);
                    }
                    if (!TextUtils.isEmpty(circleId)) {
                        // Long.parseLong throws NumberFormatException if the returned id is not
                        // numeric.
                        finalCircleId = Long.parseLong(circleId);
                    }
                } else if (circleId > 0) {
                    finalCircleId = circleId;
                }

                if (finalCircleId != null) {
                    PhotoEventRecord photoEventRecord = FaceShareManager.createEvent(context, String.valueOf(finalCircleId), eventName, description, eventTime);
                    if (photoEventRecord != null && photoEventRecord.getEventId() > 0) {
                        long eventId = photoEventRecord.getEventId();
                        ShareSendManager ssm = ShareSendManager.getInstance();
                        // The photos are handed to ShareSendManager first. The share screen is
                        // then opened with the same circle, event and paths, and this screen is
                        // closed.
                        ssm.sendEventImage(finalCircleId, eventId, eventName, photoPathList);
                        SendShareActivity.startActivityForEventShare(context, finalCircleId, eventId, photoPathList, selectUserIds, eventName);
                        finish();
                        return null;
                    }
                }

                Log.e("EventPhotoCreate", "finalCircleId is null or create event failed.");
                return null;
            }
        }.execute();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_all:
                    if (mFragment != null) {
                        // Acts as a toggle: when everything is selected this clears all, otherwise
                        // it selects all. updateUI then relabels both buttons.
                        mFragment.selectOrUnselectAll(!mFragment.isAllSelected());
                        updateUI();
                    }
                    break;
                case R.id.btn_next:
                    KetaStatSdkHelper.recordEvent("GET_EVENT", "ENTER_EVENT_SELECT_FRIENDS_PAGE");
                    String title = mEdtTitle.getText().toString().trim();
                    // A cleared title falls back to the hint, which holds the same date-based
                    // default that initUI set.
                    if (TextUtils.isEmpty(title)) {
                        title = mEdtTitle.getHint().toString().trim();
                    }
                    // The event time is midnight of the day given by the launcher, not the current
                    // time.
                    long eventTime = getTimeMills((int) mTimeIdentification);
                    ArrayList<String> myUserId = new ArrayList<String>();
                    // The member list always holds exactly the current account's name, so the
                    // circleId argument below is never used from this call site.
                    myUserId.add(BrandUtils.getXiaomiAccount().name);
                    createEventAndManuallyUpload(EventPhotoCreateActivity.this,
                            myUserId, 0L, mFragment.getSelectedPhotos(),
                            title, mEdtDescription.getText().toString(), eventTime);
                    break;
            }
        }
    };

    private PhotoPickerFragment.PhotoAdapter.PhotoSelectListener mSelectListener = new PhotoPickerFragment.PhotoAdapter.PhotoSelectListener() {
        @Override
        public void onPhotoSelecteed(int pos, boolean selected) {
            updateUI();
        }
    };

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Puts the default title back when the user leaves the field empty.
            if (v == mEdtTitle && !hasFocus && TextUtils.isEmpty(mEdtTitle.getText())) {
                mEdtTitle.setText(mEdtTitle.getHint());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTimeIdentification = getIntent().getLongExtra("extra_time_identification", -1);
        setContentView(2130968709);
        initUI();
        // The fragment receives no photo list until PhotoLoader.onPostExecute, so the buttons are
        // refreshed again from there.
        submit(new PhotoLoader());
    }

    @Override
    protected void onResume() {
        super.onResume();
        KetaStatSdkHelper.recordEvent("GET_EVENT", "ENTER_EVENT_CREATE_ACTIVITY");
        updateUI();
    }

    private void initUI() {
        setTitle(2131231469);

        mFragment = new PhotoPickerFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // After a configuration change the system may already have re-added the old picker.
        // Removing it keeps a single fragment in the container, the one mFragment refers to.
        Fragment restored = fragmentManager.findFragmentById(R.id.container);
        if (restored != null) {
            ft.remove(restored);
        }
        ft.add(R.id.container, mFragment);
        ft.commit();

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(mOnClickListener);

        mEdtTitle = (EditText) findViewById(R.id.edt_title);
        mEdtDescription = (EditText) findViewById(R.id.edt_desc);

        mBtnSelectAll = (Button) findViewById(R.id.btn_select_all);
        mBtnSelectAll.setOnClickListener(mOnClickListener);

        // Text and hint start out identical, so the focus listener and the next button can both
        // restore the default from the hint.
        String text = getString(2131231464, formatDateString(mTimeIdentification));
        mEdtTitle.setText(text);
        mEdtTitle.setHint(text);
        mEdtTitle.setOnFocusChangeListener(mFocusChangeListener);
        mEdtTitle.setSelectAllOnFocus(true);

        // The button stays hidden until updateUI finds photos in the fragment.
        mBtnSelectAll.setVisibility(View.GONE);
        updateUI();
    }

    /**
     * Unpacks yyyymmdd: 20150307 gives d = 7, yearMonth = 201503, m = 3 and y = 2015. Calendar
     * months are zero-based, hence m - 1. The time of day keeps the current clock, which
     * FORMAT_SHOW_DATE does not display.
     */
    private String formatDateString(long timeIdentification) {
        int d = (int) (timeIdentification % 100);
        long yearMonth = timeIdentification / 100;
        int m = (int) (yearMonth % 100);
        int y = (int) (yearMonth / 100);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m - 1);
        c.set(Calendar.DATE, d);
        return DateUtils.formatDateTime(this, c.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Next is enabled only when at least one photo is selected. With no photos at all, select-all
     * is hidden as well.
     */
    private void updateUI() {
        if (mFragment != null && mFragment.getAllPhotoCount() > 0) {
            mBtnSelectAll.setVisibility(View.VISIBLE);
            if (mFragment.isAllSelected()) {
                mBtnSelectAll.setText(2131230919);
            } else {
                mBtnSelectAll.setText(2131231123);
            }
            if (mFragment.getSelectedPhotoCount() == 0) {
                mBtnNext.setEnabled(false);
                mBtnNext.setText(2131231468);
            } else {
                mBtnNext.setEnabled(true);
                mBtnNext.setText(2131231467);
            }
        } else {
            mBtnSelectAll.setVisibility(View.GONE);
            mBtnNext.setEnabled(false);
            mBtnNext.setText(2131231468);
        }
    }

    /**
     * Reads the photo list from the intent in the background, then hands it to the fragment on the
     * main thread. It also registers the selection listener, so every photo toggle refreshes the
     * buttons.
     */
    private class PhotoLoader extends SimpleTask<ArrayList<PhotoDate>> {
        @Override
        protected ArrayList<PhotoDate> doInBackground() {
            return getIntent().getParcelableArrayListExtra("extra_photo_dates");
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoDate> photoDates) {
            mFragment.setPhotoDates(photoDates);
            mFragment.setPhotoSelectListener(mSelectListener);
            updateUI();
        }
    }

    /**
     * Uses the same yyyymmdd unpacking as formatDateString, but sets hour, minute and second to
     * zero. For example, 20150307 gives year 2015, month index 2, day 7, at 00:00:00 local time.
     * The caller casts to int, which still holds any eight-digit date.
     */
    private long getTimeMills(int timeIdentification) {
        Calendar c = Calendar.getInstance();
        c.set(timeIdentification / 10000, (timeIdentification % 10000) / 100 - 1
                , timeIdentification % 100, 0, 0, 0);
        return c.getTimeInMillis();
    }
}
