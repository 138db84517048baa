/*
 * Hosts SelectFromGalleryFragment and finishes the flow once photos have been picked for a target
 * user. After the photo picker returns, a background task looks up that user's dialog, sends the
 * picked local images to it, and opens the relation detail screen. The activity then closes with
 * RESULT_OK, but only if a dialog id was found.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.manager.ShareSendManager;

import java.util.ArrayList;

public class SelectFromGalleryActivity extends BaseFragmentActivity {

    /**
     * Read from "key_target_user_id". It is later parsed with Long.parseLong, so it must hold a
     * numeric id.
     */
    String targetUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        targetUserId = intent.getStringExtra("key_target_user_id");
        setContentView(R.layout.manual_select_activity);
        // On recreation the FragmentManager restores the fragment it already holds, and adding
        // another here would stack a duplicate.
        if (savedInstanceState != null) return;
        SelectFromGalleryFragment selectFriendsFragment = new SelectFromGalleryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.manual_select_fragment_container, selectFriendsFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // 51966: request code used by the photo picker
        if (requestCode == 51966 && resultCode == Activity.RESULT_OK) {
            // The database lookup and the send run in doInBackground. The returned dialog id is
            // then handed to onPostExecute.
            submit(new SimpleTask<String>() {
                @Override
                protected String doInBackground() {
                    // dialogId stays null when no target id was given. Then nothing is sent, and
                    // onPostExecute leaves the activity open.
                    String dialogId = null;
                    if (!TextUtils.isEmpty(targetUserId)) {
                        // The numeric dialog id is turned into text so it can be parsed back to a
                        // long for sending and passed as a string to the detail screen.
                        dialogId = String.valueOf(FaceShareHelper.getFriendsInfoFromDB(SelectFromGalleryActivity.this, targetUserId).dialogId);
                    }

                    if (dialogId != null) {
                        ArrayList<String> selectedSet = data.getStringArrayListExtra("picker_result");
                        // An empty or missing selection skips the send. dialogId is still
                        // returned, though, so the activity still finishes with OK.
                        if (selectedSet != null && selectedSet.size() > 0) {
                            ArrayList<Long> memberIds = new ArrayList<Long>();
                            // The members are the target user followed by the signed-in account's
                            // name, both parsed as longs. A non-numeric value throws
                            // NumberFormatException.
                            memberIds.add(Long.parseLong(targetUserId));
                            memberIds.add(Long.parseLong(BrandUtils.getXiaomiAccount().name));
                            ShareSendManager ssm = ShareSendManager.getInstance();
                            ssm.sendLocalImage(Long.parseLong(dialogId), memberIds, null, selectedSet);
                            FaceShareRelationViewModel.openFaceShareRelationDetailActivity(SelectFromGalleryActivity.this, dialogId);
                        }
                    }
                    return dialogId;
                }

                @Override
                protected void onPostExecute(String dialogId) {
                    if (dialogId != null) {
                        // No data is attached; the caller only learns that the share went through.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

}
