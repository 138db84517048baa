package com.xiaomi.accountsdk.account;

import android.app.Application;
import android.content.Context;
import android.os.Process;

/** Stand-in for the account SDK's XMPassportSettings: the application context and the Android user ids. */
public class XMPassportSettings {
    private static volatile Context sApplicationContext;

    public static void ensureApplicationContext(Application application) {
        if (sApplicationContext == null) {
            sApplicationContext = application;
        }
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /** The Android user the process runs as (uid / 100000). */
    public static String getUserHandleId() {
        return String.valueOf(Process.myUid() / 100000);
    }

    public static String getOwnerHandleId() {
        return "0";
    }
}
