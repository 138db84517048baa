/*
 * Uploads one picture to the cloud scan-face endpoints and returns the ActSendRecord the server
 * sends back for it. getFacesFromCloud fills a ScanFaceSyncItem from the file and passes it, with
 * a ScanFaceUploadRequestor, to a MiCloudFileMasterRef upload. The requestor's request-result hook
 * saves the server's gallery id in the item's imgId, and its commit-params hook sends that id back
 * as imageId, so the two steps share one item. Each result hook puts its record on an item's
 * actSendRecord, which getFacesFromCloud returns.
 */
package com.xiaomi.facephoto.brand.sybedor;

import android.accounts.Account;
import android.content.Context;

import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.ActSendRecord;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.micloudsdk.sybedor.MiCloudFileMasterRef;
import com.xiaomi.micloudsdk.sybedor.MiCloudRequestorRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.CommitParameter;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;
import com.xiaomi.opensdk.file.model.RequestUploadParameter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanFaceUploadMaster {
	/**
	 * Supplies the URLs, form fields and reply parsing for the scan-face request and commit steps.
	 * Each result hook treats code 0 as data and sends any other code to handleErrorResponse.
	 */
	public static class ScanFaceUploadRequestor extends MiCloudRequestorRef<ScanFaceSyncItem>{
		public ScanFaceUploadRequestor(Context context){
			super(context);
		}

		@Override
		protected String getRequestUploadURL(ScanFaceSyncItem item,
				RequestUploadParameter parameter) {
			// Without an account the URL is null. The string has no format specifier, so
			// String.format returns it unchanged and the account only decides whether a URL is
			// returned.
			Account account = BrandUtils.getXiaomiAccount();
			if(account == null){
				return null;
			}
			String urlScanFaceUpload = "https://cloud-api.example/mic/keta/v1/user/scanface";
			return String.format(urlScanFaceUpload, account.name);
		}

		@Override
		protected Map<String, String> getRequestUploadParams(
				ScanFaceSyncItem item, RequestUploadParameter parameter)
				throws JSONException {
			// Builds one "storage" field holding the picture's metadata as JSON, plus the client
			// IP. Sizes come from File.length(), and both dates come from File.lastModified() in
			// milliseconds since the epoch.
			Map<String, String> params = new HashMap<String, String>();
			File pic = item.file;
			JSONObject jsonExif = new JSONObject();
			jsonExif.put("GPSLongitude", 296);
			jsonExif.put("GPSLatitude", 200);
			jsonExif.put("imageLength", pic.length());
			jsonExif.put("imageWidth", 381064883);
			JSONObject jsonRet = new JSONObject();
			jsonRet.put("exifInfo", jsonExif);
			jsonRet.put("dateModified", pic.lastModified());
			jsonRet.put("dateTaken", pic.lastModified());
			jsonRet.put("description", pic.getName());
			jsonRet.put("filename", pic.getName());
			jsonRet.put("groupId", 1);
			jsonRet.put("id", 123456);
			jsonRet.put("mimeType", "image");
			jsonRet.put("sha1", item.sha1);
			jsonRet.put("size", pic.length());
			jsonRet.put("status", "custom");
			jsonRet.put("tag", 456556);
			jsonRet.put("title", pic.getName());
			jsonRet.put("type", "image");
			// Only the "kss" object of the upload parameter is copied in. getJSONObject throws
			// JSONException if it is absent, and this method passes that on.
			jsonRet.put("kss", parameter.toJsonObject().getJSONObject("kss"));
			params.put("storage", jsonRet.toString());
			String clientIP = BrandUtils.getIPAddress(true);
			params.put("clientIP", clientIP);
			return params;
		}

		@Override
		protected ScanFaceSyncItem handleRequestUploadResultJson(
				ScanFaceSyncItem item, JSONObject resultJson)
				throws UnretriableException, RetriableException,
				AuthenticationException {
			int code;
			try {
				// A missing or non-integer code raises JSONException, which the catch below turns
				// into UnretriableException.
				code = resultJson.getInt("code");
				if(code == 0){
					JSONObject data = resultJson.getJSONObject("data");
					// When data.exists is true, the record is parsed from data.scanFaceRecord and
					// the item is returned at once. When it is false, the id at
					// scanFaceRecord.face.galleryInfo.id is kept in imgId for
					// getCommitUploadParams, and null is returned.
					if(data.getBoolean("exists")){
						item.actSendRecord = ActSendRecord.createFromJson(data.getString("scanFaceRecord"));
						return item;
					}
					else{
						item.imgId = data.getJSONObject("scanFaceRecord").getJSONObject("face").
								getJSONObject("galleryInfo").getString("id");
						return null;
					}
				}else {
					return handleErrorResponse(code, resultJson);
				}
			} catch (JSONException e) {
				throw new UnretriableException(e);
			}

		}

		@Override
		protected String getCommitUploadURL(ScanFaceSyncItem item,
				CommitParameter parameter) {
			// Follows the same rule as the request URL: null without an account, otherwise the
			// fixed commit address.
			Account account = BrandUtils.getXiaomiAccount();
			if(account == null){
				return null;
			}
			String urlScanFaceUpload = "https://cloud-api.example/mic/keta/v1/user/scanface/commit";
			return String.format(urlScanFaceUpload, account.name);	}

		@Override
		protected Map<String, String> getCommitUploadParams(
				ScanFaceSyncItem item, CommitParameter parameter)
				throws JSONException {
			Map<String, String> params = new HashMap<String, String>();
			// "storage" is the whole commit parameter as JSON. In the code shown, imgId is set
			// only by the exists-false branch of handleRequestUploadResultJson.
			params.put("storage", parameter.toJsonObject().toString());
			params.put("fileName", item.file.getName());
			params.put("imageId", item.imgId);
			return params;
		}

		@Override
		protected ScanFaceSyncItem handleCommitUploadResult(
				ScanFaceSyncItem item, JSONObject resultJson)
				throws UnretriableException, RetriableException,
				AuthenticationException {
			int code;
			try {
				code = resultJson.getInt("code");
				if(code == 0){
					// The whole data object of the commit reply becomes the record, serialised
					// back to a string for ActSendRecord.createFromJson.
					item.actSendRecord = ActSendRecord.createFromJson(resultJson.getJSONObject("data").toString());
					return item;
				}else {
					return handleErrorResponse(code, resultJson);
				}
			} catch (JSONException e) {
				throw new UnretriableException(e);
			}
			
		}



		/**
		 * The download hooks give an empty URL and no params, and report false whatever the reply.
		 */
		@Override
		protected String getRequestDownloadURL(ScanFaceSyncItem item) {
			return "";
		}

		@Override
		protected Map<String, String> getRequestDownloadParams(
				ScanFaceSyncItem item) throws JSONException {
			return new HashMap<String, String>();
		}

		@Override
		protected boolean handleRequestDownloadResultJson(
				ScanFaceSyncItem item, JSONObject resultJson)
				throws UnretriableException, RetriableException,
				AuthenticationException {
			return false;
		}
		
		/**
		 * Code 86100 does not throw. It returns a new item holding an empty ActSendRecord, so this
		 * hook yields a non-null record with no server data. Any other code throws
		 * UnretriableException, whose message joins the code with the optional result, reason and
		 * description fields, which are empty when absent.
		 */
		private ScanFaceSyncItem handleErrorResponse(int code,JSONObject resultJson) throws UnretriableException, RetriableException{
			if(code == 86100){
				ScanFaceSyncItem fakeUploadItem = new ScanFaceSyncItem();
				fakeUploadItem.actSendRecord = new ActSendRecord();
				return fakeUploadItem;
			}
			String result = resultJson.optString("result");
			String reason = resultJson.optString("reason");
			String description = resultJson.optString("description");
			throw new UnretriableException("code:" + code + " result:" + result + " reason:" + reason + " description:" + description);
		}

	}
	
	public static class ScanFaceSyncItem extends KetaSyncItem{
		/**
		 * Set by the result hooks and returned by getFacesFromCloud, so a null here becomes a null
		 * result.
		 */
		ActSendRecord actSendRecord;
	}
	
	
	/**
	 * Returns the record for pic. It returns null if the upload fails with an unretriable error or
	 * its result carries no record.
	 */
	public static ActSendRecord getFacesFromCloud(Context ctx, File pic, MiCloudFileListener listener) 
			throws InterruptedException, RetriableException, AuthenticationException, UnretriableException {
		// The master and the requestor get the application context, not the caller's.
		ctx = ctx.getApplicationContext();
		MiCloudFileMasterRef<ScanFaceSyncItem> master = new MiCloudFileMasterRef<ScanFaceSyncItem>(ctx, 
				new ScanFaceUploadRequestor(ctx));
		// All metadata is read from the file. CloudUtils.getSha1 runs here, before the upload
		// starts.
		ScanFaceSyncItem item = new ScanFaceSyncItem();
		item.file = pic;
		item.fileName = pic.getName();
		item.mimeType = "image";
		item.size = pic.length();
		item.type = "image";
		item.sha1 = CloudUtils.getSha1(pic);
		item.dateTaken = pic.lastModified();
		item.dateModified = pic.lastModified();
		item.description = "ScanFace";
		ScanFaceSyncItem actUploadItem = null;
		long timeStart = System.currentTimeMillis();
		// Only the upload is timed. An exception is recorded with its message. Interrupts,
		// authentication and retriable errors are passed on; others leave callers with null.
		try {
			actUploadItem = master.upload(item, pic,listener);
			KetaStatSdkHelper.recordFileUploadRequest("ScanFaceUploadMaster", true, System.currentTimeMillis() - timeStart, pic.length(), null);
		} catch (Exception e) {
			KetaStatSdkHelper.recordFileUploadRequest("ScanFaceUploadMaster", false, System.currentTimeMillis() - timeStart, pic.length(), e.getMessage());
			if (e instanceof InterruptedException) {
				throw (InterruptedException) e;
			}
			if (e instanceof AuthenticationException) {
				throw (AuthenticationException) e;
			}
			if (e instanceof RetriableException) {
				throw (RetriableException) e;
			}
		}
		return actUploadItem == null ? null : actUploadItem.actSendRecord;

	}
}
