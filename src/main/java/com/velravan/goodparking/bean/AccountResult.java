/*
 * Paged transaction result with two counts kept as text and a list of AccountBean records. The
 * field names are reported through getKeySort.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

/**
 * 服务信息返回结果
 */
public class AccountResult implements IKeySort {

	public String totalCount;// 总数
	public String recordCount;// 服务返回记录数
	public List<AccountBean> recordList;// 交易明细

	@Override
	public String[] getKeySort() {
		return new String[] { "totalCount", "recordCount", "recordList" };
	}

}
