/* Stand-in for the WeChat open SDK (a billing service, not rebuilt): plays WeChat answering a payment. As
 * WeChat does, sendReq starts the app's own ".wxapi.WXPayEntryActivity" (found among the app's activities),
 * which reads the answer with handleIntent. The answer is unpaid (errCode -2, cancelled) unless a test's own
 * call to setPayAnswerForTest sets another. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class IWXAPI {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static int payAnswer = -2;

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    /** 仅供测试：设置之后支付的应答（0 成功，-1 失败，-2 取消） */
    public static void setPayAnswerForTest(int errCode) {
        payAnswer = errCode;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public int getWXAppSupportAPI() {
        return 0x22000001;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean sendReq(BaseReq req) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo a : activities == null ? new ActivityInfo[0] : activities) {
                if (a.name.endsWith(".wxapi.WXPayEntryActivity")) {
                    Intent intent = new Intent().setClassName(context, a.name)
                            .putExtra(EXTRA_ERR_CODE, payAnswer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 没有入口，无处应答
        }
        return false;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
        handler.onResp(resp);
        return true;
    }
}
