/*
 * Uploads the local photos of one pending share record to a circle and commits the share on the
 * server, running the work on its own background thread. startSend starts SendThread, which builds
 * one CircleImageRequest per photo, uploads thumbnails (unless the record is already real),
 * commits the image ids, persists the record, and then uploads the full images as replacements.
 * Upload callbacks from FileUploadManager arrive through mUploadListener and meet the sending
 * thread on the mSyncer monitor, sharing mUploadList, mResultMap and mErrMsg. The first error text
 * stored in mErrMsg stops later stages, and notifyFinished reports it when the thread ends.
 */
package com.xiaomi.facephoto.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForBitmapListener;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.ShareRecordDetailActivity;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.kss.BaseKssItem;
import com.xiaomi.facephoto.kss.CircleImageRequest;
import com.xiaomi.facephoto.kss.UploadRequest;
import com.xiaomi.facephoto.local.FileObserverHelper;
import com.xiaomi.facephoto.util.BitmapUtils;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传本地文件发送器
 */
public class LocalFileSender extends BaseSender {
    private static final String TAG = "FacePhoto:LocalFileSender";

    // 需要上传的列表
    private ArrayList<CircleImageRequest> mUploadList = new ArrayList<>();
    /**
     * Maps each still-active request to the server image id its upload returned; a request that
     * has an entry counts as done. Lookups depend on CircleImageRequest equality, since
     * commitToShareRecord builds fresh requests and compares them with the stored ones.
     */
    private LinkedHashMap<CircleImageRequest, Long> mResultMap = new LinkedHashMap<>();
    // 原始数量
    private int mOriCount;

    /**
     * Assigned only in startSend, so cancelSend must not be called before startSend.
     */
    private Thread mSendThread;
    // 同步
    private Object mSyncer = new Object();
    // 服务器是否确认成功
    private boolean mIsAckSuc;
    // 是否上传结束
    private boolean mIsUploadFinished;
    // 结束输出的错误信息
    private volatile String mErrMsg;

    // 上传结果监听器
    private FileUploadManager.FileUploadListener mUploadListener = new FileUploadManager.FileUploadListener() {
        @Override
        public void onUploadStart(UploadRequest request) {

        }

        @Override
        public void onUploadProgressChanged(UploadRequest request, int progress) {

        }

        // Runs on the uploader's callback path. It records the outcome of any request this sender
        // owns and then wakes the sending thread, which is blocked in uploadFile's wait loop on
        // mSyncer.
        @Override
        public void onUploadFinished(UploadRequest request, BaseKssItem baseItem) {
            // 只处理圈子图片的上传结果
            if (request instanceof CircleImageRequest
                    && baseItem instanceof CircleImageRequest.CircleImageKssItem) {
                // The lock makes the contains/put/remove sequence atomic with respect to the
                // sending thread's checks in allUploadsHaveResult and uploadFile.
                synchronized (mSyncer) {
                    // 只接收自己的消息回调
                    CircleImageRequest.CircleImageKssItem item = (CircleImageRequest.CircleImageKssItem) baseItem;
                    // The listener is registered with a shared upload manager, so requests that
                    // belong to other senders are ignored here.
                    if (mUploadList.contains(request)) {
                        // 上传完成需要做的操作
                        int errCode = baseItem.getErrCode();
                        Log.i(TAG, "UploadFinished path = " + request.getPath() + " isThumbnail = "
                                + " errCode = " + errCode + " in (" + mPendingShareRecord.getCircleId() + ", "
                                + mPendingShareRecord.getShareId() + ") imageId = " + item.getImageId());
                        // On success the returned id becomes this request's result. In the
                        // full-image pass that id replaces the thumbnail-stage id that uploadFile
                        // cleared.
                        if (errCode == 0) {
                            mResultMap.put((CircleImageRequest) request, item.getImageId());
                            // 上传完成清除缓存
                            KetaImageLoader.clearCache(KetaImageLoader.ImageDownloadInfo.CloudImageType.CIRCLE,
                                    item.getImageId(), mPendingShareRecord.getCircleId(), true);
                        } else if (errCode == 7) { // 错误码7时这个文件就不上传了
                            // Dropping the request means allUploadsHaveResult no longer waits for
                            // it. The final count then falls below mOriCount, which later triggers
                            // the partial-failure toast.
                            mUploadList.remove(request);
                        } else { // 其他错误，保存相关的错误信息
                            // Only the first error is kept. The stored JSON is the custom error
                            // code offset by errCode, with the failing file's path added.
                            if (!hasError()) {
                                Log.d(TAG, "no error msg");
                                JSONObject json = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_CUSTOM + errCode);
                                try {
                                    json.put("path", request.getPath());
                                } catch (JSONException e) {
                                    Log.e(TAG, "", e);
                                }
                                mErrMsg = json.toString();
                            }
                            // 自动发送时没有wifi，记为无wifi错误
                            if (mPendingShareRecord.getType() == PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE
                                    && !BrandUtils.isWifiConnected(GalleryAppImpl.sGetAndroidContext())) {
                                // For auto-send without Wi-Fi this overwrites any earlier message,
                                // so the reported reason becomes the missing Wi-Fi rather than the
                                // upload error.
                                mErrMsg = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_NO_WIFI)
                                        .toString();
                                Log.d(TAG, "onUploadFinished set error no wifi: " + mErrMsg);
                            }
                        }
                        // Called even on errors so that the waiter rechecks hasError, cancels the
                        // remaining uploads and leaves its loop.
                        mSyncer.notify();
                    }
                }
            }
        }

        @Override
        public void onUploadCancelled(UploadRequest request) {
            // A cancellation counts as an error only while the sender is still uploading and only
            // for one of its own requests. Once mIsUploadFinished is true, late cancel callbacks
            // leave mErrMsg untouched.
            synchronized (mSyncer) {
                // 如果完成过就不需要打断了
                if (!mIsUploadFinished && mUploadList.contains(request)) {
                    // Keeps an earlier error if one exists; otherwise it records a cancelled error
                    // with the file path before waking the waiter.
                    if (!hasError()) {
                        JSONObject json = PendingShareRecord
                                .getErrorJson(PendingShareRecord.ERR_CANCLED);
                        try {
                            json.put("path", request.getPath());
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                        mErrMsg = json.toString();
                    }
                    mSyncer.notify();
                }
            }
        }
    };

    /**
     * 创建分享发送对象.
     * 
     * @param pendingShareRecord 待分享记录
     * @param listener 监听器
     */
    protected LocalFileSender(PendingShareRecord pendingShareRecord, SenderListener listener) {
        // The base class holds mPendingShareRecord and the listener used by notifyStart and
        // notifyFinished.
        super(pendingShareRecord, listener);

        // 只支持本地文件、事件和自动发送类型
        int type = pendingShareRecord.getType();
        // Only types 1, 2 and 9 are accepted, the same types commitToShareRecord handles.
        if (type != PendingShareRecord.TYPE_LOCAL_FILE && type != PendingShareRecord.TYPE_EVENTS
                && type != PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE) {
            // Thrown before any thread exists, so an unsupported record never starts uploading.
            throw new IllegalArgumentException(
                    "Must be a local file or events type for LocalFileSender");
        }
    }

    @Override
    public void startSend() {
        // Each call creates a fresh thread and replaces the stored reference, which cancelSend
        // then interrupts.
        mSendThread = new SendThread();
        mSendThread.start();
    }

    @Override
    public void cancelSend(int errorCode) {
        Log.d(TAG, "cancelSend: " + errorCode);
        mErrMsg = PendingShareRecord.getErrorJson(errorCode).toString();
        // mErrMsg is set before the interrupt, so the woken thread already sees the error. In
        // uploadFile the interrupted wait throws, hasError is then true, and the remaining uploads
        // are cancelled. Before uploads begin, the isInterrupted check skips straight to
        // notifyFinished.
        mSendThread.interrupt();
    }

    @Override
    public void ackSend(boolean suc, int imageDeleteCount) {
        // When this is true, SendThread skips inserting the ShareRecord row at the end of a
        // successful send.
        mIsAckSuc = suc;
    }

    /**
     * Persists the whole pending record, including the share id set by commitToShareRecord, after
     * shareRecordSent updates it.
     */
    private void updateThumbnailFinished() {
        // 更新数据库中的发送状态
        mPendingShareRecord.shareRecordSent();
        // The row is addressed by the record's database id, and every column is overwritten from
        // toContentValues.
        ContentResolver resolver = GalleryAppImpl.sGetAndroidContext().getContentResolver();
        Uri uri = ContentUris.withAppendedId(DatabaseHelper.Tables.PendingShares.CONTENT_URI,
                mPendingShareRecord.getDbId());
        ContentValues values = mPendingShareRecord.toContentValues();
        resolver.update(uri, values, null, null);
    }

    private void commitToShareRecord(Context context) {
        // Runs only when no error has occurred, so every request left in mUploadList has an id in
        // mResultMap, as guaranteed by uploadFile's wait loop.
        if (!hasError()) {
            ArrayList<String> imageIds = new ArrayList<String>();
            // Reading mUploadList and mResultMap under the lock keeps late callbacks from changing
            // them while the ids are assigned to photos.
            synchronized (mSyncer) {
                // Each request is paired in order with the next photo it was built from, skipping
                // photos whose request was dropped, because SendThread built the list in photo order.
                // getPath() gives the thumbnail path here, so the request itself is compared.
                int p = 0;
                // Example: with photos A, B, C where B's request was dropped, the requests are A
                // and C. The loop gives A to photo 0, skips photo 1 for C, and gives C to photo 2,
                // so imageIds is [idA, idC] in photo order.
                for (int i = 0; i < mUploadList.size(); i++) {
                    CircleImageRequest req = mUploadList.get(i);
                    // Unboxing assumes a result exists for every remaining request, which holds
                    // after an error-free thumbnail pass or a prefilled real record.
                    long imgId = mResultMap.get(req);
                    PhotoRecord photo;
                    // The index p moves only forward, so each photo is matched at most once and
                    // the order of photos and requests must agree.
                    do {
                        photo = mPendingShareRecord.getSendInfo().getPhotos().get(p++);
                    } while (!req.equals(new CircleImageRequest(mPendingShareRecord.getCircleId(),
                            mPendingShareRecord.getShareId(), photo.getLocalFilePath())));
                    photo.setImgId(imgId);
                    imageIds.add(String.valueOf(imgId));
                }
            }

            long circleId = mPendingShareRecord.getCircleId();
            RequestResult result = null;

            // Local-file and auto-send records become a new share in the circle, and event records
            // add the images to the record's event. Any other type leaves result null and falls
            // through to the request-failed error.
            switch (mPendingShareRecord.getType()) {
                case PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE:
                case PendingShareRecord.TYPE_LOCAL_FILE:
                    result = FaceShareManager.sendShare(context, imageIds, null,
                            String.valueOf(circleId), null, 3);
                    break;
                case PendingShareRecord.TYPE_EVENTS:
                    result = FaceShareManager.insertImgsToEvent(context, String.valueOf(circleId),
                            String.valueOf(mPendingShareRecord.getSendInfo().getEventId()),
                            imageIds, false);
                    break;
            }
            // The server response data is stored on the record. The id it carries replaces the
            // share id, and updateThumbnailFinished persists that id.
            if (result != null && result.isSuccessful()) {
                Log.i(TAG, " sendShare done for (" + mPendingShareRecord.getCircleId() + ", "
                        + mPendingShareRecord.getShareId() + ") result = " + result.toString());
                mPendingShareRecord.setSendResult(result.getData());
                switch (mPendingShareRecord.getType()) {
                    case PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE:
                    case PendingShareRecord.TYPE_LOCAL_FILE:
                        // 自动发送和本地文件, id 作为shareId
                        mPendingShareRecord.setShareId(result.getData().optLong("id"));
                        break;
                    case PendingShareRecord.TYPE_EVENTS:
                        // 事件共享, 返回的shareId 作为shareId
                        mPendingShareRecord.setShareId(result.getData().optLong("shareId"));
                        break;
                    default:
                        break;
                }
            } else {
                // The server code and reason are attached when a response arrived. A null result
                // reports the bare request-failed error.
                JSONObject json = PendingShareRecord
                        .getErrorJson(PendingShareRecord.ERR_REQUEST_FAILED);
                if (result != null) {
                    try {
                        json.put("code", result.getCode());
                        json.put("reason", result.getReason());
                    } catch (JSONException e) {
                        Log.e(TAG, "", e);
                    }
                }
                // An error set meanwhile, for example by cancelSend, takes precedence over the
                // request failure.
                if (!hasError()) {
                    mErrMsg = json.toString();
                }
            }
        }
    }

    // 按联系人分类，自动分享成功发送通知，相同联系人，两次分享间隔超过30分钟，才会提醒
    private void createAutoSendFinishNotification(final Context context) {
        // queryUid stays 0 when every member matches the signed-in account name, and the method
        // then returns without any notification.
        long queryUid = 0;
        final ArrayList<Long> queryUids = new ArrayList<Long>();
        // Member ids are compared as decimal strings against the account name.
        for (long uid : mPendingShareRecord.getMembers()) {
            // 第一个不是自己的成员就是分享对象
            if (!BrandUtils.getXiaomiAccount().name.equals(String.valueOf(uid))) {
                queryUid = uid;
                break;
            }
        }
        // Non-positive ids are also skipped, so the notification id derived below is never 0 for a
        // real target.
        if (queryUid <= 0) {
            return;
        }
        queryUids.add(queryUid);

        long minTime, maxTime;
        // 取得照片拍摄时间的最小值和最大值
        List<PhotoRecord> records = mPendingShareRecord.getSendInfo().getPhotos();
        // Starts min and max at the first photo's capture time and widens them over all photos.
        // This needs at least one photo and a database row for every path.
        minTime = maxTime = FileObserverHelper.getPhotoByPathFromDB(context,
                records.get(0).getLocalFilePath()).getDateTaken();
        for (PhotoRecord record : records) {
            final long dateTaken = FileObserverHelper.getPhotoByPathFromDB(context,
                    record.getLocalFilePath()).getDateTaken();
            if (dateTaken < minTime) {
                minTime = dateTaken;
            }
            if (dateTaken > maxTime) {
                maxTime = dateTaken;
            }
        }

        // The throttle is kept per contact, so sends to different contacts are timed
        // independently.
        final long lastPushTime = PreferenceHelper.AutoSendSuccessLastPushTimeHelper.getLastPushTime(context,
                queryUid);
        String notificationText = null, switchDesc = null;
        Intent intent = null;
        int notificationId = 0;
        if (!hasError()) {
            // 30 * 60 * 1000 = 1,800,000 ms. Example: a last push 20 minutes ago gives 1,200,000,
            // which is under the limit, so no notification is built and the stored time stays
            // unchanged.
            if (System.currentTimeMillis() - lastPushTime < 30 * 60 * 1000) {
                Log.d(TAG, "don't create notification if interval < 30 min: " + queryUid);
            } else {
                intent = new Intent(context, ShareRecordDetailActivity.class);
                intent.putExtra("extra_circle_id", mPendingShareRecord.getCircleId());
                // The contact id is narrowed to an int, so later sends to the same contact reuse
                // the same notification id.
                notificationId = (int) queryUid;
                // Only one uid is queried. A null card falls back to showing the raw uid as the
                // name.
                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(context,
                        queryUids, false);
                ArrayList<String> names = new ArrayList<String>();
                for (FaceShareManager.UserCard card : userCardMap.values()) {
                    if (card != null) {
                        names.add(BrandUtils.getDisplayMiliaoName(card, card.getUserId()));
                    } else {
                        names.add(String.valueOf(queryUid));
                    }
                }
                // Both branches use the same title. The description shows one time when all photos
                // fall on the same day, and a date range from minTime to maxTime otherwise.
                if (KetaDateUtils.isSameDay(minTime, maxTime)) {
                    notificationText = context.getString(2131231266,
                            TextUtils.join(",", names));
                    switchDesc = context.getString(2131231557,
                            records.size(), KetaDateUtils.formatTime(context, minTime));
                } else {
                    notificationText = context.getString(2131231266,
                            TextUtils.join(",", names));
                    switchDesc = context.getString(
                            2131231558, records.size(),
                            KetaDateUtils.formatDate(context, minTime),
                            KetaDateUtils.formatDate(context, maxTime));
                }
                // 记录本次提醒时间
                PreferenceHelper.AutoSendSuccessLastPushTimeHelper.setLastPushTime(context, queryUid,
                        System.currentTimeMillis());
            }
        }
        // All three values are set only when the throttle allowed a notification and no error
        // occurred; otherwise nothing is posted.
        if (!TextUtils.isEmpty(notificationText) && intent != null && notificationId != 0) {
            final Intent finalIntent = intent;
            final String finalNotificationText = notificationText;
            final String finalSwitchDesc = switchDesc;
            final int finalNotificationId = notificationId;
            // The avatar is loaded asynchronously, and the notification is posted from the loader
            // callback, with or without the image.
            KetaImageLoader.loadProfileAvatarForBitmap(queryUid, new LoadForBitmapListener() {

                @Override
                public void onLoadingStarted(String imageUri) {
                }

                @Override
                public void onLoadingFailed(String imageUri, FailReason failReason) {
                    Log.d(TAG, "onLoadingFailed: " + failReason);
                    // loadFailed 就传个null
                    BrandUtils.createLocalRecommendNotification(context, finalNotificationText,
                            finalSwitchDesc, finalIntent, finalNotificationId, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                    // The avatar is scaled to a 39.33 dp square and given corners of 6.67 dp
                    // radius before it is attached to the notification.
                    int avatarSize = UiUtils.dp2px(context, 39.33f);
                    int cornerRadius = UiUtils.dp2px(context, 6.67f);
                    Bitmap bmp = Bitmap.createScaledBitmap(loadedImage, avatarSize, avatarSize, true);
                    bmp = BitmapUtils.getRoundCornerBitmap(cornerRadius, bmp);
                    BrandUtils.createLocalRecommendNotification(context, finalNotificationText,
                            finalSwitchDesc, finalIntent, finalNotificationId, bmp);
                }
            });
        }
    }

    /**
     * Works like the contact notification but is keyed by the collection id. The id drives the
     * 30-minute throttle and the notification id, and the collection's cover image replaces the
     * avatar.
     */
    private void createCollectAutoSendFinishNotification(final Context context, long collectId) {
        String notificationText = null, switchDesc = null;
        Intent intent = null;
        int notificationId = 0;

        // 取得集锦的封面图片
        if (collectId > 0) {
            // The collection record supplies the cover image id and circle id used by the loader
            // below.
            CircleCollectFacesRecord collectRecord = FaceShareHelper
                    .getCircleCollectFacesRecordFromDBByCollectId(context, collectId);
            long minTime, maxTime;
            // 取得照片拍摄时间的最小值和最大值
            List<PhotoRecord> records = mPendingShareRecord.getSendInfo().getPhotos();
            // Same min/max scan of capture times as in createAutoSendFinishNotification. It
            // requires a non-empty photo list.
            minTime = maxTime = FileObserverHelper.getPhotoByPathFromDB(context,
                    records.get(0).getLocalFilePath()).getDateTaken();
            for (PhotoRecord record : records) {
                final long dateTaken = FileObserverHelper.getPhotoByPathFromDB(context,
                        record.getLocalFilePath()).getDateTaken();
                if (dateTaken < minTime) {
                    minTime = dateTaken;
                }
                if (dateTaken > maxTime) {
                    maxTime = dateTaken;
                }
            }
            // The throttle time is stored under the collection id rather than a contact id.
            final long lastPushTime = PreferenceHelper.AutoSendSuccessLastPushTimeHelper.getLastPushTime(context,
                    collectId);
            if (!hasError()) {
                if (System.currentTimeMillis() - lastPushTime < 30 * 60 * 1000) {
                    Log.d(TAG, "don't create collect notification if interval < 30 min: "
                            + collectId);
                } else {
                    intent = new Intent(context, ShareRecordDetailActivity.class);
                    intent.putExtra("extra_circle_id", mPendingShareRecord.getCircleId());
                    // Narrowing collectId to int gives each collection one stable notification
                    // slot.
                    notificationId = (int) collectId;
                    if (KetaDateUtils.isSameDay(minTime, maxTime)) {
                        notificationText = context.getString(2131231266,
                                context.getString(2131231530));
                        switchDesc = context.getString(
                                2131231557, records.size(),
                                KetaDateUtils.formatTime(context, minTime));
                    } else {
                        notificationText = context.getString(2131231266,
                                context.getString(2131231530));
                        switchDesc = context.getString(
                                2131231558, records.size(),
                                KetaDateUtils.formatDate(context, minTime),
                                KetaDateUtils.formatDate(context, maxTime));
                    }
                    // 记录本次提醒时间
                    PreferenceHelper.AutoSendSuccessLastPushTimeHelper.setLastPushTime(context, collectId,
                            System.currentTimeMillis());
                }
            }

            // When the throttle or an error blocked the notification, none of these values is set
            // and nothing is posted.
            if (!TextUtils.isEmpty(notificationText) && intent != null && notificationId != 0) {
                final Intent finalIntent = intent;
                final String finalNotificationText = notificationText;
                final String finalSwitchDesc = switchDesc;
                final int finalNotificationId = notificationId;
                // The cover is requested at 1080 by 1080 and then scaled down to the same small
                // rounded square used for avatars.
                KetaImageLoader.loadImageForBitmap(KetaImageLoader.ImageDownloadInfo.CloudImageType.CIRCLE,
                        collectRecord.getImageId(), collectRecord.getCircleId(), 0, 1080, 1080,
                        true, 0, null, new LoadForBitmapListener() {

                            @Override
                            public void onLoadingStarted(String imageUri) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, FailReason failReason) {
                                Log.d(TAG, "onLoadingFailed: " + failReason);
                                // loadFailed 就传个null
                                BrandUtils.createLocalRecommendNotification(context,
                                        finalNotificationText, finalSwitchDesc, finalIntent,
                                        finalNotificationId, null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                                // These are the same 39.33 dp size and 6.67 dp corner radius as
                                // the contact avatar, so both notification kinds look alike.
                                int imageSize = UiUtils.dp2px(context, 39.33f);
                                int cornerRadius = UiUtils.dp2px(context, 6.67f);
                                Bitmap bmp = Bitmap.createScaledBitmap(loadedImage, imageSize,
                                        imageSize, true);
                                bmp = BitmapUtils.getRoundCornerBitmap(cornerRadius, bmp);
                                BrandUtils.createLocalRecommendNotification(context,
                                        finalNotificationText, finalSwitchDesc, finalIntent,
                                        finalNotificationId, bmp);
                            }
                        });
            }
        }
    }

    /**
     * Runs one upload pass: it issues every active request, then blocks until each has a result or
     * an error appears. The thumbnail pass marks requests as thumbnails. The full pass tells each
     * request which share id and previously returned image id it replaces.
     */
    private void uploadFile(FileUploadManager uploadManager, boolean isThumbnail) {
        synchronized (mSyncer) {
            // The loop iterates over a copy, so the issuing stays valid even if a callback changes
            // mUploadList during uploadImage.
            ArrayList<CircleImageRequest> records = (ArrayList<CircleImageRequest>) mUploadList
                    .clone();
            for (CircleImageRequest req : records) {
                if (isThumbnail) {
                    req.setUploadThumbnail(true);
                } else {
                    // 更新imageId和shareId
                    req.setReplaceImageId(mPendingShareRecord.getShareId(), mResultMap.get(req));
                }
                // In the full pass mResultMap.get(req) must still hold the thumbnail-stage id,
                // which is why the clear comes after this loop.
                uploadManager.uploadImage(req);
            }
            // Clearing while still holding the lock means no callback of the new pass can add a
            // result first, so only results of this pass count toward completion.
            if (!isThumbnail) {
                mResultMap.clear();
            }
        }

        // 通过等待判断完成
        synchronized (mSyncer) {
            // Example: three requests with results for two make this false, so the thread waits.
            // If the third fails with code 7, it is removed, the check becomes true, and the loop
            // exits.
            while (!allUploadsHaveResult()) {
                // Any error, whether from a callback, cancelSend or an interrupt, cancels the
                // still-listed uploads and ends the wait, even if some requests have no result.
                if (hasError()) {
                    for (CircleImageRequest req : mUploadList) {
                        uploadManager.cancelUploadImage(req);
                    }
                    break;
                }
                try {
                    // wait releases mSyncer so the upload callbacks can enter, record a result or
                    // error, and notify.
                    mSyncer.wait();
                } catch (InterruptedException ie) {
                    // 打断时记录错误，之后取消任务
                    if (!hasError()) {
                        // After an interrupt the loop repeats. The next pass sees the error and
                        // cancels the pending uploads.
                        mErrMsg = PendingShareRecord
                                .getErrorJson(PendingShareRecord.ERR_CANCLED).toString();
                    }
                }
            }
        }
    }

    /**
     * Returns true once every request still in mUploadList has a result in mResultMap, and also
     * for an empty list. uploadFile keeps waiting while it is false.
     */
    private boolean allUploadsHaveResult() {
        // Reentrant locking lets uploadFile call this while it already holds mSyncer.
        boolean isFinished = true;
        synchronized (mSyncer) {
            // A request removed by error code 7 is no longer checked, so an empty list yields true
            // immediately.
            for (CircleImageRequest req : mUploadList) {
                if (mResultMap.get(req) == null) {
                    isFinished = false;
                    break;
                }
            }
        }
        return isFinished;
    }

    /**
     * mErrMsg is volatile, so this check sees errors stored by callback threads and by cancelSend.
     */
    private boolean hasError() {
        return !TextUtils.isEmpty(mErrMsg);
    }

    /**
     * The whole send runs in order on this thread: build the requests, upload thumbnails, commit,
     * persist, upload the full images, record the share, report the result. Every exit path ends
     * with notifyFinished.
     */
    private class SendThread extends Thread {

        @Override
        public void run() {
            // photos is the record's own list, so the orientation, size and image id changes below
            // are applied to the record itself.
            final Context context = GalleryAppImpl.sGetAndroidContext();
            ArrayList<PhotoRecord> photos = mPendingShareRecord.getSendInfo().getPhotos();

            Log.i(TAG, "LocalFileSender start, " + photos.size() + " photos, ("
                    + mPendingShareRecord.getCircleId() + ", " + mPendingShareRecord.getShareId()
                    + ")");

            // 生成上传请求
            for (PhotoRecord photo : photos) {
                // 设置长宽与旋转角度
                ExifInterface exif = null;
                // A failed EXIF read is only logged, and the orientation then defaults to 0.
                try {
                    exif = new ExifInterface(photo.getLocalFilePath());
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
                photo.setOrientation(exif != null ? exif
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) : 0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are decoded, so the width and height are read without
                // allocating the pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.getLocalFilePath(), options);
                photo.setWidth(options.outWidth);
                photo.setHeight(options.outHeight);

                // Requests are added in photo order, which commitToShareRecord relies on when it
                // pairs them with photos.
                CircleImageRequest req = new CircleImageRequest(mPendingShareRecord.getCircleId(),
                        mPendingShareRecord.getShareId(), photo.getLocalFilePath());
                mUploadList.add(req);
                // A real record already has server image ids. Prefilling them makes the requests
                // count as done and supplies the ids the full upload replaces.
                if (mPendingShareRecord.isRealRecord()) {
                    mResultMap.put(req, photo.getImgId());
                }
            }
            // The request count taken before any upload, compared later to detect files dropped
            // with error code 7.
            mOriCount = mUploadList.size();
            // notifyStart is called whether or not the thread has already been interrupted.
            notifyStart();

            // 图片信息获取成功后就可以添加upload任务了
            if (!isInterrupted()) {
                // The listener is registered before any request is issued, so no callback of this
                // sender is missed.
                FileUploadManager uploadManager = FileUploadManager.getInstance();
                uploadManager.registerListener(mUploadListener);
                // Reset before uploading, so cancellations during this send are recorded until the
                // flag is set at the end.
                mIsUploadFinished = false;

                // 先进行缩略图上传
                if (!mPendingShareRecord.isRealRecord()) {
                    // Auto-send statistics are counted once, at the thumbnail stage of a new
                    // record.
                    if (mPendingShareRecord.getType() == PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE) {
                        KetaStatSdkHelper.recordAutoSend();
                    }
                    // Only new records upload thumbnails and obtain image ids. Real records skip
                    // this step because their ids were prefilled.
                    uploadFile(uploadManager, true);
                }
                int count;
                // The count is read under the lock because callbacks may have removed requests.
                synchronized (mSyncer) {
                    count = mUploadList.size();
                }
                // When every request was dropped, the commit, database update and full upload are
                // all skipped, and the toast below reports the total failure.
                if (count > 0) {
                    // 上传完成，就commit到share记录中
                    if (!mPendingShareRecord.isRealRecord()) {
                        // This stage sets the image ids and the server share id that
                        // updateThumbnailFinished then stores.
                        commitToShareRecord(context);
                    }
                    // 没有错误时更新数据库中的发送状态
                    if (!hasError()) {
                        // The completion notifications and success statistics apply only to
                        // auto-send, and only after the record was persisted without error.
                        updateThumbnailFinished();
                        if (mPendingShareRecord.getType() == PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE) {
                            // 自动发送的统计在客户端打点
                            if (mPendingShareRecord.getSendInfo().getCollectId() > 0) {
                                KetaStatSdkHelper
                                        .recordCircleCollectAutoSendSuccessPhotoCount(mPendingShareRecord
                                                .getSendInfo().getPhotos().size());
                                createCollectAutoSendFinishNotification(context, mPendingShareRecord
                                        .getSendInfo().getCollectId());
                            } else {
                                createAutoSendFinishNotification(context);
                            }
                            KetaStatSdkHelper.recordAutoSendSucceed(count);
                        }
                    }
                    // The full-size upload needs Wi-Fi. Without it the send ends with a no-Wi-Fi
                    // error after the thumbnail stage has been committed.
                    if (!BrandUtils.isWifiConnected(context) && !hasError()) {
                        JSONObject json = PendingShareRecord
                                .getErrorJson(PendingShareRecord.ERR_NO_WIFI);
                        mErrMsg = json.toString();
                        Log.d(TAG, "SendThread set error no wifi: " + mErrMsg);
                    }
                    // 图片真正上传
                    if (!hasError()) {
                        // The recount after this pass reflects any files dropped during the full
                        // upload.
                        uploadFile(uploadManager, false);
                        synchronized (mSyncer) {
                            count = mUploadList.size();
                        }
                    }
                }

                // 没有错误的情况下，并且用户没有取消，才可以添加数据库记录
                if (count > 0 && !hasError()) {
                    // The share row is inserted only when no successful ack was recorded, and the
                    // pending record is marked finished before it is copied.
                    if (!mIsAckSuc) {
                        Log.i(TAG, "receive ack, insert shareRecord(" + mPendingShareRecord.getCircleId()
                                + ", " + mPendingShareRecord.getShareId() + ")");
                        mPendingShareRecord.setStatus(PendingShareRecord.STATUS_FINISHED);
                        ContentResolver resolver = context.getContentResolver();
                        resolver.insert(DatabaseHelper.Tables.ShareRecords.CONTENT_URI,
                                ShareRecord.createFromPendingRecord(mPendingShareRecord)
                                        .toContentValues());
                    }
                }

                // This reports only files dropped by code 7, as shown by the count mismatch, and
                // it is skipped when an error is reported instead.
                if (count != mOriCount && !hasError()) {
                    final int finalCount = count;
                    // Toasts must be shown on the main thread, so the message is posted to the
                    // main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            // Example: five photos with two dropped give finalCount 3, and the
                            // toast reports 5 - 3 = 2 failed files. Auto-send shows no partial
                            // toast, and a finalCount of 0 shows the all-failed message.
                            if (finalCount == 0) {
                                // 都失败了
                                KetaToast.makeText(context, 2131231512)
                                        .show();
                            } else if (mPendingShareRecord.getType()
                                    != PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {
                                        KetaToast.makeText(
                                                context,
                                                context.getString(
                                                        2131231513,
                                                        mOriCount - finalCount)).show();
                                    }
                                });
                            }
                        }
                    });
                }
                // After this the shared manager's callbacks no longer reach this sender.
                uploadManager.unregisterListener(mUploadListener);
                // From here on, late cancellation callbacks no longer set mErrMsg.
                mIsUploadFinished = true;

                Log.i(TAG, "notifyFinished for (" + mPendingShareRecord.getCircleId() + ", "
                        + mPendingShareRecord.getShareId() + ") errMsg: " + mErrMsg);
                // A null or empty mErrMsg means success, and any other value is the error JSON
                // built above.
                notifyFinished(mErrMsg);
            } else {
                // If the thread was interrupted before the uploads began, nothing was uploaded,
                // and the message stored by cancelSend is reported.
                notifyFinished(mErrMsg);
            }
        }
    }
}
