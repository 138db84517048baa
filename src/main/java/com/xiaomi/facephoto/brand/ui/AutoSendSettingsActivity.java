/*
 * Lists the user's friends, each with a switch for auto-send, and saves switch changes to the
 * server and the local database. initViews runs a background task that reads all friend records,
 * keys each one in mFriendsMap by userId, builds a sorted Contact list from the records that pass
 * isFriend, and hands that list to KetaContactListAdapter. For each row the adapter looks the
 * record up in mFriendsMap to set its switch. Toggling a switch runs
 * OnAutoSendCheckedChangeListener, which sends a cloned UserConfig to the server and writes it
 * into the shared record and database only on success. Either invite entry opens an
 * InvitePopupWindow.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.brand.ContactComparator;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.R;
import com.xiaomi.facephoto.brand.ui.ContactsViewModel.Contact;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.UserConfig;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoSendSettingsActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "AutoSendSettings";

    private ListView mListView;
    /**
     * Filled only by the fetch task. The adapter is built on this same list, so these are the rows
     * shown.
     */
    private ArrayList<Contact> mContacts = new ArrayList<Contact>();
    /**
     * Holds every record the database returned, friends or not, keyed by userId. getView and the
     * switch listeners read and change these same record objects.
     */
    private HashMap<Long, FriendsInfoRecord> mFriendsMap = new HashMap<Long, FriendsInfoRecord>();

    private View mEmptyView;
    private View mNonEmptyView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AutoSendSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_face_share_settings_layout);
        setTitle(R.string.settings_title_auto_send_contact);

        initViews();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.lsv_friends_contact);
        mEmptyView = findViewById(R.id.empty_layout);
        mNonEmptyView = findViewById(R.id.add_contact_non_empty);
        RelativeLayout inviteContact = (RelativeLayout) findViewById(R.id.invite_from_contact_layout);
        inviteContact.setOnClickListener(this);
        View inviteNow = findViewById(R.id.invite_now);
        inviteNow.setOnClickListener(this);

        mFetchContactTask = new SimpleTask<List<Long>>() {
            @Override
            protected List<Long> doInBackground() {
                // Cleared first so that a re-run does not append to old rows. If the database
                // returns null the list stays empty, and onPostExecute then shows the empty view.
                mContacts.clear();
                List<FriendsInfoRecord> friendsInfoRecord = FaceShareHelper.getAllFriendsInfoFromDb(
                        AutoSendSettingsActivity.this);
                List<Contact> friends = new ArrayList<Contact>();
                if (friendsInfoRecord!=null) {
                    mFriendsMap.clear();
                    for (FriendsInfoRecord info : friendsInfoRecord) {
                        mFriendsMap.put(info.userId, info);
                    }

                    // A second pass builds rows only for records that pass isFriend. The record
                    // whose userId is 1072293283 is skipped here as well.
                    for (FriendsInfoRecord info : friendsInfoRecord) {
                        if (!info.isFriend()) {
                            continue;
                        }
                        Contact contact;
                        String userId;
                        List<String> userIds;
                        Map<String, FaceShareManager.UserCard> userCardMap;
                        userId = String.valueOf(info.userId);
                        if (TextUtils.isEmpty(userId) || info.userId == 1072293283) {
                            continue;
                        }
                        contact = new Contact();
                        contact.userId = userId;
                        userIds = new ArrayList<String>();
                        userIds.add(userId);
                        // One user-info query per friend. If no card comes back, userCard stays
                        // null and getView binds that row by its userId alone.
                        userCardMap =
                                FaceShareManager.queryUserInfo(AutoSendSettingsActivity.this, userIds,
                                        isCancelled());
                        contact.userCard = userCardMap.get(userId);

                        friends.add(contact);
                    }
                    // A sort failure is logged rather than thrown, so the rows are still shown in
                    // whatever order the list is left in.
                    Comparator cmp = new ContactComparator();
                    try {
                        Collections.sort(friends, cmp);
                    } catch (Exception e) {
                        Log.e(TAG, "Catch Exception", e);
                    }
                    mContacts.addAll(friends);
                }

                // The returned value is not used; onPostExecute reads mContacts instead.
                return null;
            }

            @Override
            protected void onPostExecute(List<Long> contactIds) {
                // Exactly one of the two layouts is visible: the empty layout when there are no
                // friend rows, the non-empty layout otherwise.
                mEmptyView.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
                mNonEmptyView.setVisibility(mContacts.isEmpty() ? View.GONE : View.VISIBLE);

                // The resource id passed is 0 because getView inflates its own row layout and
                // never uses it.
                KetaContactListAdapter adapter = new KetaContactListAdapter(
                        AutoSendSettingsActivity.this, 0, mContacts);
                mListView.setAdapter(adapter);
            }
        };
        mFetchContactTask.execute();
    }

    private SimpleTask<List<Long>> mFetchContactTask;

    public class KetaContactListAdapter extends ArrayAdapter<Contact> {
        public KetaContactListAdapter(Context context, int textViewResourceId, ArrayList<Contact> list) {
            super(context, textViewResourceId, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.brand_face_share_user_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.contactName = (TextView) convertView.findViewById(R.id.face_share_user_name);
                holder.autoSendSettingButton = (CompoundButton) convertView.findViewById(R.id.contact_item_tick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contact = getItem(position);
            // Without a card the row is bound by the contact's userId, which getDisplayMiliaoName
            // then shows as the name.
            String userId = holder.contact.userCard != null ? holder.contact.userCard.getUserId() : holder.contact.userId;
            // The userId is parsed as a long for the avatar and the map lookup, so it must be
            // numeric.
            KetaImageLoader.loadProfileAvatarImage(holder.avatar, Long.parseLong(userId));
            holder.contactName.setText(BrandUtils.getDisplayMiliaoName(holder.contact.userCard, userId));
            FriendsInfoRecord friendInfo = mFriendsMap.get(Long.parseLong(userId));
            // The old listener is cleared before setChecked because a recycled row still carries
            // the previous row's listener. Without this, binding would report a change for the
            // wrong friend and start a server update.
            holder.autoSendSettingButton.setOnCheckedChangeListener(null);
            holder.autoSendSettingButton.setChecked(friendInfo.getUserConfig().isAutoSend());
            // A new listener is made on each bind and captures this row's record, so a toggle
            // updates the friend the row currently shows.
            holder.autoSendSettingButton.setOnCheckedChangeListener(new OnAutoSendCheckedChangeListener(friendInfo));
            return convertView;
        }

        class ViewHolder {
            ImageView avatar;
            TextView contactName;
            CompoundButton autoSendSettingButton;

            ContactsViewModel.Contact contact;
        }
    }

    /**
     * Keeps the shared FriendsInfoRecord of one row. Comparing each change against that record's
     * stored config is what stops repeated setChecked calls from sending further updates.
     */
    private class OnAutoSendCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final FriendsInfoRecord friendInfo;

        public OnAutoSendCheckedChangeListener(FriendsInfoRecord friendsInfoRecord) {
            friendInfo = friendsInfoRecord;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            final boolean newValue = isChecked;
            final boolean oldValue = friendInfo.getUserConfig().isAutoSend();
            // An update starts only when the switch differs from the stored config. If
            // onPostExecute's reset fires this listener again, isChecked already matches the
            // config: it was updated on success and left alone on failure. So no second request
            // goes out.
            if (newValue != oldValue) {
                new SimpleTask<Boolean>() {
                    public KetaProgressDialog mLoadingDialog;

                    @Override
                    protected void onPreExecute() {
                        mLoadingDialog = KetaProgressDialog.create(
                                AutoSendSettingsActivity.this, getString(R.string.loading));
                        mLoadingDialog.show();
                    }
                    @Override
                    protected Boolean doInBackground() {
                        // The change is made on a clone so that the shared record keeps its old
                        // value until the server accepts. On failure nothing local changes and the
                        // switch is set back.
                        UserConfig newConfig = friendInfo.getUserConfig().clone();
                        newConfig.setAutoSend(newValue);

                        boolean success = FaceShareManager.updateUserConfig(AutoSendSettingsActivity.this,
                                                                            friendInfo.userId,
                                                                            newConfig);

                        if (success) {
                            friendInfo.setUserConfig(newConfig);
                            FaceShareHelper.saveFriendsInfoToDb(AutoSendSettingsActivity.this, friendInfo);
                        }

                        return success;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        mLoadingDialog.dismiss();
                        if (success) {
                            buttonView.setChecked(newValue);
                        } else {
                            buttonView.setChecked(oldValue);
                            KetaToast.makeText(AutoSendSettingsActivity.this, R.string.setting_failed, KetaToast.IconType.ERROR).show();
                            Log.d(TAG, "update auto send failed");
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both invite entries lead to the same popup.
        if (v.getId() == R.id.invite_from_contact_layout ||
                v.getId() == R.id.invite_now) {
            startInvite();
        }
    }

    private void startInvite() {
        InvitePopupWindow popup = new InvitePopupWindow(this);
        popup.show(getWindow().getDecorView());
    }
}
