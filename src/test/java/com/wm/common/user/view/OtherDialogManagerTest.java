/*
 * Tests the expired VIP reminder dialog using preferences seeded in setUp: an expiry in the past
 * and the "show again" flag on. The dialog must show the expiry date and open the renewal activity
 * passed in. Once its checkbox was ticked, it must not appear again. tearDown restores both
 * preferences because they outlive the test.
 */
package com.wm.common.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherDialogManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        SPUtil.putString("timeExpire", "2020-05-01 10:00:00");
        SPUtil.putBoolean("showVipOverdueAgain", true);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        SPUtil.putString("timeExpire", null);
        SPUtil.putBoolean("showVipOverdueAgain", true);
    }

    @Test
    public void expiredVipIsRemindedUntilToldNotTo() {
        AlertDialog dialog = OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, Activity.class);
        assertTrue(dialog.isShowing());
        // Only the date part of the stored "2020-05-01 10:00:00" is expected in the message.
        assertEquals(activity.getString(R.string.wm_dialog_vip_overdue_notice_content, "2020-05-01"),
                ((TextView) dialog.findViewById(R.id.tv_vipoverduemsg)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.cb_ok)).setChecked(true);
        // The checkbox is ticked before pressing go; that combination closes the dialog, starts
        // the given class and turns later reminders off.
        dialog.findViewById(R.id.tv_vipoverduego).performClick();
        assertFalse(dialog.isShowing());
        Intent renew = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), renew.getComponent().getClassName());

        // With the reminder turned off the method returns null instead of a dialog.
        assertNull(OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(activity, Activity.class));
    }
}
