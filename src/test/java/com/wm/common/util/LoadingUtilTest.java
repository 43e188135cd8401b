/*
 * Checks that LoadingUtil shows a dialog with the given text over an activity and that the dialog
 * is gone once that activity is destroyed. The controller is kept so the test can drive the
 * lifecycle itself.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingUtilTest {

    @Test
    public void loadingShowsItsTextUntilAnActivityIsDestroyed() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LoadingUtil.showLoading(controller.get(), "Saving…");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saving…", ((TextView) dialog.findViewById(R.id.tv_loading_text)).getText().toString());

        // The lifecycle runs in its normal order, pause then stop then destroy, before the dialog
        // is checked.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
