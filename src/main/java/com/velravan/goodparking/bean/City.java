/*
 * City code and name pair. BatchParkRecordFactory fills it positionally from |-separated text, and
 * getKeySort names both fields.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class City implements IKeySort {

	//对应返回参数
	
	public String cityCode; // 城市编码

	public String cityName; // 名称

	@Override
	public String[] getKeySort() {
		return new String[] { "cityCode", "cityName" };
	}
}
