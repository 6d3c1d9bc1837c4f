/* Stand-in for the Alipay SDK (a billing service, not rebuilt): pay() answers unpaid, resultStatus "6001"
 * (cancelled by the user), unless a test's own call to setAnswerForTest sets another answer. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";
    private static String memo = "用户中途取消";

    public PayTask(Activity activity) {
    }

    /** 仅供测试：设置之后支付的应答，如 ("9000", "") 为支付成功 */
    public static void setAnswerForTest(String status, String memoText) {
        resultStatus = status;
        memo = memoText;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
