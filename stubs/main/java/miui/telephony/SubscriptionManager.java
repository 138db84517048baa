package miui.telephony;

/** Stand-in for MIUI's SubscriptionManager: the intent/preference key of a SIM slot. */
public class SubscriptionManager {
    public static final String SLOT_KEY = "slot";
}
