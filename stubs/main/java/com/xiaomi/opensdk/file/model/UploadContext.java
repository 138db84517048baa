package com.xiaomi.opensdk.file.model;

import java.io.File;

/** Stand-in for the MiCloud open SDK's UploadContext: one file's upload state between the client's rounds. */
public class UploadContext {
    final File file;
    final MiCloudFileListener listener;
    String sha1;
    long size;
    UploadParameter uploadParam;
    String commitMeta;
    boolean needRequestUpload;

    public UploadContext(File file, MiCloudFileListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public boolean isNeedRequestUpload() {
        return needRequestUpload;
    }

    public void setUploadParam(UploadParameter param) {
        uploadParam = param;
    }
}
