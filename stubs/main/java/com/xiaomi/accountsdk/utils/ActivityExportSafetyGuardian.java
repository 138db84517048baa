package com.xiaomi.accountsdk.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the account SDK's ActivityExportSafetyGuardian, which signs intents to its own
 * exported activities. Nothing here checks such a signature, so signing leaves the intent as it is.
 */
public class ActivityExportSafetyGuardian {
    private static final ActivityExportSafetyGuardian sInstance = new ActivityExportSafetyGuardian();

    public static ActivityExportSafetyGuardian getInstance() {
        return sInstance;
    }

    public void sign(Context context, Intent intent) {
    }
}
