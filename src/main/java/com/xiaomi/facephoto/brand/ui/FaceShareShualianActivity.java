/*
 * Runs the face avatar enrollment flow. onCreate starts liveness detection when an account exists,
 * and onActivityResult takes the image path returned for request code 100 and calls upload. upload
 * runs a SimpleTask that shows a blocking loading dialog, uploads the file off the main thread and
 * maps the outcome to one of the ERROR_ codes. onPostExecute turns each failure code into a
 * full-screen dialog whose buttons either re-upload the same file or restart detection; on success
 * it opens the main screen and BubbleActivity. mHasDialogAction and mDismissListener together
 * decide whether closing a failure dialog also finishes the activity.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.sybedor.android.exception.KscRuntimeException;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ShualianAvatarKssMaster;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog.OnRetryClickHandler;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog.OnSecondButtonClickHandler;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;

import java.io.File;

public class FaceShareShualianActivity extends BaseActivity {
    /**
     * Outcome codes that the background upload returns and onPostExecute switches on; they are
     * local to this class and separate from the server codes passed to the failure dialogs.
     */
    private final int ERROR_NONE = 0;
    private final int ERROR_NO_NETWORK = 1;
    private final int ERROR_NO_FACE = 2;
    private final int ERROR_TOO_MANY_FACES = 3;
    private final int ERROR_FACE_CHANGED = 4;
    private final int ERROR_UNKNOWN = 5;

    /**
     * Created by the first upload and reset to null whenever a failure dialog replaces it, so a
     * retry builds a fresh one.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Every failure-dialog button sets this to true just before dismissing its dialog, and each
     * onPostExecute clears it; while it is false, a dismissed failure dialog finishes the
     * activity.
     */
    private boolean mHasDialogAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an account nothing can be uploaded, so the activity closes instead of launching
        // detection; upload repeats the same check.
        if (BrandUtils.getXiaomiAccount() != null) {
            BrandUtils.startLivenessDetectionActivity(FaceShareShualianActivity.this);
        } else {
            finish();
        }
    }

    /**
     * Shared by all failure dialogs: a dismissal not caused by one of their buttons
     * (mHasDialogAction still false) ends the activity.
     */
    private DialogInterface.OnDismissListener mDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mHasDialogAction) {
                        finish();
                    }
                }
            };

    /**
     * Uploads avatarFile as the face avatar and reacts to the outcome. It is called from
     * onActivityResult and again, with the same file, from the retry buttons, and it returns
     * without doing anything if no account is signed in.
     */
    private void upload(final File avatarFile) {
        if (BrandUtils.getXiaomiAccount() == null) {
            return;
        }
        // Upload state goes to 0 before the task starts and to 1 only after a successful upload.
        FaceShareManager.updateShualianAvatarUploadState(0);
        new SimpleTask<Integer>() {
            @Override
            protected void onPreExecute() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(FaceShareShualianActivity.this);
                }
                // Dismissing first and then showing only if not already showing leaves a single
                // visible instance; nothing is shown once the activity is finishing.
                mLoadingDialog.dismiss();
                if (!isFinishing()) {
                    if (!mLoadingDialog.isShowing()) {
                        // Not cancelable, so the user cannot close it while the upload is running.
                        mLoadingDialog.setCancelable(false);
                        mLoadingDialog.show();
                    }
                }
            }

            @Override
            protected Integer doInBackground() {
                int result = ERROR_NONE;
                // An offline device gets ERROR_NO_NETWORK without an upload attempt.
                if (!BrandUtils.isOnline(FaceShareShualianActivity.this)) {
                    result = ERROR_NO_NETWORK;
                } else {
                    try {
                        // Describes the file for the upload: name, size and SHA-1 are read from
                        // the file itself, and both dates come from its modification time.
                        KetaSyncItem item = new KetaSyncItem();
                        item.file = avatarFile;
                        item.fileName = avatarFile.getName();
                        item.mimeType = "image";
                        item.size = avatarFile.length();
                        item.type = "image";
                        item.sha1 = CloudUtils.getSha1(avatarFile);
                        item.dateTaken = avatarFile.lastModified();
                        item.dateModified = avatarFile.lastModified();
                        item.description = "aaaa";
                        item.file = avatarFile;
                        ShualianAvatarKssMaster.upload(item, avatarFile, null);

                        // These follow-up steps run only if upload returned without throwing; they
                        // mark the avatar as present, clear the self-detect face cache and
                        // recompute askees.
                        FaceShareManager.updateShualianAvatarExist(true);
                        FaceShareManager.updateShualianAvatarUploadState(1);

                        KetaImageLoader.clearSelfDetectFaceCache();
                        FaceShareManager.computeAskees(FaceShareShualianActivity.this, true);
                    } catch (RetriableException e) {
                        // A retriable failure is shown to the user as a network problem, which
                        // offers a plain retry of the same file.
                        result = ERROR_NO_NETWORK;
                    } catch (UnretriableException e) {
                        // Server-side face check error codes
                        if (e.getErrorCode() == 86069) {
                            result = ERROR_TOO_MANY_FACES;
                        } else if (e.getErrorCode() == 86070) {
                            result = ERROR_FACE_CHANGED;
                        } else if (e.getErrorCode() == 86071) {
                            result = ERROR_NO_FACE;
                        } else {
                            // Any error code other than the three matched above ends up here. For
                            // example, 86070 instead yields ERROR_FACE_CHANGED (4), which
                            // onPostExecute shows as a dialog offering an overwrite.
                            result = ERROR_UNKNOWN;
                        }
                    } catch (AuthenticationException | InterruptedException | KscRuntimeException e) {
                        // These failures get no dedicated message; onPostExecute handles
                        // ERROR_UNKNOWN with the generic no-network dialog.
                        result = ERROR_UNKNOWN;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(final Integer result) {
                if (mLoadingDialog != null) {
                    // The loading dialog is closed before any result dialog appears.
                    mLoadingDialog.dismiss();
                }
                // Cleared here so that each new failure dialog starts out finishing the activity
                // on a plain dismissal.
                mHasDialogAction = false;
                // A null result and ERROR_UNKNOWN both fall to the final else branch, which shows
                // the no-network message with dialog code 1 instead of 2 and retries the same
                // file.
                if (result != null && result != ERROR_UNKNOWN) {
                    if (result == ERROR_NO_NETWORK) {
                        mLoadingDialog = null;
                        final FullScreenAskeeServiceFailedDialog dialog =
                                new FullScreenAskeeServiceFailedDialog(FaceShareShualianActivity.this,
                                        2, getString(R.string.err_no_network));
                        // Retry re-uploads the same file. The flag is set before dismiss so
                        // mDismissListener does not finish the activity while the new upload runs.
                        dialog.setOnRetryClick(new OnRetryClickHandler() {
                            @Override
                            public void retry() {
                                upload(avatarFile);
                                mHasDialogAction = true;
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnDismissListener(mDismissListener);
                        dialog.show();
                    } else if (result == ERROR_TOO_MANY_FACES) {
                        mLoadingDialog = null;
                        // With too many faces the captured image is not re-sent; retry restarts
                        // liveness detection to capture a new one.
                        final FullScreenAskeeServiceFailedDialog fullScreenAskeeServiceFailedDialog = new FullScreenAskeeServiceFailedDialog(
                                FaceShareShualianActivity.this, 86069,
                                "本次出现的人脸太多");
                        fullScreenAskeeServiceFailedDialog
                                .setOnRetryClick(new OnRetryClickHandler() {

                                    @Override
                                    public void retry() {
                                        BrandUtils
                                                .startLivenessDetectionActivity(FaceShareShualianActivity.this);
                                        mHasDialogAction = true;
                                        fullScreenAskeeServiceFailedDialog.dismiss();
                                    }
                                });
                        fullScreenAskeeServiceFailedDialog.setOnDismissListener(mDismissListener);
                        fullScreenAskeeServiceFailedDialog.show();
                    } else if (result == ERROR_NO_FACE) {
                        mLoadingDialog = null;
                        // Handled like the too-many-faces case: retry needs a new capture.
                        final FullScreenAskeeServiceFailedDialog fullScreenAskeeServiceFailedDialog = new FullScreenAskeeServiceFailedDialog(
                                FaceShareShualianActivity.this, 86071,
                                "没有检测到人脸，请重新进行人脸识别");
                        fullScreenAskeeServiceFailedDialog
                                .setOnRetryClick(new OnRetryClickHandler() {

                                    @Override
                                    public void retry() {
                                        BrandUtils
                                                .startLivenessDetectionActivity(FaceShareShualianActivity.this);
                                        mHasDialogAction = true;
                                        fullScreenAskeeServiceFailedDialog.dismiss();
                                    }
                                });
                        fullScreenAskeeServiceFailedDialog.setOnDismissListener(mDismissListener);
                        fullScreenAskeeServiceFailedDialog.show();
                    } else if (result == ERROR_FACE_CHANGED) {
                        mLoadingDialog = null;
                        // The face differs from the stored one; unlike the other failure dialogs,
                        // this one offers two actions.
                        final FullScreenAskeeServiceFailedDialog fullScreenAskeeServiceFailedDialog = new FullScreenAskeeServiceFailedDialog(
                                FaceShareShualianActivity.this, 86070,
                                "本次的人脸与上一次差别较大");
                        fullScreenAskeeServiceFailedDialog
                                .setOnRetryClick(new OnRetryClickHandler() {
                                    @Override
                                    public void retry() {
                                        // Retry sets the app-wide confirmOverwrite flag, the only
                                        // place in this class that sets it, before uploading the
                                        // same file again.
                                        GalleryAppImpl.sApplicationDelegate.confirmOverwrite = true;
                                        upload(avatarFile);
                                        mHasDialogAction = true;
                                        fullScreenAskeeServiceFailedDialog.dismiss();
                                    }
                                });
                        fullScreenAskeeServiceFailedDialog
                                .setOnSecondButtonClick(new OnSecondButtonClickHandler() {

                                    @Override
                                    public void click() {
                                        // The second button drops this image and restarts liveness
                                        // detection instead.
                                        BrandUtils
                                                .startLivenessDetectionActivity(FaceShareShualianActivity.this);
                                        mHasDialogAction = true;
                                        fullScreenAskeeServiceFailedDialog.dismiss();
                                    }
                                });
                        fullScreenAskeeServiceFailedDialog.setOnDismissListener(mDismissListener);
                        fullScreenAskeeServiceFailedDialog.show();
                    } else if (result == ERROR_NONE) {
                        // On success the main screen is started without history, with
                        // BubbleActivity started on top of it.
                        BrandUtils.startMainActivityNoHistory(FaceShareShualianActivity.this);
                        startActivity(new Intent(FaceShareShualianActivity.this, BubbleActivity.class));
                    } else {
                        KetaToast.makeText(GalleryAppImpl.sGetAndroidContext(), "上传失败，请重试").show();
                    }
                } else {
                    mLoadingDialog = null;
                    final FullScreenAskeeServiceFailedDialog fullScreenAskeeServiceFailedDialog = new FullScreenAskeeServiceFailedDialog(FaceShareShualianActivity.this,
                            1, FaceShareShualianActivity.this.getString(R.string.err_no_network));
                    fullScreenAskeeServiceFailedDialog.setOnRetryClick(new OnRetryClickHandler() {
                        @Override
                        public void retry() {
                            upload(avatarFile);
                            mHasDialogAction = true;
                            fullScreenAskeeServiceFailedDialog.dismiss();
                        }
                    });
                    fullScreenAskeeServiceFailedDialog.setOnDismissListener(mDismissListener);
                    fullScreenAskeeServiceFailedDialog.show();
                }
            }

        }.execute();
    }

    /**
     * Back presses are ignored; in this class, finish() is called only from onCreate,
     * onActivityResult and mDismissListener.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled and all others are ignored. A result that is not
        // RESULT_OK, or that lacks a "path" extra, ends the activity.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data.getStringExtra("path") != null) {
                String imagePath = data.getStringExtra("path");
                File avatarFile = new File(imagePath);
                upload(avatarFile);
            } else {
                finish();
            }
        }
    }
}
