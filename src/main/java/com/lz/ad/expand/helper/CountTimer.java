/*
 * Counts time in fixed steps on top of an Android CountDownTimer whose total is Long.MAX_VALUE, so
 * the timer never finishes on its own. Each tick adds the interval to elapsed. In count-up mode it
 * reports the initial value plus elapsed; in countdown mode it reports the remaining time and
 * stops itself at zero. init rebuilds the timer only when the interval changes, then resets
 * elapsed. pause keeps elapsed, so a later start resumes from it.
 */
package com.lz.ad.expand.helper;

import android.os.CountDownTimer;

import com.velrania.lib.base.IDataListener;

/**
 * 计时器
 */
public class CountTimer {
    //已经计时时长
    private long elapsed;
    //定时器
    private CountDownTimer timer;
    //倒计时时长
    private long duration;
    //正向计时
    private boolean countUp;
    //回调接口
    private IDataListener<Long> listener;
    //定时器状态
    private boolean running;
    //定义间隔时间
    private long interval;
    //跳过首次回调标识
    private boolean skipTick;

    public CountTimer(IDataListener<Long> listener) {
        // Counts up from 0 with one-second ticks.
        this(0L, 1000L, true, listener);
    }

    /**
     * 倒计时
     *
     * @param millisInFuture    倒计时总时间
     * @param countDownInterval 自定义间隔时间
     * @param listener          时长变化回调
     */
    public CountTimer(long millisInFuture, long countDownInterval, IDataListener<Long> listener) {
        this(millisInFuture, countDownInterval, false, listener);
    }

    /**
     * 计时器
     *
     * @param initialDuration     初始值
     * @param countDownInterval   间隔回调时间
     * @param isCountUp           是否正向计时
     * @param listener            时长变化回调
     */
    public CountTimer(long initialDuration, long countDownInterval, boolean isCountUp, IDataListener<Long> listener) {
        this.listener = listener;
        init(initialDuration, countDownInterval, isCountUp);
    }

    /**
     * 初始化
     *
     * @param duration  初始值
     * @param interval  间隔回调时间
     * @param countUp   是否正向计时
     */
    public void init(long duration, long interval, boolean countUp) {
        // The tick callback reads duration and countUp from the fields, so updating them here also
        // changes how a reused timer behaves.
        createTimer(interval);
        this.duration = duration;
        this.countUp = countUp;
        reset();
    }

    /**
     * 释放资源
     */
    public void release() {
        pause();
        // After release both timer and listener are null, so a later start fails with a
        // NullPointerException.
        timer = null;
        listener = null;
    }

    /**
     * 重置计时器
     */
    public void reset() {
        pause();
        elapsed = 0L;
    }

    /**
     * 暂停计时器
     */
    public void pause() {
        if (running) {
            timer.cancel();
            running = false;
        }
    }

    /**
     * 创建定时器
     *
     * @param newInterval 间隔回调
     */
    private void createTimer(final long newInterval) {
        // For the same interval, the existing timer is kept instead of creating another.
        if (timer != null && interval == newInterval) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(Long.MAX_VALUE, newInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                //如果是跳帧的, 则跳过
                if (skipTick) {
                    // CountDownTimer delivers one onTick right when it is started. Skipping it
                    // makes the first report come one interval after start.
                    skipTick = false;
                    return;
                }
                // Each tick adds the nominal interval, not the real time that has passed.
                elapsed += newInterval;
                if (countUp) {
                    // Count-up example: a starting value of 5000 with interval 1000 reports 6000,
                    // then 7000, and so on.
                    listener.onData(elapsed + duration);
                    return;
                }
                // Countdown example: duration 3000 with interval 1000 reports 2000, then 1000. At
                // elapsed 3000 it cancels, marks itself stopped and reports 0.
                if (elapsed >= duration) {
                    timer.cancel();
                    running = false;
                    listener.onData(0L);
                    return;
                }
                listener.onData(duration - elapsed);
            }

            @Override
            public void onFinish() {
            }
        };
        interval = newInterval;
    }

    /**
     * 启动计时器
     */
    public void start() {
        if (running) {
            return;
        }
        // This is set on every start, including a resume after pause, because each start produces
        // a fresh immediate tick.
        skipTick = true;
        timer.start();
        running = true;
    }
}
