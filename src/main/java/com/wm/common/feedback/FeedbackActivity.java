/*
 * Activity that acts as its own click listener; its onClick body is empty, so any clicks routed to
 * it have no effect.
 */
package com.wm.common.feedback;

import android.app.Activity;
import android.view.View;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";
    private static final String EMAIL = "service@mail.example";

    @Override
    public void onClick(View v) {
    }
}
