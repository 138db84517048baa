package com.xiaomi.mistatistic.sdk;

import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

/** Stand-in for the MiStat SDK's HTTP statistics recorder: plain, nothing is recorded. */
public class URLStatsRecorder {
    public static void enableAutoRecord() {
    }

    public static void setEventFilter(HttpEventFilter filter) {
    }

    public static void addHttpEvent(HttpEvent event) {
    }
}
