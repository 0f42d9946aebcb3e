/*
 * Posts notifications with default sound and vibration, and stores an auto-print flag in an MMKV
 * store. The showNotification overloads all lead to the five-argument version. The user-id form
 * wraps a ChatActivity launch for that user in a PendingIntent, the four-argument form takes the
 * next id from a counter, and the five-argument form posts under the id it is given.
 * showNotification and cancelAll fetch the NotificationManager on first use and cache it.
 */
package com.ralbevex.out.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ralbevex.out.R;
import com.ralbevex.out.ui.mtim.ChatActivity;
import com.tencent.mmkv.MMKV;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：通知相关帮助类
 */
public class NotificationHelper {

    private static MMKV mmkv;
    private static final String notifyKey = "notify";

    /**
     * Opens the store by id on first use. MMKV must already have been initialized before this
     * call.
     */
    private static MMKV getMMkv() {
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID(notifyKey);
        }
        return mmkv;
    }


    /**
     * Removes every key in the store, including AutoPrint.
     */
    public static void clear() {
        getMMkv().clear();
    }

    /**
     * The context argument is unused. getAutoPrint returns false until this has been called with
     * true.
     */
    public static void setAutoPrint(Context context, boolean auto) {
        getMMkv().putBoolean("AutoPrint", auto);
    }

    public static boolean getAutoPrint(Context context) {
        return getMMkv().getBoolean("AutoPrint", false);
    }

    private static Notification notification;
    private static NotificationManager mNotifyMgr;
    // Sets an ID for the notification, so it can be updated
    private static AtomicInteger notifyId = new AtomicInteger(1);

    public static void showNotification(Context context, String userId, String title, String content) {
        PendingIntent pi = getPendingIntent(context, userId);
        showNotification(context, title, content, pi);
    }

    public static void showNotification(Context context, String title, String content, PendingIntent pi) {
        // The counter starts at 1, so the first auto-numbered notification gets id 2, the next 3,
        // and so on. Each one is added instead of replacing an earlier one.
        showNotification(context, title, content, pi, notifyId.incrementAndGet());
    }

    public static void showNotification(Context context, String title, String content, PendingIntent pi, int id) {
        if (mNotifyMgr == null) {
            mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A null or empty title falls back to the app name.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.logo)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentTitle(title == null || title.isEmpty() ? context.getString(R.string.app_name) : title);

        if (pi != null) {
            builder.setContentIntent(pi);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel. Creating channel "1" on every call does not
            // reset it, because an existing channel keeps its importance.
            NotificationChannel notificationChannel = new NotificationChannel("1", "message", NotificationManager.IMPORTANCE_HIGH);
            mNotifyMgr.createNotificationChannel(notificationChannel);
            builder.setChannelId("1");
        }
        notification = builder.build();

        //使用系统默认的提示音和震动
        notification.defaults |= Notification.DEFAULT_SOUND;//　声音
        notification.defaults |= Notification.DEFAULT_VIBRATE;//　震动
        if (mNotifyMgr != null) {
            // Posting with an id that is still showing replaces that notification.
            mNotifyMgr.notify(id, notification);
        }
    }


    /**
     * Each shopper's PendingIntent has its own request code (from the user id), since extras do
     * not distinguish intents; FLAG_UPDATE_CURRENT refreshes that shopper's own.
     */
    private static PendingIntent getPendingIntent(Context context, String id) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("open_user_id", id);
        // The user id travels as the open_user_id extra. Objects.hashCode gives 0 for a null id,
        // and two ids with equal hashes share one PendingIntent.
        intent.putExtras(bundle);
        // 用PendingIntent来将Intent包装
        return PendingIntent.getActivity(
                context, Objects.hashCode(id), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Removes every notification this app has posted, whether its id came from the counter or from
     * a caller.
     */
    public static void cancelAll(Context context) {
        if (mNotifyMgr == null) {
            mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mNotifyMgr != null) {
            mNotifyMgr.cancelAll();
        }
    }

}
