/*
 * Drops writes equal to the current value, so observers fire only on a real change. setValue and
 * postValue both compare the new value with getValue() through isSameValue before passing it to
 * MutableLiveData.
 */
package com.lz.ad.common.data;

import androidx.lifecycle.MutableLiveData;

/**
 * 使值不重复的LiveData
 */
public class DistinctLiveData<T> extends MutableLiveData<T> {

    public DistinctLiveData() {
        super();
    }

    public DistinctLiveData(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        if (isSameValue(getValue(), value)) {
            return;
        }
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        if (isSameValue(getValue(), value)) {
            return;
        }
        super.postValue(value);
    }

    private boolean isSameValue(Object original, Object newValue) {
        // 都为空
        if (original == null && newValue == null) {
            return true;
        }
        // 一个为空一个不为空
        if (original == null || newValue == null) {
            return false;
        }
        // Numbers compare by their double value across boxed types, so Integer 1 and Long 1L count
        // as the same. Double.compare also treats NaN as equal to NaN and 0.0 as different from
        // -0.0.
        if (original instanceof Number && newValue instanceof Number) {
            double oldVal = ((Number) original).doubleValue();
            double newVal = ((Number) newValue).doubleValue();
            return Double.compare(oldVal, newVal) == 0;
        }
        if (original instanceof String && newValue instanceof String) {
            return ((String) original).equals((String) newValue);
        }
        // Any other type compares by identity, not equals(), so a new but equal object still
        // reaches observers.
        return original == newValue;
    }
}
