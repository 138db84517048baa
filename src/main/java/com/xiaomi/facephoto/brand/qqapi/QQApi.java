/*
 * Shares a title, summary, link and optional image to QQ through the Tencent SDK. share checks its
 * arguments and, when no image path is given, falls back to the signed-in account's cached avatar.
 * It copies the image to external storage under a time-stamped key, builds the share Bundle and
 * hands it to shareToQQ. A wrapping listener deletes that external share cache on every outcome
 * before forwarding to the caller's listener.
 */
package com.xiaomi.facephoto.brand.qqapi;

import android.app.Activity;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.io.File;

public class QQApi {
    public static void share(final Activity activity,
                             String title,
                             String desc,
                             String url,
                             String imageFilePath,
                             final IUiListener listener){
        // Only the activity, title, desc and listener are required; url and imageFilePath may be
        // null.
        if (activity == null || title == null || desc == null || listener == null){
            throw new IllegalArgumentException("params cannot be empty!");
        }
        if (imageFilePath == null){
            //无参数头像
            String uri = KetaImageLoader
                    .buildAvatarImageUri(KetaImageLoader.ImageDownloadInfo.CloudImageType.PROFILE_AVATAR,
                            Long.parseLong(BrandUtils.getXiaomiAccount().name));
            // The avatar is used only if it is already in the image loader's disk cache, and
            // nothing is downloaded here, so a cache miss leaves the share without an image.
            File avatarFile = ImageLoader.getInstance().getDiskCache().get(uri);
            if (avatarFile != null) {
                imageFilePath = avatarFile.getAbsolutePath();
            }
        }
        // A copy on external storage is shared rather than the source path; because the key comes
        // from getQQShareImageKey, each copy's name differs by the current millisecond.
        File qqShareImageFile = imageFilePath == null ? null
                : BrandUtils.copyToExternalForShare(imageFilePath,getQQShareImageKey());
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);// 标题
        bundle.putString("targetUrl", url);// 内容地址
        bundle.putString("summary", desc);// 摘要

        // With no image path at all, imageUrl is put into the bundle as null.
        bundle.putString("imageUrl", qqShareImageFile == null ? null : qqShareImageFile.getAbsolutePath());

        bundle.putString("appName", activity.getString(R.string.app_name));// 应用程序名称
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0x00);
        // Each callback clears the copied image before forwarding, so the cache is removed whether
        // the share completes, fails or is cancelled.
        IUiListener internalListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                deleteShareCache();
                listener.onComplete(o);
            }

            @Override
            public void onError(UiError uiError) {
                deleteShareCache();
                listener.onError(uiError);
            }

            @Override
            public void onCancel() {
                deleteShareCache();
                listener.onCancel();
            }

        };
        tencent.shareToQQ(activity, bundle, internalListener);
    }

    private static String getQQShareImageKey(){
        return "qq_share_" + System.currentTimeMillis();
    }

    private static void deleteShareCache(){
        BrandUtils.deleteExternalShareCache();
    }
}
