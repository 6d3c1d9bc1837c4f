/*
 * Holds a monthly card payment reply as three Strings, postData, payMent and orderNo, which
 * getKeySort names in that order.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class MonthlycpPayRes implements IKeySort {
    //postData
    public String postData;
    //payMent
    public String payMent;
    //orderNo
    public String orderNo;

    @Override
    public String[] getKeySort() {
        return new String[]{"postData", "payMent", "orderNo"};
    }

}
