/*
 * Confirmation dialog built on BaseDialog with the create_circle_dialog layout. It sets the title
 * margins, enables the confirm button, supplies the title text and calls the confirm handler with
 * no argument. The two nested subclasses keep this behavior and change the title, and one of them
 * also relabels the confirm button.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;

public class QuitCircleDialog extends BaseDialog {

    public QuitCircleDialog(Context context) {
        super(context, R.layout.create_circle_dialog);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
        layoutParams.leftMargin = BrandUtils.dp2px(context, 23f);
        layoutParams.rightMargin = BrandUtils.dp2px(context, 23f);
        layoutParams.topMargin = BrandUtils.dp2px(context, 27f);
        layoutParams.bottomMargin = BrandUtils.dp2px(context, 50f);

        // There is no input to validate, so confirm is usable from the start.
        mConfirmButton.setEnabled(true);
    }

    @Override
    protected String getTitleString() {
        return "退出后不会通知群主和成员，且不会再接收此群的消息。";
    }

    @Override
    protected void handleConfirmClick() {
        if(mConfirmHandler != null) {
            mConfirmHandler.confirm();
        }
    }

    public static class RemoveCircleMemberDialog extends QuitCircleDialog {
        public RemoveCircleMemberDialog(Context context) {
            super(context);
        }

        @Override
        protected String getTitleString() {
            return "确定要删除已选择的群成员吗?";
        }
    }

    public static class AddCircleMemberDialog extends QuitCircleDialog {
        public AddCircleMemberDialog(Context context) {
            super(context);
            // Runs after the parent constructor, so this label replaces any label set earlier.
            mConfirmButton.setText("继续添加");
        }

        @Override
        protected String getTitleString() {
            return "新加入的好友将会看到这个群里之前发布的内容";
        }
    }
}
