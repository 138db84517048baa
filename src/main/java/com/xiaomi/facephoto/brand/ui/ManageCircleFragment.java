/*
 * Shows the management screen for one circle, whose id comes from the host activity's intent, and
 * lets the user rename the circle, leave it, and manage an optional concern panel built from the
 * circle's first collect-faces record. On each resume a background task reads the circle, its
 * member cards, its display name and its collect records from the local database and applies them
 * to the views. That task's callback then starts a second task when the device is online, which
 * syncs circles from the server, re-reads the database and reapplies the data only when it
 * differs. mCircleRecord, mMemberString and mCircleCollectFacesRecords are assigned only in
 * onPostExecute callbacks and are read later by click and switch listeners. Rename, quit, collect
 * removal and the auto-send switch each run their network call in a separate SimpleTask and report
 * failures with toasts.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.view.CircleManageMultiImageView;
import com.xiaomi.facephoto.brand.ui.view.QuitCircleDialog;
import com.xiaomi.facephoto.brand.ui.view.RenameCircleDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.facephoto.widget.SlidingButton;

import java.util.List;
import java.util.Map;

public class ManageCircleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the intent extra "key_circle_id" in onActivityCreated; every database query and
     * server call in this class is keyed by it.
     */
    private String mCircleId;

    private Button mBack;

    private View mRootView;

    private View mQuitCircle;

    private View mRenameCircleLayout;

    private TextView mCircleName;

    private CircleRecord mCircleRecord;

    /**
     * Null means no concern panel has been set up; when set it is non-empty, and only element 0 is
     * ever shown or acted on. It also decides which quit dialog onClick builds.
     */
    private List<CircleCollectFacesRecord> mCircleCollectFacesRecords;

    /**
     * User cards returned by queryUserInfo for the circle's members; they are passed to the member
     * image view and to the member-string builder.
     */
    private Map<String, FaceShareManager.UserCard> mUserCardMap;

    /**
     * Display name: the circle's own name, or a name built from the member cards when that is
     * empty. It is handed to the rename dialog and replaced after a successful rename, so it stays
     * null until the first load completes.
     */
    private String mMemberString;

    private CircleManageMultiImageView mCircleManageMultiImageView;

    private View mConcernRootView;

    private TextView mConcernDescTextView;

    private SlidingButton mConcernSlidingButton;

    private SimpleTask<LoadResult> mFetchLocalRecordAsyncTask;

    private SimpleTask<LoadResult> mFetchOnlineRecordAsyncTask;

    /**
     * Carries the results of a background load to onPostExecute. When the circle record is not
     * found, every field stays null.
     */
    private class LoadResult {
        CircleRecord circleRecord;
        Map<String, FaceShareManager.UserCard> userCardMap;
        String memberString;
        List<CircleCollectFacesRecord> circleCollectFacesRecords;
    }

    /**
     * Message 100 toggles the soft keyboard. It is sent right after the rename dialog is shown, so
     * the toggle runs on a later pass of the main loop, after show has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    InputMethodManager imm = (InputMethodManager) GalleryAppImpl.sGetAndroidContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ManageCircleFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root. The root is kept because every later findViewById call goes through it.
        mRootView = inflater.inflate(R.layout.fragment_manage_circle, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without an id nothing on this screen can be loaded, so an empty extra shows a toast and
        // finishes the activity.
        mCircleId = getActivity().getIntent().getStringExtra("key_circle_id");
        if (TextUtils.isEmpty(mCircleId)) {
            KetaToast.makeText(getActivity(), "CircleId为空").show();
            getActivity().finish();
        }

        mBack = (Button) mRootView.findViewById(R.id.back_button);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);

        mRenameCircleLayout = mRootView.findViewById(R.id.ll_rename_circle);
        mRenameCircleLayout.setOnClickListener(this);

        mCircleName = (TextView) mRootView.findViewById(R.id.tv_circle_name);

        TextView title = (TextView) mRootView.findViewById(R.id.center_title);
        title.setText(R.string.face_share_circle_manage_title);

        mCircleManageMultiImageView = (CircleManageMultiImageView) mRootView.findViewById(R.id.circle_multi_image);
        // The image view is given the circle id here, before loadDB first calls refresh on it in
        // onResume.
        mCircleManageMultiImageView.setCircleId(mCircleId);

        mQuitCircle = mRootView.findViewById(R.id.rl_quit_circle);
        mQuitCircle.setOnClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // getActivity returns null once the fragment is detached, so clicks arriving after that
        // are ignored.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (view.getId() == R.id.back_button) {
            activity.finish();
        } else if (view.getId() == R.id.ll_rename_circle) {
            // Starts from mMemberString, the name currently shown, or null if no load has finished
            // yet.
            final RenameCircleDialog renameCircleDialog = new RenameCircleDialog(activity, mMemberString);
            renameCircleDialog.setOnConfirmClick(new com.xiaomi.facephoto.brand.ui.view.BaseDialog.OnConfirmClickHandler() {
                @Override
                public void confirm(Object... args) {
                    // The dialog passes the entered name as its first argument.
                    final String circleName = (String) args[0];
                    renameCircleDialog.dismiss();

                    SimpleTask<RequestResult> task = new SimpleTask<RequestResult>() {
                        @Override
                        protected RequestResult doInBackground() {
                            return FaceShareManager.renameCircle(activity, mCircleId, circleName);
                        }

                        @Override
                        protected void onPostExecute(RequestResult requestResult) {
                            // Only a successful rename updates the label and mMemberString, so the
                            // next rename dialog opens with the new name.
                            if (requestResult.isSuccessful()) {
                                mCircleName.setText(circleName);
                                mMemberString = circleName;
                            } else if (requestResult.noCircleOperationAuthority86088()) {
                                KetaToast.makeText(activity, R.string.no_circle_operation_authority).show();
                            } else {
                                KetaToast.makeText(activity, R.string.face_share_login_start_fail).show();
                            }
                        }
                    };

                    task.execute();
                }
            });
            renameCircleDialog.show();
            // Asks the handler to toggle the keyboard for the dialog that was just shown.
            mHandler.sendEmptyMessage(100);
        } else if (view.getId() == R.id.rl_quit_circle) {
            // With no collect records a plain QuitCircleDialog is shown; otherwise a builder
            // dialog with the concern-specific title is used. Both confirm paths call
            // startQuitCircleTask.
            if (mCircleCollectFacesRecords == null) {
                final QuitCircleDialog quitCircleDialog = new QuitCircleDialog(activity);
                quitCircleDialog.setOnConfirmClick(new com.xiaomi.facephoto.brand.ui.view.BaseDialog.OnConfirmClickHandler() {
                    @Override
                    public void confirm(Object... args) {
                        quitCircleDialog.dismiss();

                        startQuitCircleTask();
                    }
                });
                quitCircleDialog.show();
            } else {
                BaseDialog quitConcernCirclePopup = new BaseDialog.DialogBuilder(activity)
                        .setTitle(R.string.quit_concern_circle_title)
                        .setPositiveButton(R.string.quit_concern_circle_ok, new BaseDialog.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(BaseDialog dialog) {
                                startQuitCircleTask();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .build();
                quitConcernCirclePopup.show();
            }
        }
    }

    /**
     * Context and activity are captured when the task is created, so the callbacks use these
     * references rather than calling getActivity again after the request.
     */
    private void startQuitCircleTask() {
        final Context context = getContext();
        final Activity activity = getActivity();

        SimpleTask<RequestResult> task = new SimpleTask<RequestResult>() {
            @Override
            protected RequestResult doInBackground() {
                return FaceShareManager.quitCircle(activity, mCircleId);
            }

            @Override
            protected void onPostExecute(RequestResult requestResult) {
                if (requestResult.isSuccessful()) {
                    // Leaving the circle succeeds by opening the main activity without history,
                    // which takes the user off this screen.
                    BrandUtils.startMainActivityNoHistory(activity);
                } else if (requestResult.noCircleOperationAuthority86088()) {
                    KetaToast.makeText(context, R.string.no_circle_operation_authority).show();
                } else {
                    KetaToast.makeText(context, R.string.face_share_login_start_fail).show();
                }
            }
        };

        task.execute();
    }

    @Override
    public void onResume() {
        // Reloads on every resume so that changes made elsewhere show up. loadDB goes on to the
        // online refresh after the local results are applied.
        loadDB();
        super.onResume();
    }

    private void loadDB() {
        mFetchLocalRecordAsyncTask = new SimpleTask<LoadResult>() {
            @Override
            protected LoadResult doInBackground() {
                LoadResult result = new LoadResult();
                result.circleRecord = FaceShareHelper.getCircleRecordFromDB(mCircleId);
                // A circle missing from the database leaves every result field null. onPostExecute
                // then skips the view updates but still starts the online refresh.
                if (result.circleRecord != null) {
                    // Passes the task's cancellation state to queryUserInfo.
                    result.userCardMap = FaceShareManager.queryUserInfo(getActivity(), result.circleRecord.getMembers().getMembers(), this.isCancelled());
                    result.memberString = result.circleRecord.getCircleName();
                    // Example: an unnamed circle with three members gets a name built by
                    // getMemberString from their cards and the current account name.
                    if (TextUtils.isEmpty(result.memberString)) {
                        result.memberString = BrandUtils.getMemberString(result.userCardMap, result.circleRecord, BrandUtils.getXiaomiAccount().name);
                    }
                    result.circleCollectFacesRecords = FaceShareHelper.getCircleCollectFacesRecordFromDB(getActivity(), result.circleRecord.getCircleId());
                }
                return result;
            }

            @Override
            protected void onPostExecute(LoadResult result) {
                if (result.circleRecord != null) {
                    mCircleRecord = result.circleRecord;
                    mUserCardMap = result.userCardMap;
                    mMemberString = result.memberString;
                    mCircleManageMultiImageView.refresh((BaseFragmentActivity) getActivity(), mCircleRecord, mUserCardMap);
                    mCircleName.setText(mMemberString);

                    // The creator cannot leave their own circle, so the quit row is hidden when
                    // the current account name equals the creator value as a string.
                    if (BrandUtils.getXiaomiAccount().name.equals(String.valueOf(mCircleRecord.getCreator()))) {
                        mQuitCircle.setVisibility(View.GONE);
                    } else {
                        mQuitCircle.setVisibility(View.VISIBLE);
                    }
                }

                // A concern panel is built only when at least one collect record exists. An empty
                // or null list leaves the field and the panel as they were.
                if (result.circleCollectFacesRecords != null && result.circleCollectFacesRecords.size() > 0) {
                    mCircleCollectFacesRecords = result.circleCollectFacesRecords;
                    initConcernFacesView();
                }

                // Chained after the local results so that the online comparison runs against the
                // locally loaded mCircleRecord.
                refreshWhenOnline();
            }
        };

        ((BaseFragmentActivity) getActivity()).submit(mFetchLocalRecordAsyncTask);
    }

    private void refreshWhenOnline() {
        if (BrandUtils.isOnline(GalleryAppImpl.sGetAndroidContext())) {
            mFetchOnlineRecordAsyncTask = new SimpleTask<LoadResult>() {
                @Override
                protected LoadResult doInBackground() {
                    LoadResult result = new LoadResult();
                    CircleRecord fetchCircleRecord = null;
                    // Up to 3 attempts: sync with getCirclesV2Pdc and re-read the database. If the
                    // circle is still missing, call getCircles and sleep 1000 ms before the next
                    // attempt; once it is found, break. The worst case is three rounds and about 3
                    // s of sleeping. An interruption prints its stack trace and moves on to the
                    // next attempt.
                    for (int i = 0; i < 3; i++) {
                        FaceShareManager.getCirclesV2Pdc(getActivity());
                        fetchCircleRecord = FaceShareHelper.getCircleRecordFromDB(mCircleId);
                        if (fetchCircleRecord == null) {
                            try {
                                FaceShareManager.getCircles(getActivity());
                                Thread.sleep(1000);
                                continue;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }

                    // Builds the result the same way loadDB does, so both callbacks can apply it
                    // alike.
                    if (fetchCircleRecord != null) {
                        result.circleRecord = fetchCircleRecord;
                        result.userCardMap = FaceShareManager.queryUserInfo(getActivity(), fetchCircleRecord.getMembers().getMembers(), this.isCancelled());
                        result.memberString = fetchCircleRecord.getCircleName();
                        if (TextUtils.isEmpty(result.memberString)) {
                            result.memberString = BrandUtils.getMemberString(result.userCardMap, fetchCircleRecord, BrandUtils.getXiaomiAccount().name);
                        }
                        result.circleCollectFacesRecords = FaceShareHelper.getCircleCollectFacesRecordFromDB(getActivity(), fetchCircleRecord.getCircleId());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(LoadResult result) {
                    // Applies the fetched circle only when it exists and there is no previous
                    // record or its member count differs, or when its name is non-null and
                    // differs. Example: 3 members loaded locally and 4 online gives an update; the
                    // same count and the same name skip it, even if the member ids changed.
                    if ((result.circleRecord != null && (mCircleRecord == null || result.circleRecord.getMembers().getMembers().size() != mCircleRecord.getMembers().getMembers().size()))
                            || (result.circleRecord != null && result.circleRecord.getCircleName() != null &&
                            !result.circleRecord.getCircleName().equals(mCircleRecord.getCircleName()))) {
                        mCircleRecord = result.circleRecord;
                        mUserCardMap = result.userCardMap;
                        mMemberString = result.memberString;
                        mCircleManageMultiImageView.refresh((BaseFragmentActivity) getActivity(), mCircleRecord, mUserCardMap);
                        mCircleName.setText(mMemberString);

                        if (BrandUtils.getXiaomiAccount().name.equals(String.valueOf(mCircleRecord.getCreator()))) {
                            mQuitCircle.setVisibility(View.GONE);
                        } else {
                            mQuitCircle.setVisibility(View.VISIBLE);
                        }
                    }

                    // The first non-empty result builds the panel; later ones replace the list and
                    // only refresh the switch and text. An empty online result leaves the current
                    // list in place.
                    if (result.circleCollectFacesRecords != null && result.circleCollectFacesRecords.size() > 0) {
                        if (mCircleCollectFacesRecords == null) {
                            mCircleCollectFacesRecords = result.circleCollectFacesRecords;
                            initConcernFacesView();
                        } else {
                            mCircleCollectFacesRecords = result.circleCollectFacesRecords;
                            refreshConcernFacesView();
                        }
                    }
                }
            };

            ((BaseFragmentActivity) getActivity()).submit(mFetchOnlineRecordAsyncTask);
        } else {
            // Offline, only a log line is written, and the locally loaded data stays on screen.
            XLogger.log("don't satisfy condition");
        }
    }

    /**
     * Requires mCircleCollectFacesRecords to be non-empty. Each call re-finds the panel views and
     * binds their listeners again for element 0.
     */
    private void initConcernFacesView() {
        final Context context = getContext();

        mConcernRootView = mRootView.findViewById(R.id.rl_concern_circle);
        mConcernRootView.setVisibility(View.VISIBLE);

        final CircleCollectFacesRecord circleCollectFacesRecord = mCircleCollectFacesRecords.get(0);
        // Long-press deletion is offered only when the shown record's isCreator is true.
        if (circleCollectFacesRecord.isCreator()) {
            mConcernRootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BaseDialog concertDeletePopup = new BaseDialog.DialogBuilder(context)
                            .setTitle(R.string.concern_delete_content)
                            .setPositiveButton(R.string.concern_delete_ok, new BaseDialog.OnBtnClickListener() {
                                @Override
                                public void onBtnClick(BaseDialog dialog) {
                                    // Element 0 is read again when the button is clicked, so the
                                    // list current at that time is used.
                                    final CircleCollectFacesRecord collectFacesRecord = mCircleCollectFacesRecords.get(0);

                                    SimpleTask<RequestResult> task = new SimpleTask<RequestResult>() {
                                        @Override
                                        protected RequestResult doInBackground() {
                                            RequestResult result = FaceShareManager.removeCircleCollect(context, collectFacesRecord.getCircleId(), collectFacesRecord.getCollectId());
                                            // The local record is deleted on the background
                                            // thread, and only after the server reports success.
                                            if (result.isSuccessful()) {
                                                FaceShareHelper.deleteCircleCollectFacesRecordFromDB(context, collectFacesRecord);
                                            }
                                            return result;
                                        }
                                        @Override
                                        protected void onPostExecute(RequestResult requestResult) {
                                            if (requestResult.isSuccessful()) {
                                                mConcernRootView.setVisibility(View.GONE);
                                                // Clearing the list makes the next quit click use
                                                // the plain QuitCircleDialog.
                                                mCircleCollectFacesRecords = null;
                                            } else {
                                                KetaToast.makeText(context, R.string.face_share_login_start_fail).show();
                                            }
                                        }
                                    };
                                    task.execute();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .build();
                    concertDeletePopup.show();
                    return true;
                }
            });
        }

        ImageView concertImage = (ImageView) mConcernRootView.findViewById(R.id.iv_concern);
        // The face image is a square a quarter of the screen wide; for example, a width of 1080 px
        // gives 270 by 270.
        int windowWidth = UiUtils.getScreenSize(context).width;
        int concertWidth = windowWidth / 4;
        KetaImageLoader.loadImageInCircle(concertImage, circleCollectFacesRecord.getImageId(), circleCollectFacesRecord.getCircleId(), circleCollectFacesRecord.getOrientation(), concertWidth, concertWidth, false);

        mConcernSlidingButton = (SlidingButton) mConcernRootView.findViewById(R.id.concern_slide_button);
        mConcernSlidingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                final CircleCollectFacesRecord collectFacesRecord = mCircleCollectFacesRecords.get(0);

                // The server is called only when the switch state differs from the stored flag.
                // Because refreshConcernFacesView sets the switch programmatically, this check
                // stops that change from sending a request of its own.
                if (isChecked != collectFacesRecord.isAutoSend()) {
                    SimpleTask<RequestResult> task = new SimpleTask<RequestResult>() {

                        @Override
                        protected RequestResult doInBackground() {
                            return FaceShareManager.contributeToCollect(context, mCircleRecord.getCircleId(), collectFacesRecord.getCollectId(), isChecked);
                        }

                        @Override
                        protected void onPostExecute(RequestResult requestResult) {
                            if (requestResult.isSuccessful()) {
                                // The preference flag and the saved auto-send value change only
                                // after the server accepts the change.
                                PreferenceHelper.CircleCollectFacesPreferenceHelper.setCollectFacesChanged(context, true);
                                collectFacesRecord.setAutoSend(isChecked);
                                collectFacesRecord.save(context);
                            } else if (requestResult.noCircleOperationAuthority86088()) {
                                KetaToast.makeText(context, R.string.no_circle_operation_authority).show();
                            } else {
                                KetaToast.makeText(context, R.string.face_share_login_start_fail).show();
                            }

                            // Runs on success and on failure. After a failure it puts the switch
                            // back to the stored value, and the check above keeps that from
                            // starting another request.
                            refreshConcernFacesView();
                        }
                    };
                    task.execute();
                }
            }
        });

        mConcernDescTextView = (TextView) mConcernRootView.findViewById(R.id.concern_desc_tv);
        // Sets the switch and the description to match the record before the user can touch them.
        refreshConcernFacesView();
    }

    /**
     * Requires a non-empty list and switch and text views bound by initConcernFacesView. The
     * description shows the auto text when auto-send is on and the personal text otherwise.
     */
    private void refreshConcernFacesView() {
        final CircleCollectFacesRecord collectFacesRecord = mCircleCollectFacesRecords.get(0);
        mConcernSlidingButton.setChecked(collectFacesRecord.isAutoSend());
        mConcernDescTextView.setText(collectFacesRecord.isAutoSend() ?
                R.string.concern_type_auto_desc : R.string.concern_type_personal_desc);
    }

}
