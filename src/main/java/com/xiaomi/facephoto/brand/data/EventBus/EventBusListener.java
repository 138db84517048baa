/*
 * Generic callback that receives one event of type T per call.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

public interface EventBusListener<T> {
    public void onEvent(T event);
}
