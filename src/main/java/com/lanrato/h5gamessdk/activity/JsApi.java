package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.branefen.baselibs.utils.Logger;

import wendu.dsbridge.DWebView;

/**
 * What the SDK's pages call through DWebView: set whether the page may be closed, and close it.
 */
public class JsApi {

    private Activity activity;
    private DWebView webView;

    public JsApi(Activity activity, DWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * {"force":true} keeps the page open until the page calls setForce with false.
     */
    @JavascriptInterface
    public void setForce(Object msg) {
        // Any value other than a JSON object with force true means false, so the page can be
        // closed.
        final boolean isForce = msg instanceof org.json.JSONObject && ((org.json.JSONObject) msg).optBoolean("force");
        Logger.i("[JsApi] setForce:" + isForce);
        if (activity instanceof IWebUrl) {
            // JavascriptInterface methods are not called on the UI thread, so the change is posted
            // to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((IWebUrl) activity).setForce(isForce);
                }
            });
        }
    }

    @JavascriptInterface
    public void closeWindow(Object msg) {
        Logger.i("[JsApi] closeWindow");
        // Both steps run on the UI thread; loading is stopped before the activity finishes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.stopLoading();
                activity.finish();
            }
        });
    }
}
