/*
 * Parses the raw Alipay result string into status, memo and result values by searching for each
 * key={ marker. An empty input or a missing key leaves the value null.
 */
package com.velravan.goodparking.util.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={value} 中的 value, 没有时为 null
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// 值内可含 '}', 以 "};" 或最后一个 '}' 为结尾
		int end = content.indexOf("};", start);
		// With no "};" after the value, the last closing brace ends it. For example, in
		// resultStatus={9000};memo={};result={a}b}, result becomes "a}b".
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		// If the last brace lies before the value start, everything up to the end of the string is
		// taken.
		return end < start ? content.substring(start) : content.substring(start, end);
	}

	/**
	 * 9000 成功, 8000 处理中, 6001 用户取消
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
