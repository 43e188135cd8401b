/*
 * Checks that the handler only runs posted work while it holds a target. A delayed task posted
 * with no target never runs, while one posted after setTarget runs once. Also checks that a short
 * toast built from the application context shows the string resource's text.
 */
package com.lz.ad.expand.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lz.ad.expand.R;
import com.lz.ad.expand.util.view.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyHandlerTest {

    @Test
    public void withoutATargetPendingWorkIsDroppedAndToastsUseTheApplication() {
        int[] runs = {0};
        SafetyHandler<String> handler = new SafetyHandler<>();
        // With no target set, this 100 ms task still has not run after 200 ms of looper time.
        handler.postDelayed(() -> runs[0]++, 100);
        assertNull(handler.getTarget());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(0, runs[0]);

        String page = "page";
        handler.setTarget(page);
        // Once a target is set, the same kind of post runs exactly once, bringing the count to 1.
        handler.postDelayed(() -> runs[0]++, 100);
        assertSame(page, handler.getTarget());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, runs[0]);

        // The application context is passed instead of an activity, and the toast must still
        // appear with the resource's text.
        ToastUtil.showShort(RuntimeEnvironment.getApplication(), R.string.exp_confirm);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
    }
}
