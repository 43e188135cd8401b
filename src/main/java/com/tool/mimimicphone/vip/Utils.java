/*
 * Static, stateless helpers for the VIP screen. calculateDirectly doubles a price taken from
 * display text and hands the BigDecimal to formatPrice to trim needless decimals. jumpVip records
 * a visit and then opens the VIP activity tagged with its source. getLocalizedDateThreeDaysLater
 * formats the date three days ahead in the default locale.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.content.Intent;
import android.icu.util.ULocale;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static String calculateDirectly(String price) {
        // 提取数字部分（保留小数点）
        String numericStr = price.replaceAll("[^\\d.]", "");
        BigDecimal bd = new BigDecimal(numericStr);
        // 直接乘以2并保留两位小数
        bd = bd.multiply(new BigDecimal("2.0")).setScale(2, RoundingMode.HALF_UP);
        if (bd == null)
            return price;
        return formatPrice(bd);
    }

    private static String formatPrice(BigDecimal bd) {
        // 10.00 strips to 1E+1 with scale -1, so it returns "10". 9.98 keeps scale 2 and goes to
        // the else branch, which returns "9.98".
        if (bd.stripTrailingZeros().scale() <= 0) {
            // 情况1：纯整数 (1 或 1.00)
            return bd.toBigInteger() + "";
        } else {
            // 检查是否有有效小数
            BigDecimal remainder = bd.remainder(BigDecimal.ONE);
            if (remainder.compareTo(BigDecimal.ZERO) == 0) {
                // 情况2：整数值 (如 1.0000)
                return bd.setScale(0, RoundingMode.UNNECESSARY) + "";
            } else {
                // 情况3：正常小数 (1.1, 1.12, 1.123...)
                return bd.stripTrailingZeros()
                        .toPlainString()
                        .replaceFirst("\\.0*$", "") + "";
            }
        }
    }

    public static void jumpVip(Context context, String path) {
        // The visit is recorded before the activity starts, so it is counted even if the launch
        // fails.
        VipVisitHelper.recordVisit();
        Intent intent = new Intent(context, VipActivity_c.class);
        intent.putExtra(VipActivity.PATH_SOURCE, path);
        context.startActivity(intent);
    }

    public static String getLocalizedDateThreeDaysLater() {
        // 1. 获取当前日期并加3天
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year boundaries as needed.
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        Date resultDate = calendar.getTime();

        // 2. 以用户语言环境格式化日期
        Locale userLocale = ULocale.getDefault().toLocale();
        // LONG style spells out the month name in the locale's own word order.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG, userLocale);
        return formatter.format(resultDate);
    }
}
