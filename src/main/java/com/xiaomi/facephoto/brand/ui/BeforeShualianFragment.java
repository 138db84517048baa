/*
 * Shows the screen that comes before the Shualian step. It hides the avatar and qiuzhaopian views,
 * shows the first-capture button and zipai background, and starts FaceShareShualianActivity when
 * that button is tapped. The fromOTA flag, read from the hosting activity's intent, suppresses the
 * first-launch stat event and is passed on to the next activity as a string.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import org.apache.http.message.BasicNameValuePair;

public class BeforeShualianFragment extends BaseFragment {
    private View mRootView;
    private ImageView mBackButton;
    private Button mFirstButton;
    private CircularImageView mAvatar;
    private LinearLayout mQiuzhaopianText;
    private ImageView mQiuzhaopianBg;
    private ImageView mZipaiBg;
    private boolean mFromOTA;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against the container. The view is kept in mRootView so onActivityCreated can look up
        // its children.
        mRootView = inflater.inflate(R.layout.fragment_selfie_before_shualian_face, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mBackButton = (ImageView) mRootView.findViewById(R.id.back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mFirstButton = (Button) mRootView.findViewById(R.id.first_capture);
        mAvatar = (CircularImageView) mRootView.findViewById(R.id.avatar);
        mQiuzhaopianBg = (ImageView) mRootView.findViewById(R.id.qiuzhaopian_bg);
        mZipaiBg = (ImageView) mRootView.findViewById(R.id.zipai_bg);
        mQiuzhaopianText = (LinearLayout) mRootView.findViewById(R.id.determining_text_notice);

        // The extra is a string. Boolean.valueOf gives true only for "true" in any letter case, so
        // any other text leaves mFromOTA false, as does a missing extra.
        if (getActivity().getIntent().getStringExtra("fromOTA") != null) {
            mFromOTA = Boolean.valueOf(getActivity().getIntent().getStringExtra("fromOTA"));
        }
        if (!mFromOTA) {
            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "ENTER_BEFORE_DETECT_FACE");
        }

        mAvatar.setVisibility(View.GONE);
        mFirstButton.setVisibility(View.VISIBLE);
        mQiuzhaopianBg.setVisibility(View.GONE);
        mQiuzhaopianText.setVisibility(View.GONE);
        mZipaiBg.setVisibility(View.VISIBLE);

        mFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing.
                if (getActivity() != null) {
                    // Sets the app-wide sSelfieActivityNeedCameraImmediately flag before
                    // launching, so it is already in place when the next activity starts.
                    GalleryAppImpl.sApplicationDelegate.sSelfieActivityNeedCameraImmediately = true;
                    BrandUtils.startActivity(getActivity(), FaceShareShualianActivity.class, new BasicNameValuePair("fromOTA", String.valueOf(mFromOTA)));
                }
            }
        });

        super.onActivityCreated(savedInstanceState);
    }
}
