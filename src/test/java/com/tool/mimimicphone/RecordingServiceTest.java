package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {

    @Test
    public void runsInTheForegroundWithANotificationBackToTheHomeScreen() {
        ServiceController<RecordingService> controller = Robolectric.buildService(RecordingService.class).create();
        RecordingService service = controller.get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));

        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("recording_service_channel", n.getChannelId());
        assertEquals(service.getString(R.string.recording_in_background), n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(DemoActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.destroy();
    }
}
