/*
 * Shows a reservation's detail page in a WebView and lets the page's script act on the reservation
 * through the "$$" bridge. The page asks for its data with showDetail, and can also cancel, leave
 * and pay, extend time, pay the fee or close the screen. The data requests go through DataService,
 * and each callback reads the singleton's shared fields (subsDetailStrResData, mSubDetailRes,
 * handleSubsResponse) once the code is 200. Payments call PayTask.pay on a new thread and send the
 * raw result as an SDK_PAY_FLAG message to mHandler, which tells the page through
 * changeBtnStatus() when the payment succeeds. subsCode, cityCode and userAccount are read from
 * the launching Intent in onCreate and are passed with every request.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.alipay.sdk.app.PayTask;
import com.velravan.goodparking.App;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.SubDetailRes;
import com.velravan.goodparking.protocol.response.SubDetailResponse;
import com.velravan.goodparking.protocol.response.SubmitSubRes;
import com.velravan.goodparking.util.AlipayUtil;
import com.velravan.goodparking.util.SubsStatus;
import com.velravan.goodparking.util.alipay.PayResult;
import com.velravan.goodparking.view.SubsAlertDialog;

public class H5SubsDetailActivity extends BaseActivity {

    /**
     * Found in onCreate and destroyed in onDestroy; the payment handler and the DataService
     * callbacks also load javascript: URLs into it.
     */
    private WebView webView = null;

    /**
     * These three identifiers are overwritten in onCreate from Intent extras; getSerializableExtra
     * returns null for a missing extra, so in that case the empty default is replaced by null, and
     * the null goes on into each DataService request.
     */
    private String subsCode = "";
    private String cityCode = "";
    private String userAccount = "";

    SubDetailResponse mSubDetailResponse;

    SubDetailRes mSubDetailRes;

    SubmitSubRes submitSubRes;



    /**
     * The what value of the Message posted by each payment thread; mHandler acts on no other
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;

    public static final int USER_CANCLE_PAY = 6001;

    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent mIntent = getIntent();
        HeaderBuilder headerBuilder = new HeaderBuilder(this);
        headerBuilder.setTv_header(R.string.title_infor)
                .setIv_arrow(true)
                .setLeftOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        subsCode = (String) mIntent.getSerializableExtra("subsCode");
        cityCode = (String) mIntent.getSerializableExtra("cityCode");
        userAccount = (String) mIntent.getSerializableExtra("userAccount");
        bar = findViewById(R.id.bar);
        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // Exposes this activity's @JavascriptInterface methods to page scripts as the object $$;
        // JavaScript is enabled a few lines below, and the page cannot call them without it.
        webView.addJavascriptInterface(this, "$$");
        setWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(URLConfig.H5_RESERVATIONDETAIL_URL);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the link itself; loadLink is given
            // both the detail page URL and the requested url and decides what happens.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadLink(view, URLConfig.H5_RESERVATIONDETAIL_URL, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                webView.loadUrl(URLConfig.H5_LOCAL_404);
                dismissProgress();
            }

            ;

        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });
    }


    /**
     * Bridge methods are invoked on a WebView background thread, so the request is started through
     * runOnUiThread. On code 200 the detail string that DataService stored is passed through
     * toJsStringContent and given to the page's showDetail function inside a single-quoted
     * literal. Any other code only dismisses the progress dialog.
     */
    @JavascriptInterface
    public void showDetail() {
        this.showProgress("");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DataService.instance().requesetAppiontmentDetail2(subsCode, cityCode, userAccount, new DataService.IResult() {
                    @Override
                    public void onResult(int errorcode, String strErrorcode) {
                        dismissProgress();
                        if (200 == errorcode) {
                            webView.loadUrl("javascript:showDetail('" + H5UserMessageDetailActivity.toJsStringContent(DataService.instance().subsDetailStrResData) + "')");
                        }
                    }
                });
            }
        });
    }

    /**
     * Back closes the activity directly instead of stepping back through the WebView's history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void ActivtityClose() {
        finish();
    }


    /**
     * Asks for confirmation first; only on confirm is the cancellation sent, keyed by cityCode,
     * subsCode and userAccount from the Intent. The activity finishes after any reply, showing the
     * server's message first when the code is not 200. Choosing cancel does nothing.
     */
    @JavascriptInterface
    public void CancelSubsOrder(long orderId) {

        SubsAlertDialog.intance().ComfirmAlertDialog(this, getString(R.string.cancel_orders),
                getString(R.string.alertCancelOrders), "", "", new SubsAlertDialog.ComfirmListener() {
                    @Override
                    public void comfirm() {
                        showProgress("");
                        DataService.instance().requesetCancelAppiontment(cityCode, subsCode, userAccount, new DataService.IResult() {
                            @Override
                            public void onResult(int errorcode, String strErrorcode) {
                                dismissProgress();
                                if (errorcode != 200) {
                                    ToastUtil.show(H5SubsDetailActivity.this, strErrorcode);
                                }
                                finish();
                            }

                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Confirms with the user, then runs requestHandleSubs, which either starts a payment or closes
     * the screen depending on isPaid.
     */
    @JavascriptInterface
    public void UserDeparture() {
        SubsAlertDialog.intance().ComfirmAlertDialog(this, getString(R.string.pay_off),
                getString(R.string.alert_pay_off), "", "",  new SubsAlertDialog.ComfirmListener() {
                    @Override
                    public void comfirm() {
                        requestHandleSubs();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Skips the confirmation that UserDeparture shows and shows the progress dialog before
     * requestHandleSubs, which dismisses it in its callback. App.payCount is incremented before
     * the request, whatever its outcome.
     */
    @JavascriptInterface
    public void AddSubsTimeSubmit() {
        App.payCount++;
        showProgress("");
        requestHandleSubs();
    }

    /**
     * Fetches fresh reservation detail and pays its fee only when DataService.mSubDetailRes is
     * present, has a non-blank orderStatus, and that status equals the UNARRIVAL, USERLEAVE or
     * ARRIVAL key. Otherwise it shows the order_Invalid toast. A null mSubDetailRes, or a code
     * other than 200, only dismisses the progress dialog.
     */
    @JavascriptInterface
    public void PayFee() {
        App.payCount++;
        showProgress("");
        DataService.instance().requesetAppiontmentDetail(subsCode, cityCode, userAccount, new DataService.IResult() {
            @Override
            public void onResult(int errorcode, String strErrorcode) {
                dismissProgress();
                if (200 == errorcode) {
                    if (DataService.instance().mSubDetailRes !=null){
                        if (StringUtils.isNotBlank(DataService.instance().mSubDetailRes.orderStatus)) {
                            // orderStatus must hold an integer; a non-numeric value makes parseInt
                            // throw NumberFormatException.
                            int status = Integer.parseInt(DataService.instance().mSubDetailRes.orderStatus);
                            if (status == SubsStatus.UNARRIVAL.key || status == SubsStatus.USERLEAVE.key
                                    || status == SubsStatus.ARRIVAL.key) {
                                mSubDetailRes = DataService.instance().mSubDetailRes;
                                // A missing title, or the literal "undefined" in any letter case,
                                // is replaced by the reserved_parking string formatted with
                                // orderNo, so the payment order built below carries a title.
                                if (StringUtils.isNullOrEmpty(mSubDetailRes.subsTitle) || "undefined".equalsIgnoreCase(mSubDetailRes.subsTitle)) {
                                    mSubDetailRes.subsTitle = getString(R.string.reserved_parking, mSubDetailRes.orderNo);
                                }
                                // PayTask.pay blocks until the payment flow returns, so it runs on
                                // its own thread. The result string is handed to mHandler so the
                                // toast and WebView call happen on the main thread.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        String info = AlipayUtil.getSubFeeAlipayIntent(H5SubsDetailActivity.this, mSubDetailRes);
                                        PayTask alipay = new PayTask(H5SubsDetailActivity.this);
                                        String result = alipay.pay(info,false);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtil.show(H5SubsDetailActivity.this, R.string.order_Invalid);
                            }
                        } else {
                            ToastUtil.show(H5SubsDetailActivity.this, R.string.order_Invalid);
                        }

                    }

                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. It parses PayTask's raw result with PayResult. Only on success does it show the
     * pay_success toast and call changeBtnStatus() in the page; any other status is dropped
     * without feedback.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(H5SubsDetailActivity.this, R.string.pay_success);
                        webView.loadUrl("javascript:changeBtnStatus()");
                    }
                }
            }
        }
    };

    /**
     * Sends the reservation to DataService and, once the code is 200, acts on
     * handleSubsResponse.isPaid. A value of 0 starts a payment with the server-supplied postData.
     * A value of 2 shows from_success and 1 shows no_arrears, and any non-zero value then finishes
     * the activity. A null response returns without feedback, and a non-200 code shows the
     * server's message.
     */
    public void requestHandleSubs() {
        DataService.instance().requesetHandleSubs(subsCode, cityCode, userAccount, new DataService.IResult() {
            @Override
            public void onResult(int errorcode, String strErrorcode) {
                dismissProgress();
                if (200 == errorcode) {
                    if(DataService.instance().handleSubsResponse == null){
                        return;
                    }
                    int isPaid = DataService.instance().handleSubsResponse.isPaid;
                    if (isPaid == 0) {
                        final Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // postData is read from the shared handleSubsResponse when this
                                // thread runs, not when the callback fired.
                                String info = DataService.instance().handleSubsResponse.postData;
                                PayTask alipay = new PayTask(H5SubsDetailActivity.this);
                                String result = alipay.pay(info, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }else{
                        if(isPaid == 2){
                            ToastUtil.show(H5SubsDetailActivity.this, R.string.from_success);
                        }
                        if(isPaid == 1){
                            ToastUtil.show(H5SubsDetailActivity.this, R.string.no_arrears);
                        }
                        finish();
                    }
                }else{
                    ToastUtil.show(H5SubsDetailActivity.this, strErrorcode);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(false);
            webView.destroy();
        }

    }
}
