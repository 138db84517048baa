/*
 * Receives Mi Push callbacks and turns each push payload into app behaviour. The three message
 * callbacks all funnel into handleNotification, with two flags telling whether the payload came as
 * pass-through data, as a system notification that has arrived, or from a tap on one.
 * handleNotification parses a JSON envelope holding type, pushId and data, broadcasts it for page
 * refreshes, and then acts per type. On a tap it opens a target activity; on pass-through it posts
 * its own notification, which opens MainActivity and then the target; for some types it does side
 * work such as a send acknowledgement. Registration results store the reg id in a field and report
 * it together with a hashed device id.
 */
package com.xiaomi.facephoto.brand.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.litesuits.android.async.Log;
import com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.app.GalleryApplicationDelegate;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.EventBus.CommonPushEvent;
import com.xiaomi.facephoto.brand.ui.ActSendWaitingResultActivity;
import com.xiaomi.facephoto.brand.ui.BubbleActivity;
import com.xiaomi.facephoto.brand.ui.FaceShareProfileActivity;
import com.xiaomi.facephoto.brand.ui.FaceShareShualianActivity;
import com.xiaomi.facephoto.brand.ui.KetaNewFriendActivity;
import com.xiaomi.facephoto.brand.ui.MainActivity;
import com.xiaomi.facephoto.brand.ui.NotificationCenterActivity;
import com.xiaomi.facephoto.brand.ui.OldDaysActivity;
import com.xiaomi.facephoto.brand.ui.QiuzhaopianNotificationActivity;
import com.xiaomi.facephoto.brand.ui.ShareRecordDetailActivity;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import miui.log.RequestLogger;

import org.json.JSONObject;

public class PushReceiver extends PushMessageReceiver {
    /**
     * Assigned only by a "register" result whose code is 0; onReceiveRegisterResult passes its
     * current value on even when that registration failed.
     */
    private String mRegId;
    private static final String TAG = "PushReceiver";
    /**
     * Values of the payload's "type" field that handleNotification compares against; the public
     * ones can also be referenced from other classes.
     */
    public static final String TYPE_IMG_FROM_FRIEND = "imgFromFriend";
    public static final String UPLOAD_FINISHED = "uploadFinished";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_ASK_IMAGES = "askImages";
    private static final String TYPE_CIRCLE_UPDATE = "circleUpdate";
    private static final String TYPE_SCAN_FACE_INIT_COMPLETED = "ScanFaceInitCompleted";
    private static final String ACK_NOTIFICATION = "ackNotification";
    private static final String AUTO_SEND_READY = "autoSendReady";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through is the only mode in which handleNotification posts a local notification
        // through createPushNotification.
        handleNotification(context, message, true, false);

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // With both flags false, only the refresh broadcast and the per-type receive statistics
        // run; no activity is started and no notification is posted.
        handleNotification(context, message, false, false);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A tap starts MainActivity, then the type's target activity, and finally marks the push
        // as read in the local notification store.
        handleNotification(context, message, false, true);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument holds the reg id for "register"; it is null when the argument
        // list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; only the "register" branch changes any state.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {

            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {

            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {

            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {

            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {

            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A failed registration leaves mRegId unchanged, so the call below sends the earlier
            // value, or null if none was ever stored.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
        FaceShareManager.registerPush(context, mRegId, new HashedDeviceIdUtil(context).getHashedDeviceIdNoThrow());

    }

    /**
     * Dispatches one push by its type in one of three modes: shown-notification arrival (both
     * flags false), pass-through (isPassThrough) or tap (isClicked). The shown callbacks never set
     * both flags together.
     */
    public void handleNotification(Context context, MiPushMessage message, boolean isPassThrough,
            boolean isClicked) {
        String messageString = message.getContent();
        String type = "";
        long pushId = -1;
        JSONObject notification = null;
        String title = "";
        String description = "";
        JSONObject extraJson = null;
        JSONObject messageJson = null;
        Exception exception = null;
        try {
            // getString, getLong and getJSONObject throw when a key is missing, and the catch
            // keeps whatever was already assigned. For example, content with "type" but no
            // "pushId" leaves type set, pushId at -1 and notification null, so every branch that
            // needs data does nothing.
            messageJson = new JSONObject(messageString);
            type = messageJson.getString("type");
            pushId = messageJson.getLong("pushId");
            notification = messageJson.getJSONObject("data");
            if (notification != null) {
                title = notification.optString("title");
                // extraJson arrives as a JSON string inside data and is parsed a second time; the
                // notification text comes from its "Description" key, while title comes from data
                // itself.
                String extraJsonStr = notification.optString("extraJson");
                if (!TextUtils.isEmpty(extraJsonStr)) {
                    extraJson = new JSONObject(extraJsonStr);
                    description = extraJson.optString("Description");
                }
            }

        } catch (Exception e) {
            exception = e;
        }

        // The caught exception, null on success, is passed as the last argument so that parse
        // failures show up in the request log.
        RequestLogger.d(
                context,
                "handleNotification: %s type:%s isPassThrough:%s isClicked:%s",
                messageString, type, isPassThrough, isClicked, exception);

        // Runs in every mode, before any navigation, so that open pages refresh even when the push
        // is only shown or only delivered.
        handleRefreshOnPush(type, notification);

        if (isClicked) {
            // Started for every tap, including unknown or unparsed types, before the type-specific
            // activity below is launched.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        if (type.equals("friendRequestWithoutImg")) {
            Intent intent = new Intent(context, KetaNewFriendActivity.class);
            if (isClicked) {
                startActivityWithFlagNewTask(context, intent);
            } else if (isPassThrough) {
                createPushNotification(context, title, description, intent, pushId);
            }
        } else if (type.equals("friendAcceptWithoutImg")) {
            if (notification != null) {
                // optString gives "" when "from" is absent, so the profile then opens with an
                // empty userId.
                String friendID = notification.optString("from");
                Intent intent = new Intent(context, FaceShareProfileActivity.class);
                intent.putExtra("userId", friendID);
                intent.putExtra("refresh_friend_info", true);
                if (isClicked) {
                    startActivityWithFlagNewTask(context, intent);
                } else if (isPassThrough) {
                    createPushNotification(context, title, description, intent, pushId);
                }
            }
        } else if (type.equals(TYPE_IMG_FROM_FRIEND)) {
            if (notification != null) {
                // optLong yields 0 for a missing circleId. A tap goes through StartParamBuilder,
                // while the pass-through intent is built by hand and carries the same id under
                // extra_circle_id.
                long circleId = notification.optLong("circleId");
                if (isClicked) {
                    ShareRecordDetailActivity.StartParamBuilder b =
                            new ShareRecordDetailActivity.StartParamBuilder(circleId);
                    ShareRecordDetailActivity.startActivity(context, b,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (isPassThrough) {
                    Intent intent = new Intent(context, ShareRecordDetailActivity.class);
                    intent.putExtra("extra_circle_id", circleId);
                    createPushNotification(context, title, description, intent, pushId);
                }
            }
        } else if (type.equals(TYPE_COMMENT)) {
            if (notification != null) {
                long circleId = notification.optLong("circleId");
                long shareId;
                if (type.equals(TYPE_COMMENT)) {
                    // For comment pushes the "pieceId" value is the share to scroll to, and the
                    // comment view is shown on that record.
                    shareId = notification.optLong("pieceId");
                } else {
                    shareId = notification.optLong("shareId");
                }
                if (isClicked) {
                    ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(circleId)
                            .setScrollToShareId(
                            shareId).
                    setShowCommentOnShareRecord(true);
                    KetaStatSdkHelper.recordCommentPushClick();
                    ShareRecordDetailActivity.startActivity(context, b,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (isPassThrough) {
                    // The hand-built extras mirror the tap path: circle id, share id to scroll to,
                    // and showing comments.
                    Intent intent = new Intent(context, ShareRecordDetailActivity.class);
                    intent.putExtra("extra_circle_id", circleId);
                    intent.putExtra("extra_scroll_to_share_id", shareId);
                    intent.putExtra("extra_show_comment_on_share_record",
                            true);
                    createPushNotification(context, title, description, intent, pushId);
                }
            }
        } else if (type.equals("askeeImgUpdated")) {
            // Both askee types open the same bubble screen; they differ only in the type string.
            Intent intent = new Intent(context, BubbleActivity.class);
            if (isClicked) {
                startActivityWithFlagNewTask(context, intent);
            } else if (isPassThrough) {
                createPushNotification(context, title, description, intent, pushId);
            }
        } else if (type.equals("askeeComputingCompleted")) {
            Intent intent = new Intent(context, BubbleActivity.class);
            if (isClicked) {
                startActivityWithFlagNewTask(context, intent);
            } else if (isPassThrough) {
                createPushNotification(context, title, description, intent, pushId);
            }
        } else if (type.equals("imgFromCircle")) {

        } else if (type.equals("friendHasNoImage")) {
            Intent intent = new Intent(context, FaceShareShualianActivity.class);
            if (isClicked) {
                startActivityWithFlagNewTask(context, intent);
            } else if (isPassThrough) {
                createPushNotification(context, title, description, intent, pushId);
            }
        } else if (type.equals(TYPE_ASK_IMAGES)) {
            // The ids are read as strings; optString returns "" for missing keys, so an absent id
            // takes the fallback branch below.
            String shareId = null;
            String circleId = null;
            if (notification != null) {
                shareId = notification.optString("shareId");
                circleId = notification.optString("circleId");
            }
            // Both ids must be non-empty and not "0" to open the share record. For example,
            // shareId "15" with circleId "0" falls through to the request-notification screen.
            if (!TextUtils.isEmpty(shareId) && !shareId.equals("0") && !TextUtils.isEmpty(circleId)
                    && !circleId.equals("0")) {
                if (isClicked) {
                    KetaStatSdkHelper.recordEvent("GET_EVENT",
                            "EVENT_CLICK_PUSH");
                    // parseLong throws NumberFormatException for a non-numeric circleId, and
                    // handleNotification does not catch it.
                    ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(Long.parseLong(circleId));
                    ShareRecordDetailActivity.startActivity(context, b,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // The receive event is recorded for both non-tap modes, but only pass-through
                    // posts a notification.
                    KetaStatSdkHelper.recordEvent("GET_EVENT",
                            "EVENT_RECEIVE_PUSH");
                    if (isPassThrough) {
                        Intent intent = new Intent(context, ShareRecordDetailActivity.class);
                        intent.putExtra("extra_circle_id",
                                Long.parseLong(circleId));
                        createPushNotification(context, title, description, intent, pushId);
                    }
                }
            } else {
                Intent intent = new Intent(context, QiuzhaopianNotificationActivity.class);
                if (isClicked) {
                    startActivityWithFlagNewTask(context, intent);
                } else if (isPassThrough) {
                    createPushNotification(context, title, description, intent, pushId);
                }
            }
        } else if (type.equals("dayOfLastYearUpdate")) {
            if (notification != null) {
                if (!TextUtils.isEmpty(notification.optString("extraJson"))) {
                    // The "Date" value from extraJson becomes the old-days key that
                    // OldDaysActivity receives.
                    String oldDaysKey = extraJson.optString("Date");
                    Intent intent = new Intent(context, OldDaysActivity.class);
                    intent.putExtra("extra_olddays_key", oldDaysKey);
                    if (isClicked) {
                        startActivityWithFlagNewTask(context, intent);
                    } else {
                        // The receive statistic is counted for arrival and pass-through alike.
                        KetaStatSdkHelper.recordOldDaysReceivePush();
                        if (isPassThrough) {
                            createPushNotification(context, title, description, intent, pushId);
                        }
                    }
                }
            }
        } else if (type.equals(TYPE_SCAN_FACE_INIT_COMPLETED)) {
            // Acts only on pass-through. No notification is posted while the waiting-result screen
            // is in the foreground, and title and text come from fixed string resources rather
            // than from the payload.
            if (!isClicked) {
                if (isPassThrough) {
                    KetaStatSdkHelper.recordActSendReceivePush();
                    if (!BrandUtils.isForeground(context, ActSendWaitingResultActivity.class
                            .getSimpleName())) {
                        Intent intent = new Intent(context, ActSendWaitingResultActivity.class);
                        createPushNotification(context,
                                context.getString(2131231497),
                                context.getString(2131231285),
                                intent,
                                pushId);
                    }
                }
            }
        } else if (type.equals(TYPE_CIRCLE_UPDATE)) {
            // This type reads circleId and a sub-type from extraJson rather than from data; only
            // the "addMember" sub-type is acted on.
            if (extraJson != null) {
                long circleId = extraJson.optLong("circleId");
                String pushType = extraJson.optString("type");
                if ("addMember".equals(pushType)) {
                    if (isClicked) {
                        ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(circleId);

                        ShareRecordDetailActivity.startActivity(context, b, Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (isPassThrough) {
                        Intent intent = new Intent(context, ShareRecordDetailActivity.class);
                        intent.putExtra("extra_circle_id", circleId);
                        createPushNotification(context, title, description, intent, pushId);
                    }
                }
            }
        } else if (type.equals(ACK_NOTIFICATION)) {
            if (extraJson != null) {
                // The fields come from extraJson; missing keys default to false, 0 and "".
                boolean isSuccess = extraJson.optBoolean("isSuccess");
                int imageDeleteCount = extraJson.optInt("imageDeleteCount");
                String circleId = extraJson.optString("circleId");
                String shareId = extraJson.optString("shareId");
                if (!isClicked) {
                    if (isPassThrough) {
                        Log.d(TAG, "send ack (" + imageDeleteCount + ", " + isSuccess + ")");
                        ShareSendManager ssm = ShareSendManager.getInstance();
                        // circleId and shareId must be numeric strings, because parseLong throws
                        // on "" or other text. The acknowledgement is sent only for pass-through
                        // deliveries.
                        ssm.ackSend(Long.parseLong(circleId), Long.parseLong(shareId),
                                imageDeleteCount, isSuccess);
                    }
                }
            }
        } else if (type.equals(AUTO_SEND_READY)) {
            if (extraJson != null) {
                if (isClicked) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // MainActivity was already started above for every tap, so this starts it a
                    // second time.
                    context.startActivity(intent);

                } else if (isPassThrough) {
                    // A null intent makes createPushNotification build a stack holding
                    // MainActivity alone.
                    createPushNotification(context, title, description, null, pushId);
                }
            }
        } else {
            // Reached by any unrecognised type, including the empty type left by a parse failure;
            // only a tap acts here, and no notification is posted.
            Intent intent = new Intent(context, NotificationCenterActivity.class);
            if (isClicked) {
                startActivityWithFlagNewTask(context, intent);
            }
        }
        if (isClicked) {
            // pushId is sent as a decimal string, which is "-1" if the envelope had no readable
            // pushId.
            FaceShareManager.updatePushReadStatus(context, String.valueOf(pushId));
            // The whole envelope is turned into a notification record, flagged read and saved, so
            // the local notification list shows it as read.
            FaceShareHelper.KetaNotification n = FaceShareManager
                    .parseKetaNotification(context, messageJson);
            n.setRead();
            ArrayList<FaceShareHelper.KetaNotification> notifications = new ArrayList<FaceShareHelper.KetaNotification>();
            notifications.add(n);
            FaceShareHelper.saveNotifications(notifications);
        }
    }

    /**
     * Both refresh paths are skipped unless the data object parsed and the type is non-empty.
     */
    private void handleRefreshOnPush(String type, JSONObject notification) {
        if (notification != null && !TextUtils.isEmpty(type)) {
            // Subscribers on the default EventBus receive the raw type and data object.
            EventBus.getDefault().post(new CommonPushEvent(type, notification));
            // The application delegate's static refresh hook is optional; it is called with the
            // type only when one is currently set.
            GalleryApplicationDelegate.RefreshOnPush refresh =
                    GalleryAppImpl.sApplicationDelegate.sRefreshPageContentRunnable;
            if (refresh != null) {
                refresh.handle(type);
            }
        }
    }

    private void startActivityWithFlagNewTask(Context context, Intent intent) {
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds and posts a notification whose tap opens MainActivity, with the given intent, if any,
     * launched above it.
     */
    private void createPushNotification(Context context, String title, String content,
            Intent intent, long pushId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = BrandUtils.newNotificationBuilder(context);
        builder.setSmallIcon(2130903040);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        builder.setContentTitle(title);
        // Empty or null content falls back to a fixed string resource, so the notification always
        // has text.
        builder.setContentText(TextUtils.isEmpty(content) ? context.getString(2131231285) : content);
        // The notification is dismissed once it is tapped.
        builder.setAutoCancel(true);
        // Placed first in the activity array, so it sits beneath the target activity and Back from
        // the target returns to it.
        Intent intentMainActivity = new Intent(context, MainActivity.class);
        intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // The request code is the notification id. PendingIntent matching ignores extras, so
        // with one code for all, FLAG_UPDATE_CURRENT would give every notification whose last
        // intent has the same target the newest extras.
        if (intent == null) {
            pendingIntent = PendingIntent
                    .getActivities(context, (int) pushId,
                            new Intent[] {
                                intentMainActivity
                            },
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent
                    .getActivities(context, (int) pushId,
                            new Intent[] {
                                    intentMainActivity, intent
                            },
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        builder.setContentIntent(pendingIntent);
        // The same truncated pushId is the notification id, so a repeated pushId replaces the
        // earlier notification. The cast keeps the low 32 bits; for example 4294967297 becomes 1,
        // and a failed parse gives -1.
        notificationManager.notify((int) pushId, builder.build());
    }
}
