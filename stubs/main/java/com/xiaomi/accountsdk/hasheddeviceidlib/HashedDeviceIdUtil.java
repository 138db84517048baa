package com.xiaomi.accountsdk.hasheddeviceidlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for the account SDK's HashedDeviceIdUtil: the SHA-1 hex of the device's ANDROID_ID,
 * remembered in shared preferences; under CACHED_THEN_RUNTIME_THEN_PSEUDO the remembered value
 * comes first and a random pseudo id replaces a missing ANDROID_ID.
 */
public class HashedDeviceIdUtil {
    public enum DeviceIdPolicy { RUNTIME_DEVICE_ID_ONLY, CACHED_THEN_RUNTIME_THEN_PSEUDO }

    public static class GlobalConfig {
        private static final GlobalConfig sInstance = new GlobalConfig();
        private volatile DeviceIdPolicy mPolicy = DeviceIdPolicy.RUNTIME_DEVICE_ID_ONLY;

        public static GlobalConfig getInstance() {
            return sInstance;
        }

        public void setPolicy(DeviceIdPolicy policy) {
            mPolicy = policy == null ? DeviceIdPolicy.RUNTIME_DEVICE_ID_ONLY : policy;
        }
    }

    private static final String KEY = "hashed_device_id";
    private final Context mContext;

    public HashedDeviceIdUtil(Context context) {
        mContext = context;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("hashed_device_id", Context.MODE_PRIVATE);
    }

    public String loadHistoricalHashedDeviceId() {
        return prefs().getString(KEY, null);
    }

    public boolean hasHistoricalHashedDeviceId() {
        return loadHistoricalHashedDeviceId() != null;
    }

    public String getHashedDeviceIdThrow() throws IllegalDeviceException {
        boolean cachedFirst = GlobalConfig.getInstance().mPolicy == DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO;
        if (cachedFirst && hasHistoricalHashedDeviceId()) {
            return loadHistoricalHashedDeviceId();
        }
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            if (!cachedFirst) {
                throw new IllegalDeviceException("no device id");
            }
            id = UUID.randomUUID().toString();
        }
        String hashed = sha1(id);
        prefs().edit().putString(KEY, hashed).apply();
        return hashed;
    }

    public String getHashedDeviceIdNoThrow() {
        try {
            return getHashedDeviceIdThrow();
        } catch (IllegalDeviceException e) {
            return null;
        }
    }

    private static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
