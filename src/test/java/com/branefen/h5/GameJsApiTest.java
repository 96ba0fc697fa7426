/*
 * Robolectric tests of the JavaScript API that the game page calls on GameActivity, each method
 * invoked by name with a string argument through call. They check the effects on the screen and
 * its WebView, the token and account that are kept, and the answers returned to the page. They
 * also check the intents for outside apps and the pay page, and the requests the test GameServer
 * records for orders and role reports.
 */
package com.branefen.h5;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.branefen.baselibs.utils.Logger;
import com.branefen.h5app.TestSupport;
import com.branefen.standin.GameServer;
import com.game.module.channel.DeviceInfo;
import com.lanrato.h5gamessdk.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.branefen.h5app.TestSupport.await;
import static com.branefen.h5app.TestSupport.loggedIn;
import static com.branefen.h5app.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameJsApiTest extends ShellTest {

    /**
     * Host whose cookies the clear and change-account calls must drop.
     */
    private static final String GAME_HOST = "https://api.gameh5.example";

    @Test
    public void callsOnTheGameScreenAndItsWebView() throws Exception {
        GameActivity game = loggedIn();
        WebView web = web(game);
        // setTransparent takes a bare boolean string, not JSON: true sets alpha 0.7 and false
        // restores 1.
        call(game, "setTransparent", "true");
        assertEquals(0.7f, web.getAlpha(), 0.01f);
        call(game, "setTransparent", "false");
        assertEquals(1f, web.getAlpha(), 0.01f);

        int reloads = shadowOf(web).getReloadInvocations();
        CookieManager.getInstance().setCookie(GAME_HOST, "sid=1");
        call(game, "sdkClearCookie", "{}");
        call(game, "sdkClearWeb", "{}");
        call(game, "sdkReload", "{}");
        // Lets posted work run; the three calls must clear the cookie, clear the cache including
        // disk files and reload exactly once.
        ShadowLooper.idleMainLooper();
        assertNull(CookieManager.getInstance().getCookie(GAME_HOST));
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // The level uses android.util.Log priorities, so WARN (5) lets the warning through and
        // drops info (4); open 0 then drops even an error.
        call(game, "sdkLogSetting", "{\"open\":1,\"level\":" + Log.WARN + "}");
        Logger.i("info-line");
        Logger.w("warn-line");
        call(game, "sdkLogSetting", "{\"open\":0,\"level\":2}");
        Logger.e("error-line");
        String logs = ShadowLog.getLogsForTag(Logger.TAG).toString();
        assertTrue(logs.contains("warn-line") && !logs.contains("info-line") && !logs.contains("error-line"));

        call(game, "sdkCloseBox", "{}");
        assertTrue(game.isFinishing());
    }

    @Test
    public void tokenAndAccountAreKeptAndChangeAccountClearsThemAndReloadsTheGame() throws Exception {
        GameActivity game = loggedIn();
        String gameUrl = shadowOf(web(game)).getLastLoadedUrl();
        call(game, "sdkSyncToken", "{\"token\":\"t1\"}");
        // An empty token is ignored, so t1 stays kept.
        call(game, "sdkSyncToken", "{\"token\":\"\"}");
        assertEquals("t1", kept("token"));
        // sdkSyncAccount keeps both fields at once and replaces the earlier token.
        call(game, "sdkSyncAccount", "{\"token\":\"t2\",\"account\":\"acc\"}");
        assertEquals("t2", kept("token"));
        assertEquals("acc", kept("account"));

        // Navigating away first shows that the change-account reload returns to the original game
        // URL rather than reloading the current page.
        web(game).loadUrl(GAME_HOST + "/next-page");
        CookieManager.getInstance().setCookie(GAME_HOST, "sid=1");
        call(game, "sdkChangeAccount", "{}");
        assertEquals("", kept("token"));
        assertNull(CookieManager.getInstance().getCookie(GAME_HOST));
        await(() -> gameUrl.equals(shadowOf(web(game)).getLastLoadedUrl()));
    }

    @Test
    public void infoToastAndCopyAnswerThePage() throws Exception {
        GameActivity game = loggedIn();
        // sdkGetAppInfo answers with a JSON string holding the game id and the channel referer.
        JSONObject appInfo = new JSONObject(call(game, "sdkGetAppInfo", "{}"));
        assertEquals("1001", appInfo.getString("game_id"));
        assertEquals("h5_test", appInfo.getString("referer"));
        assertEquals(new DeviceInfo().getDeviceInfo(), call(game, "sdkGetDeviceInfo", "{}"));

        ShadowToast.reset();
        // An empty message shows no toast, and sdkSetReferer returns null to the page.
        call(game, "sdkToast", "{\"msg\":\"\"}");
        assertNull(call(game, "sdkSetReferer", "{\"referer\":\"ref\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        call(game, "sdkToast", "{\"msg\":\"你好\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // Copying trims surrounding spaces before putting the text on the clipboard and confirms
        // with a toast.
        call(game, "sdkCopy", "{\"msg\":\" GIFT-42 \"}");
        ShadowLooper.idleMainLooper();
        assertEquals("GIFT-42", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openViewOpenAppPayAndRoleReportLeaveTheGameScreen() throws Exception {
        GameActivity game = loggedIn();
        // Non-http schemes go to the system as ACTION_VIEW with the URL as data.
        for (String url : new String[]{"weixin://wap/pay?id=1", "alipay://platformapi/x", "tel:10086"}) {
            call(game, "sdkOpenView", "{\"url\":\"" + url + "\"}");
            Intent system = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, system.getAction());
            assertEquals(url, system.getDataString());
        }
        // An http page with ishidden opens PayActivity, passing the URL as "data" and the flag as
        // "isHidden".
        call(game, "sdkOpenView", "{\"url\":\"https://page.example/shop\",\"ishidden\":true}");
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://page.example/shop", pay.getStringExtra("data"));
        assertTrue(pay.getBooleanExtra("isHidden", false));
        call(game, "sdkOpenApp", "{\"app\":\"com.example.other\"}");
        // sdkOpenApp sends the user to the market page for the package.
        assertEquals("market://details?id=com.example.other", shadowOf(game).getNextStartedActivity().getDataString());

        GameServer server = TestSupport.server();
        // Counts the orders already recorded so that the new ones can be found by index.
        int orders = server.requests("pay-api.example", "/index.php").size();
        // Without paydata no order is sent, and a toast reports bad order parameters.
        call(game, "sdkPayOrder", "{}");
        ShadowLooper.idleMainLooper();
        assertEquals("下单参数异常！请重试", ShadowToast.getTextOfLatestToast());
        call(game, "sdkPayOrder", "{\"paydata\":{\"order_no\":\"cp-1\",\"money\":\"6\",\"game_coin\":\"60\",\"actor_id\":\"r9\"}}");
        // A valid order posts its fields to the pay server and opens a WebViewActivity whose URL
        // carries payData.
        Intent payPage = started(WebViewActivity.class);
        GameServer.Request order = server.requests("pay-api.example", "/index.php").get(orders);
        assertEquals("cp-1", order.params.get("order_no"));
        assertEquals("60", order.params.get("game_coin"));
        assertEquals("r9", order.params.get("actor_id"));
        assertTrue(payPage.getStringExtra("url").contains("payData="));
        // a decimal amount keeps its coins; a zero amount still sends the whole order (which the server refuses)
        call(game, "sdkPayOrder", "{\"paydata\":{\"order_no\":\"cp-2\",\"money\":\"6.5\",\"game_coin\":\"65\"}}");
        started(WebViewActivity.class);
        assertEquals("65", server.requests("pay-api.example", "/index.php").get(orders + 1).params.get("game_coin"));
        call(game, "sdkPayOrder", "{\"paydata\":{\"order_no\":\"cp-3\",\"money\":\"0\",\"game_coin\":\"0\"}}");
        // The zero order is awaited on the server rather than on a page start.
        await(() -> server.requests("pay-api.example", "/index.php").size() == orders + 3);
        assertEquals("cp-3", server.requests("pay-api.example", "/index.php").get(orders + 2).params.get("order_no"));

        // The report sent with eid 1002 is expected to arrive as create_role, mapping drid, dparty
        // and rolectime to roleId, partyName and roleCTime; the empty level arrives as "0", and so
        // does the level-change time.
        call(game, "sdkReportGameData", "{\"eid\":\"1002\",\"dsid\":\"2\",\"drid\":\"r9\",\"drlevel\":\"\",\"dparty\":\"p1\",\"rolectime\":\"1700\"}");
        await(() -> server.requests("pushdata.gamesdk.example", "/").stream().anyMatch(request -> "create_role".equals(request.params.get("a"))
                && "r9".equals(request.params.get("roleId")) && "0".equals(request.params.get("roleLevel")) && "p1".equals(request.params.get("partyName"))
                && "1700".equals(request.params.get("roleCTime")) && "0".equals(request.params.get("roleLevelMTime"))));
    }
}
