/*
 * Checks that a free user's launch runs through the custom application class, and that the splash
 * screen opens the paywall once its delay passes and then finishes.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.vip.VipActivity_c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void freeUserGoesFromTheSplashToThePaywall() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The static accessor has to return the running application instance.
        assertEquals(app, MyApplication.getApplication());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Ten seconds of virtual clock cover the splash's delayed move to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActivity_c.class.getName(), next.getComponent().getClassName());
        // The started intent names VipActivity_c and marks the splash launch as its source.
        assertEquals("SplashAdActivity_launch", next.getStringExtra("pathSource"));
        // The splash also stores isLaunchVip as true in shared preferences.
        assertTrue(SPUtils.getInstance().getBoolean("isLaunchVip", false));
        assertTrue(splash.isFinishing());
    }
}
