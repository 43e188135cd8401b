/*
 * Hashes the UTF-8 bytes of a string with SHA-256 into 32 bytes. Any exception, including one from
 * a null input, is logged and gives null.
 */
package com.lz.ad.expand.util.security;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA256工具类
 */
public final class SHA256Util {

    public static byte[] digest(String text) {
        byte[] sha256Bytes = null;
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            sha256Bytes = md.digest(bytes);
        } catch (Exception e) {
            Log.e("LZzz!LIB", "SHA256Util.digest()异常", e);
        }
        return sha256Bytes;
    }

}
