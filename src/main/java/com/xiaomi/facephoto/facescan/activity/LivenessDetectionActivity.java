/*
 * Shows a liveness-detection screen: a description page with a start button sits over a hosted
 * LivenessDetectionFragment, and pressing start hides the page and calls the fragment's init. The
 * fragment reports a file path through its listener. The activity then finishes, returning that
 * path as the "path" extra with RESULT_OK when the file exists, or finishing with no result set
 * when it does not. Callers launch it through the static startActivity with a request code and a
 * front-camera flag, which is passed on to the fragment when the fragment is created.
 */
package com.xiaomi.facephoto.facescan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.BaseActivity;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.facescan.fragment.LivenessDetectionFragment;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.io.File;

public class LivenessDetectionActivity extends BaseActivity {
    private LivenessDetectionFragment mFragment;
    private boolean mIsFrontCamera;
    private LivenessDetectionFragment.LivenessDetectionListener mLivenessDetectionListener = new LivenessDetectionFragment.LivenessDetectionListener() {
        @Override
        public void onLivenessDetectionResult(String path) {
            // The path is checked on disk before it is returned, so a caller that receives
            // RESULT_OK can rely on the file having existed at that moment.
            if (new File(path).exists()) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("path", new File(path).getAbsolutePath());
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                Log.e("LivenessDetection", "return path empty");
                finish();
            }
        }
    };
    private Button mStart;
    private View mLivenessDetectionDesPage;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.liveness_detection_start:
                    // The statistics event is recorded only when an anonymous user is stored in
                    // preferences; other users press start without it.
                    if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(LivenessDetectionActivity.this)) {
                        KetaStatSdkHelper.recordAnonymousDetectFacePressStart();
                    }
                    setLeftActionDrawable(R.drawable.action_mode_close, true);
                    mLivenessDetectionDesPage.setVisibility(View.GONE);
                    mFragment.init();
                    break;
            }
        }
    };

    public static void startActivity(Activity activity, int requestCode, boolean isFrontCamera) {
        Intent intent = new Intent(activity, LivenessDetectionActivity.class);
        intent.putExtra("key_is_front_camera", isFrontCamera);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_livness_detection_activity);
        // Defaults to false when the extra is absent, as happens when the activity is started
        // directly rather than through startActivity.
        mIsFrontCamera = getIntent().getBooleanExtra("key_is_front_camera", false);
        initUI();
    }

    private void initUI() {
        FragmentManager manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored the fragment
        // into the container, so that instance is reused instead of a new one being added on top.
        mFragment = (LivenessDetectionFragment) manager.findFragmentById(R.id.layout_liveness_detection_detector);
        boolean restored = mFragment != null;
        if (!restored) {
            mFragment = LivenessDetectionFragment.newInstance(mIsFrontCamera);
        }
        // The listener is attached in both cases because a restored fragment would otherwise keep
        // no link to this new activity instance.
        mFragment.setLivenessDetectionListener(mLivenessDetectionListener);
        if (!restored) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.layout_liveness_detection_detector, mFragment);
            transaction.commit();
        }
        mStart = (Button) findViewById(R.id.liveness_detection_start);
        mStart.setOnClickListener(mOnClickListener);
        mLivenessDetectionDesPage = findViewById(R.id.layout_liveness_detection_description);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen records the welcome event again for
        // anonymous users.
        if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(this)) {
            KetaStatSdkHelper.recordAnonymousDetectFaceWelcome();
        }
    }
}
