/*
 * Wraps total and record counts together with a list of ScoreListBean point records.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

/**
 * @描述: 积分列表
 */
public class ScoreListResult implements IKeySort {
    public String totalCount;
    public String recordCount;
    public List<ScoreListBean> recordList;

    @Override
    public String[] getKeySort() {
        return new String[]{"totalCount", "recordCount", "recordList"};
    }
}
