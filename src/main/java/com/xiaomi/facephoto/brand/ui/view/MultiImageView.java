/*
 * Shows a share record's photos as a grid of 1, 3, 6 or 9 tiles, chosen by image count, and cycles
 * the remaining photos through selected tiles. Each tile is a pair: loadSrc puts the first photo
 * on the fake view, and a cycling tile later gets the next photo loaded into its real view before
 * the fake view fades out. The indices not on screen sit in one queue shared by all tiles.
 * postAnimation takes the next index, returns the tile's outgoing index to the queue, and posts a
 * delayed handler message that runs the fade, whose end starts the next round. setList must be
 * called before the view shows anything, and each call replaces the queue.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.UiUtils;

import java.io.File;
import java.util.Random;

public class MultiImageView extends FrameLayout {

    /**
     * These are the real tiles; postAnimation loads the incoming photo into them.
     */
    private ImageView firstLineImage1;
    private ImageView firstLineImage2;
    private ImageView firstLineImage3;
    private ImageView secondLineImage1;
    private ImageView secondLineImage2;
    private ImageView secondLineImage3;
    private ImageView secondLineNestedImage1;
    private ImageView secondLineNestedImage2;
    private ImageView secondLineNestedImage3;
    private ImageView secondLineNestedImage4;
    private ImageView zeroLineImage;


    /**
     * These are the fake tiles, one per real tile. loadSrc shows the first photo here, and the
     * fade animation runs on these views.
     */
    private ImageView zeroLineFakeImage;
    private ImageView firstLineFakeImage1;
    private ImageView firstLineFakeImage2;
    private ImageView firstLineFakeImage3;
    private ImageView secondLineFakeImage1;
    private ImageView secondLineFakeImage2;
    private ImageView secondLineFakeImage3;
    private ImageView secondLineNestedFakeImage1;
    private ImageView secondLineNestedFakeImage2;
    private ImageView secondLineNestedFakeImage3;
    private ImageView secondLineNestedFakeImage4;

    private View mDivider;
    private LinearLayout mZeroLine;
    private LinearLayout mFirstLine;
    private LinearLayout mSecondLine;
    private FrameLayout mLytA23;
    private LinearLayout mLytA24;

    private ShareRecord mShareRecord;
    private long mCircleId;
    /**
     * Holds the indices of photos not currently assigned to a tile and is shared by all cycling
     * tiles. It is recreated by each setList, and its identity tells a running fade which record
     * it belongs to.
     */
    private LinkedBlockingDeque<Integer> mPendingIndexQueue;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.multi_img_layout, this, true);

        zeroLineImage = (ImageView) findViewById(R.id.zero_line_img);
        firstLineImage1 = (ImageView) findViewById(R.id.first_line_img_1);
        firstLineImage2 = (ImageView) findViewById(R.id.first_line_img_2);
        firstLineImage3 = (ImageView) findViewById(R.id.first_line_img_3);
        secondLineImage1 = (ImageView) findViewById(R.id.second_line_img_1);
        secondLineImage2 = (ImageView) findViewById(R.id.second_line_img_2);
        secondLineImage3 = (ImageView) findViewById(R.id.second_line_img_3);

        secondLineNestedImage1 = (ImageView) findViewById(R.id.second_line_img_1_1);
        secondLineNestedImage2 = (ImageView) findViewById(R.id.second_line_img_1_2);
        secondLineNestedImage3 = (ImageView) findViewById(R.id.second_line_img_1_3);
        secondLineNestedImage4 = (ImageView) findViewById(R.id.second_line_img_1_4);

        zeroLineFakeImage = (ImageView) findViewById(R.id.zero_line_fake_img);
        firstLineFakeImage1 = (ImageView) findViewById(R.id.first_line_fake_img_1);
        firstLineFakeImage2 = (ImageView) findViewById(R.id.first_line_fake_img_2);
        firstLineFakeImage3 = (ImageView) findViewById(R.id.first_line_fake_img_3);
        secondLineFakeImage1 = (ImageView) findViewById(R.id.second_line_fake_img_1);
        secondLineFakeImage2 = (ImageView) findViewById(R.id.second_line_fake_img_2);
        secondLineFakeImage3 = (ImageView) findViewById(R.id.second_line_fake_img_3);

        secondLineNestedFakeImage1 = (ImageView) findViewById(R.id.second_line_fake_img_1_1);
        secondLineNestedFakeImage2 = (ImageView) findViewById(R.id.second_line_fake_img_1_2);
        secondLineNestedFakeImage3 = (ImageView) findViewById(R.id.second_line_fake_img_1_3);
        secondLineNestedFakeImage4 = (ImageView) findViewById(R.id.second_line_fake_img_1_4);

        mDivider = findViewById(R.id.multi_img_divider);

        mZeroLine = (LinearLayout) findViewById(R.id.multi_img_zero_line);
        mFirstLine = (LinearLayout) findViewById(R.id.multi_img_first_line);
        mSecondLine = (LinearLayout) findViewById(R.id.multi_img_second_line);

        mLytA23 = (FrameLayout) findViewById(R.id.multi_img_a2_3);
        mLytA24 = (LinearLayout) findViewById(R.id.multi_img_a2_4);
    }

    public void setList(ShareRecord shareRecord, long circleId, String status) {
        // A fresh queue is created rather than clearing the old one, so fades still ending for the
        // previous record see a different reference and stop their chain.
        mPendingIndexQueue = new LinkedBlockingDeque<Integer>();
        mShareRecord = shareRecord;
        mCircleId = circleId;

        initView(status);
    }

    private void initView(String status) {
        // Drops swaps still scheduled for the previous record. An animator already running is not
        // cancelled here; the queue check stops it from continuing.
        mHandler.removeCallbacksAndMessages(null);

        if("deleted".equals(status)) {
            zeroLineImage.setImageResource(R.drawable.image_deleted);
            zeroLineFakeImage.setImageResource(R.drawable.image_deleted);

            mZeroLine.setVisibility(View.VISIBLE);
            mFirstLine.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
        } else if(mShareRecord.getImageIds() == null || mShareRecord.getImageIds().getImageIds() == null
				|| mShareRecord.getImageIds().getImageIds().size() == 0){
            zeroLineImage.setImageResource(R.drawable.image_deleted);
            zeroLineFakeImage.setImageResource(R.drawable.image_deleted);

            mZeroLine.setVisibility(View.VISIBLE);
            mFirstLine.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
        } else {
            // The count picks the layout: 1-2 images use one tile, 3-5 use three, 6-8 use six, and
            // 9 or more use nine. Indices past the tiles shown go into the queue; for 5 images,
            // 0-2 fill the first line and the queue starts as [3, 4].
            switch (mShareRecord.getImageIds().getImageIds().size()) {
                case 1:
                case 2:
                    // For 2 images the queue starts as [1]; for 1 image it stays empty.
                    for (int i = 1; i < mShareRecord.getImageIds().getImageIds().size(); i++) {
                        mPendingIndexQueue.add(i);
                    }
                    loadSrc(0, zeroLineImage, zeroLineFakeImage);
                    mZeroLine.setVisibility(View.VISIBLE);
                    mFirstLine.setVisibility(View.GONE);
                    mDivider.setVisibility(View.GONE);
                    mSecondLine.setVisibility(View.GONE);
                    break;
                case 3:
                case 4:
                case 5:
                    for (int i = 3; i < mShareRecord.getImageIds().getImageIds().size(); i++) {
                        mPendingIndexQueue.add(i);
                    }
                    int position = 0;
					loadSrc(position++, firstLineImage1,firstLineFakeImage1);
					loadSrc(position++, firstLineImage2,firstLineFakeImage2);
					loadSrc(position++, firstLineImage3,firstLineFakeImage3);

                    mZeroLine.setVisibility(View.GONE);
                    mFirstLine.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.GONE);
                    mSecondLine.setVisibility(View.GONE);
                    break;
                case 6:
                case 7:
                case 8:
                    for (int i = 6; i < mShareRecord.getImageIds().getImageIds().size(); i++) {
                        mPendingIndexQueue.add(i);
                    }
                    int pos = 0;
					loadSrc(pos++, firstLineImage1,firstLineFakeImage1);
					loadSrc(pos++, firstLineImage2,firstLineFakeImage2);
					loadSrc(pos++, firstLineImage3,firstLineFakeImage3);

					loadSrc(pos++, secondLineImage1,secondLineFakeImage1);
					loadSrc(pos++, secondLineImage2,secondLineFakeImage2);
					loadSrc(pos++, secondLineImage3,secondLineFakeImage3);

                    mZeroLine.setVisibility(View.GONE);
                    mFirstLine.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.VISIBLE);
                    mSecondLine.setVisibility(View.VISIBLE);
                    // Only the three-tile second line is shown; the nested four-tile block stays
                    // hidden.
                    mLytA23.setVisibility(View.VISIBLE);
                    mLytA24.setVisibility(View.GONE);
                    break;
                default:
                    for (int i = 9; i < mShareRecord.getImageIds().getImageIds().size(); i++) {
                        mPendingIndexQueue.add(i);
                    }
                    int position_9 = 0;
					loadSrc(position_9++, firstLineImage1,firstLineFakeImage1);
					loadSrc(position_9++, firstLineImage2,firstLineFakeImage2);
					loadSrc(position_9++, firstLineImage3,firstLineFakeImage3);

					loadSrc(position_9++, secondLineImage1,secondLineFakeImage1);
					loadSrc(position_9++, secondLineImage2,secondLineFakeImage2);

					// The last four tiles sit in the nested block, giving 3 + 2 + 4 = 9 tiles.
					loadSrc(position_9++, secondLineNestedImage1,secondLineNestedFakeImage1);
					loadSrc(position_9++, secondLineNestedImage2,secondLineNestedFakeImage2);
					loadSrc(position_9++, secondLineNestedImage3,secondLineNestedFakeImage3);
					loadSrc(position_9++, secondLineNestedImage4,secondLineNestedFakeImage4);

					// 布局显示
                    mZeroLine.setVisibility(View.GONE);
                    mFirstLine.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.VISIBLE);
                    mSecondLine.setVisibility(View.VISIBLE);
                    mLytA23.setVisibility(View.GONE);
                    mLytA24.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

	/**
	 * Shows the photo at position on the fake tile, then decides from the total count whether this
	 * tile cycles. The cycling tiles are 0 for 2 images; 0 and 2 for 4-5; 1, 3 and 5 for 7-9; and
	 * 0, 2, 4, 5 and 8 for 10 or more. Counts of 1, 3 and 6 have an empty queue and no tile is
	 * chosen.
	 */
	private void loadSrc(int position,ImageView imageView,ImageView tmpImageView){
		PhotoRecord pr = mShareRecord.getPhotoRecord(position);
		loadImage(tmpImageView, mShareRecord.getShareType(), pr);
		boolean isNext=false;
		int size = mShareRecord.getImageIds().getImageIds().size();
		// A count of 9 matches the 7-9 branch, but its queue is empty, so postAnimation returns at
		// once.
		if(size==2) {
			isNext = true;
		} else if(size>=4 && size <=5) {
			if(position == 0 || position==2){
				isNext = true;
			}
		} else if(size>=7 && size <=9) {
			if(position == 1 || position==3 || position==5){
				isNext = true;
			}
		} else if(size>=10){
			if(position == 0 || position==2 || position==4 || position==5 || position==8){
				isNext = true;
			}
		}

		if(isNext){
			postAnimation(imageView, position,tmpImageView);
		}
	}

    /**
     * Loads one photo according to the share type. Server-fake shares load by image id, asking for
     * the big thumbnail only on Wi-Fi. Local and event fakes load from the local file path. Every
     * other type loads by image id within mCircleId. The screen width and a third of it are passed
     * as the size arguments.
     */
    private void loadImage(ImageView imv, int shareType, PhotoRecord pr) {
        int screenWidth = UiUtils.getScreenSize(getContext()).width;
        boolean loadBigThumbnail = BrandUtils.isWifiConnected(getContext());
        switch (shareType) {
            case ShareRecord.SHARE_TYPE_SERVER_FAKE:
                KetaImageLoader.loadOwnedImage(imv,
                        pr.getImgId(),
                        pr.getOrientation(),
                        screenWidth, screenWidth/3,
                        loadBigThumbnail);
                break;
            case ShareRecord.SHARE_TYPE_LOCAL_FAKE:
            case ShareRecord.SHARE_TYPE_EVENT_FAKE:
                loadLocalFilePhoto(new File(pr.getLocalFilePath()), imv, pr.getOrientation());
                break;
            default:
                KetaImageLoader.loadImageInCircle(imv,
                        pr.getImgId(),
                        mCircleId,
                        pr.getOrientation(),
                        screenWidth, screenWidth/3,
                        false);
        }
    }

    /**
     * Payload of a swap message: the tile pair and the index just loaded into the real tile. That
     * index becomes the outgoing index of the tile's next swap.
     */
    public class ImageViewWrapper{
        public ImageView imageView;
        public ImageView tmpImageView;
        public int nextPos;

        public ImageViewWrapper(ImageView imageView, ImageView tmpImageView, int nextPos) {
            this.imageView = imageView;
            this.tmpImageView = tmpImageView;
            this.nextPos = nextPos;
        }
    }

    /**
     * Built with the no-arg constructor, so messages run on the Looper of the thread that created
     * the view. what 0 is the only message kind.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    final ImageViewWrapper imageViewWrapper = (ImageViewWrapper) msg.obj;
                    // Snapshot of the current queue reference. setList creates a new deque, so a
                    // later mismatch means the view was rebound while this fade ran.
                    final LinkedBlockingDeque<Integer> queue = mPendingIndexQueue;
                    // A hidden tile stops the whole view: all pending swaps for every tile are
                    // dropped, not just this one.
                    if(!imageViewWrapper.imageView.isShown()) {
						mHandler.removeCallbacksAndMessages(null);
                        break;
                    }

                    ObjectAnimator animator = ObjectAnimator.ofFloat(imageViewWrapper.tmpImageView, "alpha", 1.0f, 0.0f);
                    animator.setDuration(2000);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restores full opacity and copies the real tile's drawable, so the
                            // fake view shows the same photo and is ready for the next swap.
                            imageViewWrapper.tmpImageView.setAlpha(1f);
                            imageViewWrapper.tmpImageView.setImageDrawable(imageViewWrapper.imageView.getDrawable());
                            if (queue == mPendingIndexQueue) {
                                postAnimation(imageViewWrapper.imageView, imageViewWrapper.nextPos, imageViewWrapper.tmpImageView);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                    // The next swap is scheduled when the fade ends, for the same record only.
                    break;
            }
        }
    };

    /**
     * Takes the next pending index, loads that photo into the real tile ahead of the delayed swap,
     * and returns the tile's outgoing index to the tail of the queue. With queue [3, 4] and tile
     * 0, it loads photo 3, the queue becomes [4, 0], and a swap is scheduled.
     */
    private void postAnimation(final ImageView imv, int pos,ImageView fakeImv) {
        Integer nextPos = mPendingIndexQueue.poll();
        // poll returns null on an empty queue, meaning there is nothing to cycle in, so this
        // tile's chain ends.
        if(fakeImv==null || nextPos==null){
            return;
        }
        PhotoRecord nextP = mShareRecord.getPhotoRecord(nextPos);
        loadImage(imv, mShareRecord.getShareType(), nextP);
        mPendingIndexQueue.add(pos);
        Message message = Message.obtain();
        message.what=0;
        ImageViewWrapper imageViewWrapper=new ImageViewWrapper(imv, fakeImv,nextPos);
        message.obj=imageViewWrapper;

        // nextInt(6) gives 0-5, so the swap comes 3 to 8 seconds later in whole-second steps,
        // which staggers the tiles.
        mHandler.sendMessageDelayed(message, 3000+new Random().nextInt(6)*1000);
    }

    /**
     * Shows a local file through the image loader: cached in memory, scaled exactly, decoded as
     * RGB_565 at 2 bytes per pixel, with a zero-length fade. A failed load falls back to the
     * default loading image.
     */
    private void loadLocalFilePhoto(File file, ImageView imv, int orientation) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_image)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();

        SimpleImageLoadingListener localFileLoadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view instanceof ImageView) {
                    BrandUtils.setDefaultLoadingImg((ImageView) view);
                }
            }
        };

        KetaImageLoader.displayImage(Uri.fromFile(file).toString(),
                imv,
                orientation,
                options,
                localFileLoadingListener);
    }
}
