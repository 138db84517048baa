/*
 * Full-screen failure dialog whose picture, text and buttons vary with an error code. The
 * constructor inflates the layout, wires the buttons, applies the changes for the given code and
 * sets the title. Retry and the second button call their handlers only when a handler is set and
 * the device is online; when offline they show a toast. Close dismisses the dialog, and the
 * network link opens wireless settings. Retry does not dismiss.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

public class FullScreenAskeeServiceFailedDialog extends Dialog implements View.OnClickListener {
  private final Button mRetryButton;
  private final Button mSecondButton;
  private final Button mCloseButton;
  private final ImageView mAvatar;
  private final TextView mSetNetwork;
  private final TextView mTitle;
  private TextView mShualianText;
  private OnRetryClickHandler onRetryClickHandler;
  private OnSecondButtonClickHandler onSecondButtonClickHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiUtils.setWindowLightStatusBar(getWindow());
  }

  public FullScreenAskeeServiceFailedDialog(Context context, int errorCode, String title) {
    super(context, R.style.full_screen_dialog);
    setContentView(R.layout.dialog_non_fullscreen_failed);
    mRetryButton = (Button) findViewById(R.id.button_retry);
    mRetryButton.setOnClickListener(this);
    mSecondButton = (Button) findViewById(R.id.button_jiantou);
    mSecondButton.setOnClickListener(this);
    mCloseButton = (Button) findViewById(R.id.button_close);
    mCloseButton.setOnClickListener(this);
    mAvatar = (ImageView) findViewById(R.id.avatar);
    mShualianText = (TextView) findViewById(R.id.shualian_text);
    mSetNetwork = (TextView) findViewById(R.id.tv_pop_set_network);
    // Code 1 keeps the layout's defaults, and codes not listed here do the same.
    if (errorCode == 1) {
    } else if (errorCode == 2) {
      mAvatar.setImageResource(R.drawable.no_network_img);
      // The settings link gets a click listener only for code 2, so only then does tapping it open
      // wireless settings.
      mSetNetwork.setOnClickListener(this);
    } else  if (errorCode == 86069) {
      mAvatar.setVisibility(View.GONE);
      mRetryButton.setText("重新进行人脸识别");
    } else if (errorCode == 86070) {
      mAvatar.setVisibility(View.GONE);
      mShualianText.setVisibility(View.VISIBLE);
      mRetryButton.setText("是的");
      // Code 86070 is the only case that shows the second button, so a handler set through
      // setOnSecondButtonClick matters only then.
      mSecondButton.setVisibility(View.VISIBLE);
      mSecondButton.setText("重新进行人脸识别");
    } else if (errorCode == 86071) {
      mAvatar.setVisibility(View.GONE);
      mShualianText.setVisibility(View.VISIBLE);
      mShualianText.setText("没有检测到人脸，请重新进行人脸识别");
      mRetryButton.setText("重新进行人脸识别");
    }
    mTitle = (TextView) findViewById(R.id.text_title);
    mTitle.setText(title);
  }

  public void setOnRetryClick(OnRetryClickHandler handler) {
    onRetryClickHandler = handler;
  }

  public void setOnSecondButtonClick(OnSecondButtonClickHandler handler) {
    onSecondButtonClickHandler = handler;
  }

  @Override
  public void onClick(final View v) {
    final int id = v.getId();
    if (id == R.id.button_retry) {
      // With no retry handler the tap is ignored entirely, and no toast is shown even when
      // offline.
      if (onRetryClickHandler != null) {
        if (!BrandUtils.isOnline(getContext())) {
          KetaToast.makeText(getContext(), R.string.tip_network_disconnect).show();
        } else {
          onRetryClickHandler.retry();
        }
      }
    } else if (id == R.id.tv_pop_set_network) {
      Intent networkIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
      getContext().startActivity(networkIntent);
    } else if (id == R.id.button_close) {
      dismiss();
    } else if (id == R.id.button_jiantou) {
      // As with retry, nothing happens here without a handler.
      if (onSecondButtonClickHandler != null) {
        if (!BrandUtils.isOnline(getContext())) {
          KetaToast.makeText(getContext(), R.string.tip_network_disconnect).show();
        } else {
          onSecondButtonClickHandler.click();
        }
      }
    }
  }

  public interface OnRetryClickHandler {
    void retry();
  }

  public interface OnSecondButtonClickHandler {
    void click();
  }
}
