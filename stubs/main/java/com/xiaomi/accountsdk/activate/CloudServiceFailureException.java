package com.xiaomi.accountsdk.activate;

/**
 * Stand-in for the account SDK's CloudServiceFailureException: the SIM activation service failed,
 * with the service's error code when it gave one (-1 otherwise).
 */
public class CloudServiceFailureException extends Exception {
    private final int mErrorCode;

    public CloudServiceFailureException(String message) {
        super(message);
        mErrorCode = -1;
    }

    public CloudServiceFailureException(Throwable cause) {
        super(cause);
        mErrorCode = -1;
    }

    public CloudServiceFailureException(Throwable cause, int errorCode) {
        super("activation error " + errorCode, cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
