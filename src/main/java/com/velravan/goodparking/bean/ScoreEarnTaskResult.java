/*
 * Wraps a total count and the list of ScoreEarnTaskBean tasks.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

public class ScoreEarnTaskResult implements IKeySort {
    public String totalCount;
    public List<ScoreEarnTaskBean> recordList;

    @Override
    public String[] getKeySort() {
        return new String[]{"totalCount", "recordList"};
    }
}
