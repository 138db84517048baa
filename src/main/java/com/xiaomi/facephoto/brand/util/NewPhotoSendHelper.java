/*
 * Shares a chosen set of photos with users in a background task, then opens the next screen or
 * shows an error toast. shareToUsers builds a one-off task that shows a non-cancelable progress
 * dialog and does all the work under NewPhotoProcessThread.sLock. For local photos it may create a
 * circle and may upload a clipped face with its feature JSON first. It then sends the local images
 * and marks recommend and new-photo records as sent or ignored. For cloud photos it runs a
 * blocking send, then updates and deletes the new-photo record. The background step yields a
 * (circleId, shareId) pair, or null on failure, which onPostExecute uses to choose the next
 * activity; the static helpers below supply hashes, face data and a synchronous upload.
 */
package com.xiaomi.facephoto.brand.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.KetaProgressDialog;
import com.xiaomi.facephoto.brand.ui.NewPhotoDetailActivity;
import com.xiaomi.facephoto.brand.ui.SendShareActivity;
import com.xiaomi.facephoto.brand.ui.ShareRecordDetailActivity;
import com.xiaomi.facephoto.data.FaceFeatureRecord;
import com.xiaomi.facephoto.data.FaceFriendRecommendRecord;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.facecluster.ClusterDBHelper;
import com.xiaomi.facephoto.facecluster.CvFaceManager;
import com.xiaomi.facephoto.kss.BaseKssItem;
import com.xiaomi.facephoto.kss.CircleImageRequest;
import com.xiaomi.facephoto.kss.UploadRequest;
import com.xiaomi.facephoto.local.FileObserverHelper;
import com.xiaomi.facephoto.manager.FileUploadManager;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.service.NewPhotoProcessThread;
import com.xiaomi.facephoto.util.BitmapUtils;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import miui.cloud.common.XWrapper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stateless helper; every member is static and each share runs in its own task instance.
 */
public class NewPhotoSendHelper {

    /** The photos of a new-photo record, each marked to send or to ignore. */
    public static class ShareAndIgnoreInfo {
        /**
         * Shared list, not copied, so changes to the send flags through it are seen by every
         * holder of the list.
         */
        public final ArrayList<PendingShareRecord.SharePhotoInfo> shares;

        public ShareAndIgnoreInfo(ArrayList<PendingShareRecord.SharePhotoInfo> shares) {
            this.shares = shares;
        }

        /** Cloud ids of the photos to send. */
        public ArrayList<String> getAllSelectedImages() {
            ArrayList<String> ids = new ArrayList<String>();
            for (PendingShareRecord.SharePhotoInfo info : shares) {
                if (info.isToSend()) {
                    // The numeric cloud image id is turned into its decimal string form.
                    ids.add(String.valueOf(info.getPhoto().getImgId()));
                }
            }
            return ids;
        }
    }

    /**
     * Caller must be on the UI thread, since the task's pre and post steps touch dialogs and
     * activities. Note that selectUserIds is changed in place: the current account's id is
     * appended to the caller's own list if it is absent.
     */
    public static void shareToUsers(final Context context, final ArrayList<Long> selectUserIds, final ArrayList<PendingShareRecord.SharePhotoInfo> shares,
                                    final NewPhotoRecord.DisplayRecord item, final boolean isGroupPhotoShare, final boolean needShowSendShareActivity,
                                    final String newCircleName, final String peopleId, final boolean shareToOthers) {
        SimpleTask<Pair<Long, Long>> task = new SimpleTask<Pair<Long, Long>>() {
            // Created in onPreExecute and dismissed in onPostExecute, so both steps rely on the
            // same dialog instance.
            private KetaProgressDialog mProgressDialog;

            // Set only on the local shareToOthers path when a face is found; otherwise it stays
            // null and is passed on as null to the local recommend screen.
            private Bitmap mFaceImage;


            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so the user stays on this screen until the
                // background step returns.
                mProgressDialog = KetaProgressDialog.create(context, 2131231446);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            @Override
            protected Pair<Long, Long> doInBackground() {
                // All database and send work holds the same lock as NewPhotoProcessThread, so
                // new-photo records are not rewritten by both at once.
                synchronized (NewPhotoProcessThread.sLock) {
                    long circleId = -1;
                    long shareId = -1;
                    // An existing friend dialog is reused only for a one-person, non-group share
                    // that is not shareToOthers. For example, one selected user with both flags
                    // false looks up that friend's dialog id; any other case leaves circleId at
                    // -1.
                    if (!isGroupPhotoShare) {
                        if (!shareToOthers) {
                            if (selectUserIds.size() == 1) {
                                circleId = BrandUtils.getFriendsDialogId(context, selectUserIds.get(0));
                            }
                        }
                    }
                    // The account name is parsed as the numeric user id; the sender is always
                    // added to the recipients, so the circle includes them.
                    long selfUserId = Long.valueOf(BrandUtils.getXiaomiAccount().name);
                    if (!selectUserIds.contains(selfUserId)) {
                        selectUserIds.add(selfUserId);
                    }
                    if (item.isLocal()) {
                        // A new circle is made only when no dialog was found. If createCircle
                        // returns an empty string, circleId keeps its -1.
                        if (circleId < 0) {
                            String circleIdStr = FaceShareManager.createCircle(context, getUserIdStringList(selectUserIds), newCircleName);
                            if (!TextUtils.isEmpty(circleIdStr)) {
                                circleId = Long.valueOf(circleIdStr);
                            }
                        }
                        //share to circle
                        ArrayList<String> imagePaths = new ArrayList<String>();
                        ArrayList<String> imageIgnorePaths = new ArrayList<String>();
                        ArrayList<PendingShareRecord.SharePhotoInfo> imagesToShare = new ArrayList<PendingShareRecord.SharePhotoInfo>();
                        // Photos marked to send go into both lists. An unmarked photo counts as
                        // ignored only when it has a people id; one without a people id is neither
                        // sent nor ignored.
                        for (PendingShareRecord.SharePhotoInfo sharePhotoInfo : shares) {
                            if (sharePhotoInfo.isToSend()) {
                                imagesToShare.add(sharePhotoInfo);
                                imagePaths.add(sharePhotoInfo.getPhoto().getLocalFilePath());
                            } else {
                                if (!TextUtils.isEmpty(sharePhotoInfo.getPeopleId())) {
                                    imageIgnorePaths.add(sharePhotoInfo.getPhoto().getLocalFilePath());
                                }
                            }
                        }
                        // The face upload is tried only when a photo to send has a stored face
                        // feature. If no face is found, sending goes on without it. If the upload
                        // or collection step fails, the task returns null: nothing is sent and the
                        // error toast is shown.
                        if (shareToOthers) {
                            Pair<Bitmap, String> faceAndFeature = getFirstFaceImageAndFeature(context, imagesToShare);
                            if (faceAndFeature != null) {
                                mFaceImage = faceAndFeature.first;
                                String featureJsonStr = faceAndFeature.second;
                                boolean result = shareToOthers(context, mFaceImage, featureJsonStr, circleId);
                                if (!result) {
                                    return null;
                                }
                            }
                        }
                        // Sends go to circleId as computed above, with the new circle name passed
                        // along.
                        ShareSendManager ssm = ShareSendManager.getInstance();
                        ssm.sendLocalImage(circleId, selectUserIds, newCircleName, imagePaths);
                        // update the recommend records of sent and ignored photos in db
                        updateFaceFriendRecommendRecords(imagePaths, context, item.getUserId(), peopleId, FaceFriendRecommendRecord.STATUS_NOT_RECOMMEND, true);
                        // Sent paths are marked STATUS_NOT_RECOMMEND with isSent true, and ignored
                        // paths STATUS_IGNORED with isSent false, so both sets drop out of later
                        // recommendations.
                        updateFaceFriendRecommendRecords(imageIgnorePaths, context, item.getUserId(), peopleId, FaceFriendRecommendRecord.STATUS_IGNORED, false);
                        // A display record with no positive database id stands for the user's
                        // stored new-photo records as a group. Each of them is updated by path and
                        // saved. Otherwise only the single record with that id is reloaded,
                        // updated and saved.
                        if (item.getDBId() <= 0) {
                            ArrayList<NewPhotoRecord> localFriendMorePhotoList = FaceShareHelper.getNewPhotoRecordListFromDBByUserId(context, item.getUserId(), true);
                            for (NewPhotoRecord newPhotoRecord : localFriendMorePhotoList) {
                                updateNewPhotoRecordStatus(imagePaths, imageIgnorePaths, newPhotoRecord.getNormalStatusPhotos());
                            }
                            FaceShareHelper.saveNewPhotoRecordsToDB(context, localFriendMorePhotoList);
                        } else {
                            NewPhotoRecord newPhotoRecord = FaceShareHelper.getOriginNewPhotoRecordFromDB(context, item.getDBId());
                            updateNewPhotoRecordStatus(imagePaths, imageIgnorePaths, newPhotoRecord.getNormalStatusPhotos());
                            FaceShareHelper.saveNewPhotoRecordToDB(context, newPhotoRecord);
                        }
                    } else {
                        //share cloud image
                        int shareType;
                        if (item.isGroupPhoto()) {
                            // The share type differs only by whether the display record is a group
                            // photo.
                            shareType = 9;
                        } else {
                            shareType = 8;
                        }
                        ShareSendManager shareSendManager = ShareSendManager.getInstance();
                        // This call blocks until the cloud send ends. The record status below is
                        // updated only after the send succeeds.
                        PendingShareRecord pendingShareRecord = shareSendManager.sendOwnedImageBlocked(circleId, newCircleName, selectUserIds, shares, shareType);
                        // A failed cloud send returns null, so no record is touched and the error
                        // toast is shown.
                        boolean suc = pendingShareRecord.isSucceed();
                        if (!suc) {
                            return null;
                        } else {
                            // Statuses are written before the record is deleted. The circle and
                            // share ids come from the send result, since circleId may still be -1
                            // here.
                            FaceShareManager.updateNewPhotoRecordStatus(context, item, shares);
                            circleId = pendingShareRecord.getCircleId();
                            shareId = pendingShareRecord.getShareId();
                            //delete new photo from db
                            FaceShareHelper.deleteNewPhotoRecordFromDB(context, item);
                        }
                    }
                    return Pair.create(circleId, shareId);
                }
            }

            // Each path is handled on its own, and a hashing or IO failure for one path is logged
            // and skipped without stopping the loop. Records are found by user id when it is
            // positive. Otherwise they are found through the face feature record of sha1 and
            // peopleId. If neither is available, nothing is updated.
            private void updateFaceFriendRecommendRecords(ArrayList<String> imagePaths, Context context, long userId, String peopleId, int recommendStatus, boolean isSent) {
                for (String path : imagePaths) {
                    try {
                        String sha1 = getSha1ByImagePath(context, path);
                        if (userId > 0) {
                            ClusterDBHelper.updateFaceFriendRecommendRecords(context, userId, sha1, recommendStatus, isSent);
                        } else if (!TextUtils.isEmpty(peopleId)) {
                            FaceFeatureRecord faceFeatureRecord = ClusterDBHelper.getFaceFeatureRecord(context, sha1, peopleId);
                            if (faceFeatureRecord != null) {
                                ClusterDBHelper.updateFaceFriendRecommendRecordsByFaceId(context, faceFeatureRecord.dbId, sha1, recommendStatus, isSent);
                            }
                        }
                    } catch (NoSuchAlgorithmException e) {
                        Log.d("NewPhotoSendHelper", "", e);
                    } catch (IOException e) {
                        Log.d("NewPhotoSendHelper", "", e);
                    }
                }
            }

            // Matching is by exact local file path. A path in the sent list wins over the ignored
            // list, and photos in neither list keep their status.
            private void updateNewPhotoRecordStatus(ArrayList<String> imagePaths, ArrayList<String> imageIgnorePaths, ArrayList<NewPhotoRecord.NewPhotoInfo> newPhotoInfos) {
                for (NewPhotoRecord.NewPhotoInfo newPhotoInfo : newPhotoInfos) {
                    if (imagePaths.contains(newPhotoInfo.getPhotoRecord().getLocalFilePath())) {
                        newPhotoInfo.setPhotoSent();
                    } else if (imageIgnorePaths.contains(newPhotoInfo.getPhotoRecord().getLocalFilePath())) {
                        newPhotoInfo.setPhotoIgnored();
                    }
                }
            }


            @Override
            protected void onPostExecute(Pair<Long, Long> result) {
                // The detail activity is finished on both success and failure, before any next
                // screen is started.
                mProgressDialog.dismiss();
                if (context instanceof NewPhotoDetailActivity) {
                    ((NewPhotoDetailActivity) context).finish();
                }
                if (result != null) {
                    long circleId = result.first;
                    long shareId = result.second;
                    // Group shares pass image ids and the item's date. Non-group shares go to a
                    // send screen only if needShowSendShareActivity is set; otherwise they open
                    // the circle's record detail.
                    if (isGroupPhotoShare) {
                        SendShareActivity.startActivityForGroupPhoto(context, getToSendImageIdList(shares),
                                getUserIdStringList(selectUserIds),
                                circleId,
                                shareId,
                                item.getDate(),
                                newCircleName,
                                0);
                    } else {
                        if (needShowSendShareActivity) {
                            if (item.isLocal()) {
                                // Local shares pass file paths and the clipped face bitmap, while
                                // cloud shares pass image ids and the share id.
                                SendShareActivity.startActivityForLocalRecommend(context, getToSendPathList(shares),
                                        getUserIdStringList(selectUserIds), circleId, newCircleName, item.getUserId(), mFaceImage, 0);
                            } else {
                                SendShareActivity.startActivityForNewPhoto(context, getToSendImageIdList(shares),
                                        getUserIdStringList(selectUserIds), circleId, shareId, newCircleName, 0);
                            }
                        } else {
                            ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(circleId);
                            ShareRecordDetailActivity.startActivity(context, b, 0);
                        }
                    }
                } else {
                    KetaToast.makeText(context, 2131230912, KetaToast.IconType.ERROR).show();
                }
            }

            // Yields an empty list for a null input; only photos marked to send are included.
            private ArrayList<String> getToSendImageIdList(ArrayList<PendingShareRecord.SharePhotoInfo> shares) {
                ArrayList<String> imageIdList = new ArrayList<String>();
                if (shares != null) {
                    for (PendingShareRecord.SharePhotoInfo share : shares) {
                        if (share.isToSend()) {
                            imageIdList.add(String.valueOf(share.getPhoto().getImgId()));
                        }
                    }
                }
                return imageIdList;
            }

            private ArrayList<String> getToSendPathList(ArrayList<PendingShareRecord.SharePhotoInfo> shares) {
                ArrayList<String> paths = new ArrayList<>();
                if (shares != null) {
                    for (PendingShareRecord.SharePhotoInfo share : shares) {
                        if (share.isToSend()) {
                            paths.add(String.valueOf(share.getPhoto().getLocalFilePath()));
                        }
                    }
                }
                return paths;
            }

            // Keeps the input order, including the self id that doInBackground appended.
            private ArrayList<String> getUserIdStringList(ArrayList<Long> userIds) {
                ArrayList<String> userIdStringList = new ArrayList<String>();
                for (Long userId : userIds) {
                    userIdStringList.add(String.valueOf(userId));
                }
                return userIdStringList;
            }
        };
        task.execute();
    }

    /**
     * Prefers the hash already stored for the path, and computes it from the file contents only
     * when none is stored or it is empty. Hashing errors are passed to the caller.
     */
    private static String getSha1ByImagePath(Context context, String path) throws NoSuchAlgorithmException, IOException {
        String sha1 = null;
        PhotoRecord photoRecord = FileObserverHelper.getPhotoByPathFromDB(context, path);
        if (photoRecord != null) {
            sha1 = photoRecord.getSha1();
        }
        if (TextUtils.isEmpty(sha1)) {
            sha1 = BrandUtils.getSHA1(new File(path));
        }
        return sha1;
    }

    /**
     * Scans photos in order and stops at the first one whose hash resolves and which has a face
     * feature record with non-null feature bytes for that photo's people id. Yields null if no
     * photo qualifies; photos whose hashing throws are logged and skipped.
     */
    private static Pair<String, FaceFeatureRecord> getImagePathAndFaceFeature(Context context, ArrayList<PendingShareRecord.SharePhotoInfo> imagesToShare) {
        Pair<String, FaceFeatureRecord> result = null;
        for (PendingShareRecord.SharePhotoInfo image : imagesToShare) {
            String sha1 = null;
            String imagePath = image.getPhoto().getLocalFilePath();
            try {
                sha1 = getSha1ByImagePath(context, imagePath);
            } catch (NoSuchAlgorithmException e) {
                Log.w("NewPhotoSendHelper", e);
            } catch (IOException e) {
                Log.w("NewPhotoSendHelper", e);
            }
            if (sha1 == null) {
                continue;
            }
            FaceFeatureRecord faceFeatureRecord = ClusterDBHelper.getFaceFeatureRecord(context, sha1, image.getPeopleId());
            if (faceFeatureRecord != null && faceFeatureRecord.faceFeature != null) {
                result = Pair.create(imagePath, faceFeatureRecord);
                break;
            }
        }
        return result;
    }

    /**
     * A face counts as usable only if the clipped bitmap can be written to a temporary cache file.
     * That file is deleted right away and only the bitmap and feature JSON are returned; it yields
     * null when no face is found or the write fails.
     */
    private static Pair<Bitmap, String> getFirstFaceImageAndFeature(Context context, ArrayList<PendingShareRecord.SharePhotoInfo> imagesToShare) {
        Pair<Bitmap, String> result = null;
        Pair<String, FaceFeatureRecord> imageAndFaceFeatures = getImagePathAndFaceFeature(context, imagesToShare);
        if (imageAndFaceFeatures != null) {
            String imagePath = imageAndFaceFeatures.first;
            FaceFeatureRecord faceFeatureRecord = imageAndFaceFeatures.second;
            if (!TextUtils.isEmpty(imagePath) && faceFeatureRecord != null) {
                //get face feature
                String faceFeatures = getFaceFeatureJsonString(faceFeatureRecord.faceFeature);
                //clip face image
                Bitmap clippedFace = clipFaceFromFile(imagePath, faceFeatureRecord);
                // The file name carries the current time in milliseconds, for example
                // faceImg-<millis>.jpg in the external cache directory.
                File faceImageFile = new File(GalleryAppImpl.sGetAndroidContext().getExternalCacheDir(),
                        "faceImg-" + System.currentTimeMillis() + ".jpg");
                boolean saveResult = clippedFace != null && BitmapUtils.saveBmpToSdcard(faceImageFile.getAbsolutePath(), clippedFace);
                if (faceImageFile.exists()) {
                    faceImageFile.delete();
                }
                if (saveResult) {
                    result = Pair.create(clippedFace, faceFeatures);
                }
            }
        }
        return result;
    }

    /**
     * Writes the face bitmap to a fresh cache file, uploads it to the circle, removes the file,
     * and then adds the uploaded image id with the feature JSON as a circle collection. It returns
     * false at the first step that fails: the write, the upload, or an empty collection id.
     */
    private static boolean shareToOthers(Context context, Bitmap faceBitmap, String faceFeatureJsonStr, long circleId) {
        File faceImageFile = new File(GalleryAppImpl.sGetAndroidContext().getExternalCacheDir(),
                "faceImg-" + System.currentTimeMillis() + ".jpg");
        boolean saveResult = BitmapUtils.saveBmpToSdcard(faceImageFile.getAbsolutePath(), faceBitmap);
        if (saveResult) {
            // Blocks for up to 15 seconds; a null id means the upload failed, was cancelled or
            // timed out.
            Long imageId = uploadImageSync(circleId, faceImageFile.getAbsolutePath());
            if (faceImageFile.exists()) {
                faceImageFile.delete(); // remove the temporary face file after upload
            }
            if (imageId != null) {
                String collectId = FaceShareManager.addCollectionToCircle(context, circleId, imageId, faceFeatureJsonStr);
                if (TextUtils.isEmpty(collectId)) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    // clip the face region and scale it down to 512x512 when it is larger
    private static Bitmap clipFaceFromFile(String imagePath, FaceFeatureRecord face) {
        // Yields null when the file cannot be decoded.
        Bitmap originBitmap = BitmapFactory.decodeFile(imagePath);
        if (originBitmap == null) {
            return null;
        }
        // The face rectangle comes from the stored face feature record's x, y, width and height.
        FacePosition pos = new FacePosition(face.facex, face.facey, face.facew, face.faceh);
        Bitmap clippedBitmap = UiUtils.clipFaceBitmap(pos, originBitmap);
        // The original is recycled only when clipping produced a new bitmap; recycling a returned
        // same instance would leave the caller an unusable bitmap.
        if (clippedBitmap != originBitmap) {
            originBitmap.recycle();
        }
        Bitmap scaledBitmap;
        final int maxSize = 512;
        // Scales only when both sides exceed 512, and then always to a 512x512 square without
        // keeping the aspect ratio. For example, 800x600 becomes 512x512, while 800x400 is
        // returned unchanged.
        if (clippedBitmap.getWidth() > maxSize && clippedBitmap.getHeight() > maxSize) {
            scaledBitmap = Bitmap.createScaledBitmap(clippedBitmap, maxSize, maxSize, true);
            clippedBitmap.recycle();
        } else {
            scaledBitmap = clippedBitmap;
        }
        return scaledBitmap;
    }

    private static String getFaceFeatureJsonString(byte[] faceFeatures) {
        // CvFaceManager turns the stored bytes into floats, and each float is appended in order.
        // JSONArray rejects NaN or infinite values, so on that exception the array holds only the
        // values before the bad one.
        float[] features = CvFaceManager.getFloatFeature(faceFeatures);
        JSONArray featuresJson = new JSONArray();
        try {
            for (float f : features) {
                featuresJson.put(f);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return featuresJson.toString();
    }

    private static Long uploadImageSync(long circleId, String imagePath) {
        // A count of one lets the calling thread wait for a single finish or cancel event for this
        // request.
        final CountDownLatch latch = new CountDownLatch(1);
        final XWrapper<Long> imageId = new XWrapper<Long>();
        final CircleImageRequest originRequest = new CircleImageRequest(circleId, 0L, imagePath);
        FileUploadManager fum = FileUploadManager.getInstance();
        FileUploadManager.FileUploadListener listener = new FileUploadManager.FileUploadListener() {
            @Override
            public void onUploadStart(UploadRequest request) {
            }

            @Override
            public void onUploadProgressChanged(UploadRequest request, int progress) {

            }

            // Events for other uploads are ignored by comparing request identity. Only a finished
            // event for this exact request releases the wait.
            @Override
            public void onUploadFinished(UploadRequest uploadRequest, BaseKssItem item) {
                if (item instanceof CircleImageRequest.CircleImageKssItem && originRequest instanceof CircleImageRequest) {
                    CircleImageRequest.CircleImageKssItem imageItem = (CircleImageRequest.CircleImageKssItem) item;
                    CircleImageRequest circleRequest = (CircleImageRequest) uploadRequest;
                    if (circleRequest == originRequest) {
                        // The id is kept only when the error code is 0 and the id is nonzero. A
                        // failed finish still releases the wait but leaves the wrapper unset.
                        if (imageItem.getErrCode() == 0) {
                            if (imageItem.getImageId() != 0) {
                                imageId.set(imageItem.getImageId());
                            }
                        }
                        latch.countDown();
                    }
                }
            }

            @Override
            public void onUploadCancelled(UploadRequest request) {
                // Only a cancellation of this exact request releases the wait.
                if (request == originRequest) {
                    latch.countDown();
                }
            }
        };
        // The listener is registered before the upload starts so that an early finish event is not
        // missed.
        fum.registerListener(listener);
        fum.uploadImage(originRequest);
        try {
            // Waits at most 15 seconds; on timeout or interrupt the method goes on with whatever
            // id has been set.
            latch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e("NewPhotoSendHelper", "latch has been interrupted", e);
        }
        // Unregistered on every path, so a late event after a timeout is no longer delivered to
        // this listener.
        fum.unregisterListener(listener);
        return imageId.get();
    }
}
