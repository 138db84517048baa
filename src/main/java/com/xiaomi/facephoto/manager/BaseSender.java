/*
 * Base for objects that send one PendingShareRecord. createSender picks a concrete sender from the
 * record's type. The host calls startSend to begin, ackSend to report the server's answer and
 * cancelSend to stop, and subclasses report back to the SenderListener through notifyStart and
 * notifyFinished.
 */
package com.xiaomi.facephoto.manager;

import com.xiaomi.facephoto.data.PendingShareRecord;

public abstract class BaseSender {

    protected PendingShareRecord mPendingShareRecord;
    protected SenderListener mSenderListener;

    protected BaseSender(PendingShareRecord psr, SenderListener slistener) {
        mPendingShareRecord = psr;
        mSenderListener = slistener;
    }

    /**
     * Returns null for any record type not listed below, so callers must check the result before
     * calling startSend.
     */
    public static BaseSender createSender(PendingShareRecord psr, SenderListener listener) {

        BaseSender sender = null;
        switch (psr.getType()) {
            case PendingShareRecord.TYPE_OLD_DAYS:
            case PendingShareRecord.TYPE_NEW_PHOTO:
            case PendingShareRecord.TYPE_GROUP_NEW_PHOTO:
            case PendingShareRecord.TYPE_ACT_SEND:
            case PendingShareRecord.TYPE_FACE:
            case PendingShareRecord.TYPE_ACTIVE:
                sender = new OwnedImageSender(psr, listener);
                break;
            case PendingShareRecord.TYPE_LOCAL_FILE:
            case PendingShareRecord.TYPE_EVENTS:
            case PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE:
                sender = new LocalFileSender(psr, listener);
                break;
        }
        return sender;
    }

    public abstract void ackSend(boolean isSucceed, int imageDeleteCount);

    public abstract void cancelSend(int errorCode);

    public abstract void startSend();

    /**
     * Both notify helpers do nothing when no listener was given, so a sender may run with a null
     * listener.
     */
    protected void notifyStart() {
        if (mSenderListener != null) {
            mSenderListener.onStart(this);
        }
    }

    protected void notifyFinished(String reason) {
        if (mSenderListener != null) {
            mSenderListener.onFinished(this, reason);
        }
    }

    /*
     * 宿主监听发送过程
     */
    public interface SenderListener {
        void onStart(BaseSender sender);

        void onFinished(BaseSender sender, String reason);
    }
}
