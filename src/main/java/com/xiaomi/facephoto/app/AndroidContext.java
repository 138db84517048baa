package com.xiaomi.facephoto.app;

import android.content.Context;

public class AndroidContext {
    private static Context sContext;

    /**
     * Returns null until startGalleryApp has been called at least once.
     */
    public static Context sGetAndroidContext() {
        return sContext;
    }

    public static synchronized void startGalleryApp(Context context) {
        // once set, the context is only replaced by the application instance
        if (sContext == null || context instanceof GalleryAppImpl) {
            sContext = context;
        }
    }
}
