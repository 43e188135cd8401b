/*
 * Stateless helpers. They parse date strings in IAPConstants.IAPDateFormat as local time in the
 * system zone, order product query results by the configured product order, and read the current
 * language code.
 */
package com.velrania.pay.base.iap;

import android.content.Context;
import android.content.res.Configuration;

import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IAPUtils {

    public static Date convertString2Date(String dateString) {
        // 定义日期时间格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(IAPConstants.IAPDateFormat);
        // 第一步：将String解析为LocalDateTime对象
        LocalDateTime localDateTime = LocalDateTime.parse(dateString, formatter);
        // 第二步：将LocalDateTime转换为ZonedDateTime，指定一个时区
        ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.systemDefault());
        // 第三步：将ZonedDateTime转换为Instant
        Instant instant = zonedDateTime.toInstant();
        // 第四步：将Instant转换为Date
        return Date.from(instant);
    }

    /**
     * Same conversion as convertString2Date, returning the Instant itself.
     */
    private static Instant convertToInstant(String needDate) {
        // 解析时间字符串
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(IAPConstants.IAPDateFormat);
        LocalDateTime localDateTime = LocalDateTime.parse(needDate, formatter);

        // 转换为Instant对象，并指定时区（这里使用系统默认时区）
        ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.systemDefault());
        return zonedDateTime.toInstant();
    }

    public static void sortProductResults(List<IAPProduct> skuList, List<IAPProductResult> productResults) {
        // Maps each product id to its position. Blank ids are skipped, and a duplicated id keeps
        // its last index.
        Map<String, Integer> skuIndexMap = new HashMap<>();
        for (int i = 0; i < skuList.size(); i++) {
            String skuCode = skuList.get(i).getProductId();
            if (skuCode == null || skuCode.isEmpty()) {
                continue;
            }
            skuIndexMap.put(skuCode, i);
        }

        // 移除空结果
        productResults.removeIf(Objects::isNull);

        // List.sort is stable, so results with unknown ids go last in their original order. For
        // example, skuList [a, b, c] with results [c, x, a] becomes [a, c, x].
        productResults.sort(Comparator.comparingInt(productResult -> {
            if (productResult == null || productResult.getProductId() == null) {
                return Integer.MAX_VALUE; // 将无效值放在末尾
            }
            Integer index = skuIndexMap.get(productResult.getProductId());
            return (index != null) ? index : Integer.MAX_VALUE;
        }));
    }

    public static String getCurrentLanguageCode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Uses the first locale of the configuration, which is the user's top preference.
        return configuration.getLocales().get(0).getLanguage();
    }
}
