/*
 * Hosts the referral share web page and turns its requests into native shares with server
 * bookkeeping. The page calls loadPage to fetch the user's share counts, which come back into the
 * page as a javascript: call. It calls userSubmitShare with a channel code from "1" to "5".
 * submitShareOf maps that code to a SharePlatform and checks that the matching app is installed.
 * submitShare then registers the share with the server, builds a ShareModel from the response and
 * hands it to ShareUtils. ShareUtils reports through mShareCallback, which records "200" or "100",
 * and submitShareResult sends that with the id kept from submitShare. The fields platform, source,
 * userShareId and shareResult carry state between these steps.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.ToastUtil;
import com.android.sharelib.IShareCallback;
import com.android.sharelib.ShareModel;
import com.android.sharelib.SharePlatform;
import com.android.sharelib.ShareUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.GetUserShareScoreRes;
import com.velravan.goodparking.protocol.response.SubmitShareRes;
import com.velravan.goodparking.view.CoustomLoadingDialog;

import java.util.List;

/**
 * 推荐分享界面
 *
 * @ClassName: H5ShareActivity
 */
public class H5ShareActivity extends BaseActivity {
    private Context context;
    private WebView webView;
    private ProgressBar bar;
    /**
     * Set by the callback just before submitShareResult sends it: "200" on success, "100" on
     * failure or cancel.
     */
    private String shareResult;
    /**
     * Returned by a successful submitShare; a result reported before any successful submitShare is
     * sent with this still null.
     */
    private String userShareId;

    /**
     * Target of the next share, set either from the page's code in submitShareOf or from the
     * user's choice in the callback.
     */
    private SharePlatform platform;

    private ShareUtils mShareUtils;

    /**
     * Channel code sent by submitShare, from "1" to "5", or "" when getPlateform does not
     * recognise the platform.
     */
    private String source;

    /**
     * Only type 41217 leads to a result upload; a success of type 41216 instead takes the chosen
     * platform and starts submitShare, as onShareBoardlistener does.
     */
    private IShareCallback mShareCallback = new IShareCallback() {
        public void onSuccess(int shareUtil_type, SharePlatform share_media, int eCode, String errorMessage) {
            if (shareUtil_type == 41217) {
                ToastUtil.showToast(context, R.string.toast_share_success);
                shareResult = "200";
                submitShareResult();
            } else if (shareUtil_type == 41216) {
                platform = share_media;
                source = getPlateform();
                submitShare();
            }
        }

        // Failures of any other type are ignored.
        public void onFaild(int shareUtil_type, SharePlatform share_media, int eCode, String errorMessage) {
            if (shareUtil_type == 41217) {
                ToastUtil.showToast(context, R.string.toast_share_failed);
                shareResult = "100";
                submitShareResult();
            }
        }

        public void onShareBoardlistener(SharePlatform share_media) {
            platform = share_media;
            source = getPlateform();
            submitShare();
        }

        // A cancel is reported as "100", the same as a failure.
        public void onCancel(int shareUtil_type, SharePlatform share_media, int eCode) {
            if (shareUtil_type == 41217) {
                shareResult = "100";
                submitShareResult();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initListener();

        // Created after initView so that context, which the callback uses for toasts, is already
        // set.
        mShareUtils = new ShareUtils(this, mShareCallback);
    }

    private void initListener() {


    }

    public void initView() {
        context = this;
        bar = (ProgressBar) this.findViewById(R.id.bar);
        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小块
        // Page scripts reach loadPage and userSubmitShare through this name.
        webView.addJavascriptInterface(this, "$$");
        //初始信息
        setWebView(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置参数
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);

        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载地址
        webView.loadUrl(URLConfig.H5_REG_SHARE_URL);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations are resolved by loadLink against the share URL instead of being
                // loaded by the WebView itself.
                loadLink(view, URLConfig.H5_REG_SHARE_URL, url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error the page is stopped and blanked, then replaced by the local 404
                // page.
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
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });

        displayBackTitleBar(getString(R.string.title_recommendedAwards));
    }

    /**
     * 加载页面
     */
    @JavascriptInterface
    public void loadPage() {
        loadData();
    }

    /**
     * 提交分享
     */
    @JavascriptInterface
    public void userSubmitShare(final String source) {
        // 页面在 JavaBridge 线程调用, 提示框和对话框要在主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitShareOf(source);
            }
        });
    }

    /**
     * Runs on the main thread. For example, "3" selects QQ, checks the package tested by
     * isQQClientAvailable and then submits; "1" and "2" are checked with isWeixinAvilible instead.
     * A missing app shows a toast and stops. Any other code leaves platform unchanged and still
     * calls submitShare.
     */
    private void submitShareOf(String source) {
        // Stored in the field because submitShare reads the field, not this parameter.
        this.source = source;
        if (source.equals("1")) {
            platform = SharePlatform.WEIXIN_CIRCLE;
        } else if (source.equals("2")) {
            platform = SharePlatform.WEIXIN;
        } else if (source.equals("3")) {
            platform = SharePlatform.QQ;
        } else if (source.equals("4")) {
            platform = SharePlatform.QZONE;
        } else if (source.equals("5")) {
            platform = SharePlatform.SINA;
        }
        if (source.equals("1") || source.equals("2")) {
            if (!isWeixinAvilible(this)) {
                ToastUtil.show(R.string.string_no_weixin);
                return;
            }
            submitShare();
        } else if (source.equals("3") || source.equals("4")) {
            if (!isQQClientAvailable(this)) {
                ToastUtil.show(R.string.string_no_qq);
                return;
            }
            submitShare();
        } else {
            submitShare();
        }


    }

    /**
     * 加载数据
     */
    public void loadData() {
        String key = AppData.getLoginKey();
        String userId = AppData.getLoginUserId();
        DataService.instance().getUserShareScore(userId, key,
                new DataService.IResult() {
                    @Override
                    public void onResult(int code, String message) {
                        if (code == 200) {
                            GetUserShareScoreRes res = DataService.instance().getUserShareScoreRes;
                            if (null != res) {
                                String sucUserCount = res.sucUserCount;
                                String ticketCount = res.ticketCount;
                                // Counts are pushed only while the activity is not finishing and
                                // both values are non-empty.
                                if (!isFinishing() & !TextUtils.isEmpty(sucUserCount) && !TextUtils.isEmpty(ticketCount)) {
                                    // 转义后再拼入脚本字符串
                                    String safeSucUserCount = sucUserCount.replace("\\", "\\\\").replace("'", "\\'");
                                    String safeTicketCount = ticketCount.replace("\\", "\\\\").replace("'", "\\'");
                                    // Calls the page's loadBody with the two counts as quoted
                                    // strings; for example, 3 and 5 become
                                    // javascript:loadBody('3','5').
                                    webView.loadUrl("javascript:loadBody('" + safeSucUserCount + "','" + safeTicketCount + "')");
                                }
                            }
                        } else if (code == 307 || code == 350) {
                            AppData.clearUserData(message);
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(message);
                            }
                        }
                    }
                });
    }

    /**
     * 提交分享
     */
    public void submitShare() {
        // The progress dialog is dismissed in the callback whatever the outcome.
        showProgress("");
        String key = AppData.getLoginKey();
        String userId = AppData.getLoginUserId();
        String userAccount = AppData.getUserAccount();
        // Sends the key, a fixed "1", user id, account, the channel code held in source and an
        // empty string, in that order.
        DataService.instance().submitShare(key, "1", userId, userAccount, source, "", new DataService.IResult() {
            @Override
            public void onResult(int code, String message) {
                dismissProgress();
                if (code == 200) {
                    SubmitShareRes res = DataService.instance().submitShareRes;
                    if (null != res) {
                        // Kept so that submitShareResult can tie the reported outcome to this
                        // share.
                        userShareId = res.userShareId;
                        ShareModel model = new ShareModel();
                        if (!TextUtils.isEmpty(res.activityName)) {
                            model.setTitle(res.activityName);
                        }
                        // Description, link and image are passed through AES.getFromBASE64; link
                        // and image are used only when the result contains "http", and without a
                        // usable image the launcher icon is shared.
                        if (!TextUtils.isEmpty(AES.getFromBASE64(res.activityDesc))) {
                            model.setContent(AES.getFromBASE64(res.activityDesc));
                        }
                        if (!TextUtils.isEmpty(AES.getFromBASE64(res.shareUrl)) && AES.getFromBASE64(res.shareUrl).contains("http")) {
                              model.setTargetUrl(AES.getFromBASE64(res.shareUrl));
                        }
                        if (!TextUtils.isEmpty(AES.getFromBASE64(res.shareImage)) && AES.getFromBASE64(res.shareImage).contains("http")) {
                               model.setImageMedia(AES.getFromBASE64(res.shareImage));
                        } else {
                               model.setImageMedia(R.drawable.ic_launcher);
                        }
                        mShareUtils.setDialog(new CoustomLoadingDialog(context, context.getString(R.string.loading)));
                        // Shares directly to platform without a board; the outcome comes back
                        // through mShareCallback.
                        mShareUtils.shareSinglePlatform(model, platform);
                    }
                } else if (code == 307 || code == 350) {
                    AppData.clearUserData(message);
                    toLogin();
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(message);
                    }
                }
            }
        });
    }

    /**
     * 上传分享结果
     */
    public void submitShareResult() {
        DataService.instance().submitShareResult(userShareId, shareResult,
                new DataService.IResult() {
                    @Override
                    public void onResult(int code, String message) {
                        // A 200 needs no action; other codes get the same login and toast handling
                        // as in submitShare.
                        if (code == 200) {
                        } else if (code == 307 || code == 350) {
                            AppData.clearUserData(message);
                            toLogin();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(message);
                            }
                        }
                    }
                });
    }

    /**
     * Reverses the mapping in submitShareOf; for example, QZONE gives "4" and any platform not
     * listed gives "". platform must be set before this is called.
     */
    public String getPlateform() {
        if (platform.equals(SharePlatform.WEIXIN_CIRCLE)) {
            return "1";
        } else if (platform.equals(SharePlatform.WEIXIN)) {
            return "2";
        } else if (platform.equals(SharePlatform.QQ)) {
            return "3";
        } else if (platform.equals(SharePlatform.QZONE)) {
            return "4";
        } else if (platform.equals(SharePlatform.SINA)) {
            return "5";
        } else {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the screen only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ShareUtils can complete share flows that return through activity results.
        mShareUtils.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
        }
    }


    //description:检测是否有安装某个应用
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same scan as isWeixinAvilible, against a different package name.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
