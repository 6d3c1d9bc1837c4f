/*
 * Holds one nearby parking lot's identity, type, distance, booking counts, coordinates and berth
 * totals, with a string form for logging.
 */
package com.velravan.goodparking.protocol.data;

/**
 * 附近停车场
 * 
 */
public class ParkData {
	public String parkId;
	public String parkName;
	public String parkCode;
	public String parkType;
	public String busyDesc;
	public int distance;
	public int bookableNum;
	public int remainBookableNum;
	public double longitude;
	public double latitude;
	public int berthCount;// 总车位数量
	public int berthIdleCount;// 空闲车位数量
	public int isBookable;

	/**
	 * Leaves out parkCode, parkType and busyDesc; every other field appears, with latitude before
	 * longitude.
	 */
	@Override
	public String toString() {
		return "ParkData [parkId=" + parkId + ", parkName=" + parkName + ", distance=" + distance + ", bookableNum=" + bookableNum
				+ ", remainBookableNum=" + remainBookableNum + ", latitude=" + latitude + ", longitude=" + longitude + ", berthCount="
				+ berthCount + ", berthIdleCount=" + berthIdleCount + ", isBookable=" + isBookable + "]";
	}
	
}
