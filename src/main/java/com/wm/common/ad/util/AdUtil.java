/*
 * Works out VIP status from two stored preferences.
 */
package com.wm.common.ad.util;

import android.text.TextUtils;

import com.wm.common.util.SPUtil;

import java.util.Calendar;

public final class AdUtil {

    private AdUtil() {

    }

    /**
     * The result is the stored "isR" flag, forced to false only once the stored expiry date has
     * passed.
     */
    public static boolean isVip() {
        boolean isr = SPUtil.getBoolean("isR");
        boolean exp = false;
        Calendar calendar = Calendar.getInstance();
        long time1 = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");
        // Expiry date is taken from the leading "yyyy-MM-dd" part
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String[] timeExpireArr = timeExpire.substring(0, 10).split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(timeExpireArr[0]));
            // The month is stored as 1-12 and shifted to Calendar's 0-based index, so "03" becomes
            // 2; a non-numeric part throws NumberFormatException.
            calendar.set(Calendar.MONTH, Integer.parseInt(timeExpireArr[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(timeExpireArr[2]));
        }
        // The calendar keeps the current time of day, so on the expiry day both times are equal
        // and VIP holds until the next day. With no parsed date the calendar still reads exactly
        // time1, so nothing expires.
        if (time1 > calendar.getTimeInMillis()) {
            exp = true;
        }
        if (isr && !exp) {
            return true;
        }
        return false;
    }

}
