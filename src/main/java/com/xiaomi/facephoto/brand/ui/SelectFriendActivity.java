/*
 * Hosts a contacts picker in its OldDaysFriendList mode and returns the chosen user ids to whoever
 * launched it. The caller passes ids to exclude through an intent extra, and these are handed to
 * the view model at the end of onCreate. When the view model reports a selection through its
 * callback, the ids are packed into the result intent and the activity finishes. A result coming
 * back from a sub-activity under request code 17204 is passed straight through to this activity's
 * caller.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import com.xiaomi.facephoto.R;

public class SelectFriendActivity extends BaseFragmentActivity {

    private Button mBack;
    private Button mConfirm;
    private TextView mTitle;
    private ContactsViewModel mViewModel;
    /**
     * Read from the "excluded_uid_list" extra, so it is null when the launcher put nothing there.
     */
    private ArrayList<String> mExcludedUserIds;

    /**
     * Only a selection produces a result here; onInviteToCircle is left empty, so an invite action
     * does not close this screen.
     */
    private ContactsViewModel.ContactsViewModelCallback mContactsViewModelCallback = new ContactsViewModel.ContactsViewModelCallback() {
        @Override
        public void onFeedBackSelect(ArrayList<String> selectUserIds) {
            sendSelectFriendResult(selectUserIds);
        }

        @Override
        public void onInviteToCircle() {

        }
    };

    /**
     * A positive requestCode needs an Activity context, because only an Activity can receive the
     * result. For example, code 5 with an application context starts nothing and only logs an
     * error. A code of 0 or below starts the screen plainly, and no result comes back.
     */
    public static void startActivity(Context context, ArrayList<String> excludedUserIds, int requestCode) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putStringArrayListExtra("excluded_uid_list", excludedUserIds);
        if (requestCode > 0) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                Log.e("SelectFriendActivity", "Could not start activity for result");
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends_new);
        mBack = (Button) findViewById(R.id.ind_back);
        mTitle = (TextView) findViewById(R.id.share_title);
        mTitle.setText(R.string.select_old_friends_title);
        mConfirm = (Button) findViewById(R.id.select_finished);
        mConfirm.setTextSize(12.0f);
        // The confirm button starts disabled, and checkEnableButtonState is left to set it once
        // the view model is wired up.
        mConfirm.setEnabled(false);
        mConfirm.setText(R.string.select_ok);
        mExcludedUserIds = getIntent().getStringArrayListExtra("excluded_uid_list");

        mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.OldDaysFriendList);
        mViewModel.setActionBarButton(mBack, mConfirm);
        mViewModel.bindView();
        mViewModel.refresh();
        // The callback is registered after refresh, before any selection can be confirmed.
        mViewModel.setCallback(mContactsViewModelCallback);
        mViewModel.checkEnableButtonState();
        mViewModel.setEnableBubbleZone(true);
        mViewModel.getShareWeixinTimeline().setVisibility(View.GONE);
        mViewModel.getShareWeixinFriend().setVisibility(View.GONE);
        mViewModel.setSelectCircleGone();
        // The exclusion list goes to the view model last. It may be null, as noted on the field.
        mViewModel.setExcludedUserIds(mExcludedUserIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the view model release whatever it holds once the activity itself has been torn
        // down.
        mViewModel.onDestroy();
    }

    private void sendSelectFriendResult(ArrayList<String> selectUserIds) {
        Intent intent = new Intent();
        // The caller reads the ids under this key, and finish then delivers the result.
        intent.putStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS", selectUserIds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, or that use other request codes, are ignored and the screen
        // stays open. For code 17204, the sub-activity's data is forwarded unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17204) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
