/*
 * Shows one user message in a WebView page that draws the message with its own script. onCreate
 * reads the message id, sets up the WebView and registers this activity as the script bridge "$$",
 * then fetches the message. When the fetch succeeds, the message is kept as JSON in
 * userMessageJson, the detail page is loaded and the message is reported as read. The page later
 * calls showDetail through the bridge, which passes the stored JSON back into the page's
 * showDetail function.
 */
package com.velravan.goodparking.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyledor.lib.utils.SpUtils;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.UserMessageRes;

public class H5UserMessageDetailActivity extends BaseActivity {
	private WebView webView = null;
	private ProgressBar bar;
	private String messageId;
	private String userMessageJson;
	
	public static final String MESSAGEID = "messageId";//messageId传值KEY
	public static final int USER_CANCLE_PAY = 6001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		new HeaderBuilder(this).setTv_header(R.string.title_msgInfor)
				.setIv_arrow(true).setLeftOnclick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		messageId=getIntent().getStringExtra(MESSAGEID);
		bar = (ProgressBar) findViewById(R.id.bar);
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示

		// Exposes the @JavascriptInterface method showDetail to page script under the name "$$".
		webView.addJavascriptInterface(H5UserMessageDetailActivity.this, "$$");
		setWebView(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		
		settings.setJavaScriptEnabled(true);// 设置支持javascript
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存
		
		//消息单行请求
		if(TextUtils.isEmpty(messageId)){
			return;
		}
		getUserMessageDetail(AppData.getLoginUserId(),messageId);
	}
	
	/**
	 * 按单行id查询用户消息
	 */
	public void getUserMessageDetail(String userId,String messageId) {
		showProgress("");
		DataService.instance().requestUserMessageDetail(userId, messageId, new DataService.IResult() {
			@Override
			public void onResult(int resultCode, String message) {
				dismissProgress();
				if (resultCode == 200) {
					if(DataService.instance().userMessage==null){
						return;
					}
					userMessageJson=DataService.instance().gson.toJson(DataService.instance().userMessage);
					loadWebview();
					ReadMessage(messageId);
				}
			}
		});
	}
	
	  /**
     * 消息已读
     */
    private void ReadMessage(String messageId)
    {
    	// Reports the message as read for the logged-in user and this device.
    	DataService.instance().requestUserReadMessageV2(AppData.getLoginUserId(), AppData.getDeviceID(), messageId,  new DataService.IResult() {
    		
			@Override
			public void onResult(int resultCode, String message) {
				if( resultCode == 200 )
			    {
					UserMessageRes mUserMessageRes = DataService.instance().mUserMessageRes;
				}
			}
		});
    }

  public void loadWebview(){
	webView.loadUrl(URLConfig.H5_USERMESSAGE_DETAIL_URL);

	// Every link the page follows goes through loadLink with the detail URL as base; returning
	// true stops the WebView from loading it itself.
	webView.setWebViewClient(new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadLink(view, URLConfig.H5_USERMESSAGE_DETAIL_URL, url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			view.stopLoading();
			view.clearView();
			// On a load error the page is replaced by the bundled 404 page.
			webView.loadUrl(URLConfig.H5_LOCAL_404);
			dismissProgress();
		}

	});

	webView.setWebChromeClient(new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar stays visible with the current percent until loading reaches 100, then
			// hides.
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
  public void showDetail(){
		// Bridge calls arrive off the main thread, and the WebView may only be touched on the UI
		// thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// If no message was stored, String.valueOf yields the text "null", which is then
				// escaped like any other value.
				webView.loadUrl("javascript:showDetail('"+toJsStringContent(String.valueOf(userMessageJson))+"')");
			}
		});
	} 

  static String toJsStringContent(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
  
	// 重写回退事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the page history first; only on the first page does it clear the
			// "isRedDot" flag and close. Every key code is reported as handled.
			if (webView.canGoBack()) {
				webView.goBack();
			}else{
			  
			  SpUtils.putString(this, "isRedDot", "0");
			  finish();
			}
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Script is turned off before destroy so the page cannot reach the bridge while the
			// view is torn down.
			webView.getSettings().setJavaScriptEnabled(false);
			webView.destroy();
		}
	}

}
