/*
 * Carries the login request. toString writes eleven '|'-separated fields in the order noted on
 * userAccount's comment. Nothing is checked or defaulted here, so the caller decides which of
 * captcha or userPwd holds a value for the chosen type.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 用户登录
 */
public class UserLoginReq extends BaseEntity {
    public String userAccount;// 登录账号|type|captcha|userPwd|deviceNo|clientVersion|deviceModel|deviceOsVersion|cityCode|longtitude|latitude
    public String type;// 登录类型(1,手机号登录；0,邮箱登录）
    public String captcha;// 验证码
    public String userPwd;// 密码
    public String deviceNo;// 手机MAC地址
    public String clientVersion;// APP版本
    public String deviceModel;// 手机型号
    public String deviceOsVersion;// 手机系统版本
    public String cityCode;// 城市编码
    public String longtitude;// 经度
    public String latitude;// 纬度

    public UserLoginReq(String userAccount, String type, String captcha, String userPwd, String deviceNo,
                        String clientVersion, String deviceModel, String deviceOsVersion, String cityCode,
                        String longtitude, String latitude) {
        this.userAccount = userAccount;
        this.type = type;
        this.captcha = captcha;
        this.userPwd = userPwd;
        this.deviceNo = deviceNo;
        this.clientVersion = clientVersion;
        this.deviceModel = deviceModel;
        this.deviceOsVersion = deviceOsVersion;
        this.cityCode = cityCode;
        this.longtitude = longtitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        // The field order must match the constructor order given by the caller. Swapping two
        // adjacent String arguments still compiles but shifts values into the wrong slots. An
        // example payload is a@b|0|null|pw|d|1.0|m|9|0755|113.9|22.5.
        return userAccount +
                '|' + type +
                '|' + captcha +
                '|' + userPwd +
                '|' + deviceNo +
                '|' + clientVersion +
                '|' + deviceModel +
                '|' + deviceOsVersion +
                '|' + cityCode +
                '|' + longtitude +
                '|' + latitude;
    }
}
