/*
 * Handles a share code that comes from the clipboard or is passed in directly.
 * checkAndStartWithCode validates the text and opens this activity with it, unless the same text
 * is already in the locally stored set of used codes. In a background task, onCreate then verifies
 * the code, records it as used on success, looks up the creator's user card and checks whether the
 * event circle is already stored. On the main thread it then shows ViewSecretCodeDialog or a
 * failure toast. Every path ends by finishing the activity without an exit animation, either
 * directly or when the dialog is dismissed.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcceptPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "AcceptPasswordActivity";

    /**
     * Intent extra that carries the full code text with its marker characters; this same full text
     * is what gets stored in the used-code set.
     */
    public static final String KEY_PASSWORD = "key_password";

    private ClipboardManager mClipboard;

    /**
     * Written on the main thread in onCreate and read by the background task, which is why it is
     * volatile.
     */
    private volatile String mPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mPasswordText = getIntent().getStringExtra(KEY_PASSWORD);

        // Without a code there is nothing to verify, so the screen closes before any clipboard or
        // background work.
        if (TextUtils.isEmpty(mPasswordText)) {
            finish();
            return;
        }

        mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Clearing the clipboard stops a later checkAndStart from reading this same code again.
        mClipboard.setText("");

        submit(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                final Context context = AcceptPasswordActivity.this;
                // the code is wrapped by one marker character on each side
                String secret = mPasswordText.substring(1, mPasswordText.length() - 1);
                // A null result means verification failed; the screen then shows the failure toast
                // and closes.
                final FaceShareManager.SecretInfo result = FaceShareManager.verifySecretCode(context, secret);

                if (result != null) {
                    // verify ok, now save local to avoid repeated accept.
                    PreferenceHelper.SecretCodeHelper.addSecretCode(context, mPasswordText);
                    Log.d(TAG, "successfully verify and mark used locally");

                    List<String> idList = new ArrayList<>();
                    final String uid = String.valueOf(result.creator);
                    idList.add(uid);

                    // Only the creator's id is queried, and the returned map is checked with that
                    // id as a string.
                    final Map<String, FaceShareManager.UserCard> userCardList = FaceShareManager.queryUserInfo(context, idList, false);
                    boolean tmpCircleReceived = false;
                    // Circle state is checked only when the result carries an event share circle
                    // id; otherwise circleReceived stays false.
                    if (result.getEventShareCircleId() != null) {
                        String circleId = String.valueOf(result.getEventShareCircleId());
                        // The circle fetch runs before the database lookup, and circleReceived is
                        // true only if a record for this circle id is found after it.
                        FaceShareManager.getCirclesV2Pdc(context);
                        CircleRecord circleRecord = FaceShareHelper.getCircleRecordFromDB(circleId);
                        tmpCircleReceived = circleRecord != null;
                        Log.d(TAG, "circleReceived = " + tmpCircleReceived);
                    }
                    // Copied into a final local so that the main-thread Runnable can capture it.
                    final boolean circleReceived = tmpCircleReceived;
                    // If the creator's card is missing, the screen closes with no dialog or toast.
                    if (userCardList != null && userCardList.containsKey(uid)) {
                        FaceShareManager.UserCard remote = userCardList.get(uid);
                        final String name = remote.getMiliaoNick();
                        // Toasts and dialogs need the main thread, so each outcome is posted there
                        // from the background task.
                        GalleryAppImpl.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                KetaToast.makeText(context, "\u94a5\u5319\u8bc6\u522b\u6210\u529f").show();
                                ViewSecretCodeDialog dialog = new ViewSecretCodeDialog(context, result.creator, result, name, circleReceived);
                                dialog.show();
                            }

                        });
                    } else {
                        GalleryAppImpl.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                AcceptPasswordActivity.this.finishWithoutAnimation();
                            }

                        });
                    }
                } else {
                    GalleryAppImpl.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            KetaToast.makeText(context,
                                    "\u9886\u53d6\u5931\u8d25\uff0c\u94a5\u5319\u9519\u8bef\u6216\u8005\u5df2\u7ecf\u4f7f\u7528").show();
                            AcceptPasswordActivity.this.finishWithoutAnimation();
                        }

                    });
                }

                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until the application delegate's flag shows that the main activity has been
     * entered.
     */
    public static void checkAndStart(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        if (GalleryAppImpl.sApplicationDelegate.sMainActivityEntered) {
            String pwd = BrandUtils.getClipboardText(clipboard);
            checkAndStartWithCode(context, pwd);
        }
    }

    public static void checkAndStartWithCode(Context context, String pwd) {

        boolean isPwd = BrandUtils.checkClipboardTextValidity(pwd);

        if (isPwd) {
            Log.d(TAG, "is a share password");

            // A code already accepted on this device is stopped here with a toast and is not
            // verified again.
            boolean containsKey = PreferenceHelper.SecretCodeHelper.getSecretCodeSet(context).contains(pwd);
            if (!containsKey) {
                Log.d(TAG, "ok, never used, now start AcceptPasswordActivity");
                Intent intent = new Intent(context, AcceptPasswordActivity.class);
                intent.putExtra(KEY_PASSWORD, pwd);
                // NEW_TASK is needed because the context passed in may not be an Activity, for
                // example the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Log.d(TAG, "It's a used password");
                KetaToast.makeText(context, "\u5df2\u7ecf\u4f7f\u7528\u8fc7\u8be5\u94a5\u5319!").show();
            }
        } else {
            Log.d(TAG, "is not a share password");
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "herePause");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back closes the screen at once with no exit animation, instead of using the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithoutAnimation();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void finishWithoutAnimation() {
        finish();
        // Passing 0 for both animations right after finish suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Result dialog for a verified code. It shows the creator's avatar and a title chosen by the
     * code type, and its confirm button leads into the app. Because any dismissal finishes the
     * activity, the screen does not outlive the dialog.
     */
    public class ViewSecretCodeDialog extends com.xiaomi.facephoto.brand.ui.view.BaseDialog {
        private final FaceShareManager.SecretInfo mSecretInfo;
        private final String mDialogTitle;
        private final boolean mIsCircleReceived;
        private final String mCircleId;

        public ViewSecretCodeDialog(Context context, long avatarUserId, FaceShareManager.SecretInfo secretInfo, String name, boolean isCircleReceived) {
            super(context, 2130968864);
            mSecretInfo = secretInfo;
            mIsCircleReceived = isCircleReceived;

            // A circle id of 0 counts as no circle and leaves mCircleId null.
            if (mSecretInfo.eventShare != null && mSecretInfo.eventShare.circleId != 0) {
                mCircleId = String.valueOf(secretInfo.eventShare.circleId);
            } else {
                mCircleId = null;
            }

            mDialogTitle = getTitleBySecretType(name);

            String buttonText;
            // The see_person label and the jump to circle detail in handleConfirmClick use this
            // same test, so the label matches what confirm does.
            if (mCircleId != null && mIsCircleReceived) {
                buttonText = getString(R.string.see_person);
            } else {
                buttonText = getString(R.string.receive_select_confirm);
            }

            mConfirmButton.setText(buttonText);

            KetaImageLoader.loadProfileAvatarImage(getAvatarImageView(), avatarUserId);

            setOnConfirmClick(null);

            // However the dialog is closed, the activity closes with it.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AcceptPasswordActivity.this.finishWithoutAnimation();
                }
            });
        }

        /**
         * Maps the secret type to a title that includes the creator's name; unknown types get the
         * generic success title without a name. It is called once from the constructor, so the
         * statistics for ScanFaceShare and EventShare are recorded once for each dialog built.
         */
        private String getTitleBySecretType(String name) {
            String title;
            switch (mSecretInfo.type) {
                case "AskImage":
                case "NewFaceShare":
                    title = getString(R.string.see_ask_photos, name);
                    break;
                case "Invite":
                    title = getString(R.string.see_invite_member, name);
                    break;
                case "ScanFaceShare":
                    KetaStatSdkHelper.recordActSendComeWithKey();
                    title = getString(R.string.see_share_face, name);
                    break;
                case "DirectJoinCircle":
                    title = getString(R.string.see_join_circle, name);
                    break;
                case "InviteToJoinCircle":
                    title = getString(R.string.see_join_circle, name);
                    break;
                case "NewImageToJoinCircle":
                case "NewGroupImageToJoinCircle":
                case "ScanFaceToJoinCircle":
                    title = getString(R.string.see_join_circle, name);
                    break;
                case "LastYearJoinCircle":
                    title = getString(R.string.see_join_circle, name);
                    break;
                case "EventShare":
                    KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_COME_WITH_KEYS");
                    title = getString(R.string.see_event, name);
                    break;
                case "EventToJoinCircle":
                    title = getString(R.string.see_join_circle, name);
                    break;
                default:
                    title = getString(R.string.get_face_share_success);
                    break;
            }
            return title;
        }

        @Override
        protected String getTitleString() {
            return mDialogTitle;
        }

        @Override
        protected void handleConfirmClick() {
            // After finishing, the main activity is started with no history, and when the circle
            // is already stored locally, its relation detail is opened on top.
            AcceptPasswordActivity.this.finishWithoutAnimation();
            Context context = AcceptPasswordActivity.this;

            // try start MainActivity
            BrandUtils.startMainActivityNoHistory(context);

            if (mCircleId != null && mIsCircleReceived) {
                FaceShareRelationViewModel.openFaceShareRelationDetailActivity(context, mCircleId);
            }
        }

        public ImageView getAvatarImageView(){
            return (ImageView) findViewById(R.id.avatar);
        }

    }
}
