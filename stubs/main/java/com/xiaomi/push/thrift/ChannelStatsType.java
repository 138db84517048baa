package com.xiaomi.push.thrift;

/** Stand-in for the push SDK's ChannelStatsType: kinds of push channel events; BIND_FAIL covers any other bind error. */
public enum ChannelStatsType {
    BIND_SUCCESS(1), BIND_TIMEOUT(2), BIND_TCP_READ_TIMEOUT(3), BIND_FAIL(4);

    private final int mValue;

    ChannelStatsType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
