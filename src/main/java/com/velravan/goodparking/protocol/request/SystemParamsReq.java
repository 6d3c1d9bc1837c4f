/*
 * Sends appType as the whole payload: toString returns it unchanged, or null when it was not set.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 系统配置参数
 */
public class SystemParamsReq extends BaseEntity {
    public String appType;// 应用版本

    public SystemParamsReq(String appType) {
        this.appType = appType;
    }

    @Override
    public String toString() {
        return appType;
    }
}
