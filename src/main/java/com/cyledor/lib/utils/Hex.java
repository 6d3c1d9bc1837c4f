/*
 * Converts each byte to two lowercase hex characters, high half first.
 */
package com.cyledor.lib.utils;

/**
 * 字节数组转十六进制字符串（小写）
 */
public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits kept by the shift, so a byte of -1 (0xFF) gives index
            // 15 for both halves, producing "ff".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
