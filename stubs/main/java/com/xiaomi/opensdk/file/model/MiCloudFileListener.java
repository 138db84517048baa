package com.xiaomi.opensdk.file.model;

/** Stand-in for the MiCloud open SDK's transfer progress listener (bytes done, bytes in all). */
public interface MiCloudFileListener {
    void onDataSended(long pos, long total);

    void onDataReceived(long pos, long total);
}
