/*
 * Parses the server's text reply of the form code&msg&payload&sign into a RespResult, then turns
 * the payload into the requested type through ResponseDataFormatObj. Any failure while splitting
 * or converting is caught and reported as RESULT_CODE_ERROR_UNKNOWN with a message looked up for
 * that code, and a null reply gets the same treatment.
 */
package com.cyledor.lib.http;

import android.content.Context;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ResourcesUtil;

/**
 * 请求结果回调处理
 * 
 */
public class CustomHttpResponseHandler implements HttpResponseHandler {

	 private Context context;
	 public CustomHttpResponseHandler(Context context){
		 this.context = context;
	 }
	@Override
	public <T> IResult<T> parseResponse(String content, Class<T> t) {
		RespResult result = new RespResult<T>();
		if (content != null) {
			try {
				// If a separator is missing, indexOf gives -1 and substring throws, which lands in
				// the catch below.
				int index = content.indexOf(Character.SEPARATOR_RESPONSE);
				// A non-numeric code does not abort parsing; parseInt substitutes
				// RESULT_CODE_ERROR_UNKNOWN and the rest is still read.
				result.setRespCode(parseInt(content.substring(0,
						index), ResponseConstant.RESULT_CODE_ERROR_UNKNOWN));
				String temp = content.substring(index + 1, content.length());

				index = temp.indexOf(Character.SEPARATOR_RESPONSE);

				result.setRespMsg(temp.substring(0, index));

				temp = temp.substring(index + 1, temp.length());

				// The sign is taken after the last &, so the payload may itself hold & characters:
				// "0&ok&a&b&S" gives code 0, msg ok, payload a&b, sign S.
				index = temp.lastIndexOf(Character.SEPARATOR_RESPONSE);

				result.sign = temp.substring(index + 1, temp
						.length());

				temp = temp.substring(0, index);

				if (t == null) {
					try {
						result.setResult(temp);
					} catch (Exception e) {
						LogUtil.e("CustomHttpResponseHandler",e.getMessage());
					}
				} else {
					// The payload shape picks the parser: an inner & means one object, ~ or |
					// means an array, and otherwise String.class keeps the raw text while any
					// other class is parsed as one object.
					if (temp.indexOf(Character.SEPARATOR_RESPONSE) != -1) {
						result.setResult(ResponseDataFormatObj.parserObj(temp,t));
					} else if (temp.indexOf(Character.SEPARATOR_DATA_PRE_RESPONSE) != -1) {
						result.setResult(ResponseDataFormatObj
								.parserArray(temp,t));
					} else if (temp.indexOf(Character.SEPARATOR_DATA) != -1) {
						result.setResult(ResponseDataFormatObj
								.parserArray(temp,t));
					} else if (t.equals(String.class)) {
						result.setResult(temp);
					} else {
						result.setResult(ResponseDataFormatObj.parserObj(temp,t));
					}
				}
			} catch (Exception e) {
				LogUtil.e("[Error : " + e.getMessage() + "]");
				result.setRespCode(ResponseConstant.RESULT_CODE_ERROR_UNKNOWN);
				result.setRespMsg(ResourcesUtil.getResMsg(context, result.getRespCode()));
			}
		} else {
			//返回数据为异常
			result.setRespCode(ResponseConstant.RESULT_CODE_ERROR_UNKNOWN);
			result.setRespMsg(ResourcesUtil.getResMsg(context, result.getRespCode()));
		}
		return result;
	}

	public int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
		return defaultValue;
	}
	
}
