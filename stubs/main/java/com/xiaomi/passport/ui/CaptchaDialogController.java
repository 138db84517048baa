package com.xiaomi.passport.ui;

import android.app.Activity;

/**
 * Stand-in for the passport SDK's CaptchaDialogController. There is no captcha server: no captcha
 * is ever shown or required, so no code or ick is held.
 */
public class CaptchaDialogController {
    public interface CaptchaInterface {
        void onCaptchaFinished();

        void onCaptchaRequired();

        void tryCaptcha(String captchaCode, String captchaIck);
    }

    public CaptchaDialogController(Activity activity, CaptchaInterface captchaInterface) {
    }

    public void dismiss() {
    }

    public void triggerNewCaptchaTask() {
    }

    public boolean shouldForceNewCaptcha() {
        return false;
    }

    public String getIck() {
        return null;
    }

    public String getCaptchaCode() {
        return null;
    }
}
