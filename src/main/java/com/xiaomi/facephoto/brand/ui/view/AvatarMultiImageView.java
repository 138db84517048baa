/*
 * Lays out one to four profile avatars as a small vertical grid of RoundImageViews for a list of
 * numeric user ids. setList copies the ids, rebuilds every LayoutParams in initVariable, then
 * initView clears the children and adds rows. One id gives one 33dp image. Three ids put the first
 * in its own centred row and the rest in a row below. Any other count shows at most mMaxSize
 * avatars, two per row. setDefaultImg instead shows a single drawable at the one-image size.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AvatarMultiImageView extends LinearLayout {

    private LayoutParams onePicPara;
    private LayoutParams morePara, moreRightPara;
    private LayoutParams rowPara;
    private LayoutParams firstRowPara;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already set
     * when these dp sizes are converted to pixels.
     */
    private int pxOneWidth = BrandUtils.dp2px(getContext(), 33);
    private int pxOneHeight = BrandUtils.dp2px(getContext(), 33);
    private int pxMoreWandH = BrandUtils.dp2px(getContext(), 16.5f);
    private int pxImagePadding = BrandUtils.dp2px(getContext(), 1);

    private final int MAX_PER_ROW_COUNT = 2;
    private int mMaxSize = 4; // 由于view展示位置较小
    private List<String> mUserIds;

    public AvatarMultiImageView(Context context) {
        super(context);
    }

    public AvatarMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载头像的nine grid view
     *
     * @param context
     * @param userIds
     * @param pxMoreWandH 多张头像时每张的宽高
     */
    public void setList(Context context, List<String> userIds, int pxMoreWandH) {
        // The copy is needed because initView removes the first id in the three-avatar case, and
        // that would otherwise change the caller's list.
        mUserIds = new ArrayList<String>(userIds);
        // The size is stored before initVariable so that morePara and moreRightPara are built with
        // the caller's size instead of the 16.5dp default.
        this.pxMoreWandH = pxMoreWandH;
        initVariable();
        initView();
    }
    /**
     * 加载头像的nine grid view
     */
    public void setList(Context context, List<String> userIds) {
        mUserIds = new ArrayList<String>(userIds);
        initVariable();
        initView();
    }
    
    public void setDefaultImg(int drawableId) {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        onePicPara = new LayoutParams(pxOneWidth, pxOneHeight);
        final RoundImageView imageView = new RoundImageView(getContext());
        imageView.setLayoutParams(onePicPara);
        imageView.setMaxWidth(pxOneHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawableId);
        imageView.setTag(0);
        addView(imageView);
    }

    private void initVariable() {
        // Every setList call creates fresh params. Because of this, the 8dp topMargin that
        // initView writes into rowPara for two avatars does not carry over into a later rebuild.
        onePicPara = new LayoutParams(pxOneWidth, pxOneHeight);
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(0, 0, pxImagePadding, 0);

        // special one
        moreRightPara= new LayoutParams(pxMoreWandH, pxMoreWandH);
        moreRightPara.setMargins(0, 0, 0, 0);

        rowPara = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rowPara.setMargins(0, 0, 0, pxImagePadding);

        // special one
        firstRowPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        firstRowPara.weight = 1;
        firstRowPara.gravity = Gravity.CENTER;
        firstRowPara.setMargins(0, 0, 0, 0);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        // The original count is kept because the three-avatar branch shrinks mUserIds. Later
        // checks, such as the two-avatar top margin, need the size before that change. An empty
        // list removes all children and adds no rows.
        final int origUserSize = mUserIds.size();
        if (origUserSize == 1) {
            RoundImageView imageView = new RoundImageView(getContext());
            imageView.setLayoutParams(onePicPara);
            imageView.setMaxWidth(pxOneHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // Every id must parse as a long, otherwise Long.parseLong throws
            // NumberFormatException.
            KetaImageLoader.loadProfileAvatarImage(imageView, Long.parseLong(mUserIds.get(0)));
        } else {
            // 三张头像时第一张单独占一行
            if (origUserSize == 3) {

                // firstRowPara gives this row weight 1 and centre gravity, so the single first
                // avatar sits centred above the pair.
                LinearLayout firstRowLayout = new LinearLayout(getContext());
                firstRowLayout.setLayoutParams(firstRowPara);
                addView(firstRowLayout);

                RoundImageView imageView = new RoundImageView(getContext());
                imageView.setLayoutParams(moreRightPara);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                KetaImageLoader.loadProfileAvatarImage(imageView, Long.parseLong(mUserIds.get(0)));
                firstRowLayout.addView(imageView);

                // The first id is dropped once it is drawn, so the grid loop below lays out only
                // the remaining two ids, in one row.
                mUserIds.remove(0);
            }

            int total = mUserIds.size();
            // The count is capped at mMaxSize. Rows are counted by rounding up: for six ids,
            // allCount is 4 and rowCount is 4 / 2 + 0 = 2. For three remaining ids it would be 1 +
            // 1 = 2.
            int allCount = total > mMaxSize ? mMaxSize : total;
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);

            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 如果只有两张图片, 增加上边距
                if (origUserSize == 2) {
                    // This mutates the shared rowPara. With two avatars there is only one row, so
                    // only that row gets the extra 8dp above it.
                    rowPara.topMargin = BrandUtils.dp2px(getContext(), 8);
                }

                rowLayout.setLayoutParams(rowPara);
                // Only the last row can be partial. With allCount 3, full rows get 2 columns and
                // the last gets 3 % 2 = 1.
                int columnCount = allCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : allCount % MAX_PER_ROW_COUNT;// 每行的列数
                columnCount = (rowCursor != (rowCount - 1)) ? MAX_PER_ROW_COUNT : columnCount;
                addView(rowLayout);
                int rowOffset = rowCursor * MAX_PER_ROW_COUNT;
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    RoundImageView imageView = new RoundImageView(getContext());
                    // The second column of a row uses moreRightPara, which has no right margin, so
                    // only the gap between the two avatars gets pxImagePadding.
                    if (columnCursor == 1) {
                        imageView.setLayoutParams(moreRightPara);
                    } else {
                        imageView.setLayoutParams(morePara);
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final String userId = mUserIds.get(position);
                    KetaImageLoader.loadProfileAvatarImage(imageView, Long.parseLong(userId));
                    rowLayout.addView(imageView);
                }
            }
        }
    }

}
