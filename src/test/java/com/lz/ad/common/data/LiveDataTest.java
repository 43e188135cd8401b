/*
 * Robolectric test of two LiveData helpers: DistinctLiveData drops repeated values, and
 * combineLiveData builds a value from two sources.
 */
package com.lz.ad.common.data;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lz.ad.common.util.LiveDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    @Test
    public void distinctDropsRepeatsAndCombineFollowsBothSources() {
        List<Object> seen = new ArrayList<>();
        DistinctLiveData<Object> distinct = new DistinctLiveData<>();
        // observeForever needs no lifecycle owner, so every delivered value lands in seen.
        distinct.observeForever(seen::add);
        distinct.setValue(1);
        // Integer 1 and Long 1 are not equal under equals, yet 1L is dropped as a repeat of 1.
        distinct.setValue(1L);
        distinct.setValue("a");
        distinct.setValue("a");
        distinct.setValue(2.5);
        assertEquals(List.of(1, "a", 2.5), seen);

        MutableLiveData<Integer> a = new MutableLiveData<>(2);
        MutableLiveData<Integer> b = new MutableLiveData<>();
        // The combined value is rebuilt when either source changes.
        LiveData<String> sum = LiveDataUtil.combineLiveData(a, b, (x, y) -> x + "+" + y);
        List<String> sums = new ArrayList<>();
        sum.observeForever(sums::add);
        b.setValue(3);
        a.setValue(5);
        // The latest value uses the newest of both: a is 5 and b is 3.
        assertEquals("5+3", sum.getValue());
        // The first emission comes while b has no value, so it is passed as null, giving "2+null".
        assertEquals("2+null", sums.get(0));
    }
}
