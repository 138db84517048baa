/*
 * Hosts LoginProfileFragment after login and finishes onboarding once a face image path comes
 * back. onCreate stores the current account name in default preferences and adds the fragment only
 * on a fresh start. onActivityResult handles request code 100 with RESULT_OK and a path extra. It
 * marks first start done, starts the file observer, then uploads the image as an avatar on a
 * background task. Whether or not the upload succeeds, it then opens the main screen and
 * BubbleActivity.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;

import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ShualianAvatarKssMaster;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;

import java.io.File;

public class LoginProfileActivity extends BaseFragmentActivity {
    /**
     * Created in onPreExecute on first need and reused for later results.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Written with commit() before super.onCreate, so the account name is stored synchronously
        // before any fragment is restored or created.
        if (BrandUtils.getXiaomiAccount() != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("current_account", BrandUtils.getXiaomiAccount().name).commit();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_profile);
        
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when savedInstanceState is null avoids a second copy.
        if (savedInstanceState == null) {
            LoginProfileFragment f = new LoginProfileFragment();
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.add(R.id.profile_container, f);
            trx.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 &&
                resultCode == Activity.RESULT_OK &&
                data.getStringExtra("path") != null) {

            // These steps run on the main thread before the upload starts, so first start is
            // cleared even if the upload later fails.
            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "DETECT_FACE_SUCCESS");
            
            PreferenceHelper.FirstStartHelper.setIsFirstStart(LoginProfileActivity.this, false);
            FileObserverService.startFileObserver(LoginProfileActivity.this);
            
            String imagePath = data.getStringExtra("path");
            final File avatarFile = new File(imagePath);

            new SimpleTask<Boolean>() {

                @Override
                protected void onPreExecute() {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(LoginProfileActivity.this);
                    }
                    mLoadingDialog.dismiss();
                    if (!isFinishing() && !mLoadingDialog.isShowing()) {
                        mLoadingDialog.setCancelable(false);
                        mLoadingDialog.show();
                    }
                }

                @Override
                protected Boolean doInBackground() {
                    // suc becomes true only if the upload and every follow-up update complete; any
                    // of the four caught exceptions leaves it false.
                    boolean suc = false;
                    KetaSyncItem item=new KetaSyncItem();
                    item.file=avatarFile;
                    item.fileName=avatarFile.getName();
                    item.mimeType="image";
                    item.size=avatarFile.length();
                    item.type="image";
                    item.sha1=CloudUtils.getSha1(avatarFile);
                    // The file's last-modified time is used for both the taken and modified dates.
                    item.dateTaken=avatarFile.lastModified();
                    item.dateModified=avatarFile.lastModified();
                    item.description="aaaa";

                    item.file=avatarFile;
                    try {
                        ShualianAvatarKssMaster.upload(item, avatarFile, null);

                        // These updates run only after upload returns, so a failed upload leaves
                        // the avatar flags, upload state and face cache untouched.
                        FaceShareManager.updateShualianAvatarExist(true);
                        FaceShareManager.updateShualianAvatarUploadState(1);

                        KetaImageLoader.clearSelfDetectFaceCache();
                        FaceShareManager.computeAskees(LoginProfileActivity.this, true);
                        suc = true;
                    } catch (RetriableException e) {
                        Log.e("FacePhoto:LoginProfileActivity", "", e);
                    } catch (UnretriableException e) {
                        Log.e("FacePhoto:LoginProfileActivity", "", e);
                    } catch (AuthenticationException e) {
                        Log.e("FacePhoto:LoginProfileActivity", "", e);
                    } catch (InterruptedException e) {
                        Log.e("FacePhoto:LoginProfileActivity", "", e);
                    }
                    return suc;
                }

                @Override
                protected void onPostExecute(Boolean suc) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // A null result counts as failure; failure only adds a toast, and navigation
                    // continues as it does on success.
                    if (suc == null || !suc) {
                        KetaToast.makeText(LoginProfileActivity.this, R.string.avatar_upload_failed_and_suggest_retry).show();
                    }
                    // The main activity starts without history, then BubbleActivity opens on top
                    // of it, and the preference flag set afterwards tells the bubble page to show
                    // its guide.
                    BrandUtils.startMainActivityNoHistory(LoginProfileActivity.this);
                    // jump to bubble page
                    Intent testIntent = new Intent(LoginProfileActivity.this, BubbleActivity.class);
                    startActivity(testIntent);

                    // show bubble guide
                    PreferenceHelper.FirstEnterBubblePagePreferenceHelper.
                            setKeyFirstEnterBubblePage(GalleryAppImpl.sGetAndroidContext(), true);
                }

            }.execute();
        }
    }
}
