package com.xiaomi.mipush.sdk;

import java.util.List;

/** Stand-in for the push SDK's MiPushCommandMessage: a command ("register", ...), its arguments and result code (0 = ok). */
public class MiPushCommandMessage {
    private final String mCommand;
    private final List<String> mArguments;
    private final long mResultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        mCommand = command;
        mArguments = arguments;
        mResultCode = resultCode;
    }

    public String getCommand() {
        return mCommand;
    }

    public List<String> getCommandArguments() {
        return mArguments;
    }

    public long getResultCode() {
        return mResultCode;
    }
}
