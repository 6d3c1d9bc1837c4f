/* Stand-in for the Umeng share SDK (a share/sign-in service, not rebuilt): the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, EMAIL, SINA, QZONE, QQ, RENREN, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, DOUBAN, TENCENT
}
