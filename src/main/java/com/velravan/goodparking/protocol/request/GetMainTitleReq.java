/*
 * Carries a city code, device type, app version and resource size, all as strings, rendered
 * pipe-joined in that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetMainTitleReq extends BaseEntity {
    public String cityCode;
    public String deviceType;
    public String appVersion;
    public String resourceSize;

    public GetMainTitleReq(String cityCode, String deviceType, String appVersion, String resourceSize) {
        super();
        this.cityCode = cityCode;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
        this.resourceSize = resourceSize;
    }

    @Override
    public String toString() {
        // Four values give three pipes, e.g. "c|d|v|s"; a null field shows as "null".
        return cityCode + "|" + deviceType + "|" + appVersion + "|" + resourceSize;
    }
}
