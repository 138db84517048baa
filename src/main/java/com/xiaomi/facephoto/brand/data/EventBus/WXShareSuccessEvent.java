/*
 * Encodes a tag and data into a colon-separated transaction string and parses such a string back
 * into an event.
 */
package com.xiaomi.facephoto.brand.data.EventBus;

import android.text.TextUtils;

public class WXShareSuccessEvent {
    public String tag;
    public String data;

    private WXShareSuccessEvent(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public static WXShareSuccessEvent fromTransaction(String transaction) {
        WXShareSuccessEvent event = null;
        // A string without a colon yields null instead of an event; toTransaction builds that
        // form, "transaction" plus the time, for an empty tag.
        if (!TextUtils.isEmpty(transaction) && transaction.contains(":")) {
            // For "share:abc:123" the split gives tag "share" and data "abc", and the trailing
            // time part is dropped.
            String[] strings = transaction.split(":");
            String tag = strings[0];
            String data = strings[1];
            event = new WXShareSuccessEvent(tag, data);
        }
        return event;
    }

    public static String toTransaction(String tag, String data) {
        return TextUtils.isEmpty(tag) ?
                "transaction" + System.currentTimeMillis() :
                tag + ":" + data + ":" + System.currentTimeMillis();
    }
}
