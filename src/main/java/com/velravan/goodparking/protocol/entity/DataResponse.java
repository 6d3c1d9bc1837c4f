/*
 * Response whose data string is the delimited payload the factories parse, plus an integer result
 * code, a message and a signature; the constructor sets all four fields.
 */
package com.velravan.goodparking.protocol.entity;

public class DataResponse {
	public int resultCode;
	public String resultMsg;
	public String data;
	public String sign;
	
	public DataResponse(int resultCode, String resultMsg, String data, String sign) {
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.data = data;
		this.sign = sign;
	}
	
	@Override
	public String toString() {
		return String.format("<%s, %s>", resultCode, resultMsg);
	}
}
