/*
 * Wraps Log.e and Log.d, printing only when isShowLog allows it and dropping null or empty
 * messages.
 */
package com.velrania.pay.base.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtil {

    private LogUtil() {

    }

    public static void e(String tag, String log) {
        if (isShowLog()) {
            if (TextUtils.isEmpty(log)) {
                return;
            }
            Log.e(tag, log);
        }
    }

    public static void d(String tag, String log) {
        if (isShowLog()) {
            if (TextUtils.isEmpty(log)) {
                return;
            }
            Log.d(tag, log);
        }
    }

    private static boolean isShowLog() {
        // Fixed at false, so neither method writes to the log.
        return false;
    }

}
