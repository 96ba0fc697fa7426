/*
 * Tests how ChannelManager builds a ChannelInfo in each channel mode: the assets mode the app
 * selects at start, the APK-comment mode, the generated-class mode, and no mode at all. The
 * ChannelInfo is kept as JSON in preferences whose file name and key are both SP_NAME_CHANNEL, and
 * a new instance reads it back. For that reason, firstStart empties the file and drops the
 * singleton before each case that must start clean.
 */
package com.game.module.channel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChannelManagerTest extends AppTest {

    /** A channel class as a build would generate it, read by mode 102. */
    public static class GeneratedChannel {
        public static final String REFERER = "class_ref";
        public static final String PT_CODE = "class_pt";
    }

    private Application app;
    private SharedPreferences saved;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        saved = app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, Context.MODE_PRIVATE);
    }

    /** A first start: nothing kept yet. */
    private ChannelManager firstStart() {
        // commit writes synchronously, so the file is already empty when the new instance reads
        // it. The reset must come after the commit, or getInstance would hand back the old
        // singleton.
        saved.edit().clear().commit();
        TestSupport.reset(ChannelManager.class);
        return ChannelManager.getInstance(app);
    }

    private static ChannelGameConfig config(String configName) {
        return new ChannelGameConfig.Builder().sdkVersion("1.0.0").gameKey("key").configName(configName).build();
    }

    @Test
    public void theAppReadsChannelCfgAndALaterStartReadsItBackFromThePreferences() {
        // GameApplication selected mode 101 with channel.cfg.
        ChannelInfo info = ChannelManager.getInstance(app).getChannelInfo();
        assertEquals("h5_test", info.getReferer());
        assertEquals("1001", info.getRefererParam());
        assertEquals("android", info.getPublicPlatform());
        assertTrue(saved.getString(ChannelManager.SP_NAME_CHANNEL, "").contains("\"REFERER_PARAM\":\"1001\""));

        // Overwriting the kept JSON and dropping the singleton acts as a later start: the new
        // instance takes REFERER from the preferences, not from channel.cfg.
        saved.edit().putString(ChannelManager.SP_NAME_CHANNEL, "{\"REFERER\":\"kept_ref\"}").commit();
        TestSupport.reset(ChannelManager.class);
        assertEquals("kept_ref", ChannelManager.getInstance(app).getChannelInfo().getReferer());
    }

    @Test
    public void initTakesTheGameIdFromMetaDataAndEmptiesTheKey() {
        ChannelManager manager = firstStart();
        manager.select(ChannelManager.CHANNEL_MODE_FROM_ASSETS).init(config("channel.cfg"));
        assertEquals("1001", manager.getGameConfig().getGameId());
        // The gameKey passed in the config, "key", comes back empty after init.
        assertEquals("", manager.getGameConfig().getGameKey());
    }

    @Test
    public void commentModeReadsTheApkComment() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.setComment("{\"REFERER\":\"apk_ref\",\"PT_CODE\":\"apk_pt\"}");
        zip.close();
        // sourceDir is pointed at the temp APK before the manager starts, because comment mode is
        // expected to read the comment of the file at that path.
        app.getApplicationInfo().sourceDir = apk.getPath();

        ChannelManager manager = firstStart();
        manager.select(ChannelManager.CHANNEL_MODE_FROM_COMMENT).init(config("channel.cfg"));
        ChannelInfo info = manager.getChannelInfo();
        assertEquals("apk_ref", info.getReferer());
        assertEquals("apk_pt", info.getPtCode());
        // Fields missing from the comment take ChannelInfo's defaults, whereas in class mode a
        // missing field is empty.
        assertEquals(ChannelInfo.DEFAULT_REFERER_TYPE, info.getRefererType());
        assertEquals(ChannelInfo.DEFAULT_PLATFORM, info.getPlatForm());
    }

    @Test
    public void classModeReadsStaticFieldsAndMissingOnesAreEmpty() {
        ChannelManager manager = firstStart();
        manager.select(ChannelManager.CHANNEL_MODE_FROM_CLASS).init(config(GeneratedChannel.class.getName()));
        ChannelInfo info = manager.getChannelInfo();
        assertEquals("class_ref", info.getReferer());
        assertEquals("class_pt", info.getPtCode());
        assertEquals("", info.getPlatForm());
    }

    @Test
    public void withoutAModeThereIsNoChannelInfo() {
        ChannelManager manager = firstStart();
        manager.init(config("channel.cfg"));
        assertNull(manager.getChannelInfo());
        // Without select, init leaves no ChannelInfo and nothing stored under the key other than,
        // at most, an empty string.
        assertEquals("", saved.getString(ChannelManager.SP_NAME_CHANNEL, ""));
    }
}
