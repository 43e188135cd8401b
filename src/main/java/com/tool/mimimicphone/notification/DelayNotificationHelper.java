/*
 * Schedules a one-shot alarm that, after delaySeconds, sends the title, content, request code and
 * target activity class to DelayNotificationReceiver, which then builds and posts the
 * notification.
 */
package com.tool.mimimicphone.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class DelayNotificationHelper {

    public static void scheduleDelayNotification(
            Context context,
            int delaySeconds,
            int requestCode,
            String title,
            String content,
            Class<?> activityClass // 传入目标 Activity 的 Class
    ) {
        // Multiplying by 1000L makes the arithmetic long, so large delays do not overflow int; for
        // example, 30 seconds gives now plus 30000 ms.
        long triggerAtMillis = System.currentTimeMillis() + delaySeconds * 1000L;

        Intent intent = new Intent(context, DelayNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("notify_id", requestCode);
        intent.putExtra("target_activity", activityClass);

        // requestCode also identifies this PendingIntent. Scheduling again with the same code
        // updates the extras through FLAG_UPDATE_CURRENT, and the new alarm replaces the earlier
        // one set with that same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. set is inexact on newer API
        // levels, so delivery can come later than triggerAtMillis.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }
}
