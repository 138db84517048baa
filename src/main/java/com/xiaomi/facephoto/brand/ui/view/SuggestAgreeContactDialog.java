/*
 * Fullscreen dialog on a dimmed backdrop that asks the user to enable contacts permission, with
 * the last phrase in bold. Continue calls the retry handler and leaves the dialog open. The close
 * icon calls the close handler and then dismisses. Both handlers are optional, are set through the
 * two setters, and are skipped when null.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.facephoto.R;

public class SuggestAgreeContactDialog extends Dialog implements View.OnClickListener {
    private final Button mContinueButton;
    private final ImageView mCloseButton;
    private OnRetryClickHandler mHandler;
    private OnCloseClickHandler mCloseHandler;

    public SuggestAgreeContactDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        setContentView(R.layout.dialog_suggest_agree_contact);
        // An alpha of 0xCC is 204 of 255, so the backdrop is about 80% black.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));

        mContinueButton =(Button) findViewById(R.id.continue_button);
        mContinueButton.setOnClickListener(this);
        mCloseButton = (ImageView) findViewById(R.id.suggest_agree_contact_close);
        mCloseButton.setOnClickListener(this);

        TextView tv = (TextView)findViewById(R.id.suggestragree_contact_content);
        String text = "为了更充分的为您查找照片，\n我们建议您开启";
        String boldText = "通讯录权限";
        SpannableString bold = new SpannableString(boldText);
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0,bold.length(), 0);
        // append adds to any text the layout already holds, and the bold style applies only to the
        // second appended part.
        tv.append(text);
        tv.append(bold);
    }

    public void setOnRetryClick(OnRetryClickHandler handler){
        mHandler=handler;
    }
    public void setOnCloseClick(OnCloseClickHandler handler){
        mCloseHandler=handler;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.continue_button:
                // The dialog stays open here; dismissing after a retry is left to the handler.
                if(mHandler!=null){
                    mHandler.retry();
                }
                break;
            case R.id.suggest_agree_contact_close:
                if(mCloseHandler!=null){
                    mCloseHandler.close();
                }
                dismiss();
                break;
        }
    }

    public interface OnRetryClickHandler{
        void retry();
    }

    public interface OnCloseClickHandler{
        void close();
    }

    /**
     * Only delegates to the default, so pressing back does not call the close handler.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
