/*
 * Shows a URL from the launching intent in a bridge-enabled WebView, sets orientation from the
 * pagestyle extra, and keeps a progress dialog up until the page is mostly loaded.
 * processUrlLoading intercepts navigation and reads marker substrings in the URL to open a
 * floating web dialog, start another web activity, hand off to an outside app, change orientation,
 * or turn on back and exit-confirm handling; non-http schemes go to other apps. When the first URL
 * starts with UrlManager's pay URL, the activity runs in pay mode: loads carry a Referer header,
 * and onDestroy asks PayManager for the result using payData from that URL. isGoOutPay links the
 * intercept path to onResume, which closes the activity when the user returns from a hand-off.
 * Back presses pass through isForce, web history, an optional confirm dialog and then close.
 */
package com.lanrato.h5gamessdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.branefen.h5.manager.ActivityResultManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.network.SDKProgressDialog;
import com.branefen.baselibs.utils.AndroidBug5497Workaround;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends Activity implements View.OnClickListener, IWebUrl {
    public static final String TAG = "WebViewActivity";
    private DWebView webView;
    private String url = "";
    private String title = "";
    private int pagestyle;
    public boolean isForPay = false;
    /**
     * Public, static and non-final, so an assignment anywhere changes the Referer that every
     * instance sends on pay loads.
     */
    public static String configReferer = "http://games.example";// 默认
    private SDKProgressDialog sdkProgressDialog;
    /**
     * When true, the next onResume calls close, so coming back from a hand-off ends this screen.
     */
    private boolean isGoOutPay = false;
    private boolean isLandScreen = true;
    /**
     * When true, back presses are refused with a toast; it comes from the intent extras or from
     * setForce.
     */
    private boolean isForce = false;
    /**
     * Like isSupportWebViewBack, this is set only from URL markers in processUrlLoading and never
     * goes back to false.
     */
    private boolean isExitConfirm = false;// 是否退出需要二次确认
    private boolean isSupportWebViewBack = false;/**是否支持网页回退功能**/

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 asks for portrait and 0 for landscape; the default -1 leaves the requested orientation
        // unchanged.
        pagestyle = getIntent().getIntExtra("pagestyle", -1);
        if (pagestyle == 1 && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (pagestyle == 0 && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//横屏
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(ResourceMan.getLayoutId(this, SDKAppManager.getInstance().getResName("SDK_WEBVIEW_LAYOUT")));

        AndroidBug5497Workaround.assistActivity(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        Logger.d(TAG + " init(),url:" + url+",title:"+title);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // isForce is read from the extras bundle only here, so later intents do not change it.
            isForce = bundle.getBoolean("isForce", false);
        }

        webView = (DWebView) findViewById(ResourceMan.getResourceId(WebViewActivity.this, SDKAppManager.getInstance().getResName("SDK_WEBVIEW")));

        // 如果是支付链接，标记为支付页面，加载时带上referer
        if (!TextUtils.isEmpty(url) && url.startsWith(UrlManager.getInstance().getUrlOfPay())) {
            Logger.i("go pay url");
            isForPay = true;
        } else {
            isForPay = false;
        }

        sdkProgressDialog = new SDKProgressDialog(this);
        // The dialog can be cancelled by the user, and the chrome client below dismisses it at 80%
        // progress.
        sdkProgressDialog.setCancelable(true);
        sdkProgressDialog.show();

        webView.setJavascriptInterface(new JsApi(this, webView));// 设置可以html调用到java中来

        // 设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.e("[webview] onReceivedSslError");
                // Cancelling refuses the connection, so a page with a certificate error is never
                // shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Below M this is the only error callback, so every error on those releases goes
                // through here.
                handleWebError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A main-frame error already reached the overload above through super.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !request.isForMainFrame()) {
                    handleWebError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // On one of the listed schemes an external app is tried; if starting it throws, a
            // toast is shown and the activity finishes. Below M the activity finishes after any
            // error; on M and later it stays open unless that launch failed.
            public void handleWebError(int errorCode, String description, String url) {
                Logger.e("[webview] onReceivedError, errorCode: " + errorCode + ",description: " + description + ",url: " + url);
                // 如url存在任一scheme，均做特殊处理
                if (url.startsWith("weixin://") || //微信
                        url.startsWith("alipays://") || //支付宝
                        url.startsWith("alipay://") || //支付宝
                        url.startsWith("mailto://") || //邮件
                        url.startsWith("tel://")||//电话
                        url.startsWith("mqqopensdkapi://"))//QQ
                {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.showToast(WebViewActivity.this, "请检查相关应用是否已经安装");
                        Logger.e("url不能处理，" + url);
                        finish();
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                Logger.i("shouldOverrideUrlLoading url=" + url);
                return processUrlLoading(wv, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defaults to consuming the request, so below Lollipop the URL is dropped without
                // processing.
                boolean isConsume = true;
                Logger.i("shouldOverrideUrlLoading2 be call!");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url_req = request.getUrl().toString();
                    Logger.i("shouldOverrideUrlLoading2 url=" + url_req);
                    isConsume = processUrlLoading(view, url_req);
                }
                return isConsume;
            }

            // Returns false only for an empty URL or when an exception escapes the branches below;
            // true means the WebView does not load the URL itself, and http(s) pages are reloaded
            // through wv.loadUrl so that headers can be added.
            private boolean processUrlLoading(WebView wv, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (url.contains("w_dialog=1")) {//开启webview悬浮窗口浏览URL
                            Logger.i("processUrlLoading(), process w_dialog style:" + FloatViewManager.webviewDialog);
                            url = url.replace("sq_new=1", "");
                            url = url.replaceAll("pagestyle=\\d*", "");
                            url = url.replace("backclose=1", "");
                            url = url.replace("w_dialog=1", "");
                            // The existing dialog is reused only when its owner is SDKAppManager's
                            // current context; otherwise a new one is built on that context, which
                            // must be an Activity for the cast to work.
                            if (FloatViewManager.webviewDialog == null || FloatViewManager.webviewDialog.getOwnerActivity() != SDKAppManager.getInstance().getContext()) {
                                FloatViewManager.webviewDialog=new SQWebviewDialog((Activity) SDKAppManager.getInstance().getContext());
                                FloatViewManager.webviewDialog.setTitle(getTitle() + "");
                                FloatViewManager.webviewDialog.setForce(false);
                                FloatViewManager.webviewDialog.show();
                                FloatViewManager.webviewDialog.loadUrl(url);
                            } else {
                                FloatViewManager.webviewDialog.setTitle(getTitle() + "");
                                FloatViewManager.webviewDialog.loadUrl(url);
                            }
                            FloatViewManager.webviewDialog.show();
                            // The dialog belongs to the other activity, so this one can finish
                            // while the page stays on screen.
                            finish();
                            return true;
                        }
                        if (url.contains("sq_new=1")) {
                            isGoOutPay = url.contains("backclose=1");
                            Bundle bundle = new Bundle();
                            if (url.contains("pagestyle=1")) {
                                bundle.putInt("pagestyle", 1);
                            } else if (url.contains("pagestyle=0")) {
                                bundle.putInt("pagestyle", 0);
                            }
                            url = url.replace("sq_new=1", "");
                            url = url.replaceAll("pagestyle=\\d*", "");
                            url = url.replace("backclose=1", "");

                            // The new web activity is started from the SDK context, not from this
                            // activity; this one closes on its next resume only if backclose was
                            // present.
                            UrlManager.getInstance().startWebView((Activity) SDKAppManager.getInstance().getContext(), url, "", bundle);
                            return true;
                        } else if (url.contains("sq_out=1")) {// 检测到需要跳转外部app，执行外部跳转操作
                            Logger.i("[webview] has sq_out=1 , out open,url:" + url);
                            isGoOutPay = url.contains("backclose=1");
                            // If the intent cannot be started here, the outer catch shows a toast,
                            // finishes, and returns false.
                            url = url.replace("sq_out=1", "");
                            url = url.replace("backclose=1", "");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            // 横竖屏显示处理
                            if (url.contains("pagestyle=1")) // 竖屏
                            {
                                Logger.i("检测到url包含竖屏：" + url);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else if (url.contains("pagestyle=0")) {
                                Logger.i("检测到url包含横屏：" + url);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            if (url.contains("support_exit_conform=1")) {
                                isExitConfirm = true;
                            }

                            if (url.contains("support_back=1")) {
                                isSupportWebViewBack = true;
                            }
                            // In-place loads clear any pending close, so a marker from an earlier
                            // hand-off does not end this screen on the next resume.
                            isGoOutPay = false;
                            if (isForPay) {
                                Logger.i("isForPay , referer:" + configReferer);
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                // On releases "4.4.3" and "4.4.4" the header name is written with
                                // a trailing space; every other release gets "Referer".
                                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                                    extraHeaders.put("Referer ", configReferer);
                                } else {
                                    extraHeaders.put("Referer", configReferer);
                                }
                                wv.loadUrl(url, extraHeaders);
                            } else {
                                wv.loadUrl(url);
                            }
                            return true;
                        }
                    }

                    // After a successful hand-off, the next resume closes this screen; if the app
                    // cannot be started, a toast is shown and the activity finishes.
                    if (url.startsWith("weixin:")) { // 检测到是微信客户端支付的链接
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                            isGoOutPay = true;
                        } catch (Exception e) {
                            CommonUtils.showToast(WebViewActivity.this, "请先安装微信");
                            isGoOutPay = false;
                            finish();
                        }
                        return true;
                    }
                    // Unlike the branch above, a failed start here only shows a toast, and the
                    // activity stays open.
                    if (url.startsWith("alipays:") || url.startsWith("alipay:")) { // 检测到支付宝
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                            isGoOutPay = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(WebViewActivity.this, "请检查相关应用是否已经安装");
                        }

                        return true;
                    }

                    // Any other scheme is offered to the system with isGoOutPay false, so
                    // returning keeps this screen; failure shows the scheme in a toast and
                    // finishes.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        isGoOutPay = false;
                    } catch (Exception e) {
                        CommonUtils.showToast(WebViewActivity.this, "请安装相关应用 [" + Uri.parse(url).getScheme() + "]");
                        Logger.e("url不能处理，" + url);
                        isGoOutPay = false;
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WebViewActivity.this, "请检查相关应用是否已经安装");
                    Logger.e("url不能处理，" + url);
                    isGoOutPay = false;
                    finish();
                    return false;
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is dismissed once progress reaches 80 rather than waiting for a full
                // load, and later calls just dismiss it again.
                if (sdkProgressDialog != null && newProgress >= 80) {
                    sdkProgressDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // 设置WebView背景颜色透明
        webView.setBackgroundColor(Color.TRANSPARENT);

        if (!StringVerifyUtil.isEmpty(url)) {
            Logger.d("startWebView url=" + url);

            // The header map is built even when unused; the first pay load always uses "Referer",
            // unlike the release check in the intercept path.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", configReferer);
            if (isForPay) {
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back checks run in order: forced mode refuses, web history goes back if support_back was
        // seen, the confirm dialog shows if asked for, and otherwise close runs.
        if (isForce) {
            CommonUtils.showToast(this, "请先完成实名认证");
        } else {
            if (isSupportWebViewBack && webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
            if (isExitConfirm) {
                // The negative button, labelled to exit, runs close; the positive button, labelled
                // to cancel, only dismisses the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出吗？").setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        close();
                        return;
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                alertDialog.show();
                return;
            }
            close();
        }
    }

    private void close() {
        // Dismissing the progress dialog before finishing keeps its window from outliving the
        // activity; the WebView is then stopped and destroyed.
        if (sdkProgressDialog != null) {
            sdkProgressDialog.dismiss();
        }
        if (webView != null) {
            webView.clearHistory();
            webView.stopLoading();
            webView.destroy();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isGoOutPay starts false, so the first resume after onCreate does not close the screen.
        if (this.isGoOutPay) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isForPay) {
            // Uses the intent's URL, because processUrlLoading changes only its own parameter;
            // getQueryParameter yields null when payData is absent, and that null is passed on.
            // This runs on any destroy in pay mode, not only through close.
            String payData = Uri.parse(url).getQueryParameter("payData");
            PayManager.getInstance().getPayResult(payData);
        }
        Logger.i("webview onDestroy");
    }

    /**
     * 将回调结果交给ActivityResultManager处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("webview onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded after super, so ActivityResultManager sees every request code
        // this activity receives.
        ActivityResultManager.getInstance().process(requestCode,resultCode,data);
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * Switching this at runtime changes how the next back press is handled, since onBackPressed
     * reads the field each time.
     */
    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }
}
