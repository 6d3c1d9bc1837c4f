/*
 * Builds the upper-case MD5 signature for WeChat app payments, joining name=value pairs, appending
 * the merchant KEY and hashing. getSign fills in the fixed app id, package and merchant id around
 * the caller's nonce, prepay id and timestamp.
 */
package com.velravan.goodparking.util.weixinpay;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatUtils {

	/**
	 * 用 nonceStr, prepay_id和timestamp 生成签名
	 */
	public static String getSign(String nonceStr, String prepay_id,
			String timestamp) {
		// The pairs are added in ascending name order because genAppSign does not sort and joins
		// them exactly as given.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", WeChatConfig.APP_ID));
		signParams.add(new BasicNameValuePair("noncestr", nonceStr));
		signParams.add(new BasicNameValuePair("package", WeChatConfig.PACKAGE));
		signParams.add(new BasicNameValuePair("partnerid", WeChatConfig.MCH_ID));
		signParams.add(new BasicNameValuePair("prepayid", prepay_id));
		signParams.add(new BasicNameValuePair("timestamp", timestamp));
		return genAppSign(signParams);
	}

	/**
	 * Joins each pair as name=value& in list order, then appends key=KEY and upper-cases
	 * MD5.MD5Encode of the whole. For example, [a=1, b=2] hashes "a=1&b=2&key=" followed by KEY.
	 * An empty list hashes only "key=" plus KEY.
	 */
	public static String genAppSign(List<NameValuePair> params) {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());

			sb.append('=');

			sb.append(params.get(i).getValue());

			sb.append('&');
		}
		sb.append("key=");

		sb.append(WeChatConfig.KEY);
		return MD5.MD5Encode(sb.toString()).toUpperCase();
	}

}
