/*
 * Hosts LoginQiuFaOptionalFragment in the view_view container. The fragment is added only on a
 * fresh start.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import com.xiaomi.facephoto.R;

public class LoginQiuFaOptionalActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_qiufa_optional);
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // create a second copy.
        if (savedInstanceState != null) {
            return;
        }
        android.support.v4.app.FragmentManager mFragmentManager;
        LoginQiuFaOptionalFragment loginQiuFaOptionalFragment = new LoginQiuFaOptionalFragment();
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.view_view, loginQiuFaOptionalFragment);
        transaction.commit();
    }
}
