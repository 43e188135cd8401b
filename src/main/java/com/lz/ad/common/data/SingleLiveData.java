/*
 * Delivers each setValue to one observer, once. setValue raises pending; the first wrapped
 * observer to see it clears it, passes the value on, then unregisters its wrapper.
 */
package com.lz.ad.common.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 带有单次call方法的LiveData
 * 用于处理只需要一次回调的弹窗或者其他的数据传递
 */
public class SingleLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    public SingleLiveData(T value) {
        super(value);
    }

    public SingleLiveData() {
        super();
    }

    @Override
    public void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<? super T> observer) {
        // Only the wrapper is registered, so the caller's observer stays reachable only through
        // it.
        super.observe(lifecycleOwner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Only one observer can consume a given value; the others see false and skip it. A
                // value passed to the constructor never raises pending, so it is never delivered.
                if (pending.compareAndSet(true, false)) {     //原子计算
                    observer.onChanged(t);
                    removeObserver(this);
                }
            }
        });
    }

    @MainThread
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Fires with a null payload, for signals that carry no data.
     */
    public void call() {
        setValue(null);
    }

}
