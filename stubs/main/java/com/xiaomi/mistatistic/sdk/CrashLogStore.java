package com.xiaomi.mistatistic.sdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the MiStat SDK's CrashLogStore. The stand-in catches no crashes, so the store is always empty. */
public class CrashLogStore {
    public static class CrashLog {
    }

    public static List<CrashLog> getAll() {
        return Collections.emptyList();
    }

    public static void send(CrashLog log, boolean immediately) {
    }

    public static void clear() {
    }
}
