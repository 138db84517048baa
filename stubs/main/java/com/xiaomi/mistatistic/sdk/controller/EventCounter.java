package com.xiaomi.mistatistic.sdk.controller;

/** Stand-in for the MiStat SDK's EventCounter. This stand-in records no events, so the count is 0. */
public class EventCounter {
    public int getCount() {
        return 0;
    }
}
