package com.xiaomi.mistatistic.sdk.controller;

/** Stand-in for the MiStat SDK's HTTP event filter type (only passed along, never called). */
public interface HttpEventFilter {
}
