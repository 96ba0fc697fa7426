/*
 * Holds the helpers that the app tests build on. server() reaches GameServer, and answerOnce uses
 * reflection to slip a one-shot reply into that server's private list of services. await pumps the
 * main looper until a condition holds, and started, startGame, login and loggedIn chain on it to
 * walk the app from launch, through registration, to a loaded game page. asset and gameCfg lay
 * extra asset files over the app. resetProcess, reset, clear and set write static fields back to
 * the values a new process would have, and AppTest runs resetProcess after every test.
 */
package com.branefen.h5app;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branefen.h5.GameActivity;
import com.branefen.standin.GameServer;
import com.game.usdk.xutils.tools.PermissionManager;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, waiting for answers that come back on the main
 * thread, and a fresh process state for the app's singletons.
 */
public class TestSupport {

    /**
     * Wraps any checked failure of GameServer.start in an IllegalStateException, so callers need
     * no throws clause. The helpers below call it before they use the server.
     */
    public static GameServer server() {
        try {
            return GameServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stand-in server's next answer to this call ("host/path?c=…&a=…") is this body: a reply
     * that the game's servers may give and the stand-in does not.
     */
    public static void answerOnce(final String call, final String body) {
        // Reads the server's private services list by reflection and adds to that same list
        // object, so the reply takes effect without any public hook.
        final List<Object> services = ReflectionHelpers.getField(server(), "services");
        Class<?> service = ReflectionHelpers.loadClass(GameServer.class.getClassLoader(), GameServer.class.getName() + "$Service");
        // The reply is inserted at index 0, so it comes first in the list. Every method call on
        // the proxy lands in invoke, which treats the first argument as the request.
        services.add(0, Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                GameServer.Request request = (GameServer.Request) args[0];
                // Rebuilds the call key from the host, the path and the c and a parameters. For
                // example, host "h", path "/p", c "x" and a "y" give "h/p?c=x&a=y", and a missing
                // parameter appears as the text "null". Any other request gets null from this
                // proxy.
                if (!call.equals(request.host + request.path + "?c=" + request.params.get("c") + "&a=" + request.params.get("a"))) {
                    return null;
                }
                // The proxy removes itself by identity (==), so a matching request is answered
                // once. Comparing by identity also avoids calling equals on the proxy, which would
                // go through invoke.
                services.removeIf(answer -> answer == proxy);
                return body;
            }
        }));
    }

    /**
     * Runs the main thread, its clock going on, until the condition holds (15 s at most).
     */
    public static void await(Callable<Boolean> condition) {
        // The deadline is wall-clock time, while each round moves the main looper's virtual clock
        // by 100 ms. The short real sleep gives other threads time to deliver their results.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before any idling, so a condition that already holds
            // returns at once.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is an Error rather than an Exception,
                    // so it escapes the catch below and fails the test as an assertion. Anything
                    // the condition itself throws is wrapped in an IllegalStateException instead.
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lays another game.cfg over the app's assets (for this test's app only).
     */
    public static void gameCfg(String properties) {
        asset("game.cfg", properties);
    }

    /**
     * Lays another asset file over the app's assets (for this test's app only).
     */
    public static void asset(String name, String properties) {
        try {
            // The temp file is a zip with the entry under assets/, the layout an APK uses, so the
            // asset manager can read it as one more asset path.
            File apk = File.createTempFile("asset", ".zip");
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(properties.getBytes("UTF-8"));
            zip.closeEntry();
            // Closing writes the zip's central directory, and only after that is the file complete
            // enough to be added.
            zip.close();
            // addAssetPath is not public API, so it is called by reflection with the temp file's
            // path.
            ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication().getAssets(), "addAssetPath",
                    ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's and its stand-ins' singletons, caches and flags, back to a new process's values.
     */
    public static void resetProcess() {
        reset(com.game.module.channel.ChannelManager.class, com.game.module.channel.DataReportManager.class,
                com.lanrato.h5gamessdk.model.UserInformation.class, com.lanrato.h5gamessdk.manager.SDKAppManager.class,
                com.lanrato.h5gamessdk.manager.UrlManager.class, com.lanrato.h5gamessdk.manager.DataReportManager.class,
                com.lanrato.h5gamessdk.manager.ThirdDataReportManager.class, com.lanrato.h5gamessdk.manager.GDTReportManager.class,
                com.lanrato.h5gamessdk.manager.UmengPushManager.class, com.lanrato.h5gamessdk.manager.UmengAnalysisManager.class,
                com.lanrato.h5gamessdk.manager.SDKTrackerManager.class, com.lanrato.h5gamessdk.manager.CodeManager.class,
                com.lanrato.h5gamessdk.manager.LoginManager.class, com.lanrato.h5gamessdk.manager.AccountManager.class,
                com.lanrato.h5gamessdk.manager.PayManager.class, com.lanrato.h5gamessdk.manager.InitConfigManager.class,
                com.lanrato.h5gamessdk.callback.CallbackManager.class, com.lanrato.h5gamessdk.fragment.SDKFragmentManager.class,
                com.lanrato.h5gamessdk.floatview.FloatViewManager.class, com.lanrato.gamessdk.modules.login.ThirdLoginManager.class,
                com.lanrato.gamessdk.modules.third.OAIDManager.class, com.game.usdk.xutils.tools.PermissionManager.class,
                com.game.usdk.GameUSDK.class, com.game.usdk.manager.DataReportManager.class,
                com.branefen.h5.GameActivity.class, com.branefen.h5.manager.ActivityResultManager.class,
                com.branefen.h5.webview.GameWebViewManager.class, com.umeng.message.PushAgent.class,
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.class);
        // Then sets static fields that are not singletons to fixed values. Each row holds a class,
        // a field name and a value; booleans and ints are boxed here and unboxed by Field.set into
        // primitive fields.
        Object[][] flags = {
                {com.lanrato.gamessdk.modules.login.ThirdLoginManager.class, "isShanYanLoginViewShowing", false},
                {com.lanrato.gamessdk.modules.login.ThirdLoginManager.class, "APP_ID", ""},
                {com.lanrato.gamessdk.modules.login.ThirdLoginManager.class, "APP_KEY", ""},
                {com.lanrato.h5gamessdk.manager.GDTReportManager.class, "isGDTInit", false},
                {com.lanrato.h5gamessdk.manager.GDTReportManager.class, "GDT_ACTION_ID", ""},
                {com.lanrato.h5gamessdk.manager.GDTReportManager.class, "GDT_SECRET_KEY", ""},
                {com.lanrato.h5gamessdk.manager.UrlManager.class, "mClazz", null},
                {com.game.module.channel.parser.ClazzChannelParser.class, "mClazz", null},
                {com.lanrato.h5gamessdk.manager.reporter.BaseDataReporter.class, "context", null},
                {com.lanrato.h5gamessdk.fragment.NormalLoginFragment.class, "phoneNum", ""},
                {com.lanrato.h5gamessdk.fragment.NormalLoginFragment.class, "currentLoginType", 1},
                {com.lanrato.h5gamessdk.fragment.MainFragment.class, "isCanBack", false},
                {com.lanrato.h5gamessdk.view.CountDownView.class, "isSendCodeValid", true},
                {com.lanrato.h5gamessdk.floatview.FloatView2.class, "vouchersCount", 0},
                {com.lanrato.h5gamessdk.floatview.FloatViewManager.class, "webviewDialog", null},
                {com.game.usdk.platform.Platform.class, "isIgnoreReportEvent", false},
                {com.branefen.h5.webview.GameSystemWebView.class, "valueCallback", null},
                {com.branefen.h5.webview.GameSystemWebView.class, "valueCallbackV5", null},
                {com.branefen.baselibs.utils.Logger.class, "isDebug", true},
                {com.branefen.baselibs.utils.Logger.class, "debugLevel", android.util.Log.VERBOSE},
                {com.umeng.commonsdk.UMConfigure.class, "appkey", null},
                {com.qq.gdt.action.GDTAction.class, "actionId", null},
                {com.gism.sdk.GismSDK.class, "config", null},
                {com.bun.miitmdid.core.JLibrary.class, "inited", false}};
        for (Object[] flag : flags) {
            set((Class<?>) flag[0], (String) flag[1], flag[2]);
        }
    }

    /**
     * Drops the singletons of the given classes, as a new process would have none.
     */
    public static void reset(Class<?>... classes) {
        // Only fields declared on the class itself are seen, and only a static field whose type is
        // exactly that class is cleared. For example, a static ChannelManager field in
        // ChannelManager is cleared, but a field typed as a superclass or interface is not.
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == clazz) {
                    clear(clazz, field.getName());
                }
            }
        }
    }

    /**
     * The next activity of this class the app starts (others are dropped), as time goes on.
     */
    public static Intent started(final Class<?> cls) {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each round takes the next started activity off the application's queue. Intents
                // that don't match, including ones with no component, are consumed and lost.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(cls.getName());
            }
        });
        return next[0];
    }

    /**
     * The game screen of a later start (the SDK's permissions were granted at the first).
     */
    public static GameActivity startGame() {
        server();
        // Grants PermissionManager.PERMISSIONS to the app before the activity is built, so the
        // game starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSIONS);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * On the login screen the app opened: registers the account (password "pw" + name), or logs
     * in with it.
     */
    public static String login(String name, boolean register) {
        // Waits for the app to start SDKLoginActivity, then builds that screen from the very
        // intent it was started with.
        SDKLoginActivity screen = Robolectric.buildActivity(SDKLoginActivity.class, started(SDKLoginActivity.class)).setup().get();
        // Only a registration ticks the user-agreement box before the click.
        if (register) {
            ((CheckBox) screen.findViewById(R.id.ckb_user_agreement)).setChecked(true);
        }
        ((TextView) screen.findViewById(R.id.et_login)).setText(name);
        ((TextView) screen.findViewById(R.id.et_login_pwd)).setText("pw" + name);
        // The click sends the form. The result arrives later, so callers must wait for it, as
        // loggedIn does.
        screen.findViewById(R.id.btn_user_action).performClick();
        return name;
    }

    public static String newName() {
        // Keeps the last nine digits of nanoTime: for example, 12345678901234 gives "u678901234".
        return "u" + System.nanoTime() % 1000000000L;
    }

    /**
     * The game screen once a new account registered on the login screen and the game page loads.
     */
    public static GameActivity loggedIn() {
        final GameActivity game = startGame();
        login(newName(), true);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The game page counts as loaded once the activity has a web view.
                return game.mWebView != null;
            }
        });
        return game;
    }

    /**
     * What a reporting stand-in logged under its tag, a line each.
     */
    public static String logs(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message ends with a newline, so two items "a" and "b" give "a\nb\n".
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    /**
     * Clears one static field (a cache kept for the process).
     */
    public static void clear(Class<?> clazz, String fieldName) {
        set(clazz, fieldName, null);
    }

    private static void set(Class<?> clazz, String fieldName, Object value) {
        try {
            // getDeclaredField finds only fields declared on this class, not inherited ones, and
            // setAccessible opens private fields. Field.set takes a null receiver for a static
            // field. A null value on a primitive field, or any lookup or access failure, surfaces
            // as an IllegalStateException.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
