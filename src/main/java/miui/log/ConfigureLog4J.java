/*
 * Sets up log4j's root logger once per process by attaching a rolling file appender that writes to
 * <external storage>/MIUI/debug_log/<packageName>/<packageName>.log. An AtomicBoolean gate makes
 * every later call only warn and return. If the appender cannot be created, the error is logged
 * and the root level is still set to DEBUG, just with no file output.
 */
package miui.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.facephoto.brand.OTAHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

class ConfigureLog4J {

    private static final Level LOG_LEVEL = Level.DEBUG;
    private static final Level USER_LOG_LEVEL = Level.INFO;
    private static final AtomicBoolean mConfig = new AtomicBoolean();

    static void configure(Context context, String packageName) {
        // getAndSet reads and sets the flag in one atomic step, so only one caller gets past here
        // even when calls race.
        if (mConfig.getAndSet(true)) {
            Log.w("ConfigureLog4J", "config can only call once");
            return;
        }
        // The name is used as both a directory and a file name, so a path separator would point
        // the log outside its own folder.
        if (TextUtils.isEmpty(packageName) || packageName.contains(File.separator)) {
            throw new IllegalArgumentException("packageName cannot be empty and cannot contains '/'");
        }
        Logger root = Logger.getRootLogger();
        RollingFileAppender fileAppender = null;
        try {
            File miuiLogDir = new File(Environment.getExternalStorageDirectory(), "/MIUI/debug_log/");
            File appLogDir = new File(miuiLogDir, packageName);
            if (!appLogDir.isDirectory()) {
                appLogDir.mkdirs();
            }
            File logFile = new File(appLogDir, packageName + ".log");
            fileAppender = new RollingFileAppender(new PatternLayout("%d - %m%n"), logFile
                    .getAbsolutePath());
            fileAppender.setName(packageName);
        } catch (IOException e) {
            Log.e("ConfigureLog4J", "failed to init file appender");
        }

        if (null != fileAppender) {
            // The file rolls at 1024*1024*10 = 10,485,760 bytes and keeps backups .1 to .5, so at
            // most six files exist.
            fileAppender.setMaximumFileSize(1024 * 1024 * 10);
            fileAppender.setMaxBackupIndex(5);
            fileAppender.setImmediateFlush(true);
            if (!OTAHelper.isDailyBuild(context)) {
                // The root stays at DEBUG, so this threshold lets only INFO and above reach the
                // file outside daily builds.
                fileAppender.setThreshold(USER_LOG_LEVEL);
            }
            root.addAppender(fileAppender);
        }
        root.setLevel(LOG_LEVEL);
        Log.i("ConfigureLog4J", "log system inited");
    }
}
