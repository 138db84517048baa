/*
 * Holds process-wide state and runs the startup sequence for the application. The constructor
 * records the application as the shared context in BrandUtils and AndroidContext. onCreate then
 * registers push and a clipboard watcher, and quits the process if the database helper is not
 * open. Otherwise it initializes statistics, accounts, requests, the image loader, the saved
 * download state, three cloud file master references each paired with its requestor, cache
 * folders, event handling, a scan alarm, the file observer and a recommend-finished receiver.
 * Public fields carry screen state, and the thread pool is created on first request.
 */
package com.xiaomi.facephoto.app;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.alarm.AlarmHelper;
import com.xiaomi.facephoto.brand.sybedor.ImageBackupDownloadUploadRequestor;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ProfileAvatarDownloadUploadRequestor;
import com.xiaomi.facephoto.brand.sybedor.ShualianAvatarDownloadUploadRequestor;
import com.xiaomi.facephoto.brand.ui.AcceptPasswordActivity;
import com.xiaomi.facephoto.brand.ui.ContactsViewModel;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.EventHandler;
import com.xiaomi.facephoto.brand.util.LocalRequestEnv;
import com.xiaomi.facephoto.brand.util.MIUIUtils;
import com.xiaomi.facephoto.common.Log;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.service.LiveService;
import com.xiaomi.facephoto.util.GalleryDBHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.PerfLog;
import com.xiaomi.facephoto.util.ThreadPool;
import com.xiaomi.micloudsdk.sybedor.MiCloudFileMasterRef;
import com.xiaomi.micloudsdk.request.Request;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.log.RequestLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryApplicationDelegate {
    private static final PerfLog.ILogEntry sPerfLog =
            PerfLog.createLogEntry("GalleryApplicationDelegate", null);

    /**
     * Static and set by the constructor, which must run before onCreate, since onCreate calls
     * methods on it throughout.
     */
    private static GalleryAppImpl sContext = null;

    public static Context sGetAndroidContext() {
        // AndroidContext keeps the first context it gets unless a GalleryAppImpl arrives later, so
        // once the constructor has run this returns the application.
        return AndroidContext.sGetAndroidContext();
    }

    private ClipboardManager mClipboard;

    /**
     * Both lists start empty and this class never touches them again; these and the public fields
     * below have no accessors and are read and set directly.
     */
    public List<FaceShareHelper.RecommendImageListInfo> sFaceMaybeListInfos =
            new ArrayList<FaceShareHelper.RecommendImageListInfo>();
    public List<FaceShareHelper.RecommendImageListInfo> sFacePerhapsListInfos =
            new ArrayList<FaceShareHelper.RecommendImageListInfo>();
    public FaceShareHelper.RecommendImageListInfo sImageRecommendListInfo = null;
    public FaceShareHelper.RecommendImageListInfo sImageRelationListInfo = null;
    public FaceShareHelper.RecommendImageListInfo sMoreTodayListInfo = null;
    public String sDirectlySendToUserId = null;
    public boolean returnFromBubbleShareDontRefreshBubblePage = false;
    public boolean sSelfieActivityNeedCameraImmediately = false;

    /**
     * Hook of the page on screen that reloads its content when a push arrives (PushReceiver).
     */
    public interface RefreshOnPush {
        void handle(String eventMessage);
    }

    /**
     * Volatile, so a hook assigned on one thread is visible to reads on another; null means no
     * page has registered.
     */
    public volatile RefreshOnPush sRefreshPageContentRunnable = null;
    public String userPhone = null;
    public boolean confirmOverwrite = false;

    public ArrayList<ContactsViewModel.Contact> friends;

    /**
     * Each master reference is built in onCreate from the requestor of the same kind below; all
     * six stay null until that branch runs.
     */
    private MiCloudFileMasterRef<KetaSyncItem> mProfileAvatarUploadDownloadMasterRef;

    private MiCloudFileMasterRef<KetaSyncItem> mShualianAvatarUploadDownloadMasterRef;

    private MiCloudFileMasterRef<KetaSyncItem> mImageUploadDownloadMasterRef;

    private ProfileAvatarDownloadUploadRequestor mProfileAvatarUploadDownloadRequestorRef;

    private ShualianAvatarDownloadUploadRequestor mShualianAvatarUploadDownloadRequestorRef;

    private ImageBackupDownloadUploadRequestor mImageUploadDownloadRequestorRef;

    public MiCloudFileMasterRef<KetaSyncItem> getProfileAvatarUploadDownloadMasterRef() {
        return mProfileAvatarUploadDownloadMasterRef;
    }

    public MiCloudFileMasterRef<KetaSyncItem> getShualianAvatarUploadDownloadMasterRef() {
        return mShualianAvatarUploadDownloadMasterRef;
    }

    public MiCloudFileMasterRef<KetaSyncItem> getImageUploadDownloadMasterRef() {
        return mImageUploadDownloadMasterRef;
    }

    public GalleryApplicationDelegate(GalleryAppImpl ketaApp) {
        // Publishing the context here, before onCreate, lets the GalleryAppImpl.sGetAndroidContext
        // calls inside onCreate return the application.
        sContext = ketaApp;
        BrandUtils.sContext = sContext;
        AndroidContext.startGalleryApp(sContext);
    }

    public volatile boolean sMainActivityEntered = false;

    public void onCreate() {
        sPerfLog.event("onCreate");

        long start_time = System.currentTimeMillis();
        // Push registration and the clipboard hook come before the database check, so they run
        // even when the process then exits.
        BrandUtils.registerPush(sContext);

        mClipboard =
                (ClipboardManager) sContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
        AcceptPasswordActivity.checkAndStart(sContext);
        // The clipboard is checked once at startup and again on every primary clip change for as
        // long as the process lives, since the listener is never removed.
        mClipboard
                .addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        AcceptPasswordActivity.checkAndStart(sContext);
                    }
                });
        // if we cannot open db helper, shut the app down
        if (!GalleryDBHelper.getInstance().isDbOpened()) {
            Log.e("GalleryApplicationDelegate",
                    "Error: fail to init gallery db helper; quit app.onCreate()");
            System.exit(-1);
        } else {
            KetaStatSdkHelper.start(sContext);

            // On MIUI the account manager is switched to its system mode; elsewhere it uses its
            // local mode.
            if (MIUIUtils.isMIUI()) {
                MiAccountManager.get(sContext).setUseSystem();
            } else {
                MiAccountManager.get(sContext).setUseLocal();
            }
            Request.init(sContext);
            Request.setRequestEnv(new LocalRequestEnv());
            // Create global configuration and initialize ImageLoader with this
            // config
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Universal Image Loader must be initialized before images are displayed, and the
            // custom downloader set here serves every load through this loader.
            imageLoader.init(new ImageLoaderConfiguration.Builder(sContext)
                    .imageDownloader(new KetaImageLoader.CloudImageDownloader(sContext)).build());
            FaceShareManager.initUserInfoCache();
            try {
                // A stored value that is not valid JSON makes the constructor throw, and the catch
                // substitutes an empty object, so sImageDownloadState is never left unset by this
                // step.
                FaceShareManager.sImageDownloadState = new JSONObject(
                        PreferenceManager
                                .getDefaultSharedPreferences(
                                        GalleryAppImpl.sGetAndroidContext())
                                .getString("downloadstate", ""));
            } catch (JSONException e1) {
                FaceShareManager.sImageDownloadState = new JSONObject();
                e1.printStackTrace();
            }

            // Each requestor is created first because its master reference takes it as a
            // constructor argument.
            mProfileAvatarUploadDownloadRequestorRef =
                    new ProfileAvatarDownloadUploadRequestor(sContext);
            mProfileAvatarUploadDownloadMasterRef =
                    new MiCloudFileMasterRef<KetaSyncItem>(sContext,
                            mProfileAvatarUploadDownloadRequestorRef);

            mShualianAvatarUploadDownloadRequestorRef =
                    new ShualianAvatarDownloadUploadRequestor(sContext);
            mShualianAvatarUploadDownloadMasterRef =
                    new MiCloudFileMasterRef<KetaSyncItem>(sContext,
                            mShualianAvatarUploadDownloadRequestorRef);

            mImageUploadDownloadRequestorRef =
                    new ImageBackupDownloadUploadRequestor(sContext);
            mImageUploadDownloadMasterRef =
                    new MiCloudFileMasterRef<KetaSyncItem>(sContext,
                            mImageUploadDownloadRequestorRef);

            RequestLogger.registerLogger(sContext, sContext.getPackageName());

            // mkdirs also creates missing parents; its result is ignored, so a folder that already
            // exists or cannot be created does not stop startup.
            new File(BrandUtils.IMAGE_CACHE).mkdirs();
            new File(BrandUtils.DOWNLOAD).mkdirs();
            new File(BrandUtils.DOWNLOAD_CACHE).mkdirs();
            new File(BrandUtils.LOCAL_UPLOAD_CAMERA).mkdirs();

            // Deleting the external share cache is moved off the calling thread by the background
            // task.
            new AsyncInitializeTask().execute();

            EventHandler.getInstance();
            EventHandler.init(GalleryAppImpl.sGetAndroidContext());
            AlarmHelper.startScanEventAlarm(GalleryAppImpl.sGetAndroidContext(),
                    KetaDateUtils.getNextScanEventTime());

            long stop_time = System.currentTimeMillis();
            // spend_time is the milliseconds onCreate took from just before push registration to
            // this point.
            long spend_time = stop_time - start_time;
            Log.i("GalleryApplicationDelegate", "mView.draw: spend_time = "
                    + spend_time);

            FileObserverService.startFileObserver(sContext);
            // Each finished recommend pass hands its results on to the new-photo processing.
            sContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast starts LiveService with the CMD_PROCESS_NEWPHOTOS action, and
                    // repeated broadcasts each deliver a new start request.
                    context.startService(new Intent(context, LiveService.class)
                            .setAction("com.xiaomi.facephoto.service.CMD_PROCESS_NEWPHOTOS"));
                }
            }, new IntentFilter("com.xiaomi.facephoto.facecluster.ACTION_RECOMMEND_FINISHED"));

            sPerfLog.event("onCreate finish");
        }
    }

    /**
     * Static, so the task holds no reference to the delegate while it runs in the background.
     */
    private static final class AsyncInitializeTask extends
            SimpleTask<Void> {

        @Override
        protected Void doInBackground() {
            BrandUtils.deleteExternalShareCache();
            return null;
        }

    }

    private ThreadPool mThreadPool;

    /**
     * Synchronized so that concurrent first calls build just one pool; later calls return the same
     * instance.
     */
    public synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }
}
