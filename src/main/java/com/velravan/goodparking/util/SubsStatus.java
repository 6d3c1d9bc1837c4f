/*
 * Subscription status codes 0 to 6, each paired with a Chinese display label; ARRIVAL and
 * USERLEAVE share one label.
 */
package com.velravan.goodparking.util;

public enum  SubsStatus {

	UNARRIVAL(0, "未停车"),
	ARRIVAL(1, "已停车"),
	USERLEAVE(2, "已停车"),
	CANCEl(3, "已取消"),
	TOVOID(4, "已作废"),
	COMPLETE(5, "已完成"),
	UNPAY(6, "未支付");


	public int key;
	public String value;
	private SubsStatus(int key,  String value) {
		this.key = key;
		this.value = value;
	}
}
