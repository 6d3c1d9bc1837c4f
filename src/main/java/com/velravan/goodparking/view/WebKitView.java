/*
 * Extends WebView with settings applied in the constructor and its own WebViewClient,
 * WebChromeClient and back-key listener. Links are first offered to the URL bridge from the
 * JavascriptInterface; then network URLs whose origin differs from the current mUrl open in an
 * external activity, while same-origin network URLs are loaded here through refresh(). mUrl tracks
 * the page, since every loadUrl call records it. JavaScript objects are bound only when
 * addJavascriptInterface() is called, so setJavascriptInterface and setEnableJsInterface must come
 * before that call; the optional progress callback is shown by refresh() and hidden when progress
 * reaches 100.
 */
package com.velravan.goodparking.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velravan.goodparking.config.URLConfig;

import java.util.List;

/**
 * <p>
 * WebView工具类
 * </p>
 * 
 */
public class WebKitView extends WebView {
	private WebViewClient mWebViewClient;
	private WebChromeClient mWebChromeClient;
	/**
	 * 是否开启JS接口
	 */
	private boolean mEnableJsInterface = true;
	private WebKitProgress mProgress;
	private WebSettings webSett;

	/**
	 * Current page URL: written by every loadUrl and by accepted links, used as the origin for
	 * link checks and as the target of refresh().
	 */
	private String mUrl;

	/**
	 * Supplies the URL bridge, which the clients use as soon as it is set, and the JS objects,
	 * which are bound only by addJavascriptInterface().
	 */
	private JavascriptInterface jsInterface;

	public WebKitView(Context context) {
		// Both shorter constructors delegate to the three-argument one, so initWebView runs
		// exactly once.
		this(context, null, 0);
	}

	public WebKitView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebKitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	/**
	 * <p>
	 * Java本地方法调用JS接口
	 * </p>
	 * 
	 * @param jsInterface
	 *            接口需实现类
	 */
	public void setJavascriptInterface(JavascriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	/**
	 * <p>
	 * 启用Js接口功能 (建议只在必要模块中启用)
	 * </p>
	 * 
	 * @param enableJsInterface
	 */
	public void setEnableJsInterface(boolean enableJsInterface) {
		// Read only inside addJavascriptInterface(); nothing here removes objects already bound.
		this.mEnableJsInterface = enableJsInterface;
	}

	/**
	 * <p>
	 * 设置自己的WebViewClient (如果不设置则用默认的)
	 * </p>
	 * 
	 * @param webViewClient
	 *            WebViewClient的子类
	 */
	public void setmWebViewClient(WebViewClient webViewClient) {
		// Null is ignored, keeping the client built in initWebView.
		if (webViewClient != null) {
			this.mWebViewClient = webViewClient;
			super.setWebViewClient(this.mWebViewClient);
		}
	}

	/**
	 * <p>
	 * 设置自己的WebChromeClient (如果不设置则用默认的)
	 * </p>
	 * 
	 * @param webChromeClient
	 *            WebChromeClient的子类
	 */
	public void setmWebChromeClient(WebChromeClient webChromeClient) {
		if (webChromeClient != null) {
			this.mWebChromeClient = webChromeClient;
			super.setWebChromeClient(this.mWebChromeClient);
		}
	}

	/**
	 * <p>
	 * 初始化操作
	 * </p>
	 */
	private void initWebView() {

		// 获取WebSettings对象 (让WebView具有HTML5的功能)
		webSett = this.getSettings();
		// WebView辅助设置
		webSett.setJavaScriptEnabled(true);
		webSett.setAllowFileAccess(true);
		webSett.setDatabaseEnabled(true);
		webSett.setDomStorageEnabled(true);
		webSett.setSaveFormData(false);
		webSett.setAppCacheEnabled(true);
		// 设置缓存策略 -1表示浏览器默认缓存策略
		webSett.setCacheMode(-1);
		webSett.setLoadWithOverviewMode(false);
		webSett.setUseWideViewPort(true);
		webSett.setPluginState(WebSettings.PluginState.ON);
		// 默认UTF-8
		webSett.setDefaultTextEncodingName("UTF-8");
		webSett.setLoadsImagesAutomatically(true);
		// 设定支持缩放
		webSett.setSupportZoom(true);
		webSett.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 设置出现缩放工具
		webSett.setBuiltInZoomControls(true);
		// 设置默认缩放比例100%
		setInitialScale(100);

		// 设置自己的WebViewClient (如果不设置则用默认的)
		mWebViewClient = new WebViewClient() {

			/**
			 * URL执行参数重新加载问题
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (TextUtils.isEmpty(url)) {
					return false;
				}
				// The bridge gets the first chance: a true result (tel:, sms:, or the subclass
				// saying so) stops the load.
				if (jsInterface != null && jsInterface.createUrlInterface().exeUrl(url)) {
					return true;
				}
				// A network URL that URLConfig.isSameOrigin does not match to mUrl is handed to
				// whatever activity handles ACTION_VIEW, without the JS objects; true is returned
				// even when no activity is found, so the WebView never loads it.
				if (URLUtil.isNetworkUrl(url) && !URLConfig.isSameOrigin(mUrl, url)) {
					// 外站页面交给系统浏览器, 不带本地 JS 接口
					try {
						getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				// Accepted links become the current URL; network ones are loaded through refresh()
				// so the progress callback is shown, and the rest fall to the default handling.
				mUrl = url;
				if (URLUtil.isNetworkUrl(url)) {
					refresh();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			/**
			 * 在页面加载开始执行
			 * 
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The bridge also sees every page start, including loads begun by loadUrl, but its
				// result is ignored here.
				if (jsInterface != null) {
					jsInterface.createUrlInterface().exeUrl(url);
				}

			}
		};
		setWebViewClient(mWebViewClient);

		// 设置自己的WebChromeClient (如果不设置则用默认的)
		mWebChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only hides the progress at 100; showing it is left to refresh().
				if (newProgress == 100 && mProgress != null) {
					mProgress.onProgressChanged(view, false);
				}
			}
		};
		setWebChromeClient(mWebChromeClient);

		/**
		 * <p>
		 * 设置返回键的监听
		 * </p>
		 */
		setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back steps through history only on key down and while there is history;
				// otherwise false leaves the key to the host.
				if (canGoBack() && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					// 返回上一个URL
					goBack();
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// resumeTimers and pauseTimers act on the JavaScript timers of every WebView in the
		// process, not only this one.
		resumeTimers();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseTimers();
	}

	/**
	 * <p>
	 * 销毁方法
	 * </p>
	 */
	public void onDestroy() {
		// Stops loading and detaches from the parent before destroy(), so the view is out of the
		// hierarchy when it is destroyed.
		stopLoading();
		destroyDrawingCache();
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(this);
		}
		removeAllViews();
		destroy();
	}

	public void refresh() {
		// Does nothing for a null or non-network mUrl, so the progress is never shown for local
		// pages.
		if (!URLUtil.isNetworkUrl(mUrl)) {
			return;
		}
		if (mProgress != null) {
			mProgress.onProgressChanged(this, true);
		}
		loadUrl(mUrl);
	}

	@Override
	public void loadUrl(String url) {
		// Records every loaded URL, including reloads from refresh(), so origin checks compare
		// against the last requested page.
		mUrl = url;
		super.loadUrl(url);
	}

	/**
	 * 设置JS接口
	 */
	public void addJavascriptInterface() {
		if (!mEnableJsInterface) {
			return;
		}
		if (jsInterface == null) {
			return;
		}
		// A null or empty list binds nothing; each name gets the object from its own
		// createJsInterface() call.
		List<String> list = jsInterface.getJavascriptInterface();
		if (list != null && list.size() > 0) {
			for (String interfaceName : list) {
				addJavascriptInterface(jsInterface.createJsInterface(), interfaceName);
			}
		}
	}

	public void setWebKitProgress(WebKitProgress progress) {
		mProgress = progress;
	}

	/**
	 * <p>
	 * 实现此接口显示页面加载进度
	 * </p>
	 * 
	 */
	public interface WebKitProgress {
		/*
		 * 显示加载进度条
		 */
		public void onProgressChanged(WebView webview, boolean show);
	}

	public interface JavascriptInterface {
		/**
		 * 获取设备提供给Javascript接口
		 * 
		 * @return 接口名称
		 */
		public List<String> getJavascriptInterface();

		public WebKitJsBridge createJsInterface();

		public WebKitUrlBridge createUrlInterface();
	}

}
