/*
 * Thin wrapper over Android's Base64 decoder with default flags that maps null to an empty array.
 */
package com.velravan.goodparking.util.alipay;

/**
 * Base64 解码(标准字母表)
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * null 解码为空数组
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
