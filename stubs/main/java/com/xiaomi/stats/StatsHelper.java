package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsEvent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the push SDK's StatsHelper: collects the channel's statistics events; nothing is uploaded. */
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
    private final List<StatsEvent> mEvents = new ArrayList<StatsEvent>();

    public static StatsHelper getInstance() {
        return sInstance;
    }

    public static ConnectionStats getConnectionStats() {
        return sConnectionStats;
    }

    public StatsEvent createBaseEvent() {
        return new StatsEvent();
    }

    public synchronized void add(StatsEvent event) {
        mEvents.add(event);
    }
}
