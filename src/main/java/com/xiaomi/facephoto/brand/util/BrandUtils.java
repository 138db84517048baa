/*
 * Static helpers for the brand screens, all reading the shared application context in sContext,
 * which must be set before the first call that uses it. Account and network checks gate push
 * registration and uploads. Launchers add FLAG_ACTIVITY_NEW_TASK when the caller is not an
 * Activity. Files live under one external "facephoto" folder: downloads are written to a temporary
 * file and renamed into place, and share copies can be wiped in one call. The profile avatar flow
 * goes from uploadProfileImg to a headless fragment, the system picker, and then a background
 * upload. Image loading turns optional sizes, orientation and blur into concrete values for
 * KetaImageLoader.
 */
package com.xiaomi.facephoto.brand.util;

import android.accounts.Account;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.Members;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ProfileAvatarKssMaster;
import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;
import com.xiaomi.facephoto.brand.ui.MainActivity;
import com.xiaomi.facephoto.brand.ui.ShareRecordDetailActivity;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.facescan.activity.LivenessDetectionActivity;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.GalleryDBHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by the brand screens: account and network state, app folders, screen
 * starters, display names, files, notifications and image loading.
 */
public class BrandUtils {
    private static final String TAG = "BrandUtils";

    /**
     * Must be assigned before calling any method that reads it, such as getXiaomiAccount,
     * getScreenWidth, findAlreadyHaveDialog, saveObject or readObject; otherwise those calls fail
     * on a null context.
     */
    public static Context sContext;

    /**
     * Root of every app folder below, on shared external storage, so its contents outlive the
     * app's private cache.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/facephoto";
    /** Copies handed to other apps for sharing; emptied by deleteExternalShareCache. */
    public static final String IMAGE_CACHE = ROOT + "/.share";
    /** Originals the user saved. */
    public static final String DOWNLOAD = ROOT + "/download";
    /** Downloaded thumbnails and originals not saved by the user. */
    public static final String DOWNLOAD_CACHE = ROOT + "/.cache";
    public static final String LOCAL_UPLOAD_CAMERA = ROOT + "/camera";

    /**
     * Used with PUSH_APP_KEY only by registerPush.
     */
    private static final String PUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String PUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";
    /**
     * Opened by openYinsiInBrowser; the next constant is opened by openYonghuxieyiInBrowser.
     */
    private static final String URL_YINSI = "https://api.photoshare.example/privacy.html";
    private static final String URL_YONGHUXIEYI = "https://api.photoshare.example/agreement.html";
    /**
     * Channel id that newNotificationBuilder creates on API 26 and later and attaches to every
     * builder it returns.
     */
    private static final String NOTIFICATION_CHANNEL = "local_recommend";

    public static class CircleItem {
        /** 0 circle, 1 load more, 2 cluster recommend. */
        public int type;
        public CircleRecord circleRecord;
        public String circleName;
        public int position;
        public Map<String, FaceShareManager.UserCard> userCardMap;
    }

    // ---- account and network ----

    public static Account getXiaomiAccount() {
        // Null when no account is signed in, as isAccountValid relies on. Callers that parse its
        // name as a number require a signed-in account.
        return MiAccountManager.get(sContext).getXiaomiAccount();
    }

    public static boolean isAccountValid(Context context) {
        return MiAccountManager.get(context).getXiaomiAccount() != null;
    }

    public static boolean isOnline(Context context) {
        // Looks only at the active network, so a connected but inactive interface counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAppFirstStart(Context context) {
        return PreferenceHelper.FirstStartHelper.getIsFirstStart(context);
    }

    public static boolean isForeground(Context context, String activitySimpleName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the single top task and matches the class name suffix, so "Main" matches
        // "x.MainActivity" only if given as "MainActivity".
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().endsWith("." + activitySimpleName);
    }

    /** The id arrives in PushReceiver.onReceiveRegisterResult, which binds it on the server. */
    public static void registerPush(Context context) {
        // Registration is skipped without an account, because the push id is bound to the
        // signed-in user.
        if (MiAccountManager.get(context).getXiaomiAccount() != null) {
            MiPushClient.registerPush(context, PUSH_APP_ID, PUSH_APP_KEY);
        }
    }

    public static String getIPAddress(boolean ipv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Skips loopback addresses and any address whose family differs from the
                    // requested one; ipv4 false therefore selects IPv6 only.
                    if (addr.isLoopbackAddress() || (addr instanceof Inet4Address) != ipv4) {
                        continue;
                    }
                    String host = addr.getHostAddress();
                    // IPv6 text can carry a scope suffix after '%', which is cut so only the
                    // address itself is returned.
                    int zone = host.indexOf('%');
                    return zone < 0 ? host : host.substring(0, zone);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getIPAddress", e);
        }
        // Empty string, not null, when no address matches or enumeration throws.
        return "";
    }

    // ---- names ----

    public static String getDisplayMiliaoName(FaceShareManager.UserCard card, String userId) {
        // Preference order is alias nick, then miliao nick, then the raw user id, so the result is
        // never empty when userId is not.
        if (card != null) {
            if (!TextUtils.isEmpty(card.getAliasNick())) {
                return card.getAliasNick();
            }
            if (!TextUtils.isEmpty(card.getMiliaoNick())) {
                return card.getMiliaoNick();
            }
        }
        return userId;
    }

    public static String getMemberString(Map<String, FaceShareManager.UserCard> userCards, CircleRecord record, String selfId) {
        return joinMembers(userCards, record.getMembers(), selfId);
    }

    /**
     * Same as the overload above but for the brand data record type; both share joinMembers.
     */
    public static String getMemberString(Map<String, FaceShareManager.UserCard> userCards,
                                         com.xiaomi.facephoto.brand.data.CircleRecord record, String selfId) {
        return joinMembers(userCards, record.getMembers(), selfId);
    }

    private static String joinMembers(Map<String, FaceShareManager.UserCard> userCards, Members members, String selfId) {
        List<String> names = new ArrayList<String>();
        // A null member list yields an empty string rather than an error.
        if (members != null && members.getMembers() != null) {
            for (String id : members.getMembers()) {
                // Skips the caller's own id. For members 1, 2 and 3 with self 2, where only 1 has
                // a card with a nick, the result is that nick, then "、", then "3".
                if (!id.equals(selfId)) {
                    names.add(getDisplayMiliaoName(userCards == null ? null : userCards.get(id), id));
                }
            }
        }
        return TextUtils.join("、", names);
    }

    public static void clearSelfNameCache(String uid, String name) {
        // Overwrites the cached alias with the given name and persists it, so the user's own new
        // name shows without a refetch; nothing happens when the user is not cached.
        FaceShareManager.UserCard card = FaceShareManager.getUserInfoFromCache(uid);
        if (card != null) {
            card.setAliasNick(name);
            FaceShareManager.saveUserInfoCacheDB(card);
        }
    }

    /** The next queryUserInfo then fetches the friend's name again. */
    public static void clearFriendNameCache(String uid) {
        // Drops both the in-memory card and the database row; removing only one would let the
        // other layer serve the stale name.
        FaceShareManager.getUserCardMapCache().remove(uid);
        GalleryDBHelper.getInstance().getWritableDatabase()
                .delete("ketauserinfo", "user_id = ?", new String[]{uid});
    }

    public static String replaceBlank(String str) {
        // Removes every whitespace character, including tabs and line breaks; null becomes an
        // empty string.
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    // ---- screen ----

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return sContext.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- starting screens ----

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, new BasicNameValuePair[0]);
    }

    public static void startActivity(Context context, Class<?> cls, BasicNameValuePair... extras) {
        Intent intent = new Intent(context, cls);
        for (BasicNameValuePair extra : extras) {
            // Each pair becomes a String extra under its name.
            intent.putExtra(extra.getName(), extra.getValue());
        }
        start(context, intent);
    }

    public static void startActivity(Activity activity, int requestCode, Class<?> cls) {
        // The result is delivered to the given activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    @SafeVarargs
    public static void startActivityWithExtra(Context context, Class<?> cls, Pair<String, String>... extras) {
        Intent intent = new Intent(context, cls);
        for (Pair<String, String> extra : extras) {
            intent.putExtra(extra.first, extra.second);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so services and the application context get the flag here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** MainActivity becomes the only screen of the task. */
    public static void startMainActivityNoHistory(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startProfileActivity(Context context, String userId) {
        // The profile screen reads the id from the "userId" extra.
        startActivity(context, com.xiaomi.facephoto.brand.ui.FaceShareProfileActivity.class,
                new BasicNameValuePair("userId", userId));
    }

    /** The captured face comes back to onActivityResult with request code 100 and a "path" extra. */
    public static void startLivenessDetectionActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LivenessDetectionActivity.class), 100);
    }

    public static void openYinsiInBrowser(Context context) {
        // Goes through start so a non-Activity context also gets the new-task flag.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(URL_YINSI)));
    }

    public static void openYonghuxieyiInBrowser(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(URL_YONGHUXIEYI)));
    }

    // ---- profile and sharing ----

    public static void uploadProfileImg(Activity activity) {
        uploadProfileImg(activity, false);
    }

    /** Lets the user pick a picture and uploads it as the profile avatar. */
    public static void uploadProfileImg(Activity activity, boolean isNewUser) {
        // The fragment has no view and is added by tag only, so it exists solely to receive the
        // picker result.
        ProfileImgPickFragment fragment = new ProfileImgPickFragment();
        fragment.mIsNewUser = isNewUser;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of the transaction possibly being lost.
        activity.getFragmentManager().beginTransaction().add(fragment, ProfileImgPickFragment.TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that receives the picker's result for uploadProfileImg. */
    public static class ProfileImgPickFragment extends android.app.Fragment {
        static final String TAG = "ProfileImgPick";
        boolean mIsNewUser;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only a fresh fragment launches the picker; a fragment recreated after a
            // configuration change is already waiting for the result.
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The application context is taken before the fragment removes itself, because the
            // upload runs later and must not hold onto the activity.
            final Context context = getActivity().getApplicationContext();
            // Removal comes first so the fragment is detached on cancel and on failure as well as
            // on success.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            // Content URIs are resolved to a file path because the upload needs a File; an
            // unresolved URI ends the flow silently.
            final String path = getRealFilePath(context, data.getData());
            if (path == null) {
                return;
            }
            // Copied into a final local so the background task does not read the fragment after
            // removal.
            final boolean isNewUser = mIsNewUser;
            new SimpleTask<Boolean>() {
                @Override
                protected Boolean doInBackground() {
                    return uploadProfileAvatar(new File(path), isNewUser);
                }
            }.execute();
        }
    }

    private static boolean uploadProfileAvatar(File file, boolean isNewUser) {
        // Fills the sync item from the file itself: size, SHA-1 and both dates come from the file
        // on disk.
        KetaSyncItem item = new KetaSyncItem();
        item.file = file;
        item.fileName = file.getName();
        item.mimeType = "image";
        item.type = "image";
        item.size = file.length();
        item.sha1 = CloudUtils.getSha1(file);
        item.dateTaken = file.lastModified();
        item.dateModified = file.lastModified();
        item.description = file.getName();
        try {
            ProfileAvatarKssMaster.upload(item, file, null);
        } catch (Exception e) {
            Log.e(TAG, "uploadProfileImg", e);
            return false;
        }
        // Marks that the user now has an avatar and evicts the cached one for the signed-in user's
        // id, so the next load fetches the new picture.
        FaceShareManager.updateProfileAvatarExist(true);
        KetaImageLoader.clearProfileAvatarCache(Long.parseLong(getXiaomiAccount().name));
        // The first-launch event is recorded only for a new user, as flagged by uploadProfileImg.
        if (isNewUser) {
            com.xiaomi.facephoto.util.KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "UPLOAD_PROFILE_AVATAR");
        }
        return true;
    }

    /**
     * Sends local pictures to the chosen circle, or to the dialog circle of the chosen friend, or
     * to a new circle of the chosen users, then opens that circle.
     */
    public static void processManuallyUpload(final Context context, final ArrayList<String> userIds,
                                             final long circleId, final ArrayList<String> paths) {
        // Nothing to send, so no task is started and no circle is created.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        new SimpleTask<Long>() {
            @Override
            protected Long doInBackground() {
                // Needs a signed-in account; its name is parsed as a numeric user id below.
                String self = getXiaomiAccount().name;
                ArrayList<String> ids = new ArrayList<String>();
                if (userIds != null) {
                    ids.addAll(userIds);
                }
                long targetCircleId = circleId;
                // A single recipient with no explicit circle reuses the existing dialog with that
                // friend. This lookup happens before self is added, while the list still holds
                // only the friend.
                if (targetCircleId <= 0 && ids.size() == 1) {
                    targetCircleId = getFriendsDialogId(context, Long.parseLong(ids.get(0)));
                }
                // The sender is always a member, and is added only once even if already listed.
                if (!ids.contains(self)) {
                    ids.add(self);
                }
                // With no circle found, a new one is created. For ids [123] and no dialog, the
                // circle is created for 123 and self; an empty id from the server ends the task
                // with -1.
                if (targetCircleId <= 0) {
                    String created = FaceShareManager.createCircle(context, ids, null);
                    if (TextUtils.isEmpty(created)) {
                        return -1L;
                    }
                    targetCircleId = Long.parseLong(created);
                }
                ArrayList<Long> members = new ArrayList<Long>();
                for (String id : ids) {
                    // Every id must be numeric, since members are sent as longs.
                    members.add(Long.parseLong(id));
                }
                ShareSendManager.getInstance().sendLocalImage(targetCircleId, members, null, paths);
                return targetCircleId;
            }

            @Override
            protected void onPostExecute(Long result) {
                // A non-positive result means no circle was available, so no screen opens.
                if (result > 0) {
                    ShareRecordDetailActivity.startActivity(context, result);
                }
            }
        }.execute();
    }

    /** The dialog circle shared with the friend, or -1 when there is none. */
    public static long getFriendsDialogId(Context context, long friendUserId) {
        // The cursor is closed in the finally block on both the found and not-found paths.
        Cursor c = GalleryDBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT dialogId FROM friendsinfo WHERE userId = ?", new String[]{String.valueOf(friendUserId)});
        try {
            // A missing row and a stored non-positive dialogId both map to -1.
            return c.moveToFirst() && c.getLong(0) > 0 ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    public static String findAlreadyHaveDialog(String userId) {
        // Same lookup through the shared context, returning the id as text or null instead of -1.
        long dialogId = getFriendsDialogId(sContext, Long.parseLong(userId));
        return dialogId > 0 ? String.valueOf(dialogId) : null;
    }

    // ---- notifications and loading state ----

    public static void createLocalRecommendNotification(Context context, String text, String switchDesc,
                                                        Intent intent, int id, Bitmap largeIcon) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = newNotificationBuilder(context);
        builder.setSmallIcon(2130903040);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(text);
        builder.setContentText(switchDesc);
        builder.setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // The target is stacked above MainActivity, so pressing back from it returns to the main
        // screen. A null intent opens only the main screen.
        Intent main = new Intent(context, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent[] intents = intent == null ? new Intent[]{main} : new Intent[]{main, intent};
        // id serves as both the request code and the notification id. A repeat call with the same
        // id replaces the shown notification, and FLAG_UPDATE_CURRENT refreshes the pending
        // intents' extras.
        builder.setContentIntent(PendingIntent.getActivities(context, id, intents,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, builder.build());
    }

    /** A builder on the app's notification channel, without which API 26+ drops the notification. */
    public static Notification.Builder newNotificationBuilder(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        // Creating the channel on every call is allowed; a channel with the same id that already
        // exists is kept.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL, context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(NOTIFICATION_CHANNEL);
        }
        return builder;
    }

    public static void setLoadingStatusTitle(boolean loading, TextView textView, String title,
                                             miui.cloud.common.XWrapper<Runnable> wrapper) {
        setLoadingStatusTitle(loading, textView, title, title, wrapper);
    }

    /**
     * While loading, the view shows loadingTitle followed by dots that cycle; the wrapper keeps
     * the running animation so a later call can stop it. Afterwards it shows title. The animation
     * is posted to the view, so a task may start it from its own thread.
     */
    public static void setLoadingStatusTitle(boolean loading, final TextView textView, final String loadingTitle,
                                             String title, miui.cloud.common.XWrapper<Runnable> wrapper) {
        // Any animation still running for this wrapper is stopped first, so two dot loops never
        // write to the same view.
        if (wrapper != null && wrapper.get() != null) {
            textView.removeCallbacks(wrapper.get());
            wrapper.set(null);
        }
        if (!loading) {
            textView.setText(title);
            return;
        }
        // Without a wrapper there is nowhere to keep the runnable, so a static "..." is shown
        // instead of an animation that could not be stopped.
        if (wrapper == null) {
            textView.setText(loadingTitle + "...");
            return;
        }
        Runnable dots = new Runnable() {
            private int mCount;

            @Override
            public void run() {
                // The count cycles 1, 2, 3, 0, so the suffix shows ".", "..", "..." and then
                // nothing, changing every 500 ms.
                mCount = (mCount + 1) % 4;
                textView.setText(loadingTitle + "...".substring(0, mCount));
                // The runnable reschedules itself forever; only a later call with the same wrapper
                // removes it.
                textView.postDelayed(this, 500);
            }
        };
        wrapper.set(dots);
        textView.post(dots);
    }

    public static void setLoadingStatus(boolean loading, TextView textView, String loadingText, String text) {
        // Passes no wrapper, so loading shows a fixed "..." suffix.
        setLoadingStatusTitle(loading, textView, loadingText, text, null);
    }

    // ---- image loading ----

    public static void loadImage(String imgId, ImageView imv, long circleId, Integer orientation) {
        // A null orientation is treated as 0.
        KetaImageLoader.loadImageInCircle(imv, Long.parseLong(imgId), circleId, orientation == null ? 0 : orientation);
    }

    /**
     * Null sizes mean a square as wide as the screen, a null blur radius none. With
     * preferDownloaded an original already downloaded is shown instead of the cloud thumbnail.
     */
    public static void loadImage(String imgId, ImageView imv, long circleId, Integer orientation, Integer targetWidth,
                                 boolean showBigThumbnail, Integer targetHeight, Integer blurRadius,
                                 ImageLoadingListener listener, boolean preferDownloaded) {
        File downloaded = getDownloadImageFile(imgId);
        // The downloaded file is checked even when preferDownloaded is false, but it is used only
        // when that flag is set.
        if (preferDownloaded && downloaded.exists()) {
            KetaImageLoader.loadLocalFile(imv, Uri.fromFile(downloaded).toString(), listener);
            return;
        }
        int width = targetWidth == null ? getScreenWidth() : targetWidth;
        // Height defaults to the resolved width, so with both sizes null a 1080-pixel-wide screen
        // requests 1080 by 1080.
        int height = targetHeight == null ? width : targetHeight;
        KetaImageLoader.loadImageInCircle(imv, Long.parseLong(imgId), circleId, orientation == null ? 0 : orientation,
                width, height, showBigThumbnail, blurRadius == null ? 0 : blurRadius, 0, listener);
    }

    public static void loadOwnImage(String id, ImageView imv, int orientation) {
        loadOwnImage(id, imv, orientation, false);
    }

    public static void loadOwnImage(String id, ImageView imv, int orientation, boolean big) {
        loadOwnImage(id, imv, orientation, big, null);
    }

    public static void loadOwnImage(String id, ImageView imv, int orientation, boolean big, ImageLoadingListener listener) {
        // Small thumbnails are a quarter of the screen width, so a 1080-pixel screen gives 270 by
        // 270.
        int size = big ? getScreenWidth() : getScreenWidth() / 4;
        KetaImageLoader.loadOwnedImage(imv, Long.parseLong(id), orientation, size, size, big, 0, listener);
    }

    public static void loadProfileAvatarImage(ImageView imv, String userId) {
        loadProfileAvatarImage(imv, Long.parseLong(userId));
    }

    public static void loadProfileAvatarImage(ImageView imv, long userId) {
        KetaImageLoader.loadProfileAvatarImage(imv, userId);
    }

    public static void setDefaultLoadingImg(ImageView imv) {
        imv.setImageDrawable(KetaImageLoader.getDefaultLoadingDrawable());
    }

    /** The loader key of an owned image: type 0 the small thumbnail, otherwise the big one. */
    public static String getImageKey(String id, int type) {
        // Only two sizes exist: 240 for type 0 and 1080 for any other type. The key matches what
        // the loader builds for an owned image at that size.
        int size = type == 0 ? 240 : 1080;
        return KetaImageLoader.buildImageUri(KetaImageLoader.ImageDownloadInfo.CloudImageType.OWNED,
                Long.parseLong(id), 0, size, size);
    }

    // ---- files and cache ----

    /** A thumbnail fetched by downloadFileToCache: type 0 micro, 1 large. */
    public static File getFileFromCache(String imgId, int type) {
        // The type is part of the name, so both thumbnail sizes of one image can sit in the cache
        // side by side.
        return new File(DOWNLOAD_CACHE, "thumb_" + type + "_" + imgId);
    }

    public static void downloadFileToCache(String tag, String imgId, String url, int type) {
        File target = getFileFromCache(imgId, type);
        // Data is written to a ".tmp" sibling and renamed on completion, so the target path never
        // holds a partial download.
        File tmp = new File(target.getPath() + ".tmp");
        target.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            try {
                // copy closes both streams; the close in the finally block covers a failure before
                // copy starts.
                copy(in, new FileOutputStream(tmp));
            } finally {
                in.close();
            }
            // If the rename fails, the temporary file is discarded and the target stays absent, so
            // the next call retries.
            if (!tmp.renameTo(target)) {
                tmp.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, tag + ": download " + imgId + " failed", e);
            // On a network or write failure the partial temporary file is removed.
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static File getDownloadImageFile(String id) {
        return BigImageDownloadManager.getDownloadFile(Long.parseLong(id), 0, 3);
    }

    public static File getDownloadTmpImageFile(String id) {
        // Same cache folder as the thumbnails, named by id with a ".tmp" suffix.
        return new File(DOWNLOAD_CACHE, id + ".tmp");
    }

    public static File copyToExternalForShare(String srcPath, String key) {
        // Named by key, so sharing the same key again overwrites the earlier copy.
        File target = new File(IMAGE_CACHE, key + ".jpg");
        target.getParentFile().mkdirs();
        try (FileInputStream in = new FileInputStream(srcPath)) {
            copy(in, new FileOutputStream(target));
        } catch (IOException e) {
            // The target is returned even when copying failed, so it may be missing or incomplete.
            Log.e(TAG, "copyToExternalForShare", e);
        }
        return target;
    }

    public static void deleteExternalShareCache() {
        deleteTree(new File(IMAGE_CACHE), false);
    }

    /**
     * Recurses depth-first: children are deleted before their folder. A plain file has no listing
     * and is deleted directly. With self false the root folder is kept and only emptied.
     */
    private static void deleteTree(File dir, boolean self) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteTree(f, true);
            }
        }
        if (self) {
            dir.delete();
        }
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // No scheme or the file scheme means the URI path already is the file path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Other schemes ask the content resolver for the media DATA column. The result is null
        // when the provider returns no cursor or no row.
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }

    public static void saveObject(Object object, String key) {
        try {
            // Files go in the app cache directory under key, so the system may remove them;
            // readObject then returns null.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(sContext.getCacheDir(), key)));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "saveObject " + key, e);
        }
    }

    public static Object readObject(String key) {
        File file = new File(sContext.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "readObject " + key, e);
            return null;
        }
    }

    public static String readFileFromPath(File dir, String name) {
        try {
            // A missing or unreadable file yields null.
            return readString(new FileInputStream(new File(dir, name)));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileFromAssets(Context context, String name) {
        try {
            return readString(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeBytesToFilename(String path, byte[] bytes) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeBytesToFilename " + path, e);
            return false;
        }
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Bytes are decoded as UTF-8 only after the whole stream has been read.
        return out.toString("UTF-8");
    }

    /**
     * Closes both streams, even on failure, so callers must not write to or read from them
     * afterwards.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            // Reads until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    // ---- images ----

    public static UiUtils.Size getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are decoded, so even large files are measured
        // cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new UiUtils.Size(options.outWidth, options.outHeight);
    }

    /** EXIF "yyyy:MM:dd HH:mm:ss" in milliseconds, or 0 when missing or malformed. */
    public static long parseDateTimeFromExif(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        try {
            // A new formatter per call, because SimpleDateFormat is not safe to share between
            // threads. Locale.US keeps digit parsing fixed, and the text is read in the device's
            // default time zone.
            return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getSHA1(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lowercase hex digits, so the result is always 40 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static Bitmap decodeBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Thumbnails the system gallery keeps for its cloud copies. */
    public static boolean isGalleryCloudThumb(String path) {
        // Lower-cased first, so the folder match ignores letter case.
        return path != null && path.toLowerCase(Locale.US).contains("/gallery/cloud/.thumbnailfile/");
    }

    // ---- other ----

    public static FaceShareHelper.RecommendImageListInfo mergeRecommendImageListIntoOne(
            List<FaceShareHelper.RecommendImageListInfo> list) {
        FaceShareHelper.RecommendImageListInfo merged = new FaceShareHelper.RecommendImageListInfo();
        // A null list gives an empty result, not null.
        if (list == null) {
            return merged;
        }
        for (FaceShareHelper.RecommendImageListInfo item : list) {
            // peopleInfo, name and date come from the first item whose peopleInfo is not null;
            // earlier items' values are overwritten by it.
            if (merged.peopleInfo == null) {
                merged.peopleInfo = item.peopleInfo;
                merged.name = item.name;
                merged.date = item.date;
            }
            // Every per-image list is appended in the same item order, so the parallel lists stay
            // aligned by index in the merged result.
            merged.imageServerIds.addAll(item.imageServerIds);
            merged.faceLocalIds.addAll(item.faceLocalIds);
            merged.faceServerIds.addAll(item.faceServerIds);
            merged.creatorUserIdList.addAll(item.creatorUserIdList);
            merged.cloudLocalIds.addAll(item.cloudLocalIds);
            merged.microthumbfilePaths.addAll(item.microthumbfilePaths);
            merged.thumbfilePaths.addAll(item.thumbfilePaths);
            merged.dateModified.addAll(item.dateModified);
            merged.selected.addAll(item.selected);
            merged.widths.addAll(item.widths);
            merged.heights.addAll(item.heights);
            merged.exifOrientation.addAll(item.exifOrientation);
            merged.circleIds.addAll(item.circleIds);
            merged.facePositions.addAll(item.facePositions);
            merged.peopleIds.addAll(item.peopleIds);
            // Keeps the most recent time across all items.
            merged.recentTimeMillis = Math.max(merged.recentTimeMillis, item.recentTimeMillis);
        }
        return merged;
    }

    public static String getClipboardText(ClipboardManager clipboard) {
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item is read; clips without text give null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString().trim();
    }

    /** A share code: letters and digits wrapped in the same marker character on each side. */
    public static boolean checkClipboardTextValidity(String text) {
        // Two markers and at least one character between them need a length of at least 3.
        if (text == null || text.length() < 3) {
            return false;
        }
        char marker = text.charAt(0);
        // The first and last characters must be the same non-alphanumeric marker, and the middle
        // must be ASCII letters and digits only. "#ab12#" passes, "aXYa" fails because its marker
        // is a letter, and "#a-b#" fails on the dash.
        return marker == text.charAt(text.length() - 1) && !Character.isLetterOrDigit(marker)
                && text.substring(1, text.length() - 1).matches("[A-Za-z0-9]+");
    }
}
