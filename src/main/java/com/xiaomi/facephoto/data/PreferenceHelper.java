/*
 * Stores small pieces of app state in Android SharedPreferences through static methods only:
 * private typed readers and writers over the default preferences file, plus nested feature classes
 * that build keys and call those helpers. Most nested classes keep fixed keys, or keys made by
 * appending an account name, user id or other id to a prefix, in the default file; several others
 * open their own named private files. Every write ends in commit(), so the value is written
 * synchronously before the setter returns. No field holds state, so each call fetches the
 * preferences object again.
 */
package com.xiaomi.facephoto.data;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {
    /**
     * Log tag used by EventPreferenceHelper when it records an event creation time.
     */
    private static final String TAG = "PreferenceHelper";

    /**
     * Missing keys read as false, so every flag read through this helper means "not yet done" or
     * "not shown" until a setter stores true.
     */
    private static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Missing keys read as true, for flags that start on. For example, getIsFirstStart returns
     * true on a fresh install until setIsFirstStart(context, false) is committed.
     */
    private static boolean getBooleanDefaultTrue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    /**
     * Missing keys read as 0, so time and counter getters return 0 before their first write.
     */
    private static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    /**
     * Missing keys read as 0, as with getLong.
     */
    private static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * commit() writes to disk on the calling thread and returns whether the write succeeded. Most
     * callers here drop that result; RecordPreferenceHelper passes it back to its own callers.
     */
    private static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.edit().putBoolean(key, value).commit();
    }

    private static boolean putInt(Context context, String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.edit().putInt(key, value).commit();
    }

    private static boolean putLong(Context context, String key, long value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.edit().putLong(key, value).commit();
    }

    /**
     * Used for sync tokens, tags, URIs and account names; the value is committed synchronously
     * like the other writers.
     */
    private static boolean putString(Context context, String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.edit().putString(key, value).commit();
    }

    /**
     * Missing keys read as an empty string, so callers get the same result for a key that was
     * never written and for a stored empty string.
     */
    private static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * The stored set is copied into a new HashSet because SharedPreferences does not allow a set
     * returned by getStringSet to be modified. The copy lets callers such as SecretCodeHelper add
     * to the result. A missing key yields a new, empty, modifiable set.
     */
    private static Set<String> getStringSet(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return new HashSet<>(pref.getStringSet(key, new HashSet<String>()));
    }

    /**
     * The caller's set is copied before it is stored, so later changes to the caller's object
     * cannot alter what the editor holds.
     */
    private static boolean putStringSet(Context context, String key, Set<String> set) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.edit().putStringSet(key, new HashSet<>(set)).commit();
    }

    /**
     * Removes three first-sync keys in one edit and commits them together. The other
     * FirstSyncLocalPhotoHelper flags (cluster notification shown, full scan done, friend fetch
     * done, self new user state) stay, as do keys in every other helper and in the separately
     * named files. The enclosing class can read the nested class's private key constants directly.
     */
    public static void clearAccountRelatedPreferences(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref
                .edit().remove(FirstSyncLocalPhotoHelper.KEY_FIRST_RECOMMENDDONE)
                .remove(FirstSyncLocalPhotoHelper.KEY_FIRST_TIME_SYNC_FAKE_SCAN_NUM)
                .remove(FirstSyncLocalPhotoHelper.KEY_IS_FIRST_CLUSTERDONE)
                .commit();

    }

    /**
     *    以下为具体功能Preference Helper
     */

    public static class EventPreferenceHelper extends PreferenceHelper {
        private static final String KEY_SCAN_EVENT_SWITCH_ON = "KEY_SCAN_EVENT_SWITCH_ON";
        private static final String KEY_LATEST_EVENT_CREATE_TIME = "KEY_LATEST_EVENT_CREATE_TIME";
        /**
         * Prefix for per-account, per-event flags. The full key appends the account name, an
         * underscore and the event id.
         */
        private static final String KEY_PREFIX_EVENT_PHOTO_SENT = "event_photo_sent_";

        /**
         * Builds the key from account and event. For example, account "a" with event "7" gives
         * "event_photo_sent_a_7". getEventPhotoSent must build the same string to read the flag
         * back.
         */
        public static void setEventPhotoSent(Context context, String accountName,
                                             String eventId, boolean isSent) {
            String key = KEY_PREFIX_EVENT_PHOTO_SENT + accountName + "_" + eventId;
            putBoolean(context, key, isSent);
        }

        /**
         * Returns false for any account and event pair that was never marked.
         */
        public static boolean getEventPhotoSent(Context context, String accountName,
                                             String eventId) {
            String key = KEY_PREFIX_EVENT_PHOTO_SENT + accountName + "_" + eventId;
            return PreferenceHelper.getBoolean(context, key);
        }

        /**
         * Pairs with getScanEventSwitchOn, which reads this key with a default of true. Storing
         * false is the only way to turn the switch off.
         */
        public static void setScanEventSwitchOn(Context context, boolean switchOn) {
            putBoolean(context, KEY_SCAN_EVENT_SWITCH_ON, switchOn);
        }

        /**
         * Returns true until setScanEventSwitchOn(context, false) has been committed.
         */
        public static boolean getScanEventSwitchOn(Context context) {
            return getBooleanDefaultTrue(context, KEY_SCAN_EVENT_SWITCH_ON);
        }

        /**
         * Logs the time formatted by KetaDateUtils for debugging, then stores the raw milliseconds
         * unchanged.
         */
        public static void setLatestEventCreateTime(Context context, long timeInMills) {
            Log.d(TAG, "setLatestEventCreateTime():" + KetaDateUtils.formatDateTime(timeInMills));
            putLong(context, KEY_LATEST_EVENT_CREATE_TIME, timeInMills);
        }

        /**
         * Returns 0 when no event time has been stored yet.
         */
        public static long getLatestEventCreateTime(Context context) {
            return getLong(context, KEY_LATEST_EVENT_CREATE_TIME);
        }

    }

    /**
     * Keeps one friend sync token per account name in the default file.
     */
    public static class SyncFriendsPreferenceHelper extends PreferenceHelper {
        private static final String KEY_PREFIX_FRIEND_SYNC_TAG = "friend_sync_tag_";

        /**
         * The key is the prefix plus the account name, for example "friend_sync_tag_" + "bob".
         * Tokens for different accounts therefore do not overwrite each other.
         */
        public static void setFriendSyncToken(Context context, String accountName,
                                              String syncToken) {
            String key = KEY_PREFIX_FRIEND_SYNC_TAG + accountName;
            PreferenceHelper.putString(context, key, syncToken);
        }

        /**
         * Returns "" for an account that has no stored token yet.
         */
        public static String getFriendSyncToken(Context context, String accountName) {
            String key = KEY_PREFIX_FRIEND_SYNC_TAG + accountName;
            return getString(context, key);
        }

    }

    /**
     * Keeps one circle sync tag per account name, keyed the same way as the friend sync token but
     * with its own prefix.
     */
    public static class SyncCirclesPreferenceHelper extends PreferenceHelper {
        private static final String KEY_PREFIX_CIRCLE_SYNC_TAG = "circle_sync_tag_";

        public static void setCircleSyncTag(Context context, String accountName, String syncTag) {
            String key = KEY_PREFIX_CIRCLE_SYNC_TAG + accountName;
            PreferenceHelper.putString(context, key, syncTag);
        }

        /**
         * Returns "" when no tag has been stored for this account.
         */
        public static String getCircleSyncTag(Context context, String accountName) {
            String key = KEY_PREFIX_CIRCLE_SYNC_TAG + accountName;
            return getString(context, key);
        }

    }

    public static class ActSendFirstGuidePreferenceHelper extends PreferenceHelper {
        private static final String KEY_ACT_WELCOME_GUIDE_SHOWN = "act_send_welcome_guide_shown";

        /**
         * One-way flag: this class can only set it to true, and nothing here resets it.
         */
        public static void setActSendWelcomeGuideShown(Context context) {
            putBoolean(context, KEY_ACT_WELCOME_GUIDE_SHOWN, true);
        }

        /**
         * False until setActSendWelcomeGuideShown has run once.
         */
        public static boolean getActSendWelcomeGuideShown(Context context) {
            return getBoolean(context, KEY_ACT_WELCOME_GUIDE_SHOWN);
        }
    }

    /**
     * Holds a single image URI string under one fixed key; each set replaces the previous value.
     */
    public static class NewImageReceiverHelper extends PreferenceHelper {
        private static final String NEW_IMAGE_RECEIVER_URI = "new_image_receiver_uri";

        public static void setImageUri(Context context, String imageUri) {
            PreferenceHelper.putString(context, NEW_IMAGE_RECEIVER_URI, imageUri);
        }

        /**
         * Returns "" when no URI has been stored.
         */
        public static String getImageUri(Context context) {
            return PreferenceHelper.getString(context, NEW_IMAGE_RECEIVER_URI);
        }

    }

    public static class CircleCollectFacesPreferenceHelper extends PreferenceHelper {
        private static final String KEY_COLLECT_STATE_CHANGED = "KEY_COLLECT_STATE_CHANGED";

        /**
         * Any boolean may be stored, so callers can both raise and clear the changed flag.
         */
        public static void setCollectFacesChanged(Context context, boolean state) {
            PreferenceHelper.putBoolean(context, KEY_COLLECT_STATE_CHANGED, state);
        }

        public static boolean getCollectFacesChanged(Context context) {
            return PreferenceHelper.getBoolean(context, KEY_COLLECT_STATE_CHANGED);
        }
    }

    /**
     * Tracks first-run milestones as flags in the default file. The recommend-done,
     * fake-scan-number and cluster-done keys are also removed by clearAccountRelatedPreferences,
     * which lets those steps run again.
     */
    public static class FirstSyncLocalPhotoHelper extends PreferenceHelper {
        private static final String KEY_FIRST_RECOMMENDDONE = "first_time_sync_local_photo";
        private static final String KEY_FIRST_TIME_SYNC_FAKE_SCAN_NUM
                = "first_time_sync_fake_scan_num";
        private static final String KEY_IS_FIRST_CLUSTERDONE = "key_is_first_clustered";
        private static final String KEY_IS_FIRST_CLUSTER_NOTIFICATION_SHOWN
                = "key_is_first_cluster_notification_shown";
        private static final String KEY_IS_FIRST_FILE_FULL_SCAN_DONE =
                "key_is_first_file_full_scan_done";
        private static final String KEY_IS_FIRST_FRIEND_FETCHDONE
                = "key_is_first_friend_fetched";
        private static final String KEY_SELF_NEW_KETA_USER_STATE = "key_self_new_keta_user_state";

        /**
         * False until setFriendFirstFetchDone has been called.
         */
        public static boolean isFriendFirstFetchDone(Context context) {
            return getBoolean(context, KEY_IS_FIRST_FRIEND_FETCHDONE);
        }

        public static void setFriendFirstFetchDone(Context context) {
            putBoolean(context, KEY_IS_FIRST_FRIEND_FETCHDONE, true);
        }

        /**
         * synchronized locks FirstSyncLocalPhotoHelper.class, so this write is serialized only
         * against other synchronized methods of this nested class.
         */
        public static synchronized void setFirstRecommendDone(final Context context) {
            putBoolean(context, KEY_FIRST_RECOMMENDDONE, true);
        }

        public static boolean isFirstRecommendDone(Context context) {
            return getBoolean(context, KEY_FIRST_RECOMMENDDONE);
        }

        public static void setFirstFileFullScanDone(Context context) {
            putBoolean(context, KEY_IS_FIRST_FILE_FULL_SCAN_DONE, true);
        }

        public static boolean isFirstFileFullScanDone(Context context) {
            return getBoolean(context, KEY_IS_FIRST_FILE_FULL_SCAN_DONE);
        }

        /**
         * Sets a flag that clearAccountRelatedPreferences can later remove, which makes
         * isFirstClusterDone false again.
         */
        public static void setFirstClusterDone(final Context context) {
            putBoolean(context, KEY_IS_FIRST_CLUSTERDONE, true);
        }

        public static boolean isFirstClusterDone(Context context) {
            return getBoolean(context, KEY_IS_FIRST_CLUSTERDONE);
        }

        /**
         * Stored as an int so that three states fit one key: -1 (missing) gives null for
         * "unknown", 1 gives TRUE and 0 gives FALSE. For example, a fresh install returns null,
         * and after setIsSelfNewKetaUser(ctx, false) the method returns FALSE.
         */
        public static Boolean getIsSelfNewKetaUser(Context context) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            int state = pref.getInt(KEY_SELF_NEW_KETA_USER_STATE, -1);
            return state == -1 ? null : state == 1;
        }

        /**
         * Writes 1 or 0, never -1, so once a value is set the getter cannot return null again
         * through this class.
         */
        public static void setIsSelfNewKetaUser(Context context, boolean isSelfNewKetaUser) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            pref.edit().putInt(KEY_SELF_NEW_KETA_USER_STATE, isSelfNewKetaUser ? 1 : 0).commit();
        }

        public static void setFirstClusterNotificationShown(final Context context) {
            putBoolean(context, KEY_IS_FIRST_CLUSTER_NOTIFICATION_SHOWN, true);
        }

        public static boolean isFirstClusterNotificationShown(Context context) {
            return getBoolean(context, KEY_IS_FIRST_CLUSTER_NOTIFICATION_SHOWN);
        }

    }

    /**
     * Holds app-start flags in the default file.
     */
    public static class FirstStartHelper extends PreferenceHelper {
        private static final String KEY_FIRST_START = "first_start";
        private static final String KEY_SHOW_LOCAL_RECOMMEND_USER_GUIDE
                = "KEY_SHOW_LOCAL_RECOMMEND_USER_GUIDE";

        /**
         * Stores the given value. getIsFirstStart reads this key with a default of true, so only
         * storing false ends the first-start state.
         */
        public static synchronized void setIsFirstStart(Context context, boolean value) {
            putBoolean(context, KEY_FIRST_START, value);
        }

        public static boolean getIsFirstStart(Context context) {
            return getBooleanDefaultTrue(context, KEY_FIRST_START);
        }

        /**
         * Only ever stores true, and nothing in this class clears it.
         */
        public static synchronized void setShowLocalRecommendUserGuide(Context context){
            putBoolean(context, KEY_SHOW_LOCAL_RECOMMEND_USER_GUIDE, true);
        }
        /**
         * False until setShowLocalRecommendUserGuide has run.
         */
        public static boolean getIsShowLocalRecommendUserGuide(Context context){
            return PreferenceHelper.getBoolean(context, KEY_SHOW_LOCAL_RECOMMEND_USER_GUIDE);
        }
    }


    public static class FirstTimeAskPhotoHelper extends PreferenceHelper {
        private static final String KEY_FIRST_TIME_ASK_PHOTO = "first_time_ask_photo";

        /**
         * Like setIsFirstStart, this key reads true by default, so only storing false changes what
         * the getter returns.
         */
        public static synchronized void setIsFirstTimeAskPhoto(Context context, boolean value) {
            putBoolean(context, KEY_FIRST_TIME_ASK_PHOTO, value);
        }

        public static boolean getIsFirstTimeAskPhoto(Context context) {
            return getBooleanDefaultTrue(context, KEY_FIRST_TIME_ASK_PHOTO);
        }
    }

    /**
     * Keeps a per-account "first push bind" flag in the default file.
     */
    public static class PushBindHelper extends PreferenceHelper {
        private static final String KEY_FIRST_TIME_BIND_PUSH = "first_time_bind_push";

        /**
         * The account name is appended with no separator, so account "alice" gives key
         * "first_time_bind_pushalice". getIsFirstTimeBindPush must build the same string.
         */
        public static synchronized void setIsFirstTimePush(Context context, String accountName,
                                                           boolean value) {
            putBoolean(context, KEY_FIRST_TIME_BIND_PUSH + accountName, value);
        }

        /**
         * Returns true for any account that has not yet stored a value.
         */
        public static boolean getIsFirstTimeBindPush(Context context, String accountName) {
            return getBooleanDefaultTrue(context, KEY_FIRST_TIME_BIND_PUSH + accountName);
        }
    }

    /**
     * Uses its own private file, so these times sit outside the default preferences and
     * clearAccountRelatedPreferences leaves them untouched.
     */
    public static class AutoSendLastPushTimeHelper extends PreferenceHelper {
        private static final String SP_AUTO_SEND_LAST_PUSH_TIME = "sp_auto_send_last_push_time";

        /**
         * The user id becomes the key through String.valueOf, for example 42 becomes "42", and
         * each user has one timestamp.
         */
        public static synchronized void setLastPushTime(Context context, long userId,
                                                        long pushTime) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_AUTO_SEND_LAST_PUSH_TIME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putLong(String.valueOf(userId), pushTime).commit();
        }

        /**
         * Returns 0 for a user with no recorded push.
         */
        public static long getLastPushTime(Context context, long userId) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_AUTO_SEND_LAST_PUSH_TIME, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(String.valueOf(userId), 0);
        }
    }

    /**
     * Same layout as AutoSendLastPushTimeHelper but in a separate file, so the two timestamps for
     * the same numeric key stay independent.
     */
    public static class AutoSendSuccessLastPushTimeHelper extends PreferenceHelper {
        private static final String SP_AUTO_SEND_SUCCESS_LAST_PUSH_TIME = "sp_auto_send_success_last_push_time";

        /**
         * The long key is stored as its decimal string, for example 7 becomes "7".
         */
        public static synchronized void setLastPushTime(Context context, long key, long pushTime) {
            context.getSharedPreferences(SP_AUTO_SEND_SUCCESS_LAST_PUSH_TIME, Context.MODE_PRIVATE)
                    .edit().putLong(String.valueOf(key), pushTime).commit();
        }

        /**
         * Returns 0 when no time has been recorded for this key.
         */
        public static long getLastPushTime(Context context, long key) {
            return context.getSharedPreferences(SP_AUTO_SEND_SUCCESS_LAST_PUSH_TIME, Context.MODE_PRIVATE)
                    .getLong(String.valueOf(key), 0);
        }
    }

    public static class ShareWXByLinkDialogIsShown extends PreferenceHelper {
        private static final String KEY_SHARE_WX_BY_LINK_DIALOG_SHOWN = "share_wx_by_link_dialog_shown";

        /**
         * Stores the given value, so callers can also reset the flag to false.
         */
        public static void setDialogIsShown(Context context, boolean shown) {
            putBoolean(context, KEY_SHARE_WX_BY_LINK_DIALOG_SHOWN, shown);
        }

        public static boolean getDialogIsShown(Context context) {
            return getBoolean(context, KEY_SHARE_WX_BY_LINK_DIALOG_SHOWN);
        }
    }

    /**
     * Keeps one global last-detect timestamp in the default file.
     */
    public static class UnDetectedPhotoHelper extends PreferenceHelper {

        private static final String KEY_LAST_DETECT_TIME = "last_detect_time";

        /**
         * Serialized on UnDetectedPhotoHelper.class only; getLastDetectTime does not take that
         * lock.
         */
        public static synchronized void setLastDetectTime(Context context, long lastDetectTime) {
            putLong(context, KEY_LAST_DETECT_TIME, lastDetectTime);
        }

        public static long getLastDetectTime(Context context) {
            return getLong(context, KEY_LAST_DETECT_TIME);
        }
    }

    /**
     * Keeps per-circle push times in a private file, using the circle id string itself as the key.
     */
    public static class StrangerLastPushTimeHelper extends PreferenceHelper {
        private static final String SP_STRANGER_LAST_PUSH_TIME = "sp_stranger_last_push_time";

        /**
         * Each circle id maps to one long, and a new call replaces the earlier time.
         */
        public static synchronized void setLastPushTime(Context context, String circleId,
                                                        long lastPushTime) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_STRANGER_LAST_PUSH_TIME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putLong(circleId, lastPushTime).commit();
        }

        /**
         * Returns 0 for a circle with no recorded push.
         */
        public static long getLastPushTime(Context context, String circleId) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_STRANGER_LAST_PUSH_TIME, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(circleId, 0);
        }
    }

    public static class UnRecommendStrangerHelper extends PreferenceHelper {

        private static final String KEY_LAST_RECOMMED_TIME = "last_recommend_time";

        /**
         * Stores a single global timestamp; getLastRecommendTime returns 0 until this is first
         * called.
         */
        public static synchronized void setLastRecommendTime(Context context, long timeMillis) {
            putLong(context, KEY_LAST_RECOMMED_TIME, timeMillis);
        }

        public static long getLastRecommendTime(Context context) {
            return getLong(context, KEY_LAST_RECOMMED_TIME);
        }
    }

    /**
     * Keeps an accumulating set of secret codes under one key in the default file.
     */
    public static class SecretCodeHelper extends PreferenceHelper {

        private static final String KEY_USED_SECRET_CODE_SET = "successfully_used_secret_code_set";

        /**
         * Reads a copy of the set, adds the code and writes the whole set back. synchronized keeps
         * two concurrent addSecretCode calls from both reading the old set and losing one code.
         * Adding a code that is already present leaves the set unchanged but still commits.
         */
        public static synchronized void addSecretCode(Context context, String secretCode) {
            Set<String> secretCodeSet = getStringSet(context, KEY_USED_SECRET_CODE_SET);
            secretCodeSet.add(secretCode);
            putStringSet(context, KEY_USED_SECRET_CODE_SET, secretCodeSet);
        }

        /**
         * Returns a modifiable copy. Changes made to it are not saved unless they go back through
         * putStringSet.
         */
        public static Set<String> getSecretCodeSet(Context context) {
            return getStringSet(context, KEY_USED_SECRET_CODE_SET);
        }
    }

    /**
     * Uses one private file with two key prefixes: one for locally known numbers and one for cloud
     * ids. This keeps a number and an id with the same text from colliding.
     */
    public static class AskeeAskedPref extends PreferenceHelper {
        private static final String PREF_NAME = "CallLogAskee";
        private static final String KEY_AKEE_NUMB_PREFIX = "KEY_AKEE_NUMB_PREFIX_";
        private static final String KEY_CLOUD_ASKEE_NUMB_PREFIX = "KEY_CLOUD_ASKEE_NUMB_PREFIX_";

        /**
         * Only marks true; this class has no method that clears a single entry.
         */
        public static void setLocalAskeeAsked(Context context, String numb) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putBoolean(KEY_AKEE_NUMB_PREFIX + numb, true).commit();
        }

        /**
         * False for any number never passed to setLocalAskeeAsked.
         */
        public static boolean isLocalAskeeAsked(Context context, String numb) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return pref.getBoolean(KEY_AKEE_NUMB_PREFIX + numb, false);
        }

        /**
         * Uses the cloud prefix, so it is independent of the local flag even for equal strings.
         */
        public static void setCloudAskeeAsked(Context context, String xid) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putBoolean(KEY_CLOUD_ASKEE_NUMB_PREFIX + xid, true).commit();
        }

        public static boolean isCloudAskeeAsked(Context context, String xid) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return pref.getBoolean(KEY_CLOUD_ASKEE_NUMB_PREFIX + xid, false);
        }
    }

    /**
     * Per-uid flag in its own private file. The key is the prefix followed by the uid's decimal
     * digits.
     */
    public static class FriendFirstRecommendPref extends PreferenceHelper {
        private static final String PREF_NAME = "FriendFirstRecommend";
        private static final String KEY_FIRST_GET_FRIEND_FACE_NULL_PREFIX =
                "KEY_FIRST_GET_FRIEND_FACE_NULL_PREFIX_";

        /**
         * The uid is appended as a decimal string, for example uid 5 gives
         * "KEY_FIRST_GET_FRIEND_FACE_NULL_PREFIX_5".
         */
        public static void setFirstGetFriendFaceNull(Context context, long uid) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putBoolean(KEY_FIRST_GET_FRIEND_FACE_NULL_PREFIX + uid, true).commit();
        }

        /**
         * Removes the key rather than storing false. isFirstGetFriendFaceNull then returns false,
         * the same as for a uid that was never set.
         */
        public static void removeFirstGetFriendFaceNull(Context context, long uid) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().remove(KEY_FIRST_GET_FRIEND_FACE_NULL_PREFIX + uid).commit();
        }

        public static boolean isFirstGetFriendFaceNull(Context context, long uid) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return pref.getBoolean(KEY_FIRST_GET_FRIEND_FACE_NULL_PREFIX + uid, false);
        }

    }

    /**
     * Holds one license ETag string in the default file; each set replaces the previous value.
     */
    public static class OnlineLicenseETagHelper extends PreferenceHelper {
        private static final String KEY_LICENSE_ETAG = "license_etag";

        public static void setETag(Context context, String ETag) {
            PreferenceHelper.putString(context, KEY_LICENSE_ETAG, ETag);
        }

        /**
         * Returns "" when no ETag has been stored.
         */
        public static String getETag(Context context) {
            return PreferenceHelper.getString(context, KEY_LICENSE_ETAG);
        }

    }

    /**
     * Keeps debug-only values in a separate "debug_pref" file, apart from user state.
     */
    public static class DebugPreference extends PreferenceHelper {
        private static final String PREF_NAME = "debug_pref";
        private static final String KEY_DEBUG_FIRST_CLUSTER_START_TIME
                = "key_debug_first_cluster_start_time";

        /**
         * Stores the given time as is and overwrites any earlier value.
         */
        public static void setFirstClusterStartTime(Context context, long time) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context
                    .MODE_PRIVATE);
            sharedPreferences.edit().putLong(KEY_DEBUG_FIRST_CLUSTER_START_TIME, time).commit();
        }

        /**
         * Returns 0 when no start time has been recorded.
         */
        public static long getFirstClusterStartTime(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context
                    .MODE_PRIVATE);
            return sharedPreferences.getLong(KEY_DEBUG_FIRST_CLUSTER_START_TIME, 0);
        }
    }

    /**
     * Stores an anonymous user's name and password in one private file, so clearAnonymousUser can
     * wipe both with a single clear().
     */
    public static class AnonymousUserHelper extends PreferenceHelper {

        private static final String SP_ANONYMOUS_USER_INFO = "key_anonymous_userinfo";

        private static final String KEY_ANONYMOUS_USER_NAME = "key_anonymous_username";

        private static final String KEY_ANONYMOUS_PWD = "key_anonymous_pwd";

        /**
         * Each setter commits only its own key, so the name and password are written in separate
         * commits.
         */
        public static synchronized void setAnonymousUserName(Context context, String userName) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_ANONYMOUS_USER_INFO, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(KEY_ANONYMOUS_USER_NAME, userName).commit();
        }

        public static String getAnonymousUserName(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_ANONYMOUS_USER_INFO, Context.MODE_PRIVATE);
            return sharedPreferences.getString(KEY_ANONYMOUS_USER_NAME, "");
        }

        public static synchronized void setAnonymousPwd(Context context, String pwd) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_ANONYMOUS_USER_INFO, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(KEY_ANONYMOUS_PWD, pwd).commit();
        }

        public static String getAnonymousPwd(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_ANONYMOUS_USER_INFO, Context.MODE_PRIVATE);
            return sharedPreferences.getString(KEY_ANONYMOUS_PWD, "");
        }

        /**
         * clear() empties the whole file. After this, both getters return "" and hasAnonymousUser
         * is false.
         */
        public static void clearAnonymousUser(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SP_ANONYMOUS_USER_INFO, Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().commit();
        }

        /**
         * True only when both the name and the password are non-empty. TextUtils.isEmpty treats
         * null and "" alike, so a name stored without a password still gives false.
         */
        public static boolean hasAnonymousUser(Context context) {
            return !TextUtils.isEmpty(getAnonymousUserName(context)) && !TextUtils.isEmpty
                    (getAnonymousPwd(context));
        }
    }

    /**
     * Holds the current account name under a single key in the default file.
     */
    public static class UserProfileHelper extends PreferenceHelper {
        private static final String KEY_CURRENT_ACCOUNT = "current_account";

        public static void setCurrentAccount(Context context, String account) {
            PreferenceHelper.putString(context, KEY_CURRENT_ACCOUNT, account);
        }

        public static String getCurrentAccount(Context context) {
            return PreferenceHelper.getString(context, KEY_CURRENT_ACCOUNT);
        }
    }

    /**
     * Keeps one sync token per user id string in the default file.
     */
    public static class UserConfigsSyncTokenHelper extends PreferenceHelper {
        private static final String USER_CONFIGS_SYNC_TOKEN_PREFIX = "user_configs_sync_token_";

        /**
         * The user id is appended to the prefix with no separator, for example "u1" gives
         * "user_configs_sync_token_u1".
         */
        public static void setSyncToken(Context context, String userId, String syncToken) {
            PreferenceHelper.putString(context, USER_CONFIGS_SYNC_TOKEN_PREFIX + userId, syncToken);
        }

        public static String getSyncToken(Context context, String userId) {
            return PreferenceHelper.getString(context, USER_CONFIGS_SYNC_TOKEN_PREFIX + userId);
        }
    }

    /**
     * Any boolean may be stored; the getter reads false until the first write.
     */
    public static class FirstEnterBubblePagePreferenceHelper extends PreferenceHelper {
        private static final String KEY_FIRST_ENTER_BUBBLE_PAGE = "KEY_FIRST_ENTER_BUBBLE_PAGE";

        public static void setKeyFirstEnterBubblePage(Context context, boolean value) {
            PreferenceHelper.putBoolean(context, KEY_FIRST_ENTER_BUBBLE_PAGE, value);
        }

        public static boolean getKeyFirstEnterBubblePage(Context context) {
            return PreferenceHelper.getBoolean(context, KEY_FIRST_ENTER_BUBBLE_PAGE);
        }
    }

    /**
     * The sync token key includes the current account's name, so each account keeps its own token.
     */
    public static class NewPhotosPreferenceHelper extends PreferenceHelper {
        private static final String KEY_SYNC_TOKEN_PREFIX = "new_photos_key_sync_token_prefix_";

        /**
         * Reads the current account from BrandUtils and appends its name to the prefix.
         * getSyncToken must see the same account to find the value.
         */
        public static void setSyncToken(Context context, String SyncToken) {
            Account user = BrandUtils.getXiaomiAccount();
            PreferenceHelper.putString(context, KEY_SYNC_TOKEN_PREFIX + user.name, SyncToken);
        }

        public static String getSyncToken(Context context) {
            Account user = BrandUtils.getXiaomiAccount();
            return PreferenceHelper.getString(context, KEY_SYNC_TOKEN_PREFIX + user.name);
        }

        /**
         * Overwrites the token with "" instead of removing the key, so getSyncToken afterwards
         * returns the same "" it returns for an account that never stored a token.
         */
        public static void clearSyncToken(Context context) {
            Account user = MiAccountManager.get(context).getXiaomiAccount();
            PreferenceHelper.putString(context, KEY_SYNC_TOKEN_PREFIX + user.name, "");
        }
    }

    /**
     * Uses literal key strings in place of constants. Each setter returns the commit() result, so
     * callers can detect a failed write.
     */
    public static class RecordPreferenceHelper extends PreferenceHelper {
        /**
         * Stores the given time unconditionally, so calling it again overwrites the first value.
         */
        public static boolean setFirstLaunchTime(Context context, long value) {
            return putLong(context, "KEY_FIRST_LAUNCH_TIME", value);
        }

        public static long getFirstLaunchTime(Context context) {
            return getLong(context, "KEY_FIRST_LAUNCH_TIME");
        }

        /**
         * False until setNoBubble stores true.
         */
        public static boolean isNoBubble(Context context) {
            return getBoolean(context, "NO_BUBBLE");
        }

        public static boolean setNoBubble(Context context, boolean value) {
            return putBoolean(context, "NO_BUBBLE", value);
        }

        /**
         * The first and last record times use separate keys, so updating one leaves the other
         * unchanged.
         */
        public static boolean setNoBubbleFirstRecordTime(Context context, long value) {
            return putLong(context, "FIRST_RECORD_TIME", value);
        }

        public static long getNoBubbleFirstRecordTime(Context context) {
            return getLong(context, "FIRST_RECORD_TIME");
        }

        /**
         * Returns whether the commit succeeded; getNoBubbleLastRecordTime returns 0 before the
         * first write.
         */
        public static boolean setNoBubbleLastRecordTime(Context context, long value) {
            return putLong(context, "LAST_RECORD_TIME", value);
        }

        public static long getNoBubbleLastRecordTime(Context context) {
            return getLong(context, "LAST_RECORD_TIME");
        }
    }

}
