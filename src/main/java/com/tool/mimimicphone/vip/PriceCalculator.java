/*
 * Parses and formats prices written as text with currency symbols and local separators.
 * inferNumberFormat guesses which of comma and dot is the grouping separator and which is the
 * decimal mark. parseFormattedPrice uses that guess to turn the text into a BigDecimal, and
 * divideFormattedPrice formats a computed value back with the same symbol and separators. The two
 * percentage methods parse both strings, compare them and round to a whole percent. All methods
 * are static and keep no state.
 */
package com.tool.mimimicphone.vip;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 价格计算工具类
 * 提供从带货币符号的字符串解析数字、格式化、除法等功能
 * 支持自动识别不同的数字格式（如1,234.56和1.234,56）
 */
public class PriceCalculator {

    /**
     * 从字符串中提取货币符号
     *
     * @param formattedPrice 包含货币符号的字符串
     * @return 提取的货币符号，如果没有找到则返回空字符串
     */
    public static String extractCurrencySymbol(String formattedPrice) {
        // 尝试使用正则表达式匹配常见货币符号
        Pattern pattern = Pattern.compile("[^\\d.,\\s-]+");
        // Finds the first run of characters that are not digits, dots, commas, whitespace or minus
        // signs: "US$ 1,234.56" yields "US$", and "1.234,56 kr" yields "kr".
        Matcher matcher = pattern.matcher(formattedPrice);

        if (matcher.find()) {
            return matcher.group().trim();
        }

        // Returned when the text holds only numbers and separators.
        return "";
    }

    /**
     * 从字符串中提取数字部分，去除货币符号、千分位等非数字字符
     *
     * @param formattedPrice 包含货币符号的字符串
     * @return 纯数字字符串，保留小数点
     */
    private static String extractNumericPart(String formattedPrice) {
        // 移除除数字、点和负号以外的所有字符
        String numericValue = formattedPrice.replaceAll("[^\\d.-]", "");

        // Commas are dropped and dots kept, so "$1,234.56" becomes "1234.56"; the result is only
        // right when the dot is the decimal mark.
        return numericValue;
    }

    /**
     * 自动推断数字格式中的千分位分隔符和小数点
     *
     * @param formattedPrice 包含数字的字符串
     * @return 二维数组，[0]为千分位分隔符，[1]为小数点
     */
    private static String[] inferNumberFormat(String formattedPrice) {
        if (formattedPrice == null || formattedPrice.isEmpty()) {
            // Null or empty input gets the default: comma for grouping, dot for decimals.
            return new String[]{",", "."};
        }

        // 移除货币符号和空格后的字符串
        String cleanString = formattedPrice.replaceAll("[^0-9.,]", "");

        boolean containsComma = cleanString.contains(",");
        boolean containsDot = cleanString.contains(".");

        // 默认格式: 1,234.56
        String groupingSeparator = ",";
        String decimalSeparator = ".";

        if (containsComma && containsDot) {
            // 如果同时包含逗号和点，最后出现的通常是小数点
            int lastComma = cleanString.lastIndexOf(',');
            int lastDot = cleanString.lastIndexOf('.');

            // Whichever separator appears last is taken as the decimal mark: in "1.234,56" the
            // last comma is at index 5 and the last dot at index 1, so the comma is the decimal
            // mark.
            if (lastComma > lastDot) {
                // 格式: 1.234,56 (欧洲格式)
                groupingSeparator = ".";
                decimalSeparator = ",";
            }
            // 否则使用默认格式: 1,234.56 (美式格式)
        } else if (containsComma) {
            // 逗号不符合千分位格式时视为小数点
            // 例如，"12,345" 视为千分位，而 "12,34" 视为小数点
            Pattern commaDecimalPattern = Pattern.compile(",\\d{2,3}$");
            Pattern commaThousandPattern = Pattern.compile("\\d{1,3}(,\\d{3})+");

            // The thousands pattern is searched for, not matched against the whole string.
            // "12,345" contains a comma followed by three digits and keeps the comma as grouping;
            // "12,34" does not, so the comma becomes the decimal mark.
            if (!commaThousandPattern.matcher(cleanString).find()) {
                commaDecimalPattern.matcher(cleanString).find();
                // 格式: 1254,45
                groupingSeparator = ".";
                decimalSeparator = ",";
            }
            // 否则使用默认格式: 1,254.45
        } else if (containsDot) {
            // 检查是否是千分位分隔符
            // 例如，"12.345" 视为千分位，而 "12.34" 视为小数点
            Pattern dotDecimalPattern = Pattern.compile("\\.\\d{2}$");
            Pattern dotThousandPattern = Pattern.compile("\\d{1,3}(\\.\\d{3})+");

            // With only dots, a dot followed by three digits counts as grouping, so "12.345"
            // parses as 12345, while "12.34" keeps the dot as the decimal mark.
            if (!dotThousandPattern.matcher(cleanString).find()) {
                dotDecimalPattern.matcher(cleanString).find();
                // 默认格式: 1,254.45
            } else {
                // 格式: 1.254,45
                groupingSeparator = ".";
                decimalSeparator = ",";
            }
        }

        return new String[]{groupingSeparator, decimalSeparator};
    }

    /**
     * 按指定格式将BigDecimal格式化，添加千分位分隔符
     *
     * @param value 要格式化的值
     * @param groupingSeparator 千分位分隔符
     * @param decimalSeparator 小数点符号
     * @return 格式化后的字符串
     */
    private static String formatWithThousands(BigDecimal value, String groupingSeparator, String decimalSeparator) {
        // The symbols start from the default locale, and both separators are then overwritten so
        // the output does not depend on it.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(groupingSeparator.charAt(0));
        symbols.setDecimalSeparator(decimalSeparator.charAt(0));

        // The pattern always gives two decimal places and at least one integer digit, and only the
        // first character of each separator string is used. With "." and ",", 1234.5 formats as
        // "1.234,50".
        DecimalFormat formatter = new DecimalFormat("#,##0.00", symbols);
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);

        return formatter.format(value);
    }

    /**
     * 将带货币符号的字符串转换为BigDecimal
     * 自动识别不同格式的数字（如1,234.56或1.234,56）
     *
     * @param formattedPrice 包含货币符号的字符串
     * @return 转换后的BigDecimal对象，解析失败时返回ZERO
     */
    public static BigDecimal parseFormattedPrice(String formattedPrice) {
        // 提取数字部分
        String numericString = extractNumericPart(formattedPrice);

        // 自动推断数字格式
        String[] formatSymbols = inferNumberFormat(formattedPrice);
        // Only the decimal mark is needed here; the grouping separator is taken to be the other
        // character.
        String decimalSeparator = formatSymbols[1];

        try {
            // 根据格式将千分位和小数点转换为标准formatting的BigDecimal格式
            if (!decimalSeparator.equals(".")) {
                // 小数点为逗号时，去掉点形式的千分位，再将逗号替换为点
                numericString = formattedPrice.replaceAll("[^\\d,-]", "").replace(decimalSeparator, ".");
            }

            // 转换为BigDecimal
            return new BigDecimal(numericString);
        } catch (NumberFormatException e) {
            // 解析失败时返回0
            return BigDecimal.ZERO;
        }
    }

    /**
     * 除以任意数字
     *
     * @param formattedPrice 原始价格字符串，包含货币符号和千分位分隔符
     * @param price 要处理的价格数值
     * @param divisor 除数
     * @return 格式化后的价格，保留2位小数
     */
    public static String divideFormattedPrice(String formattedPrice, BigDecimal price,BigDecimal divisor) {

        // 提取货币符号
        String currencySymbol = extractCurrencySymbol(formattedPrice);

        // 获取数字格式
        String[] formatSymbols = inferNumberFormat(formattedPrice);
        // formattedPrice supplies only the symbol and separators; the number that gets divided is
        // price.
        String groupingSeparator = formatSymbols[0];
        String decimalSeparator = formatSymbols[1];

        // 计算结果并设置小数位数为2
        BigDecimal priceDecimal = price.divide(divisor, 2, RoundingMode.HALF_EVEN);

        // 格式化结果，添加千分位分隔符
        String formattedPrice_ = formatWithThousands(priceDecimal, groupingSeparator, decimalSeparator);

        // 返回带货币符号的格式化价格
        return currencySymbol.isEmpty() ? formattedPrice_
                : currencySymbol + " " + formattedPrice_;
    }

    /**
     * 计算周价格（价格除以52）
     *
     * @param formattedPrice 原始价格字符串，包含货币符号和千分位分隔符
     * @param price 要处理的价格数值
     * @return 格式化后的周价格，保留2位小数
     */
    public static String divideBy52(String formattedPrice,BigDecimal price) {
        BigDecimal divisor = new BigDecimal("52"); // 1年52周
        return divideFormattedPrice(formattedPrice,price, divisor);
    }

    /**
     * 计算两个价格之间的差价百分比
     * 差价百分比 = (第二个价格 - 第一个价格 / 52) / 第二个价格 × 100%
     *
     * @param formattedPrice1 第一个价格字符串，包含货币符号和千分位分隔符
     * @param formattedPrice2 第二个价格字符串，包含货币符号和千分位分隔符
     * @return 差价百分比，保留0位小数，不包含千分位分隔符和货币符号
     */
    public static BigDecimal calculatePriceDifferencePercentage(String formattedPrice1, String formattedPrice2) {
        // 将字符串转换为BigDecimal
        BigDecimal price1 = parseFormattedPrice(formattedPrice1);
        BigDecimal price2 = parseFormattedPrice(formattedPrice2);

        // 如果第二个价格为0，避免除以零错误
        if (price2 == null || BigDecimal.ZERO.compareTo(price2) == 0) {
            return new BigDecimal("100");
        }

        if (price1 == null){
            return BigDecimal.ZERO;
        }

        // Example: price1 "$52.00" gives a weekly figure of 1.00. With price2 "$2.00" the
        // difference is 1.00, and 1.00 / 2.00 = 0.5000 gives 50. A weekly figure above price2
        // gives a negative percentage.
        BigDecimal weeklyPrice1 = price1.divide(new BigDecimal(52), 2, RoundingMode.HALF_EVEN);

        // 计算差价：第二个价格 - 第一个价格的周价格
        BigDecimal priceDifference = price2.subtract(weeklyPrice1);

        // 计算百分比：差价 / 第二个价格 * 100
        return priceDifference.divide(price2, 4, RoundingMode.HALF_EVEN) // 先保留4位小数以提高精度
                .multiply(new BigDecimal("100"))     // 转换为百分比
                .setScale(0, RoundingMode.HALF_EVEN); // 四舍五入到整数
    }

    /**
     * 计算两个价格之间的差价百分比
     * 差价百分比 = (第一个价格 - 第二个价格) / 第一个价格 × 100%
     *
     * @param formattedPrice1 第一个价格字符串，包含货币符号和千分位分隔符
     * @param formattedPrice2 第二个价格字符串，包含货币符号和千分位分隔符
     * @return 差价百分比，保留0位小数，不包含千分位分隔符和货币符号
     */
    public static BigDecimal calculatePriceDifference(String formattedPrice1, String formattedPrice2) {
        // 将字符串转换为BigDecimal
        BigDecimal price1 = parseFormattedPrice(formattedPrice1);
        BigDecimal price2 = parseFormattedPrice(formattedPrice2);

        // 第二个价格为0时直接返回100
        if (price2 == null || BigDecimal.ZERO.compareTo(price2) == 0) {
            return new BigDecimal("100");
        }

        if (price1 == null){
            return BigDecimal.ZERO;
        }
        // 计算差价：第一个价格 - 第二个价格
        BigDecimal priceDifference = price1.subtract(price2);

        // 计算百分比：差价 / 第一个价格 * 100
        return priceDifference.divide(price1, 4, RoundingMode.HALF_EVEN) // 先保留4位小数以提高精度
                .multiply(new BigDecimal("100"))     // 转换为百分比
                .setScale(0, RoundingMode.HALF_EVEN); // 四舍五入到整数
    }
}
