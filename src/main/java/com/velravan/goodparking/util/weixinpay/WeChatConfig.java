/*
 * Collects the payment credentials, the order API endpoints, the reply codes and the fixed APP
 * trade values that the signing and order code read as static constants.
 */
package com.velravan.goodparking.util.weixinpay;

/**
 * 微信支付相关配置类
 *
 */
public class WeChatConfig {

	public static final String KEY = "YOUR_WECHAT_API_KEY";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信开放平台审核通过的应用APPID

	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";// 商户号
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	/**
	 * These endpoint fields are not final, so other code could reassign them at runtime.
	 */
	public static String PAY_UNFIFIEDORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";// 统一下单
	public static String PAY_QUERY_API = "https://api.mch.weixin.qq.com/pay/orderquery";// 查询订单

	public static final String RETURN_SUCCESS_CODE = "0";
	public static final String RETURN_SUCCESS_MSG = "0K";

	public static final String RETURN_FAIL_CODE = "-1";
	public static final String RETURN_FAIL_MSG = "错误：获取不到Token";

	/**
	 * PACKAGE is the fixed "package" value that WeChatUtils.getSign puts into every client-side
	 * signature.
	 */
	public final static String TRADE_TYPE = "APP";
	public final static String PACKAGE = "Sign=WXPay";
}
