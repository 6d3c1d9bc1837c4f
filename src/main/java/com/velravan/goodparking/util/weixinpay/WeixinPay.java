/*
 * Plain holder with public string fields for the values of one app payment request, with no logic
 * of its own.
 */
package com.velravan.goodparking.util.weixinpay;

public class WeixinPay {
	  public String appid;
		public String noncestr;
		public String out_trade_no;
		public String partnerid;
		public String prepayid;
		public String retcode;
		public String retmsg;
		public String sign;
		public String timestamp;
		public String wxpackage;

}
