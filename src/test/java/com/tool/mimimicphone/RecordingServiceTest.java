/*
 * Follows a free user who pays on the paywall and then turns the microphone on with background
 * recording enabled. It checks that a foreground service starts with an ongoing notification and
 * stops when the mic is switched off. Billing is driven through a test-only access class, and the
 * paid state is reset around the test so other tests start unpaid.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingTestAccess;
import com.tool.mimimicphone.vip.VipActivity_c;
import com.tool.mimimicphone.vip.VipActivity_cTest;
import com.velrania.pay.base.iap.IAPCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {

    /**
     * Runs even when the test fails, so a purchase made here never carries into later tests.
     */
    @After
    public void tearDown() throws Exception {
        VipActivity_cTest.reset(); // unpaid again for the tests after this one
    }

    /** A tap on the mic switch at its centre, as a finger gives it. */
    static void tap(View v) throws InterruptedException {
        // Both events share the down time t, with the up 50 ms later, so the switch sees one short
        // press at its centre.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        Thread.sleep(600); // the thumb's animation, and the stop's 500 ms throttle
        // Idling after the sleep runs whatever the animation and the throttle posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidUserWithBackgroundOnKeepsTheMicInAForegroundServiceBackToTheHomeScreen() throws Exception {
        // Resets before starting too, in case an earlier test left a purchase behind.
        VipActivity_cTest.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Granting RECORD_AUDIO up front keeps a permission prompt from coming between the tap and
        // the service start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<DemoActivity> home = Robolectric.buildActivity(DemoActivity.class).setup();
        // Ten seconds of clock let the home screen's delayed startup work finish before any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // unpaid, Background opens the paywall; the user pays there (test-only billing)
        home.get().findViewById(R.id.iv_backstage).performClick();
        Intent paywall = shadowOf(home.get()).getNextStartedActivity();
        // The paywall intent is replayed into a real VipActivity_c so that its pay button can be
        // clicked.
        VipActivity_c vip = Robolectric.buildActivity(VipActivity_c.class, paywall).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The billing stub is reset with true before the click, and the assertion after it
        // requires the purchase to have made the user VIP.
        BillingTestAccess.reset(true);
        vip.findViewById(R.id.tv_pay_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IAPCommon.getInstance().isVIP3());

        // paid: Background on, then the mic on starts the service
        home.get().findViewById(R.id.iv_backstage).performClick();
        CustomSwitch mic = home.get().findViewById(R.id.switch1);
        tap(mic);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from the switch's
        // intent and given one start command.
        ServiceController<RecordingService> controller = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        RecordingService service = controller.get();

        Notification n = shadowOf(service).getLastForegroundNotification();
        // The notification id and channel name are fixed values the service has to use.
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("recording_service_channel", n.getChannelId());
        assertEquals(service.getString(R.string.recording_in_background), n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification has to bring back the home screen.
        assertEquals(DemoActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // the mic off stops it
        tap(mic);
        // Switching the mic off has to call stopService for the same component.
        assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Ending both lifecycles stops the service and the activity before the next test.
        controller.destroy();
        home.pause().stop().destroy();
    }
}
