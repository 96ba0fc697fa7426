/*
 * Tests the JRTT reporter through ThirdDataReportManagerTest's helpers. start builds a manager
 * from configuration text, and reportAll sends a role's events. The calls the reporter makes are
 * read back as the lines logged under the tags AppLog and TeaAgent.
 */
package com.lanrato.h5gamessdk.manager.reporter;

import android.os.Bundle;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;

import org.junit.Test;

import static com.branefen.h5app.TestSupport.logs;
import static com.lanrato.h5gamessdk.manager.ThirdDataReportManagerTest.JRTT;
import static com.lanrato.h5gamessdk.manager.ThirdDataReportManagerTest.reportAll;
import static com.lanrato.h5gamessdk.manager.ThirdDataReportManagerTest.start;
import static org.junit.Assert.*;

public class JRTTReporterTest extends AppTest {

    /**
     * Role data also used by UCGISMReporterTest; its three values come back in the role JSON as
     * gamerole_id, server_id and level.
     */
    static Bundle role() {
        Bundle role = new Bundle();
        role.putString("roleId", "r1");
        role.putString("serverId", "s1");
        role.putString("roleLevel", "7");
        return role;
    }

    @Test
    public void rolesRegistersAndPaysAreSentAsTheirEvents() {
        ThirdDataReportManager manager = start(JRTT);
        reportAll(manager, role());
        manager.reportRegister(1);
        manager.reportRegister(0);
        manager.reportPurchase("abc");
        String role = "{\"gamerole_id\":\"r1\",\"server_id\":\"s1\",\"level\":\"7\"}";
        String purchase = "setPurchase contentType=null contentName=null contentId=null contentNumber=1 paymentChannel=null "
                + "currency=null success=true currencyAmount=";
        // Expected AppLog lines in call order; the two purchase lines match except for the amount,
        // 6 and then 1.
        assertEquals("setRegister method=mobile success=true\n"
                + "onEventV3 create_gamerole " + role + "\n"
                + "onEventV3 update_level " + role + "\n"
                + purchase + "6\n"
                + "setRegister method=account success=true\n"
                + purchase + "1\n", logs("AppLog"));
        // TeaAgent is expected to be set up once, with the app name, channel and id, before the
        // user id and the resume.
        assertEquals("init appName=game channel=h5_test aid=123\nsetUserUniqueID u1\nonResume android.app.Activity\n",
                logs("TeaAgent"));
    }

    @Test
    public void withoutItsAppNameNothingIsSent() {
        // Configuration text without the app name: neither tag may log anything, which is checked
        // in one assertion by joining both logs.
        reportAll(start("SDK_IS_JRTT=1\nSDK_JRTT_APPID=123\n"), role());
        assertEquals("", logs("AppLog") + logs("TeaAgent"));
    }
}
