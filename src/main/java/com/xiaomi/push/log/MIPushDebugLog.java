/*
 * Fans each log call out to two optional loggers, the user-supplied one first and then the
 * log-file one, so callers write once and both receive it.
 */
package com.xiaomi.push.log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * 这个组合型的LoggerInterface，将日志同时输出到sUserLogInterface和sPushLogFileInterface
 */
public class MIPushDebugLog implements LoggerInterface{

    private LoggerInterface mUserLogInterface = null;
    private LoggerInterface mPushLogFileInterface = null;

    public MIPushDebugLog(LoggerInterface userLog, LoggerInterface logFile) {
        mUserLogInterface = userLog;
        mPushLogFileInterface = logFile;
    }

    @Override
    public void log(String content) {
        // Either logger may be null. A null one is skipped without affecting the other.
        if (mUserLogInterface != null) {
            mUserLogInterface.log(content);
        }
        if (mPushLogFileInterface != null) {
            mPushLogFileInterface.log(content);
        }
    }

    @Override
    public void log(String content, Throwable t) {
        // The throwable variant uses the same order and the same null handling.
        if (mUserLogInterface != null) {
            mUserLogInterface.log(content, t);
        }
        if (mPushLogFileInterface != null) {
            mPushLogFileInterface.log(content, t);
        }
    }
}
