/*
 * Invitation screen for the user and share ids read from the hosting activity's intent. It shows
 * that user's avatar and a "from who" line, then offers two buttons. The first shows a loading
 * dialog and accepts the friend request in the background with type "askImage". Afterwards it
 * clears the "first_start" preference, opens the main activity and then the detail screen for that
 * user. The second button opens UserGuideWaitingActivity. Statistics events are recorded only when
 * the intent marks a new user.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.LeanTextView;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

public class LoginQiuFaOptionalFragment extends Fragment {

    private String mQiuzhaopianUserId;
    private String mQiuzhaopianShareId;
    private CircularImageView mAvatar;
    private Button mFirstButton;
    private Button mSecondButton;
    private ImageView mQiuzhaopianBg;
    private ImageView mZipaiBg;
    private LinearLayout mQiuzhaopianText;
    TextView mFromWho;
    SimpleTask<Integer> mAcceptInvites;
    private boolean mIsNewUser;
    private View mRootView;
    /**
     * Created lazily on the first tap of the first button and reused on later taps.
     */
    LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied. The
        // root is kept for the view lookups in onActivityCreated.
        mRootView = inflater.inflate(R.layout.fragment_login_qiufa_optional, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        mQiuzhaopianUserId = getActivity().getIntent().getStringExtra("qiuzhaopianUserId");
        mQiuzhaopianShareId = getActivity().getIntent().getStringExtra("qiuzhaopianShareId");
        // The extra is read as a string. Boolean.valueOf gives true only for "true" in any letter
        // case; null or any other text gives false.
        mIsNewUser = Boolean.valueOf(getActivity().getIntent().getStringExtra("INTENT_KEY_IS_NEW_USER"));

        mFirstButton = (Button) mRootView.findViewById(R.id.first_button_qiufa);
        mSecondButton = (Button) mRootView.findViewById(R.id.second_button_qiufa);
        mAvatar = (CircularImageView) mRootView.findViewById(R.id.avatar);
        mFromWho = (LeanTextView) mRootView.findViewById(R.id.qiuzhaopian_from);
        mQiuzhaopianBg = (ImageView) mRootView.findViewById(R.id.qiuzhaopian_bg);
        mZipaiBg = (ImageView) mRootView.findViewById(R.id.zipai_bg);
        mQiuzhaopianText = (LinearLayout) mRootView.findViewById(R.id.qiuzhaopian_text);

        mAvatar.setVisibility(View.VISIBLE);
        BrandUtils.loadProfileAvatarImage(mAvatar, mQiuzhaopianUserId);
        mFirstButton.setVisibility(View.VISIBLE);
        mSecondButton.setVisibility(View.VISIBLE);
        mFirstButton.setText(R.string.only_recommend_once);
        mQiuzhaopianBg.setVisibility(View.VISIBLE);
        mQiuzhaopianText.setVisibility(View.VISIBLE);
        mZipaiBg.setVisibility(View.GONE);

        // The name comes from the user card in getUserCardMapCache, with the userId passed
        // alongside it.
        mFromWho.setText(String.format(getString(R.string.from_who_share_to_you), BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(mQiuzhaopianUserId), mQiuzhaopianUserId)));


        mFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsNewUser) {
                    // The statistic is recorded before the activity check, so it counts the tap
                    // even if the fragment is detached.
                    KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "ENTER_INVITE_PIC_FIRST_BUTTON");
                }
                if (getActivity() == null) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(getActivity());
                }
                // Dismissing first resets a dialog left over from an earlier tap; it is shown
                // again only while the fragment is added.
                mLoadingDialog.dismiss();
                if (isAdded()&& !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                mAcceptInvites = new SimpleTask<Integer>() {
                    private RequestResult mResult;

                    @Override
                    protected Integer doInBackground() {
                        // Long.valueOf requires the share id extra to be a decimal long string,
                        // otherwise it throws NumberFormatException. The result is passed to
                        // onPostExecute through mResult.
                        mResult = FaceShareManager.acceptFriendRequest(getActivity(),
                                Long.valueOf(mQiuzhaopianShareId), mQiuzhaopianUserId, "askImage");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        // The fragment may have detached while the request ran.
                        if (getActivity() == null) {
                            return;
                        }
                        // Success only controls the toast; the preference update and navigation
                        // below run whatever the result.
                        if (mResult != null && mResult.isSuccessful()) {
                            Toast.makeText(getActivity(), "已添加好友!", Toast.LENGTH_LONG).show();
                        }
                        mLoadingDialog.dismiss();
                        if (mIsNewUser) {
                            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "ENTER_INVITE_PIC_SUCCESS");
                        }
                        // commit is synchronous, so "first_start" is false before any navigation
                        // starts.
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("first_start", false).commit();
                        BrandUtils.startMainActivityNoHistory(getActivity());
                        // Started after the main activity, so the detail screen opens on top of
                        // it.
                        FaceShareNewRecommendDetailActivity.startActivity(LoginQiuFaOptionalFragment.this.getActivity(), mQiuzhaopianUserId,
                                false, false, false
                                , false);
                    }
                };
                ((BaseFragmentActivity)getActivity()).submit(mAcceptInvites);
            }
        });

        mSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null){
                    if (mIsNewUser) {
                        KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "ENTER_INVITE_PIC_SECOND_BUTTON");
                    }
                    BrandUtils.startActivity(getActivity(),UserGuideWaitingActivity.class);
                }
            }
        });
        // super is called only after all views and listeners are set up.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the event can be recorded more than once per visit for a new
        // user.
        if (mIsNewUser) {
            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "ENTER_INVITE_PIC_ACTIVITY");
        }
    }
}
