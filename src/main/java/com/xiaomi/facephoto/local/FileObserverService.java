/*
 * Background service that records camera photos in the photo table and then hands off to face
 * clustering. onCreate stops at once unless CvFaceManager reports support; otherwise it starts two
 * HandlerThreads. One runs full scans of the DCIM/Camera folder for ACTION_SCAN, and the other
 * handles single images named by a content URI for ACTION_QUERY, so a long full scan does not hold
 * up single-image work. Both paths hash files with SHA-1 and, under the shared mPhotoDbLock, look
 * the hash up before inserting. After each job, scanComplete starts clustering and stops the
 * service once neither queue has pending work.
 */
package com.xiaomi.facephoto.local;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.DebugUtils;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.facecluster.ClusterService;
import com.xiaomi.facephoto.facecluster.CvFaceManager;
import com.xiaomi.facephoto.facecluster.RecommendService;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class FileObserverService extends Service{
    /**
     * Absolute path of the camera folder on external storage, computed once when the class loads.
     */
    public static final String CAMERA_ROOT_DIR = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";

    public static final String ACTION_SCAN = "com.xiaomi.facephoto.MIDEASCAN";
    public static final String ACTION_QUERY = "com.xiaomi.facephoto.MIDEAQUERY";

    public static final String ACTION_RECOMMEND_SKIP_CLUSTER = "com.xiaomi.facephoto.RECOMMEND_SKIP_CLUSTER";


    public static final String EXTRA_IMAGE_URI = "extra_image_uri";
    public static final String EXTRA_RECOMMEND_SKIP_CLUSTER_FILE_SHA1 = "extra_recommend_skip_cluster_file_sha1";


    private ScanHandler mScanHandler;
    private HandlerThread mScanThread;

    private HandleQueryHandler mHandleQueryHandler;
    private HandlerThread mHandleQueryThread;

    /**
     * Guards the lookup-by-sha1-then-insert step in both fullScan and scanOneFile, which run on
     * different threads; without it, both could miss the same hash and insert it twice.
     */
    private final Object mPhotoDbLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();

        // With no face support the service stops before any thread or handler is created, leaving
        // those fields null.
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
            return ;
        }

        mScanThread = new HandlerThread("HandlerThread_SCAN");
        mScanThread.start();
        mScanHandler = new ScanHandler(mScanThread.getLooper());

        mHandleQueryThread = new HandlerThread("HandlerThread_HandleQuery");
        mHandleQueryThread.start();
        mHandleQueryHandler = new HandleQueryHandler(mHandleQueryThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FacePhoto:FileObserver", "onStartCommand");
        // Repeats the onCreate check because the handlers used below are not created when that
        // check fails.
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The system passes a null intent when it restarts this START_STICKY service with no
        // pending command; with no action to run, the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_SCAN.equals(action)) {
            // Full scan of the camera folder
            Log.i("FacePhoto:FileObserver", "ACTION_SCAN");
            // Removing a queued full scan before posting a new one keeps at most one pending, so a
            // burst of ACTION_SCAN intents adds only one scan after the one already running.
            mScanHandler.removeMessages(ScanHandler.MSG_FULL_SCAN);
            mScanHandler.sendEmptyMessage(ScanHandler.MSG_FULL_SCAN);
        } else if (ACTION_QUERY.equals(action)) {
            Log.i("FacePhoto:FileObserver", "ACTION_QUERY");
            String imageUriString = intent.getStringExtra(EXTRA_IMAGE_URI);

            // Single-image queries are not deduplicated: each is queued and handled in arrival
            // order on the query thread.
            Message msg = Message.obtain();
            msg.what = HandleQueryHandler.MSG_SCAN_ONE_FILE;
            msg.obj = imageUriString;
            mHandleQueryHandler.sendMessage(msg);
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on whichever handler thread just finished a job. A single-image scan also sends
     * RecommendService the skip-cluster action with that sha1, unless this is the first start.
     * Both kinds of scan then start clustering.
     */
    private void scanComplete(boolean isSkipCluster, String skipSha1) {

        if (isSkipCluster) {
            if (!PreferenceHelper.FirstStartHelper.getIsFirstStart(this)){
                Intent intent = new Intent(getApplicationContext(), RecommendService.class);
                intent.setAction(ACTION_RECOMMEND_SKIP_CLUSTER);
                intent.putExtra(EXTRA_RECOMMEND_SKIP_CLUSTER_FILE_SHA1, skipSha1);
                startService(intent);
            }
            ClusterService.startCluster(this);
        } else {
            ClusterService.startCluster(this);
        }

        // The empty branch keeps the service alive while a full scan or query is still queued,
        // because finishing that job repeats this check.
        if (mScanHandler.hasMessages(ScanHandler.MSG_FULL_SCAN) || mHandleQueryHandler.hasMessages(HandleQueryHandler.MSG_SCAN_ONE_FILE)) {
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null checks cover an early stop in onCreate; quitSafely lets each thread finish messages
        // already due before it exits.
        if (mScanThread != null) {
            mScanThread.quitSafely();
        }

        if (mHandleQueryThread != null) {
            mHandleQueryThread.quitSafely();
        }
    }

    /**
     * Runs full scans one at a time on mScanThread, starting clustering only after fullScan
     * returns.
     */
    private class ScanHandler extends Handler {

        public static final int MSG_FULL_SCAN = 1;

        private ScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FULL_SCAN:
                    fullScan();
                    scanComplete(false, null);
                    break;
                default:
            }
        }
    }

    /**
     * Runs on mHandleQueryThread; scanComplete is reached only when a sha1 was obtained, so a
     * skipped or unreadable image starts neither recommendation nor clustering and does not stop
     * the service.
     */
    private class HandleQueryHandler extends Handler {

        public static final int MSG_SCAN_ONE_FILE = 1;

        private HandleQueryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_ONE_FILE:
                    String imageUriString = (String) msg.obj;
                    String fileSha1 = scanOneFile(imageUriString);
                    if (!TextUtils.isEmpty(fileSha1)) {
                        scanComplete(true, fileSha1);
                    } else {
                        Log.w("FacePhoto:FileObserver", "scanOneFile sha1 null, stop recommend");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hashes each jpg, jpeg or png file directly inside the camera folder, without recursing, and
     * skips gallery cloud thumbnails. Every file gets the single scanTime taken at the start: an
     * unknown sha1 becomes a new record, and a known one has its syncTime refreshed. Files whose
     * hash fails or comes back empty are skipped.
     */
    private void fullScan() {

        Log.i("FacePhoto:FileObserver", "scan");

        long scanTime = System.currentTimeMillis();
        // When debug is on, stores the first clustering start time, but only if none is stored yet
        // (value 0).
        if (DebugUtils.isDebugOn() && PreferenceHelper.DebugPreference.getFirstClusterStartTime(this) == 0) {
            PreferenceHelper.DebugPreference.setFirstClusterStartTime(this, System.currentTimeMillis());
        }
        File cameraDir = new File(CAMERA_ROOT_DIR);
        // listFiles returns null when the folder cannot be listed; the scan is then skipped, but
        // the first-scan flag below is still set.
        if (cameraDir.exists() && cameraDir.listFiles() != null) {
            for (File f : cameraDir.listFiles()) {
                String path = f.getAbsolutePath();
                if (BrandUtils.isGalleryCloudThumb(path)) {
                    Log.i("FacePhoto:FileObserver","don't scan gallery cloudThumb: " + path);
                    continue;
                }
                // The extension test ignores case, so a name ending in .JPG is included while
                // videos and other types are skipped.
                String lowercasePath = path.toLowerCase();
                if (lowercasePath.endsWith(".jpg") ||
                        lowercasePath.endsWith(".jpeg") ||
                        lowercasePath.endsWith(".png")) {

                    String sha1 = null;
                    try {
                        sha1 = BrandUtils.getSHA1(new File(path));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(sha1)) {
                        continue;
                    }
                    synchronized (mPhotoDbLock) {
                        PhotoRecord photoInDb = FileObserverHelper.getPhotoBySha1FromDB(this, sha1);
                        if (photoInDb == null) {
                            PhotoRecord newPhoto = PhotoRecord.createPhotoRecord(path, sha1, true);
                            newPhoto.setSyncTime(scanTime);
                            FileObserverHelper.insertPhoto(this, newPhoto);
                        } else {
                            // A known hash only has its syncTime refreshed, and the update matches
                            // the stored record's localFilePath, so a copy under a new name
                            // refreshes the row of the first path.
                            photoInDb.setSyncTime(scanTime);
                            FileObserverHelper.updatePhotoSyncTime(GalleryAppImpl.sGetAndroidContext(), photoInDb);
                        }
                    }
                }
            }
        }

        // Set after every run, even when the folder was missing or held no images.
        PreferenceHelper.FirstSyncLocalPhotoHelper.setFirstFileFullScanDone(this);
    }

    /**
     * Resolves the content URI to a file path through the DATA column, hashes the file and inserts
     * a record only if its sha1 is new, leaving existing records untouched, unlike fullScan.
     * Returns the sha1 even for a known photo. It returns null or empty when the URI has no row,
     * the path is empty or a cloud thumbnail, or hashing fails.
     */
    private String scanOneFile(String imageUriString) {

        String path = null;
        String sha1 = null;

        long scanTime = System.currentTimeMillis();
        Uri imageUri = Uri.parse(imageUriString);
        ContentResolver contentResolver = GalleryAppImpl.sGetAndroidContext().getContentResolver();

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(imageUri, null, null, null, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(path) || BrandUtils.isGalleryCloudThumb(path)) {
            // sha1 has not been computed yet, so this returns null.
            return sha1;
        }

        try {
            sha1 = BrandUtils.getSHA1(new File(path));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sha1)) {
            return sha1;
        }
        // Uses the same lock as fullScan, so a full scan on the other thread cannot insert this
        // hash between the lookup and the insert.
        synchronized (mPhotoDbLock) {
            PhotoRecord photoInDb = FileObserverHelper.getPhotoBySha1FromDB(GalleryAppImpl.sGetAndroidContext(), sha1);
            if (photoInDb == null) {
                Log.i("FacePhoto:FileObserver", "new photo: path: " + path + " sha1: " + sha1);
                PhotoRecord newPhoto = PhotoRecord.createPhotoRecord(path, sha1, true);
                newPhoto.setSyncTime(scanTime);
                FileObserverHelper.insertPhoto(GalleryAppImpl.sGetAndroidContext(), newPhoto);
            }
        }
        return sha1;
    }

    /**
     * Starts the service with ACTION_SCAN, which queues one full scan of the camera folder.
     */
    public static final void startFileObserver(Context context) {

        Intent intent = new Intent(context, FileObserverService.class);
        intent.setAction(ACTION_SCAN);
        context.startService(intent);
    }

}
