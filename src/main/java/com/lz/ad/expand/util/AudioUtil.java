/*
 * Converts a raw amplitude reading to decibels.
 */
package com.lz.ad.expand.util;

public class AudioUtil {

    /**
     * 振幅换算为分贝：20 * log10(振幅)，振幅不大于 1 时为 0
     */
    public static double calculateDecibels(int maxAmplitude) {
        if (maxAmplitude <= 1) {
            return 0;
        }
        // Example: 32767 gives 20 × 4.515 ≈ 90.3.
        return 20 * Math.log10(maxAmplitude);
    }
}
