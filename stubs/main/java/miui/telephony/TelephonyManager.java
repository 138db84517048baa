package miui.telephony;

/** Stand-in for MIUI's TelephonyManager (a device stand-in): the host is a one-SIM device. */
public class TelephonyManager {
    private static final TelephonyManager sDefault = new TelephonyManager();

    public static TelephonyManager getDefault() {
        return sDefault;
    }

    public int getPhoneCount() {
        return 1;
    }
}
