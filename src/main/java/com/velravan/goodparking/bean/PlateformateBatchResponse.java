/*
 * Batch settlement reply that holds payment data, the order number and exception record details as
 * Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class PlateformateBatchResponse implements IKeySort {

    //是否结算完成 "1".完成，"0".未完成
    public String isPay;
    //第三方支付信息
    public String postData;
    //第三方支付方式
    public String payMent;
    //订单号
    public String orderNo;
    //异常停车记录条数
    public String exceptionRecordCount;
    //异常停车记录
    public String exceptionParkrecordId;


    @Override
    public String[] getKeySort() {
        // This key order lists postData and payMent before isPay, so it differs from the
        // declaration order.
        return new String[]{"postData", "payMent", "isPay", "orderNo", "exceptionRecordCount", "exceptionParkrecordId"};
    }
}
