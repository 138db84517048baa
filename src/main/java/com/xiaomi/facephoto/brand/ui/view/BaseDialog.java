/*
 * Base for modal dialogs with a confirm and a cancel button. The constructor inflates the given
 * layout on a translucent, title-less theme over a half-transparent black backdrop, and routes
 * both buttons' clicks to this dialog. Subclasses supply the title text and the confirm action.
 * The title is filled only when setOnConfirmClick is called. Confirm runs handleConfirmClick only
 * while the device is online and otherwise shows a toast; cancel notifies the optional cancel
 * handler and then dismisses.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.widget.KetaToast;

/**
 * 带确认和取消按钮的dialog基类
 */
@Deprecated
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected OnConfirmClickHandler mConfirmHandler;
    protected OnCancelClickHandler mCancelHandler;
    protected final TextView mConfirmButton;
    protected final TextView mCancelButton;
    protected final TextView mTitle;
    protected final EditText mRenameEdit;

    /**
     * The layout must contain button views with ids conform_button and cancel_button, or the
     * setOnClickListener calls fail on null. The title view is needed later by setOnConfirmClick.
     */
    public BaseDialog(Context context, int dialogLayout) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(dialogLayout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ARGB 0x80000000 is black with alpha 0x80, roughly half transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
        mConfirmButton = (TextView) findViewById(R.id.conform_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton = (TextView) findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.change_circle_name);
        mRenameEdit = (EditText) findViewById(R.id.edit_rename);
    }

    public void setOnConfirmClick(OnConfirmClickHandler handler) {
        // The abstract title hook is called here rather than in the constructor, so subclass
        // fields are initialised when it runs.
        mTitle.setText(getTitleString());
        mConfirmHandler = handler;
    }

    public void setOnCancelClick(OnCancelClickHandler handler) {
        mCancelHandler = handler;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.conform_button) {
            if (!BrandUtils.isOnline(getContext())) {
                KetaToast.makeText(getContext(), R.string.tip_network_disconnect).show();
            } else {
                // Confirm never dismisses on its own; closing after confirm is left to the
                // subclass.
                handleConfirmClick();
            }
        } else if (id == R.id.cancel_button) {
            if (mCancelHandler != null) {
                mCancelHandler.cancel();
            }
            // Dismissal happens whether or not a cancel handler was set.
            dismiss();
        }

    }

    protected abstract void handleConfirmClick();

    protected abstract String getTitleString();

    public interface OnConfirmClickHandler {
        void confirm(Object... args);
    }

    public interface OnCancelClickHandler {
        void cancel(Object... args);
    }
}
