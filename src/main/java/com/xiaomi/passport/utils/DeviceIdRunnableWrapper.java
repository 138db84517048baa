/*
 * Runs a caller-supplied task once the device-ID prerequisite is settled. If a historical hashed
 * device ID already exists, `run()` executes the task at once. Otherwise it hands off to a runtime
 * permission helper, which asks for phone-state access and then runs the same task whether access
 * is granted or denied. The hosting Activity must forward its permission callback through
 * `onRequestPermissionsResult` so that a pending request can complete.
 */
package com.xiaomi.passport.utils;

import android.app.Activity;

import com.xiaomi.passport.R;

public class DeviceIdRunnableWrapper {

    private final Runnable runnable;
    private final RuntimePermissionHelper permissionHelper;

    private DeviceIdRunnableWrapper(Builder builder) {
        this.runnable = builder.runnable;

        // The request code set on the Builder is what later lets the helper recognise its own
        // result among the Activity's permission callbacks. If no request code is set, it is 0.
        RuntimePermissionActor actor = new RuntimePermissionActor.Builder()
                .requestedPermission("android.permission.READ_PHONE_STATE")
                .requestedPermissionPrivileged("android.permission.READ_PRIVILEGED_PHONE_STATE")
                .activity(builder.activity)
                .requestCode(builder.requestCode)
                .explainDialogTitle(R.string.passport_imei_permission_denied_title)
                .explainDialogMessage(R.string.passport_imei_permission_denied_message)
                .explainDialogOkText(android.R.string.ok)
                .explainDialogCancelText(android.R.string.cancel)
                .build();

        // The granted and denied paths get the same task, so denial only changes whether the
        // explain dialog shows, not whether the task runs.
        this.permissionHelper = new RuntimePermissionHelper.Builder()
                .runnableIfDenied(nonNullRunnable())
                .runnableIfGranted(nonNullRunnable())
                .actor(actor)
                .build();
    }

    /**
     * Passes the callback straight to the helper and returns the helper's answer unchanged.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return permissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void run() {
        // A stored ID from an earlier run skips the permission prompt entirely.
        if (hashedDeviceIdUtil().hasHistoricalHashedDeviceId()) {
            nonNullRunnable().run();
        } else {
            permissionHelper().checkAndRun();
        }
    }

    /**
     * A null task is replaced by a new do-nothing Runnable on every call, so callers never have to
     * null-check.
     */
    Runnable nonNullRunnable() {
        return runnable != null ? runnable : new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * Package-private, so a subclass in this package can supply a different instance to `run()`.
     */
    HashedDeviceIdUtil hashedDeviceIdUtil() {
        return new HashedDeviceIdUtil();
    }

    RuntimePermissionHelper permissionHelper() {
        return this.permissionHelper;
    }

    /**
     * Any field left unset stays null (or 0 for `requestCode`) when passed to the constructor.
     */
    public static final class Builder {
        private Runnable runnable;
        private int requestCode;
        private Activity activity;

        public Builder runnable(Runnable val) {
            runnable = val;
            return this;
        }

        public Builder requestCode(int val) {
            requestCode = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public DeviceIdRunnableWrapper build() {
            return new DeviceIdRunnableWrapper(this);
        }
    }
}
