/*
 * Splits a '|'-delimited payment-parameter string into a WeixinPay holding ten fields in fixed
 * order, from appid through sign and timestamp.
 */
package com.velravan.goodparking.protocol.factory;

import android.text.TextUtils;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.util.weixinpay.WeixinPay;

public class WeiXinPayDataFactory extends BaseFactory {

	public static WeixinPay toWeixinPay(String payStr) {

		// Unlike the other parsers, this takes the raw string, not a DataResponse.
		if (TextUtils.isEmpty(payStr)) {
			return null;
		}
		try {

			WeixinPay weixinPay = null;
			String[] datas = payStr.split("\\|", -1);
			datas = StringUtils.clearNullstr(datas);
			if (datas.length > 0) {
				weixinPay = new WeixinPay();
				// Fewer than ten fields throw partway through, and the method returns null.
				weixinPay.appid = datas[0];
				weixinPay.noncestr = datas[1];
				weixinPay.out_trade_no = datas[2];
				// package is a Java keyword and cannot name a field, so this value goes into
				// wxpackage.
				weixinPay.wxpackage = datas[3];
				weixinPay.partnerid = datas[4];
				weixinPay.prepayid = datas[5];
				weixinPay.retcode = datas[6];
				weixinPay.retmsg = datas[7];
				weixinPay.sign = datas[8];
				weixinPay.timestamp = datas[9];

			}
			return weixinPay;
		} catch (Exception e) {

		}
		return null;
	}

}
