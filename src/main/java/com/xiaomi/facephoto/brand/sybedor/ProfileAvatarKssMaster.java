/*
 * Times the avatar master's upload and records it: elapsed milliseconds and file length as a
 * success once upload returns, or as a failure with the exception's message before rethrowing it.
 */
package com.xiaomi.facephoto.brand.sybedor;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.micloudsdk.sybedor.MiCloudFileMasterRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.io.File;

/**
 * Uploads profile avatars through the avatar upload/download master and records upload statistics.
 */
public class ProfileAvatarKssMaster {

    public static void upload(KetaSyncItem info, File saveFile, MiCloudFileListener listener) 
            throws RetriableException, UnretriableException, AuthenticationException,
            InterruptedException {
        MiCloudFileMasterRef<KetaSyncItem> uploadDownloadMaster =
                GalleryAppImpl.sApplicationDelegate.getProfileAvatarUploadDownloadMasterRef();

        // The start time is taken before the try so both records measure the same span.
        long uploadStartTime = System.currentTimeMillis();
        try {
            uploadDownloadMaster.upload(info, saveFile, listener);
            // This call sits inside the try, so an exception it throws is also caught below and
            // recorded as a failure.
            KetaStatSdkHelper.recordFileUploadRequest(
                    "ProfileAvatarKssMaster",
                    true,
                    System.currentTimeMillis() - uploadStartTime,
                    saveFile.length(),
                    null);
        } catch (Exception e) {
            KetaStatSdkHelper.recordFileUploadRequest(
                    "ProfileAvatarKssMaster",
                    false,
                    System.currentTimeMillis() - uploadStartTime,
                    saveFile.length(),
                    e.getMessage());
            // Rethrowing the caught Exception compiles because the parameter is effectively final,
            // so only the declared checked exceptions can escape.
            throw e;
        }
    }
}
