/*
 * Counts VIP page visits in a separate SharedPreferences file so callers can check for three or
 * more visits and reset the count.
 */
package com.tool.mimimicphone.vip;

import com.blankj.utilcode.util.SPUtils;

public class VipVisitHelper {
    private static final String SP_NAME = "vip_counter_sp";
    private static final String KEY_VIP_VISIT_COUNT = "vip_visit_count";

    public static void recordVisit() {
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        int count = sp.getInt(KEY_VIP_VISIT_COUNT, 0) + 1;
        sp.put(KEY_VIP_VISIT_COUNT, count);
    }

    public static int getVisitCount() {
        return SPUtils.getInstance(SP_NAME).getInt(KEY_VIP_VISIT_COUNT, 0);
    }

    public static boolean isOver3Times() {
        // True from the third recorded visit on.
        return getVisitCount() >= 3;
    }

    public static void reset() {
        SPUtils.getInstance(SP_NAME).put(KEY_VIP_VISIT_COUNT, 0);
    }
}
