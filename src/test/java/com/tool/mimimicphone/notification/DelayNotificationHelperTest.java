/*
 * Checks the delayed reminder from start to finish under Robolectric. Scheduling arms an
 * RTC_WAKEUP alarm, and the alarm's saved broadcast is handed to DelayNotificationReceiver, which
 * posts the notification. The notification's tap intent and first action then lead to
 * VipActivity_c. Each stage's captured intent is the input replayed at the next stage, so the
 * steps must stay in this order.
 */
package com.tool.mimimicphone.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.vip.VipActivity_c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelayNotificationHelperTest {

    @Test
    public void alarmPostsTheReminderAndItsActionOpensThePaywall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Newer Android versions require this runtime permission before an app may post
        // notifications, so it is granted before anything is scheduled.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Read before scheduling so it is a lower bound on the helper's clock; with a delay of 300
        // the trigger must land at or after before + 300 000 ms.
        long before = System.currentTimeMillis();
        // Delay 300, notification id 101, title, text and the activity to open; id 101 comes back
        // below as the from_notify_id extra.
        DelayNotificationHelper.scheduleDelayNotification(app, 300, 101, "Offer", "50% off today", VipActivity_c.class);

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Robolectric stores scheduled alarms instead of firing them, so the next one is read back
        // to check its type, time and PendingIntent.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 300_000L);
        // the host delivers the alarm's broadcast to the receiver it names
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DelayNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        // Calling onReceive directly delivers the broadcast synchronously on a fresh receiver, so
        // it works only from what the intent carries.
        new DelayNotificationReceiver().onReceive(app, fired);

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one posted notification, whose extras carry the title and text given to the
        // scheduler.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Offer", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50% off today", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("normal_delay_notify", n.getChannelId());
        // Posting also sets isLaunchVip in the default SPUtils store.
        assertTrue(SPUtils.getInstance().getBoolean("isLaunchVip", false));

        // Tapping the body opens the passed activity directly, tagged with notification id 101.
        Intent content = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VipActivity_c.class.getName(), content.getComponent().getClassName());
        assertEquals(101, content.getIntExtra("from_notify_id", -1));

        // "Claim now" goes through ActionReceiver to the paywall
        Intent claim = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        // The action does not start the activity itself; its broadcast goes to ActionReceiver,
        // which then starts the paywall, as the started-activity check shows.
        assertEquals(ActionReceiver.class.getName(), claim.getComponent().getClassName());
        new ActionReceiver().onReceive(app, claim);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActivity_c.class.getName(), started.getComponent().getClassName());
    }
}
