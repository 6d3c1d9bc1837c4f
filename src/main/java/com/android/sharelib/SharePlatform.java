/*
 * Wraps the Umeng SHARE_MEDIA platforms that this library exposes. Each constant maps to its SDK
 * value, and the SDK value maps back, so callers and callbacks use SharePlatform instead of SDK
 * types.
 */
package com.android.sharelib;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 平台类型
 */
public enum SharePlatform {
	SMS(SHARE_MEDIA.SMS),
	EMAIL(SHARE_MEDIA.EMAIL),
	SINA(SHARE_MEDIA.SINA),
	QZONE(SHARE_MEDIA.QZONE),
	QQ(SHARE_MEDIA.QQ),
	RENREN(SHARE_MEDIA.RENREN),
	WEIXIN(SHARE_MEDIA.WEIXIN),
	WEIXIN_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
	WEIXIN_FAVORITE(SHARE_MEDIA.WEIXIN_FAVORITE),
	TENCENT(SHARE_MEDIA.TENCENT),
	DOUBAN(SHARE_MEDIA.DOUBAN);

	private SHARE_MEDIA platform;

	SharePlatform(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	/**
	 * Reverse lookup by switch: any SDK platform with no constant here maps to SINA rather than
	 * null. A null argument throws NullPointerException at the switch.
	 */
	public static SharePlatform getPlatform(SHARE_MEDIA platform) {
		SharePlatform p;
		switch (platform) {
			case SMS:
				p = SMS;
				break;
			case EMAIL:
				p = EMAIL;
				break;
			case SINA:
				p = SINA;
				break;
			case QZONE:
				p = QZONE;
				break;
			case QQ:
				p = QQ;
				break;
			case RENREN:
				p = RENREN;
				break;
			case WEIXIN:
				p = WEIXIN;
				break;
			case WEIXIN_CIRCLE:
				p = WEIXIN_CIRCLE;
				break;
			case WEIXIN_FAVORITE:
				p = WEIXIN_FAVORITE;
				break;
			case DOUBAN:
				p = DOUBAN;
				break;
			case TENCENT:
				p = TENCENT;
				break;
			default:
				p = SINA;
				break;
		}
		return p;
	}

}
