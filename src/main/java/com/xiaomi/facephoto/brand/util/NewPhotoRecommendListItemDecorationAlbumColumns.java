package com.xiaomi.facephoto.brand.util;

import com.xiaomi.facephoto.brand.ui.FaceShareNewRecommendDetailActivity2;

/**
 * Grid spacing for FaceShareNewRecommendDetailActivity2, whose rows carry their own type: 1 main
 * and 2 today pictures are cells, indexed by mSubIndex.
 */
public class NewPhotoRecommendListItemDecorationAlbumColumns extends ItemDecorationAlbumColumns {

    public NewPhotoRecommendListItemDecorationAlbumColumns(int spacingPx, int columns) {
        super(spacingPx, columns);
    }

    @Override
    protected int getColumn(int position) {
        FaceShareNewRecommendDetailActivity2.ItemInfo info = (FaceShareNewRecommendDetailActivity2.ItemInfo) mItemInfoArray[position];
        return (info.mType == 1 || info.mType == 2) && info.mSubIndex >= 0 ? info.mSubIndex % mColumns : -1;
    }
}
