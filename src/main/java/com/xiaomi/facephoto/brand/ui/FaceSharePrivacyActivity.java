package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.facephoto.R;

/**
 * The privacy policy page. BaseFragmentActivity does not send it to login, so it can be read
 * before signing in.
 */
public class FaceSharePrivacyActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_share_privacy);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.privacy_policy);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
