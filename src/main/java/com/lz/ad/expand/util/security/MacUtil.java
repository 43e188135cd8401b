/*
 * Computes an HMAC-SHA256 tag over the UTF-8 bytes of a message. The key can be given as a string
 * or as raw bytes, and the string overload only UTF-8 encodes the key and delegates.
 */
package com.lz.ad.expand.util.security;

import com.lz.ad.log.ZLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息签名工具类
 */
public final class MacUtil {

    /**
     * A null key string throws here, before the guarded block in the byte overload runs.
     */
    public static byte[] hmacSHA256(String key, String text) {
        return hmacSHA256(key.getBytes(StandardCharsets.UTF_8), text);
    }

    /**
     * 使用 HMAC-SHA256 算法计算给定密钥的签名
     *
     * @param key           密钥
     * @param text          消息
     * @return 签名字节，异常时为 null
     */
    public static byte[] hmacSHA256(byte[] key, String text) {
        byte[] result = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // SecretKeySpec rejects a null or empty key array by throwing. The catch logs it and
            // the method returns null.
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            // On success the result is 32 bytes.
            result = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ZLog.e(e, "计算 HMAC-SHA256 签名异常!!");
        }
        return result;
    }
}
