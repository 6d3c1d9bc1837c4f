/*
 * Looks up one system parameter by name in the JSON text returned by AppData.getSystemParams(),
 * parsing it into a SystemParamsRes on every call. The public static fields hold the names callers
 * pass in, and each value equals its own field name.
 */
package com.velravan.goodparking.config;

import android.text.TextUtils;

import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.SystemParamsRes;

import java.util.List;

public class SystemParamsConfig {

    /** 是否显示注册分享 */
    public static String IS_SHOW_SHARE_REG = "IS_SHOW_SHARE_REG";

    /** 是否显示支付分享 */
    public static String IS_SHOW_SHARE_PAY = "IS_SHOW_SHARE_PAY";

    /** 手机号码的正则格式 */
    public static String MOBILE_FORMAT = "MOBILE_FORMAT";

    /** 支付功能开关 */
    public static String APP_PAYMENT_1 = "APP_PAYMENT_1";

    /**
     * The payment switches numbered 1, 2, 5 and 4 all follow the APP_PAYMENT_1 pattern.
     */
    public static String APP_PAYMENT_2 = "APP_PAYMENT_2";

    public static String APP_PAYMENT_5 = "APP_PAYMENT_5";

    public static String APP_PAYMENT_4 = "APP_PAYMENT_4";

    /** 是否支持钱包支付 */
    public static String IS_SUPPORT_WALLET_PAY = "IS_SUPPORT_WALLET_PAY";

    /** 首页轮播图的URL地址 */
    public static String AD_URL_ADDRESS = "AD_URL_ADDRESS";

    /** 首页轮播图轮播时间 */
    public static String AD_SHOW_TIME = "AD_SHOW_TIME";

    /** 首页轮播图创建时间 */
    public static String AD_CREATETIME = "AD_CREATETIME";

    /** 启动页广告图 */
    public static String START_AD_URL = "START_AD_URL";

    /** 工具栏红点 */
    public static String PREBUY_RED_POINT = "PREBUY_RED_POINT";

    /** 是否显示价格 */
    public static String PRICE_ISSHOW = "PRICE_ISSHOW";

    /**
     * Static and shared by all calls; each lookup resets it before scanning.
     */
    private static String paramsValue;

    /**
     * 获取配置参数的值
     * 
     * @param name 为 SystemParamsConfig 中的参数名标识
     */
    public static String getSystemParams(String name) {
        String value = AppData.getSystemParams();
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Parsed afresh on each call, so repeated lookups repeat the JSON work; a null parse
        // result yields an empty string.
        SystemParamsRes response = DataService.instance().gson.fromJson(value, SystemParamsRes.class);
        if (response != null) {
            paramsValue = "";
            List<SystemParamsRes.Params> list = response.paramList;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SystemParamsRes.Params params = list.get(i);
                    if (params != null) {
                        // name must be non-null. The first exact, case-sensitive match ends the
                        // scan, and null entries are skipped. Example: if the second entry's
                        // paramName is PRICE_ISSHOW, its paramValue is returned, and that value
                        // may itself be null.
                        if (name.equals(params.paramName)) {
                            paramsValue = params.paramValue;
                            break;
                        } else {
                            paramsValue = "";
                        }
                    }
                }
            }
            return paramsValue;
        }
        return "";
    }

}
