/*
 * Rename dialog using the same layout, with its text field shown and prefilled. The confirm button
 * is enabled only while the text is non-empty after BrandUtils.replaceBlank, and confirm passes
 * the typed text to the handler.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;

public class RenameCircleDialog extends BaseDialog {

    private Context mContext;

    public RenameCircleDialog(Context context, String hint) {
        super(context, R.layout.create_circle_dialog);

        mContext = context;
        mRenameEdit.setVisibility(View.VISIBLE);
        // The prefill is set before the watcher is attached, so it does not update the button. The
        // button's state changes only on the first edit.
        mRenameEdit.setText(hint);
        mRenameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (BrandUtils.replaceBlank(editable.toString()).length() > 0) {
                    mConfirmButton.setEnabled(true);
                } else {
                    mConfirmButton.setEnabled(false);
                }
            }
        });
        mRenameEdit.requestFocus();
    }

    @Override
    protected String getTitleString() {
        return mContext.getString(R.string.circle_rename_dialog_title);
    }

    @Override
    protected void handleConfirmClick() {
        if(mConfirmHandler != null) {
            // Passes the raw text, not the replaceBlank result.
            mConfirmHandler.confirm(mRenameEdit.getText().toString());
        }
    }
}
