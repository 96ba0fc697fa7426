/*
 * Creates the game's single WebView on the system or X5 kernel and puts the page's JavaScript
 * bridge on it. It then forwards loading and cleanup calls to that view and runs the page's image
 * upload flow. State lives in a singleton: the current activity, the view, the kernel flag and the
 * loading HUD. File chooser callbacks sit in the two WebView classes' static fields, and
 * onReceiveValue answers them. It is reached from showImageSelect, from the start failure in
 * startForResult, and through ActivityResultManager.
 */
package com.branefen.h5.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.baselibs.utils.Logger;
import com.branefen.h5.GameConfig;
import com.branefen.h5.ImageSelectPopDialog;
import com.branefen.h5.manager.ActivityResultManager;
import com.game.module.libs.views.ProgressHUD;

import java.io.File;

import wendu.dsbridge.DWebView;

/**
 * 游戏 WebView（系统内核或 X5 内核）的创建和操作。页面通过 GameConfig.NAME_JSBRIDGE 调用 GameJsApi：
 * JsCallNative.call("sdkToast", JSON.stringify({msg: "..."})) 调用同名方法，返回其结果（字符串）。
 */
public class GameWebViewManager {

    /** 两种内核的 WebView 共有的操作 */
    interface GameWebView {
        /**
         * Its methods match WebView method signatures, so both kernel classes implement it through
         * the methods they inherit.
         */
        void addJavascriptInterface(Object object, String name);

        void loadUrl(String url);

        void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

        void reload();

        void stopLoading();

        void clearCache(boolean includeDiskFiles);

        void clearHistory();

        void destroy();
    }

    private static GameWebViewManager instance;

    private Activity activity;
    private GameWebView webView;
    private boolean isX5;
    private ProgressHUD progressHUD;

    private GameWebViewManager() {
    }

    /**
     * synchronized, so two threads calling at once still share one instance.
     */
    public synchronized static GameWebViewManager getInstance() {
        if (instance == null) {
            instance = new GameWebViewManager();
        }
        return instance;
    }

    /**
     * Each call replaces the stored activity, view and kernel flag with the new ones.
     */
    public ViewGroup getWebView(Activity activity, boolean isX5) {
        this.activity = activity;
        this.isX5 = isX5;
        if (isX5) {
            webView = new GameX5WebView(activity);
        } else {
            webView = new GameSystemWebView(activity);
        }
        // GameJsApi is wrapped in a DWebView.Bridge and registered under GameConfig.NAME_JSBRIDGE.
        // The cast relies on both kernel classes being ViewGroup subclasses.
        webView.addJavascriptInterface(new DWebView.Bridge(new GameJsApi(activity)), GameConfig.NAME_JSBRIDGE);
        return (ViewGroup) webView;
    }

    public boolean isX5Init() {
        // Reports the kernel requested in the last getWebView call.
        return isX5;
    }

    public void loadUrl(String url) {
        // Calls made before getWebView or after destroy do nothing; the same guard is used by the
        // other forwarding methods.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void clearCache(final boolean includeDiskFiles) {
        if (webView != null) {
            // 页面的 js 调用不在 UI 线程，WebView 只能在 UI 线程操作
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because destroy may have cleared the view
                    // before the runnable runs.
                    if (webView != null) {
                        webView.clearCache(includeDiskFiles);
                    }
                }
            });
        }
    }

    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    public void destroy() {
        // The HUD goes first, because no page will finish after the view is destroyed.
        dismissProgress();
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes later forwarding calls do nothing.
            webView = null;
        }
    }

    /**
     * 显示加载框，页面加载完成时关闭。
     */
    public void showProgress(Activity activity) {
        // Closes any HUD still open, so at most one is kept and a new one does not leave an older
        // one behind.
        dismissProgress();
        progressHUD = new ProgressHUD(activity);
    }

    void dismissProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

    /**
     * 把选中的图片（null 为取消）交给页面等待中的文件选择，然后清空回调。
     */
    public void onReceiveValue(Uri uri) {
        // The Uri[] callbacks need an array; a null Uri stays null, which tells the page the
        // choice was cancelled.
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        // Each of the four callbacks is answered and then cleared, so a later result cannot answer
        // a request twice.
        if (GameSystemWebView.valueCallback != null) {
            GameSystemWebView.valueCallback.onReceiveValue(uri);
            GameSystemWebView.valueCallback = null;
        }
        if (GameSystemWebView.valueCallbackV5 != null) {
            GameSystemWebView.valueCallbackV5.onReceiveValue(uris);
            GameSystemWebView.valueCallbackV5 = null;
        }
        if (GameX5WebView.valueCallback != null) {
            GameX5WebView.valueCallback.onReceiveValue(uri);
            GameX5WebView.valueCallback = null;
        }
        if (GameX5WebView.valueCallbackV5 != null) {
            GameX5WebView.valueCallbackV5.onReceiveValue(uris);
            GameX5WebView.valueCallbackV5 = null;
        }
    }

    /**
     * 页面的文件选择：从相册选择（requestCode 100）或拍照（101），结果经 ActivityResultManager 回到 onReceiveValue。
     */
    void showImageSelect(final Activity activity, View parent) {
        // Shown anchored on the WebView that asked, offering gallery or camera.
        new ImageSelectPopDialog(activity, new ImageSelectPopDialog.OnItemClickListener() {
            @Override
            public void selectPic() {
                startForResult(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
            }

            @Override
            public void takePic() {
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Uses the app's external pictures folder, or the cache folder when there is no
                // external storage; the timestamp keeps names unique, for example
                // IMG_1700000000000.jpg.
                File file = new File(dir != null ? dir : activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                // The camera writes to the file given in EXTRA_OUTPUT and may return no data, so
                // the path is saved for the result handler to find the picture.
                ActivityResultManager.getInstance().setTakePicUri(file.getAbsolutePath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                // Lets the camera app write to the content URI and read from it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startForResult(activity, intent, 101);
            }
        }).show(parent);
    }

    private void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // 没有相册或相机应用：取消这次选择
            Logger.e("startActivityForResult failed: " + e.getMessage());
            // Answering null releases the page's pending file input, which would otherwise wait
            // for a result that never comes.
            onReceiveValue(null);
        }
    }
}
