package com.android.sharelib;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

/**
 * Every setter writes process-wide SDK configuration, shared by all callers.
 */
public class ShareConfig {
	
	private ShareConfig(){}

	/**
	 * 微信
	 * @param appId
	 * @param appKey
	 */
	public static void setWeiXin(String appId, String appKey){
		PlatformConfig.setWeixin(appId, appKey);
	}
	
	/**
	 * 新浪 微博
	 * @param appKey
	 * @param appSecret
	 * @param redirectUrl
	 */
	public static void setSinaWeiBo(String appKey, String appSecret,String redirectUrl){
		PlatformConfig.setSinaWeibo(appKey, appSecret);
		// This is a static field, so the last redirect URL set applies everywhere.
		Config.REDIRECT_URL = redirectUrl;
	}
	
	/**
	 * QQ空间
	 * @param appId
	 * @param appKey
	 */
	public static void setQQZone(String appId, String appKey){
		PlatformConfig.setQQZone(appId, appKey);
	}
	
	
}
