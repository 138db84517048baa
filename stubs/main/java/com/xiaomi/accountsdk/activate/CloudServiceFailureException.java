package com.xiaomi.accountsdk.activate;

/** Stand-in for the account SDK's CloudServiceFailureException: the SIM activation service failed. */
public class CloudServiceFailureException extends Exception {
    public CloudServiceFailureException(String message) {
        super(message);
    }

    public CloudServiceFailureException(Throwable cause) {
        super(cause);
    }

    public CloudServiceFailureException(Throwable cause, int errorCode) {
        super("activation error " + errorCode, cause);
    }
}
