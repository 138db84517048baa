/*
 * Hosts BeforeShualianFragment in the base_content container of a shared fragment layout.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.xiaomi.facephoto.R;

public class BeforeShualianActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        // On recreation the FragmentManager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState != null) return;

        BeforeShualianFragment fragment = new BeforeShualianFragment();

        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.base_content, fragment);
        transaction.commit();
    }
}
