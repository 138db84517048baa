package com.xiaomi.passport.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.passport.Constants;

/**
 * Stand-in for the passport SDK's GetBackPasswordExecutor: opens the password recovery page in the
 * browser. Nothing keeps running afterwards, so there is nothing to stop.
 */
public class GetBackPasswordExecutor {
    public static void execute(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PASSWORD_RECOVERY_URL)));
    }

    public static void stopIfNeeded() {
    }
}
