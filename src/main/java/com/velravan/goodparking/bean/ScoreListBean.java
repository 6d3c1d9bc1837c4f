/*
 * Holds one point record with type, description, status, point amount and date, all as Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class ScoreListBean implements IKeySort {
    public String pointType;
    public String pointDesc;
    public String status;
    public String point;
    public String date;

    @Override
    public String[] getKeySort() {
        return new String[]{"pointType", "pointDesc", "status", "point", "date"};
    }
}
