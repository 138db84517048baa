package com.xiaomi.accountsdk.utils;

import android.util.Log;

/** Stand-in for the account SDK's AccountLog: writes to the Android log. */
public class AccountLog {
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
