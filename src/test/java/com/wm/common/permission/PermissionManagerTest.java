/*
 * Verifies the permission helper against Robolectric's shadow activity. checkPermission is read
 * before and after RECORD_AUDIO is granted. Then the tip dialog's positive button runs the given
 * action, which here opens the app's system settings page.
 */
package com.wm.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void missingPermissionIsExplainedAndLeadsToTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // checkPermission is expected to return true while the permission is still missing and
        // false once it is granted.
        assertTrue(PermissionManager.getInstance().checkPermission(activity, Manifest.permission.RECORD_AUDIO));
        Shadows.shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(PermissionManager.getInstance().checkPermission(activity, Manifest.permission.RECORD_AUDIO));

        List<String> calls = new ArrayList<>();
        AlertDialog dialog = PermissionManager.getInstance().showPermissionTipDialog(activity, "The microphone is needed", () -> {
            calls.add("sure");
            PermissionManager.getInstance().toAppSystemSetting(activity);
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("sure"), calls);
        // The started intent is read from the activity's shadow; it carries the application
        // details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }
}
