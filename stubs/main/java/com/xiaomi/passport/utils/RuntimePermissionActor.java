package com.xiaomi.passport.utils;

import android.app.Activity;

/**
 * Stand-in for the passport SDK's RuntimePermissionActor: the permission to ask for (or its
 * privileged form), the activity that asks, and the texts of the dialog explaining a denial.
 */
public class RuntimePermissionActor {
    final String requestedPermission;
    final String requestedPermissionPrivileged;
    final Activity activity;
    final int requestCode;
    final int explainDialogTitle;
    final int explainDialogMessage;
    final int explainDialogOkText;
    final int explainDialogCancelText;

    private RuntimePermissionActor(Builder b) {
        requestedPermission = b.requestedPermission;
        requestedPermissionPrivileged = b.requestedPermissionPrivileged;
        activity = b.activity;
        requestCode = b.requestCode;
        explainDialogTitle = b.explainDialogTitle;
        explainDialogMessage = b.explainDialogMessage;
        explainDialogOkText = b.explainDialogOkText;
        explainDialogCancelText = b.explainDialogCancelText;
    }

    public static final class Builder {
        private String requestedPermission;
        private String requestedPermissionPrivileged;
        private Activity activity;
        private int requestCode;
        private int explainDialogTitle;
        private int explainDialogMessage;
        private int explainDialogOkText;
        private int explainDialogCancelText;

        public Builder requestedPermission(String val) {
            requestedPermission = val;
            return this;
        }

        public Builder requestedPermissionPrivileged(String val) {
            requestedPermissionPrivileged = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder requestCode(int val) {
            requestCode = val;
            return this;
        }

        public Builder explainDialogTitle(int val) {
            explainDialogTitle = val;
            return this;
        }

        public Builder explainDialogMessage(int val) {
            explainDialogMessage = val;
            return this;
        }

        public Builder explainDialogOkText(int val) {
            explainDialogOkText = val;
            return this;
        }

        public Builder explainDialogCancelText(int val) {
            explainDialogCancelText = val;
            return this;
        }

        public RuntimePermissionActor build() {
            return new RuntimePermissionActor(this);
        }
    }
}
