/*
 * Joins a list of objects into one log line, prefixed with the caller's class, method, file, line
 * and thread id. It hands that line to a replaceable LogSender, which by default writes through
 * android.util.Log. The sender and the default level (WARN, used by log) sit in volatile static
 * fields.
 */
package com.xiaomi.facephoto.brand.util;

import android.util.Log;

/**
 * Simple logger to simplify in debug usage
 * Usage: XLogger.log("xxxxx");
 */
public class XLogger {

    private static final String sClassTag = XLogger.class.getName();

    private static volatile LogSender sLogSender = new LogSender() {
        @Override
        public void sendLog(int level, String tag, String log) {
            Log.println(level, tag, log);

        }
    };
    private static volatile int sDefLogLevel = Log.WARN;

    public static void logAtLevel(int lvl, Object... objs) {
        // The field is read once into a local, so the null check and the send use the same sender
        // even if another thread replaces it.
        LogSender sender = sLogSender;
        if (sender != null) {
            String tag = "##XLogger##";

            String callerInfo = getCallerInfo() + "--";

            StringBuilder builder = new StringBuilder();
            for (Object o : objs) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }

                // Items are separated by ", " and nulls print as "NULL"; with no items only the
                // caller prefix is sent.
                builder.append(o != null ? o.toString() : "NULL");
            }

            sender.sendLog(lvl, tag, callerInfo + builder.toString());
        }
    }

    public static void log(Object... objs) {
        logAtLevel(sDefLogLevel, objs);
    }

    private static String getCallerInfo() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

        boolean foundLogger = false;
        for (StackTraceElement s : stack) {
            if (s.getClassName().equals(sClassTag)) {
                foundLogger = true;
            } else if (foundLogger) {
                return String.format("%s::%s@%s:%s, thread:%s", s.getClassName(), s.getMethodName(), s.getFileName(), s.getLineNumber(), Thread.currentThread().getId());
            }

        }

        return "";
    }

    public interface LogSender {
        public void sendLog(int level, String tag, String log);
    }
}
