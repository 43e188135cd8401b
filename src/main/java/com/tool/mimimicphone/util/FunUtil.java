/*
 * Runs an action only when at least 500 ms have passed since the last accepted run, and drops
 * calls made in between. Because lastTime is static, the limit is shared by every caller. lastTime
 * starts at 0, so the first call always runs.
 */
package com.tool.mimimicphone.util;

public final class FunUtil {

    private FunUtil() {}

    private static long lastTime;

    public static synchronized void runWithThrottle(Runnable action) {
        long now = System.currentTimeMillis();
        if (now - lastTime >= 500) {
            lastTime = now;
            action.run();
        }
    }
}
