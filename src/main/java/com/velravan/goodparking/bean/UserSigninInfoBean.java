/*
 * Holds sign-in status: a signed flag, sign and remaining counts, points added and today's points,
 * all as Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class UserSigninInfoBean implements IKeySort {
    public String isSign;
    public String signCounts;
    public String remainCounts;
    public String addPoint;
    public String todayPoint;

    @Override
    public String[] getKeySort() {
        return new String[]{"isSign", "signCounts", "remainCounts", "addPoint", "todayPoint"};
    }
}
