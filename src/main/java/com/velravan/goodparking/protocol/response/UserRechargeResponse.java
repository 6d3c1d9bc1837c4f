/*
 * Models a recharge payload nested as response then bizContent, holding title, notify URL, amount,
 * order number and city.
 */
package com.velravan.goodparking.protocol.response;

/**
 * @ClassName: UserRechargeResponse 充值参数
 */
public class UserRechargeResponse {

    /**
     * Static, so both signature fields are shared by every instance rather than held per response.
     */
    public static String sign_type; // 签名方式
    public static String sign; // 签名

    public Response response;

    public static class Response {
        public BizContent bizContent;

        public static class BizContent {

            public String Title; // 标题

            public String NotifyUrl; // 异步通知地址

            public String Amount; // 充值金额(单位分)

            public String OrderNo; // 订单号

            public String CityCode; // 城市编号

            public String CityName; // 城市名称

        }

    }
}
