/*
 * Result of the batch pay list query: current city data, counts and totals as text, plus the
 * record and city lists. BatchParkRecordFactory fills these fields positionally from the
 * &-separated string in this same order.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

/**
 * 补费缴费列表； 查询全城异常缴费的响应； 全城异常出场记录缴费显示系统配置的城市的待处理的异常出场记录
 * 
 */
public class BatchPayListResponse implements IKeySort {

	public String cityCode; // 城市编码
	public String cityName; // 城市名
	public String totalUnpaidFee; // 当前城市所有异常停车记录的待缴费总额
	public String recordCount; // 异常停车记录条数
	public String totalRecordCount; // 系统配置的所有城市异常停车记录条数
	public String cityCount; // 系统配置城市个数
	public List<ParkrecordBatchBean> recordList;// 当前城市异常停车记录列表
	public List<City> cityList;// 系统配置城市列表接口

	@Override
	public String[] getKeySort() {
		return new String[] { "cityCode", "cityName", "totalUnpaidFee", "recordCount", "totalRecordCount", "cityCount",
				"recordList", "cityList" };
	}
}
