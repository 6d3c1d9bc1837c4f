/*
 * Shows the order complaint page in a WebView and sends what the user enters there as a complaint
 * about one parking record. parkRecordId, cityCode and plateNo come from the launching Intent in
 * onCreate. When the page calls submitData through the "$$" bridge, the description is passed
 * through AES.getBase64, and the complaint goes to DataService with the logged-in user id. A 200
 * reply shows complaint_sended and closes the screen; any other code shows the server's message
 * and leaves the page open for another try.
 */
package com.velravan.goodparking.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;

/**
 * 用户投诉
 */
public class H5UserComplainActivity extends BaseActivity {

    private WebView webView;
    private String parkRecordId;
    private String cityCode;
    private ImageView ivback;
    private ProgressBar bar;
    private String plateNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getStringExtra returns null for a missing extra, and that null is passed on unchanged in
        // the complaint request.
        parkRecordId = this.getIntent().getStringExtra("parkRecordId");
        cityCode = this.getIntent().getStringExtra("cityCode");
        plateNo = this.getIntent().getStringExtra("plateNo");
        initUi();
        bar = findViewById(R.id.bar);
        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // Registers this activity as $$ so the page script can call submitData; JavaScript is
        // enabled a few lines below.
        webView.addJavascriptInterface(this, "$$");
        setWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(URLConfig.H5_COMPLAIN_URL);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from following links itself; loadLink gets the
            // complaint page URL and the requested url.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadLink(view, URLConfig.H5_COMPLAIN_URL, url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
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
     * Runs on the bridge's background thread, where the content is transformed and the progress
     * dialog is shown. The request is then started on the main thread through runOnUiThread.
     * complainType is passed on exactly as the page gave it.
     */
    @JavascriptInterface
    public void submitData(final String complainType, String content) {
        final String complainDescraption = AES.getBase64(content);
        showProgress("");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DataService.instance().requestUserOrderComplain(AppData.getLoginUserId(),
                        cityCode, parkRecordId, plateNo,
                        complainType, "1", complainDescraption, new DataService.IResult() {
                            @Override
                            public void onResult(int errorcode, String strErrorcode) {
                                dismissProgress();
                                if (200 == errorcode) {
                                    ToastUtil.show(H5UserComplainActivity.this, R.string.complaint_sended);
                                    finish();
                                } else {
                                    ToastUtil.show(H5UserComplainActivity.this, strErrorcode);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sets the header title and makes the back arrow finish the activity.
     */
    public void initUi() {
        HeaderBuilder headerBuilder = new HeaderBuilder(this);
        headerBuilder.setTv_header(R.string.title_Order_complaint)
                .setIv_arrow(true)
                .setLeftOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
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
