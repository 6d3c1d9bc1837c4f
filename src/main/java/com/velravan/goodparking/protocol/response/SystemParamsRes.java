/*
 * Holds named system parameters as name, description and value strings, plus a record count.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class SystemParamsRes extends BaseEntity
{
	/**
	 * Non-static inner class, so each entry refers to its enclosing response.
	 */
	public class Params
	{
		public String paramName;//参数名称

		public String paramDesc;//参数描述

		public String paramValue;//参数值
	}
	
	public String recordCount;

	public List<Params> paramList;
}
