/*
 * Settings screen that binds rows opening the Shualian screen, the auto-send settings, the about
 * page, a bug-report intent and the Yinsi and Yonghuxieyi pages in a browser. onClick dispatches
 * by comparing the clicked view with the stored fields. Each onResume runs an update check in the
 * background and reloads the user's own detect-face avatar. The result of that check decides what
 * tapping the version line does.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.MIUIUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

public class FaceShareSettingsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mAutoSendSettings;
    private Button mBack;
    private RelativeLayout mReShualian;
    private CircularImageView mShualianAvatar;
    private TextView mVersionTv;
    private TextView mNewestOrNotTv;
    private View mVersionLine;
    private RelativeLayout mAboutLayout;
    private RelativeLayout mYijianLayout;
    private RelativeLayout mYonghuxieyiLayout;
    private RelativeLayout mYinsiLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_share_settings);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting);
        mAutoSendSettings = findViewById(R.id.layout_auto_send);
        mAutoSendSettings.setOnClickListener(this);
        mReShualian = findViewById(R.id.re_shualian_layout);
        mReShualian.setOnClickListener(this);
        mShualianAvatar = findViewById(R.id.shulian_avatar);
        mVersionTv = findViewById(R.id.version_tv);
        mNewestOrNotTv = findViewById(R.id.newest_or_not_tv);
        mVersionLine = findViewById(R.id.version_check_line);
        // The version name is set once at creation; only the update hint and the version line's
        // behaviour change on resume.
        mVersionTv.setText(OTAHelper.getFormalVersionName(this));
        mAboutLayout = findViewById(R.id.about_layout);
        mAboutLayout.setOnClickListener(this);
        mYijianLayout = findViewById(R.id.yijian_layout);
        // The Yijian row sends the miui.intent.action.BUGREPORT action in onClick, so it gets a
        // click listener only when MIUIUtils.isMIUI() is true and is hidden otherwise.
        if (MIUIUtils.isMIUI()) {
            mYijianLayout.setOnClickListener(this);
        } else {
            mYijianLayout.setVisibility(View.GONE);
        }
        mYonghuxieyiLayout = findViewById(R.id.yonghuxieyi_layout);
        mYonghuxieyiLayout.setOnClickListener(this);
        mYinsiLayout = findViewById(R.id.yinsi_layout);
        mYinsiLayout.setOnClickListener(this);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        submit(new SimpleTask() {
            // Written in doInBackground and read in onPostExecute on the main thread; volatile
            // makes the write visible across those threads.
            private volatile boolean mHasUpdate = false;

            @Override
            protected Object doInBackground() {
                OTAHelper.OTAInfo otaInfo = OTAHelper.checkUpdate(FaceShareSettingsActivity.this);
                // A null OTAInfo counts as no update.
                mHasUpdate = otaInfo != null && otaInfo.hasNewUpdate;
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Each resume replaces the version line's listener. With an update it shows the
                // hint and starts OTAHelper.checkUpdateAsync on tap; otherwise it hides the hint
                // and a tap only shows an already-latest toast.
                if (mHasUpdate) {
                    mNewestOrNotTv.setVisibility(View.VISIBLE);
                    mVersionLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OTAHelper.checkUpdateAsync(FaceShareSettingsActivity.this);
                        }
                    });
                } else {
                    mNewestOrNotTv.setVisibility(View.GONE);
                    mVersionLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KetaToast.makeText(FaceShareSettingsActivity.this, "已经是最新版本").show();
                        }
                    });
                }
            }
        });
        // Reloaded on every resume, so a change made on another screen shows up when the user
        // returns here.
        KetaImageLoader.loadSelfDetectFaceAvatarImage(mShualianAvatar);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields; mVersionLine is not listed here
        // because its listener is set in onResume.
        if (v == mReShualian) {
            BrandUtils.startActivity(this,FaceShareShualianActivity.class);
        } else if (v == mAutoSendSettings) {
            AutoSendSettingsActivity.startActivity(this);
        } else if (v == mAboutLayout) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v == mBack) {
            onBackPressed();
        } else if (v == mYijianLayout) {
            Intent i = new Intent("miui.intent.action.BUGREPORT");
            // Passes this app's package name as an extra to whatever handles the bug-report
            // action.
            i.putExtra("packageName", "com.xiaomi.facephoto");
            startActivity(i);
        } else if (v == mYinsiLayout) {
            BrandUtils.openYinsiInBrowser(this);
        } else if (v == mYonghuxieyiLayout) {
            BrandUtils.openYonghuxieyiInBrowser(this);
        }
    }
}
