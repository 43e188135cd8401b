/*
 * Runs a foreground service with a low-importance, ongoing notification that opens DemoActivity
 * when tapped. onCreate creates the notification channel and calls startForeground. The first
 * onStartCommand sets mIsRunning and starts a main-thread loop that logs a tick and reposts itself
 * every 30 seconds. Returning START_STICKY asks the system to recreate the service after it is
 * killed. onDestroy clears the flag and removes the pending callback to end the loop.
 */
package com.tool.mimimicphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecordingService extends Service {

    private static final String TAG = "RecordingService";
    private static final long KEEP_ALIVE_INTERVAL = 30_000L; // 30 seconds

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps a repeated onStartCommand from starting a second tick chain.
     */
    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);
    private Runnable mKeepAliveRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "RecordingService onCreate");
        createNotificationChannel();
        startForegroundNotification();
        mKeepAliveRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick reposts only while the flag is set, so clearing it in onDestroy stops the
                // chain even if a tick is already queued.
                if (mIsRunning.get()) {
                    Log.d(TAG, "Keep-alive tick");
                    mHandler.postDelayed(this, KEEP_ALIVE_INTERVAL);
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "RecordingService onStartCommand");
        if (!mIsRunning.get()) {
            mIsRunning.set(true);
            mHandler.postDelayed(mKeepAliveRunnable, KEEP_ALIVE_INTERVAL);
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createNotificationChannel() {
        // The channel id must match the one passed to the notification builder in
        // startForegroundNotification.
        NotificationChannel channel = new NotificationChannel(
                "recording_service_channel",
                "Background Recording",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("Keeps the recording app running in background");
        channel.setShowBadge(false);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void startForegroundNotification() {
        Intent intent = new Intent(this, DemoActivity.class);
        // An immutable PendingIntent with request code 0 that opens DemoActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, "recording_service_channel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.recording_in_background))
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
        // 10001 is the notification id. Calling startForeground from onCreate puts the service in
        // the foreground before any onStartCommand runs.
        startForeground(10001, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "RecordingService onDestroy");
        mIsRunning.set(false);
        mHandler.removeCallbacks(mKeepAliveRunnable);
    }
}
