/*
 * Runs a card payment in a WebView by POSTing the "data" extra to the "url" extra, with this
 * activity registered as the "$$" script object so the bank page can call payResult. payResult
 * sends the page's type value back to the caller as a RESULT_OK result and closes the screen.
 * Navigation stays inside the WebView, load errors swap in the local 404 page, and the progress
 * bar tracks loading. onDestroy turns script off and destroys the WebView.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;

/**
 * 一网通银行卡支付页：把支付数据(extra data)POST到银行页面(extra url)，
 * 页面支付结束后调用 $$.payResult(type)，type 1 为支付成功，作为结果返回调用页
 */
public class H5NetPathActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        displayBackTitleBar(getString(R.string.title_ANetcom));

        bar = (ProgressBar) findViewById(R.id.bar);
        webView = (WebView) findViewById(R.id.webview);
        // Registering this activity means payResult is the method page script can reach through
        // the "$$" name.
        webView.addJavascriptInterface(this, "$$");
        setWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load come from the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link and redirect in this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                // stopLoading and clearView run first so the failed page's partial content is
                // dropped before the local 404 page replaces it.
                webView.loadUrl(URLConfig.H5_LOCAL_404);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value, for example 40, shows it at 40.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });
        // The form body is the "data" string turned into bytes with the platform default charset.
        webView.postUrl(getIntent().getStringExtra("url"), getIntent().getStringExtra("data").getBytes());
    }

    @JavascriptInterface
    public void payResult(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The caller gets RESULT_OK for every callback and must read "type" to tell success from
        // other outcomes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Script is turned off before destroy so the page cannot call into the activity while
            // it is torn down.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
        }
    }
}
