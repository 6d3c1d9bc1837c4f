package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

/**
 * Returns the available cities as a list, with the city total carried separately as an int.
 */
public class GetCityListRes extends BaseEntity
{
	public int recordCount;//城市总数
	
	public List<CityData> cityList;
}
