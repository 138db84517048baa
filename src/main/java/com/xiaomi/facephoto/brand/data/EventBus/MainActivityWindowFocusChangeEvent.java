/*
 * Value object holding one boolean, windowFocused, which the constructor sets and which is read
 * through the public field.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

public class MainActivityWindowFocusChangeEvent {
    public boolean windowFocused;
    public MainActivityWindowFocusChangeEvent(boolean windowFocused) {
        this.windowFocused = windowFocused;
    }
}
