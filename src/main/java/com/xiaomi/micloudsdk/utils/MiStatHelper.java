/*
 * Static wrapper around the MiStat SDK that records HTTP traffic statistics. start must be called
 * first: it initializes the SDK with the app's channel, marks the helper initialized, then stores
 * the enable flag. enableAutoRecord and addHttpEvent act only while both flags are true and
 * otherwise return silently. setEventFilter forwards directly, regardless of either flag.
 */
package com.xiaomi.micloudsdk.utils;

import android.content.Context;

import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

public class MiStatHelper {
    private static boolean mEnable = false;
    private static boolean isInitialize = false;

    private static void initialize(Context applicationContext, String appId, String appKey) {
        String channel;
        // The channel comes from the current version info and is passed to the SDK at
        // initialization.
        channel = OTAHelper.getCurrentVersionInfo(applicationContext).channel;
        MiStatInterface.initialize(applicationContext, appId, appKey, channel);
        MiStatInterface.setUploadPolicy(0, 0);
        isInitialize = true;
    }

    public static void setEventFilter(HttpEventFilter eventFilter) {
        URLStatsRecorder.setEventFilter(eventFilter);
    }

    public static void setEnable(boolean enable) {
        mEnable = enable;
    }

    public static void enableAutoRecord() {
        if(mEnable && isInitialize) {
            URLStatsRecorder.enableAutoRecord();
        }
    }

    public static void start(Context applicationContext, String appId, String appKey, boolean enable) {
        initialize(applicationContext, appId, appKey);
        // Runs after initialize, so an earlier setEnable value is overwritten here.
        setEnable(enable);
    }

    /**
     * isSuccess is an int passed straight into HttpEvent; before start, or when disabled, the
     * event is dropped.
     */
    public static void addHttpEvent(String tag, long requestSize, long responseSize, int isSuccess) {
        if(mEnable && isInitialize) {
            HttpEvent event = new HttpEvent(tag, requestSize, responseSize, isSuccess);
            URLStatsRecorder.addHttpEvent(event);
        }
    }
}
