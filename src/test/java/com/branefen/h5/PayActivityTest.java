/*
 * Drives the pay page under Robolectric. A started game asks its singleton to open PayActivity,
 * the test catches that intent and builds the activity, and then it talks to the WebViewClient
 * that the activity installed, using hand-made requests and errors. The first test checks what the
 * page loads, with which Referer header, and which links go to other apps. The second checks when
 * the page finishes itself. Both call startGame first, because opening goes through
 * GameActivity.getInstance().
 */
package com.branefen.h5;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branefen.h5app.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.branefen.h5app.TestSupport.startGame;
import static com.branefen.h5app.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends ShellTest {

    /**
     * Returns the controller, not the activity, so a test can still drive the lifecycle, as the
     * hidden-page case does with pause and resume. started waits for the PayActivity intent and
     * drops any other started activity before it; setup then creates, starts and resumes the
     * activity.
     */
    private static ActivityController<PayActivity> opened(String url, boolean isHidden) throws Exception {
        GameActivity.getInstance().startPayActivity(url, isHidden);
        return Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup();
    }

    private static PayActivity open(String url, boolean isHidden) throws Exception {
        return opened(url, isHidden).get();
    }

    /** A page of the main frame or of a sub-frame, as the web view asks its client about it. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary. Every request is otherwise a plain GET with a
        // user gesture, not a redirect, and with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void thePayPageLoadsWithTheRefererAndHandsAppSchemesToTheSystem() throws Exception {
        startGame();
        PayActivity pay = open("https://page.example/pay?id=1", false);
        WebView web = (WebView) pay.findViewById(R.id.webview);
        assertEquals("https://page.example/pay?id=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(PayActivity.REQUEST_REFERER, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        for (String url : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startApp?a=1", "alipay://x",
                "mailto:pay@page.example", "tel:10086", "mqqopensdkapi://bizAgent/qm/qr?a=1"}) {
            // Each link of another scheme must be claimed (true) and handed to the system as an
            // ACTION_VIEW intent with the same data. getNextStartedActivity consumes the intent,
            // so each round sees only its own.
            assertTrue(client.shouldOverrideUrlLoading(web, request(url, true)));
            Intent system = shadowOf(pay).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, system.getAction());
            assertEquals(url, system.getDataString());
        }
        // None of those links reached the web view: the last loaded URL is still the pay page.
        assertEquals("https://page.example/pay?id=1", shadowOf(web).getLastLoadedUrl());

        String wechat = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";
        assertTrue(client.shouldOverrideUrlLoading(web, request(wechat, true)));
        assertEquals(wechat, shadowOf(web).getLastLoadedUrl());
        assertEquals(PayActivity.REQUEST_REFERER, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // An ordinary https link is also claimed and loaded in the view, but with no extra
        // headers. Only the payment URL above is sent with the Referer.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://page.example/paid", true)));
        assertEquals("https://page.example/paid", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aHiddenPageClosesWhenTheUserComesBackAndAMainFrameErrorClosesThePage() throws Exception {
        startGame();
        ActivityController<PayActivity> hidden = opened("https://page.example/bind", true);
        assertFalse(hidden.get().isFinishing());
        // The hidden page finishes on the resume that follows a pause, not on its first resume
        // during setup.
        hidden.pause().resume();
        assertTrue(hidden.get().isFinishing());

        PayActivity pay = open("https://page.example/pay", false);
        WebView web = (WebView) pay.findViewById(R.id.webview);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "dns"; }
        };
        // An error for a sub-frame resource such as an image leaves the page open; only the same
        // error on the main frame finishes it.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://page.example/pic.png", false), error);
        assertFalse(pay.isFinishing());
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://page.example/pay", true), error);
        assertTrue(pay.isFinishing());
    }
}
