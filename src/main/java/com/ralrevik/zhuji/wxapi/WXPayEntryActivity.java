/*
 * Receives the WeChat SDK's result intent, lets the SDK pass it to onResp, and rebroadcasts
 * errCode as a string extra under an action equal to BasePayActivity.PAY_ACTION; the activity
 * finishes at once and shows no interface.
 */
package com.ralrevik.zhuji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velravan.goodparking.util.weixinpay.WeChatConfig;

/**
 * 微信支付回调：把支付结果(errCode 0 成功，-1 失败，-2 取消)广播给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeChatConfig.APP_ID, false).handleIntent(getIntent(), this);
        // Finishing right after handling the intent keeps an empty page off the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.velravan.goodparking.payaction");
        // Sent as a string because the receiver in BasePayActivity compares it with "0", "-1" and
        // "-2".
        intent.putExtra("errCode", String.valueOf(resp.errCode));
        sendBroadcast(intent);
    }
}
