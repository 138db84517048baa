package com.xiaomi.mistatistic.sdk.controller;

import android.content.Context;

/** Stand-in for the MiStat SDK's ContextProvider: the application context given to MiStatInterface.initialize. */
public class ContextProvider {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
