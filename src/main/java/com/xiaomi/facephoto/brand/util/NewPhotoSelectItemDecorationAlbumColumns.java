package com.xiaomi.facephoto.brand.util;

import com.xiaomi.facephoto.brand.ui.KetaFriendNewPhotoSelectActivity;

/**
 * Grid spacing for KetaFriendNewPhotoSelectActivity, whose rows carry their own type: 3 marks a
 * picture, indexed by mIndex.
 */
public class NewPhotoSelectItemDecorationAlbumColumns extends ItemDecorationAlbumColumns {

    public NewPhotoSelectItemDecorationAlbumColumns(int spacingPx, int columns) {
        super(spacingPx, columns);
    }

    @Override
    protected int getColumn(int position) {
        KetaFriendNewPhotoSelectActivity.ImageAdapter.ItemInfo info =
                (KetaFriendNewPhotoSelectActivity.ImageAdapter.ItemInfo) mItemInfoArray[position];
        return info.mType == 3 ? info.mIndex % mColumns : -1;
    }
}
