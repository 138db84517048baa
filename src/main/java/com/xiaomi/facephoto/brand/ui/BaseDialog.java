/*
 * Builds a dialog from a builder that stores texts, listeners and a bit mask of which parts were
 * set. build() only wraps the builder, and the dialog reads it in onCreate, where each part's bit
 * decides between showing it with the builder's values and hiding it. Button clicks and edit-box
 * text changes are passed to the builder's listeners with the dialog as argument, and a button
 * click then dismisses the dialog. Views are bound in onCreate, so the view getters return null
 * until the dialog has been created, and builder changes made after build() still apply if
 * onCreate has not run yet.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.xiaomi.facephoto.R;

public class BaseDialog extends AlertDialog {
    private TextView mTxvTitle;
    private TextView mTxvMsg;
    private Button mBtnPositive;
    private Button mBtnNegative;
    private CheckBox mCheckBox;
    private EditText mEditText;
    /**
     * The same builder object passed to the constructor; onCreate and the listeners below read it
     * when they run rather than copying its values.
     */
    private DialogBuilder mBuilder;

    /**
     * Each setter stores its values and sets one bit in flag; calling a setter again for the same
     * part overwrites the earlier values, and the int overloads resolve a string resource through
     * context first.
     */
    public static class DialogBuilder {
        private String title;
        private String message;
        private String positiveString;
        private OnBtnClickListener positiveListener;
        private String negativeString;
        private OnBtnClickListener negativeListener;
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
        private Context context;
        /**
         * Bit map: 0 title, 1 message, 2 positive button, 3 negative button, 4 cancelable, 5 edit
         * box, 6 check box.
         */
        private int flag;
        private String checkedBoxString;
        private boolean checked;
        private boolean cancelable;
        private DialogTextWatcher dialogTextWatcher;
        private String editString;
        private String editHint;

        public DialogBuilder(Context context) {
            this.context = context;
            // With no bits set, onCreate hides the title, message, both buttons, the check box and
            // the edit box, and leaves the dialog cancelable.
            this.flag = 0;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            // Example: setTitle followed by setPositiveButton gives flag 1 | 4 = 5.
            this.flag = this.flag | (1 << 0);
            return this;
        }

        public DialogBuilder setTitle(int id) {
            return setTitle(context.getString(id));
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            this.flag = this.flag | (1 << 1);
            return this;
        }

        public DialogBuilder setMessage(int id) {
            return setMessage(context.getString(id));
        }

        public DialogBuilder setPositiveButton(String text, OnBtnClickListener listener) {
            this.positiveString = text;
            this.positiveListener = listener;
            this.flag = this.flag | (1 << 2);
            return this;
        }

        public DialogBuilder setPositiveButton(int id, OnBtnClickListener listener) {
            return setPositiveButton(context.getString(id), listener);
        }

        public DialogBuilder setNegativeButton(String text, OnBtnClickListener listener) {
            this.negativeString = text;
            this.negativeListener = listener;
            this.flag = this.flag | (1 << 3);
            return this;
        }

        public DialogBuilder setNegativeButton(int id, OnBtnClickListener listener) {
            return setNegativeButton(context.getString(id), listener);
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            // The bit records that cancelable was set at all, so an explicit false can be told
            // apart from never having called this; without it onCreate would fall back to true.
            this.flag = this.flag | (1 << 4);
            this.cancelable = cancelable;
            return this;
        }

        public BaseDialog build() {
            return new BaseDialog(this);
        }

        public DialogBuilder setEditBox(String editString, String editHint,
                                        DialogTextWatcher dialogTextWatcher) {
            this.editString = editString;
            this.editHint = editHint;
            this.dialogTextWatcher = dialogTextWatcher;
            this.flag = this.flag | (1 << 5);
            return this;
        }

        public DialogBuilder setCheckBoxButton(String text, boolean checked,
                                               CompoundButton.OnCheckedChangeListener listener) {
            this.checkedBoxString = text;
            this.checked = checked;
            this.onCheckedChangeListener = listener;
            this.flag = this.flag | (1 << 6);
            return this;
        }
    }

    /**
     * Only stores the builder; builder.context becomes the dialog's context.
     */
    public BaseDialog(DialogBuilder builder) {
        super(builder.context);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can be looked up only after this layout is set; each block below tests one bit
        // with (flag & bit) == bit.
        setContentView(R.layout.dialog_base);
        mTxvTitle = (TextView) findViewById(R.id.txv_dialog_title);
        mTxvMsg = (TextView) findViewById(R.id.txv_dialog_msg);
        mBtnPositive = (Button) findViewById(R.id.btn_dialog_positive);
        mBtnNegative = (Button) findViewById(R.id.btn_dialog_negative);
        mCheckBox = (CheckBox) findViewById(R.id.ckb_dialog);
        mEditText = (EditText) findViewById(R.id.edt_dialog);
        if ((mBuilder.flag & (1 << 0)) == (1 << 0)) {
            mTxvTitle.setVisibility(View.VISIBLE);
            mTxvTitle.setText(mBuilder.title);
        } else {
            mTxvTitle.setVisibility(View.GONE);
        }

        if ((mBuilder.flag & (1 << 1)) == (1 << 1)) {
            mTxvMsg.setVisibility(View.VISIBLE);
            mTxvMsg.setText(mBuilder.message);
        } else {
            mTxvMsg.setVisibility(View.GONE);
        }

        if ((mBuilder.flag & (1 << 2)) == (1 << 2)) {
            mBtnPositive.setText(mBuilder.positiveString);
            mBtnPositive.setVisibility(View.VISIBLE);
            // Both buttons share one listener, which tells them apart by view id.
            mBtnPositive.setOnClickListener(mOnClickListener);
        } else {
            mBtnPositive.setVisibility(View.GONE);
        }

        if ((mBuilder.flag & (1 << 3)) == (1 << 3)) {
            mBtnNegative.setText(mBuilder.negativeString);
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setOnClickListener(mOnClickListener);
        } else {
            mBtnNegative.setVisibility(View.GONE);
        }

        // Example: setCancelable(false) sets bit 4, so this calls setCancelable(false); with no
        // such call the dialog is cancelable.
        if ((mBuilder.flag & (1 << 4)) == (1 << 4)) {
            setCancelable(mBuilder.cancelable);
        } else {
            setCancelable(true);
        }

        // setChecked runs before the builder's listener is attached, so the initial state does not
        // fire that listener.
        if ((mBuilder.flag & (1 << 6)) == (1 << 6)) {
            mCheckBox.setText(mBuilder.checkedBoxString);
            mCheckBox.setChecked(mBuilder.checked);
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setOnCheckedChangeListener(mBuilder.onCheckedChangeListener);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }

        if ((mBuilder.flag & (1 << 5)) == (1 << 5)) {
            // The preset text goes in before mTextWatcher is added, so the initial value never
            // reaches the DialogTextWatcher.
            mEditText.append(mBuilder.editString);
            mEditText.setHint(mBuilder.editHint);
            // Selecting all on focus lets the first keystroke replace the preset text.
            mEditText.setSelectAllOnFocus(true);
            mEditText.addTextChangedListener(mTextWatcher);

            mEditText.setVisibility(View.VISIBLE);
            // Asks the input method to show the keyboard for the edit box once the dialog is on
            // screen; this listener is set only when an edit box is used.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Clearing these window flags lets the dialog window take input-method
                        // focus, and the soft input mode asks for the keyboard to be kept visible.
                        getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        );
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        );
                    }
                }
            });
            // The focus listener above must already be registered so that this request runs it.
            mEditText.requestFocus();
        } else {
            mEditText.setVisibility(View.GONE);
        }

        Window w = getWindow();
        w.setWindowAnimations(R.style.DialogAnim);
        w.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = w.getAttributes();
        // The width is a pixel size read from a dimension resource and is written into the
        // window's layout parameters.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.base_dialog_width);
    }

    /**
     * Forwards every TextWatcher event to the builder's DialogTextWatcher with this dialog as the
     * first argument; each event checks for null because setEditBox may have received a null
     * watcher.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mBuilder.dialogTextWatcher != null) {
                mBuilder.dialogTextWatcher.beforeTextChanged(BaseDialog.this, s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mBuilder.dialogTextWatcher != null) {
                mBuilder.dialogTextWatcher.onTextChanged(BaseDialog.this, s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mBuilder.dialogTextWatcher != null) {
                mBuilder.dialogTextWatcher.afterTextChanged(BaseDialog.this, s);
            }
        }
    };
    /**
     * The builder's listener runs first, while the dialog is still showing, so it can read
     * getEditText() or isChecked(); the dialog is dismissed after each click whether or not a
     * listener was set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_dialog_negative:
                    if (mBuilder.negativeListener != null) {
                        mBuilder.negativeListener.onBtnClick(BaseDialog.this);
                    }
                    dismiss();
                    break;
                case R.id.btn_dialog_positive:
                    if (mBuilder.positiveListener != null) {
                        mBuilder.positiveListener.onBtnClick(BaseDialog.this);
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Null until onCreate has run; after that it is returned even when the edit box is hidden.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public Button getBtnPositive() {
        return mBtnPositive;
    }

    /**
     * The check box's state; before onCreate, the state the builder set.
     */
    public boolean isChecked() {
        return mCheckBox != null ? mCheckBox.isChecked() : mBuilder.checked;
    }

    /**
     * Called with the dialog before it is dismissed.
     */
    public interface OnBtnClickListener {
        void onBtnClick(BaseDialog dialog);
    }

    /**
     * The same three callbacks as TextWatcher, each with the dialog added as the first argument.
     */
    public interface DialogTextWatcher {
        void beforeTextChanged(BaseDialog dialog, CharSequence s, int start, int count, int after);

        void onTextChanged(BaseDialog dialog, CharSequence s, int start, int before, int count);

        void afterTextChanged(BaseDialog dialog, Editable s);
    }
}
