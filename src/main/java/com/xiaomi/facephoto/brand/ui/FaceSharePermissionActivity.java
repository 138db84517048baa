/*
 * Shows a permission screen whose OK button finishes with RESULT_OK, while its back button goes
 * through onBackPressed without calling setResult, so a caller can tell the two apart.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.view.View;
import com.xiaomi.facephoto.R;

public class FaceSharePermissionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View mBack;
    private View mOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission);
        mBack = findViewById(R.id.action_bar_left);
        mBack.setOnClickListener(this);
        mOk = findViewById(R.id.ok);
        mOk.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the two views stored in onCreate.
        if (mBack == v) {
            onBackPressed();
        } else if (mOk == v) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
