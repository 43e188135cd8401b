/*
 * Shows a retention offer with a struck-through discount price, the plan price with or without a
 * free trial, and a mm:ss countdown toward a deadline stored in SPUtils, so the countdown carries
 * on across openings. Subclasses supply start_free and close. onClick runs the matching one and
 * then dismisses the dialog. onCreate builds the views and starts the timer from initView. Both
 * dismiss and onStop cancel and clear the timer through releaseTimer.
 */
package com.tool.mimimicphone.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.R;
import com.wm.common.base.BaseDialog;

public abstract class VipCancelDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_original_price;
    private final String originalPrice;
    private final String discountPrice;
    private TextView tv_discount;
    private int freeTrialDays;
    private TextView tv_free_trial;
    /**
     * Absolute deadline in epoch milliseconds, read from and written back to the "vip_end_time"
     * preference.
     */
    private long targetTime;
    /**
     * Set by startCountdown and set back to null by releaseTimer.
     */
    private CountDownTimer timer;
    /**
     * Four single-digit cells in order: minute tens, minute ones, second tens, second ones.
     */
    private TextView tv_time_1, tv_time_2, tv_time_3, tv_time_4;

    public VipCancelDialog(@NonNull Context context, String originalPrice, String discountPrice, int freeTrialDays) {
        super(context);
        this.originalPrice = originalPrice;
        this.discountPrice = discountPrice;
        this.freeTrialDays = freeTrialDays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_cancel);
        initView();
    }

    private void initView() {
        TextView tv_start_free = findViewById(R.id.tv_start_free);
        ImageView iv_close = findViewById(R.id.iv_close);
        tv_time_1 = findViewById(R.id.tv_time_1);
        tv_time_2 = findViewById(R.id.tv_time_2);
        tv_time_3 = findViewById(R.id.tv_time_3);
        tv_time_4 = findViewById(R.id.tv_time_4);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_discount = findViewById(R.id.tv_discount);
        tv_free_trial = findViewById(R.id.tv_free_trial);
        tv_original_price.setText(getContext().getString(R.string.then_price_week, originalPrice));
        tv_discount.setText(discountPrice);
        // ORs in the strike-through flag so the view's existing paint flags are kept.
        tv_discount.setPaintFlags(tv_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // With no trial, the trial label is hidden, the price line uses the bare price plus the
        // weekly suffix instead of the then_price_week template, and the button shows the buy-now
        // text.
        if (freeTrialDays <= 0) {
            tv_free_trial.setVisibility(View.GONE);
            tv_original_price.setText(originalPrice + getContext().getString(com.wm.common.R.string.str_week));
            tv_start_free.setText(getContext().getString(com.wm.common.R.string.buy_now));
        } else {
            tv_original_price.setText(getContext().getString(R.string.then_price_week, originalPrice));
        }
        // Runs in both branches, so the label gets its text even when it is hidden.
        tv_free_trial.setText(getContext().getString(R.string.free_trial_days, freeTrialDays));
        tv_start_free.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        startCountdown();
    }

    /**
     * 启动 5分钟倒计时
     */
    public void startCountdown() {
        // The default of now plus five minutes applies only when no deadline is stored yet.
        // Writing it straight back makes every later opening count down to that same deadline
        // instead of a fresh five minutes.
        targetTime = SPUtils.getInstance().getLong("vip_end_time", System.currentTimeMillis() + 5 * 60 * 1000);
        SPUtils.getInstance().put("vip_end_time", targetTime);
        // A stored value of zero or below skips the timer, so the digit cells keep whatever the
        // layout gives them.
        if (targetTime <= 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // This value is zero or negative once the deadline has passed. CountDownTimer.start then
        // calls onFinish at once, so the cells show all zeros.
        long millisUntilFinished = targetTime - currentTime;

        timer = new CountDownTimer(millisUntilFinished, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // 转换为分钟和秒
                long totalSeconds = millisUntilFinished / 1000;
                // Example: 283500 ms left gives 283 s, which is 4 min 43 s, so the cells read 0,
                // 4, 4, 3.
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                // 分别获取分钟和秒的十位和个位
                int minuteTens = (int) (minutes / 10);
                int minuteOnes = (int) (minutes % 10);
                int secondTens = (int) (seconds / 10);
                int secondOnes = (int) (seconds % 10);

                // 更新TextView显示
                tv_time_1.setText(String.valueOf(minuteTens));
                tv_time_2.setText(String.valueOf(minuteOnes));
                tv_time_3.setText(String.valueOf(secondTens));
                tv_time_4.setText(String.valueOf(secondOnes));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                // Sets every cell to zero explicitly, because CountDownTimer delivers no onTick
                // for the last stretch shorter than the one-second interval.
                tv_time_1.setText("0");
                tv_time_2.setText("0");
                tv_time_3.setText("0");
                tv_time_4.setText("0");
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // Cancels before the dialog goes away so that no further tick writes to its views.
        releaseTimer();
        super.dismiss();
    }

    /**
     * 页面退出时销毁倒计时
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseTimer();
    }

    /**
     * 释放销毁
     */
    private void releaseTimer() {
        // The null check and the reset make repeated calls from both dismiss and onStop harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_free) {
            start_free();
        } else if (id == R.id.iv_close) {
            close();
        }
        // Runs for every click after the matching callback, so both buttons close the dialog.
        dismiss();
    }

    /**
     * Called when the start button is tapped, just before the dialog dismisses.
     */
    public abstract void start_free();

    /**
     * Called when the close icon is tapped, just before the dialog dismisses.
     */
    public abstract void close();
}
