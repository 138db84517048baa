package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsEvent;

/** Stand-in for the push SDK's StatsHelper: takes the channel's statistics events and records nothing. */
public class StatsHelper {
    /** The connection's statistics: the last error it saw, if any. */
    public static class ConnectionStats {
        private volatile Exception mLastError;

        public Exception getLastError() {
            return mLastError;
        }
    }

    private static final StatsHelper sInstance = new StatsHelper();
    private static final ConnectionStats sConnectionStats = new ConnectionStats();

    public static StatsHelper getInstance() {
        return sInstance;
    }

    public static ConnectionStats getConnectionStats() {
        return sConnectionStats;
    }

    public StatsEvent createBaseEvent() {
        return new StatsEvent();
    }

    public void add(StatsEvent event) {
    }
}
