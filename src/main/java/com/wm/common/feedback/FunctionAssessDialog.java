/*
 * Wraps an AlertDialog asking the user to rate a named function. The positive button maps to
 * Callback.onAwesome, the negative button to onStamp, and cancelling to onClose. createDialog must
 * run before show or dismiss, which do nothing while no dialog exists; it returns this so that
 * creating and showing can be chained.
 */
package com.wm.common.feedback;

import android.app.Activity;
import android.app.AlertDialog;

import com.wm.common.R;

public class FunctionAssessDialog {
    private AlertDialog functionAssessDialog;

    public void show() {
        if (functionAssessDialog != null) {
            functionAssessDialog.show();
        }
    }

    public void dismiss() {
        if (functionAssessDialog != null) {
            functionAssessDialog.dismiss();
        }
    }

    /**
     * Each call replaces the held dialog. The callback is used without a null check, so a null
     * callback fails only when a button or a cancel fires.
     */
    public FunctionAssessDialog createDialog(Activity activity, String function,
                                             Callback callback) {
        functionAssessDialog = new AlertDialog.Builder(activity)
                .setTitle(function)
                .setMessage(R.string.wm_function_assess_message)
                .setPositiveButton(R.string.wm_function_assess_awesome, (dialog, which) -> callback.onAwesome())
                .setNegativeButton(R.string.wm_function_assess_stamp, (dialog, which) -> callback.onStamp())
                .setOnCancelListener(dialog -> callback.onClose())
                .create();
        return this;
    }

    public interface Callback {
        void onStamp();

        void onAwesome();

        void onClose();
    }
}
