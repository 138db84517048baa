/*
 * Shows a recommendation list of people who may have the user's photos, polls a background face
 * computation until it stops running, and offers actions to ask each person. onResume starts a
 * DataLoader, which publishes progress results while the status is RUNNING and then returns one
 * final result; both paths go through updateUI into BubbleAdapter.updateData. That method rebuilds
 * the row list, and the adapter binds four row kinds: main header, group header, person row and a
 * trailing find-more row. The main header shows a simulated contact-scan progress, advanced by
 * mHandler every 100 ms. It reads mComputeStatus, mContactsCount, mUserCard and
 * mMainHeaderFirstRefreshTime, which the loader and updateUI write. An EventBus subscription sends
 * a follow-up request and marks the matching row as sent.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.FaceShareManager.Askee;
import com.xiaomi.facephoto.brand.FaceShareManager.AskeesInfo;
import com.xiaomi.facephoto.brand.FaceShareManager.ComputeStatus;
import com.xiaomi.facephoto.brand.FaceShareManager.UserCard;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.data.EventBus.WXShareSuccessEvent;
import com.xiaomi.facephoto.brand.task.ContactHelper;
import com.xiaomi.facephoto.brand.ui.view.BarrageView;
import com.xiaomi.facephoto.brand.ui.view.BarrageView.BarrageItem;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.NewPhotoRecord.DisplayRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.data.PreferenceHelper.FirstTimeAskPhotoHelper;
import com.xiaomi.facephoto.data.PreferenceHelper.RecordPreferenceHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.passport.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BubbleFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BubbleAdapter mAdapter;
    private View mLytEmpty;
    /**
     * The status most recently applied by updateUI. A null value means no result has arrived yet.
     * DataLoader also reads it, to publish at once whenever the polled status differs from what
     * the list shows.
     */
    private FaceShareManager.ComputeStatus mComputeStatus;
    /**
     * Start time of the simulated progress, in milliseconds. It is assigned only in
     * bindMainHeader, and only while it is still zero or less, so progress counts from the first
     * RUNNING bind.
     */
    private long mMainHeaderFirstRefreshTime;
    /**
     * Contact total from the latest result. It is the ceiling that the simulated progress
     * approaches.
     */
    private int mContactsCount;
    /**
     * The signed-in user's own card, fetched at the start of DataLoader. While it is null,
     * bindMainHeader skips loading the self avatar images.
     */
    private FaceShareManager.UserCard mUserCard;

    private Handler mHandler = new Handler() {
        // Returns k·(1 − 1.001^−i). It rises from about 0 toward k and never reaches it. For
        // example, with k = 200 and i = 1000 (about 100 s of ticks), 1.001^−1000 ≈ 0.368, which
        // gives about 126.
        private double simulateProgress(double k, double i) {
            final double X = 1.001;
            return k - Math.pow(X, -i) * k;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A self-rescheduling tick. It repaints the progress text on every attached
                // main-header row and queues the next tick in 100 ms, but only while that text is
                // visible. When no header is attached, or its text is hidden, the tick stops.
                case 1:
                    if (mRecyclerView != null) {
                        for (int i = 0; i < mRecyclerView.getChildCount(); ++i) {
                            View child = mRecyclerView.getChildAt(i);
                            ViewHolder vh = (ViewHolder) mRecyclerView.getChildViewHolder(child);
                            if (vh.type == MainHeaderItem.TYPE) {
                                // Converts elapsed time into 100 ms steps, plus one so the first
                                // tick is already above zero. For example, 2.5 s elapsed gives 26
                                // steps.
                                int cntTime = (int) (
                                        (System.currentTimeMillis() - mMainHeaderFirstRefreshTime) / 100L + 1L);
                                int cntProg = (int) simulateProgress(mContactsCount, cntTime);
                                if (vh.txvContactProgress.getVisibility() == View.VISIBLE) {
                                    vh.txvContactProgress.setText(getString(
                                            R.string.bubble_loading_progress, cntProg, mContactsCount));
                                    // Removing pending ticks before queuing one keeps a single
                                    // tick chain alive, even when several visible headers or
                                    // bindMainHeader try to restart it.
                                    mHandler.removeMessages(1);
                                    mHandler.sendEmptyMessageDelayed(1, 100);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    private DataLoader mDataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEvent. The matching unregister happens in onDestroy, so events keep
        // arriving while the fragment is stopped but not yet destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bubble_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the progress tick and the polling loader, so neither keeps touching views after
        // destruction.
        mHandler.removeMessages(1);
        if (mDataLoader != null) {
            mDataLoader.cancel(true);
        }
        // Clears the first-visit flag for this page once the fragment is torn down.
        PreferenceHelper.FirstEnterBubblePagePreferenceHelper.setKeyFirstEnterBubblePage(
                GalleryAppImpl.sGetAndroidContext(), false);
    }

    private void initUI(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.xm_bubble_rcv_contacts);
        mLytEmpty = v.findViewById(R.id.xm_bubble_empty_container);
        // The adapter starts with a single main header built from no data, so the loading look
        // appears before any result.
        mAdapter = new BubbleAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void updateUI(DataLoader.DataResult data) {
        // A null result shows the same toast as CODE_NO_ASKEES and leaves the list untouched.
        if (data == null) {
            checkErrorCode(DataLoader.CODE_NO_ASKEES);
            return;
        }

        // The previous status is kept so the force decision below can see whether this result
        // changed it.
        ComputeStatus lastState = mComputeStatus;
        mComputeStatus = data.computeStatus;
        mContactsCount = data.contactsCount;

        AskeesInfo askeesInfo = data.askeesInfo;
        if (askeesInfo == null) {
            checkErrorCode(data.errorCode);
            return;
        }
        // The empty-state view follows whether the askee list has entries. It changes even on
        // RUNNING progress results.
        if (askeesInfo.askees != null && askeesInfo.askees.size() > 0) {
            mLytEmpty.setVisibility(View.GONE);
        } else {
            mLytEmpty.setVisibility(View.VISIBLE);
        }

        // force update if not running or compute status changed
        boolean forceUpdate = (mComputeStatus != ComputeStatus.RUNNING) || (lastState != data.computeStatus);
        // When not forced, updateData rebuilds only if new askees appeared. Periodic RUNNING
        // results with the same people therefore do not rebind or restart the list.
        mAdapter.updateData(askeesInfo, data.localCalllogAskees, data.localPeopleRecommends, data.userCardMap, forceUpdate);
    }

    private void checkErrorCode(int err) {
        // msgId stays −1 for unknown codes and for 0, so no toast appears in those cases.
        int msgId = -1;
        switch (err) {
            case DataLoader.CODE_NO_NET:
                msgId = R.string.bubble_refresh_no_network;
                break;
            case DataLoader.CODE_QUERY_FACE_SHARE_FAILED:
                msgId = R.string.bubble_refresh_no_network;
                break;
            case DataLoader.CODE_NO_ASKEES:
                msgId = R.string.bubble_refresh_no_network;
                break;
        }
        if (msgId > 0) {
            KetaToast.makeText(getActivity(), msgId).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh load. The previous loader, if any, is cancelled inside
        // loadData.
        loadData();
    }

    private void loadData() {
        // Cancelling first keeps at most one polling loop alive. Without it, each resume would add
        // another loop that publishes into the same adapter.
        if (mDataLoader != null) {
            mDataLoader.cancel(true);
        }
        mDataLoader = new DataLoader();
        mDataLoader.execute();
    }

    /**
     * Shown by DataLoader.onPostExecute when the final askee list is empty. The positive button
     * opens the welcome screen of the send flow.
     */
    private void showZeroAskeesDialog() {
        KetaStatSdkHelper.recordActSendDialogShow();
        BaseDialog dialog = new BaseDialog.DialogBuilder(getActivity())
                .setMessage(R.string.bubble_refresh_zero_askees_tips)
                .setPositiveButton(R.string.permission_rationale_ok, new BaseDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog baseDialog) {
                        KetaStatSdkHelper.recordActSendDialogPress();
                        BrandUtils.startActivity(getContext(), ActSendWelcomeActivity.class);
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .build();
        dialog.show();
    }


    private class BubbleAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Rows in display order. Each entry's type field selects the layout in onCreateViewHolder
         * and the binder in onBindViewHolder.
         */
        private ArrayList<BubbleItem> mItems;
        /**
         * User cards keyed by user id as a string. getUserName uses them to name local-people
         * rows.
         */
        private Map<String, FaceShareManager.UserCard> mUserInfos;

        public BubbleAdapter() {
            mItems = new ArrayList<>();
            mItems.add(new MainHeaderItem(null));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type not listed leaves resLyt at 0. Every row built by updateData uses one
            // of the four listed types.
            int resLyt = 0;
            switch (viewType) {
                case MainHeaderItem.TYPE:
                    resLyt = R.layout.bubble_main_header;
                    break;
                case UserHeaderItem.TYPE:
                    resLyt = R.layout.bubble_user_header;
                    break;
                case UserItem.TYPE:
                    resLyt = R.layout.bubble_user_item;
                    break;
                case FindMoreItem.TYPE:
                    resLyt = R.layout.bubble_user_find_more;
                    break;
            }
            return new ViewHolder(viewType, LayoutInflater.from(BubbleFragment.this.getActivity())
                    .inflate(resLyt, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BubbleItem item = mItems.get(position);
            // The cast in each branch relies on the row's type matching its class. Every subclass
            // constructor sets type for that reason.
            switch (getItemViewType(position)) {
                case MainHeaderItem.TYPE:
                    bindMainHeader(holder, (MainHeaderItem) item);
                    break;
                case UserHeaderItem.TYPE:
                    bindUserHeader(holder, (UserHeaderItem) item);
                    break;
                case UserItem.TYPE:
                    bindUserItem(holder, (UserItem) item, position);
                    break;
                case FindMoreItem.TYPE:
                    bindFindMoreItem(holder, (FindMoreItem) item);
                    break;
            }
        }

        private void bindMainHeader(ViewHolder vh, MainHeaderItem item) {
            // Before any result arrives, the header shows the loading look, but neither the
            // progress tick nor the barrage starts.
            if (mComputeStatus == null) {
                vh.lytFoundInfo.setVisibility(View.GONE);
                vh.txvContactProgress.setVisibility(View.VISIBLE);
                vh.lytBarrage.setVisibility(View.VISIBLE);
                vh.lytAvatarLoading.setVisibility(View.VISIBLE);
            } else if (mComputeStatus == ComputeStatus.RUNNING) {
                if (mMainHeaderFirstRefreshTime <= 0) {
                    mMainHeaderFirstRefreshTime = System.currentTimeMillis();
                }
                vh.lytFoundInfo.setVisibility(View.GONE);
                vh.txvContactProgress.setVisibility(View.VISIBLE);
                vh.lytBarrage.setVisibility(View.VISIBLE);
                vh.lytAvatarLoading.setVisibility(View.VISIBLE);
                if (mUserCard != null) {
                    KetaImageLoader.loadSelfDetectFaceAvatarImage(vh.civAvatarLoading);
                    // detect face square
                    if (vh.imvAvatarBg.getDrawable() == null) {
                        // The background avatar is loaded once, at screen width, and only while
                        // the view has no drawable. Later rebinds keep the image already shown.
                        int targetSize = UiUtils.getScreenSize(getContext()).width;
                        KetaImageLoader.loadSelfDetectFaceAvatarImage(vh.imvAvatarBg,
                                0, targetSize, targetSize, 0, null, false);
                    }
                }
                // start progress
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
                // start barrage
                initBarrage(vh.brvBarrage);
            } else {
                vh.lytFoundInfo.setVisibility(View.VISIBLE);
                // estimateImageCount is null for the header the adapter starts with. That header
                // only reaches this branch once a non-null, non-RUNNING status is set.
                vh.txvFoundCount.setText(item.estimateImageCount);
                vh.txvCntContact.setText(String.valueOf(item.askeesCount));
                vh.txvLoading.setVisibility(View.GONE);
                vh.txvContactProgress.setVisibility(View.GONE);
                vh.lytBarrage.setVisibility(View.GONE);
                vh.lytAvatarLoading.setVisibility(View.GONE);
            }
        }

        private void initBarrage(final BarrageView barrage) {
            // Puts a semi-transparent black overlay on the scrolling names and limits them to five
            // rows.
            barrage.setForeground(new ColorDrawable(0xbf000000));
            barrage.removeAllViews();
            barrage.setMaxLines(5);
            new SimpleTask<List<BarrageItem>>() {
                @Override
                protected List<BarrageItem> doInBackground() {
                    // Returning null when the activity is gone makes onPostExecute skip the
                    // barrage update.
                    Context context = BubbleFragment.this.getActivity();
                    if (context == null) {
                        return null;
                    }
                    ArrayList<ContactHelper.KetaContact> contacts = ContactHelper.readContacts(context);
                    List<BarrageItem> barrageItems = new ArrayList<>();
                    for (ContactHelper.KetaContact contact : contacts) {
                        barrageItems.add(new BarrageItem(contact.name));
                    }
                    return barrageItems;
                }

                @Override
                protected void onPostExecute(List<BarrageItem> barrageItems) {
                    if (barrageItems != null) {
                        barrage.setBarrageItems(barrageItems);
                    }
                }
            }.execute();
        }

        private void bindUserHeader(ViewHolder vh, UserHeaderItem item) {
            vh.txvUserHeaderTitle.setText(item.hasMyPhoto ? R.string.bubble_user_header_ketauser :
                    R.string.bubble_user_header_others);
        }

        private void bindUserItem(ViewHolder vh, UserItem userItem, int pos) {
            // Hides the divider on the last person row of a group, the one followed by a header or
            // the find-more row. For example, in the sequence header, user, user, find-more, only
            // the second user row loses its divider.
            if (pos + 1 < getItemCount() && getItemViewType(pos + 1) != UserItem.TYPE) {
                vh.vDivider.setVisibility(View.GONE);
            } else {
                vh.vDivider.setVisibility(View.VISIBLE);
            }
            if (userItem instanceof AskeeUserItem) {
                final AskeeUserItem item = (AskeeUserItem) userItem;
                bindAskeeUserItem(vh, item);
            } else if (userItem instanceof LocalPeopleUserItem) {
                final LocalPeopleUserItem item = (LocalPeopleUserItem) userItem;
                bindLocalPeopleUserItem(vh, item);
            }
        }

        private void bindAskeeUserItem(ViewHolder vh, final AskeeUserItem item) {
            vh.txvSubtitle.setVisibility(View.GONE);
            // The display name falls back to the contact name when the askee's own name is empty.
            if (TextUtils.isEmpty(item.askee.name)) {
                vh.txvName.setText(item.askee.contactName);
            } else {
                vh.txvName.setText(item.askee.name);
            }
            if (item.isKetaUser()) {
                // Only Keta users get a remote avatar. Their id is parsed as a long, so for them
                // it must hold digits only.
                KetaImageLoader.loadAskeeAvatarImage(vh.civAvatar, Long.parseLong(item
                        .askee.id));
            } else {
                vh.civAvatar.setImageResource(KetaImageLoader.getAvatarDefaultImgRes());
            }

            // A new-photo badge takes precedence over a new-contact badge, and at most one of the
            // two is shown.
            if (item.askee.askeeImgUpdated) {
                vh.txvNewPhoto.setVisibility(View.VISIBLE);
                vh.txvNewContact.setVisibility(View.GONE);
            } else if (item.askee.newContactAdded) {
                vh.txvNewContact.setVisibility(View.VISIBLE);
                vh.txvNewPhoto.setVisibility(View.GONE);
            } else {
                vh.txvNewContact.setVisibility(View.GONE);
                vh.txvNewPhoto.setVisibility(View.GONE);
            }

            // visible is cleared by the ask handlers and by onEvent. A row in that state shows a
            // disabled sent button until a rebuild brings fresh askee objects.
            if (!item.askee.visible) {
                vh.btnAsk.setText(R.string.bubble_refresh_askee_sent);
                vh.btnAsk.setEnabled(false);
            } else {
                // Call-log contacts are remembered by phone number and cloud askees by id. These
                // match the keys that handleAskContact and handleAskKetaUser store.
                if (item.askee.isLocalCallLogContact()) {
                    if (PreferenceHelper.AskeeAskedPref.isLocalAskeeAsked(getContext(), item.askee.phoneNumber)) {
                        vh.btnAsk.setText(R.string.alreay_sent);
                    } else {
                        vh.btnAsk.setText(R.string.send);
                    }
                } else {
                    if (PreferenceHelper.AskeeAskedPref.isCloudAskeeAsked(getContext(), item.askee.id)) {
                        vh.btnAsk.setText(R.string.bubble_refresh_referesh);
                    } else {
                        vh.btnAsk.setText(R.string.bubble_refresh_ask);
                    }
                }
                vh.btnAsk.setEnabled(true);
            }
            // The listener is replaced on every bind, so a recycled row never acts for the askee
            // it showed before.
            vh.btnAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAskRequest(item.askee);
                }
            });
        }

        private void bindLocalPeopleUserItem(ViewHolder vh, LocalPeopleUserItem item) {
            final DisplayRecord record = item.peopleRecord;
            // The row title shows how many photos of this person are available locally.
            int count = record.getAvailablePhotoCount();
            vh.txvName.setText(getString(R.string.bubble_people_recommend_photo_count, count));

            // Takes the first available photo as the avatar. This needs the record to hold at
            // least one available photo.
            NewPhotoRecord.NewPhotoInfo photoInfo = record.getAvailablePhotos().get(0);
            KetaImageLoader.loadLocalFile(vh.civAvatar, photoInfo.getPhotoRecord().getLocalFilePath(),
                    null, photoInfo.getFaceInfo());

            // Finds the newest capture time among the available photos. If none is above zero, the
            // subtitle is hidden.
            long latestTime = 0;
            ArrayList<NewPhotoRecord.NewPhotoInfo> photos = record.getAvailablePhotos();
            for (NewPhotoRecord.NewPhotoInfo info : photos) {
                if (info.getDateTaken() > latestTime) {
                    latestTime = info.getDateTaken();
                }
            }
            vh.txvNewPhoto.setVisibility(View.GONE);
            vh.txvNewContact.setVisibility(View.GONE);

            vh.txvSubtitle.setVisibility(View.VISIBLE);
            if (latestTime > 0) {
                vh.txvSubtitle.setText(getString(R.string.new_people_method_suggest_message,
                        KetaDateUtils.formatDate(getContext(), latestTime)));
            } else {
                vh.txvSubtitle.setVisibility(View.GONE);
            }

            vh.btnAsk.setEnabled(true);
            vh.btnAsk.setText(R.string.send);
            // The button opens the photo detail screen for this record rather than sending a
            // request from here.
            vh.btnAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewPhotoDetailActivity(record);
                    KetaStatSdkHelper.recordMayHaveMyPicITakePicClick();
                }
            });

        }

        private void bindFindMoreItem(ViewHolder vh, FindMoreItem item) {
            // Every find-more row opens the add-friend screen.
            vh.txvViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), KetaAddFriendActivity.class));
                }
            });
        }

        private void startNewPhotoDetailActivity(DisplayRecord record) {
            String userName = getUserName(record);

            // The name passed on may be null, as it is for strangers or people without a fetched
            // card.
            NewPhotoDetailActivity.startActivity(getContext(), record.getUserId(),
                    record.getDBId(), userName, true);
        }

        private String getUserName(DisplayRecord record) {
            String userName = null;
            // Strangers never get a name, and a missing map or card also yields null.
            if (!record.isStranger() && mUserInfos != null) {
                UserCard userCard = mUserInfos.get(String.valueOf(record.getUserId()));
                if (userCard != null) {
                    userName = userCard.getMiliaoNick();
                }
            }
            return userName;
        }

        /**
         * Marks only the first askee row whose id equals peopleId and then stops. peopleId must
         * not be null, since equals is called on it.
         */
        private void checkPeopleVisible(String peopleId, boolean visible) {
            for (BubbleItem item : mItems) {
                if (!(item instanceof AskeeUserItem)) {
                    continue;
                }
                AskeeUserItem ui = (AskeeUserItem) item;
                if (peopleId.equals(ui.askee.id)) {
                    ui.askee.visible = visible;
                    return;
                }
            }
        }

        private void handleAskRequest(final FaceShareManager.Askee person) {
            // The one-time explanation dialog is only for friends or Keta users, and the flag is
            // cleared right after showing it. The request below is sent at once and does not wait
            // for the dialog to close.
            boolean isFirstTime = FirstTimeAskPhotoHelper.getIsFirstTimeAskPhoto(getActivity());
            if (isFirstTime && person.isFriendOrKetaUser()) {
                KetaStatSdkHelper.recordAskKetaUserShowFirstDialog();
                BaseDialog dialog = new BaseDialog.DialogBuilder(getActivity())
                        .setTitle(R.string.upload_contact_request_title)
                        .setMessage(getString(R.string.upload_contact_request_msg,
                                person.name))
                        .setPositiveButton(R.string.concat_upload_got_it, new BaseDialog.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(BaseDialog baseDialog) {
                                KetaStatSdkHelper.recordAskKetaUserShowFirstDialogPress();
                            }
                        })
                        .build();
                dialog.show();
                FirstTimeAskPhotoHelper.setIsFirstTimeAskPhoto(getActivity(), false);
            }

            KetaStatSdkHelper.recordEvent("NEW_BUBBLE_ACTIVITY", "CLICK_BUBBLE");
            if (person.isFriendOrKetaUser()) {
                handleAskKetaUser(person);
            } else {
                handleAskContact(person);
            }
        }

        private void handleAskKetaUser(final FaceShareManager.Askee person) {
            final Context context = getContext();
            // Askees with matched photos get the invite-and-ask request. The others get a plain
            // invite by numeric id.
            if (person.hasMatchedCount()) {
                KetaStatSdkHelper.recordKetaUserClick();
            } else {
                KetaStatSdkHelper.recordMayHaveMyPicKetaUserClick();
            }

            new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... params) {
                    // During the first three days the click event also carries the account name
                    // and the day count.
                    long firstDays = KetaDateUtils.getFirstDays(context);
                    if (firstDays < 3) {
                        KetaStatSdkHelper.recordEvent("NEW_BUBBLE_ACTIVITY", "CLICK_BUBBLE_TO_KETA_USER",
                                Pair.create("userId", BrandUtils.getXiaomiAccount().name), Pair.create("days", String.valueOf(firstDays)));
                    } else {
                        KetaStatSdkHelper.recordEvent("NEW_BUBBLE_ACTIVITY", "CLICK_BUBBLE_TO_KETA_USER");
                    }
                    boolean ok = true;
                    if (person.hasMatchedCount()) {
                        String url = FaceShareManager.sendInviteAndAskPhotoRequest(context, person.id);
                        // A null url counts as failure.
                        ok = (url != null);
                    } else {
                        RequestResult requestResult = FaceShareManager.askeeInvite(context, Long.parseLong(person.id));
                        ok = (requestResult != null && requestResult.isSuccessful());
                    }
                    return ok;
                }

                @Override
                protected void onPostExecute(Boolean ok) {
                    if (!ok) {
                        KetaToast.makeText(context, R.string.send_request_failed).show();
                    }
                }
            }.execute();
            // The row is marked as sent and remembered before the background request finishes. A
            // failed request only shows a toast.
            person.visible = false;
            PreferenceHelper.AskeeAskedPref.setCloudAskeeAsked(context, person.id);
            mAdapter.notifyDataSetChanged();
        }

        private void handleAskContact(final FaceShareManager.Askee person) {
            KetaStatSdkHelper.recordEvent("NEW_BUBBLE_ACTIVITY", "CLICK_BUBBLE_TO_CONTACT");
            final Context context = getContext();
            final InvitePopupWindow popup = new InvitePopupWindow(context);
            if (person.isLocalCallLogContact()) {
                KetaStatSdkHelper.recordMayHaveMyPicRecentContactClick();
            } else {
                KetaStatSdkHelper.recordContactClick();
            }
            // The asked state is stored only when the popup reports that the invite went through,
            // keyed by phone for call-log contacts and by id otherwise.
            popup.setOnPostInviteCallback(new InvitePopupWindow.OnPostInviteCallback() {
                @Override
                public void handle() {
                    if (person.isLocalCallLogContact()) {
                        PreferenceHelper.AskeeAskedPref.setLocalAskeeAsked(context, person.phoneNumber);
                    } else {
                        PreferenceHelper.AskeeAskedPref.setCloudAskeeAsked(context, person.id);
                        KetaStatSdkHelper.recordContactClickCallback();
                    }
                    person.visible = false;
                    mAdapter.notifyDataSetChanged();
                }
            });
            popup.show(getActivity().getWindow().getDecorView());
        }


        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // −1 is returned only when no row list exists.
            return mItems == null ? -1 : mItems.get(position).type;
        }

        public void updateData(AskeesInfo askeesInfo, ArrayList<Askee> localCalllogAskees,
                               ArrayList<DisplayRecord> localPeopleList, Map<String, UserCard> userCardMap, boolean forceUpdate) {
            if (askeesInfo == null) {
                return;
            }
            mUserInfos = userCardMap;
            boolean needRefresh = false;
            List<Askee> askees = askeesInfo.askees;
            // A null askee list also forces a rebuild. In that case only the main header and any
            // local rows remain.
            if (forceUpdate || askees == null) {
                needRefresh = true;
            } else {
                // Compares against the askees currently shown, using List.contains and therefore
                // Askee.equals. Only an added askee triggers a rebuild, not a removed one.
                List<Askee> askeesCached = getAllAskees();
                for (Askee askee : askees) {
                    if (!askeesCached.contains(askee)) {
                        needRefresh = true;
                        break;
                    }
                }
            }
            if (!needRefresh) {
                return;
            }
            // A new list is built instead of editing the old one, so rows from earlier results
            // never mix in.
            mItems = new ArrayList<>();
            mItems.add(new MainHeaderItem(askeesInfo));
            boolean showMore = false;
            ArrayList<FaceShareManager.Askee> ketas = new ArrayList<>();
            ArrayList<FaceShareManager.Askee> contacts = new ArrayList<>();
            ArrayList<FaceShareManager.Askee> noImageketaUsers = new ArrayList<>();
            ArrayList<DisplayRecord> finalLocalPeopleList = new ArrayList<>();
            ArrayList<FaceShareManager.Askee> localCalllogContacts = new ArrayList<>();
            HashSet<String> dupSet = new HashSet<>();
            if (askees != null) {
                // Splits cloud askees three ways: Keta users with matched photos, Keta users
                // without, and non-Keta contacts. Each askee's phone, name and contact name are
                // recorded for de-duplication.
                for (FaceShareManager.Askee a : askees) {
                    if (a.isKetaUser) {
                        if (a.matchedCount <= 0) {
                            noImageketaUsers.add(a);
                        } else {
                            ketas.add(a);
                        }
                    } else {
                        contacts.add(a);
                    }
                    dupSet.add(a.phoneNumber);
                    dupSet.add(a.name);
                    dupSet.add(a.contactName);
                }
            }

            if (localPeopleList != null) {
                ArrayList<NewPhotoRecord.DisplayRecord> unsentPeopleList = new ArrayList<>();
                for (NewPhotoRecord.DisplayRecord record : localPeopleList) {
                    // Records already sent are left out of the list.
                    if (!record.isSent()) {
                        unsentPeopleList.add(record);
                    }
                }
                for (NewPhotoRecord.DisplayRecord record : unsentPeopleList) {
                    String userName = getUserName(record);
                    // A record is kept if it has no name or its name is new. For example, a record
                    // named "Ann" is dropped when a cloud askee is named "Ann", while unnamed
                    // records are always kept.
                    if (TextUtils.isEmpty(userName) || !dupSet.contains(userName)) {
                        finalLocalPeopleList.add(record);
                        dupSet.add(userName);
                    }
                }
            }
            if (localCalllogAskees != null) {
                for (Askee askee : localCalllogAskees) {
                    // Null and empty entries are removed before each check. Otherwise askees
                    // lacking a phone or name would match one another. They are removed inside the
                    // loop because each accepted askee can add them back.
                    dupSet.remove(null);
                    dupSet.remove("");
                    // A call-log contact is skipped if any of its three keys is already taken. For
                    // example, a phone number that matches a cloud askee hides the row.
                    if (dupSet.contains(askee.phoneNumber) || dupSet.contains(askee.name) ||
                            dupSet.contains(askee.contactName)) {
                        continue;
                    }
                    localCalllogContacts.add(askee);
                    dupSet.add(askee.phoneNumber);
                    dupSet.add(askee.name);
                    dupSet.add(askee.contactName);
                }
            }

            // The first group, under the "has my photo" header, lists Keta users with matched
            // photos first, then non-Keta contacts.
            if (ketas.size() > 0 || contacts.size() > 0) {
                showMore = true;
                mItems.add(new UserHeaderItem(true));
                if (ketas.size() > 0) {
                    for (FaceShareManager.Askee a : ketas) {
                        mItems.add(new AskeeUserItem(a));
                    }
                }
                if (contacts.size() > 0) {
                    for (FaceShareManager.Askee a : contacts) {
                        mItems.add(new AskeeUserItem(a));
                    }
                }
            }
            // The second group lists Keta users without matches, then up to five local-people
            // records, then up to five call-log contacts. For example, eight call-log contacts
            // that survive de-duplication leave the first five.
            if (noImageketaUsers.size() > 0 || localCalllogContacts.size() > 0 ||
                    finalLocalPeopleList.size() > 0) {
                showMore = true;
                mItems.add(new UserHeaderItem(false));
                if (noImageketaUsers.size() > 0) {
                    for (FaceShareManager.Askee a : noImageketaUsers) {
                        mItems.add(new AskeeUserItem(a));
                    }
                }
                if (!finalLocalPeopleList.isEmpty()) {
                    if (finalLocalPeopleList.size() > 5) {
                        finalLocalPeopleList = new ArrayList<>(finalLocalPeopleList.subList(0, 5));
                    }
                    for (DisplayRecord record : finalLocalPeopleList) {
                        mItems.add(new LocalPeopleUserItem(record));
                    }
                }
                if (localCalllogContacts.size() > 0) {
                    if (localCalllogContacts.size() > 5) {
                        localCalllogContacts = new ArrayList<>(localCalllogContacts.subList(0, 5));
                    }
                    for (FaceShareManager.Askee a : localCalllogContacts) {
                        mItems.add(new AskeeUserItem(a));
                    }
                }
            }
            // The find-more row appears only when at least one group was added.
            if (showMore) {
                mItems.add(new FindMoreItem());
            }

            // The reported counts are taken after de-duplication and the five-item caps.
            KetaStatSdkHelper.recordKetaUserRecommendNumber(ketas.size());
            KetaStatSdkHelper.recordContactRecommendNumber(contacts.size());
            KetaStatSdkHelper.recordMayHaveMyPicKetaUserRecommendNumber(noImageketaUsers.size());
            KetaStatSdkHelper.recordMayHaveMyPicITakePicRecommendNumber(finalLocalPeopleList.size());
            KetaStatSdkHelper.recordMayHaveMyPicRecentContactRecommendNumber(localCalllogContacts.size());

            notifyDataSetChanged();
        }

        /**
         * Collects the askee behind each askee row, in row order. Local-people rows are left out.
         */
        public List<FaceShareManager.Askee> getAllAskees() {
            List<FaceShareManager.Askee> askees = new ArrayList<>();
            if (mItems != null) {
                for (BubbleItem item : mItems) {
                    if (item instanceof AskeeUserItem) {
                        askees.add(((AskeeUserItem) item).askee);
                    }
                }
            }
            return askees;
        }
    }

    /**
     * Finds only the views that belong to its own row type, so fields for other types stay null.
     * Binding must therefore match the holder's type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row type this holder was created for. The progress tick uses it to find main-header
         * rows among the attached children.
         */
        int type;

        // main header
        View lytFoundInfo;
        TextView txvFoundCount;
        TextView txvCntContact;
        TextView txvLoading;
        TextView txvContactProgress;
        BarrageView brvBarrage;
        View lytAvatarLoading;
        View lytBarrage;
        CircularImageView civAvatarLoading;
        ImageView imvAvatarBg;

        // user header
        TextView txvUserHeaderTitle;

        // user item
        TextView txvName;
        TextView txvSubtitle;
        Button btnAsk;
        CircularImageView civAvatar;
        TextView txvNewPhoto;
        TextView txvNewContact;
        View vDivider;

        // find more
        TextView txvViewMore;
        View lytViewMore;

        public ViewHolder(int type, View itemView) {
            super(itemView);
            this.type = type;
            switch (type) {
                case MainHeaderItem.TYPE:
                    lytFoundInfo = itemView.findViewById(R.id.xm_bubble_lyt_recommand_result);
                    txvFoundCount = (TextView) itemView.findViewById(R.id.xm_bubble_txv_hasme_result_count);
                    txvCntContact = (TextView) itemView.findViewById(R.id.xm_bubble_hasme_result_suffix);
                    txvLoading = (TextView) itemView.findViewById(R.id.xm_bubble_loading_hint);
                    txvContactProgress = (TextView) itemView.findViewById(R.id.xm_bubble_progress);
                    brvBarrage = (BarrageView) itemView.findViewById(R.id.xm_bubble_brv);
                    lytBarrage = itemView.findViewById(R.id.xm_bubble_lyt_touch_taker);
                    civAvatarLoading = (CircularImageView) itemView.findViewById(R.id.xm_bubble_loading_avatar);
                    lytAvatarLoading = itemView.findViewById(R.id.xm_bubble_lyt_loading_avatar);
                    imvAvatarBg = (ImageView) itemView.findViewById(R.id.xm_bubble_loading_avatar_bg);
                    break;
                case UserHeaderItem.TYPE:
                    txvUserHeaderTitle = (TextView) itemView.findViewById(R.id.title);
                    break;
                case UserItem.TYPE:
                    txvName = (TextView) itemView.findViewById(R.id.xm_bubble_people_name);
                    txvSubtitle = (TextView) itemView.findViewById(R.id.xm_bubble_people_subtitle);
                    btnAsk = (Button) itemView.findViewById(R.id.bt_ask);
                    civAvatar = (CircularImageView) itemView.findViewById(R.id.imv_avatar);
                    txvNewPhoto = (TextView) itemView.findViewById(R.id.txv_new_photo);
                    txvNewContact = (TextView) itemView.findViewById(R.id.txv_new_contact);
                    vDivider = itemView.findViewById(R.id.divider);
                    break;
                case FindMoreItem.TYPE:
                    txvViewMore = (TextView) itemView.findViewById(R.id.txv_view_more);
                    lytViewMore = itemView.findViewById(R.id.lyt_view_more);
                    break;
            }
        }
    }

    /**
     * Base of all rows. Its type field must equal the subclass TYPE for the adapter's casts to
     * hold.
     */
    private class BubbleItem {
        int type;
    }

    private class MainHeaderItem extends BubbleItem {
        public static final int TYPE = 1;
        String estimateImageCount;
        /**
         * Counts only askees with matchedCount above zero. Askees without matches do not add to
         * the number in the header.
         */
        int askeesCount;

        public MainHeaderItem(AskeesInfo askeesInfo) {
            super();
            type = TYPE;
            if (askeesInfo != null) {
                estimateImageCount = askeesInfo.estimateImgCount;
                if (askeesInfo.askees != null) {
                    for (Askee askee : askeesInfo.askees) {
                        if (askee.matchedCount > 0) {
                            askeesCount++;
                        }
                    }
                }
            }
        }
    }

    private class UserHeaderItem extends BubbleItem {
        public static final int TYPE = 2;
        boolean hasMyPhoto;

        public UserHeaderItem(boolean hasMyPhoto) {
            super();
            this.hasMyPhoto = hasMyPhoto;
            type = TYPE;
        }
    }

    /**
     * Shared view type for both person kinds. bindUserItem tells them apart with instanceof.
     */
    private class UserItem extends BubbleItem {
        public static final int TYPE = 3;

        public UserItem() {
            super();
            type = TYPE;
        }
    }

    private class AskeeUserItem extends UserItem {
        Askee askee;

        public AskeeUserItem(Askee askee) {
            super();
            this.askee = askee;
        }

        public boolean isKetaUser() {
            return askee.isKetaUser;
        }
    }

    private class LocalPeopleUserItem extends UserItem {
        DisplayRecord peopleRecord;

        public LocalPeopleUserItem(DisplayRecord record) {
            super();
            this.peopleRecord = record;
        }
    }

    private class FindMoreItem extends BubbleItem {
        public static final int TYPE = 4;

        public FindMoreItem() {
            super();
            type = TYPE;
        }
    }


    /**
     * Reacts only to share events tagged "bubble_share_askee_id", whose data is an askee id. It
     * sends the invite-and-ask request in the background and then marks that row as sent.
     */
    public void onEvent(WXShareSuccessEvent event) {
        final String data = event.data;
        if (event != null && "bubble_share_askee_id".equals(event.tag)) {
            new SimpleTask() {
                @Override
                protected Object doInBackground() {
                    final Context context = BubbleFragment.this.getActivity();
                    if (context != null) {
                        FaceShareManager.sendInviteAndAskPhotoRequest(context, data);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // The row is hidden whether or not the request succeeded, since the background
                    // step returns nothing.
                    if (mAdapter != null) {
                        mAdapter.checkPeopleVisible(data, false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    /**
     * Runs on a background thread. It polls while the computation is RUNNING and publishes partial
     * results, then returns one final result for onPostExecute.
     */
    private class DataLoader extends AsyncTask<Object, DataLoader.DataResult,
            DataLoader.DataResult> {
        // error code
        public static final int CODE_NO_NET = 2;
        public static final int CODE_QUERY_FACE_SHARE_FAILED = 3;
        public static final int CODE_NO_ASKEES = 1;


        /**
         * Carries one result to the UI. Progress results fill only askeesInfo, computeStatus,
         * contactsCount and, on failure, errorCode.
         */
        class DataResult {
            AskeesInfo askeesInfo;
            ComputeStatus computeStatus;
            ArrayList<Askee> localCalllogAskees;
            ArrayList<DisplayRecord> localPeopleRecommends;
            Map<String, UserCard> userCardMap;
            int errorCode;
            int contactsCount;
        }

        @Override
        protected DataResult doInBackground(Object[] params) {
            Context context = BubbleFragment.this.getActivity();
            if (context != null) {
                // get self info
                String userName = BrandUtils.getXiaomiAccount().name;
                List<String> userIds = new ArrayList<>();
                userIds.add(userName);
                Map<String, UserCard> map = FaceShareManager.queryUserInfo(context,
                        userIds, false);
                // Stores the user's own card for bindMainHeader. It is written from this
                // background thread.
                mUserCard = map.get(userName);

                int errCode = 0;
                int interval = 0;
                ComputeStatus computeStatus = null;
                // Each RUNNING pass publishes if three passes have gone by or the status differs
                // from what the UI shows, then waits about one second. Any other status leaves the
                // loop through the return below. For example, from a fresh start it publishes at
                // once, then roughly every three seconds.
                while (!(isCancelled())) {
                    // When offline, the code falls through with a null status, so the result below
                    // becomes FAILED with CODE_NO_NET.
                    if (!BrandUtils.isOnline(context)) { // check network.
                        errCode = CODE_NO_NET;
                    } else {
                        computeStatus = FaceShareManager.getComputeStatus(context);
                        if (computeStatus == ComputeStatus.RUNNING) {
                            // only update UI one time every 3 times
                            if (interval == 3 || computeStatus != mComputeStatus) {
                                interval = 0;
                                AskeesInfo askeesInfo;
                                askeesInfo = FaceShareManager.fetchAskees(context, false);
                                DataResult progress = new DataResult();
                                progress.askeesInfo = askeesInfo;
                                progress.computeStatus = computeStatus;
                                progress.contactsCount = ContactHelper.getContactsCountFromDB();
                                if (askeesInfo == null) {
                                    progress.errorCode = CODE_QUERY_FACE_SHARE_FAILED;
                                }
                                publishProgress(progress);
                            }
                            synchronized (this) {
                                try {
                                    // Waits on this task's own monitor for about one second. If
                                    // cancelling interrupts the wait, the exception is logged and
                                    // the loop's isCancelled check ends it.
                                    this.wait(1000);
                                } catch (InterruptedException e) {
                                    Log.e("BubbleFragment", "InterruptedException", e);
                                }
                            }
                            ++interval;
                            continue;
                        }
                    }
                    if (isCancelled()) {
                        return null;
                    }
                    DataResult result = new DataResult();
                    // Only a FINISHED status fetches the final list, passing true to fetchAskees.
                    // A null list turns the result into FAILED with the query-failed code.
                    if (computeStatus == ComputeStatus.FINISHED) {
                        AskeesInfo askeesInfo = FaceShareManager.fetchAskees(context, true);
                        result.askeesInfo = askeesInfo;
                        result.computeStatus = computeStatus;
                        if (askeesInfo == null) {
                            errCode = CODE_QUERY_FACE_SHARE_FAILED;
                            result.computeStatus = ComputeStatus.FAILED;
                        }
                    } else {
                        result.computeStatus = ComputeStatus.FAILED;
                        // An earlier code, such as no network, is kept. CODE_NO_ASKEES is used
                        // only when nothing else was set.
                        if (errCode == 0) {
                            errCode = CODE_NO_ASKEES;
                        }
                    }
                    result.errorCode = errCode;
                    result.contactsCount = ContactHelper.getContactsCountFromDB();
                    result.localCalllogAskees = ContactHelper.getAskeesInContactsByCallLogFromDB(context);
                    ArrayList<DisplayRecord> localPeopleList = FaceShareHelper.getNewPhotoRecordsFromDB(context, true);
                    if (localPeopleList != null) {
                        // sort
                        Collections.sort(localPeopleList, new Comparator<DisplayRecord>() {
                            @Override
                            public int compare(DisplayRecord lhs, DisplayRecord rhs) {
                                int lCount = lhs.getAvailablePhotoCount();
                                int rCount = rhs.getAvailablePhotoCount();
                                // Sorts in descending order of available photo count. For example,
                                // counts 2, 7 and 4 become 7, 4, 2, so the five-item cap in
                                // updateData keeps the largest.
                                return lCount < rCount ? 1 : (lCount > rCount ? -1 : 0);
                            }
                        });
                    }
                    result.localPeopleRecommends = localPeopleList;
                    result.userCardMap = getUserInfoMap(
                            getContext(), result.localPeopleRecommends);
                    return result;
                }
            }
            return null;
        }

        /**
         * Queries cards for every non-stranger record. With no records the query gets an empty id
         * list.
         */
        private Map<String, UserCard> getUserInfoMap(Context context,
                                                     ArrayList<DisplayRecord> records) {
            ArrayList<Long> userIds = new ArrayList<>();
            if (records != null) {
                for (DisplayRecord record : records) {
                    if (!record.isStranger()) {
                        userIds.add(record.getUserId());
                    }
                }
            }
            return FaceShareManager.queryUserInfo(context, userIds, false);
        }

        @Override
        protected void onProgressUpdate(DataResult... values) {
            // Progress results go through the same updateUI path as the final result. During
            // RUNNING, updateData skips rebuilding unless new askees appear.
            updateUI(values[0]);
        }


        @Override
        protected void onPostExecute(DataResult dataResult) {
            // Stats are recorded before the UI update. The empty-list dialog follows only when the
            // final list is present but has no entries.
            if (dataResult != null) {
                recordBubbleStat(dataResult.askeesInfo);
            }
            updateUI(dataResult);
            if (dataResult != null && dataResult.askeesInfo != null &&
                    dataResult.askeesInfo.askees != null && dataResult.askeesInfo.askees.isEmpty()) {
                showZeroAskeesDialog();
            }
        }

        private void recordBubbleStat(AskeesInfo askeesInfo) {
            final Context context = getActivity();
            if (context == null) {
                return;
            }
            if (askeesInfo != null && askeesInfo.askees != null) {
                // The first time the list comes back empty, the no-bubble flag and both record
                // times are set, and a day-zero event is sent. Later empty results skip this
                // because the flag is already set.
                if (askeesInfo.askees.size() == 0 && !RecordPreferenceHelper.isNoBubble(context)) {
                    RecordPreferenceHelper.setNoBubble(context, true);
                    RecordPreferenceHelper.setNoBubbleFirstRecordTime(context, System.currentTimeMillis());
                    RecordPreferenceHelper.setNoBubbleLastRecordTime(context, System.currentTimeMillis());
                    int day = 0;
                    KetaStatSdkHelper.recordEvent("NO_BUBBLE_RETAINED", "NO_BUBBLE_LAUNCH_DAY_" + day,
                            Pair.create("userId", BrandUtils.getXiaomiAccount().name), Pair.create("status", "completed"));
                }
                long firstDays = KetaDateUtils.getFirstDays(context);
                // During the first three days the number of askees is also recorded with the day
                // count and account name.
                if (firstDays < 3) {
                    KetaStatSdkHelper.recordCalculateEvent("NEW_BUBBLE_ACTIVITY", "NEW_USER_BUBBLE_SIZE",
                            askeesInfo.askees.size(), Pair.create("days", String.valueOf(firstDays)),
                            Pair.create("userId", BrandUtils.getXiaomiAccount().name));
                }
            } else {
                Log.w("BubbleFragment", "recordBubbleState null");
            }
        }
    }
}
