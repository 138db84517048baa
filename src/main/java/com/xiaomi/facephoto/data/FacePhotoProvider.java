/*
 * Exposes fifteen tables of the gallery SQLite database through one Android content provider, each
 * reachable as a whole-table URI and as an item URI ending in a numeric key. A static UriMatcher
 * turns each URI into a code, and delete, insert, query and update switch on that code. Each item
 * case narrows the selection to one key, or writes the key into the values for insert, and then
 * falls through into its whole-table case, which runs the SQLite call. Writes that change rows
 * notify observers of the request URI. All four operations use the database helper that onCreate
 * stores.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.xiaomi.facephoto.util.GalleryDBHelper;

/**
 * Every operation follows the same path: match the URI, choose the table and key column, run one
 * SQLiteDatabase call. URIs that match nothing return 0 or null and touch no table.
 */
public class FacePhotoProvider extends ContentProvider {
	
	public static final String AUTHORITY = "com.xiaomi.facephoto.data.FacePhotoProvider";
	/**
	 * Set once in onCreate. The platform calls onCreate before it routes any other call to a
	 * provider, so the CRUD methods never see this field unset.
	 */
	private GalleryDBHelper mDbHelper;
	/**
	 * The codes come in pairs: each odd code selects a whole table and the next even code selects
	 * one row of the same table. Each switch relies on this pairing, because every item case falls
	 * through into the table case written right after it.
	 */
	private static final int URI_PHOTOEVENTS = 1;
	private static final int URI_PHOTOEVENTS_ITEM = 2;
	private static final int URI_FRIENDSINFO = 3;
	private static final int URI_FRIENDSINFO_ITEM = 4;
	private static final int URI_ACT_SEND_RECORD = 5;
	private static final int URI_ACT_SEND_RECORD_ITEM = 6;
	private static final int URI_SHARERECORD = 7;
	private static final int URI_SHARERECORD_ITEM = 8;
	private static final int URI_NEWPHOTOS = 9;
	private static final int URI_NEWPHOTOS_ITEM = 10;
	private static final int URI_COMMENT = 11;
	private static final int URI_COMMENT_ITEM = 12;
	private static final int URI_PENDINGSHARES = 13;
	private static final int URI_PENDINGSHARE_ITEM = 14;
	private static final int URI_PHOTOS = 15;
	private static final int URI_PHOTOS_ITEM = 16;
	private static final int URI_FACE_FEATURES = 17;
	private static final int URI_FACE_FEATURES_ITEM = 18;
	private static final int URI_CLUSTERED_PEOPLE = 19;
	private static final int URI_CLUSTERED_PEOPLE_ITEM = 20;
	private static final int URI_FACE_FRIEND_RECOMMEND = 21;
	private static final int URI_FACE_FRIEND_RECOMMEND_ITEM = 22;
	private static final int URI_AFFILIATEDFACERECORD = 23;
	private static final int URI_AFFILIATEDFACERECORD_ITEM = 24;
	private static final int URI_FACE_FRIEND_PERHAPS = 25;
	private static final int URI_FACE_FRIEND_PERHAPS_ITEM = 26;
	private static final int URI_FACE_CIRCLE_RECOMMEND = 27;
	private static final int URI_FACE_CIRCLE_RECOMMEND_ITEM = 28;
	private static final int URI_CIRCLE_COLLECT_FACES = 29;
	private static final int URI_CIRCLE_COLLECT_FACES_ITEM = 30;
	
	/**
	 * -1 is UriMatcher.NO_MATCH, the value match returns for an unknown URI; each switch sends it
	 * to its default branch.
	 */
	private static final UriMatcher sMatcher = new UriMatcher(-1);

	static {
		// Each path segment is spelled exactly like the table that the switches use for it, so
		// "photos" maps to the "photos" table. The "/#" patterns accept only a run of digits as
		// the second segment, which the switches then read with get(1).
		sMatcher.addURI(AUTHORITY, "photoEvents", URI_PHOTOEVENTS);
		sMatcher.addURI(AUTHORITY, "photoEvents" + "/#", URI_PHOTOEVENTS_ITEM);
		sMatcher.addURI(AUTHORITY, "friendsinfo", URI_FRIENDSINFO);
		sMatcher.addURI(AUTHORITY, "friendsinfo" + "/#", URI_FRIENDSINFO_ITEM);
		sMatcher.addURI(AUTHORITY, "ActSend", URI_ACT_SEND_RECORD);
		sMatcher.addURI(AUTHORITY, "ActSend" + "/#", URI_ACT_SEND_RECORD_ITEM);
		sMatcher.addURI(AUTHORITY, "shareRecord", URI_SHARERECORD);
		sMatcher.addURI(AUTHORITY, "shareRecord" + "/#", URI_SHARERECORD_ITEM);
		sMatcher.addURI(AUTHORITY, "NewPhotos", URI_NEWPHOTOS);
		sMatcher.addURI(AUTHORITY, "NewPhotos" + "/#", URI_NEWPHOTOS_ITEM);
		sMatcher.addURI(AUTHORITY, "Comment", URI_COMMENT);
		sMatcher.addURI(AUTHORITY, "Comment" + "/#", URI_COMMENT_ITEM);
		sMatcher.addURI(AUTHORITY, "PendingShares", URI_PENDINGSHARES);
		sMatcher.addURI(AUTHORITY, "PendingShares" + "/#", URI_PENDINGSHARE_ITEM);
		sMatcher.addURI(AUTHORITY, "photos", URI_PHOTOS);
		sMatcher.addURI(AUTHORITY, "photos" + "/#", URI_PHOTOS_ITEM);
		sMatcher.addURI(AUTHORITY, "faceFeatures", URI_FACE_FEATURES);
		sMatcher.addURI(AUTHORITY, "faceFeatures" + "/#", URI_FACE_FEATURES_ITEM);
		sMatcher.addURI(AUTHORITY, "Cluster", URI_CLUSTERED_PEOPLE);
		sMatcher.addURI(AUTHORITY, "Cluster" + "/#", URI_CLUSTERED_PEOPLE_ITEM);
		sMatcher.addURI(AUTHORITY, "FaceFriendRecommend", URI_FACE_FRIEND_RECOMMEND);
		sMatcher.addURI(AUTHORITY, "FaceFriendRecommend" + "/#", URI_FACE_FRIEND_RECOMMEND_ITEM);
		sMatcher.addURI(AUTHORITY, "AffiliatedFaces", URI_AFFILIATEDFACERECORD);
		sMatcher.addURI(AUTHORITY, "AffiliatedFaces" + "/#", URI_AFFILIATEDFACERECORD_ITEM);
		sMatcher.addURI(AUTHORITY, "FaceFriendPerhaps", URI_FACE_FRIEND_PERHAPS);
		sMatcher.addURI(AUTHORITY, "FaceFriendPerhaps" + "/#", URI_FACE_FRIEND_PERHAPS_ITEM);
		sMatcher.addURI(AUTHORITY, "FaceCircleRecommend", URI_FACE_CIRCLE_RECOMMEND);
		sMatcher.addURI(AUTHORITY, "FaceCircleRecommend" + "/#", URI_FACE_CIRCLE_RECOMMEND_ITEM);
		sMatcher.addURI(AUTHORITY, "CircleCollectFaces", URI_CIRCLE_COLLECT_FACES);
		sMatcher.addURI(AUTHORITY, "CircleCollectFaces" + "/#", URI_CIRCLE_COLLECT_FACES_ITEM);
	}

	/**
	 * Deletes the rows of one table. An item URI restricts the caller's selection to that key. A
	 * whole-table URI passes the selection through unchanged, so a null selection there deletes
	 * every row of the table.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays 0 for an unmatched URI, so nothing is notified and the caller gets 0.
		int count = 0;
		String table;
		// Even an unmatched URI opens the writable database before the switch finds that it has no
		// table.
		SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
		// Each item case has no break on purpose. For example, "photos/42" with selection "flag=1"
		// becomes "(flag=1) AND _id=42" and then runs the "photos" delete below. Segment 1 is the
		// id because the authority is not part of the path. A digit string too long for a long
		// makes parseLong throw NumberFormatException.
		switch (sMatcher.match(uri)) {
			case URI_CIRCLE_COLLECT_FACES_ITEM:
                selection = buildIdSelection(selection, BaseColumns._ID, Long
                        .parseLong(uri.getPathSegments().get(1)));
			// Shared by both URI forms: the whole-table URI enters here directly, and the item URI
			// enters by falling through with its narrowed selection.
			case URI_CIRCLE_COLLECT_FACES:
				table = "CircleCollectFaces";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_FACE_CIRCLE_RECOMMEND_ITEM:
                selection = buildIdSelection(selection, BaseColumns._ID, Long
                        .parseLong(uri.getPathSegments().get(1)));
			case URI_FACE_CIRCLE_RECOMMEND:
				table = "FaceCircleRecommend";
				count = db.delete(table, selection, selectionArgs);
				break;
            case URI_FACE_FRIEND_PERHAPS_ITEM:
                selection = buildIdSelection(selection, BaseColumns._ID, Long
                        .parseLong(uri.getPathSegments().get(1)));
            case URI_FACE_FRIEND_PERHAPS:
                table = "FaceFriendPerhaps";
                count = db.delete(table, selection, selectionArgs);
                break;
			case URI_AFFILIATEDFACERECORD_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_AFFILIATEDFACERECORD:
				table = "AffiliatedFaces";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_FACE_FRIEND_RECOMMEND_ITEM:
                selection = buildIdSelection(selection, BaseColumns._ID, Long
                        .parseLong(uri.getPathSegments().get(1)));
            case URI_FACE_FRIEND_RECOMMEND:
                table = "FaceFriendRecommend";
                count = db.delete(table, selection, selectionArgs);
                break;
			case URI_CLUSTERED_PEOPLE_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_CLUSTERED_PEOPLE:
				table = "Cluster";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_FACE_FEATURES_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_FACE_FEATURES:
				table = "faceFeatures";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_PHOTOS_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_PHOTOS:
				table = "photos";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_PENDINGSHARE_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_PENDINGSHARES:
				table = "PendingShares";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_COMMENT_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_COMMENT:
				table = "Comment";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_NEWPHOTOS_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_NEWPHOTOS:
				table = "NewPhotos";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_SHARERECORD_ITEM:
				// Four tables are keyed by their own column rather than _id: shareRecord by
				// shareId, ActSend by recordId, friendsinfo by userId and photoEvents by eventId.
				// The same columns are used in insert, query and update, so the four methods stay
				// consistent.
				selection = buildIdSelection(selection, "shareId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_SHARERECORD:
				table = "shareRecord";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_ACT_SEND_RECORD_ITEM:
				selection = buildIdSelection(selection, "recordId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_ACT_SEND_RECORD:
				table = "ActSend";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_FRIENDSINFO_ITEM:
				selection = buildIdSelection(selection, "userId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_FRIENDSINFO:
				table = "friendsinfo";
				count = db.delete(table, selection, selectionArgs);
				break;
			case URI_PHOTOEVENTS_ITEM:
				selection = buildIdSelection(selection, "eventId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_PHOTOEVENTS:
				table = "photoEvents";
				count = db.delete(table, selection, selectionArgs);
				break;
			// An unmatched URI is ignored rather than rejected.
			default:
				break;
		}

		// Observers are told only when at least one row went away. The notification carries the
		// request URI, so an item delete such as "photos/42" is announced on that item URI and not
		// on "photos".
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	/**
	 * Returns null for every URI, including ones the matcher knows, so resolvers get no MIME type
	 * from this provider.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes a row and returns the request URI with the new row id appended, or null if nothing
	 * was written. Most tables use replace, which means INSERT OR REPLACE: a row that clashes on a
	 * unique key is removed and the new one takes its place.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		// -1 doubles as "nothing written". It is the value replace returns when the insert fails,
		// and it is also what remains when the URI matches no table.
		long id = -1;
		String table;
		SQLiteDatabase db = this.mDbHelper
				.getWritableDatabase();
		switch (sMatcher.match(uri)) {
		// For an item URI the key comes from the path and is put into the values, replacing any
		// key the caller supplied. For example, inserting into "photos/42" always writes _id=42.
		case URI_CIRCLE_COLLECT_FACES_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
        case URI_CIRCLE_COLLECT_FACES:
			table = "CircleCollectFaces";
			// replace catches SQL errors and reports them by returning -1, so a failed write shows
			// up as a null result rather than an exception.
			id = db.replace(table, null, values);
            break;
		case URI_FACE_CIRCLE_RECOMMEND_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
        case URI_FACE_CIRCLE_RECOMMEND:
			table = "FaceCircleRecommend";
			id = db.replace(table, null, values);
			break;
        case URI_FACE_FRIEND_PERHAPS_ITEM:
            values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
        case URI_FACE_FRIEND_PERHAPS:
            table = "FaceFriendPerhaps";
            id = db.replace(table, null, values);
            break;
		case URI_AFFILIATEDFACERECORD_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_AFFILIATEDFACERECORD:
			table = "AffiliatedFaces";
			id = db.replace(table, null, values);
			break;
		case URI_FACE_FRIEND_RECOMMEND_ITEM:
            values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
        case URI_FACE_FRIEND_RECOMMEND:
            table = "FaceFriendRecommend";
            id = db.replace(table, null, values);
            break;
		case URI_CLUSTERED_PEOPLE_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_CLUSTERED_PEOPLE:
			table = "Cluster";
			id = db.replace(table, null, values);
			break;
		case URI_FACE_FEATURES_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_FACE_FEATURES:
			table = "faceFeatures";
			// faceFeatures does not use replace. insertWithOnConflict with CONFLICT_ROLLBACK rolls
			// back the current transaction on a constraint clash and lets the error surface as an
			// exception, so an existing row is never overwritten here.
			id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_ROLLBACK);
			break;
		case URI_PHOTOS_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_PHOTOS:
			table = "photos";
			id = db.replace(table, null, values);
			break;
		case URI_PENDINGSHARE_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_PENDINGSHARES:
			table = "PendingShares";
			id = db.replace(table, null, values);
			break;
		case URI_COMMENT_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_COMMENT:
			table = "Comment";
			id = db.replace(table, null, values);
			break;
		case URI_NEWPHOTOS_ITEM:
			values.put(BaseColumns._ID, Long.valueOf(uri.getPathSegments().get(1)));
		case URI_NEWPHOTOS:
			table = "NewPhotos";
			id = db.replace(table, null, values);
			break;
		case URI_SHARERECORD_ITEM:
			// The item key goes into shareId, matching the column that delete, query and update
			// filter on for this table.
			values.put("shareId", Long.valueOf(uri.getPathSegments().get(1)));
		case URI_SHARERECORD:
			table = "shareRecord";
			id = db.replace(table, null, values);
			break;
		case URI_ACT_SEND_RECORD_ITEM:
			values.put("recordId", Long.valueOf(uri.getPathSegments().get(1)));
		case URI_ACT_SEND_RECORD:
			table = "ActSend";
			id = db.replace(table, null, values);
			break;
		case URI_FRIENDSINFO_ITEM:
			values.put("userId", Long.valueOf(uri.getPathSegments().get(1)));
		case URI_FRIENDSINFO:
			table = "friendsinfo";
			id = db.replace(table, null, values);
			break;
		case URI_PHOTOEVENTS_ITEM:
			values.put("eventId", Long.valueOf(uri.getPathSegments().get(1)));
		case URI_PHOTOEVENTS:
			table = "photoEvents";
			id = db.replace(table, null, values);
			break;
		// An unmatched URI leaves id at -1, so insert returns null and nothing is notified.
		default:
		}

		// A result is built and observers are notified only when a row id came back.
		if (id != -1) {
			// The id is appended to the request URI as it stands. With an item URI the id is
			// appended again: an insert into "photos/42" that returns row id 42 yields
			// ".../photos/42/42".
			result = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	/**
	 * Reports success unconditionally. The database helper is only obtained here; no database is
	 * opened until the first CRUD call asks for one.
	 */
	@Override
	public boolean onCreate() {
		// Every operation reads this helper, and each call asks it for a readable or writable
		// database at the time of the call.
		mDbHelper = GalleryDBHelper.getInstance(getContext());
		return true;
	}

	/**
	 * Returns a cursor over one table, or null for an unknown URI. The projection, selection
	 * arguments and sort order go straight to SQLiteDatabase.query, with no GROUP BY or HAVING.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor result = null;
		String table = null;
		// Only reads run here, so a readable database is enough.
		SQLiteDatabase db = this.mDbHelper
				.getReadableDatabase();
		// The item cases narrow the selection with buildIdSelection and fall through, as in
		// delete. "Comment/7" with no selection queries "Comment" with "_id=7".
		switch (sMatcher.match(uri)) {
			case URI_CIRCLE_COLLECT_FACES_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_CIRCLE_COLLECT_FACES:
				table = "CircleCollectFaces";
				result = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case URI_FACE_CIRCLE_RECOMMEND_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_FACE_CIRCLE_RECOMMEND:
				table = "FaceCircleRecommend";
				result = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
				break;
            case URI_FACE_FRIEND_PERHAPS_ITEM:
                selection = buildIdSelection(selection, BaseColumns._ID, Long
                        .parseLong(uri.getPathSegments().get(1)));
            case URI_FACE_FRIEND_PERHAPS:
                table = "FaceFriendPerhaps";
                result = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
                break;
			case URI_AFFILIATEDFACERECORD_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_AFFILIATEDFACERECORD:
				table = "AffiliatedFaces";
				result = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case URI_FACE_FRIEND_RECOMMEND_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
            case URI_FACE_FRIEND_RECOMMEND:
                table = "FaceFriendRecommend";
                result = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
                break;
			case URI_CLUSTERED_PEOPLE_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_CLUSTERED_PEOPLE:
				table = "Cluster";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_FACE_FEATURES_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_FACE_FEATURES:
				table = "faceFeatures";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_PHOTOS_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_PHOTOS:
				table = "photos";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_PENDINGSHARE_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_PENDINGSHARES:
				table = "PendingShares";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_COMMENT_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_COMMENT:
				table = "Comment";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_SHARERECORD_ITEM:
				selection = buildIdSelection(selection, "shareId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_SHARERECORD:
				table = "shareRecord";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_NEWPHOTOS_ITEM:
				selection = buildIdSelection(selection, BaseColumns._ID, Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_NEWPHOTOS:
				table = "NewPhotos";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_ACT_SEND_RECORD_ITEM:
				selection = buildIdSelection(selection, "recordId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_ACT_SEND_RECORD:
				table = "ActSend";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_FRIENDSINFO_ITEM:
				selection = buildIdSelection(selection, "userId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_FRIENDSINFO:
				table = "friendsinfo";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			case URI_PHOTOEVENTS_ITEM:
				selection = buildIdSelection(selection, "eventId", Long
						.parseLong(uri.getPathSegments().get(1)));
			case URI_PHOTOEVENTS:
				table = "photoEvents";
				result = db.query(table, projection, selection, selectionArgs,
						null, null, sortOrder);
				break;
			// An unmatched URI leaves result null, and null is what the caller gets.
			default:
		}

		// The caller owns the returned cursor and must close it.
		return result;
	}

	/**
	 * Applies the values to the matching rows and returns how many changed. An item URI narrows
	 * the selection to one key. A whole-table URI with a null selection updates every row of the
	 * table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		String table;
		SQLiteDatabase db = this.mDbHelper
				.getWritableDatabase();
		// The item cases narrow the selection and fall through into the table case, the same
		// pattern as delete and query. Updating "friendsinfo/9" adds "userId=9" to the caller's
		// selection.
		switch (sMatcher.match(uri)) {
		case URI_CIRCLE_COLLECT_FACES_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_CIRCLE_COLLECT_FACES:
			table = "CircleCollectFaces";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_FACE_CIRCLE_RECOMMEND_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_FACE_CIRCLE_RECOMMEND:
			table = "FaceCircleRecommend";
			count = db.update(table, values, selection, selectionArgs);
			break;
        case URI_FACE_FRIEND_PERHAPS_ITEM:
            selection = buildIdSelection(selection, BaseColumns._ID, Long
                    .parseLong(uri.getPathSegments().get(1)));
        case URI_FACE_FRIEND_PERHAPS:
            table = "FaceFriendPerhaps";
            count = db.update(table, values, selection, selectionArgs);
            break;
		case URI_AFFILIATEDFACERECORD_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_AFFILIATEDFACERECORD:
			table = "AffiliatedFaces";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_FACE_FRIEND_RECOMMEND_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
        case URI_FACE_FRIEND_RECOMMEND:
            table = "FaceFriendRecommend";
            count = db.update(table, values, selection, selectionArgs);
            break;
		case URI_CLUSTERED_PEOPLE_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_CLUSTERED_PEOPLE:
			table = "Cluster";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_FACE_FEATURES_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_FACE_FEATURES:
			table = "faceFeatures";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_PHOTOS_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_PHOTOS:
			table = "photos";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_PENDINGSHARE_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_PENDINGSHARES:
			table = "PendingShares";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_COMMENT_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_COMMENT:
			table = "Comment";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_SHARERECORD_ITEM:
			selection = buildIdSelection(selection, "shareId", Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_SHARERECORD:
			table = "shareRecord";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_NEWPHOTOS_ITEM:
			selection = buildIdSelection(selection, BaseColumns._ID, Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_NEWPHOTOS:
			table = "NewPhotos";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_ACT_SEND_RECORD_ITEM:
			selection = buildIdSelection(selection, "recordId", Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_ACT_SEND_RECORD:
			table = "ActSend";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_FRIENDSINFO_ITEM:
			selection = buildIdSelection(selection, "userId", Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_FRIENDSINFO:
			table = "friendsinfo";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case URI_PHOTOEVENTS_ITEM:
			selection = buildIdSelection(selection, "eventId", Long
					.parseLong(uri.getPathSegments().get(1)));
		case URI_PHOTOEVENTS:
			table = "photoEvents";
			count = db.update(table, values, selection, selectionArgs);
			break;
		default:
		}

		// Observers are notified only when at least one row changed, and on the request URI, as in
		// delete.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	/**
	 * Joins the caller's selection with an equality on the key column. The caller's clause is
	 * wrapped in parentheses so that an OR inside it cannot escape the key test: "a=1 OR b=2" with
	 * _id and 7 becomes "(a=1 OR b=2) AND _id=7". The added clause has no "?" placeholder, so the
	 * caller's selectionArgs still line up with the caller's own placeholders.
	 */
	private String buildIdSelection(String selection, String keyColumn,
			long id) {
		String str;
		// A null or empty selection yields only the key test, for example "_id=7".
		if (!TextUtils.isEmpty(selection))
			str = "(" + selection + ") AND " + keyColumn + "=" + id;
		else
			str = keyColumn + "=" + id;

		// The id is written into the SQL as a literal. That is possible here because it is always
		// a long parsed from a digits-only path segment.
		return str;
	}

}
