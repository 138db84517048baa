package com.xiaomi.opensdk.file.model;

/** Stand-in for the MiCloud open SDK's DownloadParameter: the URL holding the stored bytes. */
public class DownloadParameter {
    final String downloadUrl;

    DownloadParameter(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
