/*
 * Keeps one shared notification setup per process. A lazily created singleton holds a compat
 * builder preset with empty title and text, the application icon as both small and large icon, the
 * miscellaneous channel id and a broadcast content intent that wraps an empty Intent, plus a
 * random notification id. areNotificationsEnabled2 queries the system setting.
 */
package com.iqiyi.selmeno;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Random;

public class NotificationHelper {

    HashMap<Integer, Integer> notificationIds = new HashMap<>();
    int notificationId;
    NotificationCompat.Builder builder;

    NotificationHelper(Context context) {
        // A value from 0 to 9998, picked once per instance.
        notificationId = new Random().nextInt(9999);
        builder = new NotificationCompat.Builder(context, "miscellaneous");
        builder.setContentTitle("");
        builder.setContentText("");
        int iconId = context.getApplicationContext().getApplicationInfo().icon;
        builder.setSmallIcon(iconId);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconId));
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

    }

    static volatile NotificationHelper instance;

    /**
     * Double-checked locking on a volatile field; only the context from the first call is used,
     * and later contexts are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean areNotificationsEnabled2(Context context) {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in the query is treated as enabled.
        return true;
    }

}
