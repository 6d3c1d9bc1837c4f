/*
 * Holds marker entries for car parks together with a display-mode flag and two int counts that are
 * not derived from the list.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.MarkerEntity;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class GetParkDataRes extends BaseEntity {

    public int isAggregation;// 是否聚合显示(0-停车场显示, 1-停车场聚合显示)

    public int recordCount;//总记录数

    public int bookableParkCount;//可预订停车场

    public List<MarkerEntity> parkList;
}
