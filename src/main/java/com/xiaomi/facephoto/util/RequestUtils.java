/*
 * Sends the app's JSON requests to the photo-sharing service and records statistics for each
 * endpoint. The public get/post/delete helpers join a base URL with a relative path from
 * UrlInterface and pass the result to one of two senders. requestAuthorized sends through
 * CloudUtils using the signed-in account and its extended token. requestAnonymously opens an
 * HttpsURLConnection itself, with optional Basic credentials. Both senders log through
 * RequestLogger, and on daily builds they toast some failures. Completed requests go to
 * recordNetworkRequest, which maps the URL back to one UrlInterface pattern so that statistics
 * group by endpoint rather than by the ids inside the URL.
 */
package com.xiaomi.facephoto.util;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.cloud.GalleryExtendedAuthToken;
import com.xiaomi.facephoto.cloud.GalleryMiCloudServerException;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.micloudsdk.utils.NetworkUtils;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.HttpsURLConnection;

import miui.log.RequestLogger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only. The pattern set that the statistics code shares across threads is held in
 * sSubInterfaceRegexpSet, declared at the end of the class.
 */
public class RequestUtils {
    private static final String TAG = "RequestUtils";

    /**
     * Paths relative to a base URL, some holding %s or %d placeholders that the caller fills in.
     * Every public String field here also becomes a statistics pattern in
     * buildSubInterfaceRegexpSet, so adding a public field adds a pattern. Values equal to a base
     * or host are excluded.
     */
    public static class UrlInterface {
        public static final String KETA_HTTP_URL_BASE = "https://api.photoshare.example/mic/keta/v1/user/";

        /**
         * Same value as KETA_HTTP_URL_BASE. Being private, it is not returned by getFields, so it
         * never enters the pattern set.
         */
        private static final String KETA_HTTP_URL_PREFIX = KETA_HTTP_URL_BASE;
        public static final String KETA_HTTPS_URL_BASE = "https://api.photoshare.example/mic/keta/v1/anonymous/";

        /**
         * Both host constants hold the same string. Both are in the excluded set, so neither
         * becomes a pattern.
         */
        public static final String KETA_HTTP_HOST = "https://api.photoshare.example";
        public static final String KETA_HTTPS_HOST = "https://api.photoshare.example";

        public static final String PROFILE_GET = "profile";

        /**
         * 获取客户端信息
         */
        public static final String CLIENT_GET = "client";

        /**
         * 验证码的申请指令
         */
        public static final String CODE_VERIFY = "code/%s/verify";

        /**
         * 发送邀请
         */
        public static final String FRIENDS_INVITE = "invite";

        public static final String PROFILE_MATCHFACE = "profile/matchface";


        public static final String FRIENDS_INFO_COUNT = "friends/info/count";

        public static final String FRIENDS_INFO = "friends/info";

        /**
         * 上传手机通讯录
         */
        public static final String UPDATE_CONTACTS = "contacts";

        public static final String FRIEND_MATCH_FACCE = "friend/%s/matchface";

        public static final String ASKEES_GET = "askees";

        public static final String ANONYMOUS_COPY = "anonymous/%s/copy";

        /**
         * 获取头像
         */
        public static final String AVATAR_GET = "getAvatars";

        public static final String ASKEES_ASK = "askees/%s/ask";

        /**
         * 开始朋友的聚类
         */
        public static final String ASKEES_COMPUTE = "askees/compute";

        /**
         * 朋友聚类的进度
         */
        public static final String ASKEES_COMPUTE_STATUS = "askees/compute/status";

        public static final String CLOUDIMAGE_STATUS = "cloudimage/status";

        public static final String ASKERS_IMAGES = "askers/%s/images_v2";

        public static final String PROFILE_META = "profileMeta";

        public static final String PHONE_TO_UID = "phoneToUId";

        public static final String CIRCLE_CREATE = "circle";

        public static final String CONNECT = "connect";

        public static final String LICENSE = "license";

        public static final String GET_DISPLAY_INFO = "gallery/displayinfo";


        public static final String NEW_PHOTOS_GET = "newimage_v2";

        /**
         * 关闭新的图片集合
         */
        public static final String NEW_PHOTOS_CLOSE = "newimage/%s";

        public static final String NEW_PHOTOS_STATUS = "newimage/status";

        public static final String NEW_PHOTOS_SHARE = "share_v2";

        public static final String SEND_SHARE = "share";

        public static final String SEND_SHARE_V2 = "share_v2";

        /**
         * 获取邀请好友的链接
         */
        public static final String INVITE_LINK = "url_v2";

        public static final String USER_CONFIG = "config";

        public static final String FRIEND_REQUEST = "friend/%s/friendrequest";

        public static final String SHARE_GET_V2 = "circle/detail";

        /**
         * 得到推送
         */
        public static final String PUSH_GET = "push";

        /**
         * 更新推送的状态
         */
        public static final String PUSH_UPDATE_STATUS = "push/%s";

        /**
         * 清除推送
         */
        public static final String PUSH_CLEAR = "push";

        /**
         * 绑定push注册ID到账号
         */
        public static final String PUSH_BIND = "push/bind";

        public static final String FRIEND_NAME = "friend/%s/name";

        /**
         * 更新与好友间的配置
         */
        public static final String UPDATE_USER_CONFIG = "friend/%s/config";

        public static final String GET_USER_CONFIGS = "configs";

        public static final String ASKERS_IMAGES_PERHAPS = "askers/%s/images/perhaps";

        public static final String ASKERS_IMAGES_CLASSIFIED = "askers/%s/classifiedImages";

        public static final String FRIEND_NAMES = "friend/names";

        /* ------------------------- Circle begin -----------------------------*/
        // 创建圈子
        public static final String CIRCLE_CREATE_V2 = "circles_v2";

        /* ------------------------- Circle end -----------------------------*/

        /**
         * 获得脸部扫描的进度
         */
        public static final String ACTSEND_SCANFACE_PROGRESS = "scanface/progress";

        public static final String ACTSEND_SCANFACE_GET = "scanface/%s";

        /**
         * 获取到某个人脸的缩略图片
         */
        public static final String ACTSEND_SCANFACE_THUMBNAIL = "scanface/%s/thumbnail";

        /**
         * 获取到搜索的进度
         */
        public static final String ACTSEND_SEARCHING_PROGRESS = "scanface/%s/progress/count";

        /**
         * 保存选择的脸部
         */
        public static final String ACTSEND_CHOOSE_FACE = "scanface/%s/faces/%s";

        public static final String CIRCLE_NAME = "circle/name";

        // 圈子成员
        public static final String CIRCLE_MEMBER = "circle/%s/member";

        public static final String JOIN_CIRCLE_LINK = "circle/%s/url_v2";

        public static final String CIRCLE_GET_V2 = "circle2/%s";
        public static final String CIRCLE_QUIT = "circle/%s";
        public static final String ANONYMOUS_REGISTER = "register";

        public static final String SHARE_COMMENT = "shareComment_v2";
        public static final String SHARE_COMMENT_ALL_COMMNETS = "allShareComments";

        public static final String FRIEND_SHARE_EMPTY = "friend/%s/share/empty";

        // 事件
        public static final String EVENTS_GET = "circle/%s/events";
        public static final String PHOTO_EVENT_GET = "circle/%s/event/%s";
        public static final String EVENTS_CREATE = "circle/%s/event";
        public static final String EVENTS_SHARE = "circle/%s/event/%s/share";

        // 删除分享图片
        public static final String SHARE_DELETE = "circle/%s/detail/%s";

        public static final String OLDDAY_DAYOFLASTYEAR = "dayoflastyear/date/%s/records";

        public static final String ASKEE_AVATAR = "askee/avatar";
        public static final String ASKEE_INVITE = "invite/askee";

        public static final String THUMBNAILS_CIRCLE="circleThumbnails/%s";

        public static final String ADD_COLLECTION_TO_CIRCLE = "circle/%s/collection";

        public static final String CONTRIBUTE_CIRCLE_COLLECT_LINK = "circle/%d/collection/%d/contribution";

        public static final String REMOVE_CIRCLE_COLLECT_LINK = "circle/%d/collection/%d";

        // 获取图片日期
        public static final String IMAGES_DATE = "images/date";
        public static final String IMAGES_DATE_PREPARE = "images/date/prepare";

        // 匿名用户操作
        public static final String ANONYMOUS_COMPUTE = "%s/askees/compute";
        public static final String ANONYMOUS_COMPUTE_STATUS = "%s/askees/compute/status";
        public static final String ANONYMOUS_GET_ASKEES = "%s/askees";
        public static final String ANONYMOUS_UPLOAD_CONTACTS = "%s/contacts";

        // Face recognition
        public static final String FACERECOGNITION_STATUS = "faceRecognition/status";
        public static final String NEW_PHOTOS_GROUP_PHOTO_STATUS="newimage/group/status";
    }

    /**
     * Returns the UrlInterface pattern that best describes url, or null when url starts with
     * neither base or nothing matches. The result is used as the statistics key, so ids inside the
     * path do not split one endpoint into many keys.
     */
    public static final String getUrlSubInterfaceRegexp(String url) {
        // Lazy build. buildSubInterfaceRegexpSet checks again under a lock, so concurrent first
        // callers build the set only once.
        if (sSubInterfaceRegexpSet == null) {
            buildSubInterfaceRegexpSet();
        }

        String matchedSubInterfaceRegexp = null;
        String subPath = null;
        // For the authorized base, the first path segment after the base is dropped and the rest
        // is matched. For example, base + "u1/askees/compute" gives "askees/compute". A path with
        // no '/' leaves subPath null, and the method returns null.
        if (url.startsWith(UrlInterface.KETA_HTTP_URL_BASE)) {
            String path = url.substring(UrlInterface.KETA_HTTP_URL_BASE.length());
            int index = path.indexOf('/');
            if (index != -1) {
                subPath = path.substring(index + 1);
            }
        } else if (url.startsWith(UrlInterface.KETA_HTTPS_URL_BASE)) {
            // For the anonymous base, the whole remainder is matched, with no segment dropped.
            subPath = url.substring(UrlInterface.KETA_HTTPS_URL_BASE.length());
        }
        if (subPath != null) {
            // HashSet iteration order is unspecified. When two matching patterns have equal
            // length, the one found first wins.
            for (String regexp : sSubInterfaceRegexpSet) {
                // An exact match, which is only possible for a pattern without placeholders, ends
                // the search at once.
                if (subPath.equals(regexp)) {
                    matchedSubInterfaceRegexp = regexp;
                    break;
                }
                if (subPath.matches(regexp) && (matchedSubInterfaceRegexp == null
                        || regexp.length() > matchedSubInterfaceRegexp.length())) {
                    matchedSubInterfaceRegexp = regexp;
                }
            }
        }
        return matchedSubInterfaceRegexp;
    }

    /**
     * Builds the pattern set from UrlInterface's public fields, once, under the class lock. The
     * second null check inside the lock covers threads that waited while another thread built the
     * set.
     */
    private static void buildSubInterfaceRegexpSet() {
        synchronized (RequestUtils.class) {
            if (sSubInterfaceRegexpSet == null) {
                // Base and host values are full URLs, not sub-paths, so they must not become
                // patterns.
                Set<String> excludedSet = new HashSet<String>();
                excludedSet.add(UrlInterface.KETA_HTTP_HOST);
                excludedSet.add(UrlInterface.KETA_HTTP_URL_BASE);
                excludedSet.add(UrlInterface.KETA_HTTP_URL_PREFIX);
                excludedSet.add(UrlInterface.KETA_HTTPS_HOST);
                excludedSet.add(UrlInterface.KETA_HTTPS_URL_BASE);

                Set<String> subInterfaceRegexpSet = new HashSet<String>();
                // getFields returns only public fields. private members such as
                // KETA_HTTP_URL_PREFIX are skipped whatever their value.
                Field[] fields = UrlInterface.class.getFields();
                for (Field field : fields) {
                    try {
                        // Static fields are read with a null receiver. Every public field of
                        // UrlInterface must be a String, because the cast is not guarded and only
                        // IllegalAccessException is caught.
                        String subInterface = (String) field.get(null);
                        if (!excludedSet.contains(subInterface)) {
                            // Each "%s" or "%d" becomes ".*", so "askers/%s/images_v2" matches
                            // "askers/42/images_v2". Because ".*" also crosses '/', one
                            // placeholder can swallow several segments. Only "%s" and "%d" are
                            // replaced; any other placeholder stays literal text in the pattern.
                            String regexp = subInterface.replaceAll("%[sd]", ".*");
                            // Constants with equal values, such as PUSH_GET and PUSH_CLEAR
                            // ("push"), collapse into one pattern and share one statistics key.
                            subInterfaceRegexpSet.add(regexp);
                        }
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "IllegalAccessException", e);
                    }
                }
                // The set is fully built in a local variable before being stored in the volatile
                // field. A reader that sees a non-null value therefore never sees a partly filled
                // set.
                sSubInterfaceRegexpSet = subInterfaceRegexpSet;
            }
        }
    }

    // ==================================================================================
    // Notice:
    //  Call POST/GET/DELETE in Thread other than UI thread.
    // ==================================================================================

    // ---------------------------------------------------------------------------------
    // Use KETA_HTTP_URL_BASE url interface, and account token for authorization.
    // ---------------------------------------------------------------------------------
    public static JSONObject getFromXiaomi(final Context context, String url, Map<String, String> params) {
        // Authorized GET against the user base URL. url is a relative UrlInterface path with its
        // placeholders already filled.
        return getFromXiaomi(context, UrlInterface.KETA_HTTP_URL_BASE, url, params);
    }

    /**
     * Same GET with a caller-chosen base. The base is expected to end in '/' and url to have no
     * leading slash, because the two are simply concatenated.
     */
    public static JSONObject getFromXiaomi(final Context context, String urlBase,
                                           String url, Map<String, String> params) {
        url = urlBase + url;
        // A null map becomes a null list, and CloudUtils receives that unchanged.
        ArrayList<NameValuePair> paramPairs = parseParamsMap(params);

        // Blocks on the network, so it must run off the UI thread. Returns null when context is
        // null or the device is offline.
        return requestAuthorized(context, url, paramPairs, NetworkUtils.HttpMethod.GET);
    }

    /**
     * Reads the stored anonymous credentials. If either is null, requestAnonymously sends no
     * Authorization header.
     */
    public static JSONObject getFromXiaomiAnonymously(final Context context, String url, Map<String, String> params) {
        String userName = PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context);
        String password = PreferenceHelper.AnonymousUserHelper.getAnonymousPwd(context);

        return getFromXiaomiAnonymously(context, url, params, userName, password);
    }

    /**
     * Fixes the base to the anonymous endpoint.
     */
    public static JSONObject getFromXiaomiAnonymously(final Context context, String url, Map<String, String> params,
                                                      String userName, String password) {
        String urlBase = UrlInterface.KETA_HTTPS_URL_BASE;

        return getFromXiaomiAnonymously(context, urlBase, url, params, userName, password);
    }

    /**
     * Unlike the authorized helpers, the map is passed on as is. requestAnonymously encodes it
     * itself, into the query for GET or the body for POST.
     */
    public static JSONObject getFromXiaomiAnonymously(final Context context, String urlBase,
                                                      String url, Map<String, String> params,
                                                      String userName, String password) {
        url = urlBase + url;

        return requestAnonymously(context, url, params,
                userName, password, NetworkUtils.HttpMethod.GET);
    }

    /**
     * Authorized POST against the user base URL.
     */
    public static JSONObject postToXiaomi(final Context context, String url, Map<String, String> params) {
        return postToXiaomi(context, UrlInterface.KETA_HTTP_URL_BASE, url, params);
    }

    /**
     * POST with a caller-chosen base. The parameters go to CloudUtils as name-value pairs.
     */
    public static JSONObject postToXiaomi(final Context context, String urlBase,
                                          String url, Map<String, String> params) {
        url = urlBase + url;
        ArrayList<NameValuePair> paramPairs = parseParamsMap(params);

        return requestAuthorized(context, url, paramPairs, NetworkUtils.HttpMethod.POST);
    }

    /**
     * Anonymous POST using the stored credentials.
     */
    public static JSONObject postToXiaomiAnonymously(final Context context, String url,
                                                     Map<String, String> params) {
        String userName = PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context);
        String password = PreferenceHelper.AnonymousUserHelper.getAnonymousPwd(context);

        return postToXiaomiAnonymously(context, url, params, userName, password);
    }

    /**
     * Fixes the base to the anonymous endpoint for POST.
     */
    public static JSONObject postToXiaomiAnonymously(final Context context, String url,
                                                     Map<String, String> params,
                                                     String userName, String password) {
        String urlBase = UrlInterface.KETA_HTTPS_URL_BASE;

        return postToXiaomiAnonymously(context, urlBase, url, params, userName, password);
    }

    /**
     * Parameters are sent form-encoded in the request body by requestAnonymously.
     */
    public static JSONObject postToXiaomiAnonymously(final Context context, String urlBase, String url,
                                                     Map<String, String> params,
                                                     String userName, String password) {
        url = urlBase + url;

        return requestAnonymously(context, url, params,
                userName, password, NetworkUtils.HttpMethod.POST);
    }

    /**
     * Authorized DELETE against the user base URL. There is no anonymous DELETE helper.
     */
    public static JSONObject deleteAtXiaomi(final Context context, String url, Map<String, String> params) {
        return deleteAtXiaomi(context, UrlInterface.KETA_HTTP_URL_BASE, url, params);
    }

    /**
     * DELETE with a caller-chosen base.
     */
    public static JSONObject deleteAtXiaomi(final Context context, String urlBase,
                                            String url, Map<String, String> params) {
        url = urlBase + url;
        ArrayList<NameValuePair> paramPairs = parseParamsMap(params);

        return requestAuthorized(context, url, paramPairs, NetworkUtils.HttpMethod.DELETE);
    }

    // -----------------------------------------------------------------------------
    // Authorized request method
    // -----------------------------------------------------------------------------
    private static JSONObject requestAuthorized(final Context context, String url,
                                                ArrayList<NameValuePair> params,
                                                NetworkUtils.HttpMethod method) {
        // A null context or no connectivity returns null before any statistics or logging take
        // place.
        if (context == null) {
            return null;
        }

        if (!BrandUtils.isOnline(context)) {
            return null;
        }

        // statErrStr doubles as a gate: the request is sent only while it is still empty.
        // statDuration stays -1 unless CloudUtils returns.
        long statDuration = -1;
        String statErrStr = null;

        JSONObject result = null;
        Exception e = null;

        // No signed-in account: the request is skipped and null is returned.
        Account account = MiAccountManager.get(context).getXiaomiAccount();
        if (account == null) {
            statErrStr = "null_account";
        }

        GalleryExtendedAuthToken queryAuthToken = null;
        // Runs only when an account exists, because statErrStr is still empty only in that case.
        if (TextUtils.isEmpty(statErrStr)) {
            queryAuthToken = CloudUtils.getExtToken(context, account);
            // No token for a present account: the caller gets the synthetic
            // {"accountAuthorize":"NotAuthorize"} instead of a server reply. Setting statErrStr
            // skips the send and also skips recordNetworkRequest.
            if (account != null && queryAuthToken == null) {
                // Account is not authorized.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("accountAuthorize", "NotAuthorize");
                    result = jsonObject;
                    statErrStr = "fake_response";
                } catch (JSONException e2) {
                    e = e2;
                    statErrStr = e.getMessage();
                    Log.e(TAG, "JSONException", e);
                }
            }
        }

        // Entered only with an account and a token. The recordNetworkRequest call at the end of
        // this block means statistics cover only requests that were actually attempted.
        if (TextUtils.isEmpty(statErrStr)) {
            try {
                long startTime = System.currentTimeMillis();

                // The trailing arguments 0 and false are passed the same way for all three verbs.
                switch (method) {
                    case POST:
                        result = CloudUtils.postToXiaomi(url, params, null, account, queryAuthToken, 0, false);
                        break;

                    case GET:
                        result = CloudUtils.getFromXiaomi(url, params, account, queryAuthToken, 0, false);
                        break;

                    case DELETE:
                        result = CloudUtils.deleteAtXiaomi(url, params, account, queryAuthToken, 0, false);
                        break;

                    // Any verb other than these three throws IllegalStateException, which none of
                    // the catches below handle, so it reaches the caller.
                    default:
                        Log.e(TAG, "Unsupported method: " + method.name());
                        throw new IllegalStateException("Unsupported method: " + method.name());
                }

                // The duration is set only when CloudUtils returns without throwing. After an
                // exception it stays -1, and no duration is recorded.
                long endTime = System.currentTimeMillis();
                statDuration = endTime - startTime;

                // Check error code
                String resultStr = result.toString();
                // optInt yields 0 when "code" is missing. A reply without a code therefore counts
                // as "success", and any other value becomes, for example, "errCode=86001".
                int code = result.optInt("code");
                statErrStr = (code == 0) ? "success" : "errCode=" + code;
                // Non-zero codes other than the three excluded values are written to the debug log
                // on daily builds only.
                if (code != 0) {
                    // These error codes are not logged.
                    if (code != 86048 && code != 86088 && code != 86070) {
                        if (OTAHelper.isDailyBuild(context)) {
                            Log.d("KetaRequest", "result is not normal: " + resultStr);
                        }
                    }
                }
            } catch (IllegalBlockSizeException e1) {
                // Each caught exception is kept in e. Its message then replaces statErrStr, and e
                // is passed to RequestLogger.
                e = e1;
                Log.e(TAG, "IllegalBlockSizeException", e1);
            } catch (BadPaddingException e2) {
                e = e2;
                Log.e(TAG, "BadPaddingException", e2);
            } catch (JSONException e3) {
                e = e3;
                Log.e(TAG, "JSONException", e3);
            } catch (IOException e4) {
                e = e4;
                Log.e(TAG, "IOException", e4);
            } catch (GalleryMiCloudServerException e5) {
                e = e5;
                Log.e(TAG, "GalleryMiCloudServerException", e5);
            } catch (URISyntaxException e6) {
                e = e6;
                Log.e(TAG, "URISyntaxException", e6);
            }

            // If success, network exception is null.
            if (e != null) {
                // Replaces the "success" or "errCode=N" string, so statistics record the exception
                // message instead.
                statErrStr = e.getMessage();
            }

            // A toast appears on daily builds only for exceptions, and never for ones whose text
            // mentions "queryAuthToken == null". A non-zero server code with no exception produces
            // no toast.
            if (OTAHelper.isDailyBuild(context) &&
                    !"success".equals(statErrStr) &&
                    e != null &&
                    !e.toString().contains("queryAuthToken == null")) {
                final String tmpErrBody;
                // Shows the reply body when one is set, and the exception text otherwise.
                if (result != null) {
                    tmpErrBody = result.toString();
                } else if (e != null) {
                    tmpErrBody = e.toString();
                } else {
                    tmpErrBody = "未知错误，请看源码";
                }

                final String fRequestTips = url + "\n\nerror:\n" + tmpErrBody;
                // This method runs off the UI thread, so the toast is posted to the main looper to
                // be shown there.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        KetaToast.makeText(context,
                                fRequestTips).show();
                    }
                });
            }

            // Receives the full URL. Authorized calls build parameters outside the URL, so the
            // pattern lookup sees only the path.
            recordNetworkRequest(url, statDuration, statErrStr);
        }

        // Runs on every path past the context and connectivity checks, including the skipped and
        // synthetic cases.
        RequestLogger.d(context, "%s %s params:%s response:\n%s", method.name(), url, params, result, e);

        return result;
    }

    /**
     * Reports one request to KetaStatSdkHelper under the endpoint pattern. When no pattern fits,
     * it instead counts the whole URL as mismatched.
     */
    private static void recordNetworkRequest(String url, long statDuration, String statErrStr) {
        // Analytics - begin
        String truncateUrl = getUrlSubInterfaceRegexp(url);
        if (truncateUrl != null) {
            // The success count rises only for the exact string "success". Any "errCode=N" or
            // exception message is reported only as a result.
            if ("success".equals(statErrStr)) {
                KetaStatSdkHelper.recordNetworkRequestCount(truncateUrl);
            }
            // -1 means no response was completed, so no duration is reported.
            if (statDuration >= 0) {
                KetaStatSdkHelper.recordNetworkRequestDuration(truncateUrl, statDuration);
            }
            // Reported for every matched request, whether it succeeded or failed.
            KetaStatSdkHelper.recordNetworkRequestResult(truncateUrl, statErrStr);
        } else {
            // The mismatch counter receives the full URL, ids included, and it is also written to
            // the error log.
            KetaStatSdkHelper.recordNetworkRequestMismatchedCount(url);
            Log.e(TAG, "mismatch url: " + url);
        }
        // Analytics - end
    }

    // -----------------------------------------------------------------------------
    // Anonymous request method
    // -----------------------------------------------------------------------------
    private static JSONObject requestAnonymously(final Context context, final String url_,
                                                 Map<String, String> params,
                                                 String userName, String password,
                                                 NetworkUtils.HttpMethod method) {
        // url_ keeps the URL without a query string for the statistics call. url may gain a query
        // for GET.
        String url = url_;
        try {
            // GET parameters go in the query string. For example, {"a":"x y"} turns url into url +
            // "?a=x+y". An empty or null map leaves the URL alone.
            if (method == NetworkUtils.HttpMethod.GET && params != null && params.size() > 0) {
                StringBuilder urlBuilder = new StringBuilder(url);
                urlBuilder.append("?");
                urlBuilder.append(buildParams(params));
                url = urlBuilder.toString();
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the request continues with the URL left without its query string.
            Log.e(TAG, "Url format error: " + url, e);
        }

        // A malformed URL returns null, with no statistics and no RequestLogger entry.
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Url build error: " + url, e);
        }

        JSONObject result = null;
        if (urlObj == null) {
            return result;
        }

        // Both handles are released in the finally block below, whatever path the request takes.
        HttpsURLConnection con = null;
        BufferedReader reader = null;
        long startTime = -1;
        long endTime = -1;
        Exception exception = null;

        String networkErrMsg = null;
        boolean useNetErrTips = false;

        // Stays -1 unless the response was read completely.
        long statDuration = -1;
        // Stays null only if neither the response handling nor the IOException catch runs.
        String statErrStr = null;
        try {
            startTime = System.currentTimeMillis();

            // The cast assumes an https URL, which both base constants provide.
            con = (HttpsURLConnection) urlObj.openConnection();
            // Connect timeout 10 s, read timeout 30 s. Hitting either raises an IOException, which
            // the catch below handles.
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod(method.toString());

            // Basic authorization is added only when both parts are non-null. The header is "Basic
            // " plus base64 of "name:password".
            if (userName != null && password != null) {
                String authorization = userName + ":" + password;
                // NO_WRAP keeps the base64 text on one line, since a line break would corrupt the
                // header value.
                String base64String = Base64.encodeToString(authorization.getBytes("UTF-8"), Base64.NO_WRAP);
                authorization = "Basic " + base64String;
                con.setRequestProperty("Authorization", authorization);
            }

            // Only the anonymous helpers call this method, and they pass GET or POST.
            switch (method) {
                case POST:
                    // Output must be enabled before the body stream is requested. Caches are
                    // turned off for the POST.
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The body is written after connect(). Without parameters, no body is sent.
                    con.connect();

                    // Same encoding as the GET query, for example "a=1&b=x+y", written as UTF-8
                    // bytes.
                    if (params != null && params.size() > 0) {
                        OutputStream out = null;
                        try {
                            out = con.getOutputStream();
                            String postParams = buildParams(params);
                            out.write(postParams.getBytes("UTF-8"));
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }
                    }

                    break;

                // No body for GET. The parameters already sit in the URL.
                case GET:
                    con.setDoOutput(false);
                    con.connect();
                    break;

                // Any other verb is sent with no explicit connect(). getResponseCode below then
                // opens the connection itself.
                default:   // Only handle POST & GET, other cases are ignored
                    break;
            }

            // Reading the code performs the request if it has not already happened.
            int httpCode = con.getResponseCode();

            // HttpURLConnection throws here for status codes of 400 and above. Such replies
            // therefore end in the IOException catch, where statErrStr becomes the exception
            // message and no toast is shown.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuffer responseBody = new StringBuffer();
            String line = null;
            // Lines are appended with no separator, which a JSON body tolerates.
            while ((line = reader.readLine()) != null) {
                responseBody.append(line);
            }
            try {
                // A body that is not JSON leaves result null. The exception is kept only for
                // logging, and statErrStr still follows the HTTP code.
                result = new JSONObject(responseBody.toString());
            } catch (JSONException e1) {
                exception = e1;
            }
            // Used only by the toast, which shows the code plus the parsed body, possibly "null".
            networkErrMsg = "ResponseCode: " + httpCode;

            // Only HTTP 200 counts as "success". Any other code that reaches here, such as 204, is
            // recorded as "errCode=204" and triggers the toast.
            statErrStr = (httpCode == HttpURLConnection.HTTP_OK) ? "success" : "errCode=" + httpCode;
            if (httpCode != HttpURLConnection.HTTP_OK) {
                networkErrMsg += " " + result;
                useNetErrTips = true;
            }

            // Set only after the body was fully read, so a failed request records no duration.
            endTime = System.currentTimeMillis();
            statDuration = endTime - startTime;
        } catch (IOException e) {
            // The exception message becomes the statistics result. statDuration stays -1.
            exception = e;
            statErrStr = e.getMessage();
        } finally {
            // A failure while closing replaces any earlier exception kept for the log.
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                exception = e;
            }
            // Disconnect runs on every path once the connection was opened.
            if (con != null) {
                con.disconnect();
            }
        }

        // The toast appears on daily builds only, for non-200 replies whose body was read. It is
        // posted to the main looper because this code runs off the UI thread.
        if (useNetErrTips && OTAHelper.isDailyBuild(context)) {
            final String fRequestTips = networkErrMsg;
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    KetaToast.makeText(context,
                            "Request error: " + fRequestTips).show();
                }
            });
        }

        // url_ is used because a query string would keep the whole-string pattern match from
        // succeeding. For example, "askees?x=1" does not match "askees".
        recordNetworkRequest(url_, statDuration, statErrStr);

        // Logs the URL as sent, query included, along with the parameters, the result and any
        // exception.
        RequestLogger.d(context, "%s %s params:%s response:\n%s", method.name(), url, params, result, exception);

        return result;
    }

    /**
     * Joins the entries as key=value pairs separated by '&', each side URL-encoded as UTF-8, with
     * spaces as '+'. Order follows the map's key iteration. An empty map gives "". Keys and values
     * must be non-null.
     */
    private static String buildParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder urlBuilder = new StringBuilder();
        boolean first = true;
        // The first flag keeps a '&' from appearing before the first pair.
        for (String key : params.keySet()) {
            if (!first) {
                urlBuilder.append("&");
            }
            first = false;
            String valueStr = params.get(key);
            key = URLEncoder.encode(key, "UTF-8");
            valueStr = URLEncoder.encode(valueStr, "UTF-8");
            urlBuilder.append(key).append("=").append(valueStr);
        }
        return urlBuilder.toString();
    }

    /**
     * Converts the map to name-value pairs for CloudUtils, in key-iteration order. A null map
     * gives null, and an empty map gives an empty list.
     */
    private static ArrayList<NameValuePair> parseParamsMap(Map<String, String> paramMap) {
        if (paramMap == null) {
            return null;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (String key : paramMap.keySet()) {
            // Values are copied as they are, with no encoding. Encoding is left to CloudUtils.
            params.add(new BasicNameValuePair(key, paramMap.get(key)));
        }
        return params;
    }

    /**
     * volatile so that the null check outside the lock sees the finished set built in
     * buildSubInterfaceRegexpSet. Null until the first statistics lookup.
     */
    private static volatile Set<String> sSubInterfaceRegexpSet = null;
}
