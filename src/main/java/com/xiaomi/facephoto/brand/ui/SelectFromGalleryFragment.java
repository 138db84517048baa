/*
 * Shows the choices for picking photos of one target user: from the gallery, or from similar
 * faces. It reads the target id and a similar-face count from the host activity's intent, and it
 * titles the screen from a cached user card when one exists. Clicks either close the host, start
 * the photo picker, or open the recommendation detail screen for that user.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prironor.photopicker.PhotoPickerUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;

public class SelectFromGalleryFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;

    private Button mBack;
    private View mSelectFromGallery;
    private View mSelectSimilarFace;
    /**
     * Copied from the host activity's "key_target_user_id" extra in onActivityCreated.
     */
    String targetUserId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.manual_select_fragment, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        targetUserId = intent.getStringExtra("key_target_user_id");
        String haveSimilarString = intent.getStringExtra("key_have_similar");
        // Integer.valueOf throws NumberFormatException if "key_have_similar" is missing or
        // non-numeric. A value of "0" hides the similar-face entry, and any other number keeps it
        // visible.
        int haveSimilar = Integer.valueOf(haveSimilarString);
        mBack = (Button) mRootView.findViewById(R.id.ind_back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        // With no cached card for this user, the fixed title is shown instead of the display name.
        FaceShareManager.UserCard userCard = FaceShareManager.getUserCardMapCache().get(targetUserId);
        if (userCard != null) {
            String showName = BrandUtils.getDisplayMiliaoName(userCard, targetUserId);
            ((TextView) mRootView.findViewById(R.id.share_title)).setText(String.format("%s的照片", showName));
        } else {
            ((TextView) mRootView.findViewById(R.id.share_title)).setText("挑选照片");
        }
        mSelectFromGallery = mRootView.findViewById(R.id.select_from_gallery);
        mSelectFromGallery.setOnClickListener(this);
        mSelectSimilarFace = mRootView.findViewById(R.id.select_from_similar_face);
        mSelectSimilarFace.setOnClickListener(this);
        if (haveSimilar == 0) {
            mSelectSimilarFace.setVisibility(View.GONE);
        }
        // The super call comes after all the views are wired.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ind_back) {
            // getActivity() is null while the fragment is detached, so each branch checks it
            // before acting.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.select_from_gallery) {
            if (getActivity() != null) {
                // The picker is started with the host activity. Its result is therefore handled
                // there, under request code 51966, rather than in this fragment.
                PhotoPickerUtils.startPickForResult(getActivity());
            }
        } else if (v.getId() == R.id.select_from_similar_face) {
            if (getActivity() != null) {
                // String.valueOf turns a null id into the text "null" rather than passing null on.
                String userId = String.valueOf(targetUserId);
                FaceShareNewRecommendDetailActivity.startActivity(getActivity(), userId, true, true, false, true);
            }
        }
    }


}
