/*
 * Shows one web page in a WebView with a progress bar and a back title bar, and can share that
 * page. Callers build the launch Intent with one of the crateIntent overloads, and onCreate reads
 * those extras back into fields before initView uses them. The title bar gets a share icon only
 * when the title, url and intruduce extras are all non-empty. Tapping it opens a share dialog, and
 * the chosen type goes to submitShare. Share results that come back as activity results are passed
 * on to the ShareUtils held in mShareUtils.
 */
package com.velravan.goodparking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.android.sharelib.IShareCallback;
import com.android.sharelib.ShareModel;
import com.android.sharelib.SharePlatform;
import com.android.sharelib.ShareUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.view.CoustomLoadingDialog;
import com.velravan.goodparking.view.DialogUtils;

import java.util.List;

public class WebViewActivity extends BaseActivity {
    /**
     * Null until the first share. Each submitShare call replaces it, and it is kept so
     * onActivityResult can pass results to the share that is running.
     */
    private ShareUtils mShareUtils;
    private WebView webView;
    private ProgressBar bar;
    private String title;
    private String url;
    /**
     * Only the five-argument crateIntent sets intruduce and imgurl. Without a non-empty intruduce,
     * no share icon is shown.
     */
    private String intruduce;
    private String imgurl;
    /**
     * Stays false when the launch Intent has no "isgoback" extra, because Bundle.getBoolean
     * defaults to false. Back then closes the activity.
     */
    private boolean isGoBack;

    /**
     * Sets no intruduce, so this page gets no share icon, and back closes the activity.
     */
    public static Intent crateIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * The only overload that supplies intruduce, which the share icon needs, and imgurl, which is
     * used as the share image.
     */
    public static Intent crateIntent(Context context, String title, String url, String intruduce, String imgurl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("intruduce", intruduce);
        intent.putExtra("imgurl", imgurl);
        return intent;
    }

    /**
     * @param isGoBack      在webview中，是否阻断回退事件，使得点返回按键时返回上一页而不是关闭 activity
     */
    public static Intent crateIntent(Context context, String title, String url, boolean isGoBack) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isgoback", isGoBack);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // With no extras, every field stays null or false and initView runs anyway.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
            isGoBack = extras.getBoolean("isgoback");
            intruduce = extras.getString("intruduce");
            imgurl = extras.getString("imgurl");
        }
        // Must come after the extras are read, because displayBackTitleBar (called from initView)
        // checks the title, url and intruduce fields.
        initView();

    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        displayBackTitleBar(title);
        bar = findViewById(R.id.bar);
        webView = findViewById(R.id.webview);
        webView.addJavascriptInterface(this, "$$");
        setWebView(webView);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();

        // 设置WebView是否支持JS
        settings.setJavaScriptEnabled(true);
        // 设置是否支持JS window.open通过
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // true
        // 设置缓存模式
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        // Logs the URL that is about to be loaded, at warning level, under the tag
        // "WebViewActivity".
        LogUtil.w("WebViewActivity", "webView url=" + url);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: 等非本站链接由 loadLink 交给系统
                loadLink(view, WebViewActivity.this.url, url);
                // Returning true stops the WebView from following the link by itself. Any
                // navigation after a click happens only through loadLink, which gets both the
                // start URL held in the field and the clicked URL.
                return true;
            }

            // 加载出错时显示本地404页面
            @Override
            public void onReceivedError(WebView webView, int errorCode,
                                        String description, String failingUrl) {
                // Stops and clears the failed page before the local 404 page is loaded into the
                // activity's own WebView field.
                webView.stopLoading();
                webView.clearView();
                WebViewActivity.this.webView.loadUrl(URLConfig.H5_LOCAL_404);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the bar keeps the title from the extra. The title
                // field itself is never changed here, so sharing still uses the original title.
                if (!TextUtils.isEmpty(title)) {
                    setTitle1(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at 100. Any lower value shows it again with that value,
                // so each new load brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void displayBackTitleBar(String title) {
        super.displayBackTitleBar(title);
        // The base back title bar is always set up. Only the share icon depends on all three
        // fields being non-empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || TextUtils.isEmpty(intruduce)) {
            return;
        }
        titleBar.setIv_right(R.drawable.ic_share).setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.shareDialog(WebViewActivity.this, new DialogUtils.ShareClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Types 1 and 2 need the first installed-client check, type 3 needs the
                        // second, and type 4 has no check. A failed check shows a toast and
                        // returns without sharing. Any other type does nothing.
                        switch (type) {
                            case 1:
                                if (!isWeixinAvilible(WebViewActivity.this)) {
                                    ToastUtil.show(R.string.string_no_weixin);
                                    return;
                                }
                                submitShare(SharePlatform.WEIXIN);
                                break;
                            case 2:
                                if (!isWeixinAvilible(WebViewActivity.this)) {
                                    ToastUtil.show(R.string.string_no_weixin);
                                    return;
                                }
                                submitShare(SharePlatform.WEIXIN_CIRCLE);
                                break;
                            case 3:
                                if (!isQQClientAvailable(WebViewActivity.this)) {
                                    ToastUtil.show(R.string.string_no_qq);
                                    return;
                                }
                                submitShare(SharePlatform.QQ);
                                break;
                            case 4:
                                submitShare(SharePlatform.SINA);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 是否有微信客户端安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Reads the full installed-package list and returns true at the first package whose name
        // matches the fixed name. It returns false when the list is null or nothing matches.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pis = pm.getInstalledPackages(0);
        if (pis != null) {
            for (int i = 0; i < pis.size(); i++) {
                if (pis.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有QQ客户端安装
     *
     * @return 为true为已安装QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        // Same scan as isWeixinAvilible, compared against a different fixed package name.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pis = pm.getInstalledPackages(0);
        if (pis != null) {
            for (int i = 0; i < pis.size(); i++) {
                if (pis.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void submitShare(SharePlatform shareType) {
        // Builds a new ShareUtils for each share. The callback shows a toast on success or
        // failure. The share-board and cancel events are ignored.
        mShareUtils = new ShareUtils(this, new IShareCallback() {

            @Override
            public void onSuccess(int type, SharePlatform sharePlatform, int ation, String data) {
                ToastUtil.showToast(WebViewActivity.this, R.string.toast_share_success);
            }

            @Override
            public void onShareBoardlistener(SharePlatform sharePlatform) {
            }

            @Override
            public void onFaild(int type, SharePlatform sharePlatform, int ation, String data) {
                LogUtil.e("onFaild: ation:" + ation + " 分享：" + data);
                ToastUtil.showToast(WebViewActivity.this, R.string.toast_share_failed);
            }

            @Override
            public void onCancel(int type, SharePlatform sharePlatform, int ation) {
            }
        });
        // Every field falls back when its source is missing. An empty title or intruduce becomes
        // string_empty. The url and imgurl are used only if they contain "http" somewhere. For
        // example, imgurl "/img/a.png" has no "http", so the launcher icon is shared instead.
        ShareModel sharemodel = new ShareModel();
        if (!TextUtils.isEmpty(title)) {
            sharemodel.setTitle(title);
        }else {
            sharemodel.setTitle(getString(R.string.string_empty));
        }
        if (!TextUtils.isEmpty(intruduce)) {
            sharemodel.setContent(intruduce);
        }else {
            sharemodel.setContent(getString(R.string.string_empty));
        }
        if (!TextUtils.isEmpty(url) && (url.contains("http"))) {
            sharemodel.setTargetUrl(url);
        }else {
            sharemodel.setTargetUrl(getString(R.string.url_default));
        }
        if (!TextUtils.isEmpty(imgurl) && (imgurl.contains("http"))) {
            sharemodel.setImageMedia(imgurl);
        }else {
            sharemodel.setImageMedia(R.drawable.ic_launcher);
        }

        // The loading dialog is handed over before the share starts, so ShareUtils can show it
        // while the share runs.
        mShareUtils.setDialog(new CoustomLoadingDialog(this, getString(R.string.loading)));
        mShareUtils.shareSinglePlatform(sharemodel, shareType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // JavaScript is turned off before destroy, and the null checks allow for findViewById
            // having found no WebView.
            if (webView.getSettings() != null)
                webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // With isGoBack true, back steps through the WebView history and finishes only on the
        // first page. With it false, back finishes even when there is history.
        if (isGoBack) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first share, mShareUtils is null and results go only to super.
        if(mShareUtils!=null){
            mShareUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}
