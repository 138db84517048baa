package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK's InvalidPhoneOrTicketException: the phone number or its SMS ticket was rejected. */
public class InvalidPhoneOrTicketException extends Exception {
    public InvalidPhoneOrTicketException(String message) {
        super(message);
    }
}
