package com.wm.common.feedback;

import android.app.Activity;
import android.app.AlertDialog;

public class FunctionAssessDialog {
    private AlertDialog functionAssessDialog;

    /**
     * show and dismiss do nothing while no dialog instance exists.
     */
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
     * Returns this so creation can be chained with show().
     */
    public FunctionAssessDialog createDialog(Activity activity, String function,
                                             Callback callback) {

        return this;
    }

    public interface Callback {
        void onStamp();

        void onAwesome();

        void onClose();
    }
}
