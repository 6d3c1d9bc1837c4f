/*
 * Returns a new subscription's code, city and park identity, and the signed postData for payment.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class SubmitSubRes extends BaseEntity {

    public String subsCode;

    public String cityCode;

    public String cityName;

    public String parkCode;

    public String parkName;

    public String postData;

}
