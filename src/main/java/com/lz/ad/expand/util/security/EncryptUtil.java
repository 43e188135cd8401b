/*
 * Computes a one-shot MessageDigest hash of a byte array with the named algorithm, such as
 * "SHA-256", and returns the raw digest bytes.
 */
package com.lz.ad.expand.util.security;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public final class EncryptUtil {

    public static byte[] hashTemplate(byte[] data, String alg) {
        // Null or empty input returns null instead of a hash of zero bytes. An unknown algorithm
        // is logged and also returns null.
        if (data == null || data.length == 0) return null;
        try {
            MessageDigest md = MessageDigest.getInstance(alg);
            md.update(data);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e("LZzz!LIB", "EncryptUtil.hashTemplate() 异常!!", e);
        }
        return null;
    }
}
