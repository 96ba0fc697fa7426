// Stand-in for Tencent X5 (outside code not available here): WebViewClient; the stand-in WebView
// reports the system web view's page events to it.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }
}
