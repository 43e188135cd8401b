/*
 * Runs when the delayed alarm fires and builds a high-priority notification from the extras that
 * DelayNotificationHelper stored. Tapping the notification opens the target activity, and its
 * claim-now action sends a broadcast to ActionReceiver. The channel is created on every call. The
 * notification id comes from notify_id, so a repeat with the same id replaces the shown
 * notification. The isLaunchVip preference is written just before the notification is posted.
 */
package com.tool.mimimicphone.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.R;

public class DelayNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "normal_delay_notify";
    public static final String ACTION_ACCEPT = "com.tool.mimimicphone.notification.ACTION_ACCEPT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // 1000 is the fallback id when the extra is missing.
        int notifyId = intent.getIntExtra("notify_id", 1000);
        // A Class object is Serializable, which is why it can travel as an intent extra.
        Class<?> targetClass = (Class<?>) intent.getSerializableExtra("target_activity");

        // Creating a channel whose id already exists does not change its importance, so editing
        // IMPORTANCE_HIGH here has no effect on devices where the channel exists.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Delay Notify",
                NotificationManager.IMPORTANCE_HIGH
        );
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);

        Intent appIntent = new Intent(context, targetClass);
        // CLEAR_TOP brings an existing instance of the target to the front and closes the
        // activities above it; the target can read from_notify_id to see which notification opened
        // it.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.putExtra("from_notify_id", notifyId);
        PendingIntent pIntent = PendingIntent.getActivity(
                context,
                notifyId,
                appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // 自定义“按钮”广播
        Intent actionIntent = new Intent(context, ActionReceiver.class);
        actionIntent.setAction(ACTION_ACCEPT);
        actionIntent.putExtra("notify_id", notifyId);
        // This action intent uses notifyId + 1 as its request code and notifyId as its extra, so
        // ActionReceiver gets the same id as the notification.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(
                context,
                notifyId + 1,
                actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // setAutoCancel removes the notification when its content is tapped. PRIORITY_HIGH applies
        // on versions without channels, while the channel importance applies on versions that have
        // them.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifi)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pIntent)
                .addAction(0, context.getString(R.string.claim_now), actionPendingIntent);

        // On Android 13+ without POST_NOTIFICATIONS, this returns before isLaunchVip is written. The flag is set
        // only when a notification is actually posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        SPUtils.getInstance().put("isLaunchVip", true);
        // Posting under notifyId replaces any notification already shown with that id.
        NotificationManagerCompat.from(context).notify(notifyId, builder.build());
    }
}
