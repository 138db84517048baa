/*
 * Shows a swipeable full-screen viewer over the image list held on the application delegate. It
 * opens at the page index given in the launch intent and hands the last viewed index back when the
 * user presses back. The inner adapter builds each page. Local images load from file paths. Remote
 * images load by server id and get an overlay that both shows and controls a full-size download.
 * That overlay works on shared static state: per-id state codes and download parameters in
 * FaceShareManager, the task registry in CloudTaskManager, and the downloaded and temporary files
 * that BrandUtils locates.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.task.BigImageDownloadTask;
import com.xiaomi.facephoto.brand.task.CloudTaskManager;
import com.xiaomi.facephoto.brand.ui.view.DownloadImageNoWifiDialog;
import com.xiaomi.facephoto.brand.ui.view.ExtendedViewPager;
import com.xiaomi.facephoto.brand.ui.view.TouchImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.io.File;

/**
 * Every page reads sImageRelationListInfo by page position, so imageServerIds, circleIds and
 * exifOrientation must be index-aligned and must already be filled before this activity starts.
 */
public class FaceShareRelationThumbNailDetailActivity extends BaseFragmentActivity {

    ImageLoader imageLoader = ImageLoader.getInstance();

    ExtendedViewPager mViewPager;
    /**
     * Starting page index from the intent, defaulting to 0 when the extra is absent.
     */
    int position;
    /**
     * Circle id from the intent; -1 is the sentinel for no single circle, and each remote page
     * then takes its own entry from circleIds.
     */
    long mCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_thumbnail_detail);

        mViewPager = (ExtendedViewPager) findViewById(R.id.thumb_pager);
        // The adapter is set before setCurrentItem, because a ViewPager without an adapter has no
        // pages to select.
        mViewPager.setAdapter(new TouchImageAdapter());
        position = getIntent().getIntExtra("position", 0);
        mCircleId = getIntent().getLongExtra("circleId", -1L);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // The current page index goes back in the result intent under "position" even though the
        // result code is RESULT_CANCELED.
        Intent resultData = new Intent();
        resultData.putExtra("position", mViewPager.getCurrentItem());
        setResult(RESULT_CANCELED, resultData);
        super.onBackPressed();
    }

    class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows the shared imageServerIds list, so each position from 0 to
            // size-1 maps to one id.
            return GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // The page is inflated with attachToRoot false and added to the container by hand at
            // the end of this method.
            final View imgLayout = getLayoutInflater().inflate(R.layout.layout_thumbnail_pager_item, container, false);

            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and a 0 ms fade
            // shows the bitmap at once; these options go only to the local-file loader below.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.bg_no_photo)
                    .displayer(new FadeInBitmapDisplayer(0))
                    .build();

            TouchImageView imageView = (TouchImageView) imgLayout.findViewById(R.id.thumb_imag);
            final RelativeLayout downloadLayout = (RelativeLayout) imgLayout.findViewById(R.id.down_loading);
            ImageView thumbnailBack = (ImageView) imgLayout.findViewById(R.id.thumbnail_back);
            RelativeLayout downloadControl = (RelativeLayout) imgLayout.findViewById(R.id.network_layout);
            final ImageView thumbControl = (ImageView) imgLayout.findViewById(R.id.thumb_state_control);
            final DonutProgress donutProgress = (DonutProgress) imgLayout.findViewById(R.id.donut_progress);
            final TextView thumb_text_state = (TextView) imgLayout.findViewById(R.id.thumb_state_text);

            if (GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.isLocal) {
                // A null exifOrientation list passes a null orientation rather than indexing into
                // it.
                KetaImageLoader.displayImage(Uri.fromFile(new File(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position))).toString(), imageView,
                        GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.exifOrientation != null ? GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.exifOrientation.get(position) : null, options, null);
            } else {

                long circleId;
                // Example: launched with circleId 42, every page loads with 42; launched without
                // the extra, page 3 uses circleIds.get(3).
                if(mCircleId != -1){
                    circleId = mCircleId;
                }else {
                    circleId = GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.circleIds.get(position);
                }

                BrandUtils.loadImage(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position),
                        imageView, circleId, GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.exifOrientation != null ? GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.exifOrientation.get(position) : null);

                // State codes used here are 0 pending, 2 downloading and 3 no-wifi; any other
                // value matches no case and leaves the overlay as inflated.
                int downloadState = FaceShareManager.sImageDownloadState.optInt(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                final boolean downloadImgExist = BrandUtils
                        .getDownloadImageFile(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position)).exists();
                BrandUtils
                        .getDownloadTmpImageFile(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position)).exists();
                // A finished full-size file overrides any recorded state: the icon shows
                // downloaded, the leftover temporary file is deleted and the task entry for this
                // id is dropped.
                if (downloadImgExist) {
                    thumbControl.setImageResource(R.drawable.relation_thumb_downloaded_normal);
                    BrandUtils.getDownloadTmpImageFile(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds
                            .get(position)).delete();
                    CloudTaskManager.getInstance().removeImageDownloadTask(
                            GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                } else {
                    switch (downloadState) {
                        case 0: //download-pending
                            thumbControl.setImageResource(R.drawable.relation_thumb_image_download_normal);
                            break;
                        case 2: //downloading
                            downloadLayout.setVisibility(View.VISIBLE);
                            thumbControl.setImageResource(R.drawable.relation_thumb_image_downloading_normal);
                            // The downloading text is set only when a task object comes back for
                            // this id.
                            BigImageDownloadTask downloadTask = CloudTaskManager.getInstance().getImageDownloadTask(
                                    GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                            if (downloadTask != null) {
                                thumb_text_state.setText("原图下载中");
                            }
                            break;
                        case 3: //no-wifi
                            // The progress ring is hidden and the text is shown, because nothing
                            // advances while the download waits for Wi-Fi.
                            downloadLayout.setVisibility(View.VISIBLE);
                            donutProgress.setVisibility(View.GONE);
                            thumb_text_state.setVisibility(View.VISIBLE);
                            thumbControl.setImageResource(R.drawable.relation_thumb_downloaded_pending);
                            thumb_text_state.setText("下载暂停，连上WIFI后将自动继续下载");
                            break;
                    }
                }

                // Each tap reads the state and the file again instead of using the values from
                // page creation, because a download can change them while the page stays on
                // screen.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int downloadState = FaceShareManager.sImageDownloadState.optInt(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                        boolean downloadImgExist = BrandUtils
                                .getDownloadImageFile(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position)).exists();
                        if (downloadImgExist) {
                            // A downloaded or pending image toggles the overlay, while states 2
                            // and 3 only ever show it, so a tap never hides a running or paused
                            // download.
                            if (downloadLayout.getVisibility() == View.GONE) {
                                downloadLayout.setVisibility(View.VISIBLE);
                            } else {
                                downloadLayout.setVisibility(View.GONE);
                            }
                            return;
                        }
                        switch (downloadState) {
                            case 0:
                                if (downloadLayout.getVisibility() == View.GONE) {
                                    downloadLayout.setVisibility(View.VISIBLE);
                                } else {
                                    downloadLayout.setVisibility(View.GONE);
                                }
                                break;
                            case 2: //downloading
                                downloadLayout.setVisibility(View.VISIBLE);
                                break;
                            case 3: //no-wifi
                                downloadLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

                // Only remote pages get this listener; it finishes directly, so the result that
                // onBackPressed sets is not produced on this path.
                thumbnailBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FaceShareRelationThumbNailDetailActivity.this.finish();
                    }
                });
                downloadControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read again on each tap so the same button starts or
                        // cancels, depending on the current state.
                        int downloadState = FaceShareManager.sImageDownloadState.optInt(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                        boolean downloadImgExist = BrandUtils
                                .getDownloadImageFile(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position)).exists();
                        if (downloadImgExist) {
                            // Once the full-size file exists, a tap only refreshes the icon and
                            // starts or cancels nothing.
                            thumbControl.setImageResource(R.drawable.relation_thumb_downloaded_normal);
                            return;
                        }
                        switch (downloadState) {
                            case 0:
                            // Pending and no-wifi take the same start path.
                            case 3: //download-pending
                                // Mobile data counts as allowed only if an earlier retry stored
                                // useMobile for this id; without a map entry it stays false.
                                boolean useMobile = false;
                                FaceShareManager.ImageDownloadParam param =
                                        FaceShareManager.sImgDownloadParamMap.get(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                                if(param != null){
                                    useMobile = param.useMobile;
                                }
                                // Example: on mobile data with no stored entry the dialog appears,
                                // and after its retry sets useMobile the next tap skips straight
                                // to the else branch.
                                if(!BrandUtils.isWifiConnected(GalleryAppImpl.sGetAndroidContext()) && !useMobile){
                                    alertMobile();
                                }else {
                                    donutProgress.setVisibility(View.VISIBLE);

                                    thumbControl.setImageResource(R.drawable.relation_thumb_image_downloading_normal);
                                    thumb_text_state.setText("原图下载中");

                                    // The task for this id is requested here; the returned value
                                    // is not used.
                                    CloudTaskManager.getInstance().getImageDownloadTask(
                                            GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));

                                }
                                break;
                            case 2: //downloading - cancel
                                // cancel download
                                thumbControl.setImageResource(R.drawable.relation_thumb_image_download_normal);

                                BigImageDownloadTask downloadTask = CloudTaskManager.getInstance().getImageDownloadTask(
                                        GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                                if (downloadTask != null) {
                                    // The user-cancel flag is set before cancel(true) so it is
                                    // already in place when the task sees the cancellation.
                                    downloadTask.mUserCancel = true;
                                    downloadTask.cancel(true);
                                    // The partial temporary file is deleted so no half-written
                                    // file stays behind for this id.
                                    BrandUtils.getDownloadTmpImageFile(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds
                                            .get(position)).delete();
                                    donutProgress.setVisibility(View.GONE);

                                    thumbControl.setImageResource(R.drawable.relation_thumb_image_download_normal);
                                    thumb_text_state.setText("");

                                    // Removing the id means later lookups no longer report state
                                    // 2, so the next tap takes the start path instead of cancel.
                                    FaceShareManager.sImageDownloadState.remove(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds
                                            .get(position));
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(GalleryAppImpl.sGetAndroidContext());
                                    // The whole state map is written as one string under
                                    // "downloadstate"; commit writes synchronously on this thread.
                                    settings.edit().putString("downloadstate", FaceShareManager.sImageDownloadState.toString()).commit();
                                    CloudTaskManager.getInstance().removeImageDownloadTask(
                                            GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                                }
                                break;
                        }
                    }

                    // The retry choice is kept per image id in sImgDownloadParamMap before the
                    // download starts. Once useMobile is true, later taps on this page skip the
                    // dialog.
                    private void alertMobile(){
                        // The dialog's retry handler captures this page's overlay views so it can
                        // switch them to the downloading look.
                        final DownloadImageNoWifiDialog downloadNoWifiDialog = new DownloadImageNoWifiDialog(FaceShareRelationThumbNailDetailActivity.this);
                        downloadNoWifiDialog.setOnRetryClick(new DownloadImageNoWifiDialog.OnRetryClickHandler() {
                            @Override
                            public void retry() {
                                downloadNoWifiDialog.dismiss();

                                donutProgress.setVisibility(View.VISIBLE);

                                thumbControl.setImageResource(R.drawable.relation_thumb_image_downloading_normal);
                                thumb_text_state.setText("原图下载中");

                                FaceShareManager.ImageDownloadParam param =
                                        FaceShareManager.sImgDownloadParamMap.get(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                                // An existing entry is updated in place so other fields it holds
                                // are kept; otherwise a new entry is stored under this image id.
                                if(param != null){
                                    param.downloadLayout = downloadLayout;
                                    // The activity-level mCircleId is stored here, which is -1
                                    // when the activity was opened without a circle id.
                                    param.circleId = mCircleId;
                                    param.useMobile = true;
                                }else{
                                    FaceShareManager.ImageDownloadParam newParam = new FaceShareManager.ImageDownloadParam();
                                    newParam.downloadLayout = downloadLayout;
                                    newParam.circleId = mCircleId;
                                    newParam.useMobile = true;
                                    FaceShareManager.sImgDownloadParamMap.put(GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position), newParam);
                                }
                                CloudTaskManager.getInstance().getImageDownloadTask(
                                        GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo.imageServerIds.get(position));
                            }
                        });
                        // Nothing is requested until retry is chosen, so dismissing the dialog any
                        // other way leaves the page unchanged.
                        downloadNoWifiDialog.show();
                    }
                });

            }
            container.addView(imgLayout);
            return imgLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed by the same object that instantiateItem returned, undoing its
            // addView.
            Log.d("FaceShareThumbnail", "remove image: " + position);
            (container).removeView((View) object);
        }

    }

}
