/*
 * Static entry points that hand a KetaSyncItem and a local file to the image upload/download
 * master held by GalleryAppImpl.sApplicationDelegate. They add no logic of their own, and
 * exceptions from the master reach the caller unchanged.
 */
package com.xiaomi.facephoto.brand.sybedor;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.micloudsdk.sybedor.MiCloudFileMasterRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.io.File;

/**
 * Downloads KetaSyncItem files through the image upload/download master.
 */
public class ImageKssMaster {

    /** Uploads into info.circleId; the requestor sets info.imgId to the committed image id. */
    public static void upload(KetaSyncItem info, File loadFile, MiCloudFileListener listener)
            throws RetriableException, UnretriableException, AuthenticationException,
            InterruptedException {
        GalleryAppImpl.sApplicationDelegate.getImageUploadDownloadMasterRef().upload(info, loadFile, listener);
    }

    public static void download(KetaSyncItem info, File saveFile, MiCloudFileListener listener) 
            throws RetriableException, UnretriableException, AuthenticationException,
            InterruptedException {
        // The master is fetched from the application delegate on each call rather than kept here.
        MiCloudFileMasterRef<KetaSyncItem> uploadDownloadMaster =
                GalleryAppImpl.sApplicationDelegate.getImageUploadDownloadMasterRef();

        uploadDownloadMaster.download(info, saveFile, listener);
    }
}
