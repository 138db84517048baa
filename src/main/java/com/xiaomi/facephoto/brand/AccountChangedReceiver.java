/*
 * Reacts to the system broadcast sent after login accounts change: when the change type extra is
 * 1, it unregisters push and clears user-related tables and preferences through FaceShareHelper.
 */
package com.xiaomi.facephoto.brand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            Log.d("KetaAccountChanged", "onReceive AccountChangedReceiver");
            String action = intent.getAction();
            int changeType = intent.getIntExtra("extra_update_type", 0);
            Log.d("KetaAccountChanged", "KetaAccountChanged, type: " + changeType);
            // The action and the type must both match. A missing extra reads as 0, so a broadcast
            // without it is ignored. Push is unregistered before the local user data is wiped.
            if("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED".equals(action) && changeType == 1){
                // process account changed logout
                Log.d("KetaAccountChanged", "unregisterPush");
                //unregister push
                MiPushClient.unregisterPush(context);
                FaceShareHelper.clearUserRelatedTableAndAllPerf();
            }
        }
    }
}
