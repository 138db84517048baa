/*
 * Value object holding one count, copied from the constructor's newComments argument into the
 * public notificationNumber field.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

public class UpdateNotifiCenterEventWithoutQiuzhaopian {
    public int notificationNumber;

    public UpdateNotifiCenterEventWithoutQiuzhaopian(int newComments) {
        this.notificationNumber = newComments;
    }
}
