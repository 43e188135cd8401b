/*
 * Robolectric test of the review-prompt gap: two googlePlayReview calls in a row with a 60 000 ms
 * gap report two different failures.
 */
package com.hy.playreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrania.lib.base.IRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayReviewManagerTest {

    @Test
    public void aSecondPromptWithinTheGapIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records each outcome in call order, so the final assert checks both what happened and
        // the order.
        List<String> answers = new ArrayList<>();
        IRequestListener<String> listener = new IRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                answers.add("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add("failed " + code);
            }
        };
        PlayReviewManager.googlePlayReview(activity, 60_000, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The second call comes right after the first, well inside the 60 000 ms gap.
        PlayReviewManager.googlePlayReview(activity, 60_000, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected codes are -1 for the first call and 0 for the refused second call.
        assertEquals(List.of("failed -1", "failed 0"), answers);
    }
}
