/*
 * Formats a date in UTC with a fixed US locale, so the output doesn't follow the device's zone or
 * locale.
 */
package com.lz.ad.expand.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 按 pattern 格式化 UTC 时间（签名要求的日期是 UTC 日期）
     */
    public static String getFormatDate(Date date, String pattern) {
        // SimpleDateFormat isn't thread-safe, so each call builds its own.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
