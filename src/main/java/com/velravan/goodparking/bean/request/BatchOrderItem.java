/*
 * Carries one batch order entry as four public strings, and getKeySort returns those field names
 * in their declaration order.
 */
package com.velravan.goodparking.bean.request;

import com.cyledor.lib.http.IKeySort;

public class BatchOrderItem implements IKeySort {
    public String parkId;
    public String parkRecordId;
    public String ticketNo;
    public String busyType;

    @Override
    public String[] getKeySort() {
        return new String[]{
                "parkId",
                "parkRecordId",
                "ticketNo",
                "busyType"
        };
    }
}
