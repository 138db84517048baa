package com.xiaomi.passport.uicontroller;

import android.content.Intent;

/** Stand-in for the passport SDK's NotificationWebView: puts the page to show into an intent. */
public class NotificationWebView {
    public static class ExternalParams {
        public final String notificationUrl;
        public final boolean needRemoveAllCookies;

        public ExternalParams(String notificationUrl, boolean needRemoveAllCookies) {
            this.notificationUrl = notificationUrl;
            this.needRemoveAllCookies = needRemoveAllCookies;
        }
    }

    public static void putExtraForNotificationWebView(Intent intent, ExternalParams params) {
        intent.putExtra("notification_url", params.notificationUrl);
        intent.putExtra("need_remove_all_cookies", params.needRemoveAllCookies);
    }
}
