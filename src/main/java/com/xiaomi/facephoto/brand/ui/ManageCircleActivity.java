/*
 * Shows the circle management screen by adding ManageCircleFragment to its container on first
 * creation only; after recreation the fragment manager restores the existing fragment, so adding
 * again would create a duplicate.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import com.xiaomi.facephoto.R;

public class ManageCircleActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_circle);
        if (savedInstanceState != null) return;
        ManageCircleFragment manageCircleFragment = new ManageCircleFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_manage_circle, manageCircleFragment);
        transaction.commit();
    }
}
