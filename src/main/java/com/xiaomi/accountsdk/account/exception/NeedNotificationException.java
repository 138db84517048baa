/*
 * Checked exception that carries a user id, a notification URL and optional login content, with no
 * message passed to Exception. The two-argument constructor delegates with null content, and only
 * the URL has a getter.
 */
package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.request.SimpleRequest;

public class NeedNotificationException extends Exception {
    private final String userId;
    private final String notificationUrl;
    private final SimpleRequest.StringContent loginContent;

    public NeedNotificationException(String userId, String notificationUrl) {
        this(userId, notificationUrl, null);
    }

    public NeedNotificationException(String userId, String notificationUrl, SimpleRequest.StringContent loginContent) {
        this.userId = userId;
        this.notificationUrl = notificationUrl;
        this.loginContent = loginContent;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

}
