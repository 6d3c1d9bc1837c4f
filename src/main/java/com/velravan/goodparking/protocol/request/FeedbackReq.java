/*
 * Collects eleven feedback values covering the user, vehicle, contact, message and device, and
 * renders them as one pipe-joined string in constructor order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class FeedbackReq extends BaseEntity {
    public String userId;
    public String cityCode;
    public String plateNo;
    public String contact;
    public String phone;
    public String type;
    public String content;
    public String deviceId;
    public String deviceType;
    public String machineType;
    public String appVersion;

    /**
     * Parameters map one-to-one onto the fields in the same order; no value is checked or trimmed.
     */
    public FeedbackReq(String userId, String cityCode, String plateNo, String contact, String phone
            , String type, String content, String deviceId, String deviceType
            , String machineType, String appVersion) {
        super();
        this.userId = userId;
        this.cityCode = cityCode;
        this.plateNo = plateNo;
        this.contact = contact;
        this.phone = phone;
        this.type = type;
        this.content = content;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.machineType = machineType;
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        // Eleven values yield ten pipes; every field is appended as given, and a null one appears
        // as "null".
        return userId + "|" + cityCode + "|" + plateNo + "|" + contact + "|" + phone + "|" + type + "|" + content + "|" + deviceId + "|" + deviceType + "|" + machineType + "|" + appVersion;
    }
}
