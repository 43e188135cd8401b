/*
 * Checks the settings screen row by row. It covers the version label, the privacy and terms rows
 * that open the shared web page activity with a URL and a title, the rating row that starts
 * nothing when no app store is installed, and the back arrow.
 */
package com.tool.mimimicphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.wm.common.privacy.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void privacyAndTermsOpenTheWebPage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version text is fixed here, so this line has to change whenever the app's version
        // name does.
        assertEquals("V-4.18", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.ll_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        // The page's address goes to the web activity in the webUrl extra, and its heading in the
        // title extra.
        assertEquals("https://legal.example/privacy-policy/", policy.getStringExtra("webUrl"));

        activity.findViewById(R.id.ll_protocol).performClick();
        assertEquals("Terms of Service", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        // no market app: rating opens nothing
        activity.findViewById(R.id.ll_reta).performClick();
        // Robolectric has no app that handles the rating intent, so no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // own bar: no action bar covers the back arrow, which closes the screen
        assertNull(activity.getSupportActionBar());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
