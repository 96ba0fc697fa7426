/*
 * Checks that GDTReportManager forwards events to the GDT SDK only after init with both game.cfg
 * keys. What was sent is read from the log tag GDTAction. reportAll sends one app start, four pay
 * amounts and three registrations.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.branefen.h5app.TestSupport.logs;
import static org.junit.Assert.*;

public class GDTReportManagerTest extends AppTest {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private void reportAll() {
        GDTReportManager gdt = GDTReportManager.getInstance();
        gdt.reportAppStart(game);
        // The expected log shows "8" as 200 and "6.5" as 162. The empty and non-numeric amounts
        // produce a single further PURCHASE line, with value 0.
        gdt.reportGDTPayData("8");
        gdt.reportGDTPayData("6.5");
        gdt.reportGDTPayData("");
        gdt.reportGDTPayData("abc");
        // The repeated uid 123 registers only once; 12 is a different uid and registers too.
        gdt.reportGDTRegisterData(game, "123");
        gdt.reportGDTRegisterData(game, "123");
        gdt.reportGDTRegisterData(game, "12");
    }

    @Test
    public void payAmountsAreConvertedAndEachUidRegistersOnce() {
        TestSupport.gameCfg("GDT_ACTION_ID=gid\nGDT_SECRET_KEY=gkey\n");
        GDTReportManager.getInstance().init(RuntimeEnvironment.getApplication());
        reportAll();
        assertEquals("init actionId=gid\nlogAction START_APP {}\n"
                + "logAction PURCHASE {\"value\":200}\nlogAction PURCHASE {\"value\":162}\nlogAction PURCHASE {\"value\":0}\n"
                + "logAction REGISTER {\"outer_action_id\":\"123\"}\nlogAction REGISTER {\"outer_action_id\":\"12\"}\n",
                logs("GDTAction"));
    }

    @Test
    public void withoutItsKeysNothingIsSent() {
        // Without init and its keys, none of the calls reaches the log.
        reportAll();
        assertEquals("", logs("GDTAction"));
    }
}
