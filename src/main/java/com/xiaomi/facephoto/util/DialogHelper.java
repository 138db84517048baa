/*
 * Builds one dialog through BaseDialog's builder, with a title, a message and two buttons. Only
 * the positive button gets a listener, and it starts the system's application-details settings
 * screen for this app.
 */
package com.xiaomi.facephoto.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.BaseDialog;

public class DialogHelper {

    /**
     * Tells the user the camera is not allowed; the positive button opens the app's settings page
     * where it can be allowed.
     */
    public static Dialog createCameraPermissionDialog(final Activity activity) {
        return new BaseDialog.DialogBuilder(activity)
                .setTitle(R.string.need_permission_hint)
                .setMessage(R.string.face_scan_open_camera_failed)
                .setPositiveButton(R.string.setting, new BaseDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog baseDialog) {
                        // The package: URI built from the activity's own package name is what
                        // points the details screen at this app and not at another.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .build();
    }
}
