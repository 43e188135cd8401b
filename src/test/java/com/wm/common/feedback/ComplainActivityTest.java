/*
 * Drives two feedback screens with Robolectric, reading results from the latest toast, view
 * visibility and callback records. The complaint activity's commit button is clicked three times,
 * with the form filled between the first two clicks. The feedback dialog is shown and idled, then
 * its positive and negative buttons are tested.
 */
package com.wm.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.wm.common.CommonConfig;
import com.wm.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    @Before
    public void setUp() {
        // Both tests need CommonConfig to hold the application context before any screen is built.
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void complaintNeedsDetailsAndPhoneThenShowsSuccessAndCloses() {
        ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        View commit = activity.findViewById(R.id.btn_commit);

        // The first click with an empty form must be refused with a toast.
        commit.performClick();
        assertEquals("Please describe your complaint", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_complain_details)).setText("The speaker echoes");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        commit.performClick();
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_success).getVisibility());

        // A third click, after the success layout is visible, closes the activity instead of
        // sending again.
        commit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void functionFeedbackSendsOnlyValidInput() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        FunctionFeedbackDialog feedback = new FunctionFeedbackDialog().createDialog(activity, "Recorder", new FunctionFeedbackDialog.Callback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onSend() {
                calls.add("send");
            }
        });
        feedback.show();
        // Idling lets the dialog finish showing so its buttons exist before getLatestDialog is
        // cast to AlertDialog.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive with no text entered must warn and keep the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only "cancel" is recorded, which also shows the earlier empty positive click never
        // reached onSend.
        assertEquals(List.of("cancel"), calls);
    }
}
