package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * @ClassName: HandleSubsResponse 
 * @Description: 提交订阅付款，返回签名串
 */
public class HandleSubsResponse extends BaseEntity {
	
	/**
	 * An int status code, not a boolean; values other than 1, 2 or 3 have no listed meaning.
	 */
	public int isPaid; // 付款状态（值为3时为跳出订阅列表页，值为1跳出提示页面，值为2重新支付）
	
	public String postData; // 签名串
	
	public String subsCode; // 订阅编号
	
	public String cityName; // 城市名称
	
	public String cityCode; // 城市编号
}
