/*
 * Common base for the app's screens. It fixes portrait orientation, applies a light status bar
 * when the theme attribute asks for one, and wires a custom action bar whose title and left/right
 * buttons call overridable hooks. On resume it reports the screen to stats and fills in the stored
 * account name. When there is neither a valid account nor an anonymous user, it clears user data
 * and sends the user to LoginActivity. Tasks given to submit are registered under the subclass's
 * simple name, and onDestroy cancels by that same name.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.R;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;

/**
 * base activity for common UI
 */
public class BaseActivity extends AppCompatActivity {
    private Button mBtnRight;
    private Button mBtnLeft;
    private TextView mTxvTitle;
    private EditText mEditTextTitle;
    /**
     * Index 0 of the array read in onCreate maps to the single attribute here, and it defaults to
     * false when the theme does not set it.
     */
    private static final int[] THEME_ATTRS = {
            com.xiaomi.facephoto.brand.R.attr.isLightStatusBar
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TypedArray a = obtainStyledAttributes(THEME_ATTRS);
        boolean isLightStatusBar = a.getBoolean(0, false);
        if (isLightStatusBar) {
            UiUtils.setWindowLightStatusBar(getWindow(), isLightStatusBar);
        }
        a.recycle();

        ActionBar ab = getSupportActionBar();
        // The custom-view fields are set only when a support action bar exists; otherwise all four
        // stay null. setTitle checks for null, but the action-drawable setters rely on the buttons
        // having been found here.
        if (ab != null) {
            mBtnLeft = (Button) ab.getCustomView().findViewById(R.id.base_left_action);
            mBtnRight = (Button) ab.getCustomView().findViewById(R.id.base_right_action);
            mTxvTitle = (TextView) ab.getCustomView().findViewById(R.id.base_title);
            mEditTextTitle = (EditText) ab.getCustomView().findViewById(R.id.base_title_edit);
            mBtnLeft.setOnClickListener(mOnCliCkListener);
            mBtnRight.setOnClickListener(mOnCliCkListener);
        }

        // set title
        CharSequence title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KetaStatSdkHelper.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        KetaStatSdkHelper.onActivityResume(this, getClass().getSimpleName());
        // The account checks run only once the application context is available.
        if (GalleryAppImpl.sGetAndroidContext() != null) {
            // The stored account name is filled in from the system account only when none is
            // saved, so an existing stored name is never overwritten here.
            if (BrandUtils.getXiaomiAccount() != null && TextUtils.isEmpty(PreferenceHelper.UserProfileHelper.getCurrentAccount(this))) {
                Log.d(BaseActivity.class.getSimpleName(), "save current account when pref account empty: " + BrandUtils.getXiaomiAccount().name);
                PreferenceHelper.UserProfileHelper.setCurrentAccount(this, BrandUtils.getXiaomiAccount().name);
            }
            // Without a valid account or an anonymous user, all user-related tables and
            // preferences are cleared before opening login. This screen then finishes so that back
            // does not return to it.
            if (!BrandUtils.isAccountValid(this) && !PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(this)) {
                FaceShareHelper.clearUserRelatedTableAndAllPerf();
                BrandUtils.startActivity(this, LoginActivity.class);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelTasks();
    }

    protected void cancelTasks() {
        // Uses the same simple class name that submit registers tasks under.
        CloudTaskManager.getInstance().cancelTasks(getClass().getSimpleName());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTxvTitle != null) {
            mTxvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (mTxvTitle != null) {
            mTxvTitle.setText(titleId);
        }
    }

    public TextView getTitleView() {
        return mTxvTitle;
    }

    public EditText getEditTextTitle() {
        return mEditTextTitle;
    }

    /**
     * Needs mBtnRight from onCreate. Hiding uses GONE, so the button also gives up its space.
     */
    protected void setRightActionDrawable(int resId, boolean visible) {
        if (visible) {
            mBtnRight.setBackgroundResource(resId);
            mBtnRight.setVisibility(View.VISIBLE);
        } else {
            mBtnRight.setVisibility(View.GONE);
        }
    }

    protected void setLeftActionDrawable(int resId, boolean visible) {
        if (visible) {
            mBtnLeft.setBackgroundResource(resId);
            mBtnLeft.setVisibility(View.VISIBLE);
        } else {
            mBtnLeft.setVisibility(View.GONE);
        }
    }

    protected Button getLeftActionView() {
        return mBtnLeft;
    }

    protected Button getRightActionView() {
        return mBtnRight;
    }

    private View.OnClickListener mOnCliCkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.base_right_action:
                    onRightActionClick();
                    break;
                case R.id.base_left_action:
                    onLeftActionClick();
                    break;
            }
        }
    };

    /**
     * By default the left action closes the screen; subclasses can override either hook.
     */
    protected void onLeftActionClick() {
        finish();
    }

    protected void onRightActionClick() {

    }

    @Deprecated
    public void submit(AsyncTask task) {
        CloudTaskManager.getInstance().addTask(getClass().getSimpleName(), task);
    }
}
