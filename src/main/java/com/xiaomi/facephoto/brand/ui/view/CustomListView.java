/*
 * ListView that can cap its own height. An optional max height in dp is read from the keta
 * styleable, and while it is positive, measuring uses an AT_MOST spec of that size instead of the
 * parent's height spec.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;

public class CustomListView extends ListView {
    private int mMaxHeight;
    private Context mContext;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.keta);
            // Attribute index 1 of the styleable. It is 0 when the attribute is absent or no attrs
            // are given, which leaves the cap off.
            mMaxHeight = a.getInt(1, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0){
            // The parent's height spec is discarded here; the list may grow up to the converted
            // cap and no higher.
            int heightMaxSpec = MeasureSpec.makeMeasureSpec(BrandUtils.dp2px(mContext, mMaxHeight), MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMaxSpec);
        }
        else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
