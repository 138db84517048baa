package com.xiaomi.passport.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Stand-in for the passport SDK's RegisterRelatedTask: runs a registration step in the background
 * and dispatches its status code: 0 success, 7 captcha needed, 10 email registered before. Other
 * codes are errors and are only logged here.
 */
public class RegisterRelatedTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "RegisterRelatedTask";

    public interface RegisterRelatedRunnable {
        int run();
    }

    protected final Activity mActivity;
    private final Runnable mRegSuccessRunnable;
    private final RegisterRelatedRunnable mRegRelatedRunnable;
    private final Runnable mNeedCaptchaRunnable;
    private final Runnable mEmailRegisteredBeforeRunnable;

    protected RegisterRelatedTask(Builder builder) {
        mActivity = builder.mActivity;
        mRegSuccessRunnable = builder.mRegSuccessRunnable;
        mRegRelatedRunnable = builder.mRegRelatedRunnable;
        mNeedCaptchaRunnable = builder.mNeedCaptchaRunnable;
        mEmailRegisteredBeforeRunnable = builder.mEmailRegisteredBeforeRunnable;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return mRegRelatedRunnable == null ? null : mRegRelatedRunnable.run();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == null) {
            return;
        }
        Runnable next = null;
        switch (result) {
            case 0:
                next = mRegSuccessRunnable;
                break;
            case 7:
                next = mNeedCaptchaRunnable;
                break;
            case 10:
                next = mEmailRegisteredBeforeRunnable;
                break;
            default:
                Log.w(TAG, "registration step failed with code " + result);
                break;
        }
        if (next != null) {
            next.run();
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private Runnable mRegSuccessRunnable;
        private RegisterRelatedRunnable mRegRelatedRunnable;
        private Runnable mNeedCaptchaRunnable;
        private Runnable mEmailRegisteredBeforeRunnable;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setRegSuccessRunnable(Runnable runnable) {
            mRegSuccessRunnable = runnable;
            return this;
        }

        public Builder setRegRelatedRunnable(RegisterRelatedRunnable runnable) {
            mRegRelatedRunnable = runnable;
            return this;
        }

        public Builder setNeedCaptchaRunnable(Runnable runnable) {
            mNeedCaptchaRunnable = runnable;
            return this;
        }

        public Builder setEmailRegisteredBeforeRunnable(Runnable runnable) {
            mEmailRegisteredBeforeRunnable = runnable;
            return this;
        }

        public RegisterRelatedTask build() {
            return new RegisterRelatedTask(this);
        }
    }
}
