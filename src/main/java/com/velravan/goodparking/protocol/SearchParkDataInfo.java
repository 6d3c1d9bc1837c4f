/*
 * Public-field record for one park search result: title, coordinates, distance, booking and berth
 * counts, int flags, type and busy text.
 */
package com.velravan.goodparking.protocol;

public class SearchParkDataInfo {
	
	public String Title;
	
	public double Latitude;
	
	public double Longitude;
	
	public int distance;
	
	public int    bookableNum;
	
	public int    berthCount;
	
	public int    berthIdleCount;
	
	public int    remainBookableNum;

	public int    isBookable;
	
	public int    isServer;
	
	public String parkType;
	
	public String busyDesc;
}
