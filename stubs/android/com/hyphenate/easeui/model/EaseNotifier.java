// Stand-in for EaseUI (Hyphenate's chat UI module): tells the user about new messages and notices with a system
// notification (sound/vibration by the notification channel's defaults) and a log line.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Posts each notice or message text as a system notification titled with the app's label, and only
 * logs it when there is no context. Unlike EaseUI's notifier, vibrateAndPlayTone here does not
 * vibrate or play a ringtone itself: it only posts that notification.
 */
public class EaseNotifier {

    private static final String TAG = "EaseNotifier";
    private static final String CHANNEL_ID = "hx_chat";
    private static final int NOTICE_ID = 341;
    private static final int MESSAGE_ID = 342;

    private final Context context;

    /** context may be null: then the notifier only logs. */
    public EaseNotifier(Context context) {
        this.context = context;
    }

    /** Shows a notice such as "有人送你礼物~". */
    public void notify(String text) {
        Log.i(TAG, "notify: " + text);
        post(NOTICE_ID, text);
    }

    /** Tells the user a chat message arrived: "<nickname>: <text>". */
    public void vibrateAndPlayTone(EMMessage message) {
        String sender;
        try {
            sender = message.getStringAttribute("nickname");
        } catch (HyphenateException e) {
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider != null ? provider.getUser(message.getFrom()) : null;
            sender = user != null && user.getNickname() != null ? user.getNickname() : message.getFrom();
        }
        String content;
        switch (message.getType()) {
            case TXT:
                content = ((EMTextMessageBody) message.getBody()).getMessage();
                break;
            case VOICE:
                content = "[语音]";
                break;
            case IMAGE:
                content = "[图片]";
                break;
            default:
                content = "";
        }
        String text = sender + ": " + content;
        Log.i(TAG, "message: " + text);
        post(MESSAGE_ID, text);
    }

    private void post(int id, String text) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
