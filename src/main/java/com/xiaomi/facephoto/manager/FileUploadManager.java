/*
 * Runs image uploads through a process-wide singleton. uploadImage queues a request and posts a
 * start message, and the worker handler moves queued requests into mUploadingMap, each on its own
 * UploadTask thread, while fewer than ten run. Each task uploads through the request's BaseMaster
 * and posts start, progress, finish or cancel messages back to that handler, so listeners are
 * called on the one worker thread. A finished request leaves mUploadingMap, is stored in
 * mUploadedMap with its result and frees a slot for the next one. Cancelling drops the request
 * from the queue or interrupts its running task.
 */
package com.xiaomi.facephoto.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.xiaomi.facephoto.kss.BaseKssItem;
import com.xiaomi.facephoto.kss.BaseMaster;
import com.xiaomi.facephoto.kss.UploadRequest;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * A file upload manager.
 *
 */
public class FileUploadManager {

    /**
     * Created lazily by getInstance; creating it starts the worker thread.
     */
    private static FileUploadManager sInstance;

    /**
     * Requests waiting for a free slot, in arrival order. It has its own lock because uploadImage
     * adds to it on the caller's thread.
     */
    private LinkedList<UploadRequest> mPendingQueue = new LinkedList<UploadRequest>();
    /**
     * Requests that have a running UploadTask; its size caps concurrency at ten in startUpload.
     */
    private HashMap<UploadRequest, UploadTask> mUploadingMap = new HashMap<UploadRequest, UploadTask>();
    private HashMap<UploadRequest, BaseKssItem> mUploadedMap = new HashMap<UploadRequest, BaseKssItem>();

    private ArrayList<FileUploadListener> mListeners = new ArrayList<FileUploadListener>();

    /**
     * Single worker thread whose looper runs WorkHandler; queue moves and listener callbacks
     * happen here one message at a time.
     */
    private HandlerThread mWorkThread = new HandlerThread("FacePhoto:" + FileUploadManager.class.getSimpleName());
    private WorkHandler mWorkHandler;

    /**
     * The thread is started first because getLooper returns null for a thread that was never
     * started.
     */
    private FileUploadManager() {
        mWorkThread.start();
        mWorkHandler = new WorkHandler(mWorkThread.getLooper());
    }

    /**
     * Locking on the class makes concurrent first calls share one instance, so only one worker
     * thread is started.
     */
    public static FileUploadManager getInstance() {
        synchronized (FileUploadManager.class) {
            if (sInstance == null) {
                sInstance = new FileUploadManager();
            }
        }
        return sInstance;
    }

    /**
     * Register a {@link FileUploadListener}.
     *
     * @param listener
     */
    public void registerListener(FileUploadListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    /**
     * Unregister a {@link FileUploadListener}.
     *
     * @param listener
     */
    public void unregisterListener(FileUploadListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Upload an image.
     *
     * @param request
     */
    public void uploadImage(UploadRequest request) {

        synchronized (mPendingQueue) {
            mPendingQueue.add(request);
        }
        // The actual start is deferred to the worker thread, so this returns at once even when ten
        // uploads are running; the request then waits in the queue.
        startUploadAsync();
    }

    /**
     * Cancel an upload process. If the upload has been finished, nothing
     * happens.
     *
     * @param request
     */
    public void cancelUploadImage(UploadRequest request) {
        cancelUploadAsync(request);
    }

    private void startUploadAsync() {
        mWorkHandler.sendEmptyMessage(MSG_UPLOAD_ACTION_START);
    }

    /**
     * Fills free slots from the queue: with 8 running and 5 queued, two requests start and three
     * stay queued. Holding mUploadingMap's lock across the loop keeps the size check and the put
     * in doUploadFile together.
     */
    private void startUpload() {

        synchronized (mUploadingMap) {
            while (mUploadingMap.size() < 10) {

                UploadRequest request = null;
                synchronized (mPendingQueue) {
                    request = mPendingQueue.poll();
                }
                if (request != null) {
                    doUploadFile(request);
                } else {
                    // no pending request
                    break;
                }
            }
        }
    }

    private void cancelUploadAsync(UploadRequest request) {
        mWorkHandler.obtainMessage(MSG_UPLOAD_ACTION_CANCEL, request).sendToTarget();
    }

    /**
     * The request is looked for in both places. One still queued gets its cancel notification
     * here, while a running one is interrupted and its task posts the cancel itself when a later
     * isInterrupted check sees it.
     */
    private void cancelUpload(UploadRequest request) {
        synchronized (mPendingQueue) {
            if (mPendingQueue.contains(request)) {
                mPendingQueue.remove(request);
                notifyCancelledAsync(request);
            }
        }

        synchronized (mUploadingMap) {
            UploadTask task = mUploadingMap.get(request);
            if (task != null) {
                task.interrupt();
                // Removing the entry frees the slot at once, so the start message can launch a
                // queued request even while the interrupted thread is still inside its upload
                // call.
                mUploadingMap.remove(request);
                startUploadAsync();
            }
        }
    }

    private void doUploadFile(UploadRequest request) {

        synchronized (mUploadingMap) {
            // The entry is put before the thread starts, so the task's later finish message finds
            // it in the map.
            UploadTask task = new UploadTask(request);
            mUploadingMap.put(request, task);
            task.start();
        }
    }

    private void notifyStartAsync(UploadRequest request) {
        mWorkHandler.obtainMessage(MSG_NOTIFY_UPLOAD_START, request).sendToTarget();
    }

    private void notifyStart(UploadRequest request) {
        synchronized (mListeners) {
            for (FileUploadListener listener : mListeners) {
                listener.onUploadStart(request);
            }
        }
    }

    private void notifyProgressChangeAsync(UploadRequest request, int progress) {
        // Any queued progress message, for any request, is dropped first, so only the newest value
        // waits. With several uploads running, one request's pending update can be replaced by
        // another's.
        mWorkHandler.removeMessages(MSG_NOTIFY_UPLOAD_PROGRESS_CHANGE);
        mWorkHandler.obtainMessage(MSG_NOTIFY_UPLOAD_PROGRESS_CHANGE, progress, 0, request).sendToTarget();
    }

    private void notifyProgressChange(UploadRequest request, int progress) {
        synchronized (mListeners) {
            for (FileUploadListener listener : mListeners) {
                listener.onUploadProgressChanged(request, progress);
            }
        }
    }

    private void notifyFinishAsync(UploadRequest request, BaseKssItem ki) {
        // A Pair carries both the request and its result through the message's single obj field.
        mWorkHandler.obtainMessage(MSG_NOTIFY_UPLOAD_FINISHED, new Pair<UploadRequest, BaseKssItem>(request, ki))
                .sendToTarget();
    }

    private void notifyFinish(UploadRequest request, BaseKssItem ki) {
        synchronized (mListeners) {
            for (FileUploadListener listener : mListeners) {
                listener.onUploadFinished(request, ki);
            }
        }
    }

    private void notifyCancelledAsync(UploadRequest request) {
        mWorkHandler.obtainMessage(MSG_NOTIFY_UPLOAD_CANCEL, 0, 0, request).sendToTarget();
    }

    private void notifyCancelled(UploadRequest request) {
        synchronized (mListeners) {
            for (FileUploadListener listener : mListeners) {
                listener.onUploadCancelled(request);
            }
        }
    }

    /**
     * Listener of file upload.
     *
     */
    public interface FileUploadListener {
        /**
         * An upload is started.
         *
         * @param source
         */
        void onUploadStart(UploadRequest source);

        /**
         * The progress of an uploading is changed.
         *
         * @param source
         * @param currentProgress
         */
        void onUploadProgressChanged(UploadRequest source, int currentProgress);

        /**
         * An upload is finished.
         *
         * @param source
         * @param ki contains the upload result
         */
        void onUploadFinished(UploadRequest source, BaseKssItem ki);

        /**
         * An upload is cancelled. If an upload is finished, nothing happens.
         *
         * @param source
         */
        void onUploadCancelled(UploadRequest source);
    }

    private final static int MSG_UPLOAD_ACTION_START = 1;
    private final static int MSG_NOTIFY_UPLOAD_START = 2;
    private final static int MSG_NOTIFY_UPLOAD_PROGRESS_CHANGE = 3;
    private final static int MSG_NOTIFY_UPLOAD_FINISHED = 4;
    private final static int MSG_NOTIFY_UPLOAD_CANCEL = 5;
    private final static int MSG_UPLOAD_ACTION_CANCEL = 6;

    private class WorkHandler extends Handler {
        WorkHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_ACTION_START: {
                    startUpload();
                    break;
                }
                case MSG_NOTIFY_UPLOAD_START: {
                    UploadRequest request = (UploadRequest) msg.obj;
                    notifyStart(request);
                    break;
                }
                case MSG_NOTIFY_UPLOAD_PROGRESS_CHANGE: {
                    UploadRequest request = (UploadRequest) msg.obj;
                    notifyProgressChange(request, msg.arg1);
                    break;
                }
                case MSG_NOTIFY_UPLOAD_FINISHED: {
                    Pair<UploadRequest, BaseKssItem> p = (Pair<UploadRequest, BaseKssItem>) msg.obj;
                    UploadRequest request = p.first;
                    BaseKssItem ki = p.second;
                    // The slot is freed before the start message is posted. Because this handler
                    // runs one message at a time, the next upload starts only after notifyFinish
                    // returns.
                    synchronized (mUploadingMap) {
                        mUploadingMap.remove(request);
                    }
                    synchronized (mUploadedMap) {
                        mUploadedMap.put(request, ki);
                    }

                    startUploadAsync();
                    notifyFinish(request, ki);
                    break;
                }
                case MSG_NOTIFY_UPLOAD_CANCEL: {
                    notifyCancelled((UploadRequest) msg.obj);
                    break;
                }
                case MSG_UPLOAD_ACTION_CANCEL: {
                    cancelUpload((UploadRequest) msg.obj);
                    break;
                }
            }
        }

    }

    /**
     * One thread per running request. It checks for interruption before starting, before uploading
     * and after uploading; the first check that sees it posts a cancel and ends the task,
     * otherwise the result is posted as finished.
     */
    private class UploadTask extends Thread {

        UploadRequest uploadRequest;
        int progress;

        UploadTask(UploadRequest request) {
            uploadRequest = request;
        }

        @Override
        public void run() {

            if (isInterrupted()) {
                notifyCancelledAsync(uploadRequest);
                return;
            }

            notifyStartAsync(uploadRequest);
            BaseMaster bm = uploadRequest.getUploadMaster();
            if (isInterrupted()) {
                notifyCancelledAsync(uploadRequest);
                return;
            }

            BaseKssItem ki = bm.upload(uploadRequest, new MiCloudFileListener() {

                @Override
                public void onDataSended(long sent, long total) {
                    // Percent of bytes sent, truncated: 512 of 2048 gives 25. With total and sent
                    // both 0 the float result is NaN, which the cast turns into 0.
                    progress = (int) ((float) sent / (float) total * 100);
                    notifyProgressChangeAsync(uploadRequest, progress);
                }

                @Override
                public void onDataReceived(long read, long total) {
                }
            });

            // An interrupt during the upload call is only seen here, after the call returns. A
            // completed upload is then reported as cancelled and its result is not stored in
            // mUploadedMap.
            if (isInterrupted()) {
                notifyCancelledAsync(uploadRequest);
            } else {
                notifyFinishAsync(uploadRequest, ki);
            }
        }
    }
}
