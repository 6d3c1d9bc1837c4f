/*
 * Holds the wallet balance and a page of transaction Records, with counts as strings.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class WalletRecordsRes extends BaseEntity
{
	public String balance;//可用余额

	public String recordCount; //本次拉取的记录数

	public String totalCount;//全部记录的总数
	
	public List<Record> recordList;
}
