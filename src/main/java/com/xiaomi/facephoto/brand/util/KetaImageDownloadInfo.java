package com.xiaomi.facephoto.brand.util;

/**
 * Plain holder pairing an image's source code with its circle id.
 */
public class KetaImageDownloadInfo {
    public int imageFrom;

    public long circleId;
}
