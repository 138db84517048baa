/*
 * Checks and turns on automatic cloud sync of the gallery provider for the account from
 * BrandUtils.
 */
package com.xiaomi.facephoto.util;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;

import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.widget.KetaToast;

public class SyncStateHelper {

    public static boolean isGallerySyncEnabled() {
        Account xiaomiAccount = BrandUtils.getXiaomiAccount();
        // All three must hold: an account exists, global auto-sync is on, and auto-sync is on for
        // that authority.
        return (xiaomiAccount != null && ContentResolver.getMasterSyncAutomatically()
                && ContentResolver.getSyncAutomatically(xiaomiAccount, "com.miui.gallery.cloud.provider"));
    }

    public static boolean enableGallerySync(Context context) {
        Account xiaomiAccount = BrandUtils.getXiaomiAccount();
        // With no account, or with sync already on, nothing changes and the result is false.
        // Otherwise it turns on global and per-authority sync, shows a toast, records a stat and
        // returns true.
        if (xiaomiAccount != null && !isGallerySyncEnabled()) {
            ContentResolver.setMasterSyncAutomatically(true);
            ContentResolver.setSyncAutomatically(xiaomiAccount, "com.miui.gallery.cloud.provider", true);
            KetaToast.makeText(context, context.getString(2131231214)).show();
            KetaStatSdkHelper.recordActSendOpenMiCloud();
            return true;
        }
        return false;
    }

}
