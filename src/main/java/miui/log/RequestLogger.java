/*
 * Formats printf-style messages and sends them to a log4j logger named after the package. That
 * logger's events reach the root file appender that ConfigureLog4J sets up. registerLogger must
 * run first because log uses the static logger it assigns.
 */
package miui.log;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.facephoto.brand.OTAHelper;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public final class RequestLogger {

    private static Logger sLog4J;

    /**
     * Call only once; the log system can be configured a single time.
     */
    public static void registerLogger(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException();
        }
        ConfigureLog4J.configure(context, packageName);
        // A named logger inherits the root's appenders and level, so nothing is attached here.
        sLog4J = Logger.getLogger(packageName);
    }

    public static void e(Context context, String format, Object... args) {
        log(context, Priority.ERROR, format, args);
    }

    public static void d(Context context, String format, Object... args) {
        log(context, Priority.DEBUG, format, args);
    }

    private static void log(Context context, Priority priority, String format, Object... args) {
        // A null context skips the build check, so the message is always logged.
        if (context != null && !OTAHelper.isDailyBuild(context)) {
            return;
        }
        LogParam param = formatLog(format, args);
        sLog4J.log(priority, param.message, param.exception);
    }

    // A trailing Throwable argument is logged as the exception, not formatted.
    private static LogParam formatLog(String format, Object... args) {
        Throwable exception = null;
        // For example, format "id=%d" with args (7, ex) logs "id=7" with ex attached; args (ex)
        // alone formats against an empty array.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            exception = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        return new LogParam(String.format(format, args), exception);
    }

    private static class LogParam {
        public String message;
        public Throwable exception = null;

        public LogParam(String message, Throwable exception) {
            this.message = message;
            this.exception = exception;
        }
    }
}
