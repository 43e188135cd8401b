/*
 * Runs a callback once after a delay, on the background thread of a java.util.Timer. start
 * schedules a single task, and that task marks itself done, runs the callback and tears the timer
 * down through stop. hasExcute is never reset, so a task scheduled by a later start only logs.
 */
package com.tool.mimimicphone.util;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    private static final String TAG = "TimerUtil";
    private  Timer mTimer;
    private TimerTask mTimerTask;
    private Task task;
    /**
     * Set before the callback runs, so any later firing on this instance skips it.
     */
    private boolean hasExcute = false;

    private long delayTime;

    public TimerUtil( long delayTime, Task task) {
        this.delayTime = delayTime;
        this.task = task;
    }
    public void start() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!hasExcute) {
                        hasExcute = true;
                        if (task != null) {
                            task.run();
                            // Cancels the task and the timer from inside the timer's own thread,
                            // after the callback returns.
                            stop();
                        }
                    }
                    Log.d(TAG, "run: 正在執行");
                }
            };
        }
        // One-shot schedule: delayTime is in milliseconds and there is no repeat period.
        mTimer.schedule(mTimerTask, delayTime);
    }

    public void stop() {
        if (mTimerTask != null) {
            mTimerTask.cancel();  //将原任务从队列中移除
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();  //终止定时器
            mTimer = null;
        }
    }


    public interface Task {
        void run();
    }
}
