package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK's InvalidUserNameException: no account has this user name. */
public class InvalidUserNameException extends Exception {
    public InvalidUserNameException(String message) {
        super(message);
    }
}
