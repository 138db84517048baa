/*
 * Runs one background pass that first auto-sends recommended face photos to friends and circle
 * collections with auto-send turned on, then rebuilds the stored new-photo recommendation records
 * from RecommendHelper while holding sLock, and posts local notifications. run() fixes the order:
 * autoSend, the locked syncWithRecommend, a one-time notification after the first scan, clearing
 * the working flag, and then a broadcast unless the thread was interrupted. Every loop checks
 * isInterrupted() and returns early, so an interrupted pass can leave its work half done. The two
 * no-network helpers throttle by a stored last push time and post their notification from an
 * image-loader callback.
 */
package com.xiaomi.facephoto.service;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForBitmapListener;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.ClusterRecommendActivity;
import com.xiaomi.facephoto.brand.ui.ShareRecordDetailActivity;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.DebugUtils;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.FaceFriendRecommendRecord;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.facecluster.PhotoScanObserver;
import com.xiaomi.facephoto.facecluster.RecommendHelper;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.BitmapUtils;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 1. 和推荐系统同步
 * 2. 自动发分享消息
 */
public class NewPhotoProcessThread extends Thread {

    /**
     * Set true at the start of run() and false before the broadcast; volatile so that
     * isNewPHotoProcessWorking() called from another thread sees the latest value.
     */
    private static volatile boolean sIsNewPhotoProcessWorking;
    /**
     * Public lock held around syncWithRecommend, so any other code synchronizing on this object
     * cannot run while the records are being rebuilt.
     */
    public static Object sLock = new Object();

    /**
     * Application context from GalleryAppImpl, used for the database, preference, string resource
     * and notification calls below.
     */
    private Context mContext;

    /**
     * Package-private, so only classes in this package can create the thread; it keeps the
     * application context rather than a caller's context.
     */
    NewPhotoProcessThread() {
        mContext = GalleryAppImpl.sGetAndroidContext();
    }

    @Override
    public void run() {
        Log.i("FacePhoto:NewPhotoRecommendThread", "NewPhotoProcessThread");
        sIsNewPhotoProcessWorking = true;

        // step 1, 自动发送选中的图片
        autoSend();

        // step 2, 和推荐系统同步信息
        synchronized (sLock) {
            // Only the sync holds sLock; autoSend and the notifications after it run unlocked.
            syncWithRecommend();
        }

        // Runs at most once: after the first scan finishes and until the shown flag is set at the
        // end of this block, which happens even when no notification is posted.
        if (PhotoScanObserver.isFirstScaningDone(mContext)
                && !PreferenceHelper.FirstSyncLocalPhotoHelper.isFirstClusterNotificationShown(mContext)) {
            ArrayList<NewPhotoRecord.DisplayRecord> displayRecords = FaceShareHelper.getNewPhotoRecordsFromDB(mContext, true);
            // Counts records, not photos: three records with 5, 0 and 2 available photos give a
            // total of 2.
            int total = 0;
            for (NewPhotoRecord.DisplayRecord record : displayRecords) {
                if (record.getAvailablePhotoCount() > 0) {
                    total++;
                }
            }

            if (total > 0) {
                Intent intent = new Intent(mContext, ClusterRecommendActivity.class);
                // Casting the current millis to int keeps its low 32 bits, so the notification id
                // changes from one post to the next.
                BrandUtils.createLocalRecommendNotification(mContext, mContext.getString(2131231352, total),
                        mContext.getString(2131231351), intent, (int)System.currentTimeMillis(), null);
            }
            PreferenceHelper.FirstSyncLocalPhotoHelper.setFirstClusterNotificationShown(mContext);
        }

        // Cleared before the broadcast, so a receiver that calls isNewPHotoProcessWorking() sees
        // false.
        sIsNewPhotoProcessWorking = false;

        // An interrupted pass sends no broadcast, because its records may be incomplete.
        if (!isInterrupted()) {
            notifyNewPhotosRecommended();
        }

        // 调试模式下
        if (DebugUtils.isDebugOn() && PhotoScanObserver.isFirstScaningDone(mContext)) {
            long beginTimeMillis = PreferenceHelper.DebugPreference.getFirstClusterStartTime(mContext);
            // A stored start of zero or below means there is nothing to write; it is reset to -1
            // after writing, so each recorded start produces one file write.
            if (beginTimeMillis > 0) {
                // Elapsed time in milliseconds; for example, a start 90000 ms ago writes
                // "Duration: 90000ms".
                long duration = System.currentTimeMillis() - beginTimeMillis;
                File directory = new File(Environment.getExternalStorageDirectory(), "facephoto");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(directory, "first_cluster_duration");

                FileOutputStream out = null;
                try {
                    String outContent = "Duration: " + duration + "ms";
                    // FileOutputStream is opened without append, so it overwrites any earlier
                    // file, and the stream is closed in the finally block.
                    out = new FileOutputStream(file);
                    out.write(outContent.getBytes());
                } catch (IOException e) {
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }

                PreferenceHelper.DebugPreference.setFirstClusterStartTime(mContext, -1);
            }
        }

        Log.i("FacePhoto:NewPhotoRecommendThread", "NewPhotoProcessThread end");
    }

    private void syncWithRecommend() {
        // 1. 从数据库读取所有好友
        // 2. 跟推荐系统同步
        Account account = BrandUtils.getXiaomiAccount();
        List<FriendsInfoRecord> friendsInfoRecords = FaceShareHelper.getAllFriendsInfoFromDb(mContext);

        // Removes entries that are not friends and the entry whose user id matches the account
        // name; with no account, the id is compared to an empty string instead.
        Iterator<FriendsInfoRecord> iter = friendsInfoRecords.iterator();
        while (iter.hasNext()) {
            FriendsInfoRecord record = iter.next();
            if (!record.isFriend()
                    || String.valueOf(record.userId).equals(account != null ? account.name : "")) {
                iter.remove();
            }
        }

        // The two lists grow together: every kept record's id goes into newPhotoRecordIdList,
        // which later decides which stored records survive.
        ArrayList<NewPhotoRecord> newPhotoRecordList = new ArrayList<>();
        ArrayList<String> newPhotoRecordIdList = new ArrayList<>();

        // 每个好友列表
        for (FriendsInfoRecord friendsInfoRecord : friendsInfoRecords) {
            // Returning here skips the save and cleanup below, so the database keeps the records
            // from the previous pass.
            if (isInterrupted()) {
                return;
            }

            // 先处理我和朋友的推荐
            HashMap<String, ArrayList<FaceFeatureRecord>> clusterMap = RecommendHelper.getFriendRecommendFaces(mContext, friendsInfoRecord);

            for (String clusterId : clusterMap.keySet()) {
                if (isInterrupted()) {
                    return;
                }

                ArrayList<FaceFeatureRecord> faceFeatureRecords = clusterMap.get(clusterId);

                NewPhotoRecord newPhotoRecord = NewPhotoRecord.buildFromRecommend(mContext, clusterId, friendsInfoRecord.userId, faceFeatureRecords);
                // Recommend records are kept only if they have at least one normal-status photo; a
                // null result from the builder is skipped.
                if (newPhotoRecord != null && newPhotoRecord.getNormalStatusPhotos().size() > 0) {
                    newPhotoRecordList.add(newPhotoRecord);
                    newPhotoRecordIdList.add(newPhotoRecord.getRecordId());
                }
            }

            // 此处是Perhaps
            HashMap<String, ArrayList<FaceFeatureRecord>> clusterIdToPerhapsFaceMap = RecommendHelper.getFriendPerhapsFaces(mContext, friendsInfoRecord.userId);

            for (String clusterId : clusterIdToPerhapsFaceMap.keySet()) {
                if (isInterrupted()) {
                    return;
                }

                ArrayList<FaceFeatureRecord> faceFeatureRecords = clusterIdToPerhapsFaceMap.get(clusterId);

                NewPhotoRecord newPhotoRecord = NewPhotoRecord.buildFromPerhaps(mContext, clusterId, friendsInfoRecord.userId, faceFeatureRecords);
                // Perhaps records are kept whenever the builder returns one, even if they have no
                // normal-status photos.
                if (newPhotoRecord != null) {
                    newPhotoRecordList.add(newPhotoRecord);
                    newPhotoRecordIdList.add(newPhotoRecord.getRecordId());
                }
            }
        }

        // 再处理未分享
        HashMap<String, ArrayList<FaceFeatureRecord>> unSharedClusterMap = RecommendHelper.getStrangerRecommendFaces(mContext);

        for (String clusterId : unSharedClusterMap.keySet()) {
            if (isInterrupted()) {
                return;
            }

            ArrayList<FaceFeatureRecord> faceFeatureRecords = unSharedClusterMap.get(clusterId);

            // User id 0 marks these records as not tied to any friend.
            NewPhotoRecord newPhotoRecord = NewPhotoRecord.buildFromRecommend(mContext, clusterId, 0, faceFeatureRecords);
            if (newPhotoRecord != null && newPhotoRecord.getNormalStatusPhotos().size() > 0) {
                newPhotoRecordList.add(newPhotoRecord);
                newPhotoRecordIdList.add(newPhotoRecord.getRecordId());
            }
        }

        if (isInterrupted()) {
            return;
        }

        // Saved only after every loop has finished without interruption, in a single call for the
        // whole pass.
        FaceShareHelper.saveNewPhotoRecordsToDB(mContext, newPhotoRecordList);

        // 删除未出现在本次结果中且未发送的记录
        ArrayList<NewPhotoRecord> needDeleteRecordList = FaceShareHelper.getNewPhotoRecordList(mContext, true);

        // Stored records missing from this pass are deleted unless already sent; for example, with
        // A and B stored and only B built now, A is deleted if it was never sent.
        for (NewPhotoRecord newPhotoRecord : needDeleteRecordList) {
            if (!newPhotoRecordIdList.contains(newPhotoRecord.getRecordId())
                    && !newPhotoRecord.isSent()) {
                FaceShareHelper.deleteNewPhotoRecordFromDB(mContext, newPhotoRecord);
            }
        }

        // 尝试通知
        long lastRecommendTime = PreferenceHelper.UnRecommendStrangerHelper.getLastRecommendTime(mContext);
        // The time passed in here is the one stored at the end of the previous pass.
        HashMap<String, ArrayList<FaceFeatureRecord>> unRecommendClusterIdToFaceMap =
                RecommendHelper.getShouldNotificationStrangerRecommendFaces(mContext, lastRecommendTime);
        for (String clusterId : unRecommendClusterIdToFaceMap.keySet()) {
            if (isInterrupted()) {
                return;
            }

            ArrayList<FaceFeatureRecord> faceFeatureRecords = unRecommendClusterIdToFaceMap.get(clusterId);
            // Looks up the stored record by the cluster id plus "-0"; clusters with no stored
            // record or an empty face list are skipped.
            String recordId = clusterId + "-0";

            NewPhotoRecord record = FaceShareHelper.getNewPhotoRecordFromDB(mContext, recordId);
            if (record == null || faceFeatureRecords.size() <= 0) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "newPhotoRecord null when want to notification");
                continue;
            }

            String uniqueId = "0";
            // All stranger notifications share the key "0", so one throttle covers every cluster:
            // once the first cluster stores the time below, the rest of this loop is skipped
            // because less than 600000 ms has passed.
            long lastPushTime = PreferenceHelper.StrangerLastPushTimeHelper.getLastPushTime(mContext, uniqueId);
            if (System.currentTimeMillis() - lastPushTime < 600000L) {
                // 10分钟内，不重复push
                Log.d("FacePhoto:NewPhotoRecommendThread", "don't create notification if interval < 15 min: " + uniqueId);
                continue;
            }

            Intent intent = new Intent(mContext, ClusterRecommendActivity.class);

            // Seeds start and end with the first face and then widens them: taken times of 10:00,
            // 9:00 and 11:00 give a start of 9:00 and an end of 11:00. Paths go into a set, so two
            // faces in one photo count as a single photo.
            long startTime = faceFeatureRecords.get(0).photo.getDateTaken();
            long endTime = faceFeatureRecords.get(0).photo.getDateTaken();
            HashSet<String> localFilePathSet = new HashSet<>();
            for (FaceFeatureRecord faceFeatureRecord : faceFeatureRecords) {
                localFilePathSet.add(faceFeatureRecord.photo.getLocalFilePath());

                long curTime = faceFeatureRecord.photo.getDateTaken();
                if (curTime < startTime) {
                    startTime = curTime;
                }
                if (curTime > endTime) {
                    endTime = curTime;
                }
            }

            // 要求照片都是今天拍的
            if (KetaDateUtils.isSameDay(System.currentTimeMillis(), startTime)
                    && KetaDateUtils.isSameDay(System.currentTimeMillis(), endTime)) {
                // Posted only when both the earliest and latest taken times fall on today; the
                // description gets the distinct photo count and the start time, and the id is the
                // hash of "0".
                BrandUtils.createLocalRecommendNotification(mContext, mContext.getString(2131231528),
                        mContext.getString(2131231557,
                                localFilePathSet.size(), KetaDateUtils.formatTime(mContext, startTime)), intent, uniqueId.hashCode(), null);
            }

            // 无论是否发了Notification，都要设置
            PreferenceHelper.StrangerLastPushTimeHelper.setLastPushTime(mContext, uniqueId, System.currentTimeMillis());
        }

        // Moves the stored time to the insert time of the latest stranger recommend record, for
        // the next pass to read; an interrupted pass returns before this point and keeps the old
        // time.
        FaceFriendRecommendRecord lastRecord = RecommendHelper.getLastStrangerFaceFriendRecommendRecord(mContext);
        if (lastRecord != null) {
            PreferenceHelper.UnRecommendStrangerHelper.setLastRecommendTime(mContext, lastRecord.getInsertToDbTime());
        }
    }

    private void notifyNewPhotosRecommended() {
        // A plain action string with no extras, so receivers only learn that a pass finished.
        Intent intent = new Intent("action_new_photos_recommended");
        mContext.sendBroadcast(intent);
    }

    private void autoSend() {
        // 获取自动发送选中的图片
        HashMap<Long, ArrayList<FaceFeatureRecord>> friendIdToFaceMap = RecommendHelper.getRecommendFacesNeedAutoSend(mContext);

        // 获取是否自动发送
        List<FriendsInfoRecord> checkAutoSendFriendList = FaceShareHelper.getAllFriendsInfoFromDb(mContext);
        // Ids of friends whose user config has auto-send turned on; null entries and non-friends
        // are left out.
        HashSet<Long> checkAutoSendFriendIdSet = new HashSet<Long>();
        for (FriendsInfoRecord friendsInfoRecord : checkAutoSendFriendList) {
            if (friendsInfoRecord != null
                    && friendsInfoRecord.isFriend()
                    && friendsInfoRecord.getUserConfig().isAutoSend()) {
                checkAutoSendFriendIdSet.add(friendsInfoRecord.userId);
            }
        }

        Account account = BrandUtils.getXiaomiAccount();
        for (Long friendId : friendIdToFaceMap.keySet()) {
            if (isInterrupted()) {
                return;
            }

            // 添加校验，防止把好友Id为0的情况下自动发出去
            if (friendId == 0 || String.valueOf(friendId).equals(account != null ? account.name : "")) {
                continue;
            }

            if (!checkAutoSendFriendIdSet.contains(friendId)) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "ignore auto send because user set autoSend = false, userId = " + friendId);
                continue;
            }

            // 获取需要共享的Path和FaceFeatureRecord
            ArrayList<String> localFilepathWaitToSend = new ArrayList<>();
            // Each face adds its photo's path, so a photo holding two matched faces appears twice
            // in this list.
            ArrayList<FaceFeatureRecord> faceFeatureRecordsWaitToSend = friendIdToFaceMap.get(friendId);
            for (FaceFeatureRecord faceFeatureRecord : faceFeatureRecordsWaitToSend) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "autosend faceId: " + faceFeatureRecord.dbId + "Thread: " + Thread.currentThread().getName());
                localFilepathWaitToSend.add(faceFeatureRecord.photo.getLocalFilePath());
            }

            // Only a positive id from BrandUtils.getFriendsDialogId leads to a send; otherwise
            // these faces are left unchanged.
            long circleId = BrandUtils.getFriendsDialogId(mContext, friendId); // 发送自动发送的消息需要他们的circleId
            if (circleId > 0) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "autosend userId: " + friendId + " circleId: " + circleId + " Thread: " + Thread.currentThread().getName());
                ShareSendManager manager = ShareSendManager.getInstance();
                ArrayList<Long> memberIds = new ArrayList<>();
                memberIds.add(friendId);
                // The member list holds only this friend.
                manager.sendLocalAutoSendImage(circleId, memberIds, null, localFilepathWaitToSend);

                // Called only after sendLocalAutoSendImage for the same faces.
                RecommendHelper.updateFaceFriendRecommendRecords(mContext, friendId, faceFeatureRecordsWaitToSend, false, true);

                // The send is queued first either way; the extra notification is made only when
                // BrandUtils.isOnline returns false.
                if (!BrandUtils.isOnline(mContext)) {
                    createAutoSendStartNoNetworkNotification(friendId, faceFeatureRecordsWaitToSend, circleId);
                }

            } else {
                Log.d("FacePhoto:NewPhotoRecommendThread", "autoSend circleId = 0, do nothing");
            }
        }

        //------circle collect--------//
        // 获取自动发送选中的图片
        HashSet<Long> checkAutoSendCollectSet = FaceShareHelper.getAutoSendCircleCollectFacesRecordCollectIds(mContext);
        // The collect ids allowed to auto-send come from FaceShareHelper; entries in this map that
        // are not in that set are logged and skipped.
        HashMap<Long, ArrayList<FaceFeatureRecord>> circleCollectIdToFaceMap = RecommendHelper.getRecommendFacesNeedAutoSendToCircle(mContext);
        for (Long collectId : circleCollectIdToFaceMap.keySet()) {
            if (isInterrupted()) {
                return;
            }

            if (!checkAutoSendCollectSet.contains(collectId)) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "ignore auto send because collect set autoSend = false, collect = " + collectId);
                continue;
            }

            // The collect record supplies both the circle id used for sending and the image id
            // used for the notification icon.
            CircleCollectFacesRecord collectFacesRecord = FaceShareHelper.getCircleCollectFacesRecordFromDBByCollectId(mContext, collectId);

            // 获取需要共享的Path和FaceFeatureRecord
            ArrayList<String> localFilepathWaitToSend = new ArrayList<>();
            ArrayList<FaceFeatureRecord> faceFeatureRecordsWaitToSend = circleCollectIdToFaceMap.get(collectId);
            for (FaceFeatureRecord faceFeatureRecord : faceFeatureRecordsWaitToSend) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "collect autosend faceId: " + faceFeatureRecord.dbId + "Thread: " + Thread.currentThread().getName());
                localFilepathWaitToSend.add(faceFeatureRecord.photo.getLocalFilePath());
            }

            long circleId = collectFacesRecord.getCircleId();
            if (circleId > 0) {
                Log.d("FacePhoto:NewPhotoRecommendThread", "collect autosend collectId: " + collectId + " circleId: " + circleId + " Thread: " + Thread.currentThread().getName());
                ShareSendManager manager = ShareSendManager.getInstance();
                ArrayList<Long> memberIds = new ArrayList<>();
                // Member ids are parsed from the circle's stored member strings, each read with
                // Long.valueOf.
                CircleRecord circleRecord = FaceShareHelper.getCircleRecordFromDB(String.valueOf(circleId));
                List<String> numberList = circleRecord.getMembers().getMembers();
                for (String number : numberList) {
                    long longNumber = Long.valueOf(number);
                    memberIds.add(longNumber);
                }

                manager.sendLocalCollectAutoSendImage(circleId, memberIds, null, localFilepathWaitToSend, collectId);

                // Called only after sendLocalCollectAutoSendImage for the same faces.
                RecommendHelper.updateFaceCircleCollectRecommendRecords(mContext, collectId, faceFeatureRecordsWaitToSend, true);

                if (!BrandUtils.isOnline(mContext)) {
                    createCollectAutoSendStartNoNetworkNotification(collectFacesRecord.getImageId(), faceFeatureRecordsWaitToSend,
                            collectId, circleId);
                }

            } else {
                Log.d("FacePhoto:NewPhotoRecommendThread", "autoSend circleId = 0, do nothing");
            }
        }
    }

    /**
     * Reads the volatile flag, which is true from the start of run() until just before the
     * broadcast.
     */
    public static boolean isNewPHotoProcessWorking() {
        return sIsNewPhotoProcessWorking;
    }

    /**
     * Builds a notification title and description from the faces' taken-time range and the
     * friend's display name, then loads the friend's avatar and posts the notification from the
     * loader callback.
     */
    private void createAutoSendStartNoNetworkNotification(Long friendId, ArrayList<FaceFeatureRecord> faceFeatureRecordsWaitToSend, long circleId) {
        String title = null;
        String desc = null;
        int notifyId = 0;
        Intent intent = null;

        long startTime = faceFeatureRecordsWaitToSend.get(0).photo.getDateTaken();
        long endTime = faceFeatureRecordsWaitToSend.get(0).photo.getDateTaken();
        HashSet<String> localFilePathSet = new HashSet<>();
        for (FaceFeatureRecord faceFeatureRecord : faceFeatureRecordsWaitToSend) {
            localFilePathSet.add(faceFeatureRecord.photo.getLocalFilePath());

            long curTime = faceFeatureRecord.photo.getDateTaken();
            if (curTime < startTime) {
                startTime = curTime;
            }
            if (curTime > endTime) {
                endTime = curTime;
            }
        }

        ArrayList<Long> friendIdList = new ArrayList<>();
        friendIdList.add(friendId);

        // Throttled per friend: a call within 1800000 ms of the last push leaves title, intent and
        // notifyId unset, so nothing is posted.
        long lastPushTime = PreferenceHelper.AutoSendLastPushTimeHelper.getLastPushTime(mContext, friendId);
        if (System.currentTimeMillis() - lastPushTime < 1800000L) {
            // 30分钟内，不重复push
            Log.d("FacePhoto:NewPhotoRecommendThread", "don't create notification if interval < 30 min: " + friendId);
        } else {
            intent = new Intent(mContext, ShareRecordDetailActivity.class);
            intent.putExtra("extra_circle_id", circleId);
            // The cast keeps the low 32 bits of the friend id; if the result is 0, the check below
            // blocks the post.
            notifyId = (int)friendId.longValue();

            // The user card map may hold null values; those fall back to the numeric friend id,
            // and all names are joined with commas.
            Map<String, FaceShareManager.UserCard> userCards = FaceShareManager.queryUserInfo(mContext, friendIdList, false);
            ArrayList<String> displayNameList = new ArrayList<>();

            for (FaceShareManager.UserCard userCard : userCards.values()) {
                if (userCard != null) {
                    displayNameList.add(BrandUtils.getDisplayMiliaoName(userCard, userCard.getUserId()));
                } else {
                    displayNameList.add(String.valueOf(friendId));
                }
            }

            // A same-day range uses the format that takes a count and one time; a longer range
            // uses the one that takes a count and two dates.
            if (KetaDateUtils.isSameDay(startTime, endTime)) {
                title = mContext.getString(2131231559,
                        TextUtils.join(",", displayNameList));
                desc = mContext.getString(2131231557,
                        localFilePathSet.size(), KetaDateUtils.formatTime(mContext, startTime));
            } else {
                title = mContext.getString(2131231559,
                        TextUtils.join(",", displayNameList));
                desc = mContext.getString(2131231558,
                        localFilePathSet.size(),
                        KetaDateUtils.formatDate(mContext, startTime),
                        KetaDateUtils.formatDate(mContext, endTime));
            }

            // The push time is stored here, before the avatar loads, so a failed load still counts
            // as a push for the throttle.
            PreferenceHelper.AutoSendLastPushTimeHelper.setLastPushTime(mContext, friendId, System.currentTimeMillis());
        }

        // All three values are set only in the unthrottled branch above, so this check fails when
        // throttled or when notifyId is 0.
        if (!TextUtils.isEmpty(title) && intent != null && notifyId != 0) {
            final String finalTitle = title;
            final String finalDesc = desc;
            final int finalNotifyId = notifyId;
            final Intent finalIntent = intent;
            // On failure the notification is posted without an icon; on success it is posted with
            // the processed avatar.
            KetaImageLoader.loadProfileAvatarForBitmap(friendId, new LoadForBitmapListener() {

                @Override
                public void onLoadingStarted(String imageUri) {
                }

                @Override
                public void onLoadingFailed(String imageUri, FailReason failReason) {
                    Log.d("FacePhoto:NewPhotoRecommendThread", "onLoadingFailed: " + failReason);
                    BrandUtils.createLocalRecommendNotification(mContext, finalTitle, finalDesc, finalIntent, finalNotifyId, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                    // Scales the loaded image to a 39.33 dp square and rounds its corners with a
                    // 6.67 dp radius before using it as the icon.
                    int size = UiUtils.dp2px(mContext, 39.33F);
                    int radius = UiUtils.dp2px(mContext, 6.67F);

                    Bitmap newBitmap = Bitmap.createScaledBitmap(loadedImage, size, size, true);
                    newBitmap = BitmapUtils.getRoundCornerBitmap(radius, newBitmap);

                    BrandUtils.createLocalRecommendNotification(mContext, finalTitle, finalDesc, finalIntent, finalNotifyId, newBitmap);
                }
            });
        }
    }

    /**
     * Follows the same flow as the friend version, but is keyed by collect id, uses a fixed string
     * in place of user names in the title, and takes its icon from the circle image.
     */
    private void createCollectAutoSendStartNoNetworkNotification(Long imageId, ArrayList<FaceFeatureRecord> faceFeatureRecordsWaitToSend, long collectId, long circleId) {
        String title = null;
        String desc = null;
        int notifyId = 0;
        Intent intent = null;

        long startTime = faceFeatureRecordsWaitToSend.get(0).photo.getDateTaken();
        long endTime = faceFeatureRecordsWaitToSend.get(0).photo.getDateTaken();
        HashSet<String> localFilePathSet = new HashSet<>();
        for (FaceFeatureRecord faceFeatureRecord : faceFeatureRecordsWaitToSend) {
            localFilePathSet.add(faceFeatureRecord.photo.getLocalFilePath());

            long curTime = faceFeatureRecord.photo.getDateTaken();
            if (curTime < startTime) {
                startTime = curTime;
            }
            if (curTime > endTime) {
                endTime = curTime;
            }
        }

        // The throttle key is the collect id, stored through the same helper that stores friend
        // ids.
        long lastPushTime = PreferenceHelper.AutoSendLastPushTimeHelper.getLastPushTime(mContext, collectId);
        if (System.currentTimeMillis() - lastPushTime < 1800000L) {
            // 30分钟内，不重复push
            Log.d("FacePhoto:NewPhotoRecommendThread", "don't create notification if interval < 30 min: " + collectId);
        } else {
            intent = new Intent(mContext, ShareRecordDetailActivity.class);
            intent.putExtra("extra_circle_id", circleId);
            // As with friend ids, the cast keeps the low 32 bits, and a result of 0 blocks the
            // post below.
            notifyId = (int)collectId;

            if (KetaDateUtils.isSameDay(startTime, endTime)) {
                title = mContext.getString(2131231559,
                        mContext.getString(2131231530));
                desc = mContext.getString(2131231557,
                        localFilePathSet.size(), KetaDateUtils.formatTime(mContext, startTime));
            } else {
                title = mContext.getString(2131231559,
                        mContext.getString(2131231530));
                desc = mContext.getString(2131231558,
                        localFilePathSet.size(),
                        KetaDateUtils.formatDate(mContext, startTime),
                        KetaDateUtils.formatDate(mContext, endTime));
            }

            PreferenceHelper.AutoSendLastPushTimeHelper.setLastPushTime(mContext, collectId, System.currentTimeMillis());
        }

        if (!TextUtils.isEmpty(title) && intent != null && notifyId != 0) {
            final String finalTitle = title;
            final String finalDesc = desc;
            final int finalNotifyId = notifyId;
            final Intent finalIntent = intent;

            // Requests the circle image at 1080 by 1080; on success it is scaled down to the same
            // small icon size as the avatar.
            KetaImageLoader.loadImageForBitmap(KetaImageLoader.ImageDownloadInfo.CloudImageType.CIRCLE,
                    imageId, circleId, 0, 1080, 1080, true, 0, null, new LoadForBitmapListener() {

                        @Override
                        public void onLoadingStarted(String imageUri) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, FailReason failReason) {
                            Log.d("FacePhoto:NewPhotoRecommendThread", "onLoadingFailed: " + failReason);
                            BrandUtils.createLocalRecommendNotification(mContext, finalTitle, finalDesc, finalIntent, finalNotifyId, null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                            int size = UiUtils.dp2px(mContext, 39.33F);
                            int radius = UiUtils.dp2px(mContext, 6.67F);

                            Bitmap newBitmap = Bitmap.createScaledBitmap(loadedImage, size, size, true);
                            newBitmap = BitmapUtils.getRoundCornerBitmap(radius, newBitmap);

                            BrandUtils.createLocalRecommendNotification(mContext, finalTitle, finalDesc, finalIntent, finalNotifyId, newBitmap);
                        }
                    });
        }
    }
}
