/*
 * Builds random lowercase alphanumeric strings, such as the nonce strings that payment signing
 * takes.
 */
package com.velravan.goodparking.util.weixinpay;

import java.util.Random;

public class RandomStringGenerator {

	/**
	 * Each character is drawn from 36 symbols, so length 8 gives 36^8 possible strings; length 0
	 * or less returns an empty string.
	 */
	public static String getRandomStringByLength(int length) {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}
}
