/*
 * Reads a nullable Boolean without risking a NullPointerException.
 */
package com.lz.ad.expand.util.data;

public class BooleanUtil {

    /**
     * null 视为 false
     */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }
}
