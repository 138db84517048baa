/*
 * Uploads a KetaSyncItem's file through the app-wide master from
 * GalleryAppImpl.sApplicationDelegate, and records each attempt's outcome and duration.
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

public class ShualianAvatarKssMaster {
	/**
	 * Only master.upload is timed, and its result is not kept. A failure is recorded with its
	 * message and rethrown unchanged. Catching Exception still compiles because the try block can
	 * throw only the declared checked types.
	 */
	public static void upload(KetaSyncItem item, File loadFile, MiCloudFileListener listener) throws RetriableException, UnretriableException, AuthenticationException, InterruptedException{
		MiCloudFileMasterRef<KetaSyncItem> master = GalleryAppImpl.sApplicationDelegate.getShualianAvatarUploadDownloadMasterRef();
		long timeStart = System.currentTimeMillis();
		try {
			master.upload(item, loadFile,listener);
			KetaStatSdkHelper.recordFileUploadRequest("ShualianAvatarKssMaster", true, System.currentTimeMillis() - timeStart, loadFile.length(), null);
		} catch (Exception e) {
			KetaStatSdkHelper.recordFileUploadRequest("ShualianAvatarKssMaster", false, System.currentTimeMillis() - timeStart, loadFile.length(), e.getMessage());
			throw e;
		}
	}
	
}
