/*
 * Shows a list of friends and pending friend requests, and lets the user accept a received
 * request, search by an entered number, or pick a device contact to invite. During onCreate a
 * background task reads every friend record from the local database, looks up a user card for
 * each, groups them by state and hands the merged list to KetaContactListAdapter. Tapping a
 * received request runs the accept call off the main thread, then posts the result back to the
 * main thread to update the row and pick a follow-up dialog. Both the search button and a picked
 * contact are passed to the ContactsViewModel built in onCreate.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.ContactComparator;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.passport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class KetaNewFriendActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * One list shared by the fetch task, which clears and refills it in the background, and the
     * adapter, which is built over this same list once the task finishes.
     */
    private ArrayList<ContactsViewModel.Contact> mContacts = new ArrayList<ContactsViewModel.Contact>();
    private SimpleTask<List<Long>> mFetchContactTask;
    private Button mBack;
    private ListView mListView;
    private ImageView mEmptyView;
    private RelativeLayout mSearchLayout;
    private Button mSearchButton;
    private EditText mSearchPhone;
    /**
     * Created at the end of onCreate; the search button and a picked contact both go through its
     * queryAndDisplayDialog.
     */
    private ContactsViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.search_friend);

        mBack = (Button) findViewById(R.id.top_action_bar_back);
        mBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_action_bar_title);
        title.setText(R.string.keta_friend_title);

        // initViews also submits the friend fetch task, so loading starts while the activity is
        // still being created.
        initViews();

        mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.FriendsList);
    }

    /**
     * Binds the list, empty view and invite row, wires the search box only when its layout is
     * shown, then builds and submits the task that loads friend records.
     */
    private void initViews() {
        mSearchLayout = (RelativeLayout)findViewById(R.id.search_layout);
        // The search button and input are only looked up and wired when the search layout starts
        // visible; otherwise both fields stay null.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchButton = (Button)findViewById(R.id.send_invite_to_friend);
            mSearchButton.setOnClickListener(this);

            mSearchPhone = (EditText)findViewById(R.id.search_input);
            mSearchPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The search button appears only once at least 6 characters are typed, e.g. 5
                    // characters hide it and the sixth shows it; spaces count toward the length,
                    // though onClick strips them later.
                    if (s.length() >= 6) {
                        mSearchButton.setVisibility(View.VISIBLE);
                    } else {
                        mSearchButton.setVisibility(View.GONE);
                    }
                }
            });
        }

        mListView = (ListView) findViewById(R.id.list);
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
        // The invite row opens KetaAddFriendActivity through onClick.
        RelativeLayout inviteContact = (RelativeLayout) findViewById(R.id.email_rel);
        inviteContact.setOnClickListener(this);

        // doInBackground fills mContacts as a side effect and returns null; onPostExecute then
        // reads mContacts rather than its argument.
        mFetchContactTask = new SimpleTask<List<Long>>() {
            @Override
            protected List<Long> doInBackground() {
                // Cleared first so the list holds only this run's records.
                mContacts.clear();
                // A null result skips the grouping, leaving mContacts empty so the empty view is
                // shown.
                List<FriendsInfoRecord> friendsInfoRecord = FaceShareHelper.getAllFriendsInfoFromDb(KetaNewFriendActivity.this);
                ArrayList<ContactsViewModel.Contact> receiveContacts = new ArrayList<ContactsViewModel.Contact>();
                ArrayList<ContactsViewModel.Contact> sentContacts = new ArrayList<ContactsViewModel.Contact>();
                ArrayList<ContactsViewModel.Contact> friends = new ArrayList<ContactsViewModel.Contact>();
                if (friendsInfoRecord != null) {
                    // Each record lands in at most one bucket: friend state is checked before
                    // sent, and sent before received; a record in none of the three states is
                    // dropped.
                    for (FriendsInfoRecord info : friendsInfoRecord) {
                        if (info.isFriend()) {
                            String userId = String.valueOf(info.userId);
                            if (!TextUtils.isEmpty(userId)) {
                                ContactsViewModel.Contact contact = new ContactsViewModel.Contact();
                                contact.userId = userId;
                                contact.status = "accepted";
                                List<String> queryUserIds = new ArrayList<String>();
                                queryUserIds.add(userId);
                                // One queryUserInfo call per record, passing the task's cancelled
                                // flag as read at that moment; if the map has no entry for this
                                // id, userCard stays null and the row later shows no avatar or
                                // name from it.
                                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(KetaNewFriendActivity.this, queryUserIds, isCancelled());
                                contact.userCard = userCardMap.get(userId);
                                friends.add(contact);
                            }
                        } else if (info.isSent()) {
                            String userId = String.valueOf(info.userId);
                            if (!TextUtils.isEmpty(userId)) {
                                ContactsViewModel.Contact contact = new ContactsViewModel.Contact();
                                contact.userId = userId;
                                contact.status = "sent";
                                List<String> queryUserIds = new ArrayList<String>();
                                queryUserIds.add(userId);
                                // Same single-id lookup as for friends; only the status string and
                                // target bucket differ.
                                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(KetaNewFriendActivity.this, queryUserIds, isCancelled());
                                contact.userCard = userCardMap.get(userId);
                                sentContacts.add(contact);
                            }
                        } else if (info.isReceived()) {
                            String userId = String.valueOf(info.userId);
                            if (!TextUtils.isEmpty(userId)) {
                                ContactsViewModel.Contact contact = new ContactsViewModel.Contact();
                                contact.userId = userId;
                                contact.status = "received";
                                List<String> queryUserIds = new ArrayList<String>();
                                queryUserIds.add(userId);
                                // Same lookup again, for incoming requests.
                                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(KetaNewFriendActivity.this, queryUserIds, isCancelled());
                                contact.userCard = userCardMap.get(userId);
                                receiveContacts.add(contact);
                            }
                        }
                    }
                    // Each bucket is sorted on its own with ContactComparator, so ordering applies
                    // within a group and never mixes the groups.
                    Comparator cmp = new ContactComparator();
                    // A comparator failure is logged and the buckets are appended in their current
                    // order, so loading still completes.
                    try {
                        Collections.sort(receiveContacts, cmp);
                        Collections.sort(sentContacts, cmp);
                        Collections.sort(friends, cmp);
                    } catch (Exception e) {
                        Log.e("KetaNewFriendActivity", "Catch Exception", e);
                    }

                    // received requests first, then sent requests, then friends
                    mContacts.addAll(receiveContacts);
                    mContacts.addAll(sentContacts);
                    mContacts.addAll(friends);
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Long> faceClusters) {
                // Runs on the main thread after the load: zero contacts shows the empty image and
                // removes the divider, any other count hides the image.
                mEmptyView.setVisibility(mContacts.size() == 0 ? View.VISIBLE : View.GONE);
                if (mContacts.size() == 0) {
                    mListView.setDivider(null);
                }

                // Resource id 0 is passed because getView inflates its own row layout and never
                // uses ArrayAdapter's default text view.
                final KetaContactListAdapter adapter = new KetaContactListAdapter(KetaNewFriendActivity.this, 0, mContacts);
                mListView.setAdapter(adapter);
            }
        };
        submit(mFetchContactTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.email_rel) {
            BrandUtils.startActivity(this, KetaAddFriendActivity.class);
        }
        else if (v.getId() == R.id.send_invite_to_friend) {
            // The whitespace-stripped input is passed as both the name and the number argument, as
            // the search box holds a single value.
            mViewModel.queryAndDisplayDialog(GalleryAppImpl.sApplicationDelegate.friends,
                    BrandUtils.replaceBlank(mSearchPhone.getText().toString()),
                    BrandUtils.replaceBlank(mSearchPhone.getText().toString()));
        }
        else if (v == mBack) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String displayName = null;
        String phoneNumber = null;
        // Handles a picked contact's URI returned with request code 10 and RESULT_OK; any other
        // result is ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Cursor c = getContentResolver().query(contactData, null, null, null, null);
            // An empty cursor skips the lookup but still reaches the close below.
            if (c.moveToFirst()) {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                displayName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as a string and compared with "1"; otherwise a toast
                // tells the user the contact has no phone number and asks them to pick another.
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Only the first phone row for this contact id is used; data1 is the number
                    // column of the phone data table.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    phones.moveToFirst();
                    String cNumber = phones.getString(phones.getColumnIndex("data1"));
                    phones.close();
                    // Blanks are stripped before the number goes, with the display name, to the
                    // view model.
                    phoneNumber = BrandUtils.replaceBlank(cNumber);
                    mViewModel.queryAndDisplayDialog(GalleryAppImpl.sApplicationDelegate.friends, displayName, phoneNumber);
                } else {
                    KetaToast.makeText(this, "该联系人没有手机号可以发送邀请，请选择其他联系人").show();
                }

            }
            c.close();
        }
    }

    /**
     * Renders each contact row with avatar, name and a status label; for received requests the
     * label also acts as the accept button.
     */
    public class KetaContactListAdapter extends ArrayAdapter<ContactsViewModel.Contact> {

        public KetaContactListAdapter(Context context, int textViewResourceId, ArrayList<ContactsViewModel.Contact> contacts) {
            super(context, textViewResourceId, contacts);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up only for a newly inflated row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.ketactr_conversion_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.contactName = (TextView) convertView.findViewById(R.id.name);
                holder.status = (TextView) convertView.findViewById(R.id.status_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.asyncTask != null) {
                holder.asyncTask.cancel(true);
            }

            // The click code below captures the row's contact, so an accept acts on that contact
            // even if the row view is recycled later.
            holder.contact = getItem(position);
            // Status comes from the fetch task as received, sent or accepted; any other value
            // leaves the label as the recycled row last set it.
            if (holder.contact.status.equals("received")) {
                final ContactsViewModel.Contact contact = holder.contact;
                holder.status.setText(R.string.keta_friend_status_accept);
                // Re-enabled here because a recycled row may have been disabled by a sent or
                // accepted contact, or by an earlier tap.
                holder.status.setEnabled(true);
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled at once so repeated taps don't send more accept requests while
                        // one is in flight.
                        holder.status.setEnabled(false);
                        submit(new SimpleTask() {
                            @Override
                            protected Object doInBackground() {
                                // The accept call runs on the background thread; its result is
                                // handed to the main thread before any view is touched.
                                final RequestResult result = FaceShareManager.acceptFriendRequest(KetaNewFriendActivity.this, contact.shareId, contact.userId, "invite");
                                GalleryAppImpl.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String text = "";
                                        if (result.isSuccessful()) {
                                            text = "已接受邀请，请查看好友列表";
                                        } else {
                                            text = "接受邀请出错：\n" + result.getReason();
                                        }
                                        if (result.isSuccessful()) {
                                            // Changing the shared contact object makes later
                                            // getView calls render it as accepted; the holder
                                            // check keeps the label from changing on a row that
                                            // now shows someone else.
                                            contact.status = "accepted";
                                            if (holder.contact == contact) {
                                                holder.status.setText(R.string.keta_friend_status_accepted);
                                            }
                                            // imgCount from the response picks the follow-up:
                                            // above zero, a dialog names the contact (display name
                                            // from the user card, else the raw userId) and offers
                                            // to open the recommend detail screen for that user.
                                            long imgCount = result.getData().optLong("imgCount");
                                            if (imgCount > 0) {
                                                BaseDialog dialog = new BaseDialog.DialogBuilder(KetaNewFriendActivity.this)
                                                        .setTitle(R.string.keta_avatar_first)
                                                        .setMessage(getString(R.string.keta_avatar_first_message_other, imgCount, contact.userCard != null ? BrandUtils.getDisplayMiliaoName(contact.userCard, contact.userCard.getUserId()) : contact.userId))
                                                        .setPositiveButton(R.string.keta_avatar_first_button, new BaseDialog.OnBtnClickListener() {
                                                            @Override
                                                            public void onBtnClick(BaseDialog baseDialog) {
                                                                String newImgUserId = String.valueOf(contact.userId);
                                                                FaceShareNewRecommendDetailActivity.startActivity(KetaNewFriendActivity.this, newImgUserId, true, true, false, true);
                                                            }
                                                        }).build();
                                                dialog.show();
                                            } else {
                                                // With no images: if a shualian avatar exists, a
                                                // prompt is shown until its button calls
                                                // updateAddFriendPrompt; without one, a dialog
                                                // offers to open FaceShareShualianActivity.
                                                if (FaceShareManager.haveShualianAvatar()) {
                                                    if (!FaceShareManager.haveAddFriendPrompt()) {
                                                        BaseDialog dialog = new BaseDialog.DialogBuilder(KetaNewFriendActivity.this)
                                                                .setTitle(R.string.keta_avatar_first)
                                                                .setMessage(R.string.keta_avatar_first_message_other_by_user)
                                                                .setPositiveButton(R.string.keta_cluster_title_yes, new BaseDialog.OnBtnClickListener() {
                                                                    @Override
                                                                    public void onBtnClick(BaseDialog baseDialog) {
                                                                        FaceShareManager.updateAddFriendPrompt();
                                                                    }
                                                                }).build();
                                                        dialog.show();
                                                    }
                                                } else {
                                                    BaseDialog dialog = new BaseDialog.DialogBuilder(KetaNewFriendActivity.this)
                                                            .setTitle(R.string.keta_avatar_first)
                                                            .setMessage(R.string.keta_avatar_first_message_by_user)
                                                            .setPositiveButton(R.string.keta_avatar_first_button_by_user, new BaseDialog.OnBtnClickListener() {
                                                                @Override
                                                                public void onBtnClick(BaseDialog baseDialog) {
                                                                    BrandUtils.startActivity(KetaNewFriendActivity.this, FaceShareShualianActivity.class);
                                                                }
                                                            }).build();
                                                    dialog.show();
                                                }
                                            }
                                        } else {
                                            // On failure the toast shows the fixed prefix followed
                                            // by the reason from the result.
                                            KetaToast.makeText(KetaNewFriendActivity.this, text).show();
                                            // After 3000 ms the button is re-enabled so the user
                                            // can retry, unless the activity is finishing or the
                                            // row shows another contact by then.
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isFinishing() && holder.contact == contact) {
                                                        holder.status.setEnabled(true);
                                                    }
                                                }
                                            }, 3000);
                                        }
                                    }
                                });
                                return null;
                            }
                        });
                    }
                });
            } else if (holder.contact.status.equals("sent")) {
                // Sent and accepted rows show a disabled label, so only received rows react to
                // taps.
                holder.status.setText(R.string.keta_friend_status_sent);
                holder.status.setEnabled(false);
            } else if (holder.contact.status.equals("accepted")) {
                holder.status.setText(R.string.keta_friend_status_accepted);
                holder.status.setEnabled(false);
            }

            // Rows without a user card keep whatever avatar and name the recycled view last
            // showed; getUserId must parse as a long for the avatar load.
            if (holder.contact.userCard != null) {
                String userId = holder.contact.userCard.getUserId();
                KetaImageLoader.loadProfileAvatarImage(holder.avatar, Long.parseLong(userId));
                holder.contactName.setText(BrandUtils.getDisplayMiliaoName(holder.contact.userCard, userId));
            }

            return convertView;
        }

        /**
         * contact ties the row to the contact it currently shows, which the async callbacks
         * compare against before touching the views.
         */
        class ViewHolder {
            TextView contactName;
            ImageView avatar;
            TextView status;
            ContactsViewModel.Contact contact;
            AsyncTask<Void, Void, Object> asyncTask;
        }
    }
}
