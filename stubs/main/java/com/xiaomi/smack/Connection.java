package com.xiaomi.smack;

/** Stand-in for the push SDK's channel connection: the host it is connected to. */
public class Connection {
    private final String mHost;

    public Connection(String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }
}
