/*
 * Base activity that locks portrait orientation and sets a light status bar unless its exact class
 * is in the exclusion set. On resume it reports to the stats helper, copies the account name into
 * preferences when the stored one is empty, and, if there is neither a valid account nor an
 * anonymous user, clears user data and sends the user to LoginActivity. Tasks submitted through
 * submit are keyed by the activity's simple class name and are cancelled by that key in onDestroy.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;

import java.util.HashSet;
import java.util.Set;

public class BaseFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseFragmentActivity";
    // activities that do not get the light status bar
    private static final Set<Class> DARK_STATUS_BAR_ACTIVITIES = new HashSet<Class>(){{
        add(FaceShareProfileActivity.class);
        add(FaceShareRequestPhotoActivity.class);
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        if (!DARK_STATUS_BAR_ACTIVITIES.contains(getClass())) {
            UiUtils.setWindowLightStatusBar(getWindow());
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

        // The account checks run only when the application context is available.
        if (GalleryAppImpl.sGetAndroidContext() != null) {
            // Writes the account name only when the stored one is empty, so a stored account is
            // never replaced here.
            if (BrandUtils.getXiaomiAccount() != null
                    && TextUtils.isEmpty(PreferenceHelper.UserProfileHelper.getCurrentAccount(this))) {
                Log.d(TAG, "save current account when pref account empty: "
                        + BrandUtils.getXiaomiAccount().name);
                PreferenceHelper.UserProfileHelper.setCurrentAccount(this, BrandUtils.getXiaomiAccount().name);
            }

            // Login, splash-with-login and privacy screens are exempt from the redirect so they
            // are not replaced by a new LoginActivity; every other subclass starts LoginActivity
            // and finishes itself after the user data is cleared.
            if (!BrandUtils.isAccountValid(this) && !PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(this)) {
                FaceShareHelper.clearUserRelatedTableAndAllPerf();
                if (!(this instanceof LoginActivity) && !(this instanceof SplashWithLoginActivity)
                        && !(this instanceof FaceSharePrivacyActivity)) {
                    BrandUtils.startActivity(this, LoginActivity.class);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same simple-class-name key as submit, so activities sharing a simple name share
        // one task group.
        CloudTaskManager.getInstance().cancelTasks(getClass().getSimpleName());
    }


    @Deprecated
    public void submit(AsyncTask task) {
        CloudTaskManager.getInstance().addTask(getClass().getSimpleName(), task);
    }
}
