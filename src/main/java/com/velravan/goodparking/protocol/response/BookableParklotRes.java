package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.ParkData;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

/**
 * Holds one page of bookable car parks, with total record and page counts kept apart from the
 * list.
 */
public class BookableParklotRes extends BaseEntity
{
	public int recordCount;//总记录数

	public int pageCount;//总页数
	
	public List<ParkData> parkList;
}
