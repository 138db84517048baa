package miui.log;

import android.util.Log;

/** Stand-in for MIUI's MyLog: forwards to android.util.Log. */
public class MyLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
