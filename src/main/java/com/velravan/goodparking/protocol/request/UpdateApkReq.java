/*
 * Asks for update information as appVersion|sourceVersion|appType, e.g. 12|4|1.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 软件更新
 */
public class UpdateApkReq extends BaseEntity {
    public int appVersion;// 客户端内部版本号|sourceVersion|appType
    public int sourceVersion;// 资源版本号
    public String appType;// 客户端类型（1 用户，2 车厂，3 商户）

    public UpdateApkReq(int appVersion, int sourceVersion, String appType) {
        this.appVersion = appVersion;
        this.sourceVersion = sourceVersion;
        this.appType = appType;
    }

    @Override
    public String toString() {
        // The expression starts with an int, so the separator must be the String "|". A char '|'
        // here would be added numerically to appVersion instead of concatenated.
        return appVersion +
                "|" + sourceVersion +
                "|" + appType;
    }
}
