/*
 * Horizontal row of round avatar bubbles, one per user id, that the user can dismiss by tapping.
 * Bubbles are added via addBubbleNormal, which places them by the gravity attribute read from XML
 * and records each in a map keyed by user id. Removing, by removeBubble or by a click, drops the
 * view and its map entry, and a click also reports the id through BubbleLayoutCallback. A bubble
 * tagged EXPAND_BUBBLE_TAG instead rebuilds the row from mAllUserIds.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BubbleLayout extends LinearLayout implements View.OnClickListener {

    public interface BubbleLayoutCallback {
        public void onRemoveBubble(String userId);
    }

    private Context mContext;
    private String mLayoutGravity;
    /**
     * Keyed by user id; it blocks duplicate bubbles and gives getSize its count. The weak
     * references hold the bubble views without keeping them alive on their own.
     */
    private Map<String, WeakReference<RoundImageView>> mIndexMap;
    private BubbleLayoutCallback mCallback;
    private List<String> mAllUserIds;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mIndexMap = new HashMap<String, WeakReference<RoundImageView>>();
        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.keta);
            // Index 2 of the keta styleable is read as text; only "left" or "right" are acted on
            // in addBubbleNormal.
            mLayoutGravity = ta.getString(2);
            ta.recycle();
        }

    }

    public void setCallback(BubbleLayoutCallback callback) {
        mCallback = callback;
    }

    public void addBubbleNormal(String bubbleUserID) {
        // Ids already in the map are ignored, so adding the same user twice yields one bubble.
        if (!mIndexMap.containsKey(bubbleUserID)) {
            if (!TextUtils.isEmpty(mLayoutGravity)) {
                // "left" inserts at index 0, so the newest bubble is first; "right" appends it
                // last. A non-empty value other than these adds nothing, while a missing value
                // falls back to right.
                if (mLayoutGravity.equals("left")) {
                    addBubbleLeft(bubbleUserID);
                } else if (mLayoutGravity.equals("right")) {
                    addBubbleRight(bubbleUserID);
                }
            } else {
                addBubbleRight(bubbleUserID);
            }
        }
    }

    /**
     * Clears every child view, then re-adds each id through addBubbleNormal, which also applies
     * its duplicate check.
     */
    private void showAllBubbles() {
        removeAllViews();
        Iterator<String> it = mAllUserIds.iterator();
        while(it.hasNext()){
            addBubbleNormal(it.next());
        }
    }

    public void removeBubble(String bubbleUserID) {
        if (mIndexMap.containsKey(bubbleUserID)) {
            WeakReference<RoundImageView> bubbleRef = mIndexMap.get(bubbleUserID);
            // The weak reference may already be cleared; the map entry is still removed so the id
            // can be added again later.
            RoundImageView bubble = bubbleRef.get();
            if (null != bubble) {
                removeView(bubble);
            }
            mIndexMap.remove(bubbleUserID);
        }
    }

    /**
     * Counts tracked ids, not child views.
     */
    public int getSize() {
        return mIndexMap.size();
    }

    @Override
    public void onClick(View view) {
        if ((view instanceof RoundImageView) && (view.getTag() != null)) {
            String bubbleUserId;
            // Tags are Strings set in createBubble, so the cast holds for bubbles made here.
            if(((String)view.getTag()).equals("EXPAND_BUBBLE_TAG")){
                showAllBubbles();
            }else {
                removeView(view);
                bubbleUserId = (String)view.getTag();
                mIndexMap.remove(bubbleUserId);
                // The view and map entry are removed even when no callback is set or the id is
                // empty; only the notification is skipped.
                if(!TextUtils.isEmpty(bubbleUserId)&&mCallback!=null){
                    mCallback.onRemoveBubble(bubbleUserId);
                }
            }

        }
    }

    private void addBubbleLeft(String bubbleUserID) {
        RoundImageView bubble = createBubble(bubbleUserID);
        WeakReference<RoundImageView> bubbleRef = new WeakReference<RoundImageView>(bubble);
        mIndexMap.put(bubbleUserID,bubbleRef);
        addView(bubble, 0);
    }

    private void addBubbleRight(String bubbleUserID) {
        RoundImageView bubble = createBubble(bubbleUserID);
        WeakReference<RoundImageView> bubbleRef = new WeakReference<RoundImageView>(bubble);
        mIndexMap.put(bubbleUserID,bubbleRef);
        addView(bubble);
    }

    private RoundImageView createBubble(String bubbleUserID) {

        RoundImageView bubble = new RoundImageView(mContext);

        // Each bubble is a square of about 33.3dp plus 5dp margins on every side, so it spans
        // roughly 43.3dp in the row.
        int size = BrandUtils.dp2px(mContext, 33.333332f);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
        param.gravity = Gravity.CENTER_VERTICAL;
        int margin = BrandUtils.dp2px(mContext, 5);
        param.setMargins(margin, margin, margin, margin);
        bubble.setLayoutParams(param);
        // Every bubble routes clicks to this layout's onClick and carries its user id as the tag.
        bubble.setOnClickListener(this);
        bubble.setTag(bubbleUserID);

        BrandUtils.loadProfileAvatarImage(bubble, bubbleUserID);
        return bubble;
    }
}
