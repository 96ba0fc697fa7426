package com.lanrato.h5gamessdk.manager;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.branefen.standin.GameServer;
import com.game.module.channel.ChannelManager;
import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.ResConstant;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.umeng.message.PushAgent;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.branefen.h5app.TestSupport.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SDKAppManagerTest extends AppTest {

    /**
     * Both keys of every pair: Umeng push, Umeng analytics, GDT and Shanyan.
     */
    private static final String KEYS = "UMENG_PUSH_APPKEY=pk\nUMENG_PUSH_SECRET=ps\nUMENG_ANALYSIS_APPKEY=ak\n"
            + "UMENG_ANALYSIS_SECRET=as\nGDT_ACTION_ID=gid\nGDT_SECRET_KEY=gkey\nSHANYAN_APPID=sid\nSHANYAN_APPKEY=skey\n";

    private final Application app = RuntimeEnvironment.getApplication();

    /** A later start of the app, with this game.cfg. */
    private void startWith(String gameCfg) {
        TestSupport.gameCfg(gameCfg);
        TestSupport.reset(ChannelManager.class, SDKAppManager.class, UrlManager.class, UserInformation.class,
                UmengPushManager.class, UmengAnalysisManager.class, GDTReportManager.class, ThirdLoginManager.class,
                ThirdDataReportManager.class, PushAgent.class);
        TestSupport.clear(UrlManager.class, "mClazz");
        SDKAppManager.getInstance().init(app, SDKAppManager.SDK_TYPE_37, Constant.class, ResConstant.class);
    }

    private static List<GameServer.Request> push(String action) {
        List<GameServer.Request> found = TestSupport.server().requests("gameapi.gamesdk.example", "/");
        // removeIf edits the list that requests() returns, so that list must be modifiable.
        found.removeIf(r -> !action.equals(r.params.get("a")));
        return found;
    }

    @Test
    public void initResolvesNamesReadsTheDeviceAndStartsWhatGameCfgConfigures() throws Exception {
        // The count is taken first because earlier requests already sit on the server; only
        // requests made after it are counted.
        int reported = push("userpush").size();
        startWith(KEYS);
        assertEquals(Constant.LOGIN_URL, UrlManager.getInstance().getUrlByName("LOGIN_URL"));
        // Unknown URL and resource names both resolve to an empty string.
        assertEquals("", UrlManager.getInstance().getUrlByName("NO_SUCH_URL"));
        assertEquals("sq_h5_sdk_webview", SDKAppManager.getInstance().getResName("SDK_WEBVIEW"));
        assertEquals("", SDKAppManager.getInstance().getResName("NO_SUCH_RES"));
        assertEquals("1001", UserInformation.getInstance().getAppid());
        // The device code is 32 lowercase hex characters.
        assertTrue(UserInformation.getInstance().getData_device_code().matches("[0-9a-f]{32}"));

        // The push token is reported once, and the heartbeat starts with it.
        TestSupport.await(() -> push("userpush").size() > reported && push("heartbeat").size() > 0);
        String token = push("userpush").get(reported).params.get("device_token");
        assertEquals(token, push("heartbeat").get(push("heartbeat").size() - 1).params.get("device_token"));
        // A second init of the push manager must not report the token again. The idle and the
        // short sleep give any such report time to arrive before the count is checked.
        UmengPushManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(reported + 1, push("userpush").size());

        // Push starts with its key and the channel h5_test. With no referer saved, analytics,
        // keyed ak, does not start.
        assertTrue(logs("UMConfigure").contains("init appkey=pk channel=h5_test"));
        assertFalse(logs("UMConfigure").contains("appkey=ak"));
        assertTrue(logs("GDTAction").contains("init actionId=gid"));
        assertTrue(ThirdLoginManager.getInstance().isSupport());
    }

    @Test
    public void analyticsStartsForItsReferer() {
        // The saved channel holds REFERER and REFERER_PARAM; analytics joins them with a hyphen to
        // form its channel.
        app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, Context.MODE_PRIVATE).edit().putString(
                ChannelManager.SP_NAME_CHANNEL, "{\"REFERER\":\"h5_63_37cs_cpt_tyyzj\",\"REFERER_PARAM\":\"42\"}").commit();
        startWith(KEYS);
        assertTrue(logs("UMConfigure").contains("init appkey=ak channel=h5_63_37cs_cpt_tyyzj-42"));
        assertTrue(logs("MobclickAgent").contains("E_UM_NORMAL"));
    }

    @Test
    public void aFirstStartWithItsRefererStartsAnalyticsWithTheChannel() {
        // A clean install: the channel comes from the channel.cfg asset and no saved channel
        // exists. The Application's onCreate runs before the game starts, as the system orders
        // them.
        TestSupport.asset("channel.cfg", "REFERER=h5_63_37cs_cpt_tyyzj\nREFERER_PARAM=42\n");
        TestSupport.gameCfg(KEYS);
        // A clean install: no channel saved yet, then the app starts as the system starts it.
        app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, Context.MODE_PRIVATE).edit().clear().commit();
        TestSupport.reset(ChannelManager.class);
        app.onCreate();
        TestSupport.startGame();
        assertTrue(logs("UMConfigure").contains("init appkey=ak channel=h5_63_37cs_cpt_tyyzj-42"));
        // ChannelManager must not complain that no channel mode was chosen.
        assertFalse(logs(ChannelManager.TAG).contains("select a channel mode first"));
    }

    @Test
    public void oneKeyOfAPairStartsNothing() {
        // Only one key of each pair is given, so push and GDT log nothing and one-tap login
        // reports no support.
        startWith("UMENG_PUSH_APPKEY=pk\nGDT_ACTION_ID=gid\nSHANYAN_APPID=sid\n");
        assertEquals("", logs("PushAgent") + logs("GDTAction"));
        assertFalse(ThirdLoginManager.getInstance().isSupport());
    }
}
