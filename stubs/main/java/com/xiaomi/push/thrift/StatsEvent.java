package com.xiaomi.push.thrift;

/** Stand-in for the push SDK's StatsEvent: one statistics record of the push channel. */
public class StatsEvent {
    public int type;
    public int value;
    public String annotation;
    public String host;
    public String user;
    public byte chid;

    public StatsEvent setAnnotation(String annotation) {
        this.annotation = annotation;
        return this;
    }

    public StatsEvent setHost(String host) {
        this.host = host;
        return this;
    }

    public StatsEvent setUser(String user) {
        this.user = user;
        return this;
    }

    public StatsEvent setChid(byte chid) {
        this.chid = chid;
        return this;
    }
}
