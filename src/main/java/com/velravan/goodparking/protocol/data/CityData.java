/*
 * Describes one city by ids, codes, parent id, a text payment-support flag, coordinates and
 * display number.
 */
package com.velravan.goodparking.protocol.data;

/**
 * 城市
 * 
 */
public class CityData {
	public String cityId;
	public String cityName;
	public String cityCode;
	public String oldCityCode;
	public String areaLevel;
	public String parentId;
	public String isSupportPay;
	public double latitude;
	public double longitude;
	public String displayNo;
}
