/*
 * Lets the user pick contacts to add to a circle or remove from it, in a mode chosen by the
 * "key_type" intent extra in onCreate. A ContactsViewModel owns the contact list and the action
 * bar buttons. When the user confirms a selection, the view model calls back onFeedBackSelect,
 * which shows a confirmation dialog, runs the add or remove request on a background task and then
 * finishes. Only the add-member mode wires up the invite rows. The WeChat, QQ and link invites
 * first download the circle's latest image to disk, then an InviteTask fetches a join link and
 * shares it. The contact invite opens the system contact picker and passes the picked name and
 * number back to the view model.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForDiskPathListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.qqapi.QQApi;
import com.xiaomi.facephoto.brand.ui.view.QuitCircleDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.common.SerializableMap;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements ContactsViewModelCallback so the view model can report the confirmed selection
 * through onFeedBackSelect.
 */
public class ExpandCircleActivity extends BaseFragmentActivity implements ContactsViewModel.ContactsViewModelCallback {

    private ContactsViewModel mViewModel;
    /**
     * Set once in onCreate from the "key_type" extra; every later branch in this class switches on
     * it.
     */
    private Type mType;
    private String mCircleId;
    /**
     * Filled only in RemoveMember mode, from the serialized map in "key_circle_usercards".
     */
    private Map<String, FaceShareManager.UserCard> mUserCardMap;
    /**
     * Filled only in the two add modes; the view model receives it through setCircleMemberIds.
     */
    private ArrayList<String> mCircleMemberIds;
    private Button mBack;
    private TextView mTitle;
    private Button mConfirm;
    /**
     * Set only in AddMember mode. invite() parses it with Long.parseLong, and invite() is
     * reachable only from the AddMember invite rows.
     */
    private String mLatestImageId;

    /**
     * Maps the extra values "value_add_member", "value_remove_member" and "value_add_keta_member"
     * to the three screen modes.
     */
    enum Type {
        AddMember,
        RemoveMember,
        AddKetaMember
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each branch reads only the extras its mode needs; any other value shows a toast and
        // calls finish().
        if (getIntent().getStringExtra("key_type").equals("value_add_member")) {
            mType = Type.AddMember;
            mCircleMemberIds = getIntent().getStringArrayListExtra("key_circle_userids");
            mLatestImageId = getIntent().getStringExtra("key_latest_imageid");
            Log.d("ExpandCircleActivity", "Member Ids:" + mCircleMemberIds);
        } else if (getIntent().getStringExtra("key_type").equals("value_remove_member")) {
            mType = Type.RemoveMember;
            mUserCardMap = ((SerializableMap) getIntent().getExtras().getSerializable("key_circle_usercards")).getUserCardMap();
        } else if (getIntent().getStringExtra("key_type").equals("value_add_keta_member")) {
            mType = Type.AddKetaMember;
            mCircleMemberIds = getIntent().getStringArrayListExtra("key_circle_userids");
            Log.d("ExpandCircleActivity", "Member Ids:" + mCircleMemberIds);
        } else {
            KetaToast.makeText(this, "未知类型,需传入类型").show();
            finish();
        }
        // The circle id is read in every mode. invite() and InviteTask parse it with
        // Long.parseLong, so in AddMember mode it must be numeric text.
        mCircleId = getIntent().getStringExtra("key_circle_id");

        setContentView(R.layout.activity_expand_circle);
        mBack = (Button) findViewById(R.id.action_bar_left);
        mTitle = (TextView) findViewById(R.id.action_bar_title);
        mConfirm = (Button) findViewById(R.id.btn_right);
        mConfirm.setTextSize(12);
        // Starts disabled; the button is handed to the view model at setActionBarButton, and
        // checkEnableButtonState is called below and again whenever a confirm dialog is cancelled.
        mConfirm.setEnabled(false);
        if (mType.equals(Type.AddMember) || mType.equals(Type.AddKetaMember)) {
            mConfirm.setBackgroundResource(R.drawable.selector_action_bar_right_add);
            mConfirm.setText(getString(R.string.invite));
        } else if (mType.equals(Type.RemoveMember)) {
            mConfirm.setBackgroundResource(R.drawable.selector_action_bar_right_remove);
            mConfirm.setText("删除");
        }
        if (mType.equals(Type.AddMember) || mType.equals(Type.AddKetaMember)) {
            mTitle.setText(R.string.expand_circle_select_friends);
            // AddKetaMember uses the same AddCircleMember view type as AddMember; the two differ
            // only in the invite rows hidden below and the success toast in onFeedBackSelect.
            mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.AddCircleMember);
            mViewModel.setCircleMemberIds(mCircleMemberIds);
            mViewModel.setCircleId(mCircleId);
        } else if (mType.equals(Type.RemoveMember)) {
            mTitle.setText(R.string.circle_remove_circle_member);
            mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.RemoveCircleMember);
            mViewModel.setUserCardMap(mUserCardMap);
        }
        mViewModel.setActionBarButton(mBack, mConfirm);
        mViewModel.bindView();
        mViewModel.refresh();
        // Registers this activity so the view model can deliver the selected ids to
        // onFeedBackSelect.
        mViewModel.setCallback(this);
        mViewModel.checkEnableButtonState();

        // Only AddMember gets click listeners on the four invite rows. AddKetaMember hides them
        // along with the invite text and header divider. RemoveMember leaves them as the layout
        // defines them.
        if (mType.equals(Type.AddMember)) {
            mViewModel.getInviteByWeixin().setOnClickListener(mOnClickListener);
            mViewModel.getInviteByQQ().setOnClickListener(mOnClickListener);
            mViewModel.getInviteByContact().setOnClickListener(mOnClickListener);
            mViewModel.getInviteByLink().setOnClickListener(mOnClickListener);
        } else if (mType.equals(Type.AddKetaMember)) {
            mViewModel.getInviteByWeixin().setVisibility(View.GONE);
            mViewModel.getInviteByQQ().setVisibility(View.GONE);
            mViewModel.getInviteByContact().setVisibility(View.GONE);
            mViewModel.getInviteByLink().setVisibility(View.GONE);
            mViewModel.setInviteFriendTextViewGone();
            mViewModel.setHeaderDiviverGone();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the view model release its own resources once the activity is destroyed.
        mViewModel.onDestroy();
    }

    /**
     * Routes invite-row clicks by view id. The contact case starts the picker with request code
     * 10, which onActivityResult checks for; setPackage limits the pick intent to that contacts
     * package.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.invite_by_weixin:
                    invite(InviteType.WECHAT);
                    break;
                case R.id.invite_by_qq:
                    invite(InviteType.QQ);
                    break;
                case R.id.invite_by_contact:
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    pickIntent.setPackage("com.android.contacts");
                    startActivityForResult(pickIntent, 10);
                    break;
                case R.id.invite_by_link:
                    invite(InviteType.LINK);
                    break;
            }
        }
    };

    /**
     * The three channels that go through invite() and InviteTask; contact invites take a separate
     * path through onActivityResult.
     */
    private enum InviteType {
        WECHAT,QQ,LINK
    }

    /**
     * Shows a progress dialog while the circle's latest image is fetched to a disk path, then
     * starts an InviteTask whether the load succeeds or not. For example, if the load fails for a
     * QQ invite, the listener dismisses the dialog and runs InviteTask(null, QQ), so the share
     * goes ahead with no image path.
     */
    private void invite(final InviteType inviteType) {

        final KetaProgressDialog loadingImageDialog = KetaProgressDialog.create(this,R.string.expand_circle_img_download_start);

        LoadForDiskPathListener diskPathListener = new LoadForDiskPathListener() {
            @Override
            public void onLoadingStarted(String imageUri) {

            }

            @Override
            public void onLoadingComplete(String imageUri, String diskPath) {
                loadingImageDialog.dismiss();
                new InviteTask(diskPath, inviteType).execute();
            }

            @Override
            public void onLoadingFailed(String imageUri, FailReason failReason) {
                loadingImageDialog.dismiss();
                new InviteTask(null, inviteType).execute();
            }
        };
        loadingImageDialog.show();
        // Both ids are parsed as longs; the progress dialog stays up until one of the listener
        // callbacks dismisses it.
        KetaImageLoader.loadImageInCircleForDiskPath(Long.parseLong(mLatestImageId), Long.parseLong(mCircleId), false, diskPathListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the contact-picker launch in mOnClickListener; cancelled picks
        // are ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            if (cursor == null) {
                KetaToast.makeText(this, R.string.expand_circle_empty_select_contact, KetaToast.IconType.ERROR).show();
                return;
            }
            // Only the first row of the picked contact is read.
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as a string, and "1" is the only value taken as having
                // a number; any other value shows the no-number toast.
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Looks up phone rows whose CONTACT_ID equals the picked contact's _ID. Only
                    // the first number is used, after BrandUtils.replaceBlank, and it goes with
                    // the display name to queryAndDisplayDialog.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    phones.moveToFirst();
                    //电话号码
                    String cNumber = BrandUtils.replaceBlank(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    phones.close();
                    mViewModel.queryAndDisplayDialog(phoneName, cNumber);
                } else {
                    KetaToast.makeText(this, R.string.share_no_phone_number, KetaToast.IconType.NONE).show();
                }
            }
            cursor.close();
        }
    }

    /**
     * Fetches a direct-join link for the circle off the main thread, then shares it on the main
     * thread through the channel chosen in invite(). mImagePath may be null when the image
     * download failed.
     */
    private class InviteTask extends SimpleTask<String> {
        private InviteType mInviteType;
        private final String mImagePath;

        public InviteTask(String imagePath, InviteType inviteType) {
            this.mImagePath = imagePath;
            this.mInviteType = inviteType;
        }

        @Override
        protected String doInBackground() {

            return FaceShareManager.getDirectJoinCircleLink(ExpandCircleActivity.this, Long.parseLong(mCircleId));
        }

        @Override
        protected void onPostExecute(String link) {
            Context context = ExpandCircleActivity.this;
            // A null link only shows a failure toast and leaves the activity open.
            if (link != null) {
                String title = getString(R.string.expand_circle_title);
                String subTitle = getString(R.string.expand_circle_content);
                switch (mInviteType) {
                    case WECHAT:
                        WXShare share = new WXShare(context);
                        share.send(context, link, this.mImagePath, null, false
                                , 3, "invite_to_circle", "", title, subTitle);
                        // WeChat and QQ finish the activity right after handing off the share,
                        // whereas LINK stays open after copying.
                        finish();
                        break;
                    case QQ:
                        // The QQ share listener only logs errors; completion and cancel are
                        // ignored.
                        IUiListener listener = new IUiListener() {
                            @Override
                            public void onError(UiError e) {
                                Log.e("ExpandCircleActivity", "QQApi.share onError: " + e);
                            }

                            @Override
                            public void onComplete(Object response) {
                            }

                            @Override
                            public void onCancel() {
                            }

                        };
                        QQApi.share(ExpandCircleActivity.this, title, subTitle, link, this.mImagePath, listener);
                        finish();
                        break;
                    case LINK:
                        // Copies the raw link to the clipboard and confirms with a toast, keeping
                        // the user on this screen.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(link);
                        KetaToast.makeText(ExpandCircleActivity.this, R.string.expand_circle_link_copied, KetaToast.IconType.OK).show();
                        break;
                }
            } else {
                KetaToast.makeText(context, R.string.expand_circle_share_failed, KetaToast.IconType.ERROR).show();
            }
        }
    }

    /**
     * Receives the confirmed user ids from the view model and shows a confirm dialog matching the
     * mode. In the add modes, success returns RESULT_OK with the ids under
     * "result_key_new_members". Failure only toasts and finishes, so no result is set.
     */
    @Override
    public void onFeedBackSelect(final ArrayList<String> selectUserIds) {
        if (mType.equals(Type.AddMember) || mType.equals(Type.AddKetaMember)) {
            final QuitCircleDialog.AddCircleMemberDialog dialog = new QuitCircleDialog.AddCircleMemberDialog(this);
            dialog.setOnConfirmClick(new com.xiaomi.facephoto.brand.ui.view.BaseDialog.OnConfirmClickHandler() {
                @Override
                public void confirm(Object... param) {
                    submit(new SimpleTask<RequestResult>() {
                        @Override
                        protected RequestResult doInBackground() {
                            return FaceShareManager.addCircleMember(ExpandCircleActivity.this, mCircleId, selectUserIds);
                        }

                        @Override
                        protected void onPostExecute(RequestResult requestResult) {
                            if (requestResult.isSuccessful()) {
                                // AddKetaMember suppresses the success toast but still returns the
                                // new member ids.
                                if (mType != Type.AddKetaMember) {
                                    KetaToast.makeText(ExpandCircleActivity.this, "添加成功", KetaToast.IconType.OK).show();
                                }
                                Intent resultIntent = new Intent();
                                resultIntent.putStringArrayListExtra("result_key_new_members", selectUserIds);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } else {
                                KetaToast.makeText(ExpandCircleActivity.this, "添加失败").show();
                                finish();
                            }
                        }
                    });

                }
            });
            // Cancelling keeps the activity open and asks the view model to re-check the confirm
            // button state.
            dialog.setOnCancelClick(new com.xiaomi.facephoto.brand.ui.view.BaseDialog.OnCancelClickHandler() {

                @Override
                public void cancel(Object... param) {
                    mViewModel.checkEnableButtonState();
                }

            });
            dialog.show();

        } else if (mType.equals(Type.RemoveMember)) {
            final QuitCircleDialog.RemoveCircleMemberDialog dialog = new QuitCircleDialog.RemoveCircleMemberDialog(this);
            dialog.setOnConfirmClick(new com.xiaomi.facephoto.brand.ui.view.BaseDialog.OnConfirmClickHandler() {
                @Override
                public void confirm(Object... param) {
                    submit(new SimpleTask<RequestResult>() {
                        @Override
                        protected RequestResult doInBackground() {
                            return FaceShareManager.removeCircleMember(ExpandCircleActivity.this, mCircleId, selectUserIds);
                        }

                        @Override
                        protected void onPostExecute(RequestResult requestResult) {
                            if (requestResult.isSuccessful()) {
                                KetaToast.makeText(ExpandCircleActivity.this, "删除成功").show();
                                finish();
                            } else {
                                KetaToast.makeText(ExpandCircleActivity.this, "删除失败").show();
                                finish();
                            }
                        }
                    });

                }
            });
            dialog.setOnCancelClick(new com.xiaomi.facephoto.brand.ui.view.BaseDialog.OnCancelClickHandler() {

                @Override
                public void cancel(Object... param) {
                    mViewModel.checkEnableButtonState();
                }

            });
            dialog.show();
        }
    }

    /**
     * Required by ContactsViewModelCallback; this screen takes no action on it.
     */
    @Override
    public void onInviteToCircle() {

    }
}
