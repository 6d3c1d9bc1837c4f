/*
 * Holds a user's profile values, all as strings, so numeric ones such as balance, point and
 * plateCount must be parsed before any arithmetic.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetUserInfoRes extends BaseEntity
{
	public String regerCode;//邀请码
	
	public String regerNum;//邀请码使用次数
	
	public String userAccount;
	
	public String balance;
	
	public String mobile;
	
	public String nickName;
	
	public String portrait;
	
	public String level;
	
	public String point;
	
	public String IsExistPayPassWord;
	
	public String plateCount;
	
	public String plateNo;//绑定的车牌
}
