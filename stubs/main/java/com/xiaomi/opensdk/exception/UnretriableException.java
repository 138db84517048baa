package com.xiaomi.opensdk.exception;

/** Stand-in for the MiCloud open SDK's UnretriableException, optionally carrying the server's error code. */
public class UnretriableException extends Exception {
    private final int mErrorCode;

    public UnretriableException(String message) {
        this(message, 0);
    }

    public UnretriableException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public UnretriableException(Throwable cause) {
        super(cause);
        mErrorCode = 0;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
