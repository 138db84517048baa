package com.xiaomi.passport.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * Stand-in for the passport SDK's RuntimePermissionHelper: runs one task when the actor's
 * permission (or its privileged form) is held, asking for it first if needed, and another when it
 * is refused. A refusal the system lets the app explain shows the actor's dialog, whose OK asks again.
 */
public class RuntimePermissionHelper {
    private final Runnable mRunnableIfDenied;
    private final Runnable mRunnableIfGranted;
    private final RuntimePermissionActor mActor;

    private RuntimePermissionHelper(Builder b) {
        mRunnableIfDenied = b.runnableIfDenied;
        mRunnableIfGranted = b.runnableIfGranted;
        mActor = b.actor;
    }

    private boolean granted(String permission) {
        return permission != null
                && mActor.activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkAndRun() {
        if (granted(mActor.requestedPermission) || granted(mActor.requestedPermissionPrivileged)) {
            mRunnableIfGranted.run();
        } else {
            mActor.activity.requestPermissions(new String[] {mActor.requestedPermission}, mActor.requestCode);
        }
    }

    /** Returns false when the result is for another request code. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mActor.requestCode) {
            return false;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mRunnableIfGranted.run();
        } else if (mActor.activity.shouldShowRequestPermissionRationale(mActor.requestedPermission)) {
            new AlertDialog.Builder(mActor.activity)
                    .setTitle(mActor.explainDialogTitle)
                    .setMessage(mActor.explainDialogMessage)
                    .setPositiveButton(mActor.explainDialogOkText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkAndRun();
                        }
                    })
                    .setNegativeButton(mActor.explainDialogCancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRunnableIfDenied.run();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            mRunnableIfDenied.run();
        }
        return true;
    }

    public static final class Builder {
        private Runnable runnableIfDenied;
        private Runnable runnableIfGranted;
        private RuntimePermissionActor actor;

        public Builder runnableIfDenied(Runnable val) {
            runnableIfDenied = val;
            return this;
        }

        public Builder runnableIfGranted(Runnable val) {
            runnableIfGranted = val;
            return this;
        }

        public Builder actor(RuntimePermissionActor val) {
            actor = val;
            return this;
        }

        public RuntimePermissionHelper build() {
            return new RuntimePermissionHelper(this);
        }
    }
}
