package com.xiaomi.opensdk.file.model;

/** Stand-in for the MiCloud open SDK's UploadParameter: where the file's bytes go. */
public class UploadParameter {
    final String uploadId;
    final String uploadUrl;

    UploadParameter(String uploadId, String uploadUrl) {
        this.uploadId = uploadId;
        this.uploadUrl = uploadUrl;
    }
}
