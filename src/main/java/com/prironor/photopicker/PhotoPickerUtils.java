/*
 * Opens the photo picker with the camera option shown, select mode 1 and at most 20 photos; the
 * result comes back to the activity under request code 0xCAFE.
 */
package com.prironor.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPickerUtils {
    public static void startPickForResult(Activity activity) {
        Intent picker = new Intent(activity, PhotoPickerActivity.class);
        picker.putExtra("is_show_camera", true);
        picker.putExtra("select_mode", 1);
        picker.putExtra("max_num", 20);
        activity.startActivityForResult(picker, 0xCAFE);
    }
}
