/*
 * Pairs a city name with its city code, nothing more.
 */
package com.velravan.goodparking.protocol.data;

public class DeleteRecordCity {

	public String cityName;
	public String cityCode;
}
