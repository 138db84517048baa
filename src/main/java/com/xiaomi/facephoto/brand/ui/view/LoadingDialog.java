/*
 * Shows a dialog whose content is an animated GIF read from the app assets, over a transparent
 * window background. Callers can make it uncancellable with a back-key callback, and can read
 * shouldFinishParent afterwards to learn whether the default back handling ran.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;

import com.xiaomi.facephoto.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog extends Dialog {

    /**
     * Set only by onBackPressed. When setNotCancellableAndOnBackKey is in use, its key listener
     * consumes the back-key release before the dialog's own handling sees it, so this flag stays
     * false in that mode.
     */
    public boolean shouldFinishParent = false;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        GifImageView image = (GifImageView) findViewById(R.id.gif);
        try {
            GifDrawable gifFromAssets = new GifDrawable(context.getAssets(), "loading_gif.gif");
            image.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // call getWindow() method, than set the background Drawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }


    public void setNotCancellableAndOnBackKey(final Runnable r) {
        setCancelable(false); // 点击屏幕外不消失
        setOnKeyListener(new DialogInterface.OnKeyListener() { //监听返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. Its press and every other key
                // return false and go on to the default dialog handling.
                boolean handled = false;
                switch (event.getAction()) {
                    case KeyEvent.ACTION_UP:// 松开按键时
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // 取消等待对话框
                            dialog.dismiss();
                            if (r != null) {
                                r.run();
                            }
                            handled = true;
                        }
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    public void onBackPressed() {
        shouldFinishParent = true;
        super.onBackPressed();
    }
}
