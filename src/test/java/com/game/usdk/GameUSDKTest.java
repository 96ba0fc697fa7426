/*
 * Robolectric tests that drive GameUSDK's public calls (init, login, pay, reportData, exit, logout
 * and the permission results) against the shared GameServer and check what the game hears back.
 * Each test's setUp records how many requests the server already holds, builds a plain Activity as
 * the game screen and calls GameUSDK.onCreate on it. The inner Game listener appends every
 * callback to `said`, so a test can assert the exact order of callbacks as one string. Requests
 * are read only from index `start` onward, so traffic from earlier tests on the same server is
 * ignored. Results arrive later than the calls that cause them, so the helpers poll with
 * TestSupport.await.
 */
package com.game.usdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.branefen.standin.GameServer;
import com.game.module.channel.ChannelManager;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameUSDKTest extends AppTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Callbacks in arrival order; its toString gives the "[a, b]" form that the tests compare
     * against.
     */
    private final List<String> said = new ArrayList<String>();
    private GameServer server;
    /**
     * Size of server.requests() when setUp ran; sent() starts reading at this index.
     */
    private int start;
    private Activity game;
    /**
     * Set by loginSuccess, so it holds the last user the SDK handed to the game.
     */
    private GameUser user;

    /** The game's listeners: each answer is written down. */
    private class Game implements GameUInitListener, GameULoginListener, GameUPayListener, GameUSwitchAccountListener {
        public void initSuccess() { said.add("initSuccess"); }
        public void initFail(int code, String msg) { said.add("initFail " + msg); }
        /**
         * The user is stored before the entry is added, so once awaitSaid sees the entry, `user`
         * is already set.
         */
        public void loginSuccess(GameUser u) { user = u; said.add("loginSuccess"); }
        public void loginFail(int code, String msg) { said.add("loginFail " + msg); }
        public void paySuccess() { said.add("paySuccess"); }
        public void payFail(int code, String msg) { said.add("payFail " + msg); }
        public void logoutSuccess() { said.add("logoutSuccess"); }
        public void logoutFail(int code, String msg) { said.add("logoutFail " + msg); }
    }

    private final Game listener = new Game();

    /** The game screen's onCreate. */
    @Before
    public void setUp() {
        server = TestSupport.server();
        // Taken before the SDK's onCreate, so any request that onCreate or later calls send counts
        // as this test's own.
        start = server.requests().size();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Device info is read from the new activity before GameUSDK.onCreate runs on it.
        UserInformation.getInstance().initCellPhoneInfo(game);
        GameUSDK.getInstance().onCreate(game, null);
    }

    private void awaitSaid(final int count) {
        // Uses >= rather than ==, so a callback that arrives early or extra does not make the wait
        // hang.
        TestSupport.await(() -> said.size() >= count);
    }

    /** The requests this test sent to a host and path. */
    private List<GameServer.Request> sent(String host, String path) {
        List<GameServer.Request> all = server.requests();
        List<GameServer.Request> found = new ArrayList<GameServer.Request>();
        // Only requests from `start` onward are scanned, and both host and path must match
        // exactly.
        for (GameServer.Request r : all.subList(start, all.size())) {
            if (r.host.equals(host) && r.path.equals(path)) found.add(r);
        }
        return found;
    }

    private int activations() {
        // Each request to this report path counts as one activation.
        return sent("collect.report.example", "/controller/pt.php").size();
    }

    /** The SDK's event reports of one name, once there are n of them. */
    private List<String> awaitEvents(final String event, final int n) {
        final List<String> exts = new ArrayList<String>();
        TestSupport.await(() -> {
            // The list is rebuilt from scratch on every poll; without the clear, each retry would
            // add the same reports again.
            exts.clear();
            for (GameServer.Request r : sent("datain.eventhub.example", "/api/v1/gn/yd/game/event")) {
                // Only the `ext` parameter of reports whose `event` matches is kept, in the order
                // the server received them.
                if (event.equals(r.params.get("event"))) exts.add(r.params.get("ext"));
            }
            return exts.size() >= n;
        });
        return exts;
    }

    private void idleSecond() {
        // Advances the main looper by one simulated second, so work the SDK posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void init() {
        // The switch-account listener must be set before init; without it init fails, as the first
        // test shows.
        GameUSDK.getInstance().setSwitchAccountListener(listener);
        GameUSDK.getInstance().init(game, listener);
        // Waits for exactly one callback, initSuccess or initFail.
        awaitSaid(1);
    }

    private static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The "\\A" delimiter makes Scanner return the whole response body as a single token,
        // which is then parsed as JSON.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** An account registered earlier (on another device): its uid. */
    private static String register(String account) throws Exception {
        // Registers through the server's API rather than the SDK, so the account exists without a
        // local login; every account gets password pw123, which login() types.
        return post("https://mysdk.gamesdk.example/index.php?c=api-register&a=act_register",
                "login_account=" + account + "&password=pw123").getJSONObject("data").getString("uid");
    }

    private static View view(Activity activity, String name) {
        // Views are looked up by resource name at runtime through ResourceMan, not through R.
        return activity.findViewById(ResourceMan.getResourceId(activity, name));
    }

    private Intent started() {
        // The looper is idled first so that work queued by the last call has run;
        // getNextStartedActivity then takes the intent and removes it from the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivity();
    }

    /** GameUSDK.login, then the account login on the SDK's login screen. */
    private void login(String account) {
        // Baseline for the wait at the end: exactly one more callback, success or failure, is
        // expected.
        int count = said.size();
        GameUSDK.getInstance().login(game, listener);
        SDKLoginActivity screen = Robolectric.buildActivity(SDKLoginActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // When the screen has a tv_go_login view, it is clicked and the looper idled before the
        // fields are filled.
        if (view(screen, "tv_go_login") != null) {
            view(screen, "tv_go_login").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) view(screen, "et_login")).setText(account);
        ((EditText) view(screen, "et_login_pwd")).setText("pw123");
        view(screen, "btn_user_action").performClick();
        awaitSaid(count + 1);
    }

    @Test
    public void initWithoutTheSwitchAccountListenerFails() {
        GameUSDK.getInstance().init(game, listener);
        // Checked without waiting, because this failure is reported during the init call itself.
        assertEquals("[initFail 请在init接口前设置切换帐号回调，详见文档]", said.toString());
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void initAsksForTheMissingPermissionsSendsTheActivationAndSucceeds() {
        // The phone-state permission is granted beforehand, so only the two storage permissions
        // are still missing.
        shadowOf(game.getApplication()).grantPermissions(PHONE);
        init();
        assertEquals("[initSuccess]", said.toString());
        // The missing permissions are requested with request code 9000, in the order WRITE, READ.
        assertEquals(9000, shadowOf(game).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE, READ}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // The activation is sent only after this simulated second has passed.
        idleSecond();
        TestSupport.await(() -> activations() == 1);
        assertEquals("1001", sent("collect.report.example", "/controller/pt.php").get(0).params.get("game_id"));
    }

    @Test
    public void anAccountLoginOnTheLoginScreenEndsInLoginSuccessWithTheServersUser() throws Exception {
        init();
        String uid = register("usdk_player1");
        login("usdk_player1");
        assertEquals("[initSuccess, loginSuccess]", said.toString());
        assertEquals(uid, user.getUid());
        assertEquals("usdk_player1", user.getUname());
        // The token handed to the game is checked directly with the server, which must map it back
        // to the same uid.
        assertEquals(uid, post("https://mysdk.gamesdk.example/index.php?c=api-login&a=check_pst",
                "app_pst=" + user.getToken()).getJSONObject("data").getString("uid"));
        assertSame(user, GameUSDK.getInstance().getGameUser());
    }

    @Test
    public void aRefusedVerificationOrAClosedLoginScreenEndsInLoginFail() throws Exception {
        init();
        // login only opens the screen here; the screen is never built, and its result is injected
        // through the KEY_LOGIN callback below.
        GameUSDK.getInstance().login(game, listener);
        started();
        Bundle sdkUser = new Bundle();
        sdkUser.putString("uid", register("usdk_player2"));
        sdkUser.putString("login_account", "usdk_player2");
        // A token the server does not accept, so verification yields the first loginFail and the
        // game user's uid stays null.
        sdkUser.putString("app_pst", "not-a-token");
        CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN).onSuccess(sdkUser);
        awaitSaid(2);
        assertEquals("loginFail 登录校验失败", said.get(1));
        assertNull(GameUSDK.getInstance().getGameUser().getUid());

        GameUSDK.getInstance().login(game, listener);
        started();
        // The next act_login answer carries a string instead of an object in data, which produces
        // the second loginFail.
        TestSupport.answerOnce("login-api.example/index.php?c=sdk-login&a=act_login", "{\"code\":1,\"msg\":\"\",\"data\":\"<html>\"}");
        CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN).onSuccess(sdkUser);
        awaitSaid(3);

        GameUSDK.getInstance().login(game, listener);
        ActivityController<SDKLoginActivity> screen = Robolectric.buildActivity(SDKLoginActivity.class, started()).setup();
        // Tapping the close icon and tearing the screen down produces the third loginFail, for a
        // cancelled login.
        view(screen.get(), "iv_close_icon").performClick();
        screen.pause().stop().destroy();
        assertEquals("[initSuccess, loginFail 登录校验失败, loginFail 数据异常，GameURespOfVerify 为空, loginFail 取消登录]", said.toString());
    }

    /** GameUSDK.pay: the pay page it opens. */
    private Intent pay(GameUOrder order) {
        // Clears queued start intents so the intent returned below is the pay page and not one
        // left over from login.
        shadowOf(game).clearNextStartedActivities();
        GameUSDK.getInstance().pay(game, order, listener);
        // pay opens its page only after the server has created the order, so the start has to be
        // awaited.
        TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    /** The user leaves the pay page. */
    private void close(Intent page) {
        // Building and then destroying WebViewActivity with the page's intent stands for the user
        // leaving the page; the pay result follows as exactly one new callback.
        Robolectric.buildActivity(WebViewActivity.class, page).setup().pause().stop().destroy();
        awaitSaid(said.size() + 1);
    }

    @Test
    public void payNeedsALoginThenCreatesTheOrderAndThePayPageAnswersTheOrdersStatus() throws Exception {
        init();
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp1");
        order.setRealPayMoney(0.99f);
        order.setRadio(10);
        order.setRoleLevel("12");
        GameUSDK.getInstance().pay(game, order, listener);
        // Before any login, pay only shows a toast and sends no callback, so `said` still holds
        // just initSuccess.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        String uid = register("usdk_payer");
        login("usdk_payer");
        Intent page = pay(order);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        GameServer.Request created = sent("pay-api.example", "/index.php").get(0);
        assertEquals(uid, created.params.get("uid"));
        assertEquals("1001", created.params.get("game_id"));
        assertEquals("cp1", created.params.get("order_no"));
        assertEquals("0.99", created.params.get("money"));
        // game_coin is money times radio, truncated: 0.99 × 10 = 9.9 becomes "9".
        assertEquals("9", created.params.get("game_coin"));
        // The role level string "12" is sent as the number 12 inside the pdata_ext JSON.
        assertEquals(12, new JSONObject(created.params.get("pdata_ext")).get("role_level"));
        // The page is closed without paying, which produces the first payFail in the final list.
        close(page);

        order.setRoleLevel("");
        page = pay(order);
        // An empty role level is sent as 0.
        assertEquals(0, new JSONObject(sent("pay-api.example", "/index.php").get(1).params.get("pdata_ext")).get("role_level"));
        String payData = Uri.parse(page.getStringExtra("url")).getQueryParameter("payData");
        // The page URL carries Base64 payData JSON holding the server's order_id; marking that
        // order paid before closing turns the close into paySuccess.
        server.markPaid(new JSONObject(new String(Base64.decode(payData, Base64.NO_WRAP), "UTF-8")).getString("order_id"));
        close(page);

        // With zero money the SDK fails at once without opening a page; this is the fifth
        // callback.
        order.setRealPayMoney(0);
        GameUSDK.getInstance().pay(game, order, listener);
        awaitSaid(5);
        // A create_order answer whose data is an empty string produces the last payFail.
        TestSupport.answerOnce("pay-api.example/index.php?c=order_android_sdk&a=create_order", "{\"code\":1,\"msg\":\"ok\",\"data\":\"\"}");
        order.setRealPayMoney(1);
        GameUSDK.getInstance().pay(game, order, listener);
        awaitSaid(6);
        assertEquals("[initSuccess, loginSuccess, payFail 订单未支付, paySuccess, payFail 金额错误, payFail 数据异常]", said.toString());
    }

    @Test
    public void reportDataPostsTheRoleAndACreateAndAnUpdateReachTheThirdPartyReporter() throws Exception {
        // The first start (no channel saved yet) of a build that reports to JRTT.
        TestSupport.gameCfg("SDK_IS_JRTT=1\nSDK_JRTT_APPID=123\nSDK_JRTT_APPNAME=zqwz\n");
        Application app = game.getApplication();
        // Clearing the saved channel, resetting the process and rerunning Application.onCreate
        // replays a first start with the JRTT settings.
        app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, 0).edit().clear().commit();
        TestSupport.resetProcess();
        app.onCreate();
        // setUp runs again so the game screen, the SDK and `start` are built after the restart.
        setUp();
        init();
        String uid = register("usdk_hero");
        login("usdk_hero");
        GameUGameData data = new GameUGameData();
        // Data type 1002 is the role creation and 1004 the level update in this test; the
        // third-party log expects level 1 then level 2.
        data.setDataType(1002);
        data.setRoleId("r1");
        data.setRoleLevel(1);
        GameUSDK.getInstance().reportData(data);
        data.setDataType(1004);
        data.setRoleLevel(2);
        GameUSDK.getInstance().reportData(data);

        TestSupport.await(() -> sent("pushdata.gamesdk.example", "/").size() == 2);
        // The second of the two pushdata posts is the one asserted: action create_role with
        // dataType 1002 and the logged-in uid.
        GameServer.Request created = sent("pushdata.gamesdk.example", "/").get(1);
        assertEquals("create_role", created.params.get("a"));
        assertEquals("1002", created.params.get("dataType"));
        assertEquals("r1", created.params.get("roleId"));
        assertEquals(uid, created.params.get("uid"));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("AppLog");
        // The last two AppLog entries must be the create_gamerole event with level 1, followed by
        // update_level with level 2.
        assertTrue(log.get(log.size() - 2).msg.matches("onEventV3 create_gamerole .*\"level\":\"1\".*"));
        assertTrue(log.get(log.size() - 1).msg.matches("onEventV3 update_level .*\"level\":\"2\".*"));
    }

    @Test
    public void exitAsksAndOnlyConfirmingFinishesTheScreen() {
        GameUSDK.getInstance().exit(game, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog; the game screen keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        GameUSDK.getInstance().exit(game, null);
        // Only the positive button finishes the game screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        // Two sdk_exit reports must reach the event hub.
        awaitEvents("sdk_exit", 2);
    }

    @Test
    public void logoutFromTheFloatingBallReachesLogoutSuccessAndTheNextLoginWorks() throws Exception {
        init();
        String uid = register("usdk_ball");
        login("usdk_ball");
        shadowOf(Looper.getMainLooper()).idle();
        // The floating ball's logout view is found in the game window by a resource name that
        // SDKAppManager supplies.
        View logout = game.getWindow().getDecorView().findViewById(ResourceMan.getResourceId(game,
                SDKAppManager.getInstance().getResName("SDK_FLOAT_LAYOUT_LOGOUT")));
        logout.performClick();
        // Checked without waiting: logoutSuccess is delivered during the click.
        assertEquals("[initSuccess, loginSuccess, logoutSuccess]", said.toString());
        assertNull(GameUSDK.getInstance().getGameUser().getUid());

        // A second login on the same account reaches loginSuccess again and restores the same uid.
        login("usdk_ball");
        assertEquals("[initSuccess, loginSuccess, logoutSuccess, loginSuccess]", said.toString());
        assertEquals(uid, GameUSDK.getInstance().getGameUser().getUid());
    }

    @Test
    public void permissionResultsSendTheActivationOnlyWhenThePhoneStateWasAskedAndReportTheResult() {
        init(); // without the phone-state permission: no activation yet
        idleSecond();
        // With no permission granted, all three are requested: storage first, then phone state.
        assertArrayEquals(new String[]{WRITE, READ, PHONE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        GameUSDK.getInstance().onRequestPermissionsResult(9000, new String[]{WRITE, READ, PHONE},
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
        idleSecond();
        assertEquals("{\"pms_phone\":false,\"pms_storage\":true}", awaitEvents("sdk_permission_result", 1).get(0));
        TestSupport.await(() -> activations() >= 1);

        // The phone state was not in this request: no activation.
        GameUSDK.getInstance().onRequestPermissionsResult(9000, new String[]{WRITE}, new int[]{PERMISSION_DENIED});
        idleSecond();
        assertEquals("{\"pms_phone\":true,\"pms_storage\":false}", awaitEvents("sdk_permission_result", 2).get(1));

        // Back from the settings: the phone state still lacks, so it is asked again; then granted.
        shadowOf(game.getApplication()).grantPermissions(WRITE, READ);
        // Request code 9100 is the return from the settings screen; storage is now granted, so
        // only the phone state is asked again.
        GameUSDK.getInstance().onActivityResult(9100, Activity.RESULT_OK, null);
        idleSecond();
        assertArrayEquals(new String[]{PHONE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        shadowOf(game.getApplication()).grantPermissions(PHONE);
        // Once the phone state is granted, returning from settings sends the second and last
        // activation.
        GameUSDK.getInstance().onActivityResult(9100, Activity.RESULT_OK, null);
        idleSecond();
        TestSupport.await(() -> activations() >= 2);
        assertEquals(2, activations());
    }
}
