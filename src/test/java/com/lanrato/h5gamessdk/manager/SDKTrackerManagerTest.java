package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Looper;

import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.branefen.standin.GameServer;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SDKTrackerManagerTest extends AppTest {

    private static final String DATAHUB = "datain.datahub.example";

    private static List<GameServer.Request> received(String path) {
        return TestSupport.server().requests(DATAHUB, "/api/v1/gn/sqw/platform/" + path);
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theFirstStartReportsOnceThenTheOnlineTimeAtTheServersInterval() {
        // Counts are taken first so that only requests made after this point are checked.
        int startups = received("startup").size();
        int online = received("online").size();
        TestSupport.startGame();
        assertEquals("1", UserInformation.getInstance().getData_is_first());
        assertTrue(UserInformation.getInstance().getData_activation_time().matches("\\d+"));

        // One second lets the posted startup report run; await covers the request made off the
        // main thread.
        pass(1);
        TestSupport.await(() -> received("startup").size() > startups);
        GameServer.Request startup = received("startup").get(startups);
        assertEquals("startup", startup.params.get("ACTION"));
        assertTrue(startup.params.get("device_info").length() > 0);
        // Then the interval comes from URL_FREQUENCY_INIT (60 s at the stand-in).
        TestSupport.await(() -> {
            // Each poll advances the clock by one more second until the first online report
            // arrives.
            pass(1);
            return received("online").size() > online;
        });
        assertEquals("60", received("online").get(online).params.get("online_time"));
        // Sixty more seconds yield exactly one more online report, and startup is still reported
        // only once.
        pass(60);
        TestSupport.await(() -> received("online").size() == online + 2);
        assertEquals(startups + 1, received("startup").size());
    }

    @Test
    public void aLaterStartKeepsTheActivationTimeOfTheFirst() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // What the first start, long ago, left.
        ApplicationPrefUtils.setBoolean(game, "IsFirst", false);
        ApplicationPrefUtils.setString(game, "first_launch_time", "1500000000");
        SDKTrackerManager.getInstance(game).init();
        assertEquals("0", UserInformation.getInstance().getData_is_first());
        assertEquals("1500000000", UserInformation.getInstance().getData_activation_time());
    }
}
