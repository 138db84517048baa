/*
 * Row of round avatar bubbles keyed by user id string. addBubbleNormal skips ids already present
 * and puts a new bubble at the front when the gravity attribute is "left" and at the end when it
 * is "right" or absent. For any other value it adds nothing. The map holds weak references to the
 * views by id, and getSize counts map entries. A tap removes the bubble and notifies the callback;
 * removeBubble removes a bubble without notifying it.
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
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HorizontalBubbleLayout extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private String mLayoutGravity;
    private BubbleLayoutCallback mCallback;
    private Map<String, WeakReference<RoundImageView>> mIndexMap;


    public HorizontalBubbleLayout(Context context) {
        this(context, null);
    }

    public HorizontalBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIndexMap = new HashMap<>();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.keta);
            // Attribute index 2 of the keta styleable, or null when absent.
            mLayoutGravity = a.getString(2);
            a.recycle();
        }
    }

    public void setCallback(BubbleLayoutCallback callback) {
        this.mCallback = callback;
    }

    public void addBubbleNormal(String userId) {
        if(mIndexMap.containsKey(userId)){
            return;
        }
        // Any gravity value other than "left" or "right", such as "center", adds no view and no
        // map entry.
        if (!TextUtils.isEmpty(mLayoutGravity)) {
            if (mLayoutGravity.equals("left")) {
                addBubbleLeft(userId);
            } else if (mLayoutGravity.equals("right")) {
                addBubbleRight(userId);
            }
        } else {
            addBubbleRight(userId);
        }
    }

    public void removeBubble(String userId){
        if(mIndexMap.containsKey(userId)){
            WeakReference<RoundImageView> item = mIndexMap.get(userId);
            // The view stays strongly reachable through the view tree while attached. The
            // reference is checked for null before removeView, and the entry is dropped either
            // way.
            RoundImageView imageView = item.get();
            if(imageView != null){
                removeView(imageView);
            }
            mIndexMap.remove(userId);
        }
    }

    public int getSize(){
        return mIndexMap.size();
    }

    @Override
    public void onClick(View view) {
        if(view instanceof RoundImageView){
            if(view.getTag() != null){
                // The view leaves the layout even when its tag is an empty string; in that case
                // its map entry stays.
                removeView(view);
                String userId = (String) view.getTag();
                // The map entry is always dropped; the callback is notified only when set.
                if(!TextUtils.isEmpty(userId)){
                    mIndexMap.remove(userId);
                    if(mCallback != null){
                        mCallback.onRemoveBubble(userId);
                    }
                }
            }
        }
    }

    private void addBubbleLeft(String tag) {
        RoundImageView bubble = createBubble(tag);
        WeakReference<RoundImageView> item = new WeakReference<>(bubble);
        mIndexMap.put(tag, item);
        // Inserted at index 0, so the newest bubble appears first.
        addView(bubble, 0);
    }

    private void addBubbleRight(String tag) {
        RoundImageView bubble = createBubble(tag);
        WeakReference<RoundImageView> item = new WeakReference<>(bubble);
        mIndexMap.put(tag, item);
        addView(bubble);
    }

    private RoundImageView createBubble(String tag) {
        RoundImageView bubble = new RoundImageView(mContext);
        // 100×100 in raw pixels, with 5dp margins on every side.
        LayoutParams lp = new LayoutParams(100, 100);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int margin = BrandUtils.dp2px(mContext, 5f);
        lp.setMargins(margin,margin,margin,margin);
        bubble.setLayoutParams(lp);
        bubble.setOnClickListener(this);
        bubble.setTag(tag);
        // A non-numeric id throws NumberFormatException here, before the caller records the map
        // entry or adds the view.
        KetaImageLoader.loadProfileAvatarImage(bubble, Long.parseLong(tag));
        return bubble;
    }

    public interface BubbleLayoutCallback {
        void onRemoveBubble(String tag);
    }
}
