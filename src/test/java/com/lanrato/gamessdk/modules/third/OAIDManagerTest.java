/*
 * Tests how OAIDManager reports a device id to an AppIdsUpdater, which writes every answer into
 * `answers` as "oaid:" or "error:" plus the text. setUp sets a known ANDROID_ID and starts a first
 * activity, which starts the SDK and with it the device-id library.
 */
package com.lanrato.gamessdk.modules.third;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.branefen.h5app.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class OAIDManagerTest extends AppTest {

    private Application app;
    private final List<String> answers = new ArrayList<String>();
    private final OAIDManager.AppIdsUpdater updater = new OAIDManager.AppIdsUpdater() {
        @Override
        public void onReturnOAID(String oaid) {
            answers.add("oaid:" + oaid);
        }

        @Override
        public void onError(String error) {
            answers.add("error:" + error);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A non-empty ANDROID_ID lets the library produce an id; the error test overwrites it with
        // an empty string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The app's first screen starts the SDK, which starts the device id library.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void theSavedOaidComesFirstThenANewOneIsSavedAndReported() {
        // A value saved under KEY_DEVICE_OAID is the first id reported.
        OAIDManager.setString(app, "KEY_DEVICE_OAID", "saved-oaid");
        OAIDManager manager = OAIDManager.getInstance(app);

        manager.getDeviceIds(updater);

        assertEquals("oaid:saved-oaid", answers.get(0));
        // The library's id then replaces the saved one in storage and is reported second.
        String fresh = OAIDManager.getString(app, "KEY_DEVICE_OAID", "");
        assertNotEquals("saved-oaid", fresh);
        assertEquals("oaid:" + fresh, answers.get(1));
        // The third answer is always the onError text for a result that is still pending.
        assertEquals("error:异步处理中，等待结果返回", answers.get(2));

        // The same id again is not reported a second time.
        answers.clear();
        manager.getDeviceIds(updater);
        // Now the stored id equals the library's id, so it is reported once, followed by the
        // pending error.
        assertEquals("[oaid:" + fresh + ", error:异步处理中，等待结果返回]", answers.toString());
    }

    @Test
    public void anErrorCodeReachesOnError() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        OAIDManager manager = OAIDManager.getInstance(app);

        manager.getDeviceIds(updater);

        // With ANDROID_ID empty, the only answer is one onError.
        assertEquals("[error:不支持的设备]", answers.toString());
    }
}
