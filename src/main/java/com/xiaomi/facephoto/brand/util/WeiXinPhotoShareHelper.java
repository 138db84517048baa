/*
 * Downloads owned cloud images to disk, copies them to external storage and hands them to WXShare,
 * either to the timeline or as a plain image share. shareWeiXinDirectly starts a SharePhotoTask,
 * which shows a progress dialog, loads every image id through KetaImageLoader and waits on a latch
 * until each load succeeds or fails. It then copies the loaded files out and, on the UI thread,
 * sends them and notifies the listener.
 */
package com.xiaomi.facephoto.brand.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForDiskPathListener;
import com.nostra13.universalimageloader.core.listener.SimpleLoadForDiskPathListener;
import com.xiaomi.facephoto.brand.ui.KetaProgressDialog;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class WeiXinPhotoShareHelper {
    /**
     * Called after the images are handed to WXShare, whether or not any image loaded.
     */
    public interface OnSharedResultListener {
        void onSuccessfullyShared();
    }

    /**
     * Must be called on the UI thread, since the task creates and shows a dialog.
     */
    public static void shareWeiXinDirectly(Context context, boolean isTimelineShare, ArrayList<String> imageIds, OnSharedResultListener listener) {
        final SharePhotoTask shareTask = new SharePhotoTask(context, imageIds, isTimelineShare, listener);
        shareTask.execute();
    }

    /**
     * Holds its inputs from construction until onPostExecute; a task instance is used for one
     * share.
     */
    private static final class SharePhotoTask extends SimpleTask<List<File>> {
        private final Context mContext;
        private final List<String> mImageIds;
        private final boolean mIsTimelineShare;
        private final OnSharedResultListener mOnSharedResultListener;
        private KetaProgressDialog progressDialog;

        public SharePhotoTask(Context context, List<String> imageIds, boolean isTimelineShare,
                              OnSharedResultListener listener) {
            // A null id list is rejected up front. An empty list gives a zero-count latch, so the
            // wait returns at once and an empty file list is shared.
            if (imageIds == null) {
                throw new IllegalArgumentException("imageIds cannot be null");
            }
            mContext = context;
            mImageIds = imageIds;
            mIsTimelineShare = isTimelineShare;
            mOnSharedResultListener = listener;
        }

        @Override
        protected void onPreExecute() {
            // Dismissing by touching outside the dialog is turned off.
            progressDialog = KetaProgressDialog.create(mContext, 2131231481);
            progressDialog.setTitle(mContext.getString(2131231483));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected List<File> doInBackground() {
            // Maps each image uri to its private disk path and is filled only by successful loads,
            // so a failed image simply has no entry.
            final HashMap<String, String> privateDiskPathMap = new HashMap<String, String>();
            // One count per image id: each load callback, success or failure, counts down once,
            // and the wait ends after all have reported.
            final CountDownLatch latch = new CountDownLatch(mImageIds.size());
            for (int i = 0; i < mImageIds.size(); i++) {
                String imageId = mImageIds.get(i);
                LoadForDiskPathListener l = new SimpleLoadForDiskPathListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, String diskPath) {
                        // record the path before releasing the waiting thread
                        privateDiskPathMap.put(imageUri, diskPath);
                        latch.countDown();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, FailReason failReason) {
                        latch.countDown();
                    }
                };
                // Each id must parse as a long, or the loop throws before later images are
                // requested.
                KetaImageLoader.loadOwnedImageForDiskPath(Long.parseLong(imageId), true, l);
            }
            try {
                // Waits with no timeout, so it relies on every load reporting back.
                latch.await();
            } catch (InterruptedException e) {
                Log.e("WeiXinPhotoShareHelper", "latch has been interrupted", e);
            }
            return copyToExternal(privateDiskPathMap);
        }

        @Override
        protected void onPostExecute(List<File> files) {
            progressDialog.dismiss();
            // The copied files are sent first and the listener is called afterwards.
            sendWeiXinShare(mContext, files, mIsTimelineShare);
            if (mOnSharedResultListener != null) {
                mOnSharedResultListener.onSuccessfullyShared();
            }
        }

        /**
         * Entries with a null uri or path are skipped; the file order follows the map's iteration
         * order, not the order of the ids.
         */
        private List<File> copyToExternal(HashMap<String, String> privateDiskPathMap) {
            List<File> downloadedImagesFiles = new ArrayList<File>();

            for (Map.Entry<String, String> image : privateDiskPathMap.entrySet()) {
                if (image != null) {
                    String imageUri = image.getKey();
                    String privateDiskPath = image.getValue();
                    if (imageUri != null && privateDiskPath != null) {
                        File externalFile = BrandUtils.copyToExternalForShare(privateDiskPath, imageUri);
                        downloadedImagesFiles.add(externalFile);
                    }
                }
            }
            return downloadedImagesFiles;
        }
    }

    /**
     * Each file becomes a file uri; the flag picks the timeline call or the plain image share.
     */
    private static void sendWeiXinShare(Context context, List<File> downloadedFiles, boolean isTimelineShare) {
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (File file : downloadedFiles) {
            files.add(Uri.fromFile(file));
        }
        if (isTimelineShare) {
            WXShare.shareImagesToTimeline(context, "", files);
        } else {
            WXShare.shareImages(context, files);
        }
    }
}
