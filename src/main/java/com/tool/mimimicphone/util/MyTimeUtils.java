/*
 * Instance helpers that read the system clock; getCurrentDate formats the current time as
 * year-month-day in the device's default time zone.
 */
package com.tool.mimimicphone.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTimeUtils {

    /**
     * 获取当前时间的毫秒数
     *
     * @return 当前时间的毫秒数
     */
    public long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前系统日期
     *
     * @return 例：2021-05-12
     */
    public final String getCurrentDate() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(getCurrentMillis()));
    }

}
