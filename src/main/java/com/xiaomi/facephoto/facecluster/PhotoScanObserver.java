/*
 * Relays face-clustering progress broadcasts from the same Context to one callback. startScan
 * registers a receiver for the progress and recommendation actions, and stopScan unregisters it.
 * Progress broadcasts store the remaining count and current paths and forward them through onScan.
 * A recommendation broadcast reports onFinished only when clustering, recommending and new-photo
 * processing are all idle. The static helpers report whether that work is running and whether the
 * first scan, cluster and recommend passes have all completed.
 */
package com.xiaomi.facephoto.facecluster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.service.NewPhotoProcessThread;

import java.util.ArrayList;

public class PhotoScanObserver {
    public interface PhotoScanHelperCallback {
        void onScan(int cntRemain, ArrayList<String> paths);
        void onFinished();
    }

    private int mCntRemain;
    private ArrayList<String> mCurPaths;
    private Context mContext;
    private PhotoScanReceiver mReceiver;
    private PhotoScanHelperCallback mCallback;

    public PhotoScanObserver(Context context) {
        mContext = context;
    }

    public void setCallback(PhotoScanHelperCallback callback) {
        mCallback = callback;
    }

    public void stopScan() {
        unregisterReceiver();
    }

    public void startScan() {
        registerReceiver();
    }

    private void registerReceiver() {
        // The null check makes repeated startScan calls register only once; the matching check in
        // unregisterReceiver makes stopScan a no-op when nothing is registered.
        if (mReceiver == null) {
            mReceiver = new PhotoScanReceiver();
            IntentFilter f = new IntentFilter();
            f.addAction("com.xiaomi.facephoto.CLUSTER_PROGRESS");
            f.addAction("action_new_photos_recommended");
            mContext.registerReceiver(mReceiver, f);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public static boolean isClusterWorking() {
        return ClusterService.isClustering() || RecommendService.isRecommending()
                || NewPhotoProcessThread.isNewPHotoProcessWorking();
    }

    public static boolean isFirstScaningDone(Context context) {
        boolean isFirstScanDone = PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstFileFullScanDone(context);
        boolean isFirstClusterDone = PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstClusterDone(context);
        boolean isFirstRecommendDone = PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstRecommendDone(context);
        // All three first-pass flags must be set; for example, a finished scan and cluster with
        // recommendation still pending gives false.
        return isFirstScanDone && isFirstClusterDone && isFirstRecommendDone;
    }

    private class PhotoScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xiaomi.facephoto.CLUSTER_PROGRESS".equals(action)) {
                // A missing count extra reads as 0, and the paths list is null when the extra is
                // absent.
                int cntRemain = intent.getIntExtra("EXTRA_CNT_UNDETECTED", 0);
                ArrayList<String> paths = intent.getStringArrayListExtra
                        ("EXTRA_CURRENT_PATHS");
                mCntRemain = cntRemain;
                mCurPaths = paths;
                if (mCallback != null) {
                    mCallback.onScan(mCntRemain, mCurPaths);
                }
            } else if ("action_new_photos_recommended".equals(action)) {
                // A recommendation broadcast that arrives while other work is still running is
                // ignored, so onFinished waits for a later broadcast that finds everything idle.
                if (!isClusterWorking() && mCallback != null) {
                    mCallback.onFinished();
                }
            }
        }
    }
}
