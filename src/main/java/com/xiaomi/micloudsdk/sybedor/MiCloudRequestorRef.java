/*
 * Abstract base for the server side of MiCloud file transfers, covering three calls:
 * request-upload, commit-upload and request-download. Subclasses supply the URL and parameters for
 * each call and interpret each reply. The public methods reject an empty URL or a null parameter
 * map, send the call through getHttpResponse, and turn JSONException into UnretriableException.
 * getHttpResponse chooses the transport by URL scheme: https goes through the anonymous-account
 * helpers, and anything else goes through Request.requestServer. The upload calls also log the
 * request and its response.
 */
package com.xiaomi.micloudsdk.sybedor;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.RequestUtils;
import com.xiaomi.micloudsdk.request.Request;
import com.xiaomi.micloudsdk.utils.NetworkUtils;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.CommitParameter;
import com.xiaomi.opensdk.file.model.RequestUploadParameter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import miui.log.RequestLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiCloudRequestorRef<T> {
    /**
     * Request.init(context) runs once per instance at construction, before any request method
     * below can reach Request.requestServer.
     */
    public MiCloudRequestorRef(Context context) {
        Request.init(context);
    }

    /**
     * Subclass hook. A null or empty URL makes requestUpload throw UnretriableException before any
     * parameters are built.
     */
    protected abstract String getRequestUploadURL(T remoteInfo, RequestUploadParameter requestUploadParameter);

    protected abstract Map<String, String> getRequestUploadParams(T remoteInfo,
            RequestUploadParameter requestUploadParameter) throws JSONException;

    /**
     * Builds the request-upload URL and parameters from the subclass hooks, POSTs them and logs
     * the exchange. MiCloudFileMasterRef calls this once per upload round and passes the reply to
     * handleRequestUploadResultJson.
     */
    public JSONObject requestUpload(T remoteInfo, RequestUploadParameter requestUploadParameter)
            throws RetriableException, UnretriableException, AuthenticationException {
        String requestUploadUrl = getRequestUploadURL(remoteInfo, requestUploadParameter);
        if (TextUtils.isEmpty(requestUploadUrl)) 
        {
            throw new UnretriableException("requestUploadUrl is null or empty.");
        }
        Map<String, String> params = null;
        try {
            // A null map is rejected rather than sent. A JSONException from the hook is logged and
            // turned into UnretriableException.
            params = getRequestUploadParams(remoteInfo, requestUploadParameter);
            if (params == null) {
                throw new UnretriableException("getRequestUploadParams() can't return null.");
            }
            JSONObject result = getHttpResponse(requestUploadUrl, params, true);
            // The entry set is joined with commas so the whole parameter map fits on the log line
            // next to the URL and the response.
            RequestLogger.e(null, "%s %s\nparams:\n%s\nresponse:\n%s", "POST",
                    requestUploadUrl, TextUtils.join(",", params.entrySet()), result);
            return result;
        } catch (JSONException e) {
            // params is still null when building them failed
            RequestLogger.e(null, "%s %s\nparams:\n%s\nresponse:\n", "POST",
                    requestUploadUrl, params == null ? "" : TextUtils.join(",", params.entrySet()), e);
            throw new UnretriableException("error in getRequestUploadParams():" + e);
        }
    }

    protected abstract String getCommitUploadURL(T remoteInfo, CommitParameter commitParameter);

    protected abstract Map<String, String> getCommitUploadParams(T remoteInfo, CommitParameter commitParameter)
            throws JSONException;

    /**
     * Same validate, POST and log sequence as requestUpload, used for the final step after the
     * bytes are sent. Its reply goes to handleCommitUploadResult.
     */
    public JSONObject commitUpload(T remoteInfo, CommitParameter commitParameter) throws RetriableException,
            UnretriableException, AuthenticationException {
        String commitUrl = getCommitUploadURL(remoteInfo, commitParameter);
        if (TextUtils.isEmpty(commitUrl)) {
            throw new UnretriableException("commitUploadUrl is null or empty.");
        }
        Map<String, String> params = null;
        try {
            params = getCommitUploadParams(remoteInfo, commitParameter);
            if (params == null) {
                throw new UnretriableException("getCommitUploadParams() can't return null.");
            }
            JSONObject result = getHttpResponse(commitUrl, params, true);
            RequestLogger.e(null, "%s %s\nparams:\n%s\nresponse:\n%s", "POST",
                    commitUrl, TextUtils.join(",", params.entrySet()), result);
            return result;
        } catch (JSONException e) {
            // params is still null when building them failed
            RequestLogger.e(null, "%s %s\nparams:\n%s\nresponse:\n", "POST",
                    commitUrl, params == null ? "" : TextUtils.join(",", params.entrySet()), e);
            throw new UnretriableException("error in getCommitUploadParams():" + e);
        }
    }

    protected abstract String getRequestDownloadURL(T remoteInfo);

    protected abstract Map<String, String> getRequestDownloadParams(T remoteInfo) throws JSONException;

    /**
     * Uses GET rather than POST, and unlike the two upload calls it logs neither success nor
     * failure.
     */
    public JSONObject requestDownload(T remoteInfo) throws RetriableException, UnretriableException,
            AuthenticationException {
        String requestDownloadUrl = getRequestDownloadURL(remoteInfo);
        if (TextUtils.isEmpty(requestDownloadUrl)){
            throw new UnretriableException("requestDownloadUrl is null or empty.");
        }
        try {
            Map<String, String> params = getRequestDownloadParams(remoteInfo);
            if (params == null) {
                throw new UnretriableException("getRequestDownloadParams() can't return null.");
            }
            return getHttpResponse(requestDownloadUrl, params, false);
        } catch (JSONException e) {
            throw new UnretriableException("error in getRequestDownloadParams():" + e);
        }
    }

    /**
     * Returns the reply for url from the transport chosen below, or throws UnretriableException
     * when that transport returns null.
     */
    private JSONObject getHttpResponse(String url, Map<String, String> params, boolean isUsePost)
            throws UnretriableException, RetriableException, AuthenticationException {
        NetworkUtils.HttpMethod httpMethod;
        if (isUsePost) {
            httpMethod = NetworkUtils.HttpMethod.POST;
        } else {
            httpMethod = NetworkUtils.HttpMethod.GET;
        }
        Context androidContext = GalleryAppImpl.sGetAndroidContext();
        JSONObject resultJSON;
        boolean isHttps = false;
        try {
            // The protocol is lowercased before the comparison, so both HTTPS and https match. A
            // malformed URL is only logged, which leaves isHttps false and sends the call down the
            // non-https branch.
            isHttps = new URL(url).getProtocol().toLowerCase().equals("https");
        } catch (MalformedURLException e1) {
            Log.e("MiCloudRequestor", "", e1);
        }
        // https requests go through the anonymous account, others through the signed MiCloud request
        if(isHttps){
            String anonyName = PreferenceHelper.AnonymousUserHelper.getAnonymousUserName(androidContext);
            String anonyPwd = PreferenceHelper.AnonymousUserHelper.getAnonymousPwd(androidContext);
            // isUsePost picks the anonymous POST or GET helper. The httpMethod computed above is
            // used only by the non-https branch.
            if(isUsePost){
                resultJSON = RequestUtils.postToXiaomiAnonymously(androidContext, url, "", params, anonyName, anonyPwd);
            }else{
                resultJSON = RequestUtils.getFromXiaomiAnonymously(androidContext, url, "", params, anonyName, anonyPwd);
            }
        }else{
            resultJSON = Request.requestServer(url, httpMethod, params, null);
        }

        if (resultJSON == null) {
            throw new UnretriableException("resultJSON is null");
        }
        return resultJSON;
    }

    /**
     * Returning non-null ends an upload in MiCloudFileMasterRef without a commit. Returning null
     * makes it read the reply's data field and upload again.
     */
    protected abstract T handleRequestUploadResultJson(T remoteInfo, JSONObject resultJson)
            throws UnretriableException, RetriableException, AuthenticationException;

    /**
     * Its result is what MiCloudFileMasterRef.upload returns after a commit.
     */
    protected abstract T handleCommitUploadResult(T remoteInfo, JSONObject resultJson)
            throws UnretriableException, RetriableException, AuthenticationException;

    /**
     * Returning true lets MiCloudFileMasterRef start the download from the reply's data field.
     * Returning false skips the download silently.
     */
    protected abstract boolean handleRequestDownloadResultJson(T remoteInfo, JSONObject resultJson)
            throws UnretriableException, RetriableException, AuthenticationException;
}
