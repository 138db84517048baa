package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for the push SDK's MiPushClient. There is no push connection to close, so unregistering does nothing. */
public class MiPushClient {
    public static void unregisterPush(Context context) {
    }
}
