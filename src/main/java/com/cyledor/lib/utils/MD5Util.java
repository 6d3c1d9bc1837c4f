/*
 * Builds MD5 hex signatures by joining text and key, either directly or with "&" between them. The
 * result is lowercase hex from Hex.
 */
package com.cyledor.lib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名
 */
public class MD5Util {

    public static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 签名：md5(text + key) 的小写十六进制
     */
    public static String sign(String text, String key, String charset) {
        // Plain concatenation, so sign("a", "k") hashes "ak"; a null text or key is included as
        // the four characters "null".
        return md5Hex(text + key, charset);
    }

    /**
     * 签名：md5(text + "&" + key) 的小写十六进制，与 ReqParams 的签名方式相同
     */
    public static String signData(String text, String key, String charset) {
        return md5Hex(text + "&" + key, charset);
    }

    private static String md5Hex(String content, String charset) {
        try {
            // A null or empty charset falls back to the platform default encoding, so the same
            // text can give different hashes on different devices.
            byte[] bytes = (charset == null || charset.length() == 0) ? content.getBytes() : content.getBytes(charset);
            return Hex.encodeHexString(getMd5Digest().digest(bytes));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("不支持的编码: " + charset, e);
        }
    }
}
