/*
 * A game WebView on the system kernel, made by GameWebViewManager. It turns on JavaScript, DOM
 * storage and file access, closes the manager's loading HUD when a page finishes, and handles a
 * page's file input. The pending chooser callback is kept in one of two static fields, and the
 * manager's image dialog is shown; GameWebViewManager.onReceiveValue later answers it and clears
 * the field.
 */
package com.branefen.h5.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 系统内核的游戏 WebView：页面加载完关闭加载框，页面的文件选择交给 ImageSelectPopDialog。
 */
public class GameSystemWebView extends WebView implements GameWebViewManager.GameWebView {

    /** 旧版 openFileChooser 的回调 */
    public static ValueCallback<Uri> valueCallback;
    /** Android 5.0 起 onShowFileChooser 的回调 */
    public static ValueCallback<Uri[]> valueCallbackV5;

    /**
     * Suppresses the lint warning for turning on JavaScript, which the page needs for its bridge
     * calls.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public GameSystemWebView(final Activity activity) {
        super(activity);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page load file URLs.
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lets the game's audio and video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDefaultTextEncodingName("UTF-8");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page, including each reload, closes the HUD that showProgress
                // created.
                GameWebViewManager.getInstance().dismissProgress();
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // 只回答一次：选择框关闭时已回答 null，之后的 onActivityResult 不能再回答（WebView 会抛异常）
                valueCallbackV5 = new ValueCallback<Uri[]>() {
                    // Per chooser request, so a second choice for the same request is dropped
                    // silently rather than passed on.
                    private boolean answered;

                    @Override
                    public void onReceiveValue(Uri[] value) {
                        if (!answered) {
                            answered = true;
                            filePathCallback.onReceiveValue(value);
                        }
                    }
                };
                // The dialog is anchored on this WebView.
                GameWebViewManager.getInstance().showImageSelect(activity, GameSystemWebView.this);
                // Returning true tells the WebView that the app will answer filePathCallback
                // itself.
                return true;
            }

            // Android 5.0 以前的内核调用
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Has no @Override because the method is not in the public WebChromeClient API;
                // older WebView versions call it by name. The static field keeps only the newest
                // pending request.
                valueCallback = uploadFile;
                GameWebViewManager.getInstance().showImageSelect(activity, GameSystemWebView.this);
            }
        });
    }
}
