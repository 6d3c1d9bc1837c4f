/*
 * Runs the advance-payment page for a new parking reservation in a WebView and connects its script
 * through the "$$" bridge. The page calls querySubsFee to receive the quoted fee, the park name,
 * the plate and the start and end times read from the launching Intent. It then calls
 * submitSubsOrder, which creates the order through DataService and pays its postData with PayTask
 * on a separate thread. The payment result comes back through mHandler on the main thread. The
 * isClose flag is true until submitSubsOrder gets a reply or a payment succeeds, and it decides
 * whether closing by header arrow, Back key or page script first opens SubsListActivity.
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

import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.alipay.sdk.app.PayTask;
import com.velravan.goodparking.App;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.util.alipay.PayResult;

public class H5SubsFeeActivity extends BaseActivity {

    private WebView webView = null;
    private static final int REQUEST_ALIPAY_ACTIVITY = 102;
    private static final int SDK_PAY_FLAG = 1;

    private String plate = "";
    private String parkName = "";
    private String startTime = "";

    private String endTime = "";

    private String parkCode = "";
    private String cityCode = "";
    private String cityName = "";
    /**
     * Starts true. submitSubsOrder's callback and a successful payment set it false, after which
     * the header arrow, Back and CloseSubsFeePage all open SubsListActivity before finishing.
     */
    private boolean isClose = true;

    public static final int USER_CANCLE_PAY = 6001;

    private ProgressBar bar;
    /**
     * Fee data passed in by the launching screen as a string and forwarded to the page after
     * toJsStringContent, without other processing.
     */
    private String querySubsFeeRes = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        HeaderBuilder headerBuilder = new HeaderBuilder(this);
        headerBuilder.setTv_header(R.string.title_Advance_payment)
                .setIv_arrow(true)
                .setLeftOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as CloseSubsFeePage: once isClose is false, the reservation
                        // list is opened before this screen finishes.
                        if (!isClose) {
                            Intent intent = new Intent(H5SubsFeeActivity.this, SubsListActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
        bar = findViewById(R.id.bar);
        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.addJavascriptInterface(this, "$$");
        setWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(URLConfig.H5_QUERYSUBSFEE_RESERVATION_URL);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true keeps the WebView from following the link itself; loadLink receives
            // the fee page URL and the requested url.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadLink(view, URLConfig.H5_QUERYSUBSFEE_RESERVATION_URL, url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                webView.loadUrl(URLConfig.H5_LOCAL_404);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress ==100){
                    bar.setVisibility(View.GONE);
                }else{
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });
    }


    @JavascriptInterface
    public void CreateOrder() {

    }

    /**
     * Reads every field from the Intent here rather than in onCreate, so they hold values only
     * after the page has called this method; submitSubsOrder relies on that order. A missing extra
     * becomes null.
     */
    @JavascriptInterface
    public void querySubsFee() {
        showProgress("");
        Intent intent = getIntent();
        plate = (String) intent.getSerializableExtra("plate");
        parkName = (String) intent.getSerializableExtra("parkName");
        startTime = (String) intent.getSerializableExtra("startTime");
        endTime = (String) intent.getSerializableExtra("endTime");
        parkCode = (String) intent.getSerializableExtra("parkCode");
        cityCode = (String) intent.getSerializableExtra("cityCode");
        cityName = (String) intent.getSerializableExtra("cityName");
        querySubsFeeRes = (String) intent.getSerializableExtra("querySubsFeeRes");
        LogUtil.i("SubsFee", plate);
        LogUtil.i("SubsFee", parkName);
        LogUtil.i("SubsFee", startTime);
        LogUtil.i("SubsFee", endTime);
        LogUtil.i("SubsFee", parkCode);
        LogUtil.i("SubsFee", cityCode);
        LogUtil.i("SubsFee", cityName);
        // webView.loadUrl must run on the main thread while bridge methods run on a background
        // thread, so the call is posted to the WebView. Text values go through toJsStringContent
        // inside single quotes. The two times are converted with the yyyy-MM-dd HH:mm pattern, and
        // the long result is appended.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:querySubsFee('"
                        + H5UserMessageDetailActivity.toJsStringContent(querySubsFeeRes) + "','"
                        + H5UserMessageDetailActivity.toJsStringContent(parkName) + "','"
                        + H5UserMessageDetailActivity.toJsStringContent(plate) +
                        "','" + DateTimeUtils.getLongDateToString(startTime, "yyyy-MM-dd HH:mm")
                        + "','" + DateTimeUtils.getLongDateToString(endTime, "yyyy-MM-dd HH:mm") + "')");
            }
        });
        // Runs right after posting, before the posted script call has necessarily executed.
        dismissProgress();
    }


    /**
     * Uses parkCode, cityCode, cityName, plate and the start and end times that querySubsFee
     * stored. If the page calls this first, those fields still hold their empty defaults.
     */
    @JavascriptInterface
    public void submitSubsOrder(long beginTime, long finishTime) {
        showProgress("");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long llRealEndTime = DateTimeUtils.getLongDateToString(endTime, "yyyy-MM-dd HH:mm");
                long llRealStartTime = DateTimeUtils.getLongDateToString(startTime, "yyyy-MM-dd HH:mm");
                DataService.instance().requesetSubmitSub(parkCode, cityCode, cityName, plate,
                        llRealStartTime, llRealEndTime, new DataService.IResult() {
                            @Override
                            public void onResult(int errorcode, String strErrorcode) {
                                // In both branches the page button is reset with changeSubBtn(0)
                                // and isClose becomes false. Only a 200 code with a non-null
                                // mSubmitSubRes increments App.payCount and starts a payment;
                                // anything else shows the server's message.
                                if (200 == errorcode && DataService.instance().mSubmitSubRes != null) {
                                    App.payCount++;
                                    // PayTask.pay blocks, so it runs off the main thread and posts
                                    // its result string to mHandler as an SDK_PAY_FLAG message.
                                    // postData is read from DataService when the thread runs.
                                    final Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            String info = DataService.instance().mSubmitSubRes.postData;
                                            PayTask alipay = new PayTask(H5SubsFeeActivity.this);
                                            String result = alipay.pay(info, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                    // These lines run as soon as the thread starts, without
                                    // waiting for the payment to finish.
                                    dismissProgress();
                                    isClose = false;
                                    webView.loadUrl("javascript:changeSubBtn(0)");
                                } else {
                                    dismissProgress();
                                    ToastUtil.show(H5SubsFeeActivity.this, strErrorcode);
                                    isClose = false;
                                    webView.loadUrl("javascript:changeSubBtn(0)");
                                }
                            }
                        });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same close path as the page and the header, so the isClose rule
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseSubsFeePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void CloseSubsFeePage() {
        if (!isClose) {
            Intent intent = new Intent(H5SubsFeeActivity.this, SubsListActivity.class);
            startActivity(intent);
        }
        finish();
    }


    /**
     * Handles only SDK_PAY_FLAG messages, on the main thread where it was created. On a successful
     * result it clears isClose, shows pay_success and updates the page button through
     * changeSubBtn.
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
                        isClose = false;
                        ToastUtil.show(H5SubsFeeActivity.this, R.string.pay_success);
                        if (isClose) {
                            webView.loadUrl("javascript:changeSubBtn(1)");
                        } else {
                            webView.loadUrl("javascript:changeSubBtn(0)");
                        }
                    }
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disables JavaScript, then destroys the WebView if onCreate assigned it.
        super.onDestroy();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(false);
            webView.destroy();
        }
    }
}
