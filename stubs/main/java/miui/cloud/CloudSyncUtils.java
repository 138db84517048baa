package miui.cloud;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusInfo;
import android.text.format.DateUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for MIUI's CloudSyncUtils: the per-SIM auto-sync switch of an account's authority, kept
 * in memory, and the last-sync summary. Activation statistics are not recorded.
 */
public class CloudSyncUtils {
    private static final Map<String, Boolean> sSimSync = new ConcurrentHashMap<String, Boolean>();

    private static String key(Account account, String authority, int simIndex) {
        return account.type + "/" + account.name + "/" + authority + "/" + simIndex;
    }

    public static void analyseActivateSource(Context context, String source, boolean syncOn, String extra,
            String authority) {
    }

    public static void setAutoSyncForSim(ContentResolver resolver, int simIndex, Account account, String authority,
            boolean enabled) {
        sSimSync.put(key(account, authority, simIndex), enabled);
    }

    /** On when the account syncs the authority automatically and the SIM's switch is on. */
    public static boolean getSyncEnabledWithActivation(Context context, Account account, String authority,
            int simIndex) {
        return ContentResolver.getSyncAutomatically(account, authority)
                && Boolean.TRUE.equals(sSimSync.get(key(account, authority, simIndex)));
    }

    /** The time of the last successful sync, or an empty string when there was none. */
    public static String getLastSyncTimeSummary(Context context, SyncStatusInfo status) {
        if (status == null || status.lastSuccessTime == 0) {
            return "";
        }
        return DateUtils.formatDateTime(context, status.lastSuccessTime,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
