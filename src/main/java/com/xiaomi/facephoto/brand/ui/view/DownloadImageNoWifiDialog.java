/*
 * Shows a full-screen dialog over a translucent black backdrop with two choices. Continue passes
 * control back to the caller through the handler registered with setOnRetryClick, and close
 * dismisses the dialog. If no handler has been registered when the user taps continue, the tap
 * does nothing.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.xiaomi.facephoto.brand.R;

public class DownloadImageNoWifiDialog extends Dialog implements
		View.OnClickListener {

	private final Button mContinueButton;
	private final Button mCloseButton;

	public static interface OnRetryClickHandler {
		public void retry();
	}

	private OnRetryClickHandler mHandler;

	public DownloadImageNoWifiDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.download_no_wifi_dialog);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(0xcc000000));
		
		mContinueButton = (Button) findViewById(R.id.continue_download);
		mContinueButton.setOnClickListener(this);
		
		mCloseButton = (Button) findViewById(R.id.close_download);
		mCloseButton.setOnClickListener(this);
	}
	
	public void setOnRetryClick(OnRetryClickHandler handler) {
		mHandler = handler;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.continue_download) {
			// Continue does not dismiss the dialog, so closing it after a retry is left to the
			// handler or the caller.
			if (mHandler != null) {
				mHandler.retry();
			}
		} else if (id == R.id.close_download) {
			dismiss();
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
