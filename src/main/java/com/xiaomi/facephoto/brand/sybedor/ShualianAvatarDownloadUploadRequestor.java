/*
 * Serves as the requestor for profile match-face uploads of a KetaSyncItem. It picks request and
 * commit URLs for either a signed-in account or an anonymous user, builds the form fields, and
 * turns server replies into items or exceptions. The request-result hook stores the server's info
 * id in item.imgId, and the commit-params hook sends that id back as imageId. Both param builders
 * read the app-wide confirmOverwrite flag on GalleryAppImpl.sApplicationDelegate, and only the
 * commit builder clears it. Every non-zero reply code goes to handleErrorResponse, which always
 * throws.
 */
package com.xiaomi.facephoto.brand.sybedor;

import android.accounts.Account;
import android.content.Context;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.micloudsdk.sybedor.MiCloudRequestorRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.CommitParameter;
import com.xiaomi.opensdk.file.model.RequestUploadParameter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShualianAvatarDownloadUploadRequestor extends MiCloudRequestorRef<KetaSyncItem>{
	/**
	 * The anonymous URLs take the anonymous user name through %s. The account URLs have no
	 * specifier, so formatting leaves them unchanged.
	 */
	private static final String URL_SHUALIAN_PROFILE = "https://cloud-api.example/mic/keta/v1/user/profile/matchface";
	private static final String URL_SHUALIAN_PROFILE_COMMIT = "https://cloud-api.example/mic/keta/v1/user/profile/matchface/commit";	
	private static final String URL_ANONYMOUS_SHUALIAN_PROFILE = "https://cloud-api.example/mic/keta/v1/anonymous/%s/profile/matchface";
	private static final String URL_ANONYMOUS_SHUALIAN_PROFILE_COMMIT = "https://cloud-api.example/mic/keta/v1/anonymous/%s/profile/matchface/commit";
	public ShualianAvatarDownloadUploadRequestor(Context context) {
		super(context);
	}

	@Override
	protected String getRequestUploadURL(KetaSyncItem item, RequestUploadParameter parameter) {
		// Returns null when there is neither an account nor a stored anonymous user. A
		// LivenessDetectionSyncItem with isAnonymous set gets the anonymous URL even when an
		// account exists. Any other item needs an account: with no account and an anonymous user
		// present, a plain KetaSyncItem passes the first check but gets null at the end.
		Account account = BrandUtils.getXiaomiAccount();
		if (account == null && !PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(GalleryAppImpl.sGetAndroidContext())) {
			return null;
		} else {
			if(item instanceof LivenessDetectionSyncItem){
				LivenessDetectionSyncItem livenessItem = (LivenessDetectionSyncItem)item;
				if(livenessItem.isAnonymous) {
					return String.format(URL_ANONYMOUS_SHUALIAN_PROFILE, PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(GalleryAppImpl.sGetAndroidContext()));
				}
			}
			return account == null ? null : String.format(URL_SHUALIAN_PROFILE, account.name);
		}
	}

	@Override
	protected Map<String, String> getRequestUploadParams(KetaSyncItem item,
			RequestUploadParameter parameter) throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonExif = new JSONObject();
		jsonExif.put("GPSLongitude", 296);
		jsonExif.put("GPSLatitude", 200);
		// The width and height come from BrandUtils.getImageSize on the item's file.
		UiUtils.Size size = BrandUtils.getImageSize(item.file);
		jsonExif.put("imageLength", size.height);
		jsonExif.put("imageWidth", size.width);
		JSONObject jsonRet = new JSONObject();
		jsonRet.put("exifInfo", jsonExif);
		jsonRet.put("dateModified", item.file.lastModified());
		jsonRet.put("dateTaken", item.file.lastModified());
		jsonRet.put("description", item.file.getName());
		jsonRet.put("filename", item.file.getName());
		jsonRet.put("groupId", 1);
		jsonRet.put("id", 123456);
		jsonRet.put("mimeType", "image");
		jsonRet.put("sha1", item.sha1);
		jsonRet.put("size", item.file.length());
		jsonRet.put("status", "custom");
		jsonRet.put("tag", 456556);
		jsonRet.put("title", item.file.getName());
		jsonRet.put("type", "image");
		jsonRet.put("kss", parameter.toJsonObject().getJSONObject("kss"));
		params.put("storage", jsonRet.toString());
		// manualCompute is always "true", here and in the commit params.
		params.put("manualCompute", "true");
		String clientIP = BrandUtils.getIPAddress(true);
		params.put("clientIP", clientIP);
		// The flag is sent as "true" or "false". It is not cleared here; only
		// getCommitUploadParams resets it.
		params.put("confirmOverwrite", "" + GalleryAppImpl.sApplicationDelegate.confirmOverwrite);

		return params;
	}

	@Override
	protected KetaSyncItem handleRequestUploadResultJson(KetaSyncItem item,
			JSONObject resultJson) throws UnretriableException,
			RetriableException, AuthenticationException {
		int code;
		// When data.exists is true, this returns a new, empty KetaSyncItem. When it is false, it
		// saves data.info.id into item.imgId and returns null. Non-zero codes end in an exception,
		// since handleErrorResponse always throws.
		KetaSyncItem fakeUploadItem = null;
		try {
			code = resultJson.getInt("code");
			if(code == 0){
				if(resultJson.getJSONObject("data").getBoolean("exists")){
					fakeUploadItem = new KetaSyncItem();
				}
				else{
					item.imgId = resultJson.getJSONObject("data").getJSONObject("info").getString("id");
				}
			}else {
				fakeUploadItem = handleErrorResponse(code,resultJson);
			}
		} catch (JSONException e) {
			throw new UnretriableException(e);
		}
		return fakeUploadItem;
	}



	@Override
	protected String getCommitUploadURL(KetaSyncItem item, CommitParameter parameter) {
		// Makes the same account-or-anonymous choice as getRequestUploadURL, using the commit
		// addresses.
		Account account = BrandUtils.getXiaomiAccount();
		if (account == null && !PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(GalleryAppImpl.sGetAndroidContext())) {
			return null;
		} else {
			if(item instanceof LivenessDetectionSyncItem){
				LivenessDetectionSyncItem livenessItem = (LivenessDetectionSyncItem)item;
				if(livenessItem.isAnonymous) {
					return String.format(URL_ANONYMOUS_SHUALIAN_PROFILE_COMMIT, PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(GalleryAppImpl.sGetAndroidContext()));
				}
			}
			return account == null ? null : String.format(URL_SHUALIAN_PROFILE_COMMIT, account.name);
		}
	}

	@Override
	protected Map<String, String> getCommitUploadParams(KetaSyncItem item,
			CommitParameter parameter) throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("storage", parameter.toJsonObject().toString());
		params.put("fileName", item.file.getName());
		// imageId is the id saved by the exists-false branch of handleRequestUploadResultJson.
		params.put("imageId", item.imgId);
		params.put("manualCompute", "true");
		params.put("confirmOverwrite", "" +GalleryAppImpl.sApplicationDelegate.confirmOverwrite);
		
		// Because the flag is reset after it is read, a confirmation applies to one commit, and
		// later uploads send "false" until the app sets it again.
		GalleryAppImpl.sApplicationDelegate.confirmOverwrite = false;
		return params;
	}

	@Override
	protected KetaSyncItem handleCommitUploadResult(KetaSyncItem item,
			JSONObject resultJson) throws UnretriableException,
			RetriableException, AuthenticationException {
		int code;
		KetaSyncItem fakeUploadItem = null;
		try {
			code = resultJson.getInt("code");
			if(code == 0){
				// On success the caller's item is returned unchanged, and nothing is read from the
				// reply's data.
				return item;
			}else {
				fakeUploadItem = handleErrorResponse(code,resultJson);
			}
		} catch (JSONException e) {
			throw new UnretriableException(e);
		}
		return fakeUploadItem;
	}



	/**
	 * No download URL or params are supplied. The download result hook only checks the code: 0
	 * gives true, and any other code throws from handleErrorResponse.
	 */
	@Override
	protected String getRequestDownloadURL(KetaSyncItem item) {
		return "";
	}

	@Override
	protected Map<String, String> getRequestDownloadParams(KetaSyncItem item)
			throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	protected boolean handleRequestDownloadResultJson(KetaSyncItem item,
			JSONObject resultJson) throws UnretriableException,
			RetriableException, AuthenticationException {
		int code;
		try {
			code = resultJson.getInt("code");
			if(code == 0){
				return true;
			}else {
				handleErrorResponse(code,resultJson);
			}
		} catch (JSONException e) {
			throw new UnretriableException(e);
		}
		return false;
	}
	/**
	 * Always throws. Code 50010 is the only retriable one: its delay is data.retryAfter, and a
	 * missing data object, a missing field or 0 gives 5 * 60 * 1000 = 300000. Codes 86069, 86070
	 * and 86071 put the code in the exception, with messages meaning too many faces, face changed
	 * and no face. Any other code gets a message joining the code, result, reason and description.
	 */
	private KetaSyncItem handleErrorResponse(int code,JSONObject resultJson) throws UnretriableException, RetriableException{
		if(code == 50010){
			int retryAfter = 0;
			JSONObject data = resultJson.optJSONObject("data");
			if (data != null) {
				retryAfter = data.optInt("retryAfter");
			}
			if (retryAfter == 0) {
				retryAfter = 5 * 60 * 1000;
			}
			throw new RetriableException("Retry After Seconds", retryAfter);
		}else if(code == 86069){
		    throw new UnretriableException("过多人脸",code);
		}else if(code == 86070){
		    throw new UnretriableException("人脸已改变",code);
		}else if(code == 86071){
		    throw new UnretriableException("没有人脸",code);
		}
		String result = resultJson.optString("result");
		String reason = resultJson.optString("reason");
		String description = resultJson.optString("description");
		throw new UnretriableException("code:" + code + " result:" + result + " reason:" + reason + " description:" + description);
	}

}
