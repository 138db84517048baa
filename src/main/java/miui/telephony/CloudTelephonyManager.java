/*
 * Static telephony helpers: a slot key taken from SubscriptionManager, two Integer-keyed string
 * caches, and a phone count read from the default TelephonyManager.
 */
package miui.telephony;

import java.util.HashMap;
import java.util.Map;

public class CloudTelephonyManager {

    public static final String SLOT_ID = SubscriptionManager.SLOT_KEY;


    private static volatile Map<Integer, String> sIccIdCache = new HashMap();
    private static volatile Map<Integer, String> sImsiCache = new HashMap();


    /**
     * Returns the number of phones available.
     */
    public static int getMultiSimCount() {
        return TelephonyManager.getDefault().getPhoneCount();
    }

}
