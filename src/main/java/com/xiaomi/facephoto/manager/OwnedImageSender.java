/*
 * Shares photos the user owns to a circle on a background thread, then waits for the host to
 * confirm. startSend launches SendThread, which creates the circle from the record's members when
 * no circle id is set, calls shareNewPhotos with a type code chosen from the record type and saves
 * the returned shareId into the record. It then calls notifyStart and blocks on mSyncer until
 * ackSend sets the acknowledgement flags or 300000 ms pass. It finishes with notifyFinished,
 * passing null on success or an error JSON string.
 */
package com.xiaomi.facephoto.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnedImageSender extends BaseSender {

    /**
     * Both acknowledgement flags are written by ackSend and read by SendThread only while holding
     * mSyncer.
     */
    boolean mIsAckSucceed;
    private SendThread mSendThread;

    private Object mSyncer = new Object();

    boolean mIsAcknowleged = false;

    protected OwnedImageSender(PendingShareRecord psr, SenderListener slistner) {
        super(psr, slistner);
    }

    @Override
    public void startSend() {
        mSendThread = new SendThread();
        mSendThread.start();
    }

    @Override
    public void cancelSend(int errorCode) {
        // Before startSend there is no thread, so the call is ignored; errorCode is not used. The
        // interrupt is seen by the check before sharing, or by the wait for the acknowledgement,
        // which then throws.
        if (mSendThread == null) {
            return;
        }
        mSendThread.interrupt();
    }

    @Override
    public void ackSend(final boolean isSucceed, final int imageDeleteCount) {
        // The flag is set under the lock before notifyAll, and SendThread checks it before
        // waiting, so an ack that arrives before the wait begins is still seen.
        synchronized (mSyncer) {
            mIsAcknowleged = true;
            mIsAckSucceed = isSucceed;
            mSyncer.notifyAll();
            // Toast提示
            if (0 < imageDeleteCount) {
                final Context context = GalleryAppImpl.sGetAndroidContext();
                if (imageDeleteCount == mPendingShareRecord.getSendInfo().getPhotos().size()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            KetaToast.makeText(context, 2131231512).show();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            KetaToast.makeText(
                                    context,
                                    context.getString(2131231513, imageDeleteCount)).show();
                        }
                    });
                }
            }
        }
    }

    // 发送线程
    private class SendThread extends Thread {
        @Override
        public void run() {
            Context context = GalleryAppImpl.sGetAndroidContext();
            // 确认或创建圈
            JSONObject errorJson = null;
            long circleId = mPendingShareRecord.getCircleId();
            long shareId = mPendingShareRecord.getShareId();
            // A circle id of zero or less means no circle yet. A null or non-numeric id string
            // from createCircle makes parseLong throw, which becomes ERR_REQUEST_FAILED and skips
            // sharing.
            if (circleId <= 0) {
                ArrayList<String> member_ids = new ArrayList<String>();
                for (Long id : mPendingShareRecord.getMembers())
                    member_ids.add(String.valueOf(id));
                String circleId_str;

                circleId_str = FaceShareManager.createCircle(context, member_ids,
                        mPendingShareRecord.getCircleName());

                try {
                    circleId = Long.parseLong(circleId_str);
                    mPendingShareRecord.setCircleId(circleId);
                } catch (Exception exp) {
                    errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_REQUEST_FAILED);
                }
            }
            if (errorJson == null) {
                // Type code sent with the share; a record type not listed leaves it 0.
                int type = 0;
                // 根据 type 决定分享方式
                switch (mPendingShareRecord.getType()) {
                    case PendingShareRecord.TYPE_OLD_DAYS:
                        type = 7;
                        break;
                    case PendingShareRecord.TYPE_NEW_PHOTO:
                        type = 8;
                        break;
                    case PendingShareRecord.TYPE_GROUP_NEW_PHOTO:
                        type = 9;
                        break;
                    case PendingShareRecord.TYPE_ACT_SEND:
                        type = 6;
                        break;
                    case PendingShareRecord.TYPE_FACE:
                        type = 2;
                        break;
                    case PendingShareRecord.TYPE_ACTIVE:
                        type = 4;
                        break;
                }
                // 发送图片，获得shareId
                String imagesToSend = mPendingShareRecord.getSendInfo().getImagesToSend();
                String imagesToIgnore = mPendingShareRecord.getSendInfo().getImagesToIgnore();
                String imagesWithoutPeople = mPendingShareRecord.getSendInfo().getImagesWithoutPeople();

                // This is the last cancel check before the network call. An interrupt arriving
                // during shareNewPhotos is picked up by the wait below if sharing succeeds.
                if (!isInterrupted()) {
                    RequestResult requestResult = FaceShareHelper.shareNewPhotos(context, circleId, shareId,
                            imagesToSend, imagesToIgnore, imagesWithoutPeople, type);

                    if ((requestResult != null) && (requestResult.isSuccessful())) {
                        // 成功
                        mPendingShareRecord.setSendResult(requestResult.getData());
                        JSONObject resultJson = requestResult.getData().optJSONObject("result");
                        // A successful response still counts as failed unless its result object
                        // carries a shareId.
                        if ((resultJson != null) && (resultJson.has("shareId"))) {
                            shareId = resultJson.optLong("shareId");
                            mPendingShareRecord.setShareId(shareId);
                        } else {
                            errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_REQUEST_FAILED);
                        }
                    } else {
                        // shareNewPhotos didn't succeed
                        errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_REQUEST_FAILED);
                        // The server's code and reason are added to the generic error only when a
                        // response came back.
                        if (requestResult != null) {
                            try {
                                errorJson.put("code", requestResult.getCode());
                                errorJson.put("reason", requestResult.getReason());
                            } catch (JSONException e) {
                                Log.e("OwnedImageSender", "JSONException", e);
                            }
                        }
                    }
                } else { // interrupted before share new photos
                    errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_CANCLED);
                }
            }

            // 等待ACK消息
            if (errorJson == null) {
                // Reached only when the circle and share steps both succeeded; after any earlier
                // error the listener gets notifyFinished alone.
                notifyStart();
                synchronized (mSyncer) {
                    try {
                        if (!mIsAcknowleged) {
                            // Waits once; afterwards the flags, not the wakeup, decide between
                            // timeout, failed ack and success.
                            mSyncer.wait(300000);
                        }
                        if (!mIsAcknowleged) {
                            errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_TIMEOUT);
                        } else if ((!mIsAckSucceed)) {
                            errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_REQUEST_FAILED);
                        }
                    } catch (InterruptedException e) {
                        errorJson = PendingShareRecord.getErrorJson(PendingShareRecord.ERR_CANCLED);
                    }
                }
            }

            String reason = (errorJson == null) ? null : errorJson.toString();
            notifyFinished(reason);
        }
    }
}
