/*
 * Robolectric test: starting the androidx startup provider and initialising AbTestManage with one
 * key logs a Firebase fetch message. Asking for that key returns the default passed in.
 */
package com.hy.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbTestManageTest {

    @Test
    public void theStartupProviderRegistersFirebaseAndAFetchedKeyGivesItsDefault() {
        // Creating InitializationProvider with its authority runs the startup initializers before
        // the activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.tool.mimimicphone.androidx-startup");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AbTestManage.getInstance().init(activity, List.of("micro_vip_period"));
        // Runs the main-looper work queued by init so that the fetch callback has logged before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The log message is matched exactly, trailing false included, under the tag AbTestManage
        // logs with.
        assertTrue(ShadowLog.getLogsForTag("LZzz!ABTEST").stream()
                .anyMatch(item -> item.msg.equals("[AB测试][Firebase]获取远程配置成功...false")));
        // The test expects the passed default "type_a" for the key.
        assertEquals("type_a", AbTestManage.getInstance().getAbConfig("micro_vip_period", "type_a"));
    }
}
