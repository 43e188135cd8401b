/*
 * Checks that bringing an activity back from the background shows an interstitial only to a
 * non-VIP user, and only after a long enough absence. AdManager is initialised with 300: a 400 ms
 * absence shows the ad and a 0 ms absence does not. backgroundFor pauses and stops the activity,
 * waits, then restarts and resumes it. tearDown clears SPUtils so the stored payIsVip flag does
 * not carry over.
 */
package com.velrania.lib.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.dialog.FullScreenDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTriggerManagerTest {

    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
    }

    /**
     * The wait is a real Thread.sleep, not a looper advance. The idle calls then run whatever was
     * posted when the activity stopped and when it resumed.
     */
    private void backgroundFor(ActivityController<Activity> controller, long millis) throws InterruptedException {
        controller.pause().stop();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returningFromTheBackgroundAfterTheTriggerTimeShowsAnInterstitialToNonVipUsersOnly() throws InterruptedException {
        AdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), 300);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

        SPUtils.getInstance().put("payIsVip", true);
        backgroundFor(controller, 400);
        // A VIP user away for 400 ms gets no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        SPUtils.getInstance().put("payIsVip", false);
        backgroundFor(controller, 0);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Two dialogs are expected: a FullScreenDialog first and a second one still showing. Five
        // seconds of looper time later, neither is showing.
        backgroundFor(controller, 400);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.get(0) instanceof FullScreenDialog);
        assertEquals(2, shown.size());
        assertTrue(shown.get(1).isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shown.stream().noneMatch(Dialog::isShowing));
    }
}
