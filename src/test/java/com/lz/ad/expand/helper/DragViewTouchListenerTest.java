/*
 * Drives the drag listener with hand-made touch events on a 100×100 child inside a 500×500 parent.
 * It checks that a small move leaves the view in place, that a larger move shifts the view by the
 * finger's offset from the press, and that the position is clamped inside the parent. It also
 * checks that a press released near where it started counts as a click.
 */
package com.lz.ad.expand.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragViewTouchListenerTest {

    /**
     * Builds a single-pointer event at the given point, passes it straight to the listener without
     * view dispatch, and recycles it afterwards.
     */
    private static void touch(View view, DragViewTouchListener listener, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        listener.onTouch(view, event);
        event.recycle();
    }

    @Test
    public void dragMovesTheViewInsideItsParentAndATapClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child, new FrameLayout.LayoutParams(100, 100));
        // The parent is measured and laid out by hand, so it has a real 500×500 size to clamp
        // against before any touch arrives.
        parent.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 500, 500);
        int[] clicks = {0};
        child.setOnClickListener(v -> clicks[0]++);
        DragViewTouchListener listener = new DragViewTouchListener(parent);

        touch(child, listener, MotionEvent.ACTION_DOWN, 50, 50);
        touch(child, listener, MotionEvent.ACTION_MOVE, 55, 55);
        // A 5px move from the press at (50,50) leaves the view at x 0, so small jitter is not
        // treated as a drag.
        assertEquals(0f, child.getX(), 0);
        touch(child, listener, MotionEvent.ACTION_MOVE, 250, 260);
        // The finger moved from (50,50) to (250,260), an offset of (200,210), and the child's
        // position follows that offset.
        assertEquals(200f, child.getX(), 0);
        assertEquals(210f, child.getY(), 0);
        touch(child, listener, MotionEvent.ACTION_MOVE, 1000, 1000);
        // A move to (1000,1000) is clamped to 500 − 100 = 400 on each axis, so the child stays
        // fully inside the parent.
        assertEquals(400f, child.getX(), 0);
        assertEquals(400f, child.getY(), 0);
        touch(child, listener, MotionEvent.ACTION_UP, 1000, 1000);
        // Releasing after a drag must not fire the click listener.
        assertEquals(0, clicks[0]);

        // The press lands on the child's new spot at 400–500; releasing 2px and 1px away counts as
        // a tap, so exactly one click is recorded.
        touch(child, listener, MotionEvent.ACTION_DOWN, 420, 420);
        touch(child, listener, MotionEvent.ACTION_UP, 422, 421);
        assertEquals(1, clicks[0]);
    }
}
