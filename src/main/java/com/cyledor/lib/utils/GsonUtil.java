package com.cyledor.lib.utils;

import com.velravan.goodparking.util.weixinpay.GsonUtils;

/**
 * Json 与对象互转，交给 GsonUtils 完成
 */
public class GsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.json2Bean(json, clazz);
    }

    public static String toJson(Object obj) {
        return GsonUtils.bean2Json(obj);
    }
}
