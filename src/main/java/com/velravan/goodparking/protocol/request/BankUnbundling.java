/*
 * Pairs a user id with a login key and renders both as one pipe-joined string.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * @desc 银行卡解绑请求
 */
public class BankUnbundling extends BaseEntity {
	public String userId;
	public String loginKey;

	public BankUnbundling(String userId, String loginKey) {
		super();
		this.userId = userId;
		this.loginKey = loginKey;
	}
/**
 * userId + "|" + loginKey
 */
	@Override
	public String toString() {
		// A null field appears as the text "null".
		return userId + "|" + loginKey;
	}

}
