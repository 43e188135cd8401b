/*
 * Loads a native library once, when the class is first initialised, and keeps any load failure for
 * getLoadError instead of letting class loading fail. kill() switches to the UI thread and starts
 * InterceptActivity as a new task from the application context, doing nothing if that context is
 * null.
 */
package com.tool.mimimicphone.jni;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.ThreadUtils;
import com.tool.mimimicphone.InterceptActivity;
import com.wm.common.CommonConfig;

/**
 * 加载原生反调试库；原生层通过 kill() 打开拦截页面。
 */
public class AntiBreakDebug {
    private static Throwable loadError;

    static {
        try {
            System.loadLibrary("anti_break_debug");
            loadError = null;
        } catch (Throwable e) {
            // Throwable rather than Exception is caught because a failed load raises
            // UnsatisfiedLinkError, which is an Error.
            loadError = e;
        }
    }

    public static Throwable getLoadError() {
        return loadError;
    }

    public static native void check_fork();

    public static native String getMsaCerPem();

    @JNICall
    public static void kill() {
        ThreadUtils.runOnUiThread(() -> {
            Application mCtx = CommonConfig.getInstance().getContext();

            if (mCtx != null) {
                Intent intent = new Intent(mCtx, InterceptActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });
    }
}
