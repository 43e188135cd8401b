package com.wm.common.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.wm.common.R;

import java.util.List;

/**
 * Warns the user when the app leaves the foreground while the screen is unlocked, which is how a
 * page laid over the app to catch what is typed would show.
 */
public final class AntiHijackingUtil {

    private AntiHijackingUtil() {
    }

    /**
     * @return true when the app is still in front or the screen is locked; false after warning
     */
    public static boolean check(Context context) {
        if (context == null || isForeground(context)) {
            return true;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            return true;
        }
        ToastUtil.show(context.getString(R.string.wm_anti_hijacking_tip));
        return false;
    }

    private static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
