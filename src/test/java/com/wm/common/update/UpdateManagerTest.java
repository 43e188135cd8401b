/*
 * Checks that update hands control back to the caller. The dismiss action passed in must have run
 * by the time update returns, since the list is read with no looper idling in between.
 */
package com.wm.common.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void updateEndsTheFlowForTheCaller() {
        List<String> calls = new ArrayList<>();
        UpdateManager.getInstance().update(Robolectric.buildActivity(Activity.class).setup().get(), () -> calls.add("dismiss"));
        assertEquals(List.of("dismiss"), calls);
    }
}
