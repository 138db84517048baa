/*
 * Runs face detection and incremental face clustering in a started service on its own handler
 * thread. A start request carrying the cluster action queues one message, and the handler runs
 * clusterIncremental on the background thread. That method takes one undetected photo per pass,
 * broadcasts progress, and detects and stores face features. It then clusters unassigned faces
 * against the stored clusters until none remain. After the work ends, the service starts the
 * recommendation service and stops itself. The static sIsClustering flag lets other code ask
 * whether a run is in progress.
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
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.AffiliatedFaceRecord;
import com.xiaomi.facephoto.data.ClusterRecord;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverHelper;
import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;
import com.xiaomi.micloud.thrift.gallery.face.ClusterNodeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClusterService extends Service {

    private static final String TAG = "FacePhoto:ClusterService";
    /**
     * Written on the cluster thread and read through isClustering from any thread, so it is
     * volatile to make updates visible across threads.
     */
    private static volatile boolean sIsClustering;
    private HandlerThread mClusterThread;
    private CvFaceDetector mDetector;
    private CvFaceVerify mVerifier;
    private ClusterHandler mClusterHandler;

    private final static String ACTION_CLUSTER = "com.xiaomi.facephoto.CLUSTER";

    /**
     * Services are not created on devices where the face library is unsupported: the service stops
     * at once and no thread or handler is made, so mClusterHandler stays null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // SenseTime not supported
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
            return;
        } else {
            mClusterThread = new HandlerThread("HandlerThread_" + "CLUSTER");
            mClusterThread.start();
            mClusterHandler = new ClusterHandler(mClusterThread.getLooper());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Cluster destroy");

        // The thread is null when onCreate stopped early. quitSafely lets messages already due
        // finish before the looper ends.
        if (mClusterThread != null)
            mClusterThread.quitSafely();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");

        // Support is checked again here because mClusterHandler is only created when onCreate
        // found support.
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_CLUSTER.equals(action)) {
            Log.i(TAG, "ACTION_CLUSTER");
            // Dropping pending messages first collapses repeated start requests into a single
            // queued cluster run.
            mClusterHandler.removeCallbacksAndMessages(null);
            mClusterHandler.sendEmptyMessage(MSG_CLUSTER);
        }

        // START_STICKY asks the system to restart the service after it is killed. A restart may
        // deliver a null intent, which the earlier check turns into a stop.
        return START_STICKY;
    }

    private static final int MSG_CLUSTER = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class ClusterHandler extends Handler {

        private ClusterHandler(Looper loop) {
            super(loop);
        }

        /**
         * Runs on the cluster thread, so detection and clustering never block the main thread.
         * stopSelf without a start id stops the service even if newer start requests arrived
         * during the run.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLUSTER:
                    clusterIncremental();
                    RecommendService.startRecommend(ClusterService.this);
                    stopSelf();
                    break;
            }
        }
    }


    /**
     * Each pass fetches the remaining count and at most one undetected photo, then detects its
     * faces. It clusters repeatedly until the store reports no unclustered faces. The do-while
     * ends on the first pass that returns no photo, and that pass sets isClusterDone.
     */
    private void clusterIncremental() {

        sIsClustering = true;

        List<PhotoRecord> photoRecords;
        boolean isClusterDone;
        do {
            int cntUndetected = FileObserverHelper.getUndetectedPhotoRecordsCount(ClusterService.this);
            photoRecords = FileObserverHelper.getUndetectedPhotoRecords(ClusterService.this,
                    1);

            notifyClusterProgress(cntUndetected, photoRecords);

            if (photoRecords.size() > 0) {
                detectFaces(photoRecords);

                // Loops until getNotClusteredFaces returns an empty set, so its exit depends on
                // doCluster's database writes.
                while (true) {
                    HashSet<FaceFeatureRecord> notClusteredFaces =
                            ClusterDBHelper.getNotClusteredFaces(ClusterService.this);
                    if (notClusteredFaces.size() <= 0)
                        break;
                    doCluster(notClusteredFaces);
                }

                isClusterDone = false;
            } else {
                isClusterDone = true;
            }

            // Recommendation is started after every pass, so results can refresh while detection
            // is still running.
            RecommendService.startRecommend(ClusterService.this);

        } while (photoRecords != null && photoRecords.size() > 0);
        
        RecommendService.startRecommend(ClusterService.this);

        // The first cluster is marked done only after a pass found nothing left to detect and the
        // first full file scan had already finished.
        if (isClusterDone && PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstFileFullScanDone(ClusterService.this)) {
            PreferenceHelper.FirstSyncLocalPhotoHelper.setFirstClusterDone(ClusterService.this);
        }

        sIsClustering = false;
    }

    /**
     * Broadcasts the remaining undetected count and the paths being processed now. A null record
     * list is sent as an empty path list rather than omitted.
     */
    private void notifyClusterProgress(int cntUndetected,
                                       List<PhotoRecord> curRecords) {
        ArrayList<String> currentPaths = new ArrayList<>();
        if (curRecords != null) {
            for (PhotoRecord r : curRecords)
                currentPaths.add(r.getLocalFilePath());
        }

        Intent intent = new Intent("com.xiaomi.facephoto.CLUSTER_PROGRESS");
        intent.putExtra("EXTRA_CNT_UNDETECTED", cntUndetected);
        intent.putStringArrayListExtra("EXTRA_CURRENT_PATHS", currentPaths);
        sendBroadcast(intent);
    }

    /**
     * Builds the clustering inputs as follows: the new faces, plus each stored cluster's node and
     * its first features. It runs one incremental clustering call between initCluster and
     * destoryCluster, then converts every returned node back into a ClusterRecord. Each affiliated
     * face id with its priority becomes an AffiliatedFaceRecord. The cluster id is written into
     * each member face record before clusters and affiliations are saved.
     */
    private ArrayList<ClusterRecord> doCluster(HashSet<FaceFeatureRecord> notClusteredFaces) {

        Log.i(TAG,"doCluster start");

        ArrayList<ClusterFaceInfo> clusterFaces = new ArrayList<ClusterFaceInfo>();
        for (FaceFeatureRecord face : notClusteredFaces) {
            clusterFaces.add(face.toClusterFaceInfo());
        }

        ArrayList<ClusterRecord> oldClusters = ClusterDBHelper.getClustersFromDB(ClusterService.this);
        ArrayList<ClusterNodeInfo> existingNodes = new ArrayList<ClusterNodeInfo>();
        ArrayList<ClusterFaceInfo> firstFeatures = new ArrayList<ClusterFaceInfo>();
        for (ClusterRecord r : oldClusters) {
            firstFeatures.addAll(r.getFirstFeatures());
            existingNodes.add(r.toClusterNodeInfo());
        }

        ClusterInterface.initCluster();
        ArrayList<ClusterNodeInfo> nodes = ClusterInterface.runProcessIncrementCluster(
                firstFeatures, clusterFaces, existingNodes, 0);
        ClusterInterface.destoryCluster();

        ArrayList<ClusterRecord> clusters = new ArrayList<>();
        for (ClusterNodeInfo node : nodes) {
            ClusterRecord c = ClusterRecord.createFromClusterNodeInfo(node);
            clusters.add(c);
        }

        ArrayList<AffiliatedFaceRecord> affiliatedFaceRecords = new ArrayList<>();
        for (ClusterRecord r : clusters) {
            for (Long faceId : r.getAffiliatedFaces().keySet()) {
                Integer pri = r.getAffiliatedFaces().get(faceId);
                AffiliatedFaceRecord afr = AffiliatedFaceRecord.createAffiliatedFace(faceId,
                        r.getClusterId(), pri);
                affiliatedFaceRecords.add(afr);
            }

            r.updateTime = System.currentTimeMillis();
            ClusterDBHelper.updateClusterIdIntoFaceRecords(ClusterService.this, r.getFaceIds(), r.getClusterId());
        }
        ClusterDBHelper.saveClusters(ClusterService.this, clusters);
        ClusterDBHelper.saveAffiliatedFaceRecords(ClusterService.this, affiliatedFaceRecords);

        return clusters;
    }

    /**
     * Photos whose sha1 already has stored face features are skipped, so identical content in
     * several files is analysed once. The last detect time is advanced for every photo, including
     * skipped photos, photos that fail to decode, and photos with no faces.
     */
    private void detectFaces(List<PhotoRecord> photos) {
        if (photos == null || photos.size() <= 0)
            return;

        prepareCvFace();

        for (PhotoRecord photo : photos) {
            Set<FaceFeatureRecord> faceFeatureRecords = ClusterDBHelper.getFaceFeatureRecordsBySha1(this,
                            photo.getSha1());

            if (faceFeatureRecords.size() == 0) {
                File photoFile = new File(photo.getLocalFilePath());
                Bitmap bitmap = BrandUtils.decodeBitmap(photoFile);
                if (bitmap != null) {
                    CvFace[] faces = mDetector.detect(bitmap);
                    if (faces != null && faces.length > 0) {
                        Log.i(TAG,"detect faces: " + faces.length);
                        // The face index within the photo is stored with each feature, so several
                        // faces from one bitmap stay distinct.
                        for (int faceIndex = 0; faceIndex < faces.length; faceIndex++) {
                            FaceFeatureRecord ffr = FaceFeatureRecord.createFaceFeatureRecord(
                                    faceIndex, photo, faces[faceIndex],
                                    mVerifier.getFeature(bitmap, faces[faceIndex]), bitmap);
                            ClusterDBHelper.saveFaceFeature(this, ffr);
                        }
                    }
                }
            }
            PreferenceHelper.UnDetectedPhotoHelper.setLastDetectTime(this, photo.getInsertToDbTime());
        }
    }

    /**
     * Detector and verifier are created once and reused for later photos. ensureInitialized runs
     * on every call, so the license and model are checked before each detection batch.
     */
    private void prepareCvFace() {
        CvFaceManager.ensureInitialized();
        if (mDetector == null)
            mDetector = CvFaceManager.getDetector();
        if (mVerifier == null)
            mVerifier = CvFaceManager.getVerifier();
    }

    /**
     * Callers start clustering only through this method. It sets the action that onStartCommand
     * requires.
     */
    public static void startCluster(Context context) {
        Intent intent = new Intent(context, ClusterService.class);
        intent.setAction(ACTION_CLUSTER);
        context.startService(intent);
    }

    public static boolean isClustering() {
        return sIsClustering;
    }
}
