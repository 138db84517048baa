/*
 * Lays out a circle's members as avatar cells, four per row, with an "add" cell after them and,
 * for the circle's creator, a "remove" cell after that. refresh stores the record, the user-card
 * map and the activity, then rebuilds every row from scratch. Tapping a member opens that member's
 * profile. The add and remove cells launch ExpandCircleActivity with a type extra and the id given
 * to setCircleId, so that id should be set before those cells are tapped.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.BaseFragmentActivity;
import com.xiaomi.facephoto.brand.ui.ExpandCircleActivity;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.common.SerializableMap;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class CircleManageMultiImageView extends LinearLayout {
  private final String TAG = "CircleManageMulti";
  private String mCircleId;
  private CircleRecord mCircleRecord;
  private BaseFragmentActivity mActivity;
  private Map<String, FaceShareManager.UserCard> mUserCardMap;

  private final int MAX_PER_ROW_COUNT = 4;
  private final int CELL_MARGIN;

  public CircleManageMultiImageView(Context context) {
    this(context, null);
  }

  public CircleManageMultiImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Screen width minus four 58.67dp cells, split into five equal gaps. For example, a
    // 1080px-wide screen where dp2px gives 176 yields (1080 − 704) / 5 = 75px.
    CELL_MARGIN = (UiUtils.getScreenSize(context).width - UiUtils.dp2px(context, 58.67f) * MAX_PER_ROW_COUNT) / 5;
  }

  public void refresh(BaseFragmentActivity activity, CircleRecord circleRecord, Map<String, FaceShareManager.UserCard> userCardMap) {
    mCircleRecord = circleRecord;
    mUserCardMap = userCardMap;
    mActivity = activity;
    refreshView();
  }

  public void setCircleId(String circleId) {
    mCircleId = circleId;
  }

  private void refreshView() {
    Log.d(TAG, "refreshView()");
    setOrientation(VERTICAL);
    removeAllViews();
    int allCount = mCircleRecord.getMembers().getMembers().size();
    // The current account name is compared with the creator's string form. The creator gets both
    // the add and remove cells; everyone else gets only the add cell.
    if (BrandUtils.getXiaomiAccount().name.equals(String.valueOf(mCircleRecord.getCreator()))) {
      allCount += 2;
    } else {
      allCount += 1;
    }
    // Ceiling division. With 6 members and the creator viewing, there are 8 cells and 2 rows; a
    // non-creator has 7 cells, 7/4 = 1 plus 1 for the remainder, so also 2 rows.
    int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);

    for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
      LinearLayout rowLayout = new LinearLayout(getContext());
      rowLayout.setOrientation(HORIZONTAL);
      LayoutParams rowPara = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rowLayout.setLayoutParams(rowPara);

      // Only the last row may be partial. With 7 cells, row 0 gets 4 and row 1 gets 7 % 4 = 3; a
      // multiple of 4 fills the last row completely.
      int columnCount = (allCount % MAX_PER_ROW_COUNT == 0) ? MAX_PER_ROW_COUNT : (allCount % MAX_PER_ROW_COUNT);
      columnCount = (rowCursor != rowCount - 1) ? MAX_PER_ROW_COUNT : columnCount;

      addView(rowLayout);
      final int rowOffset = rowCursor * MAX_PER_ROW_COUNT;
      for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
        // Flattened grid index. Positions below the member count are members, the position equal
        // to the count is the add cell, and count + 1 is the remove cell, which exists only when
        // the creator's extra cell was counted.
        final int position = (columnCursor + rowOffset);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the row spacing comes only from the params set just below.
        View myView = inflater.inflate(R.layout.item_grid_circle, null);
        final ImageView head = (ImageView) myView.findViewById(R.id.iv_head);
        final TextView desp = (TextView) myView.findViewById(R.id.tv_desp);
        LayoutParams para = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        para.leftMargin = CELL_MARGIN;
        rowLayout.addView(myView, para);
        if (position == mCircleRecord.getMembers().getMembers().size()) {
          //add member
          head.setImageResource(R.drawable.add_icon);
          head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              startAddMemberActivity();
            }
          });
        } else if (position == mCircleRecord.getMembers().getMembers().size() + 1) {
          //remove member
          head.setImageResource(R.drawable.remove_icon);
          head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              startRemoveMemberActivity();
            }
          });
        } else {
          // The map lookup gives null for a member without a user card; the raw id is passed
          // alongside.
          desp.setText(BrandUtils.getDisplayMiliaoName(
                  mUserCardMap.get(mCircleRecord.getMembers().getMembers().get(position)),
                  mCircleRecord.getMembers().getMembers().get(position)));
          // The member id is parsed as a long, so a non-numeric id throws NumberFormatException
          // during the rebuild.
          KetaImageLoader.loadProfileAvatarImage(head, Long.parseLong(mCircleRecord.getMembers().getMembers().get(position)));
          head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // position is captured per cell, so each listener opens the member it was built for.
              BrandUtils.startProfileActivity(mActivity, mCircleRecord.getMembers().getMembers().get(position));
            }
          });
        }
      }
    }
  }

  private void startAddMemberActivity() {
    final Intent intent = new Intent(mActivity, ExpandCircleActivity.class);
    intent.putExtra("key_type", "value_add_member");
    intent.putExtra("key_circle_id", mCircleId);
    // The id list comes from the user-card map's keys, not from the record's member list.
    intent.putStringArrayListExtra("key_circle_userids", getUserIdList());
    // Without a latest share or with an empty image list, the exception is logged and the activity
    // still starts without this extra.
    try {
      intent.putExtra("key_latest_imageid", mCircleRecord.getLatestShareRecord().getImageIds().getImageIds().get(0));
    } catch (Exception ex) {
      Log.d(TAG, "startAddMemberActivity exception: ", ex);
    }
    mActivity.startActivity(intent);
  }

  private void startRemoveMemberActivity() {
    final Intent intent = new Intent(mActivity, ExpandCircleActivity.class);
    intent.putExtra("key_type", "value_remove_member");
    intent.putExtra("key_circle_id", mCircleId);
    // The user-card map is wrapped so it can be placed in the Bundle as a Serializable.
    SerializableMap userCardMap = new SerializableMap();
    userCardMap.setUserCardMap(mUserCardMap);
    Bundle bundle = new Bundle();
    bundle.putSerializable("key_circle_usercards", userCardMap);
    intent.putExtras(bundle);
    mActivity.startActivity(intent);
  }

  private ArrayList<String> getUserIdList() {
    final ArrayList<String> userIdList = new ArrayList<>();
    // Ids follow the map's iteration order.
    for (String userId : mUserCardMap.keySet()) {
      userIdList.add(userId);
    }
    return userIdList;
  }
}
