package com.xiaomi.facephoto.brand.util;

import android.text.TextUtils;

/**
 * Tells whether the device runs MIUI, which reports its UI version in a system property.
 */
public class MIUIUtils {
    private static Boolean sIsMIUI;

    public static synchronized boolean isMIUI() {
        if (sIsMIUI == null) {
            String version = null;
            try {
                version = (String) Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            } catch (Exception e) {
                XLogger.log("isMIUI: " + e);
            }
            sIsMIUI = !TextUtils.isEmpty(version);
        }
        return sIsMIUI;
    }
}
