/*
 * Handler that holds its target through a weak reference. getTarget returns the target while it is
 * alive. Once the target is collected or was never set, it returns null and first removes all
 * pending callbacks and messages.
 */
package com.lz.ad.expand.helper;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 避免内存泄漏的辅助Handler
 */
public class SafetyHandler<T> extends Handler {

    //弱引用,降低内存泄露的风险
    private WeakReference target;

    //是否有绑定对象
    private boolean hasTarget() {
        return target != null && target.get() != null;
    }

    //取出绑定的对象
    public T getTarget() {
        if (hasTarget()) {
            return (T) target.get();
        } else {
            removeCallbacksAndMessages(null);
            return null;
        }
    }

    public void setTarget(T target) {
        this.target = new WeakReference<>(target);
    }

    public SafetyHandler() {
        super();
    }

    public SafetyHandler(T target) {
        this.target = new WeakReference<>(target);
    }

}
