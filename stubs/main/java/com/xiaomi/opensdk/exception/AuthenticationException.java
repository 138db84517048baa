package com.xiaomi.opensdk.exception;

/** Stand-in for the MiCloud open SDK's AuthenticationException (the server refused the credentials). */
public class AuthenticationException extends Exception {
    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }
}
