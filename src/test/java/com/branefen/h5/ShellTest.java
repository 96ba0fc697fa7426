/*
 * Gives the shell's tests shared access to a running GameActivity: its root view, its web view,
 * the shell's kept preferences, and direct calls into the page's JavaScript bridge.
 */
package com.branefen.h5;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.branefen.h5app.AppTest;

import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

abstract class ShellTest extends AppTest {

    static ViewGroup root(GameActivity game) {
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    static WebView web(GameActivity game) {
        return (WebView) game.mWebView;
    }

    /** What the shell keeps for the page (preferences 63DATA). */
    static String kept(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("63DATA", 0).getString(key, null);
    }

    /** A call of the page: JsCallNative.call(name, json). */
    static String call(GameActivity game, String method, String json) {
        // Fetches the object registered with the web view under GameConfig.NAME_JSBRIDGE and calls
        // it as the page would, returning its string answer.
        return ((DWebView.Bridge) shadowOf(web(game)).getJavascriptInterface(GameConfig.NAME_JSBRIDGE)).call(method, json);
    }
}
