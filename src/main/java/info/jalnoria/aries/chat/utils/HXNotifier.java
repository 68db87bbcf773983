/*
 * Keeps one process-wide counter of new chat messages and shows it in a single notification that
 * is replaced each time it changes. onNewMsg and onNewMesg raise the counter and then rebuild the
 * notification; reset zeroes it and cancels the notification. All three are synchronized on the
 * one instance from getInstance, so count updates and notification posts do not interleave.
 */
package info.jalnoria.aries.chat.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;

import info.jalnoria.aries.App;
import info.jalnoria.aries.R;

import java.util.List;

/**
 * 环信新消息通知：应用在后台时收到聊天消息，在通知栏提示未读条数；回到前台时清除
 */
public class HXNotifier {
    private static final int NOTIFY_ID = 365;
    private static final String CHANNEL_ID = "chat_message";
    private static HXNotifier instance;
    /**
     * Counts only messages passed in since the last reset, not any stored unread total.
     */
    private int newMsgCount;

    public static synchronized HXNotifier getInstance() {
        if (instance == null) {
            instance = new HXNotifier();
        }
        return instance;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (message != null) {
            newMsgCount++;
            notifyCount();
        }
    }

    /**
     * A null list throws here; an empty list still reposts the notification with the unchanged
     * count.
     */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        newMsgCount += messages.size();
        notifyCount();
    }

    /** 清除通知和计数 */
    public synchronized void reset() {
        newMsgCount = 0;
        // Cancelling the same NOTIFY_ID removes the one notification that notifyCount posts.
        getManager(App.getInstance()).cancel(NOTIFY_ID);
    }

    private NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notifyCount() {
        Context context = App.getInstance();
        NotificationManager nm = getManager(context);
        // Channels exist only from API 26; creating a channel whose id already exists just updates
        // it, so running this on every message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Opens the app's launch activity; FLAG_UPDATE_CURRENT keeps a single PendingIntent for
        // request code 0 and refreshes it on each post.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("您有" + newMsgCount + "条新消息")
                .setAutoCancel(true)
                .setContentIntent(pi);
        // Reusing NOTIFY_ID replaces the previous notification, so after three messages there is
        // one entry reading 3 new messages rather than three entries.
        nm.notify(NOTIFY_ID, builder.build());
    }
}
