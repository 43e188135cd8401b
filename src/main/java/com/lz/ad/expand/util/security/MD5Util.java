/*
 * Returns the MD5 of a string as 32 lowercase hex characters, or an empty string when hashing
 * throws.
 */
package com.lz.ad.expand.util.security;

import java.security.MessageDigest;

/**
 * MD5加密工具
 */
public final class MD5Util {

    public static String getMD5StringBuffer(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset. A null str throws here, and the catch turns that
            // into the empty result.
            md.update(str.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuilder sb = new StringBuilder();
            for (byte value : b) {
                i = value;
                // Bytes are signed, so -1 becomes 255 and prints as ff. Values below 16 get a
                // leading zero, so 10 prints as 0a, not a.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
