/*
 * Turns Umeng push payloads into locally built notifications whose taps are routed through
 * PushMessageClickReceiver. onMessage parses the JSON body into a UMessage and hands
 * notification-type messages to handlePushMessage. handlePushMessage reads routing keys from the
 * message's extra map, prepares a channel and one shared NotificationCompat.Builder, and picks one
 * create method from key_type and the reference-type keys. Each create method fills a RemoteViews
 * layout through createRemoteView, attaches a broadcast PendingIntent carrying the extras the
 * receiver reads back (all but the plain variant), and posts under a time-derived id. getChannelId
 * chooses the channel id from whichever vendor push client reports support first.
 */
package com.nortetec.redhat.umeng;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.heytap.msp.push.HeytapPushManager;
import com.nortetec.redhat.R;
import com.nortetec.redhat.data.Task;
import com.nortetec.redhat.util.Utils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import display.DisplayUtil;

import java.util.Map;

import org.json.JSONObject;

public class PushMessageService extends UmengMessageService {
    /**
     * Fallback channel id, used when none of the push clients checked in getChannelId reports
     * support.
     */
    private static final String CHANNEL_ID = "push_custom_channel";

    /**
     * User-visible name and description given to whichever channel handlePushMessage creates on
     * API 26 and above.
     */
    private static final String CHANNEL_NAME = "新消息通知";
    private static final String CHANNEL_NAME_DESCRIPTION = "收到新消息时使用的通知类别";

    /**
     * Channel ids returned by getChannelId for the matching push client; the channel is created
     * under the chosen id, so builder and channel always agree.
     */
    private static final String XIAOMI_CHANNEL_ID = "154325";
    private static final String OPPO_CHANNEL_ID = "push_oplus_category_content";

    private static final String VIVO_CHANNEL_ID = "push_vivo_channel";

    @Override
    public void onMessage(final Context context, final Intent intent) {
        // Only display_type "notification" is shown and other types are dropped. Any exception
        // thrown while parsing or building, including Gson syntax errors raised in
        // handlePushMessage, is caught here and only printed, so a bad payload shows nothing.
        try {
            String message = intent.getStringExtra("body");
            UMessage uMessage = new UMessage(new JSONObject(message));
            String type = uMessage.display_type;
            if ("notification".equals(type)) {
                handlePushMessage(uMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint({"MissingPermission", "NotificationTrampoline"})
    private void handlePushMessage(final UMessage message) {
        final Map<String, String>  contentMap = message.extra;

        // A payload without extras carries no routing keys, so nothing is posted.
        if (contentMap == null || contentMap.size() <= 0) {
            return;
        }

        // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_CANCEL_CURRENT replaces a matching existing PendingIntent, and the per-call
        // request codes in the create methods keep earlier notifications' intents from matching.
        final int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        // Every routing value comes from the extra map and may be null; comparisons are written as
        // "x".equals(value), so a missing key matches no branch instead of throwing.
        final String nType = contentMap.get("key_type");
        final String messageRefType = contentMap.get("key_reftype");

        final String refId = contentMap.get("key_refid");
        final String newsTaskId = contentMap.get("key_taskid");
        final String mUserId = contentMap.get("key_userid");
        final String taskName = contentMap.get("key_taskname");
        final String detail = contentMap.get("key_detail");

        final String messageId = contentMap.get("key_messageid");
        
        final String mPid = contentMap.get("key_projectid");// projectid
        
        
        final String messageEventRefType = contentMap.get("key_msgeventreftype");

        // The same id is used for the builder and for the channel created below.
        final String channelId = this.getChannelId();

        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        // Channels exist only from API 26. Calling createNotificationChannel again with an
        // existing id does not change that channel's importance, so the settings here take effect
        // on the first message and the channel is reused afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            disableChannelSoundIfNeed(notificationChannel);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription(CHANNEL_NAME_DESCRIPTION);
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationManagerCompat.createNotificationChannel(notificationChannel);
        }
        // Settings shared by every path: not bridged to other devices, dismissed on tap, high
        // priority for pre-26 devices where channel importance does not apply, and the task name
        // as ticker.
        builder.setLocalOnly(true);
        builder.setAutoCancel(true);
        builder.setTicker(taskName);
        builder.setSmallIcon(R.drawable.ic_notification_logo);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        disableSoundIfNeed(builder);

        String bodyContent = message.text;

        // Branching by key_type: "0" always posts a plain notification, "1", "3" and "4" require
        // key_messageid, and "2" also requires key_detail. Any other value posts nothing.
        if ("0".equals(nType)) {
            createNormalNotification(bodyContent, builder, notificationManagerCompat);
        } else if ("1".equals(nType)) {
            if (!TextUtils.isEmpty(messageId)) {
                // Example: key_taskid "12" and key_taskname "Review" give the title "#12 Review".
                String mTitle = "#" + newsTaskId + " " + taskName;

                // Inside type "1", key_reftype picks layout and tap target; "2" and any value
                // outside 0, 1, 3 and 4 to 15 post nothing.
                if ("0".equals(messageRefType)) {
                    createNormalNotification(bodyContent, builder, notificationManagerCompat);
                } else if ("1".equals(messageRefType)) {
                    createTaskNotification(messageId, nType, mUserId, mTitle, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
                } else if ("3".equals(messageRefType)) {
                    // 打开招聘消息
                    createZhaopinNotification(messageId, mUserId, taskName, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
                } else if ("4".equals(messageRefType)
                        || "5".equals(messageRefType)
                        || "6".equals(messageRefType)
                        || "7".equals(messageRefType)
                        || "8".equals(messageRefType)
                        || "9".equals(messageRefType)
                        || "10".equals(messageRefType)
                        || "11".equals(messageRefType)
                        || "12".equals(messageRefType)
                        || "13".equals(messageRefType)
                        || "14".equals(messageRefType)
                        || "15".equals(messageRefType)) {
                    String title = getResources().getString(R.string.app_name);
                    // parseInt cannot fail here because only "4" to "15" reach this branch; "7",
                    // for example, becomes activityType 7, which the receiver forwards to
                    // Utils.Companion.openMessage.
                    int activityType = Integer.parseInt(messageRefType);
                    createJumpActivityNotification(activityType, mPid, refId, mUserId, title, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
                }
            }
        } else if ("2".equals(nType)) {
            if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(messageId)) {
                String mTitle = "#" + newsTaskId + " " + taskName;

                // Only event reference type "2" gets the progress layout; every other event type
                // falls back to the simple task notification.
                if ("2".equals(messageEventRefType)) {
                    Gson gson = new GsonBuilder().create();
                    // Malformed detail JSON throws a Gson exception that onMessage catches, so
                    // nothing is posted; a JSON null yields task == null and the simple task
                    // notification is used instead.
                    Task task = gson.fromJson(detail, new TypeToken<Task>() {
                    }.getType());
                    if (task != null) {
                        // Range for the plan view: screen width minus 132 dp. Example: on a 1080
                        // px screen where dp2px(132) is 396, the range is 684 px.
                        int maxProgressLen = (int) (DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(132.0F));

                        int percent = Utils.Companion.getPlanPercent(task);
                        // Capped at 100 so the padding never exceeds the range.
                        if (percent > 100) {
                            percent = 100;
                        }
                        // With percent 50 and a 684 px range this gives 0.5 * 684 = 342 px.
                        // Multiplying by 1.0 first forces floating-point math; plain int division
                        // percent / 100 would be 0 for anything below 100.
                        int planPercentViewPaddingLen = (int) (percent * 1.0 / 100 * maxProgressLen);

                        // The actual-progress view uses its own range with a 109 dp margin, so the
                        // variable is reassigned only after the plan padding has been derived from
                        // the first range.
                        maxProgressLen = (int) (DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(109.0F));

                        int realPercentViewPercent = task.getFinishpercent();
                        if (realPercentViewPercent > 100) {
                            realPercentViewPercent = 100;
                        }

                        int realPercentViewPaddingLen = (int) (realPercentViewPercent * 1.0 / 100 * maxProgressLen);

                        RemoteViews remoteViews = createRemoteView(R.layout.layout_notification, mTitle, bodyContent);

                        // Percent exactly 100 after capping selects the alternative end image.
                        if (percent == 100) {// 计划进度100%
                            remoteViews.setImageViewResource(R.id.progress_end, R.drawable.ic_notification_progress_end_2);
                        } else {
                            remoteViews.setImageViewResource(R.id.progress_end, R.drawable.ic_notification_progress_end);
                        }
                        // Left padding shifts each view's content right in proportion to its
                        // percentage; top, right and bottom stay 0.
                        remoteViews.setViewPadding(R.id.plan_percent_view, planPercentViewPaddingLen, 0, 0, 0);

                        remoteViews.setViewPadding(R.id.real_percent_view, realPercentViewPaddingLen, 0, 0, 0);

                        createTaskPercentNotification(messageId, nType, mUserId, remoteViews, pendingIntentFlag, builder, notificationManagerCompat);
                    } else {
                        createTaskNotification(messageId, nType, mUserId, mTitle, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
                    }
                } else {
                    createTaskNotification(messageId, nType, mUserId, mTitle, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
                }
            }
        } else if ("3".equals(nType)) {
            if (!TextUtils.isEmpty(messageId)) {
                String title = "#" + newsTaskId + " " + taskName;
                createTaskNotification(messageId, nType, mUserId, title, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
            }

        } else if ("4".equals(nType)) {
            if (!TextUtils.isEmpty(messageId)) {
                if ("2".equals(messageRefType)) {
                    String title = "#" + newsTaskId + " " + taskName;
                    createTaskNotification(messageId, nType, mUserId, title, bodyContent, pendingIntentFlag, builder, notificationManagerCompat);
                }
            }
        }
    }

    @SuppressLint({"NotificationTrampoline", "MissingPermission"})
    private void createTaskNotification(final String messageId, final String nType, final String userId,
                                        final String title, final String content, final int pendingIntentFlag, final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManagerCompat) {
        // Milliseconds since boot truncated to int, so each post normally gets a fresh id and adds
        // a notification instead of replacing one; two posts within the same millisecond would
        // share an id.
        final int nid = (int) SystemClock.elapsedRealtime();

        // Tap intent for the receiver with activityType 0 plus message id, user id and key_type,
        // read back under the same extra names.
        final Intent intent = new Intent(this, PushMessageClickReceiver.class);
        intent.putExtra("nid", nid);
        intent.putExtra("messageId", messageId);
        intent.putExtra("userId", userId);
        intent.putExtra("messageType", nType);
        intent.putExtra("activityType", 0);

        final RemoteViews remoteView = this.createRemoteView(R.layout.layout_notification_simple, title, content);
        // A time-based request code keeps this PendingIntent distinct from earlier ones, because
        // differing extras alone do not make PendingIntents differ; FLAG_CANCEL_CURRENT then only
        // affects an intent with the same code.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, pendingIntentFlag);

        // The builder is shared for the whole message, so the view and intent set here are what
        // the built notification carries.
        builder.setCustomContentView(remoteView);
        builder.setContentIntent(pendingIntent);
        notificationManagerCompat.notify(nid, builder.build());
        this.playSoundIfNeed();
    }

    @SuppressLint({"NotificationTrampoline", "MissingPermission"})
    private void createTaskPercentNotification(final String messageId, final String nType, final String userId,
                                               final RemoteViews mRemoteView, final int pendingIntentFlag,
                                               final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManagerCompat) {
        // Same id and tap-intent scheme as createTaskNotification, but posts the caller's prepared
        // progress RemoteViews instead of building the simple layout.
        final int nid = (int) SystemClock.elapsedRealtime();

        final Intent intent = new Intent(this, PushMessageClickReceiver.class);
        intent.putExtra("nid", nid);
        intent.putExtra("messageId", messageId);
        intent.putExtra("userId", userId);
        intent.putExtra("messageType", nType);
        intent.putExtra("activityType", 0);

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, pendingIntentFlag);

        builder.setCustomContentView(mRemoteView);
        builder.setContentIntent(pendingIntent);
        notificationManagerCompat.notify(nid, builder.build());
        this.playSoundIfNeed();
    }

    @SuppressLint({"NotificationTrampoline", "MissingPermission"})
    private void createJumpActivityNotification(final int activityType, final String pid, final String id, final String userId, final String title, final String content, final int pendingIntentFlag, final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManagerCompat) {
        final int nid = (int) SystemClock.elapsedRealtime();

        // Carries the reference id as "id", the project id as "pid" and the parsed reference type
        // as activityType; messageId and messageType are not set, so the receiver reads them as
        // null.
        final Intent intent = new Intent(this, PushMessageClickReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("nid", nid);
        intent.putExtra("pid", pid);
        intent.putExtra("userId", userId);
        intent.putExtra("activityType", activityType);

        final RemoteViews remoteView = this.createRemoteView(R.layout.layout_notification_simple, title, content);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, pendingIntentFlag);

        builder.setCustomContentView(remoteView);
        builder.setContentIntent(pendingIntent);
        notificationManagerCompat.notify(nid, builder.build());
        this.playSoundIfNeed();
    }


    // 招聘通知
    @SuppressLint({"NotificationTrampoline", "MissingPermission"})
    private void createZhaopinNotification(final String messageId, final String userId, final String title, final String content, final int pendingIntentFlag, final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManagerCompat) {
        final int nid = (int) SystemClock.elapsedRealtime();

        // activityType is fixed at 1 here and no messageType extra is set, unlike the task path.
        final Intent intent = new Intent(this, PushMessageClickReceiver.class);
        intent.putExtra("nid", nid);
        intent.putExtra("messageId", messageId);
        intent.putExtra("userId", userId);
        intent.putExtra("activityType", 1);

        final RemoteViews remoteView = this.createRemoteView(R.layout.layout_notification_simple, title, content);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, pendingIntentFlag);

        builder.setCustomContentView(remoteView);
        builder.setContentIntent(pendingIntent);
        notificationManagerCompat.notify(nid, builder.build());
        this.playSoundIfNeed();
    }

    @SuppressLint("MissingPermission")
    private void createNormalNotification(String bodyContent, final NotificationCompat.Builder builder, final NotificationManagerCompat notificationManagerCompat) {
        // Title is the app name and no content intent is attached, so this notification has no tap
        // target of its own.
        final String title = getResources().getString(R.string.app_name);
        final RemoteViews remoteView = this.createRemoteView(R.layout.layout_notification_simple, title, bodyContent);

        builder.setCustomContentView(remoteView);

        notificationManagerCompat.notify((int) SystemClock.elapsedRealtime(), builder.build());
        this.playSoundIfNeed();
    }

    private RemoteViews createRemoteView(final int layoutResId, final String title, final String content) {
        // Both layouts used here need R.id.title and R.id.desc; the caller's title and content go
        // into those two text views.
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutResId);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.desc, content);
        return remoteViews;
    }

    private boolean isXiaomiDevice() {
        return MiPushClient.shouldUseMIUIPush(this);
    }

    private boolean isOppoDevice() {
        return HeytapPushManager.isSupportPush(this);
    }

    private boolean isVivoDevice() {
        return PushClient.getInstance(this).isSupport();
    }

    /**
     * Checks run in a fixed order and the first client reporting support wins; when none does, the
     * generic CHANNEL_ID is returned.
     */
    private String getChannelId() {
        if (this.isXiaomiDevice()) {
            return XIAOMI_CHANNEL_ID;
        } else if (this.isOppoDevice()) {
            return OPPO_CHANNEL_ID;
        } else if (this.isVivoDevice()) {
            return VIVO_CHANNEL_ID;
        } else {
            return CHANNEL_ID;
        }
    }

    private void disableChannelSoundIfNeed(final NotificationChannel mChannel) {
    }

    private void disableSoundIfNeed(final NotificationCompat.Builder builder) {
    }

    private void playSoundIfNeed() {
    }
}
