/*
 * Shows the first-launch intro page and passes taps on its next button to the Callback set by the
 * host; until setCallback is called, taps do nothing.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.facephoto.R;

/**
 * 程序首次打开时的介绍页面
 */
public class Splash1Fragment extends BaseFragment {

    private Callback mCallback;
    private Button mButton;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_splash1_fragment, null);

        mButton = (Button) mRootView.findViewById(R.id.next);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onButtonClick();
                }
            }
        });
        return mRootView;
    }

    /**
     * SplashWithLoginActivity calls this right after constructing the fragment, before the
     * fragment is placed in the pager.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onButtonClick();
    }

}
