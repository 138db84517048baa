/*
 * Wraps the bubble_main layout in a RelativeLayout. It exposes the layout's text view, its inner
 * background and a badge image that can show either a new-photo or a new-contact icon.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.facephoto.R;

public class BubbleView extends RelativeLayout {

    private View mInnerView;

    private void initLayout(Context context) {
        // attachToRoot false lets the inflated root keep its XML layout parameters, generated from
        // this view, and addView then attaches it exactly once.
        mInnerView = LayoutInflater.from(context).inflate(R.layout.bubble_main, this, false);
        addView(mInnerView);
    }

    public BubbleView(Context context) {
        super(context);
        initLayout(context);
    }

    // Intentionally ignored; use setInnerBackgroundRes instead.
    @Override
    @Deprecated
    public void setBackgroundResource(int resid) {
    }

    public TextView getInnerTextView() {

        return (TextView) mInnerView.findViewById(R.id.textView);
    }

    public void setInnerBackgroundRes(int resId) {
        View bubbleContainer = mInnerView.findViewById(R.id.bubble_container);
        bubbleContainer.setBackgroundResource(resId);
    }

    /**
     * Both show methods reuse the same badge ImageView, so a later call's icon replaces the
     * earlier one. Nothing in this class hides the badge again.
     */
    public void showBubbleNewPhoto() {
        ImageView bubble_new = getBubbleNew();
        bubble_new.setImageResource(R.drawable.red_dot);
        bubble_new.setVisibility(View.VISIBLE);
    }

    public void showBubbleNewContact() {
        ImageView bubble_new = getBubbleNew();
        bubble_new.setImageResource(R.drawable.bubble_new_contact_icon);
        bubble_new.setVisibility(View.VISIBLE);
    }

    private ImageView getBubbleNew() {
        return (ImageView) mInnerView.findViewById(R.id.bubble_new);
    }
}
