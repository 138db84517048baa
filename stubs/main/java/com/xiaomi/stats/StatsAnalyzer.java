package com.xiaomi.stats;

import com.xiaomi.push.thrift.ChannelStatsType;

import java.net.SocketTimeoutException;

/** Stand-in for the push SDK's StatsAnalyzer: classifies a bind error. A null error throws NullPointerException. */
class StatsAnalyzer {
    static class ErrorInfo {
        ChannelStatsType type;
        String annotation;
    }

    static ErrorInfo analyzeBindError(Exception error) {
        ErrorInfo info = new ErrorInfo();
        info.annotation = error.getClass().getSimpleName() + ": " + error.getMessage();
        info.type = error instanceof SocketTimeoutException ? ChannelStatsType.BIND_TCP_READ_TIMEOUT
                : ChannelStatsType.BIND_FAIL;
        return info;
    }
}
