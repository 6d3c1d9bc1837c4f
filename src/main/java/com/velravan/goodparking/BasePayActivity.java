/*
 * Base for pages that take payment through three channels whose results come back differently:
 * Alipay runs PayTask on a worker thread and posts the result to payHandler, WeChat hands off to
 * the WeChat app and answers through the PAY_ACTION broadcast caught by payReceiver, and bank-card
 * payment opens H5NetPathActivity and reads its result in onActivityResult. Every success path
 * ends in the subclass's sendData. The receiver lives from onCreate to onDestroy.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyledor.lib.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.H5NetPathActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.factory.WeiXinPayDataFactory;
import com.velravan.goodparking.util.alipay.PayResult;
import com.velravan.goodparking.util.weixinpay.WeixinPay;

/**
 * 支付页面的基类: 支付宝、微信、一网通(网银)支付, 支付成功后调用 sendData
 */
public abstract class BasePayActivity extends BaseActivity {

    /** 微信支付结果广播(微信支付回调页发出, errCode 0 成功 -1 失败 -2 取消) */
    public static final String PAY_ACTION = "com.velravan.goodparking.payaction";

    /**
     * Message id for Alipay results; REQUEST_YWT lets onActivityResult pick out the bank page's
     * result.
     */
    private static final int SDK_PAY_ZFB = 1;
    private static final int REQUEST_YWT = 200;

    /** 支付方式: 1 支付宝 2 微信 4 钱包余额 5 网银 */
    protected int payType;

    private BroadcastReceiver payReceiver;

    /**
     * Bound to the main looper so toasts and sendData run on the UI thread although the Alipay
     * result is produced on a worker thread.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_ZFB) {
                // PayResult parses the raw string returned by PayTask.pay.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(R.string.tip_payment_success);
                    sendData();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 支付结果确认中
                    ToastUtil.show(R.string.please_loading_Beingprocessed);
                } else {
                    // Any other status shows the SDK memo; an empty memo shows nothing because
                    // ToastUtil drops empty messages.
                    ToastUtil.show(payResult.getMemo());
                }
            }
        }
    };

    /**
     * 支付成功后的处理
     */
    public abstract void sendData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WeChat results arrive only while this page exists, since the receiver is registered here
        // and removed in onDestroy; errCode values other than 0, -1 and -2 are ignored.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String errCode = intent.getStringExtra("errCode");
                if ("0".equals(errCode)) {
                    ToastUtil.show(R.string.tip_payment_success);
                    sendData();
                } else if ("-1".equals(errCode)) {
                    ToastUtil.show(R.string.tip_payment_failure);
                } else if ("-2".equals(errCode)) {
                    ToastUtil.show(R.string.tip_cancel_payment);
                }
            }
        };
        // Registered as not exported so only this app's broadcasts reach it.
        registerNotExportedReceiver(payReceiver, new IntentFilter(PAY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate.
        unregisterReceiver(payReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 网银页面返回 type 1 为支付成功
        if (requestCode == REQUEST_YWT && resultCode == RESULT_OK && data != null
                && data.getIntExtra("type", 0) == 1) {
            // Only REQUEST_YWT with RESULT_OK and a type extra of 1 counts as paid; a cancel or
            // missing data does nothing.
            sendData();
        }
    }

    /**
     * 支付宝支付
     *
     * @param payInfo 订单信息
     */
    public void payAli(final Context context, final String payInfo) {
        // A null order is ignored with no message.
        if (payInfo == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes, hence the worker thread; context
                // must be an Activity or the cast throws, and true asks the SDK to show its
                // loading view.
                String result = new PayTask((Activity) context).pay(payInfo, true);
                // The result string travels to payHandler, which handles it on the main thread.
                payHandler.obtainMessage(SDK_PAY_ZFB, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 微信支付, 结果由 PAY_ACTION 广播返回
     *
     * @param postData 预支付信息
     */
    public void payWeixin(Context context, String postData) {
        try {
            WeixinPay weixinPay = WeiXinPayDataFactory.toWeixinPay(postData);
            // An unparsable payload gives null and returns quietly.
            if (weixinPay == null) {
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, weixinPay.appid, false);
            // The app id is registered with the SDK before checking for WeChat or sending a
            // request.
            api.registerApp(weixinPay.appid);
            if (!TextUtils.isEmpty(weixinPay.appid)) {
                // An empty app id is not saved, so an earlier saved value stays.
                AppData.setWeiXinAppId(weixinPay.appid);
            }
            if (!api.isWXAppInstalled()) {
                ToastUtil.show(context, R.string.wechat_not_installed);
                return;
            }
            // An empty prepayid sends nothing and shows no message.
            if (!TextUtils.isEmpty(weixinPay.prepayid)) {
                PayReq request = new PayReq();
                request.appId = weixinPay.appid;
                request.partnerId = weixinPay.partnerid;
                request.prepayId = weixinPay.prepayid;
                request.nonceStr = weixinPay.noncestr;
                request.timeStamp = weixinPay.timestamp;
                request.packageValue = weixinPay.wxpackage;
                request.sign = weixinPay.sign;
                // The outcome comes back later through the PAY_ACTION broadcast, not from this
                // call.
                api.sendReq(request);
            }
        } catch (Exception e) {
            // Any exception, including from parsing, ends in this one generic message.
            ToastUtil.show(context, R.string.weChat_payment_error);
        }
    }

    /**
     * 一网通(网银)支付: postData 为 "地址P?数据", 在 H5 页面中支付
     */
    public void payYWT(Context context, String postData, String orderNo) {
        if (TextUtils.isEmpty(postData)) {
            return;
        }
        // For "host/payP?abc", url becomes "host/payP" (the P stays) and data becomes "abc".
        int pos = postData.indexOf("P?");
        Intent intent = new Intent(context, H5NetPathActivity.class);
        intent.putExtra("url", postData.substring(0, pos + 1));
        intent.putExtra("data", postData.substring(pos + 2));
        intent.putExtra("orderno", orderNo);
        // The request code routes the bank page's answer to onActivityResult above.
        startActivityForResult(intent, REQUEST_YWT);
    }
}
