package com.xiaomi.push.log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * 这个组合型的LoggerInterface，将日志同时输出到sUserLogInterface和sPushLogFileInterface
 */
public class MIPushDebugLog implements LoggerInterface{

    private LoggerInterface sUserLogInterface = null;
    private LoggerInterface sPushLogFileInterface = null;

    public MIPushDebugLog(LoggerInterface userLog, LoggerInterface logFile) {
        sUserLogInterface = userLog;
        sPushLogFileInterface = logFile;
    }

    /**
     * Logs to the user logger first, then to the log file; a null logger is skipped.
     */
    @Override
    public void log(String content) {
        if (sUserLogInterface != null) {
            sUserLogInterface.log(content);
        }
        if (sPushLogFileInterface != null) {
            sPushLogFileInterface.log(content);
        }
    }

    /**
     * Same order and null handling, with the throwable passed to both.
     */
    @Override
    public void log(String content, Throwable t) {
        if (sUserLogInterface != null) {
            sUserLogInterface.log(content, t);
        }
        if (sPushLogFileInterface != null) {
            sPushLogFileInterface.log(content, t);
        }
    }
}
