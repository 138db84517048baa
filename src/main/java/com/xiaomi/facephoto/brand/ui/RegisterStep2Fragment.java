/*
 * Searches for a friend by a typed number, or by the number carried over from step one. When the
 * account is found and its access time is not -1, the fragment shows the nickname and avatar in a
 * result panel, and tapping that panel sends a face share to the account. search() chooses a path
 * by trimmed length: fewer than 6 characters shows a not-found toast, exactly 11 is treated as a
 * phone number and converted to a user ID, and any other length of 6 or more is used as a user ID
 * directly. updateUI then queries the user card and the client access time, and it posts its view
 * changes through GalleryAppImpl.runOnMainThread. When no card is found or the access time is -1,
 * a phone-number search offers an SMS invite dialog and any other search shows a toast.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegisterStep2Fragment extends Fragment implements View.OnClickListener{

  private static String TAG = RegisterStep2Fragment.class.getSimpleName();
  private Button mSearchButton;
  private EditText mEditText;
  private RelativeLayout mRelativeLayout;
  private TextView mUserNick;
  private ImageView mUserImage;
  private RegisterStep2Listener mStep2Listener;
  private Button mShareButton;
  /**
   * Phone number of the last 11-character search when it resolved to a user ID. It is null after
   * an 11-character search that did not resolve, and it is left unchanged by searches of other
   * lengths.
   */
  public String mPhoneNumber;
  /**
   * User ID of the last search of 6 or more characters, taken from phoneToUserId for 11-character
   * input and from the typed text otherwise.
   */
  public String mUserId;

  /**
   * Declares no methods, so the listener stored by setRegisterStep2Listener cannot be called back.
   */
  public interface RegisterStep2Listener{

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_register_step2, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    mSearchButton =  (Button) view.findViewById(R.id.fragment_search_btn);
    mSearchButton.setOnClickListener(this);
    mEditText = (EditText) view.findViewById(R.id.search_friends_phone_number_edit);
    mRelativeLayout = (RelativeLayout)view.findViewById(R.id.fragment_finding_result_linearLayout);
    mRelativeLayout.setOnClickListener(this);
    mUserNick = (TextView)view.findViewById(R.id.user_nick);
    mUserImage = (ImageView)view.findViewById(R.id.user_image);
    mShareButton = (Button) view.findViewById(R.id.user_share_btn);
    mShareButton.setOnClickListener(this);

    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search();
          handled = true;
        }
        return handled;
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    this.getActivity().getActionBar().setTitle(R.string.facebrand_friends_shot_sharing_findingFriends);
    // A number saved by step one is filled in and searched right away, so arriving from that step
    // shows the result without another tap.
    if(!TextUtils.isEmpty(GalleryAppImpl.sApplicationDelegate.userPhone)){
      mEditText.setText(GalleryAppImpl.sApplicationDelegate.userPhone);
      search();
    }
    super.onActivityCreated(savedInstanceState);
  }

  public void setRegisterStep2Listener(RegisterStep2Listener listener) {
    mStep2Listener = listener;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fragment_search_btn) {
      search();
    }else if(v.getId() == R.id.fragment_finding_result_linearLayout) {
      // The people name and ID come from the shared sImageRecommendListInfo, and the people ID is
      // null when that entry is a time-location one.
      User user = new User();
      user.setPeopleName(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.name);
      user.setPeopleId(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.isTimeLocation ? null : GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.peopleInfo.serverId);
      user.setPhoneNumber(mPhoneNumber);
      user.setUserId(mUserId);
      ArrayList<User> list = new ArrayList<User>();
      list.add(user);
      // Casts the host to BaseFragmentActivity and passes false as the fifth argument, where the
      // SMS invite dialog passes true.
      FaceShareHelper.sendFaceNewWithUserId((BaseFragmentActivity)getActivity(), list, null, true, false, 2);
      // Hides the panel so it cannot be tapped again until a later search shows it.
      mRelativeLayout.setVisibility(View.GONE);
    }
  }

  private void search(){
    // Trimmed length picks the path: 11 digits go to the phone lookup, 8 characters are used as a
    // user ID, and 5 characters only show the not-found toast.
    int lenth = mEditText.getText().toString().trim().length();
    if(lenth < 6 && getActivity() != null) {
      KetaToast.makeText(getActivity(), "无此用户").show();
      mRelativeLayout.setVisibility(View.GONE);
      mShareButton.setVisibility(View.GONE);
    }if(lenth >= 6 && lenth != 11) {
      mUserId = mEditText.getText().toString().trim();
      if(getActivity() != null) {
        updateUI(mUserId, false);
      }
    }
    if(lenth == 11) {
      // An empty or "0" result is treated as no match, so the typed number itself is tried as a
      // user ID and mPhoneNumber is cleared.
      mUserId = FaceShareManager.phoneToUserId(getActivity(), mEditText.getText().toString().trim());
      if (TextUtils.isEmpty(mUserId) || "0".equals(mUserId)) {
        mUserId = mEditText.getText().toString().trim();
        mPhoneNumber = null;
      } else {
        mPhoneNumber = mEditText.getText().toString().trim();
      }
      if(getActivity() != null) {
        // Passing true makes a failed lookup offer the SMS invite instead of a toast.
        updateUI(mUserId, true);
      }
    }
  }

  /**
   * Runs queryUserInfo and getClient on the calling thread and posts each view change to the main
   * thread.
   */
  private void updateUI(final String userId, final boolean sms) {
    List<String> queryLists = new ArrayList<String>();
    queryLists.add(userId);
    final Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(getActivity(), queryLists , false);
    if (userCardMap != null && userCardMap.size() > 0) {
      Iterator it = userCardMap.values().iterator();
      // Only the first card in the map is used, since a single ID was queried.
      if (it.hasNext()) {
        final FaceShareManager.UserCard userCard = (FaceShareManager.UserCard) it.next();
        RequestResult result = FaceShareManager.getClient(getActivity() , userCard.getUserId());
        try {
          // An access time of -1 counts the user as absent and returns early. Any exception while
          // reading the access time is printed, and the found-user panel is shown anyway.
          long access = result.getData().getLong("accessTime");
          if (access == -1) {
            GalleryAppImpl.runOnMainThread(new Runnable() {
              public void run() {
                // Checks that the fragment is still attached, because the posted work can run
                // after it is detached.
                if(getActivity() != null) {
                  mRelativeLayout.setVisibility(View.GONE);
                  mShareButton.setVisibility(View.GONE);
                  if(sms) {
                    showSentSmsDialog();
                  }else {
                    KetaToast.makeText(getActivity(), "此用户没有安装客户端，请返回使用短信邀请").show();
                  }
                }
              }
            });
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        GalleryAppImpl.runOnMainThread(new Runnable() {
          public void run() {
            // Shows the panel with the nickname, or a fixed fallback text when the nickname is
            // empty, and parses the card's user ID as a long for the avatar load.
            mSearchButton.setVisibility(View.VISIBLE);
            mRelativeLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userCard.getMiliaoNick())) {
              mUserNick.setText("无米聊昵称");
            } else {
              mUserNick.setText(userCard.getMiliaoNick());
            }
            KetaImageLoader.loadProfileAvatarImage(mUserImage, Long.parseLong(userCard.getUserId()));
          }
        });
      }
    } else {
      // A null or empty map is handled like the -1 access time case; only the toast text differs.
      GalleryAppImpl.runOnMainThread(new Runnable() {
        public void run() {
          if(getActivity() != null) {
            mRelativeLayout.setVisibility(View.GONE);
            mShareButton.setVisibility(View.GONE);
            if (sms) {
              showSentSmsDialog();
            } else {
              KetaToast.makeText(getActivity(), "无此用户，请返回使用短信邀请").show();
            }
          }
        }
      });
    }
  }

  /**
   * The invite sends the user with only the searched number set, with no user ID, and passes true
   * for the SMS flag.
   */
  private void showSentSmsDialog() {
    // Built with the current activity. The negative button has no listener, so it only dismisses
    // the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("此用户没有安装客户端，是否发送短信邀请？");
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        User user = new User();
        user.setPeopleName(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.name);
        user.setPeopleId(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.isTimeLocation ? null : GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.peopleInfo.serverId);
        // Reads the field again when the button is pressed, so any edit made after the search is
        // what gets sent.
        user.setPhoneNumber(mEditText.getText().toString().trim());
        ArrayList<User> list = new ArrayList<User>();
        list.add(user);
        FaceShareHelper.sendFaceNewWithUserId((BaseFragmentActivity)getActivity(), list, null, true, true, 2);
      }
    });
    builder.show();
  }
}
