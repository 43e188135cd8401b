/*
 * Colours an activity's status bar through the activity's window.
 */
package com.tool.mimimicphone.util;

import android.app.Activity;

public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     */
    public static void setColor(Activity activity, int color) {
        // The value is a packed colour int, not a colour resource id.
        activity.getWindow().setStatusBarColor(color);
    }
}
