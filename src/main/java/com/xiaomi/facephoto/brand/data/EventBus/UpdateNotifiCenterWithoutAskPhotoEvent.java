/*
 * Event holding one public notification count; the constructor overwrites the field's default of
 * zero.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

public class UpdateNotifiCenterWithoutAskPhotoEvent {
    public int notificationNumber = 0;

    public UpdateNotifiCenterWithoutAskPhotoEvent(int number) {
        this.notificationNumber = number;
    }
}
