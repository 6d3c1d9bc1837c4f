/*
 * Carries account registration data. toString writes thirteen '|'-separated fields, from
 * userAccount to parentCode, in declaration order. Empty fields, such as userPwd at registration,
 * should be passed as "" to leave an empty slot; null is written as the text null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

//用户注册
public class UserRegisterReq extends BaseEntity {

    public String userAccount; //用户账户 手机号或者邮箱地址
    public String userPwd;     //密码 注册时为空
    public String mobile;      // 手机号码
    public String captcha;    //验证码 一次性验证码，邮箱登录时为空
    public String email  ;    //邮箱地址 注册时使用手机号，非邮箱
    public String licensePlate ; // 车牌号码
    public String cityCode;      //城市编码
    public String deviceID;      // 手机MAC地址
    public String currentversioncode;// APP版本；
    public String userResource;// 用户来源
    public String longtitude;// 经度
    public String latitude;//纬度
    public String parentCode;//父级邀请码

    public UserRegisterReq(String userAccount, String userPwd, String mobile, String captcha, String email,
                           String licensePlate, String cityCode, String deviceID, String currentversioncode,
                           String userResource, String longtitude, String latitude, String parentCode) {
        this.userAccount = userAccount;
        this.userPwd = userPwd;
        this.mobile = mobile;
        this.captcha = captcha;
        this.email = email;
        this.licensePlate = licensePlate;
        this.cityCode = cityCode;
        this.deviceID = deviceID;
        this.currentversioncode = currentversioncode;
        this.userResource = userResource;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.parentCode = parentCode;
    }

    @Override
    public String toString() {
        // The order matches the constructor's parameter order exactly. A value such as an email
        // containing '|' would add an extra field and shift every later slot. An example is
        // 138|||1234||A1|0755|d|10|app|113.9|22.5|.
        return userAccount +
                '|' + userPwd +
                '|' + mobile +
                '|' + captcha +
                '|' + email +
                '|' + licensePlate +
                '|' + cityCode +
                '|' + deviceID +
                '|' + currentversioncode +
                '|' + userResource +
                '|' + longtitude +
                '|' + latitude +
                '|' + parentCode;
    }
}
