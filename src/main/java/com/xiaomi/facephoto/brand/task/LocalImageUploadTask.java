/*
 * Uploads one local image of a pending share record in the background, writes that image's state
 * into a list shared by the sibling tasks of the same record, and lets whichever task sees every
 * state become an image id send the share. Progress callbacks from the upload update a ring and
 * mask on the matching RecyclerView row on the main thread. The finally block persists the record,
 * hides the row's progress views, and then runs the completion check under a lock on
 * CloudTaskManager.class so that only one task removes the queued tasks and sends.
 */
package com.xiaomi.facephoto.brand.task;

import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sybedor.android.exception.KscRuntimeException;

import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.sybedor.ImageKssMaster;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.ui.FaceShareShareRecordRelationDetailActivity;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.brand.data.ShareRecord;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the image at mPosition of one share record to the circle. It records the result in the
 * shared mUploadStates list, and once every image has an id it sends the share.
 */
public class LocalImageUploadTask extends SimpleTask {

    /**
     * Sent with the uploaded item as a string and used as the target of the share or event once
     * all images finish.
     */
    public long mCircleId;
    private List<String> mPaths;
    private List<Integer> mOrientations;
    private List<Integer> mWidths;
    private List<Integer> mHeights;
    private List<Long> mDateTakens;
    // Per image: a progress value up to 100, -2 on failure, or the uploaded image id
    private List<User> mUploadStates;
    /**
     * Index into mPaths and mUploadStates; mOutPosition is the adapter row whose view holder shows
     * this image's progress.
     */
    private int mPosition;
    private int mOutPosition;
    private ShareRecord mShareRecord;
    RecyclerView recyclerView;
    /**
     * Highest percentage reported so far; it only grows, so repeated or smaller callback values
     * cause no UI update.
     */
    public int mProgress;
    private Handler handler = new Handler(Looper.getMainLooper());

    public LocalImageUploadTask(RecyclerView recyclerView, ShareRecord shareRecord,long circleId, List<String> paths, List<Integer> orientations,
                                List<Integer> widths, List<Integer> heights, List<Long> dateTakens,List<User>uploadStates,
                                int position,int outPosition) {
        Log.d("fxclocalupload","construct: " + outPosition);
        this.recyclerView = recyclerView;
        this.mShareRecord = shareRecord;
        this.mCircleId = circleId;
        this.mPaths = paths;
        this.mOrientations = orientations;
        this.mWidths = widths;
        this.mHeights = heights;
        this.mDateTakens = dateTakens;
        this.mUploadStates = uploadStates;
        this.mPosition = position;
        this.mOutPosition = outPosition;
    }

    /**
     * Passes null for widths, heights and dates taken, so the persisted record gets nulls for
     * those lists.
     */
    public LocalImageUploadTask(RecyclerView recyclerView, ShareRecord shareRecord, long circleId, List<String> paths,
                                List<Integer> orientations, List<User> uploadStates, int position, int outPosition) {
        this(recyclerView, shareRecord, circleId, paths, orientations, null, null, null, uploadStates, position, outPosition);
    }
    /**
     * Lets a new RecyclerView be attached, for example after the screen is rebuilt, so later
     * progress updates reach the visible rows.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    protected Object doInBackground() {
        try {
            // Builds the upload descriptor from the file itself: its name, size, SHA-1 and
            // last-modified time, which also stands in for the date taken.
            KetaSyncItem item = new KetaSyncItem();
            File file = new File(mPaths.get(mPosition));
            item.file = file;
            item.exif = new ExifInterface(mPaths.get(mPosition));
            item.fileName = file.getName();
            item.mimeType = "image";
            item.size = file.length();
            item.type = "image";

            item.sha1 = CloudUtils.getSha1(file);
            item.dateTaken = file.lastModified();
            item.dateModified = file.lastModified();
            item.description = "aaaa";
            item.file = file;
            item.circleId = String.valueOf(mCircleId);
            // ImageKssMaster.upload is expected to fill item.imgId on success; the exceptions it
            // throws are handled by the catch blocks below.
            ImageKssMaster.upload(item, file, new MiCloudFileListener() {
                @Override
                public void onDataReceived(long received, long total) {

                }

                @Override
                public void onDataSended(long send, long total) {
                    if(total > 0){
                        // Percentage sent, computed in long to avoid overflow on large files; for
                        // example 512 of 2048 bytes gives 25.
                        int p = (int) (100L * send / total);
                        if(mProgress < p){
                            mProgress = p;
                            // The progress is stored as the userId string of a User in the shared
                            // list, so a row rebuilt later can read how far this image got.
                            User user = new User();
                            user.setUserId(String.valueOf(p));
                            mUploadStates.set(mPosition,user);
                            GalleryAppImpl.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The holder is looked up again on each post, because the row
                                    // may have scrolled off screen (null) or been rebound since
                                    // the upload began.
                                    FaceShareShareRecordRelationDetailActivity.ImageViewHolder holder =
                                            (FaceShareShareRecordRelationDetailActivity.ImageViewHolder) recyclerView.findViewHolderForAdapterPosition(mOutPosition);
                                    if(holder != null) {
                                        if (holder.picMask != null && holder.donutProgress != null) {
                                            holder.picMask.setVisibility(View.VISIBLE);
                                            holder.donutProgress.setVisibility(View.VISIBLE);
                                            holder.donutProgress.setProgress(p);
                                        }
                                    }
                                }
                            });
                        }
                    }

                }
            });
            // An empty imgId leaves the last progress value in place, so this image counts as
            // unfinished in the completion check below.
            if(!TextUtils.isEmpty(item.imgId)){
                User user = new User();
                user.setUserId(item.imgId);
                mUploadStates.set(mPosition,user);
            }
        } catch (RetriableException e) {
            e.printStackTrace();
            User user = new User();
            user.setUserId(String.valueOf(-2));
            mUploadStates.set(mPosition,user);
            return -2;
        } catch (UnretriableException e) {
            e.printStackTrace();
            User user = new User();
            user.setUserId(String.valueOf(-2));
            mUploadStates.set(mPosition,user);
            // An unretriable error drops the whole local share record, and then a toast is shown
            // on the main thread.
            FaceShareHelper.deleteLocalShareRecord(mShareRecord.getShareId());
            GalleryAppImpl.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GalleryAppImpl.sGetAndroidContext(),"本地文件不存在",Toast.LENGTH_LONG).show();
                }
            });
            return -2;
        } catch (AuthenticationException e) {
            e.printStackTrace();
            User user = new User();
            user.setUserId(String.valueOf(-2));
            mUploadStates.set(mPosition,user);
            return -2;
        } catch (InterruptedException e) {
            e.printStackTrace();
            User user = new User();
            user.setUserId(String.valueOf(-2));
            mUploadStates.set(mPosition,user);
            return -2;
        } catch (KscRuntimeException e) {
            e.printStackTrace();
            User user = new User();
            user.setUserId(String.valueOf(-2));
            mUploadStates.set(mPosition,user);
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            User user = new User();
            user.setUserId(String.valueOf(-2));
            mUploadStates.set(mPosition,user);
        }finally {
            // The record is saved with the current states only when this image did not fail, so a
            // restart can see which images already have ids.
            if(!mUploadStates.get(mPosition).getUserId().equals(String.valueOf(-2))) {
                FaceShareManager.insertLocalShareRecord(GalleryAppImpl.sGetAndroidContext(), mShareRecord.getShareId(), mCircleId, mPaths, mOrientations,
                        mWidths, mHeights, mDateTakens, mUploadStates,mShareRecord.getExtraId(),mShareRecord.getTagName());
            }
            // Hides the mask and ring whatever the outcome, since the upload attempt for this
            // image is over.
            GalleryAppImpl.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FaceShareShareRecordRelationDetailActivity.ImageViewHolder holder =
                            (FaceShareShareRecordRelationDetailActivity.ImageViewHolder) recyclerView.findViewHolderForAdapterPosition(mOutPosition);
                    if(holder != null) {
                        if (holder.picMask != null && holder.donutProgress != null) {
                            holder.picMask.setVisibility(View.INVISIBLE);
                            holder.donutProgress.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            // The share is finished only when every state is above 100, that is an image id rather
            // than a progress value or -2; ids are collected in list order for sending.
            boolean bFinished = true;
            ArrayList<String> imageIds = new ArrayList<>();
            for(User user:mUploadStates){
                if(Long.valueOf(user.getUserId()) <= 100){
                    bFinished = false;
                    break;
                }else {
                    imageIds.add(user.getUserId());
                }
            }
            if(bFinished){
                // Locking on the manager class keeps two tasks finishing at once from both
                // removing tasks and sending the same share.
                synchronized (CloudTaskManager.class) {
                    // An empty task map means another task has already handled completion, so this
                    // one does nothing further.
                    if(CloudTaskManager.getInstance().mUploadTasks.size() != 0) {
                        for (int i = 0; i < mPaths.size(); i++) {
                            // Task keys are the share id and the image path joined by "_", one for
                            // each image of the record.
                            CloudTaskManager.getInstance().removeLocalImageUploadTask(mShareRecord.getShareId()+"_"+mPaths.get(i));
                        }
                        // FaceShareManager.shareIds records the share ids already sent, so a share
                        // goes out once even if completion is reached again.
                        if (!FaceShareManager.shareIds.contains(mShareRecord.getShareId())) {
                            // A record with a positive extra id and a tag name adds the images to
                            // that event; any other record is sent as a new share to the circle.
                            if (mShareRecord.getExtraId() > 0 && !TextUtils.isEmpty(mShareRecord.getTagName())) {
                                FaceShareManager.insertImgsToEvent(GalleryAppImpl.sGetAndroidContext(), String.valueOf(mCircleId), String.valueOf(mShareRecord.getExtraId()), imageIds, false);
                            } else {
                                FaceShareManager.sendShare(GalleryAppImpl.sGetAndroidContext(), imageIds, null, String.valueOf(mCircleId), null, 3);
                            }
                            FaceShareManager.shareIds.add(mShareRecord.getShareId());
                        }
                        // The local record is deleted once the share has been handed off or had
                        // already been sent before.
                        FaceShareHelper.deleteLocalShareRecord(mShareRecord.getShareId());
                    }
                }
            }
        }
        // Successful uploads return null; the failure paths that return early give -2.
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
    }


}
