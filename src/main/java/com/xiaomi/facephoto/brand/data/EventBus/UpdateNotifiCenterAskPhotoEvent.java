/*
 * Event holding one public notification count, replaced by the constructor's argument.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

public class UpdateNotifiCenterAskPhotoEvent {
    public int notificationNumber = 0;

    public UpdateNotifiCenterAskPhotoEvent(int number) {
        this.notificationNumber = number;
    }
}
