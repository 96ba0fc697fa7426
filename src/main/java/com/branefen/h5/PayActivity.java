/*
 * Hosts a WebView that opens the URL passed in the launching intent's "data" extra, and sends each
 * navigation it is offered through processUrlLoading. URLs with an outside-app scheme leave the
 * page through an ACTION_VIEW intent. Other URLs are loaded again in the same view, with a Referer
 * header added only when the URL contains SDK_WXPAY_URL_HOST. The activity closes itself on a
 * main-page load error and on a failed outside launch. When started with isHidden, it also closes
 * on the first resume that follows a pause.
 */
package com.branefen.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity {

	public static final String SDK_WXPAY_URL_HOST = "wx.tenpay.com";
	/***
	 * 标记微信支付之时引用的源头
	 */
	public static String REQUEST_REFERER = "http://portal.example";
	WebView myWebView;
	/**
	 * isHidden comes from the "isHidden" extra. isPaused becomes true at the first onPause and is
	 * never reset, so every later resume of a hidden page finishes it.
	 */
	private boolean isHidden = false;
	private boolean isPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int resId = getResources().getIdentifier("activity_pay", "layout", getPackageName());
		setContentView(resId);

		Bundle bundle = this.getIntent().getExtras();
		String strUrl = bundle.getString("data");
		isHidden = bundle.getBoolean("isHidden");
		Log.i("DEMO", ":" + strUrl);
		
		int viewId = getResources().getIdentifier("webview", "id", getPackageName());
		myWebView = (WebView) findViewById(viewId);
		WebSettings settings = myWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 设置 web页面允许使用 js代码
		settings.setDefaultTextEncodingName("UTF-8");
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗

		// On Android releases 4.4.3 and 4.4.4 the header name is sent with a trailing space
		// ("Referer "), and every other release gets the plain name. REQUEST_REFERER is not final
		// and is read at each load, so a new value applies to later loads. processUrlLoading
		// repeats the same choice.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)){
			extraHeaders.put("Referer ", REQUEST_REFERER);
		}else{
			extraHeaders.put("Referer", REQUEST_REFERER);
		}
		// The client is installed before loadUrl, so navigations started from the first page
		// already pass through processUrlLoading and the error handlers.
		initWebViewClientSetting();
		myWebView.loadUrl(strUrl, extraHeaders);

	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden page closes when the user comes back to it, not on its first resume.
		if (isHidden && isPaused) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	public void initWebViewClientSetting() {
		myWebView.setWebViewClient(new WebViewClient() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				Logger.i("shouldOverrideUrlLoading2 be call!");
				// Below Lollipop this returns true without loading anything. Otherwise it returns
				// the result of processUrlLoading.
				boolean ret = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					String url_req = request.getUrl().toString();
					Logger.i("shouldOverrideUrlLoading2 url=" + url_req);
					ret = processUrlLoading(view, url_req);
				}
				return ret;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i("shouldOverrideUrlLoading url=" + url);
				return processUrlLoading(view, url);
			}

			private boolean processUrlLoading(WebView view,String url){
				// Returns false only for an empty URL, which lets the WebView handle it itself.
				// Every other path returns true after handling the URL here, either by starting an
				// intent or by calling loadUrl on the view.
				boolean ret = true;
				if (TextUtils.isEmpty(url)) {
					return false;
				} else {
					try {
						// 外部应用协议交给系统打开
						if( url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay:") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("mqqopensdkapi:") ){
							Logger.i("alipay pay");
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							startActivity(intent);
							return ret;
						}
					} catch (Exception e) {
						// A failed launch, such as startActivity finding no app for the scheme,
						// shows a toast and closes the page.
						System.out.println("--------Exception:" + e.getMessage());
						CommonUtils.showToast(getApplicationContext(), "请先安装相关应用");
						PayActivity.this.finish();
						return ret;
					}

					// 微信支付需要添加refer
					Map<String, String> extraHeaders = new HashMap<String, String>();
					if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)){
						extraHeaders.put("Referer ", REQUEST_REFERER);
					}else{
						extraHeaders.put("Referer", REQUEST_REFERER);
					}
					// Only a URL containing the text of SDK_WXPAY_URL_HOST anywhere gets the
					// Referer map. Any other URL is loaded with no extra headers.
					if (!TextUtils.isEmpty(url) && url.contains(SDK_WXPAY_URL_HOST)) {
						view.loadUrl(url, extraHeaders);
					} else {
						view.loadUrl(url);
					}
				}
				return ret;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Logger.e("onReceivedError:"+errorCode);
				// On M and above this overload leaves the page open, and the request-based
				// overload below decides instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
					PayActivity.this.finish();
				}
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				int errCode = error.getErrorCode();
				Logger.e("onReceivedError:"+errCode+" :"+request.getUrl().toString());

				// Errors for sub-resources such as images or scripts are only logged.
				if(request.isForMainFrame())//主页面报错才finish
					PayActivity.this.finish();
			}
		});
	}
}
