/*
 * Event object carrying one public visibility flag set by its constructor.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

public class UpdateFriendEvent {
    public boolean visible = false;

    public UpdateFriendEvent(boolean visible) {
        this.visible = visible;
    }
}
