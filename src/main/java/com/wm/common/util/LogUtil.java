/*
 * Wraps android.util.Log so error and debug lines are written only while CommonConfig reports
 * debug mode; empty or null messages are dropped.
 */
package com.wm.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.wm.common.CommonConfig;

public final class LogUtil {

    private LogUtil() {
    }

    private static boolean isShowLog(){
        return CommonConfig.getInstance().isDebug();
    }

    public static void e(String tag, String msg) {
        if (isShowLog()) {
            if (TextUtils.isEmpty(msg))
                return;
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isShowLog()) {
            if (TextUtils.isEmpty(msg))
                return;
            Log.d(tag, msg);
        }
    }
}
