package com.xiaomi.passport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the passport SDK's PassportGroupEditText: an input field that knows its place in a
 * group of fields (the SDK drew a background per place; this stand-in keeps the plain look).
 */
public class PassportGroupEditText extends EditText {
    public enum Style { FirstItem, LastItem, SingleItem }

    private Style mStyle = Style.SingleItem;

    public PassportGroupEditText(Context context) {
        super(context);
    }

    public PassportGroupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Style style) {
        mStyle = style;
    }
}
