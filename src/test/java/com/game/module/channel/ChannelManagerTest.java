package com.game.module.channel;

import android.app.Application;
import android.content.Context;

import com.branefen.h5app.TestSupport;
import com.game.module.channel.parser.ClazzChannelParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    /** A channel class as a build would generate it, read by mode 102. */
    public static class GeneratedChannel {
        public static final String REFERER = "class_ref";
        public static final String PT_CODE = "class_pt";
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.reset(ChannelManager.class);
        TestSupport.clear(ClazzChannelParser.class, "mClazz");
    }

    private static ChannelGameConfig config(String configName) {
        return new ChannelGameConfig.Builder().sdkVersion("1.0.0").gameKey("key").configName(configName).build();
    }

    @Test
    public void assetsModeReadsChannelCfgAndKeepsItForLaterStarts() {
        ChannelManager.getInstance(app).select(ChannelManager.CHANNEL_MODE_FROM_ASSETS).init(config("channel.cfg"));
        ChannelInfo info = ChannelManager.getInstance(app).getChannelInfo();
        assertEquals("h5_test", info.getReferer());
        assertEquals("1001", info.getRefererParam());
        assertEquals("android", info.getPublicPlatform());
        String saved = app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, Context.MODE_PRIVATE)
                .getString(ChannelManager.SP_NAME_CHANNEL, "");
        assertTrue(saved.contains("\"REFERER_PARAM\":\"1001\""));

        // A later start selects no mode: the info comes back from the preferences.
        TestSupport.reset(ChannelManager.class);
        ChannelInfo later = ChannelManager.getInstance(app).getChannelInfo();
        assertEquals("h5_test", later.getReferer());
        assertEquals("1001", later.getRefererParam());
    }

    @Test
    public void initTakesTheGameIdFromMetaDataAndEmptiesTheKey() {
        ChannelManager.getInstance(app).select(ChannelManager.CHANNEL_MODE_FROM_ASSETS).init(config("channel.cfg"));
        ChannelGameConfig gameConfig = ChannelManager.getInstance(app).getGameConfig();
        assertEquals("1001", gameConfig.getGameId());
        assertEquals("", gameConfig.getGameKey());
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
        app.getApplicationInfo().sourceDir = apk.getPath();

        ChannelManager.getInstance(app).select(ChannelManager.CHANNEL_MODE_FROM_COMMENT).init(config("channel.cfg"));
        ChannelInfo info = ChannelManager.getInstance(app).getChannelInfo();
        assertEquals("apk_ref", info.getReferer());
        assertEquals("apk_pt", info.getPtCode());
        assertEquals(ChannelInfo.DEFAULT_REFERER_TYPE, info.getRefererType());
        assertEquals("PLAT_FORM", info.getPlatForm());
    }

    @Test
    public void classModeReadsStaticFieldsAndMissingOnesAreEmpty() {
        ChannelManager.getInstance(app).select(ChannelManager.CHANNEL_MODE_FROM_CLASS)
                .init(config(GeneratedChannel.class.getName()));
        ChannelInfo info = ChannelManager.getInstance(app).getChannelInfo();
        assertEquals("class_ref", info.getReferer());
        assertEquals("class_pt", info.getPtCode());
        assertEquals("", info.getPlatForm());
    }

    @Test
    public void withoutAModeThereIsNoChannelInfo() {
        ChannelManager.getInstance(app).init(config("channel.cfg"));
        assertNull(ChannelManager.getInstance(app).getChannelInfo());
        assertEquals("", app.getSharedPreferences(ChannelManager.SP_NAME_CHANNEL, Context.MODE_PRIVATE)
                .getString(ChannelManager.SP_NAME_CHANNEL, ""));
    }
}
