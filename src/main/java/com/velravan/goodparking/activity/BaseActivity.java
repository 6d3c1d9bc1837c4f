/*
 * App-level base page on the library's BaseActivity: it meets the parent's layout hooks with an
 * empty layout and an empty init, records entry time, and offers helpers for the header bar,
 * buttons, WebViews, window flags, bar sizes, non-exported receivers and link routing. The header
 * helpers share titleBar, which exists only after displayBackTitleBar; displayRtButtonTitleBar
 * uses it without a null check, while setTitle1 checks.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;

/**
 * 应用页面的基类: 子类在 onCreate 中自行 setContentView, 标题栏用 HeaderBuilder(布局中的 include_header);
 * 进度框、收起键盘、toast 和 handleMsg 回调(NetClient 的结果)沿用 com.cyledor.lib.base.BaseActivity
 */
public class BaseActivity extends com.cyledor.lib.base.BaseActivity {

    /** 标题栏, displayBackTitleBar 之后可用 */
    protected HeaderBuilder titleBar;

    /** 进入页面的时间(秒), 页面停留统计用 */
    protected long startTime;

    /** 最近一次发起的搜索编号 */
    protected static long sProcessingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whole seconds since the epoch, so a stay is measured as current seconds minus startTime.
        startTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 父类要求的内容布局: 子类随后用自己的布局替换整个页面, 这里只给一个空布局
     */
    @Override
    public int getContentViewId() {
        return R.layout.layout_emptyview;
    }

    @Override
    public void init(Bundle bundle, View contentView) {
    }

    /**
     * 显示带返回箭头的标题栏, 箭头等同返回键
     */
    protected void displayBackTitleBar(String title) {
        titleBar = new HeaderBuilder(this);
        titleBar.setIv_arrow(true).setTv_header(title).setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes a subclass's own back handling apply to the
                // arrow too.
                onBackPressed();
            }
        });
    }

    /**
     * 标题栏右侧按钮
     *
     * @param resId 文字(type 0, string 资源)或图标(type 1, drawable 资源)
     */
    protected void displayRtButtonTitleBar(int resId, int type, View.OnClickListener listener) {
        if (type == 0) {
            // Type 0 means text; any other type is treated as an icon, not only 1.
            titleBar.setTv_right(getString(resId)).setRightOnclick(listener);
        } else {
            titleBar.setIv_right(resId).setRightOnclick(listener);
        }
    }

    /**
     * 修改标题文字(不能用 setTitle: 父类的 setTitle 改的是它自己的工具栏)
     */
    public void setTitle1(String title) {
        if (titleBar != null) {
            titleBar.setTv_header(title);
        }
    }

    /**
     * 按钮可点/不可点: 换背景并设置点击事件
     */
    public void setButtonClickStatus(Button button, boolean clickable, int backgroundRes, View.OnClickListener listener) {
        button.setBackgroundResource(backgroundRes);
        button.setOnClickListener(listener);
        // setOnClickListener makes a view clickable again, so setClickable must come last or a
        // disabled button would still take clicks.
        button.setClickable(clickable);
    }

    /**
     * 去登录
     */
    public void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * H5 页面的通用设置, 页面自己的设置在其后
     */
    public void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The page uses its viewport meta width and opens zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 状态栏透明与否
     */
    public void setTranslucentStatus(Context context, boolean on) {
        // context must be an Activity or the cast throws.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            // Only this flag is set or cleared; the others are kept, and setAttributes applies the
            // change.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    /**
     * 是否有虚拟导航栏
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing framework resource gives id 0 and the answer false.
        return id > 0 && rs.getBoolean(id);
    }

    /**
     * 状态栏高度(px)
     */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives 0 instead of throwing.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 注册只收本应用广播的接收者(支付结果等): Android 13 起标明不导出, 之前要求发送方持有本应用的签名级权限
     */
    protected void registerNotExportedReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the framework flag marks the receiver as not exported.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The permission name is built from the package, so package a.b requires
            // a.b.permission.NOT_EXPORTED_RECEIVER; a null handler runs onReceive on the main
            // thread.
            registerReceiver(receiver, filter, getPackageName() + ".permission.NOT_EXPORTED_RECEIVER", null);
        }
    }

    /**
     * 页面里点开的链接: 与 rootUrl 同一站点的在 view 里打开, 其余(外站、tel: 等)交给系统, 外站页面拿不到 JS 接口
     */
    protected void loadLink(WebView view, String rootUrl, String url) {
        // Links that URLConfig.isSameOrigin accepts load in place in the same WebView.
        if (URLConfig.isSameOrigin(rootUrl, url)) {
            view.loadUrl(url);
            return;
        }
        try {
            // A tel: link opens the dialer; with no app for the scheme the exception is only
            // printed and the tap does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
