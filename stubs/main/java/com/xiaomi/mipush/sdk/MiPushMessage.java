package com.xiaomi.mipush.sdk;

/** Stand-in for the push SDK's MiPushMessage: the message content (a JSON string) as the server sent it. */
public class MiPushMessage {
    private final String mContent;

    public MiPushMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
