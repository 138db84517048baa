package com.xiaomi.mistatistic.sdk;

import android.content.Context;

import com.xiaomi.mistatistic.sdk.controller.ContextProvider;

import java.util.Map;

/**
 * Stand-in for the MiStat statistics SDK: plain, nothing is recorded or uploaded. It keeps the
 * application context for the SDK's controllers and whether the exception catcher is on.
 */
public class MiStatInterface {
    private static volatile boolean sExceptionCatcherEnabled;

    public static void initialize(Context context, String appId, String appKey, String channel) {
        ContextProvider.setContext(context.getApplicationContext());
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableExceptionCatcher(boolean enable) {
        sExceptionCatcherEnabled = enable;
    }

    public static boolean isExceptionCatcherEnabled() {
        return sExceptionCatcherEnabled;
    }

    /** Crashes wait for the next upload instead of being sent at once. */
    public static boolean shouldExceptionUploadImmediately() {
        return false;
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordCountEvent(String category, String key, Map<String, String> params) {
    }

    public static void recordCalculateEvent(String category, String key, long value) {
    }

    public static void recordCalculateEvent(String category, String key, long value, Map<String, String> params) {
    }

    public static void recordStringPropertyEvent(String category, String key, String value) {
    }
}
