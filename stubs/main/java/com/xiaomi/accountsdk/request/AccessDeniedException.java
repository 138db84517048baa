package com.xiaomi.accountsdk.request;

/** Stand-in for the account SDK's AccessDeniedException: the server refused the request (HTTP 403). */
public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
