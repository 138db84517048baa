package com.xiaomi.passport.ui;

import android.app.Activity;
import android.app.Fragment;

import com.xiaomi.passport.utils.PassportStatHelper;

/**
 * Stand-in for the passport SDK's BaseFragment. This stand-in has no setup-wizard mode, so
 * mOnSetupGuide stays false.
 */
public class BaseFragment extends Fragment {
    protected boolean mOnSetupGuide;

    protected String callerPackage() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getCallingPackage();
    }

    protected void statEmailRegisterCountEvent(String key) {
        PassportStatHelper.statEmailRegisterCountEvent(key, mOnSetupGuide, callerPackage());
    }

    /** Ends the hosting activity with the result code. */
    protected void finishOnResult(int resultCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /** Returns true when the fragment handled the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
