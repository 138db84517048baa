package com.xiaomi.opensdk.exception;

/** Stand-in for the MiCloud open SDK's RetriableException: a failure worth retrying after retryAfter ms. */
public class RetriableException extends Exception {
    public RetriableException(String message, long retryAfter) {
        super(message + " (retry after " + retryAfter + " ms)");
    }
}
