/*
 * Daily sign-in reply holding the point total, the sign and remaining counts, and the points
 * added, all as Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

/**
 * @描述: 每天签到
 */
public class UserSignPoint implements IKeySort {
    public String point;
    public String signCounts;
    public String remainCounts;
    public String addPoint;

    @Override
    public String[] getKeySort() {
        return new String[]{"point", "signCounts", "remainCounts", "addPoint"};
    }
}
