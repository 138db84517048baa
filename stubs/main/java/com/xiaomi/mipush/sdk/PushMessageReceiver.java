package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's PushMessageReceiver. There is no push service: a push reaches the
 * app as a broadcast to the app's receiver with
 *   action  "com.xiaomi.mipush.RECEIVE_MESSAGE" (ACTION_RECEIVE_MESSAGE),
 *   extra   "kind" (String): "passThrough" | "arrived" | "clicked" | "command" | "register",
 *   for a message kind:  extra "content" (String, the message JSON),
 *   for a command kind:  extras "command" (String), "arguments" (String ArrayList), "resultCode" (long).
 * onReceive hands it to the matching callback the app overrides.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"));
        MiPushCommandMessage command = new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getStringArrayListExtra("arguments"), intent.getLongExtra("resultCode", -1L));
        if ("passThrough".equals(kind)) {
            onReceivePassThroughMessage(context, message);
        } else if ("arrived".equals(kind)) {
            onNotificationMessageArrived(context, message);
        } else if ("clicked".equals(kind)) {
            onNotificationMessageClicked(context, message);
        } else if ("command".equals(kind)) {
            onCommandResult(context, command);
        } else if ("register".equals(kind)) {
            onReceiveRegisterResult(context, command);
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
