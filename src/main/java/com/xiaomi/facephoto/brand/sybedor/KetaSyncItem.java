/*
 * Mutable holder shared with the requestors. The image requestor reads exif, file, sha1 and
 * circleId and writes imgId back from server responses.
 */
package com.xiaomi.facephoto.brand.sybedor;

import android.media.ExifInterface;

import java.io.File;

public class KetaSyncItem {

    public String sha1;
    public long dateTaken;
    public long dateModified;
    public String type;
    public long size;
    public String description;
    public String mimeType;
    public String fileName;

    public String circleId;
    public String imgId;

    public ExifInterface exif;
    public File file;
}
