/*
 * Shows one step of account registration as a single fragment in the content view, picked by an
 * enum index in the launching intent. onCreate stops early if the parcel safety check fails or an
 * account already exists. Otherwise it picks a fragment and a title and hands the fragment every
 * intent extra.
 */
package com.xiaomi.passport.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.xiaomi.accountsdk.utils.ParcelableAttackGuardian;
import com.xiaomi.passport.R;
import com.xiaomi.passport.RegisterType;
import com.xiaomi.passport.utils.FriendlyFragmentUtils;
import com.xiaomi.passport.utils.SysHelper;

public class RegisterAccountActivity extends BaseActivity {
    private boolean mDisableBackKey;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the check fails, the activity finishes before any extra is read.
        if (!new ParcelableAttackGuardian().safeCheck(this)) {
            finish();
            return;
        }

        if (finishIfAccountExist()) {
            return;
        }

        // set screen orientation to portrait
        SysHelper.setOrientationPortrait(this);

        Intent intent = getIntent();
        mDisableBackKey = intent.getBooleanExtra("extra_disable_back_key", false);
        int index = intent.getIntExtra("register_type_index", 0);
        // The default 0 picks the first declared constant, and an index at or past the number of
        // constants throws.
        RegisterType type = RegisterType.values()[index];

        // Build up Fragment
        ActionBar actionBar = this.getActionBar();
        // Every type keeps the registration title except RESET_PASSWORD, and a type with no branch
        // below keeps this phone-input fragment.
        int actionBarTitle = R.string.passport_title_reg;
        Fragment fragment = new InputRegisterPhoneFragment();
        if (type == RegisterType.DOWN_LINK_PHONE) {
            fragment = new InputRegisterPhoneFragment();
        } else if (type == RegisterType.SET_PASSWORD) {
            fragment = new InputRegisterPasswordFragment();
        } else if (type == RegisterType.RESET_PASSWORD) {
            actionBarTitle = R.string.passport_reset_password_title;
            fragment = new InputRegisterPasswordFragment();
        } else if (type == RegisterType.POSSIBLY_RECYCLED_PHONE) {
            fragment = new AccountRecycleFragment();
        } else if (type == RegisterType.EMAIL_REG) {
            fragment = new InputRegisterEmailFragment();
        }

        if (actionBar != null) {
            actionBar.setTitle(actionBarTitle);
        }
        // The fragment gets the whole extras bundle, so its own keys must arrive in the intent
        // that started this activity.
        fragment.setArguments(getIntent().getExtras());
        FriendlyFragmentUtils.addFragment(getFragmentManager(), android.R.id.content, fragment);
    }

    @Override
    public void onBackPressed() {
        if (!mDisableBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        GetBackPasswordExecutor.stopIfNeeded();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Sending the up button through onBackPressed makes the disable flag apply to it too.
            onBackPressed();
            break;
        default:
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    protected void onResume() {
        // Repeats the account check from onCreate each time the activity comes back to the
        // foreground.
        super.onResume();
        if (finishIfAccountExist()) {
            return;
        }
    }
}
