package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the passport SDK's notification (identity check) screen. The SDK showed the account
 * site's page and called onLoginEnd with the pass token it ended with; there is no account site
 * here, so the screen asks for a new login at once.
 */
public abstract class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNeedRelogin();
    }

    protected abstract void onLoginEnd(String userId, String passToken);

    protected abstract void onNeedRelogin();
}
