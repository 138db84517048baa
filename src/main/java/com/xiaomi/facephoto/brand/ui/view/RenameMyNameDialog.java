/*
 * Dialog for editing the user's own name, prefilled with the current one. A text watcher enables
 * confirm only while the text holds something after BrandUtils.replaceBlank, and confirming passes
 * the field's text to the handler.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.xiaomi.facephoto.brand.util.BrandUtils;

public class RenameMyNameDialog extends BaseDialog {
    public RenameMyNameDialog(Context context, String name){
        super(context, 2130968801);
        mRenameEdit.setVisibility(View.VISIBLE);
        mRenameEdit.setText(name);

        // Added after setText, so the prefilled name does not itself trigger a button update; only
        // later edits do.
        mRenameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the replaceBlank result only; for example a field of just spaces
                // leaves confirm disabled if replaceBlank strips them.
                if(BrandUtils.replaceBlank(s.toString()).length()>0){
                    mConfirmButton.setEnabled(true );
                }else{
                    mConfirmButton.setEnabled(false );
                }
            }
        });

        mRenameEdit.requestFocus();
    }

    @Override
    protected String getTitleString() {
        return "用户名";
    }

    @Override
    protected void handleConfirmClick() {
        if(mConfirmHandler != null){
            // The unmodified field text is passed, not the replaceBlank result.
            mConfirmHandler.confirm(mRenameEdit.getText().toString());
        }
    }
}
