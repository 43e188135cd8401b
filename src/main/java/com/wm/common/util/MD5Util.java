/*
 * Hashes text with MD5 and returns the digest as a 32-character lower-case hex string. It gives ""
 * instead of throwing.
 */
package com.wm.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    private MD5Util() {
    }

    /**
     * @return the MD5 of the UTF-8 bytes as 32 lower-case hex digits, or "" for null
     */
    public static String MD5ToLow32(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff" and not as
                // a negative number. %02x pads small values, such as 10 giving "0a", which keeps
                // the result at 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
