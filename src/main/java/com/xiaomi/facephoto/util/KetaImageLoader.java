/*
 * Loads cloud thumbnails, avatars and local image files into ImageViews, bitmaps or disk-cache
 * paths through the universal-image-loader singleton. Public entry points build a scheme URI
 * (CIRCLE, OWNED or one of the avatar types) with buildImageUri or buildAvatarImageUri, and build
 * DisplayImageOptions with createOptionBuilder, which can add a rotating pre-processor and a blur
 * or face-crop post-processor. When the loader needs bytes for such a URI, CloudImageDownloader
 * parses it back into an ImageDownloadInfo, getImageLinkByUriFromCloud asks the server for a link,
 * and that link is streamed. The URI string is also the memory and disk cache key, so the clear
 * methods rebuild the same URI to evict an entry. Profile and friend face avatar downloads store
 * the server's image id in default shared preferences under that URI, which clearCacheIfNeed
 * compares later.
 */
package com.xiaomi.facephoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.litesuits.android.async.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.LoadForBitmapListener;
import com.nostra13.universalimageloader.core.listener.LoadForDiskPathListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.util.Blur;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.FacePosition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own; the state it relies on is the ImageLoader singleton's caches, the
 * R.id.tag_img_loading_image_id view tag and shared-preferences entries keyed by avatar URIs.
 */
public class KetaImageLoader {


    /**
     * Maps an EXIF orientation to a clockwise angle in degrees. The mirrored orientations (FLIP_*,
     * TRANSPOSE, TRANSVERSE), NORMAL and UNDEFINED all fall through to 0, so callers apply no
     * rotation for them.
     */
    public static int getRotationAngle(int orientation) {
        int rotateAngle = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateAngle = 270;
                break;
        }

        return rotateAngle;
    }


    /**
     * Defaults to a square target whose side is the screen width. It loads the small thumbnail and
     * then the big one, with no blur and no rounding.
     */
    public static void loadImageInCircle(ImageView imv, long imageId, long circleId, int orientation) {
        UiUtils.Size size = UiUtils.getScreenSize(GalleryAppImpl.sGetAndroidContext());
        loadImageInCircle(imv, imageId, circleId, orientation, size.width, size.width, true);
    }

    public static void loadImageInCircle(ImageView imv, long imageId, long circleId, int orientation, int targetWidth,
                                         int targetHeight, boolean showBigThumbnail) {
        // Passes a border width of 0, so no RoundedBitmapDisplayer is attached.
        loadImageInCircle(imv, imageId, circleId, orientation, targetWidth, targetHeight, showBigThumbnail, 0);

    }

    public static void loadImageInCircle(ImageView imv, long imageId, long circleId, int orientation, int targetWidth,
                                         int targetHeight, boolean showBigThumbnail, int borderWidth) {
        // The 0 fills the blurRadius slot, so this overload never blurs.
        loadImageInCircle(imv, imageId, circleId, orientation, targetWidth, targetHeight, showBigThumbnail, 0, borderWidth, null);
    }

    public static void loadImageInCircle(ImageView imv, long imageId, long circleId, int orientation, int targetWidth,
                                         int targetHeight, boolean showBigThumbnail, int blurRadius, int borderWidth
            , ImageLoadingListener imageLoadingListener) {
        // Circle images carry their circleId in the URI path and are never face-cropped, so the
        // face position is null.
        loadImage(ImageDownloadInfo.CloudImageType.CIRCLE, imv, imageId, circleId, orientation, targetWidth, targetHeight,
                showBigThumbnail, blurRadius, null, borderWidth, imageLoadingListener);
    }

    public static void loadOwnedImage(ImageView imv, long imageId, int orientation, int targetWidth,
                                      int targetHeight, boolean showBigThumbnail) {
        // Defaults to no blur and no face crop.
        loadOwnedImage(imv, imageId, orientation, targetWidth, targetHeight, showBigThumbnail, 0, null);
    }

    public static void loadOwnedImage(ImageView imv, long imageId, int orientation, int targetWidth,
                                      int targetHeight, boolean showBigThumbnail, int blurRadius, ImageLoadingListener imageLoadingListener) {
        loadOwnedImage(imv, imageId, orientation, targetWidth, targetHeight, showBigThumbnail, blurRadius, null, imageLoadingListener);
    }

    public static void loadOwnedImage(ImageView imv, long imageId, int orientation, int targetWidth, int targetHeight,
                                      boolean showBigThumbnail, int blurRadius, FacePosition facePosition, ImageLoadingListener imageLoadingListener) {
        // OWNED URIs ignore circleId, so 0 is passed. A border width of 0 keeps the loader's
        // default displayer.
        loadImage(ImageDownloadInfo.CloudImageType.OWNED, imv, imageId, 0, orientation, targetWidth, targetHeight,
                showBigThumbnail, blurRadius, facePosition, 0, imageLoadingListener);
    }

    /**
     * Shows the big thumbnail directly when it is cached. Otherwise it shows the small one, and
     * with showBigThumbnail it chains the big load from the small load's completion. Both passes
     * use the same target size and post-processing, so a blurred or cropped result looks the same
     * at either resolution.
     */
    private static void loadImage(ImageDownloadInfo.CloudImageType cloudImageType, ImageView imv, long imageId, long circleId, int orientation,
                                  int targetWidth, int targetHeight, boolean showBigThumbnail,
                                  int blurRadius, FacePosition facePosition, int borderWidth, ImageLoadingListener imageLoadingListener) {
        // The requested size becomes query parameters, so the two URIs are distinct cache keys and
        // ask the server for different thumbnail sizes. For example, OWNED image 42 gives
        // OWNED:/42?width=1080&height=1080 and OWNED:/42?width=240&height=240.
        String bigImgUri = buildImageUri(cloudImageType, imageId, circleId, 1080, 1080);
        String smallImgUri = buildImageUri(cloudImageType, imageId, circleId, 240, 240);
        ImageLoader imgLoader = ImageLoader.getInstance();

        // Counts the big image as cached if memory holds it under the key the loader builds from
        // this URI and target size, or if the disk cache holds the URI at any size. In either case
        // the 240 pass is skipped.
        boolean isBigImgInCache = imgLoader.getMemoryCache().get(MemoryCacheUtils.generateKey(bigImgUri, new ImageSize(targetWidth, targetHeight))) != null
                    || DiskCacheUtils.findInCache(bigImgUri, imgLoader.getDiskCache()) != null;

        DisplayImageOptions.Builder optionsBuilder = createOptionBuilder(targetWidth, targetHeight, orientation, blurRadius,
                facePosition);
        // The view tag holds the last image id requested for this view when a blur or face crop
        // applies. Reloading that same id suppresses the loading placeholder, so the view keeps
        // its current content. Any other id shows the placeholder. The null check is needed
        // because the tag is unboxed for the comparison.
        if (optionsBuilder.build().shouldPostProcess()) {
            Long loadingId = (Long) imv.getTag(R.id.tag_img_loading_image_id);
            if (loadingId != null && loadingId == imageId) {
                optionsBuilder.showImageOnLoading(null);
            }
            imv.setTag(R.id.tag_img_loading_image_id, imageId);
        }
        // The value is passed to RoundedBitmapDisplayer as its corner radius in pixels.
        if (borderWidth > 0) {
            optionsBuilder.displayer(new RoundedBitmapDisplayer(borderWidth));
        }
        DisplayImageOptions options = optionsBuilder.build();
        // The cached big image is decoded straight into the view, and the caller's listener
        // receives its events.
        if (isBigImgInCache) {
            imgLoader.displayImage(bigImgUri, new ImageViewAware(imv), options, targetSize(targetWidth, targetHeight), imageLoadingListener, null);
        } else {
            // Without showBigThumbnail, the caller's listener receives the small load's events,
            // and the big URI is not requested by this call.
            ImageLoadingListener smallImgLoadingListener = imageLoadingListener;
            if (showBigThumbnail) {
                // With showBigThumbnail, the caller sees only the big load's callbacks plus a
                // failure or cancellation of the small load. Its started event is not forwarded.
                smallImgLoadingListener = new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Options are rebuilt with no loading, empty-URI or failure drawables. The
                        // small thumbnail therefore stays visible until the big one replaces it,
                        // and a failed big load leaves it in place.
                        DisplayImageOptions options = createOptionBuilder(targetWidth, targetHeight,
                                orientation, blurRadius, facePosition)
                                .showImageOnLoading(null) // will not show loading thumb
                                .showImageForEmptyUri(null)
                                .showImageOnFail(null)
                                .build();

                        // load big img
                        imgLoader.displayImage(bigImgUri, new ImageViewAware(imv), options, targetSize(targetWidth, targetHeight), imageLoadingListener, null);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingFailed(imageUri, view, failReason);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingCancelled(imageUri, view);
                        }
                    }
                };
            }

            // load small img
            imgLoader.displayImage(smallImgUri, new ImageViewAware(imv), options, targetSize(targetWidth, targetHeight), smallImgLoadingListener, null);
        }
    }


    /**
     * Uses the default avatar size and shows the avatar placeholder while loading.
     */
    public static void loadProfileAvatarImage(ImageView imv, long userId) {
        loadProfileAvatarImage(imv, userId, 0, true);
    }

    public static void loadProfileAvatarImage(ImageView imv, long userId, int blurRadius, boolean isShowImageOnLoading) {
        // The square side comes from the profile_avatar_url_size dimension in pixels.
        int avatarImgTargetSize = getAvatarDefaultTargetSize();
        loadProfileAvatarImage(imv, userId, 0, avatarImgTargetSize, avatarImgTargetSize, blurRadius,
                null, isShowImageOnLoading);
    }

    public static void loadProfileAvatarImage(ImageView imv, long userId, int orientation, int targetWidth,
                                              int targetHeight, int blurRadius, ImageLoadingListener imageLoadingListener, boolean isShowImageOnLoading) {
        loadAvatar(ImageDownloadInfo.CloudImageType.PROFILE_AVATAR, imv, userId, orientation,
                targetWidth, targetHeight, blurRadius, imageLoadingListener, isShowImageOnLoading);
    }

    /**
     * Delivers the profile avatar as a bitmap without a view. The bitmap is not kept in the memory
     * cache, but the download still goes to the disk cache.
     */
    public static void loadProfileAvatarForBitmap(long userId, LoadForBitmapListener loadForBitmapListener) {
        int avatarImgTargetSize = getAvatarDefaultTargetSize();
        String imgUri = buildAvatarImageUri(ImageDownloadInfo.CloudImageType.PROFILE_AVATAR, userId);
        DisplayImageOptions options = createOptionBuilder(avatarImgTargetSize, avatarImgTargetSize,
                0, 0, null).cacheInMemory(false).build();
        loadForBitmap(imgUri, targetSize(avatarImgTargetSize, avatarImgTargetSize), options, loadForBitmapListener);
    }

    /**
     * The scan-face avatar belongs to the current user, so no id is passed.
     */
    public static void loadSelfDetectFaceAvatarImage(ImageView imv) {
        int avatarImgTargetSize = getAvatarDefaultTargetSize();
        loadSelfDetectFaceAvatarImage(imv, 0, avatarImgTargetSize, avatarImgTargetSize,
                0, null, true);
    }

    public static void loadSelfDetectFaceAvatarImage(ImageView imv, int orientation, int targetWidth,
                                                     int targetHeight, int blurRadius, ImageLoadingListener imageLoadingListener, boolean isShowImageOnLoading) {
        // Passes id 0, so createAvatarTypeUri adds no path segment and the URI is the scheme
        // alone. That is the same key clearSelfDetectFaceCache removes.
        loadAvatar(ImageDownloadInfo.CloudImageType.SCAN_FACE_AVATAR, imv, 0, orientation,
                targetWidth, targetHeight, blurRadius, imageLoadingListener, isShowImageOnLoading);
    }


    /**
     * Uses the default avatar size, no rotation or blur, and the avatar placeholder.
     */
    public static void loadFriendDetectFaceAvatarImage(ImageView imv, long friendId) {
        int avatarImgTargetSize = getAvatarDefaultTargetSize();
        loadFriendDetectFaceAvatarImage(imv, friendId, 0, avatarImgTargetSize, avatarImgTargetSize,
                0, null, true);
    }


    public static void loadFriendDetectFaceAvatarImage(ImageView imv, long friendId, int orientation, int targetWidth,
                                                       int targetHeight, int blurRadius, ImageLoadingListener imageLoadingListener, boolean isShowImageOnLoading) {
        // The friend id becomes the URI's only path segment. It is later sent to the
        // friend/<id>/matchface request.
        loadAvatar(ImageDownloadInfo.CloudImageType.FRIEND_SCAN_FACE_AVATAR, imv, friendId, orientation,
                targetWidth, targetHeight, blurRadius, imageLoadingListener, isShowImageOnLoading);
    }

    /**
     * Uses the default avatar size, no rotation or blur, and the avatar placeholder.
     */
    public static void loadAskeeAvatarImage(ImageView imv, long askeeFakeId) {
        int avatarImgTargetSize = getAvatarDefaultTargetSize();
        loadAskeeAvatarImage(imv, askeeFakeId, 0, avatarImgTargetSize, avatarImgTargetSize,
                0, null, true);
    }

    public static void loadAskeeAvatarImage(ImageView imv, long askeeFakeId, int orientation, int targetWidth,
                                            int targetHeight, int blurRadius, ImageLoadingListener imageLoadingListener, boolean isShowImageOnLoading) {
        // The fake id is carried in the URI path and is sent as the targetId parameter when the
        // link is requested.
        loadAvatar(ImageDownloadInfo.CloudImageType.ASKEE_AVATAR, imv, askeeFakeId, orientation,
                targetWidth, targetHeight, blurRadius, imageLoadingListener, isShowImageOnLoading);
    }

    /**
     * Reads the dimension from the application context, so it works for callers without a Context
     * of their own.
     */
    private static int getAvatarDefaultTargetSize() {
        return GalleryAppImpl.sGetAndroidContext().getResources().getDimensionPixelSize(R.dimen.profile_avatar_url_size);
    }

    /**
     * Does a single pass with no small/big pair: each avatar type has one URI per user. It shares
     * the loading-id tag with loadImage, but here the tag holds a user id.
     */
    private static void loadAvatar(ImageDownloadInfo.CloudImageType cloudImageType, ImageView imv, long userId, int orientation, int targetWidth,
                                   int targetHeight, int blurRadius, ImageLoadingListener imageLoadingListener, boolean isShowImageOnLoading) {
        String imgUri = buildAvatarImageUri(cloudImageType, userId);
        ImageLoader imgLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder optionsBuilder = createOptionBuilder(targetWidth, targetHeight, orientation,
                blurRadius, null);
        if (isShowImageOnLoading) {
            // Replaces the text placeholder set by createOptionBuilder with the animated avatar
            // drawable resource.
            optionsBuilder.showImageOnLoading(getAvatarDefaultImgRes());
        } else {
            optionsBuilder.showImageOnLoading(null);
        }
        // Same rule as in loadImage: with a blur, reloading the same id keeps the view's current
        // content instead of showing the placeholder.
        if (optionsBuilder.build().shouldPostProcess()) {
            Long loadingId = (Long) imv.getTag(R.id.tag_img_loading_image_id);
            if (loadingId != null && loadingId == userId) {
                optionsBuilder.showImageOnLoading(null);
            }
            imv.setTag(R.id.tag_img_loading_image_id, userId);
        }
        DisplayImageOptions options = optionsBuilder.build();

        imgLoader.displayImage(imgUri, new ImageViewAware(imv), options, targetSize(targetWidth, targetHeight), imageLoadingListener, null);
    }

    /**
     * Is the resource id used as the avatar loading placeholder in loadAvatar.
     */
    public static int getAvatarDefaultImgRes() {
        return R.drawable.profile_person_anim;
    }


    /**
     * Resolves the cached file path of an owned thumbnail, downloading it first if needed.
     * isBigThumbnail picks the 1080 or the 240 variant.
     */
    public static void loadOwnedImageForDiskPath(long imageId, boolean isBigThumbnail, LoadForDiskPathListener loadForDiskPathListener) {
        loadImageForDiskPath(ImageDownloadInfo.CloudImageType.OWNED, imageId, 0, isBigThumbnail, loadForDiskPathListener);

    }

    /**
     * Same as loadOwnedImageForDiskPath, but the circle id goes into the URI path.
     */
    public static void loadImageInCircleForDiskPath(long imageId, long circleId, boolean isBigThumbnail, LoadForDiskPathListener loadForDiskPathListener) {
        loadImageForDiskPath(ImageDownloadInfo.CloudImageType.CIRCLE, imageId, circleId, isBigThumbnail, loadForDiskPathListener);
    }

    /**
     * Requests exactly one of the two sizes, with no fallback to the other.
     */
    private static void loadImageForDiskPath(ImageDownloadInfo.CloudImageType cloudImageType, long imageId, long circleId, boolean isBigThumbnail,
                                             LoadForDiskPathListener loadForDiskPathListener) {
        String bigImgUri = buildImageUri(cloudImageType, imageId, circleId, 1080, 1080);
        String smallImgUri = buildImageUri(cloudImageType, imageId, circleId, 240, 240);
        String targetURI = isBigThumbnail ? bigImgUri : smallImgUri;

        // Options without rotation or processors keep disk caching on. loadForDiskPath depends on
        // that, because it reads the path back from the disk cache.
        DisplayImageOptions options = createOptionBuilder().build();
        loadForDiskPath(targetURI, options, loadForDiskPathListener);
    }


    /**
     * Unlike loadProfileAvatarForBitmap, this leaves memory caching on, so the decoded bitmap also
     * stays in the memory cache.
     */
    public static void loadFriendDetectFaceBitmap(long userId, int targetWidth, int targetHeight,
                                                  LoadForBitmapListener loadForBitmapListener) {
        String imgUri = buildAvatarImageUri(ImageDownloadInfo.CloudImageType.FRIEND_SCAN_FACE_AVATAR, userId);

        DisplayImageOptions.Builder optionsBuilder = createOptionBuilder(targetWidth, targetHeight,
                0, 0, null);
        DisplayImageOptions options = optionsBuilder.build();
        loadForBitmap(imgUri, targetSize(targetWidth, targetHeight), options, loadForBitmapListener);
    }


    /**
     * Only CIRCLE and OWNED produce a URI in buildImageUri. Any other type yields a null URI here.
     */
    public static void loadImageForBitmap(ImageDownloadInfo.CloudImageType cloudImageType, long imageId, long circleId,
                                          int orientation, int targetWidth, int targetHeight, boolean isBigThumbnail,
                                          int blurRadius, FacePosition facePosition, LoadForBitmapListener loadForBitmapListener) {
        String bigImgUri = buildImageUri(cloudImageType, imageId, circleId, 1080, 1080);
        String smallImgUri = buildImageUri(cloudImageType, imageId, circleId, 240, 240);
        String targetURI = isBigThumbnail ? bigImgUri : smallImgUri;

        // cacheInMemory(false) keeps bitmaps handed to a listener out of the memory cache. Disk
        // caching stays on.
        DisplayImageOptions options = createOptionBuilder(targetWidth, targetHeight,
                orientation, blurRadius, facePosition)
                .cacheInMemory(false)
                .build();
        loadForBitmap(targetURI, targetSize(targetWidth, targetHeight), options, loadForBitmapListener);
    }


    /**
     * Uses a 120x120 target. A missing file leaves the view unchanged, and the caller decides
     * whether the placeholder shows.
     */
    public static void loadSmallLocalFile(ImageView imageView, String fileUri, boolean isShowImageOnLoading, ImageLoadingListener imageLoadingListener) {
        loadLocalFile(imageView, fileUri, 0, 0, imageLoadingListener, null, isShowImageOnLoading,
                false, LocalFileSize.SMALL);
    }

    public static void loadLocalFile(ImageView imageView, String fileUri) {
        loadLocalFile(imageView, fileUri, null);
    }

    public static void loadLocalFile(ImageView imageView, String fileUri, ImageLoadingListener imageLoadingListener) {
        loadLocalFile(imageView, fileUri, imageLoadingListener, null);
    }


    public static void loadLocalFile(ImageView imageView, String fileUri, ImageLoadingListener imageLoadingListener,
                                     FacePosition facePosition) {
        // Uses a 360x360 target with the placeholder shown. A missing file clears the view before
        // the listener is told.
        loadLocalFile(imageView, fileUri, 0, 0, imageLoadingListener, facePosition, true,
                true, LocalFileSize.NORMAL);
    }


    public static void loadOriginLocalFile(final ImageView imageView, final String fileUri, final int orientation, final ImageLoadingListener imageLoadingListener, final boolean isShowImageOnLoading) {
        // Decodes at 360 first, then reloads the file up to 4096x4096 without disk caching. The
        // rotation comes from the given orientation, or from EXIF when it is 0.
        loadLocalFile(imageView, fileUri, orientation, 0, imageLoadingListener, null, isShowImageOnLoading,
                false, LocalFileSize.ORIGIN);
    }

    private static void loadLocalFile(final ImageView imageView, String fileUri, final int orientation, final int blurRadius,
                                      final ImageLoadingListener imageLoadingListener, final FacePosition facePosition, final boolean isShowImageOnLoading,
                                      final boolean isClearImageOnLoadingFail, final LocalFileSize localFileSize) {
        String localFileUri = null;
        if (!TextUtils.isEmpty(fileUri)) {
            File file = new File(fileUri);
            if (file.exists()) {
                localFileUri = Uri.fromFile(file).toString();
            }
        }
        // A missing file never reaches the loader. The listener therefore gets onLoadingFailed
        // with an empty URI and IO_ERROR, and no onLoadingStarted.
        if (TextUtils.isEmpty(localFileUri)) {
            if (isClearImageOnLoadingFail) {
                imageView.setImageDrawable(null);
            }

            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingFailed("", imageView,
                        new FailReason(FailReason.FailType.IO_ERROR, null));
            }
        } else {
            final ImageLoader imageLoader = ImageLoader.getInstance();
            final ImageViewAware imageViewAware = new ImageViewAware(imageView);
            // SMALL gets 120 pixels a side. NORMAL and ORIGIN both get 360, which is also ORIGIN's
            // first pass.
            int targetWidth = LocalFileSize.SMALL.equals(localFileSize) ? 120 : 360;
            int targetHeight = LocalFileSize.SMALL.equals(localFileSize) ? 120 : 360;
            final DisplayImageOptions.Builder displayOptionsBuilder = createOptionBuilder(targetWidth, targetHeight, orientation,
                    blurRadius, facePosition);
            // Overrides the EXACTLY scale type from createOptionBuilder. The decoder only
            // subsamples by powers of two and skips the final exact rescale, so the bitmap can
            // stay larger than the target.
            displayOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
            // With no explicit orientation, the loader reads it from the file's EXIF data. A
            // non-zero orientation already added a PreProcessor, and EXIF is not read as well, so
            // rotation is never applied twice.
            if (orientation == 0) {
                displayOptionsBuilder.considerExifParams(true);
            }
            // Removes the text placeholder that createOptionBuilder always sets.
            if (!isShowImageOnLoading) {
                displayOptionsBuilder.showImageOnLoading(null);
            }
            ImageLoadingListener firstPassListener = imageLoadingListener;
            // For ORIGIN, the caller does not see the first pass's start, completion or
            // cancellation. It sees a first-pass failure and every event of the second pass.
            if (LocalFileSize.ORIGIN.equals(localFileSize)) {
                firstPassListener = new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        Uri uri = Uri.parse(imageUri);
                        Uri.Builder ub = new Uri.Builder()
                                .scheme(uri.getScheme())
                                .authority("origin")
                                .path(uri.getPath());
                        // Mutates the shared builder. Turning off disk caching keeps the full-size
                        // file from being copied into the disk cache. Turning off the placeholder
                        // keeps the 360 bitmap on screen until the full one is ready.
                        displayOptionsBuilder.cacheOnDisk(false).showImageOnLoading(null);
                        // 4096x4096 is the upper bound for the full-size decode. The subsampling
                        // rule still applies.
                        imageLoader.displayImage(ub.build().toString(), imageViewAware, displayOptionsBuilder.build(),
                                new ImageSize(4096, 4096), imageLoadingListener, null);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageLoadingListener != null) {
                            imageLoadingListener.onLoadingFailed(imageUri, view, failReason);
                        }
                    }
                };
            }

            // Runs the first pass. For SMALL and NORMAL it is the only pass, and the caller's
            // listener gets its events directly.
            imageLoader.displayImage(localFileUri, imageViewAware, displayOptionsBuilder.build(),
                    targetSize(targetWidth, targetHeight), firstPassListener, null);
        }
    }
    /**
     * Shows the image at uri turned by its EXIF orientation (null or 0: as decoded), with the given
     * options (null: defaults) and listener (may be null).
     */
    public static void displayImage(String uri, ImageView imageView, Integer orientation,
                                    DisplayImageOptions options, ImageLoadingListener listener) {
        // A fresh builder is used, so the caller's options object is never modified.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (options != null) {
            builder.cloneFrom(options);
        }
        if (orientation != null && orientation != 0) {
            // This replaces any pre-processor copied from the given options. ORIENTATION_NORMAL,
            // UNDEFINED and mirrored values give no rotation.
            builder.preProcessor(new PreProcessor(orientation));
        }
        // This overload takes no size, so the loader derives the decode size from the view.
        ImageLoader.getInstance().displayImage(uri, imageView, builder.build(), listener);
    }

    /**
     * The decode size for one load (universal-image-loader takes it per call, not in the options);
     * null, the size of the view, unless both sides are given.
     */
    private static ImageSize targetSize(int width, int height) {
        // For example, (360, 360) gives a 360x360 size, while (-1, -1) or (0, 360) give null.
        return width > 0 && height > 0 ? new ImageSize(width, height) : null;
    }

    /**
     * Loads the bitmap of uri without a view and hands it to the listener; a cancelled load counts
     * as failed.
     */
    private static void loadForBitmap(String uri, ImageSize targetSize, DisplayImageOptions options,
                                      final LoadForBitmapListener listener) {
        // The listener must be non-null, because every callback calls it without a check. The view
        // argument is dropped, since there is no view.
        ImageLoader.getInstance().loadImage(uri, targetSize, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation is reported as a failure of type UNKNOWN, so callers need to handle
                // only three outcomes.
                listener.onLoadingFailed(imageUri, new FailReason(FailReason.FailType.UNKNOWN, null));
            }
        });
    }

    /**
     * Loads uri into the disk cache and hands the path of the cached file to the listener.
     */
    private static void loadForDiskPath(String uri, DisplayImageOptions options, final LoadForDiskPathListener listener) {
        // A null target size leaves the decode size to the loader's configuration. The decoded
        // bitmap is discarded, and only the cached file is reported.
        loadForBitmap(uri, null, options, new LoadForBitmapListener() {
            @Override
            public void onLoadingStarted(String imageUri) {
                listener.onLoadingStarted(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, FailReason failReason) {
                listener.onLoadingFailed(imageUri, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                // The path is read from the disk cache after the load completes. If the entry is
                // absent, for example because the options disable disk caching, the result is an
                // IO_ERROR failure.
                File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                if (file == null) {
                    listener.onLoadingFailed(imageUri, new FailReason(FailReason.FailType.IO_ERROR, null));
                } else {
                    listener.onLoadingComplete(imageUri, file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * The loader's downloader: the app's own URIs (CIRCLE:/…, OWNED:/…, the avatar schemes) are
     * resolved to a link by the server and that link is fetched; file://origin/<path> is the
     * plain file.
     */
    public static class CloudImageDownloader extends BaseImageDownloader {
        public CloudImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
            Uri uri = Uri.parse(imageUri);
            if ("origin".equals(uri.getAuthority())) {
                imageUri = Scheme.FILE.wrap(uri.getPath());
            }
            return super.getStreamFromFile(imageUri, extra);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            // The loader calls this for schemes it does not handle itself, such as CIRCLE. The
            // server request runs synchronously on the loader's worker thread before the image
            // itself is fetched.
            String link = getImageLinkByUriFromCloud(imageUri);
            // An empty or null link becomes an IOException, which the loader reports as a failed
            // load.
            if (TextUtils.isEmpty(link)) {
                throw new IOException("no link for " + imageUri);
            }
            // Dispatches on the link's own scheme, so an http link goes through the base class's
            // network download.
            return getStream(link, extra);
        }
    }

    /**
     * Runs after decoding. It blurs first and then crops to the face, so the crop is taken from
     * the blurred bitmap. Either step is skipped when its field is unset.
     */
    private static class PostProcess implements BitmapProcessor {

        /**
         * The blur radius; 0 or less means no blur.
         */
        private int mBlurRadius;
        /**
         * The face rectangle, already mapped into the rotated frame by createOptionBuilder; null
         * means no crop.
         */
        private FacePosition mFacePosition;

        private PostProcess(int blurRadius, FacePosition fp) {
            mBlurRadius = blurRadius;
            mFacePosition = fp;
        }

        @Override
        public Bitmap process(Bitmap src) {
            Bitmap result = src;
            if (mBlurRadius > 0) {
                // The last argument is false; the returned bitmap replaces the source for the next
                // step.
                result = Blur.doBlur(result, mBlurRadius, false);
            }
            if (mFacePosition != null) {
                result = UiUtils.clipFaceBitmap(mFacePosition, result);
            }
            return result;
        }
    }
    /**
     * Rotates each decoded bitmap by the EXIF-derived angle. The loader applies pre-processors
     * before memory caching, so cached bitmaps are already rotated.
     */
    private static class PreProcessor implements BitmapProcessor {

        private int mOrientation;

        private PreProcessor(int orientation) {
            mOrientation = orientation;
        }

        @Override
        public Bitmap process(Bitmap src) {
            // Orientations that give 0 return the source bitmap unchanged.
            int rotateAngle = getRotationAngle(mOrientation);
            if (rotateAngle != 0) {
                Matrix m = new Matrix();
                m.postRotate(rotateAngle);
                // Filtering is enabled for the rotation. A 90 or 270 rotation swaps width and
                // height, for example 1080x720 becomes 720x1080.
                src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            }
            return src;
        }
    }


    /**
     * Holds the fields parsed from a scheme URI. requestThumbnails turns them into a server
     * request.
     */
    public static class ImageDownloadInfo {
        public enum CloudImageType {
            CIRCLE,
            OWNED,
            PROFILE_AVATAR,
            SCAN_FACE_AVATAR,
            FRIEND_SCAN_FACE_AVATAR,
            ASKEE_AVATAR
        }

        /**
         * Has no getter; the enclosing class reads it directly when choosing the request and
         * parsing the response.
         */
        private CloudImageType type;
        /**
         * Non-zero only for CIRCLE.
         */
        private long circleId;
        /**
         * Zero for avatar types.
         */
        private long imageId;
        /**
         * Zero for CIRCLE and OWNED, and for the current user's scan-face avatar.
         */
        private long avatarUserId;
        /**
         * Thumbnail width from the URI query; zero for avatar types.
         */
        private int width;
        /**
         * Thumbnail height from the URI query; zero for avatar types.
         */
        private int height;


        /**
         * Creates a CIRCLE or OWNED info; the avatar user id is set to 0.
         */
        public ImageDownloadInfo(CloudImageType type, long circleId, long imageId, int width, int height) {
            this(type, circleId, imageId, 0, width, height);
        }


        public ImageDownloadInfo(CloudImageType type, long circleId, long imageId, long avatarUserId, int width, int height) {
            // A null type is rejected because every later switch depends on it.
            if (type == null) {
                throw new IllegalArgumentException("CloudImageType should not be null");
            }

            this.type = type;
            this.circleId = circleId;
            this.imageId = imageId;
            this.avatarUserId = avatarUserId;
            this.width = width;
            this.height = height;
        }

        public long getImageId() {
            return imageId;
        }

        public long getCircleId() {
            return circleId;
        }

        public long getAvatarUserId() {
            return avatarUserId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * The scheme must match an enum name exactly, including case. A scheme that names no
         * CloudImageType makes valueOf throw IllegalArgumentException out of this method. A URI
         * without a scheme returns null.
         */
        public static ImageDownloadInfo createFromUri(Uri uri) {
            ImageDownloadInfo info = null;

            String scheme = uri.getScheme();
            if (scheme != null) {
                CloudImageType type = CloudImageType.valueOf(scheme);
                if (type != null) {

                    switch (type) {
                        case CIRCLE:
                            info = createCircleType(uri);
                            break;
                        case OWNED:
                            info = createOwnedType(uri);
                            break;
                        case PROFILE_AVATAR:
                        case SCAN_FACE_AVATAR:
                        case FRIEND_SCAN_FACE_AVATAR:
                        case ASKEE_AVATAR:
                            info = createAvatarType(uri);
                            break;
                    }
                }
            }

            return info;
        }

        /**
         * Expects CIRCLE:/<circleId>/<imageId>?width=..&height... For example,
         * CIRCLE:/7/42?width=240&height=240 gives circle 7, image 42 and 240x240. A missing
         * segment, a missing parameter or a non-number is logged and yields null.
         */
        private static ImageDownloadInfo createCircleType(Uri uri) {
            ImageDownloadInfo info = null;
            try {
                List<String> paths = uri.getPathSegments();
                long circleId = Long.parseLong(paths.get(0));
                long imageId = Long.parseLong(paths.get(1));
                int width = Integer.parseInt(uri.getQueryParameter("width"));
                int height = Integer.parseInt(uri.getQueryParameter("height"));

                info = new ImageDownloadInfo(CloudImageType.CIRCLE, circleId, imageId, width, height);

            } catch (Exception e) {
                Log.e("ImageDownloadInfo", "Exception", e);
            }

            return info;
        }


        /**
         * Expects OWNED:/<imageId>?width=..&height..; any parse failure is logged and yields null.
         */
        private static ImageDownloadInfo createOwnedType(Uri uri) {
            ImageDownloadInfo info = null;
            try {
                long imageId = Long.parseLong(uri.getPathSegments().get(0));
                int width = Integer.parseInt(uri.getQueryParameter("width"));
                int height = Integer.parseInt(uri.getQueryParameter("height"));

                info = new ImageDownloadInfo(CloudImageType.OWNED, 0, imageId, width, height);

            } catch (Exception e) {
                Log.e("ImageDownloadInfo", "Exception", e);
            }

            return info;
        }


        /**
         * The path segment is optional; without it the user id stays 0, as for the scan-face
         * avatar. Width and height are 0 because avatar requests carry no size.
         */
        private static ImageDownloadInfo createAvatarType(Uri uri) {
            ImageDownloadInfo info = null;
            try {
                long avatarUserId = 0;
                List<String> paths = uri.getPathSegments();
                if (paths.size() > 0) {
                    avatarUserId = Long.parseLong(paths.get(0));
                }
                // Reading the type from the scheme keeps the four avatar types apart with one
                // parser.
                info = new ImageDownloadInfo(CloudImageType.valueOf(uri.getScheme()), 0, 0, avatarUserId, 0, 0);
            } catch (Exception e) {
                Log.e("ImageDownloadInfo", "Exception", e);
            }

            return info;
        }

        /**
         * Produces the form createCircleType parses, for example
         * CIRCLE:/7/42?width=1080&height=1080.
         */
        private static Uri createCircleTypeUri(long circleId, long imageId, int width, int height) {
            return new Uri.Builder()
                    .scheme(CloudImageType.CIRCLE.toString())
                    .appendPath(String.valueOf(circleId))
                    .appendPath(String.valueOf(imageId))
                    .appendQueryParameter("width", String.valueOf(width))
                    .appendQueryParameter("height", String.valueOf(height))
                    .build();
        }

        /**
         * Produces the form createOwnedType parses, for example OWNED:/42?width=240&height=240.
         */
        private static Uri createOwnedTypeUri(long imageId, int width, int height) {
            return new Uri.Builder()
                    .scheme(CloudImageType.OWNED.toString())
                    .appendPath(String.valueOf(imageId))
                    .appendQueryParameter("width", String.valueOf(width))
                    .appendQueryParameter("height", String.valueOf(height))
                    .build();
        }

        /**
         * Builds a scheme-only URI for ids of 0 or less; any positive id becomes the only path
         * segment.
         */
        private static Uri createAvatarTypeUri(CloudImageType cloudImageType, long avatarUerId) {
            String schema = cloudImageType.toString();
            Uri.Builder builder = new Uri.Builder().scheme(schema);
            if (avatarUerId > 0) {
                builder.appendPath(String.valueOf(avatarUerId));
            }
            return builder.build();
        }

    }


    /**
     * Picks the decode size and the pass count in loadLocalFile. SMALL is 120, NORMAL 360, and
     * ORIGIN is 360 followed by full size.
     */
    private enum LocalFileSize {
        SMALL, NORMAL, ORIGIN
    }

    /**
     * The circle id is used only for CIRCLE. Avatar types match no case and return null.
     */
    public static String buildImageUri(ImageDownloadInfo.CloudImageType cloudImageType, long imageId, long circleId, int width, int height) {
        Uri uri = null;
        switch (cloudImageType) {
            case CIRCLE:
                uri = ImageDownloadInfo.createCircleTypeUri(circleId, imageId, width, height);
                break;
            case OWNED:
                uri = ImageDownloadInfo.createOwnedTypeUri(imageId, width, height);
                break;
        }

        return uri == null ? null : uri.toString();
    }

    /**
     * CIRCLE and OWNED match no case and return null.
     */
    public static String buildAvatarImageUri(ImageDownloadInfo.CloudImageType cloudImageType, long userId) {
        Uri uri = null;
        switch (cloudImageType) {
            case PROFILE_AVATAR:
            case SCAN_FACE_AVATAR:
            case FRIEND_SCAN_FACE_AVATAR:
            case ASKEE_AVATAR:
                uri = ImageDownloadInfo.createAvatarTypeUri(cloudImageType, userId);
                break;
        }
        return uri == null ? null : uri.toString();
    }

    /**
     * Builds a new rectangular text drawable showing the app's short name on every call.
     * createOptionBuilder uses it as the default loading image.
     */
    public static Drawable getDefaultLoadingDrawable() {
        return TextDrawable.builder()
                .beginConfig()
                .textColor(0xFF929292)
                .endConfig()
                .buildRect(GalleryAppImpl.sGetAndroidContext().getString(R.string.mini_app_name), 0xFFCCCCCC);
    }

    /**
     * Uses no rotation, blur or face crop, with caching on.
     */
    public static DisplayImageOptions.Builder createOptionBuilder() {
        return createOptionBuilder(0);
    }

    /**
     * Sets only the orientation, with no blur and no face crop.
     */
    public static DisplayImageOptions.Builder createOptionBuilder(int orientation) {
        return createOptionBuilder(-1, -1, orientation, 0);
    }

    public static DisplayImageOptions.Builder createOptionBuilder(int targetWidth, int targetHeight, int orientation, int blurRadius) {
        return createOptionBuilder(targetWidth, targetHeight, orientation, blurRadius, null);
    }

    /**
     * Sets the defaults for every load in this class: memory and disk caching, EXACTLY scaling and
     * the text placeholder. The decode size itself is passed separately through targetSize on each
     * display call.
     */
    public static DisplayImageOptions.Builder createOptionBuilder(int targetWidth, int targetHeight, int orientation,
                                                                   int blurRadius, FacePosition fp) {
        // RGB_565 stores two bytes per pixel and no alpha. A 1080x1080 bitmap then takes about 2.3
        // MB instead of about 4.7 MB with ARGB_8888.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(getDefaultLoadingDrawable());

        // Any non-zero orientation attaches the rotating PreProcessor. The face rectangle, given
        // in the unrotated image, is mapped into the rotated frame so that the later crop lands on
        // the face.
        if (orientation != 0) {
            b.preProcessor(new PreProcessor(orientation));
            if (fp != null) {
                fp = calRotateFace(fp, orientation);
            }
        }

        // A post-processor is attached only when there is something to do. This is what makes
        // shouldPostProcess() true in loadImage and loadAvatar.
        if (blurRadius > 0 || fp != null) {
            b.postProcessor(new PostProcess(blurRadius, fp));
        }

        // Returns the builder rather than built options, so callers can adjust placeholders, scale
        // type or caching before building.
        return b;
    }

    /**
     * Treats coordinates as fractions of the image sides, since it mirrors them against 1.0. For
     * 90 degrees, (x 0.1, y 0.2, w 0.3, h 0.4) becomes (0.4, 0.1, 0.4, 0.3). For 180 degrees it
     * becomes (0.6, 0.4, 0.3, 0.4). A new object is returned and the origin is left unchanged.
     */
    public static FacePosition calRotateFace(FacePosition origin, int orientation) {
        double x = 0;
        double y = 0;
        double w = 0;
        double h = 0;
        switch (getRotationAngle(orientation)) {
            case 180:
                x = 1.0 - origin.getX() - origin.getWidth();
                y = 1.0 - origin.getY() - origin.getHeight();
                w = origin.getWidth();
                h = origin.getHeight();
                break;
            case 90:
                x = 1.0 - origin.getY() - origin.getHeight();
                y = origin.getX();
                w = origin.getHeight();
                h = origin.getWidth();
                break;
            case 270:
                x = origin.getY();
                y = 1.0 - origin.getX() - origin.getWidth();
                w = origin.getHeight();
                h = origin.getWidth();
                break;
            default:
                x = origin.getX();
                y = origin.getY();
                w = origin.getWidth();
                h = origin.getHeight();
                break;
        }

        return new FacePosition(x, y, w, h);
    }

    /**
     * Makes a blocking request and returns null when the URI does not parse, the request yields no
     * result or data, or the expected fields are absent. For PROFILE_AVATAR and
     * FRIEND_SCAN_FACE_AVATAR it also records the server's image id under the URI.
     * clearCacheIfNeed compares against that stored value.
     */
    public static String getImageLinkByUriFromCloud(String uri) throws IOException {
        String imageLink = null;

        ImageDownloadInfo downloadInfo = ImageDownloadInfo.createFromUri(Uri.parse(uri));
        Context context = GalleryAppImpl.sGetAndroidContext();
        if (downloadInfo != null) {
            RequestResult result = requestThumbnails(context, downloadInfo);
            if (result != null) {
                JSONObject data = result.getData();
                if (data != null) {
                    switch (downloadInfo.type) {
                        case CIRCLE:
                            // Visits every key of content. The link kept is the data of the last
                            // key the iterator returns.
                            JSONObject contentObj = data.optJSONObject("content");
                            Iterator<String> iterator = contentObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                imageLink = contentObj.optJSONObject(key).optString("data");
                            }
                            break;
                        case OWNED:
                            try {
                                // The content object is keyed by the image id as a string; a
                                // missing key leaves the link null.
                                JSONObject jContent = data.getJSONObject("content");
                                if (jContent.has(String.valueOf(downloadInfo.imageId))) {
                                    imageLink = jContent.getJSONObject(String.valueOf(downloadInfo.imageId)).getString("data");
                                }
                            } catch (JSONException e) {
                                Log.e("KetaImageLoader", "JSONException", e);
                            }
                            break;
                        case PROFILE_AVATAR:
                            // The image id is saved with commit(), so the preference is written
                            // before the download continues.
                            Pair<String, String> ret = parseAvatarLinkAndImageId(downloadInfo.getAvatarUserId(), data);
                            imageLink = ret.first;
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putString(uri, ret.second)
                                    .commit();
                            break;
                        case SCAN_FACE_AVATAR:
                            // optString returns an empty string when url is missing, which the
                            // downloader turns into an IOException.
                            imageLink = data.optString("url");
                            break;
                        case FRIEND_SCAN_FACE_AVATAR:
                            imageLink = data.optString("url");
                            // The stored value is the same imageId field that clearCacheIfNeed
                            // reads from the same request.
                            String imageId = data.optString("imageId");
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putString(uri, imageId)
                                    .commit();
                            break;
                        case ASKEE_AVATAR:
                            // Askee avatars keep no stored image id, so clearCacheIfNeed does
                            // nothing for them.
                            imageLink = parseAvatarLinkAndImageId(downloadInfo.getAvatarUserId(), data).first;
                            break;
                    }
                }
            }
        }

        return imageLink;
    }

    /**
     * Picks the request that matches the URI type. CIRCLE and OWNED send the size from the URI,
     * and avatar types send only the user id, if any.
     */
    private static RequestResult requestThumbnails(Context context, ImageDownloadInfo downloadInfo) {
        RequestResult r = null;
        long circleId = downloadInfo.getCircleId();
        long imageId = downloadInfo.getImageId();
        int width = downloadInfo.getWidth();
        int height = downloadInfo.getHeight();
        long targetUserId = downloadInfo.getAvatarUserId();
        switch (downloadInfo.type) {
            case CIRCLE:
                r = getCircleImageResult(context, circleId, String.valueOf(imageId), width, height);
                break;
            case OWNED:
                r = getOwnedImageResult(context, imageId, width, height);
                break;
            case PROFILE_AVATAR:
                List<Long> targetUserIdList = new ArrayList<>();
                targetUserIdList.add(targetUserId);
                r = getAvatars(context, targetUserIdList);
                break;
            case SCAN_FACE_AVATAR:
                r = getMatchFaceThumbUrl(context);
                break;
            case FRIEND_SCAN_FACE_AVATAR:
                r = getFriendMatchFace(context, targetUserId);
                break;
            case ASKEE_AVATAR:
                r = getAskeeAvatar(context, targetUserId);
                break;
        }
        return r;
    }

    private static RequestResult getCircleImageResult(Context context, long circleId, String idsStr, int width, int height) {
        // The circle id goes into the request path. The single image id, width and height go into
        // query parameters.
        final String SUB_URL = String.format("circleThumbnails/%s", String.valueOf(circleId));
        Map<String, String> params = new HashMap<>();
        params.put("ids", idsStr);
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        JSONObject resp = RequestUtils.getFromXiaomi(context, SUB_URL, params);
        return RequestResult.create(resp);

    }

    private static RequestResult getOwnedImageResult(final Context context, final long imageId, final int width, final int height) {
        // Unlike the other helpers, this builds a full URL from the gallery host. It also returns
        // null when the response is null.
        final String url = CloudUtils.HTTPHOST_GALLERY_URL + "/user/thumbnails";

        Map<String, String> params = new HashMap<String, String>();
        params.put("width", Integer.toString(width));
        params.put("height", Integer.toString(height));
        params.put("ids", String.valueOf(imageId));
        JSONObject result = RequestUtils.getFromXiaomi(context, url, "", params);
        return result == null ? null : RequestResult.create(result);
    }

    public static RequestResult getAvatars(Context context, List<Long> targetUserIds) {
        Map<String, String> params = new HashMap<>();
        // Ids are joined with commas, so [5, 9] becomes "5,9". Callers here pass a single id.
        params.put("targetUserIds", TextUtils.join(",", targetUserIds));

        JSONObject response = RequestUtils.getFromXiaomi(context, "getAvatars", params);

        return RequestResult.create(response);
    }

    public static RequestResult getMatchFaceThumbUrl(Context context) {
        // Takes no parameters; the server resolves the current user.
        final String SUB_URL = "profile/matchface";
        JSONObject resp = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        return RequestResult.create(resp);
    }

    public static RequestResult getFriendMatchFace(Context context, long friendUserId) {
        // The friend's id is formatted into the path, for example friend/12/matchface.
        final String SUB_URL = String.format("friend/%s/matchface", friendUserId);
        JSONObject resp = RequestUtils.getFromXiaomi(context, SUB_URL, null);
        return RequestResult.create(resp);
    }

    public static RequestResult getAskeeAvatar(Context context, long targetFakeUserId) {
        Map<String, String> params = new HashMap<>();
        // The fake id is sent as the targetId parameter.
        params.put("targetId", String.valueOf(targetFakeUserId));

        JSONObject response = RequestUtils.getFromXiaomi(context, "askee/avatar", params);

        return RequestResult.create(response);
    }

    /**
     * @return first: url, second: imageId
     */
    private static Pair<String, String> parseAvatarLinkAndImageId(long userId, JSONObject dataJSON) {
        // Reads data.userIdToAvatars[userId]: imgId becomes the id, and thumbnail.data becomes the
        // link. Missing objects leave null, while a present object with a missing field gives an
        // empty string.
        String imageLink = null;
        String imageId = null;
        JSONObject userIdToAvatars = dataJSON.optJSONObject("userIdToAvatars");
        if (userIdToAvatars != null) {
            JSONObject profileImg = userIdToAvatars.optJSONObject(String.valueOf(userId));
            if (profileImg != null) {
                imageId = profileImg.optString("imgId");
                JSONObject imgIdToThumbnail = profileImg.optJSONObject("thumbnail");
                if (imgIdToThumbnail != null) {
                    imageLink = imgIdToThumbnail.optString("data");
                }
            }
        }
        return Pair.create(imageLink, imageId);
    }

    /**
     * Makes a blocking request for the current image id and compares it with the id stored when
     * the avatar was last downloaded. A difference evicts the avatar from memory and disk, so the
     * next load downloads it again. Nothing stored yet compares as an empty string. Other types do
     * nothing.
     */
    public static void clearCacheIfNeed(ImageDownloadInfo.CloudImageType cloudImageType, long userId) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        switch (cloudImageType) {
            case PROFILE_AVATAR:
                List<Long> userIdList = new ArrayList<>();
                userIdList.add(userId);
                RequestResult result = getAvatars(context, userIdList);
                if (result.getData() != null) {
                    // The preference key is the same URI string used as the cache key and by
                    // getImageLinkByUriFromCloud when storing.
                    String imageId = parseAvatarLinkAndImageId(userId, result.getData()).second;
                    String bigImgUri = buildAvatarImageUri(ImageDownloadInfo.CloudImageType.PROFILE_AVATAR, userId);
                    if (!PreferenceManager.getDefaultSharedPreferences(context)
                            .getString(bigImgUri, "")
                            .equals(imageId)) {
                        clearCache(bigImgUri);
                    }
                }
                break;
            case FRIEND_SCAN_FACE_AVATAR:
                result = KetaImageLoader.getFriendMatchFace(GalleryAppImpl.sGetAndroidContext(), userId);
                if (result.getData() != null) {
                    // Reads the same imageId field that getImageLinkByUriFromCloud stores for this
                    // type.
                    String imageId = result.getData().optString("imageId");
                    String bigImgUri = buildAvatarImageUri(ImageDownloadInfo.CloudImageType.FRIEND_SCAN_FACE_AVATAR, userId);

                    if (!PreferenceManager.getDefaultSharedPreferences(context)
                            .getString(bigImgUri, "")
                            .equals(imageId)) {
                        clearCache(bigImgUri);
                    }
                }
                break;
        }
    }

    /**
     * Evicts the profile avatar unconditionally, without asking the server.
     */
    public static void clearProfileAvatarCache(long userId) {
        String bigImgUri = buildAvatarImageUri(ImageDownloadInfo.CloudImageType.PROFILE_AVATAR, userId);
        clearCache(bigImgUri);
    }

    public static void clearSelfDetectFaceCache() {
        // Id 0 gives the scheme-only URI that loadSelfDetectFaceAvatarImage loads.
        String bigImgUri = buildAvatarImageUri(ImageDownloadInfo.CloudImageType.SCAN_FACE_AVATAR, 0);
        clearCache(bigImgUri);
    }

    /**
     * Removes every memory entry for the URI at any decode size, since memory keys are the URI
     * plus a size suffix. The disk entry is keyed by the URI alone.
     */
    private static void clearCache(String imgKey) {
        MemoryCacheUtils.removeFromCache(imgKey, ImageLoader.getInstance().getMemoryCache());
        ImageLoader.getInstance().getDiskCache().remove(imgKey);
    }

    public static void cancelDisplayTask(ImageView imageView) {
        // Cancels the loader's pending task for this view, so a late result does not overwrite
        // what the view shows next.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    /**
     * Only looks up the disk cache and never triggers a download. It returns null when the chosen
     * size is not cached.
     */
    public static String getDiskCachePath(ImageDownloadInfo.CloudImageType cloudImageType, long imageId, long circleId, boolean isBigThumbnail) {
        String bigImgUri = buildImageUri(cloudImageType, imageId, circleId, 1080, 1080);
        String smallImgUri = buildImageUri(cloudImageType, imageId, circleId, 240, 240);
        String targetURI = isBigThumbnail ? bigImgUri : smallImgUri;

        ImageLoader imageLoader = ImageLoader.getInstance();
        File file = imageLoader == null ? null : DiskCacheUtils.findInCache(targetURI, imageLoader.getDiskCache());
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Evicts only the chosen size; the other thumbnail of the same image stays cached.
     */
    public static void clearCache(ImageDownloadInfo.CloudImageType cloudImageType, long imageId, long circleId, boolean isBigThumbnail) {
        String bigImgUri = buildImageUri(cloudImageType, imageId, circleId, 1080, 1080);
        String smallImgUri = buildImageUri(cloudImageType, imageId, circleId, 240, 240);
        String targetURI = isBigThumbnail ? bigImgUri : smallImgUri;

        clearCache(targetURI);
    }

}
