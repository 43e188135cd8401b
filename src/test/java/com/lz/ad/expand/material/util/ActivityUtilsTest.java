/*
 * Checks that requestActivityResult launches the given intent for a result from a component
 * activity. The callback must receive the result code, and a second result delivered for the same
 * launch must not reach it.
 */
package com.lz.ad.expand.material.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void opensTheScreenAfterStartAndHandsBackItsResultOnce() {
        ComponentActivity activity = Robolectric.setupActivity(ComponentActivity.class);
        List<Integer> codes = new ArrayList<>();
        Intent player = new Intent(activity, Activity.class).putExtra("MUSIC", "a.wav");
        // Registering the callback and launching happen in one call, made on an activity that
        // setupActivity has already started.
        ActivityUtils.requestActivityResult(activity, player, result -> codes.add(result.getResultCode()));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("a.wav", started.intent.getStringExtra("MUSIC"));
        // receiveResult delivers a result as if the launched screen had finished with OK.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(List.of(Activity.RESULT_OK), codes);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A second delivery, with CANCELED, is not passed on, so only one code is recorded.
        assertEquals(1, codes.size());
    }
}
