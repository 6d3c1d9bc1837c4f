/*
 * Shows one product's details in a WebView page chosen by the product's type, and lets that page
 * exchange the product. The page calls the two @JavascriptInterface methods under the name "$$":
 * productDetail sends the product's fields back to the page as JSON, and exchange opens a confirm
 * dialog that sends exchangeProduct. handleMsg takes the exchange reply, copies the new status
 * into the bean and pushes the updated JSON to the page again.
 */
package com.velravan.goodparking.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.VersionUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.bean.ProductBean;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.view.DialogUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInforActivity extends BaseActivity {

	// 界面元素定义
	private ProgressBar bar;
	private WebView mWebView;
	private ProductBean mProductBean;
	/**
	 * Request id of the last exchange, matched against methodId in handleMsg.
	 */
	private int what_exchange;
	private NetClient client;
	/**
	 * Detail page URL built from the product type; every link the page follows is passed to
	 * loadLink together with it.
	 */
	private String rootUrl;

	public static void startSelf(Context context, ProductBean bean) {
		Intent intent = new Intent(context, ShopInforActivity.class);
		intent.putExtra("ProductBean", bean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_infor);
		displayBackTitleBar(getString(R.string.title_shopinfor));
		// The product arrives as the Parcelable extra written by startSelf; if it is absent,
		// loadUrl loads nothing.
		mProductBean = getIntent().getParcelableExtra("ProductBean");
		initView();
		loadUrl();
	}

	private void initView() {
		bar = (ProgressBar) findViewById(R.id.bar);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.addJavascriptInterface(this, "$$");
		setWebView(mWebView);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating on its own, leaving loadLink to
				// handle each link.
				loadLink(view, rootUrl, url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On a load error the current page is stopped and replaced by the local 404 page.
				view.stopLoading();
				view.clearView();
				mWebView.loadUrl(URLConfig.H5_LOCAL_404);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title))
					setTitle1(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar stays visible and follows the progress until the page reports 100.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					bar.setVisibility(View.VISIBLE);
					bar.setProgress(newProgress);
				}
			}
		});
	}

	@JavascriptInterface
	public void productDetail() {
		// Fields are read by reflection in getKeySort order, so each key must name a field
		// declared on the bean's own class; a missing one ends the loop, and only the keys before
		// it are sent.
		String[] keys = mProductBean.getKeySort();
		JSONObject obj = new JSONObject();

		Class<?> cls = mProductBean.getClass();
		try {
			for (int i = 0; i < keys.length; i++) {
				Field field = cls.getDeclaredField(keys[i]);
				field.setAccessible(true);
				Object object = field.get(mProductBean);
				obj.put(keys[i], object);
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.w("", "productDetail:" + obj.toString());
		final String jsonS = obj.toString();
		// Methods called from page script do not run on the UI thread, and the WebView must be
		// used from that thread, so the call is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The JSON text is inserted as a literal argument, so the page's productDetail
				// function receives an object rather than a string.
				mWebView.loadUrl("javascript:productDetail(" + jsonS + ")");
			}
		});
	}

	private void loadUrl() {
		if (mProductBean != null) {
			// The product type fills the placeholder in the detail URL template.
			rootUrl = String.format(URLConfig.H5_PRODUCTDETAIL_URL, mProductBean.productType);
			mWebView.loadUrl(rootUrl);
		}
	}

	@JavascriptInterface
	public void exchange() {
		// Invoked from page script, so the dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Drawable d = VersionUtil.getDrawable(ShopInforActivity.this, R.drawable.ic_ok);
				DialogUtils.showTipDialog(ShopInforActivity.this, getString(R.string.dialog_tip_redeemcode_shop), d, getString(R.string.cancel),
						getString(R.string.determine), new DialogUtils.OnDialogListener() {
							@Override
							public void onConfirm() {
								showProgress("");
								if (client == null) {
									client = new NetClient(ShopInforActivity.this);
								}
								// The returned id is kept so handleMsg can recognise this reply.
								what_exchange = client.exchangeProduct(mProductBean.productId);
							}

							@Override
							public void onCancel() {
							}
						});
			}
		});
	}

	@Override
	public void handleMsg(int methodId, int offset, int limit, Object param) {
		super.handleMsg(methodId, offset, limit, param);
		// The progress is dismissed for every reply, before the id check.
		dismissProgress();
		if (methodId == what_exchange) {
			RespResult r = (RespResult) param;
			if (r.getRespCode() == 200) {
				ToastUtil.showToast(this, r.getRespMsg());
				// On success the result is read as a string whose first "&"-separated part becomes
				// the bean's status, e.g. "2&x" gives "2"; the split always yields at least one
				// element, so a[0] exists.
				String ss = (String) r.getResult();
				if (!TextUtils.isEmpty(ss)) {
					String a[] = ss.split("&", -1);
					String status = a[0];
					mProductBean.status = status;
				}
				// Sends the bean, with any new status, back to the page so it can redraw.
				productDetail();
			} else {
				toast(r.getRespMsg());
			}
		}
	}
}
