/*
 * Holds the addresses of the app's H5 pages, each joined from ConstConfig.GATEWAY_URL_NEW, "/h5/",
 * h5Version and a page file name, plus two pages bundled as local assets. It also checks whether
 * two URLs share scheme, host and port. The static fields are evaluated once, in declaration
 * order, when the class is first used. h5Version comes first, so every URL embeds "2.6", and
 * assigning h5Version later changes none of the strings already built. The product-detail address
 * carries a %s placeholder that must be filled in before it can be loaded.
 */
package com.velravan.goodparking.config;

import android.net.Uri;

/**
 * URLConfig
 */
public class URLConfig {

    /**
     * ConstConfig.GATEWAY_URL_NEW是接口的域名+端口号
     */
    public static String h5Version = "2.6";

    /**
     * 关于我们
     */
    public static String H5_ABOUTUS_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/aboutus.html";

    /**
     * 用户协议
     */
    public static String H5_AGREEMENT_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/agreement.html";

    /**
     * 意见反馈
     */
    public static String H5_RETROACTION_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/feedback.html";

    /**
     * 订单投诉
     */
    public static String H5_COMPLAIN_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/orderComplain.html";

    /**
     * 城市
     */
    public static String H5_CITY_LIST_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/cityList.html";

    /**停车场信息*/
    public static String H5_PARING_INFO_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/parkingInfo.html";

    /**我的信息详情*/
    public static String H5_USERMESSAGE_DETAIL_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/messageDetail.html";

    /**常购停车*/
    public static String H5_RESERVATIONREFRESHLIST_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/reservationRefreshList.html";

    /**
     * Like the other non-final URLs here, this one can be reassigned at runtime, while the final
     * ones further down cannot.
     */
    public static String H5_RESERVATIONDETAIL_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/subsdetail.html";

    public static String H5_QUERYSUBSFEE_RESERVATION_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/subspay.html";

    public static String H5_WALLETINFO_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/walletInfo.html";


    public static String H5_REG_SHARE_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/regShare.html";

    //错误页面
    public static String H5_LOCAL_404 = "file:///android_asset/404.html";

    //广告页面
    public static String H5_LOCAL_ADV = "file:///android_asset/adv.html";



    // 使用帮助
    public static final String  H5_USE_RULE = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/ticketrule.html";

    // 车位共享指引页面
    public static final String  H5_GUIDE_URL = ConstConfig.GATEWAY_URL_NEW + "/h5/" + h5Version + "/helper.html";

    //赎回规则
    public static final String H5_REDEEMRULE_URL = ConstConfig.GATEWAY_URL_NEW+ "/h5/" + h5Version + "/redeemRule.html";

    //积分规则
    public static final String H5_POINTRULE_URL = ConstConfig.GATEWAY_URL_NEW+ "/h5/" + h5Version + "/pointRule.html";

    //商品详情
    public static final String H5_PRODUCTDETAIL_URL = ConstConfig.GATEWAY_URL_NEW+ "/h5/" + h5Version + "/productDetail%s.html";

    //签到规则
    public static final String H5_SIGNRULE_URL = ConstConfig.GATEWAY_URL_NEW+ "/h5/" + h5Version + "/signRule.html";

    //常购停车
    public static final String H5_PREBUYHELP_URL = ConstConfig.GATEWAY_URL_NEW+ "/h5/" + h5Version + "/prebuyHelp.html";

    /**
     * 协议、主机和端口都相同才算同一站点; 页面里的链接只有同站的才在带 JS 接口的 WebView 里打开
     */
    public static boolean isSameOrigin(String rootUrl, String url) {
        // If either side is null, the answer is no match, so a missing URL is treated as another
        // site.
        if (rootUrl == null || url == null) {
            return false;
        }
        // Uri.parse does not reject malformed strings; they are judged only by the scheme, host
        // and port it extracts.
        Uri root = Uri.parse(rootUrl);
        Uri target = Uri.parse(url);
        return root.getScheme() != null && root.getScheme().equalsIgnoreCase(target.getScheme())
                && root.getHost() != null && root.getHost().equalsIgnoreCase(target.getHost())
                && root.getPort() == target.getPort();
    }
}
