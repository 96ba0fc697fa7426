/*
 * Robolectric tests that drive WebViewActivity the way the SDK opens it and check what each marker
 * in a followed link does. open() sets the SDK context to a plain caller activity, asks UrlManager
 * to start the page, then builds the intent that the caller's shadow recorded into a live
 * WebViewActivity. click() hands a URL straight to the page's WebViewClient, as if the page had
 * followed a link, and the tests read the result back from the shadows: loaded URL, extra headers,
 * started intents, orientation and finishing state. The markers covered are sq_new, pagestyle,
 * sq_out, pay schemes, w_dialog, support_back, support_exit_conform, the isForce extra and the pay
 * page's Referer.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.h5app.AppTest;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    private static final String PAGE = Constant.SDK_H5_URL + "/sdk_user.html";

    /**
     * A set-up plain Activity acts as the game screen; its shadow records the activities started
     * through it.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private ActivityController<WebViewActivity> open(String url, Bundle extras) {
        // The next line reads the started intent from this activity's shadow, so the SDK context
        // must point here before the page is started.
        SDKAppManager.getInstance().setContext(game);
        UrlManager.getInstance().startWebView(game, url, "页面", extras);
        // getNextStartedActivity removes the intent it returns, and setup() runs the page through
        // create, start and resume so its WebView has loaded the URL.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(ResourceMan.getResourceId(page, "sq_h5_sdk_webview"));
    }

    /** The page's link to this url is followed. */
    private static void click(Activity page, String url) {
        // The client's return value is ignored; only its side effects are checked.
        shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), url);
    }

    @Test
    public void aPageLoadsItsUrlAndItsLinksOpenANewPageTheOutsideOrTheSdkDialog() {
        ActivityController<WebViewActivity> controller = open(PAGE, null);
        WebViewActivity page = controller.get();
        assertEquals(PAGE, shadowOf(webView(page)).getLastLoadedUrl());

        // sq_new=1 opens a second page, and pagestyle=1 travels with it, which is why that page
        // comes up in portrait.
        click(page, PAGE + "?a=1&sq_new=1&pagestyle=1");
        // The new page is started through the game activity, not through the page that followed
        // the link.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertFalse(next.getStringExtra("url").contains("sq_new"));
        Activity portrait = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());

        // Each of these leaves the app through ACTION_VIEW. Only the https link carries sq_out=1,
        // which is dropped, so ".../?sq_out=1" goes out as ".../?"; the two pay schemes have
        // nothing to replace and go out unchanged.
        for (String url : new String[]{"https://www.gamesdk.example/?sq_out=1", "weixin://wap/pay?p=1", "alipays://platformapi/startapp"}) {
            click(page, url);
            Intent out = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url.replace("sq_out=1", ""), out.getDataString());
        }
        // Back from the pay app, the page closes.
        assertFalse(page.isFinishing());
        // Pausing and then resuming stands in for the return from the outside app.
        controller.pause().resume();
        assertTrue(page.isFinishing());

        // w_dialog=1 closes the page and loads the link in FloatViewManager's dialog. Only the
        // marker text is removed, so "?w_dialog=1&b=2" becomes "?&b=2".
        click(portrait, PAGE + "?w_dialog=1&b=2");
        assertTrue(portrait.isFinishing());
        assertTrue(FloatViewManager.webviewDialog.isShowing());
        // The dialog's WebView has the same resource name as the page's; the id is resolved
        // through the game activity.
        WebView inDialog = FloatViewManager.webviewDialog.findViewById(ResourceMan.getResourceId(game, "sq_h5_sdk_webview"));
        assertEquals(PAGE + "?&b=2", shadowOf(inDialog).getLastLoadedUrl());
    }

    @Test
    public void pageMarksTurnTheScreenAndShapeBack() {
        WebViewActivity page = open(PAGE, null).get();
        // pagestyle=0 turns the page to landscape, and an ordinary page loads without extra
        // headers.
        click(page, PAGE + "?pagestyle=0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertNull(shadowOf(webView(page)).getLastAdditionalHttpHeaders());
        click(page, PAGE + "?pagestyle=1&support_back=1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        // With support_back set and history available, back steps the WebView back once instead of
        // closing the page.
        shadowOf(webView(page)).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Each open() builds a fresh page, so the marks set on the previous page do not carry
        // over.
        page = open(PAGE, null).get();
        click(page, PAGE + "?support_exit_conform=1");
        page.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(ask).getMessage());
        assertFalse(page.isFinishing());
        // The negative button confirms the exit. The looper is idled so the click's work has run
        // before finishing is checked.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // With isForce in the extras, back is refused with a toast and the page stays open.
        Bundle force = new Bundle();
        force.putBoolean("isForce", true);
        page = open(PAGE, force).get();
        page.onBackPressed();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePayPageAndItsLinksLoadWithTheReferer() {
        // The pay URL is loaded with a Referer header whose value is
        // WebViewActivity.configReferer.
        WebViewActivity page = open(Constant.SDK_PAY_URL + "?payData=abc", null).get();
        Object referer = Collections.singletonMap("Referer", WebViewActivity.configReferer);
        assertEquals(referer, shadowOf(webView(page)).getLastAdditionalHttpHeaders());
        // A link followed inside the pay page loads in place and sends the same header.
        click(page, PAGE + "?step=2");
        assertEquals(PAGE + "?step=2", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(referer, shadowOf(webView(page)).getLastAdditionalHttpHeaders());
        // a page that the pay page opens is no pay page, and the pay page stays one
        click(page, PAGE + "?sq_new=1");
        // The new page is created here, so its start has already run when the old pay page follows
        // its next link.
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        click(page, PAGE + "?step=3");
        assertEquals(referer, shadowOf(webView(page)).getLastAdditionalHttpHeaders());
    }
}
