/*
 * Shows a full-screen failure overlay with a title, a retry button, a close button and, for reason
 * 2, a tappable network-settings link. The constructor chooses the avatar and whether the link
 * works from the reason code, and onClick routes taps by view id. Retry checks for connectivity
 * before calling the owner's handler.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;

/**
 * Full-screen overlay shown when the service fails. After it is dismissed, the owner reads
 * shouldFinishParent to decide whether to close too.
 */
public class AskeeServiceFailedDialog extends Dialog implements View.OnClickListener {

    private final Button mRetryButton;
    private final Button mCloseButton;
    private final ImageView mAvatar;
    private final TextView mSetNetwork;
    private final TextView mTitle;
    private OnRetryClickHandler mHandler;
    public boolean shouldFinishParent = false;

    public AskeeServiceFailedDialog(Context context, int reason, String default_title) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.askee_service_failed_dialog);
        // Alpha 0xCC is 204 of 255, so the background is about 80% opaque black.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        mRetryButton = (Button) findViewById(R.id.retry);
        mRetryButton.setOnClickListener(this);

        mCloseButton = (Button) findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);

        mAvatar = (ImageView) findViewById(R.id.avatar);
        mSetNetwork = (TextView) findViewById(R.id.set_network);
        // Only reason 2 attaches the set_network listener, so for any other reason that text
        // ignores taps.
        if (reason == 1) {
            // reason 1 keeps the default avatar
        } else if (reason == 2) {
            mAvatar.setImageResource(R.drawable.loading_no_webget);
            mSetNetwork.setOnClickListener(this);
        }
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(default_title);
    }

    /**
     * With no handler set, retry taps do nothing, and the connectivity check is skipped too.
     */
    public void setOnRetryClick(OnRetryClickHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        final int view_id = v.getId();
        if (view_id == R.id.retry) {
            if (null != mHandler) {
                // When offline, the toast shows and the method returns without retrying. In both
                // cases the dialog stays open.
                boolean online = BrandUtils.isOnline(getContext());
                if (!online) {
                    Toast.makeText(getContext(), R.string.no_sdcard_prompt, Toast.LENGTH_LONG).show();
                    return;
                }
                mHandler.retry();
            }
        }
        if (view_id == R.id.set_network) {
            // This opens the system wireless settings and leaves the dialog showing.
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            getContext().startActivity(intent);
        } else if (view_id == R.id.close) {
            // The flag is set before dismiss so that a dismiss listener already sees it as true.
            shouldFinishParent = true;
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like close and sets the flag before the dialog is cancelled.
        shouldFinishParent = true;
        super.onBackPressed();
    }

    /**
     * The owner supplies this action, and it runs only while the device is online.
     */
    public static interface OnRetryClickHandler {
        void retry();
    }

}
