/*
 * Holds a counted list of redeem activities, each with a name, start and end times, a code, an
 * image and a URL.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

public class RedeemActivityBean implements IKeySort {
    public String recordCount;
    public List<RedeemBean> recordList;

    @Override
    public String[] getKeySort() {
        return new String[]{"recordCount", "recordList"};
    }

    /**
     * As a non-static inner class, each RedeemBean needs an enclosing RedeemActivityBean instance
     * in order to exist.
     */
    public class RedeemBean implements IKeySort  {

        public String activityName;
        public String startTime;
        public String endTime;
        public String redeemCode;
        public String imageUrl;
        public String redeemActivityUrl;


        @Override
        public String[] getKeySort() {
            return new String[]{"activityName", "startTime", "endTime", "redeemCode", "imageUrl", "redeemActivityUrl"};
        }
    }
}
