package com.xiaomi.accountsdk.request;

/** Stand-in for the account SDK's AuthenticationFailureException: the request's credentials were not accepted (HTTP 401). */
public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
