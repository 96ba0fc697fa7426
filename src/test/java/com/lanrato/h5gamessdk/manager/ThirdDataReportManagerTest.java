/*
 * Tests that SDK_IS_JRTT in game.cfg chooses the ad reporter. With 1, TeaAgent starts on the game
 * screen; with 2, Gism starts in the Application's init; with 0, nothing is sent. With no saved
 * referrer there is no reporter at all. start() runs both init stages in the order of a later app
 * start, reportAll() calls every report method once, and sent() joins the logs of the three SDK
 * tags.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.game.module.channel.ChannelManager;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.branefen.h5app.TestSupport.logs;
import static org.junit.Assert.*;

public class ThirdDataReportManagerTest extends AppTest {

    /**
     * JRTT and GISM differ only in the value of SDK_IS_JRTT.
     */
    public static final String JRTT = "SDK_IS_JRTT=1\nSDK_JRTT_APPID=123\nSDK_JRTT_APPNAME=game\n";
    public static final String GISM = "SDK_IS_JRTT=2\nSDK_JRTT_APPID=123\nSDK_JRTT_APPNAME=game\n";

    /** A later start (channel known) with this game.cfg: the Application's init, then the game screen's. */
    public static ThirdDataReportManager start(String gameCfg) {
        // The game screen; its creation started the SDK with the shipped game.cfg.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.gameCfg(gameCfg);
        // The reset makes the next getInstance build a manager from the new game.cfg.
        TestSupport.reset(ThirdDataReportManager.class);
        UserInformation.getInstance().initCellPhoneInfo(RuntimeEnvironment.getApplication());
        // The Application stage gets no activity; the game activity is set as the SDK context
        // before the screen stage runs.
        ThirdDataReportManager.getInstance(null).init(RuntimeEnvironment.getApplication());
        SDKAppManager.getInstance().setContext(game);
        ThirdDataReportManager.getInstance(game).init(game);
        return ThirdDataReportManager.getInstance(game);
    }

    public static void reportAll(ThirdDataReportManager manager, Bundle role) {
        // Each report path is called once: register, game-data codes 1002 to 1004, a purchase, the
        // uid, resume and exit.
        manager.reportRegister(3);
        manager.reportGameData(1002, role);
        manager.reportGameData(1003, role);
        manager.reportGameData(1004, role);
        manager.reportPurchase("6.99");
        manager.setUniqueUid("u1");
        manager.onResume();
        manager.reportExit();
    }

    private static String sent() {
        return logs("TeaAgent") + logs("AppLog") + logs("GismSDK");
    }

    @Test
    public void theAdConfigPicksTheReporterJrttOnTheGameScreenGismInTheApplication() {
        start(JRTT);
        // With 1, only TeaAgent's init is logged, with the channel h5_test and the configured app
        // id.
        assertEquals("init appName=game channel=h5_test aid=123\n", logs("TeaAgent"));
        ShadowLog.clear();
        start(GISM);
        // With 2, Gism logs its init from the same id and name.
        assertEquals("init appID=123 appName=game appChannel=h5_test\n", sent());
        ShadowLog.clear();
        // With 0, even calling every report sends nothing.
        start("SDK_IS_JRTT=0\n");
        reportAll(ThirdDataReportManager.getInstance(null), new Bundle());
        assertEquals("", sent());
    }

    @Test
    public void withoutAReferrerThereIsNoReporter() {
        Application app = RuntimeEnvironment.getApplication();
        // The saved channel is cleared and the channel and user singletons are reset, so no
        // referrer is known and even the Gism setting sends nothing.
        app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, Context.MODE_PRIVATE).edit().clear().commit();
        TestSupport.reset(ChannelManager.class, UserInformation.class);
        UserInformation.getInstance().initCellPhoneInfo(app);
        ThirdDataReportManager manager = start(GISM);
        reportAll(manager, new Bundle());
        assertEquals("", sent());
    }
}
