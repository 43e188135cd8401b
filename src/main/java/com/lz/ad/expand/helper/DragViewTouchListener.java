/*
 * Lets a view be dragged inside a given parent while still delivering clicks. A down event records
 * the raw pointer position, and each move measures the offset from it. Once either axis exceeds
 * TOUCH_SLOP, every move shifts the view, with its position clamped to the parent's bounds. An up
 * event without a drag calls performClick.
 */
package com.lz.ad.expand.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 控制控件拖动的触碰事件处理类
 */
public class DragViewTouchListener implements View.OnTouchListener {

    /**
     * 手指滑动多少像素的时候才触发拖动事件，主要是为了把点击和滑动进行分离，点击可以用来做其它操作。
     */
    public static final int TOUCH_SLOP = 10;

    //最后触碰的位置
    private float lastRawX;
    private float lastRawY;
    //记录控件是否在被拖动
    private boolean dragging;

    // 父容器，用于提供拖动时的边界
    private final ViewGroup parent;

    public DragViewTouchListener(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts out as a possible click.
                dragging = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(view, event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 未拖动时抬起才视为点击
                if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // listener.
        return true;
    }

    private void handleMove(View view, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // 计算移动的距离
        float offsetX = rawX - lastRawX;
        float offsetY = rawY - lastRawY;
        //处理刚“开始拖动”的情况
        if ((Math.abs(offsetX) > TOUCH_SLOP) || (Math.abs(offsetY) > TOUCH_SLOP)) {
            dragging = true;
        }
        //处理开始拖动后的事件。
        if (dragging) {
            moveView(view, offsetX, offsetY);
        }
    }

    private void moveView(View view, float offsetX, float offsetY) {
        // 如果正在拖动中，记录最后的位置，得到view的最新更新后的“x”，“y”，但是也要限制边界，不能超出父容器之外。
        float newX = view.getX() + offsetX;
        float newY = view.getY() + offsetY;
        // The clamp keeps x between 0 and the parent width minus the view width. If the view is
        // wider than the parent, x is pinned to 0.
        newX = Math.max(0, Math.min(newX, parent.getWidth() - view.getWidth()));
        newY = Math.max(0, Math.min(newY, parent.getHeight() - view.getHeight()));
        view.setX(newX);
        view.setY(newY);
        //更新最后的位置
        lastRawX += offsetX;
        lastRawY += offsetY;
    }
}
