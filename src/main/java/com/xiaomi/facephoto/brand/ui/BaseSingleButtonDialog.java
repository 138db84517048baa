/*
 * Single-button dialog that draws its own layout instead of AlertDialog's built-in views. The
 * setters for title, message, button text and cancelable can be called before or after the dialog
 * is created. Each setter stores its value in a cached field and updates the view only if the view
 * already exists. onCreate inflates the layout and then applies every cached value, so values set
 * before show() still appear. Tapping the button reports 1 to the listener and then dismisses the
 * dialog.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import com.xiaomi.facephoto.R;

public class BaseSingleButtonDialog extends AlertDialog {
    private TextView mTxvMsg;
    private TextView mTxvTitle;
    private Button mBtnPositive;

    private String mCachedMsg;
    private String mCachedTitle;
    private String mCachedPositive;

    private OnDialogButtonClickListener mOnDialogButtonClickListener;

    /**
     * Kept so onCreate can apply the same cancelable state again after the layout is set.
     */
    private boolean mCachedCancelable;

    public interface OnDialogButtonClickListener {
        void onClick(int which);
    }

    public BaseSingleButtonDialog(Context context, OnDialogButtonClickListener onDialogButtonClickListener) {
        super(context);
        mOnDialogButtonClickListener = onDialogButtonClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_share_without_button);

        mTxvMsg = (TextView) findViewById(R.id.txv_msg);
        mTxvTitle = (TextView) findViewById(R.id.txv_title);

        mBtnPositive = (Button) findViewById(R.id.bt_ok);

        mBtnPositive.setOnClickListener(mOnClickListener);

        // Cached values may still be null here if the setters were never called.
        mTxvMsg.setText(mCachedMsg);
        mTxvTitle.setText(mCachedTitle);
        mBtnPositive.setText(mCachedPositive);

        setCancelable(mCachedCancelable);

        Window w = getWindow();
        w.setWindowAnimations(R.style.DialogWindowAnimation_Alpha);
        // With no window background, only the custom layout's own background shows.
        w.setBackgroundDrawable(null);

        WindowManager.LayoutParams lp = w.getAttributes();
        // The width is taken from the dialog_width dimension, converted to pixels.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCachedCancelable = cancelable;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_ok:
                    if (mOnDialogButtonClickListener != null) {
                        // The listener runs before dismiss, so it sees the dialog still showing.
                        mOnDialogButtonClickListener.onClick(1);
                    }
                    dismiss();
                default:
                    break;
            }
        }
    };

    public void setPositiveButtonText(String text) {
        mCachedPositive = text;
        if (mBtnPositive != null) {
            mBtnPositive.setText(text);
        }
    }


    @Override
    public void setMessage(CharSequence message) {
        setMessage(message.toString());
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(title.toString());
    }

    public void setMessage(String message) {
        mCachedMsg = message;
        if (mTxvMsg != null) {
            mTxvMsg.setText(message);
        }
    }

    public void setTitle(String title) {
        mCachedTitle = title;
        if (mTxvTitle != null) {
            mTxvTitle.setText(title);
        }
    }
}
