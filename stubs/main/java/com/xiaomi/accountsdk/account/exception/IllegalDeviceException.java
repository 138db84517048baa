package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK's IllegalDeviceException: no usable device id. */
public class IllegalDeviceException extends Exception {
    public IllegalDeviceException(String message) {
        super(message);
    }
}
