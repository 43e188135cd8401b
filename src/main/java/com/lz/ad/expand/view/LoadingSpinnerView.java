/*
 * Spins a drawable by rotating the canvas 30 degrees per frame at about 12 frames a second, so one
 * turn takes about a second at speed 1. A self-reposting Runnable advances the angle while the
 * view is attached. Attaching starts it, and detaching stops it and drops any pending frame.
 */
package com.lz.ad.expand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lz.ad.expand.R;
import com.lz.ad.expand.interf.IAnimationView;

/**
 * 转圈动画
 */

public class LoadingSpinnerView extends ImageView implements IAnimationView {

    /**
     * Degrees in the range 0 to 360, advanced in steps of 30.
     */
    private float rotation;

    private int frameDelay;

    private boolean running;

    private Runnable frameRunnable;

    public LoadingSpinnerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 设置动画资源
        setImageResource(R.drawable.exp_loading_spinner);

        // 计算每帧延迟
        frameDelay = 1000 / 12;

        // 初始化帧更新任务
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                rotation += 30;
                // Wraps 360 back to 0 so the value never grows.
                rotation = rotation < 360 ? rotation : rotation - 360;
                invalidate();

                if (running) {
                    postDelayed(this,frameDelay);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        post(frameRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation,getWidth() / 2f,getHeight() / 2f);
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // Removing the pending callback prevents one more frame from running after detach.
        removeCallbacks(frameRunnable);
        super.onDetachedFromWindow();
    }

    public LoadingSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void setAnimationSpeed(float speed) {
        // 计算新的帧延迟：基础延迟除以速度因子
        // 速度越大，延迟越小（动画越快）
        float baseDelay = 1000f / 12;
        // The float result is truncated to int: speed 2 gives 41 ms per frame. The new delay
        // applies from the next repost.
        frameDelay = (int) (baseDelay / speed);
    }

}
