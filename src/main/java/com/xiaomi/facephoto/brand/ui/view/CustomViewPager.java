/*
 * ViewPager whose touch paging can be switched on and off. The flag starts false, so swiping does
 * nothing until setIsScrollable(true) is called.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
  private boolean mIsScrollable;

  public CustomViewPager(Context context) {
    this(context, null);
  }

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setIsScrollable(boolean scrollable) {
    mIsScrollable = scrollable;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false from both touch methods lets child views keep receiving touches while the
    // pager itself ignores drags.
    if (!mIsScrollable)
      return false;
    else
      return super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mIsScrollable)
      return false;
    else
      return super.onTouchEvent(event);
  }
}
