/*
 * Full-screen offer dialog showing a struck-through original price, a discount price, and a
 * minutes-and-seconds countdown to a deadline kept in SPUtils storage. Because the deadline is
 * stored, reopening the dialog continues the same countdown instead of restarting it. onCreate
 * inflates the layout and calls initView, which wires the two buttons and starts the countdown.
 * Subclasses supply close and start_free; either click runs the matching callback and then
 * dismisses. Both dismiss and onStop cancel the timer.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.R;
import com.wm.common.base.BaseDialog;

public abstract class CloseAdDialog extends BaseDialog implements View.OnClickListener {


    /**
     * The four digit views hold the minute tens, minute units, second tens and second units.
     */
    private TextView tv_time_1, tv_time_2, tv_time_3, tv_time_4,tv_discount;

    private CountDownTimer timer;
    /**
     * Absolute deadline in epoch milliseconds.
     */
    private long targetTime;
    private final String originalPrice;
    private final String discountPrice;

    public CloseAdDialog(Context context, String originalPrice,String discountPrice) {
        super(context);
        this.originalPrice = originalPrice;
        this.discountPrice = discountPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_ad);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        initView();
    }

    private void initView() {
        TextView tv_start_free =findViewById(R.id.tv_start_free);
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tv_original_price =findViewById(R.id.tv_original_price);
        // OR-ing the flag keeps the paint's existing flags and adds a strike-through line.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price.setText(originalPrice);

        tv_time_1 = findViewById(R.id.tv_time_1);
        tv_time_2 = findViewById(R.id.tv_time_2);
        tv_time_3 = findViewById(R.id.tv_time_3);
        tv_time_4 = findViewById(R.id.tv_time_4);
        tv_discount = findViewById(R.id.tv_discount);
        tv_discount.setText(discountPrice);

        tv_start_free.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        startCountdown();
    }

    /**
     * 开始优惠倒计时（仅分秒）
     */
    public void startCountdown() {
        // The first call stores now plus 30 minutes; later calls read back that saved value, so
        // the deadline stays fixed across dialog openings and app restarts.
        targetTime = SPUtils.getInstance().getLong("vip_end_time_ad",System.currentTimeMillis() + 30 * 60 * 1000L);

        SPUtils.getInstance().put("vip_end_time_ad",targetTime);

        // A non-positive stored value skips the countdown entirely, leaving the digit views as the
        // layout set them.
        if (targetTime <= 0) return;

        long currentTime = System.currentTimeMillis();
        // Remaining time; negative once the stored deadline has passed.
        long countdown = targetTime - currentTime;

        timer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: 754000 ms left gives 754 s, which is 12 min 34 s, shown as the
                // digits 1, 2, 3, 4. More than 99 minutes would put a two-digit number in the
                // first view.
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                int min_1 = (int) (minutes / 10);
                int min_2 = (int) (minutes % 10);
                int sec_1 = (int) (seconds / 10);
                int sec_2 = (int) (seconds % 10);


                tv_time_1.setText(String.valueOf(min_1));
                tv_time_2.setText(String.valueOf(min_2));
                tv_time_3.setText(String.valueOf(sec_1));
                tv_time_4.setText(String.valueOf(sec_2));
            }

            @Override
            public void onFinish() {
                // 倒计时结束，全部显示为0
                tv_time_1.setText("0");
                tv_time_2.setText("0");
                tv_time_3.setText("0");
                tv_time_4.setText("0");
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first so no further tick writes to the views of a closed dialog.
        releaseTimer();
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels the countdown, and only initView or a direct startCountdown call starts
        // it again.
        releaseTimer();
    }

    /**
     * 释放计时器资源
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_start_free) {
            start_free();
        } else if (id == R.id.iv_close) {
            close();
        }
        // Runs after either callback, and also for any other view that routes its clicks here.
        dismiss();
    }

    public abstract void close();
    public abstract void start_free();
}
