package com.xiaomi.mistatistic.sdk.data;

/** Stand-in for the MiStat SDK's HttpEvent: one HTTP request's statistics. */
public class HttpEvent {
    public HttpEvent(String url, long timeCost, long netFlow, int responseCode) {
        this(url, timeCost, netFlow, responseCode, null);
    }

    public HttpEvent(String url, long timeCost, long netFlow, int responseCode, String exceptionName) {
    }
}
