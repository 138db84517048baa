/*
 * Sends the app's analytics to two SDKs at once, MiStatInterface and MobclickAgent, with only the
 * HTTP, string-property and a few named events going to MiStat alone. start configures both SDKs
 * and is expected to run before any record method. The generic recordEvent and
 * recordCalculateEvent overloads do the real work: MiStat gets a category and an event name
 * separately, while MobclickAgent gets one name built by fillCategoryToKey. The many named record
 * methods only fix a category and event string and call those overloads. The MobclickAgent calls
 * take their context from the static BrandUtils.sContext, so that field must be set before
 * anything is recorded.
 */
package com.xiaomi.facephoto.util;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

import java.util.HashMap;

/**
 * Only static methods and no fields, so all state lives inside the two SDKs, in
 * BrandUtils.sContext and in the preference read by the bubble-page methods.
 */
public class KetaStatSdkHelper {

    /**
     * 初始化小米统计和友盟统计SDK。
     */
    public static void start(Context context) {
        String appid = "YOUR_MISTAT_APP_ID";
        String key = "YOUR_MISTAT_APP_KEY";
        // The channel from the current version info is passed to MiStat here and read again from
        // OTAHelper for the MobclickAgent config below, rather than reusing this variable.
        String channel = OTAHelper.getCurrentVersionInfo(context).channel;
        MiStatInterface.initialize(context, appid, key, channel);
        MiStatInterface.setUploadPolicy(0, 0L);
        MiStatInterface.enableExceptionCatcher(true);
        // Automatic URL recording runs alongside the HttpEvents that recordHttpEvent adds by hand
        // through the same URLStatsRecorder.
        URLStatsRecorder.enableAutoRecord();
        // MobclickAgent is configured with its own app key, the same channel and the normal
        // scenario type. It needs the Context passed to start, while later events use
        // BrandUtils.sContext instead.
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(
                context,
                "YOUR_UMENG_APP_KEY",
                OTAHelper.getCurrentVersionInfo(context).channel,
                MobclickAgent.EScenarioType.E_UM_NORMAL,
                true);

        MobclickAgent.startWithConfigure(config);
        // Encryption is switched on after startWithConfigure, so it applies to what MobclickAgent
        // sends from then on.
        MobclickAgent.enableEncrypt(true);


    }

    /**
     * Marks a page start in MiStat under the given class name and resumes MobclickAgent.
     * onActivityPause is the matching call, and together they bracket one visible screen for both
     * SDKs.
     */
    public static void onActivityResume(Context context, String clsName) {
        MiStatInterface.recordPageStart(context, clsName);
        MobclickAgent.onResume(context);
    }


    /**
     * MiStat's page end takes no name, so only the order of calls links it to the preceding
     * onActivityResume.
     */
    public static void onActivityPause(Context context) {
        MiStatInterface.recordPageEnd();
        MobclickAgent.onPause(context);
    }

    public static void recordEvent(String key, String event) {
        MiStatInterface.recordCountEvent(key, event);
        // MiStat receives key and event separately, but MobclickAgent needs one name; for example
        // ("NEW_USER_GUIDE", "SHOW_LOGIN_PAGE") becomes NEW_USER_GUIDE_SHOW_LOGIN_PAGE.
        String event_name = fillCategoryToKey(key, event);
        MobclickAgent.onEvent(BrandUtils.sContext, event_name);
    }

    /**
     * Builds an attribute map from the pairs and records a count event in both SDKs. Each Pair is
     * dereferenced directly, so a null element throws. A pair whose key or value is null or empty
     * is dropped, and a repeated key keeps the last value put.
     */
    public static void recordEvent(String tag, String event, Pair<String, String>... params) {
        HashMap<String, String> map = new HashMap<>();
        for (Pair<String, String> param : params) {
            if (!TextUtils.isEmpty(param.first) && !TextUtils.isEmpty(param.second)) {
                map.put(param.first, param.second);
            }
        }
        MiStatInterface.recordCountEvent(tag, event, map);
        String event_name = fillCategoryToKey(tag, event);
        // MobclickAgent is given the map only when at least one pair survived the filter; with no
        // usable pairs it falls back to the plain event overload.
        if (map.size() > 0) {
            MobclickAgent.onEvent(BrandUtils.sContext, event_name, map);
        } else {
            MobclickAgent.onEvent(BrandUtils.sContext, event_name);
        }
    }

    /**
     * Only URLStatsRecorder gets this event; nothing goes to MobclickAgent.
     */
    public static void recordHttpEvent(String url, long timeCost, long netFlow, int responseCode) {
        URLStatsRecorder.addHttpEvent(new HttpEvent(url, timeCost, netFlow, responseCode));
    }

    /**
     * Same as the four-argument version but adds an exception name to the HttpEvent for failed
     * requests.
     */
    public static void recordHttpEvent(String url, long timeCost, long netFlow, int responseCode, String exceptionName) {
        URLStatsRecorder.addHttpEvent(new HttpEvent(url, timeCost, netFlow, responseCode, exceptionName));
    }

    public static void recordCalculateEvent(String category, String key, long value) {
        MiStatInterface.recordCalculateEvent(category, key, value);
        String event_name = fillCategoryToKey(category, key);
        // MiStat keeps the full long, but MobclickAgent gets an int cast; a value above
        // Integer.MAX_VALUE wraps, for example 3,000,000,000 arrives as -1,294,967,296. Passing
        // null means no attributes.
        MobclickAgent.onEventValue(BrandUtils.sContext, event_name, null, (int) value);
    }

    /**
     * Filters pairs exactly as recordEvent does, but unlike recordEvent it always passes the map
     * to MobclickAgent, even when empty.
     */
    public static void recordCalculateEvent(String category, String key, long value, Pair<String, String>... params) {
        HashMap<String, String> map = new HashMap<>();
        for (Pair<String, String> param : params) {
            if (!TextUtils.isEmpty(param.first) && !TextUtils.isEmpty(param.second)) {
                map.put(param.first, param.second);
            }
        }
        MiStatInterface.recordCalculateEvent(category, key, value, map);
        String event_name = fillCategoryToKey(category, key);
        MobclickAgent.onEventValue(BrandUtils.sContext, event_name, map, (int) value);
    }

    private static String fillCategoryToKey(String category, String key) {
        // Two categories are exempt from prefixing: ("GET_EVENT", "CLICK_TODAY_EVENT_PUSH") yields
        // CLICK_TODAY_EVENT_PUSH, while ("ACT_SEND", "SHOW_WELCOME") yields ACT_SEND_SHOW_WELCOME.
        // A null category is concatenated as the text "null", giving null_ before the key.
        return "GET_EVENT".equals(category) || "NO_BUBBLE_RETAINED".equals(category) ? key : category + "_" + key;
    }


    /**
     * Property events go only to MiStat; MobclickAgent has no counterpart here.
     */
    public static void recordStringPropertyEvent(String key, String event, String result) {
        MiStatInterface.recordStringPropertyEvent(key, event, result);
    }


    public static void recordStringPropertyEvent(String key, String event, boolean result) {
        // String.valueOf turns the flag into "true" or "false" before it is recorded as a MiStat
        // string property.
        String tValue = String.valueOf(result);
        MiStatInterface.recordStringPropertyEvent(key, event, tValue);
    }


    /**
     * Sends one MiStat property whose value joins the formal version name, the account name and
     * the stack trace with newlines. When BrandUtils.getXiaomiAccount returns null, the name is
     * "Unknown".
     */
    public static void recordCrashEvent(Context context, String stackTrace) {
        Account account = BrandUtils.getXiaomiAccount();
        String userName = "Unknown";
        if (account != null) {
            userName = account.name;
        }
        String versionName = OTAHelper.getFormalVersionName(context);
        recordStringPropertyEvent("CRASH", "CRASH_MSG", versionName + "\n" + userName + "\n" + stackTrace);
        // MobclickAgent receives only the raw stack trace, without the version and account lines
        // added for MiStat.
        MobclickAgent.reportError(context, stackTrace);
    }

    public static void recordActSendAnalyzeError() {
        // Goes through the varargs recordEvent, so the account name travels as the param_account
        // attribute in both SDKs.
        recordEvent("ACT_SEND", "ANALYZE_ERROR", getPairAccountName());
    }

    public static void recordActSendAnalyzeFaceCount(int count) {
        // The int count is widened to long for MiStat and narrowed back to int for MobclickAgent,
        // so no value is lost for any int.
        recordCalculateEvent("ACT_SEND", "ANALYZE_FACE_COUNT", count, getPairAccountName());
    }

    public static void recordActSendEnterFromDetectFace() {
        recordEvent("ACT_SEND", "ENTER_FROM_DETECT_FACE");
    }

    public static void recordActSendEnterFromDetectHistory() {
        recordEvent("ACT_SEND", "ENTER_FROM_DETECT_HISTORY");
    }

    public static void recordActSendOpeningRecognition() {
        recordEvent("ACT_SEND", "OPENING_RECOGNITION");
    }

    public static void recordActSendWaitingResult() {
        recordEvent("ACT_SEND", "WAITING_RESULT");
    }

    public static void recordActSendSuccessGetPhoto() {
        recordEvent("ACT_SEND", "SUCCESS_GET_PHOTO");
    }

    public static void recordActSendSuccessGetPerhaps() {
        recordEvent("ACT_SEND", "SUCCESS_GET_PERHAPS");
    }

    public static void recordActSendFailNoCloudData() {
        recordEvent("ACT_SEND", "FAIL_NO_CLOUD_DATA");
    }

    public static void recordActSendFailNoOpenMiCloud() {
        recordEvent("ACT_SEND", "FAIL_NO_OPEN_MI_CLOUD");
    }

    public static void recordActSendFailNoResult() {
        recordEvent("ACT_SEND", "FAIL_NO_RESULT");
    }

    public static void recordActSendNetworkError() {
        recordEvent("ACT_SEND", "FAIL_NETWORK_ERROR");
    }

    public static void recordActSendNetworkErrorClickRetryButton() {
        recordEvent("ACT_SEND", "CLICK_RETRY_BUTTON");
    }

    public static void recordActSendOpenMiCloud() {
        recordEvent("ACT_SEND", "OPEN_MI_CLOUD");
    }

    public static void recordActSendReceivePush() {
        recordEvent("ACT_SEND", "RECEIVE_PUSH");
    }

    public static void recordActSendUseScanFace() {
        recordEvent("ACT_SEND", "USE_SCAN_FACE");
    }

    public static void recordActSendShowWelcome() {
        recordEvent("ACT_SEND", "SHOW_WELCOME");
    }

    public static void recordActSendShowWelcomeClickButton() {
        recordEvent("ACT_SEND", "SHOW_WELCOME_CLICK_BUTTON");
    }

    public static void recordActSendComeWithKey() {
        recordEvent("ACT_SEND", "COME_WITH_KEYS");
    }

    public static void recordTodayEventPush() {
        // Recorded in MiStat only. recordClickTodayEventPush below goes to both SDKs, and because
        // GET_EVENT is exempt from prefixing, its MobclickAgent name is the bare event.
        MiStatInterface.recordCountEvent("GET_EVENT", "TODAY_EVENT_PUSH");
    }

    public static void recordClickTodayEventPush() {
        recordEvent("GET_EVENT", "CLICK_TODAY_EVENT_PUSH");
    }

    /**
     * 新用户录入引导业务打点
     */
    public static void recordShowLoginPage() {
        recordEvent("NEW_USER_GUIDE", "SHOW_LOGIN_PAGE");
    }

    public static void recordLoginPagePressButtonTry() {
        recordEvent("NEW_USER_GUIDE", "LOGIN_PAGE_PRESS_BUTTON_TRY");
    }

    public static void recordLoginPagePressButtonLogin() {
        recordEvent("NEW_USER_GUIDE", "LOGIN_PAGE_PRESS_BUTTON_LOGIN");
    }

    public static void recordAnonymousDetectFaceWelcome() {
        recordEvent("ANONYMOUS_USER", "DETECT_FACE_WELCOME");
    }

    public static void recordAnonymousDetectFacePressStart() {
        recordEvent("ANONYMOUS_USER", "DETECT_FACE_PRESS_START");
    }

    public static void recordAnonymousDetectFaceSuccess() {
        recordEvent("ANONYMOUS_USER", "DETECT_FACE_SUCCESS");
    }

    public static void recordAnonymousHasPhotoContacts(int count) {
        // The count is the recorded value, not a number of events; MobclickAgent sees it as
        // ANONYMOUS_USER_HAS_PHOTO_CONTACTS.
        recordCalculateEvent("ANONYMOUS_USER", "HAS_PHOTO_CONTACTS", count);
    }

    public static void recordAnonymousPressLogin(int count) {
        // Also a value event: the count argument is summed or averaged by the SDK rather than
        // counted as a single press.
        recordCalculateEvent("ANONYMOUS_USER", "PRESS_LOGIN", count);
    }

    public static void recordAnonymousLoginSuccess() {
        recordEvent("ANONYMOUS_USER", "LOGIN_SUCCESS");
    }


    public static void recordEnterNewBubbleActivity() {
        // MobclickAgent receives this as NEW_BUBBLE_ACTIVITY_ENTER, since the category is
        // prefixed.
        recordEvent("NEW_BUBBLE_ACTIVITY", "ENTER");
    }

    public static void recordActSendDialogShow() {
        recordEvent("NEW_BUBBLE_ACTIVITY", "ACT_SEND_DIALOG_SHOW");
    }

    public static void recordActSendDialogPress() {
        recordEvent("NEW_BUBBLE_ACTIVITY", "ACT_SEND_DIALOG_PRESS");
    }

    public static void recordAskKetaUserShowFirstDialog() {
        recordEvent("NEW_BUBBLE_ACTIVITY", "ASK_KETA_USER_FIRST_DIALOG_SHOW");
    }

    public static void recordAskKetaUserShowFirstDialogPress() {
        recordEvent("NEW_BUBBLE_ACTIVITY", "ASK_KETA_USER_FIRST_DIALOG_PRESS");
    }


    // 老照片
    public static void recordOldDaysReceivePush() {
        recordEvent("OLD_DAYS", "RECEIVE_OLD_DAYS_PUSH");
    }

    public static void recordOldDaysClickPush() {
        recordEvent("OLD_DAYS", "CLICK_OLD_DAYS_PUSH");
    }

    public static void recordOldDaysFromNotificationCenter() {
        recordEvent("OLD_DAYS", "FROM_NOTIFICATION_CENTER");
    }

    public static void recordOldDaysStartShare() {
        recordEvent("OLD_DAYS", "START_SHARE");
    }

    public static void recordOldDaysChoosePeople() {
        recordEvent("OLD_DAYS", "CHOOSE_PEOPLE");
    }

    public static void recordOldDaysChoosePeopleAndShare() {
        recordEvent("OLD_DAYS", "CHOOSE_PEOPLE_AND_SHARE");
    }

    public static void recordOldDaysShareToWeixin() {
        recordEvent("OLD_DAYS", "SHARE_TO_WEIXIN");
    }

    public static void recordOldDaysShareToWeixinTimeline() {
        recordEvent("OLD_DAYS", "SHARE_TO_WEIXIN_TIMELINE");
    }

    public static void recordOldDaysShareToFriend() {
        recordEvent("OLD_DAYS", "SHARE_TO_FRIEND");
    }

    public static void recordOldDaysShareToCircle() {
        recordEvent("OLD_DAYS", "SHARE_TO_CIRCLE");
    }

    // 新增照片
    public static void recordEnterNewPhotoActivity() {
        recordEvent("NEW_PHOTOS", "ENTER_NEW_PHOTO_ACTIVITY");
    }

    public static void recordNewPhotoActivityClickClose() {
        recordEvent("NEW_PHOTOS", "NEW_PHOTO_ACTIVITY_CLICK_CLOSE");
    }

    public static void recordNewPhotoActivityClickShowDetail() {
        recordEvent("NEW_PHOTOS", "NEW_PHOTO_ACTIVITY_CLICK_SHOW_DETAIL");
    }

    public static void recordEnterFriendNewPhotoDetail() {
        recordEvent("NEW_PHOTOS", "ENTER_FRIEND_NEW_PHOTO_DETAIL");
    }

    public static void recordEnterStrangerNewPhotoDetail() {
        recordEvent("NEW_PHOTOS", "ENTER_STRANGER_NEW_PHOTO_DETAIL");
    }

    public static void recordFriendNewPhotoDetailShowMorePhoto() {
        recordEvent("NEW_PHOTOS", "FRIEND_NEW_PHOTO_DETAIL_SHOW_MORE_PHOTO");
    }

    public static void recordStrangerNewPhotoDetailSendByWeixin() {
        recordEvent("NEW_PHOTOS", "STRANGER_NEW_PHOTO_DETAIL_SEND_BY_WEIXIN");
    }

    public static void recordStrangerNewPhotoDetailSendByWeixinLink() {
        recordEvent("NEW_PHOTOS", "STRANGER_NEW_PHOTO_DETAIL_SEND_BY_WEIXIN_LINK");
    }

    public static void recordStrangerNewPhotoDetailSendByWeixinDirectly() {
        recordEvent("NEW_PHOTOS", "STRANGER_NEW_PHOTO_DETAIL_SEND_BY_WEIXIN_DIRECTLY");
    }

    /**
     * Builds the param_account attribute from the current account's name, or "Unknown" when there
     * is none. "Unknown" is non-empty, so the filter in the varargs overloads always keeps this
     * pair.
     */
    private static Pair<String, String> getPairAccountName() {
        Account account = BrandUtils.getXiaomiAccount();
        String userName = "Unknown";
        if (account != null) {
            userName = account.name;
        }
        return android.util.Pair.create("param_account", userName);
    }

    /**
     * Does not use fillCategoryToKey, so MobclickAgent sees the bare NETWORK_REQUEST_COUNT. A null
     * or empty subUrl is put into the map as given, since there is no filter here.
     */
    public static void recordNetworkRequestCount(String subUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subUrl", subUrl);
        MiStatInterface.recordCountEvent("NETWORK_REQUEST", "NETWORK_REQUEST_COUNT", map);
        MobclickAgent.onEvent(BrandUtils.sContext, "NETWORK_REQUEST_COUNT", map);
    }

    public static void recordNetworkRequestResult(String subUrl, String result) {
        // The key is the two strings joined with no separator, so a subUrl of "/upload" gives
        // NETWORK_REQUEST_RESULT/upload. This creates one MiStat key per sub-URL, plus a shared
        // record of which sub-URL was seen; nothing goes to MobclickAgent.
        MiStatInterface.recordStringPropertyEvent("NETWORK_REQUEST_RESULT" + subUrl, "result", result);
        MiStatInterface.recordStringPropertyEvent("NETWORK_REQUEST_SUB_URL", "subUrl", subUrl);
    }

    public static void recordNetworkRequestDuration(String subUrl, long duration) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subUrl", subUrl);
        // The duration is a MiStat value, and for MobclickAgent it is cast to int with the same
        // wrap-around past Integer.MAX_VALUE as the other value events.
        MiStatInterface.recordCalculateEvent("NETWORK_REQUEST", "NETWORK_REQUEST_DURATION", duration, map);
        MobclickAgent.onEventValue(BrandUtils.sContext, "NETWORK_REQUEST_DURATION", map, (int) duration);
    }

    public static void recordNetworkRequestMismatchedCount(String url) {
        HashMap<String, String> map = new HashMap<>();
        // Keyed by the full url rather than a sub-URL, under MobclickAgent's bare
        // NETWORK_SUBURL_MISMATCH_COUNT.
        map.put("url", url);
        MiStatInterface.recordCountEvent("NETWORK_REQUEST", "NETWORK_SUBURL_MISMATCH_COUNT", map);
        MobclickAgent.onEvent(BrandUtils.sContext, "NETWORK_SUBURL_MISMATCH_COUNT", map);
    }

    /**
     * @param suc      请求是否成功
     * @param duration 耗费时间
     * @param filesize 文件大小
     * @param errStr   失败原因
     */
    public static void recordFileUploadRequest(String tag, boolean suc, long duration, long filesize, String errStr) {
        // 避免除以0
        if (duration == 0) {
            // Raising zero to one keeps the speed division below from throwing
            // ArithmeticException; a negative duration is left as is.
            duration = 1;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("tag", tag);
        MiStatInterface.recordCountEvent("NETWORK_REQUEST", "NETWORK_REQUEST_UPLOAD_COUNT", param);
        MobclickAgent.onEvent(BrandUtils.sContext, "NETWORK_REQUEST_UPLOAD_COUNT", param);

        // Speed is integer division in the caller's units: 5000 over a duration of 2 gives 2500,
        // and a duration of 0 becomes 1, so the speed equals the size, 5000.
        MiStatInterface.recordCalculateEvent("NETWORK_REQUEST", "NETWORK_REQUEST_UPLOAD_SPEED", filesize / duration, param);
        MobclickAgent.onEventValue(BrandUtils.sContext, "NETWORK_REQUEST_UPLOAD_SPEED", param, (int) (filesize / duration));

        MiStatInterface.recordCalculateEvent("NETWORK_REQUEST", "NETWORK_REQUEST_UPLOAD_SIZE", filesize, param);
        MobclickAgent.onEventValue(BrandUtils.sContext, "NETWORK_REQUEST_UPLOAD_SIZE", param, (int) (filesize));

        // A successful upload reports "Success" whatever errStr holds; a failure reports errStr,
        // which becomes "Unknown" on the next line when it is null.
        String result = suc ? "Success" : errStr;
        result = result == null ? "Unknown" : result;
        // Every outcome is recorded under the same key and property name, so results from all tags
        // share one MiStat property.
        MiStatInterface.recordStringPropertyEvent("KetaStatSdkHelper", "result", result);
    }

    /**
     * @param resultCode 当为0的时候成功，其他失败。
     */
    public static void recordFileUploadRequest(String tag, int resultCode, long duration, long filesize, String errStr) {
        // 避免除以0
        if (duration == 0) {
            duration = 1;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("tag", tag);
        MiStatInterface.recordCountEvent("NETWORK_REQUEST", "NETWORK_REQUEST_UPLOAD_COUNT", param);
        MobclickAgent.onEvent(BrandUtils.sContext, "NETWORK_REQUEST_UPLOAD_COUNT", param);

        MiStatInterface.recordCalculateEvent("NETWORK_REQUEST", "NETWORK_REQUEST_UPLOAD_SPEED", filesize / duration, param);
        MobclickAgent.onEventValue(BrandUtils.sContext, "NETWORK_REQUEST_UPLOAD_SPEED", param, (int) (filesize / duration));

        MiStatInterface.recordCalculateEvent("NETWORK_REQUEST", "NETWORK_REQUEST_UPLOAD_SIZE", filesize, param);
        MobclickAgent.onEventValue(BrandUtils.sContext, "NETWORK_REQUEST_UPLOAD_SIZE", param, (int) (filesize));

        // resultCode 0 means success. Any other code appends it to errStr; for example "timeout"
        // with code 3 gives "timeout resultCode = 3", and a null errStr appears as the text null.
        // Because the concatenation is never null, the "Unknown" check below only sees the success
        // string or this text.
        String result = resultCode == 0 ? "Success" : errStr + " resultCode = " + resultCode;
        result = result == null ? "Unknown" : result;
        MiStatInterface.recordStringPropertyEvent("KetaStatSdkHelper", "result", result);
    }

    public static void recordUnSpportedSenceTimeDevice() {
        String model = Build.MODEL;
        String incremental = Build.VERSION.INCREMENTAL;
        String model_incremental = model + "-" + incremental;
        // The event name is the device model and the incremental build joined by a dash, such as
        // "X-123", so each device and build pair counts separately in MiStat only.
        MiStatInterface.recordCountEvent("UNSUPPORTED_SENCETIMEDEVICE", model_incremental);
    }

    public static void recordPhotoRecommendClick() {
        recordEvent("PHOTO_RECOMMEND", "PHOTO_RECOMMEND_CLICK");
    }

    public static void recordPhotoRecommendDetailClick() {
        recordEvent("PHOTO_RECOMMEND", "PHOTO_RECOMMEND_DETAIL_CLICK");
    }

    public static void recordPhotoRecommendFriendSend() {
        recordEvent("PHOTO_RECOMMEND", "PHOTO_RECOMMEND_FRIEND_SEND");
    }

    public static void recordPhotoRecommendStrangerSend() {
        recordEvent("PHOTO_RECOMMEND", "PHOTO_RECOMMEND_STRANGER_SEND");
    }

    public static void recordPhotoRecommendFriendCollect() {
        recordEvent("PHOTO_RECOMMEND", "PHOTO_RECOMMEND_FRIEND_COLLECT");
    }

    public static void recordPhotoRecommendStrangerCollect() {
        recordEvent("PHOTO_RECOMMEND", "PHOTO_RECOMMEND_STRANGER_COLLECT");
    }

    //进入恰似页
    public static void recordEnterBubble() {
        recordEvent("BUBBLE_PAGE", "ENTER_BUBBLE");
    }

    public static void recordAutoSend() {
//        键值：AUTO_SEND，事件：AUTO_SEND_COUNT 自动上传次数
        recordEvent("AUTO_SEND", "AUTO_SEND_COUNT");
    }

    public static void recordAutoSendSucceed(int cntPhoto) {
//        键值：AUTO_SEND，事件：AUTO_SEND_SUCCEED 自动上传成功的照片数量  此处使用 recordCalculateEvent
        KetaStatSdkHelper.recordCalculateEvent("AUTO_SEND", "AUTO_SEND_SUCCEED", cntPhoto);
    }

    public static void recordSendShareSendCount() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_SEND_COUNT");
    }

    public static void recordSendShareCollectCount() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_COLLECT_COUNT");
    }


    //1、接收WC分享出去的点击

    public static void recordSendShareSendWechatClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_SEND_WECHAT_CLICK");
    }

    public static void recordSendShareSendShareClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_SEND_SHARE_CLICK");
    }

    public static void recordSendShareSendViewClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_SEND_VIEW_CLICK");
    }

    public static void recordSendShareSendBackClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_SEND_BACK_CLICK");
    }

    //    收集分享
    public static void recordSendShareCollectWechatClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_COLLECT_WECHAT_CLICK");
    }

    public static void recordSendShareCollectShareClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_COLLECT_SHARE_CLICK");
    }

    public static void recordSendShareCollectViewClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_COLLECT_VIEW_CLICK");
    }

    public static void recordSendShareCollectBackClick() {
        KetaStatSdkHelper.recordEvent("SEND_SHARE", "SEND_SHARE_COLLECT_BACK_CLICK");
    }

    public static void recordCircleCollectAutoSendSuccessPhotoCount(int photoCount) {
        // Photo counts are recorded as values under the CIRCLE_COLLECT category, through the
        // unparameterised recordCalculateEvent.
        KetaStatSdkHelper.recordCalculateEvent("CIRCLE_COLLECT", "CIRCLE_COLLECT_AUTO_SEND_SUCCESS_PHOTO_COUNT", photoCount);
    }

    public static void recordAllCircleCollectAutoSendPhotoCount(int photoCount) {
        KetaStatSdkHelper.recordCalculateEvent("CIRCLE_COLLECT", "CIRCLE_COLLECT_ALL_AUTO_SEND_PHOTO_COUNT", photoCount);
    }


    public static void recordKetaUserRecommendNumber(int count) {
        // The preference flag from FirstEnterBubblePagePreferenceHelper picks the NEW_USER or
        // OLD_USER suffix. The context comes from GalleryAppImpl, not from the caller.
        Context context = GalleryAppImpl.sGetAndroidContext();
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            // A count above zero selects NOT_ZERO; zero and negative counts select ZERO. For
            // example, a count of 3 with the flag false records
            // HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_NOT_ZERO_OLD_USER.
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_NOT_ZERO_NEW_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_ZERO_NEW_USER");
            }
        } else {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_NOT_ZERO_OLD_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_ZERO_OLD_USER");
            }
        }
    }

    public static void recordContactRecommendNumber(int count) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same four-way choice as recordKetaUserRecommendNumber, keyed on the preference flag and
        // on whether the count is positive.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_NUMBER_NOT_ZERO_NEW_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_NUMBER_ZERO_NEW_USER");
            }
        } else {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_NUMBER_NOT_ZERO_OLD_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_NUMBER_ZERO_OLD_USER");
            }
        }
    }

    public static void recordMayHaveMyPicKetaUserRecommendNumber(int count) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same flag-and-count split as the methods above, for the MAY_HAVE_MY_PHOTO keta-user
        // list.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_NOT_ZERO_NEW_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_ZERO_NEW_USER");
            }
        } else {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_NOT_ZERO_OLD_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_KETA_USER_RECOMMEND_NUMBER_ZERO_OLD_USER");
            }
        }
    }

    public static void recordMayHaveMyPicITakePicRecommendNumber(int count) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same flag-and-count split, for the recommendations built from photos the user took.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_I_TAKE_PIC_RECOMMEND_NUMBER_NOT_ZERO_NEW_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_I_TAKE_PIC_RECOMMEND_NUMBER_ZERO_NEW_USER");
            }
        } else {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_I_TAKE_PIC_RECOMMEND_NUMBER_NOT_ZERO_OLD_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_I_TAKE_PIC_RECOMMEND_NUMBER_ZERO_OLD_USER");
            }
        }
    }

    public static void recordMayHaveMyPicRecentContactRecommendNumber(int count) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same flag-and-count split, for the recent-contact recommendations.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_RECENT_CONTACT_RECOMMEND_NUMBER_NOT_ZERO_NEW_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_RECENT_CONTACT_RECOMMEND_NUMBER_ZERO_NEW_USER");
            }
        } else {
            if (count > 0) {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_RECENT_CONTACT_RECOMMEND_NUMBER_NOT_ZERO_OLD_USER");
            } else {
                recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_RECENT_CONTACT_RECOMMEND_NUMBER_ZERO_OLD_USER");
            }
        }
    }

    public static void recordKetaUserClick() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Only the preference flag decides the suffix here, since there is no count; a true flag
        // records the NEW_USER click.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_KETA_USER_RECOMMEND_PRESS_ASK_NEW_USER");
        } else {
            recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_KETA_USER_RECOMMEND_PRESS_ASK_OLD_USER");
        }
    }

    public static void recordContactClick() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same flag-only choice between the NEW_USER and OLD_USER event names.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_PRESS_ASK_NEW_USER");
        } else {
            recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_PRESS_ASK_OLD_USER");
        }
    }

    public static void recordMayHaveMyPicKetaUserClick() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_KETA_USER_RECOMMEND_PRESS_ASK_NEW_USER");
        } else {
            recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_KETA_USER_RECOMMEND_PRESS_ASK_OLD_USER");
        }
    }

    public static void recordMayHaveMyPicITakePicClick() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same flag-only choice. These names say INVITE rather than ASK, unlike the HAVE_MY_PHOTO
        // clicks.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_I_TAKE_PIC_RECOMMEND_PRESS_INVITE_NEW_USER");
        } else {
            recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_I_TAKE_PIC_RECOMMEND_PRESS_INVITE_OLD_USER");
        }
    }

    public static void recordMayHaveMyPicRecentContactClick() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_RECENT_CONTACT_RECOMMEND_PRESS_INVITE_NEW_USER");
        } else {
            recordEvent("BUBBLE_PAGE", "MAY_HAVE_MY_PHOTO_RECENT_CONTACT_RECOMMEND_PRESS_INVITE_OLD_USER");
        }
    }

    public static void recordContactClickCallback() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        // Same flag-only choice; the event names end in CALLBACK to separate them from the click
        // recorded by recordContactClick.
        if (PreferenceHelper.FirstEnterBubblePagePreferenceHelper.getKeyFirstEnterBubblePage(context)) {
            recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_PRESS_ASK_NEW_USER_CALLBACK");
        } else {
            recordEvent("BUBBLE_PAGE", "HAVE_MY_PHOTO_CONTACT_RECOMMEND_PRESS_ASK_OLD_USER_CALLBACK");
        }
    }

    public static void recordCommentPushClick() {
        // MobclickAgent sees this as SHARE_RECORD_COMMENT_COMMENT_PUSH_CLICK.
        recordEvent("SHARE_RECORD_COMMENT", "COMMENT_PUSH_CLICK");
    }

    public static void recordMainCreateCircleClick() {
        // The category is prefixed, so MobclickAgent gets
        // MAIN_ACTIVITY_MAIN_ACTIVITY_CREATE_CIRCLE_CLICK.
        recordEvent("MAIN_ACTIVITY", "MAIN_ACTIVITY_CREATE_CIRCLE_CLICK");
    }

    //照片添加
    public static void recordShareRecordDetailAddPhotoClick() {
        // 照片详情/附加照片按钮，点击次数
        recordEvent("SHARE_RECORD_DETAIL", "SHARE_RECORD_DETAIL_ADD_PHOTO_CLICK");
    }

    //添表示照片的总数
    public static void recordShareRecordDetailAddPhotoCount(int cntPhoto) {
//  照片详情/附加照片数量  此处使用 recordCalculateEvent
        recordCalculateEvent("SHARE_RECORD_DETAIL", "SHARE_RECORD_DETAIL_ADD_PHOTO_COUNT", cntPhoto);
    }

}
