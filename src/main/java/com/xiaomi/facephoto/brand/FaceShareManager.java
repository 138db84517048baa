/*
 * Connects the app's photo sharing, circles, friends, askees and notifications to the server. Most
 * static methods build a parameter map, send it through the RequestUtils GET, POST or DELETE
 * helpers, wrap the JSON answer in RequestResult and parse it into records, caches or preferences.
 * The paged sync methods for circles, circle shares, friends and user configs loop while the
 * server reports hasMore. Each sends a sync token kept per account in SharedPreferences, so the
 * next call resumes from the last stored page, and they save through FaceShareHelper before
 * reading the merged local rows back. Small shared state lives in static maps or in
 * SharedPreferences string sets, each set guarded by its own lock. Nested types carry parsed data,
 * and FaceSearchingGetter polls a face search on its own HandlerThread until the server reports it
 * as searched.
 */
package com.xiaomi.facephoto.brand;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.data.OldDaysRecord;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.task.ContactHelper;
import com.xiaomi.facephoto.brand.task.ReadNotificationTask;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.ActSendRecord;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.CommentRecord;
import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.data.UserConfig;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.GalleryDBHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.RequestUtils;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import miui.log.RequestLogger;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceShareManager {

    public static volatile ConcurrentLinkedQueue<Long> shareIds = new ConcurrentLinkedQueue<Long>();
    private static Map<Object, String> sLocationCache = new HashMap<Object, String>();
    public static JSONObject sImageDownloadState = new JSONObject();

    /**
     * Posts a share of the given server image ids. A non-empty circleId sends the share to that
     * circle and targetUsers is ignored. Otherwise each target user becomes a JSON object holding
     * only its non-empty fields, so targetUsers must not be null in that case. A JSONException
     * while building leaves the affected parameter out rather than failing the call.
     */
    public static RequestResult sendShare(Context context, List<String> imageServerIds, List<User> targetUsers, String circleId, @Deprecated String content, int recommendType) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject imageIds = new JSONObject();
        try {
            JSONArray imageIdArray = new JSONArray();
            for (String imageId : imageServerIds) {
                imageIdArray.put(imageId);
            }
            // The ids go out wrapped as an object under "imageIds" rather than as a bare array;
            // the same key is reused for the request parameter below.
            imageIds.put("imageIds", imageIdArray);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        params.put("imageIds", imageIds.toString());
        params.put("recommendType", String.valueOf(recommendType));
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(circleId)) {
            params.put("circleId", circleId);
        } else {
            JSONObject users = new JSONObject();
            // The users are wrapped as {"users":[...]} text; if building throws, targetUsers is
            // not sent at all and the request still goes out with only the image ids.
            try {
                JSONArray usersArray = new JSONArray();
                for (User user : targetUsers) {
                    JSONObject userJSON = new JSONObject();
                    if (!TextUtils.isEmpty(user.getUserId())) {
                        userJSON.put("userId", user.getUserId());
                    }
                    if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                        userJSON.put("phoneNumber", user.getPhoneNumber());
                    }
                    if (!TextUtils.isEmpty(user.getPeopleId())) {
                        userJSON.put("peopleId", user.getPeopleId());
                    }
                    if (!TextUtils.isEmpty(user.getName())) {
                        userJSON.put("name", user.getName());
                    }
                    usersArray.put(userJSON);
                }
                users.put("users", usersArray);
                params.put("targetUsers", users.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        JSONObject response = RequestUtils.postToXiaomi(context, "share", params);
        return RequestResult.create(response);
    }

    /**
     * The askee id is sent as its decimal text under targetUser.
     */
    public static RequestResult askeeInvite(Context context, long askeeFakeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUser", String.valueOf(askeeFakeId));
        JSONObject json = RequestUtils.postToXiaomi(context, "invite/askee", params);
        return RequestResult.create(json);
    }

    /**
     * Sends a single-user invite. The user JSON holds only the non-empty id, phone, people id and
     * name, and withAskRequest is the literal text "true" or "false". A JSONException is logged
     * and the request is still sent, then without targetUser or withAskRequest.
     */
    public static RequestResult invite(Context context, User targetUser, boolean isAskPhotoRequest) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject userJSON = new JSONObject();
            if (!TextUtils.isEmpty(targetUser.getUserId())) {
                userJSON.put("userId", targetUser.getUserId());
            }
            if (!TextUtils.isEmpty(targetUser.getPhoneNumber())) {
                userJSON.put("phoneNumber", targetUser.getPhoneNumber());
            }
            if (!TextUtils.isEmpty(targetUser.getPeopleId())) {
                userJSON.put("peopleId", targetUser.getPeopleId());
            }
            if (!TextUtils.isEmpty(targetUser.getName())) {
                userJSON.put("name", targetUser.getName());
            }
            params.put("targetUser", userJSON.toString());
            params.put("withAskRequest", isAskPhotoRequest ? "true" : "false");
        } catch (JSONException e) {
            Log.e("FaceShareManager", "JSONException", e);
        }
        JSONObject response = RequestUtils.postToXiaomi(context, "invite", params);
        return RequestResult.create(response);
    }

    /**
     * Creates a circle whose members are the signed-in account followed by userIds, and returns
     * the new circle id text, or null. The account name is inserted into the caller's own list at
     * index 0, so that list must be modifiable and keeps the extra entry after the call. Example:
     * userIds [111, 222] with account 999 sends members "999,111,222".
     */
    public static String createCircle(Context context, List<String> userIds, String circleName) {
        Log.d("FaceShareManager", "createCircle");
        Map<String, String> params = new HashMap<String, String>();
        userIds.add(0, MiAccountManager.get(context).getXiaomiAccount().name);
        String members = TextUtils.join(",", userIds);

        params.put("members", members);
        // A null name leaves circleName out, and the server chooses the name.
        if (circleName != null) {
            params.put("circleName", circleName);
        }

        JSONObject resp = RequestUtils.postToXiaomi(context, "circle", params);
        RequestResult result = RequestResult.create(resp);
        if (result.isSuccessful()) {
            JSONObject data = result.getData();
            String record = data.optString("result");
            // When no text was read, an object held under result is turned into its JSON text so
            // the pattern below can still search it.
            if (TextUtils.isEmpty(record)) {
                JSONObject obj = data.optJSONObject("result");
                if (obj != null) {
                    record = obj.toString();
                }
            }
            if (!TextUtils.isEmpty(record)) {
                // the new circle id is embedded in the result as "circleId:<digits>"
                Pattern r = Pattern.compile("circleId:(\\d+)");
                Matcher m = r.matcher(record);
                // Only the first match counts. For example, text holding "circleId:4711," returns
                // "4711"; text without the pattern falls through to null.
                if (m.find()) {
                    return m.group(1);
                }
            }
        } else {
            Log.d("FaceShareManager", result.toString());
        }
        return null;
    }

    /**
     * The parsed profile of the signed-in account, filled by getProfile; the constructor creates
     * meta so callers can write into it at once.
     */
    public static final class UserProfile {

        public UserProfile() {
            meta = new UserProfileMeta();
        }

        public UserProfileMeta meta;

        /**
         * Both avatar ids stay 0 when getProfile finds no galleryInfo for that avatar.
         */
        public static final class UserProfileMeta {
            public String userName;
            public long profileAvatarId;
            public long shualianAvatarId;
        }
    }

    public enum FaceRecognitionStatus {
        Opening, Opened
    }

    /**
     * Synchronized on the FaceShareManager class, so calls made through this method run one at a
     * time; calling getCirclesV2Pdc directly does not take that lock.
     */
    public synchronized static Pair<ArrayList<String>, ArrayList<CircleRecord>> getCircles(Context context) {
        return getCirclesV2Pdc(context);
    }

    /**
     * Pages through the circle changes since the stored sync token and applies them to the local
     * circle table. Returns the pair (ids that need a badge, all local circle records), or null
     * when no account is signed in. Deleted circles are removed locally. Any other circle's
     * contentJson is parsed twice: by Gson into a CircleRecord, and as a JSONObject for its latest
     * share and collect faces. The token is stored after every page that held records, so a later
     * failure resumes after the last stored page.
     */
    public static Pair<ArrayList<String>, ArrayList<CircleRecord>> getCirclesV2Pdc(Context context) {
        Log.d("FaceShareManager", "getCirclesV2Pdc");
        boolean firstTimeSync = false;
        ArrayList<String> newBadges = null;
        Account account = MiAccountManager.get(context).getXiaomiAccount();
        if (account == null) {
            return null;
        }
        // An empty stored token means the sync starts from scratch. Every circle would then look
        // new, which is why firstTimeSync later drops all badges.
        if (TextUtils.isEmpty(PreferenceHelper.SyncCirclesPreferenceHelper.getCircleSyncTag(context, account.name))) {
            firstTimeSync = true;
        }

        boolean hasMore = false;
        if (context != null) {
            do {
                hasMore = false;
                Map<String, String> params = new HashMap<String, String>();
                // The token is read again on every pass because the previous pass stored the newer
                // one; limit 1000 caps the size of each page.
                String syncToken = PreferenceHelper.SyncCirclesPreferenceHelper.getCircleSyncTag(context, account.name);
                if (TextUtils.isEmpty(syncToken)) {
                    firstTimeSync = true;
                }
                params.put("syncToken", syncToken);
                params.put("limit", "1000");

                JSONObject response = RequestUtils.getFromXiaomi(context, "circles_v2", params);
                if (response != null) {
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        // continue in a do-while jumps to the hasMore test. A page without data or
                        // records ends the loop.
                        continue;
                    }
                    // hasMore is read before the records, so a page that breaks off below still
                    // decides whether the loop runs again.
                    hasMore = data.optBoolean("hasMore");
                    JSONArray records = data.optJSONArray("records");
                    // An empty page ends the loop even if the server said hasMore, and its sync
                    // token is not stored.
                    if (records == null || records.length() == 0) {
                        hasMore = false;
                        continue;
                    }
                    ArrayList<CircleRecord> list = new ArrayList<CircleRecord>();
                    if (records.length() > 0) {
                        // The badge list is created on the first page with records; if no page had
                        // any, it stays null unless this is a first sync.
                        if (newBadges == null) {
                            newBadges = new ArrayList<String>();
                        }
                        for (int i = 0; i < records.length(); i++) {
                            final JSONObject item = records.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            String status = item.optString("status");
                            // A deleted circle only removes the local record. It adds nothing to
                            // the list or the badges, and its collect faces are not touched
                            // because parseCircleConcernResult is skipped.
                            if (status != null && status.equals("deleted")) {
                                String circleId = item.optString("id");
                                FaceShareHelper.deleteLocalCircleRecord(circleId);
                                continue;
                            }
                            String contentJsonStr = item.optString("contentJson");
                            if (contentJsonStr == null) {
                                continue;
                            }
                            // Gson fills the record from the same text that is parsed again just
                            // below as a JSONObject, which gives access to nested parts the record
                            // class does not expose.
                            CircleRecord record = new Gson().fromJson(contentJsonStr, CircleRecord.class);
                            JSONObject contentJson = null;
                            try {
                                contentJson = new JSONObject(contentJsonStr);
                            } catch (JSONException e) {
                                Log.d("FaceShareManager", "CircleRecord buildFromJson JSONException", e);
                                continue;
                            }
                            if (record != null) {
                                if (contentJson != null) {
                                    JSONObject latestCircleDetailRecord = contentJson
                                            .optJSONObject("latestCircleDetailRecord");
                                    // The circle id comes from the Gson record because the nested
                                    // latestCircleDetailRecord is parsed on its own and is given
                                    // the circle id separately.
                                    ShareRecord shareRecord = ShareRecord.buildFromCircleJson(latestCircleDetailRecord,
                                            record.getCircleId());
                                    record.setLatestShareRecord(shareRecord);
                                }
                                // The stored copy is read before saveCircleRecords below
                                // overwrites it; that order is what lets a changed modifyTime
                                // raise a badge.
                                CircleRecord circleRecordInDB = FaceShareHelper.getCircleRecordFromDB(String.valueOf(record
                                        .getCircleId()));
                                // a badge is shown for circles whose latest share came from someone else
                                if (circleRecordInDB == null) {
                                    // A circle unknown locally, or one whose modifyTime differs
                                    // from the stored copy, gets a badge only when its latest
                                    // share exists and that share's sender id differs from the
                                    // signed-in account name.
                                    if (record.getLatestShareRecord() != null && !BrandUtils.getXiaomiAccount().name.equals(record.getLatestShareRecord().getFromUser().getUserId())) {
                                        newBadges.add(String.valueOf(record.getCircleId()));
                                    }
                                } else if (circleRecordInDB.getModifyTime() != record.getModifyTime()) {
                                    if (record.getLatestShareRecord() != null && !BrandUtils.getXiaomiAccount().name.equals(record.getLatestShareRecord().getFromUser().getUserId())) {
                                        newBadges.add(String.valueOf(record.getCircleId()));
                                    }
                                }
                                list.add(record);
                            }

                            // Runs for every non-deleted item whose text parsed as JSON, even when
                            // Gson produced no record.
                            parseCircleConcernResult(context, contentJson);
                        }

                        // Each page is saved before the next request, so the local table already
                        // holds earlier pages if a later page fails.
                        FaceShareHelper.saveCircleRecords(list);

                        String newSyncToken = data.optString("syncToken");
                        PreferenceHelper.SyncCirclesPreferenceHelper.setCircleSyncTag(context, account.name, newSyncToken);
                    }
                }
            } while (hasMore);
        }

        // After a first sync the badge list is replaced by an empty one, so callers get an empty
        // list there rather than null.
        if (firstTimeSync) {
            newBadges = new ArrayList<String>();
        }

        // The records come from the local table with no count limit, so they include circles from
        // earlier syncs and not only this call's pages.
        ArrayList<CircleRecord> records = FaceShareHelper.getCircleRecords(newBadges, Integer.MAX_VALUE);
        return Pair.create(newBadges, records);
    }

    private static void parseCircleConcernResult(Context context, JSONObject contentJson) {
        // replaces the stored collect faces of the circle with the ones in contentJson,
        // including whether the current user accepted or rejected each collect
        long circleId = contentJson.optLong("circleId");
        // Nothing happens for a missing or non-positive circleId. Otherwise the old collect faces
        // are deleted first, and the new ones are saved in one call after the whole array has
        // parsed. A JSONException in any entry therefore leaves the circle with no stored collect
        // faces.
        if (circleId > 0) {
            FaceShareHelper.deleteCircleCollectFaces(context, circleId);
            JSONObject circleCollectList = contentJson.optJSONObject("circleCollectList");

            if (circleCollectList != null) {
                JSONArray circleCollectArray = circleCollectList.optJSONArray("circleCollectList");
                if (circleCollectArray != null) {
                    List<CircleCollectFacesRecord> circleCollectFacesRecords = new ArrayList<CircleCollectFacesRecord>();
                    try {
                        for (int i = 0; i < circleCollectArray.length(); i++) {
                            JSONObject circleCollect = circleCollectArray.getJSONObject(i);
                            long creator = circleCollect.getLong("creator");
                            long imageId = circleCollect.getLong("imgId");
                            long collectId = circleCollect.getLong("collectId");
                            String faceFeature = circleCollect.getString("faceFeature");

                            // The account name is parsed as a number to match contributor ids, so
                            // it must be numeric text.
                            long selfId = Long.parseLong(BrandUtils.getXiaomiAccount().name);
                            // autoSend stays null when the signed-in user is not a contributor or
                            // has a status other than accept or reject. For example, "accept"
                            // gives true, "reject" gives false, and "pending" gives null. The
                            // inner loop stops at the first entry for this user.
                            Boolean autoSend = null;
                            JSONArray contributorList = circleCollect.getJSONArray("contributorList");
                            for (int j = 0; j < contributorList.length(); j++) {
                                JSONObject contributor = contributorList.getJSONObject(j);
                                long userId = contributor.getLong("userId");
                                if (selfId == userId) {
                                    String status = contributor.optString("status");
                                    if ("accept".equals(status)) {
                                        autoSend = true;
                                    } else if ("reject".equals(status)) {
                                        autoSend = false;
                                    }
                                    break;
                                }
                            }

                            CircleCollectFacesRecord circleCollectFacesRecord = CircleCollectFacesRecord.createCircleCollectFacesRecord(imageId, circleId, collectId, creator, faceFeature, autoSend, 0);
                            circleCollectFacesRecords.add(circleCollectFacesRecord);
                        }
                        FaceShareHelper.saveCircleCollectFacesRecordToDB(context, circleCollectFacesRecords);
                    } catch (JSONException e) {
                        Log.e("FaceShareManager", "parseCircleConcernResult()", e);
                    }
                }
            }
        }
    }

    /**
     * Pages through a circle's share changes and keeps only shares of type "image". It
     * acknowledges pending sends that the server now lists, stores the shares, and returns all of
     * the circle's records read from the local database. Returns null when no account is signed
     * in, or when a database save fails; that page's token is then not stored, so the next call
     * asks for the same page again.
     */
    public static List<ShareRecord> getShareRecordsFromCloud(Context context, long circleId) {
        if (BrandUtils.getXiaomiAccount() == null) return null;
        Account account = BrandUtils.getXiaomiAccount();
        String syncToken = "";
        if (!TextUtils.isEmpty(account.name)) {
            // The token key combines the fixed prefix, the account name and the circle id, so each
            // account and circle resumes on its own.
            syncToken = PreferenceManager.getDefaultSharedPreferences(context).getString("getShareRecordsByCircleIdOrder_V4_" + account.name + "_" + circleId, "");
        }

        List<ShareRecord> result = new ArrayList<ShareRecord>();

        boolean hasMore = false;
        do {
            // A missing response or data object leaves hasMore false, so the loop ends and the
            // local records are returned unchanged.
            hasMore = false;
            Map<String, String> params = new HashMap<String, String>();
            params.put("circleId", String.valueOf(circleId));
            params.put("syncToken", syncToken);
            params.put("limit", "1000");

            JSONObject response = RequestUtils.getFromXiaomi(context, "circle/detail", params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    continue;
                }
                String newSyncToken = data.optString("syncToken");
                hasMore = data.optBoolean("hasMore");

                JSONArray records = data.optJSONArray("records");
                if (records != null) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.optJSONObject(i);
                        ShareRecord shareRecord = ShareRecord.buildFromJson(record, circleId);
                        if (shareRecord != null) {
                            if ("image".equals(shareRecord.getType())) {
                                result.add(shareRecord);
                            }
                        }
                    }
                }
                // acknowledge pending shares that now show up on the server
                ShareSendManager ssm = ShareSendManager.getInstance();
                ArrayList<PendingShareRecord> pendingShares = ssm.getAllPendingShareRecords();
                // result holds the image shares of every page read so far, so each page checks and
                // saves all of them again. The inner break sends at most one ack per share record
                // on each page, for the first pending record with the same circle and share ids.
                for (ShareRecord r : result) {
                    for (PendingShareRecord psr : pendingShares) {
                        long cId = r.circleId;
                        long sId = r.getShareId();
                        if (cId == psr.getCircleId() && sId == psr.getShareId()) {
                            Log.d("FaceShareManager", "send ack.");
                            ssm.ackSend(cId, sId, 0, true);
                            break;
                        }
                    }
                }
                // A failed save returns null before the token advances, so the local table and the
                // stored token stay consistent with each other.
                boolean dbSuccess = FaceShareHelper.saveShareRecords(context, result);
                if (!dbSuccess) {
                    return null;
                }

                // The in-memory token advances only after the save succeeded, and commit writes it
                // synchronously before the next page is requested.
                syncToken = newSyncToken;
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("getShareRecordsByCircleIdOrder_V4_" + account.name + "_" + circleId, newSyncToken).commit();
            }

            if (hasMore) {
                Log.d("FaceShareManager", "has more, then send next batch request");
            }

        } while (hasMore);

        // Integer.MAX_VALUE reads every local record of the circle, including shares synced by
        // earlier calls.
        return FaceShareHelper.getShareRecordsFromDBByCircleId(context, circleId, Integer.MAX_VALUE);
    }

    /**
     * Posts connect and then, whatever its answer, asks the server to prepare images grouped by
     * date; only the connect answer is returned.
     */
    public static JSONObject connect(Context context) {
        JSONObject result = RequestUtils.postToXiaomi(context, "connect", null);

        prepareImagesByDate(context);

        return result;
    }

    /**
     * Returns null when offline, which getAllEventsInCircle uses to fall back to the cached
     * answer. When online, the raw response is saved under
     * getAllEventsInCircle_<circleId>_<account>, so getEventsInCircleFromDB can later parse the
     * same structure. Events created by the signed-in account, or already marked read, are
     * dropped, and the rest are returned in reverse server order.
     */
    public static List<PhotoEventRecord> getEventsInCircleFromCloud(Context context, String circleId) {
        Account account = MiAccountManager.get(context).getXiaomiAccount();
        List<PhotoEventRecord> eventRecordList = null;
        if (BrandUtils.isOnline(context)) {
            final String SUB_URL = String.format("circle/%s/events", circleId);
            eventRecordList = new ArrayList<PhotoEventRecord>();
            // The read set is taken before the request, so an event marked read while the request
            // runs is still returned by this call.
            Set<String> hasReadEventRecordsIds = getEventsHasBeenReadSet(context);
            JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, null);
            if (response != null) {
                if (response != null) {
                    BrandUtils.saveObject(response.toString(), "getAllEventsInCircle_" + circleId + "_" + account.name);
                }
            }
            RequestResult requestResult = RequestResult.create(response);
            // An empty data object is skipped. A missing eventRecords array throws JSONException,
            // which is only logged and leaves the list empty.
            if (requestResult.isSuccessful() && requestResult.getData().length() > 0) {
                try {
                    JSONArray eventRecords = requestResult.getData().getJSONArray("eventRecords");
                    if (eventRecords.length() > 0) {
                        for (int i = 0; i < eventRecords.length(); i++) {
                            PhotoEventRecord eventRecord = new Gson().fromJson(eventRecords.getJSONObject(i).toString(), PhotoEventRecord.class);
                            // The creator is compared with the numeric account name, and the event
                            // id, as text, with the read set.
                            if (eventRecord.getCreator() != Long.parseLong(account.name) && !hasReadEventRecordsIds.contains(String.valueOf(eventRecord.getEventId()))) {
                                eventRecordList.add(eventRecord);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reversed even when empty; the online path always returns a list, never null.
            Collections.reverse(eventRecordList);
        }
        return eventRecordList;
    }

    /**
     * Parses the answer that getEventsInCircleFromCloud saved, applying the same filters and
     * reversal. Returns an empty list when nothing was saved or it does not parse, and null when
     * no account is signed in.
     */
    public static List<PhotoEventRecord> getEventsInCircleFromDB(Context context, String circleId) {
        Account account = BrandUtils.getXiaomiAccount();
        if (account == null) return null;
        List<PhotoEventRecord> eventRecordList = new ArrayList<PhotoEventRecord>();
        // The cached object is stored as the response's JSON text, so it is read back as a String
        // and parsed again.
        String responseStr = (String) BrandUtils.readObject("getAllEventsInCircle_" + circleId + "_" + account.name);
        Set<String> hasReadEventRecordsIds = getEventsHasBeenReadSet(context);
        if (responseStr != null) {
            JSONObject response = null;
            try {
                response = new JSONObject(responseStr);
                RequestResult requestResult = RequestResult.create(response);
                if (requestResult.isSuccessful() && requestResult.getData() != null && requestResult.getData().length() > 0) {
                    JSONArray eventRecords = requestResult.getData().getJSONArray("eventRecords");
                    if (eventRecords.length() > 0) {
                        for (int i = 0; i < eventRecords.length(); i++) {
                            PhotoEventRecord eventRecord = new Gson().fromJson(eventRecords.getJSONObject(i).toString(), PhotoEventRecord.class);
                            if (eventRecord.getCreator() != Long.parseLong(account.name) && !hasReadEventRecordsIds.contains(String.valueOf(eventRecord.getEventId()))) {
                                eventRecordList.add(eventRecord);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.reverse(eventRecordList);
        return eventRecordList;
    }

    /**
     * Both ids are sent as given; the server answer is returned wrapped for the caller to check.
     */
    public static RequestResult renameCircle(Context context, String circleId, String circleName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", circleId);
        params.put("circleName", circleName);

        JSONObject response = RequestUtils.postToXiaomi(context, "circle/name", params);
        return RequestResult.create(response);
    }

    /**
     * Reports the given photos as ignored through share_v2. Only the ignore builder is passed (the
     * send builder is null), dialogId goes out as circleId, and the result is whether the server
     * accepted the request.
     */
    public static boolean ignorePhotoRecommendRecords(Context context, ArrayList<PendingShareRecord.SharePhotoInfo> shares, long dialogId, int shareType) {
        StringBuilder imageIgnoreBuilder = new StringBuilder();
        FaceShareHelper.createShareV2ImageParam(null, imageIgnoreBuilder, null, shares);
        Map<String, String> params = new HashMap<String, String>();
        params.put("imagesToIgnore", imageIgnoreBuilder.toString());
        params.put("recommendType", String.valueOf(shareType));
        params.put("circleId", String.valueOf(dialogId));
        JSONObject response = RequestUtils.postToXiaomi(context, "share_v2", params);
        return RequestResult.create(response).isSuccessful();
    }

    /**
     * Picks the endpoint by record kind. A group photo reports its send and ignore lists with the
     * record's date as yyyyMMdd text: four-digit year, two-digit month and two-digit day, in the
     * default locale and time zone. Any other record reports against its similar user, or none for
     * a stranger, using the similarity of the first new photo record, so that list must not be
     * empty.
     */
    public static boolean updateNewPhotoRecordStatus(Context context, NewPhotoRecord.DisplayRecord newPhotoDisplayRecord, ArrayList<PendingShareRecord.SharePhotoInfo> shares) {
        boolean newStatus;
        if (newPhotoDisplayRecord.isGroupPhoto()) {
            String shortDate = new SimpleDateFormat("yyyyMMdd").format(new Date(newPhotoDisplayRecord.getDate()));
            newStatus = markNewGroupPhotoStatus(context, shares, shortDate);
        } else {
            // A stranger passes null, which makes markNewPhotoStatus leave similarUser out of the
            // request.
            newStatus = markNewPhotoStatus(context, newPhotoDisplayRecord.isStranger() ? null : Long.valueOf(newPhotoDisplayRecord.getUserId()), newPhotoDisplayRecord.getNewPhotoRecords().get(0).getSimilarityString(), shares);
        }
        return newStatus;
    }

    /**
     * Splits the photos by isToSend into two comma-joined lists of image ids. Example: ids 11
     * (send), 12 (ignore) and 13 (send) give ("11,13", "12"). A null or empty list gives ("", "").
     */
    private static Pair<String, String> convertSharePhotoInfoToImagesStr(ArrayList<PendingShareRecord.SharePhotoInfo> sharePhotoInfos) {
        ArrayList<Long> selectImageIds = new ArrayList<Long>();
        ArrayList<Long> ignoreImageIds = new ArrayList<Long>();
        if (sharePhotoInfos != null) {
            for (PendingShareRecord.SharePhotoInfo sharePhotoInfo : sharePhotoInfos) {
                if (sharePhotoInfo.isToSend()) {
                    selectImageIds.add(sharePhotoInfo.getPhoto().getImgId());
                } else {
                    ignoreImageIds.add(sharePhotoInfo.getPhoto().getImgId());
                }
            }
        }
        String imagesToSend = TextUtils.join(",", selectImageIds);
        String imageToIgnore = TextUtils.join(",", ignoreImageIds);
        return Pair.create(imagesToSend, imageToIgnore);
    }

    /**
     * Posts the group photo's send and ignore lists with its short date; returns whether the
     * server accepted.
     */
    private static boolean markNewGroupPhotoStatus(Context context, ArrayList<PendingShareRecord.SharePhotoInfo> sharePhotoInfos, String groupPhotoShortDate) {
        Pair<String, String> imageSendIgnorePair = convertSharePhotoInfoToImagesStr(sharePhotoInfos);
        Map<String, String> params = new HashMap<String, String>();
        params.put("imagesToSend", imageSendIgnorePair.first);
        params.put("imagesToIgnore", imageSendIgnorePair.second);
        params.put("shortDate", groupPhotoShortDate);
        JSONObject response;

        response = RequestUtils.postToXiaomi(context, "newimage/group/status", params);
        return RequestResult.create(response).isSuccessful();
    }


    /**
     * Unlike the group variant, the id lists are built by FaceShareHelper.createShareV2ImageParam.
     * similarUser is left out for a stranger, while similarity is always sent.
     */
    private static boolean markNewPhotoStatus(Context context, Long similarUser, String similarity, ArrayList<PendingShareRecord.SharePhotoInfo> shares) {
        StringBuilder imageSendBuilder = new StringBuilder();
        StringBuilder imageIgnoreBuilder = new StringBuilder();
        FaceShareHelper.createShareV2ImageParam(imageSendBuilder, imageIgnoreBuilder, null, shares);
        Map<String, String> params = new HashMap<String, String>();
        params.put("imagesToSend", imageSendBuilder.toString());
        params.put("imagesToIgnore", imageIgnoreBuilder.toString());
        if (similarUser != null) {
            params.put("similarUser", String.valueOf(similarUser));
        }
        params.put("similarity", similarity);
        JSONObject response = RequestUtils.postToXiaomi(context, "newimage/status", params);
        return RequestResult.create(response).isSuccessful();
    }

    /**
     * Defaults to true, so until getProfile has stored an answer the user counts as having a
     * profile avatar.
     */
    public static boolean haveProfileAvatar() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("self_have_profile_avatar", true);
    }

    /**
     * commit writes synchronously, so a read right after this call sees the new value.
     */
    public static void updateProfileAvatarExist(boolean exist) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("self_have_profile_avatar", exist).commit();
    }

    /**
     * Defaults to false; updateAddFriendPrompt only ever sets it to true, and nothing shown here
     * clears it.
     */
    public static boolean haveAddFriendPrompt() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("have_add_friend_prompt", false);
    }

    public static void updateAddFriendPrompt() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("have_add_friend_prompt", true).commit();
    }

    /**
     * Defaults to true, like the profile avatar flag.
     */
    public static boolean haveShualianAvatar() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("self_have_shualian_avatar", true);

    }

    /**
     * Besides storing the flag, reports it to the stats helper as the HAS_DETECT_FACE property of
     * USER_PROFILE, so every getProfile answer also produces a stats event.
     */
    public static void updateShualianAvatarExist(boolean exist) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("self_have_shualian_avatar", exist).commit();
        KetaStatSdkHelper.recordStringPropertyEvent("USER_PROFILE", "HAS_DETECT_FACE", exist);
    }

    /**
     * Defaults to 0; computeAskees and computeAskeesAnonymous set it to 2.
     */
    public static int getShualianAvatarUploadedState() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("shualian_avatar_uploaded", 0);
    }

    public static void updateShualianAvatarUploadState(int state) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("shualian_avatar_uploaded", state).commit();
    }

    /**
     * Reads the profile and returns it, or null when the answer holds no result object. An avatar
     * counts as present only when its galleryInfo object exists, and its id is read from there.
     * Both stored flags are rewritten whenever any answer arrives, even one without data, but they
     * stay as they were when there is no response at all.
     */
    public static UserProfile getProfile(Context context) {
        JSONObject response = RequestUtils.getFromXiaomi(context, "profile", null);
        RequestResult requestResult = RequestResult.create(response);
        JSONObject data = requestResult.getData();
        boolean hasProfileAvatar = false;
        boolean hasShualianAvatar = false;
        if (data != null) {
            JSONObject resultJson = data.optJSONObject("result");
            if (resultJson != null) {
                UserProfile profile = new UserProfile();
                JSONObject metaJson = resultJson.optJSONObject("meta");
                if (metaJson != null) {
                    String userName = metaJson.optString("userName");
                    profile.meta.userName = userName;
                    JSONObject matchFace = metaJson.optJSONObject("matchFace");
                    if (matchFace != null) {
                        JSONObject galleryInfo = matchFace.optJSONObject("galleryInfo");
                        if (galleryInfo != null) {
                            hasShualianAvatar = true;
                            profile.meta.shualianAvatarId = galleryInfo.optLong("id");
                        }
                    }
                    JSONObject avatar = metaJson.optJSONObject("avatar");
                    if (avatar != null) {
                        JSONObject galleryInfo = avatar.optJSONObject("galleryInfo");
                        if (galleryInfo != null) {
                            hasProfileAvatar = true;
                            profile.meta.profileAvatarId = galleryInfo.optLong("id");
                        }
                    }
                }
                // Flags are stored from what this answer held, so an avatar missing from the
                // server turns its flag false even if it was true before.
                updateProfileAvatarExist(hasProfileAvatar);
                updateShualianAvatarExist(hasShualianAvatar);
                return profile;
            } else {
                updateProfileAvatarExist(hasProfileAvatar);
                updateShualianAvatarExist(hasShualianAvatar);
            }
        } else if (response != null) {
            updateProfileAvatarExist(hasProfileAvatar);
            updateShualianAvatarExist(hasShualianAvatar);
        }

        return null;
    }

    /**
     * The new name is sent alone under userName to profileMeta.
     */
    public static RequestResult updateProfile(Context context, String userName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        JSONObject response = RequestUtils.postToXiaomi(context, "profileMeta", params);
        return RequestResult.create(response);
    }

    /**
     * Requests square thumbnails, 1080 by 1080 when isLarge and 240 by 240 otherwise; imageIds is
     * a comma-joined id list.
     */
    public static RequestResult getCircleThumbnails(Context context, long circleId, String imageIds, boolean isLarge) {
        int width = isLarge ? 1080 : 240;
        return getCircleThumbnailsWithSize(context, circleId, imageIds, width, width);
    }

    /**
     * The circle id is part of the path, the ids and size go as parameters, and the answer is also
     * written to the request log.
     */
    private static RequestResult getCircleThumbnailsWithSize(Context context, long circleId, String imageIds, int width, int height) {
        final String SUB_URL = String.format("circleThumbnails/%s", String.valueOf(circleId));
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", imageIds);
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        JSONObject resp = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        RequestLogger.d(context, "getThumbnails: circleId:%d ids:%s response:\n", circleId, imageIds, resp);
        return RequestResult.create(resp);
    }

    /**
     * The friend id goes into the path, while shareId and acceptType go as parameters.
     */
    public static RequestResult acceptFriendRequest(Context context, long shareId, String friendUserId, String acceptType) {
        final String SUB_URL = String.format("friend/%s/friendrequest", friendUserId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("shareId", String.valueOf(shareId));
        params.put("acceptType", acceptType);
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, params);
        return RequestResult.create(resp);
    }

    /**
     * The raw answer is logged before it is wrapped.
     */
    public static RequestResult getClient(Context context, String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", userId);
        JSONObject resp = RequestUtils.getFromXiaomi(context, "client", params);
        Log.d("FaceShareManager", "" + resp);
        return RequestResult.create(resp);
    }

    /**
     * Looks the phone number up in the default preferences first, where the number itself is the
     * key. On a miss it asks the server and caches a non-empty answer there. Returns null when the
     * server gives no id or no data.
     */
    public static String phoneToUserId(Context context, String phone) {
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString(phone, "");
        if (!TextUtils.isEmpty(userId)) {
            //从缓存中获得
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phoneNum", phone);
            JSONObject resp = RequestUtils.getFromXiaomi(context, "phoneToUId", params);
            Log.d("FaceShareManager", "" + resp);
            RequestResult result = RequestResult.create(resp);
            if (result != null && result.getData() != null) {
                userId = result.getData().optString("result");
                if (!TextUtils.isEmpty(userId)) {
                    // commit stores the mapping at once, so the next lookup for this number skips
                    // the network.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(phone, userId).commit();
                } else {
                    userId = null;
                }
            } else {
                userId = null;
            }
        }
        return userId;
    }

    private static Set<String> sFriendsCache = new HashSet<String>();
    /**
     * User cards kept in memory and keyed by user id text. initUserInfoCache fills it from the
     * database and queryUserInfo from the server. It is a plain HashMap shared by every caller.
     */
    private static Map<String, UserCard> sUserCardMapCache = new HashMap<String, UserCard>();

    /**
     * Returns the live map, not a copy, so writes through it change the shared cache.
     */
    public static Map<String, UserCard> getUserCardMapCache() {
        return sUserCardMapCache;
    }

    /**
     * Reads only the in-memory cache; a user not loaded yet gives null.
     */
    public static UserCard getUserInfoFromCache(String userId) {
        return sUserCardMapCache.get(userId);
    }

    /**
     * Returns a card for every non-null id in userIds, fetching only ids missing from
     * sUserCardMapCache. Ids that are null, Long 0 or the text "0" are never fetched, but all
     * except null still get an entry. Each batch first asks the account service's user card
     * endpoint for nicknames and then friend/names, whose names replace the nick. Every card
     * fetched is written to the cache and the database. Example: 45 missing ids give batches of
     * 20, 20 and 5.
     */
    public static Map<String, UserCard> queryUserInfo(Context context, List userIds, boolean isCancelled) {
        Map<String, UserCard> result;
        List<String> userIdListNotInCache = new ArrayList<String>();//userIdList中不在缓存中的userId.
        if (userIds != null) {
            for (Object userId : userIds) {
                // Zero ids are skipped here only; the result loop below still gives them a
                // placeholder card.
                if (userId == null
                        || (userId instanceof Long && (long) userId == 0)
                        || (userId instanceof String && "0".equals(userId))) continue;
                String userIdStr = userId.toString();
                if (!sUserCardMapCache.containsKey(userIdStr)) {
                    userIdListNotInCache.add(userIdStr);
                }
            }
        }
        if (userIdListNotInCache.size() > 0) {
            List<String> doingList = new ArrayList<String>();
            // i advances only inside the inner while, which is why the for header has no update
            // step.
            for (int i = 0; i < userIdListNotInCache.size(); ) {
                //not more than 20 once.
                while (doingList.size() < 20 && i < userIdListNotInCache.size()) {
                    doingList.add(userIdListNotInCache.get(i++));
                }

                // stop early when the caller is cancelled
                if (isCancelled) {
                    result = new HashMap<String, UserCard>();
                    return result;
                }

                // A new client is made for each batch; the finally block shuts its connection
                // manager down whether the request succeeded or threw.
                HttpClient client = new DefaultHttpClient();
                String url = String.format("https://api.account.xiaomi.com/pass/usersCard?ids=%s", TextUtils.join(",", doingList));
                HttpGet request = new HttpGet(url);
                try {
                    // Network, protocol and JSON errors are caught below and only logged, so the
                    // friend names request for this batch still runs.
                    HttpResponse response = client.execute(request);
                    if (response.getEntity() != null) {
                        String body = EntityUtils.toString(response.getEntity());
                        Log.d("CloudUtils", "getUserCards: " + body);
                        JSONObject json = new JSONObject(body);
                        if (json != null) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                JSONArray list = data.optJSONArray("list");
                                for (int j = 0; j < list.length(); j++) {
                                    JSONObject userInfoJSON = list.optJSONObject(j);
                                    if (userInfoJSON != null) {
                                        userInfoJSON.optString("aliasNick");
                                        String miliaoNick = userInfoJSON.optString("miliaoNick");
                                        String userId = userInfoJSON.optString("userId");
                                        UserCard userCard = new UserCard();
                                        userCard.setMiliaoNick(miliaoNick);
                                        userCard.setUserId(userId);
                                        // The card is keyed by the userId text the server returns,
                                        // which is what the final lookup matches against each
                                        // requested id.
                                        sUserCardMapCache.put(userId, userCard);
                                        saveUserInfoCacheDB(userCard);
                                    }

                                }
                            }
                        }
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }

                // Sent for the same batch whatever happened to the card request; a failed result
                // changes nothing.
                RequestResult requestResult = FaceShareManager.getFriendUserNames(context, doingList);
                if (requestResult.isSuccessful()) {
                    JSONObject data = requestResult.getData();
                    if (data != null) {
                        JSONObject userIdToUserNameMap = data.optJSONObject("userIdToUserNameMap");
                        if (userIdToUserNameMap != null && userIdToUserNameMap.length() > 0) {
                            Iterator<String> it = userIdToUserNameMap.keys();
                            while (it.hasNext()) {
                                String userId = it.next();
                                // friend names override the nick, a card is created when none is cached
                                UserCard userCard = sUserCardMapCache.get(userId);
                                if (userCard != null) {
                                    userCard.setMiliaoNick(userIdToUserNameMap.optString(userId));
                                } else {
                                    userCard = new UserCard();
                                    userCard.setUserId(userId);
                                    userCard.setMiliaoNick(userIdToUserNameMap.optString(userId));
                                    sUserCardMapCache.put(userId, userCard);
                                }
                                saveUserInfoCacheDB(userCard);
                            }
                        }
                    }
                }

                // Clearing here lets the next pass refill doingList from where i stopped.
                doingList.clear();
            }
        }

        // every requested id gets an entry
        result = new HashMap<String, UserCard>();
        // An id still unknown gets a card holding only its id. That card is not put in the cache,
        // so the id is asked for again on the next call.
        if (userIds != null) {
            for (Object userId : userIds) {
                if (userId != null) {
                    String userIdStr = userId.toString();
                    UserCard value = sUserCardMapCache.get(userIdStr);
                    if (value == null) {
                        value = new UserCard();
                        value.setUserId(String.valueOf(userId));
                    }
                    result.put(userIdStr, value);
                }
            }
        }
        return result;
    }

    /**
     * A serializable card with one user's display data. queryUserInfo fills only the nick and id,
     * while initUserInfoCache fills all five fields from the database.
     */
    public static class UserCard implements Serializable {
        private String mAliasNick, mMiliaoNick, mUserId, mMiliaoIcon, mProfileIcon;

        public void setProfileIcon(String profileIcon) {
            mProfileIcon = profileIcon;
        }

        public String getAliasNick() {
            return mAliasNick;
        }

        public void setAliasNick(String aliasNick) {
            mAliasNick = aliasNick;
        }

        public String getMiliaoNick() {
            return mMiliaoNick;
        }

        public void setMiliaoNick(String miliaoNick) {
            mMiliaoNick = miliaoNick;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            this.mUserId = userId;
        }

        /**
         * The literal text "null" reads as an empty string, while a real null stays null.
         */
        public String getMiliaoIcon() {
            if (mMiliaoIcon != null && mMiliaoIcon.equals("null")) {
                return "";
            }
            return mMiliaoIcon;
        }

        public void setMiliaoIcon(String miliaoIcon) {
            mMiliaoIcon = miliaoIcon;
        }

        @Override
        public String toString() {
            return "UserCard{" +
                    "mAliasNick='" + mAliasNick + '\'' +
                    ", mMiliaoNick='" + mMiliaoNick + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mMiliaoIcon='" + mMiliaoIcon + '\'' +
                    ", mProfileIcon='" + mProfileIcon + '\'' +
                    '}';
        }
    }

    /**
     * The ids are joined with commas using each element's toString, so both Long and String ids
     * work.
     */
    public static RequestResult getFriendUserNames(Context context, List friendUserIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("friendUserIdList", TextUtils.join(",", friendUserIds));

        JSONObject resp = RequestUtils.getFromXiaomi(context, "friend/names", params);
        return RequestResult.create(resp);
    }

    /**
     * The friend id goes into the path; the request has no parameters.
     */
    public static RequestResult getFriendUserName(Context context, String friendUserId) {
        final String SUB_URL = String.format("friend/%s/name", friendUserId);
        JSONObject resp = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        return RequestResult.create(resp);
    }

    /**
     * Download settings keyed by string. ConcurrentHashMap lets threads add and remove entries
     * without an outside lock.
     */
    public static Map<String, ImageDownloadParam> sImgDownloadParamMap = new ConcurrentHashMap<String, ImageDownloadParam>();

    /**
     * The settings of one big-image download: its circle, the listener, whether mobile data may be
     * used, and the view it is tied to.
     */
    public static class ImageDownloadParam {
        public long circleId;
        public BigImageDownloadManager.BigImageDownloadListener mDownloadListener;
        public boolean useMobile;
        public android.view.View downloadLayout;
    }

    /**
     * Two url caches, one for each thumbnail size; getThumbnailLinkCache picks one by type.
     */
    private static Map<String, String> sMicroThumbnailUrlCache = new ConcurrentHashMap<String, String>();
    private static Map<String, String> sThumbnailUrlCache = new ConcurrentHashMap<String, String>();

    /**
     * Type 0 returns the micro cache, and any other value returns the regular one.
     */
    public static Map<String, String> getThumbnailLinkCache(int type) {
        if (type == 0) {
            Log.d("FaceShareManager", "sMicroThumbnailUrlCache.size(): " + sMicroThumbnailUrlCache.size());
            return sMicroThumbnailUrlCache;
        } else {
            Log.d("FaceShareManager", "sThumbnailUrlCache.size(): " + sThumbnailUrlCache.size());
            return sThumbnailUrlCache;
        }
    }

    /**
     * Downloads a circle's missing thumbnails into the file cache. Type is 1 for large and 0 for
     * small, and only ids without a cached file are requested, in batches. Each returned url is
     * then downloaded under its image id, tagged with the caller's class name. Example: 120
     * missing ids give requests of 50, 50 and 20.
     */
    public static void getCircleThumbnailLinks(Context context, long circleId, List<String> ids, boolean isLarge) {
        int type = isLarge ? 1 : 0;
        List<String> idsNotInCache = new ArrayList<String>();
        for (String id : ids) {
            // The cache check uses the same type as the download, so a large and a small thumbnail
            // of one image are tracked apart.
            if (!BrandUtils.getFileFromCache(id, type).exists()) {
                idsNotInCache.add(id);
            }
        }
        List<String> doingList = new ArrayList<String>();
        for (int i = 0; i < idsNotInCache.size(); ) {
            //not more than 50 once.
            while (doingList.size() < 50 && i < idsNotInCache.size()) {
                doingList.add(idsNotInCache.get(i++));
            }

            String imageIds = TextUtils.join(",", doingList);
            RequestResult result = getCircleThumbnails(context, circleId, imageIds, isLarge);
            if (result != null) {
                JSONObject data = result.getData();
                Log.d("FaceShareManager", "" + data);
                // A batch whose answer has no data is skipped, and its ids stay uncached until the
                // next call.
                if (data != null) {
                    // "content" maps each image id to an object whose "data" is the download url
                    JSONObject contentObj = data.optJSONObject("content");
                    Iterator<String> iterator = contentObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject imageItem = contentObj.optJSONObject(key);
                        String url = imageItem.optString("data");
                        // The map key is the image id, which becomes the cache file's id and is
                        // what the existence check above looks for.
                        BrandUtils.downloadFileToCache(context.getClass().getSimpleName(), key, url, type);
                    }
                }
            }
            doingList.clear();
        }
    }

    /**
     * INSERT OR REPLACE keeps one row per user_id, so saving a card again overwrites that row. The
     * id must be numeric text because it is stored through Long.valueOf, and the profile icon
     * column is always written as null.
     */
    public static void saveUserInfoCacheDB(UserCard userCard) {
        Log.d("FaceShareManager", "save to db: " + userCard.getUserId() + " : " + userCard.getAliasNick() + " : " + userCard.getMiliaoNick());
        SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO ketauserinfo (user_id, alias_nick, miliao_nick, miliao_icon_url, profile_icon_url) VALUES (?, ?, ?, ?, ?);",
                new Object[]{Long.valueOf(userCard.getUserId()), userCard.getAliasNick(), userCard.getMiliaoNick(), userCard.getMiliaoIcon(), null});
    }

    /**
     * Updates an existing friendsinfo row only; when no row has that userId, nothing is written.
     */
    public static void saveFriendFaceFeature(long userId, byte[] feature) {
        SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();
        db.execSQL("update friendsinfo set face_features = ? where userId = ?;",
                new Object[]{(feature), Long.valueOf(userId)});
    }

    /**
     * Loads every stored card into the in-memory cache, replacing entries with the same id.
     * Running it before queryUserInfo lets stored cards spare network requests.
     */
    public static void initUserInfoCache() {
        Cursor cursor = GalleryDBHelper.getInstance().getReadableDatabase().rawQuery(
                "select user_id, alias_nick, miliao_nick, miliao_icon_url, profile_icon_url from ketauserinfo", null);
        // Starts before the first row, so the moveToNext loop begins at row 0.
        cursor.moveToPosition(-1);
        UserCard userCard;
        while (cursor.moveToNext()) {
            userCard = new UserCard();
            userCard.setUserId(String.valueOf(cursor.getLong(0)));
            userCard.setAliasNick(cursor.getString(1));
            userCard.setMiliaoNick(cursor.getString(2));
            userCard.setMiliaoIcon(cursor.getString(3));
            userCard.setProfileIcon(cursor.getString(4));
            Log.d("FaceShareManager", "put to userinfo cache: " + userCard.getUserId());
            getUserCardMapCache().put(userCard.getUserId(), userCard);
        }
        cursor.close();
    }

    /**
     * Turns one push JSON into a notification, or null for compute result pushes. A missing type
     * gives -1, from, to and status default to -1, and time, pushId, circleId and shareId default
     * to 0. An askImages push newer than the stored close time resets that time to 0.
     */
    public static FaceShareHelper.KetaNotification parseKetaNotification(final Context context, JSONObject push) {
        JSONObject data = push.optJSONObject("data");
        long fromUserId = data.optLong("from", -1);
        long toUserId = data.optLong("to", -1);
        int status = push.optInt("status", -1);
        data.optString("extraJson");
        JSONObject typeObj = push.optJSONObject("type");
        int type;
        if (typeObj == null) {
            type = -1;
        } else {
            type = typeObj.optInt("value");
        }
        // Checked before any other field is read, so such pushes cost no further parsing.
        if (type == FaceShareManager.PushCommandType.receivedComputeResult) {
            // compute results are not shown as notifications
            return null;
        }
        long time = push.optLong("time");
        String title = data.optString("title");
        FaceShareHelper.KetaNotification item = new FaceShareHelper.KetaNotification();
        item.title = title;
        item.jsonData = data;
        item.fromUserId = fromUserId;
        item.toUserId = toUserId;
        item.time = time;
        item.type = type;
        item.pushId = push.optLong("pushId");
        item.status = status;
        item.circleId = item.jsonData.optLong("circleId");
        item.shareId = item.jsonData.optLong("shareId");
        // comment pushes carry the share id as pieceId
        if (item.type == PushCommandType.comment) {
            item.shareId = item.jsonData.optLong("pieceId");
        }

        long closeQiuzhaopianbarTime = getQiuzhaopianbarCloseTime(context);
        // Only askImages pushes affect the stored close time, and only when they are newer than
        // it.
        if (item.type == PushCommandType.askImages && item.time > closeQiuzhaopianbarTime) {
            setQiuzhaopianbarCloseTime(context, 0);
        }

        return item;
    }

    /**
     * Reads the askee list with its statistics. Returns null when context is null or the answer
     * has no data. askees and askeeStatistic stay null when their parts are missing.
     * includeNoImageContact adds its parameter only when true, and no parameters are sent
     * otherwise.
     */
    public static AskeesInfo fetchAskees(Context context, boolean includeNoImageContact) {
        final String SUB_URL = "askees";
        Map<String, String> params = null;
        if (includeNoImageContact) {
            params = new HashMap<String, String>();
            params.put("includeNoImageContact", "true");
        }
        AskeesInfo info = null;
        if (context != null) {
            JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    info = new AskeesInfo();
                    // The ternary and comparison give the same value as optBoolean alone.
                    info.noFace = (data.optBoolean("noFace") ? 1 : 0) == 1;
                    info.estimateImgCount = data.optString("estimateImgCount");
                    JSONArray askees = data.optJSONArray("askees");
                    if (askees != null) {
                        ArrayList<Askee> result = new ArrayList<Askee>();
                        for (int i = 0; i < askees.length(); i++) {
                            JSONObject askee = askees.optJSONObject(i);
                            if (askee == null) continue;
                            String type = askee.optString("type");
                            String id = askee.optString("id");
                            String name = askee.optString("name");
                            String contactName = askee.optString("contactName");
                            String phoneNumber = askee.optString("phoneNumber");
                            boolean asked = askee.optBoolean("asked", false);
                            int matchedCount = askee.optInt("matchedCount");
                            boolean isKetaUser = askee.optBoolean("ketaUser");
                            boolean askeeImgUpdated = askee.optBoolean("askeeImgUpdated");
                            boolean newContactAdded = askee.optBoolean("newContactAdded");
                            Askee item = new Askee();
                            item.name = name;
                            item.contactName = contactName;
                            item.type = type;
                            item.id = id;
                            item.asked = asked;
                            item.phoneNumber = phoneNumber;
                            item.matchedCount = matchedCount;
                            item.isKetaUser = isKetaUser;
                            item.askeeImgUpdated = askeeImgUpdated;
                            item.newContactAdded = newContactAdded;

                            // Askees already asked start hidden, and the others start visible.
                            item.visible = item.asked == false;
                            result.add(item);
                        }
                        info.askees = result;
                    }

                    JSONObject askeeStatistic = data.optJSONObject("askeeStatistic");
                    if (askeeStatistic != null) {
                        int totalCount = askeeStatistic.optInt("totalCount");
                        int newOpenCount = askeeStatistic.optInt("newOpenCount");
                        long allAvailableTime = askeeStatistic.optLong("allAvailableTime");
                        info.askeeStatistic = new AskeesInfo.AskeeStatistic();
                        info.askeeStatistic.totalCount = totalCount;
                        info.askeeStatistic.newOpenCount = newOpenCount;
                        info.askeeStatistic.allAvailableTime = allAvailableTime;
                    }
                }
            }
        }
        return info;
    }

    /**
     * The result of fetchAskees and fetchAskeesAnonymous; any part the server left out stays null.
     */
    public static class AskeesInfo {
        public ArrayList<Askee> askees;
        public boolean noFace;
        public String estimateImgCount;
        public AskeeStatistic askeeStatistic;

        public static class AskeeStatistic {
            public int totalCount;
            public int newOpenCount;
            public long allAvailableTime;
        }
    }

    /**
     * The same parse as fetchAskees, but of perhapsAskees and without contactName or statistics.
     * Returns null when any level of the answer is missing.
     */
    public static List<Askee> fetchPerhapsAskees(Context context) {
        Log.d("FaceShareManager", "fetchPerhapsAskees");
        final String SUB_URL = "askees";
        Map<String, String> params = new HashMap<String, String>();
        params.put("perhaps", "true");
        if (context != null) {
            JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    JSONArray perhapsAskeesJson = data.optJSONArray("perhapsAskees");
                    if (perhapsAskeesJson != null) {
                        List<Askee> perhapsAskees = new ArrayList<Askee>();
                        for (int i = 0; i < perhapsAskeesJson.length(); i++) {
                            JSONObject askee = perhapsAskeesJson.optJSONObject(i);
                            if (askee == null) continue;
                            String type = askee.optString("type");
                            String id = askee.optString("id");
                            String name = askee.optString("name");
                            String phoneNumber = askee.optString("phoneNumber");
                            boolean asked = askee.optBoolean("asked", false);
                            int matchedCount = askee.optInt("matchedCount");
                            boolean isKetaUser = askee.optBoolean("ketaUser");
                            boolean askeeImgUpdated = askee.optBoolean("askeeImgUpdated");
                            boolean newContactAdded = askee.optBoolean("newContactAdded");
                            Askee item = new Askee();
                            item.name = name;
                            item.type = type;
                            item.id = id;
                            item.asked = asked;
                            item.phoneNumber = phoneNumber;
                            item.matchedCount = matchedCount;
                            item.isKetaUser = isKetaUser;
                            item.askeeImgUpdated = askeeImgUpdated;
                            item.newContactAdded = newContactAdded;

                            item.visible = item.asked == false;

                            perhapsAskees.add(item);
                        }
                        return perhapsAskees;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps the status texts running, finished and failed to the enum; any other text, or no
     * answer, gives null. The other enum values are never produced here.
     */
    public static ComputeStatus getComputeStatus(Context context) {
        ComputeStatus status = null;
        if (context != null) {
            String SUB_URL = "askees/compute/status";
            JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, null);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    String statusText = data.optString("status");
                    if ("running".equals(statusText)) {
                        status = ComputeStatus.RUNNING;
                    } else if ("finished".equals(statusText)) {
                        status = ComputeStatus.FINISHED;
                    } else if ("failed".equals(statusText)) {
                        status = ComputeStatus.FAILED;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Starts the askee computation, then sets the shualian upload state to 2 whether or not a
     * response came back; only a null context skips both.
     */
    public static void computeAskees(Context context, boolean matchFace) {
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("matchFace", matchFace ? "true" : "false");
            String SUB_URL = "askees/compute";
            JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, params);
            if (response != null) {
                response.optJSONObject("data");
            }
            FaceShareManager.updateShualianAvatarUploadState(2);
        }
    }

    /**
     * The anonymous variant: the stored anonymous user name comes first in the path and the
     * anonymous request helper is used. Like computeAskees, it sets the upload state to 2
     * regardless of the answer.
     */
    public static void computeAskeesAnonymous(Context context, boolean matchFace) {
        Log.d("FaceShareManager", "computeAskeesAnonymous");
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("matchFace", matchFace ? "true" : "false");
            String SUB_URL = String.format("%s/askees/compute", PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context));
            JSONObject response = RequestUtils.postToXiaomiAnonymously(context, SUB_URL, params);
            if (response != null) {
                response.optJSONObject("data");
            }
            FaceShareManager.updateShualianAvatarUploadState(2);
        }
    }


    /**
     * The same status mapping as getComputeStatus, read through the anonymous path and helper.
     */
    public static ComputeStatus getComputeStatusAnonymous(Context context) {
        ComputeStatus status = null;
        Log.d("FaceShareManager", "getComputeStatusAnonymous");
        if (context != null) {
            String anonyName = PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context);
            String SUB_URL = String.format("%s/askees/compute/status", anonyName);
            JSONObject response = RequestUtils.getFromXiaomiAnonymously(context, SUB_URL, null);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    String statusText = data.optString("status");
                    if ("running".equals(statusText)) {
                        status = ComputeStatus.RUNNING;
                    } else if ("finished".equals(statusText)) {
                        status = ComputeStatus.FINISHED;
                    } else if ("failed".equals(statusText)) {
                        status = ComputeStatus.FAILED;
                    }
                }
            }
        }
        return status;
    }

    /**
     * The same parse as fetchAskees without contactName or estimateImgCount, read through the
     * anonymous path; it adds only log lines.
     */
    public static FaceShareManager.AskeesInfo fetchAskeesAnonymous(Context context) {
        Log.d("FaceShareManager", "fetchAskeesAnonymous");
        FaceShareManager.AskeesInfo info = null;
        if (context != null) {
            String url = String.format("%s/askees", PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context));
            JSONObject response = RequestUtils.getFromXiaomiAnonymously(context, url, null);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    info = new FaceShareManager.AskeesInfo();
                    info.noFace = (data.optBoolean("noFace") ? 1 : 0) == 1;
                    JSONArray askees = data.optJSONArray("askees");
                    if (askees != null) {
                        ArrayList<Askee> result = new ArrayList<Askee>();
                        for (int i = 0; i < askees.length(); i++) {
                            JSONObject askee = askees.optJSONObject(i);
                            if (askee == null) continue;
                            String type = askee.optString("type");
                            String id = askee.optString("id");
                            String name = askee.optString("name");
                            String phoneNumber = askee.optString("phoneNumber");
                            boolean asked = askee.optBoolean("asked", false);
                            int matchedCount = askee.optInt("matchedCount");
                            boolean isKetaUser = askee.optBoolean("ketaUser");
                            boolean askeeImgUpdated = askee.optBoolean("askeeImgUpdated");
                            boolean newContactAdded = askee.optBoolean("newContactAdded");
                            if (matchedCount >= 0) {
                                Log.d("FaceShareManager", "matchCount!=0, name: " + name + "matchedCount: " + matchedCount);
                            }
                            if (isKetaUser) {
                                Log.d("FaceShareManager", "ketaUser, name: " + name + "matchedCount: " + matchedCount);
                            }
                            Askee item = new Askee();
                            item.name = name;
                            item.type = type;
                            item.id = id;
                            item.asked = asked;
                            item.phoneNumber = phoneNumber;
                            item.matchedCount = matchedCount;
                            item.isKetaUser = isKetaUser;
                            item.askeeImgUpdated = askeeImgUpdated;
                            item.newContactAdded = newContactAdded;

                            item.visible = item.asked == false;
                            result.add(item);
                        }
                        info.askees = result;
                    }

                    JSONObject askeeStatistic = data.optJSONObject("askeeStatistic");
                    if (askeeStatistic != null) {
                        int totalCount = askeeStatistic.optInt("totalCount");
                        int newOpenCount = askeeStatistic.optInt("newOpenCount");
                        long allAvailableTime = askeeStatistic.optLong("allAvailableTime");
                        info.askeeStatistic = new FaceShareManager.AskeesInfo.AskeeStatistic();
                        info.askeeStatistic.totalCount = totalCount;
                        info.askeeStatistic.newOpenCount = newOpenCount;
                        info.askeeStatistic.allAvailableTime = allAvailableTime;
                    }
                }
            }
        }
        return info;
    }

    /**
     * One person the user may ask for photos. Equality is by non-null id only, and hashCode agrees
     * with it: a null id hashes to 31, any other id to its text hash plus 31. Sorting orders by
     * type text.
     */
    public static class Askee implements Comparable<Askee> {

        public static String TYPE_FRIEND = "friend";
        public static String TYPE_LOCAL_CONTACT = "local_contact";

        public String name;
        public String type;
        public String id;
        public boolean asked;
        public String phoneNumber;
        public boolean visible = true;
        public int matchedCount;
        public String contactName;
        public boolean isKetaUser;
        public boolean askeeImgUpdated;
        public boolean newContactAdded;
        // set while an ask request for this askee is running
        public boolean requesting;

        public boolean isFriendOrKetaUser() {
            return TYPE_FRIEND.equals(type) || isKetaUser;
        }

        public boolean isLocalCallLogContact() {
            return TYPE_LOCAL_CONTACT.equals(type);
        }

        public boolean hasMatchedCount() {
            return matchedCount > 0;
        }

        @Override
        public int compareTo(Askee another) {
            // Null types sort first. For example, types null, "friend" and "local_contact" come
            // out in that order.
            if (this.type == null) return another.type == null ? 0 : -1;
            if (another.type == null) return 1;
            return this.type.compareTo(another.type);
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%s,%s,%s", name, type, id);
        }

        @Override
        public boolean equals(Object o) {
            // Two askees with null ids are equal only when they are the same object.
            return this == o || (o instanceof Askee && id != null && id.equals(((Askee) o).id));
        }

        @Override
        public int hashCode() {
            // Hashed by the id text, matching equals.
            return id == null ? 31 : id.hashCode() + 31;
        }

        /**
         * Returns null unless both name and number are non-empty; the contact name fills both name
         * fields, and the id is set to the empty string.
         */
        public static Askee createAskeeByContact(String contactName, String number) {
            Askee askee = null;
            if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(number)) {
                askee = new Askee();
                askee.name = contactName;
                askee.contactName = contactName;
                askee.type = TYPE_LOCAL_CONTACT;
                askee.id = "";
                askee.phoneNumber = number;
            }
            return askee;
        }
    }

    /**
     * Only RUNNING, FINISHED and FAILED are produced by the status readers above.
     */
    public enum ComputeStatus {
        RUNNING, FINISHED, FAILED, NO_NETWORK, TOO_MANY_LIAN, LIAN_CHANGED, NO_FACE
    }

    public static String sendInviteAndAskPhotoRequest(Context context, String personId) {
        return sendAskPhotoInner(context, personId, false);
    }

    public static String sendInvitePerhapsAndAskPhotoRequest(Context context, String personId) {
        return sendAskPhotoInner(context, personId, true);
    }

    /**
     * Posts askees/<id>/ask, adding perhaps=true for the perhaps variant, and returns the url from
     * data. Data without a url gives "" through optString, while a missing answer or null context
     * gives null.
     */
    private static String sendAskPhotoInner(Context context, String id, boolean isPerhaps) {
        final String SUB_URL = String.format("askees/%s/ask", id);
        Map<String, String> params = null;
        if (isPerhaps) {
            params = new HashMap<String, String>();
            params.put("perhaps", "true");
        }
        if (context != null) {
            JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    return data.optString("url");
                }
            }
        }
        return null;
    }

    public static String getInviteShareLink(Context context) {
        return getInviteLink(context, ShareLinkType.Invite, false);
    }

    public static String getAskImageShareLink(Context context, boolean isPerhaps) {
        return getInviteLink(context, ShareLinkType.AskImage, isPerhaps);
    }

    /**
     * The type goes out as the enum constant's name, and perhaps is sent only for AskImage.
     * Returns url, "" when data lacks it, or null without context or data.
     */
    private static String getInviteLink(Context context, ShareLinkType type, boolean isPerhaps) {
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", type.toString());
            if (ShareLinkType.AskImage.equals(type)) {
                params.put("perhaps", String.valueOf(isPerhaps));
            }
            JSONObject response = RequestUtils.postToXiaomi(context, "url_v2", params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    return data.optString("url");
                }
            }
        }
        return null;
    }

    /**
     * The join link methods below differ only in link type and in whether a share id or an event
     * id goes along.
     */
    public static String getDirectJoinCircleLink(Context context, long circleId) {
        return getJoinCircleLink(context, ShareLinkType.DirectJoinCircle, circleId, null, 0);
    }

    public static String getNewImageJoinCircleLink(Context context, long circleId, Long shareId) {
        return getJoinCircleLink(context, ShareLinkType.NewImageToJoinCircle, circleId, shareId, 0);
    }

    public static String getNewGroupImageJoinCircleLink(Context context, long circleId, long shareId) {
        return getJoinCircleLink(context, ShareLinkType.NewGroupImageToJoinCircle, circleId, shareId, 0);
    }

    public static String getScanFaceJoinCircleLink(Context context, long circleId, long shareId) {
        return getJoinCircleLink(context, ShareLinkType.ScanFaceToJoinCircle, circleId, shareId, 0);
    }

    public static String getOldDaysJoinCircleLink(Context context, long circleId, long shareId) {
        return getJoinCircleLink(context, ShareLinkType.LastYearJoinCircle, circleId, shareId, 0);
    }

    public static String getEventJoinCircleLink(Context context, long circleId, long eventId) {
        return getJoinCircleLink(context, ShareLinkType.EventToJoinCircle, circleId, null, eventId);
    }

    /**
     * Event links carry eventId, the four share-based types carry shareId when it is non-null, and
     * DirectJoinCircle sends the type alone. The circle id goes into the path. Returns url, ""
     * when data lacks it, or null without context or data.
     */
    private static String getJoinCircleLink(Context context, ShareLinkType type, long circleId, Long shareId, long eventId) {
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", type.toString());
            switch (type) {
                case EventToJoinCircle:
                    params.put("eventId", String.valueOf(eventId));
                    break;
                case NewGroupImageToJoinCircle:
                case LastYearJoinCircle:
                case NewImageToJoinCircle:
                case ScanFaceToJoinCircle:
                    if (shareId != null) {
                        params.put("shareId", String.valueOf(shareId));
                    }
                    break;
                default:
                    break;
            }
            final String SUB_URL = String.format("circle/%s/url_v2", circleId);
            JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    return data.optString("url");
                }
            }
        }
        return null;
    }

    /**
     * True when the answer has a data object, whatever it holds.
     */
    public static boolean sendAskPerhapsWillSendNextTime(Context context, String friendId) {
        final String SUB_URL = String.format("friend/%s/share/empty", friendId);
        if (context != null) {
            JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, null);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posts status 10 for the push and always returns null; the answer is not inspected.
     */
    public static String updatePushReadStatus(Context context, String pushId) {
        final String SUB_URL = String.format("push/%s", pushId);
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("status", "10");
            JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, params);
            if (response != null) {
                response.optJSONObject("data");
            }
        }
        return null;
    }

    /**
     * One lock for each preference set, so a read-copy-write of one set does not interleave with
     * another update of it, while different sets do not block each other.
     */
    private static final Object sCircleSPLock = new Object();
    private static final Object sFriendsRequestLock = new Object();
    private static final Object sReadEventsLock = new Object();

    /**
     * The set returned by getStringSet must not be changed in place, so a copy is edited and
     * written back. commit stores it before the lock is released.
     */
    public static void markCircleNew(Context context, String newCircleId) {
        synchronized (sCircleSPLock) {
            Log.d("circleNew", "marknew: " + newCircleId);
            SharedPreferences sp = context.getSharedPreferences("new_circle_ids", Context.MODE_PRIVATE);
            Set<String> newCircleIds = new HashSet<String>(sp.getStringSet("new_circle_ids", new HashSet<String>()));
            newCircleIds.add(newCircleId);
            sp.edit().putStringSet("new_circle_ids", newCircleIds).commit();
        }
    }

    /**
     * 移除指定的circleId
     */
    public static void removeCircleNew(Context context, String removeCircleId) {
        // Removing an id that is not in the set writes the set back unchanged.
        synchronized (sCircleSPLock) {
            Log.d("circleNew", "remove: " + removeCircleId);
            SharedPreferences sp = context.getSharedPreferences("new_circle_ids", Context.MODE_PRIVATE);
            Set<String> newCircleIds = new HashSet<String>(sp.getStringSet("new_circle_ids", new HashSet<String>()));
            newCircleIds.remove(removeCircleId);
            sp.edit().putStringSet("new_circle_ids", newCircleIds).commit();
        }
    }

    /**
     * Returns the stored set itself, so callers must treat it as read-only and copy it before
     * changing it.
     */
    public static Set<String> getCircleNewSet(Context context) {
        synchronized (sCircleSPLock) {
            SharedPreferences sp = context.getSharedPreferences("new_circle_ids", Context.MODE_PRIVATE);
            return sp.getStringSet("new_circle_ids", new HashSet<String>());
        }
    }

    public static void setNotificationNumber(Context context, int number) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("all_notification_number", number).commit();
    }

    /**
     * Defaults to 0; fetchPushNotifications raises it whenever it sees more notifications than
     * stored.
     */
    public static int getNotificationNumber(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("all_notification_number", 0);
    }

    /**
     * The same copy-then-commit pattern as markCircleNew, under its own lock.
     */
    public static void markFriendRequestHasBeenRead(Context context, String userId) {
        synchronized (sFriendsRequestLock) {
            SharedPreferences sp = context.getSharedPreferences("read_friend_request_ids", Context.MODE_PRIVATE);
            Set<String> userIds = new HashSet<String>(sp.getStringSet("read_friend_request_ids", new HashSet<String>()));
            userIds.add(userId);
            sp.edit().putStringSet("read_friend_request_ids", userIds).commit();
        }
    }

    /**
     * 已处理过的FriendRequest
     */
    public static Set<String> getFriendRequestHasBeenReadSet(Context context) {
        // Returns the stored set itself; it must not be changed in place.
        synchronized (sFriendsRequestLock) {
            SharedPreferences sp = context.getSharedPreferences("read_friend_request_ids", Context.MODE_PRIVATE);
            return sp.getStringSet("read_friend_request_ids", new HashSet<String>());
        }
    }


    /**
     * The same copy-then-commit pattern, under the read events lock that getEventsHasBeenReadSet
     * also takes.
     */
    public static void markEventsHasBeenRead(Context context, String eventId) {
        synchronized (sReadEventsLock) {
            SharedPreferences sp = context.getSharedPreferences("read_event_ids", Context.MODE_PRIVATE);
            Set<String> eventIds = new HashSet<String>(sp.getStringSet("read_event_ids", new HashSet<String>()));
            eventIds.add(eventId);
            sp.edit().putStringSet("read_event_ids", eventIds).commit();
        }
    }

    /**
     * 已处理过的Events
     */
    public static Set<String> getEventsHasBeenReadSet(Context context) {
        // The event fetchers test membership by event id text; the returned set must not be
        // changed in place.
        synchronized (sReadEventsLock) {
            SharedPreferences sp = context.getSharedPreferences("read_event_ids", Context.MODE_PRIVATE);
            return sp.getStringSet("read_event_ids", new HashSet<String>());
        }
    }

    /**
     * Stored in the default preferences; parseKetaNotification writes 0 here when an askImages
     * push is newer than the stored time.
     */
    public static void setQiuzhaopianbarCloseTime(Context context, long timemillis) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong("qiuzhaopianbar_close_time", timemillis).commit();
    }

    public static long getQiuzhaopianbarCloseTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("qiuzhaopianbar_close_time", 0);
    }

    /**
     * first holds the best recommendations and second the others, as fetchAskImageRecommends
     * builds them.
     */
    public static final class AskImageRecommendResult extends Pair<List<FaceShareHelper.RecommendImageListInfo>, List<FaceShareHelper.RecommendImageListInfo>> {

        public AskImageRecommendResult(List<FaceShareHelper.RecommendImageListInfo> first, List<FaceShareHelper.RecommendImageListInfo> second) {
            super(first, second);
        }
    }

    /**
     * Reads the first page of up to 1000. Returns an empty list when data has no
     * perhapsRecommends, and null when there is no data.
     */
    public static List<FaceShareHelper.RecommendImageListInfo> fetchAskImagePerhaps(Context context, String targetUserId) {
        final String SUB_URL = String.format("askers/%s/images/perhaps", targetUserId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(1000));
        JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        if (response != null) {
            JSONObject responseData = response.optJSONObject("data");
            if (responseData != null) {
                JSONArray results = responseData.optJSONArray("perhapsRecommends");
                return parseAskImageRecommends(results);
            }
        }
        return null;
    }

    /**
     * Builds one entry per date record, each collecting that date's images. With no recommendation
     * people id, images keep only their own peopleId. Null image items are skipped by
     * parseRecommendImageItem.
     */
    public static List<FaceShareHelper.RecommendImageListInfo> getAskerImagesGroupByDate(Context context, String targetUserId) {
        final String SUB_URL = String.format("askers/%s/images_v2", targetUserId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupByDate", String.valueOf(true));
        JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        if (response != null) {
            JSONObject responseData = response.optJSONObject("data");
            if (responseData != null) {
                List<FaceShareHelper.RecommendImageListInfo> list = new ArrayList<FaceShareHelper.RecommendImageListInfo>();
                JSONArray records = responseData.optJSONArray("records");
                if (records != null) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject imageItemJson = records.optJSONObject(i);
                        if (imageItemJson != null) {
                            FaceShareHelper.RecommendImageListInfo recommendItem = new FaceShareHelper.RecommendImageListInfo();
                            String date = imageItemJson.optString("date");
                            recommendItem.date = date;
                            JSONArray imagesJsonArr = imageItemJson.optJSONArray("images");
                            if (imagesJsonArr != null) {
                                for (int j = 0; j < imagesJsonArr.length(); j++) {
                                    JSONObject imageItem = imagesJsonArr.optJSONObject(j);
                                    parseRecommendImageItem(recommendItem, 0L, imageItem, null);
                                }
                            }
                            list.add(recommendItem);
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Builds one entry per recommendation with its people info, keeping only entries that have an
     * imgs.imgList array. Images inherit the recommendation id when they lack their own peopleId.
     * A null array gives an empty list.
     */
    public static ArrayList<FaceShareHelper.RecommendImageListInfo> parseAskImageRecommends(JSONArray results) {
        ArrayList<FaceShareHelper.RecommendImageListInfo> recommends = new ArrayList<FaceShareHelper.RecommendImageListInfo>();
        if (results != null) {
            for (int k = 0; k < results.length(); k++) {
                FaceShareHelper.RecommendImageListInfo recommendItem = new FaceShareHelper.RecommendImageListInfo();
                recommendItem.isTimeLocation = false;
                JSONObject recommend = results.optJSONObject(k);
                String peopleId = recommend.optString("recommendId");
                String peopleName = recommend.optString("peopleName");
                String similarityTag = recommend.optString("similarityTag");

                FaceShareHelper.PeopleInfo peopleInfo = new FaceShareHelper.PeopleInfo();
                recommendItem.peopleInfo = peopleInfo;
                peopleInfo.serverId = peopleId;
                peopleInfo.name = peopleName;
                peopleInfo.similarityTag = similarityTag;

                JSONObject recommendImages = recommend.optJSONObject("imgs");
                if (recommendImages != null) {
                    Log.d("FaceShareManager", "recommendImages: " + recommendImages.toString());
                    JSONArray imgList = recommendImages.optJSONArray("imgList");
                    if (imgList != null) {
                        Log.d("FaceShareManager", "imgList: " + imgList.toString());
                        // Reset for each recommendation, so recentTimeMillis is the newest image
                        // of that entry alone.
                        long maxRecentTimeMillis = 0;
                        for (int i = 0; i < imgList.length(); i++) {
                            JSONObject imageItem = imgList.optJSONObject(i);
                            maxRecentTimeMillis = parseRecommendImageItem(recommendItem, maxRecentTimeMillis, imageItem, peopleId);
                        }
                        recommends.add(recommendItem);
                    }
                }
            }
        }
        return recommends;
    }

    /**
     * Appends one image to each of the item's parallel lists, so index i of every list describes
     * the same image; a null item adds nothing. Returns the newest dateTaken seen so far, and
     * recentTimeMillis follows it. Example: dateTaken 100, 300 and 200 in turn give 100, 300 and
     * 300.
     */
    private static long parseRecommendImageItem(FaceShareHelper.RecommendImageListInfo recommendItem, long maxRecentTimeMillis, JSONObject imageItem, String recommendPeopleId) {
        if (imageItem != null) {
            Log.d("FaceShareManager", "imageItem: " + imageItem.toString());
            int orientation = imageItem.optInt("orientation");
            String imgId = imageItem.optString("imgId");
            String faceId = imageItem.optString("faceId");
            long dateTaken = imageItem.optLong("dateTaken");
            String belongsToPeopleId = imageItem.optString("peopleId");
            // An image's own peopleId wins; the recommendation's id is used only when the image
            // has none.
            if (TextUtils.isEmpty(belongsToPeopleId) && !TextUtils.isEmpty(recommendPeopleId)) {
                belongsToPeopleId = recommendPeopleId;
            }

            FacePosition faceInfo = FacePosition.fromJson(imageItem);

            recommendItem.peopleIds.add(belongsToPeopleId);
            recommendItem.imageServerIds.add(imgId);
            // Both thumbnail paths start as null placeholders, which keeps the list lengths equal
            // until they are filled.
            recommendItem.microthumbfilePaths.add(null);
            recommendItem.thumbfilePaths.add(null);
            recommendItem.selected.add(true); //推荐的图片默认选中
            recommendItem.exifOrientation.add(orientation);
            recommendItem.faceServerIds.add(faceId);
            recommendItem.dateModified.add(dateTaken);
            recommendItem.facePositions.add(faceInfo);

            // The running maximum is written back on every image, so the item is correct even when
            // parsing stops early.
            maxRecentTimeMillis = Math.max(dateTaken, maxRecentTimeMillis);
            recommendItem.recentTimeMillis = maxRecentTimeMillis;
            JSONObject displayInfo = imageItem.optJSONObject("displayInfo");
            if (displayInfo != null) {
                recommendItem.widths.add(displayInfo.optInt("width"));
                // The height is read from the length field of displayInfo.
                recommendItem.heights.add(displayInfo.optInt("length"));
            } else {
                // Zeros keep widths and heights aligned with the other lists when displayInfo is
                // missing.
                recommendItem.widths.add(0);
                recommendItem.heights.add(0);
            }
        }
        return maxRecentTimeMillis;
    }

    /**
     * Like sendShare, but through share_v2 with comma-joined send and ignore id strings. A
     * non-empty circleId wins. Otherwise targetUsers is sent only when non-null, so with neither
     * the request names no target.
     */
    public static RequestResult sendShareOrIgnoreV2(Context context, String imagesToSendStr, String imagesToIgnoreStr, List<User> targetUsers, String circleId, String content, int recommendType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imagesToSend", imagesToSendStr);
        params.put("imagesToIgnore", imagesToIgnoreStr);
        params.put("recommendType", String.valueOf(recommendType));
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        if (!TextUtils.isEmpty(circleId)) {
            params.put("circleId", circleId);
        } else if (targetUsers != null) {
            JSONObject users = new JSONObject();
            try {
                JSONArray usersArray = new JSONArray();
                for (User user : targetUsers) {
                    JSONObject userJSON = new JSONObject();
                    if (!TextUtils.isEmpty(user.getUserId())) {
                        userJSON.put("userId", user.getUserId());
                    }
                    if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                        userJSON.put("phoneNumber", user.getPhoneNumber());
                    }
                    if (!TextUtils.isEmpty(user.getPeopleId())) {
                        userJSON.put("peopleId", user.getPeopleId());
                    }
                    if (!TextUtils.isEmpty(user.getName())) {
                        userJSON.put("name", user.getName());
                    }
                    usersArray.put(userJSON);
                }
                users.put("users", usersArray);
                Log.d("FaceShareManager", "users: " + users.toString());
                params.put("targetUsers", users.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        JSONObject response = RequestUtils.postToXiaomi(context, "share_v2", params);
        return RequestResult.create(response);
    }

    /**
     * Returns one PhotoRecord per requested id, in request order. A record holds only its id when
     * the server lists no display info for it, and a failed request or missing map gives an empty
     * list. The ids go as JSON array text and must be numeric, since each is parsed with
     * Long.valueOf.
     */
    public static List<PhotoRecord> getDisplayInfo(Context context, List<String> imageIds) {
        List<PhotoRecord> photoRecords = new ArrayList<PhotoRecord>();
        Map<String, String> params = new HashMap<String, String>();
        JSONArray imageIdsJsonArray = new JSONArray();
        for (String imageId : imageIds) {
            imageIdsJsonArray.put(imageId);
        }
        params.put("imageIds", imageIdsJsonArray.toString());
        JSONObject response = RequestUtils.getFromXiaomi(context, "gallery/displayinfo", params);
        RequestResult requestResult = RequestResult.create(response);
        if (requestResult.isSuccessful()) {
            JSONObject data = requestResult.getData();
            if (data != null) {
                JSONObject displayInfoMap = data.optJSONObject("displayInfoMap");
                if (displayInfoMap != null) {
                    for (String imageId : imageIds) {
                        PhotoRecord photoRecord = new PhotoRecord();
                        photoRecord.setImgId(Long.valueOf(imageId));
                        JSONObject displayInfo = displayInfoMap.optJSONObject(imageId);
                        if (displayInfo != null) {
                            photoRecord.setWidth(displayInfo.optInt("width"));
                            photoRecord.setHeight(displayInfo.optInt("length"));
                            photoRecord.setDateTaken(displayInfo.optLong("dateTaken"));
                            photoRecord.setOrientation(displayInfo.optInt("orientation"));
                        }
                        photoRecords.add(photoRecord);
                    }
                }
            }
        }

        return photoRecords;
    }

    /**
     * Lists the ids of images from the given date, first page of up to 1000. Empty ids and any id
     * in excludeImageSet, which may be null, are left out. Returns null when the answer lacks data
     * or idList.
     */
    public static List<String> getAskerImagesByGivenDate(Context context, String date, Set<String> excludeImageSet) {
        final String SUB_URL = "images/date";
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(0));
        params.put("pageSize", String.valueOf(1000));
        params.put("date", date);
        JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        if (response != null) {
            JSONObject responseData = response.optJSONObject("data");
            if (responseData != null) {
                JSONArray idList = responseData.optJSONArray("idList");
                if (idList != null) {
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < idList.length(); i++) {
                        String serverId = idList.optString(i);
                        if (!TextUtils.isEmpty(serverId) && (excludeImageSet == null || !excludeImageSet.contains(serverId))) {
                            list.add(serverId);
                        }
                    }
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Fire and forget: the answer is ignored.
     */
    private static void prepareImagesByDate(final Context context) {
        final String SUB_URL = "images/date/prepare";
        RequestUtils.postToXiaomi(context, SUB_URL, null);
    }

    public enum CopyAnonymousDataStatus {
        INITIAL, RUNNING, FINISHED, FAILED, NO_NETWORK, TOO_MANY_LIAN, LIVENESS_DETECTION_CHANGED, NO_FACE
    }

    /**
     * Asks to copy the anonymous account's data, sending the stored anonymous password. Code 86070
     * gives LIVENESS_DETECTION_CHANGED, and an answer with data gives RUNNING. Anything else,
     * including no answer or a null context, gives FAILED.
     */
    public static CopyAnonymousDataStatus copy(Context context, boolean confirmOverwrite) {
        String anonyName = PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context);
        final String SUB_URL = String.format("anonymous/%s/copy", anonyName);
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("password", PreferenceHelper.AnonymousUserHelper.getAnonymousPwd(context));
            params.put("confirmOverwrite", String.valueOf(confirmOverwrite));
            JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, params);
            if (response != null) {
                int code = response.optInt("code");
                // The code is checked before data, so this status wins even when the answer also
                // holds data.
                if (code == 86070) {
                    return CopyAnonymousDataStatus.LIVENESS_DETECTION_CHANGED;
                }
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    return CopyAnonymousDataStatus.RUNNING;
                }
            }
        }
        return CopyAnonymousDataStatus.FAILED;
    }

    /**
     * putOpt leaves phoneNumber out when the contact has none, and a contact whose name cannot be
     * put still adds its object. Succeeds only when result is the text "ok".
     */
    public static boolean uploadContactsAnonymous(Context context, List<ContactHelper.KetaContact> contacts, boolean firstTime) {
        Log.d("FaceShareManager", "uploadContactsAnonymous");
        JSONArray contactArray = new JSONArray();
        for (ContactHelper.KetaContact item : contacts) {
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("phoneNumber", item.phone);
                obj.put("name", item.name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contactArray.put(obj);
        }

        String contactsStr = contactArray.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("contacts", contactsStr);
        params.put("firstTime", String.valueOf(firstTime));
        String url = String.format("%s/contacts", PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(context));
        JSONObject resultJSON = RequestUtils.postToXiaomiAnonymously(context, url, params);
        if (resultJSON != null) {
            String result = resultJSON.optString("result");
            if ("ok".equals(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers an anonymous user and stores the returned id and password through the application
     * context. Both must be non-empty; otherwise nothing is stored and false is returned.
     */
    public static boolean anonymousRegist(Context context) {
        JSONObject resultJSON = RequestUtils.postToXiaomiAnonymously(context, "register", null, null, null);
        RequestResult requestResult = RequestResult.create(resultJSON);
        if (requestResult.isSuccessful() && requestResult.getData() != null) {
            String anonymousUserId = requestResult.getData().optString("anonymousUserId");
            String password = requestResult.getData().optString("password");
            if (!TextUtils.isEmpty(anonymousUserId) && !TextUtils.isEmpty(password)) {
                PreferenceHelper.AnonymousUserHelper.setAnonymousUserName(GalleryAppImpl.sGetAndroidContext(), anonymousUserId);
                PreferenceHelper.AnonymousUserHelper.setAnonymousPwd(GalleryAppImpl.sGetAndroidContext(), password);
                return true;
            }
        }
        return false;
    }

    /**
     * The push registration id and device id are bound with the fixed type "Android".
     */
    public static RequestResult registerPush(Context context, String regId, String deviceId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("type", "Android");
        params.put("deviceId", deviceId);
        JSONObject response = RequestUtils.postToXiaomi(context, "push/bind", params);
        return RequestResult.create(response);
    }

    /**
     * Gson builds the record from the whole data object, which is returned only when both its
     * image list and its people content list are present.
     */
    public static OldDaysRecord getDayOfLastYearRecords(Context context, String date) {
        String SUB_URL = String.format("dayoflastyear/date/%s/records", date);
        JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        RequestResult result = RequestResult.create(response);
        if (result.isSuccessful()) {
            JSONObject data = result.getData();
            if (data != null) {
                OldDaysRecord record = new Gson().fromJson(data.toString(), OldDaysRecord.class);
                if (record.getImageList() != null && record.getPeopleContentList() != null) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * The friend id goes into the path and the config as JSON text; the result is true only for
     * result "ok".
     */
    public static boolean updateUserConfig(Context context, long friendUserId, UserConfig config) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("configJson", config.toJson());
        final String SUB_URL = String.format("friend/%s/config", String.valueOf(friendUserId));
        JSONObject response = RequestUtils.postToXiaomi(context, SUB_URL, params);
        if (response != null) {
            String result = response.optString("result");
            if ("ok".equals(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pages through user config changes, 50 per page, attaching each config to its stored friend
     * record; configs of friends missing from the database are skipped. Returns false when
     * offline, or when a page gets no answer, and then stores nothing. A non-zero code or a JSON
     * error ends paging but still saves what was collected. The token is stored only when every
     * save succeeded, so a failed save repeats the same pages next time.
     */
    public static boolean syncUserConfigsFromCloud(Context context) {
        if (BrandUtils.isOnline(context)) {
            Account account = BrandUtils.getXiaomiAccount();
            String syncToken = PreferenceHelper.UserConfigsSyncTokenHelper.getSyncToken(context, account.name);

            ArrayList<FriendsInfoRecord> newRecords = new ArrayList<FriendsInfoRecord>();
            while (true) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("syncToken", syncToken);
                params.put("limit", String.valueOf(50));

                JSONObject json = RequestUtils.getFromXiaomi(context, "configs", params);
                if (json == null) {
                    Log.w("FaceShareManager", "json null");
                    return false;
                }
                int code = 0;
                try {
                    code = json.getInt("code");
                    // A non-zero code ends paging with the token of the last good page, and the
                    // records gathered so far are still saved below.
                    if (code != 0) {
                        break;
                    }
                    JSONObject data = json.getJSONObject("data");
                    if (data != null && data.has("records")) {
                        JSONArray resultRecords = data.getJSONArray("records");
                        if (resultRecords != null) {
                            for (int i = 0; i < resultRecords.length(); i++) {
                                JSONObject item = resultRecords.getJSONObject(i);
                                long friendUserId = item.getLong("id");
                                String contentJsonStr = item.getString("contentJson");
                                JSONObject contentJson = new JSONObject(contentJsonStr);
                                UserConfig config = UserConfig.fromJson(contentJson);
                                FriendsInfoRecord friendsInfo = FaceShareHelper.getFriendsInfoFromDB(context, String.valueOf(friendUserId));
                                // A config for an unknown friend is logged and dropped; it is not
                                // fetched again unless the token is reset.
                                if (friendsInfo == null) {
                                    Log.w("FaceShareManager", "friend is not in db, friendUserId: " + friendUserId);
                                } else {
                                    friendsInfo.setUserConfig(config);
                                    newRecords.add(friendsInfo);
                                }
                            }
                        }
                    }
                    // The token is taken after the page's records are collected, so it is the one
                    // stored at the end only if this whole page was read.
                    syncToken = data.getString("syncToken");
                    if (data.getBoolean("hasMore")) {
                        continue;
                    } else {
                        break;
                    }
                } catch (JSONException e) {
                    Log.d("FaceShareManager", "JSONException", e);
                    // A JSONException ends paging like a non-zero code.
                    break;
                }
            }

            // Saving stops at the first failure; records saved before it stay in the database even
            // though the token is not advanced.
            boolean suc = true;
            for (FriendsInfoRecord record : newRecords) {
                boolean result = FaceShareHelper.saveFriendsInfoToDb(context, record);
                if (!result) {
                    suc = false;
                    Log.e("FaceShareManager", "save friendsInfoRecord failed! userId: " + record.userId);
                    break;
                }
            }

            if (suc) {
                PreferenceHelper.UserConfigsSyncTokenHelper.setSyncToken(context, account.name, syncToken);
            }
            return suc;
        }

        return false;
    }

    public static RequestResult withdrawCircleDetail(Context context, long circleId, long shareId) {
        final String SUB_URL = String.format("circle/%s/detail/%s", circleId, shareId);
        JSONObject resp = RequestUtils.deleteAtXiaomi(context, SUB_URL, null);
        return RequestResult.create(resp);
    }

    public static String addCollectionToCircle(Context context, long circleId, long imageId, String faceFeature) {
        final String SUB_URL = String.format("circle/%s/collection", String.valueOf(circleId));
        Map<String, String> params = new HashMap<String, String>();
        params.put("imgId", String.valueOf(imageId));
        params.put("faceFeature", faceFeature);
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, params);
        RequestResult result = RequestResult.create(resp);
        if (result != null && result.isSuccessful()) {
            JSONObject data = result.getData();
            if (data != null) {
                return data.optString("collectId");
            }
        }
        return null;
    }

    public static RequestResult removeCircleCollect(Context context, long circleId, long collectId) {
        final String SUB_URL = String.format("circle/%d/collection/%d", circleId, collectId);
        JSONObject resp = RequestUtils.deleteAtXiaomi(context, SUB_URL, null);
        return RequestResult.create(resp);
    }

    public static RequestResult contributeToCollect(Context context, long circleId, long collectId, boolean statusOn) {
        final String SUB_URL = String.format("circle/%d/collection/%d/contribution", circleId, collectId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", statusOn ? "accept" : "reject");
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, params);
        return RequestResult.create(resp);
    }

    /**
     * Polls a face search every DELAY_MILLIS on its own HandlerThread. startTask must be called
     * before stopTask, and listener callbacks run on that worker thread, not the main thread. Each
     * poll fetches and stores the scan result. While it is unfinished, progress is reported and
     * the next poll scheduled; once finished, the result is delivered once and the thread stopped.
     */
    public static class FaceSearchingGetter {
        private static final String TAG = "FaceSearchingGetter";
        public static final int DELAY_MILLIS = 1000;
        private static final int MSG_GET_SEARCHING_INFORMATION = 1;
        private HandlerThread mThread;
        private WorkHandler mHandler;
        private long mScanId;
        private FaceSearchingListener mFaceSearchingListener;
        private ActSendRecord mActSendRecord;

        public interface FaceSearchingListener {
            void onProgressChanged(int progress);
            void onSearchingFinished(ActSendRecommendImageListInfo searchResult);
        }

        /**
         * actSendRecord receives each poll's status and raw result, so it is changed and saved
         * while the task runs.
         */
        public FaceSearchingGetter(long scanId, FaceSearchingListener listener, ActSendRecord actSendRecord) {
            mScanId = scanId;
            mFaceSearchingListener = listener;
            mActSendRecord = actSendRecord;
        }

        /**
         * The first poll is queued at once; each later one is scheduled by the previous poll.
         */
        public void startTask() {
            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new WorkHandler(mThread.getLooper());
            mHandler.sendEmptyMessage(MSG_GET_SEARCHING_INFORMATION);
        }

        /**
         * quitSafely ends the looper after messages already due, and removing callbacks also drops
         * the scheduled poll.
         */
        public void stopTask() {
            mThread.quitSafely();
            mHandler.removeCallbacksAndMessages(null);
        }

        private class WorkHandler extends Handler {

            WorkHandler(Looper l) {
                super(l);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GET_SEARCHING_INFORMATION:
                        // poll until the search is done, reporting progress meanwhile
                        ActSendRecommendImageListInfo searchResult = getSearchingInfo();
                        if (searchResult == null) {
                            if (mFaceSearchingListener != null) {
                                int progress = getActSendSearchingProgress(GalleryAppImpl.sGetAndroidContext(), mScanId);
                                mFaceSearchingListener.onProgressChanged(progress);
                            }
                            // Progress is fetched with a separate request on every unfinished
                            // poll, and the next poll follows DELAY_MILLIS later.
                            mHandler.sendEmptyMessageDelayed(MSG_GET_SEARCHING_INFORMATION, DELAY_MILLIS);
                        } else {
                            if (mFaceSearchingListener != null) {
                                mFaceSearchingListener.onSearchingFinished(searchResult);
                            }
                            stopTask();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * A result counts as finished only when its status is Searched or SearchedWithError; any
         * other status, or no result, returns null so polling continues.
         */
        private ActSendRecommendImageListInfo getSearchingInfo() {
            ActSendRecommendImageListInfo actSendRecommendImageListInfo = FaceShareManager.getScanFace(GalleryAppImpl.sGetAndroidContext(), mScanId, mActSendRecord);
            return (actSendRecommendImageListInfo != null && (actSendRecommendImageListInfo.searchStatus.equals("Searched")||actSendRecommendImageListInfo.searchStatus.equals("SearchedWithError"))) ? actSendRecommendImageListInfo : null;
        }
    }

    public static class ActSendRecommendImageListInfo {
        public String searchStatus;
        public FaceShareHelper.RecommendImageListInfo mustAndMaybeRecommendImageListInfo;
        public ArrayList<FaceShareHelper.RecommendImageListInfo> perhapsRecommendImageListInfo;
    }

    /**
     * Reads the scan's record, writes its status and its raw JSON as UTF-8 bytes into
     * actSendRecord, saves the record, and returns the info of the latest stored act send record.
     * Returns null when actSendRecord is null, when the answer lacks a record, or when nothing is
     * stored. syncToken is always sent empty, so each call reads from the first page.
     */
    public static FaceShareManager.ActSendRecommendImageListInfo getScanFace(Context context, long scanId, ActSendRecord actSendRecord) {
        Log.d("FaceShareManager", "getScanFace");
        final String SUB_URL = String.format("scanface/%s", String.valueOf(scanId));
        Map<String, String> params = new HashMap<String, String>();
        params.put("syncToken", "");
        params.put("limit", "1000");
        JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        if (response != null) {
            JSONObject responseData = response.optJSONObject("data");
            if (responseData != null) {
                JSONObject record = responseData.optJSONObject("record");
                if (record != null) {
                    if (actSendRecord != null) {
                        Log.d("dberrorbug", "actSendRecord not null");
                        actSendRecord.status = record.optString("status");
                        // The stored bytes are the record's full JSON text, which the saved record
                        // is later turned back into from the database.
                        actSendRecord.matchedImageBytes = record.toString().getBytes(StandardCharsets.UTF_8);
                        FaceShareHelper.saveActSendRecordToDb(context, actSendRecord);
                        if (FaceShareHelper.getLatestActSendRecord(context) != null) {
                            Log.d("dberrorbug", "FaceShareHelper.getLatestActSendRecord(context) not null: " + actSendRecord.status);
                            return FaceShareHelper.getLatestActSendRecord(context).actSendRecommendImageListInfo;
                        } else {
                            Log.d("dberrorbug", "FaceShareHelper.getLatestActSendRecord(context) null: " + actSendRecord.status + "       matchedImage: " + record.toString());
                        }
                    } else {
                        Log.d("dberrorbug", "actSendRecord null");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Any failure, including no answer or a missing field, gives -1.
     */
    public static int getActSendSearchingProgress(Context context, long scanId) {
        final String SUB_URL = String.format("scanface/%s/progress/count", String.valueOf(scanId));
        JSONObject json = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        int progress = -1;
        JSONObject data = null;
        try {
            data = json.getJSONObject("data");
            progress = data.getInt("result");
        } catch (Exception e) {
            Log.e("FaceShareManager", "getActSendSearchingProgress json = " + json);
        }
        return progress;
    }

    /**
     * Parses bestRecommends into first and otherRecommends into second, either becoming an empty
     * list when absent. showIgnored is sent as the text true or false.
     */
    public static AskImageRecommendResult fetchAskImageRecommends(Context context, String targetUserId, boolean isShowIgnored) {
        final String SUB_URL = String.format("askers/%s/classifiedImages", targetUserId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("showIgnored", String.valueOf(isShowIgnored));
        JSONObject response = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        if (response != null) {
            JSONObject responseData = response.optJSONObject("data");
            if (responseData != null) {
                List<FaceShareHelper.RecommendImageListInfo> faceRecommendsBestMatch = parseAskImageRecommends(responseData.optJSONArray("bestRecommends"));
                List<FaceShareHelper.RecommendImageListInfo> faceRecommendsMatch = parseAskImageRecommends(responseData.optJSONArray("otherRecommends"));
                return new AskImageRecommendResult(faceRecommendsBestMatch, faceRecommendsMatch);
            }
        }
        return null;
    }

    /**
     * Pages through friend changes, stores them, syncs user configs, and returns every friend
     * record from the database. Returns null when no account is signed in, and an empty list for a
     * null context. A record is saved when it is new locally or the stored one is not a friend.
     * When the server rejects the token as invalid, the token is cleared and the loop ends, so the
     * next call starts a full sync.
     */
    public static List<FriendsInfoRecord> getAllFriendsInfo(Context context) {
        Account account = BrandUtils.getXiaomiAccount();
        if (account == null) return null;
        Log.d("FaceShareManager", "getAllFriendsInfo()");
        if (context != null) {
            String accountName = account.name;
            Map<String, String> paramMap = new HashMap<String, String>();
            boolean hasMore = false;
            do {
                hasMore = false;
                // Read again on every pass because the previous pass stored the newer token.
                String syncToken = PreferenceHelper.SyncFriendsPreferenceHelper.getFriendSyncToken(context, accountName);
                paramMap.put("syncToken", syncToken);
                paramMap.put("limit", "1000");
                JSONObject resp = RequestUtils.getFromXiaomi(context, "friends/info", paramMap);
                RequestResult requestResult = RequestResult.create(resp);
                if (requestResult.isSuccessful()) {
                    JSONObject data = requestResult.getData();
                    if (data == null) {
                        // continue jumps to the hasMore test, so a page without data ends the loop.
                        continue;
                    }

                    hasMore = data.optBoolean("hasMore");

                    try {
                        // The whole syncToken object is stored as text. An empty syncExtraInfo, or
                        // a missing token or field, ends paging without storing it and without
                        // reading that page's records.
                        JSONObject syncTokenJSON = data.getJSONObject("syncToken");
                        if (syncTokenJSON != null) {
                            if (TextUtils.isEmpty(syncTokenJSON.getString("syncExtraInfo"))) {
                                Log.e("FaceShareManager", "getAllFriendsInfo() syncToken error");
                                break;
                            }
                            PreferenceHelper.SyncFriendsPreferenceHelper.setFriendSyncToken(context, accountName, syncTokenJSON.toString());
                        }
                    } catch (JSONException e) {
                        Log.e("FaceShareManager", "result no syncToken:" + requestResult);
                        break;
                    }

                    JSONArray records = data.optJSONArray("records");
                    if (records != null) {
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject item = records.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            long friendUserId = item.optLong("id");
                            String type = item.optString("type");
                            String status = item.optString("status");
                            String eTag = item.optString("eTag");
                            String contentJson = item.optString("contentJson");
                            try {
                                JSONObject content = new JSONObject(contentJson);
                                if (content != null) {
                                    int newImgCount = content.optInt("newImgCount");
                                    long modifyTime = content.optLong("friendModifyTime");
                                    boolean knownByFriend = content.optBoolean("knownByFriend");
                                    boolean knowFriend = content.optBoolean("knowFriend");
                                    long dialogId = content.optLong("dialogId");
                                    FriendsInfoRecord friendInfo = new FriendsInfoRecord();
                                    friendInfo.userId = friendUserId;
                                    friendInfo.newImgCount = newImgCount;
                                    friendInfo.type = type;
                                    friendInfo.modifyTime = modifyTime;
                                    friendInfo.knownByFriend = knownByFriend;
                                    friendInfo.knowFriend = knowFriend;
                                    friendInfo.eTag = eTag;
                                    friendInfo.status = status;
                                    friendInfo.dialogId = dialogId;
                                    // records already stored as friends are kept as they are
                                    FriendsInfoRecord friendInfoInDb = FaceShareHelper.getFriendsInfoFromDB(context, String.valueOf(friendUserId));
                                    // A friend missing locally is saved outright; a stored friend
                                    // is kept as it is.
                                    if (friendInfoInDb == null) {
                                        FaceShareHelper.saveFriendsInfoToDb(context, friendInfo);
                                    } else {
                                        if (!friendInfoInDb.isFriend()) {
                                            FaceShareHelper.saveFriendsInfoToDb(context, friendInfo);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                Log.e("FaceShareManager", "catch JSONException()", e);
                            }

                        }
                    }

                } else if (requestResult.isParamInvalid()) {
                    //当增量更新失效时，全量更新
                    PreferenceHelper.SyncFriendsPreferenceHelper.setFriendSyncToken(context, accountName, "");
                }
            } while (hasMore);
            // Configs are synced after the friend records are stored, because they attach only to
            // records already in the database.
            syncUserConfigsFromCloud(context);
            return FaceShareHelper.getAllFriendsInfoFromDb(context);
        }
        return new ArrayList<FriendsInfoRecord>();
    }

    /**
     * 上传手机通讯录
     *
     * @param firstTime 是否首次上传
     */
    public static boolean uploadContacts(Context context, List<ContactHelper.KetaContact> contacts, boolean firstTime) {
        // Builds the same contact JSON as uploadContactsAnonymous and posts it for the signed-in
        // account; true only for result "ok", false for a null context.
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            JSONArray contactArray = new JSONArray();
            for (ContactHelper.KetaContact item : contacts) {
                JSONObject obj = new JSONObject();
                try {
                    obj.putOpt("phoneNumber", item.phone);
                    obj.put("name", item.name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                contactArray.put(obj);
            }

            String contactsStr = contactArray.toString();
            params.put("contacts", contactsStr);
            params.put("firstTime", String.valueOf(firstTime));
            JSONObject response = RequestUtils.postToXiaomi(context, "contacts", params);
            if (response != null) {
                String result = response.optString("result");
                if ("ok".equals(result)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the answer has a data object, whatever it holds.
     */
    public static boolean refreshFriendsInfo(Context context, String friendUserId) {
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("friend", friendUserId);
            JSONObject response = RequestUtils.postToXiaomi(context, "friends/info/count", params);
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The member ids are sent comma-joined; removeCircleMember uses the same path with DELETE.
     */
    public static RequestResult addCircleMember(Context context, String circleId, List<String> userIds) {
        final String SUB_URL = String.format("circle/%s/member", circleId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("members", TextUtils.join(",", userIds));

        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, params);
        return RequestResult.create(resp);
    }

    public static RequestResult removeCircleMember(Context context, String circleId, List<String> userIds) {
        final String SUB_URL = String.format("circle/%s/member", circleId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("members", TextUtils.join(",", userIds));

        JSONObject resp = RequestUtils.deleteAtXiaomi(context, SUB_URL, params);
        return RequestResult.create(resp);
    }

    /**
     * Leaving is a DELETE on the circle's own path with no parameters.
     */
    public static RequestResult quitCircle(Context context, String circleId) {
        final String SUB_URL = String.format("circle/%s", circleId);
        JSONObject resp = RequestUtils.deleteAtXiaomi(context, SUB_URL, null);
        return RequestResult.create(resp);
    }

    /**
     * circleId and shareId are sent only when non-empty, while replyTo is always sent, so 0 goes
     * out as "0".
     */
    public static RequestResult postShareComment(Context context, int commentType, String content, long replyTo, String circleId, String shareId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentType", String.valueOf(commentType));
        params.put("content", content);
        params.put("replyTo", String.valueOf(replyTo));
        if (!TextUtils.isEmpty(circleId)) {
            params.put("circleId", circleId);
        }
        if (!TextUtils.isEmpty(shareId)) {
            params.put("shareId", shareId);
        }
        JSONObject response = RequestUtils.postToXiaomi(context, "shareComment_v2", params);
        return RequestResult.create(response);
    }

    /**
     * Reconciles each share's comments with the local table by count. A share with no local
     * comments is stored with all of them marked read. Otherwise the local read count is carried
     * over, and the share's rows are replaced when the totals differ. Example: 3 local rows, 2 of
     * them read, against 5 on the server give readCount 2 and a delete-and-insert of 5. A failed
     * request returns an empty list.
     */
    public static List<ShareRecord.ShareComment> getShareCommentsFromCloud(Context context, long circleId) {
        List<ShareRecord.ShareComment> shareComments = new ArrayList<ShareRecord.ShareComment>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", String.valueOf(circleId));
        JSONObject response = RequestUtils.getFromXiaomi(context, "allShareComments", params);
        RequestResult requestResult = RequestResult.create(response);
        if (requestResult.isSuccessful()) {
            shareComments = ShareRecord.ShareComment.buildFromJson(circleId, requestResult.getData());
            for (ShareRecord.ShareComment shareComment : shareComments) {
                int commentCount = getCommentsCountFromDB(context, circleId, shareComment.getShareId());
                // Comments of a share never seen locally are marked read, so a first sync does not
                // show them as unread.
                if (commentCount == 0) {
                    shareComment.setAllRead();
                    insertShareCommentToDB(context, shareComment);
                } else {
                    // The read count is carried over only when positive, and before the replace
                    // below, so it is kept across the replacement.
                    int readCount = getCommentsReadCountFromDB(context, circleId, shareComment.getShareId());
                    if (readCount > 0) {
                        shareComment.setReadCount(readCount);
                    }
                    if (shareComment.getTotalCount() != commentCount) {
                        deleteAndInsertShareCommentToDB(context, shareComment);
                    }
                }
            }
        }
        return shareComments;
    }

    /**
     * Counts the share's rows with read equal to 1.
     */
    private static int getCommentsReadCountFromDB(Context context, long circleId, long shareId) {
        String selection = "circleId=? AND shareId=? AND read=?";
        String args[] = {String.valueOf(circleId), String.valueOf(shareId), String.valueOf(1)};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DatabaseHelper.Tables.Comment.CONTENT_URI,
                    null,
                    selection,
                    args,
                    null);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts every stored row of the share, read or not, for comparison with the server total.
     */
    private static int getCommentsCountFromDB(Context context, long circleId, long shareId) {
        String selection = "circleId=? AND shareId=?";
        String args[] = {String.valueOf(circleId), String.valueOf(shareId)};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DatabaseHelper.Tables.Comment.CONTENT_URI,
                    null,
                    selection,
                    args,
                    null);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Groups the comments of the circle's latest queryLimit shares by share id, each group in time
     * order. The groups come out in HashMap order, not sorted by share. The ids and limit are
     * formatted into the selection text instead of being bound as arguments.
     */
    public static List<ShareRecord.ShareComment> getShareCommentsFromDB(Context context, long circleId, int queryLimit) {
        List<CommentRecord> comments = new ArrayList<CommentRecord>();
        List<ShareRecord.ShareComment> shareComments = new ArrayList<ShareRecord.ShareComment>();
        Map<Long, List<CommentRecord>> map = new HashMap<Long, List<CommentRecord>>();
        // comments of the circle's latest queryLimit shares
        String selection = String.format("circleId=%s and shareId in (SELECT shareId FROM shareRecord WHERE circleId=%s ORDER BY modifyTime DESC limit %d)", String.valueOf(circleId), String.valueOf(circleId), queryLimit);
        String order = "time";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The selection already holds every value, so no argument array is passed.
            cursor = resolver.query(DatabaseHelper.Tables.Comment.CONTENT_URI,
                    null,
                    selection,
                    null,
                    order);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                CommentRecord comment = DatabaseHelper.createFromCursor(cursor, CommentRecord.class);
                comments.add(comment);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A comment whose share id is new starts a group; later ones join it, keeping the cursor's
        // time order.
        for (CommentRecord commentRecord : comments) {
            long shareId = commentRecord.getShareId();
            if (map.containsKey(shareId)) {
                map.get(shareId).add(commentRecord);
            } else {
                List<CommentRecord> commentRecords = new ArrayList<CommentRecord>();
                commentRecords.add(commentRecord);
                map.put(shareId, commentRecords);
            }
        }
        for (Map.Entry<Long, List<CommentRecord>> entry : map.entrySet()) {
            shareComments.add(new ShareRecord.ShareComment(circleId, entry.getKey(), entry.getValue()));
        }
        return shareComments;
    }

    /**
     * Builds a ShareComment even when no rows match, then with an empty list.
     */
    public static ShareRecord.ShareComment getShareCommentFromDB(Context context, long circleId, long shareId) {
        List<CommentRecord> comments = new ArrayList<CommentRecord>();
        String selection = "circleId=? AND shareId=?";
        String args[] = {String.valueOf(circleId), String.valueOf(shareId)};
        String order = "time";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DatabaseHelper.Tables.Comment.CONTENT_URI,
                    null,
                    selection,
                    args,
                    order);
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                CommentRecord comment = DatabaseHelper.createFromCursor(cursor, CommentRecord.class);
                comments.add(comment);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ShareRecord.ShareComment(circleId, shareId, comments);
    }

    /**
     * Inserts only when the delete removed at least one row; otherwise it returns false and leaves
     * the table unchanged.
     */
    public static boolean deleteAndInsertShareCommentToDB(Context context, ShareRecord.ShareComment shareComment) {
        boolean suc = true;
        suc &= deleteCommentsFromDB(context, shareComment.getCircleId(), shareComment.getShareId()) > 0;

        if (suc) {
            insertShareCommentToDB(context, shareComment);
        }
        return suc;
    }

    /**
     * Inserts every comment of the share in one bulk call.
     */
    private static boolean insertShareCommentToDB(Context context, ShareRecord.ShareComment shareComment) {
        return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.Comment.CONTENT_URI, shareComment.getAllComments());
    }

    /**
     * Updates row by row and stops at the first failure; rows updated before it stay updated.
     */
    public static boolean updateShareCommentToDB(Context context, ShareRecord.ShareComment shareComment) {
        boolean suc = true;
        for (CommentRecord r : shareComment.getAllComments()) {
            boolean result = updateCommentRecordToDB(context, r);
            suc &= result;
            if (!suc) {
                break;
            }
        }
        return suc;
    }

    /**
     * Addresses the row by appending its database id to the content URI; no matching row gives
     * false.
     */
    private static boolean updateCommentRecordToDB(Context context, CommentRecord record) {
        Uri uri = Uri.withAppendedPath(DatabaseHelper.Tables.Comment.CONTENT_URI, String.valueOf(record.getDbId()));
        int row = context.getContentResolver().update(uri, record.toContentValues(), null, null);
        return row > 0;
    }

    /**
     * Returns the number of rows removed, which deleteAndInsertShareCommentToDB uses to decide
     * whether to insert.
     */
    private static int deleteCommentsFromDB(Context context, long circleId, long shareId) {
        String selection = "circleId=? AND shareId=?";
        String args[] = {String.valueOf(circleId), String.valueOf(shareId)};
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(DatabaseHelper.Tables.Comment.CONTENT_URI, selection, args);
    }

    /**
     * Fetches pushes, keeps the local read state, replaces the stored notifications with the
     * fetched ones, and returns the supported types sorted and then reversed, so in descending
     * natural order. Without an answer the stored notifications are left alone and an empty list
     * is returned.
     */
    public static List<FaceShareHelper.KetaNotification> fetchPushNotifications(Context context) {
        List<FaceShareHelper.KetaNotification> notifications = new ArrayList<FaceShareHelper.KetaNotification>();
        HashMap<Long, FaceShareHelper.KetaNotification> notificationsInDBs = FaceShareHelper.getAllNotifications();
        JSONObject response = RequestUtils.getFromXiaomi(context, "push", null);
        if (response != null) {
            JSONObject responseData = response.optJSONObject("data");
            if (responseData != null) {
                JSONArray result = responseData.optJSONArray("result");
                if (result != null) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject push = result.optJSONObject(i);
                        FaceShareHelper.KetaNotification item = parseKetaNotification(context, push);
                        if (item != null) {
                            // keep the local read state and sync it to the server
                            if (notificationsInDBs.containsKey(item.pushId)) {
                                FaceShareHelper.KetaNotification notificationInDB = notificationsInDBs.get(item.pushId);
                                if (notificationInDB.isHasRead() && !item.isHasRead()) {
                                    // A read task is queued once per push id; an existing task is
                                    // not replaced.
                                    if (CloudTaskManager.getInstance().getReadNotificationTask(String.valueOf(item.pushId)) == null) {
                                        ReadNotificationTask readNotificationTask = new ReadNotificationTask(String.valueOf(item.pushId));
                                        CloudTaskManager.getInstance().addReadNotificationTask(String.valueOf(item.pushId), readNotificationTask);
                                    }
                                    item.setRead();
                                }
                            }
                            notifications.add(item);
                        }
                    }
                    // The stored count only grows here; a smaller fetch leaves it unchanged.
                    if (notifications.size() > getNotificationNumber(context)) {
                        setNotificationNumber(context, notifications.size());
                    }
                    // Clearing before saving means notifications missing from this answer
                    // disappear locally.
                    FaceShareHelper.clearNotifications();
                    FaceShareHelper.saveNotifications(notifications);
                }
            }
        }
        // Filtering runs after saving, so the stored notifications include unsupported types as
        // well.
        notifications = filterSupportedNotifications(notifications);
        Collections.sort(notifications);
        Collections.reverse(notifications);
        return notifications;
    }

    public static RequestResult clearPushCommands(Context context) {
        JSONObject resp = RequestUtils.deleteAtXiaomi(context, "push", null);
        return RequestResult.create(resp);
    }

    /**
     * Keeps only notifications whose type is one of the int constants of PushCommandType.
     */
    public static ArrayList<FaceShareHelper.KetaNotification> filterSupportedNotifications(List<FaceShareHelper.KetaNotification> notifications) {
        ArrayList<FaceShareHelper.KetaNotification> filteredNotifications = new ArrayList<FaceShareHelper.KetaNotification>();
        for (FaceShareHelper.KetaNotification notification : notifications) {
            if (PushCommandType.sAllSupportedType.contains(notification.type)) {
                filteredNotifications.add(notification);
            }
        }
        return filteredNotifications;
    }

    /**
     * Returns the event built from the answer's data, or null after logging a failed result.
     */
    public static PhotoEventRecord createEvent(Context context, String circleId, String eventName, String description, long eventTime) {
        final String SUB_URL = String.format("circle/%s/event", circleId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventName", eventName);
        params.put("description", description);
        params.put("eventTime", String.valueOf(eventTime));
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, params);
        RequestResult requestResult = RequestResult.create(resp);
        PhotoEventRecord record = null;
        if (requestResult.isSuccessful()) {
            record = PhotoEventRecord.createFromJson(requestResult.getData());
        } else {
            Log.d("FaceShareManager", requestResult.toString());
        }
        return record;
    }

    /**
     * The code goes into the path. Returns null unless the request succeeds and data holds
     * secretInfo, which Gson maps onto SecretInfo.
     */
    public static SecretInfo verifySecretCode(Context context, String code) {
        SecretInfo info = null;
        final String SUB_URL = String.format("code/%s/verify", code);
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, null);
        RequestResult requestResult = RequestResult.create(resp);
        if (requestResult.isSuccessful()) {
            JSONObject data = requestResult.getData();
            if (data != null) {
                JSONObject secretInfo = data.optJSONObject("secretInfo");
                if (secretInfo != null) {
                    info = new Gson().fromJson(secretInfo.toString(), SecretInfo.class);
                }
            }
        }
        return info;
    }

    /**
     * Mapped by Gson from the server's secretInfo; type holds one of the TYPE_ texts below.
     */
    public static final class SecretInfo {
        public static final String TYPE_EVENT_SHARE = "EventShare";
        public static final String TYPE_NEW_FACE_SHARE = "NewFaceShare";
        public static final String TYPE_ASK_IMAGE = "AskImage";
        public static final String TYPE_INVITE = "Invite";
        public static final String TYPE_DIRECT_JOIN_CIRCLE = "DirectJoinCircle";
        public static final String TYPE_INVITE_TO_JOIN_CIRCLE = "InviteToJoinCircle";
        public static final String TYPE_NEW_IMAGE_TO_JOIN_CIRCLE = "NewImageToJoinCircle";
        public static final String TYPE_NEW_GROUP_IMAGE_TO_JOIN_CIRCLE = "NewGroupImageToJoinCircle";
        public static final String TYPE_SCAN_FACE_TO_JOIN_CIRCLE = "ScanFaceToJoinCircle";
        public static final String TYPE_SCAN_FACE_SHARE = "ScanFaceShare";
        public static final String TYPE_EVENT_TO_JOIN_CIRCLE = "EventToJoinCircle";
        public static final String TYPE_LAST_YEAR_JOIN_CIRCLE = "LastYearJoinCircle";

        @SerializedName("type")
        public String type;
        @SerializedName("creator")
        public int creator;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("eventShare")
        public EventShare eventShare;
        @SerializedName("inviteToJoinCircleInfo")
        public InviteToJoinCircleInfo inviteToJoinCircleInfo;

        /**
         * Returns null instead of 0 when there is no event share or its circle id is unset;
         * getInviteToJoinCircleId works the same way.
         */
        public Long getEventShareCircleId() {
            return eventShare != null && eventShare.circleId != 0 ? eventShare.circleId : null;
        }

        public Long getInviteToJoinCircleId() {
            return inviteToJoinCircleInfo != null && inviteToJoinCircleInfo.circleId != 0 ? inviteToJoinCircleInfo.circleId : null;
        }

        public static final class InviteToJoinCircleInfo {
            public long circleId;
        }

        public static final class EventShare {
            public long circleId;
            public long eventId;
        }
    }

    /**
     * Int codes of push types as they arrive in a push's type value.
     */
    public static final class PushCommandType {
        public static final int ACK_NOTIFICATION = 34;
        public static final int AUTO_SEND_READY = 35;
        public static final int CIRCLE_UPDATE = 33;
        public static final int DAYOFLASTYEARUPDATE = 31;
        public static final int SEND_IMG_UPDATED_V2 = 32;
        public static final int askImages = 19;
        public static final int askeeImgUpdated = 22;
        public static final int askeeWillSendYourImagesLater = 29;
        public static final int comment = 10;
        public static final int connectFriendRequest = 20;
        public static final int emotion = 11;
        public static final int friendAccept = 16;
        public static final int friendHasNoImage = 27;
        public static final int friendRequest = 15;
        public static final int imgFromFriend = 5;
        public static final int memberRemoved = 25;
        public static final int newFriendImages = 26;
        public static final int receivedComputeResult = 21;
        public static final int sendImgUpdated = 24;
        public static Set<Integer> sAllSupportedType = new HashSet<Integer>();

        // every int constant declared above is a supported type
        static {
            // Static initializers run in text order, so sAllSupportedType already holds its set
            // here. Moving this block above that field would make add throw NullPointerException.
            // The set field itself is not an int, so only the code constants are added.
            Field[] fields = PushCommandType.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getType().equals(int.class)) {
                    try {
                        int type = field.getInt(null);
                        sAllSupportedType.add(type);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The constant names are sent as the type parameter, so renaming one changes the request.
     */
    private enum ShareLinkType {
        Invite, AskImage, DirectJoinCircle, NewImageToJoinCircle, NewGroupImageToJoinCircle, ScanFaceToJoinCircle, EventToJoinCircle, LastYearJoinCircle
    }

    /**
     * Circle and event ids go into the path; the image ids are wrapped as {"imageIds":[...]} text
     * like in sendShare.
     */
    public static RequestResult insertImgsToEvent(Context context, String circleId, String eventId, List<String> imageServerIds, boolean isCreateEvent) {
        final String SUB_URL = String.format("circle/%s/event/%s/share", circleId, eventId);
        Map<String, String> params = new HashMap<String, String>();
        JSONObject imageIds = new JSONObject();
        try {
            JSONArray imageIdArray = new JSONArray();
            for (String imageId : imageServerIds) {
                imageIdArray.put(imageId);
            }
            imageIds.put("imageIds", imageIdArray);
        } catch (JSONException e2) {
            Log.e("FaceShareManager", "JSONException", e2);
        }
        params.put("imageIds", imageIds.toString());
        params.put("isCreateEvent", String.valueOf(isCreateEvent));
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, params);
        return RequestResult.create(resp);
    }

    /**
     * Null when the request fails or result is not a boolean; otherwise its value.
     */
    public static Boolean getCloudImageStatus(Context context) {
        Boolean status = null;
        JSONObject resp = RequestUtils.getFromXiaomi(context, "cloudimage/status", null);
        RequestResult requestResult = RequestResult.create(resp);
        if (requestResult.isSuccessful()) {
            try {
                status = requestResult.getData().getBoolean("result");
            } catch (JSONException e) {
                // status stays unknown
            }
        }
        return status;
    }

    /**
     * result is read as text and parsed to an int; any failure gives -1.
     */
    public static int getScanProgress(Context context) {
        int progress = -1;
        JSONObject resp = RequestUtils.getFromXiaomi(context, "scanface/progress", null);
        RequestResult requestResult = RequestResult.create(resp);
        if (requestResult.isSuccessful()) {
            try {
                String result = requestResult.getData().getString("result");
                progress = Integer.parseInt(result);
            } catch (JSONException | NumberFormatException e) {
                // progress stays -1
            }
        }
        return progress;
    }

    /**
     * Both the scan id and the chosen face index go into the path; returns whether the server
     * accepted.
     */
    public static boolean chooseScanFace(Context context, long scanFaceId, int scanFaceIndex) {
        final String SUB_URL = String.format("scanface/%s/faces/%s", String.valueOf(scanFaceId), String.valueOf(scanFaceIndex));
        JSONObject resp = RequestUtils.postToXiaomi(context, SUB_URL, null);
        RequestResult requestResult = RequestResult.create(resp);
        return requestResult.isSuccessful();
    }

    /**
     * Returns the url from data, or null when the request fails or the field is missing.
     */
    public static String getScanFaceThumbnailUrl(Context context, long scanFaceId) {
        String url = null;
        final String SUB_URL = String.format("scanface/%s/thumbnail", String.valueOf(scanFaceId));
        JSONObject resp = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        RequestResult requestResult = RequestResult.create(resp);
        if (requestResult.isSuccessful()) {
            try {
                url = requestResult.getData().getString("url");
            } catch (JSONException e) {
                // url stays null
            }
        }
        return url;
    }

    /** A link that shares the images with whoever opens it; it comes back as the share's "result". */
    private static String getImagesShareLink(Context context, List<String> imageIds, int recommendType) {
        // A list with one new User is passed and circleId is null, so sendShare builds a one-entry
        // target list. optString with a null default gives null when result is missing.
        RequestResult result = sendShare(context, imageIds, Collections.singletonList(new User()), null, null, recommendType);
        return result.isSuccessful() && result.getData() != null ? result.getData().optString("result", null) : null;
    }

    /**
     * Only the image ids and the fixed recommend type reach the share request.
     */
    public static String getOldDaysShareLink(Context context, String oldDaysKey, ArrayList<String> imageIds) {
        return getImagesShareLink(context, imageIds, 7);
    }

    public static String getFriendNewPhotosShareLink(Context context, ArrayList<String> imageIds) {
        return getImagesShareLink(context, imageIds, 8);
    }

    /** Syncs the circle's shares; FaceShareHelper.getAllCircleDetailRecords reads their images. */
    public static void getCircle(Context context, long circleId, boolean cancelled) {
        // The shares are only synced; nothing is returned, and a cancelled call does nothing.
        if (!cancelled) {
            getShareRecordsFromCloud(context, circleId);
        }
    }

    public static com.xiaomi.facephoto.brand.data.CircleRecord getCircleInfo(Context context, String circleId) {
        return FaceShareHelper.getCircleRecord(circleId);
    }

    /** Unread events of others, from the server when online, else from the last cached answer. */
    public static List<PhotoEventRecord> getAllEventsInCircle(Context context, String circleId) {
        List<PhotoEventRecord> records = getEventsInCircleFromCloud(context, circleId);
        return records != null ? records : getEventsInCircleFromDB(context, circleId);
    }

    /** The comments of every share in the circle; fromCache reads the last answer of the server. */
    public static ArrayList<com.xiaomi.facephoto.brand.data.CommentResult> getAllShareComments(Context context, String circleId, boolean fromCache) {
        Account account = BrandUtils.getXiaomiAccount();
        // Returns null without an account or circle id, before any cache or network access.
        if (account == null || TextUtils.isEmpty(circleId)) return null;
        String key = "getAllShareComments_" + circleId + "_" + account.name;
        // The cached answer is read first and replaced only when the request succeeds, so a failed
        // request falls back to the previous answer. The result is null when there is no answer at
        // all.
        String response = (String) BrandUtils.readObject(key);
        if (!fromCache) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("circleId", circleId);
            JSONObject json = RequestUtils.getFromXiaomi(context, "allShareComments", params);
            if (RequestResult.create(json).isSuccessful()) {
                response = json.toString();
                BrandUtils.saveObject(response, key);
            }
        }
        com.xiaomi.facephoto.brand.data.CommentResponse parsed = response == null ? null
                : new Gson().fromJson(response, com.xiaomi.facephoto.brand.data.CommentResponse.class);
        return parsed == null || parsed.getData() == null ? null : parsed.getData().getCommentResults();
    }

    /** Syncs the circle's shares and returns them newest share first, or null when the sync failed. */
    public static List<com.xiaomi.facephoto.brand.data.ShareRecord> getShareRecordsByCircleIdOrderByShareId(Context context, Long circleId, boolean cancelled) {
        // Any sync failure, or a cancelled call, returns null before the local read.
        if (cancelled || getShareRecordsFromCloud(context, circleId) == null) return null;
        List<com.xiaomi.facephoto.brand.data.ShareRecord> records = FaceShareHelper.getShareRecords(circleId);
        Collections.sort(records, new java.util.Comparator<com.xiaomi.facephoto.brand.data.ShareRecord>() {
            @Override
            public int compare(com.xiaomi.facephoto.brand.data.ShareRecord a, com.xiaomi.facephoto.brand.data.ShareRecord b) {
                // Long.compare with b first gives descending ids without the overflow a
                // subtraction could hit.
                return Long.compare(b.getShareId(), a.getShareId());
            }
        });
        return records;
    }

    /**
     * The piece id is passed as the share id, with replyTo 0.
     */
    public static RequestResult postPieces(Context context, String comment, String circleId, String pieceId) {
        return postShareComment(context, CommentRecord.TYPE_COMMENT, comment, 0, circleId, pieceId);
    }

    /**
     * Guards the read image ids set in the same way as the other preference set locks.
     */
    private static final Object sReadImagesLock = new Object();

    public static void markImageHasBeenRead(Context context, String imageId) {
        synchronized (sReadImagesLock) {
            SharedPreferences sp = context.getSharedPreferences("read_image_ids", Context.MODE_PRIVATE);
            Set<String> imageIds = new HashSet<String>(sp.getStringSet("read_image_ids", new HashSet<String>()));
            imageIds.add(imageId);
            sp.edit().putStringSet("read_image_ids", imageIds).commit();
        }
    }

    /**
     * Maps each id to whether it was marked read; repeated ids collapse to one key.
     */
    public static Map<String, Boolean> getImageHasBeenReadMap(Context context, String[] imageIds) {
        synchronized (sReadImagesLock) {
            Set<String> read = context.getSharedPreferences("read_image_ids", Context.MODE_PRIVATE)
                    .getStringSet("read_image_ids", new HashSet<String>());
            Map<String, Boolean> result = new HashMap<String, Boolean>();
            for (String id : imageIds) {
                result.put(id, read.contains(id));
            }
            return result;
        }
    }

    /** The asker's other photos of the date that info does not hold, unselected. */
    public static FaceShareHelper.RecommendImageListInfo getAskerImagesByGivenDate(Context context, String date, FaceShareHelper.RecommendImageListInfo info) {
        FaceShareHelper.RecommendImageListInfo today = new FaceShareHelper.RecommendImageListInfo();
        today.date = date;
        today.peopleInfo = info.peopleInfo;
        // Images already in info are excluded, then display info fills the parallel lists in
        // request order, each image unselected.
        List<String> ids = getAskerImagesByGivenDate(context, date, new HashSet<String>(info.imageServerIds));
        if (ids != null && !ids.isEmpty()) {
            for (PhotoRecord record : getDisplayInfo(context, ids)) {
                today.imageServerIds.add(String.valueOf(record.getImgId()));
                today.widths.add(record.getWidth());
                today.heights.add(record.getHeight());
                today.exifOrientation.add(record.getOrientation());
                today.dateModified.add(record.getDateTaken());
                today.selected.add(false);
            }
        }
        return today;
    }

    /**
     * Stores a pending local share (the paths and their upload states) so that its uploads can
     * resume; FaceShareHelper.getLocalShareRecords reads it back.
     */
    public static void insertLocalShareRecord(Context context, long shareId, long circleId, List<String> paths,
                                              List<Integer> orientations, List<Integer> widths, List<Integer> heights,
                                              List<Long> dateTakens, List<User> states, long extraId, String tagName) {
        // The share id is also used as create and modify time. The record is saved under the
        // prefix plus shareId, so storing the same id again overwrites it. paths, orientations and
        // states must not be null, since each is copied directly.
        com.xiaomi.facephoto.brand.data.ShareRecord record = new com.xiaomi.facephoto.brand.data.ShareRecord();
        record.setShareId(shareId);
        record.circleId = circleId;
        record.setCreateTime(shareId);
        record.setModifyTime(shareId);
        User self = new User();
        self.setUserId(BrandUtils.getXiaomiAccount().name);
        record.setFromUser(self);
        com.xiaomi.facephoto.brand.data.ImageIds imageIds = new com.xiaomi.facephoto.brand.data.ImageIds();
        imageIds.setImageIds(new ArrayList<String>(paths));
        imageIds.orientationsList = new ArrayList<Integer>(orientations);
        if (widths != null) imageIds.widths = new ArrayList<Integer>(widths);
        if (heights != null) imageIds.heights = new ArrayList<Integer>(heights);
        if (dateTakens != null) imageIds.dateTakens = new ArrayList<Long>(dateTakens);
        record.setImageIds(imageIds);
        com.xiaomi.facephoto.brand.data.TargetUsers targetUsers = new com.xiaomi.facephoto.brand.data.TargetUsers();
        targetUsers.setTargetUsers(new ArrayList<User>(states));
        record.setTargetUsers(targetUsers);
        record.setExtraId(extraId);
        record.setTagName(tagName);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(FaceShareHelper.LOCAL_SHARE_RECORD_PREFIX + shareId, new Gson().toJson(record)).commit();
    }

    /**
     * Passes null for widths, heights and dates taken, which the full version then leaves unset,
     * and uses the application context.
     */
    public static void insertLocalShareRecord(long shareId, long circleId, ArrayList<String> paths, ArrayList<Integer> orientations,
                                              ArrayList<User> states, long extraId, String tagName) {
        insertLocalShareRecord(GalleryAppImpl.sGetAndroidContext(), shareId, circleId, paths, orientations, null, null, null,
                states, extraId, tagName);
    }
}
