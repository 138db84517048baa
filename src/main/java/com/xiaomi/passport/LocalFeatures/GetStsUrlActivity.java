/*
 * Hosts the STS-url login fragment in the activity's content area and shapes the window into a
 * full-width panel at the bottom of the screen. On first creation it builds the fragment, passes
 * it the launching intent's extras and registers itself as the fragment's quick-login callback.
 * The "sts_url" tag lets a recreated activity find the restored fragment instead of adding a
 * second one.
 */
package com.xiaomi.passport.LocalFeatures;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.passport.ui.QuickLoginFragment;

/**
 * Get Sts Url
 */
public class GetStsUrlActivity extends Activity implements QuickLoginFragment.OnQuickLoginInterface {

    @Override
    protected void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        // Gives the passport settings the application context before the fragment starts any
        // account work.
        XMPassportSettings.ensureApplicationContext(getApplication());
        FragmentManager fm = getFragmentManager();
        GetStsUrlFragment fragment = (GetStsUrlFragment) fm
                .findFragmentByTag("sts_url");
        // After recreation the fragment manager has already restored the tagged fragment, so this
        // branch is skipped.
        if (fragment == null) {
            fragment = new GetStsUrlFragment();
            fragment.setArguments(getIntent().getExtras());
            fragment.setOnQuickLoginInterface(this);
            fm.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(android.R.id.content, fragment, "sts_url")
                    .commit();
        }
    }

    @Override
    public void setDialogSize() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Pins the window to the bottom edge and stretches it to full width; the height keeps
        // whatever the window already had.
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    @Override
    public boolean needIncompleteNotification() {
        return false;
    }
}
