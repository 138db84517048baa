/*
 * Runs a background service that computes and saves face features for each friend record, or the
 * signed-in account's own record, that has none yet. A start intent posts a scan message to a
 * handler on a dedicated HandlerThread. The handler runs downloadAndScan and stops the service
 * once no further scan message is queued. Each face image download blocks the handler thread on a
 * latch until the image loader reports success or failure; features then come from the detector
 * and verifier that prepare sets up. After a non-empty friend list is processed, it marks the
 * first friend fetch as done and starts the file observer service.
 */
package com.xiaomi.facephoto.facecluster;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cv.faceapi.CvFace;
import com.cv.faceapi.CvFaceDetector;
import com.cv.faceapi.CvFaceVerify;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForBitmapListener;
import com.nostra13.universalimageloader.core.listener.SimpleLoadForBitmapListener;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import miui.cloud.common.XWrapper;

public class FriendFaceScanService extends Service {
    private static final String TAG = "FacePhoto:FriendFaceScanService";
    private static final String ACTION_FRIEND_FACE_SCAN = "com.xiaomi.facephoto.FRIEND_FACE_SCAN";
    private static final int MSG_FRIEND_FACE_SCAN = 0x01;

    private HandlerThread mThread;
    private CvFaceDetector mDetector;
    private CvFaceVerify mVerifier;
    private Object mSync = new Object();

    private FriendFaceScanHandler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // When the face library is unsupported, no thread or handler is created and the service
        // stops at once; onStartCommand repeats this check before it touches mHandler.
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
        } else {
            mThread = new HandlerThread("HandlerThread_FRIEND_FACE_SCAN");
            mThread.start();
            mHandler = new FriendFaceScanHandler(mThread.getLooper());
        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "FriendFaceScanService destroy");
        if (mThread != null) {
            // quitSafely lets a scan message that is already due finish before the looper exits.
            mThread.quitSafely();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // START_STICKY is kept only when a scan can run; a null intent, which a sticky restart can
        // deliver, or an unsupported library returns START_NOT_STICKY and stops the service.
        int result = START_STICKY;
        if (!CvFaceManager.isSenceTimeSupported()) {
            result = START_NOT_STICKY;
            stopSelf();
        } else if (intent == null) {
            result = START_NOT_STICKY;
            stopSelf();
        } else {
            String action = intent.getAction();
            if (ACTION_FRIEND_FACE_SCAN.equals(action)) {
                Log.d(TAG, "ACTION_FRIEND_FACE_SCAN");
                // Removing the pending message first collapses several start requests into one
                // queued scan; a request made during a running scan leaves exactly one more pass
                // queued.
                mHandler.removeMessages(MSG_FRIEND_FACE_SCAN);
                mHandler.sendEmptyMessage(MSG_FRIEND_FACE_SCAN);
            }
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendFaceScanService.class);
        intent.setAction(ACTION_FRIEND_FACE_SCAN);
        context.startService(intent);
    }

    private class FriendFaceScanHandler extends Handler {
        private FriendFaceScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRIEND_FACE_SCAN:
                    downloadAndScan();
                    break;
            }
            // The service stops only if no scan was queued while this one ran, so a start request
            // that arrives mid-scan keeps it alive for the next pass.
            if (!mHandler.hasMessages(MSG_FRIEND_FACE_SCAN)) {
                stopSelf();
            }
        }
    }

    private void downloadAndScan() {
        prepare();

        Context context = GalleryAppImpl.sGetAndroidContext();
        List<FriendsInfoRecord> friendsInforRecords = FaceShareManager.getAllFriendsInfo(context);
        // A null or empty list only logs a warning: the first-fetch flag is not set and the file
        // observer is not started.
        if (friendsInforRecords != null && friendsInforRecords.size() != 0) {
            for (FriendsInfoRecord friendsInfoRecord : friendsInforRecords) {
                if (friendsInfoRecord.isFriend() || String.valueOf(friendsInfoRecord.userId)
                        .equals(BrandUtils.getXiaomiAccount().name)) {
                    long userId = friendsInfoRecord.userId;
                    // Records that already hold features are skipped, so each user's image is
                    // downloaded and analysed at most once per stored record.
                    if (friendsInfoRecord.faceFeatures == null) {
                        Bitmap faceBitmap = fetchFaceFromServerSync(userId);
                        // A null bitmap means the download failed or the wait was interrupted; the
                        // record is left without features, so a later scan tries it again.
                        if (faceBitmap != null) {
                            byte[] faceFeatures = recognizeFaceFromBitmap(mDetector, mVerifier,
                                    faceBitmap, userId);
                            // The features are null when no face is found, and that null is both
                            // assigned to the record and passed to saveFriendFaceFeature.
                            friendsInfoRecord.faceFeatures = faceFeatures;
                            FaceShareManager.saveFriendFaceFeature(userId, faceFeatures);
                        }
                    }
                }
            }
            Log.v(TAG, "Successfully fetched and saved friend face features");

            PreferenceHelper.FirstSyncLocalPhotoHelper.setFriendFirstFetchDone(this);
            FileObserverService.startFileObserver(this);
        } else {
            Log.w(TAG, "fetch friends failed " +
                    "friendsInforRecords = " + friendsInforRecords);
        }
    }

    private void prepare() {
        // The detector and verifier are fetched on the first scan and reused by later scans.
        CvFaceManager.ensureInitialized();
        if (mDetector == null) {
            mDetector = CvFaceManager.getDetector();
        }
        if (mVerifier == null) {
            mVerifier = CvFaceManager.getVerifier();
        }
    }

    private byte[] recognizeFaceFromBitmap(CvFaceDetector detector,
                                           CvFaceVerify verify, Bitmap bitmap, long uid) {
        // Detection and feature extraction work on a mutable ARGB_8888 copy rather than on the
        // downloaded bitmap.
        Bitmap bitmapCopy = getBitmapCopy(bitmap);
        // mSync makes concurrent calls on this service use the detector and verifier one at a
        // time.
        synchronized (mSync) {
            CvFace[] faces = detector.detect(bitmapCopy);
            byte[] features = null;
            if (faces == null || faces.length == 0) {
                Log.e(TAG, "recognize friend face failed" +
                        " or face length is 0, userId: " + uid);
            } else {
                // With several faces, only faces[0] is used, so a group photo yields the features
                // of whichever face the detector lists first.
                if (faces.length > 1) {
                    Log.w(TAG, "multiple face detected, use first face. userId: " + uid);
                }
                features = verify.getFeature(bitmapCopy, faces[0]);
                bitmapCopy.recycle();
            }
            return features;
        }
    }

    private static Bitmap getBitmapCopy(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Bitmap fetchFaceFromServerSync(final long userId) {

        // A count of one means whichever callback fires first releases the waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final XWrapper<Bitmap> pendingBitmap = new XWrapper<Bitmap>();
        LoadForBitmapListener listener = new SimpleLoadForBitmapListener() {
            @Override
            public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                pendingBitmap.set(loadedImage);
                latch.countDown();
            }

            @Override
            public void onLoadingFailed(String imageUri, FailReason failReason) {
                Log.w(TAG, "onLoadingFailed, userId = " + userId);
                latch.countDown();
            }
        };
        // The result arrives only through the listener, so the method waits on the latch below
        // rather than reading a return value.
        KetaImageLoader.loadFriendDetectFaceBitmap(userId, 320, 320, listener);

        try {
            // The wait has no timeout; if the thread is interrupted, it falls through and returns
            // whatever has been set, possibly nothing.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns null after a failed load because the wrapper is set only in onLoadingComplete.
        return pendingBitmap.get();
    }
}
