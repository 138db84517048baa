/*
 * Builds toasts whose view is a plain TextView on the system toast frame. Each makeText overload
 * ends in the CharSequence-and-icon form: resource ids are first resolved with getText, and an
 * omitted icon type means NONE.
 */
package com.xiaomi.facephoto.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast whose text may carry an icon on its left.
 */
public class KetaToast extends Toast {

    /**
     * Picks the left-hand icon: NONE for bare text, OK for the system info icon, ERROR for the
     * alert icon.
     */
    public enum IconType {
        NONE, OK, ERROR
    }

    public KetaToast(Context context) {
        super(context);
    }

    public static KetaToast makeText(Context context, CharSequence text) {
        return makeText(context, text, IconType.NONE);
    }

    public static KetaToast makeText(Context context, int resId) {
        return makeText(context, context.getText(resId), IconType.NONE);
    }

    public static KetaToast makeText(Context context, int resId, IconType iconType) {
        return makeText(context, context.getText(resId), iconType);
    }

    public static KetaToast makeText(Context context, CharSequence text, IconType iconType) {
        KetaToast toast = new KetaToast(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundResource(android.R.drawable.toast_frame);
        if (iconType != IconType.NONE) {
            // The icon goes into the first of the four drawable slots, which is the left one, at
            // its own intrinsic size.
            view.setCompoundDrawablesWithIntrinsicBounds(iconType == IconType.OK
                    ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert, 0, 0, 0);
        }
        toast.setView(view);
        // Every toast from makeText starts short; a later setDuration on it can change that.
        toast.setDuration(LENGTH_SHORT);
        return toast;
    }
}
