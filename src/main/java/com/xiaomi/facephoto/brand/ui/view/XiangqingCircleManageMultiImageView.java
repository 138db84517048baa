/*
 * Draws a circle's members as one horizontal row of avatar tiles, and tapping anywhere on the row
 * opens the circle management screen for the stored circle id. refresh must supply an activity and
 * a record before the row is drawn, and setCircleId supplies the id. The click listener reads both
 * fields at tap time, so an id set after refresh still takes effect. The row holds at most seven
 * tiles, and with more members the last slot becomes a square showing how many members are not
 * pictured.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.facephoto.brand.R;
import com.xiaomi.facephoto.brand.data.CircleRecord;
import com.xiaomi.facephoto.brand.ui.BaseFragmentActivity;
import com.xiaomi.facephoto.brand.ui.ManageCircleActivity;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import org.apache.http.message.BasicNameValuePair;

public class XiangqingCircleManageMultiImageView extends LinearLayout {

    private final String TAG = "XiangqingCircleManage";
    private BaseFragmentActivity mActivity;
    private CircleRecord mCircleRecord;
    private String mCircleId;
    /**
     * This caps the single row: beyond it, six avatars and one count tile are shown.
     */
    private final int MAX_PER_ROW_COUNT = 7;

    public XiangqingCircleManageMultiImageView(Context context) {
        super(context);
    }

    public XiangqingCircleManageMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(BaseFragmentActivity activity, CircleRecord circleRecord) {
        mCircleRecord = circleRecord;
        mActivity = activity;
        refreshView();
    }

    public void setCircleId(String circleId) {
        mCircleId = circleId;
    }

    private void refreshView() {
        Log.d(TAG, "refreshView()");
        setOrientation(HORIZONTAL);
        // Clearing first keeps repeated refresh calls from stacking old tiles next to the new
        // ones.
        removeAllViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BrandUtils.startActivity(mActivity, ManageCircleActivity.class, new BasicNameValuePair("key_circle_id",mCircleId));
            }

        });

        // This relies on mCircleRecord having been set by refresh; with zero members the row stays
        // empty but is still clickable.
        int allCount = mCircleRecord.getMembers().getMembers().size();
        if(allCount <= MAX_PER_ROW_COUNT)
        {
            for (int position = 0; position < allCount; position++) {
                View myView = LayoutInflater.from(getContext()).inflate(
                    R.layout.xiangqing_circle_manage_multi_image_faceid, this, false);
                ImageView avatar = (ImageView) myView.findViewById(R.id.file_image);
                addView(myView);
                BrandUtils.loadProfileAvatarImage(avatar, mCircleRecord.getMembers().getMembers().get(position));
            }
        }
        else if(allCount > MAX_PER_ROW_COUNT)
        {
            // Limits the loop so that at most seven tiles are inflated, however many members there
            // are.
            allCount = MAX_PER_ROW_COUNT;
            for (int position = 0; position < allCount; position++) {
                if (mCircleRecord.getMembers().getMembers().size() > MAX_PER_ROW_COUNT && position == MAX_PER_ROW_COUNT -1) {// -1给后面+留地方
                    View myView = LayoutInflater.from(getContext()).inflate(
                            R.layout.xiangqing_circle_manage_multi_image_square, this, false);
                    TextView countText = (TextView) myView.findViewById(2131755670);
                    addView(myView);
                    // The count includes the slot the count tile itself takes: with 10 members,
                    // six avatars show and the tile reads 10 - 7 + 1 = 4.
                    countText.setText(String.valueOf(mCircleRecord.getMembers().getMembers().size() - MAX_PER_ROW_COUNT + 1));
                } else {
                    View myView = LayoutInflater.from(getContext()).inflate(
                            R.layout.xiangqing_circle_manage_multi_image_faceid, this, false);
                    ImageView avatar = (ImageView) myView.findViewById(R.id.file_image);
                    addView(myView);
                    BrandUtils.loadProfileAvatarImage(avatar, mCircleRecord.getMembers().getMembers().get(position));
                }
            }
        } 
    }

}
