/*
 * Holds car park search results as ParkData entries with a separate int total record count.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.ParkData;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class SearchParkRes extends BaseEntity {

    public int recordCount;//总记录数

    public List<ParkData> parkList;
}
