/*
 * Filters a URL before the web view loads it: null or empty gives false, tel: and sms: links give
 * true without reaching the subclass, and any other URL is decided by exeUrlBride.
 */
package com.velravan.goodparking.view;

/**
 * Url连接桥对象(页面内定义跳转URL) 自定义JS使用Url
 */
public abstract class WebKitUrlBridge {

    /**
     * <p>
     * 执行Url携带的参数
     *
     * @param url url地址
     * @return 返回true为不再加载该URL
     */
    public boolean exeUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        if (url.startsWith("tel:")) {
            return true;
        }

        if (url.startsWith("sms:")) {
            return true;
        }

        return exeUrlBride(url);
    }

    public abstract boolean exeUrlBride(String url);
}
