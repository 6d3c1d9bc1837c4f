/*
 * Holds a city code, a coordinate pair, a map type and a page number, and renders them pipe-joined
 * in that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class BookableParklotReq extends BaseEntity {
	public String cityCode;
	public double longitude;
	public double latitude;
	public String mapType;
	public int pageNum;

	public BookableParklotReq(String cityCode, double longitude, double latitude, String mapType, int pageNum) {
		super();
		this.cityCode = cityCode;
		this.longitude = longitude;
		this.latitude = latitude;
		this.mapType = mapType;
		this.pageNum = pageNum;
	}

	@Override
	public String toString() {
		// Doubles print via Double.toString, so 116.4 becomes "116.4", and the int page 2 becomes
		// "2".
		return cityCode + "|" + longitude + "|" + latitude + "|" + mapType + "|" + pageNum;
	}
}
