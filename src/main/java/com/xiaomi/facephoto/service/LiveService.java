/*
 * Background service that, on the process-new-photos command, swaps any running
 * NewPhotoProcessThread for a fresh one, and stops itself whenever
 * CvFaceManager.isSenceTimeSupported() is false. The swap runs on a short helper thread that locks
 * the service, so overlapping commands cannot both start workers. The old worker is interrupted
 * and joined before its successor starts.
 */
package com.xiaomi.facephoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.facecluster.CvFaceManager;

public class LiveService extends Service {

    /**
     * Current worker; read and replaced only while holding the service lock.
     */
    private NewPhotoProcessThread mNewPhotoProcessThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A null intent yields a null action, so nothing runs.
        String action = intent == null ? null : intent.getAction();

        if ("com.xiaomi.facephoto.service.CMD_PROCESS_NEWPHOTOS".equals(action)) {
            doNewPhotoRecommend();
        }
        return START_NOT_STICKY;
    }

    private void doNewPhotoRecommend() {
        new Thread() {
            @Override
            public void run() {
                // The join happens here rather than in onStartCommand, so the main thread never
                // waits for the old worker to finish.
                synchronized (LiveService.this) {
                    if (mNewPhotoProcessThread != null) {
                        mNewPhotoProcessThread.interrupt();
                        try {
                            mNewPhotoProcessThread.join();
                        } catch (InterruptedException e) {
                            Log.e("LiveService", "", e);
                        }
                    }
                    mNewPhotoProcessThread = new NewPhotoProcessThread();
                    mNewPhotoProcessThread.start();
                }
            }
        }.start();
    }
}
