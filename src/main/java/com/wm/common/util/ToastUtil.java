package com.wm.common.util;

import android.widget.Toast;

import com.wm.common.CommonConfig;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows a short toast with the application context; empty text shows nothing.
     */
    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(CommonConfig.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
