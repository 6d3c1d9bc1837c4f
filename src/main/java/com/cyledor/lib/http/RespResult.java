/*
 * Carries one response: an integer result code, a message, a typed payload and a sign string,
 * exposed through the IResult getters and setters.
 */
package com.cyledor.lib.http;

/**
 * 类描述：响应接口返回数据实体<br>
 *
 */
public class RespResult<T> implements IResult<T>{

	private T result;
	private String resultMsg;
	private int resultCode;
	/**
	 * Only sign is public; the other values are reached through the IResult methods.
	 */
	public String sign;

	@Override
	public String toString() {
		return "ResponseResult [resultCode=" + resultCode + ", resultMsg=" + resultMsg + ", t=" + result + ", sign=" + sign + "]";
	}

	@Override
	public void setRespMsg(String resultMessage) {
		this.resultMsg = resultMessage;
	}

	@Override
	public int getRespCode() {
		return resultCode;
	}

	@Override
	public void setRespCode(int respCode) {
		this.resultCode = respCode;
	}

	@Override
	public String getRespMsg() {
		return resultMsg;
	}

	@Override
	public void setResult(T result) {
		this.result = result;
	}

	@Override
	public T getResult() {
		return result;
	}

}
