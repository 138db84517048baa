/*
 * Runs face recommendation in the background as a started Service, matching faces found in local
 * photos against the face features of friends and of circle collect records. Two intents drive it:
 * one for a full pass over every clustered face, and one for a single photo given by its SHA-1.
 * Each kind of request runs on its own HandlerThread, so one pass never blocks the other or the
 * main thread. Every pass saves friend, perhaps, stranger and circle recommendation records, then
 * sends a finished broadcast. The service stops itself once neither handler has a queued request.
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
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.FaceCircleRecommendRecord;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.FaceFriendPerhapsRecord;
import com.xiaomi.facephoto.data.FaceFriendRecommendRecord;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverHelper;
import com.xiaomi.facephoto.util.UUIDGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecommendService extends Service {

    private static final String TAG = "FacePhoto:RecommendService";

    /**
     * Volatile because the recommend thread writes it while isRecommending may be read from any
     * thread; only the full pass sets it.
     */
    private static volatile boolean sIsRecommending;

    /**
     * A score of at least 0.65 is a match. Callers test the match threshold first, so 0.47 to just
     * under 0.65 counts as perhaps: 0.70 is a match, 0.50 is perhaps, 0.40 is neither.
     */
    private static final float THRESHOLD_FACE_MATCH = 0.65f;
    private static final float THRESHOLD_FACE_PERHAPS = 0.47f;

    private static final String ACTION_RECOMMEND = "com.xiaomi.facephoto.RECOMMEND";

    private static final String ACTION_RECOMMEND_SKIP_CLUSTER = "com.xiaomi.facephoto.RECOMMEND_SKIP_CLUSTER";

    /**
     * Carries the SHA-1 of the photo that the single-photo pass should process.
     */
    private static final String EXTRA_RECOMMEND_SKIP_CLUSTER_FILE_SHA1 = "extra_recommend_skip_cluster_file_sha1";

    /**
     * Broadcast after each finished pass, whichever handler ran it.
     */
    private static final String ACTION_RECOMMEND_FINISHED = "com.xiaomi.facephoto.facecluster.ACTION_RECOMMEND_FINISHED";

    /**
     * Each thread has a matching handler. Both stay null when face support is missing, because
     * onCreate then stops before creating them.
     */
    private HandlerThread mRecommendThread;
    private RecommendHandler mRecommendHandler;
    private HandlerThread mRecommendSkipClusterThread;
    private RecommendSkipClusterHandler mRecommendSkipClusterHandler;
    /**
     * These are filled lazily by prepareCvFace. The SkipCluster pair is what the single-photo
     * thread uses for detection and comparison.
     */
    private CvFaceDetector mDetector;
    private CvFaceVerify mVerifier;
    private CvFaceDetector mDetectorSkipCluster;
    private CvFaceVerify mVerifierSkipCluster;

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Without face support the service stops at once, and neither thread nor handler is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
        } else {
            mRecommendThread = new HandlerThread("HandlerThread_RECOMMEND");
            mRecommendThread.start();
            mRecommendHandler = new RecommendHandler(mRecommendThread.getLooper());

            mRecommendSkipClusterThread = new HandlerThread("HandlerThread_RECOMMEND_SKIP_CLUSTER");
            mRecommendSkipClusterThread.start();
            mRecommendSkipClusterHandler = new RecommendSkipClusterHandler(mRecommendSkipClusterThread.getLooper());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        if (!CvFaceManager.isSenceTimeSupported()) {
            stopSelf();
        } else {
            // A null intent means the system restarted the sticky service with nothing to deliver,
            // so it just stops.
            if (intent == null) {
                stopSelf();
            } else {
                String action = intent.getAction();
                if (ACTION_RECOMMEND.equals(action)) {
                    Log.i(TAG, "ACTION_RECOMMEND");
                    // Removing any queued full-pass message before sending a new one folds
                    // repeated requests into one pending pass. A pass that is already running is
                    // not affected.
                    mRecommendHandler.removeMessages(RecommendHandler.MSG_ID_RECOMMEND);
                    mRecommendHandler.sendEmptyMessage(RecommendHandler.MSG_ID_RECOMMEND);
                } else if (ACTION_RECOMMEND_SKIP_CLUSTER.equals(action)) {
                    Log.i(TAG, "ACTION_RECOMMEND_SKIP_CLUSTER");
                    String fileSha1 = intent.getStringExtra(EXTRA_RECOMMEND_SKIP_CLUSTER_FILE_SHA1);
                    // Single-photo requests are not folded: each one is queued with its own SHA-1,
                    // so every photo gets its own pass.
                    Message msg = Message.obtain();
                    msg.what = RecommendSkipClusterHandler.MSG_ID_RECOMMEND;
                    msg.obj = fileSha1;
                    mRecommendSkipClusterHandler.sendMessage(msg);
                }
                // Any non-null intent with support present returns START_STICKY, even one with an
                // unknown action.
                return START_STICKY;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecommendThread != null) {
            mRecommendThread.quitSafely();
        }
        if (mRecommendSkipClusterThread != null) {
            mRecommendSkipClusterThread.quitSafely();
        }
    }

    /**
     * Returns false only when the new-user state can't be found, and no database writes happen
     * before that point. The handler then skips the broadcast and the stop. Otherwise it runs the
     * friend, stranger and circle stages in that order and returns true.
     */
    private boolean buildRecommend() {
        boolean firstClusterDone = PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstClusterDone(this);
        boolean firstRecommendDone = PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstRecommendDone(this);
        // auto send or not
        boolean isAutoSend = false;
        // Automatic sending applies only once both the first cluster and the first recommend have
        // been done.
        if (firstClusterDone && firstRecommendDone) {
            isAutoSend = true;
        }
        boolean firstFriendFetchDone = PreferenceHelper.FirstSyncLocalPhotoHelper.isFriendFirstFetchDone(this);
        List<FriendsInfoRecord> friendsInfoRecords = FaceShareHelper.getAllFriendsInfoFromDb(this);
        // The new-user flag is cached in preferences. When it is missing, the helper is asked, and
        // only a non-null answer is stored, so a failed lookup is tried again on the next pass.
        Boolean isNewKetaUser = PreferenceHelper.FirstSyncLocalPhotoHelper.getIsSelfNewKetaUser(this);
        if (isNewKetaUser == null) {
            isNewKetaUser = RecommendHelper.isSelfNewKetaUser(this);
            if (isNewKetaUser != null) {
                PreferenceHelper.FirstSyncLocalPhotoHelper.setIsSelfNewKetaUser(this, isNewKetaUser);
            }
        }

        if (isNewKetaUser == null) {
            Log.w(TAG, "Can not get is new state, maybe network poor" );
            return false;
        }

        // A new user always gets automatic sending, whatever the first-run flags say.
        if (isNewKetaUser) {
            isAutoSend = true;
        }

        Iterator<FriendsInfoRecord> iterator = friendsInfoRecords.iterator();
        while (iterator.hasNext()) {
            FriendsInfoRecord friend = iterator.next();
            // Keeps friends and the own account and drops everyone else. When not auto-sending,
            // each kept user is flagged so that their first recommendations are created with
            // isSent set.
            if (friend.isFriend() || String.valueOf(friend.userId).equals(BrandUtils.getXiaomiAccount().name)) {
                if (!isAutoSend) {
                    PreferenceHelper.FriendFirstRecommendPref.setFirstGetFriendFaceNull(this, friend.userId);
                }
            } else {
                iterator.remove();
            }
        }

        // Loads the current face data and the recommendations made so far, as per-friend maps of
        // face ids and cluster ids. Faces with no recommendation yet are compared first: each one
        // that matches a friend adds its cluster to that friend's cluster set.
        List<FaceFeatureRecord> faces = ClusterDBHelper.getAllFaceFeatureRecords(this);
        HashMap<Long, HashSet<Long>> recommendFriendFaceMap = RecommendHelper.getRecommendFriendFaceMap(this);
        HashMap<Long, HashSet<String>> recommendFriendClusterMap = RecommendHelper.getRecommendFriendClusterMap(this);
        HashMap<Long, HashSet<String>> perhapsFriendClusterMap = RecommendHelper.getPerhapsFriendClusterMap(this);
        List<FaceFeatureRecord> notRecommendFaces = RecommendHelper.getNotRecommendFaces(this);
        for (FaceFeatureRecord notRecommendFace : notRecommendFaces) {
            if (notRecommendFace.clusterId != null) {
                for (FriendsInfoRecord friend : friendsInfoRecords) {
                    if (friend.faceFeatures != null) {
                        HashSet<String> clusterSet = recommendFriendClusterMap.get(friend.userId);
                        // A cluster already linked to this friend is not scored again, which saves
                        // a comparison for each face of a known cluster.
                        if (clusterSet != null && clusterSet.contains(notRecommendFace.clusterId)) {
                            // already added, pass
                            continue;
                        }
                        float score = getFaceMatchScore(notRecommendFace.faceFeature, friend.faceFeatures, false);
                        if (isFaceMatch(score)) {
                            if (clusterSet == null) {
                                clusterSet = new HashSet<>();
                                recommendFriendClusterMap.put(friend.userId, clusterSet);
                            }
                            clusterSet.add(notRecommendFace.clusterId);
                        }
                    }
                }
            }
        }

        // Second pass over every face: once any face of a cluster matches, all faces of that
        // cluster are recommended. Faces whose dbId is already in recommendedFaceIds are skipped,
        // which keeps a face from being recommended twice to the same friend.
        for (FriendsInfoRecord friend : friendsInfoRecords) {
            if (friend.faceFeatures != null) {
                HashSet<String> clusterSet = recommendFriendClusterMap.get(friend.userId);
                HashSet<Long> recommendedFaceIds = recommendFriendFaceMap.get(friend.userId);
                HashSet<String> perhapsSet = perhapsFriendClusterMap.get(friend.userId);
                // Holds the best perhaps score for each cluster and is rebuilt for each friend.
                // Only clusters scored in this pass get an entry here.
                HashMap<String, Float> perhapsScoreMap = new HashMap<>();
                if (clusterSet == null) {
                    clusterSet = new HashSet<>();
                    recommendFriendClusterMap.put(friend.userId, clusterSet);
                }
                if (recommendedFaceIds == null) {
                    recommendedFaceIds = new HashSet<>();
                    recommendFriendFaceMap.put(friend.userId, recommendedFaceIds);
                }
                // A new perhaps set is kept only as a local and is never put back into the map.
                if (perhapsSet == null) {
                    perhapsSet = new HashSet<>();
                }
                for (FaceFeatureRecord face : faces) {
                    String clusterId = face.clusterId;
                    // Once one face puts a cluster into clusterSet, the cluster's other faces are
                    // no longer scored.
                    if (clusterId != null && !clusterSet.contains(clusterId)) {
                        float score = getFaceMatchScore(friend.faceFeatures, face.faceFeature, false);
                        if (isFaceMatch(score)) {
                            clusterSet.add(face.clusterId);
                        } else if (isFacePerhaps(score)) {
                            perhapsSet.add(face.clusterId);
                            float recordedScore = 0;
                            // Keeps the highest score in a cluster. If two of its faces score 0.50
                            // and 0.58, the cluster is stored with 0.58.
                            if (perhapsScoreMap.containsKey(face.clusterId)) {
                                recordedScore = perhapsScoreMap.get(face.clusterId);
                            }
                            if (score > recordedScore) {
                                perhapsScoreMap.put(face.clusterId, score);
                            }
                        }
                    }
                }
                ArrayList<FaceFriendRecommendRecord> records = new ArrayList<>();
                ArrayList<FaceFriendPerhapsRecord> perhapsRecords = new ArrayList<>();
                boolean firstGetFriendFaceNull = PreferenceHelper.FriendFirstRecommendPref.isFirstGetFriendFaceNull(this, friend.userId);

                // Starts from the flag set earlier for friends when auto-send was off. A new user
                // forces false. A friend whose config turns auto-send off forces true, and this
                // wins over the new-user rule.
                boolean isSent = firstGetFriendFaceNull;
                if (isNewKetaUser) {
                    // new user always isSent = false
                    isSent = false;
                }
                if (friend.getUserConfig() != null) {
                    if (!friend.getUserConfig().isAutoSend()) {
                        isSent = true;
                    }
                }

                for (FaceFeatureRecord face : faces) {
                    if (face.clusterId != null && clusterSet.contains(face.clusterId)
                            && !recommendedFaceIds.contains(face.dbId)) {
                        FaceFriendRecommendRecord record = FaceFriendRecommendRecord.createFaceFriendRecommendRecord(friend,
                                face, 1, isSent);
                        // The face id is recorded so the same face can't get a second record for
                        // this friend later in the pass or in later passes.
                        recommendedFaceIds.add(face.dbId);
                        records.add(record);
                    } else if (face.clusterId != null && perhapsSet.contains(face.clusterId) &&
                            perhapsScoreMap.containsKey(face.clusterId)) {
                        FaceFriendPerhapsRecord record = FaceFriendPerhapsRecord.createFaceFriendPerhapsRecord(friend,
                                face, perhapsScoreMap.get(face.clusterId));
                        perhapsRecords.add(record);
                    }
                }
                RecommendHelper.saveFaceFriendRecommendRecordsToDB(this, records);
                RecommendHelper.saveFaceFriendPerhapsRecordsToDB(this, perhapsRecords);
                // The flag is cleared after saving, so it only shapes this friend's first batch of
                // records.
                if (firstGetFriendFaceNull) {
                    // remove firstGetFriendFaceNull state
                    PreferenceHelper.FriendFirstRecommendPref.removeFirstGetFriendFaceNull(this, friend.userId);
                }
            }
        }
        // stranger part
        RecommendHelper.deleteNotStrangerRecommend(this);
        // Re-reads the unrecommended faces after the friend records are saved, so the list
        // reflects those saves. Each face that has a cluster gets a record with no friend, marked
        // sent when auto-sending is off.
        notRecommendFaces = RecommendHelper.getNotRecommendFaces(this);
        ArrayList<FaceFriendRecommendRecord> records = new ArrayList<>();
        for (FaceFeatureRecord face : notRecommendFaces) {
            if (face.clusterId != null) {
                FaceFriendRecommendRecord record = FaceFriendRecommendRecord.createFaceFriendRecommendRecord(null,
                        face, 1, !isAutoSend);
                records.add(record);
            }
        }
        RecommendHelper.saveFaceFriendRecommendRecordsToDB(this, records);

        //circle part
        HashMap<Long, HashSet<Long>> circleCollectFaceRecordMap = RecommendHelper.getRecommendCircleCollectFaceMap(this);
        HashMap<Long, HashSet<String>> circleCollectFaceClusterMap = RecommendHelper.getRecommendCircleCollectClusterMap(this);
        List<FaceFeatureRecord> notRecommendCircleCollectFaces = RecommendHelper.getNotRecommendCircleCollectFaces(this);
        List<CircleRecord> circleList = FaceShareHelper.getCircleRecords();
        // Circles are fetched only when the list is empty but not null; a null list skips the
        // fetch.
        if (circleList != null && circleList.size() == 0) {
            FaceShareManager.getCircles(this);
        }
        List<CircleCollectFacesRecord> circleCollectFacesRecords = FaceShareHelper.getAllCircleCollectFacesRecords(this);
        // Works the same way as the first friend stage, but scores with CvFaceManager.compare on
        // float features instead of the verifier.
        for (FaceFeatureRecord notRecommendCircleCollectFace : notRecommendCircleCollectFaces) {
            if (notRecommendCircleCollectFace.clusterId != null) {
                for (CircleCollectFacesRecord circleCollectFacesRecord : circleCollectFacesRecords) {
                    if (circleCollectFacesRecord.getFaceFeatures() != null) {
                        HashSet<String> clusterSet = circleCollectFaceClusterMap.get(circleCollectFacesRecord.getCollectId());
                        if (clusterSet != null && clusterSet.contains(notRecommendCircleCollectFace.clusterId)) {
                            // already added, pass
                            continue;
                        }
                        float score = CvFaceManager.compare(CvFaceManager.getFloatFeature(notRecommendCircleCollectFace.faceFeature), circleCollectFacesRecord.getFaceFeatures());
                        if (isFaceMatch(score)) {
                            if (clusterSet == null) {
                                clusterSet = new HashSet<>();
                                circleCollectFaceClusterMap.put(circleCollectFacesRecord.getCollectId(), clusterSet);
                            }
                            clusterSet.add(notRecommendCircleCollectFace.clusterId);
                        }
                    }
                }
            }
        }

        // Like the friend stage, each collect record gathers matching clusters from all faces. It
        // then creates one record for every face in those clusters that this collect id has not
        // already recommended.
        for (CircleCollectFacesRecord circleCollectFacesRecord : circleCollectFacesRecords) {
            if (circleCollectFacesRecord.getFaceFeatures() != null) {
                HashSet<String> clusterSet = circleCollectFaceClusterMap.get(circleCollectFacesRecord.getCollectId());
                HashSet<Long> recommendedFaceIds = circleCollectFaceRecordMap.get(circleCollectFacesRecord.getCollectId());

                if (clusterSet == null) {
                    clusterSet = new HashSet<>();
                    circleCollectFaceClusterMap.put(circleCollectFacesRecord.getCollectId(), clusterSet);
                }
                if (recommendedFaceIds == null) {
                    recommendedFaceIds = new HashSet<>();
                    circleCollectFaceRecordMap.put(circleCollectFacesRecord.getCollectId(), recommendedFaceIds);
                }

                for (FaceFeatureRecord face : faces) {
                    String clusterId = face.clusterId;
                    if (clusterId != null && !clusterSet.contains(clusterId)) {
                        float score = CvFaceManager.compare(circleCollectFacesRecord.getFaceFeatures(), CvFaceManager.getFloatFeature(face.faceFeature));
                        if (isFaceMatch(score)) {
                            clusterSet.add(face.clusterId);
                        }
                    }
                }
                ArrayList<FaceCircleRecommendRecord> circleRecommendRecords = new ArrayList<>();
                // Circle auto-send needs global auto-send, auto-send on the record, and a record
                // that is not being recommended for the first time. With global auto-send on, a
                // first-time record still gets its records created with isSent true.
                boolean isCircleAutoSend = isAutoSend;
                if (isCircleAutoSend) {
                    if (!circleCollectFacesRecord.isAutoSend() || circleCollectFacesRecord.isFirstTimeRecommend()) {
                        isCircleAutoSend = false;
                    }
                }
                // This runs before the records are built. isCircleAutoSend has already captured
                // the first-time state this pass depends on.
                FaceShareHelper.updateFaceCircleRecommendRecordFirstTimeRecommend(this, circleCollectFacesRecord.getCollectId());
                for (FaceFeatureRecord face : faces) {
                    if (face.clusterId != null && clusterSet.contains(face.clusterId)
                            && !recommendedFaceIds.contains(face.dbId)) {
                        FaceCircleRecommendRecord record = FaceCircleRecommendRecord.createFaceCircleRecommendRecord(circleCollectFacesRecord.getCollectId(),
                                circleCollectFacesRecord.getCircleId(), face, !isCircleAutoSend );
                        recommendedFaceIds.add(face.dbId);
                        circleRecommendRecords.add(record);
                    }
                }
                RecommendHelper.saveFaceCircleRecommendRecordsToDB(this, circleRecommendRecords);
            }
        }

        Log.i(TAG, "buildRecommend finish");
        // The first recommend is marked done only if the first friend fetch and first cluster were
        // both done when the pass began. The new-user flag is cleared locally only when the helper
        // reports success.
        if (firstFriendFetchDone && firstClusterDone) {
            if (isNewKetaUser) {
                boolean suc = RecommendHelper.setSelfNewKetaUserIfNeed(this);
                if (suc) {
                    PreferenceHelper.FirstSyncLocalPhotoHelper.setIsSelfNewKetaUser(this, false);
                }
            }
            PreferenceHelper.FirstSyncLocalPhotoHelper.setFirstRecommendDone(this);
        }
        return true;
    }

    /**
     * Handles a single photo without using clustering across photos. If the photo has no stored
     * faces, they are detected and saved, each with a fresh UUID cluster id, so every face forms
     * its own cluster. It then reloads the faces. If the bitmap can't be decoded, the face set
     * stays empty, and no records are made.
     */
    private void buildRecommendSkipCluster(String fileSha1) {
        Set<FaceFeatureRecord> faces = ClusterDBHelper.getFaceFeatureRecordsBySha1(this, fileSha1);
        PhotoRecord photo = FileObserverHelper.getPhotoBySha1FromDB(this, fileSha1);
        if (faces.size() == 0) {
            prepareCvFace();
            File fromFile = new File(photo.getLocalFilePath());
            Bitmap bmp = BrandUtils.decodeBitmap(fromFile);
            if (bmp != null) {

                CvFace[] cvFaces = mDetectorSkipCluster.detect(bmp);

                if (cvFaces != null && cvFaces.length > 0) {
                    for (CvFace cvFace : cvFaces) {
                        FaceFeatureRecord ffr = FaceFeatureRecord.createFaceFeatureRecord(0, photo, cvFace,
                                mVerifierSkipCluster.getFeature(bmp, cvFace), bmp);
                        ffr.clusterId = UUIDGenerator.genUUID();
                        ClusterDBHelper.saveFaceFeature(this, ffr);
                    }
                }
            }
            faces = ClusterDBHelper.getFaceFeatureRecordsBySha1(this, fileSha1);
        }

        List<FriendsInfoRecord> friendsInfoRecords = FaceShareHelper.getAllFriendsInfoFromDb(this);

        Iterator<FriendsInfoRecord> iterator = friendsInfoRecords.iterator();
        while (iterator.hasNext()) {
            FriendsInfoRecord friend = iterator.next();
            // Uses the same filter as the full pass: only friends and the own account are kept.
            if (!friend.isFriend() && !String.valueOf(friend.userId).equals(BrandUtils.getXiaomiAccount().name)) {
                iterator.remove();
            }
        }

        // check each friend here
        ArrayList<FaceFriendRecommendRecord> faceMatchFriendRecommendRecords = new ArrayList<>();
        ArrayList<FaceFriendPerhapsRecord> facePerhapsFriendRecommendRecords = new ArrayList<>();
        ArrayList<FaceFriendRecommendRecord> faceStrangerRecommendRecords = new ArrayList<>();

        // Every face is compared with every friend, so one face can create records for several
        // friends. A stranger record, with no friend and isSent false, is added only when no
        // friend matched.
        for (FaceFeatureRecord face : faces) {
            boolean isMatched = false;
            for (FriendsInfoRecord friend : friendsInfoRecords) {
                if (friend.faceFeatures != null) {
                    // isSent is true only when the friend's config turns auto-send off. The
                    // first-run and new-user rules of the full pass don't apply here.
                    boolean isSent = false;
                    if (friend.getUserConfig() != null) {
                        if (!friend.getUserConfig().isAutoSend()) {
                            isSent = true;
                        }
                    }
                    float score = getFaceMatchScore(face.faceFeature, friend.faceFeatures, true);
                    if (isFaceMatch(score)) {
                        isMatched = true;
                        FaceFriendRecommendRecord record = FaceFriendRecommendRecord.createFaceFriendRecommendRecord(friend,
                                face, 1, isSent);
                        faceMatchFriendRecommendRecords.add(record);
                        Log.d(TAG, "buildRecommendSkipCluster add to DB finish: " + friend.userId);
                    } else if (isFacePerhaps(score)) {
                        FaceFriendPerhapsRecord record = FaceFriendPerhapsRecord.createFaceFriendPerhapsRecord(friend,
                                face, score);
                        facePerhapsFriendRecommendRecords.add(record);
                        Log.d(TAG, "buildRecommendSkipCluster add perhaps to DB finish: " + friend.userId);
                    }
                }
            }
            if (!isMatched) {
                FaceFriendRecommendRecord record = FaceFriendRecommendRecord.createFaceFriendRecommendRecord(null,
                        face, 1, false);
                faceStrangerRecommendRecords.add(record);
            }
        }

        // The three lists are saved in order: matched friend records, then perhaps records, then
        // stranger records.
        RecommendHelper.saveFaceFriendRecommendRecordsToDB(this, faceMatchFriendRecommendRecords);
        RecommendHelper.saveFaceFriendPerhapsRecordsToDB(this, facePerhapsFriendRecommendRecords);
        RecommendHelper.saveFaceFriendRecommendRecordsToDB(this, faceStrangerRecommendRecords);

        //circle part
        List<CircleCollectFacesRecord> circleCollectFacesRecords = FaceShareHelper.getAllCircleCollectFacesRecords(this);
        ArrayList<FaceCircleRecommendRecord> faceCircleRecommendRecords = new ArrayList<FaceCircleRecommendRecord>();

        // Each face is checked against every circle collect record that has features, and every
        // match creates a record. isSent is the opposite of the record's auto-send setting.
        for (FaceFeatureRecord face : faces) {
            for (CircleCollectFacesRecord circleCollectFacesRecord : circleCollectFacesRecords) {
                if (circleCollectFacesRecord.getFaceFeatures() != null) {
                    boolean isSent = false;
                    if (!circleCollectFacesRecord.isAutoSend()) {
                        isSent = true;
                    }
                    float score = CvFaceManager.compare(CvFaceManager.getFloatFeature(face.faceFeature), circleCollectFacesRecord.getFaceFeatures());
                    if (isFaceMatch(score)) {
                        FaceCircleRecommendRecord faceCircleRecommendRecord = FaceCircleRecommendRecord.
                                createFaceCircleRecommendRecord(circleCollectFacesRecord.getCollectId(), circleCollectFacesRecord.getCircleId(), face, isSent);
                        faceCircleRecommendRecords.add(faceCircleRecommendRecord);
                        Log.d(TAG, "buildRecommendSkipCluster saveFaceCircleRecommendRecordToDB finish: " + circleCollectFacesRecord.getCollectId());
                    }
                }
            }
        }
        RecommendHelper.saveFaceCircleRecommendRecordsToDB(this, faceCircleRecommendRecords);

    }

    private boolean isFaceMatch(float score) {
        return score >= THRESHOLD_FACE_MATCH;
    }

    /**
     * This is also true for any score that is a match, so callers must test isFaceMatch first.
     */
    private boolean isFacePerhaps(float score) {
        return score >= THRESHOLD_FACE_PERHAPS;
    }

    /**
     * A null feature on either side gives a score of 0, which is below both thresholds, so that
     * pair is neither a match nor perhaps. The flag picks the verifier that belongs to the calling
     * thread.
     */
    private float getFaceMatchScore(byte[] f1, byte[] f2, boolean isSkipCluster) {
        float score;
        if (f1 != null && f2 != null) {
            prepareCvFace();
            if (isSkipCluster) {
                score = mVerifierSkipCluster.compareFeature(f1, f2);
            } else {
                score = mVerifier.compareFeature(f1, f2);
            }
        } else {
            score = 0;
        }
        return score;
    }

    /**
     * ensureInitialized runs on every call. Each detector or verifier field is fetched only while
     * it is still null, and is then reused.
     */
    private void prepareCvFace() {
        CvFaceManager.ensureInitialized();
        if (mDetector == null) {
            mDetector = CvFaceManager.getDetector();
        }
        if (mVerifier == null) {
            mVerifier = CvFaceManager.getVerifier();
        }
        // for SkipCluster
        if (mDetectorSkipCluster == null) {
            mDetectorSkipCluster = CvFaceManager.getDetector();
        }
        if (mVerifierSkipCluster == null) {
            mVerifierSkipCluster = CvFaceManager.getVerifier();
        }

    }

    /**
     * The broadcast goes out after every finished pass. stopSelf runs only when neither handler
     * has a queued recommend message.
     */
    private void recommendComplete() {
        Intent intent = new Intent(ACTION_RECOMMEND_FINISHED);
        sendBroadcast(intent);
        if (!mRecommendHandler.hasMessages(RecommendHandler.MSG_ID_RECOMMEND)
                && !mRecommendSkipClusterHandler.hasMessages(RecommendSkipClusterHandler.MSG_ID_RECOMMEND)) {
            stopSelf();
        }
    }

    /**
     * Static entry point that queues a full pass. Repeated calls are folded into one pending pass
     * by onStartCommand.
     */
    public static void startRecommend(Context context) {
        Intent service = new Intent(context, RecommendService.class);
        service.setAction(ACTION_RECOMMEND);
        context.startService(service);
    }

    /**
     * True only while buildRecommend runs on the recommend thread; the single-photo pass never
     * sets it.
     */
    public static boolean isRecommending() {
        return sIsRecommending;
    }

    private class RecommendHandler extends Handler {

        /**
         * Shares the value 1 with the other handler's id, which is harmless because each handler
         * has its own queue.
         */
        private static final int MSG_ID_RECOMMEND = 1;

        private RecommendHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_RECOMMEND:
                    // The flag covers only the call to buildRecommend. A false result skips both
                    // the broadcast and the stop check, so the service keeps running.
                    sIsRecommending = true;
                    boolean suc = buildRecommend();
                    sIsRecommending = false;
                    if (suc) {
                        recommendComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class RecommendSkipClusterHandler extends Handler {

        private static final int MSG_ID_RECOMMEND = 1;

        private RecommendSkipClusterHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_RECOMMEND:
                    // A single-photo pass always ends with the broadcast and the stop check,
                    // because buildRecommendSkipCluster returns no result.
                    buildRecommendSkipCluster((String) msg.obj);
                    recommendComplete();
                    break;
                default:
                    break;
            }
        }
    }
}
