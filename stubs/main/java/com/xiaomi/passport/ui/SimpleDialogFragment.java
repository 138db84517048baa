package com.xiaomi.passport.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** Stand-in for the passport SDK's SimpleDialogFragment: an alert with a title, a message and up to two buttons. */
public class SimpleDialogFragment extends DialogFragment {
    private int mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private int mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mPositiveText = textId;
        mPositiveListener = listener;
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mNegativeText = textId;
        mNegativeListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"));
        if (mPositiveText != 0) {
            builder.setPositiveButton(mPositiveText, mPositiveListener);
        }
        if (mNegativeText != 0) {
            builder.setNegativeButton(mNegativeText, mNegativeListener);
        }
        return builder.create();
    }

    public static class AlertDialogFragmentBuilder {
        private String mTitle;
        private String mMessage;
        private boolean mCancelable = true;

        /** Type 1 is the alert dialog, the only type here. */
        public AlertDialogFragmentBuilder(int type) {
        }

        public AlertDialogFragmentBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public AlertDialogFragmentBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public AlertDialogFragmentBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public SimpleDialogFragment create() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", mTitle);
            args.putString("message", mMessage);
            fragment.setArguments(args);
            fragment.setCancelable(mCancelable);
            return fragment;
        }
    }
}
