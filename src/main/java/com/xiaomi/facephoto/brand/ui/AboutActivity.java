/*
 * Shows the about screen: the layout, its title, the version text from
 * OTAHelper.getFormalVersionName, and a back button that behaves like the system back key.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.OTAHelper;

/**
 * The about page opened from settings: app name, version and a back button.
 */
public class AboutActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about);
        ((TextView) findViewById(R.id.version_tv)).setText(OTAHelper.getFormalVersionName(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
