/*
 * Decides on launch which step of the act-send flow to show. It loads the latest act-send record
 * in the background through submit, and when that finishes it does one of three things: it
 * forwards to the waiting-result screen if a record exists, forwards to the analyze screen if
 * there is no record but the welcome guide was already seen, or otherwise shows the welcome page.
 * On the welcome page the start button marks the guide as seen before opening the analyze screen.
 * So a later launch with no record goes straight to analyze.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.ActSendRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

public class ActSendWelcomeActivity extends BaseActivity {

    private Button mBtnStartNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_act_send_welcome_layout);

        // The record is read off the main thread, and the result is handled back on the UI thread,
        // which is where initUI and finish run. Passing the task through submit registers it under
        // this activity's class name, which is the key cancelTasks uses in onDestroy.
        submit(new SimpleTask<ActSendRecord>() {
            @Override
            protected ActSendRecord doInBackground() {
                ActSendRecord record = FaceShareHelper.getLatestActSendRecord(
                        ActSendWelcomeActivity.this);
                return record;
            }

            @Override
            protected void onPostExecute(ActSendRecord record) {
                if (record == null) {
                    boolean shown = PreferenceHelper.ActSendFirstGuidePreferenceHelper
                            .getActSendWelcomeGuideShown(ActSendWelcomeActivity.this);
                    if (shown) {
                        ActSendAnalyzeActivity.startActivity(ActSendWelcomeActivity.this, 1);
                        ActSendWelcomeActivity.this.finish();
                    } else {
                        // Only this branch binds the start button and records the welcome stat, so
                        // that stat is logged only when the page is actually displayed.
                        initUI();
                    }
                } else {
                    BrandUtils.startActivity(ActSendWelcomeActivity.this, ActSendWaitingResultActivity.class);
                    ActSendWelcomeActivity.this.finish();
                }
            }
        });
    }

    private void initUI() {
        KetaStatSdkHelper.recordActSendShowWelcome();

        setTitle(R.string.activity_detect_selfie_face_title_act_send);

        mBtnStartNow = (Button) findViewById(R.id.brand_act_send_btn_now_start);
        mBtnStartNow.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.brand_act_send_btn_now_start:
                    KetaStatSdkHelper.recordActSendShowWelcomeClickButton();

                    // The flag has to be saved before leaving. It is what sends later launches
                    // without a record into the shown branch of onPostExecute.
                    PreferenceHelper.ActSendFirstGuidePreferenceHelper.setActSendWelcomeGuideShown(
                            ActSendWelcomeActivity.this);
                    ActSendAnalyzeActivity.startActivity(ActSendWelcomeActivity.this, 1);
                    ActSendWelcomeActivity.this.finish();
                    break;
            }
        }
    };
}
