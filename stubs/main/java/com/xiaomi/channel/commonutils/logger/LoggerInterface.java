package com.xiaomi.channel.commonutils.logger;

/** Stand-in for the push SDK's logger interface. */
public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
