/*
 * Wraps a list of NearbyParkBean entries with record and total counts as Strings, which getKeySort
 * names in declaration order.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

public class NearbyParkListBean implements IKeySort {
    public String recordCount;
    public String totalCount;
    public List<NearbyParkBean> parkList;

    @Override
    public String[] getKeySort() {
        return new String[]{"recordCount","totalCount", "parkList"};

    }
}
