/*
 * Carries one order entry as three public strings; getKeySort returns those same three field names
 * in declaration order.
 */
package com.velravan.goodparking.bean.request;

import com.cyledor.lib.http.IKeySort;

public class OrderItem implements IKeySort {
    public String parkId;
    public String parkRecordId;
    public String busyType;

    @Override
    public String[] getKeySort() {
        return new String[]{
                "parkId",
                "parkRecordId",
                "busyType"
        };
    }
}
