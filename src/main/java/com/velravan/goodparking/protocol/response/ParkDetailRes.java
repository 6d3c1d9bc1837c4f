package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkDetailRes extends BaseEntity
{
	public String parkId;//停车场标识ID

    public String parkCode;//停车场编号

	public String parkName;//停车场名称

	public String address;//停车场地址

	public String photoUrl;//停车场照片Url

	/**
	 * Coordinates are doubles here, while ParkRecordDetailResponse carries them as Strings.
	 */
	public double longitude;

	public double latitude;

	public String parkType;//停车场类型（路内、路外）
					
	/**
	 * The rate fields are filled only for non-dynamic lots, busyDesc only for dynamic ones, so
	 * check isDynamic first.
	 */
	public String dayRate;//白天 非动态停车场存在

	public String nightRate;//晚上 非动态停车场存在

	public String busyDesc;//动态停车场存在

	public int berthCount;//总泊位

	public int berthIdleCount;//空闲泊位

	public int isDynamic;//是否动态（0：否 1：动态）

	public int bookRate;

	public int isBookable;//是否需要预定（无泊位时）0：否 1：是

	public int bookableNum;//可预定泊位

	/**
	 * Kept apart from bookableNum; this one is what is still left to book.
	 */
	public int remainBookableNum;//剩余可预规泊位

    public String openDesc;

    public int isOpen;
}
