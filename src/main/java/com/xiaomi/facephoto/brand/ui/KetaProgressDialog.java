/*
 * Creates a loading dialog with a rotating icon and an optional message, built only through the
 * static create methods.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.passport.R;

public class KetaProgressDialog extends Dialog {
    private KetaProgressDialog(Context context, int styleResId) {
        super(context, styleResId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The rotation restarts on every focus change, gained or lost, and this override doesn't
        // call the superclass.
        ImageView imageView = (ImageView) findViewById(R.id.keta_loading_icon);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.keta_rotating);
        imageView.startAnimation(loadAnimation);
    }

    public static KetaProgressDialog create(Context context, int resId) {
        // Resolves the string resource and delegates to the String overload.
        return create(context, context.getString(resId));
    }

    public static KetaProgressDialog create(Context context, String message) {
        KetaProgressDialog dialog = new KetaProgressDialog(context, R.style.keta_dialog);
        dialog.setContentView(R.layout.keta_loading);
        // A null or empty message hides the text view, leaving only the icon.
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.keta_loading_text).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.keta_loading_text);
            txt.setText(message);
        }
        return dialog;
    }

}
