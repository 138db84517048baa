package com.xiaomi.accountsdk.request;

/** Stand-in for the account SDK's InvalidResponseException: the server's answer could not be understood. */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
