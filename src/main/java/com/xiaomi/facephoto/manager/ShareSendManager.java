/*
 * Queues photo share records, runs each through a sender on one background HandlerThread, saves
 * their progress to the PendingShares content provider table and reports start and finish to
 * registered listeners. Each public send method builds a PendingShareRecord and posts it to the
 * work handler. On that thread, startSend adds the record to mPendingShares, pairs it with a new
 * BaseSender in mSendRecordMap and starts the sender. The sender reports back through
 * mSenderListener, which writes the record to the database, drops it on success or keeps failed
 * ones that already hold circle and share ids, and posts listener notifications to the work
 * thread. Both collections are guarded by mListSyncer, and each record's own monitor wakes callers
 * blocked in sendOwnedImageBlocked.
 */
package com.xiaomi.facephoto.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShareSendManager {
    /**
     * 待发送队列，包括正在发送的照片
     */
    private ArrayList<PendingShareRecord> mPendingShares = new ArrayList<PendingShareRecord>();
    /**
     * 正在发送的照片Map，因为Sender大多是异步的，所以需要一个Map来存映射关系。
     */
    private HashMap<BaseSender, PendingShareRecord> mSendRecordMap = new HashMap<BaseSender, PendingShareRecord>();
    /**
     * Guarded by its own monitor rather than mListSyncer; callbacks to these listeners run on the
     * work thread.
     */
    private ArrayList<PendingShareListener> mPendingShareListeners = new ArrayList<PendingShareListener>();

    private Context mContext;
    /**
     * One worker thread runs the startup load, every enqueue and every listener notification, in
     * the order their messages were posted.
     */
    private HandlerThread mWorkThread;
    private WorkHandler mWorkHandler;

    /**
     * 用于 {@link #mPendingShares} 和 {@link #mSendRecordMap} 的同步器
     */
    private Object mListSyncer = new Object();

    /**
     * Each callback looks up the record by its sender key, so the sender must already be in
     * mSendRecordMap; startSend puts it there before starting it.
     */
    private BaseSender.SenderListener mSenderListener = new BaseSender.SenderListener() {
        @Override
        public void onStart(BaseSender s) {
            PendingShareRecord r;
            synchronized (mListSyncer) {
                r = mSendRecordMap.get(s);
            }
            Log.i("ShareSendManager", "ShareSendManager onStart (" + r.getCircleId() + ", "
                    + r.getShareId() + ")");
            r.setStatus(PendingShareRecord.STATUS_STARTED);
            ContentResolver cr = mContext.getContentResolver();
            // The record's values are written with insert, and the returned row id is compared
            // with the id the record already holds.
            Uri uri = cr.insert(DatabaseHelper.Tables.PendingShares.CONTENT_URI, r.toContentValues());
            if (uri != null) {
                long dbId = ContentUris.parseId(uri);
                // A record without a row gets the returned id here; for example, an insert
                // returning row 7 sets dbId to 7, which onFinished and ackSend later use to delete
                // that row.
                if (r.getDbId() == -1) {
                    r.setDbId(ContentUris.parseId(uri));
                    notifyStartAsync(r);
                } else if (r.getDbId() == dbId) {
                    notifyStartAsync(r);
                } else if (r.getDbId() != dbId) {
                    r.setError(PendingShareRecord.ERR_DB_DO_NOT_MATCH);
                    cr.insert(DatabaseHelper.Tables.PendingShares.CONTENT_URI, r.toContentValues());
                    notifyFinishAsync(r);
                    Log.e("ShareSendManager", "Insert db error original dbId = " + r.getDbId() + " current dbId = " + dbId
                            + " for (" + r.getCircleId() + ", " + r.getShareId() + ")");
                }
            } else {
                // A null Uri means the insert failed, so the record is marked ERR_DB_INSERT,
                // written once more and reported as finished.
                r.setError(PendingShareRecord.ERR_DB_INSERT);
                cr.insert(DatabaseHelper.Tables.PendingShares.CONTENT_URI, r.toContentValues());
                notifyFinishAsync(r);
                Log.e("ShareSendManager", "Insert to db failed (" + r.getCircleId() + ", " + r.getShareId() + ")");
            }
            // Wakes a caller waiting in sendOwnedImageBlocked, so that caller returns once sending
            // has begun, not when it ends.
            synchronized (r) {
                r.notifyAll();
            }
        }

        @Override
        public void onFinished(BaseSender s, String retCode) {
            ContentResolver cr = mContext.getContentResolver();
            PendingShareRecord r;
            synchronized (mListSyncer) {
                // Removing the map entry means the record no longer has a running sender, which
                // ackSend relies on to decide whether to forward an ack.
                r = mSendRecordMap.remove(s);
                r.setError(retCode);
                r.setStatus(PendingShareRecord.STATUS_FINISHED);
                Log.e("ShareSendManager", "ShareSendManager onFinished: (" + r.getCircleId() + ", "
                        + r.getShareId() + ", " + r.isSucceed() + ")");
                // Success drops the record from the queue and deletes its row by the dbId set in
                // onStart.
                if (r.isSucceed()) {
                    mPendingShares.remove(r);
                    Uri uri = ContentUris.withAppendedId(DatabaseHelper.Tables.PendingShares.CONTENT_URI,
                            r.getDbId());
                    cr.delete(uri, null, null);
                } else {
                    // Records with positive circle and share ids stay queued and are saved as
                    // finished with their error; any other failed record is only removed from the
                    // in-memory queue.
                    if (r.getCircleId() > 0 && r.getShareId() > 0) {
                        // 对于上传图片成功，但是分享失败的case，我们需要把它存在数据库里面
                        cr.insert(DatabaseHelper.Tables.PendingShares.CONTENT_URI, r.toContentValues());

                    } else {
                        mPendingShares.remove(r);
                    }
                }
            }
            // Posted after the lock is released, so listeners run on the work thread, not on the
            // sender's thread.
            notifyFinishAsync(r);
            // Also wakes a blocked caller if onFinished arrives without onStart having woken it.
            synchronized (r) {
                r.notifyAll();
            }
        }

    };

    /**
     * One looper handles all four message kinds, so MSG_INIT is processed before any enqueue
     * posted after construction.
     */
    private class WorkHandler extends Handler {
        private static final int MSG_INIT = 1;
        private static final int MSG_ENQUEUE = 2;
        private static final int MSG_NOTIFY_START = 3;
        private static final int MSG_NOTIFY_FINISH = 4;

        private WorkHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    initPendingSharesFromDB();
                    retryWifiWaitingRecord();
                    break;
                case MSG_ENQUEUE:
                    startSend((PendingShareRecord) msg.obj);
                    break;
                case MSG_NOTIFY_START:
                    notifyStart((PendingShareRecord) msg.obj);
                    break;
                case MSG_NOTIFY_FINISH:
                    notifyFinish((PendingShareRecord) msg.obj);
                    break;
            }
        }
    }

    /**
     * Private, so instances come only from getInstance. MSG_INIT is the first message, so saved
     * records load before any queued send runs, but getters called earlier see an empty list.
     */
    private ShareSendManager() {
        mContext = GalleryAppImpl.sGetAndroidContext();
        mWorkThread = new HandlerThread("ShareSendManager");
        mWorkThread.start();
        mWorkHandler = new WorkHandler(mWorkThread.getLooper());
        mWorkHandler.sendEmptyMessage(WorkHandler.MSG_INIT);

    }

    /**
     * 从数据库中读取PendingShareRecord
     */
    private void initPendingSharesFromDB() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor c = null;
        synchronized (mListSyncer) {
            try {
                // Rows are read in ascending _id order, so the restored queue keeps row id order.
                c = cr.query(DatabaseHelper.Tables.PendingShares.CONTENT_URI, null, null, null, "_id asc");
                while (c.moveToNext()) {
                    PendingShareRecord r = DatabaseHelper.createFromCursor(c,
                            PendingShareRecord.class);
                    // A sender does not survive a restart, so any row not yet finished is marked
                    // finished with ERR_TIMEOUT rather than left looking active.
                    if (r.getStatus() != PendingShareRecord.STATUS_FINISHED) {
                        r.setStatus(PendingShareRecord.STATUS_FINISHED);
                        r.setError(PendingShareRecord.ERR_TIMEOUT);
                    }
                    mPendingShares.add(r);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * 取得这个圈的所有待发送的照片
     */
    public ArrayList<PendingShareRecord> getPendingShareRecordsInCicle(long circleId) {
        // A new list is built on each call, but it holds the live queued records that senders keep
        // updating.
        ArrayList<PendingShareRecord> records = new ArrayList<PendingShareRecord>();
        synchronized (mListSyncer) {
            for (PendingShareRecord r : mPendingShares) {
                if (r.getCircleId() == circleId) {
                    records.add(r);
                }
            }
        }
        return records;
    }

    /**
     * 取得待发送的所有待发送的照片
     */
    public ArrayList<PendingShareRecord> getAllPendingShareRecords() {
        synchronized (mListSyncer) {
            // clone is a shallow copy, so callers may change the list freely while the records
            // stay shared with the queue.
            return (ArrayList<PendingShareRecord>) mPendingShares.clone();
        }
    }

    /**
     * 发送本地照片到指定的圈子
     * 
     * @param members 成员列表 
     * @param circleName 圈名字
     */
    public void sendLocalImage(long circleId, ArrayList<Long> members, String circleName, ArrayList<String> imgPaths) {
        PendingShareRecord r = PendingShareRecord.buildLocalImageRecord(circleId, members, circleName, imgPaths, 
                PendingShareRecord.TYPE_LOCAL_FILE);
        startSendAsync(r);
    }

    /**
     * 发送本地照片到指定的圈子
     */
    public void sendLocalAutoSendImage(long circleId, ArrayList<Long> members, String circleName, ArrayList<String> imgPaths) {
        PendingShareRecord r = PendingShareRecord.buildLocalImageRecord(circleId, members, circleName, imgPaths, 
                PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE);
        startSendAsync(r);
        // The stat is recorded only when the record has send info with photos and a positive
        // collect id; the count recorded is the number of photos.
        if (r.getSendInfo() != null && r.getSendInfo().getPhotos() != null
                && r.getSendInfo().getCollectId() > 0) {
            KetaStatSdkHelper.recordAllCircleCollectAutoSendPhotoCount(r.getSendInfo().getPhotos().size());
        }
    }

    public void sendLocalCollectAutoSendImage(long circleId, ArrayList<Long> members, String circleName, ArrayList<String> imgPaths, 
            long collectId) {
        PendingShareRecord r = PendingShareRecord.buildCollectImageRecord(circleId, members, circleName, imgPaths, 
                PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE, collectId);
        startSendAsync(r);
    }

    /**
     * 发送活动照片到指定的圈子
     */
    public void sendEventImage(long circleId,  long eventId, String eventName, ArrayList<String> imgPaths) {
        PendingShareRecord r = PendingShareRecord.buildEventImageRecord(circleId, eventId, eventName,
                imgPaths);
        startSendAsync(r);
    }

    public PendingShareRecord sendOwnedImageBlocked(String circleName, ArrayList<PendingShareRecord.SharePhotoInfo> shares, int autoShared) {
        // Passes circleId -1 and no target users.
        return sendOwnedImageBlocked(-1, circleName, null, shares, autoShared);
    }

    public PendingShareRecord sendOwnedImageBlocked(long circleId, String circleName, ArrayList<Long> targetUsers, ArrayList<PendingShareRecord.SharePhotoInfo> shares, int autoShared) {
        PendingShareRecord r = PendingShareRecord.buildOwnedImageRecord(circleId, circleName, targetUsers, shares,
                autoShared);
        // The record's lock is held before the send is posted, so the work thread's notifyAll
        // waits until wait releases it and the wake-up cannot be missed.
        synchronized (r) {
            startSendAsync(r);
            try {
                // Blocks until onStart or onFinished calls notifyAll on this record. Calling this
                // on the work thread would block the very thread that has to process the send.
                r.wait();
            } catch (InterruptedException e) {
                Log.e("ShareSendManager", "InterruptedException", e);
                // Restores the interrupt flag; the record is returned in whatever state it has
                // reached.
                Thread.currentThread().interrupt();
            }
        }
        return r;
    }

    /**
     * Re-submits a record; startSend finds an equal queued record by indexOf and reuses that
     * instance.
     */
    public void sendRequest(PendingShareRecord r) {
        startSendAsync(r);
    }

    /**
     * 确认发送结果
     */
    public void ackSend(long circleId, long shareId, int imageDeleteCount, boolean suc) {
        Log.i("ShareSendManager", "ShareSendManager ackSend: (" + circleId + ", " + shareId + ", "
                + imageDeleteCount + ", " + suc + ")");
        PendingShareRecord psr = null;
        BaseSender sender = null;
        synchronized (mListSyncer) {
            for (PendingShareRecord r : mPendingShares) {
                if (r.getCircleId() == circleId && r.getShareId() == shareId) {
                    psr = r;
                    break;
                }
            }
            if (psr != null) {
                // The map is keyed by sender, so the sender is found by scanning for the entry
                // whose value is this same record object.
                for (BaseSender s : mSendRecordMap.keySet()) {
                    if (mSendRecordMap.get(s) == psr) {
                        sender = s;
                        break;
                    }
                }
            }
            // While a sender is still mapped to the record, the ack goes to that sender; otherwise
            // the manager settles the record here, but only if it expects an ack.
            if (sender != null) {
                sender.ackSend(suc, imageDeleteCount);
            } else if (psr != null && psr.needShareAck()) {
                ContentResolver cr = mContext.getContentResolver();
                // A successful ack drops the record and deletes its row, the same as the success
                // path in onFinished.
                if (suc) {
                    mPendingShares.remove(psr);
                    Uri uri = ContentUris.withAppendedId(DatabaseHelper.Tables.PendingShares.CONTENT_URI,
                            psr.getDbId());
                    cr.delete(uri, null, null);
                } else {
                    // Ack失败时把记录标记为已结束并保存错误
                    psr.setStatus(PendingShareRecord.STATUS_FINISHED);
                    psr.setError(PendingShareRecord.ERR_REQUEST_FAILED);
                    cr.insert(DatabaseHelper.Tables.PendingShares.CONTENT_URI, psr.toContentValues());
                }
            }
        }
    }

    /**
     * 提交发送任务
     */
    private void startSendAsync(PendingShareRecord r) {
        // Only posts the record; the queue and map change later on the work thread, so getters may
        // not show it right after this returns.
        mWorkHandler.obtainMessage(WorkHandler.MSG_ENQUEUE, r).sendToTarget();
    }

    /**
     * 真正开始一个发送任务，只在work thread中执行
     */
    private void startSend(PendingShareRecord r) {
        synchronized (mListSyncer) {
            // indexOf uses equals, so a record equal to a queued one is not added twice, and the
            // queued instance is the one that gets reset and sent.
            int index = mPendingShares.indexOf(r);
            if (index == -1) {
                mPendingShares.add(r);
            } else {
                r = mPendingShares.get(index);
            }
            // Each attempt sets a new retry time and clears the old error, so a retried record
            // shows as pending again.
            r.setRetryTime(System.currentTimeMillis());
            r.setStatus(PendingShareRecord.STATUS_PENDING);
            r.setError(null);
            // The sender is mapped before startSend so even immediate callbacks find their record;
            // Java locks are reentrant, so a callback on this same thread can still take
            // mListSyncer.
            BaseSender sender = BaseSender.createSender(r, mSenderListener);
            mSendRecordMap.put(sender, r);
            Log.i("ShareSendManager",
                    "startSend circleId = " + r.getCircleId() + " shareId = " + r.getShareId());
            sender.startSend();
        }
    }

    /**
     * 获取ShareSendManger单例对象
     */
    public static final ShareSendManager getInstance() {
        // The class lock ensures only one instance is created, even when several threads make the
        // first call at once.
        synchronized (ShareSendManager.class) {
            if (sInstance == null) {
                sInstance = new ShareSendManager();
            }
            return sInstance;
        }
    }

    /**
     * Posted rather than called directly, so listeners run on the work thread in the order events
     * were posted.
     */
    private void notifyStartAsync(PendingShareRecord record) {
        mWorkHandler.obtainMessage(WorkHandler.MSG_NOTIFY_START, record).sendToTarget();
    }

    private void notifyStart(PendingShareRecord record) {
        // Listeners are called while this lock is held, so register and unregister calls from
        // other threads wait until the current round ends.
        synchronized (mPendingShareListeners) {
            for (PendingShareListener l : mPendingShareListeners) {
                l.onPendingShareStart(record);
            }
        }
    }

    private void notifyFinishAsync(PendingShareRecord record) {
        mWorkHandler.obtainMessage(WorkHandler.MSG_NOTIFY_FINISH, record).sendToTarget();
    }

    private void notifyFinish(PendingShareRecord record) {
        synchronized (mPendingShareListeners) {
            for (PendingShareListener l : mPendingShareListeners) {
                l.onPendingShareFinished(record);
            }
        }
    }

    public void retryWifiWaitingRecord() {
        // Works on a snapshot, so the resends, which later change mPendingShares on the work
        // thread, cannot disturb this loop.
        ArrayList<PendingShareRecord> pendingRecords = getAllPendingShareRecords();
        if (pendingRecords != null) {
            for (PendingShareRecord r : pendingRecords) {
                // Only records whose error is ERR_NO_WIFI are posted again; when called from
                // MSG_INIT, those sends run after the load has finished.
                if (r.getErrCode() == PendingShareRecord.ERR_NO_WIFI) {
                    sendRequest(r);
                }
            }
        }
    }

    /**
     * 关闭所有自动发送
     */
    public void cancelAllAutoSend() {
        synchronized (mListSyncer) {
            for (Iterator<BaseSender> iterator = mSendRecordMap.keySet().iterator(); iterator.hasNext();) {
                BaseSender baseSender = iterator.next();
                // Only running local-file senders whose record is an auto-send are cancelled;
                // other sends keep going.
                if (baseSender instanceof LocalFileSender) {
                    PendingShareRecord pendingShareRecord = mSendRecordMap.get(baseSender);
                    if (pendingShareRecord.getType() == PendingShareRecord.TYPE_AUTO_SEND_LOCAL_FILE) {
                        // The cancel reason is ERR_NO_WIFI, the code retryWifiWaitingRecord checks
                        // when it picks records to send again.
                        baseSender.cancelSend(PendingShareRecord.ERR_NO_WIFI);
                    }
                }
            }
        }
    }

    /**
     * 注册发送状态改变监听器
     */
    public void registerPendingListener(PendingShareListener l) {
        synchronized (mPendingShareListeners) {
            mPendingShareListeners.add(l);
        }
    }

    /**
     * 反注册发送状态改变监听器
     */
    public void unregisterPendingListener(PendingShareListener l) {
        synchronized (mPendingShareListeners) {
            mPendingShareListeners.remove(l);
        }
    }

    private static ShareSendManager sInstance = null;

    /**
     * The record passed in is the live queued object, and both callbacks arrive on the manager's
     * work thread.
     */
    public interface PendingShareListener {
        /**
         * 当一个PendingShareRecord开始的时候，该回调被调起
         */
        public void onPendingShareStart(PendingShareRecord p);

        /**
         * 当一个PendingShareRecord发送成功或失败的时候，该回调被调起
         */
        public void onPendingShareFinished(PendingShareRecord p);
    }
}
