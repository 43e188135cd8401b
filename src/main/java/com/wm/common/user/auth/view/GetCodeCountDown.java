/*
 * Counts down in one-second ticks, keeping a TextView disabled and showing the whole seconds left,
 * then clears the text and re-enables the view when time runs out.
 */
package com.wm.common.user.auth.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class GetCodeCountDown extends CountDownTimer {

    private TextView textView;
    private Context context;

    public GetCodeCountDown(Context context, long millisUntilFinished, TextView textView) {
        super(millisUntilFinished, 1000);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setText("");
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Division truncates, so 2999 ms left shows as 2.
        textView.setText((int) (millisUntilFinished / 1000) + "");
    }
}
