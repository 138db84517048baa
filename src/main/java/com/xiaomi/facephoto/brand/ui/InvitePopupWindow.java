/*
 * Presents a full-screen popup of invite targets and sends an invite link through the chosen one.
 * The constructor inflates the layout and wires every button. Each target icon maps through
 * mOnClickListener to an InviteType and starts an InviteTask, which fetches the share link off the
 * main thread and then dispatches it to WeChat, QQ, SMS or the system share sheet. After a
 * successful dispatch the popup closes and the optional OnPostInviteCallback runs; taps on the
 * background or the cancel button just close the popup.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.litesuits.android.async.SimpleTask;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.qqapi.QQApi;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.widget.KetaToast;

public class InvitePopupWindow {
    private enum InviteType {
        WECHAT,
        QQ,
        SMS,
        SYSTEM,
    }

    /**
     * Notified after an invite has been handed to a share target; never called when fetching the
     * link fails.
     */
    public interface OnPostInviteCallback {
        void handle();
    }

    private final Context mContext;
    private final PopupWindow mPopupMenu;
    private final LayoutInflater mInflater;

    private OnPostInviteCallback mOnPostInviteCallback;

    /**
     * One listener shared by the four target icons, which it tells apart by view id; any other id
     * does nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.icon_wechat:
                    invite(InviteType.WECHAT);
                    break;
                case R.id.icon_qq:
                    invite(InviteType.QQ);
                    break;
                case R.id.icon_sms:
                    invite(InviteType.SMS);
                    break;
                case R.id.icon_more:
                    invite(InviteType.SYSTEM);
                    break;
                default:
                    break;
            }
        }
    };

    public InvitePopupWindow(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        View popupRootView = mInflater.inflate(R.layout.invite_popup_window, null);

        // Fills the parent in both directions and takes focus, so the popup covers the window it
        // is shown over.
        mPopupMenu = new PopupWindow(popupRootView,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);

        mPopupMenu.setTouchable(true);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setBackgroundDrawable(null);
        // Taps on the background root, outside any child with its own listener, close the popup
        // without sending an invite.
        popupRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

        View cancel = popupRootView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

        View iconWeChat = popupRootView.findViewById(R.id.icon_wechat);
        iconWeChat.setOnClickListener(mOnClickListener);

        View iconQQ = popupRootView.findViewById(R.id.icon_qq);
        iconQQ.setOnClickListener(mOnClickListener);

        View iconSms = popupRootView.findViewById(R.id.icon_sms);
        iconSms.setOnClickListener(mOnClickListener);

        View iconMore = popupRootView.findViewById(R.id.icon_more);
        iconMore.setOnClickListener(mOnClickListener);
    }

    public void setOnPostInviteCallback(OnPostInviteCallback onPostInviteCallback) {
        this.mOnPostInviteCallback = onPostInviteCallback;
    }

    private void invite(InviteType inviteType) {
        // The only construction shown passes no image path, so shares from here carry no image.
        // Each click starts its own task.
        InviteTask inviteTask = new InviteTask(null, inviteType);
        inviteTask.execute();
    }

    public void show(View anchorView) {
        // Shown at the top with zero offsets; anchorView only supplies the window to show in.
        mPopupMenu.showAtLocation(anchorView, Gravity.TOP, 0, 0);
    }

    private void dismissPopupWindow() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
    }

    private class InviteTask extends SimpleTask<String> {

        private final String mImagePath;
        private InviteType mInviteType;

        public InviteTask(String imagePath, InviteType inviteType) {
            mImagePath = imagePath;
            mInviteType = inviteType;
        }

        @Override
        protected String doInBackground() {
            // Fetches the invite link; onPostExecute treats a null return as failure.
            return FaceShareManager.getInviteShareLink(mContext);
        }

        @Override
        protected void onPostExecute(String link) {
            Context context = mContext;
            if (link != null) {
                String title = context.getString(R.string.invite_message_title);
                String subTitle = context.getString(R.string.invite_message_description);
                // SMS and the system share receive the description with the link appended directly
                // and no separator, while WeChat and QQ receive the title and description as
                // separate fields.
                String text = mContext.getString(R.string.invite_message_description) + link;

                switch (mInviteType) {
                    case WECHAT:
                        WXShare shareApi = new WXShare(context);
                        shareApi.send(context, link, mImagePath, null, false, 3, "invite", "", title, subTitle);
                        break;
                    case QQ:
                        IUiListener l = new IUiListener() {
                            @Override
                            public void onComplete(Object response) {
                            }

                            @Override
                            public void onError(UiError e) {
                                Log.e("InvitePopupWindow", "QQApi.share onError: " + e);
                            }

                            @Override
                            public void onCancel() {
                            }
                        };

                        // The cast requires the popup to have been built with an Activity context;
                        // any other context throws ClassCastException here. The listener only logs
                        // errors.
                        QQApi.share((Activity) mContext, title, subTitle, link, mImagePath, l);
                        break;
                    case SMS:
                        FaceShareHelper.startSmsSystemActivity(mContext, text);
                        break;
                    case SYSTEM:
                        FaceShareHelper.sendAskPhotoText(mContext, null, FaceShareHelper.ShareType.SHARE_BY_ANDROID_SYSTEM, FaceShareHelper.ShareSource.CUSTOM, text);
                        break;
                    default:
                        break;
                }

                // The popup closes and the callback runs only when a link was obtained; on failure
                // the popup stays open and only an error toast is shown.
                dismissPopupWindow();
                if (mOnPostInviteCallback != null) {
                    mOnPostInviteCallback.handle();
                }
            } else {
                KetaToast.makeText(context, R.string.ask_photo_failed, KetaToast.IconType.ERROR).show();
            }

        }
    }
}
