/*
 * Process-wide singleton that starts and tracks several kinds of background work. CloudTasks such
 * as read receipts and the contacts upload go through submit onto a pool of three threads. Upload
 * tasks start themselves through their own execute and are only indexed here by key. Original
 * downloads are delegated to BigImageDownloadManager with type 3. AsyncTasks are grouped under an
 * owner string so cancelTasks can stop all of one owner's tasks together. The upload and
 * read-receipt maps are concurrent; the owner map is guarded by synchronizing on itself.
 */
package com.xiaomi.facephoto.brand.task;

import android.content.Context;

import com.litesuits.android.async.AsyncTask;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs the app's background work: picture uploads and downloads, read receipts for
 * notifications, the contacts upload, and the AsyncTasks screens start, kept per screen so they
 * can be cancelled when it goes away.
 */
public class CloudTaskManager {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static CloudTaskManager sInstance;

    public final Map<String, LocalImageUploadTask> mUploadTasks = new ConcurrentHashMap<String, LocalImageUploadTask>();
    private final Map<String, ReadNotificationTask> mReadNotificationTasks = new ConcurrentHashMap<String, ReadNotificationTask>();
    private final Map<String, List<AsyncTask>> mOwnerTasks = new HashMap<String, List<AsyncTask>>();
    /**
     * At most three CloudTasks run at once; further submissions wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private volatile boolean mContactTaskRunning;

    public static synchronized CloudTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudTaskManager();
        }
        return sInstance;
    }

    void submit(CloudTask task) {
        // The task gets its FutureTask handle through setFuture before the executor can start it,
        // so the handle is in place for the whole run.
        FutureTask<Void> future = new FutureTask<Void>(task, null);
        task.setFuture(future);
        mExecutor.execute(future);
    }

    // ---- uploads ----

    public void addImageUploadTask(String key, LocalImageUploadTask task) {
        mUploadTasks.put(key, task);
        // The task is put in the map before it starts, so a lookup by key during its run finds it.
        // Nothing here removes it when it ends; removeLocalImageUploadTask does that.
        task.execute();
    }

    public LocalImageUploadTask getImageUploadTask(String key) {
        return mUploadTasks.get(key);
    }

    public void removeLocalImageUploadTask(String key) {
        mUploadTasks.remove(key);
    }

    // ---- original downloads of the thumbnail page ----

    /**
     * The download of the picture's original into the download folder, started when there is
     * none. Mobile data is used once the user allowed it in FaceShareManager.sImgDownloadParamMap.
     */
    public BigImageDownloadTask getImageDownloadTask(String imgId) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        BigImageDownloadManager manager = BigImageDownloadManager.getInstance(context);
        // getTask, start and removeTask all use the same type value 3 for these downloads, so they
        // must stay in step.
        BigImageDownloadTask task = manager.getTask(Long.parseLong(imgId), 3);
        if (task == null) {
            FaceShareManager.ImageDownloadParam param = FaceShareManager.sImgDownloadParamMap.get(imgId);
            File target = BrandUtils.getDownloadImageFile(imgId);
            // Without a sImgDownloadParamMap entry, the task gets circle 0, Wi-Fi only and no
            // listener. With an entry, wifiOnly is the negation of useMobile: useMobile true gives
            // wifiOnly false.
            task = manager.start(Long.parseLong(imgId), param == null ? 0 : param.circleId, 3, target,
                    BrandUtils.getDownloadTmpImageFile(imgId), param == null || !param.useMobile,
                    param == null ? null : param.mDownloadListener);
        }
        return task;
    }

    public void removeImageDownloadTask(String imgId) {
        BigImageDownloadManager.getInstance(GalleryAppImpl.sGetAndroidContext()).removeTask(Long.parseLong(imgId), 3);
    }

    // ---- read receipts ----

    public ReadNotificationTask getReadNotificationTask(String pushId) {
        return mReadNotificationTasks.get(pushId);
    }

    public void addReadNotificationTask(String pushId, ReadNotificationTask task) {
        mReadNotificationTasks.put(pushId, task);
        // The task is put in the map before submit, so ReadNotificationTask's removal in its
        // finally block always comes after the put. Adding the same pushId again replaces the
        // entry and submits a second task.
        submit(task);
    }

    void removeReadNotificationTask(String pushId) {
        mReadNotificationTasks.remove(pushId);
    }

    // ---- per-screen tasks ----

    /** Executes the task at once, so its onPreExecute has run when this returns. */
    public void addTask(String owner, AsyncTask task) {
        synchronized (mOwnerTasks) {
            List<AsyncTask> tasks = mOwnerTasks.get(owner);
            if (tasks == null) {
                tasks = new ArrayList<AsyncTask>();
                mOwnerTasks.put(owner, tasks);
            }
            // Finished tasks are pruned on each add, walking backwards so each removal does not
            // shift the indexes still to be checked.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.get(i).getStatus() == AsyncTask.Status.FINISHED) {
                    tasks.remove(i);
                }
            }
            tasks.add(task);
        }
        // The task is listed before it starts, so a cancelTasks racing in can reach it. execute
        // runs outside the lock, so the owner map is not held while onPreExecute runs.
        task.execute();
    }

    public void cancelTasks(String owner) {
        List<AsyncTask> tasks;
        synchronized (mOwnerTasks) {
            // The owner's list is taken out under the lock and cancelled outside it. A later
            // addTask for the same owner starts a fresh list.
            tasks = mOwnerTasks.remove(owner);
        }
        if (tasks != null) {
            for (AsyncTask task : tasks) {
                // true asks AsyncTask to interrupt a task that is already running.
                task.cancel(true);
            }
        }
    }

    // ---- contacts ----

    /** Uploads the phone contacts not uploaded yet, unless that is already running. */
    public synchronized void addContactTaskIfNotExist() {
        // The method is synchronized, so two callers cannot both see the flag false. The worker
        // clears the flag in its finally block, even when the upload throws, so a later call can
        // start a new run.
        if (mContactTaskRunning) {
            return;
        }
        mContactTaskRunning = true;
        submit(new CloudTask() {
            @Override
            protected void execute() {
                try {
                    uploadNewContacts(GalleryAppImpl.sGetAndroidContext());
                } finally {
                    mContactTaskRunning = false;
                }
            }
        });
    }

    public boolean isContactTaskRunning() {
        return mContactTaskRunning;
    }

    private static void uploadNewContacts(Context context) {
        // Contacts are matched by normalized phone number, and a number already in the contact
        // table is skipped. For example, 5 phone contacts with 3 already in the table upload 2,
        // and firstTime is false.
        Map<String, String> uploaded = ContactHelper.getUploadedContacts();
        List<ContactHelper.KetaContact> contacts = new ArrayList<ContactHelper.KetaContact>();
        for (ContactHelper.KetaContact contact : ContactHelper.readContacts(context)) {
            if (!uploaded.containsKey(contact.phone)) {
                contacts.add(contact);
            }
        }
        if (contacts.isEmpty()) {
            return;
        }
        // firstTime is true only when the table is empty, that is, nothing has been recorded as
        // uploaded yet.
        boolean firstTime = uploaded.isEmpty();
        // The anonymous upload is used only when there is no account and an anonymous user exists.
        // Every other case, including no account and no anonymous user, takes uploadContacts.
        boolean ok = BrandUtils.getXiaomiAccount() == null && PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(context)
                ? FaceShareManager.uploadContactsAnonymous(context, contacts, firstTime)
                : FaceShareManager.uploadContacts(context, contacts, firstTime);
        // Contacts are recorded only after the server call succeeds, so after a failure the same
        // contacts are tried again on the next run.
        if (ok) {
            ContactHelper.saveUploadedContacts(contacts);
        }
    }

    public void dump(PrintWriter writer) {
        writer.println("CloudTaskManager: uploads " + mUploadTasks.keySet()
                + ", read receipts " + mReadNotificationTasks.keySet()
                + ", contact task running " + mContactTaskRunning);
        synchronized (mOwnerTasks) {
            for (Map.Entry<String, List<AsyncTask>> entry : mOwnerTasks.entrySet()) {
                writer.println("  " + entry.getKey() + ": " + entry.getValue().size() + " tasks");
            }
        }
    }
}
