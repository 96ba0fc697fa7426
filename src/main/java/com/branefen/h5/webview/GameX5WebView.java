/*
 * The X5-kernel counterpart of GameSystemWebView, made through the com.tencent.smtt.sdk classes,
 * with the same settings, the same progress dismissal and the same handoff of file choosers to
 * GameWebViewManager. The chooser callbacks sit in this class's own static fields, which
 * onReceiveValue checks together with the system ones.
 */
package com.branefen.h5.webview;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 内核的游戏 WebView，与 GameSystemWebView 相同。
 */
public class GameX5WebView extends WebView implements GameWebViewManager.GameWebView {

    /** 旧版 openFileChooser 的回调 */
    public static ValueCallback<Uri> valueCallback;
    /** onShowFileChooser 的回调 */
    public static ValueCallback<Uri[]> valueCallbackV5;

    public GameX5WebView(final Activity activity) {
        super(activity);
        WebSettings settings = getSettings();
        // Same settings as the system kernel, so the page behaves the same on either kernel.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDefaultTextEncodingName("UTF-8");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the manager's HUD on each finished page.
                GameWebViewManager.getInstance().dismissProgress();
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The X5 callback is stored as given, without the once-only wrapper that the
                // system kernel uses.
                valueCallbackV5 = filePathCallback;
                GameWebViewManager.getInstance().showImageSelect(activity, GameX5WebView.this);
                // Returning true tells the kernel that the app will answer the callback.
                return true;
            }

            // 旧版内核调用
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Not marked @Override; older kernels call it by name, and only the newest pending
                // request is kept.
                valueCallback = uploadFile;
                GameWebViewManager.getInstance().showImageSelect(activity, GameX5WebView.this);
            }
        });
    }
}
