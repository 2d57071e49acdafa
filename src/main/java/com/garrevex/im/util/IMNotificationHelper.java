/*
 * Turns received IM messages into one status-bar notification whose slot is shared by every
 * conversation. push filters a message (it must be received, notifications must be enabled, it
 * must not be for the open conversation while in the foreground, and it must not repeat the last
 * one), records it per conversation and rebuilds the notification from it. The two clear methods
 * shrink that record and then rebuild or cancel. The content shown comes from receivedMessage,
 * while the pending map decides whether anything is shown and how many conversations are counted.
 * The sender's avatar is loaded afterwards on the main thread and patched into the notification
 * that was already posted.
 */
package com.garrevex.im.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.NotificationTarget;
import com.garrevex.android.AppPreference;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.MainActivity;
import com.garrevex.android.ui.activity.userCenter.NotificationActivity;
import com.garrevex.android.util.CityUtils;
import com.garrevex.im.entity.IMMessageType;
import com.garrevex.im.ui.activity.IMLauncherActivity;
import com.garrevex.im.ui.activity.OfficeEmailActivity;
import com.garrevex.im.ui.activity.SessionActivity;
import com.melsanor.icity.R;

import io.ganguo.library.util.gson.GsonUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;

public class IMNotificationHelper {

    private static final String TAG = IMNotificationHelper.class
        .getName();

    /**
     * One fixed id, so every update replaces the same notification and cancel removes it,
     * whichever conversation it showed.
     */
    public static final int NOTIFICATION_ID = 9026;
    private Context mContext;
    /**
     * Newest pushed message, or the newest one left after clear(Conversation); updateNotification
     * builds all of its content from this, and push compares ids against it. clear() leaves it
     * unchanged.
     */
    private Message receivedMessage;
    /**
     * Keyed by target id, so a newer message from a conversation replaces the older one and size()
     * counts conversations, not messages; the last entry is the newest. Also the lock for push and
     * both clear methods.
     */
    private final LinkedHashMap<String, Message> notifications = new LinkedHashMap<String, Message>();
    /**
     * Replaced on each update; Glide's NotificationTarget sets the loaded bitmap into the remote
     * view and posts the notification again under the same id.
     */
    private NotificationTarget notificationTarget;
    /**
     * Target id of the conversation on screen; push calls equals on it while in the foreground, so
     * it must not be null then.
     */
    private String mOpenConversationTargetId = "";
    private boolean mIsInForeground;
    /**
     * SystemClock.elapsedRealtime at the last alerting update, counted from boot including deep
     * sleep.
     */
    private long mLastNotification;
    /**
     * Glide's into must run on the main thread, so the avatar load is posted through this handler
     * whatever thread calls updateNotification.
     */
    private Handler mainLooper;

    public IMNotificationHelper(Context context) {
        mContext = context;
        mainLooper = new Handler(mContext.getMainLooper());
    }

    /**
     * Decodes a fresh Bitmap from resources on each call; nothing is cached.
     */
    private Bitmap getLargeLauncherIcon() {
        return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * 判断是否要对当前的消息推送Notification
     *
     * @param message
     * @return
     */
    public boolean notify(Message message) {
        // Sent messages never notify; received ones notify only while the preference is on.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (notificationsEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否开启了新消息提醒
     *
     * @return
     */
    public boolean notificationsEnabled() {
        return AppPreference.getNotificationsEnabled();
    }

    /**
     * Removing first moves the key to the end, because LinkedHashMap.put on an existing key keeps
     * its old position: with {A, B}, pushing A gives {B, A}.
     */
    private void pushToStack(Message message) {
        String targetId = message.getTargetId();
        notifications.remove(targetId);
        notifications.put(targetId, message);
    }

    /**
     * 接收消息后，对消息内容进行缓存或修改
     *
     * @param message
     */
    public void push(Message message) {
        if (!notify(message))
            return;
        // Drops messages for the conversation on screen while in the foreground, before they reach
        // the map, so they are never counted.
        if (mIsInForeground && mOpenConversationTargetId.equals(message.getTargetId()))
            return;
        //检查进行排重限制
        if (receivedMessage != null && receivedMessage.getMessageId() == message.getMessageId()) {
            return;
        }
        // Both clear methods lock the same map, so the entry update, receivedMessage and the
        // rebuild cannot interleave with them.
        synchronized (notifications) {
            pushToStack(message);
            boolean notify = !mIsInForeground
                    || (mIsInForeground && !mOpenConversationTargetId
                    .equals(message.getTargetId()));
            receivedMessage = message;
            // true makes the rebuild apply sound, vibration and light defaults, set the ticker and
            // call markLastNotification.
            updateNotification(notify);
        }
    }

    /**
     * 清空消息通知
     */
    public void clear() {
        // Emptying the map makes updateNotification cancel the notification.
        synchronized (notifications) {
            notifications.clear();
            updateNotification(false);
        }
    }

    /**
     * Drops one conversation's pending entry; if others remain, the notification shows the newest
     * of them.
     */
    public void clear(Conversation conversation) {
        synchronized (notifications) {
            notifications.remove(conversation.getTargetId());
            // LinkedHashMap iterates in insertion order, so the loop leaves receivedMessage at the
            // newest remaining entry; if none remain, it keeps its old value and the update
            // cancels.
            for (Message message : notifications.values()) {
                receivedMessage = message;
            }
            updateNotification(false);
        }
    }

    /**
     * 设置通知的颜色
     *
     * @param builder
     */
    private void setNotificationColor(NotificationCompat.Builder builder) {
        builder.setColor(mContext.getResources().getColor(R.color.status_bar_white));
    }

    /**
     * Reads the map and receivedMessage, so receivedMessage must be non-null whenever the map is
     * non-empty; with notify false it rebuilds silently, so clearing one of two conversations
     * updates the text without alerting.
     */
    public void updateNotification(boolean notify) {
        NotificationManager mgr = (NotificationManager) mContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        boolean sound = AppPreference.getNotificationsWithSound();
        boolean vibrate = AppPreference.getNotificationsWithVibrate();
        if (notifications.size() == 0) {
            mgr.cancel(NOTIFICATION_ID);
        } else {
            if (notify) {
                markLastNotification();
            }
            // The custom layout starts with the placeholder avatar and the current time; the real
            // avatar arrives later through notificationTarget.
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.remoteview_notification);
            remoteViews.setImageViewResource(R.id.remoteview_notification_icon, R.drawable
                .avatar_placeholder);
            remoteViews.setTextViewText(R.id.remoteview_notification_time, TimeUtils
                .getMsgFormatTime(System
                    .currentTimeMillis()));
            NotificationCompat.Builder b = buildSingleConversations(notify, remoteViews);
            // Defaults apply only on alerting updates and always include lights; for example,
            // sound on and vibrate off gives DEFAULT_SOUND | DEFAULT_LIGHTS.
            if (notify) {
                if (sound && vibrate) {
                    b.setDefaults(NotificationCompat.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS);
                } else if (sound) {
                    b.setDefaults(Notification.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_LIGHTS);
                } else if (vibrate) {
                    b.setDefaults(NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS);
                } else {
                    b.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                }
            }

            // Notification.CATEGORY_MESSAGE exists only from API 21, hence the guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b.setCategory(Notification.CATEGORY_MESSAGE);
            }

            setNotificationColor(b);
            b.setSmallIcon(R.drawable.ic_notification_icon);
            // ARGB colour, then 2000 ms on and 3000 ms off.
            b.setLights(0xFF00FF00, 2000, 3000);
            Notification notification = b.build();
            // Final so the posted Runnable can capture it; the avatar URL is the API base URL with
            // the sender's portrait path appended.
            final UserInfo user = receivedMessage.getContent().getUserInfo();
            notificationTarget = new NotificationTarget(mContext, remoteViews, R.id
                .remoteview_notification_icon, notification, NOTIFICATION_ID);
            // Runs after mgr.notify below, so the notification first appears with the placeholder
            // and is posted again once the bitmap loads.
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext.getApplicationContext())
                            .load(APIClient.getInstance().getBaseUrl() + user.getPortraitUri().toString())
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(notificationTarget);
                }
            });

            mgr.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 创建多会话汇总的Notification
     *
     * @return
     */
    private NotificationCompat.Builder buildMultipleConversation() {
        final NotificationCompat.Builder b = new NotificationCompat.Builder(mContext);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(notifications.size() + " "
            + mContext.getString(R.string.unread_conversations));
        StringBuilder summaryText = new StringBuilder();
        // Only the newest message gets an inbox line, while the title counts every pending
        // conversation, e.g. "3 " followed by the unread_conversations string.
        String senderName = receivedMessage.getContent().getUserInfo().getName();
        inboxStyle.addLine(Html.fromHtml("<b>" + senderName + "</b>"
            + ": " + CityUtils.getMessagePreview(mContext, receivedMessage).first));
        summaryText.append(senderName);
        if (summaryText.length() >= 2)
            summaryText.delete(summaryText.length() - 2, summaryText.length());
        b.setContentTitle(notifications.size() + " " + UIUtils.getString(R.string.unread_conversations));
        b.setContentText(summaryText.toString());
        b.setStyle(inboxStyle);
        b.setContentIntent(createContentIntent(receivedMessage));

        return b;
    }

    /**
     * Title and headline are the sender's name; group messages expand as an inbox, others as big
     * text, and a tap opens receivedMessage's conversation.
     */
    private NotificationCompat.Builder buildSingleConversations(boolean isAlert, RemoteViews
        remoteViews) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        UserInfo user = receivedMessage.getContent().getUserInfo();
        builder.setContentTitle(user.getName());
        remoteViews.setTextViewText(R.id.remoteview_notification_headline, user.getName());
        if (receivedMessage.getConversationType() == Conversation.ConversationType.GROUP) {
            modifyForConference(builder, user.getName(), receivedMessage, isAlert, remoteViews);
        } else {
            modifyForTextOnly(builder, receivedMessage, isAlert, remoteViews);
        }
        builder.setContent(remoteViews);
        builder.setContentIntent(createContentIntent(receivedMessage));
        return builder;
    }

    /**
     * Collapsed text, expanded text, remote-view line and ticker all use the first element of
     * CityUtils.getMessagePreview; the ticker is set only on alerting updates.
     */
    private void modifyForTextOnly(NotificationCompat.Builder b, Message message,
                                   boolean isAlert, RemoteViews remoteViews) {
        b.setStyle(new NotificationCompat.BigTextStyle().bigText(getMergedBodies(message)));
        String body = CityUtils.getMessagePreview(mContext, message).first;
        b.setContentText(body);
        remoteViews.setTextViewText(R.id.remoteview_notification_short_message, body);
        if (isAlert) {
            b.setTicker(CityUtils.getMessagePreview(mContext, message).first);
        }
    }

    /**
     * Same preview as the private case, but expanded as an inbox titled with the sender's name and
     * one line with the sender in bold.
     */
    private void modifyForConference(NotificationCompat.Builder b, String user, Message
        message, boolean isAlert, RemoteViews remoteViews) {
        String body;
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle((user));
        inboxStyle.addLine(Html.fromHtml("<b>" + user + "</b>"
            + ": " + CityUtils.getMessagePreview(mContext, message).first));
        body = CityUtils.getMessagePreview(mContext, message).first;
        remoteViews.setTextViewText(R.id.remoteview_notification_short_message, body);
        b.setContentText(body);
        b.setStyle(inboxStyle);
        if (isAlert) {
            b.setTicker(body);
        }
    }

    /**
     * Returns only this message's preview, not a join of several messages.
     */
    private CharSequence getMergedBodies(Message message) {
        return CityUtils.getMessagePreview(mContext, message).first;
    }

    /**
     * Runs while the content intent is built, so its bus events fire on every rebuild of a system
     * notification, not on a tap; RefreshNotificationsEvent is always posted.
     */
    private void handleEmptyExtra(TaskStackBuilder stackBuilder, com.garrevex.android.entity.Notification entity) {
        BusProvider.getInstance().post(new BusEvent.RefreshNotificationsEvent());
        if (entity != null) {
            String type = entity.getNoticeType();
            if ("shop".equals(type)) {
                BusProvider.getInstance().post(new BusEvent.FetchUserInfoEvent());
            }
            // A parsed notice opens NotificationActivity over MainActivity's parent stack; with
            // none, only MainActivity is opened.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(new Intent(mContext, NotificationActivity.class));
        } else {
            stackBuilder.addNextIntent(new Intent(mContext, MainActivity.class));
        }
    }

    /**
     * 用android的TaskStackBuilder实现 Build stack of Activities
     *
     * @param message
     * @return
     */
    private PendingIntent createContentIntent(Message message) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        // SYSTEM conversations carry JSON in the TextMessage extra, and its conversation type
        // picks the screen to open.
        if (Conversation.ConversationType.SYSTEM == message.getConversationType()) {
            try {
                com.garrevex.android.entity.Notification entity = GsonUtils.fromJson(((TextMessage) message.getContent())
                                .getExtra(),
                        com.garrevex.android.entity.Notification.class);
                if (entity != null) {
                    String type = entity.getConversationType();
                    // Flow opens IMLauncherActivity with extra type over MainActivity's parents;
                    // Mail opens OfficeEmailActivity over IMLauncherActivity's; other types go to
                    // handleEmptyExtra.
                    if (IMMessageType.Flow.getType().equals(type)) {
                        stackBuilder.addParentStack(MainActivity.class);
                        stackBuilder.addNextIntent(new Intent(mContext, IMLauncherActivity.class).putExtra("type", IMMessageType.Flow.getType
                                ()));
                    } else if (IMMessageType.Mail.getType().equals(type)) {
                        stackBuilder.addParentStack(IMLauncherActivity.class);
                        stackBuilder.addNextIntent(new Intent(mContext, OfficeEmailActivity.class));
                    } else {
                        handleEmptyExtra(stackBuilder, entity);
                    }
                } else {
                    handleEmptyExtra(stackBuilder, null);
                }
            } catch (Exception e) {
                // Any exception, such as a ClassCastException when the content is not a
                // TextMessage, falls back to MainActivity alone.
                e.printStackTrace();
                stackBuilder.addNextIntent(new Intent(mContext, MainActivity.class));
            }
        } else {
            //点击通知栏，启动当前的指定会话界面
            String targetId = message.getTargetId();
            stackBuilder.addParentStack(IMLauncherActivity.class);

            Intent i = new Intent(mContext, SessionActivity.class);
            i.setAction(Intent.ACTION_VIEW);

            // Without a target id, SessionActivity opens with no session extras.
            if (targetId != null) {
                i.putExtra("sessionId", targetId); //融云会话 上的targetId
                // sessionType 1 is PRIVATE; every other conversation type gets 2.
                if (Conversation.ConversationType.PRIVATE == message.getConversationType()) {
                    i.putExtra("sessionType", 1); // privatechat
                } else {
                    i.putExtra("sessionType", 2); //group
                }
            }

            stackBuilder.addNextIntent(i);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras, so a tap uses the latest build's target.
        return stackBuilder.getPendingIntent(0,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setOpenConversation(String sourceId) {
        mOpenConversationTargetId = sourceId;
    }

    /**
     * While this is false, push alerts for every conversation, including the one set as open.
     */
    public void setIsInForeground(boolean isInForeground) {
        mIsInForeground = isInForeground;
    }

    private void markLastNotification() {
        mLastNotification = SystemClock.elapsedRealtime();
    }

    /**
     * Plain SessionActivity intent with no session extras, request code 0 and no flags.
     */
    private PendingIntent createOpenConversationsIntent() {
        return PendingIntent.getActivity(mContext, 0, new Intent(mContext, SessionActivity.class), 0);
    }

}
