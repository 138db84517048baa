package com.xiaomi.passport.ui;

import android.app.Activity;

import com.xiaomi.passport.accountmanager.MiAccountManager;

/** Stand-in for the passport SDK's BaseActivity: its screens close once a Xiaomi account exists. */
public class BaseActivity extends Activity {
    /** Finishes and returns true when an account is already signed in. */
    protected boolean finishIfAccountExist() {
        if (MiAccountManager.get(this).getXiaomiAccount() != null) {
            finish();
            return true;
        }
        return false;
    }
}
