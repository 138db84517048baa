/*
 * Drives a file transfer against MiCloud storage by pairing MiCloudFileClient, which moves the
 * file bytes, with a MiCloudRequestorRef, which makes the server calls that authorize and finish
 * each transfer. An upload runs a client upload first, then up to five request-upload round trips,
 * then a commit. A download asks the requestor first and only lets the client fetch into the save
 * file if the requestor's handler approves. A JSONException from any server reply is rethrown as
 * UnretriableException.
 */
package com.xiaomi.micloudsdk.sybedor;

import android.content.Context;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.CommitParameter;
import com.xiaomi.opensdk.file.model.DownloadParameter;
import com.xiaomi.opensdk.file.model.MiCloudFileClient;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;
import com.xiaomi.opensdk.file.model.RequestUploadParameter;
import com.xiaomi.opensdk.file.model.UploadContext;
import com.xiaomi.opensdk.file.model.UploadParameter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MiCloudFileMasterRef<T> {
    private Context mContext;
    private MiCloudRequestorRef<T> mRequestor;
    
    public MiCloudFileMasterRef(Context context, MiCloudRequestorRef<T> requestor) {
        mContext = context;
        mRequestor = requestor;
    }
    
    public T upload(T remoteInfo, File localFile, MiCloudFileListener listener) throws RetriableException,
            UnretriableException, AuthenticationException, InterruptedException {
        if (remoteInfo == null || localFile == null) {
            throw new UnretriableException("参数错误，请参考API文档");
        }
        // The first client upload runs before any server request, and the loop below repeats only
        // while the context still reports that it needs a request-upload round.
        UploadContext uploadContext = new UploadContext(localFile, listener);
        MiCloudFileClient.getInstance(mContext).upload(uploadContext);
        try {
            T ret = null;
            // There are at most five rounds, with retryTime running from 0 to 4. The commit below
            // runs once the loop ends, whether the context stopped needing a request or the five
            // rounds ran out.
            for (int retryTime = 0;uploadContext.isNeedRequestUpload() && (retryTime < 5);retryTime++) {
                RequestUploadParameter requestUploadParameter = MiCloudFileClient.getInstance(mContext)
                        .getRequestUploadParameter(uploadContext);
                JSONObject resultJson = mRequestor.requestUpload(remoteInfo, requestUploadParameter);
                // The requestor reads the reply. A non-null result ends the upload here with no
                // commit, and the shared confirmOverwrite flag is cleared before returning.
                ret = mRequestor.handleRequestUploadResultJson(remoteInfo, resultJson);
                if (ret != null) {
                    GalleryAppImpl.sApplicationDelegate.confirmOverwrite=false;
                    return ret;
                }
                // A missing or non-object data field throws JSONException, which the catch below
                // turns into UnretriableException.
                JSONObject data = resultJson.getJSONObject("data");
                UploadParameter uploadParameter = MiCloudFileClient.getInstance(mContext).getUploadParameter(data);
                uploadContext.setUploadParam(uploadParameter);
                // The upload parameter built from the server reply is stored in the context before
                // the client uploads again, so the next isNeedRequestUpload check sees the outcome
                // of this attempt.
                MiCloudFileClient.getInstance(mContext).upload(uploadContext);
            }
            CommitParameter commitParameter = MiCloudFileClient.getInstance(mContext).getCommitParameter(uploadContext);
            JSONObject resultJson = mRequestor.commitUpload(remoteInfo, commitParameter);
            ret = mRequestor.handleCommitUploadResult(remoteInfo, resultJson);
            return ret;
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
    }    

    public void download(T remoteInfo, File saveFile, MiCloudFileListener listener) throws RetriableException,
            UnretriableException, AuthenticationException, InterruptedException {
        if (saveFile == null) {
            throw new UnretriableException("参数错误，请参考API文档");
        }
        try {
            JSONObject resultJson = mRequestor.requestDownload(remoteInfo);
            
            // When the requestor's handler returns false, the method returns without downloading
            // and without throwing.
            if (mRequestor.handleRequestDownloadResultJson(remoteInfo, resultJson)) {
                JSONObject data = resultJson.getJSONObject("data");
                DownloadParameter downloadParameter = MiCloudFileClient.getInstance(mContext).getDownloadParameterForSFS(data);
                MiCloudFileClient.getInstance(mContext).download(saveFile, downloadParameter, listener);
            }
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
    }
}
