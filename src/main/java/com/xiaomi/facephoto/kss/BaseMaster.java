/*
 * Runs one upload request end to end: prepareUpload, then the request's item and path, then up to
 * five attempts through the subclass's file master, then finishUpload and a stats record. The
 * returned item carries the outcome in errCode: a nonzero prepare result, 7 for a missing file, 1
 * to 4 by exception type, or whatever the last attempt left on the item. Retriable and unretriable
 * exceptions are retried alike; only the code they leave differs.
 */
package com.xiaomi.facephoto.kss;

import android.text.TextUtils;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.micloudsdk.sybedor.MiCloudFileMasterRef;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.io.File;

public abstract class BaseMaster<T extends BaseKssItem> {
    abstract MiCloudFileMasterRef getUploadMaster();

    public T upload(UploadRequest task, MiCloudFileListener listener) {
        int result = task.prepareUpload();
        T baseKssItem = (T) task.getKetaUploadItem();
        // A failed prepare returns at once with its code, and finishUpload and the stats record
        // are skipped.
        if (result != 0) {
            baseKssItem.errCode = result;
        } else {
            String path = task.getPath();
            File file = new File(path);
            long startTime = System.currentTimeMillis();
            String errStr = null;

            if (file.exists()) {
                MiCloudFileMasterRef master = getUploadMaster();
                // up to 5 attempts; an interrupt stops retrying
                for (int retryTimes = 0; retryTimes < 5; retryTimes++) {
                    try {
                        master.upload(baseKssItem, file, listener);
                    } catch (RetriableException e) {
                        // Keeps a nonzero code already set on the item during this attempt, and
                        // falls back to the exception's own code only when none was set.
                        if (baseKssItem.getErrCode() == 0) {
                            baseKssItem.errCode = 1;
                        }
                        errStr = e.toString();
                    } catch (UnretriableException e) {
                        if (baseKssItem.getErrCode() == 0) {
                            baseKssItem.errCode = 2;
                        }
                        errStr = e.toString();
                    } catch (AuthenticationException e) {
                        if (baseKssItem.getErrCode() == 0) {
                            baseKssItem.errCode = 3;
                        }
                        errStr = e.toString();
                    } catch (InterruptedException e) {
                        if (baseKssItem.getErrCode() == 0) {
                            baseKssItem.errCode = 4;
                        }
                        errStr = e.toString();
                        break;
                    }
                    // Success needs both no exception text and errCode still 0, so a normal return
                    // that left a nonzero errCode on the item is retried too.
                    if(TextUtils.isEmpty(errStr) && baseKssItem.errCode == 0) {
                        break;
                    }
                    // State is reset only between attempts, so after the fifth failure errCode and
                    // errStr describe that last attempt.
                    if (retryTimes < 4) {
                        Log.d("FacePhoto:BaseMaster", "Upload file retry: " + retryTimes + " errorCode: " + baseKssItem.errCode);
                        baseKssItem.errCode = 0;
                        errStr = null;
                    }
                }
            } else {
                baseKssItem.errCode = 7;
            }
            task.finishUpload();

            if (!TextUtils.isEmpty(errStr)) {
                Log.e("FacePhoto:BaseMaster", "errStr = " + errStr);
            }
            // Also runs for a missing file, where file.length() is 0; the elapsed time is measured
            // from before the first attempt.
            KetaStatSdkHelper.recordFileUploadRequest("", baseKssItem.errCode, System.currentTimeMillis() - startTime, file.length(), errStr);
        }
        return baseKssItem;
    }
}
