/*
 * Runs a first-run face capture and upload flow, then waits for server-side matching. If a Xiaomi
 * account or an anonymous user exists, it launches liveness detection; a returned "path" becomes
 * the captured file, which is shown and uploaded at once. The upload task sends the file, ensures
 * a contact task exists and waits for it, then polls the compute status and fetches askees,
 * updating mUploadingDialog from the UI thread as it goes. A signed-in user who succeeds goes to
 * the main and bubble pages, and an anonymous user who succeeds stays on the dialog with a login
 * button. Each failure status opens a full-screen dialog that retries or recaptures. mContactState
 * decides what the next button does, and mLock only serves as the monitor for timed waits in the
 * background loops.
 */
package com.xiaomi.facephoto.brand.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sybedor.android.exception.KscRuntimeException;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.soundcloud.android.crop.Crop;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.sybedor.LivenessDetectionSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ShualianAvatarKssMaster;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.task.ContactHelper;
import com.xiaomi.facephoto.brand.ui.view.AvatarUploadingDialog;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog;
import com.xiaomi.facephoto.brand.ui.view.SuggestAgreeContactDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.util.DialogHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserGuideWaitingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserGuideWaitingActivity";
    /**
     * Values for mContactState: 1 means the cloud contact permission is still off, 2 means the
     * local contact dialog is pending, and 3 means the next click uploads.
     */
    private final int STATUS_CLOSE_CLOUD_CONTACT = 1;
    private final int STATUS_CLOSE_LOCAL_CONTACT = 2;
    private final int STATUS_UPLOAD_AVATAR = 3;
    /**
     * Starts at 0, which no branch of onClick handles, so the next button does nothing until one
     * of the flows assigns a state.
     */
    private int mContactState;
    private TextView mNoFaceFoundView;
    private Button mNext;
    private CircularImageView mImageView;
    /**
     * File URI of the captured image; the uploading dialog shows it as the avatar.
     */
    private Uri mShualianImageUri;
    /**
     * Built lazily in the upload task's onPreExecute and reused across retries; every failure
     * branch except the toast sets it to null, so the next upload builds a fresh one.
     */
    private AvatarUploadingDialog mUploadingDialog;
    /**
     * Used only as the monitor for wait(100) and wait(1000) in the upload task's polling loops, so
     * those waits act as timed pauses.
     */
    private Object mLock = new Object();
    /**
     * Kept so onDestroy can cancel the upload if it is still running.
     */
    private SimpleTask<Integer> mUploadPicTask;
    /**
     * Set from the "path" extra in handleHuotiResult; upload reads it for the file and its
     * metadata, and login passes its absolute path to the profile page.
     */
    private File mLiveDetectionFile;
    /**
     * Stays -1 until updateLoadingText buckets the person count into 0, 1 or 3; the login button
     * records whatever value it holds at that moment.
     */
    private int mPersonCount = -1;
    /**
     * Passed to the uploading dialog as its back-key handler, so pressing back there opens the
     * give-up dialog instead of closing anything directly.
     */
    private final Runnable mOnLoadingDialogBackPressedRunnable = new Runnable() {
        public void run() {
            UserGuideWaitingActivity.this.onBackPressed();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an account and without an anonymous user there is nothing to upload for, so the
        // activity closes before any layout is set.
        if (BrandUtils.getXiaomiAccount() != null || PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(this)) {
            setContentView(R.layout.activity_userguide_waiting);

            mNoFaceFoundView = (TextView) findViewById(R.id.no_face_found);
            findViewById(R.id.back).setVisibility(View.GONE);
            mImageView = (CircularImageView) findViewById(R.id.face);
            mNext = (Button) findViewById(R.id.startUpload);
            mNext.setOnClickListener(this);

            // Capture starts as soon as the page is created; the layout under it only becomes
            // useful once a result comes back.
            startCameraPageForResult();
        } else {
            finish();
        }
    }

    /**
     * Launches liveness detection unless the camera app-op for this uid and package is
     * MODE_IGNORED, in which case a permission dialog is shown instead and nothing is launched.
     */
    private void startCameraPageForResult() {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_CAMERA, Process.myUid(), getPackageName()) == AppOpsManager.MODE_IGNORED) {
                DialogHelper.createCameraPermissionDialog(this).show();
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "startCameraPageForResult: " + e);
        }

        BrandUtils.startLivenessDetectionActivity(this);
    }

    @Override
    protected void onLeftActionClick() {
        onBackPressed();
    }

    /**
     * Back never leaves directly: it always goes through the give-up dialog, and the dialog's own
     * back handler leads here as well.
     */
    @Override
    public void onBackPressed() {
        showGiveUpdialog();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The same button does three different things depending on mContactState; any other
            // state leaves the click without effect.
            case R.id.startUpload:
                if (this.mContactState == STATUS_CLOSE_CLOUD_CONTACT) {
                    // Request code 11 is handled in onActivityResult: OK moves on to the local
                    // contact dialog, anything else keeps state 1.
                    BrandUtils.startActivity(this, 11, FaceSharePermissionActivity.class);
                    return;
                } else if (this.mContactState == STATUS_CLOSE_LOCAL_CONTACT) {
                    showAgreeLocalContactDialog();
                    return;
                } else if (mContactState == STATUS_UPLOAD_AVATAR) {
                    this.upload();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Asks whether to give up. The negative button calls the superclass onBackPressed, because
     * calling this class's onBackPressed would only reopen this dialog. The positive button has an
     * empty handler, so the dialog just closes and the user stays.
     */
    private void showGiveUpdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_give_up_top));
        builder.setNegativeButton(getString(R.string.dialog_cancel_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UserGuideWaitingActivity.super.onBackPressed();
            }
        });
        builder.setPositiveButton(getString(R.string.dialog_continue_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void showAgreeLocalContactDialog() {
        // Set before showing so that, if the dialog is closed, the next button click reopens it.
        this.mContactState = STATUS_CLOSE_LOCAL_CONTACT;
        final SuggestAgreeContactDialog agreeContactDialog = new SuggestAgreeContactDialog(this);
        agreeContactDialog.setOnRetryClick(new SuggestAgreeContactDialog.OnRetryClickHandler() {
            // Retry only moves the state to 3; the upload itself waits for the next click on the
            // button.
            public void retry() {
                if (agreeContactDialog != null && agreeContactDialog.isShowing()) {
                    agreeContactDialog.dismiss();
                }
                UserGuideWaitingActivity.this.mContactState = STATUS_UPLOAD_AVATAR;
            }
        });
        agreeContactDialog.setOnCloseClick(new SuggestAgreeContactDialog.OnCloseClickHandler() {
            public void close() {
                UserGuideWaitingActivity.this.mContactState = STATUS_CLOSE_LOCAL_CONTACT;
            }
        });
        agreeContactDialog.show();
    }

    /**
     * Builds and submits a fresh task on each call, so it can be called again from the retry
     * dialogs. It does nothing when neither a Xiaomi account nor an anonymous user is present.
     */
    private void upload() {
        if (BrandUtils.getXiaomiAccount() != null || PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(this)) {
            // The upload state is set to 0 here and to 1 only after the file has been sent without
            // an exception.
            FaceShareManager.updateShualianAvatarUploadState(0);
            this.mUploadPicTask = new SimpleTask<Integer>() {
                // mStatus explains a null result to onPostExecute; mPersons collects askees across
                // partial fetches; mNoFace keeps the noFace flag of the final fetch.
                FaceShareManager.ComputeStatus mStatus;
                private ArrayList<FaceShareManager.Askee> mPersons = new ArrayList<>();
                private boolean mNoFace;

                protected void onPreExecute() {
                    // The dialog and its handlers are created only once, while the field is null,
                    // so retries after the toast branch reuse the same dialog.
                    if (UserGuideWaitingActivity.this.mUploadingDialog == null) {
                        UserGuideWaitingActivity.this.mUploadingDialog = new AvatarUploadingDialog(UserGuideWaitingActivity.this);
                        UserGuideWaitingActivity.this.mUploadingDialog.updateAnonymousTitleText("");
                        UserGuideWaitingActivity.this.mUploadingDialog.setAvatarURI(UserGuideWaitingActivity.this.mShualianImageUri);
                        UserGuideWaitingActivity.this.mUploadingDialog.setNotCancellableAndOnBackKey(UserGuideWaitingActivity.this.mOnLoadingDialogBackPressedRunnable, false);
                        UserGuideWaitingActivity.this.mUploadingDialog.setOnClick(new AvatarUploadingDialog.OnClickHandler() {
                            public void click() {
                                BrandUtils.startMainActivityNoHistory(UserGuideWaitingActivity.this);
                            }
                        });
                        UserGuideWaitingActivity.this.mUploadingDialog.setOnLoginClick(new AvatarUploadingDialog.OnLoginClickHandler() {
                            public void click() {
                                KetaStatSdkHelper.recordAnonymousPressLogin(UserGuideWaitingActivity.this.mPersonCount);
                                UserGuideWaitingActivity.this.login();
                            }
                        });
                        UserGuideWaitingActivity.this.mUploadingDialog.setOnBackClick(new AvatarUploadingDialog.OnBackClickHandler() {
                            public void click() {
                                UserGuideWaitingActivity.this.onBackPressed();
                            }
                        });
                    }
                    // Dismissing first and then showing only when not already showing, and only
                    // while the activity is not finishing, avoids showing a window for a dying
                    // activity.
                    UserGuideWaitingActivity.this.mUploadingDialog.dismiss();
                    if (!(UserGuideWaitingActivity.this.isFinishing() || UserGuideWaitingActivity.this.mUploadingDialog.isShowing())) {
                        UserGuideWaitingActivity.this.mUploadingDialog.show();
                    }
                }

                // Returns 0 only when a final askee fetch succeeds. Every other exit returns null,
                // with mStatus recording why, or with it left at its last value when the loop ends
                // because the activity is finishing or a wait was interrupted.
                protected Integer doInBackground() {
                    if (BrandUtils.isOnline(UserGuideWaitingActivity.this)) {
                        FaceShareManager.AskeesInfo res;
                        try {
                            // Fills the sync item's metadata from the captured file: name, size,
                            // SHA-1, and the last-modified time used as both the taken and the
                            // modified date.
                            LivenessDetectionSyncItem item = new LivenessDetectionSyncItem();
                            File imageFile = UserGuideWaitingActivity.this.mLiveDetectionFile;
                            item.file = imageFile;
                            item.fileName = imageFile.getName();
                            item.mimeType = "image";
                            item.size = imageFile.length();
                            item.type = "image";
                            item.sha1 = CloudUtils.getSha1(imageFile);
                            item.dateTaken = imageFile.lastModified();
                            item.dateModified = imageFile.lastModified();
                            item.description = "aaaa";
                            item.file = imageFile;
                            boolean hasAnonymousUser = PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this);
                            // Marks the item anonymous when an anonymous user is stored, whether
                            // or not a Xiaomi account also exists.
                            if (hasAnonymousUser) {
                                item.isAnonymous = true;
                            }
                            // Blocks until the upload completes or throws. Progress is only logged
                            // as a percentage: for example, 512 of 2048 bytes logs 25.
                            ShualianAvatarKssMaster.upload(item, imageFile, new MiCloudFileListener() {
                                public void onDataReceived(long bytes, long total) {
                                }

                                public void onDataSended(long bytes, long total) {
                                    Log.d(UserGuideWaitingActivity.TAG, "progress: " + 100L * bytes / total);
                                    if (UserGuideWaitingActivity.this.mUploadingDialog != null) {
                                    }
                                }
                            });
                            FaceShareManager.updateShualianAvatarExist(true);
                            FaceShareManager.updateShualianAvatarUploadState(1);
                            // Only a signed-in user has the first-start flag cleared, the
                            // self-face cache cleared and the file observer started; an anonymous
                            // user skips all three.
                            if (!PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)) {
                                PreferenceHelper.FirstStartHelper.setIsFirstStart(UserGuideWaitingActivity.this, false);
                                KetaImageLoader.clearSelfDetectFaceCache();
                                FileObserverService.startFileObserver(UserGuideWaitingActivity.this);
                            }
                            PreferenceHelper.RecordPreferenceHelper.setFirstLaunchTime(UserGuideWaitingActivity.this, System.currentTimeMillis());
                        } catch (RetriableException e) {
                            Log.e(UserGuideWaitingActivity.TAG, "RetriableException: ", e);
                            this.mStatus = FaceShareManager.ComputeStatus.NO_NETWORK;
                            return null;
                        } catch (UnretriableException e) {
                            Log.e(UserGuideWaitingActivity.TAG, "UnretriableException: ", e);
                            // Server error codes 86069, 86070 and 86071 map to TOO_MANY_LIAN,
                            // LIAN_CHANGED and NO_FACE, each of which has its own dialog; any
                            // other code means FAILED.
                            if (e.getErrorCode() == 86069) {
                                this.mStatus = FaceShareManager.ComputeStatus.TOO_MANY_LIAN;
                            } else if (e.getErrorCode() == 86070) {
                                this.mStatus = FaceShareManager.ComputeStatus.LIAN_CHANGED;
                            } else if (e.getErrorCode() == 86071) {
                                this.mStatus = FaceShareManager.ComputeStatus.NO_FACE;
                            } else {
                                this.mStatus = FaceShareManager.ComputeStatus.FAILED;
                            }
                            return null;
                        } catch (AuthenticationException e) {
                            Log.e(UserGuideWaitingActivity.TAG, "AuthenticationException: ", e);
                            this.mStatus = FaceShareManager.ComputeStatus.FAILED;
                            return null;
                        } catch (InterruptedException e) {
                            Log.e(UserGuideWaitingActivity.TAG, "InterruptedException: ", e);
                            this.mStatus = FaceShareManager.ComputeStatus.FAILED;
                            return null;
                        } catch (KscRuntimeException e) {
                            Log.e(UserGuideWaitingActivity.TAG, "KscRuntimeException: ", e);
                            this.mStatus = FaceShareManager.ComputeStatus.FAILED;
                            return null;
                        }
                        // The task runs off the main thread, so every dialog change from here on
                        // is posted with runOnUiThread.
                        UserGuideWaitingActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                UserGuideWaitingActivity.this.mUploadingDialog.setSichuGuangGuangVisible();
                            }
                        });
                        CloudTaskManager.getInstance().addContactTaskIfNotExist();
                        // Wait for the contact task, then poll the compute status until it is no longer running
                        while (!UserGuideWaitingActivity.this.isFinishing()) {
                            // Going offline at any point in either loop ends the task with
                            // NO_NETWORK.
                            if (!BrandUtils.isOnline(UserGuideWaitingActivity.this)) {
                                this.mStatus = FaceShareManager.ComputeStatus.NO_NETWORK;
                                return null;
                            }
                            if (CloudTaskManager.getInstance().isContactTaskRunning()) {
                                synchronized (UserGuideWaitingActivity.this.mLock) {
                                    try {
                                        // Re-checks about every 100 ms whether the contact task is
                                        // still running; an interruption here returns null with
                                        // mStatus still null, which leads to the generic toast.
                                        UserGuideWaitingActivity.this.mLock.wait(100);
                                    } catch (InterruptedException e) {
                                        Log.e(UserGuideWaitingActivity.TAG, "InterruptedException: ", e);
                                        return null;
                                    }
                                }
                            } else {
                                Log.d(UserGuideWaitingActivity.TAG, "contact task finished!!");
                                // The contact count is read once, after the contact task finishes,
                                // and drives the dialog's calculating text.
                                final int contactsCount = ContactHelper.getContactsCountFromDB();
                                UserGuideWaitingActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        UserGuideWaitingActivity.this.mUploadingDialog.updateProgressText(UserGuideWaitingActivity.this.getString(R.string.uploading_hint_2));
                                        UserGuideWaitingActivity.this.mUploadingDialog.startCalculatingContactText(contactsCount);
                                    }
                                });
                                // Counts completed one-second waits so that partial results are
                                // fetched only every third pass.
                                int count = 0;
                                while (!UserGuideWaitingActivity.this.isFinishing()) {
                                    if (BrandUtils.isOnline(UserGuideWaitingActivity.this)) {
                                        if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)) {
                                            // Anonymous users poll and fetch through the anonymous
                                            // variants; signed-in users use the regular ones. The
                                            // check is repeated on each pass rather than cached.
                                            this.mStatus = FaceShareManager.getComputeStatusAnonymous(UserGuideWaitingActivity.this);
                                        } else {
                                            this.mStatus = FaceShareManager.getComputeStatus(UserGuideWaitingActivity.this);
                                        }
                                        // A null status counts as finished, the same as any status
                                        // other than RUNNING. If the fetch then returns null, the
                                        // loop waits one second and polls again instead of
                                        // failing.
                                        if (this.mStatus == null || this.mStatus != FaceShareManager.ComputeStatus.RUNNING) {
                                            if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)) {
                                                res = FaceShareManager.fetchAskeesAnonymous(UserGuideWaitingActivity.this);
                                            } else {
                                                res = FaceShareManager.fetchAskees(UserGuideWaitingActivity.this, false);
                                            }
                                            if (res != null) {
                                                this.mNoFace = res.noFace;
                                                this.mPersons = res.askees;
                                                return Integer.valueOf(0);
                                            }
                                        } else {
                                            // While RUNNING, passes with count 0, 1 and 2 only
                                            // wait. The pass after the third wait sees count 3,
                                            // fetches partial askees, resets the count and keeps
                                            // waiting, so partial fetches happen about every three
                                            // seconds.
                                            if (count == 3) {
                                                XLogger.log("Bubble count = " + count);
                                                count = 0;
                                                if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)) {
                                                    res = FaceShareManager.fetchAskeesAnonymous(UserGuideWaitingActivity.this);
                                                } else {
                                                    res = FaceShareManager.fetchAskees(UserGuideWaitingActivity.this, false);
                                                }
                                                if (res != null) {
                                                    List<FaceShareManager.Askee> persons = res.askees;
                                                    if (persons != null) {
                                                        int personCount = persons.size();
                                                        // Shows the size of this fetch, not of the merged
                                                        // list. Askees not already present are appended,
                                                        // using the askee type's own equality, so repeated
                                                        // fetches do not add duplicates.
                                                        UserGuideWaitingActivity.this.updateUploadingDialogText(personCount);
                                                        for (FaceShareManager.Askee person : persons) {
                                                            if (!this.mPersons.contains(person)) {
                                                                this.mPersons.add(person);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        synchronized (UserGuideWaitingActivity.this.mLock) {
                                            try {
                                                UserGuideWaitingActivity.this.mLock.wait(1000);
                                            } catch (InterruptedException e) {
                                                Log.e(UserGuideWaitingActivity.TAG, "InterruptedException: ", e);
                                                return null;
                                            }
                                            // The counter grows only after a wait that was not
                                            // interrupted; an interrupted wait returns null at
                                            // once.
                                            count++;
                                        }
                                    } else {
                                        this.mStatus = FaceShareManager.ComputeStatus.NO_NETWORK;
                                        return null;
                                    }
                                }
                                // Reached when the activity finishes during the polling loop;
                                // onPostExecute then does nothing because of its isFinishing
                                // check.
                                Log.d(UserGuideWaitingActivity.TAG, "isFinishing, finish task");
                                return null;
                            }
                        }
                        Log.d(UserGuideWaitingActivity.TAG, "isFinishing, finish task");
                        return null;
                    }
                    this.mStatus = FaceShareManager.ComputeStatus.NO_NETWORK;
                    return null;
                }

                protected void onPostExecute(Integer res) {
                    // Nothing is touched once the activity is finishing. Otherwise the dialog's
                    // loading, progress, calculating and barrage parts are reset before deciding
                    // where to go.
                    if (!UserGuideWaitingActivity.this.isFinishing()) {
                        UserGuideWaitingActivity.this.mUploadingDialog.setLoadingCircleVisibility(false);
                        UserGuideWaitingActivity.this.mUploadingDialog.updateProgressText(UserGuideWaitingActivity.this.getString(R.string.uploading_hint));
                        UserGuideWaitingActivity.this.mUploadingDialog.stopCalculatingContactText();
                        UserGuideWaitingActivity.this.mUploadingDialog.setCalculatingContactProgressTextVisibility(false);
                        UserGuideWaitingActivity.this.mUploadingDialog.clearBarrageItems();
                        // A signed-in user's dialog, or any dialog after a failure, is dismissed.
                        // After success an anonymous user's dialog stays up to show the
                        // found-contact text and the login button.
                        if (!(UserGuideWaitingActivity.this.mUploadingDialog == null || (res != null && res.intValue() == 0 && PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)))) {
                            UserGuideWaitingActivity.this.mUploadingDialog.dismiss();
                        }
                        // True for every outcome except a signed-in success, which skips this
                        // block and falls through to open the main and bubble pages. The inner
                        // test then separates failures from an anonymous success.
                        if (res == null || res.intValue() != 0 || PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)) {
                            if (res == null || res.intValue() != 0 || !PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(UserGuideWaitingActivity.this)) {
                                final FullScreenAskeeServiceFailedDialog dialog;
                                // FAILED and NO_NETWORK both offer a retry that runs upload again;
                                // the field is cleared first so onPreExecute builds a new
                                // uploading dialog.
                                if (this.mStatus != null && this.mStatus == FaceShareManager.ComputeStatus.FAILED) {
                                    UserGuideWaitingActivity.this.mUploadingDialog = null;
                                    dialog = new FullScreenAskeeServiceFailedDialog(UserGuideWaitingActivity.this, 1, UserGuideWaitingActivity.this.getString(R.string.askee_compute_failed));
                                    dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
                                        public void retry() {
                                            dialog.dismiss();
                                            UserGuideWaitingActivity.this.upload();
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else if (this.mStatus != null && this.mStatus == FaceShareManager.ComputeStatus.NO_NETWORK) {
                                    UserGuideWaitingActivity.this.mUploadingDialog = null;
                                    dialog = new FullScreenAskeeServiceFailedDialog(UserGuideWaitingActivity.this, 2, UserGuideWaitingActivity.this.getString(R.string.askee_compute_failed));
                                    dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
                                        public void retry() {
                                            dialog.dismiss();
                                            UserGuideWaitingActivity.this.upload();
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else if (this.mStatus != null && this.mStatus == FaceShareManager.ComputeStatus.TOO_MANY_LIAN) {
                                    UserGuideWaitingActivity.this.mUploadingDialog = null;
                                    dialog = new FullScreenAskeeServiceFailedDialog(UserGuideWaitingActivity.this, 86069, "本次出现的人脸太多");
                                    dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
                                        public void retry() {
                                            dialog.dismiss();
                                            UserGuideWaitingActivity.this.mImageView.setImageResource(R.drawable.sichuguang_tianjia_bg);
                                            BrandUtils.startLivenessDetectionActivity(UserGuideWaitingActivity.this);
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else if (this.mStatus != null && this.mStatus == FaceShareManager.ComputeStatus.NO_FACE) {
                                    UserGuideWaitingActivity.this.mUploadingDialog = null;
                                    dialog = new FullScreenAskeeServiceFailedDialog(UserGuideWaitingActivity.this, 86071, "没有检测到人脸，请重新进行人脸识别");
                                    dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
                                        public void retry() {
                                            dialog.dismiss();
                                            UserGuideWaitingActivity.this.mImageView.setImageResource(R.drawable.sichuguang_tianjia_bg);
                                            BrandUtils.startLivenessDetectionActivity(UserGuideWaitingActivity.this);
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else if (this.mStatus != null && this.mStatus == FaceShareManager.ComputeStatus.LIAN_CHANGED) {
                                    UserGuideWaitingActivity.this.mUploadingDialog = null;
                                    dialog = new FullScreenAskeeServiceFailedDialog(UserGuideWaitingActivity.this, 86070, "本次的人脸与上一次差别较大");
                                    dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
                                        public void retry() {
                                            dialog.dismiss();
                                            GalleryAppImpl.sApplicationDelegate.confirmOverwrite = true;
                                            UserGuideWaitingActivity.this.upload();
                                        }
                                    });
                                    dialog.setOnSecondButtonClick(new FullScreenAskeeServiceFailedDialog.OnSecondButtonClickHandler() {
                                        public void click() {
                                            dialog.dismiss();
                                            UserGuideWaitingActivity.this.mImageView.setImageResource(R.drawable.sichuguang_tianjia_bg);
                                            BrandUtils.startLivenessDetectionActivity(UserGuideWaitingActivity.this);
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else {
                                    KetaToast.makeText(GalleryAppImpl.sGetAndroidContext(), "上传失败，请重试").show();
                                    return;
                                }
                            } else if (this.mPersons == null || this.mPersons.size() <= 0) {
                                UserGuideWaitingActivity.this.updateLoadingText(0);
                                return;
                            } else {
                                UserGuideWaitingActivity.this.updateLoadingText(this.mPersons.size());
                                return;
                            }
                        }
                        // Signed-in success: the main page opens without history, the bubble page
                        // opens on top of it, and the first-entry flag is recorded.
                        BrandUtils.startMainActivityNoHistory(UserGuideWaitingActivity.this);
                        UserGuideWaitingActivity.this.startActivity(new Intent(UserGuideWaitingActivity.this, BubbleActivity.class));
                        PreferenceHelper.FirstEnterBubblePagePreferenceHelper.setKeyFirstEnterBubblePage(GalleryAppImpl.sGetAndroidContext(), true);
                    }
                }
            };
            submit(this.mUploadPicTask);
        }
    }

    /**
     * Called from the background loop, so it posts to the UI thread; a count of zero or below
     * leaves the dialog as it is.
     */
    private void updateUploadingDialogText(final int personCount) {
        if (personCount > 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    UserGuideWaitingActivity.this.updateLoadingText(personCount);
                }
            });
        }
    }

    /**
     * Must run on the UI thread with mUploadingDialog set. The count is bucketed into 3 (above 3),
     * 1 (1 to 3) or 0 for statistics. For example, 5 records 3 and uses the title that includes
     * the number 5, while 2 records 1 and uses the plain title.
     */
    private void updateLoadingText(int personCount) {
        if (personCount > 3) {
            this.mPersonCount = 3;
        } else if (personCount > 0) {
            this.mPersonCount = 1;
        } else {
            this.mPersonCount = 0;
        }
        KetaStatSdkHelper.recordAnonymousHasPhotoContacts(this.mPersonCount);
        this.mUploadingDialog.updateAnonymousContentText(getString(R.string.anonymous_content_text));
        String format;
        if (personCount > 3) {
            format = getString(R.string.anonymous_title_text_1, new Object[]{Integer.valueOf(personCount)});
        } else {
            format = getString(R.string.anonymous_title_text);
        }
        this.mUploadingDialog.updateAnonymousTitleText(format);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running upload with interruption allowed. The polling loops also stop by
        // themselves once isFinishing is true.
        if (this.mUploadPicTask != null && this.mUploadPicTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.mUploadPicTask.cancel(true);
        }
        // Dismissing here keeps a still-showing dialog from outliving its activity window; barrage
        // items are cleared along with it.
        if (this.mUploadingDialog != null && this.mUploadingDialog.isShowing()) {
            this.mUploadingDialog.dismiss();
            this.mUploadingDialog.clearBarrageItems();
        }
    }

    /**
     * Request 100 must return a "path" extra, or the page closes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 100) {
            if (resultCode != RESULT_OK || result.getStringExtra("path") == null) {
                finish();
            } else {
                KetaStatSdkHelper.recordAnonymousDetectFaceSuccess();
                handleHuotiResult(resultCode, result);
            }
        }
        // Request 11 comes from the cloud contact permission page: success moves on to the local
        // contact dialog, and anything else sets state 1 so the next click opens that page again.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                showAgreeLocalContactDialog();
            } else {
                this.mContactState = STATUS_CLOSE_CLOUD_CONTACT;
            }
        }
    }

    /**
     * On success this records the captured file, shows it, switches the next button to its
     * visible, enabled state, and starts the upload at once.
     */
    private void handleHuotiResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // State 3 means a later click on the next button runs upload again, in addition to the
            // upload started below.
            this.mContactState = STATUS_UPLOAD_AVATAR;
            this.mNext.setText(R.string.facesharr_next_topic_permission);
            this.mLiveDetectionFile = new File(result.getStringExtra("path"));
            this.mShualianImageUri = Uri.fromFile(this.mLiveDetectionFile);
            this.mImageView.setImageURI(this.mShualianImageUri);
            this.mNoFaceFoundView.setVisibility(View.GONE);
            this.mNext.setVisibility(View.VISIBLE);
            this.mNext.setEnabled(true);
            upload();
        } else if (resultCode == 404) {
            // A result code of 404 shows the Crop error message from the result intent; any other
            // non-OK code is ignored.
            KetaToast.makeText(this, Crop.getError(result).getMessage()).show();
        }
    }

    /**
     * Has three paths. Offline, it shows a retry dialog that calls login again. Without a Xiaomi
     * account, it starts the add-account flow and calls login again on success. With an account,
     * it connects, copies the anonymous data, reads the profile and opens the profile page.
     */
    private void login() {
        if (BrandUtils.isOnline(this)) {
            if (BrandUtils.getXiaomiAccount() != null) {
                SimpleTask<String> getPicTask = new SimpleTask<String>() {
                    private KetaProgressDialog asyncDialog;
                    private String mAnonymousCopyResult;
                    private FaceShareManager.UserProfile mProfile;

                    protected void onPreExecute() {
                        // A task instance runs only once, so the progress dialog is always created
                        // here; dismissing before showing mirrors the upload task.
                        if (this.asyncDialog == null) {
                            this.asyncDialog = KetaProgressDialog.create(UserGuideWaitingActivity.this, R.string.retrieving_tips);
                        }
                        this.asyncDialog.dismiss();
                        if (!this.asyncDialog.isShowing()) {
                            this.asyncDialog.show();
                        }
                    }

                    // Returns "ConnectFailed" or "NotAuthorize" as sentinels, null when there is
                    // no profile or its avatar id is 0 or less, and otherwise the avatar id as
                    // text.
                    protected String doInBackground() {
                        JSONObject result = FaceShareManager.connect(UserGuideWaitingActivity.this);
                        if (result == null) {
                            return "ConnectFailed";
                        }
                        String error = result.optString("accountAuthorize");
                        if (!TextUtils.isEmpty(error) && error.equals("NotAuthorize")) {
                            return "NotAuthorize";
                        }
                        // Push registration is posted to the main thread with a 4000 ms delay
                        // instead of running on this worker thread.
                        GalleryAppImpl.runOnMainThreadPostDelay(new Runnable() {
                            public void run() {
                                BrandUtils.registerPush(GalleryAppImpl.sGetAndroidContext());
                            }
                        }, 4000);
                        FaceShareManager.CopyAnonymousDataStatus copyDataStatus = FaceShareManager.copy(UserGuideWaitingActivity.this, false);
                        // Only LIVENESS_DETECTION_CHANGED gives the "changed" string; every other
                        // copy status, null included, is reported as success.
                        if (copyDataStatus == FaceShareManager.CopyAnonymousDataStatus.LIVENESS_DETECTION_CHANGED) {
                            this.mAnonymousCopyResult = "copy_liveness_detection_changed";
                        } else {
                            this.mAnonymousCopyResult = "copy_liveness_detection_success";
                        }
                        this.mProfile = FaceShareManager.getProfile(UserGuideWaitingActivity.this);
                        if (this.mProfile == null || this.mProfile.meta.profileAvatarId <= 0) {
                            return null;
                        }
                        long imgId = this.mProfile.meta.profileAvatarId;
                        List<String> imgIds = new ArrayList<>();
                        imgIds.add(String.valueOf(imgId));
                        // The thumbnail-link call gets the single avatar id as a list; its return
                        // value is not used here.
                        FaceShareManager.getCircleThumbnailLinks(UserGuideWaitingActivity.this, 0L, imgIds, false);
                        return String.valueOf(imgId);
                    }

                    protected void onPostExecute(String result) {
                        this.asyncDialog.dismiss();
                        // "NotAuthorize" only shows a permission toast and stays on the page;
                        // "ConnectFailed" shows a network toast.
                        if (result != null && result.equals("NotAuthorize")) {
                            KetaToast.makeText(UserGuideWaitingActivity.this, R.string.need_permission_hint).show();
                        } else if (result == null || !result.equals("ConnectFailed")) {
                            // A null result, meaning no usable avatar, still opens the profile
                            // page with a null imgId; a result of "123" would pass imgId "123".
                            // The user name falls back to an empty string when the profile is
                            // null.
                            BasicNameValuePair[] params = new BasicNameValuePair[6];
                            params[0] = new BasicNameValuePair("INTENT_KEY_IS_NEW_USER", "true");
                            params[1] = new BasicNameValuePair("imgId", result);
                            params[2] = new BasicNameValuePair("profile_user_name", this.mProfile != null ? this.mProfile.meta.userName : "");
                            params[3] = new BasicNameValuePair("anonymous_copy_result", this.mAnonymousCopyResult);
                            params[4] = new BasicNameValuePair("extra_liveness_detection_path", UserGuideWaitingActivity.this.mLiveDetectionFile.getAbsolutePath());
                            // Tells the profile page whether the uploading dialog was still
                            // calculating; without a dialog this is "false".
                            params[5] = new BasicNameValuePair("extra_is_calculating", UserGuideWaitingActivity.this.mUploadingDialog != null ? String.valueOf(UserGuideWaitingActivity.this.mUploadingDialog.isCalculating()) : String.valueOf(false));
                            BrandUtils.startActivity(UserGuideWaitingActivity.this, LoginProfileActivity.class, params);
                            KetaStatSdkHelper.recordAnonymousLoginSuccess();
                            // Finishing after opening the profile page removes this page, so back
                            // there does not return to it.
                            UserGuideWaitingActivity.this.finish();
                        } else {
                            KetaToast.makeText(UserGuideWaitingActivity.this, R.string.check_network).show();
                        }
                    }
                };
                submit(getPicTask);
                return;
            }
            MiAccountManager.get(GalleryAppImpl.sGetAndroidContext()).setUseSystem();
            // Switches to the system account manager before asking it to add a Xiaomi account,
            // with this activity as the host of its UI.
            MiAccountManager.get(GalleryAppImpl.sGetAndroidContext()).addXiaomiAccount("micgallery", null, null, this, new AccountManagerCallback<Bundle>() {
                public void run(AccountManagerFuture<Bundle> future) {
                    try {
                        // Login is retried only when the flow reports success and an account can
                        // now be read, so the retry takes the signed-in path. Cancellation and
                        // errors are only logged.
                        if (future.getResult().getBoolean("booleanResult") && BrandUtils.getXiaomiAccount() != null) {
                            UserGuideWaitingActivity.this.login();
                        }
                    } catch (OperationCanceledException e) {
                        Log.e(UserGuideWaitingActivity.TAG, "OperationCanceledException: ", e);
                    } catch (IOException e) {
                        Log.e(UserGuideWaitingActivity.TAG, "IOException: ", e);
                    } catch (AuthenticatorException e) {
                        Log.e(UserGuideWaitingActivity.TAG, "AuthenticatorException: ", e);
                    }
                }
            }, null);
            return;
        }
        // Offline: the full-screen error dialog's retry dismisses it and runs the whole login
        // check again, connectivity test included.
        final FullScreenAskeeServiceFailedDialog dialog = new FullScreenAskeeServiceFailedDialog(this, 2, getString(R.string.dialog_net_error_info));
        dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
            public void retry() {
                dialog.dismiss();
                UserGuideWaitingActivity.this.login();
            }
        });
        dialog.show();
    }
}
