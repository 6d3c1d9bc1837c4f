/*
 * Integer response codes: 200 for success, client-side codes for unknown and network errors,
 * system and argument error codes, and a login message id.
 */
package com.cyledor.lib.http;

/**
 * 类描述：返回响应常量类<br>
 * 
 */
public class ResponseConstant {

	public static final int RESULT_CODE_SUCCESS = 200;

	// 客户端消息返回配置
	public static final int RESULT_CODE_ERROR_UNKNOWN = 8888;
	public static final int RESULT_CODE_ERROR_NETINVALID = 444444;

	// 系统消息错误码
	public static final int RESULT_CODE_ERROR_SYSTEM = 9999;
	public static final int RESULT_CODE_ERROR_ARGS = 206;



	public static final int MSG_RESPONSE_LOGIN = 10000;

}
