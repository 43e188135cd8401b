/*
 * Merges two LiveData into one through a MediatorLiveData. Whenever either source emits, the
 * mediator recomputes combineFunction from both sources' current values.
 */
package com.lz.ad.common.util;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public final class LiveDataUtil {

    public interface BiFunction<A, B, R> {
        R apply(@Nullable A a, @Nullable B b);
    }

    /**
     * Either argument to combineFunction may be null while its source has no value yet. Passing
     * one LiveData as both a and b makes the second addSource throw, because the mediator rejects
     * a source added again with a different observer.
     */
    public static <A, B, R> LiveData<R> combineLiveData(
            LiveData<A> a, LiveData<B> b, BiFunction<A, B, R> combineFunction) {
        // 创建一个中介者 LiveData
        MediatorLiveData<R> mediator = new MediatorLiveData<>();

        // 当A发生变化时，设置组合数据
        mediator.addSource(a, aData -> {
            B bData = b.getValue();
            mediator.setValue(combineFunction.apply(aData, bData));
        });
        // 当B发生变化时，设置组合数据
        mediator.addSource(b, bData -> {
            A aData = a.getValue();
            mediator.setValue(combineFunction.apply(aData, bData));
        });

        // 返回中介者，它不能被修改，所以只能通过组合的数据获得结果
        return mediator;
    }
}
