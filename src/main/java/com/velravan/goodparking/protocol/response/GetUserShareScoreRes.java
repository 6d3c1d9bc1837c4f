/*
 * Holds four invitation and share statistics, each delivered as a string rather than a number.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetUserShareScoreRes extends BaseEntity
{
	public String userCount;//邀请用户
	
	public String sucUserCount;//成功邀请用户
	
	public String ticketCount;//停车券
	
	public String shareCount;//分享次数
}
