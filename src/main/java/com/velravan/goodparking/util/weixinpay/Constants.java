/*
 * Holds one public, mutable static app id string for the payment utilities.
 */
package com.velravan.goodparking.util.weixinpay;

//客户自己的app_id
public class Constants {

	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	
}
