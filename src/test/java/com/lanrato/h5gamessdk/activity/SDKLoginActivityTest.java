/*
 * End-to-end tests of SDKLoginActivity as the game reaches it: GameActivity starts the SDK, which
 * opens the login screen, and the tests type, tap and check toasts, saved accounts and the
 * requests that reach the shared GameServer. open() wraps the platform's KEY_LOGIN callback, so
 * the Bundle of a successful login is kept in `loggedIn` and still passed on to the game.
 * registered() creates accounts through LoginManager and logs out again, leaving them saved on the
 * device the way an earlier user would. One-key tests add ShanYan settings to the shipped game.cfg
 * and count the platform's click events from the value saved in `events`. Simulated time is
 * advanced with later(), so delays and the 60-second code countdown can be tested.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.EncUtil;
import com.branefen.h5.GameActivity;
import com.branefen.h5app.AppTest;
import com.branefen.h5app.R;
import com.branefen.h5app.TestSupport;
import com.branefen.standin.GameServer;
import com.chuanglan.shanyan_sdk.ShanYanAuthActivity;
import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.Account;

import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SDKLoginActivityTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by unique() to build account names and phone numbers that do not clash with those of
     * other tests on the same server.
     */
    static final Random random = new Random();
    GameActivity game;
    SDKLoginActivity screen;
    /**
     * Null until a login reaches the platform; tests that expect a refusal assert that it is still
     * null.
     */
    Bundle loggedIn;

    /** Starts the app: GameActivity opens the login screen after init; its login answer is kept on its way to the platform. */
    SDKLoginActivity open() {
        TestSupport.server();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The login screen's intent is taken from the activity GameActivity started during its
        // init.
        Intent intent = TestSupport.started(SDKLoginActivity.class);
        final BaseGameSDKCallback platform = CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN);
        // The wrapper has to be installed before the screen is built, so that the screen's login
        // result passes through it.
        CallbackManager.getInstance().setCallback(CallbackManager.KEY_LOGIN, new BaseGameSDKCallback() {
            public void onSuccess(Bundle data) {
                loggedIn = data;
                platform.onSuccess(data);
            }

            public void onFailure(int code, String msg) {
                platform.onFailure(code, msg);
            }
        });
        screen = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        return screen;
    }

    /** Accounts registered on the server as a user did earlier, then logged out; gives the last token. */
    String registered(String... namesAndPwds) {
        TestSupport.server();
        Activity carrier = Robolectric.setupActivity(Activity.class);
        // Arguments come in name, password pairs, so i steps by two; the wait inside makes each
        // registration finish before the next one starts.
        for (int i = 0; i < namesAndPwds.length; i += 2) {
            // A one-element array serves as a flag the anonymous callback can set.
            boolean[] done = new boolean[1];
            LoginManager.getInstance().register(carrier, namesAndPwds[i], namesAndPwds[i + 1], new SDKCallback() {
                public void onFinished(String info) {
                    done[0] = true;
                }

                public void onFailure() {
                }
            });
            TestSupport.await(() -> done[0]);
        }
        // The token saved by the last registration; it is read before logout so a test can put it
        // back as a saved login.
        String token = ApplicationPrefUtils.getString(app, "app_pst", "");
        // Logging out leaves the accounts saved on the device but ends the session, so the next
        // login screen opens without a logged-in user.
        LoginManager.getInstance().logout(app);
        return token;
    }

    static String unique(String prefix) {
        // Appends an 8-digit number from 10000000 to 99999998; for example, unique("139") gives an
        // 11-character string such as "13912345678", which the phone tab accepts as a number.
        return prefix + (10000000 + random.nextInt(89999999));
    }

    <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    boolean shows(int id) {
        View view = view(id);
        // isShown also requires every parent to be visible, so a view inside a hidden tab counts
        // as not shown.
        return view != null && view.isShown();
    }

    void tap(int id) {
        view(id).performClick();
        // 300 simulated milliseconds pass after each tap, so delayed screen changes have run
        // before the next step.
        later(300);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The latest toast, once. */
    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // The toast is reset after reading, so polling toast() in await only matches a toast shown
        // after the last read.
        ShadowToast.reset();
        return text;
    }

    /** The user logs out; the game opens the login screen again. */
    void loggedOut() {
        LoginManager.getInstance().logout(app);
        // The new screen is built from the intent the game starts after the logout.
        screen = Robolectric.buildActivity(SDKLoginActivity.class, TestSupport.started(SDKLoginActivity.class)).setup().get();
    }

    /** Waits until the login reached the platform and the game verified it and shows its page. */
    void awaitLogin() {
        // Both conditions are needed: the login reached the platform, and the game has verified it
        // and created its web view; the extra 600 ms let the screen finish.
        TestSupport.await(() -> loggedIn != null && game.mWebView != null);
        later(600);
    }

    @Test
    public void withoutSavedAccountsANewAccountRegistersAndLogsIn() {
        open();
        // With no saved accounts, the main button starts out as the register action.
        assertEquals("注册", text(R.id.btn_user_action));
        String name = unique("new");
        type(R.id.et_login, name);
        type(R.id.et_login_pwd, "pw1");
        tap(R.id.ckb_user_agreement);
        tap(R.id.btn_user_action);

        awaitLogin();
        assertEquals(name, loggedIn.getString("login_account"));
        assertTrue(screen.isFinishing());
        // The new account is saved on the device as the first entry in the list.
        assertEquals(name, AccountManager.getInstance().getAccountsList(app).get(0).getName());
    }

    @Test
    public void registrationRefusesEmptyFieldsAnUntickedAgreementAndATakenName() {
        String taken = unique("r");
        registered(taken, "pw");
        open();
        // Switches to the registration form; the checks that follow come one at a time: account,
        // then password, then agreement, then the server's answer.
        tap(R.id.tv_go_reg_account);
        tap(R.id.btn_user_action);
        assertEquals("请输入账号", toast());
        type(R.id.et_login, unique("reg"));
        tap(R.id.btn_user_action);
        assertEquals("请输入密码", toast());
        type(R.id.et_login_pwd, "pw");
        tap(R.id.btn_user_action);
        assertEquals("请先阅读并同意用户协议", toast());
        type(R.id.et_login, taken);
        tap(R.id.ckb_user_agreement);
        tap(R.id.btn_user_action);
        // The name is already taken on the server, and that refusal arrives later as a toast.
        TestSupport.await(() -> "该账号已被注册".equals(toast()));
        assertNull(loggedIn);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theAccountTabOffersTheLastAccountAndLogsInWithTheRightPassword() {
        String first = unique("a"), last = unique("b");
        registered(first, "pw1", last, "pw2");
        open();
        assertTrue(shows(R.id.ll_normal_login_account));
        // The last account registered is filled in together with its password.
        assertEquals(last, text(R.id.et_login));
        assertEquals("pw2", text(R.id.et_login_pwd));

        type(R.id.et_login_pwd, "");
        tap(R.id.btn_user_action);
        assertEquals("请输入密码", toast());
        // With both fields empty, the account toast comes first, so the account is checked before
        // the password.
        type(R.id.et_login, "");
        tap(R.id.btn_user_action);
        assertEquals("请输入账号", toast());
        type(R.id.et_login, last);
        type(R.id.et_login_pwd, "wrong");
        tap(R.id.btn_user_action);
        // A wrong password is refused by the server; the screen stays open and nothing reaches the
        // platform.
        TestSupport.await(() -> "账号或密码错误".equals(toast()));
        assertNull(loggedIn);
        assertFalse(screen.isFinishing());

        type(R.id.et_login_pwd, "pw2");
        tap(R.id.btn_user_action);
        awaitLogin();
        assertEquals(last, loggedIn.getString("login_account"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListOfSavedAccountsPicksAndDeletes() {
        String a = unique("a"), b = unique("b"), c = unique("c");
        registered(a, "pa", b, "pb", c, "pc");
        open();
        tap(R.id.iv_account_list);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // The popup lists the accounts newest first: c, b, a. Position 2 is a, the first one
        // registered.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertFalse(popup.isShowing());
        assertEquals(a, text(R.id.et_login));
        assertEquals("pa", text(R.id.et_login_pwd));

        // deleting the shown account empties the fields; the list stays open while two are left
        tap(R.id.iv_account_list);
        // Position 2 is a, the account shown in the fields; deleting it clears the fields and
        // leaves b and c saved, in that order.
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_account_delete).performClick();
        assertEquals("", text(R.id.et_login));
        List<Account> saved = AccountManager.getInstance().getAccountsList(app);
        assertEquals(2, saved.size());
        assertEquals(b, saved.get(0).getName());
        assertEquals(c, saved.get(1).getName());
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(popup.isShowing());

        // with one left the list closes and the fields take it
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_account_delete).performClick();
        assertFalse(popup.isShowing());
        assertFalse(shows(R.id.iv_account_list));
        assertEquals(b, text(R.id.et_login));
        assertEquals("pb", text(R.id.et_login_pwd));
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        registered(unique("e"), "secret");
        open();
        EditText pwd = view(R.id.et_login_pwd);
        // The password is masked at first; each tap on the eye switches between masked and plain
        // text.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(R.id.iv_pwd_eye);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(R.id.iv_pwd_eye);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordAndTheAgreementOpenTheirPages() {
        String name = unique("f");
        registered(name, "pw");
        open();
        tap(R.id.tv_go_find_pwd);
        Intent page = TestSupport.started(WebViewActivity.class);
        // The forgot-password page URL carries the account currently in the login field.
        assertTrue(page.getStringExtra("url").startsWith("https://h5.gamesdk.example/sdk_password.html"));
        assertTrue(page.getStringExtra("url").contains("login_account=" + name));

        // The agreement link is tapped from the phone tab.
        tap(R.id.layout_login_switch_nav_index_phone);
        tap(R.id.tv_register_service);
        page = TestSupport.started(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("sdk_agreement.html"));
        assertEquals("用户协议", page.getStringExtra("title"));
    }

    @Test
    public void thePhoneTabSendsACodeLogsInWithItAndRemembersTheNumber() {
        open();
        tap(R.id.tv_go_login);
        // The guest-login link is not offered on this device, since it has no earlier guest login.
        assertFalse(shows(R.id.tv_go_guest_login));
        tap(R.id.layout_login_switch_nav_index_phone);
        String phone = unique("139");
        type(R.id.et_login_phone, phone);
        tap(R.id.count_down_view);
        // Sending a code disables the countdown view, which then shows "60s".
        TestSupport.await(() -> !view(R.id.count_down_view).isEnabled());
        assertEquals("60s", text(R.id.count_down_view));
        // The code is read from the server for this number instead of from an SMS.
        type(R.id.et_login_phone_code, TestSupport.server().smsCode(phone));
        tap(R.id.ckb_user_agreement);
        tap(R.id.btn_user_action);

        awaitLogin();
        assertEquals(phone, loggedIn.getString("login_account"));
        assertTrue(screen.isFinishing());
        loggedOut();
        tap(R.id.tv_go_login);
        assertTrue(shows(R.id.ll_normal_login_phone));
        // The next login screen opens on the phone tab with the number already filled in.
        assertEquals(phone, text(R.id.et_login_phone));
    }

    @Test
    public void guestLoginFromTheChooserInGuestMode() throws Exception {
        // The guest flag is appended to the shipped config, so every other shipped setting still
        // applies.
        TestSupport.gameCfg(shippedCfg() + "SDK_CONFIG_LOGIN_GUEST=1\n");
        open();
        // tv_go_back leads to the login-method chooser, which in guest mode offers guest login and
        // has no back link of its own.
        tap(R.id.tv_go_back);
        assertTrue(shows(R.id.tv_guest_login));
        assertFalse(shows(R.id.tv_go_back));
        tap(R.id.tv_guest_login);
        awaitLogin();
        assertTrue(loggedIn.getString("login_account").startsWith("guest_"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestLoginFromTheLoginScreenAfterAGuestLogin() {
        boolean[] done = new boolean[1];
        // A guest login made earlier, before this login screen is opened.
        LoginManager.getInstance().guestLogin(Robolectric.setupActivity(Activity.class), new BaseGameSDKCallback() {
            public void onSuccess(Bundle data) {
                done[0] = true;
            }

            public void onFailure(int code, String msg) {
            }
        });
        TestSupport.await(() -> done[0]);
        LoginManager.getInstance().logout(app);
        open();
        // After a guest login, the guest link shows on the account tab only, not on the phone tab.
        assertTrue(shows(R.id.tv_go_guest_login));
        tap(R.id.layout_login_switch_nav_index_phone);
        assertFalse(shows(R.id.tv_go_guest_login));
        tap(R.id.layout_login_switch_nav_index_account);
        tap(R.id.tv_go_guest_login);
        awaitLogin();
        assertTrue(loggedIn.getString("login_account").startsWith("guest_"));
    }

    @Test
    public void aSavedTokenLogsInAutomaticallyAndAFailedOneShowsTheAccountScreens() {
        String name = unique("t");
        ApplicationPrefUtils.setString(app, "app_pst", registered(name, "pw"));
        open();
        // A saved token makes the game open the screen with hasLogin set, and the login then
        // happens without any input.
        assertTrue(screen.getIntent().getBooleanExtra("hasLogin", false));
        awaitLogin();
        assertEquals(name, loggedIn.getString("login_account"));
        assertTrue(screen.isFinishing());

        ApplicationPrefUtils.setString(app, "app_pst", "expired");
        loggedIn = null;
        // The same intent with an expired token: the screen falls back to the account tab, shows
        // the expired-login toast and fills in the account name.
        screen = Robolectric.buildActivity(SDKLoginActivity.class, screen.getIntent()).setup().get();
        TestSupport.await(() -> shows(R.id.ll_normal_login_account));
        assertEquals("登录已过期，请重新登录", toast());
        assertEquals(name, text(R.id.et_login));
        assertNull(loggedIn);
        assertFalse(screen.isFinishing());
    }

    /**
     * The number of click events the server already held when oneKey() ran; reported() only looks
     * at events after it.
     */
    int events;

    /** One-key login configured in game.cfg, the device's number set; the app opens ShanYan's auth screen. */
    ShanYanAuthActivity oneKey(String phone) throws Exception {
        // ShanYan's app id and key are added to the shipped config, and ThirdLoginManager is
        // initialised again so it reads them.
        TestSupport.gameCfg(shippedCfg() + "SHANYAN_APPID=sy1\nSHANYAN_APPKEY=key1\n");
        ThirdLoginManager.getInstance().init(app);
        // The device's phone number is the one that one-key login works with.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        events = clickEvents().size();
        open();
        return auth();
    }

    ShanYanAuthActivity auth() {
        return Robolectric.buildActivity(ShanYanAuthActivity.class, TestSupport.started(ShanYanAuthActivity.class)).setup().get();
    }

    /** The login button (1) or the custom view (2) of ShanYan's screen. */
    static View authView(ShanYanAuthActivity auth, int index) {
        // Goes from the content view to its first child, then to the child at the given index.
        return ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    static List<GameServer.Request> clickEvents() {
        return TestSupport.server().requests("datain.example", "/api/v1/gn/sqw/platform/commom_event_collect");
    }

    void reported(String event) {
        // Waits for a click event after the first `events` requests whose ext4 names the given
        // action; later(0) then runs tasks already queued on the main looper.
        TestSupport.await(() -> clickEvents().stream().skip(events)
                .anyMatch(r -> "click".equals(r.params.get("event")) && event.equals(r.params.get("ext4"))));
        later(0);
    }

    String shippedCfg() throws Exception {
        java.util.Scanner in = new java.util.Scanner(app.getAssets().open("game.cfg"), "UTF-8").useDelimiter("\\A");
        // A newline is appended so that keys added after the shipped text start on their own line.
        return in.next() + "\n";
    }

    @Test
    public void oneKeyLoginLogsInWithTheTokenOfTheDevicesNumber() throws Exception {
        String phone = unique("137");
        // The phone number itself is registered as an account name, so one-key login finds an
        // account for it.
        registered(phone, "pw");
        authView(oneKey(phone), 1).performClick();
        reported("phone_number_login");
        awaitLogin();
        assertEquals(phone, loggedIn.getString("login_account"));
        assertTrue(screen.isFinishing());

        // the next login screen goes straight to the account screens, whose chooser may go back to one-key
        loggedOut();
        // After logout, the login screen goes straight to the account screens; the back link is
        // still offered, leading back to one-key.
        assertTrue(shows(R.id.btn_user_action));
        tap(R.id.tv_go_back);
        assertTrue(shows(R.id.tv_go_back));
    }

    @Test
    public void oneKeyForANumberWithoutAccountOpensThePhoneTabWithIt() throws Exception {
        String phone = unique("136");
        // another number remembered from an earlier phone login
        ApplicationPrefUtils.setString(app, "KEY_LOGIN_PHONE", unique("131"));
        authView(oneKey(phone), 1).performClick();
        reported("phone_number_login");
        TestSupport.await(() -> shows(R.id.ll_normal_login_phone));
        later(300);
        // With no account for the device's number, the phone tab opens with that number filled in,
        // and no login happens.
        assertEquals(phone, text(R.id.et_login_phone));
        assertNull(loggedIn);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aOneKeyTokenTheServerRefusesShowsTheAccountScreens() throws Exception {
        oneKey(unique("132"));
        // Result code 1000 with a token the server refuses leads to the account screens and a
        // network-error toast.
        ThirdLoginManager.getInstance().getThirdLoginCallBacK().loginResult(1000, "bad-token");
        TestSupport.await(() -> shows(R.id.btn_user_action));
        assertEquals("网络异常，请稍后再试", toast());
        assertNull(loggedIn);
    }

    @Test
    public void backOnOneKeyShowsTheAccountScreensWhoseChooserReturnsToIt() throws Exception {
        // Back on ShanYan's screen reports select_login_return and falls back to the account
        // screens.
        oneKey(unique("135")).onBackPressed();
        reported("select_login_return");
        later(500);
        assertTrue(shows(R.id.btn_user_action));
        tap(R.id.tv_go_back);
        // From here the chooser offers normal login, and no guest login because the guest flag is
        // not set.
        assertTrue(shows(R.id.tv_normal_login));
        assertFalse(shows(R.id.tv_guest_login));
        tap(R.id.tv_go_back);
        // Tapping the custom view of the reopened auth screen reports other_login and goes to the
        // account screens without showing the chooser.
        authView(auth(), 2).performClick();
        reported("other_login");
        assertTrue(shows(R.id.btn_user_action));
        assertFalse(shows(R.id.tv_normal_login));
    }

    @Test
    public void tooManyOneKeyLoginsToastAndOnlyTheCloseIconClosesTheScreen() throws Exception {
        oneKey(unique("133"));
        // Result code 1031 only shows the request-frequency toast; the screen stays open.
        ThirdLoginManager.getInstance().getThirdLoginCallBacK().loginResult(1031, "登录失败次数过多");
        assertEquals("请求太过频繁！", toast());
        // Back does not close the screen; only the close icon does.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(shows(R.id.iv_close_icon));
        tap(R.id.iv_close_icon);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePhoneTabRefusesBadNumbersAnUntickedAgreementAWrongCodeAndResendingDuringTheCountdown() {
        open();
        tap(R.id.tv_go_login);
        tap(R.id.layout_login_switch_nav_index_phone);
        // Both the code button and the main button check the number first: an empty number gives
        // one toast, a malformed one another.
        tap(R.id.count_down_view);
        assertEquals("请输入手机号", toast());
        tap(R.id.btn_user_action);
        assertEquals("请输入手机号", toast());
        // Ten digits are rejected as a badly formed number; unique("138") gives eleven.
        type(R.id.et_login_phone, "1380013800");
        tap(R.id.count_down_view);
        assertEquals("手机号格式不正确", toast());
        tap(R.id.btn_user_action);
        assertEquals("手机号格式不正确", toast());

        String phone = unique("138");
        type(R.id.et_login_phone, phone);
        // The agreement is checked before the code; once the agreement is ticked, the server
        // rejects the code "000000".
        type(R.id.et_login_phone_code, "000000");
        tap(R.id.btn_user_action);
        assertEquals("请先阅读并同意用户协议", toast());
        tap(R.id.ckb_user_agreement);
        tap(R.id.btn_user_action);
        TestSupport.await(() -> "验证码错误".equals(toast()));

        tap(R.id.count_down_view);
        TestSupport.await(() -> !view(R.id.count_down_view).isEnabled());
        // Sends one code so the countdown is running, then counts the code requests.
        long sent = codeRequests();
        // A tap during the countdown sends no further request; after another 60 simulated seconds
        // the button is enabled again and shows its starting text.
        tap(R.id.count_down_view);
        later(1000);
        assertEquals(sent, codeRequests());
        later(60000);
        assertTrue(view(R.id.count_down_view).isEnabled());
        assertEquals("获取验证码", text(R.id.count_down_view));
        assertNull(loggedIn);
        assertFalse(screen.isFinishing());

        // Calls checkSMSCode directly to see what it sends: the phone number run through
        // EncUtil.enc, and the plain code, posted to /register.php.
        CodeManager.getInstance().checkSMSCode(screen, phone, "123456", new SDKCallback() {
            public void onFinished(String info) {
            }

            public void onFailure() {
            }
        });
        TestSupport.await(() -> !TestSupport.server().requests("mysdk.gamesdk.example", "/register.php").isEmpty());
        GameServer.Request check = TestSupport.server().requests("mysdk.gamesdk.example", "/register.php").get(0);
        assertEquals(EncUtil.enc(phone), check.params.get("phone"));
        assertEquals("123456", check.params.get("code"));
    }

    static long codeRequests() {
        // Counts only the send-code actions among all requests to /index.php.
        return TestSupport.server().requests("mysdk.gamesdk.example", "/index.php").stream()
                .filter(r -> "act_send_phone_code".equals(r.params.get("a"))).count();
    }
}
