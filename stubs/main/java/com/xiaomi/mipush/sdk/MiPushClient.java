package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the push SDK's MiPushClient. There is no push service: registering answers at once,
 * as the service would, with a successful "register" result broadcast to the app's own
 * PushMessageReceiver (see there for the intent format). The registration id is made once per
 * install and kept. There is no push connection to close, so unregistering does nothing.
 */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString("regId", regId).apply();
        }
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("kind", "register");
        intent.putExtra("command", "register");
        intent.putStringArrayListExtra("arguments", arguments);
        intent.putExtra("resultCode", 0L);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
    }
}
