/*
 * Checks the loading dialog in two modes. In the default mode, a spinning view sits in the
 * container, and the label and details label show their text whether it is set before or after
 * show(). In the mode built from a settings object holding a ring progress view, the dialog closes
 * itself once progress reaches 100. A second test moves a spinner from one parent to another and
 * counts its redraw requests, checking that it animates at its own steady rate afterwards.
 */
package com.lz.ad.expand.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.ad.expand.R;
import com.lz.ad.expand.view.AnnularView;
import com.lz.ad.expand.view.LoadingSpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsTheSpinnerWithLabelsAndAProgressViewDismissesAtMax() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadingDialog spinner = new LoadingDialog(activity);
        // The label is set before show(), while the details label below is set after it; both must
        // end up on screen.
        spinner.setLabel("Saving");
        spinner.show();
        spinner.setDetailsLabel("1 of 2");
        FrameLayout container = spinner.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof LoadingSpinnerView);
        assertEquals("Saving", ((TextView) spinner.findViewById(R.id.label)).getText().toString());
        TextView details = spinner.findViewById(R.id.details_label);
        // A details label set after show() must also be made visible, not only given its text.
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("1 of 2", details.getText().toString());

        LoadingDialog progress = new LoadingDialog(activity, LoadingDialog.Setting.getDefault(activity, new AnnularView(activity)));
        progress.show();
        // One step below 100 leaves the dialog open; the next call at 100 closes it, as the two
        // assertions show.
        progress.setProgress(99);
        assertTrue(progress.isShowing());
        progress.setProgress(100);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aSpinnerMovedToAnotherParentTurnsOneStepAFrame() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] frames = {0};
        // Overriding invalidate counts every redraw request the view makes; the one-slot array
        // lets the anonymous class change the counter.
        LoadingSpinnerView spinner = new LoadingSpinnerView(activity) {
            @Override
            public void invalidate() {
                frames[0]++;
                super.invalidate();
            }
        };
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        activity.setContentView(first);
        ((FrameLayout) first.getParent()).addView(second);
        first.addView(spinner);
        // Advancing the main looper lets the spinner animate for a while under its first parent
        // before it is moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        first.removeView(spinner);
        second.addView(spinner);
        // The counter is reset so only redraws made after the move are counted.
        frames[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly 13 redraw requests are expected in one second of looper time after the move; an
        // extra animation loop still running from the first parent would raise this count.
        assertEquals(13, frames[0]);
    }
}
