package com.xiaomi.micloudsdk.exception;

/** Stand-in for the MiCloud SDK's CloudServerException: an HTTP status plus the server's own error code. */
public class CloudServerException extends Exception {
    public int code;
    private final int mStatusCode;

    public CloudServerException(int statusCode, int code, String message) {
        super(message);
        mStatusCode = statusCode;
        this.code = code;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
