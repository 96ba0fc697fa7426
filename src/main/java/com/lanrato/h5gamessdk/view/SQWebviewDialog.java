/*
 * Shows a DWebView in a full-screen dialog with no window title, using its own title text and
 * close button. As an IWebUrl it lets callers load a URL, set the title and switch force mode. In
 * force mode, back and the close button leave the dialog open and show a toast asking the user to
 * finish real-name verification first. Otherwise both of them dismiss it.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.activity.IWebUrl;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

import wendu.dsbridge.DWebView;

/**
 * An SDK page shown in a dialog over the game, with a title and a close button.
 */
public class SQWebviewDialog extends Dialog implements IWebUrl {

    private DWebView webView;
    private TextView tvTitle;
    /**
     * When true, back and the close button refuse to close the dialog.
     */
    private boolean isForce = false;

    public SQWebviewDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        // Must come before setContentView, since a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceMan.getLayoutId(activity, SDKAppManager.getInstance().getResName("SDK_DIALOG_WEBVIEW")));
        // Stretches the window to the whole screen instead of the default dialog size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findViewById(ResourceMan.getResourceId(activity, "tv_title"));
        webView = (DWebView) findViewById(ResourceMan.getResourceId(activity, SDKAppManager.getInstance().getResName("SDK_WEBVIEW")));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(ResourceMan.getResourceId(activity, "tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the close button obeys the force rule in the
                // same way as the back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window has no title bar, so the title goes to the layout's own text view.
        tvTitle.setText(title);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (isForce) {
            CommonUtils.showToast(getContext(), "请先完成实名认证");
        } else {
            dismiss();
        }
    }

    @Override
    public boolean isForce() {
        return isForce;
    }

    @Override
    public void setForce(boolean isForce) {
        this.isForce = isForce;
        // Keeps cancelability in step with the flag, so the dialog's own cancel paths are blocked
        // while it is forced.
        setCancelable(!isForce);
    }
}
