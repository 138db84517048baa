package com.xiaomi.passport.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Stand-in for the passport SDK's AuthenticatorUtil. The account site's identity check has no
 * in-app page here, so the notification URL opens in the browser, which returns no result.
 */
public class AuthenticatorUtil {
    public static Intent getNotificationIntent(Context context, String notificationUrl, String serviceId,
            boolean needRemoveAllCookies, Parcelable response, boolean onSetupGuide) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(notificationUrl));
    }
}
