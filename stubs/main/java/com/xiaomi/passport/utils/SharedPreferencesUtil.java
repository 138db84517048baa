package com.xiaomi.passport.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the passport SDK's SharedPreferencesUtil: a named SharedPreferences file. */
public class SharedPreferencesUtil {
    private final SharedPreferences mPrefs;

    public SharedPreferencesUtil(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }
}
