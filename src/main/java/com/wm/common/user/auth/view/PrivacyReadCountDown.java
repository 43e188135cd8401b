/*
 * Counts down a configured number of seconds while keeping a TextView disabled and showing the
 * seconds left in brackets; on finish it re-enables the view and either restores a label or clears
 * it.
 */
package com.wm.common.user.auth.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.wm.common.CommonConfig;

public class PrivacyReadCountDown extends CountDownTimer {

    private TextView textView;
    private Context context;

    private boolean isOneDialog = false;
    private String agree1;

    public PrivacyReadCountDown(Context context, TextView textView, boolean isOneDialog, String agree1) {
        // The config value is in seconds, and multiplying by 1000L turns it into milliseconds as a
        // long.
        super(CommonConfig.getInstance().getAgreePrivacyCountdown() * 1000L, 1000L);
        this.textView = textView;
        this.context = context;
        this.isOneDialog = isOneDialog;
        this.agree1 = agree1;
    }

    public PrivacyReadCountDown(Context context, TextView textView) {
        super(CommonConfig.getInstance().getAgreePrivacyCountdown() * 1000L, 1000L);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        if (isOneDialog) {
            textView.setText(agree1);
        } else {
            textView.setText("");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        StringBuilder sb = new StringBuilder();
        // Adding one keeps the label from reaching (0): 4300 ms left gives 4 + 1, shown as (5).
        sb.append("(").append((millisUntilFinished / 1000) + 1).append(")");
        textView.setText(sb);
    }

}
