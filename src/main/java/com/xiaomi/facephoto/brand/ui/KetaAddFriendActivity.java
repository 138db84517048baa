/*
 * Shows an add-friend screen that loads suggested askees in the background, drops those whose type
 * is "friend", and lists the rest, or an empty view when none remain. The user can also search by
 * phone number, pick a device contact, or send an invite link through WXShare. Search and contact
 * picks go to ContactsViewModel.queryAndDisplayDialog together with the app's friends list. Each
 * row either sends an ask request directly, or opens a share panel whose WXShare send is tagged
 * "askee_friend_id" with the askee id. A WXShareSuccessEvent with that tag marks the matching
 * askee as asked and sends the request. The EventBus registration made in onCreate is undone in
 * onDestroy, and all network work runs through submit with SimpleTask.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.data.EventBus.WXShareSuccessEvent;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.widget.KetaToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the search button and both invite rows, and as the EventBus
 * listener for share-success events.
 */
public class KetaAddFriendActivity extends BaseFragmentActivity implements View.OnClickListener,
        EventBusListener<WXShareSuccessEvent> {
    private static final String TAG = KetaAddFriendActivity.class.getSimpleName();

    /**
     * Intent extra key. Only the exact value INTENT_TYPE_FROM_DETECT_FACE under this key selects
     * the FromDetectFace mode; a missing or different value gives Normal.
     */
    public static String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    public static String INTENT_TYPE_FROM_DETECT_FACE = "INTENT_TYPE_FROM_DETECT_FACE";
    private RelativeLayout mSearchLayout;
    private Button mSearchButton;
    private EditText mSearchPhone;
    private ViewStub mEmptyDataViewStub;
    /**
     * ViewStub.inflate works only once, because the stub removes itself from its parent, so this
     * flag keeps later empty results to a visibility toggle.
     */
    private boolean mIsViewStubInit = false;

    private SimpleTask mFetchPerhapsAskeeTask;
    /**
     * Filled by the fetch task and read by onPostExecute and onEvent; the adapter is built over
     * this same list object, so asked flags set on its elements show up after
     * notifyDataSetChanged.
     */
    private List<FaceShareManager.Askee> mAskees;

    private ListView mListView;
    private Button mBack;

    private enum Type {
        Normal, FromDetectFace
    }

    private ContactsViewModel mViewModel;
    private Type mType;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // Paired with the unregister in onDestroy; from here on onEvent can be called for
        // WXShareSuccessEvent posts.
        EventBus.getDefault().register(this);
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_add_friend);
        mBack = (Button) findViewById(R.id.back_button);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("添加好友");

        initViews();
        // Created after the click listeners are attached, but clicks cannot arrive until onCreate
        // has returned, so the listeners always see a non-null view model.
        mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.FriendsList);
        // Must be looked up before initData, because the fetch task's onPostExecute hides or
        // inflates this stub.
        mEmptyDataViewStub = (ViewStub) findViewById(R.id.empty_view);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        // mAdapter stays null until a fetch returns at least one askee. The refresh redraws rows
        // whose asked flag changed while the screen was paused, such as after a system share.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // The isEmpty check adds nothing beyond equals; a missing extra returns null and falls
        // through to Normal.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_TYPE)) && INTENT_TYPE_FROM_DETECT_FACE.equals(getIntent().getStringExtra(INTENT_KEY_TYPE))) {
            mType = Type.FromDetectFace;
        } else {
            mType = Type.Normal;
        }
        // Only the FromDetectFace mode reveals the tips text; in Normal mode it keeps its layout
        // visibility.
        if (mType.equals(Type.FromDetectFace)) {
            findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
        }
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        // Search wiring depends on the layout's initial visibility. When the layout is hidden,
        // mSearchButton and mSearchPhone stay null.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchButton = (Button) findViewById(R.id.search_btn);
            mSearchButton.setOnClickListener(this);

            mSearchPhone = (EditText) findViewById(R.id.search_phone);
            mSearchPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Threshold on raw length: "12345" hides the button, "123456" shows it. Spaces
                    // count here even though they are stripped before the query.
                    if (s.length() >= 6) {
                        mSearchButton.setVisibility(View.VISIBLE);
                    } else {
                        mSearchButton.setVisibility(View.GONE);
                    }
                }
            });
        }
        RelativeLayout inviteContact = (RelativeLayout) findViewById(R.id.item1);
        inviteContact.setOnClickListener(this);
        RelativeLayout inviteWeixin = (RelativeLayout) findViewById(R.id.item3);
        inviteWeixin.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list);
    }

    private void initData() {
        mFetchPerhapsAskeeTask = new SimpleTask() {
            @Override
            protected Object doInBackground() {
                List<FaceShareManager.Askee> results = FaceShareManager.fetchPerhapsAskees(KetaAddFriendActivity.this);
                // A fresh list on each run. A null result leaves it empty, so onPostExecute shows
                // the empty view.
                mAskees = new ArrayList<FaceShareManager.Askee>();
                if (results != null) {
                    for (FaceShareManager.Askee askee : results) {
                        if (!askee.type.equals("friend")) { // 过滤掉好友
                            mAskees.add(askee);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // An empty list goes to the stub. Otherwise the adapter wraps mAskees itself
                // rather than a copy.
                if (mAskees.size() == 0) {
                    showEmptyDataViewStub();
                } else {
                    // Hiding a stub that was never inflated is harmless, so this works whether or
                    // not the empty view was shown earlier.
                    mEmptyDataViewStub.setVisibility(View.GONE);
                    mAdapter = new PerhapsContactListAdapter(KetaAddFriendActivity.this, mAskees);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setAdapter(mAdapter);
                }
            }
        };
        submit(mFetchPerhapsAskeeTask);
    }

    @Override
    public void onClick(View v) {
        // All three actions require a connection; offline, a toast asks the user to connect first.
        if (BrandUtils.isOnline(this)) {
            if (v.getId() == R.id.search_btn) {
                // The same cleaned text is passed twice, serving as both the name and the number
                // for the lookup.
                mViewModel.queryAndDisplayDialog(GalleryAppImpl.sApplicationDelegate.friends,
                        BrandUtils.replaceBlank(mSearchPhone.getText().toString()), BrandUtils.replaceBlank(mSearchPhone.getText().toString()));
            } else if (v.getId() == R.id.item1) {
                // Request code 10 must match the check in onActivityResult. setPackage limits the
                // pick to that contacts package.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setPackage("com.android.contacts");
                startActivityForResult(intent, 10);
            } else if (v.getId() == R.id.item3) {
                // The invite link is fetched in the background. The WXShare instance is created
                // lazily and shared with the row share actions.
                submit(new SimpleTask() {
                    @Override
                    protected Object doInBackground() {
                        String url = FaceShareManager.getInviteShareLink(KetaAddFriendActivity.this);
                        if (mShare == null) {
                            mShare = new WXShare(KetaAddFriendActivity.this);
                        }
                        // Passes type 0 with no tag or id, unlike the row share, which passes
                        // "askee_friend_id" and the askee id that onEvent looks for.
                        mShare.send(KetaAddFriendActivity.this, url, null, null, false, 0, null, null, null, null);
                        return null;
                    }
                });
            }
        } else {
            KetaToast.makeText(this, "需要联网查询是否为好友，请先连接网络").show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code is ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Uri contact = data.getData();
            Cursor cursor = getContentResolver().query(contact, null, null, null, null);

            if (cursor == null) {
                KetaToast.makeText(this, "查询联系人出错！").show();
                return;
            }

            // HAS_PHONE_NUMBER comes back as a string, and "1" means the contact has at least one
            // number.
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Phone rows are matched by CONTACT_ID. Only the first row is used; "data1" is
                    // the column that Phone.NUMBER names.
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    phones.moveToFirst();
                    String cNumber = BrandUtils.replaceBlank(phones.getString(phones.getColumnIndex("data1")));
                    phones.close();
                    // The display name and the cleaned number go to the same dialog flow that the
                    // manual search uses.
                    mViewModel.queryAndDisplayDialog(GalleryAppImpl
                            .sApplicationDelegate.friends, name, cNumber);
                } else {
                    KetaToast.makeText(this, "该联系人没有手机号可以发送邀请，请选择其他联系人").show();
                }
            }
            // The contact cursor is closed on both the phone and no-phone paths, but not when
            // moveToFirst finds no row.
            cursor.close();
        }
    }

    /**
     * Written from background tasks started by different clicks, so it is volatile for visibility
     * across threads.
     */
    private volatile WXShare mShare;

    private PerhapsContactListAdapter mAdapter;
    /**
     * Cached after the first request. Stays null until requestShareUrlPerhaps has run inside a row
     * share task.
     */
    private String mInvitePerhapsUrl;

    private void requestShareUrlPerhaps() {
        // Called only from inside SimpleTask background work, since it fetches a link through
        // FaceShareManager.
        mInvitePerhapsUrl = FaceShareManager.getAskImageShareLink(this, true);
    }

    /**
     * Inflates on first use only, then just swaps visibility between the list and the empty view.
     */
    private void showEmptyDataViewStub() {
        if (!mIsViewStubInit) {
            mEmptyDataViewStub.inflate();
            mIsViewStubInit = true;
        }
        mListView.setVisibility(View.GONE);
        mEmptyDataViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Binds each askee to a row showing the name and either an active ask button or a disabled
     * asked state.
     */
    public class PerhapsContactListAdapter extends ArrayAdapter<FaceShareManager.Askee> {
        private BaseFragmentActivity mActivity;

        public PerhapsContactListAdapter(Context context, List<FaceShareManager.Askee> objects) {
            super(context, 0, objects);
            // The context must be a BaseFragmentActivity, because tasks are submitted through it;
            // any other context fails this cast.
            mActivity = (BaseFragmentActivity) context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Standard view recycling: a new row inflates and caches its views in a ViewHolder,
            // and a reused row reads them from its tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.perhaps_contact_item, parent, false);
                holder = new ViewHolder();
                holder.name = ((TextView) convertView.findViewById(R.id.name));
                holder.status = ((TextView) convertView.findViewById(R.id.ask_status));
                holder.backLayout = (RelativeLayout) convertView.findViewById(R.id.back_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FaceShareManager.Askee askee = getItem(position);
            holder.name.setText(askee.name);
            // Reset on every bind, since a recycled row may still have a share panel open from
            // another askee.
            holder.backLayout.setVisibility(View.GONE);
            if (!askee.asked) {
                holder.status.setText("问问他");
                Drawable drawable = getResources().getDrawable(R.drawable.friend_contact_add);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.status.setCompoundDrawablePadding(BrandUtils.dp2px(mActivity, 5));
                holder.status.setEnabled(true);
                final ViewHolder boundHolder = holder;
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Askees for which isFriendOrKetaUser is true get a direct request.
                        // Everyone else gets the share panel inside the row.
                        if (askee.isFriendOrKetaUser()) {
                            mActivity.submit(new SimpleTask() {
                                @Override
                                protected Object doInBackground() {
                                    String response = null;
                                    // A non-null response marks the askee as asked. The refresh
                                    // then rebinds the row into the disabled asked state.
                                    if (askee.isFriendOrKetaUser()) {
                                        response = FaceShareManager.sendInvitePerhapsAndAskPhotoRequest(PerhapsContactListAdapter.this.mActivity, askee.id);
                                    }
                                    return response;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    if (o != null) {
                                        askee.asked = true;
                                        PerhapsContactListAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            boundHolder.backLayout.setVisibility(View.VISIBLE);
                            TextView info = (TextView) boundHolder.backLayout.findViewById(R.id.share_info);
                            // The share panel text is formatted with the askee's name.
                            info.setText(String.format("快去微信邀请%s吧", askee.name));
                            ImageView shareWeixin = (ImageView) boundHolder.backLayout.findViewById(R.id.share_weixin);
                            shareWeixin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    KetaAddFriendActivity.this.submit(new SimpleTask() {
                                        @Override
                                        protected Object doInBackground() {
                                            // The link is fetched lazily once and then reused for
                                            // every later row share.
                                            if (mInvitePerhapsUrl == null) {
                                                requestShareUrlPerhaps();
                                            }
                                            if (mShare == null) {
                                                mShare = new WXShare(PerhapsContactListAdapter.this.mActivity);
                                            }
                                            // Type 2 with tag "askee_friend_id" and the askee id.
                                            // onEvent matches this tag and treats event.data as
                                            // the askee id before sending the request.
                                            mShare.send(PerhapsContactListAdapter.this.mActivity,
                                                    mInvitePerhapsUrl, null, null, false,
                                                    2, "askee_friend_id", askee.id, null, null);
                                            return null;
                                        }
                                    });
                                }
                            });
                            TextView shareMore = (TextView) boundHolder.backLayout.findViewById(R.id.share_more);
                            shareMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    KetaAddFriendActivity.this.submit(new SimpleTask() {
                                        @Override
                                        protected Object doInBackground() {
                                            if (mInvitePerhapsUrl == null) {
                                                requestShareUrlPerhaps();
                                            }
                                            // Opens the system share sheet and then sends the
                                            // request right away. The asked flag is set without
                                            // notifyDataSetChanged, so the row updates on the next
                                            // refresh, for example in onResume.
                                            FaceShareHelper.sendAskPhotoText(PerhapsContactListAdapter.this.mActivity, mInvitePerhapsUrl, FaceShareHelper.ShareType.SHARE_BY_ANDROID_SYSTEM, FaceShareHelper.ShareSource.PERHAPS, null);
                                            return FaceShareManager.sendInvitePerhapsAndAskPhotoRequest(PerhapsContactListAdapter.this.mActivity, askee.id);
                                        }

                                        @Override
                                        protected void onPostExecute(Object o) {
                                            if (o != null) {
                                                askee.asked = true;
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            } else {
                // The asked state is disabled and its listener cleared, so a recycled view drops
                // any listener left from an unasked askee.
                holder.status.setText("已询问");
                Drawable drawable = getResources().getDrawable(R.drawable.friend_contact_asked);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.status.setCompoundDrawablePadding(BrandUtils.dp2px(mActivity, 5));
                holder.status.setEnabled(false);
                holder.status.setOnClickListener(null);
            }

            return convertView;
        }

        /**
         * Caches the row views so getView avoids repeated findViewById calls on reused rows.
         */
        class ViewHolder {
            TextView name;
            TextView status;
            RelativeLayout backLayout;
        }
    }

    @Override
    public void onEvent(final WXShareSuccessEvent event) {
        Log.d(TAG, "event:" + event);
        // Ignores events without the "askee_friend_id" tag, such as those from other shares.
        if (event != null && "askee_friend_id".equals(event.tag)) {
            submit(new SimpleTask() {
                @Override
                protected Object doInBackground() {
                    // Scans for the first askee whose id equals event.data, marks it asked, and
                    // returns the request response. A null list or no match returns null, and
                    // nothing is redrawn.
                    String perhapsId = event.data;
                    if (mAskees != null) {
                        for (FaceShareManager.Askee askee : mAskees) {
                            if (askee.id.equals(perhapsId)) {
                                askee.asked = true;
                                return FaceShareManager.sendInvitePerhapsAndAskPhotoRequest(KetaAddFriendActivity.this, perhapsId);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (o != null) {
                        // Redraws the list so the matched askee shows as asked. This runs only
                        // when the request returned a non-null response.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
