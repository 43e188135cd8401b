/*
 * Reads the current screen width in pixels from the context's display metrics.
 */
package com.tool.mimimicphone.util;

import android.content.Context;

public class ViewSizeUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
