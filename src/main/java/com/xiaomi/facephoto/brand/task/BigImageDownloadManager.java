/*
 * Runs a single shared manager on the application context. It keeps one task per picture and type,
 * keyed "imgId_type". start registers a task, reports it pending and submits it to
 * CloudTaskManager. The task reports back through onStart, onData, onFinished, onFailed and
 * onStopped. A network pause sets mPaused and cancels the task but keeps its entry, so restart
 * resubmits the same object. Finishing, failing or a user cancel removes the entry and clears the
 * saved state. Each event goes to the shared listeners and then to the task's own listener.
 */
package com.xiaomi.facephoto.brand.task;

import android.content.Context;
import android.preference.PreferenceManager;

import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import org.json.JSONException;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads originals of cloud pictures. Tasks that need Wi-Fi pause when only mobile data is
 * left and all pause without network; EventHandler restarts them when the network returns.
 * Originals (type 3) report their state in FaceShareManager.sImageDownloadState: 2 downloading,
 * 3 paused.
 */
public class BigImageDownloadManager {

    /**
     * mergeId is always the task's circleId.
     */
    public interface BigImageDownloadListener {
        void onDownloadPending(long imageId, long mergeId);

        void onDownloadStart(long imageId, long mergeId);

        void onDownloadRetry(long imageId, long mergeId, int retryCount);

        void onDataReceived(long imageId, long mergeId, long pos, long total);

        void onDownloadFinished(long imageId, long mergeId, String file);

        /** errCode 3: paused until the network comes back. */
        void onDownloadFailed(long imageId, long mergeId, int errCode);
    }

    private static BigImageDownloadManager sInstance;

    private final Context mContext;
    /**
     * start, pause and restart change this map under the lock. getDownloadState, getTask and the
     * finish and fail callbacks use it without the lock.
     */
    private final Map<String, BigImageDownloadTask> mTasks = new ConcurrentHashMap<String, BigImageDownloadTask>();
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is running.
     */
    private final List<BigImageDownloadListener> mListeners = new CopyOnWriteArrayList<BigImageDownloadListener>();

    private BigImageDownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BigImageDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BigImageDownloadManager(context);
        }
        return sInstance;
    }

    public static String generateDownloadFilePath(long imgId, long circleId, int type) {
        // For example, imgId 42 and type 3 give DOWNLOAD + "/IMG_42_3.jpg"; circleId is not used.
        return BrandUtils.DOWNLOAD + "/IMG_" + imgId + "_" + type + ".jpg";
    }

    /** The copy the user saved; circleId plays no part in the name. */
    public static File getDownloadFile(long imgId, long circleId, int type) {
        return new File(generateDownloadFilePath(imgId, circleId, type));
    }

    public static File getCachedFile(long imgId, long circleId, int type) {
        // For example, imgId 42 and type 3 give "42_3.jpg" in DOWNLOAD_CACHE, again without
        // circleId.
        return new File(BrandUtils.DOWNLOAD_CACHE, imgId + "_" + type + ".jpg");
    }

    public void addDownloadListener(BigImageDownloadListener listener) {
        mListeners.add(listener);
    }

    public void removeDownloadListener(BigImageDownloadListener listener) {
        mListeners.remove(listener);
    }

    /** 0 none, 2 downloading, 3 paused, 4 saved, 5 cached. */
    public int getDownloadState(long imgId, long circleId, int type) {
        // A saved file beats a cached one, and both beat a task entry, even one that is still
        // present.
        if (getDownloadFile(imgId, circleId, type).exists()) {
            return 4;
        }
        if (getCachedFile(imgId, circleId, type).exists()) {
            return 5;
        }
        BigImageDownloadTask task = mTasks.get(key(imgId, type));
        // A paused task stays in the map, which is how state 3 can be reported.
        return task == null ? 0 : (task.mPaused ? 3 : 2);
    }

    /** Downloads the original into the cache, over mobile data too. */
    public void startDownloadWhenNoWifi(long imgId, long circleId) {
        File target = getCachedFile(imgId, circleId, 3);
        // The temporary file sits beside the target with a ".tmp" suffix. The task is not
        // Wi-Fi-only and has no listener of its own.
        start(imgId, circleId, 3, target, new File(target.getPath() + ".tmp"), false, null);
    }

    BigImageDownloadTask getTask(long imgId, int type) {
        return mTasks.get(key(imgId, type));
    }

    void removeTask(long imgId, int type) {
        mTasks.remove(key(imgId, type));
    }

    /** Starts a download unless one for the same picture and type exists, which is returned. */
    synchronized BigImageDownloadTask start(long imgId, long circleId, int type, File target, File tmp,
                                            boolean wifiOnly, BigImageDownloadListener listener) {
        // The lock makes the lookup and insert one step, so two callers cannot create two tasks
        // for the same key.
        BigImageDownloadTask task = mTasks.get(key(imgId, type));
        if (task == null) {
            task = new BigImageDownloadTask(this, imgId, circleId, type, target, tmp, wifiOnly, listener);
            mTasks.put(key(imgId, type), task);
            // Listeners hear pending before the task is queued, so a start event can never come
            // first.
            for (BigImageDownloadListener l : listeners(task)) {
                l.onDownloadPending(imgId, circleId);
            }
            CloudTaskManager.getInstance().submit(task);
        }
        return task;
    }

    /** wifiOnly: pause the tasks that need Wi-Fi; otherwise pause all. */
    public synchronized void pauseDownloadTasks(boolean wifiOnly) {
        for (BigImageDownloadTask task : mTasks.values()) {
            // For example, with wifiOnly true a mobile-data-allowed task keeps running. With
            // false, every task not already paused is stopped.
            if (!task.mPaused && (!wifiOnly || task.mWifiOnly)) {
                task.mPaused = true;
                // mPaused is set before cancel so that onStopped treats the stop as a pause, keeps
                // the entry and reports errCode 3.
                task.cancel();
            }
        }
    }

    /** wifi: restart every paused task; otherwise only those allowed on mobile data. */
    public synchronized void restartPausedDownloadTasks(boolean wifi) {
        for (BigImageDownloadTask task : mTasks.values()) {
            if (task.mPaused && (wifi || !task.mWifiOnly)) {
                task.mPaused = false;
                for (BigImageDownloadListener l : listeners(task)) {
                    l.onDownloadPending(task.mImgId, task.mCircleId);
                }
                // The same task object is queued again, so its target, temporary file and listener
                // carry over.
                CloudTaskManager.getInstance().submit(task);
            }
        }
    }

    void onStart(BigImageDownloadTask task) {
        saveState(task, 2);
        for (BigImageDownloadListener l : listeners(task)) {
            l.onDownloadStart(task.mImgId, task.mCircleId);
        }
    }

    void onData(BigImageDownloadTask task, long pos, long total) {
        for (BigImageDownloadListener l : listeners(task)) {
            l.onDataReceived(task.mImgId, task.mCircleId, pos, total);
        }
    }

    void onFinished(BigImageDownloadTask task) {
        // The entry is removed before notifying, so a listener that queries the state sees the
        // file result or 0 rather than 2.
        mTasks.remove(key(task.mImgId, task.mType));
        saveState(task, 0);
        for (BigImageDownloadListener l : listeners(task)) {
            l.onDownloadFinished(task.mImgId, task.mCircleId, task.mTarget.getAbsolutePath());
        }
    }

    void onFailed(BigImageDownloadTask task, int errCode) {
        mTasks.remove(key(task.mImgId, task.mType));
        saveState(task, 0);
        for (BigImageDownloadListener l : listeners(task)) {
            l.onDownloadFailed(task.mImgId, task.mCircleId, errCode);
        }
    }

    /** Interrupted: paused by the network, or cancelled by the user. */
    void onStopped(BigImageDownloadTask task) {
        // A user cancel wins over a pause: it goes to onFailed with 0, which removes the entry.
        if (task.mPaused && !task.mUserCancel) {
            saveState(task, 3);
            for (BigImageDownloadListener l : listeners(task)) {
                l.onDownloadFailed(task.mImgId, task.mCircleId, 3);
            }
        } else {
            onFailed(task, 0);
        }
    }

    private List<BigImageDownloadListener> listeners(BigImageDownloadTask task) {
        // Works on a copy, so adding the task's own listener never changes mListeners. That
        // listener is notified last.
        List<BigImageDownloadListener> all = new CopyOnWriteArrayList<BigImageDownloadListener>(mListeners);
        if (task.mListener != null) {
            all.add(task.mListener);
        }
        return all;
    }

    private void saveState(BigImageDownloadTask task, int state) {
        // Only originals, type 3, are recorded in the shared state.
        if (task.mType != 3) {
            return;
        }
        String id = String.valueOf(task.mImgId);
        synchronized (FaceShareManager.class) {
            try {
                // State 0 deletes the id, so the stored object holds only downloading or paused
                // pictures.
                if (state == 0) {
                    FaceShareManager.sImageDownloadState.remove(id);
                } else {
                    FaceShareManager.sImageDownloadState.put(id, state);
                }
            } catch (JSONException e) {
                // If the shared object rejects the change, the preference is left unwritten.
                return;
            }
            // The whole object is stored as a string under "downloadstate". apply writes it
            // asynchronously.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString("downloadstate", FaceShareManager.sImageDownloadState.toString()).apply();
        }
    }

    private static String key(long imgId, int type) {
        return imgId + "_" + type;
    }
}
