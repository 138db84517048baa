/*
 * Keeps the sharing features' local state and turns it into the forms the screens and the server
 * use. Notifications and circles are read and written with raw SQL on the GalleryDBHelper
 * database. Share records, new photos, friends, photo events, act-send records and collected faces
 * go through content-provider URIs from DatabaseHelper.Tables. Default SharedPreferences hold
 * cached keys and pending local shares as JSON. The send, invite and SMS helpers run their
 * requests in a SimpleTask off the main thread and show their results through
 * GalleryAppImpl.runOnMainThread. The last group of methods turns stored circle and share rows
 * into per-image records and day groups of RecommendImageListInfo.
 */
package com.xiaomi.facephoto.brand;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.data.Members;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.ActSendRecord;
import com.xiaomi.facephoto.data.BaseRecord;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.DatabaseHelper;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.facecluster.RecommendHelper;
import com.xiaomi.facephoto.util.GalleryDBHelper;
import com.xiaomi.facephoto.util.RequestUtils;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceShareHelper {

  public static Observer sObserver;


  public static class PeopleInfo {
    public String serverId;
    public String name;
    public String similarityTag;
  }

  /**
   * Holds a group of images as parallel per-image lists that share one index, so entry i of each
   * list describes image i. imageServerIds sets the length; the secure getters let most other
   * lists be shorter, but selected must be at least as long because it is read directly.
   */
  public static class RecommendImageListInfo implements Cloneable {
    public PeopleInfo peopleInfo;
    public String date;
    public String name;
    @Deprecated
    public boolean isTimeLocation;
    /**
     * Server ids kept as decimal strings; getPhotoRecordAtIndex parses them with Long.parseLong,
     * so a non-numeric id throws NumberFormatException there.
     */
    public ArrayList<String> imageServerIds = new ArrayList<>();
    public ArrayList<String> faceLocalIds = new ArrayList<>();
    public ArrayList<String> faceServerIds = new ArrayList<>();
    public ArrayList<Long> creatorUserIdList = new ArrayList<>();
    public ArrayList<String> cloudLocalIds = new ArrayList<>();
    public ArrayList<String> microthumbfilePaths = new ArrayList<>();
    public ArrayList<String> thumbfilePaths = new ArrayList<>();
    public ArrayList<Long> dateModified = new ArrayList<>();
    /**
     * Selection flags read by both addSelectedImagesFromList overloads with get(i) for every image
     * index, so this list must have as many entries as imageServerIds.
     */
    public ArrayList<Boolean> selected = new ArrayList<>();
    public ArrayList<Integer> widths = new ArrayList<>();
    public ArrayList<Integer> heights = new ArrayList<>();
    public ArrayList<Integer> exifOrientation = new ArrayList<>();
    public ArrayList<Long> circleIds = new ArrayList<>();
    public ArrayList<FacePosition> facePositions = new ArrayList<>();
    public ArrayList<String> peopleIds = new ArrayList<>();

    /**
     * Set by getRelationDetailTimeLocationInfo to the dateTaken of the first, and so newest, image
     * of the day group.
     */
    public long recentTimeMillis;
    public String geoHash;
    public long pieceId;
    public com.xiaomi.facephoto.brand.data.CommentResult commentResult;
    // the other photos of the same day, offered besides the recommended ones
    public RecommendImageListInfo todayImages;
    // index of the group this single-image item belongs to
    public int parentPosition;
    public boolean isLocal;

    /**
     * Falls back to orientation 0 when exifOrientation is shorter than i + 1 or holds a
     * non-Integer at i.
     */
    public int tryGetOrientationByIndex(int i) {
      return secureGetIntValue(exifOrientation, i, 0);
    }

    /**
     * Appends, in list order, the server id of every image whose selected flag is true; a null
     * list adds nothing and the output list is never cleared first.
     */
    public static void addSelectedImagesFromList(ArrayList<String> selectedImageServerIds,
                                                 RecommendImageListInfo list) {
      if (list != null) {
        for (int i = 0; i < list.imageServerIds.size(); i++) {
          if (list.selected.get(i)) {
            selectedImageServerIds.add(list.imageServerIds.get(i));
          }
        }
      }
    }

    /**
     * Collects ids in a fixed order: the must-be list first, then every maybe list, then every
     * perhaps list; null lists or null list arguments are skipped.
     */
    @Deprecated
    public static ArrayList<String> getAllSelectedImageIds(
        RecommendImageListInfo faceMustBeListInfo,
        List<RecommendImageListInfo> faceMaybeListInfoList,
        List<RecommendImageListInfo> facePerhapsListInfoList) {
      ArrayList<String> selectedImageServerIds = new ArrayList<>();
      addSelectedImagesFromList(selectedImageServerIds, faceMustBeListInfo);
      if (faceMaybeListInfoList != null) {
        for (RecommendImageListInfo item : faceMaybeListInfoList) {
          addSelectedImagesFromList(selectedImageServerIds, item);
        }
      }
      if (facePerhapsListInfoList != null) {
        for (RecommendImageListInfo item : facePerhapsListInfoList) {
          addSelectedImagesFromList(selectedImageServerIds, item);
        }
      }
      return selectedImageServerIds;
    }

    /**
     * Builds one PhotoRecord for each index of imageServerIds, so the result has exactly that many
     * records, in the same order.
     */
    public ArrayList<PhotoRecord> getAllPhotoRecords(){
      ArrayList<PhotoRecord> photoRecords = new ArrayList<>();
      for (int i = 0; i < imageServerIds.size(); i++) {
        photoRecords.add(getPhotoRecordAtIndex(i));
      }
      return photoRecords;
    }

    /**
     * Missing width, height, orientation, circle or owner entries become 0 through the secure
     * getters, so a group built with only some lists filled still yields a record for each image.
     */
    public PhotoRecord getPhotoRecordAtIndex(int i){
      PhotoRecord photoRecord = new PhotoRecord();
      String id = imageServerIds.get(i);
      int orientation = secureGetIntValue(exifOrientation, i, 0);
      int width = secureGetIntValue(widths, i, 0);
      int height = secureGetIntValue(heights, i, 0);
      long circleId = secureGetLongValue(circleIds, i, 0);
      long ownerUserId = secureGetLongValue(creatorUserIdList, i, 0);

      photoRecord.setImgId(Long.parseLong(id));
      photoRecord.setOrientation(orientation);
      photoRecord.setWidth(width);
      photoRecord.setHeight(height);
      photoRecord.setCircleId(circleId);
      photoRecord.setOwnerUserId(ownerUserId);
      // The local path is filled only when the downloaded file for this id already exists on disk;
      // otherwise the record keeps no local path.
      File f = BigImageDownloadManager.getDownloadFile(Long.parseLong(id), 0L, 3);
      if(f != null && f.exists()) {
        photoRecord.setLocalFilePath(f.getAbsolutePath());
      }
      return photoRecord;
    }

    /**
     * Returns null when peopleIds has no entry at i, which createShareV2ImageParam later treats as
     * an image without a person.
     */
    public String getPeopleIdAtIndex(int i){
      return (peopleIds.size()> i)?peopleIds.get(i):null;
    }

    /**
     * Returns the default when the list is null, too short, or holds something other than an
     * Integer at the index, such as a null entry.
     */
    private int secureGetIntValue(List list, int index, int defaultValue){
      if(list != null && list.size() > index && list.get(index) instanceof Integer){
        return (int) list.get(index);
      }
      return defaultValue;
    }

    /**
     * Same checks as secureGetIntValue but for Long entries; the int default is widened to long,
     * so the callers' 0 becomes 0L.
     */
    private long secureGetLongValue(List list, int index, int defaultValue){
      if(list != null && list.size() > index && list.get(index) instanceof Long){
        return (long) list.get(index);
      }
      return defaultValue;
    }

    /**
     * Object.clone copies the fields shallowly, so the clone shares every ArrayList, the nested
     * todayImages and commentResult with the original; changing a list in one changes it in both.
     */
    @Override
    public RecommendImageListInfo clone() {
      RecommendImageListInfo info = null;
      try {
        // The class implements Cloneable, so this cast path is the one taken; the null return on
        // the exception only covers the checked signature.
        info = (RecommendImageListInfo) super.clone();
      } catch (CloneNotSupportedException e) {
      }
      return info;
    }
  }

  /**
   * A push notification as stored in the notificationcenter table; status carries the read state,
   * and compareTo orders by time ascending.
   */
  public static class KetaNotification implements Comparable<KetaNotification> {
    public long      pushId;
    public int       type;
    public long      time;
    public long      fromUserId     = -1;
    public long      toUserId       = -1;
    public String    title;
    public int       status;
    public long      circleId;
    public long      shareId;
    public JSONObject jsonData;

    /**
     * Counts unread notifications, walking the list in its given order. An unread item counts when
     * its extra data names both a share and a circle. Otherwise it counts only if its sender is
     * not yet in readSenders. Every item not counted adds its sender to that set. Example: unread
     * from 5, then read from 5, then unread from 5, none with share data: the first counts, the
     * second adds 5, the third is skipped, so the result is 1.
     */
    public static int getUnreadCount(List<KetaNotification> notifications) {
      int unreadCount = 0;
      HashSet<Long> readSenders = new HashSet<>();
      if (notifications != null) {
        for (KetaNotification item : notifications) {
          String extraJson = null;
          String shareId = null, circleId = null;
          try {
            // shareId and circleId are read only when extraJson is non-empty; a missing key throws
            // JSONException, which is printed, and leaves both null, so the item falls to the
            // sender rule.
            extraJson = item.jsonData.optString("extraJson");
            if (!TextUtils.isEmpty(extraJson)) {
              shareId = item.jsonData.getString("shareId");
              circleId = item.jsonData.getString("circleId");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          if (!item.isHasRead() && !TextUtils.isEmpty(shareId)
              && !TextUtils.isEmpty(circleId)) {
            unreadCount++;
          } else if (!item.isHasRead() && !readSenders.contains(item.fromUserId)) {
            unreadCount++;
          } else {
            readSenders.add(item.fromUserId);
          }
        }
      }
      return unreadCount;
    }

    /**
     * Both 10, the value setRead writes, and -1 count as read; any other status is unread.
     */
    public boolean isHasRead() {
      return status == 10 || status == -1;
    }

    public void setRead() {
      status = 10;
    }

    @Override
    public String toString() {
      return type + ", " + title + ", " + jsonData;
    }

    /**
     * Long.compare gives ascending order by time, so sorting puts the oldest notification first.
     */
    @Override
    public int compareTo(KetaNotification another) {
      return Long.compare(time, another.time);
    }
  }

  /**
   * Removes only the cached keys that start with the share-record ordering prefix; the keys are
   * gathered from getAll first, then removed through one editor, so the map being read is not
   * changed while it is walked.
   */
  public static void purgeShareRecordPerf(Context context){
    Map<String, ?> allPrefs = PreferenceManager.getDefaultSharedPreferences(context).getAll();
    Set<String> keySet = new HashSet<>();
    if (allPrefs != null) {
      for (String key : allPrefs.keySet()) {
        if (key != null && key.startsWith("getShareRecordsByCircleIdOrder_V4_")) {
          keySet.add(key);
        }
      }
    }
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    for(String key: keySet){
      editor.remove(key);
    }
    // commit writes synchronously, so the keys are gone from disk when this returns.
    editor.commit();
  }

  /**
   * Removes every key in the default SharedPreferences, including the local_share_record_ entries
   * that getLocalShareRecords reads, and commits synchronously.
   */
  public static void purgeAllPerf(Context context){
    Map<String, ?> allPrefs = PreferenceManager.getDefaultSharedPreferences(context).getAll();
    if(allPrefs == null){
      return;
    }
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Set<String> keySet = allPrefs.keySet();
	  for(String key: keySet){
      editor.remove(key);
    }

    editor.commit();
  }

	/**
	 * Returns true only when the provider insert gives back a row URI; a null URI from the
	 * provider means the insert did not take place.
	 */
	public static boolean saveFriendsInfoToDb(Context context, FriendsInfoRecord infoRecord) {
    Uri uri = context.getContentResolver().insert(DatabaseHelper.Tables.FriendsInfo.CONTENT_URI, infoRecord.toContentValues());
    return (uri != null);
  }

  /**
   * Reads every friends row ordered by userId ascending; the cursor is closed in finally even if
   * record creation throws.
   */
  public static List<FriendsInfoRecord> getAllFriendsInfoFromDb(Context context) {
    ArrayList<FriendsInfoRecord> result = new ArrayList<>();
    String orderBy = "userId ASC";
    ContentResolver resolver = context.getContentResolver();
    Cursor c = null;
    try {
      c = resolver.query(DatabaseHelper.Tables.FriendsInfo.CONTENT_URI, null, null, null, orderBy);
      while(c.moveToNext()) {
        // no need to check hasContent
        FriendsInfoRecord r = DatabaseHelper.<FriendsInfoRecord> createFromCursor(c, FriendsInfoRecord.class);
          result.add(r);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return result;
  }

  /**
   * Looks the record up by appending userId to the FriendsInfo URI; getDBRecordById returns null
   * unless exactly one row matches.
   */
  public static FriendsInfoRecord getFriendsInfoFromDB(Context context, String userId) {
    return getDBRecordById(context, DatabaseHelper.Tables.FriendsInfo.CONTENT_URI, userId, FriendsInfoRecord.class);
  }

  /**
   * Appends one object {"peopleId": id, "imageIds": [...]} to shareMapArray; a null id list still
   * adds the object with an empty imageIds array.
   */
  public static void addPeopleAndServerId(JSONArray shareMapArray, String peopleId,
                                          ArrayList<String> imageServerIdList) {
    JSONObject shareMap = new JSONObject();
    try {
      shareMap.put("peopleId", peopleId);
      JSONArray imgServerIdArray = new JSONArray();
      if (imageServerIdList != null) {
        for (String serverId : imageServerIdList) {
          imgServerIdArray.put(serverId);
        }
      }
      shareMap.put("imageIds", imgServerIdArray);
      shareMapArray.put(shareMap);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes every notification in one transaction, so either all rows are stored or none are.
   */
  public static void saveNotifications(List<KetaNotification> notifications){
    SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();

    db.beginTransaction();
    try {
      for(KetaNotification notification: notifications){
        // INSERT OR REPLACE overwrites any existing row that conflicts on a unique key of the
        // table instead of failing; jsonData must be non-null because toString is called on it,
        // and a throw here rolls back the whole batch.
        db.execSQL(
          "INSERT OR REPLACE INTO notificationcenter (push_id, type, time, from_user_id, to_user_id," +
	          " circle_id, share_id, title, status, jsonData) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
          new Object[] {notification.pushId, notification.type, notification.time, notification.fromUserId,
                        notification.toUserId, notification.circleId, notification.shareId,
                        notification.title, notification.status, notification.jsonData.toString()}
        );
      }
      // Only reached after every row was written; endTransaction then commits, while an exception
      // before this line makes it roll back.
      db.setTransactionSuccessful();
    } finally {
      // will rollback if no setTransactionSuccessful
      db.endTransaction();
    }
  }
	/**
	 * SQLite table names are case-insensitive, so this clears the same notificationcenter table
	 * the other methods use.
	 */
	public static void clearNotifications(){
		clearTable("notificationCenter");
	}
	/**
	 * Deletes all rows of the named table inside a transaction; the name is concatenated by
	 * SQLiteDatabase.delete, so only fixed internal table names are passed.
	 */
	private static void clearTable(String tableName) {
		SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();
		db.beginTransaction();
		try {
			db .delete(tableName, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

  public static void clearContactsCacheDB(){
    clearTable("contact");
  }

  /**
   * Loads stored notifications newest first, leaving out types 19, 24 and 32, then passes the list
   * through FaceShareManager.filterSupportedNotifications.
   */
  public static ArrayList<KetaNotification> getNotificationsWithoutQiuzhaopian(){
    ArrayList<KetaNotification> notifications = new ArrayList<KetaNotification>();
    Cursor c = GalleryDBHelper.getInstance().getReadableDatabase()
	    .rawQuery("select "+
	               "push_id, type, time, from_user_id, to_user_id, "+
	               "circle_id, share_id, title, status, jsonData "+
	               "from notificationcenter where type!=19 and type!=24 and type!=32 order by time DESC"
      , null);
    try {
    // Columns are read by position below, so the select list order push_id, type, time,
    // from_user_id, to_user_id, circle_id, share_id, title, status, jsonData must stay in step
    // with the getters.
    c.moveToPosition(-1);
    while(c.moveToNext()){
      KetaNotification notification = new KetaNotification();
      notification.pushId     = c.getLong(0);
      notification.type       = c.getInt(1);
      notification.time       = c.getLong(2);
      notification.fromUserId = c.getLong(3);
      notification.toUserId   = c.getLong(4);
      notification.circleId   = c.getLong(5);
      notification.shareId    = c.getLong(6);
      notification.title      = c.getString(7);
      notification.status     = c.getInt(8);
      try {
        // A row whose jsonData fails to parse is still added, with jsonData left null.
        notification.jsonData   = new JSONObject(c.getString(9));
      } catch(JSONException e) {
        e.printStackTrace();
      }
      notifications.add(notification);
    }
    } finally {
      c.close();
    }
    return FaceShareManager.filterSupportedNotifications(notifications);
  }

  /**
   * Same row mapping as the method above, but only type 19 rows, newest first, and without the
   * supported-type filter.
   */
  public static ArrayList<KetaNotification> getQiuzhaopianNotifications(){
    ArrayList<KetaNotification> notifications = new ArrayList<KetaNotification>();
    Cursor c = GalleryDBHelper.getInstance().getReadableDatabase()
	    .rawQuery("select "+
		    "push_id, type, time, from_user_id, to_user_id, "+
		    "circle_id, share_id, title, status, jsonData "+
		    "from notificationcenter where type=19"
		    +" order by time DESC", null);
    try {
    c.moveToPosition(-1);
    while(c.moveToNext()){
      KetaNotification notification = new KetaNotification();
      notification.pushId     = c.getLong(0);
      notification.type       = c.getInt(1);
      notification.time       = c.getLong(2);
      notification.fromUserId = c.getLong(3);
      notification.toUserId   = c.getLong(4);
      notification.circleId   = c.getLong(5);
      notification.shareId    = c.getLong(6);
      notification.title      = c.getString(7);
      notification.status     = c.getInt(8);
      try {
        notification.jsonData   = new JSONObject(c.getString(9));
      } catch(JSONException e) {
        e.printStackTrace();
      }
      notifications.add(notification);
    }
    } finally {
      c.close();
    }
    return notifications;
  }

  /**
   * Maps each stored notification by pushId; the HashMap drops the time order that the query
   * produces.
   */
  public static HashMap<Long, KetaNotification> getAllNotifications(){
    HashMap<Long, KetaNotification> notifications = new HashMap<Long, KetaNotification>();
    Cursor c = GalleryDBHelper.getInstance().getReadableDatabase()
      .rawQuery(
	  "select push_id, type, time, from_user_id, to_user_id, "+
	  "circle_id, share_id, title, status, jsonData "+
	  "from notificationcenter order by time DESC", null);

    try {
    c.moveToPosition(-1);
    while(c.moveToNext()){
      KetaNotification notification = new KetaNotification();
      notification.pushId     = c.getLong(0);
      notification.type       = c.getInt(1);
      notification.time       = c.getLong(2);
      notification.fromUserId = c.getLong(3);
      notification.toUserId   = c.getLong(4);
      notification.circleId   = c.getLong(5);
      notification.shareId    = c.getLong(6);
      notification.title      = c.getString(7);
      notification.status     = c.getInt(8);
      try {
        notification.jsonData   = new JSONObject(c.getString(9));
      } catch(JSONException e) {
        e.printStackTrace();
      }
      // Rows arrive newest first, so if two rows shared a pushId the later, older row would be the
      // one kept.
      notifications.put(notification.pushId, notification);
    }
    } finally {
      c.close();
    }
    return notifications;
  }

  /**
   * Loads every circle: the limit Integer.MAX_VALUE is bound as the string "2147483647", which
   * SQLite accepts as the LIMIT value.
   */
  public static ArrayList<CircleRecord> getCircleRecords(){
    return getCircleRecords(null, Integer.MAX_VALUE);
  }

  //load circles from DB.
  public static ArrayList<CircleRecord> getCircleRecords(ArrayList<String> readNewCircles, int limitNum){
    // Loads at most limitNum circles, newest modifyTime first, and marks newBadge on those whose
    // id, as a decimal string, appears in readNewCircles; a null list marks none.
    final String TABLE_NAME = "circlerecord";
    ArrayList<CircleRecord> result = new ArrayList<>();
    Cursor c = GalleryDBHelper.getInstance().getReadableDatabase()
	    .rawQuery("select "+
		    "circleId, eTag, createTime, modifyTime, status, creator, members, latestImgId, "+
		    "latestShareRecordFromUser, latestShareRecordImageCount, "+
		    "latestGalleryInfoOrientation, latestShareRecordImageIDs "+
                    ", latestShareRecordImageOrientations, circleName, circleType, isLocalRecord" +
                    ", lastShareRecordStatus"+
		    " from "+ TABLE_NAME +" order by modifyTime DESC limit ?", new String[] { String.valueOf(limitNum)});
    try {
    c.moveToPosition(-1);
    while(c.moveToNext()){
        CircleRecord cr = new CircleRecord();
        cr.setCircleId(c.getLong(c.getColumnIndex("circleId")));
        cr.setETag(c.getLong(c.getColumnIndex("eTag")));
        cr.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
        cr.setModifyTime(c.getLong(c.getColumnIndex("modifyTime")));
        cr.setStatus(c.getString(c.getColumnIndex("status")));
        cr.setCreator(c.getInt(c.getColumnIndex("creator")));
        // members is stored as a comma-joined id list by saveCircleRecords; an empty or null
        // column leaves the record's members unset. Example: "12,34" becomes the list ["12",
        // "34"].
        String membersIds = c.getString(c.getColumnIndex("members"));
        if(!TextUtils.isEmpty(membersIds)){
        	ArrayList<String> members = new ArrayList<String>(Arrays.asList(membersIds.split(",")));
	        Members ms = new Members();
					ms.setMembers(members);
					cr.setMembers(ms);
        }

	      String latestShareRecordFromUserId = c.getString(
		      c.getColumnIndex("latestShareRecordFromUser"));
	      int imageCount = c.getInt(
		      c.getColumnIndex("latestShareRecordImageCount"));
		    String shareRecordStatus = c.getString(c.getColumnIndex("lastShareRecordStatus"));
	      String imageServerIds = c.getString(
		      c.getColumnIndex("latestShareRecordImageIDs"));
	      String orientations = c.getString(c.getColumnIndex("latestShareRecordImageOrientations"));
	      // The latest share is rebuilt from the denormalized latestShareRecord* columns that
	      // saveCircleRecords writes.
	      ShareRecord shareRecord = ShareRecord.buildFromCircleDB(latestShareRecordFromUserId,
		      imageCount, shareRecordStatus, imageServerIds, orientations);
        cr.setLatestShareRecord(shareRecord);
        result.add(cr);
        String circleName = c.getString(c.getColumnIndex("circleName"));
        // A stored literal "null" string is read back as an empty name, and the same rule applies
        // to circleType below.
        circleName = "null".equals(circleName) ? "" : circleName;
        cr.setCircleName(circleName);

        if(null != readNewCircles && readNewCircles.contains(String.valueOf(cr.getCircleId()))){
        	cr.newBadge = true;
        }

        String type = c.getString(c.getColumnIndex("circleType"));
        type = "null".equals(type) ? "" : type;
        cr.setType(type);

        // isLocalRecord is stored as an integer; any value above 0 means true.
        cr.setLocalRecord(c.getInt(c.getColumnIndex("isLocalRecord")) > 0);

    }
    } finally {
      c.close();
    }
    return result;
  }

  /**
   * Deletes the circle row with this id from the circlerecord table only; share records of the
   * circle are left as they are.
   */
  public static void deleteLocalCircleRecord(String circleId){
    final String TABLE_NAME = "circlerecord";
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL(
	    "DELETE FROM "+ TABLE_NAME + " where circleId=?",
		    new Object[] {circleId});
  }

    /**
     * Same column mapping as getCircleRecords for a single circle; returns null when no row has
     * this id and never sets newBadge.
     */
    public static CircleRecord getCircleRecordFromDB(String circleId) {
    final String TABLE_NAME = "circlerecord";
    CircleRecord result = null;
    Cursor c = GalleryDBHelper.getInstance().getReadableDatabase()
	    .rawQuery(
		    "select "+
			    "circleId, eTag, createTime, modifyTime, status, creator, members, latestImgId, "+
			    "latestShareRecordFromUser, latestShareRecordImageCount, "+
			    "latestGalleryInfoOrientation, latestShareRecordImageIDs "+
			    ", latestShareRecordImageOrientations, circleName, circleType, isLocalRecord" +
			    ", lastShareRecordStatus"+
			    " from "+ TABLE_NAME +" where circleId=? order by modifyTime DESC",
		    new String[] { String.valueOf(circleId)});
    try {
    c.moveToPosition(-1);
    if(c.moveToNext()){
        CircleRecord cr = new CircleRecord();
        cr.setCircleId(c.getLong(c.getColumnIndex("circleId")));
        cr.setETag(c.getLong(c.getColumnIndex("eTag")));
        cr.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
        cr.setModifyTime(c.getLong(c.getColumnIndex("modifyTime")));
        cr.setStatus(c.getString(c.getColumnIndex("status")));
        cr.setCreator(c.getInt(c.getColumnIndex("creator")));
        String membersIds = c.getString(c.getColumnIndex("members"));
        if(!TextUtils.isEmpty(membersIds)){
        	ArrayList<String> members = new ArrayList<String>(Arrays.asList(membersIds.split(",")));
	        Members ms = new Members();
					ms.setMembers(members);
					cr.setMembers(ms);
        }

	      String latestShareRecordFromUserId = c.getString(
		      c.getColumnIndex("latestShareRecordFromUser"));
	      int imageCount = c.getInt(
		      c.getColumnIndex("latestShareRecordImageCount"));
	      String shareRecordStatus = c.getString(c.getColumnIndex("lastShareRecordStatus"));
	      String imageServerIds = c.getString(
		      c.getColumnIndex("latestShareRecordImageIDs"));
	      String orientations = c.getString(c.getColumnIndex("latestShareRecordImageOrientations"));
	      ShareRecord shareRecord = ShareRecord.buildFromCircleDB(latestShareRecordFromUserId,
		      imageCount, shareRecordStatus, imageServerIds, orientations);
        cr.setLatestShareRecord(shareRecord);
        result = cr;
        String circleName = c.getString(c.getColumnIndex("circleName"));
        circleName = "null".equals(circleName) ? "" : circleName;
        cr.setCircleName(circleName);

        String type = c.getString(c.getColumnIndex("circleType"));
        type = "null".equals(type) ? "" : type;
        cr.setType(type);

        cr.setLocalRecord(c.getInt(c.getColumnIndex("isLocalRecord")) > 0);

    }
    } finally {
      c.close();
    }
    return result;
  }

  /**
   * Upserts every circle in one transaction. latestImgId is always written as "" and
   * latestGalleryInfoOrientation as 0. getMembers().getMembers() is joined with commas, so each
   * record must carry a non-null members list.
   */
  public static void saveCircleRecords(List<CircleRecord> circleRecords){
    final String TABLE_NAME = "circlerecord";
    SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();

    db.beginTransaction();
    try {
      for(CircleRecord circleRecord: circleRecords){
          // With a latest share, its sender, image count, comma-joined ids and orientations and
          // share status are flattened into columns. Example: ids ["11","12"] with orientations
          // [0, 90] store count 2, "11,12" and "0,90"; with no ids the count is 0 and both strings
          // are empty.
          if(null != circleRecord.getLatestShareRecord()) {
              db.execSQL(
          "INSERT OR REPLACE INTO "+ TABLE_NAME +
            " (circleId, eTag, createTime, modifyTime, status, creator, members, latestImgId, "+
                "latestShareRecordFromUser, latestShareRecordImageCount, "+
                "latestGalleryInfoOrientation, latestShareRecordImageIDs, "+
                "latestShareRecordImageOrientations, circleName, circleType, isLocalRecord, " +
	              "lastShareRecordStatus"+
		      ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?);",
		      new Object[] {circleRecord.getCircleId(),
			      circleRecord.getETag(),
                circleRecord.getCreateTime(),
                circleRecord.getModifyTime(),
                circleRecord.getStatus(),
                circleRecord.getCreator(),
                TextUtils.join(",", circleRecord.getMembers().getMembers()),
                "",
                circleRecord.getLatestShareRecord().getFromUser().getUserId(),
                circleRecord.getLatestShareRecord().getImageIds() == null ||
			          circleRecord.getLatestShareRecord().getImageIds().getImageIds() == null ||
			          circleRecord.getLatestShareRecord().getImageIds().getImageIds().size() <= 0 ? 0 :
			          circleRecord.getLatestShareRecord().getImageIds().getImageIds().size(),
                0,
			          circleRecord.getLatestShareRecord().getImageIds() == null ||
				          circleRecord.getLatestShareRecord().getImageIds().getImageIds() == null ||
				          circleRecord.getLatestShareRecord().getImageIds().getImageIds().size() <= 0 ? "" :
				          TextUtils.join(",", circleRecord.getLatestShareRecord().getImageIds().getImageIds()),
			          circleRecord.getLatestShareRecord().getImageIds() == null ||
				          circleRecord.getLatestShareRecord().getImageIds().getImageIds() == null ||
				          circleRecord.getLatestShareRecord().getImageIds().getImageIds().size() <= 0 ? "" :
				          TextUtils.join(",", circleRecord.getLatestShareRecord().getImageIds().orientationsList),
                circleRecord.getCircleName() == null ? "" : circleRecord.getCircleName(),
                circleRecord.getType() == null ? "" : circleRecord.getType(),
			          circleRecord.isLocalRecord(),
                circleRecord.getLatestShareRecord().getShareStatus()
                }
              );
          }
          else{
              // Without a latest share, every latestShareRecord* column is blank and the count is
              // 0, so getCircleRecords later rebuilds an empty share from these values.
              db.execSQL(
           "INSERT OR REPLACE INTO "+ TABLE_NAME +
             " (circleId, eTag, createTime, modifyTime, status, creator, members, latestImgId, "+
             "latestShareRecordFromUser, latestShareRecordImageCount, "+
             "latestGalleryInfoOrientation, latestShareRecordImageIDs, "+
             "latestShareRecordImageOrientations, circleName, circleType, isLocalRecord, " +
	           "lastShareRecordStatus"+
		     ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?);",
		     new Object[] {circleRecord.getCircleId(),
			     circleRecord.getETag(),
                 circleRecord.getCreateTime(),
                 circleRecord.getModifyTime(),
                 circleRecord.getStatus(),
                 circleRecord.getCreator(),
                 TextUtils.join(",", circleRecord.getMembers().getMembers()),
                 "",
                 "",
                 "",
                 0,
                 "",
                 "",
                 circleRecord.getCircleName() == null ? "" : circleRecord.getCircleName(),
                 circleRecord.getType() == null ? "" : circleRecord.getType(),
			           circleRecord.isLocalRecord(),
                 ""
                 }
                );
          }
      }
      db.setTransactionSuccessful();
    } finally {
      // will rollback if no setTransactionSuccessful
      db.endTransaction();
    }
  }

  /**
   * Delegates to DatabaseHelper.bulkInsert on the ShareRecords URI and returns its result.
   */
  public static boolean saveShareRecords(Context context, List<ShareRecord> shareRecords){
    return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.ShareRecords.CONTENT_URI, shareRecords);
  }

	/**
	 * Returns up to count shares of the circle, newest sortTime first.
	 */
	public static List<ShareRecord> getShareRecordsFromDBByCircleId(Context context, long circleId, int count) {
		List<ShareRecord> shareRecords = new ArrayList<ShareRecord>();

		String where = "circleId=?";
		String[] selectionArgs = new String[] { String.valueOf(circleId)};
		// The limit rides inside the sort clause, since ContentResolver.query has no separate
		// limit argument; Integer.MAX_VALUE is passed by callers that want every row.
		String orderBy = "sortTime DESC limit " + count;
		ContentResolver resolver = context.getContentResolver();

		Cursor c = null;
		try{
			c = resolver.query(DatabaseHelper.Tables.ShareRecords.CONTENT_URI, null, where, selectionArgs, orderBy);

			while(c.moveToNext()){
					ShareRecord r = DatabaseHelper.<ShareRecord> createFromCursor(c, ShareRecord.class);
					shareRecords.add(r);
			}
		} finally {
			if(c != null){
				c.close();
			}
		}
		return shareRecords;
	}

	//if no event record, just return false
	public static boolean haveNotDeletedShareRecordwithEvent(Context context, long circleId, long eventId) {
		// Counts share rows of the circle tied to this event through extraId whose status is not
		// "deleted"; true only when that count is above 0.
		String[] projColumns = new String[] { "count(*)"};
		int ret = 0;
		String where = "circleId=? AND extraId=? AND shareStatus!=?";
		String[] selectionArgs = new String[] { String.valueOf(circleId), String.valueOf(eventId),
			"deleted"};
		String orderBy = "sortTime DESC";
		ContentResolver resolver = context.getContentResolver();

		Cursor c = null;
		try{
			c = resolver.query(DatabaseHelper.Tables.ShareRecords.CONTENT_URI, projColumns , where, selectionArgs, orderBy);
			if (c.getCount() != 0) {
				c.moveToFirst();
				ret = c.getInt(0);
			}
		} finally {
			if(c != null){
				c.close();
			}
		}
		if(ret > 0)
			return true;
		else
			return false;
	}

	//if shareId is not in db, will return 0
	public static int getShareRecordsCountFromDBByCircleId(Context context, long circleId, long shareId) {
		// Counts the circle's shares whose sortTime is at or after that of the given share, which
		// is the 1-based position of that share counting from the newest. Example: sortTimes 300,
		// 200 and 100 with the share at 200 give 2. If shareId is absent the subquery is NULL, no
		// row compares true, and 0 comes back.
		String[] projColumns = new String[] { "count(*)"};
		int ret = 0;
		String where = "circleId=? AND sortTime>= (select sortTime from shareRecord where shareId=?)";
		String[] selectionArgs = new String[] { String.valueOf(circleId), String.valueOf(shareId)};
		String orderBy = "sortTime DESC";
		ContentResolver resolver = context.getContentResolver();

		Cursor c = null;
		try{
			c = resolver.query(DatabaseHelper.Tables.ShareRecords.CONTENT_URI, projColumns , where, selectionArgs, orderBy);

			if (c.getCount() != 0) {
				c.moveToFirst();
				ret = c.getInt(0);
			}
		} finally {
			if(c != null){
				c.close();
			}
		}

		return ret;
	}

  /**
   * Wipes everything tied to the signed-in account: push registration first, then all default
   * preferences, then the listed tables, then act-send and recommend records through their own
   * helpers, and last the account-related preferences.
   */
  public static void clearUserRelatedTableAndAllPerf(){
    Log.d("FaceShareHelper", "clearUserRelatedTableAndAllPerf && unregisterPush");
    MiPushClient.unregisterPush(GalleryAppImpl.sGetAndroidContext());

    purgeAllPerf(GalleryAppImpl.sGetAndroidContext());
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM circledetailrecord");
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM circlerecord");
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM sharerecord");
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM notificationcenter");
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM friendsinfo");
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM actsend");
    GalleryDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM NewPhotos");
    // Act-send rows were already deleted by the raw DELETE above; this provider delete runs as
    // well, so both paths of access see an empty table.
    FaceShareHelper.deleteAllActSendRecord(GalleryAppImpl.sGetAndroidContext());
    RecommendHelper.deleteAllRecommendRecord(GalleryAppImpl.sGetAndroidContext());
    PreferenceHelper.clearAccountRelatedPreferences(GalleryAppImpl.sGetAndroidContext());
  }

  /**
   * In a background task, looks up the signed-in account's own user card for a display name, then
   * opens the SMS composer for the phone with a message holding that name, num as the photo count
   * and smsUrl.
   */
  public static void sendInvitePicBySms(final Context context, final String phone,
                                        final String smsUrl, final int num) {
    new SimpleTask<Object>() {
      @Override
      protected Object doInBackground() {
        List<String> ids = new ArrayList<String>();
        ids.add(MiAccountManager.get(context).getXiaomiAccount().name);
        Map<String, FaceShareManager.UserCard> userCardMap =
          FaceShareManager.queryUserInfo(context, ids, false);
        String selfName = BrandUtils.getDisplayMiliaoName(userCardMap
          .get(MiAccountManager.get(context).getXiaomiAccount().name),
            MiAccountManager.get(context).getXiaomiAccount().name);
        // The message text is built from the display name, the count and the link;
        // BrandUtils.getDisplayMiliaoName is given the account name as the second argument.
        String text = selfName+"分享了"+num+"张照片给你,下载客户端，" +
            "立即接收照片：" +
            smsUrl;
        Uri uri = Uri.parse("smsto:" + phone);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", text);
        context.startActivity(it);
        return null;
      }
    }.execute();
  }

  /**
   * Returns without doing anything when no account is signed in; otherwise opens the SMS composer
   * with an invite text that carries the account name and smsUrl.
   */
  public static void sendInviteBySms(final Context context, final String phone,
                                     final String smsUrl) {

    if (BrandUtils.getXiaomiAccount() == null) {
      return;
    }

    new SimpleTask<Object>() {
      @Override
      protected Object doInBackground() {
          String text = "我在用脸图APP,它可以向好朋友收集自己的照片，挺好玩的，推荐你也用用。记得下载之后，搜索帐号" +
              (BrandUtils.getXiaomiAccount().name)+"加我好友。" +
              "下载地址： " +
              smsUrl;
          Uri uri = Uri.parse("smsto:" + phone);
          Intent it = new Intent(Intent.ACTION_SENDTO, uri);
          it.putExtra("sms_body", text);
          context.startActivity(it);

        return null;
      }
    }.execute();
  }

  /**
   * Joins the numbers with ';' into one smsto URI, so two numbers "123" and "456" give
   * "smsto:123;456", and opens the composer with content as the body.
   */
  public static void startSmsSystemActivity(Context context, String content, String... phone) {
    String numstr = TextUtils.join(";", phone);
    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numstr));
    i.putExtra("sms_body", content);
    context.startActivity(i);
  }

  /**
   * sendAskPhotoText starts an activity only for SHARE_BY_ANDROID_SYSTEM; with SHARE_BY_SMS it
   * sends nothing.
   */
  public enum ShareType {
    @Deprecated
    SHARE_BY_SMS,
    SHARE_BY_ANDROID_SYSTEM
  }

  /**
   * Picks the ask-photo message in sendAskPhotoText: NORMAL and PERHAPS use built-in texts with
   * the url appended, CUSTOM uses the caller's text unchanged.
   */
  public enum ShareSource {
    NORMAL,
    PERHAPS,
    CUSTOM
  }

  /**
   * Needs a signed-in account, since self.name is read directly. It proceeds only when the
   * user-card lookup returns a map, then builds the message for fromType and opens a plain-text
   * ACTION_SEND.
   */
  public static void sendAskPhotoText(Context context, String url, ShareType shareType, ShareSource fromType, String text){
    MiAccountManager manager = MiAccountManager.get(context);
    Account self = manager.getXiaomiAccount();
    List<String> ids = new ArrayList<String>();
    ids.add(self.name);
    Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(context, ids, false);
    if(userCardMap != null){
      String content = "";
      switch (fromType){
        case NORMAL:
          content = "我通过脸图APP发现你那里可能有我照片。安装脸图APP，可以一键把照片发给我。下载地址：" + url;
          break;

        case PERHAPS:
          content = "真好奇你有没有我的照片，快下载脸图，把我的照片分享给我，你也可以向其他好友收集你的照片哦。下载地址：" + url;
          break;
        case CUSTOM:
          content = text;
          break;
      }

      // The intent goes out without a chooser wrapper, so the platform decides how to present the
      // target apps.
      if (shareType != ShareType.SHARE_BY_SMS) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        context.startActivity(intent);
      }

    }
  }

  /**
   * Takes the selection from the recommendation lists held on GalleryAppImpl.sApplicationDelegate
   * and sends it with no ignored list, which routes the request through
   * FaceShareManager.sendShare.
   */
  @Deprecated
  public static void sendFaceNewWithUserId(final Activity activity, final List<User> users, final String circleId,
                                           boolean finishActivity, boolean fromContactInvite, int recommendType) {
    // Order of collection is must-be, then maybe, then perhaps, as in getAllSelectedImageIds.
    ArrayList<String> selectedImageServerIds = RecommendImageListInfo.getAllSelectedImageIds(
                                                                       GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo,
                                                                       GalleryAppImpl.sApplicationDelegate.sFaceMaybeListInfos,
                                                                       GalleryAppImpl.sApplicationDelegate.sFacePerhapsListInfos);
    sendFaceNewWithUserId(activity, users, circleId, selectedImageServerIds, null, null, finishActivity, fromContactInvite
        , recommendType, null);

  }

  /**
   * Sends the selected images in a background task and reports the outcome on the main thread. A
   * non-null ignoredImageServerIds switches to the share-or-ignore request, with both lists filed
   * under shareOrIgnorePeopleId.
   */
  @Deprecated
  public static void sendFaceNewWithUserId(final Activity activity, final List<User> users, final String circleId,
                                           final ArrayList<String> selectedImageServerIds,
                                           final ArrayList<String> ignoredImageServerIds,
                                           final String shareOrIgnorePeopleId,
                                           final boolean finishActivity, final boolean fromContactInvite, final int recommendType,
                                           final NewPhotoRecord.DisplayRecord newPhotoRecordToShare) {

    // userPhone on the shared application delegate is cleared before the task starts.
    GalleryAppImpl.sApplicationDelegate.userPhone = null;
    new SimpleTask<Object>() {

      @Override
      protected Object doInBackground() {

        // An empty selection makes no request: it shows a toast and, when finishActivity is set,
        // finishes the activity with RESULT_OK.
        if (selectedImageServerIds.size() == 0) {
          GalleryAppImpl.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              KetaToast.makeText(activity, "没有可分享的照片了").show();
              if (finishActivity) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
              }
            }
          });
        } else {

          final RequestResult result;
          // Each list becomes a one-element JSON array such as
          // [{"peopleId":"p","imageIds":["1","2"]}] built by addPeopleAndServerId.
          if (ignoredImageServerIds != null) {
            JSONArray ignoredArray = new JSONArray();
            addPeopleAndServerId(ignoredArray, shareOrIgnorePeopleId, ignoredImageServerIds);

            JSONArray selectedArray = new JSONArray();
            addPeopleAndServerId(selectedArray, shareOrIgnorePeopleId, selectedImageServerIds);

            result = FaceShareManager.sendShareOrIgnoreV2(activity, selectedArray.toString(), ignoredArray.toString(),
                users, circleId, null, recommendType);

            if (8 == recommendType && !newPhotoRecordToShare.isStranger()) {
              Long.valueOf(newPhotoRecordToShare.getUserId());
            }
          } else {
            result = FaceShareManager.sendShare(activity, selectedImageServerIds, users, circleId, null,
                recommendType);
          }

          GalleryAppImpl.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              String msgdetail = "";
              // Success is judged by a "result" string in the response data, used as the SMS link;
              // any other response shows the failure toast with the result's reason, or an empty
              // reason when result is null.
              if (result != null && result.getData() != null) {
                String smsUrl = result.getData().optString("result", null);
                if (smsUrl != null) {
                  if (fromContactInvite) {
                    sendInvitePicBySms(activity, users.get(0).getPhoneNumber(), smsUrl,
				                                                            selectedImageServerIds.size());
                  } else {
                    // With recommendType 6, a successful share deletes all act-send records.
                    if (recommendType == 6) {
                      FaceShareHelper.deleteAllActSendRecord(activity);
                    }
                    msgdetail = "已分享" + selectedImageServerIds.size() + "张照片";
                    KetaToast.makeText(activity, msgdetail).show();
                  }
                  if (finishActivity) {
                    BrandUtils.startMainActivityNoHistory(activity);
                  }
                  return;
                }
              }
              msgdetail = "分享失败, reason:" + (result != null ? result.getReason() : "");
              KetaToast.makeText(activity, msgdetail).show();
              if (finishActivity) {
                BrandUtils.startMainActivityNoHistory(activity);
              }
            }
          });
        }
        return null;
      }
    }.execute();
  }

  /**
   * Sends the invite in a background task; the share link is fetched there too, and only when
   * sendSms is set, so the main thread only shows the result.
   */
  public static void invite(final Context context, final User user, final boolean sendSms) {
    GalleryAppImpl.sApplicationDelegate.userPhone = null;
    new SimpleTask<Object>() {
      @Override
      protected Object doInBackground() {
        final RequestResult result = FaceShareManager.invite(context, user, false);
        // fetch the link here, off the main thread
        String url = null;
        if (sendSms) {
          url = FaceShareManager.getInviteShareLink(context);
        }
        final String smsUrl = url;
        // On success, sendSms with a link opens the SMS invite; sendSms without a link, or a
        // failed invite, shows the retry toast; success without sendSms shows the friend-request
        // toast.
        GalleryAppImpl.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (result != null && result.isSuccessful()) {
              if (sendSms) {
                if (smsUrl != null) {
                  sendInviteBySms(context, user.getPhoneNumber(), smsUrl);
                } else {
                  KetaToast.makeText(context, "邀请失败，请重试").show();
                }
              } else {
                KetaToast.makeText(context, "发送好友申请成功").show();
              }
            } else {
              KetaToast.makeText(context, "邀请失败，请重试").show();
            }
          }
        });
        return null;
      }
    }.execute();
  }

  /**
   * Returns the shares tied to this event in the circle, newest sortTime first, leaving out rows
   * whose status is "sending".
   */
  public static List<ShareRecord> getEventShareRecordsFromDB(Context context, String circleId, String eventId) {
    List<ShareRecord> shareRecords = new ArrayList<ShareRecord>();

    String where = "circleId=? AND extraId=? AND shareStatus!=?";
    String[] selectionArgs = new String[] { circleId, eventId, "sending"};
    String orderBy = "sortTime DESC";
    ContentResolver resolver = context.getContentResolver();

    Cursor c = null;
    try{
      c = resolver.query(DatabaseHelper.Tables.ShareRecords.CONTENT_URI, null , where, selectionArgs, orderBy);

      while(c.moveToNext()){
        ShareRecord r = DatabaseHelper.<ShareRecord> createFromCursor(c, ShareRecord.class);
        shareRecords.add(r);
      }
    } finally {
      if(c != null){
        c.close();
      }
    }
    return shareRecords;
  }

  /**
   * Fetches the event from the server path circle/{circleId}/event/{eventId}, parses its "data"
   * object, and on success caches it locally with savePhotoEventRecordToDb; it returns null on any
   * failure.
   */
  public static PhotoEventRecord getPhotoEventRecordFromCloud(Context context, String circleId, String eventId) {
    PhotoEventRecord record = null;
    String SUB_URL = String.format("circle/%s/event/%s", circleId, eventId);
    JSONObject result = RequestUtils.getFromXiaomi(context, SUB_URL, null);
    if (result != null && result.has("data")) {
      try {
        record = PhotoEventRecord.createFromJson(result.getJSONObject("data"));
      } catch (JSONException e) {
        Log.e("FaceShareHelper", "JSONException", e);
      }
    } else {
      Log.e("FaceShareHelper", "get photo event record from cloud failed!!");
    }
    // Only a parsed record is saved; the extra failure log is written only on daily builds.
    if (record != null) {
      savePhotoEventRecordToDb(context, record);
    } else if (OTAHelper.isDailyBuild(context)) {
      Log.e("FaceShareHelper", "Could not get photoEventRecord from cloud url = " + SUB_URL);
    }

    return record;
  }

  /**
   * Inserts the event's content values through the PhotoEvents provider URI; the returned URI is
   * not checked.
   */
  public static void savePhotoEventRecordToDb(Context context, PhotoEventRecord record){
    context.getContentResolver().insert(DatabaseHelper.Tables.PhotoEvents.CONTENT_URI, record.toContentValues());
  }

  public static PhotoEventRecord getPhotoEventRecordFromDB(Context context, String photoEventId) {
    return getDBRecordById(context, DatabaseHelper.Tables.PhotoEvents.CONTENT_URI, photoEventId, PhotoEventRecord.class);
  }
  /**
   * Inserts one act-send record through the provider; whether a second insert of the same record
   * replaces or adds a row is up to the provider.
   */
  public static void saveActSendRecordToDb(Context context, ActSendRecord record){
    Log.d("dberrorbug", "saveActSendRecordToDb" );
    context.getContentResolver().insert(DatabaseHelper.Tables.ActSend.CONTENT_URI, record.toContentValues());
  }

  /**
   * Returns the record with the newest createTime, or null when the table is empty.
   */
  public static ActSendRecord getLatestActSendRecord(Context context) {
    ActSendRecord record = null;
    ContentResolver resolver = context.getContentResolver();
    Uri uri = DatabaseHelper.Tables.ActSend.CONTENT_URI;
    Cursor c = null;
    try {
      c = resolver.query(uri, null, null, null, "createTime DESC");
      if(c.moveToNext()) {
        record = DatabaseHelper.<ActSendRecord>createFromCursor(c, ActSendRecord.class);
      } else {
        // The finally block still runs on this early return, so the cursor is closed here as well.
        return null;
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return record;
  }

  /**
   * Deletes every act-send row; true only if at least one row was removed.
   */
  public static boolean deleteAllActSendRecord(Context context) {
    Log.d("dberrorbug", "deleteAllActSendRecord" );
    ContentResolver resolver = context.getContentResolver();
    Uri uri = DatabaseHelper.Tables.ActSend.CONTENT_URI;
    int count = resolver.delete(uri, null, null);
    return count > 0;
  }

  /**
   * Looks a record up by appending id to the content URI. It returns a record only when exactly
   * one row matches; several rows or none give null, with the several-rows case logged only on
   * daily builds.
   */
  private static <T extends BaseRecord> T getDBRecordById(Context context, Uri contentUri, String id, Class<T> clazz) {
    T record = null;
    ContentResolver resolver = context.getContentResolver();
    Uri uri = Uri.withAppendedPath(contentUri, id);
    Cursor c = null;
    try {
      c = resolver.query(uri, null, null, null, null);
      if (c.getCount() > 1) {
        if (OTAHelper.isDailyBuild(context)) {
          Log.e("FaceShareHelper", "Could not get record from database for " + id + " c.getCount = " + c.getCount());
        }
      } else if (c.getCount() == 1) {
        c.moveToFirst();
        record = DatabaseHelper.<T>createFromCursor(c, clazz);
      } else {
        Log.e("FaceShareHelper", "Could not find record in db for " + uri);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return record;
  }

  /**
   * Loads new-photo rows for the local or remote side, newest last_update_date first, leaving out
   * similarity 2, and merges them into display records with
   * NewPhotoRecord.DisplayRecord.mergeFromNewPhotoRecords.
   */
  public static ArrayList<NewPhotoRecord.DisplayRecord> getNewPhotoRecordsFromDB(Context context, boolean isLocal) {
    Cursor c = null;
    ArrayList<NewPhotoRecord> result = new ArrayList<>();
    String where = "is_local=? AND similarity!=?";
    int localTag = isLocal ? 1 : 0;
    String[] selectionArgs = new String[] { String.valueOf(localTag), String.valueOf(2) };
    String orderBy = "last_update_date DESC";
    try {
      c = context.getContentResolver().query(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, null, where, selectionArgs, orderBy);

      while (c.moveToNext()) {
        // won't check createFromCursor hasContent
        NewPhotoRecord r = DatabaseHelper.<NewPhotoRecord>createFromCursor(c, NewPhotoRecord.class);
        result.add(r);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // Merging may fold several stored rows into one display record, so the result can be shorter
    // than the rows read.
    return NewPhotoRecord.DisplayRecord.mergeFromNewPhotoRecords(context, result);
  }

  /**
   * The counterpart of the lists above: only local rows with similarity 2 for one user, in no set
   * order and not merged.
   */
  public static ArrayList<NewPhotoRecord> getLocalPerhapsNewPhotoRecordsFromDB(Context context, long userId) {
    Cursor c = null;
    ArrayList<NewPhotoRecord> result = new ArrayList<>();
    String where = "is_local=? AND similarity=? AND userId=?";
    int localTag = 1;
    String[] selectionArgs = new String[] { String.valueOf(localTag), String.valueOf(2), String
	    .valueOf(userId) };
    try {
      c = context.getContentResolver().query(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, null, where, selectionArgs, null);

      while (c.moveToNext()) {
        // won't check createFromCursor hasContent
        NewPhotoRecord r = DatabaseHelper.<NewPhotoRecord>createFromCursor(c, NewPhotoRecord.class);
        result.add(r);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return result;
  }

  /**
   * Wraps the single record found by dbId in a list so it can go through the same merge; an empty
   * or null merge result gives null.
   */
  public static NewPhotoRecord.DisplayRecord getNewPhotoRecordFromDB(Context context, long dbId) {
    NewPhotoRecord record = getDBRecordById(context, DatabaseHelper.Tables.NewPhotos.CONTENT_URI, String.valueOf(dbId), NewPhotoRecord.class);
    ArrayList<NewPhotoRecord> list = new ArrayList<>();
    list.add(record);
    ArrayList<NewPhotoRecord.DisplayRecord> records = NewPhotoRecord.DisplayRecord.mergeFromNewPhotoRecords(context, list);
    return (records == null? null : (records.size() == 0? null : records.get(0)));
  }

  /**
   * Returns a display record only when the user's rows merge into exactly one; zero or several
   * display records give null.
   */
  public static NewPhotoRecord.DisplayRecord getNewPhotoRecordFromDBByUserId(Context context, long userId, boolean isLocalNew) {
    ArrayList<NewPhotoRecord> result = new ArrayList<>();
    String where = "userId=? AND is_local=? AND similarity!=?";
    int localTag = isLocalNew ? 1 : 0;
    String[] selectionArgs = new String[] { String.valueOf(userId), String.valueOf(localTag), String.valueOf(2) };
    String orderBy = "last_update_date DESC";
    Cursor c = null;
    try {
      c = context.getContentResolver().query(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, null, where, selectionArgs, orderBy);

      while (c.moveToNext()) {
        NewPhotoRecord r = DatabaseHelper.<NewPhotoRecord>createFromCursor(c, NewPhotoRecord.class);
        result.add(r);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    ArrayList<NewPhotoRecord.DisplayRecord> list = NewPhotoRecord.DisplayRecord.mergeFromNewPhotoRecords(context, result);
    return (list.size() == 1? list.get(0) : null);
  }

  /**
   * Same query as getNewPhotoRecordFromDBByUserId but returns the raw rows without merging.
   */
  public static ArrayList<NewPhotoRecord> getNewPhotoRecordListFromDBByUserId(Context context, long userId, boolean isLocalNew) {
    ArrayList<NewPhotoRecord> result = new ArrayList<>();
    String where = "userId=? AND is_local=? AND similarity!=?";
    int localTag = isLocalNew ? 1 : 0;
    String[] selectionArgs = new String[] { String.valueOf(userId), String.valueOf(localTag), String.valueOf(2) };
    String orderBy = "last_update_date DESC";
    Cursor c = null;
    try {
      c = context.getContentResolver().query(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, null, where, selectionArgs, orderBy);

      while (c.moveToNext()) {
        NewPhotoRecord r = DatabaseHelper.<NewPhotoRecord>createFromCursor(c, NewPhotoRecord.class);
        result.add(r);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return result;
  }

  /**
   * Same query as getNewPhotoRecordsFromDB but returns the raw rows without merging.
   */
  public static ArrayList<NewPhotoRecord> getNewPhotoRecordList(Context context, boolean isLocal) {
    ArrayList<NewPhotoRecord> result = new ArrayList<>();
    String where = "is_local=? AND similarity!=?";
    int localTag = isLocal ? 1 : 0;
    String[] selectionArgs = new String[] { String.valueOf(localTag), String.valueOf(2) };
    String orderBy = "last_update_date DESC";
    Cursor c = null;
    try {
      c = context.getContentResolver().query(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, null, where, selectionArgs, orderBy);

      while (c.moveToNext()) {
        NewPhotoRecord r = DatabaseHelper.<NewPhotoRecord>createFromCursor(c, NewPhotoRecord.class);
        result.add(r);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return result;
  }

  /**
   * Returns the stored row itself rather than a merged display record; setDisplayPhotoRecordRead
   * reloads local records through this.
   */
  public static NewPhotoRecord getOriginNewPhotoRecordFromDB(Context context, long dbId) {
    return getDBRecordById(context, DatabaseHelper.Tables.NewPhotos.CONTENT_URI, String.valueOf(dbId), NewPhotoRecord.class);
  }

  /**
   * Matches on the recordId column rather than the row id; more than one match returns null, and
   * none returns null without logging.
   */
  public static NewPhotoRecord getNewPhotoRecordFromDB(Context context, String recordId) {
    NewPhotoRecord record = null;
    ContentResolver resolver = context.getContentResolver();
    String where = "recordId=?";
    String[] selectionArgs = new String[] { recordId};
    Cursor c = null;
    try {
      c = resolver.query(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, null, where, selectionArgs, null);
      if (c.getCount() > 1) {
        if (OTAHelper.isDailyBuild(context)) {
          Log.e("FaceShareHelper", "Could not get record from database for " + recordId + " c.getCount = " + c.getCount());
        }
      } else if (c.getCount() == 1) {
        c.moveToFirst();
        record = DatabaseHelper.<NewPhotoRecord>createFromCursor(c, NewPhotoRecord.class);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return record;
  }

  /**
   * Posts to share_v2. The third argument is sent as imagesToSend and the fourth as
   * imagesToIgnore, so callers pass the send JSON and then the ignore JSON, as built by
   * createShareV2ImageParam, in that order.
   */
  public static RequestResult shareNewPhotos(Context context, long circleId, long shareId, String peopleIds, String imageNeededShareIds, String imageWithoutPeopleTag,
	                      int recommendType) {
    Map<String, String> params = new HashMap<>();
		// shareId is sent only when positive; 0 or less leaves the parameter out.
		if (shareId > 0) {
			params.put("shareId", String.valueOf(shareId));
    }
    params.put("imagesToSend", peopleIds);
		params.put("imagesToIgnore", imageNeededShareIds);
		params.put("imagesWithoutPeople", imageWithoutPeopleTag);
    params.put("targetUsers", "");
    params.put("circleId", String.valueOf(circleId));
    params.put("recommendType", String.valueOf(recommendType));
    JSONObject result = RequestUtils.postToXiaomi(context, "share_v2", params);
    return RequestResult.create(result);
  }

  /**
   * Builds the three share_v2 image parameters as JSON text. Images with a person are grouped by
   * person into send or ignore entries. Images without a person go to the without-people array
   * only when they are to be sent; ignored ones without a person are dropped. Example:
   * (p1,10,send), (p1,11,send), (p2,12,ignore), (none,13,send) give
   * [{"peopleId":"p1","imageIds":[10,11]}], [{"peopleId":"p2","imageIds":[12]}] and [13].
   */
  public static void createShareV2ImageParam(
          StringBuilder outImageToSendBuilder, StringBuilder outImageToIgnoreBuilder,
          StringBuilder outImageWithoutPeopleBuilder,
          ArrayList<PendingShareRecord.SharePhotoInfo> shares) {
    JSONArray sendJSONArray = new JSONArray();
    JSONArray ignoreJSONArray = new JSONArray();
    JSONArray withoutPeopleArray = new JSONArray();
    if (shares != null) {
      Map<String, ArrayList<Long>> sendMap = new HashMap<>();
      Map<String, ArrayList<Long>> ignoreMap = new HashMap<>();
      for (PendingShareRecord.SharePhotoInfo sharePhotoInfo : shares) {
        String peopleId = sharePhotoInfo.getPeopleId();
        long imageId = sharePhotoInfo.getPhoto().getImgId();
        // TextUtils.isEmpty treats null and "" alike, so both count as an image without a person.
        if (!TextUtils.isEmpty(peopleId)) {
          Map<String, ArrayList<Long>> belongMap = sharePhotoInfo.isToSend() ? sendMap : ignoreMap;
          if (belongMap.containsKey(peopleId)) {
            belongMap.get(peopleId).add(imageId);
          } else {
            ArrayList<Long> imageIds = new ArrayList<>();
            imageIds.add(imageId);
            belongMap.put(peopleId, imageIds);
          }
        } else if (sharePhotoInfo.isToSend()){
          withoutPeopleArray.put(imageId);
        }
      }

      fillShareV2ImageParam(sendJSONArray, sendMap);
      fillShareV2ImageParam(ignoreJSONArray, ignoreMap);
    }
    // The JSON is appended, not assigned, so each builder must be empty for it to hold just the
    // array; a null builder skips that output.
    if (outImageToSendBuilder != null){
      outImageToSendBuilder.append(sendJSONArray.toString());
    }
    if (outImageToIgnoreBuilder != null){
      outImageToIgnoreBuilder.append(ignoreJSONArray.toString());
    }
    if (outImageWithoutPeopleBuilder != null){
      outImageWithoutPeopleBuilder.append(withoutPeopleArray.toString());
    }
  }

  /**
   * Writes one {"peopleId", "imageIds"} object per map key in the HashMap's iteration order, which
   * is unspecified, so the order of people in the array is not fixed.
   */
  private static void fillShareV2ImageParam(JSONArray outJSONArray, Map<String, ArrayList<Long>> peopleImageMap){
    if (peopleImageMap != null) {
      // A JSONException stops the loop, so people after the failing one are left out of the array.
      try {
        for (String peopleId : peopleImageMap.keySet()) {
          JSONObject jMap = new JSONObject();
          jMap.put("peopleId", peopleId);
          JSONArray jImgs = new JSONArray();
          ArrayList<Long> imgs = peopleImageMap.get(peopleId);
          for (Long imgId : imgs) {
            jImgs.put(imgId);
          }
          jMap.put("imageIds", jImgs);
          outJSONArray.put(jMap);
        }
      } catch (JSONException e) {
        Log.e("FaceShareHelper", "CatchException", e);
      }
    }
  }

  /**
   * Collects every selected image as a to-send SharePhotoInfo, in the order must-be, then each
   * maybe list, then each perhaps list; null lists are skipped.
   */
  public static void fillAllSharePhotoInfo(ArrayList<PendingShareRecord.SharePhotoInfo> outSharePhotoInfos,
                                           FaceShareHelper.RecommendImageListInfo faceMustBeListInfo,
                                           List<FaceShareHelper.RecommendImageListInfo> faceMaybeListInfoList,
                                           List<FaceShareHelper.RecommendImageListInfo> facePerhapsListInfoList) {
    addSelectedImagesFromList(outSharePhotoInfos, faceMustBeListInfo);
    if (faceMaybeListInfoList != null) {
      for (RecommendImageListInfo item : faceMaybeListInfoList) {
        addSelectedImagesFromList(outSharePhotoInfos, item);
      }
    }
    if (facePerhapsListInfoList != null) {
      for (RecommendImageListInfo item : facePerhapsListInfoList) {
        addSelectedImagesFromList(outSharePhotoInfos, item);
      }
    }
  }

  /**
   * For each selected index, pairs the image's PhotoRecord with its person id, which may be null,
   * and marks it to be sent.
   */
  private static void addSelectedImagesFromList(ArrayList<PendingShareRecord.SharePhotoInfo> outSharePhotoInfos,
                                   RecommendImageListInfo recommendInfo) {
    if (recommendInfo != null) {
      for (int i = 0; i < recommendInfo.imageServerIds.size(); i++) {
        if (recommendInfo.selected.get(i)) {
          String peopleId = recommendInfo.getPeopleIdAtIndex(i);
          PhotoRecord photoRecord = recommendInfo.getPhotoRecordAtIndex(i);
          outSharePhotoInfos.add(new PendingShareRecord.SharePhotoInfo(photoRecord, true, peopleId));
        }
      }
    }
  }

  /**
   * Delegates to DatabaseHelper.bulkInsert on the NewPhotos URI and returns its result.
   */
  public static boolean saveNewPhotoRecordsToDB(Context context, ArrayList<NewPhotoRecord> records) {
    return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.NewPhotos.CONTENT_URI, records);
  }

  public static boolean saveNewPhotoRecordToDB(Context context, NewPhotoRecord record) {
    // saveNewPhotoRecordToDB can only save origin DB photo record, not be used for
    // DisplayRecord(could be merged with multi-records from DB)
    Uri uri = context.getContentResolver().insert(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, record.toContentValues());
    return uri != null;
  }

  /**
   * Marks each stored row behind the display record as read and saves it, stopping at the first
   * failed save; an empty record list returns true.
   */
  public static boolean setDisplayPhotoRecordRead(Context context, NewPhotoRecord.DisplayRecord displayRecord) {
    boolean success = true;
    for (NewPhotoRecord record : displayRecord.getNewPhotoRecords()) {
      boolean oneResult = false;
      // Local rows are reloaded by dbId so the stored row, not the merged copy, is written back; a
      // local row no longer in the database counts as a failure.
      if (record.isLocal()) {
        record = getOriginNewPhotoRecordFromDB(context, record.getDbId());
        if(record != null){
        	record.setRead();
        	oneResult = saveNewPhotoRecordToDB(context, record);
        }
      } else {
        record.setRead();
        oneResult = saveNewPhotoRecordToDB(context, record);
      }
      // Once success turns false it stays false, so the result is true only when every row was
      // saved.
      success &= oneResult;
      if (!success) {
        break;
      }
    }
    return success;
  }

  /**
   * Deletes each stored row behind the display record, one provider delete per row.
   */
  public static void deleteNewPhotoRecordFromDB(Context context, NewPhotoRecord.DisplayRecord record){
	  for(NewPhotoRecord innerRecord: record.getNewPhotoRecords()){
		  deleteNewPhotoRecordFromDB(context, innerRecord);
	  }
  }

  /**
   * Deletes by row id appended to the NewPhotos URI; the delete count is not checked.
   */
  public static void deleteNewPhotoRecordFromDB(Context context, NewPhotoRecord record) {
    Uri uri = Uri.withAppendedPath(DatabaseHelper.Tables.NewPhotos.CONTENT_URI, String.valueOf(record.getDbId()));
    context.getContentResolver().delete(uri, null, null);
  }

  /**
   * Sends one server delete to newimage/{recordId} for each stored row, with the id and the record
   * type as parameters; the responses are not checked.
   */
  public static void closeNewPhotoRecordFromCloud(Context context, NewPhotoRecord.DisplayRecord recordDisplayRecord) {
    for (NewPhotoRecord record : recordDisplayRecord.getNewPhotoRecords()) {
      String SUB_URL = String.format("newimage/%s", record.getRecordId());
      HashMap<String, String> params = new HashMap<>();
      params.put("id", record.getRecordId());
      params.put("type", record.getRecordType());
      RequestUtils.deleteAtXiaomi(context, SUB_URL, params);
    }
  }

  /**
   * Sets shareStatus to "deleted" on the rows with this shareId. It returns true whenever no
   * exception is thrown, even if no row matched.
   */
  public static boolean updateShareRecordShareStatusToDeleted(Context context, long shareId) {
    boolean ret = false;
    try {
      ContentResolver resolver = context.getContentResolver();
      String where = "shareId=?";
      String[] selectionArgs = new String[] { String.valueOf(shareId)};
      ContentValues values = new ContentValues();
      values.put("shareStatus", "deleted");
      resolver.update(DatabaseHelper.Tables.ShareRecords.CONTENT_URI, values, where, selectionArgs);
      ret = true;
    } catch (Exception e) {
      Log.e("FaceShareHelper", "", e);
    }
    return ret;
  }

	/**
	 * Marks the circle's cached latest share as deleted in circlerecord, the column that
	 * getCircleRecords reads back into the latest share's status.
	 */
	public static void updateCircleRecordLastShareRecordStatusToDeleted(long circleId){
    SQLiteDatabase db = GalleryDBHelper.getInstance().getWritableDatabase();

    db.execSQL("update circlerecord set lastShareRecordStatus = ? where circleId = ?;",
    	new Object[] {"deleted", String.valueOf(circleId)}
    );
  }

  /**
   * Returns the circle's collect-faces rows; rows for which createFromCursor returns null are
   * skipped.
   */
  public static List<CircleCollectFacesRecord> getCircleCollectFacesRecordFromDB(Context context, long circleId) {
    List<CircleCollectFacesRecord> circleCollectFacesRecords = new ArrayList<>();
    String where = "circleId =?";
    String[] selectionArgs = new String[] { String.valueOf(circleId)};
    ContentResolver resolver = context.getContentResolver();

    Cursor c = null;
    try {
      c = resolver.query(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, null, where, selectionArgs, null);
      c.moveToPosition(-1);
      while(c.moveToNext()) {
        CircleCollectFacesRecord circleCollectFacesRecord = DatabaseHelper.<CircleCollectFacesRecord>createFromCursor(c, CircleCollectFacesRecord.class);
        if(circleCollectFacesRecord != null) {
          circleCollectFacesRecords.add(circleCollectFacesRecord);
        }
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return circleCollectFacesRecords;
  }

  /**
   * Returns the first row with this collectId, or null when there is none.
   */
  public static CircleCollectFacesRecord getCircleCollectFacesRecordFromDBByCollectId (Context context, long collectId) {
    CircleCollectFacesRecord circleCollectFacesRecord = null;
    String where = "collectId =?";
    String[] selectionArgs = new String[] {String.valueOf(collectId)};
    ContentResolver resolver = context.getContentResolver();

    Cursor c = null;
    try {
      c = resolver.query(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, null, where, selectionArgs, null);
      c.moveToPosition(-1);
      if(c.moveToNext()) {
        circleCollectFacesRecord = DatabaseHelper.<CircleCollectFacesRecord>createFromCursor(c, CircleCollectFacesRecord.class);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return circleCollectFacesRecord;
  }

  /**
   * Returns every collect-faces row; unlike the per-circle query, no null check is made before
   * adding.
   */
  public static ArrayList<CircleCollectFacesRecord> getAllCircleCollectFacesRecords(Context context) {
    ArrayList<CircleCollectFacesRecord> circleCollectFacesRecords = new ArrayList<>();
    String where = null;
    ContentResolver resolver = context.getContentResolver();

    Cursor c = null;
    try {
      c = resolver.query(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, null, where, null, null);
      c.moveToPosition(-1);
      while(c.moveToNext()) {
        CircleCollectFacesRecord circleCollectFacesRecord = DatabaseHelper.<CircleCollectFacesRecord>createFromCursor(c, CircleCollectFacesRecord.class);
        circleCollectFacesRecords.add(circleCollectFacesRecord);
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return circleCollectFacesRecords;
  }

  /**
   * Gathers the collect ids of rows whose autoSend is above 0; the set drops duplicate ids.
   */
  public static HashSet<Long> getAutoSendCircleCollectFacesRecordCollectIds(Context context) {
    HashSet<Long> autoSendCircleCollectFacesRecordCollectIds = new HashSet<>();
    String where = "autoSend >?";
    String[] selectionArgs = new String[] { String.valueOf(0)};
    ContentResolver resolver = context.getContentResolver();

    Cursor c = null;
    try {
      c = resolver.query(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, null,
	      where, selectionArgs, null);
      c.moveToPosition(-1);
      while(c.moveToNext()) {
        CircleCollectFacesRecord circleCollectFacesRecord =
                DatabaseHelper.<CircleCollectFacesRecord>createFromCursor(c, CircleCollectFacesRecord.class);
        autoSendCircleCollectFacesRecordCollectIds.add(circleCollectFacesRecord.getCollectId());
      }
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return autoSendCircleCollectFacesRecordCollectIds;
  }

  /**
   * Sets firstTimeRecommend to 0 on the rows with this collectId; true only when at least one row
   * changed.
   */
  public static boolean updateFaceCircleRecommendRecordFirstTimeRecommend(Context context,
	  long collectId) {
    ContentResolver resolver = context.getContentResolver();

    ContentValues values = new ContentValues();
    values.put("firstTimeRecommend", Integer.valueOf(0));
    // collectId is a long, so the where clause is built by concatenation, for example
    // "collectId=42".
    String where = "collectId=" + collectId;
    int count = resolver.update(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, values, where, null);
    return count > 0;
  }

  /**
   * Deletes by the record's row id appended to the CircleCollectFaces URI.
   */
  public static void deleteCircleCollectFacesRecordFromDB(Context context, CircleCollectFacesRecord circleCollectFacesRecord) {
    Uri uri = Uri.withAppendedPath(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, String.valueOf(circleCollectFacesRecord.getDbId()));
    context.getContentResolver().delete(uri, null, null);
  }

  /**
   * Deletes every collect-faces row of the circle; true only if at least one row was removed.
   */
  public static boolean deleteCircleCollectFaces(Context context, long circleId) {
    ContentResolver resolver = context.getContentResolver();
    String where = "circleId=?";
    String[] selectionArgs = new String[] { String.valueOf(circleId)};
    int count = resolver.delete(DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI, where, selectionArgs);
      return count > 0;
  }

  /**
   * Delegates to DatabaseHelper.bulkInsert on the CircleCollectFaces URI and returns its result.
   */
  public static boolean saveCircleCollectFacesRecordToDB(Context context,
	                                      List<CircleCollectFacesRecord> circleCollectFacesRecords) {
    return DatabaseHelper.bulkInsert(context, DatabaseHelper.Tables.CircleCollectFaces.CONTENT_URI,
	    circleCollectFacesRecords);
  }

  /**
   * Prefix of the default-preference keys that hold pending local shares, one key per share id
   * followed by the share's JSON.
   */
  static final String LOCAL_SHARE_RECORD_PREFIX = "local_share_record_";

  /**
   * Removes the pending share stored under this prefix and share id and commits synchronously; a
   * missing key is a no-op.
   */
  public static void deleteLocalShareRecord(long shareId) {
    PreferenceManager.getDefaultSharedPreferences(GalleryAppImpl.sGetAndroidContext()).edit()
        .remove(LOCAL_SHARE_RECORD_PREFIX + shareId).commit();
  }

  /** The pending local shares of the circle stored by FaceShareManager.insertLocalShareRecord. */
  public static List<com.xiaomi.facephoto.brand.data.ShareRecord> getLocalShareRecords(Long circleId) {
    // Scans every default preference, so the result follows the map's iteration order rather than
    // time order.
    List<com.xiaomi.facephoto.brand.data.ShareRecord> result = new ArrayList<>();
    Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(GalleryAppImpl.sGetAndroidContext()).getAll();
    for (Map.Entry<String, ?> entry : all.entrySet()) {
      // Every value under this prefix is cast to String and parsed with Gson into the brand
      // ShareRecord.
      if (entry.getKey().startsWith(LOCAL_SHARE_RECORD_PREFIX)) {
        com.xiaomi.facephoto.brand.data.ShareRecord record = new com.google.gson.Gson().fromJson(
            (String) entry.getValue(), com.xiaomi.facephoto.brand.data.ShareRecord.class);
        if (record.circleId == circleId) {
          result.add(record);
        }
      }
    }
    return result;
  }

  /** The stored shares of the circle, newest first, as the brand screens' records. */
  public static List<com.xiaomi.facephoto.brand.data.ShareRecord> getShareRecords(Long circleId) {
    // Reads all of the circle's stored shares, newest first, and copies them field by field into
    // brand records.
    List<com.xiaomi.facephoto.brand.data.ShareRecord> result = new ArrayList<>();
    for (ShareRecord stored : getShareRecordsFromDBByCircleId(GalleryAppImpl.sGetAndroidContext(), circleId, Integer.MAX_VALUE)) {
      com.xiaomi.facephoto.brand.data.ShareRecord brandRecord = new com.xiaomi.facephoto.brand.data.ShareRecord();
      brandRecord.setShareId(stored.getShareId());
      brandRecord.circleId = stored.circleId;
      brandRecord.setCreateTime(stored.getCreateTime());
      // The brand record's modifyTime takes the stored sortTime, which is the value the share list
      // is ordered by.
      brandRecord.setModifyTime(stored.getSortTime());
      brandRecord.setFromUser(stored.getFromUser());
      brandRecord.setImageIds(stored.getImageIds());
      brandRecord.setTargetUsers(stored.getTargetUsers());
      brandRecord.setShareStatus(stored.getShareStatus());
      brandRecord.setExtraId(stored.getExtraId());
      brandRecord.setShareType(stored.getShareType());
      brandRecord.setTagName(stored.getTagName());
      result.add(brandRecord);
    }
    return result;
  }

  /**
   * Converts the stored circle into the brand CircleRecord field by field, or returns null when no
   * row has this id.
   */
  public static com.xiaomi.facephoto.brand.data.CircleRecord getCircleRecord(String circleId) {
    CircleRecord stored = getCircleRecordFromDB(circleId);
    if (stored == null) {
      return null;
    }
    com.xiaomi.facephoto.brand.data.CircleRecord brandRecord = new com.xiaomi.facephoto.brand.data.CircleRecord();
    brandRecord.setCircleId(stored.getCircleId());
    brandRecord.setETag(stored.getETag());
    brandRecord.setCreateTime(stored.getCreateTime());
    brandRecord.setModifyTime(stored.getModifyTime());
    brandRecord.setStatus(stored.getStatus());
    brandRecord.setCreator(stored.getCreator());
    brandRecord.setMembers(stored.getMembers());
    brandRecord.setLatestShareRecord(stored.getLatestShareRecord());
    brandRecord.setCircleName(stored.getCircleName());
    brandRecord.setType(stored.getType());
    return brandRecord;
  }

  /** Every image of the stored shares of all circles, one record per image. */
  public static List<com.xiaomi.facephoto.brand.data.CircleDetailRecord> getAllCircleDetailRecords() {
    // Walks every circle and every one of its stored shares, and makes one detail record per image
    // id.
    List<com.xiaomi.facephoto.brand.data.CircleDetailRecord> result = new ArrayList<>();
    for (CircleRecord circle : getCircleRecords()) {
      for (ShareRecord share : getShareRecordsFromDBByCircleId(GalleryAppImpl.sGetAndroidContext(), circle.getCircleId(), Integer.MAX_VALUE)) {
        // Deleted shares and shares without an image id list add nothing.
        if (ShareRecord.SHARE_STATUS_DELETED.equals(share.getShareStatus()) || share.getImageIds() == null) {
          continue;
        }
        List<String> ids = share.getImageIds().getImageIds();
        for (int i = 0; i < ids.size(); i++) {
          com.xiaomi.facephoto.brand.data.CircleDetailRecord d = new com.xiaomi.facephoto.brand.data.CircleDetailRecord();
          d.setId(Long.parseLong(ids.get(i)));
          d.setCircleId(share.circleId);
          d.shareId = share.getShareId();
          d.modifyTime = share.getSortTime();
          com.xiaomi.facephoto.brand.data.ImageContent content = new com.xiaomi.facephoto.brand.data.ImageContent();
          com.xiaomi.facephoto.brand.data.ExifInfo exif = new com.xiaomi.facephoto.brand.data.ExifInfo();
          List<Integer> orientations = share.getImageIds().orientationsList;
          // Per-image orientation and date taken come from the lists at the same index; a missing
          // entry gives orientation 0 and the share's createTime as the date.
          exif.setOrientation(orientations != null && orientations.size() > i ? orientations.get(i) : 0);
          content.setExifInfo(exif);
          List<Long> dateTakens = share.getImageIds().dateTakens;
          content.setDateTaken(dateTakens != null && dateTakens.size() > i ? dateTakens.get(i) : share.getCreateTime());
          com.xiaomi.facephoto.brand.data.CreatorInfo creator = new com.xiaomi.facephoto.brand.data.CreatorInfo();
          // The creator is the share's sender, whose user id must parse as a long.
          creator.setCreatorId(Long.parseLong(share.getFromUser().getUserId()));
          content.setCreatorInfo(creator);
          d.setImageContent(content);
          result.add(d);
        }
      }
    }
    return result;
  }

  /** Groups the images by the day they were taken, newest day first. */
  public static List<RecommendImageListInfo> getRelationDetailTimeLocationInfo(List<com.xiaomi.facephoto.brand.data.CircleDetailRecord> records) {
    // Sorts a copy, newest dateTaken first, so the caller's list is left in its order.
    List<com.xiaomi.facephoto.brand.data.CircleDetailRecord> sorted = new ArrayList<>(records);
    java.util.Collections.sort(sorted, new java.util.Comparator<com.xiaomi.facephoto.brand.data.CircleDetailRecord>() {
      @Override
      public int compare(com.xiaomi.facephoto.brand.data.CircleDetailRecord a, com.xiaomi.facephoto.brand.data.CircleDetailRecord b) {
        return Long.compare(b.getImageContent().getDateTaken(), a.getImageContent().getDateTaken());
      }
    });
    // Day keys are formatted as yyyyMMdd in the default time zone; Locale.US keeps the digits
    // ASCII.
    java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
    List<RecommendImageListInfo> result = new ArrayList<>();
    RecommendImageListInfo group = null;
    for (com.xiaomi.facephoto.brand.data.CircleDetailRecord d : sorted) {
      long taken = d.getImageContent().getDateTaken();
      String date = day.format(new java.util.Date(taken));
      // A new group starts whenever the day key differs from the current group's. Because the list
      // is sorted, each day forms one group. Example: two images on one day and one on the day
      // before give two groups of 2 and 1.
      if (group == null || !date.equals(group.date)) {
        group = new RecommendImageListInfo();
        group.date = date;
        // Each group's recentTimeMillis is the dateTaken of its first image, which is its newest.
        group.recentTimeMillis = taken;
        result.add(group);
      }
      group.imageServerIds.add(String.valueOf(d.getId()));
      group.circleIds.add(d.getCircleId());
      group.creatorUserIdList.add(d.getImageContent().getCreatorInfo().getCreatorId());
      group.exifOrientation.add(d.getImageContent().getExifInfo().getOrientation());
      group.dateModified.add(taken);
      group.selected.add(false);
    }
    return result;
  }

  /** One item per image of the group, each pointing back to the group by its index. */
  public static List<RecommendImageListInfo> getMemoryTimeLocationInfo(RecommendImageListInfo group, int parent) {
    // Copies one image per item with date, geoHash and parent index; the selection, size and face
    // lists stay empty.
    List<RecommendImageListInfo> result = new ArrayList<>();
    // circleIds, creatorUserIdList, exifOrientation and dateModified are read with get(i), so each
    // must be at least as long as imageServerIds.
    for (int i = 0; i < group.imageServerIds.size(); i++) {
      RecommendImageListInfo item = new RecommendImageListInfo();
      item.date = group.date;
      item.geoHash = group.geoHash;
      item.parentPosition = parent;
      item.imageServerIds.add(group.imageServerIds.get(i));
      item.circleIds.add(group.circleIds.get(i));
      item.creatorUserIdList.add(group.creatorUserIdList.get(i));
      item.exifOrientation.add(group.exifOrientation.get(i));
      item.dateModified.add(group.dateModified.get(i));
      result.add(item);
    }
    return result;
  }

  /** Orders the images newest first, keeping the per-image lists in step. */
  public static void sortImageInfobyDateModified(final RecommendImageListInfo info) {
    // Sorts an index permutation by dateModified, newest first, and then applies it to every
    // parallel list, so entry i of each list still describes the same image.
    Integer[] order = new Integer[info.dateModified.size()];
    for (int i = 0; i < order.length; i++) {
      order[i] = i;
    }
    // Arrays.sort on objects is stable, so images with equal times keep their relative order.
    // Example: dateModified [5, 9, 7] gives order [1, 2, 0].
    Arrays.sort(order, new java.util.Comparator<Integer>() {
      @Override
      public int compare(Integer a, Integer b) {
        return Long.compare(info.dateModified.get(b), info.dateModified.get(a));
      }
    });
    // Only lists exactly as long as dateModified are reordered; faceLocalIds, peopleIds and the
    // other lists not named here are left unchanged.
    for (List list : new List[] {info.imageServerIds, info.circleIds, info.creatorUserIdList, info.exifOrientation,
        info.dateModified, info.selected, info.widths, info.heights}) {
      // Each list is rebuilt from a copy so reads are not disturbed by writes. Continuing the
      // example, imageServerIds [a, b, c] becomes [b, c, a].
      if (list.size() == order.length) {
        List copy = new ArrayList(list);
        for (int i = 0; i < order.length; i++) {
          list.set(i, copy.get(order[i]));
        }
      }
    }
  }

  /** The place name of a geohash, through the platform's Geocoder; null without a geohash or a name. */
  public static String getLocationSmart(String geoHash) {
    // Decodes the geohash into a latitude and longitude box, asks Geocoder for one address at the
    // box centre, and returns its locality.
    if (TextUtils.isEmpty(geoHash)) {
      return null;
    }
    // The box starts as the whole globe and is halved once for each bit of the geohash.
    double[] lat = {-90, 90};
    double[] lon = {-180, 180};
    boolean even = true;
    for (char c : geoHash.toCharArray()) {
      int bits = "0123456789bcdefghjkmnpqrstuvwxyz".indexOf(c);
      // Each base-32 character gives five bits, highest first, alternating longitude then latitude
      // and carrying the alternation across characters. A 1 bit raises the lower bound to the
      // midpoint and a 0 bit lowers the upper bound. Example: "s" is index 24, bits 11000, giving
      // latitude 0 to 45 and longitude 0 to 45, with centre 22.5, 22.5.
      for (int mask = 16; mask > 0; mask >>= 1, even = !even) {
        double[] range = even ? lon : lat;
        range[(bits & mask) != 0 ? 0 : 1] = (range[0] + range[1]) / 2;
      }
    }
    try {
      // Geocoder is asked for at most one result; an IOException, an empty list or a null list all
      // give null.
      List<Address> found = new Geocoder(GalleryAppImpl.sGetAndroidContext())
          .getFromLocation((lat[0] + lat[1]) / 2, (lon[0] + lon[1]) / 2, 1);
      return found == null || found.isEmpty() ? null : found.get(0).getLocality();
    } catch (IOException e) {
      return null;
    }
  }
}
