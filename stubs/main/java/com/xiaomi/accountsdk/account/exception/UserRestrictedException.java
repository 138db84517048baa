package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK's UserRestrictedException: registering with this phone or email is restricted. */
public class UserRestrictedException extends Exception {
    public UserRestrictedException(String message) {
        super(message);
    }
}
