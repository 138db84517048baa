package com.xiaomi.accountsdk.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the account SDK's ParcelableAttackGuardian: an activity's intent is safe when its
 * extras can be unparcelled (a crafted Parcelable makes that throw).
 */
public class ParcelableAttackGuardian {
    public boolean safeCheck(Activity activity) {
        try {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                extras.size();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
