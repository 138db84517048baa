/*
 * Downloads one picture's original for BigImageDownloadManager on a CloudTask worker thread and
 * reports each stage back to the manager. The order is onStart after the connection wait, onData
 * while bytes arrive, then onFinished, onFailed or onStopped. The bytes land in mTmp, and only a
 * successful rename moves them to mTarget. mTmp is deleted when the task is cancelled or an
 * exception is thrown.
 */
package com.xiaomi.facephoto.brand.task;

import com.xiaomi.facephoto.brand.sybedor.ImageKssMaster;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.util.EventHandler;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.io.File;

/**
 * Downloads one original picture into mTarget through a temporary file. A paused task is run
 * again by BigImageDownloadManager when the network it needs comes back.
 */
public class BigImageDownloadTask extends CloudTask {
    public boolean mUserCancel;
    final long mImgId;
    final long mCircleId;
    final int mType;
    final File mTarget;
    final File mTmp;
    /** Waits for Wi-Fi; false once the user allowed mobile data. */
    final boolean mWifiOnly;
    final BigImageDownloadManager.BigImageDownloadListener mListener;
    volatile boolean mPaused;
    private final BigImageDownloadManager mManager;

    BigImageDownloadTask(BigImageDownloadManager manager, long imgId, long circleId, int type, File target, File tmp,
                         boolean wifiOnly, BigImageDownloadManager.BigImageDownloadListener listener) {
        mManager = manager;
        mImgId = imgId;
        mCircleId = circleId;
        mType = type;
        mTarget = target;
        mTmp = tmp;
        mWifiOnly = wifiOnly;
        mListener = listener;
    }

    /**
     * The flag is ignored, so both forms end in the no-argument cancel().
     */
    public void cancel(boolean mayInterruptIfRunning) {
        cancel();
    }

    @Override
    protected void execute() {
        try {
            EventHandler handler = EventHandler.getInstance();
            if (handler != null) {
                // This wait comes before onStart, so the manager hears of the start only after it.
                // When EventHandler has no instance, the download goes ahead at once.
                handler.waitForConnectIfNeed(mWifiOnly);
            }
            mManager.onStart(this);
            KetaSyncItem item = new KetaSyncItem();
            item.imgId = String.valueOf(mImgId);
            item.circleId = String.valueOf(mCircleId);
            // Both parent folders are created first: mTmp needs one to be written, and mTarget
            // needs one for the rename to succeed.
            mTmp.getParentFile().mkdirs();
            mTarget.getParentFile().mkdirs();
            ImageKssMaster.download(item, mTmp, new MiCloudFileListener() {
                @Override
                public void onDataSended(long pos, long total) {
                }

                @Override
                public void onDataReceived(long pos, long total) {
                    mManager.onData(BigImageDownloadTask.this, pos, total);
                }
            });
            // A cancel during the download is routed into the InterruptedException path. A
            // cancelled task therefore reports onStopped and drops its partial temp file instead
            // of publishing it.
            if (isCancelled()) {
                throw new InterruptedException();
            }
            if (mTmp.renameTo(mTarget)) {
                mManager.onFinished(this);
            } else {
                // A failed rename is reported with the same code 1 as a download error.
                mManager.onFailed(this, 1);
            }
        } catch (InterruptedException e) {
            mTmp.delete();
            mManager.onStopped(this);
        } catch (Exception e) {
            // Any other failure is logged with the image id, and the partial temp file is removed
            // before the manager is told.
            XLogger.log("download " + mImgId + " failed: " + e);
            mTmp.delete();
            mManager.onFailed(this, 1);
        }
    }
}
