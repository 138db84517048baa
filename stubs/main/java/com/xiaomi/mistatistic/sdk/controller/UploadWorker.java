package com.xiaomi.mistatistic.sdk.controller;

/** Stand-in for the MiStat SDK's UploadWorker. There is no statistics server: nothing is recorded, so nothing is sent. */
public class UploadWorker {
    public void upload() {
    }

    public static boolean isUploading() {
        return false;
    }
}
