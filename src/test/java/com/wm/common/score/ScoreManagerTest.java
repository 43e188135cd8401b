/*
 * Checks the rating dialog: its positive button calls the Callback's score method once and then
 * starts an intent whose data is the store page of this package.
 */
package com.wm.common.score;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.wm.common.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest {

    @Test
    public void rateNowOpensTheStorePageOfTheApp() {
        // The context must be set before the dialog is built.
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AlertDialog dialog = ScoreManager.getInstance().showScoreDialog(activity, new ScoreManager.Callback() {
            @Override
            public void score() {
                calls.add("score");
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work before the callback list and the started intent are
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("score"), calls);
        Intent market = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }
}
