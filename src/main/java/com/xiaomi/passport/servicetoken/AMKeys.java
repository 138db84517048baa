/*
 * Supplies the account type string and user-data key names; the per-service keys append a fixed
 * suffix to the service id.
 */
package com.xiaomi.passport.servicetoken;

public final class AMKeys {

    public String getType() {
        return "com.xiaomi";
    }

    public String getAmUserDataKeyCUserId() {
        return "encrypted_user_id";
    }

    /**
     * For serviceId "abc" this returns "abc_slh", and the ph key below gives "abc_ph".
     */
    public String getAmUserDataKeySlh(String serviceId) {
        return serviceId + "_slh";
    }

    public String getAmUserDataKeyPh(String serviceId) {
        return serviceId + "_ph";
    }
}
