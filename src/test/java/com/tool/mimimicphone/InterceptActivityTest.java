/*
 * Checks under Robolectric that the intercept screen shows a warning dialog as soon as it starts,
 * and that the dialog's cancel button ends the activity.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterceptActivityTest {

    @Test
    public void warningDialogCancelClosesTheScreen() {
        // setup() runs create, start and resume, so the warning must already be showing when it
        // returns.
        InterceptActivity activity = Robolectric.buildActivity(InterceptActivity.class).setup().get();
        // getLatestDialog gives the most recently shown dialog, so the warning has to be the last
        // one opened during setup.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The button ids come from the lite package's R class, not from this package's R.
        TextView cancel = warning.findViewById(com.microphone.bbmic.lite.R.id.common_btn_cancel);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("退出应用", ((TextView) warning.findViewById(com.microphone.bbmic.lite.R.id.common_btn_ok)).getText().toString());
        cancel.performClick();
        // isFinishing turns true as soon as finish() has been called.
        assertTrue(activity.isFinishing());
    }
}
