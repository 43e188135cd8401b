/*
 * Robolectric tests of CommonActivity. Events from a view model drive a toast, a loading dialog
 * and closing the activity. showDialog shows its message, and setFullscreen sets or clears the
 * fullscreen flag.
 */
package com.lz.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lz.ad.expand.data.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /**
     * The subclass lets the test post toast and loading events through CommonViewModel's
     * _toastEvent and _loadingEvent.
     */
    static class PageViewModel extends CommonViewModel {
        void toast(String msg) {
            _toastEvent.setValue(new Event<>(msg));
        }

        void loading(Boolean on) {
            // Each value is wrapped in a new Event.
            _loadingEvent.setValue(new Event<>(on));
        }
    }

    @Test
    public void viewModelEventsDriveToastLoadingAndBack() {
        CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);
        PageViewModel vm = new PageViewModel();
        // Without this call the activity does not react to any of vm's events.
        activity.commonObserveEvents(vm);

        vm.toast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        vm.loading(true);
        assertTrue(activity.loadingDialog.isShowing());
        // When loading is turned on with no text, the dialog's label is GONE.
        assertEquals(android.view.View.GONE, ((TextView) activity.loadingDialog.findViewById(com.lz.ad.expand.R.id.label)).getVisibility());
        // null hides the dialog, the same as off.
        vm.loading(null);
        assertFalse(activity.loadingDialog.isShowing());

        activity.showDialog("Delete?");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first dialog is dismissed so that the next getLatestDialog returns the second one.
        ShadowDialog.getLatestDialog().dismiss();
        activity.showDialog("Saved");
        assertEquals("Saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        vm.back();
        // The finish takes effect only after the main looper runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenHidesTheStatusBarAndTheOtherModeKeepsIt() {
        CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);
        View decor = activity.getWindow().getDecorView();
        // The first argument sets the fullscreen flag; the second is the same in both calls.
        activity.setFullscreen(true, true);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.setFullscreen(false, true);
        // Masking with the flag checks only that bit, so other system UI flags do not affect the
        // test.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
