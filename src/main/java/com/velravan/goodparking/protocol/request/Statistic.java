/*
 * Holds a handle id, trigger time and stay time, all strings, rendered as
 * "handleId|triggerTime|stayTime".
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class Statistic extends BaseEntity {
	public String handleId;
	public String triggerTime;
	public String stayTime;

	public Statistic(String handleId, String triggerTime, String stayTime) {
		super();
		this.handleId = handleId;
		this.triggerTime = triggerTime;
		this.stayTime = stayTime;
	}

	@Override
	public String toString() {
		// Times are written as passed; no format or unit is imposed here.
		return handleId + "|" + triggerTime + "|" + stayTime;
	}

}
