/*
 * Image view that exposes its layout width and height and its left and top margins as int getter
 * and setter pairs. Every accessor reads the view's current layout params, so the view must
 * already have them, which normally happens once it is added to a parent. Each setter writes the
 * changed field back through setLayoutParams so the new value applies on the next layout pass. The
 * X and Y accessors cast to MarginLayoutParams, which holds only when the parent supplies
 * margin-capable params.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Simple external interface to set the size of the view and translate it by its margins.
 */
public class ZommAnimationImageView extends ImageView {

    public ZommAnimationImageView(Context context) {
        super(context);
    }

    public ZommAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZommAnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // The height of the view
    public void setContentHeight(int contentHeight) {
        // Reassigning the same params object is what requests a new layout; changing the field
        // alone would not move or resize the view.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = contentHeight;
        this.setLayoutParams(layoutParams);
    }

    public void setContentWidth(int contentWidth) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = contentWidth;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Returns the raw layout param value, so it may be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
     * instead of a measured pixel size.
     */
    public int getContentHeight() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        return layoutParams.height;
    }

    public int getContentWidth() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        return layoutParams.width;
    }

    public int getContentX() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // A parent whose params lack margins makes this cast throw ClassCastException.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        return marginParams.leftMargin;
    }

    /**
     * The position is the left margin measured from the parent's content edge, not a translation
     * of the drawn view.
     */
    public void setContentX(int contentX) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginParams.leftMargin = contentX;
        this.setLayoutParams(layoutParams);
    }

    public int getContentY() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        return marginParams.topMargin;
    }

    public void setContentY(int contentY) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginParams.topMargin = contentY;
        this.setLayoutParams(layoutParams);
    }
}
