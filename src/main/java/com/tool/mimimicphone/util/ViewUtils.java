/*
 * Sets a view's bottom margin from a dp value, converting it to pixels with the screen density.
 */
package com.tool.mimimicphone.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 设置底部外边距（dp）
     */
    public static void setBottomMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose layout params carry no margins are left unchanged, so the call does nothing
        // for them.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75 is
            // 13.75, plus 0.5 is 14.25, stored as 14.
            float density = view.getResources().getDisplayMetrics().density;
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) (margin * density + 0.5f);
            // Setting the params again makes the view request a new layout, so the new margin is
            // applied.
            view.setLayoutParams(params);
        }
    }
}
