/*
 * Holds a mobile number and a reason code and renders them as "mobile|reason".
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetMobileCaptchaReq extends BaseEntity {
    public String mobile;
    public String reason;//1-注册  2-忘记密码

    public GetMobileCaptchaReq(String mobile, String reason) {
        super();
        this.mobile = mobile;
        this.reason = reason;
    }

    @Override
    public String toString() {
        // reason is written as passed, unchecked against the listed codes.
        return mobile + "|" + reason;
    }


}
