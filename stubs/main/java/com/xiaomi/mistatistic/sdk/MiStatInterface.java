package com.xiaomi.mistatistic.sdk;

import android.content.Context;

import java.util.Map;

/** Stand-in for the MiStat statistics SDK: plain, nothing is recorded or uploaded. */
public class MiStatInterface {
    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void enableExceptionCatcher(boolean enable) {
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
