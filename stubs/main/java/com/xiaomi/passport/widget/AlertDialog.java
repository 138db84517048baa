package com.xiaomi.passport.widget;

import android.content.Context;
import android.view.View;

/** Stand-in for the passport SDK's styled AlertDialog: the platform alert dialog. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private int mTitle;
        private int mMessage;
        private View mView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            mTitle = titleId;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = messageId;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            if (mTitle != 0) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != 0) {
                dialog.setMessage(mContext.getText(mMessage));
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            return dialog;
        }
    }
}
