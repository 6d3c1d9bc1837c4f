/*
 * Holds one point-earning task with handle type, name, points gained and a completion flag, all as
 * Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

/**
 * @描述: 任务积分
 */
public class ScoreEarnTaskBean implements IKeySort {
    public String handleType;
    public String taskName;
    public String gainPoint;
    public String isComplate;

    @Override
    public String[] getKeySort() {
        return new String[]{"handleType", "taskName", "gainPoint", "isComplate"};
    }
}
