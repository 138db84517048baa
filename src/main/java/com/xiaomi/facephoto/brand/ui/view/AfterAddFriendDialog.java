/*
 * Dialogs shown around adding a friend, all built on BaseDialog with a confirm button. The base
 * constructor enables the button, and confirming simply notifies the handler when one is set. Each
 * nested subclass calls that constructor, then relabels the button and overrides getTitleString to
 * supply its own title text.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;

public class AfterAddFriendDialog extends BaseDialog {

    public AfterAddFriendDialog(Context context) {
        super(context, 2130968623);
        // Enabled unconditionally, unlike RenameMyNameDialog, which toggles its button from the
        // typed text.
        mConfirmButton.setEnabled(true);
    }

    @Override
    protected String getTitleString() {
        return "";
    }

    @Override
    protected void handleConfirmClick() {
        // With no handler set, a confirm click does nothing here.
        if (mConfirmHandler != null) {
            mConfirmHandler.confirm();
        }
    }

    public static class DefaultShowOnceDialog extends AfterAddFriendDialog {
        public DefaultShowOnceDialog(Context context) {
            super(context);
            // Relabelled after super, since mConfirmButton only exists once BaseDialog's
            // constructor has run.
            mConfirmButton.setText("确定");
        }

        @Override
        protected String getTitleString() {
            return "当你有他的新照片时，\n脸图都会提示你发给他哟~";
        }
    }

    public static class SelectPicDialog extends AfterAddFriendDialog {
        long mPicCount;
        String mName;

        public SelectPicDialog(Context context, long picCount, String name) {
            super(context);
            mPicCount = picCount;
            mName = name;
            mConfirmButton.setText("立即查看");
        }

        @Override
        protected String getTitleString() {
            // Built on every call from the stored fields; for example a count of 3 and name Ann
            // put 3 and Ann into the two placeholders.
            return String.format("发现你有%d张%s的照片，\n快来挑挑看", mPicCount , mName);
        }
    }

    public static class GuideToShualianDialog extends AfterAddFriendDialog {
        public GuideToShualianDialog(Context context) {
            super(context);
            mConfirmButton.setText("开始");
        }

        @Override
        protected String getTitleString() {
            return "完成人脸识别，就会有好友发照片给你！";
        }
    }
}
