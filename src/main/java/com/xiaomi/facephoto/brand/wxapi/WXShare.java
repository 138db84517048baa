/*
 * Sends content to WeChat in two ways. The static methods copy images to external files and start
 * a WeChat activity with an ACTION_SEND_MULTIPLE intent. The instance path registers with the
 * WeChat SDK in the constructor, then send builds a webpage message with title, description and a
 * thumbnail and submits it. When the SDK accepts the request, send posts a WXShareSuccessEvent to
 * EventBus on the main thread. Failures show the same toast through the main thread.
 */
package com.xiaomi.facephoto.brand.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.data.EventBus.WXShareSuccessEvent;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import miui.log.RequestLogger;

public class WXShare {

    private IWXAPI api;
    /**
     * Set once by the constructor from registerApp; send refuses to run and shows the error toast
     * while it is false.
     */
    private volatile boolean mRegOk;

    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        // register to wx
        mRegOk = api.registerApp("YOUR_WX_APP_ID");
    }

    public static void shareImages(Context context, ArrayList<Uri> uris) {
        shareImagesWithoutSDK(context, false, null, uris);
    }

    public static void shareImagesToTimeline(Context context, String description, ArrayList<Uri> uris) {
        shareImagesWithoutSDK(context, true, description, uris);
    }

    /**
     * Shares images by sending an intent directly to the WeChat activity instead of using the SDK.
     */
    private static void shareImagesWithoutSDK(Context context, boolean shareToTimeLine, String description, ArrayList<Uri> uris) {
        String activityName;
        if (shareToTimeLine) {
            activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        } else {
            activityName = "com.tencent.mm.ui.tools.ShareImgUI";
        }

        // Only starts the activity if the component resolves, since startActivity with an explicit
        // class that is not installed would throw.
        if (isInstalled(context, "com.tencent.mm", activityName)) {
            ArrayList<Uri> externalUris = new ArrayList<>();

            // Each source path is copied under the name of its index ("0", "1", ...), and file
            // Uris of the copies are what get sent.
            for (int i = 0; i < uris.size(); i++) {
                // copy to external cache for share
                File file = BrandUtils.copyToExternalForShare(uris.get(i).getPath(), String.valueOf(i));
                externalUris.add(Uri.fromFile(file));
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, externalUris);
            intent.setClassName("com.tencent.mm", activityName);
            // The "Kdescription" extra is only attached for the timeline activity; the plain image
            // share gets no text.
            if (shareToTimeLine) {
                intent.putExtra("Kdescription", description);
            }
            context.startActivity(intent);
        } else {
            // Same resource id as the SDK error toast, shown directly because this runs on the
            // caller's thread.
            KetaToast.makeText(context, 2131231554).show();
        }
    }

    private static boolean isInstalled(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // Flags 0 means any activity matching the explicit component counts; an empty result means
        // not installed.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    public void send(final Context context, String url, String customImageFile, Bitmap customImage, boolean isPengYouQuan, int inviteType, String transactionFlag, String transactionData, String customTitle, String customDescription) {
        if (!mRegOk) {
            showShareErrorToast(context);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Types 0 to 3 pick the title and description; any other value leaves both unset on the
        // message, and type 3 uses the caller's text as is.
        if (inviteType == 1) {
            msg.title = "\u6211\u5728\u7528\u8138\u56feAPP\u5411\u4f60\u6c42\u7167\u7247";
            msg.description = "\u6211\u901a\u8fc7\u8138\u56feAPP\u53d1\u73b0\u4f60\u90a3\u91cc\u53ef\u80fd\u6709\u6211\u7167\u7247\u3002\u5b89\u88c5\u8138\u56feAPP\uff0c\u53ef\u4ee5\u4e00\u952e\u628a\u7167\u7247\u53d1\u7ed9\u6211\u3002";
        } else if (inviteType == 0) {
            msg.title = "\u6211\u5728\u7528\u8138\u56feAPP\uff0c\u63a8\u8350\u4f60\u4e5f\u7528\u7528";
            // The account name is inserted into the fixed description text through %s.
            msg.description = String.format("\u53ef\u4ee5\u5411\u597d\u670b\u53cb\u6536\u96c6\u81ea\u5df1\u7684\u7167\u7247\uff0c\u8bb0\u5f97\u4e0b\u8f7d\u4e4b\u540e\uff0c\u641c\u5e10\u53f7%s\u52a0\u6211\u597d\u53cb", BrandUtils.getXiaomiAccount().name);
        } else if (inviteType == 2) {
            msg.title = "\u771f\u597d\u5947\u4f60\u6709\u6ca1\u6709\u6211\u7684\u7167\u7247";
            msg.description = "\u5feb\u4e0b\u8f7d\u8138\u56fe\uff0c\u628a\u6211\u7684\u7167\u7247\u5206\u4eab\u7ed9\u6211\uff0c\u4f60\u4e5f\u53ef\u4ee5\u5411\u5176\u4ed6\u8fd8\u6709\u6536\u96c6\u4f60\u7684\u7167\u7247\u54e6";
        } else if (inviteType == 3) {
            msg.title = customTitle;
            msg.description = customDescription;
        }

        Bitmap scaleBitmap = null;
        // A supplied bitmap wins; otherwise the named file is tried, and with no file name the
        // cached profile avatar is used.
        if (customImage == null) {
            File file = null;
            if (TextUtils.isEmpty(customImageFile)) {
                // find avatar
                String imageUri = KetaImageLoader.buildAvatarImageUri(KetaImageLoader.ImageDownloadInfo.CloudImageType.PROFILE_AVATAR, Long.parseLong(BrandUtils.getXiaomiAccount().name));

                // Only the image loader's disk cache is read, so an avatar never downloaded yields
                // no thumbnail and the message is sent without one.
                file = ImageLoader.getInstance().getDiskCache().get(imageUri);
            } else {
                file = new File(customImageFile);
            }

            if (file != null && file.exists()) {
                customImage = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }

        if (customImage != null) {
            // Scaled to 96 by 96 pixels whatever the source aspect ratio, with filtering on.
            scaleBitmap = Bitmap.createScaledBitmap(customImage, 96, 96, true);

            if (scaleBitmap != null) {
                msg.thumbData = Util.bmpToByteArray(scaleBitmap, true);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The flag and data are packed into the transaction string so the same values can be
        // recovered from it below by fromTransaction.
        req.transaction = WXShareSuccessEvent.toTransaction(transactionFlag, transactionData);
        req.message = msg;
        req.scene = isPengYouQuan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // True only means the SDK accepted the request; false leads to the error toast.
        boolean invoked = api.sendReq(req);
        RequestLogger.d(context, "send weixin share request:%s result:%s", req, invoked);
        if (!invoked) {
            showShareErrorToast(context);
        } else {
            // WeChat's answer would come to a WXEntryActivity; here WeChat taking the request is the success.
            final WXShareSuccessEvent event = WXShareSuccessEvent.fromTransaction(req.transaction);
            // fromTransaction can return null, in which case no event is posted.
            if (event != null) {
                GalleryAppImpl.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }
    }

    /**
     * Posted to the main thread so the toast can be shown from any calling thread.
     */
    private static void showShareErrorToast(final Context context) {
        GalleryAppImpl.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                KetaToast.makeText(context, 2131231554).show();
            }
        });

    }
}
