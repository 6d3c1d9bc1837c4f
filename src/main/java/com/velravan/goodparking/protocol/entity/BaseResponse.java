/*
 * Response envelope with a code, a message, an untyped payload and signature fields; toString
 * prints only the code and message.
 */
package com.velravan.goodparking.protocol.entity;

public class BaseResponse {
	public String resultCode;
	public String resultMsg;
	public Object response;
	public String sign_type;
	public String sign;
	
	@Override
	public String toString() {
		return String.format("<%s, %s>", resultCode, resultMsg);
	}
}
