/*
 * Offers a contacts picker in CreateCircle mode that ends in one of two results: a list of
 * selected user ids, or a flag asking to invite to a circle. Both launch helpers use request code
 * 0x1234, and three optional boolean extras adjust the view model after it has been bound and
 * refreshed. Each callback path first stores its result with setResult and then finishes. Results
 * from its own sub-activities can also close it and pass a result upward.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import com.xiaomi.facephoto.R;

public class SelectFriendsActivity extends BaseFragmentActivity {

    private Button mConfirm;
    private Button mBack;
    private ContactsViewModel mViewModel;
    private ArrayList<String> mSelectUserIds;

    /**
     * 0x1234 is 4660 in decimal. The caller's onActivityResult must match this value.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendsActivity.class);
        activity.startActivityForResult(intent, 0x1234);
    }

    /**
     * Launching through the fragment sends the result to that fragment's onActivityResult, not to
     * its host activity.
     */
    public static void startActivity(BaseFragment fragment) {
        Intent intent = new Intent(fragment.getContext(), SelectFriendsActivity.class);
        fragment.startActivityForResult(intent, 0x1234);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends_new);
        mConfirm = (Button) findViewById(R.id.select_finished);
        mConfirm.setBackgroundResource(R.drawable.circle_btn_bg);
        mConfirm.setEnabled(false);
        mBack = (Button) findViewById(R.id.ind_back);
        TextView textView = (TextView) findViewById(R.id.share_title);
        textView.setText(R.string.select_title_send_to_others);
        mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.CreateCircle);
        mViewModel.setActionBarButton(mBack, mConfirm);
        mViewModel.bindView();
        mViewModel.refresh();
        // mSelectUserIds must be assigned before sendSelectFriendResult runs, because that method
        // reads the field rather than taking a parameter.
        mViewModel.setCallback(new ContactsViewModel.ContactsViewModelCallback() {
            @Override
            public void onFeedBackSelect(ArrayList<String> selectUesrIds) {
                mSelectUserIds = selectUesrIds;
                sendSelectFriendResult();
                finish();
            }

            @Override
            public void onInviteToCircle() {
                sendInviteCircleResult();
                finish();
            }
        });

        mViewModel.checkEnableButtonState();

        // Each flag defaults to false, so an intent without these extras keeps the view model's
        // default layout.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_KEY_SHOW_INVITE_CIRCLE", false)) {
            mViewModel.setInviteToCircleVisible();
        }

        if (getIntent().getBooleanExtra("INTENT_EXTRA_KEY_HIDE_SELECT_CIRCLE", false)) {
            mViewModel.setSelectCircleGone();
        }

        if (getIntent().getBooleanExtra("INTENT_EXTRA_KEY_CONTACT_SINGLE_SELECT", false)) {
            mViewModel.setContactSingleSelect();
        }
    }

    /**
     * Only delegates. No result is set, so the caller receives RESULT_CANCELED with no data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewModel.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 with OK returns a bare OK with no data. Code 17204 forwards the child's data as
        // OK whatever its result code was.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 17204) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Sets the result only; the callback calls finish afterwards.
     */
    private void sendSelectFriendResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS", mSelectUserIds);
        setResult(Activity.RESULT_OK, intent);
    }

    private void sendInviteCircleResult() {
        Intent intent = new Intent();
        // The caller tells this result apart from a selection by this boolean extra, since both
        // use RESULT_OK.
        intent.putExtra("INTENT_EXTRA_KEY_INVITE_TO_CIRCLE", true);
        setResult(Activity.RESULT_OK, intent);
    }

}
