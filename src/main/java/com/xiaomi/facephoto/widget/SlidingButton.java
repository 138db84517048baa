package com.xiaomi.facephoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off button that slides its thumb across; declared in layouts.
 */
public class SlidingButton extends Switch {
    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
