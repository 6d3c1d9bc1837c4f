/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns hex text through the shared library
 * helpers. A null input throws NullPointerException at getBytes.
 */
package com.velravan.goodparking.util.weixinpay;

import com.cyledor.lib.utils.Hex;
import com.cyledor.lib.utils.MD5Util;

import java.nio.charset.StandardCharsets;

/**
 * MD5 签名
 */
public class MD5 {

	/**
	 * UTF-8 字节的 MD5, 小写十六进制
	 */
	public static String MD5Encode(String origin) {
		return Hex.encodeHexString(MD5Util.getMd5Digest().digest(origin.getBytes(StandardCharsets.UTF_8)));
	}
}
