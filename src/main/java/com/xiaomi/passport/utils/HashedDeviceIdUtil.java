/*
 * Forwards hashed-device-ID queries to the
 * `com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil` class of the same name. Each
 * instance method builds a fresh delegate from the application context held by
 * `XMPassportSettings` and returns its result. The static helpers simply create an instance and
 * call the matching instance method. `GlobalConfig` translates this package's policy enum into the
 * library's enum and stores it in the library's own global configuration, so the setting affects
 * every delegate created afterwards.
 */
package com.xiaomi.passport.utils;

import android.content.Context;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.account.exception.IllegalDeviceException;

@Deprecated
public class HashedDeviceIdUtil {

    /**
     * No delegate is cached; the context is fetched and a new delegate is built on every call.
     */
    private com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil delegate() {
        Context context = XMPassportSettings.getApplicationContext();
        return new com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil(context);
    }

    @Deprecated
    public boolean hasHistoricalHashedDeviceId(){
        return delegate().hasHistoricalHashedDeviceId();
    }

    @Deprecated
    public static String getHashedDeviceId() throws IllegalDeviceException {
        // Static shortcut: equivalent to `new HashedDeviceIdUtil().getHashedDeviceIdThrow()`.
        return new HashedDeviceIdUtil().getHashedDeviceIdThrow();
    }

    @Deprecated
    public String getHashedDeviceIdThrow() throws IllegalDeviceException {
        try {
            // Converts the library's `IllegalDeviceException` into the `accountsdk.account` one.
            // Only the message is carried across.
            return delegate().getHashedDeviceIdThrow();
        } catch (com.xiaomi.accountsdk.hasheddeviceidlib.IllegalDeviceException e) {
            throw new IllegalDeviceException(e.getMessage());
        }
    }

    @Deprecated
    public String getHashedDeviceIdNoThrow(){
        return delegate().getHashedDeviceIdNoThrow();
    }

    @Deprecated
    public static String loadPseudoDeviceIdFromSP() {
        // Despite its name, this reads the historical hashed ID through the delegate.
        return new HashedDeviceIdUtil().loadHistoricalHashedDeviceId();
    }

    @Deprecated
    public String loadHistoricalHashedDeviceId() {
        return delegate().loadHistoricalHashedDeviceId();
    }

    @Deprecated
    public static class GlobalConfig {
        @Deprecated
        public static DeviceIdPolicy DEFAULT_DEVICE_ID_POLICY = DeviceIdPolicy.RUNTIME_DEVICE_ID_ONLY;

        /**
         * Created eagerly and holds no fields of its own. All state lives in the library's
         * `GlobalConfig`.
         */
        private static final GlobalConfig sInstance = new GlobalConfig();

        private GlobalConfig() {
        }

        @Deprecated
        public static GlobalConfig getInstance() {
            return sInstance;
        }

        @Deprecated
        public void setPolicy(DeviceIdPolicy policy) {
            com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil.DeviceIdPolicy
                    realPolicy;
            // A null policy is passed through as null. Each non-null constant maps to the library
            // constant of the same name, so `CACHED_THEN_RUNTIME_THEN_PSEUDO` becomes the
            // library's `CACHED_THEN_RUNTIME_THEN_PSEUDO`.
            if (policy == null) {
                realPolicy = null;
            } else if (policy == DeviceIdPolicy.RUNTIME_DEVICE_ID_ONLY) {
                realPolicy = com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil.DeviceIdPolicy.RUNTIME_DEVICE_ID_ONLY;
            } else if (policy == DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO) {
                realPolicy = com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil.DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO;
            } else {
                // Reachable only if this enum gains a constant without a matching branch here.
                throw new IllegalStateException("not here");
            }
            com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil.GlobalConfig.getInstance().setPolicy
                    (realPolicy);
        }
    }

    @Deprecated
    public enum DeviceIdPolicy {
        RUNTIME_DEVICE_ID_ONLY,
        CACHED_THEN_RUNTIME_THEN_PSEUDO,
    }
}
