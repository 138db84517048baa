/*
 * Reports each uncaught exception to the stats helper as a crash event. It then hands the
 * exception to the default handler that was installed when this object was built, so normal crash
 * handling still happens after the report.
 */
package com.xiaomi.facephoto.app;

import android.content.Context;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    CrashHandler(Context context) {
    	mContext = context;
        // The previous handler is captured at construction, so the object must be created before
        // it is set as the default handler; otherwise it would capture itself.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        KetaStatSdkHelper.recordCrashEvent(mContext, getCrashMessage(thread, ex));
        mDefaultCrashHandler.uncaughtException(thread, ex);
    }

    private String getCrashMessage(Thread thread, Throwable ex) {
        String stackTrace = null;
        try {
            stackTrace = dumpStackTrace(ex);
        } catch (IOException e) {
            Log.e("CrashHandler", "", e);
        }

        // If ex is null, the trace part of the message is the text null.
        return thread.getName() + "\n" + stackTrace;
    }

    private String dumpStackTrace(Throwable t) throws IOException {
        if (t == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            PrintStream ps = new PrintStream(bos);
            t.printStackTrace(ps);
        } finally {
            bos.close();
        }
        return bos.toString();
    }
}
