/*
 * Pairs a user id and login key, rendered as "userId|loginKey" with a null field shown as "null".
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetUserInfoReq extends BaseEntity {
	public String userId;
	public String loginKey;

	public GetUserInfoReq(String userId, String loginKey) {
		super();
		this.userId = userId;
		this.loginKey = loginKey;
	}

	@Override
	public String toString() {
		return userId + "|" + loginKey;
	}

}
