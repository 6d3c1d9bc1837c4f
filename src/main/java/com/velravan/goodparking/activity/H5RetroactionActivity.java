/*
 * Hosts the feedback web page in a WebView and lets that page send feedback back to native code
 * through this activity, registered as the "$$" bridge. onCreate builds the header, configures the
 * WebView (no cache, in-app link handling, a local error page on failure, a progress bar) and
 * loads the feedback URL. When the page calls submitData, the method reads the app version and
 * device details into fields and checks the contact length. It then posts the request on the main
 * thread and closes the screen once the server answers 200. onDestroy turns scripting off before
 * destroying the view.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;

/**
 * 反馈界面
 * @ClassName: H5RetroactionActivity
 *
 */
public class H5RetroactionActivity extends BaseActivity {
    private WebView webView = null;
    private TextView tv_header = null;
    private ProgressBar bar;
    private String phone;

    /**
     * Filled in by submitData just before each request; if the package lookup throws, both keep
     * their earlier values, which start empty.
     */
    String currentVersionName = "";
    String handSetInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        HeaderBuilder builder =  new HeaderBuilder(this);
        builder.setTv_header(R.string.title_Feedback).setIv_arrow(true).setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bar = (ProgressBar) this.findViewById(R.id.bar);

        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小块
        // Page scripts reach submitData through this name.
        webView.addJavascriptInterface(this, "$$");
        //初始信息
        setWebView(webView);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置参数
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);

        // Pages are always fetched from the network rather than from the WebView cache.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载地址
        webView.loadUrl(URLConfig.H5_RETROACTION_URL);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts goes to loadLink with the feedback URL as base,
                // and returning true stops the WebView from loading it on its own.
                loadLink(view, URLConfig.H5_RETROACTION_URL, url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error the failing page is stopped and blanked, then the local 404 page
                // is shown in its place.
                view.stopLoading();
                view.clearView();
                webView.loadUrl(URLConfig.H5_LOCAL_404);
            }
        });
        //加载进度条
        webView.setWebChromeClient(new WebChromeClient() {

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and otherwise shows the current value; for example, 40
                // leaves it visible at 40.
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
     * Called by page script with the feedback type, contact and text, off the main thread, so
     * every UI step below is posted through runOnUiThread.
     */
    @JavascriptInterface
    public void submitData(final String  type, final String  contact , final String content ) {
        PackageManager pm = this.getPackageManager();
        try {
            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            currentVersionName = pm.getPackageInfo(getPackageName(), 0).versionName;
            // Builds the device summary sent with the request from model, SDK, release and the
            // telephony network type, formatted by the feedback_mobile_infor string.
            handSetInfo = this.getString(R.string.feedback_mobile_infor,
                    android.os.Build.MODEL,
                    android.os.Build.VERSION.SDK,
                    android.os.Build.VERSION.RELEASE,
                    telephonyManager.getNetworkType());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        phone = AppData.getLoginPhone();

        // An empty contact is accepted; a contact longer than 30 characters, for example 31, only
        // shows a hint and sends nothing.
        if(!StringUtils.isNullOrEmpty(contact)){
            if(contact.length() > 30){
                // 由页面的 JS 线程调入, 提示须回到主线程
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        ToastUtil.show(H5RetroactionActivity.this, R.string.feedback_contact_way);
                    }
                });
                return;
            }
        }

        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                showProgress("");
                // Arguments go in the order DataService.feedback expects, with "1" passed as a
                // fixed value between the device id and the device summary.
                DataService.instance().feedback(AppData.getLoginUserId(),
                        AppData.getBindPlateNoDefault(),
                        contact,
                        phone,
                        type,
                        content,
                        AppData.getDeviceID(),
                        "1",
                        handSetInfo,
                        currentVersionName,
                        new DataService.IResult() {
                            @Override
                            public void onResult(int flag, String msg) {
                                dismissProgress();
                                // Only 200 counts as sent and closes the screen; any other code
                                // shows a failure toast and keeps the page open so the user can
                                // send again.
                                if(flag == 200){
                                    ToastUtil.show(H5RetroactionActivity.this, R.string.feedback_sended);
                                    finish();
                                }else{
                                    ToastUtil.show(H5RetroactionActivity.this, R.string.feedback_sended_failed);
                                }
                            }});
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
        // Scripting is switched off first so page scripts stop running before the view is torn
        // down.
        if(webView != null){
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
        }
    }
}
