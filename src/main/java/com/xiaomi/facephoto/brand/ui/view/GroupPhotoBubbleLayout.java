/*
 * Shows a row of removable avatar bubbles for a list of user ids. loadBubbles rebuilds every child
 * from its own copy of the list, adds a hint text when the list is empty, and reports the list to
 * the callback. Tapping a bubble removes the view and its id from the list and reports the shorter
 * list. The hint is added only by loadBubbles, never after a tap empties the row. The callback
 * must be set before loadBubbles to receive the first report.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.util.ArrayList;

public class GroupPhotoBubbleLayout extends LinearLayout {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Long> mUserIdList;
    private BubbleLayoutCallback mCallback;

    public GroupPhotoBubbleLayout(Context context) {
        this(context, null);
    }

    public GroupPhotoBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mUserIdList = new ArrayList<>();
    }

    public void loadBubbles(ArrayList<Long> userIds) {
        removeAllViews();
        if (userIds != null) {
            // The list is a shallow copy, so removals by tapping leave the caller's list
            // untouched. A null argument keeps the previous list, which starts empty, and redraws
            // it.
            mUserIdList = (ArrayList<Long>) userIds.clone();
        }
        for (long userId : mUserIdList) {
            View bubble = createBubble(userId);
            addView(bubble);
        }
        if (mUserIdList.size() == 0) {
            addInfoTextView();
        }
        if (mCallback != null) {
            mCallback.onSizeChanged(mUserIdList);
        }
    }

    public void setCallback(BubbleLayoutCallback bubbleLayoutCallback) {
        this.mCallback = bubbleLayoutCallback;
    }

    private View createBubble(long userId) {
        RelativeLayout bubbleView = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_grp_photo_bubble, null);
        CircularImageView bubble = (CircularImageView) bubbleView.findViewById(R.id.user_photo);
        KetaImageLoader.loadProfileAvatarImage(bubble, userId);
        bubbleView.setLayoutParams(getBubbleLayoutParam());
        bubbleView.setOnClickListener(mOnClickListener);
        bubbleView.setTag(userId);
        return bubbleView;
    }

    private LayoutParams getBubbleLayoutParam() {
        // Square side in pixels: 10dp converted plus 118px. At density 3 that is 30 + 118 = 148px.
        LayoutParams lp = new LayoutParams(BrandUtils.dp2px(mContext, 10) + 118, BrandUtils.dp2px(mContext, 10) + 118);
        // createBubble runs before addView, so after removeAllViews the first bubble sees 0
        // children and gets a 5px left margin; later bubbles get 10px.
        if (getChildCount() == 0) {
            lp.leftMargin = 5;
        } else {
            lp.leftMargin = 10;
        }
        return lp;
    }

    private void addInfoTextView() {
        TextView textView = new TextView(mContext);
        textView.setText(R.string.text_single_photo_rightbutton);
        textView.setTextSize(12);
        // Black at alpha 0x99, about 60% opaque.
        textView.setTextColor(0x99000000);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams gridLayoutParam = new LayoutParams(lp);
        gridLayoutParam.leftMargin = 5;
        gridLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, gridLayoutParam);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                removeView(view);
                // The tag was stored as a boxed long in createBubble. contains and indexOf compare
                // by value, and remove takes the int index, so only the first matching entry is
                // dropped when ids repeat.
                long userId = (Long) view.getTag();
                if (mUserIdList.contains(userId)) {
                    mUserIdList.remove(mUserIdList.indexOf(userId));
                    if (mCallback != null) {
                        mCallback.onSizeChanged(mUserIdList);
                    }
                }
            }
        }
    };

    public interface BubbleLayoutCallback {
        void onSizeChanged(ArrayList<Long> userIds);
    }
}
