/*
 * Null-tolerant string helpers for emptiness and equality checks, trimming, quoting and byte
 * encoding. Encoding falls back to UTF-8 when the charset name is empty or unsupported.
 */
package com.lz.ad.base.util;

import com.lz.ad.log.ZLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class StringUtil {

    private static String supportedCharset(String charsetName) {
        return isEmpty(charsetName) || !Charset.isSupported(charsetName) ? "UTF-8" : charsetName;
    }

    public static boolean isEmpty(String source) {
        return source == null || source.isEmpty();
    }

    /**
     * Either argument being null gives false, so two nulls are not equal and isNotEquals(null,
     * null) is true.
     */
    public static boolean isEquals(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    public static boolean isNotEquals(String s1, String s2) {
        return !isEquals(s1, s2);
    }

    public static byte[] string2Bytes(String source) {
        // The empty charset name makes supportedCharset choose UTF-8.
        return string2Bytes(source, "");
    }

    public static String toJsonStr(String source) {
        // A null source yields the text "null" inside quotes.
        return "\"" + source + "\"";
    }

    public static String trim(String source) {
        // Null input gives an empty string rather than null.
        String trim = "";
        if (source != null) {
            trim = source.trim();
        }
        return trim;
    }

    public static byte[] string2Bytes(String source, String charsetName) {
        if (source == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = source.getBytes(supportedCharset(charsetName));
        } catch (UnsupportedEncodingException e) {
            ZLog.e("[BASE]字符串转为字节数组异常", e);
            // If encoding by name still throws, the platform default charset is used instead of
            // failing.
            bytes = source.getBytes();
        }
        return bytes;
    }

}
