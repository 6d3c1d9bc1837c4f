/*
 * Carries a city code, subsCode and user account plus a fixed handleType, rendered as four
 * pipe-joined values.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class HandleSubsRequest extends BaseEntity {
    public String cityCode;
    public String subsCode;
    public String handleType;
    public String userAccount;

    public HandleSubsRequest(String cityCode, String subsCode, String userAccount) {
        super();
        this.cityCode = cityCode;
        this.subsCode = subsCode;
        // handleType is not a parameter; every instance gets "2", so output reads "c|s|2|a".
        this.handleType = "2";
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {

        return cityCode + "|" + subsCode + "|" + handleType + "|" + userAccount;
    }

}
