package com.synorix.bluetooth.util;

import java.nio.ByteBuffer;

/**
 * byte 字节工具类
 */
public final class ByteUtils {

    /**
     * Convenience method to convert a byte array to a hex string.
     *
     * @param data
     *            the byte array to convert.
     * @return a String.
     */
    public static String toHexString(final byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (byte aData : data) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff" and not
            // "ffffffff".
            String s = Integer.toHexString(aData & 0xff);
            // Each byte is padded to two digits and followed by a space, so {0x0A, (byte) 0xFF}
            // gives "0a ff " with a trailing space.
            if (s.length() > 1) {
                sb.append(s + " ");
            } else {
                sb.append("0" + s + " ");
            }
        }
        return sb.toString();
    }

    /**
     * Copies the specified range of the specified array into a new array
     *
     * @param original
     *            the array from which a range is to be copied
     * @param from
     *            the initial index of the range to be copied, inclusive
     * @param len
     *            the length of the range
     * @return
     */
    public static byte[] copyOfRange(byte[] original, int from, int len) {
        // len must be non-negative and from + len must not exceed original.length, or an exception
        // is thrown.
        byte[] temp = new byte[len];
        for (int z = 0; z < len; z++) {
            temp[z] = original[z + from];
        }
        return temp;
    }


    public static byte[] toBytes(ByteBuffer buf){
        if(buf == null){
            return null;
        }

        // Copies backing-array bytes 0..position-1, which is what has been written without a flip.
        // buf.array() needs an array-backed, writable buffer.
        byte[] array = new byte[buf.position()];
        for (int i = 0; i < buf.position(); i++) {
            array[i] = buf.array()[i];
        }

        return array;
    }
}
