/*
 * Returns a user id and login key; unlike its siblings it does not extend BaseEntity.
 */
package com.velravan.goodparking.protocol.response;

public class UserRegistRes {
	/** 用户id */
	public String	userId;
	/** 验证密钥 */
	public String	loginKey;
	
}
