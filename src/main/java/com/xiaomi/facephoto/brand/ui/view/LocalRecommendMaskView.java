/*
 * Covers the view with a translucent black mask and leaves one rounded rectangle clear, placed in
 * dp relative to the screen.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.facephoto.util.UiUtils;

public class LocalRecommendMaskView extends View {

    private RectF mRectF;
    private int mRadius;
    private int mMaskColor;
    private Context mContext;
    private Paint mPaint;

    public LocalRecommendMaskView(Context context) {
        this(context,null);
    }
    public LocalRecommendMaskView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext=context;
        initView();
    }

    private void initView(){
        // A software layer makes the PorterDuff blend in onDraw act on this view's own pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        int leftPadding= UiUtils.dp2px(mContext,11);
        int topPadding=UiUtils.dp2px(mContext, 74);
        // The right edge is the screen width minus 11dp, so the hole keeps an 11dp margin on both
        // sides. If dp2px(11) gives 33px on a 1080px screen, the hole runs from 33 to 1047px.
        int rightPadding=UiUtils.getScreenSize(mContext).width - UiUtils.dp2px(mContext, 11);
        int bottomPadding=UiUtils.dp2px(mContext, 131);

        mRectF =  new RectF(leftPadding,topPadding,rightPadding,bottomPadding);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRadius = 10;

        mMaskColor = Color.parseColor("#B3000000");
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRoundRect(mRectF,mRadius,mRadius,mPaint);
        // The rounded rect was just drawn opaque with the default paint. SRC_OUT paints the mask
        // only where nothing was drawn, so the rect area ends up clear. The radius of 10 is in
        // pixels, not dp.
        canvas.drawColor(mMaskColor, PorterDuff.Mode.SRC_OUT);
    }
}
