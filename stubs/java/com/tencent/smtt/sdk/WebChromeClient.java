// Stand-in for Tencent X5 (outside code not available here): WebChromeClient; the stand-in WebView
// hands the system web view's file chooser to it.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /** What the page's file input asks for; the stand-in hands on no details (null). */
    public static class FileChooserParams {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
